package com.melmemex.lushlabs.personal_shopper.main.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.melmemex.lushlabs.R;

/**
 * Inflates the profile layout and obtains a ProfileViewModel. Its text is not bound to any view
 * here.
 */
public final class ProfileFragment extends Fragment {
     public ProfileViewModel profileViewModel;

     @Override
     public View onCreateView(LayoutInflater inflater,
     ViewGroup container,
     Bundle savedInstanceState) {
          // The ViewModel is scoped to this fragment, so it survives configuration changes.
          profileViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
          View root = inflater.inflate(R.layout.fragment_user_profile, container, false);
          return root;
     }
}
