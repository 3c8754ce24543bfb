package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

/**
 * Called on every snapshot event of the chat messages, errors included, and fetches the
 * latest message.
 */
internal object ChatMessagesEventListener :
  EventListener<QuerySnapshot> {
  /**
   * Snapshot and error are both ignored; every event, failures included, just refetches the latest
   * message.
   */
  override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
    Log.d("shopper", "listenToChatMessages: New Messages")
    FirebaseUtil.getLatestMessage()
  }
}
