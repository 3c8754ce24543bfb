/*
 * Builds three asset folder paths under the app's private data directory and passes them to the
 * repository, whose updateState is exposed unchanged as dataStatus. Loading starts in init when
 * the model is created, and initialiseAssets can be called again to restart it.
 */
package com.melmemex.followyournose.mainActivity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import java.io.File

class MainActivityViewModel(application: Application, private val repository: MainActivityRepository): AndroidViewModel(application) {
    val dataStatus: LiveData<MainActivityRepositoryImpl.DataState> = repository.updateState

    private fun getDataDir(): String {
        return this.getApplication<Application>().applicationInfo.dataDir
    }

    private fun getSfbDataDir(): String {
        return this.getApplication<Application>().applicationInfo.dataDir + File.separator + "sfb"
    }

    private fun getImagesDataDir(): String {
        return this.getApplication<Application>().applicationInfo.dataDir + File.separator + "images"
    }

    fun initialiseAssets(cancel: Boolean = false) {
        repository.initialiseAssets(cancel, getDataDir(), getSfbDataDir(), getImagesDataDir())
    }

    /**
     * Kotlin runs initializers in declaration order, so dataStatus is already set when the first
     * load starts.
     */
    init {
        initialiseAssets()
    }
}
