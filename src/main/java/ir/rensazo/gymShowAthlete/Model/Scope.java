/*
 * Holds one athlete goal record: identifier, age, height, activity, the initWeight, scopeWeight,
 * changeWeight and stepWeight values, startDate and achiveDate, and daily calorie, protein, carb,
 * fat and fiber amounts. Every value is stored as a String exactly as passed in, with no parsing,
 * unit handling or checks. The constructor fills all fifteen fields, and each field has a plain
 * getter and setter.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Scope {
    /**
     * These fields are package-private, so other classes in this package can read or change them
     * directly without going through the setters. Any of them may be null or empty, and callers
     * must parse numbers or dates themselves.
     */
    String identifier, age, height, activity,
            initWeight, scopeWeight, changeWeight,
            stepWeight, startDate, achiveDate,
            dayCalorie, dayProtein, dayCarb, dayFat,
            dayFiber;

    /**
     * All fifteen parameters are Strings, so passing two of them in swapped order still compiles
     * and silently stores them in the wrong fields. Their order follows the field declarations
     * above.
     */
    public Scope(String identifier, String age, String height, String activity, String initWeight, String scopeWeight, String changeWeight, String stepWeight, String startDate, String achiveDate, String dayCalorie, String dayProtein, String dayCarb, String dayFat, String dayFiber) {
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
        this.dayFiber = dayFiber;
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

    public String getDayFiber() {
        return dayFiber;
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

    /**
     * Like every setter here, this stores the value as given, so null, empty or non-numeric text
     * is accepted and replaces the old value.
     */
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

    public void setDayFiber(String dayFiber) {
        this.dayFiber = dayFiber;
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
