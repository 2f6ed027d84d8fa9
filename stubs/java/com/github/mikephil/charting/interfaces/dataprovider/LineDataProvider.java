// Stand-in for MPAndroidChart's LineDataProvider, not served by the registry.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

/**
 * The chart a line data set is drawn in (LineChart).
 */
public interface LineDataProvider {

    LineData getLineData();
}
