// Stand-in for AndroidSlidingUpPanel's SlidingUpPanelLayout (its AAR needs the support library, which the registry does not serve).
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out two children: the first fills the view, the second is a panel at the bottom that
 * shows its top 68dp when collapsed, covers the whole view when expanded, half of it when
 * anchored and nothing when hidden. The state is changed by the callers.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /** Where the panel is. */
    public enum PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    /** Told when the panel moves and when its state changes. */
    public interface PanelSlideListener {

        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final int panelHeight;
    private PanelState state = PanelState.COLLAPSED;
    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private OnClickListener fadeOnClickListener;
    private ScrollableViewHelper scrollableViewHelper = new ScrollableViewHelper();
    private boolean touchEnabled = true;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        panelHeight = (int) (68 * context.getResources().getDisplayMetrics().density);
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        // Null or DRAGGING is silently ignored here, whereas the library throws
        // IllegalArgumentException for them.
        if (newState == null || newState == PanelState.DRAGGING || newState == state) {
            return;
        }
        PanelState previous = state;
        state = newState;
        // The panel jumps to its place at once, unlike the library, which animates it there.
        requestLayout();
        View panel = getChildCount() > 1 ? getChildAt(1) : null;
        for (PanelSlideListener listener : new ArrayList<>(listeners)) {
            listener.onPanelSlide(panel, slideOffset());
            listener.onPanelStateChanged(panel, previous, newState);
        }
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    /** Called for a tap on the uncovered part of the main view while the panel is open. */
    public void setFadeOnClickListener(OnClickListener listener) {
        fadeOnClickListener = listener;
    }

    public void setScrollableViewHelper(ScrollableViewHelper helper) {
        scrollableViewHelper = helper;
    }

    /** The panel is not dragged in this layout; the flag is kept. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled && isEnabled();
    }

    /** 0 when collapsed, 1 when expanded. */
    private float slideOffset() {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                // Anchored means half open here, but the library's anchor point defaults to 1,
                // fully open.
                return 0.5f;
            case HIDDEN:
                return -1f;
            default:
                return 0f;
        }
    }

    private int panelTop(int height) {
        float offset = slideOffset();
        if (offset < 0f) {
            return height;
        }
        return (int) (height - panelHeight - offset * (height - panelHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = i == 0 ? height - (state == PanelState.HIDDEN ? 0 : panelHeight) : height;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = i == 0 ? 0 : panelTop(height);
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean open = state == PanelState.EXPANDED || state == PanelState.ANCHORED;
        if (open && fadeOnClickListener != null && event.getY() < panelTop(getHeight())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                fadeOnClickListener.onClick(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
