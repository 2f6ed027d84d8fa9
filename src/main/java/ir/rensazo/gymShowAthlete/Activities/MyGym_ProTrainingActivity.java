/*
 * Runs one day of a stored workout program on screen. It parses the program JSON for the day
 * chosen in TrainingCalendarActivity into per-move lists and, when resuming, replays saved
 * progress. It then steps the user through set-based and timed moves with an action button, rest
 * countdowns, chronometers, progress bars and a running calorie estimate. Most lists
 * (programItems2, itemTypes, itemTimes, itemTimes2, setCountList, cumulativeSetCounts,
 * burnedCalories, estimatedCalories, itemActiveFlags) are indexed by the move position
 * currentIndex, while itemSets and weightList entries carry that position in their id. The start
 * tap on imageThird fixes the call order: refreshData (parseProgramData, then startNow2 and
 * possibly startNow3), then pickers, weight list, initTraining, setupActionButton and the music
 * panel; saveProgram builds ProgramItemSave snapshots and JSON and hands them to DatabaseHelper.
 */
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
import timber.log.Timber;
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
import ir.rensazo.gymShowAthlete.Model.ItemTime;
import ir.rensazo.gymShowAthlete.Model.MoveCalorie;
import java.util.Locale;
import app.prefs.AppPrefs;
import app.res.AttrIds;
import app.res.DrawableIds;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import androidx.cardview.widget.CardView;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.ResourceIds;
import panels.Category;
import panels.SetTracker;
import ir.rensazo.gymShowAthlete.Model.SpecialMove;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;
import app.database.LocaleContextWrapper;
import ir.rensazo.gymShowAthlete.Model.Music;
import wrappers.ContextWrapper2;
import ir.rensazo.gymShowAthlete.Model.TrainingLog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import java.util.Arrays;
import android.content.ContextWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import cn.jzvd.JZDataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.adapters.TabsPagerAdapter;
import app.widget.PanelScrollHelper;
import java.util.LinkedHashMap;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.ImageViewTarget;

public class MyGym_ProTrainingActivity extends BaseActivity {
    /**
     * Picker for how many weight rows one tap of the add button creates; its values 1 to 9 are
     * shown as "1×" to "9×" and it is rebound to the weight dialog's view each time that dialog
     * opens.
     */
    public static NumberPicker repsPicker;
    /**
     * Bound in bindViews to the screen's recycler and rebound in showWeightDialog to the dialog's
     * recycler, so setupItemList attaches the adapter to whichever view was bound last.
     */
    public static RecyclerView itemList;
    /**
     * Adapter over weightItems created in setupItemList; the digit pickers and the remove button
     * call its notify methods after editing weightItems.
     */
    public static WeightAdapter itemAdapter;
    /**
     * Row of weightItems being edited; -1 means none, and the three digit pickers only write a
     * weight back into weightItems when it is not -1.
     */
    public static int selectedWeightIndex = -1;
    public static int exerciseMinutesLimit;
    public static int exerciseSecondsLimit;
    /**
     * Index into hundredsValues chosen on the hundreds picker; with restStep and nextPhaseCode it
     * forms selectedWeight.
     */
    public static int hundredsDigit;
    /**
     * Index into digitValues for the tens digit; setupTensPicker starts its picker at restStep +
     * 1, so this must be set before that call.
     */
    public static int restStep;
    /**
     * Index into digitValues for the ones digit, written by the ones picker and by the remove
     * button.
     */
    public static int nextPhaseCode;
    /**
     * Weight built from the three digit indexes as hundreds × 100 + tens × 10 + ones;
     * showWeightDialog resets it to 10, matching digits 0, 1 and 0.
     */
    public static int selectedWeight;
    public static PlayPauseView playPauseView;
    public static MediaPlayer mediaPlayer;
    /**
     * Position of the playing track in musicList; -1 means no track chosen yet, and playNextMusic
     * then starts from position 0.
     */
    public static int currentTrackIndex = -1;
    public static String currentTrackId = "-1";
    /**
     * Moves with currentTrackIndex in playNextMusic and playPreviousMusic; reset to -1 together
     * with the track fields.
     */
    public static int currentPlaylistId = -1;
    /**
     * Chooses which controller resumeByMode and the track-change methods refresh: 0 for
     * audioController, 1 for programController, anything else for neither; setupSlidingPanel sets
     * it to -1.
     */
    public static int currentRepIndex = -1;
    public static SlidingUpPanelLayout slidingPanel;
    public static NumberPicker weightPicker;
    public static NumberPicker weightDecimalPicker;
    public static NumberPicker multiplierPicker;

    /**
     * JSON text produced by buildProgramJson; saveProgram and saveProgress both pass this field to
     * ProgramSave, so it holds whatever the last build produced.
     */
    private String programJson;

    /**
     * flagA starts true and is turned false by delayedTask; the action button takes its first-tap
     * branch while it is true and its crediting branch while it is false.
     */
    private Boolean flagA = true;
    /**
     * flagB blocks repeated action-button taps once set; it is cleared by showFlashHint,
     * hideFlashHint, the end of a rest or a skipped rest, and the page arrows and the rest
     * auto-advance need it false.
     */
    private Boolean flagB = false;
    /**
     * flagC is set true whenever a rest countdown starts and cleared when the rest ends or is
     * skipped; the page arrows and auto-advance need it false.
     */
    private Boolean flagC = false;
    private TextView closeButton;
    private RelativeLayout panelExpandArea;
    private RelativeLayout rootLayout;
    private ImageView audioButton;
    private Button finishButton;
    private ImageView startButton;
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
    /**
     * Set true in the constructor and not read by the methods shown here.
     */
    private Boolean startedFlag = true;
    private TextView setValueText;
    private TextView repsValueText;
    private ProgramShow programShow;
    private ProgramSave programSave;
    /**
     * Planned calories per move, sized to programItems2 by the parsers and filled by startNow2;
     * startNow3 subtracts actualCalories from it.
     */
    private List estimatedCalories = new ArrayList<>();
    /**
     * Calories credited so far per move; recomputeTotal and computeActualCalories sum it into
     * baseCalories, which is the figure saved and shown.
     */
    private List<Float> burnedCalories = new ArrayList<>();
    /**
     * MoveCalorie per move built from the move id and workout type; loadFilteredWeights passes it
     * to the database helper to obtain moveCalories2.
     */
    private List moveCalories = new ArrayList<>(), moveDurations = new ArrayList<>();
    /**
     * Remaining set counts of the current move's ItemSet entries as text, rebuilt by
     * updateItemView and shown by updateTitleTexts.
     */
    private List displayTexts = new ArrayList<>();
    /**
     * Despite the name, this holds the repeat count of each ItemSet of the current move as text;
     * updateValueTexts shows it and the action button reads entry 0 as the reps to credit.
     */
    private List<String> exerciseNames = new ArrayList<>();
    private DatabaseHelper dataHelper;
    private int restDuration;
    /**
     * Moves of the selected day only; its positions are the currentIndex values used by every
     * parallel list and by the ids inside itemSets, itemTimes and weightList.
     */
    private List<ProgramItem> programItems2 = new ArrayList<>();
    /**
     * Moves of every day before filtering; day renumbering edits the day field of entries already
     * in this list.
     */
    private List allItems = new ArrayList<>();
    private List restTimeList = new ArrayList<>();
    private DayRestTime currentRestTime;
    private List moveNameList = new ArrayList<>();
    /**
     * Labels for moveTypePicker: every move name of the day plus a trailing empty string, so the
     * picker has one more value than there are moves.
     */
    private String[] moveNames;
    /**
     * One ItemSet per set entry of every set-based move; getId is the move position and getSet the
     * sets still to do, decremented by delayedTask.
     */
    private List<ItemSet> itemSets = new ArrayList<ItemSet>();
    /**
     * Remaining time per move as minutes and seconds; set-based moves get 0:00 entries so
     * positions line up with programItems2.
     */
    private List<ItemTime> itemTimes = new ArrayList<>();
    /**
     * Confirmed weights of all moves, each tagged with its move position; buildWeightsJson reads
     * it when saving.
     */
    private List<WeightItem> weightList = new ArrayList<WeightItem>();
    private List programItemSaves = new ArrayList<>();
    /**
     * Per-move kind: 0 for a move with sets, 1 for a timed move; most branches choose their path
     * from the entry at currentIndex.
     */
    private List<Integer> itemTypes = new ArrayList<Integer>();
    /**
     * Despite the name, this holds one ProgramItemSave snapshot per move, built by buildSaveItems
     * or read back from a save, and buildProgramJson serialises it.
     */
    private List completedSets = new ArrayList<>();
    private ProgramItemSave currentSavedItem;
    private ProgramItem currentProgramItem;
    /**
     * Planned step count per move: the sum of its set counts, or 3 for a timed move;
     * updateSetProgress divides by it.
     */
    private List<Integer> setCountList = new ArrayList<>();
    /**
     * Remaining step count per move; startNow2 copies setCountList into it, delayedTask decrements
     * it and startNow3 rebuilds it from the save.
     */
    private List<Integer> cumulativeSetCounts = new ArrayList<>();
    private List repsList = new ArrayList<>(), weightsPerSet = new ArrayList<>(), restTimes = new ArrayList<>();
    private List videoUrls = new ArrayList<>(), voiceFiles = new ArrayList<>(), moveImages = new ArrayList<>();
    /**
     * Animation bounds: nextTask moves progressBar from currentCounter up to totalProgress, and
     * finishTask moves progressBar1 from progressPercent up to progressPercent2, one unit per 10
     * ms.
     */
    private int totalProgress, progressPercent, currentCounter, progressPercent2;

    /**
     * calorieBurn is the latest step's or timed move's calories; baseCalories is the running total
     * over all moves shown in calorieText and saved.
     */
    private float calorieBurn, baseCalories;
    private int sdkVersion;
    private int screenWidth, screenHeight;
    private Handler delayHandler;
    private ImageView prevIcon, nextIcon, controlA, controlB, imageFirst, imageSecond, imageThird, completeImage;
    private ImageView gotItButton, dialogIcon, playImage, closeIcon, infoIcon;
    private Animation slideInAnim, slideOutAnim;
    /**
     * Milliseconds already spent on the current timed move; startExerciseTimer sets the
     * chronometer base that far back so the clock resumes instead of restarting.
     */
    private long countdownMillis;
    private TextView restTimerText, homeButtonText, hintText, elapsedText;
    private CountDownTimer restTimer;
    /**
     * chronoTotal times the whole workout and is read by the save methods; chronoRest is used as
     * the clock of the current timed move.
     */
    private Chronometer chronoTotal, chronoRest;
    Handler tickHandler = new Handler();
    Handler timerHandler = new Handler();
    Handler animHandler = new Handler();
    Handler updateHandler = new Handler();
    Handler delayHandler2 = new Handler();
    /**
     * chronoTotal's base is set this many milliseconds before now when it starts; elapsedMillis is
     * cleared when a timed move is paused.
     */
    private long elapsedBase, elapsedMillis;
    /**
     * doneCount is the number of steps still to do over all moves; dayCounter 0 asks
     * startRestCountdown for the rest between sets and 1 for the rest between moves.
     */
    private int doneCount, setCount, currentIndex = 0, dayCounter = 0, dayIndex = 0;
    /**
     * totalCount-style counters; lastSecond remembers the last whole second handled by the move
     * chronometer so time progress is updated once per second.
     */
    private int activeItemCount, totalSets, totalReps, totalItems, lastSecond = 0;
    private Display display;
    private NumberPicker moveTypePicker;
    private String currentMoveName = "";
    private Handler progressHandler;
    private Animation blinkAnimation, enterAnimation;
    /**
     * resumeByMode and resumeAll call resumeContent on these two controllers; setupSlidingPanel
     * places separate new instances into the pager.
     */
    private panels.Category audioController = new panels.Category();
    private panels.SetTracker programController = new panels.SetTracker();
    private ImageView flashIconA, flashIconB;
    private Handler controlHandler;
    private Runnable controlRunnable;
    /**
     * YoYo animation handles; null means no such animation runs, and the start sites check for
     * null so a looping flash is not started twice.
     */
    private YoYo.YoYoString nextSetAnimation, anim1, anim2, restFlash, finishFlash;
    private TextView restColorText, dialogHeadingText, dialogContentText;
    private int restColorMinutes, restColorSeconds;
    private Runnable dismissDialogRunnable, restoreRunnable;
    private Handler dialogHandler;
    private ImageView actionButton, backButton;
    /**
     * isReady is false while stepping forward inside a grouped move; computeSetIndexes and the
     * page arrows only act while it is true. workoutRunning decides what toggleWorkoutState does
     * next.
     */
    private boolean setRemoved = false, isReady = true, workoutRunning;
    private MediaPlayer voicePlayer = null;
    private ImageView iconB;
    /**
     * isRestRunning and isRestRunning2 record which rest button setupControls made flash, and each
     * button only reacts while its own flag is true.
     */
    private boolean isRestRunning = false, restPaused = false;
    private boolean setCompleted = false;
    private boolean isPlaying = false;
    /**
     * Set when a ringing call paused the music, so only such a pause is undone when the call state
     * returns to idle or off-hook.
     */
    private boolean pausedByCall = false;
    private PhoneStateListener phoneStateListener;
    private List musicList = new ArrayList<>();
    private Typeface regularTypeface, boldTypeface, lightTypeface;
    private int[] gradientColors;
    /**
     * One entry per move: 1 while the move still has sets or time left, 0 once it is finished; the
     * action button only reacts for moves marked 1.
     */
    private int[] itemActiveFlags;

    private String[] tensValues = new String[]{"0", "10", "20", "30", "40", "50", "60", "70", "80", "90"};
    /**
     * Digits 0 to 9 for the tens and ones pickers; picker value v maps to index v - 1.
     */
    private String[] digitValues = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    /**
     * Labels for repsPicker: picker value v shows "v×" and v is the number of weight rows added.
     */
    private String[] displayedValues = new String[]{"1\u00d7", "2\u00d7", "3\u00d7", "4\u00d7", "5\u00d7", "6\u00d7", "7\u00d7", "8\u00d7",
            "9\u00d7"};
    /**
     * Hundreds digits 0 to 5, so the three pickers can express weights from 0 to 599.
     */
    private String[] hundredsValues = new String[]{"0", "1", "2", "3", "4", "5"};

    /**
     * Elapsed time of the running timed move, split by the chronometer tick into minutes and
     * seconds; cleared when the move is paused.
     */
    int exerciseMinutes;
    int exerciseSeconds;
    int extraSeconds;
    /**
     * Minutes and seconds left in the rest countdown, recomputed on every tick.
     */
    int pendingLimit;
    int pendingTotal;

    private List<WeightItem> weightItems = new ArrayList<WeightItem>();

    /**
     * Runnable whose run method does nothing.
     */
    public Runnable startAnimationTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    // Counts the finished set off the current item and refreshes the item view.
    public Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            // The rest that follows a set should be the rest between sets, so the rest type is
            // reset here.
            dayCounter = 0;
            // Only moves with sets count down here; a timed move just has its view refreshed.
            if (itemTypes.get(currentIndex) == 0) {
                // Finds the first ItemSet of the current move; when none matches, currentItem ends
                // as the last entry read, or null when itemSets is empty.
                ItemSet currentItem = null;
                for (int i = 0; i < itemSets.size(); i++) {
                    currentItem = itemSets.get(i);
                    if (currentItem.getId() == currentIndex) {
                        break;
                    }
                }

                // Three counters drop by one together: that entry's remaining sets, the move's
                // remaining steps and the workout's remaining steps. For example a move planned
                // with 3 sets goes from 3 to 2 in both of the first two.
                currentItem.setSet(currentItem.getSet() - 1);
                cumulativeSetCounts.set(currentIndex, cumulativeSetCounts.get(currentIndex) - 1);
                doneCount -= 1;
                // The done icon is chosen only when this entry has no sets left and it is the
                // move's only ItemSet; both sides of the non-short-circuit & are evaluated.
                if ((currentItem.getSet() == 0) & countCompletedSets() == 1) {
                    controlB.setImageResource(R.drawable.sets_done_icon);
                } else {
                    controlB.setImageResource(R.drawable.next_set_icon);
                }
            }

            // Refreshes the set and rep texts before the icon animation so the new count is
            // visible as controlB slides in.
            updateItemView();
            slideInAnim = AnimationUtils.loadAnimation(MyGym_ProTrainingActivity.this, R.anim.icon_in);
            slideOutAnim = AnimationUtils.loadAnimation(MyGym_ProTrainingActivity.this, R.anim.icon_out);
            controlB.startAnimation(slideInAnim);

            // After 10 seconds showFlashHint clears flagB for a move that is still active, which
            // is what lets the next action-button tap through.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFlashHint();
                }
            }, 10000);
            // With flagA false, the next accepted tap goes to the branch that credits calories and
            // progress for the set just begun.
            flagA = false;
        }
    };
    /**
     * Each run draws currentCounter on progressBar and steps it by one; once it passes
     * totalProgress the bar is no longer changed. For example 20 to 25 takes about six runs, 10 ms
     * apart.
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
     * Same stepping for progressBar1, from progressPercent up to progressPercent2, driven by
     * progressHandler.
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
     * workoutRunning starts true, so the first toggleWorkoutState call tries to finish the
     * workout.
     */
    public MyGym_ProTrainingActivity() {
        startedFlag = true;
        workoutRunning = true;
    }

    /**
     * True when a file of this name exists in the app's private "voices" directory.
     */
    private boolean voiceExists(String fileName) {
        File file = new File(getDir("voices", MODE_PRIVATE), fileName);
        return file.exists();
    }

    /**
     * Absolute path of the named file inside the private "voices" directory; playVoice reads from
     * here.
     */
    private String voicePath(String fileName) {
        File file = new File(getDir("voices", MODE_PRIVATE), fileName);
        return file.getAbsolutePath();
    }

    /**
     * Creates a fresh MediaPlayer for each call and plays the file synchronously prepared; the
     * icon returns to play and workoutRunning becomes true when playback ends, and a failed
     * prepare is only logged.
     */
    private void playVoice(String fileName) {
        iconB.setImageResource(R.drawable.pause_icon);
        voicePlayer = new MediaPlayer();

        try {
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
     * Releases the voice player and restores the play icon; with no player it does nothing.
     */
    private void stopVoice() {
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
            iconB.setImageResource(R.drawable.play_icon);
        }
    }

    /**
     * Appends the current move's weights from weightList into weightItems, so callers must clear
     * weightItems first (setupItemList does); the weight container is shown only when at least one
     * was found.
     */
    public void refreshWeightVisibility() {
        int i = 0;
        for (i = 0; i < weightList.size(); i++) {
            WeightItem item = weightList.get(i);
            Timber.tag("weightList").d(String.valueOf(item.getId()));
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
     * The picker shows move names, value v standing for move v - 1; scrolling is disabled and a
     * value change is answered by setting the value from currentIndex, so the picker follows the
     * workout rather than the user.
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
        moveTypePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                moveTypePicker.setValue(currentIndex);
            }
        });

        setsContainer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the picker value back to a move and opens its detail screen; workout "1"
                // and "2" open different screens and a move id of "0" shows a toast instead.
                ProgramItem programItem = programItems2.get(moveTypePicker.getValue() - 1);
                Timber.tag("programItem1").d(programItem.getMoveId()+"  "+programItem.getMoveWorkout());
                // Any playing video is released before leaving for a detail screen.
                Jzvd.releaseAllVideos();
                if(!programItem.getMoveId().equals("0")) {
                    if (programItem.getMoveWorkout().equals("1")) {
                        Intent i = new Intent(MyGym_ProTrainingActivity.this, TrainingItemActivityOff.class);
                        i.putExtra("moveId", programItem.getMoveId());
                        startActivity(i);
                    } else if (programItem.getMoveWorkout().equals("2")) {
                        Intent i = new Intent(MyGym_ProTrainingActivity.this, TrainingCoachItemActivityOff.class);
                        i.putExtra("moveId", programItem.getMoveId());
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
     * Both progress bars are drawn vertically with rounded ends and the same two-colour gradient
     * from onCreate.
     */
    public void setupProgressBars() {
        progressBar.setLineOrientation(com.natasa.progressviews.utils.ProgressLineOrientation.VERTICAL);
        progressBar.setLinearGradientProgress(true, gradientColors);
        progressBar.setRoundEdgeProgress(true);
        progressBar1.setLineOrientation(com.natasa.progressviews.utils.ProgressLineOrientation.VERTICAL);
        progressBar1.setLinearGradientProgress(true, gradientColors);
        progressBar1.setRoundEdgeProgress(true);
    }
    /**
     * Opens the music panel from the back button unless audioController reports it is showing, in
     * which case the tip dialog appears instead.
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
     * true shows both preview icons and loads the hint image into each with a 500 ms cross-fade
     * through a custom target; false clears their images and hides them.
     */
    public void showPreviewImages(Boolean value) {
        if (value){
            nextIcon.setVisibility(View.VISIBLE);
            prevIcon.setVisibility(View.VISIBLE);

            Glide.with(MyGym_ProTrainingActivity.this)
                    .load(R.drawable.hint_image)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(new ImageViewTarget(nextIcon) {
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
                    .load(R.drawable.hint_image)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(new ImageViewTarget(prevIcon) {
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
            nextIcon.setImageResource(0);
            prevIcon.setImageResource(0);
            nextIcon.setVisibility(View.GONE);
            prevIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Only for a move still marked active: clears flagB so taps are accepted, sets the action icon
     * and arrow opacity from flagA and isReady, and starts the looping flash unless one is already
     * running.
     */
    public void showFlashHint() {
        if (itemActiveFlags[currentIndex] == 1) {
            flagB = false;
            // Arrows are fully opaque only when flagA is true and isReady is true; otherwise they
            // are dimmed to 0.4.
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
            if (nextSetAnimation == null) {
                nextSetAnimation = YoYo.with(Techniques.Flash)
                        .repeat(9000)
                        .duration(2000)
                        .playOn(actionButton);
            }

        }
    }

    /**
     * Same icon, opacity and flagB handling as showFlashHint but without starting the flash
     * animation.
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
     * Flashes flashIconA, the next-move arrow, with a 4 s cycle when the current move is not the
     * last and steps remain; anim1 being non-null prevents a second start.
     */
    public void showNextHint() {
        if (currentIndex != programItems2.size() - 1 && doneCount != 0) {
            if (anim1 == null) {
                anim1 = YoYo.with(Techniques.Flash)
                        .repeat(9000)
                        .duration(4000)
                        .playOn(flashIconA);
            }
        }
    }
    /**
     * Same as showNextHint with a 2 s cycle; it also flashes flashIconA.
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
    public static int totalRepsDone;
    public static int repsPerSet;
    public static NumberPicker numberPicker;

    // Move positions inside a superset / circular group
    private int firstMoveIndex;
    private int secondMoveIndex;
    private ImageView presentIcon;
    private ImageView animatedImage;
    private RelativeLayout mainLayout;

    // Handlers
    private Handler uiHandler;
    /**
     * Runnable built in initTraining that shows the next move; posted on uiHandler by the action
     * button, the arrows and the rest handlers.
     */
    private Runnable nextItemRunnable;
    /**
     * maxMinutes and plannedSeconds are the current timed move's planned duration from itemTimes2;
     * plannedTotalSeconds is their sum in seconds and is the divisor of updateTimeProgress.
     */
    private int maxMinutes;
    private int plannedSeconds;
    private int plannedTotalSeconds;
    private int numberOfRounds;
    private List<ItemTime> itemTimes2 = new ArrayList<>();
    /**
     * Calorie data per move from the database helper, read by index for getMET and getDuration; it
     * is replaced by loadFilteredWeights.
     */
    private List<MoveCalorie> moveCalories2;
    /**
     * When true, the next run of nextItemRunnable or prevPageTask shows currentIndex as the caller
     * already set it instead of searching for a move, and clears the flag.
     */
    private boolean pageForward;
    private List savedCalories;
    private List savedTimes;
    private String currentMove;

    /** Sets the action button's icon for the current item and handles its clicks. */
    public void setupActionButton() {
        // itemActiveFlags[currentIndex] == 1 marks an item whose sets are still open; its tap is
        // let through again and it gets the start icon, anything else gets the next icon and loses
        // its pending next-set animation.
        if (itemActiveFlags[currentIndex] == 1) {
            // hideFlashHint also clears flagB, letting the first tap on a fresh move through.
            hideFlashHint();
            actionButton.setImageResource(R.drawable.action_start);
        } else {
            // For a finished move the rest is cancelled and its looping flash removed before the
            // next icon is shown.
            stopRestTimer();
            Timber.tag("yoYoNextSetBtn").d("yoYoNextSetBtn");
            if (nextSetAnimation != null) {
                nextSetAnimation.stop();
                nextSetAnimation = null;
            }
            actionButton.setImageResource(R.drawable.action_next);
        }

        // The listener is replaced on each call, so it reads the flags and currentIndex as they
        // are at tap time.
        actionButton.setOnClickListener(currentView -> {
            if (itemActiveFlags[currentIndex] == 1) {
                // Set-based move
                if (itemTypes.get(currentIndex) == 0) {
                    if (!flagB) {
                        flagB = true;
                        ItemSet item = null;

                        // An ItemSet of this move with no sets left is dropped while the move
                        // still has more than one entry, so the next entry becomes the one
                        // counted; the move's last entry is kept with 0 sets.
                        for (int i = 0; i < itemSets.size(); i++) {
                            item = itemSets.get(i);
                            if (item.getId() == currentIndex && item.getSet() == 0) {
                                if (countCompletedSets() > 1) {
                                    itemSets.remove(i);
                                    setRemoved = true;
                                    updateItemView();
                                } else {
                                    break;
                                }
                            }
                        }

                        // setRemoved only stays true if the removal left the move without any
                        // ItemSet.
                        if (setRemoved) {
                            for (int i = 0; i < itemSets.size(); i++) {
                                item = itemSets.get(i);
                                if (item.getId() == currentIndex) {
                                    setRemoved = false;
                                    break;
                                }
                            }
                        }
                        // A tap also ends any rest still counting down.
                        stopRestTimer();

                        Timber.tag("yoYoStrNextSetBtn1").d("yoYoNextSetBtn");
                        if (nextSetAnimation != null) {
                            nextSetAnimation.stop();
                            nextSetAnimation = null;
                        }

                        YoYo.with(Techniques.Tada)
                                .repeat(1)
                                .duration(1000)
                                .delay(500)
                                .playOn(actionButton);
                        // item is taken as the first ItemSet of the current move; if none matches
                        // it stays the last one read, or null when itemSets is empty.
                        for (int i = 0; i < itemSets.size(); i++) {
                            if (itemSets.get(i).getId() == currentIndex) {
                                item = itemSets.get(i);
                                break;
                            }
                        }
                        // First tap of a set: if the entry still has sets, the set begins and
                        // delayedTask counts it off 2 s later; if not, all sets are done and the
                        // rest between moves starts.
                        if (flagA) {
                            if (item.getSet() > 0) {
                                actionButton.setImageResource(R.drawable.action_next);
                                delayHandler2.postDelayed(delayedTask, 2000);
                                // Remembers the reps of the move's first entry as text; the
                                // crediting tap parses it into the calories formula.
                                currentMove = exerciseNames.get(0);

                                flashIconA.setAlpha(0.4f);
                                flashIconB.setAlpha(0.4f);

                                // blinkAnimation loaded here is the one the crediting tap plays,
                                // so that tap relies on this branch having run first.
                                enterAnimation = AnimationUtils.loadAnimation(this, R.anim.enter);
                                blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        animatedImage.startAnimation(enterAnimation);
                                    }
                                }, 1000); // delay in milliseconds
                                flagB = true;

                                Timber.tag("pagerPos").d("" + currentIndex);
                                Timber.tag("spec1").d("" + firstMoveIndex);
                                ProgramItem itemx = programItems2.get(currentIndex);
                                // Move types "1", "2" and "3" group two, three and four moves.
                                // Earlier positions in the group schedule showNextHint() after ten
                                // seconds; the last schedules startFlashAnimation().
                                if (itemx.getMoveType().equals("1")) {
                                    if (currentIndex == firstMoveIndex) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNextHint();
                                            }
                                        }, 10000); // delay in milliseconds
                                    } else if (currentIndex == secondMoveIndex) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startFlashAnimation();
                                            }
                                        }, 10000); // delay in milliseconds
                                    }
                                } else if (itemx.getMoveType().equals("2")) {
                                    if (currentIndex == firstMoveIndex | currentIndex == secondMoveIndex) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNextHint();
                                            }
                                        }, 10000); // delay in milliseconds
                                    } else if (currentIndex == thirdMoveIndex) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startFlashAnimation();
                                            }
                                        }, 10000); // delay in milliseconds
                                    }
                                } else if (itemx.getMoveType().equals("3")) {
                                    if (currentIndex == firstMoveIndex | currentIndex == secondMoveIndex | currentIndex == thirdMoveIndex) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNextHint();
                                            }
                                        }, 10000); // delay in milliseconds
                                    } else if (currentIndex == fourthMoveIndex) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startFlashAnimation();
                                            }
                                        }, 10000); // delay in milliseconds
                                    }
                                }

                            } else {
                                flashIconA.setAlpha(1f);
                                flashIconB.setAlpha(1f);
                                actionButton.setImageResource(R.drawable.action_next);
                                flagB = true;
                                // All sets done: dayCounter 1 makes startRestCountdown use the
                                // rest between moves and lets the rest's end move on to the next
                                // move.
                                dayCounter = 1;

                                flagC = true;
                                startRestCountdown();
                                setupControls();
                                flagA = true;
                            }
                        } else {
                            // Second tap of a set: credits its calories. With reps 12, a per-rep
                            // duration of 3 s, MET 5 and a body weight of 80, the formula gives 12
                            // × 3 / 60 × 5 × 3.5 × 80 / 200 = 4.2.
                            int caloriesx = parseIntOrZero(currentMove);
                            // The total is recomputed before this step is added, so the text shows
                            // the old total plus calorieBurn once.
                            recomputeTotal();
                            calorieBurn = (float) (caloriesx * moveCalories2.get(currentIndex).getDuration() / 60f * moveCalories2.get(currentIndex).getMET() * 3.5 * AppPrefs.peekInstance().getUserWeight() / 200.0);

                            calorieText.setText(String.format(Locale.US, "%.1f", baseCalories + calorieBurn));

                            // Accumulate
                            float totalBurnedCalories = burnedCalories.get(currentIndex) + calorieBurn;
                            burnedCalories.set(currentIndex, totalBurnedCalories);

                            // Any entry of this move with no sets left marks the whole move
                            // finished.
                            for (int i = 0; i < itemSets.size(); i++) {
                                item = itemSets.get(i);
                                if (item.getId() == currentIndex && item.getSet() == 0) {
                                    itemActiveFlags[currentIndex] = 0;
                                }
                            }
                            actionButton.setImageResource(R.drawable.action_next);
                            flashIconA.setAlpha(0.4f);
                            flashIconB.setAlpha(0.4f);
                            // Animates both bars: progressBar1 for the move's own sets and
                            // progressBar for the whole workout.
                            updateSetProgress(1);
                            updateRepProgress();
                            flagA = true;

                            animatedImage.startAnimation(blinkAnimation);
                            ProgramItem itemx = programItems2.get(currentIndex);
                            // Inside a group, earlier moves step currentIndex forward, set
                            // pageForward so nextItemRunnable shows that exact move, and set
                            // isReady false so the group bounds are kept; the last move steps back
                            // to the group's first move, saves and starts a rest.
                            if (itemx.getMoveType().equals("1")) {
                                if (currentIndex == firstMoveIndex) {
                                    currentIndex++;
                                    isReady = false;
                                    pageForward = true;

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            uiHandler.post(nextItemRunnable);
                                            if (anim1 != null) {
                                                anim1.stop();
                                                anim1 = null;
                                            }
                                            setupActionButton();
                                        }
                                    }, 2000);
                                } else if (currentIndex == secondMoveIndex) {
                                    // Pair finished a round: back to its first move. The rest
                                    // length then depends on whether that move's first entry still
                                    // has sets, since dayCounter was reset to 0 by delayedTask.
                                    currentIndex--;
                                    isReady = true;
                                    pageForward = true;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            uiHandler.post(prevPageTask);
                                            if (anim2 != null) {
                                                anim2.stop();
                                                anim2 = null;
                                            }
                                            saveProgram();
                                            Timber.tag("saveProgram0").d("saveProgram0");
                                            flagB = true;
                                            flagC = true;
                                            startRestCountdown();
                                            setupControls();
                                            flagA = true;
                                        }
                                    }, 2000);
                                }

                            } else if (itemx.getMoveType().equals("2")) {
                                if (currentIndex == firstMoveIndex | currentIndex == secondMoveIndex) {
                                    currentIndex++;
                                    isReady = false;
                                    pageForward = true;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            uiHandler.post(nextItemRunnable);
                                            if (anim1 != null) {
                                                anim1.stop();
                                                anim1 = null;
                                            }
                                            setupActionButton();
                                        }
                                    }, 2000);
                                } else if (currentIndex == thirdMoveIndex) {
                                    // Triple: from its third move back two places, for example
                                    // from 5 to 3 for a group at 3, 4 and 5.
                                    currentIndex = currentIndex - 2;
                                    pageForward = true;
                                    isReady = true;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            uiHandler.post(prevPageTask);
                                            if (anim2 != null) {
                                                anim2.stop();
                                                anim2 = null;
                                            }
                                            saveProgram();
                                            flagB = true;
                                            flagC = true;
                                            startRestCountdown();
                                            setupControls();
                                            flagA = true;
                                        }
                                    }, 2000);
                                }

                            } else if (itemx.getMoveType().equals("3")) {
                                if (currentIndex == firstMoveIndex | currentIndex == secondMoveIndex | currentIndex == thirdMoveIndex) {
                                    currentIndex++;
                                    Timber.tag("pagerPos12").d("" + currentIndex);
                                    pageForward = true;
                                    isReady = false;

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            uiHandler.post(nextItemRunnable);
                                            if (anim1 != null) {
                                                anim1.stop();
                                                anim1 = null;
                                            }
                                            setupActionButton();
                                        }
                                    }, 2000);

                                } else if (currentIndex == fourthMoveIndex) {
                                    // Quad: from its fourth move back three places to the first.
                                    currentIndex = currentIndex - 3;
                                    pageForward = true;
                                    isReady = true;

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            uiHandler.post(prevPageTask);
                                            if (anim2 != null) {
                                                anim2.stop();
                                                anim2 = null;
                                            }
                                            saveProgram();
                                            flagB = true;
                                            flagC = true;
                                            startRestCountdown();
                                            setupControls();
                                            flagA = true;
                                        }
                                    }, 2000); // delay in milliseconds
                                }

                            } else {
                                // A move outside any group is saved as soon as its set is
                                // credited, then the rest begins.
                                Timber.tag("saveProgram1").d("saveProgram1");
                                saveProgram();
                                flagB = true;
                                flagC = true;
                                startRestCountdown();
                                setupControls();
                            }
                        }
                    }
                } else if (!flagB) {
                    // Timed move
                    stopRestTimer();

                    Timber.tag("yoYoStrNextSetBtn2").d("yoYoNextSetBtn");
                    if (nextSetAnimation != null) {
                        nextSetAnimation.stop();
                        nextSetAnimation = null;
                    }
                    YoYo.with(Techniques.Tada)
                            .repeat(1)
                            .duration(1000)
                            .delay(500)
                            .playOn(actionButton);
                    // itemTimes holds the time still left for the move, not the time spent.
                    ItemTime item = itemTimes.get(currentIndex);

                    if (flagA) {
                        // A timed move with 0:00 left does nothing on tap.
                        if (!((item.getMinute() > 0) | (item.getSecond() > 0))) {
                            return;
                        }
                        actionButton.setImageResource(R.drawable.action_pause);
                        flashIconA.setAlpha(0.4f);
                        flashIconB.setAlpha(0.4f);

                        // Elapsed time is planned minus remaining. For example planned 90 s with
                        // 60 s left gives countdownMillis 30000, so the chronometer resumes at
                        // 0:30.
                        int forwardSeconds = itemTimes.get(currentIndex).getMinute() * 60 + itemTimes.get(currentIndex).getSecond();
                        maxMinutes = itemTimes2.get(currentIndex).getMinute();
                        plannedSeconds = itemTimes2.get(currentIndex).getSecond();
                        plannedTotalSeconds = maxMinutes * 60 + plannedSeconds;
                        countdownMillis = (plannedTotalSeconds - forwardSeconds) * 1000;
                        prepareItemTimer(currentIndex);
                        startExerciseTimer();
                        flagA = false;
                    } else {
                        flashIconA.setAlpha(1f);
                        flashIconB.setAlpha(1f);

                        actionButton.setImageResource(R.drawable.action_start);
                        flagB = false;
                        flagA = true;
                        chronoRest.stop();
                        int totalDuration = exerciseMinutes * 60 + exerciseSeconds;

                        // calorieBurn from the tick covers the whole elapsed time including
                        // earlier sessions, so it replaces the move's entry rather than adding to
                        // it.
                        burnedCalories.set(currentIndex, calorieBurn);

                        // Stores the time left, for example planned 90 s after 35 s elapsed gives
                        // 0:55.
                        item.setMinute((plannedTotalSeconds - totalDuration) / 60);
                        item.setSecond((plannedTotalSeconds - totalDuration) % 60);
                        saveProgram();
                        elapsedMillis = 0;
                        extraSeconds = 0;
                        exerciseSeconds = 0;
                        exerciseMinutes = 0;
                        flagB = false;
                        flagC = false;
                    }
                }
            }
        });
    }

  /**
   * Typeface for the chronometers and timer texts, created in onCreate.
   */
  private Typeface chronoTypeface;
  private int maxActionTime;
  /**
   * Becomes true when the workout is started from the intro screen; the stop dialog then resets
   * the database's playing flag.
   */
  private boolean dbDirty;
  private List dayRestTimes = new ArrayList<>();

  private TextView messageText;

  private Typeface boldTypeface2;

  private YoYo.YoYoString anim3, anim4;
  private ImageView animationImageView;
  /**
   * handler and progressUpdater are created in startMusicPlayback to move the music seek bar every
   * 50 ms.
   */
  private Handler handler;
  private Runnable progressUpdater;


  /**
   * Builds the dialog with right-to-left layout; the transparent background is applied after show,
   * when the window is set up.
   */
  public void showTipDialog() {
    LayoutInflater inflater = LayoutInflater.from(MyGym_ProTrainingActivity.this);
    View dialogView = inflater.inflate(R.layout.dialog_info, null);
    dialogBuilder = new AlertDialog.Builder(MyGym_ProTrainingActivity.this, R.style.dialog_theme);
    dialogBuilder.setView(dialogView);
    dialogBuilder.setCancelable(true);
    dialog = dialogBuilder.create();
    if (dialog.getWindow() != null) {
      dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    dialog.show();
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    closeButton = dialogView.findViewById(R.id.cancel_button);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
  }

  /**
   * Resumes whichever controller currentRepIndex selects; any other value resumes nothing.
   */
  public void resumeByMode() {
    if (currentRepIndex == 0) {
      audioController.resumeContent();
    } else {
      if (currentRepIndex == 1) {
        programController.resumeContent();
      }
    }
  }

  public void resumeAll() {
    audioController.resumeContent();
    programController.resumeContent();
  }

  /**
   * Picker from 1 to 9 labelled "1×" to "9×"; its value is read by the add button and changes
   * trigger nothing.
   */
  public void setupValuePicker() {
    repsPicker.setTypeface(boldTypeface);
    repsPicker.setSelectedTypeface(boldTypeface);
    repsPicker.setMinValue(1);
    repsPicker.setMaxValue(displayedValues.length);
    repsPicker.setDisplayedValues(displayedValues);
    repsPicker.setValue(1);
    repsPicker.setScrollerEnabled(true);
    repsPicker.setFadingEdgeEnabled(false);
    repsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      @Override
      public void onValueChange(NumberPicker numberPicker, int i, int i1) {

      }
    });
  }

  /**
   * Shown when there is no default program; it cannot be dismissed by tapping outside, so the user
   * must pick the calendar or the home screen.
   */
  public void showFinishDialog() {
    LayoutInflater inflater = LayoutInflater.from(MyGym_ProTrainingActivity.this);
    View dialogView = inflater.inflate(R.layout.dialog_finish, null);
    dialogBuilder = new AlertDialog.Builder(MyGym_ProTrainingActivity.this, R.style.dialog_theme);
    dialogBuilder.setView(dialogView);
    dialogBuilder.setCancelable(false);
    dialog = dialogBuilder.create();
    if (dialog.getWindow() != null) {
      dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    dialog.show();
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    titleText = dialogView.findViewById(R.id.confirm_button);
    homeButtonText = dialogView.findViewById(R.id.cancel_button);
    dialogHeadingText = dialogView.findViewById(R.id.dialog_title);
    subtitleText = dialogView.findViewById(R.id.dialog_text);
    CardView cardView = dialogView.findViewById(R.id.dialog_card);
    cardView.setCardBackgroundColor(getResources().getColor(R.color.dialog_card_background));
    dialogHeadingText.setTypeface(boldTypeface2);
    titleText.setText(getString(R.string.calendar_button));
    titleText.setTextSize(15);
    dialogHeadingText.setText(getString(R.string.training_dialog_title));
    subtitleText.setText(getString(R.string.training_finished_message));

    titleText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(MyGym_ProTrainingActivity.this, TrainingCalendarActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces the CLEAR_TOP flag added on the previous line, so the intent carries
        // NEW_TASK and CLEAR_TASK, and the launched screen starts a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_animation, R.anim.exit_animation);
        finish();
      }
    });

    homeButtonText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(MyGym_ProTrainingActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_animation, R.anim.exit_animation);
        finish();
      }
    });

  }

  /**
   * Confirmation for leaving mid-workout; confirming stops music and video, saves, cancels timers
   * and returns to the calendar in a fresh task.
   */
  public void showStopDialog() {
    LayoutInflater inflater = LayoutInflater.from(MyGym_ProTrainingActivity.this);
    View dialogView = inflater.inflate(R.layout.dialog_stop, null);
    dialogBuilder = new AlertDialog.Builder(MyGym_ProTrainingActivity.this, R.style.dialog_theme);
    dialogBuilder.setView(dialogView);
    dialogBuilder.setCancelable(true);
    dialog = dialogBuilder.create();
    if (dialog.getWindow() != null) {
      dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    dialog.show();
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    confirmTitleText = dialogView.findViewById(R.id.dialog_title);
    confirmMessageText = dialogView.findViewById(R.id.dialog_text);
    finishButton = dialogView.findViewById(R.id.confirm_button);
    closeButton = dialogView.findViewById(R.id.cancel_button);
    CardView cardView = dialogView.findViewById(R.id.dialog_card);
    cardView.setCardBackgroundColor(getResources().getColor(R.color.dialog_card_background));
    confirmTitleText.setTypeface(boldTypeface2);
    confirmTitleText.setText(getString(R.string.training_dialog_title));
    confirmMessageText.setText(getString(R.string.training_stop_message));
    finishButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mediaPlayer != null) {
          handler.removeCallbacks(progressUpdater);
          mediaPlayer.stop();
          mediaPlayer = null;
        }
        Jzvd.releaseAllVideos();
        // Saving comes before leaving so the current progress is written; saveProgress itself does
        // nothing when no snapshot exists.
        saveProgress();
        // Only a workout that was actually started clears the database's playing mark.
        if (dbDirty) {
          dataHelper.resetProgramPlaying();
        }
        restLayout.setVisibility(View.GONE);
        if (restTimer != null) {
          restTimer.cancel();
          restTimerText.setText("0:00");
          restTimerText.setTextColor(getResources().getColor(R.color.rest_timer_normal));
          restColorText.setTextColor(getResources().getColor(R.color.rest_timer_normal));
        }
        chronoRest.stop();
        Intent intent = new Intent(MyGym_ProTrainingActivity.this, TrainingCalendarActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_animation, R.anim.exit_animation);
        finish();
      }
    });
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
  }

  /**
   * Shows a move's description text; closing it also resets the action button icon.
   */
  public void showMessageDialog(String message) {
    LayoutInflater inflater = LayoutInflater.from(MyGym_ProTrainingActivity.this);
    View dialogView = inflater.inflate(R.layout.dialog_message, null);
    dialogBuilder = new AlertDialog.Builder(MyGym_ProTrainingActivity.this, R.style.dialog_theme);
    dialogBuilder.setView(dialogView);
    dialogBuilder.setCancelable(true);
    dialog = dialogBuilder.create();
    if (dialog.getWindow() != null) {
      dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    dialog.show();
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    closeButton = dialogView.findViewById(R.id.cancel_button);
    messageText = dialogView.findViewById(R.id.message_text);
    dialogHeadingText = dialogView.findViewById(R.id.dialog_title);
    dialogHeadingText.setTypeface(boldTypeface2);
    messageText.setText(message);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        actionButton.setImageResource(R.drawable.action_default_icon);
      }
    });
  }

  /**
   * Runs the move clock and finishes the timed move when its planned time is reached.
   */
  public void startExerciseTimer() {
    // Starting the base countdownMillis in the past makes the clock show the time already spent.
    chronoRest.setBase(SystemClock.elapsedRealtime() - countdownMillis);
    chronoRest.setOnChronometerTickListener(
        new Chronometer.OnChronometerTickListener() {
          @Override
          public void onChronometerTick(Chronometer chrono) {
            // For example 95 s elapsed gives exerciseMinutes 1 and exerciseSeconds 35.
            long elapsed = SystemClock.elapsedRealtime() - chrono.getBase();
            int totalSeconds = (int) (elapsed / 1000);
            exerciseSeconds = totalSeconds;
            exerciseMinutes = totalSeconds / 60;
            exerciseSeconds = totalSeconds % 60;
            // MET-based estimate over the whole elapsed time
            calorieBurn = (float) (totalSeconds / 60.0f * ((MoveCalorie) moveCalories2.get(currentIndex)).getMET() * 3.5
                * AppPrefs.peekInstance().getUserWeight() / 200.0);
            calorieText.setText(
                String.format(
                    Locale.US, "%.1f", (baseCalories + calorieBurn)));

            // The move ends once the elapsed seconds reach plannedTotalSeconds. The display is
            // then fixed at the planned time, minutes padded to two digits below 10, for example
            // "01:35".
            if (exerciseMinutes * 60 + exerciseSeconds >= plannedTotalSeconds) {
              chronoRest.stop();
              if (exerciseMinutes < 10) {
                chronoRest.setText("0" + maxMinutes + String.format(Locale.US, ":%02d", plannedSeconds));
              } else {
                chronoRest.setText(maxMinutes + String.format(Locale.US, ":%02d", plannedSeconds));
              }

              chronoRest.setTextColor(getResources().getColor(R.color.exercise_timer_done));
              iconB.setImageResource(R.drawable.timer_done_icon);
              flashIconA.setAlpha(0.4f);
              flashIconB.setAlpha(0.4f);
              ((ItemTime) itemTimes.get(currentIndex)).setMinute(0);
              ((ItemTime) itemTimes.get(currentIndex)).setSecond(0);
              Timber.tag("chronometerItem").d("saveProgram");
              saveProgram();
              // updateRepProgress subtracts the timed move's 3 steps from doneCount before drawing
              // the workout bar.
              updateRepProgress();
              flagB = true;
              flagC = true;
              // The rest after a timed move is the rest between moves, and its end may move on to
              // the next move.
              dayCounter = 1;
              startRestCountdown();
              setupControls();

              flagA = true;
              itemActiveFlags[currentIndex] = 0;
            } else if (lastSecond != exerciseSeconds) {
              lastSecond = exerciseSeconds;
              updateTimeProgress(1);

            }
          }
        });
    chronoRest.start();
  }

  /**
   * Starts the whole-workout clock from elapsedBase; called after the intro animation and by
   * startWorkout.
   */
  public void startElapsedTimer() {
    chronoTotal = findViewById(R.id.total_chronometer);
    chronoTotal.setTypeface(chronoTypeface);
    // The Chronometer's own text is m:ss or h:mm:ss. Below an hour "0:%s" turns 12:34 into
    // 0:12:34; above an hour "0%s" turns 1:02:03 into 01:02:03.
    chronoTotal.setFormat("0:%s");
    chronoTotal.setBase(SystemClock.elapsedRealtime() - elapsedBase);
    chronoTotal.setOnChronometerTickListener(
        new Chronometer.OnChronometerTickListener() {
          @Override
          public void onChronometerTick(Chronometer chron) {
            if ((SystemClock.elapsedRealtime() - chron.getBase()) > 3600000L) {
              chron.setFormat("0%s");
            } else {
              chron.setFormat("0:%s");
            }
          }
        });
    chronoTotal.start();
  }

  /**
   * Starts the rest countdown, choosing its length from the day's first DayRestTime entry.
   */
  public void startRestCountdown() {
    restLayout.setVisibility(View.VISIBLE);
    ItemSet itemSet = null;
    // Uses the current move's first ItemSet, or the last entry of itemSets when none matches.
    for (int i = 0; i < itemSets.size(); i++) {
      itemSet = (ItemSet) itemSets.get(i);
      if (itemSet.getId() == currentIndex) {
        break;
      }
    }
    Timber.tag("itemSet").d(itemSet.getSet() + "");
    Timber.tag("restType").d(dayCounter + "");
    // The rest between sets applies only while dayCounter is 0 and that entry still has sets;
    // otherwise the rest between moves is used and dayCounter becomes 1.
    if (dayCounter == 0 && itemSet.getSet() > 0) {
      restDuration = Integer.parseInt(((DayRestTime) dayRestTimes.get(0)).getSetRest()) - 1;
    } else {
      restDuration = Integer.parseInt(((DayRestTime) dayRestTimes.get(0)).getMoveRest()) - 1;
      dayCounter = 1;
    }
    // The minus one above and the plus 1000 here cancel out: a rest of "60" gives restDuration 59
    // and 60000 ms.
    long restDurationMillis = (1000 * restDuration) + 1000;

    restTimer = new CountDownTimer(restDurationMillis, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        flashIconA.setAlpha(0.4f);
        flashIconB.setAlpha(0.4f);
        // For example 75000 ms left gives 1 minute and 15 seconds, shown as "1:15".
        pendingTotal = (int) (millisUntilFinished / 1000);
        pendingLimit = pendingTotal / 60;
        pendingTotal = pendingTotal % 60;
        Timber.tag("sRev123").d(pendingTotal + "");
        restTimerText.setText(
            String.format(Locale.US, "%01d", pendingLimit) + ":" + String.format("%02d", pendingTotal));
        // The warning colour is chosen from the seconds part alone, so 1:05 and 0:05 both show it.
        if (pendingTotal < 10) {
          restTimerText.setTextColor(getResources().getColor(R.color.rest_timer_warning));
          restColorText.setTextColor(getResources().getColor(R.color.rest_timer_warning));
        } else {
          restTimerText.setTextColor(getResources().getColor(R.color.rest_timer_normal));
          restColorText.setTextColor(getResources().getColor(R.color.rest_timer_normal));
        }
      }

      @Override
      public void onFinish() {
        // The rest's end clears flagB and flagC, which re-enables the arrows and the action
        // button.
        restLayout.setVisibility(View.GONE);
        flagB = false;
        flagC = false;
        restTimerText.setText("0:00");
        restTimerText.setTextColor(getResources().getColor(R.color.rest_timer_normal));
        restColorText.setTextColor(getResources().getColor(R.color.rest_timer_normal));
        resumeAll();

        if (anim3 != null) {
          anim3.stop();
          anim3 = null;
        }
        if (anim4 != null) {
          anim4.stop();
          anim4 = null;
        }

        flashIconA.setAlpha(1);
        flashIconB.setAlpha(1);
        // Moves on automatically only after a rest between moves, when a later move exists and the
        // flags are idle; after a rest between sets the same move stays on screen.
        if ((dayCounter == 1)
            && (currentIndex < programItems2.size() - 1)
            && !flagC
            && !flagB
            && flagA) {
          uiHandler.post(nextItemRunnable);

          if (anim1 != null) {
            anim1.stop();
            anim1 = null;
          }

          if (anim3 != null) {
            anim3.stop();
            anim3 = null;
          }

          if (anim4 != null) {
            anim4.stop();
            anim4 = null;
          }
          // A pending delayedTask would decrement the previous move's sets, so it is removed
          // before switching.
          delayHandler2.removeCallbacks(delayedTask);
          Handler uiHandler = new Handler();
          // setupActionButton runs 10 ms later so nextItemRunnable, posted just before, has
          // changed currentIndex first.
          uiHandler.postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  setupActionButton();
                }
              }, 10);
        }
      }
    }.start();
  }
    /**
     * Digit pickers of the weight dialog, rebound each time showWeightDialog runs.
     */
    public static NumberPicker hundredsPicker;
    public static NumberPicker tensPicker;
    public static NumberPicker onesPicker;
    private List actualCalories;
    private List doubleSpecialMoves;
    private List pairMoves;
    private List quadSpecialMoves;
    /**
     * "pos" values of the first move of each pair, triple or quad found by the parsers.
     */
    private List firstMovePositions;
    private List linkedMovePositions; // موقعیت حرکات دوم به بعد در حرکات ترکیبی
    public Runnable scheduledRunnable;

    /**
     * Opens the weight dialog for the current move; the static picker, container and recycler
     * fields point at this dialog's views afterwards.
     */
    public void showWeightDialog() {
        // ساخت دیالوگ وزنه‌ها
        View dialogView = LayoutInflater.from(this).inflate(R.layout.weight_dialog, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));


        confirmButton = dialogView.findViewById(R.id.confirmText);
        cancelButton = dialogView.findViewById(R.id.cancelText); // متن دکمه لغو
        ((ImageView) dialogView.findViewById(R.id.weightDialogIcon)).setImageResource(R.drawable.weight_icon_empty);

        hundredsPicker = dialogView.findViewById(R.id.hundredsPicker);
        tensPicker = dialogView.findViewById(R.id.tensPicker);
        onesPicker = dialogView.findViewById(R.id.onesPicker);
        repsPicker = dialogView.findViewById(R.id.repsPicker);
        setsContainer = dialogView.findViewById(R.id.setsContainer);
        itemList = dialogView.findViewById(R.id.weightRecycler);
        addButton = dialogView.findViewById(R.id.addButton);
        removeButton = dialogView.findViewById(R.id.removeButton);
        confirmButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On confirm, the current move's entries in weightList are replaced by the
                        // dialog's weightItems; an empty result leaves the move with no weights
                        // and shows a toast.
                        if (!weightList.isEmpty()) {

                            // حذف وزنه‌های قبلی حرکت جاری
                            for (int i = 0; i < weightList.size(); i++) {
                                if (((WeightItem) weightList.get(i)).getId() == currentIndex) {
                                    weightList.remove(i);
                                    i--; // بازنشانی اندیس به دلیل حذف
                                }
                            }

                        }
                        if (!weightItems.isEmpty()) {

                            weightList.addAll(weightItems);
                            dialogIcon.setImageResource(R.drawable.weight_icon_filled);
                        } else {
                            dialogIcon.setImageResource(R.drawable.weight_icon_empty);
                            ToastHelper.show(MyGym_ProTrainingActivity.this, getString(R.string.noWeightsAdded), 3);
                        }


                        dialog.dismiss();
                    }
                }
        );


        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                }
        );


        // Resets the picker state before the pickers are built: hundreds 0, tens 1, ones 0, which
        // is the weight 10 in selectedWeight.
        selectedWeightIndex = -1;
        MyGym_ProTrainingActivity.hundredsDigit = 0;
        MyGym_ProTrainingActivity.restStep = 1;
        nextPhaseCode = 0;
        selectedWeight = 10;
        // تنظیم نمایشگرهای عددی
        setupWeightPicker2();
        setupTensPicker();
        setupWeightPicker();
        setupValuePicker();


        // تنظیم لیست وزنه‌ها
        setupItemList();

        // دکمه افزودن
        addButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The repsPicker value is how many rows the adapter adds for the current
                        // move.
                        int count = MyGym_ProTrainingActivity.repsPicker.getValue();
                        itemAdapter.addWeight(currentIndex, count);
                        setsContainer.setVisibility(View.VISIBLE);
                        // Scrolling waits 50 ms so the recycler has laid out the new rows before
                        // jumping to the last one.
                        new Handler()
                                .

                                        postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        itemList.smoothScrollToPosition(weightItems.size() - 1);
                                                    }
                                                },
                                                50
                                        );
                    }
                }
        );

        // حذف وزنه انتخاب‌شده
        removeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing a row first loads its weight into the pickers. For example 125
                        // gives h 1, prevT 2 and prevO 5, so the pickers are set to 2, 3 and 6
                        // since value v shows digit v - 1.
                        if (selectedWeightIndex != -1) {
                            // The value is read and discarded.
                            MyGym_ProTrainingActivity.repsPicker.getValue();

                            // نمایش مقدار قبلی در picker ها
                            int prevWeight = ((WeightItem) weightItems.get(selectedWeightIndex))
                                    .getWeight();

                            int h = prevWeight / 100;
                            int prevT = (prevWeight - (h * 100)) / 10;
                            int prevO = prevWeight - (h * 100) - (prevT * 10);

                            hundredsPicker.setValue(h + 1);
                            tensPicker.setValue(prevT + 1);
                            onesPicker.setValue(prevO + 1);

                            MyGym_ProTrainingActivity.hundredsDigit = h;
                            MyGym_ProTrainingActivity.restStep = prevT;
                            MyGym_ProTrainingActivity.nextPhaseCode = prevO;
                            MyGym_ProTrainingActivity.selectedWeight = prevWeight;

                            // حذف آیتم از لیست
                            weightItems.remove(selectedWeightIndex);

                            // مدیریت ایندکس انتخاب شده
                            if (weightItems.isEmpty()) {
                                setsContainer.setVisibility(View.GONE);

                                selectedWeightIndex = -1;
                            } else {
                                // انتخاب آیتم قبلی
                                if ((selectedWeightIndex != 0) &
                                        (selectedWeightIndex != -1)
                                ) {


                                    selectedWeightIndex--;
                                    int prevWeight2 = ((WeightItem) weightItems.get(selectedWeightIndex))
                                            .getWeight();

                                    int h2 = prevWeight2 / 100;
                                    int prevT2 = (prevWeight2 - (h2 * 100)) / 10;
                                    int prevO2 = prevWeight2 - (h2 * 100) - (prevT2 * 10);

                                    hundredsPicker.setValue(h2 + 1);
                                    tensPicker.setValue(prevT2 + 1);
                                    onesPicker.setValue(prevO2 + 1);

                                    MyGym_ProTrainingActivity.hundredsDigit = h2;
                                    MyGym_ProTrainingActivity.restStep = prevT2;
                                    MyGym_ProTrainingActivity.nextPhaseCode = prevO2;
                                    MyGym_ProTrainingActivity.selectedWeight = prevWeight2;


                                }
                            }

                            itemAdapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.show(MyGym_ProTrainingActivity.this, getString(R.string.noWeightSelected), 3);
                        }

                    }
                }
        );
    }

    /**
     * Ones-digit picker; value v stands for digit v - 1 and the start value 1 means digit 0.
     */
    public void setupWeightPicker() {
        // تنظیم فونت برای بهبود نمایش اعداد
        onesPicker.setTypeface(boldTypeface);
        onesPicker.setSelectedTypeface(boldTypeface);

        // تنظیم مقادیر قابل انتخاب
        onesPicker.setMinValue(1);
        onesPicker.setMaxValue(digitValues.length);
        onesPicker.setDisplayedValues(this.digitValues);
        onesPicker.setValue(1); // مقدار پیش‌فرض
        onesPicker.setScrollerEnabled(true);
        onesPicker.setFadingEdgeEnabled(false);

        onesPicker.setOnValueChangedListener(
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                        nextPhaseCode = newVal - 1; // تبدیل انتخاب کاربر به مقدار وزن
                        // محاسبه وزن نهایی (صدگان + دهگان + یکان)
                        selectedWeight = Integer.parseInt(hundredsValues[hundredsDigit]) * 100 +
                                Integer.parseInt(digitValues[restStep]) * 10 +
                                Integer.parseInt(digitValues[nextPhaseCode]);
                        if (selectedWeightIndex != -1) {
                            // به‌روزرسانی وزن آیتم انتخاب شده در لیست
                            ((WeightItem) weightItems.get(selectedWeightIndex))
                                    .setWeight(
                                            selectedWeight
                                    );
                            itemAdapter.notifyItemChanged(selectedWeightIndex);
                        }
                    }
                }
        );
    }

    /**
     * خواندن JSON برنامه و ساخت لیست‌های حرکات روز جاری
     */
    public void parseProgramData() {

        // All lists are replaced so a second parse starts empty; the calorie lists are grown here
        // to one entry per move, which startNow2 and startNow3 then overwrite by index.
        programItems2 = new ArrayList<ProgramItem>();
        allItems = new ArrayList<ProgramItem>();
        dayRestTimes = new ArrayList<DayRestTime>();
        moveCalories = new ArrayList<MoveCalorie>();

        estimatedCalories = new ArrayList<Float>();
        burnedCalories = new ArrayList<Float>();
        actualCalories = new ArrayList<Float>();
        doubleSpecialMoves = new ArrayList<SpecialMove>();
        pairMoves = new ArrayList<SpecialMove>();
        quadSpecialMoves = new ArrayList<SpecialMove>();
        firstMovePositions = new ArrayList<Integer>();
        linkedMovePositions = new ArrayList<Integer>();
        JSONObject programJson = new JSONObject();
        JSONObject jItemsObject = new JSONObject();
        int lastCurrentDayItem = 1; // شمارنده جاری

        try {
            // Expects an array whose first object holds the days as a JSON string under "prog";
            // when that or any later key is missing, the JSONException sends parsing to
            // buildProgramLists, which reads the array itself as the days.
            programJson = new JSONArray(programShow.getProgJson()).getJSONObject(0);


            JSONArray programArray = null;

            programArray = new JSONArray(programJson.getString("prog"));


            for (int i = 0; i < programArray.length(); i++) {
                JSONObject item = programArray.getJSONObject(i);
                String day = item.getString("day");
                String setRest = item.getString("setRest");
                String moveRest = item.getString("moveRest");
                String items = item.getString("items");
                boolean repeateDay = false;
                // تعیین اینکه کدام روز تمرین است
                if (Integer.parseInt(day) == lastCurrentDayItem) {
                    lastCurrentDayItem++;        // افزایش شمارنده

                } else {
                    day = lastCurrentDayItem + "";

                    repeateDay = true;

                }
                // فقط برای روز جاری، زمان استراحت را ذخیره کن.
                if (day.equals(TrainingCalendarActivity.lastAction
                        + "")) {
                    DayRestTime newSetCounter = new DayRestTime(day, setRest, moveRest);
                    dayRestTimes.add(newSetCounter);
                }
                JSONArray jsonItemsArray = new JSONArray(items);
                Timber.tag("data1").

                        d(jsonItemsArray.toString());

                for (int j = 0; j < jsonItemsArray.length(); j++) {
                    JSONObject jsonItem = jsonItemsArray.getJSONObject(j);
                    // Every key is read with getString, so a move missing any of these keys ends
                    // the parse in the fallback.
                    String itemDay = jsonItem.getString("day");
                    String itemPos = jsonItem.getString("pos");
                    String itemType = jsonItem.getString("type");
                    String itemName = jsonItem.getString("name");
                    String itemId = jsonItem.getString("id");
                    String itemWorkout = jsonItem.getString("workout");
                    String itemSets = jsonItem.getString("sets");
                    String itemTime = jsonItem.getString("time");
                    String itemDesc = jsonItem.getString("desc");
                    String itemVoice = jsonItem.getString("voice");
                    JSONArray jSets = new JSONArray(itemSets);


                    ProgramItem programItem = new ProgramItem(
                            itemDay,
                            itemPos,
                            itemType,
                            itemName,
                            itemId,
                            itemWorkout,
                            jSets,
                            itemTime,
                            itemDesc,
                            itemVoice
                    );

                    Timber.tag("sadsd").

                            d(programItem.getMoveSets().toString());

                    allItems.add(programItem);


                }


                // روز جایگزین شد: روز حرکات بعدی را به این روز برگردان
                if (repeateDay) {
                    Timber.tag("dayOrder").

                            d(lastCurrentDayItem + "");

                    // The renumbering runs after this day's items were added, so it also moves
                    // them from their written day to the counter's day.
                    for (int i2 = 0; i2 < allItems.size(); i2++) {

                        if (Integer.parseInt(((ProgramItem) allItems.get(i2))
                                .getMoveDay()) > Integer.parseInt(day)) {
                            ((ProgramItem) allItems.get(i2))
                                    .setMoveDay(day);
                            Timber.tag("programItemList12").

                                    d(((ProgramItem) allItems.get(i2))
                                            .getMoveDay() + " " + ((ProgramItem) allItems.get(i2)).getMoveName());
                        }

                    }
                    // The counter advances here because it was not advanced when the mismatch was
                    // found.
                    lastCurrentDayItem++;
                }

            }
            for (int i5 = 0; i5 < allItems.size(); i5++) {
                ProgramItem item22 = (ProgramItem) allItems.get(i5);
                Timber.tag("programItemList11").

                        d(item22.getMoveDay() + " " + item22.getMoveName());
            }


            for (int i3 = 0; i3 < allItems.size(); i3++) {
                ProgramItem item2 = (ProgramItem) allItems.get(i3);

                Timber.tag("programItemList0").

                        d(TrainingCalendarActivity.lastAction
                                + "");
                        Timber.tag("programItemList13").

                                d(item2.getMoveDay() + " " + item2.getMoveName());


                // Only items whose move day equals the calendar's current day become
                // programItems2. All later lists are indexed by position in this list.
                if (item2
                        .getMoveDay().equals(TrainingCalendarActivity.lastAction + "")) {
                    programItems2.add(item2);

                    Timber.tag("programItemList").
                            d(item2.getMoveName());

                }
            }


            // moveCalories and the three calorie lists are parallel to programItems2. There is
            // one entry per move, and the calorie values start at zero.
            MoveCalorie newSetCounter = null;
            for (
                    int i4 = 0;
                    i4 < programItems2.size(); i4++
            ) {
                ProgramItem item = (ProgramItem) programItems2.get(i4);


                // Non-numeric move ids become 0 through parseIntOrZero.
                newSetCounter = new MoveCalorie(parseIntOrZero(item.getMoveId()), item.getMoveWorkout(), 0f, 0f);
                moveCalories.add(newSetCounter);
                // مقادیر اولیه کالری
                burnedCalories.add(0f);
                estimatedCalories.add(0f);
                actualCalories.add(0f);
            }


            // Weights are loaded only after programItems2 is final.
            loadFilteredWeights();

            // بررسی حرکات دوتایی (نوع ۱)
            for (
                    int j2 = 0;
                    j2 < programItems2.size() - 1; j2++) {
                // A type "1" move pairs with the next move; the extra j2++ skips the partner so it
                // is not read as the start of another pair. The lists store the moves' "pos"
                // values, not list positions.
                ProgramItem currentItem = (ProgramItem) programItems2.get(j2);
                if (currentItem
                        .getMoveType().equals("1")) { // 1 means it's part of a pair with the next item
                    j2++;
                    ProgramItem nextItem = (ProgramItem) programItems2.get(j2);

                    int basePos = Integer.parseInt(currentItem.getMovePos());
                    int linkedPos = Integer.parseInt(nextItem.getMovePos());
                    SpecialMove pair = new SpecialMove(basePos, linkedPos);


                    doubleSpecialMoves.add(pair);
                    firstMovePositions.add(basePos);
                    linkedMovePositions.add(linkedPos);


                }
            }


            for (
                    int k = 0;
                    k < programItems2.size() - 1; k++) {
                ProgramItem currentItem = (ProgramItem) programItems2.get(k);
                // بررسی حرکات سه‌تایی (نوع ۲)
                if (currentItem
                        .getMoveType().equals("2")) {
                    // A type "2" move groups with the next two; k moves two places here and one
                    // more in the loop header, so the scan resumes after the triple.
                    ProgramItem nextItem = (ProgramItem) programItems2.get(k + 1);
                    k += 2;
                    ProgramItem thirdItem = (ProgramItem) programItems2.get(k);

                    int basePos = Integer.parseInt(currentItem.getMovePos());
                    int linkedPos = Integer.parseInt(nextItem.getMovePos());
                    int thirdPos = Integer.parseInt(thirdItem.getMovePos());

                    SpecialMove pairMove = new SpecialMove(basePos, linkedPos,  thirdPos);
                    pairMoves.add(pairMove);
                    firstMovePositions.add(basePos);
                    linkedMovePositions.add(linkedPos);
                    linkedMovePositions.add(thirdPos);

                }
            }
            // بررسی حرکات چهارتایی (نوع ۳)
            for (
                    int j3 = 0;
                    j3 < programItems2.size() - 1; j3++) {
                ProgramItem currentItem = (ProgramItem) programItems2.get(j3);
                if (currentItem
                        .getMoveType().equals("3")) {
                    // A type "3" move groups with the next three; j3 moves three places here and
                    // one more in the loop header.
                    ProgramItem secondItem = (ProgramItem) programItems2.get(j3 + 1);
                    ProgramItem thirdItem = (ProgramItem) programItems2.get(j3 + 2);
                    j3 += 3;
                    ProgramItem fourthItem = (ProgramItem) programItems2.get(j3);
                    int firstPos = Integer.parseInt(currentItem.getMovePos());
                    int secondPos = Integer.parseInt(secondItem.getMovePos());
                    int thirdPos = Integer.parseInt(thirdItem.getMovePos());
                    int fourthPos = Integer.parseInt(fourthItem.getMovePos());
                    // ایجاد ترکیب چهار حرکت
                    SpecialMove specialMove = new SpecialMove(firstPos, secondPos, thirdPos, fourthPos);
                    quadSpecialMoves.add(specialMove);


                    firstMovePositions.add(firstPos);
                    linkedMovePositions.add(secondPos);
                    linkedMovePositions.add(thirdPos);
                    linkedMovePositions.add(fourthPos);


                }
            }
        } catch (JSONException e) {
            // The fallback rebuilds every list from scratch, so partial results of this parse do
            // not survive.
            this.buildProgramLists();
        }

    }

    private ImageView forwardButton, pauseIcon, iconImage;
    private AppCompatSeekBar musicSeekBar;

    /**
     * list2 collects the pairs in buildProgramLists; list3 is the same list object as
     * linkedMovePositions.
     */
    private List list2;
    private List list3;

    public Runnable timerRunnable;
    public Runnable restRunnable;

    /**
     * Same result as parseProgramData for a program JSON that is the day array itself, without a
     * "prog" wrapper.
     */
    public void buildProgramLists(){
        programItems2 = new ArrayList();
        allItems = new ArrayList();
        dayRestTimes = new ArrayList();

        moveCalories = new ArrayList();
        estimatedCalories = new ArrayList();
        burnedCalories = new ArrayList();
        actualCalories = new ArrayList();

        list2 = new ArrayList();
        pairMoves = new ArrayList();
        quadSpecialMoves = new ArrayList();
        firstMovePositions = new ArrayList();
        list3 = new ArrayList();
        // Aliasing means every add to list3 below also fills linkedMovePositions, which
        // isItemAvailable reads.
        linkedMovePositions = list3;

        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray week = new JSONArray(programShow.getProgJson());

            int counter = 1;
            for (int i = 0; i < week.length(); i++) {
                jsonObject = week.getJSONObject(i);
                String day = jsonObject.getString("day");
                String setRest = jsonObject.getString("setRest");
                String moveRest = jsonObject.getString("moveRest");
                String items = jsonObject.getString("items");

                //  Days missing from the sequence are renumbered
                boolean needTempUpdate = false;
                int dayNum = Integer.parseInt(day);
                if(dayNum == counter){
                    counter++;
                }else{
                    needTempUpdate = true;
                    day = counter + "";
                }

                if(day.equals(TrainingCalendarActivity.lastAction + "")){
                    DayRestTime dayRestTime = new DayRestTime(day,setRest,moveRest);
                    dayRestTimes.add(dayRestTime);
                }

                JSONArray jsonArray = new JSONArray(items);

                Timber.tag("data1").d(jsonArray.toString());

                for (int t = 0; t < jsonArray.length(); t++) {
                    jsonObject = jsonArray.getJSONObject(t);

                    String moveDay = jsonObject.getString("day");
                    String movePos = jsonObject.getString("pos");

                    String moveType = jsonObject.getString("type");
                    String moveName = jsonObject.getString("name");
                    String moveId = jsonObject.getString("id");
                    String moveWorkout = jsonObject.getString("workout");
                    String moveSets = jsonObject.getString("sets");
                    String moveTime = jsonObject.getString("time");
                    String moveDesc = jsonObject.getString("desc");
                    String moveVoice = jsonObject.getString("voice");


                    JSONArray jsonArraySets = new JSONArray(moveSets);
                    ProgramItem programItem = new ProgramItem(moveDay,movePos,moveType,moveName,moveId,moveWorkout,jsonArraySets,moveTime,moveDesc,moveVoice);
                    Timber.tag("sadsd").d(programItem.getMoveSets().toString());
                    allItems.add(programItem);
                }

                if(needTempUpdate){
                    Timber.tag("dayOrder").d(counter + "");
                    for (int i7 = 0; i7 < allItems.size(); i7++) {
                        if(Integer.parseInt(((ProgramItem) allItems.get(i7)).getMoveDay()) > Integer.parseInt(day)){
                            String tempDayString = day;
                            ((ProgramItem) allItems.get(i7)).setMoveDay(tempDayString);
                            Timber.tag("programItemList12").d(((ProgramItem) allItems.get(i7)).getMoveDay() + " " + ((ProgramItem) allItems.get(i7)).getMoveName());
                        }
                    }
                    // Advances the counter for the renumbered day.
                    counter++;
                }
            }

            for (int i7 = 0; i7 < allItems.size(); i7++) {
                ProgramItem temp = (ProgramItem) allItems.get(i7);
                Timber.tag("programItemList11").d(temp.getMoveDay() + " " + temp.getMoveName());
            }

            for (int i = 0; i < allItems.size(); i++) {
                ProgramItem temp = (ProgramItem) allItems.get(i);
                Timber.tag("programItemList0").d(TrainingCalendarActivity.lastAction + "");
                Timber.tag("programItemList13").d(temp.getMoveDay() + " " + temp.getMoveName());
                if(temp.getMoveDay().equals(TrainingCalendarActivity.lastAction + "")){
                    programItems2.add(temp);
                    Timber.tag("programItemList").d(temp.getMoveName());
                }
            }

            // One MoveCalorie and three zeroed calorie entries per move of the day, in list order.
            for (int i = 0; i < programItems2.size(); i++) {
                ProgramItem temp = (ProgramItem) programItems2.get(i);
                MoveCalorie moveTemp = new MoveCalorie(parseIntOrZero(temp.getMoveId()), temp.getMoveWorkout(),0,0);
                moveCalories.add(moveTemp);

                //  Set these zero when program loads
                burnedCalories.add(0f);
                estimatedCalories.add(0f);
                actualCalories.add(0f);
            }

            loadFilteredWeights();

            // Pairs are read the same way as in parseProgramData; after i++ the first move of the
            // pair is at i - 1.
            for (int i = 0; i < programItems2.size() -1; i++) {
                ProgramItem temp = (ProgramItem)programItems2.get(i);
                if(temp.getMoveType().equals("1")){
                    temp = (ProgramItem) programItems2.get(i + 1);
                    i++;
                    int s = Integer.parseInt(((ProgramItem)programItems2.get(i - 1)).getMovePos());
                    int y = Integer.parseInt(temp.getMovePos());
                    list2.add(new SpecialMove(s,y));

                    firstMovePositions.add(s);
                    list3.add(y);
                }
            }
            for (int i = 0; i < programItems2.size() -1; i++) {
                ProgramItem temp = (ProgramItem)programItems2.get(i);
                if(temp.getMoveType().equals("2")){
                    temp = (ProgramItem) programItems2.get(i + 1);
                    ProgramItem temp2 = (ProgramItem) programItems2.get(i + 2);
                    // After i += 2 the first move of the triple is at i - 2.
                    i+=2;
                    int s = Integer.parseInt(((ProgramItem)programItems2.get(i - 2)).getMovePos());
                    int y = Integer.parseInt(temp.getMovePos());
                    int u = Integer.parseInt(temp2.getMovePos());
                    pairMoves.add(new SpecialMove(s,y,u));

                    firstMovePositions.add(s);
                    list3.add(y);
                    list3.add(u);
                }
            }
            for (int i = 0; i < programItems2.size() -1; i++) {
                ProgramItem temp = (ProgramItem)programItems2.get(i);
                if(temp.getMoveType().equals("3")){
                    temp = (ProgramItem) programItems2.get(i + 1);
                    ProgramItem temp2 = (ProgramItem) programItems2.get(i + 2);
                    ProgramItem temp3 = (ProgramItem) programItems2.get(i + 3);
                    // After i += 3 the first move of the quad is at i - 3.
                    i+=3;
                    int s = Integer.parseInt(((ProgramItem)programItems2.get(i - 3)).getMovePos());
                    int y = Integer.parseInt(temp.getMovePos());
                    int u = Integer.parseInt(temp2.getMovePos());
                    int w = Integer.parseInt(temp3.getMovePos());
                    quadSpecialMoves.add(new SpecialMove(s,y,u,w));

                    firstMovePositions.add(s);
                    list3.add(y);
                    list3.add(u);
                    list3.add(w);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a saved program into completedSets, one ProgramItemSave per move in day and item
     * order.
     */
    public void loadSavedProgramItems(){
        completedSets = new ArrayList();

        JSONArray jsonArray;
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        Timber.tag("programSave12").d(programSave.getProgJson());
        try {
            jsonArray = new JSONArray(programSave.getProgJson());
            jsonObject = jsonArray.getJSONObject(0);
            // buildProgramJson writes an array of one object holding "items" and no "prog", so a
            // save written by this class raises the exception here and is read by
            // loadSavedProgramItemsFlat.
            String json = jsonObject.getString("prog");

            JSONArray week = new JSONArray(json);

            Timber.tag("data12").d(programSave.getProgJson());
            Timber.tag("data13").d(programSave.getProgName());
            for (int i = 0; i < week.length(); i++) {
                jsonObject = week.getJSONObject(i);
                String items = jsonObject.getString("items");
                Timber.tag("data14").d(items);

                JSONArray jsonArray2 = new JSONArray(items);

                Timber.tag("data15").d(jsonArray2.toString());

                for (int t = 0; t < jsonArray2.length(); t++) {
                    jsonObject = jsonArray2.getJSONObject(t);

                    // Each saved item must have "sets", "weights" and "time"; a missing key
                    // abandons this reader for the flat one.
                    String moveSets = jsonObject.getString("sets");
                    String weightsSet = jsonObject.getString("weights");
                    String moveTime = jsonObject.getString("time");

                    JSONArray jsonArraySets = new JSONArray(moveSets);
                    JSONArray weightSets = new JSONArray(weightsSet);
                    ProgramItemSave programItem = new ProgramItemSave(jsonArraySets,weightSets,moveTime);
                    // Logs the sets of the item just read from the save.
                    Timber.tag("getMoveSets").d(programItem.getMoveSets().toString());
                    // completedSets is rebuilt in the order read, so its positions line up with
                    // programItems2 only if the save was written for the same day's moves.
                    completedSets.add(programItem);
                }
            }
        } catch (JSONException e) {
            //  Older saves hold the week array directly
            loadSavedProgramItemsFlat();
        }
    }

    /**
     * Reads a save whose top-level array holds objects with "items"; a JSONException here is only
     * printed, leaving completedSets with whatever was read before it.
     */
    public void loadSavedProgramItemsFlat(){
        completedSets = new ArrayList();

        JSONObject jsonObject = new JSONObject();
        Timber.tag("programSave12").d(programSave.getProgJson());
        try {
            JSONArray week = new JSONArray(programSave.getProgJson());

            Timber.tag("data12").d(programSave.getProgJson());
            Timber.tag("data13").d(programSave.getProgName());
            for (int i = 0; i < week.length(); i++) {
                jsonObject = week.getJSONObject(i);
                String items = jsonObject.getString("items");
                Timber.tag("data14").d(items);

                JSONArray jsonArray2 = new JSONArray(items);

                Timber.tag("data15").d(jsonArray2.toString());

                for (int t = 0; t < jsonArray2.length(); t++) {
                    jsonObject = jsonArray2.getJSONObject(t);

                    String moveSets = jsonObject.getString("sets");
                    String weightsSet = jsonObject.getString("weights");
                    String moveTime = jsonObject.getString("time");

                    JSONArray jsonArraySets = new JSONArray(moveSets);
                    JSONArray weightSets = new JSONArray(weightsSet);
                    ProgramItemSave programItem = new ProgramItemSave(jsonArraySets,weightSets,moveTime);
                    Timber.tag("getMoveSets").d(programItem.getMoveSets().toString());
                    completedSets.add(programItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * While running, the workout is finished only when there is something to save; music is paused
     * first. While stopped, the elapsed clock is started again.
     */
    public void toggleWorkoutState(String posStart) {
        if(workoutRunning) {
            if(canFinishWorkout(posStart)) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    playPauseView.setPaused(true);

                    mediaPlayer.pause();
                    setMusicPlaying(false);
                }
                finishWorkout(posStart);
                workoutRunning = false;
            }
        }else{
            startWorkout();
            workoutRunning = true;

        }
    }

    /**
     * The base context goes through LocaleContextWrapper and then ContextWrapper2 before being
     * attached, so resources and formatting come from the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(base)));
    }

    public void setupPlayerControls() {

        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While audioController reports it is busy, the play button only shows the tip
                // dialog.
                if(audioController.isBusy()) {
                    showTipDialog();
                    return;
                }
                if (!musicList.isEmpty()) { // Play music if it's available

                    // If no music has been selected yet, start with the first track
                    if (currentTrackIndex == -1) {
                        currentTrackIndex = 0; // Start with the first track
                        Music firstMusic = (Music) musicList.get(0);
                        currentTrackId = firstMusic.getMusicId();
                        setMusicPlaying(true);
                    }

                    // Get the current music object
                    Music currentMusic = (Music) musicList.get(currentTrackIndex);
                    if (mediaPlayer == null) { // If media player is not initialized, start new playback
                        // Music files are named by category id, an underscore and the file name.
                        startMusicPlayback(musicList, currentMusic.getCatId() + "_" + currentMusic.getFileName());
                        return;
                    }
                    // A playing track is paused, its seek updates stop and the selected controller
                    // is told to resume its content.
                    if (mediaPlayer.isPlaying()) { // If music is playing, pause it
                        playPauseView.setPaused(true);
                        mediaPlayer.pause();
                        resumeByMode();
                        handler.removeCallbacks(progressUpdater);
                        setMusicPlaying(false);

                    } else {
                        if (!mediaPlayer.isPlaying()) { // If music is paused, resume playback
                            playPauseView.setPaused(false);
                            setMusicPlaying(true);
                            mediaPlayer.start();
                            resumeByMode();

                            handler.postDelayed(progressUpdater, 0);
                        } else {
                            // Stop current playback and start a new one from current position
                            mediaPlayer.stop();
                            resumeByMode();

                            handler.removeCallbacks(progressUpdater);
                            setMusicPlaying(false);

                            startMusicPlayback(musicList, currentMusic.getCatId() + "_" + currentMusic.getFileName());
                        }
                    }
                }else{ //  If music list is empty so view is expanded and user can add music
                    // With no music, the play button opens the panel where music can be chosen.
                    if(slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED){
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        Timber.tag("isExpand").d("isExpand");
                    }
                }
            }
        });

        // forwardButton skips ahead and pauseIcon goes back one track.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextMusic();
            }
        });

        pauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPreviousMusic();
            }
        });
    }

    /**
     * Copies the given list into musicList, then plays the named file from the private "musics"
     * directory with a new MediaPlayer.
     */
    public void startMusicPlayback(List musicList, String musicPath) {
        this.musicList = new ArrayList();
        this.musicList.addAll(musicList);
        playPauseView.setPaused(false);

        if (mediaPlayer != null) {
            handler.removeCallbacks(progressUpdater);
        }

        // The static player field is replaced here; the completion listener and the seek bar read
        // this field.
        mediaPlayer = new MediaPlayer();
        // Files are read from the app's private "musics" directory.
        File musicDir = this.getDir("musics", Context.MODE_PRIVATE);
        File musicFile = new File(musicDir, musicPath);

        try {
            mediaPlayer.setDataSource(musicFile.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // After the last track the indexes are reset to -1, so playNextMusic starts
                    // again at position 0. With 3 tracks, finishing position 2 restarts at 0.
                    if (currentTrackIndex == -1 || currentTrackIndex + 1 >= musicList.size()) {
                        mediaPlayer.stop();  // Stop the media player

                        currentTrackIndex = -1;
                        currentTrackId = "-1";
                        currentPlaylistId = -1;
                        playNextMusic();  // Play the next music
                        return;
                    }
                    playNextMusic();  // Play the next music
                }
            });

            // The seek bar's range is the track length in milliseconds and progressUpdater moves
            // it every 50 ms.
            musicSeekBar.setMax(mediaPlayer.getDuration());
            handler = new Handler();

            progressUpdater = new Runnable() {
                @Override
                public void run() {
                    musicSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                    handler.postDelayed(this, 50);
                }
            };

            musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek the player, so the 50 ms updates do not feed
                    // back into seekTo.
                    if (fromUser) {
                        mediaPlayer.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            mediaPlayer.start();
            handler.postDelayed(progressUpdater, 0);
            setMusicPlaying(true);
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            playPauseView.setPaused(true);
        }
        pausedByCall = false;
        try {
            // A listener left by an earlier playback is unregistered before a new one is made.
            TelephonyManager oldTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (oldTm != null && phoneStateListener != null) {
                oldTm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    // A ringing call pauses playing music and marks the pause as caused by the
                    // call.
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                            playPauseView.setPaused(true);

                            mediaPlayer.pause();
                            resumeByMode();
                            handler.removeCallbacks(progressUpdater);

                            setMusicPlaying(false);

                            pausedByCall = true; // علامت‌گذاری که موزیک به دلیل تماس متوقف شده است
                        }
                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        // The idle state resumes playback only when the pause came from a call; a
                        // pause by the user stays.
                        if (mediaPlayer != null && !mediaPlayer.isPlaying() & pausedByCall) {

                            playPauseView.setPaused(false);
                            setMusicPlaying(true);
                            mediaPlayer.start();
                            resumeByMode();

                            handler.postDelayed(progressUpdater, 0);
                            pausedByCall = false; // بازگشت به حالت عادی
                        }
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        // حالت سومی که ممکن است لازم باشد مدیریت شود (در صحبت تلفنی)
                        if (mediaPlayer != null && !mediaPlayer.isPlaying() & pausedByCall) {
                            playPauseView.setPaused(false);
                            setMusicPlaying(true);
                            mediaPlayer.start();
                            resumeByMode();

                            handler.postDelayed(progressUpdater, 0);
                            pausedByCall = false; // بازگشت به حالت عادی
                        }
                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            };
            // The earlier listener was removed above, so only this one acts on the static player.
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            Log.e("tmessages", e.toString());
        }
    }
	private LinearLayout layoutA, layoutB;
	private ImageView playStartButton;
	private TextView closeLabel;
	private ImageView closeButton2;
	private boolean isRestRunning2 = false;
	/**
	 * Planned steps over the whole day, the sum of setCountList; the workout bar divides by it.
	 */
	private int totalCount;
	private List itemValues;
	
	{
		// Instance initializers run in textual order, so these raw lists replace the typed lists
		// created at the field declarations above before the constructor body runs.
		programItems2 = new ArrayList();
		completedSets = new ArrayList();
		itemSets = new ArrayList();
		itemTimes = new ArrayList();
		weightList = new ArrayList();
		setCountList = new ArrayList();
		cumulativeSetCounts = new ArrayList();
		itemTypes = new ArrayList();
	}
	
	/**
	 * Flashes flashIconB, the back arrow, unless the first move is shown or no steps remain; a
	 * running flash is not restarted.
	 */
	public void startFlashAnimation() {
		if (currentIndex != 0 && doneCount != 0) {
			if (anim2 == null) {
				anim2 = YoYo.with(Techniques.Flash)
				           .repeat(9000)
				           .duration(1000)
				           .playOn(flashIconB);
			}
		}
	}
	
	/**
	 * Returns false when the id is in linkedMovePositions (the later moves of a combined move), and
	 * true otherwise, including when the list is empty.
	 */
	public boolean isItemAvailable(int itemId) {
		// The list contains the positions of the later moves in pairs, triples and quads, so arrow
		// navigation skips them and lands on group starts or single moves.
		for (int i = 0; i < linkedMovePositions.size(); i++) {
			if (linkedMovePositions.contains(itemId)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The program to run comes from the database's default program.
	 */
	public void loadProgram() {
		programShow = dataHelper.getDefaultProgram();
	}
	
	/**
	 * Type 1 animates the move bar from one set before the current state; any other type animates
	 * from 0. With 4 sets planned and 1 left, type 1 goes from (4 - 2) × 100 / 4 = 50 to (4 - 1) ×
	 * 100 / 4 = 75.
	 */
	public void updateSetProgress(int type) {
		if (type == 1) {
			progressPercent = (((Integer) setCountList.get(currentIndex)) - (((Integer) cumulativeSetCounts.get(currentIndex)) + 1))
					* 100 / ((Integer) setCountList.get(currentIndex));
		} else {
			progressPercent = 0;
		}
		Timber.tag("totalSet2").d(setCountList.get(currentIndex) + "");
		Timber.tag("totalSetRemained").d(cumulativeSetCounts.get(currentIndex) + "");
		progressPercent2 = (((Integer) setCountList.get(currentIndex)) - ((Integer) cumulativeSetCounts.get(currentIndex)))
				* 100 / ((Integer) setCountList.get(currentIndex));
		progressHandler.post(finishTask);
	}
	
	/**
	 * Builds one snapshot per move: its sets, its weights and its time left as seconds.
	 */
	public void buildSaveItems() {
		completedSets = new ArrayList();
		for (int i = 0; i < programItems2.size(); i++) {
			JSONArray moveSets = buildSetsJson(i);
			JSONArray moveWeights = buildWeightsJson(i);
			String moveTime;
			// For example 1:30 left becomes "90"; moves whose program time is "-1" store "-1".
			moveTime = ((ItemTime) itemTimes.get(i)).getMinute() * 60 + ((ItemTime) itemTimes.get(i)).getSecond() + "";
			if (((ProgramItem) programItems2.get(i)).getMoveTime().equals("-1")) {
				moveTime = "-1";
			}
			ProgramItemSave progItem = new ProgramItemSave(moveSets, moveWeights, moveTime);
			completedSets.add(progItem);
		}
	}
	
	/**
	 * Type 1 draws progress from elapsed time. With 60 s planned and 15 s elapsed, progressPercent
	 * is 100 - 45 × 100 / 60 = 25 and progressPercent2 is 100 - 4400 / 60 = 27 in integer
	 * division.
	 */
	public void updateTimeProgress(int type) {
		if (type == 1) {
			progressPercent = 100 - (plannedTotalSeconds - (exerciseMinutes * 60 + exerciseSeconds)) * 100 / plannedTotalSeconds;
			progressPercent2 = 100 - ((plannedTotalSeconds - (exerciseMinutes * 60 + exerciseSeconds)) - 1)
					* 100 / plannedTotalSeconds;
		} else {
			// Type 2 animates from 0 to the share already spent according to itemTimes, used when
			// a timed move is shown.
			progressPercent = 0;
			ItemTime time = (ItemTime) itemTimes.get(currentIndex);
			progressPercent2 = (plannedTotalSeconds - (time.getMinute() * 60 + time.getSecond()))
					* 100 / plannedTotalSeconds;
		}
		progressHandler.post(finishTask);
	}
	
	/**
	 * Keeps each snapshot's sets and time but rebuilds its weights from weightList by position, so
	 * weights edited since loading are included.
	 */
	public void rebuildSaveItems() {
		List temp = new ArrayList();
		for (int i = 0; i < completedSets.size(); i++) {
			JSONArray moveSets = ((ProgramItemSave) completedSets.get(i)).getMoveSets();
			JSONArray moveWeights = buildWeightsJson(i);
			String moveTime = ((ProgramItemSave) completedSets.get(i)).getMoveTime();
			ProgramItemSave progItem = new ProgramItemSave(moveSets, moveWeights, moveTime);
			temp.add(progItem);
		}
		completedSets = new ArrayList();
		completedSets.addAll(temp);
	}
	
	/**
	 * A timed move takes 3 steps at once, matching the 3 it was planned with. With totalCount 10
	 * and doneCount 7, a timed move leaves 4, so the bar goes from (10 - 5) × 100 / 10 = 50 to 60.
	 */
	public void updateRepProgress() {
		if (((Integer) itemTypes.get(currentIndex)) == 1) {
			doneCount -= 3;
		}
		currentCounter = (totalCount - (doneCount + 1)) * 100 / totalCount;
		totalProgress = (totalCount - doneCount) * 100 / totalCount;
		delayHandler.post(nextTask);
	}
	
	/**
	 * Produces an array with one object whose "items" holds the snapshots in move order; no "prog"
	 * wrapper is written.
	 */
	public void buildProgramJson() {
		JSONArray arr = new JSONArray();
		JSONObject finalObject = new JSONObject();
		JSONObject objectTime = new JSONObject();
		JSONArray itemsArray = new JSONArray();
		for (int i = 0; i < completedSets.size(); i++) {
			ProgramItemSave progItem = (ProgramItemSave) completedSets.get(i);
			JSONObject item = new JSONObject();
			try {
				item.put("sets", progItem.getMoveSets());
				item.put("weights", progItem.getMoveWeights());
				item.put("time", progItem.getMoveTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			itemsArray.put(item);
		}
		try {
			objectTime = new JSONObject();
			objectTime.put("items", itemsArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		arr.put(objectTime);
		programJson = arr.toString();
	}
	
	/**
	 * Same as updateRepProgress without removing steps for timed moves; used when redrawing
	 * restored progress.
	 */
	public void refreshRepProgress() {
		currentCounter = (totalCount - (doneCount + 1)) * 100 / totalCount;
		totalProgress = (totalCount - doneCount) * 100 / totalCount;
		delayHandler.post(nextTask);
		
	}
	
	/**
	 * Serialises the move's ItemSet entries; a move without any gets the array ["-1"], which is
	 * the form startNow2 and startNow3 compare against.
	 */
	public JSONArray buildSetsJson(int pos) {
		JSONObject setItem = new JSONObject();
		JSONArray setsArray = new JSONArray();
		boolean hasSet = false;
		for (int k = 0; k < itemSets.size(); k++) {
			ItemSet itemSet = (ItemSet) itemSets.get(k);
			if (itemSet.getId() == pos) {
				setItem = new JSONObject();
				try {
					setItem.put("pos", itemSet.getPos());
					setItem.put("set", itemSet.getSet());
					setItem.put("repeat", itemSet.getRepeat());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setsArray.put(setItem);
				hasSet = true;
			}
		}
		if (!hasSet) {
			setsArray.put("-1");
		}
		Timber.tag("setMoveSets").d(setsArray.toString());
		
		return setsArray;
	}
	
	/**
	 * Shows the first and second entries of exerciseNames, with "?" for a value of "0"; at least
	 * one entry is required.
	 */
	public void updateValueTexts() {
		String firstValue = (String) exerciseNames.get(0);
		if (firstValue.equals("0")) {
			setValueText.setText("?");
		} else {
			setValueText.setText(firstValue);
		}
		if (exerciseNames.size() > 1) {
			String secondValue = (String) exerciseNames.get(1);
			if (secondValue.equals("0")) {
				repsValueText.setText("?");
			} else {
				repsValueText.setText(secondValue);
			}
		} else {
			repsValueText.setText("");
		}
	}
	
	/**
	 * Makes one of the two rest buttons flash depending on the rest type and wires both buttons to
	 * skip the rest.
	 */
	public void setupControls() {
		isRestRunning = false;
		isRestRunning2 = false;
		// dayCounter 0 means a rest between sets and flashes startButton; otherwise
		// playStartButton flashes and the rest between moves is shown in full.
		if (dayCounter == 0) {
			if (anim3 == null) {
				anim3 = YoYo.with(Techniques.Flash)
				           .repeat(9000)
				           .duration(2000)
				           .playOn(startButton);
				// The flag is set only when the flash was started here, so the matching button
				// does nothing otherwise.
				isRestRunning = true;
			}
		} else {
			if (anim3 == null) {
				anim3 = YoYo.with(Techniques.Flash)
				           .repeat(9000)
				           .duration(2000)
				           .playOn(playStartButton);
				isRestRunning2 = true;
			}
			updateRestTimer();
		}
		
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Skipping cancels the countdown and clears flagB and flagC just as the
				// countdown's own end does.
				if (MyGym_ProTrainingActivity.this.isRestRunning == true) {
					isRestRunning = false;
					flagB = false;
					flagC = false;
					restLayout.setVisibility(View.GONE);
					if (restTimer != null) {
						restTimer.cancel();
						restTimerText.setText("0:00");
						restTimerText.setTextColor(getResources().getColor(R.color.defaultText));
						restColorText.setTextColor(getResources().getColor(R.color.defaultText));
					}
					resumeAll();
					if (anim3 != null) {
						anim3.stop();
						anim3 = null;
					}
					if (anim4 != null) {
						anim4.stop();
						anim4 = null;
					}
					flashIconA.setAlpha(1.0f);
					flashIconB.setAlpha(1.0f);
					
					// Move on to the next item once the rest is skipped
					if (dayCounter == 1 && (currentIndex < programItems2.size() - 1)
							    && !flagC && !flagB && flagA) {
						uiHandler.post(nextItemRunnable);
						delayHandler2.removeCallbacks(delayedTask);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								setupActionButton();
							}
						}, 10);
					}
				}
			}
		});
		
		playStartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The second button behaves like the first and also stops anim1 without clearing
				// the field.
				if (MyGym_ProTrainingActivity.this.isRestRunning2 == true) {
					isRestRunning2 = false;
					flagB = false;
					flagC = false;
					restLayout.setVisibility(View.GONE);
					if (restTimer != null) {
						restTimer.cancel();
						restTimerText.setText("0:00");
						restTimerText.setTextColor(getResources().getColor(R.color.defaultText));
						restColorText.setTextColor(getResources().getColor(R.color.defaultText));
					}
					resumeAll();
					if (anim3 != null) {
						anim3.stop();
						anim3 = null;
					}
					if (anim4 != null) {
						anim4.stop();
						anim4 = null;
					}
					if (anim1 != null) {
						anim1.stop();
					}
					flashIconA.setAlpha(1.0f);
					flashIconB.setAlpha(1.0f);
					
					if (dayCounter == 1 && (currentIndex < programItems2.size() - 1)
							    && !flagC && !flagB && flagA) {
						uiHandler.post(nextItemRunnable);
						delayHandler2.removeCallbacks(delayedTask);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								setupActionButton();
							}
						}, 10);
					}
				}
			}
		});
	}
	
	/**
	 * Serialises weightList entries for the move at pos; without any it returns ["-1"].
	 */
	public JSONArray buildWeightsJson(int pos) {
		JSONObject weightItem = new JSONObject();
		JSONArray weightsArray = new JSONArray();
		boolean hasWeight = false;
		for (int k = 0; k < weightList.size(); k++) {
			WeightItem wItem = (WeightItem) weightList.get(k);
			if (wItem.getId() == pos) {
				weightItem = new JSONObject();
				try {
					weightItem.put("pos", wItem.getPos());
					weightItem.put("num", wItem.getNum());
					weightItem.put("weight", wItem.getWeight());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				weightsArray.put(weightItem);
				hasWeight = true;
			}
		}
		if (!hasWeight) {
			weightsArray.put("-1");
		}
		Timber.tag("weightItemsArry").d(weightsArray.toString());
		
		return weightsArray;
	}
	
	/**
	 * Builds the snapshot and JSON, refreshes the calorie total and saves with the whole-workout
	 * elapsed time and workout progress.
	 */
	public void saveProgram() {
		buildSaveItems();
		buildProgramJson();
		recomputeTotal();
		long totalTime = SystemClock.elapsedRealtime() - chronoTotal.getBase();
		ProgramSave prog = new ProgramSave(parseIntOrZero(programShow.getProgId()), programShow.getProgName()
				, TrainingCalendarActivity.lastAction, programJson, totalTime, totalProgress, baseCalories, 2
				, programShow.getRequestId());
		dataHelper.saveProgram(prog);
		int programSaveId = dataHelper.getPlayingProgramSaveId();
		// A training log entry and the day summaries are written only when the database reports a
		// playing save with a non-zero id.
		if (programSaveId != 0) {
			TrainingLog log = new TrainingLog(programSaveId, parseIntOrZero(programShow.getProgId())
					, TrainingCalendarActivity.lastAction, programShow.getProgName(), totalProgress, 0f, "");
			dataHelper.saveTrainingLog(log);
			dataHelper.updateDayTrainingAverage();
			dataHelper.saveDayCalorieBurn();
		}
		
		// Reaching 100 percent of the workout ends with the finish dialog.
		if (totalProgress == 100) {
			startFinishDialog2();
		}
	}
	
	/**
	 * All views of the training layout are looked up here, so this must follow setContentView and
	 * come before any method that uses these fields.
	 */
	public void bindViews() {
		imageFirst = (ImageView) findViewById(R.id.imageFirst);
		imageSecond = (ImageView) findViewById(R.id.imageSecond);
		imageThird = (ImageView) findViewById(R.id.imageThird);
		closeButton2 = (ImageView) findViewById(R.id.closeButton2);
		hintText = (TextView) findViewById(R.id.hintText);
		closeLabel = (TextView) findViewById(R.id.closeLabel);
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		playPauseView = (PlayPauseView) findViewById(R.id.playPauseView);
		backButton = (ImageView) findViewById(R.id.backButton);
		forwardButton = (ImageView) findViewById(R.id.forwardButton);
		pauseIcon = (ImageView) findViewById(R.id.pauseIcon);
		completeImage = (ImageView) findViewById(R.id.completeImage);
		iconB = (ImageView) findViewById(R.id.iconB);
		nextIcon = (ImageView) findViewById(R.id.nextIcon);
		prevIcon = (ImageView) findViewById(R.id.prevIcon);
		calorieText = (TextView) findViewById(R.id.calorieText);
		labelText2 = (TextView) findViewById(R.id.labelText2);
		restColorText = (TextView) findViewById(R.id.restColorText);
		flashIconA = (ImageView) findViewById(R.id.flashIconA);
		flashIconB = (ImageView) findViewById(R.id.flashIconB);
		moveTypePicker = (NumberPicker) findViewById(R.id.moveTypePicker);
		videoPlayer = (JzvdStd) findViewById(R.id.videoPlayer);
		animatedImage = (ImageView) findViewById(R.id.animatedImage);
		controlB = (ImageView) findViewById(R.id.controlB);
		startButton = (ImageView) findViewById(R.id.startButton);
		playStartButton = (ImageView) findViewById(R.id.playStartButton);
		actionButton = (ImageView) findViewById(R.id.actionButton);
		dialogIcon = (ImageView) findViewById(R.id.dialogIcon);
		musicSeekBar = (AppCompatSeekBar) findViewById(R.id.musicSeekBar);
		restTimerText = (TextView) findViewById(R.id.restTimerText);
		elapsedText = (TextView) findViewById(R.id.elapsedText);
		layoutB = (LinearLayout) findViewById(R.id.layoutB);
		setsContainer2 = (LinearLayout) findViewById(R.id.setsContainer2);
		setsContainer = (LinearLayout) findViewById(R.id.setsContainer);
		itemList = (RecyclerView) findViewById(R.id.weightRecycler);
		progressLayoutB = (LinearLayout) findViewById(R.id.progressLayoutB);
		progressLayoutTop = (LinearLayout) findViewById(R.id.progressLayoutTop);
		timerLayout = (LinearLayout) findViewById(R.id.timerLayout);
		remainTime = (TextView) findViewById(R.id.remainTime);
		txtType = (NumberPicker) findViewById(R.id.txtType);
		descButton = (ImageView) findViewById(R.id.descButton);
		voiceButton = (ImageView) findViewById(R.id.voiceButton);
		weightButton = (ImageView) findViewById(R.id.weightButton);
		restButtonLayout = (LinearLayout) findViewById(R.id.restButtonLayout);
		timerTextView = (TextView) findViewById(R.id.timerTextView);
		timerTextView2 = (TextView) findViewById(R.id.timerTextView2);
		layoutTop = (LinearLayout) findViewById(R.id.layoutTop);
		layoutA = (LinearLayout) findViewById(R.id.layoutA);
		restLayout = (LinearLayout) findViewById(R.id.restLayout);
		progressBar1 = (LineProgressBar) findViewById(R.id.progressBar1);
		progressBar = (LineProgressBar) findViewById(R.id.progressBar);
		slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.slidingPanel);
		panelExpandArea = (RelativeLayout) findViewById(R.id.panelExpandArea);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		bottomPanel = (LinearLayout) findViewById(R.id.bottomPanel);
		infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
		chronoRest = (Chronometer) findViewById(R.id.chronoRest);
		primaryText = (TextView) findViewById(R.id.primaryText);
		setValueText = (TextView) findViewById(R.id.setValueText);
		secondaryText = (TextView) findViewById(R.id.secondaryText);
		repsValueText = (TextView) findViewById(R.id.repsValueText);
	}

    public static RecyclerView itemRecyclerView;
    public static int tensDigit;
    public static int unitsDigit;
    public static NumberPicker unitsPicker;
    private ImageView descButton;
    private ImageView voiceButton;
    private ImageView weightButton;
    private TextView statusText;
    private Typeface faNumTypeface;
    private Typeface boldFaNumTypeface;
    private int restTime;

    int layoutLeft;
    int layoutRight;
    int layoutBottom;
    private List specialMoves = new ArrayList();
    private int thirdMoveIndex;
    private int fourthMoveIndex;
    private String savedMoveName;
    private MediaPlayer activePlayer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        // Portrait is locked on every SDK except 26.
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
        // The default program's id decides between the start screen and the finish dialog; "-1"
        // shows the finish dialog.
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
            // Loading only fetches the program; parsing waits until the user taps the start image.
            loadProgram();
            dbDirty = false;

            playIntroAnimation();

            setupButtonListeners();
        }
    }

    /**
     * Writes the current state only when snapshots exist; it uses programJson as last built and
     * does not rebuild it.
     */
    public void saveProgress() {
        if (!completedSets.isEmpty()) {
            computeActualCalories();
            currentMoveName();
            recomputeTotal();
            long elapsedMillis = SystemClock.elapsedRealtime() - chronoTotal.getBase();
            ProgramSave save = new ProgramSave(parseIntOrZero(programShow.getProgId()), programShow.getProgName(),
                    TrainingCalendarActivity.lastAction, programJson, elapsedMillis, totalProgress, baseCalories, 2,
                    programShow.getRequestId());
            dataHelper.saveProgram(save);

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

    /**
     * Two images slide in at 500 ms, then the start image, close button and texts fade in at 1600
     * ms with a pulsing hint.
     */
    public void playIntroAnimation() {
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
                YoYo.with(Techniques.Pulse).duration(2000).repeat(500).playOn(hintText);
            }
        }, 1600);
    }

    /**
     * Counts the ItemSet entries tagged with the current move, whatever their remaining sets; the
     * action button uses it to tell a move with one entry from one with several.
     */
    public int countCompletedSets() {
        int count = 0;
        for (int i = 0; i < itemSets.size(); i++) {
            if (((ItemSet) itemSets.get(i)).getId() == currentIndex) {
                count++;
            }
        }
        return count;
    }

    /**
     * closeButton2 leaves for the calendar; imageThird starts the workout.
     */
    public void setupButtonListeners() {
        closeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGym_ProTrainingActivity.this, TrainingCalendarActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.door_show, R.anim.door_slide_left_out);
                finish();
            }
        });
        imageThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lastAction 0 means no day was chosen on the calendar, so the workout cannot
                // start.
                if (TrainingCalendarActivity.lastAction == 0) {
                    ToastHelper.show(MyGym_ProTrainingActivity.this, getString(R.string.txt_dayNotSelected), 3);
                    return;
                }

                // Both buttons are disabled so the start sequence, which appends to moveNameList,
                // runs once.
                imageThird.setEnabled(false);
                imageThird.setClickable(false);
                closeButton2.setEnabled(false);
                closeButton2.setClickable(false);
                // The order below matters: the plan must exist before the pickers, the weight list
                // and initTraining read it.
                refreshData();
                initSpecialMoves();
                for (int i = 0; i < programItems2.size(); i++) {
                    moveNameList.add(((ProgramItem) programItems2.get(i)).getMoveName());
                }
                moveNameList.add("");
                moveNames = (String[]) moveNameList.toArray(new String[moveNameList.size()]);
                currentIndex = 0;
                setupMoveTypePicker();
                // Weights in the loaded snapshots are refreshed from weightList restored by
                // startNow3.
                rebuildSaveItems();
                setupItemList();
                initTraining();
                setupActionButton();
                setupSlidingPanel();
                setupProgressBars();
                setupPlayerControls();
                dbDirty = true;

                // The intro fades out in steps at 200, 500 and 1000 ms; at 1300 ms the training
                // layout appears and the whole-workout clock starts.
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


    /**
     * Shows the first and second set counts of the current move; a move with one entry leaves the
     * second text empty.
     */
    public void updateTitleTexts() {
        primaryText.setText((CharSequence) displayTexts.get(0));
        if (displayTexts.size() > 1) {
            secondaryText.setText((CharSequence) displayTexts.get(1));
        } else {
            secondaryText.setText("");
        }
    }

    /**
     * Despite its name, this fetches calorie data for moveCalories from the database and stores it
     * in moveCalories2.
     */
    public void loadFilteredWeights() {
        moveCalories2 = new ArrayList<>();
        moveCalories2 = dataHelper.loadCalorieDetails(moveCalories);
    }

    // The move type tells how many of the following moves are grouped with the current one.
    public void computeSetIndexes() {
        // Runs only while isReady is true, so stepping inside a group keeps the group's bounds. A
        // type "2" move at position 3 gives 3, 4, 5 and 0.
        if (isReady) {
            ProgramItem item = (ProgramItem) programItems2.get(currentIndex);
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

    /**
     * Back first leaves full-screen video, then closes the music panel, and only then asks whether
     * to stop the workout.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            Timber.tag("finish").d("1");
        } else {
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                Timber.tag("isExpand").d("isExpand");
            } else {
                showStopDialog();
            }
        }
    }

    /**
     * Players, the call listener, the rest timer and both clocks are released only when the
     * activity is finishing, not on an ordinary pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer = null;
            }

            if (activePlayer != null) {
                activePlayer.release();
            }

            if (phoneStateListener != null) {
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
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
                    Glide.get(MyGym_ProTrainingActivity.this).clearMemory();
                }
            });
        }
    }

    /**
     * Advances one track; at the last track nothing happens here, the wrap to the first track
     * comes from the completion listener.
     */
    public void playNextMusic() {
        if (!musicList.isEmpty() && currentTrackIndex + 1 < musicList.size()) {
            if (currentTrackIndex == -1) {
                currentTrackIndex = 0;
                currentTrackId = ((Music) musicList.get(0)).getMusicId();
                currentPlaylistId = 0;
            } else {
                currentTrackIndex = currentTrackIndex + 1;
                currentTrackId = ((Music) musicList.get(currentTrackIndex)).getMusicId();
                currentPlaylistId = currentPlaylistId + 1;
            }

            if (currentRepIndex == 0) {
                audioController.refreshList();
            } else if (currentRepIndex == 1) {
                programController.refreshList();
            }
            Music music = (Music) musicList.get(currentTrackIndex);
            String fileName = music.getCatId() + "_" + music.getFileName();
            // The current player is stopped before startMusicPlayback replaces it.
            if (mediaPlayer == null) {
                playPauseView.setPaused(false);
                startMusicPlayback(musicList, fileName);
            } else {
                mediaPlayer.stop();
                startMusicPlayback(musicList, fileName);
            }
        }
    }

    /**
     * Goes back one track; at position 0 or with no track chosen nothing happens.
     */
    public void playPreviousMusic() {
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

    /**
     * Hundreds-digit picker from 0 to 5; a change rebuilds selectedWeight from all three stored
     * indexes.
     */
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
                // Only the hundreds index changes here; restStep and nextPhaseCode keep whatever
                // the other pickers last stored, so the weight is always rebuilt from all three.
                hundredsDigit = newVal - 1;
                selectedWeight = (Integer.parseInt(hundredsValues[hundredsDigit]) * 100) +
                        (Integer.parseInt(digitValues[restStep]) * 10) +
                        Integer.parseInt(digitValues[nextPhaseCode]);
                if (selectedWeightIndex != -1) {
                    ((WeightItem) weightItems.get(selectedWeightIndex)).setWeight(selectedWeight);
                    itemAdapter.notifyItemChanged(selectedWeightIndex);
                }
            }
        });
    }

    /**
     * Fills specialMoves with two fixed pairs, (1, 2) and (4, 5).
     */
    public void initSpecialMoves() {
        specialMoves = new ArrayList();
        SpecialMove firstMove = new SpecialMove(1, 2);
        specialMoves.add(firstMove);
        SpecialMove secondMove = new SpecialMove(4, 5);
        specialMoves.add(secondMove);
    }

    /**
     * Sets the description, voice and weight icons for the current move and wires their clicks to
     * that move.
     */
    public void bindCurrentItem() {
        final ProgramItem item = (ProgramItem) programItems2.get(currentIndex);

        // An empty description or voice disables its button.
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

        // The weight icon is updated only when weightList has entries; with none it keeps its
        // previous image.
        if (!weightList.isEmpty()) {
            boolean hasWeight = false;
            for (int i = 0; i < weightList.size(); i++) {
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

        // item is final and captured, so the listeners act on the move shown when this ran.
        descButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog(item.getMoveDesc());
            }
        });

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(item.getMoveVoice());
            }
        });

        weightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeightDialog();
            }
        });
    }
    public static WeightAdapter mAdapter;
    public static int whichItem = -1;
    public static int whichFrag;
    public static int whichFrag2;
    public static MediaPlayer mp;
    public static String selectedId = "-1";
    public static int selectedPosition = -1;
    public static int selectedNumber = -1;
    public static SlidingUpPanelLayout slidingUpPanelLayout;
    public static NumberPicker weightPicker1;
    public static NumberPicker weightPicker_2;

    private LinearLayout progressLayoutTop;
    private TextView timerTextView;
    private TextView remainTime;
    private Button yesButton;
    private TextView headerText;
    private Runnable showNextItemRunnable;
    private LinearLayout timerLayout;
    private long timerOffset;
    private ProgramItem programItem;
    private TextView timerTextView2;
    private ProgramItemSave programItemSave;
    private LinearLayout restButtonLayout;
    private NumberPicker txtType;
    private String[] pickerValues;
    private int currentItemId;
    private int itemSetCount;
    private Typeface typeface;
    private Typeface typeface2;
    private int plannedMinutes;
    private Runnable mUpdateTimeTask;
    private LinearLayout progressLayoutB;
    private List<ProgramItemSave> varSet = new ArrayList<>();
    private boolean iProgram;
    private String[] displayKill;
    private String[] displayKill2;
    private String[] displayedValues3;

    /**
     * Second weight picker built from displayKill2 and displayedValues3; a change combines three
     * digits into selectedWeight and edits weightItems at whichItem when one is selected.
     */
    public void setupWeightPicker_2() {
        weightPicker_2.setTypeface(typeface);
        weightPicker_2.setSelectedTypeface(typeface);
        weightPicker_2.setMinValue(1);
        weightPicker_2.setMaxValue(displayKill2.length);
        weightPicker_2.setDisplayedValues(displayKill2);
        weightPicker_2.setValue(2);
        weightPicker_2.setScrollerEnabled(true);
        weightPicker_2.setFadingEdgeEnabled(false);

        weightPicker_2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hundredsDigit = newVal - 1;
                // Combine the digits chosen on the three pickers into one weight value
                selectedWeight = (
                        Integer.parseInt(displayedValues3[whichFrag])) * 100 +
                        Integer.parseInt(displayKill2[hundredsDigit]) * 10 +
                        Integer.parseInt(displayKill2[whichFrag2]
                        );

                if (whichItem != -1) {
                    weightItems.get(whichItem).setWeight(selectedWeight);
                    mAdapter.notifyItemChanged(whichItem);
                }
            }
        });
    }

    /**
     * Parsing must come first because startNow2 reads moveCalories2 and writes into the calorie
     * lists sized by the parse.
     */
    public void refreshData() {
        parseProgramData();
        startNow2();
    }

    /**
     * Sums the calories burned in all items into baseCalories; an empty list gives 0.
     */
    public void recomputeTotal() {
        baseCalories = 0.0F;
        for (int i = 0; i < burnedCalories.size(); i++) {
            baseCalories += burnedCalories.get(i);
        }
    }

    /**
     * Marks the calendar's saved program as playing and loads its snapshots; varSet becomes the
     * same list as completedSets and timerOffset takes the saved time.
     */
    public void loadProgram2() {
        dataHelper.resetProgramPlaying();
        dataHelper.setProgramPlaying(TrainingCalendarActivity.lastActionId);
        programSave = dataHelper.getProgramSave(TrainingCalendarActivity.lastActionId);
        if (programSave != null) {
            loadSavedProgramItems();
            varSet = completedSets;
            timerOffset = programSave.getProgTime();
        }
    }

    /**
     * Same sum as recomputeTotal with one move left out.
     */
    public void recomputeTotalExcept(int index) {
        baseCalories = 0.0F;
        for (int i = 0; i < burnedCalories.size(); i++) {
            if (i != index) baseCalories += burnedCalories.get(i);
        }
    }

    /**
     * Builds the plan from programItems2: ItemSets, times, kinds, step counts and planned calories
     * per move.
     */
    public void startNow2() {
        totalCount = 0;
        itemSets = new ArrayList<>();
        itemTimes = new ArrayList<>();
        itemTimes2 = new ArrayList<>();
        cumulativeSetCounts = new ArrayList<>();
        itemTypes = new ArrayList<>();
        setCountList = new ArrayList<>();
        JSONArray emptyArray2 = new JSONArray();
        emptyArray2.put("-1");
        for (int i = 0; i < programItems2.size(); i++) {
            programItem = programItems2.get(i);
            JSONArray sets = programItem.getMoveSets();
            itemSetCount = 0;
            float calResult = 0.0F;

            // The "-1" sentinel array means the item has no sets; JSONArray.equals is Object
            // identity, so the arrays are compared by their text.
            if (!sets.toString().equals(emptyArray2.toString())) {
                // For example sets of 3 × 12 and 2 × 10 give two ItemSets and itemSetCount 5.
                for (int j = 0; j < sets.length(); j++) {
                    try {
                        JSONObject obj = sets.getJSONObject(j);
                        int pos = Integer.parseInt(obj.getString("pos"));
                        int set = Integer.parseInt(obj.getString("set"));
                        int repeat = Integer.parseInt(obj.getString("repeat"));

                        ItemSet itemSet = new ItemSet(i, pos, set, repeat);
                        itemSetCount += set;
                        itemSets.add(itemSet);

                        // Planned calories use the same formula as the crediting tap over every
                        // set and repeat.
                        calResult += (float) (set * repeat * moveCalories2.get(i).getDuration() / 60.0F
                                * moveCalories2.get(i).getMET() * 3.5 * AppPrefs.getInstance().getUserWeight() / 200.0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ItemTime it = new ItemTime(i, 0, 0);
                ItemTime it2 = new ItemTime(i, 0, 0);
                itemTimes.add(it);
                itemTimes2.add(it2);
                itemTypes.add(0);
                estimatedCalories.set(i, calResult);
            } else if (!programItem.getMoveTime().equals("-1")) {
                int minutes = parseIntOrZero(programItem.getMoveTime()) / 60;
                int seconds = parseIntOrZero(programItem.getMoveTime()) % 60;

                ItemTime timeItem = new ItemTime(i, minutes, seconds);
                ItemTime timeItem2 = new ItemTime(i, minutes, seconds);
                itemTimes.add(timeItem);
                itemTimes2.add(timeItem2);
                // A timed item counts as three steps
                itemSetCount += 3;
                itemTypes.add(1);

                // A timed move's planned calories are its seconds / 60 × MET × 3.5 × weight / 200.
                float timeCalories = (float) (parseIntOrZero(programItem.getMoveTime()) / 60.0F
                        * moveCalories2.get(i).getMET() * 3.5 * AppPrefs.getInstance().getUserWeight() / 200.0) + 0.0F;
                estimatedCalories.set(i, timeCalories);
            }

            setCountList.add(itemSetCount);
            totalCount += itemSetCount;
        }

        // doneCount starts as the full planned count; startNow3 later rebuilds it from the
        // saved progress.
        doneCount = totalCount;
        cumulativeSetCounts.addAll(setCountList);
        // Every move starts as active; startNow3 clears the flags of moves that are finished in
        // the save.
        itemActiveFlags = new int[programItems2.size()];
        Arrays.fill(itemActiveFlags, 1);

        // When resuming, saved progress is replayed right after the plan is built, because
        // startNow3 needs itemActiveFlags, itemTimes2 and itemTypes from this pass.
        if (TrainingCalendarActivity.isReloading) {
            Timber.tag("programSave11").d("continue");
            startNow3();
        }
    }

    /**
     * Finish confirmation shown at 100 percent; accepting returns to the calendar in a fresh task.
     */
    public void startFinishDialog2() {
        View view = LayoutInflater.from(MyGym_ProTrainingActivity.this).inflate(R.layout.custom_dialog2, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelButton = view.findViewById(R.id.button_cancel);
        yesButton = view.findViewById(R.id.button_accept);
        headerText = view.findViewById(R.id.title_text);
        headerText.setTypeface(typeface2);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mp != null) {
                    handler.removeCallbacks(mUpdateTimeTask);
                    mp.stop();

                    mp = null;
                }
                Jzvd.releaseAllVideos();
                if (iProgram) dataHelper.resetProgramPlaying();
                restButtonLayout.setVisibility(View.GONE);
                if (restTimer != null) {
                    restTimer.cancel();
                    timerTextView.setText("0:00");
                    timerTextView.setTextColor(getResources().getColor(R.color.dark_green));
                    timerTextView2.setTextColor(getResources().getColor(R.color.dark_green));
                }
                chronoRest.stop();
                Intent intent = new Intent(MyGym_ProTrainingActivity.this, TrainingCalendarActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds progress from the saved program (varSet), compares its calories with the plan, and
     * refreshes the view for currentIndex. itemActiveFlags and actualCalories must already be sized
     * to the item count.
     */
    public void startNow3() {
        // loadProgram2 fills varSet, so the save must exist; the lists are then rebuilt from it
        // instead of from the plan.
        loadProgram2();
        itemSets = new ArrayList<>();
        itemTimes = new ArrayList<>();
        weightList = new ArrayList<>();
        cumulativeSetCounts = new ArrayList<>();
        doneCount = 0;
        JSONArray emptyArray2 = new JSONArray();
        emptyArray2.put("-1");
        for (int i = 0; i < varSet.size(); i++) {
            programItemSave = varSet.get(i);
            JSONArray sets = programItemSave.getMoveSets();
            JSONArray weightsAll = programItemSave.getMoveWeights();
            Timber.tag("arraySet").d(sets.toString());
            Timber.tag("arrayWeight").d(weightsAll.toString());

            itemSetCount = 0;
            float calResult2 = 0.0F;

            if (!sets.toString().equals(emptyArray2.toString())) {
                for (int j = 0; j < sets.length(); j++) {
                    try {
                        JSONObject obj = sets.getJSONObject(j);
                        int pos = Integer.parseInt(obj.getString("pos"));
                        int set = Integer.parseInt(obj.getString("set"));
                        int repeat = Integer.parseInt(obj.getString("repeat"));
                        ItemSet itemSet = new ItemSet(i, pos, set, repeat);

                        // An entry saved with 0 sets left marks its move as finished.
                        if (itemSet.getSet() == 0) {
                            itemActiveFlags[i] = 0;
                        }

                        // Remaining steps come from the save, so doneCount ends as the steps still
                        // to do over the whole day.
                        itemSetCount += set;
                        itemSets.add(itemSet);

                        calResult2 += (float) (set * repeat * moveCalories2.get(i).getDuration() / 60.0F
                                * moveCalories2.get(i).getMET() * 3.5 * AppPrefs.getInstance().getUserWeight() / 200.0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ItemTime it = new ItemTime(i, 0, 0);
                itemTimes.add(it);
                // actualCalories holds the calories of the sets still to do, not of those done.
                actualCalories.set(i, calResult2);
            } else if (!programItemSave.getMoveTime().equals("-1")) {
                int minutes = parseIntOrZero(programItemSave.getMoveTime()) / 60;
                int seconds = parseIntOrZero(programItemSave.getMoveTime()) % 60;
                ItemTime timeItem = new ItemTime(i, minutes, seconds);
                itemTimes.add(timeItem);

                // A timed move saved with 0:00 left is marked finished.
                if (timeItem.getMinute() == 0 && timeItem.getSecond() == 0) {
                    itemActiveFlags[i] = 0;
                }

                itemSetCount += 3;
                // itemTypes is not cleared here, so this add appends after the entries startNow2
                // made; lookups by currentIndex still read the earlier entries.
                itemTypes.add(1);

                float timeCalories = 0.0F + (float) (parseIntOrZero(programItemSave.getMoveTime()) / 60.0F
                        * moveCalories2.get(i).getMET() * 3.5 * AppPrefs.getInstance().getUserWeight() / 200.0);
                actualCalories.set(i, timeCalories);
            }

            cumulativeSetCounts.add(itemSetCount);
            doneCount += itemSetCount;

            // Weights
            if (!weightsAll.equals(emptyArray2)) {
                // Saved weights are restored into weightList tagged with the move position.
                for (int j = 0; j < weightsAll.length(); j++) {
                    try {
                        JSONObject obj = weightsAll.getJSONObject(j);
                        int pos = Integer.parseInt(obj.getString("pos"));
                        int num = Integer.parseInt(obj.getString("num"));
                        int weight = Integer.parseInt(obj.getString("weight"));
                        WeightItem item = new WeightItem(i, pos, num, weight);
                        weightList.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The calories burned per item are planned minus those of the sets saved as still to do;
        // for example planned 14 with 6 still to do gives 8. Both lists must be at least as long
        // as burnedCalories.
        for (int i = 0; i < burnedCalories.size(); i++) {
            burnedCalories.set(i, (Float) estimatedCalories.get(i) - (Float) actualCalories.get(i));
        }

        recomputeTotal();
        calorieText.setText(String.format(Locale.US, "%.1f", baseCalories));

        // Picks set progress or time progress by the item's itemTypes flag; a flag with any other
        // value leaves the progress as it is.
        if (itemTypes.get(currentIndex) == 0) {
            updateSetProgress(2);
            refreshRepProgress();
        } else if (itemTypes.get(currentIndex) == 1) {
            // The timed case needs the planned time before updateTimeProgress can divide by it.
            plannedMinutes = itemTimes2.get(currentIndex).getMinute();
            plannedSeconds = itemTimes2.get(currentIndex).getSecond();
            plannedTotalSeconds = plannedMinutes * 60 + plannedSeconds;
            updateTimeProgress(2);
            refreshRepProgress();
        }
    }

    /**
     * Returns 0 for text that is not a whole number, including null and the empty string.
     */
    public Integer parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Redraws the current move: set and rep texts for a move with sets, or the planned and
     * remaining time for a timed move, then colours the picker by move type.
     */
    public void updateItemView() {
        displayTexts = new ArrayList<>();
        exerciseNames = new ArrayList<>();

        if (itemTypes.get(currentIndex) == 0) {
            progressLayoutB.setVisibility(View.VISIBLE);
            timerLayout.setVisibility(View.VISIBLE);
            progressLayoutTop.setVisibility(View.GONE);
            // Collects the set and rep counts of every ItemSet of the current move.
            for (int j = 0; j < itemSets.size(); j++) {
                ItemSet it = itemSets.get(j);
                if (it.getId() == currentIndex) {
                    displayTexts.add("" + it.getSet());
                    exerciseNames.add("" + it.getRepeat());
                }
            }
            updateTitleTexts();

            updateValueTexts();
        } else if (itemTypes.get(currentIndex) == 1) {
            progressLayoutB.setVisibility(View.GONE);
            timerLayout.setVisibility(View.GONE);
            progressLayoutTop.setVisibility(View.VISIBLE);
            // Every timed entry is walked but only the current move's entries change the texts.
            for (int j = 0; j < itemTimes.size(); j++) {

                ItemTime ti = itemTimes.get(j);
                ItemTime ti2 = itemTimes2.get(j);
                // itemTimes holds the saved time and itemTimes2 the planned time; they are read
                // by the same index j, so both lists must line up and itemTimes2 must be at
                // least as long.
                int itemSeconds = ti.getMinute() * 60 + ti.getSecond();
                plannedMinutes = ti2.getMinute();
                plannedSeconds = ti2.getSecond();
                plannedTotalSeconds = plannedMinutes * 60 + plannedSeconds;

                // For example 90 s planned with 60 s recorded gives 0 minutes 30 seconds; minutes
                // below 10 get a leading zero.
                int remainMinutes = (plannedTotalSeconds - itemSeconds) / 60;
                int remainSeconds = (plannedTotalSeconds - itemSeconds) % 60;

                if (ti2.getId() == currentIndex) {
                    if (ti2.getMinute() < 10) {
                        remainTime.setText("0" + plannedMinutes + ":00");
                        Timber.tag("timer10").d("0" + plannedMinutes + ":00");
                    } else {
                        remainTime.setText(plannedMinutes + ":00");
                        Timber.tag("timer11").d(plannedMinutes + ":00");
                    }
                }

                if (ti.getId() == currentIndex) {
                    if (remainMinutes < 10) {
                        if (remainSeconds < 10) {
                            chronoRest.setText("0" + remainMinutes + ":0" + remainSeconds);
                            Timber.tag("timer12").d("0" + remainMinutes + ":0" + remainSeconds);
                        } else {
                            chronoRest.setText("0" + remainMinutes + ":" + remainSeconds);
                            Timber.tag("timer13").d("0" + remainMinutes + ":" + remainSeconds);
                        }
                        // The clock text is red when the stored time is 0:00 and green otherwise.
                        if (itemSeconds == 0) {
                            chronoRest.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            chronoRest.setTextColor(getResources().getColor(R.color.green));
                        }
                    } else {
                        if (remainSeconds < 10) {
                            if (remainMinutes < 10) {
                                chronoRest.setText("0" + remainMinutes + ":0" + remainSeconds);
                                Timber.tag("timer14").d("0" + remainMinutes + ":0" + remainSeconds);
                            } else {
                                chronoRest.setText(remainMinutes + ":0" + remainSeconds);
                                Timber.tag("timer144").d(remainMinutes + ":0" + remainSeconds);
                            }
                        } else {
                            if (remainMinutes < 10)
                            {
                                chronoRest.setText("0" + remainMinutes + ":" + remainSeconds);
                                Timber.tag("timer15").d("0" + remainMinutes + ":" + remainSeconds);
                            } else {
                                chronoRest.setText(remainMinutes + ":" + remainSeconds);
                                Timber.tag("timer155").d(remainMinutes + ":" + remainSeconds);
                            }
                        }
                        if (itemSeconds == 0) {
                            chronoRest.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            chronoRest.setTextColor(getResources().getColor(R.color.green));
                        }
                    }
                }
            }
        }

        //start--move type by color
        if (programItems2.get(currentIndex).getMoveType().equals("0"))
            txtType.setSelectedTextColor(getResources().getColor(R.color.colorPrimary));
        else if (programItems2.get(currentIndex).getMoveType().equals("1"))
            txtType.setSelectedTextColor(getResources().getColor(R.color.red));
        else if (programItems2.get(currentIndex).getMoveType().equals("2"))
            txtType.setSelectedTextColor(getResources().getColor(R.color.orange));
        else if (programItems2.get(currentIndex).getMoveType().equals("3"))
            txtType.setSelectedTextColor(getResources().getColor(R.color.blue));
        //end--move type by color
    }
    private Runnable prevPageTask;
    private int dayNumber;
    private Category audioControllerCategoryFragment;
    private SetTracker setTrackerProgramFragment;


    /**
     * Sets up the video and thumbnail of the current move from private files named by its move id;
     * workout "1" and "2" use different directories and scaling.
     */
    public void playCurrentMove() {
        currentProgramItem = (ProgramItem) programItems2.get(currentIndex);

        if (!currentProgramItem.getMoveId().equals("0")) {
            if (currentProgramItem.getMoveWorkout().equals("1")) {

                String videoPath;
                String imagePath;

                ContextWrapper inHouse = new ContextWrapper(this);
                File inHouseVideoDir = inHouse.getDir("videos_gymshow", Context.MODE_PRIVATE);
                File thumbsIr = inHouse.getDir("thumbs_gymshow", Context.MODE_PRIVATE);
                File inHouseVideoPath = new File(inHouseVideoDir, "" + currentProgramItem.getMoveId());
                File irThumbPath = new File(thumbsIr, "" + currentProgramItem.getMoveId());
                videoPath = inHouseVideoPath.getAbsolutePath();
                imagePath = irThumbPath.getAbsolutePath();
                videoPlayer.bottomProgressBar.setProgressDrawable(null);
                videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                videoPlayer.batteryLevel.setImageResource(0);
                videoPlayer.videoBack.setBackgroundColor(getResources().getColor(R.color.videoBackground));
                LinkedHashMap videoMap1 = new LinkedHashMap();
                videoMap1.put("videoUrl", videoPath);
                JZDataSource dataSource1 = new JZDataSource(videoMap1);
                // Videos loop and audio focus is off, so background music keeps playing.
                dataSource1.looping = true;
                videoPlayer.setUp(dataSource1, 0);

                videoPlayer.setAudioFocus(false);

                // Thumbnails skip the memory and disk caches.
                Glide.with(this).load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .into(videoPlayer.thumbImageView);
            } else if (currentProgramItem.getMoveWorkout().equals("2")) {
                String videoPath;
                String imagePath;

                ContextWrapper coach = new ContextWrapper(this);
                File coachVideoDir = coach.getDir("videos_coach", Context.MODE_PRIVATE);
                File thumbsCoach = coach.getDir("thumbs_coach", Context.MODE_PRIVATE);
                File coachVideoPath = new File(coachVideoDir, "" + currentProgramItem.getMoveId());
                File coachThumbPath = new File(thumbsCoach, "" + currentProgramItem.getMoveId());
                videoPath = coachVideoPath.getAbsolutePath();
                imagePath = coachThumbPath.getAbsolutePath();
                videoPlayer.bottomProgressBar.setProgressDrawable(null);
                videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinkedHashMap videoMap1 = new LinkedHashMap();
                videoMap1.put("videoUrl", videoPath);
                JZDataSource dataSource1 = new JZDataSource(videoMap1);
                dataSource1.looping = true;
                videoPlayer.setUp(dataSource1, 0);

                videoPlayer.setAudioFocus(false);

                Glide.with(this).load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .into(videoPlayer.thumbImageView);
            }

        } else {
            LinkedHashMap videoMap1 = new LinkedHashMap();
            videoMap1.put("videoUrl", "");
            JZDataSource dataSource1 = new JZDataSource(videoMap1);
            dataSource1.looping = true;
            videoPlayer.setUp(dataSource1, 0);

            videoPlayer.setAudioFocus(false);

            Glide.with(this).load(R.drawable.no_image).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .into(videoPlayer.thumbImageView);
        }
    }


    /**
     * Shows the first move and builds the runnables that switch moves; programItems2 and
     * dayRestTimes must each have at least one entry.
     */
    public void initTraining() {
        currentProgramItem = (ProgramItem) programItems2.get(0);
        currentRestTime = (DayRestTime) dayRestTimes.get(0);

        currentIndex = 0;

        playCurrentMove();

        updateItemView();
        bindCurrentItem();
        computeSetIndexes();

        uiHandler = new Handler();

        nextItemRunnable = new Runnable() {
            @Override
            public void run() {
                Timber.tag("pagerPos11").d("" + currentIndex);

                // With pageForward the caller already chose currentIndex; otherwise the first
                // later move that is not a later part of a group is taken, and with none found
                // nothing changes.
                if (pageForward) {
                    pageForward = false;
                } else {
                    int nextIndex = currentIndex + 1;
                    boolean found = false;

                    for (int i = nextIndex; i < programItems2.size(); i++) {
                        if (isItemAvailable(i)) {
                            currentIndex = i;
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        return;
                    }
                }

                Jzvd.releaseAllVideos();
                playCurrentMove();

                moveTypePicker.setValue(currentIndex + 1);
                currentProgramItem = (ProgramItem) programItems2.get(currentIndex);


                updateItemView();
                bindCurrentItem();


                // The move bar starts from 0 for the newly shown move.
                if ((int) itemTypes.get(currentIndex) == 0) {
                    updateSetProgress(2);

                } else if ((int) itemTypes.get(currentIndex) == 1) {
                    maxMinutes = ((ItemTime) itemTimes2.get(currentIndex)).getMinute();
                    plannedSeconds = ((ItemTime) itemTimes2.get(currentIndex)).getSecond();

                    plannedTotalSeconds = maxMinutes * 60 + plannedSeconds;

                    updateTimeProgress(2);
                }


                // The set icon follows the move's first ItemSet: unchecked when it has no sets
                // left.
                for (int i = 0; i < itemSets.size(); i++) {


                    ItemSet tracker = (ItemSet) itemSets.get(i);


                    if (tracker.getId() == currentIndex) {
                        int value = tracker.getSet();
                        if (value == 0) {
                            imageSecond.setImageResource(R.drawable.set_unchecked);

                        } else {
                            imageSecond.setImageResource(R.drawable.set_checked);
                        }
                        break;
                    }
                }


                // Group bounds are recomputed for the new move.
                computeSetIndexes();
            }
        };
        prevPageTask = new Runnable() {
            @Override
            public void run() {

                if (pageForward) {
                    pageForward = false;
                } else {
                    // Searches backwards for the first move that is not a later part of a group.
                    int prevIndex = currentIndex - 1;

                    boolean found = false;
                    for (int i = prevIndex; i >= 0; i--) {
                        if (isItemAvailable(i)) {
                            currentIndex = i;
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        return;
                    }
                }

                Jzvd.releaseAllVideos();
                playCurrentMove();
                moveTypePicker.setValue(currentIndex + 1);
                currentProgramItem = (ProgramItem) programItems2.get(currentIndex);

                updateItemView();
                bindCurrentItem();


                if ((int) itemTypes.get(currentIndex) == 0) {
                    updateSetProgress(2);

                } else if ((int) itemTypes.get(currentIndex) == 1) {
                    maxMinutes = ((ItemTime) itemTimes2.get(currentIndex)).getMinute();
                    plannedSeconds = ((ItemTime) itemTimes2.get(currentIndex)).getSecond();

                    plannedTotalSeconds = maxMinutes * 60 + plannedSeconds;

                    updateTimeProgress(2);
                }


                for (int i = 0; i < itemSets.size(); i++) {


                    ItemSet tracker = (ItemSet) itemSets.get(i);


                    if (tracker.getId() == currentIndex) {
                        int value = tracker.getSet();
                        if (value == 0) {
                            imageSecond.setImageResource(R.drawable.set_unchecked);

                        } else {
                            imageSecond.setImageResource(R.drawable.set_checked);
                        }
                        break;
                    }
                }


                computeSetIndexes();
            }
        };


        // The next arrow works only when a later move exists, no rest or tap is pending, flagA is
        // true and isReady is true; it cancels any rest before switching.
        flashIconA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex < programItems2.size() - 1) {
                    if (!flagC && !flagB) {
                        if (flagA) {
                            if (isReady) {
                                uiHandler.post(nextItemRunnable);

                                if (anim1 != null) {
                                    anim1.stop();
                                }
                                if (anim3 != null) {
                                    anim3.stop();
                                }
                                if (anim4 != null) {
                                    anim4.stop();
                                }
                                restLayout.setVisibility(View.GONE);

                                if (restTimer != null) {
                                    restTimer.cancel();
                                    restTimerText.setText("0:00");
                                    restTimerText.setTextColor(getResources().getColor(R.color.timerText));
                                    restColorText.setTextColor(getResources().getColor(R.color.timerText));

                                }


                                delayHandler2.removeCallbacks(delayedTask);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setupActionButton();

                                    }
                                }, 10);
                            }

                        }
                    }
                }
            }
        });

        // The previous arrow follows the same rules towards the first move.
        flashIconB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex > 0) {
                    if (!flagC && !flagB) {
                        if (flagA) {
                            if (isReady) {
                                uiHandler.post(prevPageTask);
                                if (anim1 != null) {
                                    anim1.stop();
                                }
                                if (anim3 != null) {
                                    anim3.stop();
                                }
                                if (anim4 != null) {
                                    anim4.stop();
                                }
                                restLayout.setVisibility(View.GONE);
                                if (restTimer != null) {
                                    restTimer.cancel();
                                    restTimerText.setText("0:00");
                                    restTimerText.setTextColor(getResources().getColor(R.color.timerText));
                                    restColorText.setTextColor(getResources().getColor(R.color.timerText));
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setupActionButton();

                                    }
                                }, 10);
                            }

                        }
                    }
                }
            }
        });

    }

    /**
     * Rebuilds weightItems from weightList for the current move and attaches a new adapter.
     */
    public void setupItemList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        itemList.setLayoutManager(layoutManager);


        // Change animations are off so a weight edited through notifyItemChanged updates without a
        // cross-fade.
        RecyclerView.ItemAnimator animator = itemList.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false); // Disable "supportsChangeAnimations"
        }

        weightItems = new ArrayList<>();
        refreshWeightVisibility();
        itemAdapter = new WeightAdapter(weightItems, this);
        itemList.setAdapter(itemAdapter);


    }

    /**
     * Clears the track state and sets up the sliding music panel; touch dragging is off, so it
     * opens and closes only through these click handlers.
     */
    public void setupSlidingPanel() {

        currentTrackIndex = -1;
        currentTrackId = "-1";
        currentPlaylistId = -1;
        currentRepIndex = -1;


        panelExpandArea.setVisibility(View.VISIBLE);
        panelExpandArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });
        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });


        PanelScrollHelper helperr = new PanelScrollHelper();
        slidingPanel.setScrollableViewHelper(helperr);
        slidingPanel.setTouchEnabled(false);

        bottomPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override

            public void onPanelSlide(View panel, float slideOffset) {

                if (slideOffset == 0) {
                    panelExpandArea.setVisibility(View.VISIBLE);

                } else if (slideOffset > 0 && slideOffset < 1) {

                } else {
                    panelExpandArea.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Timber.tag("panelState").d(previousState.toString());


                switch (previousState) {
                    case HIDDEN:

                        break;
                    case ANCHORED:
                }
            }

        });


        // The pager holds a SetTracker page and a Category page; setCurrentItem(1) opens the
        // Category page.
        TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        setTrackerProgramFragment = new SetTracker();
        audioControllerCategoryFragment = new Category();
        pagerAdapter.addFragment(setTrackerProgramFragment, getString(R.string.tabSetTracker));
        pagerAdapter.addFragment(audioControllerCategoryFragment, getString(R.string.tabCategory));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


        // The panel is disabled when the Category fragment asks for it to be locked.
        if (audioControllerCategoryFragment.shouldLockPanel()) {
            slidingPanel.setEnabled(false);
        } else {
            slidingPanel.setEnabled(true);
        }


        viewPager.setCurrentItem(1);
    }

    // Same as the ones picker, for the tens digit held in restStep
    public void setupTensPicker() {
        tensPicker.setTypeface(boldTypeface);
        tensPicker.setSelectedTypeface(boldTypeface);
        tensPicker.setMinValue(1);
        tensPicker.setMaxValue(digitValues.length);
        tensPicker.setDisplayedValues(this.digitValues);
        // Starts at restStep, which showWeightDialog sets to 1 before calling this.
        tensPicker.setValue(restStep + 1);
        tensPicker.setScrollerEnabled(true);
        tensPicker.setFadingEdgeEnabled(false);
        tensPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                restStep = newVal - 1;
                selectedWeight = Integer.parseInt(hundredsValues[hundredsDigit]) * 100 +
                        Integer.parseInt(digitValues[restStep]) * 10 +
                        Integer.parseInt(digitValues[nextPhaseCode]);
                if (selectedWeightIndex != -1) {
                    ((WeightItem) weightItems.get(selectedWeightIndex)).setWeight(selectedWeight);
                    itemAdapter.notifyItemChanged(selectedWeightIndex);
                }
            }
        });
    }

    // Ends a running rest countdown and hides the rest panel
    public void stopRestTimer() {
        if (restTimer != null) {
            restTimer.cancel();
        }
        restLayout.setVisibility(View.GONE);
    }

    // Puts the move chronometer back to its running colour before the item's timer starts
    public void prepareItemTimer(int index) {
        chronoRest.setTextColor(getResources().getColor(R.color.rest_timer_normal));
    }

    // Shows the full rest between moves before its countdown starts
    public void updateRestTimer() {
        // For example a rest of 90 s shows "1:30".
        int rest = parseIntOrZero(((DayRestTime) dayRestTimes.get(0)).getMoveRest());
        restTimerText.setText(String.format(Locale.US, "%01d", rest / 60) + ":" + String.format(Locale.US, "%02d", rest % 60));
    }

    // The calories burned so far in all moves, saved with the program
    public void computeActualCalories() {
        baseCalories = 0f;
        for (int i = 0; i < burnedCalories.size(); i++) {
            baseCalories += burnedCalories.get(i);
        }
    }

    // The name of the move on screen, saved with the program
    public void currentMoveName() {
        // Keeps the previous name when currentIndex is out of range.
        if (currentIndex < programItems2.size()) {
            currentMoveName = programItems2.get(currentIndex).getMoveName();
        }
    }

    public void setMusicPlaying(boolean playing) {
        isPlaying = playing;
    }

    // A workout can be finished once one set is done
    public boolean canFinishWorkout(String posStart) {
        // completedSets holds a snapshot per move once any snapshots have been built or loaded, so
        // this is true from then on.
        return !completedSets.isEmpty();
    }

    /**
     * Stops the whole-workout clock, then saves.
     */
    public void finishWorkout(String posStart) {
        chronoTotal.stop();
        saveProgress();
    }

    public void startWorkout() {
        startElapsedTimer();
    }
}
