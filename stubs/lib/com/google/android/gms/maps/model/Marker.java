/* Stand-in for Google Maps' Marker (play-services-maps needs Google Play services' map module): a marker the
   map shows until it is removed or the map is cleared. */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions mOptions;
    private final Runnable mOnRemove;

    public Marker(MarkerOptions options, Runnable onRemove) {
        mOptions = options;
        mOnRemove = onRemove;
    }

    public LatLng getPosition() { return mOptions.mPosition; }
    public String getTitle() { return mOptions.mTitle; }

    public void remove() {
        mOnRemove.run();
    }
}
