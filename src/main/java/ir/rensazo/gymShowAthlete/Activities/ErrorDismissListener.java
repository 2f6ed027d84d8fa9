/*
 * Does nothing on dismiss. It is set after a download error and replaces the listener that
 * cancelled and deleted the download.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnDismissListener {
    final PdfDownloadCallback callback;

    ErrorDismissListener(PdfDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
