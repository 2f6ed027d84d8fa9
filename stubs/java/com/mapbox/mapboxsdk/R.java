// Stand-in for the Mapbox Maps SDK's resource ids that callers look up (the SDK is not used here: see MapView).
package com.mapbox.mapboxsdk;

import android.view.View;

/**
 * Ids of the views that the stand-in MapView creates.
 */
public final class R {

    private R() {
    }

    /** View ids. */
    public static final class id {

        public static final int logoView = View.generateViewId();
        public static final int attributionView = View.generateViewId();

        private id() {
        }
    }
}
