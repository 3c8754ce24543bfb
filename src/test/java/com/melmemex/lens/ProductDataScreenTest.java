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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProductDataScreenTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0, new File("stubs/server-data"), new File("target/stub-server-posts"));
        System.setProperty("labs.server", server.url());
    }

    @After
    public void stop() {
        GlobalContext.stop();
        server.stop();
        System.clearProperty("labs.server");
    }

    @Test
    public void homeOpensLensWhichDownloadsProductDataThenOpensTheModelUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        main.findViewById(R.id.buttonHomeLens).performClick();
        Intent lens = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDataUpdaterActivity.class.getName(), lens.getComponent().getClassName());

        Robolectric.buildActivity(ProductDataUpdaterActivity.class, lens).setup();
        Intent next = null;
        for (int i = 0; i < 1000 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(UpdaterActivity.class.getName(), next.getComponent().getClassName());
        File market = new File(app.getApplicationInfo().dataDir + "/working_directory_product_data/market/GB.json");
        assertTrue(new String(Files.readAllBytes(market.toPath()), StandardCharsets.UTF_8).contains("Rose Bath Bomb (new)"));
    }
}
