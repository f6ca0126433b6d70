/*
 * Callback interface with one method that receives a GoogleMap instance.
 */
package app.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
