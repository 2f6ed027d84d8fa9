/*
 * Shows channel packages as cards in a RecyclerView, with a null list entry shown as an
 * indeterminate progress row. When the RecyclerView uses WrapContentLinearLayoutManager, the
 * constructor adds a scroll listener that calls the LoadMoreListener once the last item is
 * visible, and isLoading blocks further calls until resetLoading(). Binding chooses Farsi or
 * English text, fonts and layout direction from the getGymshowtvFa preference, builds the image
 * URL from AppConfig, and shows a lock on packages whose account is "1" while the static
 * expireDate is "-1". Tapping a card starts GymshowTvPackageActivity with the package's channel
 * and package ids.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.listeners.LoadMoreListener;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.DimenIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import com.bumptech.glide.signature.ObjectKey;
import app.transform.CornerTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import ir.rensazo.gymShowAthlete.Activities.GymshowTvChannelActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvPackageActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.ChannelPkg2;

import java.util.ArrayList;

public class ChannelPackageAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller by reference; null entries mark progress rows, as getItemViewType
     * decides.
     */
    private ArrayList items;
    private Context context;
    private Display display;
    /**
     * True from the moment a load is requested until resetLoading(); the scroll listener checks
     * it, so one scroll burst asks for data only once.
     */
    private boolean isLoading;
    /**
     * The scroll listener stores the layout manager's total item count here, not a position.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    /**
     * Set to 1 in the constructor; the scroll check adds it to the last visible position to set
     * the trigger point.
     */
    private int visibleThreshold;
    private LoadMoreListener loadMoreListener;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Values returned by getItemViewType and tested in onCreateViewHolder; any type other than
     * viewTypeItem gets a progress row.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeProgress = 0;
    private Typeface fontRegular;
    private Typeface fontLight;
    private Typeface fontUltraLight;
    private Typeface fontBold;
    private Typeface fontOpenSansRegular;
    private Typeface fontOpenSansLight;
    private Typeface fontOpenSansBold;
    /**
     * Read once when the adapter is created, before the constructor body runs, and reused in every
     * query-string image URL built later.
     */
    private String token = AppPrefs.peekInstance().getTokenId();
    /**
     * Scratch field overwritten on every bind and again by the click handler.
     */
    private ChannelPkg2 currentPackage;
    private RecyclerView recyclerView;

    public ChannelPackageAdapter(ArrayList channelPackageList, Context context
            , RecyclerView recyclerView, Display display) {

        visibleThreshold = 1;

        this.items = channelPackageList;
        // Also used to inflate card rows, read dimensions and start the package activity.
        this.context = context;
        this.recyclerView = recyclerView;
        this.display = display;

        // All seven typefaces are loaded once here; the Farsi branch of onBindViewHolder uses the
        // IRANSans bold and ultra-light faces, the English branch the OpenSans bold and light
        // ones.
        fontRegular = Typeface.createFromAsset
                (context.getAssets(), "IRANSans(FaNum).ttf");
        fontLight = Typeface.createFromAsset
                (context.getAssets(), "IRANSans(FaNum)_Light.ttf");
        fontUltraLight = Typeface.createFromAsset
                (context.getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        fontBold = Typeface.createFromAsset
                (context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        fontOpenSansRegular = Typeface.createFromAsset
                (context.getAssets(), "OpenSans-Regular.ttf");
        fontOpenSansLight = Typeface.createFromAsset
                (context.getAssets(), "OpenSans-Light.ttf");
        fontOpenSansBold = Typeface.createFromAsset
                (context.getAssets(), "OpenSans-Bold.ttf");

        // Pagination is wired only for this layout manager type; with any other manager the
        // listener is never added and loadMoreListener is never called.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {

            layoutManager =
                    (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();

            // Asks the listener for more items once, until resetLoading() is called
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView
                        , int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);

                    // Total number of items, including a null progress entry if one is present.
                    firstVisibleItem = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // Example: with 10 items and last visible position 9, 10 <= 9 + 1 triggers;
                    // with last visible position 8 it does not, so a load starts once the final
                    // item is on screen.
                    if (!isLoading && firstVisibleItem <=
                            (lastVisibleItem + visibleThreshold)) {

                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }

                        // Set even when no listener is registered, so nothing further triggers
                        // until resetLoading() is called.
                        isLoading = true;

                    }

                }
            });

        }

    }


    /**
     * Must be called after a load finishes, or the scroll listener never requests another page.
     */
    public void resetLoading() {
        isLoading = false;
    }

    /**
     * Until a listener is set, triggers are swallowed but still set isLoading.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Null progress entries count as rows too.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry yields viewTypeProgress, which onCreateViewHolder maps to the progress row.
        return items.get(position) != null ? viewTypeItem : viewTypeProgress;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Holders of any other type are progress rows, and only their spinner is set to
        // indeterminate.
        if (holder instanceof ChannelViewHolder) {

            // The cast holds because getItemViewType gave only non-null entries the card type.
            currentPackage = (ChannelPkg2) items.get(position);

            String imgUrl = "";

            // There are two image URL forms. When AppConfig.dlSource is "1", the path is built from
            // the channel and package ids. Otherwise the URL is a query string carrying the token
            // and both ids, with mainType=2 and an empty mainItemId.
            if (AppConfig.dlSource.equals
                    ("1")) {

                // Example: channel id 12 and package id 5 append "12/5.jpg" to link4.
                imgUrl = AppConfig.link4 +
                        currentPackage.getChannelId
                                () + "/" + currentPackage.getChannelPkgId() + ".jpg";

            }
            else {

                imgUrl = AppConfig.tvImageUrl +
                        token + "&mainType=2&mainChannelId=" + currentPackage.getChannelId()
                        + "&mainPackageId=" + currentPackage.getChannelPkgId() + "&mainItemId=";

            }

            // The preference selects the language for the whole row: text source, fonts, name
            // size, layout direction and lock drawable.
            if (AppPrefs.peekInstance().getGymshowtvFa
                    ()) {

                ((ChannelViewHolder) holder).card.setLayoutDirection
                        (View.LAYOUT_DIRECTION_RTL);
                ((ChannelViewHolder) holder).nameText.setText
                        (currentPackage.getChannelPkgName
                                ());
                ((ChannelViewHolder) holder).nameText.setTextSize
                        (TypedValue.COMPLEX_UNIT_PX
                                , context.getResources().getDimension
                                        (R.dimen.channelPkgNameSizeFa));
                ((ChannelViewHolder) holder).nameText.setTypeface
                        (fontBold);
                ((ChannelViewHolder) holder).ageText.setTypeface
                        (fontUltraLight);
                ((ChannelViewHolder) holder).levelText.setTypeface
                        (fontUltraLight);
                ((ChannelViewHolder) holder).durationText.setTypeface
                        (fontUltraLight);

                // The create date is the cache signature, so a package whose create date changes
                // gets a new cache key; disk caching is off but the memory cache is used.
                com.bumptech.glide.Glide.with(context)
                        .load(imgUrl)
                        .signature(new ObjectKey
                                (currentPackage.getChannelPkgCreateDate
                                        ())).transition
                                (DrawableTransitionOptions.withCrossFade(500)).diskCacheStrategy
                                        (DiskCacheStrategy.NONE).skipMemoryCache
                                                (false).into
                                                        (((ChannelViewHolder) holder)
                                                                .channelImage);

                // Null values start as "", and both "" and the literal text "null" are shown as
                // "---".
                String age = "";
                String duration = "";
                String level = "";

                if (currentPackage.getChannelPkgAge
                        () != null) {

                    age = currentPackage.getChannelPkgAge
                            ();

                }

                if (currentPackage.getChannelPkgDuration
                        () != null) {

                    duration = currentPackage.getChannelPkgDuration
                            ();

                }

                if (currentPackage.getChannelPkglevel
                        () != null) {

                    level = currentPackage.getChannelPkglevel
                            ();

                }

                // The non-short-circuit & is harmless here since age is never null at this point;
                // an age of "null" shows "---".
                if (!age.equals
                        ("") & !age.equals
                        ("null")) {

                    ((ChannelViewHolder) holder).ageText.setText
                            (currentPackage.getChannelPkgAge
                                    ());

                }
                else {

                    ((ChannelViewHolder) holder).ageText.setText
                            ("---");

                }

                if (!duration.equals
                        ("") & !duration.equals
                        ("null")) {

                    ((ChannelViewHolder) holder).durationText.setText
                            (currentPackage.getChannelPkgDuration
                                    ());

                }
                else {

                    ((ChannelViewHolder) holder).durationText.setText
                            ("---");

                }

                if (!level.equals
                        ("") & !level.equals
                        ("null")) {

                    ((ChannelViewHolder) holder).levelText.setText
                            (currentPackage.getChannelPkglevel
                                    ());

                }
                else {

                    ((ChannelViewHolder) holder).levelText.setText
                            ("---");

                }

                // getChannelPkgAccount() must not return null, or equals throws a
                // NullPointerException.
                if (currentPackage.getChannelPkgAccount
                        ().equals
                                ("1")) {

                    // The lock appears only when the account is "1" and expireDate is exactly
                    // "-1"; both else branches clear the image because a recycled holder may still
                    // show a lock.
                    if (GymshowTvChannelActivity.expireDate
                            .equals
                                    ("-1")) {

                        com.bumptech.glide.Glide.with(context)
                                .load(R.drawable.lock_fa)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(false)
                                .into(((ChannelViewHolder) holder)
                                        .lockImage);

                    }
                    else {

                        ((ChannelViewHolder) holder).lockImage.setImageResource
                                (0);

                    }

                }
                else {

                    ((ChannelViewHolder) holder).lockImage.setImageResource
                            (0);

                }

            }
            else {

                ((ChannelViewHolder) holder).card.setLayoutDirection
                        (View.LAYOUT_DIRECTION_LTR);
                ((ChannelViewHolder) holder).nameText.setText
                        (currentPackage.getChannelPkgNameEn
                                ());
                ((ChannelViewHolder) holder).nameText.setTextSize
                        (TypedValue.COMPLEX_UNIT_PX
                                , context.getResources().getDimension
                                        (R.dimen.channelPkgNameSizeEn));
                ((ChannelViewHolder) holder).nameText.setTypeface
                        (fontOpenSansBold);
                ((ChannelViewHolder) holder).ageText.setTypeface
                        (fontOpenSansLight);
                ((ChannelViewHolder) holder).levelText.setTypeface
                        (fontOpenSansLight);
                ((ChannelViewHolder) holder).durationText.setTypeface
                        (fontOpenSansLight);

                // Only the English branch passes the image through CornerTransformation on the
                // TOP_LEFT corner; the Farsi branch loads it untransformed.
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();

                options = options
                        .transform
                                (new CornerTransformation
                                        (50, 0, CornerTransformation.Corner.TOP_LEFT));

                // Same cache and signature setup as the Farsi branch, here applied through
                // RequestOptions together with the transform.
                com.bumptech.glide.Glide.with(context)
                        .load(imgUrl)
                        .apply
                                (options.diskCacheStrategy
                                        (DiskCacheStrategy.NONE).skipMemoryCache
                                                (false).signature
                                                        (new ObjectKey
                                                                (currentPackage.getChannelPkgCreateDate
                                                                        ())))
                        .transition
                                (DrawableTransitionOptions.withCrossFade(500))
                        .into(((ChannelViewHolder) holder)
                                .channelImage);

                // Same null and "null" handling as the Farsi branch, reading the En getters.
                String age = "";
                String duration = "";
                String level = "";

                if (currentPackage.getChannelPkgAgeEn
                        () != null) {

                    age = currentPackage.getChannelPkgAgeEn
                            ();

                }

                if (currentPackage.getChannelPkgDurationEn
                        () != null) {

                    duration = currentPackage.getChannelPkgDurationEn
                            ();

                }

                if (currentPackage.getChannelPkglevelEn
                        () != null) {

                    level = currentPackage.getChannelPkglevelEn
                            ();

                }

                if (!age.equals
                        ("") & !age.equals
                        ("null")) {

                    ((ChannelViewHolder) holder).ageText.setText
                            (currentPackage.getChannelPkgAgeEn
                                    ());

                }
                else {

                    ((ChannelViewHolder) holder).ageText.setText
                            ("---");

                }

                if (!duration.equals
                        ("") & !duration.equals
                        ("null")) {

                    ((ChannelViewHolder) holder).durationText.setText
                            (currentPackage.getChannelPkgDurationEn
                                    ());

                }
                else {

                    ((ChannelViewHolder) holder).durationText.setText
                            ("---");

                }

                if (!level.equals
                        ("") & !level.equals
                        ("null")) {

                    ((ChannelViewHolder) holder).levelText.setText
                            (currentPackage.getChannelPkglevelEn
                                    ());

                }
                else {

                    ((ChannelViewHolder) holder).levelText.setText
                            ("---");

                }

                // Same lock rule as the Farsi branch, with the English lock drawable.
                if (currentPackage.getChannelPkgAccount
                        ().equals
                                ("1")) {

                    if (GymshowTvChannelActivity.expireDate
                            .equals
                                    ("-1")) {

                        com.bumptech.glide.Glide.with(context)
                                .load(R.drawable.lock_en)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(false)
                                .into(((ChannelViewHolder) holder)
                                        .lockImage);

                    }
                    else {

                        ((ChannelViewHolder) holder).lockImage.setImageResource
                                (0);

                    }

                }
                else {

                    ((ChannelViewHolder) holder).lockImage.setImageResource
                            (0);

                }

            }

            ((ChannelViewHolder) holder).iconOne.setImageDrawable
                    (androidx.core.content.ContextCompat.getDrawable
                            (context, R.drawable.duration_icon));
            ((ChannelViewHolder) holder).iconTwo.setImageDrawable
                    (androidx.core.content.ContextCompat.getDrawable
                            (context, R.drawable.age_icon));
            ((ChannelViewHolder) holder).iconThree.setImageDrawable
                    (androidx.core.content.ContextCompat.getDrawable
                            (context, R.drawable.level_icon));

            ((ChannelViewHolder) holder).card.setOnClickListener
                    (new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Re-read because currentPackage holds whichever row was bound last;
                            // position is the value captured at this row's bind.
                            currentPackage = (ChannelPkg2) items.get
                                    (position);

                            Intent intent = new Intent
                                    (context, GymshowTvPackageActivity.class);
                            intent.putExtra
                                    ("channelId",
                                            currentPackage.getChannelId
                                                    ());
                            intent.putExtra
                                    ("packageId",
                                            currentPackage.getChannelPkgId
                                                    ());
                            context.startActivity
                                    (intent);

                        }
                    });

        }
        else {

            ((ProgressViewHolder) holder).progressBar.setIndeterminate
                    (true);

        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder vh;

        // viewTypeItem gets a card; every other type, which getItemViewType only produces for null
        // entries, gets a progress row.
        if (viewType == viewTypeItem) {

            // Inflated with the adapter's context, while the progress row uses the parent's;
            // attachToRoot is false because RecyclerView attaches the view itself.
            View view = LayoutInflater.from
                    (context).inflate
                    (R.layout.channel_pkg_item, viewGroup, false);

            vh = new ChannelViewHolder
                    (view);

        }
        else {

            View view = LayoutInflater.from
                    (viewGroup.getContext()).inflate
                    (R.layout.progress_item, viewGroup, false);

            vh = new ProgressViewHolder
                    (view);

        }

        return vh;

    }


    /**
     * Static because it needs nothing from the adapter instance.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {

            super(v);
            progressBar = v.findViewById
                    (R.id.progressBar);

        }

    }


    /**
     * Inner class because its constructor reads the adapter's context to load a typeface.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {

        private ImageView channelImage;
        private ImageView lockImage;
        private ImageView iconOne;
        private ImageView iconTwo;
        private ImageView iconThree;
        private TextView nameText;
        private TextView ageText;
        private TextView levelText;
        private TextView durationText;
        private CardView card;
        private LinearLayout container;

        public ChannelViewHolder(View v) {

            super(v);
            channelImage = v.findViewById
                    (R.id.channelPkgImage);
            lockImage = v.findViewById
                    (R.id.channelPkgLock);
            iconOne = v.findViewById
                    (R.id.channelPkgDurationIcon);
            iconTwo = v.findViewById
                    (R.id.channelPkgAgeIcon);
            iconThree = v.findViewById
                    (R.id.channelPkgLevelIcon);
            nameText = v.findViewById
                    (R.id.channelPkgName);
            durationText = v.findViewById
                    (R.id.channelPkgDuration);
            ageText = v.findViewById
                    (R.id.channelPkgAge);
            levelText = v.findViewById
                    (R.id.channelPkgLevel);
            card = v.findViewById
                    (R.id.channelPkgCard);
            container = v.findViewById
                    (R.id.channelPkgLayout);

            // These light typefaces are replaced by onBindViewHolder in both language branches, so
            // they apply only until the first bind.
            Typeface fontLight = Typeface
                    .createFromAsset
                            (context.getAssets()
                                    , "IRANSans(FaNum)_Light.ttf");

            durationText.setTypeface
                    (fontLight);
            ageText.setTypeface
                    (fontLight);
            levelText.setTypeface
                    (fontLight);

        }

    }


}
