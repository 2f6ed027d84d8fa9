/*
 * Shows one news item (title, description, a "view" text and a video with its thumbnail) fetched
 * from the server by the id passed in the launching intent. onCreate reads the newsId and
 * enterType extras, then loadData checks connectivity and either shows the no-internet layout or
 * shows the loading layout and posts requestNewsDetails. A successful response fills the shared
 * newsData map, which loadVideo and bindNewsText then read, and only then is the toolbar back
 * button wired. enterType decides where back goes: "1" just finishes, anything else reopens
 * NewsActivity as a fresh task. With "2", the item is also marked seen in the local database and
 * the launcher badge is refreshed. The retry buttons rerun loadData.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import timber.log.Timber;

import app.database.DatabaseHelper;
import helpers.ErrorHelper;
import helpers.LocaleHelper;

import io.supercharge.shimmerlayout.ShimmerLayout;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.CustomJzvd.MyJzvdStd;

import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

public class NewsDetail2Activity extends AppCompatActivity {

    private ImageView backButton;
    private Toolbar toolbar;
    private Display display;
    private FrameLayout loadingLayout;
    private FrameLayout internetAccessLayout, serverAccessLayout;
    private Button tryAgainButton, tryServerButton;
    private RelativeLayout toolbarBack;
    private ShimmerLayout shimmerLayout;
    private ImageView loadingImage;
    private TextView newsViewText;
    private TextView newsTitleText;
    private JustifiedTextView newsDescView;
    private DatabaseHelper dbHelper;
    private int sdkVersion;
    private MyJzvdStd videoPlayer;
    private boolean isLoaded = true;
    private boolean videoReady = false;
    /**
     * Read once, when the activity instance is constructed. loadVideo builds its URLs from this
     * snapshot, while getParams reads the token from AppPrefs again on every request.
     */
    private String authToken = AppPrefs.getInstance().getTokenId();
    /**
     * Filled only by the success branch of requestNewsDetails under the keys newsTitle, newsDesc,
     * newsView, newsThumb and newsVideo. Before that, get returns null for every key.
     */
    private HashMap<String, String> newsData = new HashMap<>();
    /**
     * Kept as a string for the request parameters and parsed to an int only when marking the item
     * seen. onCreate resets it to "0" when no extra is given.
     */
    private String newsId = "";
    private String enterType = "1";

    /**
     * Called only after a successful response, so until then this class has set no click listener
     * on the toolbar back button.
     */
    private void setupBackButton() {
        // هندل کردن دکمه بازگشت
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // بررسی مقدار enterType
                if (enterType.equals("1")) {
                    // بازگشت به صفحه قبلی
                    finish();
                } else {
                    // باز کردن NewsActivity
                    Intent intent = new Intent(NewsDetail2Activity.this, NewsActivity.class);
                    // Tells NewsActivity it was opened from here, as "2", rather than from a
                    // normal back stack.
                    intent.putExtra("enterType", "2");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // CLEAR_TASK together with NEW_TASK empties the current task before
                    // NewsActivity starts, so it becomes the only activity and this screen cannot
                    // be returned to.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        Context newContext = LocaleHelper.onAttach(newBase);
        // The locale-adjusted context is wrapped second, so ViewPump's inflation hooks work on
        // resources that already carry the chosen locale.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newContext));
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the press (the check returns true), navigation stops here.
        // Otherwise the same enterType rule as the toolbar button applies.
        if (Jzvd.backPress()) {
            return;
        }else{
            if (enterType.equals("1")){
                finish();
            }else{
                Intent i = new Intent(NewsDetail2Activity.this, NewsActivity.class);
                i.putExtra("enterType","2");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();

            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail2);
        // Forces right-to-left layout whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(android.util.LayoutDirection.RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        // Every SDK level except exactly Android 8.0 (API 26) is locked to portrait; on API 26 the
        // orientation is left unset here.
        if (sdkVersion != Build.VERSION_CODES.O)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        display = getWindowManager().getDefaultDisplay();
        // Must run before any view field is touched; the very next lines already use newsViewText
        // and shimmerLayout.
        bindViews();

        Typeface tf = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        // Only the view text gets this asset font; the title and description keep their layout
        // fonts.
        newsViewText.setTypeface(tf);

        isLoaded = true;
        videoReady = false;
        shimmerLayout.startShimmerAnimation();
        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(loadingImage);
        Glide.with(this)
                .load(R.drawable.gymshow_on)
                .into(imageViewTarget);

        newsId = "0";
        enterType = "1";
        // getString returns null when a key is absent or holds a non-string value, so each extra
        // overrides its default only when present as a string.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("newsId") != null) {
                newsId = bundle.getString("newsId");
            }
            if (bundle.getString("enterType") != null) {
                enterType = bundle.getString("enterType");
            }
        }
        // The request is asynchronous, so its callbacks run after onCreate finishes, by which
        // point the toolbar and retry listeners below are already in place.
        loadData();

        setSupportActionBar(toolbar);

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
        // Only a real exit cancels queued Volley requests, so a rotation or backgrounding does not
        // drop the in-flight detail request.
        if (isFinishing()) {

            Jzvd.releaseAllVideos();

            AppController.getInstance().cancelPendingRequests();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Released on every stop, not only on finish. Nothing reloads the player on restart,
        // because loadVideo is only reached from a fresh response.
        Jzvd.releaseAllVideos();

    }


    //******** Bind Layouts ************
    public void bindViews() {


        //******* toolbar ********
        backButton = (ImageView) findViewById(R.id.back_btn);
        toolbar = (Toolbar) findViewById(R.id.toolbar_id);

        //********************** loading ****************************
        loadingLayout = (FrameLayout) findViewById(R.id.loading_records);
        loadingImage = (ImageView) findViewById(R.id.loading2);
        shimmerLayout = (ShimmerLayout) findViewById(R.id.shimmerImage1);
        tryAgainButton = (Button) findViewById(R.id.try_again_btn);
        tryServerButton = (Button) findViewById(R.id.try_server_btn);

        //********************** Accesses ****************************
        internetAccessLayout = (FrameLayout) findViewById(R.id.internet_access_layout);
        serverAccessLayout = (FrameLayout) findViewById(R.id.server_access_layout);

        //********************** layouts ****************************
        toolbarBack = (RelativeLayout) findViewById(R.id.tollbar_back);
        newsViewText = (TextView) findViewById(R.id.news_view);
        newsTitleText = (TextView) findViewById(R.id.news_title);
        newsDescView = (JustifiedTextView) findViewById(R.id.news_desc);
        videoPlayer = (MyJzvdStd) findViewById(R.id.videoplayer);


    }

    public void bindNewsText() {
        // Values come straight from newsData, so this must run after the response handler has put
        // all five keys.
        newsViewText.setText(newsData.get("newsView"));
        newsTitleText.setText(newsData.get("newsTitle"));
        newsDescView.setText(newsData.get("newsDesc"));
        Timber.tag("newsView").d(newsViewText.getText().toString());
    }

    public void loadVideo() {
        String filename = newsData.get("newsThumb");
        String vidname = newsData.get("newsVideo");

        // The auth token goes inside the query string. AppConfig.newsImageUrl must therefore
        // end where a token value is expected. filename is placed in the URL unencoded and can be
        // null if the key was never put.
        String thumbUrl = AppConfig.newsImageUrl + authToken + "&newsId=" + newsId + "&fileName=" + filename;
        // Both URLs share the same token, newsId and fileName layout and differ only in their
        // AppConfig base.
        String vidUrl = AppConfig.newsVideoUrl + authToken + "&newsId=" + newsId + "&fileName=" + vidname;
        // the urls carry the auth token, so only the file names are logged
        Timber.tag("vidurl").d(vidname);
        Timber.tag("thumbUrl").d(filename);
        // The empty string is passed as the player's title.
        videoPlayer.setUp(vidUrl,
                "");
        Glide.with(this)
                .load(thumbUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.gymshow_on)
                .skipMemoryCache(false)
                .into(videoPlayer.thumbImageView);
        videoReady = true;
    }



    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so both the null
        // check and isConnected must pass for true.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //set values or results for pages
    public void loadData() {

        Timber.tag("loadData").d("loadData");
        // Reports only local connectivity. Server failures are detected later, in the request's
        // error listener.
        if (isNetworkAvailable()) // Returns true if the device has an Internet connection, false otherwise.
        {
            loadingLayout.setVisibility(View.VISIBLE);
            internetAccessLayout.setVisibility(View.GONE);
            // The server-error layout is hidden in both branches, so a retry always clears a
            // previous server failure first.
            serverAccessLayout.setVisibility(View.GONE);
            //***************** get news details **********************//
            requestNewsDetails();
            //***************** get news details **********************//
        } else {
            internetAccessLayout.setVisibility(View.VISIBLE);
            serverAccessLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        }

    }

    //********** news info *************
    public void requestNewsDetails() {

        // Every call goes to the same athletes endpoint; the funcName parameter in getParams
        // selects the operation. The reply is a JSON object with a state code.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, AppConfig.athletesUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {


                            JSONObject jsonRootObject = new JSONObject(response);

                            String state = jsonRootObject.getString("state");
                            // State "-1" clears the stored token and sends the user to login.
                            // State "0" only hides loading and toasts, leaving neither error
                            // layout shown. Any other value is treated as success.
                            if (state.equals("-1")) {
                                AppPrefs.getInstance().setTokenId("");

                                Toast.makeText(NewsDetail2Activity.this, getString(R.string.data_hacked), Toast.LENGTH_SHORT).show();
                                // The no-argument Handler binds to the current thread's looper,
                                // which is the main thread where Volley delivers responses. The
                                // 500 ms delay lets the toast appear before this activity
                                // finishes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i = new Intent(NewsDetail2Activity.this, LoginActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                        finish();
                                    }
                                }, 500);
                            } else if (state.equals("0")) {
                                loadingLayout.setVisibility(View.GONE);

                                Toast.makeText(NewsDetail2Activity.this, getString(R.string.error_recieve_data), Toast.LENGTH_SHORT).show();

                            } else {
                                loadingLayout.setVisibility(View.GONE);

                                // getString coerces any value to text, so this works whether
                                // "data" arrives as a JSON string or as an embedded array; it is
                                // then reparsed as an array.
                                String dataparam = jsonRootObject.getString("data");

                                JSONArray jsonArr = new JSONArray(dataparam);

                                Timber.tag("data1").d(jsonArr.toString());

                                // Only the first element is used. An empty array throws
                                // JSONException here, which lands in the catch below.
                                JSONObject jsonObject = jsonArr.getJSONObject(0);
                                // getString throws when a key is missing, so all five fields must
                                // be present or nothing is bound.
                                newsData.put("newsTitle", jsonObject.getString("title"));
                                newsData.put("newsDesc", jsonObject.getString("desc"));

                                newsData.put("newsView", jsonObject.getString("view"));
                                newsData.put("newsThumb", jsonObject.getString("thumb"));
                                newsData.put("newsVideo", jsonObject.getString("video"));
                                // Order matters: newsData must be complete before loadVideo and
                                // bindNewsText read it.
                                loadVideo();
                                setupBackButton();
                                bindNewsText();
                                if (enterType.equals("2")) {
                                    dbHelper = new DatabaseHelper(NewsDetail2Activity.this);
                                    dbHelper.openDataBase();
                                    // newsId must be numeric here, because it is converted with
                                    // Integer.parseInt.
                                    dbHelper.setNewsSeen(Integer.parseInt(newsId));
                                    int badgeCount = dbHelper.getUnseenCount();
                                    // For example, 3 unseen items left after this one shows a
                                    // badge of 3; 0 removes the badge entirely.
                                    if (badgeCount > 0) {
                                        ShortcutBadger.applyCount(NewsDetail2Activity.this, badgeCount);
                                    } else {
                                        ShortcutBadger.removeCount(NewsDetail2Activity.this);

                                    }
                                    dbHelper.close();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Timber.tag("catch").d(e.getMessage());
                            loadingLayout.setVisibility(View.GONE);
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String dbError = ErrorHelper.checkError(error, NewsDetail2Activity.this);

                        Timber.tag("dbError:").d(dbError);
                        Timber.tag("dbError2:").d("sss");
                        // ErrorHelper's "1" selects the server-error layout; every other result is
                        // shown as a connectivity problem.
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
                // Volley calls this when building the POST body. Here the token is read fresh,
                // unlike the authToken field.
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("funcName", "get_news_details2");
                MyData.put("newsId", newsId);
                MyData.put("authtoken", AppPrefs.getInstance().getTokenId());
                return MyData;
            }
        };

        // 10000 ms initial timeout, one retry and a 1.0 backoff multiplier. Volley adds timeout ×
        // multiplier on retry, so the second attempt waits 20000 ms, for about 30 s in the worst
        // case.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Queued on the app-wide queue, which is the one cancelPendingRequests clears in onPause.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

}
