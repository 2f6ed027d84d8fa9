package ir.rensazo.gymShowAthlete.Model;

/**
 * A TV video the user marked as done: channel, package and item ids, the item's names
 * and the date it was done.
 */
public class DoneTv {
    /**
     * All the ids are Strings, so equality checks must use equals, not ==.
     */
    String channelId, packageId, itemId, itemName, itemNameEn, itemDate;

    /**
     * Six Strings in a row: swapped arguments still compile, so callers must keep this order, with
     * itemDate last.
     */
    public DoneTv(String channelId, String packageId, String itemId, String itemName,
                  String itemNameEn, String itemDate) {
        this.channelId = channelId;
        this.packageId = packageId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemNameEn = itemNameEn;
        this.itemDate = itemDate;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemNameEn() {
        return itemNameEn;
    }

    public String getItemDate() {
        return itemDate;
    }
}
