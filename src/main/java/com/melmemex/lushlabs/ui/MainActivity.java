package com.melmemex.lushlabs.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melmemex.lushlabs.R;

/**
 * Launcher host: its NavHostFragment starts at the splash screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
