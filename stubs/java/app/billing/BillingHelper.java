// Stand-in for the app store's in-app billing helper (the store's billing service is not available here).
package app.billing;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to no store: it answers as a store that holds no purchase for the user. Setup succeeds,
 * the inventory is empty and every purchase flow ends cancelled, so nothing is ever paid here.
 * Only a test's own call to addTestPurchase puts a purchase into the inventory.
 */
public class BillingHelper {

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    private static final List<Purchase> testPurchases = new ArrayList<>();

    public BillingHelper(Context context, String publicKey) {
    }

    /**
     * For tests: makes the inventory report this purchase until clearTestPurchases is called.
     */
    public static void addTestPurchase(Purchase purchase) {
        testPurchases.add(purchase);
    }

    public static void clearTestPurchases() {
        testPurchases.clear();
    }

    public void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryListener listener) {
        Inventory inventory = new Inventory();
        for (Purchase purchase : testPurchases) {
            inventory.addPurchase(purchase);
        }
        listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refreshed."), inventory);
    }

    public void queryInventory(QueryInventoryListener listener) {
        queryInventoryAsync(listener);
    }

    public void launchPurchaseFlow(Context context, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String payload) {
        listener.onPurchaseFinished(new BillingResult(BillingResult.USER_CANCELED, "Purchase cancelled."), null);
    }

    public void launchPurchase(Context context, String sku, int requestCode,
                               PurchaseFinishedListener listener, String payload) {
        launchPurchaseFlow(context, sku, requestCode, listener, payload);
    }

    /**
     * No store activity is ever started, so no result belongs to the helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
        testPurchases.remove(purchase);
        listener.onConsumeFinished(purchase, new BillingResult(BillingResult.OK, "Consumed."));
    }

    public void consume(Purchase purchase, ConsumeFinishedListener listener) {
        consumeAsync(purchase, listener);
    }

    /**
     * No connection to a store is held, so there is nothing to release.
     */
    public void dispose() {
    }
}
