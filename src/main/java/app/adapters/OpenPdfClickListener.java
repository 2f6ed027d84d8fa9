/*
 * Opens the PDF of a just-finished download in another app, reading it from AppConfig.downloadDir
 * under the file name kept by DownloadCallback.
 */
package app.adapters;

import ir.rensazo.gymShowAthlete.R;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import app.database.ToastHelper;
import app.prefs.AppConfig;
import app.res.AppResourceIds;

class OpenPdfClickListener implements View.OnClickListener {
    final DownloadCallback callback;

    OpenPdfClickListener(DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
    }

    @Override
    public void onClick(View view) {
        File pdfFile = new File(AppConfig.downloadDir, callback.fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT > 23) {
            Uri mainUri = FileProvider.getUriForFile(callback.adapter.activity, "ir.rensazo.gymShowAthlete.provider", pdfFile);
            // setFlags runs first because it replaces all flags; the grant flags are added after
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(mainUri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
        }
        // A missing PDF viewer raises ActivityNotFoundException, which is reported in a toast.
        try {
            callback.adapter.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.show(callback.adapter.activity, callback.adapter.activity.getString(R.string.noPdfViewer), 3);
        }
    }
}
