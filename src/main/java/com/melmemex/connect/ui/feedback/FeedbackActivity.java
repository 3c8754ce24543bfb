/*
 * Shows the feedback screen with a close icon and a send button, each given a
 * FeedbackClickListener keyed by id 0 or 1 with this activity as owner. The support action bar is
 * hidden while this screen is resumed.
 */
package com.melmemex.connect.ui.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melmemex.connect.internal.widgets.ButtonLush;

import app.shared.core.ColorIds;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import resource.ids.LayoutIds;
import resource.ids.ResourceIds;

import java.util.HashMap;

public final class FeedbackActivity extends AppCompatActivity {

  public HashMap viewCache;

  @Override public void attachBaseContext(Context newBase) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  /**
   * A stored null reads as a miss, so ids whose lookup fails are looked up again on each call.
   */
  public View _$_findCachedViewById(int id) {
    if (this.viewCache == null) this.viewCache = new HashMap();

    View cached;
    View view;
    if ((cached = (View)this.viewCache.get(id)) == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    } else {
      view = cached;
    }
    return view;
  }

  /**
   * The send button is a ButtonLush, which keeps the listener in its clickListener field instead
   * of registering it on the view.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activity_feedback);
    Window window = getWindow();
    int color = ContextCompat.getColor(this, ColorIds.black);
    window.setStatusBarColor(color);
    ((ImageView) _$_findCachedViewById(ResourceIds.imageview_feedback_close_x))
      .setOnClickListener(new FeedbackClickListener(0, this));
    ((ButtonLush) _$_findCachedViewById(ResourceIds.button_feedback_send_feedback))
      .setOnClickListener(new FeedbackClickListener(1, this));
  }

  @Override public void onStop() {
    super.onStop();
    ActionBar actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      actionBar.show();
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Hiding on resume and showing again on stop keeps the bar hidden only while this screen is in
    // the foreground; both calls skip a missing action bar.
    ActionBar actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
  }
}
