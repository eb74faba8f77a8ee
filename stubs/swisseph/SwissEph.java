// Stand-in for the Swiss Ephemeris Java API (swisseph.SwissEph), written from the app's calls only.
// It computes by published low-precision methods: the Moon from the main periodic terms of the
// ELP-2000/82 theory as tabulated by Meeus (Astronomical Algorithms, ch. 47), the Sun and planets
// from the Keplerian elements and rates of Standish (JPL, "Approximate positions of the planets",
// 1800-2050) with light-time, precession and the main nutation terms, the mean node and the true
// node's main periodic terms, sidereal time, ascendant, MC and Placidus cusps by iteration, and
// rising and setting by iteration on altitude. Longitudes are tropical (true equinox of date).
package swisseph;

public class SwissEph {

    private static final double D2R = Math.PI / 180, J2000 = 2451545.0;
    private static final double AU_KM = 149597870.7;

    private int sidMode = SweConst.SE_SIDM_LAHIRI;

    public void swe_set_sid_mode(int sid_mode, double t0, double ayan_t0) {
        sidMode = sid_mode;
    }

    /**
     * Mean ayanamsa of the mode set (Lahiri when another mode is given). Lahiri: 23d15'00.658" on
     * 1956-03-21 0h TT (Indian Astronomical Ephemeris; that value holds nutation, taken off here),
     * Krishnamurti: 22d21'50" at 1900.0, both moved on by the general precession in longitude
     * (IAU 1976). Raman: (year - 397) x 50 1/3" a year.
     */
    public double swe_get_ayanamsa_ut(double tjd_ut) {
        double jd = tjd_ut + deltaT(tjd_ut), t = (jd - J2000) / 36525;
        if (sidMode == SweConst.SE_SIDM_RAMAN)
            return (2000 + (jd - J2000) / 365.25 - 397) * (50 + 1 / 3.0) / 3600;
        if (sidMode == SweConst.SE_SIDM_KRISHNAMURTI)
            return 22 + 21 / 60.0 + 50 / 3600.0 + precession(t) - precession(-1);
        double t0 = (2435553.5 - J2000) / 36525;
        return 23.25 + 0.658 / 3600 - nutation(t0)[0] + precession(t) - precession(t0);
    }

    /**
     * Body ipl (sun, moon, Mercury to Pluto, mean or true node) at tjd_ut: xx[0] longitude,
     * xx[1] latitude (degrees), xx[2] distance (AU); with SEFLG_SPEED their daily speeds in xx[3..5].
     */
    public int swe_calc_ut(double tjd_ut, int ipl, int iflag, double[] xx, StringBuffer serr) {
        if (ipl < SweConst.SE_SUN || ipl > SweConst.SE_TRUE_NODE) {
            if (serr != null) serr.append("body ").append(ipl).append(" is not served");
            return -1;
        }
        double jd = tjd_ut + deltaT(tjd_ut);
        double[] p = position(ipl, jd);
        System.arraycopy(p, 0, xx, 0, 3);
        xx[3] = xx[4] = xx[5] = 0;
        if ((iflag & SweConst.SEFLG_SPEED) != 0) {
            double h = 0.01;
            double[] a = position(ipl, jd - h), b = position(ipl, jd + h);
            xx[3] = (norm(b[0] - a[0] + 180) - 180) / (2 * h);
            xx[4] = (b[1] - a[1]) / (2 * h);
            xx[5] = (b[2] - a[2]) / (2 * h);
        }
        return iflag;
    }

    /**
     * Placidus houses (the only system the app asks for) at tjd_ut for east longitude geolon:
     * cusp[1..12], ascmc[0] ascendant, ascmc[1] MC, ascmc[2] sidereal time (RAMC) in degrees.
     */
    public int swe_houses(double tjd_ut, int iflag, double geolat, double geolon, int hsys, double[] cusp, double[] ascmc) {
        double t = (tjd_ut + deltaT(tjd_ut) - J2000) / 36525;
        double[] nut = nutation(t);
        double eps = (obliquity(t) + nut[1]) * D2R, lat = geolat * D2R;
        double ramc = norm(siderealTime(tjd_ut) + nut[0] * Math.cos(eps) + geolon), r = ramc * D2R;
        double mc = norm(Math.atan2(Math.sin(r), Math.cos(r) * Math.cos(eps)) / D2R);
        double asc = norm(Math.atan2(Math.cos(r), -(Math.sin(eps) * Math.tan(lat) + Math.cos(eps) * Math.sin(r))) / D2R);
        cusp[0] = 0;
        cusp[1] = asc;
        cusp[10] = mc;
        cusp[11] = placidus(ramc, 1 / 3.0, true, eps, lat);
        cusp[12] = placidus(ramc, 2 / 3.0, true, eps, lat);
        cusp[2] = placidus(ramc, 2 / 3.0, false, eps, lat);
        cusp[3] = placidus(ramc, 1 / 3.0, false, eps, lat);
        for (int i = 4; i < 10; i++) cusp[i] = norm(cusp[i < 7 ? i + 6 : i - 6] + 180);
        ascmc[0] = asc;
        ascmc[1] = mc;
        ascmc[2] = ramc;
        return 0;
    }

    /**
     * Next rising (or setting, with SE_CALC_SET in rsmi) of the sun or the moon after tjd_ut, seen
     * from geopos {east longitude, latitude, height}: the upper limb on the horizon with 34' of
     * refraction, the moon's parallax included. tret.val gets the Julian day (UT); -2 when the body
     * neither rises nor sets within two days.
     */
    public int swe_rise_trans(double tjd_ut, int ipl, StringBuffer starname, int epheflag, int rsmi,
                              double[] geopos, double atpress, double attemp, DblObj tret, StringBuffer serr) {
        boolean set = (rsmi & SweConst.SE_CALC_SET) != 0;
        double step = 1 / 24.0, t = tjd_ut, f = altitude(ipl, t, geopos);
        for (int i = 0; i < 48; i++, t += step) {
            double f1 = altitude(ipl, t + step, geopos);
            if (set ? f >= 0 && f1 < 0 : f < 0 && f1 >= 0) {
                double lo = t, hi = t + step;
                for (int k = 0; k < 24; k++) {
                    double mid = (lo + hi) / 2, fm = altitude(ipl, mid, geopos);
                    if ((fm < 0) != set) lo = mid;
                    else hi = mid;
                }
                tret.val = (lo + hi) / 2;
                return 0;
            }
            f = f1;
        }
        tret.val = 0;
        if (serr != null) serr.append("no rising or setting within two days");
        return -2;
    }

    // Geocentric altitude of the body's centre less the altitude at which its upper limb rises.
    private static double altitude(int ipl, double jdUt, double[] geopos) {
        double jd = jdUt + deltaT(jdUt), t = (jd - J2000) / 36525;
        double[] p = position(ipl, jd), nut = nutation(t);
        double eps = (obliquity(t) + nut[1]) * D2R, l = p[0] * D2R, b = p[1] * D2R;
        double ra = Math.atan2(Math.sin(l) * Math.cos(eps) - Math.tan(b) * Math.sin(eps), Math.cos(l));
        double dec = Math.asin(Math.sin(b) * Math.cos(eps) + Math.cos(b) * Math.sin(eps) * Math.sin(l));
        double ha = (siderealTime(jdUt) + nut[0] * Math.cos(eps) + geopos[0]) * D2R - ra, lat = geopos[1] * D2R;
        double h = Math.asin(Math.sin(lat) * Math.sin(dec) + Math.cos(lat) * Math.cos(dec) * Math.cos(ha)) / D2R;
        double h0 = ipl == SweConst.SE_MOON ? 0.7275 * Math.asin(6378.14 / (p[2] * AU_KM)) / D2R - 34 / 60.0 : -50 / 60.0;
        return h - h0;
    }

    // Placidus cusp: the ecliptic point whose right ascension lies the fraction f of its diurnal
    // semi-arc east of the MC (above), or f of its nocturnal semi-arc west of the IC (below).
    private static double placidus(double ramc, double f, boolean above, double eps, double lat) {
        double l = 0;
        for (int i = 0; i < 100; i++) {
            double dec = i == 0 ? 0 : Math.asin(Math.sin(eps) * Math.sin(l * D2R));
            double ad = Math.asin(Math.max(-1, Math.min(1, Math.tan(lat) * Math.tan(dec)))) / D2R;
            double ra = (above ? ramc + f * (90 + ad) : ramc + 180 - f * (90 - ad)) * D2R;
            double nl = norm(Math.atan2(Math.sin(ra), Math.cos(ra) * Math.cos(eps)) / D2R);
            boolean done = Math.abs(norm(nl - l + 180) - 180) < 1e-9;
            l = nl;
            if (done) break;
        }
        return l;
    }

    // Apparent {longitude, latitude, distance in AU} of date at jd (TT).
    private static double[] position(int ipl, double jd) {
        double t = (jd - J2000) / 36525, dpsi = nutation(t)[0];
        if (ipl == SweConst.SE_MOON) {
            double[] m = moon(t);
            return new double[]{norm(m[0] + dpsi), m[1], m[2] / AU_KM};
        }
        if (ipl >= SweConst.SE_MEAN_NODE) {
            double[] a = lunarArgs(t);
            double n = 125.0445479 - t * (1934.1362891 - t * (0.0020754 + t * (1 / 467441.0 - t / 60616000.0)));
            if (ipl == SweConst.SE_TRUE_NODE)
                n += -1.4979 * sin(2 * (a[1] - a[4])) - 0.1500 * sin(a[2]) - 0.1226 * sin(2 * a[1])
                        + 0.1176 * sin(2 * a[4]) - 0.0801 * sin(2 * (a[3] - a[4]));
            return new double[]{norm(n + dpsi), 0, 0.0025695553};
        }
        // Geocentric vector at jd less the light-time: the planet and the earth both taken then,
        // which also gives the annual aberration. J2000 ecliptic, then precessed to date.
        double[] v = null;
        double tau = 0;
        for (int i = 0; i < 3; i++) {
            double tl = t - tau / 36525;
            double[] e = earth(tl), pl = ipl == SweConst.SE_SUN ? new double[3] : helio(PLANET[ipl], tl);
            v = new double[]{pl[0] - e[0], pl[1] - e[1], pl[2] - e[2]};
            tau = 0.0057755183 * Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        }
        double xy = Math.hypot(v[0], v[1]);
        return new double[]{norm(Math.atan2(v[1], v[0]) / D2R + precession(t) + dpsi),
                Math.atan2(v[2], xy) / D2R, Math.hypot(xy, v[2])};
    }

    // The earth: the earth-moon barycentre less 1/82.3 of the moon's geocentric vector (J2000 ecliptic).
    private static double[] earth(double t) {
        double[] b = helio(2, t), m = moon(t);
        double l = (m[0] - precession(t)) * D2R, r = m[2] / AU_KM / 82.3, rc = r * Math.cos(m[1] * D2R);
        return new double[]{b[0] - rc * Math.cos(l), b[1] - rc * Math.sin(l), b[2] - r * Math.sin(m[1] * D2R)};
    }

    // ipl -> row of EL (Mercury, Venus, EM barycentre, Mars, Jupiter, Saturn, Uranus, Neptune, Pluto)
    private static final int[] PLANET = {-1, -1, 0, 1, 3, 4, 5, 6, 7, 8};

    // Standish: a (AU), e, I, L, longitude of perihelion, node (degrees, J2000), then their rates
    // per Julian century.
    private static final double[][] EL = {
            {0.38709927, 0.20563593, 7.00497902, 252.25032350, 77.45779628, 48.33076593,
                    0.00000037, 0.00001906, -0.00594749, 149472.67411175, 0.16047689, -0.12534081},
            {0.72333566, 0.00677672, 3.39467605, 181.97909950, 131.60246718, 76.67984255,
                    0.00000390, -0.00004107, -0.00078890, 58517.81538729, 0.00268329, -0.27769418},
            {1.00000261, 0.01671123, -0.00001531, 100.46457166, 102.93768193, 0.0,
                    0.00000562, -0.00004392, -0.01294668, 35999.37244981, 0.32327364, 0.0},
            {1.52371034, 0.09339410, 1.84969142, -4.55343205, -23.94362959, 49.55953891,
                    0.00001847, 0.00007882, -0.00813131, 19140.30268499, 0.44441088, -0.29257343},
            {5.20288700, 0.04838624, 1.30439695, 34.39644051, 14.72847983, 100.47390909,
                    -0.00011607, -0.00013253, -0.00183714, 3034.74612775, 0.21252668, 0.20469106},
            {9.53667594, 0.05386179, 2.48599187, 49.95424423, 92.59887831, 113.66242448,
                    -0.00125060, -0.00050991, 0.00193609, 1222.49362201, -0.41897216, -0.28867794},
            {19.18916464, 0.04725744, 0.77263783, 313.23810451, 170.95427630, 74.01692503,
                    -0.00196176, -0.00004397, -0.00242939, 428.48202785, 0.40805281, 0.04240589},
            {30.06992276, 0.00859048, 1.77004347, -55.12002969, 44.96476227, 131.78422574,
                    0.00026291, 0.00005105, 0.00035372, 218.45945325, -0.32241464, -0.00508664},
            {39.48211675, 0.24882730, 17.14001206, 238.92903833, 224.06891629, 110.30393684,
                    -0.00031596, 0.00005170, 0.00004818, 145.20780515, -0.04062942, -0.01183482}};

    // Heliocentric ecliptic J2000 {x, y, z} in AU of EL row k, t centuries from J2000.
    private static double[] helio(int k, double t) {
        double[] q = EL[k];
        double a = q[0] + q[6] * t, e = q[1] + q[7] * t, inc = (q[2] + q[8] * t) * D2R;
        double l = q[3] + q[9] * t, peri = q[4] + q[10] * t, node = q[5] + q[11] * t;
        // Jupiter's and Saturn's main mutual short-period terms (after Schlyter, "How to compute
        // planetary positions"), added to the longitude in the orbit. The great inequality is left
        // out: the elements above already hold its part for their years.
        double dl = 0;
        if (k == 4 || k == 5) {
            double mj = EL[4][3] - EL[4][4] + (EL[4][9] - EL[4][10]) * t, ms = EL[5][3] - EL[5][4] + (EL[5][9] - EL[5][10]) * t;
            dl = k == 4 ? -0.056 * sin(2 * mj - 2 * ms + 21) + 0.042 * sin(3 * mj - 5 * ms + 21) - 0.036 * sin(mj - 2 * ms)
                    + 0.022 * cos(mj - ms) + 0.023 * sin(2 * mj - 3 * ms + 52) - 0.016 * sin(mj - 5 * ms - 69)
                    : 0.119 * sin(mj - 2 * ms - 3) + 0.046 * sin(2 * mj - 6 * ms - 69);
        }
        double m = norm(l - peri) * D2R, w = (peri - node + dl) * D2R, o = node * D2R;
        double ea = m;
        for (int i = 0; i < 30; i++) {
            double d = (ea - e * Math.sin(ea) - m) / (1 - e * Math.cos(ea));
            ea -= d;
            if (Math.abs(d) < 1e-12) break;
        }
        double x = a * (Math.cos(ea) - e), y = a * Math.sqrt(1 - e * e) * Math.sin(ea);
        double cw = Math.cos(w), sw = Math.sin(w), co = Math.cos(o), so = Math.sin(o), ci = Math.cos(inc), si = Math.sin(inc);
        return new double[]{(cw * co - sw * so * ci) * x + (-sw * co - cw * so * ci) * y,
                (cw * so + sw * co * ci) * x + (-sw * so + cw * co * ci) * y,
                sw * si * x + cw * si * y};
    }

    // Moon's mean longitude L', elongation D, sun's anomaly M, moon's anomaly M', argument of
    // latitude F (degrees), t centuries TT from J2000.
    private static double[] lunarArgs(double t) {
        double t2 = t * t, t3 = t2 * t, t4 = t3 * t;
        return new double[]{
                218.3164477 + 481267.88123421 * t - 0.0015786 * t2 + t3 / 538841 - t4 / 65194000,
                297.8501921 + 445267.1114034 * t - 0.0018819 * t2 + t3 / 545868 - t4 / 113065000,
                357.5291092 + 35999.0502909 * t - 0.0001536 * t2 + t3 / 24490000,
                134.9633964 + 477198.8675055 * t + 0.0087414 * t2 + t3 / 69699 - t4 / 14712000,
                93.2720950 + 483202.0175233 * t - 0.0036539 * t2 - t3 / 3526000 + t4 / 863310000};
    }

    // Periodic terms: multiples of D, M, M', F; longitude (1e-6 degree, sine); distance (1e-3 km, cosine).
    private static final int[] ML = {
            0, 0, 1, 0, 6288774, -20905355, 2, 0, -1, 0, 1274027, -3699111, 2, 0, 0, 0, 658314, -2955968,
            0, 0, 2, 0, 213618, -569925, 0, 1, 0, 0, -185116, 48888, 0, 0, 0, 2, -114332, -3149,
            2, 0, -2, 0, 58793, 246158, 2, -1, -1, 0, 57066, -152138, 2, 0, 1, 0, 53322, -170733,
            2, -1, 0, 0, 45758, -204586, 0, 1, -1, 0, -40923, -129620, 1, 0, 0, 0, -34720, 108743,
            0, 1, 1, 0, -30383, 104755, 2, 0, 0, -2, 15327, 10321, 0, 0, 1, 2, -12528, 0,
            0, 0, 1, -2, 10980, 79661, 4, 0, -1, 0, 10675, -34782, 0, 0, 3, 0, 10034, -23210,
            4, 0, -2, 0, 8548, -21636, 2, 1, -1, 0, -7888, 24208, 2, 1, 0, 0, -6766, 30824,
            1, 0, -1, 0, -5163, -8379, 1, 1, 0, 0, 4987, -16675, 2, -1, 1, 0, 4036, -12831,
            2, 0, 2, 0, 3994, -10445, 4, 0, 0, 0, 3861, -11650, 2, 0, -3, 0, 3665, 14403,
            0, 1, -2, 0, -2689, -7003, 2, 0, -1, 2, -2602, 0, 2, -1, -2, 0, 2390, 10056,
            1, 0, 1, 0, -2348, 6322, 2, -2, 0, 0, 2236, -9884, 0, 1, 2, 0, -2120, 5751,
            0, 2, 0, 0, -2069, 0, 2, -2, -1, 0, 2048, -4950, 2, 0, 1, -2, -1773, 4130,
            2, 0, 0, 2, -1595, 0, 4, -1, -1, 0, 1215, -3958, 0, 0, 2, 2, -1110, 0,
            3, 0, -1, 0, -892, 3258, 2, 1, 1, 0, -810, 2616, 4, -1, -2, 0, 759, -1897,
            0, 2, -1, 0, -713, -2117, 2, 2, -1, 0, -700, 2354, 2, 1, -2, 0, 691, 0,
            2, -1, 0, -2, 596, 0, 4, 0, 1, 0, 549, -1423, 0, 0, 4, 0, 537, -1117,
            4, -1, 0, 0, 520, -1571, 1, 0, -2, 0, -487, -1739, 2, 1, 0, -2, -399, 0,
            0, 0, 2, -2, -381, -4421, 1, 1, 1, 0, 351, 0, 3, 0, -2, 0, -340, 0,
            4, 0, -3, 0, 330, 0, 2, -1, 2, 0, 327, 0, 0, 2, 1, 0, -323, 1165,
            1, 1, -1, 0, 299, 0, 2, 0, 3, 0, 294, 0, 2, 0, -1, -2, 0, 8752};

    // Periodic terms: multiples of D, M, M', F; latitude (1e-6 degree, sine).
    private static final int[] MB = {
            0, 0, 0, 1, 5128122, 0, 0, 1, 1, 280602, 0, 0, 1, -1, 277693, 2, 0, 0, -1, 173237,
            2, 0, -1, 1, 55413, 2, 0, -1, -1, 46271, 2, 0, 0, 1, 32573, 0, 0, 2, 1, 17198,
            2, 0, 1, -1, 9266, 0, 0, 2, -1, 8822, 2, -1, 0, -1, 8216, 2, 0, -2, -1, 4324,
            2, 0, 1, 1, 4200, 2, 1, 0, -1, -3359, 2, -1, -1, 1, 2463, 2, -1, 0, 1, 2211,
            2, -1, -1, -1, 2065, 0, 1, -1, -1, -1870, 4, 0, -1, -1, 1828, 0, 1, 0, 1, -1794,
            0, 0, 0, 3, -1749, 0, 1, -1, 1, -1565, 1, 0, 0, 1, -1491, 0, 1, 1, 1, -1475,
            0, 1, 1, -1, -1410, 0, 1, 0, -1, -1344, 1, 0, 0, -1, -1335, 0, 0, 3, 1, 1107,
            4, 0, 0, -1, 1021, 4, 0, -1, 1, 833};

    // Geometric {longitude, latitude (degrees, mean equinox of date), distance (km)} of the moon.
    private static double[] moon(double t) {
        double[] a = lunarArgs(t);
        double e = 1 - 0.002516 * t - 0.0000074 * t * t;
        double a1 = 119.75 + 131.849 * t, a2 = 53.09 + 479264.290 * t, a3 = 313.45 + 481266.484 * t;
        double sl = 0, sr = 0, sb = 0;
        for (int i = 0; i < ML.length; i += 6) {
            double arg = (ML[i] * a[1] + ML[i + 1] * a[2] + ML[i + 2] * a[3] + ML[i + 3] * a[4]) * D2R;
            double f = Math.pow(e, Math.abs(ML[i + 1]));
            sl += ML[i + 4] * f * Math.sin(arg);
            sr += ML[i + 5] * f * Math.cos(arg);
        }
        for (int i = 0; i < MB.length; i += 5) {
            double arg = (MB[i] * a[1] + MB[i + 1] * a[2] + MB[i + 2] * a[3] + MB[i + 3] * a[4]) * D2R;
            sb += MB[i + 4] * Math.pow(e, Math.abs(MB[i + 1])) * Math.sin(arg);
        }
        sl += 3958 * sin(a1) + 1962 * sin(a[0] - a[4]) + 318 * sin(a2);
        sb += -2235 * sin(a[0]) + 382 * sin(a3) + 175 * sin(a1 - a[4]) + 175 * sin(a1 + a[4])
                + 127 * sin(a[0] - a[3]) - 115 * sin(a[0] + a[3]);
        return new double[]{norm(a[0] + sl / 1e6), sb / 1e6, 385000.56 + sr / 1000};
    }

    // Nutation {in longitude, in obliquity} in degrees, main terms.
    private static double[] nutation(double t) {
        double om = 125.04452 - 1934.136261 * t, ls = 280.4665 + 36000.7698 * t, lm = 218.3165 + 481267.8813 * t;
        return new double[]{
                (-17.20 * sin(om) - 1.32 * sin(2 * ls) - 0.23 * sin(2 * lm) + 0.21 * sin(2 * om)) / 3600,
                (9.20 * cos(om) + 0.57 * cos(2 * ls) + 0.10 * cos(2 * lm) - 0.09 * cos(2 * om)) / 3600};
    }

    // Mean obliquity of the ecliptic (IAU 1980), degrees.
    private static double obliquity(double t) {
        return 23.4392911 - (46.8150 * t + 0.00059 * t * t - 0.001813 * t * t * t) / 3600;
    }

    // General precession in longitude from J2000 (IAU 1976), degrees.
    private static double precession(double t) {
        return (5029.0966 * t + 1.11113 * t * t - 0.000006 * t * t * t) / 3600;
    }

    // Greenwich mean sidereal time at jd (UT), degrees.
    private static double siderealTime(double jd) {
        double t = (jd - J2000) / 36525;
        return norm(280.46061837 + 360.98564736629 * (jd - J2000) + 0.000387933 * t * t - t * t * t / 38710000);
    }

    // TT - UT in days (Espenak and Meeus polynomials, long-term parabola outside 1900-2150).
    private static double deltaT(double jd) {
        double y = 2000 + (jd - J2000) / 365.25, t, s;
        if (y < 1900 || y >= 2150) {
            t = (y - 1820) / 100;
            s = -20 + 32 * t * t;
        } else if (y < 1920) {
            t = y - 1900;
            s = -2.79 + t * (1.494119 + t * (-0.0598939 + t * (0.0061966 - 0.000197 * t)));
        } else if (y < 1941) {
            t = y - 1920;
            s = 21.20 + t * (0.84493 + t * (-0.076100 + 0.0020936 * t));
        } else if (y < 1961) {
            t = y - 1950;
            s = 29.07 + t * (0.407 + t * (-1 / 233.0 + t / 2547.0));
        } else if (y < 1986) {
            t = y - 1975;
            s = 45.45 + t * (1.067 + t * (-1 / 260.0 - t / 718.0));
        } else if (y < 2005) {
            t = y - 2000;
            s = 63.86 + t * (0.3345 + t * (-0.060374 + t * (0.0017275 + t * (0.000651814 + 0.00002373599 * t))));
        } else if (y < 2050) {
            t = y - 2000;
            s = 62.92 + t * (0.32217 + 0.005589 * t);
        } else {
            t = (y - 1820) / 100;
            s = -20 + 32 * t * t - 0.5628 * (2150 - y);
        }
        return s / 86400;
    }

    private static double sin(double deg) {
        return Math.sin(deg * D2R);
    }

    private static double cos(double deg) {
        return Math.cos(deg * D2R);
    }

    private static double norm(double a) {
        a %= 360;
        return a < 0 ? a + 360 : a;
    }
}
