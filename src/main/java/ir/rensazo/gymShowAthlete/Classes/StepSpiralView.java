/*
 * Draws a dashed serpentine line. It starts half a step right of the origin, runs horizontally,
 * turns down through rounded corners, and alternates direction on each row. setSpiralParams stores
 * the geometry and calls invalidate. onDraw rebuilds the shared Path from those fields on every
 * draw. Until setSpiralParams is called, every field is zero, so the path holds only a moveTo and
 * nothing visible is drawn.
 */
package ir.rensazo.gymShowAthlete.Classes;

import ir.rensazo.gymShowAthlete.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.res.ColorIds;

public class StepSpiralView extends View {
    private Paint paint;
    private Path path;

    private float originX;
    private float originY;
    private int turns;
    private int stepWidth;
    private int stepHeight;
    private float curveRadius;

    public StepSpiralView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(getContext().getResources().getColor(R.color.spiralLine));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        path = new Path();
        // Dashes are 20 px long with 10 px gaps, on a 3 px stroke.
        paint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));
    }

    /**
     * Even turns run left and odd turns run right, each followed by a drop of stepHeight, with
     * every corner rounded by a quadratic curve of curveRadius. The first turn runs half a step
     * left, and the last turn runs half a step with no drop. Trace with origin (0,0), width 100,
     * height 50, radius 10 and turns 3: start at (50,0), go left to (0,0) and down to (0,50), then
     * right to (100,50) and down to (100,100), then left to stop at (60,100).
     */
    private void drawSpiral(float originX, float originY, int turns, float stepWidth, float stepHeight, float curveRadius, Canvas canvas) {
        float currentX = originX + stepWidth / 2;
        float currentY = originY;

        // The same Path object is reused on every draw, so its old contents must be cleared first.
        path.reset();
        path.moveTo(currentX, currentY);

        // Exactly two turns draws only a vertical line from the start, stepHeight minus
        // curveRadius long, with no horizontal runs.
        if (turns == 2) {
            path.lineTo(currentX, currentY + stepHeight  - curveRadius);
        } else {
            for (int i = 0; i < turns; i++) {
                if (i % 2 == 1) {
                    // A final rightward turn covers half a step and stops curveRadius short of its
                    // end point.
                    if (i + 1 == turns) {
                        currentX += stepWidth / 2;
                        path.lineTo(currentX - curveRadius, currentY);
                    } else {
                        currentX += stepWidth;
                        path.lineTo(currentX - curveRadius, currentY);
                        path.quadTo(currentX, currentY, currentX, currentY + curveRadius);
                        currentY += stepHeight  ;
                        path.lineTo(currentX, currentY - curveRadius);
                        path.quadTo(currentX, currentY, currentX - curveRadius, currentY);
                    }
                } else {
                    if (i == 0) {
                        currentX -= stepWidth / 2;
                        path.lineTo(currentX + curveRadius, currentY);
                        path.quadTo(currentX, currentY, currentX, currentY + curveRadius);
                        currentY += stepHeight ;
                        path.lineTo(currentX, currentY - curveRadius);
                        path.quadTo(currentX, currentY, currentX + curveRadius, currentY);
                    } else {
                        if (i + 1 == turns) {
                            currentX -= stepWidth / 2;
                            path.lineTo(currentX + curveRadius, currentY);
                        } else {
                            currentX -= stepWidth;
                            path.lineTo(currentX + curveRadius, currentY);
                            path.quadTo(currentX, currentY, currentX, currentY + curveRadius);
                            currentY += stepHeight  ;
                            path.lineTo(currentX, currentY - curveRadius);
                            path.quadTo(currentX, currentY, currentX + curveRadius, currentY);
                        }
                    }
                }
            }
        }

        canvas.drawPath(path, paint);
    }

    public void setSpiralParams(float originX, float originY, int turns, int stepWidth, int stepHeight, float curveRadius) {
        this.originX = originX;
        this.originY = originY;
        this.turns = turns;
        this.stepWidth = stepWidth;
        this.stepHeight = stepHeight;
        this.curveRadius = curveRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSpiral(originX, originY, turns, stepWidth, stepHeight, curveRadius, canvas);
    }
}
