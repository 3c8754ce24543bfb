/*
 * Click handler that moves the held fragment's navigation controller along
 * ResourceIds.action_connectHomeFragment_to_testActivity, passing an empty Bundle as arguments.
 */
package app.connect.home.feed;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.melmemex.connect.ui.home.ConnectHomeFragment;

import resource.ids.ResourceIds;

public final class ConnectHomeNavListener implements View.OnClickListener {
    public final ConnectHomeFragment fragment;

    @Override
    public final void onClick(View it) {
        int action = ResourceIds.action_connectHomeFragment_to_testActivity;
        // findNavController throws when the fragment is not hosted inside a NavHostFragment.
        NavHostFragment.findNavController(fragment).navigate(action, new Bundle());
    }

    public ConnectHomeNavListener(ConnectHomeFragment connectHomeFragment) {
        this.fragment = connectHomeFragment;
    }
}
