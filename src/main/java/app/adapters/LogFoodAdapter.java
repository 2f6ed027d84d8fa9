/*
 * Lists one meal's food log entries in a RecyclerView, drawing null list entries as a loading
 * spinner row, and asks a LoadMoreListener for more entries when the final row scrolls into view.
 * Each entry row shows quantity, truncated calories, name, an optional brand and an icon chosen by
 * the editable flag. Its view button opens the food details screen or the quick-add screen,
 * depending on the entry type. Its delete button removes the entry from the local database,
 * recalculates the day totals, drops the entry from the list and asks the hosting meal overview
 * activity to reload.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.database.ToastHelper;
import app.listeners.LoadMoreListener;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Activities.AddQuickActivity;
import ir.rensazo.gymShowAthlete.Activities.MealOverviewActivity;
import ir.rensazo.gymShowAthlete.Activities.ViewFoodActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.LogFoodReport;

import java.util.List;
import java.util.Locale;

public class LogFoodAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private DatabaseHelper localStore;
    private boolean editable;
    private int lastVisibleItem;
    private int totalItemCount;
    private List items;
    /**
     * Shared scratch slot: the bind code and each click handler reload it from items at their own
     * position before use, so a handler never acts on whichever row was bound last.
     */
    private LogFoodReport selectedLog;
    private RecyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Set to true right after a load-more request; while it is true the scroll listener returns
     * early, so repeated scroll events do not repeat the request.
     */
    private boolean loading;
    private LoadMoreListener loadMoreListener;
    private int mealId;
    /**
     * Number of rows the last visible position may trail the item count by before a load is
     * requested.
     */
    private int loadMoreThreshold = 1;

    private int sourceType;
    private int sourceId;
    /**
     * These match the values getItemViewType returns: 1 for a log entry and 0 for a null loading
     * placeholder.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeLoading = 0;

    public LogFoodAdapter(List arrayList, Activity activity, RecyclerView recyclerView, boolean editable, int sourceId, int sourceType, int mealId) {
        this.items = arrayList;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.editable = editable;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.mealId = mealId;
        localStore = new DatabaseHelper(activity);
        // The scroll listener is attached only when the RecyclerView already has a
        // WrapContentLinearLayoutManager; with any other layout manager, or none yet set, no
        // load-more request is ever made.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            layoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override 
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    super.onScrolled(view, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // With a threshold of 1 and 20 items, last visible position 18 gives 20 > 19
                    // and returns, while position 19 (the final row) gives 20 > 20, which is
                    // false, and triggers a load.
                    if (loading || totalItemCount > lastVisibleItem + loadMoreThreshold) {
                        return;
                    }
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    loading = true;
                }
            });
        }
    }

    /**
     * Rounds to one decimal and drops a trailing .0. For example, 3.04 formats as "3.0", parses to
     * 3.0f, equals its int part and returns "3", while 1.46 becomes "1.5" and stays "1.5".
     * Locale.US keeps the decimal point a dot, so parseQuantity can read the string back on any
     * device locale.
     */
    public String formatQuantity(double d) {
        float rounded = parseQuantity(String.format(Locale.US, "%.1f", Double.valueOf(d)));
        int whole = (int) rounded;
        return rounded == ((float) whole) ? whole + "" : rounded + "";
    }

    /**
     * Returns 0 for text that is not a valid float instead of throwing.
     */
    public float parseQuantity(String str) {
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    @Override 
    public int getItemCount() {
        return items.size();
    }

    @Override 
    public int getItemViewType(int position) {
        // A null entry is the loading placeholder; any other entry must be a LogFoodReport,
        // because onBindViewHolder casts it to one.
        return items.get(position) != null ? 1 : 0;
    }

    @Override 
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof LogFoodViewHolder) {
            selectedLog = (LogFoodReport) items.get(position);
            // Type 2 entries are quick adds and show a fixed label in place of a quantity and
            // unit.
            if (selectedLog.getType() == 2) {
                ((LogFoodViewHolder) viewHolder).quantityView.setText(activity.getString(R.string.quick_add_label));
            } else {
                ((LogFoodViewHolder) viewHolder).quantityView.setText(formatQuantity(selectedLog.getQuantity()) + " " + selectedLog.getUnitName());
            }
            // The int cast truncates toward zero, so 249.9 calories shows as 249.
            String calorieText = ((int) selectedLog.getCalorie()) + " " + activity.getString(R.string.calorie_unit);
            ((LogFoodViewHolder) viewHolder).calorieView.setText(calorieText);
            ((LogFoodViewHolder) viewHolder).nameView.setText(selectedLog.getName());
            ((LogFoodViewHolder) viewHolder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override 
                public void onClick(View view) {
                    selectedLog = (LogFoodReport) items.get(position);
                }
            });
            // The brand row is hidden when the brand is empty or the literal text "null". The
            // non-short-circuit | evaluates both equals calls.
            if (selectedLog.getBrand().equals("null") | selectedLog.getBrand().equals("")) {
                ((LogFoodViewHolder) viewHolder).brandContainer.setVisibility(View.GONE);
            } else {
                ((LogFoodViewHolder) viewHolder).brandContainer.setVisibility(View.VISIBLE);
                ((LogFoodViewHolder) viewHolder).brandView.setText(selectedLog.getBrand());
            }
            // editable only chooses the icon; it does not enable or disable the view or delete
            // buttons.
            if (editable) {
                ((LogFoodViewHolder) viewHolder).iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.log_food_editable));
            } else {
                ((LogFoodViewHolder) viewHolder).iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.log_food_locked));
            }
            ((LogFoodViewHolder) viewHolder).viewButton.setOnClickListener(new View.OnClickListener() {
                @Override 
                public void onClick(View view) {
                    selectedLog = (LogFoodReport) items.get(position);
                    // A type 1 entry opens the details screen only when its food id is above 10000
                    // or it is personal; any other type 1 entry shows a toast instead.
                    if (selectedLog.getType() == 1) {
                        if (selectedLog.getFoodId() > 10000 | selectedLog.getPersonal() == 1) {
                            // The details screen receives a FoodExItemReport rebuilt from the log
                            // entry using this adapter's meal id, plus the meal id again as a
                            // separate extra.
                            FoodExItemReport foodExItemReport = new FoodExItemReport(selectedLog.getFoodId(), selectedLog.getName(), (float) selectedLog.getQuantity(), selectedLog.getUnitId(), selectedLog.getUnitName(), selectedLog.getPersonal(), mealId, (float) selectedLog.getCalorie(), selectedLog.getLogDate(), selectedLog.getAddDate());
                            Intent intent = new Intent(activity, ViewFoodActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("foodExItemReport", foodExItemReport);
                            bundle.putInt("mealId", mealId);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                            return;
                        }
                        ToastHelper.show(activity, activity.getString(R.string.food_view_unavailable), 3);
                        return;
                    }
                    // Type 2 entries reopen the quick-add screen with the entry itself and a
                    // creation value of 800; entries of any other type do nothing on click.
                    if (selectedLog.getType() == 2) {
                        Intent intent = new Intent(activity, AddQuickActivity.class);
                        intent.putExtra("creation", 800);
                        intent.putExtra("mealId", mealId);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("logFoodReport", selectedLog);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            });
            ((LogFoodViewHolder) viewHolder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override 
                public void onClick(View view) {
                    // position is the one captured at bind time; notifyDataSetChanged below
                    // rebinds every row, so after each removal the listeners are reattached with
                    // current positions.
                    selectedLog = (LogFoodReport) items.get(position);
                    FoodExItemReport foodExItemReport = new FoodExItemReport(selectedLog.getFoodId(), selectedLog.getName(), (float) selectedLog.getQuantity(), selectedLog.getUnitId(), selectedLog.getUnitName(), selectedLog.getPersonal(), mealId, (float) selectedLog.getCalorie(), selectedLog.getLogDate(), selectedLog.getAddDate());
                    // The database row is deleted before the day totals are recalculated, so the
                    // new totals no longer include this entry.
                    localStore.deleteFoodLog(foodExItemReport);
                    localStore.recalculateDayTotals();
                    items.remove(position);
                    notifyDataSetChanged();
                    // Records the meal id for the calorie animation; the next line casts the
                    // activity to MealOverviewActivity to reload, so a delete works only when the
                    // adapter is hosted by that activity.
                    AppPrefs.peekInstance().setCalorieAnim(mealId);
                    ((MealOverviewActivity) activity).reloadData();
                }
            });
            // Entry rows stop here, so only a ProgressViewHolder reaches the spinner setup below.
            return;
        }
        ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
    }

    @Override 
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType 1 gets an entry row; any other value, meaning a null placeholder, gets the
        // progress row.
        if (viewType == 1) {
            return new LogFoodViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_log_food, viewGroup, false));
        }
        return new ProgressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress, viewGroup, false));
    }

    public class LogFoodViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout brandContainer;
        private ImageView iconView;
        private LinearLayout deleteButton;
        private TextView nameView;
        private TextView calorieView;
        private TextView quantityView;
        private TextView brandView;
        private RelativeLayout viewButton;

        public LogFoodViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.log_food_name);
            calorieView = view.findViewById(R.id.log_food_calorie);
            quantityView = view.findViewById(R.id.log_food_quantity);
            brandView = view.findViewById(R.id.log_food_brand);
            viewButton = view.findViewById(R.id.log_food_view);
            iconView = view.findViewById(R.id.log_food_icon);
            deleteButton = view.findViewById(R.id.log_food_delete);
            brandContainer = view.findViewById(R.id.log_food_brand_layout);
            Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
            Typeface boldFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
            nameView.setTypeface(boldFont);
            calorieView.setTypeface(boldFont);
            quantityView.setTypeface(boldFont);
            brandView.setTypeface(boldFont);
            // The delete button is shown on every entry row, whatever editable is.
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar);
        }
    }
}
