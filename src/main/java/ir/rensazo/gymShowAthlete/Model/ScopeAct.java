/*
 * Holds one goal activity entry of a title, a date string, a calorie budget, a weight step and an
 * int scopeDay, all set by the constructor and individually readable and replaceable.
 */
package ir.rensazo.gymShowAthlete.Model;

public class ScopeAct {
    String actTitle;
    String actDate;
    /**
     * calBudget and weightStep are floats with no sign or range check, so negative values are kept
     * as given.
     */
    float calBudget;
    float weightStep;
    int scopeDay;

    /**
     * Arguments are stored in field order without validation.
     */
    public ScopeAct(String actTitle, String actDate, float calBudget, float weightStep, int scopeDay) {
        this.actTitle = actTitle;
        this.actDate = actDate;
        this.calBudget = calBudget;
        this.weightStep = weightStep;
        this.scopeDay = scopeDay;
    }

    public String getActTitle() {
        return actTitle;
    }

    public String getActDate() {
        return actDate;
    }

    public float getCalBudget() {
        return calBudget;
    }

    public float getWeightStep() {
        return weightStep;
    }

    public int getScopeDay() {
        return scopeDay;
    }

    public void setActTitle(String actTitle) {
        this.actTitle = actTitle;
    }

    public void setActDate(String actDate) {
        this.actDate = actDate;
    }

    public void setCalBudget(float calBudget) {
        this.calBudget = calBudget;
    }

    public void setWeightStep(float weightStep) {
        this.weightStep = weightStep;
    }

    public void setScopeDay(int scopeDay) {
        this.scopeDay = scopeDay;
    }
}
