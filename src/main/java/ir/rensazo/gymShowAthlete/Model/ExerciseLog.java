package ir.rensazo.gymShowAthlete.Model;

/**
 * One logged exercise: exercise id, category id, duration in minutes, burned calories,
 * the log date and a free text detail (the name of a quick entry).
 */
public class ExerciseLog {
    int exId, exCatId, duration;
    /**
     * duration is whole minutes in an int. calorie is stored as given, not derived from duration
     * here.
     */
    float calorie;
    String logDate, detail;

    public ExerciseLog(int exId, int exCatId, int duration, float calorie, String logDate,
                       String detail) {
        this.exId = exId;
        this.exCatId = exCatId;
        this.duration = duration;
        this.calorie = calorie;
        this.logDate = logDate;
        this.detail = detail;
    }

    public int getExId() {
        return exId;
    }

    public int getExCatId() {
        return exCatId;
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

    public String getDetail() {
        return detail;
    }

    /**
     * The log date is the only field that can change after construction, and any text is accepted
     * with no format check.
     */
    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }
}
