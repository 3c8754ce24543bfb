/*
 * Describes a store parsed by Gson: the JSON key url fills image, and currently_open fills
 * currentlyOpen.
 */
package com.melmemex.lushlabs.personal_shopper.data

import com.google.gson.annotations.SerializedName

data class Store(
    var id: Int,
    var title: String,
    var email: String,
    var telephone: String,
    @SerializedName("url")
    var image: String,
    var location: Location,
    @SerializedName("currently_open")
    var currentlyOpen: Boolean,
    var online: Boolean,
    var distance: Double,
    var enrolled: Boolean
)
