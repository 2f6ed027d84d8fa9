/*
 * Receives the result of a PDF download started by ShowNutritionActivity.downloadPdf and changes
 * the activity's PDF dialog to match the outcome. It reads and writes the activity's
 * package-private dialog views and download id directly. On error it shows a red message and turns
 * the accept button into a retry. On success it turns the dialog into a viewer with open and close
 * buttons. Each outcome also replaces the dismiss listener set by downloadPdf, so closing the
 * dialog afterwards no longer cancels the download or deletes the file.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.view.View;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import ir.rensazo.gymShowAthlete.R;

import java.io.File;

import com.downloader.request.DownloadRequest;

import app.prefs.AppConfig;
import timber.log.Timber;
import com.downloader.Error;

class PdfDownloadCallback implements OnDownloadListener {
    /**
     * Kept so RetryDownloadClickListener can restart the same download and OpenPdfClickListener
     * can find the saved file.
     */
    final String url;
    final ShowNutritionActivity activity;
    final String fileName;

    PdfDownloadCallback(ShowNutritionActivity activity, String fileName, String url) {
        this.activity = activity;
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public void onError(DownloadRequest request, Error error) {
        // Any partial file is deleted below, and the retry button later starts a fresh download
        // with the same url and file name.
        PRDownloader.cancel(this.activity.downloadId);
        this.activity.doneText.setVisibility(View.VISIBLE);
        this.activity.doneText.setText(this.activity.getString(R.string.download_pdf_error));
        this.activity.doneText.setTextColor(this.activity.getResources().getColor(R.color.red2));
        this.activity.pdfDialog.setOnDismissListener(new ErrorDismissListener(this));
        this.activity.acceptButton.setText(this.activity.getString(R.string.download_pdf1));
        this.activity.acceptButton.setEnabled(true);
        this.activity.progressBar.setVisibility(View.GONE);
        File file = new File(AppConfig.downloadDir, this.fileName);
        if (file.exists()) {
            file.delete();
        }
        this.activity.acceptButton.setOnClickListener(new RetryDownloadClickListener(this));
        this.activity.dismissButton.setOnClickListener(new ErrorDismissClickListener(this));
    }

    @Override
    public void onDownloadComplete(DownloadRequest request) {
        Timber.tag("downloadRequest1").d(request.getTotalBytes() + "");
        this.activity.pdfDialog.setOnDismissListener(new DownloadDismissListener(this));
        // A result this small is not a usable PDF yet
        if (request.getTotalBytes() < 10) {
            // For example, a total of 5 bytes shows the yellow wait message and deletes the file.
            // The accept button keeps the disabled "waiting" label set by downloadPdf.
            this.activity.doneText.setVisibility(View.VISIBLE);
            this.activity.doneText.setText(this.activity.getString(R.string.download_pdf_wait));
            this.activity.doneText.setTextColor(this.activity.getResources().getColor(R.color.color_yellow));
            this.activity.progressBar.setVisibility(View.GONE);
            File file = new File(AppConfig.downloadDir, this.fileName);
            if (file.exists()) {
                file.delete();
            }
            return;
        }
        this.activity.doneText.setVisibility(View.VISIBLE);
        this.activity.doneText.setText(this.activity.getString(R.string.download_pdf_ok));
        this.activity.doneText.setTextColor(this.activity.getResources().getColor(R.color.color_green));
        this.activity.alertText.setText(this.activity.getString(R.string.final_pdf1));
        this.activity.alertTitle.setText(this.activity.getString(R.string.view_pdf));
        this.activity.dismissButton.setText(this.activity.getString(R.string.close));
        this.activity.acceptButton.setText(this.activity.getString(R.string.download_pdf2));
        this.activity.acceptButton.setEnabled(true);
        this.activity.progressBar.setVisibility(View.GONE);
        // Both buttons get new listeners that replace the download-time ones: accept opens the
        // file, and dismiss just closes the dialog.
        this.activity.acceptButton.setOnClickListener(new OpenPdfClickListener(this));
        this.activity.dismissButton.setOnClickListener(new DismissDialogClickListener(this));
    }
}
