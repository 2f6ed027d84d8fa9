/*
 * Drives the checkout screen for one program request. It loads the request's prices and payment
 * settings, shows an itemised invoice, lets the user apply a discount code, pick one of three
 * payment routes and pay. onCreate binds the views and calls loadRequestData. A successful load
 * copies the response into the period fields and runs fillPaymentData, which in turn sets up the
 * discount button, the timed plan discount, the route rows and the totals. The amount due lives in
 * payAmount, and refreshPriceTotals or refreshPriceDisplay recomputes it whenever a price input
 * changes. offCode and selectedOption (0 none, 1 direct, 2 snap, 3 wallet) decide what
 * showPaymentDialog sends, and in every request here a state of '-1' logs the user out.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import base.BaseActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.robinhood.ticker.TickerView;

import app.goal.ui.ProgramData;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;
import ir.rensazo.gymShowAthlete.Classes.CustomTypefaceSpan;
import ir.rensazo.gymShowAthlete.Model.Permission;
import ir.rensazo.gymShowAthlete.Model.ProgPlan;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import com.robinhood.ticker.TickerUtils;

import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;

import wrappers.ContextWrapper2;

/**
 * Volley delivers each listener on the main thread, which lets the response handlers below touch
 * views and the shared fields directly without any hand-off.
 */
public class PayProgActivity extends BaseActivity {

    //region Layout fields
    private AlertDialog.Builder dialogBuilder;
    /**
     * Non-cancelable dialog shown while a purchase request is in flight. A new one is built on
     * every pay press, and the three purchase methods dismiss it in their response, parse-error
     * and transport-error paths.
     */
    private AlertDialog paymentDialog;

    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleText;
    private Display display;

    private Button payButton;

    private FrameLayout loadingLayout;
    private FrameLayout serverErrorLayout;
    private FrameLayout networkErrorLayout;
    private FrameLayout maintenanceLayout;
    private FrameLayout limitLayout;
    private TextView limitText;
    private Button retryButtonA;
    private Button retryButtonB;
    private Button retryButtonC;
    private RelativeLayout paymentContainer;

    private RelativeLayout trgPriceLayout, nutrPriceLayout, supportPriceLayout, giftPriceLayout, discountLayout,
            totalLayout, orgOffLayout, walletOffLayout, planOffLayout;

    private TextView periodNameText, priceText, giftTitleText, giftDescText, supportPriceText, supportNameText,
            supportDescText, snapTitleText, walletTitleText, snapDescText, walletCaptionText, ewanoDescText,
            walletStatusText, walletShortageText;

    private TextView trgPriceTitle, nutrPriceTitle, supportPriceTitle, planTitleText, orgOffNameText,
            giftNameText, discountNameText, totalText, walletOffTitle, trgPriceText, nutrPriceText,
            supportAmountText, orgOffAmountText, planOffText, giftPriceText, discountAmountText,
            totalAmountText, walletOffAmountText;

    private TextView ewanoActionButton, snapActionButton;

    private NestedScrollView scrollView;
    private View bottomAnchor;
    private LinearLayout optionsContainer;
    private LinearLayout directLayout, snapLayout, ewanoLayout, ewanoContentLayout;
    private SpinKitView walletLoader, snapLoader, ewanoActionLoader, snapActionLoader;

    private RadioButton directRadio;
    private RadioButton snapRadio;
    private RadioButton ewanoRadio;

    private LinearLayout snappaySection, giftSection, supportHolder, discountHolder;
    private CardView payCard, supportCard, discountCard, periodCard;
    private CheckBox termsCheckBox;
    private Button applyDiscountButton;
    private AppCompatEditText discountCodeInput;
    private TextView discountErrorText;
    private ProgressBar discountProgress;

    private TickerView hoursTicker, minutesTicker, secondsTicker;

    /**
     * Passed to every NumberFormat call, so amounts get English digit grouping whatever the device
     * locale; for example 550000 is shown as 550,000.
     */
    private Locale locale = Locale.ENGLISH;
    // endregion

    //region Logic fields
    private Typeface boldFont, lightFont;
    private int sdkVersion;

    /**
     * Raw strings copied from the load response. The numeric ones are parsed only where they are
     * used, with parseIntSafe or Long.parseLong. periodTrgId and periodNutrId decide which plan
     * discount applies and which ids the discount check sends.
     */
    private String requestId, periodName, periodPrice, periodSupportPrice, periodSupportStatus, periodSupportName,
            periodSupportDesc, periodGiftStatus, periodGiftTitle, periodGiftDesc, periodGiftName, periodGiftPrice,
            periodTrgPrice, periodNutrPrice, periodTrgId, periodNutrId;

    /**
     * snapActive and ewanoActive are '1' when the load response enables that route. orderShow is a
     * comma list of the tokens 'di', 'sp' and 'ew' that orders the route rows. progPlanJson is the
     * raw plan array handed to parsePlans.
     */
    private String snapCount, snapActive, ewanoActive, offOrgName, progPlanJson;
    /**
     * Latest wallet flags from checkWalletStatus or activateEwanoWallet. In walletUsable, '1' and
     * '2' both make the wallet route selectable.
     */
    private String walletUsable, walletShortage;

    /**
     * Empty means fillPaymentData keeps the route rows in their layout order.
     */
    private String orderShow = "";
    /**
     * Code sent with the invoice, installment, wallet-purchase and wallet-status requests. It is
     * empty, the active plan code, or an accepted discount code, which replaces the plan code.
     */
    private String offCode = "";
    /**
     * Set by checkDiscountCode to the period ids, or to '-1' when an id is not positive, and sent
     * again later by checkWalletStatus.
     */
    private String trgId = "";
    private String nutrId = "";
    /**
     * Holds the plan code while the timed plan discount runs. resetDiscount falls back to it, and
     * the countdown's onFinish clears it.
     */
    private String activePlanCode = "";
    /**
     * Route restriction returned with an accepted discount code. '0' allows every enabled route,
     * while '1', '2' or '3' keeps only direct, snap or wallet visible and preselects it once it is
     * available. resetDiscount puts it back to '0'.
     */
    private String paymentWay = "0";

    /**
     * Value of the accepted discount code. While it is above zero it replaces the timed plan
     * discount in both total computations.
     */
    private int discountValue = 0;
    private boolean termsAccepted = false;
    /**
     * Amount still owed after every deduction. Each subtraction is clamped at 0, so it never goes
     * negative. It is sent as 'amount' by the eligibility, wallet-status and activation requests.
     */
    private int payAmount = 0;
    /**
     * After a recompute it holds the part of the total that the discount code actually removed.
     * For example, a total of 450000 with a 500000 code gives payAmount 0 and this field 450000.
     */
    private int remainingAmount = 0;
    private int planOffAmount = 0;
    /**
     * In wallet mode it holds the part of the total covered by walletBalance, shown on the wallet
     * row; otherwise it is 0.
     */
    private int originalAmount = 0;
    /**
     * 0 means no route chosen, 1 direct, 2 snap, 3 wallet. setOptionsEnabled resets it to 0 on
     * both of its paths.
     */
    private int selectedOption = 0;
    /**
     * Organisation discount parsed from offOrgVal. It is subtracted from the base total on every
     * recompute and is 0 when the response lacks it.
     */
    private int planOffValue;
    /**
     * Parsed balance from the last checkWalletStatus answer; only refreshPriceDisplay reads it,
     * and only in wallet mode.
     */
    private int walletBalance;

    /**
     * Raw list of Permission objects, refilled on each successful wallet purchase.
     */
    private List permissions = new ArrayList<>();
    /**
     * Raw list of ProgPlan objects filled by parsePlans. It is null until parsePlans first runs,
     * and only its first element is read.
     */
    private List plans;
    //endregion

    @Override
    protected void attachBaseContext(Context newBase) {
        // The English-locale wrapper is applied first and its result becomes the base that
        // ContextWrapper2 wraps, all before any resource lookup in onCreate.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_prog);

        // Forces right-to-left layout for the whole window, independent of the context wrapping
        // above.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = Build.VERSION.SDK_INT;

        // Portrait is requested on every API level except 26, where the orientation request is
        // skipped.
        if (sdkVersion != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Every later statement touches view fields, so the lookups must happen right after
        // setContentView.
        bindViews();

        display = getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);

        // Starts from a clean state, with no route chosen, no discount code and no route
        // restriction.
        payAmount = 0;
        remainingAmount = 0;
        originalAmount = 0;
        discountValue = 0;
        selectedOption = 0;
        walletUsable = "";
        walletShortage = "";
        activePlanCode = "";
        orderShow = "";
        paymentWay = "0";

        // The snap and wallet rows stay locked until their eligibility or wallet-status answers
        // come back; only those responses enable them again.
        snapRadio.setEnabled(false);
        snapLayout.setClickable(false);
        ewanoRadio.setEnabled(false);
        ewanoLayout.setClickable(false);

        // Defaults to '0' when the launching intent carries no requestId extra. The value is sent
        // unchanged to the load, invoice, installment and wallet-purchase requests.
        requestId = "0";

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.getString("requestId") != null) {
                requestId = extras.getString("requestId");
            }
        }

        lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        Typeface code = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        // The code field uses a Latin font for typed text, while its hint gets the span built
        // below with a different font.
        discountCodeInput.setTypeface(code);

        Typeface font2 = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");

        titleText.setTypeface(boldFont);
        payButton.setTypeface(boldFont);
        periodNameText.setTypeface(boldFont);
        priceText.setTypeface(boldFont);
        giftTitleText.setTypeface(boldFont);
        giftDescText.setTypeface(lightFont);
        supportPriceText.setTypeface(boldFont);
        supportNameText.setTypeface(boldFont);
        supportDescText.setTypeface(lightFont);
        snapDescText.setTypeface(lightFont);
        ewanoDescText.setTypeface(lightFont);
        walletCaptionText.setTypeface(lightFont);
        walletShortageText.setTypeface(lightFont);
        hoursTicker.setTypeface(boldFont);
        minutesTicker.setTypeface(boldFont);
        secondsTicker.setTypeface(boldFont);
        totalText.setTypeface(boldFont);
        totalAmountText.setTypeface(boldFont);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first load starts here. The three retry buttons, shown on the different error
        // panels, all rerun the same load.
        loadRequestData();

        retryButtonA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRequestData();
            }
        });

        retryButtonB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRequestData();
            }
        });

        retryButtonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRequestData();
            }
        });

        // The span covers the whole hint so the hint text renders in font2 rather than the input's
        // typeface.
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font2);
        SpannableString spannable = new SpannableString(getString(R.string.enter_code));
        spannable.setSpan(typefaceSpan, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        discountCodeInput.setHint(spannable);


        discountCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher detaches itself before editing, so setText('') does not call
                    // afterTextChanged again. It reattaches on both the normal and the exception
                    // path.
                    discountCodeInput.removeTextChangedListener(this);
                    String value = discountCodeInput.getText().toString();

                    if (!value.equals("")) {
                        // A value that starts with a space, newline or carriage return is wiped
                        // entirely, not trimmed; for example ' AB12' becomes empty.
                        boolean startsWithSpace = value.startsWith(" ") | value.startsWith("\n");

                        if (value.startsWith("\r") | startsWithSpace) {
                            discountCodeInput.setText("");
                        }

                        // Alpha is only a visual hint; the button stays clickable, and the apply
                        // handler rejects empty input itself.
                        applyDiscountButton.setAlpha(1);

                    } else {
                        applyDiscountButton.setAlpha(0.6f);
                    }

                    discountCodeInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    discountCodeInput.addTextChangedListener(this);
                }
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If no route is chosen while money is still owed, the press scrolls to the routes
                // card and shakes it instead of paying. With payAmount 0 the press goes straight
                // to the dialog, even though selectedOption is 0.
                boolean showNotice = (selectedOption == 0) & (payAmount != 0);

                if (showNotice) {

                    scrollView.smoothScrollTo(0, bottomAnchor.getBottom());

                    // The 500 ms delay lets the smooth scroll move first, so the swing plays on a
                    // card that is already on screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            YoYo.with(Techniques.Swing)
                                    .duration(1000)
                                    .repeat(0)
                                    .playOn(payCard);
                        }
                    }, 500);

                    showNotice();

                } else {
                    showPaymentDialog();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    public void showNotice() {
        ToastHelper.show(this, getString(R.string.accept_terms), 3);
    }

    public void showPaymentDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.payment_dialog, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.CustomDialogThemeL);

        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);
        paymentDialog = dialogBuilder.create();
        paymentDialog.show();

        paymentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A zero total goes through invoice creation unless the wallet covers it. The server
        // response then reports paymentPrice <= 0, and the screen closes without opening a
        // payment page.
        if ((selectedOption == 1) | ((payAmount == 0) & (selectedOption != 3))) { // ----------------> direct payment
            createInvoice();
        } else if (selectedOption == 2) { // ----------------> snappay
            startSnappayPayment();
        } else if (selectedOption == 3) { // ----------------> wallet
            buyWithWallet();
        } else {
            // Reached only with no route chosen and a non-zero total, a case the pay button
            // already intercepts. The freshly shown dialog is closed again.
            if (paymentDialog != null) {
                paymentDialog.dismiss();
            }

            showNotice();
        }
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; activateEwanoWallet uses it to open the
     * contract page.
     */
    public void openUrl(String url) {
        Uri uRI = Uri.parse(url);
        Intent openURL = new Intent(Intent.ACTION_VIEW, uRI);

        startActivity(openURL);
    }

    /**
     * Wires row clicks and radio changes so that one route at a time is checked, then sets the
     * starting selection from snapActive. A row click and its radio check do the same four things:
     * set selectedOption, uncheck the other radios, highlight the row and recompute through
     * refreshPriceDisplay.
     */
    public void setupPaymentOptions() {

        directLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = 1;
                directRadio.setChecked(true);
                snapRadio.setChecked(false);
                ewanoRadio.setChecked(false);
                highlightOption(1);
                refreshPriceDisplay();
            }
        });

        snapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = 2;
                snapRadio.setChecked(true);
                directRadio.setChecked(false);
                ewanoRadio.setChecked(false);
                highlightOption(2);
                refreshPriceDisplay();
            }
        });

        ewanoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = 3;
                ewanoRadio.setChecked(true);
                directRadio.setChecked(false);
                snapRadio.setChecked(false);
                highlightOption(3);
                refreshPriceDisplay();
            }
        });

        // Unchecking the other two radios fires their listeners with isChecked false, and those
        // return without doing anything, so the mutual updates do not loop.
        directRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedOption = 1;
                    snapRadio.setChecked(false);
                    ewanoRadio.setChecked(false);
                    highlightOption(1);
                    refreshPriceDisplay();
                }
            }
        });

        snapRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedOption = 2;
                    directRadio.setChecked(false);
                    ewanoRadio.setChecked(false);
                    highlightOption(2);
                    refreshPriceDisplay();
                }
            }
        });

        ewanoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedOption = 3;
                    directRadio.setChecked(false);
                    snapRadio.setChecked(false);
                    highlightOption(3);
                    refreshPriceDisplay();
                }
            }
        });

        // With snap enabled no route is preselected and the user must choose; otherwise direct is
        // preselected. Row visibility set here is provisional, because refreshPriceTotals sets it
        // again from paymentWay.
        if (snapActive.equals("1")) {
            snapLayout.setVisibility(View.VISIBLE);
            selectedOption = 0;
        } else {
            snapLayout.setVisibility(View.GONE);
            selectedOption = 1;
            directRadio.setChecked(true);
            snapRadio.setChecked(false);
            highlightOption(1);
        }

        if (ewanoActive.equals("1")) {
            ewanoLayout.setVisibility(View.VISIBLE);
        } else {
            ewanoLayout.setVisibility(View.GONE);
        }

        // For example, snapCount '4' gives the installment text, then ' 4 ', then the repeat text.
        // A successful checkSnappayEligibility later overwrites this with the server's
        // description.
        String finalText = getString(R.string.installment)
                + " " + snapCount + " " + getString(R.string.repeat);

        snapDescText.setText(finalText);
    }

    /**
     * Turns the snap row into a retry state: the loader is hidden, the action button is relabelled
     * and the radio is locked.
     */
    public void showSnappayUnavailable() {
        snapLoader.setVisibility(View.GONE);
        snappaySection.setVisibility(View.VISIBLE);
        snapActionButton.setVisibility(View.VISIBLE);
        snapActionButton.setText(getString(R.string.try_agin));
        snapRadio.setEnabled(false);
        snapLayout.setClickable(false);
        snapDescText.setText("");

        // Each call installs a fresh listener. A retry reruns checkSnappayEligibility only while a
        // network is connected, and otherwise just toasts.
        snapActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isNetworkAvailable()) {
                    checkSnappayEligibility();
                } else {
                    ToastHelper.show(PayProgActivity.this, getString(R.string.no_internet), 3);
                }
            }
        });
    }

    /**
     * Passing true disables all three radios and rows and dims payCard to 0.3; passing false
     * enables them at full opacity. Both paths uncheck every radio and zero selectedOption, so
     * callers that want a preselection must make it afterwards.
     */
    public void setOptionsEnabled(boolean disabled) {
        selectedOption = 0;

        if (disabled) {
            directRadio.setChecked(false);
            snapRadio.setChecked(false);
            ewanoRadio.setChecked(false);

            directRadio.setEnabled(false);
            snapRadio.setEnabled(false);
            ewanoRadio.setEnabled(false);

            directLayout.setEnabled(false);
            snapLayout.setEnabled(false);
            ewanoLayout.setEnabled(false);

            payCard.setAlpha(0.3f);
        } else {
            directRadio.setChecked(false);
            snapRadio.setChecked(false);
            ewanoRadio.setChecked(false);

            directRadio.setEnabled(true);
            snapRadio.setEnabled(true);
            ewanoRadio.setEnabled(true);

            directLayout.setEnabled(true);
            snapLayout.setEnabled(true);
            ewanoLayout.setEnabled(true);

            payCard.setAlpha(1);
        }
    }

    /**
     * Derives the timed plan discount from the first ProgPlan only. Both ids at least 1 use
     * getAllOff, only periodNutrId uses getNutrOff, and only periodTrgId uses getTrgOff. When
     * neither id reaches 1, planOffAmount keeps its current value.
     */
    public void updatePlanDisplay() {
        activePlanCode = "";

        if (plans != null && !plans.isEmpty()) {
            ProgPlan myObj = (ProgPlan) plans.get(0);

            String expirePlan = myObj.getPlanExpireDate();

            // An empty expire date means the plan gives no discount, so only the plan row is
            // hidden and the amounts are left alone.
            if (!expirePlan.equals("")) {
                planTitleText.setText(myObj.getPlanTitle());

                boolean bothPrograms = (parseIntSafe(periodTrgId) >= 1) & (parseIntSafe(periodNutrId) >= 1);

                if (bothPrograms) {
                    planOffAmount = parseIntSafe(myObj.getAllOff());
                } else if (parseIntSafe(periodNutrId) >= 1) {
                    planOffAmount = parseIntSafe(myObj.getNutrOff());
                } else if (parseIntSafe(periodTrgId) >= 1) {
                    planOffAmount = parseIntSafe(myObj.getTrgOff());
                }

                // Any running countdown is cancelled first, so at most one timer drives the
                // tickers and its onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                // A positive plan discount makes the plan code the offCode sent with purchases.
                // For example, planOffAmount 30000 shows '30,000- ' followed by the toman string.
                if (planOffAmount > 0) {
                    activePlanCode = myObj.getPlanCode();
                    offCode = activePlanCode;

                    String off = NumberFormat.getNumberInstance(locale).format(planOffAmount)
                            + "- " + getString(R.string.toman);

                    planOffText.setText(off);
                    planOffLayout.setVisibility(View.VISIBLE);

                    // Unparsable milliseconds become 0. CountDownTimer then calls onFinish
                    // straight from start(), which removes the plan discount again.
                    long countDowmMiliseconds = parseLongSafe(myObj.getMilliseconds());

                    startCountdown(countDowmMiliseconds);
                } else {
                    planOffLayout.setVisibility(View.GONE);
                }
            } else {
                planOffLayout.setVisibility(View.GONE);
            }
        } else {
            planOffLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Full recompute, run after loading and after every discount change. Besides the amounts it
     * rebuilds route visibility from paymentWay and fires the snap eligibility and wallet-status
     * requests, which read the new payAmount. refreshPriceDisplay is the lighter variant used on
     * route changes.
     */
    public void refreshPriceTotals() {
        payAmount = 0;
        remainingAmount = 0;
        originalAmount = 0;
        String offProgAmount;

        int programPrice = parseIntSafe(periodPrice);
        int supportPrice = parseIntSafe(periodSupportPrice);

        // Base total; for example periodPrice 500000 plus support 100000 minus planOffValue 50000
        // gives 550000.
        payAmount = programPrice + supportPrice - planOffValue;

        // A discount code and the timed plan discount are exclusive: with a code, the plan row is
        // hidden and planOffAmount is not subtracted. For example, 550000 with a 100000 code gives
        // payAmount 450000 and remainingAmount 100000, while a 600000 code clamps payAmount to 0
        // and sets remainingAmount to 550000.
        if (discountValue > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            planOffLayout.setVisibility(View.GONE);

            remainingAmount = payAmount;
            payAmount = payAmount - discountValue;

            if (payAmount < 0)
                payAmount = 0;

            remainingAmount = remainingAmount - payAmount;

            offProgAmount = NumberFormat.getNumberInstance(locale).format(remainingAmount) + "- " + getString(R.string.toman);
            discountAmountText.setText(offProgAmount);
        } else {

            // With no code, the plan discount applies instead, so 550000 minus 30000 gives 520000,
            // never below 0.
            if (planOffAmount > 0) {
                payAmount = payAmount - planOffAmount;

                if (payAmount < 0)
                    payAmount = 0;

                planOffLayout.setVisibility(View.VISIBLE);
            } else {
                planOffLayout.setVisibility(View.GONE);
            }

            discountLayout.setVisibility(View.GONE);
        }

        String buttonText;

        // Free case: setOptionsEnabled(true) locks every route and leaves selectedOption at 0, and
        // route descriptions become '----'. The pay press then sends the request chosen by the
        // zero-total rule in showPaymentDialog.
        if (payAmount == 0) {
            buttonText = getString(R.string.free_access_title);

            payButton.setText(getString(R.string.enable));
            setOptionsEnabled(true);
            highlightOption(4);

            if (snapActive.equals("1")) {
                snapDescText.setText("----");
            }

            if (ewanoActive.equals("1")) {
                ewanoDescText.setText("----");
                walletOffLayout.setVisibility(View.GONE);
            }
        } else {
            payButton.setText(getString(R.string.buy));
            String total = NumberFormat.getNumberInstance(locale).format(payAmount)
                    + " " + getString(R.string.toman);
            buttonText = total;

            // paymentWay '0' or '1' keeps the direct row. '1' also preselects direct and runs
            // refreshPriceDisplay, whose total text is overwritten again at the end of this
            // method.
            boolean showPlatform1 = paymentWay.equals("0") | paymentWay.equals("1");

            if (showPlatform1) {
                directLayout.setVisibility(View.VISIBLE);

                if (paymentWay.equals("1")) {
                    selectedOption = 1;
                    directRadio.setChecked(true);
                    snapRadio.setChecked(false);
                    ewanoRadio.setChecked(false);
                    highlightOption(1);
                    refreshPriceDisplay();
                }
            } else {
                directLayout.setVisibility(View.GONE);
            }

            // The snap and wallet rows query the server only when paymentWay allows them and the
            // load response enabled them. When offline, each row shows its retry state instead.
            if (paymentWay.equals("0") | paymentWay.equals("2")) {
                if (snapActive.equals("1")) {
                    snapLayout.setVisibility(View.VISIBLE);

                    if (isNetworkAvailable()) {
                        checkSnappayEligibility();
                    } else {
                        showSnappayUnavailable();
                    }
                }
            } else {
                snapLayout.setVisibility(View.GONE);
            }

            // The wallet-deduction row is hidden before the status check because the deduction
            // shows only once the wallet is selected.
            if (paymentWay.equals("0") | paymentWay.equals("3")) {
                if (ewanoActive.equals("1")) {
                    ewanoLayout.setVisibility(View.VISIBLE);
                    walletOffLayout.setVisibility(View.GONE);

                    if (isNetworkAvailable()) {
                        checkWalletStatus();
                    } else {
                        showWalletUnavailable();
                    }
                }
            } else {
                ewanoLayout.setVisibility(View.GONE);
            }
        }

        // Written last, so this total replaces any total that refreshPriceDisplay wrote above.
        totalAmountText.setText(buttonText);

        // Brings the freshly shown invoice rows and routes into view.
        scrollToBottom();
    }

    /**
     * Recomputes the amount for the current selectedOption without changing route visibility or
     * sending requests. It runs on every route change and when the countdown ends. It repeats the
     * base, code and plan steps of refreshPriceTotals, then subtracts walletBalance in wallet
     * mode.
     */
    public void refreshPriceDisplay() {
        payAmount = 0;
        remainingAmount = 0;
        originalAmount = 0;
        String discountPrice;

        int programPrice = parseIntSafe(periodPrice);
        int supportPrice = parseIntSafe(periodSupportPrice);

        payAmount = programPrice + supportPrice - planOffValue;

        if (discountValue > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            planOffLayout.setVisibility(View.GONE);

            remainingAmount = payAmount;
            payAmount = payAmount - discountValue;

            if (payAmount < 0)
                payAmount = 0;

            remainingAmount = remainingAmount - payAmount;

            discountPrice = NumberFormat.getNumberInstance(locale).format(remainingAmount) + "- " + getString(R.string.toman);
            discountAmountText.setText(discountPrice);
        } else {

            if (planOffAmount > 0) {
                payAmount = payAmount - planOffAmount;

                if (payAmount < 0)
                    payAmount = 0;

                planOffLayout.setVisibility(View.VISIBLE);
            } else {
                planOffLayout.setVisibility(View.GONE);
            }

            discountLayout.setVisibility(View.GONE);
        }

        String buttonText;

        if (payAmount == 0) {
            buttonText = getString(R.string.free_access_title);

            payButton.setText(getString(R.string.enable));
            setOptionsEnabled(true);
            highlightOption(4);

            if (snapActive.equals("1")) {
                snapDescText.setText("----");
            }

            walletOffLayout.setVisibility(View.GONE);
        } else {
            walletOffLayout.setVisibility(View.GONE);

            // Button label follows the route: direct and no route read buy, snap reads installment
            // buy, and wallet is decided below.
            if (selectedOption == 1) {
                payButton.setText(getString(R.string.buy));
            } else if (selectedOption == 2) {
                payButton.setText(getString(R.string.installment_buy));
            } else if (selectedOption == 3) {
                // Wallet deduction example: payAmount 550000 and walletBalance 200000 give
                // payAmount 350000 and originalAmount 200000. A balance of 700000 clamps payAmount
                // to 0, the button reads enable, and originalAmount becomes the full 550000. A
                // zero balance changes nothing and keeps the row hidden.
                if (walletBalance > 0) {
                    walletOffLayout.setVisibility(View.VISIBLE);

                    originalAmount = payAmount;
                    payAmount = originalAmount - walletBalance;

                    if (payAmount < 0) {
                        payAmount = 0;

                        payButton.setText(getString(R.string.enable));
                    } else {
                        payButton.setText(getString(R.string.buy));
                    }

                    originalAmount = originalAmount - payAmount;

                    String total = NumberFormat.getNumberInstance(locale).format(originalAmount) + "- " + getString(R.string.toman);
                    walletOffAmountText.setText(total);
                }
            } else {
                payButton.setText(getString(R.string.buy));
            }

            buttonText = NumberFormat.getNumberInstance(locale).format(payAmount) + " "
                    + getString(R.string.toman);
        }

        totalAmountText.setText(buttonText);
    }


    /**
     * Wallet version of the retry state. Its button reruns checkWalletStatus only while a network
     * is connected.
     */
    public void showWalletUnavailable() {
        walletLoader.setVisibility(View.GONE);
        ewanoContentLayout.setVisibility(View.VISIBLE);
        ewanoActionButton.setVisibility(View.VISIBLE);
        ewanoActionButton.setText(getString(R.string.try_agin));
        ewanoRadio.setEnabled(false);
        ewanoLayout.setClickable(false);
        ewanoDescText.setText("");

        ewanoActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    checkWalletStatus();
                } else {
                    ToastHelper.show(PayProgActivity.this, getString(R.string.no_internet), 3);
                }
            }
        });
    }

    /**
     * Buys the request from the wallet, sending offCode. state '1' means paid, '2' opens
     * paymentUrl in a browser, '-2' toasts the server's walletInfo, and '0' toasts a generic
     * error.
     */
    public void buyWithWallet() {

        Response.Listener<String> resultListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.tag("tagconvertstr66").d("[" + response + "]");

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("state");

                    Timber.tag("state").d(state + "");

                    // Dismissed before branching, so every state, including unknown ones, closes
                    // the dialog.
                    if (paymentDialog != null) {
                        paymentDialog.dismiss();
                    }

                    if (state.equals("-1")) {
                        // state '-1': the stored token is cleared, and after 500 ms LoginActivity
                        // starts as the root of a fresh task with the old task cleared while this
                        // screen finishes. The same block recurs in every request here.
                        AppPrefs.peekInstance().setTokenId("");

                        ToastHelper.show(PayProgActivity.this, getString(R.string.err_auth), 3);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(PayProgActivity.this, LoginActivity.class);

                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(intent);
                                finish();

                            }
                        }, 500);

                    } else if (state.equals("0")) {

                        ToastHelper.show(PayProgActivity.this, getString(R.string.err_proc), 3);

                    } else if (state.equals("-2")) {

                        String walletInfo = jsonObject.getString("walletInfo");

                        ToastHelper.show(PayProgActivity.this, walletInfo, 3);

                    } else if (state.equals("2")) {

                        String actionUrl = jsonObject.getString("paymentUrl");

                        // An empty paymentUrl only toasts; otherwise the link opens through
                        // ACTION_VIEW.
                        if (!actionUrl.equals("")) {

                            Uri uri = Uri.parse(actionUrl);

                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                            startActivity(intent);
                        } else {

                            ToastHelper.show(PayProgActivity.this, getString(R.string.error_link), 3);

                        }
                    } else if (state.equals("1")) {
                        int remainingD0 = 0;
                        int remainingD1 = 0;

                        String permissionD0 = "";
                        String permissionD1 = "";

                        String permission = jsonObject.getString("permission");

                        permissions = new ArrayList<>();

                        // getString returns the text 'null' for a JSON null, so that value means
                        // no permissions; the list then stays empty and the stored expire date
                        // becomes '-1'.
                        if (!permission.equals("null")) {
                            JSONArray jsonArrayA = new JSONArray(permission);
                            Permission[] itemPermissions = new Gson().fromJson(jsonArrayA.toString(), Permission[].class);

                            permissions.addAll(Arrays.asList(itemPermissions));
                        }

                        if (permissions.isEmpty()) {
                            AppPrefs.peekInstance().setExpireDate("-1");
                        } else {
                            // Only perId '0' and '1' are read. A later entry with the same id
                            // overwrites an earlier one, and an absent id counts as 0 days with an
                            // empty date.
                            for (int i = 0; i < permissions.size(); i++) {
                                Permission myPermission;

                                myPermission = (Permission) permissions.get(i);

                                if (myPermission.getPerId().equals("0")) {
                                    remainingD0 = Integer.parseInt(myPermission.getPerDay());
                                    permissionD0 = myPermission.getPerDate();
                                }

                                if (myPermission.getPerId().equals("1")) {
                                    remainingD1 = Integer.parseInt(myPermission.getPerDay());
                                    permissionD1 = myPermission.getPerDate();
                                }
                            }

                            // keep the permission that lasts longer
                            if (remainingD1 > remainingD0) {
                                // For example, 10 days under id '0' and 30 under id '1' stores id
                                // 1's date. Equal day counts keep id 0's date.
                                AppPrefs.peekInstance().setExpireDate(permissionD1);
                            } else {
                                AppPrefs.peekInstance().setExpireDate(permissionD0);
                            }
                        }

                        ToastHelper.show(PayProgActivity.this, getString(R.string.pay_accept_title), 3);

                        // The activity finishes first, then the program screen reloads through the
                        // static MainActivity.programFragment, which is skipped when that
                        // reference is null.
                        finish();

                        ProgramData programData = MainActivity.programFragment;
                        if (programData != null) {
                            programData.reload();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    if (paymentDialog != null) {
                        paymentDialog.dismiss();
                    }

                    ToastHelper.show(PayProgActivity.this, getString(R.string.err_proc), 3);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String dbError = ItemTypeResolver.resolveType(error, PayProgActivity.this);

                Timber.tag("dbError:").d(dbError);

                if (paymentDialog != null) {
                    paymentDialog.dismiss();
                }

                if (dbError.equals("1")) {
                    ToastHelper.show(PayProgActivity.this, getString(R.string.err_proc), 3);
                } else {

                    ToastHelper.show(PayProgActivity.this, getString(R.string.no_internet), 3);
                }
            }
        };

        // Sends a fixed descId, plus the token and mobile read from AppPrefs when Volley builds
        // the body.
        StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.ewanoUrl, resultListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "buy_prog_ewano_wallet");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("mobile", AppPrefs.peekInstance().getUserMobile());
                params.put("requestId", requestId);
                params.put("descId", "23");
                params.put("offCode", offCode);

                return params;
            }
        };

        // Ten-second timeout, one retry and a backoff multiplier of 1, the same policy that every
        // request in this screen uses.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * The values 1, 2 or 3 paint that route row with CardSelected and the other two with
     * card_background. Any other value, 4 at the call sites, clears all three.
     */
    public void highlightOption(int paymentWay2) {

        if (paymentWay2 == 1) {

            directLayout.setBackgroundColor(getResources().getColor(R.color.CardSelected));
            snapLayout.setBackgroundColor(getResources().getColor(R.color.card_background));
            ewanoLayout.setBackgroundColor(getResources().getColor(R.color.card_background));

        } else if (paymentWay2 == 2) {

            snapLayout.setBackgroundColor(getResources().getColor(R.color.CardSelected));
            directLayout.setBackgroundColor(getResources().getColor(R.color.card_background));
            ewanoLayout.setBackgroundColor(getResources().getColor(R.color.card_background));
        } else if (paymentWay2 == 3) {

            ewanoLayout.setBackgroundColor(getResources().getColor(R.color.CardSelected));
            snapLayout.setBackgroundColor(getResources().getColor(R.color.card_background));
            directLayout.setBackgroundColor(getResources().getColor(R.color.card_background));

        } else {

            ewanoLayout.setBackgroundColor(getResources().getColor(R.color.card_background));
            snapLayout.setBackgroundColor(getResources().getColor(R.color.card_background));
            directLayout.setBackgroundColor(getResources().getColor(R.color.card_background));
        }
    }

    // Helper method to reset discount
    public void resetDiscount() {
        // Returns to the no-code state. offCode falls back to the plan code while a plan discount
        // runs, and paymentWay goes back to '0' so every enabled route may show again.
        offCode = "";
        paymentWay = "0";

        if (!activePlanCode.equals(""))
            offCode = activePlanCode;

        discountValue = 0;

        discountCodeInput.setText("");
        discountCodeInput.setEnabled(true);
        discountErrorText.setVisibility(View.GONE);
        discountProgress.setVisibility(View.GONE);
        applyDiscountButton.setText(getString(R.string.apply));
        applyDiscountButton.setBackgroundColor(getResources().getColor(R.color.orange));
        // Re-enables the routes with none chosen. setupDiscountButton restores the apply handler
        // that a successful check replaced with a reset handler, and refreshPriceTotals then
        // recomputes and reruns the route checks.
        setOptionsEnabled(false);
        setupDiscountButton();
        refreshPriceTotals();

        highlightOption(4);
    }

    /**
     * Apply handler: it sanitises the code in place, rejects empty input, requires a connected
     * network, then locks the input, the button and the routes while checkDiscountCode runs.
     */
    public void setupDiscountButton() {
        applyDiscountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText fires the watcher too, so a sanitised value that still starts with a
                // space is wiped and the empty-code toast follows.
                discountCodeInput.setText(sanitizeInput(discountCodeInput.getText().toString()));

                if (discountCodeInput.getText().length() > 0) {
                    if (isNetworkAvailable()) {
                        discountProgress.setVisibility(View.VISIBLE);
                        discountErrorText.setVisibility(View.GONE);
                        applyDiscountButton.setEnabled(false);
                        discountCodeInput.setEnabled(false);
                        setOptionsEnabled(false);
                        highlightOption(4);
                        checkDiscountCode();
                    } else {
                        ToastHelper.show(PayProgActivity.this, getString(R.string.no_internet), 3);
                    }
                } else {
                    ToastHelper.show(PayProgActivity.this, getString(R.string.empty_code), 3);
                }
            }
        });
    }

    /**
     * The 1000 ms delay lets the visibility changes just made settle before bottomAnchor's bottom
     * edge is read for the scroll target.
     */
    public void scrollToBottom() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                scrollView.smoothScrollTo(0, bottomAnchor.getBottom());
            }
        }, 1000);
    }

    // Start the countdown timer
    private CountDownTimer countDownTimer;
    /**
     * Sets the three tickers to digit lists and starts a one-second countdown. The field is
     * assigned before start() because CountDownTimer calls onFinish synchronously from start()
     * when the duration is 0 or less, and onFinish dereferences the field.
     */
    public void startCountdown(long planRemainingMilliseconds) {
        hoursTicker.setCharacterLists(TickerUtils.provideNumberList());
        minutesTicker.setCharacterLists(TickerUtils.provideNumberList());
        secondsTicker.setCharacterLists(TickerUtils.provideNumberList());

        hoursTicker.setAnimationInterpolator(new OvershootInterpolator());
        minutesTicker.setAnimationInterpolator(new OvershootInterpolator());
        secondsTicker.setAnimationInterpolator(new OvershootInterpolator());

        countDownTimer = new CountDownTimer(planRemainingMilliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into hours, minutes and seconds. For example, 3723000
                // ms gives hours 1, minutes 62 minus 60 = 2, and seconds 3723 minus 120 minus 3600
                // = 3, shown as 01, 02 and 03.
                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(hours);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(hours);

                hoursTicker.setText(String.format("%02d", hours));
                minutesTicker.setText(String.format("%02d", minutes));
                secondsTicker.setText(String.format("%02d", seconds));
            }

            @Override
            public void onFinish() {
                // Removes the expired plan discount. offCode is cleared only if it still holds the
                // plan code, so an applied discount code survives, and the total is then
                // recomputed for the current route.
                planOffLayout.setVisibility(View.GONE);
                countDownTimer.cancel();
                countDownTimer = null;

                planOffAmount = 0;

                if (offCode.equals(activePlanCode)) {
                    offCode = "";
                }

                activePlanCode = "";

                refreshPriceDisplay();
            }
        };

        countDownTimer.start();
    }

    /**
     * Renders the loaded period into the cards, then runs the setup steps in a fixed order:
     * discount button, plan discount, route listeners, totals. The totals read planOffAmount from
     * updatePlanDisplay and may override the starting selection made by setupPaymentOptions.
     */
    public void fillPaymentData() {
        periodNameText.setText(periodName);

        // Reorders the route rows; for example 'ew,di' leaves only the wallet row, then the direct
        // row, in optionsContainer. Unknown tokens are skipped.
        if (!orderShow.equals("")) {
            optionsContainer.removeAllViews();

            String[] array = orderShow.split(",");

            for (int i = 0; i < array.length; i++) {

                if (array[i].equals("di"))
                    optionsContainer.addView(directLayout);

                if (array[i].equals("sp"))
                    optionsContainer.addView(snapLayout);

                if (array[i].equals("ew"))
                    optionsContainer.addView(ewanoLayout);
            }
        }

        // The card uses the toman_title suffix, while the invoice rows below use the toman suffix.
        String finalPrice = NumberFormat.getNumberInstance(locale).format(Long.parseLong(periodPrice)) + " " + getString(R.string.toman_title);

        priceText.setText(finalPrice);

        if (periodGiftStatus.equals("1")) {
            giftSection.setVisibility(View.VISIBLE);
            giftTitleText.setText(periodGiftTitle);
            giftDescText.setText(periodGiftDesc);
        } else {
            giftSection.setVisibility(View.GONE);
            giftTitleText.setText("");
            giftDescText.setText("");
        }

        // The support card appears whenever support is on, labelled free for a zero price. Its
        // invoice row below appears only for a positive price.
        if (periodSupportStatus.equals("1")) {
            supportCard.setVisibility(View.VISIBLE);
            supportNameText.setText(periodSupportName);
            supportDescText.setText(periodSupportDesc);

            String supportPrice2;
            if (parseIntSafe(periodSupportPrice) > 0) {
                supportPrice2 = NumberFormat.getNumberInstance(locale).format(Long.parseLong(periodSupportPrice)) + " " + getString(R.string.toman_title);
            } else {
                supportPrice2 = getString(R.string.free_access_title);
            }

            supportPriceText.setText(supportPrice2);

        } else {
            supportCard.setVisibility(View.GONE);
        }

        if (parseIntSafe(periodTrgPrice) > 0) {
            trgPriceLayout.setVisibility(View.VISIBLE);

            String trgPrice = NumberFormat.getNumberInstance(locale).format(Long.parseLong(periodTrgPrice)) + " " + getString(R.string.toman);

            trgPriceText.setText(trgPrice);
        } else {
            trgPriceLayout.setVisibility(View.GONE);
        }

        if (parseIntSafe(periodNutrPrice) > 0) {
            nutrPriceLayout.setVisibility(View.VISIBLE);

            String nutrPrice = NumberFormat.getNumberInstance(locale).format(Long.parseLong(periodNutrPrice))
                    + " " + getString(R.string.toman);

            nutrPriceText.setText(nutrPrice);

        } else {
            nutrPriceLayout.setVisibility(View.GONE);
        }

        // The gift row shows its price struck through, with the flag added to the existing paint
        // flags. The gift price is never subtracted from any total.
        if (periodGiftStatus.equals("1")) {
            giftNameText.setText(periodGiftName);
            giftPriceLayout.setVisibility(View.VISIBLE);

            String giftPrice = NumberFormat.getNumberInstance(locale).format(Long.parseLong(periodGiftPrice)) + " " + getString(R.string.toman);

            giftPriceText.setText(giftPrice);
            giftPriceText.setPaintFlags(giftPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            giftPriceLayout.setVisibility(View.GONE);
        }

        // This row shows the support price only when it is above zero, matching the amount that
        // the totals add.
        if (parseIntSafe(periodSupportPrice) > 0) {
            supportPriceLayout.setVisibility(View.VISIBLE);
            String discountSupportAmount = NumberFormat.getNumberInstance(locale).format(Long.parseLong(periodSupportPrice)) + " " + getString(R.string.toman);

            supportAmountText.setText(discountSupportAmount);
        } else {
            supportPriceLayout.setVisibility(View.GONE);
        }

        // Shows the organisation discount row with the same value that both total computations
        // subtract.
        if (planOffValue > 0) {
            orgOffNameText.setText(offOrgName);

            orgOffLayout.setVisibility(View.VISIBLE);

            String discountPlanAmount = NumberFormat.getNumberInstance(locale).format(planOffValue) + "- " + getString(R.string.toman);
            orgOffAmountText.setText(discountPlanAmount);
        } else {
            orgOffLayout.setVisibility(View.GONE);
        }

        setupDiscountButton();
        updatePlanDisplay();
        setupPaymentOptions();
        refreshPriceTotals();
    }

    // ----------------------------------------------------------------------->  load data
    public void loadPaymentData() {

        // Loads the request's payment data. Any response hides the loading panel. Then '1' fills
        // the fields and shows the payment container, '0' shows the server-error panel, '-2' the
        // maintenance panel, and '-3' the limit panel with limitTxt. Any other state leaves every
        // panel hidden.
        Response.Listener<String> resultListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.tag("tagconvertstr").d("[" + response + "]");
                loadingLayout.setVisibility(View.GONE);

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("state");

                    Timber.tag("state00").d(state + "");

                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");

                        ToastHelper.show(PayProgActivity.this, getString(R.string.err_auth), 3);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(PayProgActivity.this, LoginActivity.class);

                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(intent);
                                finish();
                            }
                        }, 500);

                    } else if (state.equals("0")) {

                        serverErrorLayout.setVisibility(View.VISIBLE);

                        ToastHelper.show(PayProgActivity.this, getString(R.string.err_load), 3);

                    } else if (state.equals("-2")) {

                        loadingLayout.setVisibility(View.GONE);

                        networkErrorLayout.setVisibility(View.GONE);
                        serverErrorLayout.setVisibility(View.GONE);
                        limitLayout.setVisibility(View.GONE);
                        maintenanceLayout.setVisibility(View.VISIBLE);

                    } else if (state.equals("-3")) {

                        loadingLayout.setVisibility(View.GONE);

                        networkErrorLayout.setVisibility(View.GONE);
                        serverErrorLayout.setVisibility(View.GONE);
                        maintenanceLayout.setVisibility(View.GONE);
                        limitLayout.setVisibility(View.VISIBLE);

                        String limitT = jsonObject.getString("limitTxt");
                        limitText.setText(limitT);
                    } else if (state.equals("1")) {

                        paymentContainer.setVisibility(View.VISIBLE);

                        // These keys are mandatory: a missing one throws JSONException, and the
                        // response falls into the server-error panel.
                        periodName     = jsonObject.getString("periodName");
                        periodTrgId    = jsonObject.getString("periodTrgId");
                        periodNutrId   = jsonObject.getString("periodNutrId");

                        periodPrice         = jsonObject.getString("periodPrice");
                        periodSupportPrice  = jsonObject.getString("periodSupportPrice");
                        periodSupportStatus = jsonObject.getString("periodSupportStatus");
                        periodSupportName   = jsonObject.getString("periodSupportName");
                        periodSupportDesc   = jsonObject.getString("periodSupportDesc");
                        periodGiftStatus    = jsonObject.getString("periodGiftStatus");
                        periodGiftTitle     = jsonObject.getString("periodGiftTitle");
                        periodGiftDesc      = jsonObject.getString("periodGiftDesc");
                        periodGiftName      = jsonObject.getString("periodGiftName");
                        periodGiftPrice     = jsonObject.getString("periodGiftPrice");
                        periodTrgPrice      = jsonObject.getString("periodTrgPrice");
                        periodNutrPrice     = jsonObject.getString("periodNutrPrice");

                        snapActive  = jsonObject.getString("snapActive");
                        snapCount   = jsonObject.getString("snapCount");
                        ewanoActive = jsonObject.getString("ewanoActive");
                        orderShow   = jsonObject.getString("orderShow");

                        // The organisation discount and the plan list are optional and each sits
                        // in its own try. A missing offOrgVal leaves planOffValue 0, and a missing
                        // progPlan leaves plans as it was, which is null on a first load.
                        offOrgName = "";
                        planOffValue = 0;

                        try {
                            offOrgName = jsonObject.getString("offOrgName");
                            planOffValue = parseIntSafe(jsonObject.getString("offOrgVal"));
                        } catch (Exception e) {
                        }

                        try {
                            progPlanJson = jsonObject.getString("progPlan");

                            parsePlans();
                        } catch (Exception e) {
                        }

                        fillPaymentData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingLayout.setVisibility(View.GONE);
                    serverErrorLayout.setVisibility(View.VISIBLE);
                    maintenanceLayout.setVisibility(View.GONE);
                    limitLayout.setVisibility(View.GONE);

                    ToastHelper.show(PayProgActivity.this, getString(R.string.err_load), 3);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String dbError = ItemTypeResolver.resolveType(error, PayProgActivity.this);

                Timber.tag("dbError:").d(dbError);
                loadingLayout.setVisibility(View.GONE);

                maintenanceLayout.setVisibility(View.GONE);
                limitLayout.setVisibility(View.GONE);

                // A resolveType result of '1' shows the server-error panel; any other result shows
                // the network panel.
                if (dbError.equals("1")) {
                    networkErrorLayout.setVisibility(View.GONE);
                    serverErrorLayout.setVisibility(View.VISIBLE);

                    ToastHelper.show(PayProgActivity.this, getString(R.string.err_load), 3);
                } else {
                    serverErrorLayout.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.VISIBLE);

                    ToastHelper.show(PayProgActivity.this, getString(R.string.no_internet), 3);
                }
            }
        };

        // Sends the token, requestId and AppController.storeName under fixed parameter names.
        StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, resultListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "get_request_payment_data");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("store", AppController.storeName);
                params.put("requestId", requestId);

                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Entry point for the first load and for retries. When connected it shows only the loading
     * panel and sends the request; when offline it shows only the network panel and sends nothing.
     */
    public void loadRequestData() {

        if (isNetworkAvailable()) {
            loadingLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.GONE);
            serverErrorLayout.setVisibility(View.GONE);
            maintenanceLayout.setVisibility(View.GONE);
            limitLayout.setVisibility(View.GONE);
            paymentContainer.setVisibility(View.GONE);

            loadPaymentData();
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            serverErrorLayout.setVisibility(View.GONE);
            maintenanceLayout.setVisibility(View.GONE);
            limitLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            paymentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Asks whether the wallet can pay payAmount with the current offCode and program ids. The row
     * stays locked, with its content hidden behind walletLoader, until an answer arrives. state
     * '0', a parse error or a transport error ends in showWalletUnavailable.
     */
    public void checkWalletStatus() {
        ewanoRadio.setEnabled(false);
        ewanoLayout.setClickable(false);

        ewanoActionButton.setVisibility(View.GONE);
        walletShortageText.setVisibility(View.GONE);

        walletLoader.setVisibility(View.VISIBLE);
        ewanoContentLayout.setVisibility(View.INVISIBLE);

        Response.Listener<String> resultListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.tag("tagconvertstr").d("[" + response + "]");

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("state");

                    Timber.tag("state").d(state + "");
                    // The loader gives way to the content before branching, so every state leaves
                    // the row readable.
                    walletLoader.setVisibility(View.GONE);
                    ewanoContentLayout.setVisibility(View.VISIBLE);

                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");

                        ToastHelper.show(PayProgActivity.this, getString(R.string.err_auth), 3);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(PayProgActivity.this, LoginActivity.class);

                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(intent);
                                finish();
                            }
                        }, 500);

                    } else if (state.equals("0")) {

                        showWalletUnavailable();

                    } else {
                        // Any state other than '-1' and '0' is treated as a wallet report, and a
                        // missing key throws into the catch below.
                        String walletStatus = jsonObject.getString("walletStatus");
                        String walletShow   = jsonObject.getString("walletShow");
                        String walletInfo   = jsonObject.getString("walletInfo");
                        String walletBa     = jsonObject.getString("walletBalance");
                        walletUsable  = jsonObject.getString("walletUsable");
                        walletShortage = jsonObject.getString("walletShortage");


                        // Only this value feeds the totals, through refreshPriceDisplay in wallet
                        // mode.
                        walletBalance = parseIntSafe(walletBa);

                        if (walletShow.equals("1")) {
                            ewanoLayout.setVisibility(View.VISIBLE);
                        } else {
                            ewanoLayout.setVisibility(View.GONE);
                        }

                        // walletStatus '1': usable values '1' and '2' enable the row in the same
                        // way, and they preselect the wallet when the discount restricted payment
                        // to it. Any other usable value shows the shortage text. Statuses '2' and
                        // '3' offer activation instead, and '3' also keeps walletInfo visible.
                        if (walletStatus.equals("1")) {
                            ewanoDescText.setText(walletInfo);

                            if (walletUsable.equals("2")) {
                                ewanoRadio.setEnabled(true);
                                walletShortageText.setVisibility(View.GONE);
                                ewanoLayout.setClickable(true);

                                if (paymentWay.equals("3")) {
                                    selectedOption = 3;
                                    ewanoRadio.setChecked(true);
                                    directRadio.setChecked(false);
                                    snapRadio.setChecked(false);
                                    highlightOption(3);
                                    refreshPriceDisplay();
                                }

                            } else if (walletUsable.equals("1")) {

                                ewanoRadio.setEnabled(true);
                                walletShortageText.setVisibility(View.GONE);
                                ewanoLayout.setClickable(true);

                                if (paymentWay.equals("3")) {
                                    selectedOption = 3;
                                    ewanoRadio.setChecked(true);
                                    directRadio.setChecked(false);
                                    snapRadio.setChecked(false);
                                    highlightOption(3);
                                    refreshPriceDisplay();
                                }
                            } else {

                                ewanoRadio.setEnabled(false);
                                walletShortageText.setVisibility(View.VISIBLE);
                                ewanoLayout.setClickable(false);
                            }

                        } else if (walletStatus.equals("2")) {
                            ewanoActionButton.setVisibility(View.VISIBLE);
                            ewanoActionButton.setText(getString(R.string.active_account));
                            ewanoLayout.setClickable(false);
                            ewanoDescText.setText("");

                            ewanoActionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    activateEwanoWallet();
                                }
                            });

                        } else if (walletStatus.equals("3")) {

                            ewanoActionButton.setVisibility(View.VISIBLE);
                            ewanoActionButton.setText(getString(R.string.active_account));
                            ewanoLayout.setClickable(false);
                            ewanoDescText.setText(walletInfo);

                            ewanoActionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    activateEwanoWallet();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    showWalletUnavailable();

                    ToastHelper.show(PayProgActivity.this, getString(R.string.err_proc), 3);

                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String dbError = ItemTypeResolver.resolveType(error, PayProgActivity.this);

                Timber.tag("dbError:").d(dbError);
                showWalletUnavailable();

                if (dbError.equals("1")) {
                    ToastHelper.show(PayProgActivity.this, getString(R.string.err_proc), 3);
                } else {
                    ToastHelper.show(PayProgActivity.this, getString(R.string.no_internet), 3);
                }
            }
        };

        StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.ewanoUrl, resultListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "check_ewano_wallet_status_prog");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                // These values are read when Volley builds the body, so they reflect payAmount and
                // offCode at send time.
                params.put("amount", "" + payAmount);
                params.put("offCode", offCode);
                params.put("nutrId", nutrId);
                params.put("trgId", trgId);
                params.put("mobile", AppPrefs.peekInstance().getUserMobile());

                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Asks whether the current payAmount qualifies for installments, locking the snap row behind
     * snapLoader meanwhile. Parse and transport errors both show the retry state, and the
     * transport path shows no toast.
     */
    public void checkSnappayEligibility() {
        snapRadio.setEnabled(false);
        snapLayout.setClickable(false);

        snapActionButton.setVisibility(View.GONE);

        snapLoader.setVisibility(View.VISIBLE);
        snappaySection.setVisibility(View.INVISIBLE);

        Response.Listener<String> resultListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.tag("tagconvertstr87").d("[" + response + "]");

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("state");

                    snapLoader.setVisibility(View.GONE);
                    snappaySection.setVisibility(View.VISIBLE);

                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");

                        ToastHelper.show(PayProgActivity.this, getString(R.string.err_auth), 3);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(PayProgActivity.this, LoginActivity.class);

                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(intent);
                                finish();
                            }
                        }, 500);

                    } else if (state.equals("0")) {

                        // Not eligible: the row is removed. When the wallet route is also off,
                        // direct is preselected so that a route stays chosen.
                        snapTitleText.setText("----");
                        snapDescText.setText("----");
                        snapLayout.setVisibility(View.GONE);

                        if (!ewanoActive.equals("1")) {
                            selectedOption = 1;
                            directRadio.setChecked(true);
                            snapRadio.setChecked(false);
                            ewanoRadio.setChecked(false);
                            highlightOption(1);
                        }


                    } else if (state.equals("1")) {


                        // Eligible: the row is enabled with the server's title and description,
                        // and it is preselected when the discount restricted payment to
                        // installments.
                        String title = jsonObject.getString("title");
                        String description = jsonObject.getString("description");

                        snapRadio.setEnabled(true);
                        snapLayout.setClickable(true);
                        snapLayout.setVisibility(View.VISIBLE);

                        snapTitleText.setText(title);
                        snapDescText.setText(description);

                        if (paymentWay.equals("2")) {
                            selectedOption = 2;
                            snapRadio.setChecked(true);
                            directRadio.setChecked(false);
                            ewanoRadio.setChecked(false);
                            highlightOption(2);
                            refreshPriceDisplay();
                        }


                    }
                } catch (JSONException e) {
                    showSnappayUnavailable();
                    e.printStackTrace();

                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                showSnappayUnavailable();

            }
        };

        StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.bankUrl, resultListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "get_snappay_eligible_info");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("amount", "" + payAmount);

                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Replaces plans with a new list parsed from progPlanJson. Malformed JSON leaves it empty, and
     * a null Gson result adds nothing. Other exceptions reach the try around the call in
     * loadPaymentData, which ignores them.
     */
    public void parsePlans() {

        plans = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(progPlanJson);
            ProgPlan[] itemsArray = new Gson().fromJson(jsonArray.toString(), ProgPlan[].class);

            if (null != itemsArray) {
                plans.addAll(Arrays.asList(itemsArray));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a gateway invoice for requestId with offCode. Any state other than '-1' and '0' is
     * read as an invoice reply.
     */
    public void createInvoice() {

        Response.Listener<String> resultListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.tag("tagconvertstr").d("[" + response + "]");

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("state");

                    paymentDialog.dismiss();

                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");

                        ToastHelper.show(PayProgActivity.this, getString(R.string.err_auth), 3);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(PayProgActivity.this, LoginActivity.class);

                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(intent);
                                finish();
                            }
                        }, 500);

                    } else if (state.equals("0")) {

                        ToastHelper.show(PayProgActivity.this, getString(R.string.err_proc), 3);

                    } else {
                        // A paymentPrice of 0 or less means nothing is owed, so the program screen
                        // reloads and this screen closes. An invoiceid of 0 or less only toasts.
                        String invoiceId = jsonObject.getString("invoiceid");

                        // nothing left to pay: the program is already active
                        if (Integer.parseInt(jsonObject.getString("paymentPrice")) <= 0) {
                            ProgramData programData = MainActivity.programFragment;
                            if (programData != null) {
                                programData.reload();
                            }

                            finish();
                        } else if (Integer.parseInt(invoiceId) <= 0) {

                            ToastHelper.show(PayProgActivity.this, getString(R.string.err_invoice), 3);

                        } else {
                            // Otherwise the invoice page opens as AppConfig.invoiceUrlPrefix
                            // followed by the id; for example id '845' is appended as is. A
                            // failure to start the viewer only toasts.
                            Uri uri = Uri.parse(AppConfig.invoiceUrlPrefix + invoiceId);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                            try {
                                startActivity(intent);

                            } catch (Exception e) {
                                ToastHelper.show(PayProgActivity.this, getString(R.string.error_snappay), 3);

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    paymentDialog.dismiss();

                    ToastHelper.show(PayProgActivity.this, getString(R.string.err_proc), 3);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String dbError = ItemTypeResolver.resolveType(error, PayProgActivity.this);

                Timber.tag("dbError:").d(dbError);

                paymentDialog.dismiss();

                if (dbError.equals("1")) {
                    ToastHelper.show(PayProgActivity.this, getString(R.string.err_proc), 3);
                } else {

                    ToastHelper.show(PayProgActivity.this, getString(R.string.no_internet), 3);
                }
            }
        };

        StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.bankUrl, resultListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "insert_order_invoice_app1");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("requestId", requestId);
                params.put("descId", "7");
                params.put("offCode", offCode);
                params.put("model", "1");

                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Creates the installment order for requestId with offCode. Any state other than '-1' and '0'
     * opens snappayUrl, and a failure to start the viewer only toasts.
     */
    public void startSnappayPayment() {

        Response.Listener<String> resultListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.tag("tagconvertstr").d("[" + response + "]");

                try {
                    JSONObject jsonObject = new JSONObject(response);


                    String state = jsonObject.getString("state");

                    if (paymentDialog != null) {
                        paymentDialog.dismiss();
                    }

                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");

                        ToastHelper.show(PayProgActivity.this, getString(R.string.err_auth), 3);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(PayProgActivity.this, LoginActivity.class);

                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(intent);
                                finish();
                            }
                        }, 500);

                    } else if (state.equals("0")) {

                        if (paymentDialog != null) {
                            paymentDialog.dismiss();
                        }


                        ToastHelper.show(PayProgActivity.this, getString(R.string.err_proc), 3);

                    } else {

                        if (paymentDialog != null) {
                            paymentDialog.dismiss();
                        }

                        String actionUrl = jsonObject.getString("snappayUrl");
                        Uri uri = Uri.parse(actionUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                        try {
                            startActivity(intent);

                        } catch (Exception e) {
                            ToastHelper.show(PayProgActivity.this, getString(R.string.error_snappay), 3);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    if (paymentDialog != null) {
                        paymentDialog.dismiss();
                    }

                    ToastHelper.show(PayProgActivity.this, getString(R.string.err_proc), 3);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String dbError = ItemTypeResolver.resolveType(error, PayProgActivity.this);

                Timber.tag("dbError:").d(dbError);

                if (paymentDialog != null) {
                    paymentDialog.dismiss();
                }

                if (dbError.equals("1")) {
                    ToastHelper.show(PayProgActivity.this, getString(R.string.err_proc), 3);
                } else {

                    ToastHelper.show(PayProgActivity.this, getString(R.string.no_internet), 3);
                }
            }
        };

        StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.bankUrl, resultListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "insert_snappay_order_invoice_app1");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("requestId", requestId);
                params.put("descId", "25");
                params.put("offCode", offCode);
                params.put("model", "1");

                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Validates the typed code for this period. offCode is cleared before the request, so a
     * rejected code leaves no code until resetDiscount restores the plan code.
     */
    public void checkDiscountCode() {
        offCode = "";

        // Non-positive ids are sent as '-1'; for example periodNutrId '0' gives nutrId '-1'.
        int nutrValue = parseIntSafe(periodNutrId);

        if (nutrValue > 0) {
            nutrId = periodNutrId;
        } else {
            nutrId = "-1";
        }

        int trgValue = parseIntSafe(periodTrgId);

        if (trgValue > 0) {
            trgId = periodTrgId;
        } else {
            trgId = "-1";
        }

        Response.Listener<String> resultListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.tag("tagconvertstr").d("[" + response + "]");

                // Runs for every response before parsing, so the spinner and button recover even
                // from a malformed body.
                discountProgress.setVisibility(View.GONE);
                applyDiscountButton.setEnabled(true);
                discountCodeInput.clearFocus();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("state");

                    Timber.tag("state").d(state + "");

                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");

                        ToastHelper.show(PayProgActivity.this, getString(R.string.err_auth), 3);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(PayProgActivity.this, LoginActivity.class);

                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(intent);
                                finish();
                            }
                        }, 500);

                    } else if (state.equals("0")) {


                        // errorLog is optional, and without it the generic message stays.
                        // resetDiscount runs first because it hides discountErrorText, which the
                        // next lines show again.
                        String errorMessage = getString(R.string.something_wrong);

                        try {
                            errorMessage = jsonObject.getString("errorLog");

                        } catch (Exception e) {
                        }

                        resetDiscount();

                        discountErrorText.setText(errorMessage);
                        discountErrorText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        discountErrorText.setVisibility(View.VISIBLE);

                    } else if (state.equals("-2")) {

                        resetDiscount();

                        discountErrorText.setText(getString(R.string.err_time));
                        discountErrorText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        discountErrorText.setVisibility(View.VISIBLE);

                    } else if (state.equals("-3")) {

                        resetDiscount();

                        discountErrorText.setText(getString(R.string.err_show));
                        discountErrorText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        discountErrorText.setVisibility(View.VISIBLE);
                    } else if (state.equals("1")) {

                        // Accepted: the code becomes offCode, replacing any plan code, and
                        // paymentWay now limits the routes.
                        String discountAmount = jsonObject.getString("discountValue");
                        String discountName = jsonObject.getString("discountName");
                        paymentWay = jsonObject.getString("paymentWay");

                        discountValue = parseIntSafe(discountAmount);

                        discountNameText.setText(discountName);

                        offCode = discountCodeInput.getText().toString();

                        discountCodeInput.setEnabled(false);
                        applyDiscountButton.setText(getString(R.string.change_code));
                        applyDiscountButton.setBackgroundColor(getResources().getColor(R.color.green1));

                        discountErrorText.setVisibility(View.VISIBLE);
                        discountErrorText.setText(getString(R.string.accept_discount));
                        discountErrorText.setTextColor(getResources().getColor(R.color.DarkGrey));

                        discountProgress.setVisibility(View.GONE);

                        // The apply button turns into a change-code button, and a click on it runs
                        // resetDiscount until setupDiscountButton reinstalls the apply handler.
                        applyDiscountButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resetDiscount();
                            }
                        });

                        // Applies discountValue and reruns the route checks with the reduced
                        // payAmount.
                        refreshPriceTotals();

                    }
                } catch (JSONException ex) {
                    // A malformed body is treated like a rejected code: the discount state is
                    // reset and an error message is shown.
                    ex.printStackTrace();

                    resetDiscount();

                    discountErrorText.setText(getString(R.string.err_discount));
                    discountErrorText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    discountErrorText.setVisibility(View.VISIBLE);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String dbError = ItemTypeResolver.resolveType(error, PayProgActivity.this);

                Timber.tag("dbError:").d(dbError);

                discountProgress.setVisibility(View.GONE);
                applyDiscountButton.setEnabled(true);

                if (dbError.equals("1")) {
                    ToastHelper.show(PayProgActivity.this, getString(R.string.err_proc), 3);
                } else {
                    ToastHelper.show(PayProgActivity.this, getString(R.string.no_internet), 3);
                }
            }
        };

        StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, resultListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "check_off_prog_code");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                // The code is read from the input when the body is built. The apply handler
                // disabled the input, so it still holds the sanitised code.
                String code = discountCodeInput.getText().toString();

                params.put("discountCode", code);
                params.put("nutrId", nutrId);
                params.put("trgId", trgId);

                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Requests wallet activation for payAmount. state '1' opens contractUrl, and '0' restores the
     * button with an error.
     */
    public void activateEwanoWallet() {

        ewanoActionButton.setVisibility(View.GONE);
        ewanoActionLoader.setVisibility(View.VISIBLE);

        Response.Listener<String> resultListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.tag("tagconvertstr").d("[" + response + "]");

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("state");

                    Timber.tag("state").d(state + "");
                    ewanoActionLoader.setVisibility(View.GONE);

                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");

                        ToastHelper.show(PayProgActivity.this, getString(R.string.err_auth), 3);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(PayProgActivity.this, LoginActivity.class);

                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(intent);
                                finish();
                            }
                        }, 500);

                    } else if (state.equals("0")) {
                        ewanoActionButton.setVisibility(View.VISIBLE);

                        ToastHelper.show(PayProgActivity.this, getString(R.string.err_proc), 3);

                    } else if (state.equals("1")) {
                        ewanoActionButton.setVisibility(View.VISIBLE);
                        String actionUrl = jsonObject.getString("contractUrl");
                        openUrl(actionUrl);

                    } else if (state.equals("2")) {

                        // state '2' returns fresh wallet flags and updates the row as
                        // checkWalletStatus does, but it leaves walletBalance and the selection
                        // untouched. walletStatus '2' additionally toasts walletInfo.
                        String walletStatus = jsonObject.getString("walletStatus");
                        String walletShow   = jsonObject.getString("walletShow");
                        String walletInfo   = jsonObject.getString("walletInfo");
                        walletUsable  = jsonObject.getString("walletUsable");
                        walletShortage = jsonObject.getString("walletShortage");

                        if (walletShow.equals("1")) {
                            ewanoLayout.setVisibility(View.VISIBLE);
                        } else {
                            ewanoLayout.setVisibility(View.GONE);
                        }

                        if (walletStatus.equals("1")) {
                            ewanoDescText.setText(walletInfo);

                            if (walletUsable.equals("2")) {
                                ewanoRadio.setEnabled(true);
                                walletShortageText.setVisibility(View.GONE);
                                ewanoLayout.setClickable(true);

                            } else if (walletUsable.equals("1")) {

                                ewanoRadio.setEnabled(true);
                                walletShortageText.setVisibility(View.GONE);
                                ewanoLayout.setClickable(true);

                            } else {

                                ewanoRadio.setEnabled(false);
                                walletShortageText.setVisibility(View.VISIBLE);
                                ewanoLayout.setClickable(false);
                            }

                        } else if (walletStatus.equals("2")) {
                            ewanoActionButton.setVisibility(View.VISIBLE);
                            ewanoActionButton.setText(getString(R.string.active_account));
                            ewanoLayout.setClickable(false);
                            ewanoDescText.setText("");
                            ToastHelper.show(PayProgActivity.this, walletInfo, 3);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    ToastHelper.show(PayProgActivity.this, getString(R.string.err_proc), 3);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String dbError = ItemTypeResolver.resolveType(error, PayProgActivity.this);

                Timber.tag("dbError:").d(dbError);

                if (dbError.equals("1")) {
                    ToastHelper.show(PayProgActivity.this, getString(R.string.err_proc), 3);
                } else {
                    ToastHelper.show(PayProgActivity.this, getString(R.string.no_internet), 3);
                }
            }
        };

        StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.ewanoUrl, resultListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "activate_ewano_wallet_prog");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("amount", "" + payAmount);
                params.put("mobile", AppPrefs.peekInstance().getUserMobile());

                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Looks up every view field in activity_pay_prog. onCreate calls it right after
     * setContentView, before any view is touched.
     */
    public void bindViews() {

        /* header component */

        toolbar          = (Toolbar) findViewById(R.id.toolbar);
        backButton       = (ImageView) findViewById(R.id.back_button);
        titleText        = (TextView) findViewById(R.id.title_text);

        payButton        = (Button) findViewById(R.id.pay_btn);

        /* state component */

        networkErrorLayout  = (FrameLayout) findViewById(R.id.network_error_layout);
        serverErrorLayout   = (FrameLayout) findViewById(R.id.server_error_layout);
        loadingLayout       = (FrameLayout) findViewById(R.id.loading_layout);
        maintenanceLayout   = (FrameLayout) findViewById(R.id.maintenance_layout);

        limitLayout   = (FrameLayout) findViewById(R.id.limit_layout);
        limitText     = (TextView) findViewById(R.id.limit_text);

        retryButtonA     = (Button) findViewById(R.id.retry_btn_a);
        retryButtonB     = (Button) findViewById(R.id.retry_btn_b);
        retryButtonC     = (Button) findViewById(R.id.retry_btn_c);

        paymentContainer = (RelativeLayout) findViewById(R.id.payment_container);
        snappaySection   = (LinearLayout) findViewById(R.id.snappay_section);

        scrollView    = (NestedScrollView) findViewById(R.id.scroll_view);
        bottomAnchor  = findViewById(R.id.bottom_anchor);

        /* period component */

        periodNameText = (TextView) findViewById(R.id.period_name_text);
        priceText      = (TextView) findViewById(R.id.price_text);
        giftTitleText  = (TextView) findViewById(R.id.gift_title_text);
        giftDescText   = (TextView) findViewById(R.id.gift_desc_text);
        periodCard     = (CardView) findViewById(R.id.period_card);
        giftSection    = (LinearLayout) findViewById(R.id.gift_section);

        /* discount component */

        discountCodeInput   = (AppCompatEditText) findViewById(R.id.discount_code_input);
        applyDiscountButton = (Button) findViewById(R.id.apply_discount_btn);
        discountErrorText   = (TextView) findViewById(R.id.discount_message_text);
        discountProgress    = (ProgressBar) findViewById(R.id.discount_progress);
        discountCard        = (CardView) findViewById(R.id.discount_card);
        discountHolder      = (LinearLayout) findViewById(R.id.discount_holder);

        /* support component */

        payCard          = (CardView) findViewById(R.id.pay_card);
        supportCard      = (CardView) findViewById(R.id.support_card);
        supportPriceText = (TextView) findViewById(R.id.support_price_text);
        supportNameText  = (TextView) findViewById(R.id.support_name_text);
        termsCheckBox    = (CheckBox) findViewById(R.id.terms_check_box);
        supportHolder    = (LinearLayout) findViewById(R.id.support_holder);
        supportDescText  = (TextView) findViewById(R.id.support_desc_text);

        /* payment options component */

        snapTitleText     = (TextView) findViewById(R.id.snap_title_text);
        walletTitleText   = (TextView) findViewById(R.id.wallet_title_text);
        snapDescText      = (TextView) findViewById(R.id.snap_desc_text);
        walletCaptionText = (TextView) findViewById(R.id.wallet_caption_text);
        snapLoader        = (SpinKitView) findViewById(R.id.snap_loader);

        optionsContainer = (LinearLayout) findViewById(R.id.options_container);
        directLayout     = (LinearLayout) findViewById(R.id.direct_layout);
        snapLayout       = (LinearLayout) findViewById(R.id.snap_layout);
        ewanoLayout      = (LinearLayout) findViewById(R.id.ewano_layout);

        directRadio = (RadioButton) findViewById(R.id.direct_radio);
        snapRadio   = (RadioButton) findViewById(R.id.snap_radio);
        ewanoRadio  = (RadioButton) findViewById(R.id.ewano_radio);

        hoursTicker   = (TickerView) findViewById(R.id.hours_ticker);
        minutesTicker = (TickerView) findViewById(R.id.minutes_ticker);
        secondsTicker = (TickerView) findViewById(R.id.seconds_ticker);

        /* invoice component */

        trgPriceTitle       = (TextView) findViewById(R.id.trg_price_title);
        nutrPriceTitle      = (TextView) findViewById(R.id.nutr_price_title);
        supportPriceTitle   = (TextView) findViewById(R.id.support_price_title);
        giftNameText        = (TextView) findViewById(R.id.gift_name_text);
        orgOffNameText      = (TextView) findViewById(R.id.org_off_name_text);
        discountNameText    = (TextView) findViewById(R.id.discount_name_text);
        totalText           = (TextView) findViewById(R.id.total_text);
        walletOffTitle      = (TextView) findViewById(R.id.wallet_off_title);
        planTitleText       = (TextView) findViewById(R.id.plan_title_text);
        trgPriceText        = (TextView) findViewById(R.id.trg_price_text);
        nutrPriceText       = (TextView) findViewById(R.id.nutr_price_text);
        supportAmountText   = (TextView) findViewById(R.id.support_amount_text);
        giftPriceText       = (TextView) findViewById(R.id.gift_price_text);
        orgOffAmountText    = (TextView) findViewById(R.id.org_off_amount_text);
        discountAmountText  = (TextView) findViewById(R.id.discount_amount_text);
        totalAmountText     = (TextView) findViewById(R.id.total_amount_text);
        walletOffAmountText = (TextView) findViewById(R.id.wallet_off_amount_text);
        planOffText         = (TextView) findViewById(R.id.plan_off_text);

        trgPriceLayout     = (RelativeLayout) findViewById(R.id.trg_price_layout);
        nutrPriceLayout    = (RelativeLayout) findViewById(R.id.nutr_price_layout);
        supportPriceLayout = (RelativeLayout) findViewById(R.id.support_price_layout);
        giftPriceLayout    = (RelativeLayout) findViewById(R.id.gift_price_layout);
        orgOffLayout       = (RelativeLayout) findViewById(R.id.org_off_layout);
        discountLayout     = (RelativeLayout) findViewById(R.id.discount_layout);
        totalLayout        = (RelativeLayout) findViewById(R.id.total_layout);
        walletOffLayout    = (RelativeLayout) findViewById(R.id.wallet_off_layout);
        planOffLayout      = (RelativeLayout) findViewById(R.id.plan_off_layout);

        /* wallet component */

        walletStatusText   = (TextView) findViewById(R.id.wallet_status_text);
        ewanoDescText      = (TextView) findViewById(R.id.ewano_desc_text);
        walletLoader       = (SpinKitView) findViewById(R.id.wallet_loader);
        ewanoActionLoader  = (SpinKitView) findViewById(R.id.ewano_action_loader);
        snapActionLoader   = (SpinKitView) findViewById(R.id.snap_action_loader);
        ewanoContentLayout = (LinearLayout) findViewById(R.id.ewano_content_layout);
        ewanoActionButton  = (TextView) findViewById(R.id.ewano_action_btn);
        walletShortageText = (TextView) findViewById(R.id.wallet_shortage_text);
        snapActionButton   = (TextView) findViewById(R.id.snap_action_btn);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns 0 for anything Integer.parseInt rejects, such as null, '', '12.5', ' 5' or
     * '3000000000' (past the int range). Callers therefore treat a bad server number like a zero
     * price, id or discount.
     */
    public int parseIntSafe(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same rule for long values; a null or non-numeric string gives 0L, which startCountdown turns
     * into an immediate finish.
     */
    public long parseLongSafe(String length) {
        try {
            return Long.parseLong(length);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Checks only that the active network reports connected, so the request error listeners still
     * handle an unreachable server.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Removes every character outside the letter, number, punctuation and separator classes. For
     * example, 'AB\t12+' becomes 'AB12', because a tab is a control character and '+' is a math
     * symbol, while '-' and spaces survive.
     */
    private String sanitizeInput(String input) {
        // L = Letters, N = Numbers, P = Punctuation, Z = Separators (spaces, etc.)
        return input.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}]", "");
    }

}
