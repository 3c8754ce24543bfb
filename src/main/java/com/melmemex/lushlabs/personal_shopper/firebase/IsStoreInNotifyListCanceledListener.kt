/*
 * Reports a canceled store-in-notify-list lookup to the listener as false, so a cancellation still
 * gives an answer instead of none.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnCanceledListener

internal class IsStoreInNotifyListCanceledListener(
  private val listener: FirebaseUtil.IsStoreInNotifyListListener
) : OnCanceledListener {
  override fun onCanceled() {
    Log.d("shopper", "isStoreInNotifyList Cancelled")
    listener.handleResult(false)
  }
}
