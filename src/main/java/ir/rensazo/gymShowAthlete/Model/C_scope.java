/*
 * Keeps one goal record: age, height and activity, initial and scope weights with change and step
 * amounts, a start and an achive date, and the per-day calorie and macro figures. It also holds
 * synced, deleted and updated flags and an identifier. Every measurement is held as a String, so
 * callers parse and format the numbers themselves. The class does no arithmetic; for example it
 * never checks that changeWeight matches the gap between initWeight and scopeWeight.
 */
package ir.rensazo.gymShowAthlete.Model;

public class C_scope {
    /**
     * Numeric-looking values stored as text. A null or non-numeric string is accepted here and
     * only fails later, where some caller parses it.
     */
    String age;
    String height;
    String activity;
    String initWeight;
    String scopeWeight;
    String changeWeight;
    String stepWeight;
    String startDate;
    /**
     * The field name is spelled achiveDate, and its getter and setter follow that spelling.
     */
    String achiveDate;
    /**
     * Daily targets are stored independently; dayCalorie is not computed from dayProtein, dayCarb
     * and dayFat here.
     */
    String dayCalorie;
    String dayProtein;
    String dayCarb;
    String dayFat;
    String dayFiber;
    /**
     * The only ints in the class. Their declaration order is synced, deleted, updated, which
     * differs from the synced, updated, deleted order used by the other record classes in this
     * package.
     */
    int synced;
    int deleted;
    int updated;
    String identifier;

    /**
     * The int tail is synced, deleted, updated. A call written by analogy with C_health or
     * C_nutrition would swap deleted and updated without a compile error, since both are int.
     */
    public C_scope(String age, String height, String activity, String initWeight, String scopeWeight, String changeWeight, String stepWeight, String startDate, String achiveDate, String dayCalorie, String dayProtein, String dayCarb, String dayFat, String dayFiber, int synced, int deleted, int updated, String identifier) {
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
        this.synced = synced;
        this.deleted = deleted;
        this.updated = updated;
        this.identifier = identifier;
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

    public int getDeleted() {
        return deleted;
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

    public int getSynced() {
        return synced;
    }

    public int getUpdated() {
        return updated;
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

    public void setDayFiber(String dayFiber) {
        this.dayFiber = dayFiber;
    }

    public void setDayProtein(String dayProtein) {
        this.dayProtein = dayProtein;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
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

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }
}
