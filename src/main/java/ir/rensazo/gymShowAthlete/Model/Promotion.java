/*
 * Holds one promotion record as six Strings (record id, promo id, URL, click id, extra text and
 * date) with plain getters and setters. Nothing is parsed or checked, so the URL and the date are
 * kept exactly as supplied.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Promotion {
    /**
     * The fields are package-private, so same-package code can set them without the setters.
     */
    String recordId;
    String promoId;
    String promoUrl;
    String promoClickId;
    String promoExtra;
    String promoDate;

    /**
     * All six parameters are Strings, so the compiler cannot tell them apart. The argument order
     * must match the declaration.
     */
    public Promotion(String recordId, String promoId, String promoUrl, String promoClickId, String promoExtra, String promoDate) {
        this.recordId = recordId;
        this.promoId = promoId;
        this.promoUrl = promoUrl;
        this.promoClickId = promoClickId;
        this.promoExtra = promoExtra;
        this.promoDate = promoDate;
    }

    public String getPromoClickId() {
        return promoClickId;
    }

    public String getPromoDate() {
        return promoDate;
    }

    public String getPromoExtra() {
        return promoExtra;
    }

    public String getPromoId() {
        return promoId;
    }

    public String getPromoUrl() {
        return promoUrl;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setPromoClickId(String promoClickId) {
        this.promoClickId = promoClickId;
    }

    public void setPromoDate(String promoDate) {
        this.promoDate = promoDate;
    }

    public void setPromoExtra(String promoExtra) {
        this.promoExtra = promoExtra;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public void setPromoUrl(String promoUrl) {
        this.promoUrl = promoUrl;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
