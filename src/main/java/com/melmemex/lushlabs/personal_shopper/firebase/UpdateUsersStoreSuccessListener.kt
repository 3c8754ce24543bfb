package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentSnapshot
import com.melmemex.lushlabs.logging.CrashlyticsLogging

class UpdateUsersStoreSuccessListener constructor(
        private val storeId: String,
        private val listener: FirebaseUtil.UpdateUsersStoreListener,
        private val user: FirebaseUser
) : OnSuccessListener<DocumentSnapshot> {

    override fun onSuccess(snapshot: DocumentSnapshot) {

        // A missing field, or one of another type, reads as empty.
        val oldStore = snapshot.get("store") as? String ?: ""

        // An empty stored value updates nothing and is reported as a failure.
        if (oldStore.isNotEmpty()) {
            // If the store is unchanged, there is no backend write and success is reported
            // straight away.
            if (oldStore == storeId) {
                listener.onSuccess()
            } else {
                // User changed their store
                val userDocument = FirebaseUtil.db.document("users/${user.uid}")
                // On success, the chat-log helper takes over the listener, so onSuccess is not
                // called here. Both callbacks run on the main thread.
                userDocument.update("store", storeId)
                        .addOnSuccessListener(TaskExecutors.MAIN_THREAD, OnSuccessListener<Void> {
                            // Add message to chat log to say the user changed their store
                            FirebaseUtil.addStoreChangeMessageToChatLog(storeId, listener)
                        }).addOnFailureListener(TaskExecutors.MAIN_THREAD, OnFailureListener {
                            CrashlyticsLogging.log(buildString {
                                append("FirebaseUtil, updateUsersStore, addOnFailureListener. Message: ")
                                append(it.message ?: "")
                            })
                            Log.d("dana", "Failure: Store update on backend: ${it.message}")
                            // The store field keeps its old value, so callers must not assume the
                            // change was applied.
                            listener.onUpdateFailure()
                        })
            }
        } else {
            listener.onUpdateFailure()
        }

    }

}
