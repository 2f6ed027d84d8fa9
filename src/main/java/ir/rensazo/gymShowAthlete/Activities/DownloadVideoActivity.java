/*
 * Lists the queued downloads read from the database and keeps each row current from the download
 * service's broadcasts. The receiver is registered in onResume and removed in onPause, so progress
 * sent while the screen is paused is not applied. refreshList rebuilds the adapter, and the
 * receiver always works on the latest one. Public static fields hold the self intent and the last
 * video id reported with code 6.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import app.adapters.DownloadListAdapter;
import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import timber.log.Timber;
import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV videos queued for offline viewing (DownloadListAdapter). DownloadVideoService reports
 * each item's progress by broadcast; the adapter talks back to the service through selfIntent,
 * whose action is this class's name.
 */
public class DownloadVideoActivity extends BaseActivity {

    public static Intent selfIntent;
    public static int downloadStatus = 0;
    /**
     * Set only from a result-6 broadcast in this class.
     */
    public static String currentVideoId = "";

    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private ImageView backImage;
    private TextView titleText;
    private DownloadListAdapter adapter;
    private List videos = new ArrayList<>();
    private DatabaseHelper database;
    private Display display;
    private String enterType = "0";

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the adapter exists, or that carry no videoId, are
            // dropped.
            if (adapter == null)
                return;
            // A missing resultCode defaults to -1, which matches no case and changes nothing.
            int resultCode = intent.getIntExtra("resultCode", -1);
            String videoId = intent.getStringExtra("videoId");
            int progress = intent.getIntExtra("progress", 0);
            Timber.tag("downloadVideoResult").d(resultCode + " " + videoId);
            if (videoId == null)
                return;
            // Codes 2, 3 and 4 share one progress update; code 6 stores the download id (0 if
            // absent) for the row and then redraws it.
            switch (resultCode) {
                case 0:
                    adapter.updateProgressById(videoId, progress);
                    break;
                case 1:
                    adapter.markItemDownloaded(videoId);
                    break;
                case 2:
                case 3:
                case 4:
                    adapter.updateDownloadProgress(videoId, progress);
                    break;
                case 5:
                    adapter.refreshItemById(videoId);
                    break;
                case 6:
                    currentVideoId = videoId;
                    adapter.setDownloadItemId(videoId, intent.getIntExtra("itemDownloadId", 0));
                    adapter.refreshItemById(videoId);
                    break;
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // The English locale is applied first, and ContextWrapper2 wraps the result.
        Context context = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        context = ContextWrapper2.wrap(context);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Rebuilt on each creation; its action is this class's fully qualified name.
        selfIntent = new Intent("ir.rensazo.gymShowAthlete.Activities.DownloadVideoActivity");

        recyclerView = findViewById(R.id.downloadRecyclerView);
        emptyLayout = findViewById(R.id.emptyStateLayout);
        backImage = findViewById(R.id.backImage);
        titleText = findViewById(R.id.toolbarTitle);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf"));

        Bundle extras = getIntent().getExtras();
        // Without the extra, enterType stays "0" and back only finishes.
        if (extras != null && extras.getString("enterType") != null)
            enterType = extras.getString("enterType");

        display = getWindowManager().getDefaultDisplay();
        database = new DatabaseHelper(this);
        // refreshList needs the display, database and layout manager set above, so it must run
        // last.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        backImage.setOnClickListener(v -> onBackPressed());
        refreshList();
    }

    /** Reads the queue again from tv_videos. */
    public void refreshList() {
        videos = database.getDownloadVideos();
        // A new adapter replaces the old one on every refresh, so the receiver's null check and
        // updates use this one.
        adapter = new DownloadListAdapter(videos, this, display);
        recyclerView.setAdapter(adapter);
        onItemDeleted();
    }

    public void onItemDeleted() {
        // Shows the empty-state layout only when the current list has no items; refreshList calls
        // this after each rebuild.
        emptyLayout.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    protected void onResume() {
        super.onResume();
        // From API 34 a runtime-registered receiver must declare its export state;
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(downloadReceiver, new IntentFilter("ir.rensazo.gymShowAthlete.downloader.DownloadVideoService"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, new IntentFilter("ir.rensazo.gymShowAthlete.downloader.DownloadVideoService"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing preview before the screen goes to the background.
        Jzvd.releaseAllVideos();
        try {
            // Paired with the registration in onResume; the catch covers an unregister when
            // registration did not happen.
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            Timber.tag("unregisterReceiver").d("not registered");
        }
    }

    /**
     * enterType "2" comes from the download notification, with no TV screen beneath.
     */
    @Override
    public void onBackPressed() {
        // When the player consumes the press, nothing else happens.
        if (Jzvd.backPress())
            return;
        if (enterType.equals("2")) {
            // Starts the TV screen before finishing this one.
            startActivity(new Intent(this, GymshowTvActivity.class));
        }
        finish();
    }
}
