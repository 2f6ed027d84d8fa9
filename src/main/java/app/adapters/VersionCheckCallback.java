/*
 * Handles a server reply on the training side of the download sequence and picks the next step.
 * After reading "state", "-1" leads to login and "0" to an error toast with the dialog closed. Any
 * other value marks the training version as done. It then either hands over to
 * downloadNutritionRequest or ends at 100 percent, posting VersionResetTask to close the dialog
 * and show the success dialog.
 */
package app.adapters;

import ir.rensazo.gymShowAthlete.R;

import android.content.Intent;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.database.ToastHelper;
import timber.log.Timber;
import com.android.volley.Response;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckCallback implements Response.Listener {
    final ProgramRequestAdapter2 adapter;
    final AlertDialog dialog;
    final int position;
    final TextView labelText;
    final ProgressBar progressBar;
    final TextView percentText;

    VersionCheckCallback(ProgramRequestAdapter2 adapter, AlertDialog dialog, int position, TextView labelText, ProgressBar progressBar, TextView percentText) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.labelText = labelText;
        this.progressBar = progressBar;
        this.percentText = percentText;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String str) {
        String trim;
        Timber.tag("tagconvertstrVersion").d("[" + str + "]");
        try {
            // Replies that cannot be parsed are only logged, and the dialog stays open.
            trim = new JSONObject(str).getString("state");
            Timber.tag("state111").d("" + trim);
        } catch (JSONException e1) {
            e1.printStackTrace();
            Timber.tag("catch").d(e1.getMessage());
            return;
        }
        if (trim.equals("-1")) {
            AppPrefs.peekInstance().setTokenId("");
            ToastHelper.showMessage(adapter.activity, adapter.activity.getString(R.string.o2), 3);
            dialog.dismiss();
            new Handler().postDelayed(new LoginRedirectTask(this), 500);
        } else if (trim.equals("0")) {
            ToastHelper.showMessage(adapter.activity, adapter.activity.getString(R.string.y3), 3);
            dialog.dismiss();
        } else {
            // version_training is set to "0" before the nutrition check, so the flag is already
            // cleared if the nutrition download takes over.
            adapter.selectedRequest.setVersion_training("0");
            Timber.tag("download013").d("ok");
            // The single & and | evaluate both sides. The plan is fetched when nutrition is "1"
            // and either nutritionReady is false or version_nutrition is "1". Example: nutrition
            // "1", nutritionReady true and version_nutrition "0" give true & (false | false) =
            // false, so the sequence ends at 100.
            if (adapter.selectedRequest.getNutrition().equals("1") & (!adapter.nutritionReady | adapter.selectedRequest.getVersion_nutrition().equals("1"))) {
                adapter.downloadNutritionRequest(adapter.selectedRequest.getRequestId(), position, adapter.statusText, labelText, dialog, progressBar);
                return;
            }
            percentText.setText("100");
            progressBar.setProgress(100);
            Timber.tag("download014").d("ok");
            new Handler().postDelayed(new VersionResetTask(this), 200);
        }
    }

    /**
     * Runs 200 ms later. It clears both version flags, reloads the row, sets
     * MainActivity.introShown, closes the dialog and shows the success dialog.
     */
    class VersionResetTask implements Runnable {
        final VersionCheckCallback callback;

        VersionResetTask(VersionCheckCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.adapter.selectedRequest.setVersion_training("0");
            callback.adapter.selectedRequest.setVersion_nutrition("0");
            callback.adapter.reloadItem(callback.position);
            MainActivity.introShown = true;
            callback.dialog.dismiss();
            callback.adapter.showSubmitSuccessDialog();
        }
    }

    /**
     * Starts LoginActivity in a new, cleared task and finishes the adapter's activity, which the
     * cast requires to be a MainActivity.
     */
    class LoginRedirectTask implements Runnable {
        final VersionCheckCallback callback;

        LoginRedirectTask(VersionCheckCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            Intent intent = new Intent(callback.adapter.activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callback.adapter.activity.startActivity(intent);
            ((MainActivity) callback.adapter.activity).finish();
        }
    }
}
