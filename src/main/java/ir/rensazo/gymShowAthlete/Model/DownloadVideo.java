/*
 * Holds one row of the TV video download list. Sixteen fields are set by the constructor and read
 * by getters. Only progress, status and the running download's id have setters, so these are what
 * change on a row while its download runs.
 */
package ir.rensazo.gymShowAthlete.Model;

/**
 * A row of the TV video download list (tv_videos). The ids and texts are Strings as
 * they come from the channel; the size is in megabytes, the progress a float, and the status is 1
 * while the video waits or downloads. itemDownloadId is the id of the running download.
 */
public class DownloadVideo {
    String downloadId, channelId, packageId, itemId, itemName, itemNameEn, itemDuration;
    String itemCalorie, itemFormat, itemImgUrl, itemVidUrl, itemLngs;
    int itemSize;
    float itemProgress;
    /**
     * itemDownloadId is separate from the String downloadId of the row. It holds the id of the
     * current download and is replaced through its setter.
     */
    int itemStatus, itemDownloadId;

    /**
     * The first twelve parameters are all Strings, so a swapped pair compiles silently. The order
     * must match the field declarations. The four numeric values come last: size, progress,
     * status, download id.
     */
    public DownloadVideo(String downloadId, String channelId, String packageId, String itemId,
                         String itemName, String itemNameEn, String itemDuration,
                         String itemCalorie, String itemFormat, String itemImgUrl,
                         String itemVidUrl, String itemLngs, int itemSize, float itemProgress,
                         int itemStatus, int itemDownloadId) {
        this.downloadId = downloadId;
        this.channelId = channelId;
        this.packageId = packageId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemNameEn = itemNameEn;
        this.itemDuration = itemDuration;
        this.itemCalorie = itemCalorie;
        this.itemFormat = itemFormat;
        this.itemImgUrl = itemImgUrl;
        this.itemVidUrl = itemVidUrl;
        this.itemLngs = itemLngs;
        this.itemSize = itemSize;
        this.itemProgress = itemProgress;
        this.itemStatus = itemStatus;
        this.itemDownloadId = itemDownloadId;
    }

    public String getDownloadId() {
        return downloadId;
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

    public String getItemDuration() {
        return itemDuration;
    }

    public String getItemCalorie() {
        return itemCalorie;
    }

    public String getItemFormat() {
        return itemFormat;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public String getItemVidUrl() {
        return itemVidUrl;
    }

    /**
     * Returned as stored. This is the language list of the video that the subtitle code reads, not
     * parsed here.
     */
    public String getItemLngs() {
        return itemLngs;
    }

    public int getItemSize() {
        return itemSize;
    }

    public float getItemProgress() {
        return itemProgress;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public int getItemDownloadId() {
        return itemDownloadId;
    }

    /**
     * Stores the float exactly as given, with no clamping to any range.
     */
    public void setItemProgress(float itemProgress) {
        this.itemProgress = itemProgress;
    }

    /**
     * Per the class comment, 1 means waiting or downloading. Other values are passed through
     * unchecked.
     */
    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public void setItemDownloadId(int itemDownloadId) {
        this.itemDownloadId = itemDownloadId;
    }
}
