package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import i.d.b.b.n.d

internal object GetMessagesPaginatedFailureListener : d {
    /**
     * The failure is only logged; noMoreMessages and messagesQuery stay as they were.
     */
    override fun onFailure(exception: Exception) {
        Log.d("avery", "fetchMessages onFailure: ")
    }

}
