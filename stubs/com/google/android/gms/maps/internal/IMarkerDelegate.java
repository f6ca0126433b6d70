// Stand-in for the Maps service's marker interface that Marker calls.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface IMarkerDelegate {
    void setTitle(String title) throws RemoteException;

    void setIcon(IObjectWrapper icon) throws RemoteException;
}
