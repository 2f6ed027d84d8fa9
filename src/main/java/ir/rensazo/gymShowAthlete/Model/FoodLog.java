/*
 * Holds one logged food entry: int ids for food, meal and unit, a personal flag and a type as
 * ints, eight float amounts, and date and detail strings. The shorter constructor fills in type
 * and detail by delegating to the full one, so both paths set every field in one place. Every
 * field has a setter, and no value is checked.
 */
package ir.rensazo.gymShowAthlete.Model;

public class FoodLog {
    /**
     * isPersonal and type are plain ints, so whatever int the caller passes is stored as is.
     */
    int foodId,mealId,unit,isPersonal,type;
    float quantity,calorie,protein,carb,fat,sugar,salt,acidTerans;
    String logDate,detail;

    /**
     * A plain food log (type 1, no detail).
     */
    public FoodLog(int foodId, int mealId, int unit, float quantity, float calorie, float protein, float carb, float fat, float sugar, float salt, float acidTerans, int isPersonal, String logDate) {
        // Because this constructor delegates, there is a single assignment path; a field added to
        // the full constructor only needs its default supplied here.
        this(foodId, mealId, unit, quantity, calorie, protein, carb, fat, sugar, salt, acidTerans, isPersonal, logDate, 1, "");
    }

    /**
     * After the three ids come eight floats in a row, quantity through acidTerans, then
     * isPersonal, logDate, type and detail; isPersonal sits in a different place than in the field
     * declarations. Because the floats all share one type, passing calorie where protein belongs
     * still compiles and stores the two values swapped.
     */
    public FoodLog(int foodId, int mealId, int unit, float quantity, float calorie, float protein, float carb, float fat, float sugar, float salt, float acidTerans, int isPersonal, String logDate, int type, String detail) {
        this.foodId = foodId;
        this.mealId = mealId;
        this.unit = unit;
        this.quantity = quantity;
        this.calorie = calorie;
        this.protein = protein;
        this.carb = carb;
        this.fat = fat;
        this.sugar = sugar;
        this.salt = salt;
        this.acidTerans = acidTerans;
        this.isPersonal = isPersonal;
        this.logDate = logDate;
        this.type = type;
        this.detail = detail;
    }

    public float getAcidTerans() {
        return acidTerans;
    }

    public float getCalorie() {
        return calorie;
    }

    public float getCarb() {
        return carb;
    }

    public String getDetail() {
        return detail;
    }

    public float getFat() {
        return fat;
    }

    public int getFoodId() {
        return foodId;
    }

    public int getIsPersonal() {
        return isPersonal;
    }

    public String getLogDate() {
        return logDate;
    }

    public int getMealId() {
        return mealId;
    }

    public float getProtein() {
        return protein;
    }

    public float getQuantity() {
        return quantity;
    }

    public float getSalt() {
        return salt;
    }

    public float getSugar() {
        return sugar;
    }

    public int getType() {
        return type;
    }

    public int getUnit() {
        return unit;
    }

    public void setAcidTerans(float acidTerans) {
        this.acidTerans = acidTerans;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setCarb(float carb) {
        this.carb = carb;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public void setFoodId(int foodId) {
        this.foodId = foodId;
    }

    public void setIsPersonal(int isPersonal) {
        this.isPersonal = isPersonal;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setMealId(int mealId) {
        this.mealId = mealId;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public void setSalt(float salt) {
        this.salt = salt;
    }

    public void setSugar(float sugar) {
        this.sugar = sugar;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
