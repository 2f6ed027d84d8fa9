/*
 * Runs a screen that loads a paged channel feed from a server, shows it in a vertical list with an
 * auto-rotating slider on top, and offers a self-update path. refreshList resets paging and calls
 * loadPage, which calls fetchChannelRecords. The response handler branches on a "state" code. It
 * fills the shared items list, builds the slider from the record whose id is "0", updates
 * AppConfig values and the note banner, and grows the list through a load-more listener that
 * appends a null placeholder row. A preference read through getGymshowtvFa picks the tab fonts and
 * texts and which note text is shown. When no store app is used, the update button downloads an
 * APK with PRDownloader, checks that it carries the same signing certificates as the installed
 * app, and hands it to the system installer.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import ir.rensazo.gymShowAthlete.R;

import base.BaseActivity;

import app.adapters.MainTvAdapter;
import app.adapters.TvItemPagerAdapter;

import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.LocationHelper;
import app.database.ToastHelper;
import app.database.ZoomOutPageTransformer;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.DiscreteStepCirclesView;
import ir.rensazo.gymShowAthlete.Classes.ViewPagerFixed;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.Model.MainTvItem;
import ir.rensazo.gymShowAthlete.Model.MainTvItemDetail;
import ir.rensazo.gymShowAthlete.widgets.PlayPauseView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.downloader.PRDownloaderConfig;
import com.downloader.Error;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Status;
import com.downloader.OnPauseListener;
import com.downloader.OnCancelListener;
import com.downloader.OnProgressListener;
import com.downloader.OnDownloadListener;

import timber.log.Timber;
import wrappers.ContextWrapper2;
import com.downloader.request.DownloadRequest;
import app.listeners.LoadMoreListener;

/**
 * Activity state is shared across lifecycle callbacks, Volley callbacks, Handler posts and a
 * Timer, and all of these run on the main thread except the Timer task, which only posts to
 * slideHandler.
 */
public class GymshowTvActivity extends BaseActivity {

    /**
     * Loaded once in onCreate from assets; applyTheme only assigns them, so they must exist before
     * refreshTheme or the toggle runs.
     */
    private Typeface typefaceFaNum, typefaceFaNumUltraLight, typefaceFaNumBold;
    private Typeface typefaceOpenSansRegular, typefaceOpenSansLight, typefaceOpenSansBold;

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private BottomNavigationView bottomNav;
    private Toolbar toolbar;
    private Display display;
    private RelativeLayout loadingLayout;
    private RelativeLayout vpnNoteLayout;
    private CardView vpnNoteCard;
    private TextView vpnNoteText;
    private ImageView closeVpnNoteButton;
    private Button reloadButton1, reloadButton2, reloadButton3, reloadButton4, storeButton;
    private ImageView reminderButton;
    private TextView emptyText;
    private FrameLayout loadingOverlay;

    private SwipeRefreshLayout swipeRefresh;
    private FrameLayout progressOverlay, emptyState, errorState, noInternetState, updateState;
    private TextView tab1Text, tab2Text, tab3Text, tab4Text;
    private LinearLayout themeToggle, downloadsItem, markedItem, extraItem;
    private LinearLayout listContainer;

    private ViewPagerFixed viewPager;
    private DiscreteStepCirclesView stepCircles;
    private Timer slideTimer;
    private Handler slideHandler;
    private Runnable slideRunnable;

    private int appVersionCode = 0;
    private int sdkVersion;

    private boolean vpnNoteDismissed = false;

    /**
     * Backing list of the main adapter, holding MainTvItem rows plus at most one trailing null
     * that stands for the loading-more footer row; every success, error or offline path for
     * pageNum > 0 removes that last element.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Rows parsed from the current response, kept apart so they are appended to items only after
     * the whole page parsed; a JSONException halfway leaves items untouched.
     */
    private ArrayList<Object> pendingMainItems = new ArrayList<>();
    /**
     * Reassigned for every record, so each MainTvItem keeps its own detail list; the one for the
     * record with id "0" is copied into slideItems.
     */
    private ArrayList<MainTvItemDetail> currentItemDetails = new ArrayList<>();
    /**
     * Pages of the top slider; its size decides whether step dots and auto-sliding are set up,
     * because a single page gets neither.
     */
    private ArrayList<MainTvItemDetail> slideItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Gate for the load-more listener: set false while a page request is in flight or after the
     * server answers state "0", and true again on a state "1" page or a manual retry.
     */
    private Boolean loadingMore = true;
    /**
     * Zero-based page index sent to the server; incremented by the load-more listener before the
     * request and never decremented, so a retry refetches the same page.
     */
    private int pageNum = 0;
    private boolean dataLoaded = false;

    private MainTvAdapter mainAdapter;
    private TvItemPagerAdapter pagerAdapter;

    /**
     * Starts true in onCreate so onResume does not start a slider timer before any slide exists;
     * setupPager clears it once its own timer runs, after which every onResume starts a fresh
     * timer.
     */
    private boolean autoSlideStarted = true;

    /**
     * Last value of the getGymshowtvFa preference applied to the views; onResume compares it to
     * the stored preference to notice a change made while the screen was hidden.
     */
    private boolean lastDarkMode = true;

    private String vpnNote, vpnNoteEn, isVpn;
    private LocationHelper locationHelper;
    private String zone, countryCode;

    /**
     * Static, so its value outlives this instance; onCreate sets it to "1" and a first-page
     * success overwrites it with the server's expireDate, which the downloads item passes on.
     */
    public static String expireDate;

    /**
     * Walks the view tree depth-first and gives each TextView leaf the light asset font, creating
     * a new Typeface per TextView. Each recursive call has its own try block, so a failure on one
     * child is swallowed there and its siblings are still processed.
     */
    public static void applyTypefaceRecursively(Context context, View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    applyTypefaceRecursively(context, child);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf"));
            }
        } catch (Exception e) {
        }
    }


    /**
     * Must run after setContentView and before any other method here, since every later step
     * dereferences these fields without null checks.
     */
    public void bindViews() {
        bottomNav = findViewById(R.id.btm_navigation);
        appBarLayout = findViewById(R.id.app_bar);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        toolbar = findViewById(R.id.toolbar);
        loadingLayout = findViewById(R.id.onboarding);
        vpnNoteLayout = findViewById(R.id.vpn_note_container);
        vpnNoteCard = findViewById(R.id.vpn_note_card);
        vpnNoteText = findViewById(R.id.txtVpnNote);
        closeVpnNoteButton = findViewById(R.id.btnCloseVpnNote);
        reloadButton1 = findViewById(R.id.btnReload1);
        reloadButton2 = findViewById(R.id.btnReload2);
        reloadButton3 = findViewById(R.id.btnReload3);
        reloadButton4 = findViewById(R.id.btnReload4);
        storeButton = findViewById(R.id.btnStore);
        reminderButton = findViewById(R.id.imgReminder);
        emptyText = findViewById(R.id.txtEmpty);
        loadingOverlay = findViewById(R.id.loadingOverlay);
        
        swipeRefresh = findViewById(R.id.swipe_refresh);
        emptyState = findViewById(R.id.emptyState);
        errorState = findViewById(R.id.error_state);
        noInternetState = findViewById(R.id.noInternetState);
        updateState = findViewById(R.id.update_state);
        progressOverlay = findViewById(R.id.progressOverlay);
        tab1Text = findViewById(R.id.tab_1_txt);
        tab2Text = findViewById(R.id.tab_2_txt);
        tab3Text = findViewById(R.id.tab_3_txt);
        tab4Text = findViewById(R.id.tab_4_txt);
        themeToggle = findViewById(R.id.ff_gymshow_choose_btn);
        downloadsItem = findViewById(R.id.downloadItem);
        markedItem = findViewById(R.id.markedItem);
        extraItem = findViewById(R.id.extraItem);
        listContainer = findViewById(R.id.list_container);
        recyclerView = findViewById(R.id.venue_feed_recycler);
        viewPager = findViewById(R.id.ff_gymshow_tv_pager);
        stepCircles = findViewById(R.id.step_circles);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The incoming context is wrapped by LocaleContextWrapper first and then by
        // ContextWrapper2, so the second wrapper sees the first one's result before the base class
        // stores it.
        Context context = LocaleContextWrapper.wrap(newBase);
        context = ContextWrapper2.wrap(context);
        super.attachBaseContext(context);
    }

    private AlertDialog downloadDialog;
    private AlertDialog.Builder downloadDialogBuilder;
    private ImageView downloadIcon;
    private PlayPauseView playPauseView;
    private TextView progressText, downloadStatusText;
    private ProgressBar progressBar;
    /**
     * Id returned by PRDownloader.download; the close icon, the play/pause toggle and the error
     * handler all use it to query, pause, resume or cancel the same transfer.
     */
    private int downloadId;

    /**
     * Builds a non-cancelable dialog, so the close icon is the only way out. It initializes
     * PRDownloader and immediately starts the APK download from AppConfig.apkDownloadUrl, which a
     * state "-2" response sets.
     */
    public void showDownloadDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.popup_download_apk, null);

        downloadDialogBuilder = new AlertDialog.Builder(this);
        downloadDialogBuilder.setView(dialogView);
        downloadDialogBuilder.setCancelable(false);
        downloadDialog = downloadDialogBuilder.create();

        // The layout direction is applied to the window's decor view before show, so the inflated
        // popup is laid out right-to-left.
        if (downloadDialog.getWindow() != null) {
            View decorView = downloadDialog.getWindow().getDecorView();
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        downloadDialog.show();

        // Set after show so the dialog's own rounded layout is visible instead of the default
        // window frame.
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        downloadIcon = dialogView.findViewById(R.id.btnCloseDialog);
        playPauseView = dialogView.findViewById(R.id.pvPlayPause);
        progressText = dialogView.findViewById(R.id.txtProgress);
        downloadStatusText = dialogView.findViewById(R.id.txtStatus);
        progressBar = dialogView.findViewById(R.id.progressBar);

        downloadStatusText.setText(getString(R.string.download_starting));
        downloadStatusText.setTextColor(getResources().getColor(R.color.black87));

        // Reinitialized on every dialog opening with the database option on, so the library keeps
        // download records that pause and resume rely on.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder().setDatabaseEnabled(true).build();
        PRDownloader.initialize(getApplicationContext(), config);

        playPauseView.setPlaying(false);

        startApkDownload();

        // Cancelling by id stops the transfer before the dialog goes away; a later opening starts
        // over with a new id.
        downloadIcon.setOnClickListener(v -> {
            PRDownloader.cancel(downloadId);
            downloadDialog.dismiss();
        });

        // Three-way switch on the library's status for downloadId: paused resumes, running pauses,
        // and any other status (cancelled, failed, finished or unknown) starts a brand-new
        // download, each time flipping the icon with toggle.
        playPauseView.setOnClickListener(v -> {
            // اگر در حالت توقف بود
            if (PRDownloader.getStatus(downloadId) == Status.PAUSED) {
                PRDownloader.resume(downloadId);
                downloadStatusText.setText(getString(R.string.download_starting));
                downloadStatusText.setTextColor(getResources().getColor(R.color.black87));
                playPauseView.toggle();
                Timber.tag("getStatus").d("1");
            }
            //اگر در حال اجرا بود، متوقف کن
            else if (PRDownloader.getStatus(downloadId) == Status.RUNNING) {
                PRDownloader.pause(downloadId);
                playPauseView.toggle();
                Timber.tag("getStatus").d("2");


            }
            //در غیر این صورت، دانلود را از نو شروع کن
            else {
                downloadStatusText.setText(getString(R.string.download_starting));
                downloadStatusText.setTextColor(getResources().getColor(R.color.black87));
                startApkDownload();
                playPauseView.toggle();
                Timber.tag("getStatus").d("3");


            }
        });
    }

    /**
     * Resets the visible progress to zero, then starts a download to AppConfig.downloadDir under a
     * fixed file name. onDownloadComplete reads that same path back, so the name in both places
     * must match.
     */
    public void startApkDownload() {
        progressText.setText("0%");
        progressBar.setProgress(0);

        downloadId = PRDownloader.download(
                AppConfig.apkDownloadUrl,
                AppConfig.downloadDir,
                "gymshow.apk"
        ).build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume(DownloadRequest task) {
                    }
                }).setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause(DownloadRequest task) {
                    }
                }).setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DownloadRequest task) {
                    }
                }).setOnProgressListener(new OnProgressListener() {

                    @Override
                    public void onProgress(Progress progress) {
                        // Multiplying by 100L forces long arithmetic so large byte counts do not
                        // overflow before dividing; for example 2,500,000 of 10,000,000 bytes
                        // gives 250,000,000 / 10,000,000 = 25, shown as "25%".
                        int percent = (int) (progress.currentBytes * 100L / progress.totalBytes);
                        progressText.setText(percent + "%");
                        progressBar.setProgress(percent);
                    }
                }).start(new OnDownloadListener() {
                    @Override
                    public void onError(DownloadRequest task, Error error) {
                        // On failure the transfer is paused and the icon flipped back, so the next
                        // tap on the play/pause view goes through its status switch again; the
                        // status text turns to the error string in the error color.
                        PRDownloader.pause(downloadId);
                        playPauseView.toggle();
                        downloadStatusText.setText(getString(R.string.download_error));
                        downloadStatusText.setTextColor(getResources().getColor(R.color.error));
                    }

                    @Override
                    public void onDownloadComplete(DownloadRequest task) {
                        downloadDialog.dismiss();

                        // Rebuilds the path the download wrote to; the file is installed only if
                        // its signing certificates match the running app, otherwise it is deleted
                        // and an error toast is shown.
                        File apkFile = new File(AppConfig.downloadDir, "gymshow.apk");
                        if (!hasSameSigner(apkFile)) {
                            apkFile.delete();
                            ToastHelper.show(GymshowTvActivity.this, getString(R.string.download_error), 3);
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                            Uri fileUri = FileProvider.getUriForFile(
                                    GymshowTvActivity.this,
                                    "ir.rensazo.gymShowAthlete.provider", apkFile);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        }
                        // Devices with no activity for the APK MIME type get a toast instead of a
                        // crash.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastHelper.show(GymshowTvActivity.this, getString(R.string.no_app_found_for_open_apkfile), 3);
                        }
                    }
                });
    }


    /**
     * Returns true only when the archive parses, has at least one signature, declares this app's
     * package name, and its signature set equals the installed package's set. Comparing HashSets
     * ignores order and duplicates; any exception, including a missing file, yields false.
     */
    private boolean hasSameSigner(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Full restart of the feed: page 0, a new empty items list and a new adapter bound to it, so
     * rows and placeholders from earlier pages cannot leak in. It then installs the load-more
     * listener and requests page 0.
     */
    public void refreshList() {
        pageNum = 0;
        items = new ArrayList<>();
        loadingMore = true;
        hideLoadingLayout();
        mainAdapter = new MainTvAdapter(items, this, recyclerView, display);
        recyclerView.setAdapter(mainAdapter);
        // Appends the null footer row, advances pageNum, and blocks re-entry by clearing
        // loadingMore. After a 1000 ms delay it requests the next page and re-arms the adapter's
        // load-more detection.
        mainAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (loadingMore) {
                    items.add(null);
                    // Posting defers the insert notification out of any scroll callback or layout
                    // pass in progress, where RecyclerView rejects adapter changes.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mainAdapter.notifyItemInserted(items.size() - 1);
                        }
                    });
                    pageNum++;
                    loadingMore = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadPage();
                            mainAdapter.resetLoadMore();
                        }
                    }, 1000);
                }
            }
        });
        loadPage();
    }

    /**
     * Hides both the retry layout and the note banner; refreshList and resetList call it so a new
     * load starts without either.
     */
    public void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
        vpnNoteLayout.setVisibility(View.GONE);
    }

    /**
     * Used when a later page fails. The tap retries only if a network is connected, and then it
     * re-adds the footer row and refetches the current pageNum. Without a connection the tap does
     * nothing and the layout stays visible.
     */
    public void showRetryLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        reloadButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    loadingLayout.setVisibility(View.GONE);
                    loadingMore = true;
                    addLoadingItem();
                    reloadFromNetwork();
                }
            }
        });
    }

    /**
     * Posts one form request for the current pageNum and routes the answer by its "state" field.
     * State "1" carries data, "0" means no rows, "-1", "-2" and "-3" each switch to their own
     * screen state, and any other value only hides progressOverlay.
     */
    public void fetchChannelRecords() {
        Response.Listener successListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseResponse((String) response);
            }

            public void parseResponse(String response) {
                // The response text is logged in brackets so leading or trailing whitespace shows
                // in the log.
                Timber.tag("tagconvertstr12").d("[" + response + "]");
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("state");

                    // Hidden before the branch so every state code, including unknown ones, ends
                    // the first-page spinner.
                    progressOverlay.setVisibility(View.GONE);
                    if (status.equals("-1")) {
                        // session expired: clear the token and go back to login
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(GymshowTvActivity.this, getString(R.string.repeat_login), 3);
                        // The 500 ms delay lets the toast appear before the task is cleared; the
                        // three flags leave the login screen as the only activity in a new task.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(GymshowTvActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);

                    } else if (status.equals("-2")) {
                        // a newer app version has to be installed
                        loadingOverlay.setVisibility(View.GONE);
                        updateState.setVisibility(View.VISIBLE);
                        // Saved for startApkDownload, which the update screen's store button
                        // reaches when no store app branch matches.
                        AppConfig.apkDownloadUrl = obj.getString("apkUrl");

                    } else if (status.equals("-3")) {
                        loadingOverlay.setVisibility(View.GONE);
                        errorState.setVisibility(View.GONE);
                        emptyState.setVisibility(View.GONE);
                        noInternetState.setVisibility(View.VISIBLE);
                        // resetList leaves pageNum at 0 and attaches an adapter without a
                        // load-more listener, so nothing loads until a reload button or a swipe
                        // calls refreshList.
                        resetList();

                    } else if (status.equals("0")) {
                        // State "0" ends paging: with loadingMore false the load-more listener
                        // ignores further scrolls until a refresh.
                        loadingMore = false;

                        // On the first page loadingOverlay stays visible and the note fields are
                        // refreshed; isVpn is required and throws JSONException if absent, while
                        // the two note texts are optional and fall back to "".
                        if (pageNum == 0) {
                            loadingOverlay.setVisibility(View.VISIBLE);
                            isVpn = obj.getString("isVpn");
                            vpnNote = "";
                            vpnNoteEn = "";
                            try {
                                vpnNote = obj.getString("vpnNoteTxt");
                                vpnNoteEn = obj.getString("vpnNoteTxtEn");
                            } catch (Exception e) {
                            }
                            updateVpnNote();
                        }

                        // For later pages the trailing null footer row is removed; its old index
                        // equals the new size, so notifyItemRemoved(items.size()) targets it
                        // exactly.
                        if (pageNum > 0) {
                            items.remove(items.size() - 1);
                            mainAdapter.notifyItemRemoved(items.size());
                        }
                        Timber.tag("data111").d("ok");

                    } else if (status.equals("1")) {
                        loadingOverlay.setVisibility(View.GONE);
                        dataLoaded = true;
                        // First-page-only values: AppConfig links and download source, plus
                        // expireDate, of which only the value "-1" is persisted to preferences.
                        // vpnNoteDismissed is cleared so a refreshed feed shows the banner again.
                        if (pageNum == 0) {
                            AppConfig.dlSource = obj.getString("dl_source");
                            AppConfig.link1 = obj.getString("link1");
                            AppConfig.link2 = obj.getString("link2");
                            AppConfig.link3 = obj.getString("link3");
                            AppConfig.link4 = obj.getString("link4");
                            AppConfig.link6 = obj.getString("link6");
                            AppConfig.link8 = obj.getString("link8");
                            AppConfig.link12 = obj.getString("link12");

                            expireDate = obj.getString("expireDate");
                            if (expireDate.equals("-1")) {
                                AppPrefs.peekInstance().setExpireDate("-1");

                            }
                            vpnNoteDismissed = false;
                        }
                        if (pageNum > 0) {
                            items.remove(items.size() - 1);
                            mainAdapter.notifyItemRemoved(items.size());
                        }
                        isVpn = obj.getString("isVpn");
                        vpnNote = "";
                        vpnNoteEn = "";
                        try {
                            vpnNote = obj.getString("vpnNoteTxt");
                            vpnNoteEn = obj.getString("vpnNoteTxtEn");
                        } catch (Exception e) {
                        }
                        updateVpnNote();
                        // Reopens paging and re-arms the adapter so scrolling to the end can
                        // request pageNum + 1.
                        loadingMore = true;
                        mainAdapter.resetLoadMore();

                        // "data" holds a JSON array encoded as a string, hence the second parse; a
                        // missing key in any record throws and aborts the whole page, since rows
                        // are only added after the loop.
                        String data = obj.getString("data");
                        pendingMainItems = new ArrayList();
                        JSONArray jsonArRecords = new JSONArray(data);

                        for (int i = 0; i < jsonArRecords.length(); i++) {
                            JSONObject jsonObjRecord = jsonArRecords.getJSONObject(i);

                            String id = jsonObjRecord.getString("mainId");
                            String name = jsonObjRecord.getString("mainName");
                            String nameEn = jsonObjRecord.getString("mainNameEn");
                            String type = jsonObjRecord.getString("mainType");
                            String clickId = jsonObjRecord.getString("mainClickId");
                            String extra = jsonObjRecord.getString("mainExtra");
                            String desc = jsonObjRecord.getString("mainDesc");
                            String descEn = jsonObjRecord.getString("mainDescEn");
                            String extraDesc = jsonObjRecord.getString("mainExtraDesc");
                            String extraDescEn = jsonObjRecord.getString("mainExtraDescEn");
                            String titleStatus = jsonObjRecord.getString("mainTitleStatus");
                            String details = jsonObjRecord.getString("mainTvItemDetails");

                            Timber.tag("data111").d(id + "  " + name + "  " + type);

                            currentItemDetails = new ArrayList<>();

                            // A record whose detail field is empty or the text "null" is skipped
                            // entirely, before any MainTvItem is built. This holds even for id
                            // "0", so no slider is created from it.
                            if (details.equals("null") | details.equals("")) {
                                continue;
                            }

                            JSONArray jsonDetailsArray = new JSONArray(details);

                            for (int j = 0; j < jsonDetailsArray.length(); j++) {
                                JSONObject jsonDetailObj = jsonDetailsArray.getJSONObject(j);
                                String detailId = jsonDetailObj.getString("mainId");
                                String detailType = jsonDetailObj.getString("mainType");
                                String detailChannelId = jsonDetailObj.getString("mainChannelId");
                                String detailPackageId = jsonDetailObj.getString("mainPackageId");
                                String detailItemId = jsonDetailObj.getString("mainItemId");
                                String detailItemClickId = jsonDetailObj.getString("mainItemClickId");
                                String detailItemExtra = jsonDetailObj.getString("mainItemExtra");
                                String detailItemAccount = jsonDetailObj.getString("mainItemAccount");
                                String detailItemName = jsonDetailObj.getString("mainItemName");
                                String detailItemNameEn = jsonDetailObj.getString("mainItemNameEn");
                                String detailItemDesc = jsonDetailObj.getString("mainItemDesc");
                                String detailItemDescEn = jsonDetailObj.getString("mainItemDescEn");
                                String detailItemExtraDesc = jsonDetailObj.getString("mainItemExtraDesc");
                                String detailItemExtraDescEn = jsonDetailObj.getString("mainItemExtraDescEn");
                                String detailItemIExtraClickId = jsonDetailObj.getString("mainItemExtraClickId");
                                String detailItemExtraExtra = jsonDetailObj.getString("mainItemExtraExtra");
                                String detailItemExtraAccount = jsonDetailObj.getString("mainItemExtraAccount");
                                String detailCreateDate = jsonDetailObj.getString("mainCreateDate");

                                MainTvItemDetail detail = new MainTvItemDetail(detailId, detailType, detailChannelId, detailPackageId, detailItemId, detailItemClickId, detailItemExtra, detailItemAccount, detailItemName, detailItemNameEn, detailItemDesc, detailItemDescEn, detailItemExtraDesc, detailItemExtraDescEn, detailItemIExtraClickId, detailItemExtraExtra, detailItemExtraAccount, detailCreateDate);
                                currentItemDetails.add(detail);
                            }

                            MainTvItem item = new MainTvItem(id, name, nameEn, type, clickId, extra, desc, descEn, extraDesc, extraDescEn, titleStatus, currentItemDetails);
                            // The record with id "0" is not a list row: its details replace
                            // slideItems, the pager is rebuilt and the list container that
                            // loadPage hid for page 0 becomes visible.
                            if (id.equals("0")) {
                                slideItems = new ArrayList<>();
                                slideItems.addAll(currentItemDetails);
                                setupPager();
                                listContainer.setVisibility(View.VISIBLE);

                            } else {
                                pendingMainItems.add(item);
                            }
                        }

                        // Example: with 10 rows already shown and 5 new ones, items grows to 15
                        // and insertIndex is 15 - 5 = 10, notifying 5 insertions from index 10; an
                        // empty page sends no notification.
                        items.addAll(pendingMainItems);

                        if (pendingMainItems.size() != 0) {
                            int insertIndex = items.size() - pendingMainItems.size();
                            mainAdapter.notifyItemRangeInserted(insertIndex, pendingMainItems.size());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure hides the first-page spinner and leaves the list and paging
                    // flags as they were, so loadingMore may stay false until a refresh.
                    progressOverlay.setVisibility(View.GONE);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The resolver maps the Volley error to a string code; only "1" selects the error
                // screen, and every other code shows the empty screen.
                String dbError = ItemTypeResolver.resolveType(error, GymshowTvActivity.this);
                Timber.tag("dbError:").d(dbError);
                // A failed later page drops its footer row and offers the retry layout, leaving
                // already loaded rows in place.
                if (pageNum > 0) {
                    items.remove(items.size() - 1);
                    mainAdapter.notifyItemRemoved(items.size());
                    showRetryLayout();
                    Timber.tag("removed").d("removed");

                } else {
                    if (dbError.equals("1")) {
                        progressOverlay.setVisibility(View.GONE);
                        emptyState.setVisibility(View.GONE);
                        loadingOverlay.setVisibility(View.GONE);
                        noInternetState.setVisibility(View.GONE);
                        errorState.setVisibility(View.VISIBLE);
                    } else {
                        progressOverlay.setVisibility(View.GONE);
                        emptyState.setVisibility(View.VISIBLE);
                        loadingOverlay.setVisibility(View.GONE);
                        noInternetState.setVisibility(View.GONE);
                        errorState.setVisibility(View.GONE);
                    }
                }
            }
        };
        // getParams is evaluated when Volley builds the body, so pageNum, zone and countryCode are
        // read at send time, not when the request object is created.
        Request postRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl,
                (Response.Listener<String>) successListener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "get_channels_records3");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("genre", AppPrefs.peekInstance().getGenre());
                params.put("pageNum", pageNum + "");
                params.put("myZone", zone);
                params.put("myCountry", countryCode);
                params.put("store", "" + AppController.store);
                params.put("appVersion", appVersionCode + "");
                return params;
            }
        };

        // 10-second timeout, one retry and a backoff multiplier of 1, so the second attempt also
        // waits 10 seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Entry point for every page load. With a connection, page 0 shows progressOverlay and hides
     * the list until the slider record arrives, later pages rely on the footer row, and all status
     * screens are cleared before fetching. Without one, the same footer cleanup and retry path as
     * a failed request is used.
     */
    public void loadPage() {
        if (isNetworkAvailable()) {
            if (pageNum == 0) {
                progressOverlay.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.GONE);
            } else {
                progressOverlay.setVisibility(View.GONE);
            }
            emptyState.setVisibility(View.GONE);
            errorState.setVisibility(View.GONE);
            noInternetState.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            fetchChannelRecords();
        } else {
            if (pageNum > 0) {
                items.remove(items.size() - 1);
                mainAdapter.notifyItemRemoved(items.size());
                showRetryLayout();
            } else {
                emptyState.setVisibility(View.VISIBLE);
                errorState.setVisibility(View.GONE);
                noInternetState.setVisibility(View.GONE);
                progressOverlay.setVisibility(View.GONE);
                listContainer.setVisibility(View.GONE);
                loadingOverlay.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fetches directly, skipping loadPage's connectivity check and overlay resets; the retry
     * button checks the network before calling it.
     */
    public void reloadFromNetwork() {
        fetchChannelRecords();
    }

    /**
     * Same placeholder insertion as the load-more listener, used by the retry button so the reply
     * handler finds a trailing null to remove.
     */
    public void addLoadingItem() {
        items.add(null);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                mainAdapter.notifyItemInserted(items.size() - 1);
            }
        });
    }

    /**
     * Creates a new adapter for slideItems each time. Dots and the 8-second auto-advance timer are
     * set up only when the slider does not have exactly one page, and the timer is created only
     * while slideTimer is still null.
     */
    public void setupPager() {
        pagerAdapter = new TvItemPagerAdapter(this, slideItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new ZoomOutPageTransformer(),
                View.LAYER_TYPE_HARDWARE);
        if (slideItems.size() != 1) {
            stepCircles.setTotalSteps(slideItems.size());
            stepCircles.setInactiveColor(getResources().getColor(R.color.gray50));

            // The step view is 1-based, so step 1 matches pager position 0, as in onPageSelected.
            stepCircles.setCurrentStepAnimated(1);
            if (slideTimer == null) {
                slideHandler = new Handler();
                slideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        int currentPage = viewPager.getCurrentItem();
                        // Wraps around: from the last index, for example 3 of 4 pages, it returns
                        // to 0 with a smooth scroll instead of stopping.
                        if (currentPage == slideItems.size()-1) {
                            viewPager.setCurrentItem(0, true); // Loop back to first page
                        } else {
                            viewPager.setCurrentItem(currentPage + 1, true);
                        }
                    }
                };

                slideTimer = new Timer();
                // The Timer thread must not touch views, so each tick only posts the shared
                // runnable to slideHandler, which was created on the main thread.
                slideTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        slideHandler.post(slideRunnable);
                    }
                }, 8000, 8000);
                // Marks that onResume may now restart sliding; startAutoSlide requires this flag
                // to be false.
                autoSlideStarted = false;

            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                stepCircles.setCurrentStepAnimated(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Restarts sliding after cancelSlideTimer, since a cancelled java.util.Timer cannot be reused.
     * It builds a new handler, runnable and Timer whose first step comes after 2 seconds and then
     * every 8 seconds, and it does nothing while autoSlideStarted is true or the slider has
     * exactly one page.
     */
    public void startAutoSlide() {
        if (slideItems.size() != 1 & !autoSlideStarted) {
            slideHandler = new Handler();
            slideRunnable = new Runnable() {
                @Override
                public void run() {
                    int currentPage = viewPager.getCurrentItem();
                    if (currentPage == slideItems.size()-1) {
                        viewPager.setCurrentItem(0, true); // Loop back to first page
                    } else {
                        viewPager.setCurrentItem(currentPage + 1, true);
                    }
                }
            };

            slideTimer = new Timer();
            slideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    slideHandler.post(slideRunnable);
                }
            }, 2000, 8000);
        }
    }

    /**
     * Called from onPause and onBackPressed; the field keeps its cancelled Timer, which makes
     * setupPager skip creating a new one.
     */
    public void cancelSlideTimer() {
        if (slideTimer != null) {
            slideTimer.cancel();
        }
    }

    /**
     * Marks tab 1 as the selected one with the highlighted shape and 30/10 pixel padding, and
     * strips the background from the other three.
     */
    public void setupTabTexts() {
        tab1Text.setBackground(ContextCompat.getDrawable(this, R.drawable.gymshow_choose_shape_selected));
        tab1Text.setPadding(30, 10, 30, 10);
        tab2Text.setBackground(null);
        tab3Text.setBackground(null);
        tab4Text.setBackground(null);

    }

    public void setClickListeners() {
        // The static expireDate is passed along so the downloads screen receives the value from
        // the last first-page response, or "1" if none arrived.
        downloadsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GymshowTvActivity.this, DownloadVideoActivity.class);
                intent.putExtra("expireDate", expireDate);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        markedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GymshowTvActivity.this, GymshowTvMarkedActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
        // Flips the stored getGymshowtvFa preference, applies the matching fonts and texts, and
        // records the applied value in lastDarkMode so onResume does not redo it. It then redraws
        // both adapters and re-picks the note text for the new value.
        themeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPrefs.peekInstance().getGymshowtvFa()) {
                    AppPrefs.peekInstance().setGymshowtvFa(false);
                    applyTheme(false);
                    lastDarkMode = false;
                } else {
                    AppPrefs.peekInstance().setGymshowtvFa(true);
                    applyTheme(true);
                    lastDarkMode = true;
                }
                if (mainAdapter != null) {
                    mainAdapter.notifyDataSetChanged();
                }
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
                updateVpnNote();
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports connected; with no active
     * network getActiveNetworkInfo yields null and the method returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true the key is consumed and the slider timer is rebuilt;
        // otherwise this screen is replaced by MainActivity in a fresh task.
        if (Jzvd.backPress()) {
            cancelSlideTimer();
            startAutoSlide();
            return;

        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The slider timer is stopped on every pause; only a finishing activity also releases
        // video players, drops queued Volley requests and clears Glide's memory cache.
        cancelSlideTimer();
        if (isFinishing()) {
            Jzvd.releaseAllVideos();
            AppController.getInstance().cancelPendingRequests();
            // Glide's clearMemory has to run on the main thread, hence the runOnUiThread wrapper.
            runOnUiThread(() -> Glide.get(this).clearMemory());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the cancel in onPause; before setupPager has run, autoSlideStarted is still
        // true and this does nothing.
        startAutoSlide();

        boolean isFa = AppPrefs.peekInstance().getGymshowtvFa();
        // Detects a preference change made on another screen; the mainAdapter check skips the
        // refresh before the list exists.
        if (mainAdapter != null && isFa != lastDarkMode) {
            refreshTheme();
        }
    }

    /**
     * True selects the IRANSans bold font and the dark_mode tab strings, false the OpenSans bold
     * font and the light_mode strings; the typeface fields must already be loaded.
     */
    public void applyTheme(boolean isDarkMode) {
        if (isDarkMode) {
            tab1Text.setTypeface(typefaceFaNumBold);
            tab2Text.setTypeface(typefaceFaNumBold);
            tab3Text.setTypeface(typefaceFaNumBold);
            tab4Text.setTypeface(typefaceFaNumBold);
            tab1Text.setText(getString(R.string.dark_mode_tab1_text));
            tab2Text.setText(getString(R.string.dark_mode_tab2_text));
            tab3Text.setText(getString(R.string.dark_mode_tab3_text));
            tab4Text.setText(getString(R.string.dark_mode_tab4_text));

        } else {
            tab1Text.setTypeface(typefaceOpenSansBold);
            tab2Text.setTypeface(typefaceOpenSansBold);
            tab3Text.setTypeface(typefaceOpenSansBold);
            tab4Text.setTypeface(typefaceOpenSansBold);
            tab1Text.setText(getString(R.string.light_mode_tab1_text));
            tab2Text.setText(getString(R.string.light_mode_tab2_text));
            tab3Text.setText(getString(R.string.light_mode_tab3_text));
            tab4Text.setText(getString(R.string.light_mode_tab4_text));

        }
    }

    /**
     * Reads the stored preference rather than taking a flag, applies it, syncs lastDarkMode,
     * redraws both adapters if they exist, and updates the note banner. It relies on isVpn being
     * non-null, which onCreate ensures.
     */
    public void refreshTheme() {
        if (AppPrefs.peekInstance().getGymshowtvFa()) {
            applyTheme(true);
            lastDarkMode = true;
        } else {
            applyTheme(false);
            lastDarkMode = false;
        }
        if (mainAdapter != null) {
            mainAdapter.notifyDataSetChanged();
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        updateVpnNote();


    }

    public void updateVpnNote() {
        // The banner appears only when isVpn is "1" and the user has not closed it since the last
        // first-page success. An empty text, or the literal "null" that JSON null yields through
        // getString, hides it instead.
        if (isVpn.equals("1") & !vpnNoteDismissed) {
            if (AppPrefs.peekInstance().getGymshowtvFa()) {
                if (!vpnNote.equals("") & !vpnNote.equals("null")) {
                    vpnNoteText.setText(vpnNote);
                    vpnNoteLayout.setVisibility(View.VISIBLE);
                } else {
                    vpnNoteLayout.setVisibility(View.GONE);
                }
                // Preference true uses vpnNote with a left-to-right card, otherwise vpnNoteEn with
                // a right-to-left card.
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

    // empties the list and attaches a fresh adapter without loading more pages
    public void resetList() {
        pageNum = 0;
        items = new ArrayList<>();
        loadingMore = true;
        hideLoadingLayout();
        mainAdapter = new MainTvAdapter(items, this, recyclerView, display);
        recyclerView.setAdapter(mainAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gymshow_tv_scr);
        // Forces right-to-left layout on the whole window regardless of device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        // Portrait is locked on every SDK level except 26, where the requested orientation is left
        // unset.
        if (sdkVersion != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        bindViews();
        display = getWindowManager().getDefaultDisplay();
        setSupportActionBar(toolbar);

        // Runs before the typeface fields below are loaded; it creates its own light font per text
        // view in the bottom bar.
        applyTypefaceRecursively(getApplicationContext(),bottomNav);

        bottomNav.setOnItemSelectedListener( new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected( MenuItem item) {
                // Every item except the current one restarts MainActivity in a cleared task. Each
                // uses the same flags and differs only in the "enterType" extra: none, "2", "4" or
                // "5". Returning true keeps the tapped item highlighted.
                int menuItemId = item.getItemId();

                if (menuItemId == R.id.menu_benefits) {
                    Intent intent = new Intent(GymshowTvActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                   return true;

                } else if (menuItemId == R.id.menu_venues) {
                    Intent intent = new Intent(GymshowTvActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("enterType", "2");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                    return true;

                } else if (menuItemId == R.id.menu_gymshow_tv) {
                    return true;

                } else if (menuItemId == R.id.menu_faEvents) {
                    Intent intent = new Intent(GymshowTvActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("enterType", "4");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                    return true;

                } else if (menuItemId == R.id.menu_interviews) {
                    Intent intent = new Intent(GymshowTvActivity.this, MainActivity.class);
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

        bottomNav.setItemIconTintList(null);
        // Marks this screen's entry as selected; the listener returns true for this id without
        // navigating, so the call does not leave the screen.
        bottomNav.setSelectedItemId(R.id.menu_gymshow_tv);

        typefaceFaNum = Typeface.createFromAsset(this.getAssets(), "IRANSans(FaNum).ttf");
        typefaceFaNumUltraLight = Typeface.createFromAsset(this.getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        typefaceFaNumBold = Typeface.createFromAsset(this.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        typefaceOpenSansRegular = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");
        typefaceOpenSansLight = Typeface.createFromAsset(this.getAssets(), "OpenSans-Light.ttf");
        typefaceOpenSansBold = Typeface.createFromAsset(this.getAssets(), "OpenSans-Bold.ttf");
        tab1Text.setTypeface(typefaceFaNumBold);
        tab2Text.setTypeface(typefaceFaNumBold);
        tab3Text.setTypeface(typefaceFaNumBold);
        tab4Text.setTypeface(typefaceFaNumBold);

        // These initial values must be set before refreshTheme at the end of onCreate, since
        // updateVpnNote calls equals on isVpn and the note texts.
        autoSlideStarted = true;
        vpnNote = "";
        vpnNoteEn = "";
        isVpn = "";

        locationHelper = new LocationHelper(this);
        // Zone and country are read once here and sent with every page request in
        // fetchChannelRecords.
        zone = locationHelper.getZone();
        countryCode = locationHelper.getCountry(this);
        setClickListeners();

        appVersionCode = AppPrefs.peekInstance().getAppVersion();

        emptyText.setText(getString(R.string.gymshow_tv_empty_message));

        display = getWindowManager().getDefaultDisplay();

        expireDate = "1";

        recyclerView.setHasFixedSize(true);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Starts the first page load before the remaining listeners are attached; its reply
        // arrives asynchronously, after onCreate has returned.
        refreshList();

        // Three of the reload buttons restart the feed from page 0; reloadButton2 is bound
        // separately in showRetryLayout to retry only the failed page.
        reloadButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                refreshList();
            }
        });

        reloadButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                refreshList();
            }
        });

        reloadButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                refreshList();
            }
        });

        // Closing sets vpnNoteDismissed so theme toggles and later pages keep the banner hidden
        // until a first-page success clears the flag.
        closeVpnNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpnNoteLayout.setVisibility(View.GONE);
                vpnNoteDismissed = true;
            }
        });

        storeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Three named store values open the matching store app through its own URI scheme,
                // falling back to a browser page when no app handles it. Each first checks
                // connectivity and shows a toast when offline. Any other store value downloads the
                // APK directly.
                if (AppController.store.equals("bazaar")) {
                    if (!isNetworkAvailable()) {
                        ToastHelper.show(GymshowTvActivity.this, getString(R.string.no_internet), 3);
                    } else {
                        Uri uri = Uri.parse("https://cafebazaar.ir/app/ir.rensazo.gymShowAthlete");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setData(Uri.parse("bazaar://details?id=ir.rensazo.gymShowAthlete"));
                        // Restricting the intent to the store app's package makes a missing app
                        // raise ActivityNotFoundException, which triggers the web fallback.
                        intent.setPackage("com.farsitel.bazaar");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Intent NPintent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://cafebazaar.ir/app/ir.rensazo.gymShowAthlete"));
                            startActivity(NPintent);
                        }
                    }
                } else if (AppController.store.equals("charkhoneh")) {
                    if (!isNetworkAvailable()) {
                        ToastHelper.show(GymshowTvActivity.this, getString(R.string.no_internet), 3);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("jhoobin://search?q=ir.rensazo.gymShowAthlete"));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Intent NPintent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://www.charkhoneh.com/content/930768106"));
                            startActivity(NPintent);
                        }
                    }
                } else if (AppController.store.equals("myket")) {
                    if (!isNetworkAvailable()) {
                        ToastHelper.show(GymshowTvActivity.this, getString(R.string.no_internet), 3);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("myket://details?id=ir.rensazo.gymShowAthlete"));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Intent NPintent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://myket.ir/app/ir.rensazo.gymShowAthlete"));
                            startActivity(NPintent);
                        }
                    }
                } else {
                    showDownloadDialog();
                }
            }
        });


        reminderButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(GymshowTvActivity.this, ReminderDailyActivity.class);
                intent.putExtra("reminderId", 5);
                startActivity(intent);
            }
        });

        // The gesture needs a 600-pixel pull. The spinner is cleared at once because refreshList
        // shows progressOverlay for the first page.
        swipeRefresh.setDistanceToTriggerSync(600);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
                refreshList();
            }
        });


        // Applies the stored preference to the tabs now that the typefaces are loaded, then
        // setupTabTexts highlights the first tab.
        refreshTheme();
        setupTabTexts();


    }
}
