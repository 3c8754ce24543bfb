/*
 * Adds one ChatFragment to the layout's container on first creation.
 */
package com.melmemex.lushlabs.personal_shopper.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melmemex.lushlabs.R
import com.melmemex.lushlabs.personal_shopper.main.ui.chat.ChatFragment

/**
 * The chat with the selected store, held by ChatFragment.
 */
class ChatScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_screen)
        // After recreation the fragment manager restores the earlier fragment, so adding one again
        // here would stack a second chat.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.chatScreenContainer, ChatFragment()).commit()
        }
    }
}
