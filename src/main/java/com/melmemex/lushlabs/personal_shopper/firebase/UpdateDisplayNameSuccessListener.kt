/*
 * Forwards a successful display name update to updateDisplayNameOnSuccess and discards the empty
 * Void result.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.google.android.gms.tasks.OnSuccessListener

class UpdateDisplayNameSuccessListener(
  private val listener: FirebaseUtil.UpdateDisplayNameListener
) : OnSuccessListener<Void> {

  override fun onSuccess(p0: Void?) {
    listener.updateDisplayNameOnSuccess()
  }
}
