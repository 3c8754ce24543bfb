/*
 * Reads the store name from a fetched document and attaches StoreStatusEventListener to
 * stores/<store>. Later online changes of that store then reach the LiveData.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.melmemex.lushlabs.logging.CrashlyticsLogging

internal object StoreStatusSuccessListener : OnSuccessListener<DocumentSnapshot> {
  override fun onSuccess(doc: DocumentSnapshot?) {
    if (doc != null) {
      val store = doc.get("store") as String

      // Next we add a listener to that store, for if the online status changes.
      val docRef = FirebaseUtil.db.document("stores/$store")
      // The registration is kept in FirebaseUtil.storeOnlineStatusListener, which is the handle
      // needed to stop these updates.
      FirebaseUtil.storeOnlineStatusListener = docRef.addSnapshotListener(
        StoreStatusEventListener
      )
    } else {
      CrashlyticsLogging.log("FirebaseUtil, startListeningForStoreStatus, document is null.}")
    }
  }
}
