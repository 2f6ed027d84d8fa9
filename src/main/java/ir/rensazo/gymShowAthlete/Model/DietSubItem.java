package ir.rensazo.gymShowAthlete.Model;

/**
 * One sub item of a diet type: its id and name, both Strings.
 */
public class DietSubItem {
    String itemId, itemName;

    /**
     * Both the id and the name are text; no null or empty check happens here.
     */
    public DietSubItem(String itemId, String itemName) {
        this.itemId = itemId;
        this.itemName = itemName;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }
}
