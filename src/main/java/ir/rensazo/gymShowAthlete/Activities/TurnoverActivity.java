/*
 * Hosts a single-tab ViewPager holding a TurnoverFragment, plus a retry overlay for loads that
 * need the network. Static fields here (selectedTab, firstVisibleItem, pagerAdapter) and in
 * TurnoverFragment (turnoverList, reloadFlag) carry state across instances. onCreate zeroes the
 * tab and position, and both exit paths also empty the list and set reloadFlag so the next visit
 * loads fresh data. When the activity finishes, onPause cancels pending requests through
 * AppController.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabsPagerAdapter;

import base.BaseActivity;

import app.database.LocaleContextWrapper;

import ir.rensazo.gymShowAthlete.AppController;

import java.util.ArrayList;

import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import turnover.TurnoverFragment;

import wrappers.ContextWrapper2;

public class TurnoverActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageView backButton;
    private Display display;
    private int sdkVersion;
    /**
     * Shared counters, reset to 0 on creation and on every exit path.
     */
    public static int selectedTab = 0, firstVisibleItem = 0;
    private ViewPager viewPager;
    private RelativeLayout loadingLayout;
    private Button retryButton;
    private LinearLayout tabLayout;
    public static TabsPagerAdapter pagerAdapter;
    private TurnoverFragment turnoverFragment;

    private TextView titleText;

    public void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.backButton);
        titleText = findViewById(R.id.toolbarTitle);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tabLayout = findViewById(R.id.tabLayout);
        loadingLayout = findViewById(R.id.retryLayout);
        retryButton = findViewById(R.id.retryButton);
    }

    public void setupViewPager() {

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());

        turnoverFragment = new TurnoverFragment();
        pagerAdapter.addFragment(turnoverFragment, getString(R.string.turnoverTabTitle));

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Returns false when there is no active network; otherwise it reports whether that network is
     * connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Each call replaces the retry listener. A tap does nothing while offline and leaves the
     * overlay visible; once connected, it hides the overlay, sets reloadFlag and asks the fragment
     * to load and refresh.
     */
    public void showLoadingWithRetry() {
        loadingLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkConnected()) {
                    loadingLayout.setVisibility(View.GONE);

                    TurnoverFragment.reloadFlag = true;
                    // turnoverFragment is only set in setupViewPager, so this listener relies on
                    // onCreate having run it.
                    turnoverFragment.loadTurnovers();
                    turnoverFragment.refreshTurnovers();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrap(base)));
    }

    /**
     * Same reset as the back button: a new empty list and reloadFlag set to true make the next
     * TurnoverActivity start from scratch. super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        selectedTab = 0;
        firstVisibleItem = 0;
        TurnoverFragment.turnoverList = new ArrayList<>();
        TurnoverFragment.reloadFlag = true;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.turnover);

        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // What's the OS version ?
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Keep portrait mode
        if (sdkVersion != Build.VERSION_CODES.O) //8.0 androdi or other
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        bindViews();

        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_UltraLight.ttf");

        // Reset before the pager and its fragment are created.
        selectedTab = 0;
        firstVisibleItem = 0;

        setupViewPager();

        display = getWindowManager().getDefaultDisplay();

        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

        titleText.setTypeface(boldTypeface);

        setSupportActionBar(toolbar);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTab = 0;
                firstVisibleItem = 0;
                TurnoverFragment.turnoverList = new ArrayList<>();
                TurnoverFragment.reloadFlag = true;
                finish();

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only a finishing activity cancels outstanding requests; a plain pause leaves them
        // running.
        if (isFinishing()) {
            AppController.getInstance().cancelPendingRequests();
            return;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

}
