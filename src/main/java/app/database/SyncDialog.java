/*
 * Runs a two-way sync between the local SQLite database and a server over Volley POST requests,
 * optionally inside a dialog whose views depend on the mode field. It first downloads rows changed
 * since the stored sync date and saves them. Then it reads local unsynced additions, updates and
 * deletions, serializes them with Gson and uploads them. On success it marks local rows synced,
 * updates the UI and fetches reminder quotes. A restore path first reads the tables into memory,
 * recreates the database file and writes the rows back before the same sync. Background threads do
 * database work, and main-looper Handlers chain each next step through shared instance fields.
 */
package app.database;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import alarms.AlarmScheduler;
import timber.log.Timber;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.SettingActivity;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Model.Alarm;
import ir.rensazo.gymShowAthlete.Model.GoalWater;
import ir.rensazo.gymShowAthlete.Model.Macros;
import ir.rensazo.gymShowAthlete.Model.Quote;
import ir.rensazo.gymShowAthlete.Model.ReminderItem;
import ir.rensazo.gymShowAthlete.Model.S_completedTv;
import ir.rensazo.gymShowAthlete.Model.S_dayLog;
import ir.rensazo.gymShowAthlete.Model.S_exercise;
import ir.rensazo.gymShowAthlete.Model.S_feFav;
import ir.rensazo.gymShowAthlete.Model.S_food;
import ir.rensazo.gymShowAthlete.Model.S_foodMe;
import ir.rensazo.gymShowAthlete.Model.S_gymshowTv;
import ir.rensazo.gymShowAthlete.Model.S_health;
import ir.rensazo.gymShowAthlete.Model.S_nutrition;
import ir.rensazo.gymShowAthlete.Model.S_scope;
import ir.rensazo.gymShowAthlete.Model.S_training;
import ir.rensazo.gymShowAthlete.Model.S_water;
import ir.rensazo.gymShowAthlete.Model.S_weight;
import ir.rensazo.gymShowAthlete.reminder.AlarmReceiver;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * One instance carries one sync at a time. Every step reads and overwrites the same instance
 * fields, and each show method resets mode, activity and the dialog before starting. A second run
 * started on the same instance before the first finishes would mix their lists and JSON strings.
 */
public class SyncDialog {
    /**
     * syncDate is sent as the "syncDate" parameter of the download request and replaced by the
     * server's value after a successful upload. showSyncDate expects a date token and a time token
     * separated by whitespace. dayHourKey is non-empty only after showHourlySync; every other
     * entry point clears it.
     */
    private String syncDate = "", dayHourKey;
    /**
     * Read from the database immediately before the quotes request and posted unchanged as
     * "reminderSyncDate".
     */
    private String reminderSyncDate = "";
    /**
     * Both are filled from a successful quotes response and consumed by parseQuotes on its own
     * thread. quotesSyncDate is stored only when at least one quote was parsed.
     */
    private String quotesSyncDate = "", quotesJson = "";
    /**
     * mode selects the UI branch in updateLoadingView, showErrorState and finishSync. 1 is the
     * sync dialog, 2 the restore dialog, 3 the dialog-less hourly sync and 4 the startup dialog.
     * Mode 0 has branches for a dialog with tiles and a date line. hour and day use -1 to mean not
     * yet computed.
     */
    private int mode, hour, day;
    private RelativeLayout topLayout, bottomLayout;
    private LinearLayout contentLayout, progressLayout, retryLayout;
    private TextView dateText, messageText, closeText, retryText;
    /**
     * Used only by showSyncSuccess, which loads the same drawable into all eight tiles.
     */
    private ImageView tileImage1, tileImage2, tileImage3, tileImage4, tileImage5, tileImage6, tileImage7, tileImage8;
    private ImageView iconView;
    private ReminderItem reminder;
    private Alarm alarm;
    private Activity activity;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    /**
     * Restore snapshot lists. loadLocalRecords fills them on a background thread, and
     * saveLocalRecords writes them back after the database file is recreated. Each list is passed
     * to the write call at the same position as the read call that filled it, so keep those two
     * sequences aligned when adding a table.
     */
    private List dayLogRows, completedTvRows;
    private List gymshowTvRows, scopeRows;
    private List foodRows, exerciseFavRows;
    private List trainingRows, foodMeRows;
    private List waterRows, healthRows;
    private List foodFavRows, nutritionRows;
    private List exerciseRows, macroRows;
    private List reminderRows;
    private List goalWaterRows, weightRows;
    /**
     * These lists belong to the same restore snapshot as the lists above and follow the same read
     * and write pairing.
     */
    private List auxRows1, auxRows2, auxRows3, auxRows4;
    private List auxRows5, auxRows6, auxRows7, auxRows8;
    private List auxRows9, auxRows10, auxRows11, auxRows12;
    private List auxRows13, auxRows14, auxRows15, auxRows16;
    /**
     * Snapshot of the sync-info rows. It is written back last so that refreshHandler reads the
     * sync date from the restored rows.
     */
    private List localRowsC;
    /**
     * Each handler is created on the main looper just before the background thread that messages
     * it. The step it triggers therefore runs on the UI thread only after that thread's database
     * work has finished.
     */
    private Handler uploadHandler, resultHandler, refreshHandler;
    private Handler clearHandler, loadHandler;
    private DatabaseHelper dbHelper;
    private ProgressBar progressBar;
    /**
     * Serializes the upload lists in loadLocalLists. Gson writes a null list as the text null.
     */
    private com.google.gson.Gson gson = new com.google.gson.Gson();
    /**
     * These lists serve two phases. During download, each AddList receives the server rows parsed
     * by parseRecordsJson. During upload, loadLocalLists replaces every list with local unsynced
     * rows. Day logs, macros and goal water have no delete list.
     */
    private List dayLogAddList, dayLogUpdateList;
    private List completedTvAddList, completedTvUpdateList, completedTvDeleteList;
    private List exerciseFavAddList, exerciseFavUpdateList, exerciseFavDeleteList;
    private List foodFavAddList, foodFavUpdateList, foodFavDeleteList;
    private List foodMeAddList, foodMeUpdateList, foodMeDeleteList;
    private List healthAddList, healthUpdateList, healthDeleteList;
    private List exerciseAddList, exerciseUpdateList, exerciseDeleteList;
    private List foodAddList, foodUpdateList, foodDeleteList;
    private List gymshowTvAddList, gymshowTvUpdateList, gymshowTvDeleteList;
    private List nutritionAddList, nutritionUpdateList, nutritionDeleteList;
    private List trainingAddList, trainingUpdateList, trainingDeleteList;
    private List waterAddList, waterUpdateList, waterDeleteList;
    private List scopeAddList, scopeUpdateList, scopeDeleteList;
    private List macroAddList, macroUpdateList;
    private List goalWaterAddList, goalWaterUpdateList;
    private List weightAddList, weightUpdateList, weightDeleteList;
    /**
     * The AddJson fields also serve two phases. syncSqliteSide first sets them to the server's
     * downloaded arrays, and loadLocalLists later overwrites them with serialized local rows. The
     * update and delete strings are set only in the upload phase. syncToServer posts all of them.
     */
    private String dayLogAddJson, dayLogUpdateJson;
    private String completedTvAddJson, completedTvUpdateJson, completedTvDeleteJson;
    private String exerciseFavAddJson, exerciseFavUpdateJson, exerciseFavDeleteJson;
    private String foodFavAddJson, foodFavUpdateJson, foodFavDeleteJson;
    private String foodMeAddJson, foodMeUpdateJson, foodMeDeleteJson;
    private String healthAddJson, healthUpdateJson, healthDeleteJson;
    private String exerciseAddJson, exerciseUpdateJson, exerciseDeleteJson;
    private String foodAddJson, foodUpdateJson, foodDeleteJson;
    private String gymshowTvAddJson, gymshowTvUpdateJson, gymshowTvDeleteJson;
    private String nutritionAddJson, nutritionUpdateJson, nutritionDeleteJson;
    private String trainingAddJson, trainingUpdateJson, trainingDeleteJson;
    private String waterAddJson, waterUpdateJson, waterDeleteJson;
    private String scopeAddJson, scopeUpdateJson, scopeDeleteJson;
    private String macroAddJson, macroUpdateJson;
    private String goalWaterAddJson, goalWaterUpdateJson;
    private String weightAddJson, weightUpdateJson, weightDeleteJson;
    /**
     * Rebuilt from scratch by each parseQuotes run and written to the database only when
     * non-empty.
     */
    private List quotes = new ArrayList<>();
    /**
     * Set by createDefaultAlarms and iterated by scheduleAlarms, which must therefore run after
     * it.
     */
    private List alarms;
    private boolean syncPending = false;


    /**
     * Removes the database file from the private directory that getDir returns for the name
     * databases. A missing file is skipped, and the boolean result of delete is ignored. The
     * restore path calls this before releaseDatabase and ensureDatabaseReady.
     */
    private void deleteLocalDatabase() {
        File folder = activity.getDir("databases", Context.MODE_PRIVATE);
        File file = new File(folder, "gymshow_db.db");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Upload step. It posts every add, update and delete JSON string prepared by loadLocalLists,
     * together with the auth token. Volley calls getParams when it builds the request body, so the
     * JSON fields are read at send time rather than when this method runs. A state of 1 in the
     * reply carries the new server sync date and leads to finishSync.
     */
    public void syncToServer() {
        Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object reServ) {
                handleResponse((String) reServ);
            }

            // The body must be a JSON object with a string "state". A state of -1 ends the
            // session, 0 shows the failure UI, and 1 completes the sync. Any other value is
            // ignored.
            public void handleResponse(String reServ) {
                Timber.tag("tagconvertstr1").d("[" + reServ + "]");
                try {
                    JSONObject jsonObj = new JSONObject(reServ);
                    String state = jsonObj.getString("state");
                    Timber.tag("state").d("" + state);
                    // For an expired session, the stored token is cleared before the delayed jump.
                    // CLEAR_TASK together with NEW_TASK makes the login screen the only activity
                    // in a fresh task, and finish closes the current one. Volley delivers
                    // responses on the main thread, so the no-argument Handler posts there.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(activity, activity.getString(R.string.sessionExpired), 3);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        // dialog stays null on an instance that has only run showHourlySync, so a
                        // background hourly sync fails silently.
                        if (dialog != null) {
                            showErrorState();
                            ToastHelper.show(activity, activity.getString(R.string.syncServerFailed), 3);
                        }
                    } else if (state.equals("1")) {
                        // The new date is stored before finishSync runs, so the next download asks
                        // only for rows changed after this upload.
                        syncDate = jsonObj.getString("syncDate");
                        dbHelper.updateSyncDate(syncDate);
                        finishSync(syncDate);
                    }
                } catch (JSONException e) {
                    // The error path covers a body that is not JSON and a reply missing "state",
                    // or missing "syncDate" when the state is 1.
                    e.printStackTrace();
                    if (dialog != null) {
                        showErrorState();
                        ToastHelper.show(activity, activity.getString(R.string.serverError), 3);
                    }
                }
            }
        };
        Response.ErrorListener listener2 = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // resolveType classifies the Volley error. The text "1" selects the server-error
                // toast, and any other value the connection-error toast.
                String errorType = ItemTypeResolver.resolveType(error, activity);
                Timber.tag("dbError:").d(errorType);
                if (dialog != null) {
                    showErrorState();
                    if (errorType.equals("1")) {
                        ToastHelper.show(activity, activity.getString(R.string.serverError), 3);
                    } else {
                        ToastHelper.show(activity, activity.getString(R.string.connectionError), 3);
                    }
                }
            }
        };
        // In Volley, method 1 is POST, so getParams is sent as a form-encoded body.
        Request jsonRequest = new StringRequest(1, AppConfig.logUrl, listener, listener2) {
            @Override
            protected Map getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "sync_server_side1");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());

                params.put("dayLogs_add_json", dayLogAddJson);
                params.put("dayLogs_update_json", dayLogUpdateJson);

                params.put("completedTv_add_json", completedTvAddJson);
                params.put("completedTv_update_json", completedTvUpdateJson);
                params.put("completedTv_delete_json", completedTvDeleteJson);

                params.put("exerciseFav_add_json", exerciseFavAddJson);
                params.put("exerciseFav_update_json", exerciseFavUpdateJson);
                params.put("exerciseFav_delete_json", exerciseFavDeleteJson);

                params.put("foodFav_add_json", foodFavAddJson);
                params.put("foodFav_update_json", foodFavUpdateJson);
                params.put("foodFav_delete_json", foodFavDeleteJson);

                params.put("foodMe_add_json", foodMeAddJson);
                params.put("foodMe_update_json", foodMeUpdateJson);
                params.put("foodMe_delete_json", foodMeDeleteJson);

                params.put("health_add_json", healthAddJson);
                params.put("health_update_json", healthUpdateJson);
                params.put("health_delete_json", healthDeleteJson);

                params.put("exercise_add_json", exerciseAddJson);
                params.put("exercise_update_json", exerciseUpdateJson);
                params.put("exercise_delete_json", exerciseDeleteJson);

                params.put("food_add_json", foodAddJson);
                params.put("food_update_json", foodUpdateJson);
                params.put("food_delete_json", foodDeleteJson);

                params.put("gymshowTv_add_json", gymshowTvAddJson);
                params.put("gymshowTv_update_json", gymshowTvUpdateJson);
                params.put("gymshowTv_delete_json", gymshowTvDeleteJson);

                params.put("nutrition_add_json", nutritionAddJson);
                params.put("nutrition_update_json", nutritionUpdateJson);
                params.put("nutrition_delete_json", nutritionDeleteJson);

                params.put("training_add_json", trainingAddJson);
                params.put("training_update_json", trainingUpdateJson);
                params.put("training_delete_json", trainingDeleteJson);

                params.put("water_add_json", waterAddJson);
                params.put("water_update_json", waterUpdateJson);
                params.put("water_delete_json", waterDeleteJson);

                params.put("scope_add_json", scopeAddJson);
                params.put("scope_update_json", scopeUpdateJson);
                params.put("scope_delete_json", scopeDeleteJson);

                params.put("macro_add_json", macroAddJson);
                params.put("macro_update_json", macroUpdateJson);

                params.put("goalWater_add_json", goalWaterAddJson);
                params.put("goalWater_update_json", goalWaterUpdateJson);

                params.put("weight_add_json", weightAddJson);
                params.put("weight_update_json", weightUpdateJson);
                params.put("weight_delete_json", weightDeleteJson);

                return params;
            }
        };
        int socketTimeout = 10000;
        // Sets a 10000 ms timeout with one retry and a backoff multiplier of 1.0. Volley grows the
        // timeout by timeout times multiplier, so the retry waits up to 20000 ms before the error
        // listener fires.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Registers one exact alarm that broadcasts to AlarmReceiver at the wall-clock time in
     * milliseconds. Alarms are told apart only by mUri. Intent equality includes the data URI, so
     * each id gets its own PendingIntent even though the request code is always 0. Scheduling the
     * same URI again replaces the earlier alarm instead of adding a second one.
     */
    public void scheduleAlarm(long time, Uri mUri) {
        Intent intent = new Intent(activity, AlarmReceiver.class);
        intent.setData(mUri);
        intent.setAction("ir.rensazo.gymShowAthlete.alarms");
        AlarmManager alarmManager = AlarmScheduler.getAlarmManager(activity);
        // FLAG_IMMUTABLE exists from API 23. Below that the flags stay 0.
        int flagImuMutable = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flagImuMutable = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent alarmIntent = PendingIntent.getBroadcast(activity, 0, intent, flagImuMutable);
        // From API 31, exact alarms need the exact-alarm permission. When canScheduleExactAlarms
        // returns false, nothing is scheduled and no error is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setAlarmClock(
                        new AlarmManager.AlarmClockInfo(time, alarmIntent),
                        alarmIntent
                );
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 to 30, setAlarmClock is used. The same broadcast PendingIntent doubles as
            // the alarm-clock show intent.
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time, alarmIntent), alarmIntent);
        } else {
            Timber.tag("setAlarmType").d("setExact");
            // Before API 23, setExact is used with RTC_WAKEUP, which reads time as wall-clock
            // milliseconds and wakes the device.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, alarmIntent);
        }
    }


    /**
     * Builds two alarms, one at 10:05 and one at 17:05 today, each pushed a day ahead if already
     * passed. It stores them and writes matching reminders, then clears the first-reminder
     * preference and schedules both. For example, run at 12:00, the first alarm fires tomorrow at
     * 10:05 and the second today at 17:05. In the shown code it runs only from finishSync in mode
     * 2.
     */
    public void createDefaultAlarms() {
        alarms = new ArrayList<Alarm>();
        Calendar c = Calendar.getInstance();
        Calendar cc = Calendar.getInstance();
        Alarm alarm;
        long currentTime = c.getTimeInMillis();
        cc.set(Calendar.HOUR_OF_DAY, 10);
        cc.set(Calendar.MINUTE, 5);
        cc.set(Calendar.SECOND, 0);
        cc.set(Calendar.MILLISECOND, 0);
        long time = cc.getTimeInMillis();
        // The comparison is >=, so a call at exactly 10:05:00.000 also moves to the next day. One
        // day is added as a fixed 24 hours of milliseconds.
        if (currentTime >= time)
            time += TimeUnit.DAYS.toMillis(1);
        alarm = new Alarm(1, 1, 10, 5, 0, 0, 0, 0, 0, 0, 11L, time);
        alarms.add(alarm);
        Calendar cc2 = Calendar.getInstance();
        cc2.set(Calendar.HOUR_OF_DAY, 17);
        cc2.set(Calendar.MINUTE, 5);
        cc2.set(Calendar.SECOND, 0);
        cc2.set(Calendar.MILLISECOND, 0);
        long time2 = cc2.getTimeInMillis();
        if (currentTime >= time2)
            time2 += TimeUnit.DAYS.toMillis(1);
        alarm = new Alarm(2, 3, 17, 5, 0, 0, 0, 0, 0, 0, 23L, time2);
        alarms.add(alarm);
        dbHelper.insertAlarms(alarms);

        // The reminders are written before the alarms are scheduled, and the titles use formatTime
        // for the same two times.
        createReminders();
        AppPrefs.peekInstance().setFirstReminder(false);
        scheduleAlarms();
    }

    /**
     * Second half of the restore. It writes every snapshot list into the freshly created database
     * on a background thread. When done, it re-reads the sync date from the restored rows on the
     * main thread and starts the normal sync. It must run only after loadLocalRecords has filled
     * the lists and the database has been recreated.
     */
    public void saveLocalRecords() {
        refreshHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message o) {
                syncDate = dbHelper.getInfoSyncDate();
                startSqliteSync();
            }
        };
        new Thread(new Runnable() {
            public void run() {
                dbHelper.saveAlarms(dayLogRows);
                dbHelper.saveMarkVideos(completedTvRows);
                dbHelper.insertCats(exerciseFavRows);
                dbHelper.insertCatsTemp(foodFavRows);
                dbHelper.saveCoachMovements(foodMeRows);
                dbHelper.saveDownloadedMusic(healthRows);
                dbHelper.insertMoves(exerciseRows);
                dbHelper.insertOfflineMoves(foodRows);
                dbHelper.insertMusics(gymshowTvRows);
                dbHelper.insertNewsIds(nutritionRows);
                dbHelper.insertNutritions(trainingRows);
                dbHelper.insertFieldOffs(waterRows);
                dbHelper.insertPlaylist(scopeRows);
                dbHelper.saveTrainingCopies(macroRows);
                dbHelper.insertProgramSaves(goalWaterRows);
                dbHelper.insertDownloadVideos(weightRows);
                dbHelper.saveVoices(reminderRows);
                dbHelper.saveDayLogs(auxRows1);
                dbHelper.saveCompletedTvs(auxRows2);
                dbHelper.saveFoodFavorites(auxRows3);
                dbHelper.saveFavorites2(auxRows4);
                dbHelper.saveMyFoods(auxRows5);
                dbHelper.insertHealthList(auxRows6);
                dbHelper.saveExercises(auxRows7);
                dbHelper.saveFoodLogs(auxRows8);
                dbHelper.insertTvVideos(auxRows9);
                dbHelper.insertNutrition(auxRows10);
                dbHelper.insertTrainings(auxRows11);
                dbHelper.insertWaters(auxRows12);
                dbHelper.insertScopes(auxRows13);
                dbHelper.insertMacros(auxRows14);
                dbHelper.insertGoalWaterList(auxRows15);
                dbHelper.insertWeights(auxRows16);
                // Sync-info rows go last so that getInfoSyncDate in refreshHandler sees them.
                dbHelper.insertSyncInfos(localRowsC);
                refreshHandler.obtainMessage().sendToTarget();
            }
        }).start();
    }

    /**
     * Switches the dialog to its busy look for the current mode. Modes 3 and 4 have no branch:
     * mode 3 has no dialog, and mode 4 never looks up retryLayout. showErrorState reverses these
     * changes.
     */
    public void updateLoadingView() {
        if (mode == 0) {
            dateText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            messageText.setText(activity.getString(R.string.syncInProgress));
            retryLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            messageText.setText(activity.getString(R.string.restoreInProgress));
            retryLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * First half of the restore. The snapshot lists are reset on the calling thread, then a
     * background thread reads each table into them. Only after all reads finish does clearHandler
     * delete the file and trigger saveLocalRecords. Deleting earlier would lose the rows still
     * being read.
     */
    public void loadLocalRecords() {
        dayLogRows = new ArrayList<>();
        completedTvRows = new ArrayList<>();
        exerciseFavRows = new ArrayList<>();
        foodFavRows = new ArrayList<>();
        foodMeRows = new ArrayList<>();
        healthRows = new ArrayList<>();
        exerciseRows = new ArrayList<>();
        foodRows = new ArrayList<>();
        gymshowTvRows = new ArrayList<>();
        nutritionRows = new ArrayList<>();
        trainingRows = new ArrayList<>();
        waterRows = new ArrayList<>();
        scopeRows = new ArrayList<>();
        macroRows = new ArrayList<>();
        goalWaterRows = new ArrayList<>();
        weightRows = new ArrayList<>();
        reminderRows = new ArrayList<>();
        localRowsC = new ArrayList<>();

        auxRows1 = new ArrayList<>();
        auxRows2 = new ArrayList<>();
        auxRows3 = new ArrayList<>();
        auxRows4 = new ArrayList<>();
        auxRows5 = new ArrayList<>();
        auxRows6 = new ArrayList<>();
        auxRows7 = new ArrayList<>();
        auxRows8 = new ArrayList<>();
        auxRows9 = new ArrayList<>();
        auxRows10 = new ArrayList<>();
        auxRows11 = new ArrayList<>();
        auxRows12 = new ArrayList<>();
        auxRows13 = new ArrayList<>();
        auxRows14 = new ArrayList<>();
        auxRows15 = new ArrayList<>();
        auxRows16 = new ArrayList<>();
        clearHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message o) {
                // The order matters. The file is removed, the helper drops its open database, and
                // ensureDatabaseReady rebuilds it before any row is written back.
                deleteLocalDatabase();
                dbHelper.releaseDatabase();
                dbHelper.ensureDatabaseReady();
                saveLocalRecords();
            }
        };
        new Thread(new Runnable() {
            public void run() {
                dayLogRows = dbHelper.getAlarms();
                completedTvRows = dbHelper.getMarkVideos();
                exerciseFavRows = dbHelper.getCats();
                foodFavRows = dbHelper.getCatsTemp();
                foodMeRows = dbHelper.getCoachMovements();
                healthRows = dbHelper.getAllDownloads();
                exerciseRows = dbHelper.getMovements();
                foodRows = dbHelper.getOfflineMovements();
                gymshowTvRows = dbHelper.getAllMusics();
                nutritionRows = dbHelper.loadNewsIds();
                trainingRows = dbHelper.getAllNutrition2();
                waterRows = dbHelper.getOfflineFields();
                scopeRows = dbHelper.getPlaylists();
                macroRows = dbHelper.getTrainingCopies();
                goalWaterRows = dbHelper.getProgramSaves();
                weightRows = dbHelper.getDownloadVideos();
                reminderRows = dbHelper.readVoiceList();

                auxRows1 = dbHelper.getActiveDayLogs();
                auxRows2 = dbHelper.getCompletedTv();
                auxRows3 = dbHelper.getAllFoodFavs();
                auxRows4 = dbHelper.getExerciseFavs();
                auxRows5 = dbHelper.getAllFoods();
                auxRows6 = dbHelper.readHealthList();
                auxRows7 = dbHelper.getExerciseLogs();
                auxRows8 = dbHelper.getFoodLogs();
                auxRows9 = dbHelper.getGymshowTvLogs();
                auxRows10 = dbHelper.getAllNutrition();
                auxRows11 = dbHelper.getTrainingLogs();
                auxRows12 = dbHelper.getWaterLogs();
                auxRows13 = dbHelper.getScopes();
                auxRows14 = dbHelper.getMacros2();
                auxRows15 = dbHelper.getGoalWaterItems();
                auxRows16 = dbHelper.getWeightList();
                localRowsC = dbHelper.getSyncInfos();
                clearHandler.obtainMessage().sendToTarget();
            }
        }).start();
    }

    /**
     * Entry point of a sync for modes 1, 3 and 4 and after a restore. Every add, update and delete
     * list is reset because parseRecordsJson appends to the AddLists. Without the reset, a retry
     * would save the previous attempt's downloaded rows again.
     */
    public void startSqliteSync() {
        dayLogAddList = new ArrayList<>();
        dayLogUpdateList = new ArrayList<>();
        completedTvAddList = new ArrayList<>();
        completedTvUpdateList = new ArrayList<>();
        completedTvDeleteList = new ArrayList<>();
        exerciseFavAddList = new ArrayList<>();
        exerciseFavUpdateList = new ArrayList<>();
        exerciseFavDeleteList = new ArrayList<>();
        foodFavAddList = new ArrayList<>();
        foodFavUpdateList = new ArrayList<>();
        foodFavDeleteList = new ArrayList<>();
        foodMeAddList = new ArrayList<>();
        foodMeUpdateList = new ArrayList<>();
        foodMeDeleteList = new ArrayList<>();
        healthAddList = new ArrayList<>();
        healthUpdateList = new ArrayList<>();
        healthDeleteList = new ArrayList<>();
        exerciseAddList = new ArrayList<>();
        exerciseUpdateList = new ArrayList<>();
        exerciseDeleteList = new ArrayList<>();
        foodAddList = new ArrayList<>();
        foodUpdateList = new ArrayList<>();
        foodDeleteList = new ArrayList<>();
        gymshowTvAddList = new ArrayList<>();
        gymshowTvUpdateList = new ArrayList<>();
        gymshowTvDeleteList = new ArrayList<>();
        nutritionAddList = new ArrayList<>();
        nutritionUpdateList = new ArrayList<>();
        nutritionDeleteList = new ArrayList<>();
        trainingAddList = new ArrayList<>();
        trainingUpdateList = new ArrayList<>();
        trainingDeleteList = new ArrayList<>();
        waterAddList = new ArrayList<>();
        waterUpdateList = new ArrayList<>();
        waterDeleteList = new ArrayList<>();
        scopeAddList = new ArrayList<>();
        scopeUpdateList = new ArrayList<>();
        scopeDeleteList = new ArrayList<>();
        macroAddList = new ArrayList<>();
        macroUpdateList = new ArrayList<>();
        goalWaterAddList = new ArrayList<>();
        goalWaterUpdateList = new ArrayList<>();
        weightAddList = new ArrayList<>();
        weightUpdateList = new ArrayList<>();
        weightDeleteList = new ArrayList<>();
        syncSqliteSide();
    }

    /**
     * Startup sync with no retry button. Mode 4 makes updateLoadingView do nothing, and
     * showErrorState simply dismisses the dialog. The sync date is read before the download so the
     * server returns only newer rows. The display parameter is not read.
     */
    public void showStartupDialog(Activity mActivity, Display display) {
        activity = mActivity;
        mode = 4;
        hour = -1;
        day = -1;
        dayHourKey = "";
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sync_startup, null);
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();


        // Forces right-to-left layout on the dialog's decor view regardless of the device locale.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // The background is replaced after show so that only the inflated layout's own shapes are
        // drawn, without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageText = (TextView) view.findViewById(R.id.messageText);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        iconView = (ImageView) view.findViewById(R.id.iconImage);

        iconView.setImageResource(R.drawable.sync_icon);
        dbHelper = new DatabaseHelper(activity);
        syncDate = dbHelper.getInfoSyncDate();
        if (isNetworkAvailable()) {
            startSqliteSync();
        } else {
            // When offline, the dialog closes at once and only a toast remains. No sync is
            // attempted.
            dialog.dismiss();
            ToastHelper.show(activity, activity.getString(R.string.connectionError), 3);
        }
    }

    /**
     * Zero-pads each part below 10 to two digits. For example, (9, 5) gives "09:05" and (17, 5)
     * gives "17:05". There is no range check, so values of 100 or more print in full.
     */
    public String formatTime(int hour, int min) {
        String hourStr, minStr;
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = "" + hour;
        }
        if (min < 10) {
            minStr = "0" + min;
        } else {
            minStr = "" + min;
        }
        return hourStr + ":" + minStr;
    }

    /**
     * Returns 0 when the text is not a valid double. JSON nulls read through getString arrive as
     * the text "null", which fails to parse, so they also become 0.0. For example, "12.5" gives
     * 12.5.
     */
    public double parseDoubleOrZero(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same rule as parseDoubleOrZero at float precision. For example, "72.5" gives 72.5f, while ""
     * and "null" give 0.
     */
    public float parseFloatOrZero(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Accepts only whole-number text. "3.0" and "null" both give 0, so a server value written with
     * a decimal point is silently lost.
     */
    public int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Prepares the upload. On a background thread it replaces each list with the local rows the
     * database helper reports as added, updated or deleted, then serializes each list to its JSON
     * field. uploadHandler then runs syncToServer on the main thread. It is reached after
     * downloaded rows are saved, or directly when the server reports state 2.
     */
    public void loadLocalLists() {
        dayLogAddList = new ArrayList<>();
        dayLogUpdateList = new ArrayList<>();
        completedTvAddList = new ArrayList<>();
        completedTvUpdateList = new ArrayList<>();
        completedTvDeleteList = new ArrayList<>();
        exerciseFavAddList = new ArrayList<>();
        exerciseFavUpdateList = new ArrayList<>();
        exerciseFavDeleteList = new ArrayList<>();
        foodFavAddList = new ArrayList<>();
        foodFavUpdateList = new ArrayList<>();
        foodFavDeleteList = new ArrayList<>();
        foodMeAddList = new ArrayList<>();
        foodMeUpdateList = new ArrayList<>();
        foodMeDeleteList = new ArrayList<>();
        healthAddList = new ArrayList<>();
        healthUpdateList = new ArrayList<>();
        healthDeleteList = new ArrayList<>();
        exerciseAddList = new ArrayList<>();
        exerciseUpdateList = new ArrayList<>();
        exerciseDeleteList = new ArrayList<>();
        foodAddList = new ArrayList<>();
        foodUpdateList = new ArrayList<>();
        foodDeleteList = new ArrayList<>();
        gymshowTvAddList = new ArrayList<>();
        gymshowTvUpdateList = new ArrayList<>();
        gymshowTvDeleteList = new ArrayList<>();
        nutritionAddList = new ArrayList<>();
        nutritionUpdateList = new ArrayList<>();
        nutritionDeleteList = new ArrayList<>();
        trainingAddList = new ArrayList<>();
        trainingUpdateList = new ArrayList<>();
        trainingDeleteList = new ArrayList<>();
        waterAddList = new ArrayList<>();
        waterUpdateList = new ArrayList<>();
        waterDeleteList = new ArrayList<>();
        scopeAddList = new ArrayList<>();
        scopeUpdateList = new ArrayList<>();
        scopeDeleteList = new ArrayList<>();
        macroAddList = new ArrayList<>();
        macroUpdateList = new ArrayList<>();
        goalWaterAddList = new ArrayList<>();
        goalWaterUpdateList = new ArrayList<>();
        weightAddList = new ArrayList<>();
        weightUpdateList = new ArrayList<>();
        weightDeleteList = new ArrayList<>();
        uploadHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message o) {
                syncToServer();
            }
        };
        new Thread(new Runnable() {
            public void run() {
                dayLogAddList = dbHelper.getUnsyncedDayLogs();
                dayLogUpdateList = dbHelper.getUpdatedDayLogs();
                completedTvAddList = dbHelper.getUnsyncedCompletedTv();
                completedTvUpdateList = dbHelper.getCompletedGymshowTvs();
                completedTvDeleteList = dbHelper.getCompletedTvItems();
                exerciseFavAddList = dbHelper.getUnsyncedFavorites();
                exerciseFavUpdateList = dbHelper.getUpdatedFavorites();
                exerciseFavDeleteList = dbHelper.getDeletedFavorites();
                foodFavAddList = dbHelper.getUnsyncedFavFoods();
                foodFavUpdateList = dbHelper.getUnsyncedFavorites2();
                foodFavDeleteList = dbHelper.getDeletedFoodFavs();
                foodMeAddList = dbHelper.getUnsyncedFoods();
                foodMeUpdateList = dbHelper.getUpdatedFoodMes();
                foodMeDeleteList = dbHelper.getUnsyncedDeletedFoods();
                healthAddList = dbHelper.getUnsyncedHealth();
                healthUpdateList = dbHelper.getUnsyncedHealth2();
                healthDeleteList = dbHelper.getDeletedHealthRecords();
                exerciseAddList = dbHelper.getUnsyncedExercises();
                exerciseUpdateList = dbHelper.getSyncedExercises();
                exerciseDeleteList = dbHelper.getDeletedExercises();
                foodAddList = dbHelper.getUnsyncedFoodLogs();
                foodUpdateList = dbHelper.getUpdatedFoodLogs();
                foodDeleteList = dbHelper.getDeletedFoods();
                gymshowTvAddList = dbHelper.getUnsyncedGymshowLogs();
                gymshowTvUpdateList = dbHelper.getUnsyncedGymShowTv();
                gymshowTvDeleteList = dbHelper.getDeletedGymshowTv();
                nutritionAddList = dbHelper.getUnsyncedNutritions();
                nutritionUpdateList = dbHelper.getUpdatedNutritionLogs();
                nutritionDeleteList = dbHelper.getDeletedNutrition();
                trainingAddList = dbHelper.getUnsyncedTrainings();
                trainingUpdateList = dbHelper.getUpdatedTrainings();
                trainingDeleteList = dbHelper.getDeletedTrainings();
                waterAddList = dbHelper.getUnsyncedWater();
                waterUpdateList = dbHelper.getUpdatedWater();
                waterDeleteList = dbHelper.getSyncedDeletedWater();
                scopeAddList = dbHelper.getUnsyncedScopes();
                scopeUpdateList = dbHelper.getUpdatedScopes();
                scopeDeleteList = dbHelper.getDeletedSyncedScopes();
                macroAddList = dbHelper.getUnsyncedMacros();
                macroUpdateList = dbHelper.getUnsyncedMacros2();
                goalWaterAddList = dbHelper.getUnsyncedGoalWater();
                goalWaterUpdateList = dbHelper.loadUpdatedGoalWater();
                weightAddList = dbHelper.loadUnsyncedWeights();
                weightUpdateList = dbHelper.getUpdatedWeights();
                weightDeleteList = dbHelper.loadDeletedWeights();

                // Gson takes the JSON keys from the model classes' field names. Those names are
                // the wire format the server reads for each kind.
                dayLogAddJson = gson.toJson(dayLogAddList);
                dayLogUpdateJson = gson.toJson(dayLogUpdateList);
                completedTvAddJson = gson.toJson(completedTvAddList);
                completedTvUpdateJson = gson.toJson(completedTvUpdateList);
                completedTvDeleteJson = gson.toJson(completedTvDeleteList);
                exerciseFavAddJson = gson.toJson(exerciseFavAddList);
                exerciseFavUpdateJson = gson.toJson(exerciseFavUpdateList);
                exerciseFavDeleteJson = gson.toJson(exerciseFavDeleteList);
                foodFavAddJson = gson.toJson(foodFavAddList);
                foodFavUpdateJson = gson.toJson(foodFavUpdateList);
                foodFavDeleteJson = gson.toJson(foodFavDeleteList);
                foodMeAddJson = gson.toJson(foodMeAddList);
                foodMeUpdateJson = gson.toJson(foodMeUpdateList);
                foodMeDeleteJson = gson.toJson(foodMeDeleteList);
                healthAddJson = gson.toJson(healthAddList);
                healthUpdateJson = gson.toJson(healthUpdateList);
                healthDeleteJson = gson.toJson(healthDeleteList);
                exerciseAddJson = gson.toJson(exerciseAddList);
                exerciseUpdateJson = gson.toJson(exerciseUpdateList);
                exerciseDeleteJson = gson.toJson(exerciseDeleteList);
                foodAddJson = gson.toJson(foodAddList);
                foodUpdateJson = gson.toJson(foodUpdateList);
                foodDeleteJson = gson.toJson(foodDeleteList);
                gymshowTvAddJson = gson.toJson(gymshowTvAddList);
                gymshowTvUpdateJson = gson.toJson(gymshowTvUpdateList);
                gymshowTvDeleteJson = gson.toJson(gymshowTvDeleteList);
                nutritionAddJson = gson.toJson(nutritionAddList);
                nutritionUpdateJson = gson.toJson(nutritionUpdateList);
                nutritionDeleteJson = gson.toJson(nutritionDeleteList);
                trainingAddJson = gson.toJson(trainingAddList);
                trainingUpdateJson = gson.toJson(trainingUpdateList);
                trainingDeleteJson = gson.toJson(trainingDeleteList);
                waterAddJson = gson.toJson(waterAddList);
                waterUpdateJson = gson.toJson(waterUpdateList);
                waterDeleteJson = gson.toJson(waterDeleteList);
                scopeAddJson = gson.toJson(scopeAddList);
                scopeUpdateJson = gson.toJson(scopeUpdateList);
                scopeDeleteJson = gson.toJson(scopeDeleteList);
                macroAddJson = gson.toJson(macroAddList);
                macroUpdateJson = gson.toJson(macroUpdateList);
                goalWaterAddJson = gson.toJson(goalWaterAddList);
                goalWaterUpdateJson = gson.toJson(goalWaterUpdateList);
                weightAddJson = gson.toJson(weightAddList);
                weightUpdateJson = gson.toJson(weightUpdateList);
                weightDeleteJson = gson.toJson(weightDeleteList);
                // The message is sent only after every JSON field is assigned, so syncToServer
                // never sees a half-prepared set.
                uploadHandler.obtainMessage().sendToTarget();
            }
        }).start();
    }

    /**
     * Despite its name, this method saves the downloaded server rows locally. On a background
     * thread it parses the AddJson strings into the AddLists and writes each list to the database.
     * It then hands off to loadLocalLists for the upload. It requires syncSqliteSide to have set
     * all 16 AddJson fields.
     */
    public void uploadLocalRecords() {
        loadHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message o) {
                loadLocalLists();
            }
        };
        new Thread(new Runnable() {
            public void run() {
                parseRecordsJson();
                dbHelper.saveDayLogs2(dayLogAddList);
                dbHelper.saveCompletedTvItems(completedTvAddList);
                dbHelper.saveFavorites(exerciseFavAddList);
                dbHelper.upsertFoodFavs(foodFavAddList);
                dbHelper.saveFoodMeList(foodMeAddList);
                dbHelper.saveHealthRecords(healthAddList);
                dbHelper.saveExerciseLogs(exerciseAddList);
                dbHelper.saveFoodLogs2(foodAddList);
                dbHelper.saveGymshowTv(gymshowTvAddList);
                dbHelper.saveNutrition(nutritionAddList);
                dbHelper.saveTrainingLogs(trainingAddList);
                dbHelper.saveWaterLogs(waterAddList);
                dbHelper.saveScopes(scopeAddList);
                dbHelper.saveMacros(macroAddList);
                dbHelper.upsertGoalWater(goalWaterAddList);
                dbHelper.saveWeights(weightAddList);
                loadHandler.obtainMessage().sendToTarget();
            }
        }).start();
    }

    /**
     * Runs after the server accepts the upload. A background thread applies the database helper's
     * post-sync updates for each kind and reloads the last weight, then resultHandler finishes on
     * the main thread. There it applies the mode-specific UI, records the hourly key and requests
     * quotes. Mode 3 has no branch and only runs the shared tail.
     */
    public void finishSync(String syncDate) {
        resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message o) {
                if (mode == 0) {
                    AppPrefs.peekInstance().setAppAutoSync(true);
                    showSyncSuccess();
                } else if (mode == 1) {
                    AppPrefs.peekInstance().setAppAutoSync(true);
                    dialog.dismiss();
                    ToastHelper.show(activity, activity.getString(R.string.syncSuccess), 3);
                    // The casts succeed only when the host is MainActivity. For any other host,
                    // the ClassCastException is swallowed and the refresh is skipped.
                    try {
                        ((MainActivity) activity).reloadHome();
                        ((MainActivity) activity).restartChecks();
                    } catch (Exception e) {
                    }
                } else if (mode == 2) {
                    AppPrefs.peekInstance().setAppAutoSync(true);
                    // Mode 2 ends a restore. The recopy preference is cleared, and the default
                    // alarms and reminders are recreated in the rebuilt database.
                    AppPrefs.peekInstance().setRecopyDatabase(false);
                    createDefaultAlarms();
                    dialog.dismiss();
                    ToastHelper.show(activity, activity.getString(R.string.restoreSuccess), 3);
                    try {
                        ((MainActivity) activity).restartChecks();
                    } catch (Exception e) {
                    }
                } else if (mode == 4) {
                    dialog.dismiss();
                    ToastHelper.show(activity, activity.getString(R.string.syncSuccess), 3);
                    // Mode 4 refreshes the date only when the host is SettingActivity. Any other
                    // host's cast exception is swallowed.
                    try {
                        ((SettingActivity) activity).updateDate();
                    } catch (Exception e) {
                    }
                }

                // Only showHourlySync leaves a non-empty key. Storing it makes further hourly
                // calls in the same day and hour skip the sync.
                if (!dayHourKey.equals("")) {
                    AppPrefs.peekInstance().setAutoSyncHour(dayHourKey);
                }

                try {
                    ((MainActivity) activity).reloadHome();
                } catch (Exception e) {
                }
                // The quotes request follows every successful sync, whatever the mode.
                checkNotificationQuotes();
            }
        };
        new Thread(new Runnable() {
            public void run() {
                dbHelper.markDayLogsSynced();
                dbHelper.cleanCompletedTv();
                dbHelper.markFavoritesSynced();
                dbHelper.syncFavFoods();
                dbHelper.purgeDeletedFoods();
                dbHelper.cleanHealth();
                dbHelper.markExerciseLogsSynced();
                dbHelper.syncFoodLogs();
                dbHelper.cleanGymshowLogs();
                dbHelper.purgeDeletedNutrition();
                dbHelper.markTrainingLogsSynced();
                dbHelper.clearSyncedWater();
                dbHelper.cleanScopes();
                dbHelper.markMacrosSynced();
                dbHelper.markGoalWaterSynced();
                dbHelper.purgeDeletedWeights();
                dbHelper.loadLastWeight();
                resultHandler.obtainMessage().sendToTarget();
            }
        }).start();
    }

    /**
     * On a new thread, it parses quotesJson into Quote objects, reading the keys reminderId, type,
     * title and quotes. ids and types that are not whole numbers become 0. A malformed entry stops
     * the loop, but quotes parsed before it are still saved.
     */
    public void parseQuotes() {
        new Thread(new Runnable() {
            public void run() {
                quotes = new ArrayList<>();
                try {
                    JSONArray datas = new JSONArray(quotesJson);
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject jsonObj = datas.getJSONObject(i);
                        Quote quote;
                        String quoteId = jsonObj.getString("reminderId");
                        String type = jsonObj.getString("type");
                        String title = jsonObj.getString("title");
                        String quote_body = jsonObj.getString("quotes");
                        quote = new Quote(parseIntOrZero(quoteId), parseIntOrZero(type), title, quote_body);
                        quotes.add(quote);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty result leaves the stored quotes and the quotes sync date untouched. The
                // next check then sends the old reminderSyncDate again.
                if (!quotes.isEmpty()) {
                    dbHelper.replaceQuotes(quotes);
                    dbHelper.saveSyncDate(quotesSyncDate);
                }
            }
        }).start();
    }

    /**
     * Interactive sync dialog in mode 1. The retry button re-enters the full sync without
     * rechecking the network, and a failure shows the error state again through the request
     * callbacks. The display parameter is not read.
     */
    public void showSyncDialog(Activity mActivity, Display display) {
        activity = mActivity;
        mode = 1;
        hour = -1;
        day = -1;
        dayHourKey = "";
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sync, null);
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        retryText = (TextView) view.findViewById(R.id.retryButton);
        messageText = (TextView) view.findViewById(R.id.messageText);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        iconView = (ImageView) view.findViewById(R.id.iconImage);
        retryLayout = (LinearLayout) view.findViewById(R.id.retryLayout);

        iconView.setImageResource(R.drawable.sync_icon);
        dbHelper = new DatabaseHelper(activity);
        // The stored sync date must be loaded before startSqliteSync, because the download request
        // sends it.
        syncDate = dbHelper.getInfoSyncDate();

        if (isNetworkAvailable()) {
            updateLoadingView();
            startSqliteSync();
        } else {
            showErrorState();
            ToastHelper.show(activity, activity.getString(R.string.connectionError), 3);
        }

        retryText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateLoadingView();
                startSqliteSync();
            }
        });
    }

    /**
     * Background sync with no dialog, limited to once per day-and-hour. The key joins day of month
     * and hour as text. For example, day 5 at 14:00 gives "514", which is compared with the key
     * stored by the last successful hourly sync. Offline calls and repeats within the same hour do
     * nothing.
     */
    public void showHourlySync(Activity mActivity) {
        hour = -1;
        day = -1;
        dayHourKey = "";
        activity = mActivity;
        mode = 3;
        Calendar cal = Calendar.getInstance();
        cal.setTime(Calendar.getInstance().getTime());
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        dayHourKey = "" + day + hour;
        if (!(AppPrefs.peekInstance().getAutoSyncHour().equals(dayHourKey))) {
            if (isNetworkAvailable()) {
                // dbHelper is created only when a sync starts. A skipped call leaves the previous
                // helper, or null on a new instance.
                dbHelper = new DatabaseHelper(activity);
                syncDate = dbHelper.getInfoSyncDate();
                startSqliteSync();
            }
        }
    }

    /**
     * Renders syncDate in the Persian calendar with the time appended. The first whitespace token
     * must match yyyy-MM-dd. A second token must exist, or nextToken throws before the try. A date
     * that fails to parse shows the unavailable text instead. Calendar.MONTH is zero-based and is
     * passed to PersianDate in that form.
     */
    public void showSyncDate() {
        StringTokenizer st = new StringTokenizer(syncDate);
        String dateEn = st.nextToken();
        String timeEn = st.nextToken();
        Calendar calendar = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = df.parse(dateEn);
            calendar.setTime(date);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int monthOfYear = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            PersianDate pdate = new PersianDate();
            pdate.setGregorianDate(year, monthOfYear, dayOfMonth);
            String date2 = pdate.getYear() + "/" + pdate.getMonth() + "/" + pdate.getDay() + " - " + timeEn;
            dateText.setText(date2);
        } catch (ParseException e) {
            dateText.setText(activity.getString(R.string.dateUnavailable));
        }
    }

    /**
     * Requests reminder quotes changed since the stored reminder sync date. Only state 1 has an
     * effect: it stores the new date and raw quotes text and starts parseQuotes. State -1 ends the
     * session as in the other requests. Network and parse errors produce no UI.
     */
    public void checkNotificationQuotes() {
        reminderSyncDate = dbHelper.getReminderSyncDate();

        Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object reServ) {
                handleResponse((String) reServ);
            }

            public void handleResponse(String reServ) {
                try {
                    Timber.tag("tagconvertstr05").d("[" + reServ + "]");
                    JSONObject jsonObj = new JSONObject(reServ);
                    String state = jsonObj.getString("state");
                    Timber.tag("state").d("" + state);
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(activity, activity.getString(R.string.sessionExpired), 3);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }, 500);
                    } else if (state.equals("1")) {
                        // The date is stored only in the field here. It reaches the database only
                        // if parseQuotes finds at least one quote.
                        quotesSyncDate = jsonObj.getString("syncDate");
                        quotesJson = jsonObj.getString("quotes");
                        parseQuotes();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener listener2 = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The classification result is discarded, so a failed quotes request is silent.
                ItemTypeResolver.resolveType(error, activity);
            }
        };
        Request jsonRequest = new StringRequest(1, AppConfig.athletesUrl, listener, listener2) {
            @Override
            protected Map getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "check_notif_quotes");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("reminderSyncDate", reminderSyncDate);
                return params;
            }
        };
        int socketTimeout = 10000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Writes the two reminders with ids 1 and 2, titled with their times 10:05 and 17:05. These
     * times must stay in step with the alarm times in createDefaultAlarms. The reminder field ends
     * up holding the second reminder.
     */
    public void createReminders() {
        String title = activity.getString(R.string.firstReminderTitle) + " " + formatTime(10, 5);
        reminder = new ReminderItem(1, "", title, true);
        dbHelper.updateReminder(reminder);
        title = activity.getString(R.string.secondReminderTitle) + " " + formatTime(17, 5);
        reminder = new ReminderItem(2, "", title, true);
        dbHelper.updateReminder(reminder);
    }



    /**
     * Mirror of updateLoadingView. Mode 3 shows no error state and mode 4 closes its dialog, so
     * their failures surface only through the toasts in the callers.
     */
    public void showErrorState() {
        // Mode 0 restores the content and date views and hides the progress views, the reverse of
        // updateLoadingView. Modes 1 and 2 show their failure text and reveal the retry row.
        if (mode == 0) {
            dateText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        } else if (mode == 1) {
            messageText.setText(activity.getString(R.string.syncFailedMessage));
            retryLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else if (mode == 2) {
            messageText.setText(activity.getString(R.string.restoreFailedMessage));
            retryLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else if (mode == 4) {
            dialog.dismiss();
        }
    }

    /**
     * Turns each downloaded AddJson array into model objects appended to the matching AddList.
     * Each kind has its own try block, so a bad entry drops itself and the rest of that kind but
     * no other kind. For example, with three weight entries where the second lacks "note", only
     * the first is saved. Numeric fields go through the parse helpers, so bad numbers become 0
     * rather than errors.
     */
    public void parseRecordsJson() {
        // getString returns the text "null" for a JSON null. That value marks a kind with nothing
        // to download, so parsing is skipped.
        if (!dayLogAddJson.equals("null")) {
            try {
                JSONArray datas = new JSONArray(dayLogAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);
                    S_dayLog s_dayLog;

                    String date = jsonObj.getString("date");
                    String dayCalorieGet = jsonObj.getString("dayCalorieGet");
                    String dayCalorieBurn = jsonObj.getString("dayCalorieBurn");
                    String dayProtein = jsonObj.getString("dayProtein");
                    String dayCarb = jsonObj.getString("dayCarb");
                    String dayFiber= jsonObj.getString("dayFiber");
                    String dayFat = jsonObj.getString("dayFat");
                    String dayTraining = jsonObj.getString("dayTraining");
                    String weight = jsonObj.getString("weight");

                    // Every numeric day-log field is read as a float, including dayTraining and
                    // weight.
                    s_dayLog = new S_dayLog(date,
                        parseFloatOrZero(dayCalorieGet), parseFloatOrZero(dayCalorieBurn), parseFloatOrZero(dayProtein),
                        parseFloatOrZero(dayCarb), parseFloatOrZero(dayFiber), parseFloatOrZero(dayFat),
                        parseFloatOrZero(dayTraining), parseFloatOrZero(weight)
                    );
                    dayLogAddList.add(s_dayLog);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!completedTvAddJson.equals("null")) {
            try {
                JSONArray datas = new JSONArray(completedTvAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);
                    S_completedTv s_completedTv;

                    String channelId = jsonObj.getString("channelId");
                    String packageId = jsonObj.getString("packageId");
                    String itemId = jsonObj.getString("itemId");
                    String itemName = jsonObj.getString("itemName");
                    String itemNameEnTxt = jsonObj.getString("itemNameEnTxt");
                    String addDate = jsonObj.getString("addDate");

                    s_completedTv = new S_completedTv(channelId, packageId, itemId,
                        itemName, itemNameEnTxt, addDate
                    );
                    completedTvAddList.add(s_completedTv);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!exerciseFavAddJson.equals("null")) {
            try {
                S_feFav s_feFav;
                JSONArray datas = new JSONArray(exerciseFavAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);

                    String feId= jsonObj.getString("feId");
                    String faved = jsonObj.getString("faved");
                    String marked = jsonObj.getString("marked");

                    // The exercise and food favorites share the S_feFav type and the same three
                    // keys, each parsed as a whole number.
                    s_feFav = new S_feFav(parseIntOrZero(feId),
                            parseIntOrZero(faved), parseIntOrZero(marked)
                    );
                    exerciseFavAddList.add(s_feFav);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!foodFavAddJson.equals("null")) {
            try {
                S_feFav s_feFav;
                JSONArray datas = new JSONArray(foodFavAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);
                    String feId= jsonObj.getString("feId");
                    String faved = jsonObj.getString("faved");
                    String marked = jsonObj.getString("marked");
                    s_feFav = new S_feFav(parseIntOrZero(feId), parseIntOrZero(faved),
                        parseIntOrZero(marked)
                    );
                    foodFavAddList.add(s_feFav);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!foodMeAddJson.equals("null")) {
            try {
                S_foodMe s_foodMe;
                JSONArray datas = new JSONArray(foodMeAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);
                    String foodId= jsonObj.getString("foodId");
                    String foodName = jsonObj.getString("foodName");
                    String foodCatId = jsonObj.getString("foodCatId");
                    String secUnitId = jsonObj.getString("secUnitId");
                    String unitVal = jsonObj.getString("unitVal");
                    String calorie = jsonObj.getString("calorie");
                    String protein = jsonObj.getString("protein");
                    String carb = jsonObj.getString("carb");
                    String fat = jsonObj.getString("fat");
                    String fiber = jsonObj.getString("fiber");
                    String sugar = jsonObj.getString("sugar");
                    String salt = jsonObj.getString("salt");
                    String acidTerans = jsonObj.getString("acidTerans");
                    String addDate = jsonObj.getString("addDate");

                    s_foodMe = new S_foodMe(parseIntOrZero(foodId), foodName,
                        parseIntOrZero(foodCatId), parseIntOrZero(secUnitId), parseDoubleOrZero(unitVal),
                        parseDoubleOrZero(calorie), parseDoubleOrZero(protein), parseDoubleOrZero(carb),
                        parseDoubleOrZero(fat), parseDoubleOrZero(fiber), parseDoubleOrZero(sugar),
                        parseDoubleOrZero(salt), parseDoubleOrZero(acidTerans), addDate
                    );
                    foodMeAddList.add(s_foodMe);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!healthAddJson.equals("null")) {
            try {
                S_health s_health;
                JSONArray datas = new JSONArray(healthAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);

                    String age = jsonObj.getString("age");
                    String height = jsonObj.getString("height");
                    String weight = jsonObj.getString("weight");
                    String act = jsonObj.getString("act");
                    String bmi = jsonObj.getString("bmi");
                    String bmr = jsonObj.getString("bmr");
                    // This key is spelled "CreateDate" with a capital C, unlike the addDate and
                    // logDate keys of the other kinds.
                    String createDate = jsonObj.getString("CreateDate");

                    // age, height, activity level and bmr are whole numbers, while weight and bmi
                    // keep decimals.
                    s_health = new S_health(parseIntOrZero(age),parseIntOrZero(height),
                        parseFloatOrZero(weight), parseIntOrZero(act), parseFloatOrZero(bmi),
                        parseIntOrZero(bmr), createDate
                    );
                    healthAddList.add(s_health);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!exerciseAddJson.equals("null")) {
            try {
                S_exercise s_exercise;
                JSONArray datas = new JSONArray(exerciseAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);
                    String exerciseId = jsonObj.getString("exerciseId");
                    String catId = jsonObj.getString("catId");
                    String duration = jsonObj.getString("duration");
                    String calorie = jsonObj.getString("calorie");
                    String logDate = jsonObj.getString("logDate");
                    String addDate = jsonObj.getString("addDate");
                    String detail = jsonObj.getString("detail");

                    s_exercise = new S_exercise(parseIntOrZero(exerciseId), parseIntOrZero(catId),
                        parseIntOrZero(duration), parseFloatOrZero(calorie), logDate, addDate, detail
                    );
                    exerciseAddList.add(s_exercise);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!foodAddJson.equals("null")) {
            try {
                S_food s_food;
                JSONArray datas = new JSONArray(foodAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);
                    String foodId = jsonObj.getString("foodId");
                    String mealId = jsonObj.getString("mealId");
                    String unit = jsonObj.getString("unit");
                    String quantity = jsonObj.getString("quantity");
                    String calorie = jsonObj.getString("calorie");
                    String protein = jsonObj.getString("protein");
                    String carb = jsonObj.getString("carb");
                    String fiber = jsonObj.getString("fiber");
                    String fat = jsonObj.getString("fat");
                    String sugar = jsonObj.getString("sugar");
                    String salt = jsonObj.getString("salt");
                    String acidTerans = jsonObj.getString("acidTerans");
                    String isPersonal = jsonObj.getString("isPersonal");
                    String logDate = jsonObj.getString("logDate");
                    String useDate = jsonObj.getString("useDate");
                    String type = jsonObj.getString("type");
                    String detail = jsonObj.getString("detail");

                    // quantity and the nutrient values keep decimals, while foodId, mealId, unit,
                    // isPersonal and type must be whole numbers or become 0.
                    s_food = new S_food(parseIntOrZero(foodId), parseIntOrZero(mealId),
                        parseIntOrZero(unit), parseFloatOrZero(quantity), parseFloatOrZero(calorie),
                        parseFloatOrZero(protein), parseFloatOrZero(carb), parseFloatOrZero(fiber),
                        parseFloatOrZero(fat), parseFloatOrZero(sugar), parseFloatOrZero(salt),
                        parseFloatOrZero(acidTerans), parseIntOrZero(isPersonal), logDate, useDate,
                        parseIntOrZero(type), detail
                    );
                    foodAddList.add(s_food);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!gymshowTvAddJson.equals("null")) {
            try {
                S_gymshowTv s_gymshowTv;
                JSONArray datas = new JSONArray(gymshowTvAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);
                    String videoId = jsonObj.getString("videoId");
                    String videoName = jsonObj.getString("videoName");
                    String duration = jsonObj.getString("duration");
                    String durationMax = jsonObj.getString("duration_max");
                    String calorie = jsonObj.getString("calorie");
                    String calorieMax = jsonObj.getString("calorie_max");
                    String logDate = jsonObj.getString("logDate");
                    String addDate = jsonObj.getString("addDate");

                    s_gymshowTv = new S_gymshowTv(parseIntOrZero(videoId), videoName,
                        parseIntOrZero(duration), parseIntOrZero(durationMax), parseFloatOrZero(calorie),
                        parseFloatOrZero(calorieMax), logDate, addDate
                    );
                    gymshowTvAddList.add(s_gymshowTv);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!nutritionAddJson.equals("null")) {
            try {
                S_nutrition s_nutrition;
                JSONArray datas = new JSONArray(nutritionAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);
                    String requestId = jsonObj.getString("requestId");
                    String nutritionId = jsonObj.getString("nutritionId");
                    String mealId = jsonObj.getString("mealId");
                    String foodId = jsonObj.getString("foodId");
                    String foodName = jsonObj.getString("foodName");
                    String quantity = jsonObj.getString("quantity");
                    String unitName = jsonObj.getString("unitName");
                    String calorie = jsonObj.getString("calorie");
                    String protein = jsonObj.getString("protein");
                    String carb = jsonObj.getString("carb");
                    String fiber = jsonObj.getString("fiber");
                    String fat = jsonObj.getString("fat");
                    String logDate = jsonObj.getString("logDate");
                    String useDate = jsonObj.getString("useDate");

                    s_nutrition = new S_nutrition(parseIntOrZero(requestId), parseIntOrZero(nutritionId),
                        parseIntOrZero(mealId), parseIntOrZero(foodId), foodName,
                        parseFloatOrZero(quantity), unitName, parseFloatOrZero(calorie), parseFloatOrZero(protein),
                        parseFloatOrZero(carb), parseFloatOrZero(fiber), parseFloatOrZero(fat), logDate, useDate
                    );
                    nutritionAddList.add(s_nutrition);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!trainingAddJson.equals("null")) {
            try {
                S_training s_training;
                JSONArray datas = new JSONArray(trainingAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);
                    String saveId = jsonObj.getString("saveId");
                    String progId = jsonObj.getString("progId");
                    String dayId = jsonObj.getString("dayId");
                    String progName = jsonObj.getString("progName");
                    String progPer = jsonObj.getString("progPer");
                    String calorie = jsonObj.getString("calorie");
                    String logDate = jsonObj.getString("logDate");
                    String burnDate = jsonObj.getString("burnDate");

                    s_training = new S_training(parseIntOrZero(saveId), parseIntOrZero(progId),
                        parseIntOrZero(dayId), progName, parseIntOrZero(progPer),
                        parseFloatOrZero(calorie), logDate, burnDate
                    );
                    trainingAddList.add(s_training);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!waterAddJson.equals("null")) {
            try {
                S_water s_water;
                JSONArray datas = new JSONArray(waterAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);
                    String date = jsonObj.getString("date");
                    String volume = jsonObj.getString("volume");

                    // The constructor takes volume first and date second, the reverse of the order
                    // read above.
                    s_water = new S_water(parseFloatOrZero(volume), date);
                    waterAddList.add(s_water);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!scopeAddJson.equals("null")) {
            try {
                S_scope s_scope;
                JSONArray datas = new JSONArray(scopeAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);

                    String age = jsonObj.getString("age");
                    String height = jsonObj.getString("height");
                    // Inside this block, the local String named activity hides the Activity field.
                    String activity = jsonObj.getString("activity");
                    String initWeight = jsonObj.getString("initWeight");
                    String scopeWeight = jsonObj.getString("scopeWeight");
                    String changeWeight = jsonObj.getString("changeWeight");
                    String stepWeight = jsonObj.getString("stepWeight");
                    String startDate = jsonObj.getString("startDate");
                    String achiveDate = jsonObj.getString("achiveDate");
                    String dayCalorie = jsonObj.getString("dayCalorie");
                    String dayProtein = jsonObj.getString("dayProtein");
                    String dayCarb = jsonObj.getString("dayCarb");
                    String dayFat= jsonObj.getString("dayFat");
                    String dayFiber = jsonObj.getString("dayFiber");

                    // Scope values are passed to S_scope as raw strings without numeric parsing,
                    // so "null" and malformed numbers reach it unchanged.
                    s_scope = new S_scope(age, height, activity, initWeight, scopeWeight,
                            changeWeight, stepWeight, startDate, achiveDate, dayCalorie, dayProtein,
                            dayCarb, dayFat, dayFiber
                    );
                    scopeAddList.add(s_scope);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!macroAddJson.equals("null")) {
            try {
                Macros s_macro;
                JSONArray datas = new JSONArray(macroAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);

                    String carb = jsonObj.getString("carb");
                    String protein = jsonObj.getString("protein");
                    String fat = jsonObj.getString("fat");

                    // Macros are parsed as whole numbers, so a value such as "30.5" becomes 0.
                    s_macro = new Macros(parseIntOrZero(carb), parseIntOrZero(protein), parseIntOrZero(fat));
                    macroAddList.add(s_macro);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!goalWaterAddJson.equals("null")) {
            try {
                GoalWater goalWater;
                JSONArray datas = new JSONArray(goalWaterAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);
                    String goal = jsonObj.getString("goal");
                    String container = jsonObj.getString("container");
                    String volume = jsonObj.getString("volume");

                    goalWater = new GoalWater(parseFloatOrZero(goal), parseIntOrZero(container),
                        parseFloatOrZero(volume)
                    );
                    goalWaterAddList.add(goalWater);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!weightAddJson.equals("null")) {
            try {
                S_weight s_weight;
                JSONArray datas = new JSONArray(weightAddJson);
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject jsonObj = datas.getJSONObject(i);
                    String weight = jsonObj.getString("weight");
                    String date = jsonObj.getString("date");
                    String image = jsonObj.getString("image");
                    String note = jsonObj.getString("note");

                    s_weight = new S_weight(parseFloatOrZero(weight), date, image, note);
                    weightAddList.add(s_weight);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Success look for the mode-0 dialog. It swaps the icon, fills all eight tiles with the same
     * drawable, shows the formatted sync date and recolors both layouts. The close text becomes a
     * button that dismisses the dialog. Glide skips the disk cache but may reuse its memory cache,
     * so later tiles can reuse the first decoded image.
     */
    public void showSyncSuccess() {
        iconView.setImageResource(R.drawable.sync_done_icon);
        Glide.with(activity).load(R.drawable.sync_tile)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                .into(tileImage1);
        Glide.with(activity).load(R.drawable.sync_tile)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                .into(tileImage2);
        Glide.with(activity).load(R.drawable.sync_tile)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                .into(tileImage3);
        Glide.with(activity).load(R.drawable.sync_tile)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                .into(tileImage4);
        Glide.with(activity).load(R.drawable.sync_tile)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                .into(tileImage5);
        Glide.with(activity).load(R.drawable.sync_tile)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                .into(tileImage6);
        Glide.with(activity).load(R.drawable.sync_tile)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                .into(tileImage7);
        Glide.with(activity).load(R.drawable.sync_tile)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                .into(tileImage8);
        showSyncDate();
        dateText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        dateText.setTextColor(activity.getResources().getColor(R.color.syncDoneText));
        topLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.sync_done_background));
        bottomLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.sync_done_background));
        closeText.setText(activity.getString(R.string.close));
        closeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns false when no activity is attached. Otherwise it requires an active network that
     * reports itself connected.
     */
    public boolean isNetworkAvailable() {
        if (activity != null) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
                return true;
            else return false;
        } else return false;
    }

    /**
     * Restore dialog in mode 2. It snapshots the local tables, recreates the database, writes the
     * rows back and then runs a normal sync. Unlike the other entry points, it does not read the
     * sync date up front, because saveLocalRecords reads it only after the rows are restored. The
     * retry button checks the network before starting again.
     */
    public void showRetryDialog(Activity mActivity) {
        activity = mActivity;
        mode = 2;
        hour = -1;
        dayHourKey = "";
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_restore, null);
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        retryText = (TextView) view.findViewById(R.id.retryButton);
        messageText = (TextView) view.findViewById(R.id.messageText);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        iconView = (ImageView) view.findViewById(R.id.iconImage);
        retryLayout = (LinearLayout) view.findViewById(R.id.retryLayout);

        iconView.setImageResource(R.drawable.restore_icon);
        dbHelper = new DatabaseHelper(activity);
        if (isNetworkAvailable()) {
            updateLoadingView();
            loadLocalRecords();
        } else {
            showErrorState();
            ToastHelper.show(activity, activity.getString(R.string.connectionError), 3);
        }

        retryText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    updateLoadingView();
                    loadLocalRecords();
                } else {
                    ToastHelper.show(activity, activity.getString(R.string.connectionError), 3);
                }
            }
        });
    }

    /**
     * Download step. It posts the stored sync date and token. On state 1, it keeps the server's 16
     * JSON arrays and hands them to uploadLocalRecords for local saving. State 2 skips straight to
     * preparing the upload. State -1 ends the session, and other states are ignored. JSON and
     * network failures show the error state only when a dialog exists.
     */
    public void syncSqliteSide() {
        Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object reServ) {
                handleResponse((String) reServ);
            }

            public void handleResponse(String reServ) {
                Timber.tag("tagconvertstr0").d("[" + reServ + "]");
                try {
                    JSONObject jsonObj = new JSONObject(reServ);
                    String state = jsonObj.getString("state");
                    Timber.tag("state").d("" + state);
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(activity, activity.getString(R.string.sessionExpired), 3);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }, 500);
                    } else if (state.equals("2")) {
                        // With no downloaded rows, the AddLists stay empty from startSqliteSync,
                        // and loadLocalLists replaces them with local rows.
                        loadLocalLists();
                    } else if (state.equals("1")) {
                        // Only the add strings are set here, and every one must be present or
                        // getString throws into the error path. The update and delete strings are
                        // first set in loadLocalLists.
                        dayLogAddJson = jsonObj.getString("dayLogs_json");
                        completedTvAddJson = jsonObj.getString("completedTv_json");
                        exerciseFavAddJson = jsonObj.getString("exerciseFav_json");
                        foodFavAddJson = jsonObj.getString("foodFav_json");
                        foodMeAddJson = jsonObj.getString("foodMe_json");
                        healthAddJson = jsonObj.getString("health_json");
                        exerciseAddJson = jsonObj.getString("exercise_json");
                        foodAddJson = jsonObj.getString("food_json");
                        gymshowTvAddJson = jsonObj.getString("gymshowTv_json");
                        nutritionAddJson = jsonObj.getString("nutrition_json");
                        trainingAddJson = jsonObj.getString("training_json");
                        scopeAddJson = jsonObj.getString("scope_json");
                        weightAddJson = jsonObj.getString("weight_json");
                        waterAddJson = jsonObj.getString("water_json");
                        macroAddJson = jsonObj.getString("macro_json");
                        goalWaterAddJson = jsonObj.getString("goalWater_json");
                        uploadLocalRecords();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (dialog != null) {
                        showErrorState();
                        ToastHelper.show(activity, activity.getString(R.string.serverError), 3);
                    }
                }
            }
        };
        Response.ErrorListener listener2 = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorType = ItemTypeResolver.resolveType(error, activity);
                Timber.tag("dbError:").d(errorType);
                if (dialog != null) {
                    showErrorState();
                    if (errorType.equals("1")) {
                        ToastHelper.show(activity, activity.getString(R.string.serverError), 3);
                    } else {
                        ToastHelper.show(activity, activity.getString(R.string.connectionError), 3);
                    }
                }
            }
        };
        Request jsonRequest = new StringRequest(1, AppConfig.logUrl, listener, listener2) {
            @Override
            protected Map getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "sync_sqlite_side1");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("syncDate", syncDate);
                return params;
            }
        };
        int socketTimeout = 10000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Schedules every alarm in the alarms list built by createDefaultAlarms. Each alarm's id is
     * appended to the content URI, which gives each one its own PendingIntent. For example, id 2
     * yields the content URI followed by /2. The alarm field is left pointing at the last alarm.
     */
    public void scheduleAlarms(){
        for (int i = 0; i < alarms.size(); i++) {
            alarm = (Alarm) alarms.get(i);
            Uri mUri = ContentUris.withAppendedId(AppConfig.contentUri, Long.parseLong("" + alarm.getAlarmId()));
            scheduleAlarm(alarm.getTime(), mUri);
        }
    }
}
