package ir.rensazo.gymShowAthlete.Model;

/**
 * A Persian date split into year, month and day.
 */
public class MyDate {
    /**
     * No range check: month and day are stored as given and never validated.
     */
    int year, month, day;

    public MyDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
