package com.melmemex.lushlabs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stub.server.StubServer;

/**
 * The app's start in its host here: starts the stub server, lets Robolectric create the
 * Application from the manifest, launches the launcher (or the named activity), follows the
 * activities it starts for the given seconds, prints what the screen shows and writes a PNG of it.
 * Arguments: [activity class] [seconds] [png file].
 */
public final class AppStart {

    public static void main(String[] args) throws Exception {
        // The server starts inside the sandbox (below) on a port chosen here, so the Application
        // already finds its address.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("start.port", String.valueOf(free.getLocalPort()));
        }
        System.setProperty("labs.server", "http://127.0.0.1:" + System.getProperty("start.port"));
        System.setProperty("firestore.seed", "stubs/firestore-seed.json");
        System.setProperty("start.activity", args.length > 0 ? args[0] : "");
        System.setProperty("start.seconds", args.length > 1 ? args[1] : "5");
        System.setProperty("start.png", args.length > 2 ? args[2] : "target/screen.png");
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static final class Run {

        @Test
        public void run() throws Exception {
            // Started inside the sandbox, so the server's personal shopper API and the app share
            // the Firestore stand-in.
            StubServer server = StubServer.start(Integer.parseInt(System.getProperty("start.port")), new File("stubs/server-data"), new File("target/stub-server-posts"));
            Application app = RuntimeEnvironment.getApplication();
            // The user grants what the manifest asks for, so screens do not wait on a dialog.
            String[] permissions = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(permissions);

            String name = System.getProperty("start.activity");
            Intent intent = name.isEmpty()
                    ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, name);
            Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
            stack.push(launch(intent));
            // The main looper runs every 10 ms, as a device's main thread would be free to.
            long steps = Long.parseLong(System.getProperty("start.seconds")) * 100;
            for (long step = 0; step < steps; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    System.out.println("Started outside the app: " + next);
                } else if (next != null) {
                    stack.peek().pause().stop();
                    stack.push(launch(next));
                }
                while (stack.size() > 1 && stack.peek().get().isFinishing()) {
                    stack.pop().pause().stop().destroy();
                    stack.peek().restart().resume();
                }
            }
            Activity activity = stack.peek().get();
            View screen = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            print(screen, "  ");
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
            // The first frame starts drawable transitions (fades); the second shows them done.
            screen.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            screen.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("start.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PNG: " + png.getAbsolutePath());
            server.stop();
        }

        private static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup();
        }

        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
            }
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                System.out.println(indent + "ImageView: " + ((ImageView) view).getDrawable().getClass().getSimpleName());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent);
                }
            }
        }
    }
}
