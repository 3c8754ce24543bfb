/*
 * Robolectric tests drive the Follow Your Nose landing screen against a stub HTTP server run by
 * StubServerRule, and follow its start button as the landing syncs the control file, the models
 * and the thumbnails. The main path goes from the home screen's button to the landing and, once
 * the button enables, on to the hunt. The other tests stop the server or clear the networks before
 * the landing is built, then follow the button's text through retry to failure. One of them starts
 * a server again on the same port so that the retry completes.
 */
package com.melmemex.followyournose;

import static com.melmemex.lushlabs.testing.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import com.melmemex.followyournose.huntExperiment.HuntExperimentActivity;
import com.melmemex.followyournose.mainActivity.ArMainActivity;
import com.melmemex.lushlabs.testing.StubServerRule;
import com.melmemex.lushlabs.ui.MainActivity;

import stub.server.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArLandingTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void homeOpensTheLandingWhoseSyncedStartOpensTheHunt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets 2.6 seconds of posted main-looper work run before the home button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        main.findViewById(com.melmemex.lushlabs.R.id.buttonHomeFollowYourNose).performClick();
        // The click is recorded but not launched, so the landing is built by hand from the
        // recorded intent.
        Intent landing = shadowOf(main.getApplication()).getNextStartedActivity();
        ArMainActivity activity = Robolectric.buildActivity(ArMainActivity.class, landing).setup().get();
        Button start = activity.findViewById(R.id.buttonStart);
        // The button enables only when the sync is done, so the files checked below must already
        // be on disk.
        waitFor(start::isEnabled);
        assertEquals(activity.getString(R.string.introduction_start_follow_your_nose), start.getText().toString());
        String dataDir = activity.getApplicationInfo().dataDir;
        assertTrue(new File(dataDir, "android_control.json").length() > 0);
        // The two tokens come from the control file the stub server serves.
        assertEquals(2, CollectableTokens.getInstance().getCount());
        for (String model : CollectableTokens.getInstance().getFileNames()) {
            // The model name is the assertion message, so a failure names the file that is empty
            // or absent.
            assertTrue(model, new File(dataDir + "/sfb", model).length() > 0);
        }
        assertTrue(new File(dataDir + "/images", CollectableTokens.getInstance().getToken(1).thumbnail).length() > 0);

        start.performClick();
        // The hunt is read from the landing's own record of started activities rather than from
        // the application's.
        Intent hunt = shadowOf(activity).getNextStartedActivity();
        assertEquals(HuntExperimentActivity.class.getName(), hunt.getComponent().getClassName());
    }

    @Test
    public void withTheServerDownAMissingModelIsRetriedThenFails() throws Exception {
        // The helper returns at the first retry, so the wait below covers the retries that remain
        // until the final failure.
        Button start = landingWithTheServerDownAndAModelMissing();
        waitFor(() -> "Failed to download required files.".contentEquals(start.getText()));
        assertFalse(start.isEnabled());
    }

    @Test
    public void withTheServerDownOnTheFirstRunTheControlFileIsRetriedThenFails() throws Exception {
        // The server is stopped before any activity exists, so even the control file cannot be
        // fetched.
        server.server().stop();
        ArMainActivity activity = Robolectric.buildActivity(ArMainActivity.class).setup().get();
        Button start = activity.findViewById(R.id.buttonStart);
        waitFor(() -> "Error. Retrying".contentEquals(start.getText()));
        waitFor(() -> "Failed to download required files.".contentEquals(start.getText()));
    }

    @Test
    public void aRetryWithTheServerBackCompletes() throws Exception {
        Button start = landingWithTheServerDownAndAModelMissing();
        int port = Integer.parseInt(server.server().url().replaceAll(".*:", ""));
        // The same stub data is served again on the old port, which the app still has as its
        // address.
        StubServer again = StubServer.start(port, new File("stubs/server-data"), new File("target/stub-server-posts"));
        try {
            // The retries still running in the landing now reach the new server, so no new landing
            // is built.
            waitFor(start::isEnabled);
            assertEquals(start.getContext().getString(R.string.introduction_start_follow_your_nose), start.getText().toString());
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            again.stop();
        }
    }

    /** An earlier run left the control file, but none of its files came down. */
    private Button landingWithTheServerDownAndAModelMissing() throws Exception {
        String dataDir = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir;
        // The control file is in place but no model is, so the landing treats this as a later run
        // that has to fetch the models.
        Files.copy(Paths.get("stubs/server-data/demo-bucket/FLORENCE/android_control/android_control_florence.json"),
                Paths.get(dataDir, "android_control.json"), StandardCopyOption.REPLACE_EXISTING);
        // Stopped only after the copy, so every model download fails.
        server.server().stop();
        ArMainActivity activity = Robolectric.buildActivity(ArMainActivity.class).setup().get();
        Button start = activity.findViewById(R.id.buttonStart);
        waitFor(() -> "Error. Retrying".contentEquals(start.getText()));
        return start;
    }

    @Test
    public void withoutANetworkTheButtonSaysSo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes every network from the shadow, so the app finds no connection at all.
        shadowOf(connectivity).clearAllNetworks();
        ArMainActivity activity = Robolectric.buildActivity(ArMainActivity.class).setup().get();
        Button start = activity.findViewById(R.id.buttonStart);
        waitFor(() -> "NO INTERNET".contentEquals(start.getText()));
        assertFalse(start.isEnabled());
    }
}
