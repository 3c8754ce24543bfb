package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener as d

internal object GetMessagesPaginatedFailureListener : d {
    /**
     * The failure is only logged; noMoreMessages and messagesQuery stay as they were.
     */
    override fun onFailure(exception: Exception) {
        Log.d("avery", "fetchMessages onFailure: ")
    }

}
