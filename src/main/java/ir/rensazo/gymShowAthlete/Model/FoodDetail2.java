/*
 * Holds one food of the list exactly as the constructor receives it and only hands the values back
 * through getters; it computes nothing, so scaling to another quantity is up to the caller, for
 * example calorie 200 at amount 100 gives 300 for 150.
 */
package ir.rensazo.gymShowAthlete.Model;

/**
 * A food of the food list with its nutrient values per amount, all doubles; the
 * brand and the recipe text are empty when the food has none.
 */
public class FoodDetail2 {
    /**
     * The fields are package-private, so any class of the Model package can change them directly
     * even though the type offers no setters.
     */
    int foodId;
    String foodName, foodBrand;
    double amount, calorie, protein, carb, fat, sugar, salt, acidTerans;
    int catId, unitId;
    String recepie;
    double fiber, iron, cholesterol, sodium;

    /**
     * Arguments are matched by position only; with runs of doubles such as sugar, salt and
     * acidTerans side by side, passing two in the wrong order still compiles and silently stores
     * each under the other's name.
     */
    public FoodDetail2(int foodId, String foodName, String foodBrand, double amount, double calorie,
                       double protein, double carb, double fat, double sugar, double salt,
                       double acidTerans, int catId, int unitId, String recepie, double fiber,
                       double iron, double cholesterol, double sodium) {
        this.foodId = foodId;
        this.foodName = foodName;
        this.foodBrand = foodBrand;
        this.amount = amount;
        this.calorie = calorie;
        this.protein = protein;
        this.carb = carb;
        this.fat = fat;
        this.sugar = sugar;
        this.salt = salt;
        this.acidTerans = acidTerans;
        this.catId = catId;
        this.unitId = unitId;
        this.recepie = recepie;
        this.fiber = fiber;
        this.iron = iron;
        this.cholesterol = cholesterol;
        this.sodium = sodium;
    }

    public int getFoodId() {
        return foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getFoodBrand() {
        return foodBrand;
    }

    public double getAmount() {
        return amount;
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

    public String getRecepie() {
        return recepie;
    }

    public double getFiber() {
        return fiber;
    }

    public double getIron() {
        return iron;
    }

    public double getCholesterol() {
        return cholesterol;
    }

    public double getSodium() {
        return sodium;
    }
}
