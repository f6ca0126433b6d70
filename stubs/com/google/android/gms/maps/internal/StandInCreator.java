// Stand-in for the Maps service (Google Play services): hands out in-process factory delegates.
// A camera update is the CameraPosition it moves to; an icon is its drawable resource id.
package com.google.android.gms.maps.internal;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;

public final class StandInCreator implements ICreator {
    private static final StandInCreator INSTANCE = new StandInCreator();

    /** The stand-in service is always there, so this never throws. */
    public static ICreator get(Context context) throws GooglePlayServicesNotAvailableException {
        return INSTANCE;
    }

    @Override
    public ICameraUpdateFactoryDelegate newCameraUpdateFactoryDelegate() {
        return (latLng, zoom) -> ObjectWrapper.wrap(new CameraPosition(latLng, zoom));
    }

    @Override
    public IBitmapDescriptorFactoryDelegate newBitmapDescriptorFactoryDelegate() {
        return ObjectWrapper::wrap;
    }
}
