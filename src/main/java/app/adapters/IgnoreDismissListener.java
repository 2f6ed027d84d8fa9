/*
 * A dismiss listener that does nothing, set after a download ends so that closing the dialog no
 * longer cancels the request or deletes the file.
 */
package app.adapters;

import android.content.DialogInterface;

class IgnoreDismissListener implements DialogInterface.OnDismissListener {
    final DownloadCallback callback;

    IgnoreDismissListener(DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
