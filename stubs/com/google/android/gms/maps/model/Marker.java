// Stand-in for Google Maps' Marker: the client handle of a marker the stand-in map keeps.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.IMarkerDelegate;

public final class Marker {
    private final IMarkerDelegate delegate;

    public Marker(IMarkerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setTitle(String title) {
        try {
            delegate.setTitle(title);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setIcon(BitmapDescriptor icon) {
        try {
            delegate.setIcon(icon.getRemoteObject());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
