/*
 * Only sets the home layout, so anything it shows comes from that layout.
 */
package com.melmemex.lushlabs.personal_shopper.main.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melmemex.lushlabs.R;

public final class HomeActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
  }
}
