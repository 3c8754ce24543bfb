/*
 * Logs a failed removal of a store-enrolled notification to Crashlytics and the debug log. No
 * callback is made, so the failure is only recorded.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.melmemex.lushlabs.logging.CrashlyticsLogging

internal object RemoveStoreEnrolledFailureListener : OnFailureListener {
  override fun onFailure(e: Exception) {
    CrashlyticsLogging.log(
      "FirebaseUtil, removeStoreEnrolledNotification, onFailureListener. Message: ${e.message ?: ""}"
    )

    Log.d("shopper", "Failure: removeStoreEnrolledNotification: ${e.message}")
  }
}
