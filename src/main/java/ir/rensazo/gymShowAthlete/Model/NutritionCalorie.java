/*
 * Holds one nutrition entry with an int id, a name, a meal count, a coach name and an int request
 * id. The constructor sets all five, and each field has one getter and one setter with no checks.
 */
package ir.rensazo.gymShowAthlete.Model;

public class NutritionCalorie {

    //<editor-fold desc="Variables">
    //nutrition id
    int nutritionId;


    //nutrition name
    String nutritionName;

    //meal count
    String mealCount;

    //coach name
    String coachName;

    //request id
    int requestId;
    //</editor-fold>

    //constructor
    public NutritionCalorie(int nutritionId, String nutritionName, String mealCount, String coachName, int requestId) {
        //init
        this.nutritionId = nutritionId;
        this.nutritionName = nutritionName;
        // The meal count is a String, not an int, so it is kept as given and needs parsing before
        // any arithmetic.
        this.mealCount = mealCount;
        this.coachName = coachName;
        // The two int ids sit at the first and last positions of the constructor, and nothing here
        // links them to each other.
        this.requestId = requestId;
    }

    //<editor-fold desc="Get / Set">
    public String getCoachName() {
        return coachName;
    }

    public String getMealCount() {
        return mealCount;
    }

    public int getNutritionId() {
        return nutritionId;
    }

    public String getNutritionName() {
        return nutritionName;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setMealCount(String mealCount) {
        this.mealCount = mealCount;
    }

    public void setNutritionId(int nutritionId) {
        this.nutritionId = nutritionId;
    }

    public void setNutritionName(String nutritionName) {
        this.nutritionName = nutritionName;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
    //</editor-fold>
}
