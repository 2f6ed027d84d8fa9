/*
 * Describes one logged food entry: which food and meal it belongs to, the amount with its unit
 * name, its calorie, protein, carb, fiber and fat values, two date strings, and the synced,
 * updated and deleted flags with an identifier. It only stores values. Nothing here multiplies
 * nutrients by quantity or checks that the ids point at anything, so those totals and links are
 * whatever the caller put in.
 */
package ir.rensazo.gymShowAthlete.Model;

public class C_nutrition {
    /**
     * Four separate int ids with no validation. Since they share a type, a misordered constructor
     * call compiles and silently mixes them up.
     */
    int requestId;
    int nutritionId;
    int mealId;
    int foodId;
    String foodName;
    /**
     * A float amount paired with the free-text unitName; the class never converts between units.
     */
    float quantity;
    String unitName;
    /**
     * Declared in the order calorie, protein, carb, fiber, fat, which the constructor parameters
     * follow. Calorie is not derived from the other four, so the values can disagree.
     */
    float calorie, protein, carb, fiber,fat;
    /**
     * Kept as Strings with no parsing, so their format and any comparison between them are up to
     * the callers.
     */
    String logDate, useDate;
    int synced, updated, deleted;
    String identifier;

    /**
     * Takes eighteen positional arguments. After foodName the order is quantity, unitName, the
     * five nutrient floats, logDate, useDate, then synced, updated, deleted and identifier.
     */
    public C_nutrition(int requestId, int nutritionId, int mealId, int foodId, String foodName, float quantity, String unitName, float calorie, float protein, float carb, float fiber, float fat, String logDate, String useDate, int synced, int updated, int deleted, String identifier) {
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
        this.synced = synced;
        this.updated = updated;
        this.deleted = deleted;
        this.identifier = identifier;
    }

    public float getCalorie() {
        return calorie;
    }

    public float getCarb() {
        return carb;
    }

    public int getDeleted() {
        return deleted;
    }

    public float getFat() {
        return fat;
    }

    public float getFiber() {
        return fiber;
    }

    public int getFoodId() {
        return foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getIdentifier() {
        return identifier;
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

    public int getSynced() {
        return synced;
    }

    public String getUnitName() {
        return unitName;
    }

    public int getUpdated() {
        return updated;
    }

    public String getUseDate() {
        return useDate;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setCarb(float carb) {
        this.carb = carb;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public void setFiber(float fiber) {
        this.fiber = fiber;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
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

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }
}
