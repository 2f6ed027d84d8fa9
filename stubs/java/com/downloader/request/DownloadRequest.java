// Stand-in for PRDownloader (not served by the registry): one download, run on its own thread; callbacks on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one download on a fresh thread at each start or resume, writing straight into the target
 * file and appending from its length after a pause, with callbacks posted to the main looper;
 * unlike the library, which submits requests to a shared executor, nothing is queued, and the id
 * is a running counter rather than derived from URL, folder and file name.
 */
public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url, dirPath, fileName;
    private final int readTimeout, connectTimeout;
    private final int downloadId = NEXT_ID.getAndIncrement();
    private volatile Status status = Status.QUEUED;
    private volatile long downloadedBytes, totalBytes;
    private OnStartOrResumeListener startListener;
    private OnPauseListener pauseListener;
    private OnCancelListener cancelListener;
    private OnProgressListener progressListener;
    private OnDownloadListener downloadListener;

    DownloadRequest(String url, String dirPath, String fileName, int readTimeout, int connectTimeout) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startListener = listener;
        return this;
    }

    public DownloadRequest setOnStartListener(OnStartOrResumeListener listener) {
        return setOnStartOrResumeListener(listener);
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        pauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        downloadListener = listener;
        PRDownloader.register(this);
        run();
        return downloadId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void pause() {
        if (status == Status.RUNNING || status == Status.QUEUED) {
            status = Status.PAUSED;
        }
    }

    public void resume() {
        if (status == Status.PAUSED) {
            run();
        }
    }

    public void cancel() {
        status = Status.CANCELLED;
    }

    private void run() {
        status = Status.RUNNING;
        if (startListener != null) {
            main.post(() -> startListener.onStartOrResume(this));
        }
        new Thread(this::download, "download-" + downloadId).start();
    }

    // Appends to a partial file from an earlier pause (HTTP Range), so a resume goes on where it stopped.
    private void download() {
        File file = new File(dirPath, fileName);
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            long offset = file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(readTimeout);
            connection.setConnectTimeout(connectTimeout);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new java.io.IOException("HTTP " + code);
            }
            boolean append = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            downloadedBytes = append ? offset : 0;
            long length = connection.getContentLengthLong();
            totalBytes = length < 0 ? -1 : downloadedBytes + length;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (status != Status.RUNNING) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    downloadedBytes += n;
                    if (progressListener != null) {
                        Progress progress = new Progress(downloadedBytes, totalBytes);
                        main.post(() -> progressListener.onProgress(progress));
                    }
                }
            }
            if (status == Status.PAUSED) {
                if (pauseListener != null) {
                    main.post(() -> pauseListener.onPause(this));
                }
            } else if (status == Status.CANCELLED) {
                file.delete();
                if (cancelListener != null) {
                    main.post(() -> cancelListener.onCancel(this));
                }
            } else {
                totalBytes = downloadedBytes;
                status = Status.COMPLETED;
                PRDownloader.remove(downloadId);
                main.post(() -> downloadListener.onDownloadComplete(this));
            }
        } catch (Exception e) {
            status = Status.FAILED;
            PRDownloader.remove(downloadId);
            Error error = new Error(e.toString());
            main.post(() -> downloadListener.onError(this, error));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
