package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import app.database.DatabaseHelper;
import ir.rensazo.gymShowAthlete.Activities.CoachSearchActivity;
import ir.rensazo.gymShowAthlete.Activities.Coach_SeeProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.PayProgActivity;
import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;
import ir.rensazo.gymShowAthlete.Activities.RequestProgramActivity;
import ir.rensazo.gymShowAthlete.Activities.TicketActivity;
import stubserver.BackendStub;

/** Coaches and program requests from the launcher: coach search, express requests, my requests. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsJobsTest {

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

    /** Whether the row at a position is laid out and holds the view with this id. */
    static boolean rowHas(RecyclerView list, int position, int id) {
        // Positions past the item count give false without any layout. Otherwise row() may still
        // return null if the row was not laid out.
        View row = list.getAdapter() == null || list.getAdapter().getItemCount() <= position ? null : Jobs.row(list, position);
        return row != null && row.findViewById(id) != null;
    }

    /** Waits as Jobs.await does, letting the app's short delays (a Handler's postDelayed) pass too. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Every check moves the clock 100 ms, so delayed posts fall due. Jobs.await alone never
        // moves the clock.
        Jobs.await(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    static String daysAgo(int days) {
        // The long literal keeps the product from overflowing int: 25 days is 2,160,000,000 ms,
        // past Integer.MAX_VALUE.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /**
     * From the home tab: the coach search, the first coach found for "Sara" (who takes requests),
     * "ask this coach" on the profile, and the request form sent. Returns the profile screen.
     */
    static Coach_SeeProfileActivity askSara(BackendStub backend, Activity main) throws InterruptedException {
        main.findViewById(R.id.V4).performClick();
        CoachSearchActivity search = Jobs.next(main);
        EditText query = search.findViewById(R.id.query_edit);
        query.setText("Sara");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView coaches = search.findViewById(R.id.recycler_view);
        // The row must also be laid out, since the search results come in after a delay.
        Jobs.awaitWithClock(() -> Jobs.count(coaches) > 0 && Jobs.row(coaches, 0) != null);
        Jobs.row(coaches, 0).findViewById(R.id.coachcard).performClick();
        Coach_SeeProfileActivity profile = Jobs.next(search);
        Jobs.awaitWithClock(() -> profile.findViewById(R.id.btnFollow).getVisibility() == View.VISIBLE);
        // Counted first, so the wait below can look for exactly one more request.
        int requests = backend.requestsOf(Jobs.token()).size();
        profile.findViewById(R.id.btnFollow).performClick();
        // peek does not consume the intent, so Jobs.next can still take it.
        Jobs.awaitWithClock(() -> shadowOf(profile).peekNextStartedActivity() != null);
        RequestProgramActivity form = Jobs.next(profile);
        // the terms, the body values, the training conditions, the photos: then it is sent
        for (int page = 0; page < 4; page++) {
            form.findViewById(R.id.nextButton).performClick();
        }
        Jobs.awaitWithClock(() -> backend.requestsOf(Jobs.token()).size() == requests + 1 && form.isFinishing());
        return profile;
    }

    static String lastRequestId(BackendStub backend) {
        List<Map<String, String>> requests = backend.requestsOf(Jobs.token());
        // The last request is the newest. An athlete with no requests throws here.
        return requests.get(requests.size() - 1).get("requestId");
    }

    /** Switches the main screen to a tab, as a tap on the bottom bar does. */
    static void tab(Activity main, int tab) {
        main.findViewById(tab).performClick();
        Jobs.idle();
    }

    /** The program tab, shown anew so that it loads my requests; returns their list once it has rows. */
    static RecyclerView programTab(Activity main, int rows) throws InterruptedException {
        // Switching away and back makes the program tab load the requests again.
        tab(main, R.id.tab_courses);
        tab(main, R.id.tab_program);
        Jobs.await(() -> main.findViewById(R.id.programRecyclerView) != null
                && Jobs.count(main.findViewById(R.id.programRecyclerView)) == rows
                && main.findViewById(R.id.purchaseButton).getVisibility() == View.VISIBLE);
        return main.findViewById(R.id.programRecyclerView);
    }

    /** The rounds of my first request, laid out. */
    static RecyclerView rounds(RecyclerView requests) {
        // Laying out the inner list fills its children, so getChildAt(0) works for callers.
        RecyclerView rounds = Jobs.row(requests, 0).findViewById(R.id.vi);
        Jobs.row(rounds, 0);
        return rounds;
    }

    /** The program tab's "new request": the express check, then the request form. */
    private static RequestExpressActivity expressForm(Activity main) throws InterruptedException {
        programTab(main, backend.requestsOf(Jobs.token()).size());
        main.findViewById(R.id.purchaseButton).performClick();
        Jobs.awaitWithClock(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Jobs.next(main);
    }

    private static int nextPage(RequestExpressActivity form) {
        form.findViewById(R.id.nextButton).performClick();
        Jobs.idle();
        // Returns the page index after the press, so callers can assert which pages were skipped.
        return ((ViewPager) form.findViewById(R.id.viewPager)).getCurrentItem();
    }

    // ---- coach search and profile; ask this coach

    @Test
    public void aCoachWhoTakesRequestsIsAskedForAProgramFromTheirProfile() throws Exception {
        Activity main = Jobs.signInReturning(backend);
        Coach_SeeProfileActivity profile = askSara(backend, main);
        assertEquals("Sara Amini", ((TextView) profile.findViewById(R.id.txtNameCoachInfo)).getText().toString());
        // the age comes from the coach's Persian birth year (1370)
        int age = Integer.parseInt(((TextView) profile.findViewById(R.id.txtAgeCoach)).getText().toString().split(" ")[0]);
        // A range, not an exact age, so the test keeps passing as the years go by.
        assertTrue(age > 30 && age < 40);
        Map<String, String> request = backend.requestsOf(Jobs.token()).get(0);
        assertEquals("1", request.get("coachUserId"));
        // the coach has yet to answer: the program tab lists it without a price to pay
        RecyclerView requests = programTab(main, 1);
        // A disabled button means there is no payment to make yet.
        assertTrue(!rounds(requests).getChildAt(0).findViewById(R.id.actionButton).isEnabled());
    }

    // ---- the express program request

    @Test
    public void aNutritionRequestOffersTheDietsOfTheAthletesGender() throws Exception {
        RequestExpressActivity form = expressForm(Jobs.signInReturning(backend));
        nextPage(form);
        nextPage(form);
        form.findViewById(R.id.nutritionCard).performClick();
        // Index 3 is reached only because nutrition was chosen.
        assertEquals(3, nextPage(form));
        // "Balanced" for both, "Muscle gain" for men; not "Pregnancy"
        RecyclerView diets = form.findViewById(R.id.dietItems);
        assertEquals(2, Jobs.count(diets));
    }

    @Test
    public void aTrainingOnlyRequestSendsItsSessionsAndAwaitsItsPayment() throws Exception {
        Activity main = Jobs.signInReturning(backend);
        RequestExpressActivity form = expressForm(main);
        nextPage(form);
        nextPage(form);
        form.findViewById(R.id.trainingCard).performClick();
        // no diet page without nutrition
        assertEquals(4, nextPage(form));
        nextPage(form);
        form.findViewById(R.id.bodyTypeButton).performClick();
        RecyclerView bodyTypes = ShadowDialog.getLatestDialog().findViewById(R.id.recMoveCat);
        Jobs.row(bodyTypes, 0).findViewById(R.id.moveCatImage).performClick();
        // the training details: time, place, sessions
        assertEquals(6, nextPage(form));
        form.findViewById(R.id.timeOption1).performClick();
        form.findViewById(R.id.placeOption1).performClick();
        assertEquals(7, nextPage(form));
        assertEquals(8, nextPage(form));
        Jobs.row(form.findViewById(R.id.periodRecyclerView), 0).findViewById(R.id.periodRadio).performClick();
        form.findViewById(R.id.bankRadio).performClick();
        form.findViewById(R.id.nextButton).performClick();
        Jobs.await(() -> backend.requestsOf(Jobs.token()).size() == 1);
        Map<String, String> sent = backend.requestsOf(Jobs.token()).get(0);
        assertEquals("1", sent.get("training"));
        assertEquals("1", sent.get("time"));
        assertEquals("1", sent.get("place"));
        assertEquals("3", sent.get("count"));

        // unpaid, it keeps a second express request from starting
        Dialog before = ShadowDialog.getLatestDialog();
        programTab(main, 1);
        main.findViewById(R.id.purchaseButton).performClick();
        Jobs.awaitWithClock(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle) != null
                && main.getString(R.string.expressStateZeroTitle).equals(
                        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle)).getText().toString()));
        // Null: the check stopped the form from opening.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---- my program requests

    @Test
    public void aRequestIsPaidThenItsChatOpensAndItIsRefundedWhenTheCoachMissesTheDeadline() throws Exception {
        Activity main = Jobs.signInReturning(backend);
        askSara(backend, main);
        String requestId = lastRequestId(backend);
        backend.coachAnswers(Jobs.token(), requestId, "1");
        // accepted: the round's button pays
        rounds(programTab(main, 1)).getChildAt(0).findViewById(R.id.actionButton).performClick();
        PayProgActivity pay = Jobs.next(main);
        assertEquals(requestId, pay.getIntent().getStringExtra("requestId"));
        // to pay: the request's own price, Sara's
        Jobs.await(() -> ("250,000 " + pay.getString(R.string.toman)).equals(
                ((TextView) pay.findViewById(R.id.total_amount_text)).getText().toString()));

        // Paid four days ago, past the three days the refund below relies on.
        backend.markPaid(Jobs.token(), requestId, daysAgo(4));
        RecyclerView requests = programTab(main, 1);
        Jobs.row(requests, 0).findViewById(R.id.Hf).performClick();
        TicketActivity chat = Jobs.next(main);
        assertEquals(requestId, chat.getIntent().getStringExtra("requestId"));

        // the coach's three days have passed with no program: the money comes back
        rounds(requests).getChildAt(0).findViewById(R.id.upgradeButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPayment).performClick();
        Jobs.await(() -> "-2".equals(backend.requestsOf(Jobs.token()).get(0).get("requestRes")));
    }

    @Test
    public void anAnsweredRequestsProgramIsDownloadedIntoMyPrograms() throws Exception {
        // room on the device for the program's videos
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        Activity main = Jobs.signInReturning(backend);
        askSara(backend, main);
        String requestId = lastRequestId(backend);
        backend.coachAnswers(Jobs.token(), requestId, "1");
        backend.markPaid(Jobs.token(), requestId, daysAgo(0));
        backend.coachAnswers(Jobs.token(), requestId, "3");
        rounds(programTab(main, 1)).getChildAt(0).findViewById(R.id.actionButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.d).performClick();
        // A helper of its own, so the check reads the database as the download wrote it.
        DatabaseHelper db = new DatabaseHelper(main);
        // the download dialog's endless animation would never let the clock settle: no delays here
        Jobs.await(() -> db.isProgramExists(requestId));
    }
}
