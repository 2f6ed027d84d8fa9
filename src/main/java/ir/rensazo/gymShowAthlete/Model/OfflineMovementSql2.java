/*
 * Holds one movement record like the all-string movement model, but keeps moveField, moveId and
 * moveDif as int values. The constructor sets all twelve fields at once, and the getters and
 * setters read or replace single fields without any checks. The int fields can never be null,
 * while the string fields keep whatever the caller passed, null included.
 */
package ir.rensazo.gymShowAthlete.Model;

public class OfflineMovementSql2 {

   /**
    * The only constructor always assigns these three ints, so a 0 here means a caller passed 0
    * rather than that the field was left unset.
    */
   int moveField,moveId,moveDif;
   String moveName,moveNameEn,moveHow,
    fieldTitle1,fieldTitle2,fieldTitle3,
    fieldBody1,fieldBody2,fieldBody3;

    /**
     * The parameter order differs from the field declaration order, because moveName and
     * moveNameEn come between moveId and moveDif. For example, a call passing (3, 12, ...) stores
     * moveField 3 and moveId 12, and the fifth argument becomes moveDif.
     */
    public OfflineMovementSql2(int moveField, int moveId, String moveName, String moveNameEn, int moveDif, String moveHow, String fieldTitle1, String fieldTitle2, String fieldTitle3, String fieldBody1, String fieldBody2, String fieldBody3) {
        this.moveField = moveField;
        this.moveId = moveId;
        this.moveName = moveName;
        this.moveNameEn = moveNameEn;
        this.moveDif = moveDif;
        this.moveHow = moveHow;
        this.fieldTitle1 = fieldTitle1;
        this.fieldTitle2 = fieldTitle2;
        this.fieldTitle3 = fieldTitle3;
        this.fieldBody1 = fieldBody1;
        this.fieldBody2 = fieldBody2;
        this.fieldBody3 = fieldBody3;
    }

    public String getFieldBody1() {
        return fieldBody1;
    }

    public String getFieldBody2() {
        return fieldBody2;
    }

    public String getFieldBody3() {
        return fieldBody3;
    }

    public String getFieldTitle1() {
        return fieldTitle1;
    }

    public String getFieldTitle2() {
        return fieldTitle2;
    }

    public String getFieldTitle3() {
        return fieldTitle3;
    }

    public int getMoveDif() {
        return moveDif;
    }

    public int getMoveField() {
        return moveField;
    }

    public String getMoveHow() {
        return moveHow;
    }

    public int getMoveId() {
        return moveId;
    }

    public String getMoveName() {
        return moveName;
    }

    public String getMoveNameEn() {
        return moveNameEn;
    }

    public void setFieldBody1(String fieldBody1) {
        this.fieldBody1 = fieldBody1;
    }

    public void setFieldBody2(String fieldBody2) {
        this.fieldBody2 = fieldBody2;
    }

    public void setFieldBody3(String fieldBody3) {
        this.fieldBody3 = fieldBody3;
    }

    public void setFieldTitle1(String fieldTitle1) {
        this.fieldTitle1 = fieldTitle1;
    }

    public void setFieldTitle2(String fieldTitle2) {
        this.fieldTitle2 = fieldTitle2;
    }

    public void setFieldTitle3(String fieldTitle3) {
        this.fieldTitle3 = fieldTitle3;
    }

    public void setMoveDif(int moveDif) {
        this.moveDif = moveDif;
    }

    public void setMoveField(int moveField) {
        this.moveField = moveField;
    }

    public void setMoveHow(String moveHow) {
        this.moveHow = moveHow;
    }

    public void setMoveId(int moveId) {
        this.moveId = moveId;
    }

    public void setMoveName(String moveName) {
        this.moveName = moveName;
    }

    public void setMoveNameEn(String moveNameEn) {
        this.moveNameEn = moveNameEn;
    }
}
