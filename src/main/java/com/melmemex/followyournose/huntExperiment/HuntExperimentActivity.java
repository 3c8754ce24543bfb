/*
 * Runs a treasure hunt screen that pairs a Google map of collectable tokens with a Sceneform AR
 * camera view. A marker click picks the token to hunt. Location updates then measure the distance
 * to it, and entering its geofence radius switches to a state where tapping an upward-facing plane
 * spawns the token's models, marks it unlocked and saves that through the CollectableTokens
 * singleton. Every screen change goes through setCurrentState, which sets plane finding, anchors,
 * header and distance text and button visibility for each HuntState, so every view it touches must
 * be bound before its first call in onCreate. Two bottom sheets share one fading backdrop, and the
 * map card toggles between a small round inset and full screen.
 */
package com.melmemex.followyournose.huntExperiment;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.ar.core.Anchor;
import com.google.ar.core.HitResult;
import com.google.ar.core.Plane;
import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.ux.ArFragment;
import com.melmemex.followyournose.Collectable;
import com.melmemex.followyournose.CollectableTokens;
import com.melmemex.followyournose.ParentActivity;
import com.melmemex.followyournose.R;
import com.melmemex.followyournose.Token;
import com.melmemex.followyournose.analytics.EventArAnalyticsImpl;
import com.melmemex.followyournose.huntExperiment.treasureBox.TreasureBoxContainerFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.OutputStream;

import androidx.appcompat.app.AlertDialog;

public class HuntExperimentActivity extends ParentActivity implements
        OnMapReadyCallback,
        LocationListener,
        ActivityCompat.OnRequestPermissionsResultCallback,
        InfoFragment.OnInfoFragmentClickListener,
        TreasureBoxContainerFragment.OnTreasureBoxContainerClickListener {

    /**
     * Request code shared by initializeLocation and the LOCATING_COLLECTABLE branch of
     * setCurrentState, so both permission requests end in the same branch of
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_FINE_LOCATION = 5;

    /**
     * Set only in initializeMap, which runs only after location permission is granted and a
     * network or GPS provider is enabled.
     */
    public SupportMapFragment mapFragment;
    /**
     * Bound to the same R.id.map_container view as mapView, so setRightButtonsVisibility applies
     * each setting to that one view twice.
     */
    public CardView card;

    public ImageButton treasureButton;
    public ImageButton closeExperienceButton;
    public ImageButton furtherInfoExperienceButton;
    public TextView headerTextView;
    public TextView distanceTextView;

    /**
     * Written only through setCurrentState; the location, marker, plane-tap and onResume handlers
     * read it to decide whether they may act.
     */
    public HuntState currentState;

    /**
     * Obtained in onCreate before onStart can call initializeLocation; the activity registers
     * itself as the listener, and onDestroy unregisters it.
     */
    public LocationManager locationManager;
    public View mapView;
    public ImageButton closeButton;
    public ImageView closeButtonBackground;
    /**
     * Null until onMapReady; refreshMarkers requires it to be set, while onLocationChanged checks
     * it before the first camera move.
     */
    public GoogleMap map;
    /**
     * Dimming layer behind both bottom sheets, faded in and out by showTreasureBoxPopUp and
     * showFurtherInfoPopUp.
     */
    public ImageView bottomSliderBackdrop;

    /**
     * Both sheet fragments and their behaviors are looked up in configureBottomSheetBehavior; a
     * behavior stays null if its fragment has no view yet.
     */
    public TreasureBoxContainerFragment bottomSheetTreasureBoxContainerFragment;
    public InfoFragment bottomSheetInfoFragment;
    public BottomSheetBehavior bottomSheetBehaviorTreasureBox;
    public BottomSheetBehavior bottomSheetBehaviorInfo;

    public Boolean mapIsMaximized = false;  //Initially the map is only visible within the card.
    //User can select to expand the map to fill the screen
    public Boolean locationIsEnabled = false;
    /**
     * Becomes true after the first camera move onto the user's position; later fixes recenter the
     * camera but keep the user's zoom, with a floor of 15.
     */
    public Boolean mapHasInitialized = false;
    /**
     * Set by a marker click on a locked token or by a treasure box item. The spawned, all-unlocked
     * and plane-tap code read it without a null check, so it must be set before those states are
     * entered.
     */
    public Token currentToken;
    public boolean hasRequestedLocationPermission = false;

    /**
     * Builds a two-level node tree: an AnchorNode pinned to the tapped anchor and a child Node
     * holding the model. The child is raised by token.height along its local y axis, turned 180
     * degrees about the vertical axis and scaled evenly by token.scale; a scale of 0.5, for
     * example, halves every axis. Nothing renders until the anchor node is added to the scene in
     * the last step.
     */
    private void addNodeToScene(ArFragment arFragment, Anchor anchor, Renderable renderable, Token token) {
        AnchorNode anchorNode = new AnchorNode(anchor);
        Node node = new Node();
        node.setRenderable(renderable);
        node.setParent(anchorNode);
        Vector3 position = node.getLocalPosition();
        position.y += token.height;
        node.setLocalPosition(position);
        Quaternion rotation = Quaternion.axisAngle(new Vector3(0f, 1f, 0f), 180f);
        node.setLocalRotation(rotation);

        Vector3 scale = new Vector3((float) token.scale, (float) token.scale, (float) token.scale);
        node.setLocalScale(scale);
        arFragment.getArSceneView().getScene().addChild(anchorNode);
    }

    /**
     * Must run after setContentView, because both fragments come from the layout and need their
     * views before a BottomSheetBehavior can be attached. Each sheet starts hidden, and each gets
     * a callback that reacts when it becomes hidden.
     */
    private void configureBottomSheetBehavior() {

        bottomSheetTreasureBoxContainerFragment = (TreasureBoxContainerFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_sheet_fragment_treasure_box);
        // If the fragment or its view is missing, the behavior field stays null.
        if (bottomSheetTreasureBoxContainerFragment != null && bottomSheetTreasureBoxContainerFragment.getView() != null) {
            bottomSheetBehaviorTreasureBox = BottomSheetBehavior.from(bottomSheetTreasureBoxContainerFragment.getView());
            bottomSheetBehaviorTreasureBox.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        BottomSheetBehavior.BottomSheetCallback treasureBoxCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                switch (newState) {
                    // Swiping the sheet away or closing it brings the distance text back and fades
                    // the shared backdrop out.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        showTreasureBoxPopUp(false);
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        };
        // Register the callback only once
        bottomSheetBehaviorTreasureBox.addBottomSheetCallback(treasureBoxCallback);

        bottomSheetInfoFragment = (InfoFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_sheet_fragment_further_info);
        if (bottomSheetInfoFragment != null && bottomSheetInfoFragment.getView() != null) {
            bottomSheetBehaviorInfo = BottomSheetBehavior.from(bottomSheetInfoFragment.getView());
            bottomSheetBehaviorInfo.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        BottomSheetBehavior.BottomSheetCallback infoCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                switch (newState) {
                    // Hiding the info sheet runs the same cleanup: showTreasureBoxPopUp(false)
                    // only restores the distance text and fades the shared backdrop out.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        showTreasureBoxPopUp(false);
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        };
        bottomSheetBehaviorInfo.addBottomSheetCallback(infoCallback);
    }

    /**
     * Setting the state to hidden fires the info sheet callback, which removes the backdrop.
     */
    @Override
    public void onInfoFragmentCloseClicked() {
        bottomSheetBehaviorInfo.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Multiplies by the display density; 90 dp at density 2.0 gives 180 px.
     */
    public float convertDpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Wires the inherited rotateLoading and cameraButton. The button stays hidden until a token is
     * spawned. A click hides it again, so it cannot be pressed twice while the spinner runs, and
     * then hands arFragment to takePhoto.
     */
    public void createButton() {
        rotateLoading = findViewById(R.id.rotateloading);

        cameraButton = findViewById(R.id.imageButtonCamera);
        cameraButton.setVisibility(View.INVISIBLE);
        cameraButton.setOnClickListener(v -> {
            cameraButton.setVisibility(View.INVISIBLE);
            rotateLoading.start();
            takePhoto(arFragment);
        });

    }

    /**
     * The distance is in metres from Location.distanceTo and is truncated for display, so 123.8
     * becomes 123. At 50 m or less the "less than" format string is used; exactly 50 still takes
     * that branch. Any failure while loading or formatting returns an empty string, so the label
     * blanks instead of crashing.
     */
    private String getDistanceAwayText(double distanceAway) {

        try {
            String distanceAwayStr;

            int distance = (int) distanceAway;

            if (distanceAway <= 50) {
                distanceAwayStr = getResources().getString(R.string.distancecard_lessthan);
                distanceAwayStr = String.format(distanceAwayStr, distance);
            } else {
                distanceAwayStr = getResources().getString(R.string.distancecard_away);
                distanceAwayStr = String.format(distanceAwayStr, distance);
            }
            return distanceAwayStr;
        } catch (Throwable t) {
            Log.d("sam", "throwable: " + t.getMessage());
            return "";
        }
    }

    /**
     * Draws the drawable at 30% of its intrinsic size into an ARGB bitmap; a 200 by 300 px pin
     * becomes 60 by 90 px. The drawable needs a real intrinsic size, because a zero or negative
     * width or height makes Bitmap.createBitmap throw.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {

        final double PIN_SCALE_FACTOR = 0.3;

        Canvas canvas = new Canvas();

        int pinWidth = (int) (drawable.getIntrinsicWidth() * PIN_SCALE_FACTOR);
        int pinHeight = (int) (drawable.getIntrinsicHeight() * PIN_SCALE_FACTOR);

        Bitmap bitmap = Bitmap.createBitmap(pinWidth, pinHeight, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, pinWidth, pinHeight);
        drawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Reads the token's thumbnail from the images folder under the app's data directory and
     * squeezes it to 100 by 100 px without filtering, whatever its aspect ratio. decodeFile
     * returns null when the file cannot be read, and the scaling step then fails, so every
     * unlocked token's thumbnail file must exist.
     */
    private BitmapDescriptor getUnlockedMarkerIcon(String thumbnail) {

        String path = getApplication().getApplicationInfo().dataDir + "/images/";
        File mypath = new File(path + thumbnail);

        final int THUMBNAIL_PIN_SIZE = 100;

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap b = BitmapFactory.decodeFile(mypath.getAbsolutePath(), options);
        b = Bitmap.createScaledBitmap(b, THUMBNAIL_PIN_SIZE, THUMBNAIL_PIN_SIZE, false);

        return BitmapDescriptorFactory.fromBitmap(b);
    }

    /**
     * Without permission, it only asks for it; onRequestPermissionsResult calls this method again
     * once permission is granted. With permission, the network provider is preferred over GPS,
     * with updates every 2 s or every 1 m, and only then is the map loaded. If neither provider is
     * enabled, nothing happens and locationIsEnabled stays false, so the next map or marker click
     * tries again.
     */
    public void initializeLocation() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_FINE_LOCATION);
        } else {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 1, this);
                initializeMap();
                locationIsEnabled = true;
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1, this);
                initializeMap();
                locationIsEnabled = true;
            }
        }
    }

    /**
     * getMapAsync delivers the map to onMapReady on this activity; the layout must hold a
     * SupportMapFragment with id map.
     */
    public void initializeMap() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * The model loads asynchronously. On success it is attached under the given anchor; on failure
     * a dialog shows the exception message. The plane-tap handler calls this once per model file
     * with the same anchor, so all of a token's models share one anchor.
     */
    private void placeObject(ArFragment fragment, Anchor anchor, Uri uri, Token token) {

        ModelRenderable.builder()
                .setSource(fragment.getContext(), uri)
                .build()
                .thenAccept(renderable -> addNodeToScene(fragment, anchor, renderable, token))
                .exceptionally(throwable -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(throwable.getMessage()).setTitle("Error!");
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return null;
                });
    }

    /**
     * Keeps the map centered on the user and, while a token is being located, checks the distance
     * to it. The first fix after the map exists jumps to zoom 15. Later fixes keep the user's zoom
     * but never below 15: a map at zoom 17 stays at 17, while one at 12 goes back to 15. Fixes
     * that arrive before onMapReady only feed the distance check.
     */
    @Override
    public void onLocationChanged(Location location) {

        double myLat = location.getLatitude();
        double myLon = location.getLongitude();

        LatLng circleLoc = new LatLng(myLat, myLon);

        if (mapHasInitialized) {
            // Keep the current zoom unless it is below 15
                if (map.getCameraPosition().zoom < 15.0f) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(circleLoc, 15));
                } else {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(circleLoc, map.getCameraPosition().zoom));
                }
        } else if (map != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(circleLoc, 15));
            mapHasInitialized = true;
        }

        // Compares the distance in metres with the token's geofenceRadius. For a radius of 20 m, a
        // fix 35 m away updates the distance text and clue; a fix 15 m away goes straight to the
        // waiting-to-spawn state, which turns on AR plane finding.
        if (currentState == HuntState.LOCATING_COLLECTABLE && currentToken != null) {
            // The provider name given to this Location is the token id; distanceTo uses only its
            // latitude and longitude.
            Location tokenLoc = new Location(currentToken.id);
            tokenLoc.setLatitude(currentToken.location.latitude);
            tokenLoc.setLongitude(currentToken.location.longitude);
            double distanceAway = tokenLoc.distanceTo(location);

            if (distanceAway <= currentToken.geofenceRadius) {
                setCurrentState(HuntState.FOUND_COLLECTABLE_WAITING_TO_SPAWN);
            } else {
                distanceTextView.setText(getDistanceAwayText(distanceAway));
                headerTextView.setText(currentToken.clue);
                if (distanceAway <= currentToken.geofenceRadius) {
                    setCurrentState(HuntState.FOUND_COLLECTABLE);
                    arFragment.enablePlaneFinding();
                }
            }
        }
    }

    /**
     * Each call flips between full screen and the small round inset. When maximizing, the card
     * fades in over 1.5 s and keeps its final alpha. The header, distance and treasure button fade
     * out without fill-after, so they return to full opacity once the animation ends.
     */
    public void maximizeMap() {
        mapIsMaximized = !mapIsMaximized;

        if (mapIsMaximized) {
            AlphaAnimation fadeInMapAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInMapAnimation.setDuration(1500);
            fadeInMapAnimation.setInterpolator(new AccelerateInterpolator());
            fadeInMapAnimation.setFillAfter(true);
            card.startAnimation(fadeInMapAnimation);

            AlphaAnimation fadeOutHeaderAndDistanceAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeOutHeaderAndDistanceAnimation.setDuration(1500);
            headerTextView.startAnimation(fadeOutHeaderAndDistanceAnimation);
            distanceTextView.startAnimation(fadeOutHeaderAndDistanceAnimation);

            treasureButton.startAnimation(fadeOutHeaderAndDistanceAnimation);

            // Real metrics include the system bars, so the card covers the whole physical screen
            // under the fullscreen flag set in onCreate.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);
            int currentHeight = displaymetrics.heightPixels;
            int currentWidth = displaymetrics.widthPixels;

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                    card.getLayoutParams();

            params.height = currentHeight;
            params.width = currentWidth;
            params.setMarginEnd(0);
            params.setMargins(0, 0, 0, 0);
            card.setRadius(0f);
            card.setLayoutParams(params);
            closeButtonBackground.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                    card.getLayoutParams();

            // Restores the inset: a 90 by 90 dp card with a 20 dp end margin, a 40 dp bottom
            // margin and an 80 dp corner radius, all converted to pixels for this display.
            float currentHeight = convertDpToPx(getBaseContext(), 90);
            float currentWidth = convertDpToPx(getBaseContext(), 90);
            int leftMargin = 0;
            int topMargin = 0;
            int rightMargin = (int) convertDpToPx(getBaseContext(), 20);
            int bottomMargin = (int) convertDpToPx(getBaseContext(), 40);

            params.height = (int) currentHeight;
            params.width = (int) currentWidth;
            params.setMarginEnd(rightMargin);
            params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            card.setRadius(convertDpToPx(getBaseContext(), 80));
            card.setLayoutParams(params);
            closeButtonBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here. The window feature and flags come before setContentView. createButton
     * and createText bind the views that the first setCurrentState call uses, and the bottom
     * sheets are configured only after the layout exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        final String FOLLOW_YOUR_NOSE_SHARED_PREFERENCE_FILE_KEY = "followYourNoseSharedPreferenceFileKe";
        final String FIRST_LAUNCH_KEY = "first_launch";

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hunt_experiment);

        bottomSliderBackdrop = findViewById(R.id.bottom_slider_underlay);
        bottomSliderBackdrop.setVisibility(View.GONE);

        createButton();

        closeButtonBackground = findViewById(R.id.closeButtonBackground);
        closeExperienceButton = findViewById(R.id.closeExperienceButton);
        // Leaves the spawned result and goes back to the map-only waiting state.
        closeExperienceButton.setOnClickListener(view -> {
            setCurrentState(HuntState.WAITING_FOR_COLLECTABLE);
            arFragment.removeAllAnchors();
        });

        furtherInfoExperienceButton = findViewById(R.id.activity_hunt_further_info_experience_button);
        furtherInfoExperienceButton.setOnClickListener(view -> showFurtherInfoPopUp(true));

        card = findViewById(R.id.map_container);
        mapView = findViewById(R.id.map_container);
        // The layout's Sceneform fragment must be an ArFragmentExtended; it is kept in the
        // inherited arFragment field and given the view that shows its flat-surface instructions.
        arFragment = (ArFragmentExtended) getSupportFragmentManager().findFragmentById(R.id.sceneform_fragment);
        arFragment.instructionsView = findViewById(R.id.findFlatSurfaceView);
        treasureButton = findViewById(R.id.buttonTreasure);
        treasureButton.setOnClickListener(v -> showTreasureBoxPopUp(true));

        closeButton = findViewById(R.id.closeButton);
        // With the small map showing, this finishes the activity; maximizeMap still runs because
        // finish does not return. With the map maximized, the click only shrinks the map again.
        closeButton.setOnClickListener(v -> {
            if (!mapIsMaximized) {
                finish();
            }
            maximizeMap();
        });

        createText();

        // Plane taps count only in the waiting-to-spawn state, and planes that are not upward
        // facing, such as walls and ceilings, are ignored. One anchor is made per tap, and each
        // file in the token's filenames list is loaded from the sfb folder under the app data
        // directory.
        arFragment.setOnTapArPlaneListener(
                (HitResult hitResult, Plane plane, MotionEvent motionEvent) -> {

                    if (currentState == HuntState.FOUND_COLLECTABLE_WAITING_TO_SPAWN) {

                        if (plane.getType() != Plane.Type.HORIZONTAL_UPWARD_FACING) {
                            return;
                        }

                        Anchor anchor = hitResult.createAnchor();
                        for (int i = 0; i < currentToken.filenames.size(); i++) {
                            // A plain file path with no scheme, parsed as a Uri for the model
                            // loader.
                            String uriStr = getApplication().getApplicationInfo().dataDir + File.separator + "sfb" + File.separator +
                                    currentToken.filenames.get(i);
                            Uri arFileUri = Uri.parse(uriStr);
                            placeObject(arFragment, anchor, arFileUri, currentToken);
                        }
                        // The unlock is saved immediately, before the models finish loading, so
                        // the token counts as found even if a model later fails to load.
                        CollectableTokens.getInstance().setUnlocked(currentToken.id);
                        CollectableTokens.getInstance().saveSharedPreferences(getBaseContext());
                        setCurrentState(HuntState.FOUND_AND_SPAWNED_COLLECTABLE);

                        // The spawned state is entered first, so its analytics event and marker
                        // refresh run before the all-unlocked state replaces it.
                        if (CollectableTokens.getInstance().tokensAreCleared()) {
                            setCurrentState(HuntState.UNLOCKED_ALL_TOKENS);
                        }
                    }
                });

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        setCurrentState(HuntState.WAITING_FOR_COLLECTABLE);

        configureBottomSheetBehavior();

        // The first-launch flag is written as soon as the intro overlay appears, not when it is
        // dismissed, so the overlay shows on only one launch.
        SharedPreferences preferences = getSharedPreferences(FOLLOW_YOUR_NOSE_SHARED_PREFERENCE_FILE_KEY, MODE_PRIVATE);

        boolean isFirstLaunch = preferences.getBoolean(FIRST_LAUNCH_KEY, true);
        if (isFirstLaunch) {
            ViewGroup viewGroup = findViewById(R.id.view_group_activity_hunt_intro_overlay);
            viewGroup.setVisibility(View.VISIBLE);
            headerTextView.setVisibility(View.INVISIBLE);
            distanceTextView.setVisibility(View.INVISIBLE);
            viewGroup.setOnClickListener(v -> {
                headerTextView.setVisibility(View.VISIBLE);
                distanceTextView.setVisibility(View.VISIBLE);
                viewGroup.setVisibility(View.GONE);
            });
            preferences.edit().putBoolean(FIRST_LAUNCH_KEY, false).apply();

        }
    }

    /**
     * This is reached only through initializeMap, which runs after location permission is granted,
     * so enabling the my-location layer is allowed here. The default buttons are hidden, the raw
     * style resource is applied and the markers are drawn.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style));

        refreshMarkers();

            // Marker clicks act only in the two map states. The first click on the small card just
            // expands the map. In the full map, clicking a locked token's marker makes it the
            // hunted token and starts locating it, and the same click shrinks the map back. The
            // snippet holds the token id written in refreshMarkers. Returning false keeps the
            // map's default marker-click handling.
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {

                    if (currentState == HuntState.LOCATING_COLLECTABLE || currentState == HuntState.WAITING_FOR_COLLECTABLE) {
                        if (mapIsMaximized) {
                            Token currentToken;
                                currentToken = CollectableTokens.getInstance().getToken(marker.getSnippet());
                            if (!currentToken.unlocked) {
                                HuntExperimentActivity.this.currentToken = currentToken;
                                setCurrentState(HuntState.LOCATING_COLLECTABLE);
                            }
                        }
                        if (!locationIsEnabled) {
                            initializeLocation();
                        }
                        maximizeMap();
                    }
                    return false;
                }
            });
            // Any tap on the map makes sure location is running and toggles the map size.
            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    if (!locationIsEnabled) {
                        initializeLocation();
                    }
                    maximizeMap();
                }
            });
    }

    /**
     * On a grant, initializeLocation runs again and this time takes the permission-granted branch.
     * A denial, or an empty result from an interrupted request, shows a toast and leaves the
     * screen through onBackPressed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_FINE_LOCATION: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initializeLocation();
                } else {
                    Toast.makeText(this, "Location services must be enabled", Toast.LENGTH_LONG).show();
                    onBackPressed();
                }
            }
        }

    }

    /**
     * Runs on every start, so returning to the screen asks for location updates again.
     */
    @Override
    public void onStart() {
        super.onStart();
        initializeLocation();
    }

    /**
     * Returning with a token already spawned resets to waiting-to-spawn, which clears the anchors
     * and lets the user place the models again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (currentState == HuntState.FOUND_AND_SPAWNED_COLLECTABLE || currentState == HuntState.UNLOCKED_ALL_TOKENS) {
            setCurrentState(HuntState.FOUND_COLLECTABLE_WAITING_TO_SPAWN);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The updates that initializeLocation and the locating state asked for end with the activity.
        locationManager.removeUpdates(this);
    }

    /**
     * Provider changes are ignored; locationIsEnabled keeps the value set by initializeLocation.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status,
                                Bundle extras) {
    }

    @Override
    public void onTreasureBoxCloseClicked() {
        bottomSheetBehaviorTreasureBox.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Picking a token from the treasure box skips the geofence check and goes straight to AR
     * placement for that token.
     */
    @Override
    public void onTreasureBoxItemClicked(Token currentToken) {
        this.currentToken = currentToken;
        setCurrentState(HuntState.FOUND_COLLECTABLE_WAITING_TO_SPAWN);
        bottomSheetBehaviorTreasureBox.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Writes the bundled complete_image as a PNG into the MediaStore images collection, then
     * shares that content Uri, with the share message, through a chooser with an empty title. If
     * the insert returns null or the write throws, a toast is shown and nothing is shared. PNG is
     * lossless, so the quality value has no effect.
     */
    @Override
    public void onTreasureBoxShareClicked() {

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.complete_image);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");

        final String mimeType = "image/png";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        if (uri != null) {
            try (OutputStream outputStream = getContentResolver().openOutputStream(uri)) {
                final int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
            } catch (final Exception e) {
                Toast.makeText(this, "Image could not be shared", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            Toast.makeText(this, "Image could not be shared", Toast.LENGTH_LONG).show();
            return;
        }

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message));
        startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Clears every marker and adds one per token. Unlocked tokens show their thumbnail, and locked
     * ones show the white pin at 30% scale. The map must already be set. A token without a
     * location stops the loop with an exception, leaving only the markers added before it. It is
     * called again after each unlock so the found token's pin turns into its thumbnail.
     */
    public void refreshMarkers() {

            map.clear();
        for (int i = 0; i < CollectableTokens.getInstance().getCount(); i++) {

            Collectable collectable = CollectableTokens.getInstance().getToken(i);
            Drawable mapPinDrawable = ContextCompat.getDrawable(this, R.drawable.map_pin_white);
            BitmapDescriptor icon;
            if (collectable.unlocked) {
                icon = getUnlockedMarkerIcon(collectable.thumbnail);
            } else {
                icon = getMarkerIconFromDrawable(mapPinDrawable);
            }

            MarkerOptions markerOptions = new MarkerOptions();
            if (collectable.location == null) {
                throw new IllegalArgumentException("latlng cannot be null - a position is required.");
            }
            markerOptions.position(collectable.location);
            markerOptions.icon(icon);
            // The token id is stored on the marker so a click can look the token up again
            markerOptions.snippet(collectable.id);

                map.addMarker(markerOptions);
        }
    }

    /**
     * Normal path: WAITING_FOR_COLLECTABLE, then LOCATING_COLLECTABLE after a marker click, then
     * FOUND_COLLECTABLE_WAITING_TO_SPAWN inside the geofence or from the treasure box, then
     * FOUND_AND_SPAWNED_COLLECTABLE after a plane tap, and UNLOCKED_ALL_TOKENS once the last token
     * is unlocked.
     */
    public enum HuntState {
        WAITING_FOR_COLLECTABLE,    //Map is displayed, user may select a different marker
        LOCATING_COLLECTABLE,       //Map is displayed, distance from current collectable is shown, user may select a different marker
        FOUND_COLLECTABLE,          //AR is displaying
        FOUND_COLLECTABLE_WAITING_TO_SPAWN,//AR is displaying
        FOUND_AND_SPAWNED_COLLECTABLE,
        UNLOCKED_ALL_TOKENS
    }

    /**
     * Every state sets its own plane finding, anchors, texts, the camera, treasure and close
     * buttons, and the right-side controls, so a new state must set all of these itself rather
     * than rely on the previous one.
     */
    public void setCurrentState(HuntState state) {

        currentState = state;

        if (currentState == HuntState.LOCATING_COLLECTABLE) {
            arFragment.disablePlaneFinding();
            arFragment.removeAllAnchors();
            headerTextView.setText("...");
            headerTextView.setTextSize(18);
            distanceTextView.setText(R.string.calculating);

            // Adds GPS updates with no time or distance minimum, the most frequent rate, on top of
            // whatever initializeLocation registered for the same listener.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_FINE_LOCATION);
            } else {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            }

            cameraButton.setVisibility(View.INVISIBLE);
            treasureButton.setVisibility(View.VISIBLE);
            closeExperienceButton.setVisibility(View.INVISIBLE);
            setRightButtonsVisibility(false, true);

        } else if (currentState == HuntState.WAITING_FOR_COLLECTABLE) {
            arFragment.disablePlaneFinding();
            arFragment.removeAllAnchors();
            headerTextView.setText("");
            headerTextView.setTextSize(18);
            distanceTextView.setText(R.string.instruction_taponthemap);

            cameraButton.setVisibility(View.INVISIBLE);
            treasureButton.setVisibility(View.VISIBLE);
            closeExperienceButton.setVisibility(View.INVISIBLE);
            setRightButtonsVisibility(false, true);

        } else if (currentState == HuntState.FOUND_COLLECTABLE) {
            arFragment.enablePlaneFinding();
            arFragment.removeAllAnchors();
            headerTextView.setText(currentToken.clue);

            cameraButton.setVisibility(View.INVISIBLE);
            treasureButton.setVisibility(View.VISIBLE);
            closeExperienceButton.setVisibility(View.INVISIBLE);
            setRightButtonsVisibility(false, true);

        } else if (currentState == HuntState.FOUND_COLLECTABLE_WAITING_TO_SPAWN) {
            // Clears both texts and hides every button and the map card, so the only thing the
            // user can do is tap a plane in the AR view.
            arFragment.enablePlaneFinding();
            arFragment.removeAllAnchors();
            headerTextView.setText("");
            headerTextView.setTextSize(18);
            distanceTextView.setText("");

            cameraButton.setVisibility(View.INVISIBLE);
            treasureButton.setVisibility(View.INVISIBLE);
            closeExperienceButton.setVisibility(View.INVISIBLE);
            setRightButtonsVisibility(false, false);

        } else if (currentState == HuntState.FOUND_AND_SPAWNED_COLLECTABLE) {
            // The analytics event fires on each entry, including a re-placement after onResume
            // resets the state.
            EventArAnalyticsImpl.Singleton.getInstance().foundCollectable(currentToken.title);

            headerTextView.setText(currentToken.title);
            headerTextView.setTextSize(40);
            distanceTextView.setText("");

            refreshMarkers();

            cameraButton.setVisibility(View.VISIBLE);
            treasureButton.setVisibility(View.INVISIBLE);
            closeExperienceButton.setVisibility(View.VISIBLE);
            setRightButtonsVisibility(true, false);

        } else if (currentState == HuntState.UNLOCKED_ALL_TOKENS) {
            // The header keeps the 40 sp size set by the spawned state, which always runs just
            // before this one.
            headerTextView.setText(currentToken.title);
            distanceTextView.setText("");
            arFragment.disablePlaneFinding();

            refreshMarkers();

            cameraButton.setVisibility(View.VISIBLE);
            treasureButton.setVisibility(View.INVISIBLE);
            closeExperienceButton.setVisibility(View.VISIBLE);
            setRightButtonsVisibility(true, false);

        } else {
            arFragment.disablePlaneFinding();
        }
    }

    /**
     * The further-info button is visible only in the spawned states, so currentToken is set when
     * the info sheet is filled. Showing fades the backdrop in over 300 ms and expands the sheet.
     * The hide branch fades the backdrop from half opacity over 150 ms and sets it to GONE only
     * when the animation ends.
     */
    private void showFurtherInfoPopUp(boolean shouldShow) {
        if (shouldShow) {
            distanceTextView.setVisibility(View.GONE);
            bottomSheetInfoFragment.updateDisplayedTokenInfo(currentToken);
            bottomSliderBackdrop.setVisibility(View.VISIBLE);
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setDuration(300);
            bottomSliderBackdrop.startAnimation(fadeInAnimation);
            bottomSheetBehaviorInfo.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            distanceTextView.setVisibility(View.VISIBLE);
            AlphaAnimation fadeOutAnimation = new AlphaAnimation(0.5f, 0.0f);
            fadeOutAnimation.setDuration(150);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomSliderBackdrop.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            bottomSliderBackdrop.startAnimation(fadeOutAnimation);
        }
    }

    /**
     * The treasure icons are refreshed before the sheet expands so newly unlocked tokens appear,
     * and the page is chosen after expanding.
     */
    private void showTreasureBoxPopUp(boolean shouldShow) {
        if (shouldShow) {
            distanceTextView.setVisibility(View.GONE);
            bottomSheetTreasureBoxContainerFragment.updateTreasureIcons();
            bottomSliderBackdrop.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation1.setDuration(300);

            bottomSliderBackdrop.startAnimation(alphaAnimation1);

            bottomSheetBehaviorTreasureBox.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetTreasureBoxContainerFragment.setDisplayedPage();
        } else {
            distanceTextView.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.5f, 0.0f);
            alphaAnimation1.setDuration(150);
            alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomSliderBackdrop.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            bottomSliderBackdrop.startAnimation(alphaAnimation1);
        }
    }

    /**
     * Never reset while the activity lives. From the 50th volume-down press on, each further press
     * unlocks every token and refreshes the treasure icons; the map markers are not redrawn.
     */
    public int volumePressCount = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volumePressCount++;
                if (volumePressCount > 49) {
                    CollectableTokens.getInstance().setAllUnlocked();
                    bottomSheetTreasureBoxContainerFragment.updateTreasureIcons();
                    Toast.makeText(getApplicationContext(), "All tokens unlocked", Toast.LENGTH_SHORT).show();
                }
            // Volume-down falls through into default, which only breaks.
            default:
                break;
        }
        // The volume keys are reported as handled, so they do not change the volume while this
        // activity is shown; the others, Back among them, go on as usual.
        return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || super.onKeyDown(keyCode, event);
    }

    /**
     * Bound before the first setCurrentState call in onCreate, which writes to both views.
     */
    public void createText() {
        headerTextView = findViewById(R.id.textViewHeader);
        distanceTextView = findViewById(R.id.textViewDistance);
        headerTextView.setText("");
        distanceTextView.setText("");
    }

    /**
     * The further-info button is either visible with elevation 1000 or invisible with elevation
     * -1000, which pushes it behind other views. The map card gets alpha 1 or 0, and its clickable
     * and focusable flags follow it, so a hidden card cannot take taps; waiting-to-spawn passes
     * false and false to hide both.
     */
    public void setRightButtonsVisibility(boolean shouldShowFurtherInfoButton, boolean shouldShowMapCard) {
        int furtherInfoBackButtonVisibilityState = shouldShowFurtherInfoButton ? View.VISIBLE : View.INVISIBLE;
        float furtherInfoBackButtonElevation = shouldShowFurtherInfoButton ? 1000.0f : -1000.0f;
        float cardMapOpacity = shouldShowMapCard ? 1f : 0;
        furtherInfoExperienceButton.setVisibility(furtherInfoBackButtonVisibilityState);
        furtherInfoExperienceButton.setElevation(furtherInfoBackButtonElevation);
        card.setAlpha(cardMapOpacity);
        mapView.setAlpha(cardMapOpacity);
        card.setClickable(shouldShowMapCard);
        mapView.setClickable(shouldShowMapCard);
        card.setFocusable(shouldShowMapCard);
        mapView.setFocusable(shouldShowMapCard);
    }
}
