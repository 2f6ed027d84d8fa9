// Stand-in for the Mapbox Maps SDK's MapView: the served SDK (9.x) draws through a native GL library that
// does not load on the JVM, needs an access token and POMs that list its AARs as jars.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mapbox.mapboxsdk.R;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A map without tiles: a plain background on which the markers are drawn where they lie around
 * the camera's target (Web Mercator, 512 px per world at zoom 0), with the logo and attribution
 * views in the bottom corner. A tap tells the click listeners the point tapped.
 */
public class MapView extends FrameLayout {

    private final MapboxMap map = new MapboxMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        initialize(context, new MapboxMapOptions());
    }

    /** Adds the logo and attribution views. */
    protected void initialize(Context context, MapboxMapOptions options) {
        // This stub sets no image; the SDK's logo view shows the Mapbox logo.
        ImageView logo = new ImageView(context);
        logo.setId(R.id.logoView);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        ImageView attribution = new ImageView(context);
        attribution.setId(R.id.attributionView);
        attribution.setImageResource(android.R.drawable.ic_dialog_info);
        addView(attribution, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    /** The map keeps no state across the activity's lifecycle, so these have nothing to do. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    private double worldSize() {
        return 512 * Math.pow(2, map.getCameraPosition().zoom);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Where a point is drawn on this view. */
    private float[] toPixel(LatLng point) {
        LatLng target = map.getCameraPosition().target;
        double dx = (point.getLongitude() - target.getLongitude()) / 360.0 * worldSize();
        double dy = (mercatorY(point.getLatitude()) - mercatorY(target.getLatitude())) * worldSize();
        return new float[]{(float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(233, 229, 220));
        for (Marker marker : map.markers) {
            float[] p = toPixel(marker.getPosition());
            if (marker.getIcon() != null) {
                Bitmap icon = marker.getIcon().getBitmap();
                canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p[0], p[1], 8 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a tap is handled; this stub has no pan or zoom gestures, unlike the SDK.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CameraPosition camera = map.getCameraPosition();
            double lon = camera.target.getLongitude() + (event.getX() - getWidth() / 2.0) / worldSize() * 360.0;
            double y = mercatorY(camera.target.getLatitude()) + (event.getY() - getHeight() / 2.0) / worldSize();
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
            for (MapboxMap.OnMapClickListener listener : map.clickListeners) {
                if (listener.onMapClick(new LatLng(lat, lon))) {
                    break;
                }
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
