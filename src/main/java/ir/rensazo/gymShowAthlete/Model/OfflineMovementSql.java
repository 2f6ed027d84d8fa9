/*
 * Holds one movement record as eleven plain strings: an id, two names, a difficulty value, a
 * how-to text and three title/body pairs. The constructor fills every field at once, and each
 * getter and setter reads or replaces one field. Nothing is parsed, checked or derived, so
 * whatever the caller passes, including null, is returned unchanged.
 */
package ir.rensazo.gymShowAthlete.Model;

public class OfflineMovementSql {

    /**
     * Fields have package access, so other classes in this package can read and write them
     * directly without going through the setters. Even moveId and moveDif are kept as text here,
     * so any numeric use needs parsing by the caller.
     */
    String moveId,moveName,moveNameEn,moveDif,moveHow,
    fieldTitle1,fieldTitle2,fieldTitle3,
    fieldBody1,fieldBody2,fieldBody3;

    /**
     * Arguments are assigned in the order of the parameter list. Two string arguments swapped at a
     * call site still compile, so callers must match this order exactly.
     */
    public OfflineMovementSql(String moveId, String moveName, String moveNameEn, String moveDif, String moveHow, String fieldTitle1, String fieldTitle2, String fieldTitle3, String fieldBody1, String fieldBody2, String fieldBody3) {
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

    public String getMoveDif() {
        return moveDif;
    }

    public String getMoveHow() {
        return moveHow;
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

    public void setMoveDif(String moveDif) {
        this.moveDif = moveDif;
    }

    public void setMoveHow(String moveHow) {
        this.moveHow = moveHow;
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
}
