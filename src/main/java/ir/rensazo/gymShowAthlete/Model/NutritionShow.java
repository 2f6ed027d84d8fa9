/*
 * Holds one nutrition entry with a String id, name and meal count, the JSON text of its content,
 * and int coach and request ids. The constructor sets all six, and each accessor reads or replaces
 * one field.
 */
package ir.rensazo.gymShowAthlete.Model;

public class NutritionShow {

    //<editor-fold desc="Variables">
    //nutrition id
    String nutritionId;

    //nutrition name
    String nutritionName;

    //meal count
    String mealCount;

    //nutrition json data
    String nutritionJson;

    //coach id
    int coachId;

    //request id
    int requestId;
    //</editor-fold>

    //constructor
    public NutritionShow(String nutritionId, String nutritionName, String mealCount, String nutritionJson, int coachId, int requestId) {
        //init
        this.nutritionId = nutritionId;
        this.nutritionName = nutritionName;
        this.mealCount = mealCount;
        // The JSON is held as raw text that nothing here parses, so its structure is only checked
        // by the code that reads it.
        this.nutritionJson = nutritionJson;
        // The nutrition id is a String while the coach and request ids are ints, so the three ids
        // cannot be compared without conversion.
        this.coachId = coachId;
        this.requestId = requestId;
    }

    //<editor-fold desc="Get / Set">
    public int getCoachId() {
        return coachId;
    }

    public String getMealCount() {
        return mealCount;
    }

    public String getNutritionId() {
        return nutritionId;
    }

    public String getNutritionJson() {
        return nutritionJson;
    }

    public String getNutritionName() {
        return nutritionName;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setCoachId(int coachId) {
        this.coachId = coachId;
    }

    public void setMealCount(String mealCount) {
        this.mealCount = mealCount;
    }

    public void setNutritionId(String nutritionId) {
        this.nutritionId = nutritionId;
    }

    public void setNutritionJson(String nutritionJson) {
        this.nutritionJson = nutritionJson;
    }

    public void setNutritionName(String nutritionName) {
        this.nutritionName = nutritionName;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
    //</editor-fold>

}
