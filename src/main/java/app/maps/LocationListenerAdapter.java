package app.maps;

import android.location.Location;

import z3.h_2;

final class LocationListenerAdapter extends h_2 {
    private final GoogleMap.OnMyLocationChangeListener listener;

    /**
     * The map argument is not stored; only the listener is kept.
     */
    LocationListenerAdapter(GoogleMap map, GoogleMap.OnMyLocationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void J1(o3.b_2 wrapper) {
        // The cast fails with ClassCastException if the unwrapped object is not a Location.
        listener.onMyLocationChange((Location) o3.d_2.D(wrapper));
    }
}
