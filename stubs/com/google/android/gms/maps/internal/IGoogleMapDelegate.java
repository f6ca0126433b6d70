// Stand-in for the Maps service's map interface that app.maps.GoogleMap calls; StandInMap implements it.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * A plain Java interface here, while the real delegate extends IInterface and has many more calls.
 */
public interface IGoogleMapDelegate {
    IMarkerDelegate addMarker(MarkerOptions options) throws RemoteException;

    IPolylineDelegate addPolyline(PolylineOptions options) throws RemoteException;

    void moveCamera(IObjectWrapper cameraUpdate) throws RemoteException;

    void animateCamera(IObjectWrapper cameraUpdate) throws RemoteException;

    void clear() throws RemoteException;

    CameraPosition getCameraPosition() throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    void setOnMyLocationChangeListener(IOnMyLocationChangeListener listener) throws RemoteException;
}
