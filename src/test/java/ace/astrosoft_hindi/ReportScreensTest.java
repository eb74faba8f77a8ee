package ace.astrosoft_hindi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The five chart and table screens on a report bundle, and where their strips and drawers go. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    // sidereal Asc, Sun..Ketu, Uranus..Pluto of the boy; the girl's are 50 degrees on
    static final double[] POS = {160.5, 118.3, 35.2, 20.0, 130.4, 95.0, 100.2, 263.0, 290.0, 110.0, 245.0, 251.0, 195.0};

    /** The report bundle with the keys and layouts birthactivity gives it (South style: porder by longitude). */
    static Bundle bundle(int mainmenu, int style) {
        double[] pos = new double[26], motion = new double[26];
        int[] porder = new int[26], phou = new int[26], varga = new int[700], avarga = new int[264], pvarga = new int[2160];
        for (int h = 0; h < 2; h++)
            for (int i = 0; i < 13; i++) {
                double d = (POS[i] + 50 * h) % 360;
                pos[i + 13 * h] = d;
                motion[i + 13 * h] = i == 7 || i == 8 || i == 9 ? -0.05 : i == 0 ? 0 : 0.5;
                phou[i + 13 * h] = i > 0 && i < 10 ? i % 7 + 1 : 0;
                varga[h * 350 + i] = (int) (d / 30);
                varga[h * 350 + 13 + i] = (int) (3.0 * d / 10.0) % 12;
                porder[i + 13 * h] = i;
            }
        for (int h = 0; h < 2; h++)
            for (int i = 0; i < 13; i++)
                for (int j = 0; j < 12 - i && style == 1; j++)
                    if (pos[porder[j + 13 * h] + 13 * h] > pos[porder[j + 1 + 13 * h] + 13 * h]) {
                        int t = porder[j + 13 * h]; porder[j + 13 * h] = porder[j + 1 + 13 * h]; porder[j + 1 + 13 * h] = t;
                    }
        for (int s = 0; s < 12; s++) {
            avarga[104 + s] = 20 + s;
            pvarga[120 + 104 + s] = s % 5 + 1;
        }
        Bundle e = new Bundle();
        e.putStringArray("hnam", new String[]{"Ravi", "Sita"});
        e.putStringArray("bdtl", new String[]{"15!Aug!1990!10!30!AM!New Delhi!+!05!30!28!38!N!77!13!E",
                "02!Feb!1992!06!05!PM!Chennai!+!05!30!13!05!N!80!15!E"});
        e.putDoubleArray("position", pos);
        e.putDoubleArray("motion", motion);
        e.putIntArray("plnthouse", phou);
        e.putIntArray("porder", porder);
        e.putIntArray("varga", varga);
        e.putIntArray("avarga", avarga);
        e.putIntArray("pvarga", pvarga);
        e.putDoubleArray("sunrise", new double[]{5.9, 5.95});
        e.putInt("mainmenu", mainmenu);
        e.putInt("mnucnt", 2);
        e.putInt("defplnt", 9);
        e.putInt("defstyle", style);
        e.putInt("screenw", 400);
        e.putInt("screenh", 400);
        e.putBoolean("register", true);
        return e;
    }

    static <T extends Activity> T open(Class<T> c, Bundle e) {
        return Robolectric.buildActivity(c, new Intent().putExtras(e)).setup().get();
    }

    static commonactivity labels() {
        commonactivity ca = new commonactivity() {};
        ca.main(RuntimeEnvironment.getApplication().getAssets());
        return ca;
    }

    static String cell(Activity a, int container, int sign) {
        return ((TextView) ((ViewGroup) ((ViewGroup) a.findViewById(container)).getChildAt(0)).getChildAt(sign)).getText().toString();
    }

    static void choose(Activity a, int spinner, int k) {
        Spinner s = a.findViewById(spinner);
        s.getOnItemSelectedListener().onItemSelected(s, null, k, k);
    }

    /** result, mnuid and mnucnt that the screen handed back */
    static String result(Activity a) {
        Intent r = shadowOf(a).getResultIntent();
        return r.getIntExtra("result", 0) + " " + r.getIntExtra("mnuid", 0) + " " + r.getIntExtra("mnucnt", 0);
    }

    @Test
    public void chartShowsEachBodyInItsSignOfTheChosenChart() {
        commonactivity ca = labels();
        chartactivity a = open(chartactivity.class, bundle(2, 1));
        // Lagna chart, South style: Cancer holds Jupiter, Venus, Ketu, Sun in order of longitude; Saturn is retrograde
        assertEquals(ca.planets[5] + "\n" + ca.planets[6] + "\n" + ca.planets[9] + "\n" + ca.planets[1], cell(a, R.id.llCHchart, 3));
        assertEquals(ca.planets[7] + ca.hyphen_, cell(a, R.id.llCHchart, 8));
        choose(a, R.id.spnCH, 1); // Navamsa: the Sun at 118.3 is in Pisces, the Moon at 35.2 in Aquarius
        assertEquals(ca.planets[1], cell(a, R.id.llCHchart, 11));
        assertEquals(ca.planets[2], cell(a, R.id.llCHchart, 10));
        a.girlchart(null); // the girl's Navamsa Sun at 168.3: Gemini
        assertEquals(ca.planets[1], cell(a, R.id.llCHchart, 2));
        a.varga(null);
        assertEquals("114 5 3", result(a));
        a = open(chartactivity.class, bundle(2, 1));
        a.onNavigationItemSelected(new RoboMenuItem(R.id.nav_mmatch));
        assertEquals(111, shadowOf(a).getResultIntent().getIntExtra("result", 0));
    }

    @Test
    public void panchangChartDrawsHousesFromTheAscendant() {
        commonactivity ca = labels();
        chartpactivity a = open(chartpactivity.class, bundle(3, 0));
        // North style: Virgo rises, so Cancer is the 11th house, drawn at the right of the top
        assertEquals("4\n" + ca.planets[1] + "\n" + ca.planets[5] + "\n" + ca.planets[6] + "\n" + ca.planets[9], cell(a, R.id.llCPchart, 3));
        assertEquals("6\n", cell(a, R.id.llCPchart, 5)); // the ascendant marks its house, not a cell
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.llCPchart)).getChildAt(0)).getChildAt(3).getLayoutParams();
        assertEquals(7 * 50 + " " + 50, lp.leftMargin + " " + lp.topMargin);
        a.imptime(null);
        assertEquals("115 5 3", result(a));
        a = open(chartpactivity.class, bundle(3, 0));
        a.onNavigationItemSelected(new RoboMenuItem(R.id.nav_horos));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(birthactivity.class.getName() + " 1 112", next.getComponent().getClassName() + " "
                + next.getIntExtra("mainmenu", 0) + " " + shadowOf(a).getResultIntent().getIntExtra("result", 0));
    }

    @Test
    public void planetTableFollowsPorderWithRetrogradeAndStatus() {
        commonactivity ca = labels();
        planetpositionactivity a = open(planetpositionactivity.class, bundle(1, 1));
        ListView lv = a.findViewById(R.id.lstPP);
        assertEquals(10, lv.getAdapter().getCount());
        Map<?, ?> mars = (Map<?, ?>) lv.getAdapter().getItem(0), moon = (Map<?, ?>) lv.getAdapter().getItem(1);
        assertEquals(ca.planets[3] + " " + ca.rasis[0] + " " + ca.planets[3], mars.get("planet") + " " + mars.get("rasi") + " " + mars.get("rasilord"));
        // Moon 35.2: Taurus 05:12, Krittika pada 3, status code 3
        assertEquals(ca.rasis[1] + " 05:12 " + ca.star[2] + " 3 " + ca.gstate[2], moon.get("rasi") + "" + moon.get("degree") + " " + moon.get("star") + "" + moon.get("pada") + " " + moon.get("status"));
        Map<?, ?> sat = (Map<?, ?>) lv.getAdapter().getItem(8), mer = (Map<?, ?>) lv.getAdapter().getItem(6);
        assertEquals(ca.planets[7] + ca.hyphen_ + " " + ca.rasis[8], sat.get("planet") + " " + sat.get("rasi"));
        assertEquals(ca.planets[4] + " " + ca.gstate[7], mer.get("planet") + " " + mer.get("status")); // 12.1 from the Sun: combust
        a.bhava(null);
        assertEquals("114 4 3", result(a));
    }

    @Test
    public void vargaTableListsEachBodysSignPerChart() {
        commonactivity ca = labels();
        vargaactivity a = open(vargaactivity.class, bundle(2, 1));
        ListView lv = a.findViewById(R.id.lstVR);
        assertEquals(22, lv.getAdapter().getCount());
        Map<?, ?> nav = (Map<?, ?>) lv.getAdapter().getItem(1);
        assertEquals(ca.charts[1] + " " + ca.rasiss[11] + " " + ca.rasiss[10] + " " + ca.rasiss[6], nav.get("chart") + " " + nav.get("p1") + " " + nav.get("p2") + " " + nav.get("p7"));
        a.girlvarga(null);
        assertEquals(ca.rasiss[2], ((Map<?, ?>) ((ListView) a.findViewById(R.id.lstVR)).getAdapter().getItem(0)).get("p2"));
        a.avchart(null);
        assertEquals("114 7 3", result(a));
    }

    @Test
    public void ashtakChartShowsBinduCountsPerSign() {
        ashtakchartactivity a = open(ashtakchartactivity.class, bundle(1, 1));
        assertEquals("20 25 31", cell(a, R.id.llACchart, 0) + " " + cell(a, R.id.llACchart, 5) + " " + cell(a, R.id.llACchart, 11));
        choose(a, R.id.spnAC, 2); // the Sun's table
        assertEquals("1 5 2", cell(a, R.id.llACchart, 0) + " " + cell(a, R.id.llACchart, 4) + " " + cell(a, R.id.llACchart, 11));
        a.chart(null);
        assertEquals("114 2 3", result(a));
    }
}
