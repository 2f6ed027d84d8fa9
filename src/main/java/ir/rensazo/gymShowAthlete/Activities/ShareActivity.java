/*
 * Shows the user's introduction code and the coach and athlete referral offers, and lets the user
 * copy the code or share a prepared message. onCreate binds the views and fonts, then refreshData
 * checks connectivity and either shows the no-internet panel or calls fetchShareInfo, which POSTs
 * to the server through the app's Volley queue. A successful reply fills infoMap and the two
 * download URL fields, then bindIntroData pushes those values into the views. The share click
 * handlers read the same map only when tapped. Each branch sets the loading, no-internet,
 * server-error and content panels by hand.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import helpers.ActivityHelper;

import wrappers.ContextWrapper2;

import io.supercharge.shimmerlayout.ShimmerLayout;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import helpers.ErrorHelper;
import helpers.LocaleHelper;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

public class ShareActivity extends AppCompatActivity {
    private boolean firstLoad = true;
    private int sdkVersion;
    private TextView coachShareTextView;
    private TextView athleteShareTextView;
    private Toolbar toolbar;
    private Display display;
    private ImageView backButton;
    private ImageView coachImage;
    private ImageView athleteImage;
    private ImageView coachCoinImage;
    private ImageView athleteCoinImage;
    private LinearLayout coachLayout;
    private LinearLayout athleteLayout;
    private FrameLayout internetAccessLayout;
    private FrameLayout serverAccessLayout;
    private FrameLayout loadingLayout;

    private TextView athleteShareText;
    private TextView coachShareText;
    private Button tryAgainButton;
    private Button tryServerButton;
    private ShimmerLayout shimmerLayout;
    private ImageView loadingImage;
    private RelativeLayout secondLayout;
    private LinearLayout firstLayout;
    private String introCode = "";

    /**
     * Holds every string read from the first element of the reply's data array, keyed by its JSON
     * field name. Only fetchShareInfo fills it, and bindIntroData and the share handlers read it,
     * so before a successful load every lookup returns null.
     */
    private HashMap<String, String> infoMap = new HashMap<>();
    private TextView introCodeView;

    /**
     * Download links placed in the two share messages. fetchShareInfo picks them from the numbered
     * URL entries according to AppController.market, and leaves them as they were when no case
     * matches.
     */
    private String athleteDownloadUrl = "";
    private String coachDownloadUrl = "";

    @Override
    protected void attachBaseContext(Context base) {

        // LocaleHelper.onAttach is applied to the base context first, and its result is then
        // wrapped by ContextWrapper2, so this activity resolves resources through both helpers.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleHelper.onAttach(base)));
    }

    @Override
    public void onBackPressed() {

        // Back only closes this screen, returning to whatever lies beneath it in the task.
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.onCreate(this);
        setContentView(R.layout.activity_share);
        // Layout direction is forced right-to-left whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(
                View.LAYOUT_DIRECTION_RTL);
        sdkVersion = android.os.Build.VERSION.SDK_INT;

        // Portrait is locked on every API level except 26 (Build.VERSION_CODES.O), where no
        // orientation is requested.
        if (sdkVersion != Build.VERSION_CODES.O)
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();

        // Three asset typefaces are used: one for the two share labels, one for the offer
        // descriptions and one for the introduction code.
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "IRANSans(FaNum)_UltraLight.ttf");
        athleteShareTextView.setTypeface(typeface);
        coachShareTextView.setTypeface(typeface);

        Typeface typeface2 = Typeface.createFromAsset(getAssets(),
                "IRANSans(FaNum).ttf");
        coachShareText.setTypeface(typeface2);
        athleteShareText.setTypeface(typeface2);
        Typeface typefaceIntro = Typeface.createFromAsset(getAssets(),
                "Lato-Bold.ttf");
        introCodeView.setTypeface(typefaceIntro);
        firstLoad = true;

        // Glide loads the loading drawable into loadingImage through a DrawableImageViewTarget.
        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(loadingImage);
        Glide.with(this).load(R.drawable.gymshow_on).into(imageViewTarget);
        // The links only change later when a reply parses and the market value matches a case.
        athleteDownloadUrl = "";
        coachDownloadUrl = "";
        // The first load starts here. Volley delivers replies on a later main-thread pass, so the
        // listeners set below are in place before any reply arrives.
        refreshData();

        // Both retry buttons, on the no-internet and server-error panels, rerun the full
        // connectivity check and fetch.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });

        tryServerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });


        display = getWindowManager().getDefaultDisplay();

        // toolbar must already be bound by initViews before it can become the action bar.
        setSupportActionBar(toolbar);
        loadIcons();
        setShareClickListeners();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is really finishing, not on an ordinary pause. At
        // that point pending requests are cancelled through AppController and ActivityHelper is
        // notified.
        if (isFinishing()) {
            AppController.getInstance().cancelPendingRequests();
            ActivityHelper.onFinish(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        ActivityHelper.onPostCreate(this);

    }


    /**
     * Must run only after fetchShareInfo has filled infoMap, because the coin values are
     * dereferenced without a null check. It writes the code and both descriptions into their
     * views, picks a prize icon per role and installs the copy handlers on the code view.
     */
    public void bindIntroData() {


        introCodeView.setText(infoMap.get("introduceId"));
        coachShareText.setText(infoMap.get("introCoachDesc"));
        athleteShareText.setText(infoMap.get("introAthleteDesc"));
        String coachCoin = infoMap.get("coachCoin");
        String athleteCoin = infoMap.get("athleteCoin");
        // Only the exact string "1" selects the low prize icon. Any other value, such as "2",
        // selects the high one. These icon loads bypass both Glide caches.
        if (coachCoin.equals("1")) {
            Glide.with(this).load(R.drawable.prize_money_low_icon).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(coachCoinImage);
        } else {
            Glide.with(this).load(R.drawable.prize_money_high_icon).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(coachCoinImage);
        }
        if (athleteCoin.equals("1")) {
            Glide.with(this).load(R.drawable.prize_money_low_icon).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(athleteCoinImage);
        } else {
            Glide.with(this).load(R.drawable.prize_money_high_icon).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(athleteCoinImage);
        }

        // A tap copies the introduction code as plain text labelled with the intro_code string,
        // turns the code green and shows a short toast. If no clipboard service is returned,
        // nothing happens.
        introCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(getString(R.string.intro_code), infoMap.get("introduceId"));
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    introCodeView.setTextColor(getResources().getColor(R.color.color_green));
                    Toast.makeText(ShareActivity.this, getString(R.string.intro_code_copied), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A long press performs the same copy. Returning true consumes the event, so the tap
        // handler does not also fire when the finger lifts.
        introCodeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(getString(R.string.intro_code), infoMap.get("introduceId"));
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    introCodeView.setTextColor(getResources().getColor(R.color.color_green));
                    Toast.makeText(ShareActivity.this, getString(R.string.intro_code_copied), Toast.LENGTH_SHORT).show();
                }
                return true;

            }
        });

    }


    /**
     * Binds every view field. It must run after setContentView and before any code that touches
     * these fields, since they stay null until then.
     */
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_id);
        backButton = findViewById(R.id.back_btn);
        introCodeView = findViewById(R.id.code_txt);
        athleteImage = findViewById(R.id.athlete_img);
        coachImage = findViewById(R.id.coach_img);
        coachCoinImage = findViewById(R.id.coach_coin_img);
        athleteCoinImage = findViewById(R.id.athlete_coin_img);
        coachLayout = findViewById(R.id.coach_layout);
        athleteLayout = findViewById(R.id.athlete_layout);
        coachShareText = findViewById(R.id.coach_share);
        athleteShareText = findViewById(R.id.athlete_share);
        coachShareTextView = findViewById(R.id.coach_share_txt);
        athleteShareTextView = findViewById(R.id.athlete_share_txt);
        internetAccessLayout = findViewById(R.id.internet_access_layout);
        serverAccessLayout = findViewById(R.id.server_access_layout);
        loadingLayout = findViewById(R.id.loading_records);
        tryAgainButton = findViewById(R.id.try_again_btn);
        tryServerButton = findViewById(R.id.try_server_btn);
        shimmerLayout = findViewById(R.id.shimmerImage1);
        loadingImage = findViewById(R.id.loading2);
        firstLayout = findViewById(R.id.first_layout);
        secondLayout = findViewById(R.id.second_layout);
    }

    /**
     * Returns true only when an active network exists and reports itself connected. No active
     * network, as in airplane mode, gives false. This checks the device link, not whether the
     * server answers.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Before a fetch the loader is shown and both content panels are hidden. The content reappears
     * only in the success branch of fetchShareInfo.
     */
    public void refreshData() {
        if (isNetworkAvailable()) {
            loadingLayout.setVisibility(View.VISIBLE);
            internetAccessLayout.setVisibility(View.GONE);
            serverAccessLayout.setVisibility(View.GONE);

            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
            fetchShareInfo();
        } else {
            // With no connection no request is sent. The no-internet panel is the only one left
            // visible, and its retry button calls back here.
            internetAccessLayout.setVisibility(View.VISIBLE);
            serverAccessLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);

            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Messages are built at tap time, so they pick up the latest infoMap and download URLs. Before
     * a successful load, string concatenation writes each missing value as the text "null". The
     * athlete message is: a leading newline, the first athlete text part, the code, the second
     * part, athletePrize, the third part, then blank-line-separated lines for the download link
     * and the two social links.
     */
    public void setShareClickListeners() {
        athleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shareStr =
                        "\n" +
                                getString(R.string.athlete_share_txt1) + " " +
                                infoMap.get("introduceId") +
                                " " + getString(R.string.athlete_share_txt2) + " " +
                                infoMap.get("athletePrize") + " " + getString(R.string.athlete_share_txt3) + "\n\n" +
                                getString(R.string.download_link) + " " + athleteDownloadUrl + "\n\n" +
                                getString(R.string.instagram_link) + " " + infoMap.get("instagramUrl") + "\n\n" +
                                getString(R.string.telegram_link) + " " + infoMap.get("telegramUrl");
                shareText(shareStr);

            }
        });
        // Same layout as the athlete message, but built from the coach text parts, coachPrize and
        // coachDownloadUrl.
        coachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String shareStr =
                        "\n" +
                                getString(R.string.coach_share_txt1) + " " +
                                infoMap.get("introduceId") + " " + getString(R.string.coach_share_txt2) +
                                " " + infoMap.get("coachPrize") + " " + getString(R.string.coach_share_txt3) + "\n\n" +
                                getString(R.string.download_link) + " " + coachDownloadUrl + "\n\n" +
                                getString(R.string.instagram_link) + " " + infoMap.get("instagramUrl") + "\n\n" +
                                getString(R.string.telegram_link) + " " + infoMap.get("telegramUrl");
                shareText(shareStr);


            }
        });

    }

    /**
     * Sends one POST to AppConfig.athletesUrl with the function name and the stored token. The
     * reply's state field picks the outcome: "-1" ends the session, "0" shows the server-error
     * panel, and any other value is parsed as content. Transport errors go to the error listener
     * instead.
     */
    public void fetchShareInfo() {

        StringRequest stringRequest =
                new StringRequest(Request.Method.POST, AppConfig.athletesUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(final String response) {
                                // Logs the raw body wrapped in brackets, so empty or
                                // whitespace-only replies remain visible in the log.
                                Timber.tag("tagconvertstr").d("[" + response + "]");
                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    // A reply without a state field throws JSONException, which
                                    // the catch below handles.
                                    String state = jsonObj.getString("state");
                                    Timber.tag("state").d("" + state);
                                    loadingLayout.setVisibility(View.GONE);
                                    if (state.equals("-1")) {
                                        // The stored token is cleared and a toast shows. 500 ms
                                        // later LoginActivity starts with CLEAR_TASK and NEW_TASK,
                                        // replacing the whole back stack, and this activity
                                        // finishes.
                                        AppPrefs.getInstance().setTokenId("");
                                        Toast.makeText(ShareActivity.this, getString(R.string.data_hacked), Toast.LENGTH_SHORT).show();
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                Intent intent = new Intent(ShareActivity.this, LoginActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }, 500);
                                    } else if (state.equals("0")) {
                                        // State "0" shows the server-error panel, whose retry
                                        // button reruns refreshData.
                                        loadingLayout.setVisibility(View.GONE);
                                        internetAccessLayout.setVisibility(View.GONE);
                                        serverAccessLayout.setVisibility(View.VISIBLE);

                                    } else {
                                        // The content panels become visible before parsing starts.
                                        firstLayout.setVisibility(View.VISIBLE);
                                        secondLayout.setVisibility(View.VISIBLE);

                                        loadingLayout.setVisibility(View.GONE);
                                        String data = jsonObj.getString("data");

                                        // The data field is a JSON array sent as a string. It is
                                        // parsed again here and only element 0 is used, so an
                                        // empty array throws JSONException.
                                        JSONArray jsonArray = new JSONArray(data);
                                        Timber.tag("data1").d(jsonArray.toString());
                                        JSONObject dataObject = jsonArray.getJSONObject(0);

                                        // Every key is read with getString, so a missing key
                                        // throws. Entries put before the failing key stay in
                                        // infoMap, and the market switch and bindIntroData are
                                        // skipped.
                                        infoMap.put("introduceId", dataObject.getString("introduceId"));
                                        infoMap.put("coachCoin", dataObject.getString("coachCoin"));
                                        infoMap.put("coachPrize", dataObject.getString("coachPrize"));
                                        infoMap.put("introCoachDesc", dataObject.getString("introCoachDesc"));
                                        infoMap.put("coachUrl1", dataObject.getString("coachUrl1"));
                                        infoMap.put("coachUrl2", dataObject.getString("coachUrl2"));
                                        infoMap.put("coachUrl3", dataObject.getString("coachUrl3"));
                                        infoMap.put("coachUrl4", dataObject.getString("coachUrl4"));
                                        infoMap.put("coachUrl5", dataObject.getString("coachUrl5"));
                                        infoMap.put("athleteCoin", dataObject.getString("athleteCoin"));
                                        infoMap.put("athletePrize", dataObject.getString("athletePrize"));
                                        infoMap.put("introAthleteDesc", dataObject.getString("introAthleteDesc"));
                                        infoMap.put("athleteUrl1", dataObject.getString("athleteUrl1"));
                                        infoMap.put("athleteUrl2", dataObject.getString("athleteUrl2"));
                                        infoMap.put("athleteUrl3", dataObject.getString("athleteUrl3"));
                                        infoMap.put("athleteUrl4", dataObject.getString("athleteUrl4"));
                                        infoMap.put("athleteUrl5", dataObject.getString("athleteUrl5"));
                                        infoMap.put("instagramUrl", dataObject.getString("instagramUrl"));
                                        infoMap.put("telegramUrl", dataObject.getString("telegramUrl"));
                                        Timber.tag("data").d(data);

                                        // download links depend on the store this build is published in
                                        switch (AppController.market) {

                                            // Each market value maps to one URL suffix, from 1 for
                                            // the first case to 5 for the last. For example, the
                                            // third case reads athleteUrl3 and coachUrl3. A value
                                            // matching no case keeps the previous links, which are
                                            // empty on a first load.
                                            case "bazaar":

                                                athleteDownloadUrl = infoMap.get("athleteUrl1");
                                                coachDownloadUrl = infoMap.get("coachUrl1");
                                                break;
                                            case "gymshow":

                                                athleteDownloadUrl = infoMap.get("athleteUrl2");
                                                coachDownloadUrl = infoMap.get("coachUrl2");
                                                break;
                                            case "playstore":

                                                athleteDownloadUrl = infoMap.get("athleteUrl3");
                                                coachDownloadUrl = infoMap.get("coachUrl3");
                                                break;
                                            case "charkhoneh":

                                                athleteDownloadUrl = infoMap.get("athleteUrl4");
                                                coachDownloadUrl = infoMap.get("coachUrl4");
                                                break;
                                            case "myket":
                                                athleteDownloadUrl = infoMap.get("athleteUrl5");
                                                coachDownloadUrl = infoMap.get("coachUrl5");
                                                break;


                                        }
                                        // Binding runs last, after infoMap and both links are set.
                                        bindIntroData();
                                    }
                                } catch (final JSONException e) {

                                    // A parse failure only hides the loader. No error panel is
                                    // shown and bindIntroData does not run.
                                    e.printStackTrace();
                                    Timber.tag("catch").d(e.getMessage());
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // ErrorHelper.parseError reduces the Volley error to a string. "1" shows
                        // the server-error panel and any other value shows the no-internet panel.
                        // The content panels stay hidden, as refreshData left them.
                        String dbError = ErrorHelper.parseError(error, ShareActivity.this);
                        Timber.tag("dbError:").d(dbError);

                        if (dbError.equals("1")) {
                            loadingLayout.setVisibility(View.GONE);
                            internetAccessLayout.setVisibility(View.GONE);
                            serverAccessLayout.setVisibility(View.VISIBLE);
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                            internetAccessLayout.setVisibility(View.VISIBLE);
                            serverAccessLayout.setVisibility(View.GONE);
                        }

                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> params =
                                new HashMap<>();
                        params.put("funcName", "get_share_info");
                        params.put("authtoken", AppPrefs.getInstance().getTokenId());

                        return params;
                    }

                };
        // First attempt times out after 10000 ms, with one retry. On a retry Volley adds timeout ×
        // multiplier to the timeout, so with the default multiplier of 1 the retry waits 20000 ms,
        // about 30 s in the worst case.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        10000,
                        1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Sends a plain-text ACTION_SEND with the app_name2 string as subject. It is wrapped in a
     * chooser titled by choose_reciever, so the user picks a target each time.
     */
    public void shareText(String text) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name2));

            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.choose_reciever)));
        } catch (Exception e) {
        }

    }

    /**
     * The two role icons skip the disk cache but may be kept in Glide's memory cache.
     */
    public void loadIcons() {
        Glide.with(this).load(R.drawable.athlete_orange_icon).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).into(athleteImage);
        Glide.with(this).load(R.drawable.coach_orange_icon).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).into(coachImage);

    }

}
