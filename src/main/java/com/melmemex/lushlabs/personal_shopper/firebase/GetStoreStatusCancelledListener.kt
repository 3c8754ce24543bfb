package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import i.d.b.b.n.b

internal class GetStoreStatusCancelledListener(private val listener: FirebaseUtil.GetStoreOnlineStatusListener) : b {
    /**
     * Cancellation goes through the same failure callback as an error.
     */
    override fun onCanceled() {
        listener.storeStatusOnFailure()
        Log.d("avery", "getStoreStatus Cancelled")
    }

}
