/*
 * Starts the app from its launcher under Robolectric and checks which screen the splash opens,
 * which depends on the saved token, profile and expiry prefs. It also drives the sign-in screens
 * against a BackendStub. The stub is started once for the class on a free port, and the server
 * setting is pointed at it before any test runs. After each test, Jobs.endProcess resets
 * MainActivity's static flags, closes the database and cancels pending Volley requests. The next
 * test's launch therefore behaves like a cold start.
 */
package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.DatabaseHelper;
import app.goal.ui.HomeFragment;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.LoginAfterActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import stubserver.BackendStub;

/** The app's start from its launcher, and the sign-in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Shared by every test in the class; each sign-in registers a fresh number from
     * Jobs.newMobile, so athletes from different tests never collide.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Binds port 0, so the system picks a free port, and sets the gymshow.server system
        // property to the stub's base URL.
        backend = Jobs.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void endProcess() {
        // Without this, static flags and an open database from one test would carry into the next
        // test's splash.
        Jobs.endProcess();
    }

    @Test
    public void withoutTokenTheSplashOpensSignIn() {
        // An empty token is how the splash sees a device with no account.
        AppPrefs.peekInstance().setTokenId("");
        assertEquals(LoginActivity.class, Jobs.launch().getClass());
    }

    @Test
    public void aReturningAthleteSignsInToMainOnItsHomeTabAndTheNextStartGoesThere() throws Exception {
        // Registers a new athlete with the stub, then walks splash, login, mobile, texted code and
        // the screen that opens.
        Activity main = Jobs.signInReturning(backend);
        assertEquals(MainActivity.class, main.getClass());
        Fragment tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(tab instanceof HomeFragment);
        // the database is open and the day is today, with no screen having set them
        assertNotNull(DatabaseHelper.database);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), AppPrefs.peekInstance().getActiveDay());
        // the server setting stands after the sign-in
        assertTrue(AppConfig.athletesUrl.startsWith(backend.baseUrl()));
        // Same process, now with the token saved, so the splash skips the sign-in screens.
        assertEquals(MainActivity.class, Jobs.launch().getClass());
    }

    @Test
    public void aReturningAthleteWithAnEmptyAgeSignsInToMain() throws Exception {
        String mobile = Jobs.newMobile();
        backend.addAthlete(mobile);
        // A blank age field on the server must not stop the sign-in from reaching the main screen.
        backend.setProfile(mobile, "age", "");
        assertEquals(MainActivity.class, Jobs.signIn(backend, mobile).getClass());
    }

    @Test
    public void unsubscribedUserIsOfferedTheAccountWeekly() {
        AppPrefs.peekInstance().setTokenId("token-1");
        AppPrefs.peekInstance().setProfileCompleted(true);
        AppPrefs.peekInstance().setExpireDate("-1");
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Keeps the check day 10 days away from today and inside 1..25. For example, on the 20th
        // it stores 10, and on the 5th it stores 15.
        AppPrefs.peekInstance().setExpireCheckDate(today > 15 ? today - 10 : today + 10);
        Intent next = Jobs.launch().getIntent();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("26", next.getStringExtra("trackId"));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        String mobile = Jobs.newMobile();
        AppPrefs.peekInstance().setTokenId("");
        // The sign-in sends the device id, so ANDROID_ID must be set before the login screens run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Activity login = Jobs.launch();
        login.findViewById(R.id.loginButton).performClick();
        LoginAfterActivity after = Jobs.next(login);
        ((EditText) after.findViewById(R.id.mobile_input)).setText(mobile);
        after.findViewById(R.id.submit_button).performClick();
        // The code field appears only once the server has answered the mobile request.
        Jobs.await(() -> after.findViewById(R.id.code_layout).getVisibility() == android.view.View.VISIBLE);
        String code = backend.lastCodeFor(mobile);
        // Picks a code that differs from the texted one: 2222 if the server sent 1111, otherwise
        // 1111.
        String wrong = code.equals("1111") ? "2222" : "1111";
        ((EditText) after.findViewById(R.id.code_input)).setText(wrong);
        after.findViewById(R.id.submit_button).performClick();
        // The re-enabled submit button is the sign that the refusal has been handled.
        Jobs.await(() -> after.findViewById(R.id.submit_button).isEnabled());
        // A refused code saves no token and opens no screen.
        assertEquals("", AppPrefs.peekInstance().getTokenId());
        assertNull(shadowOf(after).getNextStartedActivity());
    }
}
