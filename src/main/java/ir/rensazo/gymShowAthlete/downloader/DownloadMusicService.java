/*
 * Works through a download queue read from DatabaseHelper one item at a time as a foreground
 * service. processNextDownload takes the next item and fetches its cover image, and only when that
 * succeeds does downloadMusicFile fetch the audio with PRDownloader. Each outcome is reported by
 * resending one shared broadcast intent whose resultCode is 0 for progress, 1 for done, 2 for
 * failure and 3 for cancel. Each final outcome calls processNextDownload again, so the callbacks
 * drive the loop. A registered receiver turns an incoming resultCode 3 into cancelDownload, and an
 * empty queue removes the notification and stops the service.
 */
package ir.rensazo.gymShowAthlete.downloader;

import ir.rensazo.gymShowAthlete.R;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.media.AudioAttributes;
import android.os.BaseBundle;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import app.res.AppResourceIds;
import app.res.DrawableIds;

import app.database.DatabaseHelper;

import ir.rensazo.gymShowAthlete.Model.DownloadMusic;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;

import com.downloader.request.DownloadRequest;
import timber.log.Timber;
import com.downloader.Error;

public class DownloadMusicService extends Service {

    /**
     * Replaced with a new helper on every processNextDownload call; callbacks reopen it with
     * ensureDatabaseOpen before each write and close it afterwards.
     */
    private DatabaseHelper dbHelper;
    /**
     * The queue item being downloaded: null before the first lookup and after the queue runs out.
     * Callbacks read this field when they fire, so they report whichever item is current at that
     * moment.
     */
    private DownloadMusic currentMusic = null;
    /**
     * One Intent reused for every broadcast. Extras persist between sends, so a key not set before
     * a send keeps its earlier value; for example, the resultCode 1 broadcast still carries the
     * last progress value.
     */
    private Intent broadcastIntent;
    private String musicDir;
    private String imageDir;
    private String imageUrl = "";
    private String musicUrl = "";
    /**
     * Read once when the service object is constructed, so image URLs built by this instance do
     * not see later token changes.
     */
    private String userToken = AppPrefs.peekInstance().getTokenId();
    /**
     * Holds the id of the request started last: first the image request, then the music request
     * once downloadMusicFile starts. processNextDownload checks its status to decide whether to
     * pause or resume.
     */
    private int musicDownloadId;
    private NotificationManager notificationManager;
    private Notification notification;
    private NotificationChannel notificationChannel;
    /**
     * This channel and id belong to the progress notification, which is separate from the
     * gymshow_service channel and id 102 used for the foreground notification in onCreate.
     */
    private String notificationChannelId = "channel_0141";
    private int notificationId = 54333;
    /**
     * Counter compared with the current percentage to decide whether to broadcast; it grows by one
     * per broadcast and is reset to 0 for each new item or failure.
     */
    private int lastProgress = 0;
    private DownloadRequest musicDownloadTask;
    private DownloadRequest imageDownloadTask;
    /**
     * Set once showDownloadNotification has run, so the notification is built only once per run
     * and cancelled only if it was shown.
     */
    private boolean foregroundShown = false;
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only resultCode 3 is acted on. A missing resultCode reads as 0 and is ignored, and
            // cancelDownload matches the musicId against the current item.
            BaseBundle extras = intent.getExtras();
            if (extras != null) {
                int resultCode = extras.getInt("resultCode");
                if (resultCode == 3) {
                    String musicId = extras.getString("musicId");
                    cancelDownload(musicId);
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below API 26 no channel is created and startForeground is not called in this class.
        if( Build.VERSION.SDK_INT >= 26) {
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

                NotificationChannel channel = new NotificationChannel("gymshow_service", "Gymshow Download Service", NotificationManager.IMPORTANCE_NONE);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);

                // On API 26 to 33 the required foreground notification uses a channel with
                // IMPORTANCE_NONE and minimum priority.
                startForeground(102, new NotificationCompat.Builder(this, "gymshow_service").setContentTitle("service").setSmallIcon(R.drawable.service_icon).setPriority(NotificationCompat.PRIORITY_MIN).build());
            } else {
                // Android 14+
                NotificationChannel channel = new NotificationChannel("gymshow_service", "Gymshow Download Service", NotificationManager.IMPORTANCE_LOW);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
                // API 34 and later require a foreground service type when calling startForeground,
                // given here as DATA_SYNC.
                startForeground(102, new NotificationCompat.Builder(this, "gymshow_service").setContentTitle("service").setSmallIcon(R.drawable.service_icon).setPriority(NotificationCompat.PRIORITY_LOW).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            }
        }

        // On API 34 and later a runtime-registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to this app's broadcasts. Any registration
        // exception is only logged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                registerReceiver(commandReceiver, new IntentFilter("ir.rensazo.gymShowAthlete.Activities.DownloadMusicActivity"),Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(commandReceiver, new IntentFilter("ir.rensazo.gymShowAthlete.Activities.DownloadMusicActivity"));
            }
        }
        catch (Exception e){
            Timber.tag("unregisterReceiver").d("not registered");
        }
        Log.d("Server", ">>>onCreate()");
        // Status broadcasts use this action, which differs from the action the receiver listens
        // on, so the service does not receive its own broadcasts.
        broadcastIntent = new Intent("ir.rensazo.gymShowAthlete.downloader.DownloadMusicService");
        foregroundShown = false;
        // The queue starts from onCreate, not from onStartCommand, so starting an already running
        // service does not begin another lookup.
        processNextDownload();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.tag("LocalService2").d("Received start id " + startId + ": " + intent);
        Timber.tag("LocalService1").d(">>>handlingIntent()");
        // START_STICKY asks the system to recreate the service after it is killed; recreation runs
        // onCreate again, which resumes the queue from the database.
        return START_STICKY;
    }

    public void downloadMusicFile() {
        // The audio is saved in the private musics directory as catId_fileName, the same name the
        // cover image gets in musics_image; the two files differ only by directory.
        musicDownloadTask = PRDownloader.download(musicUrl, musicDir, currentMusic.getCatId() + "_" + currentMusic.getFileName()).build();
        musicDownloadId = musicDownloadTask.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume(DownloadRequest request) {
                    }
                }).setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause(DownloadRequest request) {
                    }
                }).setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DownloadRequest request) {
                        if (currentMusic != null) {
                            broadcastIntent.putExtra("resultCode", 3);
                            broadcastIntent.putExtra("musicId", currentMusic.getMusicId());
                            broadcastIntent.putExtra("progress", 0);
                            sendBroadcast(broadcastIntent);
                            processNextDownload();
                        }
                    }
                }).setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Percentage of bytes received: for example, 2,500,000 of 10,000,000 bytes
                        // gives 25. The multiplication comes before the division, so small
                        // fractions are not truncated to 0 first.
                        int currentProgress = (int) (progress.currentBytes * 100 / progress.totalBytes);
                        // lastProgress advances by one per broadcast rather than jumping to
                        // currentProgress. After a jump from 0 to 25, each later callback still
                        // broadcasts until the counter catches up.
                        if (currentProgress > lastProgress) {
                            lastProgress++;
                            broadcastIntent.putExtra("resultCode", 0);
                            broadcastIntent.putExtra("musicId", currentMusic.getMusicId());
                            broadcastIntent.putExtra("progress", currentProgress);
                            sendBroadcast(broadcastIntent);
                        }
                        Timber.tag("myService1").d("" + currentProgress);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onError(DownloadRequest request, Error response) {
                        // A failed music download resets the item's download status to 0 in the
                        // database and moves on; no retry is made here.
                        lastProgress = 0;
                        broadcastIntent.putExtra("resultCode", 2);
                        broadcastIntent.putExtra("musicId", currentMusic.getMusicId());
                        broadcastIntent.putExtra("progress", 0);
                        sendBroadcast(broadcastIntent);
                        musicDownloadId = 0;
                        Timber.tag("myService1").d("error");
                        dbHelper.ensureDatabaseOpen();
                        dbHelper.updateDownloadStatus(currentMusic.getMusicId(), 0);
                        dbHelper.close();
                        processNextDownload();
                    }

                    @Override
                    public void onDownloadComplete(DownloadRequest request) {
                        Timber.tag("onDownloadComplete").d(musicDir);
                        Timber.tag("downloadRequestBuilder2").d(musicDownloadTask.getTotalBytes() + " null");
                        // A body of 10 bytes or fewer, such as an empty response, is treated as a
                        // failure rather than as a valid audio file.
                        if (musicDownloadTask.getTotalBytes() > 10) {
                            dbHelper.ensureDatabaseOpen();
                            // The track is recorded and its queue entry removed before resultCode
                            // 1 is broadcast.
                            dbHelper.insertMusic(currentMusic.getCatId(), currentMusic.getName(), currentMusic.getFileName(), currentMusic.getDuration());
                            dbHelper.removeMusicDownload2(currentMusic.getMusicId());
                            dbHelper.close();
                            lastProgress = 0;
                            broadcastIntent.putExtra("resultCode", 1);
                            broadcastIntent.putExtra("musicId", currentMusic.getMusicId());
                            sendBroadcast(broadcastIntent);
                            processNextDownload();
                        } else {
                            lastProgress = 0;
                            broadcastIntent.putExtra("resultCode", 2);
                            broadcastIntent.putExtra("musicId", currentMusic.getMusicId());
                            broadcastIntent.putExtra("progress", 0);
                            sendBroadcast(broadcastIntent);
                            musicDownloadId = 0;
                            Timber.tag("myService1").d("error");
                            dbHelper.ensureDatabaseOpen();
                            dbHelper.updateDownloadStatus(currentMusic.getMusicId(), 0);
                            dbHelper.close();
                            processNextDownload();
                        }
                    }
                });
    }

    public void showDownloadNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later a notification needs a channel; the channel is created before
            // the notify call below, so posting works even on the first call.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, notificationChannelId)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(getString(R.string.musicDownloadMessage))
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setOngoing(true)
                    .setProgress(100, 0, true);

            // The progress bar is indeterminate and is never updated in this class; percentages
            // reach listeners only through broadcasts.
            notification = notificationBuilder.build();
            int importance = NotificationManager.IMPORTANCE_HIGH;
            CharSequence name = getString(R.string.musicDownloadChannel);
            notificationChannel = new NotificationChannel(notificationChannelId, name, importance);
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            notificationChannel.setDescription(getString(R.string.musicDownloadChannel));
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(getString(R.string.musicDownloadMessage))
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setOngoing(true)
                    .setProgress(100, 0, true);

            notification = notificationBuilder.build();
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager != null) {
            // Posted with notify under notificationId, so it is a separate notification from the
            // foreground one that onCreate registered with id 102.
            notificationManager.notify(notificationId, notification);
        }
    }

    public void processNextDownload() {
        // Each call starts over for a new item, with a fresh helper, the next queued entry and a
        // progress counter of 0.
        currentMusic = null;
        dbHelper = new DatabaseHelper(this);
        currentMusic = dbHelper.getNextDownload();
        lastProgress = 0;
        if (currentMusic != null) {
            Timber.tag("downloadItem").d(currentMusic.getName() + "  " + currentMusic.getMusicId());

            if (!foregroundShown) {
                foregroundShown = true;
                showDownloadNotification();
            }

            imageDir = getDir("musics_image", Context.MODE_PRIVATE).getAbsolutePath();
            musicDir = getDir("musics", Context.MODE_PRIVATE).getAbsolutePath();
            // URLs are rebuilt from the item: for example, catId 4 and fileName song give
            // AppConfig.musicUrl + "4/song.mp3" and an image URL ending in
            // "&catId=4&fileName=song".
            musicUrl = AppConfig.musicUrl + currentMusic.getCatId() + "/" + currentMusic.getFileName() + ".mp3";
            imageUrl = AppConfig.musicImageUrl + userToken + "&catId=" + currentMusic.getCatId() + "&fileName=" + currentMusic.getFileName();
            Timber.tag("downloadImageUrl").d(imageUrl);
            Timber.tag("downloadMusicUrl").d(musicUrl);

            // If the last recorded request is still running, it is paused and nothing new starts.
            // If it is paused, it is resumed. Only otherwise does the image request for the new
            // item begin.
            if (Status.RUNNING == PRDownloader.getStatus(musicDownloadId)) {
                PRDownloader.pause(musicDownloadId);
            } else {
                if (Status.PAUSED == PRDownloader.getStatus(musicDownloadId)) {
                    PRDownloader.resume(musicDownloadId);
                } else {
                    // The cover image is fetched first; the music file follows once it has completed.
                    imageDownloadTask = PRDownloader.download(imageUrl, imageDir, currentMusic.getCatId() + "_" + currentMusic.getFileName()).build();
                    if (currentMusic.getMusicId() != null) {
                        musicDownloadId = imageDownloadTask.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                    @Override
                                    public void onStartOrResume(DownloadRequest request) {
                                    }
                                }).setOnPauseListener(new OnPauseListener() {
                                    @Override
                                    public void onPause(DownloadRequest request) {
                                    }
                                }).setOnCancelListener(new OnCancelListener() {
                                    @Override
                                    public void onCancel(DownloadRequest request) {
                                        // Cancelling the image request reports resultCode 3 and
                                        // continues with the next item without requesting the
                                        // music file.
                                        broadcastIntent.putExtra("resultCode", 3);
                                        broadcastIntent.putExtra("musicId", currentMusic.getMusicId());
                                        broadcastIntent.putExtra("progress", 0);
                                        sendBroadcast(broadcastIntent);
                                        processNextDownload();
                                    }
                                }).setOnProgressListener(new OnProgressListener() {
                                    @Override
                                    public void onProgress(Progress progress) {
                                    }
                                })
                                .start(new OnDownloadListener() {
                                    @Override
                                    public void onError(DownloadRequest request, Error response) {
                                        // An image failure aborts the item: its status is reset to
                                        // 0, resultCode 2 is sent, and the music file is never
                                        // requested.
                                        lastProgress = 0;
                                        broadcastIntent.putExtra("resultCode", 2);
                                        broadcastIntent.putExtra("musicId", currentMusic.getMusicId());
                                        broadcastIntent.putExtra("progress", 0);
                                        sendBroadcast(broadcastIntent);
                                        dbHelper.ensureDatabaseOpen();
                                        dbHelper.updateDownloadStatus(currentMusic.getMusicId(), 0);
                                        dbHelper.close();
                                        processNextDownload();
                                    }

                                    @Override
                                    public void onDownloadComplete(DownloadRequest request) {
                                        Timber.tag("onDownloadComplete").d(imageDir);
                                        Timber.tag("downloadRequestBuilder1").d(imageDownloadTask.getTotalBytes() + " null");
                                        if (imageDownloadTask.getTotalBytes() > 10) {
                                            if (currentMusic.getMusicId() != null) {
                                                downloadMusicFile();
                                            }
                                        } else {
                                            lastProgress = 0;
                                            broadcastIntent.putExtra("resultCode", 2);
                                            broadcastIntent.putExtra("musicId", currentMusic.getMusicId());
                                            broadcastIntent.putExtra("progress", 0);
                                            sendBroadcast(broadcastIntent);
                                            dbHelper.ensureDatabaseOpen();
                                            dbHelper.updateDownloadStatus(currentMusic.getMusicId(), 0);
                                            dbHelper.close();
                                            processNextDownload();
                                        }
                                    }
                                });
                    }
                }
            }
        } else {
            Timber.tag("stopSelf").d("stopSelf");
            // foregroundShown is true only after showDownloadNotification has run, which is where
            // notificationManager is assigned.
            if (foregroundShown) {
                foregroundShown = false;
                notificationManager.cancel(notificationId);
            }
            try {
                // If the receiver is already unregistered, the exception is caught and logged;
                // onDestroy tries again, and its own failure is caught the same way.
                unregisterReceiver(commandReceiver);
            }
            catch (Exception e){
                Timber.tag("unregisterReceiver").d("not registered");
            }
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }
            stopSelf();
        }
    }

    public void cancelDownload(String musicId) {
        // Only the item currently downloading can be cancelled. A musicId for any other item is
        // ignored, and that item's database entry is left unchanged.
        if (currentMusic.getMusicId().equals(musicId)) {
            Timber.tag("downloadMusicRequest").d(musicId);
            dbHelper.updateDownloadStatus(currentMusic.getMusicId(), 0);
            // Both requests are cancelled because either may be the active one. The cancel
            // listener of a still-running request then broadcasts resultCode 3 and moves to the
            // next item.
            if (imageDownloadTask != null) {
                imageDownloadTask.cancel();
            }
            if (musicDownloadTask != null) {
                musicDownloadTask.cancel();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // This also covers shutdowns that did not pass through the empty-queue branch; when
            // that branch already unregistered the receiver, the resulting exception is caught and
            // logged.
            unregisterReceiver(commandReceiver);
        }
        catch (Exception e){
            Timber.tag("unregisterReceiver0000").d("not registered");
        }
    }

}
