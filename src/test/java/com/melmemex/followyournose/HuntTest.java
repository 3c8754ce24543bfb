/*
 * Robolectric tests, using native graphics, run the hunt from a landing that has already synced: a
 * token is picked on the map, GPS fixes are fed in until it is found, and a tap on a plane places
 * it and unlocks it. The first test then finishes with the second token, the treasure box and the
 * camera. The second test delivers a fix before the map exists and checks that back finishes the
 * hunt and removes its location listeners. Tokens are read from the CollectableTokens singleton
 * that the landing's sync fills. The hunt's state is read through its fields map, currentState,
 * arFragment and cameraButton.
 */
package com.melmemex.followyournose;

import static com.melmemex.lushlabs.testing.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.Marker;
import com.google.ar.core.HitResult;
import com.google.ar.core.Plane;
import com.google.ar.sceneform.AnchorNode;
import com.melmemex.followyournose.huntExperiment.HuntExperimentActivity;
import com.melmemex.followyournose.huntExperiment.HuntExperimentActivity.HuntState;
import com.melmemex.followyournose.mainActivity.ArMainActivity;
import com.melmemex.lushlabs.testing.StubServerRule;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HuntTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** The landing syncs the hunt's files; its start opens the hunt, with the location granted and on. */
    private static Intent huntFromTheLanding() throws Exception {
        // Built with no intent, the landing syncs the token files from the stub server before its
        // button enables.
        ArMainActivity landing = Robolectric.buildActivity(ArMainActivity.class).setup().get();
        Button start = landing.findViewById(R.id.buttonStart);
        waitFor(start::isEnabled);
        start.performClick();
        // The permission and the GPS provider are set after the click but before the hunt is built
        // from the returned intent, so the hunt has both from its own setup on.
        shadowOf(landing.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(landing.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return shadowOf(landing).getNextStartedActivity();
    }

    @Test
    public void locateUnlockBothTokensThenTheTreasureBoxCongratulates() throws Exception {
        Intent intent = huntFromTheLanding();
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        HuntExperimentActivity hunt = Robolectric.buildActivity(HuntExperimentActivity.class, intent).setup().get();
        // One marker for each of the two synced tokens; the map may arrive after setup.
        waitFor(() -> hunt.map != null && hunt.map.getMarkers().size() == 2);
        Token first = CollectableTokens.getInstance().getToken(0);

        // The first tap expands the map; a tap on the expanded map chooses the token.
        Marker marker = hunt.map.getMarkers().get(0);
        hunt.map.performMarkerClick(marker);
        hunt.map.performMarkerClick(marker);
        // Only the second click, on the expanded map, starts locating the token.
        assertEquals(HuntState.LOCATING_COLLECTABLE, hunt.currentState);
        // A fix 0.01 degrees of latitude north is roughly 1.1 km off, so a distance shows but the
        // token is not yet found.
        shadowOf(locations).simulateLocation(fix(first.location.latitude + 0.01, first.location.longitude));
        TextView distance = hunt.findViewById(R.id.textViewDistance);
        waitFor(() -> distance.getText().toString().endsWith("m away"));
        // While locating, the header shows the chosen token's clue.
        assertEquals(first.clue, ((TextView) hunt.findViewById(R.id.textViewHeader)).getText().toString());
        // A fix exactly on the token counts as found; the hunt then waits for a surface and shows
        // the plane hint.
        shadowOf(locations).simulateLocation(fix(first.location.latitude, first.location.longitude));
        waitFor(() -> hunt.currentState == HuntState.FOUND_COLLECTABLE_WAITING_TO_SPAWN);
        View hint = hunt.findViewById(R.id.findFlatSurfaceView);
        assertEquals(View.VISIBLE, hint.getVisibility());

        // A tap on an upward plane places the token's models, unlocks it and hides the plane hint.
        hunt.arFragment.tapPlane(new HitResult(), new Plane(Plane.Type.HORIZONTAL_UPWARD_FACING), null);
        assertEquals(HuntState.FOUND_AND_SPAWNED_COLLECTABLE, hunt.currentState);
        assertEquals(View.GONE, hint.getVisibility());
        assertTrue(first.unlocked);
        // One scene child for each model file of the token, and the child is an anchor node.
        waitFor(() -> hunt.arFragment.getArSceneView().getScene().getChildren().size() == first.filenames.size());
        assertTrue(hunt.arFragment.getArSceneView().getScene().getChildren().get(0) instanceof AnchorNode);
        // The flag is cleared in memory and reloaded from shared preferences, which shows that the
        // unlock was saved.
        CollectableTokens.getInstance().getToken(0).unlocked = false;
        CollectableTokens.getInstance().loadSharedPreferences(hunt);
        assertTrue(CollectableTokens.getInstance().getToken(0).unlocked);

        // The second token, chosen in the treasure box, is the last one.
        hunt.onTreasureBoxItemClicked(CollectableTokens.getInstance().getToken(1));
        hunt.arFragment.tapPlane(new HitResult(), new Plane(Plane.Type.HORIZONTAL_UPWARD_FACING), null);
        assertEquals(HuntState.UNLOCKED_ALL_TOKENS, hunt.currentState);
        hunt.findViewById(R.id.buttonTreasure).performClick();
        ViewPager pager = hunt.bottomSheetTreasureBoxContainerFragment.getView().findViewById(R.id.treasure_box_view_pager);
        // The treasure box opens on page 1, the page of the second token.
        assertEquals(1, pager.getCurrentItem());

        // The photo of the AR view is written as a JPEG and opened.
        hunt.cameraButton.performClick();
        File pictures = new File(hunt.getExternalFilesDir("Pictures"), "FollowYourNose");
        // list() stays null until the folder exists, so the wait checks for null first; then it
        // needs exactly one photo.
        waitFor(() -> pictures.list() != null && pictures.list().length == 1);
        // Peek first, so the intent is consumed only once it has been recorded.
        waitFor(() -> shadowOf(hunt).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(hunt).getNextStartedActivity().getAction());
    }

    @Test
    public void aFixBeforeTheMapThenBackLeavesAndTheLocationUpdatesEnd() throws Exception {
        Intent intent = huntFromTheLanding();
        // Only created and started, so that a fix can reach the hunt before the later lifecycle
        // steps build the map.
        ActivityController<HuntExperimentActivity> controller = Robolectric.buildActivity(HuntExperimentActivity.class, intent).create().start();
        HuntExperimentActivity hunt = controller.get();
        Token first = CollectableTokens.getInstance().getToken(0);
        // The listener method is called directly, as if the location manager had sent the fix.
        hunt.onLocationChanged(fix(first.location.latitude, first.location.longitude));
        controller.postCreate(null).resume().visible();
        waitFor(() -> hunt.map != null);

        // Back leaves the hunt, and its location updates end with it.
        hunt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        hunt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(hunt.isFinishing());
        // Robolectric does not run the rest of the lifecycle after finish, so it is driven by hand
        // before the listeners are checked.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(hunt.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
    }

    /**
     * A GPS fix at the given coordinates with 5 m accuracy, stamped with the current time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
