/*
 * Holds a Firestore user whose display_name field maps to displayName, which defaults to empty.
 */
package com.melmemex.lushlabs.personal_shopper.data

import com.google.firebase.firestore.PropertyName

data class User(
    @get:PropertyName("display_name")
    @set:PropertyName("display_name")
    var displayName: String = ""
)
