/*
 * Shows one athlete's profile, fetched from the server by the user id passed in the starting
 * intent, with the avatar, gallery and description opening in a full-screen viewer. onCreate binds
 * the views, sets up placeholders and listeners, then calls refreshScreen, which either shows the
 * offline panel or shows the loading panel and posts the profile request. A success response is
 * copied into the athleteData map, and fillProfileViews renders it, rebuilding the profile and
 * gallery image name lists that the click listeners read. Error responses and failed connectivity
 * checks switch to one of two retry panels, and both retry buttons run refreshScreen again.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import com.bumptech.glide.Glide;

import wrappers.ContextWrapper2;

import io.supercharge.shimmerlayout.ShimmerLayout;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import helpers.DataHelper;
import helpers.ErrorHelper;
import helpers.FieldHelper;
import helpers.ImageRequestListener;
import helpers.LocaleHelper;
import app.database.PersianDate;
import helpers.ProvinceHelper;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

public class Athlete_SeeProfileActivity extends AppCompatActivity {

    /**
     * Read once when the activity is constructed and used only to build avatar image addresses;
     * the request parameters read the token from prefs again at send time.
     */
    private String authToken = AppPrefs.getInstance().getTokenId();
    private ImageView avatar;
    private ImageView backButton;

    private String athleteUserId;
    /**
     * Placeholder until fillProfileViews overwrites it with the province code from the server.
     */
    private String provinceCode = "10";

    private TextView fullNameText;
    private TextView provinceText;
    private TextView heightText;
    private TextView ageText;
    private TextView activityText;
    private TextView experienceText;
    private TextView fieldText;

    private ShimmerLayout shimmerLayout;
    private ShimmerLayout secondShimmerLayout;
    private Toolbar toolbar;

    private String[] photoSlots = {"", "", "", "", ""};
    /**
     * Filled by the response listener under fixed keys and read by fillProfileViews, both image
     * click listeners and openFullScreenImages; it is never cleared, so a reload overwrites the
     * same keys.
     */
    private HashMap<String, String> athleteData = new HashMap<>();
    private DataHelper dataHelper = new DataHelper();
    private ProvinceHelper provinceNames = new ProvinceHelper();
    private FieldHelper fieldNames = new FieldHelper();
    private Calendar calendar = Calendar.getInstance();
    private boolean loadPending = true;

    private RelativeLayout descriptionCard;
    private RelativeLayout firstLayout;
    private LinearLayout secondLayout;
    private FrameLayout internetAccessLayout;
    private FrameLayout serverAccessLayout;
    private Button tryAgainButton;
    private Button tryServerButton;
    private FrameLayout loadingLayout;
    private ImageView loadingImage;

    private LinearLayout imageLayout;
    private int sdkVersion;
    private Display display;
    /**
     * After a load it holds exactly one entry, the profile image file name, which may be an empty
     * string.
     */
    private ArrayList<String> profileImageUrls = new ArrayList<>();
    private ImageView seeAthleteImage;
    private JustifiedTextView descriptionText;
    /**
     * Gallery file names; parseImageUrls replaces the list on each load rather than appending to
     * it.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is applied first, so the wrapper and every resource lookup afterwards see the
        // chosen language.
        base = LocaleHelper.applyLocale(base);
        super.attachBaseContext(ContextWrapper2.wrap(base));

    }

    @Override
    public void onBackPressed() {

        // Because finish is called here, onPause sees isFinishing as true and cancels the pending
        // requests.
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_athlete_profile);

        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Only on API level 26 is the portrait lock skipped; every other level is held in
        // portrait.
        if (sdkVersion != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        display = getWindowManager().getDefaultDisplay();


        bindViews();
        loadPending = true;
        // When no extra is supplied, the request is sent with the user id "0".
        athleteUserId = "0";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("athleteUserId") != null) {
                athleteUserId = extras.getString("athleteUserId");
            }
        }

        setSupportActionBar(toolbar);

        // The target sets the drawable on the loading image, and Glide starts it if the resource
        // is animated.
        DrawableImageViewTarget loadingImageTarget = new DrawableImageViewTarget(loadingImage);
        Glide.with(this)
                .load(R.drawable.gymshow_on)
                .into(loadingImageTarget);

        // The avatar keeps this placeholder icon until fillProfileViews loads the real picture.
        DrawableImageViewTarget avatarTarget = new DrawableImageViewTarget(avatar);
        Glide.with(this)
                .load(R.drawable.profile_icon)
                .into(avatarTarget);

        // Both shimmers start, but the timer below stops only the first one.
        secondShimmerLayout.startShimmerAnimation();
        shimmerLayout.startShimmerAnimation();

        // The delayed stop runs after 4000 ms, whether or not the profile has arrived by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shimmerLayout.stopShimmerAnimation();
            }
        }, 4000);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These listeners are attached before any data exists, so each one checks its list or the
        // stored id before acting.
        setImageClickListeners();

        // First load; the retry buttons below repeat exactly this call.
        refreshScreen();


        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshScreen();
            }
        });

        tryServerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshScreen();
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests are cancelled only while finishing, so pausing to show the full-screen viewer
        // leaves an in-flight load running.
        if (this.isFinishing()) {
            AppController.getInstance().cancelPendingRequests();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Glide's clearMemory must run on the main thread; onPause is already there,
                    // so this runnable runs at once.
                    Glide.get(Athlete_SeeProfileActivity.this).clearMemory();

                }
            });
        }
    }


    /**
     * Must only run after the response listener has stored every key, because the activity,
     * description, field and level reads call methods on the stored values.
     */
    public void fillProfileViews() {

        fullNameText.setText(athleteData.get("athleteName"));

        provinceCode = athleteData.get("athleteProv");
        // ProvinceHelper turns the stored code into the displayed province name.
        provinceText.setText(provinceNames.getProvinceName(this, provinceCode));

        // A height of "180" becomes "180" followed by a space and the unit string.
        String height = athleteData.get("athleteHeight") + " " + getString(R.string.cm);

        heightText.setText(height);

        // Codes "1" to "5" pick a label; any other value leaves the activity text empty.
        String activity = "";
        String activityTemp = athleteData.get("athleteActivity");
        if (activityTemp.equals("1")) {
            activity = getString(R.string.act1);
        } else if (activityTemp.equals("2")) {
            activity = getString(R.string.act2);
        } else if (activityTemp.equals("3")) {
            activity = getString(R.string.act3);
        } else if (activityTemp.equals("4")) {
            activity = getString(R.string.act4);
        } else if (activityTemp.equals("5")) {
            activity = getString(R.string.act5);
        }
        activityText.setText(activity);

        String age = athleteData.get("athleteAge");
        // Today's date is handed to PersianDate and only its year is read below; Calendar.MONTH is
        // zero-based, so January is passed as 0.
        Date curDate = (Calendar.getInstance()).getTime();

        calendar.setTime(curDate);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        PersianDate pdate = new PersianDate();
        pdate.setDate(year, month, day);

        // The server's "age" field is a birth year in the Persian calendar, so age is the current
        // Persian year minus it; for example 1402 - 1370 gives 32. A non-numeric value leaves the
        // age text empty.
        try {
            int integerAge = pdate.getYear() - Integer.parseInt(age);
            age = integerAge + " " + getString(R.string.year);
        } catch (NumberFormatException e) {
            age = "";
        }
        ageText.setText(age);


        // JSONObject.getString yields the text "null" for a JSON null, so both the empty string
        // and "null" hide the card and leave the hint text behind it.
        if (!athleteData.get("athleteDesc").equals("") &
                !athleteData.get("athleteDesc").equals("null")) {
            descriptionText.setText(athleteData.get("athleteDesc"));
            descriptionCard.setVisibility(View.VISIBLE);
        } else {
            descriptionCard.setVisibility(View.GONE);
            descriptionText.setText(getString(R.string.athlete_bio_hint));
        }


        // For "0" or "null" the field text is not touched and keeps whatever it showed before.
        if (!athleteData.get("athleteField").equals("0") &
                !athleteData.get("athleteField").equals("null")) {
            fieldText.setText(fieldNames.getFieldName(this, athleteData.get("athleteField")));
        }


        // Level 1 and 2 get their own labels and every other number, such as 0 or 3, gets the
        // third; non-numeric text throws NumberFormatException here.
        int expIndex = Integer.parseInt(athleteData.get("athleteLevel"));
        if (expIndex == 1) {
            experienceText.setText(getString(R.string.level1));
        } else if (expIndex == 2) {
            experienceText.setText(getString(R.string.level2));
        } else {
            experienceText.setText(getString(R.string.level3));
        }

        // Both lists are recreated, so loading again does not add to the old entries.
        imageUrls = new ArrayList<>();
        profileImageUrls = new ArrayList<>();

        String profileImageUrl = athleteData.get("athleteProfImg");
        String layerImageUrls = athleteData.get("athleteImg");

        // The single entry is added even when it is empty, so the block below always runs exactly
        // once.
        profileImageUrls.add(profileImageUrl);
        parseImageUrls(layerImageUrls);

        // The gallery row is hidden when no names were parsed, which also covers a gallery string
        // that is not a JSON array.
        if (imageUrls.isEmpty()) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
        }

        if (!profileImageUrls.isEmpty()) {

            int imageIndex = 0;
            for (int i = 0; i < profileImageUrls.size(); i++) {
                Timber.tag("imgUrl").d(profileImageUrls.get(imageIndex));
                // Only the empty string falls back to the placeholder; a "null" name still builds
                // an address, and the error drawable is shown if that load fails.
                if (!profileImageUrls.get(imageIndex).equals("")) {

                    // The token is appended straight after the base address, so that address must
                    // end where the token value starts; the result is, for example, base + token +
                    // "&athleteId=12&fileName=a.jpg".
                    String url = AppConfig.athleteImageUrl + authToken +
                            "&athleteId=" + athleteData.get("athleteId") + "&fileName=" +
                            profileImageUrls.get(imageIndex);

                    // the auth token is left out of the logged address
                    Timber.tag("imgUrl").d(AppConfig.athleteImageUrl +
                            "&athleteId=" + athleteData.get("athleteId") + "&fileName=" +
                            profileImageUrls.get(imageIndex));
                    // Disk and memory caching are both off, so a new picture stored under the same
                    // file name is fetched again rather than taken from the cache.
                    Glide.with(this).load(url)
                            .listener(new ImageRequestListener(this))
                            .error(R.drawable.profile_icon)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true).into(avatar);

                    // Replaces the listener from setImageClickListeners; this one also ignores a
                    // "null" name and sends a fresh one-item list to the viewer.
                    avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!profileImageUrls.get(0).equals("") &
                                    !profileImageUrls.get(0).equals("null")) {
                                ArrayList<String> temp = new ArrayList<>();
                                temp.add(profileImageUrls.get(0));
                                openFullScreenImages(0, temp);
                            }
                        }
                    });
                } else {

                    // With no profile image, the earlier avatar listener stays, and its empty-name
                    // check makes taps do nothing.
                    Glide.with(this).load(R.drawable.profile_icon)
                            .listener(new ImageRequestListener(this))
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .into(avatar);
                }

            }


        }

    }

    /**
     * Must run after setContentView and before any field is used; each cast assumes the matching
     * view type in the layout.
     */
    public void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_id);
        backButton = (ImageView) findViewById(R.id.back_btn);
        avatar = (ImageView) findViewById(R.id.avatar);
        shimmerLayout = (ShimmerLayout) findViewById(R.id.shimmerImage);
        secondShimmerLayout = (ShimmerLayout) findViewById(R.id.shimmerImage1);

        firstLayout = (RelativeLayout) findViewById(R.id.first_layout);
        descriptionCard = (RelativeLayout)findViewById(R.id.coach_desc_card);
        secondLayout = (LinearLayout) findViewById(R.id.second_layout);
        internetAccessLayout = (FrameLayout) findViewById(R.id.internet_access_layout);
        serverAccessLayout = (FrameLayout) findViewById(R.id.server_access_layout);
        tryAgainButton = (Button) findViewById(R.id.try_again_btn);
        tryServerButton = (Button) findViewById(R.id.try_server_btn);

        provinceText = (TextView) findViewById(R.id.province_sel);

        fullNameText = (TextView) findViewById(R.id.athlete_fullname);
        experienceText = (TextView) findViewById(R.id.experince_period);
        heightText = (TextView) findViewById(R.id.height_period);
        activityText = (TextView) findViewById(R.id.activity_period);
        ageText = (TextView) findViewById(R.id.age_period);
        fieldText = (TextView) findViewById(R.id.coach_field);
        loadingLayout = (FrameLayout) findViewById(R.id.loading_records);
        loadingImage = (ImageView) findViewById(R.id.loading2);

        seeAthleteImage = (ImageView) findViewById(R.id.see_athlete_image);
        descriptionText = (JustifiedTextView) findViewById(R.id.athlete_desc);

        imageLayout = (LinearLayout) findViewById(R.id.athlete_image_layout);

    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Both branches hide the content layouts, so they stay hidden until the response listener
     * shows them again.
     */
    public void refreshScreen() {
        if (isNetworkAvailable()) {
            internetAccessLayout.setVisibility(View.GONE);
            serverAccessLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
            fetchAthleteProfile();
        } else {
            internetAccessLayout.setVisibility(View.VISIBLE);
            serverAccessLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
        }
    }

    public void setImageClickListeners() {

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first load the list is empty, so a tap on the avatar does nothing.
                if (!profileImageUrls.isEmpty() && !profileImageUrls.get(0).equals("")) {
                    openFullScreenImages(0, profileImageUrls);
                }
            }
        });


        seeAthleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageUrls is only filled after a successful load; before any athlete id is
                // stored this does nothing.
                if (athleteData.get("athleteId") != null) {
                    openFullScreenImages(0, imageUrls);
                }
            }
        });

    }

    /**
     * Expects a JSON array of objects that each carry "imgUrl"; if parsing stops partway, the
     * names added so far stay, so '[{"imgUrl":"a.jpg"},{"x":1}]' leaves ["a.jpg"].
     */
    public void parseImageUrls(String strResponses) {
        imageUrls = new ArrayList<>();
        try {
            JSONArray jsonResponses = new JSONArray(strResponses);
            for (int i = 0; i < jsonResponses.length(); i++) {
                JSONObject jresponse = jsonResponses.getJSONObject(i);
                String tempUrl = jresponse.getString("imgUrl");
                imageUrls.add(tempUrl);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts a form request and handles the reply on the main thread through the two listeners
     * defined below.
     */
    public void fetchAthleteProfile() {

        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Brackets around the logged body make leading or trailing whitespace visible.
                Timber.tag("tagconvertstr").d("["+response+"]");
                try {

                    JSONObject jObj = new JSONObject(response);
                    String state = jObj.getString("state");

                    // State "-1" clears the stored token, shows a toast, and 500 ms later opens
                    // the login screen and closes this one.
                    if (state.equals("-1")) {

                        AppPrefs.getInstance().setTokenId("");
                        Toast.makeText(Athlete_SeeProfileActivity.this,
                                getString(R.string.data_hacked), Toast.LENGTH_SHORT).show();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Athlete_SeeProfileActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);


                    } else if (state.equals("0")) {
                        // State "0" shows the content layouts without filling them, so the views
                        // keep their placeholders.
                        firstLayout.setVisibility(View.VISIBLE);
                        secondLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);

                    } else {

                        // Any state other than "-1" and "0" is handled as success; the content is
                        // made visible before parsing starts.
                        firstLayout.setVisibility(View.VISIBLE);
                        secondLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        String data = jObj.getString("data");

                        // "data" holds the array as a JSON string, which is parsed a second time
                        // here.
                        JSONArray newData = new JSONArray(data);
                        Timber.tag("data1").d(newData.toString());

                        // Only the first element is used; an empty array throws JSONException and
                        // reaches the catch below with the content layouts already visible.
                        JSONObject jData = newData.getJSONObject(0);
                        athleteData.put("athleteId", jData.getString("athleteId"));
                        athleteData.put("athleteName", jData.getString("name"));
                        athleteData.put("athleteProv", jData.getString("province"));
                        athleteData.put("athleteField", jData.getString("field"));
                        athleteData.put("athleteLevel", jData.getString("level"));
                        athleteData.put("athleteAge", jData.getString("age"));
                        athleteData.put("athleteHeight", jData.getString("height"));
                        athleteData.put("athleteActivity", jData.getString("activity"));
                        athleteData.put("athleteDesc", jData.getString("description"));
                        athleteData.put("athleteProfImg", jData.getString("profileImg"));
                        athleteData.put("athleteImg", jData.getString("athleteImg"));


                        fillProfileViews();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());
                    // On a parse failure only the loading panel is hidden, and neither retry panel
                    // is shown.
                    loadingLayout.setVisibility(View.GONE);
                }

            }
        };

        Response.ErrorListener responseErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // ErrorHelper reduces the Volley error to a code; "1" shows the server retry
                // panel, and any other code shows the internet retry panel.
                String state = ErrorHelper.getMessage(error, Athlete_SeeProfileActivity.this);

                Timber.tag("dbError:").d(state);
                Timber.tag("dbError2:").d("salam");

                if (state.equals("1")) {
                    loadingLayout.setVisibility(View.GONE);
                    internetAccessLayout.setVisibility(View.GONE);
                    serverAccessLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    internetAccessLayout.setVisibility(View.VISIBLE);
                    serverAccessLayout.setVisibility(View.GONE);
                }

            }
        };

        StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener,
                responseErrorListener) {

            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "get_athlete_prof");
                // The token is read again when the request is sent, so a token changed after this
                // screen opened is still used.
                params.put("authtoken", AppPrefs.getInstance().getTokenId());
                params.put("athleteUserId", athleteUserId);
                return params;
            }

        };

        // Each attempt has a 10000 ms timeout and one retry is allowed; with a multiplier of 1.0,
        // Volley raises the retry's timeout to 10000 + 10000 × 1.0 = 20000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));

        AppController.getInstance().addToRequestQueue(postRequest);
    }


    /**
     * Passes the start position, fixed backColor 0 and enterType 2, the athlete id as an int, and
     * the list of image names.
     */
    public void openFullScreenImages(int i, ArrayList<String> image) {

        Intent intent = new Intent(this, FullScreenViewActivity.class);
        intent.putExtra("position", i);
        intent.putExtra("backColor", 0);
        intent.putExtra("enterType", 2);
        // athleteId must be an integer string. The image taps reach here only once a profile
        // has loaded.
        intent.putExtra("userId", Integer.parseInt(athleteData.get("athleteId")));
        // The list is passed as given: a one-item list or profileImageUrls for the avatar, and
        // imageUrls for the gallery.
        intent.putStringArrayListExtra("imageToFullScreen", image);
        startActivity(intent);

    }


}
