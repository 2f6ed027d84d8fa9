/*
 * Draws a row of totalSteps circles centered in the view, filled with activePaint or outlined with
 * inactivePaint. With fillPreviousSteps, every circle below currentStep is filled; otherwise only
 * circle currentStep - 1 is. setCurrentStepAnimated fades one circle between the two colors over
 * 250 ms. It copies targetStep into currentStep only when the animator ends, and the animating
 * flag rejects new requests until then.
 */
package ir.rensazo.gymShowAthlete.Classes;

import ir.rensazo.gymShowAthlete.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.res.ColorIds;

public class DiscreteStepCirclesView extends View {

    private int totalSteps = 5;
    private int currentStep = 0;

    private boolean fillPreviousSteps = false;

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The radius and the gap are fixed at 5 dp each and converted to pixels once, when the view is
     * constructed.
     */
    private final float radius = dpToPx(5);
    private final float spacing = dpToPx(5);

    /**
     * State shared between setCurrentStepAnimated, its listeners and onDraw. animatingStep is the
     * index of the fading circle, and -1 when idle.
     */
    private float animationProgress = 0f;
    private boolean animating = false;
    private boolean forward = true;
    private int animatingStep = -1;
    private int targetStep = 0;

    public DiscreteStepCirclesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Mixes each channel linearly and always returns an opaque color. Ratio 0 gives from and 1
     * gives to; black and white at 0.5 give (127,127,127).
     */
    private int blendColors(int from, int to, float ratio) {
        float inverseRatio = 1f - ratio;
        float r = (Color.red(from) * inverseRatio + Color.red(to) * ratio);
        float g = (Color.green(from) * inverseRatio + Color.green(to) * ratio);
        float b = (Color.blue(from) * inverseRatio + Color.blue(to) * ratio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    private void initPaints() {
        activePaint.setStyle(Paint.Style.FILL);

        inactivePaint.setStyle(Paint.Style.STROKE);
        inactivePaint.setStrokeWidth(dpToPx(1));

        activePaint.setColor(getContext().getResources().getColor(R.color.stepActive));
        inactivePaint.setColor(getContext().getResources().getColor(R.color.stepInactive));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The row width is all the diameters plus the gaps between them: 5 steps at radius 5 px
        // and spacing 5 px give 50 + 20 = 70. startX is the first circle's center, and padding is
        // not applied here.
        float totalWidth = totalSteps * (radius * 2) + (totalSteps - 1) * spacing;
        float startX = (getWidth() - totalWidth) / 2 + radius;
        float centerY = getHeight() / 2f;

        for (int i = 0; i < totalSteps; i++) {
            float cx = startX + i * (radius * 2 + spacing);

            // The fading circle is drawn filled. Its color goes from inactive to active when
            // moving forward and from active to inactive when moving back.
            if (animating && i == animatingStep) {
                float localProgress = forward ? animationProgress : (1f - animationProgress);
                int blended = blendColors(inactivePaint.getColor(), activePaint.getColor(), localProgress);
                // A copy is used, so activePaint's own color stays untouched.
                Paint tempPaint = new Paint(activePaint);
                tempPaint.setColor(blended);
                canvas.drawCircle(cx, centerY, radius, tempPaint);
            } else {
                if (fillPreviousSteps) {
                    if (i < currentStep) {
                        canvas.drawCircle(cx, centerY, radius, activePaint);
                    } else {
                        canvas.drawCircle(cx, centerY, radius, inactivePaint);
                    }
                } else {
                    // Only index currentStep - 1 is filled, so currentStep 0 fills no circle.
                    if (i == currentStep - 1) {
                        canvas.drawCircle(cx, centerY, radius, activePaint);
                    } else {
                        canvas.drawCircle(cx, centerY, radius, inactivePaint);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) (totalSteps * (radius * 2) + (totalSteps - 1) * spacing + getPaddingLeft() + getPaddingRight());
        int desiredHeight = (int) (radius * 2 + getPaddingTop() + getPaddingBottom());

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY uses the given size, AT_MOST caps the desired size at it, and UNSPECIFIED uses
        // the desired size.
        int width = (widthMode == MeasureSpec.EXACTLY) ? widthSize :
                (widthMode == MeasureSpec.AT_MOST) ? Math.min(desiredWidth, widthSize) : desiredWidth;

        int height = (heightMode == MeasureSpec.EXACTLY) ? heightSize :
                (heightMode == MeasureSpec.AT_MOST) ? Math.min(desiredHeight, heightSize) : desiredHeight;

        setMeasuredDimension(width, height);
    }

    /**
     * onDraw reads this color every frame, so it also changes the color the fading circle blends
     * toward.
     */
    public void setActiveColor(int color) {
        activePaint.setColor(color);
        invalidate();
    }

    public void setCurrentStepAnimated(int step) {
        // The call is ignored for an unchanged step, a step outside 0..totalSteps, or a running
        // animation. A step equal to totalSteps is accepted and fills the last circle.
        if (step == currentStep || step < 0 || step > totalSteps || animating) return;

        forward = step > currentStep;
        // Only one circle fades, even on a jump of several steps. Going forward from 1 to 3 fades
        // circle 1, the next one to fill; going back from 3 to 1 fades circle 2, the last one
        // filled.
        animatingStep = forward ? currentStep : (currentStep - 1);
        animating = true;
        targetStep = step;
        animationProgress = 0f;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(250);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            animationProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // currentStep changes only here, so until the animation ends onDraw shows every
                // circle except the fading one at the old step.
                currentStep = targetStep;
                animating = false;
                animationProgress = 0f;
                animatingStep = -1;
                invalidate();
            }
        });
        animator.start();
    }

    public void setFillPreviousSteps(boolean fillPreviousSteps) {
        this.fillPreviousSteps = fillPreviousSteps;
        invalidate();
    }

    public void setInactiveColor(int color) {
        inactivePaint.setColor(color);
        invalidate();
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
        invalidate();
    }
}
