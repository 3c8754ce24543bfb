/*
 * Handles a failed store-status fetch by calling storeStatusOnFailure first, then logging the
 * exception message to Crashlytics, empty when absent, and the raw message to the debug log.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.melmemex.lushlabs.logging.CrashlyticsLogging
import com.google.android.gms.tasks.OnFailureListener

internal class GetStoreStatusFailureListener(private val listener: FirebaseUtil.GetStoreOnlineStatusListener) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        listener.storeStatusOnFailure()
        CrashlyticsLogging.log("FirebaseUtil, getStoreStatus onFailureListener: Message ${exception.message.orEmpty()}")
        Log.d("avery", "getStoreStatus Failure: ${exception.message}")
    }

}
