/*
 * Shows a searchable food list for one meal, with four header tabs, a category grid, a paged
 * result list, voice search and a dialog that posts a new food suggestion to the server. onCreate
 * binds the views, reads mealId and date from the intent, checks the local food database (offering
 * a download or a daily update check) and wires every listener. Searches, category taps and the
 * list tabs each end in resetFoodList, which gives the adapter a fresh list and calls
 * loadMoreItems. That method queries the database on a worker thread and posts the merge and the
 * view updates back to messageHandler on the main thread. Static fields such as currentTab,
 * selectedCategoryId and canLoadMore carry the search state between these steps.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.rensazo.gymShowAthlete.R;

import base.BaseActivity;

import app.adapters.FoodCategoryAdapter2;
import app.adapters.FoodAdapter;

import app.database.DatabaseHelper;
import app.database.DatabaseHelper;
import app.database.DatabaseUpdateDialog;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import timber.log.Timber;
import wrappers.ContextWrapper2;
import app.listeners.LoadMoreListener;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.FoodExCat;
import ir.rensazo.gymShowAthlete.Model.FoodExItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose search state is split between instance fields (the lists, the page offset, the
 * search text) and public static fields, so the static ones hold one value for the whole process
 * and can be read from other classes without a reference to this activity.
 */
public class FoodListActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private TextView subtitleView;
    private TextView tabSubtitleView;
    private Display display;
    /**
     * Meal number from the intent extra "mealId"; it stays 0 when the intent has no extras, and
     * then the title falls back to the generic food list title.
     */
    private int mealId = 0;
    /**
     * Date string from the intent; it is only shown in the title, in parentheses after the meal
     * name.
     */
    private String date = "";
    private Typeface typeface;
    private FoodAdapter foodAdapter;
    private RelativeLayout emptyView;
    private RecyclerView foodRecycler;
    private RecyclerView categoryRecycler;

    private ImageView closeIcon;
    private ImageView toggleIcon;
    private ImageView voiceIcon;
    private ImageView filterIcon;
    private ImageView addIcon;

    private RelativeLayout tabOneLayout;
    private RelativeLayout tabTwoLayout;
    private RelativeLayout tabThreeLayout;
    private RelativeLayout tabFourLayout;

    private LinearLayout headerLayout;
    private RelativeLayout categoryPanel;
    private LinearLayout addPanel;
    private LinearLayout voicePanel;
    private LinearLayout extraPanel;

    /**
     * Zero-based page index passed to searchFoods; resetFoodList sets it back to 0 and each
     * load-more request adds one.
     */
    private int pageOffset = 0;
    private DatabaseHelper dbHelper;
    private TextInputLayout searchInputLayout;
    private TextInputEditText searchInput;
    private AppCompatEditText suggestNameInput;
    private AppCompatEditText suggestBrandInput;
    private AppCompatEditText suggestDescInput;
    private ImageView clearCategoryIcon;
    private TextView categoryNameView;
    private float screenDensity;
    private int itemWidth;
    /**
     * Raw list of FoodExCat rows from the database; selectCategory casts entries by position, so
     * it must match what the category adapter was built with.
     */
    private List categories = new ArrayList<>();
    private FoodCategoryAdapter2 categoryAdapter;
    private RecyclerView.LayoutManager categoryLayoutManager;
    private RecyclerView.LayoutManager foodLayoutManager;
    /**
     * Gate against overlapping page loads: onLoadMore clears it before starting a page and
     * messageHandler sets it back only when that page returned rows, so an empty page stops
     * further paging until the next reset.
     */
    public static Boolean canLoadMore = true;
    /**
     * Active header tab, 1 to 4; it is read by updateTabBackgrounds, by updateTabSubtitle and at
     * load time as the tab argument of searchFoods.
     */
    public static int currentTab = 1;
    /**
     * Category filter for searchFoods; 0 means no category is selected.
     */
    public static int selectedCategoryId = 0;
    public static boolean speechPending = false;
    /**
     * Rows returned by the most recent page query, before duplicates are removed; messageHandler
     * checks it to tell whether the page was empty.
     */
    private List<FoodExItem> pendingItems = new ArrayList<>();
    /**
     * Backing list shared with the current FoodAdapter; it is replaced, not cleared, on every
     * reset, and loadMoreItems compares references to drop results meant for an older list.
     */
    private List<FoodExItem> foodItems = new ArrayList<>();
    private DatabaseUpdateDialog databaseUpdateDialog = new DatabaseUpdateDialog();
    public static boolean hasCategories = false;
    public static String lastQuery = "";
    /**
     * Main-looper handler that applies a merged page to the views; it must be created by
     * initMessageHandler before the first loadMoreItems call.
     */
    private Handler messageHandler;
    private Thread loadThread;
    private ProgressBar progressBar;
    private AlertDialog suggestDialog;
    private AlertDialog.Builder suggestDialogBuilder;
    private TextView submitButton;
    private TextView cancelButton;
    private SimpleTooltip hintTip;
    private int sdkVersion;
    private String searchText = "";
    /**
     * When true, onResume reopens tab four with its add panel; onCreate sets it to false.
     */
    public static boolean resumeFromTab = false;

    /**
     * Keeps letters, digits, punctuation, separators, carriage returns and newlines, and drops
     * everything else, such as symbols, emoji and tabs; for example "Salad 🥗!" becomes "Salad !".
     */
    private String sanitizeText(String input) {
        return input.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}\\n\\r]", "");

    }

    /**
     * Hides the soft keyboard for the activity's window; hideSoftInputFromWindow needs a window
     * token, which is taken from the focused view or, when nothing has focus, from a new
     * unattached view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Starts the result list over: a new empty list, page 0 and a new adapter, then loads the
     * first page. Because foodItems is a new object, any load still running for the old list is
     * discarded when it finishes.
     */
    public void resetFoodList() {
        addPanel.setVisibility(View.GONE);
        foodItems = new ArrayList<>();
        pageOffset = 0;
        canLoadMore = true;

        // The adapter gets the current tab and meal at construction, so a tab change needs a new
        // adapter through this method and not just a reload.
        foodAdapter = new FoodAdapter((ArrayList<FoodExItem>) foodItems, FoodListActivity.this, foodRecycler, display, currentTab, mealId);
        foodRecycler.setAdapter(foodAdapter);
        // The first page is requested before the load-more listener exists, so this call does not
        // depend on canLoadMore.
        loadMoreItems();

        foodAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only one page is fetched at a time: canLoadMore goes false here and is set true
                // again by messageHandler only if the page returned rows.
                if (canLoadMore) {

                    canLoadMore = false;
                    // Example: after the first page (offset 0), scrolling to the end asks for
                    // offset 1, the next scroll for offset 2, and so on.
                    pageOffset++;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // load more items
                            loadMoreItems();
                            // loadMoreItems only starts a worker thread, so this call runs before
                            // the page arrives; messageHandler calls resetLoading again once rows
                            // are merged.
                            foodAdapter.resetLoading();
                        }
                    }, 100);

                }
            }
        });

    }

    /**
     * Applies the category at the given index of categories as the filter, shows its name with the
     * clear icon, and runs the search with whatever text is typed.
     */
    public void selectCategory(int relativePos) {
        clearCategoryIcon.setVisibility(View.VISIBLE);
        categoryNameView.setText(((FoodExCat) categories.get(relativePos)).getCatName());
        selectedCategoryId = ((FoodExCat) categories.get(relativePos)).getCatId();
        startSearch();
    }

    // run search for selected category and search text
    public void startSearch() {
        // Any search switches from the category grid to the result list.
        categoryRecycler.setVisibility(View.GONE);
        foodRecycler.setVisibility(View.VISIBLE);

        // getText can be null on an EditText, so the search text falls back to an empty string.
        if (searchInput.getText() != null) {
            searchText = searchInput.getText().toString();
        } else {
            searchText = "";
        }
        // Searches always run on the first tab, so the tab highlight is moved there before the
        // list is rebuilt.
        currentTab = 1;
        updateTabBackgrounds();

        resetFoodList();
    }

    /**
     * Sets the filter icon to match the saved filter state and, only on the first call after the
     * hint flag is set, shows the filter guide dialog and a tooltip under the icon.
     */
    public void showHintTip() {
        if (AppPrefs.getInstance().isFilterActive()) {
            filterIcon.setImageResource(R.drawable.ic_filter_lawn_24dp);
        } else {
            filterIcon.setImageResource(R.drawable.ic_filter_24dp);
        }

        if (AppPrefs.getInstance().shouldShowFilterHint()) {
            // The flag is cleared before anything is shown, so the guide appears once even if
            // showing it later fails.
            AppPrefs.getInstance().setShowFilterHint(false);

            databaseUpdateDialog.showFilterGuide(FoodListActivity.this, display);

            // An earlier tooltip is dismissed first so that two do not stack on the same anchor.
            if (hintTip != null)
                hintTip.dismiss();

            hintTip = new SimpleTooltip.Builder(this)
                    .anchorView(filterIcon)
                    .contentView(R.layout.hint_layout)
                    .gravity(Gravity.BOTTOM)
                    .dismissOnOutsideTouch(true)
                    .dismissOnInsideTouch(true)
                    .backgroundColor(getResources().getColor(R.color.hint_background))
                    .arrowColor(getResources().getColor(R.color.hint_background))
                    .modal(false)
                    .build();

            hintTip.show();

        } else {
            if (hintTip != null)
                hintTip.dismiss();
        }
    }

    /**
     * Posts the three suggestion fields to the athletes endpoint and handles the reply; it reads
     * the dialog's fields and progress bar, so showSuggestionDialog must have run first.
     */
    public void sendFoodSuggestion() {
        Response.Listener<String> rListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    Timber.tag("tagconvertstr").d("[" + response + "]");
                    JSONObject jsonObj = new JSONObject(response);
                    // The reply is a JSON object whose "state" is "-1" for an expired session, "0"
                    // for a server error and any other value for success.
                    String state = jsonObj.getString("state");
                    Timber.tag("state").d("" + state);
                    if (state.equals("-1")) {
                        // go to login page
                        AppPrefs.getInstance().setTokenId("");

                        ToastHelper.show(FoodListActivity.this, getString(R.string.session_expired), 3);
                        // The 500 ms delay leaves the toast visible before the login screen opens;
                        // the clear-task flags then make login the only screen in the back stack
                        // and finish this one.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(FoodListActivity.this, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        }, 500);

                    } else if (state.equals("0")) {
                        progressBar.setVisibility(View.GONE);
                        ToastHelper.show(FoodListActivity.this, getString(R.string.server_error), 3);

                    } else {
                        // success
                        progressBar.setVisibility(View.GONE);
                        // Only a successful reply closes the dialog; on errors it stays open with
                        // the typed text, so the user can send again.
                        suggestDialog.dismiss();
                        ToastHelper.show(FoodListActivity.this, getString(R.string.suggestion_sent), 3);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON only hides the progress bar, so the user gets
                    // no message.
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }
        };

        Response.ErrorListener erListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String dbError = ItemTypeResolver.resolveType(error, FoodListActivity.this);
                Timber.tag("dbError:").d(dbError);
                progressBar.setVisibility(View.GONE);
                // ItemTypeResolver returns "1" for errors that got a response from the request and
                // something else otherwise, which is shown as the no-connection message.
                if (dbError.equals("1")) {
                    ToastHelper.show(FoodListActivity.this, getString(R.string.request_error), 3);
                } else ToastHelper.show(FoodListActivity.this, getString(R.string.no_internet), 3);
            }
        };

        StringRequest myRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl,
                rListener, erListener) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> MyData = new HashMap<>();
                MyData.put("funcName", "send_food_sug_request");
                MyData.put("authtoken", AppPrefs.getInstance().getTokenId());
                MyData.put("foodSugName", suggestNameInput.getText().toString());
                MyData.put("foodSugBrand", suggestBrandInput.getText().toString());
                MyData.put("foodSugDesc", suggestDescInput.getText().toString());

                return MyData;
            }
        };

        // Ten-second timeout, one retry, and a backoff multiplier of 1, so the retry waits twice
        // as long (20 seconds) before Volley gives up.
        myRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

        // Access the RequestQueue through your singleton class.
        AppController.getInstance().addToRequestQueue(myRequest);


    }


    /**
     * Resets all four tabs to the plain shape and then highlights the tab in currentTab; a value
     * outside 1 to 4 leaves no tab highlighted.
     */
    public void updateTabBackgrounds(){
        tabOneLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_shape));
        tabTwoLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_shape));
        tabFourLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_shape));
        tabThreeLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_shape));

        if (currentTab==1){
            tabOneLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_selected_shape));
        }else if (currentTab==2){
            tabTwoLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_selected_shape));
        }else if (currentTab==3){
            tabThreeLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_selected_shape));
        }else if (currentTab==4){
            tabFourLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.tab_selected_shape));
        }
    }


    /**
     * Loads categories from the database into a four-column grid. It runs after onCreate has set a
     * horizontal manager on categoryRecycler, so this grid manager replaces it.
     */
    public void setupCategoryGrid() {
        categories = new ArrayList<>();
        addPanel.setVisibility(View.GONE);

        categories = dbHelper.getFoodExCats2();


        // set a GridLayoutManager with default vertical orientation and 4 number of columns
        categoryLayoutManager = new WrapContentGridLayoutManager(this, 4);
        categoryRecycler.setLayoutManager(categoryLayoutManager);

        // headerLayout has no height until it is laid out, so the item width is read in a delayed
        // runnable instead of inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                itemWidth = headerLayout.getHeight();

                // Example: a spacing resource of 8 at density 2.0 gives (8 - 0.5) * 2 = 15 px;
                // with a 600 px header, (600 - 30) / 5 gives items 114 px wide.
                int spacingInPixels = (int) ((getResources().getInteger(R.integer.cat_adapter_spacing) - 0.5f) * screenDensity);
                itemWidth = (itemWidth - spacingInPixels * 2) / 5;

                categoryAdapter = new FoodCategoryAdapter2(categories, FoodListActivity.this, itemWidth);
                categoryRecycler.setAdapter(categoryAdapter);

            }
        }, 10);
    }


    /**
     * Inflates and shows the suggestion dialog, then wires its inputs and buttons. The fields are
     * assigned again on each call, so sendFoodSuggestion always reads the dialog that is open.
     */
    public void showSuggestionDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.food_sug_dialog_layout, null);

        cancelButton = dialogView.findViewById(R.id.cancelButton);
        submitButton = dialogView.findViewById(R.id.submitButton);
        progressBar = dialogView.findViewById(R.id.progressBar);

        TextView titleTxt = dialogView.findViewById(R.id.titleTxt);
        TextView msgTxt = dialogView.findViewById(R.id.msgTxt);
        suggestNameInput = dialogView.findViewById(R.id.inputText);
        suggestBrandInput = dialogView.findViewById(R.id.brandInput);
        suggestDescInput = dialogView.findViewById(R.id.descInput);


        titleTxt.setTypeface(typeface);

        /* Create AlertDialog*/
        suggestDialogBuilder = new AlertDialog.Builder(FoodListActivity.this);
        suggestDialogBuilder.setView(dialogView);
        suggestDialogBuilder.setCancelable(true);

        /* Create the dialog*/
        suggestDialog = suggestDialogBuilder.create();
        // The window is checked for null before forcing right-to-left layout on its decor view.
        if (suggestDialog.getWindow() != null) {
            View view = suggestDialog.getWindow().getDecorView();
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        /* Show the dialog*/
        suggestDialog.show();

        // The transparent window background is set after show(), so only the inflated layout's own
        // background is drawn.
        suggestDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //transparent background

        suggestNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // The watcher is detached before it can call setText, so its own change does
                    // not call it again; it is added back on both the normal and the exception
                    // path.
                    suggestNameInput.removeTextChangedListener(this);

                    String strs = suggestNameInput.getText().toString();

                    if (!strs.equals("")) {
                        // Text that starts with a space, newline or carriage return is cleared
                        // completely, not trimmed, so a field can never start with whitespace.
                        if (strs.startsWith(" ") | strs.startsWith("\n") | strs.startsWith("\r")) {
                            suggestNameInput.setText("");
                        }
                    }
                    suggestNameInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    suggestNameInput.addTextChangedListener(this);
                }
            }
        });

        suggestBrandInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Same rule as the name field: detach, clear on leading whitespace, attach
                    // again.
                    suggestBrandInput.removeTextChangedListener(this);

                    String strs = suggestBrandInput.getText().toString();

                    if (!strs.equals("")) {
                        if (strs.startsWith(" ") | strs.startsWith("\n") | strs.startsWith("\r")) {
                            suggestBrandInput.setText("");
                        }
                    }
                    suggestBrandInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    suggestBrandInput.addTextChangedListener(this);
                }
            }
        });

        suggestDescInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Same rule for the description field.
                    suggestDescInput.removeTextChangedListener(this);

                    String strs = suggestDescInput.getText().toString();

                    if (!strs.equals("")) {
                        if (strs.startsWith(" ") | strs.startsWith("\n") | strs.startsWith("\r")) {
                            suggestDescInput.setText("");
                        }
                    }
                    suggestDescInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    suggestDescInput.addTextChangedListener(this);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Each field is cleaned with sanitizeText before anything is checked, so the
                // length test counts only the characters that will be sent.
                suggestNameInput.setText(sanitizeText(suggestNameInput.getText().toString()));
                suggestBrandInput.setText(sanitizeText(suggestBrandInput.getText().toString()));
                suggestDescInput.setText(sanitizeText(suggestDescInput.getText().toString()));

                // The name needs at least three characters after cleaning; for example "ab" is
                // rejected with a message, while "abc" goes on to the network check.
                if (suggestNameInput.getText().length() > 2) {

                    if (isNetworkAvailable()) {
                        // The progress bar is hidden again by every branch of the response and
                        // error listeners in sendFoodSuggestion.
                        progressBar.setVisibility(View.VISIBLE);
                        sendFoodSuggestion();

                    } else {
                        ToastHelper.show(FoodListActivity.this, getString(R.string.no_internet), 3);
                    }

                } else {
                    ToastHelper.show(FoodListActivity.this, getString(R.string.suggest_name_too_short), 3);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                suggestDialog.dismiss();

            }
        });


    }

    /**
     * Shows the empty view with the message for the current tab; messageHandler may hide it again
     * right after this call.
     */
    public void showEmptyState() {
        updateTabSubtitle(currentTab);

        emptyView.setVisibility(View.VISIBLE);

    }


    /**
     * Starts the system speech recognizer for Persian free-form input; request code 1234 is the
     * one onActivityResult matches.
     */
    public void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "fa");
        intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, "fa");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "مثال: قورمه سبزی");
        // startActivityForResult throws when no app can handle the recognizer intent, and the
        // exception is shown to the user as a speech-not-supported message.
        try {
            startActivityForResult(intent, 1234);
        } catch (Exception e) {
            ToastHelper.show(FoodListActivity.this, getString(R.string.speech_not_supported), 3);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
       // The base context is wrapped with an English locale first, and the result is passed
       // through ContextWrapper2 before being attached.
       Context wrappedContext = LocaleContextWrapper.wrapWithEnglishLocale(base);
       super.attachBaseContext(ContextWrapper2.wrap(wrappedContext));
    }



    /**
     * Runs a two-step tap-target tour over the recommended-only toggle and the quick-add icon,
     * while the tutorial flag is still set.
     */
    public void showTutorial() {
        Typeface typefaceFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

        if (AppPrefs.getInstance().shouldShowTutorial()) {

            TapTargetSequence sequence = new TapTargetSequence(this)
                    .targets(
                            TapTarget.forView(
                                    toggleIcon,
                                    getString(R.string.tutorial_toggle_title),
                                    getString(R.string.tutorial_toggle_desc))
                                    .outerCircleColor(R.color.line)
                                    .outerCircleAlpha(0.9f)
                                    .targetCircleColor(R.color.white)
                                    .titleTextSize(24)
                                    .titleTextColor(R.color.white)
                                    .titleTypeface(boldFont)
                                    .descriptionTextSize(18)
                                    .descriptionTextAlpha(1.0f)
                                    .descriptionTextColor(R.color.white)
                                    .textColor(R.color.white)
                                    .textTypeface(typefaceFont)
                                    .dimColor(R.color.bck)
                                    .drawShadow(true)
                                    .cancelable(false)
                                    .tintTarget(true)
                                    .transparentTarget(true)
                                    .targetRadius(25)

                            ,
                            TapTarget.forView(
                                    addIcon,
                                    getString(R.string.tutorial_quick_add_title),
                                    getString(R.string.tutorial_quick_add_desc))
                                    .outerCircleColor(R.color.line)
                                    .outerCircleAlpha(0.9f)
                                    .targetCircleColor(R.color.white)
                                    .titleTextSize(24)
                                    .titleTextColor(R.color.white)
                                    .titleTypeface(boldFont)
                                    .descriptionTextSize(18)
                                    .descriptionTextAlpha(1.0f)
                                    .descriptionTextColor(R.color.white)
                                    .textColor(R.color.white)
                                    .textTypeface(typefaceFont)
                                    .dimColor(R.color.bck)
                                    .drawShadow(true)
                                    .cancelable(false)
                                    .tintTarget(true)
                                    .transparentTarget(true)
                                    .targetRadius(25)



                    ).listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                        }

                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {

                        }

                        @Override
                        public void onSequenceFinish() {
                            // The flag is cleared only when the whole sequence finishes, so a
                            // cancelled tour is shown again on the next start.
                            AppPrefs.getInstance().setShowTutorial(false);

                        }
                    });
            sequence.start();
        }

    }

    /**
     * The toggle icon shows a filled or outlined star depending on the saved recommended-only
     * setting.
     */
    public void updateFavoriteIcon() {
        if (AppPrefs.getInstance().isRecommendedOnly()) {
            toggleIcon.setImageResource(R.drawable.ic_recommend_yellow_24dp);
        } else {
            toggleIcon.setImageResource(R.drawable.ic_recommend_border_yellow_24dp);

        }
    }

    /**
     * Clears only the category filter and its label, without touching the search text or the
     * lists.
     */
    public void resetCategory() {
        categoryNameView.setText(getString(R.string.all_categories));
        clearCategoryIcon.setVisibility(View.GONE);
        selectedCategoryId = 0;
    }

    /**
     * Returns to the category grid with no text, no category and an empty paging state;
     * afterTextChanged calls it when the search box becomes empty.
     */
    public void resetSearch() {
        searchInput.setText("");
        searchText = "";
        categoryNameView.setText(getString(R.string.all_categories));
        clearCategoryIcon.setVisibility(View.GONE);
        categoryRecycler.setVisibility(View.VISIBLE);

        foodRecycler.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        searchText = "";
        selectedCategoryId = 0;
        foodItems = new ArrayList<>();
        pendingItems = new ArrayList<>();
        pageOffset = 0;
        canLoadMore = true;
    }

    /**
     * Handles the speech result for request code 1234: the first recognized phrase becomes the
     * search text and runs a search with no category.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1234 && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            for (int i = 0; i < matches.size(); i++) {
                if (matches.isEmpty()) {
                    continue;
                } else {
                    searchText = matches.get(0);
                    searchInput.setText(searchText);
                    resetCategory();
                    startSearch();
                }
            }
        }
    }

    /**
     * With the result list showing (the category grid hidden), back only returns to the grid; with
     * the grid showing, it clears the search and closes the activity. Both paths set the tab back
     * to 1.
     */
    @Override
    public void onBackPressed() {
        currentTab = 1;
            if (categoryRecycler.getVisibility() == View.GONE) {
                clearSearch();
            } else {
                clearSearch();
                finish();
            }

    }

    /**
     * Sets up the screen in a fixed order: views are bound before they are styled, the database is
     * checked before search is wired, and the message handler exists before anything can load a
     * page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_list);

        View rootView = this.getWindow().getDecorView();
        rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // The portrait lock is requested on every API level except 26.
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion != Build.VERSION_CODES.O) {
            // portrait mode
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // This DatabaseHelper instance is not stored; the one kept in dbHelper is created further
        // down.
        new DatabaseHelper(this);

        bindViews();

        typeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

        titleView.setTypeface(typeface);
        subtitleView.setTypeface(typeface);

        screenDensity = getResources().getDisplayMetrics().density;

        mealId = 0;
        date = "";
        resumeFromTab=false;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mealId = extras.getInt("mealId");
            date = extras.getString("date");
        }

        String mealName = "";

        // With the alternate-title setting, meals 1 and 2 use other strings; meals 3 and 4 use the
        // same titles either way.
        if (AppPrefs.getInstance().useAlternateMealTitles()) {

            if (mealId == 1) {
                mealName = getString(R.string.meal_title_1_alt);
            } else if (mealId == 2) {
                mealName = getString(R.string.meal_title_2_alt);
            } else if (mealId == 3) {
                mealName = getString(R.string.meal_title_3);
            } else if (mealId == 4) {
                mealName = getString(R.string.meal_title_4);
            }

        } else {

            if (mealId == 1) {
                mealName = getString(R.string.meal_title_1);
            } else if (mealId == 2) {
                mealName = getString(R.string.meal_title_2);
            } else if (mealId == 3) {
                mealName = getString(R.string.meal_title_3);
            } else if (mealId == 4) {
                mealName = getString(R.string.meal_title_4);
            }
        }


        // An unknown or missing mealId leaves the name empty, so the title has no date suffix.
        if (mealName.equals("")) {
            titleView.setText(getString(R.string.food_list_title));
        } else {
            titleView.setText(mealName + " (" + date + ")");
        }

        // The static search state is reset here, since static fields keep their values from an
        // earlier visit to this activity.
        currentTab = 1;
        selectedCategoryId = 0;
        searchText = "";
        lastQuery = "";

        display = getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);

        dbHelper = new DatabaseHelper(this);
        // Without the local food database file, a download dialog is offered; with it, and while
        // online, an update check runs once per calendar day.
        hasCategories = dbHelper.feDbFileExists();
        if (!hasCategories) {
            databaseUpdateDialog.showDownloadDialog(FoodListActivity.this, 0, display);
        } else {
            if (isNetworkAvailable()) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(Calendar.getInstance().getTime());
                int currentDay = calendar.get(Calendar.DATE);
                // The stored day of month is compared with today's; for example a stored 14 and
                // today the 15th triggers checkForUpdate.
                int preDay = AppPrefs.getInstance().getUpdateVersionDbfeDay();

                if (preDay != currentDay) {
                    databaseUpdateDialog.checkForUpdate(FoodListActivity.this, currentDay, 0, display);
                }
            }
        }

        // A transparent color filter hides the underline drawn by the input background.
        searchInput.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // The watcher is detached while it edits the text, so its own setText calls do
                    // not call it again.
                    searchInput.removeTextChangedListener(this);

                    String strs = searchInput.getText().toString();

                    // Runs of two or more whitespace characters collapse to one space, and the
                    // cursor moves to the end; for example "rice  bowl" becomes "rice bowl".
                    if (strs.contains("  ")) {
                        searchInput.setText(strs.replaceAll("\\s{2,}", " "));
                        searchInput.setSelection(searchInput.getText().length());
                    }

                    // The checks below use strs, the text from before the collapse; text with a
                    // leading space is cleared and any other non-empty text starts a new search.
                    if (!strs.equals("")) {
                        if (strs.startsWith(" ")) {
                            searchInput.setText("");
                        }

                        if (searchInput.getText().toString().length() >= 1) {
                            resetCategory();
                            startSearch();
                        }

                    } else {
                        // An emptied box returns the screen to the category grid.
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
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled; other editor actions return false
                // so the default behaviour runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    searchText = searchInput.getText().toString();
                    if (!searchText.equals("")) {
                        resetCategory();
                        startSearch();
                    }
                    return true;
                }
                return false;
            }
        });

        // The start icon runs the typed search but ignores an empty box.
        searchInputLayout.setStartIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchText = searchInput.getText().toString();
                if (!searchText.equals("")) {
                    resetCategory();
                    startSearch();
                }

            }
        });

        searchInputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSearch();
            }
        });

        clearCategoryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSearch();
            }
        });

        // A horizontal list manager for categories; setupCategoryGrid, called at the end of
        // onCreate, swaps it for a grid.
        categoryLayoutManager = new LinearLayoutManager(FoodListActivity.this, RecyclerView.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(categoryLayoutManager);

        foodLayoutManager = new WrapContentLinearLayoutManager(this);
        foodRecycler.setLayoutManager(foodLayoutManager);

        // With no item animator, the range inserts from messageHandler show up without insert
        // animations.
        foodRecycler.setItemAnimator(null);

        // Static state is reset before finishing, since it keeps its values after this activity
        // closes.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab = 1;
                selectedCategoryId = 0;
                canLoadMore = true;

                FoodListActivity.this.finish();
            }
        });

        // Tab one returns to the category grid. reloadCategories also loads a page into a new
        // adapter, but clearSearch then hides the result list again.
        tabOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab = 1;
                selectedCategoryId = 0;

                updateTabBackgrounds();

                reloadCategories();
                emptyView.setVisibility(View.GONE);
                clearSearch();
                hideKeyboard();
            }
        });

        // Tabs two and three clear the search UI, show the list view and load the first page, with
        // searchFoods getting the new tab number.
        tabTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab = 2;
                updateTabBackgrounds();
                switchToListMode();
                resetFoodList();
                hideKeyboard();
            }
        });

        tabThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab = 3;
                updateTabBackgrounds();
                switchToListMode();
                resetFoodList();
                hideKeyboard();
            }
        });

        // Tab four also shows the add panel; it is made visible after resetFoodList, because
        // resetFoodList hides it.
        tabFourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab = 4;
                updateTabBackgrounds();
                switchToListMode();
                resetFoodList();
                hideKeyboard();
                addPanel.setVisibility(View.VISIBLE);

            }
        });

        // The add panel opens the screen for creating a food.
        addPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(FoodListActivity.this, CreateFoodActivity.class);
                startActivity(intent);
            }
        });

        // The keyboard's search action drops the category, searches with the current text (even
        // when empty) and hides the keyboard.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    resetCategory();
                    startSearch();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        voiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Voice search needs a connection; otherwise a no-internet message is shown.
                if (isNetworkAvailable()) {
                    startVoiceRecognition();
                } else
                    ToastHelper.show(FoodListActivity.this, getString(R.string.no_internet), 3);

            }
        });


        updateFavoriteIcon();
        toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the saved recommended-only setting; the adapter is only redrawn, not
                // reloaded, so the adapter decides what to do with the setting.
                if (AppPrefs.getInstance().isRecommendedOnly()) {
                    AppPrefs.getInstance().setRecommendedOnly(false);
                } else {
                    AppPrefs.getInstance().setRecommendedOnly(true);
                }
                updateFavoriteIcon();
                if (foodAdapter != null)
                    foodAdapter.notifyDataSetChanged();
            }
        });


        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter dialog requires a connection and is given the filter icon, so it can
                // update that icon.
                if (isNetworkAvailable()) {
                    databaseUpdateDialog.showFilterDialog(FoodListActivity.this, filterIcon, 0, display);
                } else
                    ToastHelper.show(FoodListActivity.this, getString(R.string.no_internet), 3);
            }
        });

        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quick-add screen gets the same meal number this screen was opened with.
                Intent intent = new Intent(FoodListActivity.this, AddQuickActivity.class);

                Bundle bundle = new Bundle();
                bundle.putInt("mealId", mealId);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The voice panel opens the food suggestion dialog.
        voicePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSuggestionDialog();
            }
        });

        // The message handler is created before any call that can start a load, and clearSearch
        // runs before setupCategoryGrid so the grid is visible when its adapter arrives.
        initMessageHandler();
        showHintTip();
        hideKeyboard();
        clearSearch();
        updateTabBackgrounds();
        setupCategoryGrid();
        if (AppPrefs.getInstance().shouldShowTutorial()) {
            // The tour starts after a one-second delay, once the target icons have been laid out.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTutorial();
                }
            }, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Release Glide resources when the activity is finishing
        if (isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(FoodListActivity.this).clearMemory();
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When resumeFromTab is set, resume shows tab four with a freshly loaded list and the add
        // panel, the same state a tap on that tab gives.
        if (resumeFromTab) {
            currentTab = 4;
            updateTabBackgrounds();
            switchToListMode();
            resetFoodList();
            hideKeyboard();
            addPanel.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns to the category grid: no text, no category, the add panel hidden and the paging
     * state reset. The adapter is left as is, since the result list is hidden.
     */
    public void clearSearch() {
        searchInput.setText("");
        searchText = "";
        categoryNameView.setText(getString(R.string.all_categories));
        clearCategoryIcon.setVisibility(View.GONE);
        categoryPanel.setVisibility(View.VISIBLE);

        categoryRecycler.setVisibility(View.VISIBLE);
        foodRecycler.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        addPanel.setVisibility(View.GONE);

        searchText = "";
        selectedCategoryId = 0;
        updateTabBackgrounds();


        foodItems = new ArrayList<>();
        pendingItems = new ArrayList<>();
        pageOffset = 0;
        canLoadMore = true;

        hideKeyboard();
        // Focus is removed after the keyboard is hidden, so the field does not grab the keyboard
        // again.
        searchInput.clearFocus();
    }

    /**
     * The list-view mirror of clearSearch: it hides the category panel and grid and shows the
     * result list, with the search and paging state reset for a tab load.
     */
    public void switchToListMode() {
        searchInput.setText("");
        searchText = "";
        categoryNameView.setText(getString(R.string.all_categories));
        clearCategoryIcon.setVisibility(View.GONE);
        categoryPanel.setVisibility(View.GONE);

        categoryRecycler.setVisibility(View.GONE);
        foodRecycler.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        searchText = "";
        selectedCategoryId = 0;

        foodItems = new ArrayList<>();
        pendingItems = new ArrayList<>();
        pageOffset = 0;
        canLoadMore = true;

        hideKeyboard();
        searchInput.clearFocus();
    }

    /**
     * Looks up every view this activity uses; onCreate calls it before any view is used.
     */
    public void bindViews(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        closeIcon = findViewById(R.id.closeIcon);
        toggleIcon = findViewById(R.id.toggleIcon);
        voiceIcon = findViewById(R.id.voiceIcon);
        filterIcon = findViewById(R.id.filterIcon);
        addIcon = findViewById(R.id.addIcon);

        categoryRecycler = (RecyclerView) findViewById(R.id.categoryRecycler);
        foodRecycler = (RecyclerView) findViewById(R.id.foodRecycler);
        searchInput = (TextInputEditText) findViewById(R.id.inputText);

        emptyView = (RelativeLayout) findViewById(R.id.emptyView);

        headerLayout = (LinearLayout) findViewById(R.id.headerLayout);

        tabFourLayout = (RelativeLayout) findViewById(R.id.tabFourLayout);
        tabThreeLayout = (RelativeLayout) findViewById(R.id.tabThreeLayout);
        tabTwoLayout = (RelativeLayout) findViewById(R.id.tabTwoLayout);
        tabOneLayout = (RelativeLayout) findViewById(R.id.tabOneLayout);

        categoryPanel = (RelativeLayout) findViewById(R.id.categoryPanel);
        addPanel = (LinearLayout) findViewById(R.id.addPanel);
        voicePanel = (LinearLayout) findViewById(R.id.voicePanel);
        extraPanel = (LinearLayout) findViewById(R.id.extraPanel);

        titleView = (TextView) findViewById(R.id.titleView);
        subtitleView = (TextView) findViewById(R.id.subtitleView);
        tabSubtitleView = (TextView) findViewById(R.id.tabSubtitleView);

        searchInputLayout = (TextInputLayout) findViewById(R.id.searchInputLayout);
        clearCategoryIcon = findViewById(R.id.clearCategoryIcon);
        categoryNameView = (TextView) findViewById(R.id.categoryNameView);
    }


    /**
     * Rebuilds the paging state, loads a first page, and recreates the category adapter from the
     * database.
     */
    public void reloadCategories() {
        categories = new ArrayList<>();
        foodItems = new ArrayList<>();
        pageOffset = 0;
        canLoadMore = true;

        // resetFoodList hides the add panel itself; the later call does so again after the reload.
        resetFoodList();


        addPanel.setVisibility(View.GONE);

        categories = dbHelper.getFoodExCats2();

        // The width is derived the same way as in setupCategoryGrid, after a short delay so that
        // headerLayout has been measured.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                itemWidth = headerLayout.getHeight();

                int spacingInPixels = (int) ((getResources().getInteger(R.integer.cat_adapter_spacing) - 0.5f) * screenDensity);
                itemWidth = (itemWidth - spacingInPixels * 2) / 5;

                categoryAdapter = new FoodCategoryAdapter2(categories, FoodListActivity.this, itemWidth);
                categoryRecycler.setAdapter(categoryAdapter);

            }
        }, 10);
    }

    /**
     * Loads one page for the current search on a worker thread and merges it into foodItems on the
     * main thread. The tab, category, offset and text are copied into final locals first, so a
     * search change during the query does not mix values from two searches.
     */
    public void loadMoreItems() {

        pendingItems = new ArrayList<>();
        // The reference to the list is kept, not its content; resetFoodList and the clear methods
        // replace foodItems, which is how a late result is recognised as belonging to an older
        // list.
        final List<FoodExItem> targetItems = foodItems;
        final int catId = selectedCategoryId;
        final int offset = pageOffset;
        final int tab = currentTab;
        final String query = searchText;

        loadThread = new Thread(new Runnable() {
            public void run() {

                // This runs on a worker thread with the query values taken when the load began.
                final List<FoodExItem> result = dbHelper.searchFoods(catId, offset, tab, query);

                // This hands control back to the main looper, so the list merge and every view
                // update for the loaded page happen on the main thread and not on this thread.
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results for a list that has since been replaced are dropped.
                        if (targetItems != foodItems) {
                            return;
                        }
                        pendingItems = result;

                        // skip items that are already in the list
                        Set set = new HashSet();
                        for (FoodExItem foodItem : foodItems) {
                            set.add("" + foodItem.getFoodExId());
                        }

                        int added = 0;
                        for (FoodExItem foodItem : pendingItems) {
                            if (set.add("" + foodItem.getFoodExId())) {
                                foodItems.add(foodItem);
                                added++;
                            }
                        }

                        // handleMessage is called directly, so the view update runs at once inside
                        // this main-thread runnable instead of being queued as a new message.
                        Message msg = messageHandler.obtainMessage();
                        msg.arg1 = added;
                        messageHandler.handleMessage(msg);
                    }
                });
            }
        });

        loadThread.start();
    }

    public void hideKeyboard() {
        hideKeyboard(FoodListActivity.this);
    }


    /**
     * Creates the main-thread handler that applies a finished page: it notifies the adapter of the
     * new rows and decides whether the empty view shows.
     */
    public void initMessageHandler() {
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                // An empty page leaves canLoadMore false, which stops further load-more requests
                // for this list.
                if (!pendingItems.isEmpty()) {
                    canLoadMore = true;
                    foodAdapter.resetLoading();
                    // msg.arg1 holds the number of rows merged for this page, so the range
                    // covers exactly the new rows at the end of the list.
                    int start = foodItems.size() - msg.arg1;
                    foodAdapter.notifyItemRangeInserted(start, msg.arg1);
                }

                if (!foodItems.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    showEmptyState();

                    // With no results, the empty message stays hidden only on tab one with an
                    // empty search box, where the category grid is the intended view.
                    boolean emptyText = (searchInput.getText().toString().length() == 0);
                    boolean firstTab = (currentTab == 1);

                    if (emptyText & firstTab) {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        };
    }


    /**
     * Reports whether the active network is connected; with no active network it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo =
                connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null &&
                activeNetworkInfo.isConnected();
    }

    /**
     * Sets the empty-state message for the tab number; only tab one shows the voice panel, which
     * opens the suggestion dialog.
     */
    public void updateTabSubtitle(int id) {
        if (id == 1) {
            tabSubtitleView.setText(getString(R.string.empty_tab_1));
            voicePanel.setVisibility(View.VISIBLE);
        } else if (id == 2) {
            tabSubtitleView.setText(getString(R.string.empty_tab_2));
            voicePanel.setVisibility(View.GONE);
        } else if (id == 3) {
            tabSubtitleView.setText(getString(R.string.empty_tab_3));
            voicePanel.setVisibility(View.GONE);
        } else if (id == 4) {
            tabSubtitleView.setText(getString(R.string.empty_tab_4));
            voicePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Full reset to tab one with no search: it reloads categories and a first page, then
     * clearSearch returns the view to the grid, and the filter icon and hint are refreshed.
     */
    public void resetAll() {
        currentTab = 1;
        selectedCategoryId = 0;
        searchText = "";
        lastQuery = "";

        reloadCategories();
        resetFoodList();

        emptyView.setVisibility(View.GONE);
        clearSearch();
        hideKeyboard();
        showHintTip();

    }
}
