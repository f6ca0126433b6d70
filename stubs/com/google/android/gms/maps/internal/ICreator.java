// Stand-in for the Maps service's entry point that app.maps.MapsInitializer asks for the factory delegates.
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

public interface ICreator {
    ICameraUpdateFactoryDelegate newCameraUpdateFactoryDelegate() throws RemoteException;

    IBitmapDescriptorFactoryDelegate newBitmapDescriptorFactoryDelegate() throws RemoteException;
}
