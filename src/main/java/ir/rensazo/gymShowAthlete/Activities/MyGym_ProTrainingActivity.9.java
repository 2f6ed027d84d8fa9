package ir.rensazo.gymShowAthlete.Activities;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;
import cn.jzvd.JZDataSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.tabs.TabLayout;
import com.shawnlin.numberpicker.NumberPicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import ir.rensazo.gymShowAthlete.R;
import app.res.AppResourceIds;

import app.base.BaseActivity;

import app.adapters.TabsPagerAdapter;
import app.adapters.WeightAdapter;

import app.fragments.Category;
import app.fragments.SetTracker;
import app.log.Logger;
import app.widget.PanelScrollHelper;

import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.CustomJzvd.JzvdStd;
import ir.rensazo.gymShowAthlete.Model.DayRestTime;
import ir.rensazo.gymShowAthlete.Model.ItemSet;
import ir.rensazo.gymShowAthlete.Model.ItemTime;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Screen for running a training day: plays each move's video, steps between program items with the
 * two flash icons, and hosts a sliding panel with set-tracker and category tabs. The static fields
 * are shared with other classes, so their values outlive a single instance of this screen.
 */
public class MyGym_ProTrainingActivity extends BaseActivity {

    public static NumberPicker repsPicker;
    public static RecyclerView itemList;
    public static WeightAdapter itemAdapter;
    public static int selectedWeight;
    public static int currentTrackIndex = -1;
    public static String currentTrackId = "-1";
    public static int currentPlaylistId = -1;
    public static int currentRepIndex = -1;
    public static SlidingUpPanelLayout slidingPanel;
    public static NumberPicker hundredsPicker, tensPicker, onesPicker;
    private int dayCounter;
    private TextView restTimerText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout panelExpandArea;
    private LinearLayout bottomPanel;
    private Animation blinkAnimation;
    private CountDownTimer restTimer;
    private JzvdStd videoPlayer;
    private ImageView flashIconA, flashIconB;
    private Handler uiHandler;
    private Runnable nextItemRunnable;
    private Runnable prevPageTask;
    private ProgramItem currentProgramItem;
    private TextView restColorText;
    private DayRestTime currentRestTime;
    private LinearLayout restLayout;
    private NumberPicker moveTypePicker;
    private float baseCalories;
    int currentCounter;
    private int currentSetNumber;
    private YoYo.YoYoString anim1;
    private int maxMinutes;
    private YoYo.YoYoString anim3;
    private int plannedSeconds;
    private YoYo.YoYoString anim4;
    private int plannedTotalSeconds;
    private ImageView imageSecond;
    private int dayNumber;
    Handler delayHandler2 = new Handler();
    private int currentIndex = 0;
    private List programItems = new ArrayList<>();
    private List dayRestTimes = new ArrayList<>();
    private List programItems2 = new ArrayList<>();
    private List completedSets = new ArrayList<>();
    private List itemSets = new ArrayList<>();
    private List itemTimes2 = new ArrayList<>();
    private List itemTypes = new ArrayList<>();
    private int setCounter = 0;
    private Boolean flagA, flagB, flagC;
    private boolean pageForward;
    private boolean isReady;
    private List weightItems;
    private Category audioControllerCategoryFragment;
    private SetTracker setTrackerProgramFragment;
    public Runnable delayedTask;


    /**
     * Sets the video player and thumbnail for the item at currentIndex. A moveId of "0" gets an
     * empty video source and the no-image placeholder. Otherwise moveWorkout "1" reads from the
     * videos_gymshow and thumbs_gymshow app directories, and "2" reads from videos_coach and
     * thumbs_coach. Files are named by moveId. For any other moveWorkout the player is left as it
     * was.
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
                // Setup specific to this source: the scale type here is FIT_XY, and the battery
                // icon and background colour are also set, which the coach branch does not do.
                videoPlayer.bottomProgressBar.setProgressDrawable(null);
                videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                videoPlayer.batteryLevel.setImageResource(0);
                videoPlayer.videoBack.setBackgroundColor(getResources().getColor(R.color.videoBackground));
                LinkedHashMap videoMap1 = new LinkedHashMap();
                videoMap1.put("videoUrl", videoPath);
                JZDataSource dataSource1 = new JZDataSource(videoMap1);
                // The move video loops, so it repeats for the whole time the item is shown.
                dataSource1.looping = true;
                videoPlayer.setUp(dataSource1, 0);

                videoPlayer.setAudioFocus(false);

                // Caching is turned off because thumbnail files keep a fixed name per moveId, so a
                // cached copy could be stale after the file is replaced.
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
     * Starts on item 0 and builds the forward and backward move tasks and their click handlers.
     * programItems2 and dayRestTimes must be non-empty, or get(0) throws.
     */
    public void initTraining() {
        currentProgramItem = (ProgramItem) programItems2.get(0);
        currentRestTime = (DayRestTime) dayRestTimes.get(0);

        currentIndex = 0;

        playCurrentMove();

        updateItemView();
        bindCurrentItem();

        uiHandler = new Handler();

        nextItemRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.tag("pagerPos11").d("" + currentIndex);

                // pageForward lets a caller put currentIndex in place before posting this task;
                // the flag is cleared and that index is used as it is, with no search for the next
                // available item.
                if (pageForward) {
                    pageForward = false;
                } else {
                    // Searches forward from the item after the current one for the first index
                    // that isItemAvailable accepts. If none is found, the task returns before
                    // touching the player or views, so the screen stays on the current item.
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

                // Every playing video is released before playCurrentMove sets up the new source,
                // so that only the new item's video stays live.
                Jzvd.releaseAllVideos();
                playCurrentMove();

                // The picker is 1-based while currentIndex is 0-based, so index 0 shows as 1.
                moveTypePicker.setValue(currentIndex + 1);
                currentProgramItem = (ProgramItem) programItems2.get(currentIndex);


                updateItemView();
                bindCurrentItem();


                // itemTypes runs parallel to programItems2 and itemTimes2: 0 means a set-based
                // item and 1 a timed item. Any other value leaves the progress views as they were.
                if ((int) itemTypes.get(currentIndex) == 0) {
                    updateSetProgress(2);

                } else if ((int) itemTypes.get(currentIndex) == 1) {
                    maxMinutes = ((ItemTime) itemTimes2.get(currentIndex)).getMinute();
                    plannedSeconds = ((ItemTime) itemTimes2.get(currentIndex)).getSecond();

                    // The planned time is converted to seconds; for example 2 minutes and 30
                    // seconds gives 150.
                    plannedTotalSeconds = maxMinutes * 60 + plannedSeconds;

                    updateTimeProgress(2);
                }


                // Only the first ItemSet whose id equals currentIndex decides the checkbox image.
                // If none matches, imageSecond keeps its previous image.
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
        prevPageTask = new Runnable() {
            @Override
            public void run() {

                if (pageForward) {
                    pageForward = false;
                } else {
                    // Mirror of the forward task: searches backward from the item before the
                    // current one down to index 0, and does nothing if no earlier item is
                    // available.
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


        flashIconA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward is allowed only when another item follows, flagA is set, flagB and flagC
                // are clear, and isReady is true. Any other state makes the click a no-op. The
                // flags are Boolean objects, so they must be assigned before the first click, or
                // unboxing throws.
                if (currentIndex < programItems2.size() - 1) {
                    if (!flagC && !flagB) {
                        if (flagA) {
                            if (isReady) {
                                // The move is queued on uiHandler and runs after this handler
                                // returns, so the rest-timer reset below happens before the new
                                // item is shown.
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
                                    // The countdown is cancelled and its display reset to 0:00 in
                                    // the normal colour, so a rest period never carries over to
                                    // another item.
                                    restTimerText.setText("0:00");
                                    restTimerText.setTextColor(getResources().getColor(R.color.timerText));
                                    restColorText.setTextColor(getResources().getColor(R.color.timerText));

                                }


                                // Any pending delayedTask is dropped on forward moves only; the
                                // backward handler does not remove it.
                                delayHandler2.removeCallbacks(delayedTask);
                                // setupActionButton runs after a 10 ms delay, behind the queued
                                // item change, so it sees the new currentIndex.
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

        flashIconB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backward is allowed only when currentIndex is above 0, under the same flag and
                // isReady rules as forward.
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
     * Horizontal weight list. Change animations are turned off so an item refresh does not flash.
     */
    public void setupItemList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        itemList.setLayoutManager(layoutManager);


        RecyclerView.ItemAnimator animator = itemList.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false); // Disable "supportsChangeAnimations"
        }

        weightItems = new ArrayList<>();
        loadWeightItems();
        itemAdapter = new WeightAdapter(weightItems, this);
        itemList.setAdapter(itemAdapter);


    }

    /**
     * Resets the shared track and playlist statics to -1, wires the panel so it opens and closes
     * only by clicks (touch dragging is turned off), and sets up the tabs.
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

                // The expand area is visible only while the panel is fully collapsed and hidden
                // once it is fully open. During a partial slide it keeps whatever state it had.
                if (slideOffset == 0) {
                    panelExpandArea.setVisibility(View.VISIBLE);

                } else if (slideOffset > 0 && slideOffset < 1) {

                } else {
                    panelExpandArea.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Logger.tag("panelState").d(previousState.toString());


                switch (previousState) {
                    case HIDDEN:

                        break;
                    case ANCHORED:
                }
            }

        });


        TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        setTrackerProgramFragment = new SetTracker();
        audioControllerCategoryFragment = new Category();
        pagerAdapter.addFragment(setTrackerProgramFragment, getString(R.string.tabSetTracker));
        pagerAdapter.addFragment(audioControllerCategoryFragment, getString(R.string.tabCategory));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


        // Whether the panel is enabled follows the category fragment's shouldLockPanel. This is
        // checked once, right after the adapter is set.
        if (audioControllerCategoryFragment.shouldLockPanel()) {
            slidingPanel.setEnabled(false);
        } else {
            slidingPanel.setEnabled(true);
        }


        // Opens on the second tab, which is the category tab by order of addFragment.
        viewPager.setCurrentItem(1);
    }


}
