/*
 * Screen for a saved store that is not enrolled. It shows that store's image and name, lists the
 * enrolled stores to chat with instead, and offers a button to be notified when the saved store
 * becomes available. The store name saved in SharedPrefsUtil drives both the header and the notify
 * button. The button's state comes from FirebaseUtil and is redrawn by switchNotifyButton after
 * each toggle. Picking an enrolled store saves it as the new selection and opens
 * ConnectingActivity, while Back goes to HomeScreenActivity.
 */
package com.melmemex.lushlabs.personal_shopper.not_enrolled;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.button.MaterialButton;
import com.melmemex.lushlabs.R;
import com.melmemex.lushlabs.personal_shopper.StoreSelectionAdapter;
import com.melmemex.lushlabs.personal_shopper.connecting.ConnectingActivity;
import com.melmemex.lushlabs.personal_shopper.data.Store;
import com.melmemex.lushlabs.personal_shopper.data.StoreData;
import com.melmemex.lushlabs.personal_shopper.data.sharedprefs.SharedPrefsUtil;
import com.melmemex.lushlabs.personal_shopper.firebase.FirebaseUtil;
import com.melmemex.lushlabs.personal_shopper.home_screen.HomeScreenActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class NotEnrolledActivity extends AppCompatActivity
        implements StoreSelectionAdapter.StoreChatClickListener {
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the phone
     * permission request.
     */
    public final int callPermissionRequestID = 69;
    /**
     * Created in onCreate with only the enrolled stores, and this activity is set as its click
     * listener.
     */
    public StoreSelectionAdapter storeAdapter;

    /**
     * ACTION_CALL places the call directly, so it needs the CALL_PHONE permission that
     * checkCallPermission obtains first.
     */
    private final void callStore() {
        Intent intent = new Intent("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:+44-7700900123"));
        startActivity(intent);
    }

    /**
     * Runtime permissions exist from API 23, and below that the call is placed at once. Any result
     * other than PERMISSION_GRANTED (0) triggers a request, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private final void checkCallPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != 0) {
                requestPermissions(new String[]{"android.permission.CALL_PHONE"}, this.callPermissionRequestID);
            } else {
                callStore();
            }
        } else {
            callStore();
        }
    }

    /**
     * The button starts INVISIBLE and appears only after FirebaseUtil answers. It stays hidden if
     * no store is saved, the name is empty, or the name maps to no store id.
     */
    private final void initNotifyButton() {
        MaterialButton materialButton = (MaterialButton) findViewById(R.id.notifyWhenEnrolledButton);
        materialButton.setVisibility(4);
        String readSelectedStore = SharedPrefsUtil.INSTANCE.readSelectedStore(this);
        if (readSelectedStore != null) {
            // true ^ x is logical NOT, so the lookup runs only for a non-empty name.
            if (true ^ (readSelectedStore.length() == 0)) {
                Store storeByName = StoreData.Companion.getStoreByName(readSelectedStore);
                Integer id;
                if (storeByName != null) {
                    id = storeByName.getId();
                } else {
                    id = null;
                }
                if (id != null) {
                    // Copied into a final local so the anonymous listener can capture it.
                    final Integer $storeId = id;
                    FirebaseUtil.INSTANCE.isStoreInNotifyList($storeId, new FirebaseUtil.IsStoreInNotifyListListener() {
                        @Override
                        public void handleResult(boolean isStoreInNotifyList) {
                            NotEnrolledActivity.this.switchNotifyButton(isStoreInNotifyList, $storeId);
                        }
                    });
                }
            }
        }
    }

    /**
     * Redraws the button for the given state and rebinds its click listener. Each click updates
     * Firebase and calls this method again with the flag flipped, so the button alternates without
     * a new query. For example, true gives a white background, black text and the turn-off label;
     * a click then removes the store and redraws with false.
     */
    public final void switchNotifyButton(final boolean isStoreInNotifyList, final int storeId) {
        MaterialButton materialButton = (MaterialButton) findViewById(R.id.notifyWhenEnrolledButton);
        materialButton.setVisibility(0);
        MaterialButton materialButton2 = (MaterialButton) findViewById(R.id.notifyWhenEnrolledButton);
        if (isStoreInNotifyList) {
            materialButton2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            ((MaterialButton) findViewById(R.id.notifyWhenEnrolledButton)).setTextColor(ContextCompat.getColor(this, R.color.black));
            MaterialButton materialButton4 = (MaterialButton) findViewById(R.id.notifyWhenEnrolledButton);
            materialButton4.setText("Turn off notifications for this shop");
            MaterialButton materialButton5 = (MaterialButton) findViewById(R.id.notifyWhenEnrolledButton);
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FirebaseUtil.INSTANCE.removeStoreEnrolledNotification(storeId);
                    NotEnrolledActivity.this.switchNotifyButton(!isStoreInNotifyList, storeId);
                }
            };
            materialButton5.setOnClickListener(listener);
            return;
        }
        materialButton2.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        ((MaterialButton) findViewById(R.id.notifyWhenEnrolledButton)).setTextColor(ContextCompat.getColor(this, R.color.white));
        MaterialButton materialButton6 = (MaterialButton) findViewById(R.id.notifyWhenEnrolledButton);
        materialButton6.setText("Notify me when this shop is available");
        MaterialButton materialButton7 = (MaterialButton) findViewById(R.id.notifyWhenEnrolledButton);
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FirebaseUtil.INSTANCE.addStoreEnrolledNotification(storeId);
                NotEnrolledActivity.this.switchNotifyButton(!isStoreInNotifyList, storeId);
            }
        };
        materialButton7.setOnClickListener(listener);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_not_enrolled);
        String readSelectedStore = SharedPrefsUtil.INSTANCE.readSelectedStore(this);
        if (readSelectedStore != null) {
            // First store whose title matches the saved selection
            Store selectedStore = null;
            for (Store store : StoreData.Companion.getStores()) {
                if (Objects.equals(store.getTitle(), readSelectedStore)) {
                    selectedStore = store;
                    break;
                }
            }
            // If no store title matches, or the matched store has no image, the bundled drawable
            // is set as the background instead.
            String image = selectedStore != null ? selectedStore.getImage() : null;
            if (image != null) {
                Glide.with(this).load(image).error(R.drawable.bb_intergalactic).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                        CircleImageView notEnrolledScreenStoreImage = (CircleImageView) NotEnrolledActivity.this.findViewById(R.id.notEnrolledScreenStoreImage);
                        // Clears the ring colour when the download fails. Returning false lets
                        // Glide still show the error drawable.
                        notEnrolledScreenStoreImage.setBorderColor(0);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide place the loaded image into the view itself.
                        return false;
                    }
                }).into((CircleImageView) findViewById(R.id.notEnrolledScreenStoreImage));
            } else {
                ((CircleImageView) findViewById(R.id.notEnrolledScreenStoreImage)).setBackgroundResource(R.drawable.bb_intergalactic);
            }
            TextView textView = (TextView) findViewById(R.id.notEnrolledScreenTextViewTitle);
            textView.setText(readSelectedStore);
        }
        // Every store whose getEnrolled is true goes into the list, whatever the saved selection
        // is.
        Iterable stores = StoreData.Companion.getStores();
        Collection arrayList = new ArrayList();
        for (Object next : stores) {
            if (((Store) next).getEnrolled()) {
                arrayList.add(next);
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.notEnrolledScreenNearestShopsRecyclerView);
        this.storeAdapter = new StoreSelectionAdapter((List) arrayList, recyclerView);
        StoreSelectionAdapter storeSelectionAdapter = this.storeAdapter;
        if (storeSelectionAdapter != null) {
            storeSelectionAdapter.setItemClickListener(this);
        }
        // 1 is VERTICAL, matching the vertical LinearLayoutManager below. The line drawable
        // replaces the default divider only when it resolves.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        Drawable drawable = getDrawable(R.drawable.line_divider);
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }
        RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.notEnrolledScreenNearestShopsRecyclerView);
        StoreSelectionAdapter storeSelectionAdapter2 = this.storeAdapter;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        recyclerView2.setLayoutManager(linearLayoutManager);
        recyclerView2.setAdapter(storeSelectionAdapter2);
        recyclerView2.addItemDecoration(dividerItemDecoration);
        // Runs last, once the layout is set, because it looks up the button and may start an
        // asynchronous Firebase query.
        initNotifyButton();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.callPermissionRequestID) {
            // An empty results array is treated like a denial. 0 is PERMISSION_GRANTED, and the
            // toast duration 1 is LENGTH_LONG.
            if (!(grantResults.length == 0)) {
                if (grantResults[0] == 0) {
                    callStore();
                    return;
                }
            }
            Toast.makeText(this, "Phone permission not granted.", 1).show();
        }
    }

    @Override
    public void onStoreChatClick(String storeName) {
        // The choice is saved before ConnectingActivity starts. Finishing removes this screen from
        // the back stack.
        SharedPrefsUtil.INSTANCE.writeSelectedStore(this, storeName);
        startActivity(new Intent(this, ConnectingActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeScreenActivity instead of returning to the previous screen, and
        // this screen is finished.
        startActivity(new Intent(this, HomeScreenActivity.class));
        finish();
    }
}
