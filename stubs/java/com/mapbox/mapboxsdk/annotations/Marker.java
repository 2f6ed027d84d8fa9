// Stand-in for the Mapbox Maps SDK's Marker (the SDK is not used here: see maps.MapView).
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A point on the map drawn with an icon (a dot until one is set).
 */
public class Marker {

    private final LatLng position;
    private Icon icon;
    private Runnable onChange;

    public Marker(MarkerOptions options, Runnable onChange) {
        this.position = options.getPosition();
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        onChange.run();
    }
}
