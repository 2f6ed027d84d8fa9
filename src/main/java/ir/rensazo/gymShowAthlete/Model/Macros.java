package ir.rensazo.gymShowAthlete.Model;

/**
 * The daily macro split as whole percentages of the calories: carb, protein and fat.
 * Callers divide by 100 to get the share.
 */
public class Macros {
    /**
     * The sum is not checked. For example, 50, 30, 20 gives shares 0.5, 0.3, 0.2.
     */
    int carb, protein, fat;

    public Macros(int carb, int protein, int fat) {
        this.carb = carb;
        this.protein = protein;
        this.fat = fat;
    }

    public int getCarb() {
        return carb;
    }

    public int getProtein() {
        return protein;
    }

    public int getFat() {
        return fat;
    }
}
