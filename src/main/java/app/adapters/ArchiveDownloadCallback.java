/*
 * Handles the server reply to a training-program download and picks the next step of a download
 * sequence shown in one progress dialog. handleResponse reads the "state" field. "-1" clears the
 * token and sends the user to login. "-4" shows StoreRatingDialog. "0" saves the program through
 * the adapter's localDatabase, and any other state also saves the archive entries carried in
 * "data". After saving, it hands over to updateProgramVersion or downloadNutritionRequest on the
 * adapter, or ends at 100 percent with a posted task that resets the version flags and shows the
 * success dialog. Every step reads and writes shared state on ProgramRequestAdapter2: programInfo,
 * selectedRequest, nutritionReady, tempIds and the static currentRequestId.
 */
package app.adapters;

import ir.rensazo.gymShowAthlete.R;

import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.database.StoreRatingDialog;
import app.database.ToastHelper;
import timber.log.Timber;
import com.android.volley.Response;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Model.ProgramArchive;

import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley listener bound to one row and its progress dialog. The dialog, bar and label are handed
 * on to the next download step, so one dialog covers the whole sequence.
 */
class ArchiveDownloadCallback implements Response.Listener {
    final ProgramRequestAdapter2 adapter;
    final AlertDialog dialog;
    final int position;
    final TextView percentText;
    final ProgressBar progressBar;
    final TextView labelText;

    ArchiveDownloadCallback(ProgramRequestAdapter2 adapter, AlertDialog dialog, int position, ProgressBar progressBar, TextView percentText, TextView labelText) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.progressBar = progressBar;
        this.percentText = percentText;
        this.labelText = labelText;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String str) {
        String trim;
        Timber.tag("tagconvertstrArchive").d("[" + str + "]");
        try {
            // A body that is not a JSON object, or that lacks "state", throws JSONException. The
            // catch turns that into an error toast and closes the dialog.
            JSONObject jSONObject = new JSONObject(str);
            trim = jSONObject.getString("state");
            Timber.tag("state111").d("" + trim);
            // State "-1" empties the stored token and closes the dialog. Login then opens 500 ms
            // later through LoginRedirectTask.
            if (trim.equals("-1")) {
                AppPrefs.peekInstance().setTokenId("");
                ToastHelper.showMessage(adapter.activity, adapter.activity.getString(R.string.o2), 3);
                dialog.dismiss();
                new Handler().postDelayed(new LoginRedirectTask(this), 500);
                return;
            }
            if (trim.equals("0")) {
                // requestId is put into the shared programInfo map before saveProgram, so the
                // saved record carries its request. NutritionDownloadCallback also replaces this
                // map.
                adapter.programInfo.put("requestId", ProgramRequestAdapter2.currentRequestId);
                Timber.tag("download001").d("ok");
                adapter.localDatabase.saveProgram(adapter.programInfo);
                // A pending training version update goes first. updateProgramVersion then takes
                // over the dialog, so nothing further runs here.
                if (adapter.selectedRequest.getVersion_training().equals("1")) {
                    adapter.updateProgramVersion(position, progressBar, percentText, labelText, dialog);
                    Timber.tag("download002").d("ok");
                    return;
                }
                // With no nutrition plan on the request, the sequence ends. The 200 ms delay
                // leaves the bar at 100 on screen before VersionResetTask closes the dialog.
                if (!adapter.selectedRequest.getNutrition().equals("1")) {
                    Timber.tag("download004").d("ok");
                    percentText.setText("100");
                    progressBar.setProgress(100);
                    new Handler().postDelayed(new VersionResetTask(this), 200);
                    return;
                } else if (adapter.nutritionReady) {
                    if (adapter.selectedRequest.getVersion_nutrition().equals("1")) {
                        Timber.tag("download003").d("ok");
                        adapter.downloadNutritionRequest(adapter.selectedRequest.getRequestId(), position, adapter.statusText, labelText, dialog, progressBar);
                        return;
                    }
                    Timber.tag("download004").d("ok");
                    percentText.setText("100");
                    progressBar.setProgress(100);
                    new Handler().postDelayed(new VersionResetTask(this), 200);
                    return;
                } else {
                    Timber.tag("download003").d("ok");
                    adapter.downloadNutritionRequest(adapter.selectedRequest.getRequestId(), position, adapter.statusText, labelText, dialog, progressBar);
                    return;
                }
            } else if (trim.equals("-4")) {
                dialog.dismiss();
                new StoreRatingDialog().show(adapter.activity, adapter.display);
                return;
            } else {
                Timber.tag("download005").d("ok");
                // tempIds gets a fresh list on each reply. The "data" value is a string holding a
                // JSON array, so it is parsed a second time.
                adapter.tempIds = new ArrayList<>();
                String string = jSONObject.getString("data");
                JSONArray jSONArray = new JSONArray(string);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    // Numeric fields arrive as strings and are parsed here; for example,
                    // "progTime" "90" becomes 90L. Each entry is tagged with the static
                    // currentRequestId, which must hold a decimal integer.
                    int parseInt = Integer.parseInt(jSONObject2.getString("progId"));
                    String string2 = jSONObject2.getString("progName");
                    int parseInt2 = Integer.parseInt(jSONObject2.getString("progDay"));
                    String string3 = jSONObject2.getString("progJson");
                    long parseLong = Long.parseLong(jSONObject2.getString("progTime"));
                    int parseInt3 = Integer.parseInt(jSONObject2.getString("progPer"));
                    String string4 = jSONObject2.getString("progDate");
                    String string5 = jSONObject2.getString("progPlayer");
                    adapter.tempIds.add(new ProgramArchive(parseInt, string2, parseInt2, string3, parseLong, parseInt3, string4, string5, Integer.parseInt(ProgramRequestAdapter2.currentRequestId)));
                }
                // All archives are written in one call before the program record is saved with its
                // requestId.
                adapter.localDatabase.saveProgramArchives(adapter.tempIds);
                adapter.programInfo.put("requestId", ProgramRequestAdapter2.currentRequestId);
                adapter.localDatabase.saveProgram(adapter.programInfo);
            }
            // This uses the same chaining as the "0" branch. The training update comes first. The
            // nutrition download follows when the plan is not ready or its version is "1".
            // Otherwise the sequence ends at 100 percent.
            if (adapter.selectedRequest.getVersion_training().equals("1")) {
                adapter.updateProgramVersion(position, progressBar, percentText, labelText, dialog);
                Timber.tag("download006").d("ok");
            } else if (adapter.selectedRequest.getNutrition().equals("1")) {
                if (!adapter.nutritionReady) {
                    Timber.tag("download007").d("ok");
                    adapter.downloadNutritionRequest(adapter.selectedRequest.getRequestId(), position, adapter.statusText, labelText, dialog, progressBar);
                    return;
                } else if (adapter.selectedRequest.getVersion_nutrition().equals("1")) {
                    Timber.tag("download007").d("ok");
                    adapter.downloadNutritionRequest(adapter.selectedRequest.getRequestId(), position, adapter.statusText, labelText, dialog, progressBar);
                    return;
                } else {
                    percentText.setText("100");
                    progressBar.setProgress(100);
                    Timber.tag("download008").d("ok");
                    new Handler().postDelayed(new ArchiveRefreshTask(this), 200);
                    return;
                }
            } else {
                percentText.setText("100");
                progressBar.setProgress(100);
                Timber.tag("download008").d("ok");
                new Handler().postDelayed(new ArchiveRefreshTask(this), 200);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            ToastHelper.showMessage(adapter.activity, adapter.activity.getString(R.string.y3), 3);
            dialog.dismiss();
        }
    }

    /**
     * Runs 200 ms after the bar reaches 100. It sets both version flags of selectedRequest to "0",
     * redraws the row at position, sets MainActivity.introShown, closes the dialog and shows the
     * success dialog. Its body matches VersionResetTask.
     */
    class ArchiveRefreshTask implements Runnable {
        final ArchiveDownloadCallback callback;

        ArchiveRefreshTask(ArchiveDownloadCallback callback) {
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

    class VersionResetTask implements Runnable {
        final ArchiveDownloadCallback callback;

        VersionResetTask(ArchiveDownloadCallback callback) {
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
     * Opens LoginActivity with CLEAR_TASK and NEW_TASK, which starts it in a fresh task and
     * removes the existing activities. It then finishes the adapter's activity, which the cast
     * requires to be a MainActivity.
     */
    class LoginRedirectTask implements Runnable {
        final ArchiveDownloadCallback callback;

        LoginRedirectTask(ArchiveDownloadCallback callback) {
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
