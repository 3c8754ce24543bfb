/*
 * Follows one anonymous user through the personal shopper store flow, building each started
 * activity by hand from the intent it was started with. Store search, choosing a store, moving to
 * another store and connecting to the nearest online one are checked in turn. So are re-creating
 * the user after local state is reset, the notify toggle of a store that is not enrolled, and a
 * user document without a store. Each step is checked through the screen it leads to, the user's
 * Firestore document and saved preferences. The steps share one signed-in user and its
 * preferences, so they depend on running in this order.
 */
package com.melmemex.lushlabs.personal_shopper;

import static com.melmemex.lushlabs.testing.StubServerRule.nextStartedActivity;
import static com.melmemex.lushlabs.testing.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.melmemex.lushlabs.R;
import com.melmemex.lushlabs.ui.MainActivity;
import com.melmemex.lushlabs.personal_shopper.connecting.ConnectingActivity;
import com.melmemex.lushlabs.personal_shopper.data.sharedprefs.SharedPrefsUtil;
import com.melmemex.lushlabs.personal_shopper.enrolled_but_offline.EnrolledButOfflineActivity;
import com.melmemex.lushlabs.personal_shopper.home_screen.HomeScreenActivity;
import com.melmemex.lushlabs.personal_shopper.login.AnonLoginActivity;
import com.melmemex.lushlabs.personal_shopper.match.MatchActivity;
import com.melmemex.lushlabs.personal_shopper.not_enrolled.NotEnrolledActivity;
import com.melmemex.lushlabs.testing.StubServerRule;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the anonymous entry through the store chooser and ConnectingActivity to the screen that
 * the chosen store's state calls for, on the seeded stores (Oxford Street enrolled and online,
 * Liverpool enrolled and offline, Manchester Arndale not enrolled).
 */
@RunWith(RobolectricTestRunner.class)
public class StoreConnectionTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private static <T extends Activity> T follow(Intent intent, Class<T> expected) {
        // Fails when the intent targets another activity; otherwise it builds the expected
        // activity through the full setup lifecycle with that intent.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static RecyclerView search(HomeScreenActivity chooser, String query, String first) throws InterruptedException {
        ((EditText) chooser.findViewById(R.id.edittext_search_activity_search_text_input)).setText(query);
        RecyclerView list = chooser.findViewById(R.id.recyclerview_store_search);
        // The list can hold rows before filtering catches up with the query, so only the first
        // row's name counts as the result.
        waitFor(() -> list.getChildCount() > 0
                && first.equals(((TextView) list.getChildAt(0).findViewById(R.id.storeItemName)).getText().toString()));
        return list;
    }

    private static DocumentSnapshot user() throws Exception {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Each call reads the document again, so later steps see the updates the screens made.
        Task<DocumentSnapshot> user = FirebaseFirestore.getInstance().document("users/" + uid).get();
        waitFor(user::isComplete);
        return user.getResult();
    }

    @Test
    public void anonymousEntryChoosesAStoreAndConnectsByItsState() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        main.findViewById(R.id.buttonHomePersonalShopper).performClick();
        // The anonymous login screen starts the store chooser on its own, which is the next intent
        // read.
        follow(nextStartedActivity(), AnonLoginActivity.class);
        HomeScreenActivity chooser = follow(nextStartedActivity(), HomeScreenActivity.class);

        // A title word puts that store first; a word no store holds says so.
        search(chooser, "arndale", "Manchester Arndale");
        ((EditText) chooser.findViewById(R.id.edittext_search_activity_search_text_input)).setText("zzzz");
        ViewGroup none = chooser.findViewById(R.id.viewgroup_search_activity_no_results_found_container);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        // The message is the container's first child.
        assertEquals("No stores found", ((TextView) none.getChildAt(0)).getText().toString());

        // Picking the enrolled, online store creates the user on the back end with that store.
        RecyclerView list = search(chooser, "oxford", "Oxford Street");
        // The chat button on the first row starts ConnectingActivity, and for this enrolled,
        // online store that screen goes on to MatchActivity.
        list.getChildAt(0).findViewById(R.id.storeItemChatButton).performClick();
        follow(nextStartedActivity(), ConnectingActivity.class);
        follow(nextStartedActivity(), MatchActivity.class);
        // Oxford Street is store "1" in the user document; Liverpool later becomes "2", and
        // Manchester Arndale appears as 3 in the notify list.
        assertEquals("1", user().getString("store"));
        assertEquals(Boolean.TRUE, SharedPrefsUtil.INSTANCE.readHasCreatedUserOnBackend(chooser));

        // A later choice moves the user to the offline store and leaves a store-change message.
        SharedPrefsUtil.writeSelectedStore(chooser, "Liverpool");
        // ConnectingActivity is built without an intent here, after the store chosen in
        // preferences has been changed.
        Robolectric.buildActivity(ConnectingActivity.class).setup();
        EnrolledButOfflineActivity offline = follow(nextStartedActivity(), EnrolledButOfflineActivity.class);
        assertEquals("2", user().getString("store"));

        // "Chat to an available store" connects to the online store nearest the device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = offline.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location nearOxfordStreet = new Location(LocationManager.GPS_PROVIDER);
        nearOxfordStreet.setLatitude(51.5150);
        nearOxfordStreet.setLongitude(-0.1420);
        nearOxfordStreet.setTime(System.currentTimeMillis());
        // The location provider is enabled and fed a timed GPS fix near Oxford Street, so that
        // store is the nearest online one.
        shadowOf(locations).simulateLocation(nearOxfordStreet);
        offline.findViewById(R.id.enrolledButOfflineChatToAvailableStoreButton).performClick();
        follow(nextStartedActivity(), ConnectingActivity.class);
        follow(nextStartedActivity(), MatchActivity.class);
        assertEquals("Oxford Street", SharedPrefsUtil.INSTANCE.readSelectedStore(offline));

        // After a reinstall the app creates the user again: the back end's 409 counts as created.
        SharedPrefsUtil.INSTANCE.writeHasCreatedUserOnBackend(chooser, false);
        SharedPrefsUtil.writeSelectedStore(chooser, "Oxford Street");
        Robolectric.buildActivity(ConnectingActivity.class).setup();
        follow(nextStartedActivity(), MatchActivity.class);
        // The flag is true again even though it was reset just before.
        assertEquals(Boolean.TRUE, SharedPrefsUtil.INSTANCE.readHasCreatedUserOnBackend(chooser));

        SharedPrefsUtil.writeSelectedStore(chooser, "Manchester Arndale");
        Robolectric.buildActivity(ConnectingActivity.class).setup();
        // A store that is not enrolled leads to NotEnrolledActivity.
        NotEnrolledActivity notEnrolled = follow(nextStartedActivity(), NotEnrolledActivity.class);

        // The notify toggle adds the store to the user's list, and a second tap removes it.
        MaterialButton notify = notEnrolled.findViewById(R.id.notifyWhenEnrolledButton);
        // The test waits for the notify button to become visible before tapping it.
        waitFor(() -> notify.getVisibility() == android.view.View.VISIBLE);
        notify.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store id is compared as a Long, the type Firestore returns for whole numbers.
        assertEquals(Collections.singletonList(3L), user().get("notify_when_enrolled"));
        assertEquals("Turn off notifications for this shop", notify.getText().toString());
        notify.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The field stays in the document as an empty list rather than being removed.
        assertTrue(((List<?>) user().get("notify_when_enrolled")).isEmpty());

        // A user document that has lost its store says so instead of leaving the screen waiting.
        FirebaseFirestore.getInstance().document("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid())
                .set(Collections.singletonMap("online", false));
        // The set above replaces the whole document, so the store field is gone and only online
        // remains when this screen reads it.
        ConnectingActivity connecting = Robolectric.buildActivity(ConnectingActivity.class).setup().get();
        TextView status = connecting.findViewById(R.id.textviewConnecting);
        // Only the start of the status text is checked.
        waitFor(() -> status.getText().toString().startsWith("Something went wrong."));
    }
}
