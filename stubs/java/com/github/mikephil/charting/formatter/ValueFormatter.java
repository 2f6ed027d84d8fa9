// Stand-in for MPAndroidChart's ValueFormatter, not served by the registry.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Locale;

/**
 * Turns a value into the text drawn for it, on an axis or above an entry.
 */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.format(Locale.ENGLISH, "%.1f", value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
