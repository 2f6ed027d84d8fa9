/*
 * Shows one gym's location on a map. onCreate reads the gym's latitude and longitude as strings
 * from GymDetailActivity's static details map and then requests the map asynchronously. onMapReady
 * sets the zoom bounds, moves the camera and adds a marker there, and then asks for a vector
 * style. Once that style has loaded, it wires a button that opens the location in an external maps
 * app. Each activity lifecycle callback is passed on to the map view, which needs these calls to
 * start, pause, stop and free its rendering.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evderio.cedarmapssdk.MapView;
import com.evderio.cedarmapssdk.listeners.OnStyleConfigurationListener;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.database.LocaleContextWrapper;
import ir.rensazo.gymShowAthlete.R;

import java.util.Locale;

import timber.log.Timber;

/**
 * Class for map showing.
 */
public class MapViewActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Assigned in onMapReady and null until then; addGymMarker checks for that null.
     */
    private MapView mapView;
    private MapboxMap mapboxMap;
    private LinearLayout locationButton;
    /**
     * Built in onCreate and read later by the camera, the marker and the external-maps click
     * handler.
     */
    private LatLng gymLatLng;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context first for locale and then for view inflation, so both apply to
        // everything this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleContextWrapper.wrap(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_view);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mapView = (MapView) findViewById(R.id.mapView);
        // The map view must get the saved state in its onCreate before any other map call.
        mapView.onCreate(savedInstanceState);
        // Double.parseDouble throws if the stored value is null or not numeric, and that exception
        // ends onCreate before the map is requested.
        double gymLat = Double.parseDouble(GymDetailActivity.gymDetails.get("gymLatitude"));
        double gymLong = Double.parseDouble(GymDetailActivity.gymDetails.get("gymLongitude"));
        gymLatLng = new LatLng();
        gymLatLng.setLatitude(gymLat);
        gymLatLng.setLongitude(gymLong);

        // Everything that touches the map waits for the onMapReady callback this request triggers.
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;

        // Zoom is bounded to levels 6 through 17, and the camera starts centred on the gym at
        // level 13, inside that range.
        this.mapboxMap.setMaxZoomPreference(17);
        this.mapboxMap.setMinZoomPreference(6);
        CameraPosition.Builder positionBuilder = new CameraPosition.Builder()
                .target(gymLatLng)
                .zoom(13);
        this.mapboxMap.setCameraPosition(positionBuilder.build());

        // mapboxMap was assigned just above, so the null check in addGymMarker passes and the
        // marker is drawn.
        addGymMarker(gymLatLng);
        // On failure only a debug log is written, no style is set and the location button is never
        // wired. On success the style is applied, and the button is set up from the style-loaded
        // callback.
        com.evderio.cedarmapssdk.CedarMapsStyleConfigurator.configure(com.evderio.cedarmapssdk.CedarMapsStyle.VECTOR_LIGHT, new OnStyleConfigurationListener() {
            @Override
            public void onFailure(String error) {
                Timber.tag("mMapboxMaps").d(error);
            }

            @Override
            public void onSuccess(Style.Builder styleBuilder) {
                MapViewActivity.this.mapboxMap.setStyle(styleBuilder, new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(Style s) {
                        setupLocationButton(s);
                    }
                });
            }
        });

        this.mapboxMap.setMaxZoomPreference(17);
        this.mapboxMap.setMinZoomPreference(6);
        // Map taps are only logged; returning true marks each click as handled.
        this.mapboxMap.addOnMapClickListener(point -> {
            Timber.tag("mMapboxMaps").d("Tapped on map");
            return true;
        });
    }

    /**
     * Does nothing if it is called before onMapReady has stored the map.
     */
    private void addGymMarker(LatLng coord) {
        if (mapboxMap != null) {
            Icon gymMarkerIco = IconFactory.getInstance(MapViewActivity.this).fromResource(R.drawable.marker_icon);
            Marker marker = mapboxMap.addMarker(new MarkerOptions().position(coord));
            marker.setIcon(gymMarkerIco);
        }
    }

    /**
     * Runs only from the style-loaded callback, so the button responds only after a style has been
     * applied.
     */
    @SuppressLint("MissingPermission")
    private void setupLocationButton(Style style) {
        locationButton = (LinearLayout) findViewById(R.id.loc_select_btn);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The English locale keeps a dot as the decimal separator whatever the device
                // locale is; for example latitude 35.7 is formatted as 35.700000, because %f
                // prints six decimal places.
                Uri gmmIntentUri = Uri.parse(String.format(Locale.ENGLISH, "https://maps.google.com/maps?q=loc:%f,%f",
                        gymLatLng.getLatitude(), gymLatLng.getLongitude()));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // First targets the Google Maps app package. If that app is missing,
                // ActivityNotFoundException sends the same URI again without a package, so any app
                // that handles it can open it.
                mapIntent.setPackage("com.google.android.apps.maps");
                try {
                    startActivity(mapIntent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, gmmIntentUri));
                }
            }
        });
    }

    /**
     * Each lifecycle method below calls the matching map view method, keeping the map in step with
     * the activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the map view's state into the same bundle that onCreate later hands to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }
}
