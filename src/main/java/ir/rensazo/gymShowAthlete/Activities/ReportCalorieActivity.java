/*
 * Builds a calorie history screen. Stored intake and burn entries are grouped into daily, weekly
 * or monthly periods and shown in a horizontal snapping list with a summary row. Weekly and
 * monthly periods also get a pie chart. A tab click sets mode and calls reloadReports, which runs
 * loadReportItems and one of the three period loaders on a worker thread, then returns control to
 * the main thread through uiHandler. Each loader walks the entries, adds them into shared total
 * fields and closes each period through addDailyReport, addWeeklyReport or addMonthlyReport, which
 * append a CalorieReport to reports and reset the totals. When there are entries, the list starts
 * with two empty rows for later periods and ends with two empty rows, so the current period always
 * sits at index 2.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.R;

import base.BaseActivity;

import app.adapters.CalorieReportAdapter;

import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.PersianDate;
import app.database.CalorieReportDateComparator;

import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.Model.CalorieReport;
import ir.rensazo.gymShowAthlete.Model.CalorieReportItem;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.ReportPie;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * All report state lives in instance fields. The worker thread writes them and the main thread
 * reads them after the handler message. So the loaders and the add*Report methods pass values to
 * each other through these fields, not through parameters.
 */
public class ReportCalorieActivity extends BaseActivity{

    private Toolbar toolbar;
    private ImageView backButton;

    private TextView dailyLabel, weeklyLabel, monthlyLabel;
    private LinearLayout dailyButton, weeklyButton, monthlyButton;
    private RelativeLayout dailyTab,weeklyTab,monthlyTab;

    private Typeface lightFont, boldFont;
    private DatabaseHelper databaseHelper;
    /**
     * Shared PersianDate scratch objects. Each label step overwrites them with setGregorianDate
     * before reading day, month, month name or year, so their contents only matter right after
     * that call.
     */
    private PersianDate jalaliToday = new PersianDate(), jalaliStart = new PersianDate(), jalaliEnd = new PersianDate();
    private ReportPie pieItem;
    private PieChart pieChart;
    /**
     * Per-period lists of ReportPie values. Weekly lists are keyed by day of week and monthly
     * lists by Jalali day of month. Intake entries are stored positive and burn entries negative,
     * so summing by day gives a net figure. resetTotals swaps in fresh lists after each period
     * closes.
     */
    private List weekPies = new ArrayList<>(), monthPies = new ArrayList<>();

    /**
     * reports holds the CalorieReport rows given to the adapter. reportItems holds raw database
     * entries, which the period loaders consume from the front until the list is empty.
     */
    private List reports = new ArrayList<>();
    private List reportItems = new ArrayList<>();
    private CalorieReport lastReport;
    /**
     * mode is 1 for daily, 2 for weekly and 3 for monthly; it picks the loader and decides whether
     * the pie chart is filled. dayLimit is the net daily calorie threshold that splits days into
     * over-limit and under-limit counts. reportIndex numbers rows in the order they are appended,
     * starting at 1 for the first placeholder.
     */
    private int mode = 1, dayLimit = 1800, reportIndex = 1, year, month, dayOfMonth,
            currentYear,currentMonth;
    private String todayString;
    private float dailyGoal, height, weight;
    private float age;
    private Date selectedDate;
    /**
     * Running sums for the period being filled. The add*Report methods turn them into the values
     * stored in a CalorieReport, and resetTotals then zeroes them.
     */
    private float totalCalorieGet = 0, totalCalorieBurned = 0, calorieSum = 0;
    private String dayLabel = "", dateLabel = "";
    private int underLimitDays = 0, overLimitDays = 0;
    private int dayCountInPeriod = 0;
    /**
     * periodStart and periodEnd bound the period being filled; inside the daily and monthly loops
     * only periodEnd is used. After the weekly setup, weekEnd holds the Saturday that opens the
     * current week and weekStart holds the Friday that closes it. periodStart is derived from
     * weekEnd and periodEnd from weekStart. itemDate holds the parsed date of the entry being
     * examined.
     */
    private Calendar periodEnd = Calendar.getInstance(), periodStart = Calendar.getInstance(),
            weekStart = Calendar.getInstance(),
            weekEnd = Calendar.getInstance(),
            itemDate = Calendar.getInstance();
    /**
     * Counts how many periods back from the current one the loop is filling. 0 is today, this week
     * or this month, and each closed period decrements it by one. For example, -3 in weekly mode
     * means three weeks before the current week.
     */
    private int offset = 0;

    private int sdkVersion;
    private Display display;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private CalorieReportAdapter adapter;
    private SnapHelper snapHelper;

    private Handler uiHandler;
    private RelativeLayout loadingLayout;
    private CardView infoCard;

    private TextView dateText, calorieGetText, calorieBurnedText, calorieSumText,
            goalTitleText, moreBaseText, goalSubtitleText,
            lessBaseText,  noteText,  remainText,titleText,goalText;

    /**
     * Must run after setContentView in onCreate, because every other method reaches the views only
     * through these fields.
     */
    public void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.imgBack);
        titleText=findViewById(R.id.txtTitle);
        monthlyLabel = findViewById(R.id.monthLabel);
        weeklyLabel = findViewById(R.id.weekLabel);
        dailyLabel = findViewById(R.id.dayLabel);
        dailyTab=findViewById(R.id.relDay);
        weeklyTab=findViewById(R.id.relWeek);
        monthlyTab=findViewById(R.id.relMonth);
        dailyButton = findViewById(R.id.dayButton);
        weeklyButton = findViewById(R.id.weekButton);
        monthlyButton = findViewById(R.id.monthButton);
        infoCard = findViewById(R.id.cdInfo);
        loadingLayout = findViewById(R.id.relProgressBar);
        recyclerView = findViewById(R.id.rvReport);
        dateText = findViewById(R.id.txtDate);
        calorieGetText = findViewById(R.id.txtCalorieValue);
        calorieBurnedText = findViewById(R.id.txtBurned);
        calorieSumText = findViewById(R.id.txtTotalCalorie);
        goalTitleText = findViewById(R.id.txtGoal);
        moreBaseText = findViewById(R.id.txtMoreBase);
        goalSubtitleText = findViewById(R.id.txtStarGoal);
        lessBaseText = findViewById(R.id.txtLessBase);
        noteText = findViewById(R.id.txtNote);
        remainText = findViewById(R.id.txtRemain);
        goalText = findViewById(R.id.txtDayCalorie);
        pieChart = findViewById(R.id.chart1);
    }

    // Load raw report items for the current mode, sorted and reversed
    public void loadReportItems() {
        // Runs on the worker thread started by reloadReports. The loaders close a period whenever
        // the head entry falls outside it and then step one period back, so they rely on this
        // sort-and-reverse leaving the list newest first.
        reportItems = databaseHelper.getCalorieReport(mode);
        Collections.sort(reportItems, new CalorieReportDateComparator());
        Collections.reverse(reportItems);
    }

    // Display pie chart for selected report
    public void showPieChart(CalorieReport report) {
        // The three slice values are day counts: days over dayLimit, days at or under it, and the
        // rest of the period, where the net total is not positive. A week with dayCount 7, 2 over
        // and 3 under gives slices of 2, 3 and 2.
        float moreBase = report.getMoreBase();
        float lessBase = report.getLessBase();
        float remainBase = (report.getDayCount() - report.getMoreBase() - report.getLessBase());
        float[] yData = {moreBase, lessBase, remainBase};

        // The same three counts are written as text with the day suffix, so the numbers beside the
        // chart match the slices.
        moreBaseText.setText(" " + report.getMoreBase() + " " + getString(R.string.reportDay));
        lessBaseText.setText(" " + report.getLessBase() + " " + getString(R.string.reportDay));
        remainText.setText(" " + (report.getDayCount() - report.getMoreBase() - report.getLessBase()) + " " + getString(R.string.reportDay));

        String[] pieLabels = {getString(R.string.diagramDangerState), getString(R.string.diagramCautionState), getString(R.string.diagramSafeState)};

        //setting up the pie chart
        pieChart.setRotationEnabled(true);
        pieChart.setUsePercentValues(true);
        pieChart.setTransparentCircleColor(getResources().getColor(R.color.colorPrimary));
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(38f);
        pieChart.setHoleColor(getResources().getColor(R.color.colorPrimary));
        pieChart.setTransparentCircleRadius(43f);
        pieChart.setCenterTextSize(10f);

        //adding values and labels
        ArrayList<PieEntry> yVals = new ArrayList<PieEntry>();
        ArrayList<String> xVals = new ArrayList<String>();
        //create values for chart
        for (int i = 0; i < 3; i++)
            yVals.add(new PieEntry(yData[i], i));
        //create labels, starting from the second one
        for (int i = 1; i < 3; i++)
            xVals.add(pieLabels[i]);

        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);
        dataSet.setDrawValues(false);
        dataSet.setValueTextColor(getResources().getColor(R.color.colorTextGray));
        //set colors for the entries
        dataSet.setColors(new int[]{R.color.colorRed,R.color.colorBlue,R.color.colorGreen},this);
        PieData pieData = new PieData( dataSet);
        // New data replaces whatever the previously snapped row drew. The invalidate call at the
        // end triggers the redraw.
        pieChart.setData(pieData);

        pieChart.getLegend().setEnabled(false);
        pieChart.getDescription().setEnabled(false);

        // Passing null clears any slice highlighted for the previous report, so the selection
        // shift does not carry over to the new data.
        pieChart.highlightValues(null);
        pieChart.setDrawMarkers(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawCenterText(false);
        pieChart.getDescription().setEnabled(false);

        pieChart.invalidate();
    }

    /**
     * Rebuilds the whole list for the current mode. Loading happens off the main thread, and the
     * views are updated only once the worker signals that it has finished.
     */
    public void reloadReports() {
        // The overlay and the disabled tabs stay until handleMessage runs. So mode cannot change
        // while the worker reads it, and the scroll listener ignores snaps while reports is being
        // replaced.
        loadingLayout.setVisibility(View.VISIBLE);
        dailyButton.setEnabled(false);
        weeklyButton.setEnabled(false);
        monthlyButton.setEnabled(false);
        reportItems = new ArrayList<>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // mode picks the loader. A mode other than 1, 2 or 3 would leave reports as built
                // by the previous load.
                loadReportItems();
                if (mode == 1)
                    loadDailyReports();
                else if (mode == 2)
                    loadWeeklyReports();
                else if (mode == 3)
                    loadMonthlyReports();
                // An empty message is enough, because handleMessage reads the results straight
                // from the fields.
                uiHandler.obtainMessage().sendToTarget();
            }
        });
        // uiHandler is assigned before worker.start() below, so the worker never posts to an
        // unassigned handler. Because it is bound to the main looper, handleMessage runs on the UI
        // thread and may touch views.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Index 2 is the current period, after the two placeholder rows for later periods.
                // The summary is filled only when the list has more than two rows. Values are cast
                // to int, so 1799.6 shows as 1799.
                if (!reports.isEmpty() && reports.size() > 2) {
                    dateText.setText(((CalorieReport) reports.get(2)).getReportDate());
                    dateText.setText(((CalorieReport) reports.get(2)).getReportDate());
                    calorieGetText.setText("" + (int) ((CalorieReport) reports.get(2)).getCalorieGet());
                    calorieBurnedText.setText("" + (int) ((CalorieReport) reports.get(2)).getCalorieBurned());
                    calorieSumText.setText("" + (int) ((CalorieReport) reports.get(2)).getCalorieSum());
                    // Only weekly and monthly rows fill the pie chart; daily rows carry zero day
                    // counts.
                    if (mode == 2 | mode == 3) {
                        showPieChart((CalorieReport) reports.get(2));
                    }
                }
                loadingLayout.setVisibility(View.GONE);
                dailyButton.setEnabled(true);
                weeklyButton.setEnabled(true);
                monthlyButton.setEnabled(true);
                // A new adapter is built on every load from the rebuilt reports list, the display
                // and dailyGoal. So calculateCalorieGoal must run before the first reloadReports.
                adapter = new CalorieReportAdapter(ReportCalorieActivity.this, reports, display, dailyGoal);
                recyclerView.setAdapter(adapter);
            }
        };
        worker.start();
    }

    /**
     * Groups entries into Saturday-to-Friday weeks, walking back from the current week.
     */
    public void loadWeeklyReports() {
        // Every accumulator is reset first, because the daily and monthly loaders share these
        // fields and may have left values from the previous mode.
        dayLimit = 1800;
        reportIndex = 1;
        totalCalorieGet = 0;
        totalCalorieBurned = 0;
        calorieSum = 0;
        dayLabel = "";
        dateLabel = "";
        underLimitDays = 0;
        overLimitDays = 0;
        dayCountInPeriod = 0;
        weekPies = new ArrayList<>();
        reports = new ArrayList<>();
        // With no entries, reports stays empty, so handleMessage skips the summary and the list
        // shows nothing.
        if (!reportItems.isEmpty()) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(Calendar.getInstance().getTime());
            //get date today
            todayString = cal.get(Calendar.YEAR) + "-"
                    + String.format(Locale.US, "%02d", (cal.get(Calendar.MONTH) + 1)) + "-"
                    + String.format(Locale.US, "%02d", cal.get(Calendar.DAY_OF_MONTH));
            // todayString is formatted as yyyy-MM-dd and parsed back, so selectedDate is midnight
            // of today. Entry dates are parsed with the same pattern, so both sides of every range
            // check fall at midnight.
            DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            boolean firstDayExist = false;
            try {
                selectedDate = format1.parse(todayString);
                weekStart.setTime(selectedDate);
                weekEnd.setTime(selectedDate);
                firstDayExist = true;
            } catch (ParseException e) {
            }
            //get date of start day for this week and end day
            if (weekEnd.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                weekStart.add(Calendar.DATE, 6);
            } else {
                //week of year go to start day
                weekEnd.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                weekEnd.add(Calendar.DATE, -1);
                weekStart.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                weekStart.add(Calendar.DATE, -1);
            }
            //set offset for weeks
            if (firstDayExist) {
                // Two zero-total placeholder rows come first, for the weeks 14 and 7 days after
                // the current one. Values read from periodEnd go into jalaliEnd and values from
                // periodStart into jalaliStart. The label therefore reads start day, end day, then
                // the start's month name and year. A week from the 28th to the 4th shows as "28 -
                // 04" followed by the starting month and year.
                periodEnd.setTime(weekStart.getTime());
                periodEnd.add(Calendar.DATE, 14);
                periodStart.setTime(weekEnd.getTime());
                periodStart.add(Calendar.DATE, 14);
                int startDay = periodEnd.get(Calendar.DATE), startMonth = periodEnd.get(Calendar.MONTH),
                        startYear = periodEnd.get(Calendar.YEAR);
                int endDay = periodStart.get(Calendar.DATE), endMonth = periodStart.get(Calendar.MONTH),
                        endYear = periodStart.get(Calendar.YEAR);
                jalaliEnd.setGregorianDate(startYear, startMonth, startDay);
                jalaliStart.setGregorianDate(endYear, endMonth, endDay);
                dayLabel = String.format(Locale.US, "%02d",
                        jalaliStart.getDay());
                dateLabel = String.format(Locale.US, "%02d",
                        jalaliStart.getDay()) + " - " +
                        String.format(Locale.US, "%02d",
                                jalaliEnd.getDay()) + "  " +
                        (jalaliStart.getMonthName()) + " " +
                        (jalaliStart.getYear());
                lastReport = new CalorieReport(reportIndex, totalCalorieGet, totalCalorieBurned, calorieSum, dayLabel, dateLabel, underLimitDays, overLimitDays, dayCountInPeriod);
                reports.add(lastReport);

                periodEnd.setTime(weekStart.getTime());
                periodEnd.add(Calendar.DATE, 7);
                periodStart.setTime(weekEnd.getTime());
                periodStart.add(Calendar.DATE, 7);
                startDay = periodEnd.get(Calendar.DATE);
                startMonth = periodEnd.get(Calendar.MONTH);
                startYear = periodEnd.get(Calendar.YEAR);
                endDay = periodStart.get(Calendar.DATE);
                endMonth = periodStart.get(Calendar.MONTH);
                endYear = periodStart.get(Calendar.YEAR);
                jalaliEnd.setGregorianDate(startYear, startMonth, startDay);
                jalaliStart.setGregorianDate(endYear, endMonth, endDay);
                dayLabel = String.format(Locale.US, "%02d",
                        jalaliStart.getDay());
                dateLabel = String.format(Locale.US, "%02d",
                        jalaliStart.getDay()) + " - " +
                        String.format(Locale.US, "%02d",
                                jalaliEnd.getDay()) + "  " +
                        (jalaliStart.getMonthName()) + " " +
                        (jalaliStart.getYear());
                reportIndex++;
                lastReport = new CalorieReport(reportIndex, totalCalorieGet, totalCalorieBurned, calorieSum, dayLabel, dateLabel, underLimitDays, overLimitDays, dayCountInPeriod);
                reports.add(lastReport);

                //calculate all weeks
                offset = 0;
                resetTotals();

                while (!reportItems.isEmpty()) {

                    // Each pass recomputes the bounds for the week at offset. The range is
                    // inclusive on both ends, and everything sits at midnight, so an entry dated
                    // on the Friday still belongs to its week.
                    periodEnd.setTime(weekStart.getTime());
                    periodEnd.add(Calendar.DATE, (offset * 7));
                    periodStart.setTime(weekEnd.getTime());
                    periodStart.add(Calendar.DATE, (offset * 7));
                    // Only the head entry is examined. If it falls inside the week, it is added
                    // and removed. If not, addWeeklyReport closes the week and moves offset back
                    // one, and the same entry is tested again on the next pass. An entry three
                    // weeks back with nothing newer produces zero rows for weeks 0, -1 and -2
                    // before its own week.
                    CalorieReportItem calorieReport = (CalorieReportItem) reportItems.get(0);
                    String date = calorieReport.getReportDate();
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date itemStartDate;
                    try {
                        itemStartDate = format.parse(date);
                        itemDate.setTime(itemStartDate);
                        if ((itemDate.getTimeInMillis() >= periodStart.getTimeInMillis()) &
                                (itemDate.getTimeInMillis() <= periodEnd.getTimeInMillis())) {
                            // Type 1 adds to intake and type 2 to burned. The type 2 pie value is
                            // negated, so summing a day's values in addWeeklyReport gives its net
                            // calories. The day key is Calendar.DAY_OF_WEEK, from 1 for Sunday to
                            // 7 for Saturday.
                            if (calorieReport.getReportType() == 1) {
                                totalCalorieGet += calorieReport.getReportValue();
                                pieItem = new ReportPie(itemDate.get(Calendar.DAY_OF_WEEK), calorieReport.getReportValue());
                            } else if (calorieReport.getReportType() == 2) {
                                totalCalorieBurned += calorieReport.getReportValue();
                                pieItem = new ReportPie(itemDate.get(Calendar.DAY_OF_WEEK),
                                        calorieReport.getReportValue() * (-1));
                            }
                            weekPies.add(pieItem);

                            // Once the last entry is consumed, its week is closed immediately,
                            // because the loop condition would otherwise end the loop before
                            // another pass could close it.
                            reportItems.remove(0);
                            if (reportItems.isEmpty())
                                addWeeklyReport();
                        } else {
                            addWeeklyReport();
                        }
                    } catch (ParseException e) {
                        // An entry whose date does not parse is dropped without touching the
                        // totals.
                        reportItems.remove(0);
                        if (reportItems.isEmpty())
                            addWeeklyReport();
                    }
                }

                // After the loop, offset already points one week behind the oldest closed week,
                // and the last add call has reset the totals. So this row and the next one, at
                // offset - 1, are empty trailing rows.
                periodEnd.setTime(weekStart.getTime());
                periodEnd.add(Calendar.DATE, (offset * 7));
                periodStart.setTime(weekEnd.getTime());
                periodStart.add(Calendar.DATE, (offset * 7));
                startDay = periodEnd.get(Calendar.DATE);
                startMonth = periodEnd.get(Calendar.MONTH);
                startYear = periodEnd.get(Calendar.YEAR);
                endDay = periodStart.get(Calendar.DATE);
                endMonth = periodStart.get(Calendar.MONTH);
                endYear = periodStart.get(Calendar.YEAR);
                jalaliEnd.setGregorianDate(startYear, startMonth, startDay);
                jalaliStart.setGregorianDate(endYear, endMonth, endDay);
                dayLabel = String.format(Locale.US, "%02d",
                        jalaliStart.getDay());
                dateLabel = String.format(Locale.US, "%02d",
                        jalaliStart.getDay()) + " - " +
                        String.format(Locale.US, "%02d",
                                jalaliEnd.getDay()) + "  " +
                        (jalaliStart.getMonthName()) + " " +
                        (jalaliStart.getYear());
                reportIndex++;
                lastReport = new CalorieReport(reportIndex, totalCalorieGet, totalCalorieBurned, calorieSum, dayLabel, dateLabel, underLimitDays, overLimitDays, dayCountInPeriod);
                reports.add(lastReport);

                offset--;
                periodEnd.setTime(weekStart.getTime());
                periodEnd.add(Calendar.DATE, (offset * 7));
                periodStart.setTime(weekEnd.getTime());
                periodStart.add(Calendar.DATE, (offset * 7));
                startDay = periodEnd.get(Calendar.DATE);
                startMonth = periodEnd.get(Calendar.MONTH);
                startYear = periodEnd.get(Calendar.YEAR);
                endDay = periodStart.get(Calendar.DATE);
                endMonth = periodStart.get(Calendar.MONTH);
                endYear = periodStart.get(Calendar.YEAR);
                jalaliEnd.setGregorianDate(startYear, startMonth, startDay);
                jalaliStart.setGregorianDate(endYear, endMonth, endDay);
                dayLabel = String.format(Locale.US, "%02d",
                        jalaliStart.getDay());
                dateLabel = String.format(Locale.US, "%02d",
                        jalaliStart.getDay()) + " - " +
                        String.format(Locale.US, "%02d",
                                jalaliEnd.getDay()) + "  " +
                        (jalaliStart.getMonthName()) + " " +
                        (jalaliStart.getYear());
                reportIndex++;
                lastReport = new CalorieReport(reportIndex, totalCalorieGet, totalCalorieBurned, calorieSum, dayLabel, dateLabel, underLimitDays, overLimitDays, dayCountInPeriod);
                reports.add(lastReport);
            }
        }
    }

    /**
     * Groups entries by Jalali month, walking back from the month that contains today.
     */
    public void loadMonthlyReports() {
        dayLimit = 1800;
        reportIndex = 1;
        totalCalorieGet = 0;
        totalCalorieBurned = 0;
        calorieSum = 0;
        dayLabel = "";
        dateLabel = "";
        underLimitDays = 0;
        overLimitDays = 0;
        dayCountInPeriod = 0;
        currentMonth = 0;
        monthPies = new ArrayList<>();
        reports = new ArrayList<>();
        if (!reportItems.isEmpty()) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(Calendar.getInstance().getTime());
            // get date today
            todayString = cal.get(Calendar.YEAR) + "-"
                    + String.format(Locale.US, "%02d", (cal.get(Calendar.MONTH) + 1)) + "-"
                    + String.format(Locale.US, "%02d", cal.get(Calendar.DAY_OF_MONTH));
            DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // If today's date string does not parse, the method returns with reports empty.
                selectedDate = format1.parse(todayString);
                periodEnd.setTime(selectedDate);
            } catch (ParseException e) { return;}
            //set offset for month
            periodEnd.setTime(selectedDate);
            periodEnd.add(Calendar.MONTH, 2);
            dayOfMonth = periodEnd.get(Calendar.DATE);
            month = periodEnd.get(Calendar.MONTH);
            year = periodEnd.get(Calendar.YEAR);
            jalaliToday.setGregorianDate(year, month, dayOfMonth);
            dayLabel = String.format(Locale.US, "%02d",
                    jalaliToday.getMonth());

            dateLabel = jalaliToday.getMonthName() + " " +
                            (jalaliToday.getYear());
            lastReport = new CalorieReport(reportIndex, totalCalorieGet, totalCalorieBurned, calorieSum, dayLabel, dateLabel, underLimitDays, overLimitDays, dayCountInPeriod);
            reports.add(lastReport);

            periodEnd.setTime(selectedDate);
            periodEnd.add(Calendar.MONTH, 1);
            dayOfMonth = periodEnd.get(Calendar.DATE);
            month = periodEnd.get(Calendar.MONTH);
            year = periodEnd.get(Calendar.YEAR);
            jalaliToday.setGregorianDate(year, month, dayOfMonth);
            dayLabel = String.format(Locale.US, "%02d",
                    jalaliToday.getMonth());
            dateLabel = jalaliToday.getMonthName() + " " +
                            (jalaliToday.getYear());
            reportIndex++;
            lastReport = new CalorieReport(reportIndex, totalCalorieGet, totalCalorieBurned, calorieSum, dayLabel, dateLabel, underLimitDays, overLimitDays, dayCountInPeriod);
            reports.add(lastReport);

            //calculate all months
            offset = 0;
            // Totals are cleared after the placeholders, and offset 0 stands for today's Jalali
            // month.
            resetTotals();

            while (!reportItems.isEmpty()) {

                // Each pass works out the target Jalali month as today's Jalali month plus offset,
                // borrowing years until the month is in range 1 to 12. Today in month 2 with
                // offset -3 gives -1, which becomes month 11 of the previous year.
                periodEnd.setTime(selectedDate);
                int day = periodEnd.get(Calendar.DATE);
                int mon = periodEnd.get(Calendar.MONTH);
                int yer = periodEnd.get(Calendar.YEAR);
                jalaliEnd.setGregorianDate(yer, mon, day);
                currentMonth = jalaliEnd.getMonth();
                currentYear=jalaliEnd.getYear();
                currentMonth += offset;
                while (currentMonth <= 0) {
                    currentMonth += 12;
                    currentYear -= 1;
                }
                // The shifted Gregorian date is used only to find the Jalali month length and the
                // label when this month is closed. It starts from the middle of today's Jalali month.
                periodEnd.add(Calendar.DATE, 15 - jalaliEnd.getDay());
                periodEnd.add(Calendar.MONTH, offset);
                CalorieReportItem calorieReport = (CalorieReportItem) reportItems.get(0);
                String date = calorieReport.getReportDate();
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date itemStartDate;
                try {
                    itemStartDate = format.parse(date);
                    itemDate.setTime(itemStartDate);
                    day = periodEnd.get(Calendar.DATE);
                    mon = periodEnd.get(Calendar.MONTH);
                    yer = periodEnd.get(Calendar.YEAR);
                    int itemStartDay = itemDate.get(Calendar.DATE);
                    int itemStartMonth = itemDate.get(Calendar.MONTH);
                    int itemStartYear = itemDate.get(Calendar.YEAR);
                    // jalaliEnd is reset from the shifted date for addMonthlyReport to use.
                    // jalaliStart takes the entry's own date, so the entry is matched by Jalali
                    // year and month, not by a Gregorian range.
                    jalaliEnd.setGregorianDate(yer, mon, day);
                    jalaliStart.setGregorianDate(itemStartYear, itemStartMonth, itemStartDay);

                    // Because matching is by Jalali month, an entry belongs to its month however
                    // that month falls across Gregorian months. Pie entries are keyed by Jalali
                    // day, which matches the day loop in addMonthlyReport.
                    if ((currentYear == jalaliStart.getYear()) &
                            (currentMonth == jalaliStart.getMonth())) {
                        if (calorieReport.getReportType() == 1) {
                            totalCalorieGet += calorieReport.getReportValue();
                            pieItem = new ReportPie(jalaliStart.getDay(), calorieReport.getReportValue());
                        } else if (calorieReport.getReportType() == 2) {
                            totalCalorieBurned += calorieReport.getReportValue();
                            pieItem = new ReportPie(jalaliStart.getDay(),
                                    calorieReport.getReportValue() * (-1));
                        }
                        monthPies.add(pieItem);
                        reportItems.remove(0);
                        if (reportItems.isEmpty())
                            addMonthlyReport();
                    } else {
                        // The month is closed without consuming the entry. offset moves back one
                        // month and the same entry is tested again, so every month with no entries
                        // still gets a zero row.
                        addMonthlyReport();
                    }
                } catch (ParseException e) {
                    reportItems.remove(0);
                    if (reportItems.isEmpty())
                        addMonthlyReport();
                }
            }

            // The trailing rows take their labels from today plus offset Gregorian months, not
            // from the mid-month date used in the loop. Their totals are zero, as in the weekly
            // case.
            periodStart.setTime(selectedDate);
            periodStart.add(Calendar.MONTH, offset);
            dayOfMonth = periodStart.get(Calendar.DATE);
            month = periodStart.get(Calendar.MONTH);
            year = periodStart.get(Calendar.YEAR);
            jalaliToday.setGregorianDate(year, month, dayOfMonth);
            dayLabel = String.format(Locale.US, "%02d",
                    jalaliToday.getMonth());
            dateLabel = jalaliToday.getMonthName() + " " +
                            (jalaliToday.getYear());
            reportIndex++;
            lastReport = new CalorieReport(reportIndex, totalCalorieGet, totalCalorieBurned, calorieSum, dayLabel, dateLabel, underLimitDays, overLimitDays, dayCountInPeriod);
            reports.add(lastReport);

            offset--;
            periodStart.setTime(selectedDate);
            periodStart.add(Calendar.MONTH, offset);
            dayOfMonth = periodStart.get(Calendar.DATE);
            month = periodStart.get(Calendar.MONTH);
            year = periodStart.get(Calendar.YEAR);
            jalaliToday.setGregorianDate(year, month, dayOfMonth);
            dayLabel = String.format(Locale.US, "%02d",
                    jalaliToday.getMonth());
            dateLabel = jalaliToday.getMonthName() + " " +
                            (jalaliToday.getYear());
            reportIndex++;
            lastReport = new CalorieReport(reportIndex, totalCalorieGet, totalCalorieBurned, calorieSum, dayLabel, dateLabel, underLimitDays, overLimitDays, dayCountInPeriod);
            reports.add(lastReport);
        }
    }

    /**
     * Closes the week bounded by periodStart and periodEnd, as the loop set them for the current
     * offset. The averages are per day over all 7 days, whether or not a day has entries.
     */
    public void addWeeklyReport() {
        dayCountInPeriod = 7;
        // The int cast binds before the division, so the division is integer. With 10000 taken and
        // 1500 burned, calorieSum is 8500 / 7 = 1214 and the intake average is 10000 / 7 = 1428.
        // calorieSum must be computed before the next two lines replace the totals with averages.
        calorieSum = (int) (totalCalorieGet - totalCalorieBurned) / (dayCountInPeriod);
        totalCalorieGet = (int) totalCalorieGet / (dayCountInPeriod);
        totalCalorieBurned = (int) totalCalorieBurned / (dayCountInPeriod);
        int startDay = periodEnd.get(Calendar.DATE), startMonth = periodEnd.get(Calendar.MONTH),
                startYear = periodEnd.get(Calendar.YEAR);
        int endDay = periodStart.get(Calendar.DATE), endMonth = periodStart.get(Calendar.MONTH),
                endYear = periodStart.get(Calendar.YEAR);
        jalaliEnd.setGregorianDate(startYear, startMonth, startDay);
        jalaliStart.setGregorianDate(endYear, endMonth, endDay);
        dayLabel = String.format(Locale.US, "%02d",
                jalaliStart.getDay());
        dateLabel = String.format(Locale.US, "%02d",
                jalaliStart.getDay()) + " - " + String
                .format(Locale.US, "%02d",
                        jalaliEnd.getDay()) + "  " + (jalaliStart.getMonthName()) + " " + (jalaliStart.getYear());
        // Each of the 7 weekday keys is summed across weekPies into a net value. Only days with a
        // net above zero are counted: above dayLimit they go to overLimitDays, otherwise to
        // underLimitDays. A day with 2000 taken and 300 burned nets 1700 and counts as under 1800.
        // A day with only burns nets below zero and counts as neither.
        if (!weekPies.isEmpty()) {
            for (int day = 1; day <= dayCountInPeriod; day++) {
                float dayCal = 0;
                for (int d = 0; d < weekPies.size(); d++) {
                    if (day == ((ReportPie) weekPies.get(d)).getDay())
                        dayCal += ((ReportPie) weekPies.get(d)).getCal();
                }
                if (dayCal > 0) {
                    if (dayCal > dayLimit) {
                        overLimitDays++;
                    } else {
                        underLimitDays++;
                    }
                }
            }
        } else {
            underLimitDays = 0;
            overLimitDays = 0;
        }
        // reportIndex increments before use, so row numbers keep rising after the placeholders.
        // offset moves back one week, so the next loop pass tests the same head entry against the
        // previous week. resetTotals then clears the sums and pie lists.
        reportIndex++;
        lastReport = new CalorieReport(reportIndex, totalCalorieGet, totalCalorieBurned, calorieSum, dayLabel, dateLabel, underLimitDays, overLimitDays, dayCountInPeriod);
        reports.add(lastReport);
        offset--;
        resetTotals();
    }

    /**
     * Daily rows keep the raw day totals with no averaging. calorieSum is intake minus burned, so
     * 2100 and 400 give 1700. The label comes from periodEnd, which the loop set to today plus
     * offset days. The day counts are passed as zeros because no over/under split is made for a
     * single day.
     */
    public void addDailyReport() {
        calorieSum = (totalCalorieGet - totalCalorieBurned);
        dayOfMonth = periodEnd.get(Calendar.DATE);
        month = periodEnd.get(Calendar.MONTH);
        year = periodEnd.get(Calendar.YEAR);
        jalaliToday.setGregorianDate(year, month, dayOfMonth);
        dayLabel = String.format(Locale.US, "%02d",
                jalaliToday.getDay());
        dateLabel = jalaliToday.getDay() + "  " +
                (jalaliToday.getMonthName()) + " " +
                (jalaliToday.getYear());
        reportIndex++;
        lastReport = new CalorieReport(reportIndex, totalCalorieGet, totalCalorieBurned, calorieSum, dayLabel, dateLabel, 0, 0, 0);
        reports.add(lastReport);
        offset--;
        resetTotals();
    }

    public void addMonthlyReport() {
        // Month length follows the Jalali month of jalaliEnd. Months 1 to 6 have 31 days and 7 to
        // 11 have 30. Month 12 has 30 only in the listed years and 29 otherwise. This count is the
        // divisor for the averages and the upper bound of the day loop below.
        if (jalaliEnd.getMonth() <= 6)
            dayCountInPeriod = 31;
        else if ((jalaliEnd.getMonth() > 6) & (jalaliEnd.getMonth() <= 11))
            dayCountInPeriod = 30;
        else {
            // last month: 30 days in the listed leap years, otherwise 29
            if ((jalaliEnd.getYear() == 1399) | (jalaliEnd.getYear() == 1403)
                    | (jalaliEnd.getYear() == 1408) | (jalaliEnd.getYear() == 1412) )
                dayCountInPeriod = 30;
            else dayCountInPeriod=29;
        }

        // As in the weekly case, the division is integer. In month 8 (30 days), 60000 taken and
        // 6000 burned give calorieSum 54000 / 30 = 1800.
        calorieSum = (int) (totalCalorieGet - totalCalorieBurned) / (dayCountInPeriod);
        totalCalorieGet = (int) totalCalorieGet / (dayCountInPeriod);
        totalCalorieBurned = (int) totalCalorieBurned / (dayCountInPeriod);
        // The label comes from periodEnd, the mid-month date shifted by offset, so the row takes
        // that Jalali month's number, name and year.
        dayOfMonth = periodEnd.get(Calendar.DATE);
        month = periodEnd.get(Calendar.MONTH);
        year = periodEnd.get(Calendar.YEAR);
        jalaliToday.setGregorianDate(year, month, dayOfMonth);
        dayLabel = String.format(Locale.US, "%02d",
                jalaliToday.getMonth());
        dateLabel = jalaliToday.getMonthName() + " " +
                       (jalaliToday.getYear());
        // Uses the same over/under counting as addWeeklyReport, but over Jalali days 1 to
        // dayCountInPeriod instead of weekdays.
        if (!monthPies.isEmpty()) {
            for (int day = 1; day <= dayCountInPeriod; day++) {
                float dayCal = 0;
                for (int d = 0; d < monthPies.size(); d++) {
                    if (day == ((ReportPie) monthPies.get(d)).getDay())
                        dayCal += ((ReportPie) monthPies.get(d)).getCal();
                }
                if (dayCal > 0) {
                    if (dayCal > dayLimit) {
                        overLimitDays++;
                    } else {
                        underLimitDays++;
                    }
                }
            }
        } else {
            underLimitDays = 0;
            overLimitDays = 0;
        }
        reportIndex++;
        lastReport = new CalorieReport(reportIndex, totalCalorieGet, totalCalorieBurned, calorieSum, dayLabel, dateLabel, underLimitDays, overLimitDays, dayCountInPeriod);
        reports.add(lastReport);
        offset--;
        resetTotals();
    }

    /**
     * Clears every per-period accumulator and replaces both pie lists, so the next period starts
     * with nothing carried over in any mode. reportIndex, offset and reports are left alone
     * because they span the whole list.
     */
    public void resetTotals() {
        totalCalorieGet = 0;
        totalCalorieBurned = 0;
        calorieSum = 0;
        dayLabel = "";
        dateLabel = "";
        underLimitDays = 0;
        overLimitDays = 0;
        dayCountInPeriod = 0;
        weekPies = new ArrayList<>();
        monthPies = new ArrayList<>();
    }

    // Load daily calorie reports
    public void loadDailyReports() {
        // Resets the same shared fields as the other loaders before building the list.
        dayLimit = 1800;
        reportIndex = 1;
        totalCalorieGet = 0;
        totalCalorieBurned = 0;
        calorieSum = 0;
        dayLabel = "";
        dateLabel = "";
        underLimitDays = 0;
        overLimitDays = 0;
        dayCountInPeriod = 0;
        reports = new ArrayList<>();
        if (!reportItems.isEmpty()) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(Calendar.getInstance().getTime());
            // get date today
            todayString = cal.get(Calendar.YEAR) + "-"
                    + String.format(Locale.US, "%02d", (cal.get(Calendar.MONTH) + 1)) + "-"
                    + String.format(Locale.US, "%02d", cal.get(Calendar.DAY_OF_MONTH));
            DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                selectedDate = format1.parse(todayString);
                periodEnd.setTime(selectedDate);
            } catch (ParseException e) {
                return;
            }
            //set offset for day
            periodEnd.setTime(selectedDate);
            periodEnd.add(Calendar.DATE, 2);
            dayOfMonth = periodEnd.get(Calendar.DATE);
            month = periodEnd.get(Calendar.MONTH);
            year = periodEnd.get(Calendar.YEAR);
            jalaliToday.setGregorianDate(year, month, dayOfMonth);
            dayLabel = String.format(Locale.US, "%02d",
                    jalaliToday.getDay());
            dateLabel = jalaliToday.getDay() + "  " +
                    (jalaliToday.getMonthName()) + " " +
                    (jalaliToday.getYear());
            lastReport = new CalorieReport(reportIndex, totalCalorieGet, totalCalorieBurned, calorieSum, dayLabel, dateLabel, underLimitDays, overLimitDays, dayCountInPeriod);
            reports.add(lastReport);

            periodEnd.setTime(selectedDate);
            periodEnd.add(Calendar.DATE, 1);
            dayOfMonth = periodEnd.get(Calendar.DATE);
            month = periodEnd.get(Calendar.MONTH);
            year = periodEnd.get(Calendar.YEAR);
            jalaliToday.setGregorianDate(year, month, dayOfMonth);
            dayLabel = String.format(Locale.US, "%02d",
                    jalaliToday.getDay());
            dateLabel = jalaliToday.getDay() + "  " +
                    (jalaliToday.getMonthName()) + " " +
                    (jalaliToday.getYear());
            reportIndex++;
            lastReport = new CalorieReport(reportIndex, totalCalorieGet, totalCalorieBurned, calorieSum, dayLabel, dateLabel, underLimitDays, overLimitDays, dayCountInPeriod);
            reports.add(lastReport);
            //calculate all days
            offset = 0;
            resetTotals();

            // Each pass targets today plus offset days and compares the Gregorian year, month and
            // day with the head entry. Every day between entries gets its own zero row. After
            // consuming today's entries, an entry ten days back is preceded by nine empty rows.
            while (!reportItems.isEmpty()) {
                periodEnd.setTime(selectedDate);
                periodEnd.add(Calendar.DATE, offset);
                CalorieReportItem calorieReport = (CalorieReportItem) reportItems.get(0);
                String date = calorieReport.getReportDate();
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date itemStartDate;
                try {
                    itemStartDate = format.parse(date);
                    itemDate.setTime(itemStartDate);
                    if ((periodEnd.get(Calendar.YEAR) == itemDate.get(Calendar.YEAR)) &
                            (periodEnd.get(Calendar.MONTH) == itemDate.get(Calendar.MONTH)) &
                            (periodEnd.get(Calendar.DAY_OF_MONTH) == itemDate.get(Calendar.DAY_OF_MONTH))) {
                        if (calorieReport.getReportType() == 1) {
                            totalCalorieGet += calorieReport.getReportValue();
                        } else if (calorieReport.getReportType() == 2) {
                            totalCalorieBurned += calorieReport.getReportValue();
                        }
                        reportItems.remove(0);
                        if (reportItems.isEmpty())
                            addDailyReport();
                    } else {
                        addDailyReport();
                    }
                } catch (ParseException e) {
                    reportItems.remove(0);
                    if (reportItems.isEmpty())
                        addDailyReport();
                }
            }

            // Adds two empty trailing rows, for the two days before the oldest closed day.
            periodStart.setTime(selectedDate);
            periodStart.add(Calendar.DATE, offset);
            dayOfMonth = periodStart.get(Calendar.DATE);
            month = periodStart.get(Calendar.MONTH);
            year = periodStart.get(Calendar.YEAR);
            jalaliToday.setGregorianDate(year, month, dayOfMonth);
            dayLabel = String.format(Locale.US, "%02d",
                    jalaliToday.getDay());
            dateLabel = jalaliToday.getDay() + "  " +
                    (jalaliToday.getMonthName()) + " " +
                    (jalaliToday.getYear());
            reportIndex++;
            lastReport = new CalorieReport(reportIndex, totalCalorieGet, totalCalorieBurned, calorieSum, dayLabel, dateLabel, underLimitDays, overLimitDays, dayCountInPeriod);
            reports.add(lastReport);

            offset--;
            periodStart.setTime(selectedDate);
            periodStart.add(Calendar.DATE, offset);
            dayOfMonth = periodStart.get(Calendar.DATE);
            month = periodStart.get(Calendar.MONTH);
            year = periodStart.get(Calendar.YEAR);
            jalaliToday.setGregorianDate(year, month, dayOfMonth);
            dayLabel = String.format(Locale.US, "%02d",
                    jalaliToday.getDay());
            dateLabel = jalaliToday.getDay() + "  " +
                    (jalaliToday.getMonthName()) + " " +
                    (jalaliToday.getYear());
            reportIndex++;
            lastReport = new CalorieReport(reportIndex, totalCalorieGet, totalCalorieBurned, calorieSum, dayLabel, dateLabel, underLimitDays, overLimitDays, dayCountInPeriod);
            reports.add(lastReport);
        }
    }

    /**
     * A saved goal takes priority: its day-calorie string goes through parseIntSafe, so a
     * non-numeric value gives a goal of 0. Without a saved goal, the value comes from stored
     * preferences and the last weight. One of two linear formulas is chosen by getGenre, and the
     * result is then scaled by an activity factor.
     */
    public void calculateCalorieGoal() {
        Goal goal = databaseHelper.loadGoal();
        if (goal != null) {
            dailyGoal = parseIntSafe(goal.getDayCalorie());
            goalText.setText(getString(R.string.titleDefineGoal));
        } else {
            goalText.setText(getString(R.string.titleCalculateCalorieGoal));
            weight = AppPrefs.peekInstance().getAthleteAge();
            height = AppPrefs.peekInstance().getUserHeight();
            age = databaseHelper.loadLastWeight();
            // Activity level maps to a multiplier: 1 gives 1.2, 3 gives 1.55, 4 gives 1.725 and 5
            // gives 1.9. Any other value, including 2, keeps 1.375.
            int physicalActivity = AppPrefs.peekInstance().getUserActivity();
            double physicalFactor = 1.375;
            if (physicalActivity == 1) {
                physicalFactor = 1.2f;
            } else if (physicalActivity == 3) {
                physicalFactor = 1.55f;
            } else if (physicalActivity == 4) {
                physicalFactor = 1.725f;
            } else if (physicalActivity == 5) {
                physicalFactor = 1.9f;
            }
            if (AppPrefs.peekInstance().getGenre().equals("1")) {
                dailyGoal = (float) (-(weight * 6.8) + (height * 5f) + (age * 13.7) + 66);
            } else {
                dailyGoal = (float) (-(weight * 4.7) + (height * 1.8) + (age * 9.6) + 655);
            }
            // The multiplier is applied after the formula, so a formula result of 1600 at activity
            // level 3 becomes about 2480.
            dailyGoal = (float) (dailyGoal * physicalFactor);
        }
    }

    // Update tab selection UI (colors & background)
    public void updateTabs() {
        // Every tab is first reset to the plain background and text color, then only the current
        // mode's tab is highlighted. A mode outside 1 to 3 leaves all three plain.
        dailyTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_all_report));
        weeklyTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_all_report));
        monthlyTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_all_report));

        dailyLabel.setTextColor(getResources().getColor(R.color.colorText));
        weeklyLabel.setTextColor(getResources().getColor(R.color.colorText));
        monthlyLabel.setTextColor(getResources().getColor(R.color.colorText));

        if (mode == 1) {
            dailyLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
            dailyTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_day_report));
        } else if (mode == 2) {
            weeklyLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
            weeklyTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_day_report));
        } else if (mode == 3) {
            monthlyLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
            monthlyTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_day_report));
        }
    }

    /**
     * Returns 0 for any string Integer.parseInt rejects, including null, decimals such as "2200.5"
     * and values beyond the int range. "2200" gives 2200.
     */
    public int parseIntSafe(String value) {
        int result;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            result = 0;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly instead of going through the superclass's back
        // handling.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_calorie_activity);

        // The decor view is forced to right-to-left layout, whatever the locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        //set Portrait orientation
        sdkVersion = Build.VERSION.SDK_INT;
        // Portrait orientation is locked on every API level except exactly 26.
        if (sdkVersion != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //bind views
        bindViews();

        // The database helper and the display must be ready before reloadReports. The worker
        // queries the database, and the adapter is given the display.
        databaseHelper = new DatabaseHelper(this);
        display = getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);

        // Both fonts are loaded from assets, but only the bold one is applied here.
        lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        dailyLabel.setTypeface(boldFont);
        weeklyLabel.setTypeface(boldFont);
        monthlyLabel.setTypeface(boldFont);
        dateText.setTypeface(boldFont);
        calorieGetText.setTypeface(boldFont);
        calorieBurnedText.setTypeface(boldFont);
        calorieSumText.setTypeface(boldFont);
        titleText.setTypeface(boldFont);

        // The screen opens in daily mode with the info card hidden. calculateCalorieGoal runs
        // before reloadReports so the first adapter receives the goal.
        mode = 1;
        infoCard.setVisibility(View.GONE);
        updateTabs();
        calculateCalorieGoal();

        // The goal is loaded again only to choose the captions. Goal-based captions are used when
        // a goal exists, otherwise the danger and caution state strings.
        Goal goal = databaseHelper.loadGoal();
        if (goal != null) {
            goalTitleText.setText(getString(R.string.calorieReportDefineGoal));
            goalSubtitleText.setText(getString(R.string.calorieReportDefineDayBase));
        } else {
            goalTitleText.setText(getString(R.string.diagramDangerState));
            goalSubtitleText.setText(getString(R.string.diagramCautionState));
        }

         backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each tab sets mode before updateTabs and reloadReports, since both read it. The info
        // card is hidden for days and shown for weeks and months, the two modes that fill the pie
        // chart.
        dailyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 1;
                updateTabs();
                reloadReports();
                infoCard.setVisibility(View.GONE);
            }
        });
        weeklyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 2;
                updateTabs();
                reloadReports();
                infoCard.setVisibility(View.VISIBLE);
            }
        });
        monthlyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = 3;
                updateTabs();
                reloadReports();
                infoCard.setVisibility(View.VISIBLE);
            }
        });

        // A horizontal list with a LinearSnapHelper, so scrolling settles with one row centered.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener((new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // On each scroll state change, the centered row, if there is one, drives the
                // summary texts and, for weeks and months, the pie. This is skipped while the
                // loading overlay is visible, because reports is being replaced on the worker.
                View centerView = snapHelper.findSnapView(layoutManager);
                if (centerView != null && loadingLayout.getVisibility() != View.VISIBLE) {
                    int pos = recyclerView.getChildAdapterPosition(centerView);
                    dateText.setText(((CalorieReport) reports.get(pos)).getReportDate());
                    calorieGetText.setText("" + (int) ((CalorieReport) reports.get(pos)).getCalorieGet());
                    calorieBurnedText.setText("" + (int) ((CalorieReport) reports.get(pos)).getCalorieBurned());
                    calorieSumText.setText("" + (int) ((CalorieReport) reports.get(pos)).getCalorieSum());
                    if (mode == 2 | mode == 3)
                        showPieChart((CalorieReport) reports.get(pos));
                }
            }
        }));
        reloadReports();
    }
     @Override
    protected void attachBaseContext(Context newBase) {
        // The incoming context goes through LocaleContextWrapper first, the result through
        // ContextWrapper2, and only then to the superclass. Resources for this activity are
        // therefore resolved through both wrappers.
        Context wrapped = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        super.attachBaseContext(ContextWrapper2.wrap(wrapped));
    }

    @Override
    protected void onStop() {
        // Adds nothing beyond the superclass.
        super.onStop();
    }
}
