/*
 * Holds one item with an int id and type, a float value and a boolean active flag, all set
 * together by the constructor.
 */
package ir.rensazo.gymShowAthlete.Model;

public class RoadItem {

    int roadId;
    /**
     * roadType is a bare int, and no allowed values are enforced here.
     */
    int roadType;
    float roadVal;
    /**
     * A primitive boolean exposed through isActive, following the isX convention.
     */
    boolean active;

    public RoadItem(int roadId, int roadType, float roadVal, boolean active) {
        this.roadId = roadId;
        this.roadType = roadType;
        this.roadVal = roadVal;
        this.active = active;
    }

    public int getRoadId() {
        return roadId;
    }

    public int getRoadType() {
        return roadType;
    }

    public float getRoadVal() {
        return roadVal;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setRoadId(int roadId) {
        this.roadId = roadId;
    }

    public void setRoadType(int roadType) {
        this.roadType = roadType;
    }

    public void setRoadVal(float roadVal) {
        this.roadVal = roadVal;
    }
}
