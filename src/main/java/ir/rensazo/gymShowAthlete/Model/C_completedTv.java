/*
 * Holds one item record tied to a channel and a package, with an add date, three int status values
 * and an identifier string. The constructor copies all ten arguments in order, and each getter and
 * setter reads or replaces one field with no checks between them. Since equals and hashCode are
 * not overridden, two instances with the same values are still distinct objects in lists, sets and
 * maps.
 */
package ir.rensazo.gymShowAthlete.Model;

public class C_completedTv {
    /**
     * Unlike most classes in this package these fields are private, so the accessors are the only
     * way in; every id, itemId included, is text, and addDate is an unparsed String.
     */
    private String channelId,packageId,itemId,itemName,itemNameEnTxt,addDate;
    /**
     * These are ints rather than booleans, and nothing here limits them to 0 or 1.
     */
    private int synced,updated,deleted;
    private String identifier;

    public C_completedTv(String channelId, String packageId, String itemId, String itemName, String itemNameEnTxt, String addDate, int synced, int updated, int deleted, String identifier) {
        this.channelId = channelId;
        this.packageId = packageId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemNameEnTxt = itemNameEnTxt;
        this.addDate = addDate;
        this.synced = synced;
        this.updated = updated;
        this.deleted = deleted;
        this.identifier = identifier;
    }

    public String getAddDate() {
        return addDate;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemNameEnTxt() {
        return itemNameEnTxt;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getSynced() {
        return synced;
    }

    public int getUpdated() {
        return updated;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemNameEnTxt(String itemNameEnTxt) {
        this.itemNameEnTxt = itemNameEnTxt;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }
}
