/*
 * Shows one saved training movement offline. onCreate reads the moveId and fieldId extras, binds
 * the views, creates the database helper and calls showLoadingAndLoad, which goes straight to
 * loadMovie. loadMovie fetches the row for that field and movement pair from DatabaseHelper, and
 * bindMovieData fills in the texts, the difficulty icon, a looping video and its thumbnail from
 * files in app-private directories. A tap-target tutorial around the difficulty icon depends on a
 * flag in AppPrefs and is cleared when the user taps the target. Back presses go to the video
 * player first, and onPause either releases all videos when finishing or clicks the player's start
 * button in state 4.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import base.BaseActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.jzvd.JZDataSource;

import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;

import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.CustomJzvd.JzvdStd;
import ir.rensazo.gymShowAthlete.Model.OfflineMovementSql;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import app.prefs.AppPrefs;

import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import wrappers.ContextWrapper2;

public class TrainingItemActivityOffline extends BaseActivity {
    /**
     * Row loaded by loadMovie; it stays null when the database has no entry for the pair, and then
     * bindMovieData is skipped.
     */
    private OfflineMovementSql offlineMovie;
    private ImageView backButton;
    private Toolbar toolbar;
    private TextView moveNameFaText, moveNameEnText, fieldTitle1Text, fieldTitle2Text, fieldTitle3Text, fieldBody1Text, fieldBody2Text, fieldBody3Text, moveHowText, titleText;
    private JzvdStd videoPlayer;
    private Typeface abelTypeface, boldTypeface;
    private ImageView shareImage, difficultyImage;
    private CoordinatorLayout contentLayout;
    private FrameLayout loadingLayout;
    private Display display;
    private int sdkVersion;
    private DatabaseHelper databaseHelper;
    /**
     * Both default to 0 and are set from string extras in onCreate; together they key the database
     * lookup and the offline file names.
     */
    private int moveId, fieldId;
    private List items = new ArrayList();
    private ArrayList itemList = new ArrayList();
    private Map valuesMap = new HashMap();
    private LinearLayout fieldBody1Layout, fieldBody2Layout, fieldBody3Layout;

    /**
     * Answers "ok" or "no" depending on whether a file named by the argument exists under the
     * private "offline_videos" directory; getDir creates that directory if it is absent. The
     * result is only written to a debug log.
     */
    private String isOfflineFileExists(String uniqueName1) {


        File direct = getDir("offline_videos", Context.MODE_PRIVATE);
        File fileName = new File(direct, uniqueName1);
        if(fileName.exists()) {
            return "ok";
        }
        else
            return "no";

    }

    /**
     * Blanks the collapsing title with a single space, starts the app bar expanded, then watches
     * its offset.
     */
    private void setupCollapsingToolbar() {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbar);
        collapsingToolbarLayout.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.appBar);
        appBarLayout.setExpanded(true);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // Listener-local state: isCollapsed tracks the fully collapsed state, and scrollRange
            // starts at -1 until the first callback reads the real range.
            boolean isCollapsed = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Any sum is either above -1 or below 0, so this test always holds and the total
                // scroll range is re-read on every offset change.
                if (scrollRange + i > -1 | scrollRange + i < 0) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    backButton.setImageResource(R.drawable.back_icon);
                }
                // The offset i is 0 when expanded and falls to minus the total range when
                // collapsed; for example, a range of 300 and i of -300 give 0 here. Both states
                // set the same back icon.
                if (scrollRange + i == 0) {
                    backButton.setImageResource(R.drawable.back_icon);
                    isCollapsed = true;
                } else if (isCollapsed) {
                    isCollapsed = false;
                }
            }
        });
    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Loads the tutorial fonts, then shows the highlight only while the AppPrefs flag is true, so
     * a delayed call after the flag was cleared does nothing.
     */
    public void showTapTargetTutorial() {
        Typeface vazirTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        Typeface vazirBoldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        if (AppPrefs.peekInstance().getDifLevel() == true) {
            View rootView = findViewById(R.id.difficultyImage);

            // tutorial highlight around the difficulty icon
            TapTargetView.showFor(this,
                    TapTarget.forView(
                            rootView,
                            getString(R.string.tap_dif1), getString(R.string.tap_dif2))
                            .outerCircleColor(R.color.tutorialPrimary)
                            .outerCircleAlpha(0.9f)
                            .targetCircleColor(R.color.tutorialSecondary)
                            .titleTextSize(24)
                            .titleTextColor(R.color.tutorialSecondary)
                            .titleTypeface(vazirBoldTypeface)
                            .descriptionTextSize(18)
                            .descriptionTextAlpha(1f)
                            .descriptionTextColor(R.color.tutorialSecondary)
                            .textColor(R.color.tutorialSecondary)
                            .textTypeface(vazirTypeface)
                            .dimColor(R.color.tutorialAccent)
                            .drawShadow(true)
                            .cancelable(false)
                            .tintTarget(true)
                            .transparentTarget(true)
                            .targetRadius(60)
                    , new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            // Clearing the flag here stops the tutorial from showing again; with
                            // cancelable(false), a tap outside the target does not dismiss it.
                            AppPrefs.peekInstance().setDifLevel(Boolean.FALSE);
                            super.onTargetClick(view);
                        }
                    });
        }
    }

    /**
     * Copies the loaded row into the views; it must run after bindViews and only with a non-null
     * offlineMovie.
     */
    public void bindMovieData() {

        moveNameEnText.setTypeface(abelTypeface);
        moveNameFaText.setText(offlineMovie.getMoveName());
        moveNameEnText.setText(offlineMovie.getMoveNameEn());
        fieldTitle1Text.setText(offlineMovie.getFieldTitle1());
        fieldTitle2Text.setText(offlineMovie.getFieldTitle2());
        fieldTitle3Text.setText(offlineMovie.getFieldTitle3());

        fieldBody1Text.setText(offlineMovie.getFieldBody1());
        fieldBody2Text.setText(offlineMovie.getFieldBody2());
        fieldBody3Text.setText(offlineMovie.getFieldBody3());

        // A body section is hidden when its text is empty or the literal string "null"; both sides
        // of the | are evaluated.
        if (offlineMovie.getFieldBody1().equals("") | offlineMovie.getFieldBody1().equals("null"))
            fieldBody1Layout.setVisibility(View.GONE);
        if (offlineMovie.getFieldBody2().equals("") | offlineMovie.getFieldBody2().equals("null"))
            fieldBody2Layout.setVisibility(View.GONE);
        if (offlineMovie.getFieldBody3().equals("") | offlineMovie.getFieldBody3().equals("null"))
            fieldBody3Layout.setVisibility(View.GONE);

        String itemDif = offlineMovie.getMoveDif();

        // Difficulty "1" to "4" picks the matching drawable with Glide caches off; any other value
        // leaves difficultyImage as it was.
        if (itemDif.equals("1"))
            Glide.with(this).load(R.drawable.difficulty1).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(difficultyImage);
        else if (itemDif.equals("2"))
            Glide.with(this).load(R.drawable.difficulty2).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(difficultyImage);
        else if (itemDif.equals("3"))
            Glide.with(this).load(R.drawable.difficulty3).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(difficultyImage);
        else if (itemDif.equals("4"))
            Glide.with(this).load(R.drawable.difficulty4).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(difficultyImage);

        moveHowText.setText(offlineMovie.getMoveHow());

        // The video and the thumbnail live in separate app-private directories under the same file
        // name.
        File direct = getDir("offline_video", Context.MODE_PRIVATE);
        File direct1 = getDir("offline_image", Context.MODE_PRIVATE);

        // The file name is the field id, then the movement id; for example, fieldId 3 and moveId
        // 12 give "3_12".
        String uniqueName1=fieldId+"_"+offlineMovie.getMoveId();


        File fileName = new File(direct, uniqueName1);
        File fileName1 = new File(direct1, uniqueName1);



        String addr=fileName.getAbsolutePath();
        String addr1=fileName1.getAbsolutePath();

        // Logs whether the file is found and its size in bytes; File.length returns 0 for a
        // missing file.
        Timber.tag("checkfile1").d(isOfflineFileExists(addr));
        Timber.tag("checkfile2").d(fileName.length()+"");

        // The player takes a map of labelled URLs; here a single entry under "videoUrl" holds the
        // local absolute path.
        LinkedHashMap map = new LinkedHashMap();
        map.put("videoUrl",addr);

        JZDataSource jzDataSource= new JZDataSource(map);

        // Looping makes the clip start again after it ends.
        jzDataSource.looping = true;

        videoPlayer.setUp(jzDataSource,0);

        videoPlayer.setAudioFocus(false);
        // The thumbnail comes from the matching file in the image directory, bypassing Glide's
        // disk and memory caches so the file is read again on each load.
        Glide.with(this).load(addr1).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(videoPlayer.thumbImageView);
    }

    /**
     * Must run before anything that touches these fields, including setupCollapsingToolbar, whose
     * listener uses backButton.
     */
    public void bindViews() {
        backButton = findViewById(R.id.backButton);

        shareImage = findViewById(R.id.shareImage);
        difficultyImage = findViewById(R.id.difficultyImage);

        moveNameFaText = findViewById(R.id.moveNameFa);
        moveNameEnText = findViewById(R.id.moveNameEn);
        fieldTitle1Text = findViewById(R.id.fieldTitle1);
        fieldTitle2Text = findViewById(R.id.fieldTitle2);
        fieldTitle3Text = findViewById(R.id.fieldTitle3);
        fieldBody1Text = findViewById(R.id.fieldBody1);
        fieldBody2Text = findViewById(R.id.fieldBody2);
        fieldBody3Text = findViewById(R.id.fieldBody3);

        fieldBody1Layout = findViewById(R.id.fieldBody1Layout);
        fieldBody2Layout = findViewById(R.id.fieldBody2Layout);
        fieldBody3Layout = findViewById(R.id.fieldBody3Layout);

        moveHowText = findViewById(R.id.moveHow);
        toolbar = findViewById(R.id.toolbar);

        contentLayout = findViewById(R.id.contentLayout);
        videoPlayer = findViewById(R.id.videoPlayer);
        loadingLayout = findViewById(R.id.loadingLayout);

        titleText = findViewById(R.id.itemTitle);
    }

    /**
     * Runs synchronously, so the content is shown and the loading overlay hidden before the
     * database query runs on this same thread.
     */
    public void loadMovie() {

        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        offlineMovie = databaseHelper.getOfflineMovement(fieldId,moveId);


        if (offlineMovie != null) bindMovieData();

        // Posts the tutorial 500 ms later on this thread's looper; showTapTargetTutorial checks
        // the flag again when it runs.
        if (AppPrefs.peekInstance().getDifLevel())
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTapTargetTutorial();
                }
            }, 500);

    }

    /**
     * Shows the loading overlay, but loadMovie swaps it back for the content within the same call.
     */
    public void showLoadingAndLoad() {

        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        loadMovie();

    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped by LocaleContextWrapper first and by ContextWrapper2 outside
        // it, before any resources are resolved.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrap(base)));
    }

    @Override
    public void onBackPressed() {
        // If the player reports that it handled the press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_item_offline);

        // Forces a right-to-left layout for the whole window, whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // What's the OS version ?
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Keep portrait mode
        if (sdkVersion != Build.VERSION_CODES.O) //8.0 androdi or other
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        display = getWindowManager().getDefaultDisplay();

        Bundle extras = getIntent().getExtras();
        // Missing extras leave both ids at 0; a present value that is not a decimal integer makes
        // parseInt throw a NumberFormatException.
        moveId = 0;
        fieldId = 0;
        if (extras != null) {
            if(extras.getString("moveId") != null) moveId = Integer.parseInt(extras.getString("moveId"));
            if(extras.getString("fieldId") != null) fieldId = Integer.parseInt(extras.getString("fieldId"));
        }

        // Views are bound before the typefaces, listeners and data binding, which all dereference
        // them.
        bindViews();

        abelTypeface = Typeface.createFromAsset(getAssets(), "abel.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

        titleText.setTypeface(boldTypeface);

        // databaseHelper must exist before showLoadingAndLoad, which reads from it straight away.
        databaseHelper = new DatabaseHelper(this);
        setupCollapsingToolbar();

        setupBackButton();

        showLoadingAndLoad();

        setSupportActionBar(toolbar);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, every player is released and the rest of the method is skipped.
        if (isFinishing()) {
            Jzvd.releaseAllVideos();
            return;
        } else if (videoPlayer != null && videoPlayer.state == 4) {
            // press the start button while the player is in state 4
            try {
                // Any exception from the click is swallowed so that onPause completes.
                videoPlayer.startButton.performClick();
            }catch (Exception e){}

        }
    }
}
