// Stand-in for MPAndroidChart's BarLineChartBase, not served by the registry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A chart with an x axis and a left y axis: it works out the axes' ranges from the data, shows a
 * window of at most the visible x range, draws the axis labels and limit lines, and lets the
 * subclass draw the entries. A tap selects the entry nearest in x.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis is kept but is never drawn or used for scaling here, while the library draws
     * it by default.
     */
    private final YAxis axisRight = new YAxis();
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewLeftX = Float.NaN;
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean dragEnabled = true;
    private boolean autoScaleMinMax;
    private boolean doubleTapToZoom = true;
    /** The window shown and the content area, worked out at each draw. */
    protected float windowLeft, windowRight, contentLeft, contentTop, contentRight, contentBottom;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** This chart neither zooms nor drags by touch; the flags are kept. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    /**
     * Like the flags above, this one and the grid background flag are only kept: the y range comes
     * from all the data, and no grid background is drawn, unlike the library.
     */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Values are written on the entries only while at most this many entries are in view. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    public float getVisibleXRange() {
        return windowRight - windowLeft;
    }

    /** Moves the window so that it starts at x (as far as the data goes). */
    public void moveViewToX(float x) {
        viewLeftX = x;
        invalidate();
    }

    /** Shows the whole data again. */
    public void fitScreen() {
        viewLeftX = Float.NaN;
        visibleXRangeMaximum = Float.MAX_VALUE;
        invalidate();
    }

    public void resetZoom() {
        fitScreen();
    }

    /** Forgets a tap in progress. */
    public void resetTracking() {
        selectEntry(null, null);
    }

    public void resetViewPortOffsets() {
        // This only sets the extra bottom offset back to zero, while the library drops custom
        // viewport offsets and leaves extra offsets as they are.
        extraBottomOffset = 0f;
        invalidate();
    }

    /** How far the entries reach past their x on each side (half a bar). */
    protected float xReach() {
        return 0f;
    }

    /** The top of an entry, for the y range (a stacked bar's total). */
    protected float entryTop(Entry entry) {
        return entry.getY();
    }

    protected float toPixelX(float x) {
        return contentLeft + (x - windowLeft) / (windowRight - windowLeft) * (contentRight - contentLeft);
    }

    /**
     * Every entry is placed on the left axis's scale, whatever axis its data set is bound to,
     * while the library scales each set by its own axis.
     */
    protected float toPixelY(float y) {
        float min = axisLeft.getAxisMinimum();
        float max = axisLeft.getAxisMaximum();
        float range = max - min == 0f ? 1f : max - min;
        return contentBottom - (y - min) * phaseY / range * (contentBottom - contentTop);
    }

    protected boolean valuesShown() {
        int count = 0;
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            DataSet<?> set = getData().getSet(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                float x = set.getEntryForIndex(j).getX();
                if (x >= windowLeft && x <= windowRight) {
                    count++;
                }
            }
        }
        return count <= maxVisibleValueCount;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            DataSet<?> set = getData().getSet(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                xMin = Math.min(xMin, e.getX() - xReach());
                xMax = Math.max(xMax, e.getX() + xReach());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, entryTop(e));
            }
        }
        // Limit lines above the data raise the y maximum so they stay in view; the library leaves
        // the axis range to the data.
        for (LimitLine line : axisLeft.getLimitLines()) {
            yMax = Math.max(yMax, line.getLimit());
        }
        xAxis.calculate(xMin, xMax);
        axisLeft.calculate(yMin, yMax);
        float range = Math.min(visibleXRangeMaximum, xAxis.getAxisMaximum() - xAxis.getAxisMinimum());
        if (range <= 0f) {
            range = 1f;
        }
        windowLeft = Float.isNaN(viewLeftX) ? xAxis.getAxisMinimum() : viewLeftX;
        windowLeft = Math.max(xAxis.getAxisMinimum(), Math.min(windowLeft, xAxis.getAxisMaximum() - range));
        windowRight = windowLeft + range;

        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(axisLeft.getTextSize() * density);
        contentLeft = getPaddingLeft() + (axisLeft.isEnabled() ? textPaint.measureText("0000.0") : 8f * density);
        contentTop = getPaddingTop() + 12f * density;
        contentRight = getWidth() - getPaddingRight() - 8f * density;
        contentBottom = getHeight() - getPaddingBottom() - extraBottomOffset
                - (xAxis.isEnabled() ? xAxis.getTextSize() * density * 2f : 8f * density);

        drawAxes(canvas, density);
        if (axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, density);
        }
        canvas.save();
        canvas.clipRect(contentLeft, 0f, contentRight, getHeight());
        drawSets(canvas);
        canvas.restore();
        if (!axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, density);
        }
    }

    private void drawAxes(Canvas canvas, float density) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(0xFFBDBDBD);
        if (axisLeft.isEnabled()) {
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTextSize(axisLeft.getTextSize() * density);
            textPaint.setTypeface(axisLeft.getTypeface());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            ValueFormatter formatter = axisLeft.getValueFormatter();
            // Six labels are always spaced evenly from minimum to maximum, while the library picks
            // rounded steps from its label count.
            for (int i = 0; i <= 5; i++) {
                float value = axisLeft.getAxisMinimum() + (axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum()) * i / 5f;
                float y = contentBottom - (contentBottom - contentTop) * i / 5f;
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.setPathEffect(axisLeft.getGridDashPathEffect());
                    canvas.drawLine(contentLeft, y, contentRight, y, paint);
                }
                canvas.drawText(formatter != null ? formatter.getAxisLabel(value, axisLeft) : formatValue(null, value),
                        contentLeft - 4f * density, y, textPaint);
            }
            paint.setPathEffect(null);
            if (axisLeft.isDrawAxisLineEnabled()) {
                canvas.drawLine(contentLeft, contentTop, contentLeft, contentBottom, paint);
            }
        }
        if (xAxis.isEnabled()) {
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextSize(xAxis.getTextSize() * density);
            textPaint.setTypeface(xAxis.getTypeface());
            textPaint.setTextAlign(Paint.Align.CENTER);
            ValueFormatter formatter = xAxis.getValueFormatter();
            float step = Math.max(xAxis.getGranularity(), 1f);
            for (float x = (float) Math.ceil(windowLeft); x <= windowRight; x += step) {
                float px = toPixelX(x);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setPathEffect(xAxis.getGridDashPathEffect());
                    canvas.drawLine(px, contentTop, px, contentBottom, paint);
                }
                canvas.drawText(formatter != null ? formatter.getAxisLabel(x, xAxis) : String.valueOf((int) x),
                        px, contentBottom + xAxis.getTextSize() * density * 1.5f, textPaint);
            }
            paint.setPathEffect(null);
            if (xAxis.isDrawAxisLineEnabled()) {
                canvas.drawLine(contentLeft, contentBottom, contentRight, contentBottom, paint);
            }
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void drawLimitLines(Canvas canvas, float density) {
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = contentBottom - (line.getLimit() - axisLeft.getAxisMinimum())
                    / Math.max(axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum(), 1e-6f) * (contentBottom - contentTop);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth() * density);
            paint.setPathEffect(line.getDashPathEffect());
            canvas.drawLine(contentLeft, y, contentRight, y, paint);
            paint.setPathEffect(null);
            if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                textPaint.setColor(line.getTextColor());
                textPaint.setTextSize(line.getTextSize() * density);
                textPaint.setTypeface(line.getTypeface());
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.getLabel(), contentRight, y - 4f * density, textPaint);
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    /** Draws the entries inside the content area. */
    protected abstract void drawSets(Canvas canvas);

    @Override
    protected float[] getMarkerPosition(Entry entry) {
        return new float[]{toPixelX(entry.getX()), toPixelY(entryTop(entry))};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || getData() == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry nearest = null;
            int nearestSet = -1;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < getData().getDataSetCount(); i++) {
                DataSet<?> set = getData().getSet(i);
                for (int j = 0; j < set.getEntryCount(); j++) {
                    Entry e = set.getEntryForIndex(j);
                    float distance = Math.abs(toPixelX(e.getX()) - event.getX());
                    if (distance < best) {
                        best = distance;
                        nearest = e;
                        nearestSet = i;
                    }
                }
            }
            // A tap selects the entry nearest in x across all sets, and tapping the same entry
            // again does not clear it, while in the library a second tap on the highlighted value
            // clears the highlight.
            selectEntry(nearest, nearest == null ? null : new Highlight(nearest.getX(), nearest.getY(), nearestSet));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
