/*
 * Covers the personal shopper onboarding and sign-in path under Robolectric. The first test goes
 * from the main screen's onboarding button through three onboarding pages. It checks that a picker
 * choice and completion are saved to personalShopperPrefs and that the last Next starts
 * LoginActivity. The second test signs in once with a refused password and once with the account's
 * password, then follows the match screen until its greeting and confetti appear. The third calls
 * LoginExceptionHandler directly to check its messages.
 */
package com.melmemex.lushlabs.personal_shopper;

import static com.melmemex.lushlabs.testing.StubServerRule.nextStartedActivity;
import static com.melmemex.lushlabs.testing.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melmemex.lushlabs.R;
import com.melmemex.lushlabs.ui.MainActivity;
import com.melmemex.lushlabs.personal_shopper.login.LoginActivity;
import com.melmemex.lushlabs.personal_shopper.login.LoginExceptionHandler;
import com.melmemex.lushlabs.personal_shopper.match.MatchActivity;
import com.melmemex.lushlabs.personal_shopper.onboarding.OnboardingActivity;
import com.melmemex.lushlabs.testing.StubServerRule;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.time.Duration;

import kotlin.coroutines.EmptyCoroutineContext;
import nl.dionsegijn.konfetti.KonfettiView;
import kotlinx.coroutines.CoroutineExceptionHandler;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnboardingAndSignInTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void onboardingSavesPicksAndItsLastNextOpensSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper by 2600 ms before the onboarding button on the main screen is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        main.findViewById(R.id.buttonHomePersonalShopperOnboarding).performClick();
        // Robolectric records started activities instead of running them, so the intent is taken
        // here and the next activity is built from it by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), started.getComponent().getClassName());
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup picker = onboarding.findViewById(R.id.picker);
        // Clicking the picker's second child must store true under the Ireland key right away.
        picker.getChildAt(1).performClick();
        SharedPreferences prefs = onboarding.getSharedPreferences("personalShopperPrefs", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("Ireland", false));

        // Each pass checks the "n / 3" indicator and then taps Next; the third tap goes past the
        // last page.
        for (int page = 1; page <= 3; page++) {
            assertEquals(page + " / 3", ((TextView) onboarding.findViewById(R.id.pageIndicator)).getText().toString());
            onboarding.findViewById(R.id.nextButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(prefs.getBoolean("initialOnboardingCompleteKey", false));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signInWithTheAccountsPasswordOpensTheMatch() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextLoginEmail)).setText("shopper@example.com");
        ((EditText) login.findViewById(R.id.editTextLoginPassword)).setText("wrong");
        login.findViewById(R.id.buttonSignIn).performClick();
        // The button is disabled as soon as the request starts, before any answer arrives.
        assertTrue(!login.findViewById(R.id.buttonSignIn).isEnabled());
        // A refused sign-in shows its message and gives the form back.
        waitFor(() -> login.findViewById(R.id.buttonSignIn).isEnabled());
        assertTrue(login.findViewById(R.id.editTextLoginEmail).isEnabled());
        assertEquals("Email or password incorrect", ((TextView) login.findViewById(R.id.textviewLoginSubtitle)).getText().toString());

        ((EditText) login.findViewById(R.id.editTextLoginPassword)).setText("bath-bomb");
        login.findViewById(R.id.buttonSignIn).performClick();
        // This start is read with the rule's nextStartedActivity helper rather than the shadow
        // application used in the first test.
        Intent next = nextStartedActivity();
        assertEquals(MatchActivity.class.getName(), next.getComponent().getClassName());

        // The match shows the staff member that the account's store names.
        MatchActivity match = Robolectric.buildActivity(MatchActivity.class, next).setup().get();
        TextView greeting = match.findViewById(R.id.textviewGreeting);
        // The greeting names the staff member and the store found for the account.
        waitFor(() -> greeting.getText().toString().equals("Hi I'm Sam from the London store!"));
        // Confetti starts once the staff member's picture has loaded.
        KonfettiView confetti = match.findViewById(R.id.viewKonfetti);
        waitFor(confetti::isActive);
    }

    @Test
    public void signInFailuresShowTheirMessages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The handler is built on the sign-in activity and called directly, outside any coroutine,
        // so each message depends only on the exception's type.
        LoginExceptionHandler handler = new LoginExceptionHandler(CoroutineExceptionHandler.Key, login);
        TextView subtitle = login.findViewById(R.id.textviewLoginSubtitle);

        handler.handleException(EmptyCoroutineContext.INSTANCE, new UnknownHostException("ps.example"));
        // Idling the main looper lets any update the handler posted run before the subtitle is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No internet or service is down", subtitle.getText().toString());

        // Any other failure, such as a timeout, is not explained.
        handler.handleException(EmptyCoroutineContext.INSTANCE, new SocketTimeoutException("timeout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unknown error", subtitle.getText().toString());
    }
}
