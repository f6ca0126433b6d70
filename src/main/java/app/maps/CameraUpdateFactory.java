package app.maps;

import a4.j_2;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import g3.s_2;

public final class CameraUpdateFactory {
    /**
     * Static and unset until setDelegate runs, which MapsInitializer.initialize does on success.
     */
    private static z3.a_2 delegate;

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        try {
            return new CameraUpdate(getDelegate().W1(latLng, zoom));
        } catch (RemoteException e) {
            // RemoteException is rethrown as the unchecked j_2, so callers need no checked
            // handling.
            throw new j_2(e);
        }
    }

    public static void setDelegate(z3.a_2 delegate) {
        CameraUpdateFactory.delegate = s_2.j(delegate);
    }

    private static z3.a_2 getDelegate() {
        // Every factory call passes through this check with the not-initialized message.
        return s_2.k(delegate, "CameraUpdateFactory is not initialized");
    }
}
