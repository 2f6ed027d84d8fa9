// Stand-in for the Mapbox Maps SDK's MapboxMapOptions (the SDK is not used here: see MapView).
package com.mapbox.mapboxsdk.maps;

/**
 * Options a map view is created with (none are read by the stand-in).
 */
public class MapboxMapOptions {
}
