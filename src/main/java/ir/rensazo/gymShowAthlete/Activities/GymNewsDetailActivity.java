/*
 * Shows one gym news item. onCreate reads the news id, entry type and gym id from the intent
 * extras, then loadData checks connectivity and requestNews posts to the athletes endpoint. A
 * successful reply fills newsData, which showNews renders into the title, date, view count,
 * description and image views. The loading, no-internet, server-error and content layouts are
 * switched according to each outcome. enterType decides back navigation: "1" just finishes, any
 * other value restarts GymDetailActivity for gymId in a fresh task. The collapsing toolbar and the
 * on-screen back button are wired only after a successful reply.
 */
package ir.rensazo.gymShowAthlete.Activities;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import helpers.ErrorHelper;
import helpers.LocaleHelper;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import timber.log.Timber;

public class GymNewsDetailActivity extends AppCompatActivity {
    private boolean loading = true;
    /**
     * "1" makes back navigation simply finish; any other value sends the user to
     * GymDetailActivity. onCreate resets it before reading the extras.
     */
    private String enterType = "1";
    private String newsId = "";
    private String gymId = "";
    /**
     * Read once when the activity object is constructed, so the image URL uses the token from that
     * moment, while getParams reads the token again for every request.
     */
    private String authToken = AppPrefs.getInstance().getTokenId();
    /**
     * Holds the keys newsTitle, newsDesc, newsImage, newsView and newsDate from the server reply.
     * It stays empty until a successful response, so showNews must not run before one.
     */
    private HashMap<String, String> newsData = new HashMap<>();
    private int sdkVersion;
    //Views
    private Toolbar toolbar;
    private ImageView backButton;
    private TextView newsTitleView, newsDateView, newsViewCountView;
    private ImageView newsImage;
    private JustifiedTextView newsDescView;
    private Display display;

    private FrameLayout loadingRecords;
    private ImageView loadingImage;
    private ShimmerLayout shimmerLayout;
    private FrameLayout internetLayout, serverLayout;
    private Button tryAgainButton, tryServerButton;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout toolbarBack;

    /**
     * Called from the success branch, so it runs again on every successful reply and adds another
     * offset listener each time.
     */
    private void setupCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_id);
        collapsingToolbar.setTitle(" ");
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the collapsed title is currently shown. A scrollRange of -1
            // means the range has not been measured yet.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The first callback measures the range and starts the toolbar background half
                // transparent in fillColor2.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    Timber.tag("setAlpha").d("0");
                    toolbarBack.setAlpha(0.5f);
                    toolbarBack.setBackgroundColor(getResources().getColor(R.color.fillColor2));
                }
                // The offset i runs from 0 when expanded down to -scrollRange when collapsed. For
                // example, with a range of 300 and i = -300 the sum is 0, so the app name and the
                // asset font are applied and the background becomes opaque.
                if (scrollRange + i == 0) {
                    collapsingToolbar.setTitle(getString(R.string.app_name));
                    Typeface face = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
                    collapsingToolbar.setExpandedTitleTypeface(face);
                    collapsingToolbar.setCollapsedTitleTypeface(face);
                    Timber.tag("setAlpha").d("1");
                    toolbarBack.setAlpha(1.0f);
                    toolbarBack.setBackgroundColor(getResources().getColor(R.color.screenBackground));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    toolbarBack.setAlpha(0.5f);
                    Timber.tag("setAlpha").d("2");
                    toolbarBack.setBackgroundColor(getResources().getColor(R.color.fillColor2));
                    isShow = false;
                }
            }
        });
    }

    /**
     * Repeats the onBackPressed logic for the on-screen arrow, which has no listener until a reply
     * succeeds.
     */
    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enterType.equals("1")) {
                    finish();
                } else {
                    // CLEAR_TASK together with NEW_TASK empties the current task, so
                    // GymDetailActivity starts as its only activity. It receives gymId and
                    // enterType "2".
                    Intent intent = new Intent(GymNewsDetailActivity.this, GymDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("gymId", gymId);
                    intent.putExtra("enterType", "2");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied to the base context first, and the result is then wrapped by
        // ViewPump.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(LocaleHelper.applyLocale(newBase)));
    }

    @Override
    public void onBackPressed() {
        if (enterType.equals("1")) {
            finish();
        } else {
            // Same navigation as the back arrow. gymId is "0" here unless the extras supplied one
            // with enterType "2".
            Intent intent = new Intent(GymNewsDetailActivity.this, GymDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("gymId", gymId);
            intent.putExtra("enterType", "2");
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gym_news_detail);

        // Forces right-to-left layout whatever locale is active.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = Build.VERSION.SDK_INT;
        // Locks portrait orientation on every API level except exactly 26.
        if (sdkVersion != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        display = getWindowManager().getDefaultDisplay();

        bindViews();
        loading = true;
        // The shimmer starts before any data arrives and is not stopped anywhere in this class.
        shimmerLayout.startShimmerAnimation();

        // These defaults apply when the intent carries no extras or lacks a key.
        enterType = "1";
        newsId = "0";
        gymId = "0";

        // Plays the loading drawable through a DrawableImageViewTarget on the loading image view.
        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(loadingImage);

        Glide.with(GymNewsDetailActivity.this)
                .load(R.drawable.gymshow_on)
                .into(imageViewTarget);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.getString("newsId") != null) {
                newsId = bundle.getString("newsId");
            }

            if (bundle.getString("enterType") != null) {
                enterType = bundle.getString("enterType");
            }

            // gymId is read only for enterType "2"; otherwise it stays "0".
            if (enterType.equals("2")) {
                if (bundle.getString("gymId") != null) {
                    gymId = bundle.getString("gymId");
                }
            }
        }

        // The request is asynchronous, so the toolbar setup below completes before any response is
        // handled.
        loadData();

        setSupportActionBar(toolbar);

        // Both retry buttons go through loadData, so connectivity is checked again before a new
        // request is sent.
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

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when the activity is really finishing are pending requests cancelled and Glide's
        // memory cache cleared; an ordinary pause keeps both.
        if (isFinishing()) {
            AppController.getInstance().cancelPendingRequests();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(GymNewsDetailActivity.this).clearMemory();
                }
            });
        }
    }


    /**
     * Must run before anything else touches the view fields, because they are all null until it
     * does.
     */
    public void bindViews() {
        backButton = (ImageView) findViewById(R.id.back_btn);
        toolbar = (Toolbar) findViewById(R.id.toolbar_id);

        loadingRecords = (FrameLayout) findViewById(R.id.loading_records);

        loadingImage = (ImageView) findViewById(R.id.loading2);

        shimmerLayout = (ShimmerLayout) findViewById(R.id.shimmerImage1);

        tryAgainButton = (Button) findViewById(R.id.try_again_btn);
        tryServerButton = (Button) findViewById(R.id.try_server_btn);

        internetLayout = (FrameLayout) findViewById(R.id.internet_access_layout);
        serverLayout = (FrameLayout) findViewById(R.id.server_access_layout);

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout_id);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_main_layout);

        toolbarBack = (RelativeLayout) findViewById(R.id.tollbar_back);

        newsImage = (ImageView) findViewById(R.id.news_img);

        newsTitleView = (TextView) findViewById(R.id.news_title);
        newsDateView = (TextView) findViewById(R.id.news_date);
        newsViewCountView = (TextView) findViewById(R.id.news_view);

        newsDescView = (JustifiedTextView) findViewById(R.id.news_desc);

    }

    /**
     * Reads every key from newsData. An "image" value of "1" from the server means a picture
     * exists for this news id.
     */
    public void showNews() {
        newsTitleView.setText(newsData.get("newsTitle"));
        newsDescView.setText(newsData.get("newsDesc"));
        newsViewCountView.setText(newsData.get("newsView"));

        String date = getString(R.string.news_date) + " " + newsData.get("newsDate");
        newsDateView.setText(date);


        if (newsData.get("newsImage").equals("1")) {

            // Appends the token directly to the base URL and uses newsId as both the id and the
            // file name.
            String imgUrl = AppConfig.gymNewsImageUrl + authToken + "&newsId=" + newsId + "&fileName=" + newsId;

            // the auth token is masked in the log
            Timber.tag("imgUrl").d(AppConfig.gymNewsImageUrl + "***" + "&newsId=" + newsId + "&fileName=" + newsId);

            // Disk and memory caching are both turned off, so the picture is downloaded again each
            // time.
            Glide.with(GymNewsDetailActivity.this)
                    .load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.gym_icon_holder1)
                    .into(newsImage);


        } else {
            // When there is no image, the placeholder drawable is loaded instead.
            Glide.with(GymNewsDetailActivity.this)
                    .load(R.drawable.gym_icon_holder1)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(newsImage);
        }


        newsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing unless an image exists. Otherwise it opens the full-screen
                // viewer with newsId as the only list entry and enterType 8. newsId must be
                // numeric text here, or parseInt throws NumberFormatException.
                if (newsData.get("newsImage").equals("1")) {
                    ArrayList<String> imageToFullScreen = new ArrayList<>();
                    imageToFullScreen.add(newsId);
                    Intent intent = new Intent(GymNewsDetailActivity.this, FullScreenViewActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("backColor", 0);
                    intent.putExtra("enterType", 8);
                    intent.putExtra("userId", Integer.parseInt(newsId));
                    intent.putStringArrayListExtra("imageToFullScreen", imageToFullScreen);
                    startActivity(intent);
                }
            }
        });
    }


    //----------------------------------------- start requesting data ----------------------------

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so that case counts as
        // offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void loadData() {

        Timber.tag("loadData").d("loadData");
        // Online, only the loading frame is left visible while the request runs. Offline, only the
        // internet-error frame is shown and no request is made.
        if (isNetworkAvailable()) {
            loadingRecords.setVisibility(View.VISIBLE);
            internetLayout.setVisibility(View.GONE);
            serverLayout.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.GONE);
            requestNews();
        } else {
            internetLayout.setVisibility(View.VISIBLE);
            serverLayout.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.GONE);
            loadingRecords.setVisibility(View.GONE);
        }
    }


    public void requestNews() {
        Response.Listener successListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    // The state field selects the branch: "-1" for a rejected token, "0" for a
                    // server-side failure, and any other value for success.
                    JSONObject jsonObject = new JSONObject((String) response);
                    String state = jsonObject.getString("state");
                    if (state.equals("-1")) {
                        // Clears the stored token and shows a toast. After 500 ms it opens
                        // LoginActivity in a cleared task and finishes. The loading frame stays
                        // visible meanwhile.
                        AppPrefs.getInstance().setTokenId("");
                        Toast.makeText(GymNewsDetailActivity.this, getString(R.string.data_hacked), Toast.LENGTH_SHORT).show();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(GymNewsDetailActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        loadingRecords.setVisibility(View.GONE);
                        serverLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(GymNewsDetailActivity.this, getString(R.string.error_recieve_data), Toast.LENGTH_SHORT).show();
                    } else {
                        loadingRecords.setVisibility(View.GONE);
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        // "data" holds JSON array text, and only its first object is used. An
                        // empty array makes getJSONObject(0) throw, which lands in the catch
                        // below.
                        String data = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        Timber.tag("data1").d(jsonArray.toString());
                        JSONObject jsono = jsonArray.getJSONObject(0);

                        newsData.put("newsTitle", jsono.getString("title"));
                        newsData.put("newsDesc", jsono.getString("desc"));
                        newsData.put("newsImage", jsono.getString("image"));
                        newsData.put("newsView", jsono.getString("view"));
                        newsData.put("newsDate", jsono.getString("date"));

                        // The toolbar and back arrow are wired only at this point, so a reply that
                        // fails to parse leaves them unset.
                        setupCollapsingToolbar();

                        setupBackButton();

                        showNews();
                    }

                } catch (JSONException e) {
                    // Any parse failure still shows the content layout, with whatever the views
                    // already hold.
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
                // Error replies switch between the server and internet frames; the content layout
                // was already hidden by loadData.
                String dbError = ErrorHelper.getErrorMessage(error, GymNewsDetailActivity.this);
                Timber.tag("dbError:").d(dbError);
                Timber.tag("dbError2:").d("sss");
                // "1" marks a server-side error
                if (dbError.equals("1")) {
                    loadingRecords.setVisibility(View.GONE);
                    internetLayout.setVisibility(View.GONE);
                    serverLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingRecords.setVisibility(View.GONE);
                    internetLayout.setVisibility(View.VISIBLE);
                    serverLayout.setVisibility(View.GONE);
                }

            }
        };

        // Method 1 is Volley's POST, so getParams is sent as the form body when the request is
        // performed.
        StringRequest request = new StringRequest(1, AppConfig.athletesUrl, successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "get_gym_news_detail");
                params.put("newsId", newsId);
                params.put("authtoken", AppPrefs.getInstance().getTokenId());

                return params;
            }
        };
        // Sets a 10 s timeout and one retry. With a multiplier of 1.0, Volley doubles the timeout
        // to 20 s for the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        // Enqueued through AppController, whose cancelPendingRequests is called from onPause.
        AppController.getInstance().addToRequestQueue(request);
    }

}
