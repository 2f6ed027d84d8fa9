package ir.rensazo.gymShowAthlete.Model;

/**
 * A card of the home dashboard. Gson fills it from the stored dashboard list; the
 * click id and extra say which screen the card opens.
 */
public class DashboardItem {
    /**
     * Filled only by deserialization, so the field names must match the stored keys. Missing keys
     * leave the fields null.
     */
    String itemId, itemDate, itemClickId, itemExtra;

    public String getItemId() {
        return itemId;
    }

    public String getItemDate() {
        return itemDate;
    }

    public String getItemClickId() {
        return itemClickId;
    }

    public String getItemExtra() {
        return itemExtra;
    }
}
