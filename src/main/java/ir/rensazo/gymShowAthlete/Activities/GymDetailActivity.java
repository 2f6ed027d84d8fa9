/*
 * Shows one gym's detail screen. onCreate reads the gym id and entry mode from the launching
 * intent. loadData switches between the loading, no-internet, server-error and content layouts,
 * and fetchGymDetails posts a "get_gym" request whose reply fills the static gymDetails map. Once
 * that map is filled and the activity is still started, bindGymData, setupImageSlider, setupTabs
 * and showIntroTargets build the header, the auto-advancing album, the three tabs and the intro,
 * all reading from gymDetails. The request button reads the stored "response" to pick a dialog,
 * and accepting runs sendRequestIfOnline, showSendRequestDialog and then sendCooperationRequest,
 * whose reply rewrites both the button and that stored value.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.github.florent37.bubbletab.BubbleTab;
import com.google.android.material.appbar.AppBarLayout;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import tabs.GymLocationFragment;
import tabs.GymPhotosFragment;

import info.GymInfoFragment;

import wrappers.ContextWrapper2;

import io.supercharge.shimmerlayout.ShimmerLayout;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Model.ImageItem;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.EmptyImageAdapter;
import adapters.ImagePagerAdapter;
import app.adapters.TabsPagerAdapter;

import timber.log.Timber;

import helpers.ErrorHelper;
import helpers.LocaleHelper;
import app.database.ZoomOutPageTransformer;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

public class GymDetailActivity extends AppCompatActivity {

    /**
     * Gym id sent as "gymId" by both requests and passed to the coaches screen, the athletes
     * screen and the image adapter. onCreate sets it to "0" and replaces it only when the intent
     * carries a non-null "gymId" extra.
     */
    public static String gymId = "";
    /**
     * Reset to 0 in onCreate and again in onPause when the activity is finishing.
     */
    public static int exitFlag = 0;
    /**
     * The gym's fields as strings, under the keys written in fetchGymDetails. onCreate replaces it
     * with an empty map, so every get returns null until a successful reply arrives. Because it is
     * static, it is shared by every instance of this activity.
     */
    public static HashMap<String, String> gymDetails = new HashMap<>();

    /**
     * Album images parsed from "gymAlbum". setupImageSlider rebuilds it, and the slide runnable
     * reads its size to know when to wrap.
     */
    private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();

    private ImageView backButton;
    private Toolbar toolbar;
    private ViewPager imageViewPager, tabsViewPager;
    private BubbleTab bubbleTab;
    private IndefinitePagerIndicator imageIndicator;
    private ImagePagerAdapter imageAdapter;
    private EmptyImageAdapter emptyAdapter;
    /**
     * The slider runs on a Timer thread, and handler hands each page change back to the thread
     * that created it in setupImageSlider.
     */
    private Handler handler;
    private Runnable slideRunnable;
    private Timer slideTimer;
    private boolean isFirstLoad = true;
    private FrameLayout loadingRecords, internetAccessLayout, serverAccessLayout;
    private ImageView loadingImage2, offLogo;
    private ShimmerLayout shimmerLayout;
    private Button tryAgainButton, tryServerButton;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout toolbarBackLayout, ratingLayout;
    private TextView gymNameText, gymViewText, offText;
    private LinearLayout coachLayout, athleteLayout;
    private Display display;
    private int sdkVersion;
    /**
     * Set by onStart and cleared by onStop. The fetch reply checks it so that it builds no views
     * for an activity that is no longer started.
     */
    private boolean isStopped = false;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog alertDialog;
    private TextView acceptButton, dismissButton, alertTitle, alertText;
    private ImageView loadingImage;
    private Button requestButton;
    /**
     * Picks the back behaviour. "1" only finishes, and "2" restarts GymBankActivity in a new task.
     * With any other value neither back path does anything.
     */
    private String enterType = "1";
    private GymInfoFragment gymInfoFragment;
    private RelativeLayout retryLayout;
    private MaterialRatingBar ratingBar;
    private String responseStatus, gymName;
    /**
     * Set by the request-button click before a dialog opens: 1 for the request dialog, 0 for the
     * cancel and delete dialogs. The sendCooperationRequest reply reads it to choose the new
     * button state.
     */
    private int requestType;

    @Override
    protected void attachBaseContext(Context base) {
        // Applies LocaleHelper to the base context and passes the result through
        // ContextWrapper2.wrap before the framework attaches it, so every resource lookup in this
        // activity goes through the returned context.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleHelper.applyLocale(base)));
    }

    @Override
    public void onBackPressed() {


        // super.onBackPressed is never called, so an enterType other than "1" or "2" makes the
        // back key do nothing. The "2" path sets CLEAR_TASK together with NEW_TASK, so
        // GymBankActivity becomes the root of a fresh task before this screen finishes.
        if (enterType.equals("1")) {
            finish();
        } else if (enterType.equals("2")) {
            Intent intent = new Intent(GymDetailActivity.this, GymBankActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gym_detail);
        // Right-to-left layout is forced on the whole window, whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        // The screen is locked to portrait on every API level except 26, where the requested
        // orientation is left unchanged.
        if (sdkVersion != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        display = getWindowManager().getDefaultDisplay();

        // bindViews must run after setContentView and before the listeners and loadData below,
        // because they all use the view fields.
        bindViews();

        // Instance and static state are reset here because the statics keep their values from any
        // earlier instance of this screen.
        isStopped = false;
        exitFlag = 0;
        gymDetails = new HashMap<>();
        isFirstLoad = true;
        enterType = "1";

        gymId = "0";

        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(loadingImage2);
        // Loads the loading animation through a DrawableImageViewTarget into the full-screen
        // loading image.
        Glide.with(this).load(R.drawable.gymshow_on).into((imageViewTarget));

        Bundle extras = getIntent().getExtras();
        // A fetch starts only when the intent has extras. Without extras, only the two retry
        // buttons can call loadData later.
        if (extras != null) {
            if (extras.getString("gymId") != null) {
                gymId = extras.getString("gymId");
            }
            if (extras.getString("enterType") != null) {
                enterType = extras.getString("enterType");
            }
            loadData();
        }

        setSupportActionBar(toolbar);

        // Both retry buttons rerun the full load. showRetryLayout later replaces this listener on
        // tryAgainButton.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        tryServerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        // The gym name comes from gymDetails, so it is null if this is tapped before the reply has
        // been stored.
        coachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent coachesIntent = new Intent(GymDetailActivity.this, CoachesOfGymActivity.class);
                coachesIntent.putExtra("gymId", gymId);
                coachesIntent.putExtra("gymName", gymDetails.get("gymName"));
                startActivity(coachesIntent);
            }
        });

        athleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent athletesIntent = new Intent(GymDetailActivity.this, AthletesOfGymActivity.class);
                athletesIntent.putExtra("gymId", gymId);
                athletesIntent.putExtra("gymName", gymDetails.get("gymName"));
                startActivity(athletesIntent);
            }
        });

        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before any dialog opens. Offline, only a toast is shown.
                if (isNetworkAvailable()) {
                    responseStatus = gymDetails.get("response");
                    gymName = gymDetails.get("gymName");

                    Timber.tag("response").d(responseStatus + "null");

                    // The values "null", "0" and "-1" all open the request dialog with requestType
                    // 1. "1" opens the cancel dialog and "2" opens the delete dialog, both with
                    // requestType 0. Any other value opens no dialog. responseStatus is null until
                    // fetchGymDetails has stored "response", and null is treated like "null".
                    if (responseStatus == null || responseStatus.equals("null")) {
                        requestType = 1;
                        showCooperationRequestDialog(gymName);
                    } else if (responseStatus.equals("0")) {
                        requestType = 1;
                        showCooperationRequestDialog(gymName);
                    } else if (responseStatus.equals("1")) {
                        requestType = 0;
                        showCancelCooperationDialog(gymName);

                    } else if (responseStatus.equals("2")) {
                        requestType = 0;
                        showDeleteCooperationDialog(gymName);

                    } else if (responseStatus.equals("-1")) {
                        requestType = 1;
                        showCooperationRequestDialog(gymName);
                    }
                } else {
                    Toast.makeText(GymDetailActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fills the header from gymDetails, so it must run after fetchGymDetails has stored "gymName",
     * "view", "priority", "off" and "response". "priority" must parse as a float and "off" as an
     * int. For example, priority "3.5" sets the bar to 3.5, and off "15" shows the discount badge
     * with the text "15". It also installs a back-button handler that follows the same enterType
     * rules as onBackPressed.
     */
    private void bindGymData() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enterType.equals("1")) {
                    finish();
                } else if (enterType.equals("2")) {
                    Intent intent = new Intent(GymDetailActivity.this, GymBankActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Sets the button colour and text from the stored "response" before the rest of the header
        // is filled.
        updateRequestButton();

        String gymName = gymDetails.get("gymName");
        String gymView = gymDetails.get("view");

        gymNameText.setText(gymName);

        // The single & evaluates both sides, and gymView must be non-null. A view count of "" or
        // the literal "null" is shown as "0", and any other value is shown as it is.
        if (!gymView.equals("") & !gymView.equals("null")) {
            gymViewText.setText(gymView);
        } else {
            gymViewText.setText("0");
        }
        ratingBar.setRating(Float.parseFloat(gymDetails.get("priority")));
        // Leaves the rating area with no click handler.
        ratingLayout.setOnClickListener(null);

        // Any discount above 0 shows the badge image and its number. At 0 or below,
        // setImageResource(0) clears the badge image and the text is not set.
        if (Integer.parseInt(gymDetails.get("off")) > 0) {
            Glide.with(this).load(R.drawable.off_logo2).skipMemoryCache(true).into(offLogo);
            offText.setText(gymDetails.get("off"));
        } else {
            offLogo.setImageResource(0);
        }
    }

    /**
     * Rebuilds imageItems from scratch. A "gymAlbum" value equal to the literal "null" skips
     * parsing, and so does an album that parses to no items; both fall back to EmptyImageAdapter.
     * With images, the pager gets the zoom-out transformer, the indicator and a repeating timer.
     */
    private void setupImageSlider() {
        imageItems = new ArrayList<>();
        if (!gymDetails.get("gymAlbum").equals("null")) {
            parseAlbumImages(gymDetails.get("gymAlbum"));
        }
        if (!imageItems.isEmpty()) {
            imageAdapter = new ImagePagerAdapter(GymDetailActivity.this, imageItems, gymId, 3);
            imageViewPager.setAdapter(imageAdapter);
            imageViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
            imageIndicator.attachToViewPager(imageViewPager);

            // Advances the album one page at a time, wrapping back to the first image
            handler = new Handler();
            slideRunnable = new Runnable() {
                @Override
                public void run() {
                    int curItem = imageViewPager.getCurrentItem();
                    int itemCount = imageItems.size();
                    // With 3 images, page 2 wraps to 0 and page 1 moves to 2. setCurrentItem(...,
                    // true) animates the move.
                    if (curItem == itemCount - 1) {
                        imageViewPager.setCurrentItem(0, true);
                    } else {
                        imageViewPager.setCurrentItem(curItem + 1, true);
                    }
                }
            };

            slideTimer = new Timer();
            // The first tick comes after 4000 ms and the next every 4000 ms. TimerTask.run
            // executes on the Timer's own thread, so the page change is posted to handler because
            // a ViewPager may only be changed on its UI thread.
            slideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(slideRunnable);

                }
            }, 4000, 4000);

        } else {
            Timber.tag("userImage1").d("userImage");
            emptyAdapter = new EmptyImageAdapter(this);
            imageViewPager.setAdapter(emptyAdapter);
        }

    }

    /**
     * Both typefaces are loaded from assets on every call, even when the intro is skipped. The
     * intro runs only while the AppPrefs flag is set, and it highlights the request button.
     */
    public void showIntroTargets() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

        if (AppPrefs.getInstance().getShowRequestIntro()) {
            new TapTargetSequence(this)
                    .target(TapTarget.forView(requestButton, getString(R.string.request_gym_intro_title_1),
                            getString(R.string.request_gym_intro_txt_1))
                            .outerCircleColor(R.color.orange)
                            .outerCircleAlpha(0.9f)
                            .targetCircleColor(R.color.white)
                            .titleTextSize(24)
                            .titleTextColor(R.color.white)
                            .titleTypeface(boldTypeface)
                            .descriptionTextSize(18)
                            .descriptionTextAlpha(1f)
                            .descriptionTextColor(R.color.white)
                            .textColor(R.color.white)
                            .textTypeface(typeface)
                            .dimColor(R.color.screenBackground)
                            .drawShadow(true)
                            .cancelable(false)
                            .tintTarget(true)
                            .transparentTarget(true)
                            .targetRadius(50))
                    .listener(new TapTargetSequence.Listener() {
                        // Cancelling leaves the flag set, so the intro would show again. With
                        // cancelable(false) the sequence is normally ended by finishing it.
                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {
                        }

                        @Override
                        public void onSequenceFinish() {
                            // Only a finished sequence clears the flag, which stops the intro for
                            // later visits.
                            AppPrefs.getInstance().setShowRequestIntro(Boolean.FALSE);
                        }

                        @Override
                        public void onSequenceStep(TapTarget tapTarget, boolean targetClicked) {
                        }
                    }).start();
        }
    }

    /**
     * Shows a non-cancelable progress dialog and stores it in alertDialog before
     * sendCooperationRequest starts. Every handled reply branch dismisses alertDialog, so the
     * field must still refer to this dialog when the reply arrives.
     */
    public void showSendRequestDialog() {
        View mView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_authentication3, null);
        loadingImage = mView.findViewById(R.id.database_loading_img);
        shimmerLayout = mView.findViewById(R.id.shimmerImage1);

        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(loadingImage);
        Glide.with(this).load(R.drawable.gymshow_on).skipMemoryCache(true).into((imageViewTarget));

        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(mView);
        dialogBuilder.setCancelable(false);

        alertDialog = dialogBuilder.create();

        // The RTL direction is applied only when the dialog has a window. The background change
        // after show() calls getWindow() without that check.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        shimmerLayout.startShimmerAnimation();

        sendCooperationRequest();

    }

    /**
     * Posts "send_request" with the stored token and gymId. The reply's "state" chooses the
     * outcome. "-1" clears the token and opens LoginActivity as a new task root after 500 ms. "0"
     * shows an error toast, "-2" asks the user to complete the profile, and "1" flips the button.
     * A state outside these four takes no branch.
     */
    public void sendCooperationRequest() {
        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Timber.tag("tagconvertstr").d("[" + response + "]");

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String state = jsonObject.getString("state");

                    Timber.tag("state").d("" + state);

                    // The token is cleared before the delayed switch, so the login screen starts
                    // without it.
                    if (state.equals("-1")) {
                        AppPrefs.getInstance().setTokenId("");
                        Toast.makeText(GymDetailActivity.this, getString(R.string.data_hacked), Toast.LENGTH_SHORT).show();
                        alertDialog.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(GymDetailActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        alertDialog.dismiss();
                        Toast.makeText(GymDetailActivity.this, getString(R.string.request_error), Toast.LENGTH_LONG).show();

                    } else if (state.equals("-2")) {
                        alertDialog.dismiss();
                        showFillProfileDialog();

                    } else if (state.equals("1")) {

                        Timber.tag("requestType").d("" + requestType);

                        // Example: a click while "response" is "1" opens the cancel dialog with
                        // requestType 0. On success the button turns orange and "response" becomes
                        // "0", so the next click offers the request dialog again. requestType 1
                        // does the reverse and stores "1".
                        if (requestType == 0) {
                            requestButton.setBackground(getResources().getDrawable(R.drawable.location_selection_button_orange));
                            requestButton.setText(getString(R.string.cooperation_request));
                            gymDetails.put("response","0");
                        } else if (requestType == 1) {
                            requestButton.setBackground(getResources().getDrawable(R.drawable.location_selection_button_yellow));
                            requestButton.setText(getString(R.string.queue_request));
                            gymDetails.put("response","1");
                        }

                        alertDialog.dismiss();
                    }


                } catch (JSONException e) {
                    // Malformed JSON or a missing "state" ends up here. Only the progress dialog
                    // is closed, and the button and stored response stay unchanged.
                    e.printStackTrace();

                    Timber.tag("catch").d(e.getMessage());

                    alertDialog.dismiss();

                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error can carry a null message, so a fixed label is logged in that
                // case.
                String dbError = (error.getMessage() == null) ? "error database:" : error.getMessage();
                Timber.tag("dbError:").d(dbError);

                Toast.makeText(GymDetailActivity.this, getString(R.string.database_connecting_failed), Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();

            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "send_request");
                params.put("authtoken", AppPrefs.getInstance().getTokenId());
                params.put("gymId", gymId);
                return params;
            }
        };

        // The timeout is 10000 ms with one retry. With Volley's default backoff multiplier of 1,
        // the retry waits 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request goes on the app-wide queue held by AppController, and onPause cancels
        // pending requests there when finishing.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Cancelable dialog shown when the server reports state "-2". Accept opens
     * Athlete_ProfileActivity with exitType "1" as the root of a new task and finishes this
     * screen; dismiss only closes the dialog. It overwrites the shared alertDialog and button
     * fields.
     */
    public void showFillProfileDialog() {
        View mView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_fill_profile, null);

        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(mView);
        dialogBuilder.setCancelable(true);

        alertDialog = dialogBuilder.create();

        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView verifyIcon = mView.findViewById(R.id.coach_verify);
        acceptButton = mView.findViewById(R.id.accept_btn);
        dismissButton = mView.findViewById(R.id.dismiss_btn);
        alertTitle = mView.findViewById(R.id.alert_title);
        alertText = mView.findViewById(R.id.alert_text);

        alertTitle.setText(getString(R.string.fill_profile_data_title));
        alertText.setText(getString(R.string.fill_profile_data));
        verifyIcon.setImageResource(R.drawable.coach_wait);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(GymDetailActivity.this, Athlete_ProfileActivity.class);
                intent.putExtra("exitType", "1");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Looks up every view field from activity_gym_detail, so it is only valid after
     * setContentView.
     */
    public void bindViews() {
        backButton = findViewById(R.id.back_btn);
        toolbar = findViewById(R.id.toolbar_id);
        bubbleTab = findViewById(R.id.bubbleTab);
        imageViewPager = findViewById(R.id.img_viewPager_id);
        tabsViewPager = findViewById(R.id.tabs_viewPager_id);
        imageIndicator = findViewById(R.id.circleIndicator_id);
        loadingRecords = findViewById(R.id.loading_records);
        loadingImage2 = findViewById(R.id.loading2);
        tryAgainButton = findViewById(R.id.try_again_btn);
        tryServerButton = findViewById(R.id.try_server_btn);
        internetAccessLayout = findViewById(R.id.internet_access_layout);
        serverAccessLayout = findViewById(R.id.server_access_layout);
        appBarLayout = findViewById(R.id.appBarLayout_id);
        coordinatorLayout = findViewById(R.id.coordinator_main_layout);
        toolbarBackLayout = findViewById(R.id.tollbar_back);
        gymNameText = findViewById(R.id.gym_name);
        gymViewText = findViewById(R.id.gym_view);
        requestButton = findViewById(R.id.request_btn);
        coachLayout = findViewById(R.id.coach_layout);
        athleteLayout = findViewById(R.id.athlete_layout);
        ratingBar = findViewById(R.id.ratingbar);
        ratingLayout = findViewById(R.id.ratebar_layout);
        offText = findViewById(R.id.off_txt);
        offLogo = findViewById(R.id.off_logo);
        retryLayout = findViewById(R.id.retry_layout);

    }

    /**
     * Maps the stored "response" to a button look. null or "0" gives orange with the request text,
     * "1" yellow with the queue text, "2" green accepted, and "-1" red declined. Any other value,
     * including the literal "null", leaves the button as it already is, although the click handler
     * treats "null" as a request.
     */
    public void updateRequestButton() {
        String response = gymDetails.get("response");

        if (response == null) {
            requestButton.setBackground(getResources().getDrawable(R.drawable.location_selection_button_orange));
            requestButton.setText(getString(R.string.cooperation_request));
        } else {
            if (response.equals("0")) {
                requestButton.setBackground(getResources().getDrawable(R.drawable.location_selection_button_orange));
                requestButton.setText(getString(R.string.cooperation_request));
            } else if (response.equals("1")) {
                requestButton.setBackground(getResources().getDrawable(R.drawable.location_selection_button_yellow));
                requestButton.setText(getString(R.string.queue_request));
            } else if (response.equals("2")) {
                requestButton.setBackground(getResources().getDrawable(R.drawable.location_selection_button_green));
                requestButton.setText(getString(R.string.accepted_request));
            } else if (response.equals("-1")) {
                requestButton.setBackground(getResources().getDrawable(R.drawable.location_selection_button_red));
                requestButton.setText(getString(R.string.declined_request));
            }
        }
    }

    /**
     * Builds the info, photos and location tabs in that order. It keeps the info fragment in
     * gymInfoFragment, which showRetryLayout needs. An offscreen limit of 2 keeps all three pages
     * alive, and the pager opens on index 2, the location tab.
     */
    public void setupTabs() {

        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        gymInfoFragment = new GymInfoFragment();
        adapter.addFragment(gymInfoFragment, getString(R.string.gym_detail_tab6));
        adapter.addFragment(new GymPhotosFragment(), getString(R.string.gym_detail_tab5));
        adapter.addFragment(new GymLocationFragment(), getString(R.string.gym_detail_tab1));
        tabsViewPager.setAdapter(adapter);
        tabsViewPager.setOffscreenPageLimit(2);

        bubbleTab.setupWithViewPager(tabsViewPager);
        tabsViewPager.setCurrentItem(2);

    }

    /**
     * Returns false when there is no active network, and otherwise whether that network reports
     * connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    /**
     * Online, it shows only the loading layout and starts the fetch, whose reply later reveals the
     * content or an error layout. Offline, it shows only the no-internet layout and sends no
     * request.
     */
    public void loadData() {
        Timber.tag("loadData").d("loadData");
        if (isNetworkAvailable()) {
            loadingRecords.setVisibility(View.VISIBLE);
            internetAccessLayout.setVisibility(View.GONE);
            serverAccessLayout.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.GONE);
            fetchGymDetails();
        } else {
            internetAccessLayout.setVisibility(View.VISIBLE);
            serverAccessLayout.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.GONE);
            loadingRecords.setVisibility(View.GONE);
        }
    }

    /**
     * Confirms cancelling a pending request. The message is request_gym_alert_3, the gym name and
     * request_gym_alert_2. requestType is already 0 when this opens, and accepting sends through
     * sendRequestIfOnline.
     */
    public void showCancelCooperationDialog(String gymName) {
        View mView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_on_back_layout, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(mView);
        dialogBuilder.setCancelable(true);
        alertDialog = dialogBuilder.create();

        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        acceptButton = mView.findViewById(R.id.accept_btn);
        dismissButton = mView.findViewById(R.id.dismiss_btn);
        alertTitle = mView.findViewById(R.id.alert_title);
        alertText = mView.findViewById(R.id.alert_text);

        alertTitle.setText(getString(R.string.cancel_cooperation));
        alertText.setText(getString(R.string.request_gym_alert_3) + " " + gymName + " " + getString(R.string.request_gym_alert_2));

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The confirm dialog is dismissed before sendRequestIfOnline reassigns alertDialog
                // to the progress dialog.
                sendRequestIfOnline();
            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as the cancel dialog, with the delete title and request_gym_alert_4 as the lead
     * text. It opens when the stored response is "2".
     */
    public void showDeleteCooperationDialog(String gymName) {
        View mView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_on_back_layout, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(mView);
        dialogBuilder.setCancelable(true);
        alertDialog = dialogBuilder.create();

        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        acceptButton = mView.findViewById(R.id.accept_btn);
        dismissButton = mView.findViewById(R.id.dismiss_btn);
        alertTitle = mView.findViewById(R.id.alert_title);
        alertText = mView.findViewById(R.id.alert_text);

        alertTitle.setText(getString(R.string.delete_cooperation));
        alertText.setText(getString(R.string.request_gym_alert_4) + " " + gymName + " " + getString(R.string.request_gym_alert_2));

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                sendRequestIfOnline();
            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }


    /**
     * Confirms a new request for the "null", "0" and "-1" statuses, with requestType 1. Only the
     * title and lead string differ from the other two dialogs.
     */
    public void showCooperationRequestDialog(String gymName) {
        View mView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_on_back_layout, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(mView);
        dialogBuilder.setCancelable(true);
        alertDialog = dialogBuilder.create();

        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        acceptButton = mView.findViewById(R.id.accept_btn);
        dismissButton = mView.findViewById(R.id.dismiss_btn);
        alertTitle = mView.findViewById(R.id.alert_title);
        alertText = mView.findViewById(R.id.alert_text);

        alertTitle.setText(getString(R.string.cooperation_request));

        alertText.setText(getString(R.string.request_gym_alert_1) + " " + gymName + " " + getString(R.string.request_gym_alert_2));

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                sendRequestIfOnline();
            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Expects a JSON array of objects, each with a numeric string "imgPos" and an "imgUrl". For
     * example, [{"imgPos":"1","imgUrl":"a.jpg"}] appends one ImageItem(1, "a.jpg", null). Items
     * are appended without clearing the list first. A JSONException stops the loop and keeps the
     * items parsed so far, while a non-numeric imgPos throws NumberFormatException, which this
     * catch does not handle.
     */
    public void parseAlbumImages(String albumJsonString) {
        try {
            JSONArray jsonArray = new JSONArray(albumJsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject albumObject = jsonArray.getJSONObject(i);
                int imgPos = Integer.parseInt(albumObject.getString("imgPos"));
                String imgUrl = albumObject.getString("imgUrl");
                ImageItem imageItem = new ImageItem(imgPos, imgUrl, null);
                imageItems.add(imageItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Posts "get_gym" with gymId and the token. State "-1" clears the token and opens login after
     * 500 ms, and "0" shows the server-error layout. Any other state counts as success: element 0
     * of "data" is copied into gymDetails, and the screen is built if the activity is still
     * started.
     */
    public void fetchGymDetails() {
        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String state = jsonObject.getString("state");

                    if (state.equals("-1")) {
                        AppPrefs.getInstance().setTokenId("");
                        Toast.makeText(GymDetailActivity.this, getString(R.string.data_hacked), Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(GymDetailActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        loadingRecords.setVisibility(View.GONE);
                        serverAccessLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(GymDetailActivity.this, getString(R.string.error_recieve_data), Toast.LENGTH_SHORT).show();
                    } else {
                        loadingRecords.setVisibility(View.GONE);
                        coordinatorLayout.setVisibility(View.VISIBLE);

                        // "data" is read with getString and parsed again, which accepts both a
                        // JSON string and a nested array value. An empty array makes
                        // getJSONObject(0) throw, and control goes to the catch below.
                        String data = jsonObject.getString("data");

                        JSONArray dataArray = new JSONArray(data);
                        Timber.tag("data1").d(dataArray.toString());

                        JSONObject dataObject = dataArray.getJSONObject(0);

                        // Each getString throws if its field is absent, so one missing field stops
                        // the copy part-way and no view is built.
                        gymDetails.put("gymName", dataObject.getString("name"));
                        gymDetails.put("gymField", dataObject.getString("field"));
                        gymDetails.put("gymGenre", dataObject.getString("genre"));
                        gymDetails.put("gymSurface", dataObject.getString("surface"));
                        gymDetails.put("gymParking", dataObject.getString("parking"));
                        gymDetails.put("gymShower", dataObject.getString("shower"));
                        gymDetails.put("gymBuffet", dataObject.getString("buffet"));
                        gymDetails.put("gymCloakroom", dataObject.getString("cloakroom"));
                        gymDetails.put("gymPool", dataObject.getString("pool"));
                        gymDetails.put("gymSona", dataObject.getString("sona"));
                        gymDetails.put("gymCofe", dataObject.getString("cofe"));
                        gymDetails.put("gymRestaurent", dataObject.getString("restaurent"));
                        gymDetails.put("gymShop", dataObject.getString("shop"));
                        gymDetails.put("gymSallon", dataObject.getString("sallon"));
                        gymDetails.put("gymSans", dataObject.getString("sans"));
                        gymDetails.put("gymPrice", dataObject.getString("price"));
                        gymDetails.put("gymPhone", dataObject.getString("phone"));
                        gymDetails.put("gymMobile", dataObject.getString("mobile"));
                        gymDetails.put("gymProvince", dataObject.getString("province"));
                        gymDetails.put("gymCity", dataObject.getString("city"));
                        gymDetails.put("gymStreet", dataObject.getString("street"));
                        gymDetails.put("gymAddress", dataObject.getString("address"));
                        gymDetails.put("gymManager", dataObject.getString("manager"));
                        gymDetails.put("gymEmail", dataObject.getString("email"));
                        gymDetails.put("gymLocation", dataObject.getString("location"));
                        gymDetails.put("gymLatitude", dataObject.getString("latitude"));
                        gymDetails.put("gymLongitude", dataObject.getString("longitude"));
                        gymDetails.put("gymCounseling", dataObject.getString("counseling"));
                        gymDetails.put("gymMedicine", dataObject.getString("medicine"));
                        gymDetails.put("gymRegistration", dataObject.getString("registration"));
                        gymDetails.put("gymCoach", dataObject.getString("coach"));
                        gymDetails.put("gymTalent", dataObject.getString("talent"));
                        gymDetails.put("gymMainImg", dataObject.getString("mainImg"));
                        gymDetails.put("gymAlbum", dataObject.getString("albumImg"));
                        gymDetails.put("desc", dataObject.getString("desc"));
                        gymDetails.put("view", dataObject.getString("view"));
                        gymDetails.put("priority", dataObject.getString("priority"));
                        gymDetails.put("off", dataObject.getString("off"));
                        gymDetails.put("response", dataObject.getString("response"));

                        // Skip building the UI when the activity has already been stopped
                        if (isStopped == false & enterType != null) {


                            // Order matters here. bindGymData sets the request button that
                            // showIntroTargets then highlights, setupImageSlider reads "gymAlbum",
                            // and setupTabs creates gymInfoFragment, which showRetryLayout later
                            // uses.
                            bindGymData();
                            setupImageSlider();
                            setupTabs();

                            showIntroTargets();
                        }


                    }
                } catch (JSONException e) {
                    // After a parse failure the content layout is still shown, even though nothing
                    // was bound into it.
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());
                    loadingRecords.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);

                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // ErrorHelper classifies the Volley error. A result of "1" shows the server-error
                // layout, and any other result shows the no-internet layout.
                String dbError = ErrorHelper.getErrorType(error,GymDetailActivity.this);
                Timber.tag("dbError:").d(dbError);
                Timber.tag("dbError2:").d("sss");
                if (dbError.equals("1")){
                    loadingRecords.setVisibility(View.GONE);
                    internetAccessLayout.setVisibility(View.GONE);
                    serverAccessLayout.setVisibility(View.VISIBLE);
                }else{
                    loadingRecords.setVisibility(View.GONE);
                    internetAccessLayout.setVisibility(View.VISIBLE);
                    serverAccessLayout.setVisibility(View.GONE);
                }
            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "get_gym");
                params.put("gymId", gymId);
                params.put("authtoken", AppPrefs.getInstance().getTokenId());
                return params;
            }
        };

        // Same timing as the send request: 10000 ms, one retry, which waits 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    public void hideRetryLayout() {
        retryLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the retry strip and replaces the tryAgainButton listener set in onCreate. From then on
     * that button refreshes only the info fragment instead of reloading the whole screen. It needs
     * setupTabs to have run so that gymInfoFragment is set, and a tap while offline does nothing.
     */
    public void showRetryLayout() {
        retryLayout.setVisibility(View.VISIBLE);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    retryLayout.setVisibility(View.GONE);
                    // The static refresh flag is raised before the fragment clears and refetches
                    // its data.
                    GymInfoFragment.shouldRefresh = Boolean.TRUE;
                    gymInfoFragment.clearData();
                    gymInfoFragment.fetchData();
                }
            }
        });
    }

    /**
     * Shared by all three confirm dialogs. Online, it opens the progress dialog, which sends the
     * request; offline, it only shows a toast.
     */
    public void sendRequestIfOnline() {
        if (isNetworkAvailable()) {
            showSendRequestDialog();
        } else {
            Toast.makeText(GymDetailActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This cleanup runs only when the activity is finishing, not on an ordinary pause.
        // Cancelling the timer stops further slide posts.
        if (isFinishing()) {
            exitFlag = 0;
            if (slideTimer != null) slideTimer.cancel();
            AppController.getInstance().cancelPendingRequests();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked by the fetch reply, so a reply that arrives after onStop builds no views.
        isStopped = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops new ticks, and removeCallbacks drops a slide step that is
        // already posted but has not run yet.
        if (slideTimer != null) slideTimer.cancel();
        if (handler != null) handler.removeCallbacks(slideRunnable);
    }

}
