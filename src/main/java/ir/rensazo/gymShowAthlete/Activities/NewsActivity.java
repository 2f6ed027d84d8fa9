/*
 * Shows one NewsFragment inside a single-page ViewPager, with a retry panel and back handling that
 * depends on how the screen was opened. onCreate reads an "enterType" extra into a static field,
 * defaulting to "1". On back, a value of "1" only finishes the activity, while any other value
 * starts MainActivity in a new, cleared task first. Both back paths reset the fragment's static
 * newsList and firstLoad. ActivityHelper is notified on create, on post-create and on a finishing
 * pause, and a finishing pause also cancels pending requests and clears Glide's memory cache.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import helpers.ActivityHelper;

import wrappers.ContextWrapper2;

import com.bumptech.glide.Glide;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;

import news.NewsFragment;

import app.adapters.TabsPagerAdapter;

import helpers.LocaleHelper;

public class NewsActivity extends AppCompatActivity {

    /**
     * Static, so it is set back to "1" in every onCreate before the extra is read. Otherwise a
     * value from an earlier launch would carry over.
     */
    public static String enterType = "1";
    public static TabsPagerAdapter pagerAdapter;
    /**
     * Reset to 0 in onCreate and in both back paths.
     */
    public static int currentIndex =0;

    private Toolbar toolbar;
    private ImageView backButton;
    private ViewPager viewPager;
    private int sdkVersion;

    private LinearLayout firstLayout;
    private RelativeLayout secondLayout;
    private RelativeLayout retryLayout;
    private Button retryButton;

    private Display display;
    private NewsFragment fragment;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through LocaleHelper.applyLocale and then ContextWrapper2.wrap
        // before reaching super.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleHelper.applyLocale(newBase)));
    }

    /**
     * Must run after setContentView; before that, findViewById returns null.
     */
    public void bindViews() {
        toolbar =  findViewById(R.id.toolbar_id);
        backButton =  findViewById(R.id.back_btn);
        viewPager =  findViewById(R.id.tabs_viewPager_id);
        firstLayout =  findViewById(R.id.first_layout);
        secondLayout =  findViewById(R.id.second_layout);
        retryLayout =  findViewById(R.id.retry_layout);
        retryButton =  findViewById(R.id.try_again_btn);

    }
    public void setupTabs(){

        pagerAdapter = new TabsPagerAdapter(this.getSupportFragmentManager());

        fragment = null;
        // Reuses a NewsFragment the FragmentManager restored after recreation, so no duplicate is
        // added. The fragment field set here is later used by showRetry's listener.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof NewsFragment) {
                fragment = (NewsFragment) restored;
                break;
            }
        }
        if (fragment == null) {
            fragment = new NewsFragment();
        }
        pagerAdapter.addFragment(fragment ,getString(R.string.coach_news));

        viewPager.setAdapter(pagerAdapter);

    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, which makes isOnline false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
    public void hideRetry(){
        retryLayout.setVisibility(View.GONE);
    }

    public void showRetry(){

        retryLayout.setVisibility(View.VISIBLE);

        // Every call replaces the previous listener. When offline, a click leaves the panel
        // visible and does nothing.
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(isOnline() ){
                    retryLayout.setVisibility(View.GONE);
                    // firstLoad is set before clearList and loadData so the fragment reloads as on
                    // first entry.
                    NewsFragment.firstLoad = true;
                    fragment.clearList();
                    fragment.loadData();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        currentIndex =0;
        // A new list is assigned rather than clearing the old one, so the next fragment starts
        // empty.
        NewsFragment.newsList =  new ArrayList<>();
        NewsFragment.firstLoad = true;
        // Example: launched with extra "enterType" = "2", the else branch runs and MainActivity
        // replaces the whole task. Without the extra, enterType stays "1" and only this screen
        // closes.
        if (enterType.equals("1")){
            this.finish();

        }else {
            Intent intent = new Intent(NewsActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TASK only takes effect together with NEW_TASK. It empties the task, so
            // MainActivity becomes its sole activity and back cannot return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            this.finish();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ActivityHelper is notified before the layout is inflated.
        ActivityHelper.onActivityCreated(this);

        setContentView(R.layout.activity_news);
        this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        bindViews();
        enterType = "1";
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            // Bundle.getString returns null when the key is missing or holds a non-string value;
            // in that case the "1" default is kept.
            if (extras.getString("enterType") !=null)
                enterType = extras.getString("enterType");
        }

        currentIndex =0;

        setupTabs();
        display = getWindowManager().getDefaultDisplay();
        setSupportActionBar(toolbar);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                currentIndex =0;
                NewsFragment.newsList =  new ArrayList<>();
                NewsFragment.firstLoad = true;
                // Performs the same steps as onBackPressed, so the toolbar button and the system
                // back key behave alike.
                if (enterType.equals("1")) {
                    NewsActivity.this.finish();
                } else {
                    Intent intent = new Intent(NewsActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    NewsActivity.this.finish();
                }
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cleanup runs only when the activity is truly finishing, not on an ordinary pause.
        if (isFinishing()) {
            AppController.getInstance().cancelPendingRequests();
            ActivityHelper.onActivityFinishing(this);
            // This already runs on the UI thread, so the Runnable executes immediately, which
            // Glide's clearMemory requires.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(NewsActivity.this).clearMemory();
                }
            });

        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // ActivityHelper is notified again once onPostCreate completes, after onCreate's setup.
        ActivityHelper.onActivityPostCreated(this);
    }

}
