/*
 * Shows one exercise movement from a training field, fetched from the server, and lets the user
 * save it for offline use. onCreate reads moveId and fieldId from the intent, binds the views,
 * reads the saved-download state from the local database and calls refreshContent. If a network is
 * connected, refreshContent calls fetchMoveData, which posts a request. When the reply has state
 * "1", its fields are stored in movieData and populateViews draws them along with the video and
 * thumbnail. The download button and onPause share movieData, expireDate, isDownloaded and
 * downloadPending: a started download whose movement never reached the database has its files
 * deleted when the screen finishes.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.CustomJzvd.MyJzvdStd;
import ir.rensazo.gymShowAthlete.Model.Movement;
import ir.rensazo.gymShowAthlete.Model.OfflineMovementSql;
import ir.rensazo.gymShowAthlete.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.database.DatabaseHelper;
import helpers.ErrorHelper;
import helpers.LocaleHelper;
import helpers.MovieDownloader;
import app.database.FreeSpaceChecker;

import app.prefs.AppConfig;
import app.prefs.PermissionHelper;
import app.prefs.AppPrefs;
import com.android.volley.DefaultRetryPolicy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import timber.log.Timber;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class TrainingItemOtherActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private Typeface titleTypeface;
    /**
     * Starts empty and is never filled here; the data shown on screen lives in movieData instead.
     */
    private List<Movement> movements = new ArrayList<>();
    private int sdkVersion; // android version number
    private CoordinatorLayout mainLayout;
    private Display display;
    private FrameLayout loadingLayout, internetErrorLayout, serverErrorLayout;
    private ShimmerLayout shimmerLayout;
    private MyJzvdStd videoPlayer;
    /**
     * Set only when onPause pauses playback for a screen that is not finishing, so that onResume
     * restarts only video this activity paused.
     */
    private boolean pausedOnPause;
    private ImageView backBtn, drawerBtn, difficultyImage,downloadBtn, loadingImage;
    private TextView moveNameText, moveNameEnText,
            fieldTitle1Text, fieldTitle2Text, fieldTitle3Text,
            fieldBody1Text, fieldBody2Text, fieldBody3Text,
            descriptionText,alertText;
    private LinearLayout fieldLayout1, fieldLayout2, fieldLayout3;
    private Button tryAgainBtn,tryServerBtn;
    /**
     * Both are parsed from the intent's string extras in onCreate and stay 0 when an extra is
     * absent. They key the request parameters, the database lookups and the offline file name
     * "fieldId_moveId".
     */
    private int moveId,fieldId;
    /**
     * Read once, when the activity is constructed. fetchMoveData reads the token again for its own
     * parameters, but the video and thumbnail URLs in populateViews use this copy.
     */
    private String authToken = AppPrefs.getInstance().getTokenId();
    private MovieDownloader movieRequester=new MovieDownloader();
    /**
     * Holds the string fields of the first record in the server reply, keyed "moveName",
     * "moveNameEn", "moveDif", "moveHow", "fieldTitle1".."fieldTitle3" and
     * "fieldBody1".."fieldBody3". Until a reply with state "1" arrives, every lookup returns null.
     */
    private HashMap<String, String> movieData = new HashMap<>();
    /**
     * isDownloaded mirrors the database's hasMove result. downloadPending becomes true once a
     * download is handed to MovieDownloader, so onPause knows to check for leftover files.
     */
    private boolean firstLoad=true,isDownloaded=false,downloadPending=false;

    /**
     * Every alert method rebuilds these shared dialog fields, so the button listeners always act
     * on the dialog that was created most recently.
     */
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private TextView acceptBtn, dismissBtn, alertTitleText;

    /**
     * Created in loadDownloadState. checkDownloaded and onPause call open on it without a null
     * check, so loadDownloadState must run first, as onCreate arranges.
     */
    private DatabaseHelper offlineDb;
    /**
     * Stays "" until a successful reply sets it. The download button proceeds only when it equals
     * "1" and otherwise shows the account alert, including when tapped before any data has loaded.
     */
    private String expireDate="";
    private Map<String, Integer> intCache = new HashMap<>();




    /**
     * Removes the saved thumbnail, image and video for this movement, if present, from three
     * private app directories. getDir creates a directory that does not exist yet. Example:
     * fieldId 3 and moveId 17 give the file name "3_17" in each directory.
     */
    private void deleteOfflineFiles(){
        String fileName =fieldId+"_"+moveId;

        String pathName=getDir("offline_thumb", Context.MODE_PRIVATE).getAbsolutePath();
        File mFile=new File(pathName,fileName);
        if (mFile.exists()){mFile.delete();}

        String pathName2=getDir("offline_image", Context.MODE_PRIVATE).getAbsolutePath();
        File mFile2=new File(pathName2,fileName);
        if (mFile2.exists()){mFile2.delete();}

        String pathName3=getDir("offline_video", Context.MODE_PRIVATE).getAbsolutePath();
        File mFile3=new File(pathName3,fileName);
        if (mFile3.exists()){mFile3.delete();}

    }

    /**
     * The collapsing title is set to a single space so no text appears in the bar. The app bar
     * starts expanded.
     */
    private void setupAppBar() {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_id);
        collapsingToolbarLayout.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout_id);
        appBarLayout.setExpanded(true);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // With the non-short-circuit "|", the condition holds for any int sum, so the
                // total scroll range is re-read and the back icon reset on every offset change.
                if (scrollRange + verticalOffset < 0 | scrollRange + verticalOffset > -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    backBtn.setImageResource(R.drawable.app_back_white);
                }
                // The sum is 0 when the offset equals minus the full scroll range, which is when
                // the bar is fully collapsed. For example, with a range of 300 this happens at
                // offset -300.
                if (scrollRange + verticalOffset == 0) {
                    backBtn.setImageResource(R.drawable.app_back_white);
                    isShow = true;
                } else if (isShow) {
                    isShow = false;
                }
            }
        });
    }

    private void setupBackButton() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Runs a two-step tap-target walkthrough, first over the difficulty image and then over the
     * download button, but only while the difficulty-level preference is true. Both targets are
     * non-cancelable, so the user must tap through them.
     */
    public void showTutorial() {
        Typeface tapFontNumBold = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        Typeface tapFontNumLight = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        if (AppPrefs.getInstance().getDifLevel()){
            new com.getkeepsafe.taptargetview.TapTargetSequence(this).targets(
                    com.getkeepsafe.taptargetview.TapTarget.forView(findViewById(R.id.item_difficulty_img), getString(R.string.difficulty_level), getString(R.string.difficulty_level_txt))
                            .outerCircleColor(R.color.orange)
                            .outerCircleAlpha(0.9f)
                            .targetCircleColor(R.color.white)
                            .titleTextSize(24)
                            .titleTextColor(R.color.white)
                            .titleTypeface(tapFontNumBold)
                            .descriptionTextSize(18)
                            .descriptionTextAlpha(1f)
                            .descriptionTextColor(R.color.white)
                            .textColor(R.color.white)
                            .textTypeface(tapFontNumLight)
                            .dimColor(R.color.screenBackground)
                            .drawShadow(true)
                            .cancelable(false)
                            .tintTarget(true)
                            .transparentTarget(true)
                            .targetRadius(50)
                    ,com.getkeepsafe.taptargetview.TapTarget.forView(downloadBtn, getString(R.string.download_move1), getString(R.string.download_move_txt1))
                            .outerCircleColor(R.color.orange)
                            .outerCircleAlpha(0.9f)
                            .targetCircleColor(R.color.white)
                            .titleTextSize(24)
                            .titleTextColor(R.color.white)
                            .titleTypeface(tapFontNumBold)
                            .descriptionTextSize(18)
                            .descriptionTextAlpha(1f)
                            .descriptionTextColor(R.color.white)
                            .textColor(R.color.white)
                            .textTypeface(tapFontNumLight)
                            .dimColor(R.color.screenBackground)
                            .drawShadow(true)
                            .cancelable(false)
                            .tintTarget(true)
                            .transparentTarget(true)
                            .targetRadius(25)

            ).listener(new com.getkeepsafe.taptargetview.TapTargetSequence.Listener() {
                @Override
                public void onSequenceCanceled(com.getkeepsafe.taptargetview.TapTarget target) {

                }

                // Clearing the preference only when the sequence finishes is what limits the
                // walkthrough to one full viewing. The empty callbacks leave the preference as it
                // is.
                @Override
                public void onSequenceFinish() {
                    AppPrefs.getInstance().setDifLevel(false);
                }

                @Override
                public void onSequenceStep(com.getkeepsafe.taptargetview.TapTarget target, boolean clicked) {

                }
            }).start();

        }



    }

    /**
     * Invoked for reply state "-2" and when the download button is tapped while expireDate is not
     * "1". Accept closes the dialog and opens AccountActivity; dismiss only closes it.
     */
    public void showAccountAlert() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_account_alert2, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog =  dialogBuilder.create();
        if (dialog.getWindow() != null) {
            // The layout direction is set before show, so the dialog's content is laid out
            // right-to-left from its first draw.
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // This runs after show and uses getWindow without the null guard above. The transparent
        // window background leaves only the inflated layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        acceptBtn = (TextView) dialogView.findViewById(R.id.accept_btn);
        dismissBtn = (TextView) dialogView.findViewById(R.id.dismiss_btn);
        alertTitleText = (TextView) dialogView.findViewById(R.id.alert_title);
        JustifiedTextView textMessage = dialogView.findViewById(R.id.alert_text);
        textMessage.setText(getString(R.string.final_account6));
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(TrainingItemOtherActivity.this, AccountActivity.class);
                startActivity(intent);
            }
        });
        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Returns the database's canAddMove answer for this field. The download handler treats false
     * as "the offline limit is reached" and shows showMoveLimitAlert. Opening and closing around a
     * single query keeps the connection open only during that call.
     */
    public boolean checkDownloaded(){
        offlineDb.open();
        boolean isCheck =offlineDb.canAddMove(fieldId);
        offlineDb.close();
        return isCheck;
    }

    /**
     * Must run after bindViews, because it loads the state icon into downloadBtn. Glide's disk and
     * memory caches are bypassed so the icon matches the current database state.
     */
    public void loadDownloadState() {
        offlineDb=new DatabaseHelper(this);
        offlineDb.open();
        isDownloaded =offlineDb.hasMove(fieldId,moveId);
        offlineDb.close();

        if (isDownloaded){
            Glide.with(this).load(R.drawable.download_checked).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(downloadBtn);
        }else {
            Glide.with(this).load(R.drawable.download_icon).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(downloadBtn);
        }
    }

    /**
     * Bundles moveId as a string with the ten text fields of movieData for MovieDownloader. If
     * called before a successful fetch, every text argument is null.
     */
    public OfflineMovementSql buildOfflineMovie() {
        String moveName = movieData.get("moveName");
        String moveNameEn = movieData.get("moveNameEn");
        String moveDif = movieData.get("moveDif");
        String moveHow = movieData.get("moveHow");
        String fieldTitle1 = movieData.get("fieldTitle1");
        String fieldTitle2 = movieData.get("fieldTitle2");
        String fieldTitle3 = movieData.get("fieldTitle3");
        String fieldBody1 = movieData.get("fieldBody1");
        String fieldBody2 = movieData.get("fieldBody2");
        String fieldBody3 = movieData.get("fieldBody3");
        return new OfflineMovementSql(moveId+"",moveName,moveNameEn,moveDif,moveHow,fieldTitle1,fieldTitle2,fieldTitle3,fieldBody1,fieldBody2,fieldBody3);
    }

    /**
     * The message joins two string resources around the fixed count "20".
     */
    public void showMoveLimitAlert() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_move_limit, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog =  dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView coachVerify=dialogView.findViewById(R.id.coach_verify);
        acceptBtn = dialogView.findViewById(R.id.accept_btn);
        dismissBtn = dialogView.findViewById(R.id.dismiss_btn);
        alertTitleText = dialogView.findViewById(R.id.alert_title);
        alertText = dialogView.findViewById(R.id.alert_text);

        String warnTxt=  getString(R.string.downloaded_move_limit_txt1) + " " + "20" + " " + getString(R.string.downloaded_move_limit_txt2) ;
        alertText.setText(warnTxt);

        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept opens the offline movements screen with enterType "2". setFlags replaces
                // the flags added on the previous line, so the intent carries NEW_TASK and
                // CLEAR_TASK only, and clearing the task also ends this activity.
                Intent intent=new Intent(TrainingItemOtherActivity.this, TrainingOfflineActivity.class);
                intent.putExtra("enterType", "2");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                dialog.dismiss();
            }
        });

    }

    /**
     * The drawing is posted with a 100 ms delay, so the text and the video appear a moment after
     * the loading layout hides. Every lookup assumes fetchMoveData has already filled movieData; a
     * missing key would make the equals calls below throw.
     */
    public void populateViews() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moveNameEnText.setTypeface(titleTypeface);
                moveNameText.setText(movieData.get("moveName"));
                moveNameEnText.setText(movieData.get("moveNameEn"));
                String difLevel=movieData.get("moveDif");
                // Only "1" to "4" choose an image (easy, medium, hard, elite). Any other value
                // leaves the difficulty image as it was.
                if (difLevel.equals("1")) {
                    Glide.with(TrainingItemOtherActivity.this)
                            .load(R.drawable.movement_level_easy)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(difficultyImage);
                }
                else if (difLevel.equals("2")) {
                    Glide.with(TrainingItemOtherActivity.this)
                            .load(R.drawable.movement_level_medium)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(difficultyImage);
                }
                else if (difLevel.equals("3")) {
                    Glide.with(TrainingItemOtherActivity.this)
                            .load(R.drawable.movement_level_hard)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(difficultyImage);
                }
                else if (difLevel.equals("4")) {
                    Glide.with(TrainingItemOtherActivity.this)
                            .load(R.drawable.movement_level_elite)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(difficultyImage);
                }
                String fieldTitle1=movieData.get("fieldTitle1");
                String fieldTitle2=movieData.get("fieldTitle2");
                String fieldTitle3=movieData.get("fieldTitle3");
                String fieldBody1=movieData.get("fieldBody1");
                String fieldBody2=movieData.get("fieldBody2");
                String fieldBody3=movieData.get("fieldBody3");
                // org.json's getString turns a JSON null into the text "null", so each section is
                // shown only when both its title and its body are neither "null" nor empty. For
                // example, title "Grip" with body "null" hides section 1. The single "&" still
                // evaluates all four checks.
                if ((!fieldTitle1.equals("null")&!fieldTitle1.equals(""))&(!fieldBody1.equals("null")&!fieldBody1.equals(""))){
                    fieldTitle1Text.setText(fieldTitle1);
                    fieldBody1Text.setText(fieldBody1);
                    fieldLayout1.setVisibility(View.VISIBLE);
                }else {fieldLayout1.setVisibility(View.GONE);}
                if ((!fieldTitle2.equals("null")&!fieldTitle2.equals(""))&(!fieldBody2.equals("null")&!fieldBody2.equals(""))){
                    fieldTitle2Text.setText(fieldTitle2);
                    fieldBody2Text.setText(fieldBody2);
                    fieldLayout2.setVisibility(View.VISIBLE);
                }else {fieldLayout2.setVisibility(View.GONE);}
                if ((!fieldTitle3.equals("null")&!fieldTitle3.equals(""))&(!fieldBody3.equals("null")&!fieldBody3.equals(""))){
                    fieldTitle3Text.setText(fieldTitle3);
                    fieldBody3Text.setText(fieldBody3);
                    fieldLayout3.setVisibility(View.VISIBLE);
                }else {fieldLayout3.setVisibility(View.GONE);}
                descriptionText.setText(movieData.get("moveHow"));
                // The video and thumbnail URLs share the same query shape: token, field id and
                // moveId as fileName. The field id comes from TrainingFieldActivity.fieldId, not
                // from this activity's fieldId.
                String videoUrl = AppConfig.fieldMoveVideoUrl + authToken +"&fieldId="+TrainingFieldActivity.fieldId+ "&fileName="+moveId;
                String thumbUrl = AppConfig.fieldMoveImageUrl + authToken +"&fieldId="+TrainingFieldActivity.fieldId+ "&fileName="+moveId;
                LinkedHashMap videoData = new LinkedHashMap<>();
                videoData.put("videoUrl", videoUrl);
                cn.jzvd.JZDataSource testdata = new cn.jzvd.JZDataSource(videoData);
                // Looping makes the movement video replay continuously once started. The thumbnail
                // below goes into the player's own thumbImageView, so it shows before playback.
                testdata.looping = true;
                videoPlayer.setUp(testdata, 0);
                Glide.with(TrainingItemOtherActivity.this)
                        .load(thumbUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(videoPlayer.thumbImageView);

            }
        }, 100);

    }

    /**
     * Must run before any method that touches these views. onCreate calls it right after
     * setContentView, ahead of loadDownloadState and refreshContent.
     */
    public void bindViews() {
        backBtn = (ImageView) findViewById(R.id.back_btn);
        drawerBtn = (ImageView) findViewById(R.id.drawer_btn);
        difficultyImage = (ImageView) findViewById(R.id.item_difficulty_img);
        moveNameText = (TextView) findViewById(R.id.move_item_name);
        moveNameEnText = (TextView) findViewById(R.id.move_item_name_en);
        fieldTitle1Text = (TextView) findViewById(R.id.field_title1);
        fieldTitle2Text = (TextView) findViewById(R.id.field_title2);
        fieldTitle3Text = (TextView) findViewById(R.id.field_title3);
        fieldBody1Text = (TextView) findViewById(R.id.field_body1);
        fieldBody2Text = (TextView) findViewById(R.id.field_body2);
        fieldBody3Text = (TextView) findViewById(R.id.field_body3);
        fieldLayout1 = (LinearLayout) findViewById(R.id.field_layout1);
        fieldLayout2 = (LinearLayout) findViewById(R.id.field_layout2);
        fieldLayout3 = (LinearLayout) findViewById(R.id.field_layout3);
        descriptionText = (TextView) findViewById(R.id.item_description);
        toolbar = (Toolbar) findViewById(R.id.toolbar_id);
        shimmerLayout = (ShimmerLayout) findViewById(R.id.shimmerImage1);
        mainLayout = (CoordinatorLayout) findViewById(R.id.coordinator_main_layout);
        videoPlayer = (MyJzvdStd) findViewById(R.id.videoplayer);
        internetErrorLayout = (FrameLayout) findViewById(R.id.internet_access_layout);
        serverErrorLayout = (FrameLayout) findViewById(R.id.server_access_layout);
        tryAgainBtn = (Button) findViewById(R.id.try_again_btn);
        tryServerBtn = (Button) findViewById(R.id.try_server_btn);
        loadingLayout = (FrameLayout) findViewById(R.id.loading_records);
        loadingImage = (ImageView) findViewById(R.id.loading2);
        downloadBtn = (ImageView) findViewById(R.id.download_btn);
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which the null check maps to
     * false. A connected network does not by itself mean the server is reachable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Each branch sets the four top-level layouts so that exactly one of them is visible. Only the
     * connected branch sends a request, and both retry buttons call this same method.
     */
    public void refreshContent() {
        if (isNetworkAvailable()) {
            internetErrorLayout.setVisibility(View.GONE);
            serverErrorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            fetchMoveData();
        } else {
            internetErrorLayout.setVisibility(View.VISIBLE);
            serverErrorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shown when FreeSpaceChecker reports 50 or less. Only the dismiss button gets a listener
     * here.
     */
    public void showStorageAlert(){
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_storage_alert, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog =  dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        acceptBtn = (TextView) dialogView.findViewById(R.id.accept_btn);
        dismissBtn = (TextView) dialogView.findViewById(R.id.dismiss_btn);
        alertTitleText = (TextView) dialogView.findViewById(R.id.alert_title);
        alertText = (TextView) dialogView.findViewById(R.id.alert_text);
        ImageView accImage = (ImageView) dialogView.findViewById(R.id.account_img);
        Glide.with(this)
                .load(R.drawable.storage_icon)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false)
                .into(accImage);

        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends a Volley POST (method code 1) to athletesUrl. The callbacks run on the main thread and
     * switch between the loading, error and main layouts according to the reply.
     */
    public void fetchMoveData() {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("tagconvertstr").d("[" + response + "]");
                String state,data;
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    state = responseJSON.getString("state");
                    // State "-1" clears the saved token, shows a toast and, after 500 ms, opens
                    // LoginActivity on a cleared task and finishes this screen. Any state not
                    // handled below changes nothing, so the loading layout stays on screen.
                    if (state.equals("-1")) {
                        AppPrefs.getInstance().setTokenId("");
                        Toast.makeText(TrainingItemOtherActivity.this, getString(R.string.data_hacked), Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(TrainingItemOtherActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    } else if (state.equals("-2")) {
                        showAccountAlert();
                    } else if (state.equals("0")) {
                        loadingLayout.setVisibility(View.GONE);
                        serverErrorLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(TrainingItemOtherActivity.this, getString(R.string.error_get_record), Toast.LENGTH_SHORT).show();
                    } else if (state.equals("1")) {
                        mainLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        // "data" is a string that itself holds a JSON array. Only its first
                        // element is read, so an empty array throws and ends up in the catch
                        // block.
                        data = responseJSON.getString("data");
                        expireDate = responseJSON.getString("expireDate");
                        JSONArray dataArray = new JSONArray(data);
                        Timber.tag("data1").d(dataArray.toString());
                        JSONObject dataObject = dataArray.getJSONObject(0);
                        movieData.put("moveName", dataObject.getString("moveName"));
                        movieData.put("moveNameEn", dataObject.getString("moveNameEn"));
                        movieData.put("moveDif", dataObject.getString("moveDif"));
                        movieData.put("moveHow", dataObject.getString("moveHow"));
                        movieData.put("fieldTitle1", dataObject.getString("fieldTitle1"));
                        movieData.put("fieldTitle2", dataObject.getString("fieldTitle2"));
                        movieData.put("fieldTitle3", dataObject.getString("fieldTitle3"));
                        movieData.put("fieldBody1", dataObject.getString("fieldBody1"));
                        movieData.put("fieldBody2", dataObject.getString("fieldBody2"));
                        movieData.put("fieldBody3", dataObject.getString("fieldBody3"));
                        populateViews();

                        // The walkthrough waits 500 ms so that it starts after populateViews' 100
                        // ms delayed drawing has placed its targets.
                        if (AppPrefs.getInstance().getDifLevel()){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showTutorial();
                                }
                            }, 500);
                         }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());

                    // On a parse failure the main layout is shown instead of an error layout, so
                    // the screen may show empty or partial content.
                    loadingLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // ErrorHelper's code "1" is treated as the server being unreachable. Any other
                // code is treated as a missing internet connection and shows the layout with the
                // same try-again flow.
                if (ErrorHelper.getErrorType(error,TrainingItemOtherActivity.this).equals("1")){
                    //No connection to server
                    loadingLayout.setVisibility(View.GONE);
                    internetErrorLayout.setVisibility(View.GONE);
                    serverErrorLayout.setVisibility(View.VISIBLE);
                }else {
                    //No internet connection.
                    loadingLayout.setVisibility(View.GONE);
                    internetErrorLayout.setVisibility(View.VISIBLE);
                    serverErrorLayout.setVisibility(View.GONE);
                }
            }
        };
        StringRequest request = new StringRequest(1, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "get_other_move_data");
                // The parameters are built when Volley sends the request, so the token is read
                // fresh here, unlike the authToken field.
                params.put("authtoken", AppPrefs.getInstance().getTokenId());
                params.put("fieldId", "" + fieldId);
                params.put("moveId", "" + moveId);
                return params;
            }
        };
        // 10000 ms timeout with at most one retry. Volley adds the timeout times the 1.0
        // multiplier before retrying, so the second attempt waits 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f
        ));
        // Requests added to the app-wide queue are what onPause cancels through
        // cancelPendingRequests when the screen finishes.
        AppController.getInstance().addToRequestQueue(request);


    }
    public void requestPermissions() {
        PermissionHelper.requestStoragePermissions(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is first given the saved locale by LocaleHelper and then wrapped by
        // ViewPump, so the inflated views pick up both.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press, for example to leave its own full-screen mode,
        // the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_other_item);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        // Portrait is locked on every API level except 26 (Build.VERSION_CODES.O), where the
        // requested orientation is left alone.
        if (sdkVersion != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        display = getWindowManager().getDefaultDisplay();
        moveId=0;
        fieldId=0;
        Bundle extras = getIntent().getExtras();
        if ((extras != null)) {
            if (extras.getString("moveId") != null) {
                // The extras arrive as strings, and parseInt throws NumberFormatException for any
                // non-numeric value.
                moveId=Integer.parseInt(extras.getString("moveId"));
            }
            if (extras.getString("fieldId") != null) {
                fieldId=Integer.parseInt(extras.getString("fieldId"));
            }
        }
        bindViews();
        titleTypeface = Typeface.createFromAsset(getAssets(), "abel.ttf");
        firstLoad=true;
        downloadPending=false;
        // This creates offlineDb, which checkDownloaded and onPause rely on later, and sets the
        // download icon before any network data arrives.
        loadDownloadState();

        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(loadingImage);
        Glide.with(this)
                .load(R.drawable.gymshow_on)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageViewTarget);

        shimmerLayout.startShimmerAnimation();
        setupAppBar();
        setupBackButton();
        refreshContent();
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                refreshContent();
            }
        });

        tryServerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                refreshContent();
            }
        });
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks are ordered: account status ("1"), not already saved, room under the
                // offline limit, storage permission, then free space above 50. Only when all pass
                // is downloadPending set and the work handed to MovieDownloader, with the
                // movement's current text from buildOfflineMovie.
                if (expireDate.equals("1")) {
                    if (!isDownloaded){
                        if (checkDownloaded()){
                            // Storage permission is requested first and then checked right away.
                            // When the check fails, the user gets a download-error toast rather
                            // than the download.
                            requestPermissions();
                            if (PermissionHelper.hasStoragePermissions(TrainingItemOtherActivity.this)) {
                                FreeSpaceChecker storageInfo = new FreeSpaceChecker();
                                int freeSpace = storageInfo.getAvailable();
                                if (freeSpace > 50) {
                                    downloadPending = true;
                                    // isDownloaded is not updated here. The database is checked
                                    // again only in onPause, and loadDownloadState runs only in
                                    // onCreate.
                                    movieRequester.downloadMovement(TrainingItemOtherActivity.this, fieldId,moveId,buildOfflineMovie(),2);
                                } else {
                                    showStorageAlert();
                                }
                            } else {
                               Toast.makeText(TrainingItemOtherActivity.this, getString(R.string.download_error_move), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            showMoveLimitAlert();
                        }
                    }else {
                        Toast.makeText(TrainingItemOtherActivity.this, getString(R.string.downloaded_move_before), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showAccountAlert();
                }
            }
        });

        setSupportActionBar(toolbar);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A finishing screen releases every player and cancels queued requests. If a download had
        // started but the database still lacks this movement, its files are deleted so no
        // unregistered leftovers remain.
        if (this.isFinishing()) {
            Jzvd.releaseAllVideos();
            AppController.getInstance().cancelPendingRequests();
            if (downloadPending){
                offlineDb.open();
                isDownloaded =offlineDb.hasMove(fieldId,moveId);
                offlineDb.close();
                if (!isDownloaded){deleteOfflineFiles();}
            }

        } else {
            // A pause by another screen pauses playback, and resume plays it on.
            Jzvd.goOnPlayOnPause();
            pausedOnPause = true;
        }
    }

    @Override
    protected void onResume() {
        // Playback restarts only if this activity's own onPause paused it. The flag is cleared
        // first so that a later resume does not restart it again.
        super.onResume();
        if (pausedOnPause) {
            pausedOnPause = false;
            Jzvd.goOnPlayOnResume();
        }
    }
}
