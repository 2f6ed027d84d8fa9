/*
 * Fetches the prize list from the server and shows it in a RecyclerView, handing each row the
 * score passed in through the intent. updateViewState checks connectivity, hides the list, and
 * either shows the no-internet layout or shows loading and calls requestPrizeInfo. The response
 * callback chooses one of several outcomes: logout when the token is rejected, the no-prize
 * layout, the list parsed by Gson into a fresh adapter, or the server-error layout.
 * SwipeBackHelper is driven across onCreate, onPostCreate and a finishing onPause. Both retry
 * buttons rerun updateViewState.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.gson.Gson;

import com.jude.swipbackhelper.SwipeBackHelper;

import timber.log.Timber;

import io.supercharge.shimmerlayout.ShimmerLayout;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Prize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.PrizeAdapter;

import helpers.ErrorHelper;
import helpers.LocaleHelper;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

public class PrizeActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView backButton;
    private Display display;
    private int sdkVersion;
    private Button tryAgainButton, tryServerButton;
    private FrameLayout internetAccessLayout, serverAccessLayout, loadingLayout, noPrizeLayout;
    private ShimmerLayout shimmerLayout;
    private ImageView loadingImage;
    private LinearLayout firstLayout;
    private RecyclerView prizeRecycler;
    private PrizeAdapter prizeAdapter;
    private boolean isLoaded = true;
    private List<Prize> prizes = new ArrayList<>();
    private boolean wasStopped = false;
    /**
     * Comes from the "scoreVal" extra and is passed unchanged to every PrizeAdapter built in
     * requestPrizeInfo.
     */
    private int scoreValue = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context newContext = LocaleHelper.onAttach(newBase);
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newContext));
    }


    @Override
    public void onBackPressed() {

        // Unlike the toolbar-less news flow, back here always just finishes, with no player or
        // enterType check.
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; it is paired with onPostCreate and with the onDestroy
        // call made when the activity finishes.
        SwipeBackHelper.onCreate(this);
        setContentView(R.layout.activity_prize);
        getWindow().getDecorView().setLayoutDirection(android.util.LayoutDirection.RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        // Every SDK level except exactly API 26 is locked to portrait.
        if (sdkVersion != Build.VERSION_CODES.O)
        { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }

        // Views must be bound before the recycler is configured and before updateViewState toggles
        // layouts.
        bindViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a bundle without "scoreVal" also yields
            // 0.
            scoreValue =bundle.getInt("scoreVal");
        }else{
            scoreValue =0;
        }
        isLoaded = true;
        wasStopped = false;
        //before show images
        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(loadingImage);
        Glide.with(this)
                .load(R.drawable.gymshow_on)
                .into(imageViewTarget);


        WrapContentLinearLayoutManager mLayoutManager = new
                WrapContentLinearLayoutManager(this);
        // The layout manager is installed up front; the adapter only arrives later, in the success
        // branch of the response.
        prizeRecycler.setLayoutManager(mLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = prizeRecycler.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false); // disable change animations
        }

        // Performs the initial load. The retry buttons below call the same method.
        updateViewState();

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateViewState();
            }
        });

        tryServerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateViewState();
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
        if (isFinishing()) {
            // The swipe-back teardown is done here, when finishing, rather than in onDestroy,
            // together with cancelling queued requests.
            SwipeBackHelper.onDestroy(this);

            AppController.getInstance().cancelPendingRequests();
        }

    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;

    }


    //******** Bind Layouts ************
    public void bindViews() {

        //******* toolbar ********
        toolbar = (Toolbar) findViewById(R.id.toolbar_id);
        backButton = (ImageView) findViewById(R.id.back_btn);

        internetAccessLayout = (FrameLayout) findViewById(R.id.internet_access_layout);
        serverAccessLayout = (FrameLayout) findViewById(R.id.server_access_layout);
        loadingLayout = (FrameLayout) findViewById(R.id.loading_records);
        noPrizeLayout = (FrameLayout) findViewById(R.id.no_prize_found);
        //********************** loading ****************************
        tryAgainButton = (Button) findViewById(R.id.try_again_btn);
        tryServerButton = (Button) findViewById(R.id.try_server_btn);
        shimmerLayout = (ShimmerLayout) findViewById(R.id.shimmerImage1);
        loadingImage = (ImageView) findViewById(R.id.loading2);
        //********************** layouts ****************************
        firstLayout = (LinearLayout) findViewById(R.id.first_layout);
        prizeRecycler = (RecyclerView) findViewById(R.id.prize_recycler);

    }




    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }


    public void updateViewState() {
        if (isNetworkAvailable()) // Returns true if the device has an Internet connection, false otherwise.
        {
            // In both branches, noPrizeLayout and firstLayout are hidden, so results from an
            // earlier attempt disappear while reloading or while offline.
            loadingLayout.setVisibility(View.VISIBLE);
            internetAccessLayout.setVisibility(View.GONE);
            serverAccessLayout.setVisibility(View.GONE);
            noPrizeLayout.setVisibility(View.GONE);
            firstLayout.setVisibility(View.GONE);
            //***************** get prize info **********************///
            requestPrizeInfo();
            //***************** get prize info **********************///
        } else {
            internetAccessLayout.setVisibility(View.VISIBLE);
            serverAccessLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            noPrizeLayout.setVisibility(View.GONE);
            firstLayout.setVisibility(View.GONE);
        }

    }


    public void requestPrizeInfo() {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, AppConfig.athletesUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The brackets make an empty or whitespace-only body visible in the log.
                        Timber.tag("tagconvertstr").d("[" + response + "]");
                        try {

                            final JSONObject jsonRootObject = new JSONObject(response);

                            String state = jsonRootObject.getString("state");
                            Timber.tag("state").d("" + state);
                            // Loading is hidden before branching, so every parsed state leaves it
                            // off.
                            loadingLayout.setVisibility(View.GONE);

                            if (state.equals("-1")) {
                                AppPrefs.getInstance().setTokenId("");

                                Toast.makeText(PrizeActivity.this, getString(R.string.data_hacked), Toast.LENGTH_SHORT).show();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i = new Intent(PrizeActivity.this, LoginActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                        finish();
                                    }
                                }, 500);
                            } else if (state.equals("0")) {
                                // firstLayout was already hidden by updateViewState, so only the
                                // no-prize message shows.
                                loadingLayout.setVisibility(View.GONE);
                                internetAccessLayout.setVisibility(View.GONE);
                                noPrizeLayout.setVisibility(View.VISIBLE);
                            } else {
                                // A new list and a new adapter on each success mean a retry
                                // replaces the rows rather than appending duplicates.
                                prizes = new ArrayList<>();
                                firstLayout.setVisibility(View.VISIBLE);
                                loadingLayout.setVisibility(View.GONE);
                                // As in the news screen, getString accepts either a string or an
                                // array. The array is reparsed, then turned back into text for
                                // Gson.
                                String dataparam = jsonRootObject.getString("data");
                                JSONArray jsonArr = new JSONArray(dataparam);
                                Gson gson = new Gson();
                                Timber.tag("data1").d(jsonArr.toString());

                                // Gson maps each array element to a Prize by field name. An empty
                                // array gives a zero-length array, so the list shows with no rows.
                                Prize[] prizesArray = gson.fromJson(jsonArr.toString(), Prize[].class);
                                prizes.addAll(Arrays.asList(prizesArray));

                                // Every row receives the same scoreValue, alongside the prize
                                // data.
                                prizeAdapter = new PrizeAdapter(prizes, PrizeActivity.this,scoreValue);

                                prizeRecycler.setAdapter(prizeAdapter);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Timber.tag("catch").d(e.getMessage());
                            loadingLayout.setVisibility(View.GONE);
                            firstLayout.setVisibility(View.GONE);
                            // Unlike the news screen, malformed JSON here is reported through the
                            // server-error layout, so the retry button is reachable.
                            serverAccessLayout.setVisibility(View.VISIBLE);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String dbError = ErrorHelper.checkError(error, PrizeActivity.this);

                        Timber.tag("dbError:").d(dbError);
                        // ErrorHelper's "1" means a server-side failure; any other result is shown
                        // as no internet.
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


                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                // No item id is sent; the function name and the current token are the whole
                // request body.
                Map<String, String> MyData = new HashMap<String, String>();

                MyData.put("funcName", "get_prize_info");
                MyData.put("authtoken", AppPrefs.getInstance().getTokenId());

                return MyData;
            }

        };

        // Same policy as the news screen: a 10000 ms first attempt, then one retry at 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }



}
