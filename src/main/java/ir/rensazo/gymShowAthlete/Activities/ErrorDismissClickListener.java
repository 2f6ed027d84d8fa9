/*
 * Closes the PDF dialog when tapped; it is placed on the dismiss button after a PDF download
 * fails.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.view.View;

class ErrorDismissClickListener implements View.OnClickListener {
    final PdfDownloadCallback callback;

    ErrorDismissClickListener(PdfDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.activity.pdfDialog.dismiss();
    }
}
