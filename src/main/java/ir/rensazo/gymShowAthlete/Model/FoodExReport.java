/*
 * Groups FoodExItemReport entries under one type id with a float total. The list it is given is
 * stored by reference, so callers and this object share the same list.
 */
package ir.rensazo.gymShowAthlete.Model;

import java.util.ArrayList;
import java.util.List;

public class FoodExReport {
    int typeId;
    /**
     * typeCal is stored as given and is never summed from the item calories, so it changes only
     * through the constructor or setTypeCal.
     */
    float typeCal;
    List<FoodExItemReport> foodExItemReports;

    public FoodExReport(int typeId, float typeCal, List<FoodExItemReport> foodExItemReports) {
        this.typeId = typeId;
        this.typeCal = typeCal;
        this.foodExItemReports = foodExItemReports;
    }

    public List<FoodExItemReport> getFoodExItemReports() {
        return foodExItemReports;
    }

    public float getTypeCal() {
        return typeCal;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Accepts only an ArrayList, while the constructor takes any List.
     */
    public void setFoodExItemReports(ArrayList<FoodExItemReport> foodExItemReports) {
        this.foodExItemReports = foodExItemReports;
    }

    public void setTypeCal(float typeCal) {
        this.typeCal = typeCal;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
