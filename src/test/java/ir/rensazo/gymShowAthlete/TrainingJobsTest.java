package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.shawnlin.numberpicker.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import app.database.DatabaseHelper;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.DefaultProgramActivity;
import ir.rensazo.gymShowAthlete.Activities.GoalRoadHelpActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.MyGym_ProTrainingActivity;
import ir.rensazo.gymShowAthlete.Activities.ReminderMealActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingCalendarActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingItemActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingItemActivityOffline;
import ir.rensazo.gymShowAthlete.Activities.TrainingOfflineActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingSectionActivity;
import ir.rensazo.gymShowAthlete.reminder.AlarmReceiver;
import stubserver.BackendStub;

/**
 * Training, from the launcher: the exercise library, offline moves, reminders, the weight road,
 * and ready-made and coach programs with their workout and its report.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobsTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Jobs.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    /** Waits for the row at a position to be laid out, and returns its view with this id. */
    private static View rowView(RecyclerView list, int position, int id) throws Exception {
        Jobs.awaitWithClock(() -> Jobs.count(list) > position && Jobs.row(list, position) != null);
        return Jobs.row(list, position).findViewById(id);
    }

    private static int rows(String table) {
        try (Cursor c = DatabaseHelper.database.rawQuery("SELECT * FROM " + table, null)) {
            return c.getCount();
        }
    }

    // ---- the exercise library

    /** The home tab's training card: the exercise library. */
    private static Activity openLibrary(MainActivity main) {
        main.findViewById(R.id.Cg).performClick();
        return Jobs.next(main);
    }

    /** The section of the library's category at a position. */
    private static TrainingSectionActivity openSection(Activity library, int position) throws Exception {
        RecyclerView cats = library.findViewById(R.id.recycler_CatFood);
        Jobs.await(() -> Jobs.count(cats) > position);
        Jobs.tap(cats, position);
        return Jobs.next(library);
    }

    @Test
    public void aCategoryListsItsMovesAndAMoveOpensWithItsDetail() throws Exception {
        TrainingSectionActivity section = openSection(openLibrary((MainActivity) Jobs.signInReturning(backend)), 0);
        assertEquals("1", section.getIntent().getStringExtra("fieldId"));
        rowView(section.findViewById(R.id.rcview), 0, R.id.movement_layout).performClick();
        TrainingItemActivity detail = Jobs.next(section);
        assertEquals("1", detail.getIntent().getStringExtra("moveId"));
        TextView name = detail.findViewById(R.id.lg);
        Jobs.awaitWithClock(() -> name.getText().toString().equals("Push-up"));
    }

    @Test
    public void aLockedMoveSendsAnUnsubscribedUserToTheAccount() throws Exception {
        TrainingSectionActivity section = openSection(openLibrary((MainActivity) Jobs.signInReturning(backend)), 2);
        rowView(section.findViewById(R.id.rcview), 0, R.id.movement_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.premium_account_button).performClick();
        Activity account = Jobs.next(section);
        assertEquals(AccountActivity.class, account.getClass());
        assertEquals("16", account.getIntent().getStringExtra("trackId"));
    }

    // ---- offline moves

    @Test
    public void aMoveSavedOfflineIsDrawnInTheSavedMovesAndOpensOnItsOfflineDetail() throws Exception {
        // the device has room for the move's media
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        Activity library = openLibrary(Jobs.signInSubscribed(backend));
        TrainingSectionActivity section = openSection(library, 0);
        rowView(section.findViewById(R.id.rcview), 0, R.id.movement_layout).performClick();
        TrainingItemActivity detail = Jobs.next(section);
        TextView name = detail.findViewById(R.id.lg);
        Jobs.awaitWithClock(() -> name.getText().toString().equals("Push-up"));
        detail.findViewById(R.id.f7).performClick();
        Jobs.awaitWithClock(() -> rows("move_items_offline") == 1);

        // back in the library, its saved moves
        library.findViewById(R.id.cardOfflineMode).performClick();
        TrainingOfflineActivity offline = Jobs.next(library);
        RecyclerView moves = offline.findViewById(R.id.move_list);
        Jobs.await(() -> Jobs.count(moves) == 1);
        View screen = offline.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        TextView moveName = moves.getChildAt(0).findViewById(R.id.moveName);
        assertEquals("Push-up", moveName.getText().toString());
        int[] at = new int[2];
        moveName.getLocationInWindow(at);
        assertTrue("the row's name is drawn on the screen", moveName.isShown() && moveName.getHeight() > 0 && at[1] + moveName.getHeight() <= 1920);
        moves.getChildAt(0).findViewById(R.id.move_layout).performClick();
        Activity item = Jobs.next(offline);
        assertEquals(TrainingItemActivityOffline.class, item.getClass());
        assertEquals("1", item.getIntent().getStringExtra("moveId"));
    }

    // ---- reminders

    @Test
    public void aMealReminderIsArmedAndFiresWithAQuoteOfItsMeal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device allows exact alarms and notifications
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = (MainActivity) Jobs.signInReturning(backend);
        DatabaseHelper db = new DatabaseHelper(app);
        // the quotes come with the sync that follows the sign-in
        Jobs.awaitWithClock(() -> db.pickQuote(1, 3) != null);

        main.findViewById(R.id.wf).performClick();
        Activity settings = Jobs.next(main);
        rowView(settings.findViewById(R.id.setting_recycler), 3, R.id.settingCard).performClick();
        Activity reminders = Jobs.next(settings);
        rowView(reminders.findViewById(R.id.reminderList), 0, R.id.layoutEdit).performClick();
        ReminderMealActivity meal = Jobs.next(reminders);
        // lunch, the third meal
        rowView(meal.findViewById(R.id.meal_recycler), 2, R.id.mealCheck).performClick();
        meal.findViewById(R.id.save_button).performClick();
        assertTrue(meal.isFinishing());

        AlarmManager alarmManager = (AlarmManager) meal.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertTrue(fired.getData().toString().endsWith("/13"));

        new AlarmReceiver().onReceive(app, fired);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Lunch", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // a daily reminder saved at 07:15: its time dialog opens on it again, so OK keeps it
        for (int open = 0; open < 2; open++) {
            rowView(reminders.findViewById(R.id.reminderList), 0, R.id.layoutEdit).performClick();
            ReminderMealActivity daily = Jobs.next(reminders);
            daily.findViewById(R.id.daily_time_text).performClick();
            Dialog time = ShadowDialog.getLatestDialog();
            if (open == 0) {
                ((TimePicker) time.findViewById(R.id.time_picker)).setHour(7);
                ((TimePicker) time.findViewById(R.id.time_picker)).setMinute(15);
            }
            time.findViewById(R.id.dialog_ok_button).performClick();
            assertEquals("07:15", ((TextView) daily.findViewById(R.id.daily_time_text)).getText().toString());
            daily.findViewById(R.id.save_button).performClick();
            assertTrue(daily.isFinishing());
        }
    }

    // ---- the courses tab and the weight road

    private static MainActivity openCoursesTab(MainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.tab_courses);
        Jobs.awaitWithClock(() -> main.findViewById(R.id.currentWeightText) != null);
        return main;
    }

    @Test
    public void withoutASubscriptionTheRoadHelpAsksForAnAccount() throws Exception {
        MainActivity main = openCoursesTab((MainActivity) Jobs.signInReturning(backend));
        main.findViewById(R.id.roadButton).performClick();
        Activity help = Jobs.next(main);
        assertEquals(GoalRoadHelpActivity.class, help.getClass());
        help.findViewById(R.id.status_card).performClick();
        Activity account = Jobs.next(help);
        assertEquals(AccountActivity.class, account.getClass());
        assertEquals("12", account.getIntent().getStringExtra("trackId"));
    }

    @Test
    public void aSubscriberSetsAGoalAndTheCoursesTabShowsItsWeight() throws Exception {
        MainActivity main = openCoursesTab(Jobs.signInSubscribed(backend));
        main.findViewById(R.id.goalButton).performClick();
        Activity goal = Jobs.next(main);
        // lose weight from 90 kg, at a moderate pace
        goal.findViewById(R.id.next_button).performClick();
        goal.findViewById(R.id.second_card).performClick();
        goal.findViewById(R.id.next_button).performClick();
        ((EditText) goal.findViewById(R.id.weight_input)).setText("90");
        goal.findViewById(R.id.next_button).performClick();
        goal.findViewById(R.id.activityCard2).performClick();
        goal.findViewById(R.id.next_button).performClick();
        Jobs.idle();
        goal.findViewById(R.id.next_button).performClick();
        assertTrue(goal.isFinishing());

        // the app opened again from the launcher, on its courses tab
        MainActivity again = openCoursesTab((MainActivity) Jobs.launch());
        TextView weight = again.findViewById(R.id.currentWeightText);
        Jobs.awaitWithClock(() -> weight.getText().toString().equals("90"));
    }

    // ---- ready-made programs, and a workout of my program

    /** From the home tab: the catalogue, the program at a position, its start button and the download. */
    private static MainActivity downloadProgram(MainActivity main, int position) throws Exception {
        // frames come as the clock moves: the endless animations (the download dialog's flash, the
        // player's hints) would otherwise run frame after frame whenever the looper idles; so the
        // waits here move the clock, or a pending layout's barrier would hold every answer back
        ShadowChoreographer.setPaused(true);
        main.findViewById(R.id.Ja).performClick();
        Activity catalogue = Jobs.next(main);
        rowView(catalogue.findViewById(R.id.programList), position, R.id.def_prog_click_area).performClick();
        DefaultProgramActivity program = Jobs.next(catalogue);
        Dialog confirm = startWhenLoaded(program);
        confirm.findViewById(R.id.dialogConfirmButton).performClick();
        Jobs.awaitWithClock(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialogCompleteMessage) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogCancelButton).performClick();
        return Jobs.next(program);
    }

    private static Dialog startWhenLoaded(Activity program) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        Jobs.awaitWithClock(() -> {
            program.findViewById(R.id.startButton).performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The program tab's list of my programs, once it shows this many. */
    private static RecyclerView myPrograms(MainActivity main, int size) throws Exception {
        Jobs.awaitWithClock(() -> main.findViewById(R.id.myProgramsContainer) != null);
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) main.findViewById(R.id.myProgramsContainer)).getChildAt(0);
        Jobs.awaitWithClock(() -> Jobs.count(list) == size);
        return list;
    }

    @Test
    public void twoDownloadedProgramsAreListedAndADayOfOneIsPlayedThroughAndSaved() throws Exception {
        MainActivity tab = downloadProgram(Jobs.signInSubscribed(backend), 0);
        myPrograms(tab, 1);
        ((BottomNavigationView) tab.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.tab_home);
        Jobs.idle();
        tab = downloadProgram(tab, 1);
        RecyclerView programs = myPrograms(tab, 2);
        DatabaseHelper db = new DatabaseHelper(tab);
        assertTrue(db.checkProgramExists("-1", "1") && db.checkProgramExists("-1", "2"));

        // newest first: the free starter program is the second card
        TextView title = (TextView) rowView(programs, 1, R.id.program_title);
        assertEquals("Starter full body", title.getText().toString());
        playDayOne(tab, programs, 1);
        // one save of the day, done in full, with its calories, and its training log
        try (Cursor c = DatabaseHelper.database.rawQuery("SELECT progId, progDay, progPer, progCal FROM program_save", null)) {
            assertTrue(c.moveToFirst() && c.getCount() == 1);
            assertEquals("1 1 100", c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
            assertTrue(c.getFloat(3) > 0);
        }
        try (Cursor c = DatabaseHelper.database.rawQuery("SELECT progId, progPer FROM logger_training", null)) {
            assertTrue(c.moveToFirst() && c.getCount() == 1);
            assertEquals("1 100", c.getString(0) + " " + c.getString(1));
        }
    }

    /**
     * The card's start button, the calendar's first day in the pro player, and the whole workout
     * with the player's own buttons: the action button starts each set and ends it once the
     * next-set hint shows, each rest is skipped with its button. Returns the calendar that the
     * finish dialog goes back to.
     */
    private static TrainingCalendarActivity playDayOne(MainActivity main, RecyclerView programs, int position) throws Exception {
        MyGym_ProTrainingActivity player = startDayOne(main, programs, position);
        for (int i = 0; i < 80 && ShadowDialog.getLatestDialog().findViewById(R.id.button_accept) == null; i++) {
            playSet(player);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        TrainingCalendarActivity after = Jobs.next(player);
        Jobs.awaitWithClock(() -> Jobs.count(after.<RecyclerView>findViewById(R.id.activity_training_calendar_recycleview)) > 0);
        return after;
    }

    /** The card's start button, and the calendar's first day in the pro player, its hints passed. */
    private static MyGym_ProTrainingActivity startDayOne(MainActivity main, RecyclerView programs, int position) throws Exception {
        Jobs.row(programs, position).findViewById(R.id.program_start).performClick();
        TrainingCalendarActivity calendar = Jobs.next(main);
        rowView(calendar.findViewById(R.id.activity_training_calendar_recycleview), 0, R.id.recordLayout).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        Jobs.tap(options.findViewById(R.id.dayList), 0);
        options.findViewById(R.id.proRadio).performClick();
        options.findViewById(R.id.okButton).performClick();
        return shown(Jobs.next(calendar));
    }

    private static MyGym_ProTrainingActivity shown(MyGym_ProTrainingActivity player) throws Exception {
        Jobs.awaitWithClock(() -> player.findViewById(R.id.imageThird).getVisibility() == View.VISIBLE);
        player.findViewById(R.id.imageThird).performClick();
        Jobs.awaitWithClock(() -> player.findViewById(R.id.rootLayout).getVisibility() == View.VISIBLE);
        return player;
    }

    /** One turn of the player's own buttons: a set started and ended, then its rest skipped. */
    private static void playSet(MyGym_ProTrainingActivity player) {
        player.findViewById(R.id.actionButton).performClick();
        // a second at a time, so that what each second posts runs in its turn
        for (int second = 0; second < 13; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        player.findViewById(R.id.startButton).performClick();
        player.findViewById(R.id.playStartButton).performClick();
    }

    /** A day stopped part done is continued from its record in the calendar, on from its save. */
    @Test
    public void aDayStoppedHalfwayIsContinuedFromItsRecordInTheCalendar() throws Exception {
        MainActivity tab = downloadProgram(Jobs.signInSubscribed(backend), 0);
        MyGym_ProTrainingActivity player = startDayOne(tab, myPrograms(tab, 1), 0);
        playSet(player);
        playSet(player);
        // the device's back, and the stop dialog's confirm: the day is saved part done
        player.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        TrainingCalendarActivity calendar = Jobs.next(player);
        // the day's record, under the row that starts a new day; its menu's first option: continue
        rowView(calendar.findViewById(R.id.activity_training_calendar_recycleview), 1, R.id.recordLayout).performClick();
        Jobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.optionList), 0);
        MyGym_ProTrainingActivity again = shown(Jobs.next(calendar));
        playSet(again);
        playSet(again);
        again.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // still the one save of the day, gone on from where it stopped (5%)
        try (Cursor c = DatabaseHelper.database.rawQuery("SELECT progPer FROM program_save", null)) {
            assertTrue(c.moveToFirst() && c.getCount() == 1);
            assertTrue(c.getInt(0) > 5);
        }
    }

    /**
     * The workout's weight button opens the weight dialog, its hundreds picker from 0 to 5; the
     * digits picked make the weight added.
     */
    @Test
    public void theWeightButtonOfTheWorkoutOpensTheWeightPickers() throws Exception {
        MainActivity tab = downloadProgram(Jobs.signInSubscribed(backend), 0);
        MyGym_ProTrainingActivity player = startDayOne(tab, myPrograms(tab, 1), 0);
        player.findViewById(R.id.weightButton).performClick();
        Dialog weights = ShadowDialog.getLatestDialog();
        NumberPicker hundreds = weights.findViewById(R.id.hundredsPicker);
        assertEquals("0 1 2 3 4 5", String.join(" ", hundreds.getDisplayedValues()));
        // a finger drags each picker up by one number: tens (1 to 2), ones (0 to 1), then hundreds (0 to 1)
        Jobs.idle();
        for (int id : new int[]{R.id.tensPicker, R.id.onesPicker, R.id.hundredsPicker}) {
            View picker = weights.findViewById(id);
            float x = picker.getWidth() / 2f, y = picker.getHeight() / 2f, step = picker.getHeight() / 3f;
            long t = SystemClock.uptimeMillis();
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - 20, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - 20 - step, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y - 20 - step, 0));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        weights.findViewById(R.id.addButton).performClick();
        Jobs.idle();
        View row = Jobs.row(weights.findViewById(R.id.weightRecycler), 0);
        assertEquals("121", ((TextView) row.findViewById(R.id.weightText)).getText().toString());
    }

    @Test
    public void aWorkoutOfACoachsProgramIsReportedToTheCoach() throws Exception {
        // room on the device for the program's videos; a paying user, as the coach's program is not free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        MainActivity main = Jobs.signInSubscribed(backend);
        ShadowChoreographer.setPaused(true);
        ProgramsJobsTest.askSara(backend, main);
        String requestId = ProgramsJobsTest.lastRequestId(backend);
        backend.coachAnswers(Jobs.token(), requestId, "1");
        backend.markPaid(Jobs.token(), requestId, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        backend.coachAnswers(Jobs.token(), requestId, "3");

        // the program tab: the first round of my request downloads the coach's program
        BottomNavigationView tabs = main.findViewById(R.id.bottomNav);
        tabs.setSelectedItemId(R.id.tab_program);
        Jobs.awaitWithClock(() -> main.findViewById(R.id.programRecyclerView) != null);
        RecyclerView rounds = (RecyclerView) rowView(main.findViewById(R.id.programRecyclerView), 0, R.id.vi);
        rowView(rounds, 0, R.id.actionButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.d).performClick();
        // the download's progress, then its success message
        Dialog progress = ShadowDialog.getLatestDialog();
        Jobs.awaitWithClock(() -> ShadowDialog.getLatestDialog() != progress);
        ShadowDialog.getLatestDialog().findViewById(R.id.U6).performClick();
        try (Cursor c = DatabaseHelper.database.rawQuery("SELECT progId, coachId, progFree FROM program_list", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("202 1 0", c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
        }
        // Sara's own move, among the coach moves
        try (Cursor c = DatabaseHelper.database.rawQuery("SELECT moveName FROM coach_items WHERE moveId = ?", new String[]{"101"})) {
            assertTrue(c.moveToFirst());
            assertEquals("Band row", c.getString(0));
        }

        // the success message's button went back to the program tab, which lists it among my programs
        TrainingCalendarActivity calendar = playDayOne(main, myPrograms(main, 1), 0);
        // the calendar's send button reports the workout to the coach
        calendar.findViewById(R.id.activity_training_calendar_fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        Jobs.awaitWithClock(() -> backend.reportsOf(Jobs.token()).size() == 1);
        Map<String, String> report = backend.reportsOf(Jobs.token()).get(0);
        assertEquals("202 1 1 100", report.get("progId") + " " + report.get("coachId") + " " + report.get("progDay") + " " + report.get("progPer"));
    }

    @Test
    public void aSubscriptionProgramAsksAnUnsubscribedUserToSubscribe() throws Exception {
        MainActivity main = (MainActivity) Jobs.signInReturning(backend);
        main.findViewById(R.id.Ja).performClick();
        Activity catalogue = Jobs.next(main);
        rowView(catalogue.findViewById(R.id.programList), 1, R.id.def_prog_click_area).performClick();
        DefaultProgramActivity program = Jobs.next(catalogue);
        startWhenLoaded(program).findViewById(R.id.dialogConfirmButton).performClick();
        assertEquals(AccountActivity.class, Jobs.next(program).getClass());
        assertFalse(new DatabaseHelper(program).checkProgramExists("-1", "2"));
    }
}
