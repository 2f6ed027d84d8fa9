// Stand-in for BottomSheetLayout (qhutch), not served by the registry.
package com.qhutch.bottomsheetlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A sheet at the bottom of the screen that shows its top 56dp when collapsed and its full height
 * when expanded, sliding between the two; the listener is told how far open it is (0 to 1).
 */
public class BottomSheetLayout extends FrameLayout {

    /** Told how far open the sheet is, from 0 (collapsed) to 1 (expanded). */
    public interface OnProgressListener {

        void onProgress(float progress);
    }

    private float progress;
    private OnProgressListener listener;

    public BottomSheetLayout(Context context) {
        this(context, null);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public boolean isExpended() {
        return progress == 1f;
    }

    public void expand() {
        animateTo(1f);
    }

    public void collapse() {
        animateTo(0f);
    }

    public void toggle() {
        animateTo(isExpended() ? 0f : 1f);
    }

    /**
     * The collapsed height is fixed at 56dp here, while the library reads it from its
     * collapsedHeight attribute.
     */
    private int collapsedHeight() {
        return (int) (56 * getResources().getDisplayMetrics().density);
    }

    private void animateTo(float target) {
        ValueAnimator animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(300);
        animator.addUpdateListener(a -> setProgress((float) a.getAnimatedValue()));
        animator.start();
    }

    private void setProgress(float progress) {
        this.progress = progress;
        setTranslationY((getHeight() - collapsedHeight()) * (1f - progress));
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setTranslationY((getHeight() - collapsedHeight()) * (1f - progress));
    }
}
