/*
 * Describes one food entry: food and meal ids, a unit code and quantity, nine float nutrient
 * values, a personal marker, log and use dates, status values, an identifier, a type and a detail
 * string. The twenty-one constructor arguments are copied straight into the fields, and each
 * accessor reads or writes a single field. Nutrient values are held as given, and nothing here
 * scales them by quantity, so whether they are per unit or per entry is decided by the code that
 * fills them.
 */
package ir.rensazo.gymShowAthlete.Model;

public class C_food {
    /**
     * unit is an int code kept apart from the float quantity; the class never combines the two.
     */
    int foodId,mealId,unit;
    /**
     * Nutrients are float here while C_foodMe holds them as double, so copying from C_foodMe needs
     * an explicit (float) cast that keeps about seven digits; for example 0.1234567891 becomes
     * about 0.12345679.
     */
    float quantity,calorie,protein,carb,fiber,fat,sugar,salt,acidTerans;
    /**
     * An int, not a boolean, so any value is kept.
     */
    int isPersonal;
    /**
     * Both dates are unparsed strings, with no ordering checked between them.
     */
    String logDate,useDate;
    int synced,updated,deleted;
    String identifier;
    int type;
    String detail;

    /**
     * With twenty-one parameters and many of the same type in a row, argument order is the only
     * guard; note that fiber comes before fat here, while C_foodMe's constructor takes fat before
     * fiber.
     */
    public C_food(int foodId, int mealId, int unit, float quantity, float calorie, float protein, float carb, float fiber, float fat, float sugar, float salt, float acidTerans, int isPersonal, String logDate, String useDate, int synced, int updated, int deleted, String identifier, int type, String detail) {
        this.foodId = foodId;
        this.mealId = mealId;
        this.unit = unit;
        this.quantity = quantity;
        this.calorie = calorie;
        this.protein = protein;
        this.carb = carb;
        this.fiber = fiber;
        this.fat = fat;
        this.sugar = sugar;
        this.salt = salt;
        this.acidTerans = acidTerans;
        this.isPersonal = isPersonal;
        this.logDate = logDate;
        this.useDate = useDate;
        this.synced = synced;
        this.updated = updated;
        this.deleted = deleted;
        this.identifier = identifier;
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

    public int getDeleted() {
        return deleted;
    }

    public String getDetail() {
        return detail;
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

    public String getIdentifier() {
        return identifier;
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

    public int getSynced() {
        return synced;
    }

    public int getType() {
        return type;
    }

    public int getUnit() {
        return unit;
    }

    public int getUpdated() {
        return updated;
    }

    public String getUseDate() {
        return useDate;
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

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDetail(String detail) {
        this.detail = detail;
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

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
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

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }
}
