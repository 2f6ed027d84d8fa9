/*
 * Runs a refund request for one program request. showRefundDialog stores the context, the item,
 * the parent request and the list position, then shows a confirmation dialog. Confirming replaces
 * it with a loading dialog and sends a Volley POST to the athletes URL. The state field of the
 * JSON response decides the outcome: a toast, a return to login with the token cleared, or
 * updating the parent request and its list row. showRefundDialog must run before showDialog or
 * sendRefundRequest, because both read the fields it sets.
 */
package ui.refund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.database.ItemTypeResolver;
import app.database.ToastHelper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.program.ProgramListFragment;
import ir.rensazo.gymShowAthlete.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Model.ParentRequest;
import ir.rensazo.gymShowAthlete.Model.ProgramRequestIntro;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ExpressRequestHelper {
    private Context mContext;
    private ProgramRequestIntro item;
    /**
     * Holds the current dialog. showDialog overwrites it with the loading dialog, so the network
     * callbacks dismiss that one.
     */
    private AlertDialog dialog;
    private Button confirmBtn, closeBtn;
    private TextView dialogTitle, dialogMsg, desTv;
    private ParentRequest rq;
    private int pos;

    /**
     * The loading dialog is not cancellable, so it stays until the response or error callback
     * dismisses it.
     */
    public void showDialog() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.shimmer_layout_place_holder_program, null);
        dialogBuilder = new AlertDialog.Builder(mContext, R.style.CustomDialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sendRefundRequest();
    }

    public void sendRefundRequest() {


        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.tag("tagconvertstr").d("[" + response + "]");

                // A missing state key or a malformed body lands in the JSONException branch, which
                // still dismisses the dialog and shows the generic error message.
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    String state = jsonResponse.getString("state");
                    // Dismissed before the branching, so any state string closes the dialog,
                    // including one that no branch handles.
                    dialog.dismiss();

                    // State -1 clears the stored token and shows the token-not-found message.
                    // After 500 ms it opens LoginActivity in a new, cleared task.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(mContext, mContext.getString(R.string.dialog_normal_loading_failed_token_not_found), 3);
                        // new Handler() binds to the current thread's looper. Volley delivers
                        // responses on the main thread, so the delayed runnable runs there as
                        // well.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // After the login screen starts, the context is cast to
                                // MainActivity and finished. The context passed to
                                // showRefundDialog must therefore be a MainActivity, or this
                                // throws ClassCastException.
                                mContext.startActivity(intent);
                                ((MainActivity) mContext).finish();
                            }
                        }, 500);

                    } else if (state.equals("0")) {
                        // States 0 and -2 only show their own messages. Any other unmatched state
                        // does nothing beyond closing the dialog.
                        ToastHelper.show(mContext, mContext.getString(R.string.refund_state_zero_message), 3);
                    } else if (state.equals("-2")) {
                        ToastHelper.show(mContext, mContext.getString(R.string.refund_state_minus_two_message), 3);
                    } else if (state.equals("1")) {
                        ToastHelper.show(mContext, mContext.getString(R.string.refund_success_message), 3);
                        // On success, the parent request's result is set to -2 and only the row at
                        // pos in ProgramListFragment's static adapter is redrawn.
                        rq.setRequestRes("-2");
                        ProgramListFragment.adapter.notifyItemChanged(pos);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastHelper.show(mContext, mContext.getString(R.string.request_error_message), 3);
                }

            }


        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // ItemTypeResolver turns the Volley error into a code string. The code "1" selects
                // the request-error message, and any other code selects the request-failed
                // message.
                String dbError = ItemTypeResolver.resolveType(error, mContext);

                Timber.tag("dbError:").d(dbError);
                dialog.dismiss();
                if (dbError.equals("1")) {
                    ToastHelper.show(mContext, mContext.getString(R.string.request_error_message), 3);
                } else {
                    ToastHelper.show(mContext, mContext.getString(R.string.request_failed_message), 3);
                }
            }
        };
        // getParams supplies the form body: the function name, the stored auth token and the
        // request id of the item set in showRefundDialog.
        Request requestPaymentRead = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("funcName", "refund_money_request");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("requestId", item.getRequestId());
                return params;
            }
        };
        // Each attempt times out after 10 s, with Volley's default retry count and backoff
        // multiplier.
        requestPaymentRead.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Only queues the request, so this method returns before any callback runs.
        AppController.getInstance().addToRequestQueue(requestPaymentRead);

    }

    private Locale localeIr = Locale.ENGLISH;
    private Display display;
    private String pricesReqType = "";
    private AlertDialog.Builder dialogBuilder;


    /**
     * Records the data that sendRefundRequest later needs, then shows a cancellable confirmation
     * dialog.
     */
    public void showRefundDialog(Context mContext, Display display, ProgramRequestIntro item, ParentRequest parentRequest, int pos) {
        this.mContext = mContext;
        this.item = item;
        this.rq = parentRequest;
        this.pos = pos;
        this.display = display;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View dialogView = inflater.inflate(R.layout.shimmer_layout_place_holder_request_intro, null);
        dialogBuilder = new AlertDialog.Builder(this.mContext, R.style.CustomDialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();


        // Forces right-to-left layout on the dialog's root view when the window is available.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }
        dialog.show();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmBtn = (Button) dialogView.findViewById(R.id.buttonPayment);
        closeBtn = (Button) dialogView.findViewById(R.id.teditt);

        dialogTitle = (TextView) dialogView.findViewById(R.id.item_title);

        dialogMsg = (TextView) dialogView.findViewById(R.id.titleMsgRq);

        desTv = (TextView) dialogView.findViewById(R.id.description);
        String fontPath = "IRANSans(FaNum)_Light.ttf";
        String fontPath2 = "IRANSans(FaNum)_Bold.ttf";
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), fontPath);
        Typeface tfBold = Typeface.createFromAsset(mContext.getAssets(), fontPath2);

        dialogTitle.setTypeface(tfBold);
        // Confirm closes this dialog and opens the loading dialog, which sends the request. Close
        // only dismisses.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                showDialog();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }
}
