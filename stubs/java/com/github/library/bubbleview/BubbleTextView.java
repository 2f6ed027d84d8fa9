// Stand-in for BubbleView's BubbleTextView (lguipeng), not served by the registry.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in a speech bubble: a rounded box with a small arrow under it.
 */
public class BubbleTextView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bubble = new Path();
    private final float arrow;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrow = 8 * getResources().getDisplayMetrics().density;
        // The bubble colour is fixed and the arrow always sits under the middle, since attrs are
        // not read here, while the library takes them from XML attributes.
        paint.setColor(0xFFEEEEEE);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) arrow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - arrow;
        bubble.reset();
        bubble.addRoundRect(new RectF(0, 0, getWidth(), bottom), arrow, arrow, Path.Direction.CW);
        bubble.moveTo(getWidth() / 2f - arrow, bottom);
        bubble.lineTo(getWidth() / 2f, getHeight());
        bubble.lineTo(getWidth() / 2f + arrow, bottom);
        bubble.close();
        canvas.drawPath(bubble, paint);
        super.onDraw(canvas);
    }
}
