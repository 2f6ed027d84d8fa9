/*
 * Downloads the food and exercise database file on request and tracks whether the server has a
 * newer version. checkDbVersion posts a version query through the app's Volley queue and, when the
 * server reports a higher number than the stored one, records the day and sets two preference
 * flags. The show methods build one dialog whose confirm button starts download on a background
 * thread. That thread writes a temporary file, renames it over the database only after a sizeable
 * body arrived, and posts the result back to the main thread. On success the stored version and a
 * flag are updated, the shared DatabaseHelper connection is reopened and the activity recreated.
 * The downloading flag stops a second dialog from opening while a download runs.
 */
package app.database;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import timber.log.Timber;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The food and exercise database (gymshow_fe.db, attached as DB_FE) comes from the server. This
 * helper downloads it when it is missing, checks once a day whether a newer version exists
 * (dbfe_alert1 marks the update button, dbfe_alert2 shows the notice once) and downloads the
 * update on request. The type says which screen asks (0 food list, 1 meal, 2 exercise list,
 * 3 exercise overview); after a download the screen starts again, so that it opens the new file.
 */
public class DatabaseUpdateDialog {

    /**
     * Name of the database inside the private databases directory; the download first writes to
     * this name with ".tmp" added.
     */
    private static final String FE_DB_FILE = "gymshow_fe.db";
    /**
     * The dialog from the latest showDialog call; the download result dismisses it on success.
     */
    private AlertDialog dialog;
    /**
     * Set on the main thread at the confirm tap and cleared on the main thread when the result is
     * handled; while set, showDialog shows nothing.
     */
    private boolean downloading = false;

    /** The database is missing: it must be downloaded, or the screen closes. */
    public void showUpdateDialog(final Activity activity, int type, Display display) {
        // Required mode: back and outside taps cannot close the dialog, and its cancel button also
        // finishes the activity.
        showDialog(activity, activity.getString(R.string.dbfeMissingMessage), true);
    }

    public void showDownloadDialog(final Activity activity, int type, Display display) {
        showUpdateDialog(activity, type, display);
    }

    /** The update button: downloads the newest version of the database. */
    public void showDownloadDialog(final Activity activity, View button, int type, Display display) {
        // Optional mode: the dialog can be cancelled, and cancelling leaves the activity open.
        showDialog(activity, activity.getString(R.string.dbfeUpdateMessage), false);
    }

    public void showFilterDialog(final Activity activity, View button, int type, Display display) {
        showDownloadDialog(activity, button, type, display);
    }

    /** Tells once that a newer database is available behind the update button. */
    public void showRequiredUpdateDialog(final Activity activity, Display display) {
        // Only an OK button that closes it; no preference flag is changed here.
        new AlertDialog.Builder(activity, R.style.AlertAlertDialogStyle)
                .setMessage(R.string.dbfeUpdateAvailable)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void showFilterGuide(final Activity activity, Display display) {
        new AlertDialog.Builder(activity, R.style.AlertAlertDialogStyle)
                .setMessage(R.string.dbfeUpdateGuide)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Asks the server for the current version; a newer one than the stored dbfe_version marks the
     * update button. The day is stored so that the check runs once a day.
     */
    public void checkDbVersion(final Activity activity, final int currentDay, int type, Display display) {
        // Runs on the main thread when the server answers. The body must be JSON with state "1"
        // and a numeric version string; any other state leaves the stored day and the flags as
        // they were.
        Response.Listener<String> listener = response -> {
            Timber.tag("dbfeVersion").d("[" + response + "]");
            try {
                JSONObject jObj = new JSONObject(response);
                if (jObj.getString("state").equals("1")) {
                    // The day is written before the version is parsed, so a non-numeric version
                    // still stores the day.
                    AppPrefs.peekInstance().setUpdateVersionDbfeDay(currentDay);
                    int version = Integer.parseInt(jObj.getString("version"));
                    // Server version 7 against a stored 6 sets both alert flags; 6 against 6
                    // changes nothing, and flags that are already set stay set.
                    if (version > AppPrefs.peekInstance().getDbfeVersion()) {
                        AppPrefs.peekInstance().setDbfeAlert1(true);
                        AppPrefs.peekInstance().setDbfeAlert2(true);
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                // A malformed body or version is only logged.
                Timber.tag("catch").d(e.getMessage());
            }
        };
        // Network errors are only logged; the preferences stay as they were.
        Response.ErrorListener errorListener = error -> Timber.tag("dbfeVersion").d("" + error.getMessage());
        Request<String> request = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "check_dbfe_version");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                return params;
            }
        };
        // Ten seconds per attempt and one retry; a backoff multiplier of 1 keeps the retry's
        // timeout at ten seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(request);
    }

    public void checkForUpdate(final Activity activity, final int currentDay, int type, Display display) {
        checkDbVersion(activity, currentDay, type, display);
    }

    private void showDialog(final Activity activity, String message, final boolean required) {
        // A finishing activity cannot show a dialog, and a download that is running must not be
        // started again.
        if (activity.isFinishing() || downloading)
            return;
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_db_update, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertAlertDialogStyle);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(!required);
        dialog = dialogBuilder.create();
        dialog.show();
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titleText = dialogView.findViewById(R.id.txt_db_dialog_title);
        TextView messageText = dialogView.findViewById(R.id.txt_db_dialog_message);
        final ProgressBar progressBar = dialogView.findViewById(R.id.db_dialog_progress);
        final TextView confirmButton = dialogView.findViewById(R.id.txt_db_dialog_confirm);
        final TextView cancelButton = dialogView.findViewById(R.id.txt_db_dialog_cancel);
        titleText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf"));
        messageText.setText(message);
        // The progress bar stays hidden until the user confirms.
        progressBar.setVisibility(View.GONE);

        confirmButton.setOnClickListener(v -> {
            // Both buttons stay disabled while the download runs, so it cannot be started twice or
            // closed through the cancel button; they come back only on failure.
            confirmButton.setEnabled(false);
            cancelButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            messageText.setText(R.string.dbfeDownloading);
            download(activity, progressBar, messageText, confirmButton, cancelButton);
        });
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            // the screen has nothing to show without the database
            if (required)
                activity.finish();
        });
    }

    /**
     * Downloads the file with a POST to LC_Download.php, into a temporary file that replaces the
     * database only when complete.
     */
    private void download(final Activity activity, final ProgressBar progressBar, final TextView messageText,
                          final TextView confirmButton, final TextView cancelButton) {
        // Set on the main thread before the thread starts, so a showDialog call that follows
        // already sees it.
        downloading = true;
        // The application context outlives the activity, which may be recreated before the thread
        // ends.
        final Context appContext = activity.getApplicationContext();
        // Views may only be touched on the main thread, so progress and result are posted through
        // this handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok = false;
            int version = 0;
            File dir = appContext.getDir("databases", Context.MODE_PRIVATE);
            File tempFile = new File(dir, FE_DB_FILE + ".tmp");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(AppConfig.downloadUrl).openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                connection.setDoOutput(true);
                DataOutputStream os = new DataOutputStream(connection.getOutputStream());
                // The body is form-style: funcName and authtoken joined with "&".
                os.writeBytes("funcName=download_dbfe&authtoken=" + AppPrefs.peekInstance().getTokenId());
                os.flush();
                os.close();
                // Any status other than 200 leaves ok false, and the dialog then shows the failure
                // text.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Without the X-Db-Version header the version stays 0 and the stored version
                    // is left as it was; a non-numeric header throws, and the download counts as
                    // failed.
                    String versionHeader = connection.getHeaderField("X-Db-Version");
                    if (versionHeader != null)
                        version = Integer.parseInt(versionHeader.trim());
                    // getContentLength gives -1 when the server sends no length; the progress bar
                    // then does not move.
                    int total = connection.getContentLength();
                    InputStream is = connection.getInputStream();
                    FileOutputStream fos = new FileOutputStream(tempFile);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int len;
                    while ((len = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // 3,000,000 of 12,000,000 bytes gives 25. done is a long, so done *
                            // 100 stays exact for large files.
                            final int percent = (int) (done * 100 / total);
                            handler.post(() -> progressBar.setProgress(percent));
                        }
                    }
                    fos.close();
                    is.close();
                    // a body of a few bytes is a status answer ("-1", "0"), not a database
                    ok = done > 1024 && tempFile.renameTo(new File(dir, FE_DB_FILE));
                }
            } catch (Exception e) {
                // Any failure while connecting, reading or writing is logged and leaves ok false.
                Timber.tag("dbfeDownload").d("" + e.getMessage());
            } finally {
                if (connection != null)
                    connection.disconnect();
                // Removes a failed or partial download; after a successful rename the temporary
                // file no longer exists.
                if (tempFile.exists())
                    tempFile.delete();
            }
            // The lambda posted below needs final copies of these values.
            final boolean success = ok;
            final int newVersion = version;
            handler.post(() -> {
                // Cleared first, so that showDialog works again whatever the result.
                downloading = false;
                if (success) {
                    if (newVersion > 0)
                        AppPrefs.peekInstance().setDbfeVersion(newVersion);
                    // Only dbfe_alert1 is cleared; dbfe_alert2 stays as it is.
                    AppPrefs.peekInstance().setDbfeAlert1(false);
                    if (dialog != null)
                        dialog.dismiss();
                    // reopen, so that the new file is attached as DB_FE
                    if (DatabaseHelper.database != null)
                        DatabaseHelper.database.close();
                    DatabaseHelper.database = null;
                    new DatabaseHelper(appContext).ensureDatabaseOpen();
                    if (!activity.isFinishing())
                        activity.recreate();
                } else {
                    // The dialog stays open with its buttons enabled again, so the user can retry
                    // or cancel.
                    progressBar.setVisibility(View.GONE);
                    messageText.setText(R.string.dbfeDownloadFailed);
                    confirmButton.setEnabled(true);
                    cancelButton.setEnabled(true);
                }
            });
        }).start();
    }
}
