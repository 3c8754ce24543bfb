package com.melmemex.lushlabs.personal_shopper.firebase

import androidx.lifecycle.MutableLiveData

/**
 * Creates the LiveData that holds the store's online status.
 */
internal object StoreOnlineStatusLiveDataFactory : (() -> MutableLiveData<Boolean>) {
  /**
   * Each call yields a new LiveData holding no value yet.
   */
  override fun invoke() = MutableLiveData<Boolean>()
}
