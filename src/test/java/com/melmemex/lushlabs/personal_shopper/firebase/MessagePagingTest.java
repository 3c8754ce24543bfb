/*
 * Checks, under Robolectric, that FirebaseUtil pages the chat history in from Firestore.
 * Twenty-five seeded messages must arrive newest-first in pages of 20 with no repeats, even when
 * the chat listener is attached between pages. Messages written later must then be added to the
 * full history. shownMessages reads FirebaseUtil's messages LiveData, and waitFor pumps the main
 * looper until a count or text appears. Koin's global context is stopped after each test so that
 * the next start of the Application can start it again.
 */
package com.melmemex.lushlabs.personal_shopper.firebase;

import static com.melmemex.lushlabs.testing.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.melmemex.lushlabs.personal_shopper.main.ui.chat.MessageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagePagingTest {

    @After
    public void stopKoin() {
        GlobalContext.stop();
    }

    /**
     * Keeps only items of type "message", in the order the LiveData holds them. A null value gives
     * an empty list, so waitFor conditions stay false until the first page lands.
     */
    private static List<String> shownMessages() {
        List<String> shown = new ArrayList<>();
        List<MessageItem> items = FirebaseUtil.INSTANCE.getMessages().getValue();
        if (items != null) {
            for (MessageItem item : items) {
                if ("message".equals(item.getType())) {
                    shown.add(item.getMessage());
                }
            }
        }
        return shown;
    }

    @Test
    public void historyLoadsInPagesOfTwentyWithoutRepeatsAndKeepsNewMessages() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The seeds start an hour back and are one second apart, so their order is fixed (message
        // 0 oldest) and all are older than the Timestamp.now() messages written later.
        long start = System.currentTimeMillis() / 1000 - 3600;
        for (int i = 0; i < 25; i++) {
            Map<String, Object> message = new HashMap<>();
            message.put("timestamp", new Timestamp(start + i, 0));
            message.put("user", uid);
            message.put("type", "message");
            message.put("data", "message " + i);
            // Each message gets a generated document id. The write is not awaited; waitFor below
            // covers the delay.
            FirebaseFirestore.getInstance().collection("users/" + uid + "/chat").document().set(message);
        }

        FirebaseUtil.INSTANCE.getMessagesPaginated();
        // The first page is the 20 newest of 25 (messages 5 to 24), shown oldest first. So index 0
        // is "message 5" and index 19 is "message 24".
        waitFor(() -> shownMessages().size() == 20);
        assertEquals("message 5", shownMessages().get(0));
        assertEquals("message 24", shownMessages().get(19));

        // The chat listener fetching the newest message does not disturb paging: scrolling up loads
        // the 5 older ones.
        FirebaseUtil.INSTANCE.addChatListener();
        // Runs the listener's queued main-thread work before the second page is requested, so any
        // overlap between the listener's snapshot and the page would show up.
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseUtil.INSTANCE.getMessagesPaginated();
        waitFor(() -> shownMessages().size() == 25);
        // A set of the same size as the list proves that no text appears twice.
        assertEquals(25, new HashSet<>(shownMessages()).size());
        // The older page (messages 0 to 4) is placed ahead of the ones already shown.
        assertEquals("message 0", shownMessages().get(0));

        // A staff reply, held until its sender's profile is looked up, and the next message keep
        // the whole history.
        for (String[] next : new String[][] {{"staff1", "reply"}, {uid, "thanks"}}) {
            Map<String, Object> message = new HashMap<>();
            message.put("timestamp", Timestamp.now());
            message.put("user", next[0]);
            message.put("type", "message");
            message.put("data", next[1]);
            FirebaseFirestore.getInstance().collection("users/" + uid + "/chat").document().set(message);
            // Waits for each message in turn, so the reply is shown before the user's message is
            // written.
            waitFor(() -> shownMessages().contains(next[1]));
        }
        // 25 seeded plus 2 new gives 27, so none of the history was lost or doubled.
        assertEquals(27, shownMessages().size());
    }
}
