/*
 * A shared failure callback that sends the exception message to CrashlyticsLogging.log, prefixed
 * with the place the failure came from.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.google.android.gms.tasks.OnFailureListener
import com.melmemex.lushlabs.logging.CrashlyticsLogging

object UpdateUsersOnlineStatusFailureListener : OnFailureListener {

    override fun onFailure(e: java.lang.Exception) {
        CrashlyticsLogging.log(buildString {
            append("FirebaseUtil, updateUsersOnlineStatus, addOnFailureListener. Message: ")
            // A null message logs the prefix alone.
            append(e.message ?: "")
        })
    }
}
