/*
 * Receives an instance ID result and does nothing with it, not even reading the token.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult

internal object UpdateFcmTokenSuccessListener : OnSuccessListener<InstanceIdResult> {

  override fun onSuccess(result: InstanceIdResult?) {
  }
}
