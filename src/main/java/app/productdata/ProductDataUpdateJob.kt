/*
 * Fetches new language and market files at the same time, each in its own async child of a
 * supervisorScope, so one failing does not cancel the other. Each child downloads only when
 * service.downloadBlocking reports a new version for its kind and file name. It creates the target
 * directory first, then suspends until downloadWithTimeout completes the continuation it is given.
 */
package app.productdata

import java.io.File
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

class ProductDataUpdateJob(
    private val service: ProductDataDownloader,
    private val languageFileName: String,
    private val languageDirectory: String,
    private val languageUrl: String,
    private val marketFileName: String,
    private val marketDirectory: String,
    private val marketUrl: String,
) {

    suspend fun updateProductData() =
        supervisorScope {
            val languageDeferred = async {
                //checks for new version of language data, and downloads the file, and creates directory for it
                if (service.downloadBlocking("language", languageFileName)) {
                    val languageFile = File(languageDirectory)
                    if (!languageFile.exists()) {
                        languageFile.mkdirs()
                    }

                    // The lambda receives the continuation. The coroutine stays suspended until
                    // downloadWithTimeout resumes it, unless the lambda returns a value other than
                    // COROUTINE_SUSPENDED, which is then used at once.
                    suspendCoroutineUninterceptedOrReturn<Unit> { service.downloadWithTimeout(
                        languageUrl, languageDirectory + File.separator + languageFileName, it
                    ) }
                }
            }

            val marketDeferred = async {
                //checks for new version of market data, and downloads the file, and creates directory for it
                if (service.downloadBlocking("market", marketFileName)) {
                    val marketLanguage = File(marketDirectory)

                    if (!marketLanguage.exists()) {
                        marketLanguage.mkdirs()
                    }

                    suspendCoroutineUninterceptedOrReturn<Unit> { service.downloadWithTimeout(
                        marketUrl, marketDirectory + File.separator + marketFileName, it
                    ) }
                }
            }
            // awaitAll rethrows the first child failure. Catching it lets updateProductData return
            // normally, and supervisorScope still waits for the other child to finish.
            try {
                awaitAll(languageDeferred, marketDeferred)
            } catch (e: Throwable) {
                // Download failures are ignored
            }


        }

}
