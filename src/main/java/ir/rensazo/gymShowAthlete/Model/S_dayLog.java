/*
 * Holds one day's log keyed by a String date, with dayCalorieGet, dayCalorieBurn, dayProtein,
 * dayCarb, dayFiber, dayFat, dayTraining and weight as floats. The constructor sets every value,
 * and the accessors read or replace them with no checks. Any totals or derived figures must be
 * computed by the caller.
 */
package ir.rensazo.gymShowAthlete.Model;

public class S_dayLog {

    /**
     * The date is text, so sorting or comparing days depends on the string format the caller uses.
     */
    String date;
    float dayCalorieGet;
    float dayCalorieBurn;
    float dayProtein;
    float dayCarb;
    float dayFiber;
    float dayFat;
    float dayTraining;
    /**
     * A primitive float cannot be null, so a day without a weight still has to carry some number.
     */
    float weight;

    /**
     * Eight float parameters follow the date. Passing two of them in the wrong order, such as
     * dayCarb and dayFat, compiles without error.
     */
    public S_dayLog(String date, float dayCalorieGet, float dayCalorieBurn, float dayProtein, float dayCarb, float dayFiber, float dayFat, float dayTraining, float weight) {
        this.date = date;
        this.dayCalorieGet = dayCalorieGet;
        this.dayCalorieBurn = dayCalorieBurn;
        this.dayProtein = dayProtein;
        this.dayCarb = dayCarb;
        this.dayFiber = dayFiber;
        this.dayFat = dayFat;
        this.dayTraining = dayTraining;
        this.weight = weight;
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

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
