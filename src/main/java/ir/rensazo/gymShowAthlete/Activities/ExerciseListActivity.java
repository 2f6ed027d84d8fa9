/*
 * Shows exercises from the local database as a grid of categories and as a paged, searchable list,
 * with three tabs that choose the search type. A category tap, typed text, the keyboard search
 * action, the search icon and a voice result all set searchQuery and categoryId, then call
 * searchExercises, which rebuilds the list through setupExerciseAdapter. Each page is read on a
 * worker thread by fetchExercisesInBackground and handed to uiHandler on the main looper. The
 * handler appends the page, notifies the adapter and decides whether the empty view shows. The
 * static fields, the exercises and pageResults lists and pageIndex hold the state these steps
 * share, so uiHandler and databaseHelper must exist before the first fetch.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.rensazo.gymShowAthlete.R;

import app.prefs.AppPrefs;

import base.BaseActivity;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import app.listeners.LoadMoreListener;

import app.adapters.FoodCategoryAdapter;
import app.adapters.FoodExAdapter;

import app.database.DatabaseHelper;
import app.database.DatabaseUpdateDialog;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;

import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.FoodExCat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import com.bumptech.glide.Glide;

public class ExerciseListActivity extends BaseActivity {
    /**
     * Public static flags shared by every instance of this screen; onCreate resets all of them
     * except canLoadMore and isRegistered. canLoadMore gates paging: onLoadMore clears it and
     * uiHandler sets it again only when a fetched page is non-empty, so an empty page ends paging
     * for that list.
     */
    public static Boolean canLoadMore = Boolean.TRUE;
    /**
     * Selected tab, 1 to 3; updateTabBackgrounds highlights the matching tab and the value is
     * passed to the database search and the adapter.
     */
    public static int searchType = 1;
    /**
     * Category filter for the search; 0 is the value every reset path writes back.
     */
    public static int categoryId = 0;
    public static boolean needsRefresh = false;
    public static boolean isRegistered = false;
    public static String pendingQuery = "";
    private TextInputLayout searchLayout;
    private SimpleTooltip tutorialShowcase;
    private TextInputEditText searchInput;
    private ImageView backButton;
    private ImageView favoriteButton;
    private ImageView micButton;
    private ImageView filterButton;
    private ImageView addButton;
    private RecyclerView.LayoutManager gridLayoutManager;
    private RecyclerView.LayoutManager linearLayoutManager;
    private Toolbar toolbar;
    private RecyclerView categoryRecycler;
    private RecyclerView exerciseRecycler;
    /**
     * Zero-based page number sent to the search; each new adapter sets it back to 0 and onLoadMore
     * increments it before the next fetch.
     */
    private int pageIndex = 0;
    private List categories = new ArrayList();
    /**
     * Holds only the most recent page; uiHandler uses its size to work out which rows were just
     * appended to exercises.
     */
    private List pageResults = new ArrayList();
    /**
     * Grows by one page per fetch. It is replaced by a new list whenever the adapter is rebuilt,
     * and that reference identity is how stale fetches are recognised.
     */
    private List exercises = new ArrayList();
    private RelativeLayout emptyView;
    private RelativeLayout tabThree;
    private RelativeLayout tabTwo;
    private RelativeLayout tabOne;
    private LinearLayout listContainer;
    private TextView headerTitle;
    private TextView subtitleText;
    private TextView footerText;
    private TextView categoryTitle;
    private ImageView clearButton;
    private RelativeLayout categoryContainer;
    private String searchQuery = "";
    /**
     * Row height in pixels for the category grid, computed from the list container height in
     * setupCategoryAdapter.
     */
    private int itemHeight;
    private Typeface appFont;
    private float screenDensity;
    private FoodExAdapter exerciseAdapter;
    private FoodCategoryAdapter categoryAdapter;
    private Handler uiHandler;
    private DatabaseUpdateDialog databaseUpdateDialog = new DatabaseUpdateDialog();
    private Display display;
    private int sdkVersion;
    private DatabaseHelper databaseHelper;

    /**
     * Static so any Activity can use it. When nothing has focus, a new View is made so the
     * window-token call still has an object to act on.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the context with an English locale before applying the Calligraphy wrapper.
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(LocaleContextWrapper.wrapWithEnglishLocale(context)));
    }

    /**
     * The icon follows the stored display-type preference, so it is called at startup and again
     * after every toggle.
     */
    public void refreshFavoriteIcon() {
        if (AppPrefs.peekInstance().getDisplayType()) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_background_accent);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_favorite_background_light);
        }
    }

    /**
     * Only clears the category filter and its banner. The list itself is left alone, because the
     * callers run searchExercises right after.
     */
    public void resetCategory() {
        categoryTitle.setText(getString(R.string.null_string));
        clearButton.setVisibility(View.GONE);
        categoryId = 0;
    }

    /**
     * Goes back to the category grid without changing containers or tabs. It drops the old list
     * and paging state, but it builds no adapter and starts no fetch.
     */
    public void resetSearch() {
        searchInput.setText("");
        searchQuery = "";
        categoryTitle.setText(getString(R.string.null_string));
        clearButton.setVisibility(View.GONE);
        categoryRecycler.setVisibility(View.VISIBLE);
        exerciseRecycler.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        searchQuery = "";
        categoryId = 0;
        exercises = new ArrayList<>();
        pageResults = new ArrayList<>();
        pageIndex = 0;
        canLoadMore = Boolean.TRUE;
    }

    /**
     * Full return to the category grid: it clears the text and category, shows the category
     * header, restores the tab highlight, drops the list and paging state, and hides the keyboard.
     */
    public void showCategories() {
        searchInput.setText("");
        searchQuery = "";
        categoryTitle.setText(getString(R.string.null_string));
        clearButton.setVisibility(View.GONE);
        categoryContainer.setVisibility(View.VISIBLE);
        categoryRecycler.setVisibility(View.VISIBLE);
        exerciseRecycler.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        searchQuery = "";
        categoryId = 0;
        updateTabBackgrounds();
        exercises = new ArrayList<>();
        pageResults = new ArrayList<>();
        pageIndex = 0;
        canLoadMore = Boolean.TRUE;
        hideSoftKeyboard();
        searchInput.clearFocus();
    }

    /**
     * Mirror of showCategories for tabs 2 and 3. It hides the category header and grid and shows
     * the exercise list, but it starts no fetch; the tab handlers call setupExerciseAdapter
     * afterwards for that.
     */
    public void showResults() {
        searchInput.setText("");
        searchQuery = "";
        categoryTitle.setText(getString(R.string.null_string));
        clearButton.setVisibility(View.GONE);
        categoryContainer.setVisibility(View.GONE);
        categoryRecycler.setVisibility(View.GONE);
        exerciseRecycler.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        searchQuery = "";
        categoryId = 0;
        exercises = new ArrayList<>();
        pageResults = new ArrayList<>();
        pageIndex = 0;
        canLoadMore = Boolean.TRUE;
        hideSoftKeyboard();
        searchInput.clearFocus();
    }

    public void bindViews() {
        toolbar = findViewById(R.id.tb_love_add_remove);
        backButton = findViewById(R.id.call_top_back);
        micButton = findViewById(R.id._love_search);
        favoriteButton = findViewById(R.id._love_error);
        filterButton = findViewById(R.id.ids_list);
        addButton = findViewById(R.id._add);
        categoryRecycler = findViewById(R.id._love_social_category);
        exerciseRecycler = findViewById(R.id._love_social);
        searchInput = findViewById(R.id._love_edit_rx);
        searchLayout = findViewById(R.id.call_txtLayout);
        emptyView = findViewById(R.id.love_null);
        tabThree = findViewById(R.id.btn_submit_profile_3);
        tabTwo = findViewById(R.id.btn_submit_profile_2);
        tabOne = findViewById(R.id.btn_submit_profile_1);
        listContainer = findViewById(R.id._react_container);
        headerTitle = findViewById(R.id.tv_profile);
        subtitleText = findViewById(R.id.tv_welcome);
        footerText = findViewById(R.id.tv_welcome3);
        categoryTitle = findViewById(R.id.txt_banner);
        clearButton = findViewById(R.id.back_profile);
        categoryContainer = findViewById(R.id.love_categor_head);
    }

    /**
     * Clears both lists and starts the first exercise fetch through setupExerciseAdapter.
     * Categories are read from the database on the calling thread.
     */
    public void setupCategoryAdapter() {
        categories = new ArrayList();
        exercises = new ArrayList();
        pageIndex = 0;
        canLoadMore = Boolean.TRUE;
        setupExerciseAdapter();
        categories = databaseHelper.getFoodExCats();
        // The Handler is made on the UI thread, so the runnable runs there after 10 ms and reads
        // the container height from the view at that moment.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                itemHeight = listContainer.getHeight();
                // Example: a 1000 px container, R.integer.god equal to 8 and density 2 give margin
                // (8 - 0.5) * 2 = 15 px, so each row is (1000 - 30) / 5 = 194 px.
                int margin = (int) ((getResources().getInteger(R.integer.god) - 0.5f) * screenDensity);
                itemHeight = (itemHeight - margin * 2) / 5;
                categoryAdapter = new FoodCategoryAdapter(categories, ExerciseListActivity.this, itemHeight);
                categoryRecycler.setAdapter(categoryAdapter);
            }
        }, 10);
    }

    /**
     * Starts one page read for the current filters. It must be called on the UI thread, because it
     * reads the shared fields and relies on uiHandler to bring the result back.
     */
    public void fetchExercisesInBackground() {
        pageResults = new ArrayList<>();
        // The search parameters and target list are captured on the UI thread when the fetch
        // starts, so a later tab or search change cannot alter this query.
        final List targetList = exercises;
        final int fetchCategoryId = categoryId;
        final int fetchPageIndex = pageIndex;
        final int fetchSearchType = searchType;
        final String fetchQuery = searchQuery;
        new Thread(new Runnable() {
            public void run() {
                // Runs on the worker thread; only the values captured above are used here.
                final List fetched = databaseHelper.searchExercises(fetchCategoryId, fetchPageIndex, fetchSearchType, fetchQuery);
                // Hands off to uiHandler on the main looper; views, the adapter and the shared
                // lists must only be touched there, never from this thread.
                uiHandler.post(new Runnable() {
                    public void run() {
                        // A result for a list that has since been replaced belongs to an older
                        // search and is dropped.
                        if (targetList != exercises) {
                            return;
                        }
                        // Both lines run on the main looper, so they cannot race with
                        // setupExerciseAdapter swapping the list.
                        pageResults = fetched;
                        exercises.addAll(pageResults);
                        // dispatchMessage calls handleMessage at once on this same main-thread
                        // call, so the notify happens in the same step that appended the rows.
                        uiHandler.dispatchMessage(uiHandler.obtainMessage());
                    }
                });
            }
        }).start();
    }

    public void hideSoftKeyboard() {
        hideKeyboard(this);
    }

    /**
     * Must run before the first fetch, since the worker thread posts straight to uiHandler. In
     * onCreate it comes ahead of setupCategoryAdapter for that reason.
     */
    public void createUiHandler() {
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // An empty page leaves canLoadMore false (onLoadMore cleared it), so scrolling
                // stops asking for more pages.
                if (!pageResults.isEmpty()) {
                    canLoadMore = Boolean.TRUE;
                    exerciseAdapter.resetLoadMore();
                    // The page size gives the range of items just appended to the list.
                    int size = pageResults.size();
                    // Arguments are (first new index, number of new items).
                    exerciseAdapter.notifyItemRangeInserted(exercises.size() - size, size);
                }
                if (!exercises.isEmpty()) {
                    emptyView.setVisibility(android.view.View.GONE);
                } else {
                    showEmptyView();
                    // With no text on tab 1 the user is on the category grid, so an empty result
                    // does not show the empty view there. The single & evaluates both sides, which
                    // changes nothing here because neither side has side effects.
                    if (searchInput.getText().toString().length() == 0 & searchType == 1) {
                        emptyView.setVisibility(android.view.View.GONE);
                    }
                }
            }
        };
    }

    /**
     * Counts only a connected active network; with no active network it returns false, not null.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * setupCategoryAdapter already builds an exercise adapter and starts a fetch. The second
     * setupExerciseAdapter swaps in a new list, so the first fetch's result is dropped by the
     * identity check in fetchExercisesInBackground.
     */
    public void resetAll() {
        searchType = 1;
        categoryId = 0;
        searchQuery = "";
        needsRefresh = false;
        pendingQuery = "";
        setupCategoryAdapter();
        setupExerciseAdapter();
        emptyView.setVisibility(android.view.View.GONE);
        showCategories();
        hideSoftKeyboard();      showTutorial();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the request code used by startVoiceSearch; results from other requests, or
        // cancelled ones, are ignored.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            for (int i = 0; i < results.size(); i++) {
                if (!results.isEmpty()) {
                    searchQuery = results.get(0);
                    searchInput.setText(searchQuery);
                    resetCategory();
                    searchExercises();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        searchType = 1;
        // A hidden category grid means a result list is showing, so back first returns to the
        // grid. Only when the grid is already visible does it close the screen.
        if (categoryRecycler.getVisibility() == android.view.View.GONE) {
            showCategories();
        } else {
            showCategories();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_list);
        // Forces right-to-left layout for the whole window, whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(android.view.View.LAYOUT_DIRECTION_RTL);
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Orientation is locked to portrait on every API level except Android 8.0 (O).
        if (sdkVersion != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        screenDensity = getResources().getDisplayMetrics().density;
        bindViews();
        // The static state may still hold values from an earlier instance, so each new screen
        // starts from tab 1 with no category and no query.
        searchType = 1;
        categoryId = 0;
        searchQuery = "";
        needsRefresh = false;
        pendingQuery = "";
        appFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        headerTitle.setTypeface(appFont);
        subtitleText.setTypeface(appFont);
        display = getWindowManager().getDefaultDisplay();
        setSupportActionBar(toolbar);
        databaseHelper = new DatabaseHelper(this);
        isRegistered = databaseHelper.feDbFileExists();
        // Without the database file the update dialog opens at once. Otherwise, when online, a
        // version check runs at most once per calendar day.
        if (!isRegistered) {
            databaseUpdateDialog.showUpdateDialog(this, 2, display);
        } else if (isNetworkAvailable()) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(Calendar.getInstance().getTime());
            int currentDay = cal1.get(Calendar.DAY_OF_MONTH);
            // Only the day of month is compared. For example, if the stored value is 14 and today
            // is the 15th, the check runs; if both are 14, it is skipped.
            if (AppPrefs.peekInstance().getUpdateVersionDbfeDay() != currentDay) {
                databaseUpdateDialog.checkDbVersion(this, currentDay, 2, display);
            }
        }
        // The transparent color filter hides the edit text's own underline, leaving the
        // surrounding layout's frame.
        searchInput.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        searchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            // The watcher takes itself off before it edits the field, so setText("") inside does
            // not fire afterTextChanged again. It reattaches on both the normal and the exception
            // path.
            public void afterTextChanged(Editable editable) {
                try {
                    searchInput.removeTextChangedListener(this);
                    String query = searchInput.getText().toString();
                    if (!query.equals("")) {
                        // Text that begins with a space is wiped. The length check below then sees
                        // an empty field, so no search runs for that change.
                        if (query.startsWith(" ")) {
                            searchInput.setText("");
                        }
                        if (searchInput.getText().toString().length() >= 1) {
                            resetCategory();
                            searchExercises();
                        }
                    } else {
                        // Clearing the field by hand returns to the category grid.
                        resetSearch();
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
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchQuery = searchInput.getText().toString();
                    if (!searchQuery.equals("")) {
                        resetCategory();
                        searchExercises();
                    }
                    return true;
                }
                return false;
            }
        });
        searchLayout.setStartIconOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                searchQuery = searchInput.getText().toString();
                if (!searchQuery.equals("")) {
                    resetCategory();
                    searchExercises();
                }
            }
        });
        searchLayout.setEndIconOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                showCategories();
            }
        });
        // Categories are laid out four per row, and exercises in a single column.
        gridLayoutManager = new WrapContentGridLayoutManager(this, 4);
        categoryRecycler.setLayoutManager(gridLayoutManager);
        linearLayoutManager = new WrapContentLinearLayoutManager(this);
        exerciseRecycler.setLayoutManager(linearLayoutManager);
        // Without an item animator, the range insert from uiHandler appears at once.
        exerciseRecycler.setItemAnimator(null);
        backButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Only the shared static state is reset before closing; instance fields go away
                // with the activity.
                searchType = 1;
                categoryId = 0;
                canLoadMore = Boolean.TRUE;
                finish();
            }
        });
        tabOne.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                searchType = 1;
                categoryId = 0;
                updateTabBackgrounds();
                // setupCategoryAdapter also starts an exercise fetch for tab 1 with no filters;
                // showCategories then keeps the grid visible instead of that list.
                setupCategoryAdapter();
                emptyView.setVisibility(android.view.View.GONE);
                showCategories();
                hideSoftKeyboard();
            }
        });
        tabTwo.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Tabs 2 and 3 set searchType before showResults and setupExerciseAdapter, so the
                // new adapter and its fetch both use the new tab.
                searchType = 2;
                updateTabBackgrounds();
                showResults();
                setupExerciseAdapter();
                hideSoftKeyboard();
            }
        });
        tabThree.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                searchType = 3;
                updateTabBackgrounds();
                showResults();
                setupExerciseAdapter();
                hideSoftKeyboard();
            }
        });
        // On the keyboard search action, the category filter is cleared and a search runs on the
        // field's current text, even when that text is empty.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    resetCategory();
                    searchExercises();
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                showCategories();
            }
        });
        micButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View view) {
                // Voice search and the download dialog both need a network; without one, a toast
                // is shown instead.
                if (!isNetworkAvailable()) ToastHelper.show(ExerciseListActivity.this, getString(R.string.internet_access_required), 3);
                else  startVoiceSearch();
            }
        });
        refreshFavoriteIcon();
        favoriteButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // toggle favorite display type
                if (AppPrefs.peekInstance().getDisplayType()) {
                    AppPrefs.peekInstance().setDisplayType(Boolean.FALSE);
                } else {
                    AppPrefs.peekInstance().setDisplayType(Boolean.TRUE);
                }
                refreshFavoriteIcon();
                exerciseAdapter.notifyDataSetChanged();
            }
        });
        filterButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (!isNetworkAvailable()) ToastHelper.show(ExerciseListActivity.this, getString(R.string.internet_access_required), 3);
                else databaseUpdateDialog.showDownloadDialog(ExerciseListActivity.this, filterButton, 2, display);
            }
        });
        addButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View view) {
                Intent intent = new Intent(ExerciseListActivity.this, AddQuickExActivity.class);
                startActivity(intent);
            }
        });
        // The order matters: the handler must exist before setupCategoryAdapter starts the first
        // fetch.
        createUiHandler();
        showTutorial();
        hideSoftKeyboard();
        showCategories();
        updateTabBackgrounds();
        setupCategoryAdapter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Glide memory cache is cleared only when the screen is closing for good, not on an
        // ordinary pause.
        if (isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(ExerciseListActivity.this).clearMemory();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
        }
    }

    /**
     * Every call builds a new list and adapter and starts fetching page 0. Any fetch still running
     * for the old list is dropped when it returns.
     */
    public void setupExerciseAdapter() {
        exercises = new ArrayList();
        pageIndex = 0;
        canLoadMore = Boolean.TRUE;
        // exercises is always created as an ArrayList, so this cast holds. The same list object is
        // the one fetchExercisesInBackground later appends to.
        exerciseAdapter = new FoodExAdapter((ArrayList) exercises, this, exerciseRecycler, display, searchType);
        exerciseRecycler.setAdapter(exerciseAdapter);
        fetchExercisesInBackground();
        exerciseAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag allows only one pending page request at a time, until uiHandler sees a
                // non-empty page.
                if (canLoadMore) {
                    canLoadMore = Boolean.FALSE;
                    // pageIndex is incremented before the delayed fetch, which captures it when it
                    // runs 100 ms later.
                    pageIndex++;
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            fetchExercisesInBackground();
                            exerciseAdapter.resetLoadMore();
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * pos indexes the categories list loaded in setupCategoryAdapter. The search keeps any text
     * already typed, so text and category filter together.
     */
    public void selectCategory(int pos) {
        clearButton.setVisibility(android.view.View.VISIBLE);
        categoryTitle.setText(((FoodExCat) categories.get(pos)).getCatName());
        categoryId = ((FoodExCat) categories.get(pos)).getCatId();
        searchExercises();
    }

    public void searchExercises() {
        categoryRecycler.setVisibility(View.GONE);
        exerciseRecycler.setVisibility(View.VISIBLE);
        if (searchInput.getText() != null) {
            searchQuery = searchInput.getText().toString();
        } else {
            searchQuery = "";
        }
        // Any search driven by a category or text always switches back to tab 1.
        searchType = 1;
        updateTabBackgrounds();
        setupExerciseAdapter();
    }

    public void showTutorial() {
        // The first stored alert flag only picks which icon the filter button shows.
        if (AppPrefs.peekInstance().getDbfeAlert1()) {
            filterButton.setImageResource(R.drawable.circle_primary_stroke_accent_light);
        } else {
            filterButton.setImageResource(R.drawable.circle_primary_stroke_accent_dark);
        }
        // The second flag is cleared before the dialog and tooltip appear, so they show once, not
        // on every call.
        if (AppPrefs.peekInstance().getDbfeAlert2()) {
            AppPrefs.peekInstance().setDbfeAlert2(Boolean.FALSE);
            databaseUpdateDialog.showRequiredUpdateDialog(this, display);
            // A tooltip from an earlier call is dismissed first, so at most one stays on screen.
            if (tutorialShowcase != null) {
                tutorialShowcase.dismiss();
            }

            tutorialShowcase = new SimpleTooltip.Builder(this)
                .anchorView(filterButton)
                .contentView(R.layout.layout_showcase_content)
                .gravity(80)
                .animated(true)
                .modal(true)
                .backgroundColor(getResources().getColor(R.color.white_100))
                .arrowColor(getResources().getColor(R.color.white_100))
                .transparentOverlay(false)
                .build();
            tutorialShowcase.show();
        } else {
            if (tutorialShowcase != null) {
                tutorialShowcase.dismiss();
            }
        }
    }

    /**
     * All three tabs are reset to the light background, and the one matching searchType is
     * highlighted. Any value other than 1 to 3 leaves none highlighted.
     */
    public void updateTabBackgrounds() {
        tabOne.setBackground(ContextCompat.getDrawable(ExerciseListActivity.this, R.drawable.button_primary_light_100_corners));
        tabTwo.setBackground(ContextCompat.getDrawable(ExerciseListActivity.this, R.drawable.button_primary_light_100_corners));
        tabThree.setBackground(ContextCompat.getDrawable(ExerciseListActivity.this, R.drawable.button_primary_light_100_corners));
        if (searchType == 1) {
            tabOne.setBackground(ContextCompat.getDrawable(ExerciseListActivity.this, R.drawable.button_primary_100_corners));
        } else if (searchType == 2) {
            tabTwo.setBackground(ContextCompat.getDrawable(ExerciseListActivity.this, R.drawable.button_primary_100_corners));
        } else if (searchType == 3) {
            tabThree.setBackground(ContextCompat.getDrawable(ExerciseListActivity.this, R.drawable.button_primary_100_corners));
        }
    }

    public void showEmptyView() {
        emptyView.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * The recognizer is asked for Persian results. The request code 1234 ties the result to
     * onActivityResult.
     */
    public void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR");
        intent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", "fa");
        intent.putExtra("android.speech.extra.ONLY_RETURN_LANGUAGE_PREFERENCE", "fa");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "مثال: پیاده روی");
        try {
            // When no app can handle the intent, the exception is caught and a service-unavailable
            // toast is shown instead.
            startActivityForResult(intent, 1234);
        } catch (Exception e) {
            ToastHelper.show(this, getString(R.string.service_unavailable), 3);
        }
    }
}
