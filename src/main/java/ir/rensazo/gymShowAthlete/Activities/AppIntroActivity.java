/*
 * Intro screen that tries to register this install with the server and then leads to login.
 * onCreate gathers device info and the app version into fields, then fetches a push id. If the id
 * is valid and the install is not yet registered, it posts a Volley request whose params are read
 * from those fields. A reply with state "1" marks the install registered in AppPrefs. The next
 * button records that the intro was shown and starts LoginActivity in a fresh task.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.Glide;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.database.LocationHelper;
import helpers.LocaleHelper;
import app.database.PushIdProvider;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppIntroActivity extends AppCompatActivity{

    //init objects
    private TextView btnNext,introText,introText1,introText2,introText3;
    private int sdkVersion;
    /**
     * Shared with getParams, which reads them only when the request is sent; both start empty
     * until onCreate fills them.
     */
    private String pushId,myInfo="",appVersionCode="";
    private LocationHelper infoProvider;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper.applyLocale(context)));
    }

    //init ui elements
    public void initViews(){
        btnNext=(TextView)findViewById(R.id.btn_next);
        introText=(TextView)findViewById(R.id.intro_txt);
        introText1=(TextView)findViewById(R.id.intro_txt1);
        introText2=(TextView)findViewById(R.id.intro_txt2);
        introText3=(TextView)findViewById(R.id.intro_txt3);
    }

    //push id
    public void fetchPushIdAndRegister() {
        // "-1" means no push id and stays if the provider throws; if the provider returns null,
        // nothing is registered.
        pushId = "-1";
        // Any exception from the provider or prefs is swallowed and registration is simply
        // skipped.
        try {
            pushId = new PushIdProvider(AppIntroActivity.this).getPushId();
            if (pushId != null) {
                boolean notRegistered = !AppPrefs.getInstance().getAppRegister();
                // The non-short-circuit & evaluates both sides but gives the same result as &&.
                // Registration is sent only for a real id on an install not yet marked registered.
                if (!pushId.equals("-1") & notRegistered)
                    registerAppInstall();
            }
        } catch (Exception e) {
        }
    }

    //register app install on server
    public void registerAppInstall() {
        // Only a JSON reply whose "state" is "1" sets the registered flag; any other state leaves
        // it unset, so the next onCreate tries again.
        Response.Listener<String> volleyResponseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    String state = responseObj.getString("state");
                    if (state.equals("1"))
                        AppPrefs.getInstance().setAppRegister(true);
                } catch (JSONException e) {
                    // A malformed reply or a missing "state" key lands here and leaves the flag
                    // unchanged.
                    e.printStackTrace();
                }
            }
        };

        // Network and server errors are ignored; the flag stays false, so registration is retried
        // on a later launch.
        Response.ErrorListener volleyErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        //post volley request
        Request<String> volleyRequest = new StringRequest(Request.Method.POST, AppConfig.usersUrl, volleyResponseListener, volleyErrorListener) {
            // Params are read when the request is sent, on the network thread.
            @Override
            protected Map<String, String> getParams() {
                // Built fresh on each call from the current field values and the store name from
                // AppController.
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "register_app_install");
                params.put("pusheId", pushId);
                params.put("myInfo", myInfo);
                params.put("versionCode",appVersionCode);
                params.put("store", AppController.store);
                return params;
            }
        };
        // Allows 10,000 ms per attempt, with Volley's default retry count and backoff multiplier.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide request queue; the listeners are called later on the main thread.
        AppController.getInstance().addToRequestQueue(volleyRequest);
    }

    //on back pressed
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //on create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);

        // Forces right-to-left layout whatever the locale is.
        this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion= Build.VERSION.SDK_INT;
        // On API 26 the orientation is left unlocked; every other version is locked to portrait.
        if(sdkVersion==26) {
        }
        else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //init objects
        initViews();
        infoProvider = new LocationHelper(AppIntroActivity.this);
        // Device info string that is sent as the "myInfo" param.
        myInfo = infoProvider.getInfo();
        // Concatenating with "" turns the stored version into text, e.g. 12 becomes "12".
        appVersionCode = "" + AppPrefs.getInstance().getAppVersion();
        // Registered once myInfo and appVersionCode are set, so the request carries them.
        fetchPushIdAndRegister();

        //load font
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        btnNext.setTypeface(boldFont);
        introText.setTypeface(boldFont);
        //load animation
        Animation animationPulse = AnimationUtils.loadAnimation(this, R.anim.pulse);
        btnNext.startAnimation(animationPulse);
        //button listener
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded in AppPrefs before navigating away.
                AppPrefs.getInstance().setIntroShown(true);
                Intent goToLogin = new Intent(AppIntroActivity.this, LoginActivity.class);
                // With NEW_TASK and CLEAR_TASK the existing task is cleared and LoginActivity
                // becomes its root, so back does not return to this intro.
                goToLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goToLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                goToLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goToLogin);
                // Slide-left transition for the switch to login.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });

    }

    //on pause
    @Override
    protected void onPause() {
        super.onPause();
        // Glide's memory cache is cleared only when the activity is finishing, not on every pause.
        // clearMemory must run on the main thread; onPause already runs there, so runOnUiThread
        // runs it at once.
        if (isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(AppIntroActivity.this).clearMemory();
                }
            });
        }
    }

}
