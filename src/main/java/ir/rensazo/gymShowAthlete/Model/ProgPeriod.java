/*
 * Describes one program period offer with fourteen string fields: id, name, price, month and
 * description, a group of support values and a group of gift values. The constructor sets every
 * field in one call, and the accessors read or replace one field each. Nothing is computed, so a
 * price or month count must be parsed by the caller, and fields such as periodSupportActive and
 * periodGiftStatus are compared as text.
 */
package ir.rensazo.gymShowAthlete.Model;

public class ProgPeriod {

    /**
     * All fields are package-visible strings. periodSupport and periodSupportActive are separate
     * values, and nothing in this class keeps them consistent with periodSupportName or
     * periodSupportDesc. Likewise, nothing ties the gift status to the other gift fields.
     */
    String periodId,periodName,periodPrice,periodSupport,periodSupportActive,periodSupportName,
            periodSupportDesc,periodMonth,periodDesc,periodGiftStatus,periodGiftTitle,
            periodGiftDesc,periodGiftName,periodGiftPrice;

    /**
     * Takes fourteen consecutive String parameters in field order: id, name, price, support,
     * support active, support name, support description, month, description, gift status, gift
     * title, gift description, gift name, gift price. Because every type is String, a misplaced
     * argument compiles and silently lands in the wrong field.
     */
    public ProgPeriod(String periodId, String periodName, String periodPrice, String periodSupport, String periodSupportActive,
                      String periodSupportName, String periodSupportDesc, String periodMonth, String periodDesc,
                      String periodGiftStatus, String periodGiftTitle, String periodGiftDesc,
                      String periodGiftName, String periodGiftPrice) {

        this.periodId = periodId;
        this.periodName = periodName;
        this.periodPrice = periodPrice;
        this.periodSupport = periodSupport;
        this.periodSupportActive = periodSupportActive;
        this.periodSupportName = periodSupportName;
        this.periodSupportDesc = periodSupportDesc;
        this.periodMonth = periodMonth;
        this.periodDesc = periodDesc;
        this.periodGiftStatus = periodGiftStatus;
        this.periodGiftTitle = periodGiftTitle;
        this.periodGiftDesc = periodGiftDesc;
        this.periodGiftName = periodGiftName;
        this.periodGiftPrice = periodGiftPrice;
    }

    /**
     * Accessors are listed alphabetically, not in constructor order. Each returns the stored
     * string as given, null included.
     */
    public String getPeriodDesc() {
        return periodDesc;
    }

    public String getPeriodGiftDesc() {
        return periodGiftDesc;
    }

    public String getPeriodGiftName() {
        return periodGiftName;
    }

    public String getPeriodGiftPrice() {
        return periodGiftPrice;
    }

    public String getPeriodGiftStatus() {
        return periodGiftStatus;
    }

    public String getPeriodGiftTitle() {
        return periodGiftTitle;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getPeriodMonth() {
        return periodMonth;
    }

    public String getPeriodName() {
        return periodName;
    }

    public String getPeriodPrice() {
        return periodPrice;
    }

    public String getPeriodSupport() {
        return periodSupport;
    }

    public String getPeriodSupportActive() {
        return periodSupportActive;
    }

    public String getPeriodSupportDesc() {
        return periodSupportDesc;
    }

    public String getPeriodSupportName() {
        return periodSupportName;
    }

    /**
     * Setters replace one field without touching related ones, so changing periodGiftStatus leaves
     * the gift title, description, name and price as they were.
     */
    public void setPeriodDesc(String periodDesc) {
        this.periodDesc = periodDesc;
    }

    public void setPeriodGiftDesc(String periodGiftDesc) {
        this.periodGiftDesc = periodGiftDesc;
    }

    public void setPeriodGiftName(String periodGiftName) {
        this.periodGiftName = periodGiftName;
    }

    public void setPeriodGiftPrice(String periodGiftPrice) {
        this.periodGiftPrice = periodGiftPrice;
    }

    public void setPeriodGiftStatus(String periodGiftStatus) {
        this.periodGiftStatus = periodGiftStatus;
    }

    public void setPeriodGiftTitle(String periodGiftTitle) {
        this.periodGiftTitle = periodGiftTitle;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPeriodMonth(String periodMonth) {
        this.periodMonth = periodMonth;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public void setPeriodPrice(String periodPrice) {
        this.periodPrice = periodPrice;
    }

    public void setPeriodSupport(String periodSupport) {
        this.periodSupport = periodSupport;
    }

    public void setPeriodSupportActive(String periodSupportActive) {
        this.periodSupportActive = periodSupportActive;
    }

    public void setPeriodSupportDesc(String periodSupportDesc) {
        this.periodSupportDesc = periodSupportDesc;
    }

    public void setPeriodSupportName(String periodSupportName) {
        this.periodSupportName = periodSupportName;
    }
}
