/*
 * Draws a filled circle with a white sign on it: two bars while the playing flag is set, a
 * right-pointing triangle otherwise. Every setter goes through setPlaying, which stores the flag
 * and invalidates the view, so onDraw repaints it with the new sign.
 */
package ir.rensazo.gymShowAthlete.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button that shows a pause sign while playing (or downloading) and a play sign while
 * paused. It only draws the state; the screens decide what a click does.
 */
public class PlayPauseView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * False when the view is created, so a new view shows the play triangle.
     */
    private boolean playing;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.parseColor("#2E7D32"));
        signPaint.setColor(Color.WHITE);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    public void setPaused(boolean paused) {
        setPlaying(!paused);
    }

    public void toggle() {
        setPlaying(!playing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller side sets the size, so the circle fits inside a view that is not square. For
        // example, in a 100×60 view the radius is 30.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f;
        canvas.drawCircle(cx, cy, r, circlePaint);
        // The sign's half-height is half the radius. With r at 30, the bars and the triangle reach
        // 15 above and 15 below the centre.
        float s = r / 2f;
        if (playing) {
            canvas.drawRect(cx - s * 0.8f, cy - s, cx - s * 0.25f, cy + s, signPaint);
            canvas.drawRect(cx + s * 0.25f, cy - s, cx + s * 0.8f, cy + s, signPaint);
        } else {
            // The shared Path is reset on each draw so that earlier triangles do not pile up in
            // it.
            path.reset();
            path.moveTo(cx - s * 0.6f, cy - s);
            path.lineTo(cx + s, cy);
            path.lineTo(cx - s * 0.6f, cy + s);
            path.close();
            canvas.drawPath(path, signPaint);
        }
    }
}
