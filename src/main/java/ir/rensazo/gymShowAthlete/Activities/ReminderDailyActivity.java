/*
 * Lets the user set one reminder's alarms as weekday slots, as one daily time, or as one
 * day-of-month time, then stores and schedules them. onCreate reads the reminder id from the
 * intent, loads that reminder's stored alarms into the meal list and the daily and weekly pickers,
 * and wires the controls. Picking daily or weekly clears the meal selection, and the switch hides
 * or restores the selection through onAlarmToggled. Every save path runs cancelAlarmIntents,
 * saveReminder and scheduleAlarms in that order: old rows and system alarms are removed first,
 * saveReminder rebuilds the alarms field with trigger times, and scheduleAlarms registers that
 * list.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AccessChecker;
import app.database.DailyResetChecker;
import app.database.DatabaseHelper;
import app.database.ExactAlarmDialog;
import app.database.LocaleContextWrapper;
import app.database.PersianDate;
import app.adapters.MealAdapter;
import app.prefs.AppConfig;
import ir.rensazo.gymShowAthlete.R;

import base.BaseActivity;

import alarms.AlarmScheduler;
import timber.log.Timber;
import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Alarm;
import ir.rensazo.gymShowAthlete.Model.EveryItem;
import ir.rensazo.gymShowAthlete.Model.MealItem;
import ir.rensazo.gymShowAthlete.Model.MyDate;
import ir.rensazo.gymShowAthlete.Model.ReminderItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReminderDailyActivity extends BaseActivity {

    private RecyclerView mealList;
    private RecyclerView.LayoutManager layoutManager;
    private MealAdapter mealAdapter;
    /**
     * One item per weekday slot, ids 1–7. Each item's active flag, hour and minute become a slot
     * alarm when saving.
     */
    private List<MealItem> mealItems = new ArrayList<>();
    /**
     * A snapshot of the active flags, index-aligned with mealItems. The switch handler uses it to
     * bring back the selection after the switch was turned off and on again.
     */
    private List<Boolean> savedMealStates = new ArrayList<>();
    /**
     * Holds the stored alarms from onCreate until saveReminder replaces it with the newly built
     * list. scheduleAlarms then reads that new list.
     */
    private List<Alarm> alarms = new ArrayList<>();

    private RadioButton dailyRadio, weeklyRadio;
    private TextView dailyTimeView,weeklyTimeView,dialogTitleView,dialogMessageView,titleView,descriptionView,hintView,headerView;
    private LinearLayout timeLayout;
    private CardView upgradeCard;
    private ImageView confirmButton,proBadge,iconView;

    private Typeface boldFont,lightFont;
    private Display display;
    private String[] dayOfMonthLabels,weekdayLabels;
    private boolean isPremium=false;
    /**
     * A one-hot weekday mask indexed by Calendar.DAY_OF_WEEK minus 1, filled by setWeekdayFlag.
     * tempDays is a scratch copy that computeNextTrigger rebuilds for each set day.
     */
    private int[] selectedDays = new int[7];
    private int[] tempDays = new int[7];
    private EveryItem weeklyItem ,dailyItem;
    /**
     * selectedMode is -1 when no mode is chosen, 1 for daily and 2 for weekly. enterType 1 makes a
     * successful save open MainActivity before finishing.
     */
    private int selectedHour,selectedMinute,selectedMode=-1,reminderId=-1,enterType=0;
    private ReminderItem reminderItem;
    private DailyResetChecker licenseChecker = new DailyResetChecker();
    private DatabaseHelper reminderStore;
    private ExactAlarmDialog saveValidator;
    private AccessChecker accessChecker;

    //dialog
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private TimePicker dailyTimePicker,weeklyTimePicker;
    private Button okButton,cancelButton;
    private NumberPicker dayPicker;
    private SwitchCompat alarmSwitch;

    /**
     * Returns true as soon as any of the seven mask entries is 1. computeNextTrigger uses it to
     * skip scheduling when setWeekdayFlag matched no day.
     */
    public boolean hasSelectedDay() {
        for (int i = 0; i < 7; i++) {
            if (selectedDays[i] == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deactivates every slot item and refreshes the adapter. It does nothing when the list is
     * empty, and it needs mealAdapter to exist, so setupMealList must run first.
     */
    public void clearMealSelection() {
        if(!mealItems.isEmpty()) {
            for (int i = 0; i < mealItems.size(); i++) {
                if (mealItems.get(i).isMealActive()){
                    mealItems.get(i).setMealActive(false);
                }
            }
            mealAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The incoming context is wrapped by LocaleContextWrapper first, and that result is then
        // wrapped by ContextWrapper2 before it reaches the base class.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrap(newBase)));
    }

    public void clearDayFlags() {
        Arrays.fill(tempDays, 0);
    }

    public void resetMode() {
        selectedMode = -1;
    }

    /**
     * Unchecks both radios and greys their labels and time views. The radio listeners only act on
     * a checked state, so this triggers no mode change.
     */
    public void resetRadioStates() {
        dailyRadio.setChecked(false);
        weeklyRadio.setChecked(false);
        dailyRadio.setTextColor(getResources().getColor(R.color.radio_reset));
        weeklyRadio.setTextColor(getResources().getColor(R.color.radio_reset));
        dailyTimeView.setTextColor(getResources().getColor(R.color.radio_reset));
        weeklyTimeView.setTextColor(getResources().getColor(R.color.radio_reset));
    }

    /**
     * Builds seven inactive items at a default of 10:00, then marks active each stored alarm whose
     * type is 7 or less, at index type minus 1. For example, a stored alarm of type 3 at 08:15
     * activates the third item at 08:15. Types 8 and 9 are left to onCreate.
     */
    public void loadMeals() {
        mealItems= new ArrayList<>();
        MealItem mealItem1 = new MealItem(1, getString(R.string.weekday_1), 10, 0, false);
        mealItems.add(mealItem1);
        MealItem mealItem2 = new MealItem(2, getString(R.string.weekday_2), 10, 0, false);
        mealItems.add(mealItem2);
        MealItem mealItem3 = new MealItem(3, getString(R.string.weekday_3), 10, 0, false);
        mealItems.add(mealItem3);
        MealItem mealItem4 = new MealItem(4, getString(R.string.weekday_4), 10, 0, false);
        mealItems.add(mealItem4);
        MealItem mealItem5 = new MealItem(5, getString(R.string.weekday_5), 10, 0, false);
        mealItems.add(mealItem5);
        MealItem mealItem6 = new MealItem(6, getString(R.string.weekday_6), 10, 0, false);
        mealItems.add(mealItem6);
        MealItem mealItem7 = new MealItem(7, getString(R.string.weekday_7), 10, 0, false);
        mealItems.add(mealItem7);

        if(!alarms.isEmpty()){
            for(int i=0; i<alarms.size(); i++){
                Alarm alarm = alarms.get(i);
                if(alarm.getType()<=7){
                    mealItems.get(alarm.getType()-1).setMealActive(true);
                    mealItems.get(alarm.getType()-1).setMealHour(alarm.getHour());
                    mealItems.get(alarm.getType()-1).setMealMin(alarm.getMinute());
                }
            }
        }
    }

    /**
     * Fills mealItems before creating the adapter, so the adapter is built over the loaded list.
     */
    public void setupMealList() {
        loadMeals();
        layoutManager = new WrapContentLinearLayoutManager(this);
        mealList.setLayoutManager(layoutManager);
        mealAdapter = new MealAdapter(mealItems,ReminderDailyActivity.this);
        mealList.setAdapter(mealAdapter);
    }

    /**
     * Deletes the stored alarm rows only when some were loaded or built. It then cancels the
     * system alarms of all nine slots whatever was set before, so no stale slot stays scheduled.
     */
    public void cancelAlarmIntents() {
        if(!alarms.isEmpty()){
            reminderStore.deleteReminder(reminderId);
        }
        // Alarm URIs are keyed by reminderId and slot written as digits one after another. For
        // example, reminder 4, slot 3 gives "43", that is 43. Slots 1–9 are cancelled here.
        for(int i=1; i<=9; i++){
            String alarmId = ""+reminderId+i;
            Uri uri = ContentUris.withAppendedId(AppConfig.reminderUri, Long.parseLong(alarmId));
            new AlarmScheduler().cancelAlarm(ReminderDailyActivity.this,uri);
        }
    }

    public void createReminderItem() {
        reminderItem = new ReminderItem(reminderId,"","",false);
    }

    /**
     * Converts the given date to the Persian calendar, then calls persianToGregorian with that
     * Persian year and month and timeId as the day. It returns the year, month and day that
     * PersianDate holds afterwards. saveReminder treats the returned month as 1-based.
     */
    public MyDate getDateForDayOfMonth(Calendar shortDatecalendar, int timeId) {
        MyDate myDate = null;
        int year = shortDatecalendar.get(Calendar.YEAR);
        int month = shortDatecalendar.get(Calendar.MONTH);
        int day = shortDatecalendar.get(Calendar.DAY_OF_MONTH);
        PersianDate persianDate = new PersianDate();
        persianDate.gregorianToPersian(year, month, day);
        persianDate.persianToGregorian(persianDate.getYear(), persianDate.getMonth(), timeId);
        myDate = new MyDate(persianDate.getYear(), persianDate.getMonth(), persianDate.getDay());
        return myDate;
    }

    /**
     * Replaces the snapshot only when items exist. When the list is empty, the previous snapshot
     * is kept.
     */
    public void saveMealStates() {
        if (!mealItems.isEmpty()) {
            savedMealStates = new ArrayList<>();
            for (int i = 0; i < mealItems.size(); i++) {
                MealItem mealItem = mealItems.get(i);
                savedMealStates.add(mealItem.isMealActive());
            }
        }
    }

    // Length of the current Persian month for the given date
    public int daysInMonth(Calendar shortDatecalendar) {
        // Months 1–6 give 31 days and months 7–11 give 30. Month 12 gives 30 only for the years
        // listed in the check and 29 otherwise. For example, Persian month 8 returns 30.
        int daysInMonth = 0,year,month,day;

        year = shortDatecalendar.get(Calendar.YEAR);
        month = shortDatecalendar.get(Calendar.MONTH);
        day = shortDatecalendar.get(Calendar.DAY_OF_MONTH);
        PersianDate persianDate = new PersianDate();
        persianDate.gregorianToPersian(year, month, day);

        if (persianDate.getMonth() <= 6) {
            daysInMonth = 31;
        } else {
            if (persianDate.getMonth() >= 7 & persianDate.getMonth() <= 11) {
                daysInMonth = 30;
            } else {
                if (persianDate.getYear()==1403 | persianDate.getYear()==1408 | persianDate.getYear()==1412 | persianDate.getYear()==1416) {
                    daysInMonth = 30;
                } else {
                    daysInMonth = 29;
                }
            }
        }

        return daysInMonth;
    }

    /**
     * Starts from fresh, zeroed masks and sets exactly one weekday. Slot id 1 becomes dow 0, which
     * is mapped to 7, so index 6 is set (Calendar.SATURDAY). Slot id 2 sets index 0
     * (Calendar.SUNDAY). Any id outside 1–7 leaves the mask empty.
     */
    public void setWeekdayFlag(int dayOfWeek) {
        selectedDays = new int[7];
        tempDays = new int[7];
        Arrays.fill(tempDays, 0);
        Arrays.fill(selectedDays, 0);

        int dow = dayOfWeek - 1;
        if (dow == 0) dow = 7;

        for (int i = 0; i < 7; i++) {
            if (dow == i + 1) {
                selectedDays[i] = 1;
                break;
            }
        }
    }

    /**
     * The dialog is shown before its window background is set, because getWindow is read from the
     * created dialog. The day picker runs from 1 to 31 and its value minus 1 indexes
     * dayOfMonthLabels.
     */
    public void showWeeklyTimeDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_weekly_time, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialog_theme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        okButton = dialogView.findViewById(R.id.ok_button);
        cancelButton = dialogView.findViewById(R.id.cancel_button);

        dayPicker = dialogView.findViewById(R.id.day_picker);
        weeklyTimePicker = dialogView.findViewById(R.id.time_picker);
        dialogMessageView = dialogView.findViewById(R.id.dialog_message);
        dialogTitleView = dialogView.findViewById(R.id.dialog_title);
        dialogTitleView.setText(getString(R.string.weekly_dialog_title));
        dialogMessageView.setText(getString(R.string.weekly_dialog_message));
        dialogMessageView.setTypeface(lightFont);

        weeklyTimePicker.setIs24HourView(true);
        // setHour and setMinute exist from API 23 on. Older versions use the setCurrentHour and
        // setCurrentMinute pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            weeklyTimePicker.setHour(weeklyItem.getItemHour());
            weeklyTimePicker.setMinute(weeklyItem.getItemMin());
        } else {
            weeklyTimePicker.setCurrentHour(weeklyItem.getItemHour());
            weeklyTimePicker.setCurrentMinute(weeklyItem.getItemMin());
        }

        dayPicker.setDisplayedValues(dayOfMonthLabels);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(dayOfMonthLabels.length);
        dayPicker.setValue(weeklyItem.getTimeId());

        // OK copies the picked day, hour and minute into weeklyItem and the label text. Cancel
        // only dismisses, so weeklyItem keeps its earlier values.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String newText = dayOfMonthLabels[dayPicker.getValue() - 1];
                String titleText;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    selectedHour = weeklyTimePicker.getHour();
                    selectedMinute = weeklyTimePicker.getMinute();
                } else {
                    selectedHour = weeklyTimePicker.getCurrentHour();
                    selectedMinute = weeklyTimePicker.getCurrentMinute();
                }

                // For example, day 5 at 7:30 shows the fifth day label, a line break and then
                // "07:30".
                titleText = newText + "\n" + formatTime(selectedHour, selectedMinute);
                weeklyTimeView.setText(titleText);

                weeklyItem.setTimeId(dayPicker.getValue());
                weeklyItem.setItemHour(selectedHour);
                weeklyItem.setItemMin(selectedMinute);

                dialog.dismiss();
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
     * Works like the weekly dialog but has no day picker. OK writes the picked time into dailyItem
     * and dailyTimeView.
     */
    public void showDailyTimeDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_daily_time, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialog_theme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        okButton = dialogView.findViewById(R.id.ok_button);
        cancelButton = dialogView.findViewById(R.id.cancel_button);
        dailyTimePicker = dialogView.findViewById(R.id.time_picker);

        dailyTimePicker.setIs24HourView(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dailyTimePicker.setHour(dailyItem.getItemHour());
            dailyTimePicker.setMinute(dailyItem.getItemMin());
        } else {
            dailyTimePicker.setCurrentHour(dailyItem.getItemHour());
            dailyTimePicker.setCurrentMinute(dailyItem.getItemMin());
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    selectedHour = dailyTimePicker.getHour();
                    selectedMinute = dailyTimePicker.getMinute();
                } else {
                    selectedHour = dailyTimePicker.getCurrentHour();
                    selectedMinute = dailyTimePicker.getCurrentMinute();
                }

                dailyTimeView.setText(formatTime(selectedHour, selectedMinute));

                dailyItem.setItemHour(selectedHour);
                dailyItem.setItemMin(selectedMinute);

                dialog.dismiss();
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
     * selectedMode is set before ensureEnabled on purpose. If the switch was off, turning it on
     * runs onAlarmToggled, which re-checks the radio from selectedMode. That fires selectDailyMode
     * once more, and by then the switch is on, so there is no further recursion.
     */
    public void selectDailyMode() {
        selectedMode = 1;
        ensureEnabled();
        clearMealSelection();

        dailyRadio.setChecked(true);
        weeklyRadio.setChecked(false);
        dailyRadio.setTextColor(getResources().getColor(R.color.radio_selected));
        weeklyRadio.setTextColor(getResources().getColor(R.color.option_unselected));
        dailyTimeView.setTextColor(getResources().getColor(R.color.time_selected));
        weeklyTimeView.setTextColor(getResources().getColor(R.color.option_unselected));
    }

    /**
     * Behaves the same as the confirm button. Without premium it leaves without saving. With
     * premium it saves only when both the access check and the exact-alarm permission check pass;
     * otherwise the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (!isPremium) {
            finish();
        } else {
            if (accessChecker.checkAccess(ReminderDailyActivity.this,display,true,false) && saveValidator.checkExactAlarmPermission(ReminderDailyActivity.this, false)) {
                cancelAlarmIntents();
                saveReminder();
                scheduleAlarms();
                if(enterType==1){
                    openMainActivity();
                }
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_daily);

        // Locks the screen to portrait on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //region Details
        confirmButton = findViewById(R.id.confirm_button);
        proBadge = findViewById(R.id.pro_badge);
        iconView = findViewById(R.id.reminder_icon);
        mealList = findViewById(R.id.meal_list);
        titleView = findViewById(R.id.reminder_title);
        descriptionView = findViewById(R.id.reminder_description);
        headerView = findViewById(R.id.header_text);
        hintView = findViewById(R.id.reminder_hint);
        dailyRadio = findViewById(R.id.daily_radio);
        weeklyRadio = findViewById(R.id.weekly_radio);
        dailyTimeView = findViewById(R.id.daily_time);
        weeklyTimeView = findViewById(R.id.weekly_time);
        upgradeCard = findViewById(R.id.upgrade_card);
        alarmSwitch = findViewById(R.id.alarm_switch);

        timeLayout = findViewById(R.id.time_layout);
        lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        headerView.setTypeface(boldFont);
        titleView.setTypeface(boldFont);
        hintView.setTypeface(lightFont);
        dailyRadio.setTypeface(lightFont);
        weeklyRadio.setTypeface(lightFont);
        //endregion

        reminderId = -1;
        enterType = 0;
        saveValidator = new ExactAlarmDialog();

        // Bundle.getInt returns 0 for a missing key. enterType is only overwritten by a non-zero
        // value, while a missing reminderId becomes 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            reminderId = extras.getInt("reminderId");
            if (extras.getInt("enterType") != 0) {
                enterType = extras.getInt("enterType");
            }
        }

        reminderStore = new DatabaseHelper(this);
        accessChecker = new AccessChecker();

        alarms = new ArrayList<>();
        // The initial assignment is replaced at once by the stored alarms for this reminder. The
        // later isEmpty checks rely on getAlarms returning a list.
        alarms = reminderStore.getAlarms(reminderId);

        weekdayLabels = new String[7];
        weekdayLabels[0] = getString(R.string.weekday_1);
        weekdayLabels[1] = getString(R.string.weekday_2);
        weekdayLabels[2] = getString(R.string.weekday_3);
        weekdayLabels[3] = getString(R.string.weekday_4);
        weekdayLabels[4] = getString(R.string.weekday_5);
        weekdayLabels[5] = getString(R.string.weekday_6);
        weekdayLabels[6] = getString(R.string.weekday_7);

        display = getWindowManager().getDefaultDisplay();
        selectedMode = -1;
        // The switch listener is registered at the end of onCreate, so these setChecked calls and
        // the mode selections below do not run onAlarmToggled.
        alarmSwitch.setChecked(true);

        // Ids 3–7 pick their icon and texts. Only id 4 shows the time layout; any other id leaves
        // the views as the layout defines them.
        if (reminderId == 3) {
            iconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_reminder_3));
            titleView.setText(getString(R.string.reminder_title_prefix) + " " + getString(R.string.reminder_name_3));
            descriptionView.setText(getString(R.string.reminder_description_3));
            hintView.setText(getString(R.string.reminder_hint_3));
            timeLayout.setVisibility(View.GONE);
        } else if (reminderId == 4) {
            iconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_reminder_4));
            titleView.setText(getString(R.string.reminder_title_prefix) + " " + getString(R.string.reminder_name_4));
            descriptionView.setText(getString(R.string.reminder_description_4));
            hintView.setText(getString(R.string.reminder_hint_4));
            timeLayout.setVisibility(View.VISIBLE);
        } else if (reminderId == 5) {
            iconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_reminder_5));
            titleView.setText(getString(R.string.reminder_title_prefix) + " " + getString(R.string.reminder_name_5));
            descriptionView.setText(getString(R.string.reminder_description_5));
            hintView.setText(getString(R.string.reminder_hint_5));
            timeLayout.setVisibility(View.GONE);
        } else if (reminderId == 6) {
            iconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_reminder_6));
            titleView.setText(getString(R.string.reminder_title_prefix) + " " + getString(R.string.reminder_name_6));
            descriptionView.setText(getString(R.string.reminder_description_6));
            hintView.setText(getString(R.string.reminder_hint_6));
            timeLayout.setVisibility(View.GONE);
        } else if (reminderId == 7) {
            iconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_reminder_7));
            titleView.setText(getString(R.string.reminder_title_prefix) + " " + getString(R.string.reminder_name_7));
            descriptionView.setText(getString(R.string.reminder_description_7));
            hintView.setText(getString(R.string.reminder_hint_7));
            timeLayout.setVisibility(View.GONE);
        }

        // isPremium gates every save path. Without it, confirm and back just finish, and the
        // upgrade card opens AccountActivity.
        isPremium = licenseChecker.isSyncPending();
        if (isPremium) {
            headerView.setText(getString(R.string.premium_header));
            proBadge.setVisibility(View.GONE);
        }

        // Builds 31 labels of the form prefix plus day number, so the label for day n sits at
        // index n minus 1.
        dayOfMonthLabels = new String[31];
        for (int i = 0; i < dayOfMonthLabels.length; i++) {
            if (i==0) {
                dayOfMonthLabels[i] = getString(R.string.day_of_month_prefix)+" "+(1+i);
            }
            else if(i==1){
                dayOfMonthLabels[i] = getString(R.string.day_of_month_prefix)+" "+(1+i);
            }
            else if(i==2){
                dayOfMonthLabels[i] = getString(R.string.day_of_month_prefix)+" "+(1+i);
            }
            else if(i==30){
                dayOfMonthLabels[i] = getString(R.string.day_of_month_prefix)+" "+(1+i);
            }
            else {
                dayOfMonthLabels[i] =  getString(R.string.day_of_month_prefix)+" "+(1+i);
            }
        }

        // Default daily and weekly items start at 10:00, matching the weekly text set just below.
        dailyItem = new EveryItem(0,10,0,0);
        weeklyItem = new EveryItem(1,10,0,0);
        // Must run before the alarm loop, because selectDailyMode and selectWeeklyMode call
        // clearMealSelection, which needs the adapter.
        setupMealList();

        weeklyTimeView.setText(getString(R.string.default_day_label)+ "\n10:00");
        if(alarms.isEmpty()){
            alarmSwitch.setChecked(false);
        }else{
            alarmSwitch.setChecked(true);
            // A type 8 alarm restores the daily time and a type 9 alarm restores the day and time
            // of the weekly picker. Selecting either mode clears the slot items that loadMeals
            // marked.
            for(int i=0; i<alarms.size(); i++){
                Alarm alarm = alarms.get(i);
                if(alarm.getType()==8){

                    dailyItem.setItemHour(alarm.getHour());
                    dailyItem.setItemMin(alarm.getMinute());
                    selectDailyMode();
                    selectedHour = alarm.getHour();
                    selectedMinute = alarm.getMinute();
                    dailyTimeView.setText(formatTime(selectedHour, selectedMinute));
                }
                if(alarm.getType()==9){

                    weeklyItem.setItemHour(alarm.getHour());
                    weeklyItem.setItemMin(alarm.getMinute());
                    weeklyItem.setTimeId(alarm.getDayId());
                    selectWeeklyMode();
                    selectedHour = alarm.getHour();
                    selectedMinute = alarm.getMinute();
                    String newText = dayOfMonthLabels[alarm.getDayId()-1];
                    String titleText = newText + "\n" + formatTime(selectedHour, selectedMinute);
                    weeklyTimeView.setText(titleText);
                }
            }
        }

        // Snapshot taken after restoring, so turning the switch off and on brings back the
        // selection as loaded.
        saveMealStates();

        //region Event
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPremium) {
                    finish();
                } else {
                    // Both checks must pass before anything is cancelled. A failed check leaves
                    // the stored alarms and scheduled alarms unchanged and keeps the screen open.
                    if (accessChecker.checkAccess(ReminderDailyActivity.this,display,true,false) && saveValidator.checkExactAlarmPermission(ReminderDailyActivity.this, false)) {
                        cancelAlarmIntents();
                        saveReminder();
                        scheduleAlarms();
                        if(enterType==1){
                            openMainActivity();
                        }
                        finish();
                    }
                }
            }
        });

        upgradeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isPremium) {
                    Intent intent = new Intent(ReminderDailyActivity.this, AccountActivity.class);
                    // Passes a fixed tracking extra to AccountActivity; its meaning is defined
                    // there.
                    intent.putExtra("trackId", "22");
                    startActivity(intent);
                } else {
                    // Same save sequence as confirm, but with different flags to both checks.
                    if (accessChecker.checkAccess(ReminderDailyActivity.this,display,false,false) && saveValidator.checkExactAlarmPermission(ReminderDailyActivity.this, true)) {
                        cancelAlarmIntents();
                        saveReminder();
                        scheduleAlarms();
                        if(enterType==1){
                            openMainActivity();
                        }
                        finish();
                    }
                }
            }
        });

        // Only the checked transition is handled. Unchecking the other radio is done inside
        // selectDailyMode and selectWeeklyMode themselves.
        dailyRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectDailyMode();
            }
        });

        weeklyRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectWeeklyMode();
            }
        });

        dailyTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checking dailyRadio fires its listener and so selectDailyMode, which sets
                // selectedMode. If the radio was already checked there is no change callback, and
                // selectedMode keeps its value.
                showDailyTimeDialog();
                clearMealSelection();

                dailyRadio.setChecked(true);
                weeklyRadio.setChecked(false);
                dailyRadio.setTextColor(getResources().getColor(R.color.radio_selected));
                weeklyRadio.setTextColor(getResources().getColor(R.color.option_unselected));
                dailyTimeView.setTextColor(getResources().getColor(R.color.time_selected));
                weeklyTimeView.setTextColor(getResources().getColor(R.color.option_unselected));
            }
        });

        weeklyTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showWeeklyTimeDialog();
                clearMealSelection();

                weeklyRadio.setChecked(true);
                dailyRadio.setChecked(false);
                dailyRadio.setTextColor(getResources().getColor(R.color.option_unselected));
                weeklyRadio.setTextColor(getResources().getColor(R.color.radio_selected));
                dailyTimeView.setTextColor(getResources().getColor(R.color.option_unselected));
                weeklyTimeView.setTextColor(getResources().getColor(R.color.time_selected));
            }
        });

        alarmSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onAlarmToggled();
        });
        //endregion

    }

    /**
     * Mirrors selectDailyMode for mode 2, including setting selectedMode before ensureEnabled.
     */
    public void selectWeeklyMode() {
        selectedMode = 2;
        ensureEnabled();
        clearMealSelection();

        weeklyRadio.setChecked(true);
        dailyRadio.setChecked(false);
        dailyRadio.setTextColor(getResources().getColor(R.color.option_unselected));
        weeklyRadio.setTextColor(getResources().getColor(R.color.radio_selected));
        dailyTimeView.setTextColor(getResources().getColor(R.color.option_unselected));
        weeklyTimeView.setTextColor(getResources().getColor(R.color.time_selected));
    }

    public void openMainActivity() {
        Intent intent = new Intent(ReminderDailyActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the new alarm list, and the reminder's description, from the current controls. Slot
     * ids are reminderId followed by the slot number, for example reminder 4 and item index 2 give
     * "43", that is 43. Items use slots 1–7, daily uses 8 and the monthly day uses 9, matching the
     * types read back in loadMeals and onCreate.
     */
    public void saveReminder() {
        createReminderItem();
        long ringTime = 0;
        String reminderDesc = getString(R.string.reminder_inactive_desc);
        alarms = new ArrayList<>();
        Calendar baseDateCalendar = Calendar.getInstance();
        Calendar baseRingTime = Calendar.getInstance();
        long now = baseDateCalendar.getTimeInMillis();

        if (!mealItems.isEmpty()) {
            for (int i = 0; i < mealItems.size(); i++) {
                MealItem mealItem = mealItems.get(i);
                if (mealItem.isMealActive()) {
                    String alarmId = "" + reminderId + (i + 1);
                    ringTime = computeNextTrigger(mealItem.getMealId(), mealItem.getMealHour(), mealItem.getMealMin());
                    Alarm alarm = new Alarm(reminderId, i + 1, mealItem.getMealHour(), mealItem.getMealMin(), (i + 1), 0, 0, 0, 0, 0, Integer.parseInt(alarmId), ringTime);
                    alarms.add(alarm);
                }
            }
        }

        // The slot-based description is set first. A checked daily or weekly radio below
        // overwrites it with its own text.
        if (!alarms.isEmpty()) {
            if (alarms.size() == 1) {
                // The fifth Alarm argument, the slot number, is read back as getDayId, so the
                // description picks weekdayLabels at slot minus 1.
                reminderDesc = weekdayLabels[alarms.get(0).getDayId() - 1] + " " + getString(R.string.single_alarm_suffix) + " " + getString(R.string.time_separator) + " " + formatTime(alarms.get(0).getHour(), alarms.get(0).getMinute());
            } else {
                reminderDesc = alarms.size() + " " + getString(R.string.alarm_count_unit) + " " + getString(R.string.alarm_count_suffix);
            }
        }

        // The alarm rings today at the chosen time, or tomorrow when that moment has already come.
        // For example, at 14:30 a 10:00 time gives tomorrow 10:00, while at 09:00 it gives today
        // 10:00.
        if (dailyRadio.isChecked()) {
            baseRingTime.set(Calendar.HOUR_OF_DAY, dailyItem.getItemHour());
            baseRingTime.set(Calendar.MINUTE, dailyItem.getItemMin());
            baseRingTime.set(Calendar.SECOND, 0);
            baseRingTime.set(Calendar.MILLISECOND, 0);
            String alarmId = "" + reminderId + 8;
            ringTime = baseRingTime.getTimeInMillis();
            if (now >= ringTime) {
                ringTime += TimeUnit.DAYS.toMillis(1);
            }
            Alarm alarm = new Alarm(reminderId, 8, dailyItem.getItemHour(), dailyItem.getItemMin(), 0, 0, 0, 0, 0, 0, Integer.parseInt(alarmId), ringTime);
            alarms.add(alarm);
            reminderDesc = getString(R.string.daily_desc_prefix) + " " + formatTime(dailyItem.getItemHour(), dailyItem.getItemMin());
        }

        // The chosen day of month is placed in the current Persian month when that month is long
        // enough and the moment is still ahead. Otherwise the calendar moves forward a month at a
        // time until a month has at least that many days. Because the picker stops at 31 and
        // Persian months 1–6 have 31 days, the loop ends. For example, day 31 in a 30-day month
        // skips straight to the next month long enough.
        if (weeklyRadio.isChecked()) {
            String alarmId = reminderId + "" + 9;
            int maxDay = daysInMonth(baseRingTime);
            if (weeklyItem.getTimeId() <= maxDay) {
                MyDate targetDate = getDateForDayOfMonth(baseRingTime, weeklyItem.getTimeId());
                baseRingTime.set(Calendar.YEAR, targetDate.getYear());
                // The returned month is 1-based, while Calendar.MONTH is 0-based, hence the minus
                // 1.
                baseRingTime.set(Calendar.MONTH, targetDate.getMonth() - 1);
                baseRingTime.set(Calendar.DAY_OF_MONTH, targetDate.getDay());
                baseRingTime.set(Calendar.HOUR_OF_DAY, weeklyItem.getItemHour());
                baseRingTime.set(Calendar.MINUTE, weeklyItem.getItemMin());
                baseRingTime.set(Calendar.SECOND, 0);
                baseRingTime.set(Calendar.MILLISECOND, 0);
                ringTime = baseRingTime.getTimeInMillis();
                if (now >= ringTime) {
                    do {
                        baseRingTime.add(Calendar.MONTH, 1);
                        maxDay = daysInMonth(baseRingTime);
                    } while (weeklyItem.getTimeId() > maxDay);
                    targetDate = getDateForDayOfMonth(baseRingTime, weeklyItem.getTimeId());
                    baseRingTime.set(Calendar.YEAR, targetDate.getYear());
                    baseRingTime.set(Calendar.MONTH, targetDate.getMonth() - 1);
                    baseRingTime.set(Calendar.DAY_OF_MONTH, targetDate.getDay());
                    baseRingTime.set(Calendar.HOUR_OF_DAY, weeklyItem.getItemHour());
                    baseRingTime.set(Calendar.MINUTE, weeklyItem.getItemMin());
                    baseRingTime.set(Calendar.SECOND, 0);
                    baseRingTime.set(Calendar.MILLISECOND, 0);
                    ringTime = baseRingTime.getTimeInMillis();
                }
            } else {
                do {
                    baseRingTime.add(Calendar.MONTH, 1);
                    maxDay = daysInMonth(baseRingTime);
                } while (weeklyItem.getTimeId() > maxDay);

                MyDate targetDate = getDateForDayOfMonth(baseRingTime, weeklyItem.getTimeId());
                baseRingTime.set(Calendar.YEAR, targetDate.getYear());
                baseRingTime.set(Calendar.MONTH, targetDate.getMonth() - 1);
                baseRingTime.set(Calendar.DAY_OF_MONTH, targetDate.getDay());
                baseRingTime.set(Calendar.HOUR_OF_DAY, weeklyItem.getItemHour());
                baseRingTime.set(Calendar.MINUTE, weeklyItem.getItemMin());
                baseRingTime.set(Calendar.SECOND, 0);
                baseRingTime.set(Calendar.MILLISECOND, 0);
                ringTime = baseRingTime.getTimeInMillis();
            }
            Alarm alarm = new Alarm(reminderId, 9, weeklyItem.getItemHour(), weeklyItem.getItemMin(), weeklyItem.getTimeId(), 0, 0, 0, 0, 0, Integer.parseInt(alarmId), ringTime);
            alarms.add(alarm);
            reminderDesc = dayOfMonthLabels[weeklyItem.getTimeId() - 1] + " " + getString(R.string.monthly_desc_suffix) + " " + getString(R.string.time_separator) + " " + formatTime(weeklyItem.getItemHour(), weeklyItem.getItemMin());
        }

        reminderItem.setReminderDesc(reminderDesc);
        // The reminder is marked active only when at least one alarm was built. Rows are inserted
        // only in that case, but the reminder's description and state are always updated.
        if (!alarms.isEmpty()) {
            reminderStore.insertAlarms(alarms);
            reminderItem.setReminderActive(true);

        } else {
            reminderItem.setReminderActive(false);
        }
        reminderStore.updateReminder(reminderItem);

    }

    /**
     * Registers every alarm built by saveReminder at its absolute trigger time, using the same
     * id-suffixed URI that cancelAlarmIntents cancels. The log line shows the date with a 1-based
     * month.
     */
    public void scheduleAlarms() {
        Calendar ringTimeCalendar = Calendar.getInstance();
        if (!alarms.isEmpty()) {
            for (int i = 0; i < alarms.size(); i++) {
                Alarm alarm = alarms.get(i);
                ringTimeCalendar.setTimeInMillis(alarm.getTime());
                int year = ringTimeCalendar.get(Calendar.YEAR);
                int month = ringTimeCalendar.get(Calendar.MONTH) + 1;
                int day = ringTimeCalendar.get(Calendar.DAY_OF_MONTH);
                int hour = ringTimeCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = ringTimeCalendar.get(Calendar.MINUTE);

                Timber.tag("baseRingTime3").d(year + " " + month + " " + day + " " + hour + " " + minute);
                Uri uri = ContentUris.withAppendedId(AppConfig.reminderUri, Long.parseLong(""+alarm.getAlarmId()));
                new AlarmScheduler().setAlarm(ReminderDailyActivity.this,alarm.getTime(),uri);
            }
        }
    }

    // Next occurrence of the given weekday at hour:minute, in milliseconds
    public long computeNextTrigger(int dayOfWeek, int hour, int minute) {
        // The example below assumes a Tuesday (DAY_OF_WEEK 3) and slot 1 (index 6, Saturday). The
        // first loop finds j=7 and gives diff 4, so the result is today at hour:minute plus four
        // days. If the set day is today, diff is 0 while that time is still ahead and 7 once it
        // has passed. With exactly one flag set, one of the three checks always sets diff. No
        // matched day returns 0.
        long next = 0;
        setWeekdayFlag(dayOfWeek);
        boolean daySelected = hasSelectedDay();

        if (daySelected) {
            Calendar baseDate = Calendar.getInstance();
            baseDate.set(Calendar.HOUR_OF_DAY, hour);
            baseDate.set(Calendar.MINUTE, minute);
            baseDate.set(Calendar.SECOND, 0);
            baseDate.set(Calendar.MILLISECOND, 0);
            // Despite its name, this holds today's date at the target hour and minute, not the
            // current time; it is compared against System.currentTimeMillis.
            long now = baseDate.getTimeInMillis();

            for (int i = 0; i < 7; i++) {
                if (selectedDays[i] == 1) {
                    // The mask is rebuilt with only day i, so the scans below look for that single
                    // day.
                    clearDayFlags();
                    tempDays[i] = 1;
                    int today = baseDate.get(Calendar.DAY_OF_WEEK);
                    int diff = -1;
                    for (int j = today; j <= 7; j++) {
                        if (tempDays[j - 1] == 1) {
                            if (j != today) {
                                diff = j - today;
                                break;
                            } else if (now > System.currentTimeMillis()) {
                                diff = 0;
                                break;
                            }
                        }
                    }
                    if (diff < 0) {
                        for (int j = 1; j < today; j++) {
                            if (tempDays[j - 1] == 1) {
                                // Wraps past Saturday. For example, today Thursday (5) and a
                                // Sunday (1) target give 7 − 5 + 1 = 3 days.
                                diff = 7 - today + j;
                                break;
                            }
                        }
                    }
                    if (diff < 0) {
                        if (tempDays[today - 1] == 1 && now <= System.currentTimeMillis()) {
                            diff = 7;
                        }
                    }
                    next = now + TimeUnit.DAYS.toMillis(diff);
                }
            }
        }
        return next;
    }

    /**
     * Reads savedMealStates by the same index as mealItems, so the snapshot must have one entry
     * per item, as the one taken in onCreate does.
     */
    public void restoreMealStates() {
        if (!mealItems.isEmpty()) {
            for (int i = 0; i < mealItems.size(); i++) {
                mealItems.get(i).setMealActive(savedMealStates.get(i));
            }
        }
    }

    /**
     * Turning the switch on here fires onAlarmToggled, which re-checks the radio given by
     * selectedMode.
     */
    public void ensureEnabled() {
        if (!alarmSwitch.isChecked()) {
            alarmSwitch.setChecked(true);
        }
    }

    /**
     * Both radios are cleared first. When the switch is on, the snapshot is restored and the radio
     * for selectedMode is re-checked, and its handler then clears the restored slots again, so a
     * chosen mode wins over slots. When the switch is off, the current slots are saved and
     * cleared. selectedMode survives either way.
     */
    public void onAlarmToggled() {
        resetRadioStates();

        if (alarmSwitch.isChecked()) {
            restoreMealStates();
            mealAdapter.notifyDataSetChanged();

            if (selectedMode == 1) {
                dailyRadio.setChecked(true);
            } else if (selectedMode == 2) {
                weeklyRadio.setChecked(true);
            }
        } else {
            saveMealStates();
            clearMealSelection();
        }
    }

    /**
     * Pads the hour and the minute to two digits each. For example, 9 and 5 give "09:05", and 14
     * and 30 give "14:30".
     */
    public String formatTime(int hour, int minute) {
        String formattedTime;
        if (hour < 10) {
            formattedTime = "0" + hour;
        } else {
            formattedTime = "" + hour;
        }

        if (minute < 10) {
            formattedTime = formattedTime + ":0" + minute;
        } else {
            formattedTime = formattedTime + ":" + minute;
        }

        return formattedTime;
    }


}
