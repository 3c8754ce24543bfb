/*
 * Takes the FCM token from a completed instance ID task and, when it is present, stores it through
 * FirebaseUtil.updateFcmTokenInFirestore. The outcome of that write is passed on to the
 * GetFcmTokenListener.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult

internal class UpdateFcmTokenCompleteListener(
  private val listener: FirebaseUtil.GetFcmTokenListener
) : OnCompleteListener<InstanceIdResult> {

  override fun onComplete(task: Task<InstanceIdResult>) {
    if (!task.isSuccessful) {
      Log.w("shopper", "getInstanceId failed", task.exception)
      // An unsuccessful task is only logged here, and this listener makes no callback for it.
      return
    }

    val token = task.result?.token
    // A null token fails at once, without any Firestore write.
    if (token == null) {
      listener.onFailure("Token was null")
    } else {
      Log.d("shopper", "FCM Token received")

      FirebaseUtil.updateFcmTokenInFirestore(
        token,
        object : FirebaseUtil.UpdateFcmTokenListener {
          override fun onSuccess() {
            listener.onSuccess()
          }

          override fun onFailure() {
            listener.onFailure("Updating token in Firestore failed.")
          }
        }
      )
    }
  }
}
