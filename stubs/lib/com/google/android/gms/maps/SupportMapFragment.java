/* Stand-in for Google Maps' SupportMapFragment (the served play-services-maps needs Google Play services' map
   module, which Robolectric has not): its view is the plain drawn map of GoogleMap, handed to each
   getMapAsync callback on the main thread once the view exists. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap mMap;
    private final List<OnMapReadyCallback> mWaiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMap = new GoogleMap(inflater.getContext());
        new Handler(Looper.getMainLooper()).post(this::deliver);
        return mMap.mView;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mWaiting.add(callback);
        if (mMap != null) new Handler(Looper.getMainLooper()).post(this::deliver);
    }

    private void deliver() {
        if (mMap == null) return;
        List<OnMapReadyCallback> ready = new ArrayList<>(mWaiting);
        mWaiting.clear();
        for (OnMapReadyCallback c : ready) c.onMapReady(mMap);
    }
}
