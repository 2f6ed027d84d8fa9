/*
 * Lists sections, each a clickable title followed by one clickable line per detail; every click
 * goes through AppNavigator with that entry's click id and extra. A null entry in the list is
 * shown as a progress bar, which is how the caller marks the row being loaded. Paging works only
 * with a LinearLayoutManager: when the last row scrolls into view, the adapter calls onLoadMore
 * once and then waits until the caller calls setLoaded after adding the next page.
 */
package ir.rensazo.gymShowAthlete.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.database.AppNavigator;
import app.listeners.LoadMoreListener;
import ir.rensazo.gymShowAthlete.Model.MainItem;
import ir.rensazo.gymShowAthlete.Model.MainItemDetail;
import ir.rensazo.gymShowAthlete.R;

import java.util.List;

/**
 * The sections of the old home list, each with its items; a tapped section or item follows its
 * click id and extra. A null entry is the loading row at the end; scrolling near the end asks the
 * listener for the next page until setLoaded.
 */
public class MainItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM = 1, VIEW_TYPE_LOADING = 0;
    private List<MainItem> items;
    private Context context;
    private Activity activity;
    private Display display;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListener loadMoreListener;
    /**
     * True from the load request until setLoaded; it blocks further onLoadMore calls while a page
     * is on its way.
     */
    private boolean isLoading;

    public MainItemAdapter(List<MainItem> items, Context context, Activity activity, RecyclerView recyclerView, Display display, SwipeRefreshLayout refreshLayout) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        this.display = display;
        this.refreshLayout = refreshLayout;
        // With any other layout manager no scroll listener is added, so onLoadMore is never
        // called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // True once the last position is visible: with 20 items and last visible
                    // position 19, 20 <= 20 triggers a load; at position 18 it does not.
                    if (!isLoading && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 1) {
                        if (loadMoreListener != null)
                            loadMoreListener.onLoadMore();
                        // Set even when no listener is attached, so scrolling to the end before
                        // setOnLoadMoreListener stops paging until setLoaded is called.
                        isLoading = true;
                    }
                }
            });
        }
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends on nullness, not position, so a null anywhere in the list shows a
        // progress bar.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING)
            return new RecyclerView.ViewHolder(new ProgressBar(context)) {
            };
        View view = LayoutInflater.from(context).inflate(R.layout.main_item, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind.
        if (!(holder instanceof MainViewHolder))
            return;
        MainViewHolder mainHolder = (MainViewHolder) holder;
        final MainItem item = items.get(position);
        mainHolder.titleText.setText(item.getMainName());
        mainHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AppNavigator(activity).navigate(item.getMainClickId(), item.getMainExtra());
            }
        });
        // Clears the detail lines left from the section this recycled holder showed before.
        mainHolder.detailsLayout.removeAllViews();
        for (final MainItemDetail detail : item.getMainItemDetails()) {
            TextView detailText = new TextView(context);
            detailText.setText(detail.getMainItemName() + "\n" + detail.getMainItemDesc());
            detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AppNavigator(activity).navigate(detail.getMainItemClickId(), detail.getMainItemExtra());
                }
            });
            mainHolder.detailsLayout.addView(detailText);
        }
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private LinearLayout detailsLayout;

        public MainViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.main_item_title);
            detailsLayout = itemView.findViewById(R.id.main_item_details);
        }
    }
}
