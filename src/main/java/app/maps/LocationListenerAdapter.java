/*
 * Bridges the delegate's IOnMyLocationChangeListener to a GoogleMap.OnMyLocationChangeListener.
 * Each onMyLocationChanged call unwraps its IObjectWrapper with ObjectWrapper.unwrap, casts the
 * object to Location and passes it on.
 */
package app.maps;

import android.location.Location;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IOnMyLocationChangeListener;

final class LocationListenerAdapter implements IOnMyLocationChangeListener {
    private final GoogleMap.OnMyLocationChangeListener listener;

    LocationListenerAdapter(GoogleMap map, GoogleMap.OnMyLocationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onMyLocationChanged(IObjectWrapper wrapper) {
        listener.onMyLocationChange((Location) ObjectWrapper.unwrap(wrapper));
    }
}
