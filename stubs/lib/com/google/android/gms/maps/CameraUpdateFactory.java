/* Stand-in for Google Maps' CameraUpdateFactory (play-services-maps needs Google Play services' map module). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom, null, 0, 0, 0);
    }

    /** Bounds fitted into the map view, [padding] pixels in from each edge. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, 0, bounds, 0, 0, padding);
    }

    /** Bounds fitted into a [width] x [height] pixel box, [padding] pixels in from each edge. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(null, 0, bounds, width, height, padding);
    }
}
