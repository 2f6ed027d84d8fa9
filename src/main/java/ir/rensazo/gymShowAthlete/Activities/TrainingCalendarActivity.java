/*
 * Shows the default training program's logged days as a three-column grid, with counts grouped by
 * completion percent, and sends days not yet reported to the server as progress reports. onCreate
 * reads the default program from DatabaseHelper, fills recordList and the counters, and binds the
 * adapter. The floating button leads through a confirm dialog to a loading dialog, which starts
 * loadData. loadData queues the unreported records, and submitNextRecord handles the head of that
 * queue: it parses the planned items for that day, sums the planned and saved sets or times,
 * builds per-item reports and posts them. Each successful reply marks the record reported and
 * submits the next one; when the queue is empty a push notification is requested. The shared
 * alertDialog field holds the most recently created dialog, and the network callbacks dismiss it.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.rensazo.gymShowAthlete.R;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import base.BaseActivity;

import app.adapters.TrainingCalendarAdapter;

import app.database.DatabaseHelper;
import app.database.ToastHelper;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Model.ItemReport;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;
import ir.rensazo.gymShowAthlete.Model.ProgramItemSave;
import ir.rensazo.gymShowAthlete.Model.ProgramSave;
import ir.rensazo.gymShowAthlete.Model.ProgramShow;
import ir.rensazo.gymShowAthlete.Model.RecordIntro;
import ir.rensazo.gymShowAthlete.Model.WeightItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TrainingCalendarActivity extends BaseActivity {
    /**
     * Static fields are shared by every instance and reachable through the class; onCreate resets
     * lastAction, lastActionId and isReloading each time the activity is created.
     */
    public static int lastAction;
    public static int lastActionId = -1;
    public static boolean isReloading;
    /**
     * Set in onCreate by parsing the default program's day count with Integer.parseInt.
     */
    public static int dayCount1;
    /**
     * Static so the button can be reached through the class; onCreate shows it only when the
     * default program has a request id above zero.
     */
    public static FloatingActionButton fab;
    public static String progName = "";
    /**
     * True when the default program's request id is above zero; it decides whether the report
     * button starts out visible.
     */
    public static boolean hasRequest;

    /**
     * Scratch sums reused by computePlanTotals and computeSavedTotals for the item being
     * processed; -1 marks the measure that does not apply to that item.
     */
    private int total_set;
    private int total_time;
    /**
     * Save id of the record currently being reported; loadProgramSave reads it and
     * db.markProgramReported receives it on success.
     */
    private int selectedProgSaveId;
    private String notifTitle;
    private String notifBody;
    private Display display;
    private Toolbar toolbar;
    private TextView title;
    private ImageView homeButton;
    private RecyclerView recyclerView;
    private DatabaseHelper db;
    private AppBarLayout appBar;
    /**
     * Last "state" value returned by the report endpoint.
     */
    private String state;
    /**
     * Points at whichever dialog was created last, because every show...Dialog method reassigns
     * it; dismiss calls in the callbacks act on that dialog.
     */
    private AlertDialog alertDialog;
    private AlertDialog.Builder alertDialogBuilderZero;
    private Button alertPositiveButton;
    private Button alertNegativeButton;
    private TextView alertTitle;
    private TextView alertBody;
    private TextView alertMessage;
    private TextView completeCountTV;
    private TextView inProgCountTV;
    private TextView finishCountTV;
    private int sdkVersion;
    private Typeface iransansFontNum_Bold;
    private TrainingCalendarAdapter trainingCalendarAdapter;
    private LinearLayout contentLayout;
    private ProgramItem currentitem;
    private ProgramItemSave currentsave;
    private ProgramShow programShow;
    private ProgramSave programSave;
    /**
     * Record being reported; the request parameters read its date. The success handler also reuses
     * this field as a loop variable while it searches recordList.
     */
    private RecordIntro selectedRecord;
    /**
     * Backing list of the grid adapter; updateCounters puts a placeholder record at index 0 ahead
     * of the database records.
     */
    private List recordList = new ArrayList<RecordIntro>();
    /**
     * Queue of unreported records; index 0 is the record being submitted and is removed only after
     * the server accepts it.
     */
    private List pendingRecords = new ArrayList<RecordIntro>();
    /**
     * Completion percent sent as "progPer"; sendProgressReport sets it to -1 when the saved
     * program reports zero or less.
     */
    private int progPercent = -1;
    /**
     * Plan items for the day being reported, filtered out of programItemlistLevel1; the lists
     * built later are indexed in step with it.
     */
    private List programItemList = new ArrayList<>();
    /**
     * Saved items flattened across every day of the saved program JSON, in order.
     */
    private List programItemSaveList = new ArrayList<>();
    /**
     * Every plan item from all days, after day numbers have been compacted.
     */
    private List programItemlistLevel1 = new ArrayList<>();
    /**
     * Saved totals per saved item: times2 holds seconds or -1, and sets2 holds summed set counts
     * or -1.
     */
    private List<Integer> times2 = new ArrayList<>();
    private List<Integer> sets2 = new ArrayList<>();
    /**
     * Plan totals per plan item; sets and times gain one entry per item, while types gains an
     * entry only when the item has sets or a time.
     */
    private List<Integer> types = new ArrayList<>();
    private List<Integer> sets = new ArrayList<>();
    private List<Integer> times = new ArrayList<>();
    /**
     * Saved weight entries, each tagged with the index of the saved item it came from.
     */
    private List<WeightItem> weightList2 = new ArrayList<WeightItem>();
    private List<ItemReport> itemReportList = new ArrayList<>();
    /**
     * Tallies of plan items on schedule, behind or ahead, rebuilt by buildItemReports.
     */
    private int ahead = 0;
    private int behind = 0;
    private int onSchedule = 0;
    /**
     * Day number of the record being reported; parsePlanItems keeps only plan items whose day
     * equals it.
     */
    private int day = 0;
    /**
     * JSON array text of item reports, sent as "reportJson".
     */
    private String reportJson = "";
    /**
     * Sent as "getName": 1 asks the server to include the athlete name, and it becomes -1 once a
     * real name has been received during the current sending run.
     */
    private int nameFlag = 1;
    /**
     * Name used in the push notification text; it stays empty when the server answers "-1" for the
     * name.
     */
    private String athleteName = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is first switched to an English locale and then wrapped for Calligraphy
        // fonts, so both apply to every resource and view this activity creates.
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(LocaleContextWrapper.wrapWithEnglishLocale(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_calendar);
        // Forces right-to-left layout whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        // The portrait lock is skipped only when the SDK level is exactly 26.
        if (sdkVersion != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        bindViews();
        // Static state survives between instances, so it is cleared here before anything reads it.
        lastAction = 0; lastActionId = -1; isReloading = false;

        display = getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);
        iransansFontNum_Bold = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        title.setTypeface(iransansFontNum_Bold);

        db = new DatabaseHelper(this);
        // A program id of "-1" means no default program exists; only the dialog is shown then, and
        // the adapter, counters and listeners are never set up.
        if (db.getDefProg().getProgId().equals("-1")) {
            showNoProgramDialog();
        } else {
            ProgramShow programShow = db.getDefaultProgram();
            progName = programShow.getProgName();
            dayCount1 = Integer.parseInt(programShow.getDayCount());
            if (programShow.getRequestId() > 0) {
                hasRequest = true;
                fab.show();
            } else {
                hasRequest = false;
                fab.hide();
            }
            title.setText(progName);

            // The floating button and home button work only on this branch, because listeners are
            // attached only when a program exists.
            setupListeners();

            animateViewsIn();

            final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);


            recyclerView.setLayoutManager(layoutManager);
            // Must run before the adapter is built: updateCounters replaces recordList with a new
            // list, and the adapter has to hold that same list so removeRecord's in-place edits
            // reach it.
            updateCounters();
            trainingCalendarAdapter = new TrainingCalendarAdapter(recordList, this, display);

            recyclerView.setAdapter(trainingCalendarAdapter);
        }


        // Registered on both branches; recyclerView is bound in bindViews, so it is non-null even
        // without a program.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Zero vertical movement leaves the button as it is.
                if (dy > 0) {
                    // Scrolling down, hide FAB button
                    if (fab.getVisibility() == View.VISIBLE) {
                        fab.hide();

                    }
                } else if (dy < 0) {
                    // Scrolling up, show FAB button
                    if (fab.getVisibility() != View.VISIBLE) {
                        fab.show();

                    }
                }

            }
        });

    }

    /**
     * The half-second delay lets the layout settle before the app bar slides down and the content
     * zooms in, each over 500 ms.
     */
    public void animateViewsIn() {
        final Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both views are made visible just before their animation, so they do not appear
                // ahead of it.
                appBar.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInDown)
                        .duration(500)
                        .playOn(appBar);
                contentLayout.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.ZoomIn)
                        .duration(500)
                        .playOn(contentLayout);
            }
        }, 500);
    }

    public void setupListeners() {
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TrainingCalendarActivity.this, MainActivity.class);
                // setFlags replaces the flags that addFlags just set, so the intent ends up with
                // only NEW_TASK and CLEAR_TASK; MainActivity starts as a fresh task.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                finish();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked here and again in the confirm dialog, because the
                // connection can drop while the dialog is open.
                if (isNetworkAvailable()) {
                    showConfirmDialog();
                } else
                    ToastHelper.show(TrainingCalendarActivity.this, getString(R.string.no_connection), 3);
            }
        });
    }

    /**
     * Back does not return to the previous activity; it restarts MainActivity in a cleared task
     * with the same flags as the home button.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(TrainingCalendarActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Glide's caches are cleared only when the activity is really closing, not on every pause.
        if (isFinishing()) {
            // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the
            // UI-thread runnable and the separate thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(TrainingCalendarActivity.this).clearMemory();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(TrainingCalendarActivity.this).clearDiskCache();
                }
            }).start();
        }
    }

    public void bindViews(){
        toolbar = (Toolbar) findViewById(R.id.activity_training_calendar_toolbar);
        title = (TextView) findViewById(R.id.toolbarText);
        homeButton = (ImageView) findViewById(R.id.home_button);
        recyclerView = findViewById(R.id.activity_training_calendar_recycleview);
        appBar = findViewById(R.id.activity_training_calendar_appbar);
        completeCountTV = findViewById(R.id.activity_training_calendar_complete_number);
        inProgCountTV = findViewById(R.id.activity_training_calendar_inprogress_number);
        finishCountTV = findViewById(R.id.activity_training_calendar_finished_number);
        contentLayout = findViewById(R.id.activity_training_calendar_content_layout);
        fab = findViewById(R.id.activity_training_calendar_fab);
    }

    /**
     * Non-cancelable progress dialog that stays up for the whole sending run; it is dismissed only
     * from the report callbacks or when the queue turns out empty.
     */
    public void showLoadingDialog(){
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_sending_report, null);
        alertDialogBuilderZero = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        alertDialogBuilderZero.setView(dialogView);

        alertDialogBuilderZero.setCancelable(false);
        alertDialog = alertDialogBuilderZero.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        alertDialog.show();
        // The transparent background is set after show(), once the window is in use, so only the
        // card in the layout is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Resets the name request so the first report of this run asks the server for the athlete
        // name.
        nameFlag = 1;
        loadData();
    }

    /**
     * Cannot be cancelled, so the user has to leave through one of its two buttons.
     */
    public void showNoProgramDialog(){
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_report_empty, null);
        alertDialogBuilderZero = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        alertDialogBuilderZero.setView(dialogView);

        alertDialogBuilderZero.setCancelable(false);
        alertDialog = alertDialogBuilderZero.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertPositiveButton = (Button) dialogView.findViewById(R.id.dialog_positive_button);
        alertNegativeButton = (Button) dialogView.findViewById(R.id.dialog_negative_button);
        alertTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        alertBody = (TextView) dialogView.findViewById(R.id.dialog_body);
        CardView cardView = (CardView)dialogView.findViewById(R.id.dialog_cardview);
        cardView.setCardBackgroundColor(getResources().getColor(R.color.dialog_background));
        alertTitle.setTypeface(iransansFontNum_Bold);
        alertPositiveButton.setText(getString(R.string.empty_program_button));
        alertPositiveButton.setTextSize(15);
        alertTitle.setText(getString(R.string.empty_program_title));
        alertBody.setText(getString(R.string.empty_program_message));

        alertPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button starts MainActivity without clearing the task, while the
                // negative button below clears it.
                alertDialog.dismiss();
                Intent i = new Intent(TrainingCalendarActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        alertNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i = new Intent(TrainingCalendarActivity.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Reports connected only when an active network exists and says it is connected; no active
     * network counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Order matters: programShow must be loaded before submitNextRecord parses its JSON, and
     * pendingRecords must be filled before the queue is checked.
     */
    public void loadData(){
        loadProgramShow();
        loadRecords();

        submitNextRecord();

    }

    /**
     * Cancelable confirm dialog whose positive button starts the sending run.
     */
    public void showConfirmDialog(){
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
        alertDialogBuilderZero = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        alertDialogBuilderZero.setView(dialogView);

        alertDialogBuilderZero.setCancelable(true);
        alertDialog = alertDialogBuilderZero.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertPositiveButton = (Button) dialogView.findViewById(R.id.dialog_positive_button);
        alertNegativeButton = (Button) dialogView.findViewById(R.id.dialog_negative_button);
        alertTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        alertBody = (TextView) dialogView.findViewById(R.id.dialog_body);
        CardView cardView = (CardView)dialogView.findViewById(R.id.dialog_cardview);
        cardView.setCardBackgroundColor(getResources().getColor(R.color.dialog_background));
        ImageView titleImage = (ImageView)dialogView.findViewById(R.id.dialog_image);
        titleImage.setImageResource(R.drawable.ic_send_report);
        alertTitle.setTypeface(iransansFontNum_Bold);

        alertTitle.setText(getString(R.string.send_report_title));
        alertBody.setText(getString(R.string.send_report_message));

        alertPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is dismissed right away, while alertDialog still points at
                // it. The loading dialog is created 400 ms later, and that is when alertDialog
                // moves to it.
                if(isNetworkAvailable()){
                    final Handler handler2 = new Handler();
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingDialog();
                        }
                    }, 400);
                    alertDialog.dismiss();
                }else
                    ToastHelper.show(TrainingCalendarActivity.this, getString(R.string.no_connection), 3);

            }
        });

        alertNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Shown when the server answers state "-3"; its positive button opens AccountActivity with the
     * extra passed as given.
     */
    public void showDownloadPdfDialog(){
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_download_pdf, null);
        alertDialogBuilderZero = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        alertDialogBuilderZero.setView(dialogView);

        alertDialogBuilderZero.setCancelable(true);
        alertDialog = alertDialogBuilderZero.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertPositiveButton = (Button) dialogView.findViewById(R.id.dialog_positive_button);
        alertNegativeButton = (Button) dialogView.findViewById(R.id.dialog_negative_button);
        alertTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        alertMessage = (TextView) dialogView.findViewById(R.id.dialog_body);
        CardView cardView = (CardView)dialogView.findViewById(R.id.dialog_cardview);
        cardView.setCardBackgroundColor(getResources().getColor(R.color.dialog_background));
        alertTitle.setTypeface(iransansFontNum_Bold);

        alertMessage.setText(R.string.download_pdf_message);

        alertPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(TrainingCalendarActivity.this, AccountActivity.class);
                intent.putExtra("trackId", "27");
                startActivity(intent);
            }
        });

        alertNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Processes the head of the queue without removing it. The steps must run in this order:
     * parsePlanItems needs day, computeSavedTotals loads programSave, which sendProgressReport
     * reads, and the report builders use the lists filled before them.
     */
    public void submitNextRecord(){
        if (!pendingRecords.isEmpty()) {
            selectedRecord = (RecordIntro) pendingRecords.get(0);
            selectedProgSaveId = selectedRecord.getSaveId();
            day = selectedRecord.getDay();
            parsePlanItems();
            computePlanTotals();
            computeSavedTotals();
            buildItemReports();
            reportJson = buildReportJson();
            sendProgressReport();
        } else {
            // An empty queue at the start of a run ends it at once with a message, closing the
            // loading dialog.
            ToastHelper.show(TrainingCalendarActivity.this, getString(R.string.no_pending_reports), 3);
            TrainingCalendarActivity.this.alertDialog.dismiss();
        }
    }

    /**
     * Posts one record's report; the next record is submitted only from the success branch, so a
     * single report request is in flight at a time.
     */
    public void sendProgressReport(){
        // Any percent of zero or below is sent as -1; for example 0 becomes -1 and 60 stays 60.
        if(programSave.getProgPer() > 0)
            progPercent = programSave.getProgPer();
        else
            progPercent = -1;

        Response.Listener<String> responseHandler2 = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("SendReportRecord").d("[" + response + "]");
                try {
                    JSONObject jObject = new JSONObject(response);
                    state = jObject.getString("state");
                    Timber.tag("statevalue").d(""+state);
                    Timber.tag("statevalue1").d(""+state);

                    // State "-1" clears the stored token and, after 500 ms, opens LoginActivity in
                    // a cleared task.
                    if (state.equals("-1")) {
                        // clear the token and return to login
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(TrainingCalendarActivity.this, getString(R.string.session_expired), 3);
                        alertDialog.dismiss();

                        final Handler handler2 = new Handler();
                        handler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(TrainingCalendarActivity.this, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                            }
                        }, 500);

                    } else if (state.equals("0")) {
                        ToastHelper.show(TrainingCalendarActivity.this, getString(R.string.invalid_fields), 3);
                        alertDialog.dismiss();
                    } else if (state.equals("-3")) {
                        alertDialog.dismiss();

                        Timber.tag("downloadPdfAlert").d("downloadPdfAlert");
                        showDownloadPdfDialog();
                    } else if (state.equals("-4")) {
                        ToastHelper.show(TrainingCalendarActivity.this, getString(R.string.report_not_allowed), 3);
                        alertDialog.dismiss();
                    } else if (state.equals("1")) {
                        // The name is read only while nameFlag is 1. A real name flips the flag to
                        // -1, so later reports in this run send getName=-1; a "-1" name leaves the
                        // flag at 1 and the name empty, so the next report asks again.
                        if (nameFlag == 1) {
                            athleteName = jObject.getString("name");
                            if (!athleteName.equals("-1")) {
                                nameFlag = -1;
                            } else athleteName = "";
                        }

                        // The record is marked in the database first; then the matching grid item
                        // is updated in memory by save id, and only the first match is changed.
                        db.markProgramReported(selectedProgSaveId);
                        for (int i = 0; i < recordList.size(); i++) {
                            selectedRecord = (RecordIntro) recordList.get(i);
                            if (selectedRecord.getSaveId() == ((RecordIntro) pendingRecords.get(0)).getSaveId()) {
                                selectedRecord.setReport(1);
                                break;
                            }
                        }
                        // The head is removed only after success. Any failure stops the chain, and
                        // the remaining records stay unreported in the database for the next run.
                        pendingRecords.remove(0);
                        // The chain recurses from each response until the queue is empty; the
                        // completion toast and the push notification come only after the last
                        // record.
                        if (!pendingRecords.isEmpty()) {
                            submitNextRecord();
                        }else {
                            alertDialog.dismiss();
                            ToastHelper.show(TrainingCalendarActivity.this, getString(R.string.report_sent), 3);
                            notifTitle = getString(R.string.report_notif_title);
                            // Message body is the start string, the athlete name and the end
                            // string, separated by spaces; with no name there are two spaces in
                            // the middle.
                            notifBody = getString(R.string.report_notif_body_start) + " " + athleteName + " " + getString((R.string.report_notif_body_end));
                            sendPushNotification(notifTitle, notifBody);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());
                    alertDialog.dismiss();
                }
            }
        };
        Response.ErrorListener responseHandler3 = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // ItemTypeResolver reduces the Volley error to a code; "1" is shown as a server
                // error and any other code as a lost connection.
                String dbError = ItemTypeResolver.resolveType(volleyError, TrainingCalendarActivity.this);
                Timber.tag("dbError:").d(dbError);

                    if ((dbError.equals("1"))) {
                        alertDialog.dismiss();
                        ToastHelper.show(TrainingCalendarActivity.this, getString(R.string.server_error), 3);
                    } else {
                        alertDialog.dismiss();
                        ToastHelper.show(TrainingCalendarActivity.this, getString(R.string.no_connection), 3);
                    }


            }
        };
        // Volley calls getParams when it builds the request body, so the fields are read as they
        // are then. Because only one report is in flight at a time, they still hold this record's
        // values.
        StringRequest request2 = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseHandler2, responseHandler3) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "send_prog_report");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("coachId", "" + (programShow.getCoachId()));
                params.put("progId", "" + (programSave.getProgId()));
                params.put("progName", programSave.getProgName());
                params.put("progDay", "" + (programSave.getProgDay()));
                params.put("progDate", selectedRecord.getDate());
                params.put("progTime", "" + (programSave.getProgTime()));
                params.put("progPer", "" + progPercent);
                params.put("reportJson", reportJson);
                params.put("progJson", programSave.getProgJson());
                params.put("getName", "" + nameFlag);
                params.put("progPlayer", "" + (programSave.getPlayer()));
                return params;
            }
        };
        // 10-second timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits
        // 10 seconds.
        request2.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(request2);

    }

    /**
     * Fire-and-forget request: the reply is only logged and errors are ignored, so a failed
     * notification does not affect the reports already sent.
     */
    public void sendPushNotification(final String title, final String text) {
        final Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("tagconvertstrNotif").d("[" + response + "]");

            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "send_push_notif_report");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("athleteId", AppPrefs.peekInstance().getIdentifier());
                params.put("athleteName", athleteName);
                params.put("coachId", programShow.getCoachId() + "");
                params.put("notifTitle", title);
                params.put("notifBody", text);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads the saved session for selectedProgSaveId and parses its items; when no save is found,
     * programItemSaveList is not rebuilt.
     */
    public void loadProgramSave(){
        programSave = db.getProgramSave(selectedProgSaveId);
        if (programSave != null) {
            parseSavedItems();
        }
    }

    public void loadProgramShow(){
        programShow = db.getDefaultProgram();
    }

    /**
     * A fresh list is created on each run, so records left from an earlier run are not kept.
     */
    public void loadRecords(){
        pendingRecords = new ArrayList<>();
        pendingRecords.addAll(db.getUnreportedProgramRecords());
    }

    /**
     * Rebuilds recordList and the three counters from the database records of the default program.
     */
    public void updateCounters(){
        recordList = new ArrayList<>();
        // Placeholder inserted at index 0 before the real records; it is counted in the buckets
        // like any other record whose percent falls in range.
        RecordIntro firstRecord = new RecordIntro(0,0,0,-1,0,"",0,0);
        recordList.add(firstRecord);
        recordList.addAll(db.getDefaultProgramRecords());

        if (!recordList.isEmpty()) {
            int completeCount = 0;
            int inProgCount = 0;
            int finishCount = 0;
            for(int i=0; i<recordList.size(); i++){
                int nextPercent = ((RecordIntro)recordList.get(i)).getPercent();
                // Buckets: 0 to 50 counts as complete, 51 to 95 as in progress and 96 to 100 as
                // finished; values outside 0 to 100 are counted nowhere. For example, percents 30,
                // 80 and 100 give 1, 1 and 1.
                if((nextPercent>=0)&(nextPercent<=50)){
                    completeCount ++;
                }else if((nextPercent>50)&(nextPercent<=95)){
                    inProgCount ++;
                }else if((nextPercent>95)&(nextPercent<=100)) {
                    finishCount ++;
                }
            }




            completeCountTV.setText(completeCount+"");
            inProgCountTV.setText(inProgCount+"");
            finishCountTV.setText(finishCount+"");
        }else {
            completeCountTV.setText("0");
            inProgCountTV.setText("0");
            finishCountTV.setText("0");
        }
    }

    /**
     * Removes the grid item at an adapter position, recounts with the same buckets as
     * updateCounters, and refreshes the adapter, which shares this list.
     */
    public void removeRecord(int position){
        recordList.remove(position);
        if (!recordList.isEmpty()) {
            int completeCount = 0;
            int inProgCount = 0;
            int finishCount = 0;
            for(int i=0; i<recordList.size(); i++){
                int nextPercent = ((RecordIntro)recordList.get(i)).getPercent();
                if((nextPercent>=0)&(nextPercent<=50)){
                    completeCount ++;
                }else if((nextPercent>50)&(nextPercent<=95)){
                    inProgCount ++;
                }else if((nextPercent>95)&(nextPercent<=100)) {
                    finishCount ++;
                }
            }

            completeCountTV.setText(completeCount+"");
            inProgCountTV.setText(inProgCount+"");
            finishCountTV.setText(finishCount+"");
        }else {
            completeCountTV.setText("0");
            inProgCountTV.setText("0");
            finishCountTV.setText("0");
        }
        trainingCalendarAdapter.notifyDataSetChanged();

    }

    /**
     * Expects the saved JSON to be an array whose first object has a "prog" string that itself
     * holds the array of day objects. Any JSONException, even partway through, restarts parsing
     * with the legacy layout from an empty list.
     */
    public void parseSavedItems(){
        programItemSaveList = new ArrayList<>();
        JSONArray setsArray = new JSONArray();
        JSONObject item1 = new JSONObject();
        JSONObject item2 = new JSONObject();
        try {
            JSONArray progArray = new JSONArray(programSave.getProgJson());
            item1 = progArray.getJSONObject(0);
            String dayOfWeek = item1.getString("prog");

            JSONArray dayItemsArray = new JSONArray(dayOfWeek);
            // Items from all days are appended in order, so saved item i lines up with the i-th
            // item in this flattened order.
            for (int j = 0; j < dayItemsArray.length(); j++) {
                item2 = dayItemsArray.getJSONObject(j);
                String itemString = item2.getString("items");
                JSONArray itemsArray = new JSONArray(itemString);
                for (int k = 0; k < itemsArray.length(); k++) {
                    JSONObject item30 = itemsArray.getJSONObject(k);
                    String setString1 = item30.getString("sets");
                    String weights = item30.getString("weights");
                    String time = item30.getString("time");
                    // The "sets" and "weights" values are stored as JSON text inside strings, so
                    // each is parsed a second time.
                    setsArray = new JSONArray(setString1);
                    JSONArray weightJA = new JSONArray(weights);
                    ProgramItemSave programItemSave = new ProgramItemSave(setsArray, weightJA, time);
                    programItemSaveList.add(programItemSave);
                }
            }
        } catch (JSONException e) {
            parseSavedItemsLegacy();
        }
    }

    /**
     * Legacy layout: the saved JSON is directly the array of day objects, with no wrapping "prog"
     * object. A failure here is only logged, leaving whatever items were parsed before it.
     */
    public void parseSavedItemsLegacy(){
        programItemSaveList = new ArrayList<>();
        JSONArray setsArray = new JSONArray();
        JSONObject item2 = new JSONObject();
        try {
            JSONArray dayItemsArray = new JSONArray(programSave.getProgJson());

            for (int j = 0; j < dayItemsArray.length(); j++) {
                item2 = dayItemsArray.getJSONObject(j);
                String itemString = item2.getString("items");
                JSONArray itemsArray = new JSONArray(itemString);
                for (int k = 0; k < itemsArray.length(); k++) {
                    JSONObject item30 = itemsArray.getJSONObject(k);
                    String setString1 = item30.getString("sets");
                    String weights = item30.getString("weights");
                    String time = item30.getString("time");
                    setsArray = new JSONArray(setString1);
                    JSONArray weightJA = new JSONArray(weights);
                    ProgramItemSave programItemSave = new ProgramItemSave(setsArray, weightJA, time);
                    programItemSaveList.add(programItemSave);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the plan items for the day being reported from the default program's JSON, using the
     * same wrapped layout as parseSavedItems and falling back to the legacy layout on any
     * JSONException.
     */
    public void parsePlanItems(){
        programItemList = new ArrayList<>();
        programItemlistLevel1 = new ArrayList<>();

        JSONObject item30 = new JSONObject();
        JSONObject item31 = new JSONObject();
        try {
            JSONArray progArray = new JSONArray(programShow.getProgJson());
            item30 = progArray.getJSONObject(0);
            String dayOfWeek = item30.getString("prog");

            JSONArray dayItemsArray = new JSONArray(dayOfWeek);
            // Day numbers are compacted so they run 1, 2, 3 with no gaps. expectedDay is the next
            // number due, and a day whose number differs takes expectedDay instead.
            int expectedDay = 1;
            boolean addToCount = false;
            for (int i = 0; i < dayItemsArray.length(); i++) {

                item30 = dayItemsArray.getJSONObject(i);
                String dayNum = item30.getString("day");
                String itemArrayString = item30.getString("items");

                // Example: days "1" and "3". Day 1 matches, so expectedDay becomes 2. Day "3" does
                // not match, so dayNum becomes "2" and a correction is flagged.
                if (Integer.parseInt(dayNum) == expectedDay) {
                    expectedDay++;
                    addToCount = false;
                } else {
                    dayNum = expectedDay + "";
                    addToCount = true;
                }

                JSONArray itemArray = new JSONArray(itemArrayString);
                for (int j = 0; j < itemArray.length(); j++) {

                    item31 = itemArray.getJSONObject(j);
                    // Each item carries its own "day" value; filtering and remapping use that
                    // value, not the day object's number.
                    String day1 = item31.getString("day");
                    String pos = item31.getString("pos");
                    String type = item31.getString("type");
                    String name = item31.getString("name");
                    String id = item31.getString("id");
                    String work = item31.getString("workout");
                    String set = item31.getString("sets");
                    String time = item31.getString("time");
                    String desc = item31.getString("desc");
                    String voice = item31.getString("voice");
                    JSONArray frndArray = new JSONArray(set);
                    ProgramItem pr = new ProgramItem(day1, pos, type, name, id, work,
                            frndArray, time, desc, voice);

                    Timber.tag("sadsd").d(pr.getMoveSets().toString());

                    programItemlistLevel1.add(pr);
                }

                // a gap in the day numbers: move later items back to the expected day
                if (addToCount) {
                    // Every item collected so far whose day is above the corrected number is moved
                    // down to it. In the example, items with day 3 become day 2, while earlier
                    // items, with lower days, are untouched.
                    for (int i_ph = 0; i_ph < programItemlistLevel1.size(); i_ph++) {
                        if (Integer.parseInt(((ProgramItem) programItemlistLevel1.get(i_ph)).getMoveDay()) > Integer.parseInt(dayNum)) {
                            ((ProgramItem) programItemlistLevel1.get(i_ph)).setMoveDay(dayNum);
                        }
                    }
                    // The corrected day has now been used, so the next expected number follows it,
                    // for example 3 after 2.
                    expectedDay++;
                }

            }
            // Only items whose compacted day equals the reported record's day are kept, as strings
            // compared after formatting day; the rest stay in programItemlistLevel1.
            for (int i = 0; i < programItemlistLevel1.size(); i++) {
                ProgramItem pr = (ProgramItem) programItemlistLevel1.get(i);
                if (pr.getMoveDay().equals(day + ""))
                    programItemList.add(pr);
            }

        } catch (JSONException e) {
            parsePlanItemsLegacy();
        }
    }

    /**
     * Same day compaction and filtering as parsePlanItems, but it reads the program JSON directly
     * as the array of day objects. Parse errors are only logged.
     */
    public void parsePlanItemsLegacy() {
        programItemList = new ArrayList<>();
        programItemlistLevel1 = new ArrayList<>();

        JSONObject item31 = new JSONObject();
        try {
            JSONArray progArray = new JSONArray(programShow.getProgJson());

            int expectedDay = 1;
            boolean addToCount = false;
            for (int i = 0; i < progArray.length(); i++) {

                JSONObject item30 = progArray.getJSONObject(i);
                String dayNum = item30.getString("day");
                String itemArrayString = item30.getString("items");

                if (Integer.parseInt(dayNum) == expectedDay) {
                    expectedDay++;
                    addToCount = false;
                } else {
                    dayNum = expectedDay + "";
                    addToCount = true;
                }

                JSONArray itemArray = new JSONArray(itemArrayString);


                for (int j = 0; j < itemArray.length(); j++) {
                    item31 = itemArray.getJSONObject(j);
                    String day1 = item31.getString("day");
                    String pos = item31.getString("pos");
                    String type = item31.getString("type");
                    String name = item31.getString("name");
                    String id = item31.getString("id");
                    String work = item31.getString("workout");
                    String set = item31.getString("sets");
                    String time = item31.getString("time");
                    String desc = item31.getString("desc");
                    String voice = item31.getString("voice");
                    JSONArray frndArray = new JSONArray(set);
                    ProgramItem pr = new ProgramItem(day1, pos, type, name, id, work,
                            frndArray, time, desc, voice);

                    Timber.tag("sadsd").d(pr.getMoveSets().toString());

                    programItemlistLevel1.add(pr);
                }

                // a gap in the day numbers: move later items back to the expected day
                if (addToCount) {
                    for (int i_ph = 0; i_ph < programItemlistLevel1.size(); i_ph++) {
                        if (Integer.parseInt(((ProgramItem) programItemlistLevel1.get(i_ph)).getMoveDay()) > Integer.parseInt(dayNum)) {
                            ((ProgramItem) programItemlistLevel1.get(i_ph)).setMoveDay(dayNum);
                        }
                    }
                    expectedDay++;
                }

            }
            for (int i = 0; i < programItemlistLevel1.size(); i++) {
                ProgramItem pr = (ProgramItem) programItemlistLevel1.get(i);
                if (pr.getMoveDay().equals(day + ""))
                    programItemList.add(pr);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reduces each plan item to a set total or a time, adding one entry to sets and to times per
     * item so they stay index-aligned with programItemList.
     */
    public void computePlanTotals(){
        types = new ArrayList<>();
        sets = new ArrayList<>();
        times = new ArrayList<>();

        JSONArray emptySets = new JSONArray();
        // A sets array whose text is exactly ["-1"] marks an item with no sets; the check compares
        // the serialized arrays, not their contents.
        emptySets.put("-1");
        for (int i = 0; i < programItemList.size(); i++) {
            currentitem = (ProgramItem) programItemList.get(i);
            JSONArray setsArray = currentitem.getMoveSets();

            total_set = 0;
            total_time = 0;

            if (!setsArray.toString().equals(emptySets.toString())) {

                // Sums every "set" count, for example [{"set":"3"},{"set":"4"}] gives 7, and marks
                // the time as -1. An entry that is not an object with "set" is logged and skipped.
                for (int j = 0; j < setsArray.length(); j++) {

                    try {
                        JSONObject jObj = setsArray.getJSONObject(j);
                        String countstr = jObj.getString("set");
                        int count = Integer.parseInt(countstr);

                        total_set += count;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                total_time = -1;
                types.add(0);
            } else if (!currentitem.getMoveTime().equals("-1")) {
                total_time = Integer.parseInt(currentitem.getMoveTime());
                total_set = -1;
                types.add(1);
            }
            sets.add(total_set);
            times.add(total_time);
        }
    }

    /**
     * Loads the saved session for the current record, then reduces each saved item the same way as
     * computePlanTotals, into sets2 and times2, and collects its weights.
     */
    public void computeSavedTotals(){

        loadProgramSave();
        weightList2 = new ArrayList<>();
        sets2 = new ArrayList<>();
        times2 = new ArrayList<>();

        JSONArray emptySets = new JSONArray();
        emptySets.put("-1");
        for (int i = 0; i < programItemSaveList.size(); i++) {
            currentsave = (ProgramItemSave) programItemSaveList.get(i);
            // Saved item i is paired by index with plan item i, so the saved list must be in the
            // same order as the day's plan items and no longer than it.
            currentitem = (ProgramItem) programItemList.get(i);
            JSONArray setsArray = currentsave.getMoveSets();
            JSONArray weightsArray = currentsave.getMoveWeights();
            total_set = 0;
            total_time = 0;

            if (!setsArray.toString().equals(emptySets.toString())) {

                for (int j = 0; j < setsArray.length(); j++) {

                    try {
                        JSONObject jObj = setsArray.getJSONObject(j);
                        String x = jObj.getString("set");
                        int y = Integer.parseInt(x);

                        total_set += y;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                total_time = -1;
            } else if (!currentsave.getMoveTime().equals("-1")) {
                total_time = Integer.parseInt(currentsave.getMoveTime());
                total_set = -1;
            }
            sets2.add(total_set);
            times2.add(total_time);

            // Weights are skipped when the array is exactly ["-1"]; otherwise each object's "pos",
            // "num" and "weight" are parsed as integers.
            if (!weightsArray.toString().equals(emptySets.toString())) {

                for (int j = 0; j < weightsArray.length(); j++) {

                    try {
                        JSONObject jObj2 = weightsArray.getJSONObject(j);
                        String position = jObj2.getString("pos");
                        String number = jObj2.getString("num");
                        String weightstr = jObj2.getString("weight");

                        int idw;
                        int positionw, numberw, weightw;

                        // The id is the saved item's index, which buildItemReports matches against
                        // the plan item's index.
                        idw = i;
                        positionw = Integer.parseInt(position);
                        numberw = Integer.parseInt(number);
                        weightw = Integer.parseInt(weightstr);

                        WeightItem wi2 = new WeightItem(idw, positionw, numberw, weightw);
                        weightList2.add(wi2);

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Compares each of the day's plan items with the saved item at the same index. It relies on
     * sets2 and times2 having at least as many entries as the plan list.
     */
    public void buildItemReports(){
        itemReportList = new ArrayList<>();
        ahead = 0; behind = 0; onSchedule = 0;
        Timber.tag("programItemListsize").d(""+programItemList.size());
        for (int i = 0; i < programItemList.size(); i++) {
            ProgramItem currentitem = (ProgramItem) programItemList.get(i);


            int set = (Integer) sets.get(i);
            int time = (Integer) times.get(i);
            int set2 = (Integer) sets2.get(i);
            int time2 = (Integer) times2.get(i);
            Timber.tag("programItemList41").d(set+" "+set2+" | "+time+" "+time2);
            int type = Integer.parseInt(currentitem.getMoveType());
            int kind;
            int reportDone;
            int reportTotal;
            // Items with a planned set total are compared by sets; items whose set total is -1 are
            // compared by time.
            if(set != -1){
                // The value called done is the planned total minus the saved total. For example,
                // with planned 10: saved 10 gives 0, counted on schedule; saved 4 gives 6, which
                // is under 10, counted behind; saved 0 gives 10, which is not under 10, counted
                // ahead.
                reportDone = set-set2;
                reportTotal = set;
                if(reportDone == 0)
                    onSchedule ++;
                else if (reportDone<reportTotal)
                    behind ++;
                else
                    ahead ++;
                kind = 0;
            }else {
                // The timed branch applies the same difference to seconds; for example, planned 60
                // and saved 45 give 15, counted behind.
                reportDone = time-time2;
                reportTotal = time;
                if(reportDone == 0)
                    onSchedule ++;
                else if (reportDone<reportTotal)
                    behind ++;
                else
                    ahead ++;
                kind = 1;
            }

            // The weight entries of this item are joined as weight×count separated by " - ", for
            // example 40×10 - 50×8; with no weights the string stays empty.
            String name = currentitem.getMoveName();
            String weightString = "";
            for (int j = 0; j < weightList2.size(); j++) {
                WeightItem wi = (WeightItem) weightList2.get(j);
                if (wi.getId() == i) {
                    if (weightString.equals(""))
                        weightString += wi.getWeight() + "×" + wi.getNum();
                    else
                        weightString += " - " + wi.getWeight() + "×" + wi.getNum();
                }
            }

            // The report id is the item's index within the day, and type is the plan item's type
            // parsed as an integer; kind is 0 for sets and 1 for time.
            ItemReport ir = new ItemReport(i, type, kind, name, reportDone,
                    reportTotal, weightString);
            Timber.tag("itemReport").d(i+" "+type+" "+kind+" "+name+" "+reportDone+" "+reportTotal+" "+weightString);

            itemReportList.add(ir);
        }
    }

    /**
     * Serializes the item reports, in order, into the JSON array sent as "reportJson", with keys
     * progId, progType, progKind, progName, progDone, progTotal and progWeight.
     */
    public String buildReportJson() {
        JSONArray arr = new JSONArray();

        for (int i = 0; i < itemReportList.size(); i++) {
            ItemReport ir = (ItemReport) itemReportList.get(i);
            JSONObject item = new JSONObject();
            try {
                item.put("progId", ir.getId());
                item.put("progType", ir.getType());
                item.put("progKind", ir.getKind());
                item.put("progName", ir.getName());
                item.put("progDone", ir.getDone());
                item.put("progTotal", ir.getTotal());
                item.put("progWeight", ir.getWeight());
            } catch (JSONException e) {
                // A failed put is only logged, and the object is still appended with whatever keys
                // it already holds, so the array keeps one entry per report.
                e.printStackTrace();
            }

            arr.put(item);
        }
        return arr.toString();
    }


}
