/*
 * Lists bookmarked videos and supports loading more when the user scrolls near the end. Null
 * entries in items render as a loading spinner row. The constructor attaches a scroll listener
 * that calls loadMoreListener once, then blocks further calls until resetLoading. Each video row
 * shows a title in the preferred language, a blurred thumbnail and a bookmark icon that deletes
 * the video from the database and the list. Tapping a row opens GymshowTvItemActivity, except for
 * account-only items while GymshowTvActivity.expireDate is "-1", which show a dialog leading to
 * AccountActivity.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.database.DatabaseHelper;
import app.transform.BlurTransformation;
import app.listeners.LoadMoreListener;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvItemActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvMarkedActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.MarkVideo;

import java.util.ArrayList;
import java.util.List;

public class MarkedVideoAdapter extends RecyclerView.Adapter
{

    private WrapContentLinearLayoutManager linearLayoutManager;
    private WrapContentGridLayoutManager gridLayoutManager;

    private Context context;

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;

    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;

    private TextView titleView;

    /**
     * Read once at construction and used only in query-style thumbnail addresses, so a later token
     * change is not picked up by this adapter.
     */
    private String userToken;

    /**
     * Shared scratch field; each handler reloads it from items before use, and openItemDetails
     * reads whatever was loaded last.
     */
    private MarkVideo selectedVideo;

    private int totalItemCount;
    private int lastVisibleItem;
    private int visibleThreshold;
    /**
     * True from the moment a load is requested until the owner calls resetLoading; while true,
     * scrolling requests nothing.
     */
    private boolean loading;

    private LoadMoreListener loadMoreListener;

    /**
     * getItemViewType returns VIEW_TYPE_ITEM for a non-null entry and VIEW_TYPE_LOADING for a null
     * entry.
     */
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 0;

    private RecyclerView recyclerView;

    private List items;
    private List selectedItems;

    private DatabaseHelper databaseHelper;



    private Typeface regularTypeface;
    private Typeface boldTypeface;
    private Typeface lightTypeface;
    private Typeface openSansRegularTypeface;
    private Typeface openSansLightTypeface;

    private Display display;

    public MarkedVideoAdapter(List items, Context context, RecyclerView recyclerView, Display display) {
        this.userToken = AppPrefs.peekInstance().getTokenId();
        // With a threshold of 1, a load starts once the last visible position plus one reaches the
        // item count.
        this.visibleThreshold =  1;
        this.selectedItems = new ArrayList();

        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
        this.display = display;

        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum).ttf");
        this.boldTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
        this.openSansRegularTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        this.openSansLightTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf");


        databaseHelper = new DatabaseHelper(context);


        // Only these two layout manager types get a scroll listener; with any other manager, the
        // adapter never requests more items.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {

            linearLayoutManager = (WrapContentLinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView,
                                       int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();

                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // Example: 20 items with the last visible position 19 gives 20 <= 19 + 1, so
                    // one load is requested.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so no request is made until
                        // resetLoading runs.
                        loading = true;

                    }

                }
            });

        } else if (recyclerView.getLayoutManager() instanceof WrapContentGridLayoutManager) {

            gridLayoutManager = (WrapContentGridLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView,
                                       int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = gridLayoutManager.getItemCount();

                    lastVisibleItem = gridLayoutManager
                            .findLastVisibleItemPosition();
                    // Same trigger rule as the linear branch, with positions taken from the grid
                    // manager.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;

                    }

                }
            });
        }
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView durationText;

        private ImageView thumbnailImage;
        private ImageView accountIcon;
        private ImageView bookmarkImage;

        private RelativeLayout itemLayout;
        private RelativeLayout accountLayout;

        public VideoViewHolder(View v) {
            super(v);

            titleText = (TextView) v.findViewById(R.id.videoName);
            this.durationText = (TextView) v.findViewById(R.id.videoDuration);

            thumbnailImage = (ImageView) v.findViewById(R.id.videoImage);
            bookmarkImage = (ImageView) v.findViewById(R.id.videoBookmark);

            itemLayout = (RelativeLayout) v.findViewById(R.id.videoLayout);
            accountLayout = (RelativeLayout) v.findViewById(R.id.videoAccountLayout);

            accountIcon = (ImageView) v.findViewById(R.id.videoAccountIcon);
        }

    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);

            progressBar = (ProgressBar) v.findViewById(R.id.loadingProgress);

        }
    }

    public void showAccountDialog() {

        // Inflated without a parent because the dialog, not a view group, becomes its container.
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.account_dialog, null);

        dialogBuilder = new AlertDialog.Builder(context, R.style.dialogTheme);
        dialogBuilder.setView(dialogLayout);

        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {

            // Forces right-to-left layout for the dialog content, independent of the device
            // locale.
            dialog.getWindow().getDecorView().setLayoutDirection(ViewCompat.LAYOUT_DIRECTION_RTL);
        }

        dialog.show();

        // Relies on the window existing once show() has returned; the earlier null check covers
        // only the layout direction.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        confirmButton = (Button) dialogLayout.findViewById(R.id.accountConfirmButton);
        cancelButton = (Button) dialogLayout.findViewById(R.id.accountCancelButton);

        titleView = (TextView) dialogLayout.findViewById(R.id.accountDialogTitle);

        messageView = (TextView) dialogLayout.findViewById(R.id.accountDialogMessage);


        titleView.setTypeface(boldTypeface);


        messageView.setText(context.getString(R.string.accountDialogText));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                // The confirm button closes the dialog before leaving for the account screen,
                // passing a fixed trackId extra.
                Intent intent = new Intent(context, AccountActivity.class);
                intent.putExtra("trackId","37");
                context.startActivity(intent);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

    }

    /**
     * Reads the ids from selectedVideo, so the caller must load the tapped item into it first, as
     * the row click listener does.
     */
    public void openItemDetails() {


        Intent intent = new Intent(context, GymshowTvItemActivity.class);
        intent.putExtra("channelId", selectedVideo.getChannelId());
        intent.putExtra("packageId", selectedVideo.getPackageId());
        intent.putExtra("itemId", selectedVideo.getItemId());
        context.startActivity(intent);


    }

    /**
     * The owner must call this after a load finishes; otherwise the scroll listeners never request
     * another page.
     */
    public void resetLoading(){

        loading = false;

    }

    public void setLoadMoreListener(LoadMoreListener mOnLoadMoreListener) {

        this.loadMoreListener = mOnLoadMoreListener;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        // Video rows inflate with the adapter's context, while loading rows inflate with the
        // parent's context.
        if (viewType == VIEW_TYPE_ITEM) {

            View view = LayoutInflater.from(context).inflate(R.layout.marked_video_item, parent, false);
            return new VideoViewHolder(view);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false);
            return new ProgressViewHolder(view);

        }
    }

    @Override
    public int getItemViewType(int position) {

        // The owner signals a pending load by putting a null entry in items; that position then
        // binds a ProgressViewHolder.
        if (items.get(position) != null)
            return VIEW_TYPE_ITEM;
        else
            return VIEW_TYPE_LOADING;
    }

    @Override
    public void onBindViewHolder(
            final RecyclerView.ViewHolder holder, final int position) {

        String imageUrl;

        if (holder instanceof VideoViewHolder) {
            // The cast assumes a VideoViewHolder is bound only at positions holding a MarkVideo,
            // which getItemViewType ensures for non-null entries.
            selectedVideo = (MarkVideo) items.get(position);

            // The language preference picks the layout direction, the title field, the text sizes
            // and the fonts together, so each bind resets all four.
            if (AppPrefs.peekInstance().getGymshowtvFa()) {

                ((VideoViewHolder) holder).itemLayout.setLayoutDirection(ViewCompat.LAYOUT_DIRECTION_RTL);

                ((VideoViewHolder) holder).titleText.setText(selectedVideo.getItemName());

                ((VideoViewHolder) holder).titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.titleSizeFa));
                ((VideoViewHolder) holder).durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.durationSizeFa));



                ((VideoViewHolder) holder).titleText.setTypeface(regularTypeface);
                ((VideoViewHolder) holder).durationText.setTypeface(lightTypeface);

            } else {

                ((VideoViewHolder) holder).itemLayout.setLayoutDirection(ViewCompat.LAYOUT_DIRECTION_LTR);

                ((VideoViewHolder) holder).titleText.setText(selectedVideo.getItemNameEn());

                ((VideoViewHolder) holder).titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.titleSizeEn));
                ((VideoViewHolder) holder).durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.durationSizeEn));

                ((VideoViewHolder) holder).titleText.setTypeface(openSansRegularTypeface);
                ((VideoViewHolder) holder).durationText.setTypeface(openSansLightTypeface);
            }

            ((VideoViewHolder) holder).durationText.setText(selectedVideo.getItemDuration());

            // The dlSource setting picks between a path-style image address built from channel,
            // package and item ids, and a query-style one that carries the user token.
            if (AppConfig.dlSource.equals("1")) {

                imageUrl = AppConfig.link2 + selectedVideo.getChannelId() + "/" + selectedVideo.getPackageId() + "/" + selectedVideo.getItemId() + ".jpg";

            } else {

                imageUrl = AppConfig.tvImageUrl + userToken + "&mainType=4&mainChannelId=" + selectedVideo.getChannelId() + "&mainPackageId=" + selectedVideo.getPackageId() + "&mainItemId=" + selectedVideo.getItemId();

            }


            // Thumbnails skip Glide's disk cache but may come from its memory cache. Each is
            // passed through BlurTransformation, shows a placeholder until it loads, and fades in
            // over 300 ms.
            Glide.with(context)
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.image_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(false)
                            .transform(new BlurTransformation(10))
                    )
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(((VideoViewHolder) holder).thumbnailImage);

            ((VideoViewHolder) holder).bookmarkImage.setImageResource(R.drawable.bookmark_icon);

            ((VideoViewHolder) holder).bookmarkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // position was captured at bind time; notifyDataSetChanged after the removal
                    // rebinds every row, so later taps see updated positions.
                    selectedVideo = (MarkVideo) items.get(position);

                    databaseHelper.deleteBookmark(selectedVideo.getChannelId(), selectedVideo.getPackageId(), selectedVideo.getItemId());

                    // Because position is an int, this calls List.remove(int index) and removes by
                    // position, not by value.
                    items.remove(position);
                    notifyDataSetChanged();

                    // Emptying the list assumes the context is a GymshowTvMarkedActivity, since it
                    // casts to that class to show the empty state.
                    if (items.isEmpty()) {

                        ((GymshowTvMarkedActivity) context).showEmptyState();

                    }
                }
            });

            // The account marker is shown only when the item's account flag is "1" and expireDate
            // is "-1". Every other case clears the icon and hides the layout, which a recycled
            // holder needs.
            if (selectedVideo.getItemAccount().equals("1")) {

                if (GymshowTvActivity.expireDate.equals("-1")) {
                    ((VideoViewHolder) holder).accountIcon.setImageResource(R.drawable.account_icon);
                    ((VideoViewHolder) holder).accountLayout.setVisibility(View.VISIBLE);
                } else {
                    ((VideoViewHolder) holder).accountIcon.setImageResource(0);
                    ((VideoViewHolder) holder).accountLayout.setVisibility(View.GONE);
                }

            } else {
                ((VideoViewHolder) holder).accountIcon.setImageResource(0);
                ((VideoViewHolder) holder).accountLayout.setVisibility(View.GONE);
            }

            ((VideoViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Example: an item with account "1" while expireDate is "-1" shows the account
                    // dialog. With any other expireDate, or an account value other than "1", the
                    // item's details open.
                    selectedVideo = (MarkVideo) items.get(position);

                    if (selectedVideo.getItemAccount().equals("1")) {
                        if (GymshowTvActivity.expireDate.equals("-1")) {

                            showAccountDialog();
                        } else {
                            openItemDetails();
                        }
                    } else {

                        openItemDetails();
                    }

                }
            });





        } else {
            ((ProgressViewHolder) holder).progressBar
                    .setIndeterminate(true);
        }

    }

}
