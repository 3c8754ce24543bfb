/*
 * Downloads and checks the model files and images that a JSON control file lists, and reports
 * progress through a LiveData of DataState. initialiseAssets runs one coroutine at a time on the
 * main thread. That coroutine optionally wipes the asset folders, fetches the control file when
 * online, rebuilds the CollectableTokens singleton from it, deletes files left half-written,
 * downloads whatever is missing and normally ends with COMPLETE, RETRY, NO_INTERNET or FAILED.
 * Each download marks its URL in SharedPreferences before copying and clears the mark after, so a
 * cut-off file is found and removed on the next run.
 */
package com.melmemex.followyournose.mainActivity

import android.content.Context
import app.util.ServerSettings
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.melmemex.followyournose.City
import com.melmemex.followyournose.CollectableTokens
import com.melmemex.followyournose.TokensFromJson
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class MainActivityRepositoryImpl(private val context: Context, private val sharedPreferences: SharedPreferences) : MainActivityRepository {
    /**
     * Holds the latest state; it is set only inside the coroutine running on Dispatchers.Main, as
     * setValue needs the main thread.
     */
    private val dataStatus = MutableLiveData<DataState>()
    /**
     * Counts calls with clearData set over the life of this instance; the third such call reports
     * FAILED instead of wiping and downloading again.
     */
    var redownloadAttempts = 0
    val controlFileName = "android_control.json"

    /**
     * Kept so a second call while a run is active returns at once rather than starting a parallel
     * run over the same files.
     */
    private var initialiseAssetJob : Job? = null

    /**
     * Exposes the mutable state as read-only LiveData so observers cannot set it.
     */
    override fun getUpdateState(): LiveData<DataState> {
        return dataStatus
    }

    /**
     * True only when the active network reports Wi-Fi, cellular or Ethernet transport; a missing
     * ConnectivityManager, no active network or null capabilities all give false. It does not test
     * that the network reaches the server.
     */
    fun isInternetAvailable(): Boolean {
        var result = false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        connectivityManager?.let { it ->
            it.getNetworkCapabilities(connectivityManager.activeNetwork)?.apply {
                result = when {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            }
        }
        return result
    }

    override fun initialiseAssets(clearData: Boolean, dataDir: String, sfbDataDir: String, imagesDataDir: String) {

        if(initialiseAssetJob?.isActive == true) return //only allow one job to run at a time

        // Launched on Main so every dataStatus update is a plain value set; each download switches
        // itself to the IO dispatcher.
        initialiseAssetJob = GlobalScope.launch(Dispatchers.Main) {
            if(clearData){

                delay(2500)

                // Example: the first cleared call sets this to 1, the second to 2, the third to 3,
                // which exceeds 2 and stops with FAILED before anything is deleted.
                redownloadAttempts++
                if(redownloadAttempts > 2){
                    dataStatus.value = DataState(DataStatus.FAILED, "")
                    return@launch
                }

                // The control file in dataDir is not deleted here.
                File(sfbDataDir).deleteRecursively()
                File(imagesDataDir).deleteRecursively()
            }

            dataStatus.value = DataState(DataStatus.LOADING, "Checking files")

            ensureDirectoryExists(sfbDataDir)
            ensureDirectoryExists(imagesDataDir)

            val androidControlFile = File(dataDir + "/" + controlFileName)
            // Without a control file there is nothing to list, so being offline with no stored
            // copy ends at once; offline with a stored copy goes on using it.
            if(!androidControlFile.exists() && !isInternetAvailable()){
                //no control file yet and no way to download it
                dataStatus.value = DataState(DataStatus.NO_INTERNET, "")
                return@launch
            }

            if(isInternetAvailable()) {
                // Only a stored nearest_ar_city equal to City.LONDON.value selects the London
                // control file; any other value, including the default, selects the Florence one.
                val controlUrl = "https://storage.googleapis.com/demo-bucket/FLORENCE/" + if (sharedPreferences.getInt("nearest_ar_city", -999) == City.LONDON.value)
                    "android_control/android_control_london.json"
                else
                    "android_control/android_control_florence.json"

                // If the connection fails before the stream opens, the old control file is left
                // untouched; if it fails mid-copy, download deletes the partial file and
                // createTokens below then fails into RETRY.
                download(controlUrl, "$dataDir/$controlFileName")
            }

            // fileNames and imageUrls come from the control file, so the tokens must be rebuilt
            // from it before any file check.
            // A control file that is missing or cut off (its download failed) is fetched again
            // through RETRY.
            try {
                createTokens(dataDir) //the collectible tokens must be created before checking to see if files have changed
            } catch (e: Exception) {
                dataStatus.value = DataState(DataStatus.RETRY, "")
                return@launch
            }

            val collectableTokens = CollectableTokens.getInstance()

            // A URL still marked in SharedPreferences means an earlier download of that file
            // started but never finished, so the possibly partial local copy is deleted and
            // counted missing below. The mark stays until a later download of that URL completes.
            collectableTokens.fileNames.forEach {
                val remoteUrl = "https://storage.googleapis.com/demo-bucket/FLORENCE/$it"

                val previous = sharedPreferences.getString(remoteUrl, "")
                if(previous?.isNotEmpty() == true) {
                    val fileToDelete = File("$sfbDataDir/$it")
                    if (fileToDelete.exists()) {
                        Log.d("sam", "Deleting $it")
                        fileToDelete.delete()
                    }
                }
            }

            // Same cleanup for images under imagesDataDir.
            collectableTokens.imageUrls.forEach {
                val remoteUrl = "https://storage.googleapis.com/demo-bucket/FLORENCE/$it"

                val previous = sharedPreferences.getString(remoteUrl, "")
                if(previous?.isNotEmpty() == true) {
                    val fileToDelete = File("$imagesDataDir/$it")
                    if (fileToDelete.exists()) {
                        Log.d("sam", "Deleting $it")
                        fileToDelete.delete()
                    }
                }
            }

            // These lists drive the downloads; the folders are scanned again afterwards to judge
            // success.
            val fileNotDownloaded = getMissingFiles(sfbDataDir, collectableTokens.fileNames )
            val imagesNotDownloaded = getMissingFiles(imagesDataDir, collectableTokens.imageUrls )

            // With files still needed and no network, nothing can be fetched, so the run stops
            // before any download.
            if((fileNotDownloaded.isNotEmpty() || imagesNotDownloaded.isNotEmpty()) && !isInternetAvailable()){ //if there are files that haven't been downloaded
                dataStatus.value = DataState(DataStatus.NO_INTERNET, "")
                return@launch
            }

            var totalFilesChecked = 0
            // totalFilesChecked only numbers the progress message; with three missing models the
            // messages read 1 of 3, 2 of 3, 3 of 3.
            for (it in fileNotDownloaded) {
                dataStatus.value = DataState(DataStatus.LOADING, "Downloading model " + (totalFilesChecked + 1) + " of " + fileNotDownloaded.size )
                val remoteUrl = "https://storage.googleapis.com/demo-bucket/FLORENCE/$it"
                val destinationFile = "$sfbDataDir/$it"
                // A failed or timed-out download does not stop the loop; its file simply stays
                // missing in the final check.
                download(remoteUrl,  destinationFile)
                totalFilesChecked++
            }

            if(imagesNotDownloaded.isNotEmpty()){
                dataStatus.value = DataState(DataStatus.LOADING, "Downloading images")
                for(it in imagesNotDownloaded){
                    val remoteUrl = "https://storage.googleapis.com/demo-bucket/FLORENCE/$it"
                    val destinationFile = "$imagesDataDir/$it"
                    download(remoteUrl,  destinationFile)
                }
            }

            //if there are files that are still missing
            if(getMissingFiles(sfbDataDir, collectableTokens.fileNames ).isNotEmpty() || getMissingFiles(imagesDataDir, collectableTokens.imageUrls ).isNotEmpty()){
                // COMPLETE is reported only when every listed model and image is present with
                // nonzero length.
                dataStatus.value = DataState(DataStatus.RETRY, "")
            }else{
                dataStatus.value = DataState(DataStatus.COMPLETE, "")
            }

        }
    }

    /**
     * Throws when the control file is missing or cannot be parsed, which initialiseAssets turns
     * into RETRY. Existing tokens are removed before the parsed ones are added, so the singleton
     * reflects only this control file, and saved preferences are loaded last, once every token
     * exists.
     */
    private fun createTokens(fileDirectory: String) {
        val jsonFileStream = FileInputStream(File(fileDirectory + "/" + controlFileName))
        val reader = JsonReader(InputStreamReader(jsonFileStream))
        val tokensFromJson = GsonBuilder().create().fromJson<TokensFromJson>(reader, TokensFromJson::class.java)
        reader.close()

        val aBTokens = CollectableTokens.getInstance()
        aBTokens.removeTokens()
        for (tokenEntity in tokensFromJson.tokenEntities) {
            aBTokens.addToken(tokenEntity.clue, tokenEntity.geofenceRadius, tokenEntity.description1, tokenEntity.description2,
                tokenEntity.description3, tokenEntity.latitude, tokenEntity.longitude, tokenEntity.locationName, tokenEntity.id, tokenEntity.thumbnail, tokenEntity.thumbnailDisabled, tokenEntity.fileNames, tokenEntity.title, tokenEntity.dripFileName,
                tokenEntity.displayName, tokenEntity.inclinationX, tokenEntity.inclinationY, tokenEntity.inclinationZ, tokenEntity.height, tokenEntity.baseFileName, false, tokenEntity.scale
            )
        }

        CollectableTokens.getInstance().loadSharedPreferences(context)
    }

    private fun ensureDirectoryExists(path: String){
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * Names are matched by file name anywhere under the directory, and zero-length files do not
     * count. Example: wanting a.sfb and b.sfb where a.sfb exists with 0 bytes returns both. The
     * lazy sequence is walked again for every wanted name.
     */
    private fun getMissingFiles(directory: String, desiredFileNameList: List<String>): List<String> {
        val currentFiles = File(directory)
                .walkTopDown()
                .filter {
                    it.length() > 0
                }
                .map {
                    it.name
                }
        val missingFiles = mutableListOf<String>()
        for(desiredFileName in desiredFileNameList){
            if (currentFiles.none { it ==  desiredFileName  }){
                missingFiles.add(desiredFileName)
            }
        }
        return missingFiles
    }


    /**
     * Gives up after 90 seconds; neither a timeout nor an IOException reaches the caller, which
     * must check the file itself.
     */
    suspend fun download(downloadUrl: String, destinationFile: String){

        withContext(Dispatchers.IO) {
            coroutineScope {
                withTimeoutOrNull(90000) { //timeout
                    try {

                        val url = URL(ServerSettings.url(downloadUrl))
                        url.openStream().use { input ->
                            FileOutputStream(File(destinationFile)).use { output ->
                                //these few lines set the data to re download if this string is not removed due to download hanging or failing

                                sharedPreferences.edit().putString(downloadUrl, downloadUrl).commit() //put string has to come first

                                // Because commit writes synchronously, the mark above is already
                                // on disk before these bytes are copied, so it survives even if
                                // the process dies mid-copy.
                                input.copyTo(output) //this is where download happens

                                // Cleared only after copyTo returns, so any failure before this
                                // point leaves the URL marked.
                                sharedPreferences.edit().remove(downloadUrl).commit()
                                //delete string, this download is done
                            }
                        }
                    } catch (e: IOException) {
                        //this is expected to happen if there's no internet connection
                        // A file cut off part way (its URL is still marked) is removed, so the file
                        // check counts it missing.
                        sharedPreferences.contains(downloadUrl) && File(destinationFile).delete()
                    }
                }
            }
        }
    }

    /**
     * LOADING carries a progress message; the other states are sent with an empty message.
     */
    enum class DataStatus{
        LOADING, RETRY, FAILED, NO_INTERNET, COMPLETE
    }

    data class DataState(val status: DataStatus, val message: String)
}
