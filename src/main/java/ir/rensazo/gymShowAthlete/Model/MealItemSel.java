/*
 * Holds one meal together with a list of FoodSel entries and an int mealSel value. The constructor
 * sets all six fields, and each accessor reads or replaces one of them without validation. Unlike
 * MealItemOld, it keeps its foods as a typed List rather than a JSONArray.
 */
package ir.rensazo.gymShowAthlete.Model;

import java.util.List;

public class MealItemSel {
    String mealPos;
    String mealTopic;
    String mealDay;
    String mealTime;
    List<FoodSel> foodSelList;
    int mealSel;

    public MealItemSel(String mealPos, String mealTopic, String mealDay, String mealTime, List<FoodSel> foodSelList,
                       int mealSel) {
        this.mealPos = mealPos;
        this.mealTopic = mealTopic;
        this.mealDay = mealDay;
        this.mealTime = mealTime;
        // The list is kept by reference, so adding to or removing from it elsewhere changes what
        // getFoodSelList returns; a null list is stored as null.
        this.foodSelList = foodSelList;
        this.mealSel = mealSel;
    }

    public List<FoodSel> getFoodSelList() {
        return foodSelList;
    }

    public String getMealDay() {
        return mealDay;
    }

    public String getMealPos() {
        return mealPos;
    }

    public int getMealSel() {
        return mealSel;
    }

    public String getMealTime() {
        return mealTime;
    }

    public String getMealTopic() {
        return mealTopic;
    }

    public void setFoodSelList(List<FoodSel> foodSelList) {
        this.foodSelList = foodSelList;
    }

    public void setMealDay(String mealDay) {
        this.mealDay = mealDay;
    }

    public void setMealPos(String mealPos) {
        this.mealPos = mealPos;
    }

    public void setMealSel(int mealSel) {
        this.mealSel = mealSel;
    }

    public void setMealTime(String mealTime) {
        this.mealTime = mealTime;
    }

    public void setMealTopic(String mealTopic) {
        this.mealTopic = mealTopic;
    }
}
