/*
 * Shows logged food and exercise reports in a RecyclerView, with null list entries drawn as a
 * loading spinner row. The constructor adds a scroll listener only when the RecyclerView uses a
 * WrapContentLinearLayoutManager, and that listener asks loadMoreListener for more data when the
 * last visible row nears the end. Binding chooses each row's name, calorie and value text from the
 * report's type id. Each row has two click handlers: one deletes the report through DatabaseHelper
 * and refreshes ExerciseOverviewActivity, and the other opens a dialog or an activity chosen by
 * type id, so the Activity passed in must be an ExerciseOverviewActivity for removal to work.
 */
package app.adapters;

import ir.rensazo.gymShowAthlete.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.CalorieLogDialog;
import app.database.DatabaseHelper;
import app.database.FoodLogHelper;
import app.listeners.LoadMoreListener;
import app.res.AppResourceIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.AddQuickExActivity;
import ir.rensazo.gymShowAthlete.Activities.ExerciseOverviewActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;

import java.util.List;

public class FoodReportAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType returns this for a real report, and returns VIEW_TYPE_LOADING for a null
     * placeholder entry.
     */
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_LOADING = 0;
    private List items;
    private RecyclerView recyclerView;
    private LoadMoreListener loadMoreListener;
    /**
     * A load is requested once the item count is no more than the last visible position plus this
     * many rows.
     */
    private int loadThreshold = 1;
    private WrapContentLinearLayoutManager linearLayoutManager;
    /**
     * Set to true once a load is requested, so further scroll events send no new request while it
     * stays true.
     */
    private boolean isLoading;
    private int lastVisibleItem, firstVisibleItem;
    private Activity activity;
    /**
     * Shared by binding and both click handlers and overwritten by every bind, so the handlers
     * reload it from items at their own position instead of trusting it.
     */
    private FoodExItemReport selectedReport;
    private Display display;
    private DatabaseHelper databaseHelper;
    private FoodLogHelper foodLogger = new FoodLogHelper();
    private CalorieLogDialog exerciseDialogHelper = new CalorieLogDialog();

    public FoodReportAdapter(List items, Activity activity, RecyclerView recyclerView, Display display) {
        this.items = items;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.display = display;
        // One DatabaseHelper serves every remove click of this adapter.
        databaseHelper = new DatabaseHelper(activity);
        // Other layout managers get no scroll listener, so those lists never trigger a load.
        if (this.recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            this.linearLayoutManager = (WrapContentLinearLayoutManager) this.recyclerView.getLayoutManager();
            // Asks the listener for more items once the list is scrolled near its end
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // lastVisibleItem holds the total item count here and firstVisibleItem holds
                    // the last visible position, as the next line sets them.
                    lastVisibleItem = linearLayoutManager.getItemCount();
                    firstVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!isLoading) {
                        // With 20 items and threshold 1, a last visible position of 19 gives 20 <=
                        // 20 and triggers a load, while a position of 18 gives 20 <= 19 and does
                        // not.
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

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries stand for the loading row, so the list may mix reports with a trailing
        // null.
        return items.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FoodViewHolder) {
            selectedReport = (FoodExItemReport) items.get(position);

            // The calorie value is truncated to an int, so 152.7 becomes "152" followed by the
            // calorie unit string.
            String calorie = (int) selectedReport.getFoodExCalorie() + " " + activity.getString(R.string.calorie_unit);
            String name, value;

            // Type id 4 appends the unit label and unit id to the name and uses the fixed value
            // unit, while other types show the name alone.
            if (selectedReport.getFoodExTypeId() == 4) {
                name = selectedReport.getFoodExName() + " " + activity.getString(R.string.unit_label) + " " + selectedReport.getFoodExUnitId();
                value = (int) selectedReport.getFoodExVal() + " " + activity.getString(R.string.value_unit);
            } else {
                name = selectedReport.getFoodExName();
                // Type id 5 shows a fixed string, and every other type shows the truncated value
                // followed by the report's own unit name.
                if (selectedReport.getFoodExTypeId() == 5) {
                    value = activity.getString(R.string.quick_exercise_value);
                } else {
                    value = (int) selectedReport.getFoodExVal() + " " + selectedReport.getFoodExUnitName();
                }
            }

            ((FoodViewHolder) holder).nameView.setText(name);
            ((FoodViewHolder) holder).calorieView.setText(calorie);
            ((FoodViewHolder) holder).valueView.setText(value);

            // Removes the report from the database and the list
            ((FoodViewHolder) holder).logButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured when the row was bound; the notifyDataSetChanged below
                    // rebinds rows so that later clicks capture positions that are current.
                    selectedReport = (FoodExItemReport) items.get(position);
                    // Type id 3 uses a different delete call, type id 4 also updates the day
                    // training average, and every other type goes through deleteExerciseLog2.
                    if (selectedReport.getFoodExTypeId() == 3) {
                        databaseHelper.removeTvLogEntry(selectedReport);
                        databaseHelper.close();
                    } else if (selectedReport.getFoodExTypeId() == 4) {
                        databaseHelper.deleteExerciseLog(selectedReport);
                        databaseHelper.close();
                        databaseHelper.updateDayTrainingAverage();
                    } else {
                        databaseHelper.deleteExerciseLog2(selectedReport);
                        databaseHelper.close();
                    }
                    // The item is removed from the list only after the database delete, and the
                    // whole list is refreshed rather than a single row.
                    items.remove(position);
                    notifyDataSetChanged();
                    AppPrefs.peekInstance().setCalorieAnim(5);
                    ((ExerciseOverviewActivity)activity).updateEmptyState();
                    ((ExerciseOverviewActivity)activity).calculateCalories();
                }
            });

            ((FoodViewHolder) holder).detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type ids 1 and 2 share the food dialog, 3 opens the calorie dialog, 5 opens
                    // AddQuickExActivity, and type 4 or any other id does nothing.
                    selectedReport = (FoodExItemReport) items.get(position);
                    if (selectedReport.getFoodExTypeId() == 3) {
                        exerciseDialogHelper.show(activity, display, null, selectedReport, 0);
                    } else if (selectedReport.getFoodExTypeId() == 1 | selectedReport.getFoodExTypeId() == 2) {
                        foodLogger.showFoodDialog(activity, display, selectedReport, false);
                    } else if (selectedReport.getFoodExTypeId() == 5) {
                        Intent intent = new Intent(activity, AddQuickExActivity.class);
                        intent.putExtra("creation", 800);
                        Bundle bundle = new Bundle();
                        // The whole report goes in as a Serializable extra, so FoodExItemReport
                        // must implement Serializable.
                        bundle.putSerializable("logExerciseReport", selectedReport);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            });

        } else {
            ((FoodProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Report rows inflate with the activity while loading rows use the parent's context, and
        // both are attached by RecyclerView, not by inflate.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_food_ex_report, parent, false);
            return new FoodViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new FoodProgressViewHolder(view);
        }
    }

    /**
     * Non-static because it reads font assets through the adapter's activity; fonts load again for
     * every holder created.
     */
    public class FoodViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView, calorieView, valueView;
        private RelativeLayout detailsLayout;
        private ImageView logButton;

        public FoodViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.food_ex_name);
            calorieView = (TextView) view.findViewById(R.id.food_ex_calorie);
            valueView = (TextView) view.findViewById(R.id.food_ex_value);
            detailsLayout = (RelativeLayout) view.findViewById(R.id.food_ex_details);
            logButton = (ImageView) view.findViewById(R.id.food_ex_remove);

            Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
            // All three text views use the bold font.
            Typeface boldTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
            nameView.setTypeface(boldTypeface);
            calorieView.setTypeface(boldTypeface);
            valueView.setTypeface(boldTypeface);
        }
    }

    /**
     * Static because it needs no adapter state; its spinner is set to indeterminate on each bind.
     */
    public static class FoodProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public FoodProgressViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
        }
    }
}
