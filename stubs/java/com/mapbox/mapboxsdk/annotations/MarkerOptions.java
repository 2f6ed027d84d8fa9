// Stand-in for the Mapbox Maps SDK's MarkerOptions (the SDK is not used here: see maps.MapView).
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Describes a marker to add.
 */
public class MarkerOptions {

    LatLng position = new LatLng();

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
