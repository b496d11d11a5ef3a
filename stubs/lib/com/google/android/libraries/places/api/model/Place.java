/* Stand-in for Google Places' Place (service not reachable here): a picked place's id, name and position. */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    public enum Field { ID, NAME, LAT_LNG, ADDRESS }

    private final String mId;
    private final String mName;
    private final LatLng mLatLng;

    public Place(String id, String name, LatLng latLng) {
        mId = id;
        mName = name;
        mLatLng = latLng;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}
