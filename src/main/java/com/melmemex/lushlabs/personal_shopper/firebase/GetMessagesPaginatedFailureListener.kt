/*
 * Singleton failure handler for the paginated message fetch; it logs a fixed debug line and
 * discards the exception.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

internal object GetMessagesPaginatedFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.d("avery", "fetchMessages onFailure: ")
    }

}
