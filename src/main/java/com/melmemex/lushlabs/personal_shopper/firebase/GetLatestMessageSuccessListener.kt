package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener as e
import com.google.firebase.firestore.QuerySnapshot as y_2

internal object GetLatestMessageSuccessListener : e<y_2> {

    override fun onSuccess(snapshot: y_2?) {
        // A null snapshot is only logged. Messages go on in snapshot order, not reversed as in the
        // paginated path.
        if (snapshot != null) {
            val messages = snapshot.toObjects(MessageModel::class.java)
            Log.d("avery", "Add latest message for processing.")
            NewMessagesProcessor.addNewMessages(messages)
        } else {
            Log.d("avery", "Current data: null")
        }
    }

}
