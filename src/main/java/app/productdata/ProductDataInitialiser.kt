/*
 * Refreshes the working product data: when the repository says an update is needed, it clears
 * three change flags in shared preferences and downloads the language and market files, then
 * copies the downloaded language, market and article folders into the working folders, deletes the
 * download folder and posts COMPLETE. Copying runs even when no download happened.
 */
package app.productdata

import app.image.LocaleHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking

class ProductDataInitialiser(private val repository: ProductDataManager) {


    suspend fun CoroutineScope.initialiseProductData() {
        if (repository.needsDataUpdate()) {
            repository.sharedPreferences.edit().putBoolean(repository.firstLaunchKey, false)
                .apply()
            repository.sharedPreferences.edit()
                .putBoolean(repository.languageChangedKey, false)
                .apply()
            repository.sharedPreferences.edit().putBoolean("marketChanged", false)
                .apply()

            // Download the latest product data
            val marketJsonFileName = LocaleHelper.getInstance().toJsonFileName(
                repository.sharedPreferences.getString(
                    "labs_shared_prefs_settings_market", "GB"
                )
            )
            val languageJsonFileName = LocaleHelper.getInstance().languageFileName
            // runBlocking holds the calling thread until the download call returns, so the copying
            // below starts only afterwards.
            runBlocking {
                repository.productDataDownloader.downloadProductData(
                    languageJsonFileName, marketJsonFileName
                )
            }

        }

        // A cancelled scope returns here, leaving the working folders and the download folder as
        // they are.
        if (!this.isActive) {
            return
        }

        repository.copyDirectory(
            repository.downloadedLanguageDirectory, repository.workingLanguageDirectory
        )
        repository.copyDirectory(
            repository.downloadedMarketDirectory, repository.workingMarketDirectory
        )
        repository.copyDirectory(
            repository.downloadedArticleDirectory, repository.workingArticleDirectory
        )

        // Delete all items in the 'productdata' folder
        // Whatever has happened previously, this will ensure that the folder contains only the newly downloaded data
        val downloadedFolder = File(repository.downloadedDirectory)
        // This runs only after all three copies, since deleting first would leave nothing to copy.
        downloadedFolder.deleteRecursively()
        // Signal that the data has been copied
        repository.downloadState.postValue(DownloadStatus.COMPLETE)
    }
}
