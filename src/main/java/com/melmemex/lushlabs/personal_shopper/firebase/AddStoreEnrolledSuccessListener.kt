/*
 * Singleton success handler for the store-enrolled notification write; it only writes a debug log
 * line.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener

internal object AddStoreEnrolledSuccessListener : OnSuccessListener<Void> {

    override fun onSuccess(voidResult: Void?) {
        Log.d("avery", "Success: addStoreEnrolledNotification")
    }

}
