/*
 * Reads the saved market code, derives market and language JSON file names from it, downloads
 * product data for them, then refreshes articles into a folder under the app's data directory.
 * Dependencies are resolved from Koin inside doWork, and both downloads run in sequence within one
 * blocking block.
 */
package com.melmemex.lens.data.worker

import android.content.Context
import android.content.SharedPreferences
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.data.article.ArticleService
import app.productdata.ProductDataDownloader
import app.util.ServerSettings
import app.data.article.ArticleUpdateTask
import app.image.LocaleHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Receives work from the scheduler and downloads latest data from the server.
 */
class ProductDataUpdaterWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams), KoinComponent {

    override suspend fun doWork(): Result {
        val sharedPreferences: SharedPreferences by inject()
        val productDataDownloader: ProductDataDownloader by inject()
        val articleDownloader: ArticleService by inject()

        // With no stored market, the code "GB" is used.
        val marketCode = sharedPreferences.getString(
            "labs_shared_prefs_settings_market",
            "GB"
        )

        val marketJsonFileName = LocaleHelper.getInstance().toJsonFileName(marketCode)
        val languageJsonFileName = LocaleHelper.getInstance().languageFileName

        // Blocks the worker's thread until both steps finish, so product data is fully downloaded
        // before the article update starts.
        runBlocking {
            productDataDownloader.downloadProductData(languageJsonFileName, marketJsonFileName)

            // Articles are stored under <dataDir>/downloaded_product_data/article
            val articleDirectory = StringBuilder()
                .append(articleDownloader.application.applicationInfo.dataDir)
                .append(File.separator)
                .append("downloaded_product_data")
                .append(File.separator)
                .append("article")
                .toString()

            withContext(Dispatchers.IO) {
                // The trailing parentheses invoke the task right after building it, on the IO
                // dispatcher.
                ArticleUpdateTask(
                    articleDownloader, articleDirectory,
                    ServerSettings.url("https://content.example/gift/articles.json")
                )()
            }
        }

        // Success is reported once both steps return; nothing here catches their exceptions.
        return Result.success()
    }
}
