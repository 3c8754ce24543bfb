package com.melmemex.lushlabs.ui.fragment.spashScreen;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.melmemex.lushlabs.R;

/**
 * Navigation actions from the splash screen, as the nav graph declares them.
 */
public final class SplashScreenFragmentDirections {

    private SplashScreenFragmentDirections() {
    }

    public static NavDirections actionSplashScreenFragmentToHomeFragment() {
        return new ActionOnlyNavDirections(R.id.actionSplashScreenFragmentToHomeFragment);
    }
}
