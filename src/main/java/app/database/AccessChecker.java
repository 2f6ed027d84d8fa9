package app.database;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import app.prefs.AppPrefs;

import ir.rensazo.gymShowAthlete.R;

/**
 * Checks that the app may post notifications, which reminders and pushes need. Without it the
 * user is asked: through an explaining dialog (showDialog) or the system request. On the main
 * screen's start (startup) the question is asked once; the flag is then cleared.
 */
public class AccessChecker {

    /**
     * Passed to the system request, which hands it back with the permission result.
     */
    private static final int NOTIFICATION_REQUEST_CODE = 1011;
    private AlertDialog dialog;

    public boolean checkAccess(Activity activity, Display display, boolean showDialog, boolean startup) {
        // With notifications on, nothing is asked and no flag changes.
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return true;
        }
        if (startup) {
            // Cleared only when notifications are off, so the start-up question is not asked
            // again.
            AppPrefs.peekInstance().setShowNotifPer(false);
        }
        if (showDialog) {
            showDialog(activity);
        } else {
            requestPermission(activity);
        }
        // False means the user was asked; notifications are still off when this returns.
        return false;
    }

    public boolean check(Activity activity, Display display, boolean showDialog, boolean startup) {
        return checkAccess(activity, display, showDialog, startup);
    }

    /**
     * From API 33 the permission is asked for at run time; before that, notifications can only be
     * turned on in the app's settings.
     */
    private void requestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_REQUEST_CODE);
        } else {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // Tells the settings screen which app's notifications to show.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
        }
    }

    public void showDialog(final Activity activity) {
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_notification_permission, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertAlertDialogStyle);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        // The window is made transparent so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titleText = dialogView.findViewById(R.id.txt_notif_dialog_title);
        TextView allowButton = dialogView.findViewById(R.id.txt_notif_dialog_allow_button);
        TextView laterButton = dialogView.findViewById(R.id.txt_notif_dialog_later_button);
        titleText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf"));

        // Allow asks through the system request or the settings screen, then closes the dialog.
        allowButton.setOnClickListener(view -> {
            requestPermission(activity);
            dialog.dismiss();
        });
        laterButton.setOnClickListener(view -> dialog.dismiss());
    }
}
