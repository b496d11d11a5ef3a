/* Stand-in for Google Maps' CameraUpdate (play-services-maps needs Google Play services' map module): a camera
   move to a point and zoom, or onto bounds with a padding in pixels. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng mTarget;
    final float mZoom;
    final LatLngBounds mBounds;
    final int mWidth, mHeight, mPadding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        mTarget = target;
        mZoom = zoom;
        mBounds = bounds;
        mWidth = width;
        mHeight = height;
        mPadding = padding;
    }
}
