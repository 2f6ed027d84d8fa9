// Stand-in for MPAndroidChart's BarDataSet, not served by the registry.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Bars; a stacked bar takes the set's colours in turn for its parts.
 */
public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
