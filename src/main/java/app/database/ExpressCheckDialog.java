/*
 * Shows a loading dialog, then posts a request to the athletes endpoint asking whether an express
 * request can be made, and maps the reply's state to the next step. That step is one of four: a
 * return to the login screen, a status dialog, a profile prompt or store rating dialog, or
 * RequestExpressActivity with the reply's fields as extras. show is the entry point; it must run
 * first because every other method works through the stored activity. A single dialog field is
 * reused, so each new dialog replaces the reference that listeners and the response handler
 * dismiss.
 */
package app.database;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import timber.log.Timber;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

import ir.rensazo.gymShowAthlete.Activities.Athlete_ProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;
import ir.rensazo.gymShowAthlete.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressCheckDialog {

    /**
     * Set only by show; every other method inflates views, reads strings or starts activities
     * through it.
     */
    private Activity activity;
    private Display display;
    private androidx.appcompat.app.AlertDialog.Builder builder;
    /**
     * Always the most recently created dialog; each show method overwrites it.
     */
    private androidx.appcompat.app.AlertDialog dialog;

    private Button positiveButton, negativeButton;
    private TextView titleView, messageView;
    private Typeface typeface;

    private List items = new ArrayList<>();

    /**
     * The dialog is not cancelable, so the user cannot close it while the check runs. The check
     * starts after 500 ms through a Handler bound to the calling thread's looper, so this must run
     * on a thread with a looper, such as the main thread.
     */
    public void showLoading() {
        final View view = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
        builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.dialogTheme);
        builder.setView(view);
        builder.setCancelable(false);

        dialog = builder.create();
        if (dialog.getWindow() != null) {
            // Every dialog here is forced to right-to-left layout on its decor view, whatever the
            // device locale.
            dialog.getWindow().getDecorView().setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // A transparent window background leaves only the inflated layout's own shape visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkExpressExist();
            }
        }, 500);
    }

    public void show(Activity act, final Display disp) {
        this.activity = act;
        // display is not used here directly; it is only handed on to StoreRatingDialog when the
        // state is "-4".
        this.display = disp;
        showLoading();
    }

    /**
     * A cancelable prompt: confirm dismisses it and opens Athlete_ProfileActivity with extra
     * exitType "3", cancel only dismisses.
     */
    public void showProfileDialog() {
        final View view = LayoutInflater.from(activity).inflate(R.layout.profile_dialog, null);
        builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.dialogTheme);
        builder.setView(view);
        builder.setCancelable(true);

        dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView icon = (ImageView) view.findViewById(R.id.dialogIcon);
        positiveButton = (Button) view.findViewById(R.id.confirmButton);
        negativeButton = (Button) view.findViewById(R.id.cancelButton);
        titleView = (TextView) view.findViewById(R.id.dialogTitle);
        messageView = (TextView) view.findViewById(R.id.dialogMessage);

        // The font is loaded from assets on every call and applied to the title only.
        typeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleView.setText(activity.getString(R.string.profileDialogTitle));
        messageView.setText(activity.getString(R.string.profileDialogMessage));
        titleView.setTypeface(typeface);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(activity, Athlete_ProfileActivity.class);
                intent.putExtra("exitType", "3");
                activity.startActivity(intent);
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void checkExpressExist() {
        // The per-attempt timeout in milliseconds, fed to the retry policy below.
        int MY_SOCKET_TIMEOUT_MS = 10000;
        Response.Listener successListener = new Response.Listener() {

            @Override
            public void onResponse(final Object response) {
                // StringRequest delivers the body as a String, so this cast holds for this
                // request.
                parseResponse((String) response);
            }

            // The server's "state" field selects the follow-up dialog or screen.
            public void parseResponse(String response) {
                // Logs the raw response at debug level; the brackets expose leading or trailing
                // whitespace.
                Timber.tag("tagconvertstr11").d("[" + response + "]");
                try {
                    JSONObject json = new JSONObject(response);
                    String state = json.getString("state");
                    // State "-1" clears the stored token and shows a toast. After 500 ms it starts
                    // LoginActivity in a new task and finishes this activity.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(activity, activity.getString(R.string.sessionExpired), 3);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        // Each branch dismisses the loading dialog before showing the next one,
                        // because the next show call overwrites dialog and the loading dialog
                        // could no longer be reached.
                        dialog.dismiss();
                        showStatusDialog(1, "");
                    } else if (state.equals("-2")) {
                        dialog.dismiss();
                        showProfileDialog();
                    } else if (state.equals("-4")) {
                        dialog.dismiss();
                        StoreRatingDialog storeRatingDialog = new StoreRatingDialog();
                        // The new rating dialog receives the same activity and display.
                        storeRatingDialog.show(activity , display);
                    } else if (state.equals("-5")) {
                        dialog.dismiss();
                        showStatusDialog(2, "");
                    } else if (state.equals("-6")) {
                        dialog.dismiss();
                        // note is read after the dismiss. If the key is missing, the JSONException
                        // handler dismisses again and no status dialog appears.
                        String note = json.getString("note");
                        showStatusDialog(3, note);
                    } else if (state.equals("1")) {

                        // Every key read in this branch is required except offOrgName, offOrgVal
                        // and progPlan. A missing required key throws JSONException, so the
                        // handler only closes the loading dialog and nothing else opens.
                        String duration = json.getString("deadline");
                        String dietPrices = json.getString("tariffsDiet");
                        String trgPrices = json.getString("tariffsTrg");
                        String diets = json.getString("diets");
                        String support = json.getString("support");
                        String isTraining = json.getString("isTraining");
                        String isNutrition = json.getString("isNutrition");
                        String maxDay = json.getString("maxday");
                        String voiceUrl = json.getString("voiceUrl");
                        String isGiftAccount = json.getString("isGiftAccount");

                        String offOrgName = "";
                        String offOrgVal = "0";
                        // Both discount keys share one try. If offOrgName is present but offOrgVal
                        // is missing, the name is kept and offOrgVal stays "0". If offOrgName is
                        // missing, both keep "" and "0".
                        try {
                            offOrgName = json.getString("offOrgName");
                            offOrgVal = json.getString("offOrgVal");
                        } catch (Exception e) {
                            offOrgVal = "0";
                        }

                        String snapCount = json.getString("snapCount");
                        String snapActive = json.getString("snapActive");
                        String ewanoActive = json.getString("ewanoActive");
                        String orderShow = json.getString("orderShow");
                        String progPlan = "";
                        try {
                            progPlan = json.getString("progPlan");
                        } catch (Exception e) {
                            // progPlan is optional
                        }
                        // The non-short-circuit | evaluates all four comparisons. If either tariff
                        // string is empty or the text "null" (org.json returns that for a JSON
                        // null), the unavailable dialog shows instead of the request screen.
                        if (dietPrices.equals("") | dietPrices.equals("null") | trgPrices.equals("") | trgPrices.equals("null")) {
                            dialog.dismiss();
                            showStatusDialog(2, "");
                        } else {
                            dialog.dismiss();
                            Intent intent = new Intent(activity, RequestExpressActivity.class);
                            // The deadline goes out under key "deadLine" with a capital L, while
                            // the other extras reuse their JSON key names. The receiving activity
                            // must read these exact keys.
                            intent.putExtra("deadLine", duration);
                            intent.putExtra("tariffsDiet", dietPrices);
                            intent.putExtra("tariffsTrg", trgPrices);
                            intent.putExtra("diets", diets);
                            intent.putExtra("support", support);
                            intent.putExtra("maxday", maxDay);
                            intent.putExtra("isTraining", isTraining);
                            intent.putExtra("isNutrition", isNutrition);
                            intent.putExtra("voiceUrl", voiceUrl);
                            intent.putExtra("isGiftAccount", isGiftAccount);
                            intent.putExtra("offOrgName", offOrgName);
                            intent.putExtra("offOrgVal", offOrgVal);

                            intent.putExtra("snapCount", snapCount);
                            intent.putExtra("snapActive", snapActive);
                            intent.putExtra("ewanoActive", ewanoActive);
                            intent.putExtra("orderShow", orderShow);
                            intent.putExtra("progPlan", progPlan);

                            activity.startActivity(intent);
                        }
                    } else {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    // Any state not matched above only closes the loading dialog. A parse failure
                    // only dismisses it.
                    e.printStackTrace();
                    Log.d("catch", e.getMessage());
                    dialog.dismiss();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                ToastHelper.show(activity, activity.getString(R.string.requestFailed), 3);
            }
        };
        // Method 1 is Volley's POST, so the map from getParams is sent as a form-encoded body to
        // AppConfig.athletesUrl.
        Request request = new StringRequest(1, AppConfig.athletesUrl, successListener, errorListener) {

            @Override
            protected Map getParams() {
                Map params = new HashMap<String, String>();
                // funcName selects the server operation and coachId is always "1". appVersion is
                // turned into a string by concatenation with "".
                params.put("funcName", "check_express_exist1");
                // Volley calls getParams when it builds the body, so the token is the one stored
                // at send time.
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("appVersion", "" + AppPrefs.peekInstance().getAppVersion());
                params.put("store", AppController.storeName);
                params.put("coachId", "1");

                return params;
            }
        };
        // Allows one retry with backoff multiplier 1.0. The first attempt waits 10000 ms and the
        // retry 10000 + 10000 × 1.0 = 20000 ms, so at most two attempts run before the error
        // listener fires.
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0f));

        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * state 1 is the server's "0" reply, and state 2 the unavailable case (server "-5" or empty
     * tariffs). state 3 shows the server's note as the message. Any other value leaves the
     * layout's own texts, and note is ignored unless state is 3.
     */
    public void showStatusDialog(final int state, final String note) {

        final View view = LayoutInflater.from(activity).inflate(R.layout.status_dialog, null);
        builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.dialogTheme);
        builder.setView(view);
        builder.setCancelable(true);

        dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView icon = (ImageView) view.findViewById(R.id.dialogIcon);
        negativeButton = (Button) view.findViewById(R.id.cancelButton);
        titleView = (TextView) view.findViewById(R.id.dialogTitle);
        messageView = (TextView) view.findViewById(R.id.dialogMessage);

        typeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleView.setTypeface(typeface);

        if (state == 1) {
            titleView.setText(activity.getString(R.string.expressStateZeroTitle));
            messageView.setText(activity.getString(R.string.expressStateZeroMessage));
        } else if (state == 2) {
            titleView.setText(activity.getString(R.string.expressUnavailableTitle));
            messageView.setText(activity.getString(R.string.expressUnavailableMessage));
        } else if (state == 3) {
            titleView.setText(activity.getString(R.string.expressNoteTitle));
            messageView.setText(note);
        }

        // All three states use the same icon; only the cancel button is wired.
        icon.setImageResource(R.drawable.status_icon);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
