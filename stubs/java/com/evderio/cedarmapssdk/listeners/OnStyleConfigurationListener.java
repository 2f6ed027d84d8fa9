// Stand-in for the CedarMaps SDK's OnStyleConfigurationListener, not served by the registry.
package com.evderio.cedarmapssdk.listeners;

import com.mapbox.mapboxsdk.maps.Style;

/**
 * Told the style to load, or why there is none.
 */
public interface OnStyleConfigurationListener {

    void onSuccess(Style.Builder styleBuilder);

    void onFailure(String errorMessage);
}
