/*
 * Reports a failed personal-shopper fetch to the listener's onFailure with the stored request id
 * first, and only then logs the exception message to Crashlytics.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.melmemex.lushlabs.logging.CrashlyticsLogging
import com.google.android.gms.tasks.OnFailureListener

internal class GetPersonalShopperFailureListener(
        private val listener: FirebaseUtil.GetPersonalShopperListener,
        private val id: String
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        listener.onFailure(id)
        CrashlyticsLogging.log("FirebaseUtil, getPersonalShopper onFailureListener: Message ${exception.message.orEmpty()}")
    }
}
