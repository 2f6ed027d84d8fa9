/*
 * Runs a paged coach search screen: the user types a query, speaks one, or pulls to refresh, and
 * matching coach intros are fetched from the server page by page into a RecyclerView. submitSearch
 * or the voice result calls startSearch, which resets paging state and installs a new adapter.
 * loadPage checks connectivity and hands off to fetchRecords, whose Volley callbacks append
 * records or show empty, retry and error states. The fields pageNum, allowLoad, items and
 * searchGeneration are shared by the scroll listener, the network callbacks and the retry button.
 * While a later page is loading, a trailing null entry in items stands for the loading footer, and
 * each callback that ends a later page removes it.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.CoachListAdapter;
import app.database.ExpressCheckDialog;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import timber.log.Timber;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.BankCoachIntro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wrappers.ContextWrapper2;

import app.listeners.LoadMoreListener;

public class CoachSearchActivity extends BaseActivity {

    private Toolbar toolBar;
    private ImageView backBtn;
    private TextView titleTextView;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private Display display;


    private int sdkVersion = 0;

    private Typeface typefaceBold, typefaceLight, typefaceUltraLight;


    private ProgressBar progressBar;
    private TextInputEditText edittQuery;
    private TextInputLayout inputLayoutQuery;
    private ImageView imgSpeechSearch;
    private RelativeLayout layoutRetry;
    private Button btnRetry;

    private LinearLayout layoutNoResult;
    private TextView txtStatus, txtSubTitle, txtCaption, txtAction;
    private ImageView imgSearch;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Hides the soft keyboard for whichever view holds focus. When nothing is focused, a throwaway
     * View is created so that getWindowToken is never called on null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    /**
     * Looks up every widget by id, so it must run after setContentView and before any other method
     * touches these fields.
     */
    public void bindViews() {
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        backBtn = (ImageView) findViewById(R.id.back_button);
        titleTextView = (TextView) findViewById(R.id.title_text);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        edittQuery = (TextInputEditText) findViewById(R.id.query_edit);
        imgSpeechSearch = (ImageView) findViewById(R.id.speech_search);
        layoutRetry = (RelativeLayout) findViewById(R.id.retry_layout);
        btnRetry = (Button) findViewById(R.id.retry_button);
        inputLayoutQuery = (TextInputLayout) findViewById(R.id.query_input_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        layoutNoResult = (LinearLayout) findViewById(R.id.no_result_layout);
        txtStatus = (TextView) findViewById(R.id.status_text);
        txtSubTitle = (TextView) findViewById(R.id.subtitle_text);
        txtCaption = (TextView) findViewById(R.id.caption_text);
        txtAction = (TextView) findViewById(R.id.action_text);
        imgSearch = (ImageView) findViewById(R.id.search_image);
    }

    /**
     * Parsed from the optional "mealId" intent extra in onCreate and left at 0 when the extra is
     * absent or not a number.
     */
    private int mealId = 0;
    /**
     * Zero-based page index sent to the server; 0 means the first page of the current query, and
     * onLoadMore increments it before each later fetch.
     */
    private int pageNum = 0;
    /**
     * Gates onLoadMore so only one page request is in flight. It is cleared when a load starts and
     * when the server reports no more results, and set again after a page of data arrives or on
     * retry.
     */
    private Boolean allowLoad = true;
    /**
     * Incremented by each startSearch. fetchRecords captures the value, so callbacks from an
     * earlier query are dropped: a page requested at generation 2 that answers after a new search
     * moved it to 3 is ignored.
     */
    private int searchGeneration = 0;

    private String query = "";

    /**
     * Backing list shared with the adapter. It holds BankCoachIntro records plus, while a next
     * page loads, one trailing null for the footer.
     */
    private ArrayList items;
    private CoachListAdapter mAdapter;

    /**
     * Starts a page fetch when a network is connected. The full progress bar shows only for page
     * 0, because later pages use the list footer instead. Offline on a later page, the footer is
     * removed and the retry panel shown. pageNum stays incremented, so retry asks for the same
     * page again.
     */
    public void loadPage() {
        if (isNetworkAvailable()) {
            if (pageNum == 0) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
            txtStatus.setVisibility(View.GONE);
            fetchRecords();
        } else {
            if (pageNum > 0) {
                items.remove(items.size() - 1);
                mAdapter.notifyItemRemoved(items.size());
                showRetry();
                Timber.tag("removed").d("removed");
            } else {
                layoutNoResult.setVisibility(View.VISIBLE);
                txtStatus.setVisibility(View.GONE);
                ToastHelper.show(CoachSearchActivity.this,getString(R.string.network_error),3);
            }
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale wrapper is applied first and ContextWrapper2 wraps its result, so the
        // activity's base context carries both.
        newBase = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        super.attachBaseContext(ContextWrapper2.wrap(newBase));
    }

    /**
     * Sends one search request for the current query and pageNum and handles its outcome. The
     * state field in the JSON reply chooses the branch: "-1" forces re-login, "0" means no more
     * results, and anything else carries a data array to append.
     */
    public void fetchRecords() {
        // Snapshot of the search generation at send time, compared in both listeners before any UI
        // change.
        final int generation = searchGeneration;

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (generation != searchGeneration) return;

                Timber.tag("tagconvertstr13").d("[" + response + "]");
                try {
                    JSONObject jObj = new JSONObject(response);
                    String state = jObj.getString("state");
                    // Authorization was rejected: the saved token is cleared, a toast is shown,
                    // and after 500 ms LoginActivity starts with CLEAR_TASK and NEW_TASK, so this
                    // screen and its back stack are dropped.
                    if (state.equals("-1")) {
                        progressBar.setVisibility(View.INVISIBLE);
                        AppPrefs.getInstance().setTokenId("");
                        ToastHelper.show(CoachSearchActivity.this,getString(R.string.not_authorized),3);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(CoachSearchActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                CoachSearchActivity.this.finish();
                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        allowLoad = false;
                        if (pageNum == 0) {
                            txtStatus.setVisibility(View.VISIBLE);
                            layoutNoResult.setVisibility(View.VISIBLE);
                            closeKeyboard();
                        }

                        // The last entry is the null footer added by onLoadMore or
                        // showLoadingFooter; its index after removal equals the new size, which is
                        // the position notified.
                        if ((pageNum > 0)) {
                            items.remove(items.size() - 1);
                            mAdapter.notifyItemRemoved(items.size());
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        closeKeyboard();
                        Timber.tag("data113").d("ok");
                    } else {
                        layoutNoResult.setVisibility(View.GONE);
                        txtStatus.setVisibility(View.GONE);
                        if ((pageNum > 0)) {
                            items.remove(items.size() - 1);
                            mAdapter.notifyItemRemoved(items.size());
                            Timber.tag("removed").d("removed");
                        }
                        // Paging is re-enabled only here, after real data arrives, so scrolling to
                        // the end can request pageNum + 1.
                        allowLoad = true;
                        mAdapter.resetLoading();
                        String data = jObj.getString("data");
                        JSONArray jsonArr = new JSONArray(data);

                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        Timber.tag("data1").d(jsonArr.toString());
                        // Gson maps the data array straight onto BankCoachIntro; the JSON field
                        // names must match that class's fields.
                        BankCoachIntro[] servingRecords = (gson.fromJson(jsonArr.toString(), BankCoachIntro[].class));

                        items.addAll((Arrays.asList(servingRecords)));
                        // Notifies only the appended range; e.g. items grows from 10 to 15, so the
                        // range passed starts at 10 with a count of 5.
                        if (!(Arrays.asList(servingRecords).size() == 0)) {
                            int countLoaded = Arrays.asList(servingRecords).size();
                            int lastIndex = items.size();
                            mAdapter.notifyItemRangeInserted((lastIndex - countLoaded), countLoaded);
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        closeKeyboard();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    progressBar.setVisibility(View.INVISIBLE);
                    Timber.tag("catch").d(e.getMessage());
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure path. On a later page the footer is removed and retry offered. On page 0
                // the code returned by ItemTypeResolver picks the toast: "1" gives request_error,
                // anything else network_error.
                if (generation != searchGeneration) return;
                String dbError = ItemTypeResolver.resolveType(error, CoachSearchActivity.this);
                Timber.tag("dbError:").d(dbError);
                Timber.tag("dbError1:").d("" + error);
                progressBar.setVisibility(View.INVISIBLE);
                if ((pageNum > 0)) {
                    items.remove(items.size() - 1);
                    mAdapter.notifyItemRemoved(items.size());
                    showRetry();
                } else if (dbError.equals("1")) {
                    ToastHelper.show(CoachSearchActivity.this,getString(R.string.request_error),3);
                    txtStatus.setVisibility(View.GONE);
                } else {
                    ToastHelper.show(CoachSearchActivity.this,getString(R.string.network_error),3);
                    txtStatus.setVisibility(View.GONE);
                }
            }
        };

        // Method 1 is Volley's POST, so getParams below is sent as form fields to
        // AppConfig.coachesUrl.
        Request jsObjRequest = new StringRequest(1, AppConfig.coachesUrl,
                listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                // Built when the request is sent, so the query and pageNum read here are the field
                // values at that moment, e.g. queryTxt "ali" with pageNum "2".
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "coach_search_records");
                params.put("authtoken", AppPrefs.getInstance().getTokenId());
                params.put("queryTxt", query);
                params.put("pageNum", "" + pageNum);

                return params;
            }
        };
        /**
         * Add this request to request queue
         */
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1f));
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Begins a fresh search for the current query. The generation bump comes first so in-flight
     * replies for the old query are dropped, and a new list and adapter replace the old ones so no
     * stale rows or footer remain. The load-more listener is then attached and page 0 is fetched.
     */
    public void startSearch() {
        searchGeneration++;
        items = new ArrayList<>();
        pageNum = 0;
        allowLoad = true;
        hideRetry();
        mAdapter = new CoachListAdapter(items, CoachSearchActivity.this, mRecyclerView);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The first trigger per page adds the footer, disables loading and advances
                // pageNum. Triggers before the reply lands fall to the else branch and do nothing.
                if (allowLoad) {
                    items.add(null);
                    // The insert notification is posted to the RecyclerView so it runs after the
                    // current scroll or layout pass rather than inside it.
                    mRecyclerView.post(new Runnable() {
                        public void run() {
                            mAdapter.notifyItemInserted(items.size() - 1);
                        }
                    });
                    allowLoad = false;
                    pageNum++;
                    Timber.tag("pagenum222").d("" + pageNum);
                    Handler handler = new Handler();
                    // The fetch is delayed 100 ms, after the posted footer insert has been queued.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            loadPage();
                            mAdapter.resetLoading();
                        }
                    }, 100);
                } else {
                    Timber.tag("alowcheck").d("no");

                }


            }
        });

        loadPage();

    }

    public void hideRetry() {
        layoutRetry.setVisibility(View.GONE);
    }

    /**
     * Shows the retry panel and replaces the retry button's click handler set in onCreate. From
     * now on a tap re-fetches the same pageNum with a new footer, but only while a network is
     * connected; offline taps do nothing.
     */
    public void showRetry() {
        layoutRetry.setVisibility(View.VISIBLE);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    layoutRetry.setVisibility(View.GONE);
                    allowLoad = true;
                    showLoadingFooter();
                    fetchRecords();
                }
            }
        });
    }

    /**
     * Validates the typed text before searching. Queries shorter than 3 characters, e.g. "ab" or
     * an empty field, skip the server. Instead they reset the list, paging and query with a fresh
     * adapter, show the empty state and a short_query toast.
     */
    public void submitSearch() {
        query = edittQuery.getText().toString();
        if (!query.equals("") & query.length() >= 3) {
            startSearch();

        } else {
            layoutNoResult.setVisibility(View.VISIBLE);
            txtStatus.setVisibility(View.GONE);
            closeKeyboard();
            items = new ArrayList<>();
            query = "";
            pageNum = 0;
            allowLoad = true;
            mAdapter = new CoachListAdapter(items, CoachSearchActivity.this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            ToastHelper.show(CoachSearchActivity.this, getString(R.string.short_query),3);
            edittQuery.clearFocus();

        }
    }

    /**
     * Appends the null footer entry and notifies its position on the RecyclerView's next pass; the
     * caller must remove it when the fetch ends.
     */
    public void showLoadingFooter() {
        items.add(null);
        mRecyclerView.post(new Runnable() {
            public void run() {
                mAdapter.notifyItemInserted(items.size() - 1);
            }
        });

    }

    /**
     * Launches the platform speech recognizer for free-form Persian speech, with a prompt shown to
     * the user. Request code 1234 is matched in onActivityResult.
     */
    public void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "fa");
            intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, "fa");
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "نام مربی را بگویید");

        // When no activity can handle the recognizer intent, startActivityForResult throws, and a
        // no_voice toast is shown instead.
        try {
            startActivityForResult(intent, 1234);
        } catch (Exception e) {
            ToastHelper.show(this,getString(R.string.no_voice),3);
        }
    }

    /**
     * Parses an int and returns 0 on failure. For example, "12" gives 12, while "12a" and null
     * both raise NumberFormatException inside and give 0.
     */
    public int parseIntSafe(String intAsStr) {
        int output = 0;

        try {
            output = Integer.parseInt(intAsStr);
        } catch (NumberFormatException nfe) {
        }

        return output;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the voice request is handled; the first recognition
        // candidate becomes the query.
        if ((requestCode == 1234) && (resultCode == RESULT_OK)) {
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            for (int i = 0; i < thingsYouSaid.size(); i++) {
                if (!thingsYouSaid.isEmpty()) {
                    query = thingsYouSaid.get(0);

                    edittQuery.setText(query);
                    // This path calls startSearch directly, so a spoken query is searched without
                    // submitSearch's 3-character minimum.
                    startSearch();
                    closeKeyboard();
                    edittQuery.clearFocus();
                    break;
                }
            }
        }
    }


    public void closeKeyboard() {
        hideKeyboard(CoachSearchActivity.this);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    private ExpressCheckDialog dialogHelper = new ExpressCheckDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coach_search);
        // The whole window is laid out right-to-left regardless of the device locale.
        CoachSearchActivity.this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = Build.VERSION.SDK_INT;
        // Orientation is locked to portrait on every SDK level except 26, where the requested
        // orientation is left unchanged.
        if (sdkVersion != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        bindViews();

        display = getWindowManager().getDefaultDisplay();
        setSupportActionBar(toolBar);

        mealId = 0;

        // The extra is read as a String; a missing key or a non-numeric value leaves mealId at 0.
        Bundle extras = getIntent().getExtras();
        String extraMealId = "";
        if (extras != null) {
            if (extras.getString("mealId") != null) {
                extraMealId = extras.getString("mealId");
                mealId = parseIntSafe(extraMealId);
            }
        }

        // The IRANSans fonts are loaded from assets by file name, and these exact files must exist
        // there or createFromAsset fails.
        typefaceBold = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        typefaceLight = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        typefaceUltraLight = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_UltraLight.ttf");

        txtStatus.setTypeface(typefaceBold);
        txtSubTitle.setTypeface(typefaceLight);
        txtCaption.setTypeface(typefaceLight);
        txtAction.setTypeface(typefaceBold);
        titleTextView.setTypeface(typefaceBold);

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CoachSearchActivity.this.finish();
            }

        });
        // Initial empty state with an adapter in place, so the list is valid before any search is
        // run.
        items = new ArrayList<>();
        query = "";
        pageNum = 0;
        allowLoad = true;
        // use a linear layout manager
        mLayoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CoachListAdapter(items, CoachSearchActivity.this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        imgSearch.setImageResource(R.drawable.coach_search_image);
        txtAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogHelper.show(CoachSearchActivity.this, display);
            }
        });

        // Until showRetry replaces it, a tap on retry re-runs submitSearch with whatever text is
        // in the field.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSearch();
            }
        });

        // The pull must travel 600 pixels before a refresh fires. The refresh indicator is
        // dismissed at once because progress is shown by the progress bar and footer instead.
        mSwipeRefreshLayout.setDistanceToTriggerSync(600);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(false);

                submitSearch();

            }
        });
        edittQuery.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        edittQuery.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence c, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence c, int start, int count, int after) {
            }

            // The listener removes itself before editing the text so setText does not re-enter it,
            // then re-adds itself, also in the catch. Any text starting with a space is cleared
            // completely, e.g. " ali" becomes "".
            public void afterTextChanged(Editable c) {
                try {edittQuery.removeTextChangedListener(this);
                String t = edittQuery.getText().toString();
                if (!t.equals("")) {
                    if (t.startsWith(" ")) {
                        edittQuery.setText("");
                    }
                }
                edittQuery.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    edittQuery.addTextChangedListener(this);
                }

            }
        });


        edittQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other editor actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    query = edittQuery.getText().toString();
                    submitSearch();

                    return true;
                }
                return false;
            }
        });

        inputLayoutQuery.setStartIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query = edittQuery.getText().toString();
                submitSearch();
            }
        });
        // The end icon clears the field and calls submitSearch. The empty query then takes the
        // short-query branch, which resets the list and shows the short_query toast.
        inputLayoutQuery.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query = "";
                edittQuery.setText("");
                submitSearch();
            }
        });

        imgSpeechSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Voice search starts only when a network is connected; otherwise a network_error
                // toast is shown.
                if (isNetworkAvailable()) {
                    startVoiceSearch();

                } else {
                    ToastHelper.show(CoachSearchActivity.this,getString(R.string.network_error),3);
                }
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending requests are cancelled only when the activity is finishing, so a pause that is
        // not a finish leaves in-flight searches running.
        if (isFinishing()) {

            AppController.getInstance()
                    .cancelPendingRequests();


        }
    }

    /**
     * Reports true only when there is an active network and it is connected; no active network,
     * e.g. airplane mode, gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }


}
