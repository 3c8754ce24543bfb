/*
 * Handles a failed display name update. It logs the exception message to Crashlytics and the debug
 * log, then calls updateDisplayNameOnFailure on the listener.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.melmemex.lushlabs.logging.CrashlyticsLogging

class UpdateDisplayNameFailureListener(private val listener: FirebaseUtil.UpdateDisplayNameListener) :
  OnFailureListener {
  override fun onFailure(e: Exception) {
    CrashlyticsLogging.log(
      "FirebaseUtil, updateDisplayName, addOnFailureListener. Message: ${e.message ?: ""}"
    )
    Log.d("shopper", "Failure: Store update on backend: ${e.message}")
    listener.updateDisplayNameOnFailure()
  }
}
