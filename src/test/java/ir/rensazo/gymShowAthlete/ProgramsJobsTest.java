package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.database.DatabaseHelper;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.CoachSearchActivity;
import ir.rensazo.gymShowAthlete.Activities.Coach_SeeProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.DefaultProgramActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.MyGym_ProTrainingActivity;
import ir.rensazo.gymShowAthlete.Activities.MyGym_ProgramDefaultActivity;
import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingCalendarActivity;
import stubserver.BackendStub;

/** Programs and coaches: ready-made programs, program requests, coach search (jobs 18-22). */
@RunWith(RobolectricTestRunner.class)
public class ProgramsJobsTest {

    private static BackendStub backend;
    private static int nextMobile = 100;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Jobs.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void openDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.peekInstance().setIdentifier("user-1");
        File dir = app.getDir("databases", Context.MODE_PRIVATE);
        try (InputStream in = app.getAssets().open("gymshow_fe.db");
             OutputStream out = new FileOutputStream(new File(dir, "gymshow_fe.db"))) {
            in.transferTo(out);
        }
        DatabaseHelper.database = null;
        new DatabaseHelper(app).ensureDatabaseOpen();
    }

    @After
    public void closeDatabase() {
        if (DatabaseHelper.database != null) {
            DatabaseHelper.database.close();
            DatabaseHelper.database = null;
        }
    }

    /** Waits as Jobs.await does, letting the app's short delays (a Handler's postDelayed) pass too. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        Jobs.await(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    static String post(BackendStub backend, String file, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + file).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.substring(text.indexOf('{'));
        }
    }

    /** Signs a new user in at the stand-in, as the sign-in screens do, and stores what they store. */
    static String signIn(BackendStub backend, String mobile) throws Exception {
        post(backend, "LC_Users.php", "funcName=check_mobile&mobile=" + mobile);
        JsonObject login = JsonParser.parseString(post(backend, "LC_Users.php",
                "funcName=check_login_data&mobile=" + mobile + "&code=" + backend.lastCodeFor(mobile))).getAsJsonObject();
        String token = login.get("token").getAsString();
        AppPrefs.peekInstance().setTokenId(token);
        AppPrefs.peekInstance().setExpireDate(login.get("expireDate").getAsString());
        AppPrefs.peekInstance().setProfileCompleted(true);
        return token;
    }

    private static String newUser() throws Exception {
        return signIn(backend, "0912000" + (nextMobile++) + "0");
    }

    /** Lays a list out off-screen so its rows exist, and returns the row at a position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Whether the row at a position is laid out and holds the view with this id. */
    static boolean rowHas(RecyclerView list, int position, int id) {
        View row = list.getAdapter() == null || list.getAdapter().getItemCount() <= position ? null : row(list, position);
        return row != null && row.findViewById(id) != null;
    }

    /** A finger's tap on a row, for lists that listen to touches rather than clicks. */
    static void tap(RecyclerView list, int position) {
        View row = ProgramsJobsTest.row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    // ---- job 22: coach search and profile

    @Test
    public void aSearchedCoachOpensOnTheirProfile() throws Exception {
        newUser();
        CoachSearchActivity search = Robolectric.buildActivity(CoachSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.query_edit)).setText("Sara");
        search.submitSearch();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        await(() -> rowHas(list, 0, R.id.coachcard));
        row(list, 0).findViewById(R.id.coachcard).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(Coach_SeeProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("coachUserId"));

        Activity profile = Robolectric.buildActivity(Coach_SeeProfileActivity.class, next).setup().get();
        TextView name = profile.findViewById(R.id.txtNameCoachInfo);
        await(() -> name.getText().toString().equals("Sara Amini"));
    }

    // ---- job 18: ready-made programs

    private DefaultProgramActivity openDefaultProgram(String progId) throws Exception {
        MyGym_ProgramDefaultActivity catalogue = Robolectric.buildActivity(MyGym_ProgramDefaultActivity.class).setup().get();
        RecyclerView list = catalogue.findViewById(R.id.programList);
        await(() -> count(list) >= 3);
        int position = Integer.parseInt(progId) - 1;
        row(list, position).findViewById(R.id.def_prog_click_area).performClick();
        Intent next = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(DefaultProgramActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(progId, next.getStringExtra("defProgId"));
        return Robolectric.buildActivity(DefaultProgramActivity.class, next).setup().get();
    }

    private static void tapStartWhenLoaded(Activity screen) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        await(() -> {
            screen.findViewById(R.id.startButton).performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
    }

    private DatabaseHelper downloadFreeProgram() throws Exception {
        DefaultProgramActivity program = openDefaultProgram("1");
        tapStartWhenLoaded(program);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirmButton).performClick();
        DatabaseHelper db = new DatabaseHelper(program);
        // the download dialog's endless animation would never let the clock settle: no delays here
        Jobs.await(() -> db.checkProgramExists("-1", "1"));
        return db;
    }

    @Test
    public void aFreeProgramIsDownloadedIntoMyPrograms() throws Exception {
        newUser();
        downloadFreeProgram();
    }

    @Test
    public void aSubscriptionProgramAsksAnUnsubscribedUserToSubscribe() throws Exception {
        newUser();
        DefaultProgramActivity program = openDefaultProgram("2");
        tapStartWhenLoaded(program);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirmButton).performClick();
        Intent next = shadowOf(program).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!new DatabaseHelper(program).checkProgramExists("-1", "2"));
    }

    // ---- job 20: the program tab lists my requests

    @Test
    public void theProgramTabListsMyRequests() throws Exception {
        String token = newUser();
        post(backend, "LC_Athletes.php", "funcName=send_express_request_new1&authtoken=" + token + "&training=1&nutrition=0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showProgramTab();
        await(() -> {
            RecyclerView list = main.findViewById(R.id.programRecyclerView);
            return list != null && count(list) == 1;
        });
    }

    // ---- job 21: a workout from the program calendar

    private static RecyclerView calendarDays(Activity calendar) throws Exception {
        RecyclerView days = calendar.findViewById(R.id.activity_training_calendar_recycleview);
        // after a download (its animation keeps running) the clock is not advanced
        Jobs.await(() -> count(days) > 0);
        return days;
    }

    @Test
    public void aWorkoutStartedFromTheCalendarIsSavedAsADayOfTheProgram() throws Exception {
        newUser();
        DatabaseHelper db = downloadFreeProgram();
        // made the current program from my programs list
        db.setDefaultProgram("-1", "1");
        TrainingCalendarActivity calendar = Robolectric.buildActivity(TrainingCalendarActivity.class).setup().get();
        RecyclerView days = calendarDays(calendar);
        assertEquals(1, count(days));
        row(days, 0).findViewById(R.id.recordLayout).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        tap(options.findViewById(R.id.dayList), 0);
        options.findViewById(R.id.proRadio).performClick();
        options.findViewById(R.id.okButton).performClick();
        Intent next = shadowOf(calendar).getNextStartedActivity();
        assertEquals(MyGym_ProTrainingActivity.class.getName(), next.getComponent().getClassName());

        MyGym_ProTrainingActivity player = Robolectric.buildActivity(MyGym_ProTrainingActivity.class, next).setup().get();
        // the start button, then what the player does when a set's timer ends
        player.startWorkout();
        player.saveProgram();
        TrainingCalendarActivity after = Robolectric.buildActivity(TrainingCalendarActivity.class).setup().get();
        assertEquals(2, count(calendarDays(after)));
    }

    // ---- job 19: the express program request

    @Test
    public void anExpressRequestOpensTheRequestFormUnlessOneAwaitsItsPayment() throws Exception {
        String token = newUser();
        CoachSearchActivity search = Robolectric.buildActivity(CoachSearchActivity.class).setup().get();
        search.findViewById(R.id.action_text).performClick();
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(search).getNextStartedActivity()) != null);
        assertEquals(RequestExpressActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("3", next[0].getStringExtra("deadLine"));
        Robolectric.buildActivity(RequestExpressActivity.class, next[0]).setup();

        // a request sent but not paid for blocks a new one
        post(backend, "LC_Athletes.php", "funcName=send_express_request_new1&authtoken=" + token + "&training=1&nutrition=0");
        search.findViewById(R.id.action_text).performClick();
        for (int i = 0; i < 40; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
