package ir.rensazo.gymShowAthlete;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.database.DatabaseHelper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The application: holds the shared preferences behind AppPrefs, the one Volley request queue and
 * the store this build is published in. On start it points the base URLs of AppConfig at the
 * server named by the system property "gymshow.server" (the code's own server when unset).
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    public static final String SERVER_PROPERTY = "gymshow.server";

    public static final String DEFAULT_SERVER = "https://trainer.example/api/V1.0/";

    /**
     * The store this build is published in; store, storeName, storeType and market are read by
     * different screens, so they all hold the same name.
     */
    public static String store = "bazaar";
    /**
     * These copy store once, when the class initializes; assigning store later does not change
     * them.
     */
    public static String storeName = store;
    public static String storeType = store;
    public static String flavor = store;
    public static String market = store;
    public static String marketName = store;

    private static AppController instance;
    private static SharedPreferences preferences;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // getPreferences returns null until this line, so it has to come before
        // AppPrefs.getInstance() and anything else that reads the preferences.
        preferences = getSharedPreferences("gymshow_prefs", Context.MODE_PRIVATE);
        AppPrefs.getInstance();

        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        Uri uri = Uri.parse(server);
        AppConfig.serverUrl = server;
        AppConfig.layoutBaseUrl = server;
        AppConfig.siteUrl = uri.getScheme() + "://" + uri.getAuthority() + "/";
        // Runs after the three base URLs are assigned, so whatever it derives uses the chosen
        // server.
        AppConfig.rebuildUrls();

        AppConfig.cacheDir = getCacheDir().getAbsolutePath();
        AppConfig.tempDir = getCacheDir().getAbsolutePath();
        AppConfig.galleryDir = getDir("gallery", Context.MODE_PRIVATE).getAbsolutePath();
        AppConfig.imagesPath = new File(getExternalFilesDir(null), "images").getAbsolutePath();
        AppConfig.thumbsPath = new File(getExternalFilesDir(null), "thumbs").getAbsolutePath();
        // The download directory holds the PDFs and the app update.
        AppConfig.profilePhotoDir = new File(getExternalFilesDir(null), "profile").getAbsolutePath();
        AppConfig.downloadDir = new File(getExternalFilesDir(null), "downloads").getAbsolutePath();

        // The screens' queries expect the database open (copied from the assets on the first
        // start), and the day they log under is today until the user picks another.
        new DatabaseHelper(this).ensureDatabaseOpen();
        // Locale.US keeps the digits ASCII in the yyyy-MM-dd day whatever the device language.
        AppPrefs.getInstance().setActiveDay(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
    }

    /**
     * Null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public RequestQueue getRequestQueue() {
        // Created on first use, on the application context so it is not tied to any activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, which is what lets cancelPendingRequests drop them all
        // at once.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public <T> void add(Request<T> req) {
        addToRequestQueue(req);
    }

    public <T> void addRequest(Request<T> req) {
        addToRequestQueue(req);
    }

    /**
     * Cancels every request still queued or running; the other names below do the same.
     */
    public void cancelPendingRequests() {
        // With no request ever queued there is nothing to cancel, and the queue is not created
        // just for this.
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
    }

    public void cancelRequests() {
        cancelPendingRequests();
    }

    public void cancelAll() {
        cancelPendingRequests();
    }

    public void cancelAllRequests() {
        cancelPendingRequests();
    }

    public void clearRequests() {
        cancelPendingRequests();
    }

    public void releaseResources() {
        cancelPendingRequests();
    }
}
