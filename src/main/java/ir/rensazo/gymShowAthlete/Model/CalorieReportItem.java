/*
 * Holds one report value: an int reportId, an int reportType, a float value and a date string,
 * with plain getters and setters.
 */
package ir.rensazo.gymShowAthlete.Model;

public class CalorieReportItem {
    /**
     * reportType is an unchecked int and any value is stored. reportId is not verified against any
     * CalorieReport.
     */
    int reportId, reportType;
    float reportValue;
    String reportDate ;

    public CalorieReportItem(int reportId, int reportType, float reportValue, String reportDate) {
        this.reportId = reportId;
        this.reportType = reportType;
        this.reportValue = reportValue;
        this.reportDate = reportDate;
    }

    public String getReportDate() {
        return reportDate;
    }

    public int getReportId() {
        return reportId;
    }

    public int getReportType() {
        return reportType;
    }

    public float getReportValue() {
        return reportValue;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setReportValue(float reportValue) {
        this.reportValue = reportValue;
    }
}
