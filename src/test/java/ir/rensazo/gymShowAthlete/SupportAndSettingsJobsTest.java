/*
 * Drives support tickets, coach chat, profile editing, settings actions, rules pages, turnover,
 * push notifications and home links, each after a full sign-in through Jobs. The checks run
 * against one BackendStub that is shared by the class. The ask helper posts straight to the stub,
 * so a test can compare what the app shows with what the server keeps. tapPush feeds a
 * RemoteMessage to MyPushListener and returns the intent behind the newest notification.
 * tapSettingRow finds a settings row by binding each adapter position off screen. As in
 * AppStartTest, each test ends with Jobs.endProcess, so every test signs in from a cold start.
 */
package ir.rensazo.gymShowAthlete;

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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.Athlete_ProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.DefaultProgramActivity;
import ir.rensazo.gymShowAthlete.Activities.NewTicketActivity;
import ir.rensazo.gymShowAthlete.Activities.RulesActivity;
import ir.rensazo.gymShowAthlete.Activities.SettingActivity;
import ir.rensazo.gymShowAthlete.Activities.SupportActivity;
import ir.rensazo.gymShowAthlete.Activities.TicketActivity;
import ir.rensazo.gymShowAthlete.Classes.MyPushListener;
import stubserver.BackendStub;

/** From the launcher: support tickets, coach chat, profile, settings, rules, turnover, push and links. */
@RunWith(RobolectricTestRunner.class)
public class SupportAndSettingsJobsTest {

    /**
     * Created once per class; each test signs in a new mobile number, so server state from one
     * test does not leak into another.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Also sets the app's server property, which must happen before any test builds a screen.
        backend = Jobs.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void endProcess() {
        // Clears static screen state, the database and pending requests, so the next test starts
        // the app anew.
        Jobs.endProcess();
    }

    /** A returning athlete signs in and taps the settings card of the home tab. */
    private static SettingActivity openSettings() throws InterruptedException {
        // signInReturning asserts nothing about the screen it returns; the click on wf below
        // assumes it is MainActivity on its home tab.
        Activity main = Jobs.signInReturning(backend);
        main.findViewById(R.id.wf).performClick();
        return Jobs.next(main);
    }

    /** Taps the settings row with this title, as SettingsAdapter binds it. */
    private static void tapSettingRow(SettingActivity settings, int title) {
        RecyclerView list = settings.findViewById(R.id.setting_recycler);
        // Each position gets a fresh holder from Jobs.bindRow, so this works even though the list
        // was never laid out; the first matching title wins.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Jobs.bindRow(list, i).itemView;
            TextView name = row.findViewById(R.id.settingName);
            // Rows without a settingName view, such as headers, are skipped by the null check.
            if (name != null && name.getText().toString().equals(settings.getString(title))) {
                row.findViewById(R.id.settingCard).performClick();
                return;
            }
        }
        // The message names the missing title, so a renamed string resource fails here rather than
        // silently clicking nothing.
        throw new AssertionError("no settings row " + settings.getString(title));
    }

    /** The stand-in's answer to a call of this athlete, for checks of what the server keeps. */
    private static JsonObject ask(String file, String funcName, String... keysAndValues) {
        // Sends the token that is currently in prefs, so the helper only works after a sign-in.
        // For example, ask("LC_Log.php", "sync_sqlite_side1") posts
        // funcName=sync_sqlite_side1&authtoken=<token>.
        StringBuilder body = new StringBuilder("funcName=" + funcName + "&authtoken=" + AppPrefs.peekInstance().getTokenId());
        // Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException at i
        // + 1. Only the values are URL-encoded, not the keys, funcName or token.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append('&').append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        try {
            // The file name is appended directly to baseUrl, with nothing inserted between them.
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + file).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            // The body is decoded as UTF-8; a reply that is not a JSON object makes
            // getAsJsonObject throw IllegalStateException.
            return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            // An unchecked wrapper lets ask be called inside the BooleanSupplier lambdas passed to
            // Jobs.await.
            throw new UncheckedIOException(e);
        }
    }

    /** A push arrives; returns the screen that tapping its notification opens. */
    private static Intent tapPush(String customContent) {
        Application app = RuntimeEnvironment.getApplication();
        // Built through Robolectric so the service has a real context for posting notifications.
        MyPushListener listener = Robolectric.buildService(MyPushListener.class).create().get();
        // The whole payload travels as one JSON string under the custom_content key.
        listener.onMessageReceived(new RemoteMessage(Collections.singletonMap("custom_content", customContent)));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Takes the newest notification; if none was posted, get(-1) throws.
        Notification last = shown.get(shown.size() - 1);
        // A PendingIntent may hold a stack of intents or only one; the last one is the screen that
        // appears on top when tapped.
        List<Intent> intents = shadowOf(last.contentIntent).getSavedIntents() == null
                ? Collections.singletonList(shadowOf(last.contentIntent).getSavedIntent())
                : Arrays.asList(shadowOf(last.contentIntent).getSavedIntents());
        return intents.get(intents.size() - 1);
    }

    private static TicketActivity openThread(Intent intent, int messages) throws InterruptedException {
        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
        // Jobs.rows reports -1 until an adapter is set, so the wait also covers the screen's first
        // load.
        Jobs.await(() -> Jobs.rows(ticket, R.id.message_list) == messages);
        return ticket;
    }

    private static void send(TicketActivity ticket, String message) throws InterruptedException {
        ((EditText) ticket.findViewById(R.id.message_input)).setText(message);
        ticket.findViewById(R.id.send_button).performClick();
        // The send counts as done once the button is visible again and the input has been cleared.
        Jobs.await(() -> ticket.findViewById(R.id.send_button).getVisibility() == View.VISIBLE
                && ((EditText) ticket.findViewById(R.id.message_input)).length() == 0);
    }

    private static String body(View message) {
        return ((TextView) message.findViewById(R.id.messageBodyText)).getText().toString();
    }

    // ---- support tickets

    @Test
    public void aNewTicketIsListedAndItsReopenedThreadShowsTheReplyNewestFirst() throws Exception {
        SettingActivity settings = openSettings();
        tapSettingRow(settings, R.string.setting_title_6);
        // Kept as a controller so the test can pause and resume the screen as the system would
        // around NewTicketActivity.
        ActivityController<SupportActivity> screen = Robolectric.buildActivity(SupportActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        SupportActivity support = screen.get();
        // The list loads after a delay, so the clock must run; a new athlete has no tickets, so
        // the empty state shows first.
        Jobs.awaitWithClock(() -> support.findViewById(R.id.emptyStateLayout).getVisibility() == View.VISIBLE);

        support.findViewById(R.id.newTicketButton).performClick();
        NewTicketActivity newTicket = Jobs.next(support);
        // Pausing here means the resume() below runs the screen's resume path, which is what the
        // wait for one row relies on.
        screen.pause();
        newTicket.findViewById(R.id.category_layout).performClick();
        // The category picker is a dialog; its first row is bound off screen and tapped.
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.category_recycler);
        Jobs.bindRow(categories, 0).itemView.findViewById(R.id.container).performClick();
        ((EditText) newTicket.findViewById(R.id.title_input)).setText("Video does not play");
        ((EditText) newTicket.findViewById(R.id.body_input)).setText("The second video stops at once.");
        newTicket.findViewById(R.id.send_button).performClick();
        // The new-ticket screen finishes only after the send is answered.
        Jobs.await(newTicket::isFinishing);
        screen.resume();
        Jobs.awaitWithClock(() -> Jobs.rows(support, R.id.ticketRecyclerView) == 1);

        RecyclerView list = support.findViewById(R.id.ticketRecyclerView);
        Jobs.bindRow(list, 0).itemView.findViewById(R.id.ticket_layout).performClick();
        Intent thread = shadowOf(support).getNextStartedActivity();
        assertEquals("1", thread.getStringExtra("ticketType"));
        // One row is expected: the ticket's opening message.
        TicketActivity opened = openThread(thread, 1);
        // a support thread keeps its reply box, before and after a reply
        assertEquals(View.VISIBLE, opened.findViewById(R.id.content_layout).getVisibility());
        send(opened, "It works now, thanks.");
        assertEquals(View.VISIBLE, opened.findViewById(R.id.content_layout).getVisibility());

        // reopened, the thread comes newest first: the reply is drawn below the message it answers
        TicketActivity reopened = openThread(thread, 2);
        RecyclerView messages = reopened.findViewById(R.id.message_list);
        // Position 0 holds the reply, so the adapter's order is newest first.
        assertEquals("It works now, thanks.", body(Jobs.bindRow(messages, 0).itemView));
        // the screen's placeholders leave the list no room here: lay it out on a phone's height
        messages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 1080, 1920);
        View first = messages.getLayoutManager().findViewByPosition(1);
        View reply = messages.getLayoutManager().findViewByPosition(0);
        assertTrue(body(first).startsWith("Video does not play"));
        // Position 0 is drawn below position 1, so the newest-first list reads top to bottom,
        // oldest first.
        assertTrue(reply.getTop() >= first.getBottom());
    }

    // ---- coach chat about a request

    @Test
    public void aMessageToTheCoachIsKeptInTheRequestThread() throws Exception {
        Jobs.signInReturning(backend);
        // A program-ticket push for request 7; the returned intent is what tapping its
        // notification would start.
        Intent thread = tapPush("{\"topic\":\"gymshow_prog_ticket\",\"requestId\":\"7\",\"title\":\"My program\",\"body\":\"Your coach wrote\"}");
        assertEquals(TicketActivity.class.getName(), thread.getComponent().getClassName());
        TicketActivity ticket = Robolectric.buildActivity(TicketActivity.class, thread).setup().get();
        // The reply box appears once the thread's load is answered; a new request has no messages
        // yet.
        Jobs.await(() -> ticket.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, Jobs.rows(ticket, R.id.message_list));

        send(ticket, "Can I swap day 2 and day 3?");
        // Unlike a support thread, a request thread hides its reply box after one message is sent.
        assertEquals(View.GONE, ticket.findViewById(R.id.content_layout).getVisibility());
        assertEquals(1, Jobs.rows(ticket, R.id.message_list));
        // A fresh screen from the same intent must load the sent message from the server.
        openThread(thread, 1);
    }

    // ---- edit profile

    @Test
    public void theSavedProfileIsKeptByTheServerAndThePrefs() throws Exception {
        SettingActivity settings = openSettings();
        tapSettingRow(settings, R.string.setting_title_1);
        Athlete_ProfileActivity profile = Jobs.next(settings);
        ((EditText) profile.findViewById(R.id.edtAthleteName)).setText("Sara");
        ((EditText) profile.findViewById(R.id.edtAthleteWeight)).setText("62");
        ((EditText) profile.findViewById(R.id.edtAthleteHeight)).setText("170");
        profile.findViewById(R.id.btnSave).performClick();
        // The profile screen finishes only after the save is answered.
        Jobs.await(profile::isFinishing);

        assertEquals("Sara", AppPrefs.peekInstance().getUserName());
        // Checks both copies: the name in prefs and the one get_prof_base_data returns from the
        // server.
        assertEquals("Sara", ask("LC_Athletes.php", "get_prof_base_data").get("name").getAsString());
    }

    @Test
    public void aWeightOutOfRangeIsNotSent() throws Exception {
        SettingActivity settings = openSettings();
        tapSettingRow(settings, R.string.setting_title_1);
        Athlete_ProfileActivity profile = Jobs.next(settings);
        ((EditText) profile.findViewById(R.id.edtAthleteWeight)).setText("20");
        profile.findViewById(R.id.btnSave).performClick();
        // Validation runs at once on click, with no request, so no await is needed.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.txt_validate).getVisibility());
        assertTrue(!profile.isFinishing());
    }

    // ---- settings

    private static Dialog sendTvCode(SettingActivity settings, String code) throws InterruptedException {
        tapSettingRow(settings, R.string.setting_title_28);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_code_input)).setText(code);
        dialog.findViewById(R.id.btn_yes).performClick();
        // The re-enabled yes button marks that the server's answer has been handled.
        Jobs.await(() -> dialog.findViewById(R.id.btn_yes).isEnabled());
        return dialog;
    }

    @Test
    public void aWaitingTvCodePairsOnceAndAnUnknownOneIsRefused() throws Exception {
        SettingActivity settings = openSettings();
        // The stub knows no TV waiting under this code, so it is refused.
        Dialog unknown = sendTvCode(settings, "AB12CD");
        Jobs.await(() -> unknown.findViewById(R.id.error_text).getVisibility() == View.VISIBLE);
        assertEquals(settings.getString(R.string.invalid_tv_code), ((TextView) unknown.findViewById(R.id.error_text)).getText().toString());
        assertTrue(unknown.findViewById(R.id.done_image).getVisibility() != View.VISIBLE);
        unknown.findViewById(R.id.btn_no).performClick();

        // This code is expected to be waiting on the stub until it is paired.
        Dialog waiting = sendTvCode(settings, "TV4821");
        Jobs.await(() -> waiting.findViewById(R.id.done_image).getVisibility() == View.VISIBLE);
        assertEquals(settings.getString(R.string.tv_connected_message), ((TextView) waiting.findViewById(R.id.dialog_desc)).getText().toString());
        waiting.findViewById(R.id.btn_no).performClick();

        // the TV is paired: its code waits no more
        Dialog again = sendTvCode(settings, "TV4821");
        Jobs.await(() -> again.findViewById(R.id.error_text).getVisibility() == View.VISIBLE);
        assertTrue(again.findViewById(R.id.done_image).getVisibility() != View.VISIBLE);
    }

    @Test
    public void clearingTheDataEmptiesTheServerCopy() throws Exception {
        Activity main = Jobs.signInReturning(backend);
        // once the start's syncs are done (the restore, then the hourly one), a glass of water
        // today, which the settings' sync sends
        Jobs.await(() -> !AppPrefs.peekInstance().getAutoSyncHour().equals(""));
        // Row 0 of the qu list carries today's water; tapping its container adds one glass.
        Jobs.bindRow(main.findViewById(R.id.qu), 0).itemView.findViewById(R.id.water_container).performClick();
        main.findViewById(R.id.wf).performClick();
        SettingActivity settings = Jobs.next(main);
        tapSettingRow(settings, R.string.setting_title_4);
        // the sync has sent the glass when it closes its dialog
        Dialog sync = ShadowDialog.getLatestDialog();
        Jobs.await(() -> !sync.isShowing());
        // Polls the server until it reports state "1" for this athlete; after the clear, the final
        // check expects "2".
        Jobs.await(() -> ask("LC_Log.php", "sync_sqlite_side1").get("state").getAsString().equals("1"));

        tapSettingRow(settings, R.string.clear_data);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the button waits out its 15 s countdown
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        dialog.findViewById(R.id.btn_delete_server).performClick();
        TextView confirm = dialog.findViewById(R.id.dialog_confirm);
        // The confirm text switches to the cleared message once the server has answered the
        // delete.
        Jobs.await(() -> settings.getString(R.string.data_cleared_message).equals(confirm.getText().toString()));
        assertEquals("2", ask("LC_Log.php", "sync_sqlite_side1").get("state").getAsString());
    }

    // ---- rules and site pages

    @Test
    public void aRulesPushOpensTheRulesFromTheServer() throws Exception {
        Jobs.signInReturning(backend);
        // clickId 31 is expected to resolve to RulesActivity, as the next line asserts.
        Intent tap = tapPush("{\"topic\":\"gymshow_general\",\"img\":\"\",\"title\":\"Rules\",\"body\":\"The rules changed\","
                + "\"clickId\":\"31\",\"extra\":\"\"}");
        assertEquals(RulesActivity.class.getName(), tap.getComponent().getClassName());
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class, tap).setup().get();
        // Content visible and loading gone together mark the end of a delayed load.
        Jobs.awaitWithClock(() -> rules.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE
                && rules.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        // The text shown must equal what get_athlete_rules returns for the same athlete.
        assertEquals(ask("LC_Athletes.php", "get_athlete_rules").get("rules").getAsString(),
                ((TextView) rules.findViewById(R.id.rulesText)).getText().toString());
    }

    @Test
    public void theRulesRowOpensTheSitesRulesPage() throws Exception {
        SettingActivity settings = openSettings();
        tapSettingRow(settings, R.string.setting_title_11);
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        String url = page.getData().toString();
        // The rules link points at the stub's own host and port, so the page can be fetched below.
        assertEquals("http://127.0.0.1:" + backend.port() + "/rules.php", url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A real GET against the stub confirms that the linked page exists.
        assertEquals(200, connection.getResponseCode());
    }

    // ---- turnover

    @Test
    public void aRequestPaidForIsListedInTheTurnover() throws Exception {
        Activity main = Jobs.signInReturning(backend);
        // These ProgramsJobsTest helpers place a request and read its id; the stub then records
        // the coach's answer and a payment dated daysAgo(0).
        ProgramsJobsTest.askSara(backend, main);
        String requestId = ProgramsJobsTest.lastRequestId(backend);
        backend.coachAnswers(Jobs.token(), requestId, "1");
        backend.markPaid(Jobs.token(), requestId, ProgramsJobsTest.daysAgo(0));
        main.findViewById(R.id.wf).performClick();
        Activity settings = Jobs.next(main);
        RecyclerView rows = settings.findViewById(R.id.setting_recycler);
        // The same search as tapSettingRow, except the loop keeps going after a match; count is 0
        // while no adapter is set.
        for (int i = 0; i < Jobs.count(rows); i++) {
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
        // Waits both for rows and for row 0 to be laid out by Jobs.row at a width of 1080.
        Jobs.await(() -> Jobs.count(list) > 0 && Jobs.row(list, 0) != null);
        // an expense of the coach's price, sent as "250000.00"
        assertEquals("250,000-", ((TextView) Jobs.row(list, 0).findViewById(R.id.turnoverValue)).getText().toString());
    }

    // ---- push and links

    @Test
    public void aHomeCardOpensTheScreenOfItsLink() throws Exception {
        Activity main = Jobs.signInReturning(backend);
        // The home card list is expected to hold three cards once loaded.
        Jobs.await(() -> Jobs.rows(main, R.id.Sd) == 3);
        // "Try the starter program": link 10 with id=1
        Jobs.bindRow(main.findViewById(R.id.Sd), 1).itemView.findViewById(R.id.Cv_P1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DefaultProgramActivity.class.getName(), next.getComponent().getClassName());
        // The link's id is passed on as the "id" extra.
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void anUpdatePushOfANewerVersionThanTheAppsIsRecorded() throws Exception {
        Jobs.signInReturning(backend);
        MyPushListener listener = Robolectric.buildService(MyPushListener.class).create().get();
        listener.onMessageReceived(new RemoteMessage(Collections.singletonMap("custom_content",
                "{\"topic\":\"updgrade_optional\",\"title\":\"A new version\",\"version\":\"41\",\"url\":\"\"}")));
        // the app is version 40
        assertTrue(AppController.getPreferences().getBoolean("update_flag", false));
        assertEquals("41", AppController.getPreferences().getString("update_version", ""));
    }

    @Test
    public void aSupportPushOpensTheTickets() throws Exception {
        Jobs.signInReturning(backend);
        Intent tap = tapPush("{\"topic\":\"gymshow_support\",\"body\":\"Your ticket was answered\"}");
        assertEquals(SupportActivity.class.getName(), tap.getComponent().getClassName());
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, tap).setup().get();
        // A new athlete has no tickets, so the support screen that the push opens settles on its
        // empty state.
        Jobs.awaitWithClock(() -> support.findViewById(R.id.emptyStateLayout).getVisibility() == View.VISIBLE);
    }
}
