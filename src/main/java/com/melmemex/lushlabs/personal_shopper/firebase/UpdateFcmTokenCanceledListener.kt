/*
 * Reports a canceled FCM token request as onFailure with a null message, because a cancellation
 * has no exception to describe.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnCanceledListener

internal class UpdateFcmTokenCanceledListener(
  private val listener: FirebaseUtil.GetFcmTokenListener
) : OnCanceledListener {

  override fun onCanceled() {
    Log.d("shopper", "getFcmToken: onCancelled")
    listener.onFailure(null)
  }
}
