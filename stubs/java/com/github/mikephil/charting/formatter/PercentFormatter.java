// Stand-in for MPAndroidChart's PercentFormatter, not served by the registry.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

/**
 * Prints a value with one decimal and a percent sign.
 */
public class PercentFormatter extends ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");
    public PercentFormatter() {
        this(null);
    }

    /** The chart's own percent values are printed as they are. */
    public PercentFormatter(PieChart pieChart) {
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
