// Stand-in for PRDownloader (not served by the registry): callers override either form of each callback.
package com.downloader;

import com.downloader.request.DownloadRequest;

public interface OnDownloadListener {
    default void onDownloadComplete() {
    }

    default void onDownloadComplete(DownloadRequest request) {
        onDownloadComplete();
    }

    default void onError(Error error) {
    }

    default void onError(DownloadRequest request, Error error) {
        onError(error);
    }
}
