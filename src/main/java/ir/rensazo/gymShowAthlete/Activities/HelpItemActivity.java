/*
 * Shows one help entry, fetched from the server for the help id passed in the launching intent: a
 * title, a justified description, and a video with a thumbnail. onCreate wires the views and calls
 * checkNetworkAndLoad. That method either shows the no-internet layout, or shows the loading
 * layout and calls fetchHelpDetail. fetchHelpDetail posts a get_help_detail request through
 * AppController, and its listeners switch among four layouts (loading, no internet, server
 * problem, content) by the returned state or error type. Both retry buttons rerun
 * checkNetworkAndLoad, and the video player is released on stop and again when the activity
 * finishes.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.Glide;

import wrappers.ContextWrapper2;

import io.supercharge.shimmerlayout.ShimmerLayout;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.CustomJzvd.MyJzvdStd;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import helpers.ErrorHelper;
import helpers.LocaleHelper;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

public class HelpItemActivity extends AppCompatActivity {


    /////vars
    private boolean firstLoad=true;
    /**
     * Read once, when the activity object is constructed. The thumbnail URL uses this copy, while
     * the request parameters re-read the token from AppPrefs at send time.
     */
    private String authToken = AppPrefs.getInstance().getTokenId();
    /**
     * Becomes true only after a state "1" reply has filled the content views.
     */
    private boolean dataLoaded=false;
    /**
     * Sent to the server and used to build both the video and thumbnail URLs. onCreate sets it to
     * "0" unless the intent carries a non-null "helpId" extra.
     */
    private String helpId="";



    /////views
    private Toolbar toolbar;
    private ImageView backButton;
    private Display display;
    private FrameLayout loadingRecords, internetAccessLayout, serverAccessLayout;
    private Button tryAgainButton, tryServerButton;
    private ShimmerLayout shimmerLayout;
    private LinearLayout firstLayout;
    private ImageView loadingImage;
    private MyJzvdStd videoPlayer;
    private TextView helpTitle;
    private JustifiedTextView helpDesc;

    ///version
    private int sdkVersion;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale returned by LocaleHelper.applyLocale is wrapped by ContextWrapper2 before the
        // base context is attached, so this screen resolves its resources through that wrapped
        // context.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleHelper.applyLocale(newBase)));
    }

    @Override
    public void onBackPressed() {
        // The video player gets the first chance at the back press; the activity finishes only
        // when Jzvd.backPress() returns false.
        if (Jzvd.backPress()) {
            Timber.tag("finish").d("1");
            return;
        }else
            finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_help);
        // Forces right-to-left layout for the whole window, whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        // Orientation is locked to portrait on every API level except 26, where it is left
        // unchanged.
        if (sdkVersion == Build.VERSION_CODES.O) {

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
        helpId="0";
        Bundle extras = getIntent().getExtras();
        // Bundle.getString returns null for a missing key, so this check keeps the "0" default
        // when no "helpId" extra was passed.
        if (extras != null) {
            if (extras.getString("helpId") != null)
                helpId = extras.getString("helpId");
        }
        firstLoad=true;
        dataLoaded=false;

        // Glide fills the loading image before the first fetch starts, so the loading layout
        // already has its picture when checkNetworkAndLoad makes it visible.
        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(loadingImage);
        Glide.with(HelpItemActivity.this).load(R.drawable.gymshow_on).into(imageViewTarget);

        checkNetworkAndLoad();

        // Both retry buttons repeat the full connectivity check. A retry while still offline just
        // shows the no-internet layout again and sends no request.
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

        display = getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);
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
        // Cleanup runs only when the activity is really finishing, not on every pause. It releases
        // the videos, asks AppController to cancel its pending requests, and clears Glide's memory
        // cache on the UI thread.
        if (isFinishing())
        {
            Jzvd.releaseAllVideos();
            AppController.getInstance().cancelPendingRequests();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(HelpItemActivity.this).clearMemory();
                }

            });
        }
    }
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, including ones where the activity is not finishing, unlike the
        // cleanup in onPause.
        Jzvd.releaseAllVideos();
    }
    public void initViews() {

        toolbar = findViewById(R.id.toolbar_id);
        backButton = findViewById(R.id.back_btn);
        internetAccessLayout = findViewById(R.id.internet_access_layout);
        serverAccessLayout = findViewById(R.id.server_access_layout);
        loadingRecords = findViewById(R.id.loading_records);
        tryAgainButton = findViewById(R.id.try_again_btn);
        tryServerButton = findViewById(R.id.try_server_btn);
        shimmerLayout = (ShimmerLayout) findViewById(R.id.shimmerImage1);
        loadingImage = (ImageView) findViewById(R.id.loading2);
        firstLayout = findViewById(R.id.first_layout);
        videoPlayer = findViewById(R.id.videoplayer);
        helpTitle=findViewById(R.id.help_title);
        helpDesc=findViewById(R.id.help_desc);
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Whether the
     * server is reachable is not checked here; that case reaches the error listener of
     * fetchHelpDetail.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
    /**
     * Exactly one layout is visible after this call: the loading layout when online, or the
     * no-internet layout when offline. In both cases the content layout stays hidden until a state
     * "1" reply arrives.
     */
    public void checkNetworkAndLoad() {
        if (isNetworkConnected()) {
            loadingRecords.setVisibility(View.VISIBLE);
            internetAccessLayout.setVisibility(View.GONE);
            serverAccessLayout.setVisibility(View.GONE);
            firstLayout.setVisibility(View.GONE);
            fetchHelpDetail();
        } else {
            internetAccessLayout.setVisibility(View.VISIBLE);
            serverAccessLayout.setVisibility(View.GONE);
            loadingRecords.setVisibility(View.GONE);
            firstLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The reply is routed by its "state" field. "-1" logs the user out, "0" shows the
     * server-problem layout, and "1" fills the content. Any other state only hides the loading
     * layout, leaving every layout hidden.
     */
    public void fetchHelpDetail() {


        //Creating a string request
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("tagconvertstr").d("[" + response + "]");
                try {
                    JSONObject obj = new JSONObject(response);
                    String state = (obj.getString("state"));
                    Timber.tag("state").d("" + state);
                    loadingRecords.setVisibility(View.GONE);
                    if (state.equals("-1")) {
                        // For state "-1", the stored token is cleared and a toast is shown. After
                        // 500 ms the login screen starts with CLEAR_TASK and NEW_TASK, so it
                        // becomes the only activity in a fresh task, and this screen finishes.
                        AppPrefs.getInstance().setTokenId("");
                        Toast.makeText(HelpItemActivity.this, getString(R.string.data_hacked), Toast.LENGTH_SHORT).show();
                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                Intent intent = new Intent(HelpItemActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();

                            }
                        };
                        handler.postDelayed(r, 500);
                    } else if (state.equals("0")) {
                        loadingRecords.setVisibility(View.GONE);
                        internetAccessLayout.setVisibility(View.GONE);
                        serverAccessLayout.setVisibility(View.VISIBLE);

                    } else if (state.equals("1")) {
                        firstLayout.setVisibility(View.VISIBLE);
                        loadingRecords.setVisibility(View.GONE);
                        // Writes the server's helpUrl into the static AppConfig field, so any
                        // later reader of AppConfig.helpUrl sees this value, not only this screen.
                        AppConfig.helpUrl=obj.getString("helpUrl");
                        String data=obj.getString("data");
                        // The "data" value is parsed from its string form as an array, and only
                        // its first element is read. An empty array throws JSONException here,
                        // after the content layout has already been made visible, and the catch
                        // below handles it.
                        JSONArray dataArrayJson = new JSONArray(data);
                        JSONObject dataObj = dataArrayJson.getJSONObject(0);
                        String title=dataObj.getString("title");
                        String desc=dataObj.getString("desc");
                        // Example: with helpUrl H and helpId 7, the player gets H followed by
                        // "7.webm". The thumbnail URL is helpThumbUrl, then the token read at
                        // construction, then "&helpId=7".
                        String videoUrl=AppConfig.helpUrl+helpId+".webm";
                        videoPlayer.setUp(videoUrl, "");
                        String thumbUrl=AppConfig.helpThumbUrl+authToken+"&helpId="+helpId;
                        // The thumbnail bypasses both Glide's disk and memory caches, so it is
                        // downloaded again on every successful load.
                        Glide.with(HelpItemActivity.this)
                                .load(thumbUrl)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(videoPlayer.thumbImageView);
                        dataLoaded=true;

                        helpTitle.setText(title);
                        helpDesc.setText(desc);


                    }

                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks a read field, ends here and only the
                    // loading layout is hidden. Because checkNetworkAndLoad hid the other layouts,
                    // nothing is shown unless the content layout was made visible before the
                    // failure.
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());
                    loadingRecords.setVisibility(View.GONE);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // ErrorHelper turns the Volley error into a code. "1" shows the server-problem
                // layout, and every other code shows the no-internet layout; each has its own
                // retry button.
                String errorMsg = ErrorHelper.getErrorType(error, HelpItemActivity.this);
                Timber.tag("dbError:").d( errorMsg);

                if(errorMsg.equals("1")){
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


        // method 1 = POST
        StringRequest stringRequest = new StringRequest(1, AppConfig.athletesUrl, responseListener, errorListener) {
            // Volley calls this when building the POST body, so the token is read fresh from
            // AppPrefs at that moment and helpId is whatever the field holds then.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "get_help_detail");
                params.put("authtoken", AppPrefs.getInstance().getTokenId());
                params.put("helpId",helpId);
                return params;
            }
        };
        // The first attempt gets a 10 s timeout, with one retry allowed. Volley's
        // DefaultRetryPolicy grows the timeout by timeout times multiplier, so the retry waits up
        // to 20 s before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Queued through AppController, whose cancelPendingRequests is called from onPause when
        // this activity finishes.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }




}
