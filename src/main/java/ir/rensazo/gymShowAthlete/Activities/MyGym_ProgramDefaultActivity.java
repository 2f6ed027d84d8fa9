/*
 * Shows a paged list of default programs fetched by POST from the athletes endpoint, switching
 * between loading, no-internet, error, empty and retry-bar views. onCreate wires the views and
 * calls reloadList, which resets the shared paging state, builds a new adapter and starts the
 * first fetch. The adapter's load-more callback appends a null footer, advances pageNum and calls
 * loadIfConnected one second later. fetchPrograms reads the reply's "state": "-1" logs the user
 * out, "0" stops paging, and any other value appends the parsed items. pageNum, programItems,
 * canLoadMore and adapter are static and shared by all these callbacks.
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.res.ResourceIds;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;

import base.BaseActivity;

import app.adapters.DefaultProgramAdapter;

import app.database.ToastHelper;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import timber.log.Timber;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.DefaultProgIntro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wrappers.ContextWrapper2;

import app.listeners.LoadMoreListener;

public class MyGym_ProgramDefaultActivity extends BaseActivity {

    private Toolbar toolbar;
    private ImageView backButton;
    /**
     * Zero-based page index sent as "pageNum". Page 0 uses the full-screen loading and empty
     * views, while later pages use the null footer and the retry bar.
     */
    public static int pageNum = 0;
    /**
     * Raw list of DefaultProgIntro items, plus a trailing null footer while a later page loads. It
     * is replaced rather than cleared, so the adapter must be rebuilt with each new list.
     */
    public static ArrayList programItems = new ArrayList();
    /**
     * Gates onLoadMore so that only one page request is pending. It is set false when a page
     * starts and on state "0", and set true again after a page with data or on retry.
     */
    public static Boolean canLoadMore = true;
    private RecyclerView recyclerView;
    private FrameLayout loadingLayout;
    private FrameLayout noInternetLayout;
    private FrameLayout errorLayout;
    private Button reloadButton;
    private Button offlineRetryButton;
    private Button emptyRetryButton;
    private FrameLayout emptyLayout;
    private Display display;
    private TextView titleView;
    public static DefaultProgramAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private int sdkVersion;
    /**
     * Read from "expireDate" in the first successful reply only, because expiryChecked gates it;
     * "-1" sets it to true.
     */
    public static boolean isExpired = false;
    public static String downloadSource = "";
    private RecyclerView.LayoutManager layoutManager;
    private RelativeLayout offlineContainer;
    /**
     * Cleared in onCreate and onResume; nothing else in this class reads it.
     */
    public static boolean pendingRefresh = false;

    /**
     * Replaced in onCreate by the "enterType" intent extra when present, otherwise by "3".
     */
    private String enterType = "1";

    public void initViews(){

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        backButton = (ImageView) findViewById(R.id.backImage);
        recyclerView = (RecyclerView) findViewById(R.id.programList);
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
        noInternetLayout = (FrameLayout) findViewById(R.id.noInternetLayout);
        errorLayout = (FrameLayout) findViewById(R.id.errorLayout);
        reloadButton = (Button)findViewById(R.id.reloadButton);
        offlineRetryButton = (Button)findViewById(R.id.offlineRetryButton);
        emptyRetryButton = (Button)findViewById(R.id.emptyRetryButton);
        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipeRefresh);
        emptyLayout = (FrameLayout) findViewById(R.id.emptyLayout);
        offlineContainer = (RelativeLayout) findViewById(R.id.offlineContainer);
        titleView = findViewById(R.id.titleText);

    }

    /**
     * Reports only that an active network is connected; it does not mean the server is reachable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void loadIfConnected(){

        if(isNetworkAvailable()){

            // The full-screen loading view is shown only for the first page; later pages already
            // show the footer row.
            if(pageNum == 0){
                loadingLayout.setVisibility(View.VISIBLE);
            }else{
                loadingLayout.setVisibility(View.GONE);
            }

            noInternetLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            fetchPrograms();

        }else{

            // When offline on a later page, the footer added by onLoadMore is dropped and the
            // retry bar is shown, so the loaded items stay visible. After the removal, size()
            // equals the removed index, e.g. 11 items lose index 10 and the notify gets 10.
            if(pageNum>0){
                programItems.remove(programItems.size() - 1);
                adapter.notifyItemRemoved(programItems.size());
                showOfflineLayout();
            }else{
                noInternetLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Full restart from page 0 with a fresh list and adapter. onCreate, swipe refresh and all
     * three retry buttons use it.
     */
    public void reloadList(){

        pageNum=0;
        // A new list replaces the old one because the previous adapter still holds the old list;
        // the adapter is rebuilt below.
        programItems = new ArrayList();
        hideOfflineLayout();

        canLoadMore = true;
        adapter = new DefaultProgramAdapter(programItems,MyGym_ProgramDefaultActivity.this,recyclerView,display);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Ignores load-more events while a page request is pending, which prevents
                // duplicate pages.
                if(canLoadMore) {

                    programItems.add(null);
                    // The insert is posted so the notification runs outside the current
                    // RecyclerView callback.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemInserted(programItems.size()-1);
                        }});

                    // pageNum is advanced before the request so that fetchPrograms sends the next
                    // page's index.
                    pageNum++;
                    canLoadMore = false;

                    // After one second, the fetch starts and the adapter is re-armed. canLoadMore
                    // stays false until the reply, so new triggers are ignored until then.
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {

                                    loadIfConnected();
                                    adapter.resetLoadMore();

                                }
                            },1000);
                }

            }
        });
        loadIfConnected();

    }

    /**
     * Volley delivers both listeners on the main thread, so they can touch the views and the
     * shared list directly.
     */
    public void fetchPrograms(){

        Response.Listener<String> listener1 = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String str = response;

                Timber.tag("tagconvertstr").d("[" + str + "]");
                try {
                    JSONObject object = new JSONObject(str);
                    String state = object.getString("state");
                    Timber.tag("state").d(""+state);

                    loadingLayout.setVisibility(View.GONE);

                    // "-1" clears the stored token, shows a toast and, after 500 ms, opens
                    // LoginActivity in a cleared task, then finishes.
                    if(state.equals("-1")){
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(
                                MyGym_ProgramDefaultActivity.this,
                                getString(R.string.sessionExpired),
                                3
                        );
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(MyGym_ProgramDefaultActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        },500);
                    }
                    else if(state.equals("0")) {

                        // "0" means there are no items for this page, so paging stops until a
                        // reload or retry.
                        canLoadMore = false;

                        if(!expiryChecked){
                            String expireDate = object.getString("expireDate");
                            // Only this branch also stores the "-1" expiry in AppPrefs; the data
                            // branch sets only the flag.
                            if(expireDate.equals("-1")){
                                isExpired = true;
                                AppPrefs.peekInstance().setExpireDate("-1");
                            }else{
                                isExpired = false;
                            }
                            expiryChecked = true;
                        }

                        // An empty first page shows the empty view, while an empty later page only
                        // drops its footer.
                        if(pageNum==0){
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        if(pageNum>0){
                            programItems.remove(programItems.size() - 1);
                            adapter.notifyItemRemoved(programItems.size());
                        }

                        Timber.tag("data111").d("ok");

                    }
                    else{

                        if(!expiryChecked){
                            String expireDate = object.getString("expireDate");
                            if(expireDate.equals("-1")){
                                isExpired = true;
                            }else{
                                isExpired = false;
                            }
                            expiryChecked = true;
                        }

                        emptyLayout.setVisibility(View.GONE);

                        Timber.tag("pagenum").d(""+pageNum);
                        // The footer is removed before the new items are appended, so that it does
                        // not end up mid-list.
                        if(pageNum>0){
                            programItems.remove(programItems.size() - 1);
                            adapter.notifyItemRemoved(programItems.size());
                        }
                        canLoadMore = true;
                        adapter.resetLoadMore();

                        String users = object.getString("data");

                        // Stored in shared static fields for other screens; this class does not
                        // read them again.
                        downloadSource = object.getString("dlSource");

                        AppConfig.cacheDir = object.getString("progLink");

                        // "data" holds a JSON array as a string. It is parsed and re-serialized so
                        // that Gson can map it to DefaultProgIntro[].
                        JSONArray jsonArray1 = new JSONArray(users);

                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        Timber.tag("data1").d(jsonArray1.toString());
                        DefaultProgIntro[] works = gson.fromJson(jsonArray1.toString(), DefaultProgIntro[].class);
                        programItems.addAll(Arrays.asList(works));

                        int objectSize = Arrays.asList(works).size();
                        // Notifies only the appended range. For example, with 20 items before and
                        // 10 new ones, the range starts at 20 and spans 10 items.
                        if(objectSize!=0){
                            adapter.notifyItemRangeInserted(programItems.size()-objectSize,objectSize);
                        }

                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                    Timber.tag("catch").d(ex.getMessage());
                    loadingLayout.setVisibility(View.GONE);
                }

            }
        };

        Response.ErrorListener listener2 = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A result of "1" selects the error view on the first page, and any other value
                // selects the no-internet view.
                String dbErr = ItemTypeResolver.resolveType(error, MyGym_ProgramDefaultActivity.this);
                Timber.tag("dbError:").d(dbErr);

                // A failed later page removes its footer and offers the retry bar, keeping the
                // earlier pages on screen.
                if(pageNum>0){
                    programItems.remove(programItems.size() - 1);
                    adapter.notifyItemRemoved(programItems.size());
                    showOfflineLayout();
                    Timber.tag("removed" ).d("removed");
                }
                else{
                    if(dbErr.equals("1")){
                        loadingLayout.setVisibility(View.GONE);
                        noInternetLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }else{
                        loadingLayout.setVisibility(View.GONE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    }
                }

            }
        };

        Request sr = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, listener1,
                listener2) {
            @Override
            protected Map getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName","get_default_programs_list");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("pageNum",""+pageNum);
                return params;
            }
        };
        // 10-second timeout, one retry, and a backoff multiplier of 1, so the retry keeps the same
        // timeout.
        sr.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(sr);
    }

    public void hideOfflineLayout() {
        offlineContainer.setVisibility(View.GONE);
    }

    /**
     * Replaces the offline retry button's listener from onCreate, so the button now refetches the
     * same page instead of reloading everything. The retry does nothing while offline.
     */
    public void showOfflineLayout() {
        offlineContainer.setVisibility(View.VISIBLE);

        offlineRetryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){

                if(isNetworkAvailable()){
                    offlineContainer.setVisibility(View.GONE);
                    canLoadMore = true;
                    // The retry re-adds the footer because the failure path removed it, and the
                    // next reply path removes it again.
                    addLoadingItem();
                    reloadPrograms();
                }

            }
        });

    }

    /**
     * Refetches the current pageNum without resetting the list or the page.
     */
    public void reloadPrograms() {

        fetchPrograms();

    }

    public void addLoadingItem() {

        // a null item is shown by the adapter as the loading footer
        programItems.add(null);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemInserted(programItems.size()-1);
            }});

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The English locale wrapper is applied first, and ContextWrapper2 wraps its result.
        newBase = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        newBase = ContextWrapper2.wrap(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onBackPressed() {

        // Resets the shared static paging state before leaving, as the back image does.
        pageNum = 0;
        canLoadMore = true;
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_default);

        // Forces right-to-left layout regardless of locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = Build.VERSION.SDK_INT;
        // Locks the screen to portrait on every API level except 26.
        if(sdkVersion != 26){
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        initViews();

        display = getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);
        Typeface font = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleView.setTypeface(font);

        pendingRefresh = false;

        enterType = "3";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("enterType") != null) {
                enterType = extras.getString("enterType");
            }
        }

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                pageNum = 0;
                canLoadMore = true;
                finish();
            }
        });

        // A list and adapter are set here, and reloadList below replaces both again.
        programItems = new ArrayList();
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DefaultProgramAdapter(programItems,MyGym_ProgramDefaultActivity.this,recyclerView,display);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // Resets the expiry state so that this screen's first reply reads "expireDate" afresh.
        expiryChecked = false;
        isExpired = false;

        reloadList();

        offlineRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadList();
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadList();
            }
        });

        emptyRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadList();
            }
        });

        // The user must pull 600 pixels to trigger a refresh.
        swipeRefresh.setDistanceToTriggerSync(600);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The swipe spinner is hidden at once, since reloadList shows its own loading
                // view.
                swipeRefresh.setRefreshing(false);
                reloadList();

            }
        });

    }

    /**
     * Ensures "expireDate" is read once per screen creation; onCreate resets it.
     */
    private boolean expiryChecked = false;

    @Override
    protected void onPause() {
        super.onPause();

        // Glide's memory cache is cleared only when the screen is finishing, not on every pause.
        if (this.isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    com.bumptech.glide.Glide.get(MyGym_ProgramDefaultActivity.this).clearMemory();
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if(pendingRefresh) {

            pendingRefresh = false;

        }
    }

}
