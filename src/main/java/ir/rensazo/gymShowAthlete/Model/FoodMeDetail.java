/*
 * Carries one user-made food between the screens that show and edit it: the constructor fills
 * every value, and the setters let an edit change the name, category, unit and nutrients in place.
 * foodId and addDate have no setters and keep what they were built with. Values are stored as
 * given and nothing is checked, so the -1 marker passes through the setters unchanged.
 */
package ir.rensazo.gymShowAthlete.Model;

/**
 * A food the user made, with the names of its category and second unit looked up
 * beside their ids. The nutrient values are doubles; a value of -1 marks one the user left empty.
 */
public class FoodMeDetail {
    int foodId;
    String foodName;
    int foodCatId;
    String foodCatName;
    int unitId;
    String unitName;
    /**
     * Nothing here treats -1 specially, so code that totals a nutrient over several foods must
     * skip it: 10 g and an empty -1 would otherwise sum to 9 instead of 10.
     */
    double unitVal, calorie, protein, carb, fat, sugar, salt, acidTerans;
    String addDate;

    public FoodMeDetail(int foodId, String foodName, int foodCatId, String foodCatName, int unitId,
                        String unitName, double unitVal, double calorie, double protein,
                        double carb, double fat, double sugar, double salt, double acidTerans,
                        String addDate) {
        this.foodId = foodId;
        this.foodName = foodName;
        this.foodCatId = foodCatId;
        this.foodCatName = foodCatName;
        this.unitId = unitId;
        this.unitName = unitName;
        this.unitVal = unitVal;
        this.calorie = calorie;
        this.protein = protein;
        this.carb = carb;
        this.fat = fat;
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

    public int getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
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

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    /**
     * Only the id changes here; foodCatName keeps the text it was built with.
     */
    public void setFoodCatId(int foodCatId) {
        this.foodCatId = foodCatId;
    }

    /**
     * The unit id and its name are separate fields and changing one leaves the other as it was, so
     * an edit must call both setUnitId and setUnitName to keep them matching.
     */
    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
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

    public void setSugar(double sugar) {
        this.sugar = sugar;
    }

    public void setSalt(double salt) {
        this.salt = salt;
    }

    public void setAcidTerans(double acidTerans) {
        this.acidTerans = acidTerans;
    }
}
