package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import app.database.DatabaseHelper;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.AddQuickExActivity;
import ir.rensazo.gymShowAthlete.Activities.CreateFoodActivity;
import ir.rensazo.gymShowAthlete.Activities.ExerciseListActivity;
import ir.rensazo.gymShowAthlete.Activities.ExerciseOverviewActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.ReportCalorieActivity;
import ir.rensazo.gymShowAthlete.Model.ExerciseLog;
import ir.rensazo.gymShowAthlete.Model.FoodExItem;
import ir.rensazo.gymShowAthlete.Model.FoodLog;
import ir.rensazo.gymShowAthlete.Model.WeightSave;
import stubserver.BackendStub;

/** Exercise log, custom food, calorie report and the sync with the server (jobs.md A 8, 7, 9, 4). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class)
public class LogAndSyncJobsTest {

    private static final String TODAY = FoodAndBodyJobsTest.TODAY;

    private static BackendStub backend;
    private DatabaseHelper db;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = FoodAndBodyJobsTest.startOwnBackend();
    }

    @AfterClass
    public static void stopBackend() {
        FoodAndBodyJobsTest.stopOwnBackend(backend);
    }

    @Before
    public void openDatabase() throws Exception {
        db = FoodAndBodyJobsTest.openDb();
    }

    @After
    public void closeDatabase() {
        FoodAndBodyJobsTest.closeDb();
    }

    // ---- 8. log exercise

    @Test
    public void aQuickExerciseAddedFromTheListCountsAsTodaysBurn() {
        Intent fromHome = new Intent().putExtra("date", TODAY);
        ExerciseOverviewActivity overview = Robolectric.buildActivity(ExerciseOverviewActivity.class, fromHome).setup().get();
        overview.findViewById(R.id.exercise_list_button).performClick();
        Intent toList = shadowOf(overview).getNextStartedActivity();
        assertEquals(ExerciseListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals(TODAY, toList.getStringExtra("date"));

        ExerciseListActivity list = Robolectric.buildActivity(ExerciseListActivity.class, toList).setup().get();
        list.findViewById(R.id._add).performClick();
        Intent toQuick = shadowOf(list).getNextStartedActivity();
        assertEquals(AddQuickExActivity.class.getName(), toQuick.getComponent().getClassName());

        AddQuickExActivity quick = Robolectric.buildActivity(AddQuickExActivity.class, toQuick).setup().get();
        ((EditText) quick.findViewById(R.id.et_exercise_name)).setText("Football");
        ((EditText) quick.findViewById(R.id.et_exercise_calories)).setText("300");
        quick.findViewById(R.id.fab_done).performClick();
        assertTrue(quick.isFinishing());
        assertEquals(300f, db.getActiveDayLog().getDayCalorieBurn(), 0.01f);

        // back on the overview, the exercise is listed
        ExerciseOverviewActivity again = Robolectric.buildActivity(ExerciseOverviewActivity.class, fromHome).setup().get();
        View row = FoodAndBodyJobsTest.childAt(again.findViewById(R.id.overview_list), 0);
        assertEquals("Football", ((TextView) row.findViewById(R.id.food_ex_name)).getText().toString());
    }

    // ---- 7. create a custom food

    @Test
    public void aCustomFoodIsStoredWithItsNutrientsAndListedUnderMyFoods() {
        CreateFoodActivity create = Robolectric.buildActivity(CreateFoodActivity.class).setup().get();
        FoodAndBodyJobsTest.idle();
        ((EditText) create.findViewById(R.id.foodNameInput)).setText("Mum's soup");
        create.setMealTypeFirst(0);
        create.findViewById(R.id.create_food_fab).performClick();
        FoodAndBodyJobsTest.idle();
        ((EditText) create.findViewById(R.id.calorie_input)).setText("120");
        ((EditText) create.findViewById(R.id.protein_input)).setText("6");
        ((EditText) create.findViewById(R.id.carb_input)).setText("15");
        ((EditText) create.findViewById(R.id.fat_input)).setText("4");
        create.findViewById(R.id.create_food_fab).performClick();
        assertTrue(create.isFinishing());

        List mine = db.searchFoods(0, 0, 4, "");
        assertEquals(1, mine.size());
        FoodExItem soup = (FoodExItem) mine.get(0);
        assertEquals("Mum's soup", soup.getFoodExName());
        assertEquals(120f, soup.getFoodExCal(), 0.01f);
    }

    @Test
    public void aCustomFoodWithoutCaloriesStaysOnTheNutrientPage() {
        CreateFoodActivity create = Robolectric.buildActivity(CreateFoodActivity.class).setup().get();
        FoodAndBodyJobsTest.idle();
        ((EditText) create.findViewById(R.id.foodNameInput)).setText("Soup");
        create.setMealTypeFirst(0);
        create.findViewById(R.id.create_food_fab).performClick();
        FoodAndBodyJobsTest.idle();
        create.findViewById(R.id.create_food_fab).performClick();
        assertTrue(!create.isFinishing());
        assertEquals(0, db.searchFoods(0, 0, 4, "").size());
    }

    // ---- 9. calorie report

    @Test
    public void theDailyReportShowsTodaysIntakeAndBurn() throws Exception {
        db.insertFoodLog(new FoodLog(10001, 1, 0, 150f, 78f, 0.5f, 20.7f, 0.3f, 15.6f, 0f, 0f, 0, TODAY, 1, ""));
        db.recalculateDayTotals();
        db.insertExerciseLog(new ExerciseLog(0, 5, 0, 300f, "", "Football"));
        db.saveDayCalorieBurn();

        ReportCalorieActivity report = Robolectric.buildActivity(ReportCalorieActivity.class).setup().get();
        Jobs.await(() -> report.findViewById(R.id.relProgressBar).getVisibility() == View.GONE);
        assertEquals("78", ((TextView) report.findViewById(R.id.txtCalorieValue)).getText().toString());
        assertEquals("300", ((TextView) report.findViewById(R.id.txtBurned)).getText().toString());

        // the week shows its summary card and a day's average over its 7 days: 78 / 7 and 300 / 7
        report.findViewById(R.id.weekButton).performClick();
        Jobs.await(() -> report.findViewById(R.id.relProgressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, report.findViewById(R.id.cdInfo).getVisibility());
        assertEquals("11", ((TextView) report.findViewById(R.id.txtCalorieValue)).getText().toString());
        assertEquals("42", ((TextView) report.findViewById(R.id.txtBurned)).getText().toString());
    }

    // ---- 4. sync with the server

    @Test
    public void syncUploadsTheLocalRecordsAndAFreshInstallGetsThemBack() throws Exception {
        String token = FoodAndBodyJobsTest.signIn(backend, "09120000041");
        AppPrefs.peekInstance().setTokenId(token);
        AppPrefs.peekInstance().setProfileCompleted(true);
        db.saveWeight(new WeightSave(73.4f, TODAY, "", "synced"));

        // a returning user's first start of the main screen syncs (auto sync off until it has)
        AppPrefs.peekInstance().setAppAutoSync(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        Jobs.await(() -> AppPrefs.peekInstance().getAppAutoSync());

        JsonObject held = JsonParser.parseString(FoodAndBodyJobsTest.post(backend, "LC_Log.php",
                "funcName=sync_sqlite_side1&authtoken=" + token)).getAsJsonObject();
        assertEquals("1", held.get("state").getAsString());
        assertTrue(held.get("weight_json").toString().contains("73.4"));

        // a fresh install of the same user restores the weight
        FoodAndBodyJobsTest.closeDb();
        File dir = RuntimeEnvironment.getApplication().getDir("databases", android.content.Context.MODE_PRIVATE);
        new File(dir, "gymshow_db.db").delete();
        db = FoodAndBodyJobsTest.openDb();
        assertEquals(null, db.getWeightByDate(TODAY));
        AppPrefs.peekInstance().setAppAutoSync(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        Jobs.await(() -> AppPrefs.peekInstance().getAppAutoSync());
        assertEquals(73.4f, db.getWeightByDate(TODAY).getWeight(), 0.01f);
    }
}
