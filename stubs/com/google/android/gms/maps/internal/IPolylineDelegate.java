// Stand-in for the Maps service's polyline interface that Polyline holds (the code calls nothing on a line).
package com.google.android.gms.maps.internal;

public interface IPolylineDelegate {
}
