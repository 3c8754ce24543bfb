/*
 * Supplies the second onboarding page by inflating its layout without attaching it to the
 * container, since the hosting pager attaches the returned view itself.
 */
package com.melmemex.lushlabs.personal_shopper.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melmemex.lushlabs.R;

public final class Onboarding2Fragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_onboarding2, container, false);
    }

}
