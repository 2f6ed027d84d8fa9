/*
 * Runs the screen where the user confirms a mobile number with the code sent by SMS, then routes
 * them to profile setup or to the main screen. Setup in onCreate reads the number from the intent,
 * fills the push id, info and version fields, starts a 60-second resend countdown and registers an
 * SMS listener. A code typed by hand, or pulled from an incoming SMS by handleSmsMessage, goes
 * through submitCode to verifyCode. verifyCode posts a Volley request and branches on the JSON
 * "state" it gets back. resendCode asks for a new SMS and restarts the countdown on success. Both
 * requests read the same fields that onCreate filled, so onCreate must run first.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pushpole.sdk.PushPole;

import com.bumptech.glide.Glide;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.MySMSBroadcastReceiver;
import app.database.LocaleContextWrapper;
import app.database.LocationHelper;
import app.database.PersianDate;
import ir.rensazo.gymShowAthlete.Interfaces.SmsListener;
import ir.rensazo.gymShowAthlete.R;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * The views, request fields and countdown values below are shared by the click handlers, the
 * Volley listeners and the SMS listener. All of them run on the main thread.
 */
public class VerificationActivity extends AppCompatActivity {

    private AppCompatEditText inputCode;
    private Button loginButton;
    private TextView titleText;
    private TextView sendAgainText;
    private RelativeLayout mainLayout;
    private ImageView logoImage;
    private ImageView backButton;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private LocationHelper session;
    /**
     * Sent as "pusheId" in both requests. initPushToken sets it to "-1" when reading the id
     * throws.
     */
    private String pushToken;
    /**
     * Starts as "" and is overwritten in onCreate; it is sent as-is in the "myInfo" and
     * "versionCode" parameters.
     */
    private String myInfo = "";
    private String versionCode = "";
    /**
     * Set to "" in onCreate and replaced by the intent's "mobile" extra when the intent has
     * extras. The title and both requests use it.
     */
    private String mobile;
    /**
     * Holds the last submitted code. submitCode writes it before validateCode and verifyCode read
     * it, so neither may be called before submitCode.
     */
    private String code;
    /**
     * startCountdown writes startTime and countdownDuration, and countdownRunnable derives the
     * rest from them on every pass.
     */
    private long elapsedTime, startTime, remainingTime, countdownDuration;
    int seconds, minutes;
    private AlertDialog alertDialog;
    private AlertDialog.Builder dialogBuilder;
    private TextView dismissButton;
    private TextView alertTitle;
    private TextView alertText;
    /**
     * Created with the no-argument constructor while the activity is built, so the countdown runs
     * on the main thread's looper and can touch views.
     */
    Handler handler = new Handler();
    /**
     * Hides the soft keyboard using the window token of the focused view. When nothing has focus,
     * a new detached View stands in so there is still a view to ask for a token.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Any exception from the input method manager is swallowed, so a failure to hide the
        // keyboard never stops the submit flow.
        try{
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ignored){

        }
    }
    /**
     * Only length is checked: under 4 characters fails ("123" sets the error text), while any
     * string of 4 or more passes, even with non-digits. The empty test is already covered by the
     * length test.
     */
    public boolean validateCode() {
        boolean valid = true;
        if (code.isEmpty() || code.length() < 4) {
            inputCode.setError(getString(R.string.digit_code_error));
            valid = false;
        }
        return valid;
    }
    /**
     * Redraws the resend label from uptime elapsed since startTime. It reposts itself until the
     * seconds part reaches zero, then enables the label.
     */
    public Runnable countdownRunnable = new Runnable() {
        public void run() {
            elapsedTime = SystemClock.uptimeMillis() - startTime;
            remainingTime = countdownDuration - elapsedTime;
            // Worked example: 14,500 ms elapsed of 60,000 leaves 45,500 ms. Integer division gives
            // 45 seconds, 0 minutes and 45 seconds after the modulo, shown as "(00:45)".
            seconds = (int) (remainingTime / 1000);
            minutes = seconds / 60;
            seconds = seconds % 60;
            // The branch tests only the seconds after the modulo, not the total remaining time.
            if (seconds > 0) {
                sendAgainText.setText(getString(R.string.send_again_sms) + "  (0" + minutes + ":" + (String.format("%02d", seconds)) + ")");
                sendAgainText.setTextColor(getResources().getColor(R.color.primary2));
                // Posting with zero delay requeues the runnable straight away, so the label is
                // recomputed on every pass of the message loop rather than once per second.
                handler.postDelayed(this, 0);
            } else {
                sendAgainText.setText(getString(R.string.send_again_sms));
                sendAgainText.setTextColor(getResources().getColor(R.color.white));
                // Re-enabling the label here is what lets the user tap resend again.
                sendAgainText.setEnabled(true);
            }
        }
    };
    /**
     * Strips every character that is not a digit and returns "-1" when nothing is left, a value
     * callers compare against. Java's \d without flags matches only ASCII 0-9, so other digit
     * scripts are removed as well.
     */
    public String extractDigits(final String str) {
        String cleanString = str.replaceAll("[^\\d]", "").trim();
        if (cleanString.equals("")) {
            return "-1";
        } else {
            return cleanString;
        }
    }
    public void bindViews() {
        inputCode = findViewById(R.id.input_username);
        loginButton = findViewById(R.id.btn_login);
        titleText = findViewById(R.id.title);
        sendAgainText = findViewById(R.id.send_again);
        mainLayout = findViewById(R.id.linear_layout_main1);
        logoImage = findViewById(R.id.gymShowLogo);
        backButton = findViewById(R.id.back_btn);
        toolbar = findViewById(R.id.toolbar_id);
        progressBar = findViewById(R.id.progressbar);
    }
    /**
     * Initialises the push library and caches its id. If getId throws, "-1" is sent instead so the
     * request parameter is never left unset.
     */
    public void initPushToken() {
        PushPole.initialize(this, false);
        try {
            pushToken = PushPole.getId(this);
        } catch (Exception e) {
            pushToken = "-1";
        }
    }
    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null) or it is not
     * connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Stamps the start time and a fixed 60,000 ms window, then posts the runnable once. The
     * runnable keeps itself going after that.
     */
    public void startCountdown() {
        startTime = SystemClock.uptimeMillis();
        countdownDuration = 60000L;
        handler.postDelayed(countdownRunnable, 0);
    }
    /**
     * The shared entry point for the login button and auto-filled SMS codes. An invalid code stops
     * here with the field error set, and no network shows a toast. Otherwise the button is
     * disabled and verifyCode sends the request; its listeners re-enable the button.
     */
    public void submitCode(){
        code = inputCode.getText().toString();
        if (validateCode()) {
            if (isNetworkAvailable()) {
                progressBar.setVisibility(View.VISIBLE);
                // Disabling the button before sending stops a second tap from queueing a duplicate
                // verification request.
                loginButton.setEnabled(false);
                hideKeyboard(VerificationActivity.this);
                verifyCode();

            } else {
                Toast.makeText(VerificationActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Drops the last 11 characters of the SMS, keeps only its digits and submits them. For
     * example, "Code 4821 " followed by 11 more characters becomes "Code 4821 ", which gives
     * "4821". A message with no digits in the kept part is ignored.
     */
    public void handleSmsMessage(String msg){
        // A message shorter than 11 characters makes substring throw. The SMS listener in onCreate
        // catches and drops that exception.
        String code = msg.substring(0, msg.length() - 11);
        String smsPassword = extractDigits(code);
        if(!smsPassword.equals("-1")){
            inputCode.setText(smsPassword);
            submitCode();
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped twice, the locale wrapper inside the ViewPump wrapper,
        // before the activity inflates any views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleContextWrapper.wrap(newBase)));
    }
    /**
     * Shows a non-cancelable right-to-left dialog telling the user the number is blocked. Its only
     * exit is the dismiss button, which clears pending requests and closes the activity.
     */
    public void showBlockedDialog() {
        @SuppressLint("InflateParams") final View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_fill_profile1, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        alertDialog = dialogBuilder.create();
        if (alertDialog.getWindow() != null) {
            View decorView = alertDialog.getWindow().getDecorView();
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        alertDialog.show();
        // The transparent background is applied after show(), on the window of the dialog that is
        // already showing.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imageTick = dialogView.findViewById(R.id.coach_verify);
        dismissButton = dialogView.findViewById(R.id.dismiss_btn);
        alertTitle = dialogView.findViewById(R.id.alert_title);
        alertText = dialogView.findViewById(R.id.alert_text);
        alertTitle.setText(getString(R.string.request_code_limit1));
        alertText.setText(getString(R.string.mobile_number_blocked1));
        imageTick.setImageResource(R.drawable.coach_wait);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                progressBar.setVisibility(View.INVISIBLE);
                loginButton.setEnabled(true);
                // Clearing the shared queue before finish drops any request still in flight, so
                // its listeners don't run against a finished activity.
                AppController.getInstance().clearRequests();
                VerificationActivity.this.finish();
            }
        });
    }
    /**
     * Posts "resend_verification" for the current number. On state "1" the countdown restarts, and
     * the label stays disabled until it runs out. On "0", a parse error or a network error, the
     * label is re-enabled right away so the user can retry.
     */
    public void resendCode() {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String state = "-1";
                try {
                    JSONObject obj = new JSONObject(response);
                    // The body is parsed first, so non-JSON fails into the catch block. Any valid
                    // JSON longer than 20 characters counts as success without its "state" being
                    // read; shorter bodies must carry "state".
                    if (response.length() > 20) {
                        state = "1";
                    } else {
                        state = obj.getString("state");
                    }
                    if (state.equals("0")) {
                        progressBar.setVisibility(View.INVISIBLE);
                        sendAgainText.setEnabled(true);
                        Toast.makeText(VerificationActivity.this, getString(R.string.error_send_data), Toast.LENGTH_SHORT).show();
                    } else if (state.equals("-3")) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(VerificationActivity.this, getString(R.string.mobile_number_blocked), Toast.LENGTH_SHORT).show();
                    } else if (state.equals("1")) {
                        progressBar.setVisibility(View.INVISIBLE);
                        startCountdown();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("LoginActivity", e.getMessage());
                    progressBar.setVisibility(View.INVISIBLE);
                    sendAgainText.setEnabled(true);
                    Toast.makeText(VerificationActivity.this, getString(R.string.error_send_data), Toast.LENGTH_SHORT).show();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                sendAgainText.setEnabled(true);
                Toast.makeText(VerificationActivity.this, getString(R.string.error_send_data), Toast.LENGTH_SHORT).show();
            }
        };
        Request<String> loginRequest = new StringRequest(Request.Method.POST, AppConfig.athleteUsersUrl,
                responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "resend_verification");
                params.put("mobile", mobile);
                params.put("pusheId", pushToken);
                return params;
            }
        };
        int socketTimeout = 10000;//10 seconds
        // DefaultRetryPolicy with one retry and multiplier 1: the first try waits 10 s, and the
        // retry waits 10,000 + 10,000 × 1 = 20,000 ms.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        loginRequest.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(loginRequest);
    }
    /**
     * Posts "check_login_data" with the number, the typed code and device data, then acts on
     * "state". "-1" is a wrong code, "-2" is blocked, "0" is a server error, "1" is a new user and
     * "2" is an existing user. Any other value, or a body that isn't JSON, falls back to the
     * generic error toast.
     */
    public void verifyCode() {
        // Response received from the server
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("tagconvertstr").d("[" + response.length() + "]");

                String state = "-1";
                try {
                    JSONObject obj = new JSONObject(response);
                    state = obj.getString("state");
                    // Every branch that leaves the user on this screen turns the progress bar off.
                    // All except "-2" also re-enable the login button, since "-2" leaves through
                    // the dialog instead.
                    if (state.equals("-1")) {
                        progressBar.setVisibility(View.INVISIBLE);
                        loginButton.setEnabled(true);
                        inputCode.setError(getString(R.string.digit_code_error));
                        Toast.makeText(VerificationActivity.this, getString(R.string.digit_code_error), Toast.LENGTH_SHORT).show();
                    } else if (state.equals("-2")) {
                        progressBar.setVisibility(View.INVISIBLE);
                        inputCode.setError(getString(R.string.digit_code_error));
                        showBlockedDialog();
                    } else if (state.equals("0")) {
                        progressBar.setVisibility(View.INVISIBLE);
                        loginButton.setEnabled(true);
                        Toast.makeText(VerificationActivity.this, getString(R.string.error_send_data), Toast.LENGTH_SHORT).show();
                    } else if (state.equals("1")) {
                        String token = obj.getString("token");
                        String id = obj.getString("id");
                        // An empty id skips storing the token and id. Navigation still happens,
                        // and the tracked event value is the empty id.
                        if (!id.equals("")) {
                            AppPrefs.getInstance().setTokenId(token);
                            AppPrefs.getInstance().setIdentifier(id);
                            AppPrefs.getInstance().setExpireDate("-1");
                            AppPrefs.getInstance().setAppSignup(true);
                            FirebaseCrashlytics.getInstance().setUserId(AppPrefs.getInstance().getIdentifier());
                        }
                        AdTraceEvent adTraceEvent = new AdTraceEvent("YOUR_EVENT_TOKEN"); // Creating AdTrace event object with the event token.
                        adTraceEvent.setEventValue(id);
                        AdTrace.trackEvent(adTraceEvent); // Tracking created event.
                        AppPrefs.getInstance().setSmsVerified(false);
                        AppPrefs.getInstance().setProfileCompleted(false);//کاربر کد تایید پیامکی را وارد کرده است ولی پروفایل ندارد
                        progressBar.setVisibility(View.INVISIBLE);
                        loginButton.setEnabled(true);
                        Intent i = new Intent(VerificationActivity.this, ProfileIntroActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from
                        // the next screen cannot return to verification.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        VerificationActivity.this.finish();
                    } else if (state.equals("2")) {
                        String token = obj.getString("token");
                        String id = obj.getString("id");
                        String expireDate = obj.getString("expireDate");
                        String genre = obj.getString("genre");
                        String age = obj.getString("age");
                        String height = obj.getString("height");
                        String province = obj.getString("province");
                        String activityLevel = obj.getString("activity");
                        if (!id.equals("")) {
                            AppPrefs.getInstance().setTokenId(token);
                            AppPrefs.getInstance().setIdentifier(id);
                            AppPrefs.getInstance().setExpireDate(expireDate);
                            AppPrefs.getInstance().setGenre(genre);
                            AppPrefs.getInstance().setSaveProv(province);
                            AppPrefs.getInstance().setUserActivity(parseActivityLevel(activityLevel));
                            AppPrefs.getInstance().setAppSignup(true);
                            FirebaseCrashlytics.getInstance().setUserId(AppPrefs.getInstance().getIdentifier());
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        loginButton.setEnabled(true);
                        // A stored viewer value of "1" or "2" means the user goes straight to
                        // MainActivity with the profile marked complete. Any other value gets the
                        // same new-user path as state "1".
                        if ((AppPrefs.getInstance().getUserViewer().equals("1") | AppPrefs.getInstance().getUserViewer().equals("2"))) {
                            // "-1" marks a height or age the server has no value for, and the
                            // stored value is left unchanged. A non-numeric height is stored as 0.
                            if (!height.equals("-1")) {
                                AppPrefs.getInstance().setUserHeight(parseIntOrZero(height));
                            }
                            // age holds a year in the same calendar as PersianDate, subtracted
                            // from the current one. For example, 1403 minus "1370" gives 33.
                            // As with height, a non-numeric value counts as 0.
                            if (!age.equals("-1")) {
                                Calendar c = Calendar.getInstance();
                                c.setTime(Calendar.getInstance().getTime());
                                int curentDay = c.get(Calendar.DAY_OF_MONTH);
                                int curentMonth = c.get(Calendar.MONTH);
                                int curentYear = c.get(Calendar.YEAR);
                                PersianDate pdate = new PersianDate();
                                pdate.setDate(curentYear, curentMonth, curentDay);
                                int yearPart = pdate.getYear();
                                int final_age = yearPart - parseIntOrZero(age);
                                AppPrefs.getInstance().setAthleteAge(final_age);
                            }
                            AppPrefs.getInstance().setProfileCompleted(true);//کاربر کد تایید پیامکی را وارد کرده است و پروفایل دارد
                            Intent i = new Intent(VerificationActivity.this, MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            VerificationActivity.this.finish();
                        } else {
                            AdTraceEvent adTraceEvent = new AdTraceEvent("YOUR_EVENT_TOKEN"); // Creating AdTrace event object with the event token.
                            adTraceEvent.setEventValue(id);
                            AdTrace.trackEvent(adTraceEvent); // Tracking created event.
                            AppPrefs.getInstance().setSmsVerified(false);
                            AppPrefs.getInstance().setProfileCompleted(false);//کاربر کد تایید پیامکی را وارد کرده است ولی پروفایل ندارد
                            Intent i = new Intent(VerificationActivity.this, ProfileIntroActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            VerificationActivity.this.finish();
                        }
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        loginButton.setEnabled(true);
                        Toast.makeText(VerificationActivity.this, getString(R.string.error_send_data), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Timber.tag("error1").d(e.getMessage());
                    Log.d("LoginActivity", e.getMessage());
                    progressBar.setVisibility(View.INVISIBLE);
                    loginButton.setEnabled(true);
                    Toast.makeText(VerificationActivity.this, getString(R.string.error_send_data), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Error listener
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                loginButton.setEnabled(true);
                Toast.makeText(VerificationActivity.this, getString(R.string.error_send_data), Toast.LENGTH_SHORT).show();
            }
        };
        Request<String> loginRequest = new StringRequest(
                Request.Method.POST, AppConfig.athleteUsersUrl,
                responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The server selects its action from "funcName". "store" comes from AppController
                // and the other values from fields set in onCreate and submitCode.
                params.put("funcName", "check_login_data");
                params.put("mobile", mobile);
                params.put("pusheId", pushToken);
                params.put("myInfo", myInfo);
                params.put("code", code);
                params.put("versionCode", versionCode);
                params.put("store", AppController.storeName);
                return params;
            }
        };
        int socketTimeout = 10000;//10 seconds
        // Same 10 s first attempt and 20 s single retry as resendCode.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        loginRequest.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(loginRequest);
    }
    /**
     * Starts a Play services SMS Retriever session, which delivers a matching SMS by broadcast. It
     * is called on create and again before each resend. Success and failure are ignored; if it
     * fails, the user simply types the code.
     */
    public void startSmsRetriever2() {
        // Get an instance of SmsRetrieverClient, used to start listening for a matching
        // SMS message.
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        // Starts SmsRetriever; the matching SMS message arrives via a broadcast intent.
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }
    /**
     * Any unparseable string, null included, becomes 0, so a bad height or age is stored as 0 and
     * does not throw.
     */
    public Integer parseIntOrZero(String rep) {
        try {
            return Integer.parseInt(rep);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    /**
     * Same as parseIntOrZero, but falls back to 2 for the activity level.
     */
    public Integer parseActivityLevel(String rep) {
        try {
            return Integer.parseInt(rep);
        } catch (NumberFormatException e) {
            return 2;
        }
    }
    /**
     * Closes the screen without calling super. Unlike the toolbar back button, it does not clear
     * queued requests.
     */
    @Override
    public void onBackPressed() {
        progressBar.setVisibility(View.INVISIBLE);
        loginButton.setEnabled(true);
        VerificationActivity.this.finish();
    }
    /**
     * Binds the views and sets right-to-left layout, then loads state before anything is sent.
     * That state is the push id, info, version code and mobile number. It then builds the title,
     * starts the countdown and SMS retriever, and wires the buttons and SMS listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        ButterKnife.bind(this);
        bindViews();
        View decorView = getWindow().getDecorView();
        decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // On API level 26 the portrait lock is skipped and the activity keeps its declared
        // orientation.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setSupportActionBar(toolbar);
        initPushToken();
        session = new LocationHelper(this);
        myInfo = session.getInfo();
        // Prefixing "" turns the stored version into its string form for the request parameter.
        versionCode = "" + AppPrefs.getInstance().getAppVersion();
        mobile = "";
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // getString returns null when the extras lack a "mobile" key, so the field is only ""
            // when there are no extras at all.
            mobile = b.getString("mobile");
        }
        String txt1 = getString(R.string.mobile_title_txt1) + " ";
        // The title starts with txt1, so txt1's length is also where the number begins inside
        // txt3.
        String txt3 = getString(R.string.mobile_title_txt1) + " " + mobile + " " + getString(R.string.mobile_title_txt2) + "\r\n" + getString(R.string.mobile_title_txt3);
        Spannable spannable = new SpannableString(txt3);
        // The orange span covers only the number. With a 2-character txt1 and an 11-digit number
        // it runs from 2 to 13, exclusive at both ends.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), txt1.length(), (txt1 + mobile).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(spannable, TextView.BufferType.SPANNABLE);
        // The label stays disabled for the first countdown. countdownRunnable enables it when the
        // countdown ends.
        sendAgainText.setEnabled(false);
        startCountdown();
        DrawableImageViewTarget logoTarget = new DrawableImageViewTarget(logoImage);
        Glide.with(this)
                .load(R.drawable.gymshow)
                .into(logoTarget);
        // Setting even a null listener marks the layout clickable, so taps on empty areas are
        // consumed there.
        mainLayout.setOnClickListener(null);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.INVISIBLE);
                loginButton.setEnabled(true);
                // The toolbar back button clears pending requests before finishing, as the blocked
                // dialog does.
                AppController.getInstance().clearRequests();
                VerificationActivity.this.finish();
            }
        });
        startSmsRetriever2();
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });
        sendAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The label is disabled before sending so it can't be tapped twice. Both the
                    // error paths in resendCode and the countdown's end enable it again.
                    sendAgainText.setEnabled(false);
                    startSmsRetriever2();
                    resendCode();
                } else {
                    Toast.makeText(VerificationActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Returning false from onCreateActionMode cancels the selection action mode, so the code
        // field gets no copy, cut or paste menu.
        inputCode.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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
        // The listener is set through a static method on the receiver class. Each incoming message
        // is passed to handleSmsMessage, which may submit it.
        MySMSBroadcastReceiver.setListener(new SmsListener() {
            @Override
            public void onSmsReceived(String message) {
                // Every exception from parsing or submitting the SMS text, such as a message too
                // short to trim, is swallowed and the user can still type the code.
                try {
                    handleSmsMessage(message);
                } catch (Exception e) {
                }
            }
        });
    }
}
