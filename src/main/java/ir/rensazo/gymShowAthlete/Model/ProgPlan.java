/*
 * Holds one plan as seven strings: a code, a title, three off values, a milliseconds value and an
 * expire date. Each is set in the constructor and read or replaced by a plain getter or setter.
 */
package ir.rensazo.gymShowAthlete.Model;

public class ProgPlan {
    /**
     * milliseconds and planExpireDate are both text, and nothing here keeps them in step with each
     * other. trgOff, nutrOff and allOff are also stored independently, so nothing here derives
     * allOff from the other two. Callers parse any of these before using them as numbers or times.
     */
    String planCode,planTitle,trgOff,nutrOff,allOff,milliseconds,planExpireDate;

    public ProgPlan(String planCode, String planTitle, String trgOff, String nutrOff, String allOff, String milliseconds, String planExpireDate) {
        this.planCode = planCode;
        this.planTitle = planTitle;
        this.trgOff = trgOff;
        this.nutrOff = nutrOff;
        this.allOff = allOff;
        this.milliseconds = milliseconds;
        this.planExpireDate = planExpireDate;
    }

    public String getAllOff() {
        return allOff;
    }

    public String getMilliseconds() {
        return milliseconds;
    }

    public String getNutrOff() {
        return nutrOff;
    }

    public String getPlanCode() {
        return planCode;
    }

    public String getPlanExpireDate() {
        return planExpireDate;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public String getTrgOff() {
        return trgOff;
    }

    public void setAllOff(String allOff) {
        this.allOff = allOff;
    }

    public void setMilliseconds(String milliseconds) {
        this.milliseconds = milliseconds;
    }

    public void setNutrOff(String nutrOff) {
        this.nutrOff = nutrOff;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public void setPlanExpireDate(String planExpireDate) {
        this.planExpireDate = planExpireDate;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public void setTrgOff(String trgOff) {
        this.trgOff = trgOff;
    }
}
