// Stand-in for MPAndroidChart's PieEntry, not served by the registry.
package com.github.mikephil.charting.data;

/**
 * A slice of a pie chart.
 */
public class PieEntry extends Entry {

    public PieEntry(float value, Object data) {
        super(0f, value, data);
    }

    public float getValue() {
        return getY();
    }
}
