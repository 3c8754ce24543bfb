/*
 * Keeps the product data files in working directories under the app data directory and schedules
 * background refreshes. The constructor derives the working and downloaded paths for language,
 * market and article data, enqueues a periodic worker when the first-launch flag reads true, then
 * creates the working directories and seeds them from bundled assets of the same names.
 * copyDirectory copies the top-level entries of one directory into another, copyAssetsDirectory
 * copies asset files not yet present, and needsDataUpdate reports whether any preference flag asks
 * for a refresh. downloadState and job are only initialised here.
 */
package app.productdata;

import android.app.Application;
import android.content.SharedPreferences;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.melmemex.lens.data.worker.ProductDataUpdaterWorker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Job;

/**
 * Class to manage the updates for the product data files in the app
 */
public final class ProductDataManager {
    public final Application application;
    /**
     * Starts with no value; this class never posts to it.
     */
    public final MutableLiveData<DownloadStatus> downloadState;
    /**
     * Starts null; no method here assigns it.
     */
    public Job job;
    /**
     * Read with a default of true, so a preference store without this key counts as a first
     * launch.
     */
    public final String firstLaunchKey;
    public final String languageChangedKey;
    public final String languageSetKey;
    /**
     * The language, market and article keys double as directory names and as asset folder names.
     */
    public final String languageKey;
    public final String marketKey;
    public final String articleKey;
    public final String workingDirectory;
    public final String workingLanguageDirectory;
    public final String workingMarketDirectory;
    public final String workingArticleDirectory;
    public final String downloadedDirectory;
    public final String downloadedLanguageDirectory;
    public final String downloadedMarketDirectory;
    public final String downloadedArticleDirectory;
    public final ProductDataDownloader productDataDownloader;
    public final SharedPreferences sharedPreferences;

    public ProductDataManager(ProductDataDownloader productDataDownloader, SharedPreferences sharedPreferences, Application application) {
        this.productDataDownloader = productDataDownloader;
        this.sharedPreferences = sharedPreferences;
        this.application = application;
        this.downloadState = new MutableLiveData<>();
        this.firstLaunchKey = "firstLaunch";
        this.languageChangedKey = "languageChanged";
        this.languageSetKey = "language_set";
        this.languageKey = "language";
        this.marketKey = "market";
        this.articleKey = "article";
        String dataDir = this.application.getApplicationInfo().dataDir;
        // For app data directory D this is D/working_directory_product_data/ with a trailing
        // separator, so the three paths below append directly, e.g.
        // D/working_directory_product_data/language.
        this.workingDirectory = dataDir + File.separator + "working_directory_product_data" + File.separator;
        this.workingLanguageDirectory = this.workingDirectory + this.languageKey;
        this.workingMarketDirectory = this.workingDirectory + this.marketKey;
        this.workingArticleDirectory = this.workingDirectory + this.articleKey;
        // Matches the path built in ProductDataDownloader.downloadProductData, so both classes
        // point at the same downloaded files.
        this.downloadedDirectory = this.application.getApplicationInfo().dataDir + File.separator + "downloaded_product_data" + File.separator;
        this.downloadedLanguageDirectory = this.downloadedDirectory + this.languageKey;
        this.downloadedMarketDirectory = this.downloadedDirectory + this.marketKey;
        this.downloadedArticleDirectory = this.downloadedDirectory + this.articleKey;
        // On first launch, schedule the periodic product data updates
        if (this.sharedPreferences.getBoolean(this.firstLaunchKey, true)) {
            Constraints.Builder constraintsBuilder = new Constraints.Builder();
            // Runs only on an unmetered network, with storage and battery both not low.
            constraintsBuilder.setRequiredNetworkType(NetworkType.UNMETERED);
            constraintsBuilder.setRequiresStorageNotLow(true);
            constraintsBuilder.setRequiresBatteryNotLow(true);
            Constraints constraints = constraintsBuilder.build();
            // The period is 2 hours; the first run waits 1 hour.
            PeriodicWorkRequest.Builder requestBuilder = new PeriodicWorkRequest.Builder(ProductDataUpdaterWorker.class, 2L, TimeUnit.HOURS);
            requestBuilder.setConstraints(constraints);
            requestBuilder.setInitialDelay(1L, TimeUnit.HOURS);
            // Enqueuing runs on the executor held by the work manager, not on this thread.
            WorkManager.getInstance(this.application).enqueue(requestBuilder.build());
        }
        // The directories must exist before the asset copies below, because copyAssetsDirectory
        // opens output files without creating parent directories.
        ensureDirectory(this.workingLanguageDirectory);
        ensureDirectory(this.workingMarketDirectory);
        ensureDirectory(this.workingArticleDirectory);
        // Seeding runs on every construction but skips files already present, so downloaded or
        // earlier copies are kept.
        copyAssetsDirectory(this.languageKey, this.workingLanguageDirectory);
        copyAssetsDirectory(this.marketKey, this.workingMarketDirectory);
        copyAssetsDirectory(this.articleKey, this.workingArticleDirectory);
    }

    public final void copyDirectory(String sourceDirectory, String targetDirectory) {
        try {
            // listFiles returns null when the source is missing or not a directory, and then
            // nothing is copied.
            File[] listFiles = new File(sourceDirectory).listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    // Only the direct children are visited; the target path joins with '/' rather
                    // than File.separator.
                    File target = new File(targetDirectory + '/' + file.getName());
                    if (!file.exists()) {
                        throw new kotlin.io.NoSuchFileException(file, null, "The source file doesn't exist.");
                    } else if (!target.exists() || target.delete()) {
                        if (file.isDirectory()) {
                            // A source directory yields only an empty target directory; its
                            // contents are not copied.
                            if (!target.mkdirs()) {
                                throw new kotlin.io.FileSystemException(file, target, "Failed to create target directory.");
                            }
                        } else {
                            File parentFile = target.getParentFile();
                            if (parentFile != null) {
                                // The mkdirs result is ignored; a missing parent surfaces as a
                                // failure when the output stream opens.
                                parentFile.mkdirs();
                            }
                            FileInputStream fileInputStream = new FileInputStream(file);
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(target);
                                try {
                                    // Copies in 8192-byte chunks; both streams are closed, output
                                    // first, whether or not the copy throws.
                                    kotlin.io.ByteStreamsKt.copyTo(fileInputStream, fileOutputStream, 8192);
                                } catch (Throwable th) {
                                    kotlin.io.CloseableKt.closeFinally(fileOutputStream, th);
                                    throw th;
                                }
                                kotlin.io.CloseableKt.closeFinally(fileOutputStream, null);
                            } catch (Throwable th) {
                                kotlin.io.CloseableKt.closeFinally(fileInputStream, th);
                                throw th;
                            }
                            kotlin.io.CloseableKt.closeFinally(fileInputStream, null);
                        }
                    } else {
                        throw new kotlin.io.FileAlreadyExistsException(file, target, "Tried to overwrite the destination, but failed to delete it.");
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure, checked or not, is rethrown unchanged and unwrapped.
            throw sneakyThrow(th);
        }
    }

    public final void copyAssetsDirectory(String assetDirectory, String targetDirectory) {
        try {
            // list returns the entry names directly under assetDirectory, such as the files in the
            // bundled language folder.
            String[] assetNames = this.application.getAssets().list(assetDirectory);
            if (assetNames != null) {
                for (String name : assetNames) {
                    // Assets already copied are not overwritten
                    if (!new File(targetDirectory + '/' + name).exists()) {
                        String assetPath = assetDirectory + '/' + name;
                        String targetPath = targetDirectory + '/' + name;
                        // Reads from the bundled asset path, e.g. language/name, and writes to the
                        // matching file in the working directory.
                        InputStream open = this.application.getAssets().open(assetPath);
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(new File(targetPath));
                            try {
                                kotlin.io.ByteStreamsKt.copyTo(open, fileOutputStream, 8192);
                            } catch (Throwable th) {
                                kotlin.io.CloseableKt.closeFinally(fileOutputStream, th);
                                throw th;
                            }
                            kotlin.io.CloseableKt.closeFinally(fileOutputStream, null);
                        } catch (Throwable th) {
                            kotlin.io.CloseableKt.closeFinally(open, th);
                            throw th;
                        }
                        kotlin.io.CloseableKt.closeFinally(open, null);
                    }
                }
            }
        } catch (Throwable th) {
            // As in copyDirectory, the original throwable reaches the caller without wrapping.
            throw sneakyThrow(th);
        }
    }

    public final void ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // The mkdirs result is not checked; a failure here shows up later when files are
            // written into the directory.
            file.mkdirs();
        }
    }

    public final boolean needsDataUpdate() {
        // True when the first-launch flag is absent or true, or when languageChanged or
        // marketChanged is true; with firstLaunch false and only marketChanged true, the result is
        // true.
        return this.sharedPreferences.getBoolean(this.firstLaunchKey, true) || this.sharedPreferences.getBoolean(this.languageChangedKey, false) || this.sharedPreferences.getBoolean("marketChanged", false);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast a no-op, so the original throwable is thrown; the
        // RuntimeException return type only lets callers end a catch block with a throw statement.
        throw (T) thrown;
    }
}
