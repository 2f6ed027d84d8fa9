// Stand-in for MPAndroidChart's MarkerView, not served by the registry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A view from a layout that the chart draws above the selected entry. Subclasses fill it in
 * refreshContent.
 */
public class MarkerView extends RelativeLayout {

    private Chart<?> chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    public void setChartView(Chart<?> chart) {
        // Held as a plain reference; MPAndroidChart keeps only a weak one.
        chartView = chart;
    }

    public Chart<?> getChartView() {
        return chartView;
    }

    /** Called before the marker is drawn for an entry. */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Where the marker is drawn relative to the entry's point: by default its top left corner. */
    public MPPointF getOffset() {
        return new MPPointF(0f, 0f);
    }
}
