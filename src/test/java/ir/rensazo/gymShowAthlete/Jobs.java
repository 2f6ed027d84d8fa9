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
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import app.database.DatabaseHelper;
import app.goal.ui.ProgramData;
import app.prefs.AppPrefs;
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
        // its pending answers end with it, so none reaches the next test's app
        AppController.getInstance().getRequestQueue().cancelAll(request -> true);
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

    /** The rows of the list with this id, or -1 while the screen has no list with an adapter. */
    static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays a list out as a screen of 1080x1920 would, and returns the row at a position. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The row at a position, made and bound by the list's adapter off the screen. */
    static RecyclerView.ViewHolder bindRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** A finger's tap on a row, for lists that listen to touches rather than clicks. */
    static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The token of the athlete signed in on this device, as the stand-in knows them. */
    static String token() {
        return AppPrefs.peekInstance().getTokenId();
    }

    /** A returning athlete whose subscription the server holds for 30 days (the test's own grant) signs in. */
    static MainActivity signInSubscribed(BackendStub backend) throws InterruptedException {
        String mobile = newMobile();
        backend.addAthlete(mobile);
        Calendar expire = Calendar.getInstance();
        expire.add(Calendar.DATE, 30);
        backend.grantSubscription(mobile, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(expire.getTime()));
        return (MainActivity) signIn(backend, mobile);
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
