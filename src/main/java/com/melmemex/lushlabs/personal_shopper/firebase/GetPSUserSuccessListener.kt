/*
 * Converts a fetched user document to a User and reports it through getUserOnSuccess. A document
 * that maps to null, such as one that does not exist, is logged and reported through
 * getUserOnFailure; a null snapshot throws.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.melmemex.lushlabs.logging.CrashlyticsLogging
import com.melmemex.lushlabs.personal_shopper.data.User
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot

internal class GetPSUserSuccessListener(private val listener: FirebaseUtil.GetUserListener) : OnSuccessListener<DocumentSnapshot> {
    override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
        val user = documentSnapshot!!.toObject(User::class.java)
        if (user != null) {
            listener.getUserOnSuccess(user)
        } else {
            CrashlyticsLogging.log("FirebaseUtil, getUserDisplayName, addOnSuccessListener. Message: User was null.")
            listener.getUserOnFailure()
        }
    }

}
