/*
 * Reports a cancelled personal-shopper fetch to the listener, passing back the stored id so the
 * caller can tell which request ended.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.google.android.gms.tasks.OnCanceledListener

internal class GetPersonalShopperCancelledListener(
        private val listener: FirebaseUtil.GetPersonalShopperListener,
        private val id: String
) : OnCanceledListener {
    override fun onCanceled() {
        listener.onCancelled(id)
    }

}
