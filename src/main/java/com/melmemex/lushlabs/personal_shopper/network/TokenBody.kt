/*
 * Holds an email and a password together as one immutable value.
 */
package com.melmemex.lushlabs.personal_shopper.network

data class TokenBody(
    val email: String,
    val password: String
)
