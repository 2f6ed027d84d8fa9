/*
 * Runs as a started service whose work chain begins in onCreate, not in onStartCommand. Every
 * final callback of a download calls processNextDownload again, so items follow one another until
 * the queue returns null. At that point the notification is removed, the cancel receiver is
 * unregistered and the service stops. The fields downloadItem, database, the URLs and the two
 * requests hold the current item's state and are shared between processNextDownload,
 * startMusicDownload, cancelDownload and the callbacks. The image is kept only when the reported
 * size is over 10 bytes.
 */
package ir.rensazo.gymShowAthlete.downloader;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import android.util.Log;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.request.DownloadRequest;

import app.database.DatabaseHelper;
import ir.rensazo.gymShowAthlete.Model.DownloadMusic;
import ir.rensazo.gymShowAthlete.R;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import timber.log.Timber;

/**
 * Works through the download queue in DatabaseHelper one item at a time. For each item the image is
 * fetched and then the music file, and the outcome is broadcast on notifIntent.
 */
public class DownloadService extends Service {

    private DownloadMusic downloadItem = null;
    private String imageUrl = "";
    private String musicUrl = "";
    /**
     * Read once when the instance is constructed, so a token stored later is not seen by this
     * instance.
     */
    private String token = AppPrefs.getInstance().getTokenId();
    /**
     * musicRequest fetches imageUrl and imageRequest fetches musicUrl; the callbacks and
     * cancelDownload refer to them by these field names.
     */
    private DownloadRequest musicRequest;
    private DownloadRequest imageRequest;

    /**
     * Holds the id returned by the latest start(). It is 0 until the first start, is reset to 0
     * after an mp3 failure, and processNextDownload checks its status.
     */
    private int downloadId;
    private String imageDir;
    private String musicDir;
    private DatabaseHelper database;

    /**
     * Percent threshold for progress broadcasts, reset to 0 for each item and after each outcome.
     */
    private int lastProgress = 0;
    private NotificationManagerCompat notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Makes sure the notification is posted once per run of queued items, and cancelled only if it
     * was posted.
     */
    private boolean notificationShown = false;
    /**
     * One Intent is reused for every broadcast, so extras persist; the success broadcast (code 1)
     * sets no progress, so receivers see whatever progress the previous broadcast carried.
     */
    private Intent notifIntent;


    @Override
    public void onCreate() {
        super.onCreate();
        // From API 34 a context-registered receiver must declare export status; NOT_EXPORTED
        // limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(cancelReceiver, new IntentFilter("ir.rensazo.gymShowAthlete.Activities.DownloadActivity"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cancelReceiver, new IntentFilter("ir.rensazo.gymShowAthlete.Activities.DownloadActivity"));
        }
        Log.d("Server", ">>>onCreate()");
        notifIntent = new Intent("ir.rensazo.gymShowAthlete.downloader.DownloadService");

        PRDownloaderConfig.Builder configBuilder = PRDownloaderConfig.newBuilder();
        // Both timeouts are in milliseconds, 10 seconds each.
        configBuilder.setReadTimeout(10000);
        configBuilder.setConnectTimeout(10000);
        configBuilder.setDatabaseEnabled(true);
        PRDownloaderConfig config = configBuilder.build();
        // Must come before processNextDownload below, which calls PRDownloader.
        PRDownloader.initialize(getApplicationContext(), config);
        notificationShown = false;
        // Runs once per service creation, so later start commands do not start a second chain.
        processNextDownload();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.tag("LocalService2").d("Received start id " + startId + ": " + intent);
        Timber.tag("LocalService1").d(">>>handlingIntent()");
        // If the system kills the service it is recreated with the last intent redelivered, and
        // onCreate starts the chain again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }


    // Broadcast resultCode: 0 progress, 1 done, 2 failed, 3 cancelled
    public void processNextDownload() {
        downloadItem = null;
        // A new helper is opened just to read the next item and closed at once; the callbacks
        // reopen this same field when they write.
        database = new DatabaseHelper(this);
        database.open();
        downloadItem = database.getNextDownload();
        database.close();
        // Resets the threshold so the new item's progress broadcasts start from zero.
        lastProgress = 0;

        if (downloadItem != null) {
            Timber.tag("downloadItem").d(downloadItem.getName() + "  " + downloadItem.getMusicId());
            if (!notificationShown) {
                notificationShown = true;
                showDownloadNotification();
            }

            // getDir creates the private directory under app data if it does not exist yet.
            imageDir = getDir("musics_image", Context.MODE_PRIVATE).getAbsolutePath();
            musicDir = getDir("musics", Context.MODE_PRIVATE).getAbsolutePath();

            // For example catId 4 and fileName abc give AppConfig.musicUrl followed by
            // "4/abc.mp3".
            musicUrl = AppConfig.musicUrl + downloadItem.getCatId() + "/" + downloadItem.getFileName() + ".mp3";


            // The token goes directly after AppConfig.musicImageUrl with no separator, followed by
            // catId and fileName as query parameters.
            imageUrl = AppConfig.musicImageUrl +
                    token +
                    "&catId=" + downloadItem.getCatId() +
                    "&fileName=" + downloadItem.getFileName();

            Timber.tag("downloadImageUrl").d(imageUrl);
            Timber.tag("downloadMusicUrl").d(musicUrl);

            // If the request with the last id is still running, it is paused and this pass returns
            // without starting the new item; a paused one is resumed instead.
            if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
                PRDownloader.pause(downloadId);
                return;
            }

            if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                PRDownloader.resume(downloadId);
                return;
            }

            // The image is fetched first; the music file follows once it succeeds
            musicRequest = PRDownloader.
                    download(imageUrl, imageDir, downloadItem.getCatId() + "_" + downloadItem.getFileName())
                    .build();


            // For an item whose musicId is null no request is started and no callback follows, so
            // this pass ends here.
            if (downloadItem.getMusicId() != null) {

                musicRequest.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                    }
                });
                musicRequest.setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {


                    }
                });
                // cancelDownload has already reset the status, so this only reports code 3 and
                // moves on to the next item.
                musicRequest.setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        notifIntent.putExtra("resultCode", 3);
                        notifIntent.putExtra("musicId", downloadItem.getMusicId());
                        notifIntent.putExtra("progress", 0);
                        sendBroadcast(notifIntent);
                        processNextDownload();
                    }
                });
                musicRequest.setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {

                    }
                });

                // downloadId now refers to the image request, which is what the status checks
                // above look up.
                downloadId = musicRequest
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                Timber.tag("onDownloadComplete").d(imageDir);
                                Timber.tag("downloadRequestBuilder1").d(musicRequest.getTotalBytes() + " " + null);
                                // Continues to the music file only when musicRequest.getTotalBytes() exceeds
                                // 10. Otherwise the item is handled exactly like onError.
                                if (musicRequest.getTotalBytes() > 10) {
                                    if (downloadItem.getMusicId() != null) {
                                        startMusicDownload();

                                    }
                                } else {
                                    // A size of 10 bytes or less counts as a failure: the item's
                                    // status is set to 0, the same value cancelDownload writes.
                                    lastProgress = 0;
                                    notifIntent.putExtra("resultCode", 2);
                                    notifIntent.putExtra("musicId", downloadItem.getMusicId());
                                    notifIntent.putExtra("progress", 0);
                                    sendBroadcast(notifIntent);
                                    database.open();
                                    database.updateDownloadStatus(downloadItem.getMusicId(), 0);
                                    database.close();
                                    processNextDownload();
                                }
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                // Network or IO errors take the same path as an undersized file.
                                lastProgress = 0;
                                notifIntent.putExtra("resultCode", 2);
                                notifIntent.putExtra("musicId", downloadItem.getMusicId());
                                notifIntent.putExtra("progress", 0);
                                sendBroadcast(notifIntent);
                                database.open();
                                database.updateDownloadStatus(downloadItem.getMusicId(), 0);
                                database.close();
                                processNextDownload();
                            }
                        });
            }


        } else {
            // The queue is empty, so everything set up in onCreate and for the notification is
            // torn down.
            Timber.tag("stopSelf").d("stopSelf");
            if (notificationShown) {
                notificationShown = false;
                // Id 2 matches the id used in showDownloadNotification.
                notificationManager.cancel(2);
            }
            // Matches the registration in onCreate and must come before stopSelf.
            unregisterReceiver(cancelReceiver);
            stopSelf();
        }
    }

    /**
     * Created when the instance is constructed, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // resultCode 3 asks to cancel the given item
            if (bundle.getInt("resultCode") == 3) {
                String musicId = bundle.getString("musicId");
                cancelDownload(musicId);
            }

        }
    };

    public void cancelDownload(String musicId) {
        // Acts only when the id matches the current item; requests for other items do nothing.
        // Cancelling makes the request's onCancel broadcast code 3 and advance the queue.
        if (downloadItem.getMusicId().equals(musicId)) {
            Timber.tag("downloadMusicRequest").d(musicId);
            database.open();
            database.updateDownloadStatus(downloadItem.getMusicId(), 0);
            database.close();
            if (musicRequest != null)
                musicRequest.cancel();
            if (imageRequest != null)
                imageRequest.cancel();
        }
    }

    /**
     * An ongoing, low-priority notification (id 2) with an indeterminate bar; progress numbers go
     * out only by broadcast, not here.
     */
    public void showDownloadNotification() {
        notificationManager = NotificationManagerCompat.from(this);
        notificationBuilder = new NotificationCompat.Builder(this, "channel1");
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        notificationBuilder.setContentTitle(getString(R.string.downloading_music));
        notificationBuilder.setPriority(-1);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setProgress(100, 0, true);
        notificationManager.notify(2, notificationBuilder.build());
    }

    /**
     * Called only after the image succeeds, and uses musicUrl, musicDir and downloadItem as set by
     * processNextDownload.
     */
    public void startMusicDownload() {

        // Uses the same catId_fileName name as the image but in musicDir, so the two files pair by
        // name.
        imageRequest = PRDownloader.
                download(musicUrl, musicDir, downloadItem.getCatId() + "_" + downloadItem.getFileName())
                .build();


        imageRequest.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {

            }
        });
        imageRequest.setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {


            }
        });
        imageRequest.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
                notifIntent.putExtra("resultCode", 3);
                notifIntent.putExtra("musicId", downloadItem.getMusicId());
                notifIntent.putExtra("progress", 0);
                sendBroadcast(notifIntent);
                processNextDownload();
            }
        });
        imageRequest.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Integer percent, for example 3,400,000 of 8,000,000 bytes gives 42.
                int progressPercent = (int) (progress.currentBytes * 100 / progress.totalBytes);
                // lastProgress rises by one per broadcast, not to the percent: at 0 a 42 is sent
                // and lastProgress becomes 1, so 43 is sent next as well.
                if (progressPercent > lastProgress) {
                    lastProgress++;
                    notifIntent.putExtra("resultCode", 0);
                    notifIntent.putExtra("musicId", downloadItem.getMusicId());
                    notifIntent.putExtra("progress", progressPercent);
                    sendBroadcast(notifIntent);
                }
                Timber.tag("myService1").d("" + progressPercent);
            }
        });

        // downloadId now refers to the mp3 request.
        downloadId = imageRequest
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {

                        Timber.tag("onDownloadComplete").d(musicDir);
                        Timber.tag("downloadRequestBuilder2").d(imageRequest.getTotalBytes() + " " + null);

                        if (imageRequest.getTotalBytes() > 10) {

                            // On success the music row is inserted first and only then is the
                            // queue entry removed, so the next getNextDownload returns a different
                            // item.
                            database.open();
                            database.insertMusic(downloadItem.getCatId(), downloadItem.getName(), downloadItem.getFileName(), downloadItem.getDuration());
                            database.removeMusicDownload2(downloadItem.getMusicId());
                            database.close();


                            lastProgress = 0;
                            notifIntent.putExtra("resultCode", 1);
                            notifIntent.putExtra("musicId", downloadItem.getMusicId());
                            sendBroadcast(notifIntent);
                            processNextDownload();
                        } else {
                            lastProgress = 0;
                            notifIntent.putExtra("resultCode", 2);
                            notifIntent.putExtra("musicId", downloadItem.getMusicId());
                            notifIntent.putExtra("progress", 0);
                            sendBroadcast(notifIntent);
                            // Zeroing the id makes the next pass's status check look up id 0
                            // rather than the failed request.
                            downloadId = 0;
                            Timber.tag("myService1").d("error");
                            database.open();
                            database.updateDownloadStatus(downloadItem.getMusicId(), 0);
                            database.close();
                            processNextDownload();
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // An error is handled the same way as an mp3 of 10 bytes or less.
                        lastProgress = 0;
                        notifIntent.putExtra("resultCode", 2);
                        notifIntent.putExtra("musicId", downloadItem.getMusicId());
                        notifIntent.putExtra("progress", 0);
                        sendBroadcast(notifIntent);
                        downloadId = 0;
                        Timber.tag("myService1").d("error");
                        database.open();
                        database.updateDownloadStatus(downloadItem.getMusicId(), 0);
                        database.close();
                        processNextDownload();
                    }
                });


    }


}
