package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import app.database.DatabaseHelper;
import app.goal.ui.ProgramData;
import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.LoginAfterActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.SplashActivity;
import stubserver.BackendStub;

/**
 * What the job tests share: the backend stand-in, the app's start from its launcher, the sign-in
 * through its screens, and waiting for answers. Each test's application is a new start of the
 * app; endProcess() ends it, as the system ends the process.
 */
final class Jobs {
    private Jobs() {}

    private static int nextMobile = 100;

    /** The stand-in on a free port, and the app's server setting pointed at it. */
    static BackendStub startBackend() throws Exception {
        BackendStub stub = BackendStub.start(0);
        System.setProperty("gymshow.server", stub.baseUrl());
        return stub;
    }

    /** A mobile number no test has used. */
    static String newMobile() {
        return "0912" + String.format("%07d", nextMobile++);
    }

    /** The process ends: the next test's application starts the app anew. */
    static void endProcess() {
        MainActivity.programFragment = new ProgramData();
        MainActivity.introShown = false;
        MainActivity.firstLaunch = true;
        MainActivity.checkPending = true;
        if (DatabaseHelper.database != null) {
            DatabaseHelper.database.close();
            DatabaseHelper.database = null;
        }
    }

    /** Starts the app from its launcher: the splash, then the screen that it opens, started. */
    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return next(splash);
    }

    /** Starts the screen that this one started last, as the system does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T screen = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * From the launcher with no account on the device: the sign-in screens, the mobile number, and
     * the code that the stand-in texted. Returns the screen that the sign-in opens: the profile
     * intro for a new athlete, the main screen for one that completed it (BackendStub.addAthlete).
     */
    static Activity signIn(BackendStub backend, String mobile) throws InterruptedException {
        // a device has an id; the sign-in sends it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Activity login = launch();
        assertEquals(LoginActivity.class, login.getClass());
        login.findViewById(R.id.loginButton).performClick();
        LoginAfterActivity after = next(login);
        ((EditText) after.findViewById(R.id.mobile_input)).setText(mobile);
        after.findViewById(R.id.submit_button).performClick();
        await(() -> backend.lastCodeFor(mobile) != null);
        await(() -> after.findViewById(R.id.code_layout).getVisibility() == View.VISIBLE);
        ((EditText) after.findViewById(R.id.code_input)).setText(backend.lastCodeFor(mobile));
        after.findViewById(R.id.submit_button).performClick();
        await(() -> after.isFinishing());
        // the resend countdown re-posts itself until its minute is up: let the minute pass
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        return next(after);
    }

    /** A returning athlete signs in on this device: the main screen, on its home tab. */
    static Activity signInReturning(BackendStub backend) throws InterruptedException {
        String mobile = newMobile();
        backend.addAthlete(mobile);
        return signIn(backend, mobile);
    }

    /** Runs what is due on the main looper now, and what falls due in the next 100 ms. */
    static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper run the tasks that are due until the condition holds: Volley answers from
     * its own threads. Bounded per pass, since some screens re-post a task at once until the clock
     * moves (the sign-in countdown), and the clock stands still here.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            for (int i = 0; i < 500 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Like await, with the clock running: for screens that load after a delay (Handler.postDelayed). */
    static void awaitWithClock(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
