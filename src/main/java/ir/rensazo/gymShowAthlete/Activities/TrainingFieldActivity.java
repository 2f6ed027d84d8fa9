/*
 * Hosts a single-tab ViewPager holding a TrainingFieldFragment for the field chosen on the
 * previous screen, plus a search view, a retry panel and an English toggle. onCreate reads fieldId
 * and fieldName from the intent into fields, resets the static filter, query and toggle state,
 * then builds the pager. Search submits, the clear-filter button, retry and the toggle all act
 * through fragmentAdapter, the fragment instance placed in the pager. Several fields are public
 * static, so they outlive the activity and are reset on create and on leaving.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;

import app.adapters.TabsPagerAdapter;

import fragments.TrainingFieldFragment;

import helpers.LocaleHelper;

import app.prefs.AppPrefs;

import wrappers.ContextWrapper2;

public class TrainingFieldActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private MaterialSearchView searchView;
    private int sdkVersion;
    /**
     * Static reference to the queue button, reassigned by each initViews call.
     */
    public static ImageView queueBtn;
    /**
     * Static so other code can read the current field id; reset to empty in onCreate before the
     * extras are read.
     */
    public static String fieldId = "";

    private String fieldName = "";
    private Display display;
    private TextView clearFilter;

    /**
     * Static filter state; set back to 0 on create, on back navigation and on each search submit.
     */
    public static int filterMode = 0;

    /**
     * Reset to empty in onCreate.
     */
    public static String query = "";
    public static String lastQuery = "";
    private RelativeLayout retryLayout;
    private Button tryAgainBtn;

    private TextView catNameView;
    private ImageView enBtn;
    /**
     * Tracks the English toggle; the icon and the fragment are updated together with it in the
     * toggle handler.
     */
    public static boolean enabled = false;
    private LinearLayout backLayout;
    private ViewPager viewPager;

    /**
     * Static pager adapter, replaced on each setupPager call.
     */
    public static TabsPagerAdapter pagerAdapter;

    /**
     * The fragment held by the pager; retry, search and the toggle call it directly, so setupPager
     * must run before any of them.
     */
    private TrainingFieldFragment fragmentAdapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleHelper.applyLocale(newBase)));
    }

    public void initViews() {

        toolbar = findViewById(R.id.toolbar_id);
        queueBtn = findViewById(R.id.queue_btn);
        retryLayout = findViewById(R.id.retry_layout);
        tryAgainBtn = findViewById(R.id.try_again_btn);

        viewPager = findViewById(R.id.tabs_viewPager_id);
        clearFilter = findViewById(R.id.clear_filter);
        catNameView = findViewById(R.id.cat_name);
        enBtn = findViewById(R.id.en_btn);
        backLayout = findViewById(R.id.back_layout);

    }

    /**
     * Each call reuses a fragment restored by the fragment manager, or builds a new one, and
     * replaces the static pagerAdapter. fragmentAdapter keeps
     * a direct reference so retry, search and the toggle can call it.
     */
    public void setupPager(){

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        fragmentAdapter = null;
        // After the activity is recreated, the fragment manager may already hold a restored
        // TrainingFieldFragment; it is reused so that fragment, rather than a second instance,
        // stays the one held in fragmentAdapter.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof TrainingFieldFragment) {
                fragmentAdapter = (TrainingFieldFragment) f;
                break;
            }
        }
        if (fragmentAdapter == null) {
            fragmentAdapter = new TrainingFieldFragment();
        }
        pagerAdapter.addFragment(fragmentAdapter, getString(R.string.move_tab));

        viewPager.setAdapter(pagerAdapter);

    }

    //region NETWORK
    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when no network is active, which is covered by the
        // null check below.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the voice search
        if (requestCode == 9999 && resultCode == RESULT_OK) {

            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first recognition result is used; a null or empty list, or an empty first
            // match, leaves the query unchanged.
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    // Fills in the text without submitting it, so onQueryTextSubmit does not run
                    // until the user submits.
                    searchView.setQuery(searchWrd, false);
                }
            }

            // Returns without calling super for the handled request; any other result goes to the
            // superclass.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void hideRetry() {
        retryLayout.setVisibility(View.GONE);
    }

    /**
     * Each call sets a fresh click listener. When there is still no network, a tap does nothing
     * and the panel stays visible.
     */
    public void showRetry() {

        retryLayout.setVisibility(View.VISIBLE);
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    retryLayout.setVisibility(View.GONE);
                    // The static flag on TrainingFieldFragment is set before the items are cleared
                    // and reloaded.
                    TrainingFieldFragment.retryRequested = true;

                    fragmentAdapter.clearItems();
                    fragmentAdapter.loadItems();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Static state is reset here because it would otherwise carry over to the next instance of
        // this screen.
        filterMode = 0;
        enabled = false;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_field);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;

        if(sdkVersion != Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initViews();

        // Reset first, because the static value may still hold the id from an earlier instance
        // when the intent carries no "fieldId".
        fieldId = "";
        fieldName = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("fieldId") != null) {
                fieldId = extras.getString("fieldId");
            }

            if (extras.getString("fieldName") != null) {
                fieldName = extras.getString("fieldName");
            }
        }

        catNameView.setText(fieldName);

        query = "";
        filterMode = 0;
        enabled = false;
        display = getWindowManager().getDefaultDisplay();

        //SET TOOLBAR
        setSupportActionBar(toolbar);

        // Needs viewPager from initViews; it runs after fieldId is set and before any listener
        // that calls fragmentAdapter.
        setupPager();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterMode = 0;
                enabled=false;
                finish();
            }
        });

        searchView = findViewById(R.id.search_view);
        searchView.setVoiceSearch(true);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);
        // The suggestion list from AppPrefs is copied into an array sized to that list.
        searchView.setSuggestions(AppPrefs.getInstance().getSugList().toArray(new String[AppPrefs.getInstance().getSugList().size()]));

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Offline, only a toast is shown and the current results, filter state and clear
                // button are left as they are.
                if (isNetworkAvailable()) {

                    hideRetry();

                    filterMode = 0;
                    fragmentAdapter.applySearch(s);
                    clearFilter.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(TrainingFieldActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }

                // Returns false in both cases.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {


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

        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing an empty string to applySearch is how the filter is cleared; the button
                // is then hidden until the next submit shows it again.
                fragmentAdapter.applySearch("");
                clearFilter.setVisibility(View.GONE);
            }
        });

        enBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips the flag, swaps the icon to match, and passes the new value to the
                // fragment, so the three stay in step.
                if (!enabled) {
                    enBtn.setImageResource(R.drawable.en_icon_on);
                    enabled = true;
                    fragmentAdapter.setEnglishEnabled(enabled);
                } else {
                    enBtn.setImageResource(R.drawable.en_icon_off);
                    enabled = false;
                    fragmentAdapter.setEnglishEnabled(enabled);
                }

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // searchView was found in onCreate, which runs before the menu is created; linking it to
        // the search item lets that item open the search view.
        searchView.setMenuItem(item);

        return true;
    }


}
