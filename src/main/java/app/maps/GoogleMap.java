package app.maps;

import a4.h_2;
import a4.j_2;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import g3.s_2;

import w3.i_2;

/**
 * Wraps z3.b_2; every method turns RemoteException into the unchecked j_2.
 */
public final class GoogleMap {
    private final z3.b_2 delegate;

    public GoogleMap(z3.b_2 delegate) {
        this.delegate = s_2.j(delegate);
    }

    public final a4.e_2 addTileOverlay(a4.f_2 options) {
        try {
            i_2 tileOverlay = delegate.I1(options);
            // Returns null when the delegate gives no overlay, while addPolyline always wraps the
            // result.
            if (tileOverlay != null) {
                return new a4.e_2(tileOverlay);
            }
            return null;
        } catch (RemoteException e) {
            throw new j_2(e);
        }
    }

    public final h_2 addPolyline(a4.i_2 options) {
        try {
            return new h_2(delegate.y1(options));
        } catch (RemoteException e) {
            throw new j_2(e);
        }
    }

    public final void moveCamera(CameraUpdate update) {
        try {
            delegate.j0(update.getUpdate());
        } catch (RemoteException e) {
            throw new j_2(e);
        }
    }

    public final void clear() {
        try {
            delegate.clear();
        } catch (RemoteException e) {
            throw new j_2(e);
        }
    }

    public final CameraPosition getCameraPosition() {
        try {
            return delegate.r0();
        } catch (RemoteException e) {
            throw new j_2(e);
        }
    }

    public final void animateCamera(CameraUpdate update) {
        try {
            delegate.s1(update.getUpdate());
        } catch (RemoteException e) {
            throw new j_2(e);
        }
    }

    public final void setMyLocationEnabled(boolean enabled) {
        try {
            delegate.V1(enabled);
        } catch (RemoteException e) {
            throw new j_2(e);
        }
    }

    @Deprecated
    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        try {
            // A null listener is passed straight through as null rather than being wrapped.
            if (listener == null) {
                delegate.n0(null);
            } else {
                // Each call wraps the listener in a new adapter; the map itself is not kept by it.
                delegate.n0(new LocationListenerAdapter(this, listener));
            }
        } catch (RemoteException e) {
            throw new j_2(e);
        }
    }

    @Deprecated
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }
}
