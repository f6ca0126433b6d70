// Stand-in for Google Maps' BitmapDescriptorFactory; MapsInitializer gives it the stand-in service's delegate.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.internal.IBitmapDescriptorFactoryDelegate;

/**
 * Only fromResource here; the public factory also offers defaultMarker, fromBitmap and others.
 */
public final class BitmapDescriptorFactory {
    private static IBitmapDescriptorFactoryDelegate delegate;

    public static void setDelegate(IBitmapDescriptorFactoryDelegate delegate) {
        BitmapDescriptorFactory.delegate = Preconditions.checkNotNull(delegate);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        try {
            return new BitmapDescriptor(Preconditions.checkNotNull(delegate, "IBitmapDescriptorFactory is not initialized").fromResource(resourceId));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
