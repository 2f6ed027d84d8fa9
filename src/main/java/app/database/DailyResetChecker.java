/*
 * Reads two stored values through AppPrefs: an expire date string, and the day of month of the
 * last check. isSyncPending and daysUntilSync parse the expire date with the pattern "yyyy-MM-dd
 * HH:mm:ss"; "-1" or unparsable text counts as no pending date. checkAndUpdate uses isSyncPending
 * as a gate, then, on a connected network, compares day-of-month values to decide whether to
 * report a reset.
 */
package app.database;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.prefs.AppPrefs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DailyResetChecker {
    private Date lastSyncDate;
    private Calendar calendar = Calendar.getInstance();
    private Activity activity;
    private String lastSyncText = "";

    public boolean checkAndUpdate(Activity activity) {
        this.activity = activity;
        // While the stored date is still ahead, no reset is reported; activity is assigned first
        // because isNetworkConnected reads it.
        if (isSyncPending()) return false;

        if (isNetworkConnected()) {
            // The stored day is read before it is overwritten below, so a stored -1 only records
            // today's day and returns false.
            int lastResetDay = AppPrefs.peekInstance().getExpireCheckDate();
            Calendar now = Calendar.getInstance();
            // The local zone offset is added to the instant before the day of month is taken.
            now.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(now.getTimeInMillis()));
            int nowDay = now.get(Calendar.DAY_OF_MONTH);

            // Only day-of-month numbers are compared: stored 3 and today 12 differ by 9 and
            // trigger a reset, while stored 28 and today 2 differ by 26 and also trigger one.
            if (Math.abs(nowDay - AppPrefs.peekInstance().getExpireCheckDate()) >= 7) {
                AppPrefs.peekInstance().setExpireCheckDate(nowDay);
                if (lastResetDay != -1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checking network connection
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Whether the stored expire date is still in the future
     */
    public boolean isSyncPending() {
        lastSyncText = AppPrefs.peekInstance().getExpireDate();

        // The "-1" value short-circuits to false before any parsing.
        if (lastSyncText.equals("-1")) return false;

        Calendar now = Calendar.getInstance();
        now.setTime(Calendar.getInstance().getTime());

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            lastSyncDate = formatter.parse(lastSyncText);
            calendar.setTime(lastSyncDate);
            // Equal times count as not pending; a ParseException falls through to false.
            if (calendar.getTimeInMillis() > now.getTimeInMillis()) {
                return true;
            }
        } catch (ParseException e) {

        }

        return false;
    }

    /**
     * Days left until the stored expire date, rounded up and never negative
     */
    public long daysUntilSync() {
        lastSyncText = AppPrefs.peekInstance().getExpireDate();

        if (lastSyncText.equals("-1")) return 0;

        Calendar now = Calendar.getInstance();

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        long days;

        try {
            lastSyncDate = formatter.parse(lastSyncText);
            calendar.setTime(lastSyncDate);

            long remaining = calendar.getTimeInMillis() - now.getTimeInMillis();
            // The conversion truncates toward zero, and one day is added whenever time remains: 36
            // hours becomes 1 and then 2, while −36 hours becomes −1 and is clamped to 0.
            days = TimeUnit.DAYS.convert(remaining, TimeUnit.MILLISECONDS);
            if (remaining > 0) days = days + 1;
            if (days < 0) days = 0;
        } catch (ParseException e) {
            return 0;
        }

        return days;
    }

}
