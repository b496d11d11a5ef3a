/* Stand-in for Google Play services' location LocationListener (play-services-location needs Google Play services). */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
