/*
 * Shows one coach-made exercise from the local database with its text details, a difficulty image,
 * and a video and thumbnail read from app-private storage. onCreate parses the move id and
 * showProf values from string extras, binds views, opens a DatabaseHelper and calls showContent,
 * which leads to loadMove and, when a record is found, to bindMove. The coach box opens the
 * coach's profile only when showProf was supplied and a network connection is present. A tutorial
 * bubble appears 500 ms after loading while getDifLevel reports true, and tapping its target
 * clears that flag. The video player gets the first chance to handle back presses, and all videos
 * are released when the activity finishes.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import app.prefs.AppPrefs;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.florent37.shapeofview.shapes.CircleView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import timber.log.Timber;

import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.CustomJzvd.JzvdStd;
import ir.rensazo.gymShowAthlete.Model.CoachMovementSql;
import ir.rensazo.gymShowAthlete.R;

import java.io.File;
import java.util.HashMap;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import wrappers.ContextWrapper2;

public class TrainingCoachItemActivityOff extends BaseActivity {

    private Typeface typeface2;
    private int sdkVersion;
    private TextView titleTxt, muscleTxt, baseTxt, equipTxt, howTxt, coachName;
    private ImageView moveImg, backBtn;
    private Display display;
    private Toolbar toolbar;
    /**
     * Row id passed to loadCoachMovement; it is 0 when the intent carries no moveId extra.
     */
    private int moveId;
    /**
     * Set to -1 when no showProf extra is given; onCreate derives enableCoach from it.
     */
    private int showProf;
    private CoachMovementSql movement;
    private DatabaseHelper db;
    private LinearLayout coachBox;
    private CoordinatorLayout coordinatorLayout;
    private FrameLayout frameLayout;
    private JzvdStd mVideoPlayer;
    private String token = AppPrefs.peekInstance().getTokenId();
    private CircleView coachAvatar;
    private final HashMap cache = new HashMap();

    /**
     * enableCoach gates the coach box click. onCreate overwrites its true default from showProf
     * before the box is bound.
     */
    private boolean showGuid = true, enableCoach = true;

    /**
     * Returns "ok" when a file named videoName exists inside the private videos_coach directory
     * and "no" otherwise; getDir creates that directory if it is absent. bindMove only logs the
     * result.
     */
    private String checkVideoFile(String videoName) {
        String sendCheck = "no";
        File cw = getDir("videos_coach", Context.MODE_PRIVATE);
        File videoPath = new File(cw, videoName);
        if (videoPath.exists()) {
            sendCheck = "ok";
        }
        return sendCheck;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrap(base)));

    }

    private void setupAppBar() {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapToolbarmovement);
        collapsingToolbarLayout.setTitle(" ");
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_movement);
        appBarLayout.setExpanded(true);
        // AppBarLayout reports verticalOffset as 0 when fully expanded and as minus the total
        // scroll range when fully collapsed. The sum with scrollRange therefore reaches 0 only at
        // full collapse; for example, a range of 300 with an offset of -300 gives 0 and sets
        // isShow.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Every integer is either below 0 or above -1, so this branch runs on every
                // callback and scrollRange is re-read each time, starting from its -1 placeholder.
                if (scrollRange + verticalOffset < 0 | scrollRange + verticalOffset > -1) {

                    scrollRange = appBarLayout.getTotalScrollRange();


                }

                if (scrollRange + verticalOffset == 0) {
                    isShow = true;


                } else {
                    if (isShow) {

                        isShow = false;
                    }
                }


            }
        });
    }


    private void setupBackButton() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When Jzvd.backPress returns true, the player has taken the press and the
                // activity stays open; otherwise the toolbar arrow finishes the activity.
                if (Jzvd.backPress()) {
                    Timber.tag("finish").d("1");
                    return;
                } else {
                    finish();
                }
            }
        });
    }

    public void showTutorial() {
        Typeface typefaceTut = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        final Typeface typefaceTutBold = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        // The flag is read again at show time, since this runs 500 ms after loadMove checked it.
        if (AppPrefs.peekInstance().getDifLevel()) {
            // cancelable(false) keeps taps outside the target from closing the bubble, so only a
            // target tap ends it, through the listener below.
            TapTargetView.showFor(this, // Activity
                    TapTarget.forView(findViewById(R.id.moveImg), // View
                            getString(R.string.show_guid_move6_1), // Title
                            getString(R.string.show_guid_move6_2)) // Description
                            .outerCircleColor(R.color.clrBgactKcal)
                            .outerCircleAlpha(0.90f)
                            .targetCircleColor(R.color.clrviewtutorialtext)
                            .titleTextSize(24)
                            .titleTextColor(R.color.clrviewtutorialtext)
                            .titleTypeface(typefaceTutBold)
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
                        // Tapping the highlighted image clears the preference flag, so later loads
                        // skip the tutorial; super then dismisses the bubble.
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            AppPrefs.peekInstance().setDifLevel(false);
                            super.onTargetClick(view);
                        }

                    });
        }
    }


    /**
     * Returns true only when an active network exists and reports connected. With no active
     * network, getActiveNetworkInfo returns null and the result stays false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // Network is present and connected
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * The frame is made visible and the coordinator hidden, but loadMove immediately reverses
     * both, so after this call the coordinator content is what shows.
     */
    public void showContent() {
        frameLayout.setVisibility(View.VISIBLE);
        coordinatorLayout.setVisibility(View.GONE);
        loadMove();
    }

    /**
     * Requires movement to be non-null, which loadMove checks before calling. It fills the text
     * views, picks the difficulty image, points the player at the stored video and wires the coach
     * box.
     */
    public void bindMove() {


        titleTxt.setText(movement.getMoveName());
        String dif = movement.getMoveDif();
        baseTxt.setText(movement.getMoveBase());
        muscleTxt.setText(movement.getMoveMuscle());
        equipTxt.setText(movement.getMoveEquip());

        // Difficulty codes "1" to "4" each select one drawable, and any other code leaves moveImg
        // as it was. getMoveDif must not return null, because equals is called on its result.
        if (dif.equals("1")) {
            com.bumptech.glide.Glide.with(TrainingCoachItemActivityOff.this).load(R.drawable.motiony).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(moveImg);
        } else if (dif.equals("2")) {
            com.bumptech.glide.Glide.with(TrainingCoachItemActivityOff.this).load(R.drawable.motiong).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(moveImg);
        } else if (dif.equals("3")) {
            com.bumptech.glide.Glide.with(TrainingCoachItemActivityOff.this).load(R.drawable.motionr).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(moveImg);
        } else if (dif.equals("4")) {
            com.bumptech.glide.Glide.with(TrainingCoachItemActivityOff.this).load(R.drawable.motionb).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(moveImg);
        }


        howTxt.setText(movement.getMoveHow());
        File cw = getDir("videos_coach", Context.MODE_PRIVATE);
        File cw2 = getDir("thumbs_coach", Context.MODE_PRIVATE);
        // The video and thumbnail files share one name, the move id, in two separate private
        // directories.
        File fileVideo = new File(cw, movement.getMoveId());
        File fileThumb = new File(cw2, movement.getMoveId());
        final String fp1 = fileVideo.getAbsolutePath();
        final String fp2 = fileThumb.getAbsolutePath();
        // checkFile1 and checkFile2 are only logged. File.length gives 0 for a file that does not
        // exist, so a missing video shows as "0" in the second log.
        String checkFile1 = checkVideoFile(fp1);
        Timber.tag("checkfile1").d(checkFile1);
        String checkFile2 = "" + fileVideo.length();
        Timber.tag("checkfile2").d(checkFile2);

        // The player gets the absolute path of the local video file whether or not that file
        // exists.
        mVideoPlayer.setUp(fp1, "");
        mVideoPlayer.setAudioFocus(false);
        // The thumbnail is loaded with disk and memory caching both off, so the file on disk is
        // decoded again on every bind.
        com.bumptech.glide.Glide.with(TrainingCoachItemActivityOff.this)
                .load(fp2)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(mVideoPlayer.thumbImageView);

        // FIT_CENTER keeps the whole thumbnail visible, scaled to fit inside the player.
        mVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        coachName.setText(movement.getCoachName());
        coachBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens when enableCoach is false, which is the case when no showProf
                // extra was supplied.
                if (enableCoach) {
                        // With a connection, all videos are released and the coach id is passed on
                        // as coachUserId; without one, only an error toast is shown.
                        if (isNetworkAvailable()) {
                            Jzvd.releaseAllVideos();
                            Timber.tag("coachUserId").d(movement.getCoachId());
                            Timber.tag("coachName").d(movement.getCoachName());
                            Intent i = new Intent(TrainingCoachItemActivityOff.this, Coach_SeeProfileActivity.class);
                            i.putExtra("coachUserId", movement.getCoachId());
                            startActivity(i);

                        } else {
                            ToastHelper.show(TrainingCoachItemActivityOff.this, getString(R.string.errorconnection), 3);
                        }
                }
            }
        });

    }

    /**
     * Shows the coordinator and looks the move up by moveId. It then either binds the move or,
     * when no row matches, shows a toast and leaves the views unfilled.
     */
    public void loadMove() {
        coordinatorLayout.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.GONE);
        movement = db.loadCoachMovement(moveId);

        if (movement != null) {
            bindMove();

        } else {
            ToastHelper.show(TrainingCoachItemActivityOff.this, getString(R.string.networkerror), 3);
        }


        // The tutorial is posted with a 500 ms delay on a Handler bound to the calling thread's
        // looper. It is scheduled even when no movement was found.
        if (AppPrefs.peekInstance().getDifLevel()) {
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
     * Every view used later must be found here first. onCreate calls this before setting
     * typefaces, wiring the back button or loading the move.
     */
    public void findViews() {
        moveImg = (ImageView) findViewById(R.id.moveImg);
        backBtn = (ImageView) findViewById(R.id.img_back_toolbar);
        titleTxt = (TextView) findViewById(R.id.txtKind);
        muscleTxt = (TextView) findViewById(R.id.txtMuscle);
        baseTxt = (TextView) findViewById(R.id.txtType);
        coachName = (TextView) findViewById(R.id.txtCoachName);
        howTxt = (TextView) findViewById(R.id.txtHowDo);
        equipTxt = (TextView) findViewById(R.id.txtEquip);

        toolbar = (Toolbar) findViewById(R.id.toolbarmovement);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordMovement);
        mVideoPlayer = (JzvdStd) findViewById(R.id.videoPlayer);
        coachBox = (LinearLayout) findViewById(R.id.coachBox);
        coachAvatar = (CircleView) findViewById(R.id.profCircleImage);
        frameLayout = (FrameLayout) findViewById(R.id.frameMovement);
    }

    @Override
    public void onBackPressed() {
        // The video player gets the first chance to handle back; only if it declines does the
        // normal back behaviour run.
        if (Jzvd.backPress()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coach_activity_trainingitem_off);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        display = getWindowManager().getDefaultDisplay();
        Bundle bundle = getIntent().getExtras();
        // Defaults used when the extras are missing: move 0 and showProf -1.
        moveId = 0;
        showProf = -1;
        if (bundle != null) {
            // Both extras arrive as strings. A non-numeric value makes Integer.parseInt throw
            // NumberFormatException, so onCreate fails.
            if (bundle.getString("moveId") != null) moveId = Integer.parseInt(bundle.getString("moveId"));
            if (bundle.getString("showProf") != null) showProf = Integer.parseInt(bundle.getString("showProf"));
        }

        // Any showProf value other than -1 enables the coach box; for example "0" enables it,
        // while an absent extra keeps it disabled.
        if (showProf == -1) enableCoach = false;
        else enableCoach = true;

        findViews();
        // db must exist before showContent, which calls loadMove.
        db = new DatabaseHelper(this);

        typeface2 = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf"); //font bold


        coachName.setTypeface(typeface2);


        setupAppBar();

        setupBackButton();

        // Loads and binds the move synchronously during onCreate.
        showContent();
        setSupportActionBar(toolbar);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Resources are released only when the activity is actually finishing, not when it is
        // merely paused behind another screen such as the coach profile.
        if (this.isFinishing()) {
            Jzvd.releaseAllVideos();
            AppController.getInstance().releaseResources();
        }

    }


}
