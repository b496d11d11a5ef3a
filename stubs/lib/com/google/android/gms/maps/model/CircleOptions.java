/* Stand-in for Google Maps' CircleOptions (play-services-maps needs Google Play services' map module). */
package com.google.android.gms.maps.model;

public final class CircleOptions {
    public CircleOptions center(LatLng center) { return this; }
    public CircleOptions radius(double metres) { return this; }
    public CircleOptions fillColor(int color) { return this; }
    public CircleOptions strokeColor(int color) { return this; }
    public CircleOptions strokeWidth(float width) { return this; }
}
