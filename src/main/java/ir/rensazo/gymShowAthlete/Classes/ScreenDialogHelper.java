package ir.rensazo.gymShowAthlete.Classes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.prefs.AppConfig;
import ir.rensazo.gymShowAthlete.R;

/**
 * The app-update prompts of the old home screen. An available update shows the upgrade button;
 * a forced one (force "1") asks at once and cannot be dismissed. Updating opens the download
 * address of the app.
 */
public class ScreenDialogHelper {

    /**
     * From the home list response: upgrade "1" means a newer version is out.
     */
    public void showUpdateDialog(final Activity activity, Display display, String upgradeState, String force,
                                 String appTitle, String minVersion, ImageView upgradeImage) {
        // Any value other than "1" hides the upgrade button and shows no dialog.
        if (!upgradeState.equals("1")) {
            upgradeImage.setVisibility(View.GONE);
            return;
        }
        upgradeImage.setVisibility(View.VISIBLE);
        upgradeImage.setOnClickListener(v -> showUpgradeDialog(activity, display, upgradeImage));
        // A forced update cannot be dismissed; accepting opens the download and closes this
        // screen.
        if (force.equals("1")) {
            new AlertDialog.Builder(activity)
                    .setTitle(appTitle)
                    .setMessage(activity.getString(R.string.upgrade_force_txt) + " " + minVersion)
                    .setCancelable(false)
                    .setPositiveButton(R.string.upgrade_accept, (dialog, which) -> {
                        openDownload(activity);
                        activity.finish();
                    })
                    .show();
        }
    }

    /**
     * Offers the update, when the upgrade button shows that one is out.
     */
    public void showUpgradeDialog(final Activity activity, Display display, ImageView upgradeImage) {
        // A hidden button means no update is out, so nothing is offered.
        if (upgradeImage.getVisibility() != View.VISIBLE)
            return;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.upgrade_txt)
                .setPositiveButton(R.string.upgrade_accept, (dialog, which) -> openDownload(activity))
                .setNegativeButton(R.string.upgrade_dismiss, null)
                .show();
    }

    private void openDownload(Activity activity) {
        // ACTION_VIEW hands apkDownloadUrl to whichever app on the device handles that address.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.apkDownloadUrl)));
    }
}
