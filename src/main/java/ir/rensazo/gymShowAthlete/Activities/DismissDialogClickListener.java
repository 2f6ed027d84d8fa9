/*
 * Closes the PDF dialog when tapped; it is placed on the dismiss button after a download completes
 * successfully.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final PdfDownloadCallback callback;

    DismissDialogClickListener(PdfDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.activity.pdfDialog.dismiss();
    }
}
