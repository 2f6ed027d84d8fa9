/*
 * Summarizes one saved record: int saveId, progId, day, percent, report and player values, a float
 * calorie and a String date. The constructor sets all eight fields, and the accessors read or
 * replace them without checks.
 */
package ir.rensazo.gymShowAthlete.Model;

public class RecordIntro {

    int saveId;
    int progId;
    int day;
    /**
     * percent is a plain int with no enforced range, so values below 0 or above 100 are accepted.
     */
    int percent;
    /**
     * Being a float, calorie carries the usual float rounding. Sums over many records can drift
     * slightly.
     */
    float calorie;
    String date;
    int report;
    int player;

    /**
     * saveId, progId and day are adjacent ints, and percent follows them, so swapping any two of
     * these compiles silently.
     */
    public RecordIntro(int saveId, int progId, int day, int percent, float calorie, String date, int report, int player) {
        this.saveId = saveId;
        this.progId = progId;
        this.day = day;
        this.percent = percent;
        this.calorie = calorie;
        this.date = date;
        this.report = report;
        this.player = player;
    }

    public float getCalorie() {
        return calorie;
    }

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public int getPercent() {
        return percent;
    }

    public int getPlayer() {
        return player;
    }

    public int getProgId() {
        return progId;
    }

    public int getReport() {
        return report;
    }

    public int getSaveId() {
        return saveId;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setPlayer(int player) {
        this.player = player;
    }

    public void setProgId(int progId) {
        this.progId = progId;
    }

    public void setReport(int report) {
        this.report = report;
    }

    public void setSaveId(int saveId) {
        this.saveId = saveId;
    }
}
