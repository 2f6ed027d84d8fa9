// Stand-in for the Mapbox Maps SDK's MapboxMap (the SDK is not used here: see MapView).
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: its camera, zoom limits, style, markers and tap listeners.
 */
public class MapboxMap {

    /** Told about a tap on the map, with the point tapped. */
    public interface OnMapClickListener {

        boolean onMapClick(LatLng point);
    }

    private final MapView view;
    private CameraPosition cameraPosition = new CameraPosition.Builder().build();
    private double minZoom = 0;
    private double maxZoom = 25.5;
    private Style style;
    final List<Marker> markers = new ArrayList<>();
    final List<OnMapClickListener> clickListeners = new ArrayList<>();

    MapboxMap(MapView view) {
        this.view = view;
    }

    public void setMinZoomPreference(double zoom) {
        minZoom = zoom;
    }

    public void setMaxZoomPreference(double zoom) {
        maxZoom = zoom;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition position) {
        double zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        cameraPosition = new CameraPosition.Builder().target(position.target).zoom(zoom).build();
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view::invalidate);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    /** The style is taken as it is given and reported loaded on the next frame. */
    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        style = new Style(builder.uri);
        view.post(() -> callback.onStyleLoaded(style));
    }

    public Style getStyle() {
        return style;
    }
}
