/*
 * Holds six String values for one ad entry. They are passed in order to the constructor, returned
 * unchanged by the getters and replaced one at a time by the setters.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Ads
{
    String adsId;
    String adsVidUrl;
    String adsLinkClickId;
    String adsLinkExtra;
    String adsMore;
    /**
     * minShowTime is a String, so any timing use needs the caller to parse it; a null or
     * non-numeric value is accepted here without complaint.
     */
    String minShowTime;

    /**
     * All six parameters share one type, so their order must match the field order above, or the
     * values land in the wrong fields silently.
     */
    public Ads(String adsId, String adsVidUrl, String adsLinkClickId,
               String adsLinkExtra, String adsMore, String minShowTime)
    {
        this.adsId = adsId;
        this.adsVidUrl = adsVidUrl;
        this.adsLinkClickId = adsLinkClickId;
        this.adsLinkExtra = adsLinkExtra;
        this.adsMore = adsMore;
        this.minShowTime = minShowTime;
    }

    public String getAdsId()
    {
        return adsId;
    }

    public String getAdsLinkClickId()
    {
        return adsLinkClickId;
    }

    public String getAdsLinkExtra()
    {
        return adsLinkExtra;
    }

    public String getAdsMore()
    {
        return adsMore;
    }

    public String getAdsVidUrl()
    {
        return adsVidUrl;
    }

    public String getMinShowTime()
    {
        return minShowTime;
    }

    public void setAdsId(String adsId)
    {
        this.adsId = adsId;
    }

    public void setAdsLinkClickId(String adsLinkClickId)
    {
        this.adsLinkClickId = adsLinkClickId;
    }

    public void setAdsLinkExtra(String adsLinkExtra)
    {
        this.adsLinkExtra = adsLinkExtra;
    }

    public void setAdsMore(String adsMore)
    {
        this.adsMore = adsMore;
    }

    public void setAdsVidUrl(String adsVidUrl)
    {
        this.adsVidUrl = adsVidUrl;
    }

    public void setMinShowTime(String minShowTime)
    {
        this.minShowTime = minShowTime;
    }
}
