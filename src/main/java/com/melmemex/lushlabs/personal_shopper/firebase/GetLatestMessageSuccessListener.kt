/*
 * Maps the latest-message query result to MessageModel objects and queues them with
 * NewMessagesProcessor in the order the query returned. A null snapshot is only logged.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot

internal object GetLatestMessageSuccessListener : OnSuccessListener<QuerySnapshot> {

    override fun onSuccess(snapshot: QuerySnapshot?) {
        if (snapshot != null) {
            val messages = snapshot.toObjects(MessageModel::class.java)
            Log.d("avery", "Add latest message for processing.")
            NewMessagesProcessor.addNewMessages(messages)
        } else {
            Log.d("avery", "Current data: null")
        }
    }

}
