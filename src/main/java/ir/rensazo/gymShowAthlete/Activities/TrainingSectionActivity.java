/*
 * Shows a paged list of movements for one category, loaded page by page from a POST endpoint and
 * filtered by typed or spoken query text. Each new search goes through startNewSearch, which bumps
 * a generation counter, resets paging and installs a fresh adapter. updateLoadingState then checks
 * connectivity and either calls fetchMoves or shows an offline state. Reaching the end of the list
 * triggers the adapter's load-more callback, which appends a null placeholder row, advances
 * pageNumber and fetches again; the response handler removes that placeholder before appending
 * results or showing the retry bar. The response's state field chooses between session expiry,
 * empty result, end of data and a normal page, and static fields hold the search language, access
 * flag, download source and allowed IDs.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import app.adapters.MovementListAdapter;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.LocationHelper;
import app.database.ToastHelper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.MovementIntro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wrappers.ContextWrapper2;
import app.listeners.LoadMoreListener;

/**
 * Displays movement results for a selected body part or category.
 * Supports text search, voice search and paging.
 */
public class TrainingSectionActivity extends BaseActivity {
    private List moveCache = new ArrayList();
    /**
     * Holds Build.VERSION.SDK_INT; onCreate locks portrait orientation on every API level except
     * 26.
     */
    private int sdkVersion;
    /**
     * Category sent as catId and used to pick the toolbar color; it comes from the fieldId intent
     * extra.
     */
    private String categoryId;
    /**
     * Query sent as queryTxt. It is set from the search box or the first speech result, and
     * cleared by the end icon and on back.
     */
    private String queryText = "";
    /**
     * Zero-based page index sent as pageNum. The load-more callback increments it before fetching,
     * so when a page fails it already points at the failed page, and the retry buttons refetch
     * that same page.
     */
    private int pageNumber = 0;
    private String zoneName;
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView backButton;
    /**
     * Static, so the choice is visible to other classes and outlives this instance; onCreate and
     * onBackPressed reset it to false. fetchMoves sends it as enCheck "1" or "0".
     */
    public static boolean englishSearch = false;
    private ImageView languageToggle;
    private ImageView voiceButton;
    private RecyclerView movesList;
    private RecyclerView.LayoutManager layoutManager;
    private RelativeLayout loadingLayout;
    private RelativeLayout retryLayout;
    private Button refreshButton;
    private Button retryButton;
    private LinearLayout searchLayout;
    private TextInputLayout searchInputLayout;
    private TextInputEditText searchInput;
    private Button searchButton;
    private SwipeRefreshLayout swipeRefresh;
    private FrameLayout offlineLayout;
    private FrameLayout errorLayout;
    private FrameLayout progressLayout;
    private FrameLayout emptyResultLayout;
    private Button submitButton;
    /**
     * Static copy of the dlSource value from the most recent normal page.
     */
    public static String downloadSource = "";
    /**
     * Static flag set from expireDate: true only when the server returns "-1", false for any other
     * value.
     */
    public static boolean unlimitedAccess = false;
    private MovementListAdapter movesAdapter;
    private List moves = new ArrayList();
    private String countryName;
    /**
     * Gate for the load-more callback. It is false while a page request is outstanding and after
     * the server reports state "0". It becomes true again after each normal page or a retry tap.
     */
    private Boolean canLoadMore = true;
    private Typeface titleTypeface;
    private LocationHelper userPrefs;
    private boolean autoRefresh = true;
    /**
     * Set once the first state "0" or normal response has been read, so expireDate and
     * allowedMoves are parsed at most once per instance; startNewSearch does not clear it.
     */
    private boolean expireChecked = false;
    /**
     * Static list of IDs filled by parseAllowedMoves; each parse replaces the list rather than
     * appending to it.
     */
    public static List allowedMoves = new ArrayList();
    private Display display;
    /**
     * Incremented by startNewSearch and captured by each fetchMoves call; a reply whose captured
     * value no longer matches is dropped, so a slow reply cannot write into a newer list. Example:
     * a request sent at generation 3 answers after the user searches again (now 4) and is ignored.
     */
    private int searchGeneration = 0;


    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);

        View currentFocusedView = activity.getCurrentFocus();
        // With no focused view, a throwaway View stands in so getWindowToken has an object to call
        // on; that view is not attached, so its token is null.
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(
                currentFocusedView.getWindowToken(), 0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The English-locale wrapper is applied first and ContextWrapper2 wraps its result, so the
        // base context handed to the activity carries both.
        Context context = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        Context modifiedContext = ContextWrapper2.wrap(context);
        super.attachBaseContext(modifiedContext);
    }

    /**
     * Clears the list and paging like startNewSearch, but does not bump searchGeneration, attach a
     * load-more listener or fetch; the new adapter has no listener set by this method.
     */
    public void resetMoves() {
        pageNumber = 0;
        moves = new ArrayList();
        canLoadMore = true;
        hideRetryLayout();
        movesAdapter = new MovementListAdapter(moves, TrainingSectionActivity.this, movesList);
        movesList.setAdapter(movesAdapter);
    }

    /**
     * Stores allowed movement IDs returned with expiration data.
     */
    public void parseAllowedMoves(String data) {
        allowedMoves = new ArrayList();
        // Splits on '-', so "3-7-12" becomes "3", "7" and "12", each kept as a string.
        String[] allowedMovesList = data.split("-");
        allowedMoves.addAll(Arrays.asList(allowedMovesList));
    }

    /**
     * Connects toolbar, search, RecyclerView, and retry views.
     */
    public void bindViews() {
        // Must run after setContentView; every click handler and visibility change in this class
        // goes through these fields.
        toolbar = findViewById(R.id.toolbar);
        appBar = findViewById(R.id.appBar);
        titleText = findViewById(R.id.txtTitle);
        subtitleText = findViewById(R.id.txtSubtitle);
        backButton = findViewById(R.id.imgViBack);
        languageToggle = findViewById(R.id.imgViLangBtn);
        voiceButton = findViewById(R.id.imgViSpeechBtn);
        retryLayout = findViewById(R.id.notFound);
        searchInput = findViewById(R.id.locEt);
        searchInputLayout = findViewById(R.id.searchInputLayout);
        searchButton = findViewById(R.id.srcBtn);
        emptyResultLayout = findViewById(R.id.frameLayout1);
        movesList = findViewById(R.id.rcview);
        loadingLayout = findViewById(R.id.loadingPanel);
        searchLayout = findViewById(R.id.linSearch);
        swipeRefresh = findViewById(R.id.swipe_container1);
        offlineLayout = findViewById(R.id.frameLayout);
        errorLayout = findViewById(R.id.frameLayout2);
        progressLayout = findViewById(R.id.loadingPanelParnt);
        refreshButton = findViewById(R.id.btnRetry);
        retryButton = findViewById(R.id.retrybtn1);
        submitButton = findViewById(R.id.submitBtn);
    }

    public void dismissKeyboard() {
        hideSoftKeyboard(TrainingSectionActivity.this);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and a network that
        // exists but is not connected also counts as offline here.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Fetches the current page when online, otherwise shows the offline or retry state.
     */
    public void updateLoadingState() {
        if (isNetworkAvailable()) {
            // The full-screen progress panel appears only for the first page; later pages show
            // progress through the placeholder row.
            if (pageNumber == 0) {
                progressLayout.setVisibility(View.VISIBLE);
            } else {
                progressLayout.setVisibility(View.GONE);
            }
            offlineLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            emptyResultLayout.setVisibility(View.GONE);
            fetchMoves();
        } else {
            // For a later page the last element is the null placeholder added by the load-more
            // callback. Removing it and notifying its old index keeps the adapter in step, e.g. 11
            // rows → remove index 10 → size 10 → notify position 10. The retry bar then offers to
            // fetch the same page again.
            if (pageNumber > 0) {
                moves.remove(moves.size() - 1);
                movesAdapter.notifyItemRemoved(moves.size());
                showRetryLayout();
                Timber.tag("removed")
                        .d("removed");
            } else {
                offlineLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                emptyResultLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the body-part color to the toolbar.
     */
    public void applyCategoryColor() {
        // IDs map to colors in pairs, for example "2" or "3" gives colorback. Any other value,
        // including the default left by onCreate when no fieldId extra arrives, gives colorcommon.
        if (categoryId.equals("-1") | categoryId.equals("1")) {
            appBar.setBackgroundColor(getResources().getColor(R.color.colorchest));
        } else if (categoryId.equals("2") | categoryId.equals("3")) {
            appBar.setBackgroundColor(getResources().getColor(R.color.colorback));
        } else if (categoryId.equals("9") | categoryId.equals("10")) {
            appBar.setBackgroundColor(getResources().getColor(R.color.colorcard));
        } else if (categoryId.equals("5") | categoryId.equals("12")) {
            appBar.setBackgroundColor(getResources().getColor(R.color.colorshoulder));
        } else if (categoryId.equals("6") | categoryId.equals("11")) {
            appBar.setBackgroundColor(getResources().getColor(R.color.colorleg));
        } else {
            appBar.setBackgroundColor(getResources().getColor(R.color.colorcommon));
        }
    }

    /**
     * This clears the data and starts a new search on a fresh adapter.
     */
    public void reloadAfterSessionChange() {
        // The preference flag is cleared before the new search so a later onResume does not reload
        // again; when the flag is false nothing happens. startNewSearch repeats the list and
        // paging resets done here.
        boolean accountChanged = AppPrefs.peekInstance().getMovementAccount();
        if (accountChanged) {
            AppPrefs.peekInstance().setMovementAccount(false);
            moves = new ArrayList();
            pageNumber = 0;
            canLoadMore = true;
            hideRetryLayout();
            startNewSearch();
        }
    }

    /**
     * Requests one page of movements for the current category and query.
     */
    public void fetchMoves() {
        // The language flag is captured now, while the other parameters are read later, when
        // Volley builds the body.
        final String englishSearchParam;
        if (englishSearch) {
            englishSearchParam = "1";
        } else {
            englishSearchParam = "0";
        }
        // Snapshot of the generation, compared in both listeners to drop replies from an earlier
        // search.
        final int requestGeneration = searchGeneration;
        Response.Listener responseListener = new Response.Listener() {
            @Override
            public void onResponse(Object obj) {
                if (requestGeneration != searchGeneration) {
                    return;
                }
                parseResponse((String) obj);
            }

            public void parseResponse(String response) {

                Timber.tag("tagconvertstr13").d("["+response+"]");

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing state key makes getString throw JSONException, which lands in the
                    // catch below.
                    String state = jsonObject.getString("state");
                    progressLayout.setVisibility(View.GONE);
                    // State "-1": the stored token is cleared and a toast is shown; after 500 ms
                    // the login screen starts in a new, cleared task and this activity finishes.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(
                                TrainingSectionActivity.this,
                                getString(R.string.session_expired),
                                3
                        );
                        // The Handler binds to the thread running this callback, which for
                        // Volley's default delivery is the main thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent signInIntent = new Intent(TrainingSectionActivity.this, LoginActivity.class);
                                signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                signInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                TrainingSectionActivity.this.startActivity(signInIntent);
                                TrainingSectionActivity.this.finish();
                            }
                        }, 500);
                    } else if (state.equals("-3")) {
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        offlineLayout.setVisibility(View.GONE);
                        emptyResultLayout.setVisibility(View.VISIBLE);
                        resetMoves();
                    } else if (state.equals("0")) {
                        canLoadMore = false;
                        if (!expireChecked) {
                            // expireDate "-1" sets unlimitedAccess and any other value clears it;
                            // unlike the normal branch, allowedMoves is not read here.
                            String expireDate = jsonObject.getString("expireDate");

                            if (expireDate.equals("-1")) {
                                unlimitedAccess = true;
                            } else {
                                unlimitedAccess = false;
                            }
                            expireChecked = true;
                        }

                        if (pageNumber == 0) {
                            loadingLayout.setVisibility(View.VISIBLE);
                        }

                        if (pageNumber > 0) {
                            moves.remove(moves.size() - 1);
                            movesAdapter.notifyItemRemoved(moves.size());

                        }

                        Timber.tag("data113").d("ok");

                    } else {
                        if (!expireChecked) {
                            String expireDate = jsonObject.getString("expireDate");
                            // On the first normal response both keys must be present, because
                            // getString throws if either is missing and the catch then skips the
                            // whole page.
                            String data = jsonObject.getString("allowedMoves");

                            if (expireDate.equals("-1")) {
                                unlimitedAccess = true;
                                parseAllowedMoves(data);
                            } else {
                                unlimitedAccess = false;
                            }
                            expireChecked = true;
                        }

                        loadingLayout.setVisibility(View.GONE);

                        if (pageNumber > 0) {
                            moves.remove(moves.size() - 1);
                            movesAdapter.notifyItemRemoved(moves.size());
                            Timber.tag("removed")
                                    .d("removed");
                        }
                        // Paging reopens and the adapter's loading flag is reset before rows are
                        // added, so the next scroll to the end can request pageNumber + 1.
                        canLoadMore = true;
                        movesAdapter.resetLoadingState();

                        // data holds a JSON array encoded as a string. It is parsed into a
                        // JSONArray and serialized again before Gson maps it to MovementIntro
                        // objects.
                        String messagesString = jsonObject.getString("data");
                        downloadSource = jsonObject.getString("dlSource");
                        // Stored in AppConfig's static moveLink field, overwritten by every normal
                        // page.
                        AppConfig.moveLink = jsonObject.getString("moveLink");

                        JSONArray posts = new JSONArray(messagesString);
                        Gson gson = new Gson();
                        Timber.tag("data1").d(posts.toString());
                        MovementIntro[] moveIntro = gson.fromJson(posts.toString(), MovementIntro[].class);

                        // Rows are appended to the list the current adapter holds; the placeholder
                        // has already been removed above, so the new rows follow the last real
                        // one.
                        moves.addAll(Arrays.asList(moveIntro));

                        if (Arrays.asList(moveIntro).size() != 0) {
                            // The start index is the old size. For example, 10 existing moves plus
                            // 5 new gives a start of 15 − 5 = 10. The second argument is the
                            // inserted count.
                            movesAdapter.notifyItemRangeInserted(moves.size() - Arrays.asList(moveIntro).size(), Arrays.asList(moveIntro).size());
                        }
                    }
                } catch (JSONException e) {
                    // On a parse failure only the progress panel is hidden; the list, paging and
                    // load-more gate stay as they were.
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());
                    progressLayout.setVisibility(View.GONE);

                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (requestGeneration != searchGeneration) {
                    return;
                }

                // resolveType classifies the error; on page zero, "1" selects the error panel and
                // any other value selects the offline panel.
                String dbErrorType = ItemTypeResolver.resolveType(error, TrainingSectionActivity.this);
                Timber.tag("dbError:")
                        .d(dbErrorType);
                Timber.tag("dbError1:")
                        .d(("" + error));
                // For a later page the placeholder is removed and the retry bar shown, matching
                // the offline branch of updateLoadingState.
                if (pageNumber > 0) {
                    moves.remove(moves.size() - 1);
                    movesAdapter.notifyItemRemoved(moves.size());
                    showRetryLayout();
                    Timber.tag("removed")
                            .d("removed");
                } else {
                    if (dbErrorType.equals("1")) {
                        progressLayout.setVisibility(View.GONE);
                        offlineLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        emptyResultLayout.setVisibility(View.GONE);
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        offlineLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        emptyResultLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        StringRequest request;
        request = new StringRequest(Request.Method.POST,
                AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("funcName", "get_movements_intro_records1");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("myZone", zoneName);
                params.put("myCountry", countryName);
                params.put("catId", categoryId);
                params.put("enCheck", englishSearchParam);
                params.put("queryTxt", queryText);
                params.put("pageNum", "" + pageNumber);
                return params;
            }
        };
        // Allows 10000 ms per attempt and one retry. After a timeout DefaultRetryPolicy adds
        // timeout × multiplier, so the retry waits 10000 + 10000 × 1.0 = 20000 ms.
        int socketTimeout = 10000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(retryPolicy);
        // Uses AppController's shared queue; onPause cancels through the same controller when the
        // activity finishes.
        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * Starts a new search from page zero.
     */
    public void startNewSearch() {
        // Bumping the generation first makes any reply still in flight for the previous list be
        // ignored.
        searchGeneration++;
        moves = new ArrayList();
        pageNumber = 0;
        canLoadMore = true;
        hideRetryLayout();
        // A fresh adapter over the new list replaces the old one, so rows from the previous search
        // disappear without per-item notifications.
        movesAdapter = new MovementListAdapter(moves, TrainingSectionActivity.this, movesList);
        movesList.setAdapter(movesAdapter);
        movesAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Runs only while paging is open. It closes the gate at once, so further callbacks
                // while this page loads do nothing.
                if (canLoadMore) {
                    moves.add(null);
                    // The insert notification is posted to the RecyclerView's message queue, so
                    // the adapter learns of the placeholder after the current callback returns.
                    movesList.post(new Runnable() {
                        @Override
                        public void run() {
                            movesAdapter.notifyItemInserted(moves.size() - 1);
                        }
                    });

                    canLoadMore = false;
                    pageNumber++;
                    Timber.tag("pagenum222").d("" + pageNumber);
                    Handler handler = new Handler();
                    // After 100 ms the next page goes through updateLoadingState, which also
                    // removes the placeholder when offline, and the adapter's loading flag is
                    // cleared.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateLoadingState();
                            movesAdapter.resetLoadingState();
                        }
                    }, 100);

                } else {

                    Timber.tag("alowcheck").d("no");

                }
            }
        });
        // Fetches page zero, or shows the offline panel if there is no connection.
        updateLoadingState();
    }

    public void hideRetryLayout() {
        // Only hides the bar; the refresh button keeps whatever listener showRetryLayout gave it.
        retryLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the request code used by startVoiceSearch, and -1 is Activity.RESULT_OK; a
        // cancelled recognizer returns another code and is ignored.
        if (requestCode == 1234 && resultCode == -1) {
            ArrayList thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            for (int i = 0; i < thingsYouSaid.size(); i++) {
                if (!thingsYouSaid.isEmpty()) {
                    // The first result is taken as the best match.
                    queryText = thingsYouSaid.get(0).toString();
                    searchInput.setText(queryText);

                    startNewSearch();

                    dismissKeyboard();
                    searchInput.clearFocus();
                    // only the best match is searched, once
                    break;
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Resets the static language flag and the search state before finishing, so the next
        // instance starts with English search off and no query; the toolbar back button calls
        // finish alone.
        englishSearch = false;
        pageNumber = 0;
        queryText = "";
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_training_section);

        // The whole window is laid out right to left; the search row switches to left to right
        // only while English search is on.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Portrait is locked on every API level except 26, where the requested orientation stays
        // as declared.
        if (sdkVersion != 26)
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bindViews();
        // englishSearch and, further down, unlimitedAccess are static and may hold values from an
        // earlier instance, so they are reset before the first fetch.
        englishSearch = false;

        canLoadMore = true;
        pageNumber = 0;
        queryText = "";

        // Defaults used when the intent has no extras or lacks a key.
        categoryId = "";
        userPrefs = new LocationHelper(TrainingSectionActivity.this);
        zoneName = userPrefs.getZone();
        countryName = userPrefs.getCountry(TrainingSectionActivity.this);
        String catName = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("catName") != null) {
                catName = extras.getString("catName");
            }
            if (extras.getString("fieldId") != null) {
                categoryId = extras.getString("fieldId");
            }
        }
        // Needs categoryId from the extras, so it runs after they are read.
        applyCategoryColor();

        titleText.setText(catName);

        titleTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

        titleText.setTypeface(titleTypeface);
        subtitleText.setTypeface(titleTypeface);
        display = getWindowManager().getDefaultDisplay();
        setSupportActionBar(toolbar);
        layoutManager = new WrapContentLinearLayoutManager(TrainingSectionActivity.this);
        movesList.setLayoutManager(layoutManager);
        // The initial adapter wraps the same moves list that fetchMoves appends to.
        movesAdapter = new MovementListAdapter(moves, TrainingSectionActivity.this, movesList);
        movesList.setAdapter(movesAdapter);
        expireChecked = false;

        unlimitedAccess = false;
        // Starts the first fetch at generation 0. The load-more listener below is attached before
        // any reply can arrive, since replies are delivered on the main thread after onCreate
        // returns.
        updateLoadingState();

        // Same load-more logic as in startNewSearch, attached to the initial adapter.
        movesAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    moves.add(null);
                    movesList.post(new Runnable() {
                        @Override
                        public void run() {
                            movesAdapter.notifyItemInserted(moves.size() - 1);
                        }
                    });

                    canLoadMore = false;
                    pageNumber++;
                    Timber.tag("pagenum222").d("" + pageNumber);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateLoadingState();
                            movesAdapter.resetLoadingState();
                        }
                    }, 100);

                } else {

                    Timber.tag("alowcheck").d("no");

                }
            }
        });

        // Starts a new search; showRetryLayout later replaces this listener.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewSearch();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewSearch();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryText = searchInput.getText().toString();
                startNewSearch();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refetches the failed page: pageNumber was already advanced, so a placeholder is
                // added back and the same page requested without going through updateLoadingState.
                // Offline, the tap does nothing.
                if (isNetworkAvailable()) {
                    retryLayout.setVisibility(View.GONE);
                    canLoadMore = true;
                    addLoadingItem();
                    reloadMoves();
                }

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Pull distance needed to trigger a refresh, in pixels.
        swipeRefresh.setDistanceToTriggerSync(600);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once; the list's own panels and placeholder show
                // progress.
                swipeRefresh.setRefreshing(false);
                startNewSearch();
            }
        });


        languageToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Icon, hint and row direction change now, but no fetch is made; the new enCheck
                // value goes out with the next request. notifyDataSetChanged rebinds every row.
                if (!englishSearch) {
                    languageToggle.setImageResource(R.drawable.ic_lang_english);

                    englishSearch = true;
                    movesAdapter.notifyDataSetChanged();
                    searchInput.setHint(getString(R.string.search_hint_english));
                    searchLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

                } else {
                    languageToggle.setImageResource(R.drawable.ic_lang_persian);

                    englishSearch = false;
                    movesAdapter.notifyDataSetChanged();
                    searchInput.setHint(getString(R.string.search_hint_persian));
                    searchLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }


            }
        });


        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    startVoiceSearch();
                } else {
                    ToastHelper.show(
                            TrainingSectionActivity.this,
                            getString(R.string.no_internet),
                            3
                    );
                }
            }
        });

        // Filters the input background with the transparent color in SRC_IN mode, so its drawn
        // pixels become transparent.
        searchInput.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // The watcher removes itself before setText, which would otherwise call
                    // afterTextChanged again from inside itself; it is re-added on both the normal
                    // and the exception path.
                    searchInput.removeTextChangedListener(this);

                    String text = searchInput.getText().toString();
                    if (!text.equals("")) {
                        // Text that starts with a space is cleared entirely, e.g. " curl" becomes
                        // empty, so a query cannot start with a space.
                        if (text.startsWith(" ")) {
                            searchInput.setText("");
                        }
                    }

                    searchInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    searchInput.addTextChangedListener(this);

                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    queryText = searchInput.getText().toString();
                    startNewSearch();

                    dismissKeyboard();
                    searchInput.clearFocus();
                    return true;
                }
                return false;
            }
        });

        // The start icon acts as a search button for the typed text.
        searchInputLayout.setStartIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryText = searchInput.getText().toString();
                startNewSearch();

                dismissKeyboard();
                searchInput.clearFocus();
            }
        });

        // The end icon clears both the box and the query, then reloads the unfiltered list.
        searchInputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryText = "";
                searchInput.setText("");
                startNewSearch();
                dismissKeyboard();
                searchInput.clearFocus();
            }
        });


    }

    @Override
    protected void onPause() {

        super.onPause();

        // Cleanup runs only when the activity is finishing, not on every pause.
        if (isFinishing()) {


            // Asks AppController to cancel queued requests, so replies for this list are not
            // processed after finish.
            AppController.getInstance().cancelAll();
            // Glide's clearMemory must run on the main thread; onPause already runs there, so
            // runOnUiThread executes the task immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(TrainingSectionActivity.this).clearMemory();

                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // reloadAfterSessionChange checks the same flag again, so this test only skips the call
        // when the flag is off.
        if (AppPrefs.peekInstance().getMovementAccount()) {
            reloadAfterSessionChange();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void showRetryLayout() {
        retryLayout.setVisibility(View.VISIBLE);
        // This replaces the refresh button's new-search action with a retry of the failed page.
        // The replacement lasts for the rest of this instance; at page zero it starts a new search.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pageNumber == 0) {
                    startNewSearch();
                    return;
                }
                // Offline, the tap does nothing and the retry bar stays visible.
                if (isNetworkAvailable()) {
                    retryLayout.setVisibility(View.GONE);
                    canLoadMore = true;
                    addLoadingItem();
                    reloadMoves();
                }
            }
        });
    }

    public void reloadMoves() {


        // Fetches the current pageNumber directly, skipping updateLoadingState's connectivity
        // check and panel changes; both callers check the network first.
        fetchMoves();


    }

    /**
     * Adds a placeholder so the adapter can render the loading row.
     */
    public void addLoadingItem() {
        // null marks the loading row; the response and error handlers remove the last element on
        // the basis that it is this placeholder.
        moves.add(null);
        movesList.post(new Runnable() {
            @Override
            public void run() {
                movesAdapter.notifyItemInserted(moves.size() - 1);
            }
        });
    }

    /**
     * Launches the device voice recognizer for the active language.
     */
    public void startVoiceSearch() {
        // The action string equals RecognizerIntent.ACTION_RECOGNIZE_SPEECH and the extras use
        // RecognizerIntent key names; the result returns to onActivityResult with request code
        // 1234.
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        if (englishSearch) {
            intent.putExtra("android.speech.extra.LANGUAGE", "en");
            intent.putExtra("android.speech.extra.PROMPT", "Ex: Hammer Curl");
        } else {
            // Non-English mode asks for the fa-IR locale and limits results to Persian.
            intent.putExtra("android.speech.extra.LANGUAGE", "fa-IR");
            intent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", "fa");
            intent.putExtra("android.speech.extra.ONLY_RETURN_LANGUAGE_PREFERENCE", "fa");
            intent.putExtra("android.speech.extra.PROMPT", "مثال: جلو بازو دمبل");
        }
        try {
            startActivityForResult(intent, 1234);
        } catch (Exception e) {
            // Reached when startActivityForResult throws, for example when no activity handles the
            // recognizer intent.
            String errFetch = getString(R.string.speech_not_supported);
            ToastHelper.show(TrainingSectionActivity.this, errFetch, 3);
        }

    }

}
