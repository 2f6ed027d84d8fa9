/*
 * After the device boots, reloads every stored reminder from the database and registers each one
 * again with AlarmManager, because the system clears alarms on reboot. onReceive loads the list
 * into the alarms field, and rescheduleAll then walks that field, so rescheduleAll must run after
 * the load. Each alarm's PendingIntent comes from ReminderAlarmService, so that service handles
 * the alarm when it fires.
 */
package ir.rensazo.gymShowAthlete.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import timber.log.Timber;

import ir.rensazo.gymShowAthlete.Model.AlarmOld;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.database.DatabaseHelper;
import app.prefs.AppConfig;
import alarms.AlarmScheduler;

public class ReminderAlarmReciever extends BroadcastReceiver {

    private List<AlarmOld> alarms = new ArrayList<AlarmOld>();
    private DatabaseHelper dbHelper;
    private int weekDays[] = new int[7];

    @Override
    public void onReceive(Context context, Intent intent) {  //when the device has finished booting
        // Any other broadcast action is ignored.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            alarms = new ArrayList<>();
            dbHelper = new DatabaseHelper(context);
            // The database is open only for the read and closed right after; an empty table skips
            // rescheduling.
            dbHelper.open();
            alarms = dbHelper.getAlarms();
            dbHelper.close();
            if (!alarms.isEmpty())
                rescheduleAll(context);
        }
    }

    public void rescheduleAll(Context context) {    //this function schedules again every alarm loaded from the DB by calling scheduleAlarm
        for (int i = 0; i < alarms.size(); i++) {
            AlarmOld alarm = alarms.get(i);
            long baseRingTime;
            // The stored time is used as it is, so a reminder whose time passed while the device
            // was off reaches AlarmManager with a past time, and AlarmManager fires such an alarm
            // at once.
            baseRingTime = alarm.getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(baseRingTime);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            Timber.tag("alarmreciever").d(year + " " + month + " " + day + " " + hour + " " + minute);
            // Appending the alarm id gives each alarm its own intent data, and so its own
            // PendingIntent.
            Uri alarmUri = ContentUris.withAppendedId(AppConfig.reminderUri, Long.parseLong("" + alarm.getAlarmId()));
            scheduleAlarm(context, baseRingTime, alarmUri);
        }
    }

    public void scheduleAlarm(Context context, long baseRingTime, Uri alarmUri) {   //this func sets the alarm
        AlarmManager alarmManager = AlarmScheduler.getAlarmManager(context);

        PendingIntent pendingIntent = ReminderAlarmService.createPendingIntent(context, alarmUri);
        // On API 23+ the exact alarm may also fire during Doze; both branches wake the device at
        // the wall-clock time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Timber.tag("alarmreciever").d("setExactAndAllowWhileIdle");
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, baseRingTime, pendingIntent);
        } else {
            Timber.tag("alarmreciever").d("setExact");
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, baseRingTime, pendingIntent);
        }
    }
}
