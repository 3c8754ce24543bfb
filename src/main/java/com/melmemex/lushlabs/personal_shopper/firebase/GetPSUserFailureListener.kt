/*
 * Handles a failed user-document fetch by logging the exception message to Crashlytics, empty when
 * absent, then calling getUserOnFailure on the listener without the error.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.melmemex.lushlabs.logging.CrashlyticsLogging
import com.google.android.gms.tasks.OnFailureListener

internal class GetPSUserFailureListener(private val listener: FirebaseUtil.GetUserListener) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        CrashlyticsLogging.log("FirebaseUtil, getUserDisplayName, addOnFailureListener. Message: ${exception.message.orEmpty()}")
        listener.getUserOnFailure()
    }

}
