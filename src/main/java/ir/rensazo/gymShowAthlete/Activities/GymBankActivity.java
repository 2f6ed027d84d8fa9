/*
 * Shows a searchable, filterable list of gyms in a one-tab pager, and coordinates with
 * GymListFragment through static fields that both sides read and reset. onCreate binds views,
 * builds the pager, seeds filterParams with default filter and sort values, and then wires the
 * back, filter, sort, my-gym, clear-filter and search handlers. Search submit, clear filter and
 * retry all follow the same order: cancel pending requests, reset pageNumber and the fragment's
 * item list, set GymListFragment.refreshRequired, then refresh the adapter or reload. Views must
 * be bound before setupAdapter or any listener runs.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import fragments.GymListFragment;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapters.TabsPagerAdapter;

import helpers.FilterDialog;
import helpers.SortDialog;
import helpers.LocaleHelper;

import app.prefs.AppPrefs;

public class GymBankActivity extends AppCompatActivity {
    private LinearLayout sortItemLayout;
    private LinearLayout filterItemLayout;
    private Toolbar toolbar;
    private ViewPager tabsViewPager;
    /**
     * Static and public, so other classes can reach it. It is replaced by a new adapter each time
     * setupAdapter runs.
     */
    public static TabsPagerAdapter pagerAdapter;
    private TextView clearFilterText;
    private TextView myGymText;
    private ImageView myGymImage;
    private LinearLayout myGymLayout;
    private MaterialSearchView searchView;
    private Display display;
    /**
     * Shared filter and sort state. The same map instance is handed to the filter and sort
     * dialogs.
     */
    public static  HashMap<String,String> filterParams=new HashMap<>();
    private FilterDialog filterHelper = new FilterDialog();
    private SortDialog sortHelper =new SortDialog();
    public static List<String> selectedItems=new ArrayList<>();
    /**
     * Static paging counter. It is set back to 0 whenever the list restarts or this screen is
     * left.
     */
    public static int pageNumber=0;
    private LinearLayout backLayout;
    private RelativeLayout retryLayout;
    private Button tryAgainButton;
    private int sdkVersion;
    /**
     * Set only by setupAdapter. showRetryLayout's retry button calls resetList and loadGyms on it.
     */
    public  static GymListFragment listFragment;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied first and the result is then wrapped, so resources for this
        // activity resolve in the chosen locale.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleHelper.applyLocale(newBase)));
    }

    /**
     * Must run after setContentView, because findViewById only searches the inflated layout.
     * searchView is not bound here; onCreate binds it later.
     */
    public void bindViews(){

        sortItemLayout=findViewById(R.id.sort_item);
        filterItemLayout=findViewById(R.id.filter_item);
        toolbar=findViewById(R.id.toolbar_id);
        tabsViewPager=findViewById(R.id.tabs_viewPager_id);
        clearFilterText=findViewById(R.id.clear_filter);
        myGymText=findViewById(R.id.mygym_txt);
        myGymImage=findViewById(R.id.mygym_img);
        myGymLayout=findViewById(R.id.my_gym_layout);
        backLayout=findViewById(R.id.back_layout);
        retryLayout=findViewById(R.id.retry_layout);
        tryAgainButton=findViewById(R.id.try_again_btn);

    }

    public void setupAdapter(){

        pagerAdapter=new TabsPagerAdapter(getSupportFragmentManager());

        // Cleared so that a fragment held from an earlier instance of this static is not reused by
        // mistake.
        listFragment=null;
        // After recreation the fragment manager restores its fragments. Reusing a restored
        // GymListFragment avoids adding a second copy to the pager.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GymListFragment) {
                listFragment=(GymListFragment) fragment;
                break;
            }
        }
        if (listFragment==null) {
            listFragment=new GymListFragment();
        }

        pagerAdapter.addFragment(listFragment,getString(R.string.all_list));

        tabsViewPager.setAdapter(pagerAdapter);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the voice-search result. Only the first recognised phrase is used, and empty or
        // missing results are ignored.
        if (requestCode == MaterialSearchView.REQUEST_VOICE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    // Passing false puts the phrase in the search box without submitting it, so
                    // onQueryTextSubmit does not run yet.
                    searchView.setQuery(searchWrd, false);
                }
            }
        }

        else
            super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {

        // when the search view is open, back only closes it and
        // the screen stays open, otherwise the shared list state is reset before leaving.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            // Resets the shared static list state, so the next visit starts at page 0 with an
            // empty, refresh-required list.
            pageNumber=0;
            GymListFragment.gymItems = new ArrayList<>();
            GymListFragment.refreshRequired=true;
            Intent intent=new Intent(GymBankActivity.this,MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // setFlags overwrites the CLEAR_TOP flag added on the line above, so MainActivity
            // starts with only NEW_TASK and CLEAR_TASK, in a cleared task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // Called right after startActivity so the slide animation applies to this transition.
            overridePendingTransition( R.anim.enter_from_left, R.anim.exit_to_right);
            finish();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gym_bank);

        // Forces right-to-left layout whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = android.os.Build.VERSION.SDK_INT;
        // On API level 26 the orientation is left unlocked. On every other level the screen is
        // fixed to portrait.
        if (sdkVersion != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

         bindViews();

        // pageNumber is static and outlives earlier instances, so it is reset for each new screen.
        pageNumber = 0;

        display=getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);

        // Needs tabsViewPager, so it must come after bindViews.
        setupAdapter();

        // A fresh map means filters chosen during an earlier visit do not carry over. Facility and
        // location keys start at "0", gymName starts empty, and sorting defaults to way "2" and
        // type "1".
        filterParams=new HashMap<>();

        filterParams.put("gymName","");
        filterParams.put("gymProv", "0");
        filterParams.put("gymField","0");
        filterParams.put("gymGenre","0");
        filterParams.put("gymSurface","0");
        filterParams.put("gymCity","0");
        filterParams.put("gymRank","0");

        filterParams.put("gymParking","0");
        filterParams.put("gymShower","0");
        filterParams.put("privateCoach","0");
        filterParams.put("gymCloakroom","0");
        filterParams.put("gymCounseling","0");
        filterParams.put("gymBuffet","0");
        filterParams.put("gymTalent","0");

        filterParams.put("gymPool","0");
        filterParams.put("gymCofe","0");
        filterParams.put("gymSona","0");
        filterParams.put("gymShop","0");
        filterParams.put("gymRestaurent","0");
        filterParams.put("gymMedicine","0");
        filterParams.put("gymSallon","0");

        filterParams.put("gymSortWay","2");
        filterParams.put("gymSortType","1");

        // Records in preferences that this screen has been opened.
        AppPrefs.getInstance().setGymBankOpened(true);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same behaviour as onBackPressed: an open search closes first, and only otherwise
                // is the state reset before leaving.
                if (searchView.isSearchOpen()) {
                    searchView.closeSearch();
                } else {
                    pageNumber=0;
                    GymListFragment.gymItems = new ArrayList<>();
                    GymListFragment.refreshRequired=true;
                    Intent intent=new Intent(GymBankActivity.this,MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition( R.anim.enter_from_left, R.anim.exit_to_right);
                    finish();
                }

            }
        });

        filterItemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog receives the shared filterParams map.
                filterHelper.show(GymBankActivity.this,display,filterParams);


            }
        });

        sortItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sortHelper.show(GymBankActivity.this,display,filterParams);

            }
        });

        myGymLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens MyGymBankActivity on top of this screen, which stays in the back stack.
                Intent intent=new Intent(GymBankActivity.this,MyGymBankActivity.class);
                startActivity(intent);

            }
        });

        clearFilterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pending requests are cancelled before the reset, so responses for the old name
                // filter do not reach the emptied list.
                AppController.getInstance().cancelPendingRequests();
                // Only the name filter is cleared. Every other filter and sort key keeps its
                // current value.
                filterParams.put("gymName","");
                pageNumber=0;
                hideRetryLayout();

                GymListFragment.gymItems = new ArrayList<>();
                GymListFragment.refreshRequired=true;
                clearFilterText.setVisibility(View.GONE);
                // Refreshes the pager after the shared list has been emptied and marked for
                // refresh.
                pagerAdapter.notifyDataSetChanged();
            }
        });



        // Bound here rather than in bindViews. onBackPressed and onCreateOptionsMenu use it, so it
        // must be assigned before they run.
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setVoiceSearch(true);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);

        // Suggestions come from the list saved in preferences, which is read twice: once for the
        // array size and once for the copy.
        searchView.setSuggestions(AppPrefs.getInstance().getSugList().toArray(new String[AppPrefs.getInstance().getSugList().size()]));

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                AppController.getInstance().cancelPendingRequests();
                hideRetryLayout();
                pageNumber=0;
                // The submitted text becomes the gymName filter, and the clear-filter text appears
                // so the name search can be undone.
                filterParams.put("gymName",query);
                clearFilterText.setVisibility(View.VISIBLE);
                GymListFragment.gymItems = new ArrayList<>();
                GymListFragment.refreshRequired=true;
                pagerAdapter.notifyDataSetChanged();

                // Returning false leaves the default submit handling to the search view.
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
           // The voice button and suggestions are shown again each time the search view opens.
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

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Links the toolbar search item to the search view so tapping it opens the search.
        searchView.setMenuItem(item);

        return true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The reset only happens when the activity is being finished, not on an ordinary pause
        // such as going to the background.
        if (isFinishing()){
            pageNumber =0;
            AppController.getInstance().cancelPendingRequests();
        }

    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {

            return true;
        } else {
            return false;
        }

    }

    public void hideRetryLayout(){
        retryLayout.setVisibility(View.GONE);
    }
    /**
     * A new click listener replaces the old one on each call, so repeated calls leave only one
     * handler.
     */
    public void showRetryLayout(){
        retryLayout.setVisibility(View.VISIBLE);

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While still offline a tap does nothing and the retry layout stays visible.
                if (isNetworkAvailable()){
                    AppController.getInstance().cancelPendingRequests();
                    retryLayout.setVisibility(View.GONE);
                    GymListFragment.refreshRequired =true;
                    // The list is reset before loading, so the reload starts from an empty list.
                    listFragment.resetList();
                    listFragment.loadGyms();
                }
            }
        });


    }
}
