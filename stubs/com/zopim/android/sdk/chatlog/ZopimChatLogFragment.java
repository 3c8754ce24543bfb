/*
 * Stand-in for the Zendesk (Zopim) chat SDK's ZopimChatLogFragment (the SDK isn't served): shows
 * the running chat, with an "End chat" button that ends it and tells a ChatListener host.
 */
package com.zopim.android.sdk.chatlog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.prechat.ChatListener;

public class ZopimChatLogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return chatView(this, "Chat log");
    }

    /** The chat's text above the button that ends the chat; both chat fragments show it. */
    public static View chatView(Fragment fragment, String text) {
        LinearLayout view = new LinearLayout(fragment.requireContext());
        view.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(fragment.requireContext());
        textView.setText(text);
        view.addView(textView);
        Button end = new Button(fragment.requireContext());
        end.setText("End chat");
        end.setOnClickListener(button -> {
            ZopimChat.resume(fragment.requireContext()).endChat();
            if (fragment.getActivity() instanceof ChatListener) {
                ((ChatListener) fragment.getActivity()).onChatEnded();
            }
        });
        view.addView(end);
        return view;
    }
}
