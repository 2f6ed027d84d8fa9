/*
 * Runs a six-page wizard that edits an existing athlete express request and sends it again.
 * onCreate reads the request JSON, parent id, diets and other extras from the intent and builds a
 * pager of six form fragments. Half a second later, loadRequestParams parses the request into the
 * static requestParams map and asks each fragment to fill itself from it. The next and previous
 * buttons move between pages after each page's check passes, skipping the diet page when nutrition
 * is off and the request-form page when training is off. On the last page every fragment's save
 * method is called, queued images go out one at a time through ImageUploader under a
 * non-cancellable dialog, and submitRequest then posts the form with Volley; the server's state
 * picks between a return to login, a failure toast, or a push notification plus a success dialog.
 * Many fields are static, so their values are shared through the class and outlive a single
 * instance of the screen.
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
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabsPagerAdapter;
import app.athlete.form.BodyStatsFragment;
import app.athlete.form.DietFragment;
import app.athlete.form.ExperienceFragment;
import app.athlete.form.ExpressPhotoFragment;
import app.athlete.form.ExpressUpdateFragment;
import app.program.request.RequestFormFragment;
import base.BaseActivity;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;
import app.database.ZoomOutPageTransformer;
import timber.log.Timber;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.prefs.ImageUploader;
import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import wrappers.ContextWrapper2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.DiscreteStepCirclesView;
import ir.rensazo.gymShowAthlete.Classes.NonSwipeableViewPager;
import ir.rensazo.gymShowAthlete.Model.AthleteItem;
import ir.rensazo.gymShowAthlete.Model.DietItem;
import ir.rensazo.gymShowAthlete.Model.DietSubItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.Glide;

/**
 * Every button handler and dialog in this class depends on setup done in onCreate: bound views,
 * the chosen fragment instances and the pager adapter.
 */
public class RequestExpressUpdateActivity extends BaseActivity {
    /**
     * JSON array text from the required requestData extra; each element is read by
     * loadRequestParams.
     */
    public String requestJson;
    /**
     * requestId and requestDate are set only from a state "1" response; parentId comes from a
     * required extra and is sent with the form.
     */
    private String notifTitle, notifBody , requestId = "" , requestDate = "" ,parentId = "";
    /**
     * Static text values that onCreate resets to empty; voiceUrl is then replaced by the voiceUrl
     * extra when one is present.
     */
    public static String
            remarks,
            extraNotes,
                    voiceUrl;

    /**
     * Static zoom values, set back to 0 on every onCreate.
     */
    public static float zoomStart = 0f, zoomEnd = 0f, zoomStep = 0f;
    /**
     * Defaults to 5 in onCreate and is replaced by parseMaxDay of the maxday extra when present,
     * e.g. "7" gives 7 and "abc" gives 0.
     */
    public static int maxDay;
    /**
     * List of DietItem built by initDiets; it stays empty when no diets extra is given.
     */
    public static List dietList;
    /**
     * Sixth pager page (index 5); onCreate swaps in a restored instance when the fragment manager
     * already holds one.
     */
    private ExpressPhotoFragment photoFragment = new ExpressPhotoFragment();

    /**
     * Static map from field name to string value. loadRequestParams replaces it with a new map,
     * and submitRequest casts each lookup to String; a key that was never put yields null.
     */
    public static HashMap requestParams = new HashMap<>();

    /**
     * Static image lists; collectImagesToUpload reads bodyImages and extraImages and casts their
     * elements to AthleteItem.
     */
    public static List
            profileImages = new ArrayList<>(),
            extraImages = new ArrayList<>(),
            equipmentImages = new ArrayList<>(),
            illnessImages = new ArrayList<>(),
            photoImages = new ArrayList<>(),
            thumbnailImages = new ArrayList<>(),
            bodyImages = new ArrayList<>();
    /**
     * Upload queue rebuilt by collectImagesToUpload and read from index 0 by uploadNextImage.
     */
    public static List imagesToUpload = new ArrayList<>();
    // body values of the first form page
    public static int age, height;
    public static float weight;
    // files of the image page, parallel to bodyImages: original, compressed, to delete, old
    // compressed, and the path of each image
    public static List<File> realImageFiles = new ArrayList<>(), compressedImageFiles = new ArrayList<>(),
            pendingDeleteFiles = new ArrayList<>(), oldCompressedFiles = new ArrayList<>();
    public static List imagePaths = new ArrayList();
    /**
     * Cleared in onCreate. uploadNextImage skips any queued item this list contains, and its
     * emptiness decides sentImageStr.
     */
    public static List uploadedImages = new ArrayList<>();

    /**
     * sdkVersion holds Build.VERSION.SDK_INT, read once in onCreate to decide the orientation
     * lock.
     */
    private int defaultStep = 1, pendingStep = 1, sdkVersion;
    /**
     * onFirstPage is true while page 0 shows the first-page label; the previous button uses it to
     * choose between relabelling and opening the exit dialog.
     */
    private boolean dialogShowing = false, onFirstPage = false;

    /**
     * Pager order is body stats 0, diet 1, experience 2, images 3, request form 4, photo 5;
     * onCreate may replace these instances with restored ones.
     */
    private BodyStatsFragment bodyStatsFragment = new BodyStatsFragment();
    private DietFragment dietFragment = new DietFragment();
    private ExperienceFragment experienceFragment = new ExperienceFragment();
    private ExpressUpdateFragment imageFragment = new ExpressUpdateFragment();
    private RequestFormFragment requestFormFragment = new RequestFormFragment();
    /**
     * sentImageStr is "1" when any image counts as uploaded and "" otherwise. coachId is fixed to
     * "1" in onCreate and goes with uploads and the push; dietsJson holds the diets extra.
     */
    private String sentImageStr = "" , coachId , dietsJson;

    private ImageView closeButton;
    private Button confirmButton, cancelButton;
    private TextView titleText, messageView, subMessageView;
    private AlertDialog.Builder dialogBuilder;
    /**
     * One dialog field is shared by every dialog method, and each show method overwrites it. A
     * later dismiss() therefore closes the most recently created dialog; submitRequest's listeners
     * close the upload dialog that way.
     */
    private AlertDialog dialog;
    /**
     * Loaded from assets in onCreate; the bold face is applied to the toolbar title and to dialog
     * titles.
     */
    private Typeface boldTypeface, lightTypeface;
    private Toolbar toolbar;
    private Display display;
    private NonSwipeableViewPager pager;
    private TabsPagerAdapter pagerAdapter;

    /**
     * Shows step position + 1 of 6, so page 3 lights step 4.
     */
    private DiscreteStepCirclesView stepCircles;

    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    /**
     * previousButton switches between previousLabel and firstPageLabel, and nextButton between
     * nextLabel and sendLabel, as the handlers in onCreate move pages.
     */
    private TextView
            headerText,
            previousButton,
            nextButton;
    /**
     * Reset to false in onCreate and set to true once the server answers state "1".
     */
    private boolean requestSubmitted = false;

    /**
     * Reassigned for each diet in initDiets, so every DietItem gets its own list.
     */
    private List subItems;

    /**
     * Shown for request-form code 2 on page 4; like the other helpers, it passes the value 3 to
     * ToastHelper together with a string resource.
     */
    public void showMissingBodyToast() {
        ToastHelper.show(RequestExpressUpdateActivity.this, getString(R.string.missingBodyMessage), 3);
    }

    /**
     * Shown for image-page code 4.
     */
    public void showMissingTimeToast() {
        ToastHelper.show(RequestExpressUpdateActivity.this, getString(R.string.missingTimeMessage), 3);
    }

    /**
     * Shown for image-page code 2.
     */
    public void showMissingCountToast() {
        ToastHelper.show(RequestExpressUpdateActivity.this, getString(R.string.missingCountMessage), 3);
    }

    /**
     * Shown for image-page codes 1 and 3.
     */
    public void showMissingPlaceToast() {
        ToastHelper.show(RequestExpressUpdateActivity.this, getString(R.string.missingPlaceMessage), 3);
    }

    /**
     * Shown for request-form code 1.
     */
    public void showMissingExerciseToast() {
        ToastHelper.show(RequestExpressUpdateActivity.this, getString(R.string.missingExerciseMessage), 3);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The English-locale wrapper is applied first, so ContextWrapper2 wraps the
        // locale-adjusted context, not the raw base.
        Context context = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        super.attachBaseContext(ContextWrapper2.wrap(context));
    }
    /**
     * Opens before any upload starts and cannot be cancelled, so back or an outside tap cannot
     * close it while the chain runs; it is reached from the confirm dialog and from the send tap
     * on page 5.
     */
    public void showUploadDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View confirmDialog = inflater.inflate(R.layout.upload_dialog, null);

        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
        dialogBuilder.setView(confirmDialog);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();

        dialog.show();

        // The transparent window background is set after show() so only the inflated layout's own
        // background is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Must run before uploadNextImage, which consumes the queue built here.
        collectImagesToUpload();

        uploadNextImage();
    }

    /**
     * Rebuilds the queue from bodyImages first, then extraImages, keeping only items with a
     * non-empty URL and a file. Example: body [A(url "a", file), B(url "", file)] and extra [C(url
     * "c", no file)] give [A]. getImgUrl must not return null, since equals is called on its
     * result.
     */
    public void collectImagesToUpload(){
        imagesToUpload = new ArrayList<AthleteItem>();

        //bodyImages
        if(! bodyImages.isEmpty()) {
            for (int i = 0; i < bodyImages.size(); i++) {
                AthleteItem current = (AthleteItem) bodyImages.get(i);

                if (!current.getImgUrl().equals("") & current.getImgfile() != null) {
                    imagesToUpload.add(current);
                }
            }
        }
        //extraImages
        if(! extraImages.isEmpty()) {
            for (int i = 0; i < extraImages.size(); i++) {
                AthleteItem current = (AthleteItem) extraImages.get(i);

                if (!current.getImgUrl().equals("") & current.getImgfile() != null) {
                    imagesToUpload.add(current);
                }
            }
        }

    }
    /**
     * Called once the upload queue is empty, just before submitRequest; the value is sent as the
     * sentImageStr parameter.
     */
    public void updateSentImageState(){
        if(! uploadedImages.isEmpty()) {
            sentImageStr = "1";
            Timber.tag("sentImageStr").d(sentImageStr);
        }
        else{
            sentImageStr = "";
            Timber.tag("sentImageStr").d(sentImageStr);
        }
    }
    /**
     * Cancellable confirmation. Its confirm button opens the upload dialog only when a network is
     * connected; otherwise a toast appears and this dialog stays open.
     */
    public void showConfirmDialog(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View confirmDialog = inflater.inflate(R.layout.confirm_dialog, null);

        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
        dialogBuilder.setView(confirmDialog);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            // Right-to-left direction is set on the decor view before show() so the dialog lays
            // out that way from the start.
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        dialog.show();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelButton = (Button) confirmDialog.findViewById(R.id.cancelButton);
        confirmButton = (Button) confirmDialog.findViewById(R.id.confirmButton);
        messageView = (TextView) confirmDialog.findViewById(R.id.dialogTitle);
        subMessageView = (TextView) confirmDialog.findViewById(R.id.dialogMessage);

        messageView.setTypeface(boldTypeface);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    dialog.dismiss();
                    showUploadDialog();
                } else {
                    ToastHelper.show(RequestExpressUpdateActivity.this, getString(R.string.noConnectionMessage), 3);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Parses requestJson as an array and copies 33 string keys from each element into a fresh map,
     * then has all six fragments fill from it. getString throws when a key is missing, which jumps
     * to the catch: keys already put stay, but no fragment fills for that element. With several
     * elements, later ones overwrite the same keys and the fragments fill again.
     */
    public void loadRequestParams(){
        requestParams = new HashMap<String, String>();
        JSONArray requestInfo = null;
        try{
            requestInfo = new JSONArray(requestJson);

            for (int i = 0; i < requestInfo.length(); i++) {

                JSONObject o = requestInfo.getJSONObject(i);

                requestParams.put("age", o.getString("age"));
                requestParams.put("weight", o.getString("weight"));
                requestParams.put("height", o.getString("height"));
                requestParams.put("bodySize1", o.getString("bodySize1"));
                requestParams.put("bodySize2", o.getString("bodySize2"));
                requestParams.put("bodySize3", o.getString("bodySize3"));
                requestParams.put("bodySize4", o.getString("bodySize4"));
                requestParams.put("bodySize5", o.getString("bodySize5"));
                requestParams.put("bodySize6", o.getString("bodySize6"));
                requestParams.put("bodySize7", o.getString("bodySize7"));
                requestParams.put("bodySize8", o.getString("bodySize8"));
                requestParams.put("bodySize9", o.getString("bodySize9"));
                requestParams.put("bodySize10", o.getString("bodySize10"));
                requestParams.put("genre", o.getString("genre"));
                requestParams.put("single", o.getString("single"));
                requestParams.put("sport", o.getString("sport"));
                requestParams.put("approach", o.getString("approach"));
                requestParams.put("time", o.getString("time"));
                requestParams.put("place", o.getString("place"));
                requestParams.put("equipment", o.getString("equipment"));
                requestParams.put("count", o.getString("count"));
                requestParams.put("body", o.getString("body"));
                requestParams.put("scope", o.getString("scope"));
                requestParams.put("training", o.getString("training"));
                requestParams.put("nutrition", o.getString("nutrition"));
                requestParams.put("dietType", o.getString("dietType"));
                requestParams.put("dietSubType", o.getString("dietSubType"));
                requestParams.put("drug", o.getString("drug"));
                requestParams.put("hate", o.getString("hate"));
                requestParams.put("experience", o.getString("experience"));
                requestParams.put("illnessTopic", o.getString("illnessTopic"));
                requestParams.put("illness", o.getString("illness"));
                requestParams.put("estroid", o.getString("estroid"));

                // The fill calls run only after every key of the element is in the map, so each
                // fragment reads a complete set.
                bodyStatsFragment.fillFromRequest();
                dietFragment.fillFromRequest();
                experienceFragment.fillFromRequest();
                imageFragment.fillFromRequest();

                requestFormFragment.fillFromRequest();
                photoFragment.fillFromRequest();

            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    public boolean hasMissingImages(){
        return imageFragment.hasMissingImages();
    }
    /**
     * Page 0 finishes the screen and pages 1 to 4 step back one page, without the skip rules or
     * label changes of the previous button. No branch covers page 5, so back there keeps the page.
     */
    @Override
    public void onBackPressed() {
        if (pager.getCurrentItem() == 0)  {
            finish();
        }
        else if (pager.getCurrentItem() == 1) {
            pager.setCurrentItem(0, true);
        }
        else if (pager.getCurrentItem() == 2) {
            pager.setCurrentItem(1, true);
        }
        else if (pager.getCurrentItem() == 3) {
            pager.setCurrentItem(2, true);
        }
        else if (pager.getCurrentItem() == 4) {
            pager.setCurrentItem(3, true);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_express_update);

        // The whole window is laid out right to left.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        /* get sdk version*/
        sdkVersion = android.os.Build.VERSION.SDK_INT;

        // Portrait is locked on every API level except 26 (Android 8.0).
        if(sdkVersion != android.os.Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /* get display info*/
        display = getWindowManager().getDefaultDisplay();

        // Must follow setContentView and come before any use of the bound views below.
        bindViews();
        // Static fields keep values from any earlier instance of this screen, so they are reset
        // here before the extras are read.
        dietList = new ArrayList<DietItem>();
        requestSubmitted = false;
        onFirstPage = true;
        coachId = "1";
        parentId = "";

        maxDay = 5;

        voiceUrl = "";
        extraNotes = "";
        remarks = "";
        dietsJson = "";

        zoomStart = 0f;
        zoomEnd = 0f;
        zoomStep = 0f;
        uploadedImages.clear();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // finish() does not return from onCreate, so the method returns right after it
            // when requestJson or parentId is missing.
            if(bundle.getString("requestData") != null){
                requestJson = bundle.getString("requestData");
            }
            else{
                finish();
                return;
            }

            if(bundle.getString("parentId") != null){
                parentId = bundle.getString("parentId");
            }
            else
            {
                finish();
                return;
            }

            if(bundle.getString("voiceUrl") != null) {
                voiceUrl = bundle.getString("voiceUrl");
            }

            // parseMaxDay maps text that is not a number to 0, so a bad extra gives 0 rather than
            // the default 5.
            if(bundle.getString("maxday") != null) {
                maxDay = parseMaxDay(bundle.getString("maxday"));
            }

            if(bundle.getString("diets") != null) {
                dietsJson = bundle.getString("diets");
            }

        }
        else {
            finish();
            return;
        }

        boldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");

        titleText.setTypeface(boldTypeface);

        // Without a diets extra, initDiets is skipped and dietList stays the empty list from
        // above.
        if (!dietsJson.equals("")) {
            initDiets();
        }

        titleText.setText(getString(R.string.expressUpdateTitle));

        setSupportActionBar(toolbar);

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());

        // A recreated screen shows the restored fragments, so those replace the new ones.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof BodyStatsFragment) bodyStatsFragment = (BodyStatsFragment) f;
            else if (f instanceof DietFragment) dietFragment = (DietFragment) f;
            else if (f instanceof ExperienceFragment) experienceFragment = (ExperienceFragment) f;
            else if (f instanceof ExpressUpdateFragment) imageFragment = (ExpressUpdateFragment) f;
            else if (f instanceof RequestFormFragment) requestFormFragment = (RequestFormFragment) f;
            else if (f instanceof ExpressPhotoFragment) photoFragment = (ExpressPhotoFragment) f;
        }
        // The order of these calls fixes the page indices 0 to 5 that every button handler
        // compares against.
        pagerAdapter.addFragment(bodyStatsFragment, getString(R.string.bodyStatsTab));
        pagerAdapter.addFragment(dietFragment, getString(R.string.dietTab));
        pagerAdapter.addFragment(experienceFragment, getString(R.string.experienceTab));
        pagerAdapter.addFragment(imageFragment, getString(R.string.imageTab));
        pagerAdapter.addFragment(requestFormFragment, getString(R.string.requestFormTab));
        pagerAdapter.addFragment(photoFragment, getString(R.string.photoTab));

        // A limit of 6 exceeds the number of pages, so every page stays alive once created and
        // hidden fragments keep their views while the user moves.
        pager.setOffscreenPageLimit(6);

        pager.setAdapter(pagerAdapter);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());

        // Six steps, numbered from 1; the page listener below keeps the indicator in step with the
        // pager.
        stepCircles.setTotalSteps(6);
        stepCircles.setCurrentStepAnimated(1);

        // The listener is added after this call, so the indicator is set by hand just above.
        pager.setCurrentItem(0, true);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                stepCircles.setCurrentStepAnimated(position + 1);
            }
        });

        // Runs on the main thread 500 ms later, after onCreate has returned and the pager is set
        // up; only then are the fragments filled from the request.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                loadRequestParams();
            }
        }, 500);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 moves on only when body stats are valid. It goes to the diet page when
                // nutrition is enabled, or refreshes experience options and skips to page 2
                // otherwise; in both cases the previous button gets its normal label.
                if(pager.getCurrentItem() == 0){
                    if(bodyStatsFragment.isValid()){
                        if(experienceFragment.nutritionEnabled) {
                            if(bodyStatsFragment.genreChanged){
                                dietFragment.reloadDiets();
                                // Reset right after the reload, so diets reload once per genre
                                // change, not on every tap.
                                bodyStatsFragment.genreChanged = false;
                            }

                            pager.setCurrentItem(1, true);
                        }
                        else{
                            experienceFragment.refreshOptions();
                            pager.setCurrentItem(2, true);
                        }

                        previousButton.setText(getString(R.string.previousLabel));
                        onFirstPage = false;
                    }
                }
                else if(pager.getCurrentItem() == 1) {
                    // The diet page hands on to the experience page only after its own check
                    // passes.
                    boolean dietFilled = dietFragment.isValid();
                    if (dietFilled) {
                        experienceFragment.refreshOptions();
                        pager.setCurrentItem(2, true);
                    }
                }
                else if(pager.getCurrentItem() == 2) {
                    // The image page is told whether training is on before it is shown, since its
                    // checks depend on that flag.
                    if(experienceFragment.trainingEnabled) {
                        imageFragment.setTrainingEnabled(true);
                    }
                    else{
                        imageFragment.setTrainingEnabled(false);
                    }

                    pager.setCurrentItem(3, true);
                }
                else if(pager.getCurrentItem() == 3) {
                    // checkInputs returns 0 when the page is complete and 1 to 4 for what is
                    // missing. On 0, the flow goes to the request form when training is on;
                    // otherwise it jumps straight to the send page and relabels next as send.
                    if(imageFragment.checkInputs() == 0) {
                        if(experienceFragment.trainingEnabled) {
                            pager.setCurrentItem(4, true);
                        } else{
                            pager.setCurrentItem(5, true);
                            nextButton.setText(getString(R.string.sendLabel));
                        }
                    }
                    else if(imageFragment.checkInputs() == 1)
                        showMissingPlaceToast();
                    else if(imageFragment.checkInputs() == 2)
                        showMissingCountToast();
                    else if(imageFragment.checkInputs() == 3)
                        showMissingPlaceToast();
                    else if(imageFragment.checkInputs() == 4)
                        showMissingTimeToast();
                }
                else if(pager.getCurrentItem() == 4) {
                    // validateInput returns 0 when complete, 1 for a missing exercise and 2 for
                    // missing body data; only 0 opens the send page.
                    if(requestFormFragment.validateInput() == 0){
                        pager.setCurrentItem(5, true);
                        nextButton.setText(getString(R.string.sendLabel));
                    }
                    else if(requestFormFragment.validateInput() == 1)
                        showMissingExerciseToast();
                    else if(requestFormFragment.validateInput() == 2)
                        showMissingBodyToast();
                }
                else if(pager.getCurrentItem() == 5){
                    // On the send page every fragment saves first; the request-form values are
                    // saved only when training is on and cleared otherwise. Then the upload dialog
                    // starts the image chain directly, without the confirm dialog.
                    bodyStatsFragment.saveToRequest();
                    dietFragment.saveToRequest();
                    experienceFragment.saveToRequest();

                    imageFragment.saveToRequest();
                    if(experienceFragment.trainingEnabled) {
                        requestFormFragment.saveRequestValues();
                    }
                    else
                        requestFormFragment.clearRequestValues();

                    photoFragment.saveToRequest();

                    showUploadDialog();
                }

            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaving the send page mirrors the forward skip: back to page 4 with training on,
                // to page 3 without.
                if(pager.getCurrentItem() == 5) {

                    if(experienceFragment.trainingEnabled) {
                        pager.setCurrentItem(4, true);
                    }
                    else{
                        pager.setCurrentItem(3, true);
                    }
                    nextButton.setText(getString(R.string.nextLabel));
                }
                else if(pager.getCurrentItem() == 2){
                    // From the experience page, the flow goes back to diets only when nutrition is
                    // on; otherwise it returns to page 0 and switches the previous button to its
                    // first-page label.
                    if(experienceFragment.nutritionEnabled) {
                        pager.setCurrentItem(1, true);
                        nextButton.setText(getString(R.string.nextLabel));
                    }
                    else{
                        pager.setCurrentItem(0, true);

                        previousButton.setText(getString(R.string.firstPageLabel));
                        onFirstPage = true;
                    }
                }
                else {
                    // Covers pages 0, 1, 3 and 4; the diet page is told it is being left before
                    // the pager moves.
                    if(pager.getCurrentItem() == 1) {
                        dietFragment.onLeavePage();
                    }
                    // On page 0 this asks for item -1, which ViewPager clamps to 0, so the page
                    // stays put.
                    pager.setCurrentItem(pager.getCurrentItem() - 1, true);

                    boolean firstPage = pager.getCurrentItem() == 0;

                    // Trace: from page 1 with onFirstPage false, the pager goes to 0, the label
                    // changes and onFirstPage becomes true; a second tap on page 0 then opens the
                    // exit dialog.
                    if (firstPage & onFirstPage == false) {
                        previousButton.setText(getString(R.string.firstPageLabel));
                        onFirstPage = true;
                    }
                    else if(onFirstPage & firstPage)
                        showExitDialog();

                    nextButton.setText(getString(R.string.nextLabel));
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }
    @Override
    protected void onPause() {

        super.onPause();

        // Glide's memory cache is cleared only when the screen is truly finishing, not on every
        // pause.
        if (isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(RequestExpressUpdateActivity.this).clearMemory();
                }
            });
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    public boolean hasPhotoDocument() {
        return photoFragment.hasPhotoDocument();
    }

    public void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        pager = findViewById(R.id.pager);
        headerText = findViewById(R.id.headerText);
        previousButton = findViewById(R.id.previousButton);
        nextButton = findViewById(R.id.nextButton);
        titleText = findViewById(R.id.titleText);
        stepCircles = findViewById(R.id.stepCircles);
        closeButton = findViewById(R.id.closeButton);
    }
    /**
     * True only when an active network exists and reports itself connected; with no active network
     * it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Takes the head of the queue. If the head is not yet in uploadedImages, an ImageUploader is
     * created for it and this method returns with the item still at index 0, so the chain
     * continues only when uploadNextImage is called again. Items already uploaded are dropped and
     * the next one is tried.
     */
    public void uploadNextImage(){

        Timber.tag("sendImage1").d("ok");

        if(! imagesToUpload.isEmpty()) {

            AthleteItem current = (AthleteItem)imagesToUpload.get(0);

            Timber.tag("sendImage2").d(current.getImgUrl());

            if (!uploadedImages.contains(current)) {
                Timber.tag("sendImage3").d(current.getImgUrl());
                // The uploader gets the open dialog and coachId along with the item's URL and file
                // path, and the fixed value "3".
                new ImageUploader(RequestExpressUpdateActivity.this, current.getImgUrl(), current.getImgfile().getAbsolutePath(), dialog, coachId, "3");
            }
            else{
                // Example: queue [A, B] with A already uploaded removes A, recurses, and starts
                // B's upload.
                imagesToUpload.remove(0);
                uploadNextImage();
            }
        }
        else{
            // Reached as soon as the queue is empty, including when there was nothing to upload,
            // so the form is submitted exactly once at the end of the chain.
            updateSentImageState();
            submitRequest();
        }
    }

    /* send push notification */
    public void sendPushNotification(final String title, final String body) {

        final String requestIdToSend = "-1";

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String strResult) {

                Timber.tag("tagconvertstrNotif").d("[" + strResult + "]");

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();

                params.put("funcName", "send_push_notif");
                // getParams runs when Volley builds the request body, so the auth token is read at
                // send time, not when this method is called.
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("requestId", requestIdToSend);
                params.put("coachId", coachId);
                params.put("notifTitle", title);
                params.put("notifBody", body);

                return params;
            }

        };

        // 10-second timeout, one retry, backoff multiplier 1.0, so the retry also waits 10
        // seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));

        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * Cancellable exit prompt; confirm finishes the activity and cancel only closes the prompt.
     */
    public void showExitDialog(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View confirmDialog = inflater.inflate(R.layout.exit_dialog, null);

        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
        dialogBuilder.setView(confirmDialog);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        dialog.show();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        confirmButton = (Button) confirmDialog.findViewById(R.id.confirmButton);
        cancelButton = (Button) confirmDialog.findViewById(R.id.cancelButton);
        messageView = (TextView) confirmDialog.findViewById(R.id.dialogTitle);
        subMessageView = (TextView) confirmDialog.findViewById(R.id.dialogMessage);

        messageView.setTypeface(boldTypeface);
        messageView.setText(getString(R.string.exitDialogTitle));
        subMessageView.setText(getString(R.string.exitDialogMessage));

        // These later calls win, so the message shows exitDialogNote, not exitDialogMessage.
        subMessageView.setText(R.string.exitDialogNote);
        messageView.setText(R.string.exitDialogTitle);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Parses dietsJson into DietItem objects, each with six string fields and a list of sub-items.
     * A JSONException stops parsing but keeps the diets already added.
     */
    public void initDiets(){
        dietList = new ArrayList<DietItem>();

        JSONArray dietInfo = null;
        try{

            dietInfo = new JSONArray(dietsJson);

            for (int i = 0; i < dietInfo.length(); i++) {

                JSONObject o = dietInfo.getJSONObject(i);

                String dietId = o.getString("dietId");
                String dietName = o.getString("dietName");
                String dietSubItemsStr = o.getString("dietSubItems");
                String dietGenre = o.getString("dietGenre");
                String dietSel = o.getString("dietSel");
                String editDate = o.getString("editDate");
                subItems = new ArrayList();

                // getString returns the text "null" for a JSON null, so both that text and an
                // empty string leave the diet with an empty sub-item list.
                if(!dietSubItemsStr.equals("null") & !dietSubItemsStr.equals("")) {//subItems is not null
                    // Sub-items are a JSON array stored as a string inside the diet object, so
                    // they are parsed again here; one element with itemId and itemName gives one
                    // DietSubItem.
                    JSONArray subItemsInfo = new JSONArray(dietSubItemsStr);

                    for (int j = 0; j < subItemsInfo.length(); j++) {
                        JSONObject so = subItemsInfo.getJSONObject(j);

                        String itemId = so.getString("itemId");
                        String itemName = so.getString("itemName");
                        DietSubItem dietSubItem = new DietSubItem(itemId, itemName);
                        subItems.add(dietSubItem);
                    }
                }

                DietItem item = new DietItem(dietId , dietName , subItems , dietGenre , dietSel , editDate);
                dietList.add(item);

            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the edited request built from requestParams. State -1 clears the token and sends the
     * user to login after 500 ms. State 0 shows a failure toast, and state 1 stores the request id
     * and date, sends a push and opens the success dialog. Any other state, or a missing state
     * key, only closes the dialog.
     */
    public void submitRequest() {

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String strResult) {

                Timber.tag("tagconvertstr11").d("[" + strResult + "]");

                // The upload dialog closes before parsing, so it also closes when the response is
                // not valid JSON.
                dialog.dismiss();

                try {
                    String state = "";

                    JSONObject jObject = new JSONObject(strResult);
                    state = jObject.getString("state");

                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");

                        ToastHelper.show(RequestExpressUpdateActivity.this, getString(R.string.sessionExpiredMessage), 3);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {

                                Intent intent = new Intent(RequestExpressUpdateActivity.this, LoginActivity.class);
                                // CLEAR_TOP alone would only clear activities above an existing
                                // login screen; the two flags below also clear the rest of the
                                // task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // CLEAR_TASK together with NEW_TASK makes login the only activity
                                // left in the task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);

                    }
                    else if (state.equals("0")) {
                        ToastHelper.show(RequestExpressUpdateActivity.this, getString(R.string.requestFailedMessage), 3);
                    }
                    else if (state.equals("1")) {
                        requestId = jObject.getString("requestId");
                        requestDate = jObject.getString("requestDate");

                        requestSubmitted = true;

                        notifTitle = getString(R.string.notificationTitle);
                        notifBody = getString(R.string.notificationBody);

                        sendPushNotification(notifTitle, notifBody);

                        showSuccessDialog();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A VolleyError can carry no message, so a fixed text is logged in that case.
                Log.e("dbError:", error.getMessage() == null ? "error database:" : error.getMessage());

                dialog.dismiss();

                ToastHelper.show(RequestExpressUpdateActivity.this, getString(R.string.serverErrorMessage), 3);
            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();

                params.put("funcName", "send_express_request_new2");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("parentId", parentId);
                params.put("age", (String) requestParams.get("age"));
                params.put("height", (String) requestParams.get("height"));
                params.put("weight", (String) requestParams.get("weight"));
                // Every body size except bodySize5 is sent as "0", as is single, whatever the
                // request held.
                params.put("bodySize1", "0");
                params.put("bodySize2", "0");
                params.put("bodySize3", "0");
                params.put("bodySize4", "0");
                params.put("bodySize5", (String) requestParams.get("bodySize5"));
                params.put("bodySize6", "0");
                params.put("bodySize7", "0");
                params.put("bodySize8", "0");
                params.put("bodySize9", "0");
                params.put("bodySize10", "0");
                params.put("genre", (String) requestParams.get("genre"));
                params.put("single", "0");
                params.put("dietType", (String) requestParams.get("dietType"));
                params.put("dietSubType", (String) requestParams.get("dietSubType"));
                params.put("hate", (String) requestParams.get("hate"));
                params.put("experience", (String) requestParams.get("experience"));
                params.put("scope", (String) requestParams.get("scope"));
                params.put("image", (String) requestParams.get("image"));
                params.put("body", (String) requestParams.get("body"));
                params.put("sport", (String) requestParams.get("sport"));
                params.put("time", (String) requestParams.get("time"));
                params.put("place", (String) requestParams.get("place"));
                params.put("equipment", (String) requestParams.get("equipment"));
                params.put("count", (String) requestParams.get("count"));
                params.put("illnessTopic", (String) requestParams.get("illnessTopic"));

                params.put("illness", (String) requestParams.get("illness"));
                params.put("estroid", (String) requestParams.get("estroid"));
                // Set by updateSentImageState just before this request is queued.
                params.put("sentImageStr", sentImageStr );

                return params;
            }

        };

        // Same policy as the push: one retry with a 10-second timeout each time.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));

        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * Success dialog that hides the live layout, shows the counter layout with the request-sent
     * text and offers a return button. The dialog is cancellable, and dismissing it any other way
     * leaves this screen open.
     */
    public void showSuccessDialog(){

        LayoutInflater inflater = LayoutInflater.from(this);
        View confirmDialog = inflater.inflate(R.layout.success_dialog, null);

        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
        dialogBuilder.setView(confirmDialog);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        dialog.show();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelButton = (Button) confirmDialog.findViewById(R.id.dialogButton);
        messageView = (TextView) confirmDialog.findViewById(R.id.dialogTitle);
        TextView counterView = (TextView) confirmDialog.findViewById(R.id.counterText);

        messageView.setTypeface(boldTypeface);

        LinearLayout liveLayoutWrap = (LinearLayout) confirmDialog.findViewById(R.id.liveLayout);
        LinearLayout counterLayoutWrap = (LinearLayout) confirmDialog.findViewById(R.id.counterLayout);
        ImageView imageView = (ImageView) confirmDialog.findViewById(R.id.dialogImage);

        liveLayoutWrap.setVisibility(View.GONE);
        counterLayoutWrap.setVisibility(View.VISIBLE);

        String counterMessage = getString(R.string.requestSentMessage);

        imageView.setImageResource(R.drawable.request_sent);
        counterView.setText(counterMessage);
        cancelButton.setText(getString(R.string.returnLabel));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The program list on the main screen is refreshed before this activity finishes.
                MainActivity.programFragment.refreshPrograms();
                dialog.dismiss();
                finish();

            }
        });
    }
    /**
     * Integer.parseInt does not trim and throws NumberFormatException on null, so "12" gives 12,
     * "-3" gives -3, and " 12", "" or null give 0.
     */
    public int parseMaxDay(String dayStr) {
        int day = 0; // default

        try {
            day = Integer.parseInt(dayStr);
        } catch (NumberFormatException nfe) {
            day = 0; // invalid input (exception)
        }

        return day;
    }
}
