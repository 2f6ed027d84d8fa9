/*
 * Runs a nine-page request wizard in a ViewPager whose pages are fragments, moved forward and back
 * by custom next and back buttons that validate each page first. onCreate reads JSON extras from
 * the launching intent into public static lists (plans, diet and training periods, paired combo
 * periods, support programs, diets) and resets the static fields that carry state between calls.
 * On the last page, advanceFlow has each page save its inputs and opens a progress dialog. Pending
 * images are then handed one at a time to ImageUploader, and the request is posted once none
 * remain. A successful post rewires both buttons for payment by invoice, snappay or wallet, and
 * onResume then asks the server whether the request has been paid.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabsPagerAdapter;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;
import app.database.ZoomOutPageTransformer;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.prefs.ImageUploader;
import app.request.BmiResultFragment;
import app.request.BodyMetricsFragment;
import app.request.DietSelection;
import app.request.ExpressFragment;
import app.request.ExpressRequestFragment;
import app.request.ImageUploadFragment;
import app.request.TrainingNutritionFragment;
import app.request.RequestExpressFragment;
import app.request.PreferencesFragment;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import timber.log.Timber;

import wrappers.ContextWrapper2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.DiscreteStepCirclesView;
import ir.rensazo.gymShowAthlete.Classes.NonSwipeableViewPager;
import ir.rensazo.gymShowAthlete.Model.AthleteItem;
import ir.rensazo.gymShowAthlete.Model.DietItem;
import ir.rensazo.gymShowAthlete.Model.DietSubItem;
import ir.rensazo.gymShowAthlete.Model.Permission;
import ir.rensazo.gymShowAthlete.Model.ProgPeriod;
import ir.rensazo.gymShowAthlete.Model.ProgPlan;
import ir.rensazo.gymShowAthlete.Model.SupportProg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most mutable state here is public static, so it outlives a single instance and can be reached by
 * any class in the process. onCreate reassigns much of it before the pages are built, but
 * athleteItems, requestParams, firstPeriod, secondPeriod and suggestedSteps are not touched there
 * and keep whatever an earlier run left in them.
 */
public class RequestExpressActivity extends BaseActivity {
    //region variables
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    private TextView titleText, prevButtonText, nextButtonText, headerText;
    private ImageView infoButton;

    private Display display;
    private Toolbar toolbar;

    private int stepCount = 1;
    private DiscreteStepCirclesView stepIndicator;

    /**
     * Recreated as empty lists in onCreate and then filled by the parse methods from the intent's
     * JSON extras; the parse methods for plans and periods append, so the lists must exist before
     * they run.
     */
    public static List<ProgPlan> progPlans;
    public static List<ProgPeriod> dietPeriods;
    public static List<ProgPeriod> trainingPeriods;
    /**
     * Built by loadPeriodPairs with one entry per index that both diet and training periods share,
     * so its length is the shorter of the two lists.
     */
    public static List<ProgPeriod> combinedPeriods;
    /**
     * Filled by parseDiets; entries parsed before a malformed diet entry are kept, and those after
     * it are dropped.
     */
    public static List<DietItem> dietItems;
    /**
     * Scratch holder reassigned for every diet in parseDiets, so each DietItem ends up with its
     * own sub-item list and none are shared.
     */
    private List<DietSubItem> subItems;

    public static List<SupportProg> supportProgs;

    /**
     * Single slot for whichever dialog was created last; every show method overwrites it, so a
     * response callback that dismisses it closes the most recently built dialog, not necessarily
     * the one open when its request was sent.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    /**
     * Set true only when submitExpressRequest gets state 1, and from then on each onResume
     * triggers checkPaymentStatus.
     */
    private boolean requestSubmitted = false;
    /**
     * Stays empty until submitExpressRequest returns state 1. It is then sent with every payment
     * call and with checkPaymentStatus, so those calls are only meaningful after a successful
     * submit.
     */
    private String requestId = "";

    /**
     * Copied from expressPage in advanceFlow, and again when the rewired next button starts a
     * payment, so a code typed after submitting still reaches the payment call.
     */
    private String offCode = "";

    private int pageNumber = 1;
    private boolean isLoading = false;
    /**
     * Rebuilt from the wallet response's permission array and used only to pick the expire date
     * stored after a wallet payment.
     */
    private List<Permission> permissions = new ArrayList<>();

    /**
     * Pages change only through setCurrentItem calls in the button handlers and goToPreviousStep;
     * those calls pick the page by its index.
     */
    private NonSwipeableViewPager pager;

    private TabsPagerAdapter pagerAdapter;

    public static boolean isEnabled = true;
    /**
     * Controls the two-press exit from page 0: false means the next back press on page 0 only
     * relabels the back button and sets this flag, and true means that press opens the exit
     * dialog.
     */
    private boolean isOnFirstPage = false;

    /**
     * Created with the activity and added to the adapter in this order, so their pager indexes are
     * 0 (bodyMetricsPage) through 8 (expressPage); every navigation branch refers to pages by
     * these numbers.
     */
    private BodyMetricsFragment bodyMetricsPage = new BodyMetricsFragment();
    private BmiResultFragment bmiResultPage = new BmiResultFragment();
    private TrainingNutritionFragment trainingNutritionPage = new TrainingNutritionFragment();
    private DietSelection dietSelectionPage = new DietSelection();
    private PreferencesFragment preferencesPage = new PreferencesFragment();
    private ImageUploadFragment imageUploadPage = new ImageUploadFragment();
    private RequestExpressFragment requestExpressPage = new RequestExpressFragment();
    private ExpressRequestFragment expressRequestPage = new ExpressRequestFragment();
    private ExpressFragment expressPage = new ExpressFragment();

    /**
     * Filled from intent extras in onCreate (isGiftAccount, offOrgName, snapCount, snapActive,
     * ewanoActive, orderShow, voiceUrl); each string is reset to empty first, so it stays empty
     * when its extra is absent.
     */
    public static String isGiftAccountFlag;
    public static String offOrgName;
    /**
     * Parsed from the offOrgVal extra through parseIntSafe, so a missing or non-numeric value
     * leaves 0.
     */
    public static int offOrgValue;
    public static String snapCount;
    public static String snapActive;
    public static String ewanoActive;
    public static String orderShow = "";
    public static String voiceUrl;

    /**
     * Defaults to "3" in onCreate and is replaced only when the deadLine extra is present.
     */
    public static String deadLine;

    /**
     * Shared key-value bag that the page fragments' save methods and submitExpressRequest use.
     * getParams casts each value it reads to String, so a non-String value under one of its keys
     * throws ClassCastException, while a missing key yields null.
     */
    public static HashMap requestParams = new HashMap();

    /**
     * Fixed to "1" in onCreate and sent with every image upload and with the push notification.
     */
    private String coachId;
    private Typeface boldFont;
    private Typeface regularFont;

    public static String isTrainingFlag;
    public static String isNutritionFlag;

    /**
     * Defaults to 5 and is replaced by the maxday extra through parseIntSafe, so "7" gives 7 and
     * "x" gives 0.
     */
    public static int maxDay;
    // step count suggested by the BMI result page
    public static int suggestedSteps;

    /**
     * Raw JSON strings taken from intent extras in onCreate; all but dietsJson start as empty
     * strings, and an empty string makes the matching parse method throw JSONException and leave
     * its list empty.
     */
    private String trainingTariffsJson, progPlanJson, dietTariffsJson, supportJson, dietsJson;

    private Button confirmButton, cancelButton;

    private TextView dialogTitle, dialogMessage, dialogBody;
    /**
     * "1" when at least one image is in uploadedImages and empty otherwise; it is set by
     * updateSentImageFlag just before submitExpressRequest, which sends it.
     */
    private String sentImageStr = "";

    /**
     * Rebuilt by collectImages and consumed from index 0 by uploadNextImage.
     */
    public static List imagesToUpload = new ArrayList();
    /**
     * Cleared in onCreate; uploadNextImage skips any pending image that this list contains, using
     * the items' equals.
     */
    public static List uploadedImages = new ArrayList();

    /**
     * Replaced with new empty lists by resetLists, except athleteItems, which resetLists does not
     * touch.
     */
    public static List bodyItems = new ArrayList();
    public static List imageItems = new ArrayList();
    public static List trainingItems = new ArrayList();
    public static List nutritionItems = new ArrayList();
    public static List supportItems = new ArrayList();
    public static List extraItems = new ArrayList();
    public static List athleteItems = new ArrayList();

    /**
     * Reset to 0 in onCreate on each launch.
     */
    public static float scoreA = 0;
    public static float scoreB = 0;
    public static float scoreC = 0;

    /**
     * Both reset to 0 in onCreate.
     */
    public static int discountPercent;
    public static int discountAmount;

    public static ProgPeriod firstPeriod;
    public static ProgPeriod secondPeriod;

    public static int pendingCount;

    /**
     * Set from string resources when the request is accepted and passed to sendPushNotification;
     * sdkVersion is read only for the orientation check in onCreate.
     */
    private String notifTitle, notifBody;
    private int sdkVersion;

    //endregion

    //region Format and concatenate all images into a list.
    public void collectImages() {
        //region Insert athlete images into list.
        imagesToUpload = new ArrayList();

        // An image qualifies only when it has both a non-empty URL and a file. Athlete images are
        // added before upload-page images, so they are uploaded first; for example two qualifying
        // athlete images and one upload-page image give a list of three in that order.
        if (!athleteItems.isEmpty()) {
            for (int i = 0; i < athleteItems.size(); i++) {
                AthleteItem remoteImage = (AthleteItem) athleteItems.get(i);

                // The non-short-circuit & evaluates both tests every time, so getImgUrl must not
                // return null here even when there is no file.
                if (!(remoteImage.getImgUrl().equals("")) & !(remoteImage.getImgfile() == null)) {
                    imagesToUpload.add(remoteImage);
                }
            }
        }
        //endregion
        //region Insert upload images into list.
        if (!imageItems.isEmpty()) {
            for (int i = 0; i < imageItems.size(); i++) {
                AthleteItem imageJson = (AthleteItem) imageItems.get(i);

                // Same rule as for athlete images; an item with a URL but no file is dropped and
                // is never uploaded or counted.
                if (!(imageJson.getImgUrl().equals("")) & !(imageJson.getImgfile() == null)) {
                    imagesToUpload.add(imageJson);
                }
            }
        }
        //endregion
    }
    //endregion
    //region Update uploadedImages flag for backend.
    public void updateSentImageFlag() {
        //region If uploaded images were not empty set flag to one else clear it.
        if (!uploadedImages.isEmpty()) {
            // Only emptiness matters: one uploaded image or ten both give "1".
            sentImageStr = "1";
        } else {
            sentImageStr = "";
        }
        //endregion

    }

    /**
     * Builds a cancelable confirmation dialog from dialog_invoice. Confirming while online closes
     * it and starts the same upload-then-submit path as advanceFlow through showProcessingDialog;
     * when offline a toast appears and the dialog stays open for another try.
     */
    public void showInvoiceDialog() {

        LayoutInflater dialogInflater = LayoutInflater.from(this);
        final View invoiceDialog = dialogInflater.inflate(R.layout.dialog_invoice, null);

        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogStyle);
        dialogBuilder.setView(invoiceDialog);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            // Dialog windows do not take the activity's forced right-to-left direction, so each
            // dialog builder sets it on its own decor view.
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        dialog.show();
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The button and title fields are shared by every dialog builder, so after this call they
        // point at this dialog's views until another dialog is built.
        cancelButton = (Button) invoiceDialog.findViewById(R.id.cancelButton);
        confirmButton = (Button) invoiceDialog.findViewById(R.id.confirmButton);

        dialogTitle = (TextView) invoiceDialog.findViewById(R.id.dialogTitle);
        dialogMessage = (TextView) invoiceDialog.findViewById(R.id.dialogMessage);

        dialogTitle.setTypeface(boldFont);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time rather than when the dialog opened, since connectivity may
                // change while it is shown.
                if (isNetworkAvailable()) {
                    //Show loading dialog to display waiting for response.
                    dialog.dismiss();
                    showProcessingDialog();
                } else {
                    //Display error that there is no internet connection.
                    ToastHelper.show(RequestExpressActivity.this, getString(R.string.connectionError), 3);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Returns whatever imageUploadPage.hasPendingImage reports, with no extra checks.
     */
    public boolean isTrainingValid() {
        return imageUploadPage.hasPendingImage();
    }

    /**
     * Returns whatever expressRequestPage.hasDocumentImages reports, with no extra checks.
     */
    public boolean isNutritionValid() {
        return expressRequestPage.hasDocumentImages();
    }

    public void showMissingFieldError() {
        ToastHelper.show(RequestExpressActivity.this, getString(R.string.missingFieldMessage), 3);
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout;
     * each cast assumes the id maps to a view of that type.
     */
    public void bindViews() {
        //Reference layout views.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        pager = (NonSwipeableViewPager) findViewById(R.id.viewPager);
        titleText = (TextView) findViewById(R.id.titleText);
        infoButton = (ImageView) findViewById(R.id.infoButton);

        prevButtonText = (TextView) findViewById(R.id.prevButton);
        nextButtonText = (TextView) findViewById(R.id.nextButton);

        headerText = (TextView) findViewById(R.id.headerText);

        stepIndicator = (DiscreteStepCirclesView) findViewById(R.id.stepIndicator);
    }

    public void showPaymentError() {
        ToastHelper.show(RequestExpressActivity.this, getString(R.string.paymentErrorMessage), 3);
    }

    /**
     * Posts insert_order_invoice_app1 to AppConfig.bankUrl for the current requestId and offCode.
     * The reply either sends the user home, opens the invoice page in a browser, or shows an
     * error, and every outcome closes the current dialog.
     */
    public void submitInvoiceOrder() {
        //region SuccessListener
        Response.Listener sucListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The raw Listener receives Object, but StringRequest delivers the body as a
                // String, so the cast holds.
                String result = (String) response;
                handleResponse(result);
            }

            private void handleResponse(String response) {
                //Show success = 1, failure = 0, expired = -1 from JSONObject.
                Timber.tag("tagconvertstr").d("[" + response + "]");
                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    String state = jsonResponse.getString("state");
                    if (dialog != null) {
                        dialog.dismiss();
                    }


                    // State -1 clears the stored token and shows a toast. After 500 ms
                    // LoginActivity starts as a fresh task with the back stack cleared, and this
                    // activity finishes; the delay gives the toast time to show.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(RequestExpressActivity.this, getString(R.string.sessionExpiredMessage), 3);

                        // Volley delivers responses on the main thread, so this Handler posts back
                        // to the main looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // User session has expired.
                                Intent intent = new Intent(RequestExpressActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        ToastHelper.show(RequestExpressActivity.this, getString(R.string.requestFailedMessage), 3);
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        String invoiceId = jsonResponse.getString("invoiceid");
                        String paymentPrice = jsonResponse.getString("paymentPrice");
                        int price = Integer.parseInt(paymentPrice);

                        // A price of zero or less means nothing is owed: paymentPrice "0" goes
                        // straight to MainActivity with enterType 4 on a cleared task. Otherwise
                        // the invoice id must parse above 0, and for example "152" opens
                        // AppConfig.invoiceUrlPrefix followed by "152".
                        if (price <= 0) {
                            Intent intent = new Intent(RequestExpressActivity.this, MainActivity.class);
                            intent.putExtra("enterType", "4");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        } else if (Integer.parseInt(invoiceId) > 0) {
                            String url = AppConfig.invoiceUrlPrefix + invoiceId;

                            //open browser for invoice payment.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // startActivity throws when no installed app handles ACTION_VIEW for
                            // the URL, so the failure becomes a toast instead of a crash.
                            try {
                                startActivity(browserIntent);
                            } catch (Exception ex) {
                                ToastHelper.show(RequestExpressActivity.this, getString(R.string.browserErrorMessage), 3);
                            }

                        } else {
                            ToastHelper.show(RequestExpressActivity.this, getString(R.string.invoiceErrorMessage), 3);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastHelper.show(RequestExpressActivity.this, getString(R.string.requestFailedMessage), 3);
                }
            }

        };
        //endregion

        //region Listener failed
        Response.ErrorListener failureListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // resolveType turns the Volley error into a string; "1" picks the request-failed
                // toast and any other value the connection-error toast.
                String volleyError = ItemTypeResolver.resolveType(error, RequestExpressActivity.this);
                Timber.tag("dbError:").d(volleyError);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (volleyError.equals("1")) {
                    ToastHelper.show(RequestExpressActivity.this, getString(R.string.requestFailedMessage), 3);
                } else {
                    ToastHelper.show(RequestExpressActivity.this, getString(R.string.connectionError), 3);
                }
            }
        };
        //endregion

        //region Request object.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, AppConfig.bankUrl, sucListener, failureListener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();

                // StringRequest sends this map form-encoded as the POST body; funcName selects the
                // server function, and the other values are sent exactly as given.
                params.put("funcName", "insert_order_invoice_app1");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("requestId", requestId);
                params.put("descId", "7");
                params.put("offCode", offCode);
                params.put("model", "1");

                return params;
            }
        };
// Access the RequestQueue through your singleton class.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        //endregion
    }

    public void showSubmitFailed() {
        ToastHelper.show(RequestExpressActivity.this, getString(R.string.submitFailedMessage), 3);
    }

    /**
     * Same shape as submitInvoiceOrder, but it calls insert_snappay_order_invoice_app1, and on
     * success opens the snappayUrl from the reply in a browser instead of checking a price.
     */
    public void submitSnappayOrder() {
        //region SuccessListener
        Response.Listener sucListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String result = (String) response;
                handleResponse(result);
            }

            private void handleResponse(String response) {
                //Show success = 1, failure = 0, expired = -1 from JSONObject.
                Timber.tag("tagconvertstr").d("[" + response + "]");
                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    String state = jsonResponse.getString("state");
                    if (dialog != null) {
                        dialog.dismiss();
                    }


                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(RequestExpressActivity.this, getString(R.string.sessionExpiredMessage), 3);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // User session has expired.
                                Intent intent = new Intent(RequestExpressActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        ToastHelper.show(RequestExpressActivity.this, getString(R.string.requestFailedMessage), 3);
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // A reply that reaches this branch without snappayUrl throws JSONException
                        // and is reported as a failed request.
                        String snappayUrl = jsonResponse.getString("snappayUrl");
                        //open browser for invoice payment.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(snappayUrl));
                        try {
                            startActivity(browserIntent);
                        } catch (Exception ex) {
                            ToastHelper.show(RequestExpressActivity.this, getString(R.string.browserErrorMessage), 3);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastHelper.show(RequestExpressActivity.this, getString(R.string.requestFailedMessage), 3);
                }
            }

        };
        //endregion

        //region Listener failed
        Response.ErrorListener failureListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String volleyError = ItemTypeResolver.resolveType(error, RequestExpressActivity.this);
                Timber.tag("dbError:").d(volleyError);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (volleyError.equals("1")) {
                    ToastHelper.show(RequestExpressActivity.this, getString(R.string.requestFailedMessage), 3);
                } else {
                    ToastHelper.show(RequestExpressActivity.this, getString(R.string.connectionError), 3);
                }
            }
        };
        //endregion

        //region Request object.

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, AppConfig.bankUrl, sucListener, failureListener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();

                // Only funcName and descId differ from the invoice call; requestId and offCode
                // come from the same fields.
                params.put("funcName", "insert_snappay_order_invoice_app1");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("requestId", requestId);
                params.put("descId", "25");
                params.put("offCode", offCode);
                params.put("model", "1");

                return params;
            }
        };
// Access the RequestQueue through your singleton class.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        //endregion
    }

    public void showSessionError() {
        ToastHelper.show(RequestExpressActivity.this, getString(R.string.sessionErrorMessage), 3);
    }

    /**
     * Assigns new lists instead of clearing the old ones, so any class still holding an old list
     * reference keeps its old contents.
     */
    public void resetLists() {
        bodyItems = new ArrayList();
        trainingItems = new ArrayList();
        nutritionItems = new ArrayList();
        supportItems = new ArrayList();
        extraItems = new ArrayList();
        imageItems = new ArrayList();
    }

    public void showLimitError() {
        ToastHelper.show(RequestExpressActivity.this, getString(R.string.limitErrorMessage), 3);
    }

    //region isNetworkAvailable function to determine if user has internet access.
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    //endregion

    public void showQuotaError() {
        ToastHelper.show(RequestExpressActivity.this, getString(R.string.quotaErrorMessage), 3);
    }

    //region Handle events controlling navigation flow.
    public void attachNavigationListeners() {
        // Each branch checks the current page through its fragment and advances only when that
        // check passes. The branch is chosen by page index alone, so reordering the addFragment
        // calls in onCreate means renumbering every branch here and in the back handlers.
        nextButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Advance the current page based on the current one.
                int currentPage = pager.getCurrentItem();
                // When saveToRequest returns false the user stays on page 0. Otherwise the back
                // button loses its first-page label, isOnFirstPage is cleared so a later return to
                // page 0 needs two presses to reach the exit dialog, and the BMI page computes
                // before it slides in.
                if (currentPage == 0) {
                    //region page is Body Metrics
                    if (bodyMetricsPage.saveToRequest()) {
                        prevButtonText.setText(getString(R.string.previousLabel));

                        isOnFirstPage = false;
                        bmiResultPage.computeBmi();
                        pager.setCurrentItem(currentPage + 1, true);
                    }
                    //endregion
                } else if (currentPage == 1) {
                    //region Page is the metrics.
                    //Move to next page.
                    pager.setCurrentItem(currentPage + 1, true);

                    //endregion

                } else if (currentPage == 2) {
                    // A failed selection check shows the submit-failed toast and stays on page 2;
                    // the nutrition choice then decides whether the diet page at index 3 is
                    // visited.
                    if (trainingNutritionPage.validateSelection()) {
                        if (trainingNutritionPage.isNutritionSelected()) {
                            //region Page is program Selection.

                            if (BodyMetricsFragment.genreChanged) {
                                // genreChanged is a static flag on BodyMetricsFragment; the diet
                                // list is refreshed only when it is set, and clearing it makes the
                                // refresh run once per change.
                                dietSelectionPage.refreshDiets();
                                BodyMetricsFragment.genreChanged = false;
                            }
                            pager.setCurrentItem(currentPage + 1, true);
                            //endregion
                        } else {
                            preferencesPage.updateHeader();
                            // Without a nutrition selection, the diet selection page at index 3 is
                            // skipped and the flow goes straight to the summary at index 4. The
                            // summary is loaded first so it is current when shown.
                            pager.setCurrentItem(currentPage + 2, true);
                        }
                    } else {
                        showSubmitFailed();
                    }

                } else if (currentPage == 3) {
                    //region Page is Diet Selection Fragment.
                    //Check if any diet was selected.
                    if (dietSelectionPage.isDietChosen()) {
                        //Update summary page with latest values.
                        preferencesPage.updateHeader();
                        //Move to summary page.
                        pager.setCurrentItem(currentPage + 1, true);

                    }
                    //endregion

                } else if (currentPage == 4) {
                    // The image upload page is told whether training is selected before it
                    // appears, and it shows its sport section accordingly.
                    if (trainingNutritionPage.isTrainingSelected()) {
                        imageUploadPage.setSportVisible(true);
                    } else {
                        imageUploadPage.setSportVisible(false);
                    }
                    //region User has clicked next on summary page .
                    //User will be forwarded to image upload page.
                    pager.setCurrentItem(currentPage + 1, true);
                    //endregion

                } else if (currentPage == 5) {
                    // Status 0 means the upload page passed. Without training, page 6 is skipped
                    // and the flow jumps to 7. Statuses 1 to 4 show an error and stay on the page;
                    // any other value does nothing.
                    if (imageUploadPage.getSportStatus() == 0) {
                        // With training selected the flow goes on to page 6; without it, 5 + 2 =
                        // 7, which matches the back handler jumping from 7 to 5.
                        if (trainingNutritionPage.isTrainingSelected()) {
                            pager.setCurrentItem(currentPage + 1, true);
                        } else {
                            pager.setCurrentItem(currentPage + 2, true);
                        }
                    } else if (imageUploadPage.getSportStatus() == 1) {
                        // getSportStatus is called again for each comparison, so it has to return
                        // the same value across these calls; statuses 1 and 3 share the training
                        // error toast.
                        showTrainingError();
                    } else if (imageUploadPage.getSportStatus() == 2) {
                        showQuotaError();
                    } else if (imageUploadPage.getSportStatus() == 3) {
                        showTrainingError();
                    } else if (imageUploadPage.getSportStatus() == 4) {
                        showSessionError();
                    }
                } else if (currentPage == 6) {
                    // The page at index 7 is prepared before the user leaves page 6, so it is set
                    // up when it slides in; the check that follows belongs to page 6 itself.
                    expressRequestPage.prepareForm();

                    // validateRequest runs up to three times: 0 advances, 1 shows the nutrition
                    // error, 2 shows the missing-field error, and any other value does nothing.
                    if (requestExpressPage.validateRequest() == 0) {

                        pager.setCurrentItem(currentPage + 1, true);
                    } else if (requestExpressPage.validateRequest() == 1) {
                        showNutritionError();
                    } else if (requestExpressPage.validateRequest() == 2) {
                        showMissingFieldError();
                    }


                } else if (currentPage == 7) {
                    // Result 0 tells the payment page which period tab matches the training and
                    // nutrition choice, clears its discount and moves there; 1 shows the limit
                    // error and 2 the missing-field error.
                    if (expressRequestPage.validateForm() == 0) {

                        expressPage.selectPeriodTab(trainingNutritionPage.getSelectionState());
                        expressPage.resetDiscount();
                        pager.setCurrentItem(currentPage + 1, true);

                        // The submit label is undone by both back paths, which set the next label
                        // back at their end.
                        nextButtonText.setText(getString(R.string.submitLabel));
                    } else if (expressRequestPage.validateForm() == 1) {
                        showLimitError();
                    } else if (expressRequestPage.validateForm() == 2) {
                        showMissingFieldError();
                    }
                } else if (currentPage == 8) {
                    // Page 8 is the last page. Its click runs advanceFlow until a successful
                    // submit replaces this whole listener with the payment one.
                    advanceFlow();
                }
            }
        });

        // Performs the same steps as goToPreviousStep, which the system back key uses; a change to
        // one has to be made in the other as well.
        prevButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Go back from the current page.
                //On the first page the button text changes and a second press asks to exit.

                if (pager.getCurrentItem() == 7) {
                    // The backward skip mirrors the forward skip: without training, 7 - 2 = 5, the
                    // image upload page, since page 6 was never visited.
                    if (trainingNutritionPage.isTrainingSelected()) {
                        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                    } else {
                        pager.setCurrentItem(pager.getCurrentItem() - 2, true);
                    }
                    nextButtonText.setText(getString(R.string.nextLabel));
                    nextButtonText.setTypeface(regularFont);


                } else if (pager.getCurrentItem() == 4) {

                    // Without nutrition, 4 - 2 = 2, stepping over the diet page just as the
                    // forward move from page 2 did.
                    if (trainingNutritionPage.isNutritionSelected()) {
                        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                    } else {
                        pager.setCurrentItem(pager.getCurrentItem() - 2, true);
                    }
                    nextButtonText.setText(getString(R.string.nextLabel));
                } else {

                    // Leaving the diet page backward drops its choice, so isDietChosen has to pass
                    // again on the way forward.
                    if (pager.getCurrentItem() == 3) {
                        dietSelectionPage.clearSelection();
                    }

                    pager.setCurrentItem(pager.getCurrentItem() - 1, true);


                }
                // The first branch sets isOnFirstPage, so the else-if only opens the dialog when
                // the flag was already true before this press. For example, coming back from page
                // 1 lands on 0 with the flag false, which relabels the back button; the next press
                // opens the exit dialog.
                if (((pager.getCurrentItem() == 0) & !isOnFirstPage)) {
                    prevButtonText.setText(getString(R.string.firstPageLabel));


                    //This is going back state for prompt exit dialog.
                    isOnFirstPage = true;
                } else if (isOnFirstPage & (pager.getCurrentItem() == 0)) {
                    //Prompt user for exit..
                    showNavigationDialog();
                }

                //region Change next button label.
                nextButtonText.setText(getString(R.string.nextLabel));
                //endregion

            }
        });


    }
    //endregion


    public void showTrainingError() {
        ToastHelper.show(RequestExpressActivity.this, getString(R.string.trainingErrorMessage), 3);
    }

    /**
     * Runs from page 8. When validateSelection returns 0, every page saves its inputs, the
     * discount code is captured, both buttons are locked, and upload and submission start.
     * Otherwise 1 shows the unknown error, 2 the server error, 3 the payment error, and any other
     * value the missing-field error.
     */
    public void advanceFlow() {
        if (expressPage.validateSelection() == 0) {
            //Set request params here.
            bodyMetricsPage.putRequestParams();
            trainingNutritionPage.saveSelections();
            dietSelectionPage.resetDiets();
            preferencesPage.saveInputs();
            imageUploadPage.fillRequestParams();

            // The training choice decides which of the two page-6 calls runs.
            if (trainingNutritionPage.isTrainingSelected()) {
                requestExpressPage.saveRequestValues();
            } else {
                requestExpressPage.clearRequestValues();
            }

            expressRequestPage.saveIllnessData();
            expressPage.fillRequestParams();

            // Captured here because submitInvoiceOrder, submitSnappayOrder and submitWalletPayment
            // read the offCode field and not the page.
            offCode = expressPage.getDiscountCode();

            // Both buttons are re-enabled by submitExpressRequest's response and error handlers,
            // so a double tap cannot start a second submit while one is pending.
            nextButtonText.setEnabled(false);
            prevButtonText.setEnabled(false);
            showProcessingDialog();

        } else {
            // validateSelection runs again for each comparison, so it has to give the same result
            // each time.
            if (expressPage.validateSelection() == 1) {

                showUnknownError();
            } else if (expressPage.validateSelection() == 2) {
                showServerError();
            } else if (expressPage.validateSelection() == 3) {
                showPaymentError();
            } else {
                showMissingFieldError();
            }

        }
    }

    public void showNutritionError() {
        ToastHelper.show(RequestExpressActivity.this, getString(R.string.nutritionErrorMessage), 3);
    }


    /**
     * Looks only at index 0. An item already in uploadedImages is removed, and the method calls
     * itself again, so a list [a, b] with a already uploaded skips a and uploads b. A new item
     * goes to ImageUploader and is not removed here. Once the list is empty, the image flag is set
     * and the request is posted.
     */
    public void uploadNextImage() {
        //region If list is not empty process each image by uploading to server.
        if (!imagesToUpload.isEmpty()) {
            AthleteItem imageItem = (AthleteItem) imagesToUpload.get(0);
            //region Determine if the image is already contained in uploadedImages.
            if (!uploadedImages.contains(imageItem)) {
                // collectImages admitted only items with a file, so getImgfile is non-null here;
                // the current dialog is passed along with coachId.
                new ImageUploader(RequestExpressActivity.this, imageItem.getImgUrl(), imageItem.getImgfile().getAbsolutePath(), dialog, coachId, "2");
            } else {
                // Each skipped item adds one level of recursion, so the depth equals the number of
                // already-uploaded items at the head of the list.
                imagesToUpload.remove(0);
                uploadNextImage();
            }
            //endregion
        } else {
            // The flag has to be set first, because the request's getParams reads sentImageStr.
            updateSentImageFlag();
            submitExpressRequest();
        }
        //endregion
    }

    public void showUnknownError() {
        ToastHelper.show(RequestExpressActivity.this, getString(R.string.unknownErrorMessage), 3);
    }

    /**
     * Nothing depends on the outcome: the reply is only logged and errors are ignored, so a failed
     * notification never affects the request or payment flow. The parameters are copied to locals
     * that getParams captures.
     */
    public void sendPushNotification(String nt, String nb) {
        String notifTitle = nt;
        String notifBody = nb;

        //region SuccessListener
        Response.Listener sucListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String result = (String) response;
                handleResponse(result);
            }

            private void handleResponse(String response) {
                Timber.tag("tagconvertstrNotif").d("[" + response + "]");

            }

        };
        //endregion

        //region Listener failed
        Response.ErrorListener failureListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        //endregion

        //region Request object.

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, sucListener, failureListener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();

                // The coach id is the fixed value set in onCreate, and the title and body come
                // from the arguments rather than from the fields.
                params.put("funcName", "send_push_notif");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("requestId", "-1");
                params.put("coachId", coachId);
                params.put("notifTitle", notifTitle);
                params.put("notifBody", notifBody);


                return params;
            }
        };
// Access the RequestQueue through your singleton class.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        //endregion
    }

    public void showServerError() {
        ToastHelper.show(RequestExpressActivity.this, getString(R.string.serverErrorMessage), 3);
    }

    /**
     * Opened by the second back press on page 0 and by the info button. Confirming clears the diet
     * selection and finishes the activity; cancelling only closes the dialog and leaves the page
     * as it was.
     */
    public void showNavigationDialog() {

        LayoutInflater dialogInflater = LayoutInflater.from(this);
        final View gotoDialog = dialogInflater.inflate(R.layout.dialog_exit, null);

        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogStyle);
        dialogBuilder.setView(gotoDialog);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        confirmButton = (Button) gotoDialog.findViewById(R.id.confirmButton);
        cancelButton = (Button) gotoDialog.findViewById(R.id.cancelButton);

        dialogTitle = (TextView) gotoDialog.findViewById(R.id.dialogTitle);
        dialogMessage = (TextView) gotoDialog.findViewById(R.id.dialogMessage);

        dialogTitle.setTypeface(boldFont);
        dialogTitle.setText(getString(R.string.exitDialogTitle));
        dialogMessage.setText(R.string.exitDialogMessage);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dietSelectionPage.clearSelection();
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Each entry needs dietId, dietName, dietSubItems, dietGenre, dietSel and editDate; a missing
     * key throws, and the catch keeps the diets parsed before it. dietSubItems is itself a JSON
     * array string.
     */
    public void parseDiets() {
        //region Parse diets json from server
        dietItems = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(dietsJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String dietId = jsonObject.getString("dietId");
                String dietName = jsonObject.getString("dietName");
                String dietSubItems = jsonObject.getString("dietSubItems");
                String dietGenre = jsonObject.getString("dietGenre");
                String dietSel = jsonObject.getString("dietSel");
                String editDate = jsonObject.getString("editDate");

                subItems = new ArrayList<>();
                // getString turns a JSON null into the text "null", so both "null" and an empty
                // string give a diet with no sub-items.
                if (!(dietSubItems.equals("null")) & !(dietSubItems.equals(""))) {
                    //region Load sub items that make up a diet.
                    JSONArray subItemsArray = new JSONArray(dietSubItems);

                    for (int j = 0; j < subItemsArray.length(); j++) {
                        JSONObject subItem = subItemsArray.getJSONObject(j);

                        String itemId = subItem.getString("itemId");
                        String itemName = subItem.getString("itemName");

                        // Each sub-item needs itemId and itemName; a missing one aborts the rest
                        // of the parse through the outer catch.
                        DietSubItem dietSubItem = new DietSubItem(itemId, itemName);

                        subItems.add(dietSubItem);
                    }
                    //endregion
                }

                DietItem item = new DietItem(dietId, dietName, subItems, dietGenre, dietSel, editDate);

                dietItems.add(item);
            }
            //endregion
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to progPlans, so it relies on onCreate having created the list. The text is parsed
     * once with org.json and then serialised again for Gson. An empty progPlan extra throws
     * JSONException and leaves progPlans empty without finishing the activity.
     */
    public void parsePlans() {
        //region Parse plans from server into list
        try {
            JSONArray jsonArray = new JSONArray(progPlanJson);

            Gson gson = new Gson();
            ProgPlan[] plans = gson.fromJson(jsonArray.toString(), ProgPlan[].class);

            if (plans != null) {
                progPlans.addAll(Arrays.asList(plans));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //endregion
    }

    /**
     * Replaces supportProgs with a new list. A null Gson result finishes the activity, while
     * malformed or empty JSON only leaves the list empty.
     */
    public void parseSupport() {
        supportProgs = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(supportJson);

            Gson gson = new Gson();
            SupportProg[] supportProgArray = gson.fromJson(jsonArray.toString(), SupportProg[].class);

            if (supportProgArray != null) {
                supportProgs.addAll(Arrays.asList(supportProgArray));
            } else {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends to dietPeriods and must run before loadPeriodPairs, which pairs these entries by
     * index with the training periods.
     */
    public void parseDietPeriods() {
        //region Parse periods from tariffsDiet

        try {
            JSONArray jsonArray = new JSONArray(dietTariffsJson);

            Gson gson = new Gson();
            ProgPeriod[] periods = gson.fromJson(jsonArray.toString(), ProgPeriod[].class);

            if (periods != null) {
                dietPeriods.addAll(Arrays.asList(periods));
            } else {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //endregion
    }


    /**
     * Appends to trainingPeriods. As with the diet periods, a null Gson result finishes the
     * activity and a JSON error leaves the list as it was.
     */
    public void parseTrainingPeriods() {

        try {
            JSONArray jsonArray = new JSONArray(trainingTariffsJson);

            Gson gson = new Gson();
            ProgPeriod[] periods = gson.fromJson(jsonArray.toString(), ProgPeriod[].class);

            if (periods != null) {
                trainingPeriods.addAll(Arrays.asList(periods));
            } else {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from onBackPressed. It keeps running after a successful submit, even though the
     * on-screen back button has been rewired to go home by then.
     */
    public void goToPreviousStep() {
        //Go back from the current page.
        //On the first page the button text changes and a second press asks to exit.

        if (pager.getCurrentItem() == 7) {
            if (trainingNutritionPage.isTrainingSelected()) {
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            } else {
                pager.setCurrentItem(pager.getCurrentItem() - 2, true);
            }
            nextButtonText.setText(getString(R.string.nextLabel));
            nextButtonText.setTypeface(regularFont);


        } else if (pager.getCurrentItem() == 4) {

            if (trainingNutritionPage.isNutritionSelected()) {
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            } else {
                pager.setCurrentItem(pager.getCurrentItem() - 2, true);
            }
            nextButtonText.setText(getString(R.string.nextLabel));
        } else {

            if (pager.getCurrentItem() == 3) {
                dietSelectionPage.clearSelection();
            }

            pager.setCurrentItem(pager.getCurrentItem() - 1, true);


        }
        if (((pager.getCurrentItem() == 0) & !isOnFirstPage)) {
            prevButtonText.setText(getString(R.string.firstPageLabel));


            //This is going back state for prompt exit dialog.
            isOnFirstPage = true;
        } else if (isOnFirstPage & (pager.getCurrentItem() == 0)) {
            //Prompt user for exit..
            showNavigationDialog();
        }

        //region Change next button label.
        nextButtonText.setText(getString(R.string.nextLabel));
        //endregion

    }

    /**
     * Forwards a chosen support period to the payment page at index 8.
     */
    public void setSelectedPeriod(ProgPeriod period) {
        expressPage.applySupportPeriod(period);
    }

    /**
     * Tells the payment page to hide its support option.
     */
    public void clearSelectedPeriod() {
        expressPage.hideSupport();
    }

    /**
     * Posts send_express_request_new1 with the values the pages saved into requestParams. On state
     * 1, it stores requestId, sends a notification, rewires both buttons for payment, and starts
     * the payment call right away, using the progress dialog opened before the uploads.
     */
    public void submitExpressRequest() {
        //region SuccessListener
        Response.Listener sucListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String result = (String) response;
                handleResponse(result);
            }

            private void handleResponse(String response) {
                //Show success = 1, failure = 0, expired = -1 from JSONObject.
                Timber.tag("tagconvertstr11").d("[" + response + "]");
                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    String state = jsonResponse.getString("state");
                    // Re-enabled as soon as state is read, before branching, so every state listed
                    // below leaves the buttons usable.
                    nextButtonText.setEnabled(true);
                    prevButtonText.setEnabled(true);

                    // Any state other than -1, -2, -3, 0 and 1 leaves the progress dialog open
                    // with the buttons re-enabled.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(RequestExpressActivity.this, getString(R.string.sessionExpiredMessage), 3);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // User session has expired.
                                Intent intent = new Intent(RequestExpressActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    } else if (state.equals("-2")) {
                        // These branches call dismiss without a null check, so they rely on
                        // showProcessingDialog having set dialog before the uploads.
                        dialog.dismiss();
                        ToastHelper.show(RequestExpressActivity.this, getString(R.string.requestDeniedMessage), 3);
                    } else if (state.equals("-3")) {
                        // The wallet dialog replaces dialog. Its cancel button finishes the
                        // activity, and its confirm button opens AccountActivity.
                        dialog.dismiss();
                        showWalletMissingDialog();
                    } else if (state.equals("0")) {
                        dialog.dismiss();
                        ToastHelper.show(RequestExpressActivity.this, getString(R.string.requestNotSentMessage), 3);
                    } else if (state.equals("1")) {
                        // requestId has to be stored before any payment call, since those calls
                        // and checkPaymentStatus all send it; requestSubmitted makes each later
                        // onResume, for example after returning from the browser, check payment.
                        requestId = jsonResponse.getString("requestId");
                        requestSubmitted = true;

                        notifTitle = getString(R.string.requestNotifTitle);

                        notifBody = getString(R.string.requestNotifBody);

                        sendPushNotification(notifTitle, notifBody);

                        prevButtonText.setText(getString(R.string.homeLabel));

                        stepIndicator.setVisibility(View.INVISIBLE);

                        // The pay label and bold face appear only when something is owed; with a
                        // zero total the button keeps its submit label but still gets the payment
                        // listener below.
                        if (expressPage.getTotalAmount() > 0) {
                            nextButtonText.setText(getString(R.string.payLabel));
                            nextButtonText.setTypeface(boldFont);
                        }

                        expressPage.disableSelection();
                        stepIndicator.setVisibility(View.INVISIBLE);

                        // Replaces the advanceFlow listener, so further taps start another payment
                        // attempt through showProcessingDialog2, with a fresh discount code, and
                        // never post the request again.
                        nextButtonText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                offCode = expressPage.getDiscountCode();

                                //show payment dialog
                                showProcessingDialog2();

                            }
                        });

                        // After submission the on-screen back button goes home to MainActivity on
                        // a cleared task; the system back key still calls goToPreviousStep.
                        prevButtonText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(RequestExpressActivity.this, MainActivity.class);
                                intent.putExtra("enterType", "4");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });

                        // Type 1 or a zero total goes to the invoice call, type 2 to snappay, type
                        // 3 to the wallet, and anything else closes the dialog with a payment
                        // error. The | evaluates both tests, and a zero total wins, so type 2 with
                        // a total of 0 still goes to the invoice call.
                        if ((expressPage.getPaymentType() == 1) | (expressPage.getTotalAmount() == 0)) {
                            submitInvoiceOrder();
                        } else if (expressPage.getPaymentType() == 2) {
                            submitSnappayOrder();
                        } else if (expressPage.getPaymentType() == 3) {
                            submitWalletPayment();
                        } else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            showPaymentError();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON, or that lacks state or requestId, ends here: the
                    // dialog closes and the buttons come back with no toast.
                    dialog.dismiss();
                    Log.d("catch", e.getMessage());
                    nextButtonText.setEnabled(true);
                    prevButtonText.setEnabled(true);
                }
            }

        };
        //endregion

        //region Listener failed
        Response.ErrorListener failureListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null) {
                    String message = error.getMessage();
                }
                // Any transport error, including a timeout after the single retry, closes the
                // dialog, shows the connection toast and unlocks the buttons so the user can
                // submit again.
                dialog.dismiss();
                ToastHelper.show(RequestExpressActivity.this, getString(R.string.serverConnectionError), 3);

                nextButtonText.setEnabled(true);
                prevButtonText.setEnabled(true);
            }
        };
        //endregion

        //region Request object.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, sucListener, failureListener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();

                params.put("funcName", "send_express_request_new1");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());

                // Of the body fields, only age, height, weight, bodySize5 and genre come from
                // requestParams; the other bodySize slots are always sent as "0".
                params.put("age", (String) requestParams.get("age"));
                params.put("height", (String) requestParams.get("height"));
                params.put("weight", (String) requestParams.get("weight"));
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
                params.put("training", (String) requestParams.get("training"));
                params.put("nutrition", (String) requestParams.get("nutrition"));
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

                params.put("trainingId", (String) requestParams.get("trainingId"));
                params.put("nutritionId", (String) requestParams.get("nutritionId"));
                params.put("trainingSup", (String) requestParams.get("trainingSup"));
                params.put("nutritionSup", (String) requestParams.get("nutritionSup"));
                // Set by updateSentImageFlag just before this request is built.
                params.put("sentImageStr", sentImageStr);

                return params;
            }
        };

// Access the RequestQueue through your singleton class.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        // Queued once every pending image has been handled, because uploadNextImage calls this
        // method only when imagesToUpload is empty.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        //endregion
    }

    /**
     * Passes the server's details text to SuccessPaymentActivity as detailTxt and finishes this
     * activity, so back from the success screen does not return to the wizard.
     */
    public void showSuccessScreen(String description) {
        //Show success activity.
        Intent successIntent = new Intent(RequestExpressActivity.this, SuccessPaymentActivity.class);
        successIntent.putExtra("detailTxt", description);
        startActivity(successIntent);
        finish();
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-range input: "12" gives 12, while "12.5",
     * "abc" and "3000000000" give 0.
     */
    public int parseIntSafe(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
        }
        return 0;
    }


    /**
     * The locale wrapper is applied first and ContextWrapper2 wraps its result, so ContextWrapper2
     * ends up outermost.
     */
    @Override
    protected void attachBaseContext(final Context _base) {
        final Context wrapped = LocaleContextWrapper.wrapWithEnglishLocale(_base);
        super.attachBaseContext(ContextWrapper2.wrap(wrapped));
    }

    /**
     * super is never called, so the back key never closes the activity directly; it steps back a
     * page, and on page 0 it goes through the two-press exit.
     */
    @Override
    public void onBackPressed() {
        goToPreviousStep();

    }

    //region Create activity.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to come before bindViews, which looks up views in this layout.
        setContentView(R.layout.activity_request_express);

        //Force layout to be right to left.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        //region Lock to portrait orientation.
        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion != Build.VERSION_CODES.O) {
            //skipped on Oreo (API 26)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //endregion
        display = getWindowManager().getDefaultDisplay();

        // Runs after setContentView and before any code that touches the toolbar, pager, labels or
        // step indicator.
        bindViews();
        // The plan and period lists have to exist before the parse methods below, which append to
        // them.
        progPlans = new ArrayList<>();
        dietPeriods = new ArrayList<>();
        trainingPeriods = new ArrayList<>();
        combinedPeriods = new ArrayList<>();
        dietItems = new ArrayList<>();
        supportProgs = new ArrayList<>();
        // Cleared in place so that images uploaded in an earlier run are not skipped as already
        // sent.
        uploadedImages.clear();


        // Static fields survive between launches in the same process, so defaults are restored
        // here on every launch before the extras override them.
        requestSubmitted = false;
        isOnFirstPage = true;
        coachId = "1";
        isEnabled = true;
        deadLine = "3";

        maxDay = 5;
        offOrgValue = 0;
        discountPercent = 0;
        discountAmount = 0;

        snapCount = "";
        snapActive = "";
        ewanoActive = "";
        orderShow = "";
        dietTariffsJson = "";
        progPlanJson = "";
        trainingTariffsJson = "";
        supportJson = "";
        voiceUrl = "";
        isTrainingFlag = "";
        isNutritionFlag = "";
        isGiftAccountFlag = "";
        offOrgName = "";

        scoreA = 0;
        scoreB = 0;
        scoreC = 0;

        // When extras is null, no extra is read and no finish is called, so the JSON strings stay
        // empty and the parse methods produce empty lists.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (!(extras.getString("deadLine") == null)) {
                deadLine = extras.getString("deadLine");
            }

            if (!(extras.getString("voiceUrl") == null)) {
                voiceUrl = extras.getString("voiceUrl");
            }

            if (!(extras.getString("isTraining") == null)) {
                isTrainingFlag = extras.getString("isTraining");
            }

            if (!(extras.getString("isNutrition") == null)) {
                isNutritionFlag = extras.getString("isNutrition");
            }

            if (!(extras.getString("maxday") == null)) {
                maxDay = parseIntSafe(extras.getString("maxday"));
            }

            if (!(extras.getString("tariffsDiet") == null)) {
                dietTariffsJson = extras.getString("tariffsDiet");
            } else {
                // finish only schedules closing; onCreate keeps running, so the parse methods
                // still run with the missing JSON.
                finish();
            }

            if (!(extras.getString("tariffsTrg") == null)) {
                trainingTariffsJson = extras.getString("tariffsTrg");
            } else {
                finish();
            }

            if (!(extras.getString("diets") == null)) {
                dietsJson = extras.getString("diets");
            } else {
                finish();
            }

            if (!(extras.getString("progPlan") == null)) {
                progPlanJson = extras.getString("progPlan");
            }

            if (!(extras.getString("support") == null)) {
                supportJson = extras.getString("support");
            }

            if (!(extras.getString("isGiftAccount") == null)) {
                isGiftAccountFlag = extras.getString("isGiftAccount");
            }
            if (!(extras.getString("offOrgName") == null)) {
                offOrgName = extras.getString("offOrgName");
            }
            if (!(extras.getString("offOrgVal") == null)) {
                offOrgValue = parseIntSafe(extras.getString("offOrgVal"));
            }

            if (!(extras.getString("snapCount") == null)) {
                snapCount = extras.getString("snapCount");
            }

            if (!(extras.getString("snapActive") == null)) {
                snapActive = extras.getString("snapActive");
            }
            if (!(extras.getString("ewanoActive") == null)) {
                ewanoActive = extras.getString("ewanoActive");
            }
            if (!(extras.getString("orderShow") == null)) {
                orderShow = extras.getString("orderShow");
            }

        }

        // The typefaces are loaded once here and reused for the header, dialog titles and the pay
        // button.
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");

        headerText.setTypeface(boldFont);
        // Clears the item lists left from any earlier launch before the pages are created.
        resetLists();

        // Both period lists are parsed before loadPeriodPairs, which pairs them by index;
        // parseSupport and parseDiets do not depend on that order.
        parsePlans();
        parseDietPeriods();
        parseTrainingPeriods();
        // Has to run after both period parsers, or it sees empty lists and builds no combos.
        loadPeriodPairs();
        parseSupport();
        parseDiets();

        headerText.setText(getString(R.string.expressRequestTitle));

        setSupportActionBar(toolbar);

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());

        // The order of these calls fixes the page indexes 0 through 8 that every navigation branch
        // relies on.
        pagerAdapter.addFragment(bodyMetricsPage, getString(R.string.tabBodyMetrics));
        pagerAdapter.addFragment(bmiResultPage, getString(R.string.tabBmiResult));
        pagerAdapter.addFragment(trainingNutritionPage, getString(R.string.tabOptions));
        pagerAdapter.addFragment(dietSelectionPage, getString(R.string.tabDietSelection));
        pagerAdapter.addFragment(preferencesPage, getString(R.string.tabSummary));
        pagerAdapter.addFragment(imageUploadPage, getString(R.string.tabImageUpload));
        pagerAdapter.addFragment(requestExpressPage, getString(R.string.tabRequestExpress));
        pagerAdapter.addFragment(expressRequestPage, getString(R.string.tabExpressRequest));
        pagerAdapter.addFragment(expressPage, getString(R.string.tabExpress));


        //region Set pager to hosts fragments.
        pager.setOffscreenPageLimit(9);
        // With an offscreen page limit of 9, all nine fragments stay alive, so the navigation code
        // can call methods on pages that are not shown, such as refreshing the diet page from page
        // 2.
        pager.setAdapter(pagerAdapter);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        //endregion

        stepIndicator.setTotalSteps(9);
        // The indicator counts from 1, so the first page shows step 1.
        stepIndicator.setCurrentStepAnimated(1);

        pager.setCurrentItem(0, true);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //Do nothing..
            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0 and steps at 1, so page 5 shows step 6.
                int current = position + 1;
                stepIndicator.setCurrentStepAnimated(current);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //Do nothing..
            }
        });

        //region Attach listeners.
        attachNavigationListeners();
        //endregion

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The info button opens the same exit dialog as the second back press on page 0.
                showNavigationDialog();
            }
        });


    }
    //endregion


    @Override
    protected void onPause() {
        // Glide's memory cache is cleared only when the activity is finishing, not when it is
        // merely paused, for example while the browser is open for payment.
        super.onPause();

        // check have you closed the app or not
        if (this.isFinishing()) {
            // onPause runs on the UI thread, so runOnUiThread runs this at once rather than later.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    com.bumptech.glide.Glide.get(RequestExpressActivity.this).clearMemory();
                }
            });
        }
    }

    //region Check the payment after returning to the activity.
    @Override
    protected void onResume() {
        // Before a successful submit, requestSubmitted is false and nothing happens. After it,
        // each return to the activity checks payment status.
        super.onResume();

        if (requestSubmitted) {
            checkPaymentStatus();
        }
    }
    //endregion

    public void showProcessingDialog2() {
        // Used by the rewired next button after submission. It opens a non-cancelable progress
        // dialog and then sends the payment by the same rules as submitExpressRequest: type 1 or a
        // zero total goes to invoice, 2 to snappay, 3 to wallet, and anything else to the payment
        // error.
        LayoutInflater dialogInflater = LayoutInflater.from(this);
        final View processDialog = dialogInflater.inflate(R.layout.dialog_progress, null);

        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogStyle);
        dialogBuilder.setView(processDialog);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if ((expressPage.getPaymentType() == 1) | (expressPage.getTotalAmount() == 0)) {
            submitInvoiceOrder();
        } else if (expressPage.getPaymentType() == 2) {
            submitSnappayOrder();
        } else if (expressPage.getPaymentType() == 3) {
            submitWalletPayment();
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            showPaymentError();
        }
    }

    /**
     * Shown when the submit reply is state -3. Confirm opens AccountActivity and leaves this
     * activity running underneath, while cancel finishes the activity.
     */
    public void showWalletMissingDialog() {

        LayoutInflater dialogInflater = LayoutInflater.from(this);
        final View walletDialog = dialogInflater.inflate(R.layout.dialog_wallet, null);

        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogStyle);
        dialogBuilder.setView(walletDialog);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        confirmButton = (Button) walletDialog.findViewById(R.id.confirmButton);
        cancelButton = (Button) walletDialog.findViewById(R.id.cancelButton);

        dialogTitle = (TextView) walletDialog.findViewById(R.id.dialogTitle);
        dialogBody = (TextView) walletDialog.findViewById(R.id.dialogMessage);

        dialogTitle.setTypeface(boldFont);
        dialogBody.setText(R.string.walletMissingMessage);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(RequestExpressActivity.this, AccountActivity.class);
                intent.putExtra("trackId", "23");
                startActivity(intent);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Posts buy_prog_ewano_wallet to AppConfig.ewanoUrl with the token, the stored mobile number,
     * requestId and offCode. On state 1 it stores an expire date from the returned permissions and
     * closes the activity.
     */
    public void submitWalletPayment() {
//region SuccessListener
        Response.Listener sucListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String result = (String) response;
                handleResponse(result);
            }

            private void handleResponse(String response) {
                //Show success = 1, failure = 0, expired = -1 from JSONObject.
                Timber.tag("tagconvertstr").d("[" + response + "]");
                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    String state = jsonResponse.getString("state");
                    Timber.tag("state").d("" + state);
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // States handled: -1 goes to login, 0 shows a failure toast, -2 shows the
                    // server's walletInfo text, 2 opens the returned paymentUrl in a browser, and
                    // 1 is success; any other state does nothing after the dialog closes.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(RequestExpressActivity.this, getString(R.string.sessionExpiredMessage), 3);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // User session has expired.
                                Intent intent = new Intent(RequestExpressActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        ToastHelper.show(RequestExpressActivity.this, getString(R.string.requestFailedMessage), 3);
                    } else if (state.equals("-2")) {
                        String walletInfo = jsonResponse.getString("walletInfo");
                        ToastHelper.show(RequestExpressActivity.this, walletInfo, 3);
                    } else if (state.equals("2")) {
                        String paymentUrl = jsonResponse.getString("paymentUrl");
                        // An empty paymentUrl shows a toast instead of trying to open a browser.
                        if (!(paymentUrl.equals(""))) {
                            Uri webPage = Uri.parse(paymentUrl);

                            Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                            startActivity(intent);
                        } else {
                            ToastHelper.show(RequestExpressActivity.this, getString(R.string.paymentUrlMissingMessage), 3);
                        }

                    } else if (state.equals("1")) {
                        String permissionJson = jsonResponse.getString("permission");
                        String expireDate = "";
                        String ewanoExpireDate = "";
                        int ewanoExpire = 0;
                        int ewanoId = 0;

                        permissions = new ArrayList<>();

                        // A JSON null permission arrives as the text "null", which leaves the list
                        // empty and stores "-1" as the expire date.
                        if (!(permissionJson.equals("null"))) {
                            //region Parse permissions json.
                            JSONArray permissionArray = new JSONArray(permissionJson);

                            Gson gson = new Gson();
                            Permission[] permissionExpireArray = gson.fromJson(permissionArray.toString(), Permission[].class);

                            permissions.addAll(Arrays.asList(permissionExpireArray));
                            //endregion
                        }

                        if (permissions.isEmpty()) {
                            AppPrefs.peekInstance().setExpireDate("-1");
                        } else {
                            //region Keep the expire date of the permission with more days.
                            for (int i = 0; i < permissions.size(); i++) {
                                Permission permissionItem = (Permission) permissions.get(i);

                                // The entries with perId "0" and "1" each supply a day count and a
                                // date, and a later entry with the same id overwrites an earlier
                                // one.
                                if (permissionItem.getPerId().equals("0")) {
                                    ewanoExpire = Integer.parseInt(permissionItem.getPerDay());
                                    expireDate = permissionItem.getPerDate();
                                }

                                if (permissionItem.getPerId().equals("1")) {
                                    ewanoId = Integer.parseInt(permissionItem.getPerDay());
                                    ewanoExpireDate = permissionItem.getPerDate();
                                }
                            }

                            // The larger day count decides which date is stored, and a tie goes to
                            // id "0". For example, 30 days for id "0" and 45 for id "1" store id
                            // "1"'s date.
                            if (ewanoId > ewanoExpire) {
                                AppPrefs.peekInstance().setExpireDate(ewanoExpireDate);
                            } else {
                                AppPrefs.peekInstance().setExpireDate(expireDate);
                            }
                            //endregion
                        }
                        ToastHelper.show(RequestExpressActivity.this, getString(R.string.walletPaymentSuccessMessage), 3);


                        // The activity finishes first, and then the program list on MainActivity's
                        // static programFragment is refreshed when that fragment exists.
                        RequestExpressActivity.this.finish();
                        if (MainActivity.programFragment != null) {
                            MainActivity.programFragment.refreshPrograms();
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastHelper.show(RequestExpressActivity.this, getString(R.string.requestFailedMessage), 3);
                }
            }

        };
        //endregion

        //region Listener failed
        Response.ErrorListener failureListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String volleyError = ItemTypeResolver.resolveType(error, RequestExpressActivity.this);
                Timber.tag("dbError:").d(volleyError);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (volleyError.equals("1")) {
                    ToastHelper.show(RequestExpressActivity.this, getString(R.string.requestFailedMessage), 3);
                } else {
                    ToastHelper.show(RequestExpressActivity.this, getString(R.string.connectionError), 3);
                }
            }
        };
        //endregion

        //region Request object.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, AppConfig.ewanoUrl, sucListener, failureListener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();

                params.put("funcName", "buy_prog_ewano_wallet");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("mobile", AppPrefs.peekInstance().getUserMobile());
                params.put("requestId", requestId);
                params.put("descId", "23");
                params.put("offCode", offCode);

                return params;
            }
        };
// Access the RequestQueue through your singleton class.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        //endregion
    }

    /**
     * Non-cancelable, so the user cannot close it while images upload; collectImages has to run
     * before uploadNextImage, which takes items from the list it builds.
     */
    public void showProcessingDialog() {
        LayoutInflater dialogInflater = LayoutInflater.from(this);
        final View processDialog = dialogInflater.inflate(R.layout.dialog_progress, null);

        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogStyle);
        dialogBuilder.setView(processDialog);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        collectImages();
        uploadNextImage();
    }

    /**
     * Both buttons are locked until the reply arrives. State 0, a JSON error or a transport error
     * unlocks them; state 1 stores expireDate and opens the success screen; -1 goes to login; any
     * other state leaves them locked.
     */
    public void checkPaymentStatus() {
        nextButtonText.setEnabled(false);
        prevButtonText.setEnabled(false);

        //region SuccessListener
        Response.Listener sucListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String result = (String) response;
                handleResponse(result);
            }

            private void handleResponse(String response) {
                //Show success = 1, failure = 0, expired = -1 from JSONObject.
                Timber.tag("tagconvertstr").d("[" + response + "]");
                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    String state = jsonResponse.getString("state");

                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(RequestExpressActivity.this, getString(R.string.sessionExpiredMessage), 3);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // User session has expired.
                                Intent intent = new Intent(RequestExpressActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        nextButtonText.setEnabled(true);
                        prevButtonText.setEnabled(true);
                    } else if (state.equals("1")) {
                        // The details text is passed to the success screen, and expireDate is
                        // stored before the activity finishes.
                        String details = jsonResponse.getString("details");
                        String expireDate = jsonResponse.getString("expireDate");
                        AppPrefs.peekInstance().setExpireDate(expireDate);
                        showSuccessScreen(details);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    nextButtonText.setEnabled(true);
                    prevButtonText.setEnabled(true);
                }
            }

        };
        //endregion

        //region Listener failed
        Response.ErrorListener failureListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String volleyError = ItemTypeResolver.resolveType(error, RequestExpressActivity.this);
                Timber.tag("dbError:").d(volleyError);
                nextButtonText.setEnabled(true);
                prevButtonText.setEnabled(true);
            }
        };
        //endregion

        //region Request object.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, sucListener, failureListener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();

                params.put("funcName", "check_express_payment");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("requestId", requestId);

                return params;
            }
        };
// Access the RequestQueue through your singleton class.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        //endregion
    }

    //region Combine diet and training periods pairwise into combo periods.
    public void loadPeriodPairs() {
        // Pairs diet and training periods by index up to the shorter list: 3 diet and 2 training
        // periods give 2 combos, and the third diet period is left out. The list is rebuilt on
        // every call.
        combinedPeriods = new ArrayList<>();

        if (!dietPeriods.isEmpty() & !trainingPeriods.isEmpty()) {
            int dietCount = dietPeriods.size();
            int trainingCount = trainingPeriods.size();

            int pendingCount;

            if (trainingCount > dietCount) {
                pendingCount = dietCount;
            } else {
                pendingCount = trainingCount;
            }

            for (int i = 0; i < pendingCount; i++) {
                ProgPeriod periodA = (ProgPeriod) dietPeriods.get(i);
                ProgPeriod periodB = (ProgPeriod) trainingPeriods.get(i);

                // Prices are summed through parseIntSafe, so "1000" plus "abc" gives 1000 rather
                // than an error.
                int periodAPrice = parseIntSafe(periodA.getPeriodPrice());
                int periodBPrice = parseIntSafe(periodB.getPeriodPrice());

                int comboPrice = periodAPrice + periodBPrice;

                String supportAActive = periodA.getPeriodSupportActive();
                String supportBActive = periodB.getPeriodSupportActive();

                String comboSupport;
                String comboSupActive;

                // Support is combined only when both periods have it active as "1"; for example
                // supports "200" and "300" give "500". Otherwise both the amount and the active
                // flag become "0".
                if (supportAActive.equals("1") & supportBActive.equals("1")) {
                    int periodASupport = parseIntSafe(periodA.getPeriodSupport());
                    int periodBSupport = parseIntSafe(periodB.getPeriodSupport());

                    int supportTotal = periodASupport + periodBSupport;

                    comboSupport = "" + supportTotal;
                    comboSupActive = "1";
                } else {
                    comboSupport = "0";
                    comboSupActive = "0";
                }

                // The id, name, support texts, month and gift fields all come from the diet
                // period; only the price and support amount combine the two periods, and the ninth
                // argument is always empty.
                ProgPeriod comboPeriod = new ProgPeriod(periodA.getPeriodId(), periodA.getPeriodName(), "" + comboPrice, comboSupport, comboSupActive, periodA.getPeriodSupportName(), periodA.getPeriodSupportDesc(), periodA.getPeriodMonth(), "", periodA.getPeriodGiftStatus(), periodA.getPeriodGiftTitle(), periodA.getPeriodGiftDesc(), periodA.getPeriodGiftName(), periodA.getPeriodGiftPrice());

                combinedPeriods.add(comboPeriod);
            }
        }
    }
    //endregion

}
