// Stand-in for MPAndroidChart's BarEntry, not served by the registry.
package com.github.mikephil.charting.data;

/**
 * A bar, either one value or a stack of values drawn on top of each other.
 */
public class BarEntry extends Entry {

    private float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float[] vals) {
        // Null vals throw here; MPAndroidChart sums them as zero.
        super(x, sum(vals));
        this.yVals = vals;
    }

    /** The stacked values, or null for a plain bar. */
    public float[] getYVals() {
        return yVals;
    }

    private static float sum(float[] vals) {
        float total = 0f;
        for (float v : vals) {
            total += v;
        }
        return total;
    }
}
