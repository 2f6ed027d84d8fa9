// Stand-in for MPAndroidChart's Chart, not served by the registry.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A view that draws its data plainly with the Canvas. Subclasses draw the entries; this class
 * holds the data, the selection, the marker and the grow-in animations.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    private T data;
    /**
     * The legend and description are kept but never drawn here, while the library draws both.
     */
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private MarkerView marker;
    private boolean drawMarkers = true;
    private boolean touchEnabled = true;
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlight;
    private Entry highlightedEntry;
    protected float extraBottomOffset;
    /** Grow-in progress along x and y, 0 to 1. */
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        highlightedEntry = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Extra room below the chart, in dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset * getResources().getDisplayMetrics().density;
    }

    /** Selects the first of the given highlights, or nothing for null. */
    public void highlightValues(Highlight[] highlights) {
        // Only the first highlight is kept, and with no entry set no marker is drawn for it, while
        // the library highlights every given value and shows the marker for it.
        highlight = highlights == null || highlights.length == 0 ? null : highlights[0];
        highlightedEntry = null;
        invalidate();
    }

    /** Selects an entry (or nothing) as a tap does, and tells the listener. */
    protected void selectEntry(Entry entry, Highlight h) {
        highlight = h;
        highlightedEntry = entry;
        if (selectionListener != null) {
            if (entry == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, h);
            }
        }
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Drops the data, so the chart shows its empty text. */
    public void clear() {
        data = null;
        highlight = null;
        highlightedEntry = null;
        invalidate();
    }

    public void animateX(int durationMillis) {
        animate(true, durationMillis, Easing.Linear);
    }

    public void animateY(int durationMillis) {
        animate(false, durationMillis, Easing.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        animate(false, durationMillis, easing);
    }

    private void animate(final boolean alongX, int durationMillis, TimeInterpolator easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            if (alongX) {
                phaseX = (float) a.getAnimatedValue();
            } else {
                phaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        drawData(canvas);
        if (marker != null && drawMarkers && highlightedEntry != null) {
            float[] pos = getMarkerPosition(highlightedEntry);
            marker.refreshContent(highlightedEntry, highlight);
            canvas.save();
            MPPointF offset = marker.getOffset();
            canvas.translate(pos[0] + offset.x, pos[1] + offset.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    /** Draws the data (there is some). */
    protected abstract void drawData(Canvas canvas);

    /** Where on the view the entry is drawn, for the marker. */
    protected abstract float[] getMarkerPosition(Entry entry);

    /** The text for a value: the data set's formatter, else one decimal. */
    protected String formatValue(ValueFormatter formatter, float value) {
        if (formatter != null) {
            return formatter.getFormattedValue(value);
        }
        return String.format(Locale.ENGLISH, "%.1f", value);
    }
}
