/* Stand-in for Google Maps' UiSettings (play-services-maps needs Google Play services' map module). */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mMapToolbarEnabled = true;

    public void setMapToolbarEnabled(boolean enabled) { mMapToolbarEnabled = enabled; }
    public boolean isMapToolbarEnabled() { return mMapToolbarEnabled; }
}
