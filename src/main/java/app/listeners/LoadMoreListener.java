package app.listeners;

/**
 * Called by a list adapter when the user scrolls to the end of the loaded items.
 */
public interface LoadMoreListener {
    /**
     * Both lists here guard it with a canLoadMore flag, so only one page is requested at a time.
     */
    void onLoadMore();
}
