/*
 * Treats a cancelled store-status fetch as a failure: it calls storeStatusOnFailure on the
 * listener, then writes a debug log line.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnCanceledListener

internal class GetStoreStatusCancelledListener(private val listener: FirebaseUtil.GetStoreOnlineStatusListener) : OnCanceledListener {
    override fun onCanceled() {
        listener.storeStatusOnFailure()
        Log.d("avery", "getStoreStatus Cancelled")
    }

}
