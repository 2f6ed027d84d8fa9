/*
 * Checks whether the app may schedule exact alarms and, when it may not, either shows an
 * explanatory dialog or closes the activity. The check needs AlarmManager.canScheduleExactAlarms
 * only on Android 12 (API 31) and later; earlier versions always pass. The dialog's settings
 * button opens the system screen for requesting exact-alarm access, and both of its buttons
 * dismiss it.
 */
package app.database;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

public class ExactAlarmDialog {

    /**
     * Returns false when permission is missing, after either showing the dialog (dialogShow true)
     * or finishing the activity (dialogShow false); callers should stop their alarm work on false.
     */
    public boolean checkExactAlarmPermission(Activity activity, boolean dialogShow) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!alarmManager.canScheduleExactAlarms()) {

                if (dialogShow) {
                    showDialog(activity);
                } else {
                    activity.finish();
                }

                return false;
            }

            return true;
        } else {
            return true;
        }
    }

    private boolean enabled = true;

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private TextView positiveText, settingsButton, laterButton, titleText, messageText;
    private LinearLayout buttonLayout;
    private Typeface regularFont, boldFont;

    public void showDialog(final Activity activity) {

        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_alarm_permission, null);

        dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertAlertDialogStyle);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        // The dialog is shown before the transparent background is set and before the views are
        // wired; setCancelable(true) also lets a back press or an outside tap close it.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        titleText = dialogView.findViewById(R.id.txt_alarm_dialog_title);
        messageText = dialogView.findViewById(R.id.txt_alarm_dialog_message);
        positiveText = dialogView.findViewById(R.id.txt_dialog_positive_button);
        settingsButton = dialogView.findViewById(R.id.txt_dialog_overlay_settings_button);
        laterButton = dialogView.findViewById(R.id.txt_dialog_overlay_later_button);
        buttonLayout = dialogView.findViewById(R.id.dialog_buttons_layout);

        regularFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        titleText.setTypeface(boldFont);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings intent action exists only from API 31, so older versions just
                // dismiss the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                    activity.startActivity(intent);
                }

                dialog.dismiss();
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

}
