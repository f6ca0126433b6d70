// Stand-in for the Maps service's icon factory that BitmapDescriptorFactory calls.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface IBitmapDescriptorFactoryDelegate {
    IObjectWrapper fromResource(int resourceId) throws RemoteException;
}
