package com.melmemex.lushlabs.personal_shopper.data

import com.google.firebase.firestore.PropertyName as t_2

/**
 * All properties default to empty strings, so Kotlin also generates a no-argument constructor.
 */
data class PersonalShopper(
    @get:t_2("display_gif")
    @set:t_2("display_gif")
    var displayGif: String = "",
    @get:t_2("display_image")
    @set:t_2("display_image")
    var displayImage: String = "",
    @get:t_2("display_name")
    @set:t_2("display_name")
    var displayName: String = "",
    val store: String = ""
)
