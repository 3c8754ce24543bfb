/*
 * Binds a fragment-scoped ProfileViewModel to the profile layout. Each time the view is created,
 * the fragment inflates the layout and observes the model's text, so the text view shows the
 * current value and any later one.
 */
package com.melmemex.lushlabs.personal_shopper.main.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.melmemex.lushlabs.R;

/**
 * Inflates the profile layout and obtains a ProfileViewModel, whose text the layout's text view
 * shows.
 */
public final class ProfileFragment extends Fragment {
     public ProfileViewModel profileViewModel;

     @Override
     public View onCreateView(LayoutInflater inflater,
     ViewGroup container,
     Bundle savedInstanceState) {
          // The provider is scoped to this fragment, so the same model instance comes back when
          // the view is recreated.
          profileViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
          View root = inflater.inflate(R.layout.fragment_user_profile, container, false);
          // The observer is tied to the fragment's lifecycle and gets the seeded value as soon as
          // it becomes active.
          profileViewModel.getText().observe(this, ((TextView) root.findViewById(R.id.text_profile))::setText);
          return root;
     }
}
