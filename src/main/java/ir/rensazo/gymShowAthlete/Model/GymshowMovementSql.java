/*
 * Holds one movement record as ten String fields, set by the constructor and then read or replaced
 * through a getter and setter for each field. No field is parsed or checked, so numeric-looking
 * values such as moveMET and moveDuration stay as text.
 */
package ir.rensazo.gymShowAthlete.Model;

public class GymshowMovementSql {
    /**
     * Every field is package-private, so other classes in this package can reach them without the
     * accessors.
     */
    String moveId,moveName,moveNameEn,moveDif,moveHow,moveBase,moveMuscle,moveEquip,moveMET,moveDuration;

    /**
     * All ten parameters are Strings in declaration order, with moveId first and moveDuration
     * last. A swapped pair, such as moveName and moveNameEn, compiles and stores each value in the
     * other field.
     */
    public GymshowMovementSql(String moveId, String moveName, String moveNameEn,
                              String moveDif, String moveHow, String moveBase, String moveMuscle,
                              String moveEquip, String moveMET, String moveDuration) {
        this.moveId = moveId;
        this.moveName = moveName;
        this.moveNameEn = moveNameEn;
        this.moveDif = moveDif;
        this.moveHow = moveHow;
        this.moveBase = moveBase;
        this.moveMuscle = moveMuscle;
        this.moveEquip = moveEquip;
        this.moveMET = moveMET;
        this.moveDuration = moveDuration;
    }


    /**
     * The getters and setters appear in alphabetical order by field, not in declaration order.
     */
    public String getMoveBase() {
        return moveBase;
    }

    public String getMoveDif() {
        return moveDif;
    }

    public String getMoveDuration() {
        return moveDuration;
    }

    public String getMoveEquip() {
        return moveEquip;
    }

    public String getMoveHow() {
        return moveHow;
    }

    public String getMoveId() {
        return moveId;
    }

    public String getMoveMET() {
        return moveMET;
    }

    public String getMoveMuscle() {
        return moveMuscle;
    }

    public String getMoveName() {
        return moveName;
    }

    public String getMoveNameEn() {
        return moveNameEn;
    }

    public void setMoveBase(String moveBase) {
        this.moveBase = moveBase;
    }

    public void setMoveDif(String moveDif) {
        this.moveDif = moveDif;
    }

    public void setMoveDuration(String moveDuration) {
        this.moveDuration = moveDuration;
    }

    public void setMoveEquip(String moveEquip) {
        this.moveEquip = moveEquip;
    }

    public void setMoveHow(String moveHow) {
        this.moveHow = moveHow;
    }

    public void setMoveId(String moveId) {
        this.moveId = moveId;
    }

    public void setMoveMET(String moveMET) {
        this.moveMET = moveMET;
    }

    public void setMoveMuscle(String moveMuscle) {
        this.moveMuscle = moveMuscle;
    }

    public void setMoveName(String moveName) {
        this.moveName = moveName;
    }

    public void setMoveNameEn(String moveNameEn) {
        this.moveNameEn = moveNameEn;
    }
}
