/*
 * Holds a short summary of one movement as four Strings (an id, a name, a second name in the En
 * field and a dif value), set by the constructor and each read or replaced by its own accessor.
 */
package ir.rensazo.gymShowAthlete.Model;

public class MovementIntro {

    //<editor-fold desc="Variables">
    //move id
    String moveId;

    //move name
    String moveName;

    //move name en
    String moveNameEn;

    //move dif
    String moveDif;
    //</editor-fold>

    //constructor
    public MovementIntro(String moveId, String moveName, String moveNameEn, String moveDif) {
        //init
        this.moveId = moveId;
        // The id is a String here while Movement keeps its id as an int, so matching the two needs
        // a conversion.
        this.moveName = moveName;
        this.moveNameEn = moveNameEn;
        this.moveDif = moveDif;
    }

    //<editor-fold desc="Get / Set">
    public String getMoveDif() {
        return moveDif;
    }

    public String getMoveId() {
        return moveId;
    }

    public String getMoveName() {
        return moveName;
    }

    public String getMoveNameEn() {
        return moveNameEn;
    }

    public void setMoveDif(String moveDif) {
        this.moveDif = moveDif;
    }

    public void setMoveId(String moveId) {
        this.moveId = moveId;
    }

    public void setMoveName(String moveName) {
        this.moveName = moveName;
    }

    public void setMoveNameEn(String moveNameEn) {
        this.moveNameEn = moveNameEn;
    }
    //</editor-fold>
}
