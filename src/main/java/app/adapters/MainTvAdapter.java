/*
 * Drives a vertical list of sections, each with a title, an optional description, extra text and a
 * horizontal inner list filled by MainTvAdapter2 from the section's detail items. On every bind
 * AppPrefs.getGymshowtvFa chooses between the getMain* texts with the first font family,
 * right-to-left layout and an arrow turned 270 degrees, and the *En texts with the second family,
 * left-to-right layout and 90 degrees. Null entries become progress rows, and a scroll listener
 * calls the LoadMoreListener once, then waits for resetLoadMore before it can fire again. Tapping
 * a section hands its click id and extra value to AppNavigator.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AppNavigator;
import app.prefs.AppPrefs;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.MainTvItem;
import ir.rensazo.gymShowAthlete.Model.MainTvItemDetail;
import app.listeners.LoadMoreListener;

import java.util.ArrayList;

public class MainTvAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private Display display;

    private ArrayList items;

    /**
     * getItemViewType returns only itemType or emptyType, and onCreateViewHolder uses these to
     * choose a section layout or a progress row.
     */
    private final int itemType = 1;
    private final int emptyType = 0;
    private final int typeFour = 4;
    private final int typeThree = 3;
    private final int typeTwo = 2;
    private final int typeOne = 1;
    private Typeface iranSansFont;
    private Typeface iranSansLightFont;
    private Typeface iranSansUltraLightFont;
    private Typeface iranSansBoldFont;
    private Typeface openSansFont;
    private Typeface openSansLightFont;
    private Typeface openSansBoldFont;

    // LoadMore

    private RecyclerView recyclerView;
    private String userToken = AppPrefs.peekInstance().getTokenId();
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Loading is requested when the last visible position is within one row of the end: with 10
     * items the check 10 <= 9 + 1 first passes when position 9 is visible.
     */
    private int loadMoreThreshold = 1;
    /**
     * Set after each request so repeat scrolls do nothing; only resetLoadMore clears it.
     */
    private boolean loadingMore;
    private LoadMoreListener loadMoreListener;

    /**
     * Shared by all binds and click handlers, so it always points at the row bound or clicked
     * last.
     */
    private MainTvItem currentItem;

    /**
     * Built once from the activity and reused by every section's click listener.
     */
    private AppNavigator clickHandler;
    private WrapContentLinearLayoutManager layoutManager;

    /**
     * Inner class because it needs the adapter's activity to build its own horizontal
     * LinearLayoutManager; each holder gets a separate manager.
     */
    public class MainTvViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout clickLayout;
        private LinearLayout titleStatusLayout;
        private LinearLayout descLayout;
        private LinearLayout directionLayout;

        private ImageView iconImage;
        private ImageView arrowIcon;

        private TextView titleView;
        private TextView descView;
        private TextView extraDescView;

        private RecyclerView innerRecycler;

        /**
         * Replaced by a new MainTvAdapter2 on each bind of types "1" to "4", so a recycled holder
         * starts with a fresh inner adapter for the new section.
         */
        private MainTvAdapter2 innerAdapter;

        public MainTvViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.main_tv_title);
            descView = (TextView) itemView.findViewById(R.id.main_tv_desc);
            extraDescView = (TextView) itemView.findViewById(R.id.main_tv_extra_desc);
            innerRecycler = (RecyclerView) itemView.findViewById(R.id.main_tv_recycler);
            titleStatusLayout = (LinearLayout) itemView.findViewById(R.id.main_tv_title_layout);
            directionLayout = (LinearLayout) itemView.findViewById(R.id.main_tv_direction_layout);
            descLayout = (LinearLayout) itemView.findViewById(R.id.main_tv_desc_layout);
            clickLayout = (LinearLayout) itemView.findViewById(R.id.main_tv_click_layout);

            arrowIcon = (ImageView) itemView.findViewById(R.id.main_tv_arrow);
            iconImage = (ImageView) itemView.findViewById(R.id.main_tv_icon);

            // Turned off so the horizontal inner list does not pass nested scroll events on to the
            // outer vertical scrolling parent.
            innerRecycler.setNestedScrollingEnabled(false);
            innerRecycler.setLayoutManager(new LinearLayoutManager(activity,
                    RecyclerView.HORIZONTAL, false));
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
     * The list is kept by reference, so rows change only after the caller changes it and notifies
     * this adapter.
     */
    public MainTvAdapter(ArrayList items, Activity activity, RecyclerView recyclerView,
                         Display display) {

        this.items = items;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.display = display;

        // Typefaces are loaded only when an activity is given; otherwise the fields stay null and
        // binding passes null to setTypeface.
        if (activity != null) {

            iranSansFont = Typeface.createFromAsset(
                    activity.getAssets(), "IRANSans(FaNum).ttf");
            iranSansLightFont = Typeface.createFromAsset(
                    activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
            iranSansUltraLightFont = Typeface.createFromAsset(
                    activity.getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
            iranSansBoldFont = Typeface.createFromAsset(
                    activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
            openSansFont = Typeface.createFromAsset(
                    activity.getAssets(), "OpenSans-Regular.ttf");
            openSansLightFont = Typeface.createFromAsset(
                    activity.getAssets(), "OpenSans-Light.ttf");
            openSansBoldFont = Typeface.createFromAsset(
                    activity.getAssets(), "OpenSans-Bold.ttf");

        }

        clickHandler = new AppNavigator(activity);

        // The scroll listener is added only for WrapContentLinearLayoutManager; with another
        // manager this adapter never asks for more data.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            this.layoutManager = (WrapContentLinearLayoutManager)
                    recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Read again on every scroll event so the check uses the current count,
                    // including a trailing progress row.
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // The check passes only while no request is pending and the end of the list is
                    // within loadMoreThreshold rows of the last visible position.
                    if (!loadingMore && totalItemCount <= (lastVisibleItem + loadMoreThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even with no listener registered, so a listener set later stays
                        // silent until resetLoadMore is called.
                        loadingMore = true;
                    }
                }
            });
        }
    }

    /**
     * The owner calls this after handling new data so the next scroll near the end can request
     * more.
     */
    public void resetLoadMore() {
        this.loadingMore = false;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemViewType(int i) {
        // Null entries map to emptyType and show a progress row; every other object maps to
        // itemType.
        return items.get(i) != null ? itemType : emptyType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MainTvViewHolder) {
            // The cast requires every non-null entry to be a MainTvItem; the detail list is
            // fetched once before the branches because each section type passes it to its inner
            // adapter.
            currentItem = (MainTvItem) items.get(position);
            ArrayList<MainTvItemDetail> mainTvItemDetail = currentItem.getMainTvItemDetails();
            // The language flag is read on every bind, so a change in AppPrefs shows up in rows
            // that are bound after it.
            if (AppPrefs.peekInstance().getGymshowtvFa()) {
                ((MainTvViewHolder) holder).titleView.setText(currentItem.getMainName());
                boolean isDescNull = currentItem.getMainDesc().equals("");
                // The description row shows only when the text is neither empty nor the four
                // letters "null"; both cases hide descLayout.
                if ((!currentItem.getMainDesc().equals("null")) & !isDescNull) {
                    ((MainTvViewHolder) holder).descView.setText(currentItem.getMainDesc());
                    ((MainTvViewHolder) holder).descLayout.setVisibility(View.VISIBLE);
                } else {
                    ((MainTvViewHolder) holder).descLayout.setVisibility(View.GONE);
                }
                ((MainTvViewHolder) holder).extraDescView.setText(currentItem.getMainExtraDesc());
                ((MainTvViewHolder) holder).titleView.setTypeface(iranSansBoldFont);
                ((MainTvViewHolder) holder).extraDescView.setTypeface(iranSansBoldFont);
                ((MainTvViewHolder) holder).descView.setTypeface(iranSansLightFont);
                ((MainTvViewHolder) holder).arrowIcon.setRotation(270);
                ((MainTvViewHolder) holder).directionLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                ((MainTvViewHolder) holder).iconImage.setImageResource(R.drawable.main_tv_icon);
            } else {
                ((MainTvViewHolder) holder).titleView.setText(currentItem.getMainNameEn());
                // Same visibility rule as above, applied to the English description.
                boolean isDescNull = currentItem.getMainDescEn().equals("");
                if ((!currentItem.getMainDescEn().equals("null")) & !isDescNull) {
                    ((MainTvViewHolder) holder).descView.setText(currentItem.getMainDescEn());
                    ((MainTvViewHolder) holder).descLayout.setVisibility(View.VISIBLE);
                } else {
                    ((MainTvViewHolder) holder).descLayout.setVisibility(View.GONE);
                }
                ((MainTvViewHolder) holder).extraDescView.setText(currentItem.getMainExtraDescEn());
                ((MainTvViewHolder) holder).titleView.setTypeface(openSansBoldFont);
                ((MainTvViewHolder) holder).extraDescView.setTypeface(openSansBoldFont);
                ((MainTvViewHolder) holder).descView.setTypeface(openSansLightFont);
                ((MainTvViewHolder) holder).arrowIcon.setRotation(90);
                ((MainTvViewHolder) holder).directionLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

                ((MainTvViewHolder) holder).iconImage.setImageResource(R.drawable.main_tv_icon);
            }

            ((MainTvViewHolder) holder).clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the row again at the position captured at bind time, because
                    // currentItem may by now refer to another row.
                    currentItem = (MainTvItem) items.get(position);

                    // Navigation is driven only by the item's click id and extra value.
                    clickHandler.navigate(currentItem.getMainClickId(), currentItem.getMainExtra());

                }
            });

            // Types "1" to "4" each set the title row from getMainTitleStatus and build a new
            // inner adapter with the matching number as its third argument; any other value leaves
            // titleStatusLayout and innerRecycler as an earlier bind set them.
            if (currentItem.getMainType().equals("1")) {
                // A title status of "1" shows the title row; every other value hides it.
                if (currentItem.getMainTitleStatus().equals("1")) {
                    ((MainTvViewHolder) holder).titleStatusLayout.setVisibility(View.VISIBLE);
                } else {
                    ((MainTvViewHolder) holder).titleStatusLayout.setVisibility(View.GONE);
                }
                ((MainTvViewHolder) holder).innerAdapter = new MainTvAdapter2(mainTvItemDetail,
                        activity, 1);
                ((MainTvViewHolder) holder).innerRecycler.setAdapter(((MainTvViewHolder) holder).innerAdapter);
            } else if (currentItem.getMainType().equals("2")) {
                if (currentItem.getMainTitleStatus().equals("1")) {
                    ((MainTvViewHolder) holder).titleStatusLayout.setVisibility(View.VISIBLE);
                } else {
                    ((MainTvViewHolder) holder).titleStatusLayout.setVisibility(View.GONE);
                }
                ((MainTvViewHolder) holder).innerAdapter = new MainTvAdapter2(mainTvItemDetail,
                        activity, 2);
                ((MainTvViewHolder) holder).innerRecycler.setAdapter(((MainTvViewHolder) holder).innerAdapter);
            } else if (currentItem.getMainType().equals("3")) {
                if (currentItem.getMainTitleStatus().equals("1")) {
                    ((MainTvViewHolder) holder).titleStatusLayout.setVisibility(View.VISIBLE);
                } else {
                    ((MainTvViewHolder) holder).titleStatusLayout.setVisibility(View.GONE);
                }
                ((MainTvViewHolder) holder).innerAdapter = new MainTvAdapter2(mainTvItemDetail,
                        activity, 3);
                ((MainTvViewHolder) holder).innerRecycler.setAdapter(((MainTvViewHolder) holder).innerAdapter);
            } else if (currentItem.getMainType().equals("4")) {
                if (currentItem.getMainTitleStatus().equals("1")) {
                    ((MainTvViewHolder) holder).titleStatusLayout.setVisibility(View.VISIBLE);
                } else {
                    ((MainTvViewHolder) holder).titleStatusLayout.setVisibility(View.GONE);
                }
                ((MainTvViewHolder) holder).innerAdapter = new MainTvAdapter2(mainTvItemDetail,
                        activity, 4);
                ((MainTvViewHolder) holder).innerRecycler.setAdapter(((MainTvViewHolder) holder).innerAdapter);
            }

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == itemType) {
            // Section rows inflate with the activity; the progress row below uses the parent's
            // context; in both cases the parent supplies layout params and RecyclerView attaches
            // the view itself.
            final View itemView = LayoutInflater.from(activity).inflate(R.layout.main_tv_item, parent, false);
            viewHolder = new MainTvViewHolder(itemView);
        } else {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(itemView);
        }
        return viewHolder;
    }

}
