/*
 * Shows one training package of a channel: a header with a cover image, details and watch
 * progress, above a paged list of the package's items fetched from the athletes endpoint. onCreate
 * binds views, reads channelId and packageId from the intent and wires navigation and buttons.
 * refreshItems then builds a fresh adapter, and loadItems and requestPackageItems fetch page 0;
 * scrolling appends a null placeholder row and requests the next page. The server's state field
 * decides whether the header, a locked frame, a no-package frame or a return to login is shown. A
 * stored boolean preference read through getGymshowtvFa switches the screen between IRANSans,
 * right-to-left rows and the fields without the En suffix, and OpenSans, left-to-right rows and
 * the En fields; progress compares local DatabaseHelper counts with the server's videoCount.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.blogc.android.views.ExpandableTextView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationBarView;

import app.adapters.ChannelItemAdapter;
import app.adapters.DoneTvAdapter;

import base.BaseActivity;

import app.database.DatabaseHelper;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.LocationHelper;
import app.database.ScreenSizeHelper;
import app.database.ToastHelper;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.Model.ChannelPkgItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.LoadMoreListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import timber.log.Timber;

/**
 * Keeps per-screen state in instance fields that the click handlers, Handler callbacks and Volley
 * listeners all read and write.
 */
public class GymshowTvPackageActivity extends BaseActivity {

    /**
     * Public and static, so other code can read it. onCreate resets it to "1", and a page-0 state
     * "1" response replaces it with the server's expireDate. The FAB handlers treat "-1" together
     * with an item whose account flag is "1" as needing the account dialog.
     */
    public static String expireDate;
    private String channelId;
    private String packageId;
    private String pkgName;
    private String pkgNameEn;
    private String timeText;
    private String timeTextEn;
    private String ageText;
    private String ageTextEn;
    private String levelText;
    private String levelTextEn;
    private String equipmentText;
    private String equipmentTextEn;
    private String typeText;
    private String typeTextEn;
    private String descText;
    private String descTextEn;
    private String vpnNote;
    private String vpnNoteEn;
    /**
     * Server flag copied from each parsed response; updateVpnNote shows the note only when it
     * equals "1". onCreate sets it to empty so updateVpnNote can call equals before any response
     * arrives.
     */
    private String isVpn;
    /**
     * Set when the user closes the VPN note, and cleared again on each page-0 state "1" response
     * so a fresh load can show the note.
     */
    private boolean vpnNoteDismissed = false;
    private LocationHelper locationHelper;
    private String userZone;
    private String userCountry;
    /**
     * Completed entries read by the worker thread in showItemsDialog; the list is replaced as a
     * whole and then handed to DoneTvAdapter.
     */
    private List resultList = new ArrayList<>();

    /**
     * Static copy of the completed item ids for the current channel and package, replaced by
     * loadCachedItems in onCreate; being public and static, it can be read outside this activity.
     */
    public static List cachedItems = new ArrayList<>();

    private RecyclerView itemList;
    /**
     * Backing list shared with ChannelItemAdapter. A trailing null is a loading placeholder row
     * while a next page is requested; the response and failure paths for later pages remove that
     * last element.
     */
    private ArrayList items = new ArrayList<>();
    private ChannelItemAdapter itemAdapter;
    /**
     * Gate for paging. It is cleared when a page request starts and on state "0", and set again
     * after a page parses or on retry, so one scroll triggers at most one pending request.
     */
    private Boolean canLoadMore = true;
    /**
     * Page index sent as pageNum. 0 means the first page, which also drives the header and the
     * full-screen frames instead of the placeholder row.
     */
    private int pageNum = 0;
    private RecyclerView.LayoutManager layoutManager;
    private Display display;

    private DatabaseHelper dataSource;
    /**
     * Completed-video count from countCompletedTv, refreshed by updateProgress; the info button
     * opens the done list only when it is above zero.
     */
    private int watchedCount = 0;
    private int sdkVersion;

    /**
     * Read once when the activity object is constructed, before onCreate. It feeds only the cover
     * URL, while getParams reads the token from AppPrefs again on every request.
     */
    private String authToken = AppPrefs.peekInstance().getTokenId();

    private BottomNavigationView bottomNav;

    private LinearLayout modeToggleLayout;

    private ImageView backButton;
    private RelativeLayout offlineLayout;
    private RelativeLayout vpnNoteLayout;
    private CardView vpnNoteCard;
    private TextView vpnNoteText;
    private ImageView closeVpnButton;

    private ScreenSizeHelper loaderHelper;

    private SwipeRefreshLayout swipeRefresh;

    private Button retryButton;

    private FrameLayout loadingFrame;
    private FrameLayout errorFrame;
    private FrameLayout emptyFrame;
    private Button refreshButtonOne;
    private Button refreshButtonTwo;
    private FrameLayout lockedFrame;
    private FrameLayout noPackageFrame;
    private Button refreshButtonThree;

    private ImageView coverImage;
    private NestedScrollView scrollView;
    private ImageView leadingIcon;
    private ImageView secondIcon;
    private ImageView thirdIcon;
    private ImageView expandArrow;
    private TextView timeValue;
    private TextView ageValue;
    private TextView levelValue;
    private TextView statusLabel;
    private TextView equipmentValue;
    private TextView hintLabel;
    private TextView typeValue;
    private TextView titleText;
    private LinearLayout timeRow;
    private LinearLayout equipmentRow;
    private LinearLayout typeRow;
    private LinearLayout descRow;
    private LinearLayout infoButtonLayout;
    private FrameLayout subscribeFrame;
    private ExpandableTextView descExpandable;
    private FloatingActionButton mainFab;
    private FloatingActionButton secondaryFab;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Server-supplied total of videos as text. It stays empty until a page-0 state "1" response,
     * which makes parseIntOrZero return 0 and the progress 0%.
     */
    private String videoCount = "";

    private LinearLayout downloadLayout;
    private LinearLayout markedLayout;
    private LinearLayout tvLayout;
    private TextView labelOne;
    private TextView labelTwo;
    private TextView labelThree;
    private TextView labelFour;
    private Typeface iranSansTypeface;
    private Typeface iranSansBoldTypeface;
    private Typeface iranSansLightTypeface;
    private Typeface iranSansUltraLightTypeface;
    private Typeface openSansTypeface;
    private Typeface openSansBoldTypeface;
    private Typeface openSansLightTypeface;

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private TextView dialogOkText;
    private TextView dialogTitle;
    private RecyclerView dialogList;
    private DoneTvAdapter dialogAdapter;
    private RecyclerView.LayoutManager dialogLayoutManager;
    /**
     * Static flag reset to false when the done dialog opens; if it is true when that dialog
     * closes, updateProgress recounts.
     */
    public static boolean needsRefresh = false;
    private ChannelPkgItem selectedItem;
    /**
     * True only after a state "1" response; the mode styling shows a FAB only when this is set.
     */
    private boolean isSubscribed = false;

    private TextView dialogMessage;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Main-looper handler created on each showItemsDialog call to carry the database result back
     * to the UI thread.
     */
    private Handler messageHandler;

    /**
     * Wraps the base context twice: first with LocaleContextWrapper.wrapWithEnglishLocale, then
     * with Calligraphy's wrapper, so Calligraphy wraps the context the locale wrapper returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context contextWithLocale = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(contextWithLocale));
    }

    /**
     * Set-up order matters. Views are bound before anything touches them, and the id and VPN
     * defaults are set before applyModeStyle and updateVpnNote read them. refreshItems also
     * creates the adapter before onResume checks for one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gymshow_tv_package);
        // The whole window is right-to-left; the mode methods later flip individual rows to
        // left-to-right for the En mode.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Portrait is forced on every SDK level except 26, where the requested orientation is left
        // as declared.
        if (sdkVersion != 26)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        window.setNavigationBarColor(getResources().getColor(R.color.bottomNavColor));

        //Bind views
        bindViews();

        // The display is kept for the adapter and for sizing the results dialog; it is fetched
        // again further down with the same call.
        display = this.getWindowManager().getDefaultDisplay();
        // Walks the navigation view tree and gives each TextView in it the light IRANSans face.
        applyFarsiFont(getApplicationContext(), bottomNav);
        // Each tab other than tv restarts MainActivity and finishes this screen. The enterType
        // extra differs per tab ("2", "4", "5"), and home sends none.
        bottomNav.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if(item.getItemId() == R.id.home){
                    Intent intent = new Intent(GymshowTvPackageActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // setFlags replaces the CLEAR_TOP added on the line above, so the intent
                    // carries only NEW_TASK and CLEAR_TASK. Together these clear the existing task
                    // before MainActivity starts.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // Zero enter and exit animations make the tab switch look instant.
                    overridePendingTransition(0, 0);
                    finish();
                    return true;
                }else if(item.getItemId() == R.id.upload){
                    Intent intent = new Intent(GymshowTvPackageActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("enterType","2");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                    return true;
                }else if(item.getItemId() == R.id.tv){
                    return true;
                }else if(item.getItemId() == R.id.articles){
                    Intent intent = new Intent(GymshowTvPackageActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("enterType","4");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                    return true;
                }else if(item.getItemId() == R.id.profile){
                    Intent intent = new Intent(GymshowTvPackageActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("enterType","5");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                    return true;
                }
                return false;
            }
        });
        // A null tint list keeps the icons' own colours instead of tinting them by selection
        // state.
        bottomNav.setItemIconTintList(null);
        // Marks the tv tab as the current one.
        bottomNav.setSelectedItemId(R.id.tv);
        dataSource = new DatabaseHelper(this);
        // Defaults set before the intent is read: the ids fall back to "0", and the name and VPN
        // fields start empty so the equals checks in updateVpnNote don't hit null.
        expireDate = "1";
        channelId = "0";
        packageId = "0";
        pkgName = "";
        pkgNameEn = "";
        vpnNote = "";
        vpnNoteEn = "";
        isVpn = "";
        locationHelper = new LocationHelper(this);
        // Zone and country are read once here and sent with every page request.
        userZone = locationHelper.getZone();
        userCountry = locationHelper.getCountry(this);
        Bundle extras = getIntent().getExtras();
        // Only extras that are present and non-null replace the "0" defaults.
        if (extras != null) {
            if (extras.getString("channelId") != null)
                channelId = extras.getString("channelId");
            if (extras.getString("packageId") != null)
                packageId = extras.getString("packageId");
        }
        // Typefaces are loaded once from assets and reused on every mode switch. The file names
        // must match the asset files, or createFromAsset throws.
        iranSansTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        iranSansBoldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        iranSansLightTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        iranSansUltraLightTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        openSansTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        openSansBoldTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        openSansLightTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        // Labels start in the IRANSans bold face; applyModeStyle at the end of onCreate replaces
        // it when the En mode is stored.
        labelOne.setTypeface(iranSansBoldTypeface);
        labelTwo.setTypeface(iranSansBoldTypeface);
        labelThree.setTypeface(iranSansBoldTypeface);
        labelFour.setTypeface(iranSansBoldTypeface);
        setupMenuClicks();

        // Which AppConfig value the cover URL is built from depends on AppConfig.dlSource. Either
        // form is keyed by channelId and packageId, which default to "0" when the intent does not
        // carry them.
        String coverUrl = AppConfig.dlSource.equals("1") ?
                (AppConfig.link4 + channelId + "/" + packageId + ".jpg") :
                (AppConfig.tvImageUrl + authToken + "&mainType=2&mainChannelId=" + channelId + "&mainPackageId=" + packageId);
        // Disk caching is off and memory caching is on. A new process therefore downloads the
        // cover again, while the same process may reuse it from memory.
        Glide.with(this)
                .load(coverUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .into(coverImage);
        // Overshoot gives the description's expand and collapse a slight bounce.
        descExpandable.setInterpolator(new OvershootInterpolator());
        expandArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow follows the state read right after toggle: 180 degrees when expanded,
                // 0 when collapsed.
                descExpandable.toggle();
                if (descExpandable.isExpanded()) {
                    expandArrow.setRotation(180);
                } else {
                    expandArrow.setRotation(0);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        display = GymshowTvPackageActivity.this.getWindowManager().getDefaultDisplay();
        // The layout manager is set once; refreshItems and resetList swap adapters on it.
        layoutManager = new WrapContentLinearLayoutManager(this);
        itemList.setLayoutManager(layoutManager);
        // loadCachedItems runs before refreshItems, so cachedItems already holds this package's
        // ids when the first page arrives.
        loadCachedItems();
        refreshItems();
        // Each of the three refresh buttons restarts from page 0 with a new adapter.
        refreshButtonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshItems();
            }
        });
        refreshButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshItems();
            }
        });
        refreshButtonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshItems();
            }
        });
        closeVpnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note stays closed until the next page-0 state "1" response resets
                // vpnNoteDismissed.
                vpnNoteLayout.setVisibility(View.GONE);
                vpnNoteDismissed = true;
            }
        });
        // 600 pixels of pull are needed before a refresh fires.
        swipeRefresh.setDistanceToTriggerSync(600);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, because loading is shown by loadingFrame
                // instead.
                swipeRefresh.setRefreshing(false);
                refreshItems();
            }
        });
        leadingIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_event_blue_new));
        secondIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.clock));
        thirdIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_male_blue));
        // Both FABs act on the first row. An item whose account flag is "1" while expireDate is
        // "-1" opens the account dialog; any other item opens GymshowTvItemActivity, and an empty
        // list does nothing. At most one FAB is visible at a time, chosen by mode.
        mainFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItem = items.isEmpty() ? null : (ChannelPkgItem) items.get(0);
                if (selectedItem != null) {
                    // The single & evaluates both equals calls, but with two boolean operands the
                    // result is the same as with &&.
                    if (selectedItem.getChannelItemAccount().equals("1") & expireDate.equals("-1")) {
                        showAccountDialog();
                        return;
                    }
                    openItemActivity();
                }
            }
        });
        secondaryFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedItem = items.isEmpty() ? null : (ChannelPkgItem) items.get(0);
                if (selectedItem != null) {
                    if (selectedItem.getChannelItemAccount().equals("1") & expireDate.equals("-1")) {
                        showAccountDialog();
                        return;
                    }
                    openItemActivity();
                }
            }
        });
        infoButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // watchedCount comes from the last updateProgress; zero shows a toast instead of
                // the dialog.
                if (watchedCount > 0) {
                    showItemsDialog();
                } else {
                    ToastHelper.show(GymshowTvPackageActivity.this, getString(R.string.no_done_videos), 3);
                }
            }
        });
        
        // Apply mode styling after views are initialized
        applyModeStyle();
        // Clearing the four label backgrounds runs after the mode styling, so only text and
        // typeface distinguish the labels.
        clearBackgrounds();
    }

    /**
     * Replaces the static cachedItems with the database's completed item ids for this channel and
     * package.
     */
    public void loadCachedItems() {
        cachedItems = new ArrayList<>();
        cachedItems = dataSource.getCompletedItemIds(channelId, packageId);
    }

    /**
     * Checks only the active network's connection state. Reaching the server is not tested here,
     * so the Volley error path handles that case with its own frames.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Entry point for every page fetch. Online, page 0 shows the full-screen loader and hides the
     * header until a response decides what to show, while later pages rely on the placeholder row;
     * the other frames are hidden before requestPackageItems. Offline, a later page drops its
     * placeholder and shows the retry bar, and page 0 shows errorFrame with the header hidden.
     */
    public void loadItems() {
        if (isNetworkAvailable()) {
            if (pageNum == 0) {
                loadingFrame.setVisibility(View.VISIBLE);
                // Clearing isSubscribed keeps the mode styling from showing a FAB while page 0
                // loads.
                isSubscribed = false;
                setSubscriptionViews(false);
            } else {
                loadingFrame.setVisibility(View.GONE);
            }
            errorFrame.setVisibility(View.GONE);
            emptyFrame.setVisibility(View.GONE);
            lockedFrame.setVisibility(View.GONE);
            noPackageFrame.setVisibility(View.GONE);
            requestPackageItems();
        } else {
            if (pageNum > 0) {
                // Example: 10 rows plus the placeholder give size 11; removing index 10 leaves
                // size 10, which is exactly the removed position passed to the adapter.
                items.remove(items.size() - 1);
                itemAdapter.notifyItemRemoved(items.size());
                showRetryButton();
            } else {
                errorFrame.setVisibility(View.VISIBLE);
                emptyFrame.setVisibility(View.GONE);
                noPackageFrame.setVisibility(View.GONE);
                loadingFrame.setVisibility(View.GONE);
                lockedFrame.setVisibility(View.GONE);
                isSubscribed = false;
                setSubscriptionViews(false);
            }
        }
    }

    /**
     * Recurses through ViewGroups and sets the light IRANSans face on each TextView, loading the
     * asset again for every view. An exception is swallowed inside the call that raised it, so the
     * parent's loop continues with the next child.
     */
    public static void applyFarsiFont(Context context, View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    applyFarsiFont(context, vg.getChildAt(i));
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf"));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Wires the four buttons of the top menu.
     */
    public void setupMenuClicks() {
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GymshowTvPackageActivity.this, DownloadVideoActivity.class);
                // Forwards the expire date stored in AppPrefs, not the static expireDate taken
                // from responses.
                intent.putExtra("expireDate", AppPrefs.peekInstance().getExpireDate());
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        markedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The marked list opens on top without finishing this screen, so back returns
                // here.
                Intent intent = new Intent(GymshowTvPackageActivity.this, GymshowTvMarkedActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        tvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GymshowTvPackageActivity.this, GymshowTvActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // Flips the stored mode and restyles in place without a new request. Typefaces, directions
        // and labels change first, then the header is filled from the other field set, then the
        // list is rebound and the VPN note is re-evaluated.
        modeToggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle mode settings
                if (AppPrefs.peekInstance().getGymshowtvFa()) {
                    AppPrefs.peekInstance().setGymshowtvFa(false);
                    applyModeStyle();
                    showLockedDetails();
                    updateModeLabels(false);
                } else {
                    AppPrefs.peekInstance().setGymshowtvFa(true);
                    applyModeStyle();
                    showUnlockedDetails();
                    updateModeLabels(true);
                }
                if (itemAdapter != null) {
                    itemAdapter.notifyDataSetChanged();
                }
                updateVpnNote();
            }
        });
    }

    /**
     * isFferency true selects the IRANSans bold face and the *_fa label strings; false selects the
     * OpenSans bold face and the *_en strings.
     */
    public void updateModeLabels(boolean isFferency) {
        if (isFferency) {
            labelOne.setTypeface(iranSansBoldTypeface);
            labelTwo.setTypeface(iranSansBoldTypeface);
            labelThree.setTypeface(iranSansBoldTypeface);
            labelFour.setTypeface(iranSansBoldTypeface);
            labelOne.setText(getString(R.string.label_one_fa));
            labelTwo.setText(getString(R.string.label_two_fa));
            labelThree.setText(getString(R.string.label_three_fa));
            labelFour.setText(getString(R.string.label_four_fa));
        } else {
            labelOne.setTypeface(openSansBoldTypeface);
            labelTwo.setTypeface(openSansBoldTypeface);
            labelThree.setTypeface(openSansBoldTypeface);
            labelFour.setTypeface(openSansBoldTypeface);
            labelOne.setText(getString(R.string.label_one_en));
            labelTwo.setText(getString(R.string.label_two_en));
            labelThree.setText(getString(R.string.label_three_en));
            labelFour.setText(getString(R.string.label_four_en));
        }
    }

    /**
     * Needs selectedItem, which a FAB handler sets. It passes the item's channel id, package id,
     * item id and language to GymshowTvItemActivity.
     */
    public void openItemActivity() {
        Intent intent = new Intent(GymshowTvPackageActivity.this, GymshowTvItemActivity.class);
        intent.putExtra("channelId", selectedItem.getChannelId());
        intent.putExtra("packageId", selectedItem.getChannelPkgId());
        intent.putExtra("itemId", selectedItem.getChannelPkgItemId());
        intent.putExtra("language", selectedItem.getChannelItemLng());
        startActivity(intent);
    }

    /**
     * Posts one page request and handles the reply on the main thread. The state field picks the
     * branch: "-1" clears the token and goes to login, "-3" shows noPackageFrame and resets the
     * list, "0" shows lockedFrame and stops paging, and "1" fills the header on page 0. Any other
     * value returns once the loader is hidden. Only "1" reaches the shared tail that removes the
     * placeholder, reads the VPN fields and appends the data array.
     */
    public void requestPackageItems() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Timber.tag("tagconvertstr12").d("[" + s + "]");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String state = jsonObject.getString("state");
                    // The loader is hidden before branching, so each state, known or not, ends
                    // with the loader gone; a parse failure before this line is handled by the
                    // outer catch.
                    loadingFrame.setVisibility(View.GONE);
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(GymshowTvPackageActivity.this, getString(R.string.session_expired), 3);
                        // The 500 ms delay lets the toast appear before the login screen replaces
                        // the task.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(GymshowTvPackageActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // CLEAR_TASK together with NEW_TASK leaves LoginActivity as the
                                // only screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                        return;
                    } else if (state.equals("-3")) {
                        emptyFrame.setVisibility(View.GONE);
                        errorFrame.setVisibility(View.GONE);
                        noPackageFrame.setVisibility(View.VISIBLE);
                        // resetList installs an empty adapter with no load-more listener, so
                        // paging stays off until refreshItems runs again.
                        resetList();
                        return;
                    } else if (state.equals("0")) {
                        // Paging stops here; only refreshItems, a later state "1" page or the
                        // retry button turn it back on.
                        canLoadMore = false;
                        if (pageNum == 0) {
                            lockedFrame.setVisibility(View.VISIBLE);
                            // A missing isVpn throws JSONException to the outer catch, while
                            // missing note texts just stay empty through the inner catch.
                            isVpn  = jsonObject.getString("isVpn");
                            vpnNote = "";
                            vpnNoteEn = "";
                            try {
                                vpnNote = jsonObject.getString("vpnNoteTxt");
                                vpnNoteEn = jsonObject.getString("vpnNoteTxtEn");
                            } catch (Exception e){}
                            updateVpnNote();
                        }
                        if (pageNum > 0) {
                            items.remove(items.size() - 1);
                            itemAdapter.notifyItemRemoved(items.size());
                        }
                        Timber.tag("data111").d("ok");
                        return;
                    } else if (state.equals("1")) {
                        lockedFrame.setVisibility(View.GONE);
                        isSubscribed = true;
                        setSubscriptionViews(true);

                        // Header data is read only for page 0. The info field is a JSON array
                        // encoded as a string, and its first object holds the details.
                        if (pageNum == 0) {
                            expireDate = jsonObject.getString("expireDate");
                            String info = jsonObject.getString("info");
                            JSONArray jsonarray = new JSONArray(info);
                            JSONObject jsonObject2 = jsonarray.getJSONObject(0);
                            pkgName = jsonObject2.getString("pkgName");
                            pkgNameEn = jsonObject2.getString("pkgNameEn");
                            timeText = jsonObject2.getString("time");
                            timeTextEn = jsonObject2.getString("timeEn");
                            ageText = jsonObject2.getString("age");
                            ageTextEn = jsonObject2.getString("ageEn");
                            levelText = jsonObject2.getString("level");
                            levelTextEn = jsonObject2.getString("levelEn");
                            equipmentText = jsonObject2.getString("equipment");
                            equipmentTextEn = jsonObject2.getString("equipmentEn");
                            typeText = jsonObject2.getString("type");
                            typeTextEn = jsonObject2.getString("typeEn");
                            descText = jsonObject2.getString("desc");
                            descTextEn = jsonObject2.getString("descEn");
                            // videoCount feeds the percentage that updateProgress computes a few
                            // lines below.
                            videoCount = jsonObject2.getString("videoCount");
                            // A new page 0 re-arms the VPN note even after the user closed it.
                            vpnNoteDismissed = false;
                            updateProgress();
                            if (AppPrefs.peekInstance().getGymshowtvFa()){
                                showUnlockedDetails();
                            }else{
                                showLockedDetails();
                            }
                        }
                    }else{
                        return;
                    }

                    // Drops the placeholder row added by onLoadMore or addLoadingItem before the
                    // new page is appended.
                    if (pageNum > 0) {
                        items.remove(items.size() - 1);
                        itemAdapter.notifyItemRemoved(items.size());
                    }
                    // These reads repeat for every state "1" page. A missing isVpn aborts the
                    // whole page through the outer catch, before any items are added.
                    isVpn  = jsonObject.getString("isVpn");
                    vpnNote = "";
                    vpnNoteEn = "";
                    try {
                        vpnNote = jsonObject.getString("vpnNoteTxt");
                        vpnNoteEn = jsonObject.getString("vpnNoteTxtEn");
                    } catch (Exception e){}

                    try {
                        updateVpnNote();
                        // Paging is re-enabled before parsing, so a parse failure below still
                        // leaves it enabled.
                        canLoadMore = true;
                        itemAdapter.resetLoading();
                        String data = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        Timber.tag("data1").d(jsonArray.toString());

                        // Gson maps each element of the data array onto a ChannelPkgItem.
                        ChannelPkgItem[] mResult = gson.fromJson(jsonArray.toString(), ChannelPkgItem[].class);

                        items.addAll(Arrays.asList(mResult));
                        // Example: 10 rows exist and 8 arrive, so the size becomes 18 and the
                        // range starts at 18 - 8 = 10 with count 8. An empty array inserts
                        // nothing.
                        if (Arrays.asList(mResult).size() != 0) {
                            int positionStart = Arrays.asList(mResult).size();
                            itemAdapter.notifyItemRangeInserted(items.size() - positionStart, positionStart);
                        }
                        // If the adapter reports 0 from getLastVisible, a full rebind is tried
                        // after 100 ms, and only if the value is still 0 at that point.
                        if (itemAdapter.getLastVisible() == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (itemAdapter.getLastVisible() == 0)
                                        itemAdapter.notifyDataSetChanged();
                                }
                            }, 100);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Timber.tag("catch").d(e.getMessage());
                        loadingFrame.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());
                    loadingFrame.setVisibility(View.GONE);
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // resolveType turns the Volley error into a status string. For page 0, "1" selects
                // emptyFrame and anything else selects errorFrame.
                String errStatus = ItemTypeResolver.resolveType(error, GymshowTvPackageActivity.this);
                Timber.tag("dbError:").d(errStatus);
                // A failed later page removes its placeholder and offers the retry bar, keeping
                // the rows already shown.
                if (pageNum > 0) {
                    items.remove(items.size() - 1);
                    itemAdapter.notifyItemRemoved(items.size());
                    showRetryButton();
                    Timber.tag("removed").d("removed");
                } else {
                    if (errStatus.equals("1")) {
                        loadingFrame.setVisibility(View.GONE);
                        errorFrame.setVisibility(View.GONE);
                        lockedFrame.setVisibility(View.GONE);
                        noPackageFrame.setVisibility(View.GONE);
                        emptyFrame.setVisibility(View.VISIBLE);
                    } else {
                        loadingFrame.setVisibility(View.GONE);
                        errorFrame.setVisibility(View.VISIBLE);
                        lockedFrame.setVisibility(View.GONE);
                        noPackageFrame.setVisibility(View.GONE);
                        emptyFrame.setVisibility(View.GONE);
                    }
                }
            }
        };
        // Method 1 is Volley's POST, so the map from getParams is sent as a form-encoded body.
        Request mRequest = new StringRequest(1, AppConfig.athletesUrl, listener, errorListener) {
            @Override
            protected Map getParams() {
                // Volley builds the parameters when it sends the request, so pageNum and the token
                // take their values at that moment rather than when the request was created.
                Map params = new HashMap();
                params.put("funcName", "get_package_items_records3");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("myZone", userZone);
                params.put("myCountry", userCountry);
                params.put("channelId", channelId);
                params.put("packageId", packageId);
                params.put("genre", AppPrefs.peekInstance().getGenre());
                params.put("pageNum", pageNum + "");
                return params;
            }
        };
        // The first attempt times out after 10,000 ms. With one retry and a backoff multiplier of
        // 1, Volley doubles the timeout, so the retry waits up to 20,000 ms.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000, 1,
                1));
        // This is the queue that onPause asks AppController to cancel when the activity finishes.
        AppController.getInstance().addToRequestQueue(mRequest);
    }

    /**
     * Full restart: page 0, a new list, a new adapter with the load-more listener and hidden
     * offline and VPN bars, followed by loadItems. The listener reads the items field rather than
     * a captured local, so it works on whichever list is current when it fires.
     */
    public void refreshItems() {
        pageNum = 0;
        items = new ArrayList<ChannelPkgItem>();
        canLoadMore = true;
        hideLayouts();
        itemAdapter = new ChannelItemAdapter(items, GymshowTvPackageActivity.this, itemList, display, packageId);
        itemList.setAdapter(itemAdapter);
        itemAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // canLoadMore blocks repeat calls while a page is pending.
                if (canLoadMore) {
                    items.add(null);
                    // The insert notice is posted to the list, so it runs after the current
                    // RecyclerView pass instead of inside it.
                    itemList.post(new Runnable() {
                        public void run() {
                            itemAdapter.notifyItemInserted(items.size() - 1);
                        }
                    });
                    // pageNum is incremented before the request and is not rolled back on failure,
                    // so the retry bar asks for the same page again.
                    pageNum++;
                    canLoadMore = false;
                    // The request starts 1000 ms later, and resetLoading is called right after
                    // loadItems queues it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadItems();
                            itemAdapter.resetLoading();
                        }
                    }, 1000);
                }
            }
        });
        loadItems();
    }

    /**
     * Applies the same styling as applyModeStyle, then refills the header fields for the stored
     * mode and rebinds the list; unlike applyModeStyle it leaves the VPN note alone. onResume
     * calls it once an adapter exists.
     */
    public void refreshModeUi() {
        if (AppPrefs.peekInstance().getGymshowtvFa()) {
            updateModeLabels(true);
            timeValue.setTypeface(iranSansLightTypeface);
            levelValue.setTypeface(iranSansLightTypeface);
            ageValue.setTypeface(iranSansLightTypeface);
            titleText.setTypeface(iranSansBoldTypeface);
            statusLabel.setTypeface(iranSansBoldTypeface);
            equipmentValue.setTypeface(iranSansLightTypeface);
            hintLabel.setTypeface(iranSansBoldTypeface);
            typeValue.setTypeface(iranSansLightTypeface);
            descExpandable.setTypeface(iranSansLightTypeface);
            progressText.setTypeface(iranSansTypeface);
            titleText.setText(pkgName);
            statusLabel.setText(getString(R.string.status_label_fa));
            hintLabel.setText(getString(R.string.type_hint_fa));
            timeRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            equipmentRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            typeRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            descRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mainFab.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            infoButtonLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            // Rotating the bar by 180 degrees makes it fill from the opposite edge, matching the
            // right-to-left layout.
            progressBar.setRotation(180);
            // Only the FAB for the current mode is shown, and only when subscribed; the other one
            // is hidden either way.
            if (isSubscribed)
                mainFab.setVisibility(View.VISIBLE);
            secondaryFab.setVisibility(View.GONE);
            showUnlockedDetails();
        }else{
            updateModeLabels(false);
            timeValue.setTypeface(openSansLightTypeface);
            levelValue.setTypeface(openSansLightTypeface);
            ageValue.setTypeface(openSansLightTypeface);
            titleText.setTypeface(openSansBoldTypeface);
            statusLabel.setTypeface(openSansBoldTypeface);
            equipmentValue.setTypeface(openSansLightTypeface);
            hintLabel.setTypeface(openSansBoldTypeface);
            typeValue.setTypeface(openSansLightTypeface);
            descExpandable.setTypeface(openSansLightTypeface);
            progressText.setTypeface(openSansTypeface);
            titleText.setText(pkgNameEn);
            statusLabel.setText(getString(R.string.status_label_en));
            hintLabel.setText(getString(R.string.type_hint_en));
            timeRow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            equipmentRow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            typeRow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            descRow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mainFab.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            infoButtonLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            progressBar.setRotation(0);
            if (isSubscribed)
                secondaryFab.setVisibility(View.VISIBLE);
            mainFab.setVisibility(View.GONE);
            showLockedDetails();
        }
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a non-cancelable loading dialog and queries the completed list on a new thread. It
     * then returns to the main looper to either open showResultsDialog or show a toast.
     */
    public void showItemsDialog(){
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        resultList = new ArrayList<>();

        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Either way the loading dialog is dismissed first; an empty result gives the same
                // toast as a zero watchedCount.
                if (!resultList.isEmpty()) {
                    dialog.dismiss();
                    showResultsDialog();
                } else {
                    dialog.dismiss();
                    ToastHelper.show(GymshowTvPackageActivity.this, getString(R.string.no_done_videos), 3);
                }
            }
        };
        new Thread(new Runnable() {
            public void run() {
                // The assignment happens before the message is sent, so handleMessage reads the
                // list this query returned.
                resultList = dataSource.getCompletedTv(channelId, packageId);
                messageHandler.obtainMessage().sendToTarget();
            }
        }).start();
    }

    /**
     * Cancelable dialog whose confirm button opens AccountActivity with trackId "14" and whose
     * cancel button only closes it. The title gets the IRANSans bold face in both modes.
     */
    public void showAccountDialog() {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_order_bulk, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        confirmButton = (Button) dialogView.findViewById(R.id.dialog_yes);
        cancelButton = (Button) dialogView.findViewById(R.id.dialog_no);
        dialogTitle = (TextView) dialogView.findViewById(R.id.txt_dia);
        dialogMessage = (TextView) dialogView.findViewById(R.id.message_dia);
        dialogTitle.setTypeface(iranSansBoldTypeface);
        dialogMessage.setText(getString(R.string.account_required));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(GymshowTvPackageActivity.this, AccountActivity.class);
                intent.putExtra("trackId", "14");
                startActivity(intent);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Hides the offline bar and the VPN note at the start of a refresh; updateVpnNote can show the
     * note again when the response arrives.
     */
    public void hideLayouts() {
        offlineLayout.setVisibility(View.GONE);
        vpnNoteLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the offline bar and sets its button's listener again. With a network, a tap hides the
     * bar, re-enables paging, adds a placeholder and requests the same pageNum; without one, a tap
     * does nothing.
     */
    public void showRetryButton() {
        offlineLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    offlineLayout.setVisibility(View.GONE);
                    canLoadMore = true;
                    addLoadingItem();
                    reloadPage();
                }
            }
        });
    }

    /**
     * Sends the request directly, skipping the network check and frame handling in loadItems; the
     * retry button has already checked the network.
     */
    public void reloadPage() {
        requestPackageItems();
    }

    /**
     * Fills the header from the En fields. Empty or "null" time, age and level show "---", while
     * empty or "null" equipment, type and description hide their rows. The two try blocks swallow
     * the NullPointerException raised while the fields are unset before the first header response,
     * and a failure in the first block still lets the second run.
     */
    public void showLockedDetails() {
        titleText.setText(pkgNameEn);
        try {
            if (timeTextEn.equals("") | timeTextEn.equals("null")) {
                timeValue.setText("---");
            } else {
                timeValue.setText(timeTextEn);
            }
            if (ageTextEn.equals("") | ageTextEn.equals("null")) {
                ageValue.setText("---");
            } else {
                ageValue.setText(ageTextEn);
            }
            if (levelTextEn.equals("") | levelTextEn.equals("null")) {
                levelValue.setText("---");
            } else {
                levelValue.setText(levelTextEn);
            }
        } catch (Exception e) {
        }
        try {
            if (equipmentTextEn.equals("") | equipmentTextEn.equals("null")) {
                equipmentRow.setVisibility(View.GONE);
            } else {
                equipmentValue.setText(equipmentTextEn);
                equipmentRow.setVisibility(View.VISIBLE);
            }
            if (typeTextEn.equals("") | typeTextEn.equals("null")) {
                typeRow.setVisibility(View.GONE);
            } else {
                typeValue.setText(typeTextEn);
                typeRow.setVisibility(View.VISIBLE);
            }
            if (descTextEn.equals("") | descTextEn.equals("null")) {
                descRow.setVisibility(View.GONE);
            } else {
                descExpandable.setText(descTextEn);
                descRow.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Counterpart of showLockedDetails for the fields without the En suffix, with the same "---"
     * and hide rules. It uses a single try block, so the first unset field stops all later
     * updates.
     */
    public void showUnlockedDetails() {
        titleText.setText(pkgName);
        try {
            if (timeText.equals("") | timeText.equals("null")) {
                timeValue.setText("---");
            } else {
                timeValue.setText(timeText);
            }
            if (ageText.equals("") | ageText.equals("null")) {
                ageValue.setText("---");
            } else {
                ageValue.setText(ageText);
            }
            if (levelText.equals("") | levelText.equals("null")) {
                levelValue.setText("---");
            } else {
                levelValue.setText(levelText);
            }
            if (equipmentText.equals("") | equipmentText.equals("null")) {
                equipmentRow.setVisibility(View.GONE);
            } else {
                equipmentValue.setText(equipmentText);
                equipmentRow.setVisibility(View.VISIBLE);
            }
            if (typeText.equals("") | typeText.equals("null")) {
                typeRow.setVisibility(View.GONE);
            } else {
                typeValue.setText(typeText);
                typeRow.setVisibility(View.VISIBLE);
            }
            if (descText.equals("") | descText.equals("null")) {
                descRow.setVisibility(View.GONE);
            } else {
                descExpandable.setText(descText);
                descRow.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Appends a null placeholder and posts the insert notice, as onLoadMore does; the response
     * path removes it again for pageNum > 0.
     */
    public void addLoadingItem() {
        items.add(null);
        itemList.post(new Runnable() {
            public void run() {
                itemAdapter.notifyItemInserted(items.size() - 1);
            }
        });
    }

    /**
     * Does the same reset as refreshItems but sets no load-more listener and sends no request.
     */
    public void resetList() {
        pageNum = 0;
        items = new ArrayList<ChannelPkgItem>();
        canLoadMore = true;
        hideLayouts();
        itemAdapter = new ChannelItemAdapter(items, GymshowTvPackageActivity.this, itemList, display, packageId);
        itemList.setAdapter(itemAdapter);
    }

    /**
     * true shows the header and the FAB for the stored mode; false hides the header and both FABs.
     */
    public void setSubscriptionViews(boolean state) {
        if (state) {
            subscribeFrame.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            if (AppPrefs.peekInstance().getGymshowtvFa()) {
                mainFab.setVisibility(View.VISIBLE);
                secondaryFab.setVisibility(View.GONE);
            } else {
                mainFab.setVisibility(View.GONE);
                secondaryFab.setVisibility(View.VISIBLE);
            }
        } else {
            subscribeFrame.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            mainFab.setVisibility(View.GONE);
            secondaryFab.setVisibility(View.GONE);
        }
    }

    /**
     * Recounts completions, sets the percent text at once, then animates the bar from 0. Example:
     * 3 done with videoCount "12" gives 3 / 12 * 100 = 25, shown as "25%". A videoCount that is
     * empty or not a number gives total 0 and 0%.
     */
    public void updateProgress() {
        watchedCount = dataSource.countCompletedTv(channelId, packageId);

        int total = parseIntOrZero(videoCount);
        int targetProgress = 0;

        if (total > 0) {
            // The float cast avoids integer division, which would yield 0 whenever watchedCount is
            // below total. The later int cast truncates, so 2 of 3 gives 66.
            float percent = (watchedCount / (float) total) * 100;
            targetProgress = (int) percent;
        }

        // Update text immediately
        progressText.setText(targetProgress + "%");

        // Animate the progress bar
        com.nineoldandroids.animation.ObjectAnimator animation = com.nineoldandroids.animation.ObjectAnimator.ofInt(progressBar, "progress", 0, targetProgress);
        // Each call restarts the animation from 0, so onResume and a dialog close both replay it
        // over one second.
        animation.setDuration(1000); // Animation duration (ms)
        animation.setInterpolator(new LinearInterpolator());
        animation.start();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty and non-numeric text, so all
     * of these return 0.
     */
    public int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Applies typefaces, titles, row directions, bar rotation and the FAB choice for the stored
     * mode without refilling the detail rows, then re-evaluates the VPN note. It is called at the
     * end of onCreate and by the mode toggle.
     */
    public void applyModeStyle() {
        // Text style
        if (AppPrefs.peekInstance().getGymshowtvFa()) {
            updateModeLabels(true);
            timeValue.setTypeface(iranSansLightTypeface);
            levelValue.setTypeface(iranSansLightTypeface);
            ageValue.setTypeface(iranSansLightTypeface);
            titleText.setTypeface(iranSansBoldTypeface);
            statusLabel.setTypeface(iranSansBoldTypeface);
            equipmentValue.setTypeface(iranSansLightTypeface);
            hintLabel.setTypeface(iranSansBoldTypeface);
            typeValue.setTypeface(iranSansLightTypeface);
            descExpandable.setTypeface(iranSansLightTypeface);
            progressText.setTypeface(iranSansTypeface);
            titleText.setText(pkgName);
            statusLabel.setText(getString(R.string.status_label_fa));
            hintLabel.setText(getString(R.string.type_hint_fa));
            // Layout directions
            timeRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            equipmentRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            typeRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            descRow.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mainFab.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            infoButtonLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            progressBar.setRotation(180);
            if (isSubscribed) mainFab.setVisibility(View.VISIBLE);
            secondaryFab.setVisibility(View.GONE);
        } else {
            updateModeLabels(false);
            timeValue.setTypeface(openSansLightTypeface);
            levelValue.setTypeface(openSansLightTypeface);
            ageValue.setTypeface(openSansLightTypeface);
            titleText.setTypeface(openSansBoldTypeface);
            statusLabel.setTypeface(openSansBoldTypeface);
            equipmentValue.setTypeface(openSansLightTypeface);
            hintLabel.setTypeface(openSansBoldTypeface);
            typeValue.setTypeface(openSansLightTypeface);
            descExpandable.setTypeface(openSansLightTypeface);
            progressText.setTypeface(openSansTypeface);
            titleText.setText(pkgNameEn);
            statusLabel.setText(getString(R.string.status_label_en));
            hintLabel.setText(getString(R.string.type_hint_en));
            timeRow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            equipmentRow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            typeRow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            descRow.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mainFab.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            infoButtonLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            progressBar.setRotation(0);
            if (isSubscribed) secondaryFab.setVisibility(View.VISIBLE);
            mainFab.setVisibility(View.GONE);
        }
        updateVpnNote();
    }

    /**
     * Looks up every view the activity uses. It must run right after setContentView, because the
     * rest of onCreate dereferences these fields.
     */
    public void bindViews() {
        bottomNav = (BottomNavigationView) findViewById(R.id.bottomNavigationView);
        backButton = (ImageView) findViewById(R.id.back_img);
        offlineLayout = (RelativeLayout) this.findViewById(R.id.offline_con);
        vpnNoteLayout = (RelativeLayout) findViewById(R.id.vpn_con);
        vpnNoteCard = findViewById(R.id.vpn_cardContainer);
        vpnNoteText = findViewById(R.id.vpn_txt);
        closeVpnButton = findViewById(R.id.close_vpn);
        refreshButtonOne = (Button) this.findViewById(R.id.refresh_btn);
        retryButton = (Button) this.findViewById(R.id.retry_b);
        refreshButtonTwo = (Button) this.findViewById(R.id.refresh_btn2);
        refreshButtonThree = (Button) this.findViewById(R.id.refresh_btn3);
        noPackageFrame = (FrameLayout) findViewById(R.id.no_package2);
        labelOne = (TextView) findViewById(R.id.label_one);
        labelTwo = (TextView) findViewById(R.id.label_two);
        labelThree = (TextView) findViewById(R.id.label_three);
        labelFour = (TextView) findViewById(R.id.label_four);
        itemList = (RecyclerView) findViewById(R.id.all_list);
        lockedFrame = (FrameLayout) findViewById(R.id.locked_frame);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        errorFrame = (FrameLayout) findViewById(R.id.error_frame);
        emptyFrame = (FrameLayout) findViewById(R.id.no_total);
        loadingFrame = (FrameLayout) findViewById(R.id.loading_frame);
        coverImage = (ImageView) findViewById(R.id.cover_img);
        scrollView = (NestedScrollView) findViewById(R.id.header_scroll);
        leadingIcon = (ImageView) findViewById(R.id.time_icon);
        secondIcon = (ImageView) findViewById(R.id.equipment_icon);
        thirdIcon = (ImageView) findViewById(R.id.type_icon);
        expandArrow = (ImageView) findViewById(R.id.arrow_ic);
        timeValue = (TextView) findViewById(R.id.time_value);
        ageValue = (TextView) findViewById(R.id.age_value);
        levelValue = (TextView) findViewById(R.id.level_value);
        statusLabel = (TextView) findViewById(R.id.status_label);
        equipmentValue = (TextView) findViewById(R.id.equipment_value);
        hintLabel = (TextView) findViewById(R.id.type_hint);
        typeValue = (TextView) findViewById(R.id.type_value);
        titleText = (TextView) findViewById(R.id.tv_range);
        timeRow = (LinearLayout) findViewById(R.id.time_con);
        equipmentRow = (LinearLayout) findViewById(R.id.equipment_con);
        typeRow = (LinearLayout) findViewById(R.id.type_con);
        descRow = (LinearLayout) findViewById(R.id.desc_con);
        infoButtonLayout = (LinearLayout) findViewById(R.id.header_info);
        subscribeFrame = (FrameLayout) findViewById(R.id.sub_frame);
        descExpandable = (ExpandableTextView) findViewById(R.id.expanded_desc);
        mainFab = (FloatingActionButton) findViewById(R.id.fab_resume);
        secondaryFab = (FloatingActionButton) findViewById(R.id.fab_start);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressText = (TextView) findViewById(R.id.tv_progress);
        modeToggleLayout = (LinearLayout) findViewById(R.id.li_mode);
        downloadLayout = (LinearLayout) findViewById(R.id.li_download);
        markedLayout = (LinearLayout) findViewById(R.id.li_marked);
        tvLayout = (LinearLayout) findViewById(R.id.li_tv);
    }

    /**
     * Shows the note only when isVpn is "1", the user hasn't closed it, and the text for the
     * stored mode is neither empty nor "null"; otherwise it hides the note. The card direction is
     * set opposite to the row direction of the same mode.
     */
    public void updateVpnNote() {
        if (isVpn.equals("1") & !vpnNoteDismissed) {
            if (AppPrefs.peekInstance().getGymshowtvFa()) {
                if (!vpnNote.equals("") & !vpnNote.equals("null")) {
                    vpnNoteText.setText(vpnNote);
                    vpnNoteLayout.setVisibility(View.VISIBLE);
                } else {
                    vpnNoteLayout.setVisibility(View.GONE);
                }
                vpnNoteCard.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            } else {
                if (!vpnNoteEn.equals("") & !vpnNoteEn.equals("null")) {
                    vpnNoteText.setText(vpnNoteEn);
                    vpnNoteLayout.setVisibility(View.VISIBLE);
                } else {
                    vpnNoteLayout.setVisibility(View.GONE);
                }
                vpnNoteCard.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            vpnNoteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lists resultList through DoneTvAdapter in a dialog sized to the screen and titled for the
     * stored mode. Closing it recounts progress if needsRefresh was set in the meantime.
     */
    public void showResultsDialog(){
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_done_tv, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogOkText = (TextView) dialogView.findViewById(R.id.done_text);
        dialogTitle = (TextView) dialogView.findViewById(R.id.txt_dia);
        dialogList = (RecyclerView) dialogView.findViewById(R.id.done_list);
        dialogLayoutManager = new WrapContentLinearLayoutManager(this);
        dialogList.setLayoutManager(dialogLayoutManager);
        // Reset before the dismiss listener is installed, so only a change made while this dialog
        // is open triggers the recount.
        needsRefresh = false;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (needsRefresh) {
                    updateProgress();
                    needsRefresh = false;
                }
            }
        });
        dialogAdapter = new DoneTvAdapter(this, resultList, display, dialog);
        dialogList.setAdapter(dialogAdapter);
        if (AppPrefs.peekInstance().getGymshowtvFa()) {
            dialogTitle.setText(getString(R.string.done_title_fa));
            dialogOkText.setText(getString(R.string.done_close_fa));
            dialogTitle.setTypeface(iranSansTypeface);
            dialogOkText.setTypeface(iranSansTypeface);
        } else {
            dialogTitle.setText(getString(R.string.done_title_en));
            dialogOkText.setText(getString(R.string.done_close_en));
            dialogTitle.setTypeface(openSansTypeface);
            dialogOkText.setTypeface(openSansTypeface);
        }
        dialogOkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        loaderHelper = new ScreenSizeHelper(GymshowTvPackageActivity.this);
        loaderHelper.getHeightDp();
        // Example: a 1080 x 1920 display gives 1080 * 0.86 = 928.8 and 1920 * 0.76 = 1459.2,
        // truncated to a window of 928 x 1459 pixels.
        dialog.getWindow().setLayout((int) (screenWidth * 0.86), (int) (screenHeight * 0.76));
    }

    /**
     * Back finishes this activity directly, without calling the superclass handler.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Removes the backgrounds of the four menu labels.
     */
    public void clearBackgrounds() {
        labelOne.setBackground(null);
        labelTwo.setBackground(null);
        labelThree.setBackground(null);
        labelFour.setBackground(null);
    }

    /**
     * Cleanup runs only when the activity is finishing, not on a plain pause. All Jzvd players are
     * released, and AppController is asked to cancel pending requests.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            Jzvd.releaseAllVideos();
            AppController.getInstance().cancelPendingRequests();
        }
    }

    /**
     * Recounts progress each time the screen returns to the foreground. Once refreshItems has
     * created an adapter, it also reapplies the mode styling and header, so a stored mode or
     * completion change made elsewhere shows here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateProgress();
        if (itemAdapter != null) {
            refreshModeUi();
        }
    }
}
