/* Stand-in for Google Play services' FusedLocationProviderClient (needs Google Play services): hands on to
   Android's LocationManager, whose GPS and network providers give the last known position and the updates. */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    /** The LocationManager listeners of each callback, so removeLocationUpdates can stop them. */
    private static final Map<LocationCallback, android.location.LocationListener> sListeners = new HashMap<>();
    private final LocationManager mManager;

    FusedLocationProviderClient(Context context) {
        mManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known position of the enabled providers; null when there is none. */
    public Task<Location> getLastLocation() {
        Location best = null;
        for (String p : PROVIDERS) {
            if (!mManager.isProviderEnabled(p)) continue;
            Location l = mManager.getLastKnownLocation(p);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return Tasks.forResult(best);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        android.location.LocationListener listener = new android.location.LocationListener() {
            private int mCount;

            @Override
            public void onLocationChanged(Location location) {
                if (++mCount >= request.getNumUpdates()) removeLocationUpdates(callback);
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        };
        sListeners.put(callback, listener);
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        mManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper != null ? looper : Looper.getMainLooper());
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        android.location.LocationListener listener = sListeners.remove(callback);
        if (listener != null) mManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
