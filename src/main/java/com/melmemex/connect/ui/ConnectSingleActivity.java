/*
 * Hosts the connect screens: onCreate inflates the layout, paints the status bar black, finds the
 * NavController on the navigation host and binds it to the toolbar, which also becomes the support
 * action bar. The toolbar menu's send-feedback item navigates through that same controller, so
 * onCreate must have run before any menu selection. Views are looked up through a per-activity map
 * cache.
 */
package com.melmemex.connect.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.shared.core.ColorIds;
import resource.ids.LayoutIds;
import resource.ids.MenuIds;
import resource.ids.ResourceIds;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;

public final class ConnectSingleActivity extends AppCompatActivity {

  public HashMap viewCache;

  public NavController navController;

  /**
   * Wrapping the base context lets ViewPump intercept every view this activity inflates.
   */
  @Override public void attachBaseContext(Context newBase) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activity_connect);
    Window window = getWindow();
    int color = ContextCompat.getColor(this, ColorIds.black);
    window.setStatusBarColor(color);
    int navigationHostConnect = ResourceIds.navigationHostConnect;
    NavController navController = Navigation.findNavController(
      ActivityCompat.requireViewById(this, navigationHostConnect)
    );
    if (navController == null) {
      throw new IllegalStateException("Activity " + this + " does not have a NavController set on "
        + navigationHostConnect);
    }
    // Kept in a field because onOptionsItemSelected navigates with it later.
    this.navController = navController;

    Toolbar toolbar = (Toolbar) _$_findCachedViewById(ResourceIds.toolbar);
    // Clears any default title before NavigationUI takes over the toolbar.
    toolbar.setTitle("");
    setSupportActionBar((Toolbar) _$_findCachedViewById(ResourceIds.toolbar));
    Toolbar toolbar1 = (Toolbar) _$_findCachedViewById(ResourceIds.toolbar);
    navController = this.navController;
    // The only top-level destination is the graph's start destination, resolved through nested graphs
    AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
    NavigationUI.setupWithNavController(toolbar1, navController, appBarConfiguration);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = this.getMenuInflater();
    inflater.inflate(MenuIds.toolbar_menu, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    // Only the send-feedback item is handled here; any other item falls through to the superclass,
    // whose result is returned.
    if (item.getItemId() == ResourceIds.action_send_feedback) {
      int action_global_feedbackActivity = ResourceIds.action_global_feedbackActivity;
      navController.navigate(action_global_feedbackActivity, null);
      handled = true;
    }

    if (!handled) handled = super.onOptionsItemSelected(item);

    return handled;
  }

  /**
   * Looks an id up once and stores the view in viewCache. A missing view is stored as null, which
   * the get reads as a miss, so findViewById runs again on every later call for that id.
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
}
