/* Stand-in for Google Maps' OnMapReadyCallback (play-services-maps needs Google Play services' map module). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
