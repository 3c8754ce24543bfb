/*
 * Checks whether the server has a newer articles file and downloads it if so. The check runs as
 * one async child inside a supervisorScope and calls getGiftArticles. A cache-only answer or a 304
 * counts as nothing new. Otherwise it makes sure the directory exists and downloads into
 * directory/articles.json under a 10-second timeout. Any Throwable, a timeout included, is caught,
 * so invoke yields Unit instead of the awaited list.
 */
package app.data.article

import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/**
 * Checks if newer version on server
 */
class ArticleUpdateTask(
    private val downloader: ArticleService,
    private val directory: String,
    private val url: String
) {
    suspend operator fun invoke() =
        supervisorScope {
            try {
                val checkForUpdatesJob = async {
                    Log.d("dana", "Checking if newer version is available for articles")
                    // A cached copy or a 304 from the server means there is nothing new
                    val isNewVersionAvailable = runBlocking {
                        val response = downloader.lensApiService.getGiftArticles()
                        // A null networkResponse means OkHttp answered from its local cache alone.
                        val isCacheHit = response.raw().networkResponse() == null
                        var isServerCacheHit = false
                        if (response.isSuccessful) {
                            val serverResponse = response.raw().networkResponse()
                            if (serverResponse?.code() == 304) {
                                isServerCacheHit = true
                            }
                        }
                        // For example, a cache-only answer gives true, negated to false, so
                        // nothing is downloaded. A fresh 200 from the network gives false, negated
                        // to true, so the file is downloaded.
                        isCacheHit || isServerCacheHit
                    }.not()
                    Log.d("dana", "isNewVersionAvailable result = $isNewVersionAvailable")
                    if (isNewVersionAvailable) {
                        val folder = File(directory)
                        if (!folder.exists()) {
                            folder.mkdirs()
                        }
                        val path = directory + File.separator + "articles.json"
                        // The timeout is 10000 ms; on expiry a TimeoutCancellationException is
                        // thrown and swallowed by the catch below.
                        withTimeout(10000, ArticleDownloadCoroutine(url, path, null) as suspend CoroutineScope.() -> Any)
                    }
                }
                // Waiting here lets a failure in the child surface inside the try, where the catch
                // handles it.
                awaitAll(checkForUpdatesJob)
            } catch (exception: Throwable) {
                Unit
            }
        }
}
