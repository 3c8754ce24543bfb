/*
 * Turns the outcome of an anonymous sign-in task into exactly one onSuccess or onFailure call. It
 * counts as success only when the task succeeded and a current user exists.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.melmemex.lushlabs.logging.CrashlyticsLogging

internal class SignInAnonymouslyCompleteListener(
  private val auth: FirebaseAuth,
  private val listener: FirebaseUtil.SignInAnonListener
) : OnCompleteListener<AuthResult> {
  override fun onComplete(task: Task<AuthResult>) {
    if (task.isSuccessful) {
      if (auth.currentUser != null) {
        Log.d("shopper", "uid: ${auth.currentUser?.uid}")
        listener.onSuccess()
        return
      }
    } else {
      CrashlyticsLogging.log(
        "FirebaseUtil, signInAnonymously, task unsuccessful. Message: ${task.exception?.message ?: ""}"
      )
    }
    // Reached both when the task fails and when it succeeds without a current user. Only the task
    // failure is logged.
    listener.onFailure()
  }
}
