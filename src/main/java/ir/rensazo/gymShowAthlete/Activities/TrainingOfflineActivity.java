/*
 * Hosts a single-tab ViewPager whose only page is a TrainingCategoryFragment titled with the
 * training tab string. Several public static fields (topImage, pagerAdapter, returnToTraining,
 * currentTitle) hold state that other classes can reach. onCreate resets currentTitle and
 * returnToTraining, and both exit paths clear returnToTraining before finishing.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabsPagerAdapter;

import base.BaseActivity;

import app.database.LocaleContextWrapper;

import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import app.training.ui.TrainingCategoryFragment;

import wrappers.ContextWrapper2;

public class TrainingOfflineActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView titleText;
    /**
     * Static view reference reassigned by each bindViews call, so it points at the image of the
     * most recently created instance.
     */
    public static ImageView topImage;
    private int sdkVersion;
    private ViewPager viewPager;
    /**
     * Defaults to "1" and is replaced by the "enterType" string extra when present.
     */
    private String enterType = "1";
    public  ImageView logoImage, backButton;
    private Typeface boldTypeface;
    private Display display;
    private TrainingCategoryFragment trainingFragment;
    public static TabsPagerAdapter pagerAdapter;
    public static boolean returnToTraining;
    public static String currentTitle="";

    public void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        topImage = findViewById(R.id.topImage);
        viewPager = findViewById(R.id.viewPager);
        titleText = findViewById(R.id.toolbarTitle);
        logoImage = findViewById(R.id.logoImage);
        backButton = findViewById(R.id.backButton);


    }

    public void setupViewPager() {
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        trainingFragment = new TrainingCategoryFragment();
        pagerAdapter.addFragment(trainingFragment, getString(R.string.trainingTabTitle));
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Valid only after setupViewPager has created trainingFragment; before that the field is null.
     */
    public void refreshFragment() {
        trainingFragment.refreshCategoryList();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrap(base)));
    }

    /**
     * Back skips super.onBackPressed and just finishes, after clearing the static return flag.
     */
    @Override
    public void onBackPressed() {
        returnToTraining =false;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.training_offline);

        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // What's the OS version ?
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Keep portrait mode
        if (sdkVersion != Build.VERSION_CODES.O) //8.0 androdi or other
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        bindViews();

        // Static fields outlive the activity, so they are reset on every creation.
        currentTitle="";
        returnToTraining =false;
        enterType = "1";

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if(extras.getString("enterType") != null) enterType = extras.getString("enterType");
        }

        boldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

        titleText.setTypeface(boldTypeface);
        display = getWindowManager().getDefaultDisplay();
        setSupportActionBar(toolbar);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToTraining =false;
                finish();
            }
        });
        // The pager is set up last, after the toolbar and back button are ready.
        setupViewPager();
    }
}
