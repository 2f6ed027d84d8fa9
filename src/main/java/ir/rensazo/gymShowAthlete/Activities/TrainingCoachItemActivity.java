/*
 * Displays one training move fetched from the server, together with the coach who posted it.
 * onCreate reads moveId and enterType from the intent extras, binds the views and calls
 * checkNetworkAndLoad. That method switches between the loading, no-internet, server-error and
 * content layouts and then calls loadMoveData to queue a Volley POST. The success listener copies
 * the first record of the response into the shared coachInfo map and calls bindMoveData.
 * bindMoveData renders the name, difficulty, muscle and equipment lists, description, video,
 * thumbnail and coach card from that map. Playback follows the activity lifecycle through static
 * Jzvd calls, and back navigation lets the player handle the press first.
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
import android.util.LayoutDirection;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.github.florent37.shapeofview.shapes.CircleView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import com.bumptech.glide.Glide;

import io.supercharge.shimmerlayout.ShimmerLayout;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.CustomJzvd.MyJzvdStd;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import helpers.ErrorHelper;
import helpers.LocaleHelper;
import app.database.PersianDate;

import wrappers.ContextWrapper2;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

/**
 * Holds every view reference and all per-screen state; coachInfo and moveId carry data from the
 * network callback to the render methods.
 */
public class TrainingCoachItemActivity extends AppCompatActivity
{
    private Toolbar toolbar;
    private ImageView backButton;
    private ImageView difficultyImage;
    private TextView moveNameText;
    private TextView musclesWorkedText;
    private TextView musclesMainText;
    private TextView equipmentText;
    private JustifiedTextView descriptionText;
    private Display display;
    /**
     * Server id of the move, 0 unless the "moveId" extra is given; it is sent as a request
     * parameter and used as both the moveId and fileName query values of the video and thumbnail
     * URLs.
     */
    private int moveId;
    private ShimmerLayout shimmerLayout;
    private CoordinatorLayout mainLayout;
    private FrameLayout internetAccessLayout;
    private FrameLayout serverAccessLayout;
    private Button tryAgainButton;
    private Button tryServerButton;
    private FrameLayout loadingLayout;
    private ImageView loadingImage;
    private MyJzvdStd videoPlayer;
    /**
     * Set by onPause when it pauses playback without finishing, and cleared by onResume, so
     * playback is resumed only if this activity paused it.
     */
    private boolean pausedOnPause;
    private ImageView avatarImage;
    private TextView coachNameText;
    private TextView coachDescText;
    private LinearLayout coachLayout;
    private CircleView circleView;
    private AlertDialog accountAlertDialog;
    private AlertDialog.Builder accountAlertBuilder;
    private TextView acceptButton;
    private TextView dismissButton;
    private TextView alertTitleText;
    private JustifiedTextView alertText;
    private int sdkVersion;
    /**
     * Reused by bindMoveData to split today's date into day, month and year before the Persian
     * conversion.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Defaults to "1"; the value "2" lets the coach card and avatar open the coach profile
     * whatever TrainingSectionCoachActivity.coachId holds.
     */
    private String enterType;
    /**
     * Read once when the instance is created and baked into the media URLs, while getParams reads
     * the token again at request time, so the two can differ if the stored token changes in
     * between.
     */
    private String authToken = AppPrefs.getInstance().getTokenId();
    /**
     * Keyed by the response field names; written by the success listener and read by bindMoveData
     * and the show methods, which therefore must run only after it is filled.
     */
    private HashMap<String, String> coachInfo = new HashMap<>();
    private boolean isFirstLoad = true;
    private boolean isVideoReady = false;

    /**
     * Order matters: setContentView comes before bindViews, and bindViews comes before any use of
     * the view fields. The retry listeners are attached after the first load starts; that load is
     * asynchronous, so its callbacks run later on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_coach_item);
        // Forces right-to-left layout for the whole window, whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(LayoutDirection.RTL);
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Portrait is locked on every API level except 26 (Build.VERSION_CODES.O), where the
        // requested orientation is left unchanged.
        if (sdkVersion != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        display = getWindowManager().getDefaultDisplay();
        // Defaults used when the intent carries no extras or a key is absent.
        moveId = 0;
        enterType = "1";
        // getExtras returns null when the intent has no extras at all, so both keys are read only
        // inside this guard.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("moveId") != null) {
                // The extra arrives as a String, not an int; it must hold a decimal integer, or
                // parseInt throws NumberFormatException here, outside any catch.
                moveId = Integer.parseInt(bundle.getString("moveId"));
            }
            if (bundle.getString("enterType") != null) {
                enterType = bundle.getString("enterType");
            }
        }
        bindViews();
        isFirstLoad = true;
        isVideoReady = false;
        // The loading animation bypasses both Glide caches, so it is decoded afresh each time the
        // screen opens.
        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(loadingImage);
        Glide.with(this)
                .load(R.drawable.gymshow_on)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageViewTarget);
        shimmerLayout.startShimmerAnimation();
        setupAppBar();
        setupBackButton();
        // First load attempt; both retry buttons below repeat this same call, and each call queues
        // a fresh request.
        checkNetworkAndLoad();
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkAndLoad();
            }
        });
        tryServerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkAndLoad();
            }
        });
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Videos and queued requests are released only when the activity is really finishing. A
        // pause for rotation or backgrounding pauses playback, resumed on return, and lets
        // pending responses arrive.
        if (this.isFinishing()) {
            Jzvd.releaseAllVideos();
            AppController.getInstance().cancelPendingRequests();
        } else {
            Jzvd.goOnPlayOnPause();
            pausedOnPause = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedOnPause) {
            pausedOnPause = false;
            Jzvd.goOnPlayOnResume();
        }
    }

    /**
     * Sets the collapsing title to a single space and starts the bar expanded; the listener keeps
     * its own scrollRange and collapsed flag inside the anonymous object.
     */
    private void setupAppBar() {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_id);
        collapsingToolbarLayout.setTitle(" ");
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout_id);
        appBarLayout.setExpanded(true);
        // Track whether the toolbar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isCollapsed = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Any int sum is either below 0 or above -1, so this test holds on every callback
                // and scrollRange is re-read from the layout each time.
                if (scrollRange + verticalOffset < 0 | scrollRange + verticalOffset > -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when fully expanded down to minus the total scroll
                // range. With a range of 400, an offset of -400 sums to 0 and sets the flag; any
                // other offset clears it.
                if (scrollRange + verticalOffset == 0) {
                    isCollapsed = true;
                } else if (isCollapsed) {
                    isCollapsed = false;
                }
            }
        });
    }

    /**
     * The on-screen back arrow mirrors onBackPressed: if Jzvd.backPress() returns true the tap
     * only logs, otherwise the activity finishes.
     */
    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Jzvd.backPress()) {
                    Timber.tag("finish").d("1");
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // LocaleHelper runs on the raw base context first, and ContextWrapper2 wraps its result
        // before the activity attaches it.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleHelper.applyLocale(base)));
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to consume the back press; the normal back handling
        // runs only when it returns false.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Builds a Volley POST to AppConfig.athletesUrl and adds it to the app-wide queue; Volley
     * delivers both listeners on the main thread, which lets them touch views directly.
     */
    public void loadMoveData()
    {
        Response.Listener<String> successListener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Timber.tag("tagconvertstr33").d("[" + response + "]");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("state");
                    JSONObject jsonData;
                    JSONArray moveJsonObject;
                    // The state field selects the branch; "-1", "-2", "0" and "1" are handled, and
                    // any other value changes nothing, so the loading layout stays shown.
                    if (state.equals("-1")) {
                        // "-1" clears the stored token at once and shows a toast. After 500 ms it
                        // opens LoginActivity with CLEAR_TASK and NEW_TASK, which replace the
                        // whole back stack, then finishes this activity.
                        AppPrefs.getInstance().setTokenId("");
                        Toast.makeText(TrainingCoachItemActivity.this, getString(R.string.data_hacked), Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(TrainingCoachItemActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    } else if (state.equals("-2")) {
                        // "-2" only opens the account dialog; the layouts stay as
                        // checkNetworkAndLoad left them.
                        showAccountAlert();
                    } else if (state.equals("0")) {
                        Toast.makeText(TrainingCoachItemActivity.this, getString(R.string.error_get_record), Toast.LENGTH_SHORT).show();
                    } else if (state.equals("1")) {
                        // "1" swaps the loading layout for the content before the payload is
                        // parsed.
                        mainLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        // data is itself a JSON string holding an array, and only its first
                        // element is read; an empty array makes getJSONObject(0) throw, which the
                        // catch turns into the server-error layout.
                        String data = jsonObject.getString("data");
                        moveJsonObject = new JSONArray(data);
                        Timber.tag("data1").d(moveJsonObject.toString());
                        jsonData = moveJsonObject.getJSONObject(0);

                        // Each getString throws JSONException for a missing key and returns a
                        // string for any present value. So once this block completes, every key
                        // the show methods read is present and non-null.
                        coachInfo.put("coachName", jsonData.getString("coachName"));
                        coachInfo.put("coachExp", jsonData.getString("coachExp"));
                        coachInfo.put("coachAge", jsonData.getString("coachAge"));
                        coachInfo.put("coachImg", jsonData.getString("coachImg"));
                        coachInfo.put("coachId", jsonData.getString("coachId"));
                        coachInfo.put("name", jsonData.getString("name"));
                        coachInfo.put("desc", jsonData.getString("desc"));
                        coachInfo.put("difficulty", jsonData.getString("difficulty"));

                        coachInfo.put("cardio", jsonData.getString("cardio"));
                        coachInfo.put("shoulders", jsonData.getString("shoulders"));
                        coachInfo.put("chest", jsonData.getString("chest"));
                        coachInfo.put("arms", jsonData.getString("arms"));
                        coachInfo.put("back", jsonData.getString("back"));
                        coachInfo.put("legs", jsonData.getString("legs"));
                        coachInfo.put("abs", jsonData.getString("abs"));
                        coachInfo.put("neck", jsonData.getString("neck"));
                        coachInfo.put("f_arms", jsonData.getString("f_arms"));
                        coachInfo.put("b_arms", jsonData.getString("b_arms"));
                        coachInfo.put("hip", jsonData.getString("hip"));
                        coachInfo.put("aid", jsonData.getString("aid"));
                        coachInfo.put("base_muscle", jsonData.getString("base_muscle"));

                        coachInfo.put("barbell", jsonData.getString("barbell"));
                        coachInfo.put("dumbbells", jsonData.getString("dumbbells"));
                        coachInfo.put("kettlebells", jsonData.getString("kettlebells"));
                        coachInfo.put("bands", jsonData.getString("bands"));
                        coachInfo.put("machine", jsonData.getString("machine"));
                        coachInfo.put("cable", jsonData.getString("cable"));
                        coachInfo.put("ez_bar", jsonData.getString("ez_bar"));
                        coachInfo.put("medicine_ball", jsonData.getString("medicine_ball"));
                        coachInfo.put("bench", jsonData.getString("bench"));
                        coachInfo.put("pull_up_bar", jsonData.getString("pull_up_bar"));
                        coachInfo.put("weight_plate", jsonData.getString("weight_plate"));
                        coachInfo.put("rope", jsonData.getString("rope"));
                        coachInfo.put("weightedbelt", jsonData.getString("weightedbelt"));
                        coachInfo.put("parallelbars", jsonData.getString("parallelbars"));
                        coachInfo.put("sandbag", jsonData.getString("sandbag"));
                        coachInfo.put("box", jsonData.getString("box"));
                        coachInfo.put("swiss_bal", jsonData.getString("swiss_bal"));
                        coachInfo.put("foam_roller", jsonData.getString("foam_roller"));
                        coachInfo.put("jump_rope", jsonData.getString("jump_rope"));
                        coachInfo.put("suspension_strap", jsonData.getString("suspension_strap"));
                        coachInfo.put("other", jsonData.getString("other"));

                        // Rendering starts only after every key is stored, because bindMoveData
                        // and the show methods read coachInfo without null checks.
                        bindMoveData();
                        // getDifLevel acts as a show-once flag for the difficulty hint; only a tap
                        // on the target in showTapTarget clears it.
                        boolean firstTime = AppPrefs.getInstance().getDifLevel();
                        if (firstTime) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showTapTarget();
                                }
                            }, 500);
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());
                    loadingLayout.setVisibility(View.GONE);
                    serverAccessLayout.setVisibility(View.VISIBLE);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // ErrorHelper.checkError decides the category: "1" shows the server-error layout,
                // any other result shows the no-internet layout, and each branch hides the other
                // two overlays.
                if (ErrorHelper.checkError(error, TrainingCoachItemActivity.this).equals("1")) {
                    loadingLayout.setVisibility(View.GONE);
                    internetAccessLayout.setVisibility(View.GONE);
                    serverAccessLayout.setVisibility(View.VISIBLE);
                } else { // no internet
                    loadingLayout.setVisibility(View.GONE);
                    internetAccessLayout.setVisibility(View.VISIBLE);
                    serverAccessLayout.setVisibility(View.GONE);
                }
            }
        };

        // getParams supplies form fields for the POST body, so the token and move id travel in the
        // body rather than the URL.
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "get_coach_move_item");
                // The token is read from AppPrefs when Volley builds the body, not taken from the
                // authToken field.
                params.put("authtoken", AppPrefs.getInstance().getTokenId());
                params.put("moveId", "" + moveId);
                return params;
            }

        };
        // 10 s initial timeout with one retry. DefaultRetryPolicy adds timeout times multiplier on
        // each retry, so the retry waits 20 s, about 30 s in all before errorListener runs on a
        // timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // The request joins the queue held by AppController, the same one whose pending requests
        // onPause cancels when the activity finishes.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Highlights the difficulty image with a tap target; the flag is checked again here because
     * this runs 500 ms after the success listener read it.
     */
    public void showTapTarget() {
        // Both typefaces are loaded from assets on every call; the names must match files in the
        // assets folder, or createFromAsset throws.
        Typeface font = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        Typeface fontBold = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        if (AppPrefs.getInstance().getDifLevel()) {
            com.getkeepsafe.taptargetview.TapTargetView.showFor(this,
                    com.getkeepsafe.taptargetview.TapTarget.forView(
                            findViewById(R.id.item_difficulty_img),
                            getString(R.string.difficulty_level),
                            getString(R.string.difficulty_level_txt)
                    )
                            .outerCircleColor(R.color.orange)
                            .outerCircleAlpha(0.9f)
                            .targetCircleColor(R.color.white)
                            .titleTextSize(24)
                            .titleTextColor(R.color.white)
                            .titleTypeface(fontBold)
                            .descriptionTextSize(18)
                            .descriptionTextAlpha(1f)
                            .descriptionTextColor(R.color.white)
                            .textColor(R.color.white)
                            .descriptionTypeface(font)
                            .dimColor(R.color.screenBackground)
                            .drawShadow(true)
                            .cancelable(false)
                            .tintTarget(true)
                            .transparentTarget(true)
                            .targetRadius(60),
                    new com.getkeepsafe.taptargetview.TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView view) {
                            // The flag is cleared only by a tap on the target, and
                            // cancelable(false) makes that tap the way to close the hint; the
                            // super call then dismisses the view.
                            AppPrefs.getInstance().setDifLevel(Boolean.FALSE);
                            super.onTargetClick(view);
                        }
                    });
        }
    }

    /**
     * Builds a new dialog from a freshly inflated layout on each call and overwrites the dialog
     * and button fields, so those fields refer to the latest dialog only.
     */
    public void showAccountAlert() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because AlertDialog.Builder.setView attaches the view
        // itself; layout params on the root tag are therefore not applied.
        View alertLayout = inflater.inflate(R.layout.alert_dialog_account_alert2, null);
        accountAlertBuilder = new AlertDialog.Builder(this);
        accountAlertBuilder.setView(alertLayout);
        accountAlertBuilder.setCancelable(true);

        // create an alert dialog
        accountAlertDialog = accountAlertBuilder.create();
        if (accountAlertDialog.getWindow() != null) {
            accountAlertDialog.getWindow().getDecorView().setLayoutDirection(LayoutDirection.RTL);
        }
        accountAlertDialog.show();
        // The window background is cleared after show(), once the dialog window exists, leaving
        // only the inflated layout to draw the dialog frame.
        accountAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        acceptButton = (TextView) alertLayout.findViewById(R.id.accept_btn);
        dismissButton = (TextView) alertLayout.findViewById(R.id.dismiss_btn);
        alertTitleText = (TextView) alertLayout.findViewById(R.id.alert_title);
        alertText = (JustifiedTextView) alertLayout.findViewById(R.id.alert_text);
        alertText.setText(R.string.final_account3);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountAlertDialog.dismiss();
                // Accept dismisses the dialog first and then opens AccountActivity on top, leaving
                // this activity in the back stack.
                Intent intent = new Intent(TrainingCoachItemActivity.this, AccountActivity.class);
                startActivity(intent);
            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountAlertDialog.dismiss();
            }
        });
    }

    /**
     * base_muscle holds a single code, so at most one check matches and the main-muscle text shows
     * at most one name; a code not listed here leaves the text empty.
     */
    public void showBaseMuscles() {
        String tempMuscles = "";
        String baseMuscle = coachInfo.get("base_muscle");
        if (baseMuscle.equals("1")) {
            tempMuscles += getString(R.string.cardio) + getString(R.string.coma) + " ";
        }
        if (baseMuscle.equals("2")) {
            tempMuscles += getString(R.string.shoulders) + getString(R.string.coma) + " ";
        }
        if (baseMuscle.equals("3")) {
            tempMuscles += getString(R.string.chest) + getString(R.string.coma) + " ";
        }
        if (baseMuscle.equals("4")) {
            tempMuscles += getString(R.string.arms) + getString(R.string.coma) + " ";
        }
        if (baseMuscle.equals("5")) {
            tempMuscles += getString(R.string.back) + getString(R.string.coma) + " ";
        }
        if (baseMuscle.equals("6")) {
            tempMuscles += getString(R.string.legs) + getString(R.string.coma) + " ";
        }
        if (baseMuscle.equals("7")) {
            tempMuscles += getString(R.string.abs) + getString(R.string.coma) + " ";
        }
        if (baseMuscle.equals("9")) {
            tempMuscles += getString(R.string.f_arms) + getString(R.string.coma) + " ";
        }
        if (baseMuscle.equals("10")) {
            tempMuscles += getString(R.string.b_arms) + getString(R.string.coma) + " ";
        }
        if (baseMuscle.equals("11")) {
            tempMuscles += getString(R.string.hip) + getString(R.string.coma) + " ";
        }
        if (baseMuscle.equals("12")) {
            tempMuscles += getString(R.string.aid) + getString(R.string.coma) + " ";
        }
        if (baseMuscle.equals("13")) {
            tempMuscles += getString(R.string.neck) + getString(R.string.coma) + " ";
        }

        if (!tempMuscles.equals("")) {
            // Removes the last two characters, which strips the appended space and, when
            // R.string.coma is one character long, the separator before it.
            tempMuscles = tempMuscles.substring(0, tempMuscles.length() - 2);
        }
        musclesMainText.setText(tempMuscles);
    }

    /**
     * Renders the screen from coachInfo and moveId; it expects every key read here to be present,
     * which the success listener ensures by storing all keys before calling it.
     */
    public void bindMoveData() {
        moveNameText.setText(coachInfo.get("name"));

        String difficulty = coachInfo.get("difficulty");

        showBaseMuscles();
        showMuscles();
        showEquipment();

        // Difficulty codes "1" to "4" select the easy, medium, hard and elite drawables; any other
        // value leaves difficultyImage as it was.
        if (difficulty.equals("1")) {
            Glide.with(this)
                    .load(R.drawable.movement_level_easy)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(difficultyImage);
        }
        else if (difficulty.equals("2")) {
            Glide.with(this)
                    .load(R.drawable.movement_level_medium)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(difficultyImage);
        }
        else if (difficulty.equals("3")) {
            Glide.with(this)
                    .load(R.drawable.movement_level_hard)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(difficultyImage);
        }
        else if (difficulty.equals("4")) {
            Glide.with(this)
                    .load(R.drawable.movement_level_elite)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(difficultyImage);
        }

        descriptionText.setText(coachInfo.get("desc"));
        // Both media URLs append the token to the configured base, then the id twice; with moveId
        // 57 each ends in &moveId=57&fileName=57.
        String moveVideoUrl = AppConfig.moveVideoUrl +
                authToken +
                "&moveId=" + moveId +
                "&fileName=" + moveId;
        String moveThumbUrl = AppConfig.moveImageUrl +
                authToken +
                "&moveId=" + moveId +
                "&fileName=" + moveId;
        // setUp receives an empty title; isVideoReady only records that the player has a source,
        // and playback is left to the player controls.
        videoPlayer.setUp(moveVideoUrl, "");
        isVideoReady = true;
        Glide.with(this)
                .load(moveThumbUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(videoPlayer.thumbImageView);
        // FIT_CENTER keeps the whole thumbnail visible inside the player, letterboxing it instead
        // of cropping.
        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The avatar loads the coach's thumbnail file: with coachImg "abc" the fileName becomes
        // abc_thumb, and profile_icon shows until it loads or if it fails.
        String coachImageUrl = AppConfig.coachImageUrl +
                authToken +
                "&coachId=" + coachInfo.get("coachId") +
                "&fileName=" + coachInfo.get("coachImg") + "_thumb";
        Glide.with(this)
                .load(coachImageUrl)
                .placeholder(R.drawable.profile_icon)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(avatarImage);
        coachNameText.setText(coachInfo.get("coachName"));

        String coachAge = coachInfo.get("coachAge");
        // The current Gregorian date is converted to a Persian year, and "coachAge" is subtracted
        // from it as a year. For example, Persian year 1402 minus 1372 gives 30. A non-numeric
        // value throws NumberFormatException, which the response listener's catch also handles.
        Date today = Calendar.getInstance().getTime();
        calendar.setTime(today);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so January reaches setGregorian as 0.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        PersianDate pDate = new PersianDate();
        pDate.setGregorian(year, month, day);
        int currentAge = pDate.getYear();
        int age = currentAge - Integer.parseInt(coachAge);
        // Joins the computed age and coachExp, each followed by the year and label strings, with
        // the coma string between the two parts.
        String coachDesc = age + " " + getString(R.string.year) + " " + getString(R.string.coach_age)
                + getString(R.string.coma) + " " + coachInfo.get("coachExp")
                + " " + getString(R.string.year) + " " + getString(R.string.coach_experince2);
        coachDescText.setText(coachDesc);

        // Tapping the card opens Coach_SeeProfileActivity with the coach id when enterType is "2"
        // or the static TrainingSectionCoachActivity.coachId equals "-1"; otherwise the tap does
        // nothing. Videos are released before the new screen starts.
        coachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enterType.equals("2")) {
                    Jzvd.releaseAllVideos();
                    Intent intent = new Intent(TrainingCoachItemActivity.this, Coach_SeeProfileActivity.class);
                    intent.putExtra("coachUserId", coachInfo.get("coachId"));
                    startActivity(intent);
                }
                else if (TrainingSectionCoachActivity.coachId.equals("-1")){
                    Jzvd.releaseAllVideos();
                    Intent intent = new Intent(TrainingCoachItemActivity.this, Coach_SeeProfileActivity.class);
                    intent.putExtra("coachUserId", coachInfo.get("coachId"));
                    startActivity(intent);
                }
            }
        });
        // Same rule as the card listener above, attached to the avatar so that either view opens
        // the profile.
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enterType.equals("2")) {
                    Jzvd.releaseAllVideos();
                    Intent intent = new Intent(TrainingCoachItemActivity.this, Coach_SeeProfileActivity.class);
                    intent.putExtra("coachUserId", coachInfo.get("coachId"));
                    startActivity(intent);
                }
                else if (TrainingSectionCoachActivity.coachId.equals("-1")) {
                    Jzvd.releaseAllVideos();
                    Intent intent = new Intent(TrainingCoachItemActivity.this, Coach_SeeProfileActivity.class);
                    intent.putExtra("coachUserId", coachInfo.get("coachId"));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * An equipment flag counts as needed only when it equals "2", unlike the muscle flags, which
     * use "1". Names are appended in the fixed order below, so with barbell and bench both set the
     * text lists barbell before bench.
     */
    public void showEquipment() {
        String tempEquip = "";
        String barbell = coachInfo.get("barbell");
        if (barbell.equals("2")) {
            tempEquip += getString(R.string.barbell) + getString(R.string.coma) + " ";
        }
        String dumbbells = coachInfo.get("dumbbells");
        if (dumbbells.equals("2")) {
            tempEquip += getString(R.string.dumbbells) + getString(R.string.coma) + " ";
        }
        String kettlebells = coachInfo.get("kettlebells");
        if (kettlebells.equals("2")) {
            tempEquip += getString(R.string.kettlebells) + getString(R.string.coma) + " ";
        }
        String bands = coachInfo.get("bands");
        if (bands.equals("2")) {
            tempEquip += getString(R.string.bands) + getString(R.string.coma) + " ";
        }
        String machine = coachInfo.get("machine");
        if (machine.equals("2")) {
            tempEquip += getString(R.string.machine) + getString(R.string.coma) + " ";
        }
        String cable = coachInfo.get("cable");
        if (cable.equals("2")) {
            tempEquip += getString(R.string.cable) + getString(R.string.coma) + " ";
        }
        String ez_bar = coachInfo.get("ez_bar");
        if (ez_bar.equals("2")) {
            tempEquip += getString(R.string.ez_bar) + getString(R.string.coma) + " ";
        }
        String medicine_ball = coachInfo.get("medicine_ball");
        if (medicine_ball.equals("2")) {
            tempEquip += getString(R.string.medicine_ball) + getString(R.string.coma) + " ";
        }
        String bench = coachInfo.get("bench");
        if (bench.equals("2")) {
            tempEquip += getString(R.string.bench) + getString(R.string.coma) + " ";
        }
        String pull_up_bar = coachInfo.get("pull_up_bar");
        if (pull_up_bar.equals("2")) {
            tempEquip += getString(R.string.pull_up_bar) + getString(R.string.coma) + " ";
        }
        String weight_plate = coachInfo.get("weight_plate");
        if (weight_plate.equals("2")) {
            tempEquip += getString(R.string.weight_plate) + getString(R.string.coma) + " ";
        }
        String rope = coachInfo.get("rope");
        if (rope.equals("2")) {
            tempEquip += getString(R.string.rope) + getString(R.string.coma) + " ";
        }
        String weightedbelt = coachInfo.get("weightedbelt");
        if (weightedbelt.equals("2")) {
            tempEquip += getString(R.string.weightedbelt) + getString(R.string.coma) + " ";
        }
        String parallelbars = coachInfo.get("parallelbars");
        if (parallelbars.equals("2")) {
            tempEquip += getString(R.string.parallelbars) + getString(R.string.coma) + " ";
        }
        String sandbag = coachInfo.get("sandbag");
        if (sandbag.equals("2")) {
            tempEquip += getString(R.string.sandbag) + getString(R.string.coma) + " ";
        }
        String box = coachInfo.get("box");
        if (box.equals("2")) {
            tempEquip += getString(R.string.box) + getString(R.string.coma) + " ";
        }
        String swiss_bal = coachInfo.get("swiss_bal");
        if (swiss_bal.equals("2")) {
            tempEquip += getString(R.string.swiss_bal) + getString(R.string.coma) + " ";
        }
        String foam_roller = coachInfo.get("foam_roller");
        if (foam_roller.equals("2")) {
            tempEquip += getString(R.string.foam_roller) + getString(R.string.coma) + " ";
        }
        String jump_rope = coachInfo.get("jump_rope");
        if (jump_rope.equals("2")) {
            tempEquip += getString(R.string.jump_rope) + getString(R.string.coma) + " ";
        }
        String suspension_strap = coachInfo.get("suspension_strap");
        if (suspension_strap.equals("2")) {
            tempEquip += getString(R.string.suspension_strap) + getString(R.string.coma) + " ";
        }
        String other = coachInfo.get("other");
        if (other.equals("2")) {
            tempEquip += getString(R.string.other) + getString(R.string.coma) + " ";
        }
        // Same trailing trim as the muscle lists, written as a conditional expression; an empty
        // result stays empty.
        String tempEquip2 = !tempEquip.equals("") ? tempEquip.substring(0, tempEquip.length() - 2) : tempEquip;
        equipmentText.setText(tempEquip2);
    }

    /**
     * Lists every worked muscle whose flag equals "1", in the fixed order below and independent of
     * base_muscle, so several names can appear, unlike in showBaseMuscles.
     */
    public void showMuscles() {
        String tempMuscles = "";
        String cardio = coachInfo.get("cardio");
        if (cardio.equals("1")) {
            tempMuscles += getString(R.string.cardio) + getString(R.string.coma) + " ";
        }
        String shoulders = coachInfo.get("shoulders");
        if (shoulders.equals("1")) {
            tempMuscles += getString(R.string.shoulders) + getString(R.string.coma) + " ";
        }
        String chest = coachInfo.get("chest");
        if (chest.equals("1")) {
            tempMuscles += getString(R.string.chest) + getString(R.string.coma) + " ";
        }
        String back = coachInfo.get("back");
        if (back.equals("1")) {
            tempMuscles += getString(R.string.back) + getString(R.string.coma) + " ";
        }
        String legs = coachInfo.get("legs");
        if (legs.equals("1")) {
            tempMuscles += getString(R.string.legs) + getString(R.string.coma) + " ";
        }
        String abs = coachInfo.get("abs");
        if (abs.equals("1")) {
            tempMuscles += getString(R.string.abs) + getString(R.string.coma) + " ";
        }
        String neck = coachInfo.get("neck");
        if (neck.equals("1")) {
            tempMuscles += getString(R.string.neck) + getString(R.string.coma) + " ";
        }
        String f_arms = coachInfo.get("f_arms");
        if (f_arms.equals("1")) {
            tempMuscles += getString(R.string.f_arms) + getString(R.string.coma) + " ";
        }
        String b_arms = coachInfo.get("b_arms");
        if (b_arms.equals("1")) {
            tempMuscles += getString(R.string.b_arms) + getString(R.string.coma) + " ";
        }
        String hip = coachInfo.get("hip");
        if (hip.equals("1")) {
            tempMuscles += getString(R.string.hip) + getString(R.string.coma) + " ";
        }
        String aid = coachInfo.get("aid");
        if (aid.equals("1")) {
            tempMuscles += getString(R.string.aid) + getString(R.string.coma) + " ";
        }

        if (!tempMuscles.equals("")) {
            tempMuscles = tempMuscles.substring(0, tempMuscles.length() - 2);
        }
        musclesWorkedText.setText(tempMuscles);
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated content view; the
     * other methods use these fields without null checks.
     */
    public void bindViews() {
        backButton = (ImageView) findViewById(R.id.back_btn);
        difficultyImage = (ImageView) findViewById(R.id.item_difficulty_img);
        avatarImage = (ImageView) findViewById(R.id.avatar);
        moveNameText = (TextView) findViewById(R.id.move_item_name);
        musclesWorkedText = (TextView) findViewById(R.id.muscles_worked);
        musclesMainText = (TextView) findViewById(R.id.muscles_main);
        coachNameText = (TextView) findViewById(R.id.coach_name);
        coachDescText = (TextView) findViewById(R.id.coach_desc);
        descriptionText = (JustifiedTextView) findViewById(R.id.item_description);
        equipmentText = (TextView) findViewById(R.id.equipment_needed);
        toolbar = (Toolbar) findViewById(R.id.toolbar_id);
        shimmerLayout = (ShimmerLayout) findViewById(R.id.shimmerImage1);
        mainLayout = (CoordinatorLayout) findViewById(R.id.coordinator_main_layout);
        videoPlayer = (MyJzvdStd) findViewById(R.id.videoplayer);
        internetAccessLayout = (FrameLayout) findViewById(R.id.internet_access_layout);
        serverAccessLayout = (FrameLayout) findViewById(R.id.server_access_layout);
        coachLayout = (LinearLayout) findViewById(R.id.coach_layout);
        circleView = (CircleView) findViewById(R.id.circle);
        tryAgainButton = (Button) findViewById(R.id.try_again_btn);
        tryServerButton = (Button) findViewById(R.id.try_server_btn);
        loadingLayout = (FrameLayout) findViewById(R.id.loading_records);
        loadingImage = (ImageView) findViewById(R.id.loading2);
    }

    /**
     * Reports only that some network is connected, not that the server is reachable; an
     * unreachable server shows up later through errorListener. With no active network,
     * getActiveNetworkInfo returns null and this returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Puts the four layouts into one consistent state before any request. With a connection only
     * the loading layout is visible and loadMoveData runs; without one only the no-internet layout
     * is visible and no request is made.
     */
    public void checkNetworkAndLoad() {
        boolean internetConnection = isNetworkAvailable();
        if (internetConnection) {
            internetAccessLayout.setVisibility(View.GONE);
            serverAccessLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            loadMoveData();
        } else {
            internetAccessLayout.setVisibility(View.VISIBLE);
            serverAccessLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
        }
    }
}
