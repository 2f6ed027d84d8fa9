/*
 * Holds one meal as text fields, a JSON array of its foods and an int alarm value. The constructor
 * sets all eight fields, and each accessor reads or replaces one of them. Calorie and protein are
 * kept as Strings, so the caller must parse them before doing any arithmetic.
 */
package ir.rensazo.gymShowAthlete.Model;

import org.json.JSONArray;

public class MealItemOld {

    //<editor-fold desc="Variables">
    //identifier
    String mealPos;

    //meal name
    String mealTopic;

    //day
    String mealDay;

    //time
    String mealTime;

    //calorie
    String calorie;

    //protein
    String protein;

    //JsonArray
    JSONArray mealFoods;

    //alarm
    int alarm;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public MealItemOld(String mealPos, String mealTopic, String mealDay, String mealTime, String calorie, String protein, JSONArray mealFoods, int alarm) {
        //init
        this.mealPos = mealPos;
        this.mealTopic = mealTopic;
        this.mealDay = mealDay;
        this.mealTime = mealTime;
        this.calorie = calorie;
        this.protein = protein;
        // The array passed in is stored by reference, not copied, so later changes the caller
        // makes to it show through getMealFoods.
        this.mealFoods = mealFoods;
        this.alarm = alarm;
    }
    //</editor-fold>

    //<editor-fold desc="Get / Set">
    public int getAlarm() {
        return alarm;
    }

    public String getCalorie() {
        return calorie;
    }

    public String getMealDay() {
        return mealDay;
    }

    /**
     * Returns the stored JSONArray itself, so a caller that adds or removes entries changes the
     * array this object holds.
     */
    public JSONArray getMealFoods() {
        return mealFoods;
    }

    public String getMealPos() {
        return mealPos;
    }

    public String getMealTime() {
        return mealTime;
    }

    public String getMealTopic() {
        return mealTopic;
    }

    public String getProtein() {
        return protein;
    }

    /**
     * Any int is accepted; nothing ties the alarm value to a range.
     */
    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public void setMealDay(String mealDay) {
        this.mealDay = mealDay;
    }

    public void setMealFoods(JSONArray mealFoods) {
        this.mealFoods = mealFoods;
    }

    public void setMealPos(String mealPos) {
        this.mealPos = mealPos;
    }

    public void setMealTime(String mealTime) {
        this.mealTime = mealTime;
    }

    public void setMealTopic(String mealTopic) {
        this.mealTopic = mealTopic;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }
    //</editor-fold>

}
