/*
 * Registers a new user. It checks an 11-character mobile number and an introducer code that is
 * either empty or 6 characters long. It then posts the mobile and the device's Pushe id to
 * AppConfig.athleteUsersUrl with funcName signup_data. onCreate binds the views, sets orientation
 * and immersive flags, and colours part of the rules notice, which opens RulesActivity when
 * tapped. It also links to LoginActivity. The signup button sets a busy state (progress bar
 * visible, button disabled) and calls sendSignupData. In each handled case its Volley listeners
 * clear that state, then show a toast or the blocked dialog, or open VerificationActivity with
 * type 1, the introducer and the mobile.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build.VERSION;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.ActionMode.Callback;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnSystemUiVisibilityChangeListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import butterknife.ButterKnife;

import co.ronash.pushe.Pushe;

import ir.rensazo.gymShowAthlete.AppController;
import app.database.LocaleContextWrapper;
import ir.rensazo.gymShowAthlete.R;
import app.prefs.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

public class SignupActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView backButton;
    private RelativeLayout layoutMain1;
    private RelativeLayout layoutMain2;
    private ProgressBar progressBar;
    private AppCompatEditText mobileInput;
    private AppCompatEditText introducerInput;
    private TextView loginLink;
    private TextView rulesText;
    private AppCompatButton signupButton;
    private ImageView logoView;
    /**
     * Copy of SDK_INT; only the API 26 orientation check in onCreate reads it.
     */
    private int sdkVersion;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private TextView dismissButton;
    private TextView alertTitle;
    private TextView alertText;
    /**
     * Assigned in onCreate before the click listeners are attached, so getParams never runs before
     * this assignment.
     */
    private String pusheId;


    protected void attachBaseContext(Context newBase) {
        // Locale wrapping happens first and Calligraphy wraps the result; this has to happen
        // before onCreate inflates any view.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleContextWrapper.wrap(newBase)));
    }

    /**
     * Must run after setContentView. Note that signupButton comes from the id btn_login and
     * loginLink from link_signup: the ids decide which view each field holds.
     */
    public void bindViews() {
        this.backButton = findViewById(R.id.back_btn);
        this.toolbar = findViewById(R.id.toolbar_id);
        this.mobileInput = findViewById(R.id.input_mobile);
        this.introducerInput = findViewById(R.id.input_code);
        this.signupButton = findViewById(R.id.btn_login);
        this.loginLink = findViewById(R.id.link_signup);
        this.rulesText = findViewById(R.id.rules_txt);
        this.layoutMain1 = findViewById(R.id.linear_layout_main1);
        this.layoutMain2 = findViewById(R.id.linear_layout_main2);
        this.logoView = findViewById(R.id.gymShowLogo);
        this.progressBar = findViewById(R.id.progressbar);
    }

    public boolean isNetworkAvailable() {
        // CONNECTIVITY_SERVICE is a static constant reached through an instance; the result is
        // true only when an active network exists and reports itself connected.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public void onBackPressed() {
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);
        bindViews();
        setSupportActionBar(this.toolbar);
        // The right-to-left layout direction applies to the whole window.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = VERSION.SDK_INT;

        // Portrait is forced on every API level except 26, where the requested orientation is left
        // at its default.
        if(sdkVersion!=26){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // Immersive mode; hide the navigation bar again whenever it comes back
            getWindow().getDecorView().setSystemUiVisibility(4866);
            // Kept final for the listener, which reapplies the same 4866 flags whenever the
            // reported visibility has the bit in mask 4 cleared.
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & 4) == 0) {
                        decorView.setSystemUiVisibility(4866);
                    }
                }
            });
        }
        this.pusheId = Pushe.getPusheId(this);

        DrawableImageViewTarget target = new DrawableImageViewTarget(this.logoView);
        // The boxed drawable id makes Glide load a resource rather than a URL or file.
        Glide.with(this).load(Integer.valueOf(R.drawable.gymshow)).into(target);
        // A null listener still makes each layout clickable, so background taps are consumed and
        // do nothing.
        this.layoutMain1.setOnClickListener(null);
        this.layoutMain2.setOnClickListener(null);
        this.backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SignupActivity.this.finish();
            }
        });
        this.signupButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The mobile number is checked first, so with a wrong mobile length the introducer
                // field is never validated and shows no error.
                if (SignupActivity.this.mobileInput.getText().length() != 11) {
                    SignupActivity.this.mobileInput.setError(SignupActivity.this.getString(R.string.mobile_error_enter2));
                } else if (SignupActivity.this.introducerInput.getText().toString().equals("")|SignupActivity.this.introducerInput.getText().toString().length() == 6) {
                    if (SignupActivity.this.isNetworkAvailable()) {
                        // Shows the busy state that every handled path in sendSignupData clears
                        // again; the button stays disabled until then.
                        SignupActivity.this.progressBar.setVisibility(View.VISIBLE);
                        SignupActivity.this.signupButton.setEnabled(false);
                        SignupActivity.this.sendSignupData();
                    } else {
                        Toast.makeText(SignupActivity.this, SignupActivity.this.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    SignupActivity.this.introducerInput.setError(SignupActivity.this.getString(R.string.introduce_code_error));
                }
            }
        });
        this.loginLink.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
                // LoginActivity is opened for a result with request code 0, and this activity
                // stays underneath it.
                SignupActivity.this.startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
            }
        });
        Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        // Returning false from onCreateActionMode stops the selection action mode, so the mobile
        // field never shows the copy and paste menu.
        this.mobileInput.setCustomSelectionActionModeCallback(new Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        String rules_text = getString(R.string.rules_app);
        // The span indices are computed against this string. With a prefix of length 10,
        // characters 10 to 23 are coloured (end index 24, exclusive), and rules_app must be at
        // least prefix length plus 14 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        Spannable spannable = new SpannableString(rules_text);
        // Colour the 14 characters that follow the prefix
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), getString(R.string.rules_app_prefix).length(), (getString(R.string.rules_app_prefix).length() + 14), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // BufferType.SPANNABLE keeps the ForegroundColorSpan on the displayed text.
        rulesText.setText(spannable, BufferType.SPANNABLE);
        rulesText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Opens RulesActivity on top of this screen without finishing it, so back returns
                // to the filled form.
                Intent intent = new Intent(SignupActivity.this, RulesActivity.class);
                SignupActivity.this.startActivity(intent);
            }
        });
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after a dialog or another activity closes, so the immersive flags are
        // applied again each time, on API 19 and later.
        if (VERSION.SDK_INT >= 19 && hasFocus) {

            getWindow().getDecorView().setSystemUiVisibility(4866);

        }
    }

    /**
     * Each call inflates a new layout and replaces dialogBuilder and dialog; being cancelable, it
     * also closes on back or an outside touch.
     */
    public void showBlockedDialog(){
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_fill_profile1, null, false);
        this.dialogBuilder = new AlertDialog.Builder(this);
        this.dialogBuilder.setView(dialogView);
        this.dialogBuilder.setCancelable(true);
        this.dialog = this.dialogBuilder.create();
        if (this.dialog.getWindow() != null) {
            this.dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        this.dialog.show();
        // Colour 0 is fully transparent in ARGB, so only the inflated layout's background is
        // visible.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // These ids are looked up in dialogView, the dialog's own inflated layout.
        ImageView coachVerify = (ImageView) dialogView.findViewById(R.id.coach_verify);
        this.dismissButton = (TextView) dialogView.findViewById(R.id.dismiss_btn);
        this.alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);
        this.alertText = (TextView) dialogView.findViewById(R.id.alert_text);
        this.alertTitle.setText(getString(R.string.request_code_limit));
        this.alertText.setText(getString(R.string.mobile_number_blocked));
        coachVerify.setImageResource(R.drawable.coach_wait);
        this.dismissButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only hides the dialog; the field keeps the instance until showBlockedDialog runs
                // again.
                SignupActivity.this.dialog.dismiss();
            }
        });
    }

    /**
     * Builds both listeners and a request, queues it and returns immediately. onCreate's click
     * handler has already set the busy state, and each handled reply path below clears it. Volley
     * delivers the callbacks on the main thread.
     */
    public void sendSignupData(){
        Listener<String> stringListener = new Listener<String>() {
            public void onResponse(String response) {
                try {
                    // Parsing comes before the length check, so a non-JSON reply lands in the
                    // catch branch however long it is.
                    JSONObject object = new JSONObject(response);

                    // A response longer than 20 characters counts as success
                    String state;
                    // For example, {"state":"-2"} is 14 characters, so its state is read; any
                    // reply of 21 or more characters is taken as "1" without reading state.
                    if (response.length() > 20) {
                        state = "1";
                    } else {
                        // A missing state key throws JSONException into the catch; a numeric state
                        // such as -2 is returned as the text "-2", so it still matches below.
                        state = object.getString("state");
                    }
                    // Handles -1, 0, -2, -3 and 1; any other value matches no branch and leaves
                    // the progress bar and button untouched.
                    if (state.equals("-1")) {

                        SignupActivity.this.progressBar.setVisibility(View.INVISIBLE);
                        SignupActivity.this.signupButton.setEnabled(true);
                        Toast.makeText(SignupActivity.this, SignupActivity.this.getString(R.string.data_invalid3), Toast.LENGTH_SHORT).show();
                    } else if (state.equals("0")) {

                        SignupActivity.this.progressBar.setVisibility(View.INVISIBLE);
                        SignupActivity.this.signupButton.setEnabled(true);
                        Toast.makeText(SignupActivity.this, SignupActivity.this.getString(R.string.error_send_data), Toast.LENGTH_SHORT).show();
                    } else if (state.equals("-2")) {

                        SignupActivity.this.progressBar.setVisibility(View.INVISIBLE);
                        SignupActivity.this.signupButton.setEnabled(true);
                        Toast.makeText(SignupActivity.this, SignupActivity.this.getString(R.string.mobile_number_repetitive), Toast.LENGTH_SHORT).show();
                    }else if (state.equals("-3")) {
                        SignupActivity.this.progressBar.setVisibility(View.INVISIBLE);
                        SignupActivity.this.signupButton.setEnabled(true);
                        showBlockedDialog();
                    } else if (state.equals("1")) {

                        SignupActivity.this.progressBar.setVisibility(View.INVISIBLE);
                        SignupActivity.this.signupButton.setEnabled(true);
                        // The introducer extra may be an empty string, since an empty code passes
                        // validation; this activity stays open beneath VerificationActivity with
                        // the button re-enabled.
                        Intent intent = new Intent(SignupActivity.this, VerificationActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("introducer", SignupActivity.this.introducerInput.getText().toString());
                        intent.putExtra("mobile", SignupActivity.this.mobileInput.getText().toString());
                        SignupActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } catch (JSONException e) {
                    // Logged through both Timber and Log, then handled exactly like state 0.
                    e.printStackTrace();
                    Timber.tag("progressbar").d(e.getMessage());
                    Log.d("LoginActivity",e.getMessage());
                    SignupActivity.this.progressBar.setVisibility(View.INVISIBLE);
                    SignupActivity.this.signupButton.setEnabled(true);
                    Toast.makeText(SignupActivity.this, SignupActivity.this.getString(R.string.error_send_data), Toast.LENGTH_SHORT).show();
                }
            }
        };
        ErrorListener errorListener = new ErrorListener() {
            // Runs instead of onResponse when the request fails, including when the 10-second
            // timeout expires.
            public void onErrorResponse(VolleyError error) {
                SignupActivity.this.progressBar.setVisibility(View.INVISIBLE);
                SignupActivity.this.signupButton.setEnabled(true);
                Toast.makeText(SignupActivity.this, SignupActivity.this.getString(R.string.error_send_data), Toast.LENGTH_SHORT).show();
            }
        };

        StringRequest stringRequest = new StringRequest(1, AppConfig.athleteUsersUrl , stringListener, errorListener) {
            // Only funcName, mobile and pusheId go in the body; the introducer code reaches
            // VerificationActivity only as an intent extra. The text is read when Volley builds
            // the body, not at the tap.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                params.put("funcName", "signup_data");
                params.put("mobile", SignupActivity.this.mobileInput.getText().toString());
                params.put("pusheId", SignupActivity.this.pusheId);
                return params;
            }
        };
        // 10000 ms timeout, zero retries and multiplier 1.0 give a single attempt; a reply slower
        // than 10 s goes to errorListener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }
}
