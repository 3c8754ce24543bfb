/*
 * Writes a debug log line when removing a store-enrolled notification succeeds. Nothing else
 * reacts to it.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

internal object RemoveStoreEnrolledSuccessListener : OnSuccessListener<Void> {
  override fun onSuccess(p0: Void?) {
    Log.d("shopper", "Success: removeStoreEnrolledNotification")
  }
}
