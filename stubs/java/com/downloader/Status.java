// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served by the registry): a download's state.
package com.downloader;

public enum Status {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
