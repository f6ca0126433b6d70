// Stand-in for Google Maps' SupportMapFragment: an androidx Fragment showing the stand-in map view
// (com.google.android.gms.maps.internal.StandInMap) and handing it, wrapped in app.maps.GoogleMap, to
// each OnMapReadyCallback on the main thread once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.internal.StandInMap;

import java.util.ArrayList;
import java.util.List;

import app.maps.GoogleMap;
import app.maps.MapsInitializer;
import app.maps.OnMapReadyCallback;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapsInitializer.initialize(inflater.getContext());
        StandInMap view = new StandInMap(inflater.getContext());
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        deliver();
    }

    @Override
    public void onDestroyView() {
        map.setMyLocationEnabled(false);
        super.onDestroyView();
    }

    /**
     * No main-thread check here, unlike the real getMapAsync, which throws IllegalStateException
     * off the main thread; a callback added before onCreateView waits in the list until
     * onViewCreated delivers it.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (map != null) {
            deliver();
        }
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(() -> {
            while (!waiting.isEmpty()) {
                waiting.remove(0).onMapReady(map);
            }
        });
    }
}
