package ir.rensazo.gymShowAthlete.Model;

/**
 * A food or exercise category: its numeric id and its name.
 */
public class FoodExCat {
    int catId;
    String catName;

    /**
     * Stored as given; neither the id nor the name is checked.
     */
    public FoodExCat(int catId, String catName) {
        this.catId = catId;
        this.catName = catName;
    }

    public int getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }
}
