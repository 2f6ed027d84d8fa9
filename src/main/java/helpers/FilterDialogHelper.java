/*
 * Offers the coach_field_items choices and resets both coach tabs after a pick. The pick's
 * zero-based index is stored under field in the filters map, and paging goes back to page index 0
 * and offset 0. Each tab's static list is swapped for a new empty one and its reload flag is set.
 * Then the pager adapter is notified so the tabs load again.
 */
package helpers;

import android.app.Activity;
import android.view.Display;

import androidx.appcompat.app.AlertDialog;

import coaches.CoachFilterFragment;
import coaches.CoachListFragment;
import ir.rensazo.gymShowAthlete.Activities.CoachBankActivity;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Filters the coach list by field; the choice's index goes into the filters as "field" and both coach tabs load again
 * from their first page.
 */
public class FilterDialogHelper {

    public void showDialog(final Activity activity, Display display, final Map<String, String> filters) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.coach_filter_title)
                .setItems(R.array.coach_field_items, (dialog, which) -> {
                    // The index is stored, not the label: the third item becomes "2".
                    filters.put("field", "" + which);
                    CoachBankActivity.pageIndex = 0;
                    CoachBankActivity.offset = 0;
                    // New list objects are used because each fragment re-points allItems at its
                    // static list in needsLoad, resetState and loadData, so the next of those
                    // calls starts empty.
                    CoachListFragment.itemList = new ArrayList<>();
                    CoachListFragment.reload = true;
                    CoachFilterFragment.itemList = new ArrayList<>();
                    CoachFilterFragment.reload = true;
                    CoachBankActivity.pagerAdapter.notifyDataSetChanged();
                    // Tab icons are set up again only when the caller is CoachBankActivity.
                    if (activity instanceof CoachBankActivity)
                        ((CoachBankActivity) activity).setupTabIcons();
                })
                .show();
    }
}
