/*
 * Sets the widget-help flag in AppPrefs from a stored timestamp. The flag becomes true when no
 * date is stored (the value "-1") or when the stored moment has passed. It becomes false while
 * that moment is still ahead, or when the text cannot be parsed.
 */
package app.database;

import app.prefs.AppPrefs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ExpiryChecker {

    private String savedDate = "";
    private Calendar expiryCalendar = Calendar.getInstance();
    private Date expiryDate;

    public void checkExpiry() {
        savedDate = AppPrefs.peekInstance().getWidgetDate();
        if (savedDate.equals("-1")) {
            AppPrefs.peekInstance().setWidgetHelp(true);
            return;
        }
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(Calendar.getInstance().getTime());
        // The stored text must have six dash-separated numeric fields, year first and hour on the
        // 24-hour clock, or parse throws and the flag is set false.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        try {
            expiryDate = sdf.parse(savedDate);
            expiryCalendar.setTime(expiryDate);
            // The comparison is strictly greater, so a stored time equal to now to the millisecond
            // still counts as not passed.
            if (currentCalendar.getTimeInMillis() > expiryCalendar.getTimeInMillis()) {
                AppPrefs.peekInstance().setWidgetHelp(true);
                return;
            }
            AppPrefs.peekInstance().setWidgetHelp(false);
        } catch (ParseException e) {
            AppPrefs.peekInstance().setWidgetHelp(false);
        }
    }
}
