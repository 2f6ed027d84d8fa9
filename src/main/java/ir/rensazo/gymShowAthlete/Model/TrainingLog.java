/*
 * Carries seven values in mutable package-access fields. The constructor sets them all together,
 * and getters and setters then read or replace them one at a time; nothing is validated or
 * computed, so the object holds whatever the caller passed.
 */
package ir.rensazo.gymShowAthlete.Model;

public class TrainingLog {

    int saveId;
    int progId;
    int dayId;
    String progName;
    int progPer;
    float calorie;
    String logDate;

    /**
     * Parameters are stored in the order given. saveId, progId, dayId and progPer are all int, so
     * a mix-up in argument order is not caught by the compiler.
     */
    public TrainingLog(int saveId, int progId, int dayId, String progName, int progPer,float calorie, String logDate) {
        this.saveId = saveId;
        this.progId = progId;
        this.dayId = dayId;
        this.progName = progName;
        this.progPer = progPer;
        this.calorie = calorie;
        this.logDate = logDate;
    }

    public float getCalorie() {
        return calorie;
    }

    public int getDayId() {
        return dayId;
    }

    public String getLogDate() {
        return logDate;
    }

    public int getProgId() {
        return progId;
    }

    public String getProgName() {
        return progName;
    }

    public int getProgPer() {
        return progPer;
    }

    public int getSaveId() {
        return saveId;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setProgId(int progId) {
        this.progId = progId;
    }

    public void setProgName(String progName) {
        this.progName = progName;
    }

    public void setProgPer(int progPer) {
        this.progPer = progPer;
    }

    public void setSaveId(int saveId) {
        this.saveId = saveId;
    }
}
