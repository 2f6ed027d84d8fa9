/*
 * Shows one coach's profile to an athlete and lets the athlete ask that coach for a program.
 * onCreate takes the coach id from the intent extras or, if none was given, from a deep-link query
 * parameter. setVisibilityView then checks connectivity and calls loadCoachProfile, which posts to
 * the coaches endpoint through Volley, copies the first returned record into the coachData map and
 * hands off to populateCoachViews to fill the screen. The request button runs showRequestProgress,
 * which calls checkRequestExist after a short delay; the returned state code picks the dialog,
 * screen or activity that follows. Every dialog method writes the same alertDialog field, so each
 * new dialog replaces the one that later dismiss calls act on.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.appbar.AppBarLayout;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import base.BaseActivity;

import app.database.DatabaseHelper;
import helpers.ErrorHelper;
import app.database.LocaleContextWrapper;
import app.database.PersianDate;
import app.database.StoreRatingDialog;
import app.database.StringArrayLookup;
import app.database.ToastHelper;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;
import ir.rensazo.gymShowAthlete.Model.CoachMedal;
import ir.rensazo.gymShowAthlete.Model.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import wrappers.ContextWrapper2;

import app.transform.CropCircleTransformation;

import timber.log.Timber;

/**
 * Holds the view references, the parsed profile in coachData, and the image URL lists that click
 * listeners read only after the profile has loaded.
 */
public class Coach_SeeProfileActivity extends BaseActivity {
    private AppBarLayout appBarLayout;
    private ImageView imgCloseActivity, imgProfile;
    private Display display;
    private int apiVersion;
    /**
     * Shared by every dialog method and overwritten each time one is shown. checkRequestExist's
     * handlers dismiss whatever it refers to when the response arrives, which is normally the
     * progress dialog from showRequestProgress.
     */
    private AlertDialog alertDialog;
    private AlertDialog.Builder alertDialogBuilder;
    private Toolbar toolbar;
    private DatabaseHelper db;

    /**
     * Field rows from the local database, rebuilt by loadFields; setFields matches the coach's
     * field ids against it and marks matches as selected.
     */
    private List<Field> list = new ArrayList<>();
    private List<String> templist = new ArrayList<>();
    /**
     * Comma-joined field names built by setFields. It is only appended to there, so
     * populateCoachViews resets it to "" before each loadFields call.
     */
    private String fieldNames="";
    /**
     * Province code; the default "10" applies only until populateCoachViews copies the loaded
     * profile's province into it.
     */
    private String coachProv = "10";
    private String[] branches = {"", "", "", "", ""};
    /**
     * Filled in loadCoachProfile under "coach…" keys and read by populateCoachViews, setFields and
     * openFullScreenImage. A key that has not been put yet makes HashMap.get return null.
     */
    private HashMap<String, String> coachData = new HashMap<>();

    private TextView txtCoachName,txtCoachProvince,txtCoachField,txtCoachExp,txtCoachBranches,txtCoachEvidence,
            txtEvidenceLabel,txtCoachAge;
    private TextView txtTitleDialog,txtMessDialog,txtMessAccountDialog;
    private JustifiedTextView txtDesc,txtCoachPrice;
    private ImageView imgPic1,imgBanner;
    private Button btnOne,btnTwo;


    private StringArrayLookup stringArray = new StringArrayLookup();
    private CardView cardPrice,cardDesc;

    private FrameLayout frameProgress,frameSomethingWrong;
    private Button btnTryAgain,btnTryAgainRecieved;
    private RelativeLayout relInfo;
    /**
     * Read once, when the activity instance is constructed, and used only in the profile image
     * URL. The network requests read the token from AppPrefs again at send time.
     */
    private String tokenId = AppPrefs.peekInstance().getTokenId();
    private Typeface tp;
    /**
     * Set to true only when the coach id came from a URI query parameter. It makes back and the
     * close icon restart MainActivity instead of just finishing.
     */
    private boolean fromDeepLink=false;
    private LinearLayout layoutStatus,layoutDesc;
    private FrameLayout frameEvid;
    private Button btnRequest;
    private String profileUrl;
    private boolean alreadyCoach=true;
    private Calendar mCalendar = Calendar.getInstance();

    /**
     * Shown when checkRequestExist gets state "-2". Confirming restarts Athlete_ProfileActivity
     * with exitType "1" as the root of a fresh task and finishes this screen; cancelling only
     * closes the dialog.
     */
    public void showProfileRedirectDialog()
    {

        final View dialogView = LayoutInflater.from(Coach_SeeProfileActivity.this).inflate(R.layout.trainer_profile_go_profile_dialog_layout, null);
        alertDialogBuilder = new AlertDialog.Builder(Coach_SeeProfileActivity.this,R.style.AlertDialogRed);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        alertDialog = (alertDialogBuilder).create();
        // The window can be null before show, so the right-to-left direction is applied only when
        // it exists, matching the activity's own layout direction.
        if (alertDialog.getWindow() != null)
        {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        alertDialog.show();
        // A transparent window background lets the inflated layout's own shape and corners show
        // instead of the default dialog frame.
        alertDialog.getWindow().
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imgResult = (ImageView) dialogView.findViewById(R.id.imgDialogSuccessOk);
        btnOne = (Button) dialogView.findViewById(R.id.btnOkSuccessOk);
        btnTwo = (Button) dialogView.findViewById(R.id.btnCancelSuccessOk);
        txtTitleDialog = (TextView) dialogView.findViewById(R.id.txtTitleSuccesOk);
        txtMessDialog = (TextView) dialogView.findViewById(R.id.txtMessageSuccessOk);

        txtTitleDialog.setText(getString(R.string.attention));
        txtTitleDialog.setTypeface(tp);
        txtMessDialog.setText(getString(R.string.payed_warning));
        imgResult.setImageResource(R.drawable.rocket);

        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i = new Intent(Coach_SeeProfileActivity.this, Athlete_ProfileActivity.class);
                i.putExtra("exitType", "1");
                // NEW_TASK together with CLEAR_TASK clears the existing task, so pressing back on
                // the profile screen does not come back here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });
        btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Must run after setContentView and before anything that touches these fields; onCreate calls
     * it right after inflating the layout.
     */
    public void initViews(){
        toolbar=(Toolbar)findViewById(R.id.toolbarCoachInfo);
        imgCloseActivity=(ImageView)findViewById(R.id.imgCloseActivityCoach);
        imgPic1=(ImageView)findViewById(R.id.imgPicCoachInfo);
        imgProfile=(ImageView)findViewById(R.id.imgProfileCoachInfo);
        cardDesc=(CardView)findViewById(R.id.cardDescInfo);
        cardPrice=(CardView)findViewById(R.id.cardPriceInfo);

        appBarLayout=(AppBarLayout)findViewById(R.id.appbarCoachInfo);
        relInfo=(RelativeLayout)findViewById(R.id.parentRelCoachInfo);

        frameProgress=(FrameLayout)findViewById(R.id.frameProgressCoachInfo);
        frameEvid=(FrameLayout)findViewById(R.id.frameEvidence);
        frameSomethingWrong=(FrameLayout)findViewById(R.id.frameSomethingWrongCoachInfo);
        btnTryAgain=(Button)findViewById(R.id.frameBtnTryAgainCoachInfo);
        btnTryAgainRecieved=(Button)findViewById(R.id.btnTryAgainRecievedProgCoach);

        txtCoachName=(TextView)findViewById(R.id.txtNameCoachInfo);
        txtCoachProvince=(TextView)findViewById(R.id.txtProvCoachInfo);
        txtCoachField=(TextView)findViewById(R.id.txtTitleFields);
        txtCoachExp=(TextView)findViewById(R.id.txtTitleExp);
        txtCoachBranches=(TextView)findViewById(R.id.txtBranchesCoachInfo);
        txtCoachEvidence=(TextView)findViewById(R.id.txtEvidenceCoachTitle);
        txtEvidenceLabel=(TextView)findViewById(R.id.txtEvidenceLabelCoach);
        txtCoachPrice=(JustifiedTextView)findViewById(R.id.txtPriceCoach);
        txtCoachAge=(TextView)findViewById(R.id.txtAgeCoach);
        txtDesc=(JustifiedTextView)findViewById(R.id.txtDescCoach);
        layoutStatus=(LinearLayout)findViewById(R.id.linStatusCoach);
        layoutDesc=(LinearLayout)findViewById(R.id.linDescCoach);
        imgBanner=(ImageView)findViewById(R.id.imgBannerCoachInfo);

        btnRequest=(Button)findViewById(R.id.btnFollow);

    }
    /**
     * Reloads all field rows from DatabaseHelper and drops the first one, so that row is never
     * matched in setFields. The isEmpty guard keeps remove(0) from throwing on an empty table. db
     * must already be created.
     */
    public void loadFields(){
        list=new ArrayList<>();
        list.addAll(db.getFields());
        if(!list.isEmpty()){
            list.remove(0);
        }
        setFields();
    }
    private ArrayList<String> fullImageUrls = new ArrayList<>();
    private ArrayList<String> evidenceImageUrls = new ArrayList<>();
    private ArrayList<String> trainerImageUrls = new ArrayList<>();
    private List<CoachMedal> coachMedals = new ArrayList<>();

    /**
     * Splits the coach's field string on the letter g; for example "3g7" gives ids "3" and "7".
     * For each id it scans list and stops at the first Field whose getFieldId equals it, appends
     * that name to fieldNames (with the comma string before every name after the first) and marks
     * the row selected with "1". Ids with no matching row add nothing. An empty value or the
     * literal "null" skips the whole step and leaves fieldNames as it was.
     */
    public void setFields() {
        templist = new ArrayList<>();
        //فیلد مربی
        if (!((coachData.get("coachField").equals("")) | (coachData.get("coachField").equals("null")))) {
            templist = Arrays.asList(coachData.get("coachField").split("g"));
            if (!templist.isEmpty()) {
            for(int i=0;i<templist.size();i++){
                String t = templist.get(i);
                if (!list.isEmpty()) {
                for (int n = 0; n < list.size(); n++) {
                    if (t.equals(list.get(n).getFieldId())) {
                        if (fieldNames.equals("")) {
                            //اولین فیلد
                            fieldNames += list.get(n).getFieldName();
                        } else {
                            //از دومی به بعد با جداکننده
                            fieldNames += getString(R.string.comma) + " " + list.get(n).getFieldName();
                        }
                        //این فیلد ثبت شده است
                        list.get(n).setFieldSel("1");
                        break;
                    }
                }
                }
            }
            }
        }

    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     * getActiveNetworkInfo returns null when there is no active network, which gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * When online, it hides the error and progress frames, shows frameEvid as the loading
     * placeholder and keeps the content, app bar and request button hidden until
     * loadCoachProfile's response shows them. When offline, it shows only the error frame, whose
     * retry button calls this method again.
     */
    public void setVisibilityView() {
        if (isOnline()) {
            frameSomethingWrong.setVisibility(View.GONE);
            frameProgress.setVisibility(View.GONE);
            frameEvid.setVisibility(View.VISIBLE);
            relInfo.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.GONE);
            btnRequest.setVisibility(View.GONE);
            loadCoachProfile();
        } else {
            frameSomethingWrong.setVisibility(View.VISIBLE);
            frameProgress.setVisibility(View.GONE);
            frameEvid.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.GONE);
            relInfo.setVisibility(View.GONE);
            btnRequest.setVisibility(View.GONE);
        }
    }

    /**
     * Posts check_request_exist with the token, the app version and the coach id to the athletes
     * endpoint. Each handled outcome dismisses alertDialog, so this relies on showRequestProgress
     * having stored its non-cancelable progress dialog there first.
     */
    public void checkRequestExist() {

        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Timber.tag("tagconvertstr11").d("["+response+"]");

                try {
                    JSONObject jObj = new JSONObject(response);
                    String state = jObj.getString("state");

                    // "-1" means the server rejected the token: the stored token is cleared, a
                    // toast is shown and LoginActivity opens 500 ms later, so the toast appears
                    // before the screen changes.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(Coach_SeeProfileActivity.this, getString(R.string.unacceptable_token_error), 3);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Intent i = new Intent(Coach_SeeProfileActivity.this, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                startActivity(i);
                                finish();
                            }
                        }, 500);
                    }
                    else if (state.equals("0")) {

                        ToastHelper.show(Coach_SeeProfileActivity.this, getString(R.string.dbError), 3);

                        alertDialog.dismiss();
                    }
                    else if (state.equals("-2")) {
                        alertDialog.dismiss();
                        showProfileRedirectDialog();
                    }
                    //اعتبار کاربری تمام شده
                    else if (state.equals("-3")) {
                        // Closes the progress dialog, then opens the dialog that offers
                        // AccountActivity.
                        alertDialog.dismiss();
                        showAccountDialog();
                    }

                    else if(state.equals("-4")){
                        alertDialog.dismiss();
                        showMessageDialog();
                    }

                    else if (state.equals("-5")) {
                        // The progress dialog is not cancelable, so it is dismissed before the
                        // rating dialog is shown.
                        alertDialog.dismiss();
                        StoreRatingDialog dialog=new StoreRatingDialog();
                        // Passes the Display captured in onCreate to the rating dialog.
                        dialog.show(Coach_SeeProfileActivity.this,display);
                    }



                    else if(state.equals("1")){
                        Intent intent=new Intent(Coach_SeeProfileActivity.this,RequestProgramActivity.class);
                        intent.putExtra("coachUserId",coachUserId);
                        intent.putExtra("mainView",mainView);
                        startActivity(intent);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                alertDialog.dismiss();
                            }
                        }, 2500);
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("catch",e.getMessage());
                    alertDialog.dismiss();
                }
            }
        };

        // Runs after Volley's retries are used up or on an HTTP error; it closes the progress
        // dialog and shows the too-many-requests message for every error type.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialog.dismiss();
                ToastHelper.show(Coach_SeeProfileActivity.this, getString(R.string.request_error_too_many), 3);

            }
        };

        // Volley calls getParams while building the request body, so the token is read when the
        // request is sent, not when this object is created.
        StringRequest jsonPostRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the url.
                Map<String, String> params = new HashMap<String, String>();

                params.put("funcName", "check_request_exist");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                // Concatenating with "" turns the app version value into the String the parameter
                // map needs.
                params.put("appVersion", AppPrefs.peekInstance().getAppVersion()+"");
                params.put("coachId", coachUserId);

                return params;
            }
        };
        // Timeout 10000 ms, one retry, multiplier 1.0. Volley adds timeout × multiplier on retry,
        // so the second attempt waits 20000 ms, about 30 s in total before errorListener runs.
        jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Adding request to the queue
        AppController.getInstance().add(jsonPostRequest);
    }

    /**
     * Reached from the request button when the coach's recieveProg value is "1". Only the cancel
     * button is wired; the title and message text come from the layout, and only the title
     * typeface is set here.
     */
    public void showInfoDialog(){

        final View dialogView = LayoutInflater.from(Coach_SeeProfileActivity.this).inflate(R.layout.coach_profile_info_dialog_layout, null);
        alertDialogBuilder = new AlertDialog.Builder(Coach_SeeProfileActivity.this,R.style.AlertDialogRed);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        alertDialog = (alertDialogBuilder).create();
        if (alertDialog.getWindow() != null)
        {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        alertDialog.show();
        alertDialog.getWindow().
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnTwo = (Button) dialogView.findViewById(R.id.btnCancelSuccessOk);
        txtTitleDialog = (TextView) dialogView.findViewById(R.id.txtTitleSuccesOk);
        txtMessDialog = (TextView) dialogView.findViewById(R.id.txtMessageSuccessOk);

        txtTitleDialog.setTypeface(tp);


        btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Type 1 fills evidenceImageUrls and type 2 fills fullImageUrls; the selected list is replaced
     * with a fresh one first. Any other type parses the input but stores nothing. For example,
     * [{"imgUrl":"a.jpg"},{"imgUrl":"b.jpg"}] with type 1 gives two evidence entries.
     */
    public void parseImageUrls(String fullImg,int type){
        if(type==1){
            evidenceImageUrls=new ArrayList<>();
        }

        if(type==2){
            fullImageUrls=new ArrayList<>();
        }
        try {
            JSONArray mJsonArray = new JSONArray(fullImg);

            for (int i = 0; i < mJsonArray.length(); i++) {

                JSONObject mJsonObject = mJsonArray.getJSONObject(i);

                String url=mJsonObject.getString("imgUrl");

                if(type==1) {
                    evidenceImageUrls.add(url);
                }

                if(type==2) {
                    fullImageUrls.add(url);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds CoachMedal objects from a JSON array whose medalPos and medalId are read as strings
     * and parsed to int. The catch covers JSONException only, and entries parsed before a failure
     * remain in coachMedals.
     */
    public void parseMedals(String medals){
        coachMedals=new ArrayList<>();

        try {
            JSONArray mJsonArray = new JSONArray(medals);

            for (int i = 0; i < mJsonArray.length(); i++) {

                JSONObject mJsonObject = mJsonArray.getJSONObject(i);

                int position=Integer.parseInt(mJsonObject.getString("medalPos"));
                int medalId=Integer.parseInt(mJsonObject.getString("medalId"));
                String medalDesc=mJsonObject.getString("medalDesc");
                CoachMedal coachMedal=new CoachMedal(position,medalId,medalDesc);
                coachMedals.add(coachMedal);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts get_coach_prof with the token and coachUserId to the coaches endpoint. The response
     * either fills coachData and renders the profile or switches the screen to an error or login
     * state.
     */
    public void loadCoachProfile() {
        Timber.tag("seen").d(""+coachUserId);
        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Timber.tag("tagconvertstr").d("["+response+"]");

                try {
                    JSONObject jObj = new JSONObject(response);
                    String state = jObj.getString("state");

                    // Same token-rejected handling as in checkRequestExist, except LoginActivity
                    // is started with no intent flags.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(Coach_SeeProfileActivity.this, getString(R.string.unacceptable_token_error), 3);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Intent i = new Intent(Coach_SeeProfileActivity.this, LoginActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }, 500);
                    }
                    else if (state.equals("0")) {
                            appBarLayout.setVisibility(View.VISIBLE);
                            relInfo.setVisibility(View.VISIBLE);
                            btnRequest.setVisibility(View.VISIBLE);
                            frameEvid.setVisibility(View.GONE);
                            frameEvid.setVisibility(View.GONE);
                    }

                    else {

                        String dataString = jObj.getString("data");
                        JSONArray jsonArray = new JSONArray(dataString);
                        Timber.tag("data1").d(jsonArray.toString());

                        JSONObject data1 = jsonArray.getJSONObject(0);

                        // Every key is read with getString, so a missing key throws before
                        // populateCoachViews runs. Values already put stay in coachData. A JSON
                        // null is read as the text "null", which is why later checks compare
                        // against that string.
                        coachData.put("coachId", data1.getString("coachId"));
                        coachData.put("coachName", data1.getString("name"));
                        coachData.put("coachProv", data1.getString("province"));
                        coachData.put("coachField", data1.getString("field"));
                        coachData.put("coachExperience", data1.getString("experience"));
                        coachData.put("coachAge", data1.getString("age"));
                        coachData.put("coachBranch1", data1.getString("branch1"));
                        coachData.put("coachBranch2", data1.getString("branch2"));
                        coachData.put("coachBranch3", data1.getString("branch3"));
                        coachData.put("coachBranch4", data1.getString("branch4"));
                        coachData.put("coachMedal", data1.getString("medal"));

                        coachData.put("coachEvidence", data1.getString("evidence"));
                        coachData.put("coachPrice", data1.getString("price"));
                        coachData.put("coachDesc", data1.getString("description"));
                        coachData.put("coachPriority", data1.getString("priority"));
                        coachData.put("coachView", data1.getString("view"));
                        coachData.put("coachRate", data1.getString("rates"));
                        coachData.put("coachRecieve", data1.getString("recieveProg"));
                        coachData.put("coachEvidImg", data1.getString("evidenceImg"));
                        coachData.put("coachProfImg", data1.getString("profileImg"));
                        coachData.put("coachBannerImg", data1.getString("bannerImg"));
                        coachData.put("coachImg", data1.getString("coachImg"));

                        // populateCoachViews defers its own work by 100 ms on the main thread.
                        populateCoachViews();

                        // The tutorial runs 500 ms later, after populateCoachViews' 100 ms delay
                        // has made btnRequest visible, and only while the add-coach-program
                        // preference is still set.
                        if(AppPrefs.peekInstance().getAddCoachProgram()){
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    showTutorial();
                                }
                            }, 500);
                        }
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());

                    // After a parse failure only the placeholder is hidden. Content and the error
                    // frame both stay hidden, so the screen shows neither data nor a retry button.
                    frameEvid.setVisibility(View.GONE);
                }
            }
        };

        // ErrorHelper.getErrorType classifies the Volley error. "1" shows frameProgress; any other
        // result shows the error frame with its retry button.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String dbError = ErrorHelper.getErrorType(error, Coach_SeeProfileActivity.this);
                Timber.tag("dbError:").d(dbError);
                Timber.tag("dbError2:").d("salam");

                if (dbError.equals("1")) {

                    frameEvid.setVisibility(View.GONE);
                    frameSomethingWrong.setVisibility(View.GONE);
                    frameProgress.setVisibility(View.VISIBLE);

                } else {
                    frameEvid.setVisibility(View.GONE);
                    frameSomethingWrong.setVisibility(View.VISIBLE);
                    frameProgress.setVisibility(View.GONE);

                }
            }
        };

        StringRequest jsonPostRequest = new StringRequest(Request.Method.POST, AppConfig.coachesUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the url.
                Map<String, String> params = new HashMap<String, String>();

                params.put("funcName", "get_coach_prof");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("coachUserId", coachUserId);

                return params;
            }
        };
        // Same 10 s, one-retry policy as checkRequestExist, so a failure reaches errorListener
        // after about 30 s.
        jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Adding request to the queue
        AppController.getInstance().add(jsonPostRequest);
    }

    /**
     * Shown for state "-4" of checkRequestExist: a one-button dialog with the share warning text
     * and the rocket image.
     */
    public void showMessageDialog()
    {

        final View dialogView = LayoutInflater.from(Coach_SeeProfileActivity.this).inflate(R.layout.message_dialog_layout, null);
        alertDialogBuilder = new AlertDialog.Builder(Coach_SeeProfileActivity.this,R.style.AlertDialogRed);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        alertDialog = (alertDialogBuilder).create();
        if (alertDialog.getWindow() != null)
        {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        alertDialog.show();
        alertDialog.getWindow().
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imgResult = (ImageView) dialogView.findViewById(R.id.imgDialogSuccessOk);
        btnTwo=(Button)dialogView.findViewById(R.id.btnCancelSuccessOk);
        txtTitleDialog = (TextView) dialogView.findViewById(R.id.txtTitleSuccesOk);
        txtMessDialog = (TextView) dialogView.findViewById(R.id.txtMessageSuccessOk);

        txtTitleDialog.setTypeface(tp);
        txtTitleDialog.setText(getString(R.string.attention));
        txtMessDialog.setText(getString(R.string.message_share_warning));
        imgResult.setImageResource(R.drawable.rocket);

        btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }

    /**
     * The locale wrapper is applied first and ContextWrapper2 wraps its result. Doing this before
     * super.attachBaseContext means every resource and string lookup in the activity goes through
     * the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        newBase = LocaleContextWrapper.wrap(newBase);
        Context context = ContextWrapper2.wrap(newBase);
        super.attachBaseContext(context);
    }

    /**
     * For a deep-link entry it starts MainActivity as the root of a fresh task and finishes this
     * screen; otherwise it only finishes. The close icon in onCreate repeats this choice.
     */
    @Override
    public void onBackPressed() {
        if(fromDeepLink){
            Intent intent=new Intent(this,MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        else {
            finish();
        }
    }

    /**
     * Defaults to "1" in onCreate unless an extra overrides it; only passed through to
     * RequestProgramActivity.
     */
    private String mainView;
    /**
     * "0" marks that no coach id has been supplied yet; onCreate only tries the deep-link query
     * while it still equals "0".
     */
    private String coachUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach__see_profile_);

        // Forces right-to-left layout for the whole window, matching the direction set on each
        // dialog.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        apiVersion = android.os.Build.VERSION.SDK_INT;
        // Orientation is locked to portrait on every API level except 26.
        if (apiVersion != Build.VERSION_CODES.O) {
            //قفل حالت چرخش صفحه
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Kept for StoreRatingDialog in the "-5" branch of checkRequestExist.
        display = getWindowManager().getDefaultDisplay();
        initViews();
        // Created before any network request starts, because loadFields reads it when the profile
        // response arrives.
        db = new DatabaseHelper(this);
        alreadyCoach=true;
        fromDeepLink=false;
        receiveProgWarning=true;
        coachUserId = "0";
        mainView = "1";


        Bundle extras = getIntent().getExtras();

        // Extras override the defaults only when present and non-null, so a missing coachUserId
        // extra leaves "0" and enables the deep-link path.
        if (extras != null) {
            if (extras.getString("coachUserId") != null) {
                coachUserId = extras.getString("coachUserId");
            }
            if (extras.getString("mainView") != null) {
                mainView = extras.getString("mainView");
            }
        }
        // The deep link query is read only when no coachUserId extra was given.
        if(coachUserId.equals("0")) {
            Uri data = getIntent().getData();
            if (data != null) {
                //دیتا لینک به صورت coachUserId=xx ارسال شده است
                if (data.getQueryParameter("coachUserId") != null){
                    coachUserId = data.getQueryParameter("coachUserId");
                    // The only place fromDeepLink becomes true.
                    fromDeepLink = true;
                }
            }
        }

        setSupportActionBar(toolbar);

        // tp is also applied by each dialog method, so it must be loaded here before any dialog
        // can be opened from a button tap.
        tp = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        txtCoachName.setTypeface(tp);
        btnRequest.setTypeface(tp);

        imgCloseActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromDeepLink){
                            Intent intent=new Intent(Coach_SeeProfileActivity.this,MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                }
                else {
                    finish();
                }
            }
        });

        // The listeners read evidenceImageUrls and fullImageUrls at click time, so they see the
        // lists that populateCoachViews puts in later.
        setupImageClicks();

        // Starts the first profile load; both retry buttons below call the same method again.
        setVisibilityView();

        btnTryAgainRecieved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibilityView();
            }
        });

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibilityView();
            }
        });

        // receiveProgWarning is true by default and whenever recieveProg is not "1"; then an
        // online check leads to the progress dialog and checkRequestExist. When it is false, the
        // tap only opens showInfoDialog.
        btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(receiveProgWarning){
                    if (isOnline()) {
                        showRequestProgress();
                    }
                    else {
                        ToastHelper.show(Coach_SeeProfileActivity.this, getString(R.string.noInternet), 3);
                    }
                }
                else{
                    showInfoDialog();
                }
            }
        });
    }

    /**
     * Only when the activity is finishing: pending Volley requests are cancelled so no response
     * callback touches this screen's views afterward, and Glide's memory cache is cleared. Glide
     * requires clearMemory on the main thread, and onPause already runs there, so the Runnable
     * runs at once.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (isFinishing())
        {
            AppController.getInstance().cancelAll();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(Coach_SeeProfileActivity.this).clearMemory();
                }
            });
        }
    }

    /**
     * Checks the preference again because it may have changed during the 500 ms delay.
     * cancelable(false) means the overlay closes only by tapping btnRequest, and that tap clears
     * the preference so the tutorial is not offered again.
     */
    public void showTutorial(){

        Typeface face = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

        if(AppPrefs.peekInstance().getAddCoachProgram()){
            TapTargetView.showFor(Coach_SeeProfileActivity.this,
                    TapTarget.forView(btnRequest, getString(R.string.tut_add_coach_program_title), getString(R.string.tut_add_coach_program_message))

                            .outerCircleColor(R.color.tutorialOuterCircle)
                            .outerCircleAlpha(0.9f)
                            .targetCircleColor(R.color.tutorialText)
                            .titleTextSize(24)
                            .titleTextColor(R.color.tutorialText)
                            .titleTypeface(bold)
                            .descriptionTextSize(18)
                            .descriptionTextAlpha(1.0f)
                            .descriptionTextColor(R.color.tutorialText)
                            .textColor(R.color.tutorialText)
                            .textTypeface(face)
                            .dimColor(R.color.tutorialDim)
                            .drawShadow(true)
                            .cancelable(false)
                            .tintTarget(true)
                            .transparentTarget(true)
                            .targetRadius(60),
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            AppPrefs.peekInstance().setAddCoachProgram(false);
                            super.onTargetClick(view);
                        }
                    });
        }

    }

    /**
     * Stores a non-cancelable progress dialog in alertDialog before checkRequestExist runs 500 ms
     * later, so every response branch has a dialog to dismiss and the user cannot close it by
     * hand.
     */
    public void showRequestProgress() {

        final View dialogView = LayoutInflater.from(Coach_SeeProfileActivity.this).inflate(R.layout.dialog_layout_check_request_exist, null);
        alertDialogBuilder = new AlertDialog.Builder(Coach_SeeProfileActivity.this,R.style.AlertDialogRed);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        alertDialog = (alertDialogBuilder).create();
        if (alertDialog.getWindow() != null)
        {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                checkRequestExist();
            }
        }, 500);
    }

    /**
     * Shown for state "-3". Confirming opens AccountActivity with trackId "18" and keeps this
     * screen on the stack; cancelling only closes the dialog.
     */
    public void showAccountDialog()
    {

        final View dialogView = LayoutInflater.from(Coach_SeeProfileActivity.this).inflate(R.layout.not_enough_account_dialog_layout, null);
        alertDialogBuilder = new AlertDialog.Builder(Coach_SeeProfileActivity.this,R.style.AlertDialogRed);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        alertDialog = (alertDialogBuilder).create();
        if (alertDialog.getWindow() != null)
        {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        alertDialog.show();
        alertDialog.getWindow().
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnOne = (Button) dialogView.findViewById(R.id.btnOkSuccessOk);
        btnTwo = (Button) dialogView.findViewById(R.id.btnCancelSuccessOk);
        txtTitleDialog = (TextView) dialogView.findViewById(R.id.txtTitleSuccesOk);
        txtMessAccountDialog = (TextView) dialogView.findViewById(R.id.txtMessageSuccessOk);

        txtTitleDialog.setTypeface(tp);
        txtMessAccountDialog.setText(R.string.not_enough_account_error);

        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent i = new Intent(Coach_SeeProfileActivity.this, AccountActivity.class);
                i.putExtra("trackId", "18");
                startActivity(i);
            }
        });
        btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Decides what a tap on btnRequest does; populateCoachViews sets it from the profile's
     * recieveProg value.
     */
    private boolean receiveProgWarning=true;
    /**
     * Posts all rendering 100 ms later on the main thread and reads only coachData, which must
     * already hold every key that loadCoachProfile puts.
     */
    public void populateCoachViews() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {


                appBarLayout.setVisibility(View.VISIBLE);
                relInfo.setVisibility(View.VISIBLE);
                btnRequest.setVisibility(View.VISIBLE);
                frameEvid.setVisibility(View.GONE);

                txtCoachName.setText(coachData.get("coachName"));
                profileUrl=coachData.get("coachName");
                coachProv = coachData.get("coachProv");
                // stringArray.resolve turns the province code into the text shown.
                txtCoachProvince.setText(stringArray.resolve(Coach_SeeProfileActivity.this,coachProv));

                // The reset is required because setFields only appends; without it a second load
                // would repeat the names.
                fieldNames="";
                loadFields();
                txtCoachField.setText(fieldNames);

                // For example, experience "5" becomes "5 " + the year string + " " + the
                // experience title string.
                String exp=coachData.get("coachExperience") + " " + getString(R.string.year)+" "+
                        getString(R.string.titleExperience);
                txtCoachExp.setText(exp);


                // the stored value is a Persian birth year
                String coachAge=coachData.get("coachAge");
                Date toDay = Calendar.getInstance().getTime(); // get today's date
                mCalendar.setTime(toDay); // set calendar date to current date

                // Reads today's Gregorian day, month and year and converts them with PersianDate;
                // Calendar.MONTH is zero-based and is passed as it is.
                int currentDay = mCalendar.get(Calendar.DATE); // get day
                int m = mCalendar.get(Calendar.MONTH); // get month
                int currentMonth = m ; // zero based calendar
                int currentYear = mCalendar.get(Calendar.YEAR); // get year

                PersianDate pd = new PersianDate();
                pd.setDate(currentYear,currentMonth,currentDay);

                // Age is the current Persian year minus the stored year, so a birth year 30 below
                // the current one shows 30. coachAge must be a numeric string, because
                // Integer.parseInt throws on anything else.
                int convertedCoachAge=(pd.getYear() - Integer.parseInt(coachAge));
                String age=convertedCoachAge+" "+getString(R.string.year)+" "+getString(R.string.age_old)+getString(R.string.comma)+" ";
                txtCoachAge.setText(age);

                // Each branch value "2" adds a label: branch1 gold, branch2 silver, branch3
                // bronze, branch4 online. Any other value leaves that label empty.
                String b1=coachData.get("coachBranch1");
                String b2=coachData.get("coachBranch2");
                String b3=coachData.get("coachBranch3");
                String b4=coachData.get("coachBranch4");

                String branch1="";
                String branch2="";
                String branch3="";
                String branch4="";

                if(b1.equals("2")){
                    branch1=  getString(R.string.gold);
                }
                if(b2.equals("2")){
                    branch2= getString(R.string.silver);
                }
                if(b3.equals("2")){
                    branch3=  getString(R.string.bronze);
                }
                if(b4.equals("2")){
                    branch4=  getString(R.string.online);
                }

                // A label counts as present only if its text is longer than two characters.
                // Present labels are joined in order with the comma string: b1 "2", b2 "0", b3 "2"
                // and b4 "0" give gold, comma, space, bronze.
                if(branch1.length()<=2){
                    branch1="";
                }
                if(branch2.length()>2){
                    if(branch1.length()>2){
                        branch1+=getString(R.string.comma)+" "+branch2;
                    }
                    else {
                        branch1 = branch2;
                    }
                }
                if(branch3.length()>2){
                    if(branch1.length()>2){
                        branch1+=getString(R.string.comma)+" "+branch3;
                    }
                    else{
                        branch1=branch3;
                    }
                }
                if(branch4.length()>2){
                    if(branch1.length()>2){
                        branch1+=getString(R.string.comma)+" "+branch4;
                    }
                    else {
                        branch1 = branch4;
                    }
                }
                txtCoachBranches.setText(branch1);

                txtCoachEvidence.setText(coachData.get("coachEvidence"));
                // "1" sets the flag to false, which sends later button taps to showInfoDialog
                // instead of the request flow.
                if(coachData.get("coachRecieve").equals("1")){
                    receiveProgWarning=false;
                }
                else{
                    receiveProgWarning=true;
                }

            // The single bar evaluates both comparisons. The price card is shown only when the
            // value is neither empty nor the literal "null" that org.json returns for a JSON null.
            if (!((coachData.get("coachPrice").equals("")) | (coachData.get("coachPrice").equals("null")))) {
                txtCoachPrice.setText(coachData.get("coachPrice"));
                cardPrice.setVisibility(View.VISIBLE);
            }
            else {
                cardPrice.setVisibility(View.GONE);
            }

                // The description card follows the same empty-or-"null" rule as the price card.
                if(!((coachData.get("coachDesc").equals("")) | (coachData.get("coachDesc").equals("null")))){
                    txtDesc.setText(coachData.get("coachDesc"));
                    cardDesc.setVisibility(View.VISIBLE);
                }
                else{
                    cardDesc.setVisibility(View.GONE);
                }

            coachMedals=new ArrayList<>();
            // Medals are parsed only when the value is not empty, "null" or "0".
            if(!((coachData.get("coachMedal").equals("")) | (coachData.get("coachMedal").equals("null")) | (coachData.get("coachMedal").equals("0")))){
                parseMedals(coachData.get("coachMedal"));
            }


            // Fresh lists are created before parsing, so images from an earlier load do not carry
            // over.
            evidenceImageUrls=new ArrayList<>();
            fullImageUrls=new ArrayList<>();
            trainerImageUrls=new ArrayList<>();
            // Index 0 holds the profile image file name and index 1 the banner file name.
            trainerImageUrls.add(coachData.get("coachProfImg"));
            trainerImageUrls.add(coachData.get("coachBannerImg"));

            parseImageUrls(coachData.get("coachEvidImg"),1);
            parseImageUrls(coachData.get("coachImg"),2);


            // The evidence section appears only when at least one evidence image was parsed, and
            // the description section only when at least one coach image was parsed.
            if(evidenceImageUrls.isEmpty()){
                layoutStatus.setVisibility(View.GONE);
            }
            else{
                layoutStatus.setVisibility(View.VISIBLE);
            }

            if(fullImageUrls.isEmpty()){
                layoutDesc.setVisibility(View.GONE);
            }
            else{
                layoutDesc.setVisibility(View.VISIBLE);
            }

            if(!trainerImageUrls.isEmpty()){
                for(int i=0;i<trainerImageUrls.size();i++){
                    if (!((trainerImageUrls.get(0).equals("")) | (trainerImageUrls.get(0).equals("null")))) {
                        // The file name is appended as a query value after the token and coach id;
                        // for a file name p.jpg the URL ends with "&coachId=" + id +
                        // "&fileName=p.jpg".
                        String fullImageUrl=AppConfig.coachImageUrl+tokenId+"&coachId="+coachUserId+"&fileName="+trainerImageUrls.get(0);

                        // Disk and memory caching are both off, so each load fetches the image
                        // from the server. CropCircleTransformation crops the result to a circle.
                        RequestOptions myOptions = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .transform(new CropCircleTransformation());

                        Glide.
                                with(Coach_SeeProfileActivity.this)
                                .load(fullImageUrl)
                                .apply(myOptions)
                                .transition(DrawableTransitionOptions.withCrossFade(500))
                                .into(imgProfile);

                        // A tap re-checks index 0 and opens the viewer with a one-entry list
                        // holding the profile file name.
                        imgProfile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!((trainerImageUrls.get(0).equals("")) | (trainerImageUrls.get(0).equals("null")))) {
                                    ArrayList<String> url1 = new ArrayList<>();
                                    url1.add(trainerImageUrls.get(0));
                                    openFullScreenImage(0,url1);
                                }
                            }
                        });

                    }
                }
            }
    }
},100);
    }

    /**
     * Passes the file names together with the coach id parsed as an int from coachData. coachData
     * must already hold a numeric "coachId", or the parse fails before the viewer starts.
     */
    public void openFullScreenImage(int position,ArrayList<String> urls){
        Intent intent=new Intent(this, FullScreenViewActivity.class);
        intent.putExtra("position",position);
        intent.putExtra("backColor",0);
        intent.putExtra("enterType",1);
        intent.putExtra("userId",Integer.parseInt(coachData.get("coachId")));
        intent.putStringArrayListExtra("imageToFullScreen",urls);
        startActivity(intent);
    }

    /**
     * imgPic1 opens the evidence images and imgBanner opens the coach images, both starting at
     * position 0. Before the profile loads, these fields hold empty lists.
     */
    public void setupImageClicks() {
        imgPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFullScreenImage(0,evidenceImageUrls);
            }
        });
        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFullScreenImage(0,fullImageUrls);
            }
        });
    }
}
