package ir.rensazo.gymShowAthlete.Model;

/**
 * A training category: its id as a String, its name and its English name.
 */
public class FieldCat {
    /**
     * catId is text, so compare it with equals and parse it before any numeric use.
     */
    String catId, catName, catNameEn;

    public FieldCat(String catId, String catName, String catNameEn) {
        this.catId = catId;
        this.catName = catName;
        this.catNameEn = catNameEn;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getCatNameEn() {
        return catNameEn;
    }
}
