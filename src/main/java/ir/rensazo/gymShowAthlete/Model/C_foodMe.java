/*
 * Defines a food item with an id, name and category id, a secondary unit id with its value, eight
 * double nutrient amounts, an add date, three int status values and an identifier. The constructor
 * assigns all eighteen arguments in order, and each accessor reads or replaces a single field.
 * Nothing is derived or validated.
 */
package ir.rensazo.gymShowAthlete.Model;

public class C_foodMe {
    int foodId;
    String foodName;
    /**
     * Both are plain int ids; the class does not look them up, so an unknown id is stored without
     * complaint.
     */
    int foodCatId,secUnitId;
    /**
     * unitVal is a double held beside secUnitId; no code here multiplies nutrients by it or
     * converts between units.
     */
    double unitVal;
    /**
     * Nutrients are double here but float in C_food, so moving values into C_food narrows them,
     * while moving them the other way widens them without loss. The constructor takes fat before
     * fiber, the reverse of C_food's constructor, so an argument list copied between the two swaps
     * those two values.
     */
    double calorie,protein,carb,fat,fiber,sugar,salt, acidTerans;
    String addDate;
    int synced,updated,deleted;
    String identifier;

    /**
     * Eighteen parameters with eight doubles in a row; a swapped pair compiles, so calls must
     * follow this exact order.
     */
    public C_foodMe(int foodId, String foodName, int foodCatId, int secUnitId, double unitVal, double calorie, double protein, double carb, double fat, double fiber, double sugar, double salt, double acidTerans, String addDate, int synced, int updated, int deleted, String identifier) {
        this.foodId = foodId;
        this.foodName = foodName;
        this.foodCatId = foodCatId;
        this.secUnitId = secUnitId;
        this.unitVal = unitVal;
        this.calorie = calorie;
        this.protein = protein;
        this.carb = carb;
        this.fat = fat;
        this.fiber = fiber;
        this.sugar = sugar;
        this.salt = salt;
        this.acidTerans = acidTerans;
        this.addDate = addDate;
        this.synced = synced;
        this.updated = updated;
        this.deleted = deleted;
        this.identifier = identifier;
    }

    public double getAcidTerans() {
        return acidTerans;
    }

    public String getAddDate() {
        return addDate;
    }

    public double getCalorie() {
        return calorie;
    }

    public double getCarb() {
        return carb;
    }

    public int getDeleted() {
        return deleted;
    }

    public double getFat() {
        return fat;
    }

    public double getFiber() {
        return fiber;
    }

    public int getFoodCatId() {
        return foodCatId;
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

    public double getProtein() {
        return protein;
    }

    public double getSalt() {
        return salt;
    }

    public int getSecUnitId() {
        return secUnitId;
    }

    public double getSugar() {
        return sugar;
    }

    public int getSynced() {
        return synced;
    }

    public double getUnitVal() {
        return unitVal;
    }

    public int getUpdated() {
        return updated;
    }

    public void setAcidTerans(double acidTerans) {
        this.acidTerans = acidTerans;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setCarb(double carb) {
        this.carb = carb;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setFiber(double fiber) {
        this.fiber = fiber;
    }

    public void setFoodCatId(int foodCatId) {
        this.foodCatId = foodCatId;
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

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public void setSalt(double salt) {
        this.salt = salt;
    }

    public void setSecUnitId(int secUnitId) {
        this.secUnitId = secUnitId;
    }

    public void setSugar(double sugar) {
        this.sugar = sugar;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setUnitVal(double unitVal) {
        this.unitVal = unitVal;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }
}
