package com.melmemex.connect.data.network.response

import i.d.h.u.c

/**
 * Every nested type is a data class, so two responses compare equal only when all fields match,
 * down to image positions.
 */
data class GetPostsResponse (
    val code: Int,
    val data: Data,
    val message: String,
    val pagination: Pagination
) {
    data class Data (
        val posts: List<Post>
    ) {
        /**
         * The internal property is written in backticks because internal is a Kotlin visibility
         * modifier.
         */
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
            data class Image (
                val alt: String,
                val cdn: String,
                val edited: Edited,
                val original: Original,
                @c("selected_size") val selectedSize: String,
                @c("selected_type") val selectedType: String,
                val sizes: Sizes,
                val transformation: Transformation
            ) {
                data class Original (
                    val directory: String,
                    @c("file_extension") val fileExtension: String,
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
                    @c("web_small_x1") val webSmallX1: WebSmallX1
                ) {
                    data class WebSmallX1 (val height: Int, val link: String, val width: Int)
                }

                data class Edited (
                    val directory: String,
                    @c("file_extension") val fileExtension: String,
                    val height: Int,
                    val link: String,
                    val name: String,
                    val width: Int
                )
            }
        }
    }

    /**
     * nextPage is the only nullable property in this response, so code that pages through posts
     * has to handle null there. Every other field is typed non-null.
     */
    data class Pagination (
        @c("last_page") val lastPage: Int,
        val offset: Int,
        val currentPage: Int,
        @c("per_page") val perPage: Int,
        @c("next_page") val nextPage: Int?,
        val total: Int
    )
}
