// Stand-in for MPAndroidChart's PieChart, not served by the registry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Draws its entries as slices of a circle, with a hole in the middle and the values (or their
 * percentages) on the slices.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean rotationEnabled = true;
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private boolean drawEntryLabels = true;
    private boolean drawCenterText = true;
    private float centerTextSize = 12f;
    private final RectF circle = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** The pie is not turned by touch in this chart; the flag is kept. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Entry labels are not drawn by this chart; the flag is kept. */
    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** No centre text is set by the callers; the flag and size are kept. */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = getData().getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        circle.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (total == 0f || radius <= 0f) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f * phaseY;
            paint.setColor(set.getColor(i));
            // The gap is taken as degrees of arc, capped at half the slice's sweep, whereas the
            // library reads slice space in dp. For example, slice space 2 on a 90 degree slice
            // gives a 2 degree gap.
            float space = Math.min(set.getSliceSpace(), sweep / 2f);
            canvas.drawArc(circle, angle + space / 2f, sweep - space, true, paint);
            angle += sweep;
        }
        paint.setColor(transparentCircleColor);
        paint.setAlpha(transparentCircleAlpha);
        canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
        paint.setColor(holeColor);
        canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextSize(set.getValueTextSize() * getResources().getDisplayMetrics().density);
        textPaint.setTypeface(set.getValueTypeface());
        float labelRadius = radius * (1f + holeRadius / 100f) / 2f;
        angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f * phaseY;
            double middle = Math.toRadians(angle + sweep / 2f);
            float value = usePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
            canvas.drawText(formatValue(set.getValueFormatter(), value),
                    cx + (float) Math.cos(middle) * labelRadius,
                    cy + (float) Math.sin(middle) * labelRadius, textPaint);
            angle += sweep;
        }
    }

    @Override
    protected float[] getMarkerPosition(Entry entry) {
        // The marker always goes at the pie's centre in this stub, whereas the library places it
        // out on the highlighted slice.
        return new float[]{circle.centerX(), circle.centerY()};
    }
}
