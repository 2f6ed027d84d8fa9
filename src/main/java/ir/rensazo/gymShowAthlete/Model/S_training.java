/*
 * Holds one training record: save, program and day ids, a program name, an int progPer, a calorie
 * figure and log and burn date strings. The constructor sets each value in field order, and
 * accessors read or replace them one at a time without validation.
 */
package ir.rensazo.gymShowAthlete.Model;

public class S_training {
    int saveId;
    int progId;
    int dayId;
    String progName;
    /**
     * progPer is an int with no enforced range, so any value is stored as passed.
     */
    int progPer;
    float calorie;
    /**
     * logDate and burnDate are raw strings, not parsed or compared here.
     */
    String logDate;
    String burnDate;

    /**
     * Null names or dates and negative numbers are accepted unchanged.
     */
    public S_training(int saveId, int progId, int dayId, String progName, int progPer, float calorie, String logDate, String burnDate) {
        this.saveId = saveId;
        this.progId = progId;
        this.dayId = dayId;
        this.progName = progName;
        this.progPer = progPer;
        this.calorie = calorie;
        this.logDate = logDate;
        this.burnDate = burnDate;
    }

    public int getSaveId() {
        return saveId;
    }

    public int getProgId() {
        return progId;
    }

    public int getDayId() {
        return dayId;
    }

    public String getProgName() {
        return progName;
    }

    public int getProgPer() {
        return progPer;
    }

    public float getCalorie() {
        return calorie;
    }

    public String getLogDate() {
        return logDate;
    }

    public String getBurnDate() {
        return burnDate;
    }

    public void setSaveId(int saveId) {
        this.saveId = saveId;
    }

    public void setProgId(int progId) {
        this.progId = progId;
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    public void setProgName(String progName) {
        this.progName = progName;
    }

    public void setProgPer(int progPer) {
        this.progPer = progPer;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setBurnDate(String burnDate) {
        this.burnDate = burnDate;
    }
}
