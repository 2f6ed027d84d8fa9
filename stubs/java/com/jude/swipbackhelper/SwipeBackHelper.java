// Stand-in for SwipeBackHelper (jude), not served by the registry.
package com.jude.swipbackhelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lets the user leave an activity by swiping from its left edge: a strip along the edge follows
 * the finger, and a swipe over a third of the width finishes the activity.
 */
public final class SwipeBackHelper {

    private SwipeBackHelper() {
    }

    public static void onCreate(Activity activity) {
    }

    /** Adds the edge strip once the content view exists. */
    @SuppressLint("ClickableViewAccessibility")
    public static void onPostCreate(final Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final View root = content.getChildAt(0);
        View edge = new View(activity);
        int width = (int) (20 * activity.getResources().getDisplayMetrics().density);
        content.addView(edge, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        edge.setOnTouchListener(new View.OnTouchListener() {
            private float startX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float dx = event.getRawX() - startX;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getRawX();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (root != null) {
                            root.setTranslationX(Math.max(0f, dx));
                        }
                        return true;
                    default:
                        if (dx > content.getWidth() / 3f) {
                            activity.finish();
                        } else if (root != null) {
                            root.setTranslationX(0f);
                        }
                        return true;
                }
            }
        });
    }

    public static void onDestroy(Activity activity) {
    }
}
