package app.touch;

/**
 * A list adapter whose rows can be moved by dragging.
 */
public interface ItemTouchAdapter {

    /**
     * Both are adapter positions: the dragged row and the row it is moved onto.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int fromPosition, int toPosition);
}
