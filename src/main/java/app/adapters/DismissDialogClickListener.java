/*
 * Dismisses the download dialog when its secondary button is pressed after a download has finished
 * successfully.
 */
package app.adapters;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final DownloadCallback callback;

    DismissDialogClickListener(DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
    }

    @Override
    public void onClick(View view) {
        callback.adapter.dialog.dismiss();
    }
}
