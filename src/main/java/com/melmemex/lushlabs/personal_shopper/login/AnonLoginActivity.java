/*
 * Signs the user in anonymously if needed, refreshes the messaging token, fetches store info, and
 * then opens the next screen. The whole chain starts in onStart: a network check, then a sign-in
 * or a token update, then proceedToNextScreen. Each step runs from the previous step's success
 * callback. A failed token update is logged and does not stop the chain, but a failed sign-in or
 * store fetch stops on a generic error. The loading icon and the error text share one spot, and
 * the helpers switch between them.
 */
package com.melmemex.lushlabs.personal_shopper.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.melmemex.lushlabs.R;
import com.melmemex.lushlabs.logging.CrashlyticsLogging;
import com.melmemex.lushlabs.personal_shopper.connecting.ConnectingActivity;
import com.melmemex.lushlabs.personal_shopper.data.Store;
import com.melmemex.lushlabs.personal_shopper.data.sharedprefs.SharedPrefsUtil;
import com.melmemex.lushlabs.personal_shopper.firebase.FirebaseUtil;
import com.melmemex.lushlabs.personal_shopper.home_screen.HomeScreenActivity;
import com.melmemex.lushlabs.personal_shopper.network.NetworkUtil;

import java.util.List;

/**
 * The chain runs from onStart, so it runs again each time the activity becomes visible, until a
 * successful store fetch finishes this activity.
 */
public final class AnonLoginActivity extends AppCompatActivity {
    /**
     * Navigation happens only after the store fetch succeeds. A failed fetch leaves the user on
     * this screen with the generic error.
     */
    private final void proceedToNextScreen() {
        FirebaseUtil.INSTANCE.getAllStoreInfo(new FirebaseUtil.GetAllStoreInfoListener() {
            @Override
            public void onSuccess(List<Store> stores) {
                Intent intent;
                // Boolean.TRUE.equals treats a null flag as false, so a user with no stored flag
                // is sent to HomeScreenActivity.
                if (Boolean.TRUE.equals(SharedPrefsUtil.INSTANCE.readHasCreatedUserOnBackend(AnonLoginActivity.this))) {
                    intent = new Intent(AnonLoginActivity.this, ConnectingActivity.class);
                } else {
                    intent = new Intent(AnonLoginActivity.this, HomeScreenActivity.class);
                }
                AnonLoginActivity.this.startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the next screen
                // does not restart the sign-in chain.
                AnonLoginActivity.this.finish();
            }

            @Override
            public void onFailure() {
                AnonLoginActivity.this.showGenericError();
            }
        });
    }

    /**
     * The token update is best-effort. Success and failure both call proceedToNextScreen, and a
     * failure only logs its message when one is given.
     */
    private final void sendLatestFcmToken() {
        FirebaseUtil.INSTANCE.updateFcmToken(new FirebaseUtil.GetFcmTokenListener() {
            @Override
            public void onSuccess() {
                AnonLoginActivity.this.proceedToNextScreen();
            }

            @Override
            public void onFailure(String str) {
                if (str != null) {
                    CrashlyticsLogging.Companion.log("AnonLoginActivity, sendLatestFcmToken, onFailure. Message: " + str);
                }
                AnonLoginActivity.this.proceedToNextScreen();
            }
        });
    }

    /**
     * Hides the icon with GONE (8) so it takes no space, and shows the error text with VISIBLE
     * (0). onStart reverses both on the next start.
     */
    private final void showGenericError() {
        ImageView imageViewAnonLoginActivityAnimatedIcon = (ImageView) findViewById(R.id.imageViewAnonLoginActivityAnimatedIcon);
        imageViewAnonLoginActivityAnimatedIcon.setVisibility(8);
        TextView errorMessage = (TextView) findViewById(R.id.errorMessage);
        errorMessage.setVisibility(0);
        TextView errorMessage2 = (TextView) findViewById(R.id.errorMessage);
        errorMessage2.setText("Something went wrong.\n\nWe've been notified of the issue.\n\nPlease try again later.");
    }

    /**
     * Makes the same icon-to-text swap as showGenericError. No Firebase call is made before this
     * message appears.
     */
    private final void showNoInternetMessage() {
        ImageView imageViewAnonLoginActivityAnimatedIcon = (ImageView) findViewById(R.id.imageViewAnonLoginActivityAnimatedIcon);
        imageViewAnonLoginActivityAnimatedIcon.setVisibility(8);
        TextView errorMessage = (TextView) findViewById(R.id.errorMessage);
        errorMessage.setVisibility(0);
        TextView errorMessage2 = (TextView) findViewById(R.id.errorMessage);
        errorMessage2.setText("Could not connect\n\nPlease check your internet.");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_anon_login);
        // Glide loads the animated drawable into the icon that onStart and the error helpers show
        // or hide.
        Glide.with(this).load(Integer.valueOf(R.drawable.star_bomb_and_bottle_animated)).into((ImageView) findViewById(R.id.imageViewAnonLoginActivityAnimatedIcon));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resets any error left by an earlier start. INVISIBLE (4) hides the text but keeps its
        // layout space.
        TextView errorMessage = (TextView) findViewById(R.id.errorMessage);
        errorMessage.setVisibility(4);
        ImageView imageViewAnonLoginActivityAnimatedIcon = (ImageView) findViewById(R.id.imageViewAnonLoginActivityAnimatedIcon);
        imageViewAnonLoginActivityAnimatedIcon.setVisibility(0);
        if (NetworkUtil.Companion.isNetworkAvailable(this)) {
            // An existing session skips anonymous sign-in and goes straight to the token step.
            if (FirebaseUtil.INSTANCE.isLoggedIn()) {
                sendLatestFcmToken();
            } else {
                FirebaseUtil.INSTANCE.signInAnonymously(new FirebaseUtil.SignInAnonListener() {
                    @Override
                    public void onSuccess() {
                        AnonLoginActivity.this.sendLatestFcmToken();
                    }

                    @Override
                    public void onFailure() {
                        AnonLoginActivity.this.showGenericError();
                    }
                });
            }
        } else {
            showNoInternetMessage();
        }
    }
}
