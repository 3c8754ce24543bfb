/*
 * Shows up to nine collected tokens as a three-by-three grid of slots, each with an icon button, a
 * title and a location. onViewCreated gathers the slot views into five lists that share one slot
 * order, then updateTreasureIcons reads the shared CollectableTokens singleton and fills slot i
 * from token i, hiding slots and rows past the token count. Unlocked tokens show a thumbnail
 * decoded from the app's data directory and report a tap to the listener with that token. Locked
 * tokens show a fixed disabled icon. Taps on items and on the close icon reach only the listener
 * given to setListener, and are dropped while it is null.
 */
package com.melmemex.followyournose.huntExperiment.treasureBox;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmemex.followyournose.CollectableTokens;
import com.melmemex.followyournose.R;
import com.melmemex.followyournose.Token;

import java.io.File;
import java.util.ArrayList;

public final class TreasureBoxViewPagerItemFragment extends Fragment {
    /**
     * May be null; every click handler reads this field at tap time, so a listener set after the
     * view exists still receives later taps.
     */
    public TreasureBoxContainerFragment.OnTreasureBoxContainerClickListener listener;

    /**
     * These lists stay null until onViewCreated fills them, so updateTreasureIcons must not run
     * before the view is created or it throws a NullPointerException.
     */
    public ArrayList<ViewGroup> buttonsRows;
    public ArrayList<ViewGroup> buttonsContainers;
    public ArrayList<ImageButton> buttons;
    public ArrayList<TextView> buttonsTextTitle;
    public ArrayList<TextView> buttonsTextLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to the fragment framework, which adds
        // it to the container itself.
        return inflater.inflate(R.layout.fragment_treasure_box, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each list is filled in slot order 1 to 9, and updateTreasureIcons uses the same index i
        // across all of them, so reordering one list would pair a token with another slot's views.
        buttonsRows=new ArrayList<ViewGroup>();
        buttonsRows.add((ViewGroup) view.findViewById(R.id.treasure_box_row_1));
        buttonsRows.add((ViewGroup) view.findViewById(R.id.treasure_box_row_2));
        buttonsRows.add((ViewGroup) view.findViewById(R.id.treasure_box_row_3));
        buttonsContainers=new ArrayList<ViewGroup>();
        buttonsContainers.add((ViewGroup) view.findViewById(R.id.treasure_1_container));
        buttonsContainers.add((ViewGroup) view.findViewById(R.id.treasure_2_container));
        buttonsContainers.add((ViewGroup) view.findViewById(R.id.treasure_3_container));
        buttonsContainers.add((ViewGroup) view.findViewById(R.id.treasure_4_container));
        buttonsContainers.add((ViewGroup) view.findViewById(R.id.treasure_5_container));
        buttonsContainers.add((ViewGroup) view.findViewById(R.id.treasure_6_container));
        buttonsContainers.add((ViewGroup) view.findViewById(R.id.treasure_7_container));
        buttonsContainers.add((ViewGroup) view.findViewById(R.id.treasure_8_container));
        buttonsContainers.add((ViewGroup) view.findViewById(R.id.treasure_9_container));
        buttons=new ArrayList<ImageButton>();
        buttons.add((ImageButton) view.findViewById(R.id.treasure_icon_1));
        buttons.add((ImageButton) view.findViewById(R.id.treasure_icon_2));
        buttons.add((ImageButton) view.findViewById(R.id.treasure_icon_3));
        buttons.add((ImageButton) view.findViewById(R.id.treasure_icon_4));
        buttons.add((ImageButton) view.findViewById(R.id.treasure_icon_5));
        buttons.add((ImageButton) view.findViewById(R.id.treasure_icon_6));
        buttons.add((ImageButton) view.findViewById(R.id.treasure_icon_7));
        buttons.add((ImageButton) view.findViewById(R.id.treasure_icon_8));
        buttons.add((ImageButton) view.findViewById(R.id.treasure_icon_9));
        buttonsTextTitle=new ArrayList<TextView>();
        buttonsTextTitle.add((TextView) view.findViewById(R.id.treasure_1_title));
        buttonsTextTitle.add((TextView) view.findViewById(R.id.treasure_2_title));
        buttonsTextTitle.add((TextView) view.findViewById(R.id.treasure_3_title));
        buttonsTextTitle.add((TextView) view.findViewById(R.id.treasure_4_title));
        buttonsTextTitle.add((TextView) view.findViewById(R.id.treasure_5_title));
        buttonsTextTitle.add((TextView) view.findViewById(R.id.treasure_6_title));
        buttonsTextTitle.add((TextView) view.findViewById(R.id.treasure_7_title));
        buttonsTextTitle.add((TextView) view.findViewById(R.id.treasure_8_title));
        buttonsTextTitle.add((TextView) view.findViewById(R.id.treasure_9_title));

        buttonsTextLocation=new ArrayList<TextView>();
        buttonsTextLocation.add((TextView) view.findViewById(R.id.treasure_1_location));
        buttonsTextLocation.add((TextView) view.findViewById(R.id.treasure_2_location));
        buttonsTextLocation.add((TextView) view.findViewById(R.id.treasure_3_location));
        buttonsTextLocation.add((TextView) view.findViewById(R.id.treasure_4_location));
        buttonsTextLocation.add((TextView) view.findViewById(R.id.treasure_5_location));
        buttonsTextLocation.add((TextView) view.findViewById(R.id.treasure_6_location));
        buttonsTextLocation.add((TextView) view.findViewById(R.id.treasure_7_location));
        buttonsTextLocation.add((TextView) view.findViewById(R.id.treasure_8_location));
        buttonsTextLocation.add((TextView) view.findViewById(R.id.treasure_9_location));
        // Runs only after every list is built, because it indexes into all of them.
        updateTreasureIcons();


        ((ImageButton)view.findViewById(R.id.treasure_box_close_icon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The field is copied to a local so the null check and the call use the same
                // reference.
                TreasureBoxContainerFragment.OnTreasureBoxContainerClickListener listener = TreasureBoxViewPagerItemFragment.this.listener;
                if (listener != null) {
                    listener.onTreasureBoxCloseClicked();
                    return;
                }
            }
        });
    }

    /**
     * Can be called before or after the view exists; existing click handlers pick up the new value
     * on the next tap.
     */
    public final void setListener(TreasureBoxContainerFragment.OnTreasureBoxContainerClickListener newListener) {
        this.listener = newListener;
    }


    /**
     * Sets only the image resource, to the disabled treasure drawable; no click listener or
     * background is set here.
     */
    private void addLockedButton(ImageButton button) {
        button.setImageResource(R.drawable.ic_treasure_disabled_icon_black);
    }

    /**
     * The image path is dataDir + "/images/" + imageName, so a dataDir of "/data/app" and an
     * imageName of "gem.png" give "/data/app/images/gem.png".
     */
    private void addUnlockedButton(ImageButton button, final String imageName, final Token token) {
        button.setBackgroundResource(R.drawable.circle);
        StringBuilder builder = new StringBuilder();
        String imgPath;
        Activity activity = getActivity();
        String dataDir;
        if (activity != null) {
            Application application = activity.getApplication();
            if (application != null) {
                ApplicationInfo applicationInfo = application.getApplicationInfo();
                if (applicationInfo != null) {
                    dataDir = applicationInfo.dataDir;
                    imgPath = builder.append(dataDir).append("/").append("images").append("/").append(imageName).toString();
                    File imgFile = new File(imgPath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                    // decoded, and setImageBitmap(null) then leaves the button with no image.
                    button.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            TreasureBoxContainerFragment.OnTreasureBoxContainerClickListener listener = TreasureBoxViewPagerItemFragment.this.listener;
                            if (listener != null) {
                                listener.onTreasureBoxItemClicked(token);
                                return;
                            }
                        }
                    });
                    // Returning here keeps the fallback path below from running a second time for
                    // the same button.
                    return;
                }
            }
        }

        // This is reached when there is no activity, application or ApplicationInfo. StringBuilder
        // appends a null String as "null", so the path becomes "null/images/" + imageName.
        // getAbsolutePath then resolves that relative path against the process working directory.
        dataDir = null;
        imgPath = builder.append(dataDir).append("/").append("images").append("/").append(imageName).toString();
        File imgFile = new File(imgPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        button.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TreasureBoxContainerFragment.OnTreasureBoxContainerClickListener listener = TreasureBoxViewPagerItemFragment.this.listener;
                if (listener != null) {
                    listener.onTreasureBoxItemClicked(token);
                    return;
                }
            }
        });
    }

    /**
     * Example: with a count of 5, slots 0 to 4 are shown and filled, and slots 5 to 8 are hidden.
     * Rows one and two are visible because 5 is at least 1 and at least 4, and row three is hidden
     * because 5 is below 7.
     */
    public final void updateTreasureIcons() {
        CollectableTokens collectableTokens = CollectableTokens.getInstance();
        int tokensFound = collectableTokens.getCount();

        int i = 0;

        // The loop always covers the nine fixed slots, whatever the count; tokens past the ninth
        // have no slot and are not shown.
        for(int lastIndex = 8; i <= lastIndex; ++i) {
            // i + 1 is the one-based slot number, so a slot is hidden once it exceeds the number
            // of tokens found.
            if (i + 1 > tokensFound) {
                buttonsContainers.get(i).setVisibility(View.GONE);
                continue;
            }

            buttonsContainers.get(i).setVisibility(View.VISIBLE);
            // Only reached for 0 <= i < tokensFound, so getToken is asked only for indices below
            // the reported count.
            Token token = CollectableTokens.getInstance().getToken(i);
            buttonsTextTitle.get(i).setText(token.title);
            buttonsTextLocation.get(i).setText(token.locationName);
            if (token.unlocked) {
                // The token's thumbnail is used as a file name under the images directory, and the
                // token itself is what a tap reports.
                addUnlockedButton(buttons.get(i), token.thumbnail, token);
            } else {
                addLockedButton(buttons.get(i));
            }
        }

        // Each row holds three treasures
        buttonsRows.get(0).setVisibility((tokensFound < 1) ? View.GONE : View.VISIBLE);
        // Row two starts at the fourth slot, so it needs at least four tokens to have anything to
        // show.
        buttonsRows.get(1).setVisibility((tokensFound < 4) ? View.GONE : View.VISIBLE);
        // Row three starts at the seventh slot, so it is hidden for counts 0 through 6.
        buttonsRows.get(2).setVisibility((tokensFound < 7) ? View.GONE : View.VISIBLE);
    }
}
