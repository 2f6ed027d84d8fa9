/*
 * Full-screen alarm screen that wakes the device and shows one of three panels chosen by the
 * "type" extra. It alerts by ringtone, vibration or nothing, chosen by the "mode" extra. onCreate
 * reads the extras with defaults, fills the chosen panel, starts the animated gradient background
 * and then starts the alert. The ringtone field is shared by onCreate, the speaker listener and
 * both exit paths, and it stays null unless mode is "1". Every exit stops the ringtone, opens
 * MainActivity and finishes this activity.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import com.bumptech.glide.Glide;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import helpers.LocaleHelper;

import ir.rensazo.gymShowAthlete.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class AlarmOpenActivity extends AppCompatActivity {

    //init objects
    private int sdkVersion;
    private RelativeLayout mainLayout;
    private TextView gymTimeText,gymDescText,mealTopicText,mealText,scopeDescText,scopeDescSubText;
    private ImageView gymTimeIcon,foodTimeIcon,speakerIcon,scopeTimeIcon,backButton;
    private LinearLayout gymLayout,mealLayout,scopeLayout;
    private Display display;
    /**
     * Assigned only in the mode "1" branch, so every reader null-checks it.
     */
    private Ringtone ringtone;
    /**
     * Filled from the launching intent's extras in onCreate; type and mode default to "1", body
     * and title to empty.
     */
    private String alarmType,body,title,alarmMode;

    @Override
    protected void attachBaseContext(Context context) {
        // The context goes through LocaleHelper first and the result is wrapped by ViewPump, so
        // views inflated here use that wrapped context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper.applyLocale(context)));
    }

    //init views
    public void initViews(){
        // findViewById searches the content view, so this must run after setContentView or every
        // field would be null.
        mainLayout=(RelativeLayout)findViewById(R.id.main_layout);
        gymTimeText=(TextView)findViewById(R.id.gym_time_txt);
        gymDescText=(TextView)findViewById(R.id.gym_desc);
        mealTopicText=(TextView)findViewById(R.id.meal_topic);
        mealText=(TextView)findViewById(R.id.meal_txt);
        scopeDescText=(TextView)findViewById(R.id.scope_desc);
        scopeDescSubText=(TextView)findViewById(R.id.scope_desc1);
        gymTimeIcon=(ImageView)findViewById(R.id.gym_time);
        foodTimeIcon=(ImageView)findViewById(R.id.food_time);
        speakerIcon=(ImageView)findViewById(R.id.speaker_icon);
        scopeTimeIcon=(ImageView)findViewById(R.id.scope_time);
        backButton=(ImageView)findViewById(R.id.back_btn);
        gymLayout=(LinearLayout)findViewById(R.id.gym_layout);
        mealLayout=(LinearLayout)findViewById(R.id.meal_layout);
        scopeLayout=(LinearLayout)findViewById(R.id.scope_layout);
    }

    @Override
    public void onBackPressed() {
        // Null when mode was not "1"; stopping it here keeps the alarm sound from playing on after
        // this screen closes.
        if(ringtone!=null) {
            ringtone.stop();
        }
        // Opens MainActivity instead of returning to the previous screen, and finish removes this
        // alarm from the back stack.
        Intent goToProfile = new Intent(AlarmOpenActivity.this, MainActivity.class);
        startActivity(goToProfile);
        finish();
    }

    //oncreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_alarm);
        // Forces right-to-left layout whatever the device locale is.
        this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion= Build.VERSION.SDK_INT;
        // On API 26 the orientation is left unlocked; on every other version it is locked to
        // portrait.
        if(sdkVersion==26) {
        }
        else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The same bits are passed as value and mask, so all four are set: full screen, turn the
        // screen on, dismiss the keyguard and show over the lock screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Called after setContentView, which the lookups require.
        initViews();

        //get display
        display = getWindowManager().getDefaultDisplay();

        //get extras
        alarmType = "1";
        body = "";
        title = "";
        alarmMode = "1";
        // Each extra replaces its default only when present and non-null; with no extras bundle
        // all four defaults stay.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if(bundle.getString("body") != null) {
                body = bundle.getString("body");
            }
            if(bundle.getString("title") != null) {
                title = bundle.getString("title");
            }
            if(bundle.getString("type") != null) {
                alarmType = bundle.getString("type");
            }
            if(bundle.getString("mode") != null) {
                alarmMode = bundle.getString("mode");
            }
        }

        //fonts
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        Typeface descFont = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");

        //handle different alarm types
        if(alarmType.equals("1")) {
            mainLayout.setBackground(getResources().getDrawable(R.drawable.gradient_animation_orange));
            gymLayout.setVisibility(View.VISIBLE);
            mealLayout.setVisibility(View.GONE);
            scopeLayout.setVisibility(View.GONE);
            gymDescText.setTypeface(descFont);
            gymDescText.setText(body);
            gymTimeText.setTypeface(boldFont);
            DrawableImageViewTarget ImageViewTarget = new DrawableImageViewTarget(gymTimeIcon);
            // Disk and memory caching are both turned off, so each load decodes the resource
            // again.
            Glide.with(this).load(R.raw.gym_time).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ImageViewTarget);
        }
        else if(alarmType.equals("3")) {
            mainLayout.setBackground(getResources().getDrawable(R.drawable.gradient_animation_green));
            scopeLayout.setVisibility(View.VISIBLE);
            mealLayout.setVisibility(View.GONE);
            gymLayout.setVisibility(View.GONE);
            scopeDescText.setTypeface(boldFont);
            scopeDescSubText.setTypeface(regularFont);
            Glide.with(this).load(R.drawable.scope_alarm).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(scopeTimeIcon);
        }
        else if(alarmType.equals("2")) {
            mainLayout.setBackground(getResources().getDrawable(R.drawable.gradient_animation_red));
            gymLayout.setVisibility(View.GONE);
            mealLayout.setVisibility(View.VISIBLE);
            scopeLayout.setVisibility(View.GONE);
            mealTopicText.setTypeface(boldFont);
            mealText.setTypeface(regularFont);
            mealText.setText(body);
            // Wraps the title between two string resources with spaces, e.g. title "Lunch" becomes
            // eat1 + " Lunch " + eat2.
            title=getString(R.string.eat1)+" "+title+" "+getString(R.string.eat2);
            mealTopicText.setText(title);
            Glide.with(this).load(R.drawable.meal_alarm_icon).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(foodTimeIcon);
        }
        // The speaker image is loaded for every type, even when a later mode branch hides it.
        Glide.with(this).load(R.drawable.speaker_icon).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(speakerIcon);

        // The cast requires the current background (set by one branch above, or from the layout
        // for other types) to be an AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) mainLayout.getBackground();
        // Frames fade in over 10 ms and fade out over 2000 ms.
        animationDrawable.setEnterFadeDuration(10);
        animationDrawable.setExitFadeDuration(2000);
        animationDrawable.start();

        //alarm is sound
        if(alarmMode.equals("1")) {
            speakerIcon.setVisibility(View.VISIBLE);
            // Uses the system's default alarm sound.
            final Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
            // Any failure to play is caught and ignored, so the screen still shows without sound.
            try {
                ringtone.play();

            } catch (Exception e) {
            }
        }
        //alarm is vibrate
        else if(alarmMode.equals("2")) {
            speakerIcon.setVisibility(View.GONE);
            // The entries alternate off and on times: 0 ms delay, then three 400 ms buzzes each
            // followed by a 200 ms pause, 1800 ms in all.
            long[] pattern = {0, 400, 200, 400, 200,400,200};
            boolean vibrator = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).hasVibrator();
            if (vibrator) {
                // API 26 and later take a VibrationEffect; older versions use the long[] overload.
                // Repeat index -1 in both means the pattern plays once.
                if(sdkVersion>=26){
                    ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createWaveform(pattern, -1));
                }
                else{
                    ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, -1);
                }
            }
        }
        //alarm without sound or vibrate
        else if(alarmMode.equals("3")) {
            speakerIcon.setVisibility(View.GONE);
        }

        //on click listener on speaker button
       speakerIcon.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Toggles sound: if it is playing, stop it and show the mute icon; otherwise play
               // it again and show the speaker icon. With no ringtone the tap does nothing.
               if(ringtone!=null) {
                   if (ringtone.isPlaying()) {
                       ringtone.stop();
                       Glide.with(AlarmOpenActivity.this).load(R.drawable.mute_icon).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(speakerIcon);
                   }
                   else {
                       ringtone.play();
                       Glide.with(AlarmOpenActivity.this).load(R.drawable.speaker_icon).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(speakerIcon);
                   }
               }
           }
       });

       //back button listener
       backButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Same exit path as onBackPressed: stop the sound, open MainActivity, finish.
               if(ringtone!=null) {
                   ringtone.stop();
               }
               Intent goToProfile = new Intent(AlarmOpenActivity.this, MainActivity.class);
               startActivity(goToProfile);
               finish();
           }
       });
    }

    //on destroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //overrided methods
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
