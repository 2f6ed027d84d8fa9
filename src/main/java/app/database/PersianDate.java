package app.database;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Converts between Gregorian and Persian (Jalali) dates. Each conversion stores its result, which
 * getYear, getMonth and getDay then return: the Persian date after setGregorianDate (and its other
 * names), the Gregorian date after persianToGregorian. Gregorian input takes Calendar's 0-based
 * month; Persian months, and the Gregorian month of a result, are 1-based.
 */
public class PersianDate {

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
            "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    /* Indexed by Calendar.DAY_OF_WEEK - 1, Sunday first. */
    private static final String[] WEEKDAY_NAMES = {"یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه",
            "پنجشنبه", "جمعه", "شنبه"};

    /**
     * Days before each Gregorian month in a common year, indexed by the 0-based month. The leap
     * day enters through gy2.
     */
    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    private int year, month, day;
    /**
     * Stays Saturday until a conversion sets it. setPersianDate leaves it unchanged.
     */
    private int weekday = Calendar.SATURDAY;

    public PersianDate() {
        Calendar now = Calendar.getInstance();
        setGregorianDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Stores the Persian date of the given Gregorian date (month 0-based).
     */
    public void setGregorianDate(int gy, int gm, int gd) {
        // GregorianCalendar takes the same 0-based month as the input.
        weekday = new GregorianCalendar(gy, gm, gd).get(Calendar.DAY_OF_WEEK);
        // From March on, the current year's February 29 must be counted, so the leap terms use the
        // next year.
        int gy2 = (gm + 1 > 2) ? gy + 1 : gy;
        // Example: 2024, month 2 (March), day 20 gives 1,094,997 here and ends as 1403/1/1.
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + gd + DAYS_BEFORE_MONTH[gm];
        int jy = (int) (-1595 + 33 * (days / 12053));
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        // Inside a 1461-day block (4 × 365 + 1), the first year has 366 days. Later day numbers
        // are reduced by that extra day.
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        year = jy;
        // The first six Persian months have 31 days (6 × 31 = 186) and the rest have 30. A value
        // of 185 gives month 6, day 31, and 186 gives month 7, day 1.
        if (days < 186) {
            month = 1 + (int) (days / 31);
            day = 1 + (int) (days % 31);
        } else {
            month = 7 + (int) ((days - 186) / 30);
            day = 1 + (int) ((days - 186) % 30);
        }
    }

    public void setDate(int gy, int gm, int gd) {
        setGregorianDate(gy, gm, gd);
    }

    public void setGregorian(int gy, int gm, int gd) {
        setGregorianDate(gy, gm, gd);
    }

    public void gregorianToPersian(int gy, int gm, int gd) {
        setGregorianDate(gy, gm, gd);
    }

    public void convertFromGregorian(int gy, int gm, int gd) {
        setGregorianDate(gy, gm, gd);
    }

    /**
     * Stores the given Persian date as it is (month 1-based).
     */
    public void setPersianDate(int jy, int jm, int jd) {
        year = jy;
        month = jm;
        day = jd;
    }

    /**
     * Stores the Gregorian date of the given Persian date (months 1-based on both sides).
     */
    public void persianToGregorian(int jy, int jm, int jd) {
        jy += 1595;
        // The month offset adds 31 days per earlier month up to month 6, then 186 plus 30 per
        // month. Month 7 adds 186.
        long days = -355668 + 365L * jy + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + jd
                + ((jm < 7) ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
        // 146097 days are 400 Gregorian years. 36524 are one century without its leap day, and
        // 1461 are four years.
        int gy = (int) (400 * (days / 146097));
        days %= 146097;
        if (days > 36524) {
            days--;
            gy += 100 * (days / 36524);
            days %= 36524;
            if (days >= 365) {
                days++;
            }
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int gd = (int) days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0;
        int[] monthDays = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        // gm is 0-based while it walks the month lengths. It is stored as gm + 1, and
        // GregorianCalendar below still gets the 0-based value.
        while (gm < 12 && gd > monthDays[gm]) {
            gd -= monthDays[gm];
            gm++;
        }
        year = gy;
        month = gm + 1;
        day = gd;
        weekday = new GregorianCalendar(gy, gm, gd).get(Calendar.DAY_OF_WEEK);
    }

    public void convertFromPersian(int jy, int jm, int jd) {
        persianToGregorian(jy, jm, jd);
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

    /**
     * The Persian name of the stored month; meaningful after a Gregorian to Persian conversion.
     */
    public String getMonthName() {
        // Wraps the index into 0 to 11, so a month of 0 gives the last name and 13 gives the
        // first.
        return MONTH_NAMES[(month - 1 + 12) % 12];
    }

    public String getWeekdayName() {
        // DAY_OF_WEEK runs 1 (Sunday) to 7, matching the Sunday-first array.
        return WEEKDAY_NAMES[weekday - 1];
    }

    public int getPersianYear() {
        return year;
    }

    public int getPersianDay() {
        return day;
    }

    public String getPersianMonthName() {
        return getMonthName();
    }

    public int getYearPart() {
        return year;
    }

    public String getMonthPart() {
        return getMonthName();
    }

    public int getDayPart() {
        return day;
    }
}
