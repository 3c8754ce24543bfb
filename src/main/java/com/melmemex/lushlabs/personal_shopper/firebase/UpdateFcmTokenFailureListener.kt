/*
 * Passes a failed FCM token request on to the listener as onFailure with the exception message,
 * which may be null.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

internal class UpdateFcmTokenFailureListener(
  private val listener: FirebaseUtil.GetFcmTokenListener
) : OnFailureListener {

  override fun onFailure(e: Exception) {
    Log.d("shopper", "getFcmToken: onFailure")
    listener.onFailure(e.message)
  }
}
