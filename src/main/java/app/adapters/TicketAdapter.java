/*
 * Shows a paged list of Ticket entries, where any null entry in the list is drawn as a loading
 * spinner row. The constructor attaches a scroll listener that matches the RecyclerView's layout
 * manager, linear or grid. The listener calls LoadMoreListener.onLoadMore when the last visible
 * row is near the end, and sets isLoading so it stays quiet until the owner calls resetLoading.
 * Rows show the title, date and read status, and a subject name looked up in a fixed in-memory
 * category table. A tap opens TicketActivity only when a network is connected.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.database.ToastHelper;
import app.listeners.LoadMoreListener;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Activities.TicketActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.FoodCat;
import ir.rensazo.gymShowAthlete.Model.Ticket;

import java.util.ArrayList;
import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter {
    /**
     * Non-null entries use the ticket type (1); null entries act as loading placeholders (0).
     */
    private final int viewTypeTicket = 1;
    private final int viewTypeLoading = 0;
    private List items;
    private LoadMoreListener loadMoreListener;
    private WrapContentLinearLayoutManager linearLayoutManager;
    private WrapContentGridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    /**
     * As assigned in the scroll listeners, lastVisiblePosition holds the total item count and
     * firstVisiblePosition holds the last visible index.
     */
    private int lastVisiblePosition, firstVisiblePosition;
    private boolean isLoading;
    private Activity activity;
    private Ticket selectedTicket;
    private String userToken = AppPrefs.peekInstance().getTokenId();
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    private int loadMoreThreshold = 1;
    private int selectedPosition;
    private Typeface boldFont;
    private List categories = new ArrayList();


    public TicketAdapter(List items, Activity activity, RecyclerView recyclerView) {
        this.items = items;
        this.activity = activity;
        this.recyclerView = recyclerView;

        // The categories are built before any bind, so getCategoryName can resolve subjects from
        // the first row on.
        loadCategories();

        boldFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");


        // Requests the next page once, until resetLoading() is called
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            linearLayoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView conversationRecyclerView, int dx, int dy) {
                    super.onScrolled(conversationRecyclerView, dx, dy);

                    lastVisiblePosition = linearLayoutManager.getItemCount();
                    firstVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    // For example, with 20 items and the last visible index at 18, 20 <= 19 is
                    // false and nothing happens; at index 19, 20 <= 20 is true. isLoading is set
                    // even with no listener, so no later request fires until resetLoading runs.
                    if (!isLoading && (lastVisiblePosition <= firstVisiblePosition + loadMoreThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        } else if (recyclerView.getLayoutManager() instanceof WrapContentGridLayoutManager) {
            // A layout manager of any other type gets no scroll listener, so load-more never
            // fires.
            gridLayoutManager = (WrapContentGridLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView conversationRecyclerView, int dx, int dy) {
                    super.onScrolled(conversationRecyclerView, dx, dy);

                    lastVisiblePosition = gridLayoutManager.getItemCount();
                    firstVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                    if (!isLoading && (lastVisiblePosition <= firstVisiblePosition + loadMoreThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }


    }

    /**
     * Replaces the list with eight fixed entries that are looked up by id, not by position; the
     * ids are not in sequence. Every entry starts with its flag false.
     */
    public void loadCategories() {
        categories = new ArrayList();
        FoodCat cat = new FoodCat(1, "انتقاد و پیشنهاد", false);
        categories.add(cat);

        cat = new FoodCat(7, "گزارش خطای اپلیکیشن", false);
        categories.add(cat);

        cat = new FoodCat(8, "برنامه تمرینی", false);
        categories.add(cat);

        cat = new FoodCat(9, "برنامه تغذیه", false);
        categories.add(cat);

        cat = new FoodCat(4, "گزارش تخلف مربی", false);
        categories.add(cat);

        cat = new FoodCat(5, "مشکلات مالی", false);
        categories.add(cat);

        cat = new FoodCat(10, "مشاوره با کارشناس تغذیه", false);
        categories.add(cat);

        cat = new FoodCat(6, "سایر", false);
        categories.add(cat);


    }

    /**
     * A linear search that returns "" when nothing matches. A non-numeric id parses to 0, which no
     * entry uses, so it also gives "".
     */
    public String getCategoryName(String id) {
        String name = "";

        for (int i = 0; i < categories.size(); i++) {


            FoodCat c = (FoodCat) categories.get(i);

            if (c.getCatId() == parseIdOrZero(id)) {
                name = c.getCatName();
                break;
            }

        }
        return name;
    }

    /**
     * Returns true only when an active network exists and reports that it is connected; otherwise
     * returns false.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager connMgr = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * The owner calls this after a page has loaded, so that the scroll listener may request the
     * next one.
     */
    public void resetLoading() {
        isLoading = false;

    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the list marks the loading row.
        return items.get(position) != null ? viewTypeTicket : viewTypeLoading;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == viewTypeTicket) {
            View view = LayoutInflater.from(activity).inflate(R.layout.ticket_item, parent, false);
            viewHolder = new TicketViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TicketViewHolder) {
            selectedTicket = (Ticket) items.get(position);
            ((TicketViewHolder) holder).titleView.setText(selectedTicket.getTitle());
            ((TicketViewHolder) holder).dateView.setText(selectedTicket.getSendDate());
            // Unread tickets keep an empty status text and use the unread background.
            String statusText = "";
            if (selectedTicket.getRead().equals("1")) {
                statusText = activity.getString(R.string.ticket_read);
                ((TicketViewHolder) holder).container.setBackground(ContextCompat.getDrawable(activity, R.drawable.ticket_read_bg));
            } else {
                ((TicketViewHolder) holder).container.setBackground(ContextCompat.getDrawable(activity, R.drawable.ticket_unread_bg));

            }
            ((TicketViewHolder) holder).statusView.setText(statusText);

            // A subject that is non-numeric, zero or negative shows an empty category.
            if (parseIdOrZero(selectedTicket.getSubject()) > 0) {
                ((TicketViewHolder) holder).categoryView.setText(getCategoryName(selectedTicket.getSubject()));
            } else {
                ((TicketViewHolder) holder).categoryView.setText("");
            }


            ((TicketViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // When offline, a toast is shown instead. The item is re-read at the captured
                    // position, and its id and title are passed to TicketActivity with ticketType
                    // "1".
                    if (isNetworkAvailable()) {

                        selectedTicket = (Ticket) items.get(position);
                        selectedPosition = position;
                        Intent intent = new Intent(activity, TicketActivity.class);
                        intent.putExtra("ticketType", "1");
                        intent.putExtra("ticketId", selectedTicket.getId());
                        intent.putExtra("title", selectedTicket.getTitle());

                        activity.startActivity(intent);
                    } else {
                        ToastHelper.show(activity, activity.getString(R.string.no_internet_connection), 3);

                    }

                }
            });

        } else {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Returns 0 for any text that Integer.parseInt rejects, null included. For example, "7" gives
     * 7 and "abc" gives 0.
     */
    public int parseIdOrZero(String s) {
        int id;
        try {
            id = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            id = 0;
        }

        return id;
    }

    /**
     * An inner class, so it can apply the adapter's bold font to the status view.
     */
    public class TicketViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView categoryView;
        private TextView dateView;
        private TextView statusView;
        private RelativeLayout container;

        public TicketViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.ticket_title);
            dateView = (TextView) itemView.findViewById(R.id.ticket_date);
            statusView = (TextView) itemView.findViewById(R.id.ticket_status);
            categoryView = (TextView) itemView.findViewById(R.id.ticket_subject);
            container = (RelativeLayout) itemView.findViewById(R.id.ticket_layout);
            statusView.setTypeface(boldFont);
        }
    }

    /**
     * Static, because it needs no adapter state, only its progress bar.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        }
    }
}
