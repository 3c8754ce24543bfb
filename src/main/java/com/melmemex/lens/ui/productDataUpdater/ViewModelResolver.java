package com.melmemex.lens.ui.productDataUpdater;

import androidx.lifecycle.LifecycleOwner;

import i.d.d.e.a.b;

import t.u.b.a;
import t.u.c.j;
import t.u.c.t_2;

import app.product.update.ProductUpdateViewModel;

/**
 * Lazy factory. invoke runs on first access and resolves ProductUpdateViewModel for the owning
 * activity.
 */
public final class ViewModelResolver extends j implements a {
   public final a $parameters;
   public final x.c.c.m.a $qualifier;
   public final LifecycleOwner $this_viewModel;

   @Override
   public Object invoke() {
      LifecycleOwner owner = this.$this_viewModel;
      x.c.c.m.a qualifier = this.$qualifier;
      a parameters = this.$parameters;
      return b.p0(owner, t_2.a(ProductUpdateViewModel.class), qualifier, parameters);
   }

   public ViewModelResolver(LifecycleOwner owner, x.c.c.m.a qualifier, a parameters) {
      super(0);
      this.$this_viewModel = owner;
      this.$qualifier = null;
      this.$parameters = null;
   }
}
