/*
 * Groups a list of ChannelPkgItem objects under a package id and two names. A channelId string
 * links it to a channel by value. Getters and setters pass values through unchanged.
 */
package ir.rensazo.gymShowAthlete.Model;

import java.util.ArrayList;

public class ChannelPkg {
    String channelId;
    String channelPkgId;
    String channelPkgName;
    String channelPkgNameEn;
    /**
     * Holds the exact list reference given to the constructor or setter. No copy is made, so later
     * changes to that list are visible here.
     */
    ArrayList<ChannelPkgItem> channelPkgItems;

    public ChannelPkg(String channelId, String channelPkgId, String channelPkgName, String channelPkgNameEn, ArrayList<ChannelPkgItem> channelPkgItems) {
        this.channelId = channelId;
        this.channelPkgId = channelPkgId;
        this.channelPkgName = channelPkgName;
        this.channelPkgNameEn = channelPkgNameEn;
        this.channelPkgItems = channelPkgItems;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelPkgId() {
        return channelPkgId;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this object's
     * contents. It is null if null was passed in.
     */
    public ArrayList<ChannelPkgItem> getChannelPkgItems() {
        return channelPkgItems;
    }

    public String getChannelPkgName() {
        return channelPkgName;
    }

    public String getChannelPkgNameEn() {
        return channelPkgNameEn;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelPkgId(String channelPkgId) {
        this.channelPkgId = channelPkgId;
    }

    public void setChannelPkgItems(ArrayList<ChannelPkgItem> channelPkgItems) {
        this.channelPkgItems = channelPkgItems;
    }

    public void setChannelPkgName(String channelPkgName) {
        this.channelPkgName = channelPkgName;
    }

    public void setChannelPkgNameEn(String channelPkgNameEn) {
        this.channelPkgNameEn = channelPkgNameEn;
    }
}
