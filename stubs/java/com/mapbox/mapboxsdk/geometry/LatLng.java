// Stand-in for the Mapbox Maps SDK's LatLng (the SDK is not used here: see maps.MapView).
package com.mapbox.mapboxsdk.geometry;

/**
 * A geographic point in degrees.
 */
public class LatLng {

    private double latitude;
    private double longitude;

    public LatLng() {
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        // Not checked here; Mapbox throws outside -90 to 90.
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
