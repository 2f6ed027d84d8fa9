package ir.rensazo.gymShowAthlete.Model;

/**
 * A day of a date strip: its key (yyyy-MM-dd), the Persian day, the day's name, the
 * Persian month name and year, and whether it is the selected day.
 */
public class DateItem {
    /**
     * Kept as text, not as a date type; no format check is made here.
     */
    String date;
    int faDay;
    /**
     * dayName has no getter, so it is read only within the package.
     */
    String dayName, faMonth;
    int faYear;
    boolean selected;

    public DateItem(String date, int faDay, String dayName, String faMonth, int faYear,
                    boolean selected) {
        this.date = date;
        this.faDay = faDay;
        this.dayName = dayName;
        this.faMonth = faMonth;
        this.faYear = faYear;
        this.selected = selected;
    }

    public String getDate() {
        return date;
    }

    public int getFaDay() {
        return faDay;
    }

    public String getFaMonth() {
        return faMonth;
    }

    public int getFaYear() {
        return faYear;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * This changes only this item; clearing any other selected day is up to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
