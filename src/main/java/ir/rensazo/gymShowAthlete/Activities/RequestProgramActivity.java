/*
 * Walks the athlete through four pages of a program request to one coach (terms, body values,
 * form, photos), moved by next and previous buttons instead of swiping. The next button saves the
 * body and form pages into the static formAnswers as each is left. On the last page it collects
 * the photo items that have a file and a URL, shows a blocking dialog and starts a chain:
 * downloadNextAthleteImage hands each photo to ImageUploader until none remain, and then
 * sendRequest posts everything. A network error opens a retry dialog that resumes the same chain.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import base.BaseActivity;

import app.adapters.TabsPagerAdapter;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.prefs.ImageUploader;
import app.program.request.AthletePhotoFragment;
import app.program.request.BodyStatsFragment;
import app.program.request.JustifiedTextFragment;
import app.program.request.RequestFormFragment;
import timber.log.Timber;
import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.NonSwipeableViewPager;
import ir.rensazo.gymShowAthlete.Model.AthleteItem;
import ir.rensazo.gymShowAthlete.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks one coach (coachUserId, from the coach's profile) for a program: the terms, the body
 * values, the training conditions and the photos, one step a page. The steps write their answers
 * into formAnswers; the photos are uploaded one by one before the request is sent.
 */
public class RequestProgramActivity extends BaseActivity {

    /**
     * Static, so the pages and the upload step reach them without a reference to this screen;
     * onCreate replaces all three, so a new request never carries answers or photos from an
     * earlier one.
     */
    public static HashMap<String, String> formAnswers = new HashMap<>();
    public static List<AthleteItem> athletesWithImages = new ArrayList<>();
    public static List<AthleteItem> uploadedAthletes = new ArrayList<>();

    /**
     * Both stay empty when the intent lacks the extra, so getParams always has a string for both
     * keys.
     */
    private String coachUserId = "", mainView = "";
    private NonSwipeableViewPager viewPager;
    private Button nextButton, previousButton;
    private ImageView backImage;
    private TextView titleText;
    private AlertDialog progressDialog;

    private final JustifiedTextFragment termsFragment = new JustifiedTextFragment();
    private final BodyStatsFragment bodyFragment = new BodyStatsFragment();
    private final RequestFormFragment formFragment = new RequestFormFragment();
    private final AthletePhotoFragment photoFragment = new AthletePhotoFragment();

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale wrapper is applied first and ContextWrapper2 wraps its result; the activity
        // gets the outer context.
        Context context = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        context = ContextWrapper2.wrap(context);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_program);
        // Forces right-to-left layout on the whole window, independent of the English locale set
        // in attachBaseContext.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        viewPager = findViewById(R.id.viewPager);
        nextButton = findViewById(R.id.nextButton);
        previousButton = findViewById(R.id.previousButton);
        backImage = findViewById(R.id.backImage);
        titleText = findViewById(R.id.toolbarTitle);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf"));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("coachUserId") != null)
                coachUserId = extras.getString("coachUserId");
            if (extras.getString("mainView") != null)
                mainView = extras.getString("mainView");
        }

        // These fields are static and outlive earlier visits to this screen, so they are reset
        // here, before the pages are built, to keep a previous request's answers, pending photos
        // and upload records out of this one.
        formAnswers = new HashMap<>();
        athletesWithImages = new ArrayList<>();
        uploadedAthletes = new ArrayList<>();
        AthletePhotoFragment.athleteItems = new ArrayList();

        // The page order fixes the indexes goToNextPage tests: 0 terms, 1 body values, 2 form, 3
        // photos.
        TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(termsFragment, "");
        pagerAdapter.addFragment(bodyFragment, "");
        pagerAdapter.addFragment(formFragment, "");
        pagerAdapter.addFragment(photoFragment, "");
        // With four pages, a limit of 3 keeps every page alive from any position, so each fragment
        // still holds its views when its save method is called later.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // The first page has nothing before it.
        previousButton.setVisibility(View.GONE);

        backImage.setOnClickListener(v -> finish());
        // From page 0 the target is -1, so nothing moves and the button stays hidden; from page 1
        // the pager moves to 0 and hides the button. Going back always leaves the photo page
        // behind, so the next button gets its plain label back.
        previousButton.setOnClickListener(v -> {
            int page = viewPager.getCurrentItem() - 1;
            if (page >= 0)
                viewPager.setCurrentItem(page);
            previousButton.setVisibility(page > 0 ? View.VISIBLE : View.GONE);
            nextButton.setText(R.string.nextStep);
        });
        nextButton.setOnClickListener(v -> goToNextPage());
    }

    private void goToNextPage() {
        // Each page's answers are saved as it is left: body values on page 1, form values on page
        // 2; the terms page has none. Example: next on page 2 saves the form, shows page 3 and
        // relabels the button to send.
        int page = viewPager.getCurrentItem();
        if (page == 1)
            bodyFragment.saveStatsToRequest();
        if (page == 2)
            formFragment.saveRequestValues();
        if (page < 3) {
            viewPager.setCurrentItem(page + 1);
            previousButton.setVisibility(View.VISIBLE);
            if (page + 1 == 3)
                nextButton.setText(R.string.sendRequest);
            return;
        }
        // Reached only from the photo page; only items with both an image URL and a local file
        // have something to upload.
        photoFragment.putImagesIntoRequest();
        athletesWithImages = new ArrayList<>();
        for (Object o : AthletePhotoFragment.athleteItems) {
            AthleteItem item = (AthleteItem) o;
            if (!item.getImgUrl().equals("") && item.getImgfile() != null)
                athletesWithImages.add(item);
        }
        // The dialog is not cancelable, so the screen cannot be used while uploads and the request
        // run; sendRequest's response listener and showNetworkDialog dismiss it.
        progressDialog = new AlertDialog.Builder(this).setMessage(R.string.sendingRequest).setCancelable(false).create();
        progressDialog.show();
        downloadNextAthleteImage();
    }

    /**
     * Uploads the photo at the head of athletesWithImages; ImageUploader moves it to
     * uploadedAthletes and calls back here. With none left, the request is sent.
     */
    public void downloadNextAthleteImage() {
        // An item already in uploadedAthletes is dropped from the head and the next one is tried,
        // so a retry after a network error skips photos that went up before it; an item not yet
        // uploaded goes to ImageUploader and is left at the head here.
        if (!athletesWithImages.isEmpty()) {
            AthleteItem item = athletesWithImages.get(0);
            if (!uploadedAthletes.contains(item)) {
                new ImageUploader(this, item.getImgUrl(), item.getImgfile().getAbsolutePath(), progressDialog, coachUserId, "1");
            } else {
                athletesWithImages.remove(0);
                downloadNextAthleteImage();
            }
        } else {
            sendRequest();
        }
    }

    /**
     * Retry shows the same progress dialog again and resumes from downloadNextAthleteImage, which
     * goes straight to sendRequest once every photo is done; cancel leaves the user on the photo
     * page.
     */
    public void showNetworkDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
        new AlertDialog.Builder(this)
                .setMessage(R.string.noInternet)
                .setPositiveButton(R.string.retry, (d, w) -> {
                    progressDialog.show();
                    downloadNextAthleteImage();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void sendRequest() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("requestProgram").d("[" + response + "]");
                progressDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    String state = jObj.getString("state");
                    // State -1 means the session token is no longer accepted: the stored token is
                    // cleared and the login screen replaces the whole task.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(RequestProgramActivity.this, getString(R.string.session_expired), 3);
                        Intent intent = new Intent(RequestProgramActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else if (state.equals("1")) {
                        ToastHelper.show(RequestProgramActivity.this, getString(R.string.requestSentMessage), 1);
                        MainActivity.programFragment.reload();
                        finish();
                    } else {
                        ToastHelper.show(RequestProgramActivity.this, getString(R.string.request_failed), 3);
                    }
                } catch (JSONException e) {
                    Timber.tag("catch").d(e.getMessage());
                    ToastHelper.show(RequestProgramActivity.this, getString(R.string.server_error), 3);
                }
            }
        };
        // Any Volley failure, including a timeout after the retry set below, goes to the retry
        // dialog.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showNetworkDialog();
            }
        };
        Request<String> request = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // The answers go in first, so the fixed keys below overwrite any answer with the
                // same name.
                Map<String, String> params = new HashMap<>(formAnswers);
                params.put("funcName", "send_program_request");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("coachUserId", coachUserId);
                params.put("mainView", mainView);
                // 1 when at least one photo went up for this request, empty otherwise.
                params.put("sentImageStr", uploadedAthletes.isEmpty() ? "" : "1");
                return params;
            }
        };
        // 10 second timeout and one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(request);
    }
}
