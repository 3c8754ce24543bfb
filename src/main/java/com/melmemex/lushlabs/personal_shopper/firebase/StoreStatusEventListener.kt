/*
 * Copies the online field of a watched store document into FirebaseUtil.storeOnlineStatus. A
 * listen error ends handling early, and a missing document is only logged to Crashlytics.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.melmemex.lushlabs.logging.CrashlyticsLogging

internal object StoreStatusEventListener : EventListener<DocumentSnapshot> {
  override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
    if (error != null) {
      CrashlyticsLogging.log(
        "FirebaseUtil, startListeningForStoreStatus, Listen failed. Message: ${error.message ?: ""}"
      )
      return
    }

    if (snapshot != null && snapshot.exists()) {
      // Unlike the staff_responding listener, this cast expects the online field to be present and
      // to be a Boolean.
      val status = snapshot.data?.get("online") as Boolean
      FirebaseUtil.storeOnlineStatus.value = status
    } else {
      CrashlyticsLogging.log("FirebaseUtil, startListeningForStoreStatus, snapshot null or doesn't exist")
    }
  }
}
