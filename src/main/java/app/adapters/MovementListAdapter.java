/*
 * Lists exercise movements in a RecyclerView, drawing each row's title, thumbnail, four-bar
 * difficulty gauge and opacity, with null entries shown as a loading spinner row. Binding reads
 * static fields of TrainingSectionActivity: englishSearch picks the English or the localized title
 * and layout, downloadSource picks the thumbnail URL form, and unlimitedAccess together with
 * allowedMoves decides which movements are dimmed and gated. If the layout manager is a
 * WrapContentLinearLayoutManager or a WrapContentGridLayoutManager, scrolling near the end calls
 * the listener given to setLoadMoreListener once, and no further calls happen until
 * resetLoadingState clears isLoading. A tap needs an active network, and then either shows the
 * premium dialog or opens TrainingItemActivity for the movement.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.database.ToastHelper;
import app.listeners.LoadMoreListener;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.R;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingItemActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingSectionActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.MovementIntro;

import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class MovementListAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType returns this for a movement and returns VIEW_TYPE_LOADING for a null
     * placeholder.
     */
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 0;
    private List items;
    private RecyclerView recyclerView;
    private LoadMoreListener loadMoreListener;
    /**
     * With 30 items and threshold 1, a last visible position of 29 requests a load and a position
     * of 28 does not.
     */
    private int loadThreshold = 1;
    private WrapContentLinearLayoutManager linearLayoutManager;
    /**
     * Shared by both scroll listeners; it goes true when a load is requested and only
     * resetLoadingState sets it back to false.
     */
    private boolean isLoading;
    private int lastVisibleItem, firstVisibleItem;
    private WrapContentGridLayoutManager gridLayoutManager;
    /**
     * Overwritten by every bind, so the click handler reloads its own movement from items by
     * position.
     */
    private MovementIntro selectedMovement;
    private Context context;
    /**
     * Loaded once here so binding does not read font assets for each row.
     */
    private Typeface latinTypeface, regularTypeface, boldTypeface;

    /**
     * These dialog fields are replaced each time showPremiumDialog runs and point to the most
     * recent dialog.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private Button accountButton, closeButton;
    private TextView titleText, subtitleText;
    private String accessToken;

    public MovementListAdapter(List items, Context context, RecyclerView recyclerView) {
        // The token is read once, so thumbnail URLs built by this adapter keep using the token it
        // had at construction.
        accessToken = AppPrefs.peekInstance().getTokenId();
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
        latinTypeface = Typeface.createFromAsset(context.getAssets(), "abel.ttf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum).ttf");
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        // Only one of the two branches applies, because the manager is of one type, and both use
        // the same threshold test and share isLoading.
        if (this.recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            this.linearLayoutManager = (WrapContentLinearLayoutManager) this.recyclerView.getLayoutManager();
            // Asks the listener for more items once the list is scrolled near its end
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    lastVisibleItem = linearLayoutManager.getItemCount();
                    firstVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!isLoading) {
                        if (lastVisibleItem <= (firstVisibleItem + loadThreshold)) {
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            isLoading = true;
                        }
                    }
                }
            });
        } else if (this.recyclerView.getLayoutManager() instanceof WrapContentGridLayoutManager) {
            // The grid listener compares the item count with the last visible position, the same
            // test as the linear listener, whatever the column count.
            this.gridLayoutManager = (WrapContentGridLayoutManager) this.recyclerView.getLayoutManager();
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    lastVisibleItem = gridLayoutManager.getItemCount();
                    firstVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                    if (!isLoading) {
                        if (lastVisibleItem <= (firstVisibleItem + loadThreshold)) {
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            isLoading = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh cancelable dialog from dialog_premium each call, with right-to-left layout
     * set before showing and a transparent window background set after.
     */
    public void showPremiumDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_premium, null);
        dialogBuilder = new AlertDialog.Builder(context, R.style.dialog_style);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        // The decor view direction is set only when a window exists at this point.
        if(dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        accountButton = (Button) view.findViewById(R.id.premium_account_button);
        closeButton = (Button) view.findViewById(R.id.premium_close_button);
        titleText = (TextView) view.findViewById(R.id.premium_title);
        subtitleText = (TextView) view.findViewById(R.id.premium_subtitle);
        titleText.setTypeface(boldTypeface);
        // The account button dismisses first so the dialog does not remain behind the opened
        // AccountActivity.
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent myAccountActivity = new Intent(context, AccountActivity.class);
                myAccountActivity.putExtra("trackId", "16");
                context.startActivity(myAccountActivity);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns true only when the context is non-null and the active network reports connected, and
     * returns false when there is no active network at all.
     */
    public boolean isNetworkAvailable() {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo =  connectivityManager.getActiveNetworkInfo();
            if(activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The owner calls this after appending loaded items; until then scrolling sends no further
     * load request.
     */
    public void resetLoadingState () {
        this.isLoading = false;
    }

    /**
     * May be set after construction, since the scroll listeners read the field at each scroll
     * event.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes a loading row, so the list may end with a null while more items are
        // fetched.
        return items.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MovementViewHolder) {
            // The holder type was chosen from the same entry being non-null, so this cast matches
            // onCreateViewHolder.
            selectedMovement = (MovementIntro) items.get(position);

            // Each branch sets direction, text, size, gravity, typeface and padding together, so a
            // recycled row never keeps settings from the other mode.
            if (TrainingSectionActivity.englishSearch) {
                ((MovementViewHolder) holder).cardView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                ((MovementViewHolder) holder).titleView.setText(selectedMovement.getMoveNameEn());
                ((MovementViewHolder) holder).titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.movement_name_size_en));
                ((MovementViewHolder) holder).textContainer.setGravity(Gravity.START);
                ((MovementViewHolder) holder).titleView.setTypeface(latinTypeface);

                ((MovementViewHolder) holder).paddingLayout.setPadding((int) context.getResources().getDimension(R.dimen.movement_name_padding), 0, 0, 0);
            } else {
                ((MovementViewHolder) holder).cardView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                ((MovementViewHolder) holder).titleView.setText(selectedMovement.getMoveName());
                ((MovementViewHolder) holder).titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.movement_name_size));
                ((MovementViewHolder) holder).textContainer.setGravity(Gravity.END);
                ((MovementViewHolder) holder).titleView.setTypeface(regularTypeface);

                ((MovementViewHolder) holder).paddingLayout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.movement_name_padding), 0);
            }

            // With downloadSource "1" the URL is moveLink plus "1/", the move id and "_thumb.jpg";
            // otherwise it is introsUrl plus the access token, "&fileName=" and the move id.
            String url;
            if (TrainingSectionActivity.downloadSource.equals("1")) {
                url = AppConfig.moveLink + "1/" + selectedMovement.getMoveId() + "_thumb.jpg";
            } else {
                url = AppConfig.introsUrl + accessToken + "&fileName=" + selectedMovement.getMoveId();
            }
            // Disk caching is off but the memory cache stays on, a placeholder shows while
            // loading, and the image gets corners rounded by 10 pixels and a 300 ms crossfade.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).placeholder(R.drawable.movement_placeholder).transform(new RoundedCorners(10)).transition(DrawableTransitionOptions.withCrossFade(300)).into(((MovementViewHolder) holder).thumbnailView);

            // One bar per difficulty level is colored, the rest stay empty
            if (selectedMovement.getMoveDif().equals("1")) {
                ((MovementViewHolder) holder).difficultyBar1.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_1));
                ((MovementViewHolder) holder).difficultyBar2.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_empty));
                ((MovementViewHolder) holder).difficultyBar3.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_empty));
                ((MovementViewHolder) holder).difficultyBar4.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_empty));
            } else if (selectedMovement.getMoveDif().equals("2")) {
                ((MovementViewHolder) holder).difficultyBar1.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_2));
                ((MovementViewHolder) holder).difficultyBar2.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_2));
                ((MovementViewHolder) holder).difficultyBar3.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_empty));
                ((MovementViewHolder) holder).difficultyBar4.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_empty));
            } else if (selectedMovement.getMoveDif().equals("3")) {
                ((MovementViewHolder) holder).difficultyBar1.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_3));
                ((MovementViewHolder) holder).difficultyBar2.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_3));
                ((MovementViewHolder) holder).difficultyBar3.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_3));
                ((MovementViewHolder) holder).difficultyBar4.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_empty));
            } else if (selectedMovement.getMoveDif().equals("4")) {
                ((MovementViewHolder) holder).difficultyBar1.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_4));
                ((MovementViewHolder) holder).difficultyBar2.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_4));
                ((MovementViewHolder) holder).difficultyBar3.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_4));
                ((MovementViewHolder) holder).difficultyBar4.setBackgroundColor(context.getResources().getColor(R.color.difficulty_level_4));
            }

            // Only when unlimitedAccess is true are movements missing from allowedMoves drawn at
            // half opacity; otherwise every row is fully opaque, and setting alpha on each branch
            // resets recycled rows.
            if (TrainingSectionActivity.unlimitedAccess) {
                if (TrainingSectionActivity.allowedMoves.contains(selectedMovement.getMoveId())) {
                    ((MovementViewHolder) holder).clickableLayout.setAlpha(1.0f);
                } else {
                    ((MovementViewHolder) holder).clickableLayout.setAlpha(0.5f);
                }
            } else {
                ((MovementViewHolder) holder).clickableLayout.setAlpha(1.0f);
            }

            ((MovementViewHolder) holder).clickableLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured at bind time, and the movement is read again because
                    // selectedMovement may belong to another row by now.
                    selectedMovement = (MovementIntro) items.get(position);

                    // Without a connection only a toast appears, and neither the premium dialog
                    // nor the item screen opens.
                    if (isNetworkAvailable()) {
                        // This matches the dimming rule above: a row is gated only when
                        // unlimitedAccess is true and its id is not in allowedMoves; the
                        // non-short-circuit & evaluates both sides with the same result as &&.
                        if (TrainingSectionActivity.unlimitedAccess & !TrainingSectionActivity.allowedMoves.contains(selectedMovement.getMoveId())) {
                            showPremiumDialog();
                        } else {
                            Intent sectionItemActivity = new Intent(context, TrainingItemActivity.class);
                            // Concatenating with an empty string passes the id as a String extra
                            // whatever type getMoveId returns.
                            sectionItemActivity.putExtra("moveId", "" + selectedMovement.getMoveId());
                            sectionItemActivity.putExtra("enterType", "1");
                            context.startActivity(sectionItemActivity);
                        }
                    } else {
                        ToastHelper.show(context, context.getString(R.string.no_connection), 3);
                    }
                }
            });

        } else {
            ((MovementProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Movement rows inflate with the adapter context, loading rows with the parent's context,
        // and neither attaches to the parent, as RecyclerView requires.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_movement, parent, false);
            return new MovementViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new MovementProgressViewHolder(view);
        }
    }

    /**
     * Non-static like the adapter's other row holder, and caches every view that binding changes
     * so binding does no lookups.
     */
    public class MovementViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView thumbnailView;
        private View difficultyBar1, difficultyBar2, difficultyBar3, difficultyBar4;
        private LinearLayout clickableLayout, paddingLayout, textContainer;
        private CardView cardView;

        public MovementViewHolder (View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.movement_name);
            thumbnailView = (ImageView) view.findViewById(R.id.movement_thumbnail);
            difficultyBar1 = view.findViewById(R.id.difficulty_bar_1);
            difficultyBar2 = view.findViewById(R.id.difficulty_bar_2);
            difficultyBar3 = view.findViewById(R.id.difficulty_bar_3);
            difficultyBar4 = view.findViewById(R.id.difficulty_bar_4);
            clickableLayout = (LinearLayout) view.findViewById(R.id.movement_layout);
            paddingLayout = (LinearLayout) view.findViewById(R.id.movement_padding_layout);
            textContainer = (LinearLayout) view.findViewById(R.id.movement_text_layout);
            cardView = (CardView) view.findViewById(R.id.movement_card);
        }
    }

    /**
     * Static because it uses no adapter state; binding only sets its spinner to indeterminate.
     */
    public static class MovementProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public MovementProgressViewHolder (View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
        }
    }
}
