/*
 * Holds one goal record as fourteen String fields. They cover personal figures, weight targets,
 * startDate and achiveDate, and daily calorie, protein, carb and fat amounts. Every value, numeric
 * or date, stays a String, so parsing and range checks are left to the code that fills or reads
 * the record. The class adds only a constructor in declaration order plus a getter and setter for
 * each field.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Goal {
    /**
     * Nothing ties these values together. dayCalorie is not recomputed from the macro fields, and
     * changeWeight and stepWeight are not derived from initWeight and scopeWeight, so each setter
     * changes one field alone.
     */
    String identifier,age,height,activity,initWeight,scopeWeight,changeWeight,stepWeight,
            startDate,achiveDate,dayCalorie,dayProtein,dayCarb,dayFat;

    /**
     * All fourteen parameters are Strings in one run, so the compiler cannot catch a swapped pair;
     * passing age where height belongs stores each value in the other's field. The order matches
     * the field declarations, with identifier first and dayFat last.
     */
    public Goal(String identifier, String age, String height, String activity, String initWeight, String scopeWeight, String changeWeight, String stepWeight, String startDate, String achiveDate, String dayCalorie, String dayProtein, String dayCarb, String dayFat) {
        this.identifier = identifier;
        this.age = age;
        this.height = height;
        this.activity = activity;
        this.initWeight = initWeight;
        this.scopeWeight = scopeWeight;
        this.changeWeight = changeWeight;
        this.stepWeight = stepWeight;
        this.startDate = startDate;
        this.achiveDate = achiveDate;
        this.dayCalorie = dayCalorie;
        this.dayProtein = dayProtein;
        this.dayCarb = dayCarb;
        this.dayFat = dayFat;
    }

    public String getAchiveDate() {
        return achiveDate;
    }

    public String getActivity() {
        return activity;
    }

    public String getAge() {
        return age;
    }

    public String getChangeWeight() {
        return changeWeight;
    }

    public String getDayCalorie() {
        return dayCalorie;
    }

    public String getDayCarb() {
        return dayCarb;
    }

    public String getDayFat() {
        return dayFat;
    }

    public String getDayProtein() {
        return dayProtein;
    }

    public String getHeight() {
        return height;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getInitWeight() {
        return initWeight;
    }

    public String getScopeWeight() {
        return scopeWeight;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStepWeight() {
        return stepWeight;
    }

    public void setAchiveDate(String achiveDate) {
        this.achiveDate = achiveDate;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setChangeWeight(String changeWeight) {
        this.changeWeight = changeWeight;
    }

    public void setDayCalorie(String dayCalorie) {
        this.dayCalorie = dayCalorie;
    }

    public void setDayCarb(String dayCarb) {
        this.dayCarb = dayCarb;
    }

    public void setDayFat(String dayFat) {
        this.dayFat = dayFat;
    }

    public void setDayProtein(String dayProtein) {
        this.dayProtein = dayProtein;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setInitWeight(String initWeight) {
        this.initWeight = initWeight;
    }

    public void setScopeWeight(String scopeWeight) {
        this.scopeWeight = scopeWeight;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStepWeight(String stepWeight) {
        this.stepWeight = stepWeight;
    }
}
