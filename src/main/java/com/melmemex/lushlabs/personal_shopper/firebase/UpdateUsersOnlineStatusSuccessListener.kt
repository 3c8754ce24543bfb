/*
 * Ignores a successful online status update, since its Void result holds nothing to read.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.google.android.gms.tasks.OnSuccessListener

internal object UpdateUsersOnlineStatusSuccessListener : OnSuccessListener<Void> {
  override fun onSuccess(p0: Void?) {
  }
}
