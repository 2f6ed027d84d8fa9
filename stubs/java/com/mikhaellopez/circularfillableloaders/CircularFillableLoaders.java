// Stand-in for CircularFillableLoaders (mikhaellopez), not served by the registry.
package com.mikhaellopez.circularfillableloaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round image that fills with colour from the bottom: progress 0 is full, 100 is empty, as in
 * the library.
 */
public class CircularFillableLoaders extends ImageView {

    private int progress;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();

    public CircularFillableLoaders(Context context) {
        this(context, null);
    }

    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(0x664F7DF9);
    }

    /** From 0 (filled) to 100 (empty). */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        // The level is drawn flat here, where the library draws it as a moving wave.
        float top = getHeight() / 2f - radius + 2 * radius * progress / 100f;
        canvas.drawRect(0, top, getWidth(), getHeight(), fill);
        canvas.restore();
    }
}
