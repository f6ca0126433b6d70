// Stand-in for the map that the Maps service draws: a plain view that records what the app puts on it
// (markers, lines, camera). With my-location on it follows the LocationManager's enabled providers and
// reports each fix to the my-location listener. SupportMapFragment shows it; tests read it from getView().
package com.google.android.gms.maps.internal;

import android.content.Context;
import android.graphics.Color;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class StandInMap extends View implements IGoogleMapDelegate {
    public final List<MarkerRecord> markers = new ArrayList<>();
    public final List<PolylineRecord> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private IOnMyLocationChangeListener myLocationListener;
    private final LocationListener locationFollower = location -> {
        try {
            if (myLocationListener != null) {
                myLocationListener.onMyLocationChanged(ObjectWrapper.wrap(location));
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    };

    public StandInMap(Context context) {
        super(context);
        // Only this background is drawn: markers, lines and the camera are kept in fields, not
        // rendered as on the real map.
        setBackgroundColor(Color.rgb(0xe5, 0xe3, 0xdf));
    }

    @Override
    public IMarkerDelegate addMarker(MarkerOptions options) {
        // Title and icon set in the options are dropped, unlike the real map; they show only
        // through setTitle or setIcon on the returned delegate.
        MarkerRecord marker = new MarkerRecord(options.getPosition());
        markers.add(marker);
        return marker;
    }

    @Override
    public IPolylineDelegate addPolyline(PolylineOptions options) {
        PolylineRecord line = new PolylineRecord(options);
        polylines.add(line);
        return line;
    }

    @Override
    public void moveCamera(IObjectWrapper cameraUpdate) {
        camera = ObjectWrapper.unwrap(cameraUpdate);
    }

    @Override
    public void animateCamera(IObjectWrapper cameraUpdate) {
        // Jumps to the new camera at once, where the real map moves there gradually.
        moveCamera(cameraUpdate);
    }

    @Override
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    @Override
    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Needs a location permission, as the real map does (SecurityException otherwise). */
    @Override
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(locationFollower);
        if (enabled) {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 0, 0, locationFollower, Looper.getMainLooper());
            }
        }
    }

    @Override
    public void setOnMyLocationChangeListener(IOnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public static final class MarkerRecord implements IMarkerDelegate {
        public final LatLng position;
        public String title;
        /** Drawable resource id of the icon, 0 for the default icon. */
        public int icon;

        MarkerRecord(LatLng position) {
            this.position = position;
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void setIcon(IObjectWrapper icon) {
            this.icon = ObjectWrapper.<Integer>unwrap(icon);
        }
    }

    public static final class PolylineRecord implements IPolylineDelegate {
        public final List<LatLng> points;
        public final float width;
        public final int color;

        PolylineRecord(PolylineOptions options) {
            points = new ArrayList<>(options.getPoints());
            width = options.getWidth();
            color = options.getColor();
        }
    }
}
