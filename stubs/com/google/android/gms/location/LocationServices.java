/*
 * Stand-in for play-services-location's LocationServices: the real fused client is answered only by
 * the device's Google Play services app, which this host lacks. Hands out a client that reads the
 * device's own LocationManager.
 */
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
