/*
 * Shows a coach program's requests as a list of rows, each with a numbered label and two buttons
 * whose text, enabled state and fading are chosen from the row's result code, its position, the
 * account credit, the payment settings and whether its programs are already stored in the local
 * database. Binding and the click handlers share the mutable field currentRequest and the flag
 * upgrade on each ParentRequest: binding sets that flag, and the action button's handler reads it
 * to choose between a payment screen, a download or refund dialog and the express-update dialog.
 * The express dialog must be shown before its network call runs, because the call's callbacks
 * update the dialog's layouts and dismiss it. A successful express call opens a form screen with
 * the server's data. A state of "-1" clears the saved token and sends the user back to login.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.database.DatabaseHelper;
import app.database.FreeSpaceChecker;
import app.database.ToastHelper;
import app.prefs.AppPrefs;
import app.prefs.AppConfig;
import app.program.ProgramListFragment;
import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import timber.log.Timber;
import ui.refund.ExpressRequestHelper;
import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.PayProgActivity;
import ir.rensazo.gymShowAthlete.Activities.RequestExpressUpdateActivity;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Model.ParentRequest;
import ir.rensazo.gymShowAthlete.Model.ProgramRequestIntro;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramRequestAdapter extends RecyclerView.Adapter{
    /**
     * Used for strings, drawables, system services and starting activities; the cast to
     * MainActivity on the upgrade button and to Activity on session expiry need it to be an
     * Activity.
     */
    private Context context;
    /**
     * Program-wide settings; the payment way and coach deadline read from it decide the first
     * row's "2" state and the upgrade button's click.
     */
    private ProgramRequestIntro intro;
    private List requests;
    private Typeface regularFont ;
    private Typeface boldFont ;
    /**
     * Account credit passed in once; only its sign is tested, so any value above zero counts the
     * same way.
     */
    private long credit;
    private DatabaseHelper databaseHelper;
    private Display display;
    /**
     * Shared by binding and both click handlers, so each handler reloads it from its own position
     * before using it.
     */
    private ParentRequest currentRequest;
    /**
     * Scratch results of the database checks for a "3" row; they are recomputed on each bind and
     * only matter inside that call.
     */
    private boolean  upgradeAllowed, nutritionOk,trainingOk;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    /**
     * Set up by showUpgradeDialog; the express callbacks use formLayout, progressLayout,
     * progressBar and dialog, so they stay null until that dialog has been shown once.
     */
    private TextView retryButton, closeButton;
    private TextView titleText, descriptionText;

    private LinearLayout formLayout, progressLayout;
    private ProgressBar progressBar;
    /**
     * Opens the refund dialog for the action button (upgrade flag 1, result "2") and for the
     * upgrade button when the payment condition holds.
     */
    private ExpressRequestHelper requestHelper = new ExpressRequestHelper();
    /**
     * Passed on to the download dialogs and stored in ProgramListFragment.lastIndex when an
     * express request succeeds.
     */
    private int programType;
    public ProgramRequestAdapter(Context context, ProgramRequestIntro intro, List requests, long credit, Display display, int programType){
         this.context = context;
         this.intro = intro;
         this.requests = requests;
         this.credit = credit;
         this.display = display;
         this.programType = programType;
         // One database helper per adapter, used during binding to check whether a request's
         // training or nutrition program is already stored.
         databaseHelper = new DatabaseHelper(context);
         AssetManager am = context.getAssets();
        // Both fonts are loaded once here and not on each bind; the view holder reads regularFont,
        // so the holders can only be built after this constructor has run.
        regularFont = Typeface.createFromAsset(am, "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(am, "IRANSans(FaNum)_Bold.ttf");
    }
    /**
     * Returns the id of the row at index 0; on an empty list get(0) throws
     * IndexOutOfBoundsException. It is sent as the parentId extra of the express form.
     */
    public String getFirstRequestId() {
        ParentRequest req = (ParentRequest) requests.get(0);
        String reqId = req.getRequestId();
        return reqId;
    }
    public String getLatestRequestId() {
        // Search in reverse order (from last to first index)
        for (int i = requests.size() - 1; i >= 0; i--) {
            ParentRequest req = (ParentRequest) requests.get(i);
            String reqId = req.getRequestId();
            // Ids equal to "0" are skipped. For ids "12", "15", "0" the loop passes index 2 and
            // returns "15"; if every id is "0", or the list is empty, the method returns "0".
            if (!reqId.equals("0")) {
                return reqId;
            }
        }
        return "0";
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts as connected only when an active network exists and reports isConnected; with no
        // active network the left side is false, so isConnected() is never called on null.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return isConnected;
    }


    /**
     * Sets the row label and both buttons for one row. Row 0 goes through a case for each result
     * code "0", "1", "-1", "2" and "3"; later rows separate "2", "3" and every other code. Only
     * the "3" cases and the fallback of later rows set the upgrade flag that the action button's
     * handler reads. For the other codes the flag keeps whatever the model already holds.
     */
    public void bindRequestItem(RequestViewHolder holder, final int position){
        // Kept in the shared field for the rest of this bind; the click handlers below read it
        // again from position instead of relying on it.
        currentRequest = (ParentRequest) requests.get(position);
        // Position is zero-based, so row 0 shows the title followed by " 1 ".
        String reqName = context.getString(R.string.requestTitle)+" "+(position+1)+" ";
        holder.infoView.setText(reqName);
        if (position==0){

            // For result codes "0" and "-1" both buttons are disabled and faded to 0.3 alpha. Code
            // "1" enables only the action button, which is labelled for payment.
            if (currentRequest.getRequestRes().equals("0")){
                holder.upgradeButton.setEnabled(false);
                holder.upgradeButton.setAlpha(.3f);
                holder.actionButton.setEnabled(false);
                holder.actionButton.setAlpha(.3f);
                holder.actionButton.setText(context.getString(R.string.payLabel));
                holder.upgradeButton.setText(context.getString(R.string.upgradeRequestLabel));
            }else if (currentRequest.getRequestRes().equals("1")) {

                holder.upgradeButton.setEnabled(false);
                holder.upgradeButton.setAlpha(.3f);
                holder.actionButton.setEnabled(true);
                holder.actionButton.setAlpha(1);
                holder.actionButton.setText(context.getString(R.string.payLabel));
                holder.upgradeButton.setText(context.getString(R.string.upgradeRequestLabel));
            }else if (currentRequest.getRequestRes().equals("-1")){

                holder.upgradeButton.setEnabled(false);
                holder.upgradeButton.setAlpha(.3f);
                holder.actionButton.setEnabled(false);
                holder.actionButton.setAlpha(.3f);
                holder.actionButton.setText(context.getString(R.string.payLabel));
                holder.upgradeButton.setText(context.getString(R.string.upgradeRequestLabel));
            }else if (currentRequest.getRequestRes().equals("2")){

                // The single & evaluates both sides. Example: payment way "1" and credit 5000
                // enter here; a coach deadline of "0" or less then enables only the upgrade
                // button, and any larger deadline disables both. parseInt throws
                // NumberFormatException if the deadline is not a whole number.
                if (intro.getPaymentWay().equals("1") & credit > 0 ){

                    if (Integer.parseInt(intro.getCoachDeadLine())<=0){
                        holder.actionButton.setText(context.getString(R.string.payLabel));
                        holder.upgradeButton.setText(context.getString(R.string.upgradeRequestLabel));
                        holder.upgradeButton.setEnabled(true);
                        holder.upgradeButton.setAlpha(1);
                        holder.actionButton.setEnabled(false);
                        holder.actionButton.setAlpha(.3f);
                    }else {
                        holder.actionButton.setText(context.getString(R.string.doneLabel));
                        holder.upgradeButton.setText(context.getString(R.string.upgradeLabel));
                        holder.upgradeButton.setEnabled(false);
                        holder.upgradeButton.setAlpha(.3f);
                        holder.actionButton.setEnabled(false);
                        holder.actionButton.setAlpha(.3f);
                    }


                }else if (credit > 0 ){
                    holder.upgradeButton.setEnabled(false);
                    holder.upgradeButton.setAlpha(.3f);
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setAlpha(1);
                    holder.actionButton.setText(context.getString(R.string.payLabel));
                    holder.upgradeButton.setText(context.getString(R.string.upgradeRequestLabel));
                }else {
                    holder.upgradeButton.setEnabled(false);
                    holder.upgradeButton.setAlpha(.3f);
                    holder.actionButton.setEnabled(false);
                    holder.actionButton.setAlpha(.3f);
                    holder.actionButton.setText(context.getString(R.string.doneLabel));
                    holder.upgradeButton.setText(context.getString(R.string.upgradeLabel));
                }

            }else if (currentRequest.getRequestRes().equals("3")){

                // Upgrading is allowed only when every part this request includes is stored
                // locally. Example: training "1" and nutrition "0" with the program stored gives
                // trainingOk true, nutritionOk true and upgradeAllowed true; if the training
                // program is missing, upgradeAllowed stays false.
                if (currentRequest.getTraining().equals("1")) {
                    trainingOk = databaseHelper.isProgramExists(currentRequest.getRequestId());
                }else trainingOk = true;
                upgradeAllowed = trainingOk;
                if (currentRequest.getNutrition().equals("1")) {
                    nutritionOk = databaseHelper.isNutritionExists(currentRequest.getRequestId());
                    if (!nutritionOk) upgradeAllowed = false;
                }else nutritionOk = true;

                if (upgradeAllowed) {
                    // Both version strings equal to "0" sets the upgrade flag to 0, so the enabled
                    // action click goes to the free-space check and program download. Any other
                    // version sets it to 1, so the click goes to the nutrition download.
                    if (currentRequest.getVersion_nutrition().equals("0") & currentRequest.getVersion_training().equals("0")){
                        currentRequest.setUpgrade(0);
                        holder.actionButton.setText(context.getString(R.string.doneLabel));
                        holder.upgradeButton.setText(context.getString(R.string.upgradeLabel));
                        holder.upgradeButton.setEnabled(true);
                        holder.upgradeButton.setAlpha(1);
                        holder.actionButton.setEnabled(false);
                        holder.actionButton.setAlpha(.3f);
                    }else {
                        currentRequest.setUpgrade(1);
                        holder.actionButton.setText(context.getString(R.string.updateLabel));
                        holder.upgradeButton.setText(context.getString(R.string.upgradeLabel));
                        holder.upgradeButton.setEnabled(true);
                        holder.upgradeButton.setAlpha(1);
                        holder.actionButton.setEnabled(true);
                        holder.actionButton.setAlpha(1);
                    }

                }else {
                    // When a stored part is missing, the upgrade button is disabled but the action
                    // button stays enabled. The upgrade flag is not changed here, so the action
                    // click follows whatever value the model already holds.
                    holder.actionButton.setText(context.getString(R.string.doneLabel));
                    holder.upgradeButton.setText(context.getString(R.string.upgradeLabel));
                    holder.upgradeButton.setEnabled(false);
                    holder.upgradeButton.setAlpha(.3f);
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setAlpha(1);
                }

            }
            // Row 0 always ends with the normal action background, whatever its result code.
            holder.actionButton.setBackground(ContextCompat.getDrawable(context, R.drawable.action_button_background));
        }else {

            // For rows after the first, result "2" only shows the done labels and disables both
            // buttons.
            if (currentRequest.getRequestRes().equals("2")){
                holder.actionButton.setText(context.getString(R.string.doneLabel));
                holder.upgradeButton.setText(context.getString(R.string.upgradeLabel));
                holder.upgradeButton.setEnabled(false);
                holder.upgradeButton.setAlpha(.3f);
                holder.actionButton.setEnabled(false);
                holder.actionButton.setAlpha(.3f);
            }else if (currentRequest.getRequestRes().equals("3")){
                // Same stored-program check and version rule as row 0. Here the normal background
                // is set only inside this branch.
                if (currentRequest.getTraining().equals("1")) {
                    trainingOk = databaseHelper.isProgramExists(currentRequest.getRequestId());
                }else trainingOk = true;
                upgradeAllowed = trainingOk;

                if (currentRequest.getNutrition().equals("1")){
                    nutritionOk = databaseHelper.isNutritionExists(currentRequest.getRequestId());
                    if (!nutritionOk) upgradeAllowed = false;
                }else nutritionOk = true;

                if (upgradeAllowed) {
                    if (currentRequest.getVersion_nutrition().equals("0") & currentRequest.getVersion_training().equals("0")){
                        currentRequest.setUpgrade(0);
                        holder.actionButton.setText(context.getString(R.string.doneLabel));
                        holder.upgradeButton.setText(context.getString(R.string.upgradeLabel));
                        holder.upgradeButton.setEnabled(true);
                        holder.upgradeButton.setAlpha(1);
                        holder.actionButton.setEnabled(false);
                        holder.actionButton.setAlpha(.3f);
                    }else {
                        currentRequest.setUpgrade(1);
                        holder.actionButton.setText(context.getString(R.string.updateLabel));
                        holder.upgradeButton.setText(context.getString(R.string.upgradeLabel));
                        holder.upgradeButton.setEnabled(true);
                        holder.upgradeButton.setAlpha(1);
                        holder.actionButton.setEnabled(true);
                        holder.actionButton.setAlpha(1);
                    }

                }else {
                    holder.actionButton.setText(context.getString(R.string.doneLabel));
                    holder.upgradeButton.setText(context.getString(R.string.upgradeLabel));
                    holder.upgradeButton.setEnabled(false);
                    holder.upgradeButton.setAlpha(.3f);
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setAlpha(1);
                }
                holder.actionButton.setBackground(ContextCompat.getDrawable(context, R.drawable.action_button_background));
            }else {
                // Any other result code on a later row becomes an express-update row. Its upgrade
                // flag of -1 sends the action click to showUpgradeDialog.
                holder.actionButton.setText(context.getString(R.string.expressUpdateLabel));
                holder.upgradeButton.setText(context.getString(R.string.upgradeLabel));
                currentRequest.setUpgrade(-1);

                holder.upgradeButton.setEnabled(false);
                holder.upgradeButton.setAlpha(.3f);

                // Reads two static fields of ProgramRequestAdapter2. The express button is enabled
                // only when isDueToday is set and this row is the one whose index equals
                // expandedRequestIndex.
                if (ProgramRequestAdapter2.isDueToday & ProgramRequestAdapter2.expandedRequestIndex==position){
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setAlpha(1);
                }else {
                    holder.actionButton.setEnabled(false);
                    holder.actionButton.setAlpha(.3f);
                }

                holder.actionButton.setBackground(ContextCompat.getDrawable(context, R.drawable.express_button_background));
            }

        }


        // The listener captures the final position, not the holder, so it acts on the row that was
        // bound at this position.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentRequest = (ParentRequest) requests.get(position);
                // Every action except the no-connection toast needs a network, so the check comes
                // before the upgrade flag is read.
                if (isNetworkAvailable()) {
                    if (currentRequest.getUpgrade() == 0) {

                        // Results "1" and "2" open the payment screen with the request id. Result
                        // "3" goes to the free-space check below.
                        if (currentRequest.getRequestRes().equals("1") | currentRequest.getRequestRes().equals("2")){

                            Intent intent = new Intent(context, PayProgActivity.class);
                            intent.putExtra("requestId", currentRequest.getRequestId());
                            context.startActivity(intent);

                        }else if (currentRequest.getRequestRes().equals("3")) {

                            FreeSpaceChecker freeSpaceChecker = new FreeSpaceChecker();
                            int freeSpaceMb = freeSpaceChecker.getCount();
                            // Activation is offered only when free space in MB is above 50. At 50
                            // or below, an info dialog is shown instead.
                            if (freeSpaceMb > 50){
                                // Calls through the static adapter held by ProgramListFragment, so
                                // that adapter must already be set when the button is tapped.
                                ProgramListFragment.adapter.showProgramDownloadDialog(position, programType);

                            }else {
                                ProgramListFragment.adapter.showHelpDialog();
                            }


                        }

                    } else if (currentRequest.getUpgrade() == 1) {
                        // Upgrade flag 1 opens the refund dialog for result "2" and the nutrition
                        // download dialog for result "3"; other result codes do nothing.
                        if (currentRequest.getRequestRes().equals("2")){

                            requestHelper.showRefundDialog(context, display, intro, currentRequest, position);
                        }else if (currentRequest.getRequestRes().equals("3")){

                            ProgramListFragment.adapter.showNutritionDownloadDialog(position, programType);

                        }

                    }else if (currentRequest.getUpgrade() == -1) {
                        showUpgradeDialog(position);

                    }
                }else  ToastHelper.show(context, context.getString(R.string.noConnectionMessage), 3);


            }
        });

        holder.upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentRequest = (ParentRequest) requests.get(position);
                // Operator precedence reads this as (payment way "1" & credit > 0) && deadline <=
                // 0, so the deadline is parsed only when the first two both hold. Otherwise the
                // host MainActivity is asked to reload the program data.
                if (intro.getPaymentWay().equals("1") & credit > 0 && Integer.parseInt(intro.getCoachDeadLine())<=0){
                    requestHelper.showRefundDialog(context, display, intro, currentRequest, position);

                }else {

                    ((MainActivity) context).refreshProgramData();
                }

            }
        });


    }
    /**
     * Posts the express-request query to the athletes endpoint and handles the answer by its
     * "state" field. Each path other than "-1" updates the layouts of the dialog created in
     * showUpgradeDialog. The index is only stored in ProgramListFragment.lastSize on success.
     */
    public void fetchExpressRequest(final int index) {

        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Logs the raw response in brackets, so leading or trailing whitespace in the body
                // can be seen.
                Timber.tag("tagconvertstr11").d("[" + response + "]");
                try {
                    JSONObject responseObj = new JSONObject(response);
                    String state = responseObj.getString("state");
                    if (state.equals("-1")) {
                        // State "-1" clears the stored token, shows a toast, and after 500 ms
                        // starts LoginActivity as a fresh task and finishes the current activity.
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(context, context.getString(R.string.sessionExpiredMessage), 3);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                ((Activity) context).finish();

                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        // State "0" shows the failure toast and switches the dialog back from the
                        // spinner to its form so the user can retry.
                        ToastHelper.show(context, context.getString(R.string.requestFailedMessage), 3);
                        formLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                    } else if (state.equals("1")) {
                        ProgramListFragment.lastIndex = programType;
                        ProgramListFragment.lastSize = index;
                        // getString throws JSONException if any of these four keys is missing.
                        // That case falls to the catch below, and the dialog stays open with its
                        // form shown again.
                        String forms = responseObj.getString("request");
                        String diets = responseObj.getString("diets");
                        String maxDay = responseObj.getString("maxday");
                        String voiceUrl = responseObj.getString("voiceUrl");

                        Intent intent = new Intent(context, RequestExpressUpdateActivity.class);
                        intent.putExtra("requestData", forms);
                        intent.putExtra("parentId", getFirstRequestId());
                        intent.putExtra("diets", diets);
                        intent.putExtra("maxday", maxDay);
                        intent.putExtra("voiceUrl", voiceUrl);
                        context.startActivity(intent);
                        // The dialog is dismissed only after the form screen has been started.
                        // Other state values leave the spinner showing.
                        dialog.dismiss();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    formLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors restore the form view and show a server error toast.
                // Volley reports them on this callback once its retries are used up.
                formLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                ToastHelper.show(context, context.getString(R.string.serverErrorMessage), 3);
            }
        };

        Request<String> sr = new StringRequest(
                Request.Method.POST,
                AppConfig.athletesUrl,
                successListener,
                errorListener) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "get_express_request");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("appVersion", "" + AppPrefs.peekInstance().getAppVersion());
                // Volley calls getParams when it builds the request body, so the latest non-"0"
                // request id is read then, not when the request object is created.
                params.put("requestId", getLatestRequestId());

                return params;
            }

        };
        // 10000 ms timeout, one retry and a backoff multiplier of 1, so the retry also waits 10
        // seconds. Each attempt runs at most 10 seconds, about 20 in total before the error
        // callback.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(sr);
    }
    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflates with the parent for layout parameters but does not attach to it, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.request_item, viewGroup, false);

        return new RequestViewHolder(view);
    }
    /**
     * Builds and shows the express dialog and fills in the fields that fetchExpressRequest's
     * callbacks later use. A new dialog replaces these fields on each call.
     */
    public void showUpgradeDialog(int position) {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.express_dialog, null);

        dialogBuilder = new AlertDialog.Builder(context, R.style.dialogTheme);

        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        // The RTL layout direction is set only when a window exists. The background change below
        // calls getWindow() without that check, after show().
        if (dialog.getWindow() != null)
            dialog.getWindow().getDecorView().setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        dialog.show();

        // The transparent window background lets the rounded shape of the inflated layout show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        retryButton = (TextView) dialogView.findViewById(R.id.confirmButton);
        closeButton = (TextView) dialogView.findViewById(R.id.closeButton);
        titleText = dialogView.findViewById(R.id.titleText);
        descriptionText = dialogView.findViewById(R.id.descriptionText);

        titleText.setTypeface(boldFont);

        formLayout = dialogView.findViewById(R.id.formLayout);
        progressLayout = dialogView.findViewById(R.id.progressLayout);
        progressBar = dialogView.findViewById(R.id.progressBar);
        ImageView iconView = (ImageView) dialogView.findViewById(R.id.iconView);

        // Set icon and description
        String description = context.getString(R.string.expressDialogMessage);

        iconView.setImageResource(R.drawable.express_dialog_icon);

        descriptionText.setText(description);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Swaps the form for the progress view before the request starts. Each callback of
                // fetchExpressRequest except success switches it back.
                progressLayout.setVisibility(View.VISIBLE);
                formLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

               fetchExpressRequest(position);


            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing only dismisses the dialog and does not cancel a request already sent;
                // its callbacks still update the detached layouts.
                dialog.dismiss();

            }
        });

    }
    @Override
    public int getItemCount() {
        return requests.size();
    }
     @Override
    public long getItemId(int position) {
        // Defers to RecyclerView.Adapter, which returns NO_ID unless it is overridden, so rows
        // have no stable ids.
        return super.getItemId(position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder is the only source of holders and always
        // returns a RequestViewHolder.
        RequestViewHolder holder = (RequestViewHolder) viewHolder;
        bindRequestItem(holder, position);
    }
    /**
     * An inner, non-static class, so it can read the adapter's regularFont. The binder reads its
     * button fields directly.
     */
    public class RequestViewHolder extends RecyclerView.ViewHolder{

        private Button upgradeButton, actionButton;
        private TextView infoView;

        public RequestViewHolder(View itemView) {
            super(itemView);

            upgradeButton = (Button) itemView.findViewById(R.id.upgradeButton);
            actionButton = (Button)itemView.findViewById(R.id.actionButton);
            infoView =(TextView) itemView.findViewById(R.id.infoText);


            // The font is applied once when the holder is created, so recycled rows keep it
            // without being set again on each bind.
            upgradeButton.setTypeface(regularFont);
            actionButton.setTypeface(regularFont);
            infoView.setTypeface(regularFont);
        }
    }

}
