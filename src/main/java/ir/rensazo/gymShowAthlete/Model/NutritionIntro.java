/*
 * Holds a summary of one nutrition entry as seven Strings (nutrition id, request id, name, meal
 * count, coach name, rate and edit date) plus an int alarm. The constructor sets all eight, and
 * each accessor reads or replaces one field without checks.
 */
package ir.rensazo.gymShowAthlete.Model;

public class NutritionIntro {

    //<editor-fold desc="Variables">
    //nutrition id
    String nutritionId;

    //request id
    String requestId;

    //nutrition name
    String name;

    //meal count
    String mealCount;

    //coach name
    String coachName;

    //rate
    String rate;

    //edit date
    String editDate;

    //alarm
    int alarm;
    //</editor-fold>

    //constructor
    public NutritionIntro(String nutritionId, String requestId, String name, String mealCount, String coachName, String rate, String editDate, int alarm) {
        //init
        this.nutritionId = nutritionId;
        // Request id is a String here, though NutritionCalorie, NutritionCopy, NutritionLog and
        // NutritionShow keep it as an int, so values moved between them need conversion.
        this.requestId = requestId;
        this.name = name;
        this.mealCount = mealCount;
        this.coachName = coachName;
        // Rate is text here while NutritionCopy keeps it as a float, so it is stored exactly as
        // passed and not parsed.
        this.rate = rate;
        this.editDate = editDate;
        // The alarm is the only int field, and any value is accepted.
        this.alarm = alarm;
    }

    //<editor-fold desc="Get / Set">
    public int getAlarm() {
        return alarm;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getEditDate() {
        return editDate;
    }

    public String getMealCount() {
        return mealCount;
    }

    public String getName() {
        return name;
    }

    public String getNutritionId() {
        return nutritionId;
    }

    public String getRate() {
        return rate;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public void setMealCount(String mealCount) {
        this.mealCount = mealCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNutritionId(String nutritionId) {
        this.nutritionId = nutritionId;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
    //</editor-fold>
}
