/* Stand-in for Google Maps' PolylineOptions (play-services-maps needs Google Play services' map module). */
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> mPoints = new ArrayList<>();
    float mWidth = 10f;
    int mColor = Color.BLACK;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) mPoints.add(p);
        return this;
    }

    public PolylineOptions width(float width) { mWidth = width; return this; }
    public PolylineOptions color(int color) { mColor = color; return this; }
}
