/*
 * Converts a fetched personal-shopper document and reports it together with the stored id. A
 * document that maps to null, such as a missing one, goes to onFailure with the same id, so a
 * missing record and a failed fetch reach the caller the same way.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.melmemex.lushlabs.personal_shopper.data.PersonalShopper
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot

internal class GetPersonalShopperSuccessListener(
        private val listener: FirebaseUtil.GetPersonalShopperListener,
        private val id: String
) : OnSuccessListener<DocumentSnapshot> {
    override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
        val personalShopper = documentSnapshot!!.toObject(PersonalShopper::class.java)
        if (personalShopper != null) {
            listener.onSuccess(id, personalShopper)
        } else {
            listener.onFailure(id)
        }
    }
}
