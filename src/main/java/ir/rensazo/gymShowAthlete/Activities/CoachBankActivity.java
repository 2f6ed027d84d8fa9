/*
 * Shows the coach list as two ViewPager tabs (a CoachFilterFragment first, a CoachListFragment
 * second), with a name search bar, a floating button sheet that opens filter and sort dialogs, and
 * a retry panel. onCreate looks up views, wires the back control, and builds the tabs, which also
 * styles the tab views and creates the sheet controller. It then seeds the static filters map with
 * defaults before wiring search. Submitting or clearing a search resets shared static state
 * (pageIndex, offset, the "coachName" entry, and both fragments' static itemList and reload
 * flags), refreshes the adapter and re-applies the tab views. Leaving always starts MainActivity
 * in a cleared task before finishing.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.Fab;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapters.TabsPagerAdapter;

import helpers.FilterDialogHelper;
import helpers.SortDialogHelper;
import helpers.LocaleHelper;

import coaches.CoachListFragment;
import coaches.CoachFilterFragment;

import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;

import wrappers.ContextWrapper2;

import com.bumptech.glide.Glide;

import app.prefs.AppPrefs;

public class CoachBankActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the locale-wrapped context from LocaleHelper.setLocale and
        // ContextWrapper2.wrap serves all later resource lookups, including the tab titles.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleHelper.setLocale(newBase)));
    }

    // Class properties

    public static String userToken = AppPrefs.getInstance().getTokenId();
    public static String pageSize = "10";
    /**
     * All values are strings: "0" for the unset numeric filters, "" for the name, "1" for both
     * sort keys. The same map object is handed to the filter and sort dialogs, so their changes
     * land here.
     */
    public static HashMap<String, String> filters = new HashMap<String, String>();
    public static List<String> pendingItems = new ArrayList<String>();
    /**
     * pageIndex and offset are reset together at every point that starts the list over: create,
     * submit, clear and leaving.
     */
    public static int pageIndex = 0;
    public static int offset = 0;
    private Toolbar toolbar;
    private ViewPager viewPager;
    /**
     * Static and reassigned in initViews; setupTabIcons walks its tabs after the pager is
     * attached.
     */
    public static TabLayout tabLayout;
    public static TabsPagerAdapter pagerAdapter;
    private TextView clearFilterView;
    private MaterialSearchView searchView;
    private int sdkVersion;
    private Display display;
    private RelativeLayout retryLayout;
    private Button tryAgainButton;
    /**
     * Both fragments are either reused from the FragmentManager or newly created in setupTabs, so
     * the retry button always has an instance to reload.
     */
    private CoachListFragment coachListFragment;
    private CoachFilterFragment coachFilterFragment;
    private LinearLayout backLayout;

    // Fab properties

    private MaterialSheetFab fabSheetController;
    private TextView filterItem;
    private TextView sortItem;
    private Fab fab;
    private View fabSheet;
    private View overlay;

    /**
     * Stays 0 in this class, so the pager opens on the first tab, the CoachFilterFragment.
     */
    private int selectedTab = 0;

    /**
     * Each helper is created once per activity and given this activity, the default display and
     * the live filters map whenever its dialog is shown.
     */
    private FilterDialogHelper filterHelper = new FilterDialogHelper();
    private SortDialogHelper sortHelper = new SortDialogHelper();

    /**
     * Needs fab, fabSheet and overlay from initViews. Each sheet item hides the sheet before
     * opening its dialog, so the dialog is not drawn over an open sheet.
     */
    private void setupFabSheet() {
        int fabColor = getResources().getColor(R.color.orange);
        int sheetColor = getResources().getColor(R.color.orange);
        fabSheetController = new MaterialSheetFab<>(fab, fabSheet, overlay, fabColor, sheetColor);
        fabSheetController.setEventListener(new MaterialSheetFabEventListener() {
            @Override
            public void onHideSheet() {
                // When the sheet hides, the status bar is set to the transparent colour resource.
                setStatusBarColor2(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onShowSheet() {

            }
        });

        filterItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabSheetController.hideSheet();
                filterHelper.showDialog(CoachBankActivity.this, display, filters);
            }
        });

        sortItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabSheetController.hideSheet();
                sortHelper.showDialog(CoachBankActivity.this, display, filters);
            }
        });
    }

    /**
     * Window.setStatusBarColor exists only from API 21 (Lollipop).
     */
    private void setStatusBarColor2(int color) {
        Window window = getWindow();
        window.setStatusBarColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_bank);

        View decorView = getWindow().getDecorView();
        decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = Build.VERSION.SDK_INT;
        // Portrait is requested on every API level except 26 (Build.VERSION_CODES.O).
        if (sdkVersion != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // initViews must come before anything below, since the back control, tabs and fab sheet
        // all use fields it sets.
        initViews();
        pageIndex = 0;
        offset = 0;

        display = getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);

        // Mirrors onBackPressed: an open search closes first, then a visible sheet hides, and only
        // then is the coach state reset and MainActivity started.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchView.isSearchOpen()) {
                    searchView.closeSearch();
                } else if (fabSheetController.isSheetVisible()) {
                    fabSheetController.hideSheet();
                } else {
                    pageIndex = 0;
                    offset = 0;
                    CoachListFragment.itemList = new ArrayList<>();
                    CoachListFragment.reload = true;
                    CoachFilterFragment.itemList = new ArrayList<>();
                    CoachFilterFragment.reload = true;
                    Intent intentF4 = new Intent(CoachBankActivity.this, MainActivity.class);
                    intentF4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // setFlags replaces the CLEAR_TOP flag added just above, so MainActivity
                    // starts with NEW_TASK and CLEAR_TASK only, which clears the existing task.
                    intentF4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentF4);
                    overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                    finish();
                }
            }
        });

        // The sheet's click handlers read the static filters field when tapped. Replacing the map
        // after setupTabs therefore still reaches the dialogs.
        setupTabs();

        // A new map on each create drops any filter values left from an earlier instance.
        filters = new HashMap<String, String>();

        filters.put("coachName", "");
        filters.put("coachField", "0");
        filters.put("coachProv", "0");
        filters.put("coachGenre", "0");
        filters.put("coachScore", "0");
        filters.put("coachRank", "0");
        filters.put("coachExp", "0");
        filters.put("coachBranch", "0");

        filters.put("coachSortWay", "1");
        filters.put("coachSortType", "1");

        AppPrefs.getInstance().setFirstLoad(true);
        // Clearing resets only "coachName". The other filter and sort entries chosen through the
        // dialogs stay as they were.
        clearFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().cancelPendingRequests();
                filters.put("coachName", "");
                pageIndex = 0;
                offset = 0;
                CoachListFragment.itemList = new ArrayList<>();
                CoachFilterFragment.itemList = new ArrayList<>();
                CoachFilterFragment.reload = true;
                CoachListFragment.reload = true;
                hideRetry();
                clearFilterView.setVisibility(View.GONE);
                pagerAdapter.notifyDataSetChanged();
                // TabLayout repopulates its tabs from the adapter after notifyDataSetChanged,
                // losing the custom tab views, so they are applied again.
                setupTabIcons();
            }
        });

        // Looked up here rather than in initViews. It must be set before onCreateOptionsMenu calls
        // setMenuItem on it.
        searchView = (MaterialSearchView) findViewById(R.id.search_view);

        searchView.setVoiceSearch(true);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);
        searchView.setSuggestions(AppPrefs.getInstance().getSugList().toArray(new String[AppPrefs.getInstance().getSugList().size()]));
        // Submitting works like clearing, but stores the query as "coachName" and shows the clear
        // control. Unlike the athletes screen, the query is not added to the saved suggestions.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                AppController.getInstance().cancelPendingRequests();
                hideRetry();
                pageIndex = 0;
                offset = 0;
                filters.put("coachName", query);
                clearFilterView.setVisibility(View.VISIBLE);
                CoachListFragment.itemList = new ArrayList<>();
                CoachFilterFragment.itemList = new ArrayList<>();
                CoachFilterFragment.reload = true;
                CoachListFragment.reload = true;
                pagerAdapter.notifyDataSetChanged();
                setupTabIcons();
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
                searchView.showVoice(true);
                searchView.showSuggestions();
            }

            @Override
            public void onSearchViewClosed() {
            }
        });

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
        if (isFinishing()) {
            AppController.getInstance().cancelPendingRequests();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(CoachBankActivity.this).clearMemory();
                }
            });
        }
    }

    public void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_id);
        viewPager = (ViewPager) findViewById(R.id.tabs_viewPager_id);
        clearFilterView = (TextView) findViewById(R.id.clear_filter);
        retryLayout = (RelativeLayout) findViewById(R.id.retry_layout);
        tryAgainButton = (Button) findViewById(R.id.try_again_btn);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_id);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);

        // fab properties

        filterItem = (TextView) findViewById(R.id.fab_sheet_item_filter);
        sortItem = (TextView) findViewById(R.id.fab_sheet_item_sort);
        fab = (Fab) findViewById(R.id.fab);
        fabSheet = findViewById(R.id.fab_sheet);
        overlay = findViewById(R.id.overlay);
    }

    /**
     * The order of addFragment sets the tab order. An offscreen limit of 1 with two pages keeps
     * both fragments attached while either is shown.
     */
    public void setupTabs() {

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        coachListFragment = null;
        coachFilterFragment = null;
        // CoachFilterFragment extends CoachListFragment, so it is checked first.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            // A restored fragment of each type replaces the null, so after recreation the fields
            // point at the attached instances rather than new ones.
            if (f instanceof CoachFilterFragment) {
                coachFilterFragment = (CoachFilterFragment) f;
            } else if (f instanceof CoachListFragment) {
                coachListFragment = (CoachListFragment) f;
            }
        }
        if (coachListFragment == null) {
            coachListFragment = new CoachListFragment();
        }
        if (coachFilterFragment == null) {
            coachFilterFragment = new CoachFilterFragment();
        }
        pagerAdapter.addFragment(coachFilterFragment, getString(R.string.coach_tab_1));
        pagerAdapter.addFragment(coachListFragment, getString(R.string.coach_tab_2));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        // setupWithViewPager creates one tab per adapter page using the given titles, so the
        // custom tab views can only be set after this call.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(selectedTab);
        setupTabIcons();
        setupFabSheet();
    }

    /**
     * Each tab gets its own inflated custom_tab TextView with the IRANSans asset font, white text
     * and centred gravity. The typeface is loaded from assets once per tab.
     */
    public void setupTabIcons() {

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            Typeface tf = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
            tv.setTypeface(tf);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setGravity(Gravity.CENTER);
            tabLayout.getTabAt(i).setCustomView(tv);
        }
    }

    @Override
    public void onBackPressed() {

        // Back handles the innermost open element first: the search, then the fab sheet. Only with
        // both closed does it reset state and return to MainActivity.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else if (fabSheetController.isSheetVisible()) {
            fabSheetController.hideSheet();
        } else {
            pageIndex = 0;
            offset = 0;
            CoachListFragment.itemList = new ArrayList<>();
            CoachListFragment.reload = true;
            CoachFilterFragment.itemList = new ArrayList<>();
            CoachFilterFragment.reload = true;
            Intent intentF = new Intent(CoachBankActivity.this, MainActivity.class);
            intentF.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentF.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentF);
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            finish();
        }
    }

    public boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void hideRetry() {

        retryLayout.setVisibility(View.GONE);
    }

    /**
     * The listener is set again on each call. When a connection is reported, both reload flags are
     * set and each fragment gets resetState before loadData. Offline, a tap does nothing and the
     * panel stays.
     */
    public void showRetry() {

        retryLayout.setVisibility(View.VISIBLE);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    retryLayout.setVisibility(View.GONE);
                    CoachListFragment.reload = true;
                    CoachFilterFragment.reload = true;
                    coachListFragment.resetState();
                    coachListFragment.loadData();
                    coachFilterFragment.resetState();
                    coachFilterFragment.loadData();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result of the voice search
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            // Only the first recognised phrase is used. For results ["hello", "hallo"] the search
            // field receives "hello". A null or empty list, or an empty first entry, leaves the
            // field untouched.
            ArrayList<String> result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            if (result != null && result.size() > 0) {
                String searchText = result.get(0);
                if (!TextUtils.isEmpty(searchText)) {
                    // Passing false only fills the field; the query is submitted when the user
                    // confirms it.
                    searchView.setQuery(searchText, false);
                }
            }

            return;
        }

        // Any other request code, or a voice result that is not RESULT_OK, goes to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
