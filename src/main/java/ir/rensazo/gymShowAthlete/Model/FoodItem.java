/*
 * Holds one food record: a String id, name and brand, an int unit id, an amount, eleven more
 * double values and a list of FoodUnit entries, all mutable through setters. The constructor,
 * getUnits and setUnits all keep the list by reference, so an edit made through any holder shows
 * up in all of them. Nothing here relates unitId to the ids inside units, and no value is
 * range-checked.
 */
package ir.rensazo.gymShowAthlete.Model;

import java.io.Serializable;
import java.util.List;

public class FoodItem implements Serializable{
    /**
     * foodId is a String here, while FoodLog keeps its foodId as an int.
     */
    String foodId,name,brand;
    double amount,cal,prot,carb,fat,sugar,salt,trans,fiber,iron,cholesterol,sodium;
    int unitId;
    List<FoodUnit> units;

    /**
     * unitId comes before amount in the parameters, although it is declared after the doubles.
     * Twelve double parameters then follow in a row, amount through sodium, so a misplaced
     * argument still compiles and simply stores its value in the wrong field; for example,
     * swapping prot and carb silently exchanges those two values.
     */
    public FoodItem(String foodId, String name, String brand, int unitId, double amount,
                    double cal, double prot, double carb, double fat, double sugar,
                    double salt, double trans, double fiber, double iron, double cholesterol,
                    double sodium, List<FoodUnit> units) {
        this.foodId = foodId;
        this.name = name;
        this.brand = brand;
        this.unitId = unitId;
        this.amount = amount;
        this.cal = cal;
        this.prot = prot;
        this.carb = carb;
        this.fat = fat;
        this.sugar = sugar;
        this.salt = salt;
        this.trans = trans;
        this.fiber = fiber;
        this.iron = iron;
        this.cholesterol = cholesterol;
        this.sodium = sodium;
        this.units = units;
    }

    public double getAmount() {
        return amount;
    }

    public String getBrand() {
        return brand;
    }

    public double getCal() {
        return cal;
    }

    public double getCarb() {
        return carb;
    }

    public double getCholesterol() {
        return cholesterol;
    }

    public double getFat() {
        return fat;
    }

    public double getFiber() {
        return fiber;
    }

    public String getFoodId() {
        return foodId;
    }

    public double getIron() {
        return iron;
    }

    public String getName() {
        return name;
    }

    public double getProt() {
        return prot;
    }

    public double getSalt() {
        return salt;
    }

    public double getSodium() {
        return sodium;
    }

    public double getSugar() {
        return sugar;
    }

    public double getTrans() {
        return trans;
    }

    public int getUnitId() {
        return unitId;
    }

    /**
     * Returns the stored list itself, not a copy, so changing it changes this item.
     */
    public List<FoodUnit> getUnits() {
        return units;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCal(double cal) {
        this.cal = cal;
    }

    public void setCarb(double carb) {
        this.carb = carb;
    }

    public void setCholesterol(double cholesterol) {
        this.cholesterol = cholesterol;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setFiber(double fiber) {
        this.fiber = fiber;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public void setIron(double iron) {
        this.iron = iron;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProt(double prot) {
        this.prot = prot;
    }

    public void setSalt(double salt) {
        this.salt = salt;
    }

    public void setSodium(double sodium) {
        this.sodium = sodium;
    }

    public void setSugar(double sugar) {
        this.sugar = sugar;
    }

    public void setTrans(double trans) {
        this.trans = trans;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setUnits(List<FoodUnit> units) {
        this.units = units;
    }
}
