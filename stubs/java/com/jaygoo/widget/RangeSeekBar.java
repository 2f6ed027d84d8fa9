// Stand-in for jaygoo RangeSeekBar (single thumb use), not served by the registry.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with one thumb that picks a value in a range, by drag or tap, with an indicator text
 * above the thumb.
 */
public class RangeSeekBar extends View {

    /**
     * Only this one thumb exists in this stub, so the listener is always given the same value for
     * left and right.
     */
    private final SeekBar leftSeekBar = new SeekBar(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0f;
    private float max = 100f;
    private float value = 0f;
    private String indicatorText = "";
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any pair is accepted here, even one whose max is not above min, and the current value is
     * clamped into it; the library throws instead. When max equals min, onDraw puts the thumb at
     * the left end of the track.
     */
    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setProgress(float value) {
        this.value = Math.max(min, Math.min(max, value));
        if (listener != null) {
            listener.onRangeChanged(this, this.value, this.value, false);
        }
        invalidate();
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setIndicatorText(String text) {
        indicatorText = text;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    private float trackLeft() {
        return getPaddingLeft() + 12 * density();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 12 * density();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * density()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - 16 * density();
        float fraction = max == min ? 0f : (value - min) / (max - min);
        float x = trackLeft() + fraction * (trackRight() - trackLeft());
        paint.setStrokeWidth(3 * density());
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(trackLeft(), y, trackRight(), y, paint);
        paint.setColor(0xFF4F7DF9);
        canvas.drawLine(trackLeft(), y, x, y, paint);
        canvas.drawCircle(x, y, 10 * density(), paint);
        paint.setTypeface(leftSeekBar.typeface);
        paint.setTextSize(14 * density());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(indicatorText, x, y - 16 * density(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float width = trackRight() - trackLeft();
        float fraction = width <= 0 ? 0f : Math.max(0f, Math.min(1f, (event.getX() - trackLeft()) / width));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                performClick();
                return true;
            default:
                break;
        }
        value = min + fraction * (max - min);
        if (listener != null) {
            listener.onRangeChanged(this, value, value, true);
        }
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
