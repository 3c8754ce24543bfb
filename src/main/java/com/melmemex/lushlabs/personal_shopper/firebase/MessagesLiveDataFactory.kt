package com.melmemex.lushlabs.personal_shopper.firebase

import androidx.lifecycle.MutableLiveData
import com.melmemex.lushlabs.personal_shopper.main.ui.chat.MessageItem

/**
 * Creates the LiveData that holds the chat messages.
 */
internal object MessagesLiveDataFactory : (() -> MutableLiveData<List<MessageItem>>) {
  /**
   * Each call yields a new LiveData with no value set.
   */
  override fun invoke(): MutableLiveData<List<MessageItem>> = MutableLiveData()
}
