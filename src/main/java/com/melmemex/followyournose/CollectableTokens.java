/*
 * Keeps one process-wide list of tokens and persists each token's unlocked flag. addToken appends
 * tokens, which are then read by index or id, or projected into arrays and lists in list order.
 * The list is static, so every instance shares it; getInstance lazily creates one object on first
 * call. Unlock state set by addToken is overwritten by loadSharedPreferences and reaches storage
 * only through saveSharedPreferences, keyed by token id.
 */
package com.melmemex.followyournose;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CollectableTokens {

    public static ArrayList<Token> collectables = new ArrayList<>();
    public static CollectableTokens collectableTokens = null;

    public static CollectableTokens getInstance() {
        if (collectableTokens == null)
            collectableTokens = new CollectableTokens();

        return collectableTokens;
    }

    /**
     * Copies the arguments into a new Token and appends it; the filenames list is kept by
     * reference, so later changes to that list show through.
     */
    public void addToken(String clue, double geofenceRadius, String description1, String description2, String description3, double lat, double lng, String locationName, String id, String thumbnail, String thumbnailDisabled, List<String> filenames, String title, String dripFilename, String displayName, float tokenRed, float tokenGreen, float tokenBlue, float height, String baseFilename, Boolean unlocked, double scale) {
        Token obj = new Token();
        obj.clue = clue;
        obj.geofenceRadius = geofenceRadius;
        obj.description1 = description1;
        obj.description2 = description2;
        obj.description3 = description3;
        obj.location = new LatLng(lat, lng);
        obj.locationName = locationName;
        obj.id = id;
        obj.thumbnail = thumbnail;
        obj.thumbnailDisabled = thumbnailDisabled;
        obj.filenames = filenames;
        obj.displayName = displayName;
        obj.title = title;
        obj.dripFileName = dripFilename;
        obj.height = height;
        obj.baseFilename = baseFilename;
        obj.unlocked = unlocked;
        obj.scale = scale;
        collectables.add(obj);
    }

    public int getCount() {
        return collectables.size();
    }


    public Token getToken(int index) {
        return collectables.get(index);
    }

    // Falls back to the first token when no id matches
    public Token getToken(String id) {
        // The scan covers the whole list, so with duplicate ids the last match wins; each stored
        // id must be non-null since equals is called on it, and an empty list throws on get(0).
        int index = 0;
        for (int i = 0; i < collectables.size(); i++)
            if (collectables.get(i).id.equals(id))
                index = i;

        return collectables.get(index);
    }

    public LatLng[] getTokenLocations() {
        LatLng[] locations = new LatLng[collectables.size()];
        for (int i = 0; i < collectables.size(); i++)
            locations[i] = collectables.get(i).location;

        return locations;
    }

    /**
     * Returns clue text, one per token in list order.
     */
    public String[] getTokenNames() {
        String[] names = new String[collectables.size()];
        for (int i = 0; i < collectables.size(); i++)
            names[i] = collectables.get(i).clue;

        return names;
    }

    public List<String> getImageUrls() {
        List<String> thumbnails = new ArrayList<>();
        for (int i = 0; i < collectables.size(); i++)
            thumbnails.add(collectables.get(i).thumbnail);

        return thumbnails;
    }

    /**
     * Flattens every token's filenames, token by token, into one list; each token needs a non-null
     * filenames list.
     */
    public List<String> getFileNames() {
        List<String> filenames = new ArrayList<>();
        for (int i = 0; i < collectables.size(); i++) {
            List<String> tokens = collectables.get(i).filenames;
            for (int j = 0; j < tokens.size(); j++) {
                filenames.add(tokens.get(j));
            }
        }

        return filenames;
    }

    public void setAllUnlocked() {
        for (int i = 0; i < collectables.size(); i++)
            collectables.get(i).unlocked = true;
    }

    /**
     * Objects.equals lets null ids compare without throwing; the change stays in memory until
     * saveSharedPreferences.
     */
    public void setUnlocked(String id) {
        for (int i = 0; i < collectables.size(); i++)
            if (Objects.equals(collectables.get(i).id, id))
                collectables.get(i).unlocked = true;
    }

    /**
     * Each flag becomes the stored boolean under the token's id, or false when absent, so call
     * this after all addToken calls.
     */
    public void loadSharedPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                Constants.SHARED_PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);

        for (int i = 0; i < collectables.size(); i++) {
            Token token = collectables.get(i);
            token.unlocked = prefs.getBoolean(token.id, false);
        }
    }

    /**
     * Opens and commits a separate editor per token, each commit being a synchronous write;
     * unlocked must be non-null to unbox.
     */
    public void saveSharedPreferences(Context context) {
        for (int i = 0; i < collectables.size(); i++) {
            Token token = collectables.get(i);
            SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SHARED_PREFERENCE_FILE_KEY, Context.MODE_PRIVATE).edit();
            editor.putBoolean(token.id, token.unlocked);
            editor.commit();
        }
    }

    public void removeTokens() {
        collectables.clear();
    }

    /**
     * True when every token is unlocked, and also for an empty list.
     */
    public boolean tokensAreCleared() {
        for (int i = 0; i < collectables.size(); i++)
            if (collectables.get(i).unlocked == false)
                return false;

        return true;
    }

}
