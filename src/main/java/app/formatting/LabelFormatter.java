package app.formatting;

/**
 * Turns a chart value into the label shown for it.
 */
public abstract class LabelFormatter {

    /**
     * Each subclass decides the format of the label, such as rounding or units.
     */
    public abstract String formatValue(float value);
}
