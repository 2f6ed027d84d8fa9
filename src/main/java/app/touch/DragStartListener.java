package app.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when the user grabs a row's drag handle, so that the row's drag can start.
 */
public interface DragStartListener {
    /**
     * Called from the handle's touch, because a long press does not start a drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
