package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import app.database.AppNavigator;
import app.goal.ui.SubscriptionFragment;
import app.database.DatabaseHelper;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.DownloadVideoActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvChannelActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvItemActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvMarkedActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvPackageActivity;
import ir.rensazo.gymShowAthlete.Activities.MusicActivity;
import ir.rensazo.gymShowAthlete.Model.DownloadVideo;
import ir.rensazo.gymShowAthlete.downloader.DownloadVideoService;
import stubserver.BackendStub;

/** Jobs 23-27: subscriptions, TV channels, TV downloads and bookmarks, music. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndMediaJobsTest {

    private static BackendStub backend;
    private static int nextMobile = 100;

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
        openDatabaseAsTheAppDoes();
    }

    @After
    public void closeDatabase() {
        if (DatabaseHelper.database != null) {
            DatabaseHelper.database.close();
            DatabaseHelper.database = null;
        }
    }

    // ---- shared with SupportAndSettingsJobsTest

    static void openDatabaseAsTheAppDoes() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getDir("databases", Context.MODE_PRIVATE);
        try (InputStream in = app.getAssets().open("gymshow_fe.db");
             OutputStream out = new FileOutputStream(new File(dir, "gymshow_fe.db"))) {
            in.transferTo(out);
        }
        DatabaseHelper.database = null;
        // opened at the app's start (the home screen's first read)
        new DatabaseHelper(app).ensureDatabaseOpen();
    }

    /** A form POST to the stand-in, as the app's Volley requests send it. */
    static JsonObject post(BackendStub backend, String file, String... keysAndValues) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + file).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(keysAndValues[i], StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Signs a new mobile number in with its texted code and stores what the sign-in screen stores. */
    static String signIn(BackendStub backend, String mobile) throws IOException {
        post(backend, "LC_Users.php", "funcName", "check_mobile", "mobile", mobile);
        JsonObject login = post(backend, "LC_Users.php", "funcName", "check_login_data", "mobile", mobile,
                "code", backend.lastCodeFor(mobile));
        AppPrefs prefs = AppPrefs.peekInstance();
        prefs.setTokenId(login.get("token").getAsString());
        prefs.setIdentifier(login.get("id").getAsString());
        prefs.setExpireDate(login.get("expireDate").getAsString());
        prefs.setProfileCompleted(true);
        return login.get("token").getAsString();
    }

    /** Like Jobs.await, with the clock running: for screens that load after a delay (Handler.postDelayed). */
    static void awaitWithClock(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static String newMobile() {
        return "0913000" + (nextMobile++) + "1";
    }

    static RecyclerView.ViewHolder bindRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String dayFromNow(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    // ---- 23 subscriptions

    @Test
    public void job23_theAccountScreenListsThePlansAndRefusesAGiftCode() throws Exception {
        signIn(backend, newMobile());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)
                .putExtra("enterType", "1").putExtra("trackId", "26");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        Jobs.await(() -> rows(account, R.id.account_list) > 0);
        assertEquals(account.getString(R.string.no_active_account),
                ((TextView) account.findViewById(R.id.account_status_text)).getText().toString());

        ((EditText) account.findViewById(R.id.gift_code_input)).setText("GIFT2024");
        account.findViewById(R.id.submit_btn).performClick();
        TextView status = account.findViewById(R.id.status_text);
        Jobs.await(() -> status.getVisibility() == View.VISIBLE);
        assertEquals(account.getString(R.string.gift_code_invalid), status.getText().toString());
        assertEquals("-1", AppPrefs.peekInstance().getExpireDate());
    }

    @Test
    public void job23_aSubscriptionTheServerHoldsIsStoredAsTheExpireDate() throws Exception {
        String mobile = newMobile();
        signIn(backend, mobile);
        String expire = dayFromNow(30);
        backend.grantSubscription(mobile, expire);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Jobs.await(() -> rows(account, R.id.account_list) > 0);
        assertEquals(expire, AppPrefs.peekInstance().getExpireDate());
        assertTrue(((TextView) account.findViewById(R.id.account_status_text)).getText().toString()
                .startsWith(account.getString(R.string.remaining_prefix)));
    }

    @Test
    public void job23_aStorePurchaseThatIsNotPaidLeavesTheExpireDate() throws Exception {
        signIn(backend, newMobile());
        backend.setPortal("bazaar");
        try {
            // the store app is on the device
            PackageInfo store = new PackageInfo();
            store.packageName = "com.farsitel.bazaar";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
            AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
            Jobs.await(() -> rows(account, R.id.account_list) > 0);

            bindRow(account.findViewById(R.id.account_list), 0).itemView.findViewById(R.id.accountRowLayout).performClick();
            assertEquals(account.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(account).getNextStartedActivity());
            assertEquals("-1", AppPrefs.peekInstance().getExpireDate());
        } finally {
            backend.setPortal("web");
        }
    }

    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void job23_theProfileTabShowsThePlansTheServerOffers() throws Exception {
        signIn(backend, newMobile());
        MainActivity main = openMain();
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.tab_profile);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SubscriptionFragment);
        Jobs.await(() -> rows(main, R.id.accounts_recycler) > 0);
        assertEquals("-1", AppPrefs.peekInstance().getExpireDate());
    }

    // ---- 24 TV

    @Test
    public void job24_aChannelListsItsPackagesAndOpensOne() throws Exception {
        signIn(backend, newMobile());
        // as AppNavigator builds it for a TV row (code 16, extra channelId=1)
        Intent intent = new AppNavigator(RuntimeEnvironment.getApplication()).buildIntent("16", "channelId=1");
        GymshowTvChannelActivity channel = Robolectric.buildActivity(GymshowTvChannelActivity.class, intent).setup().get();
        Jobs.await(() -> rows(channel, R.id.recycler_view) >= 2);
        bindRow(channel.findViewById(R.id.recycler_view), 1).itemView.findViewById(R.id.channelPkgCard).performClick();
        Intent next = shadowOf(channel).getNextStartedActivity();
        assertEquals(GymshowTvPackageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("channelId"));
        assertEquals("2", next.getStringExtra("packageId"));
    }

    @Test
    public void job24_theTvTabOpensTheTvScreen() throws Exception {
        signIn(backend, newMobile());
        MainActivity main = openMain();
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.tab_tv);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GymshowTvActivity.class.getName(), next.getComponent().getClassName());
    }

    private static GymshowTvPackageActivity openPackage() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GymshowTvPackageActivity.class)
                .putExtra("channelId", "1").putExtra("packageId", "1");
        GymshowTvPackageActivity pkg = Robolectric.buildActivity(GymshowTvPackageActivity.class, intent).setup().get();
        Jobs.await(() -> rows(pkg, R.id.all_list) >= 3);
        return pkg;
    }

    @Test
    public void job24_withoutASubscriptionALockedVideoLeadsToTheAccountAndAFreeOneOpens() throws Exception {
        signIn(backend, newMobile());
        GymshowTvPackageActivity pkg = openPackage();
        assertEquals("-1", GymshowTvPackageActivity.expireDate);
        RecyclerView list = pkg.findViewById(R.id.all_list);

        bindRow(list, 1).itemView.findViewById(R.id.gymshowTvItem_root).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.dialogAccountButton).performClick();
        Intent next = shadowOf(pkg).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("33", next.getStringExtra("trackId"));

        bindRow(list, 0).itemView.findViewById(R.id.gymshowTvItem_root).performClick();
        next = shadowOf(pkg).getNextStartedActivity();
        assertEquals(GymshowTvItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("itemId"));
    }

    @Test
    public void job24_aSubscriberOpensALockedVideo() throws Exception {
        String mobile = newMobile();
        signIn(backend, mobile);
        backend.grantSubscription(mobile, dayFromNow(30));
        GymshowTvPackageActivity pkg = openPackage();
        bindRow(pkg.findViewById(R.id.all_list), 1).itemView.findViewById(R.id.gymshowTvItem_root).performClick();
        Intent next = shadowOf(pkg).getNextStartedActivity();
        assertEquals(GymshowTvItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("itemId"));
    }

    // ---- 25, 26 TV downloads and bookmarks, from the video screen

    private static GymshowTvItemActivity openFreeVideo() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GymshowTvItemActivity.class)
                .putExtra("channelId", "1").putExtra("packageId", "1").putExtra("itemId", "1");
        GymshowTvItemActivity item = Robolectric.buildActivity(GymshowTvItemActivity.class, intent).setup().get();
        Jobs.await(() -> ((TextView) item.findViewById(R.id.itemTitle)).getText().length() > 0);
        return item;
    }

    @Test
    public void job25_aQueuedVideoIsKeptInTvVideosAndListedForDownload() throws Exception {
        signIn(backend, newMobile());
        // a device with room for the video
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        GymshowTvItemActivity item = openFreeVideo();
        item.findViewById(R.id.downloadIcon).performClick();
        Intent next = shadowOf(item).getNextStartedActivity();
        assertEquals(DownloadVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, new DatabaseHelper(item).getDownloadVideos().size());

        DownloadVideoActivity downloads = Robolectric.buildActivity(DownloadVideoActivity.class, next).setup().get();
        assertEquals(1, rows(downloads, R.id.downloadRecyclerView));
        assertEquals(View.GONE, downloads.findViewById(R.id.emptyStateLayout).getVisibility());

        // a tap on the row starts its download: marked downloading, then the service takes the queue
        bindRow(downloads.findViewById(R.id.downloadRecyclerView), 0).itemView.findViewById(R.id.playPauseView).performClick();
        assertEquals(1, ((DownloadVideo) new DatabaseHelper(downloads).getDownloadVideos().get(0)).getItemStatus());
        Intent service = shadowOf(downloads).getNextStartedService();
        assertEquals(DownloadVideoService.class.getName(), service.getComponent().getClassName());

        // the service downloads the image, the subtitles and the video from the server (PRDownloader)
        // and marks the item done
        Robolectric.buildService(DownloadVideoService.class, service).create().startCommand(0, 1);
        Jobs.await(() -> ((DownloadVideo) new DatabaseHelper(downloads).getDownloadVideos().get(0)).getItemStatus() == 2);
    }

    @Test
    public void job26_aBookmarkedVideoIsListedWithTheMarkedVideos() throws Exception {
        signIn(backend, newMobile());
        GymshowTvItemActivity item = openFreeVideo();
        item.findViewById(R.id.bookmarkIcon).performClick();
        assertTrue(new DatabaseHelper(item).isTvBookmarked("1", "1", "1"));

        GymshowTvMarkedActivity marked = Robolectric.buildActivity(GymshowTvMarkedActivity.class).setup().get();
        assertEquals(1, rows(marked, R.id.markedRecyclerView));
        assertEquals(View.GONE, marked.findViewById(R.id.emptyStateLayout).getVisibility());
    }

    // ---- 27 music

    @Test
    public void job27_theMusicScreenListsCategoriesAndTracksFromTheServer() throws Exception {
        signIn(backend, newMobile());
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        Jobs.await(() -> rows(music, R.id.category_list) > 0 && rows(music, R.id.music_list) > 0);
    }
}
