package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.database.DatabaseHelper;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Model.DayLog;
import ir.rensazo.gymShowAthlete.Model.FoodExItem;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.FoodLog;
import ir.rensazo.gymShowAthlete.Model.GoalWater;
import ir.rensazo.gymShowAthlete.Model.ProgramSave;
import ir.rensazo.gymShowAthlete.Model.WeightSave;

/**
 * The local database as the app opens it: gymshow_db.db copied from the assets on first open,
 * gymshow_fe.db (foods and exercises) attached as DB_FE, rows kept per AppPrefs identifier and
 * active day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class)
public class DatabaseHelperTest {

    private static final String DAY = "2026-12-13";

    private DatabaseHelper db;

    @Before
    public void openDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance().setIdentifier("user-1");
        AppPrefs.getInstance().setActiveDay(DAY);
        // The food/exercise file sits beside the main one, where the update dialog's download puts
        // it; the shipped asset is that file.
        File dir = app.getDir("databases", Context.MODE_PRIVATE);
        try (InputStream in = app.getAssets().open("gymshow_fe.db");
             OutputStream out = new FileOutputStream(new File(dir, "gymshow_fe.db"))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        DatabaseHelper.database = null;
        db = new DatabaseHelper(app);
        db.ensureDatabaseOpen();
        assertNotNull(DatabaseHelper.database);
    }

    @After
    public void closeDatabase() {
        if (DatabaseHelper.database != null) {
            DatabaseHelper.database.close();
            DatabaseHelper.database = null;
        }
    }

    @Test
    public void aLoggedFoodCountsInTheDayTotalsAndListsUnderItsCatalogName() {
        assertNull(db.getActiveDayLog());

        // 150 g of apple (DB_FE food 10001) and a quick entry without a catalog food
        db.insertFoodLog(new FoodLog(10001, 1, 0, 150f, 78f, 0.5f, 20.7f, 0.3f, 15.6f, 0f, 0f, 0, DAY, 1, ""));
        db.insertFoodLog(new FoodLog(0, 2, 0, 0f, 200f, 10f, 20f, 5f, 0f, 0f, 0f, 0, DAY, 2, "Lunch out"));
        assertTrue(db.recalculateDayTotals());

        DayLog day = db.getActiveDayLog();
        assertNotNull(day);
        assertEquals(278f, day.getDayCalorieGet(), 0.01f);
        assertEquals(10.5f, day.getDayProtein(), 0.01f);
        assertEquals(40.7f, day.getDayCarb(), 0.01f);
        assertEquals(5.3f, day.getDayFat(), 0.01f);

        // catalog foods come first, named from DB_FE.foods; quick entries keep their own text
        List foods = db.getLoggedFoods();
        assertEquals(2, foods.size());
        FoodExItemReport apple = (FoodExItemReport) foods.get(0);
        assertEquals(10001, apple.getFoodExId());
        assertEquals("Apple", apple.getFoodExName().trim());
        assertEquals(78f, apple.getFoodExCalorie(), 0.01f);
        FoodExItemReport lunch = (FoodExItemReport) foods.get(1);
        assertEquals("Lunch out", lunch.getFoodExName());
        assertEquals(200f, lunch.getFoodExCalorie(), 0.01f);

        // another day of the same user starts empty
        AppPrefs.getInstance().setActiveDay("2026-12-14");
        assertTrue(db.recalculateDayTotals());
        assertEquals(0f, db.getActiveDayLog().getDayCalorieGet(), 0.01f);
    }

    @Test
    public void aWeightIsKeptOncePerDateAndTheLatestDateIsTheCurrentWeight() {
        assertEquals(70f, db.loadLastWeight(), 0.01f);

        db.saveWeight(new WeightSave(72.5f, "2026-12-10", "", "after holidays"));
        db.saveWeight(new WeightSave(71.0f, DAY, "", ""));
        db.saveWeight(new WeightSave(70.8f, DAY, "", "evening"));

        assertEquals(70.8f, db.loadLastWeight(), 0.01f);
        WeightSave saved = db.getWeightByDate(DAY);
        assertEquals(70.8f, saved.getWeight(), 0.01f);
        assertEquals("evening", saved.getNote());
        assertEquals(72.5f, db.getWeightByDate("2026-12-10").getWeight(), 0.01f);

        AppPrefs.getInstance().setIdentifier("user-2");
        assertNull(db.getWeightByDate(DAY));
    }

    @Test
    public void theDaysWaterIsSetAgainstTheGoal() {
        // with no goal saved the default goal is stored and returned
        GoalWater goal = db.getGoalWater();
        assertEquals(2.0f, goal.getGoal(), 0.01f);
        db.saveGoalWater(new GoalWater(2.5f, 1, 0.25f));
        assertEquals(2.5f, db.getGoalWater().getGoal(), 0.01f);

        assertEquals(0f, db.getWaterVolumeToday(), 0.01f);
        db.setWaterVolume(1.0);
        assertTrue(db.getWaterVolumeToday() < db.getGoalWater().getGoal());
        db.setWaterVolume(2.5);
        assertEquals(2.5f, db.getWaterVolumeToday(), 0.01f);
        assertTrue(db.getWaterVolumeToday() >= db.getGoalWater().getGoal());

        // setting zero removes the day's unsynced entry
        db.setWaterVolume(0);
        assertEquals(0f, db.getWaterVolumeToday(), 0.01f);
    }

    @Test
    public void aSavedProgramBecomesThePlayingRowAndLaterSavesUpdateIt() {
        assertEquals(0, db.getPlayingProgramSaveId());

        db.saveProgram(new ProgramSave(12, "Full body", 3, "[{\"day\":1}]", 600L, 10, 55.5f, 1, 7));
        int saveId = db.getPlayingProgramSaveId();
        assertTrue(saveId > 0);
        ProgramSave playing = db.getProgramSave(saveId);
        assertEquals(12, playing.getProgId());
        assertEquals("Full body", playing.getProgName());
        assertEquals(7, playing.getRequestId());

        db.saveProgram(new ProgramSave(12, "Full body", 3, "[{\"day\":2}]", 1200L, 40, 120f, 1, 7));
        assertEquals(saveId, db.getPlayingProgramSaveId());
        playing = db.getProgramSave(saveId);
        assertEquals("[{\"day\":2}]", playing.getProgJson());
        assertEquals(40, playing.getProgPer());
        assertEquals(1200L, (long) playing.getProgTime());
    }

    @Test
    public void aFavouriteFoodIsListedOnceForItsUser() {
        db.favoriteFood(10002);
        db.favoriteFood(10002);

        List favourites = db.searchFoods(0, 0, 2, "");
        assertEquals(1, favourites.size());
        FoodExItem banana = (FoodExItem) favourites.get(0);
        assertEquals(10002, banana.getFoodExId());
        assertEquals("Banana", banana.getFoodExName());
        assertEquals("Fruits", banana.getFoodExCat());

        AppPrefs.getInstance().setIdentifier("user-2");
        assertEquals(0, db.searchFoods(0, 0, 2, "").size());
    }
}
