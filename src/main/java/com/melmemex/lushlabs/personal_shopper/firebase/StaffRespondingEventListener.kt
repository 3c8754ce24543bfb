/*
 * Mirrors the staff_responding flag of a watched document into FirebaseUtil.staffResponding.
 * Listen errors and missing documents are logged to Crashlytics and leave the LiveData unchanged.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.melmemex.lushlabs.logging.CrashlyticsLogging

internal object StaffRespondingEventListener : EventListener<DocumentSnapshot> {
  override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
    if (error != null) {
      CrashlyticsLogging.log(
        "FirebaseUtil, startListeningStaffResponding, Listen failed. Message: ${error.message ?: ""}"
      )
      return
    }

    if (snapshot != null && snapshot.exists()) {
      // A missing field gives null here, and a null leaves the previous value in place.
      val respond = snapshot.data?.get("staff_responding") as Boolean?
      if (respond != null) {
        FirebaseUtil.staffResponding.value = respond
      }
    } else {
      CrashlyticsLogging.log(
        "FirebaseUtil, startListeningStaffResponding, snapshot null or doesn't exist"
      )
    }
  }
}
