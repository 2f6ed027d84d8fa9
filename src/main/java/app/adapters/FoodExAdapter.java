/*
 * Shows a paged list of food or exercise items in a RecyclerView, and turns taps on a row into a
 * report dialog, a settings prompt or a change to the item's favourite mark. Each non-null entry
 * is drawn as a full card or a compact row, chosen by a display-type preference, and null entries
 * are drawn as loading spinners. A scroll listener calls the LoadMoreListener once the end of the
 * list comes near, then stays quiet until the owner calls resetLoadMore. Row taps and mark taps
 * read AppPrefs and ExerciseListActivity.searchType at click time, and mark changes are written to
 * DatabaseHelper.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.database.DatabaseHelper;
import app.database.FoodLogHelper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import app.listeners.LoadMoreListener;

import ir.rensazo.gymShowAthlete.Activities.ExerciseListActivity;
import ir.rensazo.gymShowAthlete.Activities.SettingActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.FoodExItem;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.Goal;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Keeps the shared list, the current activity and the database helper, so every view holder and
 * click handler works on the same data.
 */
public class FoodExAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType. onCreateViewHolder builds a loading row for any
     * code other than the food and compact ones.
     */
    private final int viewTypeFood = 1;
    private final int viewTypeCompact = 2;
    private final int viewTypeLoading = 0;

    private final String userKey = AppPrefs.peekInstance().getTokenId();

    /**
     * The caller's list is used directly, not copied. It may hold null placeholders for loading
     * rows, and mark taps in searchType 2 or 3 remove entries from it.
     */
    private List items = new ArrayList<>();
    private RecyclerView recyclerView;
    private LoadMoreListener loadMoreListener;
    /**
     * A latch that is set when a load-more fires and cleared only by resetLoadMore, so later
     * scroll events don't ask for the same page again.
     */
    private boolean loadMoreTriggered;

    private Activity activity;
    private DatabaseHelper foodStorage;
    private FoodExItem selectedItem;
    private FoodLogHelper reportHelper = new FoodLogHelper();

    private WrapContentLinearLayoutManager layoutManager;
    private int totalItemCount, lastVisibleItem;
    /**
     * Number of rows past the last visible one at which the next page is requested.
     */
    private int loadMoreThreshold = 6;

    private Typeface boldFont, lightFont, ultraLightFont;
    private Display display;
    private int width;
    private Button cancelButton, settingsButton;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;

    /**
     * The layout manager must already be set on the RecyclerView. The scroll listener is only
     * attached when it is a WrapContentLinearLayoutManager, so with any other manager onLoadMore
     * is never called.
     */
    public FoodExAdapter(List items, Activity activity, RecyclerView recyclerView, Display display, int width) {
        this.items = items;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.display = display;
        this.width = width;

        boldFont = Typeface.createFromAsset(this.activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        lightFont = Typeface.createFromAsset(this.activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        ultraLightFont = Typeface.createFromAsset(this.activity.getAssets(), "IRANSans(FaNum)_UltraLight.ttf");

        foodStorage = new DatabaseHelper(activity);

        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            layoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();

            // Ask for the next page once the end of the list comes near
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Both values are read fresh on every scroll, so rows added or removed since
                    // the last event are counted.
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    boolean shouldLoadMore = false;
                    // Example with 20 items: last visible position 14 gives 20 <= 14 + 6, so it
                    // triggers, while position 13 gives 20 <= 19 and does not.
                    if (!loadMoreTriggered && totalItemCount <= lastVisibleItem + loadMoreThreshold) {
                        shouldLoadMore = true;
                    }

                    if (shouldLoadMore) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // The latch is set even when no listener is registered, so a listener
                        // added later won't fire until resetLoadMore is called.
                        loadMoreTriggered = true;
                    }
                }
            });
        }
    }

    /**
     * A saved Goal takes precedence over the activity level stored in preferences. Codes 1 to 5
     * map to string resources, and anything else, including an unparsable goal value that
     * parseIntSafe turns into 0, shows "----".
     */
    public String getActivityLabel() {
        Goal dbGoal = foodStorage.loadGoal();

        int modeInt = 0;
        if (dbGoal != null) {
            modeInt = parseIntSafe(dbGoal.getActivity());
        } else {
            modeInt = AppPrefs.peekInstance().getUserActivity();
        }

        if (modeInt == 1) {
            return activity.getString(R.string.activityLabel1);
        } else if (modeInt == 2) {
            return activity.getString(R.string.activityLabel2);
        } else if (modeInt == 3) {
            return activity.getString(R.string.activityLabel3);
        } else if (modeInt == 4) {
            return activity.getString(R.string.activityLabel4);
        } else if (modeInt == 5) {
            return activity.getString(R.string.activityLabel5);
        } else {
            return "----";
        }
    }

    /**
     * Call this after a requested page has been handled, so that scrolling near the end can
     * request the next one.
     */
    public void resetLoadMore() {
        loadMoreTriggered = false;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Builds a new dialog on each call and stores its buttons and the dialog in fields that the
     * click handlers below use. The message joins a prefix and the current activity label on two
     * lines.
     */
    public void showSettingsDialog() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_layout, null);

        cancelButton = dialogView.findViewById(R.id.cancelButton);
        settingsButton = dialogView.findViewById(R.id.settingsButton);

        TextView dialogText = dialogView.findViewById(R.id.dialogMessage);
        dialogText.setText(activity.getString(R.string.activityPrefix) + "\n" + getActivityLabel());
        dialogText.setTypeface(boldFont);

        dialogBuilder = new AlertDialog.Builder(activity, R.style.dialogStyle);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            // Forces right-to-left layout on the dialog window regardless of the device locale.
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        dialog.show();
        // A transparent window background leaves the inflated layout's own background as the
        // dialog's visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the settings screen with the "enterType" extra set to "1".
                Intent intent = new Intent(activity, SettingActivity.class);
                intent.putExtra("enterType", "1");
                activity.startActivity(intent);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns 0 for any text Integer.parseInt rejects, including null, so callers can't tell a
     * stored 0 from bad input.
     */
    public int parseIntSafe(String value) {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // ignore
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null entries are loading rows. The display preference is read on every call, so a changed
     * setting applies to rows that are bound again.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null) {
            return viewTypeLoading;
        } else if (AppPrefs.peekInstance().getDisplayType()) {
            return viewTypeFood;
        } else {
            return viewTypeCompact;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FoodViewHolder) {
            // selectedItem is one field shared by all rows and is overwritten on every bind, which
            // is why each click handler reads the item at its position again before using it.
            selectedItem = (FoodExItem) items.get(position);

            FoodViewHolder viewHolder = (FoodViewHolder) holder;
            viewHolder.nameText.setText(selectedItem.getFoodExName());

            // The calorie value is cast to int, which drops the fraction, so 7.9 is shown as "7"
            // followed by the unit.
            String calorieText = ((int) selectedItem.getFoodExCal()) + " " + activity.getString(R.string.caloriesUnit);
            viewHolder.calorieText.setText(calorieText);

            viewHolder.categoryText.setText(selectedItem.getFoodExCat());

            // The image URL is the configured base plus the item id plus ".jpg". Disk caching is
            // off but the memory cache stays on, with 10-pixel rounded corners and a 500 ms
            // cross-fade.
            String imageUrl = AppConfig.exerciseMiniImagesUrl + selectedItem.getFoodExId() + ".jpg";
            Glide.with(activity)
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .transform(new RoundedCorners(10))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(false))
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(viewHolder.foodImage);

            // Calorie bands: below 5 is low, 5 up to but not including 10 is mid, and 10 or more
            // is high. For example, 7.9 falls in mid. Each band sets the badge text, the container
            // background and the text colour together, so a recycled row never keeps a previous
            // row's style.
            if (selectedItem.getFoodExCal() < 5f) {
                viewHolder.badgeText.setText(activity.getString(R.string.lowCalorieLabel));
                viewHolder.container.setBackground(ContextCompat.getDrawable(activity, R.drawable.low_calorie_background));
                viewHolder.badgeText.setTextColor(activity.getResources().getColor(R.color.darkTextColor));
            } else if ((selectedItem.getFoodExCal() >= 5f) & (selectedItem.getFoodExCal() < 10f)) {
                viewHolder.badgeText.setText(activity.getString(R.string.midCalorieLabel));
                viewHolder.container.setBackground(ContextCompat.getDrawable(activity, R.drawable.mid_calorie_background));
                viewHolder.badgeText.setTextColor(activity.getResources().getColor(R.color.midTextColor));
            } else {
                viewHolder.badgeText.setText(activity.getString(R.string.highCalorieLabel));
                viewHolder.container.setBackground(ContextCompat.getDrawable(activity, R.drawable.high_calorie_background));
                viewHolder.badgeText.setTextColor(activity.getResources().getColor(R.color.darkTextColor));
            }

            // In searchType 1 the icon reflects the item's own mark, where only the value 1 counts
            // as marked. Every other mode shows one fixed icon.
            if (ExerciseListActivity.searchType == 1) {
                if (selectedItem.getFoodExMark() == 1) {
                    viewHolder.markImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.marked_icon));
                } else {
                    viewHolder.markImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unmarked_icon));
                }
            } else {
                viewHolder.markImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.default_mark_icon));
            }

            // The add-exercise preference is checked when the card is tapped. If it is allowed, a
            // report is built with only the item id and empty or zero defaults and passed to the
            // report dialog. Otherwise the settings prompt explains the current activity level.
            viewHolder.cardView.setOnClickListener(v -> {
                boolean canAddExercise = AppPrefs.peekInstance().getCanAddExercise();

                if (canAddExercise) {
                    selectedItem = (FoodExItem) items.get(position);

                    FoodExItemReport report = new FoodExItemReport(
                            selectedItem.getFoodExId(),
                            "",
                            0f,
                            0,
                            "",
                            0,
                            0,
                            0f,
                            "",
                            ""
                    );

                    reportHelper.showReportDialog(activity, display, report, true);
                } else {
                    showSettingsDialog();
                }
            });

            // In searchType 1 the mark flips: 0 becomes 1 and any other value becomes 0. The
            // change is stored in memory and in the database, and only this row is redrawn. In
            // searchType 2 and 3 the item is removed from the list, a different database method is
            // called for each, and the whole list is refreshed because positions shift.
            viewHolder.markImage.setOnClickListener(v -> {
                selectedItem = (FoodExItem) items.get(position);

                if (ExerciseListActivity.searchType == 1) {
                    int newMark = (selectedItem.getFoodExMark() == 0) ? 1 : 0;

                    FoodExItem item = (FoodExItem) items.get(position);
                    item.setFoodExMark(newMark);

                    foodStorage.setExerciseFav(selectedItem.getFoodExId(), newMark);
                    notifyItemChanged(position);

                } else if (ExerciseListActivity.searchType == 2) {
                    items.remove(selectedItem);
                    foodStorage.toggleExerciseFavorite(selectedItem.getFoodExId());
                    notifyDataSetChanged();

                } else if (ExerciseListActivity.searchType == 3) {
                    items.remove(selectedItem);
                    foodStorage.toggleFavoriteExercise(selectedItem.getFoodExId());
                    notifyDataSetChanged();
                }

                // This cast requires the hosting activity to be an ExerciseListActivity whenever
                // the last item is removed.
                if (items.isEmpty()) {
                    ((ExerciseListActivity) activity).showEmptyView();
                }
            });

        } else if (holder instanceof CompactViewHolder) {
            // The compact row binds only the name and the mark icon, with no image, calorie band
            // or custom fonts.
            selectedItem = (FoodExItem) items.get(position);

            CompactViewHolder viewHolder = (CompactViewHolder) holder;
            viewHolder.nameText.setText(selectedItem.getFoodExName());

            if (ExerciseListActivity.searchType == 1) {
                if (selectedItem.getFoodExMark() == 1) {
                    viewHolder.markImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.marked_icon));
                } else {
                    viewHolder.markImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unmarked_icon));
                }
            } else {
                viewHolder.markImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.default_mark_icon));
            }

            // Same tap behaviour as the full card: open the report dialog when adding is allowed,
            // otherwise show the settings prompt.
            viewHolder.container.setOnClickListener(v -> {
                boolean canAddExercise = AppPrefs.peekInstance().getCanAddExercise();

                if (canAddExercise) {
                    selectedItem = (FoodExItem) items.get(position);

                    FoodExItemReport report = new FoodExItemReport(
                            selectedItem.getFoodExId(),
                            "",
                            0f,
                            0,
                            "",
                            0,
                            0,
                            0f,
                            "",
                            ""
                    );

                    reportHelper.showReportDialog(activity, display, report, true);
                } else {
                    showSettingsDialog();
                }
            });

            // Same mark logic as the full card, covering the toggle in searchType 1 and removal in
            // searchType 2 and 3.
            viewHolder.markImage.setOnClickListener(v -> {
                selectedItem = (FoodExItem) items.get(position);

                if (ExerciseListActivity.searchType == 1) {
                    int newMark = (selectedItem.getFoodExMark() == 0) ? 1 : 0;

                    FoodExItem item = (FoodExItem) items.get(position);
                    item.setFoodExMark(newMark);

                    foodStorage.setExerciseFav(selectedItem.getFoodExId(), newMark);
                    notifyItemChanged(position);

                } else if (ExerciseListActivity.searchType == 2) {
                    items.remove(selectedItem);
                    foodStorage.toggleExerciseFavorite(selectedItem.getFoodExId());
                    notifyDataSetChanged();

                } else if (ExerciseListActivity.searchType == 3) {
                    items.remove(selectedItem);
                    foodStorage.toggleFavoriteExercise(selectedItem.getFoodExId());
                    notifyDataSetChanged();
                }

                if (items.isEmpty()) {
                    ((ExerciseListActivity) activity).showEmptyView();
                }
            });

        } else {
            // Any holder that is neither a food nor a compact holder is treated as a loading row,
            // and its spinner is set to indeterminate.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Builds the holder matching getItemViewType. The two item layouts use the activity for
     * inflation and the loading layout uses the parent's context.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeFood) {
            View view = LayoutInflater.from(activity).inflate(R.layout.food_item_layout, parent, false);
            return new FoodViewHolder(view);
        } else if (viewType == viewTypeCompact) {
            View view = LayoutInflater.from(activity).inflate(R.layout.compact_item_layout, parent, false);
            return new CompactViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item_layout, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    /**
     * An inner (non-static) class so it can apply the adapter's typefaces once when the holder is
     * created, rather than on every bind.
     */
    public class FoodViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView calorieText;
        private TextView categoryText;
        private TextView badgeText;
        private ImageView foodImage;
        private ImageView markImage;
        private CardView cardView;
        private RelativeLayout container;

        public FoodViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.foodName);
            calorieText = itemView.findViewById(R.id.foodCalorie);
            categoryText = itemView.findViewById(R.id.foodCategory);
            badgeText = itemView.findViewById(R.id.foodBadge);
            foodImage = itemView.findViewById(R.id.foodImage);
            markImage = itemView.findViewById(R.id.markImage);
            cardView = itemView.findViewById(R.id.foodCardView);
            container = itemView.findViewById(R.id.foodContainer);

            nameText.setTypeface(boldFont);
            calorieText.setTypeface(lightFont);
            categoryText.setTypeface(ultraLightFont);
            badgeText.setTypeface(ultraLightFont);
        }
    }

    /**
     * Static because it needs no adapter state; it looks up the views from the compact layout.
     */
    public static class CompactViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView markImage;
        private LinearLayout container;

        public CompactViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.compactName);
            markImage = itemView.findViewById(R.id.markImage);
            container = itemView.findViewById(R.id.compactContainer);
        }
    }

    /**
     * Holds the progress bar that onBindViewHolder switches to indeterminate mode.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
