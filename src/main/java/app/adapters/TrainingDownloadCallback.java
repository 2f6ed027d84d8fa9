/*
 * Handles the server reply to a training version update and usually ends the download sequence.
 * Only the "state" field is read. "-1" clears the token and redirects to login, and "0" shows an
 * error toast and closes the dialog. Every other value sets the bar to 100 and posts
 * VersionResetTask, which resets the version flags, redraws the row and shows the success dialog.
 */
package app.adapters;

import ir.rensazo.gymShowAthlete.R;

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

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

class TrainingDownloadCallback implements Response.Listener {
    final ProgramRequestAdapter2 adapter;
    final AlertDialog dialog;
    final TextView percentText;
    final ProgressBar progressBar;
    final int position;

    TrainingDownloadCallback(ProgramRequestAdapter2 adapter, AlertDialog dialog, TextView percentText, ProgressBar progressBar, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.percentText = percentText;
        this.progressBar = progressBar;
        this.position = position;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String str) {
        String trim;
        Timber.tag("tagconvertstrVersion2").d("[" + str + "]");
        try {
            // A reply that is not JSON, or that lacks "state", is only logged, and the method
            // returns with the dialog still open.
            trim = new JSONObject(str).getString("state");
            Timber.tag("state111").d("" + trim);
        } catch (JSONException e) {
            e.printStackTrace();
            Timber.tag("catch").d(e.getMessage());
            return;
        }
        if (trim.equals("-1")) {
            AppPrefs.peekInstance().setTokenId("");
            ToastHelper.showMessage(adapter.activity, adapter.activity.getString(R.string.o2), 3);
            dialog.dismiss();
            new Handler().postDelayed(new LoginRedirectTask(this), 500);
            return;
        }
        if (trim.equals("0")) {
            ToastHelper.showMessage(adapter.activity, adapter.activity.getString(R.string.y3), 3);
            dialog.dismiss();
            return;
        }
        // Any state other than "-1" and "0" ends the sequence here, with no nutrition step.
        percentText.setText("100");
        progressBar.setProgress(100);
        Timber.tag("download012").d("ok");
        new Handler().postDelayed(new VersionResetTask(this), 200);
    }

    /**
     * Opens LoginActivity as a new task that replaces the existing ones. It then finishes the
     * adapter's activity, which must be a MainActivity.
     */
    class LoginRedirectTask implements Runnable {
        final TrainingDownloadCallback callback;

        LoginRedirectTask(TrainingDownloadCallback callback) {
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

    /**
     * Runs 200 ms after the bar reaches 100. It sets both version flags to "0", reloads the row at
     * position, sets MainActivity.introShown, closes the dialog and shows the success dialog.
     */
    class VersionResetTask implements Runnable {
        final TrainingDownloadCallback callback;

        VersionResetTask(TrainingDownloadCallback callback) {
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
}
