/*
 * Downloads a movement's media on a background thread while a progress dialog is shown, then saves
 * the movement row. The three downloads run in turn and stop at the first failure; the row is
 * inserted only when all three succeed and the user has not cancelled. The cancelled flag is
 * shared between the cancel button on the main thread and the download thread, which checks it
 * before each buffer read. The result is posted back to the main thread, which shows a toast and,
 * for TrainingItemActivity, refreshes its bookmark icon.
 */
package app.database;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import timber.log.Timber;

import ir.rensazo.gymShowAthlete.Activities.TrainingItemActivity;
import ir.rensazo.gymShowAthlete.Model.OfflineMovementSql;
import ir.rensazo.gymShowAthlete.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a movement for offline use: its video and image are downloaded into the private
 * offline_video, offline_image and offline_thumb directories under "type_moveId" (the names
 * TrainingItemActivity cleans up), then the movement row is stored in move_items_offline.
 */
public class OfflineDownloadDialog {

    private AlertDialog dialog;
    /**
     * Volatile, so the download thread sees the cancel tap made on the main thread.
     */
    private volatile boolean cancelled;

    public void show(final Activity activity, final int type, final int moveId, final OfflineMovementSql movement, int enterType) {
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_offline_download, null);
        final ProgressBar progressBar = dialogView.findViewById(R.id.offline_download_progress);
        final TextView statusText = dialogView.findViewById(R.id.txt_offline_download_status);
        TextView cancelButton = dialogView.findViewById(R.id.btn_dialog_cancel);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(dialogView);
        // Back and outside taps cannot close it; only the cancel button stops the download.
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Reset on each show, so a cancel from an earlier use of this instance has no effect.
        cancelled = false;
        cancelButton.setOnClickListener(v -> {
            // The download thread stops at its next read and the movement row is not saved.
            cancelled = true;
            dialog.dismiss();
        });

        final Context appContext = activity.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        // Type 2 and moveId 57 give the file name "2_57" in each of the three directories.
        final String name = type + "_" + moveId;
        // Read once on the main thread, before the thread starts.
        final String token = AppPrefs.peekInstance().getTokenId();
        new Thread(() -> {
            // The && chain skips the later downloads once one fails; only the video moves the
            // progress bar. The image and the thumbnail both come from the same moveImageUrl
            // request.
            boolean ok = download(AppConfig.moveVideoUrl + token + "&fileName=" + moveId,
                    new File(appContext.getDir("offline_video", Context.MODE_PRIVATE), name), progressBar, handler)
                    && download(AppConfig.moveImageUrl + token + "&fileName=" + moveId,
                    new File(appContext.getDir("offline_image", Context.MODE_PRIVATE), name), null, handler)
                    && download(AppConfig.moveImageUrl + token + "&fileName=" + moveId,
                    new File(appContext.getDir("offline_thumb", Context.MODE_PRIVATE), name), null, handler);
            // The DatabaseHelper insert runs only after all three files arrived without a cancel;
            // its result decides between the two toasts.
            final boolean saved = ok && !cancelled && new DatabaseHelper(appContext).insertOfflineMovement(type, movement);
            handler.post(() -> {
                // After a cancel the dialog is already closed and no toast appears.
                if (cancelled)
                    return;
                if (dialog != null)
                    dialog.dismiss();
                if (saved) {
                    ToastHelper.show(activity, activity.getString(R.string.offlineSaved), 1);
                    // The bookmark icon is refreshed only while that activity is still open.
                    if (activity instanceof TrainingItemActivity && !activity.isFinishing())
                        ((TrainingItemActivity) activity).updateBookmarkIcon();
                } else {
                    ToastHelper.show(activity, activity.getString(R.string.offlineSaveFailed), 3);
                }
            });
        }).start();
    }

    /**
     * True only for a 200 answer whose body, longer than 2 bytes, was read to its end without a
     * cancel; any exception gives false.
     */
    private boolean download(String fileUrl, File file, final ProgressBar progressBar, Handler handler) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return false;
            // -1 when the server sends no length; the progress bar then does not move.
            int total = connection.getContentLength();
            InputStream is = connection.getInputStream();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int len;
            // cancelled is checked before each read, so a cancel stops the loop after at most one
            // more 8 KB buffer.
            while (!cancelled && (len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
                done += len;
                if (progressBar != null && total > 0) {
                    // 10,000,000 of 40,000,000 bytes gives 25; done is a long, so the product
                    // stays exact.
                    final int percent = (int) (done * 100 / total);
                    handler.post(() -> progressBar.setProgress(percent));
                }
            }
            fos.close();
            is.close();
            // a short body is a status answer ("-1", "0") and no media file
            return !cancelled && done > 2;
        } catch (Exception e) {
            Timber.tag("offlineDownload").d("" + e.getMessage());
            return false;
        } finally {
            // The connection is released on every path, including the early return and exceptions.
            if (connection != null)
                connection.disconnect();
        }
    }
}
