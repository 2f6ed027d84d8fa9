/*
 * Holds five String values for one plan, set together by the constructor and read or replaced one
 * at a time afterward, with no parsing.
 */
package ir.rensazo.gymShowAthlete.Model;

public class AccountPlan
{
    String planCode,planTitle,planDesc;
    /**
     * milliseconds and planExpireDate are both Strings stored independently, so nothing keeps them
     * consistent with each other. Any numeric use of milliseconds has to be parsed by the caller.
     */
    String milliseconds,planExpireDate;

    /**
     * All five parameters are String, so they must be passed in the order planCode, planTitle,
     * planDesc, milliseconds, planExpireDate, or values land in the wrong fields without any
     * error.
     */
    public AccountPlan(String planCode, String planTitle,String planDesc,
                       String milliseconds , String planExpireDate)
    {
        this.planCode = planCode;
        this.planTitle = planTitle;
        this.planDesc = planDesc;

        this.milliseconds = milliseconds;
        this.planExpireDate = planExpireDate;
    }

    public String getMilliseconds()
    {
        return milliseconds;
    }

    public String getPlanCode()
    {
        return planCode;
    }

    public String getPlanDesc()
    {
        return planDesc;
    }

    public String getPlanExpireDate()
    {
        return planExpireDate;
    }

    public String getPlanTitle()
    {
        return planTitle;
    }

    public void setMilliseconds(String milliseconds)
    {
        this.milliseconds = milliseconds;
    }

    public void setPlanCode(String planCode)
    {
        this.planCode = planCode;
    }

    public void setPlanDesc(String planDesc)
    {
        this.planDesc = planDesc;
    }

    public void setPlanExpireDate(String planExpireDate)
    {
        this.planExpireDate = planExpireDate;
    }

    public void setPlanTitle(String planTitle)
    {
        this.planTitle = planTitle;
    }
}
