package app.database;

import ir.rensazo.gymShowAthlete.Model.CalorieReport;

import java.util.Comparator;

/**
 * Orders calorie report rows by date, oldest first. The dates are zero-padded yyyy-MM-dd, so
 * comparing them as text gives date order.
 */
public class CalorieReportDateComparator implements Comparator<CalorieReport> {

    @Override
    public int compare(CalorieReport first, CalorieReport second) {
        return first.getReportDate().compareTo(second.getReportDate());
    }
}
