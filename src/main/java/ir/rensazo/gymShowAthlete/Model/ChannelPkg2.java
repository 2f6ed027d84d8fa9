package ir.rensazo.gymShowAthlete.Model;

/**
 * A package of a TV channel. Gson fills it from the channel's package list, so every
 * field is a String named as the server's key; account is "1" for packages that need a
 * subscription.
 */
public class ChannelPkg2 {
    /**
     * No constructor or setter assigns these fields, so each name must match its key exactly,
     * including the lowercase "level". An absent key leaves the field null.
     */
    String channelId, channelPkgId, channelPkgName, channelPkgNameEn, channelPkgAge;
    String channelPkgAgeEn, channelPkgDuration, channelPkgDurationEn, channelPkglevel;
    String channelPkglevelEn, channelPkgAccount, channelPkgCreateDate;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelPkgId() {
        return channelPkgId;
    }

    public String getChannelPkgName() {
        return channelPkgName;
    }

    public String getChannelPkgNameEn() {
        return channelPkgNameEn;
    }

    public String getChannelPkgAge() {
        return channelPkgAge;
    }

    public String getChannelPkgAgeEn() {
        return channelPkgAgeEn;
    }

    public String getChannelPkgDuration() {
        return channelPkgDuration;
    }

    public String getChannelPkgDurationEn() {
        return channelPkgDurationEn;
    }

    public String getChannelPkglevel() {
        return channelPkglevel;
    }

    public String getChannelPkglevelEn() {
        return channelPkglevelEn;
    }

    /**
     * Returned as raw text and never parsed here; callers must compare it with "1" as a String.
     */
    public String getChannelPkgAccount() {
        return channelPkgAccount;
    }

    public String getChannelPkgCreateDate() {
        return channelPkgCreateDate;
    }
}
