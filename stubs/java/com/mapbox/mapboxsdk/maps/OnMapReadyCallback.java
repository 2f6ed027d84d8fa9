// Stand-in for the Mapbox Maps SDK's OnMapReadyCallback (the SDK is not used here: see MapView).
package com.mapbox.mapboxsdk.maps;

/**
 * Told when the map can be used.
 */
public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
