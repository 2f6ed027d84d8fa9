package ir.rensazo.gymShowAthlete.Model;

/**
 * A store product id of the subscription plans; Gson fills it from the server's
 * products list.
 */
public class ActiveProduct {
    /**
     * Set only by deserialization, since no constructor or setter assigns it; renaming it breaks
     * the mapping.
     */
    String productId;

    public String getProductId() {
        return productId;
    }
}
