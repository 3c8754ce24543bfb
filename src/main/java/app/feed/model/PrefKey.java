package app.feed.model;

/**
 * Where [key] is the key used for storage.
 */


public enum PrefKey {
    /**
     * Renaming this string leaves tokens saved under the old key unread.
     */
    AUTH_TOKEN("authTokenKey");

    PrefKey(String key) {
        this.key = key;
    }
    public final String key;

}
