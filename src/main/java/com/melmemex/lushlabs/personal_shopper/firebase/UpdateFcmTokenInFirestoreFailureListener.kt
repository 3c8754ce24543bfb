/*
 * Handles a failed write of the FCM token to Firestore. It records the exception message in
 * Crashlytics, writes a debug line, then calls onFailure on the listener.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.melmemex.lushlabs.logging.CrashlyticsLogging

internal class UpdateFcmTokenInFirestoreFailureListener(
  private val listener: FirebaseUtil.UpdateFcmTokenListener
) : OnFailureListener {

  override fun onFailure(e: Exception) {
    CrashlyticsLogging.log(
      "FirebaseUtil, updateFcmTokenInFirestore, addOnFailureListener. Message: ${e.message ?: ""}"
    )
    Log.d("shopper", "Failure: updateFcmToken")
    listener.onFailure()
  }
}
