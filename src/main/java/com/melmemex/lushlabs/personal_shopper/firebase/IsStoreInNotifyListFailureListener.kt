/*
 * Handles a failed store-in-notify-list lookup. It records the exception message in Crashlytics
 * and in the debug log, then answers the listener with false.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.melmemex.lushlabs.logging.CrashlyticsLogging

internal class IsStoreInNotifyListFailureListener(
  private val listener: FirebaseUtil.IsStoreInNotifyListListener
) : OnFailureListener {
  override fun onFailure(e: Exception) {
    CrashlyticsLogging.log(
      "FirebaseUtil, isStoreInNotifyList, onFailureListener. Message: ${e.message ?: ""}"
    )
    Log.d("shopper", "isStoreInNotifyList Failure: ${e.message}")
    listener.handleResult(false)
  }
}
