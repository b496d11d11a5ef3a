/* Stand-in for Google Maps' Circle (play-services-maps needs Google Play services' map module). */
package com.google.android.gms.maps.model;

public final class Circle {
    private final Runnable mOnRemove;

    public Circle(Runnable onRemove) {
        mOnRemove = onRemove;
    }

    public void remove() {
        mOnRemove.run();
    }
}
