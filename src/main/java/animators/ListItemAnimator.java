package animators;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The item animator of the program request list: rows fade in and out; changed rows are rebound
 * without a cross-fade.
 */
public class ListItemAnimator extends DefaultItemAnimator {

    public ListItemAnimator() {
        // A changed row is rebound in place instead of cross-fading between two holders.
        setSupportsChangeAnimations(false);
    }
}
