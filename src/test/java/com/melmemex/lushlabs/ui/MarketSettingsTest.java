/*
 * Drives MainActivity under Robolectric to its settings screen and taps market rows. It checks
 * that each choice saves a market code and the marketChanged flag to labs_shared_prefs, and that
 * the white "selected" text colour moves to the tapped row while the others turn grey. idle
 * advances the paused main looper's clock so that delayed work runs without real waiting. Koin is
 * stopped after the test so that the next Application start can start it again.
 */
package com.melmemex.lushlabs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.lushlabs.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketSettingsTest {

    @After
    public void stopKoin() {
        GlobalContext.stop();
    }

    @Test
    public void choosingAMarketSavesItAndMovesTheSelection() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances 2.6 s of looper time so that startup work posted with delays up to that length
        // has run before the settings button is tapped.
        idle(2600);
        activity.findViewById(R.id.buttonHomeSettings).performClick();
        idle(100);
        RecyclerView markets = activity.findViewById(R.id.recyclerview_settings_markets);
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("labs_shared_prefs", Context.MODE_PRIVATE);
        int white = ContextCompat.getColor(activity, R.color.white);
        int grey = ContextCompat.getColor(activity, R.color.unselected_settings_item);

        // Before any tap, row 0 shows as selected and row 1 does not.
        assertEquals(white, row(markets, 0).getCurrentTextColor());
        assertEquals(grey, row(markets, 1).getCurrentTextColor());

        row(markets, 1).performClick();
        idle(100);
        // Row 1 stands for "JP" and, below, row 2 for "US", following the list's order.
        assertEquals("JP", preferences.getString("labs_shared_prefs_settings_market", null));
        assertTrue(preferences.getBoolean("marketChanged", false));
        // The previous row returns to grey, so only one row is highlighted at a time.
        assertEquals(grey, row(markets, 0).getCurrentTextColor());
        assertEquals(white, row(markets, 1).getCurrentTextColor());

        row(markets, 2).performClick();
        idle(100);
        assertEquals("US", preferences.getString("labs_shared_prefs_settings_market", null));
        assertEquals(grey, row(markets, 1).getCurrentTextColor());
        assertEquals(white, row(markets, 2).getCurrentTextColor());
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this throws
     * unless rows 0 to 2 are on screen.
     */
    private static TextView row(RecyclerView markets, int position) {
        return markets.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.textview_sub_settings_option_title);
    }

    /**
     * Runs every main-looper task due within the given span of Robolectric's clock. It does not
     * sleep.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
