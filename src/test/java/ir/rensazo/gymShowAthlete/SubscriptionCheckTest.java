/*
 * Checks that the subscription test reads the expire date kept in preferences: a date ten days
 * ahead counts as pending with at least nine days left, while a past date or "-1" does not.
 * Robolectric starts AppController as the application, so the AppPrefs instance the tests write to
 * exists before each test runs.
 */
package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.database.DailyResetChecker;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;

/**
 * The subscription check as the screens use it: DailyResetChecker reads the expire date that the
 * server gave, through AppPrefs and the preferences AppController holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class)
public class SubscriptionCheckTest {

    /**
     * Shifts the current moment by whole calendar days and formats it as the stored expire date is
     * formatted; Locale.US keeps the digits Latin whatever the device locale. For example, -1
     * gives yesterday at this time of day.
     */
    private static String dayFromNow(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    @Test
    public void appControllerSetsUpPrefsAndUrls() {
        assertNotNull(AppController.getInstance());
        assertNotNull(AppPrefs.peekInstance());
        assertEquals(AppConfig.serverUrl + "LayoutControler/Athlete_app/LC_Athletes.php", AppConfig.athletesUrl);
    }

    @Test
    public void futureExpireDateIsSubscribed() {
        AppPrefs.peekInstance().setExpireDate(dayFromNow(10));
        DailyResetChecker checker = new DailyResetChecker();
        assertTrue(checker.isSyncPending());
        // The bound of 9 leaves room for a count one day short of the ten added.
        assertTrue(checker.daysUntilSync() >= 9);
    }

    @Test
    public void pastOrMissingExpireDateIsNotSubscribed() {
        AppPrefs.peekInstance().setExpireDate(dayFromNow(-1));
        assertFalse(new DailyResetChecker().isSyncPending());

        // "-1" stands for a missing date, as the test name says; it must read as not subscribed
        // without throwing.
        AppPrefs.peekInstance().setExpireDate("-1");
        assertFalse(new DailyResetChecker().isSyncPending());
    }
}
