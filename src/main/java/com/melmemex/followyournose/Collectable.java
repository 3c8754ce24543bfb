/*
 * Plain data holder for one collectable: text fields, a map position with a geofence radius, image
 * and model file names, display scale and height, and an unlocked flag.
 */
package com.melmemex.followyournose;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Collectable {
    public String id;
    public String title;
    public String clue;
    public double geofenceRadius;
    public String description1;
    public String description2;
    public String description3;
    public LatLng location;
    public String locationName;
    public String displayName;
    public String thumbnail;
    public String thumbnailDisabled;
    public List<String> filenames;
    public String baseFilename;
    public String dripFileName;
    /**
     * Boxed, so it can hold null; CollectableTokens unboxes it when saving and when checking
     * completion.
     */
    public Boolean unlocked;
    public double scale;
    public float height;
}
