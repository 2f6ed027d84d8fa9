package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;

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
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.database.DatabaseHelper;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.GoalActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.NutritionGoalActivity;
import ir.rensazo.gymShowAthlete.Activities.ProfileIntroActivity;
import stubserver.BackendStub;

/** The profile intro after sign-in and the goal wizard (jobs.md A 3, 12). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class)
public class ProfileAndGoalJobsTest {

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

    // ---- 3. profile intro

    @Test
    public void theFourIntroStepsSendTheProfileSaveTheStartWeightAndOpenMain() throws Exception {
        String mobile = "09120000031";
        AppPrefs.peekInstance().setTokenId(FoodAndBodyJobsTest.signIn(backend, mobile));
        AppPrefs.peekInstance().setProfileCompleted(false);
        ProfileIntroActivity intro = Robolectric.buildActivity(ProfileIntroActivity.class).setup().get();
        FoodAndBodyJobsTest.idle();

        ((EditText) intro.findViewById(R.id.name_input)).setText("Sara Ahmadi");
        intro.findViewById(R.id.female_button).performClick();
        intro.findViewById(R.id.continueButton).performClick();
        FoodAndBodyJobsTest.idle();
        ((com.shawnlin.numberpicker.NumberPicker) intro.findViewById(R.id.weight_picker)).setValue(64);
        intro.findViewById(R.id.continueButton).performClick();
        FoodAndBodyJobsTest.idle();
        intro.findViewById(R.id.levelTwoCard).performClick();
        intro.findViewById(R.id.continueButton).performClick();
        FoodAndBodyJobsTest.idle();
        intro.findViewById(R.id.continueButton).performClick();

        Jobs.await(() -> AppPrefs.peekInstance().getProfileCompleted());
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(64f, db.loadLastWeight(), 0.01f);

        // signing in again, the stand-in knows the profile: state 2 and the name sent
        FoodAndBodyJobsTest.post(backend, "LC_Users.php", "funcName=check_mobile&mobile=" + mobile);
        JsonObject again = JsonParser.parseString(FoodAndBodyJobsTest.post(backend, "LC_Users.php",
                "funcName=check_login_data&mobile=" + mobile + "&code=" + backend.lastCodeFor(mobile))).getAsJsonObject();
        assertEquals("2", again.get("state").getAsString());
        assertEquals("Sara Ahmadi", again.get("name").getAsString());
        assertEquals("2", again.get("genre").getAsString());
    }

    @Test
    public void aNameOfTwoLettersKeepsTheIntroOnItsFirstStep() {
        ProfileIntroActivity intro = Robolectric.buildActivity(ProfileIntroActivity.class).setup().get();
        ((EditText) intro.findViewById(R.id.name_input)).setText("Al");
        intro.findViewById(R.id.male_button).performClick();
        intro.findViewById(R.id.continueButton).performClick();
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) intro.findViewById(R.id.LessonPager)).getCurrentItem());
    }

    // ---- 12. goal wizard

    /** Walks the wizard to its summary page keeping the weight (goal 2) at the given start weight. */
    private GoalActivity walkToSummary(String weight) {
        GoalActivity goal = Robolectric.buildActivity(GoalActivity.class).setup().get();
        FoodAndBodyJobsTest.idle();
        goal.findViewById(R.id.next_button).performClick();
        goal.findViewById(R.id.second_card).performClick();
        goal.findViewById(R.id.next_button).performClick();
        ((EditText) goal.findViewById(R.id.weight_input)).setText(weight);
        goal.findViewById(R.id.next_button).performClick();
        goal.findViewById(R.id.activityCard2).performClick();
        goal.findViewById(R.id.next_button).performClick();
        FoodAndBodyJobsTest.idle();
        return goal;
    }

    @Test
    public void withoutASubscriptionTheGoalSummaryOffersTheAccountInsteadOfSaving() {
        AppPrefs.peekInstance().setExpireDate("-1");
        GoalActivity goal = walkToSummary("81");
        goal.findViewById(R.id.next_button).performClick();
        Intent next = shadowOf(goal).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("trackId"));
        assertNull(db.loadGoal());
    }

    @Test
    public void aSubscriberSavesTheGoalWithItsStartWeight() {
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DATE, 30);
        AppPrefs.peekInstance().setExpireDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(later.getTime()));
        GoalActivity goal = walkToSummary("81");
        goal.findViewById(R.id.next_button).performClick();
        assertTrue(goal.isFinishing());
        assertEquals(81f, Float.parseFloat(db.loadGoal().getInitWeight()), 0.01f);
        assertEquals(81f, db.loadLastWeight(), 0.01f);
    }

    @Test
    public void aMacroSplitOfOneHundredPercentIsSavedAndAnyOtherIsRefused() {
        NutritionGoalActivity macros = Robolectric.buildActivity(NutritionGoalActivity.class).setup().get();
        ((NumberPicker) macros.findViewById(R.id.carb_picker)).setValue(50);
        ((NumberPicker) macros.findViewById(R.id.protein_picker)).setValue(25);
        ((NumberPicker) macros.findViewById(R.id.fat_picker)).setValue(30);
        macros.findViewById(R.id.save_card).performClick();
        assertTrue(!macros.isFinishing());

        ((NumberPicker) macros.findViewById(R.id.fat_picker)).setValue(25);
        macros.findViewById(R.id.save_card).performClick();
        assertTrue(macros.isFinishing());
        assertEquals(50, db.getMacros().getCarb());
        assertEquals(25, db.getMacros().getProtein());
        assertEquals(25, db.getMacros().getFat());
    }
}
