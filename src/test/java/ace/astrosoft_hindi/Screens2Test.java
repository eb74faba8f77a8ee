package ace.astrosoft_hindi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// J17, J18, J20: the shadbala, KP and prediction screens on a report bundle with the keys and
// layout birthactivity.showreport puts (one person, equal houses from Asc 15°)
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Screens2Test {
    static Intent bundle(Class<?> c) {
        double[] pos = new double[26], bhav = new double[26], hc = new double[26], mot = new double[26];
        double[] p = {15, 10, 100, 200, 350, 250, 40, 300, 70, 250, 1, 2, 3};
        double[] m = {0, 1, 13, 0.6, 1.2, 0.1, 1.1, -0.03, -0.05, -0.05, 0, 0, 0};
        int[] varga = new int[700];
        for (int i = 0; i < 13; i++) { pos[i] = p[i]; mot[i] = m[i]; varga[26 + i] = (int) ((p[i] + 345) % 360 / 30); } // bhava chart row
        for (int i = 0; i < 12; i++) { bhav[i] = 15 + 30 * i; hc[i] = (30 + 30 * i) % 360; }
        Bundle e = new Bundle();
        e.putStringArray("hnam", new String[]{"Ravi", ""});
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
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtras(e);
    }

    static Object cell(Activity a, int list, int row, String key) {
        return ((Map) ((ListView) a.findViewById(list)).getAdapter().getItem(row)).get(key);
    }

    @Test
    public void shadbala() {
        Activity a = Robolectric.buildActivity(shadbalaactivity.class, bundle(shadbalaactivity.class)).setup().get();
        assertEquals(" 60.00", cell(a, R.id.lstSB, 0, "c1"));   // Sun at 10° Aries: full uchcha bala
        assertEquals(" 36.67", cell(a, R.id.lstSB, 5, "c1"));   // Sun's dig bala: 110° from the 4th's middle
    }

    static String lords(Activity a) {
        String s = "" + cell(a, R.id.lstKP, 0, "c1");
        for (int i = 2; i < 7; i++) s += " " + cell(a, R.id.lstKP, 0, "c" + i);
        return s;
    }

    @Test
    public void kp() {
        kpactivity a = Robolectric.buildActivity(kpactivity.class, bundle(kpactivity.class)).setup().get();
        // Moon at 100°: Pushya, star lord Saturn, sub Venus, sub-sub Mercury
        assertEquals("'kfu", cell(a, R.id.lstKP, 2, "c4"));
        assertEquals("'kq\u00d8", cell(a, R.id.lstKP, 2, "c5"));
        assertEquals("cq/k", cell(a, R.id.lstKP, 2, "c6"));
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
        assertEquals("114 12 1", r.getIntExtra("result", 0) + " " + r.getIntExtra("mnuid", 0) + " " + r.getIntExtra("mnucnt", 0));
    }

    // Meera: cusp 1 is the ascendant, Pisces 15:25:53 (Jupiter), star Saturn, sub Jupiter, sub-sub
    // Mercury, and Jupiter is house 1's lord, under either house system
    @Test
    public void kpCuspsUnderEitherHouseSetting() {
        for (int house = 0; house < 2; house++) {
            kpactivity a = Robolectric.buildActivity(kpactivity.class, new Intent().putExtras(ReportScreensTest.meera(house))).setup().get();
            a.kp1(null);
            assertEquals("ehu  15:25:53 xq: 'kfu xq: cq/k", lords(a));
            a.kp3(null);
            assertEquals("xq:", cell(a, R.id.lstKP, 0, "c4"));
        }
    }

    @Test
    public void prediction() throws Exception {
        predictionactivity.createdb(RuntimeEnvironment.getApplication().getAssets(), "AstrosoftHindi");
        Activity a = Robolectric.buildActivity(predictionactivity.class, bundle(predictionactivity.class)).setup().get();
        // Sun at 10° lies in house 12 (345°..15°)
        assertEquals(" 12", cell(a, R.id.lstPR, 0, "c1"));
        assertEquals(" Bears on expenses, losses, foreign lands, retreat and liberation.", cell(a, R.id.lstPR, 0, "c4"));
    }
}
