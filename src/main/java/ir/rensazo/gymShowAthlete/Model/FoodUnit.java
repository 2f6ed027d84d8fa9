/*
 * Holds one unit as an int id, a name and a float value. FoodItem keeps a list of these beside its
 * own unitId, and nothing here checks that the two agree.
 */
package ir.rensazo.gymShowAthlete.Model;

public class FoodUnit {
    String unitName;
    float unitVal;
    int unitId;
    public FoodUnit(int unitId, String unitName, float unitVal) {
        this.unitId = unitId;
        this.unitName = unitName;
        this.unitVal = unitVal;
    }

    public int getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public float getUnitVal() {
        return unitVal;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setUnitVal(float unitVal) {
        this.unitVal = unitVal;
    }
}
