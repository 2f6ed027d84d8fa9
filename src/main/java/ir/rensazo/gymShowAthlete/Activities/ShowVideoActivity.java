/*
 * Plays one video full screen from URLs passed in the starting intent. onCreate reads the video
 * URL, the thumbnail URL and a landscape flag, and sets the orientation. It configures a JzvdStd
 * player with its back button, title and battery/time bar hidden, loads the thumbnail with Glide
 * and starts playback at once. The close image, the player's fullscreen button and back all finish
 * the activity, while onPause and onResume use pausedOnPause to pause playback and continue it.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import app.database.LocaleContextWrapper;

import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.CustomJzvd.JzvdStd;

public class ShowVideoActivity extends BaseActivity  {

    private ImageView closeImage;
    private JzvdStd videoPlayer;

    private int sdkVersion;
    private String videoUrl, imageUrl, landscapeFlag;
    private Display display;
    /**
     * Set only when onPause paused playback without finishing, so onResume resumes only playback
     * that it paused itself.
     */
    private boolean pausedOnPause;


    public void initViews(){


        closeImage = findViewById(R.id.backImage);
        videoPlayer = findViewById(R.id.videoPlayer);

    }



    @Override
    protected void attachBaseContext(Context newBase) {

        // Adding locale to the FragmentActivity's base context
        Context context = LocaleContextWrapper.wrapWithEnglishLocale(newBase);

        // Creating a ContextWrapper with the correct configuration inside, based
        // on the one we adjusted in the previous step
        context = ContextWrapper2.wrap(context);

        // Calling FragmentActivity's attachBaseContext() with our new context
        super.attachBaseContext(context);

    }


    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the activity finishes and the default back handling
        // is skipped.
        if (Jzvd.backPress()) {
            finish();
            return;
        }
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);
        // Views are laid out right to left even though attachBaseContext applies an English
        // locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = android.os.Build.VERSION.SDK_INT;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();
        display = this.getWindowManager().getDefaultDisplay();

        // Defaults to empty strings so the checks below never see null; a missing extra keeps the
        // default.
        videoUrl = "";
        imageUrl = "";
        landscapeFlag = "";

        Bundle extras = null;
        extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("vidUrl") != null)
                videoUrl = extras.getString("vidUrl");

            if (extras.getString("imgUrl") != null)
                imageUrl = extras.getString("imgUrl");

            if (extras.getString("land") != null)
                landscapeFlag = extras.getString("land");

        }

        // Only "1" selects landscape; any other value, or none, selects portrait. On Android 8.0
        // (API 26) the orientation is left unchanged.
        if (landscapeFlag.equals("1")) {
            if (sdkVersion != Build.VERSION_CODES.O)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {
            if (sdkVersion != Build.VERSION_CODES.O)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                finish();
            }
        });


        // The player gets the video URL and an empty title; the title view is hidden below.
        videoPlayer.setUp(videoUrl
                , "");
        RequestManager requestManager = Glide.with(this);
        // The thumbnail skips Glide's disk cache but may still come from its memory cache.
        requestManager.load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).into(videoPlayer.thumbImageView);

        videoPlayer.videoBack.setBackgroundColor(getResources().getColor(R.color.videoBackground));



        videoPlayer.setScreenNormal();

        videoPlayer.backButton.setVisibility(View.GONE);
        videoPlayer.titleTextView.setVisibility(View.GONE);
        videoPlayer.batteryTimeLayout.setVisibility(View.GONE);


        // Tapping the player's fullscreen button closes this screen.
        videoPlayer.fullscreenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();

            }
        });

        // Playback starts as soon as the screen is created, without waiting for a tap.
        videoPlayer.startVideo();

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases the players and cancels network requests only when the activity is really
        // ending. A pause by another screen pauses playback, and resume plays it on.
        if (this.isFinishing()) {
            Jzvd.releaseAllVideos();
            AppController.getInstance().cancelPendingRequests();
        } else {
            Jzvd.goOnPlayOnPause();
            pausedOnPause = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedOnPause) {
            pausedOnPause = false;
            Jzvd.goOnPlayOnResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


}
