/* Stand-in for the Zendesk (Zopim) chat SDK's ChatListener (the SDK isn't served). */
package com.zopim.android.sdk.prechat;

import com.zopim.android.sdk.api.Chat;

public interface ChatListener {
    void onChatLoaded(Chat chat);

    void onChatInitialized();

    void onChatEnded();
}
