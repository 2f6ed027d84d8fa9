/*
 * Restarts a failed download with the URL and file name saved in DownloadCallback, but only when a
 * network and storage write permission are present; otherwise a toast says which one is missing.
 */
package app.adapters;

import ir.rensazo.gymShowAthlete.R;

import android.view.View;

import app.database.ToastHelper;
import app.prefs.PermissionHelper;
import app.res.AppResourceIds;

class RetryClickListener implements View.OnClickListener {
    final DownloadCallback callback;

    RetryClickListener(DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
    }

    @Override
    public void onClick(View view) {
        if (callback.adapter.isNetworkAvailable()) {
            // checkPermissions only asks for permission, so the permission is checked right after;
            // without it a toast is shown and no download starts.
            callback.adapter.checkPermissions();
            if (PermissionHelper.hasWriteStoragePermission(callback.adapter.activity)) {
                callback.adapter.startDownload(callback.url, callback.fileName);
                return;
            }
            ToastHelper.show(callback.adapter.activity, callback.adapter.activity.getString(R.string.storagePermissionRequired), 3);
            return;
        }
        ToastHelper.show(callback.adapter.activity, callback.adapter.activity.getString(R.string.noInternetConnection), 3);
    }
}
