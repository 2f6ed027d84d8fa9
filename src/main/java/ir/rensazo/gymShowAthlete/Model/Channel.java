/*
 * Describes one channel entry entirely as Strings: an id, names and descriptions in two variants,
 * counts, a view value, an is-video value, a format, an account and a date. Nothing is parsed or
 * validated, so numeric and boolean-looking fields carry whatever text the caller supplied.
 * Comparisons between channels must be done on those strings, or after the caller converts them.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Channel {
    /**
     * A String id, so comparisons use string equality, and "10" and "010" count as different ids.
     */
    String channelId;
    String channelName;
    /**
     * The En fields are independent of channelName and channelDesc; nothing fills one from the
     * other when one is missing.
     */
    String channelNameEn;
    String channelDesc;
    String channelDescEn;
    /**
     * Counts and views are held as text. A caller doing arithmetic must parse them and handle null
     * or non-numeric values itself.
     */
    String channelPkgCount;
    String channelCount;
    String channelView;
    /**
     * A String rather than a boolean, so what value means true is decided by the code that reads
     * it.
     */
    String channelIsVideo;
    String channelFormat;
    String channelAccount;
    String channelDate;

    /**
     * Takes twelve String arguments in field order. Because all share one type, a misordered call
     * compiles without complaint.
     */
    public Channel(String channelId, String channelName, String channelNameEn, String channelDesc, String channelDescEn, String channelPkgCount, String channelCount, String channelView, String channelIsVideo, String channelFormat, String channelAccount, String channelDate) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelNameEn = channelNameEn;
        this.channelDesc = channelDesc;
        this.channelDescEn = channelDescEn;
        this.channelPkgCount = channelPkgCount;
        this.channelCount = channelCount;
        this.channelView = channelView;
        this.channelIsVideo = channelIsVideo;
        this.channelFormat = channelFormat;
        this.channelAccount = channelAccount;
        this.channelDate = channelDate;
    }

    public String getChannelAccount() {
        return channelAccount;
    }

    public String getChannelCount() {
        return channelCount;
    }

    public String getChannelDate() {
        return channelDate;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public String getChannelDescEn() {
        return channelDescEn;
    }

    public String getChannelFormat() {
        return channelFormat;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelIsVideo() {
        return channelIsVideo;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelNameEn() {
        return channelNameEn;
    }

    public String getChannelPkgCount() {
        return channelPkgCount;
    }

    public String getChannelView() {
        return channelView;
    }

    public void setChannelAccount(String channelAccount) {
        this.channelAccount = channelAccount;
    }

    public void setChannelCount(String channelCount) {
        this.channelCount = channelCount;
    }

    public void setChannelDate(String channelDate) {
        this.channelDate = channelDate;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }

    public void setChannelDescEn(String channelDescEn) {
        this.channelDescEn = channelDescEn;
    }

    public void setChannelFormat(String channelFormat) {
        this.channelFormat = channelFormat;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelIsVideo(String channelIsVideo) {
        this.channelIsVideo = channelIsVideo;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelNameEn(String channelNameEn) {
        this.channelNameEn = channelNameEn;
    }

    public void setChannelPkgCount(String channelPkgCount) {
        this.channelPkgCount = channelPkgCount;
    }

    public void setChannelView(String channelView) {
        this.channelView = channelView;
    }
}
