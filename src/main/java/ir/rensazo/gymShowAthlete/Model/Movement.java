/*
 * Holds one movement with an int id, five Strings for name, level, muscles, equipment and
 * description, and two int image values. The constructor takes all eight in that order, and each
 * field has its own getter and setter with no checks.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Movement {

    //<editor-fold desc="Variables">
    //move id
    int movId;

    //move name
    String movName;

    //level
    String movLevel;

    //muscles
    String movMuscles;

    //equipments
    String movEquipments;

    //description
    String movDescription;

    //muscles photo
    int movMusclesImg;

    //gif photo
    int movGifImg;
    //</editor-fold>

    //constructor
    public Movement(int movId, String movName, String movLevel, String movMuscles, String movEquipments, String movDescription, int movMusclesImg, int movGifImg) {
        //init
        this.movId = movId;
        // Arguments must be passed in the declared order, because several adjacent parameters
        // share the String or int type and a swapped pair still compiles.
        this.movName = movName;
        this.movLevel = movLevel;
        // Muscles and equipment are each a single String, not a list, so any split into separate
        // items is left to the code that reads them.
        this.movMuscles = movMuscles;
        this.movEquipments = movEquipments;
        this.movDescription = movDescription;
        // Both image values are ints, so this class holds no picture data itself, only the number
        // passed in.
        this.movMusclesImg = movMusclesImg;
        this.movGifImg = movGifImg;
    }

    //<editor-fold desc="Get / Set">
    public String getMovDescription() {
        return movDescription;
    }

    public String getMovEquipments() {
        return movEquipments;
    }

    public int getMovGifImg() {
        return movGifImg;
    }

    public int getMovId() {
        return movId;
    }

    public String getMovLevel() {
        return movLevel;
    }

    public String getMovMuscles() {
        return movMuscles;
    }

    public int getMovMusclesImg() {
        return movMusclesImg;
    }

    public String getMovName() {
        return movName;
    }

    public void setMovDescription(String movDescription) {
        this.movDescription = movDescription;
    }

    public void setMovEquipments(String movEquipments) {
        this.movEquipments = movEquipments;
    }

    public void setMovGifImg(int movGifImg) {
        this.movGifImg = movGifImg;
    }

    public void setMovId(int movId) {
        this.movId = movId;
    }

    public void setMovLevel(String movLevel) {
        this.movLevel = movLevel;
    }

    public void setMovMuscles(String movMuscles) {
        this.movMuscles = movMuscles;
    }

    public void setMovMusclesImg(int movMusclesImg) {
        this.movMusclesImg = movMusclesImg;
    }

    public void setMovName(String movName) {
        this.movName = movName;
    }
    //</editor-fold>
}
