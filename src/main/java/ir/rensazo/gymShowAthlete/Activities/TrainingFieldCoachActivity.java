/*
 * Coach-side twin of the field screen: a single-tab ViewPager holding a new
 * TrainingFieldCoachFragment, with a search view and a retry panel. onCreate copies fieldId,
 * fieldName and fieldNameEn from the intent into public static fields, resets the static query and
 * filter state, then builds the pager. Search submits, the clear-filter button and retry all call
 * fragmentAdapter, so setupPager must run before any of them. The static fields outlive the
 * activity and are reset on create.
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
import androidx.viewpager.widget.ViewPager;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;

import app.adapters.TabsPagerAdapter;

import fragments.TrainingFieldFragment;

import helpers.LocaleHelper;

import coachfragments.TrainingFieldCoachFragment;

import app.prefs.AppPrefs;

import wrappers.ContextWrapper2;

public class TrainingFieldCoachActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private MaterialSearchView searchView;
    private int sdkVersion;
    public static ImageView queueBtn;
    /**
     * Static and reset in onCreate, so it never keeps an id from an earlier instance when the
     * intent has none.
     */
    public static String fieldId = "";
    /**
     * Static, so other code can read the field name; it is also shown in catNameView.
     */
    public static String fieldName = "";
    /**
     * Static English field name, filled only from the "fieldNameEn" extra and otherwise empty.
     */
    public static String fieldNameEn = "";

    private Display display;
    private TextView clearFilter;

    /**
     * Static filter state; set back to 0 on create, back navigation and each search submit.
     */
    public static int filterMode = 0;

    public static String query = "";
    private RelativeLayout retryLayout;
    private Button tryAgainBtn;

    private TextView catNameView;
    private LinearLayout backLayout;

    private ViewPager viewPager;

    public static TabsPagerAdapter pagerAdapter;

    /**
     * The fragment the pager shows; search, clear and retry all act on this instance.
     */
    private TrainingFieldCoachFragment fragmentAdapter;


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
        backLayout = findViewById(R.id.back_layout);
    }


    public void setupPager(){

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        // A new fragment is created on every call, without looking for one restored by the
        // fragment manager.
        fragmentAdapter = new TrainingFieldCoachFragment();
        pagerAdapter.addFragment(fragmentAdapter, getString(R.string.move_tab));
        viewPager.setAdapter(pagerAdapter);

    }

    //region NETWORK
    public boolean isNetworkAvailable() {
        // Returns false when no network is active (null info) or the active one is not connected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    //endregion

    public void hideRetry() {
        retryLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the voice search
        if (requestCode == 9999 && resultCode == RESULT_OK) {

            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first non-empty recognition result is placed in the search view, and it is
            // not submitted.
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    searchView.setQuery(searchWrd, false);
                }
            }

            // The handled request skips super; every other result is passed on.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showRetry() {

        retryLayout.setVisibility(View.VISIBLE);
        // A fresh listener is set on each call; without a network a tap changes nothing.
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    retryLayout.setVisibility(View.GONE);
                    // Sets the static retryRequested flag on TrainingFieldFragment, then clears
                    // and reloads the coach fragment in that order.
                    TrainingFieldFragment.retryRequested = true;
                    fragmentAdapter.clearItems();
                    fragmentAdapter.loadItems();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only filterMode is reset here; the other static fields are reset in the next onCreate.
        filterMode = 0;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_field_coach);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;

        if(sdkVersion != Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initViews();

        // All three statics are cleared before the extras are read, so an absent extra leaves the
        // field empty.
        fieldId = "";
        fieldName = "";
        fieldNameEn = "";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("fieldId") != null) {
                fieldId = extras.getString("fieldId");
            }

            if (extras.getString("fieldName") != null) {
                fieldName = extras.getString("fieldName");
            }

            if (extras.getString("fieldNameEn") != null) {
                fieldNameEn = extras.getString("fieldNameEn");
            }
        }

        catNameView.setText(fieldName);

        query = "";
        filterMode = 0;
        display = getWindowManager().getDefaultDisplay();

        //SET TOOLBAR
        setSupportActionBar(toolbar);

        // Runs after initViews provides viewPager and before listeners that use fragmentAdapter
        // are set.
        setupPager();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterMode = 0;
                finish();
            }
        });

        searchView = findViewById(R.id.search_view);
        searchView.setVoiceSearch(true);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);
        // Suggestions come from the list kept in AppPrefs, copied into a String array.
        searchView.setSuggestions(AppPrefs.getInstance().getSugList().toArray(new String[AppPrefs.getInstance().getSugList().size()]));

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Offline, only a toast is shown; the current results and the clear button are
                // left unchanged.
                if (isNetworkAvailable()) {

                    hideRetry();

                    filterMode = 0;
                    fragmentAdapter.applySearch(s);
                    clearFilter.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(TrainingFieldCoachActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }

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
                // An empty query clears the search; the button stays hidden until the next
                // successful submit.
                fragmentAdapter.applySearch("");
                clearFilter.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // Links the search view to the action_search item so that item opens it; searchView is set
        // in onCreate, before the menu is built.
        searchView.setMenuItem(item);

        return true;
    }


}
