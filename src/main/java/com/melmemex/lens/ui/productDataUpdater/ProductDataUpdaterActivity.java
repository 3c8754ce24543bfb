/*
 * Runs before the model updater: onCreate sets up the shared analytics client from two encoded
 * halves, registers a staff=false super property and records an open event, then pulses a loading
 * message while observing the product data view model. When its download status reaches the second
 * DownloadStatus constant, the pulse stops and UpdaterActivity replaces this screen.
 * ViewModelResolver creates the view model lazily on first access, and views are found through a
 * small id-to-view cache.
 */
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
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.resources.ColorRes;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringRes;

import java.util.HashMap;

import lombok.SneakyThrows;

import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.Charsets;

public final class ProductDataUpdaterActivity extends AppCompatActivity {
   public static final KProperty[] $$delegatedProperties;
   /**
    * Created on first use by _$_findCachedViewById; keys are view ids.
    */
   public HashMap _$_findViewCache;

   /**
    * Not built until getValue at the observe call, which resolves the view model for this activity
    * with no qualifier or parameters.
    */
   public final Lazy viewModelLazy$delegate = LazyKt.lazy(new ViewModelResolver(this, null, null));

   static {
      KProperty[] properties = new KProperty[1];
      PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProductDataUpdaterActivity.class), "viewModel",
            "getViewModel()Lcom/melmemex/lens/ui/productDataUpdater/ProductDataUpdaterViewModel;");
      Reflection.property1(viewModelProperty);
      properties[0] = viewModelProperty;
      $$delegatedProperties = properties;
   }

   /**
    * Each id calls findViewById once and reuses the result; a null result is stored, but since
    * null reads as a miss the lookup repeats on the next call.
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
      LensAnalyticsImpl analytics = LensAnalyticsImpl.INSTANCE;
      Context applicationContext = this.getApplicationContext();
      // The analytics token is stored in two encoded halves.
      byte[] tokenStart = Base64.decode(analytics.getMPT1(), Base64.DEFAULT);
      String token = new String(tokenStart, Charsets.UTF_8);
      byte[] tokenEnd = Base64.decode(analytics.getMPT2(), Base64.DEFAULT);
      analytics.tracker = MixpanelAPI.getInstance(applicationContext, token + new String(tokenEnd, Charsets.UTF_8));
      JSONObject properties = new JSONObject();
      // As a super property, staff=false is attached to every later event from this client,
      // including the open event below.
      properties.put("staff", false);
      MixpanelAPI client = analytics.tracker;
      if (client != null) {
         client.registerSuperProperties(properties);
      }
      LensAnalyticsImpl openAnalytics = LensAnalyticsImpl.INSTANCE;
      MixpanelAPI openClient = openAnalytics.tracker;
      if (openClient != null) {
         openClient.track(openAnalytics.eventPrefix + "open");
      }
      Window window = this.getWindow();
      window.setStatusBarColor(ContextCompat.getColor(this, ColorRes.black));
      AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.4F);
      alpha.setDuration(750L);
      alpha.setInterpolator(new AccelerateDecelerateInterpolator());
      alpha.setRepeatMode(2);
      alpha.setRepeatCount(Animation.INFINITE);
      ((TextView)this._$_findCachedViewById(IdRes.updaterTextView)).startAnimation(alpha);
      TextView updaterTextView = (TextView)this._$_findCachedViewById(IdRes.updaterTextView);
      updaterTextView.setText(this.getResources().getString(StringRes.introduction_loading));
      Lazy lazy = this.viewModelLazy$delegate;
      KProperty property = $$delegatedProperties[0];
      ((ProductUpdateViewModel) lazy.getValue()).downloadStatus.observe(this, new Observer() {
         @Override
         public void onChanged(Object value) {
            DownloadStatus status = (DownloadStatus) value;
            // Null is ignored; only the constant at ordinal 1 moves on, and any other status keeps
            // the loading screen.
            if (status != null && status.ordinal() == 1) {
               ((TextView)ProductDataUpdaterActivity.this._$_findCachedViewById(IdRes.updaterTextView)).clearAnimation();
               Intent it = new Intent(ProductDataUpdaterActivity.this, UpdaterActivity.class);
               ProductDataUpdaterActivity.this.startActivity(it);
               ProductDataUpdaterActivity.this.overridePendingTransition(17432576, 17432577);
               ProductDataUpdaterActivity.this.finish();
            }

         }
      });
   }
}
