/*
 * Handles reminder alarms: it reschedules every stored alarm after a reboot or an exact-alarm
 * permission change, and when one of its own alarm broadcasts fires it shows a notification and
 * books the next occurrence. onReceive loads data from DatabaseHelper into instance fields, and
 * the other methods read those fields instead of taking parameters. When an alarm fires,
 * showNotification calls loadNotifContent, which calls buildPendingIntents, and then posts the
 * notification. After that, scheduleNext computes the next time, scheduleAlarm stores it, and
 * setAlarm hands it to AlarmManager with a broadcast back to this receiver. The reminder kind (1
 * to 7) and the alarm type together choose the repeat rule, the texts, the colours and the
 * activities that the notification's actions open.
 */
package ir.rensazo.gymShowAthlete.reminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spanned;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;

import app.database.DatabaseHelper;
import app.database.PersianDate;

import timber.log.Timber;
import alarms.AlarmScheduler;
import app.text.TextFormatter;

import ir.rensazo.gymShowAthlete.Activities.AddRapidWaterActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvActivity;
import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.ReminderDailyActivity;
import ir.rensazo.gymShowAthlete.Activities.ReminderIntervalActivity;
import ir.rensazo.gymShowAthlete.Activities.ReminderMealActivity;
import ir.rensazo.gymShowAthlete.Model.Alarm;
import ir.rensazo.gymShowAthlete.Model.GoalWater;
import ir.rensazo.gymShowAthlete.Model.MyDate;
import ir.rensazo.gymShowAthlete.Model.NotifString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Nearly all state lives in fields set during onReceive, so context, alarmStorage and alarm must
 * be assigned before scheduleNext, scheduleAlarm, loadNotifContent or showNotification run.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Raw list of Alarm objects, filled from getAlarms2 on boot or on a permission change and
     * walked by rescheduleAll.
     */
    private List alarms = new ArrayList<Alarm>();
    private int[] weekDays = new int[7];
    /**
     * The alarm being handled: set from the database in onReceive, or overwritten on each pass of
     * rescheduleAll. scheduleNext changes its time in place.
     */
    private Alarm alarm;
    private DatabaseHelper alarmStorage;
    private Context context;

    private NotifString notifString;
    private GoalWater goalWater;
    private Bitmap largeIcon;
    private int iconWidth, iconHeight;
    private String notifText, notifTitle, channelDescription;
    private CharSequence channelName;
    private Notification notification;
    private NotificationChannel channel;
    private NotificationManager notificationManager;
    /**
     * Every notification uses this single channel id, so on Android O and later all reminders
     * share one channel and its settings.
     */
    private String channelId = "channel_0125";
    private Spanned firstActionLabel, secondActionLabel;
    /**
     * requestCode keeps its starting 0 when buildPendingIntents takes the logged-out path, because
     * that path never assigns it.
     */
    private int smallIconRes, requestCode = 0, accentColor;
    private PendingIntent contentIntent, firstActionIntent, secondActionIntent;

    /**
     * Parsed from the id at the end of the broadcast's data URI. showNotification takes the
     * reminder kind from its leading digits.
     */
    private long alarmId = 0;


    /**
     * Moves alarm's stored time forward by one step of its repeat rule and writes the result back
     * with setTime. If the new time is still before now, it calls itself again, so each call
     * advances one step until a future time is reached. That time is then persisted and armed
     * through scheduleAlarm.
     */
    public void scheduleNext(Context context) {


        TimeZone timeZone = TimeZone.getDefault();

        // The fallback changes the JVM-wide default zone, so every later Calendar.getInstance() in
        // the process also uses Asia/Tehran.
        if (timeZone == null || "GMT".equals(timeZone.getID())) {
            timeZone = TimeZone.getTimeZone("Asia/Tehran");
            TimeZone.setDefault(timeZone);

        }


        // All three calendars start at the current moment. startTime and endTime keep today's date
        // and only get their hour and minute replaced below.
        Calendar startTime = Calendar.getInstance(timeZone);
        Calendar endTime = Calendar.getInstance(timeZone);
        Calendar time = Calendar.getInstance(timeZone);


        long time_picker;
        // Reminder 1: type 8 repeats weekly and any other type daily, both counted from the last
        // stored time rather than from now.
        if (alarm.getReminderId() == 1) {


            if (alarm.getType() == 8) {

                time_picker = alarm.getTime() + TimeUnit.DAYS.toMillis(7);

            } else {

                time_picker = alarm.getTime() + TimeUnit.DAYS.toMillis(1);

            }


        } else if ((alarm.getReminderId() == 6)
                | (alarm.getReminderId() == 3)
                | (alarm.getReminderId() == 4)
                | (alarm.getReminderId() == 5)
                | (alarm.getReminderId() == 7)) {

            // Reminders 3 to 7: type 9 is monthly on a Persian day, type 8 daily and any other
            // type weekly. Type 8 means daily here but weekly for reminder 1.
            if (alarm.getType() == 9) {

                // monthly on a day of the Persian calendar month
                time.setTimeInMillis(alarm.getTime());
                // Adds at least one Gregorian month, and keeps adding while the Persian month
                // containing that date is shorter than dayId. For example, dayId 31 skips any date
                // falling in Persian months 7 to 12, which have at most 30 days.
                do {
                    time.add(Calendar.MONTH, 1);
                } while (alarm.getDayId() > daysInMonth(time));


                // makeMyDate gives back the date of day dayId in the Persian month containing
                // time. Its month is read here as 1-based, hence the minus one for Calendar.MONTH.
                MyDate myDate = makeMyDate(time, alarm.getDayId());
                time.set(Calendar.YEAR, myDate.getYear());
                time.set(Calendar.MONTH, myDate.getMonth() - 1);
                time.set(Calendar.DAY_OF_MONTH, myDate.getDay());

                time.set(Calendar.HOUR_OF_DAY, alarm.getHour());
                time.set(Calendar.MINUTE, alarm.getMinute());
                time.set(Calendar.SECOND, 0);
                time.set(Calendar.MILLISECOND, 0);

                time_picker = time.getTimeInMillis();

            } else if (alarm.getType() == 8) {

                time_picker = alarm.getTime() + TimeUnit.DAYS.toMillis(1);

            } else {

                time_picker = alarm.getTime() + TimeUnit.DAYS.toMillis(7);

            }

        } else if (alarm.getReminderId() == 2) {


            // Reminder 2: type 1 repeats every getRepeat() minutes inside a daily window, type 2
            // fits getRepeat() reminders into that window, and types 3, 4 and 5 are daily, weekly
            // and monthly.
            if (alarm.getType() == 1) {

                // every getRepeat() minutes between start and end

                startTime.set(Calendar.HOUR_OF_DAY, alarm.getHourStart());
                startTime.set(Calendar.MINUTE, alarm.getMinStart());
                startTime.set(Calendar.SECOND, 0);
                startTime.set(Calendar.MILLISECOND, 0);

                endTime.set(Calendar.HOUR_OF_DAY, alarm.getHourEnd());
                endTime.set(Calendar.MINUTE, alarm.getMinEnd());
                endTime.set(Calendar.SECOND, 0);
                endTime.set(Calendar.MILLISECOND, 0);


                // now_i is the alarm's last stored fire time, not the wall clock, while start and
                // end are on today's date.
                time.setTimeInMillis(alarm.getTime());
                long now_i = time.getTimeInMillis();
                long start = startTime.getTimeInMillis();
                long end = endTime.getTimeInMillis();

                // move the start/end window so that it can contain the stored time
                if (now_i > end) {
                    // Example for a window of 22:00 to 06:00: a stored 23:00 today lies past 06:00
                    // today, so end moves to 06:00 tomorrow. A stored 03:00 today lies before end,
                    // and since start is later than end, start moves back to 22:00 yesterday.
                    end += TimeUnit.DAYS.toMillis(1);
                } else {
                    if (start > end) {
                        start -= TimeUnit.DAYS.toMillis(1);
                    }
                }

                // Before the window the next firing is its start; inside it, the loop steps
                // forward; after it, the next firing is tomorrow's start.
                if (now_i < start) {

                    time_picker = start;

                } else if (now_i < end) {

                    time_picker = start;
                    // Walks from start in repeat-minute steps until a step is strictly after
                    // now_i. For example, with 08:00 to 22:00, repeat 120 and stored 10:00, the
                    // steps are 10:00 (not later, so continue) and then 12:00, which is the
                    // result.
                    do {
                        time_picker = time_picker + TimeUnit.MINUTES.toMillis(alarm.getRepeat());
                        if (time_picker > end) {
                            // A step beyond end jumps to the window start one day later instead of
                            // firing outside the window.
                            time_picker = start + TimeUnit.DAYS.toMillis(1);
                            break;
                        }
                    } while (now_i >= time_picker);

                } else {
                    time_picker = start + TimeUnit.DAYS.toMillis(1);
                }

            } else if (alarm.getType() == 2) {

                // getRepeat() reminders spread evenly between start and end

                startTime.set(Calendar.HOUR_OF_DAY, alarm.getHourStart());
                startTime.set(Calendar.MINUTE, alarm.getMinStart());
                startTime.set(Calendar.SECOND, 0);
                startTime.set(Calendar.MILLISECOND, 0);

                endTime.set(Calendar.HOUR_OF_DAY, alarm.getHourEnd());
                endTime.set(Calendar.MINUTE, alarm.getMinEnd());
                endTime.set(Calendar.SECOND, 0);
                endTime.set(Calendar.MILLISECOND, 0);


                time.setTimeInMillis(alarm.getTime());
                long now_i = time.getTimeInMillis();
                long start = startTime.getTimeInMillis();
                long end = endTime.getTimeInMillis();

                // move the start/end window so that it can contain the stored time
                if (now_i > end) {
                    end += TimeUnit.DAYS.toMillis(1);
                } else {
                    if (start > end) {
                        start -= TimeUnit.DAYS.toMillis(1);
                    }
                }


                long interval;

                // With a single repeat the step is half the window plus one second. For 08:00 to
                // 20:00 the step from 08:00 lands at 14:00:01, and the step after that passes the
                // end.
                if(alarm.getRepeat()==1)
                {
                    interval= (((end - start) / 2) + TimeUnit.SECONDS.toMillis(1));
                }
                else
                {
                    // Divides by gaps, not counts: 08:00 to 20:00 with repeat 4 gives 4-hour steps
                    // at 08:00, 12:00, 16:00 and 20:00. A step equal to end is still allowed,
                    // because only a step beyond end rolls over.
                    interval=(end - start) / (alarm.getRepeat()-1);

                }

                if (now_i < start) {

                    time_picker = start;

                } else if (now_i < end) {

                    time_picker = start;
                    do {
                        time_picker += interval;

                        if (time_picker > end) {
                            time_picker = start + TimeUnit.DAYS.toMillis(1);
                            break;
                        }

                    } while (now_i >= time_picker);


                } else {
                    time_picker = start + TimeUnit.DAYS.toMillis(1);
                }


            } else if (alarm.getType() == 3) {

                time_picker = alarm.getTime() + TimeUnit.DAYS.toMillis(1);

            } else if (alarm.getType() == 4) {

                time_picker = alarm.getTime() + TimeUnit.DAYS.toMillis(7);

            } else if (alarm.getType() == 5) {

                // monthly on a day of the Gregorian calendar month
                time.set(Calendar.DAY_OF_MONTH, alarm.getDayId());
                time.set(Calendar.HOUR_OF_DAY, alarm.getHour());
                time.set(Calendar.MINUTE, alarm.getMinute());
                time.set(Calendar.SECOND, 0);
                time.set(Calendar.MILLISECOND, 0);

                // This branch starts from the current time, not the stored time, and always moves
                // at least one month. Setting day 1 before add makes each add move exactly one
                // calendar month, and getActualMaximum then measures the target month. For
                // example, dayId 31 from January skips February and lands on 31 March.
                int maxDay;
                do {
                    time.set(Calendar.DAY_OF_MONTH, 1);
                    time.add(Calendar.MONTH, 1);
                    maxDay = time.getActualMaximum(Calendar.DAY_OF_MONTH);
                } while (alarm.getDayId() > maxDay);

                // The day and time are set again because the loop left the day at 1.
                time.set(Calendar.DAY_OF_MONTH, alarm.getDayId());
                time.set(Calendar.HOUR_OF_DAY, alarm.getHour());
                time.set(Calendar.MINUTE, alarm.getMinute());
                time.set(Calendar.SECOND, 0);
                time.set(Calendar.MILLISECOND, 0);

                time_picker = time.getTimeInMillis();

            } else {

                // Types not covered get a time of 0.
                time_picker = 0;

            }


        } else {

            time_picker = 0;

        }


        // The time is stored on alarm before the comparison, so a recursive call continues
        // stepping from this value.
        alarm.setTime(time_picker);

        if (time_picker < Calendar.getInstance(timeZone).getTimeInMillis()) {

            scheduleNext(context);

        } else {

            // Only a time at or after now reaches storage and AlarmManager.
            scheduleAlarm(context, time_picker);

        }


    }



    /**
     * Always renders to a 256x256 ARGB bitmap whatever the drawable's own size. It also changes
     * the drawable's bounds and the iconWidth and iconHeight fields as a side effect.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        iconWidth = 256;
        iconHeight = 256;


        Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        drawable.draw(canvas);

        return bitmap;

    }




    /**
     * Converts the Gregorian date in time to Persian, then converts the same Persian year and
     * month with day dayId back again. MyDate is filled from the fields read after that second
     * conversion.
     */
    public MyDate makeMyDate(Calendar time, int dayId) {

        int gYear = time.get(Calendar.YEAR);
        int gMonth = time.get(Calendar.MONTH);
        int gDay = time.get(Calendar.DAY_OF_MONTH);

        PersianDate persianDate = new PersianDate();
        persianDate.convertFromGregorian(gYear, gMonth, gDay);

        persianDate.convertFromPersian(persianDate.getYear(), persianDate.getMonth(), dayId);

        MyDate myDate = new MyDate(persianDate.getYear(), persianDate.getMonth(), persianDate.getDay());

        return myDate;

    }


    /**
     * Length of the Persian month containing time: months 1 to 6 have 31 days, 7 to 11 have 30,
     * and month 12 has 30 only in the listed years, otherwise 29.
     */
    public int daysInMonth(Calendar time) {

        int gYear = time.get(Calendar.YEAR);
        int gMonth = time.get(Calendar.MONTH);
        int gDay = time.get(Calendar.DAY_OF_MONTH);

        PersianDate persianDate = new PersianDate();
        persianDate.convertFromGregorian(gYear, gMonth, gDay);

        int month = persianDate.getMonth();


        if (month <= 6) {
            return 31;
        } else if ((month <= 11)&(month >= 7)) {
            return 30;
        } else {


            // Only the four years written out count as long years for month 12; every other year
            // gives 29.
            int curRYear = persianDate.getYear();


            // the last month has 30 days in leap years
            if (((curRYear == 1403) | (curRYear == 1408) | (curRYear == 1412)
                    | (curRYear == 1416)))
                return 30;
            else
                return 29;


        }


    }


    /**
     * Fills every notification field for one reminder kind: quote or fallback text, two HTML
     * action labels, accent colour and a large icon. Its first step builds the action intents. A
     * reminderId outside 1 to 7 assigns none of the texts, labels, colour or icon.
     */
    public void loadNotifContent(int reminderId, int type) {

        smallIconRes = R.drawable.ic_sync_white_24dp;
        channelName = context.getString(R.string.app_name);
        channelDescription = context.getString(R.string.Notifs);


        // pickQuote may return null, and every branch then falls back to fixed string resources
        // for its title and text.
        notifString = alarmStorage.pickQuote(reminderId,type);


        buildPendingIntents(reminderId);


        if (reminderId == 1) {
            if (notifString != null) {
                notifTitle = TextFormatter.format(notifString.getNotifTitle());
                notifText = TextFormatter.format(notifString.getNotifTxt());
            } else {
                notifTitle = context.getString(R.string.remind_time);
                notifText = context.getString(R.string.notif_meal);
            }

            // Action labels are bold text wrapped in a font tag whose colour is the reminder's
            // accent colour. In every branch the second label uses the show_meals string.
            secondActionLabel = HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.meal_color) + "\"><b>" +
                    context.getString(R.string.show_meals) + "</b> </font>", HtmlCompat.FROM_HTML_MODE_LEGACY);

            firstActionLabel = HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.meal_color) + "\"><b>" +
                    context.getString(R.string.show_plan) + "</b> </font>", HtmlCompat.FROM_HTML_MODE_LEGACY);

            accentColor = context.getResources().getColor(R.color.meal_color);

            largeIcon = drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_fastfood_white_24dp, null));


        } else if (reminderId == 2) {

            if (notifString != null) {
                notifTitle = TextFormatter.format(notifString.getNotifTitle());
                notifText = TextFormatter.format(notifString.getNotifTxt());
            } else {
                notifTitle = context.getString(R.string.water_reminder);
                notifText = context.getString(R.string.time_to_be_hydro);
            }

            // Container 1 labels the first action with the glass string; any other container uses
            // cup.
            goalWater = alarmStorage.getGoalWater();

            secondActionLabel = HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.water_color) + "\"><b>" +
                    context.getString(R.string.show_meals) + "</b> </font>", HtmlCompat.FROM_HTML_MODE_LEGACY);

            if (goalWater.getContainer() == 1) {
                firstActionLabel = HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.water_color) + "\"><b>" +
                        context.getString(R.string.glass) + "</b> </font>", HtmlCompat.FROM_HTML_MODE_LEGACY);
            } else {
                firstActionLabel = HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.water_color) + "\"><b>" +
                        context.getString(R.string.cup) + "</b> </font>", HtmlCompat.FROM_HTML_MODE_LEGACY);
            }


            accentColor = context.getResources().getColor(R.color.water_color);

            largeIcon = drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_invert_colors_white_24dp, null));


        } else if (reminderId == 3) {

            if (notifString != null) {
                notifTitle = TextFormatter.format(notifString.getNotifTitle());
                notifText = TextFormatter.format(notifString.getNotifTxt());
            } else {
                notifTitle = context.getString(R.string.weigh);
                notifText = context.getString(R.string.weight_q);
            }

            secondActionLabel = HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.weight_color) + "\"><b>" +
                    context.getString(R.string.show_meals) + "</b> </font>", HtmlCompat.FROM_HTML_MODE_LEGACY);

            firstActionLabel = HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.weight_color) + "\"><b>" +
                    context.getString(R.string.show_history) + "</b> </font>", HtmlCompat.FROM_HTML_MODE_LEGACY);

            accentColor = context.getResources().getColor(R.color.weight_color);

            largeIcon = drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_accessibility_white_24dp, null));


        } else if (reminderId == 4) {


            if (notifString != null) {
                notifTitle = TextFormatter.format(notifString.getNotifTitle());
                notifText = TextFormatter.format(notifString.getNotifTxt());
            } else {
                notifTitle = context.getString(R.string.medicine_reminder);
                notifText = context.getString(R.string.drug_reminder);
            }

            secondActionLabel = HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.drug_color) + "\"><b>" +
                    context.getString(R.string.show_meals) + "</b> </font>", HtmlCompat.FROM_HTML_MODE_LEGACY);

            firstActionLabel = HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.drug_color) + "\"><b>" +
                    context.getString(R.string.drugs) + "</b> </font>", HtmlCompat.FROM_HTML_MODE_LEGACY);

            accentColor = context.getResources().getColor(R.color.drug_color);

            largeIcon = drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_local_hospital_white_24dp, null));


        } else if (reminderId == 5) {


            if (notifString != null) {
                notifTitle = TextFormatter.format(notifString.getNotifTitle());
                notifText = TextFormatter.format(notifString.getNotifTxt());
            } else {
                notifTitle = context.getString(R.string.exercise_reminder);
                notifText = context.getString(R.string.physical_reminder);
            }

            secondActionLabel = HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.exercise_color) + "\"><b>" +
                    context.getString(R.string.show_meals) + "</b> </font>", HtmlCompat.FROM_HTML_MODE_LEGACY);

            firstActionLabel = HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.exercise_color) + "\"><b>" +
                    context.getString(R.string.physical) + "</b> </font>", HtmlCompat.FROM_HTML_MODE_LEGACY);

            accentColor = context.getResources().getColor(R.color.exercise_color);

            largeIcon = drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_directions_bike_white_24dp, null));


        } else if (reminderId == 6) {

            if (notifString != null) {
                notifTitle = TextFormatter.format(notifString.getNotifTitle());
                notifText = TextFormatter.format(notifString.getNotifTxt());
            } else {
                notifTitle = context.getString(R.string.heartbeat_remind);
                notifText = context.getString(R.string.remind_heart_daily);
            }

            secondActionLabel = HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.heartbeat_color) + "\"><b>" +
                    context.getString(R.string.show_meals) + "</b> </font>", HtmlCompat.FROM_HTML_MODE_LEGACY);

            firstActionLabel = HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.heartbeat_color) + "\"><b>" +
                    context.getString(R.string.heartbeat_rate) + "</b> </font>", HtmlCompat.FROM_HTML_MODE_LEGACY);

            accentColor = context.getResources().getColor(R.color.heartbeat_color);

            largeIcon = drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_favorite_white_24dp, null));

        } else if (reminderId == 7) {

            if (notifString != null) {
                notifTitle = TextFormatter.format(notifString.getNotifTitle());
                notifText = TextFormatter.format(notifString.getNotifTxt());
            } else {
                notifTitle = context.getString(R.string.gymshow_tv_remind);
                notifText = context.getString(R.string.daily_reminder);
            }


            secondActionLabel = HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.gymshow_tv_color) + "\"><b>" +
                    context.getString(R.string.show_meals) + "</b> </font>", HtmlCompat.FROM_HTML_MODE_LEGACY);

            firstActionLabel = HtmlCompat.fromHtml("<font color=\"" + ContextCompat.getColor(context, R.color.gymshow_tv_color) + "\"><b>" +
                    context.getString(R.string.show_history) + "</b> </font>", HtmlCompat.FROM_HTML_MODE_LEGACY);


            accentColor = context.getResources().getColor(R.color.gymshow_tv_color);

            largeIcon = drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_watch_white_24dp, null));


        }


    }


    /**
     * Chooses the two activities the action buttons open and wraps each in a TaskStackBuilder
     * PendingIntent with the activity's parent stack. The results go into firstActionIntent and
     * secondActionIntent.
     */
    public void buildPendingIntents(int reminderId) {


        Intent firstIntent, secondIntent;

        // An empty token counts as logged out, and both actions then open LoginActivity.
        boolean notLoggedIn = AppPrefs.peekInstance().getTokenId().equals("");

        if (notLoggedIn) {
            firstIntent = new Intent(context, LoginActivity.class);
            secondIntent = new Intent(context, LoginActivity.class);
        } else {

            if (reminderId == 1) {
                // Each reminder kind gets its own request code. PendingIntent matching ignores
                // extras, so without distinct codes intents that differ only in their reminderId
                // extra could resolve to the same PendingIntent.
                requestCode = 10001;

                firstIntent = new Intent(context, ReminderMealActivity.class);
                firstIntent.putExtra("enterType", 1);

                secondIntent = new Intent(context, MainActivity.class);

            } else if (reminderId == 2) {
                requestCode = 10002;

                firstIntent = new Intent(context, ReminderIntervalActivity.class);
                firstIntent.putExtra("reminderId", reminderId);
                firstIntent.putExtra("enterType", 1);

                secondIntent = new Intent(context, AddRapidWaterActivity.class);
                secondIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                secondIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                secondIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            } else if (reminderId == 3) {
                requestCode = 10003;

                firstIntent = new Intent(context, ReminderDailyActivity.class);
                firstIntent.putExtra("reminderId", reminderId);
                firstIntent.putExtra("enterType", 1);

                secondIntent = new Intent(context, MainActivity.class);

            } else if (reminderId == 4) {
                requestCode = 10004;

                firstIntent = new Intent(context, ReminderDailyActivity.class);
                firstIntent.putExtra("reminderId", reminderId);
                firstIntent.putExtra("enterType", 1);

                secondIntent = new Intent(context, MainActivity.class);
                secondIntent.putExtra("enterType", "2");

            } else if (reminderId == 5) {
                requestCode = 10005;

                firstIntent = new Intent(context, ReminderDailyActivity.class);
                firstIntent.putExtra("reminderId", reminderId);
                firstIntent.putExtra("enterType", 1);

                secondIntent = new Intent(context, GymshowTvActivity.class);

            } else if (reminderId == 6) {
                requestCode = 10006;

                firstIntent = new Intent(context, ReminderDailyActivity.class);
                firstIntent.putExtra("reminderId", reminderId);
                firstIntent.putExtra("enterType", 1);

                secondIntent = new Intent(context, MainActivity.class);
                secondIntent.putExtra("enterType", "2");

            } else if (reminderId == 7) {

                requestCode = 10007;
                firstIntent = new Intent(context, ReminderDailyActivity.class);
                firstIntent.putExtra("reminderId", reminderId);
                firstIntent.putExtra("enterType", 1);

                secondIntent = new Intent(context, MainActivity.class);

            } else {
                requestCode = 10000;

                firstIntent = new Intent(context, MainActivity.class);
                secondIntent = new Intent(context, MainActivity.class);
            }

        }


        // FLAG_IMMUTABLE only exists from API 23 (M), so older devices pass no flags.
        int flagImmutable = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flagImmutable = PendingIntent.FLAG_IMMUTABLE;
        }


        // Crosswise pairing: firstActionIntent opens secondIntent and secondActionIntent opens
        // firstIntent, so the first button opens what is built as secondIntent.
        firstActionIntent = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(secondIntent)
                .getPendingIntent(requestCode, flagImmutable);

        secondActionIntent = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(firstIntent)
                .getPendingIntent(requestCode, flagImmutable);

    }


    /**
     * Persists alarm, which already carries the new time from scheduleNext, before arming it. This
     * way rescheduleAll after a reboot reads the same time that was armed.
     */
    public void scheduleAlarm(Context context, long time) {

        alarmStorage.updateAlarmTime(alarm);

        Uri uri = ContentUris.withAppendedId(AppConfig.reminderUri, Long.parseLong("" + alarm.getAlarmId()));
        setAlarm(context, time, uri);

    }


    /**
     * Re-arms each loaded alarm at its stored time without recomputing it; a stored time already
     * in the past goes to AlarmManager unchanged.
     */
    public void rescheduleAll(Context context) {


        for (int i = 0; i < alarms.size(); i++) {

            // Reuses the alarm field as the loop variable, so after the loop it holds the last
            // alarm in the list.
            alarm = (Alarm) alarms.get(i);


            Uri uri = ContentUris.withAppendedId(AppConfig.reminderUri, Long.parseLong("" + alarm.getAlarmId()));

            setAlarm(context, alarm.getTime(), uri);

        }


    }




    /**
     * Arms a broadcast back to this receiver with the app's alarm action and the given URI. The
     * exact call used depends on the API level.
     */
    public void setAlarm(Context context, long timeMillis, Uri uri) {


        AlarmManager am = AlarmScheduler.getAlarmManager(context);


        // Request code 0 is shared by every alarm, so the data URI is what tells their
        // PendingIntents apart. Arming the same URI again replaces the earlier alarm for that id.
        Intent i = new Intent(context, AlarmReceiver.class);
        i.setData(uri);
        i.setAction("ir.rensazo.gymShowAthlete.alarms");

        int flagImmutable = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flagImmutable = PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast
                (context, 0, i, flagImmutable);


        int currentApiVersion = android.os.Build.VERSION.SDK_INT;

        // On API 31 and later nothing is armed while exact alarms are not allowed. The
        // permission-change broadcast handled in onReceive reschedules every alarm once the
        // permission changes.
        if (currentApiVersion >= 31) {
            boolean canSchedule = am.canScheduleExactAlarms();

            if (canSchedule) {

                // The same broadcast PendingIntent is given both as the alarm's show intent and as
                // the operation to fire.
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(timeMillis, pendingIntent), pendingIntent);

            }

        } else {
            if (currentApiVersion >= Build.VERSION_CODES.M) {
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(timeMillis, pendingIntent), pendingIntent);
            } else {

                Timber.tag("setAlarmType").d("setExact");
                // Before API 23, an exact RTC_WAKEUP alarm is used instead of an alarm clock.
                am.setExact(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);

            }


        }

    }


    /**
     * Does nothing when alarm is null. Otherwise it derives the reminder kind, loads the content
     * and posts one notification; on Android O and later it also creates or updates the shared
     * channel.
     */
    public void showNotification() {

        if (alarm != null) {

            // Splits the decimal id into single characters. Ids of three or more digits take their
            // first two digits as the kind, shorter ids only the first; for example, 57 gives 5.
            String[] alarmIdS = ("" + alarmId).split("");

            int reminderId;
            if ((alarmIdS.length > 2)) {
                reminderId = Integer.parseInt(alarmIdS[0] + alarmIdS[1]);
            } else {
                reminderId = Integer.parseInt(alarmIdS[0]);
            }


            loadNotifContent(reminderId, alarm.getType());


            Intent intent = new Intent(context, MainActivity.class);

            int flagImmutable = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flagImmutable = PendingIntent.FLAG_IMMUTABLE;
            }

            // Tapping the notification body opens MainActivity with its parent stack, using
            // request code 0.
            contentIntent = TaskStackBuilder.create(context)
                    .addNextIntentWithParentStack(intent)
                    .getPendingIntent(0, flagImmutable);


            Uri sounduri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            // From Android O, the sound, vibration and lights the user gets come from the channel,
            // so they are set on the channel below as well as on the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                NotificationCompat.Builder mBuilder;

                mBuilder = new NotificationCompat.Builder(context,channelId)
                        .setLargeIcon(largeIcon)
                        .setSmallIcon(smallIconRes)
                        .setAutoCancel(true)
                        .setLights(16088064, 1000, 2000)
                        .setContentTitle(notifTitle)
                        .setContentText(notifText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notifText))
                        .setContentIntent(contentIntent)
                        .addAction(0, firstActionLabel, firstActionIntent)
                        .addAction(0, secondActionLabel, secondActionIntent)
                        .setColor(accentColor);



                // The pattern is 0 ms delay, 1000 ms on, 500 ms off and 1000 ms on.
                if (AppPrefs.peekInstance().getNotifVibrate())
                {

                    mBuilder.setVibrate(new long[]{0, 1000, 500, 1000});

                }


                notification =  mBuilder.build();



                // we'll need a notification channel

                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);

                AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

                // The sound preference is applied to the channel. Once a channel exists, the
                // system keeps its sound and vibration settings, so later changes to these
                // preferences do not change an already created channel.
                if(AppPrefs.peekInstance().getNotifSound())
                {

                    channel.setSound(sounduri, audioAttributes);

                }
                else
                {

                    channel.setSound(null, null);

                }


                channel.setDescription(channelDescription);
                channel.enableLights(true);
                // The same light colour value is passed to the builder's setLights.
                channel.setLightColor(16088064);

                if(AppPrefs.peekInstance().getNotifVibrate())
                {
                    channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                    channel.enableVibration(true);
                }


                // get systems notification manager so we can notify the channel

                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // let the system know about the channel

                if (notificationManager != null) {
                    // Creating a channel whose id already exists updates only its name and
                    // description, not its behaviour.
                    notificationManager.createNotificationChannel(channel);
                }

            } else {


                NotificationCompat.Builder mBuilder;

                // Before Android O there is no channel, so PRIORITY_MAX and the sound and
                // vibration preferences go directly on the builder.
                mBuilder = new NotificationCompat.Builder(context)
                        .setLargeIcon(largeIcon)
                        .setSmallIcon(smallIconRes)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(true)
                        .setLights(16088064, 1000, 2000)
                        .setContentTitle(notifTitle)
                        .setContentText(notifText)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notifText))
                        .setContentIntent(contentIntent)
                        .addAction(0, firstActionLabel, firstActionIntent)
                        .addAction(0, secondActionLabel, secondActionIntent)
                        .setColor(accentColor);



                if(AppPrefs.peekInstance().getNotifSound())
                {

                    mBuilder.setSound(sounduri);

                }
                else
                {
                    mBuilder.setSound(null);
                }


                if (AppPrefs.peekInstance().getNotifVibrate())
                {
                    mBuilder.setVibrate(new long[]{0, 1000, 500, 1000});
                }


                notification =  mBuilder.build();

                notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            }

            if (notificationManager != null) {
                // The fixed id 42 means each new reminder replaces the one still showing.
                notificationManager.notify(42, notification);
            }


        }
    }



    /**
     * Dispatches on the action: both reboot and exact-alarm permission changes reload and re-arm
     * all alarms, while the app's own action fires one alarm. Any other action does nothing.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {


        this.context = context;


        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

            /* Setting the alarms again after a reboot */

            alarms = new ArrayList<>();

            alarmStorage = new DatabaseHelper(context);
            alarmStorage.ensureDatabaseOpen2();
            alarms = alarmStorage.getAlarms2();

            if (!alarms.isEmpty()) {

                rescheduleAll(context);

            }

        } else if (intent.getAction().equals("android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED")) {

            alarms = new ArrayList<>();

            alarmStorage = new DatabaseHelper(context);
            alarmStorage.ensureDatabaseOpen2();
            alarms = alarmStorage.getAlarms2();

            if (!alarms.isEmpty()) {

                rescheduleAll(context);

            }

        } else if (intent.getAction().equals("ir.rensazo.gymShowAthlete.alarms")) {

            // The alarm id is the last path segment of the URI that setAlarm attached.
            alarmId = ContentUris.parseId(intent.getData());


            alarmStorage = new DatabaseHelper(context);
            alarmStorage.ensureDatabaseOpen2();
            alarm = alarmStorage.getAlarmByAlarmId(alarmId);

            if (alarm != null) {
                // The notification is posted first on the receiver's thread. The next occurrence
                // is then computed on a new thread, and any exception thrown there is caught and
                // discarded, so in that case no next alarm is armed.
                showNotification();

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {


                            scheduleNext(context);

                        } catch (Exception e) {
                        }
                    }
                });
                thread.start();

            }

        }


    }

}
