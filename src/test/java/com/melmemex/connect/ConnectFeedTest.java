/*
 * Robolectric tests of the Connect feed with StubServerRule applied, using waitFor to poll until
 * the feed reaches an expected state. They cover reaching the feed from home, the guest login's
 * saved token, paging and refresh, the offline error view with retry, and tapping and swiping a
 * row. Robolectric only records started activities, so a test builds the next screen itself from
 * the captured Intent.
 */
package com.melmemex.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melmemex.lushlabs.testing.StubServerRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melmemex.connect.ui.ConnectSingleActivity;
import com.melmemex.lushlabs.R;
import com.melmemex.lushlabs.ui.MainActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.melmemex.lushlabs.testing.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class ConnectFeedTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Test
    public void homeOpensTheFeedWhichLogsInAsGuestPagesAndRefreshes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 2.6 s of main-looper time lets the splash screen hand over to the home fragment, whose
        // button is clicked next.
        idle(2600);
        main.findViewById(R.id.buttonHomeConnect).performClick();
        // The Intent is recorded rather than launched, so ConnectSingleActivity is built from it
        // below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConnectSingleActivity.class.getName(), started.getComponent().getClassName());

        ConnectSingleActivity activity = Robolectric.buildActivity(ConnectSingleActivity.class, started).setup().get();
        RecyclerView feed = activity.findViewById(R.id.recyclerview_home_feed);
        waitFor(() -> feed.getAdapter().getItemCount() == 8);
        // A non-empty stored token shows the guest login ran and saved its result.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("labs_shared_prefs", Context.MODE_PRIVATE)
                .getString("authTokenKey", "").isEmpty());

        // Scrolling to the last of the 8 rows and nudging by 10 px asks the feed for its next
        // page.
        feed.scrollToPosition(7);
        feed.scrollBy(0, 10);
        // page 2 holds three posts, one of them unpublished
        waitFor(() -> feed.getAdapter().getItemCount() == 10);
        // post 9 has no alt text: its reused row describes no other post's picture
        feed.scrollToPosition(9);
        // Idling 100 ms lets the scroll lay out its rows before position 8, the ninth row, is
        // read.
        idle(100);
        assertNull(feed.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.imageview_feed_row_item).getContentDescription());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        // The listener is read from the private mListener field because setRefreshing does not
        // call it; invoking it directly stands in for a pull.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // A refresh reloads from the first page, so the count drops back from 10 to 8.
        waitFor(() -> feed.getAdapter().getItemCount() == 8);
        // Checking again after 500 ms more shows no late page was appended after the refresh.
        idle(500);
        assertEquals(8, feed.getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsTheErrorViewAndRetryReloads() throws Exception {
        // The active network is kept so it can be put back to end the offline state.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ConnectSingleActivity activity = Robolectric.buildActivity(ConnectSingleActivity.class).setup().get();
        View error = activity.findViewById(R.id.viewgroup_home_connection_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        View retry = activity.findViewById(R.id.button_home_no_internet_retry);
        // A down and an up at the view's origin make a tap that the button's click handling
        // receives.
        retry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        retry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        RecyclerView feed = activity.findViewById(R.id.recyclerview_home_feed);
        waitFor(() -> feed.getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aTapOnARowOpensItsPostAndASwipeRevealsItsButtons() throws Exception {
        // The device has a browser for web links.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        // A browser activity with an https VIEW filter gives the post link an activity to resolve
        // to.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);

        ConnectSingleActivity activity = Robolectric.buildActivity(ConnectSingleActivity.class).setup().get();
        RecyclerView feed = activity.findViewById(R.id.recyclerview_home_feed);
        waitFor(() -> feed.getChildCount() > 0);
        ViewGroup row = (ViewGroup) feed.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A tap at (50, 20) lands on the first row and opens its post's link.
        feed.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 20, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 20, 0));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/post/1", opened.getDataString());

        View buttons = row.findViewById(R.id.viewgroup_feed_row_item_buttons_container);
        assertEquals(0, row.getScrollX());
        // Dragging from x 300 to 100, 200 px leftward, scrolls the row by exactly its buttons'
        // width, as asserted below.
        feed.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_DOWN, 300, 20, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_MOVE, 250, 20, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, 100, 20, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, 100, 20, 0));
        assertTrue(buttons.getWidth() > 0);
        assertEquals(buttons.getWidth(), row.getScrollX());
        // The swipe opened nothing, so its closing up event was not taken as a tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Advances the main looper's clock by the given time, running tasks posted to fall due within
     * it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
