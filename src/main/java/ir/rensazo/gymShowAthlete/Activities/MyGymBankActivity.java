/*
 * Shows one MyGymFragment inside a single-page ViewPager, with a retry panel and back handling.
 * onCreate inflates the layout, binds views and resets currentIndex, then setupTabs puts the
 * fragment into a fresh adapter kept in a static field. showRetry arms a button that reloads the
 * fragment once a connection exists. Both back paths reset the fragment's static itemList and
 * firstLoad before finishing. A finishing onPause also calls AppController's cancelPendingRequests
 * and clears Glide's memory cache.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import wrappers.ContextWrapper2;

import mygym.MyGymFragment;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.List;

import app.adapters.TabsPagerAdapter;

import helpers.LocaleHelper;

public class MyGymBankActivity extends AppCompatActivity {

    public static List<String> items = new ArrayList<String>();
    /**
     * Static, so its value outlives this instance; onCreate, onBackPressed and a finishing onPause
     * each set it back to 0.
     */
    public static int currentIndex =0;
    public static TabsPagerAdapter pagerAdapter;

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TextView title;
    private int sdkVersion;
    private ImageView backButton;

    private RelativeLayout retryLayout;
    private Button retryButton;

    private Display display;
    private MyGymFragment fragment;



    @Override
    protected void attachBaseContext(Context newBase) {
        // The incoming context passes through LocaleHelper.applyLocale and then
        // ContextWrapper2.wrap before reaching super, so this activity's resources resolve through
        // both.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleHelper.applyLocale(newBase)));

    }

    /**
     * Must run after setContentView, because findViewById returns null until the layout is
     * inflated.
     */
    public void bindViews() {
        toolbar =  findViewById(R.id.toolbar_id);
        viewPager =  findViewById(R.id.tabs_viewPager_id);
        title =  findViewById(R.id.mygym_txt);
        backButton =  findViewById(R.id.back_btn);
        retryLayout =  findViewById(R.id.retry_layout);
        retryButton =  findViewById(R.id.try_again_btn);

    }
    public void setupTabs(){

        pagerAdapter = new TabsPagerAdapter(this.getSupportFragmentManager());

        fragment = null;
        // After recreation the FragmentManager may still hold the earlier MyGymFragment; reusing
        // it keeps a second copy from being added.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof MyGymFragment) {
                fragment = (MyGymFragment) restored;
                break;
            }
        }
        if (fragment == null) {
            fragment = new MyGymFragment();
        }

        // The fragment field is set here, and showRetry's click handler depends on it, so
        // setupTabs must run first.
        pagerAdapter.addFragment(fragment ,getString(R.string.frag2));

        viewPager.setAdapter(pagerAdapter);

    }


    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which makes isOnline return
        // false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public void hideRetry(){
        retryLayout.setVisibility(View.GONE);
    }

    public void showRetry(){

        retryLayout.setVisibility(View.VISIBLE);

        // Each call installs a new listener, replacing the one from the previous call.
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // When still offline the click does nothing and the retry panel stays visible.
                if(isOnline() ){
                    retryLayout.setVisibility(View.GONE);
                    // firstLoad is set before clearList and loadData, so the reload behaves like
                    // the screen's first load.
                    MyGymFragment.firstLoad = true;
                    fragment.clearList();
                    fragment.loadData();

                }


            }
        });
    }

    @Override
    public void onBackPressed() {
        // The fragment's static list and flag are reset here, otherwise reopening this screen
        // would show the old items. The back button in the toolbar applies the same resets.
        currentIndex =0;
        MyGymFragment.itemList =  new ArrayList<>();
        MyGymFragment.firstLoad = true;
        this.finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gym_bank);
        this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = Build.VERSION.SDK_INT;
        // Portrait is locked on every SDK level except O (API 26).
        if (sdkVersion != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        bindViews();
        currentIndex =0;

        display = getWindowManager().getDefaultDisplay();
        setSupportActionBar(toolbar);

        setupTabs();

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // currentIndex is not reset here; the finishing onPause sets it to 0 instead.
                MyGymFragment.itemList =  new ArrayList<>();
                MyGymFragment.firstLoad = true;
                MyGymBankActivity.this.finish();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing is true only when the activity is leaving for good, so a plain pause, such
        // as going to the background, skips this cleanup.
        if (isFinishing()) {
            currentIndex =0;
            AppController.getInstance().cancelPendingRequests();
            // onPause already runs on the UI thread, so this Runnable runs at once; Glide's
            // clearMemory must be called on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(MyGymBankActivity.this).clearMemory();
                }
            });

        }
    }
}
