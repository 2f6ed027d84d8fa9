/*
 * Reuses AccountAdapter's plan rows but can cap how many are listed. Store purchases go to a
 * SubscriptionFragment found among the activity's fragments instead of to AccountActivity. Site
 * payments are sent with an empty trackId.
 */
package app.adapters;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.goal.ui.SubscriptionFragment;

import ir.rensazo.gymShowAthlete.Model.Account;

import java.util.List;

/**
 * The plans of the main screen's profile tab (SubscriptionFragment), at most maxItems of them
 * when it is a number.
 */
public class AccountAdapter2 extends AccountAdapter {

    private int maxCount = -1;

    public AccountAdapter2(List<Account> items, Activity activity, String withTax, String taxIndex, String maxItems,
                           String snapCount, String snapInfo, String snapTitle) {
        super(items, activity, withTax, taxIndex, "", snapCount, snapInfo, snapTitle);
        try {
            // A non-numeric or null maxItems leaves the cap off at -1. For example, "3" with 5
            // plans lists the first 3, and "0" lists none.
            maxCount = Integer.parseInt(maxItems);
        } catch (NumberFormatException e) {
            maxCount = -1;
        }
    }

    @Override
    public int getItemCount() {
        return maxCount >= 0 ? Math.min(maxCount, items.size()) : items.size();
    }

    @Override
    protected void buy(Account account) {
        if (isStorePortal(SubscriptionFragment.portal) && activity instanceof FragmentActivity) {
            // The first attached SubscriptionFragment handles the purchase. If none is found, the
            // tap ends here without opening the site.
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SubscriptionFragment) {
                    SubscriptionFragment host = (SubscriptionFragment) fragment;
                    host.launchPurchaseFlow(account.getAccountId(), host.getPlanCode3());
                    return;
                }
            }
        } else {
            openSitePayment(account);
        }
    }
}
