/*
 * Returns true only when GoogleApiAvailability reports SUCCESS, so missing, disabled or outdated
 * Play services all give false.
 */
package app.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesChecker {


    public static boolean isGooglePlayServicesAvailable(Context ctx) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int resultCode = api.isGooglePlayServicesAvailable(ctx);
        return resultCode == ConnectionResult.SUCCESS;
    }
}
