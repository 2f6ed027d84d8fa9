/*
 * Runs when a reminder alarm fires. It reads the alarm by the id at the end of the intent's URI,
 * then either starts AlarmOpenActivity or posts a notification, and finally books the next
 * occurrence. The schedulers use createPendingIntent, so the URI it stores is the one
 * onHandleIntent parses. The alarm's type chooses the tap target, text and layout, and its mode
 * chooses sound (1) or vibration (2). scheduleNextAlarm writes the new ring time back to the
 * database, where the boot receiver reads it. IntentService runs onHandleIntent on a worker
 * thread, one intent at a time.
 */
package ir.rensazo.gymShowAthlete.reminder;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import timber.log.Timber;

import ir.rensazo.gymShowAthlete.Activities.AlarmOpenActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.ShowNutritionActivity;
import ir.rensazo.gymShowAthlete.Model.AlarmOld;
import ir.rensazo.gymShowAthlete.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.database.DatabaseHelper;
import app.prefs.AppConfig;
import alarms.AlarmScheduler;

public class ReminderAlarmService extends IntentService {
    private static final String TAG = ReminderAlarmService.class.getSimpleName();
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Created in onHandleIntent and reused by scheduleNextAlarm, so scheduleNextAlarm works only
     * after onHandleIntent has set it.
     */
    private DatabaseHelper dbHelper;
    private NotificationChannel channel;
    /**
     * Base channel id; on API 26+ each reminder mode gets its own channel derived from it, since
     * sound and vibration settings take effect only the first time a channel is created.
     */
    private String channelId = "channel_0125";

    public ReminderAlarmService() {
        super(TAG);
    }

    /**
     * Every alarm shares request code 0, so only the alarm URI in the intent data keeps the
     * PendingIntents of different alarms apart. The same alarm always maps to the same
     * PendingIntent, so scheduling it again replaces its earlier entry in AlarmManager.
     */
    public static PendingIntent createPendingIntent(Context context, Uri alarmUri) {
        Intent intent = new Intent(context, ReminderAlarmService.class);
        intent.setData(alarmUri);
        // On API 23+ the intent is immutable; earlier versions update the extras of a matching
        // existing PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    public void scheduleNextAlarm(AlarmOld alarm) {
        long nextAlarmTime;
        // Starts from today's date at the alarm's hour and minute, not from the time that just
        // rang. Seconds and millis are zeroed so the result lands exactly on the minute.
        Calendar targetCal = new GregorianCalendar();
        targetCal.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        targetCal.set(Calendar.MINUTE, alarm.getMinute());
        targetCal.set(Calendar.SECOND, 0);
        targetCal.set(Calendar.MILLISECOND, 0);
        nextAlarmTime = targetCal.getTimeInMillis();
        Timber.tag("baseRingTime1").d(nextAlarmTime - System.currentTimeMillis() + "");
        String alarmId = alarm.getAlarmId() + "";
        long parsedId = Long.parseLong(alarmId);
        Uri alarmUri = ContentUris.withAppendedId(AppConfig.reminderUri, parsedId);
        // The offsets work out to 167 h = 601,200,000 ms and 335 h = 1,206,000,000 ms. For
        // example, 18:30 today with week 0 becomes 17:30 seven days later. Any other week value
        // adds nothing and leaves today's time.
        if (alarm.getWeek() == 0) {     //one week less one hour
            nextAlarmTime += 601200000L;
        } else if (alarm.getWeek() == 1) {  //two weeks less one hour
            nextAlarmTime += 1206000000L;
        }
        // The time is registered through AlarmScheduler first and then stored, so the boot
        // receiver reads back the same time that was scheduled.
        AlarmScheduler alarmScheduler = new AlarmScheduler();
        alarmScheduler.scheduleAlarm(this, nextAlarmTime, alarmUri);
        dbHelper.open();
        dbHelper.updateAlarmTime(alarm.getAlarmId(), nextAlarmTime);
        dbHelper.close();
        Timber.tag("baseRingTime330").d(nextAlarmTime + "");
        // The date parts are split out only for the log line below.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nextAlarmTime);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        Timber.tag("baseRingTime33").d(year + " " + month + " " + day + " " + hour + " " + minute);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Uri data = intent.getData();
        // The id is the last path segment that ContentUris.withAppendedId added when the alarm was
        // scheduled.
        long parsedId = ContentUris.parseId(data);
        // Kept in the field because scheduleNextAlarm reuses it.
        dbHelper = new DatabaseHelper(this);
        dbHelper.open();
        AlarmOld alarm = dbHelper.getAlarm(parsedId);
        dbHelper.close();
        // When no row exists for the id, nothing is shown and nothing is rescheduled, so the chain
        // for that id ends here.
        if (alarm != null) {
            // A show value of 2 skips the notification and starts AlarmOpenActivity, passing title
            // and body plus type and mode as strings.
            if (alarm.getShow() == 2) {     //when we should be directly sent to smt
                Intent intentBg = new Intent(getBaseContext(), AlarmOpenActivity.class);    //this is excuted, after the alarm goes off
                // Any failure to start the activity is caught, so the rescheduling below still
                // runs.
                try {
                    intentBg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   // needed to start an activity from a service
                    intentBg.putExtra("title", alarm.getTitle());
                    intentBg.putExtra("body", alarm.getBody());
                    intentBg.putExtra("type", alarm.getType() + "");
                    intentBg.putExtra("mode", alarm.getMode() + "");
                    getApplication().startActivity(intentBg);
                } catch (Exception e) {
                }
            } else {
                PendingIntent pendingIntent;
                String title, text;
                // Types 1 and 3 both open MainActivity and differ only in their strings and
                // layout; every other type opens the nutrition screen for that meal.
                if (alarm.getType() == 1) { //type is 1 for trainings
                    Intent resultIntent = new Intent(this, MainActivity.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingIntent = TaskStackBuilder.create(this)
                                .addNextIntent(resultIntent)
                                .getPendingIntent(
                                        0,
                                        PendingIntent.FLAG_IMMUTABLE
                                );
                    } else {
                        pendingIntent = TaskStackBuilder.create(this)
                                .addNextIntent(resultIntent)
                                .getPendingIntent(
                                        0,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    title = getString(R.string.training_alarm_title);
                    text = getString(R.string.training_alarm_txt);
                } else if (alarm.getType() == 3) {  //type is 3 for scope
                    Intent resultIntent = new Intent(this, MainActivity.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingIntent = TaskStackBuilder.create(this)
                                .addNextIntent(resultIntent)
                                .getPendingIntent(
                                        0,
                                        PendingIntent.FLAG_IMMUTABLE
                                );
                    } else {
                        pendingIntent = TaskStackBuilder.create(this)
                                .addNextIntent(resultIntent)
                                .getPendingIntent(
                                        0,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    title = getString(R.string.scope_alarm_title);
                    text = getString(R.string.scope_alarm_txt);
                } else {    //other types are for meals of nutritions
                    Intent resultIntent = new Intent(this, ShowNutritionActivity.class);
                    // The ids travel as strings; visibleItem is one less than the meal id, so meal
                    // 3 sends "2".
                    resultIntent.putExtra("requestId", alarm.getRequestId() + "");
                    resultIntent.putExtra("out", "1");
                    resultIntent.putExtra("nutritionId", alarm.getProgId() + "");
                    resultIntent.putExtra("visibleItem", (alarm.getMealId() - 1) + "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        pendingIntent = TaskStackBuilder.create(this)
                                .addNextIntent(resultIntent)
                                .getPendingIntent(
                                        0,
                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                );
                    } else {
                        pendingIntent = TaskStackBuilder.create(this)
                                .addNextIntent(resultIntent)
                                .getPendingIntent(
                                        0,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    // The title places the alarm's title between two fixed strings; the body is
                    // used as it is.
                    title = getString(R.string.eat1) + " " + alarm.getTitle() + " " + getString(R.string.eat2);
                    text = alarm.getBody();
                }
                // The collapsed view shows only the title and the expanded view adds the body;
                // both use the same layout, chosen by type.
                RemoteViews notificationView;

                if (alarm.getType() == 1) //type=1 means trainings
                    notificationView = new RemoteViews(getPackageName(), R.layout.alarm_layout_trng);
                else if (alarm.getType() == 3)
                    notificationView = new RemoteViews(getPackageName(), R.layout.alarm_layout_scope);
                else
                    notificationView = new RemoteViews(getPackageName(), R.layout.alarm_layout_nutr);
                notificationView.setTextViewText(R.id.title, title);

                RemoteViews notificationExpandedView;
                if (alarm.getType() == 1)
                    notificationExpandedView = new RemoteViews(getPackageName(), R.layout.alarm_layout_trng);
                else if (alarm.getType() == 3)
                    notificationExpandedView = new RemoteViews(getPackageName(), R.layout.alarm_layout_scope);
                else
                    notificationExpandedView = new RemoteViews(getPackageName(), R.layout.alarm_layout_nutr);
                notificationExpandedView.setTextViewText(R.id.title, title);
                notificationExpandedView.setTextViewText(R.id.body, text);

                // The default notification sound, used only in mode 1.
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26+ the builder targets a channel id per mode, such as channelId +
                    // "_1", so mode 1 and mode 2 reminders get separate channels.
                    NotificationCompat.Builder notificationBuilder =
                            new NotificationCompat.Builder(this, channelId + "_" + alarm.getMode())
                                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                            R.drawable.gymshow_on))
                                    .setSmallIcon(R.drawable.gymshow_on)
                                    .setAutoCancel(true)
                                    .setLights(0xF57C00, 1000, 2000)
                                    .setContentIntent(pendingIntent)
                                    .setCustomBigContentView(notificationExpandedView)
                                    .setCustomContentView(notificationView);
                    if (alarm.getMode() == 2)
                        notificationBuilder.setVibrate(new long[]{0, 1000, 500, 1000});

                    // The notification is posted only after createNotificationChannel below; on
                    // API 26+ a notification sent to a channel that does not exist yet is not
                    // shown.
                    notification = notificationBuilder.build();
                    String channelName = getString(R.string.channel_name1);
                    channel = new NotificationChannel(channelId + "_" + alarm.getMode(), channelName,
                            NotificationManager.IMPORTANCE_HIGH);

                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build();
                    // Mode 1 gets the default sound with alarm usage attributes. Mode 2 gets a
                    // vibration pattern of 0 ms delay, then 1000 on, 500 off, 1000 on.
                    if (alarm.getMode() == 1)
                        channel.setSound(alarmSound, audioAttributes);
                    channel.setDescription(getString(R.string.channel_name4));
                    channel.enableLights(true);
                    channel.setLightColor(0xF57C00);
                    if (alarm.getMode() == 2) {
                        channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                        channel.enableVibration(true);
                    }
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(channel);
                    }
                } else
                {
                    // Before API 26 the same settings go on the builder itself, with max priority
                    // in place of the channel's high importance.
                    NotificationCompat.Builder notificationBuilder =
                            new NotificationCompat.Builder(this)
                                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                            R.drawable.gymshow_on))
                                    .setSmallIcon(R.drawable.gymshow_on)
                                    .setPriority(NotificationCompat.PRIORITY_MAX)
                                    .setAutoCancel(true)
                                    .setLights(0xF57C00, 1000, 2000)
                                    .setContentIntent(pendingIntent)
                                    .setCustomBigContentView(notificationExpandedView)
                                    .setCustomContentView(notificationView);
                    if (alarm.getMode() == 1)
                        notificationBuilder.setSound(alarmSound);
                    if (alarm.getMode() == 2)
                        notificationBuilder.setVibrate(new long[]{0, 1000, 500, 1000});
                    notification = notificationBuilder.build();
                    notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                if (notificationManager != null) {
                    // Because the id 42 is fixed, a new reminder replaces one that is still
                    // showing instead of stacking.
                    notificationManager.notify(42, notification);
                }
            }
            // Runs after both the activity path and the notification path.
            scheduleNextAlarm(alarm);
        }
    }
}
