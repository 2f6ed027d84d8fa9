// Stand-in for the Mapbox Maps SDK's Icon (the SDK is not used here: see maps.MapView).
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

/**
 * A marker's picture.
 */
public class Icon {

    private final Bitmap bitmap;

    Icon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
