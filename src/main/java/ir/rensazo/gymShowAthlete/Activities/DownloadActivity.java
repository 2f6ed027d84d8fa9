/*
 * Shows the saved download list and keeps each row in step with the download service. onCreate
 * binds the views, starts the service, reads the list from the database once and hands it to the
 * adapter. The receiver is registered in onResume and removed in onPause, so progress, completion
 * and stop broadcasts reach the adapter only while the screen is in the foreground. Rows are
 * updated by music id through the adapter. When the activity is finishing, onPause also releases
 * the adapter and app-wide resources.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import ir.rensazo.gymShowAthlete.Model.Download;
import ir.rensazo.gymShowAthlete.R;
import app.adapters.DownloadAdapter;
import ir.rensazo.gymShowAthlete.downloader.DownloadService;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DownloadActivity
        extends AppCompatActivity {


    /**
     * Opened only around the single read in onCreate and closed right after it.
     */
    private DatabaseHelper database;
    private int sdkVersion;
    private RecyclerView recyclerView;
    private DownloadAdapter adapter;
    private FrameLayout noRecordLayout;
    private ImageView backButton;
    /**
     * Starts empty so the field is never null. onCreate replaces it with the result of
     * getDownloads, and that same list instance is given to the adapter.
     */
    private List<Download> downloads = new ArrayList<Download>();

    private Toolbar toolbar;
    private int unusedCounter;
    /**
     * Music id from the latest broadcast of any handled result code. It is static, so it can be
     * read without a reference to this activity.
     */
    public static String currentMusicId;
    private int progress;
    /**
     * Built in onCreate with an action string naming this activity; this class only assigns it.
     */
    public static Intent downloadIntent;
    /**
     * Reset to 0 in onCreate. While it is nonzero, a result code 3 broadcast leaves the adapter
     * untouched.
     */
    public static int deleteState;

    /**
     * Runs on every onCreate. If the service is already running, startService delivers another
     * start command to it and does not create a second instance.
     */
    private void startDownloadService() {
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale wrapper is applied first and the font wrapper wraps its result, so the
        // outermost context is the one that swaps fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleContextWrapper.wrap(newBase)));
    }


    public void bindViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_id);
        recyclerView = (RecyclerView) findViewById(R.id.download_list_recycler);
        backButton = (ImageView) findViewById(R.id.back_btn);
        noRecordLayout = (FrameLayout) findViewById(R.id.download_no_record);

    }

    /**
     * Must run after bindViews because it uses noRecordLayout. With a list of 4 items it hides the
     * placeholder and logs the count 4 and the first item's name. get(0) is reached only in the
     * non-empty branch.
     */
    public void updateEmptyState() {
        if (downloads.isEmpty()) {
            noRecordLayout.setVisibility(View.VISIBLE);
        } else {
            noRecordLayout.setVisibility(View.GONE);
            Timber.tag("downloadList").d("" + downloads.size());
            Timber.tag("downloadList1").d("" + downloads.get(0).getName());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_download);
        downloadIntent = new Intent("ir.rensazo.gymShowAthlete.Activities.DownloadActivity");

        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        sdkVersion = Build.VERSION.SDK_INT;
        // Every SDK level except Android 8.0 (API 26) locks the screen to portrait.
        if (sdkVersion != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            // Hides the navigation bar in sticky immersive mode and lets the content lay out under
            // it.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // None of the applied flags include FULLSCREEN, so this test passes on each
                    // visibility change and the immersive flags are put back every time the system
                    // bars appear.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
        }

        // Views must be bound before the toolbar, recycler and empty-state code below use them.
        bindViews();
        deleteState = 0;
        getWindowManager().getDefaultDisplay();

        setSupportActionBar(toolbar);
        startDownloadService();
        database = new DatabaseHelper(DownloadActivity.this);
        WrapContentLinearLayoutManager layoutManage = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManage);

        // The list is read only here; after this, rows change only through broadcasts passed to
        // the adapter, never through a re-read.
        database.open();
        downloads = database.getDownloads();

        database.close();
        updateEmptyState();


        // The adapter exists before onResume registers the receiver, so onReceive never runs with
        // a null adapter.
        adapter = new DownloadAdapter(downloads, this);
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; while the screen is paused, no broadcasts are
        // delivered to this receiver.
        unregisterReceiver(receiver);
        // Only a finishing activity releases the adapter and app resources; a pause for another
        // screen keeps them for the return.
        if (this.isFinishing()) {
            adapter.release();
            AppController.getInstance().releaseResources();
        }
    }

    // Receives progress and state updates broadcast by the download service
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            // Result codes: 0 is a progress update, 1 is completed, 2 is stopped with its
            // progress, and 3 is stopped unless deleteState is set. Any other code is ignored.
            int resultCode = bundle.getInt("resultCode");
            if (resultCode == 0)

            {
                currentMusicId = bundle.getString("musicId");
                progress = bundle.getInt("progress");
                Timber.tag("progress123").d("" + progress);
                adapter.updateProgress(currentMusicId, progress);
            } else if (resultCode == 1)

            {
                currentMusicId = bundle.getString("musicId");
                adapter.markCompleted(currentMusicId);
                unusedCounter = 0;
            } else if (resultCode == 2)

            {
                currentMusicId = bundle.getString("musicId");
                progress = bundle.getInt("progress");
                adapter.markStopped(currentMusicId, progress);
                unusedCounter = 0;
            } else if (resultCode == 3) {
                currentMusicId = bundle.getString("musicId");
                progress = bundle.getInt("progress");
                Timber.tag("deleted11").d("" + deleteState);
                // A nonzero deleteState suppresses the stopped mark for this id.
                if (deleteState == 0)
                    adapter.markStopped(currentMusicId, progress);
                unusedCounter = 0;

            }
        }

    };


    @Override
    public void onResume() {
        super.onResume();
        // From API 34 a runtime receiver must state whether it is exported; NOT_EXPORTED keeps out
        // broadcasts from other apps. Older levels use the two-argument form.
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(receiver, new IntentFilter(
                    "ir.rensazo.gymShowAthlete.downloader.DownloadService"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(
                    "ir.rensazo.gymShowAthlete.downloader.DownloadService"));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus)

    {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags whenever the window regains focus, such as after a dialog
        // closes, because the bars may have been shown in the meantime.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
