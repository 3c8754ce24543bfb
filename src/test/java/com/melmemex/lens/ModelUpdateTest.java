/*
 * Tests the lens model update screen against a stub server. UpdaterActivity compares the served
 * model manifest with the installed one and, when the served one is newer, offers an update that
 * queues two DownloadManager requests, one for the labels and one for the model. The tests play
 * the system's part: they find each request through the id the app saved in "labs_shared_prefs",
 * fetch its file into the destination (or leave it out) and set its status. Each path ends when
 * the updater starts its next activity, which waitForStart reads, and in most cases that is
 * ClassifierActivity.
 */
package com.melmemex.lens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.melmemex.lushlabs.testing.StubServerRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.melmemex.lens.ui.camera.ClassifierActivity;
import com.melmemex.lens.ui.modelUpdater.UpdaterActivity;
import com.melmemex.lushlabs.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.melmemex.lushlabs.testing.StubServerRule;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ModelUpdateTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The view model factory keeps the first application it is given; each test has its own.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // Granted before any activity is built, so each test starts with the permission held.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void aNewerModelIsDownloadedAndInstalledBeforeTheCamera() throws Exception {
        UpdaterActivity updater = updateNow();
        // Labels first, then the model, each with its file written before it is marked successful.
        for (String key : new String[]{"labelDownloadId", "modelDownloadId"}) {
            finishDownload(key, true);
        }

        Intent next = waitForStart(updater);
        assertEquals(ClassifierActivity.class.getName(), next.getComponent().getClassName());
        File labels = new File(app.getFilesDir(), "lens_model_data/labels.txt");
        // The label text appears only in the served labels file, so finding it shows the download
        // was installed.
        assertTrue(new String(Files.readAllBytes(labels.toPath()), StandardCharsets.UTF_8).contains("1004_lemon_bath_bomb"));
    }

    @Test
    public void aDownloadThatLeftNoFileIsNotReportedAsAnUpdate() throws Exception {
        UpdaterActivity updater = updateNow();
        // The model request reports success but writes nothing to its destination.
        finishDownload("labelDownloadId", true);
        finishDownload("modelDownloadId", false);
        waitForStart(updater);
        assertEquals(View.INVISIBLE, updater.progressBar.getVisibility());
        // A model file that is not empty is still in place after the update that left no file.
        assertTrue(new File(app.getFilesDir(), "lens_model_data/model.tflite").length() > 0);
    }

    @Test
    public void aFailedDownloadGoesToTheCameraAndItsTrackingEnds() throws Exception {
        UpdaterActivity updater = updateNow();
        DownloadManager.Request labels = request("labelDownloadId");
        // Only the labels request fails; the model request is left without a final status.
        shadowOf(labels).setStatus(DownloadManager.STATUS_FAILED);
        waitForStart(updater);
        // Every thread that tracks a download must end once the failure has sent the app on to the
        // camera.
        waitFor(() -> updater.viewModel.downloadThreads.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void aMalformedManifestGoesStraightToTheCamera() throws Exception {
        File served = new File("target/malformed-manifest");
        File manifest = new File(served, "app-models/models/current.json");
        manifest.getParentFile().mkdirs();
        // A JSON array that is never closed, so the manifest cannot be parsed.
        Files.write(manifest.toPath(), "{\"latestVersion\": [".getBytes(StandardCharsets.UTF_8));
        StubServer malformed = StubServer.start(0, served, new File("target/stub-server-posts"));
        // The labs.server property points the app at this server instead of the rule's server.
        System.setProperty("labs.server", malformed.url());
        try {
            UpdaterActivity updater = Robolectric.buildActivity(UpdaterActivity.class).setup().get();
            assertEquals(ClassifierActivity.class.getName(), waitForStart(updater).getComponent().getClassName());
        } finally {
            malformed.stop();
        }
    }

    /** Opens the update screen and takes its offer: the app asks the system for both files. */
    private UpdaterActivity updateNow() throws Exception {
        UpdaterActivity updater = Robolectric.buildActivity(UpdaterActivity.class).setup().get();
        // The offer button appears only once the manifest shows a newer model.
        waitFor(() -> updater.findViewById(R.id.button_lens_updater_activity_1).isShown());
        updater.findViewById(R.id.button_lens_updater_activity_1).performClick();
        // The offer is taken up when both requests, labels and model, are queued.
        waitFor(() -> shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() == 2);
        return updater;
    }

    private DownloadManager.Request request(String key) {
        // The download id comes from the app's preferences; a missing key gives -1.
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(
                app.getSharedPreferences("labs_shared_prefs", Context.MODE_PRIVATE).getLong(key, -1));
    }

    /** The system's part: fetch the requested file into its destination (or not) and report success. */
    private void finishDownload(String key, boolean written) throws Exception {
        DownloadManager.Request request = request(key);
        if (written) {
            File destination = new File(shadowOf(request).getDestination().getPath());
            destination.getParentFile().mkdirs();
            // The file is fetched over HTTP from the stub server at the request's own URI and
            // copied to the destination the app chose.
            try (InputStream body = new URL(shadowOf(request).getUri().toString()).openStream()) {
                Files.copy(body, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Success is reported whether or not a file was written.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    @Test
    public void theInstalledVersionGoesStraightToTheCamera() throws Exception {
        File installed = new File(app.getFilesDir(), "lens_model_data/current.json");
        installed.getParentFile().mkdirs();
        // The installed manifest is a copy of the served one, so the versions match and no
        // download is requested.
        Files.copy(new File("stubs/server-data/app-models/models/current.json").toPath(), installed.toPath());

        UpdaterActivity updater = Robolectric.buildActivity(UpdaterActivity.class).setup().get();
        Intent next = waitForStart(updater);
        assertEquals(ClassifierActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    private static Intent waitForStart(UpdaterActivity updater) throws Exception {
        // A one-element array lets the lambda keep the intent that it consumes in the same poll
        // where it sees it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(updater).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }
}
