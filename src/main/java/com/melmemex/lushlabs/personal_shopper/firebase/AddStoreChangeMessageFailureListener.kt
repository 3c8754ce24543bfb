/*
 * Logs a failed store-change chat message write to Crashlytics, using an empty string when the
 * exception has no message, then calls the listener's onUpdateFailure without passing on the
 * error.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.melmemex.lushlabs.logging.CrashlyticsLogging
import com.google.android.gms.tasks.OnFailureListener

internal class AddStoreChangeMessageFailureListener(
        private val listener: FirebaseUtil.UpdateUsersStoreListener
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        CrashlyticsLogging.log("FirebaseUtil, addStoreChangeMessageToChatLog, onFailureListener. Message: " + exception.message.orEmpty())
        listener.onUpdateFailure()
    }

}
