/*
 * Shows the user's account plans and prices, and handles gift or discount codes and in-app store
 * purchases. Control starts in onCreate, which calls updateMainVisibility; that checks
 * connectivity and calls loadAccountInfo, which POSTs to the server and, by the returned state
 * code, either shows one of the status frames (error, expired, limit, no internet) or parses
 * accounts, products, plan, permissions and benefits into fields. A successful load then either
 * asks the server for an automatic discount (checkAutoOffGiftCode) or goes straight to refreshUi,
 * which builds both adapters and, for the three recognised store portals, starts BillingHelper and
 * queries its inventory. A purchase travels launchPurchaseFlow → purchaseListener → verifyPurchase
 * → showPurchaseDialog → saveMarketPurchase → consumeAsync → consumeListener, which reloads the
 * screen and clears any applied discount.
 */
package ir.rensazo.gymShowAthlete.Activities;

import app.billing.BillingHelper;
import app.billing.BillingResult;
import app.billing.Inventory;
import app.billing.Purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import app.adapters.AccountAdapter;
import app.adapters.BenefitAdapter;
import base.BaseActivity;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;
import timber.log.Timber;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Account;
import ir.rensazo.gymShowAthlete.Model.AccountOff;
import ir.rensazo.gymShowAthlete.Model.AccountPlan;
import ir.rensazo.gymShowAthlete.Model.ActiveProduct;
import ir.rensazo.gymShowAthlete.Model.Permission;
import ir.rensazo.gymShowAthlete.Model.ProgBenefit1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single activity both renders the account offers and drives every server and billing call for
 * them. Fields filled from the server response (tax, snap, track values) are handed to
 * AccountAdapter by value, so the adapter must be rebuilt whenever they change.
 */
public class AccountActivity extends BaseActivity {

    /**
     * False while billing setup and the inventory query are running, true once setLoading(false)
     * runs or when the portal is not a store; being static, it is shared by every instance of this
     * activity.
     */
    public static boolean isNotLoading;
    /**
     * Store portal name returned by the server with state "1"; it chooses which store package
     * checkStoreInstalled looks for, the descId sent with a purchase, and whether refreshUi starts
     * billing at all. It is reset to an empty string in onCreate because static fields outlive a
     * single activity instance.
     */
    public static String portal = "";
    /**
     * Copied from the server field "orderShow" on each successful load and reset in onCreate, like
     * the other static fields.
     */
    public static String orderShow = "";
    /**
     * Result of the last checkStoreInstalled call: true only when the package of the store named
     * by portal is present on the device.
     */
    public static boolean storeInstalled = true;
    /**
     * Replaced by a new list on every successful load; gift code responses write discount fields
     * into these same Account objects before the adapter is rebuilt.
     */
    public List<Account> accounts = new ArrayList<>();
    /**
     * Products whose ids findActiveProductPurchase looks up in the store inventory to find an
     * earlier, unconsumed purchase.
     */
    public List<ActiveProduct> activeProducts = new ArrayList<>();
    /**
     * Only the first plan is used: it drives the countdown card, the saved plan preferences and
     * getPlanCode2.
     */
    public List<AccountPlan> plans = new ArrayList<>();
    private Toolbar toolbar;
    private Display display;
    private ImageView backButton;
    private ImageView statusIcon;
    private ImageView statusIconShield;
    private TextView accountTitle;
    private TextView accountStatusText;
    private TextView labelText;
    private FrameLayout noInternetFrame;
    private FrameLayout errorFrame;
    private FrameLayout expiredFrame;
    private FrameLayout limitFrame;
    private TextView limitText;
    private FrameLayout loadingFrame;
    private Button retryButton1;
    private Button retryButton2;
    private Button retryButton3;
    private LinearLayout contentLayout;
    private RecyclerView accountList;
    private LinearLayout linkLayout;
    private LinearLayout giftLayout;
    private LinearLayout countdownLayout;
    private RecyclerView.LayoutManager accountLayoutManager;
    private AccountAdapter accountAdapter;
    private TextView planTitleText;
    private LinearLayout planLayout;
    private TextView headerText1;
    private TextView headerText2;
    private TextView benefitsTitle;
    /**
     * Raw list of ProgBenefit1 items parsed from the "benefits" field and handed to
     * BenefitAdapter.
     */
    private List benefits = new ArrayList<>();
    private RecyclerView benefitsList;
    private RecyclerView.LayoutManager benefitsLayoutManager;
    private BenefitAdapter benefitsAdapter;
    private List<Permission> permissions = new ArrayList<>();
    private AppCompatEditText giftCodeInput;
    private TextView statusText;
    private ProgressBar progressBar;
    private Button submitButton;
    private NestedScrollView scrollView;
    private RelativeLayout loadingLayout;
    /**
     * At most one countdown runs: savePlanInfo cancels the previous timer before starting a new
     * one, and onPause cancels it when the activity is finishing.
     */
    private CountDownTimer planTimer;
    private CardView countdownCard;
    private TickerView tickerHours;
    private TickerView tickerMinutes;
    private TickerView tickerSeconds;
    private TextView titleText;
    private TextView footerText1;
    private TextView footerText2;
    private TextView resultText;
    private LinearLayout snapLayout;
    private TextView snapText;
    /**
     * Created in refreshUi only for a store portal whose store app is installed, and otherwise
     * stays null; every billing callback returns early on null because onPause disposes and clears
     * it.
     */
    private BillingHelper billingHelper;
    private Typeface lightFont;
    private Typeface ultraLightFont;
    private Typeface boldFont;
    private Typeface englishFont;
    private LinearLayout discountLayout;
    private LinearLayout withTaxLayout;
    private LinearLayout bottomLayout;
    private FloatingActionButton scrollFab;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private Button purchaseButton;
    private Button dialogOkButton;
    private TextView dialogMessage;
    private TextView dialogSubtitle;
    private ProgressBar dialogProgress;
    /**
     * Stored build level; onCreate uses it to skip the portrait lock on one API level.
     */
    private int sdkVersion;
    /**
     * Set by onStop and cleared only in onCreate; while true, refreshUi leaves the account list
     * adapter as it is instead of rebuilding it.
     */
    private boolean stopped = false;
    /**
     * Product id of the purchase in progress; purchaseListener checks that the returned order's
     * SKU matches it.
     */
    private String purchaseProductId = "";
    /**
     * Order state the server expects for a completed purchase, kept as text and parsed with
     * Integer.parseInt when a purchase finishes.
     */
    private String purchaseState = "";
    /**
     * Key from the server response passed to the BillingHelper constructor.
     */
    private String marketToken = "";
    /**
     * Store-specific id sent with each saved purchase: "6", "8" or "9" by portal, and unchanged
     * when the portal is none of the three.
     */
    private String descId = "";
    /**
     * "1" makes both back paths restart MainActivity as a fresh task instead of just finishing.
     */
    private String enterType = "0";
    /**
     * "1" (from a deep link) makes a successful load with no plan ask the server for an automatic
     * discount; checkAutoOffGiftCode sets it back to "0".
     */
    private String offerCheck = "0";
    /**
     * utmSource and taToken come from deep link query parameters and are appended to the purchase
     * payload when not empty.
     */
    private String utmSource = "";
    private String taToken = "";
    /**
     * "0" shows the with-tax notice and the discount block; the value is also passed to
     * AccountAdapter.
     */
    private String withTax = "1";
    private String taxIndex = "0";
    private String snapCount = "";
    private String snapInfo = "";
    private String snapTitle = "";
    /**
     * Defaults to "0" and can be replaced by an intent extra or a deep link parameter; it is
     * passed to AccountAdapter.
     */
    private String trackId = "";
    /**
     * linkUrl, discountFlag and giftProgFlag stay null until a state "1" response fills them, and
     * refreshUi reads them directly, so refreshUi must run only after a successful load.
     */
    private String linkUrl;
    private String discountFlag;
    private String giftProgFlag;
    /**
     * True while the scroll button is hidden by scrolling down or by a tap; the scroll listener
     * uses it so show and hide each run once per direction change.
     */
    private boolean fabExpanded = false;

    /**
     * Separator between the identifier, plan code, UTM source and token parts of a purchase
     * payload; verifyPurchase splits on it.
     */
    private static final String PURCHASE_PAYLOAD_DELIMITER = "_";

    /**
     * The English locale wrapper is applied first and ViewPump wraps the result, so inflation goes
     * through ViewPump while resources resolve in English.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Context base = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Looks up the package of the store app that matches portal; getPackageInfo throws
     * NameNotFoundException when that app is absent, which sets storeInstalled to false. A portal
     * that matches none of the three also gives false.
     */
    private void checkStoreInstalled() {
        PackageManager pm = getPackageManager();
        try {
            if (portal.equals("bazaar")) {
                pm.getPackageInfo("com.farsitel.bazaar", PackageManager.GET_ACTIVITIES);
                storeInstalled = true;
            } else if (portal.equals("charkhoneh")) {
                pm.getPackageInfo("net.jhoobin.jhub.charkhune", PackageManager.GET_ACTIVITIES);
                storeInstalled = true;
            } else if (portal.equals("myket")) {
                pm.getPackageInfo("ir.mservices.market", PackageManager.GET_ACTIVITIES);
                storeInstalled = true;
            } else {
                storeInstalled = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            storeInstalled = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account);

        View mainView = this.getWindow().getDecorView();
        // Forces right-to-left layout on the whole window, whatever the device locale.
        mainView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = Build.VERSION.SDK_INT;
        // Every API level except 26 (O) is locked to portrait; on 26 the orientation request is
        // skipped.
        if (sdkVersion != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Views must be bound before any of the setup below touches them.
        bindViews();

        // The static fields keep their values across instances in the same process, so they are
        // cleared here before a new load fills them.
        purchaseProductId = "";
        portal = "";
        orderShow = "";
        purchaseState = "";
        storeInstalled = true;
        enterType = "0";
        offerCheck = "0";
        utmSource = "";
        taToken = "";
        trackId = "0";

        // Intent extras are read first and deep link query parameters second, so when both carry
        // enterType or trackId the deep link value wins.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("enterType") != null) {
                enterType = bundle.getString("enterType");
            }
            if (bundle.getString("trackId") != null) {
                trackId = bundle.getString("trackId");
            }
        }

        // Present only when the activity was opened from a URI; each query parameter overrides its
        // field only when it is present.
        Uri data = getIntent().getData();
        if (data != null) {
            if (data.getQueryParameter("enterType") != null) {
                enterType = data.getQueryParameter("enterType");
            }

            if (data.getQueryParameter("offerCheck") != null) {
                offerCheck = data.getQueryParameter("offerCheck");
            }

            if (data.getQueryParameter("utm_source") != null) {
                utmSource = data.getQueryParameter("utm_source");
            }

            if (data.getQueryParameter("tatoken") != null) {
                taToken = data.getQueryParameter("tatoken");
            }

            if (data.getQueryParameter("trackId") != null) {
                trackId = data.getQueryParameter("trackId");
            }
        }

        lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        ultraLightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        englishFont = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        headerText1.setTypeface(lightFont);
        headerText2.setTypeface(lightFont);
        labelText.setTypeface(lightFont);
        titleText.setTypeface(boldFont);
        benefitsTitle.setTypeface(boldFont);
        accountTitle.setTypeface(boldFont);
        giftCodeInput.setTypeface(englishFont);

        tickerHours.setTypeface(boldFont);
        tickerMinutes.setTypeface(boldFont);
        tickerSeconds.setTypeface(boldFont);

        footerText1.setTypeface(boldFont);
        footerText2.setTypeface(boldFont);

        // highlights the 13 characters that follow the prefix text
        String txtBase = getString(R.string.account_header_text);
        // The span runs from the prefix length to prefix length plus 13; for a prefix of 20
        // characters it colours characters 20 to 32. setSpan throws IndexOutOfBoundsException if
        // the header string is shorter than that end index.
        Spannable wordtoSpan = new SpannableString(txtBase);
        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.header_highlight)), getString(R.string.account_header_prefix).length(), getString(R.string.account_header_prefix).length() + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerText2.setText(wordtoSpan, TextView.BufferType.SPANNABLE);

        stopped = false;

        // Starts the gift code field empty, which also fires the text watcher below once.
        giftCodeInput.setText("");

        // Starts the first load: a loading frame and a server request when online, otherwise the
        // no-internet frame.
        updateMainVisibility();

        // All three retry buttons rerun the same connectivity check and reload, whichever status
        // frame they sit in.
        retryButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMainVisibility();
            }
        });

        retryButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMainVisibility();
            }
        });

        retryButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMainVisibility();
            }
        });

        display = getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: when entered with enterType "1", MainActivity is
                // started as the root of a new task and this task is cleared.
                if (enterType.equals("1")) {
                    Intent intent = new Intent(AccountActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        giftCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher detaches itself before it may call setText, which would
                    // otherwise call afterTextChanged again from inside itself; it is attached
                    // again on both the normal and the exception path.
                    giftCodeInput.removeTextChangedListener(this);
                    String giftCodeString = giftCodeInput.getText().toString();

                    if (!giftCodeString.equals("")) {
                        // A leading space, newline or carriage return empties the whole field, so
                        // " abc" becomes "", while "abc " is kept; the bitwise | and |= evaluate
                        // every check.
                        boolean startsWithWhitespace = giftCodeString.startsWith(" ") | giftCodeString.startsWith("\n");
                        startsWithWhitespace |= giftCodeString.startsWith("\r");
                        if (startsWithWhitespace) {
                            giftCodeInput.setText("");
                        }
                        // Only the opacity changes (1 with text, 0.6 when empty); the button stays
                        // clickable, and the click handler rejects empty input itself.
                        submitButton.setAlpha(1f);
                    } else {
                        submitButton.setAlpha(0.6f);
                    }
                    giftCodeInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    giftCodeInput.addTextChangedListener(this);
                }
            }
        });

        // Hidden until refreshUi shows it after content is loaded.
        scrollFab.hide();

        scrollFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting to the scroll view defers the scroll to its message queue; the target is
                // 120 pixels above the top of the benefits list, and the button hides itself
                // first.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollFab.hide();
                        fabExpanded = true;
                        scrollView.smoothScrollTo(0, benefitsList.getTop() - 120);
                    }
                });
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolling up brings the button back if it was hidden; scrolling down, or no
                // vertical change, hides it, and fabExpanded stops repeated show or hide calls.
                if (scrollY < oldScrollY) {
                    if (fabExpanded) {
                        scrollFab.show();
                        fabExpanded = false;
                    }
                } else {
                    if (!fabExpanded) {
                        scrollFab.hide();
                        fabExpanded = true;
                    }
                }
            }
        });

        // Installs the apply-code click handler; the same call restores it after a discount
        // replaced it with the remove handler.
        setupGiftCodeButton();

    }

    /**
     * Builds a new layout manager and adapter each time, passing the current tax, track and snap
     * values; call it again after any of those fields or the accounts list change.
     */
    public void setupAccountAdapter() {
        accountLayoutManager = new WrapContentLinearLayoutManager(this);
        accountList.setLayoutManager(accountLayoutManager);

        accountAdapter = new AccountAdapter(accounts, this, withTax, taxIndex, trackId, snapCount, snapInfo, snapTitle);
        accountList.setAdapter(accountAdapter);
    }

    /**
     * Rebuilds the benefits list from the current benefits field and then reveals its title.
     */
    public void setupBenefitsList() {
        benefitsLayoutManager = new WrapContentLinearLayoutManager(this);
        benefitsList.setLayoutManager(benefitsLayoutManager);

        benefitsAdapter = new BenefitAdapter(benefits, this);
        benefitsList.setAdapter(benefitsAdapter);

        benefitsTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Needs a completed state "1" load first: it dereferences discountFlag, withTax, giftProgFlag
     * and portal as filled by that response.
     */
    public void refreshUi() {
        setupBenefitsList();
        scrollFab.show();

        // After onStop has run, the existing account adapter is kept instead of being replaced.
        if (!stopped) {
            setupAccountAdapter();
        }

        // The link row is shown only when discount is "1"; a tap opens linkUrl with ACTION_VIEW
        // unless the URL is empty.
        if (discountFlag.equals("1")) {
            linkLayout.setVisibility(View.VISIBLE);
            linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!linkUrl.equals("")) {

                        Intent iuri = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                        startActivity(iuri);
                    }
                }
            });
        } else {

            linkLayout.setVisibility(View.GONE);
        }

        if (withTax.equals("0")) {
            withTaxLayout.setVisibility(View.VISIBLE);
        } else {
            withTaxLayout.setVisibility(View.GONE);
        }

        // The discount block appears when either a discount is on or withTax is "0"; for discount
        // "0" and withTax "1" it is hidden.
        if (discountFlag.equals("1") | withTax.equals("0")) {
            discountLayout.setVisibility(View.VISIBLE);
        } else {
            discountLayout.setVisibility(View.GONE);
        }

        // repeat(-1) loops the fade-in on the gift icon indefinitely for as long as the gift row
        // is shown.
        if (giftProgFlag.equals("1")) {
            giftLayout.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn)
                    .repeat(-1)
                    .duration(1000)
                    .playOn(statusIconShield);
        } else {
            giftLayout.setVisibility(View.GONE);
        }

        bottomLayout.setVisibility(View.VISIBLE);

        if (discountFlag.equals("1")) {
            linkLayout.setVisibility(View.VISIBLE);
            linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!linkUrl.equals("")) {

                        Intent iuri = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                        startActivity(iuri);
                    }
                }
            });
        } else {

            linkLayout.setVisibility(View.GONE);
        }

        if (withTax.equals("0")) {
            withTaxLayout.setVisibility(View.VISIBLE);
        } else {
            withTaxLayout.setVisibility(View.GONE);
        }

        if (discountFlag.equals("1") | withTax.equals("0")) {
            discountLayout.setVisibility(View.VISIBLE);
        } else {
            discountLayout.setVisibility(View.GONE);
        }


        // Billing starts only for the three store portals; any other portal marks loading as
        // finished at once and leaves billingHelper null.
        if (portal.equals("bazaar") | portal.equals("charkhoneh") | portal.equals("myket")) {
            isNotLoading = false;

            checkStoreInstalled();

            if (storeInstalled) {
                try {
                    // Creating the helper and starting setup are wrapped together, so any
                    // exception here just leaves the page without billing.
                    billingHelper = new BillingHelper(this, marketToken);

                    billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
                        @Override
                        public void onSetupFinished(BillingResult result) {
                            // A failed setup is only logged; the inventory query below is
                            // attempted on both paths.
                            if (!result.isSuccess()) {

                                Timber.tag("mymarket").d("Problem setting up In-app Billing: " + result);
                            } else {
                                Timber.tag("mymarket").d("setting up In-app Billing: " + result);
                            }

                            Timber.tag("mymarket").d("Setup successful. Querying inventory.");
                            // The setup callback may arrive after onPause has disposed the helper
                            // and set it to null.
                            if (billingHelper != null) {
                                // The loading overlay stays up until inventoryListener calls
                                // setLoading(false).
                                setLoading(true);

                                try {
                                    billingHelper.queryInventoryAsync(inventoryListener);
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }

            }

        } else {
            isNotLoading = true;

        }
    }

    /**
     * The remaining time comes from the plan's millisecond string; a value that is not numeric
     * parses to 0 and hides the card instead of starting a timer.
     */
    public void showPlanCountdown(final AccountPlan accountPlan) {
        planTitleText.setText(accountPlan.getPlanTitle());

        tickerHours.setCharacterLists(TickerUtils.provideNumberList());
        tickerMinutes.setCharacterLists(TickerUtils.provideNumberList());
        tickerSeconds.setCharacterLists(TickerUtils.provideNumberList());

        tickerHours.setAnimationInterpolator(new OvershootInterpolator());
        tickerMinutes.setAnimationInterpolator(new OvershootInterpolator());
        tickerSeconds.setAnimationInterpolator(new OvershootInterpolator());

        long millis = parseMilliseconds(accountPlan.getMilliseconds());

        if (millis > 0) {
            countdownCard.setVisibility(View.VISIBLE);

            // Ticks once per second; onTick writes the remaining time back into the plan, so the
            // same AccountPlan object always holds the current value.
            planTimer = new CountDownTimer(millis, 1000) {

                @Override
                public void onTick(long millis) {
                    accountPlan.setMilliseconds(millis + "");

                    // For 3723000 ms: hours 1, minutes 62 − 60 = 2, seconds 3723 − 120 − 3600 = 3,
                    // shown as "01", "02", "03". Hours are not wrapped at 24, so 90000000 ms shows
                    // "25".
                    long hours = TimeUnit.MILLISECONDS.toHours(millis);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours);
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) -
                            TimeUnit.MINUTES.toSeconds(minutes) -
                            TimeUnit.HOURS.toSeconds(hours);

                    tickerHours.setText(String.format("%02d", hours));
                    tickerMinutes.setText(String.format("%02d", minutes));
                    tickerSeconds.setText(String.format("%02d", seconds));
                }

                @Override
                public void onFinish() {
                    // When the time runs out the card is hidden, the timer cleared and the whole
                    // page reloaded from the server.
                    countdownCard.setVisibility(View.GONE);
                    planTimer.cancel();
                    planTimer = null;
                    updateMainVisibility();
                }
            };
            planTimer.start();

        } else {
            countdownCard.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the first plan's code, or "" when there is no plan.
     */
    public String getPlanCode2() {
        String planCode = "";

        if (!plans.isEmpty()) {
            planCode = plans.get(0).getPlanCode();

        }

        return planCode;
    }

    /**
     * Stores the product id so purchaseListener can compare it with the returned order, and builds
     * the payload that verifyPurchase later checks.
     */
    public void launchPurchaseFlow(String productId, String planCode) {
        Timber.tag("mymarket").d("Launching purchase flow for account.");

        Timber.tag("getIdentifier").d(AppPrefs.peekInstance().getIdentifier());
        String payload;

        purchaseProductId = productId;

        // payload: identifier_planCode_utmSource_taToken
        payload = AppPrefs.peekInstance().getIdentifier();
        if (!planCode.equals("")) {
            payload = payload + "_" + planCode;
        } else {
            if (!utmSource.equals("") | !taToken.equals("")) {
                payload = payload + "_";
            }
        }

        if (!utmSource.equals("")) {
            payload = payload + "_" + utmSource;
        }

        if (!taToken.equals("")) {
            payload = payload + "_" + taToken;
        }

        try {
            // Request code 987 is handled by the same helper in onActivityResult; if billingHelper
            // is null or the launch throws, the catch shows the purchase failed toast.
            billingHelper.launchPurchaseFlow(this, purchaseProductId, 987, purchaseListener, payload);
        } catch (Exception e) {
            showToast(getString(R.string.purchase_failed));
        }
    }

    /**
     * Public entry that reruns the connectivity check and full reload.
     */
    public void refresh() {
        updateMainVisibility();
    }

    /**
     * POSTs to athletesUrl with function name, auth token, store type and app version. Server
     * state codes: -1 expired session, 0 server error, -2 expired account, -3 limit reached, 1
     * content; any other state leaves the loading frame on screen.
     */
    public void loadAccountInfo() {

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            private void handleResponse(String response) {
                Timber.tag("tagconvertstr").d("[" + response + "]");
                try {
                    String title;
                    String state;
                    String snapActive;
                    String snapTxt;
                    String productsList;
                    String accountsList;
                    String planList;
                    String expireDate;
                    String permissionEx;
                    String benefitsEx;

                    JSONObject jsonObject = new JSONObject(response);

                    state = jsonObject.getString("state");
                    Timber.tag("state").d("" + state);

                    // The token is cleared, and 500 ms after the toast LoginActivity starts as the
                    // root of a new task and this activity finishes.
                    if (state.equals("-1")) {

                        loadingFrame.setVisibility(View.GONE);

                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(AccountActivity.this, getString(R.string.session_expired), 3);

                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        };
                        handler.postDelayed(r, 500);

                    } else if (state.equals("0")) {

                        loadingFrame.setVisibility(View.GONE);

                        noInternetFrame.setVisibility(View.GONE);
                        errorFrame.setVisibility(View.VISIBLE);

                    } else if (state.equals("-2")) {

                        loadingFrame.setVisibility(View.GONE);

                        noInternetFrame.setVisibility(View.GONE);
                        errorFrame.setVisibility(View.GONE);
                        limitFrame.setVisibility(View.GONE);
                        expiredFrame.setVisibility(View.VISIBLE);
                        // The expiry date is stored in preferences even though the page shows only
                        // the expired frame.
                        String expireDate1 = jsonObject.getString("expireDate");
                        AppPrefs.peekInstance().setExpireDate(expireDate1);

                    } else if (state.equals("-3")) {

                        loadingFrame.setVisibility(View.GONE);

                        noInternetFrame.setVisibility(View.GONE);
                        errorFrame.setVisibility(View.GONE);
                        expiredFrame.setVisibility(View.GONE);
                        limitFrame.setVisibility(View.VISIBLE);
                        // Clearing plans and calling savePlanInfo stops any running countdown and
                        // clears the saved plan title and dates.
                        plans = new ArrayList<>();
                        savePlanInfo();
                        String expireDate1 = jsonObject.getString("expireDate");
                        String limitTxt = jsonObject.getString("limitTxt");

                        AppPrefs.peekInstance().setExpireDate(expireDate1);
                        limitText.setText(limitTxt);

                    } else if (state.equals("1")) {

                        // Fresh lists, so entries from an earlier load, including discount fields
                        // written into Accounts, are dropped.
                        accounts = new ArrayList<>();
                        activeProducts = new ArrayList<>();
                        plans = new ArrayList<>();

                        contentLayout.setVisibility(View.VISIBLE);
                        loadingFrame.setVisibility(View.GONE);
                        planLayout.setVisibility(View.VISIBLE);

                        // getString throws JSONException for any missing key, and the catch below
                        // then only hides the loading frame, so every key read here must be
                        // present in a state "1" response.
                        portal = jsonObject.getString("portal");
                        accountsList = jsonObject.getString("data");
                        planList = jsonObject.getString("plan");
                        productsList = jsonObject.getString("products");
                        title = jsonObject.getString("title");
                        snapActive = jsonObject.getString("snapActive");
                        snapTxt = jsonObject.getString("snapTxt");
                        linkUrl = jsonObject.getString("link");
                        discountFlag = jsonObject.getString("discount");
                        giftProgFlag = jsonObject.getString("giftProg");
                        snapCount = jsonObject.getString("snapCount");
                        snapInfo = jsonObject.getString("snapInfo");
                        snapTitle = jsonObject.getString("snapTitle");
                        withTax = jsonObject.getString("withTax");
                        taxIndex = jsonObject.getString("taxIndex");
                        purchaseState = jsonObject.getString("purchaseState");
                        marketToken = jsonObject.getString("marketToken");
                        orderShow = jsonObject.getString("orderShow");

                        accountTitle.setText(title);

                        if (snapActive.equals("1")) {
                            snapLayout.setVisibility(View.VISIBLE);
                            snapText.setText(snapTxt);
                        } else {
                            snapLayout.setVisibility(View.GONE);
                        }

                        if (portal.equals("bazaar")) {
                            descId = "6";
                        } else if (portal.equals("charkhoneh")) {
                            descId = "8";
                        } else if (portal.equals("myket")) {
                            descId = "9";
                        }

                        // The "data" and "products" strings must hold JSON arrays; they are parsed
                        // once by org.json and then handed to Gson as text.
                        JSONArray accountsArray = new JSONArray(accountsList);

                        JSONArray productsArray = new JSONArray(productsList);
                        Gson gson = new Gson();

                        ActiveProduct[] productsArr = gson.fromJson(productsArray.toString(), ActiveProduct[].class);
                        activeProducts.addAll(Arrays.asList(productsArr));

                        Account[] accountsArr = gson.fromJson(accountsArray.toString(), Account[].class);
                        accounts.addAll(Arrays.asList(accountsArr));

                        // getString turns a JSON null into the text "null", which is why this and
                        // the permission field are compared with "null" before being parsed.
                        if (!planList.equals("null")) {
                            JSONArray planArray = new JSONArray(planList);
                            AccountPlan[] plansArr = gson.fromJson(planArray.toString(), AccountPlan[].class);
                            plans.addAll(Arrays.asList(plansArr));
                        }

                        expireDate = jsonObject.getString("expireDate");

                        permissionEx = jsonObject.getString("permission");
                        AppPrefs.peekInstance().setExpireDate(expireDate);
                        permissions = new ArrayList<>();
                        if (!permissionEx.equals("null")) {
                            JSONArray permissionArray = new JSONArray(permissionEx);
                            Permission pArr[] = gson.fromJson(permissionArray.toString(), Permission[].class);

                            permissions.addAll(Arrays.asList(pArr));
                        }

                        // Days left for permission id "0" and id "1" are read, and the larger one
                        // is shown; for example "5" and "12" shows 12 days. When neither is above
                        // zero the inactive icon and the no-account text appear.
                        int accountRemained = 0, fanRemained = 0;

                        if (!permissions.isEmpty()) {
                            for (int i = 0; i < permissions.size(); i++) {
                                Permission permission = permissions.get(i);

                                if (permission.getPerId().equals("0")) {

                                    accountRemained = Integer.parseInt(permission.getPerDay());
                                }

                                if (permission.getPerId().equals("1")) {

                                    fanRemained = Integer.parseInt(permission.getPerDay());
                                }
                            }

                        }

                        if (fanRemained > accountRemained) {
                            accountRemained = fanRemained;
                        }

                        String accountText;
                        if (accountRemained > 0) {
                            statusIcon.setImageDrawable(ContextCompat.getDrawable(AccountActivity.this, R.drawable.ic_account_active));
                            accountText = getString(R.string.remaining_prefix) + " " + accountRemained + " " + getString(R.string.days);
                        } else {
                            statusIcon.setImageDrawable(ContextCompat.getDrawable(AccountActivity.this, R.drawable.ic_account_inactive));
                            accountText = getString(R.string.no_active_account);
                        }

                        accountStatusText.setText(accountText);

                        // Runs after plans are filled so the countdown and saved plan values
                        // reflect this response.
                        savePlanInfo();

                        benefitsEx = jsonObject.getString("benefits");
                        benefits = new ArrayList<>();

                        // Gson.fromJson returns null for a "null" or empty benefits string, and
                        // the benefits list then stays empty.
                        ProgBenefit1[] benArr = gson.fromJson(benefitsEx, ProgBenefit1[].class);
                        if (benArr != null) {
                            benefits.addAll(Arrays.asList(benArr));
                        }

                        // With offerCheck "1" and no plan, the loading frame stays up and
                        // checkAutoOffGiftCode both finishes the page and calls refreshUi;
                        // otherwise the page is shown now. The & evaluates both sides.
                        if (offerCheck.equals("1") & plans.isEmpty()) {
                            checkAutoOffGiftCode();
                        } else {

                            loadingFrame.setVisibility(View.GONE);

                            contentLayout.setVisibility(View.VISIBLE);
                            planLayout.setVisibility(View.VISIBLE);

                            refreshUi();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    loadingFrame.setVisibility(View.GONE);
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // resolveType maps the Volley error to a code; "1" shows the error frame and every
                // other code the no-internet frame.
                String dbError = ItemTypeResolver.resolveType(error, AccountActivity.this);
                Timber.tag("dbError:").d(dbError);
                if (dbError.equals("1")) {

                    loadingFrame.setVisibility(View.GONE);

                    noInternetFrame.setVisibility(View.GONE);
                    expiredFrame.setVisibility(View.GONE);
                    limitFrame.setVisibility(View.GONE);
                    errorFrame.setVisibility(View.VISIBLE);
                } else {

                    loadingFrame.setVisibility(View.GONE);

                    noInternetFrame.setVisibility(View.VISIBLE);
                    expiredFrame.setVisibility(View.GONE);
                    limitFrame.setVisibility(View.GONE);
                    errorFrame.setVisibility(View.GONE);
                }
            }
        };
        Request<String> getAccountDetailReq = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "get_account_info_tax1");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("storetype", AppController.storeType);
                params.put("versionCode", "" + AppPrefs.peekInstance().getAppVersion());

                return params;
            }
        };

        // 10 second timeout, one retry, backoff multiplier 1.0; the other requests in this class
        // use the same policy.
        getAccountDetailReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(getAccountDetailReq);
    }

    /**
     * Cancels any running countdown first so that at most one timer updates the tickers.
     */
    public void savePlanInfo() {
        if (planTimer != null) {
            planTimer.cancel();
            planTimer = null;
        }

        if (!plans.isEmpty()) {
            AccountPlan accountPlan = plans.get(0);

            // The countdown is shown for the first plan whether or not its code matches the hidden
            // code in preferences.
            showPlanCountdown(accountPlan);

            // When the first plan's code equals the stored hidden code, its title and dates are
            // cleared instead of saved, and the plan code preference is left as it was; otherwise
            // the code, title, expiry and current device time in milliseconds are stored.
            if (!AppPrefs.peekInstance().getHidePlanCode().equals(accountPlan.getPlanCode())) {
                AppPrefs.peekInstance().setPlanCode(accountPlan.getPlanCode());
                AppPrefs.peekInstance().setPlanTitle(accountPlan.getPlanTitle());
                AppPrefs.peekInstance().setPlanExpiredate(accountPlan.getPlanExpireDate());

                Calendar calendar = Calendar.getInstance();
                AppPrefs.peekInstance().setPlanSystemdate(calendar.getTimeInMillis());
            } else {
                AppPrefs.peekInstance().setPlanTitle("");
                AppPrefs.peekInstance().setPlanExpiredate("");
                AppPrefs.peekInstance().setPlanSystemdate(0);
            }
        } else {
            AppPrefs.peekInstance().setPlanTitle("");
            AppPrefs.peekInstance().setPlanExpiredate("");
            AppPrefs.peekInstance().setPlanSystemdate(0);
        }
    }

    void showToast(String msg) {
        ToastHelper.show(this, msg, 3);
    }

    /**
     * On click the input is sanitised and written back, then an empty result shows a prompt, no
     * network shows a toast, and otherwise the controls are disabled while checkOffGiftCode runs.
     */
    public void setupGiftCodeButton() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Writing the cleaned text back fires the text watcher, which can empty the field
                // if it now starts with whitespace, so the length check uses the final text.
                giftCodeInput.setText(sanitizeInput(giftCodeInput.getText().toString()));

                if (giftCodeInput.getText().length() > 0) {
                    if (isNetworkAvailable()) {
                        progressBar.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.GONE);
                        submitButton.setEnabled(false);
                        giftCodeInput.setEnabled(false);

                        checkOffGiftCode();
                    } else {
                        ToastHelper.show(AccountActivity.this, getString(R.string.no_internet_connection), 3);
                    }
                } else {
                    ToastHelper.show(AccountActivity.this, getString(R.string.enter_gift_code), 3);
                }

            }
        });
    }

    /**
     * Sends the code currently in the field; the field is disabled while the request is pending,
     * so the text read when Volley builds the body is the one submitted.
     */
    public void checkOffGiftCode() {

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            private void handleResponse(String response) {
                Timber.tag("tagconvertstr").d("[" + response + "]");
                // Every response first re-enables the controls and hides the keyboard, whatever
                // the state.
                progressBar.setVisibility(View.GONE);
                submitButton.setEnabled(true);
                giftCodeInput.setEnabled(true);
                giftCodeInput.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(
                            AccountActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                }

                String state, givenAccount;
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    state = jsonObject.getString("state");
                    Timber.tag("state").d("" + state);

                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(AccountActivity.this, getString(R.string.session_expired), 3);

                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        };
                        handler.postDelayed(r, 500);
                    } else if (state.equals("0")) {
                        // States 0, -2 and -3 each clear the field and show a red message for an
                        // invalid, expired or used-up code.
                        giftCodeInput.setText("");
                        submitButton.setEnabled(true);
                        giftCodeInput.setEnabled(true);
                        statusText.setText(getString(R.string.gift_code_invalid));
                        statusText.setTextColor(getResources().getColor(R.color.error_text));
                        statusText.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else if (state.equals("-2")) {
                        giftCodeInput.setText("");
                        submitButton.setEnabled(true);
                        giftCodeInput.setEnabled(true);
                        statusText.setText(getString(R.string.gift_code_expired));
                        statusText.setTextColor(getResources().getColor(R.color.error_text));
                        statusText.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else if (state.equals("-3")) {
                        giftCodeInput.setText("");
                        submitButton.setEnabled(true);
                        giftCodeInput.setEnabled(true);
                        statusText.setText(getString(R.string.gift_code_limit_reached));
                        statusText.setTextColor(getResources().getColor(R.color.error_text));
                        statusText.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else if (state.equals("1")) {
                        giftCodeInput.setText("");
                        statusText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        givenAccount = jsonObject.getString("account");

                        String givenAccount2 = givenAccount + " " + getString(R.string.gift_account_suffix_start) + getString(R.string.gift_account_suffix_end);

                        Spannable wordtoSpan = new SpannableString(givenAccount2);
                        // Only the first givenAccount.length() characters, the account text
                        // itself, get the highlight colour; the suffix strings stay plain.
                        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.discount_highlight)), 0, givenAccount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The dialog must be built first because it binds resultText, which the
                        // next line fills.
                        showDiscountDialog();
                        resultText.setText(wordtoSpan, TextView.BufferType.SPANNABLE);

                    } else if (state.equals("2")) {
                        countdownCard.setVisibility(View.GONE);

                        giftCodeInput.setEnabled(false);

                        submitButton.setText(getString(R.string.remove_discount));
                        submitButton.setBackgroundColor(getResources().getColor(R.color.button_cancel));
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.discount_applied));
                        statusText.setTextColor(getResources().getColor(R.color.discount_highlight));
                        progressBar.setVisibility(View.GONE);

                        try {
                            String data = jsonObject.getString("data");
                            JSONArray dataArr = new JSONArray(data);
                            Gson gson = new Gson();

                            List accountOffs = new ArrayList<>();
                            AccountOff[] offs = gson.fromJson(dataArr.toString(), AccountOff[].class);
                            accountOffs.addAll(Arrays.asList(offs));

                            if (!accountOffs.isEmpty()) {
                                for (int i = 0; i < accountOffs.size(); i++) {
                                    AccountOff off = (AccountOff) accountOffs.get(i);

                                    for (int j = 0; j < accounts.size(); j++) {
                                        Account tempAcc = accounts.get(j);

                                        // Each discount entry goes to the first account with the
                                        // same parentId and then stops; accounts with no matching
                                        // entry keep empty discount fields. The list is rebuilt at
                                        // the end so the adapter shows the new prices.
                                        if (off.getParentId().equals(tempAcc.getParentId())) {
                                            accounts.get(j).setOff_accountId(off.getAccountId());
                                            accounts.get(j).setOff_accountVal(off.getAccountVal());
                                            accounts.get(j).setOff_accountOff(off.getAccountOff());
                                            accounts.get(j).setOff_directActive(off.getDirectActive());
                                            accounts.get(j).setOff_snapActive(off.getSnapActive());
                                            accounts.get(j).setOff_snapShow(off.getSnapShow());
                                            accounts.get(j).setOff_snapDesc(off.getSnapDesc());
                                            accounts.get(j).setOff_ewanoActive(off.getEwanoActive());

                                            break;
                                        }
                                    }
                                }
                            }

                            scrollView.fullScroll(View.FOCUS_UP);
                            // The click handler is swapped so the same button now removes the
                            // discount; resetOffers puts the apply handler back.
                            submitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resetOffers();
                                }
                            });

                        } catch (Exception e) {
                            // Any failure while reading or merging the discount data undoes the
                            // discount state and shows the invalid-code message.
                            resetOffers();
                            statusText.setText(getString(R.string.gift_code_invalid));
                            statusText.setTextColor(getResources().getColor(R.color.error_text));
                            statusText.setVisibility(View.VISIBLE);
                        }

                        setupAccountAdapter();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    submitButton.setEnabled(true);
                    giftCodeInput.setEnabled(true);
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failed requests re-enable the controls and only show a toast; no status frame
                // changes.
                String dbError = ItemTypeResolver.resolveType(error, AccountActivity.this);
                Timber.tag("dbError:").d(dbError);
                progressBar.setVisibility(View.GONE);
                submitButton.setEnabled(true);
                giftCodeInput.setEnabled(true);
                if (dbError.equals("1")) {
                    ToastHelper.show(AccountActivity.this, getString(R.string.server_error), 3);
                } else {
                    ToastHelper.show(AccountActivity.this, getString(R.string.no_internet_connection), 3);
                }

            }
        };
        Request<String> sendGiftRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "check_off_gift_code");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                // getParams is called when Volley builds the body, so it reads the field at that
                // time rather than when the request is queued.
                params.put("giftCode", giftCodeInput.getText().toString());
                params.put("store", AppController.storeType);

                return params;
            }
        };

        sendGiftRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(sendGiftRequest);
    }

    /**
     * Sends no code; the server decides whether a discount applies to this user. Each outcome,
     * including network errors, ends with the loading frame hidden and the content shown, because
     * loadAccountInfo left both waiting for this call.
     */
    public void checkAutoOffGiftCode() {

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            private void handleResponse(String response) {
                Timber.tag("tagconvertstr").d("[" + response + "]");
                progressBar.setVisibility(View.GONE);
                submitButton.setEnabled(true);
                giftCodeInput.setEnabled(true);
                giftCodeInput.clearFocus();
                // Reset so that later reloads in this activity do not ask for an automatic
                // discount again.
                offerCheck = "0";
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(
                            AccountActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                }

                loadingFrame.setVisibility(View.GONE);

                contentLayout.setVisibility(View.VISIBLE);
                planLayout.setVisibility(View.VISIBLE);

                String state, givenAccount;
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    state = jsonObject.getString("state");
                    Timber.tag("state").d("" + state);

                    if (state.equals("-1")) {

                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(AccountActivity.this, getString(R.string.session_expired), 3);

                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        };
                        handler.postDelayed(r, 500);
                    } else if (state.equals("0")) {
                        giftCodeInput.setText("");
                        submitButton.setEnabled(true);
                        giftCodeInput.setEnabled(true);
                        statusText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                        // With no discount the page is finished exactly as a normal load would
                        // finish it.
                        refreshUi();
                    } else if (state.equals("1")) {
                        giftCodeInput.setText("");
                        statusText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        givenAccount = jsonObject.getString("account");

                        String givenAccount2 = givenAccount + " " + getString(R.string.gift_account_suffix_start) + getString(R.string.gift_account_suffix_end);

                        Spannable wordtoSpan = new SpannableString(givenAccount2);
                        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.discount_highlight)), 0, givenAccount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The page is built before the dialog opens, so the list is ready when the
                        // dialog is dismissed.
                        refreshUi();

                        showDiscountDialog();
                        resultText.setText(wordtoSpan, TextView.BufferType.SPANNABLE);

                    } else if (state.equals("2")) {
                        giftCodeInput.setEnabled(false);

                        submitButton.setText(getString(R.string.remove_discount));
                        submitButton.setBackgroundColor(getResources().getColor(R.color.button_cancel));
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.discount_applied));
                        statusText.setTextColor(getResources().getColor(R.color.discount_highlight));
                        progressBar.setVisibility(View.GONE);

                        // The server's discount code is placed in the locked field so the user can
                        // see which code was applied.
                        String brandId = jsonObject.getString("discountCode");
                        giftCodeInput.setText(brandId);

                        try {
                            String data = jsonObject.getString("data");
                            JSONArray dataArr = new JSONArray(data);
                            Gson gson = new Gson();
                            Timber.tag("data1").d(dataArr.toString());

                            List accountOffs = new ArrayList<>();
                            AccountOff[] offs = gson.fromJson(dataArr.toString(), AccountOff[].class);
                            accountOffs.addAll(Arrays.asList(offs));

                            if (!accountOffs.isEmpty()) {
                                for (int i = 0; i < accountOffs.size(); i++) {
                                    AccountOff off = (AccountOff) accountOffs.get(i);

                                    for (int j = 0; j < accounts.size(); j++) {
                                        Account tempAcc = accounts.get(j);

                                        // This path matches each discount's parentId against an
                                        // account's accountId, and it copies every discount field
                                        // except directActive, unlike checkOffGiftCode.
                                        if (off.getParentId().equals(tempAcc.getAccountId())) {
                                            accounts.get(j).setOff_accountId(off.getAccountId());
                                            accounts.get(j).setOff_accountVal(off.getAccountVal());
                                            accounts.get(j).setOff_accountOff(off.getAccountOff());
                                            accounts.get(j).setOff_snapActive(off.getSnapActive());
                                            accounts.get(j).setOff_snapShow(off.getSnapShow());
                                            accounts.get(j).setOff_snapDesc(off.getSnapDesc());
                                            accounts.get(j).setOff_ewanoActive(off.getEwanoActive());

                                            break;
                                        }
                                    }
                                }
                            }

                            // The scroll to the top is posted to the main looper with a 50 ms
                            // delay instead of running at once.
                            Handler mainHandler = new Handler();
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_UP);
                                }
                            }, 50);
                            submitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resetOffers();
                                }
                            });

                        } catch (Exception e) {
                            resetOffers();
                        }

                        // Called after the merge so the adapter is built with the discount values.
                        refreshUi();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    submitButton.setEnabled(true);
                    giftCodeInput.setEnabled(true);
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String dbError = ItemTypeResolver.resolveType(error, AccountActivity.this);
                Timber.tag("dbError:").d(dbError);
                progressBar.setVisibility(View.GONE);
                submitButton.setEnabled(true);
                giftCodeInput.setEnabled(true);
                if (dbError.equals("1")) {
                    ToastHelper.show(AccountActivity.this, getString(R.string.server_error), 3);
                } else {
                    ToastHelper.show(AccountActivity.this, getString(R.string.no_internet_connection), 3);
                }

                // Even after a network error the content is shown and built so the page stays
                // usable without a discount.
                loadingFrame.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                planLayout.setVisibility(View.VISIBLE);
                refreshUi();

            }
        };
        Request<String> sendGiftRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "check_auto_off_gift_code");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("store", AppController.storeType);

                return params;
            }
        };

        sendGiftRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(sendGiftRequest);
    }

    /**
     * Only the discount id, value and amount are cleared on each account; the other discount
     * fields keep their values.
     */
    public void resetOffers() {
        if (!accounts.isEmpty()) {
            for (int i = 0; i < accounts.size(); i++) {
                accounts.get(i).setOff_accountId("");
                accounts.get(i).setOff_accountVal("");
                accounts.get(i).setOff_accountOff("");
            }
        }

        // The order matters: the adapter shows the cleared prices, setupGiftCodeButton swaps the
        // remove handler back to the apply handler, and savePlanInfo restarts the countdown that a
        // discount hid.
        setupAccountAdapter();
        setupGiftCodeButton();
        savePlanInfo();

        giftCodeInput.setText("");
        giftCodeInput.setEnabled(true);
        statusText.setVisibility(View.GONE);
        submitButton.setText(getString(R.string.apply_gift_code));
        submitButton.setBackgroundColor(getResources().getColor(R.color.button_default));
    }

    /**
     * The billing helper gets the result first and super only gets results the helper does not
     * handle; with no helper the method returns without either.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.tag("onActivityResult").d("onActivityResult(" + requestCode + "," + resultCode + "," + data);

        if (billingHelper == null) return;

        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Timber.tag("onActivityResult").d("onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Records the store order on the server before the purchase is consumed, so a failed save
     * leaves the purchase in the inventory for the next inventory query. Sends order id, token,
     * SKU, time, state, payload and descId.
     */
    public void saveMarketPurchase(final Purchase purchase) {

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            private void handleResponse(String response) {
                Timber.tag("tagconvertstr").d("[" + response + "]");
                String state;
                String expireDate;
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    state = jsonObject.getString("state");
                    Timber.tag("state").d(state);
                    if (state.equals("-1")) {

                        dialogProgress.setVisibility(View.GONE);
                        dialog.dismiss();

                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(AccountActivity.this, getString(R.string.session_expired), 3);

                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        };
                        handler.postDelayed(r, 500);
                    } else if (state.equals("0")) {

                        // On server error the dialog stays open with its button set to retry,
                        // which sends the same purchase again.
                        dialogProgress.setVisibility(View.GONE);
                        purchaseButton.setEnabled(true);
                        purchaseButton.setText(getString(R.string.retry));
                        ToastHelper.show(AccountActivity.this, getString(R.string.server_error), 3);
                    } else if (state.equals("-2")) {

                        // State -2 consumes the purchase without updating the stored expiry date.
                        try {
                            billingHelper.consumeAsync(purchase, consumeListener);
                        } catch (Exception e) {
                        }

                    } else if (state.equals("1")) {
                        // The expiry date comes from the permission with id "0"; if several have
                        // that id, the last one wins, and with none, or a "null" list, "-1" is
                        // stored.
                        expireDate = jsonObject.getString("permission");
                        permissions = new ArrayList<>();

                        if (!expireDate.equals("null")) {
                            JSONArray permissionArray = new JSONArray(expireDate);
                            Gson gson = new Gson();
                            Permission pArr[] = gson.fromJson(permissionArray.toString(), Permission[].class);

                            permissions.addAll(Arrays.asList(pArr));
                        }
                        if (permissions.isEmpty()) {

                            AppPrefs.peekInstance().setExpireDate("-1");
                        } else {

                            boolean found = false;

                            for (int i = 0; i < permissions.size(); i++) {
                                Permission permission = permissions.get(i);

                                if (permission.getPerId().equals("0")) {

                                    AppPrefs.peekInstance().setExpireDate(permission.getPerDate());
                                    found = true;
                                }
                            }
                            if (!found) {

                                AppPrefs.peekInstance().setExpireDate("-1");
                            }

                        }

                        Timber.tag("mymarket").d("Starting account consumption.");

                        try {
                            // Consumption failures from the helper are swallowed here; success or
                            // failure is otherwise reported through consumeListener.
                            billingHelper.consumeAsync(purchase, consumeListener);
                        } catch (Exception e) {
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogProgress.setVisibility(View.GONE);
                    purchaseButton.setEnabled(true);
                    purchaseButton.setText(getString(R.string.retry));
                    ToastHelper.show(AccountActivity.this, getString(R.string.server_error), 3);
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String dbError = ItemTypeResolver.resolveType(error, AccountActivity.this);
                Timber.tag("dbError:").d(dbError);
                dialogProgress.setVisibility(View.GONE);
                purchaseButton.setEnabled(true);
                purchaseButton.setText(getString(R.string.retry));
                if (dbError.equals("1")) {
                    ToastHelper.show(AccountActivity.this, getString(R.string.server_error), 3);
                } else {
                    ToastHelper.show(AccountActivity.this, getString(R.string.no_internet_connection), 3);
                }

            }
        };
        Request<String> sendPurchaseRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "save_market_account_purchase");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("orderId", purchase.getOrderId());
                params.put("orderToken", purchase.getOrderToken());
                params.put("orderSku", purchase.getOrderSku());
                params.put("orderTime", purchase.getOrderTime() + "");
                params.put("orderState", purchase.getOrderState() + "");
                params.put("orderPayload", purchase.getPayload());
                params.put("descId", descId);

                return params;
            }
        };

        sendPurchaseRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(sendPurchaseRequest);
    }

    /**
     * Shows or hides the full-screen overlay and keeps the static isNotLoading flag in step with
     * it.
     */
    public void setLoading(boolean goToLoading) {
        if (goToLoading) {
            loadingLayout.setVisibility(View.VISIBLE);
            isNotLoading = false;
        } else {
            loadingLayout.setVisibility(View.GONE);
            isNotLoading = true;
        }
    }

    /**
     * Looks up each active product in the inventory in order and stops at the first purchase with
     * a non-empty order id other than "null". If none qualifies, the result of the last lookup is
     * returned, which may be null or a purchase with an empty order id; an empty product list
     * returns null.
     */
    public Purchase findActiveProductPurchase(Inventory inventory) {
        Purchase purchase = null;

        for (int i = 0; i < activeProducts.size(); i++) {
            purchase = inventory.getPurchase(activeProducts.get(i).getProductId());
            if (purchase != null && purchase.getOrderId() != null & !purchase.getOrderId().equals("") & !purchase.getOrderId().equals("null")) {
                Timber.tag("mymarket").d("purchase found: " + purchase);
                break;
            }
        }
        return purchase;
    }

    /**
     * Returns 0 for any text Long.parseLong rejects, null included, so a missing or malformed
     * value hides the countdown.
     */
    public long parseMilliseconds(String accountOff) {
        long temp = 0;

        try {
            temp = Long.parseLong(accountOff);
        } catch (NumberFormatException e) {
            temp = 0;
        }

        return temp;
    }

    /**
     * Returns the current gift code text, or "" when the field has no Editable.
     */
    public String getGiftCodeText() {
        if (giftCodeInput.getText() != null) {
            return giftCodeInput.getText().toString();
        } else {
            return "";
        }
    }

    public String getTaToken() {
        return taToken;
    }

    public String getUtmSource() {
        return utmSource;
    }

    /**
     * True only when an active network exists and reports connected; it does not show that the
     * server can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The single reload path used by retries, dialog OK, timer end and successful consumption:
     * online it hides every frame and section, shows loading and requests data; offline it shows
     * only the no-internet frame.
     */
    public void updateMainVisibility() {
        if (isNetworkAvailable()) {

            loadingFrame.setVisibility(View.VISIBLE);

            noInternetFrame.setVisibility(View.GONE);
            errorFrame.setVisibility(View.GONE);
            expiredFrame.setVisibility(View.GONE);
            limitFrame.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
            planLayout.setVisibility(View.GONE);

            loadAccountInfo();

        } else {

            discountLayout.setVisibility(View.GONE);

            noInternetFrame.setVisibility(View.VISIBLE);
            errorFrame.setVisibility(View.GONE);
            expiredFrame.setVisibility(View.GONE);
            limitFrame.setVisibility(View.GONE);
            loadingFrame.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            planLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call builds a new non-cancelable dialog and stores it in the shared dialog field,
     * replacing any earlier one. resultText is bound here, so callers must set it after this
     * returns.
     */
    public void showDiscountDialog() {
        View accountDiscountDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_account_discount, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        dialogBuilder.setView(accountDiscountDialogView);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            View dialogDecorView = dialog.getWindow().getDecorView();
            dialogDecorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        dialog.show();

        // The transparent background is set after show(), once the window is in place.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialogOkButton = accountDiscountDialogView.findViewById(R.id.dialog_ok_btn);
        dialogMessage = accountDiscountDialogView.findViewById(R.id.dialog_message);
        resultText = accountDiscountDialogView.findViewById(R.id.result_text);

        dialogMessage.setTypeface(boldFont);

        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing reloads the page so the granted account appears.
                dialog.dismiss();

                updateMainVisibility();
            }
        });

    }

    /**
     * Opens a non-cancelable dialog and immediately starts saving the purchase, with the button
     * disabled until the server answers; the button then retries the same save with the same
     * Purchase.
     */
    public void showPurchaseDialog(final Purchase purchase) {
        View offerDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_market_purchase, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        dialogBuilder.setView(offerDialogView);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            View dialogDecorView = dialog.getWindow().getDecorView();
            dialogDecorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        dialog.show();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        purchaseButton = (Button) offerDialogView.findViewById(R.id.dialog_purchase_btn);
        dialogMessage = (TextView) offerDialogView.findViewById(R.id.dialog_message);
        dialogSubtitle = (TextView) offerDialogView.findViewById(R.id.dialog_subtitle);
        dialogProgress = (ProgressBar) offerDialogView.findViewById(R.id.progress_bar);

        dialogMessage.setTypeface(boldFont);

        dialogProgress.setVisibility(View.VISIBLE);
        purchaseButton.setEnabled(false);
        purchaseButton.setText(getString(R.string.please_wait));

        saveMarketPurchase(purchase);

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogProgress.setVisibility(View.VISIBLE);
                purchaseButton.setEnabled(false);
                purchaseButton.setText(getString(R.string.please_wait));

                saveMarketPurchase(purchase);
            }
        });

    }

    // the payload must start with this user's identifier
    boolean verifyPurchase(Purchase p) {
        // The payload is split on "_" and only the first part is compared with the stored
        // identifier; "u1__s" splits into "u1", "", "s", so "u1" is checked and the plan, UTM and
        // token parts are ignored.
        boolean accountTokenGood;

        String payloadString = p.getPayload();
        String payloadSplitStrings[] = payloadString.split(PURCHASE_PAYLOAD_DELIMITER);
        if ((payloadSplitStrings[0].equals(AppPrefs.peekInstance().getIdentifier()))) {

            accountTokenGood = true;
        } else {
            accountTokenGood = false;
        }

        if (!accountTokenGood) {

            return false;
        }

        return true;
    }

    /**
     * Runs once after billing setup and looks for an earlier purchase of an active product that
     * was never consumed; a verified one goes straight to the purchase dialog to be saved and
     * consumed.
     */
    BillingHelper.QueryInventoryListener inventoryListener = new BillingHelper.QueryInventoryListener() {

        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            Timber.tag("mymarket").d("Query inventory finished.");

            if (billingHelper == null) return;

            // A failed query only removes the overlay; the page stays usable without finishing an
            // earlier purchase.
            if (result.isFailure()) {
                logBillingError("Failed to query inventory: " + result);
                setLoading(false);
                return;
            }

            Timber.tag("mymarket").d("Query inventory was successful.");
            Timber.tag("mymarket1").d(inventory.toString());

            setLoading(false);

            Purchase accPurchase = findActiveProductPurchase(inventory);

            if (accPurchase != null && verifyPurchase(accPurchase)) {
                Timber.tag("mymarket").d("We have account. Consuming it.");

                showPurchaseDialog(accPurchase);
                return;
            }

            Timber.tag("mymarket").d("Initial inventory query finished; enabling main UI.");
        }
    };

    /**
     * Accepts a result only when it succeeded, its payload passes verifyPurchase, its SKU equals
     * purchaseProductId and its order state equals the server's purchaseState; each other outcome
     * removes the overlay, and all but a failed verification show the failure toast.
     */
    BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            Timber.tag("mymarket").d("Purchase finished: " + result + ", purchase: " + purchase);

            if (billingHelper == null) return;

            if (result.isFailure()) {
                logBillingError("Error purchasing: " + result);
                showToast(getString(R.string.purchase_failed));

                setLoading(false);
                return;
            }
            if (!verifyPurchase(purchase)) {
                logBillingError("Error purchasing. Authenticity verification failed.");

                setLoading(false);
                return;
            }

            Timber.tag("mymarket").d("Purchase successful.");

            // For purchaseState "1", an order with state 1 and the requested SKU opens the save
            // dialog; the & evaluates both comparisons.
            if (purchase.getOrderSku().equals(purchaseProductId) & purchase.getOrderState() == Integer.parseInt(purchaseState)) {
                setLoading(false);

                showPurchaseDialog(purchase);

            } else {
                setLoading(false);

                showToast(getString(R.string.purchase_failed));
            }
        }
    };

    /**
     * After a successful consume the dialog closes, the page reloads, discounts are cleared and a
     * success toast appears; on failure the dialog's button becomes retry, which saves and
     * consumes again.
     */
    BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {

            Timber.tag("mymarket").d("Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (billingHelper == null) return;

            if (result.isSuccess()) {

                // The dialog check guards against a consume that finishes when no purchase dialog
                // was ever built.
                if (dialog != null) {
                    dialogProgress.setVisibility(View.GONE);
                    dialog.dismiss();

                    updateMainVisibility();

                    resetOffers();
                    ToastHelper.show(AccountActivity.this, getString(R.string.purchase_success), 3);
                }

                Timber.tag("mymarket").i("Consumption successful. Provisioning.");
            } else {
                if (dialog != null) {
                    dialogProgress.setVisibility(View.GONE);
                    purchaseButton.setEnabled(true);
                    purchaseButton.setText(getString(R.string.retry));
                    showToast(getString(R.string.purchase_failed));
                }

                logBillingError("Error while consuming: " + result);
            }
            setLoading(false);
            Timber.tag("mymarket").d("End consumption flow.");
        }
    };

    /**
     * All billing errors are logged at error level under the same tag as the other billing
     * messages.
     */
    void logBillingError(String message) {
        Timber.tag("mymarket").e("**** TrivialDrive Error: " + message);
    }

    private String sanitizeInput(String input) {

        // Keeps only letters, digits, punctuation and separator characters in any script; symbols
        // and control characters are removed, so "AB-12\n$" becomes "AB-12".
        return input.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}]", "");
    }

    /**
     * Must run after setContentView and before any other code reads these fields; the dialog views
     * are bound later, when each dialog is built.
     */
    public void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        scrollFab = findViewById(R.id.scroll_fab);
        backButton = findViewById(R.id.back_btn);
        statusIconShield = findViewById(R.id.gift_prog_icon);
        accountTitle = findViewById(R.id.account_title);
        accountStatusText = findViewById(R.id.account_status_text);
        labelText = findViewById(R.id.label_text);
        noInternetFrame = findViewById(R.id.no_internet_frame);
        errorFrame = findViewById(R.id.error_frame);
        expiredFrame = findViewById(R.id.expired_frame);
        limitFrame = findViewById(R.id.limit_frame);
        limitText = findViewById(R.id.limit_text);
        loadingFrame = findViewById(R.id.loading_frame);
        retryButton1 = findViewById(R.id.retry_btn_first);
        retryButton2 = findViewById(R.id.retry_btn_second);
        retryButton3 = findViewById(R.id.retry_btn_third);
        contentLayout = findViewById(R.id.content_layout);

        linkLayout = findViewById(R.id.link_layout);
        discountLayout = findViewById(R.id.discount_layout);
        withTaxLayout = findViewById(R.id.with_tax_layout);
        giftLayout = findViewById(R.id.gift_layout);
        planLayout = findViewById(R.id.plan_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        snapLayout = findViewById(R.id.snap_layout);

        headerText1 = findViewById(R.id.header_text_first);
        headerText2 = findViewById(R.id.header_text_second);
        benefitsTitle = findViewById(R.id.benefits_title);

        loadingLayout = findViewById(R.id.loading_layout);
        accountList = findViewById(R.id.account_list);
        loadingLayout = findViewById(R.id.loading_layout);
        accountList = findViewById(R.id.account_list);
        benefitsList = findViewById(R.id.benefits_list);
        statusIcon = findViewById(R.id.status_icon);
        titleText = findViewById(R.id.title_text);
        giftCodeInput = findViewById(R.id.gift_code_input);
        scrollView = findViewById(R.id.scroll_view);
        progressBar = findViewById(R.id.progress_bar);
        submitButton = findViewById(R.id.submit_btn);
        statusText = findViewById(R.id.status_text);
        planTitleText = findViewById(R.id.plan_title_text);
        countdownCard = findViewById(R.id.countdown_card);
        tickerHours = findViewById(R.id.ticker_hours);
        tickerMinutes = findViewById(R.id.ticker_minutes);
        tickerSeconds = findViewById(R.id.ticker_seconds);
        footerText1 = findViewById(R.id.footer_text_first);
        footerText2 = findViewById(R.id.footer_text_second);
        snapText = findViewById(R.id.snap_text);
    }

    /**
     * With enterType "1" MainActivity is started as the root of a new task and this one finishes;
     * otherwise the activity just finishes.
     */
    @Override
    public void onBackPressed() {
        if (enterType.equals("1")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        enterType.equals("1");
    }

    /**
     * Cleanup runs only when the activity is finishing: queued requests are cancelled, the billing
     * helper is disposed for store builds, and the countdown is stopped. The store check here uses
     * AppController.storeType, not portal.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (isFinishing()) {
            AppController.getInstance().cancelAll();

            if (AppController.storeType.equals("bazaar") | AppController.storeType.equals("charkhoneh") | AppController.storeType.equals("myket")) {
                if (billingHelper != null) try {
                    // Errors while disposing are ignored, and the field is nulled either way so
                    // late billing callbacks return early.
                    billingHelper.dispose();
                } catch (Exception e) {
                }
                billingHelper = null;
            }
            if (planTimer != null) {
                planTimer.cancel();
                planTimer = null;
            }
        }
    }

    /**
     * Marks the activity as stopped so a later refreshUi keeps the existing account adapter.
     */
    @Override
    protected void onStop() {
        super.onStop();

        stopped = true;
    }

    /**
     * For the back key it dismisses the current dialog, finishes the activity and consumes the
     * event; every other key is left to the default handling.
     */
    private DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:

                    dialog.dismiss();
                    finish();
                    return true;

                default:
                    break;
            }
            return false;
        }

    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

}
