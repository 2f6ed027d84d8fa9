// Stand-in for the Mapbox Maps SDK's Style (the SDK is not used here: see MapView).
package com.mapbox.mapboxsdk.maps;

/**
 * A loaded map style.
 */
public class Style {

    private final String uri;

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /** Told when a style has loaded. */
    public interface OnStyleLoaded {

        void onStyleLoaded(Style style);
    }

    /** Says which style to load. */
    public static class Builder {

        String uri;

        public Builder fromUri(String uri) {
            this.uri = uri;
            return this;
        }
    }
}
