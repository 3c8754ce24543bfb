/*
 * A single timestamped message. Because every field has a default, the class also gets a
 * no-argument constructor.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import com.google.firebase.Timestamp

data class MessageModel(
        var timestamp: Timestamp = Timestamp.now(),
        var user: String = "No user ID",
        var type: String = "No Type",
        var data: String = "No data"
)
