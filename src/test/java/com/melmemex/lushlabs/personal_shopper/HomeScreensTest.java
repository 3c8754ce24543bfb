/*
 * Opens the personal shopper home activity and checks the fixed texts of its slate and profile
 * views. It then drags across the slate's wheel menu and checks that exactly one item, Peachy, is
 * reported to the listener.
 */
package com.melmemex.lushlabs.personal_shopper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.melmemex.lushlabs.R;
import com.melmemex.lushlabs.personal_shopper.main.ui.HomeActivity;
import com.melmemex.lushlabs.personal_shopper.widgets.ProductData;
import com.melmemex.lushlabs.personal_shopper.widgets.WheelMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @After
    public void stopKoin() {
        // Stops Koin after each test so the next test's application can start it again.
        GlobalContext.stop();
    }

    @Test
    public void slateAndProfileShowTheirTexts() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Here's your recommendations", ((TextView) home.findViewById(R.id.text_slate)).getText().toString());
        assertEquals("Profile stuff", ((TextView) home.findViewById(R.id.text_profile)).getText().toString());
    }

    @Test
    public void aDragSpinsTheSlatesWheelToTheItemItStopsOn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling lets the layout pass run so the touch interceptor has a measured width to read.
        shadowOf(Looper.getMainLooper()).idle();
        WheelMenu wheel = home.findViewById(R.id.wheelMenu);
        List<ProductData> selected = new ArrayList<>();
        // Every selection the wheel reports is appended to this list.
        wheel.setWheelMenuListener(selected::add);

        // Half the wheel's width turns it a quarter: the fourth of its four items.
        int width = wheel.findViewById(R.id.touchInterceptor).getMeasuredWidth();
        long now = SystemClock.uptimeMillis();
        // Down, move and up share one downTime; move and up land half the interceptor's width to
        // the right, 50 ms apart, at the same y.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10 + width / 2f, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10 + width / 2f, 100, 0));
        assertEquals(1, selected.size());
        assertEquals("Peachy", selected.get(0).getName());
    }
}
