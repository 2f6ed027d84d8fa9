/*
 * Hosts the support screen: a single SupportFragment in a non-swipeable ViewPager under a toolbar.
 * The "exitType" extra decides what back and the close image do: "1", the default, just finishes,
 * and any other value first opens MainActivity with a custom transition. Other code can set the
 * static needsRefresh flag; the next onResume then calls refresh on the fragment and clears the
 * flag.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.res.AppResourceIds;
import app.res.AttrIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import app.adapters.TabsPagerAdapter;

import app.database.LocaleContextWrapper;
import app.database.ZoomOutPageTransformer;

import wrappers.ContextWrapper2;

import app.fragments.SupportFragment;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.NonSwipeableViewPager;

public class SupportActivity extends BaseActivity  {


    /**
     * Static, so it can be set without a reference to this activity; it outlives instances, so
     * onCreate resets it.
     */
    public static boolean needsRefresh;
    private Toolbar toolbar;
    private ImageView closeImage;
    private NonSwipeableViewPager viewPager;
    /**
     * Static reference to the pager adapter, replaced each time onCreate runs.
     */
    public static TabsPagerAdapter pagerAdapter;
    private TextView titleText;

    private int sdkVersion;
    /**
     * Stays "1" unless the starting intent's "exitType" extra gives a non-null value.
     */
    private String exitType = "1";

    /**
     * Replaced in onCreate by a new fragment; that new one is added to the pager and is the one
     * refreshFragment refreshes.
     */
    private SupportFragment supportFragment = new SupportFragment();
    private Display display;


    public void initViews(){


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        closeImage = findViewById(R.id.backImage);
        titleText = findViewById(R.id.toolbarTitle);
        viewPager = findViewById(R.id.viewPager);

    }


    public void refreshFragment()
    {
        if (supportFragment != null) {
            supportFragment.refresh();

        }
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
        // Same exit rule as the close image: "1" just finishes, and any other value starts
        // MainActivity, applies enter_anim and exit_anim, then finishes.
        if (exitType.equals("1"))
            finish();
        else
        {
            Intent intent = new Intent(SupportActivity.this, MainActivity.class);
            startActivity(intent);
            // overridePendingTransition is called right after startActivity so that it applies to
            // that transition.
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
            finish();

        }

    }

    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);


        sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();

        Bundle extras = null;
        extras = getIntent().getExtras();
        if (extras != null) {

            if (extras.getString("exitType") != null)
                exitType = extras.getString("exitType");

        }



        Typeface lightTypeFace = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        Typeface boldTypeFace = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleText.setTypeface(boldTypeFace);

        display = this.getWindowManager().getDefaultDisplay();



        // setup toolbar
        setSupportActionBar(toolbar);

        // Cleared here because the static flag may still be set from an earlier instance, while
        // the fragment is only now being created.
        needsRefresh = false;
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (exitType.equals("1"))
                    finish();
                else
                {
                    Intent intent = new Intent(SupportActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                    finish();

                }

            }
        });

        // support fragment
        supportFragment = new SupportFragment();
        pagerAdapter = new TabsPagerAdapter(
                getSupportFragmentManager());
        pagerAdapter.addFragment(supportFragment, getString(R.string.supportTabTitle));

        // The pager holds a single page, titled by supportTabTitle, so item 0 is the only one.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // Set default item
        viewPager.setCurrentItem(0, true);



    }


    @Override
    protected void onPause() {
        super.onPause();
        if (this.isFinishing()) {
            AppController.getInstance().cancelPendingRequests();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Refreshes before super.onResume and clears the flag, so each request causes a single
        // refresh.
        if (needsRefresh) {
            refreshFragment();
            needsRefresh = false;
        }
        super.onResume();
    }
}
