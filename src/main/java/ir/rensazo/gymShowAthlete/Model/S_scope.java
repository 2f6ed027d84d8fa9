/*
 * Holds a goal profile of body data, activity, initial, target, change and step weights, start and
 * achieve dates, and daily calorie, protein, carb, fat and fiber targets, all as strings. The
 * constructor sets all fourteen values in field order, and each can be read or replaced
 * separately. Nothing here converts, checks or derives any value.
 */
package ir.rensazo.gymShowAthlete.Model;

public class S_scope {
    /**
     * Every value, including numeric ones such as age and the weights, is a String, so any
     * arithmetic needs parsing first, and empty or non-numeric text is stored without complaint.
     */
    String age;
    String height;
    String activity;
    String initWeight;
    String scopeWeight;
    /**
     * changeWeight and stepWeight are kept independently of initWeight and scopeWeight; for
     * example, initWeight 80 and scopeWeight 70 do not set changeWeight to 10 here.
     */
    String changeWeight;
    String stepWeight;
    String startDate;
    String achiveDate;
    /**
     * The daily targets are stored as given and are not derived from the body values above.
     */
    String dayCalorie;
    String dayProtein;
    String dayCarb;
    String dayFat;
    String dayFiber;

    /**
     * All fourteen parameters share the type String, so swapping two arguments still compiles and
     * silently stores values in the wrong fields; keep the order of the field list.
     */
    public S_scope(String age, String height, String activity, String initWeight, String scopeWeight, String changeWeight, String stepWeight, String startDate, String achiveDate, String dayCalorie, String dayProtein, String dayCarb, String dayFat, String dayFiber) {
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

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getActivity() {
        return activity;
    }

    public String getInitWeight() {
        return initWeight;
    }

    public String getScopeWeight() {
        return scopeWeight;
    }

    public String getChangeWeight() {
        return changeWeight;
    }

    public String getStepWeight() {
        return stepWeight;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getAchiveDate() {
        return achiveDate;
    }

    public String getDayCalorie() {
        return dayCalorie;
    }

    public String getDayProtein() {
        return dayProtein;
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

    public void setAge(String age) {
        this.age = age;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setInitWeight(String initWeight) {
        this.initWeight = initWeight;
    }

    public void setScopeWeight(String scopeWeight) {
        this.scopeWeight = scopeWeight;
    }

    public void setChangeWeight(String changeWeight) {
        this.changeWeight = changeWeight;
    }

    public void setStepWeight(String stepWeight) {
        this.stepWeight = stepWeight;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setAchiveDate(String achiveDate) {
        this.achiveDate = achiveDate;
    }

    public void setDayCalorie(String dayCalorie) {
        this.dayCalorie = dayCalorie;
    }

    public void setDayProtein(String dayProtein) {
        this.dayProtein = dayProtein;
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
}
