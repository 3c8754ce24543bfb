package com.melmemex.lushlabs.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.koin.core.context.GlobalContext;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/**
 * Starts the stub server and points the app at it for one test; afterwards stops Koin, which the
 * Application started, and the server.
 */
public final class StubServerRule extends ExternalResource {

    private StubServer server;

    public StubServer server() {
        return server;
    }

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0, new File("stubs/server-data"), new File("target/stub-server-posts"));
        System.setProperty("labs.server", server.url());
        System.setProperty("firestore.seed", "stubs/firestore-seed.json");
    }

    @Override
    protected void after() {
        GlobalContext.stop();
        server.stop();
        System.clearProperty("labs.server");
    }

    /**
     * Runs the main looper in 10 ms steps, as a device's free main thread would, while background
     * work goes on, until the condition holds (at most about 10 s).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean reached = condition.getAsBoolean();
        for (int i = 0; i < 1000 && !reached; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            reached = condition.getAsBoolean();
        }
        assertTrue("condition not reached in time", reached);
    }

    /** Waits, as waitFor does, for the app to start an activity, and returns its intent. */
    public static Intent nextStartedActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
