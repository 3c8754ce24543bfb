/*
 * Writes a debug log line for a completed FCM token write, then calls the listener's onSuccess.
 * The Void result carries nothing.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

internal class UpdateFcmTokenInFirestoreSuccessListener(
  private val listener: FirebaseUtil.UpdateFcmTokenListener
) : OnSuccessListener<Void> {

  override fun onSuccess(p0: Void?) {
    Log.d("shopper", "Success: updateFcmToken")
    listener.onSuccess()
  }
}
