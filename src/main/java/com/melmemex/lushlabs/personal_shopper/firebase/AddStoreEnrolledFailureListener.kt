/*
 * Singleton failure handler for the store-enrolled notification write. It logs the exception
 * message to Crashlytics and to the debug log, and notifies no listener.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.melmemex.lushlabs.logging.CrashlyticsLogging
import com.google.android.gms.tasks.OnFailureListener

internal object AddStoreEnrolledFailureListener : OnFailureListener {

    override fun onFailure(exception: Exception) {
        CrashlyticsLogging.log("FirebaseUtil, addStoreEnrolledNotification: Message ${exception.message.orEmpty()}")
        Log.d("avery", "Failure: addStoreEnrolledNotification: ${exception.message}")
    }

}
