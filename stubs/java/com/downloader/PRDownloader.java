// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served by the registry): downloads a URL into a file.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the time-out config and a map of started requests by id, through which pause, resume,
 * cancel and getStatus act; initialize ignores the context, which the library uses.
 */
public class PRDownloader {
    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName, config.readTimeout, config.connectTimeout);
    }

    public static void register(DownloadRequest request) {
        requests.put(request.getDownloadId(), request);
    }

    public static DownloadRequest getTask(int downloadId) {
        return requests.get(downloadId);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.pause();
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            request.resume();
        }
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    public static void remove(int downloadId) {
        requests.remove(downloadId);
    }
}
