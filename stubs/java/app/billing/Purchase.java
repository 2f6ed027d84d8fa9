// Stand-in for the app store's in-app billing purchase record (the store's billing service is not available here).
package app.billing;

/**
 * One purchase as the store reports it. The getOrder* names and the short names return the same
 * fields.
 */
public class Purchase {

    private final String orderId;
    private final String sku;
    private final String token;
    private final long time;
    private final int state;
    private final String payload;

    public Purchase(String orderId, String sku, String token, long time, int state, String payload) {
        this.orderId = orderId;
        this.sku = sku;
        this.token = token;
        this.time = time;
        this.state = state;
        this.payload = payload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSku() {
        return sku;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderToken() {
        return token;
    }

    public String getToken() {
        return token;
    }

    public long getOrderTime() {
        return time;
    }

    public long getTime() {
        return time;
    }

    public int getOrderState() {
        return state;
    }

    public int getState() {
        return state;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "Purchase(orderId=" + orderId + ", sku=" + sku + ", state=" + state + ")";
    }
}
