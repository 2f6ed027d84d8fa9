/*
 * Holds one completed entry as six Strings: channel, package and item ids, itemName, itemNameEnTxt
 * and the add date. The fields are private, so all access goes through the getters and setters,
 * which perform no checks.
 */
package ir.rensazo.gymShowAthlete.Model;

public class S_completedTv {

    private String channelId;
    private String packageId;
    private String itemId;
    private String itemName;
    /**
     * A second name field kept alongside itemName. Neither is derived from the other, so each must
     * be set on its own.
     */
    private String itemNameEnTxt;
    private String addDate;

    /**
     * Six String parameters in a row, so the compiler cannot catch a swapped pair. Follow the
     * declared order.
     */
    public S_completedTv(String channelId, String packageId, String itemId, String itemName, String itemNameEnTxt, String addDate) {
        this.channelId = channelId;
        this.packageId = packageId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemNameEnTxt = itemNameEnTxt;
        this.addDate = addDate;
    }

    public String getAddDate() {
        return addDate;
    }

    public String getChannelId() {
        return channelId;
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

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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
}
