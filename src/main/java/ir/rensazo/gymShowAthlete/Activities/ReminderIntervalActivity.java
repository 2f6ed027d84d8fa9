/*
 * Edits and saves an interval reminder. onCreate reads the reminder id and entry type from the
 * intent and fills the times and hour picker from the first stored alarm of that reminder; time
 * dialogs then change the start and end. save checks permissions when the switch is on, then
 * cancels and deletes the old alarm. When the switch is on, it stores and schedules one new alarm
 * at its first ring time. It then writes the reminder's active flag and description.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import base.BaseActivity;

import alarms.AlarmScheduler;
import app.database.AccessChecker;
import app.database.DatabaseHelper;
import app.database.ExactAlarmDialog;
import app.database.LocaleContextWrapper;
import app.prefs.AppConfig;
import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.Model.Alarm;
import ir.rensazo.gymShowAthlete.Model.ReminderItem;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The water reminder (reminderId 2): a reminder every N hours between a start and an end time.
 * The alarm is stored as type 1 with the step in minutes (repeat); AlarmReceiver moves it to the
 * next step after each ring. enterType 1 comes from the reminder's notification.
 */
public class ReminderIntervalActivity extends BaseActivity {

    /**
     * These defaults hold when the intent has no reminderId extra and, for the times, when no
     * alarm is stored.
     */
    private int reminderId = 2, enterType = 0;
    private int hourStart = 8, minStart = 0, hourEnd = 22, minEnd = 0;
    private TextView titleText, startTimeText, endTimeText;
    private NumberPicker intervalPicker;
    private SwitchCompat alarmSwitch;
    private Button confirmButton;
    private ImageView backImage;
    private DatabaseHelper reminderStore;
    private AccessChecker accessChecker = new AccessChecker();
    private ExactAlarmDialog saveValidator = new ExactAlarmDialog();
    private Display display;
    private List<Alarm> alarms = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        context = ContextWrapper2.wrap(context);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_interval);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        titleText = findViewById(R.id.reminder_title);
        startTimeText = findViewById(R.id.start_time);
        endTimeText = findViewById(R.id.end_time);
        intervalPicker = findViewById(R.id.interval_picker);
        alarmSwitch = findViewById(R.id.alarm_switch);
        confirmButton = findViewById(R.id.confirm_button);
        backImage = findViewById(R.id.backImage);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf"));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt gives 0 for a missing key, so a missing or zero reminderId keeps the default
            // 2, and a missing enterType stays 0.
            if (extras.getInt("reminderId") != 0)
                reminderId = extras.getInt("reminderId");
            enterType = extras.getInt("enterType");
        }
        display = getWindowManager().getDefaultDisplay();
        reminderStore = new DatabaseHelper(this);

        // The interval is in whole hours, 1 to 6, preset to 2.
        intervalPicker.setMinValue(1);
        intervalPicker.setMaxValue(6);
        intervalPicker.setValue(2);
        alarmSwitch.setChecked(true);

        // The stored interval alarm, if any, fills the screen.
        alarms = reminderStore.getAlarms(reminderId);
        if (!alarms.isEmpty()) {
            Alarm alarm = alarms.get(0);
            hourStart = alarm.getHourStart();
            minStart = alarm.getMinStart();
            hourEnd = alarm.getHourEnd();
            minEnd = alarm.getMinEnd();
            // repeat is stored in minutes. Dividing by 60 and clamping to 1..6 keeps the picker in
            // range, e.g. 120 gives 2 and 30 gives 1.
            intervalPicker.setValue(Math.max(1, Math.min(6, alarm.getRepeat() / 60)));
        }
        showTimes();

        startTimeText.setOnClickListener(v -> new TimePickerDialog(this, (view, hour, minute) -> {
            hourStart = hour;
            minStart = minute;
            showTimes();
        }, hourStart, minStart, true).show());
        endTimeText.setOnClickListener(v -> new TimePickerDialog(this, (view, hour, minute) -> {
            hourEnd = hour;
            minEnd = minute;
            showTimes();
        }, hourEnd, minEnd, true).show());
        backImage.setOnClickListener(v -> onBackPressed());
        confirmButton.setOnClickListener(v -> save());
    }

    private void showTimes() {
        // Locale.US keeps ASCII digits, and %02d pads, so hour 8 and minute 5 show as 08:05.
        startTimeText.setText(String.format(Locale.US, "%02d:%02d", hourStart, minStart));
        endTimeText.setText(String.format(Locale.US, "%02d:%02d", hourEnd, minEnd));
    }

    private void save() {
        // With the switch on, both the access check and the exact-alarm check must pass before
        // anything changes. && stops at the first false, so the second check runs only after the
        // first passes. With the switch off, no check runs.
        if (alarmSwitch.isChecked()
                && !(accessChecker.checkAccess(this, display, true, false) && saveValidator.checkExactAlarmPermission(this, true))) {
            return;
        }
        // old alarm first: the same id is used again below
        Uri uri = ContentUris.withAppendedId(AppConfig.reminderUri, Long.parseLong("" + reminderId + 1));
        new AlarmScheduler().cancelAlarm(this, uri);
        reminderStore.deleteReminder(reminderId);

        // The item starts inactive with empty texts, and only the switched-on branch activates it.
        ReminderItem reminderItem = new ReminderItem(reminderId, "", "", false);
        if (alarmSwitch.isChecked()) {
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, hourStart);
            start.set(Calendar.MINUTE, minStart);
            // Seconds and milliseconds are cleared so every ring falls exactly on a step from the
            // start minute.
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            long ringTime = start.getTimeInMillis();
            long now = System.currentTimeMillis();
            // The step is hours × 3,600,000 ms, e.g. 2 gives 7,200,000.
            long step = intervalPicker.getValue() * 60 * 60 * 1000L;
            // The first ring is the next step of today's window that is still ahead.
            while (ringTime <= now)
                ringTime += step;
            // Example for 08:00 to 22:00 every 2 hours: at 13:30 the loop above reaches 14:00,
            // which is kept. At 23:00 it reaches 24:00, which is after 22:00, so the first ring
            // moves to 08:00 tomorrow. Before 08:00 the loop does not run, and the start time
            // itself is the first ring.
            Calendar end = (Calendar) start.clone();
            end.set(Calendar.HOUR_OF_DAY, hourEnd);
            end.set(Calendar.MINUTE, minEnd);
            if (ringTime > end.getTimeInMillis())
                ringTime = start.getTimeInMillis() + 24 * 60 * 60 * 1000L;
            Alarm alarm = new Alarm(reminderId, 1, hourStart, minStart, 0, intervalPicker.getValue() * 60,
                    hourStart, minStart, hourEnd, minEnd, Long.parseLong("" + reminderId + 1), ringTime);
            List<Alarm> newAlarms = new ArrayList<>();
            newAlarms.add(alarm);
            // One alarm is stored, and the same time is passed to the scheduler under the uri
            // built above.
            reminderStore.insertAlarms(newAlarms);
            new AlarmScheduler().setAlarm(this, ringTime, uri);
            reminderItem.setReminderActive(true);
            reminderItem.setReminderDesc(getString(R.string.interval_desc_prefix) + " " + intervalPicker.getValue() + " "
                    + getString(R.string.interval_desc_suffix));
        } else {
            reminderItem.setReminderDesc(getString(R.string.reminder_inactive_desc));
        }
        // The reminder row is written on both branches, so turning the switch off saves the
        // inactive description.
        reminderStore.updateReminder(reminderItem);
        if (enterType == 1)
            startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // From the notification (enterType 1), MainActivity is opened before finishing. From
        // anywhere else, back just closes this screen without saving.
        if (enterType == 1)
            startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
