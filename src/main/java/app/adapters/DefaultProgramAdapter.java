/*
 * Feeds a RecyclerView with program cards and progress rows, and asks the owner for more data as
 * the user scrolls near the end. Each non-null entry in items is bound as a card with title,
 * duration, cover image, badge and level icon; a null entry is bound as an indeterminate progress
 * row. The constructor attaches a scroll listener that calls the LoadMoreListener once and then
 * sets loadingMore, so the owner must call resetLoadMore after adding data before another request
 * can fire. Tapping a card starts DefaultProgramActivity with that card's program id.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Activities.DefaultProgramActivity;
import ir.rensazo.gymShowAthlete.Activities.MyGym_ProgramDefaultActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.DefaultProgIntro;
import app.listeners.LoadMoreListener;

import java.util.ArrayList;

public class DefaultProgramAdapter extends RecyclerView.Adapter {

    private Context context;
    private Display display;

    /**
     * Held by reference from the caller; entries are expected to be DefaultProgIntro objects or
     * null, and each null entry becomes a progress row through getItemViewType.
     */
    private ArrayList items;

    /**
     * itemType and emptyType are the only codes getItemViewType returns; onCreateViewHolder
     * inflates a card for itemType and a progress row for anything else.
     */
    private final int itemType = 1;
    private final int emptyType = 0;
    private Typeface iranSansFont;
    private Typeface iranSansBoldFont;
    private Typeface iranSansLightFont;
    private Typeface openSansFont;
    private Typeface openSansLightFont;

    // LoadMore

    private RecyclerView recyclerView;
    private String userToken = AppPrefs.peekInstance().getTokenId();
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * How close the last visible row must be to the end before loading is requested: with 20 items
     * and a threshold of 1, the check 20 <= 19 + 1 first passes when position 19 becomes visible.
     */
    private int loadMoreThreshold = 1;
    /**
     * Blocks repeat requests while one is in progress; set by the scroll listener and cleared only
     * by resetLoadMore.
     */
    private boolean loadingMore;
    private LoadMoreListener loadMoreListener;

    /**
     * Rewritten by every bind and every click, so outside those calls it holds whichever row
     * touched it last.
     */
    private DefaultProgIntro currentProgram;

    /**
     * Stays null unless the RecyclerView uses WrapContentLinearLayoutManager, because the scroll
     * listener that reads it is only added in that case.
     */
    private WrapContentLinearLayoutManager layoutManager;

    /**
     * Caches the views of one card; it is an inner class because its constructor reads the
     * adapter's context to load font assets.
     */
    public class DefaultProgramViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private ImageView freeIcon;
        private ImageView levelIcon;
        private ImageView bannerImage;
        private ImageView previewImage;

        private TextView titleView;
        private TextView durationView;

        private LinearLayout footerLayout;
        private LinearLayout infoLayout;

        private RelativeLayout clickArea;

        public DefaultProgramViewHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.def_prog_cover);
            freeIcon = (ImageView) itemView.findViewById(R.id.def_prog_free);
            previewImage = (ImageView) itemView.findViewById(R.id.def_prog_preview);
            bannerImage = (ImageView) itemView.findViewById(R.id.def_prog_banner);
            titleView = (TextView) itemView.findViewById(R.id.def_prog_title);
            durationView = (TextView) itemView.findViewById(R.id.def_prog_duration);
            levelIcon = (ImageView) itemView.findViewById(R.id.def_prog_level);
            clickArea = (RelativeLayout) itemView.findViewById(R.id.def_prog_click_area);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.def_prog_info_layout);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.def_prog_footer_layout);

            Typeface iranSansLight = Typeface.createFromAsset(context.getAssets(),
                    "IRANSans(FaNum)_Light.ttf");
            Typeface iranSansBold = Typeface.createFromAsset(context.getAssets(),
                    "IRANSans(FaNum)_Bold.ttf");

            // Only the duration text gets a typeface set here; binding does not change it later.
            durationView.setTypeface(iranSansBold);

        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }

    /**
     * The list is kept, not copied, so changes the caller makes to it only show up after the
     * matching notify call on this adapter; the five typefaces are read from the asset folder on
     * every construction.
     */
    public DefaultProgramAdapter(ArrayList items, Context context, RecyclerView recyclerView,
                                 Display display) {

        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
        this.display = display;

        iranSansFont = Typeface.createFromAsset(
                context.getAssets(), "IRANSans(FaNum).ttf");
        iranSansBoldFont = Typeface.createFromAsset(
                context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        iranSansLightFont = Typeface.createFromAsset(
                context.getAssets(), "IRANSans(FaNum)_Light.ttf");
        openSansFont = Typeface.createFromAsset(
                context.getAssets(), "OpenSans-Regular.ttf");
        openSansLightFont = Typeface.createFromAsset(
                context.getAssets(), "OpenSans-Light.ttf");

        // Load-more works only with WrapContentLinearLayoutManager; with any other layout manager
        // no scroll listener is added and onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            this.layoutManager = (WrapContentLinearLayoutManager)
                    recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Both values are read again on every scroll event, so the check below always
                    // uses the current item count, including any progress row.
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // Triggers only once per loading cycle: the first scroll that brings the end
                    // within loadMoreThreshold rows calls the listener, and later scrolls see
                    // loadingMore set and do nothing.
                    if (!loadingMore && totalItemCount <= (lastVisibleItem + loadMoreThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so a listener added
                        // afterwards will not be called until resetLoadMore runs.
                        loadingMore = true;
                    }
                }
            });
        }
    }

    /**
     * The owner calls this once the requested data has been handled, so that the next scroll near
     * the end can trigger loading again.
     */
    public void resetLoadMore() {
        this.loadingMore = false;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemViewType(int i) {
        // A null entry maps to emptyType and so to a progress row; any other object maps to
        // itemType.
        return items.get(i) != null ? itemType : emptyType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DefaultProgramViewHolder) {
            // The cast requires every non-null entry to be a DefaultProgIntro; any other type
            // throws ClassCastException here.
            currentProgram = (DefaultProgIntro) items.get(position);

            // Duration text is the label resource, one space, then getProgDuration, so a value of
            // 8 shows as the label followed by " 8".
            String strDuration = context.getString(R.string.def_prog_duration_label) + " " +
                    currentProgram.getProgDuration();
            ((DefaultProgramViewHolder) holder).titleView.setText(currentProgram.getProgTitle());
            ((DefaultProgramViewHolder) holder).durationView.setText(strDuration);

            String progCoverUrl;
            // The cover source depends on the static downloadSource, which must be non-null here:
            // "1" loads a file named after the program id in AppConfig.cacheDir (id 42 gives
            // cacheDir + "42.jpg"); any other value builds a URL from defProgImageUrl, the current
            // token and a progId parameter.
            if (MyGym_ProgramDefaultActivity.downloadSource.equals("1")) {
                progCoverUrl = AppConfig.cacheDir + currentProgram.getProgId() +
                        ".jpg";
            } else {
                progCoverUrl = AppConfig.defProgImageUrl +
                        AppPrefs.peekInstance().getTokenId() + "&progId=" +
                        currentProgram.getProgId();
            }

            // The cover never goes to Glide's disk cache but may be served from its memory cache;
            // the placeholder shows until loading ends.
            Glide
                    .with(context)
                    .load(progCoverUrl)
                    .placeholder(R.drawable.def_prog_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .into(((DefaultProgramViewHolder) holder).coverImage);
            // Every card shows the same banner drawable, so its decoded resource may be reused
            // from the disk cache.
            Glide
                    .with(context)
                    .load(R.drawable.def_prog_banner)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(false)
                    .into(((DefaultProgramViewHolder) holder).bannerImage);

            // Badge choice: getProgFree "1" loads prog_free_badge; "0" loads prog_paid_badge only
            // while isExpired is true; every other case clears the image, so a recycled holder
            // never keeps the badge of the card it showed before.
            if (currentProgram.getProgFree().equals("1")) {

                Glide
                        .with(context)
                        .load(R.drawable.prog_free_badge)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(false)
                        .into(((DefaultProgramViewHolder) holder).freeIcon);

            } else if (currentProgram.getProgFree().equals("0")) {

                if (MyGym_ProgramDefaultActivity.isExpired) {
                    Glide
                            .with(context)
                            .load(R.drawable.prog_paid_badge)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(false)
                            .into(((DefaultProgramViewHolder) holder).freeIcon);

                } else {
                    ((DefaultProgramViewHolder) holder).freeIcon.setImageResource(0);
                }
            } else {
                ((DefaultProgramViewHolder) holder).freeIcon.setImageResource(0);
            }

            // Levels "1" to "3" load their own drawables with both caches skipped; any other value
            // clears the icon, for the same recycling reason as the badge.
            if (currentProgram.getProgLevel().equals("1")) {

                Glide
                        .with(context)
                        .load(R.drawable.prog_level_1)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(((DefaultProgramViewHolder) holder).levelIcon);

            } else if (currentProgram.getProgLevel().equals("2")) {

                Glide
                        .with(context)
                        .load(R.drawable.prog_level_2)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(((DefaultProgramViewHolder) holder).levelIcon);

            } else if (currentProgram.getProgLevel().equals("3")) {

                Glide
                        .with(context)
                        .load(R.drawable.prog_level_3)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(((DefaultProgramViewHolder) holder).levelIcon);

            } else {
                ((DefaultProgramViewHolder) holder).levelIcon.setImageResource(0);
            }

            ((DefaultProgramViewHolder) holder).clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the entry again at the position captured at bind time instead of using
                    // currentProgram, which by now may refer to a different row.
                    currentProgram = (DefaultProgIntro) items.get(position);

                    Intent startProgram = new Intent(context, DefaultProgramActivity.class);
                    // The started activity receives the program id under the extra key
                    // "defProgId".
                    startProgram.putExtra("defProgId", currentProgram.getProgId());
                    context.startActivity(startProgram);

                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Item rows inflate default_program_item and all other types progress_item; passing the parent
     * with false gives correct layout params without attaching, as RecyclerView attaches the view
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == itemType) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.default_program_item, parent, false);
            viewHolder = new DefaultProgramViewHolder(itemView);
        } else {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item,
                    parent, false);
            viewHolder = new ProgressViewHolder(itemView);
        }
        return viewHolder;
    }
}
