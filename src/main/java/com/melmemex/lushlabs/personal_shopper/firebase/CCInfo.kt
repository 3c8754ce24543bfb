/*
 * Mutable holder for online and typing flags plus three display strings.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

/**
 * Generated equality and hashCode use all five vars, so mutating any field changes the hash.
 */
data class CCInfo(
        var onlineStatus:Boolean,
        var isTyping:Boolean,


        var displayGif: String,
        var displayImage: String,
        var displayName: String,

)
