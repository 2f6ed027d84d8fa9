/*
 * Formats label values: whole numbers print with no decimals, and others use one fraction digit
 * with digit grouping.
 */
package app.database;

import app.formatting.LabelFormatter;

import java.text.DecimalFormat;

public class DecimalValueFormatter extends LabelFormatter {

    private DecimalFormat formatter;

    public DecimalValueFormatter() {
        formatter = new DecimalFormat("###,###,##0.0");
    }


    @Override
    public String formatValue(float value) {

            // Example: 5.0f prints "5", while 1234.56f prints "1,234.6" with the default locale's
            // separators.
            if ((int) value == value)
                return (int) value + "";
            else
                return formatter.format(value);
    }
}
