/*
 * Shows the athletes of one gym as a single ViewPager page holding an AthleteListFragment, with a
 * search bar that filters by name and a retry panel. onCreate reads gymId and gymName from the
 * intent extras, sets the title, resets the static page index and "nameFlag" filter, then builds
 * the pager and wires the search controls. Submitting a query, clearing it and going back each
 * reset shared static state (pageIndex, the filter entry, and AthleteListFragment's static
 * itemList and reload flag). A search submit or clear then calls notifyDataSetChanged on the
 * adapter. The retry button reloads the list only while a network connection is reported.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import gymathletes.AthleteListFragment;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.adapters.TabsPagerAdapter;

import helpers.LocaleHelper;

import wrappers.ContextWrapper2;

import com.bumptech.glide.Glide;

import app.prefs.AppPrefs;

public class AthletesOfGymActivity extends AppCompatActivity {

    /**
     * Runs before onCreate, so the context passed through LocaleHelper.setLocale and
     * ContextWrapper2.wrap is the one used for every later resource lookup, including getString
     * for the tab title.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleHelper.setLocale(newBase)));
    }

    /**
     * Static, so its entries outlive this activity instance. That is why onCreate puts "nameFlag"
     * back to the empty string on every start instead of trusting the map's contents.
     */
    public static HashMap<String, String> filters = new HashMap<String, String>();
    /**
     * Set back to 0 on create, on each submitted query, on clear and on back, so every new list
     * starts from index 0.
     */
    public static int pageIndex = 0;
    /**
     * Takes the "gymId" intent extra when present. Otherwise it is "0", set in onCreate before the
     * extras are read.
     */
    public static String gymId = "";

    private Toolbar toolbar;
    private TextView titleView;
    private ViewPager viewPager;
    private TextView clearFilterView;
    private MaterialSearchView searchView;
    private RelativeLayout retryLayout;
    private Button tryAgainButton;
    public static TabsPagerAdapter pagerAdapter;

    private int sdkVersion;
    private Display display;

    /**
     * The single page of the pager. It is kept as a field so the retry button can call resetState
     * and loadData on the fragment actually attached.
     */
    private AthleteListFragment listFragment;

    /**
     * Needs setContentView to have run first, since every lookup reads the inflated
     * activity_athletes_of_gym layout.
     */
    public void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_id);
        titleView = (TextView) findViewById(R.id.athlete_id_name);
        viewPager = (ViewPager) findViewById(R.id.tabs_viewPager_id);
        clearFilterView = (TextView) findViewById(R.id.clear_filter);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        retryLayout = (RelativeLayout) findViewById(R.id.retry_layout);
        tryAgainButton = (Button) findViewById(R.id.try_again_btn);
    }

    public void setupViewPager() {

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        listFragment = null;
        // After a configuration change the FragmentManager restores its fragments, so the first
        // AthleteListFragment found is reused instead of adding a second instance.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof AthleteListFragment) {
                listFragment = (AthleteListFragment) f;
                break;
            }
        }
        if (listFragment == null) {
            listFragment = new AthleteListFragment();
        }
        pagerAdapter.addFragment(listFragment, getString(R.string.all_list));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);
    }

    public void setupSearch() {

        searchView.setVoiceSearch(true);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);
        // Seeds the suggestion dropdown from the list saved in AppPrefs, so earlier queries
        // reappear across launches.
        searchView.setSuggestions(AppPrefs.getInstance().getSugList().toArray(new String[AppPrefs.getInstance().getSugList().size()]));
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Pending requests are cancelled and the retry panel hidden before the filter
                // changes, so the list is rebuilt only for the new query.
                AppController.getInstance().cancelPendingRequests();
                hideRetry();
                pageIndex = 0;
                filters.put("nameFlag", query);
                clearFilterView.setVisibility(View.VISIBLE);
                // A query already in the saved list is not stored again. Otherwise the saved
                // entries plus the new query are written back, and the dropdown is rebuilt from
                // the stored list. For example, saved {"a","b"} plus "c" gives a three-entry list.
                if (!AppPrefs.getInstance().getSugList().contains(query)) {
                    Set<String> set = new HashSet<String>();
                    set.addAll(AppPrefs.getInstance().getSugList());
                    set.add(query);
                    if (set.size() > 3) {
                        set.remove(0);
                    }
                    AppPrefs.getInstance().setSugList(set);
                    searchView.setSuggestions(AppPrefs.getInstance().getSugList().toArray(new String[AppPrefs.getInstance().getSugList().size()]));
                }

                // A fresh empty itemList plus reload = true marks the list for reloading;
                // notifyDataSetChanged then asks the pager to refresh its page.
                AthleteListFragment.itemList = new ArrayList<>();
                AthleteListFragment.reload = true;
                pagerAdapter.notifyDataSetChanged();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // Each time the search bar opens, the voice button and the saved suggestions are
                // shown.
                searchView.showVoice(true);
                searchView.showSuggestions();
            }

            @Override
            public void onSearchViewClosed() {
            }
        });

        // Clearing puts the empty string back into "nameFlag" rather than removing the key, so the
        // entry always exists in the map.
        clearFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().cancelPendingRequests();
                filters.put("nameFlag", "");
                pageIndex = 0;
                clearFilterView.setVisibility(View.GONE);
                AthleteListFragment.itemList = new ArrayList<>();
                AthleteListFragment.reload = true;
                hideRetry();
                pagerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_athletes_of_gym);

        // Forces right-to-left layout on the whole window, whatever the device locale's direction.
        View decorView = getWindow().getDecorView();
        decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = Build.VERSION.SDK_INT;
        // Locks to portrait on every API level except 26 (Build.VERSION_CODES.O), where the
        // requested orientation is left alone.
        if (sdkVersion != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initViews();
        pageIndex = 0;

        display = getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);

        gymId = "0";
        String gymName = "";
        // A missing extras bundle or a null value for either key keeps the defaults. With no
        // gymName the title becomes the gyms_title string followed by one space.
        Bundle bundle_activity = getIntent().getExtras();
        if (bundle_activity != null) {
            if (bundle_activity.getString("gymId") != null) {
                gymId = bundle_activity.getString("gymId");
            }
            if (bundle_activity.getString("gymName") != null) {
                gymName = bundle_activity.getString("gymName");
            }
        }

        String title = getResources().getString(R.string.gyms_title) + " " + gymName;
        titleView.setText(title);

        filters.put("nameFlag", "");

        // setupViewPager runs before setupSearch, so pagerAdapter is set before any search or
        // clear listener can reach it.
        setupViewPager();

        setupSearch();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Only when the activity is leaving for good, not on an ordinary pause, are pending
        // requests cancelled and Glide's memory cache cleared. Glide.clearMemory must run on the
        // main thread.
        if (isFinishing()) {
            AppController.getInstance().cancelPendingRequests();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(AthletesOfGymActivity.this).clearMemory();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open search. Only when search is closed does it reset the shared
        // list state and finish, so the next opening starts from an empty list.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            pageIndex = 0;
            AthleteListFragment.itemList = new ArrayList<>();
            AthleteListFragment.reload = true;
            finish();
        }

    }

    public boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as unavailable, as does a network that is
        // present but not connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void hideRetry() {

        retryLayout.setVisibility(View.GONE);
    }

    /**
     * The click listener is set again on each call. When no connection is reported, the tap does
     * nothing and the panel stays visible. Otherwise resetState runs before loadData.
     */
    public void showRetry() {

        retryLayout.setVisibility(View.VISIBLE);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    retryLayout.setVisibility(View.GONE);
                    AthleteListFragment.reload = true;
                    listFragment.resetState();
                    listFragment.loadData();
                }
            }
        });
    }

}
