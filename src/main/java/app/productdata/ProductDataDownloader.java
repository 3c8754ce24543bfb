package app.productdata;

import android.app.Application;

import java.io.File;

import app.lens.api.LensApiService;

import l.a.t0;

import t.n_2;
import t.r.c;
import t.u.c.r_2;

/**
 * Class to download product data from a remote server to provide updates to the app
 */
public final class ProductDataDownloader {
    public final Application application;
    public final LensApiService lensApiService;

    public ProductDataDownloader(Application application, LensApiService lensApiService) {
        this.application = application;
        this.lensApiService = lensApiService;
    }

    public final Object downloadProductData(String language, String market) {
        // This must match ProductDataManager.downloadedDirectory; for dataDir /data/x it gives
        // /data/x/downloaded_product_data/.
        String downloadedDirectory = this.application.getApplicationInfo().dataDir + File.separator + "downloaded_product_data" + File.separator;
        String languageDirectory = downloadedDirectory + "language";
        String marketDirectory = downloadedDirectory + "market";
        // The language and market codes are appended to the URLs without encoding.
        Object result = i.d.d.e.a.b.e1(t0.b_3, new ProductDataUpdateJob(this, language, languageDirectory, "https://storage.googleapis.com/example-bucket/lensdb/v6/language/" + language, market, marketDirectory, "https://storage.googleapis.com/example-bucket/lensdb/v6/market/" + market, null));
        // The suspension marker is passed through; any other result becomes the unit result.
        return result == t.r.h.a.COROUTINE_SUSPENDED ? result : n_2.a;
    }

    public final Object downloadBlocking(String language, String market) {
        r_2 result = new r_2();
        // Starts true; the returned value is whatever the checker leaves here.
        result.g = true;
        i.d.d.e.a.b.f1(null, new NewVersionChecker(this, language, market, result, null), 1, null);
        return result.g;
    }

    public final Object downloadWithTimeout(String url, String filePath, c<? super n_2> continuation) {
        // The download is given up after 10 seconds
        Object result = i.d.d.e.a.b.H1(10000L, new DownloadFileCoroutine(url, filePath, null), continuation);
        return result == t.r.h.a.COROUTINE_SUSPENDED ? result : n_2.a;
    }
}
