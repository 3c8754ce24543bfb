/*
 * Models the JSON body of a posts request as nested data classes that Gson fills by field name,
 * with @SerializedName mapping the snake_case keys. Each post converts itself into a PostEntity
 * for storage. That entity keeps the raw datetime beside a reformatted display date and copies
 * only the alt text and the original image's fields. Pagination details travel alongside the post
 * list in the same envelope.
 */
package com.melmemex.connect.data.network.response

import com.google.gson.annotations.SerializedName
import com.melmemex.connect.data.db.entity.PostEntity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

data class GetPostsResponse (
    val code: Int,
    val data: Data,
    val message: String,
    val pagination: Pagination
) {
    data class Data (
        val posts: List<Post>
    ) {
        data class Post (
            val caption: String,
            val datetime: String,
            val id: Int,
            val image: Image,
            val `internal`: Boolean,
            val link: String,
            val locale: String,
            val published: Boolean,
            val title: String
        ) {
            /** The stored form of this post, dated for display as e.g. "1 October 2019". */
            fun toPostEntity() = PostEntity(
                id, datetime, formatDate(datetime), locale, published, link, title, caption,
                PostEntity.Image(image.alt, image.original.directory, image.original.fileExtension,
                    image.original.link, image.original.name)
            )

            /**
             * Parses the "yyyy-MM-dd HH:mm:ss" form and reprints it with full UK month names and
             * no leading zero on the day. For example, "2019-03-07 09:05:00" becomes "7 March
             * 2019", and the time of day is dropped.
             */
            private fun formatDate(datetime: String): String = try {
                SimpleDateFormat("d MMMM yyyy", Locale.UK)
                    .format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK).parse(datetime)!!)
            } catch (e: ParseException) {
                // On a ParseException the input string is returned unchanged, so a malformed date
                // is still shown and the post still maps to an entity.
                datetime
            }

            /**
             * Only alt and original reach PostEntity through toPostEntity; edited, sizes and
             * transformation are parsed but not stored by this code.
             */
            data class Image (
                val alt: String,
                val cdn: String,
                val edited: Edited,
                val original: Original,
                @SerializedName("selected_size") val selectedSize: String,
                @SerializedName("selected_type") val selectedType: String,
                val sizes: Sizes,
                val transformation: Transformation
            ) {
                data class Original (
                    val directory: String,
                    @SerializedName("file_extension") val fileExtension: String,
                    val link: String,
                    val name: String
                )

                data class Transformation (
                    val position: Position,
                    val scale: Float,
                    val size: String
                ) {
                    data class Position (val x: Float, val y: Float)
                }

                data class Sizes (
                    @SerializedName("web_small_x1") val webSmallX1: WebSmallX1
                ) {
                    data class WebSmallX1 (val height: Int, val link: String, val width: Int)
                }

                data class Edited (
                    val directory: String,
                    @SerializedName("file_extension") val fileExtension: String,
                    val height: Int,
                    val link: String,
                    val name: String,
                    val width: Int
                )
            }
        }
    }

    /**
     * next_page is the one value declared nullable here, so callers must handle a null next page;
     * the other counts are plain Ints.
     */
    data class Pagination (
        @SerializedName("last_page") val lastPage: Int,
        val offset: Int,
        @SerializedName("current_page") val currentPage: Int,
        @SerializedName("per_page") val perPage: Int,
        @SerializedName("next_page") val nextPage: Int?,
        val total: Int
    )
}
