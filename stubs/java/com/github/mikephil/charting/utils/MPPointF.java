// Stand-in for MPAndroidChart's MPPointF, not served by the registry.
package com.github.mikephil.charting.utils;

/**
 * A point (or an offset) in pixels.
 */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
