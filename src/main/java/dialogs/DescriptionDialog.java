/*
 * Shows a description string in a cancelable dialog inflated from description_dialog, whose close
 * button dismisses it.
 */
package dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ir.rensazo.gymShowAthlete.R;

/**
 * Shows a program's description text in a dialog with a close button.
 */
public class DescriptionDialog {

    /**
     * Holds the most recently shown dialog; the close listener dismisses whatever this field
     * refers to when it is clicked.
     */
    private AlertDialog dialog;

    public void show(Activity activity, Display display, String description) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.description_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        // The window exists only after show(), so the transparent background is set afterwards and
        // only the inflated layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialogView.findViewById(R.id.description_text)).setText(description);
        dialogView.findViewById(R.id.description_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
