// Stand-in for PRDownloader (not served by the registry): callers override either form.
package com.downloader;

import com.downloader.request.DownloadRequest;

public interface OnPauseListener {
    default void onPause() {
    }

    default void onPause(DownloadRequest request) {
        onPause();
    }
}
