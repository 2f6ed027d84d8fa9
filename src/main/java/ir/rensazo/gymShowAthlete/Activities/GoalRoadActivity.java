/*
 * Shows a weight goal as a road of weight checkpoints in a RecyclerView grid, with three animated
 * arc gauges, schedule status, Persian-calendar dates and a pair of progress photos that can be
 * shared as one image. Each onResume runs loadGoal, then setupArrows and setupRoadRecycler.
 * loadGoal reads the goal and the latest weight, sets gauge values, then calls
 * updateDaysRemaining, updateProgress, animateArcProgress and updateWeightImages in that order.
 * setupRoadRecycler lays out the road through buildRoadItems, adjustRoadItems and
 * arrangeRoadItems, and adjustSpiralHeight sizes the drawing behind it. Fields carry state between
 * these steps: startCalendar is parsed by updateDaysRemaining, then read and shifted by
 * updateProgress. roadLayoutMode is set while the road is built and read when it is drawn.
 * currentWeight, which updateProgress may clamp, feeds the road built afterwards.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.IntegerIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import app.adapters.ProgBenefitAdapter2;
import app.adapters.RoadListAdapter;

import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.PersianDate;
import app.database.ScreenSizeHelper;

import ir.rensazo.gymShowAthlete.Classes.ArcProgressBar;
import ir.rensazo.gymShowAthlete.Classes.StepSpiralView;
import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.ProgBenefit;
import ir.rensazo.gymShowAthlete.Model.RoadItem;
import ir.rensazo.gymShowAthlete.Model.WeightImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import android.animation.ObjectAnimator;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import wrappers.ContextWrapper2;

/**
 * Keeps screen state in instance fields, plus four public static fields that outlive any single
 * instance of the activity.
 */
public class GoalRoadActivity extends BaseActivity
    {
    /**
     * Latest recorded weight as loaded by loadGoal; updateProgress overwrites it with targetWeight
     * once the goal is reached or passed, so later readers, including updateNextRoadValue, see the
     * clamped value.
     */
    public static float currentWeight;
    /**
     * First checkpoint value past currentWeight in the direction of the goal, as found by
     * updateNextRoadValue; it is reset to 0 at the start of that search and stays 0 when no
     * checkpoint qualifies.
     */
    public static float nextRoadValue;
    /**
     * Position map over roadItems rebuilt by shuffleIndexes: the identity order except that the
     * second group of three in every six is reversed.
     */
    public static List<Integer> roadIndexes = new ArrayList<>();
    /**
     * Set by loadGoal from whether the target is below or above the start weight; when the two are
     * equal neither branch runs and the previous value, initially true, is kept.
     */
    public static boolean isLosingWeight = true;
    private float screenWidthDp;
    private float weightDiff;
    private int stepCount;
    private float stepSize;
    /**
     * Set by adjustRoadItems from the road length; its parity decides where the end cell goes and
     * which road background is shown, and the value 2 means no checkpoint came before the goal.
     */
    private int roadLayoutMode = 0;
    private float targetWeight;
    private float initWeight;
    private float stepWeight;
    /**
     * Planned weight change per week, read from the goal in loadGoal; updateProgress divides by it
     * to turn a weight difference into days.
     */
    private float stepWeightValue = 0.0f;
    private float stepOffset = 0.0f;
    private Goal goal;
    /**
     * Cell codes for RoadItem: roadNormal, roadStart and roadEnd sit in the slot later compared
     * through getRoadId, while roadCurrent, roadStep and roadGoal mark a cell's kind and are
     * changed through setRoadType. roadStart and roadStep share a value, so they are told apart
     * only by the slot they occupy.
     */
    private int roadNormal = 0;
    private int roadStart = 1;
    private int roadEnd = 2;
    private int roadCurrent = -1;
    private int roadGoal = 3;
    private int roadStep = 1;
    private int roadCheckpoint = 2;
    /**
     * buildRoadItems widens the gap between checkpoints by minStepSize at a time until no more
     * than maxStepCount checkpoints fit between the start and target weights.
     */
    private int maxStepCount = 21;
    private float minStepSize = 0.5f;
    private LinearLayout evenRoadLayout, oddRoadLayout;
    private StepSpiralView spiralView;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private ArcProgressBar firstArc, secondArc, thirdArc;
    private CardView shareCard;
    private CardView headerCard;
    private CardView benefitsCard;
    private CardView goalCard;
    private ImageView backImage;
    private ImageView pulseImage;
    private ImageView rightArrow, leftArrow;
    private ImageView firstWeightImageView, secondWeightImageView;
    private TextView titleText, stepsValueText, stepsLabelText, subtitleText, stepsToGoText, stepsMessageText, weightDiffText, weightDirectionText, hintText;
    private TextView daysValueText, achieveDateText, summaryText, dialogTitleText, infoText, footnoteText, detailText, stepWeightText, achieveDateValueText;
    private TextView lightCaptionText, footerText, emptyStateText, emptyStateHintText;
    private TextView activityText, infoValueText, detailValueText, stepLabelText;
    private TextView startDateLabelText, weightLabelText, headingText, startDateText;
    private TextView firstDateText, secondDateText;
    private TextView daysRemainingText;
    private Button newTicketButton, goalButton, goalActivityButton;
    private Button dismissButton;
    private RecyclerView benefitsRecyclerView;
    private ProgBenefitAdapter2 benefitsAdapter;
    private RecyclerView roadRecyclerView;
    private RecyclerView.LayoutManager roadLayoutManager;
    private RecyclerView.LayoutManager benefitsLayoutManager;
    private RoadListAdapter roadAdapter;
    private LinearLayout helpLayout;
    private LinearLayout headerLayout;
    private LinearLayout secondHeaderLayout;
    private RelativeLayout roadWarningLayout;
    private NestedScrollView scrollView;
    private LinearLayout addWeightLayout;
    private LinearLayout secondAddWeightLayout;
    private LinearLayout shareLayout;
    private LinearLayout loadingLayout;
    private LinearLayout daysWarningLayout;
    private Display display;
    private DatabaseHelper dataSource;
    private Typeface lightFont, boldFont;
    private WeightImage firstWeight;
    private WeightImage secondWeight;
    private WeightImage firstFallbackWeight;
    private WeightImage secondFallbackWeight;
    /**
     * headItems holds the cells placed before the road, roadItems the checkpoints plus padding,
     * and allRoadItems their concatenation, which is the list given to the road adapter;
     * buildRoadItems replaces all three on each call.
     */
    private List<RoadItem> headItems = new ArrayList<>();
    private List<RoadItem> roadItems = new ArrayList<>();
    private List<RoadItem> allRoadItems = new ArrayList<>();
    private List<ProgBenefit> benefits = new ArrayList<>();
    /**
     * Date of the last weight entry as yyyy-MM-dd, set in loadGoal and parsed by
     * updateDaysRemaining.
     */
    private String startDateString = "";
    /**
     * Parsed from startDateString in updateDaysRemaining, then read and moved forward in place by
     * updateProgress to produce the predicted achieve date; if a later parse fails, the moved
     * value remains.
     */
    private Calendar startCalendar = Calendar.getInstance();
    /**
     * currentCalendar and todayCalendar hold the time at which the activity instance was created
     * and are never reset, so day counts refer to that moment even after later onResume calls.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    /**
     * Scratch calendar reused by formatDateString on every call.
     */
    private Calendar parseCalendar = Calendar.getInstance();
    private Calendar displayCalendar = Calendar.getInstance();
    private Calendar goalStartCalendar = Calendar.getInstance();
    private Calendar todayCalendar = Calendar.getInstance();
    private Calendar goalEndCalendar = Calendar.getInstance();
    /**
     * Read once when the instance is created and embedded in every photo URL.
     */
    private String sessionToken = AppPrefs.peekInstance().getTokenId();
    /**
     * Gauge values on a 0 to 100 scale, filled by loadGoal and updateProgress and animated up from
     * 0 by animateArcProgress.
     */
    private int arc1Progress;
    private int arc2Progress;
    private int arc3Progress;
    /**
     * Days until the next weight entry is due, negative when overdue; set by updateDaysRemaining
     * and read later by updateProgress.
     */
    private int daysLeft;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    /**
     * Appends counter padding cells to roadItems; only the last one is flagged true, and it
     * carries roadEnd as its id when roadLayoutMode is odd. For example, a counter of 3 with mode
     * 9 adds two plain cells and one end cell.
     */
    public void addRoadItems(int counter)
        {
        for(int i = 1; i <= counter; i++)
            {
            RoadItem item;
            if(i == counter)
                {
                if(roadLayoutMode % 2 == 0)
                    {
                    item = new RoadItem(roadNormal, roadNormal, roadNormal, true);
                    } else
                    {
                    item = new RoadItem(roadEnd, roadNormal, roadNormal, true);
                    }
                } else
                {
                item = new RoadItem(roadNormal, roadNormal, roadNormal, false);
                }
            roadItems.add(item);
            }
        }

    /**
     * Builds allRoadItems from headItems and the reordered roadItems. shuffleIndexes runs first
     * and depends only on the list size, so the swaps that follow do not affect it.
     */
    public void arrangeRoadItems()
        {
        shuffleIndexes();

        // هر 6 عضو → عدد اول و سوم جابجا می‌شوند
        for(int i = 0; i < roadItems.size(); i += 6)
            {
            // Swapping i and i+2 reverses the first three items of each six, so a, b, c, d, e, f
            // becomes c, b, a, d, e, f; the bounds check leaves a trailing group of one or two
            // items unchanged.
            int index1 = i + 2; // عدد سوم

            if(index1 < roadItems.size())
                {
                Collections.swap(roadItems, i, index1);
                }
            }

        // Head cells come first, so road items start after them in the adapter's list.
        allRoadItems.addAll(headItems);
        allRoadItems.addAll(roadItems);
        // Even modes get a separate end cell after the goal; odd modes already received one as the
        // last padding cell from addRoadItems, which sits before the goal.
        if(roadLayoutMode % 2 == 0)
            {
            RoadItem item = new RoadItem(roadEnd, roadNormal, 1, true);
            allRoadItems.add(item);
            }
        // Mode 2 arises only when no checkpoint preceded the goal at padding time (0 / 3 + 2).
        // Start and end ids are then cleared in every cell, and the warning banner is shown
        // instead.
        if(roadLayoutMode == 2)
            {
            //اصلاح جاده ژوج
            for(int i = 0; i < allRoadItems.size(); i++)
                {
                RoadItem item = (RoadItem)allRoadItems.get(i);
                if(item.getRoadId() == roadStart) item.setRoadId(roadNormal);
                if(item.getRoadId() == roadEnd) item.setRoadId(roadNormal);
                }
            roadWarningLayout.setVisibility(View.VISIBLE);
            } else
            {
            roadWarningLayout.setVisibility(View.GONE);
            }
        }

    /**
     * Wraps the incoming context with the English locale first and passes that result to
     * ContextWrapper2, so resources resolved by this activity come from the doubly wrapped
     * context.
     */
    @Override
    protected void attachBaseContext(Context newBase)
        {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(newBase)));
        }

    /**
     * Works out how many days remain before a new weight entry is due. startCalendar must hold the
     * last entry date before updateProgress runs, which is why loadGoal calls this method first.
     */
    public void updateDaysRemaining()
        {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // A blank or malformed date throws ParseException, which is ignored; startCalendar then
        // keeps whatever time it held before.
        try
            {
            Date date = sdf.parse(startDateString);
            startCalendar.setTime(date);
            } catch(ParseException e)
            {
            }
        long startMillis = startCalendar.getTimeInMillis();
        long currentMillis = currentCalendar.getTimeInMillis();
        long diffMillis = currentMillis - startMillis;
        // Integer division drops partial days, so 47 hours counts as 1 day.
        long daysPassed = diffMillis / (1000 * 60 * 60 * 24);

        // With a weight interval of 7 and a last entry 10 days ago, daysLeft is -3 and the banner
        // reads 3 days overdue.
        daysLeft = AppPrefs.peekInstance().getWeightSpace() - (int)daysPassed;

        if(daysLeft < 0)
            {
            String daysRemainingString = -daysLeft + " " + getString(R.string.weight_overdue_days);
            daysRemainingText.setText(daysRemainingString);
            daysWarningLayout.setVisibility(View.VISIBLE);

            } else
            {
            daysWarningLayout.setVisibility(View.GONE);
            }
        // The listener is set whether or not the banner is visible; updateProgress may replace it
        // later in the same pass.
        daysWarningLayout.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View view)
                {
                Intent intent = new Intent(GoalRoadActivity.this, WeightListActivity.class);
                startActivity(intent);
                }
            });
        }

    /**
     * Fills the schedule area: remaining days, elapsed days, the ahead or behind count, the
     * benefits list and the predicted achieve date. It needs stepWeightValue, daysLeft and
     * startCalendar already set by loadGoal and updateDaysRemaining, and does nothing without a
     * goal.
     */
    public void updateProgress()
        {
        if(goal != null)

            {
            // Dates may be stored as epoch milliseconds or as yyyy-MM-dd text; non-numeric text
            // parses to 0 here, which selects the text branch below.
            long startMillis = parseLongSafe(goal.getStartDate());
            long endMillis = parseLongSafe(goal.getAchiveDate());
            // todayMillis is the time of the last weight entry, taken from startCalendar after
            // updateDaysRemaining, not the clock. The comparison below uses the resolved goal
            // start, whichever format it was stored in.
            long todayMillis = startCalendar.getTimeInMillis();

            if(startMillis > 0)
                {
                goalStartCalendar.setTimeInMillis(startMillis);
                } else
                {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try
                    {
                    Date date = sdf.parse(goal.getStartDate());
                    goalStartCalendar.setTime(date);
                    } catch(ParseException e)
                    {
                    }
                }

            if(endMillis > 0)
                {
                goalEndCalendar.setTimeInMillis(endMillis);
                } else
                {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try
                    {
                    Date date = sdf.parse(goal.getAchiveDate());
                    goalEndCalendar.setTime(date);
                    } catch(ParseException e)
                    {
                    }
                }
            long startMillisFinal = goalStartCalendar.getTimeInMillis();
            long endMillisFinal = goalEndCalendar.getTimeInMillis();
            long totalMillis = endMillisFinal - startMillisFinal;
            // passedDays, the number shown as elapsed, is measured from the goal start to
            // todayCalendar.
            long todayMillisFinal = todayCalendar.getTimeInMillis();
            long passedMillis = todayMillisFinal - startMillisFinal;
            // Planned length of the goal in days. Start 80, target 70, weekly step 0.5 gives
            // ceil(10) * 7 / 0.5 = 140. For a gain the difference is negative, so ceil shrinks its
            // size: 60 to 65.5 gives ceil(-5.5) = -5, then -70, and abs gives 70.
            long totalDays = Math.abs((long) (int) (Math.ceil(initWeight - targetWeight) * 7 / stepWeightValue));
            long passedDays = 0;
            // A goal start in the future gives 0 rather than a negative count; toDays truncates
            // partial days.
            if(passedMillis > 0)
                {
                passedDays = TimeUnit.MILLISECONDS.toDays(passedMillis);
                }
            daysValueText.setText("" + passedDays);
            boolean isLosing = false;
            int stepsPassedByWeight = 0;
            // Stays 100 unless some days remain, in which case it is recomputed below.
            arc1Progress = 100;
            if(targetWeight < initWeight)
                {
                isLosing = true;

                // stepsPassedByWeight holds the days still needed at the planned pace from the
                // current weight: 75 now, target 70 and step 0.5 give 10 weeks, so ceil(70) = 70
                // days. It stays 0 once the target is reached.
                if(currentWeight > targetWeight)
                    {
                    float currentWeeks = (currentWeight - targetWeight) / stepWeightValue;
                    stepsPassedByWeight = (int) Math.ceil(currentWeeks * 7);
                    }
                } else if(targetWeight > initWeight)
                {
                if(currentWeight < targetWeight)
                    {
                    float currentWeeks = (targetWeight - currentWeight) / stepWeightValue;
                    stepsPassedByWeight = (int) Math.ceil(currentWeeks * 7);
                    }
                } else
                {
                // Equal start and target count as a loss with nothing left to do, so the finished
                // state below is shown.
                isLosing = true;
                }
            if(stepsPassedByWeight > 0)
                {
                // Capped at totalDays, then turned into the share already covered: 70 of 140
                // remaining gives ceil(50) = 50, and the gauge shows 100 - 50 = 50.
                if(stepsPassedByWeight > totalDays)
                    {
                    stepsPassedByWeight = (int) totalDays;
                    }
                arc1Progress = (int) Math.ceil(((float) stepsPassedByWeight / (float) totalDays) * 100);
                if(arc1Progress > 100) arc1Progress = 100;
                if(arc1Progress < 0) arc1Progress = 0;
                arc1Progress = 100 - arc1Progress;
                stepsValueText.setText("" + stepsPassedByWeight);
                stepsLabelText.setText(getString(R.string.steps_left_label));
                goalCard.setVisibility(View.GONE);
                } else
                {
                // Finished state: the goal card and the dialog appear on every pass that finds no
                // days left, so each onResume shows the dialog again.
                stepsValueText.setText(getString(R.string.steps_finished_value));
                stepsLabelText.setText(getString(R.string.steps_finished_label));
                goalCard.setVisibility(View.VISIBLE);
                showGoalDialog();
                goalActivityButton.setOnClickListener(new View.OnClickListener()
                    {
                    @Override
                    public void onClick(View view)
                        {
                        Intent intent = new Intent(GoalRoadActivity.this, GoalActivity.class);
                        startActivity(intent);
                        }
                    });
                }
            // Clamping the static currentWeight to the target keeps an overshoot from counting as
            // extra progress below, and carries the clamped value into buildRoadItems, which runs
            // after loadGoal.
            boolean isTargetReached = false;
            if(isLosing)
                {
                if(currentWeight <= targetWeight)
                    {
                    isTargetReached = true;
                    currentWeight = targetWeight;
                    }
                } else
                {
                if(currentWeight >= targetWeight)
                    {
                    isTargetReached = true;
                    currentWeight = targetWeight;
                    }
                }

            // Plan days the real change is worth: 80 down to 76 at 0.5 per week is 4 * 7 / 0.5 =
            // 56.
            float actualWeightChange = Math.abs(currentWeight - initWeight);
            int actualStepsPassed = (int) (actualWeightChange * 7 / stepWeightValue);
            int timelineSteps = 0;
            boolean isOnSchedule = true;
            int aheadBy = 0;
            // Compares plan days covered by weight with calendar days since the goal start,
            // counting the start day as 1. With 56 covered and 40 elapsed, aheadBy is 16 and on
            // schedule; with 60 elapsed it is 4 and behind. A weight moved the wrong way adds both
            // counts and is marked behind. If the last weight date is not after the start, aheadBy
            // stays 0 and on schedule.
            if(todayMillis > startMillisFinal)
                {
                timelineSteps = (int) TimeUnit.MILLISECONDS.toDays(todayMillis - startMillisFinal) + 1;
                if(isLosing)
                    {
                    if(currentWeight > initWeight)
                        {
                        aheadBy = actualStepsPassed + timelineSteps;
                        isOnSchedule = false;
                        } else if(actualStepsPassed >= timelineSteps)
                        {
                        aheadBy = actualStepsPassed - timelineSteps;
                        } else
                        {
                        aheadBy = timelineSteps - actualStepsPassed;
                        isOnSchedule = false;
                        }
                    } else
                    {
                    if(currentWeight < initWeight)
                        {
                        aheadBy = actualStepsPassed + timelineSteps;
                        isOnSchedule = false;
                        } else if(actualStepsPassed >= timelineSteps)
                        {
                        aheadBy = actualStepsPassed - timelineSteps;
                        } else
                        {
                        aheadBy = timelineSteps - actualStepsPassed;
                        isOnSchedule = false;
                        }
                    }
                }
            // aheadBy is a size without sign; isOnSchedule tells whether it is a lead or a lag.
            stepsToGoText.setText("" + aheadBy);
            if(isOnSchedule)
                {
                if(isTargetReached)
                    {
                    stepsMessageText.setText(getString(R.string.schedule_on_track_reached));
                    } else
                    {
                    stepsMessageText.setText(getString(R.string.schedule_on_track));
                    }
                } else
                {
                if(isTargetReached)
                    {
                    stepsMessageText.setText(getString(R.string.schedule_off_track_reached));
                    } else
                    {
                    stepsMessageText.setText(getString(R.string.schedule_off_track));
                    }
                }
            // More than a week off plan in either direction shows the benefits card.
            if(aheadBy > 7)

                {
                benefitsCard.setVisibility(View.VISIBLE);
                goalButton.setOnClickListener(new View.OnClickListener()
                    {
                    @Override
                    public void onClick(View view)
                        {
                        Intent intent = new Intent(GoalRoadActivity.this, GoalActivity.class);
                        startActivity(intent);
                        }
                    });
                // The days banner is reused as a hint only while the weight entry is not overdue;
                // when it is overdue, the overdue text and the weight-list link from
                // updateDaysRemaining stay in place.
                if(daysLeft >= 0)
                    {
                    daysWarningLayout.setVisibility(View.VISIBLE);
                    daysRemainingText.setText(getString(R.string.road_benefits_hint));
                    // progressWord follows the actual movement from the start weight, while
                    // weightDirection follows the goal, so the two words can differ.
                    String progressWord = currentWeight < initWeight ? getString(R.string.direction_down) : getString(R.string.direction_up);
                    String weightDirection = isLosing ? getString(R.string.direction_down) : getString(R.string.direction_up);
                    String offsetWord = isOnSchedule ? getString(R.string.offset_ahead) : getString(R.string.offset_behind);
                    String message1 = passedDays + " " + getString(R.string.benefit_days_part) + " " + formatWeight(actualWeightChange) + " " + getString(R.string.benefit_weight_part) + " " + progressWord + " " + getString(R.string.benefit_direction_part);
                    String message2 = getString(R.string.benefit_step_start) + " " + formatWeight(stepWeightValue) + " " + getString(R.string.benefit_step_middle) + " " + weightDirection + " " + getString(R.string.benefit_step_end);
                    String message3 = getString(R.string.benefit_tip);
                    String message4 = getString(R.string.benefit_pace_start) + " " + weightDirection + " " + offsetWord + " " + formatWeight(stepWeightValue) + " " + getString(R.string.benefit_pace_end);
                    // A new list is built on each pass, and setupBenefitsList creates a new
                    // adapter over it.
                    benefits = new ArrayList<>();

                    ProgBenefit benefit1 = new ProgBenefit(message1);
                    benefits.add(benefit1);
                    ProgBenefit benefit2 = new ProgBenefit(message2);
                    benefits.add(benefit2);
                    ProgBenefit benefit3 = new ProgBenefit(message3);
                    benefits.add(benefit3);
                    ProgBenefit benefit4 = new ProgBenefit(message4);
                    benefits.add(benefit4);
                    setupBenefitsList();
                    daysWarningLayout.setOnClickListener(new View.OnClickListener()
                        {
                        @Override
                        public void onClick(View view)
                            {
                            // Posting defers the collapse and the scroll to the scroll view's
                            // message queue; the target is 200 px past the bottom of the road
                            // list.
                            scrollView.post(new Runnable()
                                {
                                @Override
                                public void run()
                                    {
                                    appBarLayout.setExpanded(false);
                                    scrollView.smoothScrollTo(0, roadRecyclerView.getBottom() + 200);
                                    }
                                });
                            }
                        });

                    }
                } else
                {
                benefitsCard.setVisibility(View.GONE);
                }
            // Predicted achieve date: last weight date plus remaining days minus one, so 70 days
            // left lands on the 70th day counting the entry day. This moves startCalendar in place
            // and overwrites the achieve texts that loadGoal filled from the stored goal date.
            startCalendar.add(Calendar.DAY_OF_MONTH, stepsPassedByWeight - 1);
            PersianDate persianDate = new PersianDate();
            persianDate.setDate(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
            int achieveDay = persianDate.getDay();
            String formattedDate = persianDate.getYear() + " " + persianDate.getMonthName() + " " + achieveDay;
            achieveDateText.setText(formattedDate);
            achieveDateValueText.setText(formattedDate);
            }
        }

    /**
     * Converts a yyyy-MM-dd date to the Persian calendar and returns day/month/year with a numeric
     * month; a date that fails to parse yields 0/0/0.
     */
    public String formatDateString(String dateStr)
        {
        PersianDate persianDate = new PersianDate();
        int day = 0;
        int month = 0;
        int year = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try
            {
            Date date = sdf.parse(dateStr);
            parseCalendar.setTime(date);
            persianDate.setDate(
                parseCalendar.get(Calendar.YEAR),
                parseCalendar.get(Calendar.MONTH),
                parseCalendar.get(Calendar.DAY_OF_MONTH));
            year = persianDate.getYear();
            day = persianDate.getDay();
            month = persianDate.getMonth();
            } catch(ParseException e)
            {
            }
        return day + "/" + month + "/" + year;
        }

    /**
     * Returns a Persian year, month name and day for a goal date. A positive numeric value is read
     * as epoch milliseconds. displayCalendar is reset to the current time first, so a failed parse
     * shows today's date.
     */
    public String formatDisplayDate(String dateStr)
        {
        PersianDate persianDate = new PersianDate();
        int day = 0;

        displayCalendar = Calendar.getInstance();
        long startMillis = parseLongSafe(dateStr);

        if(startMillis > 0)
            {
            displayCalendar.setTimeInMillis(startMillis);
            } else
            {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try
                {
                Date date = sdf.parse(goal.getStartDate());
                displayCalendar.setTime(date);
                } catch(ParseException e)
                {
                }
            }
        persianDate.setDate(
            displayCalendar.get(Calendar.YEAR),
            displayCalendar.get(Calendar.MONTH),
            displayCalendar.get(Calendar.DAY_OF_MONTH));
        day = persianDate.getDay();
        return persianDate.getYear() + " " + persianDate.getMonthName() + " " + day;
        }

    /**
     * Builds the identity list 0 to size-1 and reverses the second group of three in every six,
     * the groups arrangeRoadItems leaves in place: seven items give 0, 1, 2, 5, 4, 3, 6. A new
     * list object replaces the static one each call.
     */
    public void shuffleIndexes()
        {
        roadIndexes = new ArrayList<>();
        for(int i = 0; i < roadItems.size(); i++)
            {
            roadIndexes.add(i);
            }
        for(int i = 3; i < roadIndexes.size(); i += 6)
            {
            int index1 = i + 2; // عدد سوم

            if(index1 < roadIndexes.size())
                {
                Collections.swap(roadIndexes, i, index1);
                }
            }
        }

    /**
     * Builds the road from the goal in this order: head cells, checkpoints from start toward
     * target spaced stepSize apart, padding, the goal cell, then the reordering. Without a goal, a
     * sample road is used instead.
     */
    public void buildRoadItems()
        {
        headItems = new ArrayList<>();
        roadItems = new ArrayList<>();
        allRoadItems = new ArrayList<>();
        if(goal != null)
            {
            initWeight = parseFloatSafe(goal.getInitWeight());
            targetWeight = parseFloatSafe(goal.getScopeWeight());
            stepWeight = parseFloatSafe(goal.getStepWeight());
            // Reset on each call so repeated onResume builds start from the same spacing.
            stepSize = minStepSize;
            stepCount = 0;
            stepOffset = 0f;
            RoadItem item1 = new RoadItem(roadNormal, roadNormal, roadNormal, false);
            RoadItem item2 = new RoadItem(roadStart, roadNormal, roadNormal, true);
            int type = roadStep;
            weightDiff = Math.abs(initWeight - targetWeight);
            stepCount = (int) (weightDiff / stepSize);
            // Widens the spacing until at most 21 checkpoints fit. Start 100 and target 60 give 80
            // checkpoints at 0.5, 40 at 1.0, 26 at 1.5 and 20 at 2.0, so stepSize ends at 2.0. A
            // planned weekly step larger than the result replaces it.
            while(stepCount > maxStepCount)
                {
                stepSize += minStepSize;
                stepCount = (int) (weightDiff / stepSize);
                }
            if(stepWeight > stepSize)
                {
                stepSize = stepWeight;
                }
            // Head cells: a blank cell, a marker carrying the start weight, and the start cell.
            headItems.add(item1);
            RoadItem item3 = new RoadItem(1, roadCurrent, initWeight, true);
            headItems.add(item3);
            headItems.add(item2);
            if(targetWeight < initWeight)
                {
                // A target no more than one step below the start gets only the goal cell.
                if(stepSize >= (initWeight - targetWeight))
                    {
                    RoadItem item4 = new RoadItem(1, roadGoal, (float) targetWeight, true);
                    roadItems.add(item4);
                    } else
                    {
                    // The first checkpoint is the nearest multiple of stepSize lying more than
                    // half a step below the start. With step 0.5, start 81.3 has remainder 0.3,
                    // giving 81.0. Start 81.2 has remainder 0.2, so 81.0 is too close and 80.5 is
                    // used. Start 80 gives 79.5.
                    stepOffset = (initWeight % stepSize);
                    if(stepOffset > stepSize / 2)
                        {
                        stepOffset = initWeight - stepOffset;
                        } else
                        {
                        stepOffset = (initWeight - stepOffset) - stepSize;
                        }
                    // Checkpoints run downward while they are still at or above the target; after
                    // the loop, stepOffset is one step below the last one added.
                    while(targetWeight <= stepOffset)
                        {
                        RoadItem item4 = new RoadItem(1, type, (float) stepOffset, false);
                        roadItems.add(item4);
                        stepOffset -= stepSize;
                        }

                    // If the last checkpoint equals the target, it becomes the goal. If it sits
                    // more than half a step above, a separate goal cell is added (last 75.5,
                    // target 75.2). Otherwise the last checkpoint becomes the goal and takes the
                    // target value (last 75.5, target 75.4).
                    if((stepOffset + stepSize) == targetWeight)
                        {
                        roadItems.get(roadItems.size() - 1).setRoadType(roadGoal);
                        } else if((stepOffset + stepSize - targetWeight) > (stepSize / 2))
                        {
                        RoadItem lastItem = new RoadItem(1, roadGoal, (float) targetWeight, false);
                        roadItems.add(lastItem);
                        } else
                        {
                        roadItems.get(roadItems.size() - 1).setRoadType(roadGoal);
                        roadItems.get(roadItems.size() - 1).setRoadVal(targetWeight);
                        }
                    }

                // The goal cell is taken off so that updateNextRoadValue sees only checkpoints and
                // the padding lands before the goal. With 80 to 70 at 0.5 there are 20 cells, 19
                // without the goal; padding adds 3, and the goal returns as the 23rd.
                RoadItem finalItem = roadItems.get(roadItems.size() - 1);
                roadItems.remove(finalItem);
                updateNextRoadValue();
                adjustRoadItems();
                roadItems.add(finalItem);
                arrangeRoadItems();
                } else if(targetWeight > initWeight)
                {
                // A target no more than one step above the start gets only the goal cell.
                if(stepSize >= (targetWeight - initWeight))
                    {
                    RoadItem lastItem = new RoadItem(1, roadGoal, (float) targetWeight, true);
                    roadItems.add(lastItem);
                    } else
                    {
                    // Mirror of the downward case: the first checkpoint is the nearest multiple of
                    // stepSize lying more than half a step above the start. With step 0.5, start
                    // 60.2 gives 60.5; start 60.4 is within 0.1 of 60.5, so 61.0 is used; start 60
                    // gives 60.5.
                    stepOffset = stepSize - (initWeight % stepSize);
                    if(stepOffset > stepSize / 2)
                        {
                        stepOffset = initWeight + stepOffset;
                        } else
                        {
                        stepOffset = (initWeight + stepOffset) + stepSize;
                        }
                    // Runs upward while at or below the target; stepOffset ends one step past the
                    // last value added, and the same three goal cases follow.
                    while(targetWeight >= stepOffset)
                        {
                        RoadItem lastItem = new RoadItem(1, type, (float) stepOffset, false);
                        roadItems.add(lastItem);
                        stepOffset += stepSize;
                        }
                    if((stepOffset - stepSize) == targetWeight)
                        {
                        roadItems.get(roadItems.size() - 1).setRoadType(roadGoal);
                        } else if((targetWeight - (stepOffset - stepSize)) > (stepSize / 2))
                        {
                        RoadItem lastItem = new RoadItem(1, roadGoal, (float) targetWeight, false);
                        roadItems.add(lastItem);
                        } else
                        {
                        roadItems.get(roadItems.size() - 1).setRoadType(roadGoal);
                        roadItems.get(roadItems.size() - 1).setRoadVal(targetWeight);
                        }
                    }
                RoadItem finalItem = roadItems.get(roadItems.size() - 1);
                roadItems.remove(finalItem);
                updateNextRoadValue();
                adjustRoadItems();
                roadItems.add(finalItem);
                arrangeRoadItems();
                } else
                {
                // Equal start and target: a lone goal cell, with no padding or reordering applied.
                RoadItem lastItem = new RoadItem(1, roadGoal, (float) targetWeight, false);
                roadItems.add(lastItem);
                }
            } else
            {
            buildDefaultRoad();
            }
        }

    /**
     * The grid layout manager is created with 3. buildRoadItems must run before the adapter is
     * made, because it replaces allRoadItems with a new list that the adapter then receives.
     * adjustSpiralHeight comes last since it reads the roadLayoutMode set during the build.
     */
    public void setupRoadRecycler()
        {
        roadLayoutManager = new WrapContentGridLayoutManager(this, 3);
        roadRecyclerView.setLayoutManager(roadLayoutManager);
        buildRoadItems();

        roadRecyclerView.setNestedScrollingEnabled(false);
        roadAdapter = new RoadListAdapter(allRoadItems, this, roadRecyclerView, display);
        roadRecyclerView.setAdapter(roadAdapter);
        adjustSpiralHeight();
        }

    /**
     * Picks two progress photos using the goal start date, loads them and wires their taps, then
     * sets up sharing. Photo URLs carry the session token, the athlete identifier and the file
     * name.
     */
    public void updateWeightImages()
        {
        if(goal == null) return;
        long startMillis = parseLongSafe(goal.getStartDate());
        if(startMillis > 0)
            {
            displayCalendar.setTimeInMillis(startMillis);
            } else
            {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try
                {
                Date date = sdf.parse(goal.getStartDate());
                displayCalendar.setTime(date);
                } catch(ParseException e)
                {
                }
            }
        // Lookup key in yyyy-MM-dd form; Calendar months start at 0, hence the +1, and Locale.US
        // keeps the zero-padded digits ASCII.
        String currentDate = displayCalendar.get(Calendar.YEAR) + "-" +
            String.format(Locale.US, "%02d", displayCalendar.get(Calendar.MONTH) + 1) + "-" +
            String.format(Locale.US, "%02d", displayCalendar.get(Calendar.DAY_OF_MONTH));
        firstWeight = dataSource.getWeightImageWithPhotoByDate(currentDate);
        secondWeight = dataSource.getLatestWeightImageWithImage(currentDate);

        // A photo counts as present only when its name is neither empty nor the text null; the
        // single & evaluates both checks.
        if(!firstWeight.getImage().equals("") & !(firstWeight.getImage().equals("null")))
            {
            String imageUrlBgrnd = AppConfig.weightImageUrl + sessionToken + "&athleteId=" + AppPrefs.peekInstance().getIdentifier() + "&fileName=" + firstWeight.getImage();
            // Disk caching is switched off, so each visit downloads the file again.
            Glide.with(this)
                .load(imageUrlBgrnd)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(firstWeightImageView);
            firstDateText.setText(formatDateString(firstWeight.getDate()));
            firstDateText.setVisibility(View.VISIBLE);
            addWeightLayout.setVisibility(View.GONE);
            firstWeightImageView.setOnClickListener(new View.OnClickListener()
                {
                @Override
                public void onClick(View view)
                    {
                    Intent intent = new Intent(GoalRoadActivity.this, WeightAddActivity.class);
                    intent.putExtra("weightDate", firstWeight.getDate());
                    startActivity(intent);
                    }
                });
            } else
            {
            firstDateText.setVisibility(View.GONE);
            addWeightLayout.setVisibility(View.VISIBLE);
            // Without a photo the view is cleared; a tap then opens the weight entry for the
            // fallback date when that lookup returns one, or the weight list otherwise.
            firstWeightImageView.setImageResource(0);
            firstFallbackWeight = dataSource.getWeightImageByDate(currentDate);
            if(!firstFallbackWeight.getDate().equals(""))
                {
                firstWeightImageView.setOnClickListener(new View.OnClickListener()
                    {
                    @Override
                    public void onClick(View view)
                        {
                        Intent intent = new Intent(GoalRoadActivity.this, WeightAddActivity.class);
                        intent.putExtra("weightDate", firstFallbackWeight.getDate());
                        startActivity(intent);
                        }
                    });
                } else
                {
                firstWeightImageView.setOnClickListener(new View.OnClickListener()
                    {
                    @Override
                    public void onClick(View view)
                        {
                        Intent intent = new Intent(GoalRoadActivity.this, WeightListActivity.class);
                        startActivity(intent);
                        }
                    });
                }
            }

        if(!secondWeight.getImage().equals("") & !(secondWeight.getImage().equals("null")))
            {
            String imageUrlBgrnd = AppConfig.weightImageUrl + sessionToken + "&athleteId=" + AppPrefs.peekInstance().getIdentifier() + "&fileName=" + secondWeight.getImage();
            Glide.with(this)
                .load(imageUrlBgrnd)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(secondWeightImageView);
            secondDateText.setText(formatDateString(secondWeight.getDate()));
            secondDateText.setVisibility(View.VISIBLE);
            secondAddWeightLayout.setVisibility(View.GONE);
            secondWeightImageView.setOnClickListener(new View.OnClickListener()
                {
                @Override
                public void onClick(View view)
                    {
                    Intent intent = new Intent(GoalRoadActivity.this, WeightAddActivity.class);
                    intent.putExtra("weightDate", secondWeight.getDate());
                    startActivity(intent);
                    }
                });
            } else
            {
            secondDateText.setVisibility(View.GONE);
            secondAddWeightLayout.setVisibility(View.VISIBLE);
            secondWeightImageView.setImageResource(0);
            secondFallbackWeight = dataSource.getLatestWeightImageBefore(currentDate);
            if(!secondFallbackWeight.getDate().equals(""))
                {
                secondWeightImageView.setOnClickListener(new View.OnClickListener()
                    {
                    @Override
                    public void onClick(View view)
                        {
                        Intent intent = new Intent(GoalRoadActivity.this, WeightAddActivity.class);
                        intent.putExtra("weightDate", secondFallbackWeight.getDate());
                        startActivity(intent);
                        }
                    });
                } else
                {
                secondWeightImageView.setOnClickListener(new View.OnClickListener()
                    {
                    @Override
                    public void onClick(View view)
                        {
                        Intent intent = new Intent(GoalRoadActivity.this, WeightListActivity.class);
                        startActivity(intent);
                        }
                    });
                }
            }

        // Sharing needs both photo names to be non-empty; otherwise an explanation dialog opens.
        shareCard.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View view)
                {
                if(!firstWeight.getImage().equals("") & !secondWeight.getImage().equals(""))
                    {
                    loadingLayout.setVisibility(View.VISIBLE);
                    // The 100 ms delay lets the loading overlay appear before the layout is drawn
                    // into a bitmap on the main thread. createBitmap rejects a zero width or
                    // height, so shareLayout must already be laid out.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                        {
                        @Override
                        public void run()
                            {
                            Bitmap bitmap = Bitmap.createBitmap(shareLayout.getWidth(), shareLayout.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            shareLayout.draw(canvas);
                            loadingLayout.setVisibility(View.GONE);
                            // ارسال به شبکه‌های اجتماعی
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            // saveBitmapToUri returns null when writing fails, and the stream
                            // extra is then null.
                            Uri uri = saveBitmapToUri(bitmap, GoalRoadActivity.this);
                            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "www.app-share.example");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_chooser_title)));
                            }
                        }, 100);

                    } else
                    {
                    showInfoDialog();
                    }
                }
            });
        }

    /**
     * Finds the first checkpoint past currentWeight in the goal's direction, relying on roadItems
     * being in travel order. buildRoadItems calls it after removing the goal and before padding,
     * because padding cells carry value 0, which a losing road would match. Example: checkpoints
     * 79.5, 79 and 78.5 with current 78.7 give 78.5.
     */
    public void updateNextRoadValue()
        {
        nextRoadValue = 0;
        if(targetWeight < initWeight)
            {
            for(int i = 0; i < roadItems.size(); i++)
                {
                RoadItem mItem = (RoadItem)roadItems.get(i);
                if(mItem.getRoadVal() < currentWeight)
                    {
                    nextRoadValue = mItem.getRoadVal();
                    return;
                    }
                }
            } else if(targetWeight > initWeight)
            {
            for(int i = 0; i < roadItems.size(); i++)
                {
                RoadItem mItem = (RoadItem)roadItems.get(i);
                if(mItem.getRoadVal() > currentWeight)
                    {
                    nextRoadValue = mItem.getRoadVal();
                    return;
                    }
                }
            }
        }

    /**
     * Returns the goal start as yyyy-MM-dd, accepting epoch milliseconds or text. It needs a
     * non-null goal; on a failed parse goalStartCalendar keeps its previous time.
     */
    public String getStartDateString()
        {

        long startMillis = parseLongSafe(goal.getStartDate());

        if(startMillis > 0)
            {
            goalStartCalendar.setTimeInMillis(startMillis);
            } else
            {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try
                {
                Date date = sdf.parse(goal.getStartDate());
                goalStartCalendar.setTime(date);
                } catch(ParseException e)
                {
                }
            }
        return goalStartCalendar.get(Calendar.YEAR) + "-" +
            String.format(Locale.US, "%02d", goalStartCalendar.get(Calendar.MONTH) + 1) + "-" +
            String.format(Locale.US, "%02d", goalStartCalendar.get(Calendar.DAY_OF_MONTH));
        }

    /**
     * Reads the goal and last weight, fills the summary texts and the second and third gauge
     * values, then runs the dependent updates in order. updateDaysRemaining must precede
     * updateProgress, which reads daysLeft and startCalendar, and all three gauge values must be
     * set before animateArcProgress starts.
     */
    public void loadGoal()
        {
        goal = dataSource.loadGoal();
        String newStartDate = "";
        if(goal != null)
            {
            initWeight = parseFloatSafe(goal.getInitWeight());
            newStartDate = getStartDateString();
            // The last weight is looked up with the start weight and goal start date;
            // startDateString then drives the due-date and schedule calculations.
            currentWeight = dataSource.loadLastWeight(initWeight, newStartDate);
            startDateString = dataSource.getLastWeightDateBefore(newStartDate);
            startDateText.setText(formatDisplayDate(goal.getStartDate()));
            achieveDateText.setText(formatDisplayDate(goal.getAchiveDate()));
            achieveDateValueText.setText(formatDisplayDate(goal.getAchiveDate()));
            int selectedActivityIndex = parseIntSafe(goal.getActivity());
            // Activity levels 1 to 5 map to labels; any other value, including unparsable text
            // read as 0, shows nothing.
            String selectedActivity = selectedActivityIndex == 1 ? getString(R.string.activity_level_1) : selectedActivityIndex == 2 ? getString(R.string.activity_level_2) : selectedActivityIndex == 3 ? getString(R.string.activity_level_3) : selectedActivityIndex == 4 ? getString(R.string.activity_level_4) : selectedActivityIndex == 5 ? getString(R.string.activity_level_5) : "";
            activityText.setText(selectedActivity);
            initWeight = parseFloatSafe(goal.getInitWeight());
            targetWeight = parseFloatSafe(goal.getScopeWeight());
            weightDiff = Math.abs(initWeight - targetWeight);
            // Progress toward the goal, capped at the full distance. Start 80, target 70 and
            // current 76 give 4, so 4 / 10 puts 40 on the third gauge. A weight moved the wrong
            // way gives a negative value and shows 0.
            float progressValue = 0f;
            if(targetWeight < initWeight)
                {
                isLosingWeight = true;
                progressValue = initWeight - currentWeight;
                if(progressValue > (initWeight - targetWeight))
                    {
                    progressValue = initWeight - targetWeight;
                    }
                weightDirectionText.setText(getString(R.string.weight_lost_label));
                } else if(targetWeight > initWeight)
                {
                isLosingWeight = false;
                progressValue = currentWeight - initWeight;
                if(progressValue > (targetWeight - initWeight))
                    {
                    progressValue = targetWeight - initWeight;
                    }
                weightDirectionText.setText(getString(R.string.weight_gained_label));
                }
            if(progressValue > 0)
                {
                weightDiffText.setText(formatWeight(progressValue) + " " + getString(R.string.weight_unit));
                arc3Progress = (int) ((progressValue / weightDiff) * 100);
                } else
                {
                weightDiffText.setText("0 " + getString(R.string.weight_unit));
                arc3Progress = 0;
                }
            if(arc3Progress > 100) arc3Progress = 100;
            if(arc3Progress < 0) arc3Progress = 0;
            stepWeightValue = parseFloatSafe(goal.getStepWeight());
            // The second gauge scales the weekly step so that 2 fills it: 0.5 gives 25 and 1 gives
            // 50; larger steps are not capped here.
            arc2Progress = (int) (((float) stepWeightValue / 2) * 100);
            stepWeightText.setText(formatWeight(stepWeightValue) + " " + getString(R.string.weight_unit));
            } else
            {
            // No goal: fixed sample values fill the screen, and buildRoadItems later falls back to
            // the sample road.
            currentWeight = dataSource.loadLastWeight();
            startDateString = dataSource.getLastWeightDate();
            arc1Progress = 60;
            arc2Progress = 75;
            arc3Progress = 50;
            stepWeightText.setText("1 " + getString(R.string.weight_unit));
            weightDiffText.setText("1 " + getString(R.string.weight_unit));
            }
        updateDaysRemaining();
        updateProgress();
        animateArcProgress();
        updateWeightImages();
        }

    /**
     * After 500 ms, animates all three gauges from 0 to their values over 1.5 s. ObjectAnimator
     * drives the progress property through a setProgress(int) setter on ArcProgressBar, so that
     * setter must exist.
     */
    public void animateArcProgress()
        {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
            {
            @Override
            public void run()
                {
                ObjectAnimator animator = ObjectAnimator.ofInt(firstArc, "progress", 0, arc1Progress);
                animator.setDuration(1500);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();

                animator = ObjectAnimator.ofInt(secondArc, "progress", 0, arc2Progress);
                animator.setDuration(1500);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();

                animator = ObjectAnimator.ofInt(thirdArc, "progress", 0, arc3Progress);
                animator.setDuration(1500);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
                }
            }, 500);
        }

    /**
     * Creates a new adapter over the current benefits list on each call.
     */
    public void setupBenefitsList()
        {
        benefitsLayoutManager = new WrapContentLinearLayoutManager(this);
        benefitsRecyclerView.setLayoutManager(benefitsLayoutManager);
        benefitsAdapter = new ProgBenefitAdapter2(benefits, this);
        benefitsRecyclerView.setAdapter(benefitsAdapter);
        }

    /**
     * Builds the two arrow images from half-background drawables: a ClipDrawable at level 5000 out
     * of 10000 shows the left half of each, and both views are then turned 90 degrees.
     */
    public void setupArrows()
        {
        Drawable layer1 = ContextCompat.getDrawable(this, R.drawable.bg_half_right);
        ClipDrawable clipRight = new ClipDrawable(layer1, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        clipRight.setLevel(5000);
        Drawable[] layers1 = new Drawable[]{clipRight};
        LayerDrawable rightTriangleDrawable = new LayerDrawable(layers1);
        rightArrow.setImageDrawable(rightTriangleDrawable);
        rightArrow.setRotation(90f);
        Drawable layer2 = ContextCompat.getDrawable(this, R.drawable.bg_half_left);
        ClipDrawable clipLeft = new ClipDrawable(layer2, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        clipLeft.setLevel(5000);
        Drawable[] layers2 = new Drawable[]{clipLeft};
        LayerDrawable leftTriangleDrawable = new LayerDrawable(layers2);
        leftArrow.setImageDrawable(leftTriangleDrawable);
        leftArrow.setRotation(90f);
        }

    @Override
    public void onBackPressed()
        {
        super.onBackPressed();
        }

    /**
     * Binds views, fonts, gauge styling and fixed listeners once; data loading is left to
     * onResume, so it repeats whenever the screen returns to the front.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_road);
        // The portrait lock is requested on every API level except 26.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        scrollView = findViewById(R.id.scrollView);
        appBarLayout = findViewById(R.id.app_bar_layout);
        collapsingToolbar = findViewById(R.id.collapsingToolbar);
        backImage = findViewById(R.id.backImage);
        pulseImage = findViewById(R.id.pulseImage);
        titleText = findViewById(R.id.heroTitleText);
        spiralView = findViewById(R.id.spiralView);
        roadWarningLayout = findViewById(R.id.roadWarningLayout);
        daysRemainingText = findViewById(R.id.daysRemainingText);
        daysWarningLayout = findViewById(R.id.daysWarningLayout);

        headerCard = findViewById(R.id.headerCard);
        startDateLabelText = findViewById(R.id.startDateLabelText);
        weightLabelText = findViewById(R.id.weightLabelText);

        newTicketButton = findViewById(R.id.newTicketButton);
        goalButton = findViewById(R.id.goalButton);
        goalActivityButton = findViewById(R.id.goalActivityButton);
        headingText = findViewById(R.id.headingText);

        firstWeightImageView = findViewById(R.id.firstWeightImageView);
        secondWeightImageView = findViewById(R.id.secondWeightImageView);
        addWeightLayout = findViewById(R.id.addWeightLayout);
        secondAddWeightLayout = findViewById(R.id.secondAddWeightLayout);
        firstDateText = findViewById(R.id.firstDateText);
        secondDateText = findViewById(R.id.secondDateText);
        shareLayout = findViewById(R.id.shareLayout);
        loadingLayout = findViewById(R.id.loadingLayout);

        shareCard = findViewById(R.id.shareCard);
        lightCaptionText = findViewById(R.id.lightCaptionText);
        startDateText = findViewById(R.id.startDateText);

        stepLabelText = findViewById(R.id.stepLabelText);
        footnoteText = findViewById(R.id.footnoteText);
        achieveDateText = findViewById(R.id.achieveDateText);
        achieveDateValueText = findViewById(R.id.achieveDateValueText);

        evenRoadLayout = findViewById(R.id.evenRoadLayout);
        oddRoadLayout = findViewById(R.id.oddRoadLayout);
        benefitsCard = findViewById(R.id.benefitsCard);
        goalCard = findViewById(R.id.goalCard);
        emptyStateText = findViewById(R.id.emptyStateText);
        emptyStateHintText = findViewById(R.id.emptyStateHintText);
        benefitsRecyclerView = findViewById(R.id.benefitsRecyclerView);
        footerText = findViewById(R.id.footerText);
        helpLayout = findViewById(R.id.helpLayout);
        stepsValueText = findViewById(R.id.stepsValueText);
        stepsLabelText = findViewById(R.id.stepsLabelText);
        daysValueText = findViewById(R.id.daysValueText);
        subtitleText = findViewById(R.id.subtitleText);
        stepsToGoText = findViewById(R.id.stepsToGoText);
        stepsMessageText = findViewById(R.id.stepsMessageText);
        weightDiffText = findViewById(R.id.weightDiffText);
        weightDirectionText = findViewById(R.id.weightDirectionText);
        stepWeightText = findViewById(R.id.stepWeightText);
        hintText = findViewById(R.id.hintText);

        summaryText = findViewById(R.id.summaryText);
        activityText = findViewById(R.id.activityText);
        infoText = findViewById(R.id.infoText);
        infoValueText = findViewById(R.id.infoValueText);
        detailText = findViewById(R.id.detailText);
        detailValueText = findViewById(R.id.detailValueText);

        firstArc = findViewById(R.id.firstArc);
        secondArc = findViewById(R.id.secondArc);
        thirdArc = findViewById(R.id.thirdArc);
        headerLayout = findViewById(R.id.headerLayout);
        secondHeaderLayout = findViewById(R.id.secondHeaderLayout);
        rightArrow = findViewById(R.id.rightArrow);
        leftArrow = findViewById(R.id.leftArrow);
        roadRecyclerView = findViewById(R.id.roadRecyclerView);
        display = getWindowManager().getDefaultDisplay();
        backImage.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View view)
                {
                finish();
                }
            });

        float screenDensity = getResources().getDisplayMetrics().density;
        lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        // The database helper must exist before onResume, which reads the goal through it.
        dataSource = new DatabaseHelper(this);
        titleText.setTypeface(boldFont);
        stepsValueText.setTypeface(boldFont);
        stepsLabelText.setTypeface(lightFont);
        daysValueText.setTypeface(boldFont);
        subtitleText.setTypeface(lightFont);
        stepsToGoText.setTypeface(boldFont);
        stepsMessageText.setTypeface(lightFont);
        weightDiffText.setTypeface(boldFont);
        weightDirectionText.setTypeface(lightFont);
        stepWeightText.setTypeface(boldFont);
        hintText.setTypeface(lightFont);
        summaryText.setTypeface(boldFont);
        infoText.setTypeface(boldFont);
        startDateLabelText.setTypeface(boldFont);
        newTicketButton.setTypeface(boldFont);
        goalButton.setTypeface(boldFont);
        headingText.setTypeface(boldFont);
        lightCaptionText.setTypeface(boldFont);
        stepLabelText.setTypeface(boldFont);
        footnoteText.setTypeface(boldFont);
        emptyStateText.setTypeface(boldFont);
        footerText.setTypeface(boldFont);
        emptyStateHintText.setTypeface(boldFont);
        goalActivityButton.setTypeface(boldFont);
        // تنظیمات اولیه
        roadLayoutMode = 0;
        ScreenSizeHelper screenHelper = new ScreenSizeHelper(this);
        screenWidthDp = screenHelper.getWidthDp();
        float largeTextSize, smallTextSize;
        // Arc thickness by screen width in dp: 800 and up gives 23 and 12, 600 to 799 gives 20 and
        // 10, and narrower screens get 30 and 15.
        if(screenWidthDp >= 800)
            {
            //تبلت
            largeTextSize = 23;
            smallTextSize = 12;
            } else if(screenWidthDp >= 600)
            {
            largeTextSize = 20;
            smallTextSize = 10;
            } else
            {
            largeTextSize = 30;
            smallTextSize = 15;
            }
        firstArc.setAngles(-200, 220);
        firstArc.setThickness(largeTextSize);
        firstArc.setProgressColor(getResources().getColor(R.color.arc_progress));
        secondArc.setAngles(-180, 180);
        secondArc.setThickness(smallTextSize);
        secondArc.setProgressColor(getResources().getColor(R.color.arc_progress));
        thirdArc.setAngles(-180, 180);
        thirdArc.setThickness(smallTextSize);
        thirdArc.setProgressColor(getResources().getColor(R.color.arc_progress));
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
            {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
                {
                // محاسبه شفافیت بر اساس اسکرول
                float alpha = 1.0f - Math.abs(verticalOffset) / (float)appBarLayout.getTotalScrollRange();
                // Alpha falls linearly from 1 when fully expanded to 0 when fully collapsed;
                // halfway through a 400 px range it is 0.5.
                headerLayout.setAlpha(alpha);
                secondHeaderLayout.setAlpha(alpha);
                }
            });
        newTicketButton.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View view)
                {
                Intent intent = new Intent(GoalRoadActivity.this, NewTicketActivity.class);
                intent.putExtra("enterType", "1");
                startActivity(intent);
                }
            });
        helpLayout.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View view)
                {
                Intent intent = new Intent(GoalRoadActivity.this, GoalRoadHelpActivity.class);
                intent.putExtra("enterType", "1");
                startActivity(intent);
                }
            });
        // Starts an endless pulse on the image two seconds after creation.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
            {
            @Override
            public void run()
                {
                YoYo.with(Techniques.Pulse)
                    .duration(1000)
                    .repeat(YoYo.INFINITE)
                    .playOn(pulseImage);
                }
            }, 2000);
        }
    /**
     * loadGoal runs before setupRoadRecycler because the road reads currentWeight, which loadGoal
     * loads and updateProgress may clamp.
     */
    @Override
    protected void onResume()
        {
        loadGoal();
        setupArrows();
        setupRoadRecycler();
        super.onResume();
        }
    /**
     * Pads roadItems and sets roadLayoutMode from the count before the goal is added back. The
     * mode is count / 3, plus 2 when the count divides by 3 and plus 3 otherwise; padding is 1, 3
     * or 2 cells for remainders 0, 1 and 2. Example: 19 checkpoints give 6 + 3 = 9 and three
     * padding cells, the last an end cell since 9 is odd.
     */
    public void adjustRoadItems()
        {
        int itemCount = roadItems.size();
        roadLayoutMode = itemCount / 3;
        int mod = itemCount % 3;
        if(mod == 0)
            {
            roadLayoutMode += 2;
            addRoadItems(1);
            } else if(mod == 1)
            {
            roadLayoutMode += 3;
            addRoadItems(3);
            } else if(mod == 2)
            {
            roadLayoutMode += 3;
            addRoadItems(2);
            }
        }
    /**
     * Sample road for when no goal is stored, built in the same order as buildRoadItems. Eleven
     * steps give mode 3 + 3 = 6 and two padding cells, then arrangeRoadItems appends the end cell
     * because 6 is even. nextRoadValue is not updated here.
     */
    public void buildDefaultRoad()
        {
        RoadItem item1 = new RoadItem(roadNormal, roadNormal, roadNormal, false);
        headItems.add(item1);
        RoadItem item2 = new RoadItem(1, roadCurrent, 85, false);
        headItems.add(item2);
        RoadItem item3 = new RoadItem(roadStart, roadNormal, roadNormal, true);
        headItems.add(item3);

        RoadItem item4 = new RoadItem(1, roadStep, 83, false);
        roadItems.add(item4);
        RoadItem item5 = new RoadItem(1, roadStep, 80, false);
        roadItems.add(item5);
        RoadItem item6 = new RoadItem(1, roadStep, 78, false);
        roadItems.add(item6);
        RoadItem item7 = new RoadItem(1, roadStep, 76, false);
        roadItems.add(item7);
        RoadItem item8 = new RoadItem(1, roadStep, 75, false);
        roadItems.add(item8);
        RoadItem item9 = new RoadItem(1, roadStep, 74, false);
        roadItems.add(item9);
        RoadItem item10 = new RoadItem(1, roadStep, 72, false);
        roadItems.add(item10);
        RoadItem item11 = new RoadItem(1, roadStep, 72, false);
        roadItems.add(item11);
        RoadItem item12 = new RoadItem(1, roadStep, 72, false);
        roadItems.add(item12);
        RoadItem item13 = new RoadItem(1, roadStep, 72, false);
        roadItems.add(item13);
        RoadItem item14 = new RoadItem(1, roadStep, 72, false);
        roadItems.add(item14);
        adjustRoadItems();
        RoadItem item15 = new RoadItem(1, roadGoal, 70, false);
        roadItems.add(item15);
        arrangeRoadItems();
        }
    /**
     * Formats a weight with at most one decimal and drops a trailing .0: 4.96 becomes 5, and 0.5
     * stays 0.5. Locale.US keeps a dot as the separator so the text parses back; a comma would
     * make parseFloatSafe return 0.
     */
    public String formatWeight(float weight)
        {
        // فقط یک رقم اعشار را حفظ کنید
        float rounded = parseFloatSafe(String.format(Locale.US, "%.1f", weight));
        // بررسی برای نمایش صحیح: اگر عدد صحیح است، اعشار را نمایش ندهید
        if(rounded == (int)rounded)
            {
            return "" + (int)rounded;
            } else
            {
            return "" + rounded;
            }
        }
    /**
     * Dialog shown when sharing is tapped without two photos. The window background is cleared
     * after show, once the window exists, so only the inflated layout's own background is visible.
     */
    public void showInfoDialog()
        {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_no_benefits, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialog_style);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dismissButton = dialogView.findViewById(R.id.dismissButton);
        dialogTitleText = dialogView.findViewById(R.id.dialogTitleText);
        dialogTitleText.setTypeface(boldFont);
        dismissButton.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View view)
                {
                dialog.dismiss();
                }
            });
        }
    /**
     * Dialog shown from updateProgress when no days remain; it shares the dialog, builder and
     * button fields with showInfoDialog.
     */
    public void showGoalDialog()
        {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_no_goal, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialog_style);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dismissButton = dialogView.findViewById(R.id.dismissButton);
        dialogTitleText = dialogView.findViewById(R.id.dialogTitleText);
        dialogTitleText.setTypeface(boldFont);

        dismissButton.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View view)
                {
                dialog.dismiss();
                }
            });
        }
    /**
     * Writes the bitmap as a JPEG at quality 90 under AppConfig.tempDir and returns a content URI
     * from FileProvider. The file is named from the two photo dates, so repeated shares of the
     * same pair overwrite one file. The authority string must match the provider declared in the
     * manifest. An IOException returns null.
     */
    public Uri saveBitmapToUri(Bitmap bitmap, Context context)
        {
        String fileName = "gallery_" + firstWeight.getDate() + "_" + secondWeight.getDate() + ".jpg";
        File imagesFolder = new File(AppConfig.tempDir, fileName);
        try
            {
            FileOutputStream fileOutputStream = new FileOutputStream(imagesFolder);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return FileProvider.getUriForFile(Objects.requireNonNull(context.getApplicationContext()), "ir.rensazo.gymShowAthlete.provider", imagesFolder);
            } catch(IOException e)
            {
            return null;
            }
        }
    /**
     * Configures the spiral drawing behind the road and matches its height to the road list. Each
     * offset is an integer resource, less 0.5, times density: 40 at density 2 gives 79 px, and
     * contentWidth is the screen width minus that offset.
     */
    public void adjustSpiralHeight()
        {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float scale = getResources().getDisplayMetrics().density;
        int width = displayMetrics.widthPixels; // عرض صفحه
        float offset = getResources().getInteger(R.integer.spiral_width_offset) - 0.5f;
        float mainLeft = getResources().getInteger(R.integer.spiral_main_left_offset) - 0.5f;
        float mainTop = getResources().getInteger(R.integer.spiral_main_top_offset) - 0.5f;
        float sideLeft = getResources().getInteger(R.integer.spiral_side_left_offset) - 0.5f;
        float sideTop = getResources().getInteger(R.integer.spiral_side_top_offset) - 0.5f;
        offset = offset * scale;
        mainLeft = mainLeft * scale;
        mainTop = mainTop * scale;
        sideLeft = sideLeft * scale;
        sideTop = sideTop * scale;
        int contentWidth = width - (int)offset;

        // Even modes show oddRoadLayout and odd modes show evenRoadLayout; mode 2, with only a
        // goal on the road, spans the full width with no left offset.
        if(roadLayoutMode % 2 == 0)
            {
            evenRoadLayout.setVisibility(View.GONE);
            oddRoadLayout.setVisibility(View.VISIBLE);
            } else
            {
            evenRoadLayout.setVisibility(View.VISIBLE);
            oddRoadLayout.setVisibility(View.GONE);
            }
        if(roadLayoutMode == 2)
            {
            contentWidth = displayMetrics.widthPixels;
            mainLeft = 0;
            }
        spiralView.setSpiralParams((int)mainLeft, (int)mainTop, roadLayoutMode, contentWidth, (int)sideLeft, (int)sideTop);
        // The list's height is known only after layout, so a one-shot pre-draw listener copies it
        // to the spiral view. Removing itself first stops it firing on later frames, and returning
        // true lets the frame draw.
        roadRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
            @Override
            public boolean onPreDraw()
                {
                roadRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                int contentHeight = roadRecyclerView.getMeasuredHeight();
                ViewGroup.LayoutParams params = spiralView.getLayoutParams();
                params.height = contentHeight;
                spiralView.setLayoutParams(params);
                return true;
                }
            });
        }
    /**
     * Non-numeric text gives 0, which callers cannot tell apart from a real 0.
     */
    public int parseIntSafe(String value)
        {
        try
            {
            return Integer.parseInt(value);
            } catch(NumberFormatException e)
            {
            return 0;
            }
        }

    /**
     * Non-numeric text gives 0f, so an unreadable goal weight counts as 0.
     */
    public float parseFloatSafe(String value)
        {
        try
            {
            return Float.parseFloat(value);
            } catch(NumberFormatException e)
            {
            return 0f;
            }
        }

    /**
     * Non-numeric text gives 0L; the date code treats any value not above 0 as text to parse
     * instead.
     */
    public long parseLongSafe(String value)
        {
        try
            {
            return Long.parseLong(value);
            } catch(NumberFormatException e)
            {
            return 0L;
            }
        }
    }
