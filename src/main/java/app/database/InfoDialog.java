/*
 * Shows a right-to-left confirmation dialog about sharing the current program and, on confirm,
 * sends a plain-text share through the system chooser. The shared text is the program name held in
 * ShowProgramActivity.progName, the share message and a download link built from the site URL. The
 * activity, display and dialog are kept in fields, so the click listeners can reach them after
 * show returns.
 */
package app.database;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.prefs.AppConfig;
import ir.rensazo.gymShowAthlete.Activities.ShowProgramActivity;
import ir.rensazo.gymShowAthlete.R;

/**
 * Tells what sharing a program sends, and on confirm hands the program name and the app's
 * download link to the system share sheet.
 */
public class InfoDialog {

    private Activity activity;
    private Display display;
    private androidx.appcompat.app.AlertDialog dialog;

    public void show(Activity act, final Display disp) {
        this.activity = act;
        this.display = disp;
        // The layout must hold confirmButton, cancelButton, dialogTitle and dialogMessage.
        final View view = LayoutInflater.from(activity).inflate(R.layout.profile_dialog, null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.dialogTheme);
        builder.setView(view);
        builder.setCancelable(true);

        dialog = builder.create();
        if (dialog.getWindow() != null) {
            // Mirrors the dialog's views for right-to-left text.
            dialog.getWindow().getDecorView().setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // A transparent window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Nine tenths of the screen width, as the other dialogs of the program screen.
        dialog.getWindow().setLayout((int) (display.getWidth() * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);

        Button positiveButton = (Button) view.findViewById(R.id.confirmButton);
        Button negativeButton = (Button) view.findViewById(R.id.cancelButton);
        TextView titleView = (TextView) view.findViewById(R.id.dialogTitle);
        TextView messageView = (TextView) view.findViewById(R.id.dialogMessage);

        titleView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf"));
        titleView.setText(activity.getString(R.string.shareProgramTitle));
        messageView.setText(activity.getString(R.string.shareProgramMessage));
        positiveButton.setText(activity.getString(R.string.shareProgramButton));

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the chooser opens.
                dialog.dismiss();
                // Three lines: program name, share message, then AppConfig.siteUrl with "download"
                // appended directly.
                String shareContent = ShowProgramActivity.progName + "\n"
                        + activity.getString(R.string.shareProgramMessage) + "\n"
                        + AppConfig.siteUrl + "download";
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.shareProgramTitle));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                    // The chooser asks which app should share each time, instead of using a
                    // default app.
                    activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.shareProgramButton)));
                } catch (Exception ignored) {
                    // no app can share text: the tap does nothing
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without sharing.
                dialog.dismiss();
            }
        });
    }
}
