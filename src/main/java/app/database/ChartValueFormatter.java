package app.database;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels the points of the weight chart as DecimalValueFormatter prints them: whole numbers
 * without decimals, others with one decimal place.
 */
public class ChartValueFormatter extends ValueFormatter {

    /**
     * This is the same formatter ChartMarkerView uses, so point labels and the touch marker print
     * a value identically.
     */
    private final DecimalValueFormatter formatter = new DecimalValueFormatter();

    @Override
    public String getFormattedValue(float value) {
        return formatter.formatValue(value);
    }
}
