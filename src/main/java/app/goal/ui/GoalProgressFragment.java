/*
 * Shows an athlete's weight-goal dashboard: subscription status, days to the next weigh-in, a BMI
 * gauge, a stepped road from start weight to goal weight, a weight line chart, a water-intake bar
 * chart and a streak panel. onCreateView binds the views, fonts, chart label size and click
 * handlers, and onResume rebuilds the whole screen on every return to it. loadData fills the text
 * views on the main thread and starts a worker thread that reads weight and water history,
 * reshapes it in prepareChartData and signals a main-looper Handler to draw both charts;
 * loadStreak does the same for the streak panel. Many fields are written by one method and read by
 * the next (goal, the road fields, startCalendar, goalStartCalendar, goalValue), so call order
 * inside loadData and updateRoadProgress matters. Every async callback checks the activity field,
 * which onDetach clears.
 */
package app.goal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.StackedValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;

import app.adapters.AdviceListAdapter;
import app.adapters.StreakWeekAdapter;

import app.database.AppRatingDialog;
import app.database.ChartMarkerView;
import app.database.ChartValueFormatter;
import app.database.DailyResetChecker;
import app.database.DatabaseHelper;
import app.database.DecimalValueFormatter;
import app.database.PersianDate;
import app.database.ScreenSizeHelper;
import app.database.ToastHelper;

import timber.log.Timber;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import com.github.mikephil.charting.formatter.LargeValueFormatter;

import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.Athlete_ProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.GoalActivity;
import ir.rensazo.gymShowAthlete.Activities.GoalRoadActivity;
import ir.rensazo.gymShowAthlete.Activities.GoalRoadHelpActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.ReportCalorieActivity;
import ir.rensazo.gymShowAthlete.Activities.WeightListActivity;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.AdviceItem;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.GoalWater;
import ir.rensazo.gymShowAthlete.Model.RoadItem;
import ir.rensazo.gymShowAthlete.Model.StreakResult;
import ir.rensazo.gymShowAthlete.Model.StreakWeek;
import ir.rensazo.gymShowAthlete.Model.Weight;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GoalProgressFragment extends Fragment {
    private CoordinatorLayout coordinatorLayout;
    /**
     * Daily water goal as whole containers (goal amount divided by container volume, truncated);
     * it sets the water chart's limit line, its axis maximum and where each bar's stack splits.
     */
    private int goalValue;
    private TextView nameText;
    /**
     * Set from statusChecker on each loadData; the road button opens the road screen only while
     * this is true and a non-flat goal exists.
     */
    private boolean subscriptionActive;
    /**
     * Main-looper handler recreated by each loadData; the chart worker thread messages it so both
     * charts are drawn on the UI thread.
     */
    private Handler weightUpdateHandler;
    private TextView statusText;
    private DatabaseHelper repository;
    private RelativeLayout loadingLayout;
    private TextView goalWeightSummaryText;
    private RelativeLayout progressLayout;
    private TextView waterGoalText;
    private Typeface boldFont;
    private RecyclerView streakRecycler;
    private Typeface lightFont;
    private RecyclerView adviceRecycler;
    private Typeface regularFont;
    /**
     * Goal from the repository, or null when none is set; null hides the goal layout and skips all
     * road work.
     */
    private Goal goal;
    private RecyclerView.LayoutManager streakLayoutManager;
    private Typeface ultraLightFont;
    /**
     * Start and target weights parsed from the goal by buildRoadItems; updateNextRoad and
     * updateRoadProgress compare them to tell a losing road from a gaining one.
     */
    private float initWeight;
    private RecyclerView.LayoutManager adviceLayoutManager;
    private float scopeWeight;
    private StreakWeekAdapter streakAdapter;
    private AppBarLayout appBar;
    /**
     * Absolute start-to-target distance, used only to size the road step.
     */
    private float weightDelta;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Road step in kilograms chosen by buildRoadItems: a multiple of minRoadStep that keeps the
     * step count within maxRoadSteps, raised to the goal's own step weight when that is larger.
     */
    private float changeWeight;
    private LinearLayout headerLayout;
    /**
     * Goal's step weight; besides acting as a lower bound for the road step, it is the weekly pace
     * used to turn achieved change into planned days.
     */
    private float stepWeightValue;
    private TextView streakTitleText;
    private LinearLayout goalLayout;
    /**
     * Latest weight since the goal began, set by updateRoadProgress after the road is built, so
     * updateNextRoad inside buildRoadItems sees the value left by the previous call.
     */
    private float expectedWeight;
    private TextView streakCurrentText;
    private LinearLayout summaryLayout;
    /**
     * Scratch position while buildRoadItems walks the road; afterwards reused to hold the gap
     * between the last step and the target.
     */
    private float roadCursor;
    private TextView streakCurrentLabel;
    private Button resetGoalButton;
    /**
     * First intermediate road value not yet reached, or 0 when every intermediate step is passed
     * or the road is flat.
     */
    private float nextRoadValue;
    private TextView streakLongestText;
    private Button goalButton;
    /**
     * Total road items and how many of them expectedWeight has reached; equal counts mean the goal
     * is complete.
     */
    private int roadCount;
    private TextView streakLongestLabel;
    private Button weightListButton;
    private int passedRoadCount;
    private TextView streakInfoText;
    private Button roadButton;
    /**
     * Step count estimate weightDelta / changeWeight, which buildRoadItems keeps at or below
     * maxRoadSteps.
     */
    private int selectedIndex;
    private TextView noBarText;
    private Button accountButton;
    private TextView noLineText;
    private Button calorieButton;
    private TextView remainingText;
    private CardView weightCard;
    /**
     * Streak data read on a worker thread in loadStreak; it is null until that read finishes, so
     * code that uses it runs from streakHandler or from the click it installs.
     */
    private StreakResult streakResult;
    private TextView periodText;
    private Handler streakHandler;
    private TextView remainingDaysText;
    private ProgressBar loadingProgress;
    private TextView calorieText;
    private LinearLayout streakContainer;
    private TextView weightTitleText;
    private LinearLayout streakClickArea;
    private TextView waterTitleText;
    /**
     * Water goal settings from the repository; its volume divides both the daily goal and each
     * day's intake into container counts.
     */
    private GoalWater waterGoal;
    private ImageView streakIcon;
    private TextView bmiHeaderText;
    private ImageView emptyWaterIcon;
    private TextView bmiText;
    private ImageView emptyLineIcon;
    private TextView bmiTitleText;
    private AdviceListAdapter adviceAdapter;
    private TextView weightRangeText;
    private TextView bmiCategoryText;
    private CardView roadCard;
    private TextView calorieTitleText;
    private TextView waterChartTitleText;
    /**
     * Default display, used to size the advice dialog to 90% of the screen.
     */
    private Display display;
    private TextView roadTitleText;
    private TextView currentWeightText;
    private TextView currentWeightLabel;
    private TextView goalWeightText;
    /**
     * BMI is kilograms divided by height in metres squared, from currentWeight (last stored
     * weight) and heightCm (preferences).
     */
    private float bmiValue;
    private TextView noGoalText;
    private float currentWeight;
    private TextView goalWeightLabel;
    private float heightCm;
    private TextView goalMessageText;
    /**
     * Weights at BMI 18.5 and 25 for the stored height, shown as the ideal range.
     */
    private float idealMinWeight;
    private float idealMaxWeight;
    private CardView calorieCard;
    /**
     * Rotation in degrees applied to the BMI needle, within -90 to 90.
     */
    private float bmiNeedleAngle;
    private View rootView;
    private CardView waterCard;
    private LineChart weightChart;
    private View backgroundView;
    private BarChart barChart;
    /**
     * Host activity captured in onAttach and cleared in onDetach; worker-thread callbacks and
     * network responses test it for null before touching views.
     */
    private Activity activity;
    private TextView titleText;
    private TextView subtitleText;
    /**
     * Only one dialog is tracked; opening the reset or advice dialog replaces this reference, and
     * its buttons dismiss whatever it holds.
     */
    private AlertDialog dialog;
    private TextView goalDetailText;
    private AlertDialog.Builder dialogBuilder;
    private ImageView bmiIndicator;
    private Button cancelButton;
    /**
     * Goal weights parsed by loadGoalWeights and reset to 0 at the start of each loadData;
     * goalScopeWeight places the weight chart's limit line, so the line sits at 0 when no goal
     * exists.
     */
    private float goalInitWeight;
    private ImageView avatarImage;
    private Button confirmButton;
    private float goalScopeWeight;
    private FloatingActionButton scrollFab;
    private TextView dialogTitleText;
    private float goalStepWeight;
    private NestedScrollView scrollView;
    private float goalChangeWeight;
    /**
     * True after the FAB scrolled to the bottom and hid itself; the scroll listener shows it again
     * on the first upward scroll.
     */
    private boolean fabHidden = false;
    /**
     * Date of the last weigh-in, parsed as yyyy-MM-dd.
     */
    private String lastWeightDate = "";
    /**
     * Set to the last weigh-in date by updateRemainingDays; updateRoadProgress later reads it as
     * the end of the elapsed period, so updateRemainingDays must run first.
     */
    private Calendar startCalendar = Calendar.getInstance();
    /**
     * Captured once when the fragment object is built, so this 'today' does not advance while the
     * instance lives.
     */
    private Calendar todayCalendar = Calendar.getInstance();
    /**
     * Supplies subscription state and remaining days to loadData.
     */
    private DailyResetChecker statusChecker = new DailyResetChecker();
    private long daysLeft = 0L;
    private float latestWeight = 0.0F;
    /**
     * Lowest recent weight; prepareChartData starts it at 1000 so any real weight lowers it, and
     * setupWeightChart puts the axis floor 20 kg below it.
     */
    private float minWeight = 0.0F;
    /**
     * Largest day's intake in whole containers; 0 means no water data, which dims the bar chart
     * and shows its empty hint.
     */
    private float maxBarValue = 0.0F;
    private int loadCount = 0;
    /**
     * Road items in travel order, from the first step after the start weight to the target;
     * rebuilt by buildRoadItems and read by updateNextRoad and updateRoadProgress.
     */
    private List roadItemsList = new ArrayList<>();
    private int roadIndex = -1;
    /**
     * Road item type codes: the target item gets roadTypeDone, the steps before it roadTypeNormal.
     */
    private int roadTypeDone = 3;
    private int roadTypeNormal = 1;
    /**
     * Upper bound on road steps, and the kilogram granularity by which the step grows until that
     * bound holds.
     */
    private int maxRoadSteps = 21;
    private float minRoadStep = 0.5F;
    private int spareCount = 0;
    private Calendar spareCalendar = Calendar.getInstance();
    /**
     * Goal start date parsed by getStartDateText; updateRoadProgress reads its millis right after,
     * so the two must run in that order.
     */
    private Calendar goalStartCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    private AppRatingDialog appRatingDialog = new AppRatingDialog();
    private DecimalValueFormatter weightFormatter = new DecimalValueFormatter();
    private String avatarFileName = "";
    /**
     * Avatar URL built in updateProfileHeader from the configured base, auth token, athlete
     * identifier and file name.
     */
    private String avatarUrl = "";
    /**
     * Read once when the fragment object is constructed.
     */
    private String authToken = AppPrefs.peekInstance().getTokenId();
    /**
     * Axis label lists rebuilt by each chart setup; the bar chart's list starts with a "0"
     * placeholder so index i labels bar i.
     */
    private ArrayList xLabels = new ArrayList<>();
    private ArrayList yLabels = new ArrayList<>();
    /**
     * Recent weights for the line chart, replaced on the worker thread; prepareChartData rewrites
     * each date to month/day in place.
     */
    private List weightEntries = new ArrayList<>();
    /**
     * Daily water amounts carried as Weight records; prepareChartData replaces each amount with
     * its container count and each date with month/day.
     */
    private List barWeights = new ArrayList<>();
    /**
     * Shared date converter, used by prepareChartData on the worker thread.
     */
    private PersianDate dateFormatHelper = new PersianDate();
    /**
     * Seven placeholder days from buildStreakWeeks until loadStreak swaps in the real weeks.
     */
    private List streakWeeks = new ArrayList<>();
    private List adviceItems = new ArrayList<>();
    private float screenWidthDp = 0.0F;
    /**
     * Chart text size picked from screen width in onCreateView; also reused as each chart's extra
     * bottom offset.
     */
    private float labelTextSize = 0.0F;

    /**
     * Two colours for the stacked water bars, in the same order as each entry's {below goal, above
     * goal} values, so index 0 paints the part up to the goal.
     */
    private int[] chartColors(){

        int[] colors = new int[]{
                activity.getResources().getColor(R.color.barLower),
                activity.getResources().getColor(R.color.barUpper)
        };
        return colors;
    }

    /**
     * Turns weightEntries into a line series with x as list index and y as kilograms; keeps an
     * existing data set's styling, otherwise builds and styles a new one.
     */
    private void updateWeightLineChart() {
        ArrayList lineEntries = new ArrayList();

        // X is the position in the list, not a date; setupWeightChart maps positions back to date
        // labels with an index formatter.
        for (int i = 0; i < weightEntries.size(); i++) {
            float weight = ((Weight) weightEntries.get(i)).getWeight();
            lineEntries.add(new Entry(i, weight));
        }

        // Reuse path: swap values and notify the set, the data and the chart so bounds are
        // recalculated. After clearCharts has cleared the chart, data is null and the build path
        // below runs instead.
        if (weightChart.getData() != null && weightChart.getData().getDataSetCount() > 0) {
            LineDataSet dataSet = (LineDataSet) weightChart.getData().getDataSetByIndex(0);
            dataSet.setValues(lineEntries);
            dataSet.notifyDataSetChanged();
            weightChart.getData().notifyDataChanged();
            weightChart.notifyDataSetChanged();
            return;
        }

        LineDataSet dataSet = new LineDataSet(lineEntries, "");
        dataSet.setDrawIcons(false);
        // Dash length 10 and gap 2 for the line itself; the legend form and highlight line use
        // their own 10/5 patterns.
        dataSet.enableDashedLine(10f, 2f, 0f);
        dataSet.setColor(activity.getResources().getColor(R.color.textPrimary));
        dataSet.setCircleColor(activity.getResources().getColor(R.color.textPrimary));
        dataSet.setLineWidth(0.5f);
        dataSet.setCircleRadius(2f);
        dataSet.setDrawCircleHole(false);
        dataSet.setFormLineWidth(1f);
        dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        dataSet.setFormSize(15f);
        dataSet.setValueTextSize(9f);


        dataSet.enableDashedHighlightLine(10f, 5f, 0f);
        dataSet.setDrawFilled(true);

        // fill down to the bottom of the left axis
        dataSet.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSetForEntry, LineDataProvider provider) {
                // Reads the axis minimum at draw time, so the fill follows the floor
                // setupWeightChart sets (minWeight - 20) rather than zero.
                return weightChart.getAxisLeft().getAxisMinimum();
            }
        });


        // Gradient drawable used in place of a flat fill colour.
        dataSet.setFillDrawable(ContextCompat.getDrawable(activity, R.drawable.chart_fill));

        ArrayList dataSets = new ArrayList();
        dataSets.add(dataSet);

        LineData data = new LineData(dataSets);

        // Installing new data replaces anything left on the chart.
        weightChart.setData(data);
    }

    /**
     * Resets zoom, viewport, highlight tracking, axis formatters and data on both charts so the
     * next setup starts from empty; loadData calls it before the worker thread refills the charts.
     */
    public void clearCharts() {

        weightChart.fitScreen();
        weightChart.resetTracking();
        weightChart.resetViewPortOffsets();
        weightChart.resetZoom();
        // Values are cleared before clear() so the old data object holds no entries if anything
        // still references it.
        if (weightChart.getData() != null) {
                ((LineData) weightChart.getData()).clearValues();
        }
        // Dropping the formatters removes the date labels tied to the previous entry list, whose
        // length may differ next time.
        weightChart.getXAxis().setValueFormatter(null);
        weightChart.getAxisLeft().setValueFormatter(null);
        weightChart.clear();
        weightChart.notifyDataSetChanged();
        weightChart.invalidate();




        barChart.fitScreen();
        barChart.resetTracking();
        barChart.resetViewPortOffsets();
        barChart.resetZoom();
        if (barChart.getData() != null) {
                ((BarData) barChart.getData()).clearValues();
        }
        barChart.getXAxis().setValueFormatter(null);
        barChart.getAxisLeft().setValueFormatter(null);
        barChart.clear();
        barChart.notifyDataSetChanged();
        barChart.invalidate();
    }

    /**
     * Builds the road of intermediate weights from start to target. Example, losing 80 to 70 with
     * step weight 0.5: delta 10, 10/0.5 = 20 steps (within 21), so the road is 79.5, 79, ... 70
     * with 70 marked done. For 100 to 80 the step grows to 1.0 (20/0.5 = 40 > 21, 20/1 = 20),
     * giving 99 ... 80.
     */
    public void buildRoadItems() {
        roadItemsList = new ArrayList();
        initWeight = parseFloatSafe(goal.getInitWeight());
        scopeWeight = parseFloatSafe(goal.getScopeWeight());
        stepWeightValue = parseFloatSafe(goal.getStepWeight());
        // Starts at the smallest step and widens it in minRoadStep increments in the loop below.
        changeWeight = minRoadStep;
        selectedIndex = 0;
        roadCursor = 0.0f;
        int normal = roadTypeNormal;
        weightDelta = Math.abs(initWeight - scopeWeight);
        // Integer cast floors the count: delta 10.3 at step 0.5 gives 20.
        selectedIndex = (int) (weightDelta / changeWeight);

        // adjust road step if needed
        while (selectedIndex > maxRoadSteps) {
            // Each pass adds 0.5 kg to the step; for delta 30, steps 0.5 and 1.0 give 60 and 30,
            // step 1.5 gives 20, which ends the loop.
            changeWeight += minRoadStep;
            selectedIndex = (int) (weightDelta / changeWeight);
        }

        // use the goal's step weight when it is larger
        if (stepWeightValue > changeWeight) {
            // A goal step weight above the computed step replaces it, so the road may have fewer
            // than 21 items but never steps smaller than the goal's pace.
            changeWeight = stepWeightValue;
        }

        // decreasing road
        if (scopeWeight < initWeight) {
            // When one step covers the whole distance, the road is a single done item at the
            // target.
            if (changeWeight >= initWeight - scopeWeight) {
                // 1 step only
                RoadItem road = new RoadItem(1, roadTypeDone, scopeWeight, true);
                // Single-step road: only the target item is stored and nextRoadValue is left as
                // set before.
                roadItemsList.add(road);
            } else {
                // snap to increment
                float rem = initWeight % changeWeight;
                // Snaps the first step to a multiple of the step below the start: at 80.3 with
                // step 1, rem 0.3 is at most half, so the first step is 80.3 - 0.3 - 1 = 79; at
                // 80.7, rem 0.7 exceeds half and the first step is 80.
                roadCursor = rem;
                // A first step closer than half a step to the start would be almost reached
                // already, so it is skipped in favour of the next multiple down.
                if (rem > changeWeight / 2.0f) {
                    roadCursor = initWeight - rem;
                } else {
                    roadCursor = initWeight - rem - changeWeight;
                }

                // create normal steps
                while (scopeWeight <= roadCursor) {
                    // Steps are added while still at or above the target; the loop exits with the
                    // cursor one step below the last item added.
                    RoadItem road = new RoadItem(1, normal, roadCursor, false);
                    roadItemsList.add(road);
                    roadCursor -= changeWeight;
                }

                // Moves the cursor back onto the last item added.
                roadCursor += changeWeight;
                // Exact float equality: only when the last step lands on the target is it simply
                // marked done.
                if (roadCursor == scopeWeight) {
                    ((RoadItem) roadItemsList.get(roadItemsList.size() - 1)).setRoadType(roadTypeDone);
                } else {
                    // Cursor now holds the gap between the last step and the target.
                    roadCursor -= scopeWeight;
                    // Gap over half a step adds the target as a separate final item; otherwise the
                    // last step is moved onto the target. Example 80 to 70.3, step 1: last step
                    // 71, gap 0.7, so 70.3 is appended; to 70.7, gap 0.3, so 71 becomes 70.7.
                    if (roadCursor > changeWeight / 2.0f) {
                        RoadItem road = new RoadItem(1, roadTypeDone, scopeWeight, false);
                        roadItemsList.add(road);
                    } else {
                        // adjust last normal item
                        ((RoadItem) roadItemsList.get(roadItemsList.size() - 1)).setRoadType(roadTypeDone);
                        ((RoadItem) roadItemsList.get(roadItemsList.size() - 1)).setRoadVal(scopeWeight);
                    }
                }

                // find the next road value without the final item
                RoadItem road = (RoadItem) roadItemsList.get(roadItemsList.size() - 1);
                // The final target item is removed while updateNextRoad runs so nextRoadValue is
                // only ever an intermediate step, then put back at the end.
                roadItemsList.remove(road);
                updateNextRoad();
                roadItemsList.add(road);
            }
        } else if (scopeWeight > initWeight) {
            // increasing road
            if (changeWeight >= scopeWeight - initWeight) {
                // When one step already spans the whole gain, the road is left empty and
                // updateRoadProgress sees zero items.
                return;
            }

            // Distance from the start up to the next multiple of the step: at 60.8 with step 1
            // this is 0.2, and at exactly 60 it is a full step, 1.
            float rem = initWeight % changeWeight;
            // Same snapping as the losing road, mirrored upwards: 0.2 at most half a step means
            // the first step is 60.8 + 0.2 + 1 = 62, while a distance over half makes the next
            // multiple itself the first step.
            rem = changeWeight - rem;
            roadCursor = rem;

            // When the start is an exact multiple, rem equals the whole step, so the first step is
            // start plus one step.
            if (rem > changeWeight / 2.0f) {
                roadCursor = initWeight + rem;
            } else {
                roadCursor = initWeight + rem + changeWeight;
            }

            // create normal steps
            while (scopeWeight >= roadCursor) {
                // Adds steps while at or below the target; the cursor ends one step past the last
                // item added.
                RoadItem road = new RoadItem(1, normal, roadCursor, false);
                roadItemsList.add(road);
                roadCursor += changeWeight;
            }

            // Back onto the last step added, then the same exact-hit or half-step rule as the
            // losing road decides how the target is placed.
            roadCursor -= changeWeight;
            if (roadCursor == scopeWeight) {
                ((RoadItem) roadItemsList.get(roadItemsList.size() - 1)).setRoadType(roadTypeDone);
            } else {
                // Gap from the last step up to the target: over half a step appends the target as
                // its own done item, otherwise the last step is raised to the target.
                roadCursor = scopeWeight - roadCursor;
                if (roadCursor > changeWeight / 2.0f) {
                    RoadItem road = new RoadItem(1, roadTypeDone, scopeWeight, false);
                    roadItemsList.add(road);
                } else {
                    // adjust last normal item
                    ((RoadItem) roadItemsList.get(roadItemsList.size() - 1)).setRoadType(roadTypeDone);
                    ((RoadItem) roadItemsList.get(roadItemsList.size() - 1)).setRoadVal(scopeWeight);
                }
            }

            // find the next road value without the final item
            RoadItem road = (RoadItem) roadItemsList.get(roadItemsList.size() - 1);
            // The target item is held out while updateNextRoad runs, then re-added, as in the
            // losing branch.
            roadItemsList.remove(road);
            updateNextRoad();
            roadItemsList.add(road);
        } else {
            // same values
            RoadItem road = new RoadItem(1, roadTypeDone, scopeWeight, false);
            // Flat goal: one done item at the target. updateRoadProgress returns before building
            // the road in this case.
            roadItemsList.add(road);
        }
    }

    /**
     * Builds a horizontal, non-reversed strip (orientation 0) over the current streakWeeks list;
     * called from onResume with placeholder days and again from streakHandler with real ones.
     */
    public void setupStreakRecycler() {

        // A fresh layout manager and adapter on each call bind the recycler to the list object
        // currently in streakWeeks, since that field is replaced rather than mutated.
        streakLayoutManager = new LinearLayoutManager(activity, 0, false);
        streakRecycler.setLayoutManager(streakLayoutManager);
        streakAdapter = new StreakWeekAdapter(streakWeeks, activity);
        streakRecycler.setAdapter(streakAdapter);

    }

    /**
     * Converts a yyyy-MM-dd date to the PersianDate form "day monthName year".
     */
    public String formatDateText(String input) {

        String output = "";

        Calendar calendar = Calendar.getInstance();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // On a parse failure the calendar keeps its Calendar.getInstance() value, so the
            // current date is shown instead.
            Date date = formatter.parse(input);
            calendar.setTime(date);
        } catch (ParseException e) {
        }

        // Calendar.MONTH is zero-based and is passed to setGregorianDate unchanged.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        PersianDate persianDate = new PersianDate();
        persianDate.setGregorianDate(year, month, day);

        // The leading empty string turns the day number into text before the concatenation.
        output = "" + persianDate.getDay();
        output = output + " " + persianDate.getMonthName();
        output = output + " " + persianDate.getYear();
        return output;
    }


    /**
     * Finds the first road value beyond expectedWeight in the direction of travel. Example losing
     * road 79.5, 79, 78.5 with expectedWeight 79.2: 79.5 is skipped as not below it, so
     * nextRoadValue is 79.
     */
    public void updateNextRoad() {
        // Stays 0 when no remaining item lies beyond expectedWeight or the road is flat.
        nextRoadValue = 0.0f;

        if (scopeWeight < initWeight) {
            // going down
            for (int i = 0; i < roadItemsList.size(); i++) {
                RoadItem item = (RoadItem) roadItemsList.get(i);
                // Losing road: items at or above the current weight are already reached and
                // skipped.
                if (item.getRoadVal() >= expectedWeight) {
                    continue;
                }

                nextRoadValue = item.getRoadVal();
                break;
            }

        } else if (scopeWeight > initWeight) {
            // going up
            for (int i = 0; i < roadItemsList.size(); i++) {
                RoadItem item = (RoadItem) roadItemsList.get(i);

                // Gaining road: items at or below the current weight are already reached and
                // skipped.
                if (item.getRoadVal() <= expectedWeight) {
                    continue;
                }

                nextRoadValue = item.getRoadVal();
                break;
            }
        }
    }

    /**
     * Requests the athlete's name and profile image name and stores both in preferences; onResume
     * calls it through fetchProfileIfNeeded only when no name is stored and a network is
     * connected.
     */
    public void fetchProfile() {

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Logs the raw body wrapped in brackets, so empty or whitespace-padded responses
                // are visible.
                Timber.tag("tagconvertstr11").d("[" + response + "]");
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a state of "1" is treated as success; any other value leaves the stored
                    // profile unchanged.
                    if (object.getString("state").equals("1")) {
                        String name = object.getString("name");
                        String profileImage = object.getString("profileImage");
                        AppPrefs.peekInstance().setUserName(name);
                        AppPrefs.peekInstance().setUserProfile(profileImage);
                        // The response can arrive after the fragment has detached, when the header
                        // views are no longer usable.
                        if (activity != null) {
                            updateProfileHeader();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            // A failed request changes nothing; the header keeps the default name and placeholder
            // avatar.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        // Method 1 is Volley's POST, so getParams supplies the form body.
        Request request = new StringRequest(1, AppConfig.athletesUrl, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "get_prof_base_data");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                return params;
            }
        };
        // 10 second timeout, one retry, backoff multiplier 1, so the retry waits the same time.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Returns the goal start as zero-padded yyyy-MM-dd and, as a side effect, stores it in
     * goalStartCalendar for updateRoadProgress.
     */
    public String getStartDateText() {
        // The start date is accepted either as epoch milliseconds or as a yyyy-MM-dd string; a
        // dashed string fails Long.parseLong and yields 0, which selects the date-parse branch.
        long startMillis = parseLongSafe(goal.getStartDate());
        if (startMillis > 0L) {
            goalStartCalendar.setTimeInMillis(startMillis);
        } else {
            // If this parse also fails, goalStartCalendar keeps its previous value, initially the
            // fragment's construction time.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = format.parse(goal.getStartDate());
                goalStartCalendar.setTime(date);
            } catch (ParseException e) {
            }
        }
        // Locale.US keeps Latin digits in the padded month and day whatever the device locale;
        // MONTH is zero-based, hence the +1.
        int year = goalStartCalendar.get(Calendar.YEAR);
        Locale locale = Locale.US;
        return year + "-" + String.format(locale, "%02d", Integer.valueOf(goalStartCalendar.get(Calendar.MONTH) + 1)) + "-"
                + String.format(locale, "%02d", Integer.valueOf(goalStartCalendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Fills the goal* fields from the goal; requires goal to be non-null, so loadData calls it
     * only in the goal branch.
     */
    public void loadGoalWeights() {
        latestWeight = repository.loadLastWeight();
        goalInitWeight = parseFloatSafe(goal.getInitWeight());
        goalScopeWeight = parseFloatSafe(goal.getScopeWeight());
        goalStepWeight = parseFloatSafe(goal.getStepWeight());
        goalChangeWeight = parseFloatSafe(goal.getChangeWeight());
    }

    /**
     * Binds the advice list to the recycler found in the advice dialog; rebuilding the items here
     * makes the streak text reflect the latest streakResult.
     */
    public void setupAdviceRecycler() {
        adviceLayoutManager = new WrapContentLinearLayoutManager(activity);
        adviceRecycler.setLayoutManager(adviceLayoutManager);
        buildAdviceItems();
        adviceAdapter = new AdviceListAdapter(adviceItems, activity);
        adviceRecycler.setAdapter(adviceAdapter);
    }

    /**
     * Runs on every return to the screen, so edits made in the goal, weight or profile screens
     * show up here.
     */
    @Override
    public void onResume() {
        fetchProfileIfNeeded();
        // Synchronous UI plus the asynchronous chart load; the charts appear later, when
        // weightUpdateHandler gets its message.
        loadData();
        // Placeholder weekdays are shown first so the strip has content while the streak loads.
        buildStreakWeeks();
        setupStreakRecycler();
        loadStreak();
        super.onResume();
    }

    /**
     * Builds four advice entries; the third gains the longest-streak range only when that streak
     * is longer than one day.
     */
    public void buildAdviceItems() {
        adviceItems = new ArrayList<>();
        AdviceItem item = new AdviceItem(activity.getString(R.string.adviceTitle1), activity.getString(R.string.adviceText1));
        adviceItems.add(item);
        AdviceItem item1 = new AdviceItem(activity.getString(R.string.adviceTitle2), activity.getString(R.string.adviceText2));
        adviceItems.add(item1);
        String streakText = activity.getString(R.string.adviceText3);
        // The first label after the streak text is followed by the longest streak's end date and
        // the second by its start date.
        String text = streakResult.getLongestStreak().getCount() > 1
                ? streakText + "\n" + activity.getString(R.string.longestStreakLabel) + "\n" + activity.getString(R.string.streakFromLabel) + "  "
                + formatDateText(streakResult.getLongestStreak().getEndDate()) + "  " + activity.getString(R.string.streakToLabel) + "  "
                + formatDateText(streakResult.getLongestStreak().getStartDate()) : streakText;
        AdviceItem item2 = new AdviceItem(activity.getString(R.string.adviceTitle3), text);
        adviceItems.add(item2);
        AdviceItem item3 = new AdviceItem(activity.getString(R.string.adviceTitle4), activity.getString(R.string.adviceText4));
        adviceItems.add(item3);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Nothing is saved: every value shown is reloaded from preferences and the repository in
        // onResume.
        super.onSaveInstanceState(bundle);
    }

    /**
     * Refreshes every text section from preferences and the repository, then starts the background
     * chart load. It shows the loading overlays, which only the chart handler hides, so a worker
     * thread that never posts leaves them visible.
     */
    public void loadData() {
        // The needle image follows the light or dark theme setting.
        if (!AppPrefs.peekInstance().getLightMode()) {
            bmiIndicator.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bmi_needle_dark));
        } else {
            bmiIndicator.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bmi_needle_light));
        }
        loadingLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        // A daysLeft of exactly 0 is shown as having no subscription, whatever isSyncPending returned.
        subscriptionActive = statusChecker.isSyncPending();
        // Subscription state is read here once per resume and reused by the road button handler.
        daysLeft = statusChecker.daysUntilSync();
        if (daysLeft == 0L) {
            statusText.setText(activity.getString(R.string.noSubscription));
            accountButton.setText(activity.getString(R.string.buySubscription));
        } else {
            String text = activity.getString(R.string.remainingPrefix) + " " + daysLeft + " " + activity.getString(R.string.remainingSuffix);
            statusText.setText(activity.getString(R.string.subscriptionActive));
            accountButton.setText(text);
        }
        // Must run before updateRoadProgress, since it sets startCalendar to the last weigh-in
        // date.
        updateRemainingDays();
        // Only intervals of 7, 14 and 30 days have texts; any other value leaves periodText as it
        // was.
        if (AppPrefs.peekInstance().getWeightSpace() == 7) {
            periodText.setText(activity.getString(R.string.weighPeriodWeekly));
        } else if (AppPrefs.peekInstance().getWeightSpace() == 14) {
            periodText.setText(activity.getString(R.string.weighPeriodBiweekly));
        } else if (AppPrefs.peekInstance().getWeightSpace() == 30) {
            periodText.setText(activity.getString(R.string.weighPeriodMonthly));
        }
        heightCm = AppPrefs.peekInstance().getUserHeight();
        currentWeight = repository.loadLastWeight();
        // Goal weights are zeroed before loading so a removed goal leaves no stale limit line on
        // the weight chart.
        goalInitWeight = 0.0F;
        goalScopeWeight = 0.0F;
        goalStepWeight = 0.0F;
        goalChangeWeight = 0.0F;
        goalValue = 0;
        // Both values come from the repository on the main thread; waterGoal is dereferenced below
        // without a null check.
        goal = repository.loadGoal();
        waterGoal = repository.getGoalWater();
        // Goal branch: show the goal layout and texts, then compute the road; the else branch
        // shows the no-goal hints instead.
        if (goal != null) {
            resetGoalButton.setVisibility(View.VISIBLE);
            goalButton.setText(activity.getString(R.string.editGoal));
            goalLayout.setVisibility(View.VISIBLE);
            // formatWeight drops a trailing .0, so 70.0 shows as 70.
            String summary = activity.getString(R.string.goalWeightPrefix) + " " + formatWeight(parseFloatSafe(goal.getScopeWeight())) + " " + activity.getString(R.string.kilogram);
            goalWeightSummaryText.setText(summary);
            noGoalText.setVisibility(View.GONE);
            currentWeightText.setText(formatWeight(currentWeight));
            goalWeightText.setText(formatWeight(parseFloatSafe(goal.getScopeWeight())));
            goalWeightLabel.setVisibility(View.VISIBLE);
            loadGoalWeights();
            String prefix = activity.getString(R.string.goalDescPrefix) + " ";
            // Picks lose, gain or keep wording by comparing parsed start and target, while the
            // displayed target is the raw stored string.
            String description = parseFloatSafe(goal.getInitWeight()) > parseFloatSafe(goal.getScopeWeight())
                    ? prefix + activity.getString(R.string.goalLose) + " " + activity.getString(R.string.goalTo) + " " + goal.getScopeWeight() + " "
                    + activity.getString(R.string.goalUnit) + " " + activity.getString(R.string.goalDescSuffix)
                    : parseFloatSafe(goal.getInitWeight()) < parseFloatSafe(goal.getScopeWeight())
                    ? prefix + activity.getString(R.string.goalGain) + " " + activity.getString(R.string.goalTo) + " " + goal.getScopeWeight() + " "
                    + activity.getString(R.string.goalUnit) + " " + activity.getString(R.string.goalDescSuffix)
                    : prefix + activity.getString(R.string.goalKeep) + " " + goal.getScopeWeight() + " " + activity.getString(R.string.goalUnit) + " "
                    + activity.getString(R.string.goalKeepSuffix);
            goalDetailText.setText(description);
            // Needs loadGoalWeights and updateRemainingDays to have run, as they do above.
            updateRoadProgress();
        } else {
            // Without a goal the road card stays visible but carries the no-goal message and an
            // empty remaining text.
            goalMessageText.setText(activity.getString(R.string.noGoalMessage));
            goalDetailText.setText(activity.getString(R.string.noGoalDescription));
            remainingText.setText("");
            resetGoalButton.setVisibility(View.GONE);
            goalButton.setText(activity.getString(R.string.setGoal));
            goalLayout.setVisibility(View.GONE);
            currentWeightText.setText(formatWeight(currentWeight));
            goalWeightText.setText("");
            goalWeightLabel.setVisibility(View.GONE);
            noGoalText.setVisibility(View.VISIBLE);
            roadCard.setVisibility(View.VISIBLE);
        }
        // Integer division of the truncated float ratio: a 2000 goal with 250 volume gives 8
        // containers, 2100 also gives 8.
        goalValue = (int) (waterGoal.getGoal() / waterGoal.getVolume());
        // Container type 1 picks one noun, every other type the default one.
        String container = waterGoal.getContainer() == 1 ? activity.getString(R.string.waterContainerOne) : activity.getString(R.string.waterContainerDefault);
        String waterText = activity.getString(R.string.waterGoalPrefix) + " " + goalValue + " " + container;
        waterGoalText.setText(waterText);
        // Header and BMI are refreshed on every resume, so a name or height changed elsewhere
        // shows up.
        updateProfileHeader();
        updateBmi();
        // Charts are cleared first so the handler's setup rebuilds them from empty data.
        clearCharts();
        // The handler is replaced on every load; the worker thread below sends to whichever
        // handler it reads when it finishes.
        weightUpdateHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Skips drawing when the fragment has detached while the thread ran.
                if (activity != null) {
                    setupWeightChart();
                    setupWaterChart();
                    loadingLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                }
            }
        };
        // load chart data off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both lists are replaced from the worker thread; views are touched only through
                // runOnUiThread and the handler.
                weightEntries = repository.getRecentWeights();
                barWeights = repository.getWeightHistory();
                // Reformats dates, finds the axis bounds and posts the empty-state visibility to
                // the UI thread before the charts are drawn.
                prepareChartData();
                // Sends an empty message; the handler ignores its contents and simply draws both
                // charts.
                weightUpdateHandler.obtainMessage().sendToTarget();
            }
        }).start();
    }

    /**
     * Seven weekdays, all unmarked, shown until loadStreak replaces them with real data.
     */
    public void buildStreakWeeks() {
        streakWeeks = new ArrayList<>();
        StreakWeek week = new StreakWeek(activity.getString(R.string.weekDay1), false);
        streakWeeks.add(week);
        StreakWeek week1 = new StreakWeek(activity.getString(R.string.weekDay2), false);
        streakWeeks.add(week1);
        StreakWeek week2 = new StreakWeek(activity.getString(R.string.weekDay3), false);
        streakWeeks.add(week2);
        StreakWeek week3 = new StreakWeek(activity.getString(R.string.weekDay4), false);
        streakWeeks.add(week3);
        StreakWeek week4 = new StreakWeek(activity.getString(R.string.weekDay5), false);
        streakWeeks.add(week4);
        StreakWeek week5 = new StreakWeek(activity.getString(R.string.weekDay6), false);
        streakWeeks.add(week5);
        StreakWeek week6 = new StreakWeek(activity.getString(R.string.weekDay7), false);
        streakWeeks.add(week6);
    }

    /**
     * True only when attached and the active network reports connected; "connectivity" is the
     * connectivity service name.
     */
    public boolean isNetworkAvailable() {
        Activity activity = this.activity;
        if (activity != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the road, counts steps passed and compares the weight change with the planned pace to
     * choose a progress message.
     */
    public void updateRoadProgress() {
        // A flat goal has no road, so the card is hidden and no message is set.
        if (parseFloatSafe(goal.getInitWeight()) == parseFloatSafe(goal.getScopeWeight())) {
            roadCard.setVisibility(View.GONE);
            return;
        }
        int dayDiff = 0;
        roadCard.setVisibility(View.VISIBLE);
        // Also sets initWeight, scopeWeight and stepWeightValue, which the rest of this method
        // relies on.
        buildRoadItems();
        roadCount = roadItemsList.size();
        passedRoadCount = 0;
        // Called for its side effect on goalStartCalendar as well as for the date passed to the
        // repository.
        String startDate = getStartDateText();
        // Weight from the repository for the goal's start date, with the start weight passed
        // along; it becomes expectedWeight.
        float weightNow = repository.loadLastWeight(initWeight, startDate);
        expectedWeight = weightNow;
        float start = initWeight;
        float target = scopeWeight;
        boolean ahead = true;
        boolean losing;
        // count the road steps already reached
        if (start > target) {
            // At or beyond the start counts no steps; at or past the target counts the whole road.
            if (weightNow >= start) {
                passedRoadCount = 0;
            } else if (weightNow <= target) {
                passedRoadCount = roadCount;
            } else {
                // Counts leading steps at or above the current weight. Road 79.5, 79, 78.5 with
                // weight 78.7: 79.5 and 79 count, 78.5 stops the loop, giving 2.
                for (int i = 0; i < roadItemsList.size() && ((RoadItem) roadItemsList.get(i)).getRoadVal() >= expectedWeight; i++) {
                    passedRoadCount++;
                }
            }
            losing = true;
        } else if (start < target) {
            if (weightNow <= start) {
                passedRoadCount = 0;
            } else if (weightNow >= target) {
                passedRoadCount = roadCount;
            } else {
                // Gaining mirror: counts leading steps at or below the current weight.
                for (int i = 0; i < roadItemsList.size() && ((RoadItem) roadItemsList.get(i)).getRoadVal() <= expectedWeight; i++) {
                    passedRoadCount++;
                }
            }
            losing = false;
        } else {
            // Equal start and target cannot reach here, because of the early return at the top.
            losing = true;
        }
        // days the achieved change should take at one step weight per week
        int plannedDays = (int) (Math.abs(expectedWeight - initWeight) * 7.0F / stepWeightValue);
        // Example of the pace: 80 to 78 at step weight 0.5 plans |78 - 80| * 7 / 0.5 = 28 days.
        long startMillis = goalStartCalendar.getTimeInMillis();
        long timeInMillis = startCalendar.getTimeInMillis();
        // If the last weigh-in is not after the goal start, dayDiff stays 0 and the message treats
        // the athlete as on track.
        if (timeInMillis > startMillis) {
            // Whole days from goal start to last weigh-in, plus one so the start day counts. With
            // 20 elapsed days this is 21; 28 planned days then gives dayDiff 7 and ahead stays
            // true, while 14 planned gives 7 behind.
            int elapsedDays = (int) TimeUnit.MILLISECONDS.toDays(timeInMillis - startMillis) + 1;
            if (losing) {
                // Losing while not heavier than the start: the sign of planned minus elapsed
                // decides ahead or behind.
                if (!(expectedWeight > initWeight)) {
                    if (plannedDays >= elapsedDays) {
                        dayDiff = plannedDays - elapsedDays;
                    } else {
                        dayDiff = elapsedDays - plannedDays;
                        ahead = false;
                    }
                } else {
                    // Weight moved the wrong way, so the planned days are added to the elapsed
                    // days and the athlete is behind.
                    dayDiff = plannedDays + elapsedDays;
                    ahead = false;
                }
            } else if (!(expectedWeight < initWeight)) {
                // Gaining road: not lighter than the start, so the same ahead or behind comparison
                // applies.
                if (plannedDays >= elapsedDays) {
                    dayDiff = plannedDays - elapsedDays;
                } else {
                    dayDiff = elapsedDays - plannedDays;
                    ahead = false;
                }
            } else {
                // Gaining road but lighter than the start: counted as behind by planned plus
                // elapsed days.
                dayDiff = plannedDays + elapsedDays;
                ahead = false;
            }
        }
        int passed = passedRoadCount;
        String message;
        String remaining;
        // No steps passed: the message gives the total step count and all steps as remaining.
        if (passed == 0) {
            message = activity.getString(R.string.roadStartPrefix) + " " + roadCount + " " + activity.getString(R.string.roadStartSuffix);
            remaining = roadCount + " " + activity.getString(R.string.roadStepsLeft);
        } else {
            int total = roadCount;
            String empty = "";
            // Every step passed: one of two completion messages by the 10-day threshold, and no
            // remaining text.
            if (passed == total) {
                // dayDiff under 10 counts as on schedule in this and the later pace line.
                if (dayDiff < 10) {
                    message = activity.getString(R.string.roadDoneEarly);
                } else {
                    message = activity.getString(R.string.roadDone);
                }
                remaining = "";
            } else {
                // The introductory phrase is added only when within 10 days of plan; then passed
                // and remaining counts follow.
                message = (dayDiff < 10 ? activity.getString(R.string.roadPassedIntro) + " " : empty) + activity.getString(R.string.roadPassedPrefix) + " " + passedRoadCount + " "
                        + activity.getString(R.string.roadPassedMiddle) + " " + (roadCount - passedRoadCount) + " " + activity.getString(R.string.roadPassedSuffix);
                remaining = roadCount - passedRoadCount + " " + activity.getString(R.string.roadStepsLeft);
            }
        }
        // A completed road gets no pace line; otherwise on-track, ahead or behind is appended on a
        // new line.
        if (passedRoadCount != roadCount) {
            if (dayDiff < 10) {
                message = message + "\n" + activity.getString(R.string.roadOnTrack);
            } else if (ahead) {
                message = message + "\n" + activity.getString(R.string.roadAhead);
            } else {
                message = message + "\n" + activity.getString(R.string.roadBehind);
            }
        }
        goalMessageText.setText(message);
        remainingText.setText(remaining);
    }

    /**
     * Rounds to one decimal and drops a trailing zero: 72.04 gives "72", 72.46 gives "72.5".
     */
    public String formatWeight(float value) {
        // Locale.US keeps a dot separator and Latin digits, which Float.parseFloat needs; any
        // other output would parse to 0.
        float rounded = parseFloatSafe(String.format(Locale.US, "%.1f", Float.valueOf(value)));
        int whole = (int) rounded;
        // Equal to its integer part means the decimal is zero, so the integer text is returned.
        if (rounded == whole) {
            return "" + whole;
        }
        return "" + rounded;
    }

    /**
     * Asks for confirmation before deleting the goal; confirming removes it and rebuilds the
     * screen.
     */
    public void showResetGoalDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_reset_goal, null);
        (dialogBuilder = new AlertDialog.Builder(activity, R.style.dialogTheme)).setView(view);
        dialogBuilder.setCancelable(true);
        (dialog = dialogBuilder.create()).show();
        // Transparent window background so only the dialog layout's own shape shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        confirmButton = (Button) view.findViewById(R.id.confirmButton);
        cancelButton = (Button) view.findViewById(R.id.cancelButton);
        (dialogTitleText = (TextView) view.findViewById(R.id.dialogTitle)).setTypeface(boldFont);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goal removal happens before the dialog closes and before the screen reloads.
                repository.removeGoal();
                dialog.dismiss();
                ToastHelper.show(activity, activity.getString(R.string.goalResetMessage), 3);
                // Calls onResume directly to rerun the whole reload, which now takes the no-goal
                // branch.
                onResume();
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
     * Opens a dialog at 90% of screen width and height listing the advice entries.
     */
    public void showAdviceDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_advice, null);
        (dialogBuilder = new AlertDialog.Builder(activity, R.style.dialogTheme)).setView(view);
        dialogBuilder.setCancelable(true);
        (dialog = dialogBuilder.create()).show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // Size is applied after show(), once the dialog window exists.
        dialog.getWindow().setLayout((int) (width * 0.9), (int) (height * 0.9));
        cancelButton = (Button) view.findViewById(R.id.closeButton);
        dialogTitleText = (TextView) view.findViewById(R.id.dialogTitle);
        // Rebinds the adviceRecycler field to the dialog's list so setupAdviceRecycler fills the
        // one on screen.
        adviceRecycler = (RecyclerView) view.findViewById(R.id.adviceRecycler);
        dialogTitleText.setTypeface(boldFont);
        setupAdviceRecycler();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the avatar with Glide and shows it as a circle, caching the transformed image on disk.
     */
    public void loadAvatar() {
        Glide.with(activity).asBitmap()
                .load(avatarUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).into(new BitmapImageViewTarget(avatarImage) {
            @Override
            protected void setResource(Bitmap bitmap) {
                // Glide can deliver after detach; the check avoids reading resources from a null
                // activity.
                if (activity != null) {
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activity.getResources(),
                            bitmap);
                    // Circular clipping is done by the drawable, independent of the view's shape.
                    drawable.setCircular(true);
                    avatarImage.setImageDrawable(drawable);
                }
            }
        });
    }

    /**
     * Shows the stored name, or a default when it is empty, and the avatar or a placeholder.
     */
    public void updateProfileHeader() {
        String name = AppPrefs.peekInstance().getUserName();
        nameText.setText(AppPrefs.peekInstance().getUserName());
        // Only the empty string triggers the default name, so "null" text would be shown as a
        // name.
        if (name.equals("")) {
            nameText.setText(activity.getString(R.string.defaultName));
        } else {
            nameText.setText(name);
        }
        // Both tests use non-short-circuit &, so each runs; an empty value or the literal "null"
        // falls through to the placeholder.
        if (!(avatarFileName = AppPrefs.peekInstance().getUserProfile()).equals("") & !avatarFileName.equals("null")) {
            // Query-string URL appending token, athlete identifier and file name to the configured
            // base.
            avatarUrl = AppConfig.athleteImageUrl + authToken + "&athleteId=" + AppPrefs.peekInstance().getIdentifier() + "&fileName=" + avatarFileName;
            loadAvatar();
            return;
        }
        // Placeholder avatar when no profile image name is stored.
        avatarImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.avatar_placeholder));
    }

    /**
     * Returns 0 for malformed numbers; only NumberFormatException is caught, so a null argument
     * still throws NullPointerException.
     */
    public float parseFloatSafe(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0.0F;
        }
    }

    /**
     * Returns 0 for malformed or null input, since Long.parseLong reports null as a
     * NumberFormatException.
     */
    public long parseLongSafe(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Draws daily water intake as stacked bars in container units, with a dashed line at the daily
     * goal.
     */
    public void setupWaterChart() {
        barChart.getDescription().setEnabled(false);
        barChart.setMaxVisibleValueCount(6);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setHighlightFullBarEnabled(false);
        barChart.getLegend().setEnabled(false);
        YAxis axisLeft = barChart.getAxisLeft();
        // Axis limits are reset first so a maximum set on an earlier load does not linger.
        axisLeft.resetAxisMaximum();
        axisLeft.resetAxisMinimum();
        axisLeft.setValueFormatter(new LargeValueFormatter());
        // Bars start from zero so their heights are comparable.
        axisLeft.setAxisMinimum(0.0F);
        float maxValue = maxBarValue;
        int target = goalValue;
        // When every day is below the goal the axis is stretched to goal + 2 so the goal line
        // stays visible; otherwise the axis scales to the data.
        if (maxValue < target) {
            axisLeft.setAxisMaximum(target + 2);
        }
        axisLeft.setDrawGridLinesBehindData(false);
        axisLeft.setSpaceTop(10.0F);
        axisLeft.setTextSize(labelTextSize);
        axisLeft.removeAllLimitLines();
        axisLeft.setTypeface(lightFont);
        axisLeft.setTextColor(activity.getResources().getColor(R.color.textPrimary));
        int limit = goalValue;
        // No goal line when the goal is zero containers.
        if (limit > 0) {
            LimitLine limitLine = new LimitLine(limit, "");
            limitLine.setLineWidth(2.0F);
            limitLine.enableDashedLine(20.0F, 10.0F, 0.0F);
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            limitLine.setTextSize(labelTextSize);
            limitLine.setTextColor(activity.getResources().getColor(R.color.limitLine));
            limitLine.setLineColor(activity.getResources().getColor(R.color.limitLine));
            axisLeft.addLimitLine(limitLine);
        }
        barChart.getAxisRight().setEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.resetAxisMaximum();
        xAxis.resetAxisMinimum();
        xAxis.removeAllLimitLines();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1.0F);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(labelTextSize);
        xAxis.setAxisMinimum(0.0F);
        xAxis.setTypeface(lightFont);
        xAxis.setTextColor(activity.getResources().getColor(R.color.textPrimary));
        // Index 0 gets a "0" placeholder because bar entries start at x = 1 below.
        xLabels = new ArrayList<>();
        yLabels = new ArrayList<>();
        // Bar i takes the label at list index i, which holds barWeights[i - 1]'s month/day date.
        xLabels.add("0");
        for (int i = 0; i < barWeights.size(); i++) {
            xLabels.add(((Weight) barWeights.get(i)).getDate());
            yLabels.add("" + ((Weight) barWeights.get(i)).getWeight());
        }
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabels));
        ArrayList barEntries = new ArrayList<>();
        // stack each bar: the part up to the goal and the part above it
        for (int i = 1; i <= barWeights.size(); i++) {
            // Weight here already holds a container count, converted in prepareChartData.
            Weight record = (Weight) barWeights.get(i - 1);
            float above;
            float below;
            // Without a goal every bar is a single segment with an empty upper part.
            if (goalValue > 0) {
                // Example with a goal of 8: 10 containers stack as {8, 2}, 5 containers as {5, 0}.
                if (record.getWeight() > goalValue) {
                    float value = record.getWeight();
                    int goalCount = goalValue;
                    above = value - goalCount;
                    below = goalCount;
                } else {
                    below = record.getWeight();
                    above = 0.0F;
                }
            } else {
                below = record.getWeight();
                above = 0.0F;
            }
            // Each bar is two stacked values at x = i, starting from 1.
            barEntries.add(new BarEntry(i, new float[]{below, above}));
        }
        // Reuse keeps the existing styling; after clearCharts the data is null and the new-data
        // branch runs.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            ((BarDataSet) barChart.getData().getDataSetByIndex(0)).setValues(barEntries);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet dataSet = new BarDataSet(barEntries, "");
            dataSet.setDrawIcons(false);
            dataSet.setColors(chartColors());
            dataSet.setDrawValues(true);
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            BarData data = new BarData(dataSets);
            if (goalValue > 0) {
                // With whole-stack drawing off, each bar gets one label with its total, with no
                // suffix and zero decimals.
                data.setValueFormatter(new StackedValueFormatter(false, "", 0));
            } else {
                // Without a goal, a plain formatter whose axis-label override only defers to the
                // base class.
                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getAxisLabel(float value, AxisBase axis) {
                        return super.getAxisLabel(value, axis);
                    }
                });
            }
            data.setValueTextSize(labelTextSize);
            data.setValueTextColor(activity.getResources().getColor(R.color.textPrimary));
            data.setValueTypeface(regularFont);
            // Bar width 0.6 of the unit x spacing leaves a gap between bars.
            data.setBarWidth(0.6F);
            barChart.setData(data);
        }
        // Scaling is off; the user scrolls sideways through the bars instead.
        barChart.setScaleEnabled(false);
        // At most six bars are visible at once.
        barChart.setVisibleXRangeMaximum(6.0F);
        int size = barWeights.size();
        xAxis.setAxisMinimum(0.0F);
        float count = size;
        // One unit of room past the last bar, so x runs from 0 to count + 1.
        xAxis.setAxisMaximum(1.0F + count);
        // More than six bars scrolls to the latest ones; with 10 bars the view moves to x = 10.
        if (size > 6) {
            barChart.moveViewToX(count);
        } else {
            barChart.moveViewToX(0.0F);
        }
        // Bars grow upward over one second on each load.
        barChart.animateY(1000);
        barChart.setExtraBottomOffset(labelTextSize);
        barChart.invalidate();
    }

    /**
     * Configures and fills the weight line chart; expects prepareChartData to have set minWeight
     * and relabelled weightEntries.
     */
    public void setupWeightChart() {
        BarLineChartBase chart = this.weightChart;
        chart.setPinchZoom(false);
        weightChart.setAutoScaleMinMaxEnabled(false);
        weightChart.setDoubleTapToZoomEnabled(false);
        weightChart.setDrawGridBackground(false);
        weightChart.getLegend().setEnabled(false);
        weightChart.getDescription().setEnabled(false);
        // Vertical scaling is off; with pinch zoom off as well, zoom acts on the x axis only.
        weightChart.setScaleYEnabled(false);
        XAxis xAxis = weightChart.getXAxis();
        xAxis.resetAxisMaximum();
        xAxis.resetAxisMinimum();
        xAxis.removeAllLimitLines();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1.0F);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(labelTextSize);
        xAxis.setAxisMinimum(0.0F);
        xAxis.setTypeface(lightFont);
        xAxis.enableGridDashedLine(10.0F, 10.0F, 0.0F);
        xAxis.setTextColor(activity.getResources().getColor(R.color.textPrimary));
        YAxis axisLeft = weightChart.getAxisLeft();
        axisLeft.resetAxisMaximum();
        axisLeft.resetAxisMinimum();
        axisLeft.setValueFormatter(new LargeValueFormatter());
        axisLeft.setAxisMinimum(0.0F);
        axisLeft.setDrawGridLinesBehindData(false);
        axisLeft.setSpaceTop(10.0F);
        axisLeft.setTextSize(labelTextSize);
        axisLeft.removeAllLimitLines();
        axisLeft.setTypeface(lightFont);
        weightChart.getAxisRight().setEnabled(false);
        axisLeft.enableGridDashedLine(10.0F, 10.0F, 0.0F);
        axisLeft.setTextColor(activity.getResources().getColor(R.color.textPrimary));
        // The floor sits 20 kg under the lowest weight, e.g. 72 gives 52; with no entries
        // minWeight stays 1000 and the floor is 980.
        axisLeft.setAxisMinimum(minWeight - 20.0F);
        // Goal weight reference line, at 0 when no goal exists since loadData zeroed
        // goalScopeWeight.
        LimitLine limitLine = new LimitLine(goalScopeWeight, "");
        limitLine.setLineWidth(2.0F);
        limitLine.enableDashedLine(20.0F, 10.0F, 0.0F);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        limitLine.setTextSize(labelTextSize);
        limitLine.setTextColor(activity.getResources().getColor(R.color.limitLine));
        limitLine.setLineColor(activity.getResources().getColor(R.color.limitLine));
        axisLeft.setDrawLimitLinesBehindData(false);
        xAxis.setDrawLimitLinesBehindData(false);
        axisLeft.addLimitLine(limitLine);
        // Must run before the mode loop and the getLineData calls, which need data on the chart.
        updateWeightLineChart();
        // toggle between cubic and linear drawing
        for (ILineDataSet set : weightChart.getData().getDataSets()) {
            LineDataSet lineSet = (LineDataSet) set;
            LineDataSet.Mode mode = lineSet.getMode();
            LineDataSet.Mode newMode = LineDataSet.Mode.CUBIC_BEZIER;
            // Flips each set between cubic and linear on every call; a set just created by
            // updateWeightLineChart starts linear, so a fresh load draws cubic.
            if (mode == newMode) {
                newMode = LineDataSet.Mode.LINEAR;
            }
            lineSet.setMode(newMode);
        }
        weightChart.setTouchEnabled(true);
        // Marker view showing the selected value, tied to this chart.
        ChartMarkerView marker = new ChartMarkerView(activity, R.layout.chart_marker);
        marker.setChartView(weightChart);
        weightChart.setMarker(marker);
        weightChart.getLineData().setValueTypeface(regularFont);
        weightChart.getLineData().setValueFormatter(new ChartValueFormatter());
        weightChart.getLineData().setValueTextSize(labelTextSize);
        weightChart.getLineData().setValueTextColor(activity.getResources().getColor(R.color.textPrimary));
        weightChart.animateX(1000);
        weightChart.setVisibleXRangeMaximum(20.0F);
        weightChart.setMaxVisibleValueCount(15);
        weightChart.moveViewToX(weightEntries.size());
        weightChart.setExtraBottomOffset(labelTextSize);
        // Re-evaluates the marker on each selection by the current zoom.
        weightChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                // At 15 or fewer visible x units the marker is removed; wider views get it back.
                if (weightChart.getVisibleXRange() <= 15.0F) {
                    weightChart.setMarker(null);
                    return;
                }
                weightChart.setMarker(marker);
            }

            @Override
            public void onNothingSelected() {}
        });
        // Index-based labels map entry x positions to the month/day dates written by
        // prepareChartData.
        xLabels = new ArrayList<>();
        for (int i = 0; i < weightEntries.size(); i++) {
            xLabels.add(((Weight) weightEntries.get(i)).getDate());
        }
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabels));
        weightChart.invalidate();
        // Raises the visible-range cap after the view has already moved to the newest entry under
        // the 20-entry cap.
        weightChart.setVisibleXRangeMaximum(200.0F);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept only when the context is an Activity; otherwise the field stays null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Binds every view once; their contents are filled later by onResume.
        titleText = (TextView) (rootView = inflater.inflate(R.layout.fragment_goal_progress, group, false)).findViewById(R.id.toolbarTitle);
        avatarImage = (ImageView) rootView.findViewById(R.id.avatarImage);
        scrollFab = (FloatingActionButton) rootView.findViewById(R.id.scrollFab);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        nameText = (TextView) rootView.findViewById(R.id.nameText);
        statusText = (TextView) rootView.findViewById(R.id.statusText);
        appBar = (AppBarLayout) rootView.findViewById(R.id.appBar);
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsingToolbar);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.headerLayout);
        goalLayout = (LinearLayout) rootView.findViewById(R.id.goalLayout);
        summaryLayout = (LinearLayout) rootView.findViewById(R.id.summaryLayout);
        subtitleText = (TextView) rootView.findViewById(R.id.subtitleText);
        goalDetailText = (TextView) rootView.findViewById(R.id.goalDetailText);
        bmiIndicator = (ImageView) rootView.findViewById(R.id.bmiIndicator);
        accountButton = (Button) rootView.findViewById(R.id.accountButton);
        goalButton = (Button) rootView.findViewById(R.id.goalButton);
        resetGoalButton = (Button) rootView.findViewById(R.id.resetGoalButton);
        weightListButton = (Button) rootView.findViewById(R.id.weightListButton);
        weightCard = (CardView) rootView.findViewById(R.id.weightCard);
        goalWeightSummaryText = (TextView) rootView.findViewById(R.id.goalWeightSummaryText);
        waterGoalText = (TextView) rootView.findViewById(R.id.waterGoalText);
        backgroundView = rootView.findViewById(R.id.backgroundView);
        calorieButton = (Button) rootView.findViewById(R.id.calorieButton);
        roadButton = (Button) rootView.findViewById(R.id.roadButton);
        roadTitleText = (TextView) rootView.findViewById(R.id.roadTitleText);
        currentWeightText = (TextView) rootView.findViewById(R.id.currentWeightText);
        currentWeightLabel = (TextView) rootView.findViewById(R.id.currentWeightLabel);
        goalWeightText = (TextView) rootView.findViewById(R.id.goalWeightText);
        noGoalText = (TextView) rootView.findViewById(R.id.noGoalText);
        goalMessageText = (TextView) rootView.findViewById(R.id.goalMessageText);
        goalWeightLabel = (TextView) rootView.findViewById(R.id.goalWeightLabel);
        streakRecycler = (RecyclerView) rootView.findViewById(R.id.streakRecycler);
        roadCard = (CardView) rootView.findViewById(R.id.roadCard);
        streakTitleText = (TextView) rootView.findViewById(R.id.streakTitleText);
        streakCurrentText = (TextView) rootView.findViewById(R.id.streakCurrentText);
        streakCurrentLabel = (TextView) rootView.findViewById(R.id.streakCurrentLabel);
        streakLongestText = (TextView) rootView.findViewById(R.id.streakLongestText);
        streakLongestLabel = (TextView) rootView.findViewById(R.id.streakLongestLabel);
        streakInfoText = (TextView) rootView.findViewById(R.id.streakInfoText);
        streakContainer = (LinearLayout) rootView.findViewById(R.id.streakContainer);
        streakClickArea = (LinearLayout) rootView.findViewById(R.id.streakClickArea);
        streakIcon = (ImageView) rootView.findViewById(R.id.streakIcon);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loadingProgress);
        emptyWaterIcon = (ImageView) rootView.findViewById(R.id.emptyWaterIcon);
        noBarText = (TextView) rootView.findViewById(R.id.noBarText);
        emptyLineIcon = (ImageView) rootView.findViewById(R.id.emptyLineIcon);
        noLineText = (TextView) rootView.findViewById(R.id.noLineText);
        remainingText = (TextView) rootView.findViewById(R.id.remainingText);
        calorieText = (TextView) rootView.findViewById(R.id.calorieText);
        periodText = (TextView) rootView.findViewById(R.id.periodText);
        remainingDaysText = (TextView) rootView.findViewById(R.id.remainingDaysText);
        calorieCard = (CardView) rootView.findViewById(R.id.calorieCard);
        waterCard = (CardView) rootView.findViewById(R.id.waterCard);
        weightTitleText = (TextView) rootView.findViewById(R.id.weightTitleText);
        waterTitleText = (TextView) rootView.findViewById(R.id.waterTitleText);
        bmiHeaderText = (TextView) rootView.findViewById(R.id.bmiHeaderText);
        bmiText = (TextView) rootView.findViewById(R.id.bmiText);
        bmiTitleText = (TextView) rootView.findViewById(R.id.bmiTitleText);
        weightRangeText = (TextView) rootView.findViewById(R.id.weightRangeText);
        bmiCategoryText = (TextView) rootView.findViewById(R.id.bmiCategoryText);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loadingLayout);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progressLayout);
        calorieTitleText = (TextView) rootView.findViewById(R.id.calorieTitleText);
        waterChartTitleText = (TextView) rootView.findViewById(R.id.waterChartTitleText);
        weightChart = (LineChart) rootView.findViewById(R.id.weightChart);
        barChart = (BarChart) rootView.findViewById(R.id.waterChart);
        // Captured for the advice dialog sizing.
        display = activity.getWindowManager().getDefaultDisplay();
        // Fonts are loaded from assets on each onCreateView call.
        Typeface antiqueFont = Typeface.createFromAsset(requireActivity().getAssets(), "antique.ttf");
        regularFont = Typeface.createFromAsset(requireActivity().getAssets(), "IRANSans(FaNum).ttf");
        lightFont = Typeface.createFromAsset(requireActivity().getAssets(), "IRANSans(FaNum)_Light.ttf");
        ultraLightFont = Typeface.createFromAsset(requireActivity().getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        boldFont = Typeface.createFromAsset(requireActivity().getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleText.setTypeface(antiqueFont);
        nameText.setTypeface(boldFont);
        subtitleText.setTypeface(boldFont);
        statusText.setTypeface(lightFont);
        goalDetailText.setTypeface(lightFont);
        calorieText.setTypeface(lightFont);
        periodText.setTypeface(lightFont);
        goalMessageText.setTypeface(lightFont);
        noBarText.setTypeface(lightFont);
        noLineText.setTypeface(lightFont);
        waterTitleText.setTypeface(boldFont);
        weightTitleText.setTypeface(boldFont);
        calorieButton.setTypeface(boldFont);
        roadTitleText.setTypeface(boldFont);
        roadButton.setTypeface(boldFont);
        bmiHeaderText.setTypeface(boldFont);
        bmiText.setTypeface(lightFont);
        bmiTitleText.setTypeface(lightFont);
        weightRangeText.setTypeface(lightFont);
        bmiCategoryText.setTypeface(lightFont);
        currentWeightLabel.setTypeface(lightFont);
        goalWeightLabel.setTypeface(lightFont);
        weightListButton.setTypeface(boldFont);
        goalButton.setTypeface(boldFont);
        resetGoalButton.setTypeface(boldFont);
        calorieTitleText.setTypeface(boldFont);
        waterChartTitleText.setTypeface(boldFont);
        streakTitleText.setTypeface(boldFont);
        streakCurrentText.setTypeface(boldFont);
        streakLongestText.setTypeface(boldFont);
        streakCurrentLabel.setTypeface(lightFont);
        streakLongestLabel.setTypeface(lightFont);
        // Label size steps by screen width in dp: 800 and up gives 20, 600 gives 14, 410 gives 13,
        // 390 gives 12 and narrower screens 11, so 411 dp gives 13.
        float widthDp = new ScreenSizeHelper(activity).getWidthDp();
        screenWidthDp = widthDp;
        // pick the chart label size from the screen width
        if (widthDp >= 800.0F) {
            labelTextSize = 20.0F;
        } else if (widthDp >= 600.0F) {
            labelTextSize = 14.0F;
        } else if (widthDp >= 410.0F) {
            labelTextSize = 13.0F;
        } else if (widthDp >= 390.0F) {
            labelTextSize = 12.0F;
        } else {
            labelTextSize = 11.0F;
        }
        String bmiTitle = activity.getString(R.string.bmiTitle) + " " + activity.getString(R.string.bmiTitleSuffix);
        bmiTitleText.setText(bmiTitle);
        // Created here before onResume, which reads from it at once.
        repository = new DatabaseHelper(activity);
        scrollFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A 100 ms delay before scrolling to the bottom (130 is FOCUS_DOWN), collapsing
                // the app bar and hiding the FAB.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(130);
                        appBar.setExpanded(false);
                        scrollFab.hide();
                        fabHidden = true;
                    }
                }, 100L);
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only an upward scroll after the FAB hid itself shows it again, so the flag stops
                // repeated show calls.
                if (scrollY < oldScrollY && fabHidden) {
                    scrollFab.show();
                    fabHidden = false;
                }
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // Collapse fraction from 0 (expanded) to 1 (collapsed): the header fades out as it
                // collapses.
                float fraction = (float) Math.abs(verticalOffset) / layout.getTotalScrollRange();
                headerLayout.setAlpha(1.0F - fraction);
                // The toolbar title appears only past 65% collapse, taking the fraction as its
                // alpha; at exactly 0.65 it stays hidden.
                if (fraction > 0.65) {
                    titleText.setAlpha(fraction);
                    return;
                }
                titleText.setAlpha(0.0F);
            }
        });
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, Athlete_ProfileActivity.class);
                intent.putExtra("exitType", "3");
                startActivity(intent);
            }
        });
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, Athlete_ProfileActivity.class);
                intent.putExtra("exitType", "3");
                startActivity(intent);
            }
        });
        goalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, GoalActivity.class);
                startActivity(intent);
            }
        });
        resetGoalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResetGoalDialog();
            }
        });
        weightListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WeightListActivity.class);
                startActivity(intent);
            }
        });
        roadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The road screen needs an active subscription and a goal whose start and target
                // differ; every other case opens the road help screen.
                if (subscriptionActive && goal != null) {
                    float init = parseFloatSafe(goal.getInitWeight());
                    if (init != parseFloatSafe(goal.getScopeWeight())) {
                        Intent intent = new Intent(activity, GoalRoadActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                Intent intent = new Intent(activity, GoalRoadHelpActivity.class);
                startActivity(intent);
            }
        });
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AccountActivity.class);
                // Passes a fixed tracking value to the account screen.
                intent.putExtra("trackId", "40");
                startActivity(intent);
            }
        });
        calorieButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ReportCalorieActivity.class);
                startActivity(intent);
            }
        });
        // Header background follows the light or dark theme setting.
        if (!AppPrefs.peekInstance().getLightMode()) {
            backgroundView.setBackground(ContextCompat.getDrawable(activity, R.drawable.header_background_dark));
        } else {
            backgroundView.setBackground(ContextCompat.getDrawable(activity, R.drawable.header_background_light));
        }
        return rootView;
    }

    /**
     * Computes BMI, ideal weight range, category text and needle angle from currentWeight and
     * heightCm.
     */
    public void updateBmi() {
        float weight = this.currentWeight;
        float height = this.heightCm;
        // Example: 70 kg at 175 cm is 70 / (1.75 * 1.75) = 70 / 3.0625, about 22.9.
        this.bmiValue = weight / (height / 100.0F * (height / 100.0F));
        // At 175 cm the range is 3.0625 * 18.5, about 56.7, up to 3.0625 * 25, about 76.6.
        idealMinWeight = (float) (height / 100.0F * (height / 100.0F) * 18.5);
        idealMaxWeight = height / 100.0F * (height / 100.0F) * 25.0F;
        String label = activity.getString(R.string.bmiLabel);
        Locale locale = Locale.US;
        String bmiLine = label + " " + String.format(locale, "%.1f", Float.valueOf(this.bmiValue));
        String category = activity.getString(R.string.bmiStatusPrefix) + " ";
        String minText = formatWeight(idealMinWeight) + " " + activity.getString(R.string.kilogram);
        String maxText = formatWeight(idealMaxWeight) + " " + activity.getString(R.string.kilogram);
        // The range text lists the upper weight before the lower one.
        String rangeText = activity.getString(R.string.idealWeightLabel) + " " + maxText + " - " + minText;
        float bmi = this.bmiValue;
        // Eight bands with boundaries at 16, 17, 18.5, 25, 30, 35 and 40; each band includes its
        // lower bound.
        if (bmi < 16.0F) {
            category = category + activity.getString(R.string.bmiCategory1);
        } else if (bmi >= 16.0F & bmi < 17.0F) {
            category = category + activity.getString(R.string.bmiCategory2);
        } else if (bmi >= 17.0F & bmi < 18.5) {
            category = category + activity.getString(R.string.bmiCategory3);
        } else if (bmi >= 18.5 & bmi < 25.0F) {
            category = category + activity.getString(R.string.bmiCategory4);
        } else if (bmi >= 25.0F & bmi < 30.0F) {
            category = category + activity.getString(R.string.bmiCategory5);
        } else if (bmi >= 30.0F & bmi < 35.0F) {
            category = category + activity.getString(R.string.bmiCategory6);
        } else if (bmi >= 35.0F & bmi < 40.0F) {
            category = category + activity.getString(R.string.bmiCategory7);
        } else if (bmi > 40.0F) {
            category = category + activity.getString(R.string.bmiCategory8);
        }
        // The needle uses the BMI rounded to one decimal, while the category above uses the
        // unrounded value.
        float rounded = parseFloatSafe(String.format(locale, "%.1f", Float.valueOf(this.bmiValue)));
        float currentBmi = this.bmiValue;
        // map BMI 13..43 onto a needle angle of -90..90 degrees
        if (currentBmi <= 13.0F) {
            bmiNeedleAngle = -90.0F;
        } else if (currentBmi >= 43.0F) {
            bmiNeedleAngle = 90.0F;
        } else {
            // Each 0.1 of BMI turns 0.6 degrees, so 13 maps to -90 and 43 to 90; BMI 22.9 gives
            // 9.9 * 6 - 90 = -30.6 degrees.
            bmiNeedleAngle = (float) ((rounded - 13.0F) / 0.1 * 0.6 - 90.0);
        }
        bmiIndicator.setRotation(bmiNeedleAngle);
        bmiCategoryText.setText(category);
        weightRangeText.setText(rangeText);
        bmiText.setText(bmiLine);
    }

    /**
     * Shows days until the next weigh-in from the last weigh-in date and the preferred interval,
     * and sets startCalendar for updateRoadProgress.
     */
    public void updateRemainingDays() {
        lastWeightDate = repository.getLastWeightDate();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // On a parse failure startCalendar keeps its earlier value, and both the countdown and
            // the elapsed-days calculation use it.
            Date date = format.parse(lastWeightDate);
            this.startCalendar.setTime(date);
        } catch (ParseException e) {
        }
        long timeInMillis = this.startCalendar.getTimeInMillis();
        // Whole days between the fixed todayCalendar and the last weigh-in, truncated; 86400000 ms
        // is one day.
        long days = (todayCalendar.getTimeInMillis() - timeInMillis) / 86400000L;
        // Example: a 7-day interval with a weigh-in 3 days ago leaves 4 days.
        int remaining = AppPrefs.peekInstance().getWeightSpace() - (int) days;
        String text;
        // Zero or negative means a weigh-in is due, shown in the warning colour.
        if (remaining > 0) {
            text = remaining + " " + activity.getString(R.string.daysLeftSuffix);
            remainingDaysText.setTextColor(getResources().getColor(R.color.textPrimary));
        } else {
            text = activity.getString(R.string.weighInDue);
            remainingDaysText.setTextColor(getResources().getColor(R.color.textWarning));
        }
        remainingDaysText.setText(text);
    }

    /**
     * Runs on the worker thread: finds chart bounds, converts dates to month/day and water amounts
     * to containers, then posts the empty-state views to the UI thread.
     */
    public void prepareChartData() {
        Calendar calendar = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // minWeight starts at 1000 so the first real weight replaces it; maxBarValue starts at 0
        // so any positive day marks water data present.
        minWeight = 1000.0F;
        maxBarValue = 0.0F;
        // The loop is skipped on an empty list, leaving minWeight at 1000.
        boolean empty = weightEntries.isEmpty();
        if (!empty) {
            for (int i = 0; i < weightEntries.size(); i++) {
                Weight weight = (Weight) weightEntries.get(i);
                if (weight.getWeight() < minWeight) {
                    minWeight = weight.getWeight();
                }
                try {
                    // Date rewriting mutates the shared Weight objects, so the original yyyy-MM-dd
                    // dates are gone after this runs; a date that fails to parse is left as it
                    // was.
                    calendar.setTime(format.parse(weight.getDate()));
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    dateFormatHelper.setGregorianDate(year, month, day);
                    // Label is PersianDate month/day, used directly as the x-axis text.
                    String label = dateFormatHelper.getMonth() + "/" + dateFormatHelper.getDay();
                    ((Weight) weightEntries.get(i)).setDate(label);
                } catch (ParseException e) {
                }
            }
        }
        if (!barWeights.isEmpty()) {
            for (int i = 0; i < barWeights.size(); i++) {
                Weight record = (Weight) barWeights.get(i);
                // convert the amount into whole containers
                float containers = (int) (((Weight) barWeights.get(i)).getWeight() / waterGoal.getVolume());
                // The maximum uses the container count even for records whose date fails to parse.
                if (containers > maxBarValue) {
                    maxBarValue = containers;
                }
                try {
                    // Both the date and the container count are written back only when the date
                    // parses, because both writes sit inside the try.
                    calendar.setTime(format.parse(record.getDate()));
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    dateFormatHelper.setGregorianDate(year, month, day);
                    String label = dateFormatHelper.getMonth() + "/" + dateFormatHelper.getDay();
                    ((Weight) barWeights.get(i)).setDate(label);
                    ((Weight) barWeights.get(i)).setWeight(containers);
                } catch (ParseException e) {
                }
            }
        }
        // Copied to a local so the null test and the runOnUiThread call use the same reference.
        final Activity host = activity;
        if (host == null) {
            return;
        }
        // View visibility changes must run on the UI thread; this posts ahead of the chart-drawing
        // message.
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!weightEntries.isEmpty()) {
                    // A line needs at least two points; with fewer, the chart is dimmed and the
                    // hint icon opens the weight list.
                    if (weightEntries.size() > 1) {
                        emptyLineIcon.setVisibility(View.GONE);
                        noLineText.setVisibility(View.GONE);
                        weightChart.setAlpha(1.0F);
                    } else {
                        emptyLineIcon.setVisibility(View.VISIBLE);
                        noLineText.setVisibility(View.VISIBLE);
                        weightChart.setAlpha(0.2F);
                        emptyLineIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, WeightListActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    emptyLineIcon.setVisibility(View.VISIBLE);
                    noLineText.setVisibility(View.VISIBLE);
                    weightChart.setAlpha(0.2F);
                    emptyLineIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, WeightListActivity.class);
                            startActivity(intent);
                        }
                    });
                }
                // Any positive day shows the bar chart; otherwise it is dimmed and the hint icon
                // switches to the water page.
                if (maxBarValue > 0.0F) {
                    emptyWaterIcon.setVisibility(View.GONE);
                    noBarText.setVisibility(View.GONE);
                    barChart.setAlpha(1.0F);
                    return;
                }
                emptyWaterIcon.setVisibility(View.VISIBLE);
                noBarText.setVisibility(View.VISIBLE);
                barChart.setAlpha(0.2F);
                // The click handler casts the host to MainActivity, so the hint is usable only
                // inside that activity.
                emptyWaterIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity) activity).showWaterPage();
                    }
                });
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so pending threads, handlers and network callbacks see the fragment as detached.
        activity = null;
    }

    /**
     * Reads the streak on a worker thread, then fills the streak panel on the main thread and
     * enables the advice dialog.
     */
    public void loadStreak() {
        streakHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (activity != null) {
                    // streakResult is set by the worker thread before the message is sent, so it
                    // is available here.
                    int currentStreak = streakResult.getCurrentStreak();
                    int count = streakResult.getLongestStreak().getCount();
                    String current = currentStreak + " " + activity.getString(R.string.daysUnit);
                    String longest = count + " " + activity.getString(R.string.daysUnit);
                    streakCurrentText.setText(current);
                    streakLongestText.setText(longest);
                    // A new list replaces the placeholder weeks, and setupStreakRecycler binds a
                    // new adapter to it.
                    streakWeeks = new ArrayList<>();
                    streakWeeks.addAll(streakResult.getStreakWeeks());
                    setupStreakRecycler();
                    loadingProgress.setVisibility(View.GONE);
                    streakContainer.setAlpha(1.0F);
                    // Flashes the streak icon once more after the first run, over two seconds.
                    YoYo.with(Techniques.Flash).repeat(1).duration(2000L).playOn(streakIcon);
                    // The advice dialog is enabled only after streakResult exists, since
                    // buildAdviceItems reads it.
                    streakClickArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showAdviceDialog();
                        }
                    });
                }
            }
        };
        // A new thread and handler are created on every resume.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The repository read happens off the main thread.
                streakResult = repository.getStreak();
                streakHandler.obtainMessage().sendToTarget();
            }
        }).start();
    }

    public void fetchProfileIfNeeded() {
        // Skips the network call when a name is already stored or no network is connected.
        if (AppPrefs.peekInstance().getUserName().equals("") && isNetworkAvailable()) {
            fetchProfile();
        }
    }
}
