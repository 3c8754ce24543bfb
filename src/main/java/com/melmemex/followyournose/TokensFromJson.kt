/*
 * Holds Gson's parsed form of a JSON document with a top-level "FLORENCE" string and a "Tokens"
 * array, where each array element becomes one TokenEntity.
 */
package com.melmemex.followyournose

import com.google.gson.annotations.SerializedName

/**
 * The annotations bind the capitalized JSON keys to these property names.
 */
data class TokensFromJson(
    @SerializedName(value = "FLORENCE")
    val fLORENCE: String,
    @SerializedName(value = "Tokens")
    val tokenEntities: List<TokenEntity>
){
    /**
     * With no annotations here, each property is read from the JSON key spelled exactly like its
     * name, so renaming a property stops that key from being read.
     */
    data class TokenEntity(
        val baseFileName: String,
        val clue: String,
        val description1: String,
        val description2: String,
        val description3: String,
        val displayName: String,
        val dripFileName: String,
        val fileNames: List<String>,
        val geofenceRadius: Double,
        val height: Float,
        val id: String,
        val inclinationX: Float,
        val inclinationY: Float,
        val inclinationZ: Float,
        val latitude: Double,
        val longitude: Double,
        val locationName: String,
        val scale: Double,
        val thumbnail: String,
        val thumbnailDisabled: String,
        val title: String

    )
}
