/*
 * Shows the paged list of packages for one channel, fetched by POST requests, with a Farsi/English
 * toggle, a VPN note banner, a channel detail dialog and bottom/tab navigation to other screens.
 * onCreate binds views, reads the channelId extra and calls refreshList, which builds a fresh
 * adapter over a new items list and calls loadPageIfOnline; that checks connectivity and calls
 * fetchChannelPackages, whose response handler branches on the "state" field and appends parsed
 * ChannelPkg2 rows. Paging is driven by the adapter's load-more callback, which appends a null
 * footer row, bumps pageNum and clears hasMorePages before loading; every later success or failure
 * removes that footer again. The fields items, pageNum, hasMorePages and adapter are shared by
 * these callbacks, so they must be replaced together, as refreshList and resetList do.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.gson.Gson;

import app.adapters.ChannelPackageAdapter;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.LocationHelper;
import app.database.ToastHelper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import app.listeners.LoadMoreListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.Model.ChannelPkg2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

public class GymshowTvChannelActivity extends BaseActivity {


    /**
     * Replaced on every refreshList and resetList call; the callbacks read this field when they
     * run, so a late response updates whichever adapter is current at that moment.
     */
    private ChannelPackageAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Views of the detail dialog; they are looked up again each time showDetailDialog inflates a
     * new layout.
     */
    private TextView dialogDismissButton, dialogTitle, dialogBody;

    /**
     * Static, so it is shared by every instance and readable by other classes; onCreate sets it to
     * "1" and a successful first-page response overwrites it with the server's "expireDate".
     */
    public static String expireDate;

    /**
     * Default display; it is passed to each new adapter and used to size the detail dialog.
     */
    private Display display;
    /**
     * Read once from LocationHelper in onCreate and sent unchanged with every page request.
     */
    private String myZone, myCountry;

    /**
     * Full-screen state views: loadingLayout is shown only while page 0 loads, and the others are
     * switched so that at most one of the error or empty screens is visible.
     */
    private FrameLayout progressLayout, noInternetLayout, loadingLayout, emptyLayout, serverErrorLayout;
    private Button retryButton, topRetryButton, refreshButtonOne, refreshButtonTwo;

    private TextView channelNameView;
    private ImageView backButton, detailButton;

    /**
     * Filled from the first page of a state "1" response. Until then channelName and channelNameEn
     * stay "", so the header falls back to the string resources.
     */
    private String detailText, channelName, channelId;
    private String detailTextEn = "", channelNameEn = "";
    private RelativeLayout vpnNoteLayout;
    private CardView vpnNoteCard;
    private TextView vpnNoteText;
    private ImageView vpnNoteCloseButton;
    /**
     * Set by the close button to keep the note hidden. Each successful first page resets it to
     * false, so a refresh shows the note again.
     */
    private boolean vpnNoteDismissed = false;
    /**
     * Server texts for the banner; an empty value or the literal text "null" hides the banner
     * rather than showing it.
     */
    private String vpnNote, vpnNoteEn;

    private RelativeLayout errorLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;

    private LinearLayout languageToggleLayout, downloadsTabLayout, markedTabLayout, tvTabLayout, contentLayout;

    private BottomNavigationView bottomNavigation;

    private Typeface iranSansBoldFont, openSansFont, openSansBoldFont, openSansLightFont, iranSansFont, iranSansUltraLightFont;
    private TextView tabTextOne, tabTextTwo, tabTextThree, tabTextFour;

    /**
     * Raw list shared by reference with the adapter. It holds ChannelPkg2 objects plus at most one
     * trailing null that serves as the loading footer while a later page is in flight.
     */
    private ArrayList items = new ArrayList();
    private ArrayList unusedItems = new ArrayList();

    /**
     * Gate for the load-more callback: it is cleared as soon as a page is requested, so further
     * scroll events do nothing until a response with data sets it back to true.
     */
    private Boolean hasMorePages = true;
    /**
     * Zero-based page index sent to the server; 0 selects the full-screen loading, error and
     * metadata paths, and any higher value uses the footer and retry-bar paths.
     */
    private int pageNum = 0;

    private int sdkVersion;

    /**
     * Server flag; only the value "1" lets updateVpnNote show the banner. It starts as "" in
     * onCreate so the string comparisons never see null.
     */
    private String isVpn;
    private LocationHelper sessionHelper;

    /**
     * Removes the background drawable from all four tab labels.
     */
    public void clearTabBackgrounds() {
        tabTextOne.setBackground(null);
        tabTextTwo.setBackground(null);
        tabTextThree.setBackground(null);
        tabTextFour.setBackground(null);
    }

    /**
     * Wraps the base context twice, the locale wrapper inside the Calligraphy font wrapper; this
     * has to happen here because attachBaseContext runs before onCreate inflates any view.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context locale = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(locale));
    }

    /**
     * Walks the view tree depth-first and gives every TextView leaf a new light typeface loaded
     * from assets. Any exception is swallowed, which also ends the walk at the first failing view
     * and leaves the remaining views with their previous fonts.
     */
    public static void applyFontRecursively(Context context, View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    applyFontRecursively(context, group.getChildAt(i));
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies the bold face and the label text for the selected language to all four tabs; each
     * branch reads its own set of string resources.
     */
    public void setTabTexts(boolean isFarsi) {
        if (isFarsi) {
            tabTextOne.setTypeface(iranSansBoldFont);
            tabTextTwo.setTypeface(iranSansBoldFont);
            tabTextThree.setTypeface(iranSansBoldFont);
            tabTextFour.setTypeface(iranSansBoldFont);
            tabTextOne.setText(getString(R.string.gymshowtv_tab_one_fa));
            tabTextTwo.setText(getString(R.string.gymshowtv_marked));
            tabTextThree.setText(getString(R.string.gymshowtv_tab_three_fa));
            tabTextFour.setText(getString(R.string.gymshowtv_tab_four_fa));
        } else {
            tabTextOne.setTypeface(openSansBoldFont);
            tabTextTwo.setTypeface(openSansBoldFont);
            tabTextThree.setTypeface(openSansBoldFont);
            tabTextFour.setTypeface(openSansBoldFont);
            tabTextOne.setText(getString(R.string.gymshowtv_tab_one_en));
            tabTextTwo.setText(getString(R.string.gymshowtv_tab_two_en));
            tabTextThree.setText(getString(R.string.gymshowtv_channels));
            tabTextFour.setText(getString(R.string.gymshowtv_tab_four_en));
        }
    }

    /**
     * Picks the header typeface and text for the language stored in AppPrefs, falling back to the
     * string resources when the name is "" or the text "null", then repaints the tabs and the
     * banner. It reads channelName, isVpn and the note texts, so it may only run after onCreate
     * has set them to "".
     */
    public void updateChannelName() {
        if (AppPrefs.peekInstance().getGymshowtvFa()) {
            channelNameView.setTypeface(iranSansFont);
            if (channelName.equals("") || channelName.equals("null"))
                channelNameView.setText(getString(R.string.gymshowtv_channel_name));
            else
                channelNameView.setText(channelName);
            setTabTexts(true);
        } else {
            channelNameView.setTypeface(openSansFont);
            if (channelNameEn.equals("") || channelNameEn.equals("null"))
                channelNameView.setText(getString(R.string.gymshowtv_channel_name_en));
            else
                channelNameView.setText(channelNameEn);
            setTabTexts(false);
        }
        updateVpnNote();
    }

    /**
     * The banner shows only when isVpn is "1" and the user has not closed it, and the note for the
     * current language is non-empty. The Farsi branch sets the card's layout direction to LTR and
     * the English branch sets it to RTL.
     */
    public void updateVpnNote() {
        if (isVpn.equals("1") & !vpnNoteDismissed) {
            if (AppPrefs.peekInstance().getGymshowtvFa()) {
                if (vpnNote.equals("") || vpnNote.equals("null"))
                    vpnNoteLayout.setVisibility(View.GONE);
                else {
                    vpnNoteText.setText(vpnNote);
                    vpnNoteLayout.setVisibility(View.VISIBLE);
                }
                vpnNoteCard.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            } else {
                if (vpnNoteEn.equals("") || vpnNoteEn.equals("null"))
                    vpnNoteLayout.setVisibility(View.GONE);
                else {
                    vpnNoteText.setText(vpnNoteEn);
                    vpnNoteLayout.setVisibility(View.VISIBLE);
                }
                vpnNoteCard.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            vpnNoteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same reset as refreshList, but it neither registers a load-more listener nor fetches
     * anything. It is used for state "-3", so after it runs no further page loads until
     * refreshList is called again.
     */
    public void resetList() {
        pageNum = 0;
        items = new ArrayList();
        hasMorePages = true;
        hideLoadingViews();
        adapter = new ChannelPackageAdapter(items, GymshowTvChannelActivity.this, recyclerView, display);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Must run right after setContentView, since nearly every other method dereferences these
     * fields.
     */
    public void bindViews() {
        bottomNavigation = findViewById(R.id.bottom_navigation);
        backButton = findViewById(R.id.back_button);
        detailButton = findViewById(R.id.detail_button);
        errorLayout = findViewById(R.id.error_layout);
        vpnNoteLayout = findViewById(R.id.vpn_note_layout);
        vpnNoteCard = findViewById(R.id.vpn_note_card);
        vpnNoteText = findViewById(R.id.vpn_note_text);
        vpnNoteCloseButton = findViewById(R.id.vpn_note_close);
        topRetryButton = findViewById(R.id.top_retry_button);
        retryButton = findViewById(R.id.retry_button);
        refreshButtonOne = findViewById(R.id.refresh_button_one);
        refreshButtonTwo = findViewById(R.id.refresh_button_two);
        emptyLayout = findViewById(R.id.empty_layout);
        recyclerView = findViewById(R.id.recycler_view);
        progressLayout = findViewById(R.id.progress_layout);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        noInternetLayout = findViewById(R.id.no_internet_layout);
        serverErrorLayout = findViewById(R.id.server_error_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        channelNameView = findViewById(R.id.channel_name);
        tabTextOne = findViewById(R.id.tab_text_one);
        tabTextTwo = findViewById(R.id.tab_text_two);
        tabTextThree = findViewById(R.id.tab_text_three);
        tabTextFour = findViewById(R.id.tab_text_four);
        languageToggleLayout = findViewById(R.id.language_toggle);
        downloadsTabLayout = findViewById(R.id.downloads_tab);
        markedTabLayout = findViewById(R.id.marked_tab);
        tvTabLayout = findViewById(R.id.tv_tab);
        contentLayout = findViewById(R.id.content_layout);
    }

    /**
     * Returns true only when there is an active network and it reports connected; a null
     * NetworkInfo, meaning no network, counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Finishes without calling super, so back always closes this screen; onPause then sees
     * isFinishing() as true.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gymshow_tv_channel);

        // Forces right-to-left layout for the whole window, whichever language is selected.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = Build.VERSION.SDK_INT;
        // Locks the screen to portrait on every SDK level except API 26, where orientation is left
        // to the system.
        if (sdkVersion != Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        bindViews();

        getWindow().setNavigationBarColor(getResources().getColor(R.color.navigation_bar));
        display = getWindowManager().getDefaultDisplay();

        // The font is applied to the navigation's text views before the listener is installed.
        applyFontRecursively(getApplicationContext(), bottomNavigation);
        // Each item except the current one restarts MainActivity as a new, cleared task and
        // finishes this screen. Items 2, 4 and 5 also pass an "enterType" extra; the home item
        // passes none.
        bottomNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if (item.getItemId() == R.id.nav_home) {
                    Intent intent = new Intent(GymshowTvChannelActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                    return true;
                } else if (item.getItemId() == R.id.nav_enter_type_2) {
                    Intent intent = new Intent(GymshowTvChannelActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("enterType", "2");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                    return true;
                } else if (item.getItemId() == R.id.nav_gymshow_tv) {
                    // This screen's own item: returns true so it stays selected without
                    // navigating.
                    return true;
                } else if (item.getItemId() == R.id.nav_enter_type_4) {
                    Intent intent = new Intent(GymshowTvChannelActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("enterType", "4");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                    return true;
                } else if (item.getItemId() == R.id.nav_enter_type_5) {
                    Intent intent = new Intent(GymshowTvChannelActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("enterType", "5");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                    return true;
                }
                return false;
            }
        });
        // A null tint list leaves the menu icons in their own colours.
        bottomNavigation.setItemIconTintList(null);
        // Selecting an item programmatically also calls the listener registered above; for this
        // item that is the branch that does nothing, so no navigation starts.
        bottomNavigation.setSelectedItemId(R.id.nav_gymshow_tv);

        // Default value until a first-page response provides the real one.
        expireDate = "1";

        // Defaults for when no extra arrives: channelId "0" is sent to the server as is, and the
        // empty strings make the name and note checks fall back safely.
        channelId = "0";
        channelName = "";
        channelNameEn = "";
        vpnNote = "";
        vpnNoteEn = "";
        isVpn = "";
        sessionHelper = new LocationHelper(this);
        myZone = sessionHelper.getZone();
        myCountry = sessionHelper.getCountry(this);

        // Only a non-null "channelId" extra overrides the default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("channelId") != null) {
                channelId = extras.getString("channelId");
            }
        }

        // The typefaces are loaded once here and reused by every language switch and by the
        // dialog.
        iranSansFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        iranSansBoldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        iranSansUltraLightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        openSansFont = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        openSansBoldFont = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        openSansLightFont = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");

        // Bold Farsi face until updateChannelName applies the language from the preferences.
        tabTextOne.setTypeface(iranSansBoldFont);
        tabTextTwo.setTypeface(iranSansBoldFont);
        tabTextThree.setTypeface(iranSansBoldFont);
        tabTextFour.setTypeface(iranSansBoldFont);


        setupClickListeners();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        display = getWindowManager().getDefaultDisplay();

        // The layout manager must be set before refreshList attaches the first adapter.
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // Starts loading page 0; display must already be set because the new adapter receives it.
        refreshList();

        // All three refresh buttons, and the swipe gesture below, restart from page 0 with an
        // empty list.
        topRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });
        refreshButtonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });
        refreshButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });

        // The gesture needs a 600 px pull. The spinner is stopped at once because refreshList
        // shows its own loading layout instead.
        swipeRefresh.setDistanceToTriggerSync(600);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
                refreshList();
            }
        });

        // Runs with the empty defaults, so the header shows the resource names until data arrives.
        updateChannelName();

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailDialog();
            }
        });

        // Hides the banner and sets the flag, so later updateVpnNote calls keep it hidden until
        // the next successful first page.
        vpnNoteCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpnNoteLayout.setVisibility(View.GONE);
                vpnNoteDismissed = true;
            }
        });

        clearTabBackgrounds();
    }

    /**
     * Only when the activity is really finishing are all videos released and pending requests
     * cancelled through AppController; a plain pause keeps both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.isFinishing()) {
            Jzvd.releaseAllVideos();
            AppController.getInstance().cancelPendingRequests();
        }
    }

    /**
     * Re-applies the language stored in AppPrefs to the header and tabs and rebinds every row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) refreshViewState();
    }

    /**
     * When online, the full-screen loader appears only for page 0 (later pages already show the
     * footer row), the other state screens are hidden, and the fetch starts. When offline on a
     * later page, the trailing null footer is removed and the retry bar appears; for example, 10
     * rows plus the footer make 11 entries, so index 10 is removed and reported. When offline on
     * page 0, the no-internet screen replaces the content.
     */
    public void loadPageIfOnline() {
        if (isNetworkAvailable()) {
            if (pageNum == 0) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
            noInternetLayout.setVisibility(View.GONE);
            serverErrorLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            fetchChannelPackages();

        } else {
            if (pageNum > 0) {
                items.remove(items.size() - 1);
                adapter.notifyItemRemoved(items.size());
                showRetryButton();
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
                serverErrorLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Downloads finishes this screen after starting its activity. Marked stacks on top, so back
     * returns here. The TV tab restarts as a cleared task.
     */
    public void setupClickListeners() {
        downloadsTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GymshowTvChannelActivity.this, DownloadVideoActivity.class);
                intent.putExtra("expireDate", AppPrefs.peekInstance().getExpireDate());
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        markedTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GymshowTvChannelActivity.this, GymshowTvMarkedActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        tvTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GymshowTvChannelActivity.this, GymshowTvActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        languageToggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored language and repaints the header, tabs and banner; the later
                // setTabTexts call repeats what updateChannelName already did.
                if (AppPrefs.peekInstance().getGymshowtvFa()) {
                    AppPrefs.peekInstance().setGymshowtvFa(false);
                    updateChannelName();
                    setTabTexts(false);
                } else {
                    AppPrefs.peekInstance().setGymshowtvFa(true);
                    updateChannelName();
                    setTabTexts(true);
                }

                // Rebinds every row so visible items are drawn again after the language switch.
                if (adapter != null) adapter.notifyDataSetChanged();
                updateVpnNote();
            }
        });
    }

    /**
     * Sends one POST for the current pageNum and branches on "state". "-1" logs out. "-3" shows
     * the empty screen. "0" ends paging. "1" appends a page of rows.
     */
    public void fetchChannelPackages() {
        Response.Listener stringListener = new Response.Listener() {
            @Override
            public void onResponse(Object response1) {
                String response = (String) response1;
                Timber.tag("tagconvertstr12").d("[" + response1 + "]");
                JSONObject jsonObject;
                String state, jsonString;
                try {

                    jsonObject = new JSONObject(response);
                    state = jsonObject.getString("state");

                    // The full-screen loader is hidden for any response that parses and has a
                    // "state" field.
                    loadingLayout.setVisibility(View.GONE);
                    // Clears the stored token, shows a toast and, after 500 ms, opens
                    // LoginActivity as a new cleared task and finishes this screen.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");

                        ToastHelper.show(GymshowTvChannelActivity.this, getString(R.string.session_expired), 3);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(GymshowTvChannelActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                        return;
                    }

                    // Shows the empty screen and then rebuilds an empty list without a load-more
                    // listener.
                    if (state.equals("-3")) {
                        serverErrorLayout.setVisibility(View.GONE);
                        noInternetLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);

                        resetList();
                        return;
                    }

                    // No more pages. On page 0 it shows progressLayout instead of the content and
                    // still reads the VPN fields. On later pages it only drops the footer. A
                    // missing "isVpn" key throws and ends in the JSONException handler.
                    if (state.equals("0")) {
                        hasMorePages = false;

                        if (pageNum == 0) {
                            progressLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);

                            isVpn = jsonObject.getString("isVpn");

                            vpnNote = "";
                            vpnNoteEn = "";

                            // If "vpnNoteTxt" is missing, both notes stay "". If only the English
                            // key is missing, the Farsi note is kept.
                            try {
                                vpnNote = jsonObject.getString("vpnNoteTxt");
                                vpnNoteEn = jsonObject.getString("vpnNoteTxtEn");
                            } catch (Exception e) {
                            }

                            updateVpnNote();
                        }

                        if (pageNum > 0) {
                            items.remove(items.size() - 1);
                            adapter.notifyItemRemoved(items.size());
                        }
                        Timber.tag("data111").d("ok");
                        return;

                    }
                    // Page with data: the content is shown and progressLayout is hidden.
                    if (state.equals("1")) {

                        progressLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);

                        // Page-0 metadata: "detail" is a JSON string holding an array, and only
                        // its first object is read. A literal "null" becomes "" for the detail
                        // texts and the resource name for the channel names.
                        if (pageNum == 0) {
                            expireDate = jsonObject.getString("expireDate");
                            jsonString = jsonObject.getString("detail");
                            JSONArray array = new JSONArray(jsonString);
                            JSONObject obj = array.getJSONObject(0);
                            if (obj.getString("detail") != null & !obj.getString("detail").equals("null"))
                                detailText = obj.getString("detail");
                            else
                                detailText = "";

                            if (obj.getString("detailEn") != null & !obj.getString("detailEn").equals("null"))
                                detailTextEn = obj.getString("detailEn");
                            else detailTextEn = "";

                            if (obj.getString("channelName") != null & !obj.getString("channelName").equals("null"))
                                channelName = obj.getString("channelName");
                            else channelName = getString(R.string.gymshowtv_channel_name);

                            if (obj.getString("channelNameEn") != null & !obj.getString("channelNameEn").equals("null"))
                                channelNameEn = obj.getString("channelNameEn");
                            else channelNameEn = getString(R.string.gymshowtv_channel_name_en);

                            // Visibility depends only on the Farsi detail text, even when the
                            // English language is selected.
                            if (detailText.equals("") || detailText.equals("null")) {
                                detailButton.setVisibility(View.GONE);
                            } else {
                                detailButton.setVisibility(View.VISIBLE);
                            }
                            // A fresh first page shows the banner again even if it was closed
                            // before.
                            vpnNoteDismissed = false;
                            updateChannelName();
                        }
                        // Drops the null footer added for this request before the new rows are
                        // appended.
                        if (pageNum > 0) {
                            items.remove(items.size() - 1);
                            adapter.notifyItemRemoved(items.size());
                        }
                        isVpn = jsonObject.getString("isVpn");
                        vpnNote = "";
                        vpnNoteEn = "";
                        try {
                            vpnNote = jsonObject.getString("vpnNoteTxt");
                            vpnNoteEn = jsonObject.getString("vpnNoteTxtEn");
                        } catch (Exception e) {
                        }
                        updateVpnNote();
                        // Re-enables paging after a page with data; the server ends it by
                        // answering "0" to a later request.
                        hasMorePages = true;
                        adapter.resetLoading();
                        // "data" is itself a JSON string; it is parsed into an array, and Gson
                        // maps that array to ChannelPkg2 objects.
                        jsonString = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(jsonString);
                        Gson gson = new Gson();
                        Timber.tag("data1").d(jsonArray.toString());
                        ChannelPkg2[] dataArray = gson.fromJson(jsonArray.toString(), ChannelPkg2[].class);

                        items.addAll(Arrays.asList(dataArray));

                        // Reports only the appended range. For example, with 10 rows and 5 new
                        // ones, items grows to 15 and positions 10 to 14 are inserted. An empty
                        // page sends no notification.
                        if (Arrays.asList(dataArray).size() != 0) {
                            int added = Arrays.asList(dataArray).size();
                            adapter.notifyItemRangeInserted(items.size() - added, added);
                        }

                    }

                } catch (JSONException e) {
                    // A malformed body or a missing key only hides the full-screen loader; every
                    // other view keeps its current state.
                    e.printStackTrace();
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        };
        // On a later page it removes the footer and shows the retry bar. On page 0, a resolved
        // type of "1" shows the server-error screen and any other value shows the no-internet
        // screen.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String resultDB = "";
                resultDB = ItemTypeResolver.resolveType(error, GymshowTvChannelActivity.this);
                Timber.tag("dbError:").d(resultDB);
                if (pageNum > 0) {
                    items.remove(items.size() - 1);
                    adapter.notifyItemRemoved(items.size());
                    showRetryButton();
                    Timber.tag("removed").d("removed");
                    return;
                } else if (resultDB.equals("1")) {
                    loadingLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    serverErrorLayout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    serverErrorLayout.setVisibility(View.GONE);
                    return;
                }
            }
        };

        // Method 1 is POST in Volley's Request.Method. getParams is called when the body is built,
        // so it sends the pageNum current at that time.
        StringRequest request = new StringRequest(1, AppConfig.athletesUrl,
                stringListener, errorListener) {
            @Override
            protected Map getParams() {
                // Map to store the post params
                Map myMap = new HashMap();
                // Form fields of the request; the token comes from AppPrefs on every call, so it
                // reflects a fresh login.
                myMap.put("funcName", "get_channels_packages_records3");
                myMap.put("authtoken", AppPrefs.peekInstance().getTokenId());
                myMap.put("myZone", myZone);
                myMap.put("myCountry", myCountry);
                myMap.put("genre", AppPrefs.peekInstance().getGenre());
                myMap.put("pageNum", "" + pageNum);
                myMap.put("channelId", channelId);

                return myMap;
            }
        };
        // 10 s timeout, one retry and a backoff multiplier of 1, so the retry waits 10000 + 10000
        // × 1 = 20000 ms; the error callback can arrive about 30 s after sending.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Starts over from page 0 with a new list and a new adapter, registers the paging callback,
     * then loads.
     */
    public void refreshList() {
        pageNum = 0;
        items = new ArrayList();
        hasMorePages = true;
        hideLoadingViews();
        adapter = new ChannelPackageAdapter(items, GymshowTvChannelActivity.this, recyclerView, display);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with pageNum 0 this appends the footer, sets pageNum to 1, blocks
                // further calls and loads page 1 after 1000 ms. The response then removes the
                // footer and, if rows arrived, sets hasMorePages back to true.
                if (hasMorePages) {
                    items.add(null);
                    // The insert notice is posted because this callback can run while the
                    // RecyclerView is scrolling or laying out, when it rejects structural change
                    // notifications.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemInserted(items.size() - 1);
                        }
                    });

                    pageNum = pageNum + 1;
                    hasMorePages = false;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadPageIfOnline();
                            adapter.resetLoading();
                        }
                    }, 1000);
                }
            }
        });

        loadPageIfOnline();

    }

    /**
     * Repaints the header and tabs like updateChannelName, but leaves the VPN banner unchanged,
     * then rebinds all rows.
     */
    public void refreshViewState() {
        if (AppPrefs.peekInstance().getGymshowtvFa()) {
            channelNameView.setTypeface(iranSansFont);
            if (channelName.equals("") || channelName.equals("null"))
                channelNameView.setText(getString(R.string.gymshowtv_channel_name));
            else
                channelNameView.setText(channelName);
            setTabTexts(true);
        } else {
            channelNameView.setTypeface(openSansFont);
            if (channelNameEn.equals("") || channelNameEn.equals("null"))
                channelNameView.setText(getString(R.string.gymshowtv_channel_name_en));
            else
                channelNameView.setText(channelNameEn);
            setTabTexts(false);
        }

        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Hides the retry bar and the VPN banner; used whenever the list is rebuilt.
     */
    public void hideLoadingViews() {
        errorLayout.setVisibility(View.GONE);
        vpnNoteLayout.setVisibility(View.GONE);
    }

    /**
     * Installs a new click listener each time it is shown. A tap does nothing while offline. Once
     * online, it re-enables paging, re-adds the footer and requests the same pageNum again,
     * because pageNum was already advanced when that page first failed.
     */
    public void showRetryButton() {
        errorLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    errorLayout.setVisibility(View.GONE);
                    hasMorePages = true;
                    addLoadingFooter();
                    reloadData();
                }
            }
        });
    }

    /**
     * Fetches with the current pageNum, skipping the connectivity check and the view changes done
     * in loadPageIfOnline.
     */
    public void reloadData() {
        fetchChannelPackages();
    }

    /**
     * The null entry is the footer placeholder that every response path removes again; the notice
     * is posted for the same layout-pass reason as in the load-more callback.
     */
    public void addLoadingFooter() {
        items.add(null);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemInserted(items.size() - 1);
            }
        });
    }

    /**
     * Kept as fields so the dismiss button's listener can close the dialog that was built most
     * recently.
     */
    private AlertDialog dialog;

    private AlertDialog.Builder dialogBuilder;

    /**
     * Builds a new cancelable dialog on every tap, filled with the detail text for the current
     * language.
     */
    public void showDetailDialog() {
        final View customLayout = LayoutInflater.from(this).inflate(R.layout.dialog_channel_detail, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(customLayout);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // The background is made transparent after show(), once the dialog window exists.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDismissButton = (TextView) customLayout.findViewById(R.id.dialog_dismiss);
        dialogTitle = (TextView) customLayout.findViewById(R.id.dialog_title);
        dialogBody = (TextView) customLayout.findViewById(R.id.dialog_body);

        if (AppPrefs.peekInstance().getGymshowtvFa()) {
            dialogTitle.setText(getString(R.string.detail_title_fa));
            dialogDismissButton.setText(getString(R.string.dismiss_fa));
            dialogBody.setTypeface(iranSansFont);
            dialogTitle.setTypeface(iranSansBoldFont);
            dialogDismissButton.setTypeface(iranSansBoldFont);
            dialogBody.setText(detailText);
        } else {
            dialogTitle.setText(getString(R.string.detail_title_en));
            dialogDismissButton.setText(getString(R.string.dismiss_en));
            dialogBody.setTypeface(openSansFont);
            dialogTitle.setTypeface(openSansBoldFont);
            dialogDismissButton.setTypeface(openSansBoldFont);
            dialogBody.setText(detailTextEn);
        }

        dialogDismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Sizes the dialog to 90% of the display width and 84% of its height; for example, 1080 ×
        // 1920 gives 972 × 1612, since the cast drops the fraction of 1612.8.
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        dialog.getWindow().setLayout((int) (width * 0.9), (int) (height * 0.8400000000000001));
    }

}
