/*
 * Forwards map operations to an IGoogleMapDelegate fixed at construction. CameraUpdate objects are
 * unwrapped into their IObjectWrapper before each call, and delegate results are wrapped into
 * Marker and Polyline. Location listeners are wrapped in a LocationListenerAdapter so the delegate
 * calls back through its own interface. Camera updates come from CameraUpdateFactory, which works
 * only after MapsInitializer.initialize has installed its delegate.
 */
package app.maps;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMarkerDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Wraps IGoogleMapDelegate; every method turns RemoteException into the unchecked
 * RuntimeRemoteException.
 */
public final class GoogleMap {
    private final IGoogleMapDelegate delegate;

    public GoogleMap(IGoogleMapDelegate delegate) {
        // A null delegate is rejected here, so no method below needs to check it.
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public final Marker addMarker(MarkerOptions options) {
        try {
            IMarkerDelegate marker = delegate.addMarker(options);
            // Returns null when the delegate gives no marker, while addPolyline always wraps the
            // result.
            if (marker != null) {
                return new Marker(marker);
            }
            return null;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final Polyline addPolyline(PolylineOptions options) {
        try {
            return new Polyline(delegate.addPolyline(options));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void moveCamera(CameraUpdate update) {
        try {
            // A null update throws NullPointerException from getUpdate before the delegate is
            // reached, because only RemoteException is translated.
            delegate.moveCamera(update.getUpdate());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void clear() {
        try {
            delegate.clear();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final CameraPosition getCameraPosition() {
        try {
            // The delegate's CameraPosition is returned as is, with no wrapper.
            return delegate.getCameraPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void animateCamera(CameraUpdate update) {
        try {
            delegate.animateCamera(update.getUpdate());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setMyLocationEnabled(boolean enabled) {
        try {
            delegate.setMyLocationEnabled(enabled);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Deprecated
    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        try {
            // Passing null clears the delegate's listener instead of wrapping null in an adapter.
            if (listener == null) {
                delegate.setOnMyLocationChangeListener(null);
            } else {
                // A new adapter is created on every call, and each one forwards to the listener
                // given here.
                delegate.setOnMyLocationChangeListener(new LocationListenerAdapter(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Deprecated
    public interface OnMyLocationChangeListener {
        /**
         * Receives the Location that LocationListenerAdapter unwraps from the delegate's callback.
         */
        void onMyLocationChange(Location location);
    }
}
