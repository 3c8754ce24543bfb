package com.melmemex.lushlabs.personal_shopper.data

import com.google.firebase.firestore.PropertyName as t_2

/**
 * The empty-string default allows no-argument construction; equality compares displayName only.
 */
data class User(
    @get:t_2("display_name")
    @set:t_2("display_name")
    var displayName: String = ""
)
