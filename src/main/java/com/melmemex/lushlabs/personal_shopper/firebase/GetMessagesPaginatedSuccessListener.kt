/*
 * Processes one page of a user's chat history, which is ordered by timestamp from newest to
 * oldest, and sets up the next page. Messages are queued oldest first, and the page's last
 * document becomes the cursor of FirebaseUtil.messagesQuery. An empty page sets
 * FirebaseUtil.noMoreMessages instead.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

internal class GetMessagesPaginatedSuccessListener(
        private val user: FirebaseUser
) : OnSuccessListener<QuerySnapshot> {

    override fun onSuccess(snapshot: QuerySnapshot?) {
        if (snapshot != null) {
            val messages = snapshot.toObjects(MessageModel::class.java)
            messages as ArrayList<MessageModel>

            Log.d("avery", "Add messages for processing. Size: ${messages.size}")
            // Reversed so the processor receives this page oldest first.
            NewMessagesProcessor.addNewMessages(messages.reversed())

            Log.d("avery", "Snapshot size: ${snapshot.size()}")
            if (snapshot.size() > 0) {
                // The last and oldest document is the cursor; startAfter excludes it, so no
                // message repeats across pages.
                val document = snapshot.documents[snapshot.size() - 1]
                // Rebuilt from the user's chat path for every page rather than reusing the
                // previous query; the next page is the 20 messages after the cursor.
                val nextQuery = FirebaseUtil.db.collection("users/${user.uid}/chat").orderBy("timestamp", Query.Direction.DESCENDING)
                    .startAfter(document).limit(20L)
                FirebaseUtil.messagesQuery = nextQuery
            } else {
                Log.d("avery", "Snapshot is empty")
                // This is set only on an empty page, so a final page of fewer than 20 messages
                // still leads to one more, empty, fetch before paging stops.
                FirebaseUtil.noMoreMessages = true
            }

        } else {
            Log.d("avery", "Current data: null")
        }
    }

}
