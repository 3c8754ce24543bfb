package app.productdata;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.melmemex.lens.data.worker.ProductDataUpdaterWorker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import l.a.k1;

import o.f0.h;
import o.f0.k;
import o.f0.r.o.j;

/**
 * Class to manage the updates for the product data files in the app
 */
public final class ProductDataManager {
    public final Application application;
    public final MutableLiveData<DownloadStatus> downloadState;
    public k1 job;
    public final String firstLaunchKey;
    public final String languageChangedKey;
    public final String languageSetKey;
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

    /**
     * The constructor does file I/O on the calling thread: it creates directories and copies
     * bundled assets.
     */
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
        // With dataDir /data/x, the working language directory is
        // /data/x/working_directory_product_data/language.
        this.workingDirectory = dataDir + File.separator + "working_directory_product_data" + File.separator;
        this.workingLanguageDirectory = this.workingDirectory + this.languageKey;
        this.workingMarketDirectory = this.workingDirectory + this.marketKey;
        this.workingArticleDirectory = this.workingDirectory + this.articleKey;
        // This must match the directory ProductDataDownloader downloads into.
        this.downloadedDirectory = this.application.getApplicationInfo().dataDir + File.separator + "downloaded_product_data" + File.separator;
        this.downloadedLanguageDirectory = this.downloadedDirectory + this.languageKey;
        this.downloadedMarketDirectory = this.downloadedDirectory + this.marketKey;
        this.downloadedArticleDirectory = this.downloadedDirectory + this.articleKey;
        // On first launch, schedule the periodic product data updates
        if (this.sharedPreferences.getBoolean(this.firstLaunchKey, true)) {
            o.f0.c.a constraintsBuilder = new o.f0.c.a();
            // Updates wait for an unmetered network.
            constraintsBuilder.c = o.f0.i_2.UNMETERED;
            constraintsBuilder.e = true;
            constraintsBuilder.d = true;
            o.f0.c constraints = new o.f0.c(constraintsBuilder);
            // The period is 2 hours; the spec also gets a 1-hour value, stored as 3,600,000
            // milliseconds.
            k.a requestBuilder = new k.a(ProductDataUpdaterWorker.class, 2L, TimeUnit.HOURS);
            j workSpec = requestBuilder.c;
            workSpec.j = constraints;
            workSpec.g = TimeUnit.HOURS.toMillis(1L);
            if (requestBuilder.a && Build.VERSION.SDK_INT >= 23 && requestBuilder.c.j.c) {
                throw new IllegalArgumentException("Cannot set backoff criteria on an idle mode job");
            }
            // The request is built first; the builder then gets a new random id and a new spec
            // object made from the old one, so the built request keeps its own id.
            k request = new k(requestBuilder);
            requestBuilder.b = UUID.randomUUID();
            requestBuilder.c = new j(requestBuilder.c);
            requestBuilder.c.a_5 = requestBuilder.b.toString();
            o.f0.r.i_2 workManager = o.f0.r.i_2.a(this.application);
            // throw null raises a NullPointerException when no work manager instance is returned.
            if (workManager == null) {
                throw null;
            }
            List requests = Collections.singletonList(request);
            if (requests.isEmpty()) {
                throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
            }
            o.f0.r.f workContinuation = new o.f0.r.f(workManager, requests);
            boolean enqueued = workContinuation.h_2;
            // Enqueuing runs on the executor held by the work manager, not on this thread; the
            // other branch only logs.
            if (!enqueued) {
                o.f0.r.p.c enqueueRunnable = new o.f0.r.p.c(workContinuation);
                ((o.f0.r.p.l.b) workContinuation.a.d).a.execute(enqueueRunnable);
                workContinuation.i = enqueueRunnable.h_2;
            } else {
                h.c().f(o.f0.r.f.j, String.format("Already enqueued work ids (%s)", TextUtils.join(", ", workContinuation.e)));
            }
        }
        // The directories must exist before the copies, since FileOutputStream does not create
        // parent directories.
        ensureDirectory(this.workingLanguageDirectory);
        ensureDirectory(this.workingMarketDirectory);
        ensureDirectory(this.workingArticleDirectory);
        // Runs on every construction, but files already in the working directory, however they got
        // there, are kept, so only new bundled names are added.
        copyAssetsDirectory(this.languageKey, this.workingLanguageDirectory);
        copyAssetsDirectory(this.marketKey, this.workingMarketDirectory);
        copyAssetsDirectory(this.articleKey, this.workingArticleDirectory);
    }

    /**
     * Copies only the top level of sourceDirectory: subdirectories are recreated empty, not
     * recursed into. An existing target is deleted first, and a target directory that is not empty
     * cannot be deleted and throws. A missing or unreadable source copies nothing.
     */
    public final void copyDirectory(String sourceDirectory, String targetDirectory) {
        try {
            File[] listFiles = new File(sourceDirectory).listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    File target = new File(targetDirectory + '/' + file.getName());
                    // A file removed after the listing was taken raises here.
                    if (!file.exists()) {
                        throw new t.t.f(file, null, "The source file doesn't exist.", 2);
                    } else if (!target.exists() || target.delete()) {
                        if (file.isDirectory()) {
                            if (!target.mkdirs()) {
                                throw new t.t.c(file, target, "Failed to create target directory.");
                            }
                        } else {
                            File parentFile = target.getParentFile();
                            if (parentFile != null) {
                                parentFile.mkdirs();
                            }
                            FileInputStream fileInputStream = new FileInputStream(file);
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(target);
                                try {
                                    i.d.d.e.a.b.N(fileInputStream, fileOutputStream, 8192);
                                } catch (Throwable th) {
                                    i.d.d.e.a.b.G(fileOutputStream, th);
                                    throw th;
                                }
                                i.d.d.e.a.b.G(fileOutputStream, null);
                            } catch (Throwable th) {
                                i.d.d.e.a.b.G(fileInputStream, th);
                                throw th;
                            }
                            i.d.d.e.a.b.G(fileInputStream, null);
                        }
                    } else {
                        throw new t.t.b(file, target, "Tried to overwrite the destination, but failed to delete it.");
                    }
                }
            }
        } catch (Throwable th) {
            // Any failure, checked or not, escapes unwrapped; files copied before it stay in
            // place.
            throw sneakyThrow(th);
        }
    }

    /**
     * Copies only top-level asset names into targetDirectory, which must already exist. A missing
     * asset folder yields an empty list and copies nothing.
     */
    public final void copyAssetsDirectory(String assetDirectory, String targetDirectory) {
        try {
            String[] assetNames = this.application.getAssets().list(assetDirectory);
            if (assetNames != null) {
                for (String name : assetNames) {
                    // Assets already copied are not overwritten
                    if (!new File(targetDirectory + '/' + name).exists()) {
                        String assetPath = assetDirectory + '/' + name;
                        String targetPath = targetDirectory + '/' + name;
                        InputStream open = this.application.getAssets().open(assetPath);
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(new File(targetPath));
                            try {
                                i.d.d.e.a.b.O(open, fileOutputStream, 0, 2);
                            } catch (Throwable th) {
                                i.d.d.e.a.b.G(fileOutputStream, th);
                                throw th;
                            }
                            i.d.d.e.a.b.G(fileOutputStream, null);
                        } catch (Throwable th) {
                            i.d.d.e.a.b.G(open, th);
                            throw th;
                        }
                        i.d.d.e.a.b.G(open, null);
                    }
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * A failed mkdirs is ignored; later writes into the path then fail with IOException.
     */
    public final void ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * True on first launch, when the flag is absent, or after a language or market change. The
     * market key is a literal rather than a field, so any rename must be made here too.
     */
    public final boolean needsDataUpdate() {
        return this.sharedPreferences.getBoolean(this.firstLaunchKey, true) || this.sharedPreferences.getBoolean(this.languageChangedKey, false) || this.sharedPreferences.getBoolean("marketChanged", false);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged and
        // nothing is ever returned.
        throw (T) thrown;
    }
}
