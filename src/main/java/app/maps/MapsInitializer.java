package app.maps;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.j_2;

import g3.s_2;

import z3.k_2;
import z3.l_2;

public final class MapsInitializer {
    private static boolean initialized;

    /**
     * Synchronized, so concurrent callers run setup at most once; 0 means success or already
     * initialized.
     */
    public static synchronized int initialize(Context context) {
        s_2.k(context, "Context is null");
        if (initialized) {
            return 0;
        }
        l_2 result;
        try {
            result = k_2.c(context);
        } catch (j_2 e) {
            // The failure code is returned with initialized still false, so a later call tries
            // again.
            return e.g;
        }
        try {
            CameraUpdateFactory.setDelegate(result.f());
            a4.b_2.b(result.l());
            // Set only after both delegates are installed, so a RemoteException leaves it false.
            initialized = true;
            return 0;
        } catch (RemoteException e2) {
            throw new a4.j_2(e2);
        }
    }
}
