/* Stand-in for the Zendesk (Zopim) chat SDK's ZopimChatLogFragment (the SDK isn't served): shows the running chat. */
package com.zopim.android.sdk.chatlog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ZopimChatLogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("Chat log");
        return view;
    }
}
