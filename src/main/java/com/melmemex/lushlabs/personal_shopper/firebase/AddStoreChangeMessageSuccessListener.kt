/*
 * Passes a successful store-change chat message write on to the listener's onSuccess and ignores
 * the empty Void result.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.google.android.gms.tasks.OnSuccessListener

internal class AddStoreChangeMessageSuccessListener(
        private val listener: FirebaseUtil.UpdateUsersStoreListener
) : OnSuccessListener<Void> {

    override fun onSuccess(result: Void?) {
        listener.onSuccess()
    }

}
