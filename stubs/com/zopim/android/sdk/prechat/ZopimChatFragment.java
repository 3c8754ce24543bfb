/*
 * Stand-in for the Zendesk (Zopim) chat SDK's ZopimChatFragment (the SDK isn't served): starts a
 * chat session, tells a ChatListener host that it is loaded and initialised, and shows the new
 * chat with its transcript setting and the chat log's "End chat" button.
 */
package com.zopim.android.sdk.prechat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.chatlog.ZopimChatLogFragment;

public class ZopimChatFragment extends Fragment {

    private ZopimChat.SessionConfig config = new ZopimChat.SessionConfig();

    public static ZopimChatFragment newInstance(ZopimChat.SessionConfig config) {
        ZopimChatFragment fragment = new ZopimChatFragment();
        fragment.config = config;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZopimChat.setRunning(true);
        if (getActivity() instanceof ChatListener) {
            ((ChatListener) getActivity()).onChatLoaded(new com.zopim.android.sdk.api.Chat() { });
            ((ChatListener) getActivity()).onChatInitialized();
        }
        return ZopimChatLogFragment.chatView(this, "New chat (email transcript: " + config.emailTranscript + ")");
    }
}
