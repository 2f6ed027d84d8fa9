package ir.rensazo.gymShowAthlete.Model;

public class MainTvItemDetail {
    String mainId;
    /**
     * Stored per detail and independent of the parent's mainType; the two may differ, and no code
     * here reconciles them.
     */
    String mainType;
    /**
     * Channel and package ids are strings, so comparing them with numeric ids needs parsing by the
     * caller, and "01" and "1" count as different values under String.equals.
     */
    String mainChannelId;
    String mainPackageId;
    String mainItemId;
    String mainItemClickId;
    String mainItemExtra;
    String mainItemAccount;
    String mainItemName;
    String mainItemNameEn;
    String mainItemDesc;
    String mainItemDescEn;
    /**
     * The five fields from mainItemExtraDesc through mainItemExtraAccount form a set parallel to
     * the main description, click id, extra and account fields; each has its own getter and
     * setter, and none falls back to its main counterpart.
     */
    String mainItemExtraDesc;
    String mainItemExtraDescEn;
    String mainItemExtraClickId;
    String mainItemExtraExtra;
    String mainItemExtraAccount;
    /**
     * Raw text, so sorting details by it is lexical, which matches chronological order only for
     * fixed-width formats such as yyyy-MM-dd.
     */
    String mainCreateDate;

    /**
     * Eighteen String parameters in fixed order; because all share one type, any two swapped
     * arguments compile and show up only in the stored values, so keep call sites aligned with
     * this list.
     */
    public MainTvItemDetail(String mainId, String mainType, String mainChannelId, String mainPackageId, String mainItemId, String mainItemClickId, String mainItemExtra, String mainItemAccount, String mainItemName, String mainItemNameEn, String mainItemDesc, String mainItemDescEn, String mainItemExtraDesc, String mainItemExtraDescEn, String mainItemExtraClickId, String mainItemExtraExtra, String mainItemExtraAccount, String mainCreateDate) {
        this.mainId = mainId;
        this.mainType = mainType;
        this.mainChannelId = mainChannelId;
        this.mainPackageId = mainPackageId;
        this.mainItemId = mainItemId;
        this.mainItemClickId = mainItemClickId;
        this.mainItemExtra = mainItemExtra;
        this.mainItemAccount = mainItemAccount;
        this.mainItemName = mainItemName;
        this.mainItemNameEn = mainItemNameEn;
        this.mainItemDesc = mainItemDesc;
        this.mainItemDescEn = mainItemDescEn;
        this.mainItemExtraDesc = mainItemExtraDesc;
        this.mainItemExtraDescEn = mainItemExtraDescEn;
        this.mainItemExtraClickId = mainItemExtraClickId;
        this.mainItemExtraExtra = mainItemExtraExtra;
        this.mainItemExtraAccount = mainItemExtraAccount;
        this.mainCreateDate = mainCreateDate;
    }

    public String getMainChannelId() {
        return mainChannelId;
    }

    public String getMainCreateDate() {
        return mainCreateDate;
    }

    public String getMainId() {
        return mainId;
    }

    public String getMainItemAccount() {
        return mainItemAccount;
    }

    public String getMainItemClickId() {
        return mainItemClickId;
    }

    public String getMainItemDesc() {
        return mainItemDesc;
    }

    public String getMainItemDescEn() {
        return mainItemDescEn;
    }

    public String getMainItemExtra() {
        return mainItemExtra;
    }

    public String getMainItemExtraAccount() {
        return mainItemExtraAccount;
    }

    public String getMainItemExtraClickId() {
        return mainItemExtraClickId;
    }

    public String getMainItemExtraDesc() {
        return mainItemExtraDesc;
    }

    public String getMainItemExtraDescEn() {
        return mainItemExtraDescEn;
    }

    public String getMainItemExtraExtra() {
        return mainItemExtraExtra;
    }

    public String getMainItemId() {
        return mainItemId;
    }

    public String getMainItemName() {
        return mainItemName;
    }

    public String getMainItemNameEn() {
        return mainItemNameEn;
    }

    public String getMainPackageId() {
        return mainPackageId;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainChannelId(String mainChannelId) {
        this.mainChannelId = mainChannelId;
    }

    public void setMainCreateDate(String mainCreateDate) {
        this.mainCreateDate = mainCreateDate;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setMainItemAccount(String mainItemAccount) {
        this.mainItemAccount = mainItemAccount;
    }

    public void setMainItemClickId(String mainItemClickId) {
        this.mainItemClickId = mainItemClickId;
    }

    public void setMainItemDesc(String mainItemDesc) {
        this.mainItemDesc = mainItemDesc;
    }

    public void setMainItemDescEn(String mainItemDescEn) {
        this.mainItemDescEn = mainItemDescEn;
    }

    public void setMainItemExtra(String mainItemExtra) {
        this.mainItemExtra = mainItemExtra;
    }

    public void setMainItemExtraAccount(String mainItemExtraAccount) {
        this.mainItemExtraAccount = mainItemExtraAccount;
    }

    public void setMainItemExtraClickId(String mainItemExtraClickId) {
        this.mainItemExtraClickId = mainItemExtraClickId;
    }

    public void setMainItemExtraDesc(String mainItemExtraDesc) {
        this.mainItemExtraDesc = mainItemExtraDesc;
    }

    public void setMainItemExtraDescEn(String mainItemExtraDescEn) {
        this.mainItemExtraDescEn = mainItemExtraDescEn;
    }

    public void setMainItemExtraExtra(String mainItemExtraExtra) {
        this.mainItemExtraExtra = mainItemExtraExtra;
    }

    public void setMainItemId(String mainItemId) {
        this.mainItemId = mainItemId;
    }

    public void setMainItemName(String mainItemName) {
        this.mainItemName = mainItemName;
    }

    public void setMainItemNameEn(String mainItemNameEn) {
        this.mainItemNameEn = mainItemNameEn;
    }

    public void setMainPackageId(String mainPackageId) {
        this.mainPackageId = mainPackageId;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }
}
