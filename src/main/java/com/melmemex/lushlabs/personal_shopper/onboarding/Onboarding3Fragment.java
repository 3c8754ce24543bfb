/*
 * Shows the third onboarding page, whose seek bar swaps its thumb for an emoji drawable as the
 * user drags it. The layout is inflated in onCreateView, and the listener is attached in
 * onViewCreated, once the view exists for the seek bar to be looked up in.
 */
package com.melmemex.lushlabs.personal_shopper.onboarding;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.melmemex.lushlabs.R;

public final class Onboarding3Fragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_onboarding3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((SeekBar) view.findViewById(R.id.seekBar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dynamically change the SeekBar thumb image
                int resId = R.drawable.emoji_steam_from_nose;
                // Thresholds are checked from highest down, so the first match wins: progress 50
                // passes the check for more than 45 and gets the face without a mouth, while 15 or
                // below keeps the steam-from-nose default.
                if (progress > 85) resId = R.drawable.emoji_smiling_face_with_hearts;
                else if (progress > 70) resId = R.drawable.emoji_beaming_face;
                else if (progress > 60) resId = R.drawable.emoji_slighly_smiling;
                else if (progress > 45) resId = R.drawable.emoji_without_mouth;
                else if (progress > 30) resId = R.drawable.emoji_confused_face;
                else if (progress > 15) resId = R.drawable.emoji_tired_face;

                Drawable myThumb = Onboarding3Fragment.this.getResources().getDrawable(resId);
                // Sets the bounds to the drawable's intrinsic size so each emoji is drawn at its
                // natural dimensions rather than with empty bounds.
                myThumb.setBounds(new Rect(0, 0, myThumb.getIntrinsicWidth(), myThumb.getIntrinsicHeight()));
                seekBar.setThumb(myThumb);
            }

            // required methods (nothing implemented)
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

}
