// Stand-in for the Swiss Ephemeris Java API (swisseph.SweConst), written from the app's calls only:
// the body numbers, flags and sidereal modes that the app names.
package swisseph;

public class SweConst {
    public static final int SE_SUN = 0;
    public static final int SE_MOON = 1;
    public static final int SE_MERCURY = 2;
    public static final int SE_VENUS = 3;
    public static final int SE_MARS = 4;
    public static final int SE_JUPITER = 5;
    public static final int SE_SATURN = 6;
    public static final int SE_URANUS = 7;
    public static final int SE_NEPTUNE = 8;
    public static final int SE_PLUTO = 9;
    public static final int SE_MEAN_NODE = 10;
    public static final int SE_TRUE_NODE = 11;

    /** swe_calc_ut: also give the daily speeds in xx[3..5]. */
    public static final int SEFLG_SPEED = 256;

    public static final int SE_SIDM_LAHIRI = 1;
    public static final int SE_SIDM_RAMAN = 3;
    public static final int SE_SIDM_KRISHNAMURTI = 5;

    /** swe_rise_trans: setting; without this bit, rising. */
    public static final int SE_CALC_SET = 2;
}
