// Stand-in for MPAndroidChart's BarChart, not served by the registry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

/**
 * Draws each entry as a bar from the axis up to its value; a stacked entry as its parts on top of
 * each other, in the data set's colours.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean fitBars;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean highlightFullBar;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Bars always fit this chart's x range; the flag is kept. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /** No shadow is drawn behind bars; the flag is kept. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /**
     * The flag is only kept here: a tap selects an entry the same way whatever it holds, while the
     * library uses it to highlight a whole stacked bar.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    @Override
    protected float xReach() {
        return getData().getBarWidth() / 2f;
    }

    @Override
    protected float entryTop(Entry entry) {
        return Math.max(entry.getY(), 0f);
    }

    @Override
    protected void drawSets(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        boolean values = valuesShown();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            BarDataSet set = getData().getDataSetByIndex(i);
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextSize(set.getValueTextSize() * density);
            textPaint.setTypeface(set.getValueTypeface());
            // phaseX is not read, so animateX leaves the bars as they are, while in the library
            // the bars grow in along x.
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry entry = set.getEntryForIndex(j);
                float left = toPixelX(entry.getX() - xReach());
                float right = toPixelX(entry.getX() + xReach());
                float[] parts = entry.getYVals() != null ? entry.getYVals() : new float[]{entry.getY()};
                float base = 0f;
                for (int k = 0; k < parts.length; k++) {
                    paint.setColor(set.getColor(entry.getYVals() != null ? k : j));
                    canvas.drawRect(left, toPixelY(base + parts[k]), right, toPixelY(base), paint);
                    base += parts[k];
                }
                // Only the stack's total is written, above its top, while the library writes the
                // value of each part.
                if (values && set.isDrawValuesEnabled()) {
                    float top = toPixelY(base);
                    float y = drawValueAboveBar ? top - 4f * density : top + textPaint.getTextSize();
                    canvas.drawText(formatValue(set.getValueFormatter(), base), (left + right) / 2f, y, textPaint);
                }
            }
        }
    }
}
