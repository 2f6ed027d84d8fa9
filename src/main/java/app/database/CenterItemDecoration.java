/*
 * Adds horizontal space to the first and last items of a RecyclerView so that each of them can sit
 * at the middle of the screen. getItemOffsets measures the screen width on each call through
 * getScreenWidth and passes the computed gap to setOffset for the matching edge.
 */
package app.database;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

public class CenterItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public CenterItemDecoration(Context context) {
        this.context = context;
    }

    /**
     * Get screen width from context
     */
    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return (point.x);
    }

    /**
     * Set offset for first and last item
     */
    private void setOffset(Rect outRect, int offset, boolean start) {
        if (start) {
            outRect.left = offset;
        } else {
            outRect.right = offset;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gap is half the screen minus half the item: a 1080 px screen with a 200 px item
        // gives 540 − 100 = 440. The view's layout width must be a fixed pixel size, because the
        // negative MATCH_PARENT or WRAP_CONTENT constants would enter this sum.
        int offset = (int) (getScreenWidth() / 2.0F) - view.getLayoutParams().width / 2;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        //Check if position of the view is equal to zero
        if (parent.getChildAdapterPosition(view) == 0)
            setOffset(outRect, offset, false);
        else {
            //Check if it is the last item
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1)
                setOffset(outRect, offset, true);
        }
    }
}
