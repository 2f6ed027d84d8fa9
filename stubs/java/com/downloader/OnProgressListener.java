// Stand-in for PRDownloader (not served by the registry).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
