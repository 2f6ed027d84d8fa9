package helpers;

import android.app.Activity;
import android.view.Display;

import androidx.appcompat.app.AlertDialog;

import fragments.GymListFragment;
import ir.rensazo.gymShowAthlete.Activities.GymBankActivity;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Filters the gym list by genre (all, men, women); the choice's index goes into the list params
 * as "genre" and the list loads again from its first page.
 */
public class FilterDialog {

    public void show(Activity activity, Display display, final Map<String, String> params) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gym_filter_title)
                .setItems(R.array.gym_genre_items, (dialog, which) -> {
                    // which is the zero-based row of gym_genre_items, so 0 is all, 1 is men and 2
                    // is women.
                    params.put("genre", "" + which);
                    // Page, kept items and refresh flag are reset before notifyDataSetChanged, so
                    // the rebuilt tab loads page 0 with the new genre and does not show the old
                    // list.
                    GymBankActivity.pageNumber = 0;
                    GymListFragment.gymItems = new ArrayList<>();
                    GymListFragment.refreshRequired = true;
                    GymBankActivity.pagerAdapter.notifyDataSetChanged();
                })
                .show();
    }
}
