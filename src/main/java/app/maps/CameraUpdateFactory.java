/*
 * Creates CameraUpdate objects through a static ICameraUpdateFactoryDelegate installed by
 * MapsInitializer.initialize. setDelegate must run before newLatLngZoom, otherwise getDelegate
 * fails from checkNotNull with "CameraUpdateFactory is not initialized". Each delegate result is
 * wrapped in a CameraUpdate.
 */
package app.maps;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class CameraUpdateFactory {
    /**
     * Static, so one delegate serves every caller; setDelegate replaces it and rejects null.
     */
    private static ICameraUpdateFactoryDelegate delegate;

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        try {
            return new CameraUpdate(getDelegate().newLatLngZoom(latLng, zoom));
        } catch (RemoteException e) {
            // RemoteException is rethrown as the unchecked RuntimeRemoteException, so callers need no checked
            // handling.
            throw new RuntimeRemoteException(e);
        }
    }

    public static void setDelegate(ICameraUpdateFactoryDelegate delegate) {
        CameraUpdateFactory.delegate = Preconditions.checkNotNull(delegate);
    }

    private static ICameraUpdateFactoryDelegate getDelegate() {
        return Preconditions.checkNotNull(delegate, "CameraUpdateFactory is not initialized");
    }
}
