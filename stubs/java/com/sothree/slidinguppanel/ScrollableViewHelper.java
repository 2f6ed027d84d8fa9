// Stand-in for AndroidSlidingUpPanel's ScrollableViewHelper (its AAR needs the support library, which the registry does not serve).
package com.sothree.slidinguppanel;

import android.view.View;

/**
 * Tells the panel how far a scrollable view inside it is scrolled.
 */
public class ScrollableViewHelper {

    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        if (scrollableView == null) {
            return 0;
        }
        // Any view's getScrollY counts here, while the library handles only scroll, list and
        // recycler views and gives 0 for others.
        return isSlidingUp ? scrollableView.getScrollY() : -scrollableView.getScrollY();
    }
}
