/*
 * Reads a store document and reports only its online flag to the listener; a document that does
 * not yield a Store is reported as a failure.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.gson.Gson
import com.melmemex.lushlabs.personal_shopper.data.Store
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot

internal class GetStoreStatusSuccessListener(private val listener: FirebaseUtil.GetStoreOnlineStatusListener) : OnSuccessListener<DocumentSnapshot> {
    override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
        Log.d("avery", "getStoreStatus")
        // Round-trips the field map through Gson JSON; a missing document has null data, which
        // becomes JSON null and parses back to a null store.
        val store = Gson().fromJson(Gson().toJson(documentSnapshot!!.data), Store::class.java)
        if (store != null) {
            listener.storeStatusOnSuccess(store.online)
        } else {
            listener.storeStatusOnFailure()
        }
    }

}
