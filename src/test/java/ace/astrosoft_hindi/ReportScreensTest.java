/*
 * Checks the report screens (chart, panchang chart, planet and varga tables, ashtakavarga,
 * shadbala, KP and prediction) by opening each one on a report bundle and reading its cells and
 * list rows. Bundles come from two sources. birth and meera run the real flow from the permission
 * gate through home and birthactivity, then take the extras of the activity it starts. bundle
 * fills a fixed set of keys by hand. Expected texts are built from label arrays loaded from the
 * app assets. Most tests also press a strip button or a drawer item and read back the result
 * intent.
 */
package ace.astrosoft_hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/** The chart, table, shadbala, KP and prediction screens on a report bundle, and where their strips and drawers go. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    /** The report bundle that birthactivity builds, reached from the home screen, for births {y, m, d, h} at New Delhi. */
    static final Map<String, Bundle> BIRTHS = new HashMap<>();

    /**
     * The key joins the menu, the style and the deep string of the births, so birth(1, 1, INDIA)
     * is cached under "1 1[[1947, 8, 15, 0]]". The returned Bundle is a new one, so keys a test
     * puts into it do not reach the cached entry.
     */
    static Bundle birth(int mainmenu, int style, int[]... births) {
        String key = mainmenu + " " + style + Arrays.deepToString(births);
        if (!BIRTHS.containsKey(key)) BIRTHS.put(key, build(mainmenu, style, births));
        return new Bundle(BIRTHS.get(key));
    }

    /**
     * A mainmenu of 1 presses the horoscope button, 2 the match button, and any other value the
     * panchang button. The bundle returned holds the extras of the activity that btnShow starts.
     */
    static Bundle build(int mainmenu, int style, int[]... births) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity gate = AppScreensTest.open(permissionactivity.class, new Intent());
        mainactivity home = AppScreensTest.open(mainactivity.class, shadowOf(gate).getNextStartedActivity());
        home.findViewById(mainmenu == 1 ? R.id.btnMainHoros : mainmenu == 2 ? R.id.btnMainMatch : R.id.btnMainPanchang).performClick();
        birthactivity b = AppScreensTest.open(birthactivity.class, shadowOf(home).getNextStartedActivity());
        ((Spinner) b.findViewById(R.id.spnStyle)).setSelection(style);
        for (int i = 0; i < births.length; i++) {
            // The first birth is entered as Ravi and every later one as Sita. btnGirl is clicked
            // only just before the second birth.
            if (i == 1) b.findViewById(R.id.btnGirl).performClick();
            AppScreensTest.enter(b, i == 0 ? "Ravi" : "Sita", births[i][0], births[i][1], births[i][2], births[i][3]);
        }
        b.findViewById(R.id.btnShow).performClick();
        return shadowOf(b).getNextStartedActivity().getExtras();
    }

    /** Meera, Chennai, 21 Mar 1985 06:45 AM, after saving the house system setting: Pisces 15°26' rises (Lahiri). */
    static Bundle meera(int house) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity gate = AppScreensTest.open(permissionactivity.class, new Intent());
        mainactivity home = AppScreensTest.open(mainactivity.class, shadowOf(gate).getNextStartedActivity());
        // The settings page gets its own intent with setlang 10. It is saved before the horoscope
        // button is pressed, so the chosen house system is set when the birth flow runs.
        mainsettingsactivity s = AppScreensTest.open(mainsettingsactivity.class, new Intent().putExtra("setlang", 10));
        ((Spinner) s.findViewById(R.id.spnSETHouse)).setSelection(house);
        s.savesettings(null);
        home.findViewById(R.id.btnMainHoros).performClick();
        birthactivity b = AppScreensTest.open(birthactivity.class, shadowOf(home).getNextStartedActivity());
        AppScreensTest.enter(b, "Meera", "Chen", 1985, 3, 21, 6, 45);
        b.findViewById(R.id.btnShow).performClick();
        return shadowOf(b).getNextStartedActivity().getExtras();
    }

    /**
     * The bundle's extras go into a fresh intent with no component, and the screen is opened
     * through the shared AppScreensTest helper.
     */
    static <T extends Activity> T open(Class<T> c, Bundle e) {
        return AppScreensTest.open(c, new Intent().putExtras(e));
    }

    /**
     * An anonymous subclass is enough to call main on the assets. The label arrays it fills
     * (planets, rasis, rasiss, star, gstate, charts) are what the expected strings are built from.
     */
    static commonactivity labels() {
        commonactivity ca = new commonactivity() {};
        ca.main(RuntimeEnvironment.getApplication().getAssets());
        return ca;
    }

    /**
     * Reads child sign of the container's first child. For example, cell(a, R.id.llCHchart, 3) is
     * the fourth cell. A child that is not a TextView, or an index past the last child, throws.
     */
    static String cell(Activity a, int container, int sign) {
        return ((TextView) ((ViewGroup) ((ViewGroup) a.findViewById(container)).getChildAt(0)).getChildAt(sign)).getText().toString();
    }

    static void choose(Activity a, int spinner, int k) {
        Spinner s = a.findViewById(spinner);
        // Calls the spinner's listener directly with position and id both set to k and a null
        // view, instead of changing the selection.
        s.getOnItemSelectedListener().onItemSelected(s, null, k, k);
    }

    /** result and mnuid that the screen handed back, and by how much it raised mnucnt */
    static String result(Activity a) {
        Intent r = shadowOf(a).getResultIntent();
        // Missing extras read as 0. For example, "114 5 1" means result 114, mnuid 5, and mnucnt
        // one higher than in the intent the screen was opened with.
        return r.getIntExtra("result", 0) + " " + r.getIntExtra("mnuid", 0) + " " + (r.getIntExtra("mnucnt", 0) - a.getIntent().getIntExtra("mnucnt", 0));
    }

    static final int[] INDIA = {1947, 8, 15, 0}; // 00:00 IST: Taurus rising, five bodies in Cancer

    @Test
    public void chartShowsEachBodyInItsSignOfTheChosenChart() {
        commonactivity ca = labels();
        // Match menu, style 1, two births: INDIA is the first person's and 15 Nov 1999 is Sita's.
        chartactivity a = open(chartactivity.class, birth(2, 1, INDIA, new int[]{1999, 11, 15, 12}));
        // Lagna chart, South style: Cancer holds Moon, Mercury, Saturn, Venus, Sun in order of longitude
        assertEquals(ca.planets[2] + "\n" + ca.planets[4] + "\n" + ca.planets[7] + "\n" + ca.planets[6] + "\n" + ca.planets[1], cell(a, R.id.llCHchart, 3));
        choose(a, R.id.spnCH, 1); // Navamsa: the ascendant (7°45' Taurus) and the Sun (27°59' Cancer) in Pisces
        assertEquals(ca.planets[0] + "\n" + ca.planets[1], cell(a, R.id.llCHchart, 11));
        choose(a, R.id.spnCH, 0);
        // After girlchart each retrograde body carries ca.hyphen_ after its label.
        a.girlchart(null); // 15 Nov 1999: Jupiter and Saturn retrograde in Aries
        assertEquals(ca.planets[5] + ca.hyphen_ + "\n" + ca.planets[7] + ca.hyphen_, cell(a, R.id.llCHchart, 0));
        a.varga(null);
        assertEquals("114 5 1", result(a));
        // A fresh activity on the same extras, so the drawer's result is read on its own and not
        // over the one varga set.
        a = open(chartactivity.class, a.getIntent().getExtras());
        a.onNavigationItemSelected(new RoboMenuItem(R.id.nav_mmatch));
        assertEquals(111, shadowOf(a).getResultIntent().getIntExtra("result", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void chartCellShowsEveryBodyInEachStyle() {
        Bundle e = meera(0);
        for (int style = 0; style < 3; style++) {
            // The same bundle is reused, with only defstyle changed from 0 to 2 between openings.
            e.putInt("defstyle", style);
            chartactivity a = open(chartactivity.class, e);
            // Runs the pending main-thread work so the text view has a layout and a height before
            // they are compared.
            shadowOf(Looper.getMainLooper()).idle();
            // Pisces: the Sun, Moon, Mercury and Venus, one a line, all within the cell
            TextView t = (TextView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.llCHchart)).getChildAt(0)).getChildAt(11);
            // Passes only if the laid-out text is no taller than the view, that is, no line is cut
            // off.
            assertTrue(t.getLayout().getHeight() <= t.getHeight());
        }
    }

    @Test
    public void panchangChartDrawsHousesFromTheAscendant() {
        commonactivity ca = labels();
        // Panchang menu with style 0, one birth at midnight on 1 Jan 2000.
        chartpactivity a = open(chartpactivity.class, birth(3, 0, new int[]{2000, 1, 1, 0}));
        // North style at sunrise: Sagittarius rises with the Sun and Mercury in it, the top middle house
        assertEquals("9\n" + ca.planets[1] + "\n" + ca.planets[4], cell(a, R.id.llCPchart, 8));
        // Each North-style cell starts with its sign number, then one body per line; a retrograde
        // body carries ca.hyphen_.
        assertEquals("1\n" + ca.planets[5] + "\n" + ca.planets[7] + ca.hyphen_, cell(a, R.id.llCPchart, 0));
        ViewGroup chart = (ViewGroup) ((ViewGroup) a.findViewById(R.id.llCPchart)).getChildAt(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) chart.getChildAt(8).getLayoutParams();
        // u is one eighth of the chart width. The top middle house sits 3u from the left and u
        // from the top, so a width of 800 would give u = 100 and margins of 300 and 100.
        int u = chart.getLayoutParams().width / 8;
        assertEquals(3 * u + " " + u, lp.leftMargin + " " + lp.topMargin);
        a.imptime(null);
        assertEquals("115 5 1", result(a));
        a = open(chartpactivity.class, a.getIntent().getExtras());
        // The horoscope drawer item does two things at once: it starts birthactivity with mainmenu
        // 1, and it sets result 112.
        a.onNavigationItemSelected(new RoboMenuItem(R.id.nav_horos));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(birthactivity.class.getName() + " 1 112", next.getComponent().getClassName() + " "
                + next.getIntExtra("mainmenu", 0) + " " + shadowOf(a).getResultIntent().getIntExtra("result", 0));
    }

    @Test
    public void planetTableFollowsPorderWithStarAndStatus() {
        commonactivity ca = labels();
        planetpositionactivity a = open(planetpositionactivity.class, birth(1, 1, INDIA));
        ListView lv = a.findViewById(R.id.lstPP);
        // Ten rows in porder order. The indices are row numbers, not planet numbers: row 0 is
        // Rahu, row 3 the Moon, row 4 Mercury, row 6 Venus.
        assertEquals(10, lv.getAdapter().getCount());
        Map<?, ?> rahu = (Map<?, ?>) lv.getAdapter().getItem(0), moon = (Map<?, ?>) lv.getAdapter().getItem(3);
        assertEquals(ca.planets[8] + " " + ca.rasis[1], rahu.get("planet") + " " + rahu.get("rasi"));
        // the Moon at 3°59' Cancer, Pushya pada 1, in its own sign
        assertEquals(ca.planets[2] + ca.rasis[3] + ca.planets[2] + " 03:59" + ca.star[7] + " 1" + ca.gstate[4],
                "" + moon.get("planet") + moon.get("rasi") + moon.get("rasilord") + moon.get("degree") + moon.get("star") + moon.get("pada") + moon.get("status"));
        Map<?, ?> mer = (Map<?, ?>) lv.getAdapter().getItem(4), ven = (Map<?, ?>) lv.getAdapter().getItem(6);
        // Venus 5°26' from the Sun is combust; Mercury, 14°19' away, is not
        assertEquals(ca.planets[4] + ca.gstate[1] + ca.planets[6] + ca.gstate[7], "" + mer.get("planet") + mer.get("status") + ven.get("planet") + ven.get("status"));
        // The strip's bhava button hands back result 114 with mnuid 4.
        a.bhava(null);
        assertEquals("114 4 1", result(a));
    }

    @Test
    public void vargaTableListsEachBodysSignPerChart() {
        commonactivity ca = labels();
        vargaactivity a = open(vargaactivity.class, birth(1, 1, INDIA));
        ListView lv = a.findViewById(R.id.lstVR);
        // There are 22 rows, one per chart: row 0 is the rasi chart, 1 the navamsa, 4 the
        // drekkana. Column pN holds body N's sign, with p0 the ascendant and p1 the Sun, as the
        // navamsa row shows with both in Pisces.
        assertEquals(22, lv.getAdapter().getCount());
        Map<?, ?> rasi = (Map<?, ?>) lv.getAdapter().getItem(0), nav = (Map<?, ?>) lv.getAdapter().getItem(1), drek = (Map<?, ?>) lv.getAdapter().getItem(4);
        assertEquals(ca.rasiss[1] + ca.rasiss[6], "" + rasi.get("p0") + rasi.get("p5"));
        assertEquals(ca.charts[1] + ca.rasiss[11] + ca.rasiss[11] + ca.rasiss[4], "" + nav.get("chart") + nav.get("p0") + nav.get("p1") + nav.get("p2"));
        assertEquals(ca.rasiss[11], drek.get("p1")); // the Sun in the third decanate of Cancer
        a.avchart(null);
        assertEquals("114 7 1", result(a));
    }

    @Test
    public void ashtakChartShowsBinduCountsPerSign() {
        ashtakchartactivity a = open(ashtakchartactivity.class, birth(1, 1, INDIA));
        int sarva = 0, sun = 0;
        // Sums the twelve cells of spinner position 0, then of position 2; each cell must parse as
        // a whole number.
        for (int s = 0; s < 12; s++) sarva += Integer.parseInt(cell(a, R.id.llACchart, s));
        choose(a, R.id.spnAC, 2);
        for (int s = 0; s < 12; s++) sun += Integer.parseInt(cell(a, R.id.llACchart, s));
        assertEquals("337 48", sarva + " " + sun); // every chart's totals: 337 bindus, 48 in the Sun's table
        a.chart(null);
        assertEquals("114 2 1", result(a));
    }

    /** A report bundle with the keys and layout birthactivity.showreport puts (one person, equal houses from Asc 15°). */
    static Intent bundle(Class<?> c) {
        // Each array has 26 slots, but only the first 13 are filled from p and m; the rest stay 0.
        double[] pos = new double[26], bhav = new double[26], hc = new double[26], mot = new double[26];
        double[] p = {15, 10, 100, 200, 350, 250, 40, 300, 70, 250, 1, 2, 3};
        double[] m = {0, 1, 13, 0.6, 1.2, 0.1, 1.1, -0.03, -0.05, -0.05, 0, 0, 0};
        int[] varga = new int[700];
        // Row 26..38 of varga holds each body's house counted from the ascendant at 15°. For
        // example, the Sun at 10° gives (10 + 345) % 360 / 30 = 355 / 30 = 11, the twelfth house,
        // and the Moon at 100° gives 85 / 30 = 2.
        for (int i = 0; i < 13; i++) { pos[i] = p[i]; mot[i] = m[i]; varga[26 + i] = (int) ((p[i] + 345) % 360 / 30); } // bhava chart row
        // Bhava middles are at 15, 45, …, 345. Cusps are at 30, 60, …, 330, and 360 % 360 = 0 for
        // the last.
        for (int i = 0; i < 12; i++) { bhav[i] = 15 + 30 * i; hc[i] = (30 + 30 * i) % 360; }
        Bundle e = new Bundle();
        e.putStringArray("hnam", new String[]{"Ravi", ""});
        // The fields are separated by '!'. The second person's name and details are empty because
        // there is only one person.
        e.putStringArray("bdtl", new String[]{"15!Jan!2000!10!30!AM!Chennai!+!05!30!13!05!N!80!15!E", ""});
        e.putDoubleArray("position", pos);
        e.putDoubleArray("motion", mot);
        e.putDoubleArray("bhav", bhav);
        e.putDoubleArray("housecusp", hc);
        e.putIntArray("plnthouse", new int[26]);
        e.putIntArray("porder", new int[26]);
        e.putIntArray("varga", varga);
        e.putIntArray("avarga", new int[264]);
        e.putIntArray("pvarga", new int[2160]);
        e.putDoubleArray("ayan", new double[]{23.86, 0});
        e.putDoubleArray("upgraha", new double[2]);
        for (String k : new String[]{"sunrise", "sunset", "moonrise", "moonset"})
            e.putDoubleArray(k, new double[]{k.equals("sunset") ? 18 : 6.5, 0});
        e.putInt("mainmenu", 1);
        e.putInt("defplnt", 9);
        e.putInt("screenw", 475);
        e.putBoolean("register", true);
        // The intent names its component, unlike open, so the target activity is fixed by c.
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtras(e);
    }

    static Object listValue(Activity a, int list, int row, String key) {
        // A raw Map cast, so each adapter item must be a Map.
        return ((Map) ((ListView) a.findViewById(list)).getAdapter().getItem(row)).get(key);
    }

    @Test
    public void shadbala() {
        Activity a = AppScreensTest.open(shadbalaactivity.class, bundle(shadbalaactivity.class));
        assertEquals(" 60.00", listValue(a, R.id.lstSB, 0, "c1"));   // Sun at 10° Aries: full uchcha bala
        assertEquals(" 36.67", listValue(a, R.id.lstSB, 5, "c1"));   // Sun's dig bala: 110° from the 4th's middle
    }

    static String lords(Activity a) {
        // The values of columns c1 to c6 of row 0 are joined with single spaces, in column order.
        String s = "" + listValue(a, R.id.lstKP, 0, "c1");
        for (int i = 2; i < 7; i++) s += " " + listValue(a, R.id.lstKP, 0, "c" + i);
        return s;
    }

    @Test
    public void kp() {
        kpactivity a = AppScreensTest.open(kpactivity.class, bundle(kpactivity.class));
        // Moon at 100°: Pushya, star lord Saturn, sub Venus, sub-sub Mercury
        assertEquals("'kfu", listValue(a, R.id.lstKP, 2, "c4"));
        assertEquals("'kq\u00d8", listValue(a, R.id.lstKP, 2, "c5"));
        assertEquals("cq/k", listValue(a, R.id.lstKP, 2, "c6"));
        // Horary 1: 0°43'40" Aries (Mars), Ashwini (Ketu), Ketu sub, Mercury sub-sub; 250 is ignored;
        // 249: 359.95° (seconds truncated) Pisces (Jupiter), Revati (Mercury), Saturn sub, Jupiter sub-sub
        EditText hn = a.findViewById(R.id.txtKPHorNo);
        hn.setText("1"); a.horary(null);
        assertEquals("es\"k  00:43:40 eaxy dsrq dsrq cq/k", lords(a));
        hn.setText("250"); a.horary(null);
        assertEquals("es\"k  00:43:40 eaxy dsrq dsrq cq/k", lords(a));
        hn.setText("249"); a.horary(null);
        assertEquals("ehu  29:56:59 xq: cq/k 'kfu xq:", lords(a));
        a.predict(null); // the strip asks birthactivity for screen 12
        Intent r = shadowOf(a).getResultIntent();
        // mnucnt is read raw here. bundle() puts no mnucnt, so the raw value is the same as the
        // increase that result() would compute.
        assertEquals("114 12 1", r.getIntExtra("result", 0) + " " + r.getIntExtra("mnuid", 0) + " " + r.getIntExtra("mnucnt", 0));
    }

    // Meera: cusp 1 is the ascendant, Pisces 15:25:53 (Jupiter), star Saturn, sub Jupiter, sub-sub
    // Mercury, and Jupiter is house 1's lord, under either house system
    @Test
    public void kpCuspsUnderEitherHouseSetting() {
        // The same cusp must come out with house setting 0 and with house setting 1.
        for (int house = 0; house < 2; house++) {
            kpactivity a = open(kpactivity.class, meera(house));
            a.kp1(null);
            assertEquals("ehu  15:25:53 xq: 'kfu xq: cq/k", lords(a));
            a.kp3(null);
            assertEquals("xq:", listValue(a, R.id.lstKP, 0, "c4"));
        }
    }

    @Test
    public void prediction() throws Exception {
        // The prediction data is prepared from the app assets into the AstrosoftHindi folder
        // before the screen opens.
        predictionactivity.createdb(RuntimeEnvironment.getApplication().getAssets(), "AstrosoftHindi");
        Activity a = AppScreensTest.open(predictionactivity.class, bundle(predictionactivity.class));
        // Sun at 10° lies in house 12 (345°..15°)
        assertEquals(" 12", listValue(a, R.id.lstPR, 0, "c1"));
        assertEquals(" Bears on expenses, losses, foreign lands, retreat and liberation.", listValue(a, R.id.lstPR, 0, "c4"));
    }
}
