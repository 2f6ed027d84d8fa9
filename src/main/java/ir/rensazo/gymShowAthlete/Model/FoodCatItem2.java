package ir.rensazo.gymShowAthlete.Model;

/**
 * A choice of a list with a hint under its name, and whether it is selected.
 */
public class FoodCatItem2 {
    /**
     * catId has no getter, so it is read only inside the package.
     */
    int catId;
    String catName, catDesc;
    boolean catSel;

    public FoodCatItem2(int catId, String catName, String catDesc, boolean catSel) {
        this.catId = catId;
        this.catName = catName;
        this.catDesc = catDesc;
        this.catSel = catSel;
    }

    public String getCatName() {
        return catName;
    }

    /**
     * May be empty or null; nothing here supplies a default.
     */
    public String getCatDesc() {
        return catDesc;
    }

    public boolean isCatSel() {
        return catSel;
    }

    public void setCatSel(boolean catSel) {
        this.catSel = catSel;
    }
}
