/*
 * Models the guest login reply for Gson to fill from JSON, nesting the consumer and its typed
 * token values under data.
 */
package com.melmemex.connect.data.network.response

import com.google.gson.annotations.SerializedName

data class GuestLoginResponse(
    val code: Int,
    val data: Data,
    val message: String,
    val status: String
) {
    data class Data(
        val consumer: Consumer
    ) {
        /**
         * Only the two name fields are remapped from snake_case keys; Gson reads every other field
         * from a key with the identical name.
         */
        data class Consumer(
            @SerializedName("first_name")
            val firstName: String,
            val grants: List<String>,
            val id: Int,
            val language: String,
            @SerializedName("last_name")
            val lastName: String,
            val roles: List<Int>,
            val tokens: List<Token>,
        ) {
            data class Token(
                val type: String,
                val value: String
            )
        }
    }
}
