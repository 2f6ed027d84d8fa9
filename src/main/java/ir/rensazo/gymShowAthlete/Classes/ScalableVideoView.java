/*
 * Measures a VideoView so the video either keeps its aspect ratio inside the space or fills the
 * width, depending on the mode given to setDisplayMode. FULL_SCREEN keeps the default measured
 * size unchanged.
 */
package ir.rensazo.gymShowAthlete.Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class ScalableVideoView extends VideoView {  //this class resizes the video view according to its display mode
    private int videoWidth, videoHeight;
    private DisplayMode displayMode = DisplayMode.ORIGINAL;

    public enum DisplayMode {   //Size
        ORIGINAL,
        FULL_SCREEN,
        ZOOM
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // ORIGINAL fits the video inside the box by cross-multiplying the ratios. For example, a
        // 1920x1080 video in a 1080x1920 box gives 1920*1920 > 1080*1080, so height becomes
        // 1080*1080/1920 = 607 and width stays 1080.
        if (displayMode == DisplayMode.ORIGINAL) {
            // Both modes skip the scaling when either video dimension is 0, which avoids dividing
            // by zero.
            if (videoWidth > 0 && videoHeight > 0) {
                int widthSpecSize = width;
                int heightSpecSize = height;
                if (videoWidth * heightSpecSize > widthSpecSize * videoHeight) {
                    height = widthSpecSize * videoHeight / videoWidth;
                } else if (videoWidth * heightSpecSize < widthSpecSize * videoHeight) {
                    width = heightSpecSize * videoWidth / videoHeight;
                }
            }
        } else if (displayMode == DisplayMode.ZOOM) {
            if (videoWidth > 0 && videoHeight > 0) {
                int widthSpecSize = width;
                // ZOOM keeps the full width and scales height to the video ratio, but only when
                // the video is narrower than the space.
                if (videoWidth < widthSpecSize) {
                    height = widthSpecSize * videoHeight / videoWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }
}
