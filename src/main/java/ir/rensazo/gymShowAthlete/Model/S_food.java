/*
 * Holds one logged food entry: food, meal and unit identifiers, a quantity, a calorie figure,
 * eight nutrient amounts, a personal flag, two date strings, a type code and a detail text. The
 * constructor fills every field at once, and each value can then be read or replaced separately.
 * Nothing is derived or validated, so the nutrient values are kept exactly as passed and are not
 * recomputed when the quantity changes.
 */
package ir.rensazo.gymShowAthlete.Model;

public class S_food {
    int foodId;
    int mealId;
    int unit;
    /**
     * Quantity and the figures below are independent floats, so setQuantity leaves calorie and the
     * nutrients untouched.
     */
    float quantity;
    float calorie;
    float carb;
    float protein;
    float fiber;
    float fat;
    float sugar;
    float salt;
    float acidTerans;
    /**
     * isPersonal and type are plain ints with no enforced range, so any integer is stored as
     * given.
     */
    int isPersonal;
    /**
     * logDate and useDate are raw strings; no format is checked or parsed here.
     */
    String logDate;
    String useDate;
    int type;
    String detail;


    /**
     * Parameter order differs from field order, because protein comes before carb here. For
     * example, passing calorie 120 followed by 8 and then 15 stores protein 8 and carb 15, so
     * callers must follow this signature and not the field list. Any argument, including null
     * strings or negative amounts, is stored unchanged.
     */
    public S_food(int foodId, int mealId, int unit, float quantity, float calorie, float protein, float carb, float fiber, float fat, float sugar, float salt, float acidTerans, int isPersonal, String logDate, String useDate, int type, String detail) {
        this.foodId = foodId;
        this.mealId = mealId;
        this.unit = unit;
        this.quantity = quantity;
        this.calorie = calorie;
        this.carb = carb;
        this.protein = protein;
        this.fiber = fiber;
        this.fat = fat;
        this.sugar = sugar;
        this.salt = salt;
        this.acidTerans = acidTerans;
        this.isPersonal = isPersonal;
        this.logDate = logDate;
        this.useDate = useDate;
        this.type = type;
        this.detail = detail;

    }


    public int getFoodId() {
        return foodId;
    }

    public int getMealId() {
        return mealId;
    }

    public int getUnit() {
        return unit;
    }

    public float getQuantity() {
        return quantity;
    }

    public float getCalorie() {
        return calorie;
    }

    public float getCarb() {
        return carb;
    }

    public float getProtein() {
        return protein;
    }

    public float getFiber() {
        return fiber;
    }

    public float getFat() {
        return fat;
    }

    public float getSugar() {
        return sugar;
    }

    public float getSalt() {
        return salt;
    }

    public int getIsPersonal() {
        return isPersonal;
    }

    public float getAcidTerans() {
        return acidTerans;
    }

    public String getLogDate() {
        return logDate;
    }

    public String getUseDate() {
        return useDate;
    }

    public int getType() {
        return type;
    }


    public String getDetail() {
        return detail;
    }


    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public void setMealId(int mealId) {
        this.mealId = mealId;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setCarb(float carb) {
        this.carb = carb;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public void setFiber(float fiber) {
        this.fiber = fiber;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public void setSugar(float sugar) {
        this.sugar = sugar;
    }

    public void setSalt(float salt) {
        this.salt = salt;
    }

    public void setIsPersonal(int isPersonal) {
        this.isPersonal = isPersonal;
    }

    public void setAcidTerans(float acidTerans) {
        this.acidTerans = acidTerans;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    public void setType(int type) {
        this.type = type;
    }


    public void setDetail(String detail) {
        this.detail = detail;
    }

}
