/* Stand-in for Google Play services' LocationResult (play-services-location needs Google Play services). */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/**
 * Unlike Play services' LocationResult, this stub has no getLocations.
 */
public final class LocationResult {
    private final List<Location> mLocations;

    private LocationResult(List<Location> locations) {
        mLocations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations);
    }

    public Location getLastLocation() {
        return mLocations.isEmpty() ? null : mLocations.get(mLocations.size() - 1);
    }
}
