/*
 * Serves as a menu hub: six icon tiles and seven further rows each open another screen, and a
 * collapsible bottom sheet has an arrow that turns as the sheet moves. onCreate sets the RTL
 * direction, the portrait lock and the immersive flags, binds every view and applies an asset font
 * to the row labels. It then loads the icons through Glide with caching turned off, wires the
 * click listeners and reads the new-item badge count from the database. The badge is read again on
 * resume only when the static needsRefresh flag is set. Back either collapses an expanded sheet or
 * returns to MainActivity in a fresh task.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;

import com.qhutch.bottomsheetlayout.BottomSheetLayout;

import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import ir.rensazo.gymShowAthlete.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MyGymActivity extends AppCompatActivity {
    /**
     * Clickable rows. The six athlete layouts are wired in setNavigationListeners and the other
     * seven in setClickListeners.
     */
    private LinearLayout profileLayout;
    private LinearLayout requestLayout;
    private LinearLayout programLayout;
    private LinearLayout trainingLayout;
    private LinearLayout healthLayout;
    private LinearLayout musicLayout;
    private LinearLayout walletLayout;
    private LinearLayout messageLayout;
    private LinearLayout rulesLayout;
    private LinearLayout helpLayout;
    private LinearLayout supportLayout;
    private LinearLayout shareLayout;
    private LinearLayout aboutLayout;
    /**
     * Icon targets. arrowImage is only rotated and newImage is filled by refreshNewBadge; the rest
     * get a drawable from Glide in onCreate or loadIcons.
     */
    private ImageView profileImage;
    private ImageView requestImage;
    private ImageView healthImage;
    private ImageView programImage;
    private ImageView trainingImage;
    private ImageView musicImage;
    private ImageView walletImage;
    private ImageView messageImage;
    private ImageView rulesImage;
    private ImageView helpImage;
    private ImageView supportImage;
    private ImageView shareImage;
    private ImageView aboutImage;
    private ImageView arrowImage;
    private ImageView newImage;

    /**
     * Labels that receive the asset font in onCreate; newText instead shows the badge count.
     */
    private TextView walletText;
    private TextView newsText;
    private TextView rulesText;
    private TextView helpText;
    private TextView supportText;
    private TextView shareText;
    private TextView aboutText;
    private TextView newText;

    /**
     * Read once in onCreate and checked again in onWindowFocusChanged.
     */
    private int sdkVersion;
    private BottomSheetLayout bottomSheet;
    /**
     * Replaced by a new helper on each refreshNewBadge call, which opens and closes it.
     */
    private DatabaseHelper database;
    /**
     * When true at onResume, the badge count is read again and the flag is cleared; onCreate
     * resets it to false.
     */
    public static boolean needsRefresh;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale wrapper is applied first and the font wrapper is outermost.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleContextWrapper.wrap(newBase)));
    }

    /**
     * Must run before any listener, font or Glide call in onCreate, because all of them use these
     * fields.
     */
    public void bindViews() {

        // This panel's expanded state drives back handling, and its movement drives the arrow
        // rotation.
        bottomSheet = (BottomSheetLayout) findViewById(R.id.bottomSheetLayout);


        arrowImage = (ImageView) findViewById(R.id.imageViewArrow);
        walletImage = (ImageView) findViewById(R.id.wallet_img);
        messageImage = (ImageView) findViewById(R.id.message_img);
        rulesImage = (ImageView) findViewById(R.id.rules_img);
        helpImage = (ImageView) findViewById(R.id.help_img);
        supportImage = (ImageView) findViewById(R.id.support_img);
        shareImage = (ImageView) findViewById(R.id.share_img);
        aboutImage = (ImageView) findViewById(R.id.about_img);
        newImage = (ImageView) findViewById(R.id.new_img);
        newText = (TextView) findViewById(R.id.new_txt);

        walletLayout = (LinearLayout) findViewById(R.id.wallet_layout);
        messageLayout = (LinearLayout) findViewById(R.id.message_layout);
        rulesLayout = (LinearLayout) findViewById(R.id.rules_layout);
        helpLayout = (LinearLayout) findViewById(R.id.help_layout);
        supportLayout = (LinearLayout) findViewById(R.id.support_layout);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        aboutLayout = (LinearLayout) findViewById(R.id.about_layout);

        profileImage = (ImageView) findViewById(R.id.athlete_profile);
        healthImage = (ImageView) findViewById(R.id.athlete_health);
        requestImage = (ImageView) findViewById(R.id.athlete_request);
        programImage = (ImageView) findViewById(R.id.athlete_program);
        trainingImage = (ImageView) findViewById(R.id.athlete_training);
        musicImage = (ImageView) findViewById(R.id.athlete_music);

        profileLayout = (LinearLayout) findViewById(R.id.athlete_profile_layout);
        healthLayout = (LinearLayout) findViewById(R.id.athlete_health_layout);
        requestLayout = (LinearLayout) findViewById(R.id.athlete_request_layout);
        programLayout = (LinearLayout) findViewById(R.id.athlete_program_layout);
        trainingLayout = (LinearLayout) findViewById(R.id.athlete_training_layout);
        musicLayout = (LinearLayout) findViewById(R.id.athlete_music_layout);

        walletText = (TextView) findViewById(R.id.wallet_txt);
        newsText = (TextView) findViewById(R.id.news_txt);
        rulesText = (TextView) findViewById(R.id.rules_txt);
        helpText = (TextView) findViewById(R.id.help_txt);
        supportText = (TextView) findViewById(R.id.support_txt);
        shareText = (TextView) findViewById(R.id.share_txt);
        aboutText = (TextView) findViewById(R.id.about_txt);
    }

    /**
     * Wires the seven further rows. Each one opens its screen on top of this one, which stays on
     * the back stack. The news screen gets "1" under enterType and the support screen gets "1"
     * under exitType.
     */
    public void setClickListeners() {
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyGymActivity.this, IncreaseCountActivity.class);
                startActivity(intent);
            }
        });
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyGymActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyGymActivity.this, NewsActivity.class);
                intent.putExtra("enterType", "1");
                startActivity(intent);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyGymActivity.this, ShareActivity.class);
                startActivity(intent);
            }
        });
        supportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyGymActivity.this, SupportActivity.class);
                intent.putExtra("exitType", "1");
                startActivity(intent);
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyGymActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
        rulesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyGymActivity.this, RulesActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // With the sheet collapsed, back leaves for MainActivity; with it expanded, back only
        // collapses it. For example, with the sheet open, the first back press collapses it and
        // the second opens MainActivity.
        if (!bottomSheet.isExpended())
        {

            Intent intent = new Intent(MyGymActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // setFlags replaces any flags set earlier, so the intent ends up with NEW_TASK and
            // CLEAR_TASK, and MainActivity starts as the root of a cleared task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // The slide pair applies to this switch to MainActivity before this instance is
            // finished.
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            finish();
        } else {
            bottomSheet.collapse();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gym);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        // Every SDK level except Android 8.0 (API 26) locks the screen to portrait.
        if (sdkVersion != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            // Hides the navigation bar in sticky immersive mode with a stable layout.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // FULLSCREEN is not among the applied flags, so this test passes on each
                    // visibility change and the flags are reapplied.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
        }
        // Every later step in onCreate uses fields this sets.
        bindViews();
        // Cleared here because refreshNewBadge runs later in onCreate; a flag left true would make
        // the first onResume query the database a second time.
        needsRefresh = false;
        // createFromAsset throws if this font file is not in the assets, which would stop onCreate
        // at this point.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        walletText.setTypeface(myTypeface);
        newsText.setTypeface(myTypeface);
        rulesText.setTypeface(myTypeface);
        helpText.setTypeface(myTypeface);
        supportText.setTypeface(myTypeface);
        shareText.setTypeface(myTypeface);
        aboutText.setTypeface(myTypeface);
        getWindowManager().getDefaultDisplay();

        // Each main tile icon is requested from a drawable resource with disk caching set to NONE
        // and the memory cache skipped.
        RequestBuilder request = Glide.with(this).load(Integer.valueOf(R.drawable.profile_icon));
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        request.skipMemoryCache(true);
        request.into(profileImage);
        RequestBuilder requ = Glide.with(this).load(Integer.valueOf(R.drawable.health_icon));
        requ.diskCacheStrategy(DiskCacheStrategy.NONE);
        requ.skipMemoryCache(true);
        requ.into(healthImage);
        RequestBuilder re = Glide.with(this).load(Integer.valueOf(R.drawable.request_icon));
        re.diskCacheStrategy(DiskCacheStrategy.NONE);
        re.skipMemoryCache(true);
        re.into(requestImage);
        RequestBuilder req = Glide.with(this).load(Integer.valueOf(R.drawable.program_icon));
        req.diskCacheStrategy(DiskCacheStrategy.NONE);
        req.skipMemoryCache(true);
        req.into(programImage);
        RequestBuilder reque = Glide.with(this).load(Integer.valueOf(R.drawable.training_icon));
        reque.diskCacheStrategy(DiskCacheStrategy.NONE);
        reque.skipMemoryCache(true);
        reque.into(trainingImage);
        RequestBuilder requ1 = Glide.with(this).load(Integer.valueOf(R.drawable.music_icon));
        requ1.diskCacheStrategy(DiskCacheStrategy.NONE);
        requ1.skipMemoryCache(true);
        requ1.into(musicImage);


        // These calls rely on the views bound above; refreshNewBadge makes the first database read
        // of this screen.
        setNavigationListeners();
        loadIcons();
        setClickListeners();
        refreshNewBadge();
        // Tapping the arrow toggles the sheet between collapsed and expanded.
        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.toggle();

            }
        });
        // The sheet reports its movement as a float, and rotateArrow turns that value into an
        // angle so the arrow follows the sheet.
        bottomSheet.setOnProgressListener(new BottomSheetLayout.OnProgressListener() {
            @Override
            public void onProgress(float value) {

                rotateArrow(value);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the flag, the badge keeps the count read at creation or at the last refresh.
        if (needsRefresh) {
            refreshNewBadge();
            needsRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus)

    {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags whenever the window regains focus.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Opens a fresh helper, reads the count of new items and closes it before touching any view. A
     * count of 3 sets the text to "3" and shows the circle image; a count of 0 or below hides both
     * views.
     */
    public void refreshNewBadge() {

        database = new DatabaseHelper(MyGymActivity.this);
        database.open();
        int newRecords = database.getNewItemCount();
        database.close();
        if (newRecords > 0) {
            newText.setText(newRecords + "");
            RequestBuilder requ = Glide.with(this).load(Integer.valueOf(R.drawable.circle_new_icon));
            requ.diskCacheStrategy(DiskCacheStrategy.NONE);
            requ.skipMemoryCache(true);
            requ.into(newImage);
            newText.setVisibility(View.VISIBLE);
            newImage.setVisibility(View.VISIBLE);

        } else {

            newText.setVisibility(View.GONE);
            newImage.setVisibility(View.GONE);
            // Resource id 0 clears the drawable, so the loaded circle image is dropped while the
            // badge is hidden.
            newImage.setImageResource(0);
        }
    }

    /**
     * Loads the seven row icons with the same no-cache settings used for the main tiles.
     */
    public void loadIcons() {
        RequestBuilder requ = Glide.with(this).load(Integer.valueOf(R.drawable.wallet_icon));
        requ.diskCacheStrategy(DiskCacheStrategy.NONE);
        requ.skipMemoryCache(true);
        requ.into(walletImage);
        RequestBuilder reque = Glide.with(this).load(Integer.valueOf(R.drawable.message_icon));
        reque.diskCacheStrategy(DiskCacheStrategy.NONE);
        reque.skipMemoryCache(true);
        reque.into(messageImage);
        RequestBuilder requ1 = Glide.with(this).load(Integer.valueOf(R.drawable.rules_icon));
        requ1.diskCacheStrategy(DiskCacheStrategy.NONE);
        requ1.skipMemoryCache(true);
        requ1.into(rulesImage);
        RequestBuilder requ2 = Glide.with(this).load(Integer.valueOf(R.drawable.help_icon));
        requ2.diskCacheStrategy(DiskCacheStrategy.NONE);
        requ2.skipMemoryCache(true);
        requ2.into(helpImage);
        RequestBuilder requ3 = Glide.with(this).load(Integer.valueOf(R.drawable.support_icon));
        requ3.diskCacheStrategy(DiskCacheStrategy.NONE);
        requ3.skipMemoryCache(true);
        requ3.into(supportImage);
        RequestBuilder requ4 = Glide.with(this).load(Integer.valueOf(R.drawable.share_icon));
        requ4.diskCacheStrategy(DiskCacheStrategy.NONE);
        requ4.skipMemoryCache(true);
        requ4.into(shareImage);
        RequestBuilder requ5 = Glide.with(this).load(Integer.valueOf(R.drawable.about_icon));
        requ5.diskCacheStrategy(DiskCacheStrategy.NONE);
        requ5.skipMemoryCache(true);
        requ5.into(aboutImage);
    }

    /**
     * Wires the six main tiles. All but training open their screen on top of this one, and program
     * also passes "1" under enterType.
     */
    public void setNavigationListeners() {

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyGymActivity.this, Athlete_ProfileActivity.class);
                startActivity(intent);
            }
        });
        healthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyGymActivity.this, MyGym_HealthActivity.class);
                startActivity(intent);
            }
        });
        requestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGymActivity.this, MyGym_RequestActivity.class);
                startActivity(intent);
            }
        });
        programLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyGymActivity.this, MyGym_ProgramActivity.class);
                intent.putExtra("enterType", "1");
                startActivity(intent);
            }
        });
        trainingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyGymActivity.this, TrainingCalendarActivity.class);
                // With CLEAR_TASK and NEW_TASK the calendar becomes the root of a cleared task,
                // and finish also ends this instance, so this screen is not kept behind the
                // calendar.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });
        musicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGymActivity.this, MusicActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Maps the sheet value to a rotation linearly: 0 gives 0 degrees, 0.5 gives 90 and 1 gives
     * 180.
     */
    public void rotateArrow(float value) {
        arrowImage.setRotation(180 * value);
    }
}
