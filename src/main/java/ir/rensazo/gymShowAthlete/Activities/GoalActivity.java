/*
 * Runs a seven-step goal wizard in a NonSwipeableViewPager, so pages change only through
 * goToNextPage and goToPreviousPage, driven by the next, back and system back controls. The pages,
 * in order, are BMI result, goal choice, weight input, weight, activity, calorie goal and macro
 * chart. From page 1 on, each forward step advances only when that page's check method returns
 * true, and goalType 2 skips the weight and calorie-goal pages in both directions. This activity
 * and the page fragments share the static goal, goalType and macros: onCreate loads goal and
 * macros from DatabaseHelper or builds a default goal, and saveGoal has each page write into goal
 * before it is stored. On the last page, the next button either saves or opens AccountActivity,
 * depending on DailyResetChecker.isSyncPending.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.adapters.TabsPagerAdapter;
import app.database.DailyResetChecker;
import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.PersianDate;
import app.database.ZoomOutPageTransformer;
import app.goal.ActivityFragment;
import app.goal.BmiResultFragment;
import app.goal.CalorieGoalFragment;
import app.goal.GoalSelectFragment;
import app.goal.MacroChartFragment;
import app.goal.WeightFragment;
import app.goal.WeightInputFragment;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.Classes.NonSwipeableViewPager;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.Macros;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import wrappers.ContextWrapper2;

public class GoalActivity extends BaseActivity {

    private ImageView backButton, closeButton;
    private Typeface lightFont, boldFont;
    private NonSwipeableViewPager pager;
    /**
     * Queried each time the last page is reached and on every resume. Its isSyncPending result
     * decides between saving and opening AccountActivity.
     */
    private DailyResetChecker accountSession = new DailyResetChecker();
    private TabsPagerAdapter pagerAdapter;
    private TextView titleView;
    private Calendar selectedCalendar, startCalendar, currentCalendar;
    private Button nextButton;
    private DatabaseHelper databaseHelper;
    private BmiResultFragment bmiResultPage;
    private ActivityFragment activityPage;
    private GoalSelectFragment goalSelectPage;
    private WeightFragment weightPage;
    private CalorieGoalFragment calorieGoalPage;
    private WeightInputFragment weightInputPage;
    private MacroChartFragment macroChartPage;
    /**
     * These are static, so they outlive this instance and any class can read them. onCreate resets
     * goalType to 0 and replaces goal and macros.
     */
    public static Macros macros;
    public static int goalType;
    public static Goal goal;
    /**
     * The last page's click listener reads this field at click time, so when onResume refreshes
     * it, the next click changes too.
     */
    private boolean hasAccount = false;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private Button dialogCancelButton, dialogOkButton;
    private TextView dialogTitleText, dialogMessageText;

    public GoalActivity() {
        // All three calendars start at the current time. formatStartDate replaces selectedCalendar
        // on each call.
        startCalendar = Calendar.getInstance();
        selectedCalendar = Calendar.getInstance();
        currentCalendar = Calendar.getInstance();
    }

    /**
     * Returns the Persian weekday name, month name and day number, separated by spaces. The
     * argument is first read as epoch milliseconds. If that is not a positive number (a string
     * like "abc" becomes 0 through parseLong), the goal's own start date is parsed as yyyy-MM-dd
     * instead. If that parse also fails, the calendar stays at the current moment.
     */
    public String formatStartDate(String timestamp) {
        // Parse the start date timestamp
        selectedCalendar = Calendar.getInstance();
        long time = parseLong(timestamp);
        if (time > 0) {
            selectedCalendar.setTimeInMillis(time);
        } else {
            String dateStr = goal.getStartDate();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date startDate = dateFormat.parse(dateStr);
                selectedCalendar.setTime(startDate);
            } catch (ParseException e) {
            }
        }

        // Convert to Persian calendar
        PersianDate persianDate = new PersianDate();
        // PersianDate receives the Gregorian year, the 0-based Calendar.MONTH and the day of month
        // taken from the calendar.
        persianDate.setDate(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH));

        String weekday = persianDate.getWeekdayName();
        String month = persianDate.getMonthName();
        int day = persianDate.getDay();

        return weekday + " " + month + " " + day;
    }

    // Creates a default goal with zero values
    public void createDefaultGoal() {
        // Every field is a string. Each numeric one is "0" except the seventh argument, "0.5".
        // onCreate calls this when the database returns no goal.
        goal = new Goal("", "0", "0", "0", "0", "0", "0.5", "", "", "", "0", "0", "0", "0");
    }

    public int getIntakeValue() {
        return activityPage.getSelectedOption();
    }

    public float getWeightValue() {
        return weightInputPage.readWeight();
    }

    /**
     * Returns the calorie-goal page's target calories.
     */
    public int getStepValue() {
        return calorieGoalPage.getTargetCalories();
    }

    /**
     * Returns the weight page's weight.
     */
    public float getActivityValue() {
        return weightPage.getWeight();
    }

    // Fills the pages from the saved goal
    public void resetPages() {
        goalSelectPage.selectGoalFromWeights();
        weightInputPage.loadInitialWeight();
        weightPage.loadWeightFromGoal();
        activityPage.loadSelectedOption();
    }

    // Initializes all page fragments
    public void setupPages(Bundle savedInstanceState) {
        // After recreation the fragments already exist in the FragmentManager. They are fetched
        // under the same tab-title keys that onSaveInstanceState stores them under, so the keys in
        // both methods must stay identical.
        if (savedInstanceState != null) {
            bmiResultPage = (BmiResultFragment) getSupportFragmentManager().getFragment(savedInstanceState, getString(R.string.tab_bmi_result));
            goalSelectPage = (GoalSelectFragment) getSupportFragmentManager().getFragment(savedInstanceState, getString(R.string.tab_goal_select));
            weightInputPage = (WeightInputFragment) getSupportFragmentManager().getFragment(savedInstanceState, getString(R.string.tab_weight_input));
            weightPage = (WeightFragment) getSupportFragmentManager().getFragment(savedInstanceState, getString(R.string.tab_weight));
            activityPage = (ActivityFragment) getSupportFragmentManager().getFragment(savedInstanceState, getString(R.string.tab_activity));
            calorieGoalPage = (CalorieGoalFragment) getSupportFragmentManager().getFragment(savedInstanceState, getString(R.string.tab_calorie_goal));
            macroChartPage = (MacroChartFragment) getSupportFragmentManager().getFragment(savedInstanceState, getString(R.string.tab_macro_chart));
        } else {
            bmiResultPage = new BmiResultFragment();
            goalSelectPage = new GoalSelectFragment();
            weightInputPage = new WeightInputFragment();
            weightPage = new WeightFragment();
            activityPage = new ActivityFragment();
            calorieGoalPage = new CalorieGoalFragment();
            macroChartPage = new MacroChartFragment();
        }

        // The order of addFragment calls fixes the page indices used by both navigation methods
        // and onResume: 0 BMI result, 1 goal choice, 2 weight input, 3 weight, 4 activity, 5
        // calorie goal, 6 macro chart.
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(bmiResultPage, getString(R.string.tab_bmi_result));
        pagerAdapter.addFragment(goalSelectPage, getString(R.string.tab_goal_select));
        pagerAdapter.addFragment(weightInputPage, getString(R.string.tab_weight_input));
        pagerAdapter.addFragment(weightPage, getString(R.string.tab_weight));
        pagerAdapter.addFragment(activityPage, getString(R.string.tab_activity));
        pagerAdapter.addFragment(calorieGoalPage, getString(R.string.tab_calorie_goal));
        pagerAdapter.addFragment(macroChartPage, getString(R.string.tab_macro_chart));

        // A limit of 7 keeps all seven pages' views created. Jumps such as 2 to 4 or 4 to 6, and
        // saveGoal's calls into six of the pages, then reach pages that are not showing.
        pager.setOffscreenPageLimit(7);
        pager.setAdapter(pagerAdapter);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        pager.setCurrentItem(0, true);

        nextButton.setText(getString(R.string.next));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextPage();
            }
        });
    }

    // Navigates to the previous page
    public void goToPreviousPage() {
        int currentPage = pager.getCurrentItem();
        nextButton.setText(getString(R.string.next));

        if (currentPage == 0) {
            finish();
        } else if (currentPage == 1) {
            pager.setCurrentItem(0, true);
        } else if (currentPage == 2) {
            pager.setCurrentItem(1, true);
        } else if (currentPage == 3) {
            pager.setCurrentItem(2, true);
        } else if (currentPage == 4) {
            if (goalType == 2) {
                pager.setCurrentItem(2, false);
            } else {
                pager.setCurrentItem(3, true);
            }
        } else if (currentPage == 5) {
            pager.setCurrentItem(4, true);
        } else if (currentPage == 6) {
            if (goalType == 2) {
                pager.setCurrentItem(4, false);
            } else {
                pager.setCurrentItem(5, true);
            }
            // Leaving the macro page hides its chart. goToNextPage animates the calorie count
            // again when page 6 is entered.
            macroChartPage.hideChart();
        }

        // Reinstalls the forward listener and replaces the save/account listener that goToNextPage
        // sets at page 6. Without this, going back from the last page would leave the button
        // saving or opening AccountActivity.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextPage();
            }
        });
    }

    // Shows a dialog with the start date of the saved goal
    public void showGoalDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_message_box, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialog_style);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        dialog.show();
        // The transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialogCancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel_button);
        dialogOkButton = (Button) dialogView.findViewById(R.id.dialog_ok_button);
        dialogTitleText = (TextView) dialogView.findViewById(R.id.dialog_title);
        dialogMessageText = (TextView) dialogView.findViewById(R.id.dialog_message);

        dialogTitleText.setTypeface(boldFont);
        dialogCancelButton.setVisibility(View.GONE);
        dialogTitleText.setText(getString(R.string.edit_goal));

        // Build dialog message with the formatted start date
        String message = getString(R.string.goal_start_date_prefix) + "\n" + formatStartDate(goal.getStartDate()) + "\n" + getString(R.string.goal_start_date_suffix);

        dialogMessageText.setText(message);
        dialogOkButton.setText(getString(R.string.ok));
        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // Navigates to the next page
    public void goToNextPage() {
        int currentPage = pager.getCurrentItem();

        if (currentPage == 0) {
            pager.setCurrentItem(1, true);
            nextButton.setText(getString(R.string.next));
            return;
        }

        if (currentPage == 1) {
            if (goalSelectPage.pulseUnsetCards()) {
                pager.setCurrentItem(2, true);
                nextButton.setText(getString(R.string.next));
            }
            return;
        }

        if (currentPage == 2) {
            if (weightInputPage.validateWeight()) {
                // goalType 2 jumps from weight input straight to the activity page, skipping page
                // 3, and does so without animation.
                if (goalType == 2) {
                    pager.setCurrentItem(4, false);
                } else {
                    pager.setCurrentItem(3, true);
                }
                nextButton.setText(getString(R.string.next));
            }
            return;
        }

        if (currentPage == 3) {
            if (weightPage.validateWeight()) {
                pager.setCurrentItem(4, true);
                nextButton.setText(getString(R.string.next));
            }
            return;
        }

        if (currentPage == 4) {
            if (activityPage.startPulseAnimation()) {
                // With goalType 2 the calorie-goal page is skipped as well, but its
                // refreshWeightGoal still runs before the macro page's calorie count is animated.
                if (goalType == 2) {
                    pager.setCurrentItem(6, false);
                    calorieGoalPage.refreshWeightGoal();
                    macroChartPage.animateCalorieCount();
                    hasAccount = accountSession.isSyncPending();
                    if (hasAccount) {
                        nextButton.setText(getString(R.string.save_goal));
                    } else {
                        nextButton.setText(getString(R.string.create_account));
                    }
                    // On the last page the button's listener is swapped. If a sync is pending
                    // (hasAccount true), the goal is saved; otherwise AccountActivity opens with
                    // trackId "11" and the wizard stays on page 6.
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (hasAccount) {
                                saveGoal();
                            } else {
                                Intent intent = new Intent(GoalActivity.this, AccountActivity.class);
                                intent.putExtra("trackId", "11");
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    // refreshWeightGoal is called before page 5 is shown.
                    calorieGoalPage.refreshWeightGoal();
                    pager.setCurrentItem(5, true);
                    nextButton.setText(getString(R.string.next));
                }
            }
            return;
        }

        if (currentPage == 5) {
            // Same last-page setup as the goalType 2 branch, reached here through page 5.
            if (calorieGoalPage.validateTarget()) {
                pager.setCurrentItem(6, true);
                macroChartPage.animateCalorieCount();
                hasAccount = accountSession.isSyncPending();
                if (hasAccount) {
                    nextButton.setText(getString(R.string.save_goal));
                } else {
                    nextButton.setText(getString(R.string.create_account));
                }
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasAccount) {
                            saveGoal();
                        } else {
                            Intent intent = new Intent(GoalActivity.this, AccountActivity.class);
                            intent.putExtra("trackId", "11");
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    public void saveWeightStep() {
        // Clears the weight values on both weight pages.
        weightInputPage.resetWeight();
        weightPage.clearInput();
    }

    // Saves the goal to database and starts roadmap activity if needed
    public void saveGoal() {
        // Each page first writes its part into the shared goal, and only then is goal stored, so
        // the database receives the combined values.
        bmiResultPage.saveAgeAndHeight();
        goalSelectPage.refresh();
        weightInputPage.saveWeight();
        weightPage.saveWeightToGoal();
        activityPage.saveSelectedOption();
        calorieGoalPage.saveGoal();

        databaseHelper.saveGoal(goal);

        float initialWeight = parseFloat(goal.getInitWeight());
        float goalWeight = parseFloat(goal.getScopeWeight());
        // Weights that do not parse count as 0, so two unparsable weights compare equal and no
        // roadmap opens. When the roadmap does open, it starts with no transition, and the
        // activity finishes in both cases.
        boolean weightChanged = initialWeight != goalWeight;

        if (weightChanged) {
            Intent intent = new Intent(GoalActivity.this, GoalRoadHelpActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }

        finish();
    }

    // Parses float string safely
    public float parseFloat(String value) {
        // Returns 0 for any text Float.parseFloat rejects, such as "abc".
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Parses long string safely
    public long parseLong(String value) {
        // Returns 0 for any text Long.parseLong rejects, such as "12.5" or "abc"; formatStartDate
        // treats that 0 as no timestamp.
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(newBase)));
    }

    @Override
    public void onBackPressed() {
        // System back steps through the wizard instead of closing it; only page 0 finishes the
        // activity.
        goToPreviousPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        backButton = findViewById(R.id.back_button);
        closeButton = findViewById(R.id.close_button);
        pager = findViewById(R.id.goal_pager);
        titleView = findViewById(R.id.goal_title);
        nextButton = findViewById(R.id.next_button);

        lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleView.setTypeface(boldFont);
        nextButton.setTypeface(boldFont);

        databaseHelper = new DatabaseHelper(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPreviousPage();
            }
        });

        // goalType starts at 0 for each new wizard. setupPages runs before the goal is loaded,
        // because resetPages and the navigation methods use the page fields it assigns.
        goalType = 0;
        setupPages(savedInstanceState);
        goal = databaseHelper.loadGoal();
        macros = databaseHelper.getMacros();

        // A null goal means none is stored: the title reads new goal and a default goal is built.
        // Otherwise the edit path rounds the step weight, refills the pages and shows the
        // start-date dialog.
        boolean hasSavedGoal = goal != null;

        if (!hasSavedGoal) {
            titleView.setText(getString(R.string.new_goal));
            createDefaultGoal();
        } else {
            titleView.setText(getString(R.string.edit_goal));

            float stepWeight = parseFloat(goal.getStepWeight());
            // 0.1F is not exact in binary, so even 0.5 leaves a nonzero remainder and is
            // rewritten. The net effect is rounding to one decimal: 0.37 becomes "0.4" and 0.5
            // stays "0.5". Locale.US keeps the dot separator that parseFloat expects.
            if (stepWeight % 0.1F != 0.0F) {
                goal.setStepWeight((parseFloat(String.format(Locale.US, "%.1f", stepWeight))) + "");
            }

            // The pages are refilled 500 ms later from the main thread's queue rather than right
            // away, after onCreate has returned and the pager has had a chance to create its
            // fragments.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPages();
                }
            }, 500);

            // Shown immediately, before the delayed refill runs.
            showGoalDialog();
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes hasAccount so that coming back from AccountActivity updates the page 6 label.
        // On every other page the label is next, whatever the result.
        int currentPage = pager.getCurrentItem();
        hasAccount = accountSession.isSyncPending();
        if (hasAccount) {
            if (currentPage == 6) {
                nextButton.setText(getString(R.string.save_goal));
            } else {
                nextButton.setText(getString(R.string.next));
            }
        } else {
            if (currentPage == 6) {
                nextButton.setText(getString(R.string.create_account));
            } else {
                nextButton.setText(getString(R.string.next));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores each page fragment under its tab-title key, so that setupPages can fetch the same
        // instances after recreation.
        getSupportFragmentManager().putFragment(outState, getString(R.string.tab_bmi_result), bmiResultPage);
        getSupportFragmentManager().putFragment(outState, getString(R.string.tab_goal_select), goalSelectPage);
        getSupportFragmentManager().putFragment(outState, getString(R.string.tab_weight_input), weightInputPage);
        getSupportFragmentManager().putFragment(outState, getString(R.string.tab_weight), weightPage);
        getSupportFragmentManager().putFragment(outState, getString(R.string.tab_activity), activityPage);
        getSupportFragmentManager().putFragment(outState, getString(R.string.tab_calorie_goal), calorieGoalPage);
        getSupportFragmentManager().putFragment(outState, getString(R.string.tab_macro_chart), macroChartPage);
    }
}
