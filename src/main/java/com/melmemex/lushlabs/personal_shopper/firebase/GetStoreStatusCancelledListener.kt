package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnCanceledListener as b

internal class GetStoreStatusCancelledListener(private val listener: FirebaseUtil.GetStoreOnlineStatusListener) : b {
    /**
     * Cancellation goes through the same failure callback as an error.
     */
    override fun onCanceled() {
        listener.storeStatusOnFailure()
        Log.d("avery", "getStoreStatus Cancelled")
    }

}
