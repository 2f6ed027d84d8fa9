// Stand-in for the app store's in-app billing inventory (the store's billing service is not available here).
package app.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store holds for the user, by product id.
 */
public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getOrderSku(), purchase);
    }

    /**
     * The purchase of the given product, or null when it was not bought.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    @Override
    public String toString() {
        return "Inventory" + purchases.values();
    }
}
