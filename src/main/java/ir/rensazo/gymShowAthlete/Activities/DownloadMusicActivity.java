/*
 * Shows the stored music downloads in a list and keeps it in step with DownloadMusicService.
 * onCreate starts the service, loads all downloads from DatabaseHelper into DownloadMusicAdapter
 * and shows an empty-state layout if there are none. While the activity is resumed, a broadcast
 * receiver listens for the service's action and, by result code, forwards progress, removal or
 * completion for a musicId to the adapter. Several values are public static and so shared beyond
 * this instance; onCreate resets activeDownloads to 0.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import app.adapters.DownloadMusicAdapter;

import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;

import timber.log.Timber;

import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.DownloadMusic;
import ir.rensazo.gymShowAthlete.downloader.DownloadMusicService;

import java.util.ArrayList;
import java.util.List;

public class DownloadMusicActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Carries this activity's own class name as its action; rebuilt in each onCreate.
     */
    public static Intent downloadIntent;
    private int progress;
    public static String musicId;
    private int sdkVersion;
    private Display display;
    private ImageView backButton;
    private FrameLayout emptyView;
    /**
     * Raw list of DownloadMusic items; replaced by the database result in onCreate and then handed
     * to the adapter.
     */
    private List downloadList = new ArrayList<>();

    private DatabaseHelper dataStore;
    private TextView titleView;
private   DownloadMusicAdapter downloadAdapter;
/**
 * Read by the receiver's result-code 3 branch; this class only ever sets it to 0.
 */
public  static   int activeDownloads;
/**
 * Reset to 0 whenever the receiver handles result code 1, 2 or 3.
 */
private int pendingCount=0;
    /**
     * On API 26 and later the service is started with startForegroundService, which obliges the
     * service to call startForeground soon after; earlier versions lack that method, so
     * startService is used.
     */
    private   void startDownloadService() {
        Intent intent = new Intent(this, DownloadMusicService.class);
        if (sdkVersion >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

    }
    public void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.download_toolbar);
        titleView = (TextView) findViewById(R.id.download_toolbar_title);
        recyclerView = (RecyclerView) findViewById(R.id.download_recycler);
        backButton=(ImageView) findViewById(R.id.back_button);
        emptyView=(FrameLayout)findViewById(R.id.download_empty_layout);
    }
    /**
     * The else branch only runs with at least one element, so index 0 exists for the log; the cast
     * assumes the list holds DownloadMusic entries.
     */
    public void updateEmptyState() {
        if (downloadList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            Timber.tag("downloadList").d(""+downloadList.size());
            Timber.tag("downloadList1").d(""+((DownloadMusic)downloadList.get(0)).getName());
        }
    }
@Override
protected void attachBaseContext(Context newBase) {
    Context w;

    w = LocaleContextWrapper.wrapWithEnglishLocale(newBase);

    super.attachBaseContext(ContextWrapper2.wrap(w));
}
    @Override
    public void onBackPressed() {

        finish();
    }
    /**
     * Registered only between onResume and onPause, so the list follows service broadcasts only
     * while the activity is in the foreground.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                // Bundle.getInt returns 0 for a missing key, so a broadcast without resultCode is
                // handled as a progress update.
                int resultCode = bundle.getInt("resultCode");

                if (resultCode == 0) {//progress state

                    musicId = bundle.getString("musicId");
                    progress = bundle.getInt("progress");
                    Timber.tag("progress123").d("" + progress);
                   downloadAdapter.updateProgress(musicId, progress);
                }

                else if (resultCode == 1) {
                    musicId = bundle.getString("musicId");
                    downloadAdapter.removeItem(musicId);
                    pendingCount = 0;

                }

                else if (resultCode == 2) {

                    musicId = bundle.getString("musicId");
                    progress = bundle.getInt("progress");
                    downloadAdapter.finishDownload(musicId, progress);
                    pendingCount = 0;

                }

               else  if (resultCode == 3) {

                    musicId = bundle.getString("musicId");
                    progress = bundle.getInt("progress");
                    Timber.tag("deleted11").d("" + activeDownloads);
                    // Example: with activeDownloads at 2 a code-3 broadcast leaves the adapter
                    // unchanged; at 0 it calls finishDownload just as code 2 does.
                    if (activeDownloads == 0)
                {
                        downloadAdapter.finishDownload(musicId, progress);
                    }
                   pendingCount = 0;
                }
            }
        }
    };
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_music);
        downloadIntent = new Intent("ir.rensazo.gymShowAthlete.Activities.DownloadMusicActivity");
        View decorView = getWindow().getDecorView();
        decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion != 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
bindViews();
        // Reset on every creation, so a count set while an earlier instance was alive does not
        // carry over.
        activeDownloads=0;

        display = getWindowManager().getDefaultDisplay();
        setSupportActionBar(toolbar);
        Typeface font = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleView.setTypeface(font);
        // The service is started before the list is loaded; its broadcasts reach this activity
        // only once onResume registers the receiver.
        startDownloadService();
        dataStore = new DatabaseHelper(this);

        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        downloadList = dataStore.getAllDownloads();
        // Called only here, before the adapter exists, so the empty layout reflects the list as
        // loaded; removals reported later by the receiver do not toggle it.
        updateEmptyState();

         downloadAdapter = new DownloadMusicAdapter(downloadList, this);
        recyclerView.setAdapter(downloadAdapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; the
            // catch absorbs that and logs it.
            unregisterReceiver(downloadReceiver);
        }
        catch (Exception ex)
        {
                Timber.tag("unregisterReceiver").d("not registered");
        }



            // Only when the activity is closing for good are the adapter refreshed and
            // AppController's resources released, not on an ordinary pause.
            if (isFinishing()) {
            downloadAdapter.refresh();
                AppController.getInstance().releaseResources();

        }
    }



    @Override
    protected void onStart() {
        super.onStart();

    }
@SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
    // Pairs with the unregister in onPause; the filter admits only broadcasts carrying the
    // service's action string.
    try {
        // The value 4 is Context.RECEIVER_NOT_EXPORTED; API 34+ requires an export flag for receivers
        // that are not system-only. The lint suppression covers passing it as a raw int.
        if(Build.VERSION.SDK_INT >= 34){
            registerReceiver(downloadReceiver, new IntentFilter("ir.rensazo.gymShowAthlete.downloader.DownloadMusicService"),4);

        }
        else{

            registerReceiver(downloadReceiver, new IntentFilter("ir.rensazo.gymShowAthlete.downloader.DownloadMusicService"));
        }
    }
    catch (Exception ex){
        Timber.tag("unregisterReceiver").d("not registered");
    }



    }
}
