/*
 * Shows the value of the touched chart point in the marker layout's text view and places the
 * marker centred above that point. The value is printed by DecimalValueFormatter, the same
 * formatter the chart's point labels use, so marker and labels print a value alike.
 */
package app.database;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import ir.rensazo.gymShowAthlete.R;

/**
 * The marker shown over the touched point of the weight chart, with its value.
 */
public class ChartMarkerView extends MarkerView {

    private final TextView valueText;
    private final DecimalValueFormatter formatter = new DecimalValueFormatter();

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The marker layout must hold a TextView with id markerText, since every refresh writes to
        // it.
        valueText = (TextView) findViewById(R.id.markerText);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The text is set before super runs, so the marker is measured with the new value.
        valueText.setText(formatter.formatValue(e.getY()));
        super.refreshContent(e, highlight);
    }

    /**
     * Centred above the point.
     */
    @Override
    public MPPointF getOffset() {
        // A marker 120 px wide and 60 px high is drawn 60 px left of the point and 60 px above it.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
