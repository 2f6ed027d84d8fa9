/*
 * Runs a timed workout for a saved program day. onCreate loads the program name and the downloaded
 * music list from the database and starts the chronometer. It also sets three digit pickers and a
 * reps picker, whose values the add button turns into a row of WeightAdapter2. Music plays from
 * files in the app's private musics directory through one static MediaPlayer, and the play/pause
 * view, album art and music list follow its state. Back and the finish button first collapse an
 * expanded sliding panel; otherwise they return to TrainingCalendarActivity.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shawnlin.numberpicker.NumberPicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import base.BaseActivity;

import app.adapters.MusicAdapter3;
import app.adapters.WeightAdapter2;
import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;
import timber.log.Timber;
import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.ProgramSave;
import ir.rensazo.gymShowAthlete.R;
import ir.rensazo.gymShowAthlete.widgets.PlayPauseView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The simple workout player of the older version, opened to continue a saved day whose record
 * was made with it (player 1). It times the workout, notes the weights of the sets
 * (WeightAdapter2 with the three digit pickers) and plays the downloaded music in its sliding
 * panel (MusicAdapter3); the adapters share its player state through the static fields.
 */
public class MyGym_SimpleTrainingActivity extends BaseActivity {

    /**
     * These statics last as long as the process, not the screen. That is why onCreate resets the
     * track and weight selections and onDestroy releases and clears mediaPlayer.
     */
    public static MediaPlayer mediaPlayer;
    public static PlayPauseView playPauseView;
    public static SlidingUpPanelLayout slidingPanel;
    public static NumberPicker hundredsPicker, tensPicker, unitsPicker;
    public static int currentTrackIndex = -1, selectedTabIndex = 0;
    public static String currentMusicId = "-1";
    public static int selectedWeightIndex = -1, selectedWeight = 0, hundredsIndex = 0, tensIndex = 0, unitsIndex = 0;

    private TextView titleText, musicTitle;
    private ImageView backImage, albumArt;
    private Chronometer chronometer;
    private NumberPicker repsPicker;
    private Button addWeightButton, finishButton;
    private RecyclerView weightRecycler, musicRecycler;
    private WeightAdapter2 weightAdapter;
    private MusicAdapter3 musicAdapter;
    private List weightItems = new ArrayList<>();
    private List musics = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_training);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        titleText = findViewById(R.id.toolbarTitle);
        backImage = findViewById(R.id.backImage);
        chronometer = findViewById(R.id.trainingChronometer);
        hundredsPicker = findViewById(R.id.hundredsPicker);
        tensPicker = findViewById(R.id.tensPicker);
        unitsPicker = findViewById(R.id.unitsPicker);
        repsPicker = findViewById(R.id.repsPicker);
        addWeightButton = findViewById(R.id.addWeightButton);
        finishButton = findViewById(R.id.finishButton);
        weightRecycler = findViewById(R.id.weightRecyclerView);
        musicRecycler = findViewById(R.id.musicRecyclerView);
        slidingPanel = findViewById(R.id.slidingPanel);
        playPauseView = findViewById(R.id.playPauseView);
        musicTitle = findViewById(R.id.musicTitle);
        albumArt = findViewById(R.id.albumArt);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf"));

        currentTrackIndex = -1;
        currentMusicId = "-1";
        selectedTabIndex = 0;
        selectedWeightIndex = -1;
        selectedWeight = 0;

        DatabaseHelper database = new DatabaseHelper(this);
        // When no saved program matches TrainingCalendarActivity.lastActionId, the title keeps
        // whatever the layout holds.
        ProgramSave programSave = database.getProgramSave(TrainingCalendarActivity.lastActionId);
        if (programSave != null)
            titleText.setText(programSave.getProgName());

        // digits are shown 0..9 at picker values 1..10, as WeightAdapter2 sets them
        for (NumberPicker picker : new NumberPicker[]{hundredsPicker, tensPicker, unitsPicker}) {
            picker.setMinValue(1);
            picker.setMaxValue(10);
            picker.setDisplayedValues(new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"});
        }
        // Reps run from 1 to 9, with the plain values shown.
        repsPicker.setMinValue(1);
        repsPicker.setMaxValue(9);

        weightRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
        weightAdapter = new WeightAdapter2(weightItems, this);
        weightRecycler.setAdapter(weightAdapter);

        musics = database.getMusics("1");
        musicRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
        musicAdapter = new MusicAdapter3(musics, this, musicRecycler);
        musicRecycler.setAdapter(musicAdapter);

        // The base is set to now, so the chronometer counts from 00:00 when the screen opens.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();

        addWeightButton.setOnClickListener(v -> {
            // Each picker value minus one is its digit. Pickers showing 1, 2 and 5 hold 2, 3 and
            // 6, giving 100 + 20 + 5 = 125, and the weight ranges from 0 to 999.
            selectedWeight = (hundredsPicker.getValue() - 1) * 100 + (tensPicker.getValue() - 1) * 10 + (unitsPicker.getValue() - 1);
            weightAdapter.addItem(repsPicker.getValue(), selectedWeight);
        });
        // The view is given true when the music stops and false when it plays, and the album art
        // follows. The music list is then redrawn so its rows match the new state.
        playPauseView.setOnClickListener(v -> {
            // Nothing happens before a song was started, or after a failed start left the player
            // null.
            if (mediaPlayer == null)
                return;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playPauseView.setPlaying(true);
                setAlbumArtVisible(false);
            } else {
                mediaPlayer.start();
                playPauseView.setPlaying(false);
                setAlbumArtVisible(true);
            }
            refreshBothFragments();
        });
        backImage.setOnClickListener(v -> onBackPressed());
        finishButton.setOnClickListener(v -> onBackPressed());
    }

    /** Plays the downloaded file "catId_fileName" of the music directory. */
    public void playMusic(List musicList, String fileKey) {
        // getDir returns the private directory named musics, creating it if needed; fileKey is the
        // file name inside it.
        File file = new File(getDir("musics", Context.MODE_PRIVATE), fileKey);
        try {
            // Only one player exists at a time. The previous one is released, which stops its
            // sound, before a new one is made.
            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // prepare is synchronous and returns once the local file is ready, so start can follow
            // at once.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // When the song ends, the view shows stopped and the art hides; no next song is
            // started.
            mediaPlayer.setOnCompletionListener(mp -> {
                playPauseView.setPlaying(true);
                setAlbumArtVisible(false);
            });
            musicTitle.setText(fileKey);
            setAlbumArtVisible(true);
        } catch (Exception e) {
            // Any failure to open, prepare or start drops the player to null and shows the stopped
            // state with a toast.
            Timber.tag("simplePlayer").d("" + e.getMessage());
            mediaPlayer.release();
            mediaPlayer = null;
            playPauseView.setPlaying(true);
            ToastHelper.show(this, getString(R.string.musicPlayError), 3);
        }
    }

    public void refreshBothFragments() {
        // Only the music adapter is redrawn.
        musicAdapter.notifyDataSetChanged();
    }

    public void setAlbumArtVisible(boolean visible) {
        albumArt.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // An expanded panel is collapsed and the screen stays open. Back leaves only from the
        // collapsed state.
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return;
        }
        // TrainingCalendarActivity is started anew rather than returned to, and this screen
        // finishes.
        Intent intent = new Intent(this, TrainingCalendarActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The static player is released and nulled so no later screen or adapter touches a
        // released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
