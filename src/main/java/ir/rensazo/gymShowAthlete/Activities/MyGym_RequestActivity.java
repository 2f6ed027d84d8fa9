/*
 * Shows the gym request list as the only tab of a pager, and after a payment deep link asks the
 * athletes endpoint whether a payment succeeded. onCreate reads the "direct" extra and the
 * "showSuccess" query parameter, builds the tab and wires the buttons. Each onResume then calls
 * fetchPaymentSuccess while the flag is "1". Leaving the screen resets the public static tab index
 * and sets RequestFragment.needsRefresh so the list reloads next time. Requests go through the
 * app-wide Volley queue and are cancelled in onPause once the activity is finishing.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.bumptech.glide.Glide;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.AppSettings;
import app.database.LocaleContextWrapper;
import ir.rensazo.gymShowAthlete.Classes.DisplayHelper;
import ir.rensazo.gymShowAthlete.R;
import app.adapters.TabsPagerAdapter;
import ir.rensazo.gymShowAthlete.Fragments.MyGym.RequestFragment;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MyGym_RequestActivity extends AppCompatActivity {

    private FloatingActionButton addProgButton;
    private DisplayHelper helper;
    private Display display;
    private RelativeLayout retryLayout;
    private Button tryAgainButton;
    /**
     * Public and static, so it outlives this instance; every path through navigateBack resets it
     * to 0.
     */
    public static int savedTabIndex;
    /**
     * Static so code outside this instance can reach the current list fragment; setupTabs replaces
     * it on each creation.
     */
    public static RequestFragment requestFragment;
    public static TabsPagerAdapter pagerAdapter;
    public static boolean paymentDone = false;
    private ImageView backButton;
    private Toolbar toolbar;

    private ViewPager viewPager;

    /**
     * 0 means back simply finishes to the caller; any other value restarts the main screen in a
     * new task. onCreate overwrites it with 1 unless the "direct" extra says otherwise.
     */
    private int directMode = 0;
    /**
     * Kept as a string and compared with "1", matching the raw query parameter value.
     */
    private String showSuccessFlag = "0";

    public MyGym_RequestActivity() {
        new ArrayList<>();
        helper = new DisplayHelper();
        new AppSettings();
    }

    /**
     * Must run after setContentView, because findViewById only finds views once the layout is
     * inflated.
     */
    public void initViews() {
        toolbar = findViewById(R.id.toolbar_id);
        backButton = findViewById(R.id.back_btn);
        ImageView mainImage = findViewById(R.id.main_image);
        viewPager = findViewById(R.id.tabs_viewPager_id);
        retryLayout = findViewById(R.id.retry_layout);
        tryAgainButton = findViewById(R.id.try_again_btn);
        addProgButton = findViewById(R.id.add_prog_button);
    }

    /**
     * Reuses a RequestFragment the fragment manager already restored, for example after
     * recreation, instead of adding a second instance; only when none exists is a new one made.
     */
    public void setupTabs() {
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        requestFragment = null;
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof RequestFragment) {
                requestFragment = (RequestFragment) f;
                break;
            }
        }
        if (requestFragment == null) {
            requestFragment = new RequestFragment();
        }
        pagerAdapter.addFragment(requestFragment, getString(R.string.program_tab3));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A null active network counts as offline, so callers never dereference it.
        return ni != null && ni.isConnected();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale wrapper is applied first and ViewPump wraps its result, so inflated views see
        // the locale-adjusted context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleContextWrapper.wrap(newBase)));
    }

    /**
     * Both branches reset the tab index and mark the list for refresh before leaving.
     */
    public void navigateBack() {
        if (directMode == 0) {
            savedTabIndex = 0;
            RequestFragment.needsRefresh = true;
            finish();
        } else {
            savedTabIndex = 0;
            RequestFragment.needsRefresh = true;
            Intent i;
            if (AppPrefs.getInstance().getShowMainNew()) {
                i = new Intent(MyGym_RequestActivity.this, MainNewActivity.class);
            } else {
                i = new Intent(MyGym_RequestActivity.this, MainActivity.class);
            }

            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        navigateBack();
    }

    /**
     * Uses the same clear-task flags as navigateBack, so the program screen replaces the whole
     * task rather than stacking on top.
     */
    public void openProgram() {
        Intent i = new Intent(MyGym_RequestActivity.this, MyGym_ProgramActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        finish();
    }

    public void hideRetryLayout() {
        retryLayout.setVisibility(View.GONE);
    }

    public void showRetryLayout() {
        retryLayout.setVisibility(View.VISIBLE);
        // A new listener is set each time the layout is shown, replacing the previous one.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When still offline the click does nothing and the retry layout stays visible.
                if (isNetworkConnected()) {
                    retryLayout.setVisibility(View.GONE);
                    RequestFragment.needsRefresh = true;
                    // The list is cleared before loadRequests is called.
                    requestFragment.resetList();
                    requestFragment.loadRequests();

                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygym_request);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) { // Portrait only, except on API 26
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
        showSuccessFlag = "0";
        // A missing "direct" extra therefore counts as direct mode 1.
        directMode = 1;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.getString("direct") != null)
                directMode = Integer.parseInt(b.getString("direct"));
        }
        // The success flag is read only in direct mode; a URI such as ...?showSuccess=1 sets it to
        // "1".
        if (directMode == 1) {
            Uri data = getIntent().getData();
            if (data != null) {
                if (data.getQueryParameter("showSuccess") != null) {
                    showSuccessFlag = data.getQueryParameter("showSuccess");
                }
            }
        }
        // Kept for helper.showDialog, which the add button calls with it.
        display = getWindowManager().getDefaultDisplay();
        setSupportActionBar(toolbar);
        setupTabs();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });

        Typeface iransansFaNum = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        Typeface iransansLightFaNum = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        Typeface iransansBoldFaNum = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");


        addProgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.showDialog(MyGym_RequestActivity.this, display);
            }
        });
        AppPrefs.getInstance().setRefreshNeeded(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset once the success screen opens, so until then every resume posts
        // another payment query while it is "1".
        if (this.showSuccessFlag.equals("1")) {
            fetchPaymentSuccess();
        }
    }

    /**
     * Posts funcName and authtoken as form parameters, then acts on the "state" field of the JSON
     * reply.
     */
    public void fetchPaymentSuccess() {
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("tagconvertstr").d("[" + response + "]");
                try {
                    JSONObject j = new JSONObject(response);
                    // A reply without "state" makes getString throw JSONException, which is
                    // caught, so nothing happens and the flag stays "1".
                    String state = j.getString("state");
                    // "-1": the server rejected the session, so the token is cleared and the user sent to login
                    if (state.equals("-1")) {
                        AppPrefs.getInstance().setTokenId("");
                        Toast.makeText(MyGym_RequestActivity.this, getString(R.string.data_hacked), Toast.LENGTH_SHORT).show();
                        // The 500 ms delay lets the toast appear before the task is cleared and
                        // login opens.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(MyGym_RequestActivity.this, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        }, 500);
                    } else if (state.equals("1")) {
                        String details = j.getString("details");
                        showSuccessFlag = "0";
                        Intent i = new Intent(MyGym_RequestActivity.this, SuccessPaymentActivity.class);
                        i.putExtra("detailTxt", details);
                        startActivity(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "get_success_payment_info");
                params.put("authtoken", AppPrefs.getInstance().getTokenId());
                return params;
            }
        };
        // With a 10000 ms timeout, 1 retry and multiplier 1.0, Volley grows the timeout by timeout
        // × 1.0, so the retry waits 20000 ms, up to about 30 s in total.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing separates a real exit from going to the background, so requests are
        // cancelled only when the screen is leaving for good.
        if (isFinishing()) {
            AppController.getInstance().cancelPendingRequests();
            // onPause already runs on the main thread, where Glide requires clearMemory to be
            // called, so runOnUiThread executes the block at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(MyGym_RequestActivity.this).clearMemory();
                }
            });
        }
    }
}
