/*
 * Holds one displayed food row with name, quantity, unit, calorie and protein all as Strings, plus
 * a boolean selection flag, so no numeric parsing or validation happens here.
 */
package ir.rensazo.gymShowAthlete.Model;

public class FoodSel {
    String name,quantity,unit,calorie,protein;
    /**
     * The boolean is read through isFoodSel, the usual JavaBean form for booleans, while every
     * other field uses a get prefix.
     */
    boolean foodSel;

    public FoodSel(String name, String quantity, String unit, String calorie, String protein, boolean foodSel) {
        this.name = name;
        this.quantity = quantity;
        this.unit = unit;
        this.calorie = calorie;
        this.protein = protein;
        this.foodSel = foodSel;
    }

    public String getCalorie() {
        return calorie;
    }

    public String getName() {
        return name;
    }

    public String getProtein() {
        return protein;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isFoodSel() {
        return foodSel;
    }

    public void setFoodSel(boolean foodSel) {
        this.foodSel = foodSel;
    }
}
