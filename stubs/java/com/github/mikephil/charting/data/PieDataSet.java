// Stand-in for MPAndroidChart's PieDataSet, not served by the registry.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Pie slices with the gap between them and how far a selected slice moves out.
 */
public class PieDataSet extends DataSet<PieEntry> {

    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setSliceSpace(float degrees) {
        // Not clamped here; MPAndroidChart limits it to 0–20.
        sliceSpace = degrees;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }
}
