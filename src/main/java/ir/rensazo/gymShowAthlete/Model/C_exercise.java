/*
 * Records one logged exercise with an exercise id and category id, an int duration, a float
 * calorie value, log and add date strings, three int status values, an identifier and a free-text
 * detail. The constructor and the accessors copy values one to one, with no validation and no
 * derived fields.
 */
package ir.rensazo.gymShowAthlete.Model;

public class C_exercise {
    /**
     * Three ints share this declaration and open the constructor in the same order, so swapping
     * exerciseId, catId or duration there compiles without error.
     */
    int exerciseId,catId,duration;
    float calorie;
    /**
     * logDate and addDate are separate unparsed strings; nothing here requires them to match or to
     * follow one another in time.
     */
    String logDate,addDate;
    int synced,updated,deleted;
    /**
     * detail is stored as given, so it holds null whenever a caller passes null.
     */
    String identifier,detail;

    public C_exercise(int exerciseId, int catId, int duration, float calorie, String logDate, String addDate, int synced, int updated, int deleted, String identifier, String detail) {
        this.exerciseId = exerciseId;
        this.catId = catId;
        this.duration = duration;
        this.calorie = calorie;
        this.logDate = logDate;
        this.addDate = addDate;
        this.synced = synced;
        this.updated = updated;
        this.deleted = deleted;
        this.identifier = identifier;
        this.detail = detail;
    }

    public String getAddDate() {
        return addDate;
    }

    public float getCalorie() {
        return calorie;
    }

    public int getCatId() {
        return catId;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getDetail() {
        return detail;
    }

    public int getDuration() {
        return duration;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getLogDate() {
        return logDate;
    }

    public int getSynced() {
        return synced;
    }

    public int getUpdated() {
        return updated;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }
}
