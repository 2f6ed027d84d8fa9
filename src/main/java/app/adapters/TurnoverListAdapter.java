/*
 * Shows a paged list of money turnover entries, where a null element stands for a loading row.
 * getItemViewType maps null elements to a progress row and all others to an item row, and creation
 * and binding branch on that type. A scroll listener chosen by layout manager type fires the
 * LoadMoreListener near the end of the list, then blocks further calls until resetLoading. Each
 * value is reduced to a number, grouped with English separators, and marked with "+" and the
 * income colour for type "1", or with "-" and the expense colour for any other type.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Turnover;

import app.listeners.LoadMoreListener;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class TurnoverListAdapter extends RecyclerView.Adapter {

    /**
     * These view type codes are returned by getItemViewType and checked in onCreateViewHolder; any
     * type other than viewTypeItem gets a progress row.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeProgress = 0;
    private Context context;
    private List items;
    /**
     * With a threshold of 1, load more fires once the last visible index plus 1 reaches the count;
     * with 20 items, it fires when index 19, the final row, is visible.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private LoadMoreListener loadMoreListener;
    /**
     * True from the moment a load-more request fires until resetLoading, so one crossing of the
     * threshold produces one request.
     */
    private boolean loading;
    private Turnover currentTurnover;
    private WrapContentLinearLayoutManager linearLayoutManager;
    private WrapContentGridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;

    public TurnoverListAdapter(List items, Context context, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;

        // Only these two layout managers get a scroll listener; with any other manager, load more
        // never fires.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            linearLayoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // The flag is set even when no listener is registered, so the listener stays
                    // blocked until resetLoading is called.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        } else if (recyclerView.getLayoutManager() instanceof WrapContentGridLayoutManager) {
            gridLayoutManager = (WrapContentGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = gridLayoutManager.getItemCount();
                    lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Re-arms the scroll listener; until it is called, no further load-more request is made.
     */
    public void resetLoading() {
        loading = false;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element maps to the progress type, so appending null to the list shows a spinner
        // row at that position.
        return (items.get(position) != null) ? viewTypeItem : viewTypeProgress;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class, which onCreateViewHolder chose from getItemViewType for
        // this position.
        if (holder instanceof TurnoverViewHolder) {
            currentTurnover = (Turnover) items.get(position);

            TurnoverViewHolder turnoverHolder = (TurnoverViewHolder) holder;
            turnoverHolder.descText.setText(currentTurnover.getDesc());

            // Type "1" marks income, and every other type string is shown as an expense; a null
            // type throws.
            if (currentTurnover.getType().equals("1")) {
                // Everything except digits and dots is stripped and the rest read as a decimal
                // number; e.g. "12,500 T" and "12500.00" both format as "12,500+". An empty value
                // makes Double.parseDouble throw.
                String value = currentTurnover.getValue().replaceAll("[^\\d.]", "");
                String formattedValue = NumberFormat.getNumberInstance(Locale.ENGLISH).format(Double.parseDouble(value)) + "+";

                turnoverHolder.valueText.setText(formattedValue);
                turnoverHolder.valueText.setText(formattedValue);
                turnoverHolder.valueText.setTextColor(context.getResources().getColor(R.color.incomeColor));
            } else {
                // Cleaned and formatted the same way as income, but with a trailing minus, so
                // "3,000" shows as "3,000-".
                String value = currentTurnover.getValue().replaceAll("[^\\d.]", "");
                String formattedValue = NumberFormat.getNumberInstance(Locale.ENGLISH).format(Double.parseDouble(value)) + "-";

                turnoverHolder.valueText.setText(formattedValue);
                turnoverHolder.valueText.setTextColor(context.getResources().getColor(R.color.expenseColor));
            }

            // The date text is shown exactly as it is stored.
            turnoverHolder.dateText.setText(currentTurnover.getTransDate());
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item row is inflated with the adapter's context, and the progress row with the
        // parent's.
        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(context).inflate(R.layout.turnover_item, parent, false);
            return new TurnoverViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    public class TurnoverViewHolder extends RecyclerView.ViewHolder {

        private TextView valueText;
        private TextView descText;
        private TextView dateText;

        public TurnoverViewHolder(View itemView) {
            super(itemView);

            valueText = itemView.findViewById(R.id.turnoverValue);
            descText = itemView.findViewById(R.id.turnoverDesc);
            dateText = itemView.findViewById(R.id.turnoverDate);

            // Both fonts are loaded again for every item holder created. That is why this holder
            // is an inner class: it needs the adapter's context.
            Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
            Typeface lightTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");

            valueText.setTypeface(boldTypeface);
            dateText.setTypeface(lightTypeface);
        }
    }

    /**
     * This holder reads no adapter state, so it can be a static nested class.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);

            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
