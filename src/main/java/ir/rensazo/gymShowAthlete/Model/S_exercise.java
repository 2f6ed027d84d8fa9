/*
 * Holds one exercise record as plain mutable data. The constructor sets all seven values together,
 * and each value can then be read or replaced on its own through a getter and setter pair, with no
 * checks and no derived values.
 */
package ir.rensazo.gymShowAthlete.Model;

public class S_exercise {
    /**
     * Fields have package access, so other classes in this package can read or write them directly
     * and skip the setters.
     */
    int exerciseId;
    int catId;
    int duration;
    float calorie;
    /**
     * Both dates are raw strings; nothing here parses or compares them, so their format is
     * whatever the caller supplies.
     */
    String logDate;
    String addDate;
    String detail;

    /**
     * Arguments map one to one onto the fields in declaration order; zero, negative or null values
     * are stored unchanged.
     */
    public S_exercise(int exerciseId, int catId, int duration, float calorie, String logDate, String addDate, String detail) {
        this.exerciseId = exerciseId;
        this.catId = catId;
        this.duration = duration;
        this.calorie = calorie;
        this.logDate = logDate;
        this.addDate = addDate;
        this.detail = detail;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public int getCatId() {
        return catId;
    }

    public int getDuration() {
        return duration;
    }

    public float getCalorie() {
        return calorie;
    }

    public String getLogDate() {
        return logDate;
    }

    public String getAddDate() {
        return addDate;
    }

    public String getDetail() {
        return detail;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
