/*
 * Tests the product-data refresh and its fallbacks. Asking Koin for ProductDataManager schedules a
 * periodic ProductDataUpdaterWorker, which the test then runs itself with WorkerParameters built
 * by hand. Three runs check the first download, then 304 answers that leave local files alone,
 * then fresh downloads once the served files' modification times move on. Two shorter tests cover
 * the language file chosen for a Chinese locale that names its script, and the bundled data
 * staying in use when the server is down.
 */
package com.melmemex.lens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.melmemex.lushlabs.testing.StubServerRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.image.LocaleHelper;
import app.productdata.DownloadStatus;
import app.productdata.ProductDataManager;
import app.product.update.ProductUpdateViewModel;

import com.melmemex.lens.data.worker.ProductDataUpdaterWorker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melmemex.lushlabs.testing.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class ProductDataRefreshTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void scheduledWorkerDownloadsNewProductDataAndArticles() throws Exception {
        // The first manager schedules the periodic refresh; the test runs it as WorkManager would.
        get(ProductDataManager.class);
        String workerName = ProductDataUpdaterWorker.class.getName();
        List<WorkInfo> scheduled = WorkManager.getInstance(app).getWorkInfosByTag(workerName).get();
        // WorkManager outlives one test's application, so earlier tests' requests may be listed too.
        WorkInfo work = scheduled.get(scheduled.size() - 1);
        // The refresh is enqueued but not yet run.
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        runWorker(work);

        String downloaded = app.getApplicationInfo().dataDir + "/downloaded_product_data/";
        // Market, language and article files are refreshed in the same run.
        File[] files = {new File(downloaded + "market/GB.json"), new File(downloaded + "language/en.json"), new File(downloaded + "article/articles.json")};
        for (File file : files) {
            assertTrue(read(file).contains("(new)"));
            // Overwritten locally, so any later download would replace "kept" and show up.
            Files.write(file.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        }

        // Unchanged on the server: each check answers 304 and nothing is downloaded again.
        runWorker(work);
        for (File file : files) {
            assertEquals("kept", read(file));
        }

        // Changed on the server: the conditional checks answer 200 and the new files come down.
        File served = new File("stubs/server-data/example-bucket");
        for (String path : new String[] {"lensdb/v6/market/GB.json", "lensdb/v6/language/en.json", "gift/articles.json"}) {
            File file = new File(served, path);
            // Moves each served file's modification time 1 s later; setLastModified returns false
            // if it fails, which would end the test here.
            assertTrue(file.setLastModified(file.lastModified() + 1000));
        }
        runWorker(work);
        for (File file : files) {
            assertTrue(read(file).contains("(new)"));
        }
    }

    private void runWorker(WorkInfo work) throws Exception {
        // A fresh single-thread executor for each run serves as both the background executor and
        // the task executor.
        Executor executor = Executors.newSingleThreadExecutor();
        // Built from the scheduled work's id and tags, with empty input, run attempt 1 and the
        // last two arguments null.
        WorkerParameters parameters = new WorkerParameters(work.getId(), Data.EMPTY, work.getTags(),
                new WorkerParameters.RuntimeExtras(), 1, executor, new WorkManagerTaskExecutor(executor),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        // The default factory creates the worker from its class name.
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app, ProductDataUpdaterWorker.class.getName(), parameters);
        // Blocks until the work ends; only a success result passes.
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get());
    }

    @Test
    public void aChineseLocaleThatNamesItsScriptReadsTheChineseFile() {
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
            // "zh-Hans-CN" names the Hans script, so the file name is "zh-Hans.json" and not one
            // built from the country.
            assertEquals("zh-Hans.json", LocaleHelper.getInstance().getLanguageFileName());
        } finally {
            // The default locale is restored in finally so that later tests do not run in Chinese.
            Locale.setDefault(device);
        }
    }

    @Test
    public void withTheServerDownTheBundledDataStays() throws Exception {
        // Stopped before the view model exists, so every download it tries fails.
        stub.server().stop();
        ProductUpdateViewModel viewModel = get(ProductUpdateViewModel.class);
        // COMPLETE is reached even though no download succeeded.
        waitFor(() -> viewModel.downloadStatus.getValue() == DownloadStatus.COMPLETE);
        File working = new File(app.getApplicationInfo().dataDir + "/working_directory_product_data/market/GB.json");
        // The closing quote is part of the match, so the served "Rose Bath Bomb (new)" would not
        // pass; only the bundled name does.
        assertTrue(read(working).contains("\"Rose Bath Bomb\""));
    }

    private static <T> T get(Class<T> type) {
        // Looks the type up in the global Koin container by its Kotlin class, with no qualifier
        // and no parameters.
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
