/*
 * Shows a right-to-left screen with two training choices, each opening its own activity, plus a
 * toolbar back button that closes it. onCreate inflates the layout, sets window flags, binds views
 * through initViews, then loads three drawables with Glide before wiring the click handlers.
 * Immersive navigation hiding is set in onCreate and set again from a visibility listener and
 * whenever the window regains focus.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

import app.database.LocaleContextWrapper;
import ir.rensazo.gymShowAthlete.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class TrainingTypeActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private ImageView backButton;
    private ImageView myGymBackButton;
    private LinearLayout gymShowLayout;
    private LinearLayout coachesLayout;
    private ImageView gymShowImage;
    private ImageView coachesImage;

    /**
     * Set once in onCreate and read again in onWindowFocusChanged, which the framework calls only
     * after onCreate.
     */
    private int sdkVersion;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale wrapper is applied first and the Calligraphy wrapper wraps its result, so
        // font injection sits on top of the locale-adjusted context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleContextWrapper.wrap(newBase)));
    }


    /**
     * Must run after setContentView, because before that findViewById has no layout to search and
     * returns null.
     */
    public void initViews() {
        toolbar = findViewById(R.id.toolbar_id);
        TextView trainingLabel = findViewById(R.id.training_label);
        backButton = findViewById(R.id.back_btn);
        myGymBackButton = findViewById(R.id.my_gym_back);
        gymShowImage = findViewById(R.id.gymshow_img);
        coachesImage = findViewById(R.id.coaches_img);
        gymShowLayout = findViewById(R.id.gymshow_layout);
        coachesLayout = findViewById(R.id.coaches_layout);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly without calling the superclass handler.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_type);
        // Forces right-to-left layout whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Every API level except 26 (O) is locked to portrait, and on 26 the orientation is left
        // as the manifest or the system decides.
        if (sdkVersion != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (sdkVersion >= android.os.Build.VERSION_CODES.KITKAT) {

            // Hides the navigation bar with sticky immersive mode, so a swipe shows the bars only
            // briefly and they hide again on their own.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {

                    // Re-apply immersive mode once the system bars come back
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
        }
        initViews();

        getWindowManager().getDefaultDisplay();

        // Unlike the two icon requests below, this one leaves memory caching on; all three turn
        // off the disk cache.
        RequestBuilder request = Glide.with(this).load(R.drawable.mygym_activity);
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        request.skipMemoryCache(false);
        request.into(myGymBackButton);


        // Needs the toolbar bound by initViews, or it would pass null.
        setSupportActionBar(toolbar);

        // The toolbar button and the system back key both just finish this activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RequestBuilder requestGymshow = Glide.with(this).load(R.drawable.gymshow_icon);
        requestGymshow.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestGymshow.skipMemoryCache(true);
        requestGymshow.into(gymShowImage);

        RequestBuilder requestCoaches = Glide.with(this).load(R.drawable.coaches_icon);
        requestCoaches.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestCoaches.skipMemoryCache(true);
        requestCoaches.into(coachesImage);

        // This activity is not finished here, so pressing back in the opened screen returns to it.
        gymShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TrainingTypeActivity.this, TrainingActivity.class);
                startActivity(intent);
            }
        });

        coachesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TrainingTypeActivity.this, TrainingCoachActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus comes back after dialogs or after returning from a launched activity, and the
        // flags are set again then.
        if (sdkVersion >= android.os.Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
