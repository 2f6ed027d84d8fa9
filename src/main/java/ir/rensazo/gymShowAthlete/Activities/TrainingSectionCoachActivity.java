/*
 * Shows a coach's movement list for one field in a single-tab pager, with a toolbar search box,
 * voice search input and a retry panel for lost connections. onCreate binds the views and reads
 * coachId, fieldName and fieldId from the launch extras. It then builds the pager, whose one
 * MovementListFragment is reused later by the retry button and by onResume. selectedTab,
 * searchQuery, coachId and pagerAdapter are static, so other classes can read them and they
 * outlive this screen; onCreate resets them, and so do both exit paths. When the screen finishes,
 * app-wide resources are released and Glide's memory cache is cleared.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import com.bumptech.glide.Glide;
import wrappers.ContextWrapper2;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Model.MovementIntro;
import ir.rensazo.gymShowAthlete.R;
import app.adapters.TabsPagerAdapter;
import helpers.LocaleHelper;
import fragments.MovementListFragment;
import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class TrainingSectionCoachActivity extends AppCompatActivity {

    private List<MovementIntro> movements = new ArrayList<MovementIntro>();
    private TextView titleText;
    private Display display;
    /**
     * Static, so other classes can read the current tab without a reference to this activity; it
     * is reset to 0 in onCreate, on back and by the back layout.
     */
    public static int selectedTab = 0;
    private Toolbar toolbar;
    private ViewPager viewPager;    //this holds the tab pages
    public static TabsPagerAdapter pagerAdapter; //this holds content of each tabs when swipe occurs
    private int sdkVersion;
    /**
     * Shared search text; it is cleared on creation and whenever back or the back layout closes
     * the screen, so a stale query does not carry into the next launch.
     */
    public static String searchQuery = "";
    public MaterialSearchView searchView;
    public TextView clearFilterText;
    private RelativeLayout retryLayout;
    private Button tryAgainButton;
    /**
     * Defaults to "0" in onCreate when the launch extras carry no coachId.
     */
    public static String coachId;
    private MovementListFragment movementListFragment;
    public String fieldId;
    private LinearLayout backLayout;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleHelper.applyLocale(newBase)));
    }

    /**
     * Must run after setContentView, because each lookup searches the inflated layout; called
     * earlier, every field would stay null.
     */
    public void bindViews() {
        toolbar = findViewById(R.id.toolbar_id);
        titleText = findViewById(R.id.movement_id_name);
        viewPager = (ViewPager) findViewById(R.id.tabs_viewPager_id);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        clearFilterText = (TextView) findViewById(R.id.clear_filter);
        retryLayout = (RelativeLayout) findViewById(R.id.retry_layout);
        tryAgainButton = (Button) findViewById(R.id.try_again_btn);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
    }

    public void setupViewPager() {
        // Creates the only fragment instance. showRetryLayout's button and onResume both call into
        // movementListFragment, so this must run in onCreate before either can fire.
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        movementListFragment = new MovementListFragment();
        pagerAdapter.addFragment(movementListFragment, getString(R.string.all_list));
        viewPager.setAdapter(pagerAdapter);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected(); // Checks the active network state in order to learn whether internet connection exists or not
    }

    public void hideRetryLayout() {
        retryLayout.setVisibility(View.GONE);
    }

    public void showRetryLayout() {
        retryLayout.setVisibility(View.VISIBLE);
        // Each call sets a new listener, which replaces the previous one, so repeated failures do
        // not stack handlers.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the tap does nothing and the panel stays visible for
                // another try.
                if (isNetworkAvailable()) {
                    retryLayout.setVisibility(View.GONE);
                    // The static flag is set before resetList and loadList run, so both see it
                    // raised; resetList clears the old items before loadList fetches again.
                    MovementListFragment.isRetry = true;
                    movementListFragment.resetList();
                    movementListFragment.loadList();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9999 is the request code handled here for speech results; other codes go to super. Only
        // a successful result with at least one non-empty first match changes the search box.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    // Passing false fills the query text without submitting it.
                    searchView.setQuery(searchWrd, false);
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish closes the screen after the shared static
        // state is cleared.
        selectedTab = 0;
        searchQuery = "";
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_coach_section);
        // Forces a right-to-left layout whatever the locale is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        // Portrait is locked on every API level except 26 (Android O), where the orientation is
        // left unchanged.
        if (sdkVersion != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        bindViews();
        selectedTab = 0;
        searchQuery = "";
        coachId = "0";
        fieldId = "";
        String fieldName = "";
        Intent intent = getIntent();
        Bundle nBundle = intent.getExtras();
        // Each extra is used only when present, so a missing one keeps the default set just above.
        // For example, no "coachId" leaves coachId as "0", and no "fieldName" shows an empty
        // title.
        if (nBundle != null) {
            if (nBundle.getString("coachId") != null)
                coachId = nBundle.getString("coachId");
            if (nBundle.getString("fieldName") != null)
                fieldName = nBundle.getString("fieldName");
            if (nBundle.getString("fieldId") != null)
                fieldId = nBundle.getString("fieldId");
        }
        titleText.setText(fieldName);

        display = getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);

        // Does the same as onBackPressed: clears the shared tab and query, then finishes.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTab = 0;
                searchQuery = "";
                finish();
            }
        });

        setupViewPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Links the toolbar search item to the MaterialSearchView, so tapping the item opens the
        // search box.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs only when the activity is really closing, not on a temporary pause.
        if (this.isFinishing()) {
            AppController.getInstance().releaseResources();
            // onPause already runs on the UI thread, so the runnable runs at once; Glide's
            // clearMemory has to be called on the main thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    Glide.get(TrainingSectionCoachActivity.this).clearMemory();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Depends on setupViewPager having created movementListFragment in onCreate; the list is
        // refreshed on every resume that finds the refresh-needed preference set.
        if(AppPrefs.getInstance().getRefreshNeeded())
            movementListFragment.refreshList();
    }
}
