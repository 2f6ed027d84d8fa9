/*
 * Runs the meal reminder screen, which offers six fixed meal slots, each switchable with its own
 * time, plus a single daily or weekly reminder chosen by two radio buttons under one top switch.
 * onCreate loads the stored alarms of reminder 1 from DatabaseHelper, marks meal types 1 to 6
 * active in the list and restores the daily (type 7) or weekly (type 8) setting. The back arrow,
 * the save button and system back each run permission checks, then cancelMealAlarms, buildAlarms
 * and scheduleAlarms in that order, and finish. mealItems, alarms, dailyItem, weeklyItem,
 * pendingType and the mealActiveStates snapshot are shared by all of these steps.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppConfig;
import timber.log.Timber;
import app.res.AppResourceIds;
import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import alarms.AlarmScheduler;
import base.BaseActivity;
import app.adapters.MealAdapter2;
import app.database.AccessChecker;
import app.database.DatabaseHelper;
import app.database.ExactAlarmDialog;
import app.database.LocaleContextWrapper;
import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Alarm;
import ir.rensazo.gymShowAthlete.Model.EveryItem;
import ir.rensazo.gymShowAthlete.Model.MealItem;
import ir.rensazo.gymShowAthlete.Model.ReminderItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReminderMealActivity extends BaseActivity {

    private ImageView backButton;
    private RecyclerView mealList;
    private TextView titleView;
    private TextView subtitleView;
    private TextView footerView;
    private RadioButton dailyRadio;
    private RadioButton weeklyRadio;
    private TextView dailyTimeView;
    private TextView weeklyTimeView;
    private Button saveButton;

    /**
     * Six MealItem rows built by loadMealItems and shown by mealAdapter; row index i stands for
     * alarm type i + 1.
     */
    private List mealItems = new ArrayList<>();
    /**
     * Snapshot of each meal's active flag, filled by saveMealStates; restoreMealStates reads it by
     * index, so it needs at least one entry per meal.
     */
    private List mealActiveStates = new ArrayList<>();
    /**
     * Holds the stored alarms until buildAlarms replaces it with the alarms just built, which
     * scheduleAlarms then reads.
     */
    private List alarms = new ArrayList<>();

    /**
     * One slot per weekday, index 0 for Sunday through 6 for Saturday, matching dayNames;
     * markSelectedDay sets only the weekly item's day to 1.
     */
    private int[] dayActive = new int[7];
    private String[] dayNames;
    /**
     * Working copy in nextWeeklyTrigger that holds just the day being evaluated.
     */
    private int[] dayScratch = new int[7];

    private int pickedHour;
    private int pickedMinute;

    /**
     * 1 means daily, 2 weekly and -1 none; onSwitchToggled reads it to re-check a radio when the
     * switch comes back on.
     */
    private int pendingType = -1;
    /**
     * Set from the intent; a value of 1 makes every exit path open MainActivity before finishing.
     */
    private int enterType = 0;

    private EveryItem dailyItem;
    private EveryItem weeklyItem;
    private ReminderItem reminder;

    private Typeface lightFont;
    private Typeface boldFont;

    private RecyclerView.LayoutManager layoutManager;
    private MealAdapter2 mealAdapter;

    private DatabaseHelper store;

    private SwitchCompat reminderSwitch;

    /**
     * Dialog fields are replaced each time a time dialog opens, so they only ever refer to the
     * latest dialog.
     */
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private TextView dialogTitleView;
    private Button dialogOkButton;
    private Button dialogCancelButton;
    private TimePicker dailyTimePicker;
    private NumberPicker dayPicker;
    private TimePicker weeklyTimePicker;
    private TextView dayPickerLabel;
    private Display display;

    /**
     * Both checkers must return true before any exit path rebuilds alarms; otherwise the activity
     * stays open.
     */
    private ExactAlarmDialog exactAlarmDialog;
    private AccessChecker notificationAccessChecker;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The English-locale wrap is applied first, and ContextWrapper2 wraps its result, so
        // resources resolve through both.
        super.attachBaseContext(ContextWrapper2.wrap(
                LocaleContextWrapper.wrapWithEnglishLocale(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_meal);

        // Orientation is locked to portrait on every API level except 26, where no orientation is
        // requested.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Views must be found before loadFonts, which sets typefaces on them.
        findViews();
        loadFonts();

        store = new DatabaseHelper(this);
        alarms = new ArrayList<>();
        // Alarm types read below are 1 to 6 for meals, 7 for daily and 8 for weekly.
        alarms = store.getAlarms(1);

        exactAlarmDialog = new ExactAlarmDialog();
        notificationAccessChecker = new AccessChecker();

        enterType = 0;
        Bundle intentExtras = getIntent().getExtras();
        // getInt returns 0 for a missing key, so an absent extra leaves enterType at 0.
        if (intentExtras != null && intentExtras.getInt("enterType") != 0) {
            enterType = intentExtras.getInt("enterType");
        }
        display = getWindowManager().getDefaultDisplay();

        pendingType = -1;

        dailyItem = new EveryItem(0, 10, 0, 0);
        weeklyItem = new EveryItem(1, 10, 0, 0);
        // Index 0 is Sunday, so a day id from 1 to 7 maps to dayNames[id - 1], and so does
        // Calendar.DAY_OF_WEEK.
        dayNames = new String[7];
        dayNames[0] = getString(R.string.sunday);
        dayNames[1] = getString(R.string.monday);
        dayNames[2] = getString(R.string.tuesday);
        dayNames[3] = getString(R.string.wednesday);
        dayNames[4] = getString(R.string.thursday);
        dayNames[5] = getString(R.string.friday);
        dayNames[6] = getString(R.string.saturday);

        // Must run after alarms is loaded, because loadMealItems applies the stored meal alarms to
        // the rows.
        setupMealList();

        weeklyTimeView.setText(getString(R.string.sunday) + "\n10:00");

        if (!alarms.isEmpty()) {
            // The switch listener is attached only at the end of onCreate, so this setChecked does
            // not run onSwitchToggled.
            reminderSwitch.setChecked(true);

            for (int i = 0; i < alarms.size(); i++) {
                Alarm item = (Alarm) alarms.get(i);

                // selectDaily calls deactivateMeals, so meal flags that loadMealItems just
                // restored are cleared. For example, stored types 1 and 7 leave breakfast inactive
                // and daily selected.
                if (item.getType() == 7) {
                    dailyItem.setItemHour(item.getHour());
                    dailyItem.setItemMin(item.getMinute());
                    selectDaily();
                    pickedHour = item.getHour();
                    pickedMinute = item.getMinute();
                    dailyTimeView.setText(formatTime(pickedHour, pickedMinute));
                }

                if (item.getType() == 8) {
                    weeklyItem.setItemHour(item.getHour());
                    weeklyItem.setItemMin(item.getMinute());
                    weeklyItem.setTimeId(item.getDayId());
                    selectWeekly();
                    pickedHour = item.getHour();
                    pickedMinute = item.getMinute();
                    // A stored day id of 2 gives dayNames[1], Monday, above the zero-padded time.
                    String label = dayNames[item.getDayId() - 1]
                            + "\n" + formatTime(pickedHour, pickedMinute);
                    weeklyTimeView.setText(label);
                }
            }
        } else {
            reminderSwitch.setChecked(false);
        }

        // Taken after the loop so the snapshot matches what is on screen, and so restoreMealStates
        // has one entry per meal even if the switch is turned on before it was ever turned off.
        saveMealStates();

        // Cancelling must come first: it deletes the stored rows and pending alarms before
        // buildAlarms inserts the new set; the reverse order would delete the fresh rows.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationAccessChecker.check(ReminderMealActivity.this, display, true, false)
                        && exactAlarmDialog.checkExactAlarmPermission(ReminderMealActivity.this, false)) {
                    cancelMealAlarms();
                    buildAlarms();
                    scheduleAlarms();
                    if (enterType == 1) openMain();
                    finish();
                }
            }
        });

        // Runs the same sequence as the back arrow, but with different flag arguments passed to
        // both checks.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationAccessChecker.check(ReminderMealActivity.this, display, false, false)
                        && exactAlarmDialog.checkExactAlarmPermission(ReminderMealActivity.this, true)) {
                    cancelMealAlarms();
                    buildAlarms();
                    scheduleAlarms();
                    if (enterType == 1) openMain();
                    finish();
                }
            }
        });

        // Only the checked transition acts; unchecking one radio is handled by the select method
        // of the other.
        dailyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) selectDaily();
            }
        });

        weeklyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) selectWeekly();
            }
        });

        // If the daily radio was not checked yet, setChecked fires its listener, which runs
        // selectDaily and so also sets pendingType and turns the switch on.
        dailyTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDailyDialog();
                deactivateMeals();
                dailyRadio.setChecked(true);
                weeklyRadio.setChecked(false);
                dailyRadio.setTextColor(getResources().getColor(R.color.selected_radio_text));
                weeklyRadio.setTextColor(getResources().getColor(R.color.unselected_text));
                dailyTimeView.setTextColor(getResources().getColor(R.color.selected_time_text));
                weeklyTimeView.setTextColor(getResources().getColor(R.color.unselected_text));
            }
        });

        weeklyTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeeklyDialog();
                deactivateMeals();
                weeklyRadio.setChecked(true);
                dailyRadio.setChecked(false);
                dailyRadio.setTextColor(getResources().getColor(R.color.unselected_text));
                weeklyRadio.setTextColor(getResources().getColor(R.color.selected_radio_text));
                dailyTimeView.setTextColor(getResources().getColor(R.color.unselected_text));
                weeklyTimeView.setTextColor(getResources().getColor(R.color.selected_time_text));
            }
        });

        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSwitchToggled();
            }
        });
    }

    /**
     * After markSelectedDay this is false only when weeklyItem's day id falls outside 1 to 7.
     */
    public boolean hasActiveDay() {
        boolean res = false;
        for (int i = 0; i < 7; i++) {
            if (dayActive[i] == 1) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Meal reminders and the daily or weekly reminder are kept exclusive on screen by clearing
     * every meal flag whenever a daily or weekly choice is made; the adapter is refreshed only if
     * there are rows.
     */
    public void deactivateMeals() {
        if (!mealItems.isEmpty()) {
            for (int i = 0; i < mealItems.size(); i++) {
                MealItem item = (MealItem) mealItems.get(i);
                if (item.isMealActive()) item.setMealActive(false);
            }
            mealAdapter.notifyDataSetChanged();
        }
    }

    public void clearScratch() {
        Arrays.fill(dayScratch, 0);
    }

    /**
     * With pendingType at -1, onSwitchToggled re-checks neither radio when the switch turns on.
     */
    public void resetPending() {
        pendingType = -1;
    }

    @Override
    public void onBackPressed() {
        // The same exit sequence as the back arrow; when a check fails, super.onBackPressed is
        // never called, so the screen stays.
        if (notificationAccessChecker.check(ReminderMealActivity.this, display, true, false)
                && exactAlarmDialog.checkExactAlarmPermission(ReminderMealActivity.this, false)) {
            cancelMealAlarms();
            buildAlarms();
            scheduleAlarms();
            if (enterType == 1) openMain();
            finish();
        }
    }

    /**
     * Unchecking fires the radio listeners, but they act only on checked, so nothing else changes.
     */
    public void resetTypeColors() {
        dailyRadio.setChecked(false);
        weeklyRadio.setChecked(false);
        dailyRadio.setTextColor(getResources().getColor(R.color.disabled_text));
        weeklyRadio.setTextColor(getResources().getColor(R.color.disabled_text));
        dailyTimeView.setTextColor(getResources().getColor(R.color.disabled_text));
        weeklyTimeView.setTextColor(getResources().getColor(R.color.disabled_text));
    }

    private void loadFonts() {
        lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        saveButton.setTypeface(boldFont);
        titleView.setTypeface(boldFont);
        footerView.setTypeface(lightFont);
        dailyRadio.setTypeface(lightFont);
        weeklyRadio.setTypeface(lightFont);
    }

    private void findViews() {
        backButton = findViewById(R.id.back_button);
        mealList = findViewById(R.id.meal_recycler);
        titleView = findViewById(R.id.title_text);
        subtitleView = findViewById(R.id.subtitle_text);
        footerView = findViewById(R.id.footer_text);
        dailyRadio = findViewById(R.id.daily_radio);
        weeklyRadio = findViewById(R.id.weekly_radio);
        dailyTimeView = findViewById(R.id.daily_time_text);
        weeklyTimeView = findViewById(R.id.weekly_time_text);
        saveButton = findViewById(R.id.save_button);
        reminderSwitch = findViewById(R.id.reminder_switch);
    }

    /**
     * The six defaults carry ids 1 to 6 with times 9:30, 11:30, 13:30, 18:00, 21:30 and 23:00, all
     * inactive. A stored alarm with type 1 to 6 then marks row type - 1 active and overrides its
     * time; type 3 at 14:00, for example, makes lunch active at 14:00.
     */
    public void loadMealItems() {
        mealItems = new ArrayList<>();
        MealItem breakfast = new MealItem(1, getString(R.string.meal_breakfast), 9, 30, false);
        mealItems.add(breakfast);
        MealItem snack1 = new MealItem(2, getString(R.string.meal_snack1), 11, 30, false);
        mealItems.add(snack1);
        MealItem lunch = new MealItem(3, getString(R.string.meal_lunch), 13, 30, false);
        mealItems.add(lunch);
        MealItem snack2 = new MealItem(4, getString(R.string.meal_snack2), 18, 0, false);
        mealItems.add(snack2);
        MealItem dinner = new MealItem(5, getString(R.string.meal_dinner), 21, 30, false);
        mealItems.add(dinner);
        MealItem snack3 = new MealItem(6, getString(R.string.meal_snack3), 23, 0, false);
        mealItems.add(snack3);
        if (!alarms.isEmpty()) {
            for (int i = 0; i < alarms.size(); i++) {
                Alarm item = (Alarm) alarms.get(i);
                if (item.getType() <= 6) {
                    ((MealItem) mealItems.get(item.getType() - 1)).setMealActive(true);
                    ((MealItem) mealItems.get(item.getType() - 1)).setMealHour(item.getHour());
                    ((MealItem) mealItems.get(item.getType() - 1)).setMealMin(item.getMinute());
                }
            }
        }
    }

    public void setupMealList() {
        loadMealItems();
        // The adapter receives this same mealItems list, so flag changes made here show after
        // notifyDataSetChanged.
        layoutManager = new WrapContentLinearLayoutManager(this);
        mealList.setLayoutManager(layoutManager);
        mealAdapter = new MealAdapter2(mealItems, this);
        mealList.setAdapter(mealAdapter);
    }

    /**
     * Stored rows are deleted only when alarms is non-empty, but the scheduler always cancels ids
     * 11 to 18, built as "1" + i; for example i = 7 gives 17, the daily alarm id that buildAlarms
     * uses.
     */
    public void cancelMealAlarms() {
        if (!alarms.isEmpty()) {
            store.deleteReminder(1);
        }
        for (int i = 1; i <= 8; i++) {
            String idStr = "1" + i;
            Uri uri = ContentUris.withAppendedId(AppConfig.reminderUri,
                    Long.parseLong(idStr));
            new AlarmScheduler().cancel(this, uri);
        }
    }

    public void initReminder() {
        // Fresh reminder record for id 1; buildAlarms fills in its description and active flag
        // before storing it.
        reminder = new ReminderItem(1, "", "", false);
    }

    /**
     * With no meal rows the previous snapshot is kept unchanged.
     */
    public void saveMealStates() {
        if (!mealItems.isEmpty()) {
            mealActiveStates = new ArrayList<>();
            for (int i = 0; i < mealItems.size(); i++) {
                MealItem item = (MealItem) mealItems.get(i);
                mealActiveStates.add(item.isMealActive());
            }
        }
    }

    /**
     * Both arrays are rebuilt, then only the weekly day is marked; for example day id 3 sets
     * dayActive[2], Tuesday, and returns.
     */
    public void markSelectedDay() {
        dayActive = new int[7];
        dayScratch = new int[7];
        Arrays.fill(dayScratch, 0);
        Arrays.fill(dayActive, 0);
        int dayId = weeklyItem.getTimeId();
        for (int i = 0; i < 7; i++) {
            if (dayId == i + 1) {
                dayActive[i] = 1;
                return;
            }
        }
    }

    /**
     * The dialog starts from weeklyItem's day and time, and OK writes back only to weeklyItem and
     * the label; no alarm changes until an exit path runs buildAlarms.
     */
    public void showWeeklyDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_weekly_time, null);
        dialogBuilder = new AlertDialog.Builder(this,
                R.style.dialog_theme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialogOkButton = dialogView.findViewById(R.id.dialog_ok_button);
        dialogCancelButton = dialogView.findViewById(R.id.dialog_cancel_button);
        dayPicker = dialogView.findViewById(R.id.day_picker);
        weeklyTimePicker = dialogView.findViewById(R.id.time_picker);
        dayPickerLabel = dialogView.findViewById(R.id.day_picker_label);
        dialogTitleView = dialogView.findViewById(R.id.dialog_title);
        dialogTitleView.setText(getString(R.string.select_day_and_time));
        dayPickerLabel.setTypeface(lightFont);

        // Picker values run from 1 to 7, so value v shows dayNames[v - 1] and is stored directly
        // as the day id.
        dayPicker.setDisplayedValues(dayNames);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(dayNames.length);
        dayPicker.setValue(weeklyItem.getTimeId());

        weeklyTimePicker.setIs24HourView(true);
        // setHour and setMinute exist only from API 23; older devices use the setCurrent methods
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            weeklyTimePicker.setHour(weeklyItem.getItemHour());
            weeklyTimePicker.setMinute(weeklyItem.getItemMin());
        } else {
            weeklyTimePicker.setCurrentHour(weeklyItem.getItemHour());
            weeklyTimePicker.setCurrentMinute(weeklyItem.getItemMin());
        }

        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picker value of 1 gives dayNames[0], Sunday.
                String dayName = dayNames[dayPicker.getValue() - 1];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pickedHour = weeklyTimePicker.getHour();
                    pickedMinute = weeklyTimePicker.getMinute();
                } else {
                    pickedHour = weeklyTimePicker.getCurrentHour();
                    pickedMinute = weeklyTimePicker.getCurrentMinute();
                }
                String text = dayName + "\n" + formatTime(pickedHour, pickedMinute);
                weeklyTimeView.setText(text);
                weeklyItem.setItemHour(pickedHour);
                weeklyItem.setItemMin(pickedMinute);
                weeklyItem.setTimeId(dayPicker.getValue());
                dialog.dismiss();
            }
        });

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Works like the weekly dialog without the day picker; OK updates only dailyItem and the
     * label.
     */
    public void showDailyDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_daily_time, null);
        dialogBuilder = new AlertDialog.Builder(this,
                R.style.dialog_theme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialogOkButton = dialogView.findViewById(R.id.dialog_ok_button);
        dialogCancelButton = dialogView.findViewById(R.id.dialog_cancel_button);
        dailyTimePicker = dialogView.findViewById(R.id.time_picker);
        dailyTimePicker.setIs24HourView(true);
        // The getHour and setHour calls need API 23, so older devices fall back to the
        // current-hour methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dailyTimePicker.setHour(dailyItem.getItemHour());
            dailyTimePicker.setMinute(dailyItem.getItemMin());
        } else {
            dailyTimePicker.setCurrentHour(dailyItem.getItemHour());
            dailyTimePicker.setCurrentMinute(dailyItem.getItemMin());
        }

        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pickedHour = dailyTimePicker.getHour();
                    pickedMinute = dailyTimePicker.getMinute();
                } else {
                    pickedHour = dailyTimePicker.getCurrentHour();
                    pickedMinute = dailyTimePicker.getCurrentMinute();
                }
                dailyTimeView.setText(formatTime(pickedHour, pickedMinute));
                dailyItem.setItemHour(pickedHour);
                dailyItem.setItemMin(pickedMinute);
                dialog.dismiss();
            }
        });

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * pendingType is set before ensureSwitchOn on purpose. If the switch was off, turning it on
     * runs onSwitchToggled, which unchecks both radios, restores meals and, seeing 1, re-checks
     * daily, re-entering this method. The outer call then clears the meals again, ending with
     * daily checked and every meal inactive.
     */
    public void selectDaily() {
        pendingType = 1;
        ensureSwitchOn();
        deactivateMeals();
        dailyRadio.setChecked(true);
        weeklyRadio.setChecked(false);
        dailyRadio.setTextColor(getResources().getColor(R.color.selected_radio_text));
        weeklyRadio.setTextColor(getResources().getColor(R.color.unselected_text));
        dailyTimeView.setTextColor(getResources().getColor(R.color.selected_time_text));
        weeklyTimeView.setTextColor(getResources().getColor(R.color.unselected_text));
    }

    /**
     * Mirrors selectDaily with pendingType 2; the same switch re-entry happens when the switch was
     * off.
     */
    public void selectWeekly() {
        pendingType = 2;
        ensureSwitchOn();
        deactivateMeals();
        weeklyRadio.setChecked(true);
        dailyRadio.setChecked(false);
        dailyRadio.setTextColor(getResources().getColor(R.color.unselected_text));
        weeklyRadio.setTextColor(getResources().getColor(R.color.selected_radio_text));
        dailyTimeView.setTextColor(getResources().getColor(R.color.unselected_text));
        weeklyTimeView.setTextColor(getResources().getColor(R.color.selected_time_text));
    }

    public void openMain() {
        Intent intent = new Intent(ReminderMealActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a meal alarm for each active meal, then a daily or weekly alarm from whichever radio
     * is checked, and stores them all under reminder 1. Alarm ids are "1" + type, so 11 to 16 for
     * meals, 17 for daily and 18 for weekly, matching the ids cancelMealAlarms cancels.
     */
    public void buildAlarms() {
        initReminder();
        String desc = getString(R.string.reminder_off_desc);
        alarms = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        long currentMillis = calendar.getTimeInMillis();

        for (int i = 0; i < mealItems.size(); i++) {
            MealItem meal = (MealItem) mealItems.get(i);
            if (meal.isMealActive()) {
                // calendar2 keeps today's date, so only the time of day is set; if that moment is
                // not in the future, one day is added. At 14:00, a 13:30 meal fires tomorrow at
                // 13:30.
                calendar2.set(Calendar.HOUR_OF_DAY, meal.getMealHour());
                calendar2.set(Calendar.MINUTE, meal.getMealMin());
                calendar2.set(Calendar.SECOND, 0);
                calendar2.set(Calendar.MILLISECOND, 0);
                int typeId = i + 1;
                String idStr = "1" + typeId;
                long time = calendar2.getTimeInMillis();
                if (currentMillis >= time) {
                    time += TimeUnit.DAYS.toMillis(1);
                }
                Alarm alarm = new Alarm(1, typeId, meal.getMealHour(),
                        meal.getMealMin(), 0, 0, 0, 0, 0, 0,
                        Integer.parseInt(idStr), time);
                alarms.add(alarm);
            }
        }

        // At this point alarms holds only meal alarms, so three active meals give the text "3"
        // followed by the count label.
        if (!alarms.isEmpty()) {
            if (alarms.size() == 1) {
                desc = getString(R.string.single_meal_reminder) + " "
                        + formatTime(((Alarm) alarms.get(0)).getHour(),
                        ((Alarm) alarms.get(0)).getMinute());
            } else {
                desc = alarms.size() + " " + getString(R.string.meal_reminders_count);
            }
        }

        // A daily or weekly description replaces the meal-based one.
        if (dailyRadio.isChecked()) {
            String itemId = "17";
            calendar2.set(Calendar.HOUR_OF_DAY, dailyItem.getItemHour());
            calendar2.set(Calendar.MINUTE, dailyItem.getItemMin());
            calendar2.set(Calendar.SECOND, 0);
            calendar2.set(Calendar.MILLISECOND, 0);
            long time = calendar2.getTimeInMillis();
            if (currentMillis >= time) {
                time += TimeUnit.DAYS.toMillis(1);
            }
            Alarm alarm = new Alarm(1, 7,
                    dailyItem.getItemHour(), dailyItem.getItemMin(), 0, 0, 0, 0, 0, 0,
                    Integer.parseInt(itemId), time);
            alarms.add(alarm);
            desc = getString(R.string.every_day) + " "
                    + formatTime(dailyItem.getItemHour(), dailyItem.getItemMin());
        }

        if (weeklyRadio.isChecked()) {
            String itemId = "18";
            // Returns 0 when weeklyItem has no valid day.
            long time = nextWeeklyTrigger();
            Alarm alarm = new Alarm(1, 8,
                    weeklyItem.getItemHour(), weeklyItem.getItemMin(),
                    weeklyItem.getTimeId(), 0, 0, 0, 0, 0,
                    Integer.parseInt(itemId), time);
            alarms.add(alarm);
            desc = dayNames[weeklyItem.getTimeId() - 1]
                    + " " + getString(R.string.every_week)
                    + " " + getString(R.string.at_hour) + " "
                    + formatTime(weeklyItem.getItemHour(), weeklyItem.getItemMin());
        }

        reminder.setReminderDesc(desc);
        // The reminder row is always updated, while alarm rows are inserted only when something
        // was built; an empty list marks the reminder inactive.
        if (!alarms.isEmpty()) {
            store.insertAlarms(alarms);
            reminder.setReminderActive(true);
        } else {
            reminder.setReminderActive(false);
        }
        store.updateReminder(reminder);
    }

    /**
     * Each alarm is scheduled at its stored time under a URI whose id is its alarm id, the same
     * URI form cancelMealAlarms cancels. The log line records year, 1-based month, day of month,
     * hour and minute.
     */
    public void scheduleAlarms() {
        Calendar calendar4 = Calendar.getInstance();
        if (!alarms.isEmpty()) {
            for (int i = 0; i < alarms.size(); i++) {
                Alarm item = (Alarm) alarms.get(i);
                calendar4.setTimeInMillis(item.getTime());
                int year1 = calendar4.get(Calendar.YEAR);
                int month1 = calendar4.get(Calendar.MONTH) + 1;
                int month2 = calendar4.get(Calendar.DAY_OF_MONTH);
                int month3 = calendar4.get(Calendar.HOUR_OF_DAY);
                int month4 = calendar4.get(Calendar.MINUTE);

                Timber.tag("baseRingTime3").d(
                        year1 + " " + month1 + " " + month2 + " " + month3 + " " + month4);

                String idStr = "" + item.getAlarmId();
                Uri uri = ContentUris.withAppendedId(AppConfig.reminderUri,
                        Long.parseLong(idStr));
                new AlarmScheduler().schedule(this, item.getTime(), uri);
            }
        }
    }

    /**
     * Casting each entry to Boolean relies on saveMealStates having filled the list from
     * isMealActive.
     */
    public void restoreMealStates() {
        if (!mealItems.isEmpty()) {
            for (int i = 0; i < mealItems.size(); i++) {
                MealItem item = (MealItem) mealItems.get(i);
                item.setMealActive((Boolean) mealActiveStates.get(i));
            }
        }
    }

    /**
     * setChecked fires onSwitchToggled only when the state actually changes, so an already-on
     * switch is left alone.
     */
    public void ensureSwitchOn() {
        if (!reminderSwitch.isChecked()) {
            reminderSwitch.setChecked(true);
        }
    }

    /**
     * Returns today at the weekly hour and minute plus a whole number of days. Today's weekday
     * comes from DAY_OF_WEEK, 1 for Sunday through 7. For Wednesday (4) with Monday (2) selected,
     * the forward scan finds nothing and the wrap gives 7 - 4 + 2 = 5 days. For Wednesday at 18:00
     * with Wednesday 10:00 selected, both scans fail and the gap becomes 7.
     */
    public long nextWeeklyTrigger() {
        markSelectedDay();
        if (!hasActiveDay()) return 0;

        Calendar targetCal = Calendar.getInstance();
        targetCal.set(Calendar.HOUR_OF_DAY, weeklyItem.getItemHour());
        targetCal.set(Calendar.MINUTE, weeklyItem.getItemMin());
        targetCal.set(Calendar.SECOND, 0);
        targetCal.set(Calendar.MILLISECOND, 0);
        long targetTime = targetCal.getTimeInMillis();
        long trigger = 0L;

        // markSelectedDay marks one day at most, so this loop does its work for a single index.
        for (int i = 0; i < 7; i++) {
            if (dayActive[i] != 1) continue;

            clearScratch();
            dayScratch[i] = 1;
            int todayAbs = targetCal.get(Calendar.DAY_OF_WEEK);

            // days until the selected weekday, looking forward from today
            int gap = -1;
            // Reaching today's slot sets a gap only while the target time is still ahead;
            // otherwise the scan carries on through the rest of the week.
            for (int abs = todayAbs; abs <= 7; abs++) {
                if (dayScratch[abs - 1] != 1) continue;
                if (abs != todayAbs) {
                    gap = abs - todayAbs;
                    break;
                }
                if (targetTime > System.currentTimeMillis()) {
                    gap = 0;
                    break;
                }
            }

            // otherwise wrap around into next week
            if (gap < 0) {
                for (int abs = 1; abs < todayAbs; abs++) {
                    if (dayScratch[abs - 1] == 1) {
                        gap = 7 - todayAbs + abs;
                        break;
                    }
                }
            }

            // today is the selected day but the time has passed
            if (gap < 0 && dayScratch[todayAbs - 1] == 1) {
                if (targetTime <= System.currentTimeMillis()) {
                    gap = 7;
                }
            }

            trigger = TimeUnit.DAYS.toMillis((long) gap) + targetTime;
        }

        return trigger;
    }

    /**
     * User flipped the top switch. ON → restore whatever was saved and
     * re-derive the selected type from the pending field. OFF → snapshot
     * the meal checks for later restoration, then deactivate the meals.
     */
    public void onSwitchToggled() {
        // Both radios are unchecked first, so after a switch-on only pendingType decides which one
        // comes back. When that is 1 or 2, the select method clears the meals just restored, so
        // restored meal flags persist only when pendingType is -1. Switching off leaves both
        // radios unchecked, so buildAlarms then creates no daily or weekly alarm.
        resetTypeColors();
        if (reminderSwitch.isChecked()) {
            restoreMealStates();
            mealAdapter.notifyDataSetChanged();

            int pt = pendingType;
            if (pt == 1) {
                dailyRadio.setChecked(true);
            } else if (pt == 2) {
                weeklyRadio.setChecked(true);
            }
        } else {
            saveMealStates();
            deactivateMeals();
        }
    }

    /**
     * Zero-pads both parts, so (9, 5) gives "09:05" and (14, 30) gives "14:30".
     */
    public String formatTime(int hour, int min) {
        String hourStr;
        if (hour < 10) hourStr = "0" + hour;
        else hourStr = "" + hour;

        if (min < 10) return hourStr + ":0" + min;
        else return hourStr + ":" + min;
    }
}
