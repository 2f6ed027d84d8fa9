/*
 * Checks DatabaseHelper on the database that AppController opens, scoped to the AppPrefs
 * identifier. It covers food logs summed into the active day, weights kept per date, water
 * measured against its goal, and program saves that update the playing row. Before each test the
 * identifier is set to "user-1" and a helper is built on the application, and Jobs.endProcess runs
 * after each test.
 */
package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.database.DatabaseHelper;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Model.DayLog;
import ir.rensazo.gymShowAthlete.Model.FoodLog;
import ir.rensazo.gymShowAthlete.Model.GoalWater;
import ir.rensazo.gymShowAthlete.Model.ProgramSave;
import ir.rensazo.gymShowAthlete.Model.WeightSave;

/**
 * The local database as the app opened it at its start (AppController): rows kept per AppPrefs
 * identifier and the active day, which the app set to today.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class)
public class DatabaseHelperTest {

    /**
     * The weight tests save on this date and on an earlier one, which checks that the later date
     * wins.
     */
    private static final String DAY = "2026-12-13";

    /**
     * A new helper is built for each test after the identifier is set.
     */
    private DatabaseHelper db;

    @Before
    public void signedIn() {
        // Rows are keyed by this identifier, so it is set before any read or write.
        AppPrefs.getInstance().setIdentifier("user-1");
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    @Test
    public void loggedFoodsCountInTheDayTotals() {
        // Before any food is logged there is no day row.
        assertNull(db.getActiveDayLog());

        // 150 g of apple (DB_FE food 10001) and a quick entry without a catalog food
        db.insertFoodLog(new FoodLog(10001, 1, 0, 150f, 78f, 0.5f, 20.7f, 0.3f, 15.6f, 0f, 0f, 0, FoodAndBodyJobsTest.TODAY, 1, ""));
        // The quick entry has food id 0 and a name of its own, and still counts in the totals.
        db.insertFoodLog(new FoodLog(0, 2, 0, 0f, 200f, 10f, 20f, 5f, 0f, 0f, 0f, 0, FoodAndBodyJobsTest.TODAY, 2, "Lunch out"));
        // Totals are recomputed from the food logs, and the call returns true when it worked.
        assertTrue(db.recalculateDayTotals());

        DayLog day = db.getActiveDayLog();
        assertNotNull(day);
        // Sums of the two logs: calories 78 + 200 = 278, protein 0.5 + 10 = 10.5, carbs 20.7 + 20
        // = 40.7, fat 0.3 + 5 = 5.3.
        assertEquals(278f, day.getDayCalorieGet(), 0.01f);
        assertEquals(10.5f, day.getDayProtein(), 0.01f);
        assertEquals(40.7f, day.getDayCarb(), 0.01f);
        assertEquals(5.3f, day.getDayFat(), 0.01f);
    }

    @Test
    public void aWeightIsKeptOncePerDateAndTheLatestDateIsTheCurrentWeight() {
        // With nothing saved, the last weight reads 70.
        assertEquals(70f, db.loadLastWeight(), 0.01f);

        db.saveWeight(new WeightSave(72.5f, "2026-12-10", "", "after holidays"));
        db.saveWeight(new WeightSave(71.0f, DAY, "", ""));
        // A second save on the same date replaces the first, including its note.
        db.saveWeight(new WeightSave(70.8f, DAY, "", "evening"));

        // The current weight is the one on the latest date, not the last one saved: 70.8 beats the
        // earlier date's 72.5.
        assertEquals(70.8f, db.loadLastWeight(), 0.01f);
        WeightSave saved = db.getWeightByDate(DAY);
        assertEquals(70.8f, saved.getWeight(), 0.01f);
        assertEquals("evening", saved.getNote());
        assertEquals(72.5f, db.getWeightByDate("2026-12-10").getWeight(), 0.01f);

        // Under another identifier the same date has no row.
        AppPrefs.getInstance().setIdentifier("user-2");
        assertNull(db.getWeightByDate(DAY));
    }

    @Test
    public void theDaysWaterIsSetAgainstTheGoal() {
        // with no goal saved the default goal is stored and returned
        GoalWater goal = db.getGoalWater();
        // A fresh database has no goal, so reading it stores and returns 2.0.
        assertEquals(2.0f, goal.getGoal(), 0.01f);
        db.saveGoalWater(new GoalWater(2.5f, 1, 0.25f));
        assertEquals(2.5f, db.getGoalWater().getGoal(), 0.01f);

        // Water starts at 0 for the day; 1.0 is below the 2.5 goal, and 2.5 reaches it.
        assertEquals(0f, db.getWaterVolumeToday(), 0.01f);
        db.setWaterVolume(1.0);
        assertTrue(db.getWaterVolumeToday() < db.getGoalWater().getGoal());
        db.setWaterVolume(2.5);
        assertEquals(2.5f, db.getWaterVolumeToday(), 0.01f);
        assertTrue(db.getWaterVolumeToday() >= db.getGoalWater().getGoal());

        // setting zero removes the day's unsynced entry
        db.setWaterVolume(0);
        // After setting zero, the day reads 0 again.
        assertEquals(0f, db.getWaterVolumeToday(), 0.01f);
    }

    @Test
    public void aSavedProgramBecomesThePlayingRowAndLaterSavesUpdateIt() {
        // 0 means no program is playing yet.
        assertEquals(0, db.getPlayingProgramSaveId());

        // The first save inserts a row, which becomes the playing one with a positive id.
        db.saveProgram(new ProgramSave(12, "Full body", 3, "[{\"day\":1}]", 600L, 10, 55.5f, 1, 7));
        int saveId = db.getPlayingProgramSaveId();
        assertTrue(saveId > 0);
        ProgramSave playing = db.getProgramSave(saveId);
        assertEquals(12, playing.getProgId());
        assertEquals("Full body", playing.getProgName());
        assertEquals(7, playing.getRequestId());

        db.saveProgram(new ProgramSave(12, "Full body", 3, "[{\"day\":2}]", 1200L, 40, 120f, 1, 7));
        // Saving the same program and request again keeps the playing id, so the row is updated in
        // place.
        assertEquals(saveId, db.getPlayingProgramSaveId());
        playing = db.getProgramSave(saveId);
        // The JSON, percent and time are the second save's values: "[{\"day\":2}]", 40 and 1200.
        assertEquals("[{\"day\":2}]", playing.getProgJson());
        assertEquals(40, playing.getProgPer());
        assertEquals(1200L, (long) playing.getProgTime());
    }
}
