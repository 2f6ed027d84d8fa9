/*
 * Holds one name, value and unit-name triple as mutable fields, with a constructor, getters and
 * setters and no checks on any value.
 */
package ir.rensazo.gymShowAthlete.Model;

public class FoodIng {
    String ingName,unitName;
    float ingVal;

    /**
     * The arguments go name, value, unit name, unlike the field declarations, which list unitName
     * before ingVal.
     */
    public FoodIng(String ingName, float ingVal, String unitName) {
        this.ingName = ingName;
        this.ingVal = ingVal;
        this.unitName = unitName;
    }

    public String getIngName() {
        return ingName;
    }

    public float getIngVal() {
        return ingVal;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setIngName(String ingName) {
        this.ingName = ingName;
    }

    public void setIngVal(float ingVal) {
        this.ingVal = ingVal;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
