package app.database;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ir.rensazo.gymShowAthlete.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plays the program's voice note. The file is kept in the app-private "voices" directory under the
 * last part of its URL; the first open downloads it there behind a loading dialog. Opening it
 * again while it plays stops it.
 */
public class ProgramDownloader {

    /**
     * Static, so every instance shares one player. A non-null value means a voice is playing, and
     * open() then only stops it.
     */
    private static MediaPlayer mediaPlayer;
    private androidx.appcompat.app.AlertDialog dialog;

    public void open(final Activity activity, final Display display, String voiceUrl) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        final String url = voiceUrl;
        // The file is named by the last path segment alone, so a URL ending in /v/a.mp3 gives
        // a.mp3. Two URLs with the same last segment share one file.
        final File voiceFile = new File(activity.getDir("voices", Context.MODE_PRIVATE), Uri.parse(url).getLastPathSegment());
        if (voiceFile.exists()) {
            play(activity, voiceFile);
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.dialogTheme);
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is 90% of the display width; a 1080 px wide display gives 972 px.
        dialog.getWindow().setLayout((int) (display.getWidth() * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);

        // The dialog and playback must be handled on the main thread, while the download runs on
        // the new thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                // Written under a temporary name first, so a broken download is never played.
                File partFile = new File(voiceFile.getPath() + ".part");
                boolean done = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Each step gets 10 s, for connecting and for every read. A stalled transfer
                    // throws into the catch instead of keeping the dialog open.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(partFile);
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    // Only a successful rename counts as downloaded, so the final name never holds
                    // a partial file.
                    done = partFile.renameTo(voiceFile);
                } catch (Exception e) {
                    partFile.delete();
                }
                final boolean downloaded = done;
                mainHandler.post(new Runnable() {
                    public void run() {
                        // Runs on the main thread. The dialog is dismissed on both success and
                        // failure.
                        dialog.dismiss();
                        if (downloaded) {
                            play(activity, voiceFile);
                        } else {
                            ToastHelper.show(activity, activity.getString(R.string.connection_error), 3);
                        }
                    }
                });
            }
        }).start();
    }

    private void play(Activity activity, File voiceFile) {
        // The completion listener clears the static field, so the next open() plays again instead
        // of stopping.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(voiceFile.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    mediaPlayer = null;
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            // an unreadable file is removed, so the next open downloads it again
            mediaPlayer.release();
            mediaPlayer = null;
            voiceFile.delete();
            ToastHelper.show(activity, activity.getString(R.string.connection_error), 3);
        }
    }
}
