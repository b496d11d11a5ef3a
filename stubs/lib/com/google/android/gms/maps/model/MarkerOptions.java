/* Stand-in for Google Maps' MarkerOptions (play-services-maps needs Google Play services' map module). */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng mPosition;
    String mTitle;

    public MarkerOptions position(LatLng position) { mPosition = position; return this; }
    public MarkerOptions title(String title) { mTitle = title; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { return this; }
    public MarkerOptions anchor(float u, float v) { return this; }
}
