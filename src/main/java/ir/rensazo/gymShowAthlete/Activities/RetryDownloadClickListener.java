/*
 * Retries a failed PDF download from the dialog's error state, using the url and file name stored
 * in the callback.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.view.View;
import android.widget.Toast;

import ir.rensazo.gymShowAthlete.R;

import app.prefs.PermissionHelper;

class RetryDownloadClickListener implements View.OnClickListener {
    final PdfDownloadCallback callback;

    RetryDownloadClickListener(PdfDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // The checks run in order, network first and then storage permission. Each failure shows
        // its own toast and leaves the dialog in its error state.
        if (this.callback.activity.isNetworkAvailable()) {
            this.callback.activity.requestStoragePermission();
            if (PermissionHelper.hasStoragePermissions(this.callback.activity)) {
                this.callback.activity.downloadPdf(this.callback.url, this.callback.fileName);
                return;
            }
            Toast.makeText(this.callback.activity, this.callback.activity.getString(R.string.download_error_pdf), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.callback.activity, this.callback.activity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }
}
