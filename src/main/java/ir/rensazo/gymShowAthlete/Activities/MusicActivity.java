/*
 * Hosts three music tabs above a single MediaPlayer bar. updatePlayerPlaylist and refreshMediaList
 * point the private queue at the static playlist or mediaList. playSong finds a song in that
 * queue, and playAt resets the player, prepares the URL asynchronously and starts on the prepared
 * callback. Completion moves to the next item until the queue ends, and playerState (0 stopped, 1
 * playing, 2 paused) drives the play/pause icon. The static fields last as long as the process, so
 * onCreate resets the counters and onDestroy releases the player.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import base.BaseActivity;

import app.adapters.TabsPagerAdapter;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;
import app.music.PlaylistFragment;
import app.music.MusicFragment;
import app.music.MusicListFragment;
import timber.log.Timber;
import wrappers.ContextWrapper2;

import dm.audiostreamer.MediaMetaData;

import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Workout music: the online categories (MusicListFragment), the downloaded songs (MusicFragment)
 * and the user's playlist (PlaylistFragment) in three tabs, with one player bar below them. The
 * fragments and their adapters share the paging and player state through the static fields.
 */
public class MusicActivity extends BaseActivity {

    public static TabLayout tabLayout;
    public static TabsPagerAdapter pagerAdapter;
    public static MusicListFragment musicListFragment;
    public static MusicFragment musicFragment;
    public static PlaylistFragment playlistFragment;

    /** Page counters of the online list, the downloaded list and the playlist. */
    public static int pageNum = 0, currentPage = 0, playlistPage = 0;
    /**
     * Which list the player queue was built from: 1 online, 2 downloaded, 3 playlist.
     * currentListType and mode are set by the adapters, playMode and listMode by the player.
     */
    public static int currentListType = 0, mode = 0, playMode = 0, listMode = 0;
    /**
     * playingCatId copies currentCatId when a list becomes the queue. playerState is set by the
     * player callbacks and the toggle.
     */
    public static int currentCatId = -1, playingCatId = -1, playerState = 0, selectedIndex = -1;
    public static String dlSource = "", dlCatSource = "", imageSource = "", searchQuery = "", playlistId = "1";
    public static boolean playlistChanged = false, refreshDownloaded = false, downloadsChanged = false;

    /** The lists the fragments build (playlist, mediaList) and the queue the player runs (songList, mediaItems). */
    public static List<MediaMetaData> playlist = new ArrayList<>(), mediaList = new ArrayList<>(),
            songList = new ArrayList<>(), mediaItems = new ArrayList<>();

    private ViewPager viewPager;
    private ImageView backImage, playPauseButton, nextButton, previousButton;
    private TextView titleText, playerTitle;
    private LinearLayout playerLayout;
    private MediaPlayer mediaPlayer;
    /**
     * The list playAt indexes. After updatePlayerPlaylist or refreshMediaList it is the same
     * object as a static list, so changes to that list reach the queue. playSong may replace it
     * with a one-song list. queueIndex stays -1 until a song is started.
     */
    private List<MediaMetaData> queue = new ArrayList<>();
    private int queueIndex = -1;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        context = ContextWrapper2.wrap(context);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        backImage = findViewById(R.id.backImage);
        titleText = findViewById(R.id.toolbarTitle);
        playerLayout = findViewById(R.id.playerLayout);
        playerTitle = findViewById(R.id.playerTitle);
        playPauseButton = findViewById(R.id.playPauseButton);
        nextButton = findViewById(R.id.nextButton);
        previousButton = findViewById(R.id.previousButton);

        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf"));
        playerLayout.setVisibility(View.GONE);

        // Static values survive a closed screen within the same process, so each new screen starts
        // paging and player state from zero.
        pageNum = 0;
        currentPage = 0;
        playlistPage = 0;
        currentListType = 0;
        mode = 0;
        playerState = 0;
        playingCatId = -1;

        musicListFragment = new MusicListFragment();
        musicFragment = new MusicFragment();
        playlistFragment = new PlaylistFragment();
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(musicListFragment, getString(R.string.musicOnlineTab));
        pagerAdapter.addFragment(musicFragment, getString(R.string.musicDownloadedTab));
        pagerAdapter.addFragment(playlistFragment, getString(R.string.musicPlaylistTab));
        // A limit of 2 keeps both other tabs alive next to any selected one, so all three
        // fragments and their loaded lists stay in memory while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        backImage.setOnClickListener(v -> finish());
        playPauseButton.setOnClickListener(v -> togglePlay());
        // Next and previous step queueIndex by one. playAt ignores indexes outside the queue, so
        // these buttons do nothing at its ends.
        nextButton.setOnClickListener(v -> playAt(queueIndex + 1));
        previousButton.setOnClickListener(v -> playAt(queueIndex - 1));
    }

    @Override
    protected void onDestroy() {
        // The player is released first so its native media resources end with the screen, and
        // playerState returns to 0.
        releasePlayer();
        super.onDestroy();
    }

    /** The player is made on first use. */
    public void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            // Playback waits for the asynchronous prepare that playAt requests. Only then does the
            // state become 1 and the icon switch to pause.
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                playerState = 1;
                updatePlayerBar();
            });
            // When a song ends, the next one plays while any remain. After the last song the state
            // returns to 0 and the bar shows play, with queueIndex left on that last song.
            mediaPlayer.setOnCompletionListener(mp -> {
                if (queueIndex + 1 < queue.size())
                    playAt(queueIndex + 1);
                else {
                    playerState = 0;
                    updatePlayerBar();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Timber.tag("musicPlayer").d("error " + what + " " + extra);
                playerState = 0;
                updatePlayerBar();
                ToastHelper.show(MusicActivity.this, getString(R.string.connection_failed), 3);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and the queue does not advance.
                return true;
            });
        }
    }

    public void initStreamer() {
        initPlayer();
    }

    public void refreshPlayer() {
        initPlayer();
    }

    /** The online or downloaded list that the fragment just built becomes the queue. */
    public void updatePlayerPlaylist() {
        // songList, queue and playlist become the same list object. playMode takes the type of the
        // list it came from, and listMode and mode go back to 0.
        songList = playlist;
        queue = playlist;
        playMode = currentListType;
        listMode = 0;
        mode = 0;
        playingCatId = currentCatId;
    }

    public void applyPlaylist() {
        updatePlayerPlaylist();
    }

    /** The playlist tab's songs become the queue. */
    public void refreshMediaList() {
        mediaItems = mediaList;
        queue = mediaList;
        currentListType = 3;
        playMode = 3;
        listMode = 3;
    }

    public void playSong(MediaMetaData media) {
        // indexOf compares with equals. A song not in the queue replaces the queue with a one-song
        // list, leaving next and previous nowhere to go.
        int index = queue.indexOf(media);
        if (index < 0) {
            queue = new ArrayList<>();
            queue.add(media);
            index = 0;
        }
        playAt(index);
    }

    public void playMedia(MediaMetaData media) {
        playSong(media);
    }

    private void playAt(int index) {
        if (index < 0 || index >= queue.size())
            return;
        initPlayer();
        queueIndex = index;
        MediaMetaData media = queue.get(index);
        try {
            // reset returns the player to idle from any state, which setDataSource needs.
            // prepareAsync returns at once, and the prepared listener starts playback later.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(media.getMediaUrl());
            mediaPlayer.prepareAsync();
            // The title and bar are set right after the request, before the stream is ready. A
            // failure while loading the stream arrives later through the error listener, not this
            // catch.
            playerTitle.setText(media.getMediaTitle());
            playerLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Timber.tag("musicPlayer").d("" + e.getMessage());
            ToastHelper.show(this, getString(R.string.connection_failed), 3);
        }
    }

    private void togglePlay() {
        if (mediaPlayer == null || queueIndex < 0)
            return;
        // isPlaying is false both when paused and after the last song ended, so this branch also
        // plays a finished song again from the beginning.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playerState = 2;
        } else {
            mediaPlayer.start();
            playerState = 1;
        }
        updatePlayerBar();
    }

    private void updatePlayerBar() {
        // The pause icon shows only in state 1; stopped and paused both show play.
        playPauseButton.setImageResource(playerState == 1 ? R.drawable.music_pause_icon : R.drawable.music_play_icon);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playerState = 0;
    }

    /** The online tab is built again from page 0 (its adapter returns POSITION_NONE). */
    public void onMusicListReload() {
        // This also lets the online list ask for more pages again.
        pageNum = 0;
        MusicListFragment.canLoadMore = true;
    }

    /** A later page failed: the next scroll asks for the same page again. */
    public void onLoadMoreFailed() {
        // pageNum is lowered only when above 0, e.g. 3 becomes 2, so it never goes negative.
        // canLoadMore is set back to true in either case.
        if (pageNum > 0)
            pageNum--;
        MusicListFragment.canLoadMore = true;
        ToastHelper.show(this, getString(R.string.connection_failed), 3);
    }

    /** A download was queued: the downloaded tab reloads when it is shown next. */
    public void updateDownloads() {
        refreshDownloaded = true;
    }
}
