package ir.rensazo.gymShowAthlete.Model;

/**
 * A movement category: its id as a String, its name and a second title shown under the
 * name.
 */
public class MoveCat {
    /**
     * catId is text even when it holds digits, so compare it with equals, not ==.
     */
    String catId, catName, catNameEn;

    /**
     * Arguments are stored exactly as given.
     */
    public MoveCat(String catId, String catName, String catNameEn) {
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
