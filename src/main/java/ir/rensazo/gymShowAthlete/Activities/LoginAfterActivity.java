/*
 * Runs a two-step phone login. The user enters an 11-digit mobile number, which is sent to the
 * server for checking. If the check passes, the screen swaps to a code block where the code is
 * typed or filled in from an SMS and then sent for verification. Each step is a Volley POST queued
 * through AppController, and its listeners toggle the progress bars, the submit button and which
 * layout is visible. The single submit button is rewired between the two steps by
 * setMobileSubmitListener and showCodeStep. When verification succeeds, the account data goes into
 * AppPrefs, AppConfig's base URLs are chosen, and the task is cleared so either
 * ProfileIntroActivity or MainActivity opens.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.res.AppResourceIds;
import app.res.AttrIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import app.database.PushIdProvider;
import app.database.LocaleContextWrapper;
import app.database.LocationHelper;
import app.database.PersianDate;
import app.database.ToastHelper;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.Interfaces.SmsListener;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.MySMSBroadcastReceiver;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

public class LoginAfterActivity extends BaseActivity {

    private ProgressBar progressBar;
    private AppCompatEditText mobileInput;
    private AppCompatEditText codeInput;
    private ImageView backImage;
    private Button submitButton;
    private TextView linkText;
    private TextView titleText;
    private TextView editNumberText;
    private LinearLayout loginLayout;
    private LinearLayout codeLayout;
    private TextView infoText;
    private TextView resendText;
    private RelativeLayout rootLayout;
    private ProgressBar mobileProgressBar;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private Button dialogButton;
    private TextView dialogTitle;
    private TextView dialogMessage;
    private Typeface appFont;
    private LocationHelper deviceInfo;
    /**
     * Device description from LocationHelper.getInfo, set in onCreate. It is sent with both the
     * install registration and the login check.
     */
    private String myInfo = "";
    /**
     * Starts as "-1" in initPushToken and is replaced only when the Firebase token task succeeds
     * with a non-null result. If the login response arrives first, "-1" is sent and an empty push
     * id is stored.
     */
    private String pushToken;
    /**
     * Defaults to "-1" and is then overwritten by PushIdProvider.getPushId. It is sent as
     * "pusheId" to check_mobile, resend_verification and register_app_install, and as "deviceId"
     * to check_login_data.
     */
    private String deviceId;
    private String versionCode = "";
    /**
     * Set only by the mobile submit click, and only for an 11-character entry. Request bodies read
     * it later in getParams, and it is also stored as the user's mobile after login.
     */
    private String mobile = "";
    /**
     * Stays null until submitCode copies the code field into it. isCodeValid calls isEmpty on it,
     * so submitCode must assign it first.
     */
    private String verificationCode;
    private String zone;
    private String country;
    /**
     * Written only by the install registration response, and only for the "playstore" store value.
     */
    private String outdoor = "";
    /**
     * startTime is the SystemClock.uptimeMillis base of the current countdown. elapsedTime is
     * recomputed from it on every run of countdownRunnable.
     */
    private long startTime, elapsedTime;
    /**
     * timeoutMillis is the countdown length set by startCountdown. remainingMillis is what is left
     * of it on the latest run.
     */
    private long timeoutMillis, remainingMillis;
    /**
     * Created with the activity on the main thread, so countdownRunnable runs there and may touch
     * views. removeCallbacks on it is the only way the countdown is stopped early.
     */
    Handler handler = new Handler();
    private int sdkVersion;
    int remainingSeconds;

    /**
     * Hides the soft keyboard using the focused view's window token. If nothing has focus, it
     * falls back to a new detached View. Any exception from the input method manager is swallowed,
     * so this never fails the caller's click handling.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        try {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch (Exception e){
        }
    }

    /**
     * Converts the server's activity value to an Integer and falls back to 2 when it is not a
     * number. For example, "3" gives 3, while "abc" or null gives 2, because Integer.parseInt
     * throws NumberFormatException for both.
     */
    public Integer parseActivityLevel(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 2;
        }
    }
    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    /**
     * Wraps the incoming context in an English-locale wrapper and then in the Calligraphy wrapper.
     * This must happen here rather than in onCreate, because a ContextWrapper's base can be
     * attached only once, before any resources are read.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(LocaleContextWrapper.wrapWithEnglishLocale(newBase)));
    }

    /**
     * Accepts any non-empty code of at least 4 characters. For example, "123" fails and "48213"
     * passes. On failure it puts the wrong-code error on the code field and returns false, so
     * submitCode sends nothing.
     */
    public boolean isCodeValid() {
        if (!this.verificationCode.isEmpty()) {
            if (this.verificationCode.length() >= 0x4) {
                return true;
            }
        }
        this.codeInput.setError(getString(R.string.wrong_code));
        return false;
    }

    /**
     * Entered from checkMobile once the server accepts the number. It sets up everything the code
     * step needs: the highlighted number text, the countdown, the SMS retriever, the
     * submit/resend/edit listeners and the SMS callback.
     */
    public void showCodeStep() {
        String prefix = getString(R.string.code_sent_prefix) + " ";
        String fullText = getString(R.string.code_sent_prefix) + "\n" + mobile + " " + getString(R.string.code_sent_suffix);
        Spannable spannable = new SpannableString(fullText);
        // The span starts after the prefix plus one separator and covers exactly the mobile
        // number. prefix ends in a space while fullText has a newline there, and both are one
        // character, so the offsets still line up. With a prefix of P characters, the span covers
        // positions P+1 up to P+12 for an 11-digit number.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mobile_number_highlight)), prefix.length(), (prefix + mobile).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoText.setText(spannable, TextView.BufferType.SPANNABLE);
        // Resend stays disabled until countdownRunnable reaches zero and re-enables it.
        resendText.setEnabled(false);
        codeInput.requestFocus();
        startCountdown();
        startSmsRetriever();
        // Replaces the mobile-check listener, so the same button now submits the code.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitCode();
            }
        });
        // A resend re-enables itself only through the resendVerification listeners or the next
        // countdown end. The SMS retriever is restarted before the request, so a fresh session is
        // listening when the new message arrives.
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    progressBar.setVisibility(View.VISIBLE);
                    resendText.setEnabled(false);
                    startSmsRetriever();
                    resendVerification();
                } else {
                    ToastHelper.show(LoginAfterActivity.this, getString(R.string.no_connection), 3);
                }
            }
        });
        // Returns to the mobile step with the same reset as goBack. The submit button is
        // re-enabled with the active background, because the mobile field still holds the number
        // that was accepted.
        editNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMobileSubmitListener();
                progressBar.setVisibility(View.INVISIBLE);
                codeInput.setText("");
                codeInput.setError(null);
                // Drops queued requests through AppController, so a late reply to the code check
                // does not act on the mobile step.
                AppController.getInstance().cancelPendingRequests();
                submitButton.setText(getString(R.string.submit_mobile));
                // hide and show blocks
                linkText.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.GONE);
                // Stops the countdown. Otherwise it would keep re-posting itself and later
                // re-enable the resend text while the code block is hidden.
                handler.removeCallbacks(countdownRunnable);
                mobileInput.requestFocus();
                submitButton.setBackground(getDrawable(R.drawable.button_active));
                submitButton.setEnabled(true);
            }
        });

        // onCreateActionMode returns false, so no selection action mode (copy/paste menu) can
        // start on the code field.
        codeInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        // Registers this activity as the receiver of incoming SMS text. Any exception from
        // onSmsReceived is swallowed here, for example from a message shorter than 11 characters,
        // so a bad message simply leaves the field untouched.
        MySMSBroadcastReceiver.bindListener(new SmsListener() {
            @Override
            public void onSmsReceived(String message) {
                try {
                    LoginAfterActivity.this.onSmsReceived(message);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Removes every non-digit character and returns "-1" when nothing is left. For example, "Code:
     * 4821." gives "4821", and "no code" gives "-1".
     */
    public String extractDigits(String str) {
        str = str.replaceAll("[^\\d]", "").trim();
        if (str.equals("")) str = "-1";
        return str;
    }

    /**
     * Must run after setContentView, because findViewById looks in the inflated
     * activity_login_after layout. Every other method relies on these fields being set.
     */
    public void bindViews() {
        backImage = (ImageView) findViewById(R.id.back_image);
        mobileInput = (AppCompatEditText) findViewById(R.id.mobile_input);
        submitButton = (Button) findViewById(R.id.submit_button);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mobileProgressBar = (ProgressBar) findViewById(R.id.mobile_progress);
        linkText = (TextView) findViewById(R.id.link_text);
        titleText = (TextView) findViewById(R.id.title_text);
        editNumberText = (TextView) findViewById(R.id.edit_number_text);
        loginLayout = (LinearLayout) findViewById(R.id.login_layout);
        codeLayout = (LinearLayout) findViewById(R.id.code_layout);
        codeInput = (AppCompatEditText) findViewById(R.id.code_input);
        infoText = (TextView) findViewById(R.id.info_text);
        resendText = (TextView) findViewById(R.id.resend_text);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        progressBar = (ProgressBar) findViewById(R.id.code_progress);
    }

    /**
     * Fills deviceId and pushToken for later requests. Both start as "-1", so the requests always
     * have a value even if lookups fail. An exception from PushIdProvider is swallowed, which
     * leaves deviceId at its last assigned value.
     */
    public void initPushToken() {
        deviceId = "-1";
        pushToken = "-1";
        try {
            PushIdProvider deviceIdHelper = new PushIdProvider(LoginAfterActivity.this);
            deviceId = deviceIdHelper.getPushId();
            if (deviceId != null) {
                boolean bool = !AppPrefs.peekInstance().getAppRegister();
                // Registers the install only when a real push id exists and AppPrefs says
                // registration has not succeeded yet. registerAppInstall sets that flag on state
                // "1", so later launches skip it.
                if (!deviceId.equals("-1") & bool) {
                    registerAppInstall();
                }
            }
        } catch (Exception e) {
        }
        // The token arrives asynchronously on a Tasks callback. Until it does, pushToken keeps
        // "-1", which checkLoginData treats as "no token".
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (task.isSuccessful()) {
                            if (task.getResult() != null) {
                                pushToken = task.getResult();
                            }
                        }
                    }
                });
    }

    /**
     * Returns true only when an active network exists and reports itself connected. It does not
     * prove the server is reachable, so request errors are still handled by each error listener.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(LoginAfterActivity.this.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * The click does nothing unless the field holds exactly 11 characters, which matches the text
     * watcher that enables the button. Before checkMobile is called, the button is disabled so
     * repeated taps cannot queue duplicate checks. checkMobile's listeners re-enable it.
     */
    public void setMobileSubmitListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mobileInput.getText() != null) {
                    mobile = mobileInput.getText().toString();
                    if (mobile.length() == 11) {
                        if (isNetworkAvailable()) {
                            mobileProgressBar.setVisibility(View.VISIBLE);
                            submitButton.setEnabled(false);
                            checkMobile();
                            hideKeyboard(LoginAfterActivity.this);
                        } else {
                            ToastHelper.show(LoginAfterActivity.this, getString(R.string.no_connection), 3);
                        }
                    }
                }
            }
        });
    }

    /**
     * Routes the system back key through goBack, so back first leaves the code step before closing
     * the activity.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Order matters here. Views are bound after setContentView, and LocationHelper fills myInfo,
     * zone and country before initPushToken, which may queue the install registration that sends
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_after);
        bindViews();
        deviceInfo = new LocationHelper(this);
        myInfo = deviceInfo.getInfo();
        zone = deviceInfo.getZone();
        country = deviceInfo.getCountry(this);
        initPushToken();
        versionCode = "" + AppPrefs.peekInstance().getAppVersion();
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        // The portrait lock is applied on every SDK level except Android 8.0 (API 26,
        // Build.VERSION_CODES.O). On that level, the orientation is left as declared elsewhere.
        if (sdkVersion != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        appFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleText.setTypeface(appFont);
        submitButton.setTypeface(appFont);
        // Both fields accept numbers only. Together with the watchers' length checks, this lets
        // the mobile step require 11 characters and the code step require 4.
        mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Keeps the submit button's state tied to the mobile length. The button is active only at
        // exactly 11 characters.
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // The watcher detaches itself before it may call setText, so its own edit does
                    // not re-enter afterTextChanged. Both the normal path and the catch block
                    // re-attach it.
                    mobileInput.removeTextChangedListener(this);
                    String mobileStr = mobileInput.getText().toString();
                    // An entry starting with a space is cleared. The length check below still uses
                    // the string read before clearing.
                    if (!mobileStr.equals("") & mobileStr.startsWith(" ")) {
                        mobileInput.setText("");
                    }
                    if (mobileStr.length() == 11) {
                        submitButton.setBackground(getDrawable(R.drawable.button_active));
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setBackground(getDrawable(R.drawable.button_inactive));
                        submitButton.setEnabled(false);
                    }
                    mobileInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    mobileInput.addTextChangedListener(this);
                }
            }
        });
        // Same guard as the mobile watcher, but the button is active only at exactly 4 characters.
        // Text set by onSmsReceived also passes through this watcher.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    codeInput.removeTextChangedListener(this);
                    String codeStr = codeInput.getText().toString();
                    if (!codeStr.equals("") & codeStr.startsWith(" ")) {
                        codeInput.setText("");
                    }
                    if (codeStr.length() == 4) {
                        submitButton.setBackground(getDrawable(R.drawable.button_active));
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setBackground(getDrawable(R.drawable.button_inactive));
                        submitButton.setEnabled(false);
                    }
                    codeInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    codeInput.addTextChangedListener(this);
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        setMobileSubmitListener();
        // The terms text is built from five strings with an HTML line break after the third.
        // LinkMovementMethod makes any links in the parsed HTML clickable.
        String linkStr = getString(R.string.terms_text_1) + " " + getString(R.string.terms_text_2) + " " + getString(R.string.terms_text_3) + "<br />" + getString(R.string.terms_text_4) + " " + getString(R.string.terms_text_5);
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        linkText.setText(Html.fromHtml(linkStr));
        // hide and show blocks
        linkText.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.GONE);
        // Resets the expiry-valid-day preference to 0 whenever this screen is created.
        AppPrefs.peekInstance().setExpireValidDay(0);
    }

    /**
     * Pending requests are cancelled only when the activity is really finishing. A pause caused by
     * another screen or a configuration change leaves them running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            AppController.getInstance().cancelPendingRequests();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A hidden login layout means the code step is showing. In that case, back resets to the
     * mobile step: listener restored, code and error cleared, requests cancelled, countdown
     * stopped and submit re-enabled. Otherwise the activity finishes.
     */
    public void goBack() {
        if (loginLayout.getVisibility() == View.GONE) {
            setMobileSubmitListener();
            submitButton.setText(getString(R.string.submit_mobile));
            progressBar.setVisibility(View.INVISIBLE);
            mobileInput.requestFocus();
            codeInput.setText("");
            codeInput.setError(null);
            AppController.getInstance().cancelPendingRequests();
            // hide and show blocks
            linkText.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.GONE);
            handler.removeCallbacks(countdownRunnable);
            submitButton.setBackground(getDrawable(R.drawable.button_active));
            submitButton.setEnabled(true);
        } else {
            finish();
        }
    }

    /**
     * Restarts the countdown from now for a full 0x1 * 0x3c * 0x3e8 = 60,000 ms, so a successful
     * resend restarts the whole minute. The first run is posted with no delay.
     */
    public void startCountdown() {
        startTime = SystemClock.uptimeMillis();
        timeoutMillis = 0x1 * 0x3c * 0x3e8;
        handler.postDelayed(countdownRunnable, 0x0);
    }

    /**
     * Recomputes the remaining time on every run and re-posts itself with no delay, so it runs
     * again on each pass of the main looper until time is up or removeCallbacks stops it.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedTime = SystemClock.uptimeMillis() - startTime;
            remainingMillis = timeoutMillis - elapsedTime;
            // Integer division drops partial seconds. For example, 12,300 ms elapsed leaves 47,700
            // ms, shown as "(47)", and 5 seconds shows as "(05)". In the last 999 ms the value is
            // already 0, so resend unlocks then. Locale.US keeps the digits ASCII.
            remainingSeconds = (int) (remainingMillis / 0x3e8);
            if (remainingSeconds > 0x0) {
                resendText.setText(getString(R.string.resend_code) + " (" + String.format(Locale.US, "%02d", remainingSeconds) + ")");
                resendText.setTextColor(getResources().getColor(R.color.countdown_text));
                handler.postDelayed(this, 0x0);
            } else {
                resendText.setText(getString(R.string.resend_code));
                resendText.setTextColor(getResources().getColor(R.color.resend_active));
                resendText.setEnabled(true);
            }
        }
    };

    /**
     * Reads the code field into verificationCode before validating, since isCodeValid reads that
     * field. It sends the check only when the code is valid and a network is connected. The button
     * stays disabled until checkLoginData's listeners re-enable it.
     */
    public void submitCode() {
        verificationCode = codeInput.getText().toString();
        if (isCodeValid()) {
            if (isNetworkAvailable()) {
                progressBar.setVisibility(View.VISIBLE);
                submitButton.setEnabled(false);
                hideKeyboard(LoginAfterActivity.this);
                checkLoginData();
            } else {
                ToastHelper.show(LoginAfterActivity.this, getString(R.string.no_connection), 3);
            }

        }
    }

    /**
     * Turns an SMS body into a code and submits it without user action. Any digit run that
     * survives the cut is used, and a run shorter than 4 digits is then rejected by isCodeValid.
     */
    public void onSmsReceived(String message) {
        // drop the last 11 characters before taking the code digits
        message = message.substring(0, message.length() - 11);
        // For example, if the text before the last 11 characters is "Your code is 4821", the
        // result is "4821". Text with no digits gives "-1" and is ignored.
        message = extractDigits(message);
        if (!message.equals("-1")) {
            // Setting the text triggers the code watcher, which updates the button before
            // submitCode runs.
            codeInput.setText(message);
            submitCode();
        }

    }

    /**
     * Reports this install once. A "1" state stores the registered flag, so initPushToken stops
     * calling this. For the "playstore" store only, an "outdoor" value of "0" switches AppConfig
     * to the same base URL set that checkLoginData picks when neither viewer nor outdoor is "1".
     */
    public void registerAppInstall() {
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            private void handleResponse(String responseJson) {
                try {
                    JSONObject object = new JSONObject(responseJson);
                    String state = object.getString("state");
                    if (state.equals("1")) {
                        AppPrefs.peekInstance().setAppRegister(true);
                    }
                    // For any other store value, the response stops here and AppConfig is left
                    // unchanged.
                    if (!AppController.store.equals("playstore")) {
                        return;
                    }
                    // A missing or unreadable "outdoor" key is ignored, so the URLs stay as they
                    // were. Failures and error responses have no visible effect and leave the
                    // registered flag unset.
                    try {
                        outdoor = object.getString("outdoor");
                        if (outdoor.equals("0")) {
                            AppConfig.layoutBaseUrl = "https://domestic.example/api/V1.0/";
                            AppConfig.serverUrl = "https://domestic.example/api/V1.0/";
                            AppConfig.siteUrl = "https://domestic.example/";
                            // rebuildUrls runs after the three base fields change, so URLs derived
                            // from them follow the new base.
                            AppConfig.rebuildUrls();
                        }
                    } catch (Exception e) {

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        Request request = new StringRequest(Request.Method.POST, AppConfig.usersUrl, successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // begin web service parameters
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "register_app_install");
                params.put("pusheId", deviceId);
                params.put("myInfo", myInfo);
                params.put("myZone", zone);
                params.put("myCountry", country);
                params.put("versionCode", versionCode);
                params.put("store", AppController.store);
                // end web service parameters
                return params;
            }
        };
        // 0x2710 = 10,000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier. The same policy is used for every request here.
        request.setRetryPolicy(new DefaultRetryPolicy(0x2710, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows the account-unavailable notice. The dialog is non-cancelable, so its button is the
     * only way out, and that button returns to the mobile step through goBack before dismissing.
     * The transparent background is set after show, when the dialog window exists.
     */
    public void showInfoDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_login_notice, null);
        dialogBuilder = new AlertDialog.Builder(LoginAfterActivity.this, R.style.login_dialog);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView image = (ImageView) dialogView.findViewById(R.id.dialog_image);
        dialogButton = (Button) dialogView.findViewById(R.id.dialog_button);
        dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        dialogMessage = (TextView) dialogView.findViewById(R.id.dialog_message);
        dialogTitle.setText(getString(R.string.notice_title));
        dialogMessage.setText(getString(R.string.account_unavailable));
        dialogTitle.setTypeface(appFont);
        image.setImageResource(R.drawable.dialog_icon);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks the server to send the code again to the current mobile number. On success, the
     * countdown restarts and resend stays disabled until it ends. On failure, the progress bar
     * hides and resend is re-enabled with a toast.
     */
    public void resendVerification() {
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            private void handleResponse(String responseJson) {
                try {
                    // The body is parsed before the length test, so a body that is not JSON goes
                    // to the failure path whatever its length.
                    JSONObject object = new JSONObject(responseJson);
                    String state = "1";
                    // responses longer than 20 characters count as success
                    if (responseJson.length() > 20) {
                        state = "1";
                    } else {
                        state = object.getString("state");
                    }
                    // Any state other than "0", "-3" or "1" matches no branch, which leaves the
                    // progress bar showing and resend disabled.
                    if (state.equals("0")) {
                        progressBar.setVisibility(View.INVISIBLE);
                        resendText.setEnabled(true);
                        ToastHelper.show(LoginAfterActivity.this, getString(R.string.request_failed), 3);
                    } else if (state.equals("-3")) {
                        progressBar.setVisibility(View.INVISIBLE);
                        resendText.setEnabled(true);
                        ToastHelper.show(LoginAfterActivity.this, getString(R.string.account_unavailable), 3);
                    } else if (state.equals("1")) {
                        progressBar.setVisibility(View.INVISIBLE);
                        startCountdown();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("LoginActivity", e.getMessage());
                    progressBar.setVisibility(View.INVISIBLE);
                    resendText.setEnabled(true);
                    ToastHelper.show(LoginAfterActivity.this, getString(R.string.request_failed), 3);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                resendText.setEnabled(true);
                ToastHelper.show(LoginAfterActivity.this, getString(R.string.request_failed), 3);
            }
        };
        Request request = new StringRequest(Request.Method.POST, AppConfig.athleteUsersUrl, successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // begin web service parameters
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "resend_verification");
                params.put("mobile", mobile);
                params.put("pusheId", deviceId);
                // end web service parameters
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(0x2710, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends the mobile number, device ids, device info and typed code for verification. The
     * reply's state decides the outcome: "-1" means wrong code, "-2" means wrong code plus the
     * notice dialog, "0" means failure, "1" opens profile setup, and "2" is an existing account.
     * Any other value or unparsable JSON re-enables submit with a failure toast.
     */
    public void checkLoginData() {
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            private void handleResponse(String responseJson) {
                try {
                    JSONObject object = new JSONObject(responseJson);
                    String state = object.getString("state");
                    if (state.equals("-1")) {
                        progressBar.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(true);
                        codeInput.setError(getString(R.string.wrong_code));
                        ToastHelper.show(LoginAfterActivity.this, getString(R.string.wrong_code), 3);
                    } else if (state.equals("-2")) {
                        progressBar.setVisibility(View.INVISIBLE);
                        codeInput.setError(getString(R.string.wrong_code));
                        showInfoDialog();
                    } else if (state.equals("0")) {
                        progressBar.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(true);
                        ToastHelper.show(LoginAfterActivity.this, getString(R.string.request_failed), 3);
                    } else if (state.equals("1")) {
                        // All four fields are read before anything is stored. A missing key throws
                        // into the failure handler, so nothing is half-saved.
                        String token = object.getString("token");
                        String id = object.getString("id");
                        String viewer = object.getString("viewer");
                        String outdoor = object.getString("outdoor");
                        // An empty id skips storing identity and URLs, but the profile flags below
                        // are still reset and ProfileIntroActivity still opens.
                        if (!id.equals("")) {
                            AppPrefs.peekInstance().setTokenId(token);
                            AppPrefs.peekInstance().setIdentifier(id);
                            AppPrefs.peekInstance().setUserViewer(viewer);
                            AppPrefs.peekInstance().setUserOutdoor(outdoor);
                            // The second URL set is chosen when either viewer or outdoor is "1".
                            // rebuildUrls is called afterwards, so later requests use the chosen
                            // base.
                            if (viewer.equals("1") | outdoor.equals("1")) {
                                AppConfig.layoutBaseUrl = "https://global.example/api/V1.0/";
                                AppConfig.serverUrl = "https://global.example/api/V1.0/";
                                AppConfig.siteUrl = "https://global.example/";
                            } else {
                                AppConfig.layoutBaseUrl = "https://domestic.example/api/V1.0/";
                                AppConfig.serverUrl = "https://domestic.example/api/V1.0/";
                                AppConfig.siteUrl = "https://domestic.example/";
                            }
                            AppConfig.rebuildUrls();
                            // "-1" means the Firebase token had not arrived in time, so an empty
                            // push id is stored instead.
                            if (!pushToken.equals("-1")) {
                                AppPrefs.peekInstance().setPushId(pushToken);
                            } else {
                                AppPrefs.peekInstance().setPushId("");
                            }

                            AppPrefs.peekInstance().setUserMobile(mobile);
                            AppPrefs.peekInstance().setExpireDate("-1");
                            AppPrefs.peekInstance().setAppSignup(true);
                            FirebaseCrashlytics.getInstance().setUserId(AppPrefs.peekInstance().getIdentifier());
                        }
                        // A new account starts with an incomplete profile and auto-sync on.
                        AppPrefs.peekInstance().setProfileCompleted(false);
                        AppPrefs.peekInstance().setAppAutoSync(true);
                        progressBar.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(true);
                        Intent intent = new Intent(LoginAfterActivity.this, ProfileIntroActivity.class);
                        // The three flags clear the task, so back from ProfileIntroActivity cannot
                        // return to this login screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter_transition, R.anim.exit_transition);
                        finish();
                    } else if (state.equals("2")) {
                        // Every profile field is read before any write. A missing key sends the
                        // whole reply to the failure handler, with nothing stored.
                        String token = object.getString("token");
                        String id = object.getString("id");
                        String viewer = object.getString("viewer");
                        String outdoor = object.getString("outdoor");
                        String expireDate = object.getString("expireDate");
                        String genre = object.getString("genre");
                        String age = object.getString("age");
                        String height = object.getString("height");
                        String province = object.getString("province");
                        String activity = object.getString("activity");
                        String name = object.getString("name");
                        String profileImage = object.getString("profileImage");
                        if (!id.equals("")) {
                            AppPrefs.peekInstance().setTokenId(token);
                            AppPrefs.peekInstance().setIdentifier(id);
                            AppPrefs.peekInstance().setUserViewer(viewer);
                            AppPrefs.peekInstance().setUserOutdoor(outdoor);
                            if (viewer.equals("1") | outdoor.equals("1")) {
                                AppConfig.layoutBaseUrl = "https://global.example/api/V1.0/";
                                AppConfig.serverUrl = "https://global.example/api/V1.0/";
                                AppConfig.siteUrl = "https://global.example/";
                            } else {
                                AppConfig.layoutBaseUrl = "https://domestic.example/api/V1.0/";
                                AppConfig.serverUrl = "https://domestic.example/api/V1.0/";
                                AppConfig.siteUrl = "https://domestic.example/";
                            }
                            AppConfig.rebuildUrls();
                            if (!pushToken.equals("-1")) {
                                AppPrefs.peekInstance().setPushId(pushToken);
                            } else {
                                AppPrefs.peekInstance().setPushId("");
                            }
                            AppPrefs.peekInstance().setExpireDate(expireDate);
                            AppPrefs.peekInstance().setGenre(genre);
                            AppPrefs.peekInstance().setUserMobile(mobile);
                            AppPrefs.peekInstance().setDefaultProvCoach(province);
                            AppPrefs.peekInstance().setUserActivity(parseActivityLevel(activity));
                            AppPrefs.peekInstance().setUserName(name);
                            AppPrefs.peekInstance().setUserProfile(profileImage);
                            AppPrefs.peekInstance().setAppSignup(true);
                            FirebaseCrashlytics.getInstance().setUserId(AppPrefs.peekInstance().getIdentifier());
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(true);
                        // Genre is read back from AppPrefs. If id was empty, the value checked is
                        // the one stored previously, not the one in this reply. Genre "1" or "2"
                        // counts as a complete profile and opens MainActivity; any other value
                        // goes to profile setup.
                        if (AppPrefs.peekInstance().getGenre().equals("1") | AppPrefs.peekInstance().getGenre().equals("2")) {
                            // A height of "-1" leaves the stored height unchanged. A non-numeric
                            // value is stored as 0.
                            if (!height.equals("-1")) {
                                AppPrefs.peekInstance().setUserHeight(parseIntOrZero(height));
                            }
                            if (!age.equals("-1")) {
                                // Today's year, zero-based Calendar month and day are handed to
                                // PersianDate, and its year is taken as presentYear.
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(Calendar.getInstance().getTime());
                                int day = calendar.get(Calendar.DAY_OF_MONTH);
                                int month = calendar.get(Calendar.MONTH);
                                int year = calendar.get(Calendar.YEAR);
                                PersianDate pdate = new PersianDate();
                                pdate.setDate(year, month, day);
                                int presentYear = pdate.getYear();
                                // The age field holds a birth year: for example, a present year of
                                // 1402 and "1370" give an age of 32. A non-numeric value counts
                                // as 0, as the stored birth year does.
                                int athleteAge = presentYear - parseIntOrZero(age);
                                AppPrefs.peekInstance().setBirthYear(parseIntOrZero(age));
                                AppPrefs.peekInstance().setAthleteAge(athleteAge);
                            }
                            // Auto-sync is turned off for a complete profile, whereas the
                            // profile-setup paths turn it on.
                            AppPrefs.peekInstance().setAppAutoSync(false);
                            Intent intent = new Intent(LoginAfterActivity.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter_transition, R.anim.exit_transition);
                            finish();
                        } else {
                            AppPrefs.peekInstance().setProfileCompleted(false);
                            AppPrefs.peekInstance().setAppAutoSync(true);
                            Intent intent = new Intent(LoginAfterActivity.this, ProfileIntroActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.enter_transition, R.anim.exit_transition);
                            finish();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(true);
                        ToastHelper.show(LoginAfterActivity.this, getString(R.string.request_failed), 3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.INVISIBLE);
                    submitButton.setEnabled(true);
                    ToastHelper.show(LoginAfterActivity.this, getString(R.string.request_failed), 3);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(true);
                ToastHelper.show(LoginAfterActivity.this, getString(R.string.request_failed), 3);
            }
        };
        // Unlike the other requests, this one sends deviceId and the Firebase token as separate
        // fields, with pushToken under "pusheId".
        Request request = new StringRequest(Request.Method.POST, AppConfig.athleteUsersUrl, successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // begin web service parameteters
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "check_login_data");
                params.put("mobile", mobile);
                params.put("deviceId", deviceId);
                params.put("pusheId", pushToken);
                params.put("myInfo", myInfo);
                params.put("code", verificationCode);
                params.put("versionCode", versionCode);
                params.put("store", AppController.store);
                // end web service parameters
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(0x2710, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Asks the server whether the entered mobile number may log in. The reply's state decides the
     * next step: "1" moves to the code step, "-1" marks the number invalid, "-3" shows the account
     * notice, and "0" or unparsable JSON shows a failure toast. Each failure path re-enables
     * submit for another try.
     */
    public void checkMobile() {
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            private void handleResponse(String responseJson) {
                // Logs the raw reply, wrapped in brackets, through Timber.
                Timber.tag("tagconvertstr").d("[" + responseJson + "]");
                try {
                    JSONObject object = new JSONObject(responseJson);
                    String state = "1";
                    // responses longer than 20 characters count as success
                    if (responseJson.length() > 20) {
                        state = "1";
                    } else {
                        state = object.getString("state");
                    }
                    if (state.equals("0")) {
                        mobileProgressBar.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(true);
                        ToastHelper.show(LoginAfterActivity.this, getString(R.string.request_failed), 3);
                    } else if (state.equals("-1")) {
                        mobileProgressBar.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(true);
                        mobileInput.setError(getString(R.string.invalid_mobile));
                        ToastHelper.show(LoginAfterActivity.this, getString(R.string.invalid_mobile), 3);
                    } else if (state.equals("-3")) {
                        mobileProgressBar.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(true);
                        showInfoDialog();
                    } else if (state.equals("1")) {
                        mobileProgressBar.setVisibility(View.INVISIBLE);
                        // Submit stays disabled with the inactive background until the code
                        // watcher sees exactly 4 characters.
                        submitButton.setEnabled(false);
                        // set button disable
                        submitButton.setBackground(getDrawable(R.drawable.button_inactive));
                        // hide and show blocks
                        linkText.setVisibility(View.GONE);
                        submitButton.setText(getString(R.string.submit_code));
                        // Hiding the login layout is what goBack checks to know that the code step
                        // is showing.
                        loginLayout.setVisibility(View.GONE);
                        codeLayout.setVisibility(View.VISIBLE);
                        showCodeStep();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mobileProgressBar.setVisibility(View.INVISIBLE);
                    submitButton.setEnabled(true);
                    ToastHelper.show(LoginAfterActivity.this, getString(R.string.request_failed), 3);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mobileProgressBar.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(true);
                ToastHelper.show(LoginAfterActivity.this, getString(R.string.request_failed), 3);
            }
        };
        Request request = new StringRequest(Request.Method.POST, AppConfig.athleteUsersUrl, successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // begin web service parameteters
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "check_mobile");
                params.put("mobile", mobile);
                params.put("pusheId", deviceId);
                // end web service parameters
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(0x2710, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Starts a Play services SMS Retriever session. Both result listeners are empty, so a failure
     * only means no automatic fill, and the user can still type the code. Received messages reach
     * onSmsReceived only through the listener that showCodeStep binds on MySMSBroadcastReceiver.
     */
    public void startSmsRetriever() {
        // Get an instance of SmsRetrieverClient, used to start listening for a matching SMS message.
        SmsRetrieverClient client = SmsRetriever.getClient(this);

        // Starts SmsRetriever.
        Task<Void> task = client.startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Used for height and birth year. For example, "175" gives 175, while "abc" or null gives 0,
     * because Integer.parseInt throws NumberFormatException for both.
     */
    public Integer parseIntOrZero(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


}
