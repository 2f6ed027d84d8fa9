/*
 * An empty dismiss listener, set after a failed download in place of the one that would cancel the
 * request and delete the file.
 */
package app.adapters;

import android.content.DialogInterface;

class ResetDismissListener implements DialogInterface.OnDismissListener {
    final DownloadCallback callback;

    ResetDismissListener(DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
