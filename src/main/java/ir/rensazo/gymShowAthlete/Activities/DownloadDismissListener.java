/*
 * Dismiss listener with an empty body. It is set after a download finishes, so closing the dialog
 * no longer deletes the file.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.DialogInterface;

class DownloadDismissListener implements DialogInterface.OnDismissListener {

    final PdfDownloadCallback callback;

    DownloadDismissListener(PdfDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
