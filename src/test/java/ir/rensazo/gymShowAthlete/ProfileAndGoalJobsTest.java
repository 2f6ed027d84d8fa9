/*
 * Covers a new athlete's profile intro after sign-in and the rules of the goal screens. The intro
 * test signs in a number the backend has never seen and fills each page. It checks that the
 * profile is marked complete, that the main screen follows and that the picked weight is stored
 * for today. The goal tests reach the goal list through openGoals and walk the wizard with
 * walkToSummary. They check that saving a goal needs a subscription and that a macro split must
 * add up to 100.
 */
package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.GoalActivity;
import ir.rensazo.gymShowAthlete.Activities.GoalListActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.NutritionGoalActivity;
import ir.rensazo.gymShowAthlete.Activities.ProfileIntroActivity;
import stubserver.BackendStub;

/** The profile intro after sign-in and the goal wizard (jobs.md A 3, 12). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class)
public class ProfileAndGoalJobsTest {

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

    // ---- profile intro

    @Test
    public void aNewAthleteSignsInAndTheIntroSendsTheProfileToTheStandInAndSavesTodaysWeight() throws Exception {
        // The number was never added to the backend, so the athlete is new and signIn returns the
        // intro screen, which this cast depends on.
        ProfileIntroActivity intro = (ProfileIntroActivity) Jobs.signIn(backend, Jobs.newMobile());
        ViewPager pages = intro.findViewById(R.id.LessonPager);
        // a name of two letters keeps the intro on its first step
        ((EditText) intro.findViewById(R.id.name_input)).setText("Al");
        intro.findViewById(R.id.female_button).performClick();
        intro.findViewById(R.id.continueButton).performClick();
        // Still on page 0 after the click, so the two-letter name was refused.
        assertEquals(0, pages.getCurrentItem());

        ((EditText) intro.findViewById(R.id.name_input)).setText("Sara Ahmadi");
        intro.findViewById(R.id.continueButton).performClick();
        // Each continue click moves the pager; idle runs the work posted by that move before the
        // next page's views are used.
        Jobs.idle();
        ((com.shawnlin.numberpicker.NumberPicker) intro.findViewById(R.id.weight_picker)).setValue(64);
        intro.findViewById(R.id.continueButton).performClick();
        Jobs.idle();
        intro.findViewById(R.id.levelTwoCard).performClick();
        intro.findViewById(R.id.continueButton).performClick();
        Jobs.idle();
        intro.findViewById(R.id.continueButton).performClick();

        // add_athlete_intro reached the stand-in with the signed-in token: state 1 completes the profile
        Jobs.await(() -> AppPrefs.peekInstance().getProfileCompleted());
        assertTrue(!AppPrefs.peekInstance().getTokenId().equals(""));
        // Jobs.next builds whatever the intro started last, so this also checks that the intro
        // opened the main screen.
        assertEquals(MainActivity.class, Jobs.next(intro).getClass());
        // The 64 set on the weight picker is the value stored under today's date.
        assertEquals(64f, FoodAndBodyJobsTest.db().getWeightByDate(FoodAndBodyJobsTest.TODAY).getWeight(), 0.01f);
    }

    // ---- goal wizard

    /** From the home tab's goal card to the goal list. */
    private static GoalListActivity openGoals(Activity main) {
        main.findViewById(R.id.Re).performClick();
        return Jobs.next(main);
    }

    /** Walks the wizard to its summary page keeping the weight (goal 2) at the given start weight. */
    private static GoalActivity walkToSummary(GoalListActivity goals, String weight) {
        goals.findViewById(R.id.edit_goal_button).performClick();
        GoalActivity goal = Jobs.next(goals);
        // The first next leaves the opening page; on each later page a card click picks an option
        // before next moves on.
        goal.findViewById(R.id.next_button).performClick();
        goal.findViewById(R.id.second_card).performClick();
        goal.findViewById(R.id.next_button).performClick();
        ((EditText) goal.findViewById(R.id.weight_input)).setText(weight);
        goal.findViewById(R.id.next_button).performClick();
        goal.findViewById(R.id.activityCard2).performClick();
        goal.findViewById(R.id.next_button).performClick();
        Jobs.idle();
        return goal;
    }

    @Test
    public void withoutASubscriptionTheGoalSummaryOffersTheAccountInsteadOfSaving() throws Exception {
        // signInReturning grants no subscription, unlike the next test, so this athlete is
        // unsubscribed.
        GoalActivity goal = walkToSummary(openGoals(Jobs.signInReturning(backend)), "81");
        goal.findViewById(R.id.next_button).performClick();
        AccountActivity account = Jobs.next(goal);
        // The account screen is opened with a trackId extra, and the test fixes its expected
        // value.
        assertEquals("11", account.getIntent().getStringExtra("trackId"));
        // No goal was stored, so reaching the summary and pressing next saved nothing.
        assertNull(FoodAndBodyJobsTest.db().loadGoal());
    }

    @Test
    public void aSubscriberSavesTheGoalWithTodaysStartWeight() throws Exception {
        String mobile = Jobs.newMobile();
        backend.addAthlete(mobile);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DATE, 30);
        // Expiry is 30 days from now, formatted with Locale.US so its digits and fields do not
        // depend on the default locale.
        backend.grantSubscription(mobile, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(later.getTime()));
        GoalActivity goal = walkToSummary(openGoals(Jobs.signIn(backend, mobile)), "81");
        goal.findViewById(R.id.next_button).performClick();
        assertTrue(goal.isFinishing());
        // The goal keeps its start weight as a string, so it is parsed before being compared with
        // the 81 typed in the wizard.
        assertEquals(81f, Float.parseFloat(FoodAndBodyJobsTest.db().loadGoal().getInitWeight()), 0.01f);
        // The same 81 is also written as today's weight entry.
        assertEquals(81f, FoodAndBodyJobsTest.db().getWeightByDate(FoodAndBodyJobsTest.TODAY).getWeight(), 0.01f);
    }

    @Test
    public void aMacroSplitOfOneHundredPercentIsSavedAndAnyOtherIsRefused() throws Exception {
        GoalListActivity goals = openGoals(Jobs.signInReturning(backend));
        goals.findViewById(R.id.nutrition_goal_button).performClick();
        NutritionGoalActivity macros = Jobs.next(goals);
        ((NumberPicker) macros.findViewById(R.id.carb_picker)).setValue(50);
        ((NumberPicker) macros.findViewById(R.id.protein_picker)).setValue(25);
        ((NumberPicker) macros.findViewById(R.id.fat_picker)).setValue(30);
        macros.findViewById(R.id.save_card).performClick();
        // 50 + 25 + 30 = 105, so saving is refused and the screen stays open.
        assertTrue(!macros.isFinishing());

        ((NumberPicker) macros.findViewById(R.id.fat_picker)).setValue(25);
        macros.findViewById(R.id.save_card).performClick();
        // With fat at 25 the split is 50 + 25 + 25 = 100, so the screen saves and finishes.
        assertTrue(macros.isFinishing());
        // Each stored share matches the value its picker was set to.
        assertEquals(50, FoodAndBodyJobsTest.db().getMacros().getCarb());
        assertEquals(25, FoodAndBodyJobsTest.db().getMacros().getProtein());
        assertEquals(25, FoodAndBodyJobsTest.db().getMacros().getFat());
    }
}
