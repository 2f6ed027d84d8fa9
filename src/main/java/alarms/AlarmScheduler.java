package alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import ir.rensazo.gymShowAthlete.reminder.AlarmReceiver;

/**
 * Arms and cancels the reminders that AlarmReceiver fires. Each reminder is told apart by its data
 * Uri (AppConfig.reminderUri plus the alarm id), with the same action and request code 0 that
 * AlarmReceiver and SyncDialog use, so arming a Uri again replaces its earlier alarm.
 */
public class AlarmScheduler {

    public static final String ACTION = "ir.rensazo.gymShowAthlete.alarms";

    public static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * PendingIntents match by action, data Uri and target class, not by extras. So the one built
     * here is the same for arming and for cancelling.
     */
    private PendingIntent buildIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setData(uri);
        intent.setAction(ACTION);
        // From API 31 a PendingIntent must state whether it is mutable.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * As in AlarmReceiver, from API 31 on the alarm is set only when exact alarms are allowed.
     */
    public void scheduleAlarm(Context context, long time, Uri uri) {
        AlarmManager alarmManager = getAlarmManager(context);
        PendingIntent alarmIntent = buildIntent(context, uri);
        // Without the exact-alarm permission this returns without setting any alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            return;
        }
        // An alarm clock fires at the exact time, even in Doze.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time, alarmIntent), alarmIntent);
    }

    public void schedule(Context context, long time, Uri uri) {
        scheduleAlarm(context, time, uri);
    }

    public void setAlarm(Context context, long time, Uri uri) {
        scheduleAlarm(context, time, uri);
    }

    public void cancelAlarm(Context context, Uri uri) {
        PendingIntent alarmIntent = buildIntent(context, uri);
        getAlarmManager(context).cancel(alarmIntent);
        // Cancelling the PendingIntent as well means the next buildIntent creates a fresh one.
        alarmIntent.cancel();
    }

    public void cancel(Context context, Uri uri) {
        cancelAlarm(context, uri);
    }
}
