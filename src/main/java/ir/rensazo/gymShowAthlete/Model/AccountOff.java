/*
 * Holds nine String values, set in order by one constructor and exposed through plain getters and
 * setters. No value is parsed or checked. The fields are package-private, so classes in the same
 * package can change them directly without the setters.
 */
package ir.rensazo.gymShowAthlete.Model;

public class AccountOff
{
    String parentId,accountId,accountVal,accountOff;
    String directActive,snapActive,snapShow,snapDesc,ewanoActive;

    /**
     * Stores each argument in the field of the same name. All nine parameters are String, so a
     * call with arguments out of order still compiles and stores them in the wrong fields without
     * any error.
     */
    public AccountOff(String parentId, String accountId, String accountVal, String accountOff,
                      String directActive, String snapActive, String snapShow, String snapDesc, String ewanoActive)
    {
        this.parentId = parentId;
        this.accountId = accountId;
        this.accountVal = accountVal;
        this.accountOff = accountOff;
        this.directActive = directActive;
        this.snapActive = snapActive;
        this.snapShow = snapShow;
        this.snapDesc = snapDesc;
        this.ewanoActive = ewanoActive;
    }

    /**
     * Getters hand back the stored String unchanged, so a null passed to the constructor comes
     * back as null here.
     */
    public String getAccountId()
    {
        return accountId;
    }

    public String getAccountOff()
    {
        return accountOff;
    }

    public String getAccountVal()
    {
        return accountVal;
    }

    public String getDirectActive()
    {
        return directActive;
    }

    public String getEwanoActive()
    {
        return ewanoActive;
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
     * Each setter overwrites exactly one field with no validation, and no other field changes with
     * it.
     */
    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    public void setAccountOff(String accountOff)
    {
        this.accountOff = accountOff;
    }

    public void setAccountVal(String accountVal)
    {
        this.accountVal = accountVal;
    }

    public void setDirectActive(String directActive)
    {
        this.directActive = directActive;
    }

    public void setEwanoActive(String ewanoActive)
    {
        this.ewanoActive = ewanoActive;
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
