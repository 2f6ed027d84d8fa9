package app.database;

import ir.rensazo.gymShowAthlete.Model.CalorieReportItem;

import java.util.Comparator;

/**
 * Orders calorie report rows by date, oldest first. The dates are zero-padded yyyy-MM-dd, so
 * comparing them as text gives date order.
 */
public class CalorieReportDateComparator implements Comparator<CalorieReportItem> {

    @Override
    public int compare(CalorieReportItem first, CalorieReportItem second) {
        // Throws if either row has a null date. Rows with equal dates compare as 0, so a stable
        // sort keeps their incoming order.
        return first.getReportDate().compareTo(second.getReportDate());
    }
}
