// Stand-in for MPAndroidChart's PieData, not served by the registry.
package com.github.mikephil.charting.data;

/**
 * The one data set of a pie chart.
 */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }

    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }
}
