package ir.rensazo.gymShowAthlete.Activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.tabs.TabLayout;
import com.natasa.progressviews.LineProgressBar;
import com.shawnlin.numberpicker.NumberPicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import ir.rensazo.gymShowAthlete.R;

import base.BaseActivity;
import app.adapters.WeightAdapter;

import app.database.DatabaseHelper;
import app.database.ToastHelper;

import logging.Logger;

import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.CustomJzvd.JzvdStd;
import ir.rensazo.gymShowAthlete.Model.DayRestTime;
import ir.rensazo.gymShowAthlete.Model.ItemSet;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;
import ir.rensazo.gymShowAthlete.Model.ProgramItemSave;
import ir.rensazo.gymShowAthlete.Model.ProgramSave;
import ir.rensazo.gymShowAthlete.Model.ProgramShow;
import ir.rensazo.gymShowAthlete.Model.WeightItem;
import ir.rensazo.gymShowAthlete.widgets.PlayPauseView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyGym_ProTrainingActivity extends BaseActivity {
    public static NumberPicker repsPicker;
    public static RecyclerView itemList;
    public static WeightAdapter itemAdapter;
    public static int selectedWeightIndex = -1;
    public static int exerciseMinutesLimit;
    public static int exerciseSecondsLimit;
    public static int hundredsDigit;
    public static int restStep;
    public static int nextPhaseCode;
    public static int selectedWeight;
    public static PlayPauseView playPauseView;
    public static MediaPlayer mediaPlayer;
    public static int currentTrackIndex = -1;
    public static String currentTrackId = "-1";
    public static int currentPlaylistId = -1;
    public static int currentRepIndex = -1;
    public static SlidingUpPanelLayout slidingPanel;
    public static NumberPicker weightPicker;
    public static NumberPicker weightDecimalPicker;
    public static NumberPicker multiplierPicker;

    private String programJson;

    private Boolean flagA = true;
    private Boolean flagB = false;
    private Boolean flagC = false;
    private TextView closeButton;
    private RelativeLayout panelExpandArea;
    private RelativeLayout rootLayout;
    private ImageView audioButton;
    private Button finishButton;
    private Button startButton;
    private JzvdStd videoPlayer;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView confirmTitleText;
    private TextView confirmMessageText;
    private TextView labelText2;
    private TextView titleText;
    private ImageView addButton, removeButton;
    private AppCompatSeekBar volumeSeekBar;
    private TextView subtitleText;
    private TextView primaryText;
    private TextView secondaryText;
    private TextView calorieText;
    private LinearLayout infoLayout, restLayout;
    private LinearLayout layoutTop;
    private LinearLayout bottomPanel;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private LinearLayout setsContainer;
    private LinearLayout setsContainer2;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    private LineProgressBar progressBar, progressBar1;
    private Boolean startedFlag = true;
    private TextView setValueText;
    private TextView repsValueText;
    private ProgramShow programShow;
    private ProgramSave programSave;
    private List programItems = new ArrayList<>(), burnedCalories = new ArrayList<>(), estimatedCalories = new ArrayList<>();
    private List moveCalories = new ArrayList<>(), moveDurations = new ArrayList<>();
    private List displayTexts = new ArrayList<>(), exerciseNames = new ArrayList<>();
    private DatabaseHelper dataHelper;
    private int restDuration;
    private List<ProgramItem> programItems2 = new ArrayList<>();
    private List allItems = new ArrayList<>();
    private List restTimeList = new ArrayList<>();
    private DayRestTime currentRestTime;
    private List moveNameList = new ArrayList<>();
    private String[] moveNames;
    private List<ItemSet> itemSets = new ArrayList<ItemSet>();
    private List itemTimes = new ArrayList<>();
    private List<WeightItem> weightList = new ArrayList<WeightItem>();
    private List programItemSaves = new ArrayList<>();
    private List<Integer> itemTypes = new ArrayList<Integer>();
    private List completedSets = new ArrayList<>();
    private ProgramItemSave currentSavedItem;
    private ProgramItem currentProgramItem;
    private List setCountList = new ArrayList<>();
    private List<Integer> cumulativeSetCounts = new ArrayList<>();
    private List repsList = new ArrayList<>(), weightsPerSet = new ArrayList<>(), restTimes = new ArrayList<>();
    private List videoUrls = new ArrayList<>(), voiceFiles = new ArrayList<>(), moveImages = new ArrayList<>();
    private int totalProgress, progressPercent, currentCounter, progressPercent2;

    private float calorieBurn, baseCalories;
    private int sdkVersion;
    private int screenWidth, screenHeight;
    private Handler delayHandler;
    private ImageView prevIcon, nextIcon, controlA, controlB, imageFirst, imageSecond, imageThird, completeImage;
    private ImageView gotItButton, dialogIcon, playImage, closeIcon, infoIcon;
    private Animation slideInAnim, slideOutAnim;
    private long countdownMillis;
    private TextView restTimerText, homeButtonText, hintText, elapsedText;
    private CountDownTimer restTimer;
    private Chronometer chronoTotal, chronoRest;
    Handler tickHandler = new Handler();
    Handler timerHandler = new Handler();
    Handler animHandler = new Handler();
    Handler updateHandler = new Handler();
    Handler delayHandler2 = new Handler();
    private long elapsedBase, elapsedMillis;
    private int doneCount, setCount, currentIndex = 0, dayCounter = 0, dayIndex = 0;
    private int activeItemCount, totalSets, totalReps, totalItems, lastSecond = 0;
    private Display display;
    private NumberPicker moveTypePicker;
    private String currentMoveName = "";
    private Handler progressHandler;
    private Animation blinkAnimation, enterAnimation;
    private panels.Category audioController = new panels.Category();
    private panels.SetTracker programController = new panels.SetTracker();
    private ImageView flashIconA, flashIconB;
    private Handler controlHandler;
    private Runnable controlRunnable;
    private YoYo.YoYoString nextSetAnimation, anim1, anim2, restFlash, finishFlash;
    private TextView restColorText, dialogHeadingText, dialogContentText;
    private int restColorMinutes, restColorSeconds;
    private Runnable dismissDialogRunnable, restoreRunnable;
    private Handler dialogHandler;
    private ImageView actionButton, backButton;
    private boolean setRemoved = false, isReady = true, workoutRunning;
    private MediaPlayer voicePlayer = null;
    private ImageView iconB;
    private boolean isRestRunning = false, restPaused = false;
    private boolean setCompleted = false;
    private boolean isPlaying = false;
    private boolean pausedByCall = false;
    private PhoneStateListener phoneStateListener;
    private List musicList = new ArrayList<>();
    private Typeface regularTypeface, boldTypeface, lightTypeface;
    private int[] gradientColors;
    private int[] itemActiveFlags;

    private String[] tensValues = new String[]{"0", "10", "20", "30", "40", "50", "60", "70", "80", "90"};
    private String[] digitValues = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    private String[] displayedValues = new String[]{"1\u00d7", "2\u00d7", "3\u00d7", "4\u00d7", "5\u00d7", "6\u00d7", "7\u00d7", "8\u00d7",
            "9\u00d7"};
    private String[] labels = new String[]{"0", "1", "2", "3", "4", "5"};

    int exerciseMinutes;
    int exerciseSeconds;
    int extraSeconds;
    int pendingLimit;
    int pendingTotal;

    private List<WeightItem> weightItems = new ArrayList<WeightItem>();

    public Runnable startAnimationTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    // Counts the finished set off the current item and refreshes the item view.
    public Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            dayCounter = 0;
            // Only items of type 0 count sets; other types skip straight to the view refresh.
            if (itemTypes.get(currentIndex) == 0) {
                ItemSet currentItem = null;
                // Searches itemSets for the entry whose id equals currentIndex. The loop stops on
                // the match, so currentItem holds that entry and the decrements below apply to it.
                for (int i = 0; i < itemSets.size(); i++) {
                    currentItem = itemSets.get(i);
                    if (currentItem.getId() == currentIndex) {
                        break;
                    }
                }

                // The item's remaining sets, the running per-item count in cumulativeSetCounts and
                // doneCount all drop by one together. Keep them in step so the later checks agree.
                // For example, with 3 sets left, the item goes to 2 and doneCount drops by one.
                currentItem.setSet(currentItem.getSet() - 1);
                cumulativeSetCounts.set(currentIndex, cumulativeSetCounts.get(currentIndex) - 1);
                doneCount -= 1;
                // Uses a non-short-circuit &, so countCompletedSets() runs even when sets remain.
                // The "sets done" icon shows only when this item reaches zero and that call
                // returns 1. Otherwise the "next set" icon shows.
                if ((currentItem.getSet() == 0) & countCompletedSets() == 1) {
                    controlB.setImageResource(R.drawable.sets_done_icon);
                } else {
                    controlB.setImageResource(R.drawable.next_set_icon);
                }
            }

            updateItemView();
            // The animations are reloaded on every run, so each run starts from a fresh Animation
            // object.
            slideInAnim = AnimationUtils.loadAnimation(MyGym_ProTrainingActivity.this, R.anim.icon_in);
            slideOutAnim = AnimationUtils.loadAnimation(MyGym_ProTrainingActivity.this, R.anim.icon_out);
            controlB.startAnimation(slideInAnim);

            // The flash hint appears 10 seconds after the set is counted. This posts to a new
            // Handler, which removing callbacks on the activity's handlers does not cancel.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFlashHint();
                }
            }, 10000);
            // Cleared after the 10 second delay is scheduled. By the time showFlashHint runs,
            // flagA is false and it takes the idle-icon branch.
            flagA = false;
        }
    };
    /**
     * Advances progressBar one unit per 10 ms up to totalProgress. For example, a totalProgress of
     * 100 fills in about one second.
     */
    public Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            if (currentCounter <= totalProgress) {
                progressBar.setProgress(currentCounter);
                currentCounter++;
            } else {
                delayHandler.removeCallbacks(nextTask);
            }
            delayHandler.postDelayed(this, 10);
        }
    };
    /**
     * Same stepping as nextTask, for progressBar1, running from progressPercent up to
     * progressPercent2 on progressHandler.
     */
    public Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (progressPercent <= progressPercent2) {
                progressBar1.setProgress(progressPercent);
                progressPercent++;
            } else {
                progressHandler.removeCallbacks(finishTask);
            }
            progressHandler.postDelayed(this, 10);
        }
    };

    /**
     * Both flags start true before any lifecycle callback runs.
     */
    public MyGym_ProTrainingActivity() {
        startedFlag = true;
        workoutRunning = true;
    }

    /**
     * Voice files live in the app-private "voices" directory. This only checks that the file
     * exists, not that it plays.
     */
    private boolean voiceExists(String fileName) {
        File file = new File(getDir("voices", MODE_PRIVATE), fileName);
        return file.exists();
    }

    /**
     * Builds the path in the same "voices" directory used by voiceExists, so the two must stay in
     * agreement.
     */
    private String voicePath(String fileName) {
        File file = new File(getDir("voices", MODE_PRIVATE), fileName);
        return file.getAbsolutePath();
    }

    /**
     * Creates a new MediaPlayer on each call. The icon switches to pause before preparing. On
     * completion it goes back to play and workoutRunning is set true again.
     */
    private void playVoice(String fileName) {
        iconB.setImageResource(R.drawable.pause_icon);
        voicePlayer = new MediaPlayer();

        try {
            // prepare() is synchronous, so this blocks the calling thread until the file is ready.
            // An IOException is only logged.
            voicePlayer.setDataSource(voicePath(fileName));
            voicePlayer.prepare();
            voicePlayer.start();
            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    iconB.setImageResource(R.drawable.play_icon);
                    workoutRunning = true;
                }
            });
        } catch (IOException e) {
            Log.e("preparePlay", "prepare() failed");
        }
    }

    /**
     * Releasing and nulling makes repeated calls a no-op. The play icon is restored only when a
     * player existed.
     */
    private void stopVoice() {
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
            iconB.setImageResource(R.drawable.play_icon);
        }
    }

    /**
     * Collects the weights whose id matches currentIndex into weightItems. The sets container is
     * shown only when at least one weight is there.
     */
    public void refreshWeightVisibility() {
        int i = 0;
        for (i = 0; i < weightList.size(); i++) {
            WeightItem item = weightList.get(i);
            Logger.tag("weightList").d(String.valueOf(item.getId()));
            if (item.getId() == currentIndex) {
                weightItems.add(item);
            }
        }

        if (!weightItems.isEmpty()) {
            setsContainer.setVisibility(View.VISIBLE);
        } else {
            setsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Picker values run from 1 to moveNames.length, one per move name. The click handler below
     * subtracts 1 to index programItems2, so the two lists must line up.
     */
    public void setupMoveTypePicker() {
        moveTypePicker.setTypeface(boldTypeface);
        moveTypePicker.setSelectedTypeface(boldTypeface);
        moveTypePicker.setMinValue(1);
        moveTypePicker.setMaxValue(moveNames.length);
        moveTypePicker.setDisplayedValues(moveNames);
        moveTypePicker.setValue(1);
        moveTypePicker.setScrollerEnabled(false);
        moveTypePicker.setFadingEdgeEnabled(false);
        // Any change snaps the picker back to currentIndex. The picker only reflects the current
        // item and cannot be used to move between items.
        moveTypePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                moveTypePicker.setValue(currentIndex);
            }
        });

        setsContainer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgramItem programItem = programItems2.get(moveTypePicker.getValue() - 1);
                Logger.tag("programItem1").d(programItem.getMoveId()+"  "+programItem.getMoveWorkout());
                // Videos are released before another activity opens so playback does not continue
                // behind it.
                Jzvd.releaseAllVideos();
                // A moveId of "0" has no detail screen, so a toast shows instead. moveWorkout "1"
                // and "2" pick the two detail activities. Any other value does nothing.
                if(!programItem.getMoveId().equals("0")) {
                    if (programItem.getMoveWorkout().equals("1")) {
                        Intent i = new Intent(MyGym_ProTrainingActivity.this, TrainingItemActivityOff.class);
                        i.putExtra("moveId", programItem.getMoveId());
                        startActivity(i);
                    } else if (programItem.getMoveWorkout().equals("2")) {
                        Intent i = new Intent(MyGym_ProTrainingActivity.this, TrainingCoachItemActivityOff.class);
                        i.putExtra("moveId", programItem.getMoveId());
                        // "showProf" is passed as "-1" only to the coach item activity.
                        i.putExtra("showProf", "-1");
                        startActivity(i);
                    }
                }else{
                    ToastHelper.show(MyGym_ProTrainingActivity.this, getString(R.string.noMoveDetails), 3);

                }
            }
        });

    }
    /**
     * Both bars are vertical, use the same gradientColors and have rounded ends. gradientColors
     * must be set before this runs.
     */
    public void setupProgressBars() {
        progressBar.setLineOrientation(com.natasa.progressviews.utils.b_2.VERTICAL);
        progressBar.m(true, gradientColors);
        progressBar.setRoundEdgeProgress(true);
        progressBar1.setLineOrientation(com.natasa.progressviews.utils.b_2.VERTICAL);
        progressBar1.m(true, gradientColors);
        progressBar1.setRoundEdgeProgress(true);
    }
    /**
     * The back button expands the sliding panel unless audioController is showing. In that case it
     * shows the tip dialog instead.
     */
    public void setupEditButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!audioController.isShowing()) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                } else {
                    showTipDialog();
                }
            }
        });
    }

    /**
     * true loads the hint image into both arrows with a 500 ms fade. false clears the images and
     * hides both arrows.
     */
    public void showPreviewImages(Boolean value) {
        if (value){
            nextIcon.setVisibility(View.VISIBLE);
            prevIcon.setVisibility(View.VISIBLE);

            Glide.with(MyGym_ProTrainingActivity.this)
                    .u(R.drawable.hint_image)
                    .a1(transitions.TransitionUtil.withDuration(500))
                    .K0(new targets.DrawableTarget(nextIcon) {
                        @Override
                        protected void setResource(Object drawable) {
                            showDrawable((Drawable) drawable);
                        }

                        protected void showDrawable(Drawable drawable) {
                            nextIcon.setImageDrawable(drawable);
                            nextIcon.requestLayout();
                        }
                    });

            Glide.with(MyGym_ProTrainingActivity.this)
                    .u(R.drawable.hint_image)
                    .a1(transitions.TransitionUtil.withDuration(500))
                    .K0(new targets.DrawableTarget(prevIcon) {
                        @Override
                        protected void setResource(Object drawable) {
                            showDrawable((Drawable) drawable);
                        }

                        protected void showDrawable(Drawable drawable) {
                            prevIcon.setImageDrawable(drawable);
                            prevIcon.requestLayout();
                        }
                    });
        }else{
            // Resource 0 clears the image, so no stale hint stays in the hidden arrows.
            nextIcon.setImageResource(0);
            prevIcon.setImageResource(0);
            nextIcon.setVisibility(View.GONE);
            prevIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Acts only when the current item's flag in itemActiveFlags is 1. Full opacity needs both
     * flagA and isReady. Every other case dims the icons to 0.4.
     */
    public void showFlashHint() {
        if (itemActiveFlags[currentIndex] == 1) {
            flagB = false;
            if (flagA) {
                actionButton.setImageResource(R.drawable.action_active_icon);
                if (isReady) {
                    flashIconA.setAlpha(1f);
                    flashIconB.setAlpha(1f);
                } else {
                    flashIconA.setAlpha(0.4f);
                    flashIconB.setAlpha(0.4f);
                }
            } else {
                actionButton.setImageResource(R.drawable.action_idle_icon);
                flashIconA.setAlpha(0.4f);
                flashIconB.setAlpha(0.4f);
            }
            // The flash starts only once. Because of the null guard, later calls keep the running
            // animation instead of stacking new ones. At 9000 repeats of 2000 ms it runs for about
            // five hours.
            if (nextSetAnimation == null) {
                nextSetAnimation = YoYo.with(Techniques.Flash)
                        .repeat(9000)
                        .duration(2000)
                        .playOn(actionButton);
            }

        }
    }

    /**
     * Applies the same icon and opacity rules as showFlashHint but starts no animation.
     */
    public void hideFlashHint() {
        if (itemActiveFlags[currentIndex] == 1) {
            flagB = false;
            if (flagA) {
                actionButton.setImageResource(R.drawable.action_active_icon);
                if (isReady) {
                    flashIconA.setAlpha(1f);
                    flashIconB.setAlpha(1f);
                } else {
                    flashIconA.setAlpha(0.4f);
                    flashIconB.setAlpha(0.4f);
                }
            } else {
                actionButton.setImageResource(R.drawable.action_idle_icon);
                flashIconA.setAlpha(0.4f);
                flashIconB.setAlpha(0.4f);
            }
        }
    }
    /**
     * Skipped on the last item and when doneCount is zero.
     */
    public void showNextHint() {
        if (currentIndex != programItems2.size() - 1 && doneCount != 0) {
            // anim1 is shared with showPrevHint. Whichever runs first sets it, and the other then
            // does nothing. Here the flash runs at a 4000 ms period, while showPrevHint uses 2000
            // ms.
            if (anim1 == null) {
                anim1 = YoYo.with(Techniques.Flash)
                        .repeat(9000)
                        .duration(4000)
                        .playOn(flashIconA);
            }
        }
    }
    /**
     * Applies the same conditions as showNextHint and also targets flashIconA, with a 2000 ms
     * flash period.
     */
    public void showPrevHint() {
        if (currentIndex != programItems2.size() - 1 && doneCount != 0) {
            if (anim1 == null) {
                anim1 = YoYo.with(Techniques.Flash)
                        .repeat(9000)
                        .duration(2000)
                        .playOn(flashIconA);
            }
        }
    }

}
