/*
 * Holds two prompts. showMacroDialog fills a custom layout with a macro pattern's name, picture
 * and carbohydrate, protein and fat percentages, then shows it as a cancelable dialog with a
 * transparent window and a close button. showDialog picks its message and destination from whether
 * a token is stored. With a token it points to the profile intro screen, and without one it points
 * to sign-in. It finishes the calling activity whether the user goes on or cancels.
 */
package dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ir.rensazo.gymShowAthlete.Model.MacroItem;
import ir.rensazo.gymShowAthlete.R;

/**
 * Shows what a macro pattern of the nutrition goal means: its picture and its carbohydrate,
 * protein and fat shares.
 */
public class DialogHelper {

    private AlertDialog dialog;

    public void showMacroDialog(Activity activity, MacroItem macro, Display display) {
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_macro_info, null);
        TextView titleText = dialogView.findViewById(R.id.txt_macro_dialog_title);
        ImageView macroImage = dialogView.findViewById(R.id.img_macro_dialog);
        TextView carbText = dialogView.findViewById(R.id.txt_macro_dialog_carb);
        TextView proteinText = dialogView.findViewById(R.id.txt_macro_dialog_protein);
        TextView fatText = dialogView.findViewById(R.id.txt_macro_dialog_fat);
        TextView closeButton = dialogView.findViewById(R.id.btn_dialog_cancel);

        // The bold title font is loaded from the app's assets on every call.
        titleText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf"));
        titleText.setText(macro.getMacroName());
        macroImage.setImageResource(macro.getMacroImg());
        // Each share reads as label, space, value and a percent sign; for example, a carb value of
        // 50 shows as the carb label followed by 50%.
        carbText.setText(activity.getString(R.string.macroCarbLabel) + " " + macro.getMacroCarb() + "%");
        proteinText.setText(activity.getString(R.string.macroProteinLabel) + " " + macro.getMacroProtein() + "%");
        fatText.setText(activity.getString(R.string.macroFatLabel) + " " + macro.getMacroFat() + "%");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        // The window exists only after show(), so the transparent background can only be applied
        // here.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        closeButton.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * The prompts of the older screens. Type 3: the screen needs a signed-in user with a
     * profile; the button leads to sign-in, or to the profile when already signed in. Leaving
     * the prompt closes the screen.
     */
    public void showDialog(final Activity activity, int type, Display display) {
        // The prompt depends only on whether the stored token id is empty. An empty id counts as
        // signed out and selects the login message and LoginActivity.
        final boolean signedIn = !app.prefs.AppPrefs.getInstance().getTokenId().equals("");
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(signedIn ? R.string.dialog_need_profile : R.string.dialog_need_login))
                .setPositiveButton(R.string.dialog_continue, (d, which) -> {
                    activity.startActivity(new android.content.Intent(activity, signedIn
                            ? ir.rensazo.gymShowAthlete.Activities.ProfileIntroActivity.class
                            : ir.rensazo.gymShowAthlete.Activities.LoginActivity.class));
                    // The caller is finished right after the next screen starts, so Back does not
                    // return to it. Cancelling the prompt finishes it too.
                    activity.finish();
                })
                .setOnCancelListener(d -> activity.finish())
                .show();
    }
}
