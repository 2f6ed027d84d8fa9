/*
 * Holds one meal entry as an id, a name, an hour, a minute and an on/off flag. The constructor
 * fills every field, and each getter and setter reads or replaces one field with no checks or
 * derived values.
 */
package ir.rensazo.gymShowAthlete.Model;

public class MealItem {

    //<editor-fold desc="Variables">
    int mealId;

    String mealName;

    /**
     * Hour and minute are two separate ints with no range check, so a value such as 25 or -1 is
     * stored as given.
     */
    int mealHour;

    int mealMin;

    boolean mealActive;
    //</editor-fold>

    //constructor
    public MealItem(int mealId, String mealName, int mealHour, int mealMin, boolean mealActive) {
        //init
        this.mealId = mealId;
        this.mealName = mealName;
        this.mealHour = mealHour;
        this.mealMin = mealMin;
        this.mealActive = mealActive;
    }

    //<editor-fold desc="Get / Set">
    public int getMealHour() {
        return mealHour;
    }

    public int getMealId() {
        return mealId;
    }

    public int getMealMin() {
        return mealMin;
    }

    public String getMealName() {
        return mealName;
    }

    public boolean isMealActive() {
        return mealActive;
    }

    public void setMealActive(boolean mealActive) {
        this.mealActive = mealActive;
    }

    public void setMealHour(int mealHour) {
        this.mealHour = mealHour;
    }

    public void setMealId(int mealId) {
        this.mealId = mealId;
    }

    public void setMealMin(int mealMin) {
        this.mealMin = mealMin;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }
    //</editor-fold>
}
