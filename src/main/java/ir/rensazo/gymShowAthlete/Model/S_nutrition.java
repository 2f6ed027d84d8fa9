/*
 * Holds one nutrition line: request, nutrition, meal and food ids, a food name, a quantity with a
 * unit name, calorie, protein, carb, fiber and fat figures, and log and use date strings. The
 * constructor sets all fourteen values in field order, and each can be read or replaced on its
 * own. No value is derived or validated, so changing the quantity leaves the nutrient figures as
 * they were.
 */
package ir.rensazo.gymShowAthlete.Model;

public class S_nutrition {
    int requestId;
    int nutritionId;
    int mealId;
    int foodId;
    String foodName;
    float quantity;
    /**
     * The unit is kept as a name string here, while S_food keeps a numeric unit id, so moving data
     * between the two needs a lookup elsewhere.
     */
    String unitName;
    float calorie;
    float protein;
    float carb;
    float fiber;
    float fat;
    /**
     * logDate and useDate are unparsed strings.
     */
    String logDate;
    String useDate;

    /**
     * Parameter order matches the field order exactly, with protein before carb, so positional
     * arguments line up with the declarations below.
     */
    public S_nutrition(int requestId, int nutritionId, int mealId, int foodId, String foodName, float quantity, String unitName, float calorie, float protein, float carb, float fiber, float fat, String logDate, String useDate) {
        this.requestId = requestId;
        this.nutritionId = nutritionId;
        this.mealId = mealId;
        this.foodId = foodId;
        this.foodName = foodName;
        this.quantity = quantity;
        this.unitName = unitName;
        this.calorie = calorie;
        this.protein = protein;
        this.carb = carb;
        this.fiber = fiber;
        this.fat = fat;
        this.logDate = logDate;
        this.useDate = useDate;
    }

    public int getRequestId() {
        return requestId;
    }

    public int getNutritionId() {
        return nutritionId;
    }

    public int getMealId() {
        return mealId;
    }

    public int getFoodId() {
        return foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public float getQuantity() {
        return quantity;
    }

    public float getCalorie() {
        return calorie;
    }

    public float getProtein() {
        return protein;
    }

    public float getCarb() {
        return carb;
    }

    public float getFiber() {
        return fiber;
    }

    public float getFat() {
        return fat;
    }

    public String getUseDate() {
        return useDate;
    }

    public String getLogDate() {
        return logDate;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setNutritionId(int nutritionId) {
        this.nutritionId = nutritionId;
    }

    public void setMealId(int mealId) {
        this.mealId = mealId;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public void setCarb(float carb) {
        this.carb = carb;
    }

    public void setFiber(float fiber) {
        this.fiber = fiber;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }
}
