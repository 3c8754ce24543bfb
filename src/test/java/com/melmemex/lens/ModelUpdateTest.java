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
import org.robolectric.shadows.ShadowDownloadManager;

import com.melmemex.lushlabs.testing.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class ModelUpdateTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void aNewerModelIsDownloadedAndInstalledBeforeTheCamera() throws Exception {
        UpdaterActivity updater = Robolectric.buildActivity(UpdaterActivity.class).setup().get();
        waitFor(() -> updater.findViewById(R.id.button_lens_updater_activity_1).isShown());
        updater.findViewById(R.id.button_lens_updater_activity_1).performClick();

        // The system's part: fetch each requested file into its destination and report success.
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        waitFor(() -> downloads.getRequestCount() == 2);
        for (String key : new String[]{"labelDownloadId", "modelDownloadId"}) {
            DownloadManager.Request request = downloads.getRequest(
                    app.getSharedPreferences("labs_shared_prefs", Context.MODE_PRIVATE).getLong(key, -1));
            File destination = new File(shadowOf(request).getDestination().getPath());
            destination.getParentFile().mkdirs();
            try (InputStream body = new URL(shadowOf(request).getUri().toString()).openStream()) {
                Files.copy(body, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }

        Intent next = waitForStart(updater);
        assertEquals(ClassifierActivity.class.getName(), next.getComponent().getClassName());
        File labels = new File(app.getFilesDir(), "lens_model_data/labels.txt");
        assertTrue(new String(Files.readAllBytes(labels.toPath()), StandardCharsets.UTF_8).contains("1004_lemon_bath_bomb"));
    }

    @Test
    public void theInstalledVersionGoesStraightToTheCamera() throws Exception {
        File installed = new File(app.getFilesDir(), "lens_model_data/current.json");
        installed.getParentFile().mkdirs();
        Files.copy(new File("stubs/server-data/app-models/models/current.json").toPath(), installed.toPath());

        UpdaterActivity updater = Robolectric.buildActivity(UpdaterActivity.class).setup().get();
        Intent next = waitForStart(updater);
        assertEquals(ClassifierActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    private static Intent waitForStart(UpdaterActivity updater) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(updater).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }
}
