package app.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sothree.slidinguppanel.ScrollableViewHelper;

/**
 * Tells the workout player's sliding panel how far its music list is scrolled, so the panel
 * slides only once the list is at its end. A RecyclerView keeps its scroll in its offset, not in
 * getScrollY.
 */
public class PanelScrollHelper extends ScrollableViewHelper {

    @Override
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        if (scrollableView instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) scrollableView;
            int offset = list.computeVerticalScrollOffset();
            if (isSlidingUp) {
                // Sliding up: the distance from the top, so 0 means the list is at its top.
                return offset;
            }
            // Otherwise the distance left to the bottom: range 2000, extent 800 and offset 1200
            // give 0, the list at its end.
            return list.computeVerticalScrollRange() - list.computeVerticalScrollExtent() - offset;
        }
        // Other views keep the library's own handling.
        return super.getScrollableViewScrollPosition(scrollableView, isSlidingUp);
    }
}
