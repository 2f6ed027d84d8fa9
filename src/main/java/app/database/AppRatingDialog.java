/*
 * Drives the in-app rating prompt: it decides from a stored date whether the prompt is due, then
 * shows a dialog that lets the user rate in the selected store, write a comment or decline, and
 * posts each choice to the athletes endpoint through the shared Volley queue. The commentDate
 * preference holds "1" once the user has rated or chosen to comment, "-1" as a request to
 * reschedule, or a yyyy-MM-dd-HH-mm-ss time that setRatingDelay writes and checkRatingState
 * compares with now. The views, the dialog, commentId, commentText and commentPending are instance
 * fields shared by the click handlers, sendComment's callbacks and the dismiss listener, so
 * showRatingDialog must run before any method that touches views. A separate path, setupPushToken
 * then registerPushId, sends the Firebase messaging token and stores it locally once the server
 * accepts it.
 */
package app.database;

import ir.rensazo.gymShowAthlete.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import timber.log.Timber;

import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.AppController;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppRatingDialog — application rating and comment dialog manager.
 *
 * Responsibilities:
 *   1. Ask the user to install the selected store app when it is missing.
 *   2. Show the rating / comment dialog.
 *   3. Send user comments to the server.
 *   4. Register the FCM push token on the server.
 *   5. Manage internet detection and delayed re-ask timing.
 */

public class AppRatingDialog {
    /**
     * Context for views, strings, intents and connectivity. Only showRatingDialog and
     * setupPushToken set it, so every other method that uses it needs one of those two to have run
     * first.
     */
    private Activity activity;
    /**
     * Bold font loaded in showRatingDialog. showStoreChooser reuses it, so it is still null there
     * if the rating dialog was never shown.
     */
    private Typeface typeface;
    private Display display;
    /**
     * The dialog built most recently. showStoreChooser replaces it, along with titleView,
     * messageView and the two buttons, so any later dismiss acts on the store-install dialog.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    /**
     * View references filled in by showRatingDialog, and partly overwritten by showStoreChooser.
     * Methods that read them need the matching dialog to have been built.
     */
    private TextView titleView;
    private TextView messageView;
    private CardView rateCard;
    private CardView commentCard;
    private CardView noThanksCard;
    private CardView sendCard;
    private CardView skipCard;
    private LinearLayout ratingLayout;
    private LinearLayout commentLayout;
    private AppCompatEditText commentInput;
    private ProgressBar progressBar;
    private Button positiveButton;
    private Button negativeButton;
    private ImageView iconView;

    private String commentText = "";
    /**
     * Decision code sent as commentId: "1" after choosing to rate, "-1" after choosing to comment,
     * and "0" when declining or dismissing. showMessage also reads it to decide whether to show a
     * toast.
     */
    private String commentId = "";
    /**
     * Firebase messaging token from setupPushToken. registerPushId sends it, and it is persisted
     * locally only when the server replies with state "1".
     */
    private String pushId;
    private String savedState = "";
    private int dialogType;

    /**
     * Scratch values for checkRatingState: the parsed due time, and a calendar reused to turn that
     * time into milliseconds.
     */
    private Date lastDate;
    private Calendar calendar = Calendar.getInstance();
    /**
     * True while the rating dialog is open and no decision has been sent. The dismiss listener
     * sends a decline only while this is still true, so every path that sends its own decision
     * clears it before dismissing.
     */
    private boolean commentPending = false;

    /**
     * Show a dialog asking the user to install the selected store app.
     */
    private void showStoreChooser() {
        // Builds a right-to-left dialog with cancel disabled, so only its two buttons can close
        // it.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_store_install, null);
        dialogBuilder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        dialog.show();
        // The window background is made transparent after show(), so only the inflated layout's
        // own background is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These lookups overwrite the title and message fields that the rating dialog set.
        positiveButton = dialogView.findViewById(R.id.install_btn);
        negativeButton = dialogView.findViewById(R.id.cancel_btn);
        titleView = dialogView.findViewById(R.id.dialog_title);
        messageView = dialogView.findViewById(R.id.dialog_text);
        iconView = dialogView.findViewById(R.id.store_icon);

        titleView.setTypeface(typeface);

        // Only the three known store names get an icon, texts and an install listener. For any
        // other name the install button keeps its layout defaults and does nothing.
        if (AppController.storeName.equals("bazaar")) {
            iconView.setImageResource(R.drawable.bazaar_logo);
            titleView.setText(activity.getString(R.string.bazaar_install_title));
            messageView.setText(activity.getString(R.string.bazaar_install_text));
            positiveButton.setText(activity.getString(R.string.bazaar_install_button));
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("https://cafebazaar.ir/install/?l=fa");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // dismiss follows startActivity, so if no app can open the page the exception
                    // is swallowed and the dialog stays open.
                    try {
                        activity.startActivity(intent);
                        dialog.dismiss();
                    } catch (Exception e) {}
                }
            });
        } else if (AppController.storeName.equals("charkhoneh")) {
            iconView.setImageResource(R.drawable.charkhoneh_logo);
            titleView.setText(activity.getString(R.string.charkhoneh_install));
            messageView.setText(activity.getString(R.string.charkhoneh_install_text));
            positiveButton.setText(activity.getString(R.string.charkhoneh_install));
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("https://www.charkhoneh.com/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        activity.startActivity(intent);
                        dialog.dismiss();
                    } catch (Exception e) {}
                }
            });
        } else if (AppController.storeName.equals("myket")) {
            iconView.setImageResource(R.drawable.myket_logo);
            titleView.setText(activity.getString(R.string.myket_install));
            messageView.setText(activity.getString(R.string.myket_install_text));
            positiveButton.setText(activity.getString(R.string.myket_install));
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("https://myket.ir/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        activity.startActivity(intent);
                        dialog.dismiss();
                    } catch (Exception e) {}
                }
            });
        }

        // Cancel only dismisses the dialog; nothing is recorded.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Return whether the selected storefront is installed.
     */
    private boolean isStoreInstalled() {
        // getPackageInfo throws NameNotFoundException when the package is absent, and that
        // exception is turned into false.
        PackageManager packageManager = activity.getPackageManager();
        try {
            if (AppController.storeName.equals("bazaar")) {
                packageManager.getPackageInfo("com.farsitel.bazaar", PackageManager.GET_ACTIVITIES);
                return true;
            } else if (AppController.storeName.equals("charkhoneh")) {
                packageManager.getPackageInfo("net.jhoobin.jhub.charkhune", PackageManager.GET_ACTIVITIES);
                return true;
            } else if (AppController.storeName.equals("myket")) {
                packageManager.getPackageInfo("ir.mservices.market", PackageManager.GET_ACTIVITIES);
                return true;
            }
            // Any store name outside the three known ones counts as installed.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Check whether the comment dialog should be shown.
     */
    public void checkRatingState() {
        // "1" keeps the prompt off for as long as the value stays in place. "-1" is replaced by a
        // due time three days ahead, and setRatingDelay also turns the prompt off.
        savedState = AppPrefs.peekInstance().getCommentDate();
        if (savedState.equals("1")) {
            AppPrefs.peekInstance().setShowComment(false);
            return;
        } else if (savedState.equals("-1")) {
            setRatingDelay(3);
            return;
        }

        // Otherwise the value should be a time written by setRatingDelay, and the prompt is due
        // once now is past it. For example, a delay stored as day D at 08-00-00 makes checks after
        // 08:00 on day D show the prompt.
        Calendar c = Calendar.getInstance();
        c.setTime(Calendar.getInstance().getTime());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        try {
            lastDate = df.parse(savedState);
            calendar.setTime(lastDate);
            if (c.getTimeInMillis() > calendar.getTimeInMillis()) {
                AppPrefs.peekInstance().setShowComment(true);
            } else {
                AppPrefs.peekInstance().setShowComment(false);
            }
        } catch (ParseException e) {
            // A value that does not parse in this pattern hides the prompt.
            AppPrefs.peekInstance().setShowComment(false);
        }
    }

    /**
     * Mark that the user has already completed store rating.
     */
    public void markRated() {
        // Writing "1" makes checkRatingState suppress the prompt. It also stops the decline paths
        // from replacing the value with a delay.
        AppPrefs.peekInstance().setCommentDate("1");
        AppPrefs.peekInstance().setShowComment(false);
    }

    /**
     * Return whether a network connection is available.
     */
    public boolean isNetworkConnected() {
        // Returns the connected state of the active network only; a null NetworkInfo, meaning no
        // active network, counts as offline.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Send the comment or rating choice to the server.
     */
    public void sendComment() {
        // When offline, this returns without sending a request or resetting the UI. For that
        // reason the send button checks connectivity itself before it disables any controls.
        if (!isNetworkConnected()) return;

        Response.Listener<String> okListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers responses on the main thread, so views are updated and a Handler
                // is created here directly.
                Timber.tag("tagconvertstr2").d("[" + response + "]");
                try {
                    JSONObject jobj = new JSONObject(response);
                    // The reply must be JSON with a string "state". A non-JSON body or a missing
                    // key lands in the catch, which restores the controls and reports a server
                    // error.
                    String stTmp = jobj.getString("state");

                    // The controls that the send button disabled are restored before the state is
                    // checked, whatever its value.
                    progressBar.setVisibility(View.INVISIBLE);
                    sendCard.setEnabled(true);
                    commentInput.setEnabled(true);

                    // On state "-1" the stored auth token is cleared. After 500 ms the login
                    // screen starts in a new, cleared task and this activity finishes.
                    if (stTmp.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        showMessage(activity.getString(R.string.session_expired));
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
                    } else if (stTmp.equals("0")) {
                        showMessage(activity.getString(R.string.comment_send_failed));
                    } else if (stTmp.equals("1")) {
                        // commentPending is cleared before dismiss, so the dismiss listener does
                        // not send a second, declining request.
                        commentPending = false;
                        dialog.dismiss();
                        showMessage(activity.getString(R.string.comment_sent));
                    }
                } catch (JSONException e) {
                    sendCard.setEnabled(true);
                    commentInput.setEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);
                    showMessage(activity.getString(R.string.server_error));
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The resolved error type chooses the message: "1" shows the server-error text,
                // and any other value shows the no-internet text.
                String result = ItemTypeResolver.resolveType(error, activity);
                progressBar.setVisibility(View.INVISIBLE);
                sendCard.setEnabled(true);
                commentInput.setEnabled(true);
                if (result.equals("1")) {
                    showMessage(activity.getString(R.string.server_error));
                } else {
                    showMessage(activity.getString(R.string.no_internet));
                }
            }
        };

        Request<String> user_req = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, okListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Params are built when Volley sends the request, so they carry commentId and
                // commentText as they stand at that point.
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "send_user_comment");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("commentId", commentId);
                params.put("commentTxt", commentText);
                return params;
            }
        };
        // The timeout is 10 s with one retry; a backoff multiplier of 1 doubles the timeout to 20
        // s for the retry.
        user_req.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().add(user_req);
    }

    /**
     * Open the selected store listing.
     */
    public void openStoreRating() {
        // For each of the three known stores, a missing store app diverts to the install dialog,
        // and launch failures are swallowed. Any other store name opens a market: link instead.
        if (AppController.storeName.equals("bazaar")) {
            if (!isStoreInstalled()) {
                showStoreChooser();
                return;
            }
            // The intent is pinned to the store app's package, so only that app can receive it.
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setData(Uri.parse("bazaar://details?id=ir.rensazo.gymShowAthlete"));
            intent.setPackage("com.farsitel.bazaar");
            try {
                activity.startActivity(intent);
            } catch (Exception e) {}
        } else if (AppController.storeName.equals("charkhoneh")) {
            if (!isStoreInstalled()) {
                showStoreChooser();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("jhoobin://comment?q=ir.rensazo.gymShowAthlete"));
            try {
                activity.startActivity(intent);
            } catch (Exception e) {}
        } else if (AppController.storeName.equals("myket")) {
            if (!isStoreInstalled()) {
                showStoreChooser();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("myket://comment?id=ir.rensazo.gymShowAthlete"));
            try {
                activity.startActivity(intent);
            } catch (Exception e) {}
        } else {
            Uri uri = Uri.parse("market://details?id=ir.rensazo.gymShowAthlete");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the back stack, and MULTIPLE_TASK combined
            // with NEW_DOCUMENT opens it as a task of its own.
            int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
            goToMarket.addFlags(flags);
            try {
                activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // Used when no installed app handles the market: scheme; this opens the web
                // listing for the same package id instead.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=ir.rensazo.gymShowAthlete")));
            }
        }
    }

    /**
     * Register the current Firebase push token on the server.
     */
    public void registerPushId() {
        // Session expiry is handled the same way as in sendComment. A "0" reply changes nothing,
        // and pushId is saved only on "1", so a failed or rejected registration leaves the stored
        // id unchanged.
        Response.Listener<String> okListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("tagconvertstr20").d("[" + response + "]");
                try {
                    JSONObject jobj = new JSONObject(response);
                    String stTmp = jobj.getString("state");
                    if (stTmp.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        showMessage(activity.getString(R.string.session_expired));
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
                    } else if (stTmp.equals("0")) {
                    } else if (stTmp.equals("1")) {
                        AppPrefs.peekInstance().setPushId(pushId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The resolved type is not used here, so the user sees no message when
                // registration fails.
                ItemTypeResolver.resolveType(error, activity);
            }
        };

        Request<String> user_req = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, okListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "register_push_id");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                // pushId is read at send time; setupPushToken assigns it before calling
                // registerPushId.
                params.put("pushId", pushId);
                return params;
            }
        };
        user_req.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().add(user_req);
    }

    /**
     * Fetch the FCM token before registering it on the server.
     */
    public void setupPushToken(Activity act) {
        // The activity is set first because isNetworkConnected and registerPushId both depend on
        // it. When offline, no token is requested at all.
        this.activity = act;
        if (isNetworkConnected()) {
            try {
                // The token arrives asynchronously. An unsuccessful task or a null result ends
                // without registering, and any exception thrown while starting the request is
                // swallowed.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (!task.isSuccessful()) {
                                    return;
                                }
                                if (task.getResult() != null) {
                                    pushId = task.getResult();
                                    registerPushId();
                                }
                            }
                        });
            } catch (Exception e) {}
        }
    }

    /**
     * Show the rating dialog and wire its close and action listeners.
     */
    public void showRatingDialog(Activity act, Display d, int tp) {
        // Sets up all the shared views and state. When tp is 1, dismissing the dialog turns the
        // prompt flag off and calls restartChecks, so act must then be a MainActivity.
        final View dialogView = LayoutInflater.from(
                act).inflate(R.layout.dialog_rate_app, null);
        activity = act;
        display = d;
        dialogType = tp;
        int type = tp;
        dialogBuilder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        dialogBuilder.setView(dialogView);
        // The dialog is cancelable, so pressing back or touching outside it also reaches the
        // dismiss listener.
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        titleView = dialogView.findViewById(R.id.dialog_title);
        messageView = dialogView.findViewById(R.id.dialog_subtitle);
        rateCard = dialogView.findViewById(R.id.rate_card);
        commentCard = dialogView.findViewById(R.id.comment_card);
        noThanksCard = dialogView.findViewById(R.id.later_card);
        sendCard = dialogView.findViewById(R.id.send_card);
        skipCard = dialogView.findViewById(R.id.back_card);
        ratingLayout = dialogView.findViewById(R.id.rating_layout);
        commentLayout = dialogView.findViewById(R.id.comment_layout);
        commentInput = dialogView.findViewById(R.id.comment_input);
        progressBar = dialogView.findViewById(R.id.progress_bar);
        // Set before any card can be clicked: until a decision is sent, dismissing the dialog
        // counts as declining.
        commentPending = true;

        typeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleView.setTypeface(typeface);
        messageView.setTypeface(this.typeface);

        // The title is the stored user name followed by a fixed suffix string.
        String titleStr = AppPrefs.peekInstance().getUserName() + " " + activity.getString(R.string.rate_title_suffix);
        titleView.setText(titleStr);

        // Plain text input; setSingleLine(false) lets the comment wrap over several lines.
        commentInput.setInputType(InputType.TYPE_CLASS_TEXT);
        commentInput.setSingleLine(false);

        // Clear the input when it starts with a space or "0"
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher detaches itself before setText so that clearing the field does
                    // not re-enter afterTextChanged. It re-attaches on both the normal and the
                    // exception path.
                    commentInput.removeTextChangedListener(this);
                    String str = commentInput.getText().toString();
                    // The whole text is dropped, not only the first character: pasting " hi" or
                    // "0abc" leaves the field empty, and a first typed space or 0 is removed at
                    // once.
                    if (!str.equals("")) {
                        boolean f1, f2;
                        f1 = str.startsWith(" ");
                        f2 = str.startsWith("0");
                        if (f1 | f2) {
                            commentInput.setText("");
                        }
                    }
                    commentInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    commentInput.addTextChangedListener(this);
                }
            }
        });

        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marking the app rated before sending keeps future prompts off. The "1" send is
                // silent because showMessage only shows toasts for "-1", and commentPending is
                // cleared so that dismissing does not also send a decline.
                commentId = "1";
                commentText = "";
                markRated();
                sendComment();
                commentPending = false;
                dialog.dismiss();
                openStoreRating();
            }
        });

        commentCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing to comment marks the app rated but sends nothing yet. commentPending
                // stays true, so closing the comment view without a successful send still posts a
                // "0" decline, with no delay written because the date is already "1".
                commentId = "-1";
                commentText = "";
                markRated();
                showCommentView(true);
            }
        });

        noThanksCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A 7-day delay is written unless the date already holds "1", so a rated state is
                // never replaced by a due time.
                commentId = "0";
                commentText = "";
                if (!AppPrefs.peekInstance().getCommentDate().equals("1"))
                    setRatingDelay(7);
                sendComment();
                commentPending = false;
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This listener runs for every dismissal, including those after rate, no-thanks or
                // a successful send. commentPending tells those apart from a plain cancel, which
                // is treated like no-thanks.
                if (commentPending) {
                    commentId = "0";
                    commentText = "";
                    if (!AppPrefs.peekInstance().getCommentDate().equals("1"))
                        setRatingDelay(7);
                    sendComment();
                }
                // Type 1 turns the prompt off and asks the hosting MainActivity to rerun its
                // checks.
                if (type == 1) {
                    AppPrefs.peekInstance().setShowComment(false);
                    ((MainActivity) act).restartChecks();
                }
            }
        });

        sendCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, only a toast appears. When online, the send card and input stay
                // disabled with a spinner until sendComment's response or error handler re-enables
                // them.
                if (isNetworkConnected()) {
                    if (commentInput.getText() != null)
                        commentText = commentInput.getText().toString();
                    sendCard.setEnabled(false);
                    commentInput.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    sendComment();
                } else {
                    ToastHelper.show(act, act.getString(R.string.no_internet), 3);
                }
            }
        });

        skipCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the controller's cancelAll, re-enables the controls that a send may have
                // disabled, and returns to the rating choices.
                AppController.getInstance().cancelAll();
                sendCard.setEnabled(true);
                commentInput.setEnabled(true);
                showCommentView(false);
            }
        });
    }

    /**
     * Delay the next comment prompt for the requested number of days.
     */
    public void setRatingDelay(int days) {
        // Hides the prompt now and stores a due time `days` ahead at 08:00:00, in the pattern that
        // checkRatingState parses. Calendar.add rolls over month ends, so 7 days from the 28th of
        // a 30-day month gives the 5th of the next month.
        AppPrefs.peekInstance().setShowComment(false);
        Calendar c = Calendar.getInstance();
        c.setTime(Calendar.getInstance().getTime());
        c.add(Calendar.DATE, days);

        String y1 = String.format(Locale.US, "%02d", c.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the + 1. The %02d format pads month and day to two
        // digits, so 3 becomes "03", while a four-digit year is unchanged.
        String m1 = String.format(Locale.US, "%02d", (c.get(Calendar.MONTH) + 1));
        String d1 = String.format(Locale.US, "%02d", c.get(Calendar.DAY_OF_MONTH));
        String h1 = String.format(Locale.US, "%02d", 8);
        String mi1 = String.format(Locale.US, "%02d", 0);
        String s1 = String.format(Locale.US, "%02d", 0);

        String comDate = y1 + "-" + m1 + "-" + d1 + "-" + h1 + "-" + mi1 + "-" + s1;
        AppPrefs.peekInstance().setCommentDate(comDate);
    }

    /**
     * Switch between the rating view and the comment view.
     */
    public void showCommentView(boolean status) {
        // true swaps the rating choices and title for the comment box, and false restores them.
        if (status) {
            ratingLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            commentLayout.setVisibility(View.VISIBLE);
            messageView.setText(activity.getString(R.string.comment_prompt));
        } else {
            ratingLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.GONE);
            messageView.setText(activity.getString(R.string.rate_prompt));
        }
        // The spinner is hidden in both views, so switching views while a send is in progress
        // leaves no visible progress indicator.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Show a status toast, only when the user chose to write a comment.
     */
    public void showMessage(String msg) {
        // Replies to the rate and decline sends ("1" and "0") stay silent, including their
        // session-expiry notice. So do push registration replies unless commentId happens to be
        // "-1".
        if (commentId.equals("-1")) {
            ToastHelper.show(activity, msg, 3);
        }
    }
}
