/* Stand-in for Google Maps' BitmapDescriptor (play-services-maps needs Google Play services' map module): a
   marker's image; the stand-in map draws every marker as a dot with its title. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
