/*
 * Holds one category as three Strings (an id, a name and an image value), set together in the
 * constructor and each read or replaced by its own getter or setter.
 */
package ir.rensazo.gymShowAthlete.Model;

public class MoveCatType {

    //<editor-fold desc="Variables">
    //category id
    String catId;

    //category name
    String catName;

    //category img
    String catImg;
    //</editor-fold>

    //constructor
    public MoveCatType(String catId, String catName, String catImg) {
        //init
        this.catId = catId;
        this.catName = catName;
        // The image is kept as a String here, while Movement keeps its image values as ints.
        this.catImg = catImg;
    }

    //<editor-fold desc="Get / Set">
    public String getCatId() {
        return catId;
    }

    public String getCatImg() {
        return catImg;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatImg(String catImg) {
        this.catImg = catImg;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }
    //</editor-fold>
}
