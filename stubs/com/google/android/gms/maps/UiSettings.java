/* Stand-in for Play services maps' UiSettings (the maps library is not served here). */
package com.google.android.gms.maps;

public final class UiSettings {
    public boolean compassEnabled = true;
    public boolean myLocationButtonEnabled = true;
    public boolean mapToolbarEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
