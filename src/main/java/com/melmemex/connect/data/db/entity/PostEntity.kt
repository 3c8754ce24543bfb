/*
 * Holds one post, with its image details nested, as immutable data classes whose equality and copy
 * compare and copy every field.
 */
package com.melmemex.connect.data.db.entity

data class PostEntity(
    val id: Int,
    val datetime: String,
    val datetimeFormatted: String,
    val locale: String,
    val published: Boolean,
    val link: String,
    val title: String,
    val caption: String,
    val image: Image
) {
    data class Image(
        val alt: String,
        val directory: String,
        val fileExtension: String,
        val link: String,
        val name: String
    )
}
