package ir.rensazo.gymShowAthlete.Model;

/**
 * The totals of one logged day: calories taken and burned, the macro grams, the
 * training calories and the weight, all floats, read from the active day log.
 */
public class DayLog {
    String date;
    /**
     * date, dayTraining and weight have no getters, so they are read only inside the package.
     */
    float dayCalorieGet, dayCalorieBurn, dayProtein, dayCarb, dayFat, dayTraining, weight;

    /**
     * Seven floats in a row: swapped values still compile, so callers must keep this order.
     */
    public DayLog(String date, float dayCalorieGet, float dayCalorieBurn, float dayProtein,
                  float dayCarb, float dayFat, float dayTraining, float weight) {
        this.date = date;
        this.dayCalorieGet = dayCalorieGet;
        this.dayCalorieBurn = dayCalorieBurn;
        this.dayProtein = dayProtein;
        this.dayCarb = dayCarb;
        this.dayFat = dayFat;
        this.dayTraining = dayTraining;
        this.weight = weight;
    }

    public float getDayCalorieGet() {
        return dayCalorieGet;
    }

    public float getDayCalorieBurn() {
        return dayCalorieBurn;
    }

    public float getDayProtein() {
        return dayProtein;
    }

    public float getDayCarb() {
        return dayCarb;
    }

    public float getDayFat() {
        return dayFat;
    }
}
