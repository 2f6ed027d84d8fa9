// Stand-in for MPAndroidChart's YAxis, not served by the registry.
package com.github.mikephil.charting.components;

/**
 * A vertical axis (left or right).
 */
public class YAxis extends AxisBase {

    private float spaceTop = 10f;
    private boolean drawZeroLine;

    /** Room above the highest value, in percent of the range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    /** No zero line is drawn by this chart; the flag is kept. */
    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            range = Math.abs(dataMax) > 0f ? Math.abs(dataMax) : 1f;
        }
        // A positive data minimum drops to zero here; MPAndroidChart keeps it.
        super.calculate(Math.min(dataMin, 0f), dataMax + range / 100f * spaceTop);
    }
}
