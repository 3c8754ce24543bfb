/*
 * Describes a personal shopper stored in Firestore, mapping the snake_case field names onto Kotlin
 * properties.
 */
package com.melmemex.lushlabs.personal_shopper.data

import com.google.firebase.firestore.PropertyName

/**
 * Every property has a default, so Firestore gets the no-argument constructor it needs to
 * deserialize.
 */
data class PersonalShopper(
    @get:PropertyName("display_gif")
    @set:PropertyName("display_gif")
    var displayGif: String = "",
    @get:PropertyName("display_image")
    @set:PropertyName("display_image")
    var displayImage: String = "",
    @get:PropertyName("display_name")
    @set:PropertyName("display_name")
    var displayName: String = "",
    val store: String = ""
)
