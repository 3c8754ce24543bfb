/*
 * Holds one chat list row: a message, or a store-change, blank-space, date-divider or
 * sender-divider row marked by its flags, with sender and text fields.
 */
package com.melmemex.lushlabs.personal_shopper.main.ui.chat

import com.google.firebase.Timestamp

data class MessageItem(
        val isStoreChange: Boolean = false,
        val isBlankSpace: Boolean = false,
        val isFromClient: Boolean = false,
        val timestamp: Timestamp = Timestamp.now(),
        var displayTime: String = "",
        val user: String = "No user ID",
        val userDisplayName: String = "",
        val userDisplayImage: String = "",
        val storeName: String = "",
        val type: String = "No Type",
        val message: String = "No data",
        var shouldShowProfilePic: Boolean = false,
        val isDateDivider: Boolean = false,
        val dateDividerValue: String = "",
        val isFromDivider: Boolean = false,
        val fromDividerValue: String = ""
)
