package com.melmemex.lushlabs.personal_shopper.firebase

import com.google.firebase.Timestamp

/**
 * Defaults for every field give a no-argument constructor, which Firestore needs when it maps
 * documents back to this class.
 */
data class MessageModel(
        val timestamp: Timestamp = Timestamp.now(),
        val user: String = "No user ID",
        val type: String = "No Type",
        val data: String = "No data"
)
