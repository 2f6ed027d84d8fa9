/*
 * Collects one day's totals, keyed by a date string: calories taken in and burned, protein, carbs,
 * fiber, fat, a training value and weight, plus two int status values and an identifier. The
 * constructor assigns all twelve arguments in order, and the getters and setters give direct
 * access to one field each with no arithmetic. None of the totals is computed from the others
 * here, and no net calorie value is stored.
 */
package ir.rensazo.gymShowAthlete.Model;

public class C_dayLog {
    /**
     * The date is kept as a String with no format check, so comparing or sorting days depends
     * entirely on the text the caller supplies.
     */
    String date;
    /**
     * Each total is a float with about seven significant digits, so adding many small amounts into
     * one of these fields loses precision; intake and burn stay in separate fields.
     */
    float dayCalorieGet,dayCalorieBurn,dayProtein,dayCarb,dayFiber,dayFat,dayTraining;
    float weight;
    int synced,updated;
    String identifier;

    /**
     * Arguments follow field order, and eight float parameters sit side by side, so a swapped pair
     * still compiles and is stored under the wrong name.
     */
    public C_dayLog(String date, float dayCalorieGet, float dayCalorieBurn, float dayProtein, float dayCarb, float dayFiber, float dayFat, float dayTraining, float weight, int synced, int updated, String identifier) {
        this.date = date;
        this.dayCalorieGet = dayCalorieGet;
        this.dayCalorieBurn = dayCalorieBurn;
        this.dayProtein = dayProtein;
        this.dayCarb = dayCarb;
        this.dayFiber = dayFiber;
        this.dayFat = dayFat;
        this.dayTraining = dayTraining;
        this.weight = weight;
        this.synced = synced;
        this.updated = updated;
        this.identifier = identifier;
    }

    public String getDate() {
        return date;
    }

    public float getDayCalorieBurn() {
        return dayCalorieBurn;
    }

    public float getDayCalorieGet() {
        return dayCalorieGet;
    }

    public float getDayCarb() {
        return dayCarb;
    }

    public float getDayFat() {
        return dayFat;
    }

    public float getDayFiber() {
        return dayFiber;
    }

    public float getDayProtein() {
        return dayProtein;
    }

    public float getDayTraining() {
        return dayTraining;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getSynced() {
        return synced;
    }

    public int getUpdated() {
        return updated;
    }

    public float getWeight() {
        return weight;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayCalorieBurn(float dayCalorieBurn) {
        this.dayCalorieBurn = dayCalorieBurn;
    }

    public void setDayCalorieGet(float dayCalorieGet) {
        this.dayCalorieGet = dayCalorieGet;
    }

    public void setDayCarb(float dayCarb) {
        this.dayCarb = dayCarb;
    }

    public void setDayFat(float dayFat) {
        this.dayFat = dayFat;
    }

    public void setDayFiber(float dayFiber) {
        this.dayFiber = dayFiber;
    }

    public void setDayProtein(float dayProtein) {
        this.dayProtein = dayProtein;
    }

    public void setDayTraining(float dayTraining) {
        this.dayTraining = dayTraining;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }


}
