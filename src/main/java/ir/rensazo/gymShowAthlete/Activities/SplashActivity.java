/*
 * Shows an animated splash screen and then opens the right first screen. onCreate locks portrait,
 * hides the navigation bar in sticky immersive mode and computes needsAccountSetup once. It posts
 * three delayed tasks on the main thread: the logo fades in at 500 ms, the title at 1000 ms, and
 * at 3000 ms the code chooses the login, profile intro, account or main screen. That choice uses
 * the stored token, the profile-completed flag and needsAccountSetup. Each route finishes the
 * splash after starting the next screen, so back does not return to it.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import app.database.DailyResetChecker;
import app.database.LocaleContextWrapper;

import app.prefs.AppPrefs;

import wrappers.ContextWrapper2;

public class SplashActivity extends BaseActivity  {

    private ImageView logoImage;
    private TextView titleText, subtitleText;

    private int sdkVersion;
    private DailyResetChecker loginHelper = new DailyResetChecker();
    /**
     * Result of checkAndUpdate, computed in onCreate and read by the 3000 ms task; it stays false
     * when the stored token id is empty.
     */
    private boolean needsAccountSetup = false;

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
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Forces right-to-left layout for the window's views, even though attachBaseContext
        // applies an English locale.
        Window decorView = getWindow();
        decorView.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // The sticky immersive flag exists from API 19 (KitKat), so older devices keep their
        // system bars.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {

            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE );

            final View decorViewAlt = getWindow().getDecorView();
            // The system can bring the bars back, for example after a swipe; this listener
            // reapplies the same flags whenever the reported visibility has the fullscreen bit
            // clear.
            decorViewAlt.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0){
                        decorViewAlt.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE );
                    }
                }
            });
        }


        titleText = findViewById(R.id.splashTitle);
        subtitleText = findViewById(R.id.splashSubtitle);
        logoImage = findViewById(R.id.splashLogo);

        Typeface lightTypeFace = Typeface.createFromAsset(getAssets(), "antique.ttf");
        titleText.setTypeface(lightTypeFace);
        subtitleText.setTypeface(lightTypeFace);


        // Reset before the check so that an empty token id leaves it false.
        needsAccountSetup = false;
        // Only checked when the user is logged in
        if(!AppPrefs.peekInstance().getTokenId().equals("")) {
            // checkAndUpdate runs once here, not in the delayed task, so its result is fixed
            // before the 3000 ms routing decision.
            needsAccountSetup = loginHelper.checkAndUpdate(SplashActivity.this);
        }

        // A Handler created with no arguments here uses the main thread's looper, so the fade-ins
        // run on the UI thread. Each view is made visible just before its animation plays.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                logoImage.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(logoImage);

            }
        }, 500);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                titleText.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(titleText);

            }
        }, 1000);



        // Start your app main activity
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                AppPrefs.peekInstance().setShowNotifPer(Boolean.TRUE);
                // An empty token id leads to LoginActivity. A token with an incomplete profile
                // leads to ProfileIntroActivity. A completed profile leads to AccountActivity when
                // needsAccountSetup is true, and to MainActivity otherwise.
                if(!AppPrefs.peekInstance().getTokenId().equals("")) {

                    if(AppPrefs.peekInstance().getProfileCompleted()) {
                        if (needsAccountSetup) {
                            Intent intent = new Intent(SplashActivity.this, AccountActivity.class);
                            intent.putExtra("enterType", "1");
                            intent.putExtra("trackId", "26");
                            startActivity(intent);
                            finish();
                        }
                        else {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        Intent intent = new Intent(SplashActivity.this, ProfileIntroActivity.class);
                        startActivity(intent);
                        finish();
                    }



                }else{
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }



            }
        }, 3000);


    }

}
