package ir.rensazo.gymShowAthlete.Activities;

import ir.rensazo.gymShowAthlete.R;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.shawnlin.numberpicker.NumberPicker;

import base.BaseActivity;
import ir.rensazo.gymShowAthlete.Model.ItemSet;
import ir.rensazo.gymShowAthlete.Model.ItemTime;
import ir.rensazo.gymShowAthlete.Model.MoveCalorie;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import logging.Logger;
import app.prefs.AppPrefs;
import app.res.AttrIds;
import app.res.DrawableIds;

public class MyGym_ProTrainingActivity extends BaseActivity {

    public static int totalSets;
    public static int totalRepsDone;
    public static int totalReps;
    public static int repsPerSet;
    public static NumberPicker numberPicker;

    // Move positions inside a superset / circular group
    private int currentSetNumber;
    private int firstMoveIndex;
    private int secondMoveIndex;
    private int setCounter;

    // UI widgets
    private ImageView actionButton;
    private ImageView flashIconA;
    private ImageView flashIconB;
    private ImageView presentIcon;
    private ImageView animatedImage;
    private TextView calorieText;
    private LinearLayout restLayout;
    private RelativeLayout mainLayout;
    private Chronometer chronoRest;

    // Animations
    private Animation enterAnimation;
    private Animation blinkAnimation;
    private YoYo.YoYoString nextSetAnimation;
    private YoYo.YoYoString anim1;
    private YoYo.YoYoString anim2;

    // Handlers
    Handler delaydelayHandler2 = new Handler();
    private Handler uiHandler;
    private Runnable nextItemRunnable;
    private Runnable prevPageRunnable;
    public Runnable delayedTask;

    // Timer state
    private long countdownMillis;
    private long elapsedMillis;
    int exerciseMinutes;
    int exerciseSeconds;
    int extraSeconds;
    private int maxMinutes;
    private int plannedSeconds;
    private int plannedTotalSeconds;

    // Calories
    private float calorieBurn;
    private float baseCalories;

    private int[] itemActiveFlags;
    private int numberOfRounds;
    private boolean setRemoved = false;
    private int currentIndex = 0;
    private List<ProgramItem> programItems2 = new ArrayList<>();
    private List itemList = new ArrayList<>();
    private List<ItemSet> itemSets = new ArrayList<>();
    private List<ItemTime> itemTimes = new ArrayList<>();
    private List<ItemTime> itemTimes2 = new ArrayList<>();
    private List<Integer> itemTypes = new ArrayList<>();
    private int dayCounter = 0;
    private Boolean flagA;
    private Boolean flagB;
    private Boolean flagC;
    private List<String> exerciseNames;
    private List<MoveCalorie> moveCalories2;
    private boolean pageForward;
    private boolean isReady;
    private List<Float> burnedCalories;
    private List savedCalories;
    private List savedTimes;
    private String currentMove;
    private String[] labels;

    /** Sets the action button's icon for the current item and handles its clicks. */
    public void setupActionButton() {
        // itemActiveFlags[currentIndex] == 1 marks an item whose sets are still open; it gets the
        // start icon, anything else gets the next icon and loses its pending next-set animation.
        if (itemActiveFlags[currentIndex] == 1) {
            stopExerciseTimer();
            actionButton.setImageResource(R.drawable.action_start);
        } else {
            stopRestTimer();
            Logger.tag("yoYoNextSetBtn").d("yoYoNextSetBtn");
            if (nextSetAnimation != null) {
                nextSetAnimation.stop();
                nextSetAnimation = null;
            }
            actionButton.setImageResource(R.drawable.action_next);
        }

        // The listener reads currentIndex and the flags when clicked, not when registered, so one
        // listener follows the pager as currentIndex moves.
        actionButton.setOnClickListener(currentView -> {
            if (itemActiveFlags[currentIndex] == 1) {
                // Set-based move
                if (itemTypes.get(currentIndex) == 0) {
                    // flagB blocks a repeated tap; every branch below sets it to true, and only
                    // the timed-move pause path resets it to false.
                    if (!flagB) {
                        flagB = true;
                        ItemSet item = null;

                        // A finished set (getSet() == 0) for this item is dropped only while
                        // countCompletedSets() reports more than one, so at least one entry always
                        // remains.
                        for (int i = 0; i < itemSets.size(); i++) {
                            item = itemSets.get(i);
                            if (item.getId() == currentIndex && item.getSet() == 0) {
                                if (countCompletedSets() > 1) {
                                    // Removing at i shifts the next element into i and the loop
                                    // then skips it, so at most every other adjacent match is
                                    // removed in one pass.
                                    itemSets.remove(i);
                                    setRemoved = true;
                                    updateItemView();
                                } else {
                                    break;
                                }
                            }
                        }

                        // setRemoved is cleared only if an entry for currentIndex still exists
                        // after the removals; otherwise it stays true for later taps.
                        if (setRemoved) {
                            for (int i = 0; i < itemSets.size(); i++) {
                                item = itemSets.get(i);
                                if (item.getId() == currentIndex) {
                                    setRemoved = false;
                                    break;
                                }
                            }
                        }
                        stopRestTimer();

                        Logger.tag("yoYoStrNextSetBtn1").d("yoYoNextSetBtn");
                        if (nextSetAnimation != null) {
                            nextSetAnimation.stop();
                            nextSetAnimation = null;
                        }

                        YoYo.with(Techniques.Tada)
                                .repeat(1)
                                .duration(1000)
                                .delay(500)
                                .playOn(actionButton);
                        // Here item is the last ItemSet the first loop read; if itemSets is empty
                        // it is still null and getSet() throws.
                        if (flagA) {
                            // A positive set count means sets remain, so the move starts and the
                            // image plays its enter animation one second later.
                            if (item.getSet() > 0) {
                                actionButton.setImageResource(R.drawable.action_next);
                                delaydelayHandler2.postDelayed(delayedTask, 2000);
                                currentMove = exerciseNames.get(0);

                                flashIconA.setAlpha(0.4f);
                                flashIconB.setAlpha(0.4f);

                                enterAnimation = AnimationUtils.loadAnimation(this, R.anim.enter);
                                blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        animatedImage.startAnimation(enterAnimation);
                                    }
                                }, 1000); // delay in milliseconds
                                flagB = true;

                                Logger.tag("pagerPos").d("" + currentIndex);
                                Logger.tag("spec1").d("" + firstMoveIndex);
                                ProgramItem itemx = programItems2.get(currentIndex);
                                // Move types "1", "2" and "3" group two, three and four moves.
                                // Earlier positions in the group schedule nextPhase() after ten
                                // seconds; the last schedules startFlashAnimation().
                                if (itemx.getMoveType().equals("1")) {
                                    if (currentIndex == firstMoveIndex) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                nextPhase();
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
                                    // The single | evaluates both comparisons; the result matches
                                    // || because they have no side effects.
                                    if (currentIndex == firstMoveIndex | currentIndex == secondMoveIndex) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                nextPhase();
                                            }
                                        }, 10000); // delay in milliseconds
                                    } else if (currentIndex == setCounter) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startFlashAnimation();
                                            }
                                        }, 10000); // delay in milliseconds
                                    }
                                } else if (itemx.getMoveType().equals("3")) {
                                    if (currentIndex == firstMoveIndex | currentIndex == secondMoveIndex | currentIndex == setCounter) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                nextPhase();
                                            }
                                        }, 10000); // delay in milliseconds
                                    } else if (currentIndex == currentSetNumber) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startFlashAnimation();
                                            }
                                        }, 10000); // delay in milliseconds
                                    }
                                }

                            } else {
                                // With flagA false, the first tap only turns on the controls and
                                // the rest countdown and sets flagA, so a later tap can start the
                                // move.
                                flashIconA.setAlpha(1f);
                                flashIconB.setAlpha(1f);
                                actionButton.setImageResource(R.drawable.action_next);
                                flagB = true;
                                dayCounter = 1;

                                flagC = true;
                                setupRestCountdown();
                                setupControls();
                                flagA = true;
                            }
                        } else {
                            // A non-numeric currentMove counts as zero repetitions, which makes
                            // calorieBurn zero for this tap.
                            int caloriesx = parseIntOrZero(currentMove);
                            recomputeTotal();
                            // Burn = reps × duration / 60 × MET × 3.5 × weight / 200. For 10 reps,
                            // duration 3, MET 6 and weight 80: 10 × 0.05 × 6 × 3.5 × 80 / 200 =
                            // 4.2.
                            calorieBurn = (float) (caloriesx * moveCalories2.get(currentIndex).getDuration() / 60f * moveCalories2.get(currentIndex).getMET() * 3.5 * AppPrefs.peekInstance().getUserWeight() / 200.0);

                            // The display shows baseCalories plus this tap's burn, with one
                            // decimal and Locale.US so the separator is always a dot.
                            calorieText.setText(String.format(Locale.US, "%.1f", baseCalories + calorieBurn));

                            // Accumulate
                            float totalBurnedCalories = burnedCalories.get(currentIndex) + calorieBurn;
                            burnedCalories.set(currentIndex, totalBurnedCalories);

                            for (int i = 0; i < itemSets.size(); i++) {
                                item = itemSets.get(i);
                                // When the item has no sets left it is marked inactive, and the
                                // next setupActionButton() gives it the next icon.
                                if (item.getId() == currentIndex && item.getSet() == 0) {
                                    itemActiveFlags[currentIndex] = 0;
                                }
                            }
                            actionButton.setImageResource(R.drawable.action_next);
                            flashIconA.setAlpha(0.4f);
                            flashIconB.setAlpha(0.4f);
                            updateSetProgress(1);
                            updateRepProgress();
                            flagA = true;

                            animatedImage.startAnimation(blinkAnimation);
                            ProgramItem itemx = programItems2.get(currentIndex);
                            // In a group, every move but the last steps currentIndex forward to
                            // the next move. The last steps back to the first (by 1, 2 or 3 for
                            // types "1", "2" and "3"), saves, and starts rest.
                            if (itemx.getMoveType().equals("1")) {
                                if (currentIndex == firstMoveIndex) {
                                    // currentIndex changes at once but the page turns two seconds
                                    // later, so a tap in between acts on the new index.
                                    currentIndex++;
                                    isReady = false;
                                    pageForward = true;

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The page change is posted to uiHandler before
                                            // setupActionButton(), so the button is rebuilt for
                                            // the index already advanced.
                                            uiHandler.post(nextItemRunnable);
                                            if (anim1 != null) {
                                                anim1.stop();
                                                anim1 = null;
                                            }
                                            setupActionButton();
                                        }
                                    }, 2000);
                                } else if (currentIndex == secondMoveIndex) {
                                    currentIndex--;
                                    isReady = true;
                                    pageForward = true;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            uiHandler.post(prevPageRunnable);
                                            if (anim2 != null) {
                                                anim2.stop();
                                                anim2 = null;
                                            }
                                            // After a full round the program is saved before rest
                                            // begins, so the recorded progress includes the set
                                            // just completed.
                                            saveProgram();
                                            Logger.tag("saveProgram0").d("saveProgram0");
                                            flagB = true;
                                            flagC = true;
                                            setupRestCountdown();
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
                                } else if (currentIndex == setCounter) {
                                    currentIndex = currentIndex - 2;
                                    pageForward = true;
                                    isReady = true;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            uiHandler.post(prevPageRunnable);
                                            if (anim2 != null) {
                                                anim2.stop();
                                                anim2 = null;
                                            }
                                            saveProgram();
                                            flagB = true;
                                            flagC = true;
                                            setupRestCountdown();
                                            setupControls();
                                            flagA = true;
                                        }
                                    }, 2000);
                                }

                            } else if (itemx.getMoveType().equals("3")) {
                                if (currentIndex == firstMoveIndex | currentIndex == secondMoveIndex | currentIndex == setCounter) {
                                    currentIndex++;
                                    Logger.tag("pagerPos12").d("" + currentIndex);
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

                                } else if (currentIndex == currentSetNumber) {
                                    currentIndex = currentIndex - 3;
                                    pageForward = true;
                                    isReady = true;

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            uiHandler.post(prevPageRunnable);
                                            if (anim2 != null) {
                                                anim2.stop();
                                                anim2 = null;
                                            }
                                            saveProgram();
                                            flagB = true;
                                            flagC = true;
                                            setupRestCountdown();
                                            setupControls();
                                            flagA = true;
                                        }
                                    }, 2000); // delay in milliseconds
                                }

                            } else {
                                Logger.tag("saveProgram1").d("saveProgram1");
                                saveProgram();
                                flagB = true;
                                flagC = true;
                                setupRestCountdown();
                                setupControls();
                            }
                        }
                    }
                } else if (!flagB) {
                    // Timed move
                    stopRestTimer();

                    Logger.tag("yoYoStrNextSetBtn2").d("yoYoNextSetBtn");
                    if (nextSetAnimation != null) {
                        nextSetAnimation.stop();
                        nextSetAnimation = null;
                    }
                    YoYo.with(Techniques.Tada)
                            .repeat(1)
                            .duration(1000)
                            .delay(500)
                            .playOn(actionButton);
                    ItemTime item = itemTimes.get(currentIndex);

                    if (flagA) {
                        // A timed move with zero minutes and zero seconds left does not start.
                        if (!((item.getMinute() > 0) | (item.getSecond() > 0))) {
                            return;
                        }
                        actionButton.setImageResource(R.drawable.action_pause);
                        flashIconA.setAlpha(0.4f);
                        flashIconB.setAlpha(0.4f);

                        // itemTimes holds the time remaining and itemTimes2 the planned time, so
                        // the countdown starts from the planned time minus what is left. For a
                        // plan of 2:00 with 1:30 left: (120 − 90) × 1000 = 30000 ms.
                        int forwardSeconds = itemTimes.get(currentIndex).getMinute() * 60 + itemTimes.get(currentIndex).getSecond();
                        maxMinutes = itemTimes2.get(currentIndex).getMinute();
                        plannedSeconds = itemTimes2.get(currentIndex).getSecond();
                        plannedTotalSeconds = maxMinutes * 60 + plannedSeconds;
                        countdownMillis = (plannedTotalSeconds - forwardSeconds) * 1000;
                        prepareItemTimer(currentIndex);
                        startExerciseTimer();
                        // flagA false makes the next tap take the pause branch below.
                        flagA = false;
                    } else {
                        flashIconA.setAlpha(1f);
                        flashIconB.setAlpha(1f);

                        actionButton.setImageResource(R.drawable.action_start);
                        flagB = false;
                        flagA = true;
                        chronoRest.stop();
                        int totalDuration = exerciseMinutes * 60 + exerciseSeconds;

                        burnedCalories.set(currentIndex, calorieBurn);

                        // The remaining time is the plan minus the exercise time, split into
                        // minutes and seconds. For a plan of 120 s after 45 s: 1 minute 15
                        // seconds. If the timer ran past the plan, both values are negative.
                        item.setMinute((plannedTotalSeconds - totalDuration) / 60);
                        item.setSecond((plannedTotalSeconds - totalDuration) % 60);
                        saveProgram();
                        // The timer counters are cleared after saving, so the next start counts
                        // from zero and the pause values stay stored in item.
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
}
