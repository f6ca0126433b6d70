/*
 * Installs the camera-update and bitmap-descriptor delegates from the ICreator obtained for a
 * context. Calls are synchronized, so concurrent callers cannot both run the setup.
 */
package app.maps;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.internal.ICreator;
import com.google.android.gms.maps.internal.StandInCreator;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class MapsInitializer {
    private static boolean initialized;

    public static synchronized int initialize(Context context) {
        Preconditions.checkNotNull(context, "Context is null");
        if (initialized) {
            return 0;
        }
        ICreator result;
        try {
            result = StandInCreator.get(context);
        } catch (GooglePlayServicesNotAvailableException e) {
            // Returns the exception's error code instead of throwing; initialized stays false, so
            // a later call tries again.
            return e.errorCode;
        }
        try {
            CameraUpdateFactory.setDelegate(result.newCameraUpdateFactoryDelegate());
            BitmapDescriptorFactory.setDelegate(result.newBitmapDescriptorFactoryDelegate());
            // Set only after both delegates are installed; a RemoteException from either leaves it
            // false, and a later call repeats the whole setup.
            initialized = true;
            return 0;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
