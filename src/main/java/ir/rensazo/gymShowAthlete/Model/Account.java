/*
 * Holds one record of twenty-six String values, passed in order through a single constructor and
 * then read or replaced one at a time through matching getters and setters. Nothing is parsed,
 * validated or derived, so every value comes back exactly as it was stored, including null. The
 * fields are package-private, so other classes in this package can read or overwrite them directly
 * without the setters. The eight off_-prefixed values have the same names as the fields of
 * AccountOff except parentId, and they are held flat in this object; nothing here converts between
 * the two classes.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Account
{
    /**
     * Ids are kept as Strings, so a caller comparing them must use String equality; nothing here
     * turns them into numbers.
     */
    String parentId,accountId,accountName;
    /**
     * All of these are text, so any arithmetic on accountVal, accountOldVal or accountOff needs
     * the caller to parse them first. A non-numeric value is accepted here and only fails wherever
     * it is later parsed.
     */
    String accountNameShow,accountOldVal,accountVal,accountOff,accountMonth,accountType;
    /**
     * Flags such as directActive, snapActive and ewanoActive are Strings, not booleans, so their
     * meaning rests entirely on the text the caller stores; this class never reads them.
     */
    String offer,medal,color,desc,directActive,snapActive,snapShow,snapDesc,ewanoActive;
    /**
     * A second set of values under an off_ prefix. Setting one of these never touches the
     * unprefixed field with the same base name, so the two sets can hold different values at the
     * same time.
     */
    String off_accountId,off_accountVal,off_accountOff,off_directActive,off_snapActive,off_snapShow,off_snapDesc,off_ewanoActive;

    /**
     * Assigns each parameter to the field of the same name with no checks. All twenty-six
     * parameters are String, so arguments passed in the wrong order still compile and the values
     * are silently swapped. For example, giving the accountVal value in the accountOff position
     * stores each in the other's field.
     */
    public Account(String parentId, String accountId, String accountName,
                   String accountNameShow, String accountOldVal, String accountVal, String accountOff, String accountMonth, String accountType,
                   String offer, String medal, String color, String desc,
                   String directActive, String snapActive, String snapShow, String snapDesc, String ewanoActive,
                   String off_accountId, String off_accountVal, String off_accountOff,
                   String off_directActive, String off_snapActive, String off_snapShow, String off_snapDesc, String off_ewanoActive
                   )
    {
        this.parentId = parentId;
        this.accountId = accountId;
        this.accountName = accountName;

        this.accountNameShow = accountNameShow;
        this.accountOldVal = accountOldVal;
        this.accountVal = accountVal;
        this.accountOff = accountOff;
        this.accountMonth = accountMonth;
        this.accountType = accountType;

        this.offer = offer;
        this.medal = medal;
        this.color = color;
        this.desc = desc;
        this.directActive = directActive;
        this.snapActive = snapActive;
        this.snapShow = snapShow;
        this.snapDesc = snapDesc;
        this.ewanoActive = ewanoActive;

        this.off_accountId = off_accountId;
        this.off_accountVal = off_accountVal;
        this.off_accountOff = off_accountOff;
        this.off_directActive = off_directActive;
        this.off_snapActive = off_snapActive;
        this.off_snapShow = off_snapShow;
        this.off_snapDesc = off_snapDesc;
        this.off_ewanoActive = off_ewanoActive;
    }

    /**
     * Getters return the stored reference unchanged, so a null given to the constructor or a
     * setter comes back as null.
     */
    public String getAccountId()
    {
        return accountId;
    }

    public String getAccountMonth()
    {
        return accountMonth;
    }

    public String getAccountName()
    {
        return accountName;
    }

    public String getAccountNameShow()
    {
        return accountNameShow;
    }

    public String getAccountOff()
    {
        return accountOff;
    }

    public String getAccountOldVal()
    {
        return accountOldVal;
    }

    public String getAccountType()
    {
        return accountType;
    }

    public String getAccountVal()
    {
        return accountVal;
    }

    public String getColor()
    {
        return color;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getDirectActive()
    {
        return directActive;
    }

    public String getEwanoActive()
    {
        return ewanoActive;
    }

    public String getMedal()
    {
        return medal;
    }

    public String getOff_accountId()
    {
        return off_accountId;
    }

    public String getOff_accountOff()
    {
        return off_accountOff;
    }

    public String getOff_accountVal()
    {
        return off_accountVal;
    }

    public String getOff_directActive()
    {
        return off_directActive;
    }

    public String getOff_ewanoActive()
    {
        return off_ewanoActive;
    }

    public String getOff_snapActive()
    {
        return off_snapActive;
    }

    public String getOff_snapDesc()
    {
        return off_snapDesc;
    }

    public String getOff_snapShow()
    {
        return off_snapShow;
    }

    public String getOffer()
    {
        return offer;
    }

    public String getParentId()
    {
        return parentId;
    }

    public String getSnapActive()
    {
        return snapActive;
    }

    public String getSnapDesc()
    {
        return snapDesc;
    }

    public String getSnapShow()
    {
        return snapShow;
    }

    /**
     * Each setter replaces exactly one field and leaves the other twenty-five untouched. Nothing
     * is notified of the change, so anything already built from the old value keeps showing it.
     */
    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    public void setAccountMonth(String accountMonth)
    {
        this.accountMonth = accountMonth;
    }

    public void setAccountName(String accountName)
    {
        this.accountName = accountName;
    }

    public void setAccountNameShow(String accountNameShow)
    {
        this.accountNameShow = accountNameShow;
    }

    public void setAccountOff(String accountOff)
    {
        this.accountOff = accountOff;
    }

    public void setAccountOldVal(String accountOldVal)
    {
        this.accountOldVal = accountOldVal;
    }

    public void setAccountType(String accountType)
    {
        this.accountType = accountType;
    }

    public void setAccountVal(String accountVal)
    {
        this.accountVal = accountVal;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setDirectActive(String directActive)
    {
        this.directActive = directActive;
    }

    public void setEwanoActive(String ewanoActive)
    {
        this.ewanoActive = ewanoActive;
    }

    public void setMedal(String medal)
    {
        this.medal = medal;
    }

    /**
     * Changing off_accountId leaves accountId as it was; the two ids are independent fields.
     */
    public void setOff_accountId(String off_accountId)
    {
        this.off_accountId = off_accountId;
    }

    public void setOff_accountOff(String off_accountOff)
    {
        this.off_accountOff = off_accountOff;
    }

    public void setOff_accountVal(String off_accountVal)
    {
        this.off_accountVal = off_accountVal;
    }

    public void setOff_directActive(String off_directActive)
    {
        this.off_directActive = off_directActive;
    }

    public void setOff_ewanoActive(String off_ewanoActive)
    {
        this.off_ewanoActive = off_ewanoActive;
    }

    public void setOff_snapActive(String off_snapActive)
    {
        this.off_snapActive = off_snapActive;
    }

    public void setOff_snapDesc(String off_snapDesc)
    {
        this.off_snapDesc = off_snapDesc;
    }

    public void setOff_snapShow(String off_snapShow)
    {
        this.off_snapShow = off_snapShow;
    }

    public void setOffer(String offer)
    {
        this.offer = offer;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }

    public void setSnapActive(String snapActive)
    {
        this.snapActive = snapActive;
    }

    public void setSnapDesc(String snapDesc)
    {
        this.snapDesc = snapDesc;
    }

    public void setSnapShow(String snapShow)
    {
        this.snapShow = snapShow;
    }
}
