/*
 * Gson model of a login reply: a code, message and status around a payload with one consumer,
 * whose first and last names come from snake_case keys and who carries role ids and tokens.
 */
package com.melmemex.connect.data.network.response

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    val code: Int,
    val `data`: Data,
    val message: String,
    val status: String
) {
    data class Data(
        val consumer: Consumer
    ) {
        data class Consumer(
            @field:SerializedName("first_name")
            val firstName: String,
            val id: Int,
            val language: String,
            @field:SerializedName("last_name")
            val lastName: String,
            val roles: List<Int>,
            val tokens: List<Token>
        ) {
            /**
             * Each token pairs a type label with its string value, both taken as sent.
             */
            data class Token(
                val type: String,
                val value: String
            )
        }
    }
}
