/*
 * Collects an 11-character mobile number and posts it to AppConfig.athleteUsersUrl with funcName
 * recycle_data and the device's Pushe id, then acts on the reply. onCreate binds the views, sets
 * orientation and system UI flags, and wires the login button. That button checks the length and
 * connectivity, cancels queued requests, shows the progress bar, disables itself and calls
 * sendRecycleData. The Volley listeners built there run later. In each handled case they undo that
 * busy state, then show a toast or the blocked dialog, or open VerificationActivity with type 2
 * and the typed mobile. Queued requests are cancelled by the back button and when the activity
 * pauses while finishing.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.ActionMode;
import android.view.ActionMode.Callback;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnSystemUiVisibilityChangeListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

public class RetrieveActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageView backButton;
    private RelativeLayout layoutMain1;
    private RelativeLayout layoutMain2;
    private ProgressBar progressBar;
    private AppCompatEditText mobileInput;
    private Button loginButton;
    private ImageView logoView;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private TextView dismissButton;
    private TextView alertTitle;
    private TextView alertText;
    /**
     * Copy of SDK_INT; only the API 26 orientation check in onCreate reads it.
     */
    private int sdkVersion;
    /**
     * Set in onCreate before any listener exists, so it is filled before a tap can queue a
     * request; getParams reads it again each time Volley builds the request body.
     */
    private String pusheId;



    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale wrapper is applied first and Calligraphy wraps its result, so Calligraphy's
        // wrapper is outermost; this has to happen here, before onCreate inflates any view.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleContextWrapper.wrap(newBase)));
    }

    /**
     * Fills the view fields by id; it must run after setContentView, or every lookup returns null
     * and the listener setup in onCreate throws.
     */
    public void bindViews() {
        this.backButton = findViewById(R.id.back_btn);
        this.toolbar = findViewById(R.id.toolbar_id);
        this.mobileInput = findViewById(R.id.input_mobile);
        this.loginButton = findViewById(R.id.btn_login);
        this.layoutMain1 = findViewById(R.id.linear_layout_main1);
        this.layoutMain2 = findViewById(R.id.linear_layout_main2);
        this.logoView = findViewById(R.id.gymShowLogo);
        this.progressBar = findViewById(R.id.progressbar);
    }

    public boolean isNetworkAvailable() {
        // Fetches the ConnectivityManager by its service name; with no active network (for example
        // in airplane mode) getActiveNetworkInfo returns null and the method returns false.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Back only finishes; a queued request is then cancelled by onPause, because isFinishing is
     * true at that point.
     */
    public void onBackPressed() {
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve);
        ButterKnife.bind(this);
        bindViews();
        // Fetched before the click listeners are attached, so getParams never runs before this
        // assignment.
        this.pusheId = Pushe.getPusheId(this);
        setSupportActionBar(this.toolbar);
        // The right-to-left layout direction applies to the whole window.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = VERSION.SDK_INT;

        // Portrait is forced on every API level except 26; on 26 the requested orientation is left
        // at its default.
        if(sdkVersion!=26){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // Immersive mode; hide the navigation bar again whenever it comes back
            getWindow().getDecorView().setSystemUiVisibility(4866);
            // Kept final so the listener can reach it; the listener reapplies the same 4866 flags
            // whenever the reported visibility has the bit in mask 4 cleared, and does nothing
            // otherwise.
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & 4) == 0) {
                        decorView.setSystemUiVisibility(4866);
                    }
                }
            });
        }
        DrawableImageViewTarget target = new DrawableImageViewTarget(this.logoView);
        // The drawable id is boxed as an Integer, which Glide treats as a resource id rather than
        // a URL or file.
        Glide.with(this).load(Integer.valueOf(R.drawable.gymshow)).into(target);
        // Passing null still makes each layout clickable, so taps on the background are consumed
        // there and trigger nothing.
        this.layoutMain1.setOnClickListener(null);
        this.layoutMain2.setOnClickListener(null);
        this.backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Cancels any queued request, resets the busy state the login button set, then
                // closes the screen.
                AppController.getInstance().cancelPendingRequests();
                RetrieveActivity.this.progressBar.setVisibility(View.INVISIBLE);
                RetrieveActivity.this.loginButton.setEnabled(true);
                RetrieveActivity.this.finish();
            }
        });
        this.loginButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Only the length is checked: exactly 11 characters of any kind pass, so 10 or 12
                // characters set the field error and nothing is sent.
                if (RetrieveActivity.this.mobileInput.getText().length() != 11) {
                    RetrieveActivity.this.mobileInput.setError(RetrieveActivity.this.getString(R.string.mobile_error_enter2));
                } else if (RetrieveActivity.this.isNetworkAvailable()) {
                    // Any request already queued through AppController is cancelled before the new
                    // one is added; disabling the button blocks a second tap until a listener
                    // re-enables it.
                    AppController.getInstance().cancelPendingRequests();
                    RetrieveActivity.this.progressBar.setVisibility(View.VISIBLE);
                    RetrieveActivity.this.loginButton.setEnabled(false);
                    RetrieveActivity.this.sendRecycleData();
                } else {
                    Toast.makeText(RetrieveActivity.this, RetrieveActivity.this.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        // Returning false from onCreateActionMode stops the text-selection action mode from
        // starting, so the copy and paste menu never appears for the mobile field.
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
    }

    protected void onPause() {
        super.onPause();
        // A pause because another activity covers this one leaves the request running; only a
        // pause on the way to finishing cancels it.
        if (isFinishing()) {
            AppController.getInstance().cancelPendingRequests();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after a dialog or another window closes, so the flags are applied again
        // each time, on API 19 and later.
        if (VERSION.SDK_INT >= 19 && hasFocus) {

            getWindow().getDecorView().setSystemUiVisibility(4866);

        }
    }

    /**
     * Each call inflates a new layout and replaces dialogBuilder and dialog; cancelable means back
     * or a touch outside also closes it.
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
        // Colour 0 is fully transparent in ARGB, so only the inflated layout's own background
        // shows.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // These lookups search the inflated dialogView, not the activity's layout, which has no
        // such ids.
        ImageView coachVerify = (ImageView) dialogView.findViewById(R.id.coach_verify);
        this.dismissButton = (TextView) dialogView.findViewById(R.id.dismiss_btn);
        this.alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);
        this.alertText = (TextView) dialogView.findViewById(R.id.alert_text);
        this.alertTitle.setText(getString(R.string.request_code_limit));
        this.alertText.setText(getString(R.string.mobile_number_blocked));
        coachVerify.setImageResource(R.drawable.coach_wait);
        this.dismissButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only hides the dialog; the field keeps the last instance until the next
                // showBlockedDialog call.
                RetrieveActivity.this.dialog.dismiss();
            }
        });
    }

    /**
     * Builds both listeners and the request, then queues it and returns at once. The caller has
     * already shown the progress bar and disabled the button, and each handled reply path below
     * reverses that. Volley delivers the callbacks on the main thread.
     */
    public void sendRecycleData(){
        Listener<String> stringListener = new Listener<String>() {
            public void onResponse(String response) {
                try {
                    // Parsing runs before the length check, so a reply that is not a JSON object
                    // throws into the catch branch even when it is longer than 20 characters.
                    JSONObject object = new JSONObject(response);

                    // A response longer than 20 characters counts as success
                    String state;
                    // For example, {"state":"-1"} is 14 characters, so its state is read; any
                    // reply of 21 or more characters becomes "1" without reading state.
                    if (response.length() > 20) {
                        state = "1";
                    } else {
                        // A missing state key throws JSONException; a numeric state such as -1
                        // comes back as the text "-1", so numeric and string forms match the same
                        // branch.
                        state = object.getString("state");
                    }
                    // Only -1, 0, -3 and 1 are handled; any other value matches no branch and
                    // leaves the progress bar and button as they are.
                    if (state.equals("-1")) {

                        RetrieveActivity.this.progressBar.setVisibility(View.INVISIBLE);
                        RetrieveActivity.this.loginButton.setEnabled(true);
                        Toast.makeText(RetrieveActivity.this, RetrieveActivity.this.getString(R.string.data_invalid4), Toast.LENGTH_SHORT).show();
                    } else if (state.equals("0")) {

                        RetrieveActivity.this.progressBar.setVisibility(View.INVISIBLE);
                        RetrieveActivity.this.loginButton.setEnabled(true);
                        Toast.makeText(RetrieveActivity.this, RetrieveActivity.this.getString(R.string.error_send_data), Toast.LENGTH_SHORT).show();
                    } else if (state.equals("-3")) {
                        RetrieveActivity.this.progressBar.setVisibility(View.INVISIBLE);
                        RetrieveActivity.this.loginButton.setEnabled(true);
                        showBlockedDialog();
                    } else if (state.equals("1")) {
                        RetrieveActivity.this.progressBar.setVisibility(View.INVISIBLE);

                        // The button is re-enabled before leaving, and this activity is not
                        // finished, so the form is usable again when the user comes back from
                        // VerificationActivity.
                        RetrieveActivity.this.loginButton.setEnabled(true);
                        Intent intent = new Intent(RetrieveActivity.this, VerificationActivity.class);
                        intent.putExtra("type", "2");
                        intent.putExtra("mobile", RetrieveActivity.this.mobileInput.getText().toString());
                        RetrieveActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } catch (JSONException e) {
                    // A parse failure gets the same reset and the same message as state 0.
                    e.printStackTrace();
                    Log.d("LoginActivity",e.getMessage());

                    RetrieveActivity.this.progressBar.setVisibility(View.INVISIBLE);
                    RetrieveActivity.this.loginButton.setEnabled(true);
                    Toast.makeText(RetrieveActivity.this, RetrieveActivity.this.getString(R.string.error_send_data), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Runs instead of onResponse when the request fails, including when the 10-second timeout
        // expires.
        ErrorListener errorListener = new ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                RetrieveActivity.this.progressBar.setVisibility(View.INVISIBLE);
                RetrieveActivity.this.loginButton.setEnabled(true);
                Toast.makeText(RetrieveActivity.this, RetrieveActivity.this.getString(R.string.error_send_data), Toast.LENGTH_SHORT).show();
            }
        };

        StringRequest stringRequest = new StringRequest(1, AppConfig.athleteUsersUrl , stringListener, errorListener) {
            // Volley calls this when it builds the body, so it sends the field's text at that
            // moment rather than at the tap.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                params.put("funcName", "recycle_data");
                params.put("mobile", RetrieveActivity.this.mobileInput.getText().toString());
                params.put("pusheId", RetrieveActivity.this.pusheId);
                return params;
            }
        };
        // 10000 ms timeout, zero retries and backoff multiplier 1.0: one attempt only, and a reply
        // slower than 10 s goes to errorListener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
