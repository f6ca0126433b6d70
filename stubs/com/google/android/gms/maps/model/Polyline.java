// Stand-in for Google Maps' Polyline: the client handle of a line the stand-in map keeps.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.internal.IPolylineDelegate;

public final class Polyline {
    private final IPolylineDelegate delegate;

    public Polyline(IPolylineDelegate delegate) {
        this.delegate = delegate;
    }
}
