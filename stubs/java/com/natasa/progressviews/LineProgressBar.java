// Stand-in for natasa progressviews' LineProgressBar, not served by the registry.
package com.natasa.progressviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.natasa.progressviews.utils.ProgressLineOrientation;

/**
 * A thick line on a grey track, filled to the progress (0 to 100): left to right, or bottom to
 * top when vertical; in one colour or a gradient, with round or flat ends.
 */
public class LineProgressBar extends View {

    private float progress;
    private ProgressLineOrientation orientation = ProgressLineOrientation.HORIZONTAL;
    private boolean gradient;
    private int[] gradientColors;
    private boolean roundEdge;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineProgressBar(Context context) {
        this(context, null);
    }

    public LineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setLineOrientation(ProgressLineOrientation orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public void setLinearGradientProgress(boolean enabled, int[] colors) {
        gradient = enabled;
        gradientColors = colors;
        invalidate();
    }

    public void setRoundEdgeProgress(boolean roundEdge) {
        this.roundEdge = roundEdge;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean vertical = orientation == ProgressLineOrientation.VERTICAL;
        float width = vertical ? getWidth() : getHeight();
        float half = width / 2f;
        float startX = half;
        float startY = vertical ? getHeight() - half : half;
        float endX = vertical ? half : getWidth() - half;
        float endY = half;
        paint.setStrokeWidth(width);
        paint.setStrokeCap(roundEdge ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        paint.setShader(null);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(startX, startY, endX, endY, paint);
        if (progress <= 0f) {
            return;
        }
        float toX = startX + (endX - startX) * progress / 100f;
        float toY = startY + (endY - startY) * progress / 100f;
        if (gradient && gradientColors != null && gradientColors.length > 1) {
            paint.setShader(new LinearGradient(startX, startY, endX, endY, gradientColors, null, Shader.TileMode.CLAMP));
        } else {
            paint.setColor(gradientColors != null && gradientColors.length > 0 ? gradientColors[0] : 0xFF4F7DF9);
        }
        canvas.drawLine(startX, startY, toX, toY, paint);
    }
}
