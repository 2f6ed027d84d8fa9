/*
 * Receives the outcome of a download started by NutritionListAdapter.startDownload and rewrites
 * the adapter's dialog to match it. It reads and changes the dialog views that showDownloadDialog
 * stored in the adapter, so those views must exist before a download starts. When the download
 * fails or ends, it replaces the dialog's cancel-and-delete dismiss listener with one that does
 * nothing. It then rewires the buttons to listener classes that hold this callback, so they can
 * reach the file name, the URL and the adapter.
 */
package app.adapters;

import ir.rensazo.gymShowAthlete.R;

import android.view.View;

import java.io.File;

import app.prefs.AppConfig;
import app.res.AppResourceIds;
import app.res.ColorIds;
import timber.log.Timber;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;

class DownloadCallback implements OnDownloadListener {
    final NutritionListAdapter adapter;
    /**
     * Name of the file inside AppConfig.downloadDir; the open and retry listeners reuse it.
     */
    final String fileName;
    /**
     * Download address, kept so that a retry can start the same request again.
     */
    final String url;

    DownloadCallback(NutritionListAdapter nutritionListAdapter, String str, String str2) {
        this.adapter = nutritionListAdapter;
        this.fileName = str;
        this.url = str2;
    }

    @Override
    public void onError(DownloadRequest downloadRequest, Error error) {
        // Cancels the failed request by the id that startDownload stored, then puts the dialog
        // back into its download state.
        PRDownloader.cancel(adapter.downloadId);
        adapter.statusView.setVisibility(View.VISIBLE);
        adapter.statusView.setText(adapter.activity.getString(R.string.downloadFailed));
        adapter.statusView.setTextColor(adapter.activity.getResources().getColor(R.color.downloadFailedColor));
        adapter.dialog.setOnDismissListener(new ResetDismissListener(this));
        adapter.primaryButton.setText(adapter.activity.getString(R.string.download));
        adapter.primaryButton.setEnabled(true);
        adapter.progressBar.setVisibility(View.GONE);
        // A partial file is removed so that the row's download button and a later
        // showDownloadDialog do not treat it as downloaded, since both only check whether the file
        // exists.
        File nutritionFile = new File(AppConfig.downloadDir, fileName);
        if (nutritionFile.exists()) {
            nutritionFile.delete();
        }
        // The primary button retries with the same URL and name; the secondary button just closes
        // the dialog.
        adapter.primaryButton.setOnClickListener(new RetryClickListener(this));
        adapter.secondaryButton.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void onDownloadComplete(DownloadRequest downloadRequest) {
        Timber.tag("downloadRequest1").d("" + downloadRequest.getTotalBytes());
        // Set before either branch, so that dismissing the dialog no longer cancels the request or
        // deletes the file, as the listener from startDownload would.
        adapter.dialog.setOnDismissListener(new IgnoreDismissListener(this));
        // Fewer than 10 bytes counts as an empty file: a 0 or 9 byte result is deleted and
        // reported, while a 10 byte result is kept. In this case the buttons keep the in-progress
        // labels and listeners that startDownload set.
        if (downloadRequest.getTotalBytes() < 10) {
            adapter.statusView.setVisibility(View.VISIBLE);
            adapter.statusView.setText(adapter.activity.getString(R.string.emptyFileDownloaded));
            adapter.statusView.setTextColor(adapter.activity.getResources().getColor(R.color.emptyFileColor));
            adapter.progressBar.setVisibility(View.GONE);
            File file = new File(AppConfig.downloadDir, fileName);
            if (file.exists()) {
                file.delete();
                return;
            }
            return;
        }
        adapter.statusView.setVisibility(View.VISIBLE);
        adapter.statusView.setText(adapter.activity.getString(R.string.downloadCompleted));
        adapter.statusView.setTextColor(adapter.activity.getResources().getColor(R.color.downloadCompletedColor));
        adapter.subtitleView.setText(adapter.activity.getString(R.string.fileDownloadedMessage));
        adapter.titleView.setText(adapter.activity.getString(R.string.fileDownloadedTitle));
        adapter.secondaryButton.setText(adapter.activity.getString(R.string.cancel));
        adapter.primaryButton.setText(adapter.activity.getString(R.string.openFile));
        adapter.primaryButton.setEnabled(true);
        adapter.progressBar.setVisibility(View.GONE);
        // Rebinds the row that opened the dialog so its download button becomes fully opaque.
        adapter.notifyItemChanged(adapter.position);
        adapter.primaryButton.setOnClickListener(new OpenPdfClickListener(this));
        adapter.secondaryButton.setOnClickListener(new DismissDialogClickListener(this));
    }
}
