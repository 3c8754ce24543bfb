package com.melmemex.lushlabs.personal_shopper.data

/**
 * Where a store is: its postal address and its coordinates in degrees.
 */
data class Location(
    var address: Address,
    var latitude: Double,
    var longitude: Double
)

/**
 * A store's postal address, in the parts that the store list and the search show.
 */
data class Address(
    var thoroughfare: String,
    var premise: String,
    @com.google.gson.annotations.SerializedName("dependent_locality")
    var dependentLocality: String,
    var locality: String,
    @com.google.gson.annotations.SerializedName("administrative_area")
    var administrativeArea: String,
    @com.google.gson.annotations.SerializedName("postal_code")
    var postalCode: String,
    var country: String
)
