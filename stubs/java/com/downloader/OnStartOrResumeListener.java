// Stand-in for PRDownloader (not served by the registry): callers override either form.
package com.downloader;

import com.downloader.request.DownloadRequest;

public interface OnStartOrResumeListener {
    default void onStartOrResume() {
    }

    default void onStartOrResume(DownloadRequest request) {
        onStartOrResume();
    }
}
