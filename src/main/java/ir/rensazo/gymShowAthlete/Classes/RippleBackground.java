/*
 * Draws three translucent circles behind the children. The circles grow from the centre and fade
 * as a looping animation moves phase from 0 to 1. stopRipple or detaching the view ends the
 * animation.
 */
package ir.rensazo.gymShowAthlete.Classes;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * A layout that draws rings spreading from its centre and fading, behind its children, once
 * startRipple() is called.
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase = 0f;

    public RippleBackground(Context context) {
        super(context);
        init();
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A ViewGroup skips onDraw by default; without this call the rings never appear.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF4FC3F7);
    }

    public void startRipple() {
        // A second call while running would stack another animator on top of the first.
        if (animator != null && animator.isRunning())
            return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopRipple() {
        if (animator != null)
            animator.cancel();
        phase = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops a detached view from being invalidated every frame.
        stopRipple();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while stopped, so the invalidate in stopRipple clears the rings.
        if (animator == null || !animator.isRunning())
            return;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // The rings are a third of a cycle apart: at phase 0.5 their progress is 0.5, 0.83 and
            // 0.17, giving alpha 60, 20 and 100 and radii of that fraction of maxRadius. A ring
            // that reaches 1 wraps to 0 and starts small again.
            float progress = (phase + (float) i / RIPPLE_COUNT) % 1f;
            paint.setAlpha((int) (120 * (1f - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * progress, paint);
        }
    }
}
