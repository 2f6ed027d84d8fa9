/*
 * Runs a started, sticky Android service that works through a download queue read from
 * DatabaseHelper, one item at a time. For each item, loadDownloadItem fills the shared per-item
 * fields and then starts a chain: startVideoDownload fetches the item's image URL,
 * downloadNextSubtitle fetches each listed subtitle language in turn, and downloadVideo fetches
 * the video. Each failure, cancel or pause along the chain, and the video's completion, calls
 * loadDownloadItem again, until the queue returns null and the service stops itself. Results go
 * out as broadcasts with an integer resultCode, and an in-app receiver takes pause and cancel
 * requests. A background thread mirrors downloadPercent into an ongoing notification and the
 * database every two seconds.
 */
package ir.rensazo.gymShowAthlete.downloader;

import ir.rensazo.gymShowAthlete.R;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.gson.Gson;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import timber.log.Timber;

import app.res.AppResourceIds;
import app.res.DrawableIds;

import app.database.DatabaseHelper;

import android.app.NotificationChannel;

import com.downloader.request.DownloadRequest;

import ir.rensazo.gymShowAthlete.Activities.DownloadVideoActivity;
import ir.rensazo.gymShowAthlete.Model.DownloadVideo;
import ir.rensazo.gymShowAthlete.Model.LanguageItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.downloader.Error;
import com.downloader.PRDownloader;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

public class DownloadVideoService extends Service {

    private int pendingCount = 0;
    /**
     * videoUrl, subtitleBaseUrl, downloadId and itemName are per-item values that loadDownloadItem
     * sets and replaces for each new item. downloadId keys every database write and is sent as the
     * videoId extra of every broadcast.
     */
    private String videoUrl = "";
    private String subtitleBaseUrl = "";
    private String downloadId = "";
    private String itemName = "";
    /**
     * loadDownloadItem points videoFile at the image path imageDirPath/itemKey. subtitleFile
     * points at the current language's file. Both are used only for the exists-and-non-empty
     * checks that let a step be skipped.
     */
    private File videoFile, subtitleFile;
    private Bitmap largeIcon;

    private int videoStatus = 0;
    /**
     * PRDownloader id of the video task, used by pause and cancel. It is loaded from the database,
     * replaced by the value start() returns in downloadVideo, and saved back with
     * updateDownloadId. The value 0 means no id is known.
     */
    private int itemDownloadId = 0;

    private int subtitleStatus = 0;

    /**
     * Every progress update reuses one id, so each notify replaces the previous one. The
     * completion notice has its own id, so cancel(notificationId) leaves it in place.
     */
    private int notificationId = 54321;
    private int completionNotificationId = 54323;
    /**
     * Percent shown in the notification and written to the database by the progress thread. It is
     * seeded from the item's stored progress and rises by at most one per progress callback.
     */
    private int downloadPercent = 0;
    private String videoDirPath;
    private String subtitleDirPath;
    private String imageDirPath;
    private String itemKey;
    /**
     * loadDownloadItem creates a new helper for each item. Every user, including the progress
     * thread, opens it with ensureDatabaseOpen and closes it right after each read or write.
     */
    private DatabaseHelper database;
    /**
     * Assigned in showProgressNotification or showCompletionNotification and null before either
     * runs. This is why cancel calls elsewhere sit inside try blocks that only log.
     */
    private NotificationManager notificationManager;
    private NotificationChannel downloadChannel;
    private Notification progressNotification, completionNotification;
    private NotificationCompat.Builder progressBuilder, completionBuilder;
    /**
     * Channel ids for the ongoing progress notification and for the completion notice. Channels
     * are only created on API 26 and up.
     */
    private String downloadChannelId = "channel_0140";
    private String completionChannelId = "channel_0141";
    private boolean started = false;
    /**
     * Loop flag of the progress thread. Every terminal callback sets it true, and loadDownloadItem
     * sets it false before a new thread is started.
     */
    private boolean downloadFinished = false;
    private Thread progressThread;
    /**
     * Exact percent from the latest video progress callback. Pause, error and completion store
     * this value rather than the lagging downloadPercent.
     */
    private long progressPercent = 0;
    private int bitmapWidth, bitmapHeight;
    /**
     * languages is filled by parseLanguageJson and used only to delete subtitle files.
     * pendingSubtitles is the per-item work list that downloadNextSubtitle consumes from index 0.
     */
    private List languages, pendingSubtitles;
    private LanguageItem currentLanguage;
    private String languagesJson;
    private DownloadVideo downloadItem = null;
    /**
     * Request handles kept so cancelDownload and onDownloadFailed can cancel the image and
     * subtitle requests. The video task is reached through itemDownloadId.
     */
    private DownloadRequest videoRequest;
    private DownloadRequest subtitleTask;
    private DownloadRequest videoTask;
    /**
     * Read once, when the service object is constructed. loadDownloadItem places it right after
     * AppConfig.tvSubtitleUrl in every subtitle URL.
     */
    private String apiBaseUrl = AppPrefs.getInstance().getTokenId();
    private String imageUrl = "";
    /**
     * One intent reused for every broadcast. Extras set by an earlier broadcast stay on it until
     * overwritten, so for example a code 1 broadcast still carries the last progress value.
     */
    private Intent broadcastIntent;
    /**
     * Guards the one-time creation of progressBuilder and the download channel.
     * startForegroundNotification clears it, so the builder is rebuilt once per service instance.
     */
    private boolean notificationReady = false;


    /**
     * Compares canonical paths, so ".." and links are resolved first. Appending the separator
     * stops a sibling such as /x/app_tv_images2/a from matching base /x/app_tv_images/. For
     * example, name "../app_tv_videos/3_7_12" resolves outside and returns false. An IOException
     * also returns false, so nothing is deleted.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes the file named videoId from the private tv_images directory, which getDir creates if
     * missing. The file is removed only when it exists and resolves inside that directory.
     */
    private void deleteImageFile(String videoId) {
        File cacheDir;

        cacheDir = getDir("tv_images", MODE_PRIVATE);
        File file = new File(cacheDir, videoId);
        if (isInsideDir(cacheDir, file) && file.exists()) {
            file.delete();
            Timber.tag("deleteImageOutputFile").d(videoId);
        }

    }

    /**
     * Parses json into the shared languages list, then deletes each language's file name from
     * tv_subtitles. An empty or "null" string yields no languages and deletes nothing.
     */
    private void deleteSubtitleFiles(String json) {
        File cacheDir;

        parseLanguageJson(json);
        for (int l = 0; l < languages.size(); l++) {
            LanguageItem myLng = (LanguageItem) languages.get(l);
            cacheDir = getDir("tv_subtitles", MODE_PRIVATE);
            File file = new File(cacheDir, myLng.getLanguageFileName());
            if (isInsideDir(cacheDir, file) && file.exists()) {
                file.delete();
            }
        }

    }

    /**
     * Same as deleteImageFile, but for the private tv_videos directory, where downloadVideo saves
     * files under itemKey.
     */
    private void deleteVideoFile(String videoId) {
        File cacheDir;

        cacheDir = getDir("tv_videos", MODE_PRIVATE);
        File file = new File(cacheDir, videoId);
        if (isInsideDir(cacheDir, file) && file.exists()) {
            file.delete();
            Timber.tag("deleteVideoOutputFile").d(videoId);
        }

    }


    /**
     * First step of an item's chain. It fetches imageUrl into imageDirPath under itemKey, the file
     * loadDownloadItem checks as videoFile. A body over 10 bytes moves on to the subtitles.
     * Cancel, error or a tiny body abandons the whole item: subtitles and video are not attempted,
     * and the next queued item is loaded.
     */
    public void startVideoDownload() {

        videoRequest = PRDownloader.download(imageUrl, imageDirPath, itemKey).build();
        // start() returns PRDownloader's id for this request, kept in videoStatus. The start,
        // pause and progress listeners are empty, so the image adds nothing to the percent shown.
        videoStatus = videoRequest.setOnStartListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume(DownloadRequest downloadTask) {

                    }
                }).setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause(DownloadRequest downloadTask) {

                    }
                }).setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DownloadRequest downloadTask) {
                        // Reports code 3 with progress 0 and does not touch the item's database
                        // status, unlike onError below, which writes status 0.
                        broadcastIntent.putExtra("resultCode", 3);
                        broadcastIntent.putExtra("videoId", downloadId);
                        broadcastIntent.putExtra("progress", 0);
                        sendBroadcast(broadcastIntent);
                        downloadFinished = true;
                        try {
                            // Setting downloadFinished is what actually ends the progress loop.
                            // The catch only logs, so a failure here never blocks moving to the
                            // next item.
                            progressThread.interrupt();
                            notificationManager.cancel(notificationId);
                        } catch (Exception e) {
                            Timber.tag("onDownloadComplete").d("notificationManager");
                        }
                        loadDownloadItem();
                    }
                }).setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onError(DownloadRequest task, Error error) {
                        downloadFinished = true;
                        try {
                            progressThread.interrupt();
                            notificationManager.cancel(notificationId);
                        } catch (Exception e) {
                            Timber.tag("onDownloadComplete").d("notificationManager");
                        }
                        downloadPercent = 0;
                        // Code 2 reports failure with progress 0, whatever percent the item had
                        // stored before.
                        broadcastIntent.putExtra("resultCode", 2);
                        broadcastIntent.putExtra("videoId", downloadId);
                        broadcastIntent.putExtra("progress", 0);
                        sendBroadcast(broadcastIntent);

                        database.ensureDatabaseOpen();
                        database.updateDownloadStatus2(downloadId, 0);
                        database.close();

                        loadDownloadItem();
                    }

                    @Override
                    public void onDownloadComplete(DownloadRequest task) {

                        // A body of 10 bytes or fewer counts as a failed download, for example a
                        // 0- or 8-byte file. It takes the same code 2 and status 0 path as
                        // onError.
                        if (videoRequest.getTotalBytes() > 10) {

                            broadcastIntent.putExtra("resultCode", 5);
                            broadcastIntent.putExtra("videoId", downloadId);
                            sendBroadcast(broadcastIntent);
                            // Code 5 marks the image as done. The chain continues with the first
                            // pending subtitle, or goes straight to the video if none are listed.
                            downloadNextSubtitle();
                        } else {
                            downloadPercent = 0;
                            broadcastIntent.putExtra("resultCode", 2);
                            broadcastIntent.putExtra("videoId", downloadId);
                            broadcastIntent.putExtra("progress", 0);
                            sendBroadcast(broadcastIntent);
                            downloadFinished = true;
                            try {
                                progressThread.interrupt();
                                notificationManager.cancel(notificationId);
                            } catch (Exception e) {
                                Timber.tag("onDownloadComplete").d("notificationManager");
                            }

                            database.ensureDatabaseOpen();
                            database.updateDownloadStatus2(downloadId, 0);
                            database.close();

                            loadDownloadItem();
                        }
                    }
                });

    }

    /**
     * Fetches the subtitle for currentLanguage, which downloadNextSubtitle sets, into
     * subtitleDirPath under the language's file name. Success drops the language and recurses.
     * Cancel, error or a tiny body abandons the item exactly as an image failure does, so the
     * video is not fetched.
     */
    public void startSubtitleDownload() {
        // The URL is subtitleBaseUrl plus the language abbreviation. For example, a base ending in
        // "&itemId=12&language=" with abbreviation "en" ends in "&itemId=12&language=en".
        subtitleTask = PRDownloader.download(subtitleBaseUrl + currentLanguage.getLanguageAbbreviation(), subtitleDirPath, currentLanguage.getLanguageFileName()).build();

        subtitleStatus = subtitleTask.setOnStartListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume(DownloadRequest downloadTask) {

                    }
                }).setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause(DownloadRequest downloadTask) {

                    }
                }).setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DownloadRequest downloadTask) {


                        broadcastIntent.putExtra("resultCode", 3);
                        broadcastIntent.putExtra("videoId", downloadId);
                        broadcastIntent.putExtra("progress", 0);
                        sendBroadcast(broadcastIntent);
                        downloadFinished = true;
                        try {
                            progressThread.interrupt();
                            notificationManager.cancel(notificationId);
                        } catch (Exception e) {
                            Timber.tag("onDownloadComplete").d("notificationManager");
                        }
                        loadDownloadItem();
                    }
                }).setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onError(DownloadRequest task, Error error) {
                        downloadFinished = true;
                        try {
                            progressThread.interrupt();
                            notificationManager.cancel(notificationId);
                        } catch (Exception e) {
                            Timber.tag("onDownloadComplete").d("notificationManager");
                        }
                        downloadPercent = 0;
                        broadcastIntent.putExtra("resultCode", 2);
                        broadcastIntent.putExtra("videoId", downloadId);
                        broadcastIntent.putExtra("progress", 0);
                        sendBroadcast(broadcastIntent);

                        database.ensureDatabaseOpen();
                        database.updateDownloadStatus2(downloadId, 0);
                        database.close();
                        loadDownloadItem();
                    }

                    @Override
                    public void onDownloadComplete(DownloadRequest task) {

                        // Same 10-byte rule as the image. The removal at index 0 matches the
                        // get(0) in downloadNextSubtitle, so the list shrinks by one per finished
                        // language.
                        if (subtitleTask.getTotalBytes() > 10) {

                            pendingSubtitles.remove(0);
                            downloadNextSubtitle();
                        } else {
                            downloadPercent = 0;
                            broadcastIntent.putExtra("resultCode", 2);
                            broadcastIntent.putExtra("videoId", downloadId);
                            broadcastIntent.putExtra("progress", 0);
                            sendBroadcast(broadcastIntent);
                            downloadFinished = true;
                            try {
                                progressThread.interrupt();
                                notificationManager.cancel(notificationId);
                            } catch (Exception e) {
                                Timber.tag("onDownloadComplete").d("notificationManager");
                            }

                            database.ensureDatabaseOpen();
                            database.updateDownloadStatus2(downloadId, 0);
                            database.close();
                            loadDownloadItem();
                        }

                    }
                });
    }


    /**
     * Last step of the chain. It fetches videoUrl into videoDirPath under itemKey. Only this
     * request's start, pause and progress callbacks drive the broadcasts, the notification percent
     * and the stored progress. Only its completion path can set the finished status and show the
     * completion notice.
     */
    public void downloadVideo() {

        videoTask = PRDownloader.download(videoUrl, videoDirPath, itemKey).build();
        // Overwrites the id loaded from the database with the one returned by start(). Pause and
        // cancel requests later target this id.
        itemDownloadId = videoTask.setOnStartListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume(DownloadRequest downloadTask) {
                        // Code 6 reports that the video started or resumed. It carries
                        // itemDownloadId, the same extra key the receiver reads on a code 3
                        // request.
                        broadcastIntent.putExtra("resultCode", 6);
                        broadcastIntent.putExtra("videoId", downloadId);
                        broadcastIntent.putExtra("itemDownloadId", itemDownloadId);
                        sendBroadcast(broadcastIntent);
                    }
                }).setOnPauseListener(new OnPauseListener() {
                    // Pausing saves status 0 together with the last percent, so the item keeps its
                    // progress out of the queue until resumed. The service moves on to the next item.
                    @Override
                    public void onPause(DownloadRequest downloadTask) {

                        // Code 4 sends the exact progressPercent, so listeners get the real
                        // position rather than the lagging downloadPercent.
                        broadcastIntent.putExtra("resultCode", 4);
                        broadcastIntent.putExtra("videoId", downloadId);
                        broadcastIntent.putExtra("progress", (int) progressPercent);
                        sendBroadcast(broadcastIntent);
                        Timber.tag("setOnPauseListener").d("setOnPauseListener123");
                        downloadFinished = true;
                        try {
                            progressThread.interrupt();
                            notificationManager.cancel(notificationId);
                        } catch (Exception e) {
                            Timber.tag("onDownloadComplete").d("notificationManager");
                        }

                        database.ensureDatabaseOpen();
                        database.updateDownloadStatus2(downloadId, 0);
                        database.updateDownloadProgress(downloadId, (int) progressPercent);
                        database.close();

                        loadDownloadItem();
                    }
                }).setOnCancelListener(new OnCancelListener() {
                    // A video cancel sends no broadcast and leaves the database status alone.
                    // onDownloadFailed is what triggers it, and that method handles file removal
                    // itself.
                    @Override
                    public void onCancel(DownloadRequest downloadTask) {


                        downloadFinished = true;
                        try {
                            progressThread.interrupt();
                            notificationManager.cancel(notificationId);
                        } catch (Exception e) {
                            Timber.tag("onDownloadComplete").d("notificationManager");
                        }
                        loadDownloadItem();
                    }
                }).setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Exact percent: 30,000,000 of 120,000,000 bytes gives 25. The 100L keeps
                        // the multiplication in long arithmetic so large byte counts do not
                        // overflow int.
                        progressPercent = progress.currentBytes * 100L / progress.totalBytes;
                        // downloadPercent climbs by at most one per callback. From 20 with
                        // progressPercent 23 it becomes 21 while the broadcast carries 23, and it
                        // catches up over later callbacks. A code 0 broadcast goes out only on
                        // such a step.
                        if ((int) progressPercent > downloadPercent) {
                            ++downloadPercent;

                            broadcastIntent.putExtra("resultCode", 0);
                            broadcastIntent.putExtra("videoId", downloadId);
                            broadcastIntent.putExtra("progress", (int) progressPercent);
                            sendBroadcast(broadcastIntent);
                        }
                        Timber.tag("myService1").d("" + (int) progressPercent);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onError(DownloadRequest task, Error error) {
                        if (task != null) {
                            // Drops the failed task from PRDownloader so a retry is not tied
                            // to the old entry.
                            PRDownloader.remove(itemDownloadId);
                        }
                        downloadPercent = 0;

                        broadcastIntent.putExtra("resultCode", 2);
                        broadcastIntent.putExtra("videoId", downloadId);
                        broadcastIntent.putExtra("progress", (int) progressPercent);
                        sendBroadcast(broadcastIntent);

                        videoStatus = 0;


                        downloadFinished = true;
                        try {
                            progressThread.interrupt();
                            notificationManager.cancel(notificationId);
                        } catch (Exception e) {
                            Timber.tag("onDownloadComplete").d("notificationManager");
                        }

                        database.ensureDatabaseOpen();
                        database.updateDownloadStatus2(downloadId, 0);
                        // Stores the exact percent reached, so a failed item keeps its position
                        // next to status 0.
                        database.updateDownloadProgress(downloadId, (int) progressPercent);
                        database.close();

                        loadDownloadItem();
                    }

                    @Override
                    public void onDownloadComplete(DownloadRequest task) {


                        // Stops the progress thread and clears the ongoing notification before the
                        // size check, so neither branch leaves it running.
                        downloadFinished = true;
                        try {
                            progressThread.interrupt();
                            notificationManager.cancel(notificationId);
                        } catch (Exception e) {
                            Timber.tag("onDownloadComplete").d("notificationManager");
                        }


                        // Only here does an item reach status 2. Every other outcome writes 0,
                        // which takes the item out of getNextDownload2's queue (status 1).
                        if (videoTask.getTotalBytes() > 10) {

                            database.ensureDatabaseOpen();
                            database.updateDownloadStatus2(downloadId, 2);
                            database.updateDownloadProgress(downloadId, (int) progressPercent);
                            database.close();

                            downloadPercent = 0;
                            broadcastIntent.putExtra("resultCode", 1);
                            broadcastIntent.putExtra("videoId", downloadId);
                            sendBroadcast(broadcastIntent);
                            // Uses largeIcon, which showProgressNotification rendered for this
                            // item, then loadDownloadItem moves on to the next queued entry.
                            showCompletionNotification();
                            loadDownloadItem();
                        } else {
                            downloadPercent = 0;

                            broadcastIntent.putExtra("resultCode", 2);
                            broadcastIntent.putExtra("videoId", downloadId);
                            broadcastIntent.putExtra("progress", (int) progressPercent);
                            sendBroadcast(broadcastIntent);

                            videoStatus = 0;

                            Timber.tag("myService1").d("error done");

                            database.ensureDatabaseOpen();
                            database.updateDownloadStatus2(downloadId, 0);
                            database.updateDownloadProgress(downloadId, (int) progressPercent);
                            database.close();

                            loadDownloadItem();
                        }
                    }
                });

        // Persists the id returned by start(), so the stored item stays linked to its PRDownloader
        // task for later pause and cancel requests.
        database.ensureDatabaseOpen();
        database.updateDownloadId(downloadId, itemDownloadId);
        database.close();
    }


    /**
     * Handles a pause request (code 4), and only for the active item: any other videoId does
     * nothing. The image and subtitle requests are cancelled, which fires their onCancel listeners
     * and moves on. The video is paused by id rather than cancelled, so its onPause listener saves
     * status and percent.
     */
    public void cancelDownload(String videoId) {
        if (downloadId.equals(videoId)) {
            Timber.tag("downloadVideoRequest").d(videoId);
            if (videoRequest != null) {
                videoRequest.cancel();
            }
            if (subtitleTask != null) {
                subtitleTask.cancel();
            }
            // 0 means no video id is known for this item, so there is nothing to pause.
            if (itemDownloadId != 0) {
                PRDownloader.pause(itemDownloadId);
                Timber.tag("downloadVideoId00").d("" + itemDownloadId);
            }
        }

    }

    /**
     * Posts the ongoing progress notification for the current item and starts a new progressThread
     * that refreshes it. Later calls in the same service instance skip the setup block and only
     * retitle the notification with the new itemName.
     */
    public void showProgressNotification() {
        // Renders the icon into a 256x256 bitmap on every call. showCompletionNotification reuses
        // this field.
        largeIcon = drawableToBitmap(getApplicationContext().getResources().getDrawable(R.drawable.download_large_icon, null));

        if (!notificationReady) {
            Intent notificationIntent = new Intent(this, DownloadVideoActivity.class);
            notificationIntent.putExtra("expireDate", "1");
            notificationIntent.putExtra("enterType", "2");

            PendingIntent pendingIntent = null;

            // FLAG_IMMUTABLE exists only from API 23, and Android 12 requires every PendingIntent
            // to declare mutability. Older versions get FLAG_UPDATE_CURRENT instead.
            if (Build.VERSION.SDK_INT >= 23) {
                pendingIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(notificationIntent).getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(notificationIntent).getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // On API 26 and up the builder is tied to downloadChannelId, and the channel is
            // registered before the first notify.
            if (Build.VERSION.SDK_INT >= 26) {
                progressBuilder = new NotificationCompat.Builder(this, downloadChannelId)
                        .setLargeIcon(largeIcon) // notification icon
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .setContentTitle(itemName) // message for notification
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(pendingIntent)
                        .setProgress(100, downloadPercent, false);

                CharSequence name = getString(R.string.downloadChannelName); // user-visible channel name
                int importance = NotificationManager.IMPORTANCE_HIGH; // importance level


                // The user-visible description of the channel.
                String description = getString(R.string.downloadChannelName);
                // On these versions the channel's importance, not the builder's PRIORITY_LOW,
                // governs how the notification appears. setOnlyAlertOnce keeps the repeated
                // two-second updates from alerting again.
                downloadChannel = new NotificationChannel(downloadChannelId, name, importance);
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        // Information about the type of sound to be played.
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                downloadChannel.setDescription(description);

                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(downloadChannel);
                }
            } else {

                // Pre-26 path: there are no channels, and the single-argument Builder takes its
                // priority from the builder.
                progressBuilder = new NotificationCompat.Builder(this) // Context for notification
                        .setLargeIcon(largeIcon) // notification icon
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .setContentTitle(itemName) // message for notification
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .setContentIntent(pendingIntent)
                        .setProgress(100, downloadPercent, false);
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            notificationReady = true;
        }

        if (notificationManager != null) {
            if (progressBuilder != null) {
                progressBuilder.setContentTitle(itemName);
                progressNotification = progressBuilder.build();
            }
            notificationManager.notify(notificationId, progressNotification); // sending out the notification
        }

        // One thread per item. It reads downloadPercent, downloadId and database, which the
        // download callbacks and loadDownloadItem change.
        progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // SystemClock.sleep does not throw on interrupt, so the loop ends only once
                    // downloadFinished is true. That flag is checked at most every 2 seconds.
                    while (!downloadFinished) {
                        progressBuilder.setProgress(100, downloadPercent, false);
                        progressBuilder.setContentText(new StringBuilder().append(downloadPercent).append("%").toString());
                        notificationManager.notify(notificationId, progressBuilder.build());
                        // Writes to the database whenever the shown percent is a multiple of 5,
                        // and repeats on every pass while it stays there. At 35 it writes every 2
                        // seconds, at 36 it skips.
                        if (downloadPercent % 5 == 0) {
                            database.ensureDatabaseOpen();
                            database.updateDownloadProgress(downloadId, downloadPercent);
                            database.close();
                        }
                        SystemClock.sleep(2000);
                    }
                } catch (Exception localException) {
                }
            }

        });
        progressThread.start();
    }

    /**
     * Pulls the next queued item, sets every per-item field, and starts the chain. When the queue
     * yields null it cleans up and stops the service. Every terminal callback calls back here, so
     * items are processed strictly one after another.
     */
    public void loadDownloadItem() {

        downloadItem = null;

        database = new DatabaseHelper(this);
        database.ensureDatabaseOpen();
        // The item chosen here decides everything that follows; if it returns null, the service
        // shuts down.
        downloadItem = database.getNextDownload2();
        database.close();

        if (downloadItem != null) {
            // Resets the exact percent. downloadPercent below is seeded from stored progress
            // instead, so a resumed item's notification starts where it stopped.
            progressPercent = 0;

            // cancelAll clears every notification this app has posted, not only the progress one.
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
                notificationManager.cancelAll();
            }

            // create directories for files
            File dir = getDir("tv_images", MODE_PRIVATE);
            // getDir creates each private directory when missing, named with an app_ prefix, so
            // the paths are valid before any download writes into them.
            imageDirPath = dir.getAbsolutePath();
            dir = getDir("tv_subtitles", MODE_PRIVATE);
            subtitleDirPath = dir.getAbsolutePath();
            dir = getDir("tv_videos", MODE_PRIVATE);
            videoDirPath = dir.getAbsolutePath();

            // Shared file name for the image and the video, e.g. channel 3, package 7, item 12
            // gives "3_7_12".
            itemKey = downloadItem.getChannelId() + "_" + downloadItem.getPackageId() + "_" + downloadItem.getItemId();
            languagesJson = downloadItem.getItemLngs();
            // Fills pendingSubtitles from the item's language JSON. An empty string or "null"
            // leaves it empty, so the chain goes from image straight to video.
            parseStoredLanguages();
            // Base URL without the language value, e.g. it ends in
            // "&channelId=3&pkgId=7&itemId=12&language=". startSubtitleDownload appends the
            // abbreviation.
            subtitleBaseUrl = AppConfig.tvSubtitleUrl + apiBaseUrl + "&channelId=" + downloadItem.getChannelId() + "&pkgId=" + downloadItem.getPackageId()
                    + "&itemId=" + downloadItem.getItemId() + "&language=";
            videoUrl = downloadItem.getItemVidUrl();
            imageUrl = downloadItem.getItemImgUrl();
            downloadId = downloadItem.getDownloadId();
            itemName = downloadItem.getItemName();
            // Stored PRDownloader id from an earlier run of this item. downloadVideo replaces it
            // once the video request starts.
            itemDownloadId = downloadItem.getItemDownloadId();
            downloadPercent = (int) downloadItem.getItemProgress();
            downloadFinished = false;


            videoFile = null;
            videoFile = new File(imageDirPath, itemKey);
            // The notification and its thread start before any request, so every callback finds a
            // progressThread to stop.
            showProgressNotification();
            // A non-empty image file means the image step is already done, so the chain resumes at
            // the subtitles. A missing or empty file restarts the image download.
            if (videoFile.exists()) {
                if (videoFile.length() != 0) {
                    downloadNextSubtitle();
                } else {
                    startVideoDownload();
                }
            } else {
                startVideoDownload();
            }

        } else {
            // Queue is empty. The try blocks tolerate a manager that was never set and a receiver
            // that is already gone.
            try {
                notificationManager.cancel(notificationId);
            } catch (Exception e) {
                Timber.tag("unregisterNotif").d("not notif");
            }

            try {
                unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
                Timber.tag("unregisterReceiver97").d("not registered");
            }
            // stopForeground(true) removes the service notification; stopSelf then ends the
            // service, and onDestroy runs.
            stopForeground(true);
            stopSelf();
        }

    }

    /**
     * Promotes the service to foreground with id 101 on API 26 and up; earlier versions skip this.
     * notificationReady is cleared so the next showProgressNotification rebuilds its builder and
     * channel.
     */
    public void startForegroundNotification() {

        notificationReady = false;
        if (Build.VERSION.SDK_INT >= 26) {

            // API 26 to 33 use an IMPORTANCE_NONE channel and minimum priority. API 34 and up use
            // IMPORTANCE_LOW and must pass a foreground type, here data sync, to startForeground.
            if (Build.VERSION.SDK_INT < 34) {

                String notificationChannelId = "gymshow_service"; // The id of the channel
                NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "Gymshow Download Service", NotificationManager.IMPORTANCE_NONE);
                NotificationManager manager = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
                Notification notification = new NotificationCompat.Builder(this, notificationChannelId)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setSmallIcon(R.drawable.service_icon)
                        .setPriority(NotificationCompat.PRIORITY_MIN)// don't show notification
                        .build();
                startForeground(101, notification);
            } else {
                String notificationChannelId = "gymshow_service"; // The id of the channel
                NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "Gymshow Download Service", NotificationManager.IMPORTANCE_LOW);
                NotificationManager manager = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
                Notification notification = new NotificationCompat.Builder(this, notificationChannelId)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setSmallIcon(R.drawable.service_icon)
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .build();
                startForeground(101, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            }

        }

    }

    /**
     * Unlike cancelDownload, this cancels the video task. Files are deleted only when
     * PRDownloader still knows downloadItemId. The image, the subtitle files and the video
     * are all removed under the names sent in the broadcast.
     */
    public void onDownloadFailed(String videoId, String videoItemId, String videoItemLang, int downloadItemId) {
        // Requests for any item other than the active one are ignored. The image and subtitle
        // requests are cancelled as in cancelDownload.
        if (downloadId.equals(videoId)) {
            Timber.tag("downloadVideoRequest").d(videoId);
            if (videoRequest != null) {
                videoRequest.cancel();
            }
            if (subtitleTask != null) {
                subtitleTask.cancel();
            }
            if (itemDownloadId != 0) {
                // Cancelling by id fires the video onCancel listener, which ends progress and
                // loads the next item.
                PRDownloader.cancel(itemDownloadId);
                Timber.tag("downloadVideoId00").d("" + itemDownloadId);
            }

            // downloadItemId comes from the broadcast, not from itemDownloadId. videoItemId names
            // both the image and the video file, and videoItemLang is language JSON whose file
            // names are removed from tv_subtitles. Each deletion first passes isInsideDir.
            DownloadRequest itemTask = PRDownloader.getTask(downloadItemId);
            if (itemTask != null) {
                itemTask.cancel();
                deleteImageFile(videoItemId);
                deleteSubtitleFiles(videoItemLang);
                deleteVideoFile(videoItemId);
            }
        }

    }

    /**
     * Takes the head of pendingSubtitles. An existing non-empty file is dropped and the method
     * recurses; otherwise a download starts, and its success recurses from the callback. With
     * languages [en, fa] where only en's file exists, en is skipped, fa is fetched, then the video
     * starts.
     */
    public void downloadNextSubtitle() {

        if (!pendingSubtitles.isEmpty()) {
            currentLanguage = (LanguageItem) pendingSubtitles.get(0);

            subtitleFile = null;
            subtitleFile = new File(subtitleDirPath, currentLanguage.getLanguageFileName());
            if (subtitleFile.exists()) {
                if (subtitleFile.length() != 0) {
                    pendingSubtitles.remove(0);
                    downloadNextSubtitle();
                } else {
                    startSubtitleDownload();
                }
            } else {
                startSubtitleDownload();
            }

        } else {
            // The list is empty, so every listed subtitle is on disk and the video step begins.
            downloadVideo();
        }

    }

    /**
     * Binding is not supported, so clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * All work starts here: foreground promotion, receiver registration, creation of the broadcast
     * intent, then the first loadDownloadItem.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
        try {
            if (Build.VERSION.SDK_INT >= 34) {
                // The receiver is registered as not exported, so only this app's broadcasts reach
                // it. From API 34 a runtime receiver must declare
                // whether it is exported. The catch keeps a registration failure from stopping
                // onCreate.
                registerReceiver(downloadReceiver, new IntentFilter("ir.rensazo.gymShowAthlete.Activities.DownloadVideoActivity"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(downloadReceiver, new IntentFilter("ir.rensazo.gymShowAthlete.Activities.DownloadVideoActivity"));
            }
        } catch (Exception e) {
            Timber.tag("unregisterReceiver98").d("not registered");
        }

        Log.d("Server", ">>>onCreate()");
        // Must exist before loadDownloadItem runs, since every download callback puts extras on
        // it.
        broadcastIntent = new Intent("ir.rensazo.gymShowAthlete.downloader.DownloadVideoService");
        started = false;
        loadDownloadItem();
    }

    /**
     * Unregisters inside a try because loadDownloadItem may already have unregistered the receiver
     * when the queue ran empty, and a second unregister throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            Timber.tag("unregisterReceiver0000").d("not registered");
        }
    }

    /**
     * Does not read the intent. Starting an already running service adds nothing, and new queue
     * entries are found when the current item ends. START_STICKY asks the system to recreate the
     * service after it is killed, which reruns onCreate and the queue.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.tag("LocalService2").d("Received start id " + startId + ": " + intent);
        Timber.tag("LocalService1").v(">>>handlingIntent()");
        return START_STICKY;
    }

    /**
     * Posts an auto-cancelling notice under completionNotificationId that opens the download
     * activity. It builds a fresh builder on every call and registers the completion channel each
     * time on API 26 and up.
     */
    public void showCompletionNotification() {
        Intent notificationIntent = new Intent(this, DownloadVideoActivity.class);
        notificationIntent.putExtra("expireDate", "1");
        notificationIntent.putExtra("enterType", "2");

        PendingIntent pendingIntent = null;

        if (Build.VERSION.SDK_INT >= 23) {
            pendingIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(notificationIntent).getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = TaskStackBuilder.create(this).addNextIntentWithParentStack(notificationIntent).getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (Build.VERSION.SDK_INT >= 26) {
            completionBuilder = new NotificationCompat.Builder(this, completionChannelId)
                    .setLargeIcon(largeIcon) // notification icon
                    .setSmallIcon(R.drawable.download_complete_icon)
                    .setContentTitle(getString(R.string.downloadCompleteMessage)) // message for notification
                    .setAutoCancel(true)
                    .setLights(16088064, 1000, 2000)
                    .setContentIntent(pendingIntent);
            CharSequence name = getString(R.string.downloadChannelName); // user-visible channel name
            int importance = NotificationManager.IMPORTANCE_HIGH; // importance level
            // The user-visible description of the channel.
            String description = getString(R.string.downloadChannelName);
            // Reuses the downloadChannel field for the completion channel. Registering an existing
            // channel id again keeps the user's settings for it.
            downloadChannel = new NotificationChannel(completionChannelId, name, importance);
            downloadChannel.setDescription(description);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(downloadChannel);
            }
        } else {

            // Pre-26: PRIORITY_MAX on the builder plays the role the high-importance channel plays
            // on newer versions.
            completionBuilder = new NotificationCompat.Builder(this) // Context for notification
                    .setLargeIcon(largeIcon) // notification icon
                    .setSmallIcon(R.drawable.download_complete_icon)
                    .setContentTitle(getString(R.string.downloadCompleteMessage)) // message for notification
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setAutoCancel(true)
                    .setLights(16088064, 1000, 2000)
                    .setContentIntent(pendingIntent);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        if (notificationManager != null) {
            if (completionBuilder != null) {
                completionNotification = completionBuilder.build();
            }

            notificationManager.notify(completionNotificationId, completionNotification); // sending out the notification
        }
    }

    /**
     * Draws any drawable into a fixed 256x256 ARGB_8888 bitmap, stretching it to those bounds
     * whatever its intrinsic size.
     */
    public Bitmap drawableToBitmap(final Drawable drawable) {
        final Bitmap bitmap;

        bitmapWidth = 256;
        bitmapHeight = 256;

        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
        drawable.draw(canvas);

        return bitmap;
    }


    /**
     * Rebuilds the shared languages list from a JSON array of language objects, copying four
     * fields of each into a new LanguageItem.
     */
    public void parseLanguageJson(String jsonLanguages) {

        languages = new ArrayList();

        // Empty text or the literal "null" gives an empty list. Text that JSONArray rejects is
        // logged and also leaves the list empty, since the exception comes before any add.
        if (!(jsonLanguages.equals("") | jsonLanguages.equals("null"))) {
            try {
                // JSONArray checks that the text is an array. Gson then maps its string form to
                // LanguageItem[].
                JSONArray obj = new JSONArray(jsonLanguages);

                Gson gson = new Gson();
                LanguageItem[] langs = gson.fromJson(obj.toString(), LanguageItem[].class);

                for (int x = 0; x < langs.length; x++) {

                    LanguageItem lang = new LanguageItem(
                            langs[x].getLanguageId(),
                            langs[x].getLanguageAbbreviation(),
                            langs[x].getLanguageName(),
                            langs[x].getLanguageFileName());

                    languages.add(lang);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same parsing as parseLanguageJson, but it reads languagesJson and fills pendingSubtitles,
     * the list downloadNextSubtitle consumes.
     */
    public void parseStoredLanguages() {

        pendingSubtitles = new ArrayList();

        if (!(languagesJson.equals("") | languagesJson.equals("null"))) {
            try {
                JSONArray obj = new JSONArray(languagesJson);

                Gson gson = new Gson();
                LanguageItem[] langs = gson.fromJson(obj.toString(), LanguageItem[].class);

                for (int x = 0; x < langs.length; x++) {

                    LanguageItem lang = new LanguageItem(
                            langs[x].getLanguageId(),
                            langs[x].getLanguageAbbreviation(),
                            langs[x].getLanguageName(),
                            langs[x].getLanguageFileName());

                    pendingSubtitles.add(lang);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes requests sent with the download activity's action. Code 4 pauses the active item, and
     * code 3 cancels it and deletes its files. Other codes, and intents without extras, are
     * ignored.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int resultCode = bundle.getInt("resultCode");
                Timber.tag("resultCode666").d("" + resultCode);
                String videoId;
                String videoItemId;
                String videoItemLang;
                int downloadItemId;
                if (resultCode == 4) {

                    // Only videoId matters for a pause. cancelDownload compares it with downloadId
                    // to decide whether anything happens.
                    if (bundle.getString("videoId") != null) {
                        videoId = bundle.getString("videoId");
                    } else {
                        videoId = "";
                    }

                    Timber.tag("forchecking0").d("" + videoId);
                    Timber.tag("forchecking1").d("" + downloadId);
                    cancelDownload(videoId);
                } else if (resultCode == 3) {

                    if (bundle.getString("videoId") != null) {
                        videoId = bundle.getString("videoId");
                    } else {
                        videoId = "";
                    }

                    if (bundle.getString("fileName") != null) {
                        videoItemId = bundle.getString("fileName");
                    } else {
                        videoItemId = "";
                    }

                    if (bundle.getString("lngTxt") != null) {
                        videoItemLang = bundle.getString("lngTxt");
                    } else {
                        videoItemLang = "";
                    }

                    // Bundle.getInt returns 0 when the key is missing. That value is then passed
                    // to PRDownloader.getTask.
                    downloadItemId = bundle.getInt("itemDownloadId");

                    onDownloadFailed(videoId, videoItemId, videoItemLang, downloadItemId);
                }
            }
        }
    };

}
