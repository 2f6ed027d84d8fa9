/*
 * A ViewPager that ignores all touch input, so pages change only through code. Its constructor
 * swaps in a scroller with a fixed page-change time.
 */
package ir.rensazo.gymShowAthlete.Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {


    /**
     * Called from the constructor, before any scroll, so every page change ViewPager animates goes
     * through FixedSpeedScroller.
     */
    private void replaceScroller() {
        try {
            Field mScroller;
            // Sets the ViewPager field "mScroller" by reflection. If that field is absent or of
            // another type, the error is printed and the default scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceScroller();
    }

    /**
     * Returning false from both touch methods means the pager never starts a drag, while its child
     * views can still handle touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public class FixedSpeedScroller extends Scroller {

        public FixedSpeedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Every scroll ViewPager starts takes 350 ms with deceleration, whatever duration was
            // passed in.
            super.startScroll(startX, startY, dx, dy, 350 /*350 is time in millisecond*/);
        }
    }
}
