/*
 * Makes a smooth scroll stop with the target view's center on the center of the RecyclerView's
 * visible box.
 */
package app.database;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CenteredSmoothScroller extends LinearSmoothScroller {
    public CenteredSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Returns the distance between the two centers and ignores snapPreference: a box of
        // 0..1000 and a view at 100..300 give 500 − 200 = 300.
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }
}
