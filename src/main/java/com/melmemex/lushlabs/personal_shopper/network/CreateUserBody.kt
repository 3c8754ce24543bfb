/*
 * Holds a uid and a store string together as one immutable value.
 */
package com.melmemex.lushlabs.personal_shopper.network

data class CreateUserBody(
    val uid: String,
    val store: String
)
