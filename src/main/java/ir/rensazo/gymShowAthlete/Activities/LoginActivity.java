/*
 * Runs the entry screen: it gathers device and location details and push identifiers, and may send
 * a one-time install registration before the user goes on to LoginAfterActivity. onCreate binds
 * the views and fills info, zone and country from LocationHelper. It then calls initPushToken,
 * which sends registerAppInstall only when a stored push id exists and AppPrefs does not yet mark
 * the app as registered. A successful response can set that mark, and for the "playstore" store it
 * can repoint the AppConfig server URLs. onCreate also clears several stored plan preferences, and
 * onPause cancels pending Volley requests once the screen is finishing.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.Glide;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.messaging.FirebaseMessaging;

import ir.rensazo.gymShowAthlete.R;

import base.BaseActivity;

import app.database.LocaleContextWrapper;
import app.database.LocationHelper;
import app.database.PushIdProvider;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import timber.log.Timber;

import ir.rensazo.gymShowAthlete.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import wrappers.ContextWrapper2;

public class LoginActivity extends BaseActivity {

    private LocationHelper infoProvider;
    private ImageView logoImage;
    private Button loginButton;
    /**
     * The constructor sets this and the other string fields below to "" so they hold a value
     * before onCreate assigns them; zone and country get no such default.
     */
    private String info;
    private TextView titleText;
    /**
     * initPushToken resets pushId and pushToken to "-1". pushId keeps it if PushIdProvider throws,
     * and pushToken keeps it until the Firebase token task succeeds with a non-null result.
     */
    private String pushToken, country, zone, pushId,appVersion;
    private Typeface fontBold;
    private int sdkVersion;
    private String extraInfo;
    /**
     * Holds the "outdoor" value of the latest registration response; it is only read when
     * AppController.store is "playstore".
     */
    private String outdoorState;

    public LoginActivity() {
        info = "";
        appVersion = "";
        extraInfo="";
        outdoorState="";
    }

    public  void bindViews(){
        logoImage = findViewById(R.id.logoImage);
        loginButton = findViewById(R.id.loginButton);
        titleText = findViewById(R.id.titleText);
    }

    /**
     * Runs the registration check synchronously, then requests the Firebase token asynchronously,
     * so pushToken may still be "-1" when this method returns.
     */
    public void initPushToken(){
        pushId="-1";
        pushToken="-1";
        try {
            PushIdProvider pushProvider = new PushIdProvider(LoginActivity.this);
            pushId = pushProvider.getPushId();
            if (pushId != null) {
                boolean isRegister = !AppPrefs.peekInstance().getAppRegister();  //dar sorati ke dr stor zakhire nabashad khodam register knam
                // "-1" is the default set above, so registration is skipped when no push id was
                // read; a null id is filtered out one line earlier.
                if (!pushId.equals("-1")  & isRegister) {
                    registerAppInstall();
                }
            }
        } catch (Exception e) {
        }
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    if(task.getResult()!=null){
                        pushToken = task.getResult();
                    }
                }
            }
        });
    }

    /**
     * Posts "register_app_install" to AppConfig.usersUrl; the error listener is empty, so a failed
     * request only means the app stays unregistered and the check runs again on the next login
     * screen.
     */
    public void registerAppInstall() {
        Response.Listener<String> onSuccess = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {
                Timber.tag("tagconvertstr").d("[" + response + "]");
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    String UserStatus = obj.getString("state");
                    // State "1" sets the registered flag, which makes initPushToken skip this
                    // request from then on; any other state leaves it unset.
                    if (UserStatus.equals("1")) {
                        AppPrefs.peekInstance().setAppRegister(true);
                    }
                    if(AppController.store.equals("playstore")) {
                        // A response without "outdoor" throws into this inner catch, which leaves
                        // the current URLs untouched while the registration flag above has already
                        // been saved.
                        try {
                            outdoorState = obj.getString("outdoor");
                            if (outdoorState.equals("0")) {
                                AppConfig.layoutBaseUrl = "https://trainer.example/api/V1.0/";
                                AppConfig.serverUrl = "https://trainer.example/api/V1.0/";
                                AppConfig.siteUrl = "https://trainer.example/";
                                // Called after the three assignments so URLs built from these
                                // bases pick up the new values.
                                AppConfig.rebuildUrls();
                            }
                        } catch (Exception e2) {
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        // Volley calls getParams when it builds the body, not here, so it reads the field values
        // current at send time.
        Request strRequest = new StringRequest(Request.Method.POST, AppConfig.usersUrl, onSuccess,onError){
            @Override
            protected Map getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName","register_app_install");
                params.put("pusheId",pushId);
                // extra info
                params.put("myInfo", info);
                params.put("myZone", zone);
                params.put("myCountry", country);
                params.put("versionCode", appVersion);
                params.put("store", AppController.store);
                return params;
            }
        };
        // 10 000 ms timeout, one retry, backoff multiplier 1.0, so the retry uses the same
        // timeout.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addRequest(strRequest);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The English-locale context is wrapped again by ContextWrapper2 before it becomes the
        // activity's base.
        final Context ctx = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        super.attachBaseContext(ContextWrapper2.wrap(ctx));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bindViews();

        infoProvider = new LocationHelper(this);
        info = infoProvider.getInfo();
        zone = infoProvider.getZone();
        country = infoProvider.getCountry(this);
        // info, zone and country are assigned first because registerAppInstall's parameters read
        // them; appVersion is filled just after.
        initPushToken();
        AppPrefs appPrefs = AppPrefs.peekInstance();
        int version_code = appPrefs.getAppVersion();
        appVersion = version_code + "";

        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;  //dialog android viewayot
        // On API level 26 the orientation is left as declared; every other level is locked to
        // portrait.
        if (sdkVersion != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        fontBold = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        loginButton.setTypeface(fontBold);
        titleText.setTypeface(fontBold);
        // Each visit to this screen resets these stored plan values to empty or zero defaults.
        AppPrefs.peekInstance().setExpireValidDay(0);
        AppPrefs.peekInstance().setPromoCheck(true);
        AppPrefs.peekInstance().setLastPlanCode("");
        AppPrefs.peekInstance().setHidePlanCode("");
        AppPrefs.peekInstance().setPlanTitle("");
        AppPrefs.peekInstance().setPlanExpiredate("");
        AppPrefs.peekInstance().setPlanSystemdate(0L);
        // The logo is kept out of Glide's disk cache but may still come from the memory cache.
        Glide.with(LoginActivity.this).load(R.drawable.logo4).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).into(logoImage);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, LoginAfterActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests are cancelled only when the activity is finishing, so going to the background
        // keeps a pending registration alive.
        if (this.isFinishing()) {
            //close request
            AppController.getInstance().cancelRequests();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
