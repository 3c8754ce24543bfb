/*
 * Records a failed chat message send in Crashlytics, using an empty string when the exception has
 * no message.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.google.android.gms.tasks.OnFailureListener
import com.melmemex.lushlabs.logging.CrashlyticsLogging

internal object SendChatMessageFailureListener : OnFailureListener {
  override fun onFailure(e: Exception) {
    CrashlyticsLogging.log(
      "FirebaseUtil, sendChatMessage, onFailureListener. Message: ${e.message ?: ""}"
    )
  }
}
