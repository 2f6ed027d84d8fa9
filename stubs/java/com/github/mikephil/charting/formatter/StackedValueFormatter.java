// Stand-in for MPAndroidChart's StackedValueFormatter, not served by the registry.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Prints a stacked bar's total (or each part) with the given decimals and suffix.
 */
public class StackedValueFormatter extends ValueFormatter {

    /**
     * Never read here; MPAndroidChart uses it to label stacked bars.
     */
    private final boolean drawWholeStack;
    private final String suffix;
    private final DecimalFormat format;

    public StackedValueFormatter(boolean drawWholeStack, String suffix, int decimals) {
        this.drawWholeStack = drawWholeStack;
        this.suffix = suffix;
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        format = new DecimalFormat(pattern.toString());
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + suffix;
    }
}
