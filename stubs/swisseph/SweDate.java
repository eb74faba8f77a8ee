// Stand-in for the Swiss Ephemeris Java API (swisseph.SweDate), written from the app's calls only:
// Julian day numbers from calendar dates (the standard algorithm) and back to java.util.Date.
package swisseph;

import java.util.Date;

public class SweDate {

    /** Julian day of a date and hour (UT); the Gregorian calendar from 1582-10-15 on, Julian before. */
    public static double getJulDay(int year, int month, int day, double hour) {
        return getJulDay(year, month, day, hour, year * 10000 + month * 100 + day >= 15821015);
    }

    /** Julian day of a date and hour (UT) in the Gregorian (true) or Julian (false) calendar. */
    public static double getJulDay(int year, int month, int day, double hour, boolean gregflag) {
        if (month <= 2) {
            year--;
            month += 12;
        }
        int a = (int) Math.floor(year / 100.0);
        int b = gregflag ? 2 - a + (int) Math.floor(a / 4.0) : 0;
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5 + hour / 24.0;
    }

    /** The instant of a Julian day (UT). */
    public static Date getDate(double jd) {
        return new Date(Math.round((jd - 2440587.5) * 86400000.0));
    }
}
