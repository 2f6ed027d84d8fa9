package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.database.DatabaseHelper;
import app.goal.ui.HomeFragment;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.AddRapidWaterActivity;
import ir.rensazo.gymShowAthlete.Activities.FoodListActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.MealOverviewActivity;
import ir.rensazo.gymShowAthlete.Activities.ViewFoodActivity;
import ir.rensazo.gymShowAthlete.Activities.WaterGoalActivity;
import ir.rensazo.gymShowAthlete.Activities.WeightAddActivity;
import ir.rensazo.gymShowAthlete.Activities.WeightListActivity;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.WeightSave;
import stubserver.BackendStub;

/** Jobs around food, water and body data: home dashboard, meals, weight, water (jobs.md A 5, 6, 10, 11). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class)
public class FoodAndBodyJobsTest {

    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    private static BackendStub backend;
    private DatabaseHelper db;

    private static String server;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = startOwnBackend();
    }

    @AfterClass
    public static void stopBackend() {
        stopOwnBackend(backend);
    }

    /**
     * The stand-in on a free port, and the app pointed at it (AppController reads gymshow.server
     * when each test's application starts): other test runs on this machine may hold the usual port.
     */
    static BackendStub startOwnBackend() throws Exception {
        BackendStub stub = BackendStub.start(0);
        server = System.getProperty("gymshow.server");
        System.setProperty("gymshow.server", stub.baseUrl());
        return stub;
    }

    static void stopOwnBackend(BackendStub stub) {
        System.setProperty("gymshow.server", server);
        stub.stop();
    }

    @Before
    public void openDatabase() throws Exception {
        db = openDb();
    }

    @After
    public void closeDatabase() {
        closeDb();
    }

    /** The database as the app has it after the food database download: DB_FE beside the main file. */
    static DatabaseHelper openDb() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance().setIdentifier("user-1");
        AppPrefs.getInstance().setActiveDay(TODAY);
        File dir = app.getDir("databases", Context.MODE_PRIVATE);
        try (InputStream in = app.getAssets().open("gymshow_fe.db");
             OutputStream out = new FileOutputStream(new File(dir, "gymshow_fe.db"))) {
            in.transferTo(out);
        }
        DatabaseHelper.database = null;
        DatabaseHelper db = new DatabaseHelper(app);
        db.ensureDatabaseOpen();
        return db;
    }

    static void closeDb() {
        if (DatabaseHelper.database != null) {
            DatabaseHelper.database.close();
            DatabaseHelper.database = null;
        }
    }

    /** Signs a mobile number in at the stand-in as the sign-in screens do, and returns its token. */
    static String signIn(BackendStub backend, String mobile) throws Exception {
        post(backend, "LC_Users.php", "funcName=check_mobile&mobile=" + mobile);
        String answer = post(backend, "LC_Users.php", "funcName=check_login_data&mobile=" + mobile + "&code=" + backend.lastCodeFor(mobile));
        return JsonParser.parseString(answer).getAsJsonObject().get("token").getAsString();
    }

    static String post(BackendStub backend, String file, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + file).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View childAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private MainActivity openHome() throws Exception {
        AppPrefs.peekInstance().setTokenId(signIn(backend, "09120000051"));
        AppPrefs.peekInstance().setProfileCompleted(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    // ---- 5. home dashboard

    @Test
    public void theHomeTabFetchesItsOnlineContentAndShowsTheDashboard() throws Exception {
        AppPrefs.peekInstance().setDashboardTitle("");
        MainActivity main = openHome();
        Jobs.await(() -> AppPrefs.peekInstance().getDashboardTitle().equals("News"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        assertTrue(Screens.visibleTexts(main.getWindow().getDecorView()).contains("News"));
    }

    @Test
    public void tappingTheThirdWaterGlassLogsThreeGlassesForToday() throws Exception {
        MainActivity main = openHome();
        RecyclerView glasses = main.findViewById(R.id.qu);
        View third = childAt(glasses, 2);
        third.findViewById(R.id.water_container).performClick();
        float glass = db.getGoalWater().getVolume();
        assertEquals(3 * glass, db.getWaterVolumeToday(), 0.001f);
        assertEquals("3", ((TextView) main.findViewById(R.id.du)).getText().toString());
    }

    // ---- 6. log a food into a meal

    @Test
    public void aFoodPickedFromTheListIsLoggedIntoTheMeal() throws Exception {
        Intent fromHome = new Intent().putExtra("mealId", 2).putExtra("date", TODAY);
        MealOverviewActivity meal = Robolectric.buildActivity(MealOverviewActivity.class, fromHome).setup().get();
        meal.findViewById(R.id.n0).performClick();
        Intent toList = shadowOf(meal).getNextStartedActivity();
        assertEquals(FoodListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals(2, toList.getIntExtra("mealId", 0));

        FoodListActivity list = Robolectric.buildActivity(FoodListActivity.class, toList).setup().get();
        EditText search = list.findViewById(R.id.inputText);
        search.setText("Apple");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView foods = list.findViewById(R.id.foodRecycler);
        Jobs.await(() -> foods.getAdapter() != null && foods.getAdapter().getItemCount() > 0);
        childAt(foods, 0).findViewById(R.id.foodCardView).performClick();
        Intent toFood = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewFoodActivity.class.getName(), toFood.getComponent().getClassName());

        ViewFoodActivity view = Robolectric.buildActivity(ViewFoodActivity.class, toFood).setup().get();
        ((EditText) view.findViewById(R.id.amountInput)).setText("2");
        view.findViewById(R.id.addFab).performClick();
        assertTrue(view.isFinishing());

        List logged = db.getLoggedFoods();
        assertEquals(1, logged.size());
        assertEquals(10001, ((FoodExItemReport) logged.get(0)).getFoodExId());
        assertTrue(db.getActiveDayLog().getDayCalorieGet() > 0);

        // back on the meal, the food is listed
        MealOverviewActivity again = Robolectric.buildActivity(MealOverviewActivity.class, fromHome).setup().get();
        View row = childAt(again.findViewById(R.id.I9), 0);
        assertEquals("Apple", ((TextView) row.findViewById(R.id.log_food_name)).getText().toString());
    }

    @Test
    public void withoutASubscriptionTheMealHidesItsNutrientDetailBehindTheAccountOffer() {
        AppPrefs.peekInstance().setExpireDate("-1");
        Intent fromHome = new Intent().putExtra("mealId", 1).putExtra("date", TODAY);
        MealOverviewActivity meal = Robolectric.buildActivity(MealOverviewActivity.class, fromHome).setup().get();
        assertEquals(View.GONE, meal.findViewById(R.id.B8).getVisibility());
        meal.findViewById(R.id.Ft).performClick();
        Intent next = shadowOf(meal).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20", next.getStringExtra("trackId"));
    }

    // ---- 11. record weight

    @Test
    public void aWeightAddedFromTheListIsSavedForToday() {
        WeightListActivity list = Robolectric.buildActivity(WeightListActivity.class).setup().get();
        list.findViewById(R.id.add_weight_card).performClick();
        Intent toAdd = shadowOf(list).getNextStartedActivity();
        assertEquals(WeightAddActivity.class.getName(), toAdd.getComponent().getClassName());

        WeightAddActivity add = Robolectric.buildActivity(WeightAddActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.weightEdit)).setText("72.5");
        add.findViewById(R.id.submitButton).performClick();
        assertTrue(add.isFinishing());
        assertEquals(72.5f, db.getWeightByDate(TODAY).getWeight(), 0.01f);
        assertEquals(72.5f, db.loadLastWeight(), 0.01f);
    }

    @Test
    public void aWeightOutsideThirtyTo250IsRefused() {
        WeightAddActivity add = Robolectric.buildActivity(WeightAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.weightEdit)).setText("12");
        add.findViewById(R.id.submitButton).performClick();
        assertTrue(!add.isFinishing());
        assertEquals(View.VISIBLE, add.findViewById(R.id.weightError).getVisibility());
        assertEquals(null, db.getWeightByDate(TODAY));
    }

    @Test
    public void withoutASubscriptionNotesLockAfterTwoNotedWeights() {
        AppPrefs.peekInstance().setExpireDate("-1");
        db.saveWeight(new WeightSave(74f, "2026-01-01", "", "first"));
        db.saveWeight(new WeightSave(73f, "2026-01-02", "", "second"));
        WeightAddActivity add = Robolectric.buildActivity(WeightAddActivity.class).setup().get();
        assertTrue(!add.findViewById(R.id.noteInputLayout).isEnabled());
        add.findViewById(R.id.noteLockedLayout).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("32", next.getStringExtra("trackId"));
    }

    // ---- 10. water goal and rapid water

    @Test
    public void theWaterGoalSavedIsTheOneOnTheSlider() {
        WaterGoalActivity goal = Robolectric.buildActivity(WaterGoalActivity.class).setup().get();
        ((Slider) goal.findViewById(R.id.goal_slider)).setValue(3.5f);
        goal.findViewById(R.id.save_button).performClick();
        assertTrue(goal.isFinishing());
        assertEquals(3.5f, db.getGoalWater().getGoal(), 0.001f);
    }

    @Test
    public void theReminderQuickWaterScreenAddsAGlassPerTap() {
        Intent fromReminder = new Intent(RuntimeEnvironment.getApplication(), AddRapidWaterActivity.class);
        Activity rapid = Robolectric.buildActivity(AddRapidWaterActivity.class, fromReminder).setup().get();
        rapid.findViewById(R.id.imgVeryQuickAddW).performClick();
        rapid.findViewById(R.id.imgVeryQuickAddW).performClick();
        assertEquals(2 * db.getGoalWater().getVolume(), db.getWaterVolumeToday(), 0.001f);
        assertEquals(View.GONE, rapid.findViewById(R.id.relCompleteWater).getVisibility());
        // the default goal is 2 l in glasses of 0.25 l: the eighth glass completes the day
        for (int i = 2; i < 8; i++) {
            rapid.findViewById(R.id.imgVeryQuickAddW).performClick();
        }
        assertEquals(db.getGoalWater().getGoal(), db.getWaterVolumeToday(), 0.001f);
        assertEquals(View.VISIBLE, rapid.findViewById(R.id.relCompleteWater).getVisibility());
    }
}
