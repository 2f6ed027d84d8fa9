/*
 * Holds one logged food entry: four int ids (request, nutrition, meal and food), a food name, a
 * float quantity with a unit name, float calorie and protein values, and a log date string. The
 * constructor sets all ten fields in that order, and each field has one getter and one setter with
 * no derived values or checks.
 */
package ir.rensazo.gymShowAthlete.Model;

public class NutritionLog {

//<editor-fold desc="Variables">
       //request id
    int requestId;

    //nutrition id
    int nutritionId;

    //meal id
    int mealId;

    //food id
    int foodId;

    //food name
    String foodName;

    //quantity
    float quantity;

    //unit name
    String unitName;

    //calorie
    float calorie;

    //protein
    float protein;

    //log date
    String logDate;
    //</editor-fold>


    //constructor
    public NutritionLog(int requestId, int nutritionId, int mealId, int foodId, String foodName, float quantity, String unitName, float calorie, float protein, String logDate) {
        //init
        this.requestId = requestId;
        // The four leading int ids share one type, so a swapped pair of arguments still compiles;
        // callers must keep the request, nutrition, meal, food order.
        this.nutritionId = nutritionId;
        this.mealId = mealId;
        this.foodId = foodId;
        this.foodName = foodName;
        // Quantity is a float, so fractional amounts such as 1.5 are kept, and no check stops zero
        // or negative values.
        this.quantity = quantity;
        this.unitName = unitName;
        // Calorie and protein are stored as passed, not computed from quantity, so changing the
        // quantity through setQuantity leaves them unchanged.
        this.calorie = calorie;
        this.protein = protein;
        // The log date is a String with no format check.
        this.logDate = logDate;
    }

    //<editor-fold desc="Get / Set">
    public float getCalorie() {
        return calorie;
    }

    public int getFoodId() {
        return foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getLogDate() {
        return logDate;
    }

    public int getMealId() {
        return mealId;
    }

    public int getNutritionId() {
        return nutritionId;
    }

    public float getProtein() {
        return protein;
    }

    public float getQuantity() {
        return quantity;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setMealId(int mealId) {
        this.mealId = mealId;
    }

    public void setNutritionId(int nutritionId) {
        this.nutritionId = nutritionId;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
    //</editor-fold>
}
