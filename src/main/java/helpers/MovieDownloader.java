/*
 * Downloads a movement's video and image on a background thread into three private app
 * directories, each file named fieldId_moveId. The movement row is written to the database only if
 * all three downloads pass, and the same image URL fills both offline_image and offline_thumb. The
 * outcome is reported with a toast posted back to the UI thread.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.database.DatabaseHelper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Model.OfflineMovementSql;
import ir.rensazo.gymShowAthlete.R;
import timber.log.Timber;

/**
 * Saves a field movement for offline use: its video and image are downloaded into the private
 * offline_video, offline_image and offline_thumb directories under "fieldId_moveId", then the
 * movement row is stored in move_items_offline.
 */
public class MovieDownloader {

    public void downloadMovement(final Activity activity, final int fieldId, final int moveId, final OfflineMovementSql movement, int enterType) {
        final Context appContext = activity.getApplicationContext();
        final String name = fieldId + "_" + moveId;
        // The query is appended straight to the configured URLs, so those URLs end where the token
        // value begins. For example, field 3 and move 12 give the file name 3_12 and a query
        // ending in fieldId=3&fileName=12.
        final String query = AppPrefs.peekInstance().getTokenId() + "&fieldId=" + fieldId + "&fileName=" + moveId;
        new Thread(() -> {
            // The && chain stops at the first failed download, so later files are not fetched and
            // no row is written.
            boolean saved = download(AppConfig.fieldMoveVideoUrl + query, new File(appContext.getDir("offline_video", Context.MODE_PRIVATE), name))
                    && download(AppConfig.fieldMoveImageUrl + query, new File(appContext.getDir("offline_image", Context.MODE_PRIVATE), name))
                    && download(AppConfig.fieldMoveImageUrl + query, new File(appContext.getDir("offline_thumb", Context.MODE_PRIVATE), name));
            if (saved) {
                DatabaseHelper db = new DatabaseHelper(appContext);
                db.open();
                // saved now also reflects the database insert, so the toast reports failure if the
                // insert fails.
                saved = db.insertOfflineMovement(fieldId, movement);
            }
            final boolean done = saved;
            // Toasts must be shown on the UI thread, so the worker posts this through
            // runOnUiThread.
            activity.runOnUiThread(() -> Toast.makeText(activity,
                    activity.getString(done ? R.string.offlineSaved : R.string.offlineSaveFailed), Toast.LENGTH_SHORT).show());
        }).start();
    }

    private boolean download(String fileUrl, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            // Any status other than 200 fails before a file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return false;
            InputStream is = connection.getInputStream();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long total = 0;
            int len;
            // read returns -1 at end of stream; the loop also stops on a zero-length read.
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
                total += len;
            }
            fos.close();
            is.close();
            // a short body is a status answer ("-1", "0") and no media file
            return total > 2;
        } catch (Exception e) {
            // Any URL or I/O error is logged and counts as a failed download.
            Timber.tag("movieDownloader").d("" + e.getMessage());
            return false;
        } finally {
            // The connection is released on every path, including the early non-200 return.
            if (connection != null)
                connection.disconnect();
        }
    }
}
