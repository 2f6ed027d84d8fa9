/*
 * Closes the download dialog when its secondary button is pressed after a download has failed.
 */
package app.adapters;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DownloadCallback callback;

    CloseClickListener(DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
    }

    @Override
    public void onClick(View view) {
        callback.adapter.dialog.dismiss();
    }
}
