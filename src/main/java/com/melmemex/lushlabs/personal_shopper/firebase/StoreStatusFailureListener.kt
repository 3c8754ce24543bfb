/*
 * Records a failed startListeningForStoreStatus step in Crashlytics with the exception message, or
 * a blank message when the exception has none.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.google.android.gms.tasks.OnFailureListener
import com.melmemex.lushlabs.logging.CrashlyticsLogging

internal object StoreStatusFailureListener : OnFailureListener {
  override fun onFailure(e: Exception) {
    CrashlyticsLogging.log(
      "FirebaseUtil, startListeningForStoreStatus, addOnFailureListener. Message: ${e.message ?: ""}"
    )
  }
}
