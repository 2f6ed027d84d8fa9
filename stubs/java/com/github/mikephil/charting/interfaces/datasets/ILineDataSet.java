// Stand-in for MPAndroidChart's ILineDataSet, not served by the registry.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * A data set that a line chart draws (LineDataSet).
 */
public interface ILineDataSet {
}
