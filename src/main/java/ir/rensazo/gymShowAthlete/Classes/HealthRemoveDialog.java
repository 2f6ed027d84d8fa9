/*
 * Shows the health records as date and weight lines. Choosing one asks for confirmation, deletes
 * that record from the local database and, when the host is the health screen, restarts it so the
 * list reflects the deletion.
 */
package ir.rensazo.gymShowAthlete.Classes;

import android.app.Activity;
import android.view.Display;

import androidx.appcompat.app.AlertDialog;

import app.database.DatabaseHelper;
import ir.rensazo.gymShowAthlete.Activities.MyGym_HealthActivity;
import ir.rensazo.gymShowAthlete.Model.Health;
import ir.rensazo.gymShowAthlete.R;

import java.util.List;

/**
 * Lists the health records by date and weight; a tapped record is removed after a confirmation,
 * and the health screen loads again.
 */
public class HealthRemoveDialog {

    public void show(final Activity activity, Display display, final List<Health> healthList) {
        // The labels are built in list order, so the tapped index also indexes healthList.
        String[] items = new String[healthList.size()];
        for (int i = 0; i < healthList.size(); i++)
            items[i] = healthList.get(i).getDate() + "  " + healthList.get(i).getWeight();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.health_remove_title)
                .setItems(items, (dialog, which) -> new AlertDialog.Builder(activity)
                        .setMessage(R.string.health_remove_confirm)
                        .setPositiveButton(R.string.health_remove_accept, (d, w) -> {
                            // The database is opened only for this delete and closed right after
                            // it.
                            DatabaseHelper db = new DatabaseHelper(activity);
                            db.open();
                            db.deleteHealth(healthList.get(which).getHealthId());
                            db.close();
                            // Other hosts are not refreshed.
                            if (activity instanceof MyGym_HealthActivity)
                                ((MyGym_HealthActivity) activity).restartActivity();
                        })
                        .setNegativeButton(R.string.health_remove_dismiss, null)
                        .show())
                .show();
    }
}
