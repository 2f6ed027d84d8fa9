/*
 * Holds the values saved for one movement: a sets array, a weights array and a time string. Both
 * JSONArray fields store the references given to the constructor or setters, so later edits to
 * those arrays change what this object returns.
 */
package ir.rensazo.gymShowAthlete.Model;

import org.json.JSONArray;

public class ProgramItemSave {

    JSONArray moveSets;
    JSONArray moveWeights;
    String moveTime;

    public ProgramItemSave(JSONArray moveSets, JSONArray moveWeights, String moveTime) {
        this.moveSets = moveSets;
        this.moveWeights = moveWeights;
        this.moveTime = moveTime;
    }

    public JSONArray getMoveSets() {
        return moveSets;
    }

    public String getMoveTime() {
        return moveTime;
    }

    public JSONArray getMoveWeights() {
        return moveWeights;
    }

    public void setMoveSets(JSONArray moveSets) {
        this.moveSets = moveSets;
    }

    public void setMoveTime(String moveTime) {
        this.moveTime = moveTime;
    }

    public void setMoveWeights(JSONArray moveWeights) {
        this.moveWeights = moveWeights;
    }
}
