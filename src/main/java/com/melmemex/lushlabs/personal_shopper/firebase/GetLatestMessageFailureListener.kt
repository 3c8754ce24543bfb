package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import i.d.b.b.n.d

internal object GetLatestMessageFailureListener : d {
    /**
     * Nothing is notified and the exception text is not logged.
     */
    override fun onFailure(exception: Exception) {
        Log.d("avery", "getLatestMessage onFailure: ")
    }

}
