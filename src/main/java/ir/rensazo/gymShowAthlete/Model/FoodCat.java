package ir.rensazo.gymShowAthlete.Model;

/**
 * A category (or unit) with a numeric id, a name and whether it is selected in a list.
 */
public class FoodCat {
    int catId;
    String catName;
    boolean catSel;

    /**
     * catSel is the only field that can change; the id and name are fixed once built.
     */
    public FoodCat(int catId, String catName, boolean catSel) {
        this.catId = catId;
        this.catName = catName;
        this.catSel = catSel;
    }

    public int getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public boolean isCatSel() {
        return catSel;
    }

    public void setCatSel(boolean catSel) {
        this.catSel = catSel;
    }
}
