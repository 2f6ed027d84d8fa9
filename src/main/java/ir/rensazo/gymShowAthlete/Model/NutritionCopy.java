/*
 * Holds one nutrition record in eleven fields: a String identifier, int nutrition and request ids,
 * a name, an int meal value, a JSON text, a float rate, a date string, an int coach id, a coach
 * name and an int progFree value. The constructor sets every field in that order, and each field
 * has a plain getter and setter with no checks. The nutrition id and meal value are ints here,
 * while NutritionShow keeps its id and meal count as Strings.
 */
package ir.rensazo.gymShowAthlete.Model;

public class NutritionCopy {
    String identifier;
    int nutritionId;
    int requestId;
    String nutritionName;
    int nutritionMeal;
    String nutritionJson;
    float nutritionRate;
    String nutritionDate;
    int coachId;
    String coachName;
    int progFree;

    public NutritionCopy(String identifier, int nutritionId, int requestId, String nutritionName, int nutritionMeal,
                         String nutritionJson, float nutritionRate, String nutritionDate, int coachId,
                         String coachName, int progFree) {
        this.identifier = identifier;
        this.nutritionId = nutritionId;
        this.requestId = requestId;
        this.nutritionName = nutritionName;
        this.nutritionMeal = nutritionMeal;
        // The JSON is kept as raw text and is neither parsed nor checked here, so malformed text
        // is only found by whatever parses it later.
        this.nutritionJson = nutritionJson;
        // The rate is a float with no range check, so any value, including zero or a negative
        // number, is stored.
        this.nutritionRate = nutritionRate;
        this.nutritionDate = nutritionDate;
        this.coachId = coachId;
        this.coachName = coachName;
        // progFree is an int stored as given, and nothing here limits it to particular values.
        this.progFree = progFree;
    }

    public int getCoachId() {
        return coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNutritionDate() {
        return nutritionDate;
    }

    public int getNutritionId() {
        return nutritionId;
    }

    public String getNutritionJson() {
        return nutritionJson;
    }

    public int getNutritionMeal() {
        return nutritionMeal;
    }

    public String getNutritionName() {
        return nutritionName;
    }

    public float getNutritionRate() {
        return nutritionRate;
    }

    public int getProgFree() {
        return progFree;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setCoachId(int coachId) {
        this.coachId = coachId;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setNutritionDate(String nutritionDate) {
        this.nutritionDate = nutritionDate;
    }

    public void setNutritionId(int nutritionId) {
        this.nutritionId = nutritionId;
    }

    public void setNutritionJson(String nutritionJson) {
        this.nutritionJson = nutritionJson;
    }

    public void setNutritionMeal(int nutritionMeal) {
        this.nutritionMeal = nutritionMeal;
    }

    public void setNutritionName(String nutritionName) {
        this.nutritionName = nutritionName;
    }

    public void setNutritionRate(float nutritionRate) {
        this.nutritionRate = nutritionRate;
    }

    public void setProgFree(int progFree) {
        this.progFree = progFree;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
