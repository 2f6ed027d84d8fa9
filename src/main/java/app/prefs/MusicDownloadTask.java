/*
 * Downloads one queued track on a background thread, then records the result and updates the
 * track's row. The constructor builds the track's URL and local file and starts a thread. That
 * thread runs download, writes the outcome to DatabaseHelper and posts the row update to the main
 * thread through handler. The static isDownloading flag is raised before the thread starts and
 * lowered only in that final main-thread post.
 */
package app.prefs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.database.DatabaseHelper;

import ir.rensazo.gymShowAthlete.Model.DownloadMusic;
import ir.rensazo.gymShowAthlete.Model.Music;
import ir.rensazo.gymShowAthlete.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads one queued track of the music list in the background, showing its progress in the
 * row. The file is stored like DownloadMusicService stores it (catId_fileName in "musics"); a
 * finished track is recorded as local and leaves the queue, a failed one goes back to waiting.
 * One download runs at a time.
 */
public class MusicDownloadTask {

    /**
     * Static, so it is shared by every instance. It is true from the start of the constructor
     * until the main-thread post that finishes the row.
     */
    public static boolean isDownloading = false;

    /**
     * Bound to the main looper, so the progress text and the final row update run on the UI thread
     * rather than on the download thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MusicDownloadTask(final Context context, final List items, final DownloadMusic music,
                             final int position, final TextView sizeText, final ImageView downloadIcon,
                             final ImageView extraIcon) {
        // Raised before the thread starts, so the flag reads busy as soon as the constructor
        // returns.
        isDownloading = true;
        // For example, catId "5" and fileName "song" give musicUrl + "5/song.mp3", saved as
        // "5_song" with no extension.
        final String url = AppConfig.musicUrl + music.getCatId() + "/" + music.getFileName() + ".mp3";
        final File file = new File(context.getDir("musics", Context.MODE_PRIVATE),
                music.getCatId() + "_" + music.getFileName());
        new Thread(new Runnable() {
            public void run() {
                // The network read, file write and database calls all run on this worker thread,
                // off the UI thread.
                boolean done = download(url, file, sizeText);
                DatabaseHelper dbHelper = new DatabaseHelper(context);
                dbHelper.ensureDatabaseOpen();
                // On success the track is added to the local music table and its queue entry is
                // removed. On failure its queue status is set back to 0.
                if (done) {
                    dbHelper.insertMusic(music.getCatId(), music.getName(), music.getFileName(), music.getDuration());
                    dbHelper.removeMusicDownload2(music.getMusicId());
                } else {
                    dbHelper.updateDownloadStatus(music.getMusicId(), 0);
                }
                dbHelper.close();
                // The row update is posted to the main thread, since views cannot be touched from
                // this thread.
                handler.post(new Runnable() {
                    public void run() {
                        isDownloading = false;
                        ((Music) items.get(position)).setDownload(done ? "1" : "0");
                        downloadIcon.setImageDrawable(ContextCompat.getDrawable(context,
                                done ? R.drawable.done : R.drawable.download));
                        sizeText.setText("");
                    }
                });
            }
        }).start();
    }

    /**
     * Returns true only for an HTTP 200 response that delivered more than 10 bytes. Any exception
     * counts as a failure and returns false.
     */
    private boolean download(String url, File file, final TextView sizeText) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength returns -1 when the size is unknown, so no percent is shown in that
            // case.
            long total = connection.getContentLength();
            long read = 0;
            // try-with-resources closes both streams, even when a read or write throws.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    // This guard also keeps the division on the next line from dividing by zero.
                    if (total > 0) {
                        // For example, 4096 bytes read of 8192 gives 50, shown as "50%".
                        final int percent = (int) (read * 100 / total);
                        handler.post(new Runnable() {
                            public void run() {
                                sizeText.setText(percent + "%");
                            }
                        });
                    }
                }
            }
            // As in DownloadMusicService, a file of 10 bytes or less counts as failed.
            return read > 10;
        } catch (Exception e) {
            return false;
        }
    }
}
