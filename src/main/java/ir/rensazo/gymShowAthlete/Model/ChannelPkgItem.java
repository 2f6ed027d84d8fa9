package ir.rensazo.gymShowAthlete.Model;

/**
 * A video of a TV package. Gson fills it from the package's item list, so every
 * field is a String named as the server's key; account is "1" for videos that need a subscription.
 */
public class ChannelPkgItem {
    /**
     * No constructor or setter assigns these fields, so each name must match its key exactly. An
     * absent key leaves the field null.
     */
    String channelId, channelPkgId, channelPkgItemId, channelItemName, channelItemNameEn;
    /**
     * Duration, view count and language stay as text. Nothing here parses them, so a non-numeric
     * value passes through.
     */
    String channelItemDuration, channelItemView, channelItemLng, channelItemAccount;
    String channelItemCreateDate, channelItemDesc, channelItemVidUrl, channelItemCalorie;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelPkgId() {
        return channelPkgId;
    }

    public String getChannelPkgItemId() {
        return channelPkgItemId;
    }

    public String getChannelItemName() {
        return channelItemName;
    }

    public String getChannelItemNameEn() {
        return channelItemNameEn;
    }

    public String getChannelItemDuration() {
        return channelItemDuration;
    }

    public String getChannelItemView() {
        return channelItemView;
    }

    public String getChannelItemLng() {
        return channelItemLng;
    }

    public String getChannelItemAccount() {
        return channelItemAccount;
    }

    public String getChannelItemCreateDate() {
        return channelItemCreateDate;
    }

    public String getChannelItemDesc() {
        return channelItemDesc;
    }

    /**
     * May be null when the key is absent; no default is set.
     */
    public String getChannelItemVidUrl() {
        return channelItemVidUrl;
    }

    public String getChannelItemCalorie() {
        return channelItemCalorie;
    }
}
