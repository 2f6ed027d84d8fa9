/*
 * Shows one built-in exercise from the local database with its name and English name, details, a
 * difficulty image, and a looping video plus thumbnail read from app-private storage. onCreate
 * parses the moveId string extra, binds views, loads two fonts, opens a DatabaseHelper and calls
 * showContent, which runs loadMove and, if a record is found, bindMove. A tutorial bubble is shown
 * 500 ms after loading while getDifLevel reports true, and it is switched off once its target is
 * tapped. The system back key goes to the video player first. On pause, the player is released
 * when the activity is finishing; otherwise its start button is clicked when its state is 4.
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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.CustomJzvd.JzvdStd;
import ir.rensazo.gymShowAthlete.Model.GymshowMovementSql;
import ir.rensazo.gymShowAthlete.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import timber.log.Timber;

import app.prefs.AppPrefs;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import wrappers.ContextWrapper2;

public class TrainingItemActivityOff extends BaseActivity {
    /**
     * myLabelTypeface is applied to the English name in bindMove and boldTypeface to the toolbar
     * title. Both are set in onCreate before showContent runs.
     */
    private Typeface boldTypeface, myLabelTypeface;
    private int sdkVersion;
    private TextView nameTitleTxt, muscleTxt, baseTxt, equipTxt, howTxt, nameTxt, titleTxt;
    private ImageView moveImg, backBtn, headerImg;
    private Display display;
    private Toolbar toolbar;
    /**
     * Set to 0 when the intent carries no moveId extra; looked up with getMovementById.
     */
    private int moveId;
    private GymshowMovementSql movement;
    private DatabaseHelper db;
    private CoordinatorLayout coordinatorLayout;
    private FrameLayout frameLayout;
    private JzvdStd mVideoPlayer;
    private ArrayList items = new ArrayList<>();
    private final Map cache = new HashMap<>();

    /**
     * Returns "ok" if a file with that name exists inside the private videos_gymshow directory and
     * "no" otherwise. bindMove only logs the result.
     */
    private String checkVideoFile(String videoName) {
        String sendCheck = "no";
        File cw = getDir("videos_gymshow", Context.MODE_PRIVATE);
        File videoPath = new File(cw, videoName);
        if (videoPath.exists()) {
            sendCheck = "ok";
        }
        return sendCheck;
    }

    private void setupAppBar() {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapToolbarmovement);
        collapsingToolbarLayout.setTitle(" ");
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_movement);
        appBarLayout.setExpanded(true);
        // verticalOffset is 0 when the bar is fully expanded and minus the total scroll range when
        // it is fully collapsed, so adding scrollRange gives 0 only at full collapse.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;


            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // This test holds for every integer, so each callback re-reads the total range and
                // resets the back icon.
                if (scrollRange + verticalOffset < 0 | scrollRange + verticalOffset > -1) {

                    scrollRange = appBarLayout.getTotalScrollRange();

                    backBtn.setImageResource(R.drawable.back_white_shadow);

                }

                // A zero sum means the bar is fully collapsed, for example a range of 250 with an
                // offset of -250; the same white back icon is set again.
                if (scrollRange + verticalOffset == 0) {
                    backBtn.setImageResource(R.drawable.back_white_shadow);
                    isShow = true;

                } else {
                    if (isShow) {
                        isShow = false;
                    }
                }

            }
        });
    }

    /**
     * Unlike the system back key, the toolbar arrow finishes straight away without asking the
     * video player first.
     */
    private void setupBackButton() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrap(base)));

    }

    /**
     * Runs from a delayed post in loadMove, so the flag is checked again at show time.
     */
    public void showTutorial() {
        Typeface typefaceTut = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        final Typeface typeface3 = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        if (AppPrefs.peekInstance().getDifLevel()) {
            TapTargetView.showFor(this, // Activity
                    TapTarget.forView(findViewById(R.id.moveImg), // View
                            getString(R.string.show_guid_move6_1), // Title
                            getString(R.string.show_guid_move6_2)) // Description
                            .outerCircleColor(R.color.clrBgactKcal)
                            .outerCircleAlpha(0.90f)
                            .targetCircleColor(R.color.clrviewtutorialtext)
                            .titleTextSize(24)
                            .titleTextColor(R.color.clrviewtutorialtext)
                            .titleTypeface(typeface3)
                            .descriptionTextSize(18)
                            .descriptionTextAlpha(1f)
                            .descriptionTextColor(R.color.clrviewtutorialtext)
                            .textColor(R.color.clrviewtutorialtext)
                            .textTypeface(typefaceTut)
                            .dimColor(R.color.green)
                            .drawShadow(true)
                            .cancelable(false)
                            .tintTarget(true)
                            .transparentTarget(true)
                            .targetRadius(60),
                    new TapTargetView.Listener() {
                        // Clearing the flag here stops loadMove from scheduling the tutorial
                        // again; super dismisses the bubble.
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            AppPrefs.peekInstance().setDifLevel(false);
                            super.onTargetClick(view);
                        }

                    });
        }
    }

    /**
     * The visibility set here is immediately reversed by loadMove, leaving the coordinator shown
     * and the frame gone.
     */
    public void showContent() {
        frameLayout.setVisibility(View.VISIBLE);
        coordinatorLayout.setVisibility(View.GONE);
        loadMove();
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Needs movement to be non-null and myLabelTypeface already loaded. loadMove guarantees the
     * first, and onCreate the second.
     */
    public void bindMove() {

        nameTxt.setTypeface(myLabelTypeface);
        nameTitleTxt.setText(movement.getMoveName());
        nameTxt.setText(movement.getMoveNameEn());
        baseTxt.setText(movement.getMoveBase());
        muscleTxt.setText(movement.getMoveMuscle());
        equipTxt.setText(movement.getMoveEquip());
        String dif = movement.getMoveDif();
        // Codes "1" to "4" pick one of four drawables. Other codes leave the image unchanged, and
        // a null code would throw on equals.
        if (dif.equals("1")) {
            com.bumptech.glide.Glide.with(TrainingItemActivityOff.this).load(R.drawable.motiony).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(moveImg);
        } else if (dif.equals("2")) {
            com.bumptech.glide.Glide.with(TrainingItemActivityOff.this).load(R.drawable.motiong).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(moveImg);
        } else if (dif.equals("3")) {
            com.bumptech.glide.Glide.with(TrainingItemActivityOff.this).load(R.drawable.motionr).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(moveImg);
        } else if (dif.equals("4")) {
            com.bumptech.glide.Glide.with(TrainingItemActivityOff.this).load(R.drawable.motionb).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(moveImg);
        }


        howTxt.setText(movement.getMoveHow());
        File cw = getDir("videos_gymshow", Context.MODE_PRIVATE);
        File cw2 = getDir("thumbs_gymshow", Context.MODE_PRIVATE);
        // The video and thumbnail both use the move id as their file name, in separate private
        // directories.
        File fileVideo = new File(cw, movement.getMoveId());
        File fileThumb = new File(cw2, movement.getMoveId());
        final String fp1 = fileVideo.getAbsolutePath();
        final String fp2 = fileThumb.getAbsolutePath();
        String checkFile1 = checkVideoFile(fp1);
        Timber.tag("checkfile1").d(checkFile1);
        // Only logged; File.length returns 0 when the file is missing.
        String checkFile2 = "" + fileVideo.length();
        Timber.tag("checkfile2").d(checkFile2);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        // The data source is built from a one-entry map whose value is the local absolute video
        // path, used whether or not the file exists.
        map.put("videoUrl", fp1);

        cn.jzvd.JZDataSource jzDataSource1 = new cn.jzvd.JZDataSource(map);

        // 开启循环播放
        jzDataSource1.looping = true;
        // The looping flag travels with the data source object handed to setUp.
        mVideoPlayer.setUp(jzDataSource1, 0);
        mVideoPlayer.setAudioFocus(false);

        // Thumbnail caching is off in both layers, so the stored file is read again on each bind.
        com.bumptech.glide.Glide.with(TrainingItemActivityOff.this)
                .load(fp2)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(mVideoPlayer.thumbImageView);

    }

    /**
     * Shows the coordinator, fetches the move by id and binds it, or shows a toast when none is
     * found. The tutorial is scheduled either way if the flag is set.
     */
    public void loadMove() {
        coordinatorLayout.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.GONE);
        movement = db.getMovementById(moveId);
        if (movement != null) {
            bindMove();
        } else {
            ToastHelper.show(TrainingItemActivityOff.this, getString(R.string.networkerror), 3);
        }
        if (AppPrefs.peekInstance().getDifLevel()) {
            // The Handler is created on the thread running loadMove, here the main thread, so
            // showTutorial runs there 500 ms later.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    showTutorial();

                }
            }, 500);
        }
    }

    /**
     * Must run before the typefaces are applied and before showContent, since both use the views
     * found here.
     */
    public void findViews() {
        moveImg = (ImageView) findViewById(R.id.moveImg);
        backBtn = (ImageView) findViewById(R.id.img_back_toolbar);
        headerImg = (ImageView) findViewById(R.id.headerImg);
        nameTxt = (TextView) findViewById(R.id.txtKindTitle);
        nameTitleTxt = (TextView) findViewById(R.id.txtKind);
        muscleTxt = (TextView) findViewById(R.id.txtMuscle);
        baseTxt = (TextView) findViewById(R.id.txtType);
        howTxt = (TextView) findViewById(R.id.txtHowDo);
        equipTxt = (TextView) findViewById(R.id.txtEquip);

        toolbar = (Toolbar) findViewById(R.id.toolbarmovement);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordMovement);
        mVideoPlayer = (JzvdStd) findViewById(R.id.videoPlayer);
        frameLayout = (FrameLayout) findViewById(R.id.frameMovement);
        titleTxt = (TextView) findViewById(R.id.toolbar_title_movement);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainingitem_off);
        // Layout direction is forced right-to-left. Orientation stays unlocked on API 26 and is
        // locked to portrait on every other level.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        display = getWindowManager().getDefaultDisplay();

        // Defaults to 0 when extras are missing; a non-numeric moveId string makes parseInt throw
        // NumberFormatException.
        moveId = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("moveId") != null)
                moveId = Integer.parseInt(bundle.getString("moveId"));
        }

        findViews();
        // The fonts load before showContent because bindMove applies myLabelTypeface.
        myLabelTypeface = Typeface.createFromAsset(getAssets(), "abel.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf"); //font bold
        titleTxt.setTypeface(boldTypeface);
        // db must be ready before showContent triggers loadMove.
        db = new DatabaseHelper(this);


        setupAppBar();


        setupBackButton();

        showContent();
        setSupportActionBar(toolbar);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, all videos are released. Otherwise, if the player's state field is 4,
        // its start button is clicked, and any exception from that click is ignored so onPause
        // still completes.
        if (this.isFinishing()) {
            Jzvd.releaseAllVideos();
        } else {
            if (mVideoPlayer != null) {
                if (mVideoPlayer.state == 4) {
                    try {
                        // toggle playback through the player's start button
                        mVideoPlayer.startButton.performClick();
                    } catch (Exception e) {
                    }
                }
            }
        }

    }


}
