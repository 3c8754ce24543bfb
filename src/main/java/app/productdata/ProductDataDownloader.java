/*
 * Runs the product data coroutines from plain blocking calls. downloadProductData builds the
 * downloaded-data paths under the app data directory and the per-language and per-market source
 * URLs, then blocks on the IO dispatcher while an update job runs. downloadBlocking blocks while a
 * version check writes into a shared boolean flag, and downloadWithTimeout wraps a single file
 * copy in a 10-second limit.
 */
package app.productdata;

import android.app.Application;

import java.io.File;

import app.lens.api.LensApiService;

import app.util.ServerSettings;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.TimeoutKt;

import lombok.SneakyThrows;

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

    @SneakyThrows
    public final Object downloadProductData(String language, String market) {
        // For an app data directory D this gives D/downloaded_product_data/ with the trailing
        // separator.
        String downloadedDirectory = this.application.getApplicationInfo().dataDir + File.separator + "downloaded_product_data" + File.separator;
        // No separator is added because downloadedDirectory already ends with one, giving
        // D/downloaded_product_data/language.
        String languageDirectory = downloadedDirectory + "language";
        String marketDirectory = downloadedDirectory + "market";
        // Each URL is the string returned by ServerSettings.url with the code appended, so
        // language "en" yields that language base followed by "en".
        Object result = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> new ProductDataUpdateJob(this, language, languageDirectory, ServerSettings.url("https://storage.googleapis.com/example-bucket/lensdb/v6/language/") + language, market, marketDirectory, ServerSettings.url("https://storage.googleapis.com/example-bucket/lensdb/v6/market/") + market).updateProductData(continuation));
        // Any result other than the suspension marker is reported as Unit.
        return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @SneakyThrows
    public final boolean downloadBlocking(String language, String market) {
        Ref.BooleanRef result = new Ref.BooleanRef();
        // The flag starts true, so it stays true unless the version checker sets it to false
        // before runBlocking returns.
        result.element = true;
        // With an empty context, runBlocking runs the check on an event loop on the calling
        // thread.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new NewVersionChecker(this, language, market, result).checkForUpdate(continuation));
        return result.element;
    }

    public final Object downloadWithTimeout(String url, String filePath, Continuation<? super Unit> continuation) {
        // The download is given up after 10 seconds
        Object result = TimeoutKt.withTimeout(10000L, new DownloadFileCoroutine(url, filePath, null), continuation);
        // As in downloadProductData, only the suspension marker is passed through; a completed
        // copy returns Unit.
        return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
