package com.melmemex.lens.ui.productDataUpdater;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.melmemex.lens.analytics.LensAnalyticsImpl;
import com.melmemex.lens.ui.modelUpdater.UpdaterActivity;

import app.productdata.DownloadStatus;
import app.product.update.ProductUpdateViewModel;
import i.g.a.f.q_2;

import o.b.k.g;

import app.resources.ColorRes;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringRes;

import java.util.HashMap;

import lombok.SneakyThrows;

import org.json.JSONObject;

import t.d;
import t.u.c.p_2;
import t.u.c.t_2;
import t.x.h;

import i.d.d.e.a.b;

/**
 * First screen. It creates the analytics client, shows pulsing loading text and moves to
 * UpdaterActivity once the update state has ordinal 1.
 */
public final class ProductDataUpdaterActivity extends g {
   public static final h[] $$delegatedProperties;
   public HashMap _$_findViewCache;

   /**
    * The view model is resolved only on the first getValue, through ViewModelResolver.
    */
   public final d viewModelLazy$delegate = b.E0(new ViewModelResolver(this, null, null));

   static {
      h[] properties = new h[1];
      p_2 viewModelProperty = new p_2(t_2.a(ProductDataUpdaterActivity.class), "viewModel",
            "getViewModel()Lcom/melmemex/lens/ui/productDataUpdater/ProductDataUpdaterViewModel;");
      t_2.c(viewModelProperty);
      properties[0] = viewModelProperty;
      $$delegatedProperties = properties;
   }

   /**
    * Lookups are cached by id. A view that is not found is stored as null and looked up again on
    * every call.
    */
   public View _$_findCachedViewById(int viewId) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View cachedView = (View)this._$_findViewCache.get(viewId);
      View view = cachedView;
      if (cachedView == null) {
         view = this.findViewById(viewId);
         this._$_findViewCache.put(viewId, view);
      }

      return view;
   }

   @Override
   @SneakyThrows
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutRes.activity_product_data_updater);
      LensAnalyticsImpl analytics = LensAnalyticsImpl.instance;
      Context applicationContext = this.getApplicationContext();
      // The analytics token is stored in two encoded halves.
      byte[] tokenStart = Base64.decode(analytics.getMPT1(), Base64.DEFAULT);
      String token = new String(tokenStart, t.z.a.a);
      byte[] tokenEnd = Base64.decode(analytics.getMPT2(), Base64.DEFAULT);
      // The client must exist before the events below and before UpdaterActivity reports its
      // screen event. Otherwise those events are skipped.
      analytics.client = q_2.i(applicationContext, token + new String(tokenEnd, t.z.a.a));
      JSONObject properties = new JSONObject();
      // Every session started from this screen sends staff as false.
      properties.put("staff", false);
      q_2 client = analytics.client;
      if (client != null) {
         client.m(properties);
      }
      LensAnalyticsImpl openAnalytics = LensAnalyticsImpl.instance;
      q_2 openClient = openAnalytics.client;
      if (openClient != null) {
         openClient.n(openAnalytics.eventPrefix + "open");
      }
      Window window = this.getWindow();
      window.setStatusBarColor(o.h.f.a.c(this, ColorRes.black));
      AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.4F);
      alpha.setDuration(750L);
      alpha.setInterpolator(new AccelerateDecelerateInterpolator());
      alpha.setRepeatMode(2);
      alpha.setRepeatCount(Animation.INFINITE);
      ((TextView)this._$_findCachedViewById(IdRes.updaterTextView)).startAnimation(alpha);
      TextView updaterTextView = (TextView)this._$_findCachedViewById(IdRes.updaterTextView);
      updaterTextView.setText(this.getResources().getString(StringRes.introduction_loading));
      d lazy = this.viewModelLazy$delegate;
      h property = $$delegatedProperties[0];
      ((ProductUpdateViewModel) lazy.getValue()).updateState.e(this, new o.q.p_2() {
         @Override
         public void onChanged(Object value) {
            DownloadStatus status = (DownloadStatus) value;
            // Null and every other status keep the loading text. Reordering DownloadStatus changes
            // which constant triggers the move.
            if (status != null && status.ordinal() == 1) {
               ((TextView)ProductDataUpdaterActivity.this._$_findCachedViewById(IdRes.updaterTextView)).clearAnimation();
               Intent it = new Intent(ProductDataUpdaterActivity.this, UpdaterActivity.class);
               ProductDataUpdaterActivity.this.startActivity(it);
               // Same transition as UpdaterActivity.openClassifier. finish removes this screen
               // from the back stack.
               ProductDataUpdaterActivity.this.overridePendingTransition(17432576, 17432577);
               ProductDataUpdaterActivity.this.finish();
            }

         }
      });
   }
}
