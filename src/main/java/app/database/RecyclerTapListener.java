/*
 * Reports single taps on RecyclerView children to a callback while leaving scrolling to the
 * RecyclerView. Each intercepted event goes through a GestureDetector whose onSingleTapUp returns
 * true, so only the release of a single tap reaches onItemTap.
 */
package app.database;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTapListener implements RecyclerView.OnItemTouchListener {

    GestureDetector mGestureDetector;
    private OnItemTapListener mListener;

    public interface OnItemTapListener {
        public void onItemTap(View view, int position);
    }

    public RecyclerTapListener(Context context, OnItemTapListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // The detector returns true only for a completed single tap, so drags and flings never
        // reach the callback.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            // The position comes from getChildAdapterPosition and can be RecyclerView.NO_POSITION
            // (−1) while the adapter is updating.
            mListener.onItemTap(childView, view.getChildAdapterPosition(childView));
        }
        // Returning false leaves the event with the RecyclerView, so scrolling and child clicks
        // keep working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean flag) {
    }
}
