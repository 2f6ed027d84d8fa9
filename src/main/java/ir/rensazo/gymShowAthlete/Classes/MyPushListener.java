/*
 * Receives Firebase Cloud Messaging callbacks: a data message carries a JSON string under
 * "custom_content", which onMessageReceived parses and passes to handleCustomContent, where the
 * "topic" value picks one branch. Update topics compare a server version with the installed
 * versionCode and record an update prompt through AppPrefs. The fields topic parses a JSON array
 * and saves it through DatabaseHelper, and the other topics post a system notification on a
 * per-topic channel with a tap action. A new registration token is posted to the athletes endpoint
 * and stored in AppPrefs only when the server replies state "1".
 */
package ir.rensazo.gymShowAthlete.Classes;

import ir.rensazo.gymShowAthlete.R;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import app.database.AppNavigator;
import app.database.DatabaseHelper;
import app.database.ItemTypeResolver;

import app.res.AppResourceIds;
import app.res.DrawableIds;

import timber.log.Timber;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.rensazo.gymShowAthlete.Activities.Athlete_ProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.SplashActivity;
import ir.rensazo.gymShowAthlete.Activities.SupportActivity;
import ir.rensazo.gymShowAthlete.Activities.TicketActivity;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Model.FieldData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.TextFormatter;

/**
 * Each incoming message overwrites the same instance fields (largeIcon, notification,
 * notificationChannel, notificationManager, notificationId), so every branch in
 * handleCustomContent sets them itself before calling notify; nothing is carried over between
 * messages except what AppPrefs and the database store.
 */
public class MyPushListener extends FirebaseMessagingService {

    /**
     * Id passed to NotificationManager.notify. It starts at 10000 from the constructor, but every
     * notifying branch overwrites it first: with a random value from generateNotificationId, or
     * with 1000 for ticket and TV messages so that each replaces the last one posted under that
     * id.
     */
    private int notificationId;
    /**
     * Written by drawableToBitmap on every call, both set to 256, and used as the size of the
     * large-icon bitmap.
     */
    private int bitmapWidth,bitmapHeight;
    /**
     * The channel strings serve as both the NotificationCompat.Builder channel id and the
     * NotificationChannel id in each branch, so a notification always lands on the channel
     * registered just before it. pushId holds the latest token from onNewToken and is read by
     * registerPushId when the request parameters are built and again when the reply arrives.
     */
    private String channelDefault,pushId,channelGeneral,channelAthlete,channelOffer,channelPromo,channelSupport,channelTicket,channelRequest,channelTv,channelReserved;
    /**
     * Scratch objects for the message being handled; each notifying branch builds a new
     * notification and, on API 26+, a new channel before posting.
     */
    private Notification notification;
    private NotificationChannel notificationChannel;
    private NotificationManager notificationManager;
    /**
     * Launcher icon drawn at 256x256 by drawableToBitmap. handleCustomContent rebuilds it for
     * every non-empty message before it looks at the topic.
     */
    private Bitmap largeIcon;
    /**
     * Raw list of FieldData. parseFieldList replaces it with a new list on each call, so the
     * updgrade_fields branch only ever sees the entries from the current message.
     */
    private List fieldList = new ArrayList();
    /**
     * Created anew for each updgrade_fields message that passes the count check, then opened
     * before saveFields is called.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Token read from AppPrefs once in the constructor. registerPushId reads the token from
     * AppPrefs again when it builds its request.
     */
    private String authToken;

    /**
     * Sends the current pushId to the server and stores it locally only when the server confirms.
     * pushId must be set before this runs, as onNewToken does; the request goes out asynchronously
     * through the app's shared Volley queue, so this method returns before any reply.
     */
    public void registerPushId(){

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Logs the raw reply in brackets, which makes an empty or whitespace-only body
                // visible in the log.
                Timber.tag("tagconvertstr20").d("["+response+"]");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException if "state" is missing, and a reply that is
                    // not JSON fails in the constructor above; either way the catch below only
                    // prints the trace and pushId is not stored.
                    String state = jsonObject.getString("state");
                    // Only the exact string "1" counts as success; any other value leaves the
                    // stored push id unchanged, so the next onNewToken call would try again.
                    if (state.equals("1")){
                        AppPrefs.peekInstance().setPushId(pushId);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors go to ItemTypeResolver with the application context;
                // pushId is not saved on this path.
                ItemTypeResolver.resolveType(error,getApplicationContext());
            }
        };
        // A form-encoded POST to AppConfig.athletesUrl; the server picks the operation from the
        // "funcName" parameter.
        Request postRrequest = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map getParams() {
                // Parameters are built when Volley asks for the body, so the pushId and token
                // values read here are those current at send time, not at construction.
                Map params = new HashMap();
                params.put("funcName", "register_push_id");
                // The auth token is read from AppPrefs here rather than taken from the authToken
                // field, so a token stored after this service was constructed is still sent.
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("pushId", pushId);
                return params;
            }
        };
        // 10000 ms first timeout, one retry, backoff multiplier 1f; with Volley's
        // DefaultRetryPolicy the retry gets the timeout plus timeout times the multiplier, 10 s
        // and then 20 s.
        postRrequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1f));
        AppController.getInstance().addToRequestQueue(postRrequest);
    }

    /**
     * Sets the fixed channel ids and the starting notification id. AppPrefs.peekInstance() is
     * called here, so the preferences singleton must be usable when the platform constructs the
     * service.
     */
    public MyPushListener() {

        channelDefault = "channel_0123";
        channelGeneral = "channel_0124";
        channelAthlete = "channel_0125";
        channelOffer = "channel_0126";
        channelPromo = "channel_0127";
        channelSupport = "channel_0128";
        channelTicket = "channel_0129";
        channelRequest = "channel_0130";
        channelTv = "channel_0131";
        channelReserved = "channel_0132";
        // The token read here stays fixed for the life of this service instance; a login or logout
        // afterwards does not change authToken.
        AppPrefs peekObj = AppPrefs.peekInstance();
        authToken = peekObj.getTokenId();
        // Starting value only; see the notificationId field.
        notificationId = 10000;
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    /**
     * Reads only the "custom_content" entry of the data map; a message without it skips all app
     * handling and goes straight to the super call. Malformed JSON is swallowed by the inner
     * catch, so the super call still runs.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        String customContent = "";
        try {
            // getData() returns the message's data payload as a String-to-String map; a missing
            // key gives null.
            customContent = message.getData().get("custom_content");
            if (customContent !=null) {
                try {
                    JSONObject jsonObject = new JSONObject(customContent);
                    // Runs on the messaging service's worker thread, so the database write and
                    // notification building in handleCustomContent happen off the main thread.
                    handleCustomContent(jsonObject);
                } catch (JSONException e) {
                }
            }
        } catch (Exception e) {
            // Any other exception thrown while handling, for example a NumberFormatException from
            // a non-numeric "version" value, ends the call here, and the super call below is
            // skipped for that message.
            return;
        }
        // Reached after normal handling or after a JSON parse failure.
        super.onMessageReceived(message);
    }

    @Override
    public void onMessageSent(@NonNull String s) {
        super.onMessageSent(s);
    }

    /**
     * Called with a new registration token. The server is told only when a login token exists in
     * AppPrefs, that is, when getTokenId() is not the empty string; otherwise the token is dropped
     * and this method never sends it later.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        // getTokenId() must not return null here, or equals would throw before the super call.
        if (!AppPrefs.peekInstance().getTokenId().equals("")) {
            // The parameter is annotated @NonNull, so this check only guards against a caller that
            // breaks that contract.
            if (token != null){
                pushId = token;
                registerPushId();
            }
        }
        // Called after registerPushId has only queued its request, since that request is sent
        // asynchronously.
        super.onNewToken(token);
    }

    @Override
    public void onSendError(@NonNull String s, @NonNull Exception e) {
        super.onSendError(s, e);
    }

    /**
     * Assigns a fixed value to the shared static AppConfig.apkDownloadUrl; the JSON argument is
     * not read. The general optional and necessary branches and those gated on the "playstore"
     * flavor call it before their version check, so the URL is set even when no update is
     * recorded.
     */
    public void applyDownloadUrl(JSONObject jsonObject){
        AppConfig.apkDownloadUrl  = "https://downloads.example/app.apk";
    }

    /**
     * Draws any drawable into a new 256x256 ARGB_8888 bitmap, 256 x 256 x 4 = 262144 bytes, by
     * stretching its bounds to the full canvas; a drawable with a different aspect ratio is
     * distorted rather than letterboxed.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        bitmapWidth = 256;
        bitmapHeight = 256;
        // ARGB_8888 keeps an alpha channel, so transparent parts of the icon stay transparent in
        // the large icon.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds must come before draw; without it the drawable paints into its old or empty
        // bounds and the bitmap may stay blank.
        drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns a random id in the range 1000000 to 9000000 inclusive, for notifications that should
     * stack rather than replace each other. A new Random is made on each call, and two calls can
     * return the same id, in which case the later notification replaces the earlier one.
     */
    public int generateNotificationId(){
        Random rand = new Random();
        // nextInt(8000001) yields 0 to 8000000; after adding 1000000 the range is 1000000 to
        // 9000000, which never meets the fixed id 1000 used by the ticket and TV branches, nor the
        // constructor's 10000.
        int rand_int1 = rand.nextInt(8000000+1);
        int adderValue = 1000000;
        rand_int1 = rand_int1+adderValue;
        Timber.tag("AtomicInteger").d("" + rand_int1);
        return rand_int1;
    }

    /**
     * Dispatches one parsed payload on its "topic" string. Update topics change AppPrefs only,
     * updgrade_fields writes to the database, and the remaining known topics post one notification
     * each; an unknown topic does nothing beyond building the icon. A missing required key throws
     * JSONException, which ends the chain at the catch at the bottom with only a log line.
     */
    public void handleCustomContent(JSONObject customContent){
        // A null payload returns at once; onMessageReceived never passes null, since the
        // JSONObject constructor either succeeds or throws.
        if (customContent == null ) {
            return;
        }
        // An empty object like {} is ignored: no icon is built and no branch runs.
        if (customContent.length() != 0) {
            Timber.tag("customContent").d("" + customContent.toString());
            // Resources.getDrawable with a null theme resolves the launcher icon without theme
            // attributes; the bitmap is made for every message, including update and fields
            // messages that never use it.
            largeIcon = drawableToBitmap(getApplicationContext().getResources().getDrawable(R.drawable.launcher_icon, null));
            try {
                // A payload without "topic" throws here and nothing else runs. The comparisons
                // below are exact and case-sensitive, and the tag strings keep the "updgrade"
                // spelling, so the server must send the same spelling.
                String push_tag = customContent.getString("topic");
                // Optional update for any flavor: it records the update prompt if the server
                // version is newer and the formatted title is not empty. "title" and "version" are
                // both required keys; a missing one ends handling at the outer catch.
                if (push_tag.equals("updgrade_optional")) {
                    String pushTitle = customContent.getString("title");
                    String appVer = customContent.getString("version");
                    // The raw title is passed through TextFormatter, and the emptiness check
                    // further down is made on this formatted result.
                    String pushTitle1 = TextFormatter.format(pushTitle);
                    // Called before the version comparison, so the shared download URL is written
                    // even when the installed app is already current.
                    applyDownloadUrl(customContent);
                    // Stays 0 if the package lookup fails; the guard below then skips the update
                    // entirely, so a failed lookup never produces a prompt.
                    int versionCode = 0;
                    try {
                        // Looks up this app's own package, which is normally installed, so the
                        // NameNotFoundException path is not expected in practice.
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionCode = pInfo.versionCode;
                        Timber.tag("app_version").d("" + versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Example: installed versionCode 55 and "version" "57" go on to record the
                    // prompt; "55" or "50" change nothing.
                    if (versionCode != 0) {
                        if (appVer != null) {
                            // "version" must be a plain decimal integer string; "1.2" or "" throws
                            // NumberFormatException, which this method's JSONException catch does
                            // not take, so it ends up in onMessageReceived's outer catch.
                            int serverVersion = Integer.parseInt(appVer);
                            // Strictly greater: an equal or older server version leaves the stored
                            // update state as it was, including any earlier prompt.
                            if (serverVersion > versionCode) {
                                // An optional prompt needs text to show, so an empty formatted
                                // title records nothing even when the version is newer.
                                if (!pushTitle1.equals("")) {
                                    AppPrefs.peekInstance().setUpdateText(pushTitle1);
                                    AppPrefs.peekInstance().setUpdateVersion(appVer);
                                    // The four AppPrefs writes together describe one prompt: text,
                                    // target version, type string and the flag that turns it on.
                                    // Every recording branch in this chain sets all four.
                                    AppPrefs.peekInstance().setUpdateType("updgrade_optional");
                                    AppPrefs.peekInstance().setUpdateFlag(true);
                                }
                            }
                        }
                    }
                }else if (push_tag.equals("updgrade_optional_bazaar") & AppController.flavor.equals("bazaar")) {
                    String pushTitle = customContent.getString("title");
                    String appVer = customContent.getString("version");
                    String pushTitle1 = TextFormatter.format(pushTitle);
                    // Same version lookup and guard as the first optional branch; a failed lookup
                    // leaves 0 and records nothing.
                    int versionCode = 0;
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionCode = pInfo.versionCode;
                        Timber.tag("app_version").d("" + versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (versionCode != 0) {
                        if (appVer != null) {
                            int serverVersion = Integer.parseInt(appVer);
                            if (serverVersion > versionCode) {
                                if (!pushTitle1.equals("")) {
                                    AppPrefs.peekInstance().setUpdateText(pushTitle1);
                                    AppPrefs.peekInstance().setUpdateVersion(appVer);
                                    // The stored type names this store-specific variant, so code
                                    // reading the update type can tell it apart from the generic
                                    // optional case.
                                    AppPrefs.peekInstance().setUpdateType("updgrade_optional_bazaar");
                                    AppPrefs.peekInstance().setUpdateFlag(true);
                                }
                            }
                        }
                    }
                }
                else if (push_tag.equals("updgrade_optional_charkhoneh") & AppController.flavor.equals("charkhoneh")) {
                    String pushTitle = customContent.getString("title");
                    String appVer = customContent.getString("version");
                    String pushTitle1 = TextFormatter.format(pushTitle);
                    int versionCode = 0;
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionCode = pInfo.versionCode;
                        Timber.tag("app_version").d("" + versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (versionCode != 0) {
                        if (appVer != null) {
                            int serverVersion = Integer.parseInt(appVer);
                            if (serverVersion > versionCode) {
                                if (!pushTitle1.equals("")) {
                                    AppPrefs.peekInstance().setUpdateText(pushTitle1);
                                    AppPrefs.peekInstance().setUpdateVersion(appVer);
                                    AppPrefs.peekInstance().setUpdateType("updgrade_optional_charkhoneh");
                                    AppPrefs.peekInstance().setUpdateFlag(true);
                                }
                            }
                        }
                    }
                }
                else if (push_tag.equals("updgrade_optional_myket") & AppController.flavor.equals("myket")) {
                    String pushTitle = customContent.getString("title");
                    String appVer = customContent.getString("version");
                    String pushTitle1 = TextFormatter.format(pushTitle);
                    int versionCode = 0;
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionCode = pInfo.versionCode;
                        Timber.tag("app_version").d("" + versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (versionCode != 0) {
                        if (appVer != null) {
                            int serverVersion = Integer.parseInt(appVer);
                            if (serverVersion > versionCode) {
                                if (!pushTitle1.equals("")) {
                                    AppPrefs.peekInstance().setUpdateText(pushTitle1);
                                    AppPrefs.peekInstance().setUpdateVersion(appVer);
                                    AppPrefs.peekInstance().setUpdateType("updgrade_optional_myket");
                                    AppPrefs.peekInstance().setUpdateFlag(true);
                                }
                            }
                        }
                    }
                }
                else if (push_tag.equals("updgrade_optional_playstore") & AppController.flavor.equals("playstore")) {
                    String pushTitle = customContent.getString("title");
                    String appVer = customContent.getString("version");
                    String pushTitle1 = TextFormatter.format(pushTitle);
                    // Sets the shared download URL before the version check, so a current install
                    // still gets the URL updated.
                    applyDownloadUrl(customContent);
                    int versionCode = 0;
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionCode = pInfo.versionCode;
                        Timber.tag("app_version").d("" + versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (versionCode != 0) {
                        if (appVer != null) {
                            int serverVersion = Integer.parseInt(appVer);
                            if (serverVersion > versionCode) {
                                if (!pushTitle1.equals("")) {
                                    AppPrefs.peekInstance().setUpdateText(pushTitle1);
                                    AppPrefs.peekInstance().setUpdateVersion(appVer);
                                    AppPrefs.peekInstance().setUpdateType("updgrade_optional_playstore");
                                    AppPrefs.peekInstance().setUpdateFlag(true);
                                }
                            }
                        }
                    }
                }
                else if (push_tag.equals("updgrade_optional_gymshow") & AppController.flavor.equals("playstore")) {
                    String pushTitle = customContent.getString("title");
                    String appVer = customContent.getString("version");
                    String pushTitle1 = TextFormatter.format(pushTitle);
                    applyDownloadUrl(customContent);
                    int versionCode = 0;
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionCode = pInfo.versionCode;
                        Timber.tag("app_version").d("" + versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (versionCode != 0) {
                        if (appVer != null) {
                            int serverVersion = Integer.parseInt(appVer);
                            if (serverVersion > versionCode) {
                                if (!pushTitle1.equals("")) {
                                    AppPrefs.peekInstance().setUpdateText(pushTitle1);
                                    AppPrefs.peekInstance().setUpdateVersion(appVer);
                                    // The stored type is the generic optional string, not one
                                    // derived from this branch's tag.
                                    AppPrefs.peekInstance().setUpdateType("updgrade_optional");
                                    AppPrefs.peekInstance().setUpdateFlag(true);
                                }
                            }
                        }
                    }
                }

                else if (push_tag.equals("updgrade_necessary")) {
                    String appVer = customContent.getString("version");
                    applyDownloadUrl(customContent);
                    int versionCode = 0;
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionCode = pInfo.versionCode;
                        Timber.tag("app_version").d("" + versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (versionCode != 0) {
                        if (appVer != null) {
                            int serverVersion = Integer.parseInt(appVer);
                            if (serverVersion > versionCode) {
                                // A mandatory prompt is stored with empty text, which differs from
                                // optional prompts where empty text means nothing is recorded.
                                AppPrefs.peekInstance().setUpdateText("");
                                AppPrefs.peekInstance().setUpdateVersion(appVer);
                                AppPrefs.peekInstance().setUpdateType("updgrade_necessary");
                                AppPrefs.peekInstance().setUpdateFlag(true);
                            }
                        }
                    }
                }
                else if (push_tag.equals("updgrade_necessary_bazaar") & AppController.flavor.equals("bazaar")) {
                    String appVer = customContent.getString("version");
                    int versionCode = 0;
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionCode = pInfo.versionCode;
                        Timber.tag("app_version").d("" + versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (versionCode != 0) {
                        if (appVer != null) {
                            int serverVersion = Integer.parseInt(appVer);
                            if (serverVersion > versionCode) {
                                AppPrefs.peekInstance().setUpdateText("");
                                AppPrefs.peekInstance().setUpdateVersion(appVer);
                                AppPrefs.peekInstance().setUpdateType("updgrade_necessary_bazaar");
                                AppPrefs.peekInstance().setUpdateFlag(true);
                            }
                        }
                    }
                }
                else if (push_tag.equals("updgrade_necessary_charkhoneh") & AppController.flavor.equals("charkhoneh")) {
                    String appVer = customContent.getString("version");
                    int versionCode = 0;
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionCode = pInfo.versionCode;
                        Timber.tag("app_version").d("" + versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (versionCode != 0) {
                        if (appVer != null) {
                            int serverVersion = Integer.parseInt(appVer);
                            if (serverVersion > versionCode) {
                                AppPrefs.peekInstance().setUpdateText("");
                                AppPrefs.peekInstance().setUpdateVersion(appVer);
                                AppPrefs.peekInstance().setUpdateType("updgrade_necessary_charkhoneh");
                                AppPrefs.peekInstance().setUpdateFlag(true);
                            }
                        }
                    }
                }
                else if (push_tag.equals("updgrade_necessary_myket") & AppController.flavor.equals("myket")) {
                    String appVer = customContent.getString("version");
                    int versionCode = 0;
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionCode = pInfo.versionCode;
                        Timber.tag("app_version").d("" + versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (versionCode != 0) {
                        if (appVer != null) {
                            int serverVersion = Integer.parseInt(appVer);
                            if (serverVersion > versionCode) {
                                AppPrefs.peekInstance().setUpdateText("");
                                AppPrefs.peekInstance().setUpdateVersion(appVer);
                                AppPrefs.peekInstance().setUpdateType("updgrade_necessary_myket");
                                AppPrefs.peekInstance().setUpdateFlag(true);
                            }
                        }
                    }
                }
                else if (push_tag.equals("updgrade_necessary_playstore") & AppController.flavor.equals("playstore")) {
                    String appVer = customContent.getString("version");
                    applyDownloadUrl(customContent);
                    int versionCode = 0;
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionCode = pInfo.versionCode;
                        Timber.tag("app_version").d("" + versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (versionCode != 0) {
                        if (appVer != null) {
                            int serverVersion = Integer.parseInt(appVer);
                            if (serverVersion > versionCode) {
                                AppPrefs.peekInstance().setUpdateText("");
                                AppPrefs.peekInstance().setUpdateVersion(appVer);
                                AppPrefs.peekInstance().setUpdateType("updgrade_necessary_playstore");
                                AppPrefs.peekInstance().setUpdateFlag(true);
                            }
                        }
                    }
                }
                else if (push_tag.equals("updgrade_necessary_gymshow") & AppController.flavor.equals("playstore")) {
                    String appVer = customContent.getString("version");
                    applyDownloadUrl(customContent);
                    int versionCode = 0;
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionCode = pInfo.versionCode;
                        Timber.tag("app_version").d("" + versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (versionCode != 0) {
                        if (appVer != null) {
                            int serverVersion = Integer.parseInt(appVer);
                            if (serverVersion > versionCode) {
                                AppPrefs.peekInstance().setUpdateText("");
                                AppPrefs.peekInstance().setUpdateVersion(appVer);
                                // The generic mandatory type is stored, so this prompt is
                                // indistinguishable from one sent under the any-flavor mandatory
                                // topic.
                                AppPrefs.peekInstance().setUpdateType("updgrade_necessary");
                                AppPrefs.peekInstance().setUpdateFlag(true);
                            }
                        }
                    }
                }
                else if (push_tag.equals("updgrade_cancel")) {
                    int versionCode = 0;
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionCode = pInfo.versionCode;
                        Timber.tag("app_version").d("" + versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // If the version lookup failed, nothing is cleared and an earlier prompt stays
                    // active.
                    if (versionCode != 0) {
                        AppPrefs.peekInstance().setUpdateText("");
                        // Records the installed versionCode as the update version; for example 55
                        // is stored as the string "55".
                        AppPrefs.peekInstance().setUpdateVersion(versionCode+"");
                        AppPrefs.peekInstance().setUpdateType("updgrade_cancel");
                        // The false flag turns the prompt off; the text and type are overwritten
                        // too, so no trace of the earlier update remains.
                        AppPrefs.peekInstance().setUpdateFlag(false);
                    }
                }
                else if (push_tag.equals("updgrade_fields")) {
                    String fieldsString = customContent.getString("fields");
                    String fieldsNo = customContent.getString("number");
                    // Replaces fieldList. If an entry is malformed, parsing stops there and keeps
                    // only the entries before it, which normally makes the count check below fail.
                    parseFieldList(fieldsString);
                    // An empty or unparsable array saves nothing, so existing stored fields are
                    // never overwritten with an empty list.
                    if (!fieldList.isEmpty()){
                        // Exact count match: 3 parsed entries with "number" "3" are saved, with
                        // "4" they are not. A non-numeric "number" throws NumberFormatException,
                        // which reaches onMessageReceived's outer catch.
                        if (fieldList.size() == Integer.parseInt(fieldsNo)){
                            // The helper is built with the application context, and
                            // ensureDatabaseOpen is called before saveFields.
                            databaseHelper = new DatabaseHelper(getApplicationContext());
                            databaseHelper.ensureDatabaseOpen();
                            databaseHelper.saveFields(fieldList);
                        }
                    }
                }
                else if (push_tag.equals("gymshow_general")){
                    String pushImage = customContent.getString("img");
                    String pushTitle = customContent.getString("title");
                    String pushBody = customContent.getString("body");
                    String pushTarget = customContent.getString("clickId");
                    String pushParam = customContent.getString("extra");
                    String str_push_body = "";
                    // Title and body both go through TextFormatter before they reach the builder.
                    String pushTitle1 = TextFormatter.format(pushTitle);
                    str_push_body = TextFormatter.format(pushBody);
                    // Writes a fixed value into the shared static AppConfig.notifFilesUrl each
                    // time this topic arrives.
                    AppConfig.notifFilesUrl = "https://downloads.example/files/notif/";
                    try {
                        String pushBig = customContent.getString("big");
                    } catch (JSONException e) {
                    }
                    // Defaults to "0"; only the exact string "1" turns vibration on below, and any
                    // other value leaves it off.
                    String vibrateFlag = "0";
                    try {
                        vibrateFlag = customContent.getString("vibrate");
                    } catch (JSONException e) {
                    }
                    String soundFlag = "";
                    try {
                        soundFlag = customContent.getString("sound");
                    } catch (JSONException e) {
                    }
                    // AppNavigator turns the "clickId" and "extra" values into an Intent; a null
                    // result means the target was not resolved, and the else branch then falls
                    // back to the splash screen.
                    AppNavigator appNavigator = new AppNavigator(this);
                    Intent notificationIntent = appNavigator.buildIntent(pushTarget,pushParam);
                    PendingIntent contentIntent = null;
                    if (notificationIntent != null){
                        // FLAG_IMMUTABLE is added from API 23 on. Every branch uses request code
                        // 0, so an existing PendingIntent is updated with the new extras.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            contentIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(notificationIntent).getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        } else {
                            contentIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(notificationIntent).getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                    }else{
                        // Fallback tap target when no intent was built: the app opens through
                        // SplashActivity.
                        Intent intent = new Intent(this, SplashActivity.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On API 23+ this fallback uses FLAG_IMMUTABLE alone; the intent
                            // carries no extras, so there is nothing for FLAG_UPDATE_CURRENT to
                            // refresh.
                            contentIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            contentIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                    }
                    // The default notification sound is used on both paths: set on the channel for
                    // API 26+, and on the builder below that.
                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // A non-null contentIntent is the condition for posting: with it null, no id
                    // is generated and no notification is built or shown.
                    if (contentIntent != null){
                        // Random id, so several general messages stack instead of replacing one
                        // another.
                        notificationId = generateNotificationId();
                        // From API 26 a notification needs a channel, so this path builds with
                        // channelGeneral and registers that channel; priority and sound then come
                        // from the channel rather than the builder.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationCompat.Builder b = new NotificationCompat.Builder(this, channelGeneral)
                                    .setLargeIcon(largeIcon)
                                    .setSmallIcon(R.drawable.notification_icon)
                                    .setAutoCancel(true)
                                    .setLights(0x00f57c00,  1000, 2000)
                                    .setContentIntent(contentIntent)
                                    .setContentTitle(pushTitle1)
                                    .setContentText(str_push_body)
                                    .setStyle(new NotificationCompat.BigTextStyle()
                                            .bigText(str_push_body));
                            // Builder vibration applies only when vibrateFlag is "1". The pattern
                            // is delay 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
                            if(vibrateFlag.equals("1")) {
                                long[] pattern = {0, 1000, 500, 1000};
                                b.setVibrate(pattern);
                            }
                            // The notification is built before its channel is created; this works
                            // because it is only posted after createNotificationChannel, at the
                            // notify call below.
                            notification = b.build();
                            CharSequence name = getString(R.string.generalChannelName);
                            // IMPORTANCE_HIGH lets the notification make a sound and appear as a
                            // heads-up. Once a channel id exists, creating it again keeps the
                            // first settings for sound, vibration and importance and updates only
                            // name and description, so a later vibrate value does not change an
                            // existing channel.
                            notificationChannel = new NotificationChannel(channelGeneral, name, NotificationManager.IMPORTANCE_HIGH);
                            // USAGE_ALARM routes the channel sound through the alarm audio
                            // attributes instead of notification ones, which affects which volume
                            // stream plays it.
                            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_ALARM)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .build();
                            // Channel sound is the default notification tone; it is applied only
                            // when this channel is first created.
                            notificationChannel.setSound(sound, audioAttributes);
                            notificationChannel.setDescription(getString(R.string.generalChannelName));
                            notificationChannel.enableLights(true);
                            notificationChannel.setLightColor(0x00f57c00);
                            // Channel vibration follows the first message's vibrate flag only,
                            // since later recreations of the same id do not change it.
                            if(vibrateFlag.equals("1")) {
                                notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                                notificationChannel.enableVibration(true);
                            }
                            // The manager is kept in a field so the shared notify call after both
                            // API branches can use it.
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (notificationManager != null) {
                                notificationManager.createNotificationChannel(notificationChannel);
                            }
                        } else {
                            // Below API 26 there are no channels, so sound and PRIORITY_MAX are
                            // set on the builder itself; the one-argument Builder constructor
                            // serves that path.
                            NotificationCompat.Builder b = new NotificationCompat.Builder(this)
                                    .setLargeIcon(largeIcon)
                                    .setSmallIcon(R.drawable.notification_icon)
                                    .setSound(sound)
                                    .setPriority(NotificationCompat.PRIORITY_MAX)
                                    .setAutoCancel(true)
                                    .setLights(0x00f57c00,  1000, 2000)
                                    .setContentIntent(contentIntent)
                                    .setContentTitle(pushTitle1)
                                    .setContentText(str_push_body)
                                    .setStyle(new NotificationCompat.BigTextStyle()
                                            .bigText(str_push_body));
                            if(vibrateFlag.equals("1")) {
                                long[] pattern = {0, 1000, 500, 1000};
                                b.setVibrate(pattern);
                            }
                            notification = b.build();
                            // Only looked up here; the notify call after the if/else posts the
                            // notification for both API paths.
                            notificationManager =
                                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        }
                        // Guards the case where getSystemService returns null; then the
                        // notification is built but never shown.
                        if (notificationManager != null) {
                            notificationManager.notify(notificationId, notification);
                        }
                    }
                }
                else if (push_tag.equals("athlete_status")){
                    String athleteStatus = customContent.getString("status");
                    String pushTitle = customContent.getString("title");
                    String pushBody = customContent.getString("body");
                    String str_push_body = "";
                    String pushTitle1 = TextFormatter.format(pushTitle);
                    str_push_body = TextFormatter.format(pushBody);
                    // The profile is opened with the extra exitType set to "2".
                    Intent intent = new Intent(this, Athlete_ProfileActivity.class);
                    intent.putExtra("exitType","2");
                    PendingIntent contentIntent = null;
                    // Request code 0 again; the intent's extras are fixed, so FLAG_IMMUTABLE
                    // without FLAG_UPDATE_CURRENT loses nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        contentIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        contentIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // Random id, so successive status messages stack.
                    notificationId = generateNotificationId();
                    // Same structure as the general branch, but on channelAthlete with vibration
                    // always on for both the builder and the channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // A channel id is required from API 26; channelAthlete is registered just
                        // below before the notify call.
                        notification = new NotificationCompat.Builder(this, channelAthlete)
                                .setLargeIcon(largeIcon)
                                .setSmallIcon(R.drawable.notification_icon)
                                .setVibrate(new long[]{0, 1000, 500, 1000})
                                .setAutoCancel(true)
                                .setLights(0x00f57c00,  1000, 2000)
                                .setContentIntent(contentIntent)
                                .setContentTitle(pushTitle1)
                                .setContentText(str_push_body)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(str_push_body))
                                .build();

                        CharSequence name = getString(R.string.athleteChannelName);
                        // Channel settings take effect only when channelAthlete is first created;
                        // later messages cannot change them.
                        notificationChannel = new NotificationChannel(channelAthlete, name, NotificationManager.IMPORTANCE_HIGH);
                        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build();
                        notificationChannel.setSound(sound, audioAttributes);
                        notificationChannel.setDescription(getString(R.string.athleteChannelName));
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(0x00f57c00);
                        // The vibration pattern matches the builder's: 0 ms delay, 1000 ms on, 500
                        // ms off, 1000 ms on.
                        notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                        notificationChannel.enableVibration(true);
                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(notificationChannel);
                        }

                    } else {
                        // Pre-26 path: sound, vibration and maximum priority are set on the
                        // builder, since there is no channel.
                        notification = new NotificationCompat.Builder(this)
                                .setLargeIcon(largeIcon)
                                .setSmallIcon(R.drawable.notification_icon)
                                .setSound(sound)
                                .setVibrate(new long[]{0, 1000, 500, 1000})
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setAutoCancel(true)
                                .setLights(0x00f57c00,  1000, 2000)
                                .setContentIntent(contentIntent)
                                .setContentTitle(pushTitle1)
                                .setContentText(str_push_body)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(str_push_body))
                                .build();
                        notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    }
                    // The notify call is shared by both API paths and is skipped if no manager was
                    // found.
                    if (notificationManager != null) {
                        notificationManager.notify(notificationId, notification);
                    }
                }
                else if (push_tag.equals("gymshow_support")){
                    String pushTitle = customContent.getString("body");
                    String str_push_body = TextFormatter.format(pushTitle);
                    // Opens SupportActivity with exitType "2", through a back stack built from the
                    // activity's declared parent.
                    Intent intent = new Intent(this, SupportActivity.class);
                    intent.putExtra("exitType","2");
                    PendingIntent contentIntent = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        contentIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        contentIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    notificationId = generateNotificationId();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On channelSupport with vibration always on; the title comes from
                        // resources, so the payload cannot change it.
                        notification = new NotificationCompat.Builder(this, channelSupport)
                                .setLargeIcon(largeIcon)
                                .setSmallIcon(R.drawable.notification_icon)
                                .setVibrate(new long[]{0, 1000, 500, 1000})
                                .setAutoCancel(true)
                                .setLights(0x00f57c00,  1000, 2000)
                                .setContentIntent(contentIntent)
                                .setContentTitle(getString(R.string.supportContentText))
                                .setContentText(str_push_body)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(str_push_body))
                                .build();

                        CharSequence name = getString(R.string.supportChannelName);
                        // Settings apply only on first creation of channelSupport, as with the
                        // other channels.
                        notificationChannel = new NotificationChannel(channelSupport, name, NotificationManager.IMPORTANCE_HIGH);
                        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build();
                        notificationChannel.setSound(sound, audioAttributes);
                        notificationChannel.setDescription(getString(R.string.supportChannelName));
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(0x00f57c00);
                        notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                        notificationChannel.enableVibration(true);
                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(notificationChannel);
                        }

                    } else {
                        // Pre-26 path with sound and PRIORITY_MAX on the builder.
                        notification = new NotificationCompat.Builder(this)
                                .setLargeIcon(largeIcon)
                                .setSmallIcon(R.drawable.notification_icon)
                                .setSound(sound)
                                .setVibrate(new long[]{0, 1000, 500, 1000})
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setAutoCancel(true)
                                .setLights(0x00f57c00,  1000, 2000)
                                .setContentIntent(contentIntent)
                                .setContentTitle(getString(R.string.supportContentText))
                                .setContentText(str_push_body)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(str_push_body))
                                .build();
                        notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    }
                    if (notificationManager != null) {
                        notificationManager.notify(notificationId, notification);
                    }
                }
                else if (push_tag.equals("gymshow_prog_ticket")){
                    String ticketId = customContent.getString("requestId");
                    String pushTitle = customContent.getString("title");
                    String pushBody = customContent.getString("body");
                    // Used only as the notification id below; it does not feed into the
                    // PendingIntent.
                    int requestCode = 1000;
                    String str_push_body = "";
                    String pushTitle1 = TextFormatter.format(pushTitle);
                    str_push_body = TextFormatter.format(pushBody);
                    // The extras identify the ticket to open; the formatted title is passed so
                    // TicketActivity receives it as the "title" extra.
                    Intent intent = new Intent(this, TicketActivity.class);
                    intent.putExtra("ticketType","2");
                    intent.putExtra("requestId",ticketId);
                    intent.putExtra("title",pushTitle1);
                    // Opens TicketActivity directly on the given request id. The PendingIntent
                    // has request code 0, so an existing one for TicketActivity is updated with
                    // the new extras.
                    intent.putExtra("direct","1");
                    PendingIntent contentIntent = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        contentIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        contentIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // Fixed id 1000, shared with the gymshow_tv branch, so a ticket notification
                    // and a TV notification replace each other as well as their own kind.
                    notificationId = requestCode;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On channelTicket; neither the builder nor the channel sets vibration.
                        notification = new NotificationCompat.Builder(this, channelTicket)
                                .setLargeIcon(largeIcon)
                                .setSmallIcon(R.drawable.notification_icon)
                                .setAutoCancel(true)
                                .setLights(0x00f57c00,  1000, 2000)
                                .setContentIntent(contentIntent)
                                .setContentTitle(pushTitle1)
                                .setContentText(str_push_body)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(str_push_body))
                                .build();

                        CharSequence name = getString(R.string.ticketChannelName);
                        // Unlike the athlete, support and request channels, this one never enables
                        // vibration.
                        notificationChannel = new NotificationChannel(channelTicket, name, NotificationManager.IMPORTANCE_HIGH);
                        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build();
                        notificationChannel.setSound(sound, audioAttributes);
                        notificationChannel.setDescription(getString(R.string.ticketChannelName));
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(0x00f57c00);
                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(notificationChannel);
                        }

                    } else {
                        // Pre-26 path: sound and maximum priority on the builder, no vibration.
                        notification = new NotificationCompat.Builder(this)
                                .setLargeIcon(largeIcon)
                                .setSmallIcon(R.drawable.notification_icon)
                                .setSound(sound)
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setAutoCancel(true)
                                .setLights(0x00f57c00,  1000, 2000)
                                .setContentIntent(contentIntent)
                                .setContentTitle(pushTitle1)
                                .setContentText(str_push_body)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(str_push_body))
                                .build();
                        notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    }
                    if (notificationManager != null) {
                        notificationManager.notify(notificationId, notification);
                    }
                }
                else if (push_tag.equals("gymshow_prog_request")){
                    String pushTitle = customContent.getString("title");
                    String pushBody = customContent.getString("body");
                    String str_push_body = "";
                    String pushTitle1 = TextFormatter.format(pushTitle);
                    str_push_body = TextFormatter.format(pushBody);
                    // Set before the notification is built, so the flag is stored even if the
                    // notification is never shown, for example when no NotificationManager is
                    // found.
                    AppPrefs.peekInstance().setNewProgramFlag(true);
                    // Opens MainActivity with enterType "2".
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("enterType","2");
                    PendingIntent contentIntent = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        contentIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        contentIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // Random id, so request notices stack.
                    notificationId = generateNotificationId();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On channelRequest with vibration always on, like the athlete and support
                        // channels.
                        notification = new NotificationCompat.Builder(this, channelRequest)
                                .setLargeIcon(largeIcon)
                                .setSmallIcon(R.drawable.notification_icon)
                                .setVibrate(new long[]{0, 1000, 500, 1000})
                                .setAutoCancel(true)
                                .setLights(0x00f57c00,  1000, 2000)
                                .setContentIntent(contentIntent)
                                .setContentTitle(pushTitle1)
                                .setContentText(str_push_body)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(str_push_body))
                                .build();

                        CharSequence name = getString(R.string.requestChannelName);
                        notificationChannel = new NotificationChannel(channelRequest, name, NotificationManager.IMPORTANCE_HIGH);
                        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build();
                        notificationChannel.setSound(sound, audioAttributes);
                        notificationChannel.setDescription(getString(R.string.requestChannelName));
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(0x00f57c00);
                        notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                        notificationChannel.enableVibration(true);
                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(notificationChannel);
                        }

                    } else {
                        notification = new NotificationCompat.Builder(this)
                                .setLargeIcon(largeIcon)
                                .setSmallIcon(R.drawable.notification_icon)
                                .setSound(sound)
                                .setVibrate(new long[]{0, 1000, 500, 1000})
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setAutoCancel(true)
                                .setLights(0x00f57c00,  1000, 2000)
                                .setContentIntent(contentIntent)
                                .setContentTitle(pushTitle1)
                                .setContentText(str_push_body)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(str_push_body))
                                .build();
                        notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    }
                    if (notificationManager != null) {
                        notificationManager.notify(notificationId, notification);
                    }
                }
                else if (push_tag.equals("gymshow_tv")){
                    String pushTitle = customContent.getString("title");
                    String pushBody = customContent.getString("body");
                    String str_push_body = "";
                    String pushTitle1 = TextFormatter.format(pushTitle);
                    str_push_body = TextFormatter.format(pushBody);
                    // Plain intent with no extras, so FLAG_IMMUTABLE alone on API 23+ loses
                    // nothing.
                    Intent intent = new Intent(this, GymshowTvActivity.class);
                    PendingIntent contentIntent = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        contentIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        contentIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // Same fixed id 1000 as the ticket branch; the newest of either kind replaces
                    // the one shown before.
                    notificationId = 1000;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On channelTv; no vibration is set on the builder or the channel.
                        notification = new NotificationCompat.Builder(this, channelTv)
                                .setLargeIcon(largeIcon)
                                .setSmallIcon(R.drawable.notification_icon)
                                .setAutoCancel(true)
                                .setLights(0x00f57c00,  1000, 2000)
                                .setContentIntent(contentIntent)
                                .setContentTitle(pushTitle1)
                                .setContentText(str_push_body)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(str_push_body))
                                .build();

                        CharSequence name = getString(R.string.tvChannelName);
                        // Settings take effect only when channelTv is first created.
                        notificationChannel = new NotificationChannel(channelTv, name, NotificationManager.IMPORTANCE_HIGH);
                        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build();
                        notificationChannel.setSound(sound, audioAttributes);
                        notificationChannel.setDescription(getString(R.string.tvChannelName));
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(0x00f57c00);
                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(notificationChannel);
                        }

                    } else {
                        notification = new NotificationCompat.Builder(this)
                                .setLargeIcon(largeIcon)
                                .setSmallIcon(R.drawable.notification_icon)
                                .setSound(sound)
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setAutoCancel(true)
                                .setLights(0x00f57c00,  1000, 2000)
                                .setContentIntent(contentIntent)
                                .setContentTitle(pushTitle1)
                                .setContentText(str_push_body)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(str_push_body))
                                .build();
                        notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    }
                    if (notificationManager != null) {
                        notificationManager.notify(notificationId, notification);
                    }
                }
            } catch (JSONException e) {
                // A missing required key in any branch ends here. Changes made earlier in the
                // branch, such as a download URL assignment or the new-program flag, are not
                // undone.
                Log.e("TAG", "Exception in parsing json", e);
            }
        }
    }

    /**
     * Rebuilds fieldList from a JSON array string whose items each need "fieldName", "fieldId" and
     * "fieldOrder". Array order is kept, and each item becomes one FieldData.
     */
    public void parseFieldList(String suppliesList){
        // Reset first, so unparsable input leaves an empty list rather than the entries from an
        // earlier message.
        fieldList = new ArrayList<>();
        try {
            // Text that is not a JSON array throws here, and the list stays empty.
            JSONArray productJsonArray = new JSONArray(suppliesList);
            Timber.tag("pname").d("" + productJsonArray.toString());
            // Each element must be a JSON object; a non-object element throws and stops the loop,
            // keeping only the items before it.
            for (int p = 0; p < productJsonArray.length(); p++) {
                JSONObject productJsonObj = productJsonArray.getJSONObject(p);
                String fieldName = productJsonObj.getString("fieldName");
                String fieldId = productJsonObj.getString("fieldId");
                String fieldOrder = productJsonObj.getString("fieldOrder");
                // Arguments go in name, id, order sequence to the FieldData constructor; all three
                // are kept as strings, so fieldOrder is not turned into a number here.
                FieldData fieldData = new FieldData(fieldName,fieldId,fieldOrder);
                fieldList.add(fieldData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
