/*
 * Handles a failed fetch of all stores by logging the exception message to Crashlytics, empty if
 * absent, then calling the listener's onFailure without any detail.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.melmemex.lushlabs.logging.CrashlyticsLogging
import com.google.android.gms.tasks.OnFailureListener

internal class GetAllStoreInfoFailureListener(private val listener: FirebaseUtil.GetAllStoreInfoListener) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        CrashlyticsLogging.log("FirebaseUtil, getAllStoreInfo: Message ${exception.message.orEmpty()}")
        listener.onFailure()
    }

}
