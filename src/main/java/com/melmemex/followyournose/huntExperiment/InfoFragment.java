/*
 * Shows the further-info layout. Its close button reports to the host activity when that activity
 * implements OnInfoFragmentClickListener, and updateDisplayedTokenInfo fills the title and three
 * descriptions from a token.
 */
package com.melmemex.followyournose.huntExperiment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmemex.followyournose.R;
import com.melmemex.followyournose.Token;

/**
 * The further-info sheet: the current token's title and descriptions, and a close button.
 */
public class InfoFragment extends Fragment {

    public interface OnInfoFragmentClickListener {
        void onInfoFragmentCloseClicked();
    }

    /**
     * Set only in onAttach.
     */
    private OnInfoFragmentClickListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, and close clicks then
        // do nothing.
        if (context instanceof OnInfoFragmentClickListener) {
            listener = (OnInfoFragmentClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_further_info, container, false);
        view.findViewById(R.id.further_info_close_button).setOnClickListener(v -> {
            if (listener != null) {
                listener.onInfoFragmentCloseClicked();
            }
        });
        return view;
    }

    /**
     * Looks up the views on each call, so it only works after onCreateView; before that, after the
     * view is destroyed, or with a null token, it returns and changes nothing.
     */
    public void updateDisplayedTokenInfo(Token token) {
        View view = getView();
        if (view == null || token == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.further_info_title)).setText(token.title);
        ((TextView) view.findViewById(R.id.further_info_description_1)).setText(token.description1);
        ((TextView) view.findViewById(R.id.further_info_description_2)).setText(token.description2);
        ((TextView) view.findViewById(R.id.further_info_description_3)).setText(token.description3);
    }
}
