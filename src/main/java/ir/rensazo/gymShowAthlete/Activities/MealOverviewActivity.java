/*
 * Shows one meal's logged foods for one day. It computes a calorie range for the meal from the
 * daily goal plus the day's burn, sums the foods into calorie and nutrient totals, animates two
 * progress bars and draws a three-slice macro pie chart. onCreate binds the views, reads the
 * intent extras and computes dailyCalorieGoal and dayLog. Each onResume then runs
 * calculateMealTargets, which chains setupFoodList, updateNutritionTotals and updatePieChart;
 * these share state through mealFoods and the total fields. A flag read once in onCreate decides
 * whether several summary values show or are replaced by rows that open AccountActivity.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.res.AppResourceIds;
import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import app.adapters.LogFoodAdapter;

import app.database.DailyResetChecker;
import app.database.DatabaseHelper;
import app.database.DatabaseUpdateDialog;
import app.database.LocaleContextWrapper;

import app.prefs.AppPrefs;

import base.BaseActivity;

import com.github.mikephil.charting.animation.Easing;

import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.DayLog;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.LogFoodReport;

import wrappers.ContextWrapper2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class MealOverviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Whole-number macro shares set by updatePieChart. Fat is derived as the remainder, so the
     * three add up to 100 whenever any macro calories exist, and all are 0 otherwise.
     */
    private float proteinPercent;
    private float carbPercent;
    private float fatPercent;
    private Typeface lightTypeface;
    private Typeface boldTypeface;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private RecyclerView.LayoutManager layoutManager;
    private LogFoodAdapter foodAdapter;
    private RecyclerView foodRecyclerView;
    private PieChart macroPieChart;
    private Display display;


    /**
     * Read from the "mealId" extra. Values 1 to 4 select a calorie split and a title; any other
     * value leaves both range bounds at 0 and the title empty.
     */
    private int mealId = 0;
    /**
     * Set to the lower bound of the range in calculateMealTargets; it also caps the meal bar's
     * animated progress.
     */
    private int mealCalorieTarget;       // Target calories for this specific meal
    /**
     * End value of the meal bar animation: total calories clamped to mealCalorieTarget. It is kept
     * as a field so the delayed Runnable can read it.
     */
    private int clampedProgress = 0;
    /**
     * Unclamped meal calories, truncated to int, used as the end value of the second bar's
     * animation.
     */
    private int consumedCalories = 0;

    /**
     * Date extra from the launching intent, shown in the titles and forwarded to FoodListActivity.
     */
    private String date = "";
    private ImageView backButton;

    private TextView toolbarTitleText, emptySubtitleText;
    private TextView carbPercentText, proteinPercentText, fatPercentText,
            caloriesText, summaryHeaderText, calorieRangeText,
            proteinValueText, carbValueText, fatValueText, sugarValueText,
            saltValueText, transValueText, dateHeaderText, collapsedTitleText, mealNameText, titleText;
    private TextView proteinLabelText, fatLabelText, carbLabelText;
    private TextView emptyTitleText;
    private TextView summaryLabel1;
    private TextView summaryLabel2;
    private TextView summaryLabel3;
    private TextView summaryLabel4;
    private TextView summaryLabel5;
    private TextView proteinGoalText;
    private TextView carbGoalText;
    private TextView fatGoalText;
    private TextView sugarGoalText;
    private TextView saltGoalText;
    private TextView transGoalText;
    private TextView cholesterolGoalText;
    private LinearLayout proteinRow;
    private LinearLayout carbRow;
    private LinearLayout fatRow;
    private LinearLayout sugarRow;
    private LinearLayout saltRow;
    private LinearLayout transRow;
    private LinearLayout cholesterolRow;
    private LinearLayout ironRow;
    private LinearLayout vitaminARow;
    private LinearLayout calciumRow;
    private TextView caloriesValueText;
    private ImageView emptyPieImage, reminderButton;
    private LinearLayout proteinUpsellRow;
    private LinearLayout carbUpsellRow;
    private LinearLayout fatUpsellRow;
    private LinearLayout sugarUpsellRow;
    private LinearLayout saltUpsellRow;
    private double totalCholesterol;
    private double totalIron;
    private double totalVitaminA;
    private double totalCalcium;

    private double totalProtein;
    private double totalCarb;
    private double totalFat;
    private double totalSugar;
    private double totalSalt;
    private double totalTrans;
    private double totalCalories;

    private DatabaseHelper databaseHelper;
    private ProgressBar calorieProgressBar, mealProgressBar;
    /**
     * Raw list of LogFoodReport rows for this meal. loadMealFoods replaces it, the adapter
     * receives it, and updateNutritionTotals casts each element back to LogFoodReport.
     */
    private List mealFoods = new ArrayList<>();
    private LinearLayout foodListContainer;
    private RelativeLayout emptyMealView;
    private Button addFoodButton;
    private DatabaseUpdateDialog dialogHelper = new DatabaseUpdateDialog();
    /**
     * Set once in onCreate from subscriptionManager.isSyncPending(); toggleSummaryVisibility uses
     * it to choose between the value texts and the upsell rows.
     */
    private boolean isSubscribed = false;
    private DayLog dayLog;
    private Goal dailyGoal;
    private float userWeight;
    private float userAge;
    private float userHeight;
    /**
     * Daily calorie goal, either from the stored Goal or estimated in calculateDailyCalorieGoal;
     * each meal range is a fraction of this plus the day's burn.
     */
    private float dailyCalorieGoal;
    private DailyResetChecker subscriptionManager = new DailyResetChecker();
    private int mealIndex = 0;

    /**
     * Handles taps on the five upsell rows registered in toggleSummaryVisibility. Whichever row is
     * tapped, it opens AccountActivity with the string extra "trackId" set to "20".
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(MealOverviewActivity.this, AccountActivity.class);
        intent.putExtra("trackId", "20");
        startActivity(intent);
    }

    /**
     * Must run after calculateDailyCalorieGoal, since it reads dailyCalorieGoal and dayLog. It
     * resets both bars to 0 before the totals animate them again.
     */
    public void calculateMealTargets() {
        // 1. Determine total daily budget
        float activeBurn = (dayLog != null) ? dayLog.getDayCalorieBurn() : 0;
        // With no active day log the burn counts as 0, so the budget is just the goal; e.g. a goal
        // of 2000 plus a burn of 300 gives 2300.
        float totalDailyBudget = dailyCalorieGoal + activeBurn;

        // 2. Calculate the calorie range for this meal type
        int minCal = 0, maxCal = 0;

        // Casting truncates each bound. For a 2300 budget, meal 1 gets 460 to 690, meals 2 and 3
        // get 690 to 920, and meal 4 gets 115 to 230. An id outside 1 to 4 leaves both bounds at
        // 0.
        switch (mealId) {
            case 1:
                minCal = (int) (totalDailyBudget * 0.20f);
                maxCal = (int) (totalDailyBudget * 0.30f);
                break;
            case 2:
            case 3:
                minCal = (int) (totalDailyBudget * 0.30f);
                maxCal = (int) (totalDailyBudget * 0.40f);
                break;
            case 4:
                minCal = (int) (totalDailyBudget * 0.05f);
                maxCal = (int) (totalDailyBudget * 0.10f);
                break;
        }

        // The target is the lower bound. The calorie bar's max is the upper bound, and the meal
        // bar's max is target*4/3, so a meal exactly at target fills three quarters of that bar;
        // e.g. target 460 gives max (int)(1840/3f) = 613.
        this.mealCalorieTarget = minCal;
        ((ProgressBar) calorieProgressBar).setMax(maxCal);
        ((ProgressBar) mealProgressBar).setMax((int) (mealCalorieTarget * 4 / 3f));


        // The label places maxCal before minCal between two string resources; e.g. "… 690 - 460 …"
        // for meal 1 with a 2300 budget.
        String rangeText = getString(R.string.wd) + " " + maxCal + " - " + minCal + " " + getString(R.string.Y0);
        calorieRangeText.setText(rangeText);
        ((ProgressBar) calorieProgressBar).setProgress(0);
        ((ProgressBar) mealProgressBar).setProgress(0);
        // Order matters: setupFoodList loads mealFoods, updateNutritionTotals sums that list into
        // the total fields, and updatePieChart reads those totals. Reordering would chart the
        // previous totals.
        setupFoodList();
        updateNutritionTotals();
        updatePieChart();
    }

    /**
     * When the flag is true, it shows the carb, sugar, fat, salt and trans values and hides the
     * five upsell rows; otherwise it does the reverse. The protein value text is not touched here.
     * Listeners are attached in both cases, and hidden rows receive no taps.
     */
    public void toggleSummaryVisibility() {
        if (isSubscribed) {
            carbValueText.setVisibility(View.VISIBLE);
            sugarValueText.setVisibility(View.VISIBLE);
            fatValueText.setVisibility(View.VISIBLE);
            saltValueText.setVisibility(View.VISIBLE);
            transValueText.setVisibility(View.VISIBLE);
            proteinUpsellRow.setVisibility(View.GONE);
            carbUpsellRow.setVisibility(View.GONE);
            fatUpsellRow.setVisibility(View.GONE);
            sugarUpsellRow.setVisibility(View.GONE);
            saltUpsellRow.setVisibility(View.GONE);
        } else {
            carbValueText.setVisibility(View.GONE);
            sugarValueText.setVisibility(View.GONE);
            fatValueText.setVisibility(View.GONE);
            saltValueText.setVisibility(View.GONE);
            transValueText.setVisibility(View.GONE);
            proteinUpsellRow.setVisibility(View.VISIBLE);
            carbUpsellRow.setVisibility(View.VISIBLE);
            fatUpsellRow.setVisibility(View.VISIBLE);
            sugarUpsellRow.setVisibility(View.VISIBLE);
            saltUpsellRow.setVisibility(View.VISIBLE);
        }
        proteinUpsellRow.setOnClickListener(this);
        carbUpsellRow.setOnClickListener(this);
        fatUpsellRow.setOnClickListener(this);
        sugarUpsellRow.setOnClickListener(this);
        saltUpsellRow.setOnClickListener(this);
    }

    /**
     * Each call builds a new layout manager and adapter, so every onResume rebuilds the list from
     * the database.
     */
    public void setupFoodList() {
        loadMealFoods();
        layoutManager = new WrapContentLinearLayoutManager(this);

        foodRecyclerView.setLayoutManager(layoutManager);
        // Must follow loadMealFoods, because the adapter is given the list instance as it stands
        // when constructed.
        foodAdapter = new LogFoodAdapter(mealFoods, this, foodRecyclerView, false, 1, 0, mealId);
        foodRecyclerView.setAdapter(foodAdapter);
    }

    public void loadMealFoods() {
        // Swaps between the list container and emptyMealView depending on whether the loaded list
        // is empty.
        mealFoods = databaseHelper.loadMealLogs(mealId);
        if (mealFoods.isEmpty()) {
            foodListContainer.setVisibility(View.GONE);
            emptyMealView.setVisibility(View.VISIBLE);
        } else {
            foodListContainer.setVisibility(View.VISIBLE);
            emptyMealView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all eleven totals first so repeated calls never accumulate across resumes. Only
     * calories and six nutrients are summed in the loop; cholesterol, iron, vitamin A and calcium
     * are only reset here.
     */
    public void updateNutritionTotals() {
        totalCalories = 0;
        totalProtein = 0;
        totalCarb = 0;
        totalFat = 0;
        totalSugar = 0;
        totalSalt = 0;
        totalTrans = 0;
        totalCholesterol = 0;
        totalIron = 0;
        totalVitaminA = 0;
        totalCalcium = 0;

        // Calories are always added, but a negative nutrient value on a food adds nothing to that
        // nutrient. Because totals start at 0 and gain only non-negative amounts, the six nutrient
        // totals never go below 0.
        for (int i = 0; i < mealFoods.size(); i++) {
            LogFoodReport food = (LogFoodReport) mealFoods.get(i);
            totalCalories += (double) food.getCalorie();

            if (food.getProtein() >= 0) {
                totalProtein += (double) food.getProtein();
            }
            if (food.getCarb() >= 0) {
                totalCarb += (double) food.getCarb();
            }
            if (food.getFat() >= 0) {
                totalFat += (double) food.getFat();
            }
            if (food.getSugar() >= 0) {
                totalSugar += (double) food.getSugar();
            }
            if (food.getSalt() >= 0) {
                totalSalt += (double) food.getSalt();
            }
            if (food.getTerans() >= 0) {
                totalTrans += (double) food.getTerans();
            }
        }

        // Calories are truncated to int for display, while nutrient amounts go through
        // formatNumber, so 12.0 shows as "12" and 12.36 shows as "12.4".
        caloriesText.setText("" + (int) totalCalories);
        caloriesValueText.setText((int) totalCalories + " " + getString(R.string.Y0));
        proteinValueText.setText(formatNumber(totalProtein) + " " + getString(R.string.H7));
        carbValueText.setText(formatNumber(totalCarb) + " " + getString(R.string.H7));
        fatValueText.setText(formatNumber(totalFat) + " " + getString(R.string.H7));
        sugarValueText.setText(formatNumber(totalSugar) + " " + getString(R.string.H7));
        saltValueText.setText(formatNumber(totalSalt) + " " + getString(R.string.H7));
        transValueText.setText(formatNumber(totalTrans) + " " + getString(R.string.H7));

        // Must follow the loop, since row visibility is decided from the totals just computed.
        updateNutrientRows();

        clampedProgress = 0;
        consumedCalories = (int) totalCalories;

        // E.g. target 460 and total 520 give clampedProgress 460 and consumedCalories 520; a total
        // of 300 gives 300 for both.
        if (totalCalories > mealCalorieTarget) {
            clampedProgress = mealCalorieTarget;
        } else {
            clampedProgress = (int) totalCalories;
        }

        // The meal bar animates from 0 after 200 ms over 700 ms. 700 ms later the calorie bar
        // animates to consumedCalories. ProgressBar clamps progress to its max, so totals above
        // maxCal show as a full bar.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator mealProgressAnimation = ObjectAnimator.ofInt(mealProgressBar, "progress", new int[]{0, clampedProgress});
                mealProgressAnimation.setDuration(700L);
                mealProgressAnimation.setInterpolator(new LinearInterpolator());
                mealProgressAnimation.start();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Starts from the meal bar's progress as read when this runs, after the
                        // first 700 ms animation, even though the two bars have different maxima.
                        ObjectAnimator calorieProgressAnimation = ObjectAnimator.ofInt(calorieProgressBar, "progress", new int[]{mealProgressBar.getProgress(), consumedCalories});
                        calorieProgressAnimation.setDuration(700L);
                        calorieProgressAnimation.setInterpolator(new LinearInterpolator());
                        calorieProgressAnimation.start();
                    }
                }, 700L);
            }
        }, 200L);
    }

    /**
     * Converts grams to calories at 4 per gram for carbs and protein and 9 for fat. E.g. 50 g
     * carbs, 30 g protein and 20 g fat give 200, 120 and 180 of 500, so 40%, 24% and 36%.
     */
    public void updatePieChart() {
        float carbCalories = (float) (totalCarb * 4.0);
        float proteinCalories = (float) (totalProtein * 4.0);
        float fatCalories = (float) (totalFat * 9.0);
        float totalMacroCalories = carbCalories + proteinCalories + fatCalories;

        if (totalMacroCalories > 0.0f) {
            carbPercent = (carbCalories / totalMacroCalories) * 100.0f;
            proteinPercent = (proteinCalories / totalMacroCalories) * 100.0f;
            fatPercent = (fatCalories / totalMacroCalories) * 100.0f;

            // Only carb and protein are rounded (HALF_UP); fat takes the remainder so the shown
            // percents add to 100. E.g. 33.3 and 33.3 round to 33 each, leaving fat at 34.
            carbPercent = (float) roundValue(carbPercent, 0);
            proteinPercent = (float) roundValue(proteinPercent, 0);
            fatPercent = 100.0f - carbPercent - proteinPercent;
            emptyPieImage.setVisibility(View.GONE);

        } else {
            carbPercent = 0.0f;
            proteinPercent = 0.0f;
            fatPercent = 0.0f;
            emptyPieImage.setVisibility(View.VISIBLE);

        }

        // The int casts do not change the values, because all three shares are already whole
        // numbers at this point.
        carbPercentText.setText((int) carbPercent + "%");
        proteinPercentText.setText((int) proteinPercent + "%");
        fatPercentText.setText((int) fatPercent + "%");

        // The percentages, labels and colors arrays pair by index, so slice i uses percentages[i],
        // labels[i] and colors[i]; reordering one array without the others mismatches the slices.
        float[] percentages = new float[]{carbPercent, proteinPercent, fatPercent};
        String[] labels = new String[]{
                getString(R.string.i1),
                getString(R.string.jd),
                getString(R.string.X4)
        };
        // These are color resource ids, not color values; setColors(int[], Context) resolves them
        // against this activity.
        int[] colors = new int[]{R.color.O, R.color.H, R.color.g};

        // Styles the chart on every call. highlightValues(null) clears any selected slice before
        // the data is replaced.
        macroPieChart.setRotationEnabled(true);
        macroPieChart.setUsePercentValues(true);
        macroPieChart.setTransparentCircleColor(getResources().getColor(R.color.R));
        macroPieChart.setTransparentCircleAlpha(110);
        macroPieChart.setHoleRadius(65.0f);
        macroPieChart.setHoleColor(getResources().getColor(R.color.R));
        macroPieChart.setTransparentCircleRadius(25.0f);
        macroPieChart.highlightValues(null);
        macroPieChart.setDrawMarkers(true);
        macroPieChart.setDrawEntryLabels(true);
        macroPieChart.setDrawCenterText(false);
        macroPieChart.setCenterTextSize(12.0f);

        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        ArrayList<String> pieLabels = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            PieEntry entry = new PieEntry(percentages[i], labels[i]);
            pieEntries.add(entry);
        }

        for (int i = 1; i < 3; i++) {
            pieLabels.add(labels[i]);
        }

        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setSliceSpace(2.0f);
        dataSet.setSelectionShift(5.0f);
        dataSet.setValueTextSize(12.0f);
        // Slice values, the legend and the description are all switched off, so the percentages
        // appear only in the three TextViews above.
        dataSet.setDrawValues(false);
        dataSet.setValueTypeface(lightTypeface);
        dataSet.setValueTextColor(getResources().getColor(R.color.d0));
        dataSet.setColors(colors, MealOverviewActivity.this);

        PieData pieData = new PieData(dataSet);
        macroPieChart.setData(pieData);

        Legend legend = macroPieChart.getLegend();
        legend.setEnabled(false);

        Description description = macroPieChart.getDescription();
        description.setEnabled(false);

        // Replays a 1400 ms vertical animation on each refresh; invalidate forces the redraw with
        // the new data.
        macroPieChart.animateY(1400, Easing.EaseInOutQuad);
        macroPieChart.highlightValues(null);
        macroPieChart.invalidate();
    }

    /**
     * Protein, carb and fat totals are never negative after updateNutritionTotals, so those three
     * rows always end up visible. The other seven rows are set GONE in both branches.
     */
    public void updateNutrientRows() {
        if (totalProtein >= 0) {
            proteinRow.setVisibility(View.VISIBLE);
        } else {
            proteinRow.setVisibility(View.GONE);
        }

        if (totalCarb >= 0) {
            carbRow.setVisibility(View.VISIBLE);
        } else {
            carbRow.setVisibility(View.GONE);
        }

        if (totalFat >= 0) {
            fatRow.setVisibility(View.VISIBLE);
        } else {
            fatRow.setVisibility(View.GONE);
        }

        if (totalSugar >= 0) {
            sugarRow.setVisibility(View.GONE);
        } else {
            sugarRow.setVisibility(View.GONE);
        }

        if (totalSalt >= 0) {
            saltRow.setVisibility(View.GONE);
        } else {
            saltRow.setVisibility(View.GONE);
        }

        if (totalTrans >= 0) {
            transRow.setVisibility(View.GONE);
        } else {
            transRow.setVisibility(View.GONE);
        }

        if (totalCholesterol >= 0) {
            cholesterolRow.setVisibility(View.GONE);
        } else {
            cholesterolRow.setVisibility(View.GONE);
        }

        if (totalIron >= 0) {
            ironRow.setVisibility(View.GONE);
        } else {
            ironRow.setVisibility(View.GONE);
        }

        if (totalVitaminA >= 0) {
            vitaminARow.setVisibility(View.GONE);
        } else {
            vitaminARow.setVisibility(View.GONE);
        }

        if (totalCalcium >= 0) {
            calciumRow.setVisibility(View.GONE);
        } else {
            calciumRow.setVisibility(View.GONE);
        }
    }

    /**
     * Formats to one decimal with Locale.US so the text uses a dot that parseFloat accepts, then
     * drops a trailing ".0"; e.g. 12.04 becomes "12.0", parses to 12.0 and returns "12", while
     * 7.25 returns "7.3".
     */
    public String formatNumber(double value) {
        float roundedValue = parseFloatSafe(String.format(java.util.Locale.US, "%.1f", value));
        int integerPart = (int) roundedValue;
        return roundedValue == integerPart ? "" + integerPart : "" + roundedValue;
    }

    /**
     * Runs the same database-file check as onResume: without the file it hides the list and shows
     * the update dialog, otherwise it recomputes targets and reloads everything.
     */
    public void refreshView() {
        if (!databaseHelper.feDbFileExists()) {
            foodListContainer.setVisibility(View.GONE);
            dialogHelper.showUpdateDialog(MealOverviewActivity.this, 1, display);
        } else {
            foodListContainer.setVisibility(View.VISIBLE);
            calculateMealTargets();
        }
    }

    /**
     * Works on the current mealFoods without rereading the database. Both bars are zeroed first so
     * their animations restart from 0. For an empty list the totals are recomputed but the pie
     * chart is not redrawn.
     */
    public void reloadData() {
        calorieProgressBar.setProgress(0);
        mealProgressBar.setProgress(0);

        if (mealFoods.isEmpty()) {
            foodListContainer.setVisibility(View.GONE);
            emptyMealView.setVisibility(View.VISIBLE);
            updateNutritionTotals();
        } else {
            foodListContainer.setVisibility(View.VISIBLE);
            emptyMealView.setVisibility(View.GONE);
            updateNutritionTotals();
            updatePieChart();
        }
    }

    /**
     * Rounds half up at the given scale; e.g. 39.5 with 0 places gives 40. new BigDecimal(double)
     * takes the exact binary value of num, and a negative place count throws
     * IllegalArgumentException.
     */
    public double roundValue(double num, int decimalPlaces) {
        if (decimalPlaces < 0) {
            throw new IllegalArgumentException();
        }
        return new BigDecimal(num).setScale(decimalPlaces, RoundingMode.HALF_UP).doubleValue();
    }

    // *************** user data preparation ***************
    public void calculateDailyCalorieGoal() {
        // Loads the goal, the active day log and the last weight once; these values are not reread
        // on later resumes.
        dailyGoal = databaseHelper.loadGoal();
        dayLog = databaseHelper.getActiveDayLog();
        userWeight = databaseHelper.loadLastWeight();
        // A stored goal takes priority. Its day-calorie text is parsed as an int, so text such as
        // "2000.5" or a non-number yields 0 and the budget becomes the burn alone.
        if (dailyGoal != null) {
            dailyCalorieGoal = parseIntSafe(dailyGoal.getDayCalorie());
        } else {
            userAge = (float) AppPrefs.peekInstance().getAthleteAge();
            userHeight = (float) AppPrefs.peekInstance().getUserHeight();
            double activityMultiplier;
            int userActivity = AppPrefs.peekInstance().getUserActivity();
            // Activity levels 1, 3, 4 and 5 map to their multipliers; 2 and any other value fall
            // through to 1.375. The float literals are widened to double, so each carries a tiny
            // float error.
            if (userActivity == 1) {
                activityMultiplier = 1.2f;
            } else if (userActivity == 3) {
                activityMultiplier = 1.55f;
            } else if (userActivity == 4) {
                activityMultiplier = 1.725f;
            } else if (userActivity == 5) {
                activityMultiplier = 1.9f;
            } else {
                activityMultiplier = 1.375f;
            }

            // When getGenre() is "1" the first formula is used, otherwise the second. E.g. height
            // 175, weight 70, age 30 with "1" gives 875 + 959 - 204 + 66 = 1696, and at level 2
            // that becomes 1696 * 1.375 = 2332.
            if (AppPrefs.peekInstance().getGenre().equals("1")) {
                dailyCalorieGoal = (float) ((userHeight * 5.0f) + (userWeight * 13.7) - (userAge * 6.8) + 66.0);
            } else {
                dailyCalorieGoal = (float) ((userHeight * 1.8) + (userWeight * 9.6) - (userAge * 4.7) + 655.0);
            }
            dailyCalorieGoal *= activityMultiplier;
        }
    }


    /**
     * Returns 0 when the text is not a valid float; only NumberFormatException is caught.
     */
    public float parseFloatSafe(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    /**
     * Returns 0 for text Integer.parseInt rejects, including decimals such as "1800.0".
     */
    public int parseIntSafe(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Wraps the base context twice: first with LocaleContextWrapper.wrapWithEnglishLocale, then
     * with ContextWrapper2. All getString and resource lookups in this activity go through the
     * result.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context localeWrappedContext = LocaleContextWrapper.wrapWithEnglishLocale(newBase);

        super.attachBaseContext(ContextWrapper2.wrap(localeWrappedContext));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g);
        // Locks portrait on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Binds every view field once. The methods called from onResume dereference these fields,
        // so each id must exist in this layout.
        appBarLayout = (AppBarLayout) findViewById(R.id.h1);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.g5);
        titleText = (TextView) findViewById(R.id.m8);
        toolbarTitleText = (TextView) findViewById(R.id.af);
        collapsedTitleText = (TextView) findViewById(R.id.Ze);
        caloriesText = (TextView) findViewById(R.id.u3);
        summaryHeaderText = (TextView) findViewById(R.id.t3);
        calorieRangeText = (TextView) findViewById(R.id.bf);
        mealNameText = (TextView) findViewById(R.id.Ce);
        dateHeaderText = (TextView) findViewById(R.id.Vh);
        backButton = (ImageView) findViewById(R.id.I1);
        emptyPieImage = (ImageView) findViewById(R.id.w7);
        addFoodButton = (Button) findViewById(R.id.n0);
        foodRecyclerView = (RecyclerView) findViewById(R.id.I9);
        proteinLabelText = (TextView) findViewById(R.id.C3);
        carbLabelText = (TextView) findViewById(R.id.Fk);
        fatLabelText = (TextView) findViewById(R.id.a9);
        carbPercentText = (TextView) findViewById(R.id.D3);
        proteinPercentText = (TextView) findViewById(R.id.Gk);
        fatPercentText = (TextView) findViewById(R.id.b9);
        macroPieChart = (PieChart) findViewById(R.id.Ni);
        foodListContainer = (LinearLayout) findViewById(R.id.cc);
        emptyMealView = (RelativeLayout) findViewById(R.id.x7);
        emptyTitleText = (TextView) findViewById(R.id.Ve);
        emptySubtitleText = (TextView) findViewById(R.id.We);
        calorieProgressBar = (ProgressBar) findViewById(R.id.gk);
        mealProgressBar = (ProgressBar) findViewById(R.id.ak);
        summaryLabel1 = (TextView) findViewById(R.id.mt);
        summaryLabel2 = (TextView) findViewById(R.id.At);
        summaryLabel3 = (TextView) findViewById(R.id.Gt);
        summaryLabel4 = (TextView) findViewById(R.id.It);
        summaryLabel5 = (TextView) findViewById(R.id.Kt);
        proteinUpsellRow = (LinearLayout) findViewById(R.id.zt);
        carbUpsellRow = (LinearLayout) findViewById(R.id.Ft);
        fatUpsellRow = (LinearLayout) findViewById(R.id.Ht);
        sugarUpsellRow = (LinearLayout) findViewById(R.id.Jt);
        saltUpsellRow = (LinearLayout) findViewById(R.id.Lt);
        proteinGoalText = (TextView) findViewById(R.id.y8);
        carbGoalText = (TextView) findViewById(R.id.K8);
        fatGoalText = (TextView) findViewById(R.id.A8);
        sugarGoalText = (TextView) findViewById(R.id.E8);
        saltGoalText = (TextView) findViewById(R.id.Q8);
        transGoalText = (TextView) findViewById(R.id.M8);
        cholesterolGoalText = (TextView) findViewById(R.id.S8);
        proteinRow = (LinearLayout) findViewById(R.id.Ck);
        carbRow = (LinearLayout) findViewById(R.id.y3);
        fatRow = (LinearLayout) findViewById(R.id.W8);
        sugarRow = (LinearLayout) findViewById(R.id.mq);
        saltRow = (LinearLayout) findViewById(R.id.nn);
        transRow = (LinearLayout) findViewById(R.id.q);
        cholesterolRow = (LinearLayout) findViewById(R.id.g9);
        ironRow = (LinearLayout) findViewById(R.id.Lc);
        vitaminARow = (LinearLayout) findViewById(R.id.k4);
        calciumRow = (LinearLayout) findViewById(R.id.jp);
        caloriesValueText = (TextView) findViewById(R.id.z8);
        proteinValueText = (TextView) findViewById(R.id.L8);
        carbValueText = (TextView) findViewById(R.id.B8);
        fatValueText = (TextView) findViewById(R.id.F8);
        sugarValueText = (TextView) findViewById(R.id.R8);
        saltValueText = (TextView) findViewById(R.id.N8);
        transValueText = (TextView) findViewById(R.id.T8);
        reminderButton = (ImageView) findViewById(R.id.zl);

        // The helper created here is used by every later load; the flag is read only once, so a
        // change shows only when the activity is created again.
        databaseHelper = new DatabaseHelper(this);
        isSubscribed = subscriptionManager.isSyncPending();

        // The back arrow closes this screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Loads two typefaces from asset files. The light one is also passed to the pie data set
        // in updatePieChart.
        lightTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        // The default display is kept only to pass to the update dialog.
        display = getWindowManager().getDefaultDisplay();

        calorieRangeText.setTypeface(lightTypeface);
        toolbarTitleText.setTypeface(boldTypeface);
        collapsedTitleText.setTypeface(boldTypeface);
        caloriesText.setTypeface(boldTypeface);
        summaryHeaderText.setTypeface(boldTypeface);
        emptyTitleText.setTypeface(boldTypeface);
        addFoodButton.setTypeface(boldTypeface);
        proteinGoalText.setTypeface(boldTypeface);
        carbGoalText.setTypeface(boldTypeface);
        fatGoalText.setTypeface(boldTypeface);
        sugarGoalText.setTypeface(boldTypeface);
        saltGoalText.setTypeface(lightTypeface);
        transGoalText.setTypeface(lightTypeface);
        cholesterolGoalText.setTypeface(lightTypeface);
        caloriesValueText.setTypeface(boldTypeface);
        proteinValueText.setTypeface(boldTypeface);
        carbValueText.setTypeface(boldTypeface);
        fatValueText.setTypeface(boldTypeface);
        sugarValueText.setTypeface(lightTypeface);
        saltValueText.setTypeface(lightTypeface);
        transValueText.setTypeface(lightTypeface);

        // Defaults before reading extras: with no bundle, mealId stays 0 and date stays "".
        String mealTitle = "";
        this.date = "";
        this.mealId = 0;
        this.mealIndex = 0;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, which falls outside the 1 to 4 cases.
            this.mealId = bundle.getInt("mealId");
            this.date = bundle.getString("date");
        }
        titleText.setText(date);

        // The fast-mode preference swaps the title resources for meals 1 and 2; meals 3 and 4 use
        // the same resources in both modes.
        if (AppPrefs.peekInstance().getFastMode()) {
            if (mealId == 1) {
                mealTitle = getString(R.string.z0);
            } else if (mealId == 2) {
                mealTitle = getString(R.string.Q8);
            } else if (mealId == 3) {
                mealTitle = getString(R.string.Z2);
            } else if (mealId == 4) {
                mealTitle = getString(R.string.Eg);
            }
        } else {
            if (mealId == 1) {
                mealTitle = getString(R.string.y0);
            } else if (mealId == 2) {
                mealTitle = getString(R.string.P8);
            } else if (mealId == 3) {
                mealTitle = getString(R.string.Z2);
            } else if (mealId == 4) {
                mealTitle = getString(R.string.Eg);
            }
        }

        // The expanded title reads "title (date)", and the collapsed title shows only the meal
        // title.
        toolbarTitleText.setText(mealTitle + " (" + date + ")");
        collapsedTitleText.setText(mealTitle);

        // Fades in the toolbar title once the bar has collapsed at least halfway; e.g. a scroll
        // range of 300 and an offset of -210 give alpha 0.7, and anything under 0.5 stays fully
        // transparent.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float maxOffset = (float) appBarLayout.getTotalScrollRange();
                float scrollProgress = ((float) Math.abs(verticalOffset)) / maxOffset;

                if (scrollProgress >= 0.5d) {
                    toolbarTitleText.setAlpha(scrollProgress);
                } else {
                    toolbarTitleText.setAlpha(0.0f);
                }
            }
        });

        // Forwards mealId and date to FoodListActivity. When the user returns, onResume reloads
        // the list so newly added foods appear.
        addFoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newActivity = new Intent(MealOverviewActivity.this, FoodListActivity.class);
                newActivity.putExtra("mealId", MealOverviewActivity.this.mealId);
                newActivity.putExtra("date", MealOverviewActivity.this.date);
                MealOverviewActivity.this.startActivity(newActivity);
            }
        });
        
        // Opens ReminderMealActivity with no extras.
        reminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MealOverviewActivity.this, ReminderMealActivity.class);
                startActivity(intent);
            }
        });

        // Calculate Goal
        calculateDailyCalorieGoal();
        // Summary visibility is set once here and is not recomputed in onResume.
        toggleSummaryVisibility();
    }

    /**
     * Runs on every return to this screen, rereading the meal's foods and recomputing targets; the
     * goal and day log keep the values loaded in onCreate. super.onResume is called after this UI
     * work.
     */
    @Override
    protected void onResume() {
        if (!databaseHelper.feDbFileExists()) {
            foodListContainer.setVisibility(View.GONE);
            dialogHelper.showUpdateDialog(MealOverviewActivity.this, 1, display);
        } else {
            foodListContainer.setVisibility(View.VISIBLE);
            calculateMealTargets();
        }
        super.onResume();
    }
}
