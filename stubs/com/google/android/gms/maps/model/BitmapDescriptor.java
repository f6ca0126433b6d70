// Stand-in for Google Maps' BitmapDescriptor: a marker icon as the map service made it.
package com.google.android.gms.maps.model;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class BitmapDescriptor {
    private final IObjectWrapper remoteObject;

    public BitmapDescriptor(IObjectWrapper remoteObject) {
        this.remoteObject = remoteObject;
    }

    public IObjectWrapper getRemoteObject() {
        return remoteObject;
    }
}
