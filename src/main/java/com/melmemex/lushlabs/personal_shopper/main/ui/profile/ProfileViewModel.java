/*
 * Holds one text value for the profile screen. The constructor seeds it, and it is exposed through
 * a read-only LiveData view.
 */
package com.melmemex.lushlabs.personal_shopper.main.ui.profile;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ProfileViewModel extends ViewModel {
     public final MutableLiveData<String> _text;
     public final LiveData<String> text;

     public final LiveData<String> getText() {
          return this.text;
     }

     public ProfileViewModel() {
          MutableLiveData<String> data = new MutableLiveData<>();
          String initialText = "Profile stuff";
          // setValue is a main-thread LiveData call, so this constructor must run on the main
          // thread.
          data.setValue(initialText);
          this._text = data;
          this.text = this._text;
     }
}
