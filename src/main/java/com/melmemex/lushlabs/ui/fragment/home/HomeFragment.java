/*
 * Inflates the home layout and, once its view exists, binds each button: six start an activity
 * through one helper, and the settings one navigates inside the host's graph.
 */
package com.melmemex.lushlabs.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.melmemex.connect.ui.ConnectSingleActivity;
import com.melmemex.followyournose.mainActivity.ArMainActivity;
import com.melmemex.lens.ui.productDataUpdater.ProductDataUpdaterActivity;
import com.melmemex.lushlabs.R;
import com.melmemex.lushlabs.personal_shopper.login.AnonLoginActivity;
import com.melmemex.lushlabs.personal_shopper.main.ui.HomeActivity;
import com.melmemex.lushlabs.personal_shopper.onboarding.OnboardingActivity;

/**
 * Home destination after the splash screen: one button for each experiment's entry activity and
 * one for the market settings.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Listeners are bound here rather than in onCreateView because the buttons are looked up in
     * the inflated view passed in.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        open(view, R.id.buttonHomeLens, ProductDataUpdaterActivity.class);
        open(view, R.id.buttonHomeConnect, ConnectSingleActivity.class);
        open(view, R.id.buttonHomeFollowYourNose, ArMainActivity.class);
        open(view, R.id.buttonHomePersonalShopperOnboarding, OnboardingActivity.class);
        open(view, R.id.buttonHomePersonalShopper, AnonLoginActivity.class);
        open(view, R.id.buttonHomePersonalShopperHome, HomeActivity.class);
        // Settings is a destination of the same navigation graph, reached by an action declared
        // from home rather than by an Intent.
        view.findViewById(R.id.buttonHomeSettings).setOnClickListener(button ->
                NavHostFragment.findNavController(this).navigate(R.id.actionHomeFragmentToSettingsFragment));
    }

    /**
     * Each click builds a new explicit Intent for the given class, and requireContext is called at
     * click time, not when the listener is set.
     */
    private void open(View view, int buttonId, Class<? extends Activity> activity) {
        view.findViewById(buttonId).setOnClickListener(button -> startActivity(new Intent(requireContext(), activity)));
    }
}
