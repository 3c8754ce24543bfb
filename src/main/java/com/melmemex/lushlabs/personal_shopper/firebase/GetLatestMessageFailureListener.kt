/*
 * Singleton failure handler for the latest-message fetch; it logs a fixed debug line and ignores
 * the exception.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

internal object GetLatestMessageFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.d("avery", "getLatestMessage onFailure: ")
    }

}
