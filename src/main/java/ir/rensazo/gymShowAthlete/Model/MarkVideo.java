package ir.rensazo.gymShowAthlete.Model;

public class MarkVideo {
    String channelId;
    String packageId;
    String itemId;
    /**
     * Stored apart from packageId; the class never checks whether the two match.
     */
    String listPackageId;
    String itemFormat;
    String itemAccount;
    String itemName;
    String itemNameEn;
    /**
     * Duration, calorie and size are text, not numbers, so arithmetic needs parsing by the caller;
     * a value such as "12.5" parses with Double.parseDouble, while Integer.parseInt would throw
     * NumberFormatException.
     */
    String itemDuration;
    String itemCalorie;
    String itemSize;
    String channelName;
    String channelNameEn;
    String packageName;
    String packageNameEn;
    /**
     * Nothing enforces uniqueness; two objects may share one identifier.
     */
    String identifier;

    /**
     * Sixteen positional String parameters in which each name is followed by its En twin, such as
     * channelName then channelNameEn, so call sites must keep that pairing; a swap compiles
     * silently.
     */
    public MarkVideo(String channelId, String packageId, String itemId, String listPackageId, String itemFormat, String itemAccount, String itemName, String itemNameEn, String itemDuration, String itemCalorie, String itemSize, String channelName, String channelNameEn, String packageName, String packageNameEn, String identifier) {
        this.channelId = channelId;
        this.packageId = packageId;
        this.itemId = itemId;
        this.listPackageId = listPackageId;
        this.itemFormat = itemFormat;
        this.itemAccount = itemAccount;
        this.itemName = itemName;
        this.itemNameEn = itemNameEn;
        this.itemDuration = itemDuration;
        this.itemCalorie = itemCalorie;
        this.itemSize = itemSize;
        this.channelName = channelName;
        this.channelNameEn = channelNameEn;
        this.packageName = packageName;
        this.packageNameEn = packageNameEn;
        this.identifier = identifier;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelNameEn() {
        return channelNameEn;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getItemAccount() {
        return itemAccount;
    }

    public String getItemCalorie() {
        return itemCalorie;
    }

    public String getItemDuration() {
        return itemDuration;
    }

    public String getItemFormat() {
        return itemFormat;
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

    public String getItemSize() {
        return itemSize;
    }

    public String getListPackageId() {
        return listPackageId;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageNameEn() {
        return packageNameEn;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelNameEn(String channelNameEn) {
        this.channelNameEn = channelNameEn;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setItemAccount(String itemAccount) {
        this.itemAccount = itemAccount;
    }

    public void setItemCalorie(String itemCalorie) {
        this.itemCalorie = itemCalorie;
    }

    public void setItemDuration(String itemDuration) {
        this.itemDuration = itemDuration;
    }

    public void setItemFormat(String itemFormat) {
        this.itemFormat = itemFormat;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemNameEn(String itemNameEn) {
        this.itemNameEn = itemNameEn;
    }

    public void setItemSize(String itemSize) {
        this.itemSize = itemSize;
    }

    public void setListPackageId(String listPackageId) {
        this.listPackageId = listPackageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageNameEn(String packageNameEn) {
        this.packageNameEn = packageNameEn;
    }
}
