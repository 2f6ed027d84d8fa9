/*
 * Describes one movement entry inside a program: day, position, type, name, id, workout, time,
 * description and voice as strings, and the sets as an org.json JSONArray. The constructor sets
 * all ten fields, and the getters and setters read or replace one each without parsing or checks.
 */
package ir.rensazo.gymShowAthlete.Model;

import org.json.JSONArray;

public class ProgramItem {

    String moveDay, movePos, moveType, moveName, moveId, moveWorkout;
    /**
     * moveSets keeps the JSONArray reference it was given, not a copy. Changes made through the
     * caller's array or through getMoveSets() therefore show up in this item and in anything else
     * holding that array.
     */
    JSONArray moveSets;
    String moveTime, moveDesc,moveVoice;

    public ProgramItem(String moveDay, String movePos, String moveType, String moveName, String moveId, String moveWorkout, JSONArray moveSets, String moveTime, String moveDesc, String moveVoice) {
        this.moveDay = moveDay;
        this.movePos = movePos;
        this.moveType = moveType;
        this.moveName = moveName;
        this.moveId = moveId;
        this.moveWorkout = moveWorkout;
        this.moveSets = moveSets;
        this.moveTime = moveTime;
        this.moveDesc = moveDesc;
        this.moveVoice = moveVoice;
    }

    public String getMoveDay() {
        return moveDay;
    }

    public String getMoveDesc() {
        return moveDesc;
    }

    public String getMoveId() {
        return moveId;
    }

    public String getMoveName() {
        return moveName;
    }

    public String getMovePos() {
        return movePos;
    }

    /**
     * Returns the same mutable array held by the field. Callers that need to edit sets without
     * affecting this item must copy it first.
     */
    public JSONArray getMoveSets() {
        return moveSets;
    }

    public String getMoveTime() {
        return moveTime;
    }

    public String getMoveType() {
        return moveType;
    }

    public String getMoveVoice() {
        return moveVoice;
    }

    public String getMoveWorkout() {
        return moveWorkout;
    }

    public void setMoveDay(String moveDay) {
        this.moveDay = moveDay;
    }

    public void setMoveDesc(String moveDesc) {
        this.moveDesc = moveDesc;
    }

    public void setMoveId(String moveId) {
        this.moveId = moveId;
    }

    public void setMoveName(String moveName) {
        this.moveName = moveName;
    }

    public void setMovePos(String movePos) {
        this.movePos = movePos;
    }

    public void setMoveSets(JSONArray moveSets) {
        this.moveSets = moveSets;
    }

    public void setMoveTime(String moveTime) {
        this.moveTime = moveTime;
    }

    public void setMoveType(String moveType) {
        this.moveType = moveType;
    }

    public void setMoveVoice(String moveVoice) {
        this.moveVoice = moveVoice;
    }

    public void setMoveWorkout(String moveWorkout) {
        this.moveWorkout = moveWorkout;
    }
}
