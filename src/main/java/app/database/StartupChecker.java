package app.database;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.prefs.AppPrefs;

import ir.rensazo.gymShowAthlete.R;

/**
 * The last of the main screen's start checks: once, the news of this version of the app is
 * shown; the add_main_news flag is then cleared so it does not show again.
 */
public class StartupChecker {

    private AlertDialog dialog;

    public void runChecks(final Activity activity, Display display) {
        // A finishing activity cannot host the dialog. The flag is then left set, so the news
        // shows on a later start.
        if (activity == null || activity.isFinishing())
            return;
        // Cleared before the dialog is built, so the news counts as shown even if the user closes
        // it at once.
        AppPrefs.peekInstance().setAddMainNews(false);

        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_main_news, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertAlertDialogStyle);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        // A transparent window lets the layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titleText = dialogView.findViewById(R.id.txt_news_dialog_title);
        TextView okButton = dialogView.findViewById(R.id.txt_news_dialog_ok_button);
        titleText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf"));
        okButton.setOnClickListener(view -> dialog.dismiss());
    }
}
