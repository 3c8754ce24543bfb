/*
 * Reads the notify_when_enrolled array from a fetched document and tells the listener whether it
 * contains storeId. If the field is missing or the array is empty, typicalFailureAction answers
 * false instead.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot

/**
 * I'm expecting this to return a boolean to the listener.
 */
internal class IsStoreInNotifyListSuccessListener(
  private val listener: FirebaseUtil.IsStoreInNotifyListListener,
  private val storeId: Int
) : OnSuccessListener<DocumentSnapshot> {

  override fun onSuccess(documentSnapshot: DocumentSnapshot) {
    Log.d("shopper", "isStoreInNotifyList: Success")
    val notifyList = documentSnapshot.get("notify_when_enrolled")
      ?: return typicalFailureAction { Log.d("shopper", "notifyList is null") }

    val listOfStores = notifyList as List<Number>
    if (listOfStores.isEmpty()) {
      return typicalFailureAction { Log.d("shopper", "notifyList is empty: ") }
    }

    // Firestore returns whole numbers as Long, so storeId is widened first. A boxed Int 7 never
    // equals a Long 7, so without widening nothing would match.
    val included = listOfStores.contains(storeId.toLong())
    Log.d("shopper", "Does it contain store: $included")
    listener.handleResult(included)
    // These ids are logged only after the listener has already been answered.
    listOfStores.forEach {
      Log.d("shopper", it.toLong().toString())
    }
  }

  private fun typicalFailureAction(block: () -> Unit) {
    block.invoke()
    listener.handleResult(false)
  }
}
