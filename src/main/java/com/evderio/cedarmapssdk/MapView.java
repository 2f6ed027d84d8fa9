/*
 * Subclasses the Mapbox map view so that, once the base view has built its child views in
 * initialize, the logo shows an app drawable and the attribution icon is hidden and ignores taps.
 */
package com.evderio.cedarmapssdk;

import ir.rensazo.gymShowAthlete.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mapbox.mapboxsdk.maps.MapboxMapOptions;

/**
 * Class for map showing.
 */
public class MapView extends com.mapbox.mapboxsdk.maps.MapView {

    /**
     * Instantiates a new Map view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initialize(Context context, MapboxMapOptions options) {
        // The logo and attribution views exist only after the base initialize has run, so both
        // lookups must follow this call.
        super.initialize(context, options);
        ImageView logoImage = (ImageView) findViewById(com.mapbox.mapboxsdk.R.id.logoView);
        logoImage.setImageResource(R.drawable.attribution_logo);

        // Zero alpha hides the icon, while disabling it and clearing clickable stop it from
        // reacting to taps on the spot where it still sits.
        ImageView attribution = (ImageView) findViewById(com.mapbox.mapboxsdk.R.id.attributionView);
        attribution.setClickable(false);
        attribution.setEnabled(false);
        attribution.setAlpha(0f);
    }
}
