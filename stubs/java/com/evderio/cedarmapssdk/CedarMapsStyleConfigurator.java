// Stand-in for the CedarMaps SDK's CedarMapsStyleConfigurator, not served by the registry.
package com.evderio.cedarmapssdk;

import com.evderio.cedarmapssdk.listeners.OnStyleConfigurationListener;
import com.mapbox.mapboxsdk.maps.Style;

/**
 * Turns a CedarMaps style into a map style to load.
 */
public final class CedarMapsStyleConfigurator {

    private CedarMapsStyleConfigurator() {
    }

    public static void configure(CedarMapsStyle style, OnStyleConfigurationListener listener) {
        if (style == null) {
            listener.onFailure("No style given");
            return;
        }
        listener.onSuccess(new Style.Builder().fromUri(style.url));
    }
}
