/*
 * Map helpers: a haversine distance in metres, the parameters describing a user's selected stop, a
 * red two-point polyline, and a best-effort current position. getCurrentLocation wraps
 * getLastKnownLocation, which reads each enabled provider's cached fix and keeps the most accurate
 * one. Any failure becomes a toast and null.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Usuario;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.maps.GoogleMap;

public abstract class LocationUtils {
    public static double distanceMeters(LatLng from, LatLng to) {
        // The radius is in kilometres and the final *1000 gives metres. Example: one degree of
        // latitude at equal longitude gives c ≈ 0.01745 rad, about 111,195 m.
        int earthRadius = 6371; //Kilômetros
        double dLat = Math.toRadians(to.latitude - from.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(from.latitude)) * Math.cos(Math.toRadians(to.latitude)) *
                        Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // The atan2 form of the haversine central angle stays stable for very close points as well
        // as nearly antipodal ones.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return earthRadius * c * 1000;
    }

    public static Map<String, String> buildStopParams(Usuario usuario) {
        Map<String, String> params = new HashMap<>();
        // A selection of "1" picks the second stop's fields and anything else picks the first; a
        // null selection throws.
        if (usuario.getPonto_parada_selecionado().equals("1")) {
            params.put("pontoParadaUsuario", usuario.getPonto_parada2());
            params.put("pontoParadaLatitude", usuario.getLatitude2());
            params.put("pontoParadaLongitude", usuario.getLongitude2());
        } else {
            params.put("pontoParadaUsuario", usuario.getPonto_parada1());
            params.put("pontoParadaLatitude", usuario.getLatitude());
            params.put("pontoParadaLongitude", usuario.getLongitude());
        }

        return params;
    }

    public static void drawLine(GoogleMap map, LatLng source, LatLng destination) {
        map.addPolyline(new PolylineOptions()
                .add(source, destination)
                .width(5)
                .color(Color.RED));
    }

    private static LatLng getLastKnownLocation(Context context) {
        LatLng position = null;
        // Either fine or coarse permission is enough; with neither, null is returned without
        // touching LocationManager.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                ) {
            return position;
        }
        Location bestLocation = null;
        LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers.
        List<String> providers = mLocationManager != null ? mLocationManager.getProviders(true) : null;
        if (providers != null) {
            for (String provider : providers) {
                // requestLocationUpdates with a listener needs a Looper on the calling thread, so
                // one is prepared for background threads; it is never looped here.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                LocationListener locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) { }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) { }

                    @Override
                    public void onProviderEnabled(String provider) { }

                    @Override
                    public void onProviderDisabled(String provider) { }
                };

                // The listener ignores every callback and is registered and removed around the
                // cache read. The result comes from getLastKnownLocation, which can be stale or
                // null.
                mLocationManager.requestLocationUpdates(provider, 0, 0, locationListener);

                Location l = mLocationManager.getLastKnownLocation(provider);
                mLocationManager.removeUpdates(locationListener);
                if (l == null) {
                    continue;
                }
                // getAccuracy is a radius in metres, so the smaller value wins: a 10 m fix
                // replaces a 50 m one.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }
        }

        if (bestLocation != null) {
            position = new LatLng(bestLocation.getLatitude(), bestLocation.getLongitude());
        }
        return position;
    }

    public static LatLng getCurrentLocation(Context context) {
        LatLng position = null;
        try {
            position = getLastKnownLocation(context);
        } catch (Exception e) {
            e.printStackTrace();
            UiHelper.showToast(context, context.getString(R.string.erro_localizacao_message));
        }
        return position;
    }
}
