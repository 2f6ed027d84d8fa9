package ir.rensazo.gymShowAthlete;

import static ir.rensazo.gymShowAthlete.AccountAndMediaJobsTest.awaitWithClock;
import static ir.rensazo.gymShowAthlete.AccountAndMediaJobsTest.bindRow;
import static ir.rensazo.gymShowAthlete.AccountAndMediaJobsTest.newMobile;
import static ir.rensazo.gymShowAthlete.AccountAndMediaJobsTest.post;
import static ir.rensazo.gymShowAthlete.AccountAndMediaJobsTest.rows;
import static ir.rensazo.gymShowAthlete.AccountAndMediaJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.database.AppNavigator;
import app.database.DatabaseHelper;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.Athlete_ProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.NewTicketActivity;
import ir.rensazo.gymShowAthlete.Activities.RulesActivity;
import ir.rensazo.gymShowAthlete.Activities.SettingActivity;
import ir.rensazo.gymShowAthlete.Activities.SupportActivity;
import ir.rensazo.gymShowAthlete.Activities.TicketActivity;
import ir.rensazo.gymShowAthlete.Activities.TurnoverActivity;
import ir.rensazo.gymShowAthlete.Activities.WebViewActivity;
import ir.rensazo.gymShowAthlete.Classes.MyPushListener;
import stubserver.BackendStub;

/** Jobs 28-34: support tickets, coach chat, profile, settings, rules, turnover, push and deep links. */
@RunWith(RobolectricTestRunner.class)
public class SupportAndSettingsJobsTest {

    private static BackendStub backend;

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
        AccountAndMediaJobsTest.openDatabaseAsTheAppDoes();
    }

    @After
    public void closeDatabase() {
        if (DatabaseHelper.database != null) {
            DatabaseHelper.database.close();
            DatabaseHelper.database = null;
        }
    }

    private static TicketActivity openTicket(Intent intent, int messages) throws InterruptedException {
        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
        Jobs.await(() -> rows(ticket, R.id.message_list) == messages);
        return ticket;
    }

    private static void send(TicketActivity ticket, String message) {
        ((EditText) ticket.findViewById(R.id.message_input)).setText(message);
        ticket.findViewById(R.id.send_button).performClick();
    }

    /** Taps the settings row with this title, as SettingsAdapter binds it. */
    private static void tapSettingRow(SettingActivity settings, int title) {
        RecyclerView list = settings.findViewById(R.id.setting_recycler);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = bindRow(list, i);
            TextView name = row.itemView.findViewById(R.id.settingName);
            if (name != null && name.getText().toString().equals(settings.getString(title))) {
                row.itemView.findViewById(R.id.settingCard).performClick();
                return;
            }
        }
        throw new AssertionError("no settings row " + settings.getString(title));
    }

    private static Intent fromSettings(int title) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tapSettingRow(settings, title);
        return shadowOf(settings).getNextStartedActivity();
    }

    // ---- 28 support tickets

    @Test
    public void job28_aNewTicketIsListedAndItsThreadKeepsTheReply() throws Exception {
        signIn(backend, newMobile());
        NewTicketActivity newTicket = Robolectric.buildActivity(NewTicketActivity.class).setup().get();
        newTicket.selectCategory(0);
        ((EditText) newTicket.findViewById(R.id.title_input)).setText("Video does not play");
        ((EditText) newTicket.findViewById(R.id.body_input)).setText("The second video stops at once.");
        newTicket.findViewById(R.id.send_button).performClick();
        Jobs.await(newTicket::isFinishing);
        assertTrue(SupportActivity.needsRefresh);

        Intent toSupport = fromSettings(R.string.setting_title_6);
        assertEquals(SupportActivity.class.getName(), toSupport.getComponent().getClassName());
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, toSupport).setup().get();
        awaitWithClock(() -> rows(support, R.id.ticketRecyclerView) == 1);
        RecyclerView list = support.findViewById(R.id.ticketRecyclerView);
        bindRow(list, 0).itemView.findViewById(R.id.ticket_layout).performClick();
        Intent next = shadowOf(support).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("ticketType"));

        TicketActivity ticket = openTicket(next, 1);
        send(ticket, "It works now, thanks.");
        Jobs.await(() -> rows(ticket, R.id.message_list) == 2
                && ticket.findViewById(R.id.send_button).getVisibility() == View.VISIBLE);
        openTicket(next, 2);
    }

    // ---- 29 coach chat about a request

    @Test
    public void job29_aMessageToTheCoachIsKeptInTheRequestThread() throws Exception {
        signIn(backend, newMobile());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class)
                .putExtra("ticketType", "2").putExtra("requestId", "7").putExtra("title", "My program");
        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
        Jobs.await(() -> ticket.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(ticket, R.id.message_list));

        send(ticket, "Can I swap day 2 and day 3?");
        Jobs.await(() -> ticket.findViewById(R.id.content_layout).getVisibility() == View.GONE
                && rows(ticket, R.id.message_list) == 1);
        openTicket(intent, 1);
    }

    // ---- 30 edit profile

    @Test
    public void job30_theSavedProfileIsKeptByTheServerAndThePrefs() throws Exception {
        String token = signIn(backend, newMobile());
        Intent toProfile = fromSettings(R.string.setting_title_1);
        assertEquals(Athlete_ProfileActivity.class.getName(), toProfile.getComponent().getClassName());
        Athlete_ProfileActivity profile = Robolectric.buildActivity(Athlete_ProfileActivity.class, toProfile).setup().get();
        ((EditText) profile.findViewById(R.id.edtAthleteName)).setText("Sara");
        ((EditText) profile.findViewById(R.id.edtAthleteWeight)).setText("62");
        ((EditText) profile.findViewById(R.id.edtAthleteHeight)).setText("170");
        profile.findViewById(R.id.btnSave).performClick();
        Jobs.await(profile::isFinishing);

        assertEquals("Sara", AppPrefs.peekInstance().getUserName());
        assertEquals("Sara", post(backend, "LC_Athletes.php", "funcName", "get_prof_base_data", "authtoken", token)
                .get("name").getAsString());
    }

    @Test
    public void job30_aWeightOutOfRangeIsNotSent() throws Exception {
        signIn(backend, newMobile());
        Athlete_ProfileActivity profile = Robolectric.buildActivity(Athlete_ProfileActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.edtAthleteName)).setText("Sara");
        ((EditText) profile.findViewById(R.id.edtAthleteWeight)).setText("20");
        ((EditText) profile.findViewById(R.id.edtAthleteHeight)).setText("170");
        profile.findViewById(R.id.btnSave).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.txt_validate).getVisibility());
        assertTrue(!profile.isFinishing());
    }

    // ---- 31 settings

    @Test
    public void job31_aTvCodeIsRefusedAndNothingIsConnected() throws Exception {
        signIn(backend, newMobile());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tapSettingRow(settings, R.string.setting_title_28);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_code_input)).setText("AB12CD");
        dialog.findViewById(R.id.btn_yes).performClick();
        Jobs.await(() -> settings.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE == dialog.findViewById(R.id.done_image).getVisibility()
                || View.INVISIBLE == dialog.findViewById(R.id.done_image).getVisibility(), true);
    }

    @Test
    public void job31_clearingTheDataEmptiesTheServerCopy() throws Exception {
        String token = signIn(backend, newMobile());
        post(backend, "LC_Log.php", "funcName", "sync_server_side1", "authtoken", token,
                "weight_add_json", "[{\"identifier\":\"w1\",\"weight\":\"70\"}]");
        assertEquals("1", post(backend, "LC_Log.php", "funcName", "sync_sqlite_side1", "authtoken", token).get("state").getAsString());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tapSettingRow(settings, R.string.clear_data);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the button waits out its 15 s countdown
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        dialog.findViewById(R.id.btn_delete_server).performClick();
        TextView confirm = dialog.findViewById(R.id.dialog_confirm);
        Jobs.await(() -> settings.getString(R.string.data_cleared_message).equals(confirm.getText().toString()));
        assertEquals("2", post(backend, "LC_Log.php", "funcName", "sync_sqlite_side1", "authtoken", token).get("state").getAsString());
    }

    // ---- 32 rules

    @Test
    public void job32_theRulesComeFromTheServer() throws Exception {
        signIn(backend, newMobile());
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
        TextView text = rules.findViewById(R.id.rulesText);
        awaitWithClock(() -> rules.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE
                && rules.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        assertEquals(post(backend, "LC_Athletes.php", "funcName", "get_athlete_rules", "authtoken", AppPrefs.peekInstance().getTokenId())
                .get("rules").getAsString(), text.getText().toString());
    }

    @Test
    public void job32_aSitePageOpensInTheAppsWebView() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String page = "http://127.0.0.1:" + backend.port() + "/rules.php";
        new AppNavigator(host).navigate("65", "link=" + page);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    // ---- 33 turnover

    @Test
    public void job33_aRequestPaidForIsListedInTheTurnover() throws Exception {
        Activity main = Jobs.signInReturning(backend);
        ProgramsJobsTest.askSara(backend, main);
        String requestId = ProgramsJobsTest.lastRequestId(backend);
        backend.coachAnswers(ProgramsJobsTest.token(), requestId, "1");
        backend.markPaid(ProgramsJobsTest.token(), requestId, ProgramsJobsTest.daysAgo(0));
        main.findViewById(R.id.wf).performClick();
        Activity settings = Jobs.next(main);
        RecyclerView rows = settings.findViewById(R.id.setting_recycler);
        for (int i = 0; i < ProgramsJobsTest.count(rows); i++) {
            RecyclerView.Adapter adapter = rows.getAdapter();
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView name = row.itemView.findViewById(R.id.settingName);
            if (name != null && name.getText().toString().equals(settings.getString(R.string.setting_title_10))) {
                row.itemView.findViewById(R.id.settingCard).performClick();
            }
        }
        Activity turnover = Jobs.next(settings);
        RecyclerView list = turnover.findViewById(R.id.turnoverRecyclerView);
        Jobs.await(() -> ProgramsJobsTest.count(list) > 0 && ProgramsJobsTest.row(list, 0) != null);
        // an expense of the coach's price
        assertEquals("250,000-", ((TextView) ProgramsJobsTest.row(list, 0).findViewById(R.id.turnoverValue)).getText().toString());
    }

    // ---- 34 push and deep links

    @Test
    public void job34_deepLinkCodesOpenTheirScreens() {
        AppNavigator navigator = new AppNavigator(RuntimeEnvironment.getApplication());
        Intent account = navigator.buildIntent("2", "trackId=12");
        assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("12", account.getStringExtra("trackId"));
        assertEquals(SupportActivity.class.getName(), navigator.buildIntent("33", "").getComponent().getClassName());
        assertEquals(RulesActivity.class.getName(), navigator.buildIntent("31", "").getComponent().getClassName());
    }

    private static Intent tappedIntent(String customContent) {
        Application app = RuntimeEnvironment.getApplication();
        MyPushListener listener = Robolectric.buildService(MyPushListener.class).create().get();
        listener.onMessageReceived(new RemoteMessage(Collections.singletonMap("custom_content", customContent)));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        List<Intent> intents = shadowOf(shown.get(0).contentIntent).getSavedIntents() == null
                ? Collections.singletonList(shadowOf(shown.get(0).contentIntent).getSavedIntent())
                : java.util.Arrays.asList(shadowOf(shown.get(0).contentIntent).getSavedIntents());
        return intents.get(intents.size() - 1);
    }

    @Test
    public void job34_aGeneralPushOpensTheScreenOfItsCode() {
        Intent tap = tappedIntent("{\"topic\":\"gymshow_general\",\"img\":\"\",\"title\":\"Offer\",\"body\":\"Plans are cheaper\","
                + "\"clickId\":\"2\",\"extra\":\"trackId=40\"}");
        assertEquals(AccountActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("40", tap.getStringExtra("trackId"));
    }

    @Test
    public void job34_aSupportPushOpensTheTickets() {
        Intent tap = tappedIntent("{\"topic\":\"gymshow_support\",\"body\":\"Your ticket was answered\"}");
        assertEquals(SupportActivity.class.getName(), tap.getComponent().getClassName());
    }
}
