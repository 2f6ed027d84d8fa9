/*
 * Drives the signed-in app under Robolectric against one BackendStub. It covers the profile tab's
 * plans and gift code, store purchases, the TV channel, package and video screens, calorie
 * logging, video downloads and bookmarks, and music downloads. The stub is started once for the
 * class and stopped after it, and Jobs.endProcess runs after every test. The private helpers
 * chain: openTv feeds openPackage, which feeds openVideo. Each helper clicks a row, takes the
 * screen it started with Jobs.next and then checks that screen's list. Outcomes are read from
 * views, AppPrefs.peekInstance, DatabaseHelper rows, toasts, dialogs and started services.
 */
package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.RangeSeekBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import app.database.DatabaseHelper;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.DownloadVideoActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvChannelActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvItemActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvMarkedActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvPackageActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.MusicActivity;
import ir.rensazo.gymShowAthlete.Model.DownloadVideo;
import ir.rensazo.gymShowAthlete.Model.GymshowtvLog;
import ir.rensazo.gymShowAthlete.Model.Music;
import ir.rensazo.gymShowAthlete.downloader.DownloadMusicService;
import ir.rensazo.gymShowAthlete.downloader.DownloadVideoService;
import stubserver.BackendStub;

/** From the launcher: subscriptions, TV channels, TV downloads and bookmarks, music. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndMediaJobsTest {

    /**
     * Static because the BeforeClass and AfterClass hooks that set and stop it are static; every
     * test in the class shares this one backend, so a test that changes it must restore it.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Jobs.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * JUnit runs After methods even when a test fails, so Jobs.endProcess follows every test.
     */
    @After
    public void endProcess() {
        Jobs.endProcess();
    }

    /**
     * Calendar.add rolls over months and years, so a call with 30 gives the time thirty days
     * ahead. Locale.US keeps the digits ASCII whatever the default locale is, which lets the
     * string be compared as-is with the stored expire date.
     */
    private static String dayFromNow(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    /** A device with room for downloads. */
    private static void roomOnTheDevice() {
        // Registers 100000 total, free and available blocks for the data directory with the shadow
        // StatFs, so a free-space check on that directory sees room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    // ---- subscriptions, from the main screen's profile tab

    private static MainActivity openProfileTab(MainActivity main) throws InterruptedException {
        // The await condition is at least one plan row in accounts_recycler, which means the plans
        // request has answered. The same screen is returned so calls can be chained.
        main.findViewById(R.id.tab_profile).performClick();
        Jobs.await(() -> Jobs.rows(main, R.id.accounts_recycler) > 0);
        return main;
    }

    @Test
    public void theProfileTabListsThePlansAndRefusesAGiftCode() throws Exception {
        // A returning athlete has no subscription, so the status text is the
        // no_active_subscription string.
        MainActivity main = openProfileTab((MainActivity) Jobs.signInReturning(backend));
        assertEquals(main.getString(R.string.no_active_subscription), ((TextView) main.findViewById(R.id.status_text)).getText().toString());

        ((EditText) main.findViewById(R.id.gift_code_input)).setText("GIFT2024");
        // The submit answer arrives asynchronously, so the test then waits for code_message to
        // become visible before reading it.
        main.findViewById(R.id.submit_button).performClick();
        TextView message = main.findViewById(R.id.code_message);
        Jobs.await(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.gift_code_failed), message.getText().toString());
        // "-1" is the expire date with no subscription; a refused code must leave it.
        assertEquals("-1", AppPrefs.peekInstance().getExpireDate());
    }

    @Test
    public void aSubscriptionTheServerGrantedLaterIsStoredWhenThePlansLoad() throws Exception {
        // A fresh mobile number gives an athlete with no earlier state on the backend.
        String mobile = Jobs.newMobile();
        backend.addAthlete(mobile);
        MainActivity main = (MainActivity) Jobs.signIn(backend, mobile);
        // The subscription is granted only after sign-in. The expire date is still "-1" here, so
        // it can only be stored by the plans load in openProfileTab.
        assertEquals("-1", AppPrefs.peekInstance().getExpireDate());
        String expire = dayFromNow(30);
        backend.grantSubscription(mobile, expire);
        openProfileTab(main);
        assertEquals(expire, AppPrefs.peekInstance().getExpireDate());
        // A stored future expire date turns the status into a days-left text.
        assertTrue(((TextView) main.findViewById(R.id.status_text)).getText().toString()
                .startsWith(main.getString(R.string.days_left_prefix)));
    }

    @Test
    public void aStorePurchaseThatIsNotPaidLeavesTheExpireDate() throws Exception {
        // The portal is a backend setting shared by the class. The finally block puts "web" back
        // even when an assertion fails, so the following tests keep the default.
        backend.setPortal("bazaar");
        try {
            // the store app is on the device
            PackageInfo store = new PackageInfo();
            // A package under this name is installed in the shadow package manager, so the app
            // finds the store app present.
            store.packageName = "com.farsitel.bazaar";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
            MainActivity main = openProfileTab((MainActivity) Jobs.signInReturning(backend));
            // A click on the first plan row starts the purchase through the store portal.
            Jobs.bindRow(main.findViewById(R.id.accounts_recycler), 0).itemView.findViewById(R.id.accountRowLayout).performClick();
            assertEquals(main.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
            // The unpaid purchase opens no screen, shows only the purchase_failed toast, and the
            // expire date stays "-1".
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals("-1", AppPrefs.peekInstance().getExpireDate());
        } finally {
            backend.setPortal("web");
        }
    }

    // ---- TV, from the main screen's TV tab

    private static GymshowTvActivity openTv(Activity main) throws InterruptedException {
        // tab_tv starts GymshowTvActivity. The feed needs at least two rows: row 0 holds the
        // channels and row 1 the packages, and the tests bind both.
        main.findViewById(R.id.tab_tv).performClick();
        GymshowTvActivity tv = Jobs.next(main);
        Jobs.await(() -> Jobs.rows(tv, R.id.venue_feed_recycler) >= 2);
        return tv;
    }

    /** The TV screen's package row (its second row), first package: channel 1, package 1. */
    private static GymshowTvPackageActivity openPackage(GymshowTvActivity tv) throws InterruptedException {
        // Each feed row holds its own nested RecyclerView (main_tv_recycler), so the package row
        // is bound first and then its inner list.
        RecyclerView packages = Jobs.bindRow(tv.findViewById(R.id.venue_feed_recycler), 1).itemView.findViewById(R.id.main_tv_recycler);
        Jobs.bindRow(packages, 0).itemView.findViewById(R.id.main_tv_item_layout).performClick();
        GymshowTvPackageActivity pkg = Jobs.next(tv);
        // At least three rows are awaited because openVideo is called with rows 0, 1 and 2.
        Jobs.await(() -> Jobs.rows(pkg, R.id.all_list) >= 3);
        return pkg;
    }

    /** Row 0 of the package is a free video, rows 1 and 2 need a subscription. */
    private static GymshowTvItemActivity openVideo(GymshowTvPackageActivity pkg, int row) throws InterruptedException {
        // The click goes to gymshowTvItem_root inside the bound row's item view, not to the row
        // itself.
        Jobs.bindRow(pkg.findViewById(R.id.all_list), row).itemView.findViewById(R.id.gymshowTvItem_root).performClick();
        GymshowTvItemActivity item = Jobs.next(pkg);
        // bound once the package's items come: the title is then the video's name ("... part N")
        Jobs.await(() -> ((TextView) item.findViewById(R.id.itemTitle)).getText().toString().contains(" part "));
        return item;
    }

    @Test
    public void theTvTabListsTheChannelsAndAChannelOpensItsPackage() throws Exception {
        // Channel path: feed row 0, first channel, then the channel screen's second card.
        GymshowTvActivity tv = openTv(Jobs.signInReturning(backend));
        RecyclerView channels = Jobs.bindRow(tv.findViewById(R.id.venue_feed_recycler), 0).itemView.findViewById(R.id.main_tv_recycler);
        Jobs.bindRow(channels, 0).itemView.findViewById(R.id.main_tv_item_layout).performClick();
        GymshowTvChannelActivity channel = Jobs.next(tv);
        // Two channel rows are needed because the test clicks row 1.
        Jobs.await(() -> Jobs.rows(channel, R.id.recycler_view) >= 2);
        Jobs.bindRow(channel.findViewById(R.id.recycler_view), 1).itemView.findViewById(R.id.channelPkgCard).performClick();
        GymshowTvPackageActivity pkg = Jobs.next(channel);
        // The ids travel as string extras: the channel's second card is package "2" of channel
        // "1".
        assertEquals("1", pkg.getIntent().getStringExtra("channelId"));
        assertEquals("2", pkg.getIntent().getStringExtra("packageId"));
        Jobs.await(() -> Jobs.rows(pkg, R.id.all_list) >= 3);
    }

    @Test
    public void withoutASubscriptionALockedVideoLeadsToThePlans() throws Exception {
        // A returning athlete has no subscription, so the package screen's static expireDate reads
        // "-1".
        GymshowTvPackageActivity pkg = openPackage(openTv(Jobs.signInReturning(backend)));
        assertEquals("-1", GymshowTvPackageActivity.expireDate);
        // Row 1 needs a subscription, so the click shows a dialog instead of opening the video.
        Jobs.bindRow(pkg.findViewById(R.id.all_list), 1).itemView.findViewById(R.id.gymshowTvItem_root).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.dialogAccountButton).performClick();
        AccountActivity account = Jobs.next(pkg);
        // The account screen is opened with trackId "33" from this path.
        assertEquals("33", account.getIntent().getStringExtra("trackId"));
        // The account list loads asynchronously; the status text is checked after its first row
        // exists.
        Jobs.await(() -> Jobs.rows(account, R.id.account_list) > 0);
        assertEquals(account.getString(R.string.no_active_account),
                ((TextView) account.findViewById(R.id.account_status_text)).getText().toString());
    }

    @Test
    public void aSubscriberOpensALockedVideo() throws Exception {
        // A signed-in subscriber passes the lock on row 1, and the video screen gets itemId "2".
        GymshowTvItemActivity item = openVideo(openPackage(openTv(Jobs.signInSubscribed(backend))), 1);
        assertEquals("2", item.getIntent().getStringExtra("itemId"));
    }

    @Test
    public void theBurnedCaloriesOfAVideoAreLoggedThroughItsCalorieIcon() throws Exception {
        GymshowTvPackageActivity pkg = openPackage(openTv(Jobs.signInReturning(backend)));
        GymshowTvItemActivity item = openVideo(pkg, 0);
        item.findViewById(R.id.calorieIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the whole video watched: the bar dragged to its end
        RangeSeekBar bar = dialog.findViewById(R.id.seekBar);
        assertNotNull("no calorie dialog", bar);
        // Float.MAX_VALUE is above any bar's maximum value, which stands for dragging the bar all
        // the way.
        bar.setProgress(Float.MAX_VALUE);
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        // logger_gymshowtv keys the video by its channel, package and item ids
        GymshowtvLog log = new DatabaseHelper(item).getGymshowTvLog(111);
        assertNotNull(log);
        // the whole video: all its minutes, and calories
        assertEquals(log.getDurationMax(), log.getDuration());
        assertTrue(log.getCalorie() > 0);
        // opened again, the video shows its calories logged
        item.finish();
        ImageView icon = openVideo(pkg, 0).findViewById(R.id.calorieIcon);
        // getCreatedFromResId tells which drawable resource the icon was set from;
        // calorie_logged_icon means the log was found.
        assertEquals(R.drawable.calorie_logged_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    // ---- TV downloads and bookmarks, from the video screen

    @Test
    public void aVideoQueuedFromItsScreenIsDownloadedByTheService() throws Exception {
        // Room is registered first because queuing a download checks free space.
        roomOnTheDevice();
        GymshowTvItemActivity item = openVideo(openPackage(openTv(Jobs.signInReturning(backend))), 0);
        item.findViewById(R.id.downloadIcon).performClick();
        DownloadVideoActivity downloads = Jobs.next(item);
        // One queued row, and the empty-state layout hidden.
        assertEquals(1, Jobs.rows(downloads, R.id.downloadRecyclerView));
        assertEquals(View.GONE, downloads.findViewById(R.id.emptyStateLayout).getVisibility());

        // a tap on the row starts its download: marked downloading, then the service takes the queue
        Jobs.bindRow(downloads.findViewById(R.id.downloadRecyclerView), 0).itemView.findViewById(R.id.playPauseView).performClick();
        // Robolectric records started services without running them, so the intent is taken here
        // and the service is built and run by hand.
        Intent service = shadowOf(downloads).getNextStartedService();
        assertEquals(DownloadVideoService.class.getName(), service.getComponent().getClassName());
        // the service downloads the image, the subtitles and the video from the server and marks the item done
        Robolectric.buildService(DownloadVideoService.class, service).create().startCommand(0, 1);
        // The download runs asynchronously; the await condition is the first DownloadVideo row
        // reaching status 2.
        Jobs.await(() -> ((DownloadVideo) new DatabaseHelper(downloads).getDownloadVideos().get(0)).getItemStatus() == 2);
    }

    @Test
    public void aBookmarkedVideoIsListedWithTheMarkedVideos() throws Exception {
        GymshowTvActivity tv = openTv(Jobs.signInReturning(backend));
        GymshowTvItemActivity item = openVideo(openPackage(tv), 0);
        // The bookmark is set on the video screen, and the list is then opened from the TV screen
        // that is still there.
        item.findViewById(R.id.bookmarkIcon).performClick();

        tv.findViewById(R.id.markedItem).performClick();
        GymshowTvMarkedActivity marked = Jobs.next(tv);
        // One marked row and the empty state hidden show the bookmark was stored.
        assertEquals(1, Jobs.rows(marked, R.id.markedRecyclerView));
        assertEquals(View.GONE, marked.findViewById(R.id.emptyStateLayout).getVisibility());
    }

    // ---- music, from the home tab's music card

    private static MusicActivity openMusic(Activity main) throws InterruptedException {
        // The await condition needs both the category list and the music list to have rows,
        // because the tests bind the first music row.
        main.findViewById(R.id.Mg).performClick();
        MusicActivity music = Jobs.next(main);
        Jobs.await(() -> Jobs.rows(music, R.id.category_list) > 0 && Jobs.rows(music, R.id.music_list) > 0);
        return music;
    }

    @Test
    public void aTrackQueuedFromTheMusicScreenIsDownloadedByTheService() throws Exception {
        // Free space is registered before the queue step, which checks it.
        roomOnTheDevice();
        // Queuing a track needs a subscription, so this test signs in as a subscriber.
        MusicActivity music = openMusic(Jobs.signInSubscribed(backend));
        // the list's state message stays hidden over a list that loaded
        assertFalse(music.findViewById(R.id.message_text).isShown());

        // A click on the first track's download layout puts it in the queue.
        Jobs.bindRow(music.findViewById(R.id.music_list), 0).itemView.findViewById(R.id.ll_download).performClick();
        // queued: the next download the service will take
        assertEquals("1", new DatabaseHelper(music).getNextDownload().getMusicId());
        // the service starts a moment after the track is queued
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        // The clock was moved past the 1.5 s delay, so idling the looper lets the delayed service
        // start happen.
        Jobs.idle();
        Intent service = shadowOf(music).getNextStartedService();
        assertEquals(DownloadMusicService.class.getName(), service.getComponent().getClassName());

        // the service fetches the cover and the track from the server, keeps the track and empties the queue
        Robolectric.buildService(DownloadMusicService.class, service).create().startCommand(0, 1);
        // The track file is expected in the private "musics" directory under the name "1_1".
        File track = new File(music.getDir("musics", Context.MODE_PRIVATE), "1_1");
        // The stored row for music "1" appears only after the asynchronous download, so it is
        // awaited before the list is read.
        Jobs.await(() -> !new DatabaseHelper(music).getMusics("1").isEmpty());
        List<Music> kept = new DatabaseHelper(music).getMusics("1");
        assertEquals("Power up", kept.get(0).getName());
        // A non-empty file shows the track bytes were written, and a null next download shows the
        // queue is empty.
        assertTrue(track.length() > 0);
        assertNull(new DatabaseHelper(music).getNextDownload());
    }

    @Test
    public void withoutASubscriptionATrackIsNotQueued() throws Exception {
        roomOnTheDevice();
        // A returning athlete has no subscription.
        MusicActivity music = openMusic(Jobs.signInReturning(backend));
        Jobs.bindRow(music.findViewById(R.id.music_list), 0).itemView.findViewById(R.id.ll_download).performClick();
        // The click shows a dialog instead of queuing, and getNextDownload stays null.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(new DatabaseHelper(music).getNextDownload());
    }
}
