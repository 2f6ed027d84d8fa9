/*
 * Opens the downloaded PDF in an external viewer once a download has succeeded. The file is found
 * by the callback's file name inside AppConfig.downloadDir. How the URI is built depends on the
 * API level, and if no viewer is installed a toast appears instead of a crash.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import ir.rensazo.gymShowAthlete.R;

import java.io.File;

import app.prefs.AppConfig;

class OpenPdfClickListener implements View.OnClickListener {
    final PdfDownloadCallback callback;

    OpenPdfClickListener(PdfDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        File pdfFile = new File(AppConfig.downloadDir, this.callback.fileName);
        Intent intent = new Intent("android.intent.action.VIEW");
        // API 24 and up get a content URI from the FileProvider authority; older versions get a
        // plain file URI.
        if (Build.VERSION.SDK_INT > 23) {
            Uri pdfUri = FileProvider.getUriForFile(this.callback.activity, "ir.rensazo.gymShowAthlete.provider", pdfFile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setDataAndType(pdfUri, "application/pdf");
            // These flags are added after setFlags because setFlags replaces all flags. The read
            // grant lets the viewer app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
        }

        try {
            // If no installed app can view PDFs, startActivity throws and the catch shows a toast
            // instead.
            this.callback.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.callback.activity, this.callback.activity.getString(R.string.no_pdf_found), Toast.LENGTH_SHORT).show();
        }
    }
}
