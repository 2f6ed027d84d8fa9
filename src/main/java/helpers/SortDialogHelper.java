/*
 * Offers the coach_sort_items orders and resets both coach tabs after a pick. The pick's
 * zero-based index is stored under sort in the filters map, and paging goes back to page index 0
 * and offset 0. Both tabs get new empty static lists with their reload flags set. Then the pager
 * adapter is notified so the tabs load again.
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
 * Picks the order of the coach list; the choice's index goes into the filters as "sort" and both coach tabs load again
 * from their first page.
 */
public class SortDialogHelper {

    public void showDialog(final Activity activity, Display display, final Map<String, String> filters) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.coach_sort_title)
                .setItems(R.array.coach_sort_items, (dialog, which) -> {
                    // The first order is stored as "0", the second as "1", and so on.
                    filters.put("sort", "" + which);
                    CoachBankActivity.pageIndex = 0;
                    CoachBankActivity.offset = 0;
                    // A new list rather than clear(): the fragments re-point allItems at their
                    // static list in needsLoad, resetState and loadData, so the next of those
                    // calls starts empty.
                    CoachListFragment.itemList = new ArrayList<>();
                    CoachListFragment.reload = true;
                    CoachFilterFragment.itemList = new ArrayList<>();
                    CoachFilterFragment.reload = true;
                    CoachBankActivity.pagerAdapter.notifyDataSetChanged();
                    // Tab icons are rebuilt only when the caller is CoachBankActivity; for any
                    // other activity the filters still change.
                    if (activity instanceof CoachBankActivity)
                        ((CoachBankActivity) activity).setupTabIcons();
                })
                .show();
    }
}
