// Stand-in for PRDownloader (not served by the registry): callers override either form.
package com.downloader;

import com.downloader.request.DownloadRequest;

public interface OnCancelListener {
    default void onCancel() {
    }

    default void onCancel(DownloadRequest request) {
        onCancel();
    }
}
