/*
 * Describes one food item: a name, category and unit identifiers, a unitVal amount, a calorie
 * figure and eight nutrient values held as doubles, plus an add date string. Values are set
 * together in the constructor, whose parameter order matches the field order, and each can be read
 * or replaced individually. No value is derived from another or checked.
 */
package ir.rensazo.gymShowAthlete.Model;

public class S_foodMe {
    int foodId;
    String foodName;
    int foodCatId;
    int secUnitId;
    /**
     * Nothing here relates unitVal to the calorie and nutrient figures or scales them by it; each
     * is kept as given.
     */
    double unitVal;
    /**
     * These values are doubles, while the logged-entry classes in this package use float, so
     * moving a value into those classes narrows its precision and needs an explicit cast.
     */
    double calorie;
    double protein;
    double carb;
    double fat;
    double fiber;
    double sugar;
    double salt;
    double acidTerans;
    /**
     * addDate is an unparsed string.
     */
    String addDate;

    /**
     * A null name or date and negative numbers are accepted and stored unchanged.
     */
    public S_foodMe(int foodId, String foodName, int foodCatId, int secUnitId, double unitVal, double calorie, double protein, double carb, double fat, double fiber, double sugar, double salt, double acidTerans, String addDate) {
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
    }

    public int getFoodId() {
        return foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public int getFoodCatId() {
        return foodCatId;
    }

    public int getSecUnitId() {
        return secUnitId;
    }

    public double getUnitVal() {
        return unitVal;
    }

    public double getCalorie() {
        return calorie;
    }

    public double getProtein() {
        return protein;
    }

    public double getCarb() {
        return carb;
    }

    public double getFat() {
        return fat;
    }

    public double getFiber() {
        return fiber;
    }

    public double getSugar() {
        return sugar;
    }

    public double getSalt() {
        return salt;
    }

    public double getAcidTerans() {
        return acidTerans;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public void setFoodCatId(int foodCatId) {
        this.foodCatId = foodCatId;
    }

    public void setSecUnitId(int secUnitId) {
        this.secUnitId = secUnitId;
    }

    public void setUnitVal(double unitVal) {
        this.unitVal = unitVal;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public void setCarb(double carb) {
        this.carb = carb;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setFiber(double fiber) {
        this.fiber = fiber;
    }

    public void setSugar(double sugar) {
        this.sugar = sugar;
    }

    public void setSalt(double salt) {
        this.salt = salt;
    }

    public void setAcidTerans(double acidTerans) {
        this.acidTerans = acidTerans;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }
}
