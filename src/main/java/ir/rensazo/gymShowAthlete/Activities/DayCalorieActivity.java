/*
 * Shows the calorie summary for the day stored as active in AppPrefs: calories eaten and burned,
 * the net, macro grams, a goal, per-meal and per-exercise breakdowns, pie charts and a bar chart.
 * onResume drives everything by calling a fixed chain of loaders and chart builders that pass
 * results through instance fields rather than return values. Each step reads fields the previous
 * one wrote, so the order in onResume must be kept. The date picker changes the active day, and
 * the delete dialog clears the day's entries. Both then rerun onResume to rebuild the screen.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import ir.rensazo.gymShowAthlete.Adapters.FoodExAdapter;
import app.database.ChartMarkerView;
import app.database.LocaleContextWrapper;
import app.database.DatabaseHelper;
import dialogs.DialogHelper;
import ir.rensazo.gymShowAthlete.Classes.FoodAddHelper;
import app.database.PersianDate;
import app.database.DailyResetChecker;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.DayLog;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.FoodExReport;
import ir.rensazo.gymShowAthlete.Model.Scope;
import ir.rensazo.gymShowAthlete.R;
import app.prefs.AppPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity keeps per-day totals, per-type calorie shares and chart limits as mutable fields.
 * Every method here reads or writes them, and each onResume pass recomputes them from the
 * database.
 */
public class DayCalorieActivity extends AppCompatActivity {

    /**
     * Summary, meal-share, exercise-share and macro labels. The meal and exercise labels are only
     * written when the matching total is above zero.
     */
    private TextView calorieGetText, calorieBurnedText, remainCalText, alertText, dateText, meal1Text,
            meal2Text, meal3Text, meal4Text, meal5Text, ex2Text, ex3Text, ex4Text,carbValText,
            proteinValText, fatValText, carbOkText, proteinOkText, fatOkText;

    /**
     * Both typefaces are loaded from assets once in onCreate. lightFont is reused for the chart
     * limit line, pie values and macro labels.
     */
    private Typeface boldFont,lightFont;

    private Toolbar toolbar;
    /**
     * Toolbar icons. remainIcon turns green or red depending on whether the day is under or over
     * the goal, and scopeIcon swaps between a goal icon and a metabolism icon.
     */
    private ImageView backButton, addFoodIcon, deleteAllFoodIcon, deleteAllExIcon,addSportIcon,
            remainIcon,scopeIcon;
    /**
     * Default display, captured in onCreate and passed to the list adapters and the helper
     * dialogs.
     */
    private Display display;

    /**
     * Colour strip recoloured by updateScopeAndGoalView: field_ok when a stored scope exists,
     * meataColor when the goal is estimated.
     */
    private View scopeView;
    private TextView calorieScopeText, calorieScopeTitleText, calorieSumText,
            calorieGetTitleText, calorieBurnTitleText;

    /**
     * pie1Layout holds the meal pie and pie2Layout the exercise pie. Each is hidden whenever its
     * calorie total is not above zero.
     */
    private LinearLayout dateLayout, reportLayout, pie1Layout, pie2Layout, addNutrLayout;

    /**
     * One helper instance shared by all loaders. Each call site brackets its query with
     * openDatabase and close.
     */
    private DatabaseHelper dbHelper;
    /**
     * The active day's log row, or null when the day has no entry, in which case loadDayLog zeros
     * every total.
     */
    private DayLog dayLog;
    /**
     * Filled by loadDayLog. netCalorie is calorieGet minus calorieBurn clamped at zero, and the
     * bar chart, goal text and chart maximum all read these three.
     */
    private float calorieGet, calorieBurn, netCalorie = 0;
    /**
     * Raw kilocalories per exercise type during loadExerciseData. When the total is positive, the
     * four type fields are rewritten as percentages of exTotalCalorie, and updateMealPie reads
     * those percentages.
     */
    private float ex1Calorie, ex2Calorie, ex3Calorie, ex4Calorie, exTotalCalorie;
    /**
     * Meal fields work the same way as the exercise ones: raw sums per meal type, then percentages
     * of mealTotalCalorie when that total is positive, consumed by updateScopeAndGoal.
     */
    private float meal1Calorie, meal2Calorie, meal3Calorie, meal4Calorie, meal5Calorie, mealTotalCalorie;
    /**
     * Macro grams from the day log. updateScopeAndGoalView shows them, so it must run after
     * loadDayLog.
     */
    private float proteinGram,carbGram,fatGram;

    private PieChart mealPieChart, exercisePieChart;

    /**
     * foodExRecycler lists meals and secondaryFoodExRecycler lists exercises. Both get a fresh
     * adapter on every reload.
     */
    private RecyclerView foodExRecycler, secondaryFoodExRecycler;
    /**
     * Holds whichever layout manager was created last. Each recycler gets its own instance in
     * onCreate.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Grouped meal reports, one per meal type that has items, in type order 1 to 5. The loaders
     * replace these lists on each call instead of clearing them.
     */
    private List<FoodExReport> mealReports = new ArrayList<>();
    private List<FoodExItemReport> mealItems = new ArrayList<>();
    /**
     * Scratch list for the type being grouped. A new list is made per type so that each
     * FoodExReport keeps its own items; reusing one list would make every report share the same
     * contents.
     */
    private List<FoodExItemReport> currentMealItems = new ArrayList<>();
    private List<FoodExReport> exerciseReports = new ArrayList<>();
    private List<FoodExItemReport> exerciseItems = new ArrayList<>();
    private List<FoodExItemReport> currentExerciseItems = new ArrayList<>();

    /**
     * Rebuilt with the new report lists on each reload rather than notified of changes.
     */
    private FoodExAdapter mealAdapter, exerciseAdapter;

    /**
     * Set by updateScopeAndGoalView. It selects the limit-line colour in setupBarChartAxes and the
     * icon and strip colour in the goal view.
     */
    private boolean hasScope;
    /**
     * calorieGoal is the stored daily target or the estimated requirement. chartMaxValue is the
     * bar chart's y-axis ceiling, derived from the goal and day totals. The user measurements are
     * only filled when no scope exists.
     */
    private float calorieGoal,userWeight,userHeight,userAge, chartMaxValue;

    private BarChart barChart;

    /**
     * Queried once in onCreate through isSyncPending. Its result becomes isPremium, which gates
     * the report screen.
     */
    private DailyResetChecker subscriptionChecker = new DailyResetChecker();
    /**
     * Decided in onCreate only, so it is not refreshed when the activity resumes.
     */
    private boolean isPremium = false;
    private DialogHelper dialogHelper = new DialogHelper();

    /**
     * Dialog state shared by showAccountAlert and showDeleteDialog. Every call reassigns all of
     * these fields.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private TextView acceptButton, dismissButton, alertTitle;
    private JustifiedTextView alertTextView;

    private FoodAddHelper foodAddHelper=new FoodAddHelper();
    /**
     * Created with the activity and used only as the initial selection of the date picker.
     */
    private PersianCalendar currentPersianDate=new PersianCalendar();

    /**
     * Draws three bars at x = 1, 2, 3 for net, eaten and burned calories. If the chart already
     * holds a data set, only its values are replaced and the chart is notified. Otherwise the data
     * set, axis styling and marker are built once.
     */
    private void updateBarChart() {

        ArrayList<BarEntry> barEntries = new ArrayList<>();

        // The bar order must match the colour order set below, because colours are applied to bars
        // by position.
        barEntries.add(new BarEntry(1, netCalorie));
        barEntries.add(new BarEntry(2, calorieGet));
        barEntries.add(new BarEntry(3, calorieBurn));

        // On later onResume passes this branch runs, so styling and marker setup happen only the
        // first time the chart receives data.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            ((BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(0)).setValues(barEntries);
            ((BarData) barChart.getData()).notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet barDataSet = new BarDataSet(barEntries, "Data Set");
            // These are colour resource ids. The overload taking a Context resolves them, so
            // passing them as raw colour ints would be wrong.
            barDataSet.setColors(new int[]{R.color.theme_primary, R.color.boom1, R.color.orange}, this);
            barDataSet.setDrawValues(false);

            barChart.getXAxis().setEnabled(false);
            barChart.getAxisRight().setEnabled(false);
            barChart.getAxisRight().setDrawGridLinesBehindData(false);
            barChart.getAxisLeft().setDrawGridLinesBehindData(false);
            barChart.getAxisLeft().setDrawAxisLine(false);

            // Raw ArrayList of data sets, since BarData accepts a list of data sets. It holds the
            // single BarDataSet.
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(barDataSet);

            BarData data = new BarData(dataSets);
            barChart.setData(data);
            barChart.setFitBars(false);

            // The marker view shows a value popup when a bar is tapped. It is attached to the
            // chart so it can position itself inside the chart bounds.
            MarkerView marker = new ChartMarkerView(this, R.layout.custom_marker_view);
            marker.setChartView(barChart);
            barChart.setMarker(marker);

        }

        // Redraws in both branches so updated values and first-time data both appear.
        barChart.invalidate();

    }

    /**
     * Shown when a non-premium user taps the report layout. Accepting dismisses the dialog and
     * opens IncreaseCountActivity, and dismissing just closes it.
     */
    public void showAccountAlert() {

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        View dialogView = inflater.inflate(R.layout.alert_dialog_account_alert5, null);

        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            // Forces right-to-left layout on the dialog, matching the activity's RTL decor.
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // The window exists once show has run. A transparent background lets the inflated layout's
        // own shape and corners show instead of the default dialog frame.
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        acceptButton = (TextView) dialogView.findViewById(R.id.accept_btn);

        dismissButton = (TextView) dialogView.findViewById(R.id.dismiss_btn);

        alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);
        alertTextView = (JustifiedTextView) dialogView.findViewById(R.id.alert_text);
        // Only the body text is set. The title keeps whatever the layout defines.
        alertTextView.setText(R.string.final_account10);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                Intent walletIntent = new Intent(DayCalorieActivity.this, IncreaseCountActivity.class);
                startActivity(walletIntent);

            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });

    }

    /**
     * Binds every view field from activity_day_calorie. It must run right after setContentView and
     * before any method that touches these views.
     */
    public void findViews() {

        toolbar = findViewById(R.id.toolbar_id);
        backButton = findViewById(R.id.back_btn);
        addFoodIcon = findViewById(R.id.add_food);
        deleteAllFoodIcon = findViewById(R.id.delete_all_food);
        deleteAllExIcon = findViewById(R.id.delete_ex_all);
        addSportIcon = findViewById(R.id.add_sport);
        remainIcon = findViewById(R.id.remain_img);
        scopeIcon = findViewById(R.id.scope_icon);

        calorieGetText = findViewById(R.id.calorie_get);
        calorieBurnedText = findViewById(R.id.calorie_burned);
        remainCalText = findViewById(R.id.remain_cal_txt);
        calorieScopeText = findViewById(R.id.calorie_scope);
        calorieScopeTitleText = findViewById(R.id.calorie_scope_txt);
        calorieSumText = findViewById(R.id.calorie_sum);
        calorieGetTitleText = findViewById(R.id.cal_get_title);
        calorieBurnTitleText = findViewById(R.id.cal_burn_title);

        carbValText = findViewById(R.id.carb_val);
        proteinValText = findViewById(R.id.prot_val);
        fatValText = findViewById(R.id.fat_val);

        proteinOkText = findViewById(R.id.prt_ok);
        carbOkText = findViewById(R.id.carb_ok);
        fatOkText = findViewById(R.id.fat_ok);

        dateText = findViewById(R.id.date_txt);

        meal1Text = findViewById(R.id.meal1);
        meal2Text = findViewById(R.id.meal2);
        meal3Text = findViewById(R.id.meal3);
        meal4Text = findViewById(R.id.meal4);
        meal5Text = findViewById(R.id.meal5);

        ex2Text = findViewById(R.id.ex2_txt);
        ex3Text = findViewById(R.id.ex3_txt);
        ex4Text = findViewById(R.id.ex4_txt);

        dateLayout = findViewById(R.id.date_layout);
        reportLayout = findViewById(R.id.get_report_layout);
        pie1Layout = findViewById(R.id.pie1_layout);
        pie2Layout = findViewById(R.id.pie2_layout);
        addNutrLayout=findViewById(R.id.add_nutr_layout);

        barChart = findViewById(R.id.chart1);

        mealPieChart = findViewById(R.id.chart2);
        exercisePieChart = findViewById(R.id.chart3);

        foodExRecycler = findViewById(R.id.day_foodex_recycler);
        secondaryFoodExRecycler = findViewById(R.id.day_foodex_recycler2);

        scopeView=findViewById(R.id.view_scope);

    }

    /**
     * Maps Calendar.DAY_OF_WEEK values to localized names: 1 is Sunday through 6 is Friday. Every
     * other value, including 7, falls through to Saturday.
     */
    public String getDayName(int day){

        if(day==1){
            return getString(R.string.sunday);
        }else if(day==2){
            return getString(R.string.monday);
        }else if(day==3){
            return getString(R.string.tuesday);
        }else if(day==4){
            return getString(R.string.wednesday);
        }else if(day==5){
            return getString(R.string.thursday);
        }else if(day==6){
            return getString(R.string.friday);
        }else{
            return getString(R.string.saturday);
        }

    }

    /**
     * Groups the day's logged exercise items by type id 1 to 4, builds one report per non-empty
     * type, and stores per-type calorie sums. If the total is positive, it converts them to
     * percentages and shows the pie. Items whose type id is outside 1 to 4 are ignored.
     */
    public void loadExerciseData() {

        // Fresh lists on each call, so repeated onResume passes do not accumulate old reports.
        exerciseReports = new ArrayList<>();
        exerciseItems = new ArrayList<>();

        FoodExReport report;
        FoodExItemReport itemReport;
        // Zeroed first because these fields may still hold percentages from the previous pass.
        ex1Calorie=0;
        ex2Calorie=0;
        ex3Calorie=0;
        ex4Calorie=0;
        exTotalCalorie=0;

        dbHelper.openDatabase();
        exerciseItems = dbHelper.getDailyLogItems();
        dbHelper.close();

        float totalCalorie;

        // Four passes over all items, one per type id. This is a linear scan per type rather than
        // a single grouping pass.
        for (int i = 1; i <= 4; i++) {

            currentExerciseItems = new ArrayList<>();
            totalCalorie = 0;

            for (int j = 0; j < exerciseItems.size(); j++) {

                itemReport = exerciseItems.get(j);

                if (itemReport.getFoodExTypeId() == i) {
                    totalCalorie = totalCalorie + itemReport.getFoodExCalorie();
                    currentExerciseItems.add(itemReport);
                }

            }

            // Types with no items get no report, so the adapter only lists types the user actually
            // logged. Their sum of 0 is still written to the field below.
            if (!currentExerciseItems.isEmpty()) {
                report = new FoodExReport(i, totalCalorie, currentExerciseItems);
                exerciseReports.add(report);
            }

            if (i == 1) {
                ex1Calorie = totalCalorie;
            } else if (i == 2) {
                ex2Calorie = totalCalorie;
            } else if (i == 3) {
                ex3Calorie = totalCalorie;
            } else if (i == 4) {
                ex4Calorie = totalCalorie;
            }

        }

        // Example: types 1 to 4 summing 200, 100, 0 and 100 give a total of 400.
        exTotalCalorie= ex1Calorie + ex2Calorie + ex3Calorie + ex4Calorie;

        if(exTotalCalorie>0){
            pie2Layout.setVisibility(View.VISIBLE);
            // All four types are turned into percentages of the total
            ex1Calorie = ex1Calorie / exTotalCalorie * 100;
            // Continuing the example, the shares become 50, 25, 0 and 25.
            ex2Calorie = ex2Calorie / exTotalCalorie * 100;
            ex3Calorie = ex3Calorie / exTotalCalorie * 100;
            ex4Calorie = ex4Calorie / exTotalCalorie * 100;
            // Only types 2 to 4 have labels. The type 1 share is used by the pie alone.
            String ex2Str = getString(R.string.ex2) + " " + String.format("%.1f", ex2Calorie) + "%";
            String ex3Str = getString(R.string.ex3) + " " + String.format("%.1f", ex3Calorie) + "%";
            String ex4Str = getString(R.string.ex4) + " " + String.format("%.1f", ex4Calorie) + "%";
            ex2Text.setText(ex2Str);
            ex3Text.setText(ex3Str);
            ex4Text.setText(ex4Str);
        }else{
            // A total of zero or less hides the pie, and the type fields keep their raw sums,
            // which are all zero when no items exist.
            pie2Layout.setVisibility(View.GONE);
        }

    }

    /**
     * Same grouping as loadExerciseData, applied to logged foods across meal types 1 to 5. It
     * fills mealReports for the list and turns per-meal sums into percentages for the meal pie and
     * its five labels.
     */
    public void loadMealData() {

        mealReports = new ArrayList<>();
        mealItems = new ArrayList<>();

        FoodExReport report;
        FoodExItemReport itemReport;
        meal1Calorie=0;
        meal2Calorie=0;
        meal3Calorie=0;
        meal4Calorie=0;
        meal5Calorie=0;
        mealTotalCalorie=0;

        // Reads the logged foods through the shared helper and closes it immediately. Grouping
        // happens in memory afterwards.
        dbHelper.openDatabase();
        mealItems = dbHelper.getLoggedFoods();
        dbHelper.close();

        float totalCalorie;

        // Example: meals 1 to 5 summing 300, 200, 0, 500 and 0 give a total of 1000. After the
        // conversion below they become 30, 20, 0, 50 and 0 percent.
        for (int i = 1; i <= 5; i++) {

            currentMealItems = new ArrayList<>();
            totalCalorie = 0;

            for (int j = 0; j < mealItems.size(); j++) {

                itemReport = mealItems.get(j);

                if (itemReport.getFoodExTypeId() == i) {

                    totalCalorie = totalCalorie + itemReport.getFoodExCalorie();
                    currentMealItems.add(itemReport);

                }

            }

            // Each report gets the list created for this type only, so reports never share item
            // lists.
            if (!currentMealItems.isEmpty()) {
                report = new FoodExReport(i, totalCalorie, currentMealItems);
                mealReports.add(report);
            }

            if (i == 1) {
                meal1Calorie = totalCalorie;
            } else if (i == 2) {
                meal2Calorie = totalCalorie;
            } else if (i == 3) {
                meal3Calorie = totalCalorie;
            } else if (i == 4) {
                meal4Calorie = totalCalorie;
            } else if (i == 5) {
                meal5Calorie = totalCalorie;
            }

        }

        mealTotalCalorie= meal1Calorie + meal2Calorie + meal3Calorie + meal4Calorie + meal5Calorie;

        // Percentages are computed only for a positive total, which avoids dividing by zero on a
        // day with no food.
        if(mealTotalCalorie>0){
            pie1Layout.setVisibility(View.VISIBLE);

            meal1Calorie = meal1Calorie / mealTotalCalorie * 100;
            meal2Calorie = meal2Calorie / mealTotalCalorie * 100;
            meal3Calorie = meal3Calorie / mealTotalCalorie * 100;
            meal4Calorie = meal4Calorie / mealTotalCalorie * 100;
            meal5Calorie = meal5Calorie / mealTotalCalorie * 100;

            // Each label is the meal name followed by the share to one decimal and a percent sign,
            // for example a 30 percent share shows as 30.0%.
            String meal1Str = getString(R.string.meal11) + " " + String.format("%.1f", meal1Calorie) + "%";
            String meal2Str = getString(R.string.meal12) + " " + String.format("%.1f", meal2Calorie) + "%";
            String meal3Str = getString(R.string.meal13) + " " + String.format("%.1f", meal3Calorie) + "%";
            String meal4Str = getString(R.string.meal14) + " " + String.format("%.1f", meal4Calorie) + "%";
            String meal5Str = getString(R.string.meal16) + " " + String.format("%.1f", meal5Calorie) + "%";

            meal1Text.setText(meal1Str);
            meal2Text.setText(meal2Str);
            meal3Text.setText(meal3Str);
            meal4Text.setText(meal4Str);
            meal5Text.setText(meal5Str);
        }else{
            pie1Layout.setVisibility(View.GONE);
        }

    }

    /**
     * Configures the bar chart as a fixed, non-interactive view with a dashed limit line at
     * calorieGoal. The y axis runs from zero to chartMaxValue. It then fills the bars, so
     * updateScopeAndGoalView must have set calorieGoal, chartMaxValue and hasScope first.
     */
    public void setupBarChartAxes() {

        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);

        barChart.getDescription().setEnabled(false);

        barChart.setScaleEnabled(false);
        // The 1500 ms Y animation replays on every onResume, because this method runs on each
        // reload.
        barChart.animateY(1500);
        barChart.setDragEnabled(false);

        barChart.getLegend().setEnabled(false);

        // The limit line marks the goal with an empty label. Its colour distinguishes a stored
        // goal from an estimated one.
        LimitLine calorieLimitLine = new LimitLine(calorieGoal, "");
        calorieLimitLine.setLineWidth(2);
        calorieLimitLine.enableDashedLine(20f, 10f, 0f);
        calorieLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        calorieLimitLine.setTextSize(10f);

        calorieLimitLine.setTypeface(lightFont);

        if (hasScope) {
            calorieLimitLine.setTextColor(getResources().getColor(R.color.field_ok));
            calorieLimitLine.setLineColor(getResources().getColor(R.color.field_ok));
        } else {
            calorieLimitLine.setTextColor(getResources().getColor(R.color.meataColor));
            calorieLimitLine.setLineColor(getResources().getColor(R.color.meataColor));
        }

        YAxis leftAxis = barChart.getAxisLeft();
        // Clears earlier limit lines so repeated reloads do not stack a new line for each pass.
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(calorieLimitLine);
        leftAxis.setAxisMinimum(0);
        // The fixed maximum is the largest of the goal and the day's totals plus 50, so the
        // tallest bar and the limit line both stay inside the plot.
        leftAxis.setAxisMaximum(chartMaxValue);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setDrawLimitLinesBehindData(true);

        barChart.getAxisRight().setEnabled(false);

        updateBarChart();

    }

    /**
     * Reads the active day from AppPrefs as yyyy-MM-dd, converts it to a Persian date, and writes
     * the weekday name plus Persian day, month name and year into dateText. If parsing fails, it
     * shows the no_day text instead.
     */
    public void showDate() {

        Calendar cal = Calendar.getInstance();

        String todayDate = AppPrefs.getInstance().getActiveDay();

        // The pattern must match the string written by the date picker handler, which builds
        // zero-padded yyyy-MM-dd.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date;

        try {
            date = inputDateFormat.parse(todayDate);
            cal.setTime(date);

            int day = cal.get(Calendar.DAY_OF_MONTH);
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);

            // Calendar.MONTH is zero-based and is passed to gregorianToPersian unchanged.
            PersianDate pDate = new PersianDate();
            pDate.gregorianToPersian(year, month, day);

            // DAY_OF_WEEK yields 1 for Sunday through 7 for Saturday, which matches the mapping in
            // getDayName.
            String dateStr=getDayName(cal.get(Calendar.DAY_OF_WEEK))+" "+
                    pDate.getDay() + " "+ pDate.getMonthName() + " "+ pDate.getYear();

            dateText.setText(dateStr);

        } catch (ParseException e) {
            dateText.setText(getString(R.string.no_day));
        }

    }

    /**
     * Reloads exercise data and swaps in a new adapter over the fresh report list. The percentages
     * it leaves in the type fields are read later by updateMealPie.
     */
    public void showExerciseList() {

        loadExerciseData();

        exerciseAdapter = new FoodExAdapter(this, exerciseReports, display, false);
        secondaryFoodExRecycler.setAdapter(exerciseAdapter);

    }

    /**
     * Reloads meal data and installs a new adapter. The true flag distinguishes this list from the
     * exercise list built with false.
     */
    public void showMealList() {

        loadMealData();

        mealAdapter = new FoodExAdapter(this, mealReports, display, true);
        foodExRecycler.setAdapter(mealAdapter);

    }

    /**
     * Builds the exercise pie from the four exercise-type percentages left by loadExerciseData. It
     * must therefore run after showExerciseList in the same pass, or it draws the previous pass's
     * values.
     */
    public void updateMealPie(){

        float[] yData = new float[4];
        yData[0] = ex1Calorie;
        yData[1] = ex2Calorie;
        yData[2] = ex3Calorie;
        yData[3] = ex4Calorie;

        // Labels are only copied into xEntries, which is not given to the data set. The chart
        // draws neither entry labels nor a legend.
        final String[] exercise = new String[4];
        exercise[0] = getString(R.string.ex1);
        exercise[1] = getString(R.string.ex2);
        exercise[2] = getString(R.string.ex3);
        exercise[3] = getString(R.string.ex4);

        exercisePieChart.setRotationEnabled(true);
        // Values are already percentages, and percent mode makes the chart scale slices by each
        // entry's share of the sum, so the slices stay consistent either way.
        exercisePieChart.setUsePercentValues(true);
        exercisePieChart.setTransparentCircleColor(getResources().getColor(R.color.screenBackground));
        exercisePieChart.setTransparentCircleAlpha(110);
        exercisePieChart.setHoleRadius(38f);
        exercisePieChart.setHoleColor(getResources().getColor(R.color.screenBackground));
        exercisePieChart.setTransparentCircleRadius(43f);
        exercisePieChart.highlightValues(null);
        exercisePieChart.setDrawMarkers(false);
        exercisePieChart.setDrawEntryLabels(false);
        exercisePieChart.setDrawCenterText(false);
        exercisePieChart.setCenterTextSize(10);

        ArrayList<PieEntry> yEntries = new ArrayList<>();
        ArrayList<String> xEntries = new ArrayList<>();

        // One entry per type in type order, with the index stored as the entry's data. Slice
        // colours below are applied in this same order.
        for (int i = 0; i < yData.length; i++) {
            yEntries.add(new PieEntry(yData[i], i));
        }

        for (int i = 1; i < exercise.length; i++) {
            xEntries.add(exercise[i]);
        }

        PieDataSet pieDataSet = new PieDataSet(yEntries, "");
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setSelectionShift(5);
        pieDataSet.setValueTextSize(12);

        pieDataSet.setValueTypeface(lightFont);
        // Values are not drawn, so slice sizes alone show the split, and the percent formatter
        // only matters if values are turned on.
        pieDataSet.setDrawValues(false);
        pieDataSet.setValueFormatter(new PercentFormatter(exercisePieChart));
        pieDataSet.setValueTextColor(getResources().getColor(R.color.white));
        pieDataSet.setColors(new int[]{R.color.cardColor_blue2, R.color.boom7, R.color.boom1, R.color.orange}, this);

        PieData pieData = new PieData((pieDataSet));

        exercisePieChart.setData(pieData);
        exercisePieChart.getLegend().setEnabled(false);
        exercisePieChart.getDescription().setEnabled(false);
        // Each reload rebuilds the data and replays a 1400 ms eased animation.
        exercisePieChart.animateY(1400, Easing.EaseInOutQuad);
        exercisePieChart.highlightValues(null);
        exercisePieChart.invalidate();


    }

    /**
     * Builds the meal pie from the five meal percentages left by loadMealData, with one slice per
     * meal type in type order. It needs showMealList to have run earlier in the same pass.
     */
    public void updateScopeAndGoal(){

        // All five meal types become entries, so meal types with zero share are included as
        // zero-size slices.
        float[] yData = new float[5];
        yData[0] = meal1Calorie;
        yData[1] = meal2Calorie;
        yData[2] = meal3Calorie;
        yData[3] = meal4Calorie;
        yData[4] = meal5Calorie;

        final String[] meals = new String[4];
        meals[0] = getString(R.string.meal1);
        meals[1] = getString(R.string.meal2);
        meals[2] = getString(R.string.meal3);
        meals[3] = getString(R.string.meal5);

        mealPieChart.setRotationEnabled(true);
        mealPieChart.setUsePercentValues(true);
        mealPieChart.setTransparentCircleColor(getResources().getColor(R.color.screenBackground));
        mealPieChart.setTransparentCircleAlpha(110);
        mealPieChart.setHoleRadius(38f);
        mealPieChart.setHoleColor(getResources().getColor(R.color.screenBackground));
        mealPieChart.setTransparentCircleRadius(43f);
        mealPieChart.highlightValues(null);
        mealPieChart.setDrawMarkers(false);
        mealPieChart.setDrawEntryLabels(false);
        mealPieChart.setDrawCenterText(false);
        mealPieChart.setCenterTextSize(10);

        ArrayList<PieEntry> yEntries = new ArrayList<>();
        ArrayList<String> xEntries = new ArrayList<>();

        for (int i = 0; i < yData.length; i++) {
            yEntries.add(new PieEntry(yData[i], i));
        }

        for (int i = 1; i < meals.length; i++) {
            xEntries.add(meals[i]);
        }

        PieDataSet pieDataSet = new PieDataSet(yEntries, "");
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setSelectionShift(5);
        pieDataSet.setValueTextSize(12);

        pieDataSet.setValueTypeface(lightFont);
        pieDataSet.setDrawValues(false);
        pieDataSet.setValueFormatter(new PercentFormatter(mealPieChart));
        pieDataSet.setValueTextColor(getResources().getColor(R.color.white));
        // Five colours for five slices, assigned by position to meal types 1 to 5.
        pieDataSet.setColors(new int[]{R.color.cardColor_blue2, R.color.orange, R.color.boom7, R.color.boom5, R.color.boom1}, this);

        PieData pieData = new PieData(pieDataSet);

        mealPieChart.setData(pieData);
        mealPieChart.getLegend().setEnabled(false);
        mealPieChart.getDescription().setEnabled(false);
        mealPieChart.animateY(1400, Easing.EaseInOutQuad);
        mealPieChart.highlightValues(null);
        mealPieChart.invalidate();


    }

    /**
     * Confirms clearing all of the active day's foods (type 1) or exercises (type 2). On accept it
     * runs the matching deletes and recalculations, then reloads the screen through onResume. For
     * any other type, the texts stay as the layout defines them and accept only opens and closes
     * the database.
     */
    public void showDeleteDialog(int type) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.alert_dialog_on_back_layout, null);

        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        Window window = dialog.getWindow();
        // The window is available once show has run. A transparent background exposes the custom
        // layout's own styling.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        acceptButton = (TextView) dialogView.findViewById(R.id.accept_btn);

        dismissButton = (TextView) dialogView.findViewById(R.id.dismiss_btn);

        alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);
        alertText = (TextView) dialogView.findViewById(R.id.alert_text);

        if(type==1){

            alertTitle.setText(getString(R.string.delete_day_cal));
            alertText.setText(getString(R.string.delete_day_cal_txt));

        }else if(type==2){

            alertTitle.setText(getString(R.string.delete_day_ex));
            alertText.setText(getString(R.string.delete_day_ex_txt));

        }

        // type is captured by the anonymous listener, which Java allows because the parameter is
        // never reassigned.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dbHelper.openDatabase();

                // Food deletion is followed by a recalculation of the day's totals, so the day log
                // read by loadDayLog reflects the removal.
                if(type==1) {

                    dbHelper.deleteDayFoods();
                    dbHelper.recalculateDayTotals();

                    onResume();

                }else if(type==2){

                    // Exercise deletion rewrites the stored burned calories and then the day log,
                    // in that order, before the screen reloads.
                    dbHelper.deleteDayExercises();
                    dbHelper.saveDayCalorieBurn();
                    dbHelper.updateDayLog();

                    // Reloads every view from the database by rerunning the onResume chain
                    // directly.
                    onResume();

                }

                // Closed only after the reload, so the helper is released whichever branch ran.
                dbHelper.close();

                dialog.dismiss();

            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });

    }

    /**
     * Public reload entry that reruns the full onResume chain, including the user-info and token
     * check.
     */
    public void refresh(){

        onResume();

    }

    /**
     * Sets calorieGoal either from the stored scope or from an estimate built from age, height,
     * last weight, sex and activity level. It also updates the icons, colours and macro labels,
     * derives chartMaxValue, and shows how far the net intake is under or over the goal. It reads
     * calorieGet, calorieBurn, netCalorie and the macro grams, so loadDayLog must run first.
     */
    public void updateScopeAndGoalView(){

        dbHelper.openDatabase();
        Scope scope=dbHelper.getScope();
        dbHelper.close();

        if(scope!=null){
            hasScope=true;
            // The stored day calorie is parsed as an integer, so a missing or non-integer value
            // yields a goal of 0.
            calorieGoal =parseIntSafe(scope.getDayCalorie());

            // Glide loads the local drawable without disk caching while still allowing the memory
            // cache.
            RequestBuilder<Drawable> builder = Glide.with(this).load(R.drawable.scope_icon);
            builder.diskCacheStrategy(DiskCacheStrategy.NONE);
            builder.skipMemoryCache(false);
            builder.into(scopeIcon);
            scopeView.setBackgroundColor(getResources().getColor(R.color.field_ok));
            calorieScopeTitleText.setText(getString(R.string.calorie_txt8));

            // With a scope, each macro target label reads as the valid prefix, the stored amount
            // and the gram unit. Without a scope, the targets are replaced by dashes.
            String carb = getString(R.string.valid)+" "+scope.getDayCarb()+" "+getString(R.string.geram);
            String protein =getString(R.string.valid)+" "+scope.getDayProtein()+" "+getString(R.string.geram);
            String fat =getString(R.string.valid)+" "+scope.getDayFat()+" "+getString(R.string.geram);

            carbOkText.setText(carb);
            proteinOkText.setText(protein);
            fatOkText.setText(fat);

        }else{
            hasScope=false;

            // 1.375 is the multiplier for activity level 2 and for any level not matched below.
            // Levels 1, 3, 4 and 5 map to 1.2, 1.55, 1.725 and 1.9.
            double calorieFixed = 1.375;

            userAge= AppPrefs.getInstance().getAthleteAge();
            userHeight=AppPrefs.getInstance().getUserHeight();

            dbHelper.openDatabase();
            // Weight comes from the most recent stored weight record rather than from preferences.
            userWeight =dbHelper.loadLastWeight();
            dbHelper.close();

            int workDayLevel = AppPrefs.getInstance().getUserActivity();
            if (workDayLevel == 1) {
                calorieFixed = 1.2;
            } else if (workDayLevel == 3) {
                calorieFixed = 1.55;
            } else if (workDayLevel == 4) {
                calorieFixed = 1.725;
            } else if (workDayLevel == 5) {
                calorieFixed = 1.9;
            }

            // Harris-Benedict basal metabolic rate, then scaled by the activity level
            if(AppPrefs.getInstance().getGenre().equals("1")) {
                // Used when the stored genre is "1". Example: age 30, height 180 and weight 80
                // give -204 + 900 + 1096 + 66 = 1858, and activity level 3 scales that by 1.55 to
                // 2879.9.
                calorieGoal = (float) (-(userAge * 6.8) + userHeight * 5.0f + userWeight * 13.7 + 66.0);
            }else {
                // Used for any other genre value. Example: age 30, height 165 and weight 60 give
                // -141 + 297 + 576 + 655 = 1387, and activity level 1 scales that by 1.2 to
                // 1664.4.
                calorieGoal = (float) (-(userAge * 4.7) + userHeight * 1.8 + userWeight * 9.6 + 655.0);
            }
            calorieGoal = (float) (calorieGoal * calorieFixed);

            RequestBuilder<Drawable> builder = Glide.with(this).load(R.drawable.metabolism_icon);
            builder.diskCacheStrategy(DiskCacheStrategy.NONE);
            builder.skipMemoryCache(false);
            builder.into(scopeIcon);
            scopeView.setBackgroundColor(getResources().getColor(R.color.meataColor));
            calorieScopeTitleText.setText(getString(R.string.chart_l4));
            carbOkText.setText("----");
            proteinOkText.setText("----");
            fatOkText.setText("----");

        }

        // The eaten macro grams shown here come from the day log and are formatted to one decimal
        // in both branches.
        String carb = String.format("%.1f", carbGram) + " " + getString(R.string.geram);
        String protein = String.format("%.1f", proteinGram) + " " + getString(R.string.geram);
        String fat = String.format("%.1f", fatGram) + " " +getString(R.string.geram);

        carbValText.setTypeface(lightFont);
        proteinValText.setTypeface(lightFont);
        fatValText.setTypeface(lightFont);

        carbOkText.setTypeface(lightFont);
        proteinOkText.setTypeface(lightFont);
        fatOkText.setTypeface(lightFont);

        carbValText.setText(carb);
        proteinValText.setText(protein);
        fatValText.setText(fat);

        // The axis ceiling is the largest of the goal, eaten, burned and net calories. Example:
        // goal 2000, eaten 2300, burned 400 and net 1900 give 2300.
        chartMaxValue= calorieGoal;

        // Comparing with calorieGoal is equivalent to comparing with chartMaxValue here, because
        // the two are still equal at this point.
        if (calorieGet > calorieGoal) {
            chartMaxValue = calorieGet;
        }

        if (calorieBurn > chartMaxValue) {
            chartMaxValue = calorieBurn;
        }

        if (netCalorie > chartMaxValue) {
            chartMaxValue = netCalorie;
        }

        // The 50 kcal headroom keeps the tallest bar and the limit line below the top edge, so the
        // example ceiling becomes 2350.
        chartMaxValue +=50;

        String goalCal = String.format("%.1f", calorieGoal);
        calorieScopeText.setText(goalCal);

        // Uses the clamped net, so a day burning more than it eats counts as a net of 0 and leaves
        // the whole goal remaining.
        float remain=  calorieGoal - netCalorie;

        // Zero or more is the under-goal case: remain shows as-is with the green icon.
        if(remain>=0){

            String remainStr = getString(R.string.calorie_ok1)+" "+String.format("%.1f", remain)+" "+
                    getString(R.string.calorie_ok2);
            remainCalText.setText(remainStr);

            RequestBuilder<Drawable> builder = Glide.with(this).load(R.drawable.remain_icon_green);
            builder.diskCacheStrategy(DiskCacheStrategy.NONE);
            builder.skipMemoryCache(false);
            builder.into(remainIcon);

        }else{

            // Over the goal, the absolute excess is shown. Example: goal 2000 and net 2300 give
            // remain -300, displayed as 300.0 with the red icon.
            String remainStr = getString(R.string.calorie_ok3)+" "+String.format("%.1f", -remain)+
                     " "+getString(R.string.calorie_ok4);
            remainCalText.setText(remainStr);

            RequestBuilder<Drawable> builder = Glide.with(this).load(R.drawable.remain_icon_red);
            builder.diskCacheStrategy(DiskCacheStrategy.NONE);
            builder.skipMemoryCache(false);
            builder.into(remainIcon);

        }

    }

    /**
     * Reads the active day's log and fills the eaten, burned, net and macro fields plus the three
     * summary labels. A missing log zeros everything and shows dashes. Later steps in onResume
     * depend on these fields.
     */
    public void loadDayLog(){

        dbHelper.openDatabase();
        dayLog =dbHelper.getActiveDayLog();
        dbHelper.close();

        if(dayLog!=null){

            calorieGet =dayLog.getDayCalorieGet();
            calorieBurn =dayLog.getDayCalorieBurn();
            // Computed from the log's values directly. Example: eaten 1800 and burned 2000 give
            // -200, which the clamp below turns into 0.
            netCalorie = dayLog.getDayCalorieGet()-dayLog.getDayCalorieBurn();
            proteinGram =dayLog.getDayProtein();
            carbGram =dayLog.getDayCarb();
            fatGram =dayLog.getDayFat();

            // The net never goes below zero, so the bar chart, chart maximum and remaining
            // calculation never see a negative net.
            if(netCalorie<0){
                netCalorie=0;
            }

            calorieGetText.setText(""+String.format("%.1f",calorieGet));
            calorieBurnedText.setText(""+String.format("%.1f",calorieBurn));
            calorieSumText.setText(""+String.format("%.1f",netCalorie));

        }else{

            // Zeroing clears values left from a previously viewed day, since these fields outlive
            // each reload.
            calorieGet =0;
            calorieBurn =0;
            netCalorie = 0;
            proteinGram =0;
            carbGram =0;
            fatGram =0;

            calorieGetText.setText("---");
            calorieBurnedText.setText("---");
            calorieSumText.setText("---");

        }

    }

    /**
     * Parses a base-10 integer and returns 0 for anything Integer.parseInt rejects, including
     * null, decimals such as "2000.5" and blank text.
     */
    public int parseIntSafe(String theString) {

        try {
            return Integer.parseInt(theString);
        } catch (NumberFormatException e) {
            return 0;
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale wrapper is applied first, and ViewPump wraps its result, so view inflation
        // goes through ViewPump on top of the locale-adjusted context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleContextWrapper.wrap(base)));
    }

    @Override
    public void onBackPressed() {

        // Finishes the activity directly without the default back handling.
        this.finish();

    }

    /**
     * Inflates the layout, forces right-to-left direction, binds views, loads fonts, and wires
     * every click handler and both recyclers. Data loading is left to onResume, which runs after
     * this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_calorie);

        // Forces right-to-left layout for the whole window regardless of the device locale.
        this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // Portrait is requested on every API level except 26 (Build.VERSION_CODES.O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Must come before any view field is used below.
        findViews();

        display = getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);

        // Created before onResume runs, which needs it for the user-info check and every loader.
        dbHelper = new DatabaseHelper(this);

        // These asset file names must exist in the assets folder, or createFromAsset fails at
        // startup.
        lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont= Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

        calorieGetText.setTypeface(boldFont);
        calorieBurnedText.setTypeface(boldFont);
        calorieScopeText.setTypeface(boldFont);
        calorieSumText.setTypeface(boldFont);
        calorieGetTitleText.setTypeface(boldFont);
        calorieBurnTitleText.setTypeface(boldFont);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        // Opens the report screen only when isPremium was true at creation. Otherwise it offers
        // the account upgrade dialog.
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPremium) {

                    Intent reportIntent = new Intent(DayCalorieActivity.this, ReportCalorieActivity.class);
                    startActivity(reportIntent);

                }else{
                    showAccountAlert();
                }
            }
        });

        // The food list and exercise list screens are opened without extras. The new entries
        // appear when this activity resumes and reloads.
        addFoodIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent addFoodIntent = new Intent(DayCalorieActivity.this, FoodListActivity.class);
                startActivity(addFoodIntent);

            }
        });

        // 1 and 2 are the type codes showDeleteDialog uses to pick food or exercise deletion.
        deleteAllFoodIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDeleteDialog(1);

            }
        });

        deleteAllExIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDeleteDialog(2);

            }
        });

        addSportIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent addSportIntent = new Intent(DayCalorieActivity.this, ExerciseListActivity.class);
                startActivity(addSportIntent);

            }
        });

        // Hands the add-nutrition flow to FoodAddHelper with this activity and the display.
        addNutrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                foodAddHelper.showAddDialog(DayCalorieActivity.this, display);

            }
        });

        // Each RecyclerView needs its own layout manager instance, because a layout manager can be
        // attached to only one RecyclerView. Nested scrolling is off so both lists scroll with the
        // page.
        layoutManager = new WrapContentLinearLayoutManager(this);
        foodExRecycler.setLayoutManager(layoutManager);
        foodExRecycler.setNestedScrollingEnabled(false);

        layoutManager = new WrapContentLinearLayoutManager(this);
        secondaryFoodExRecycler.setLayoutManager(layoutManager);
        secondaryFoodExRecycler.setNestedScrollingEnabled(false);

        // Opens a Persian date picker starting at the activity's creation date. A chosen date on
        // or before now becomes the active day and triggers a full reload. A future date only
        // shows a toast.
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

                                // The picker's month is incremented before conversion, so the
                                // converter and the formatted string work with this shifted month.
                                monthOfYear += 1;

                                PersianDate date = new PersianDate();
                                date.persianToGregorian(year, monthOfYear, dayOfMonth);

                                // Built as yyyy-MM-dd with zero-padded month and day, which is the
                                // format showDate and the parse below expect.
                                String dateString = date.getYear() + "-" + String.format("%02d",date.getMonth())
                                        + "-" + String.format("%02d",date.getDay());

                                // Holds the current instant. The parsed date sits at midnight, so
                                // any time today compares as not after now and today stays
                                // selectable.
                                Calendar todayCalendar = Calendar.getInstance();
                                todayCalendar.setTime(Calendar.getInstance().getTime());

                                Calendar enteredDateCalendar = Calendar.getInstance();
                                SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                                Date enteredDate;

                                try {
                                    // A parse failure is swallowed, leaving the active day
                                    // unchanged with no message.
                                    enteredDate = inputDateFormat.parse(dateString);
                                    enteredDateCalendar.setTime(enteredDate);

                                    // Days after today cannot be selected
                                    if(todayCalendar.getTimeInMillis()>= enteredDateCalendar.getTimeInMillis()) {
                                        // The new active day is saved before reloading, because
                                        // showDate and the loaders read the day from preferences
                                        // and the database.
                                        AppPrefs.getInstance().setActiveDay(dateString);
                                        showDate();
                                        onResume();
                                    }else{
                                        // Dates after now are rejected with a short toast, and the
                                        // active day stays as it was.
                                        Toast.makeText(DayCalorieActivity.this, getString(R.string.last_day_selectable), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (ParseException ignored) {
                                }

                            }
                        }, currentPersianDate.getPersianYear(), currentPersianDate.getPersianMonth(), currentPersianDate.getPersianDay());

                datePickerDialog.setThemeDark(true);

                datePickerDialog.setTypeface("IRANSans(FaNum).ttf");

                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });

                // Uses the platform fragment manager. Any exception while showing is ignored, so
                // the tap simply does nothing.
                try {
                    if (getFragmentManager() != null) {
                        datePickerDialog.show(getFragmentManager(), "TimePickerDialog");
                    }
                } catch (Exception ignored) {
                }

            }
        });

        // Evaluated once per activity instance, so a change takes effect only after the activity
        // is recreated.
        isPremium = subscriptionChecker.isSyncPending();

    }

    /**
     * Rebuilds the whole screen on every resume and on every direct call from refresh, the delete
     * dialog or the date picker. Without user info or a token it shows a helper dialog and loads
     * nothing.
     */
    @Override
    protected void onResume() {

        super.onResume();

        // The single bar evaluates both conditions every time. Either missing user info or a
        // stored token id equal to "" triggers the dialog.
        if (!dbHelper.hasUserInfo() | AppPrefs.getInstance().getTokenId().equals("")) {

            // Type 3 selects the helper dialog variant, and the data loaders are skipped entirely
            // in this case.
            dialogHelper.showDialog(this, 3, display);

        } else {

            // Order matters: loadDayLog supplies the totals, each list call must precede its pie,
            // and updateScopeAndGoalView must precede setupBarChartAxes, which needs the goal and
            // axis maximum.
            showDate();
            loadDayLog();
            showMealList();
            // Despite its name, this draws the meal pie from the percentages showMealList just
            // computed.
            updateScopeAndGoal();
            showExerciseList();
            // Draws the exercise pie from the percentages showExerciseList just computed.
            updateMealPie();
            updateScopeAndGoalView();
            // Runs last because it reads calorieGoal, chartMaxValue and hasScope from the previous
            // step, and then the three totals for the bars.
            setupBarChartAxes();

        }

    }

    /**
     * Only the default stop handling runs. The database is closed after each query rather than on
     * stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

}
