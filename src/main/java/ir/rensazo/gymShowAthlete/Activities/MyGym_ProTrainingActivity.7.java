package ir.rensazo.gymShowAthlete.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.natasa.progressviews.LineProgressBar;
import com.shawnlin.numberpicker.NumberPicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import ir.rensazo.gymShowAthlete.R;
import app.res.ColorIds;
import app.res.DrawableIds;

import base.BaseActivity;
import app.adapters.WeightAdapter;

import app.database.DatabaseHelper;
import app.database.ToastHelper;

import logging.Logger;
import fragments.Category;
import fragments.SetTracker;

import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.Model.ItemSet;
import ir.rensazo.gymShowAthlete.Model.Music;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;
import ir.rensazo.gymShowAthlete.Model.ProgramSave;
import ir.rensazo.gymShowAthlete.Model.ProgramShow;
import ir.rensazo.gymShowAthlete.Model.SpecialMove;
import ir.rensazo.gymShowAthlete.Model.TrainingLog;
import ir.rensazo.gymShowAthlete.Model.WeightItem;
import ir.rensazo.gymShowAthlete.widgets.PlayPauseView;
import java.util.ArrayList;
import java.util.List;

public class MyGym_ProTrainingActivity extends BaseActivity {

    public static RecyclerView itemRecyclerView;
    public static WeightAdapter itemAdapter;
    public static int selectedWeightIndex = -1;
    public static int hundredsDigit;
    public static int tensDigit;
    public static int unitsDigit;
    public static int selectedWeight;
    public static PlayPauseView playPauseView;
    public static MediaPlayer mediaPlayer;
    public static int currentTrackIndex = -1;
    public static String currentTrackId = "-1";
    public static int currentPlaylistId = -1;
    public static int currentRepIndex = -1;
    public static SlidingUpPanelLayout slidingPanel;
    public static NumberPicker hundredsPicker;
    public static NumberPicker tensPicker;
    public static NumberPicker unitsPicker;

    private Handler delayHandler;
    private Handler progressHandler;
    public Runnable startAnimationTask;
    public Runnable finishTask;
    public Runnable nextTask;
    public Runnable delayedTask;
    private RelativeLayout rootLayout;

    private ImageView imageFirst;
    private ImageView imageSecond;
    private ImageView imageThird;
    private ImageView closeButton2;
    private TextView hintText;
    private TextView closeLabel;
    private ImageView descButton;
    private ImageView voiceButton;
    private ImageView weightButton;
    private TextView statusText;
    private TextView restTimerText;
    private TextView elapsedText;
    private TextView primaryText;
    private TextView secondaryText;
    private TextView calorieText;
    private TextView labelText2;
    private TextView restColorText;
    private LineProgressBar progressBar;
    private Chronometer chronoTotal;
    private Chronometer chronoRest;
    private CountDownTimer restTimer;

    private Typeface chronoTypeface;
    private Typeface faNumTypeface;
    private Typeface boldFaNumTypeface;

    private String[] moveNames;
    private String[] digitValues;
    private String[] hundredsValues;
    private int totalProgress;
    private int restTime;

    int layoutLeft;
    int layoutTop;
    int layoutRight;
    int layoutBottom;

    private List musicList = new ArrayList();
    private List specialMoves = new ArrayList();
    private List programItems = new ArrayList();
    private List moveNameList = new ArrayList();
    private List itemSets = new ArrayList();
    private List completedSets = new ArrayList();
    private List weightList = new ArrayList<>();
    private List weightItems;
    private List displayTexts;
    private List moveCalories, moveCalories2;

    private int firstMoveIndex;
    private int secondMoveIndex;
    private int thirdMoveIndex;
    private int fourthMoveIndex;
    private int currentIndex = 0;
    private boolean isReady;

    private SetTracker programController;
    private Category audioController;
    private int sdkVersion;

    private int[] gradientColors;
    private DatabaseHelper dataHelper;
    private ProgramSave programSave;
    private ProgramShow programShow;
    private float calorieBurn, baseCalories;
    private List actualCalories;
    private String savedMoveName;

    private String programJson;
    private boolean dbDirty;
    private MediaPlayer activePlayer = null;
    private Display display;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        // Orientation is not locked on API 26 only; every other version is forced to portrait.
        if (sdkVersion != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setNavigationBarColor(getResources().getColor(R.color.navigationBarColor));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bindViews();
        gradientColors = new int[]{getResources().getColor(R.color.gradientStartColor), getResources().getColor(R.color.gradientEndColor)};
        progressHandler = new Handler();
        delayHandler = new Handler();
        dataHelper = new DatabaseHelper(MyGym_ProTrainingActivity.this);
        // A program id of "-1" means no default program is set, and the screen shows the finish
        // dialog instead of loading anything.
        String programId = dataHelper.getDefProg().getProgId();
        boldFaNumTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        faNumTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        playPauseView.setPaused(true);
        if (programId.equals("-1")) {
            showFinishDialog();
        } else {
            chronoTypeface = Typeface.createFromAsset(getAssets(), "Bgothm.ttf");
            Typeface openSansTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            restTimerText.setTypeface(chronoTypeface);
            elapsedText.setTypeface(chronoTypeface);
            chronoRest.setTypeface(chronoTypeface);
            calorieText.setTypeface(chronoTypeface);
            labelText2.setTypeface(openSansTypeface);
            restColorText.setTypeface(openSansTypeface);
            display = getWindowManager().getDefaultDisplay();
            loadProgram();
            // Cleared after loading so nothing counts as changed until training really starts.
            dbDirty = false;

            playIntroAnimation();

            setupButtonListeners();
        }
    }

    public void saveProgress() {
        // Nothing is stored unless at least one set was completed.
        if (!completedSets.isEmpty()) {
            // Calories, the current move name and the total progress are refreshed first because
            // the saved record is built from them.
            computeActualCalories();
            currentMoveName();
            recomputeTotal();
            // Elapsed training time is measured against the total chronometer's base on the same
            // elapsed-realtime clock.
            long elapsedMillis = SystemClock.elapsedRealtime() - chronoTotal.getBase();
            ProgramSave save = new ProgramSave(parseIntOrZero(programShow.getProgId()), programShow.getProgName(),
                    TrainingCalendarActivity.lastAction, programJson, elapsedMillis, totalProgress, baseCalories, 2,
                    programShow.getRequestId());
            dataHelper.saveProgram(save);

            // A saved id of 0 means no saved program is found, so no training log or daily totals
            // are written.
            int savedId = dataHelper.getPlayingProgramSaveId();
            if (savedId != 0) {
                TrainingLog log = new TrainingLog(savedId,
                        parseIntOrZero(programShow.getProgId()),
                        TrainingCalendarActivity.lastAction,
                        programShow.getProgName(),
                        totalProgress,
                        0.0F,
                        "");
                dataHelper.saveTrainingLog(log);
                dataHelper.updateDayTrainingAverage();
                dataHelper.saveDayCalorieBurn();
            }
        }
    }

    public void playIntroAnimation() {
        // The two intro images appear at 500 ms and the start button, close button and hint at
        // 1600 ms, so the parts come in one after another.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.SlideInUp).duration(700).playOn(imageFirst);
                YoYo.with(Techniques.FadeIn).duration(700).playOn(imageFirst);
                imageFirst.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInDown).duration(700).playOn(imageSecond);
                YoYo.with(Techniques.FadeIn).duration(700).playOn(imageSecond);
                imageSecond.setVisibility(View.VISIBLE);
            }
        }, 500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.FadeIn).duration(700).playOn(imageThird);
                YoYo.with(Techniques.FadeIn).duration(700).playOn(closeButton2);
                imageThird.setVisibility(View.VISIBLE);
                closeButton2.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(700).playOn(hintText);
                YoYo.with(Techniques.FadeIn).duration(700).playOn(closeLabel);
                hintText.setVisibility(View.VISIBLE);
                closeLabel.setVisibility(View.VISIBLE);
                // The hint keeps pulsing for 500 repeats of 2 s each to draw attention to the
                // start button.
                YoYo.with(Techniques.Pulse).duration(2000).repeat(500).playOn(hintText);
            }
        }, 1600);
    }

    public int countCompletedSets() {
        int count = 0;
        for (int i = 0; i < itemSets.size(); i++) {
            // Counts the sets whose id matches the current move index.
            if (((ItemSet) itemSets.get(i)).getId() == currentIndex) {
                count++;
            }
        }
        return count;
    }

    public void setupButtonListeners() {
        closeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGym_ProTrainingActivity.this, TrainingCalendarActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setFlags replaces the CLEAR_TOP flag added just above, so only NEW_TASK and
                // CLEAR_TASK take effect and the calendar opens as a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.door_show, R.anim.door_slide_left_out);
                finish();
            }
        });
        imageThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A lastAction of 0 means no day is chosen in the calendar, so training cannot
                // start.
                if (TrainingCalendarActivity.lastAction == 0) {
                    ToastHelper.show(MyGym_ProTrainingActivity.this, getString(R.string.txt_dayNotSelected), 3);
                    return;
                }

                // Both buttons are disabled at once so a second tap cannot start the setup twice
                // or leave during the exit animation.
                imageThird.setEnabled(false);
                imageThird.setClickable(false);
                closeButton2.setEnabled(false);
                closeButton2.setClickable(false);
                refreshData();
                initSpecialMoves();
                for (int i = 0; i < programItems.size(); i++) {
                    moveNameList.add(((ProgramItem) programItems.get(i)).getMoveName());
                }
                // An empty name is appended after the last move so the list has one extra entry
                // past the final move.
                moveNameList.add("");
                moveNames = (String[]) moveNameList.toArray(new String[moveNameList.size()]);
                // Training always starts from the first move.
                currentIndex = 0;
                initItemAdapter();
                buildPlan();
                setupItemList();
                initTraining();
                setupActionButton();
                setupSlidingPanel();
                prepareTraining();
                setupPlayerControls();
                // From here on the session counts as changed.
                dbDirty = true;

                // The exit animation is staggered at 200, 500 and 1000 ms; at 1300 ms, after the
                // last 500 ms fade has finished, the intro views are removed and the training
                // layout and elapsed timer start.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        YoYo.with(Techniques.FadeOut).duration(500).playOn(closeButton2);
                        YoYo.with(Techniques.FadeOut).duration(500).playOn(closeLabel);
                    }
                }, 200);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        YoYo.with(Techniques.SlideOutDown).duration(500).playOn(imageFirst);
                        YoYo.with(Techniques.FadeOut).duration(500).playOn(imageFirst);
                        YoYo.with(Techniques.SlideOutUp).duration(500).playOn(imageSecond);
                        YoYo.with(Techniques.FadeOut).duration(500).playOn(imageSecond);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        YoYo.with(Techniques.FadeOut).duration(500).playOn(imageThird);
                        YoYo.with(Techniques.FadeOut).duration(500).playOn(hintText);
                    }
                }, 1000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeButton2.setVisibility(View.GONE);
                        closeLabel.setVisibility(View.GONE);
                        imageFirst.setVisibility(View.GONE);
                        imageSecond.setVisibility(View.GONE);
                        imageThird.setVisibility(View.GONE);
                        hintText.setVisibility(View.GONE);
                        YoYo.with(Techniques.FadeIn).duration(700).playOn(rootLayout);
                        rootLayout.setVisibility(View.VISIBLE);
                        startElapsedTimer();
                    }
                }, 1300);
            }
        });
    }


    public void updateTitleTexts() {
        primaryText.setText((CharSequence) displayTexts.get(0));
        // With only one text the secondary line is cleared so it does not keep the previous move's
        // text.
        if (displayTexts.size() > 1) {
            secondaryText.setText((CharSequence) displayTexts.get(1));
        } else {
            secondaryText.setText("");
        }
    }

    public void loadFilteredWeights() {
        moveCalories2 = new ArrayList<>();
        // The empty list made just above is replaced by the result of this call.
        moveCalories2 = dataHelper.loadCalorieDetails(moveCalories);
    }

    // The move type tells how many of the following moves are grouped with the current one.
    public void computeSetIndexes() {
        // Nothing is computed until isReady is set; before that the four indexes keep their
        // earlier values.
        if (isReady) {
            ProgramItem item = (ProgramItem) programItems.get(currentIndex);
            // Type "1" groups the current move with the next one, "2" with the next two, "3" with
            // the next three. Unused slots are 0, which is also a real index, so 0 cannot tell "no
            // move" from the first move.
            if (item.getMoveType().equals("1")) {
                firstMoveIndex = currentIndex;
                secondMoveIndex = currentIndex + 1;
                thirdMoveIndex = 0;
                fourthMoveIndex = 0;
            } else if (item.getMoveType().equals("2")) {
                firstMoveIndex = currentIndex;
                secondMoveIndex = currentIndex + 1;
                thirdMoveIndex = currentIndex + 2;
                fourthMoveIndex = 0;
            } else if (item.getMoveType().equals("3")) {
                firstMoveIndex = currentIndex;
                secondMoveIndex = currentIndex + 1;
                thirdMoveIndex = currentIndex + 2;
                fourthMoveIndex = currentIndex + 3;
            } else {
                firstMoveIndex = 0;
                secondMoveIndex = 0;
                thirdMoveIndex = 0;
                fourthMoveIndex = 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A video in full screen takes the back press first; an expanded panel is collapsed next,
        // and only then does the stop dialog open.
        if (Jzvd.backPress()) {
            Logger.tag("finish").d("1");
        } else {
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                Logger.tag("isExpand").d("isExpand");
            } else {
                showStopDialog();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Players, timers and chronometers are released only when the activity is really closing,
        // not on a plain pause.
        if (isFinishing()) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                // The static field is cleared so the next session sees no player and starts
                // playback fresh.
                mediaPlayer = null;
            }

            if (activePlayer != null) {
                activePlayer.release();
            }

            if (restTimer != null) {
                restTimer.cancel();
            }

            if (chronoTotal != null) {
                chronoTotal.stop();
            }

            if (chronoRest != null) {
                chronoRest.stop();
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    com.bumptech.glide.b_2.d(MyGym_ProTrainingActivity.this).c();
                }
            });
        }
    }

    public void playNextMusic() {
        // Advances only while a next track exists; at the last track or with an empty list nothing
        // changes and playback continues as it was.
        if (!musicList.isEmpty() && currentTrackIndex + 1 < musicList.size()) {
            // -1 means no track has been picked yet, so the first call starts at track 0 instead
            // of incrementing.
            if (currentTrackIndex == -1) {
                currentTrackIndex = 0;
                currentTrackId = ((Music) musicList.get(0)).getMusicId();
                currentPlaylistId = 0;
            } else {
                currentTrackIndex = currentTrackIndex + 1;
                currentTrackId = ((Music) musicList.get(currentTrackIndex)).getMusicId();
                currentPlaylistId = currentPlaylistId + 1;
            }

            // currentRepIndex picks which list view shows the current track; other values refresh
            // neither.
            if (currentRepIndex == 0) {
                audioController.refreshList();
            } else if (currentRepIndex == 1) {
                programController.refreshList();
            }
            Music music = (Music) musicList.get(currentTrackIndex);
            String fileName = music.getCatId() + "_" + music.getFileName();
            // A null player means nothing has played yet, so the play/pause view is switched to
            // playing before the first track starts.
            if (mediaPlayer == null) {
                playPauseView.setPaused(false);
                startMusicPlayback(musicList, fileName);
            } else {
                // The running player is stopped before the next file starts so two tracks never
                // play at once.
                mediaPlayer.stop();
                startMusicPlayback(musicList, fileName);
            }
        }
    }

    public void playPreviousMusic() {
        // With no track chosen yet (-1) there is no previous track, and at index 0 the call does
        // nothing.
        if (!musicList.isEmpty() && currentTrackIndex != -1) {
            if (!(currentTrackIndex - 1 < 0)) {
                currentTrackIndex = currentTrackIndex - 1;
                currentTrackId = ((Music) musicList.get(currentTrackIndex)).getMusicId();
                currentPlaylistId = currentPlaylistId - 1;
                if (currentRepIndex == 0) {
                    audioController.refreshList();
                } else if (currentRepIndex == 1) {
                    programController.refreshList();
                }
                Music music = (Music) musicList.get(currentTrackIndex);
                String fileName = music.getCatId() + "_" + music.getFileName();
                if (mediaPlayer == null) {
                    playPauseView.setPaused(false);
                    startMusicPlayback(musicList, fileName);
                } else {
                    mediaPlayer.stop();
                    startMusicPlayback(musicList, fileName);
                }
            }
        }
    }

    public void setupWeightPicker2() {
        hundredsPicker.setTypeface(faNumTypeface);
        hundredsPicker.setSelectedTypeface(faNumTypeface);
        hundredsPicker.setMinValue(1);
        hundredsPicker.setMaxValue(hundredsValues.length);
        hundredsPicker.setDisplayedValues(hundredsValues);
        hundredsPicker.setValue(1);
        hundredsPicker.setScrollerEnabled(true);
        hundredsPicker.setFadingEdgeEnabled(false);
        hundredsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only the hundreds index changes here; tensDigit and unitsDigit keep whatever the
                // other pickers last stored, so the weight is always rebuilt from all three.
                hundredsDigit = newVal - 1;
                // The picker values run 1..hundredsValues.length, so newVal - 1 is the array
                // index; the tens and units digits come from the other two pickers' stored
                // indexes. For example, entries "1", "2", "5" give 1*100 + 2*10 + 5 = 125.
                selectedWeight = (Integer.parseInt(hundredsValues[hundredsDigit]) * 100) +
                        (Integer.parseInt(digitValues[tensDigit]) * 10) +
                        Integer.parseInt(digitValues[unitsDigit]);
                // With no weight row selected (-1) the computed value is kept only in
                // selectedWeight and no list item is touched.
                if (selectedWeightIndex != -1) {
                    ((WeightItem) weightItems.get(selectedWeightIndex)).setWeight(selectedWeight);
                    itemAdapter.m(selectedWeightIndex);
                }
            }
        });
    }

    public void initSpecialMoves() {
        // The list is rebuilt each time, so repeated starts do not add duplicate entries.
        specialMoves = new ArrayList();
        SpecialMove firstMove = new SpecialMove(1, 2);
        specialMoves.add(firstMove);
        SpecialMove secondMove = new SpecialMove(4, 5);
        specialMoves.add(secondMove);
    }

    public void bindCurrentItem() {
        final ProgramItem item = (ProgramItem) programItems.get(currentIndex);

        // The description and voice buttons are enabled only when the current move has text or a
        // voice file; an empty string turns them off and shows the grey icon.
        if (!item.getMoveDesc().equals("")) {
            descButton.setImageResource(R.drawable.policies2);
            descButton.setEnabled(true);
        } else {
            descButton.setImageResource(R.drawable.policies);
            descButton.setEnabled(false);
        }

        if (!item.getMoveVoice().equals("")) {
            voiceButton.setImageResource(R.drawable.nylonandsngridentv3);
            voiceButton.setEnabled(true);
        } else {
            voiceButton.setImageResource(R.drawable.nylonandsngridentv);
            voiceButton.setEnabled(false);
        }

        // The weight icon changes only when some weights exist; with an empty list it keeps its
        // previous image.
        if (!weightList.isEmpty()) {
            boolean hasWeight = false;
            for (int i = 0; i < weightList.size(); i++) {
                // A weight whose id equals the current move index marks the move as already having
                // a weight.
                if (((WeightItem) weightList.get(i)).getId() == currentIndex) {
                    weightButton.setImageResource(R.drawable.nylonandsngrident2v);
                    hasWeight = true;
                    break;
                }
            }
            if (!hasWeight) {
                weightButton.setImageResource(R.drawable.nylonandsngridentv2);
            }
        }

        // The listeners hold the item captured for this call, so this method must run again
        // whenever currentIndex changes.
        descButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog(item.getMoveDesc());
            }
        });

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMoveVoice(item.getMoveVoice());
            }
        });

        weightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeightDialog();
            }
        });
    }
}
