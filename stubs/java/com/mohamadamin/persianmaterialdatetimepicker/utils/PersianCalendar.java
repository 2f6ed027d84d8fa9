// Stand-in for persianmaterialdatetimepicker's PersianCalendar, not served by the registry.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A GregorianCalendar that also gives its day in the Persian (Jalali) calendar. The months are
 * counted from 0 (Farvardin) like Calendar's. The conversion goes through the Julian day number,
 * with the Jalali leap years worked out from the table of break years of the 33-year cycles.
 */
public class PersianCalendar extends GregorianCalendar {

    /** Years (Jalali) where the leap cycle pattern restarts. */
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    public PersianCalendar() {
        super();
    }

    private int[] persian() {
        return fromJulianDay(julianDay(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH)));
    }

    public int getPersianYear() {
        return persian()[0];
    }

    /** From 0 (Farvardin) to 11 (Esfand). */
    public int getPersianMonth() {
        return persian()[1] - 1;
    }

    public int getPersianDay() {
        return persian()[2];
    }

    public static boolean isPersianLeapYear(int year) {
        return cycle(year)[0] == 0;
    }

    /** Days in a Persian month (month from 1). */
    public static int daysInMonth(int year, int month) {
        if (month <= 6) {
            return 31;
        }
        if (month <= 11) {
            return 30;
        }
        return isPersianLeapYear(year) ? 30 : 29;
    }

    /** {year, month 1..12, day} in the Gregorian calendar for a Persian date (month 1..12). */
    public static int[] toGregorian(int year, int month, int day) {
        int[] c = cycle(year);
        int jdn = julianDay(c[1], 3, c[2]) + (month - 1) * 31 - (month / 7) * (month - 7) + day - 1;
        return gregorianOf(jdn);
    }

    /** {year, month 1..12, day} in the Persian calendar for a Gregorian date (month 1..12). */
    public static int[] toPersian(int year, int month, int day) {
        return fromJulianDay(julianDay(year, month, day));
    }

    /**
     * For a Persian year: {years since the last leap year (0 = leap), the Gregorian year in
     * which it starts, the day of March on which it starts}.
     */
    private static int[] cycle(int jy) {
        int gy = jy + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm) {
                break;
            }
            leapJ += jump / 33 * 8 + (jump % 33) / 4;
            jp = jm;
        }
        int n = jy - jp;
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) {
            leapJ++;
        }
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6) {
            n = n - jump + (jump + 4) / 33 * 33;
        }
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1) {
            leap = 4;
        }
        return new int[]{leap, gy, march};
    }

    /** The Julian day number of a Gregorian date (month 1..12). */
    private static int julianDay(int gy, int gm, int gd) {
        int d = (gy + (gm - 8) / 6 + 100100) * 1461 / 4 + (153 * ((gm + 9) % 12) + 2) / 5 + gd - 34840408;
        return d - (gy + 100100 + (gm - 8) / 6) / 100 * 3 / 4 + 752;
    }

    /** The Gregorian date {year, month 1..12, day} of a Julian day number. */
    private static int[] gregorianOf(int jdn) {
        int j = 4 * jdn + 139361631;
        j = j + (4 * jdn + 183187720) / 146097 * 3 / 4 * 4 - 3908;
        int i = (j % 1461) / 4 * 5 + 308;
        int gd = (i % 153) / 5 + 1;
        int gm = (i / 153) % 12 + 1;
        int gy = j / 1461 - 100100 + (8 - gm) / 6;
        return new int[]{gy, gm, gd};
    }

    /** The Persian date {year, month 1..12, day} of a Julian day number. */
    private static int[] fromJulianDay(int jdn) {
        int gy = gregorianOf(jdn)[0];
        int jy = gy - 621;
        int[] c = cycle(jy);
        int k = jdn - julianDay(gy, 3, c[2]);
        if (k >= 0) {
            if (k <= 185) {
                return new int[]{jy, 1 + k / 31, k % 31 + 1};
            }
            k -= 186;
        } else {
            jy--;
            k += 179;
            if (c[0] == 1) {
                k++;
            }
        }
        return new int[]{jy, 7 + k / 30, k % 30 + 1};
    }
}
