/*
 * Handles the server reply that delivers a request's nutrition plan, the step reached through
 * downloadNutritionRequest. On state "1" it reads the first entry of "data" and rebuilds the
 * adapter's shared programInfo map from it. It also sets the static currentRequestId and
 * lastPlayedVoice, saves the plan locally, and removes each stored alarm for that request and plan
 * from both the database and the scheduler. It then either runs updateNutritionVersion or ends at
 * 100 percent and posts VersionResetTask. States "-1", "0" and "-4" lead to login, an error toast
 * or StoreRatingDialog.
 */
package app.adapters;

import ir.rensazo.gymShowAthlete.R;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import alarms.AlarmScheduler;
import app.database.StoreRatingDialog;
import app.database.ToastHelper;
import timber.log.Timber;
import com.android.volley.Response;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Model.AlarmOld;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NutritionDownloadCallback implements Response.Listener {
    final ProgramRequestAdapter2 adapter;
    /**
     * The request being downloaded. It becomes ProgramRequestAdapter2.currentRequestId once the
     * plan arrives.
     */
    final String requestId;
    final int position;
    final TextView percentText;
    final TextView labelText;
    final AlertDialog dialog;
    final ProgressBar progressBar;

    NutritionDownloadCallback(ProgramRequestAdapter2 adapter, String requestId, int position, TextView percentText, TextView labelText, AlertDialog dialog, ProgressBar progressBar) {
        this.adapter = adapter;
        this.requestId = requestId;
        this.position = position;
        this.percentText = percentText;
        this.labelText = labelText;
        this.dialog = dialog;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String str) {
        String trim;
        Timber.tag("tagconvertstrAccept").d("[" + str + "]");
        try {
            JSONObject jSONObject = new JSONObject(str);
            trim = jSONObject.getString("state");
            if (trim.equals("-1")) {
                AppPrefs.peekInstance().setTokenId("");
                ToastHelper.showMessage(adapter.activity, adapter.activity.getString(R.string.o2), 3);
                // The token is cleared, and login opens 500 ms later through LoginRedirectTask.
                new Handler().postDelayed(new LoginRedirectTask(this), 500);
            } else if (trim.equals("0")) {
                ToastHelper.showMessage(adapter.activity, adapter.activity.getString(R.string.y3), 3);
            } else if (trim.equals("-4")) {
                dialog.dismiss();
                new StoreRatingDialog().show(adapter.activity, adapter.display);
            } else if (trim.equals("1")) {
                Timber.tag("download009").d("ok");
                String string = jSONObject.getString("data");
                JSONArray jSONArray = new JSONArray(string);
                Timber.tag("data1").d(jSONArray.toString());
                // Only the first element is read. An empty array makes getJSONObject(0) throw
                // JSONException, which is only logged.
                JSONObject jSONObject2 = jSONArray.getJSONObject(0);
                // A fresh map replaces the shared programInfo, so keys left from the training step
                // are dropped before saveNutrition.
                adapter.programInfo = new HashMap<>();
                adapter.programInfo.put("nutritionId", jSONObject2.getString("nutritionId"));
                adapter.programInfo.put("nutritionName", jSONObject2.getString("nutritionName"));
                adapter.programInfo.put("nutritionMeal", jSONObject2.getString("nutritionMeal"));
                adapter.programInfo.put("nutritionRate", jSONObject2.getString("nutritionRate"));
                adapter.programInfo.put("nutritionJson", jSONObject2.getString("nutritionJson"));
                adapter.programInfo.put("nutritionDate", jSONObject2.getString("nutritionDate"));
                adapter.programInfo.put("coachId", jSONObject2.getString("coachId"));
                adapter.programInfo.put("coachName", jSONObject2.getString("coachName"));
                // pendingRequestId and pendingRequestDate take the plan's nutritionJson and
                // nutritionName. The static lastPlayedVoice takes nutritionId, and getAlarms below
                // receives it together with currentRequestId.
                adapter.pendingRequestId = jSONObject2.getString("nutritionJson");
                adapter.pendingRequestDate = jSONObject2.getString("nutritionName");
                ProgramRequestAdapter2.lastPlayedVoice = jSONObject2.getString("nutritionId");
                ProgramRequestAdapter2.currentRequestId = requestId;
                adapter.programInfo.put("requestId", ProgramRequestAdapter2.currentRequestId);
                List<AlarmOld> alarms = new ArrayList<>();
                // The plan is saved before its old alarms are looked up.
                adapter.localDatabase.saveNutrition(adapter.programInfo);
                alarms.addAll(adapter.localDatabase.getAlarms(ProgramRequestAdapter2.currentRequestId, ProgramRequestAdapter2.lastPlayedVoice));
                if (!alarms.isEmpty()) {
                    for (int i = 0; i < alarms.size(); i++) {
                        AlarmOld alarmC = (alarms.get(i));
                        // Each alarm is deleted from the database and cancelled through
                        // AlarmScheduler. The cancel uses a URI built by appending its id to
                        // AppConfig.reminderUri; for example, id 12 gives reminderUri/12.
                        Uri withAppendedId = ContentUris.withAppendedId(AppConfig.reminderUri, Long.parseLong("" + alarmC.getAlarmId()));
                        adapter.localDatabase.deleteAlarm(alarmC.getAlarmId());
                        new AlarmScheduler().cancelAlarm(adapter.activity, withAppendedId);
                    }
                }
                // A pending nutrition version update hands over to updateNutritionVersion.
                // Otherwise the sequence ends at 100 percent, and VersionResetTask closes the
                // dialog 200 ms later.
                if (adapter.selectedRequest.getVersion_nutrition().equals("1")) {
                    Timber.tag("download010").d("ok");
                    adapter.updateNutritionVersion(position, percentText, labelText, dialog, progressBar);
                } else {
                    percentText.setText("100");
                    progressBar.setProgress(100);
                    Timber.tag("download011").d("" + position);
                    new Handler().postDelayed(new VersionResetTask(this), 200);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            Timber.tag("catch").d(e1.getMessage());
        }
    }

    /**
     * The final step sets both version flags of selectedRequest to "0", redraws the row, sets
     * MainActivity.introShown, closes the dialog and shows the success dialog.
     */
    class VersionResetTask implements Runnable {
        final NutritionDownloadCallback callback;

        VersionResetTask(NutritionDownloadCallback callback) {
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
        final NutritionDownloadCallback callback;

        LoginRedirectTask(NutritionDownloadCallback callback) {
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
