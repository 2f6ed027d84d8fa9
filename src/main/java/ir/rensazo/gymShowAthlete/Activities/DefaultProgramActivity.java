/*
 * Shows one default workout or nutrition program, fetched from the server by the id in the
 * defProgId extra, and downloads it for offline use. onCreate starts fetchDefaultProgram, whose
 * success fills programInfo for bindProgramViews; the start button then opens a subscription
 * prompt or a download confirmation. Confirming sends a download request: a nutrition program is
 * saved at once, while a workout program is parsed into static id lists that the continue and
 * downloadNext methods walk one media kind after another before movement data and the program
 * record reach the local database. Each show method replaces the shared dialog field that later
 * steps use.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.adapters.DefProgramAdapter;
import alarms.AlarmScheduler;
import base.BaseActivity;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.prefs.MediaDownloader;
import app.database.DatabaseHelper;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.LocationHelper;
import app.database.ToastHelper;
import timber.log.Timber;
import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.AlarmOld;
import ir.rensazo.gymShowAthlete.Model.CoachMovementSql;
import ir.rensazo.gymShowAthlete.Model.DefProgramItem;
import ir.rensazo.gymShowAthlete.Model.GymshowMovementSql;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in instance fields for this screen plus public static fields that every instance
 * shares; onCreate and parseProgramMoves reset the static ones, so values from an earlier visit do
 * not leak into a new download.
 */
public class DefaultProgramActivity extends BaseActivity  {

    /**
     * Reassigned by every show method, so dialog always points at the most recently built dialog.
     * The downloadNext methods pass this field to MediaDownloader and dismiss it at the end, which
     * only reaches the progress dialog while no other dialog has been built since
     * showDownloadProgressDialog ran.
     */
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    /**
     * Bound from whichever dialog layout was inflated last. cancelButton is also handed to each
     * MediaDownloader and to the movement downloads, so it refers to the progress dialog's button
     * only while that dialog is the latest one.
     */
    private Button confirmButton,cancelButton,retryButton1,retryButton2,retryButton3;
    private TextView titleText,messageText,statusLabel,progressText,descText,scopeText,groupText,equipText,durationText,progressIcon,nameText;
    private Typeface abelTypeface,persianTypeface;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ProgressBar progressBar;
    private int sdkVersion;
    private Display display;
    private ImageView backButton,shareImage,posterImage,difficultyIcon;
    private Toolbar toolbar;
    private LocationHelper locationHelper;
    private String myZone,myCountry;
    private DatabaseHelper dbHelper;
    private DefProgramAdapter programAdapter;
    /**
     * Filled only when the fetch answers with state 1, from the first element of its data array,
     * every value stored as a string. The start button checks progFree here and does nothing while
     * it is absent, that is before the first successful fetch.
     */
    private HashMap programInfo=new HashMap();
    /**
     * Row written by saveProgram or saveNutrition, rebuilt on each download response. requestId is
     * fixed at "-1", the same value bindProgramViews passes to the database lookups that decide
     * isSaved.
     */
    private HashMap programRecord=new HashMap();
    /**
     * Distinct move id and workout pairs shown in the list, rebuilt by parseGymshowItems or
     * parseWorkoutItems.
     */
    private List programItems=new ArrayList();
    private List queuedItems=new ArrayList();
    /**
     * programMoves holds one ProgramItem per move of every group in programJson; gymshowSqls and
     * coachSqls hold Gson-parsed movement rows until they are written to the database.
     */
    private List programMoves=new ArrayList();
    private List gymshowSqls=new ArrayList();
    private List coachSqls=new ArrayList();
    private List pendingItems=new ArrayList();
    private List gymshowItems=new ArrayList();
    private List coachItems=new ArrayList();
    private List moveItems=new ArrayList();
    /**
     * programJsonNested is the progJson from the fetch and only feeds the on-screen list;
     * programJson comes from the download response and drives the media queues. The two id strings
     * join ids with dashes, and an empty string means that kind of movement data need not be
     * requested.
     */
    private String programJson,gymshowIdsStr,coachIdsStr,programJsonNested;
    private CoordinatorLayout coordinatorLayout;
    private FrameLayout errorFrame,noNetworkFrame,loadingFrame,noAccessFrame;
    private Button startButton;
    private LinearLayout infoLayout;
    private CardView infoCard;
    /**
     * Set in bindProgramViews from a database lookup; only changes the message of the download
     * confirmation, the download itself runs either way.
     */
    private boolean isSaved=false;
    /**
     * Number of files expected for the download, 3 per gymshow move plus 2 per coach move plus 1
     * per voice; passed to every MediaDownloader.
     */
    private int totalItemCount;
    /**
     * Read once when the activity object is built and used only in the poster URL. The requests
     * read the token again when Volley builds their body, so they see a token that was cleared or
     * replaced later.
     */
    private String authToken= AppPrefs.peekInstance().getTokenId();
    /**
     * expireDate is assigned in the state 1 branch before progFree is put into programInfo, so
     * whenever the start button gets past its null check expireDate is set too; progFree is copied
     * out for the download requests.
     */
    private String expireDate,progFree;
    /**
     * Static and reset to "-1" in onCreate, then replaced by the defProgId extra when one is
     * present; "-1" is sent unchanged if the extra is missing.
     */
    public static String defProgramId;
    /**
     * canCancel gates the cancel button of the progress dialog and is set false before the
     * movement data requests; isCancelled is raised when the user cancels. Both are public static,
     * so other classes can read them.
     */
    public static boolean canCancel=true,isCancelled;
    /**
     * Queues consumed from the front by the downloadNext methods, each entry being a move id or a
     * voice file name. Being static they are shared by every instance and any other class;
     * parseProgramMoves replaces them with new lists on each run.
     */
    public static List gymshowVideoIds=new ArrayList(),gymshowThumbIds=new ArrayList(),coachVideoIds=new ArrayList(),coachThumbIds=new ArrayList(), boneFileNames = new ArrayList(),voiceFileNames = new ArrayList();
    /**
     * Taken from dlSource in the fetch response and cleared in onCreate; static so other classes
     * can read it.
     */
    public static String downloadSource="";

    /**
     * Keeps the collapsing bar expanded on entry and tracks whether it is fully collapsed; the
     * title is a single space so no program name appears in the bar.
     */
    private void setupAppBar() {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingBar);
        collapsingToolbarLayout.setTitle(" ");

        AppBarLayout appBarLayout = findViewById(R.id.appBar);
        appBarLayout.setExpanded(true);

        // The anonymous listener keeps collapsed and lastRange between calls; lastRange starts at
        // -1 so the first callback always reads the real scroll range.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean collapsed = false;
            int lastRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A sum is either below 0 or above -1, so this holds for every integer: on each
                // offset change lastRange is refreshed from getTotalScrollRange and the back arrow
                // image is set again.
                if (lastRange + verticalOffset < 0 | lastRange + verticalOffset > -1) {
                    lastRange = appBarLayout.getTotalScrollRange();
                   backButton.setImageResource(R.drawable.back_arrow);
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range. With a
                // range of 300 an offset of -300 gives 0, which marks the bar collapsed; a later
                // offset of -120 gives 180 and clears the flag. Both states show the same back
                // arrow image.
                if (lastRange + verticalOffset == 0) {
                    backButton.setImageResource(R.drawable.back_arrow);
                    collapsed = true;
                    //collapsing
                } else if (collapsed) {
                    collapsed = false;
                    //expanding
                }
            }
        });
    }

    /**
     * Finishing here makes onPause see isFinishing, which cancels any request still in flight.
     */
    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DefaultProgramActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_program);
        Window window = getWindow();
        // Layout direction is forced to right-to-left for the whole window regardless of locale;
        // every dialog below does the same on its own decor view.
        window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        // Portrait is locked on every version except exactly API 26, so API 25 and API 27 are both
        // locked.
        if (sdkVersion != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        display = getWindowManager().getDefaultDisplay();
        // Static state is cleared because it survives from an earlier instance of this activity; a
        // null extra keeps the "-1" default.
        defProgramId="-1";
        downloadSource="";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("defProgId") != null) {
                defProgramId = extras.getString("defProgId");
            }
        }
        // findViews has to run after setContentView and before anything below touches a view
        // field, since those fields are null until it binds them.
        findViews();
        abelTypeface = Typeface.createFromAsset(getAssets(), "abel.ttf");
        persianTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        startButton.setTypeface(persianTypeface);
        statusLabel.setTypeface(persianTypeface);
        setupAppBar();
        setupBackButton();
        // Reset here because they are static and a previous download may have left canCancel false
        // or isCancelled true.
        canCancel=true;
        isCancelled=false;
        isSaved=false;
        // Zone and country are read once and sent with every fetch, including retries.
        locationHelper = new LocationHelper(DefaultProgramActivity.this);
        myZone =locationHelper.getZone();
        myCountry =locationHelper.getCountry(DefaultProgramActivity.this);
        dbHelper = new DatabaseHelper(DefaultProgramActivity.this);
        setSupportActionBar(toolbar);
        // Starts the first fetch; the retry listeners set just after are in place long before a
        // network answer can be delivered on the main thread.
        loadDefaultProgram();

        // Each of the three retry buttons sits in a different state frame, and all of them rerun
        // the same load.
        retryButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadDefaultProgram();
            }
        });
        retryButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadDefaultProgram();
            }
        });
        retryButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadDefaultProgram();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // progFree is only present after a fetch answered with state 1, so taps before
                // that are ignored.
                if (programInfo.get("progFree") == null) {
                    return;
               }
                // The single bar evaluates both sides, which is fine because expireDate is set
                // whenever progFree is. progFree "1" or any expireDate other than "-1" opens the
                // download confirmation; progFree "0" with expireDate "-1" opens the subscription
                // prompt.
                if (programInfo.get("progFree").equals("1") | !expireDate.equals("-1")) {
                    showPurchaseDialog();
                } else {
                    showSubscriptionDialog();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests are cancelled only when the activity is really closing; pausing to open another
        // screen leaves them running.
        if (this.isFinishing()) {
            AppController.getInstance().cancelPendingRequests();
        }
    }

    public void loadDefaultProgram() {
        // Each path hides every state frame and shows exactly one. Offline shows errorFrame, while
        // noNetworkFrame is kept for Volley errors resolved to "1". The start button stays visible
        // offline but does nothing unless a program loaded earlier.
        if (isNetworkAvailable()) {
            errorFrame.setVisibility(View.GONE);
            noNetworkFrame.setVisibility(View.GONE);
            noAccessFrame.setVisibility(View.GONE);
            loadingFrame.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.GONE);
            fetchDefaultProgram();
        } else {
            errorFrame.setVisibility(View.VISIBLE);
            noNetworkFrame.setVisibility(View.GONE);
            noAccessFrame.setVisibility(View.GONE);
            loadingFrame.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            coordinatorLayout.setVisibility(View.GONE);
        }
    }

    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Posts a get_def_prog_data request to AppConfig.athletesUrl; the response listener switches
     * the screen by the returned state and, on state 1, copies the program fields and binds the
     * views.
     */
    public void fetchDefaultProgram() {
        Response.Listener responselisteprog = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // StringRequest delivers the body as a String, so the cast holds.
                handleResponse((String)response);
            }

            public void handleResponse(String response){
                String state;
                Timber.tag("tagconvertstr0").d("[" + response + "]");
                try {
                    JSONObject jobj = new JSONObject(response);
                    state=jobj.getString("state");
                    // State "-1" clears the stored token, shows a toast and after 500 ms opens the
                    // login screen with flags that clear the task, so back cannot return here;
                    // this activity then finishes.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(DefaultProgramActivity.this, getString(R.string.sessionExpired), 3);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent i = new Intent(DefaultProgramActivity.this, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        }, 500);
                    }
                    else if(state.equals("-2")) {
                        // State "-2" shows the subscription prompt on top of the loading frame,
                        // which stays visible behind it.
                        showSubscriptionDialog();
                    }
                    else if (state.equals("-3")) {
                        // State "-3" shows only the no-access frame, whose retry button can load
                        // again.
                        coordinatorLayout.setVisibility(View.GONE);
                        loadingFrame.setVisibility(View.GONE);
                        errorFrame.setVisibility(View.GONE);
                        noNetworkFrame.setVisibility(View.GONE);
                        noAccessFrame.setVisibility(View.VISIBLE);
                   }
                    else if (state.equals("0")) {
                        // State "0" shows only a toast; the loading frame stays visible and no
                        // retry button is shown.
                        ToastHelper.show(DefaultProgramActivity.this, getString(R.string.loadFailed), 3);
                    }
                    else if (state.equals("1")) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        loadingFrame.setVisibility(View.GONE);
                        startButton.setVisibility(View.VISIBLE);
                        // A missing expireDate, data, moveLink or dlSource key throws
                        // JSONException and lands in the catch below after the content area is
                        // already visible.
                        expireDate=jobj.getString("expireDate");
                        String datastr=jobj.getString("data");
                        // moveLink is stored on AppConfig and dlSource in the static
                        // downloadSource, both for use outside this method.
                        AppConfig.moveLink=jobj.getString("moveLink");
                       downloadSource=jobj.getString("dlSource");
                        // Only the value "-1" is written to preferences; any other expiry leaves
                        // the stored value untouched.
                        if (expireDate.equals("-1")) {
                            AppPrefs.peekInstance().setExpireDate("-1");
                        }
                        // data is a string that itself holds a JSON array; only element 0 is read,
                        // and an empty array throws JSONException into the catch.
                        JSONArray dataarray = new JSONArray(datastr);
                        Timber.tag("data1").d(dataarray.toString());
                        JSONObject jobj2 = dataarray.getJSONObject(0);
                        programInfo.put("progType",jobj2.getString("progType"));
                        programInfo.put("progName",jobj2.getString("progName"));
                        programInfo.put("progDif",jobj2.getString("progDif"));
                        programInfo.put("progRate",jobj2.getString("progRate"));
                        programInfo.put("progScope",jobj2.getString("progScope"));
                        programInfo.put("progGroup",jobj2.getString("progGroup"));
                        programInfo.put("progEquip",jobj2.getString("progEquip"));
                        programInfo.put("progFree",jobj2.getString("progFree"));
                        programInfo.put("progDesc",jobj2.getString("progDesc"));
                        programInfo.put("progDay",jobj2.getString("progDay"));
                        programInfo.put("progDur",jobj2.getString("progDur"));
                        programInfo.put("progJson",jobj2.getString("progJson"));
                        progFree=(String)programInfo.get("progFree");
                        bindProgramViews();
                    }
                } catch (JSONException e) {
                    // A parse failure still shows the content area and start button, possibly with
                    // nothing bound, and the start button stays inert if progFree was not reached.
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());
                    loadingFrame.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.VISIBLE);
                }
            }
        };

        Response.ErrorListener responseerrorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // resolveType maps the Volley error to a string; "1" shows the no-network frame
                // and anything else the general error frame. The start button is hidden in both,
                // and the content area keeps the hidden state set by loadDefaultProgram.
                String state = ItemTypeResolver.resolveType(error,DefaultProgramActivity.this);
                if(state.equals("1")){
                    loadingFrame.setVisibility(View.GONE);
                    errorFrame.setVisibility(View.GONE);
                    noNetworkFrame.setVisibility(View.VISIBLE);
                    noAccessFrame.setVisibility(View.GONE);
                    startButton.setVisibility(View.GONE);
                }
                else {
                    loadingFrame.setVisibility(View.GONE);
                    errorFrame.setVisibility(View.VISIBLE);
                    noNetworkFrame.setVisibility(View.GONE);
                    noAccessFrame.setVisibility(View.GONE);
                    startButton.setVisibility(View.GONE);
                }
            }
        };

        // Volley calls getParams when it builds the form body, so the token, zone, country and id
        // are read at send time.
        Request searchItemsrequest = new StringRequest(Request.Method.POST,
                AppConfig.athletesUrl, responselisteprog, responseerrorlistener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("funcName", "get_def_prog_data");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("myZone", myZone);
                params.put("myCountry", myCountry);
                params.put("defProgId", ""+defProgramId);
                return params;
            }
        };
        // Volley's DefaultRetryPolicy here gives a 10 s timeout and one retry; with multiplier 1
        // the retry's timeout grows to 10000 + 10000 = 20000 ms.
        searchItemsrequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(searchItemsrequest);
    }
    /**
     * Copies programInfo into the views, chooses the difficulty icon, loads the poster and, for a
     * workout, builds the move list; it relies on every key having been filled by the fetch, which
     * guarantees that because a missing key throws before this call.
     */
    public void bindProgramViews() {
        nameText.setText((String)programInfo.get("progName"));
        scopeText.setText((String)programInfo.get("progScope"));
        groupText.setText((String)programInfo.get("progGroup"));
        equipText.setText((String)programInfo.get("progEquip"));
        descText.setText((String)programInfo.get("progDesc"));
        String progDifficulty=(String)programInfo.get("progDif");
        // Difficulty "1" to "3" picks the matching drawable; any other value sets resource 0,
        // which clears the icon.
        if (progDifficulty.equals("1")) {
            difficultyIcon.setImageResource(R.drawable.difficulty_level1);
        }
        else if (progDifficulty.equals("2")) {
            difficultyIcon.setImageResource(R.drawable.difficulty_level2);
        }
        else if (progDifficulty.equals("3")) {
            difficultyIcon.setImageResource(R.drawable.difficulty_level3);
        }
        else {
            difficultyIcon.setImageResource(0);
        }
        // The poster URL is AppConfig.defProgImageUrl followed by the token captured at
        // construction, then "&progId=" and the program id.
        String iconSDir= AppConfig.defProgImageUrl+authToken+"&progId="+defProgramId;
        // Both Glide caches are turned off, so the poster is fetched again on every bind and a
        // retry never shows a stale image.
        Glide.with(this).load(iconSDir).placeholder(R.drawable.poster_placeholder).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(posterImage);
        if (programInfo.get("progType")!=null) {
            // Type "1" is a workout: it shows the info card and a move list and checks the saved
            // state with checkProgramExists.
            if (((String)programInfo.get("progType")).equals("1")) {
                // With progDur "8" and progDay "3" the text becomes "8 (3 " plus the days string
                // plus ")".
                String durationStr=(String)programInfo.get("progDur")+" ("+(String)programInfo.get("progDay")+" "+getString(R.string.days)+")";
                durationText.setText(durationStr);
                statusLabel.setText(getString(R.string.workoutProgram));
                infoLayout.setVisibility(View.VISIBLE);
                infoCard.setVisibility(View.VISIBLE);
                // "-1" matches the requestId that acceptWorkoutRequest writes into programRecord.
                isSaved=dbHelper.checkProgramExists("-1",defProgramId);
                programJsonNested=(String)programInfo.get("progJson");
                parseGymshowItems();
                // With no items the adapter is not replaced, so a list bound by an earlier fetch
                // stays on screen.
                if (!programItems.isEmpty()) {
                    layoutManager = new WrapContentLinearLayoutManager(this);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setHasFixedSize(true);
                    programAdapter = new DefProgramAdapter(programItems, this);
                    recyclerView.setAdapter(programAdapter);
                }
            }
            else {
                // Every type other than "1", not only "2", takes this branch: meals replace days,
                // the info views are hidden and the saved state comes from checkNutritionExists.
                String durationStr=(String)programInfo.get("progDur")+" ("+(String)programInfo.get("progDay")+" "+getString(R.string.meals)+")";
                durationText.setText(durationStr);
                isSaved=dbHelper.checkNutritionExists("-1",defProgramId);
                statusLabel.setText(getString(R.string.nutritionProgram));
                infoLayout.setVisibility(View.GONE);
                infoCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a cancelable prompt whose confirm button opens AccountActivity and whose cancel
     * button only closes it; it replaces the dialog, confirmButton, cancelButton and titleText
     * fields.
     */
    public void showSubscriptionDialog(){
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_subscription, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        // getWindow can be null before the dialog is shown, hence the check; the background call
        // after show relies on the window existing by then.
        if (window != null) {
            View view =  dialog.getWindow().getDecorView();
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // Set after show so the transparent background applies to the window the dialog actually
        // uses, letting the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmButton = (Button) dialogView.findViewById(R.id.dialogConfirmButton);
        cancelButton = (Button) dialogView.findViewById(R.id.dialogCancelButton);
        titleText = (TextView) dialogView.findViewById(R.id.dialogTitle);
        TextView subscriptionMessage = (TextView) dialogView.findViewById(R.id.dialogMessage);
        titleText.setTypeface(persianTypeface);
        subscriptionMessage.setText(getString(R.string.subscriptionRequired));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // The extra trackId is passed through as "42" for AccountActivity to read.
                Intent i = new Intent(DefaultProgramActivity.this, AccountActivity.class);
                i.putExtra("trackId", "42");
                startActivity(i);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the cancelable download confirmation; confirming clears the cancel flags and opens
     * the progress dialog, which starts the download.
     */
    public void showPurchaseDialog(){
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_download_program, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            View view =  dialog.getWindow().getDecorView();
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmButton = (Button) dialogView.findViewById(R.id.dialogConfirmButton);
        cancelButton = (Button) dialogView.findViewById(R.id.dialogCancelButton);
        titleText = (TextView) dialogView.findViewById(R.id.dialogTitle);
        messageText = (TextView) dialogView.findViewById(R.id.dialogMessage);
        ImageView iconIV = (ImageView) dialogView.findViewById(R.id.dialogIcon);
        iconIV.setImageResource(R.drawable.download_icon);
        titleText.setText(getString(R.string.downloadProgramTitle));
        titleText.setTypeface(persianTypeface);
        // isSaved only changes the wording; confirming downloads and saves again even when the
        // program is already stored.
        if (isSaved) {
            messageText.setText(getString(R.string.programAlreadySaved));
        }
        else {
            messageText.setText(getString(R.string.downloadProgramMessage)+ " "+getString(R.string.downloadProgramMessageEnd));
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Both flags are static and may hold values from an earlier download, so they are
                // reset before a new one starts.
                canCancel=true;
                isCancelled=false;
                showDownloadProgressDialog();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Final dialog after a successful save; it cannot be dismissed by back or an outside tap, so
     * the only exit is its button.
     */
    public void showDownloadCompleteDialog(){
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_download_complete, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            View view =  dialog.getWindow().getDecorView();
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelButton = (Button) dialogView.findViewById(R.id.dialogCancelButton);
        titleText = (TextView) dialogView.findViewById(R.id.dialogTitle);
        messageText = (TextView) dialogView.findViewById(R.id.dialogCompleteMessage);
        ImageView iconIV = (ImageView) dialogView.findViewById(R.id.dialogIcon);
        titleText.setText(getString(R.string.downloadCompleteTitle));
        titleText.setTypeface(persianTypeface);
        messageText.setText(getString(R.string.downloadCompleteMessage));
        cancelButton.setText(getString(R.string.goToPrograms));
        iconIV.setImageResource(R.drawable.success_icon);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // MainActivity receives enterType "4", and this activity finishes so back does not
                // return to the download screen.
                Intent i = new Intent(DefaultProgramActivity.this, MainActivity.class);
                i.putExtra("enterType","4");
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Shows the non-cancelable progress dialog and sends the download request for the program
     * type; it also assigns the progressBar, progressText and cancelButton fields that the whole
     * download chain uses.
     */
    public void showDownloadProgressDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_download_progress, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
        dialogBuilder.setView(dialogView);
        // Back and outside taps are ignored; the dialog closes through its cancel button while
        // canCancel is true, or when a step of the chain finishes or fails.
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            View view =  dialog.getWindow().getDecorView();
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar = (ProgressBar) dialogView.findViewById(R.id.downloadProgressBar);
        titleText = (TextView) dialogView.findViewById(R.id.downloadTitle);
        progressText = (TextView) dialogView.findViewById(R.id.downloadPercent);
        progressIcon = (TextView) dialogView.findViewById(R.id.downloadingText);
        cancelButton = (Button) dialogView.findViewById(R.id.dialogCancelButton);
        titleText.setText(R.string.downloadingTitle);
        progressBar.setProgress(0);
        titleText.setTypeface(persianTypeface);
        // Flashes the downloading label in 2 s cycles repeated 100000 times, long enough to
        // outlast any download; it stops with the dialog.
        YoYo.with(Techniques.Flash).repeat(100000).duration(2000).playOn(progressIcon);
        // Type "1" runs the workout request and "2" the nutrition request; any other type sends
        // nothing and leaves the dialog open with only its cancel button.
        if (programInfo.get("progType")!=null) {
            if (((String)programInfo.get("progType")).equals("1")) {
                acceptWorkoutRequest(progressText, cancelButton, dialog, progressBar);
            }
            else if (((String)programInfo.get("progType")).equals("2")) {
                acceptNutritionRequest(progressText, cancelButton, dialog, progressBar);
            }
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Once canCancel is false, during the movement data requests that end in database
                // writes, taps are ignored so those writes are not interrupted by this button.
                if (canCancel) {
                    AppController.getInstance().cancelPendingRequests();
                    isCancelled = true;
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the dash-joined coach ids; on state 1 parses the rows with Gson and writes gymshow
     * rows, coach rows and the program record, then shows the completion dialog. It is the last
     * network step when coach movements are needed.
     */
    public void downloadCoachMovements(TextView percentageTxt,TextView cancelTxt,AlertDialog progressDialog , ProgressBar progressBar) {
        Response.Listener responselistenerdownload = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String)response);
            }
            public void handleResponse(String response){
                String state;
                Timber.tag("tagconvertstrDownload").d("[" + response + "]");
                try {
                    JSONObject jobj = new JSONObject(response);
                    state=jobj.getString("state");
                    Timber.tag("state111").d(""+state);
                    if (state.equals("-1")) {
                        // The progress dialog is closed before the delayed switch to login so it
                        // does not outlive this activity.
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(DefaultProgramActivity.this, getString(R.string.sessionExpired), 3);
                        progressDialog.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent i = new Intent(DefaultProgramActivity.this, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        }, 500);
                    }
                    else if (state.equals("0")) {
                        ToastHelper.show(DefaultProgramActivity.this, getString(R.string.downloadFailed), 3);
                        progressDialog.dismiss();
                    }
                    else if (state.equals("1")) {
                        // A fresh list per response, so rows from an earlier attempt are never
                        // written twice.
                        coachSqls=new ArrayList();
                        String datastr=jobj.getString("data");
                        JSONArray dataarray = new JSONArray(datastr);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        Timber.tag("data1").d(dataarray.toString());
                        // data arrives as a string holding a JSON array; it is re-serialised and
                        // mapped by Gson onto CoachMovementSql fields by name.
                        CoachMovementSql[] coachSql=gson.fromJson(dataarray.toString(),CoachMovementSql[].class);
                        coachSqls.addAll(Arrays.asList(coachSql));

                        // gymshowSqls is filled by downloadGymshowMovements, which defers its own
                        // write to this point when coach ids remain, so both kinds of movement
                        // rows are stored only after the coach data arrives.
                        if (!gymshowSqls.isEmpty()) {
                            dbHelper.insertMoves2(gymshowSqls);
                        }
                        dbHelper.saveCoachMovements(coachSqls);
                        // The program record is written after the movement rows it depends on.
                        dbHelper.saveProgram(programRecord);
                        percentageTxt.setText("100");
                        progressBar.setProgress(100);
                        // The 200 ms delay lets the full bar and "100" show before the dialog
                        // closes.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                showDownloadCompleteDialog();
                            }
                        }, 200);
                    }
                } catch (JSONException e) {
                    // Malformed data counts as a failed download: nothing is written and the
                    // dialog closes.
                    ToastHelper.show(DefaultProgramActivity.this, getString(R.string.downloadFailed), 3);
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener responseerrorlistenerdownload = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The message is read but not used. The dialog is closed after this error.
                if(error.getMessage()!=null){
                    String errorMessage = error.getMessage();
                }
                ToastHelper.show(DefaultProgramActivity.this, getString(R.string.connectionError), 3);
                progressDialog.dismiss();
            }
        };

        Request requestdownload = new StringRequest(Request.Method.POST,
                AppConfig.athletesUrl, responselistenerdownload, responseerrorlistenerdownload){
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("funcName", "download_coach_movements");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("totalCoachIdStr", coachIdsStr);
                return params;
            }
        };
        // Same policy as the fetch: 10 s first timeout, one retry at 20 s.
        requestdownload.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(requestdownload);
    }

    /**
     * Builds programItems from programJsonNested when it is an array whose first object has a
     * "prog" string holding the groups; each group's "items" string holds the moves. Any
     * JSONException, such as a missing "prog", restarts with parseWorkoutItems, which discards
     * what was collected so far.
     */
    public void parseGymshowItems() {
        JSONObject innerdataobj;
        JSONObject innerdataobj2;
        programItems=new ArrayList();
        try {
            innerdataobj = new JSONObject();
            innerdataobj2 = new JSONObject();
            // Reading the values as strings and parsing them again lets "prog" and "items" hold
            // arrays encoded as text.
            String prog=new JSONArray(programJsonNested).getJSONObject(0).getString("prog");
            JSONArray dataarray = new JSONArray(prog);
            for(int i = 0; i < dataarray.length(); i++) {
                JSONObject jsonObject = dataarray.getJSONObject(i);
                String items=jsonObject.getString("items");
                JSONArray innerarr = new JSONArray(items);
                for (int j = 0; j < innerarr.length(); j++){
                    JSONObject innerobj = innerarr.getJSONObject(j);
                    String moveName = innerobj.getString("name");
                    String moveId = innerobj.getString("id");
                    String moveWorkout = innerobj.getString("workout");
                    // Adds a move only if no earlier entry has both the same id and workout,
                    // keeping first-seen order. Items A/1, B/1, A/1, A/2 give A/1, B/1, A/2: the
                    // inner scan breaks on a match and appends only when it reaches the last entry
                    // without one.
                    if (!programItems.isEmpty()) {
                        for (int l = 0; l < programItems.size(); l++) {
                            DefProgramItem listItem = (DefProgramItem) programItems.get(l);
                            boolean sameId = listItem.getMoveId().equals(moveId);
                            boolean sameWorkout = listItem.getMoveWorkout().equals(moveWorkout);
                            if (sameId & sameWorkout) {
                                break;
                            } else if (l == programItems.size() - 1) {
                                DefProgramItem listItem2 = new DefProgramItem(moveId,moveWorkout,moveName);
                                programItems.add(listItem2);
                                break;
                            }
                        }
                    } else {
                        DefProgramItem listItem2 = new DefProgramItem(moveId,moveWorkout,moveName);
                        programItems.add(listItem2);
                    }
                }
            }
         }catch (JSONException e) {
            // Fallback for data that is itself the array of groups rather than an array wrapping a
            // "prog" field.
            parseWorkoutItems();
        }
    }
    /**
     * Same collection and duplicate rule as parseGymshowItems, but programJsonNested is read
     * directly as the array of groups.
     */
    public void parseWorkoutItems() {
        JSONObject innerdataobj;
        programItems=new ArrayList();
        try {
            innerdataobj = new JSONObject();
            JSONArray dataarray = new JSONArray(programJsonNested);
            for(int i = 0; i < dataarray.length(); i++) {
                JSONObject jsonObject = dataarray.getJSONObject(i);
                String items=jsonObject.getString("items");
                JSONArray innerarr = new JSONArray(items);
                for (int j = 0; j < innerarr.length(); j++){
                    JSONObject innerobj = innerarr.getJSONObject(j);
                    String moveName = innerobj.getString("name");
                    String moveId = innerobj.getString("id");
                    String moveWorkout = innerobj.getString("workout");
                    if (!programItems.isEmpty()) {
                        for (int l = 0; l < programItems.size(); l++) {
                            DefProgramItem listItem = (DefProgramItem) programItems.get(l);
                            boolean sameId = listItem.getMoveId().equals(moveId);
                            boolean sameWorkout = listItem.getMoveWorkout().equals(moveWorkout);
                            if (sameId & sameWorkout) {
                                break;
                            } else if (l == programItems.size() - 1) {
                                DefProgramItem listItem2 = new DefProgramItem(moveId,moveWorkout,moveName);
                                programItems.add(listItem2);
                                break;
                            }
                        }
                    } else {
                        DefProgramItem listItem2 = new DefProgramItem(moveId,moveWorkout,moveName);
                        programItems.add(listItem2);
                    }
                }
            }
        }catch (JSONException e1) {
            // A failure here leaves programItems holding only the moves read before the error,
            // possibly none, and bindProgramViews then skips the adapter when it is empty.
            e1.printStackTrace();
        }
    }


    /**
     * Parses programJson from the download response into programMoves and sorts the moves that are
     * not yet stored into the static download queues, computes totalItemCount and builds the
     * dash-joined id strings. Any JSONException, such as a missing "prog", hands over to
     * parseProgramMovesFallback.
     */
    public void parseProgramMoves() {
        JSONObject innerdataobj;
        JSONObject innerdataobj2;
        programMoves=new ArrayList();
        try {
            innerdataobj = new JSONObject();
            innerdataobj2 = new JSONObject();
            String prog=new JSONArray(programJson).getJSONObject(0).getString("prog");
            JSONArray dataarray = new JSONArray(prog);
            for(int i = 0; i < dataarray.length(); i++) {
                JSONObject jsonObject = dataarray.getJSONObject(i);
                String items=jsonObject.getString("items");
                JSONArray innerarr = new JSONArray(items);
                for (int j = 0; j < innerarr.length(); j++){
                    JSONObject innerobj = innerarr.getJSONObject(j);
                    String moveDay = innerobj.getString("day");
                    String movePos = innerobj.getString("pos");
                    String moveType = innerobj.getString("type");
                    String moveName = innerobj.getString("name");
                    String moveId = innerobj.getString("id");
                    String moveWorkout = innerobj.getString("workout");
                    String moveSets = innerobj.getString("sets");
                    String moveTime = innerobj.getString("time");
                    String moveDesc = innerobj.getString("desc");
                    String moveVoice = innerobj.getString("voice");
                    // sets holds a JSON array as text; a value that is not an array throws and
                    // sends the whole parse to the fallback.
                    JSONArray moveSetsarray = new JSONArray(moveSets);
                    ProgramItem listItem2= new ProgramItem(moveDay,movePos,moveType,moveName,moveId,moveWorkout,moveSetsarray,moveTime,moveDesc,moveVoice);
                    programMoves.add(listItem2);
                }
                // This block sits inside the outer loop, so after every group it rebuilds all
                // queues from every move gathered so far; only the pass after the last group
                // survives, and it covers all groups. With zero groups it never runs and the
                // queues keep earlier contents.
                moveItems=new ArrayList();
                boneFileNames=new ArrayList();
                gymshowVideoIds=new ArrayList();
                gymshowThumbIds=new ArrayList();
                coachVideoIds=new ArrayList();
                coachThumbIds=new ArrayList();
                voiceFileNames=new ArrayList();
                gymshowItems=new ArrayList();
                coachItems=new ArrayList();
                int voiceCount=0;
                for (int k=0;k<programMoves.size();k++) {
                    ProgramItem listItem = (ProgramItem) programMoves.get(k);
                    Timber.tag("voiceNameList1").d(listItem.getMoveVoice());
                    // A voice is queued only when it is non-empty and the database does not report
                    // it; a voice shared by two moves is queued once per move.
                    if ((!listItem.getMoveVoice().equals("")) && !dbHelper.hasVoice(listItem.getMoveVoice())) {
                        voiceFileNames.add(listItem.getMoveVoice());
                        Timber.tag("voiceNameList2").d(listItem.getMoveVoice());
                    }
                    // The single & evaluates isMoveExists for every move, even when workout is not
                    // "1". A missing gymshow move queues its id for a video, a thumbnail and a
                    // bone file, and once per appearance in the program.
                    if ((listItem.getMoveWorkout().equals("1")) & !dbHelper.isMoveExists(listItem.getMoveId())) {
                        gymshowItems.add(listItem);
                        boneFileNames.add(listItem.getMoveId());
                        gymshowVideoIds.add(listItem.getMoveId());
                        gymshowThumbIds.add(listItem.getMoveId());
                        Timber.tag("idList1").d(listItem.getMoveId());
                    }
                    else if ((listItem.getMoveWorkout().equals("2")) & !dbHelper.hasCoachMovement(listItem.getMoveId())) {
                        coachItems.add(listItem);
                        coachVideoIds.add(listItem.getMoveId());
                        coachThumbIds.add(listItem.getMoveId());
                        Timber.tag("idList2").d(listItem.getMoveId());
                    }
                }
                if (!voiceFileNames.isEmpty()) {
                    voiceCount=voiceFileNames.size();
                }
                Timber.tag("checker1").d(""+programMoves.size());
                Timber.tag("checker2").d(""+voiceCount);
                // Two missing gymshow moves, one coach move and one voice give 2*3 + 1*2 + 1 = 9
                // files.
                totalItemCount= (gymshowVideoIds.size()*3) + (coachVideoIds.size()*2) + voiceCount;
                Timber.tag("totalNum").d(""+totalItemCount);
                // Ids 12 and 15 become "12-15"; no missing moves leave the string empty, which
                // later skips that data request.
                gymshowIdsStr="";
                coachIdsStr="";
                if (!gymshowItems.isEmpty()) {
                    for (int m=0;m<gymshowItems.size();m++) {
                        ProgramItem listItem = (ProgramItem) gymshowItems.get(m);
                        if (m==gymshowItems.size()-1) {
                            gymshowIdsStr+=listItem.getMoveId();
                        }
                        else {
                            gymshowIdsStr+=listItem.getMoveId()+"-";
                        }
                    }
                }
                Timber.tag("totalGymshowIdStr").d(gymshowIdsStr);
                if (!coachItems.isEmpty()) {
                    for (int m=0;m<coachItems.size();m++) {
                        ProgramItem listItem = (ProgramItem) coachItems.get(m);
                        if (m==coachItems.size()-1) {
                            coachIdsStr+=listItem.getMoveId();
                        }
                        else {
                            coachIdsStr+=listItem.getMoveId()+"-";
                        }
                    }
                }
                Timber.tag("totalCoachIdStr").d(coachIdsStr);
            }
        }catch (JSONException e1) {
            // Fallback for a programJson that is itself the array of groups.
            parseProgramMovesFallback();
        }
    }

    /**
     * Same parsing, queueing, counting and id strings as parseProgramMoves, but programJson is
     * read directly as the array of groups; a failure here leaves the queues as they were when the
     * error hit.
     */
    public void parseProgramMovesFallback() {
        JSONObject innerdataobj;
        programMoves=new ArrayList();
        try {
            innerdataobj = new JSONObject();
            JSONArray dataarray = new JSONArray(programJson);
            for(int i = 0; i < dataarray.length(); i++) {
                JSONObject jsonObject = dataarray.getJSONObject(i);
                String items=jsonObject.getString("items");
                JSONArray innerarr = new JSONArray(items);
                for (int j = 0; j < innerarr.length(); j++){
                    JSONObject innerobj = innerarr.getJSONObject(j);
                    String moveDay = innerobj.getString("day");
                    String movePos = innerobj.getString("pos");
                    String moveType = innerobj.getString("type");
                    String moveName = innerobj.getString("name");
                    String moveId = innerobj.getString("id");
                    String moveWorkout = innerobj.getString("workout");
                    String moveSets = innerobj.getString("sets");
                    String moveTime = innerobj.getString("time");
                    String moveDesc = innerobj.getString("desc");
                    String moveVoice = innerobj.getString("voice");
                    JSONArray moveSetsarray = new JSONArray(moveSets);
                    ProgramItem listItem2= new ProgramItem(moveDay,movePos,moveType,moveName,moveId,moveWorkout,moveSetsarray,moveTime,moveDesc,moveVoice);
                    programMoves.add(listItem2);
                }
                moveItems=new ArrayList();
                boneFileNames=new ArrayList();
                gymshowVideoIds=new ArrayList();
                gymshowThumbIds=new ArrayList();
                coachVideoIds=new ArrayList();
                coachThumbIds=new ArrayList();
                voiceFileNames=new ArrayList();
                gymshowItems=new ArrayList();
                coachItems=new ArrayList();
                int voiceCount=0;
                for (int k=0;k<programMoves.size();k++) {
                    ProgramItem listItem = (ProgramItem) programMoves.get(k);
                    Timber.tag("voiceNameList1").d(listItem.getMoveVoice());
                    if ((!listItem.getMoveVoice().equals("")) && !dbHelper.hasVoice(listItem.getMoveVoice())) {
                        voiceFileNames.add(listItem.getMoveVoice());
                        Timber.tag("voiceNameList2").d(listItem.getMoveVoice());
                    }
                    if ((listItem.getMoveWorkout().equals("1")) & !dbHelper.isMoveExists(listItem.getMoveId())) {
                        gymshowItems.add(listItem);
                        boneFileNames.add(listItem.getMoveId());
                        gymshowVideoIds.add(listItem.getMoveId());
                        gymshowThumbIds.add(listItem.getMoveId());
                        Timber.tag("idList1").d(listItem.getMoveId());
                    }
                    else if ((listItem.getMoveWorkout().equals("2")) & !dbHelper.hasCoachMovement(listItem.getMoveId())) {
                        coachItems.add(listItem);
                        coachVideoIds.add(listItem.getMoveId());
                        coachThumbIds.add(listItem.getMoveId());
                        Timber.tag("idList2").d(listItem.getMoveId());
                    }
                }
                if (!voiceFileNames.isEmpty()) {
                    voiceCount=voiceFileNames.size();
                }
                Timber.tag("checker1").d(""+programMoves.size());
                Timber.tag("checker2").d(""+voiceCount);
                totalItemCount= (gymshowVideoIds.size()*3) + (coachVideoIds.size()*2) + voiceCount;
                Timber.tag("totalNum").d(""+totalItemCount);
                gymshowIdsStr="";
                coachIdsStr="";
                if (!gymshowItems.isEmpty()) {
                    for (int m=0;m<gymshowItems.size();m++) {
                        ProgramItem listItem = (ProgramItem) gymshowItems.get(m);
                        if (m==gymshowItems.size()-1) {
                            gymshowIdsStr+=listItem.getMoveId();
                        }
                        else {
                            gymshowIdsStr+=listItem.getMoveId()+"-";
                        }
                    }
                }
                Timber.tag("totalGymshowIdStr").d(gymshowIdsStr);
                if (!coachItems.isEmpty()) {
                    for (int m=0;m<coachItems.size();m++) {
                        ProgramItem listItem = (ProgramItem) coachItems.get(m);
                        if (m==coachItems.size()-1) {
                            coachIdsStr+=listItem.getMoveId();
                        }
                        else {
                            coachIdsStr+=listItem.getMoveId()+"-";
                        }
                    }
                }
                Timber.tag("totalCoachIdStr").d(coachIdsStr);
            }
        }catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Asks the server for the program's download data; on success builds programRecord, parses
     * programJson into the media queues and starts the chain at continueDownloads. The dialog and
     * progress bar passed in belong to showDownloadProgressDialog.
     */
    public void acceptWorkoutRequest(TextView percentageTxt, TextView cancelTxt, AlertDialog progressDialog, ProgressBar progressBar) {
        Response.Listener responselisteprog = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String)response);
            }

            public void handleResponse(String response){
                String state;
                Timber.tag("tagconvertstrAccept").d("[" + response + "]");
                try {
                    JSONObject jobj = new JSONObject(response);
                    state=jobj.getString("state");
                    // The progress dialog is not dismissed here; it goes with the activity when
                    // the delayed login switch finishes it.
                    if(state.equals("-1")) {
                       AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(DefaultProgramActivity.this, getString(R.string.sessionExpired), 3);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent i = new Intent(DefaultProgramActivity.this, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        }, 500);
                    }
                    else if(state.equals("-2")) {
                        // A subscription answer closes the progress dialog first, so the new
                        // prompt becomes the current dialog field.
                        progressDialog.dismiss();
                        showSubscriptionDialog();
                    }
                    else if (state.equals("0")) {
                        progressDialog.dismiss();
                        ToastHelper.show(DefaultProgramActivity.this, getString(R.string.downloadFailed), 3);
                    }
                    else{
                        // Extract data object
                        String datastr=jobj.getString("data");
                        JSONArray dataarray = new JSONArray(datastr);
                        Timber.tag("data1").d(dataarray.toString());
                        JSONObject jobj2 = dataarray.getJSONObject(0);
                        // progId, progName, progDay, progRate, progJson, progDate, coachId and
                        // coachName must all be in the first data element, or the catch closes the
                        // dialog before anything is queued.
                        programRecord=new HashMap();
                        programRecord.put("requestId","-1");
                        programRecord.put("progId",jobj2.getString("progId"));
                        programRecord.put("progName",jobj2.getString("progName"));
                        programRecord.put("progDay",jobj2.getString("progDay"));
                        programRecord.put("progRate",jobj2.getString("progRate"));
                        programRecord.put("progJson",jobj2.getString("progJson"));
                        programRecord.put("progDate",jobj2.getString("progDate"));
                        programRecord.put("coachId",jobj2.getString("coachId"));
                        programRecord.put("coachName",jobj2.getString("coachName"));
                        // progFree comes from the fetched program, not from this response.
                        programRecord.put("progFree",progFree);
                        programJson=jobj2.getString("progJson");
                         parseProgramMoves();
                         // The downloadNext methods parse this text as an integer and add one per
                         // skipped file, so it must hold a number before the chain starts.
                         percentageTxt.setText("0");
                        // Uses the activity's progressBar field, which showDownloadProgressDialog
                        // assigned to the same bar passed in as the parameter.
                        DefaultProgramActivity.this.progressBar.setProgress(100);
                         continueDownloads(percentageTxt,progressDialog,DefaultProgramActivity.this.progressBar);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure closes the dialog with no toast and nothing saved.
                    progressDialog.dismiss();
                    Timber.tag("catch").d(e.getMessage());
                }
            }
        };

        Response.ErrorListener responseerrorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // resolveType "1" gives the connection toast and any other result the server
                // toast; the dialog closes in both.
                String state = ItemTypeResolver.resolveType(error,DefaultProgramActivity.this);
                Timber.tag("dbError:").d(state);
                if(state.equals("1")){
                    progressDialog.dismiss();
                    ToastHelper.show(DefaultProgramActivity.this, getString(R.string.connectionError), 3);
                }else {
                    progressDialog.dismiss();
                    ToastHelper.show(DefaultProgramActivity.this, getString(R.string.serverError), 3);
                }
            }
        };

        Request requestaccept = new StringRequest(Request.Method.POST,
                AppConfig.athletesUrl, responselisteprog, responseerrorlistener) {
            @Override
            protected Map getParams() {
                // Same call for both program types; the server answer decides which fields come
                // back.
                Map params = new HashMap();
                params.put("funcName", "download_default_prog_request");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("defProgId", defProgramId);
                params.put("progFree", progFree);
                return params;
            }
        };
        requestaccept.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(requestaccept);
    }

    /**
     * Same request as acceptWorkoutRequest, but a nutrition program has no media: on state 1 it
     * saves the record, removes existing reminders for this program and shows the completion
     * dialog.
     */
    public void acceptNutritionRequest(TextView percentageTxt, TextView cancelTxt, AlertDialog progressDialog, ProgressBar progressBar) {
        Response.Listener responselisteprog = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String)response);
            }

            public void handleResponse(String response){
                String state;
                Timber.tag("tagconvertstrAccept").d("[" + response + "]");
                try {
                    JSONObject jobj = new JSONObject(response);
                    state=jobj.getString("state");
                    if(state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(DefaultProgramActivity.this, getString(R.string.sessionExpired), 3);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent i = new Intent(DefaultProgramActivity.this, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        }, 500);
                    }
                    else if (state.equals("0")) {
                        progressDialog.dismiss();
                        ToastHelper.show(DefaultProgramActivity.this, getString(R.string.downloadFailed), 3);
                    }
                    else if(state.equals("-2")) {
                        progressDialog.dismiss();
                        showSubscriptionDialog();
                    }
                    else if (state.equals("1")) {
                        String datastr=jobj.getString("data");
                        JSONArray dataarray = new JSONArray(datastr);
                        Timber.tag("data1").d(dataarray.toString());
                        JSONObject jobj2 = dataarray.getJSONObject(0);
                        programRecord=new HashMap();
                        programRecord.put("requestId","-1");
                        // Nutrition records use nutrition-prefixed keys filled from the same prog
                        // fields of the response.
                        programRecord.put("nutritionId",jobj2.getString("progId"));
                        programRecord.put("nutritionName",jobj2.getString("progName"));
                        programRecord.put("nutritionMeal",jobj2.getString("progDay"));
                        programRecord.put("nutritionRate",jobj2.getString("progRate"));
                        programRecord.put("nutritionJson",jobj2.getString("progJson"));
                        programRecord.put("nutritionDate",jobj2.getString("progDate"));
                        programRecord.put("coachId",jobj2.getString("coachId"));
                        programRecord.put("coachName",jobj2.getString("coachName"));
                        programRecord.put("progFree",progFree);
                        dbHelper.saveNutrition(programRecord);
                        // Reminders stored for requestId "-1" and this program id are deleted from
                        // the database and cancelled, so a downloaded program starts without old
                        // alarms.
                        List alarmsList=new ArrayList();
                        alarmsList.addAll(dbHelper.getAlarms("-1",jobj2.getString("progId")));
                        if (!alarmsList.isEmpty()) {
                            for (int j=0;j<alarmsList.size();j++) {
                                AlarmOld alarmElement=(AlarmOld)alarmsList.get(j);
                                // The reminder URI is AppConfig.reminderUri with the alarm id
                                // appended; the id is turned into text and parsed, so it must be
                                // numeric.
                                Uri uri = ContentUris.withAppendedId(AppConfig.reminderUri, Long.parseLong(""+alarmElement.getAlarmId()));
                                dbHelper.deleteAlarm(alarmElement.getAlarmId());
                                AlarmScheduler alarmScheduler = new AlarmScheduler();
                                alarmScheduler.cancelAlarm(DefaultProgramActivity.this, uri);
                            }
                        }
                        percentageTxt.setText("100");
                        progressBar.setProgress(100);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                showDownloadCompleteDialog();
                            }
                        }, 200);
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());
                }
            }
        };

        Response.ErrorListener responseerrorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String state = ItemTypeResolver.resolveType(error,DefaultProgramActivity.this);
                Timber.tag("dbError:").d(state);
                if(state.equals("1")){
                    progressDialog.dismiss();
                    ToastHelper.show(DefaultProgramActivity.this, getString(R.string.connectionError), 3);
                }
                else {
                    progressDialog.dismiss();
                    ToastHelper.show(DefaultProgramActivity.this, getString(R.string.serverError), 3);
                }
            }
        };

        Request requestaccept = new StringRequest(Request.Method.POST,
                AppConfig.athletesUrl, responselisteprog, responseerrorlistener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("funcName", "download_default_prog_request");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("defProgId", defProgramId);
                params.put("progFree", progFree);
                return params;
            }
        };
        requestaccept.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(requestaccept);
    }

    /**
     * Posts the dash-joined gymshow ids; on state 1 parses the rows and either hands over to
     * downloadCoachMovements when coach ids remain or writes the rows and program record itself
     * and finishes.
     */
    public void downloadGymshowMovements(TextView percentageTxt, TextView cancelTxt, AlertDialog progressDialog, ProgressBar progressBar) {
        Response.Listener responselistenerdownload = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String)response);
            }
            public void handleResponse(String response){
                String state;
                Timber.tag("tagconvertstrDownload").d("[" + response + "]");
                try {
                    JSONObject jobj = new JSONObject(response);
                    state=jobj.getString("state");
                    Timber.tag("state111").d(""+state);
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(DefaultProgramActivity.this, getString(R.string.sessionExpired), 3);
                        progressDialog.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent i = new Intent(DefaultProgramActivity.this, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        }, 500);
                    }
                    else if (state.equals("0")) {
                        ToastHelper.show(DefaultProgramActivity.this, getString(R.string.downloadFailed), 3);
                        progressDialog.dismiss();
                    }
                    else if (state.equals("1")) {
                        // A fresh list per response, so downloadCoachMovements never sees rows
                        // from an earlier attempt.
                        gymshowSqls=new ArrayList();
                        String datastr=jobj.getString("data");
                        JSONArray dataarray = new JSONArray(datastr);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        Timber.tag("data1").d(dataarray.toString());
                        GymshowMovementSql[] gymshowMoves=gson.fromJson(dataarray.toString(),GymshowMovementSql[].class);
                        gymshowSqls.addAll(Arrays.asList(gymshowMoves));
                        // Deferring the write keeps the database untouched until the coach data
                        // also arrives; if that call fails, these gymshow rows are not written.
                        if (!coachIdsStr.equals("")) {
                            downloadCoachMovements(percentageTxt,cancelTxt,progressDialog,progressBar);
                        }
                        else {
                            // With no coach ids this is the last network step, so both writes
                            // happen here before the completion dialog.
                            dbHelper.insertMoves2(gymshowSqls);
                            dbHelper.saveProgram(programRecord);
                            percentageTxt.setText("100");
                            progressBar.setProgress(100);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    showDownloadCompleteDialog();
                                }
                            }, 200);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed data counts as a failed download and closes the dialog with
                    // nothing written.
                    ToastHelper.show(DefaultProgramActivity.this, getString(R.string.downloadFailed), 3);
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener responseerrorlistenerdownload = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As with the coach call, the dialog is closed after this error.
                if(error.getMessage()!=null){
                    String errorMessage = error.getMessage();
                }
                ToastHelper.show(DefaultProgramActivity.this, getString(R.string.connectionError), 3);
                progressDialog.dismiss();
            }
        };

        Request requestdownload = new StringRequest(Request.Method.POST,
                AppConfig.athletesUrl, responselistenerdownload, responseerrorlistenerdownload){
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("funcName", "download_gymshow_movements");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("totalGymshowIdStr", gymshowIdsStr);
                return params;
            }
        };
        requestdownload.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(requestdownload);
    }

    /**
     * Entry of the media chain, which runs gymshow videos, gymshow thumbnails, bones, coach
     * videos, coach thumbnails and voices, then the movement data requests and the final save;
     * each continue method skips to the next stage when its queue is empty.
     */
    public void continueDownloads(TextView percentageTxt, AlertDialog progressDialog, ProgressBar progressBar) {
        if (!gymshowVideoIds.isEmpty()) {
            downloadNextGymshowVideo(percentageTxt, progressBar);
        }
        else {
            continueGymshowThumbs(percentageTxt, progressDialog, progressBar);
        }
    }

    /**
     * After the voices, gymshow data is requested first, then coach data; with neither pending the
     * program record is saved at once. canCancel goes false before either request so the cancel
     * button cannot stop the database writes.
     */
    public void continueVoiceDownloads(TextView percentageTxt, AlertDialog progressDialog, ProgressBar progressBar) {
        if (!voiceFileNames.isEmpty()) {
            downloadNextVoice(percentageTxt, progressBar);
        }
        else {
            if (!gymshowIdsStr.equals("")) {
                canCancel=false;
                downloadGymshowMovements(percentageTxt, cancelButton, progressDialog, progressBar);
            }
            else if (!coachIdsStr.equals("")) {
                canCancel=false;
                downloadCoachMovements(percentageTxt, cancelButton, progressDialog, progressBar);
            }
            else {
                dbHelper.saveProgram(programRecord);
                percentageTxt.setText("100");
                progressBar.setProgress(100);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        showDownloadCompleteDialog();
                    }
                }, 200);
            }
        }
    }
    /**
     * Coach videos come after bones and before coach thumbnails.
     */
    public void continueCoachVideos(TextView percentageTxt, AlertDialog progressDialog, ProgressBar progressBar) {
        if (!coachVideoIds.isEmpty()) {
            downloadNextCoachVideo(percentageTxt, progressBar);
        }
        else {
            continueCoachThumbs(percentageTxt, progressDialog, progressBar);
        }
    }

    /**
     * Coach thumbnails are the last media stage before voices.
     */
    public void continueCoachThumbs(TextView percentageTxt, AlertDialog progressDialog, ProgressBar progressBar) {
        if (!coachThumbIds.isEmpty()) {
            downloadNextCoachThumb(percentageTxt, progressBar);
        }
        else {
            continueVoiceDownloads(percentageTxt, progressDialog, progressBar);
        }
    }
    /**
     * Gymshow thumbnails follow gymshow videos and lead to bones.
     */
    public void continueGymshowThumbs(TextView percentageTxt, AlertDialog progressDialog, ProgressBar progressBar) {
        if (!gymshowThumbIds.isEmpty()) {
            downloadNextGymshowThumb(percentageTxt, progressBar);
        }
        else {
            continueBones(percentageTxt, progressDialog, progressBar);
        }
    }
    /**
     * Bones follow gymshow thumbnails and lead to coach videos.
     */
    public void continueBones(TextView percentageTxt, AlertDialog progressDialog, ProgressBar progressBar) {
        if (!boneFileNames.isEmpty()) {
            downloadNextBone(percentageTxt, progressBar);
        }
        else {
            continueCoachVideos(percentageTxt, progressDialog, progressBar);
        }
    }
    /**
     * Handles the head of gymshowVideoIds: an id whose file already exists is removed, counted and
     * the method recurses; otherwise a MediaDownloader is created with kind 1 and this method
     * returns without removing the head. An empty queue moves on to thumbnails using the dialog
     * field.
     */
    public void downloadNextGymshowVideo(TextView percentageTxt, ProgressBar progressBar) {
        if (!gymshowVideoIds.isEmpty()) {
            Timber.tag("gymshowIdList").d((String) gymshowVideoIds.get(0));
            // getDir returns a private app directory with this name, creating it when missing, so
            // the existence check works on first use.
            File videoDir = this.getDir("videos_gymshow", Context.MODE_PRIVATE);
            File videoFile = new File(videoDir, (String) gymshowVideoIds.get(0));
            if (videoFile.exists()) {
                Timber.tag("fileExist1").d(videoFile.getAbsolutePath());
                gymshowVideoIds.remove(0);
                // The counter text is a running count, not a percentage: with text "4" the new
                // text is "5" and the bar is set to 6.
                String newPer = "" + (Integer.parseInt(percentageTxt.getText().toString()) + 1);
                percentageTxt.setText(newPer);
                progressBar.setProgress(Integer.parseInt(newPer) + 1);
                // Each already present file adds one stack frame, so the depth grows with the
                // number of files skipped in a row.
                downloadNextGymshowVideo(percentageTxt, progressBar);
            }
            else {
                // The downloader gets the id, totalItemCount, the progress views, the cancelButton
                // and dialog fields, -1 and kind 1, the kind that is paired only with
                // gymshowVideoIds.
                MediaDownloader mediaDownloader = new MediaDownloader(DefaultProgramActivity.this, (String) gymshowVideoIds.get(0), totalItemCount, progressBar, percentageTxt, cancelButton, dialog, -1, 1);
            }
        }
        else {
            continueGymshowThumbs(percentageTxt, dialog, progressBar);
        }
    }

    /**
     * Same pattern as the video step for gymshowThumbIds in the thumbs_gymshow directory, with
     * kind 2; an empty queue moves on to bones.
     */
    public void downloadNextGymshowThumb(TextView percentageTxt, ProgressBar progressBar) {
        if (!gymshowThumbIds.isEmpty()) {
            File thumbsDir = this.getDir("thumbs_gymshow", Context.MODE_PRIVATE);
            File thumbFile = new File(thumbsDir, (String) gymshowThumbIds.get(0));
            if (thumbFile.exists()) {
                Timber.tag("fileExist2").d(thumbFile.getAbsolutePath());
                gymshowThumbIds.remove(0);
                String newPer = "" + (Integer.parseInt(percentageTxt.getText().toString()) + 1);
                percentageTxt.setText(newPer);
                progressBar.setProgress(Integer.parseInt(newPer) + 1);
                downloadNextGymshowThumb(percentageTxt, progressBar);
            }
            else {
                MediaDownloader mediaDownloader = new MediaDownloader(DefaultProgramActivity.this, (String) gymshowThumbIds.get(0), totalItemCount, progressBar, percentageTxt, cancelButton, dialog, -1, 2);
            }
        }
        else {
            continueBones(percentageTxt, dialog, progressBar);
        }
    }

    /**
     * Bone files are named by gymshow move id and kept in the bones directory; same
     * skip-or-download pattern with kind 3, then coach videos.
     */
    public void downloadNextBone(TextView percentageTxt, ProgressBar progressBar) {
        if (!boneFileNames.isEmpty()) {
            File moveDir = this.getDir("bones", Context.MODE_PRIVATE);
            File moveFile = new File(moveDir, (String) boneFileNames.get(0));
            if (moveFile.exists()) {
                Timber.tag("fileExist2").d(moveFile.getAbsolutePath());
                boneFileNames.remove(0);
                String newPer = "" + (Integer.parseInt(percentageTxt.getText().toString()) + 1);
                percentageTxt.setText(newPer);
                progressBar.setProgress(Integer.parseInt(newPer) + 1);
                downloadNextBone(percentageTxt, progressBar);
            }
            else {
                MediaDownloader mediaDownloader = new MediaDownloader(DefaultProgramActivity.this, (String) boneFileNames.get(0), totalItemCount, progressBar, percentageTxt, cancelButton, dialog, -1, 3);
            }
        }
        else {
            continueCoachVideos(percentageTxt, dialog, progressBar);
        }
    }

    /**
     * Same pattern for voiceFileNames in the voices directory with kind 4; once empty it requests
     * the pending movement data or, with none pending, saves the record and shows the completion
     * dialog.
     */
    public void downloadNextVoice(TextView percentageTxt, ProgressBar progressBar) {
        if (!voiceFileNames.isEmpty()) {
            File voiceDir = this.getDir("voices", Context.MODE_PRIVATE);
            File voiceFile = new File(voiceDir, (String) voiceFileNames.get(0));
            Timber.tag("voiceFile").d((String)voiceFileNames.get(0));
            if (voiceFile.exists()) {
                Timber.tag("fileExist").d(voiceFile.getAbsolutePath());
                voiceFileNames.remove(0);
                String newPer = "" + (Integer.parseInt(percentageTxt.getText().toString()) + 1);
                percentageTxt.setText(newPer);
                progressBar.setProgress(Integer.parseInt(newPer) + 1);
                downloadNextVoice(percentageTxt, progressBar);
            }
            else {
                // Voice entries are file names rather than move ids, which is why they are queued
                // separately and counted once each in totalItemCount.
                MediaDownloader mediaDownloader = new MediaDownloader(DefaultProgramActivity.this, (String) voiceFileNames.get(0), totalItemCount, progressBar, percentageTxt, cancelButton, dialog, -1, 4);
            }
        }
        else {
            if (!gymshowIdsStr.equals("")) {
                downloadGymshowMovements(percentageTxt, cancelButton, dialog, progressBar);
            }
            else if (!coachIdsStr.equals("")) {
                canCancel=false;
                downloadCoachMovements(percentageTxt, cancelButton, dialog, progressBar);
            }
            else {
                // With no movement data to fetch, only the program record is written before
                // completion.
                dbHelper.saveProgram(programRecord);
                percentageTxt.setText("100");
                progressBar.setProgress(100);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        showDownloadCompleteDialog();
                    }
                }, 200);
            }
        }
    }

    /**
     * Same pattern for coachVideoIds in the videos_coach directory with kind 5; an empty queue
     * moves on to coach thumbnails.
     */
    public void downloadNextCoachVideo(TextView percentageTxt,  ProgressBar progressBar) {
        if (!coachVideoIds.isEmpty()) {
            File videoDir = this.getDir("videos_coach", Context.MODE_PRIVATE);
            File videoFile = new File(videoDir, (String) coachVideoIds.get(0));
            if (videoFile.exists()) {
                Timber.tag("fileExist3").d(videoFile.getAbsolutePath());
                coachVideoIds.remove(0);
                String newPer = "" + (Integer.parseInt(percentageTxt.getText().toString()) + 1);
                percentageTxt.setText(newPer);
                progressBar.setProgress(Integer.parseInt(newPer) + 1);
                downloadNextCoachVideo(percentageTxt, progressBar);
            }
            else {
                MediaDownloader mediaDownloader = new MediaDownloader(DefaultProgramActivity.this, (String) coachVideoIds.get(0), totalItemCount, progressBar, percentageTxt, cancelButton, dialog, -1, 5);
            }
        }
        else {
            continueCoachThumbs(percentageTxt, dialog, progressBar);
        }
     }

    /**
     * Same pattern for coachThumbIds in the thumbs_coach directory with kind 6; an empty queue
     * moves on to voices.
     */
    public void downloadNextCoachThumb(TextView percentageTxt, ProgressBar progressBar) {
        if (!coachThumbIds.isEmpty()) {
            File thumbsDir = this.getDir("thumbs_coach", Context.MODE_PRIVATE);
            File thumbFile = new File(thumbsDir, (String) coachThumbIds.get(0));
            if (thumbFile.exists()) {
                Timber.tag("fileExist4").d(thumbFile.getAbsolutePath());
                coachThumbIds.remove(0);
                String newPer = "" + (Integer.parseInt(percentageTxt.getText().toString()) + 1);
                percentageTxt.setText(newPer);
                progressBar.setProgress(Integer.parseInt(newPer) + 1);
                downloadNextCoachThumb(percentageTxt, progressBar);
            }
            else {
                MediaDownloader mediaDownloader = new MediaDownloader(DefaultProgramActivity.this, (String) coachThumbIds.get(0), totalItemCount, progressBar, percentageTxt, cancelButton, dialog, -1, 6);
            }
        }
        else {
            continueVoiceDownloads(percentageTxt, dialog, progressBar);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale wrapper is applied first and ContextWrapper2 wraps its result, so resources
        // resolve through both before the activity uses the context.
        Context newBase = LocaleContextWrapper.wrapWithEnglishLocale(base);
        newBase = ContextWrapper2.wrap(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Binds every view field from the activity layout; all lookups assume setContentView has
     * already run, and onCreate calls this before any field is used.
     */
    public void findViews() {
        backButton=(ImageView)findViewById(R.id.backButton);
        shareImage=(ImageView)findViewById(R.id.shareImage);
        posterImage=(ImageView)findViewById(R.id.posterImage);
        difficultyIcon=(ImageView)findViewById(R.id.difficultyIcon);
        statusLabel=(TextView)findViewById(R.id.statusLabel);
        nameText=(TextView)findViewById(R.id.programName);
        scopeText=(TextView)findViewById(R.id.programScope);
        groupText=(TextView)findViewById(R.id.programGroup);
        descText=(TextView)findViewById(R.id.programDesc);
        durationText=(TextView)findViewById(R.id.programDuration);
        equipText=(TextView)findViewById(R.id.programEquip);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        errorFrame= (FrameLayout)findViewById(R.id.errorFrame);
        noNetworkFrame= (FrameLayout)findViewById(R.id.noNetworkFrame);
        noAccessFrame= (FrameLayout)findViewById(R.id.noAccessFrame);
        retryButton1 =(Button)findViewById(R.id.retryButton1);
        retryButton2 =(Button)findViewById(R.id.retryButton2);
        retryButton3 =(Button)findViewById(R.id.retryButton3);
        loadingFrame = (FrameLayout)findViewById(R.id.loadingFrame);
        startButton =(Button)findViewById(R.id.startButton);
        recyclerView =(RecyclerView)findViewById(R.id.recyclerView);
        infoLayout=(LinearLayout)findViewById(R.id.infoLayout);
        infoCard =(CardView)findViewById(R.id.infoCard);

    }

}
