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
 * Picks the order of the gym list; the choice's index goes into the list params as "sort" and
 * the list loads again from its first page.
 */
public class SortDialog {

    public void show(Activity activity, Display display, final Map<String, String> params) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gym_sort_title)
                .setItems(R.array.gym_sort_items, (dialog, which) -> {
                    // which is the zero-based row of gym_sort_items. Any genre already in the same
                    // params is kept.
                    params.put("sort", "" + which);
                    // Resetting page, items and flag before the notify makes the tab reload from
                    // page 0 in the new order and not append to the old list.
                    GymBankActivity.pageNumber = 0;
                    GymListFragment.gymItems = new ArrayList<>();
                    GymListFragment.refreshRequired = true;
                    GymBankActivity.pagerAdapter.notifyDataSetChanged();
                })
                .show();
    }
}
