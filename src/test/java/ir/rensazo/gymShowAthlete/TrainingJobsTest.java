package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import app.database.DatabaseHelper;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.GoalRoadActivity;
import ir.rensazo.gymShowAthlete.Activities.GoalRoadHelpActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.ReminderActivity;
import ir.rensazo.gymShowAthlete.Activities.ReminderMealActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingItemActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingItemActivityOffline;
import ir.rensazo.gymShowAthlete.Activities.TrainingOfflineActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingSectionActivity;
import ir.rensazo.gymShowAthlete.Model.Alarm;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.OfflineMovementSql;
import ir.rensazo.gymShowAthlete.reminder.AlarmReceiver;
import stubserver.BackendStub;

/** Training: the exercise library, offline moves, reminders, progress and the weight road (jobs 13-17). */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobsTest {

    private static final long DAY = 24L * 60 * 60 * 1000;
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

    private static String newUser() throws Exception {
        return ProgramsJobsTest.signIn(backend, "0913000" + (nextMobile++) + "0");
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static TrainingSectionActivity openSection(String catId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingSectionActivity.class)
                .putExtra("fieldId", catId).putExtra("catName", "Moves");
        return Robolectric.buildActivity(TrainingSectionActivity.class, intent).setup().get();
    }

    private static View moveRow(TrainingSectionActivity section, int position) throws Exception {
        RecyclerView list = section.findViewById(R.id.rcview);
        ProgramsJobsTest.await(() -> ProgramsJobsTest.rowHas(list, position, R.id.movement_layout));
        return ProgramsJobsTest.row(list, position).findViewById(R.id.movement_layout);
    }

    // ---- job 16: the exercise library

    @Test
    public void aCategoryListsItsMovesAndAMoveOpensWithItsDetail() throws Exception {
        newUser();
        TrainingActivity library = Robolectric.buildActivity(TrainingActivity.class).setup().get();
        RecyclerView cats = library.findViewById(R.id.recycler_CatFood);
        ProgramsJobsTest.await(() -> count(cats) > 0);
        ProgramsJobsTest.tap(cats, 0);
        Intent next = shadowOf(library).getNextStartedActivity();
        assertEquals(TrainingSectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("fieldId"));

        TrainingSectionActivity section = Robolectric.buildActivity(TrainingSectionActivity.class, next).setup().get();
        moveRow(section, 0).performClick();
        Intent item = shadowOf(section).getNextStartedActivity();
        assertEquals(TrainingItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("1", item.getStringExtra("moveId"));

        Activity detail = Robolectric.buildActivity(TrainingItemActivity.class, item).setup().get();
        TextView name = detail.findViewById(R.id.lg);
        ProgramsJobsTest.await(() -> name.getText().toString().equals("Push-up"));
    }

    @Test
    public void aLockedMoveSendsAnUnsubscribedUserToTheAccount() throws Exception {
        newUser();
        TrainingSectionActivity section = openSection("3");
        moveRow(section, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.premium_account_button).performClick();
        Intent next = shadowOf(section).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("16", next.getStringExtra("trackId"));
    }

    // ---- job 15: reminders

    @Test
    public void aDailyReminderIsStoredArmedAndPostsItsNotificationWhenItFires() throws Exception {
        newUser();
        Application app = RuntimeEnvironment.getApplication();
        // the device allows exact alarms and notifications
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        ReminderActivity reminders = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        RecyclerView list = reminders.findViewById(R.id.reminderList);
        ProgramsJobsTest.await(() -> count(list) > 0);
        ProgramsJobsTest.row(list, 0).findViewById(R.id.layoutEdit).performClick();
        Intent next = shadowOf(reminders).getNextStartedActivity();
        assertEquals(ReminderMealActivity.class.getName(), next.getComponent().getClassName());

        ReminderMealActivity meal = Robolectric.buildActivity(ReminderMealActivity.class, next).setup().get();
        meal.findViewById(R.id.daily_radio).performClick();
        assertTrue("notifications allowed", androidx.core.app.NotificationManagerCompat.from(meal).areNotificationsEnabled());
        assertTrue("exact alarms allowed", ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms());
        meal.findViewById(R.id.save_button).performClick();
        assertTrue(meal.isFinishing());

        boolean stored = false;
        for (Object a : new DatabaseHelper(app).getAlarms(1)) {
            stored |= ((Alarm) a).getType() == 7;
        }
        assertTrue(stored);
        AlarmManager alarmManager = (AlarmManager) meal.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertTrue(fired.getData().toString().endsWith("/17"));

        new AlarmReceiver().onReceive(app, fired);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    // ---- jobs 14 and 13: the courses tab and the weight road

    private static MainActivity openCoursesTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showCoursesTab();
        ProgramsJobsTest.await(() -> main.findViewById(R.id.currentWeightText) != null);
        return main;
    }

    @Test
    public void theCoursesTabShowsMyLastWeightAndWithoutGoalOrSubscriptionTheRoadHelpAsksForAnAccount() throws Exception {
        newUser();
        new DatabaseHelper(RuntimeEnvironment.getApplication()).upsertWeight(82.5f);
        MainActivity main = openCoursesTab();
        TextView weight = main.findViewById(R.id.currentWeightText);
        ProgramsJobsTest.await(() -> weight.getText().toString().contains("82.5"));

        main.findViewById(R.id.roadButton).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(GoalRoadHelpActivity.class.getName(), help.getComponent().getClassName());
        Activity helpScreen = Robolectric.buildActivity(GoalRoadHelpActivity.class, help).setup().get();
        helpScreen.findViewById(R.id.status_card).performClick();
        Intent next = shadowOf(helpScreen).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("trackId"));
    }

    @Test
    public void aSubscriberWithAGoalFollowsTheRoadToTheTargetWeight() throws Exception {
        String mobile = "0913000" + (nextMobile++) + "0";
        // the server grants the subscription, as after a purchase
        backend.grantSubscription(mobile, "2099-01-01 00:00:00");
        ProgramsJobsTest.signIn(backend, mobile);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.upsertWeight(90f);
        db.saveGoal(new Goal(AppPrefs.peekInstance().getIdentifier(), "30", "180", "2", "90", "80", "0.5", "1",
                "" + (System.currentTimeMillis() - 10 * DAY), "" + (System.currentTimeMillis() + 170 * DAY), "2000", "100", "250", "60"));
        MainActivity main = openCoursesTab();
        main.findViewById(R.id.roadButton).performClick();
        Intent road = shadowOf(main).getNextStartedActivity();
        assertEquals(GoalRoadActivity.class.getName(), road.getComponent().getClassName());

        Activity roadScreen = Robolectric.buildActivity(GoalRoadActivity.class, road).setup().get();
        RecyclerView steps = roadScreen.findViewById(R.id.roadRecyclerView);
        ProgramsJobsTest.await(() -> count(steps) > 1);
    }

    // ---- job 17: offline moves

    @Test
    public void aSavedMoveIsListedOfflineAndOpensOnItsOfflineDetail() throws Exception {
        newUser();
        // what the move screen's "save offline" stores (job 16)
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertOfflineMovement(1, new OfflineMovementSql("1", "Push-up",
                "Push-up", "1", "Keep a steady pace.", "", "", "", "chest", "chest", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingOfflineActivity.class).putExtra("enterType", "1");
        TrainingOfflineActivity offline = Robolectric.buildActivity(TrainingOfflineActivity.class, intent).setup().get();
        RecyclerView moves = offline.findViewById(R.id.move_list);
        ProgramsJobsTest.await(() -> count(moves) == 1);
        View row = ProgramsJobsTest.row(moves, 0);
        assertEquals("Push-up", ((TextView) row.findViewById(R.id.moveName)).getText().toString());
        row.findViewById(R.id.move_layout).performClick();
        Intent next = shadowOf(offline).getNextStartedActivity();
        assertEquals(TrainingItemActivityOffline.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("moveId"));
    }
}
