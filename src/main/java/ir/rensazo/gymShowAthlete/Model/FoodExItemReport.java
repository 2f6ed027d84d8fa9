/*
 * Holds one reported food entry as plain mutable state: ids, name, amount, unit, type, calorie and
 * two date strings. One constructor sets every field, and each field can then be read or replaced
 * through its own getter and setter. It implements Serializable, and every field is a primitive or
 * a String, so an instance serializes whole with Java serialization. FoodExReport gathers these
 * entries in a list under a type id.
 */
package ir.rensazo.gymShowAthlete.Model;

import java.io.Serializable;

public class FoodExItemReport implements Serializable {
    /**
     * The fields are package-private, so classes in this package can read or write them without
     * the setters. foodExPersonal is an int rather than a boolean, so any int value is stored
     * unchanged.
     */
    int foodExId,foodExUnitId,foodExPersonal,foodExTypeId;
    float foodExVal,foodExCalorie;
    String foodExName,foodExUnitName,foodExLogDate,foodExAddDate;

    /**
     * The parameters run in a different order from the field declarations: id, name, val, unit id,
     * unit name, personal, type id, calorie, log date, add date. Personal and type id are adjacent
     * ints and the two dates are adjacent Strings, so swapping either pair still compiles and
     * stores the values in the wrong fields.
     */
    public FoodExItemReport(int foodExId, String foodExName, float foodExVal, int foodExUnitId, String foodExUnitName, int foodExPersonal, int foodExTypeId, float foodExCalorie, String foodExLogDate, String foodExAddDate) {
        this.foodExId = foodExId;
        this.foodExName = foodExName;
        this.foodExVal = foodExVal;
        this.foodExUnitId = foodExUnitId;
        this.foodExUnitName = foodExUnitName;
        this.foodExPersonal = foodExPersonal;
        this.foodExTypeId = foodExTypeId;
        this.foodExCalorie = foodExCalorie;
        this.foodExLogDate = foodExLogDate;
        this.foodExAddDate = foodExAddDate;
    }

    public String getFoodExAddDate() {
        return foodExAddDate;
    }

    public float getFoodExCalorie() {
        return foodExCalorie;
    }

    public int getFoodExId() {
        return foodExId;
    }

    public String getFoodExLogDate() {
        return foodExLogDate;
    }

    public String getFoodExName() {
        return foodExName;
    }

    public int getFoodExPersonal() {
        return foodExPersonal;
    }

    public int getFoodExTypeId() {
        return foodExTypeId;
    }

    public int getFoodExUnitId() {
        return foodExUnitId;
    }

    public String getFoodExUnitName() {
        return foodExUnitName;
    }

    public float getFoodExVal() {
        return foodExVal;
    }


    public void setFoodExAddDate(String foodExAddDate) {
        this.foodExAddDate = foodExAddDate;
    }

    public void setFoodExCalorie(float foodExCalorie) {
        this.foodExCalorie = foodExCalorie;
    }

    public void setFoodExId(int foodExId) {
        this.foodExId = foodExId;
    }

    public void setFoodExLogDate(String foodExLogDate) {
        this.foodExLogDate = foodExLogDate;
    }

    public void setFoodExName(String foodExName) {
        this.foodExName = foodExName;
    }

    public void setFoodExPersonal(int foodExPersonal) {
        this.foodExPersonal = foodExPersonal;
    }

    public void setFoodExTypeId(int foodExTypeId) {
        this.foodExTypeId = foodExTypeId;
    }

    public void setFoodExUnitId(int foodExUnitId) {
        this.foodExUnitId = foodExUnitId;
    }

    public void setFoodExUnitName(String foodExUnitName) {
        this.foodExUnitName = foodExUnitName;
    }

    public void setFoodExVal(float foodExVal) {
        this.foodExVal = foodExVal;
    }
}
