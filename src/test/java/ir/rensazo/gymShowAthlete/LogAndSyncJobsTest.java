/*
 * Drives three athlete journeys against one backend stub: logging a quick exercise and reading it
 * back in the calorie report, creating a custom food, and uploading a weight that a reinstall then
 * restores. Each test signs in through Jobs and moves between screens by clicking a view, then
 * building the activity started last with Jobs.next. Results are checked in the app's local
 * database through FoodAndBodyJobsTest.db(). The stub lives for the whole class, and
 * Jobs.endProcess after every test cancels pending requests and resets static screen state so that
 * nothing carries over into the next test.
 */
package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.AddQuickExActivity;
import ir.rensazo.gymShowAthlete.Activities.CreateFoodActivity;
import ir.rensazo.gymShowAthlete.Activities.ExerciseListActivity;
import ir.rensazo.gymShowAthlete.Activities.ExerciseOverviewActivity;
import ir.rensazo.gymShowAthlete.Activities.FoodListActivity;
import ir.rensazo.gymShowAthlete.Activities.MealOverviewActivity;
import ir.rensazo.gymShowAthlete.Activities.ReportCalorieActivity;
import ir.rensazo.gymShowAthlete.Activities.SettingActivity;
import ir.rensazo.gymShowAthlete.Activities.WeightAddActivity;
import ir.rensazo.gymShowAthlete.Activities.WeightListActivity;
import ir.rensazo.gymShowAthlete.Model.FoodExItem;
import ir.rensazo.gymShowAthlete.Model.S_exercise;
import stubserver.BackendStub;

/** Exercise log, calorie report, custom food and the sync with the server (jobs.md A 8, 9, 7, 4). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class)
public class LogAndSyncJobsTest {

    /**
     * Taken from FoodAndBodyJobsTest so that both classes compare stored dates against the same
     * value.
     */
    private static final String TODAY = FoodAndBodyJobsTest.TODAY;

    /**
     * Shared by every test in the class; tests avoid clashing accounts by signing in with numbers
     * from Jobs.newMobile.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Jobs.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Runs after each test, pass or fail, so the next test's app starts without this test's
     * pending answers, static flags or open database.
     */
    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    // ---- log exercise, then the calorie report

    @Test
    public void aQuickExerciseCountsAsTodaysBurnAndTheReportShowsIt() throws Exception {
        Activity main = FoodAndBodyJobsTest.signInReturningAndSynced(backend);
        main.findViewById(R.id.o8).performClick();
        ExerciseOverviewActivity overview = FoodAndBodyJobsTest.downloadFoodDatabase(Jobs.next(main));
        overview.findViewById(R.id.exercise_list_button).performClick();
        ExerciseListActivity list = Jobs.next(overview);
        // the list shows the categories of the downloaded exercise database
        RecyclerView categories = list.findViewById(R.id._love_social_category);
        // Waits for an adapter with at least one row, since the list fills after the screen is set
        // up rather than during setup.
        Jobs.await(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        list.findViewById(R.id._add).performClick();
        AddQuickExActivity quick = Jobs.next(list);
        ((EditText) quick.findViewById(R.id.et_exercise_name)).setText("Football");
        ((EditText) quick.findViewById(R.id.et_exercise_calories)).setText("300");
        quick.findViewById(R.id.fab_done).performClick();
        // Checked straight after the click, with no await, so saving a quick exercise must finish
        // the screen synchronously.
        assertTrue(quick.isFinishing());
        // Index 0 expects the quick exercise to be the first unsynced entry; it appears here
        // because nothing has uploaded it yet.
        S_exercise logged = (S_exercise) FoodAndBodyJobsTest.db().getUnsyncedExercises().get(0);
        assertEquals(300f, logged.getCalorie(), 0.01f);
        assertEquals(TODAY, logged.getAddDate());

        // the home tab's calorie card opens the report: today's burn, and over the week a day's average (300 / 7)
        main.findViewById(R.id.calorie_report_button).performClick();
        ReportCalorieActivity report = Jobs.next(main);
        // The progress bar going to GONE marks the end of the report's load, and txtBurned is read
        // only after that.
        Jobs.await(() -> report.findViewById(R.id.relProgressBar).getVisibility() == View.GONE);
        assertEquals("300", ((TextView) report.findViewById(R.id.txtBurned)).getText().toString());
        // Switching to the week range loads again, so the same progress-bar wait is repeated
        // before the next read.
        report.findViewById(R.id.weekButton).performClick();
        Jobs.await(() -> report.findViewById(R.id.relProgressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, report.findViewById(R.id.cdInfo).getVisibility());
        // 300 / 7 is about 42.86, so the expected text keeps the whole part only, not 43.
        assertEquals("42", ((TextView) report.findViewById(R.id.txtBurned)).getText().toString());
    }

    // ---- create a custom food

    @Test
    public void aCustomFoodNeedsItsCaloriesAndIsListedUnderMyFoods() throws Exception {
        Activity main = Jobs.signInReturning(backend);
        main.findViewById(R.id.oe).performClick();
        MealOverviewActivity meal = FoodAndBodyJobsTest.downloadFoodDatabase(Jobs.next(main));
        meal.findViewById(R.id.n0).performClick();
        FoodListActivity list = Jobs.next(meal);
        list.findViewById(R.id.tabFourLayout).performClick();
        list.findViewById(R.id.addPanel).performClick();
        CreateFoodActivity create = Jobs.next(list);

        ((EditText) create.findViewById(R.id.foodNameInput)).setText("Mum's soup");
        create.findViewById(R.id.foodCatLayout).performClick();
        // The category field opens a dialog; Jobs.row lays out the dialog's list so that row 0
        // exists as a view whose container can be clicked.
        Jobs.row(ShadowDialog.getLatestDialog().findViewById(R.id.catList), 0).findViewById(R.id.container).performClick();
        create.findViewById(R.id.create_food_fab).performClick();
        // The first done click moves past the name page, and idle runs the work posted by that
        // move before the nutrient page is tried.
        Jobs.idle();
        // without calories the nutrient page stays
        create.findViewById(R.id.create_food_fab).performClick();
        // Calories are left empty here, so this click must be refused and the screen must stay
        // open.
        assertTrue(!create.isFinishing());
        ((EditText) create.findViewById(R.id.calorie_input)).setText("120");
        ((EditText) create.findViewById(R.id.protein_input)).setText("6");
        ((EditText) create.findViewById(R.id.carb_input)).setText("15");
        ((EditText) create.findViewById(R.id.fat_input)).setText("4");
        create.findViewById(R.id.create_food_fab).performClick();
        assertTrue(create.isFinishing());

        // Exactly one match is expected, the food just created, with its typed calories read back
        // as a float.
        List mine = FoodAndBodyJobsTest.db().searchFoods(0, 0, 4, "");
        assertEquals(1, mine.size());
        FoodExItem soup = (FoodExItem) mine.get(0);
        assertEquals("Mum's soup", soup.getFoodExName());
        assertEquals(120f, soup.getFoodExCal(), 0.01f);
    }

    // ---- sync with the server

    @Test
    public void aWeightSyncedFromTheSettingsComesBackOnAFreshInstall() throws Exception {
        String mobile = Jobs.newMobile();
        backend.addAthlete(mobile);
        Activity main = Jobs.signIn(backend, mobile);
        // a returning athlete's first start syncs (auto sync is off until it has), then the hourly sync runs
        Jobs.await(() -> !AppPrefs.peekInstance().getAutoSyncHour().equals(""));
        main.findViewById(R.id.Tu).performClick();
        WeightListActivity weights = Jobs.next(main);
        weights.findViewById(R.id.add_weight_card).performClick();
        WeightAddActivity add = Jobs.next(weights);
        ((EditText) add.findViewById(R.id.weightEdit)).setText("73.4");
        add.findViewById(R.id.submitButton).performClick();
        assertTrue(add.isFinishing());

        // the settings' sync entry uploads it
        main.findViewById(R.id.wf).performClick();
        SettingActivity settings = Jobs.next(main);
        // Position 4 is zero-based, the fifth row; Jobs.row lays the settings list out so that
        // this row's card exists to be clicked.
        Jobs.row(settings.findViewById(R.id.setting_recycler), 4).findViewById(R.id.settingCard).performClick();
        Dialog sync = ShadowDialog.getLatestDialog();
        // The dialog shown by the click is captured at once, and the test waits for it to close,
        // which marks the upload as done.
        Jobs.await(() -> !sync.isShowing());

        // the app installed anew (its data and settings gone) and started again: signing in restores the weight
        Application app = RuntimeEnvironment.getApplication();
        // endProcess closes the database before its file is deleted; then preferences are cleared
        // and onCreate runs again, as on a first start after install.
        Jobs.endProcess();
        new File(app.getDir("databases", Context.MODE_PRIVATE), "gymshow_db.db").delete();
        AppController.getPreferences().edit().clear().commit();
        app.onCreate();
        // Confirms the weight is gone before signing in, so the later match can only come from the
        // server.
        assertEquals(null, FoodAndBodyJobsTest.db().getWeightByDate(TODAY));
        Jobs.signIn(backend, mobile);
        // signIn returns before the restoring sync has finished; waiting for auto sync to turn on
        // waits for that first sync.
        Jobs.await(() -> AppPrefs.peekInstance().getAppAutoSync());
        assertEquals(73.4f, FoodAndBodyJobsTest.db().getWeightByDate(TODAY).getWeight(), 0.01f);
    }
}
