/*
 * Exercises the personal shopper chat screen against Firebase Auth and Firestore. One test only
 * checks that stopping and destroying the activity right after start, then draining the main
 * looper, throws nothing. The other seeds the user document, loads the store list and opens the
 * chat. It then checks the store title, the online flag, a sent message, a staff reply with its
 * name and picture, and the typing indicator driven by staff_responding. The shown and collect
 * helpers read what the chat list displays by walking its visible views.
 */
package com.melmemex.lushlabs.personal_shopper;

import static com.melmemex.lushlabs.testing.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.melmemex.lushlabs.R;
import com.melmemex.lushlabs.personal_shopper.data.Store;
import com.melmemex.lushlabs.personal_shopper.data.sharedprefs.SharedPrefsUtil;
import com.melmemex.lushlabs.personal_shopper.firebase.FirebaseUtil;
import com.melmemex.lushlabs.personal_shopper.main.ChatScreenActivity;
import com.melmemex.lushlabs.testing.StubServerRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The customer and the store's staff (writing to the same Firestore stand-in) chat on the
 * chat screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** The texts the chat list shows, top to bottom. */
    private static List<String> shown(ViewGroup list) {
        // The texts come out depth-first, each parent before its children, which matches top to
        // bottom only while rows are laid out in child order.
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view ends the walk for its whole subtree, so text inside hidden
        // parts of a row is not returned.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped so blank labels do not appear in the result.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void leavingTheChatBeforeTheUserLookupAnswers() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        FirebaseFirestore.getInstance().document("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid())
                .set(Collections.singletonMap("store", "1"));
        SharedPrefsUtil.writeSelectedStore(RuntimeEnvironment.getApplication(), "Oxford Street");
        // create().start() stops short of resume, so whatever the screen began loading is still
        // pending when it is stopped and destroyed.
        ActivityController<ChatScreenActivity> chat = Robolectric.buildActivity(ChatScreenActivity.class).create().start();
        chat.stop().destroy();
        // Draining the main looper runs any callback that arrives after destroy; the test passes
        // as long as none of them throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCustomerAndTheStaffChat() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DocumentReference user = FirebaseFirestore.getInstance().document("users/" + uid);
        Map<String, Object> fields = new HashMap<>();
        fields.put("store", "1");
        fields.put("display_name", "Kim");
        fields.put("online", false);
        fields.put("staff_responding", false);
        // The user starts offline with no staff responding, so changes the screen makes to these
        // flags can be observed.
        user.set(fields);
        List<Store> stores = new ArrayList<>();
        // Loads the store list through the app's helper and waits for at least one store;
        // onFailure adds nothing, so a failure leaves the list empty.
        FirebaseUtil.INSTANCE.getAllStoreInfo(new FirebaseUtil.GetAllStoreInfoListener() {
            @Override
            public void onSuccess(List<Store> loaded) {
                stores.addAll(loaded);
            }

            @Override
            public void onFailure() {
            }
        });
        waitFor(() -> !stores.isEmpty());
        SharedPrefsUtil.writeSelectedStore(RuntimeEnvironment.getApplication(), "Oxford Street");

        ChatScreenActivity chat = Robolectric.buildActivity(ChatScreenActivity.class).setup().get();
        assertEquals("Oxford Street", ((TextView) chat.findViewById(R.id.chatHeaderStoreTitle)).getText().toString());
        // Opening the chat must set the user's online flag to true; each check re-reads the
        // document.
        waitFor(() -> Boolean.TRUE.equals(user.get().getResult().getBoolean("online")));

        // The customer's message is written to the chat collection and shows.
        ((EditText) chat.findViewById(R.id.chatEditText)).setText("Hello");
        chat.findViewById(R.id.chatSendButton).performClick();
        ViewGroup list = chat.findViewById(R.id.messageRecyclerView);
        waitFor(() -> shown(list).contains("Hello"));
        // The chat subcollection must hold exactly one document, the message just sent.
        waitFor(() -> FirebaseFirestore.getInstance().collection("users/" + uid + "/chat").get().getResult().size() == 1);

        // A staff member's reply shows under their name, with their picture.
        Map<String, Object> reply = new HashMap<>();
        reply.put("timestamp", Timestamp.now());
        reply.put("user", "staff1");
        reply.put("type", "text");
        reply.put("data", "Hi Kim, how can I help?");
        // document() with no path creates a new document with an automatic id.
        FirebaseFirestore.getInstance().collection("users/" + uid + "/chat").document().set(reply);
        // Besides the reply text, some row must show the name Sam for user staff1; trim allows
        // padding around the name.
        waitFor(() -> shown(list).contains("Hi Kim, how can I help?") && shown(list).stream().anyMatch(text -> text.trim().equals("Sam")));
        // The last child of the list is taken as the reply row, since it is the newest message.
        View replyRow = list.getChildAt(list.getChildCount() - 1);
        assertEquals(View.VISIBLE, replyRow.findViewById(R.id.messengerImageView).getVisibility());

        // The typing indicator opens while the staff are responding.
        user.update("staff_responding", true);
        // The indicator is opened and closed by setting its layout height to 125 or 0 rather than
        // through visibility.
        waitFor(() -> chat.findViewById(R.id.typingIndicator).getLayoutParams().height == 125);
        user.update("staff_responding", false);
        waitFor(() -> chat.findViewById(R.id.typingIndicator).getLayoutParams().height == 0);
    }
}
