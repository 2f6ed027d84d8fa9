/*
 * Carries one calorie summary row keyed by an int reportId. It holds calories got and burned, a
 * sum, a label and a date string, and the ints lessBase, moreBase and dayCount. It only holds
 * values passed in by the caller.
 */
package ir.rensazo.gymShowAthlete.Model;

public class CalorieReport {
    int    reportId;
    float calorieGet;
    float calorieBurned;
    /**
     * Stored as passed, not derived. For example, a calorieGet of 2000 and a calorieBurned of 500
     * do not make this 1500 unless the caller computed and passed that, so the three can disagree.
     */
    float calorieSum;
    String reportLabel ;
    String reportDate;
    /**
     * Counters are kept exactly as given. Nothing checks that lessBase plus moreBase stays within
     * dayCount, or that any of them is non-negative.
     */
    int lessBase, moreBase, dayCount;


    /**
     * The three float arguments come in the order get, burned, sum. All share one type, so mixing
     * them up compiles.
     */
    public CalorieReport(int reportId, float calorieGet, float calorieBurned, float calorieSum, String reportLabel, String reportDate, int lessBase, int moreBase, int dayCount) {
        this.reportId = reportId;
        this.calorieGet = calorieGet;
        this.calorieBurned = calorieBurned;
        this.calorieSum = calorieSum;
        this.reportLabel = reportLabel;
        this.reportDate = reportDate;
        this.lessBase = lessBase;
        this.moreBase = moreBase;
        this.dayCount = dayCount;
    }

    public float getCalorieBurned() {
        return calorieBurned;
    }

    public float getCalorieGet() {
        return calorieGet;
    }

    public float getCalorieSum() {
        return calorieSum;
    }

    public int getDayCount() {
        return dayCount;
    }

    public int getLessBase() {
        return lessBase;
    }

    public int getMoreBase() {
        return moreBase;
    }

    public String getReportDate() {
        return reportDate;
    }

    public int getReportId() {
        return reportId;
    }

    public String getReportLabel() {
        return reportLabel;
    }


    public void setCalorieBurned(float calorieBurned) {
        this.calorieBurned = calorieBurned;
    }

    public void setCalorieGet(float calorieGet) {
        this.calorieGet = calorieGet;
    }

    public void setCalorieSum(float calorieSum) {
        this.calorieSum = calorieSum;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setLessBase(int lessBase) {
        this.lessBase = lessBase;
    }

    public void setMoreBase(int moreBase) {
        this.moreBase = moreBase;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setReportLabel(String reportLabel) {
        this.reportLabel = reportLabel;
    }

}
