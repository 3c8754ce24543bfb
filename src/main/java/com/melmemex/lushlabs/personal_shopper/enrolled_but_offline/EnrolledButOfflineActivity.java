/*
 * Shows the screen for a selected store that cannot chat right now and offers other routes:
 * changing store, leaving a message, calling the store, or chatting to another store. onResume
 * reads the selected store title from SharedPrefsUtil, matches it against StoreData by title and
 * caches the match in store. From that match it sets the title, button visibility, button styling
 * and image. The call and chat-to-available actions each pass through a runtime permission check,
 * and a granted request resumes the same action from onRequestPermissionsResult. Chatting to
 * another store reads the last known location, picks a store from those online and enrolled, saves
 * it as the selected store and opens ConnectingActivity.
 */
package com.melmemex.lushlabs.personal_shopper.enrolled_but_offline;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.button.MaterialButton;
import com.melmemex.lushlabs.R;
import com.melmemex.lushlabs.logging.CrashlyticsLogging;
import com.melmemex.lushlabs.personal_shopper.LocationUtil;
import com.melmemex.lushlabs.personal_shopper.analytics.PersonalShopperAnalyticsImpl;
import com.melmemex.lushlabs.personal_shopper.connecting.ConnectingActivity;
import com.melmemex.lushlabs.personal_shopper.data.Store;
import com.melmemex.lushlabs.personal_shopper.data.StoreData;
import com.melmemex.lushlabs.personal_shopper.data.sharedprefs.SharedPrefsUtil;
import com.melmemex.lushlabs.personal_shopper.home_screen.HomeScreenActivity;
import com.melmemex.lushlabs.personal_shopper.main.ChatScreenActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

public final class EnrolledButOfflineActivity extends AppCompatActivity {
    /**
     * Request codes tell the two permission requests apart when their results arrive in
     * onRequestPermissionsResult; they only need to differ from each other.
     */
    public final int callPermissionRequestID = 69;
    public final int locationPermissionRequestID = 68;
    /**
     * Created in onCreate, so getLocation relies on onCreate having run before any tap reaches it.
     */
    public FusedLocationProviderClient fusedLocationClient;
    /**
     * Replaced on every onResume from the selected store title; it stays null when no store
     * matches, which leaves callStore with no number and the image view on its fallback
     * background.
     */
    public Store store;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrolled_but_offline);
        Button enrolledButOfflineScreenChangeStoreButton = (Button) findViewById(R.id.enrolledButOfflineScreenChangeStoreButton);
        // The change-store label is underlined by setting the flag on the button's TextPaint
        // rather than by styled text.
        TextPaint paint = enrolledButOfflineScreenChangeStoreButton.getPaint();
        if (paint != null) {
            paint.setUnderlineText(true);
        }
        FusedLocationProviderClient lastLocation = LocationServices.getFusedLocationProviderClient(this);
        this.fusedLocationClient = lastLocation;
        ((Button) findViewById(R.id.enrolledButOfflineScreenChangeStoreButton)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // Returns to store selection and finishes this screen so Back does not come back
                // here.
                EnrolledButOfflineActivity enrolledButOfflineActivity = EnrolledButOfflineActivity.this;
                enrolledButOfflineActivity.startActivity(new Intent(enrolledButOfflineActivity, HomeScreenActivity.class));
                EnrolledButOfflineActivity.this.finish();
            }
        });
        ((MaterialButton) findViewById(R.id.enrolledButOfflineChatToAvailableStoreButton)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                Store storeByName;
                // Analytics is sent only when a selected title is stored and resolves to a store;
                // the chat action below runs either way.
                String readSelectedStore = SharedPrefsUtil.INSTANCE.readSelectedStore(EnrolledButOfflineActivity.this);
                if (readSelectedStore != null && readSelectedStore.length() > 0 && (storeByName = StoreData.Companion.getStoreByName(readSelectedStore)) != null) {
                    PersonalShopperAnalyticsImpl.INSTANCE.offlineChatToAvailableTapped(storeByName.getTitle(), String.valueOf(storeByName.getId()));
                }
                EnrolledButOfflineActivity.this.chatToAvailableStore();
            }
        });
        ((MaterialButton) findViewById(R.id.enrolledButOfflineMessageButton)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                Store storeByName;
                // Same guard as the other buttons: the tap is logged only for a resolvable
                // selected store, and the message screen opens regardless.
                String readSelectedStore = SharedPrefsUtil.INSTANCE.readSelectedStore(EnrolledButOfflineActivity.this);
                if (readSelectedStore != null && readSelectedStore.length() > 0 && (storeByName = StoreData.Companion.getStoreByName(readSelectedStore)) != null) {
                    PersonalShopperAnalyticsImpl.INSTANCE.offlineLeaveAMessageTapped(storeByName.getTitle(), String.valueOf(storeByName.getId()));
                }
                EnrolledButOfflineActivity enrolledButOfflineActivity = EnrolledButOfflineActivity.this;
                // Leaving a message opens the chat screen, and this screen finishes so it is not
                // left behind it.
                enrolledButOfflineActivity.startActivity(new Intent(enrolledButOfflineActivity, ChatScreenActivity.class));
                EnrolledButOfflineActivity.this.finish();
            }
        });
        ((MaterialButton) findViewById(R.id.enrolledButOfflineCallButton)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                Store storeByName;
                String readSelectedStore = SharedPrefsUtil.INSTANCE.readSelectedStore(EnrolledButOfflineActivity.this);
                if (readSelectedStore != null && readSelectedStore.length() > 0 && (storeByName = StoreData.Companion.getStoreByName(readSelectedStore)) != null) {
                    PersonalShopperAnalyticsImpl.INSTANCE.callActionTapped(storeByName.getTitle(), String.valueOf(storeByName.getId()));
                }
                // The call goes through a permission check first because callStore uses
                // ACTION_CALL, which needs CALL_PHONE.
                EnrolledButOfflineActivity.this.checkCallPermission();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        String readSelectedStore = SharedPrefsUtil.INSTANCE.readSelectedStore(this);
        // With no preferences available there is no selection to show, so the layout keeps its
        // default title, buttons and image.
        if (readSelectedStore == null) {
            return;
        }
        if (readSelectedStore.length() > 0) {
            // For example, a selected title of "Store A" gives "Store A", a line break, then "are
            // unavailable to chat"; an empty title leaves the layout's title unchanged.
            String title = readSelectedStore + "\nare unavailable to chat";
            TextView enrolledButOfflineScreenTextViewTitle = (TextView) findViewById(R.id.enrolledButOfflineScreenTextViewTitle);
            enrolledButOfflineScreenTextViewTitle.setText(title);
        }
        Store matchingStore = null;
        // Matches by exact title and takes the first store with that title; an empty selection
        // matches only a store whose title is also empty.
        for (Store candidate : StoreData.Companion.getStores()) {
            if (readSelectedStore.equals(candidate.getTitle())) {
                matchingStore = candidate;
                break;
            }
        }
        this.store = matchingStore;
        // A missing store or a null open flag counts as closed; visibility 0 is VISIBLE and 8 is
        // GONE.
        Boolean currentlyOpen = matchingStore != null ? matchingStore.getCurrentlyOpen() : null;
        if (currentlyOpen != null && currentlyOpen) {
            MaterialButton enrolledButOfflineCallButton = (MaterialButton) findViewById(R.id.enrolledButOfflineCallButton);
            enrolledButOfflineCallButton.setVisibility(0);
        } else {
            MaterialButton enrolledButOfflineCallButton = (MaterialButton) findViewById(R.id.enrolledButOfflineCallButton);
            enrolledButOfflineCallButton.setVisibility(8);
        }
        Store currentStore = this.store;
        String telephone = currentStore != null ? currentStore.getTelephone() : null;
        // Shows the call button only when the matched store has a non-empty telephone number, the
        // same condition callStore needs to place a call.
        if (telephone != null && telephone.length() > 0) {
            MaterialButton enrolledButOfflineCallButton = (MaterialButton) findViewById(R.id.enrolledButOfflineCallButton);
            enrolledButOfflineCallButton.setVisibility(0);
        } else {
            MaterialButton enrolledButOfflineCallButton = (MaterialButton) findViewById(R.id.enrolledButOfflineCallButton);
            enrolledButOfflineCallButton.setVisibility(8);
        }
        // Chat-to-available is offered only when at least one store is both online and enrolled;
        // chatToAvailableStore runs the same filter again when tapped instead of reusing this
        // list.
        List<Store> onlineAndEnrolledStores = new ArrayList<>();
        for (Store candidate : StoreData.Companion.getStores()) {
            if (candidate.getOnline() && candidate.getEnrolled()) {
                onlineAndEnrolledStores.add(candidate);
            }
        }
        if (onlineAndEnrolledStores.isEmpty()) {
            MaterialButton enrolledButOfflineChatToAvailableStoreButton = (MaterialButton) findViewById(R.id.enrolledButOfflineChatToAvailableStoreButton);
            enrolledButOfflineChatToAvailableStoreButton.setVisibility(8);
        } else {
            MaterialButton enrolledButOfflineChatToAvailableStoreButton = (MaterialButton) findViewById(R.id.enrolledButOfflineChatToAvailableStoreButton);
            enrolledButOfflineChatToAvailableStoreButton.setVisibility(0);
        }
        // Looked up after the visibility changes above, so the style choice uses the final state
        // of both buttons.
        MaterialButton enrolledButOfflineCallButton = (MaterialButton) findViewById(R.id.enrolledButOfflineCallButton);
        MaterialButton enrolledButOfflineChatToAvailableStoreButton = (MaterialButton) findViewById(R.id.enrolledButOfflineChatToAvailableStoreButton);
        TextView enrolledButOfflineBodyTextView;
        String bodyText;
        // With no call or chat option left, the message button is styled as the main action
        if (enrolledButOfflineCallButton.getVisibility() == 8 && enrolledButOfflineChatToAvailableStoreButton.getVisibility() == 8) {
            MaterialButton enrolledButOfflineMessageButton = (MaterialButton) findViewById(R.id.enrolledButOfflineMessageButton);
            // The background is tinted and the icon recoloured with SRC_IN, which keeps the icon's
            // shape but fills it with the new colour.
            enrolledButOfflineMessageButton.getBackground().setTint(ContextCompat.getColor(this, R.color.black));
            ((MaterialButton) findViewById(R.id.enrolledButOfflineMessageButton)).setTextColor(ContextCompat.getColor(this, R.color.white));
            MaterialButton enrolledButOfflineMessageButton2 = (MaterialButton) findViewById(R.id.enrolledButOfflineMessageButton);
            enrolledButOfflineMessageButton2.getIcon().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);
            enrolledButOfflineBodyTextView = (TextView) findViewById(R.id.enrolledButOfflineBodyTextView);
            bodyText = "Sorry we aren't online to chat at the moment.\nPlease leave us a message";
        } else {
            MaterialButton enrolledButOfflineMessageButton = (MaterialButton) findViewById(R.id.enrolledButOfflineMessageButton);
            // Otherwise the message button is drawn as a secondary action, white with black text
            // and icon, and the body text points to the other options.
            enrolledButOfflineMessageButton.getBackground().setTint(ContextCompat.getColor(this, R.color.white));
            ((MaterialButton) findViewById(R.id.enrolledButOfflineMessageButton)).setTextColor(ContextCompat.getColor(this, R.color.black));
            MaterialButton enrolledButOfflineMessageButton2 = (MaterialButton) findViewById(R.id.enrolledButOfflineMessageButton);
            enrolledButOfflineMessageButton2.getIcon().setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            enrolledButOfflineBodyTextView = (TextView) findViewById(R.id.enrolledButOfflineBodyTextView);
            bodyText = "Sorry we aren’t online to chat at the moment. Please try again later or choose one of these options:";
        }
        enrolledButOfflineBodyTextView.setText(bodyText);
        Store imageStore = this.store;
        String image = imageStore != null ? imageStore.getImage() : null;
        if (image != null) {
            // On a failed load Glide shows bb_intergalactic; the listener also sets the circle
            // border colour to 0, fully transparent, and returns false so Glide still applies that
            // error drawable.
            Glide.with(this).load(image).error(R.drawable.bb_intergalactic).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                    CircleImageView enrolledButOfflineScreenStoreImage = (CircleImageView) EnrolledButOfflineActivity.this.findViewById(R.id.enrolledButOfflineScreenStoreImage);
                    enrolledButOfflineScreenStoreImage.setBorderColor(0);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide place the loaded image into the view as usual.
                    return false;
                }
            }).into((CircleImageView) findViewById(R.id.enrolledButOfflineScreenStoreImage));
            // Skips the fallback below, since Glide now owns the image view's content.
            return;
        }
        ((CircleImageView) findViewById(R.id.enrolledButOfflineScreenStoreImage)).setBackgroundResource(R.drawable.bb_intergalactic);
    }

    public final Store getStore() {
        return this.store;
    }

    public final void setStore(Store store) {
        this.store = store;
    }

    /**
     * Places a call at once with ACTION_CALL and a tel: URI; for example, the number 0123 gives
     * tel:0123. With no store or an empty number it logs and shows a long toast (duration 1 is
     * LENGTH_LONG) suggesting a message.
     */
    private final void callStore() {
        String telephone;
        Store store = this.store;
        if (store != null) {
            telephone = store.getTelephone();
        } else {
            telephone = null;
        }
        if (telephone != null && (telephone.length() > 0)) {
            String uri = "tel:" + telephone;
            Intent intent = new Intent("android.intent.action.CALL");
            intent.setData(Uri.parse(uri));
            startActivity(intent);
            return;
        }
        CrashlyticsLogging.Companion.log("EnrolledButOfflineActivity, callStore(). Error getting store telephone number");
        Toast.makeText(this, "Sorry we couldn't connect the call right now. Please try leaving a message.", 1).show();
    }

    /**
     * Checks again for any online and enrolled store before asking for location; with none, it
     * logs and shows a toast instead of requesting permission.
     */
    private final void chatToAvailableStore() {
        Iterable<Store> stores = StoreData.Companion.getStores();
        Collection<Store> onlineAndEnrolledStores = new ArrayList<>();
        Iterator<Store> iterator = stores.iterator();
        while (iterator.hasNext()) {
            Store candidate = iterator.next();
            if (candidate.getOnline() && candidate.getEnrolled()) {
                onlineAndEnrolledStores.add(candidate);
            }
        }
        if (!onlineAndEnrolledStores.isEmpty()) {
            checkLocationPermission();
        } else {
            CrashlyticsLogging.Companion.log("EnrolledButOfflineActivity, chatToAvailableStores: onlineStoresAndEnrolledStores is empty");
            Toast.makeText(this, "No stores are available right now. Please try leaving a message", 1).show();
        }
    }

    private final void checkCallPermission() {
        // Below API 23 permissions are granted at install, and 0 is PERMISSION_GRANTED, so either
        // case calls at once; otherwise the outcome arrives later in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") == 0) {
            callStore();
        } else {
            requestPermissions(new String[]{"android.permission.CALL_PHONE"}, this.callPermissionRequestID);
        }
    }

    private final void checkLocationPermission() {
        // Coarse location is the only permission asked for before reading the last known location;
        // the grant path ends in getLocation just as the direct path does.
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            getLocation();
        } else {
            requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, this.locationPermissionRequestID);
        }
    }

    private final void getLocation() {
        FusedLocationProviderClient fusedLocationProviderClient = this.fusedLocationClient;
        // getLastLocation gives the last fix the device knows, which can be null even when the
        // task succeeds, hence the null branch in onSuccess.
        Task<Location> lastLocation = fusedLocationProviderClient.getLastLocation();
        Task<Location> lastLocationTask = lastLocation;
        // Selects the closest store that is online and enrolled, then starts connecting to it
        lastLocationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Location>() {
            // Both listeners are registered on the main-thread executor, so they can show toasts
            // and start activities directly.
            @Override
            public final void onSuccess(Location location) {
                if (location != null) {
                    Iterable<Store> stores = StoreData.Companion.getStores();
                    ArrayList<Store> onlineAndEnrolledStores = new ArrayList<>();
                    for (Store candidate : stores) {
                        if (candidate.getOnline() && candidate.getEnrolled()) {
                            onlineAndEnrolledStores.add(candidate);
                        }
                    }
                    // The store used is the first entry LocationUtil returns for the user's
                    // coordinates; if that list is empty nothing happens and no message is shown.
                    List<Store> listOfClosestStores = LocationUtil.INSTANCE.getListOfClosestStores(location.getLatitude(), location.getLongitude(), onlineAndEnrolledStores);
                    if (!listOfClosestStores.isEmpty()) {
                        // The chosen title is saved as the selected store before
                        // ConnectingActivity starts, and this screen finishes so Back skips it.
                        SharedPrefsUtil.INSTANCE.writeSelectedStore(EnrolledButOfflineActivity.this, listOfClosestStores.get(0).getTitle());
                        Intent intent = new Intent(EnrolledButOfflineActivity.this, ConnectingActivity.class);
                        EnrolledButOfflineActivity.this.startActivity(intent);
                        EnrolledButOfflineActivity.this.finish();
                    }
                    return;
                }
                CrashlyticsLogging.Companion.log("EnrolledButOfflineActivity, getLocation: onSuccess but location was null");
                Toast.makeText(EnrolledButOfflineActivity.this, "We couldn't get your location. \n Please try manually searching.", 1).show();
            }
        });
        lastLocationTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
            @Override
            public final void onFailure(Exception exception) {
                // A null message is replaced with an empty string, so the log line ends without
                // the text "null".
                String message = exception.getMessage() != null ? exception.getMessage() : "";
                CrashlyticsLogging.Companion.log("EnrolledButOfflineActivity, getLocation: onFailure. Message: " + message);
                Toast.makeText(EnrolledButOfflineActivity.this, "We couldn't get your location. \n Please try manually searching.", 1).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.callPermissionRequestID) {
            // An empty grantResults array counts as a denial; otherwise index 0 is checked because
            // only one permission was requested.
            if (!(grantResults.length == 0) && grantResults[0] == 0) {
                callStore();
                return;
            } else {
                Toast.makeText(this, "Phone permission not granted.", 1).show();
                return;
            }
        }
        // Reached only for other request codes, since the call branch returns; codes matching
        // neither request are ignored.
        if (requestCode == this.locationPermissionRequestID) {
            if (!(grantResults.length == 0) && grantResults[0] == 0) {
                getLocation();
            } else {
                Toast.makeText(this, "Location permission not granted.", 1).show();
            }
        }
    }
}
