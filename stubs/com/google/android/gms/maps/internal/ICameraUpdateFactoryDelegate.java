// Stand-in for the Maps service's camera-update factory that app.maps.CameraUpdateFactory calls.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;

public interface ICameraUpdateFactoryDelegate {
    IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException;
}
