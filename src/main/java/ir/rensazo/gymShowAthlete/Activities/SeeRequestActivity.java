/*
 * Fetches one athlete request from the server by the id passed in the launching intent and fills a
 * right-to-left detail screen with its body measurements, goals, health notes and image links.
 * onCreate binds the views and calls refreshRequest, which checks connectivity and then has
 * loadRequestDetails send a Volley POST. A successful reply is copied field by field into the
 * requestData map, and showRequestDetails then turns that map into text and button states.
 * requestData, requestId and the two image lists are shared by those methods and by the
 * full-screen launchers, so the map must be filled before any of them read it.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import ir.rensazo.gymShowAthlete.R;

import base.BaseActivity;

import app.database.ToastHelper;
import app.database.StoreRatingDialog;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import timber.log.Timber;

import ir.rensazo.gymShowAthlete.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wrappers.ContextWrapper2;

public class SeeRequestActivity extends BaseActivity {

    private Toolbar toolbar;
    private ImageView backButton;
    private FrameLayout offlineLayout, errorLayout, loadingLayout;
    private LinearLayout equipmentLayout;
    private Button refreshButton, retryButton;
    private TextView titleText, trainingText, nutritionText, genreText, ageText, weightText, heightText, bodySizeText;
    private TextView sportText, timeText, placeText, equipmentText, countText, scopeText, illnessText, estroidText, hateText, experienceText;
    private ScrollView contentScroll;
    private ImageView headerImage, avatarImage, badgeImage;
    private Button docButton, nonBodyButton, bodyButton;
    private CardView nonBodyCard, bodyCard, docCard;
    /**
     * Holds the running SDK level, read once in onCreate to decide whether to lock the
     * orientation.
     */
    private int sdkVersion;
    /**
     * Id string taken from the "requestId" intent extra, sent with every fetch and parsed as an
     * int by the full-screen launchers, so it must be a decimal integer there.
     */
    private String requestId;

    /**
     * Image links opened by the body and non-body buttons, filled in showRequestDetails from the
     * "body" field and from every non-document entry in the "image" JSON.
     */
    private ArrayList bodyImages = new ArrayList();
    /**
     * Image links opened by the document button, filled only by parseImages from entries whose
     * imgDoc is "1".
     */
    private ArrayList docImages = new ArrayList();

    /**
     * Raw map from JSON field name to the string value in the server reply, written in
     * loadRequestDetails and read by showRequestDetails and openFullScreenBody; reading a key
     * before the first successful reply returns null.
     */
    private HashMap requestData = new HashMap<>();
    /**
     * Default display, kept so it can be handed to the dialog shown for state "-4".
     */
    private Display display;
    private boolean isFirstLoad = true;

    @Override
    protected void attachBaseContext(Context base) {
        // The English-locale wrapper is applied first, and ContextWrapper2 then wraps that result,
        // so the locale wrapper ends up as the inner layer.
        Context wrappedContext = LocaleContextWrapper.wrapWithEnglishLocale(base);
        super.attachBaseContext(ContextWrapper2.wrap(wrappedContext));
    }

    @Override
    public void onBackPressed() {
        // Ends the screen directly instead of going through the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_request);

        // Right-to-left layout is forced on the whole window, whatever locale the context wrapper
        // set.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Portrait is locked on every SDK level except Android 8.0 (API 26), where the orientation
        // request is skipped.
        if (sdkVersion != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        display = getWindowManager().getDefaultDisplay();

        // bindViews has to run before the listeners and typefaces below, since every view field
        // stays null until then.
        bindViews();

        isFirstLoad = true;

        // getExtras returns null when the intent carries no extras, so this screen depends on
        // being started with a "requestId" extra.
        Bundle bundle = getIntent().getExtras();
        requestId = bundle.getString("requestId");


        setSupportActionBar(toolbar);

        // Both fonts are loaded from the app assets; the light one is applied to the training and
        // nutrition lines and the bold one to the title.
        Typeface typeFaceLight = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        Typeface typeFaceBold = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        trainingText.setTypeface(typeFaceLight);
        nutritionText.setTypeface(typeFaceLight);
        titleText.setTypeface(typeFaceBold);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The refresh and retry buttons both restart the full connectivity check and fetch through
        // refreshRequest.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRequest();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRequest();
            }
        });

        // The first load starts as soon as the views and listeners are ready.
        refreshRequest();
    }

    /**
     * Looks up every view this screen uses; a missing id in the layout leaves its field null and
     * fails later when that view is used.
     */
    public void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.seeRequest_back);
        headerImage = findViewById(R.id.seeRequest_image);
        avatarImage = findViewById(R.id.seeRequest_avatar);
        badgeImage = findViewById(R.id.seeRequest_badge);
        docButton = findViewById(R.id.seeRequest_docImage);
        nonBodyButton = findViewById(R.id.seeRequest_nonBodyImage);
        bodyButton = findViewById(R.id.seeRequest_bodyImage);
        docCard = findViewById(R.id.seeRequest_docCard);
        nonBodyCard = findViewById(R.id.seeRequest_nonBodyCard);
        bodyCard = findViewById(R.id.seeRequest_bodyCard);
        titleText = findViewById(R.id.seeRequest_title);
        trainingText = findViewById(R.id.seeRequest_training);
        nutritionText = findViewById(R.id.seeRequest_nutrition);
        genreText = findViewById(R.id.seeRequest_genre);
        ageText = findViewById(R.id.seeRequest_age);
        weightText = findViewById(R.id.seeRequest_weight);
        heightText = findViewById(R.id.seeRequest_height);
        bodySizeText = findViewById(R.id.seeRequest_bodySize);
        sportText = findViewById(R.id.seeRequest_sport);
        timeText = findViewById(R.id.seeRequest_time);
        placeText = findViewById(R.id.seeRequest_place);
        equipmentText = findViewById(R.id.seeRequest_equipment);
        countText = findViewById(R.id.seeRequest_count);
        scopeText = findViewById(R.id.seeRequest_scope);
        illnessText = findViewById(R.id.seeRequest_illness);
        estroidText = findViewById(R.id.seeRequest_estroid);
        hateText = findViewById(R.id.seeRequest_hate);
        experienceText = findViewById(R.id.seeRequest_experience);
        contentScroll = findViewById(R.id.seeRequest_content);
        offlineLayout = findViewById(R.id.seeRequest_offline);
        errorLayout = findViewById(R.id.seeRequest_error);
        refreshButton = findViewById(R.id.seeRequest_refresh);
        retryButton = findViewById(R.id.seeRequest_retry);
        loadingLayout = findViewById(R.id.seeRequest_loading);
        equipmentLayout = findViewById(R.id.seeRequest_equipmentLayout);
    }

    /**
     * Builds a form-encoded POST to AppConfig.athletesUrl and queues it with the app-wide Volley
     * queue; the reply arrives on the listeners defined here, which either fill requestData and
     * render it or switch the error layouts.
     */
    public void loadRequestDetails() {
        Response.Listener<String> requestCallbacks = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("tagconvertstr11").d("[" + response + "]");

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // getString throws if "state" is missing, and that lands in the JSONException
                    // handler below, which only logs.
                    String state = jsonObject.getString("state");

                    if (state.equals("-1")) {
                        // Token no longer valid: clear it and return to the login screen
                        AppPrefs.peekInstance().setTokenId("");
                        // The toast comes first, and the 500 ms delay gives it time to appear
                        // before the login screen replaces this task.
                        ToastHelper.show(SeeRequestActivity.this, getString(R.string.dataManager_error1), 3);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SeeRequestActivity.this, LoginActivity.class);
                                // CLEAR_TASK together with NEW_TASK drops every activity in the
                                // task, so back cannot return here after the login screen opens.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        },500);
                    } else if (state.equals("0")) {
                        // Only the "1" branch hides the loading layout, so after "0", "-4", any
                        // other state or a parse failure the loading view stays on screen until
                        // the user acts.
                        ToastHelper.show(SeeRequestActivity.this, getString(R.string.dataManager_error4), 3);
                    } else if (state.equals("-4")) {
                        new StoreRatingDialog().show(SeeRequestActivity.this,display);
                    } else if (state.equals("1")) {

                        // The content is made visible before parsing, so a JSONException in the
                        // lines below leaves an empty or partly filled scroll view showing.
                        contentScroll.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);

                        // The "data" value is read back as text and then parsed as an array; only
                        // its first element is used, and an empty array throws here.
                        String data = jsonObject.getString("data");

                        JSONArray dataArray = new JSONArray(data);
                        Timber.tag("data1").d(dataArray.toString());

                        JSONObject objectData = dataArray.getJSONObject(0);

                        // getString throws for any missing key, which aborts the whole fill before
                        // showRequestDetails runs, and a JSON null comes back as the text "null",
                        // which is why the display code checks for that string.
                        requestData.put("age", objectData.getString("age"));
                        requestData.put("height", objectData.getString("height"));
                        requestData.put("weight", objectData.getString("weight"));
                        requestData.put("bodySize1", objectData.getString("bodySize1"));
                        requestData.put("bodySize2", objectData.getString("bodySize2"));
                        requestData.put("bodySize3", objectData.getString("bodySize3"));
                        requestData.put("bodySize4", objectData.getString("bodySize4"));
                        requestData.put("bodySize5", objectData.getString("bodySize5"));
                        requestData.put("bodySize6", objectData.getString("bodySize6"));
                        requestData.put("bodySize7", objectData.getString("bodySize7"));
                        requestData.put("bodySize8", objectData.getString("bodySize8"));
                        requestData.put("bodySize9", objectData.getString("bodySize9"));
                        requestData.put("bodySize10", objectData.getString("bodySize10"));
                        requestData.put("genre", objectData.getString("genre"));
                        requestData.put("single", objectData.getString("single"));
                        requestData.put("sport", objectData.getString("sport"));
                        requestData.put("approach", objectData.getString("approach"));
                        requestData.put("time", objectData.getString("time"));
                        requestData.put("place", objectData.getString("place"));
                        requestData.put("equipment", objectData.getString("equipment"));
                        requestData.put("count", objectData.getString("count"));
                        requestData.put("image", objectData.getString("image"));
                        requestData.put("body", objectData.getString("body"));
                        requestData.put("scope", objectData.getString("scope"));
                        requestData.put("training", objectData.getString("training"));
                        requestData.put("nutrition", objectData.getString("nutrition"));
                        requestData.put("trainingId", objectData.getString("trainingId"));
                        requestData.put("nutritionId", objectData.getString("nutritionId"));
                        requestData.put("trainingSup", objectData.getString("trainingSup"));
                        requestData.put("nutritionSup", objectData.getString("nutritionSup"));
                        requestData.put("dietName", objectData.getString("dietName"));
                        requestData.put("dietSubName", objectData.getString("dietSubName"));
                        requestData.put("hate", objectData.getString("hate"));
                        requestData.put("experience", objectData.getString("experience"));
                        requestData.put("illness", objectData.getString("illness"));
                        requestData.put("illnessTopic", objectData.getString("illnessTopic"));
                        requestData.put("estroid", objectData.getString("estroid"));

                        showRequestDetails();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    Log.d("catch",e.getMessage());

                }
            }
        };
        Response.ErrorListener requestError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The resolver's result decides the panel: "1" shows the general error layout, and
                // any other value shows the offline layout.
                String errorType = ItemTypeResolver.resolveType(error,SeeRequestActivity.this);

                if (errorType.equals("1")) {
                    loadingLayout.setVisibility(View.GONE);
                    offlineLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    offlineLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
            }
        };
        // Volley calls getParams when it builds the request body, so the token and app version are
        // read at send time, not when the request object is created.
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, requestCallbacks, requestError) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<>();
                param.put("funcName", "get_athlete_body_parameters");
                param.put("authtoken", AppPrefs.peekInstance().getTokenId());
                // Adding an empty string turns the numeric app version into the string the
                // parameter map needs.
                param.put("appVersion", AppPrefs.peekInstance().getAppVersion() + "");
                param.put("requestId", requestId);
                return param;
            }
        };
        // 10 s first timeout with one retry; with a backoff multiplier of 1.0 Volley doubles the
        // timeout for the retry, so the second attempt waits 20 s, about 30 s in all before the
        // error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Reports true only when there is an active network that is also connected;
     * getActiveNetworkInfo returns null when no default network exists, which gives false. The
     * call needs the ACCESS_NETWORK_STATE permission.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }


    /**
     * Sets the four state views so that only one is visible at a time: loading while a request is
     * in flight, offline when there is no connection, in which case no request is sent at all.
     */
    public void refreshRequest() {
        if (isNetworkAvailable()) {
            offlineLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            contentScroll.setVisibility(View.GONE);
            loadRequestDetails();
        } else {
            offlineLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            contentScroll.setVisibility(View.GONE);
        }
    }

    // Splits the image list into body images and document images ("imgDoc" == "1")
    public void parseImages(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);
                // A missing "imgUrl" throws out of the loop, so entries already read stay in the
                // lists and later ones are skipped.
                String imgPath = object.getString("imgUrl");
                String imgDoc = "0";

                try {
                    // A missing "imgDoc" key falls back to "0", so untagged images count as body
                    // images, as does any value other than "1".
                    imgDoc = object.getString("imgDoc");
                } catch (Exception ex) {
                    imgDoc = "0";
                }

                if (!imgDoc.equals("1")) {
                    bodyImages.add(imgPath);
                } else {
                    docImages.add(imgPath);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the full-screen viewer on the document images starting at pos, with background colour
     * 0, entry type 10 and the numeric request id as the user id extra.
     */
    public void openFullScreenDocs(int pos, ArrayList images) {
        Intent intent = new Intent(SeeRequestActivity.this, FullScreenViewActivity.class);
        intent.putExtra("position", pos);
        intent.putExtra("backColor", 0);
        intent.putExtra("enterType", 10);
        intent.putExtra("userId", Integer.parseInt(requestId));
        intent.putStringArrayListExtra("imageToFullScreen", images);
        startActivity(intent);
    }

    /**
     * Both body buttons come here; the extras depend on whether the reply carried a body image,
     * and the image list is read from the field when the button is clicked, after parseImages has
     * added to it.
     */
    public void openFullScreenBody(int pos, ArrayList images) {
        Intent intent = new Intent(SeeRequestActivity.this, FullScreenViewActivity.class);
        intent.putExtra("position", pos);

        // With a body image the viewer gets background 2, entry type 4 and the parsed "genre"
        // value as user id; otherwise it gets the same extras as the document viewer.
        if (!requestData.get("body").equals("0")) {
            intent.putExtra("backColor", 2);
            intent.putExtra("enterType", 4);
            intent.putExtra("userId", Integer.parseInt((String) requestData.get("genre")));
        } else {
            intent.putExtra("backColor", 0);
            intent.putExtra("enterType", 10);
            intent.putExtra("userId", Integer.parseInt(requestId));
        }

        intent.putStringArrayListExtra("imageToFullScreen", images);
        startActivity(intent);
    }

    /**
     * Returns 0 for any text that is not a decimal int, including null, empty or out-of-range
     * values, for example "abc" gives 0 and "12" gives 12.
     */
    public int parseIntSafe(String num) {
        try {
            int result = Integer.parseInt(num);
            return result;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Renders requestData into the views; every value is a string from the reply, and empty or
     * "null" optional fields become the "----" placeholder. Reads assume loadRequestDetails has
     * put every key, or the equals calls fail on null.
     */
    public void showRequestDetails() {

        // Only the exact value "1" picks the first genre label; any other value, including empty,
        // gets the second.
        if (requestData.get("genre").equals("1")) {
            String genre = " " + getString(R.string.appointment_title_genre1);
            genreText.setText(genre);
        } else {
            String genre = " " + getString(R.string.appointment_title_genre);
            genreText.setText(genre);
        }

        String age = requestData.get("age") + " " + getString(R.string.year);
        String weight = requestData.get("weight") + " " + getString(R.string.kg);
        String height = requestData.get("height") + " " + getString(R.string.cm);

        ageText.setText(age);
        weightText.setText(weight);
        heightText.setText(height);

        // The single & evaluates both sides, so parseIntSafe always runs. Example: training "1",
        // trainingId "12", trainingSup "1" gives "12 <session> <training label>" with the
        // supervisor text on a second line; trainingId "0" or non-numeric falls to the plain
        // label, and any training value other than "1" shows "----".
        if ((requestData.get("training").equals("1") & parseIntSafe((String) requestData.get("trainingId")) > 0)) {
            String training = requestData.get("trainingId") + " " + getString(R.string.session) + " " + getString(R.string.trainingLabel);
            if (requestData.get("trainingSup").equals("1")) {
                training = training + "\n" + getString(R.string.supervisor);
            }
            trainingText.setText(training);
        } else if (requestData.get("training").equals("1")) {
            String training = getString(R.string.trainingLabel);
            trainingText.setText(training);
        } else {
            trainingText.setText("----");
        }

        // Same pattern as training: nutrition "1" with nutritionId "8", dietName "A" and
        // dietSubName "B" gives "8 <session> <food label>", then "(A - B)" on the next line, then
        // the supervisor line if nutritionSup is "1"; an empty sub-name gives "(A)".
        if ((requestData.get("nutrition").equals("1") & parseIntSafe((String) requestData.get("nutritionId")) > 0)) {
            String food = requestData.get("nutritionId") + " " + getString(R.string.session) + " " + getString(R.string.foodLabel);
            if (!requestData.get("dietName").equals("")) {
                food = food + "\n" + "(" + (String) requestData.get("dietName");
                if (!requestData.get("dietSubName").equals("")) {
                    food = food + " - " + (String) requestData.get("dietSubName");
                }
                food = food + ")";
            }
            if (requestData.get("nutritionSup").equals("1")) {
                food = food + "\n" + getString(R.string.supervisor);
            }
            nutritionText.setText(food);
        } else if (requestData.get("nutrition").equals("1")) {
            String food = getString(R.string.foodLabel);
            if (!requestData.get("dietName").equals("")) {
                food = food + "\n" + "(" + (String) requestData.get("dietName");
                if (!requestData.get("dietSubName").equals("")) {
                    food = food + " - " + (String) requestData.get("dietSubName");
                }
                food = food + ")";
            }
            nutritionText.setText(food);
        } else {
            nutritionText.setText("----");
        }

        // Only bodySize5 is shown; "0" becomes "--" and any other value gets "cm" appended, for
        // example "85" gives "85cm".
        if (requestData.get("bodySize5").equals("0")) {
            bodySizeText.setText("--");
        } else {
            String bodySize5 = requestData.get("bodySize5") + "cm";
            bodySizeText.setText(bodySize5);
        }

        // This first setText is overwritten just below, where empty or "null" sport text is
        // swapped for the placeholder.
        sportText.setText((String) requestData.get("sport"));

        if (requestData.get("sport").equals("") | requestData.get("sport").equals("null")) {
            sportText.setText("----");
        } else {
            sportText.setText((String) requestData.get("sport"));
        }


        // Only "1", "2" and "3" map to time labels; any other value leaves the view's existing
        // text in place.
        if (requestData.get("time").equals("1")) {
            String time = getString(R.string.appointment_time_item1);
            timeText.setText(time);
        } else if (requestData.get("time").equals("2")) {
            String time = getString(R.string.appointment_time_item2);
            timeText.setText(time);
        } else if (requestData.get("time").equals("3")) {
            String time = getString(R.string.appointment_time_item3);
            timeText.setText(time);
        }

        // Place "1" hides the equipment row and "2" shows it; any other place value changes
        // neither the place text nor the row's visibility.
        if (requestData.get("place").equals("1")) {
            String place = getString(R.string.appointment_place_item1);
            placeText.setText(place);
            equipmentLayout.setVisibility(View.GONE);
        } else if (requestData.get("place").equals("2")) {
            String place = getString(R.string.appointment_place_item2);
            placeText.setText(place);
            equipmentLayout.setVisibility(View.VISIBLE);
            // With no equipment listed, the row shows the equipment title as a hint in the subdued
            // text colour.
            if (requestData.get("equipment").equals("") | requestData.get("equipment").equals("null")) {
                equipmentText.setText(getString(R.string.appointment_title_equipment));
                equipmentText.setTextColor(getResources().getColor(R.color.colorSubText));
            } else {
                equipmentText.setText((String) requestData.get("equipment"));
            }
        }

        // The count goes through parseIntSafe, so a missing or non-numeric count shows as "0"
        // followed by the count label.
        String count = parseIntSafe((String) requestData.get("count")) + " " + getString(R.string.text_count);
        countText.setText(count);

        String illness = "";
        // Topic and details are joined one per line; for example topic "T" and details "D" show
        // "T\nD", either one alone shows by itself, and with neither the placeholder shows.
        if (!requestData.get("illnessTopic").equals("") & !requestData.get("illnessTopic").equals("null")) {
            illness = (String) requestData.get("illnessTopic");
        }

        if (!requestData.get("illness").equals("") & !requestData.get("illness").equals("null")) {
            if (!illness.equals("")) {
                illness = illness + "\n" + (String) requestData.get("illness");
            } else {
                illness = (String) requestData.get("illness");
            }
        }

        if (!illness.equals("")) {
            illnessText.setText(illness);
        } else {
            illnessText.setText("----");
        }

        if (requestData.get("estroid").equals("") | requestData.get("estroid").equals("null")) {
            estroidText.setText("----");
        } else {
            estroidText.setText((String) requestData.get("estroid"));
        }

        if (requestData.get("hate").equals("") | requestData.get("hate").equals("null")) {
            hateText.setText("----");
        } else {
            hateText.setText((String) requestData.get("hate"));
        }

        if (requestData.get("experience").equals("") | requestData.get("experience").equals("null")) {
            experienceText.setText("----");
        } else {
            experienceText.setText((String) requestData.get("experience"));
        }

        if (requestData.get("scope").equals("") | requestData.get("scope").equals("null")) {
            scopeText.setText("----");
        } else {
            scopeText.setText((String) requestData.get("scope"));
        }


        // Fresh lists are made here so a repeated refresh does not add to the links from the
        // previous load before parseImages and the "body" value fill them again.
        bodyImages = new ArrayList();
        docImages = new ArrayList();

        // A "body" value other than "0" is taken as the body image link and becomes the first
        // entry of bodyImages; its card is shown at full opacity and the non-body card is dimmed
        // to 0.4 and disabled, and without a body image the two cards swap roles.
        if (!requestData.get("body").equals("0")) {

            bodyImages.add((String) requestData.get("body"));

            bodyCard.setAlpha(1.0f);
            nonBodyCard.setAlpha(0.4f);
            bodyButton.setEnabled(true);
            nonBodyButton.setEnabled(false);

            bodyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFullScreenBody(0, bodyImages);
                }
            });

        } else {
            nonBodyCard.setAlpha(1.0f);
            bodyCard.setAlpha(0.4f);
            nonBodyButton.setEnabled(true);
            bodyButton.setEnabled(false);

            nonBodyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFullScreenBody(0, bodyImages);
                }
            });
        }


        // The literal "[]" skips parsing; any other text, including a malformed one, goes to
        // parseImages, whose JSONException is only logged.
        if (!requestData.get("image").equals("[]")) {
            parseImages((String) requestData.get("image"));
        }

        // The document card is dimmed and disabled when no entry was tagged as a document, and its
        // click listener is set only when there is at least one.
        if (docImages.isEmpty()) {
            docCard.setAlpha(0.4f);
            docButton.setEnabled(false);
        } else {
            docCard.setAlpha(1.0f);
            docButton.setEnabled(true);

            docButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFullScreenDocs(0, docImages);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Glide memory cache is cleared only when the activity is finishing, not when it is
        // just paused; onPause runs on the main thread, so runOnUiThread runs the clear straight
        // away, as Glide's clearMemory must run on the main thread.
        if (isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(SeeRequestActivity.this).clearMemory();
                }
            });
        }
    }


}
