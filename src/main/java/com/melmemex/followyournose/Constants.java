/*
 * Shared string constants: a storage base address, two directory names, a preferences file name
 * and a preference key.
 */
package com.melmemex.followyournose;

public final class Constants {

    public static final String BUCKET_BASE_URL = "https://storage.googleapis.com/example-bucket/FLORENCE/";
    public static final String SFB_DIR_NAME = "sfb";
    public static final String IMAGES_DIR_NAME = "images";
    /**
     * CollectableTokens reads and writes unlock flags in the preferences file with this name.
     */
    public static final String SHARED_PREFERENCE_FILE_KEY = "followYourNoseSharedPreferenceFileKe";
    public static final String NEAREST_AR_CITY = "nearest_ar_city";

}
