package ir.rensazo.gymShowAthlete.Classes;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;

import androidx.appcompat.app.AlertDialog;

import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.FoodListActivity;
import ir.rensazo.gymShowAthlete.R;

/**
 * Asks which meal a food is added to, then opens the food list for that meal of the active day.
 */
public class FoodAddHelper {

    public void showAddDialog(final Activity activity, Display display) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.add_food_title)
                .setItems(R.array.day_meal_titles, (dialog, which) -> {
                    // which is the zero-based index into day_meal_titles.
                    Intent intent = new Intent(activity, FoodListActivity.class);
                    // meals are numbered from 1
                    intent.putExtra("mealId", which + 1);
                    // The active day is read when a meal is tapped, not when the dialog opens.
                    intent.putExtra("date", AppPrefs.getInstance().getActiveDay());
                    activity.startActivity(intent);
                })
                .show();
    }
}
