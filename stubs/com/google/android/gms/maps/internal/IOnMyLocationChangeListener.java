// Stand-in for the Maps service's callback interface for my-location changes (the Location is wrapped).
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface IOnMyLocationChangeListener {
    void onMyLocationChanged(IObjectWrapper location) throws RemoteException;
}
