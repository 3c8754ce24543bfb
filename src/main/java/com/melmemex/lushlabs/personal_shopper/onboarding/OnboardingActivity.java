/*
 * Hosts the three-page onboarding flow in a ViewPager2 with swiping turned off, so only the Next
 * button and the Back key move between pages. Next advances one page until the last one, where it
 * stores a completion flag in shared preferences, opens the login screen and finishes. Back steps
 * back one page, or leaves the activity from the first page. A page-change callback keeps the
 * position label in step with the pager, and the page count comes from a shared constant.
 */
package com.melmemex.lushlabs.personal_shopper.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.melmemex.lushlabs.R;
import com.melmemex.lushlabs.personal_shopper.login.LoginActivity;

public final class OnboardingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        ViewPager2 pager = findViewById(R.id.pager);

        // Instantiate a ViewPager2 and a PagerAdapter.
        pager.setAdapter(new ScreenSlidePagerAdapter(this));

        pager.registerOnPageChangeCallback(new MyPageChangeListener());

        pager.setUserInputEnabled(false); // Disable Swipe

        MaterialButton nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(view -> {
            // Index 2 is treated as the last page, which matches the page count of 3, so the two
            // must stay in step.
            if (pager.getCurrentItem() == 2) {
                // The flag is written through apply(), which queues the write asynchronously, so
                // the finish() call that follows does not wait on disk.
                savePreference("initialOnboardingCompleteKey", true);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
    }

    public final class MyPageChangeListener extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            TextView pageIndicator = findViewById(R.id.pageIndicator);
            // Positions are zero-based, so page 0 shows as "1 / 3".
            pageIndicator.setText((position + 1) + " / " + OnboardingActivityKt.NUM_PAGES_ONBOARDING);

        }
    }

    public final void savePreference(String key, boolean value) {
        SharedPreferences sharedPref = getSharedPreferences("personalShopperPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // The pager is looked up again here because onCreate keeps it only in a local variable.
        ViewPager2 pager = findViewById(R.id.pager);
        if (pager.getCurrentItem() == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    public final class ScreenSlidePagerAdapter extends FragmentStateAdapter {
        public ScreenSlidePagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public int getItemCount() {
            return OnboardingActivityKt.NUM_PAGES_ONBOARDING;
        }

        @Override
        public Fragment createFragment(int position) {
            // Positions 0 and 1 map to the first two pages, and every other position, including 2,
            // gets the third page.
            switch (position) {
                case 0:
                    return new Onboarding1Fragment();
                case 1:
                    return new Onboarding2Fragment();
                default:
                    return new Onboarding3Fragment();
            }
        }
    }
}
