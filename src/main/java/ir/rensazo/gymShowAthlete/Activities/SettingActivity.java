/*
 * Settings screen that lists account and app options in a RecyclerView and runs dialog-driven
 * flows for clearing data, deleting the account, linking a TV by code and logging out. Clearing
 * and deleting share one chain: the dialog's confirm button calls clearServerSideData, whose
 * success runs delData. delData wipes the local database and offline folders on a worker thread,
 * then hands control back to the main thread for deleteProgramReports, which either finishes the
 * clear or goes on to deleteUserAccount when deleteAccountMode is set. The show methods rebind
 * shared widget fields such as dialog, btnOk, btnYes, pr and txtConfirm, and the network callbacks
 * act on whatever those fields hold when they run. Each server call is a Volley POST whose JSON
 * "state" field picks the outcome, and "-1" clears the token and returns to LoginActivity.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.adapters.SettingsAdapter;
import app.database.AppNavigator;
import app.database.DailyResetChecker;
import app.database.DatabaseHelper;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.PersianDate;
import app.database.ToastHelper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import timber.log.Timber;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.CustomTypefaceSpan;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.SettingItem;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import wrappers.ContextWrapper2;

public class SettingActivity extends BaseActivity
{
    /**
     * Progress bar of the dialog that was shown last. Each dialog that has one rebinds it, and the
     * network callbacks show or hide it.
     */
    private ProgressBar pr;
    /**
     * Public and static, so one value is shared by every instance and can be read from other
     * classes. onCreate resets it to an empty string, then copies the "enterType" intent extra
     * into it when that extra is present.
     */
    public static String enterType = "";
    private DailyResetChecker dayChecker = new DailyResetChecker();
    /**
     * Text views bound in different places: txtVersion by onCreate, textText and txtDesc by the TV
     * dialog, txtConfirm by the clear and delete dialogs, and txtMsg by the logout dialog. Each
     * one is null until its owner has bound it.
     */
    private TextView textText, titleText, txtVersion, txtDesc, txtTitle, txtConfirm, txtMsg;

    /**
     * Fonts loaded from assets in onCreate. The dialogs use tfSansBold for titles, tfSansLi for
     * the TV code hint and houseFontEn for the typed code, so a dialog shown before onCreate loads
     * them would get null typefaces.
     */
    private Typeface tfSansLi, tfSansBold, houseFontEn;
    private AppBarLayout appbar;
    private ImageView closeBtn, imgRes;
    /**
     * Default display, taken in onCreate and handed to the adapter in setupRecyclerView.
     */
    private Display display;
    /**
     * Decides where the shared delete chain ends. When true (set by showResendDialog), a
     * successful deleteProgramReports goes on to deleteUserAccount. When false (set by
     * showClearDataDialog and onCreate), the chain stops after the local reports are removed.
     */
    private boolean deleteAccountMode = false;
    /**
     * Main-looper handler that each delData call creates again. The worker thread posts one empty
     * message to it to get back onto the UI thread.
     */
    private Handler h;

    private boolean syncPending = false;

    private SettingsAdapter settingsAdapter;
    /**
     * Opened in onCreate. delData's worker thread releases it and makes it ready again, and
     * deleteProgramReports and updateDate use it after that.
     */
    private DatabaseHelper db;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView localRecyclerView;
    /**
     * Rebuilt by buildSettingItems and handed to the adapter. updateDate edits position 4 of this
     * same list, so the adapter must keep using the list instance it was given.
     */
    private List<SettingItem> settingItems = new ArrayList<>();
    /**
     * Holds the last sync date. It starts as the raw string from the database and, after
     * setStatusDate, holds the formatted Persian date shown under setting item 4.
     */
    private String dateStr = "";

    // Removes any character that is not a letter (\p{L}), number (\p{N}), punctuation (\p{P}), or space (\p{Z})
    private String filterInput(String input) {
        // For example "ab 12-3\n" becomes "ab 12-3". The hyphen is punctuation and is kept, the
        // newline is a control character and is dropped, and symbols such as "+", "$" or emoji are
        // dropped because they fall outside the four kept categories.
        return input.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}]", "");
    }

    /**
     * Deletes the single file gymshow_db.db from the directory returned by getDir("databases"), if
     * it exists. The boolean result of delete is ignored, so a failed delete goes unreported. It
     * runs on the worker thread that delData starts.
     */
    private void clearAppDatabase() {
        File dbosFolder = getDir("databases", MODE_PRIVATE);
        File dbFile = new File(dbosFolder, "gymshow_db.db");
        if (dbFile != null && dbFile.exists()) {
            dbFile.delete();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. This says
     * nothing about whether the server can be reached, so the callers still handle Volley errors.
     * Both countdown dialogs and the TV send button check it before starting a request.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The English-locale wrapper is applied first, and its result is passed to
        // ContextWrapper2.wrap. ContextWrapper2 is therefore the outermost layer of this
        // activity's base context.
        Context contextWrapper = LocaleContextWrapper.wrapWithEnglishLocale(base);
        super.attachBaseContext(ContextWrapper2.wrap(contextWrapper));
    }

    // Wipes the local database and offline files on a background thread, then deletes the program reports on the server
    public void delData() {
        // The handler is bound to the main looper because deleteProgramReports later changes
        // dialog views, which has to happen on the UI thread. The worker thread only sends it an
        // empty message once all deletions are done.
        h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                deleteProgramReports();
            }
        };
        new Thread(new Runnable() {
            public void run() {
                // These steps run in sequence on the worker thread: the database file is removed,
                // the helper is released and made ready again, and the offline folders are
                // emptied. All of this finishes before the message is sent, so
                // deleteProgramReports never starts while files are still being deleted.
                clearAppDatabase();
                db.releaseDatabase();
                db.ensureDatabaseReady();
                deleteOfflineFiles();
                // obtainMessage().sendToTarget queues an empty message on h. Its handleMessage
                // ignores the content and just calls deleteProgramReports.
                h.obtainMessage().sendToTarget();
            }
        }).start();
    }

    /**
     * Posts the typed TV code to athletesUrl with funcName check_tv_code and reads the JSON
     * "state" of the reply. It needs showTvCodeDialog to have bound txtCode, dialog, textText and
     * the buttons, because both listeners use them. The caller disables the form before calling,
     * and every response path re-enables it.
     */
    public void sendTvCode() {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("tagconvertstr223").d("[" + response + "]");
                // The form is re-enabled and the keyboard hidden before the reply is parsed.
                // Because of this, an unknown state value or a JSON error still leaves the dialog
                // usable.
                setFormEnabled(true);
                txtCode.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The window token comes from the dialog's decor view because the edit text
                    // lives in the dialog's window, not the activity's.
                    imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
                }
                JSONObject jsonObject = null;
                String state;
                try {
                    jsonObject = new JSONObject(response);
                    state = jsonObject.getString("state");
                    Timber.tag("state11").d(state + "");
                    // State "-1": the token is cleared and a toast shown. After 500 ms
                    // LoginActivity starts with CLEAR_TASK and NEW_TASK, which replaces the back
                    // stack, and this activity finishes.
                    if (state.equals("-1")) {
                        AppPrefs settingHelper = AppPrefs.peekInstance();
                        settingHelper.setTokenId("");
                        ToastHelper.show(SettingActivity.this, getString(R.string.session_expired), 3);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent refresh = new Intent(SettingActivity.this, LoginActivity.class);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(refresh);
                                finish();
                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        setFormEnabled(true);
                        ToastHelper.show(SettingActivity.this, getString(R.string.server_error), 3);
                    } else if (state.equals("-2")) {
                        String resMessage = getString(R.string.invalid_tv_code);
                        txtCode.setText("");
                        textText.setText(resMessage);
                        textText.setTextColor(getResources().getColor(R.color.error_text));
                        textText.setVisibility(View.VISIBLE);
                        setFormEnabled(true);
                    } else if (state.equals("1")) {
                        setFormEnabled(true);
                        llField.setVisibility(View.GONE);
                        btnOk.setVisibility(View.GONE);
                        btnHelp.setVisibility(View.GONE);
                        imgDone.setVisibility(View.VISIBLE);
                        btnYes.setText(getString(R.string.tv_done_button));
                        txtDesc.setText(getString(R.string.tv_connected_message));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setFormEnabled(true);
                    ToastHelper.show(SettingActivity.this, getString(R.string.server_error), 3);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A result of "1" from resolveType selects the server-error toast, and any other
                // value gives the connection-error toast. The form is re-enabled first in both
                // cases.
                String state = ItemTypeResolver.resolveType(error,SettingActivity.this);
                Timber.tag("dbError:").d(state);
                setFormEnabled(true);
                if (state.equals("1")) {
                    ToastHelper.show(SettingActivity.this, getString(R.string.server_error), 3);
                } else {
                    ToastHelper.show(SettingActivity.this, getString(R.string.connection_error), 3);
                }
            }
        };

        Request<String> jsonObjectRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "check_tv_code");
                AppPrefs settingHelper = AppPrefs.peekInstance();
                params.put("authtoken", settingHelper.getTokenId());
                params.put("tvCode", txtCode.getText().toString());
                params.put("store", AppController.storeName);
                return params;
            }
        };

        // Timeout of 10 s with one retry. With a backoff multiplier of 1, Volley adds the current
        // timeout again for the retry, so the second attempt may wait up to 20 s before the error
        // listener fires.
        int socketTimeout = 10000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        jsonObjectRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Empties fifteen private directories obtained through getDir, then three Gymshow folders on
     * external storage. It runs on the worker thread from delData. Each folder goes to
     * deleteRecursive, which removes only the entries directly inside it.
     */
    public void deleteOfflineFiles() {
        File file = getDir("offline_thumb", MODE_PRIVATE);
        deleteRecursive(file);

        File file2 = getDir("offline_image", MODE_PRIVATE);
        deleteRecursive(file2);

        File file3 = getDir("offline_video", MODE_PRIVATE);
        deleteRecursive(file3);

        File file4 = getDir("tv_images", MODE_PRIVATE);
        deleteRecursive(file4);

        File file5 = getDir("tv_videos", MODE_PRIVATE);
        deleteRecursive(file5);

        File file6 = getDir("tv_subtitles", MODE_PRIVATE);
        deleteRecursive(file6);

        File file7 = getDir("videos_gymshow", MODE_PRIVATE);
        deleteRecursive(file7);

        File file8 = getDir("thumbs_gymshow", MODE_PRIVATE);
        deleteRecursive(file8);

        File file9 = getDir("bones", MODE_PRIVATE);
        deleteRecursive(file9);

        File file12 = getDir("voices", MODE_PRIVATE);
        deleteRecursive(file12);

        File file10 = getDir("videos_coach", MODE_PRIVATE);
        deleteRecursive(file10);

        File file11 = getDir("thumbs_coach", MODE_PRIVATE);
        deleteRecursive(file11);

        File file13 = getDir("cats", MODE_PRIVATE);
        deleteRecursive(file13);

        File file14 = getDir("musics", MODE_PRIVATE);
        deleteRecursive(file14);
        File file15 = getDir("musics_image", MODE_PRIVATE);
        deleteRecursive(file15);

        // On API 30 (R) and later, the app-specific external files directory is used. Below that,
        // the path is built from the shared external storage root, so the two branches empty
        // different locations for the same Gymshow subfolders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File dir4 = new File(this.getExternalFilesDir("/Gymshow/images").getAbsolutePath());
            deleteRecursive(dir4);

            File dir5 = new File(this.getExternalFilesDir("/Gymshow/thumbs").getAbsolutePath());
            deleteRecursive(dir5);

            File dir3 = new File(this.getExternalFilesDir("/Gymshow/downloads").getAbsolutePath());
            deleteRecursive(dir3);
        } else {
            File dir4 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Gymshow/images");
            deleteRecursive(dir4);

            File dir5 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Gymshow/thumbs");
            deleteRecursive(dir5);

            File dir3 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Gymshow/downloads");
            deleteRecursive(dir3);
        }
    }

    /**
     * First step of both the clear-data and the delete-account flows: asks logUrl to run
     * clear_server_side for the current token. Only state "1" moves on, to delData. Every other
     * handled outcome dismisses the dialog, and its dismiss listener also stops the countdown.
     */
    public void clearServerSideData() {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("tagconvertstr1").d("[" + response + "]");
                JSONObject jsonObject = null;
                String state;
                try {
                    jsonObject = new JSONObject(response);
                    state = jsonObject.getString("state");
                    Timber.tag("state").d(state + "");
                    if (state.equals("-1")) {
                        dialog.dismiss();
                        AppPrefs settingHelper = AppPrefs.peekInstance();
                        settingHelper.setTokenId("");
                        ToastHelper.show(SettingActivity.this, getString(R.string.session_expired), 3);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent refresh = new Intent(SettingActivity.this, LoginActivity.class);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(refresh);
                                finish();
                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        dialog.dismiss();
                        ToastHelper.show(SettingActivity.this, getString(R.string.server_error), 3);
                    } else if (state.equals("1")) {
                        // On success the dialog stays open with its progress bar visible, because
                        // the chain continues in delData and then deleteProgramReports.
                        delData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastHelper.show(SettingActivity.this, getString(R.string.server_error), 3);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String state = ItemTypeResolver.resolveType(error, SettingActivity.this);
                // A network failure at this step dismisses the dialog before the toast and ends
                // the chain. Local data is untouched because delData has not run yet.
                dialog.dismiss();
                if (state.equals("1")) {
                    ToastHelper.show(SettingActivity.this, getString(R.string.server_error), 3);
                } else {
                    ToastHelper.show(SettingActivity.this, getString(R.string.connection_error), 3);
                }
            }
        };

        Request<String> jsonObjectRequest = new StringRequest(Request.Method.POST, AppConfig.logUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "clear_server_side");
                AppPrefs settingHelper = AppPrefs.peekInstance();
                params.put("authtoken", settingHelper.getTokenId());
                return params;
            }
        };

        int socketTimeout = 10000;

        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);

        jsonObjectRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Third step of the chain, reached only through delData's handler after the local wipe. It
     * asks athletesUrl to run delete_program_reports for the current token. On state "1" it either
     * goes on to deleteUserAccount or finishes the clear-data dialog, depending on
     * deleteAccountMode.
     */
    public void deleteProgramReports() {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("tagconvertstr1").d("[" + response + "]");
                JSONObject jsonObject = null;
                String state;
                try {
                    jsonObject = new JSONObject(response);
                    state = jsonObject.getString("state");
                    Timber.tag("state").d(state + "");
                    if (state.equals("-1")) {
                        dialog.dismiss();
                        AppPrefs settingHelper = AppPrefs.peekInstance();
                        settingHelper.setTokenId("");
                        ToastHelper.show(SettingActivity.this, getString(R.string.session_expired), 3);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent refresh = new Intent(SettingActivity.this, LoginActivity.class);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(refresh);
                                finish();
                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        dialog.dismiss();
                        ToastHelper.show(SettingActivity.this, getString(R.string.server_error), 3);
                    } else if (state.equals("1")) {
                        // deleteAccountMode picks the branch. showResendDialog sets it to true and
                        // showClearDataDialog sets it to false, so whichever of those dialogs was
                        // shown last decides.
                        if (deleteAccountMode) {
                            deleteUserAccount();
                        } else {
                            // Clear-data finish: the progress bar is hidden, the delete button
                            // removed, and the dismiss button relabelled and re-enabled, since the
                            // confirm click had disabled it. The local reports are then deleted
                            // through the helper that delData just made ready again.
                            pr.setVisibility(View.INVISIBLE);
                            btnOk.setVisibility(View.GONE);
                            btnYes.setText(getString(R.string.delete_done_button));
                            txtConfirm.setText(getString(R.string.data_cleared_message));
                            btnYes.setEnabled(true);
                            db.deleteReports(db.getReports());
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastHelper.show(SettingActivity.this, getString(R.string.server_error), 3);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String state = ItemTypeResolver.resolveType(error, SettingActivity.this);
                // A failure here comes after the local data has already been wiped. The dialog is
                // dismissed and only a toast reports the error.
                dialog.dismiss();
                if (state.equals("1")) {
                    ToastHelper.show(SettingActivity.this, getString(R.string.server_error), 3);
                } else {
                    ToastHelper.show(SettingActivity.this, getString(R.string.connection_error), 3);
                }
            }
        };

        Request<String> jsonObjectRequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "delete_program_reports");
                AppPrefs settingHelper = AppPrefs.peekInstance();
                params.put("authtoken", settingHelper.getTokenId());
                return params;
            }
        };

        int socketTimeout = 10000;

        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);

        jsonObjectRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Rebuilds settingItems from scratch in display order. Positions matter because updateDate
     * edits position 4 by index. Each entry's id is its first argument, and ids do not match
     * positions; for example, id 20 sits at position 5.
     */
    public void buildSettingItems() {
        settingItems = new ArrayList<>();


        // Entries built with icon 0 and the first boolean set to true take header strings. Ids 0,
        // 5 and 24 are built this way, and ids 5 and 24 use the same header string.
        SettingItem settingItem = new SettingItem(0,getString(R.string.setting_header_0), "", 0,true, false,false);
        settingItems.add(settingItem);

        SettingItem settingItem1 = new SettingItem(1,getString(R.string.setting_title_1), "", R.drawable.ic_setting_1,false, false,false);
        settingItems.add(settingItem1);

        SettingItem settingItem2 = new SettingItem(2,getString(R.string.setting_title_2), "", R.drawable.ic_setting_2,false, false,false);
        settingItems.add(settingItem2);

        SettingItem settingItem3 = new SettingItem(3,getString(R.string.setting_title_3), "", R.drawable.ic_setting_3,false, false,false);
        settingItems.add(settingItem3);

        // Id 4 at position 4 is the only entry built with a description, which is the formatted
        // sync date. updateDate relies on it staying at index 4, so inserting an entry above it
        // means changing that index too.
        SettingItem settingItem4 = new SettingItem(4,getString(R.string.setting_title_4), dateStr, R.drawable.ic_setting_4,false, false,false);
        settingItems.add(settingItem4);

        // For the four preference-backed entries (ids 20 to 23), the second boolean is true and
        // the third carries the preference. For ids 20 and 21 it is the inverse of getLightMode
        // and getLinearMode; for ids 22 and 23 it equals getFastMode and getCanAddExercise. With
        // light mode on, for example, id 20 gets false.
        if (AppPrefs.peekInstance().getLightMode()) {
            SettingItem settingItem5 = new SettingItem(20, getString(R.string.setting_title_20), "", R.drawable.ic_setting_20, false, true, false);
            settingItems.add(settingItem5);
        } else {
            SettingItem settingItem5 = new SettingItem(20, getString(R.string.setting_title_20), "", R.drawable.ic_setting_20, false, true, true);
            settingItems.add(settingItem5);
        }

        if (AppPrefs.peekInstance().getLinearMode()) {
            SettingItem settingItem5 = new SettingItem(21, getString(R.string.setting_title_21), "", R.drawable.ic_setting_21, false, true, false);
            settingItems.add(settingItem5);
        } else {
            SettingItem settingItem5 = new SettingItem(21, getString(R.string.setting_title_21), "", R.drawable.ic_setting_21, false, true, true);
            settingItems.add(settingItem5);
        }

        if (AppPrefs.peekInstance().getFastMode()) {
            SettingItem settingItem5 = new SettingItem(22, getString(R.string.setting_title_22), "", R.drawable.ic_setting_22, false, true, true);
            settingItems.add(settingItem5);
        } else {
            SettingItem settingItem5 = new SettingItem(22, getString(R.string.setting_title_22), "", R.drawable.ic_setting_22, false, true, false);
            settingItems.add(settingItem5);
        }

        if (AppPrefs.peekInstance().getCanAddExercise()) {
            SettingItem settingItem5 = new SettingItem(23, getString(R.string.setting_title_23), "", R.drawable.ic_setting_23, false, true, true);
            settingItems.add(settingItem5);
        } else {
            SettingItem settingItem5 = new SettingItem(23, getString(R.string.setting_title_23), "", R.drawable.ic_setting_23, false, true, false);
            settingItems.add(settingItem5);
        }

        SettingItem settingItem5 = new SettingItem(5,getString(R.string.setting_header_5), "", 0,true, false,false);
        settingItems.add(settingItem5);

        SettingItem settingItem6 = new SettingItem(28,getString(R.string.setting_title_28), "", R.drawable.ic_setting_28,false, false,false);
        settingItems.add(settingItem6);

        SettingItem settingItem7 = new SettingItem(6,getString(R.string.setting_title_6), "", R.drawable.ic_setting_6,false, false,false);
        settingItems.add(settingItem7);

        SettingItem settingItem8 = new SettingItem(7,getString(R.string.setting_title_7), "", R.drawable.ic_setting_7,false, false,false);
        settingItems.add(settingItem8);

        SettingItem settingItem9 = new SettingItem(8,getString(R.string.setting_title_8), "", R.drawable.ic_setting_8,false, false,false);
        settingItems.add(settingItem9);

        SettingItem settingItem10 = new SettingItem(9,getString(R.string.setting_title_9), "", R.drawable.ic_setting_9,false, false,false);
        settingItems.add(settingItem10);

        SettingItem settingItem11 = new SettingItem(10,getString(R.string.setting_title_10), "", R.drawable.ic_setting_10,false, false,false);
        settingItems.add(settingItem11);

        SettingItem settingItem12 = new SettingItem(11,getString(R.string.setting_title_11), "", R.drawable.ic_setting_11,false, false,false);
        settingItems.add(settingItem12);

        SettingItem settingItem14 = new SettingItem(27,getString(R.string.setting_title_27), "", R.drawable.ic_setting_27,false, false,false);
        settingItems.add(settingItem14);

        // Id 12 is added only when storeName is "playstore". In other builds every later entry
        // sits one position earlier, so any code that addresses entries below this point by
        // position must allow for that.
        if (AppController.storeName.equals("playstore")) {
            SettingItem settingItem13 = new SettingItem(12,getString(R.string.setting_title_12), "", R.drawable.ic_setting_12,false, false,false);
            settingItems.add(settingItem13);
        }

        SettingItem settingItem15 = new SettingItem(13,getString(R.string.setting_title_13), "", R.drawable.ic_setting_13,false, false,false);
        settingItems.add(settingItem15);

        SettingItem settingItem16 = new SettingItem(14,getString(R.string.setting_title_14), "", R.drawable.ic_setting_14,false, false,false);
        settingItems.add(settingItem16);

        SettingItem settingItem17 = new SettingItem(24,getString(R.string.setting_header_5), "", 0,true, false,false);
        settingItems.add(settingItem17);

        SettingItem settingItem18 = new SettingItem(15,getString(R.string.setting_title_15), "", R.drawable.ic_setting_15,false, false,false);
        settingItems.add(settingItem18);

        SettingItem settingItem19 = new SettingItem(25,getString(R.string.clear_data), "", R.drawable.ic_clear_data,false, false,false);
        settingItems.add(settingItem19);

        SettingItem settingItem20 = new SettingItem(26,getString(R.string.delete_account), "", R.drawable.ic_delete_account,false, false,false);
        settingItems.add(settingItem20);


    }

    /**
     * Builds the item list, then attaches a WrapContentLinearLayoutManager and a new
     * SettingsAdapter. onCreate calls it once, after db, display and the formatted dateStr are
     * set, because buildSettingItems copies dateStr into item 4 and the adapter receives display.
     */
    public void setupRecyclerView() {
        buildSettingItems();
        mLayoutManager = new WrapContentLinearLayoutManager(SettingActivity.this);
        localRecyclerView.setLayoutManager((WrapContentLinearLayoutManager) mLayoutManager);

        settingsAdapter = new SettingsAdapter(settingItems, SettingActivity.this, localRecyclerView, display, true);
        localRecyclerView.setAdapter(settingsAdapter);
    }

    /**
     * Lists the entries directly inside the given folder and calls delete on each. File.delete
     * removes only files and empty directories, so subfolders that still contain files remain, and
     * so does the given folder itself. listFiles returns null for a missing folder or a
     * non-directory, and in that case nothing happens.
     */
    public void deleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children)
                child.delete();
        }
    }

    /**
     * Last step of the delete-account chain, reached from deleteProgramReports only when
     * deleteAccountMode is true. It asks athleteUsersUrl to run delete_user_account for the
     * current token.
     */
    public void deleteUserAccount() {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("tagconvertstr1").d("[" + response + "]");
                JSONObject jsonObject = null;
                String state;
                try {
                    jsonObject = new JSONObject(response);
                    state = jsonObject.getString("state");
                    Timber.tag("state").d(state + "");
                    if (state.equals("-1")) {
                        dialog.dismiss();
                        AppPrefs settingHelper = AppPrefs.peekInstance();
                        settingHelper.setTokenId("");
                        ToastHelper.show(SettingActivity.this, getString(R.string.session_expired), 3);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent refresh = new Intent(SettingActivity.this, LoginActivity.class);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(refresh);
                                finish();
                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        dialog.dismiss();
                        ToastHelper.show(SettingActivity.this, getString(R.string.server_error), 3);
                    } else if (state.equals("1")) {
                        // On success the token is cleared at once. The dismiss button is rewired
                        // so that pressing it opens LoginActivity in a new cleared task instead of
                        // just closing the dialog. Because this dialog is not cancelable, that
                        // button is the only way out.
                        pr.setVisibility(View.INVISIBLE);
                        btnOk.setVisibility(View.GONE);
                        btnYes.setText(getString(R.string.delete_done_button));
                        txtConfirm.setText(getString(R.string.account_deleted_message));
                        btnYes.setEnabled(true);
                        AppPrefs settingHelper = AppPrefs.peekInstance();
                        settingHelper.setTokenId("");
                        btnYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent refresh = new Intent(SettingActivity.this, LoginActivity.class);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(refresh);
                                finish();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastHelper.show(SettingActivity.this, getString(R.string.server_error), 3);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String state = ItemTypeResolver.resolveType(error, SettingActivity.this);
                dialog.dismiss();
                if (state.equals("1")) {
                    ToastHelper.show(SettingActivity.this, getString(R.string.server_error), 3);
                } else {
                    ToastHelper.show(SettingActivity.this, getString(R.string.connection_error), 3);
                }
            }
        };

        Request<String> jsonObjectRequest = new StringRequest(Request.Method.POST, AppConfig.athleteUsersUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "delete_user_account");
                AppPrefs settingHelper = AppPrefs.peekInstance();
                params.put("authtoken", settingHelper.getTokenId());
                return params;
            }
        };

        int socketTimeout = 10000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);

        jsonObjectRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Refreshes the sync-date entry: it re-reads the raw date, formats it through setStatusDate
     * and patches position 4. notifyItemChanged makes only that row rebind. Nothing happens until
     * setupRecyclerView has created the adapter.
     */
    public void updateDate() {
        if (settingsAdapter != null) {
            dateStr = db.getInfoSyncDate();
            setStatusDate();

            settingItems.get(4).setDesc(dateStr);
            settingsAdapter.notifyItemChanged(4);
        }
    }

    /**
     * Binds the screen's views, opens the database helper and formats the sync date before
     * setupRecyclerView. The order matters because buildSettingItems copies dateStr into item 4.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Orientation is locked to portrait on every API level except 26, where no orientation is
        // requested here.
        if (Build.VERSION.SDK_INT != 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        titleText = (TextView) findViewById(R.id.title_text);
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        localRecyclerView = (RecyclerView) findViewById(R.id.setting_recycler);
        txtVersion = (TextView) findViewById(R.id.txt_version);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        display = getWindowManager().getDefaultDisplay();

        db = new DatabaseHelper(this);

        dateStr = db.getInfoSyncDate();
        setStatusDate();

        deleteAccountMode = false;
        Typeface fontEn = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        // With storeName "myket", for example, the label reads the version label, the app version
        // and then " - myket". Any name other than "bazaar" or "myket" is labelled playStore.
        String value = getString(R.string.version_label) + " " + AppPrefs.peekInstance().getAppVersion();
        if (AppController.storeName.equals("bazaar")) {
            value += " - " + "cafeBazaar";
        } else if (AppController.storeName.equals("myket")) {
            value += " - " + "myket";
        } else {
            value += " - " + "playStore";
        }
        txtVersion.setText(value);
        txtVersion.setTypeface(fontEn);

        syncPending = dayChecker.isSyncPending();


        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        tfSansLi = Typeface.createFromAsset(this.getAssets(), "IRANSans(FaNum)_Light.ttf");
        tfSansBold = Typeface.createFromAsset(this.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        houseFontEn = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");
        this.titleText.setTypeface(tfSansBold);

        // Reset first because enterType is static. Without the reset it would keep an earlier
        // instance's value whenever the intent carries no extra.
        enterType = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("enterType") != null) {
                enterType = extras.getString("enterType");
            }
        }

        setupRecyclerView();


    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Dialog widgets shared by all the dialogs. Each show method rebinds the ones its layout has,
     * and the network callbacks use whatever is bound when they run.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private Button btnYes;
    private Button btnHelp;
    private TextView btnOk, btnNo;


    private ImageView imgDone;
    private AppNavigator navigator;
    private LinearLayout llField;
    private CountDownTimer countDownTimer;
    /**
     * Both countdown dialogs overwrite these with 15000 and 15 before their timer starts, so these
     * starting values are never what the timer uses.
     */
    private long timeLeftInMilliseconds = 15000;
    private int secondsLeft = 10;

    private AppCompatEditText txtCode;


    /**
     * Shows the delete-account confirmation, which uses the same layout as clear data, and sets
     * deleteAccountMode so the shared chain ends in deleteUserAccount. The delete button stays
     * disabled during a 15-second countdown. Pressing it after that starts clearServerSideData if
     * a network is connected.
     */
    public void showResendDialog() {
        final View newView = LayoutInflater.from(SettingActivity.this).inflate(
                R.layout.dialog_delete_data, null);
        dialogBuilder = new AlertDialog.Builder(SettingActivity.this, R.style.dialog_theme);
        dialogBuilder.setView(newView);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnOk = (TextView) newView.findViewById(R.id.btn_delete_server);
        btnYes = (Button) newView.findViewById(R.id.btn_dismiss);


        txtTitle = (TextView) newView.findViewById(R.id.dialog_title);
        txtConfirm = (TextView) newView.findViewById(R.id.dialog_confirm);
        txtConfirm = (TextView) newView.findViewById(R.id.dialog_confirm);
        imgRes = (ImageView) newView.findViewById(R.id.dialog_image);
        pr = (ProgressBar) newView.findViewById(R.id.delete_progress);


        txtTitle.setText(getString(R.string.delete_account));
        txtConfirm.setText(getString(R.string.delete_account_confirm));
        btnOk.setText(getString(R.string.delete_account));
        imgRes.setImageResource(R.drawable.delete_account_image);

        txtTitle.setTypeface(tfSansBold);

        secondsLeft = 15;
        timeLeftInMilliseconds = 15 * 1000;

        // This must be set before the chain starts, because deleteProgramReports reads it only
        // when its response arrives.
        deleteAccountMode = true;
        btnOk.setEnabled(false);
        btnOk.setAlpha(.3f);
        btnOk.setTextColor(getResources().getColor(R.color.disabled_text));

        // Any timer left from an earlier dialog is cancelled first, so two timers never write to
        // btnOk.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The timer runs for 15 s and ticks about once per second. secondsLeft starts at 15, so
        // the label shows (15), then (14) and so on, and the guard stops the count at zero if an
        // extra tick arrives. onFinish restores the plain label and enables the button.
        countDownTimer = new CountDownTimer(timeLeftInMilliseconds, 1000) {
            @Override
            public void onFinish() {
                btnOk.setText(getString(R.string.delete_account));

                btnOk.setEnabled(true);
                btnOk.setAlpha(1f);
                btnOk.setTextColor(getResources().getColor(R.color.enabled_text));

            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (secondsLeft > 0) {
                    String text = getString(R.string.delete_account) + " " + "" + "(" + secondsLeft + ")";
                    btnOk.setText(text);
                    secondsLeft--;

                }
            }
        };
        countDownTimer.start();

        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The progress bar is shown and both buttons disabled before the request, so the
                // chain cannot be started twice or the dialog closed midway. Control returns only
                // through a failure path or the final success branch.
                if (isNetworkAvailable()) {
                    pr.setVisibility(View.VISIBLE);
                    btnOk.setEnabled(false);
                    btnYes.setEnabled(false);
                    clearServerSideData();
                } else {
                    ToastHelper.show(SettingActivity.this, getString(R.string.connection_error), 3);
                }

            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Any dismissal cancels and clears the timer, so onFinish cannot run later on the views of
        // a closed dialog. The listener's parameter hides the dialog field inside this method.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        });
    }

    /**
     * Logout confirmation, cancelable and laid out right to left. Confirming clears the token and
     * opens LoginActivity in a new cleared task; local data and files are left as they are.
     */
    public void showLogoutDialog() {
        final View newView = LayoutInflater.from(SettingActivity.this).inflate(
                R.layout.dialog_logout, null);
        dialogBuilder = new AlertDialog.Builder(SettingActivity.this, R.style.dialog_theme);
        dialogBuilder.setView(newView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        // The layout direction is set on the decor view before show, so the dialog is drawn right
        // to left from its first frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnOk = (TextView) newView.findViewById(R.id.btn_yes);
        btnNo = (TextView) newView.findViewById(R.id.btn_no);
        txtTitle = (TextView) newView.findViewById(R.id.dialog_title);
        txtMsg = (TextView) newView.findViewById(R.id.dialog_message);

        txtTitle.setTypeface(tfSansBold);

        txtTitle.setText(getString(R.string.logout_title));
        txtMsg.setText(getString(R.string.logout_message));

        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppPrefs settingHelper = AppPrefs.peekInstance();
                settingHelper.setTokenId("");
                Intent refresh = new Intent(SettingActivity.this, LoginActivity.class);
                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(refresh);
                finish();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Clear-data confirmation with the same layout and 15-second countdown as showResendDialog,
     * but with deleteAccountMode false. The chain therefore stops in deleteProgramReports after
     * the local reports are removed, and the account is kept.
     */
    public void showClearDataDialog() {
        final View newView = LayoutInflater.from(SettingActivity.this).inflate(
                R.layout.dialog_delete_data, null);
        dialogBuilder = new AlertDialog.Builder(SettingActivity.this, R.style.dialog_theme);
        dialogBuilder.setView(newView);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        btnOk = (TextView) newView.findViewById(R.id.btn_delete_server);
        btnYes = (Button) newView.findViewById(R.id.btn_dismiss);


        txtTitle = (TextView) newView.findViewById(R.id.dialog_title);
        txtConfirm = (TextView) newView.findViewById(R.id.dialog_confirm);
        txtConfirm = (TextView) newView.findViewById(R.id.dialog_confirm);
        imgRes = (ImageView) newView.findViewById(R.id.dialog_image);
        pr = (ProgressBar) newView.findViewById(R.id.delete_progress);


        txtTitle.setText(getString(R.string.clear_data));
        txtConfirm.setText(getString(R.string.clear_data_confirm));
        btnOk.setText(getString(R.string.clear_data));
        imgRes.setImageResource(R.drawable.clear_data_image);

        txtTitle.setTypeface(tfSansBold);

        deleteAccountMode = false;
        secondsLeft = 15;
        timeLeftInMilliseconds = 15 * 1000;


        btnOk.setEnabled(false);
        btnOk.setAlpha(.3f);
        btnOk.setTextColor(getResources().getColor(R.color.disabled_text));

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(timeLeftInMilliseconds, 1000) {
            @Override
            public void onFinish() {
                btnOk.setText(getString(R.string.clear_data));

                btnOk.setEnabled(true);
                btnOk.setAlpha(1f);
                btnOk.setTextColor(getResources().getColor(R.color.enabled_text));

            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (secondsLeft > 0) {
                    String text = getString(R.string.clear_data) + " " + "" + "(" + secondsLeft + ")";
                    btnOk.setText(text);
                    secondsLeft--;

                }
            }
        };
        countDownTimer.start();

        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    pr.setVisibility(View.VISIBLE);
                    btnOk.setEnabled(false);
                    btnYes.setEnabled(false);
                    clearServerSideData();
                } else {
                    ToastHelper.show(SettingActivity.this, getString(R.string.connection_error), 3);
                }
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        });
    }

    //TV
    public void showTvCodeDialog() {
        // Shows the non-cancelable TV link dialog and binds every field that setFormEnabled and
        // sendTvCode use. Those two methods work only after this has run.
        final View newView = LayoutInflater.from(SettingActivity.this).inflate(
                R.layout.dialog_tv_code, null);
        dialogBuilder = new AlertDialog.Builder(SettingActivity.this, R.style.dialog_theme);
        dialogBuilder.setView(newView);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        btnOk = (TextView) newView.findViewById(R.id.btn_yes);
        btnYes = (Button) newView.findViewById(R.id.btn_no);
        btnHelp = (Button) newView.findViewById(R.id.btn_help);

        txtTitle = (TextView) newView.findViewById(R.id.dialog_title);
        txtDesc = (TextView) newView.findViewById(R.id.dialog_desc);
        textText = (TextView) newView.findViewById(R.id.error_text);
        pr = (ProgressBar) newView.findViewById(R.id.tv_progress);
        txtCode = (AppCompatEditText) newView.findViewById(R.id.tv_code_input);
        llField = (LinearLayout) newView.findViewById(R.id.code_field);
        imgDone = (ImageView) newView.findViewById(R.id.done_image);

        // The hint is set as a SpannableString so that tfSansLi covers its whole length, while the
        // typed code uses houseFontEn.
        CustomTypefaceSpan tf = new CustomTypefaceSpan("", tfSansLi);
        SpannableString spannableString = new SpannableString(getString(R.string.tv_code_hint));
        spannableString.setSpan(tf,
                0, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        txtCode.setHint(spannableString);

        txtTitle.setTypeface(tfSansBold);
        txtCode.setTypeface(houseFontEn);


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is filtered and written back before the empty check. A code made only
                // of dropped characters, such as newlines, therefore counts as empty and shows the
                // enter-code toast without sending a request.
                txtCode.setText(filterInput(txtCode.getText().toString()));
                if (txtCode.getText().length() > 0) {
                    if (isNetworkAvailable()) {
                        setFormEnabled(false);
                        sendTvCode();
                    } else {
                        ToastHelper.show(SettingActivity.this, getString(R.string.connection_error), 3);
                    }
                } else {
                    ToastHelper.show(SettingActivity.this, getString(R.string.enter_tv_code), 3);
                }
            }
        });
        btnHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Help passes the site's /tv link to AppNavigator and then closes this dialog.
                String message = "link=" + AppConfig.siteUrl + "/tv";
                navigator = new AppNavigator(SettingActivity.this);
                navigator.navigate("54", message);
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

    /**
     * Turns dateStr from "yyyy-MM-dd HH:mm:ss" into a Persian year/month/day followed by the time.
     * If parsing fails, the ParseException is swallowed and dateStr keeps its earlier text.
     * Because dateStr is overwritten in place, a second call without re-reading the database finds
     * already formatted text, which no longer parses, and leaves it unchanged.
     */
    public void setStatusDate() {
        //convert to shamsi date time
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        Calendar cal = Calendar.getInstance();
        try {
            d = simpleDateFormat.parse(dateStr);
            cal.setTime(d);
            PersianDate pDate = new PersianDate();
            pDate.setGregorianDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

            String hours = "";
            String minutes = "";
            // Manual zero padding: an hour or minute below 10 gets a leading "0", so 7:05 becomes
            // "07:05" while 14:30 stays "14:30".
            if (cal.get(Calendar.HOUR_OF_DAY) >= 10) {
                hours = hours + cal.get(Calendar.HOUR_OF_DAY);
            } else {
                hours = "0" + cal.get(Calendar.HOUR_OF_DAY);
            }
            if (cal.get(Calendar.MINUTE) >= 10) {
                minutes = minutes + cal.get(Calendar.MINUTE);
            } else {
                minutes = "0" + cal.get(Calendar.MINUTE);
            }
            dateStr = pDate.getYear() + "/" + pDate.getMonth() + "/" + pDate.getDay() + " - " + hours + ":" + minutes;
        } catch (ParseException e) {
        }

    }


    /**
     * Switches the TV dialog between busy and idle. Busy shows the progress bar, clears and hides
     * the previous error, and disables the field and all three buttons. Idle hides the progress
     * bar and re-enables them but leaves any error text as it is. It needs the bindings made by
     * showTvCodeDialog.
     */
    public void setFormEnabled(boolean state) {
        if (state) {
            pr.setVisibility(View.GONE);
            txtCode.setEnabled(true);
            btnOk.setEnabled(true);
            btnYes.setEnabled(true);
            btnHelp.setEnabled(true);
        } else {
            pr.setVisibility(View.VISIBLE);
            textText.setText("");
            textText.setVisibility(View.GONE);
            txtCode.setEnabled(false);
            btnOk.setEnabled(false);
            btnYes.setEnabled(false);
            btnHelp.setEnabled(false);
        }
    }
}
