/*
 * Robolectric tests of two Connect actions: the toolbar feedback item, followed through to the
 * email it prepares, and the chat button, followed over three opens of the chat screen with the
 * same Intent. Koin's global context is stopped after each test so the next one can start it
 * again.
 */
package com.melmemex.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.melmemex.connect.ui.ConnectSingleActivity;
import com.melmemex.connect.ui.feedback.FeedbackActivity;
import com.melmemex.connect.ui.zendDeskChat.ZendeskActivity;
import com.melmemex.lushlabs.R;
import com.zopim.android.sdk.chatlog.ZopimChatLogFragment;
import com.zopim.android.sdk.prechat.ZopimChatFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectFeedbackChatTest {

    @After
    public void stopKoin() {
        // Koin refuses a second start while its global context is running, so a test that left it
        // started would break the next one's start.
        GlobalContext.stop();
    }

    @Test
    public void feedbackFromTheToolbarSendsAnEmailToTheFeedbackAddress() {
        ConnectSingleActivity connect = Robolectric.buildActivity(ConnectSingleActivity.class).setup().get();
        shadowOf(connect).clickMenuItem(R.id.action_send_feedback);
        Intent opened = nextStarted();
        assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get();
        View send = feedback.findViewById(R.id.button_feedback_send_feedback);
        send.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        send.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The started Intent wraps the email Intent under EXTRA_INTENT, as a chooser does.
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The scheme-specific part is everything after the URI's scheme, here the recipient
        // address alone.
        assertEquals("feedback@acme.example", email.getData().getSchemeSpecificPart());
    }

    @Test
    public void chatStartsANewChatResumesTheRunningOneAndEndingItClosesTheScreen() {
        ConnectSingleActivity connect = Robolectric.buildActivity(ConnectSingleActivity.class).setup().get();
        // A null drawable would mean the chat button shows no icon.
        assertNotNull(((FloatingActionButton) connect.findViewById(R.id.fabChat)).getDrawable());
        connect.findViewById(R.id.fabChat).performClick();
        Intent opened = nextStarted();
        assertEquals(ZendeskActivity.class.getName(), opened.getComponent().getClassName());

        ZendeskActivity first = Robolectric.buildActivity(ZendeskActivity.class, opened).setup().get();
        // With no chat running, the screen opens on the pre-chat fragment.
        assertNotNull(first.getSupportFragmentManager().findFragmentByTag(ZopimChatFragment.class.getName()));

        // Reopening with the same Intent while that chat runs shows the chat log instead of the
        // pre-chat form.
        ZendeskActivity second = Robolectric.buildActivity(ZendeskActivity.class, opened).setup().get();
        assertNotNull(second.getSupportFragmentManager().findFragmentByTag(ZopimChatLogFragment.class.getName()));
        assertNull(second.getSupportFragmentManager().findFragmentByTag(ZopimChatFragment.class.getName()));

        // Ending the chat closes the screen; the next open starts a new chat.
        View log = second.getSupportFragmentManager().findFragmentByTag(ZopimChatLogFragment.class.getName()).getView();
        ((ViewGroup) log).getChildAt(1).performClick();
        // isFinishing turns true as soon as finish is called, before any destroy runs.
        assertTrue(second.isFinishing());
        ZendeskActivity third = Robolectric.buildActivity(ZendeskActivity.class, opened).setup().get();
        assertNotNull(third.getSupportFragmentManager().findFragmentByTag(ZopimChatFragment.class.getName()));
    }

    private static Intent nextStarted() {
        // Idling first runs posted work, so an activity started from a posted task is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
