/*
 * Stores two app settings in one private SharedPreferences file: a flag saying the user was
 * created on the backend, and the title of the selected store. The file is opened on first use and
 * cached in a static field. Every public method first calls initSharedPrefs and logs to
 * Crashlytics if the cache is still null. It then reads or writes through the cache; reads return
 * null and writes do nothing when no preferences object is available.
 */
package com.melmemex.lushlabs.personal_shopper.data.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmemex.lushlabs.logging.CrashlyticsLogging;

public final class SharedPrefsUtil {
    public static final SharedPrefsUtil INSTANCE = new SharedPrefsUtil();
    public static final String hasCreatedUserOnBackendKey = "hasCreatedUserOnBackend";
    public static final String selectedStore = "selectedStore";
    /**
     * Shared by every call: the first Context passed in opens the file, and contexts passed to
     * later calls are not used.
     */
    public static SharedPreferences sharedPrefs;

    /**
     * Returns false when the key was never written, and null only when no preferences object could
     * be obtained.
     */
    public final Boolean readHasCreatedUserOnBackend(Context context) {
        INSTANCE.initSharedPrefs(context);
        if (sharedPrefs == null) {
            INSTANCE.reportNullSharedPrefs();
        }
        SharedPreferences sharedPreferences = sharedPrefs;
        if (sharedPreferences != null) {
            return Boolean.valueOf(sharedPreferences.getBoolean(hasCreatedUserOnBackendKey, false));
        }
        return null;
    }

    public final void writeHasCreatedUserOnBackend(Context context, boolean hasCreatedUserOnBackend) {
        SharedPreferences.Editor editor;
        SharedPreferences.Editor putBoolean;
        INSTANCE.initSharedPrefs(context);
        if (sharedPrefs == null) {
            INSTANCE.reportNullSharedPrefs();
        }
        SharedPreferences sharedPreferences = sharedPrefs;
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read straight after this sees the new value.
        if (sharedPreferences != null && (editor = sharedPreferences.edit()) != null && (putBoolean = editor.putBoolean(hasCreatedUserOnBackendKey, hasCreatedUserOnBackend)) != null) {
            putBoolean.apply();
        }
    }

    public static String readSelectedStore(Context context) {
        INSTANCE.initSharedPrefs(context);
        if (sharedPrefs == null) {
            INSTANCE.reportNullSharedPrefs();
        }
        SharedPreferences sharedPreferences = sharedPrefs;
        if (sharedPreferences != null) {
            // An unset store reads as an empty string, which is why callers check length() > 0
            // before looking up a store by this title.
            return sharedPreferences.getString(selectedStore, "");
        }
        return null;
    }

    public static void writeSelectedStore(Context context, String value) {
        SharedPreferences.Editor editor;
        SharedPreferences.Editor putString;
        INSTANCE.initSharedPrefs(context);
        if (sharedPrefs == null) {
            INSTANCE.reportNullSharedPrefs();
        }
        SharedPreferences sharedPreferences = sharedPrefs;
        if (sharedPreferences != null && (editor = sharedPreferences.edit()) != null && (putString = editor.putString(selectedStore, value)) != null) {
            putString.apply();
        }
    }

    private final void initSharedPrefs(Context context) {
        if (sharedPrefs == null) {
            // Mode 0 is MODE_PRIVATE, so the file belongs to this app alone.
            sharedPrefs = context.getSharedPreferences("personal_shopper_shared_prefs", 0);
        }
    }

    private final void reportNullSharedPrefs() {
        CrashlyticsLogging.Companion.log("SharedPrefsUtil, reportNullSharedPrefs");
    }
}
