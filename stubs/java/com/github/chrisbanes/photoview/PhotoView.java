// Stand-in for PhotoView (chrisbanes), not served by the registry.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch (1x to 3x) and back with a double tap.
 */
public class PhotoView extends ImageView {

    private float scale = 1f;
    private long lastTap;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setScale(float scale) {
        // The scale is clamped to 1x–3x and applied to the whole view through setScaleX and
        // setScaleY, while PhotoView scales the image inside the view.
        this.scale = Math.max(1f, Math.min(3f, scale));
        setScaleX(this.scale);
        setScaleY(this.scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // A double tap only resets the zoom to 1x here, while PhotoView's double tap steps up
            // through its zoom levels.
            if (event.getEventTime() - lastTap < 300) {
                setScale(1f);
            }
            lastTap = event.getEventTime();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
