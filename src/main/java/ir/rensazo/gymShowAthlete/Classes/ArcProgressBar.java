/*
 * Draws an arc-shaped progress gauge. It first draws a background arc from startAngle across
 * sweepAngle, then a progress arc in the same bounds that covers progress percent of that sweep.
 * setAngles, setProgressColor and setThickness all rebuild both paints through initPaints, which
 * also resets progress to 0, so setProgress must be called after them. Of the setters, only
 * setProgress calls invalidate.
 */
package ir.rensazo.gymShowAthlete.Classes;

import ir.rensazo.gymShowAthlete.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.res.ColorIds;

public class ArcProgressBar extends View {

    private Paint backgroundPaint, progressPaint;
    private RectF arcBounds;
    private int progress;
    private int progressColor;
    private float thickness;
    private float startAngle;
    private float sweepAngle;

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Builds both paints from the current thickness and progressColor fields as round-capped
     * strokes, recreates arcBounds, which onDraw fills in, and sets progress back to 0.
     */
    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeWidth(thickness);
        backgroundPaint.setColor(getContext().getResources().getColor(R.color.arcBackground));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(thickness);
        progressPaint.setColor(progressColor);

        arcBounds = new RectF();
        progress = 0;
    }

    public void setAngles(float startAngle, float sweepAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bounds are inset by 20 raw pixels, not dp, on every side of the view.
        arcBounds.set(20, 20, getWidth() - 20, getHeight() - 20);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, backgroundPaint);

        // Progress is a percentage of sweepAngle: with sweepAngle 270 and progress 40, the
        // progress arc spans 270 * 40 / 100 = 108 degrees. Values outside 0 to 100 are not
        // clamped.
        float progressSweepAngle = sweepAngle * progress / 100;
        canvas.drawArc(arcBounds, startAngle, progressSweepAngle, false, progressPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        initPaints();
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
        initPaints();
    }
}
