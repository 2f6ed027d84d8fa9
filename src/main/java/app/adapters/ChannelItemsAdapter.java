/*
 * Shows a channel package's items in a RecyclerView, with null list entries drawn as loading rows.
 * It also highlights the item whose package and item ids match the current selection. Scrolling
 * near the end calls a LoadMoreListener once, until resetLoading re-arms it. Tapping a row either
 * opens an account-required dialog or makes that row the selection, depending on the item's
 * account flag and GymshowTvItemActivity.expireDate. The selectedItem field is shared between
 * binding and clicks, so each click reloads it from the list before selectItem reads it.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.listeners.LoadMoreListener;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvItemActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvPackageActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.Model.ChannelPkgItem;

import java.util.ArrayList;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.signature.ObjectKey;

public class ChannelItemsAdapter extends RecyclerView.Adapter {

    /**
     * Mixed list: ChannelPkgItem entries become item rows and null entries become loading rows;
     * the adapter keeps the caller's list rather than a copy, so the caller must notify after
     * changing it.
     */
    private ArrayList items;

    private RecyclerView recyclerView;
    private Display display;
    /**
     * Scratch reference overwritten by every bind; it holds the tapped item only between the click
     * handler's reload and the selectItem call that follows.
     */
    private ChannelPkgItem selectedItem;
    /**
     * Ids of the current selection; a row is highlighted only when both its item id and package id
     * match these.
     */
    private String selectedItemId;
    private String selectedPackageId;
    private Context context;

    /**
     * The view type numbers: getItemViewType returns them and onCreateViewHolder tests the literal
     * 1 against them.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeLoading = 0;

    /**
     * Position of the row last drawn as selected, so selectItem can redraw it to remove its
     * highlight.
     */
    private int previousPosition;

    private Typeface persianRegularFont;
    private Typeface persianBoldFont;
    private Typeface persianLightFont;
    private Typeface openSansRegularFont;
    private Typeface openSansLightFont;

    /**
     * Read once when the adapter is built, then placed in every query-style thumbnail URL; a later
     * token change is not seen by this adapter.
     */
    private String accountId = AppPrefs.peekInstance().getTokenId();

    private WrapContentLinearLayoutManager linearLayoutManager;
    private WrapContentGridLayoutManager gridLayoutManager;

    // load more
    private boolean loading;
    /**
     * In the scroll listeners firstVisibleItem holds the total item count, not a position, and
     * lastVisibleItem holds the last visible adapter position.
     */
    private int firstVisibleItem, lastVisibleItem;
    /**
     * How many positions short of the end the last visible row may be before more data is
     * requested.
     */
    private int loadMoreThreshold = 1;
    private LoadMoreListener loadMoreListener;

    // account
    private AlertDialog.Builder accountDialogBuilder;
    private AlertDialog accountDialog;
    private TextView dialogTitleText;
    private TextView dialogMessageText;

    private Button cancelButton;
    private Button confirmButton;

    /**
     * The RecyclerView must already have its layout manager, because the load-more listener is
     * chosen by that manager's type here.
     */
    public ChannelItemsAdapter(ArrayList oItems, Context nContext, RecyclerView nRecyclerView, Display nDisplay, String nSelectedItemId, String nSelectedPackageId) {

        items = oItems;
        context = nContext;
        recyclerView = nRecyclerView;
        display = nDisplay;
        selectedItemId = nSelectedItemId;
        selectedPackageId = nSelectedPackageId;

        // All five typefaces are loaded from assets on each construction and reused for every
        // bound row.
        persianRegularFont = Typeface.createFromAsset(nContext.getAssets(), "IRANSans(FaNum).ttf");
        persianBoldFont = Typeface.createFromAsset(nContext.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        persianLightFont = Typeface.createFromAsset(nContext.getAssets(), "IRANSans(FaNum)_Light.ttf");
        openSansRegularFont = Typeface.createFromAsset(nContext.getAssets(), "OpenSans-Regular.ttf");
        openSansLightFont = Typeface.createFromAsset(nContext.getAssets(), "OpenSans-Light.ttf");

        // Only the two wrap-content managers get a load-more listener; with any other manager
        // onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {

            linearLayoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Example: with 20 items, a last visible position of 19 gives 20 <= 19 + 1,
                    // which triggers; a last visible position of 18 gives 20 <= 19, which does
                    // not.
                    firstVisibleItem = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    if (!loading && firstVisibleItem <= (lastVisibleItem + loadMoreThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }

                        // Set even when no listener is registered, so no further requests fire
                        // until resetLoading is called.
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

                    // Same count-against-last-visible test as the linear branch, applied through
                    // the grid manager.
                    firstVisibleItem = gridLayoutManager.getItemCount();
                    lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

                    if (!loading && firstVisibleItem <= (lastVisibleItem + loadMoreThreshold)) {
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
     * Builds a new dialog on every call and replaces the dialog and view fields, so only the
     * latest dialog is reachable through them.
     */
    public void showAccountDialog() {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.dialog_account_required, null);
        accountDialogBuilder = new AlertDialog.Builder(context, R.style.dialog_style);
        accountDialogBuilder.setView(view);
        accountDialogBuilder.setCancelable(true);
        accountDialog = accountDialogBuilder.create();

        if (accountDialog.getWindow() != null) {
            // Forces right-to-left layout on the dialog regardless of the device locale.
            accountDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        accountDialog.show();
        // The background is made transparent only after show, once the window exists.
        accountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The field named cancelButton is the account button, which opens AccountActivity;
        // confirmButton is the close button, which only dismisses.
        cancelButton = (Button) view.findViewById(R.id.account_button);
        confirmButton = (Button) view.findViewById(R.id.close_button);
        dialogTitleText = (TextView) view.findViewById(R.id.dialog_title);
        dialogMessageText = (TextView) view.findViewById(R.id.dialog_message);

        dialogTitleText.setTypeface(persianBoldFont);
        dialogMessageText.setText(context.getString(R.string.account_required_message));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                accountDialog.dismiss();

                Intent accountActivityIntent = new Intent(context, AccountActivity.class);
                // The trackId extra is passed to AccountActivity as the fixed string "33".
                accountActivityIntent.putExtra("trackId", "33");
                context.startActivity(accountActivityIntent);

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                accountDialog.dismiss();

            }
        });

    }

    /**
     * Reads the item from selectedItem, not from position, and uses position only for redraws;
     * context must be a GymshowTvItemActivity or the casts throw.
     */
    public void selectItem(int position) {

        // Acts only when the tapped item differs from the current selection in package or item id;
        // tapping the selected row again does nothing.
        if (!selectedItem.getChannelPkgId().equals(selectedPackageId) | !selectedItem.getChannelPkgItemId().equals(selectedItemId)) {

            selectedItemId = selectedItem.getChannelPkgItemId();
            selectedPackageId = selectedItem.getChannelPkgId();

            selectedPackageId = selectedItem.getChannelPkgId();

            ((GymshowTvItemActivity) context).collapseDescription();
            ((GymshowTvItemActivity) context).bindSelectedItem(selectedItem);

            // Redraws the new row so it shows the indicator and the old row so it loses it.
            notifyItemChanged(position);
            notifyItemChanged(previousPosition);

            previousPosition = position;

            Jzvd.releaseAllVideos();

        }

    }

    /**
     * The owner must call this after its load-more request finishes, otherwise scrolling never
     * triggers another request.
     */
    public void resetLoading() {

        loading = false;

    }

    public void setLoadMoreListener(LoadMoreListener nLoadMoreListener) {

        this.loadMoreListener = nLoadMoreListener;

    }

    @Override
    public int getItemCount() {
        // Counts loading placeholders too, since they are null entries in the same list.
        return items.size();
    }

    @Override
    public long getItemId(int position) {

        // Defers to the default RecyclerView implementation, which returns NO_ID.
        return super.getItemId(position);

    }

    @Override
    public int getItemViewType(int position) {

        // A null entry marks a loading row, for example one appended while the next page is
        // fetched.
        if (items.get(position) != null) return viewTypeItem;

        return viewTypeLoading;

    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    public class ChannelItemHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView viewsText;
        private TextView durationText;
        private ImageView thumbnail;
        private ImageView selectionImage;
        private RelativeLayout itemContainer;
        private RelativeLayout lockLayout;
        private ImageView lockIcon;
        private ImageView premiumBadge;

        public ChannelItemHolder(View nItemView) {
            super(nItemView);

            itemContainer = (RelativeLayout) nItemView.findViewById(R.id.item_container);
            titleText = (TextView) nItemView.findViewById(R.id.item_title);
            viewsText = (TextView) nItemView.findViewById(R.id.item_views);
            durationText = (TextView) nItemView.findViewById(R.id.item_duration);
            thumbnail = (ImageView) nItemView.findViewById(R.id.item_thumbnail);
            selectionImage = (ImageView) nItemView.findViewById(R.id.item_selection);
            lockLayout = (RelativeLayout) nItemView.findViewById(R.id.item_lock_layout);
            lockIcon = (ImageView) nItemView.findViewById(R.id.item_lock_icon);
            premiumBadge = (ImageView) nItemView.findViewById(R.id.item_badge);

        }

    }

    /**
     * Only holds the progress bar; binding just sets it to indeterminate.
     */
    public static class LoadingHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingHolder(View nItemView) {
            super(nItemView);

            progressBar = (ProgressBar) nItemView.findViewById(R.id.loading_progress);

        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ChannelItemHolder) {

            // Overwrites the shared selectedItem field with the row being bound.
            selectedItem = (ChannelPkgItem) items.get(position);

            // Both comparisons always run because & is not short-circuit, so both id getters must
            // return non-null.
            if (selectedItem.getChannelPkgItemId().equals(selectedItemId) & selectedItem.getChannelPkgId().equals(selectedPackageId)) {

                // Records where the selected row currently sits so the next selection change can
                // clear it.
                previousPosition = position;

                // Loads the selection indicator into selectionImage with a 500 transition, passed
                // through DrawableTransitionOptions.withCrossFade.
                Glide.with(context).load(R.drawable.selection_indicator).transition(DrawableTransitionOptions.withCrossFade(500)).into(new ImageViewTarget(((ChannelItemHolder) holder).selectionImage) {

                    @Override
                    protected void setResource(Object res) {

                        showSelectionImage((Drawable) res);

                    }

                    protected void showSelectionImage(Drawable resource) {

                        ((ChannelItemHolder) holder).selectionImage.setImageDrawable(resource);
                        ((ChannelItemHolder) holder).selectionImage.requestLayout();

                    }

                });

                ((ChannelItemHolder) holder).selectionImage.setBackground(ContextCompat.getDrawable(context, R.drawable.selection_background));

            } else {

                ((ChannelItemHolder) holder).selectionImage.setImageResource(0);
                ((ChannelItemHolder) holder).selectionImage.setBackground(null);

            }

            // A preference picks the whole row style: Persian text, right-to-left layout and
            // Persian fonts when true, English names, left-to-right layout and Open Sans when
            // false.
            if (AppPrefs.peekInstance().getGymshowtvFa()) {

                ((ChannelItemHolder) holder).itemContainer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                ((ChannelItemHolder) holder).titleText.setText(selectedItem.getChannelItemName());

                // The Persian label and the view count are joined by a space, e.g. label + " 120".
                String views = context.getString(R.string.views_label_fa) + " " + selectedItem.getChannelItemView();
                ((ChannelItemHolder) holder).viewsText.setText(views);

                ((ChannelItemHolder) holder).titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.title_size_fa));
                ((ChannelItemHolder) holder).viewsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.subtitle_size_fa));
                ((ChannelItemHolder) holder).durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.subtitle_size_fa));

                ((ChannelItemHolder) holder).titleText.setTypeface(persianRegularFont);
                ((ChannelItemHolder) holder).viewsText.setTypeface(persianLightFont);
                ((ChannelItemHolder) holder).durationText.setTypeface(persianLightFont);

            } else {

                ((ChannelItemHolder) holder).itemContainer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                ((ChannelItemHolder) holder).titleText.setText(selectedItem.getChannelItemNameEn());

                // The English label is joined to the count with no separator, so any spacing must
                // come from the label string itself.
                String views = context.getString(R.string.views_label_en) + selectedItem.getChannelItemView();
                ((ChannelItemHolder) holder).viewsText.setText(views);

                ((ChannelItemHolder) holder).titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.title_size_en));
                ((ChannelItemHolder) holder).viewsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.views_size_en));
                ((ChannelItemHolder) holder).durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.duration_size_en));

                ((ChannelItemHolder) holder).titleText.setTypeface(openSansRegularFont);
                ((ChannelItemHolder) holder).viewsText.setTypeface(openSansLightFont);
                ((ChannelItemHolder) holder).durationText.setTypeface(openSansLightFont);

            }

            // The badge shows only when the item id is in GymshowTvPackageActivity's static
            // cachedItems collection.
            if (GymshowTvPackageActivity.cachedItems.contains(selectedItem.getChannelPkgItemId())) {

                ((ChannelItemHolder) holder).premiumBadge.setImageResource(R.drawable.item_badge_icon);

            } else ((ChannelItemHolder) holder).premiumBadge.setImageResource(0);

            ((ChannelItemHolder) holder).durationText.setText(selectedItem.getChannelItemDuration());

            String imageUri;

            // When dlSource is "1", a path-style URI of channel/package/item.jpg is built.
            // Otherwise, a query URL carrying the account token is built.
            if (AppConfig.dlSource.equals("1")) {

                // Example: channel 5, package 7 and item 9 give link2 + "5/7/9.jpg".
                imageUri = AppConfig.link2 +
                        selectedItem.getChannelId() + "/" +
                        selectedItem.getChannelPkgId() + "/" +
                        selectedItem.getChannelPkgItemId() + ".jpg";

            } else {

                imageUri = AppConfig.tvImageUrl +
                        accountId +
                        "&mainType=4" +
                        "&mainChannelId=" + selectedItem.getChannelId() +
                        "&mainPackageId=" + selectedItem.getChannelPkgId() +
                        "&mainItemId=" + selectedItem.getChannelPkgItemId();

            }

            // Caches the fetched source data on disk, rounds corners by 10 px, and keys the cache
            // on the item's create date, so a changed date forces a fresh download.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .skipMemoryCache(false)
                    .transform(new RoundedCorners(10))
                    .signature(new ObjectKey(selectedItem.getChannelItemCreateDate()));

            // Glide ties the request to the target view, so a recycled holder's earlier load is
            // replaced by this one.
            Glide.with(context)
                    .load(imageUri)
                    .apply(options)
                    .into(((ChannelItemHolder) holder).thumbnail);

            // A lock is shown only for account-flagged items while expireDate is "-1"; every other
            // case hides the lock and clears its icon.
            if (selectedItem.getChannelItemAccount().equals("1")) {

                if (GymshowTvItemActivity.expireDate.equals("-1")) {

                    ((ChannelItemHolder) holder).lockIcon.setImageResource(R.drawable.lock_icon);
                    ((ChannelItemHolder) holder).lockLayout.setVisibility(View.VISIBLE);

                } else {

                    ((ChannelItemHolder) holder).lockIcon.setImageResource(0);
                    ((ChannelItemHolder) holder).lockLayout.setVisibility(View.GONE);

                }

            } else {

                ((ChannelItemHolder) holder).lockIcon.setImageResource(0);
                ((ChannelItemHolder) holder).lockLayout.setVisibility(View.GONE);

            }

            ((ChannelItemHolder) holder).itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reloads the tapped item because later binds may have overwritten
                    // selectedItem; position is the value captured when this row was bound.
                    selectedItem = (ChannelPkgItem) items.get(position);

                    // Same rule as the lock overlay: a locked item opens the account dialog, and
                    // every other item is selected.
                    if (selectedItem.getChannelItemAccount().equals("1")) {

                        if (GymshowTvItemActivity.expireDate.equals("-1")) {

                            showAccountDialog();

                        } else selectItem(position);

                    } else selectItem(position);

                }
            });

        } else ((LoadingHolder) holder).progressBar.setIndeterminate(true);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Literal 1 matches viewTypeItem; any other value, in practice 0, builds a loading row.
        if (viewType == 1) {

            View rowItem = LayoutInflater.from(context).inflate(R.layout.item_channel_pkg, parent, false);

            return new ChannelItemHolder(rowItem);

        } else {

            // Inflates with the parent's context, while item rows use the adapter's stored
            // context.
            View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);

            return new LoadingHolder(rowItem);

        }

    }

}
