/*
 * Builds the activity's ProductUpdateViewModel when the Lazy first asks for it, by passing the
 * captured lifecycle owner, qualifier and parameters to Koin's getViewModel.
 */
package com.melmemex.lens.ui.productDataUpdater;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;
import org.koin.core.qualifier.Qualifier;

import app.product.update.ProductUpdateViewModel;

public final class ViewModelResolver extends Lambda implements Function0 {
   public final Function0 $parameters;
   public final Qualifier $qualifier;
   public final LifecycleOwner $this_viewModel;

   @Override
   public Object invoke() {
      LifecycleOwner owner = this.$this_viewModel;
      Qualifier qualifier = this.$qualifier;
      Function0 parameters = this.$parameters;
      return LifecycleOwnerExtKt.getViewModel(owner, Reflection.getOrCreateKotlinClass(ProductUpdateViewModel.class), qualifier, parameters);
   }

   public ViewModelResolver(LifecycleOwner owner, Qualifier qualifier, Function0 parameters) {
      // Arity 0 matches Function0: invoke takes no arguments and reads everything from the fields
      // captured here.
      super(0);
      this.$this_viewModel = owner;
      this.$qualifier = qualifier;
      this.$parameters = parameters;
   }
}
