/*
 * Follows the home screen's Lens button to ProductDataUpdaterActivity, which downloads product
 * data from the stub server and then starts UpdaterActivity. The test reads each start from the
 * application's record instead of launching it, and ends by checking that the working market file
 * holds the served data.
 */
package com.melmemex.lens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melmemex.lens.ui.modelUpdater.UpdaterActivity;
import com.melmemex.lens.ui.productDataUpdater.ProductDataUpdaterActivity;
import com.melmemex.lushlabs.R;
import com.melmemex.lushlabs.ui.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melmemex.lushlabs.testing.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class ProductDataScreenTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Test
    public void homeOpensLensWhichDownloadsProductDataThenOpensTheModelUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets 2.6 seconds of posted main-looper work run before the home button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        main.findViewById(R.id.buttonHomeLens).performClick();
        Intent lens = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDataUpdaterActivity.class.getName(), lens.getComponent().getClassName());

        // The screen is not kept; its next start is read from the application's record.
        Robolectric.buildActivity(ProductDataUpdaterActivity.class, lens).setup();
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent that it consumes in the same poll
        // where it sees it.
        StubServerRule.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(UpdaterActivity.class.getName(), next[0].getComponent().getClassName());
        File market = new File(app.getApplicationInfo().dataDir + "/working_directory_product_data/market/GB.json");
        // "(new)" appears only in the served market file, so finding it shows the download
        // replaced the bundled copy.
        assertTrue(new String(Files.readAllBytes(market.toPath()), StandardCharsets.UTF_8).contains("Rose Bath Bomb (new)"));
    }
}
