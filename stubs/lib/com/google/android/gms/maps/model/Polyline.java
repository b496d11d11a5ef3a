/* Stand-in for Google Maps' Polyline (play-services-maps needs Google Play services' map module): a line the
   map draws through its points. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final PolylineOptions mOptions;
    private final Runnable mOnRemove;

    public Polyline(PolylineOptions options, Runnable onRemove) {
        mOptions = options;
        mOnRemove = onRemove;
    }

    public List<LatLng> getPoints() { return mOptions.mPoints; }
    public float getWidth() { return mOptions.mWidth; }
    public int getColor() { return mOptions.mColor; }

    public void remove() {
        mOnRemove.run();
    }
}
