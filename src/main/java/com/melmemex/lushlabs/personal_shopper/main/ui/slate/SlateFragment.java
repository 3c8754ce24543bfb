/*
 * Binds a fragment-scoped SlateViewModel to the no-recommendations layout. Each time the view is
 * created, the fragment inflates the layout and observes the model's text, so the text view shows
 * the current value and any later one.
 */
package com.melmemex.lushlabs.personal_shopper.main.ui.slate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.melmemex.lushlabs.R;

/**
 * Inflates the no-recommendations layout and obtains a SlateViewModel, whose text the layout's
 * text view shows.
 */
public final class SlateFragment extends Fragment {
     public SlateViewModel slateViewModel;

     @Override
     public View onCreateView(LayoutInflater inflater,
     ViewGroup container,
     Bundle savedInstanceState) {
          // The provider is scoped to this fragment, so the same model instance comes back when
          // the view is recreated.
          slateViewModel = new ViewModelProvider(this).get(SlateViewModel.class);
          View root = inflater.inflate(R.layout.fragment_recommendations_none, container, false);
          // The observer is tied to the fragment's lifecycle and gets the seeded value as soon as
          // it becomes active.
          slateViewModel.getText().observe(this, ((TextView) root.findViewById(R.id.text_slate))::setText);
          return root;
     }
}
