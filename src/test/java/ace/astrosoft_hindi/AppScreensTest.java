/*
 * Runs the app's screens under Robolectric. Each test starts at the permission screen and the home
 * screen, types a birth into the birth screen, follows the intents that screens start, and reads
 * computed values from the maps behind their list views. A shared commonactivity instance loads
 * the app's data before each test and supplies the name tables that expected cells are built from.
 * The helpers stand in for clicks and activity results: go passes a report screen's result back to
 * the birth screen the same way the framework would. Tests that switch to a Hindi locale have it
 * restored afterwards.
 */
package ace.astrosoft_hindi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The birth, report, transit and navigation screens, reached from the home screen, unregistered. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * An empty anonymous subclass gives access to the instance tables (rasi, star, planet, vdasa)
     * and to main, without starting an activity.
     */
    final commonactivity ca = new commonactivity() {};
    mainactivity home;
    org.robolectric.android.controller.ActivityController<mainactivity> homeCtl;
    /**
     * Captured when the test instance is made, so restoreLocale can undo the setDefault calls in
     * panchangTabs and transit.
     */
    final Locale locale = Locale.getDefault();

    @org.junit.After public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Before public void start() {
        // Both permissions are granted up front so the permission screen starts the home screen
        // directly; fromHome relies on this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Gives the device ID a fixed value so every test reads the same one.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Loads the data from the app's assets before any screen opens.
        ca.main(app.getAssets());
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup takes the activity through create, start and resume, so its views and listeners
        // exist on return.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws Exception {
        // The started intent is taken off the queue. If nothing was started it is null and the
        // lookup fails here, which also makes a missing navigation fail the test.
        Intent n = shadowOf(from).getNextStartedActivity();
        return open((Class<? extends Activity>) Class.forName(n.getComponent().getClassName()), n);
    }

    Activity fromHome(int button) throws Exception {
        Activity gate = open(permissionactivity.class, new Intent(app, permissionactivity.class));
        // The home controller is kept so drawerHomeAndExit can pause and resume the home screen.
        homeCtl = Robolectric.buildActivity(mainactivity.class, shadowOf(gate).getNextStartedActivity()).setup();
        home = homeCtl.get();
        home.findViewById(button).performClick();
        return next(home);
    }

    /** Name, place from the city list, date and time from the pickers. */
    static void enter(birthactivity b, String name, int y, int m, int d, int h) {
        // Typing a prefix and picking item 1 of the city list fills the place; with "New D" it
        // becomes the full place string asserted in birthDetailsSavedLoadedDeletedAndShown.
        enter(b, name, "New D", y, m, d, h, 0);
    }

    static void enter(birthactivity b, String name, String place, int y, int m, int d, int h, int min) {
        ((EditText) b.findViewById(R.id.txtHname)).setText(name);
        ((EditText) b.findViewById(R.id.txtPlace)).setText(place);
        // The touch on the city spinner makes the screen look up cities by the typed prefix. With
        // an empty place it shows a toast instead, as the first test checks.
        b.findViewById(R.id.spnCity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ((Spinner) b.findViewById(R.id.spnCity)).setSelection(1);
        // Runs the spinner's posted selection callback so the place is filled in before the date
        // is set.
        shadowOf(Looper.getMainLooper()).idle();
        ((DatePicker) b.findViewById(R.id.DatePicker)).updateDate(y, m - 1, d);
        // DatePicker months count from 0, hence m - 1. The handlers are called directly with a
        // null view to copy the pickers into the date and time fields.
        b.setbirthdate(null);
        TimePicker t = b.findViewById(R.id.timePicker);
        t.setCurrentHour(h);
        t.setCurrentMinute(min);
        b.setbirthtime(null);
    }

    static Activity show(birthactivity b) throws Exception {
        b.findViewById(R.id.btnShow).performClick();
        return next(b);
    }

    static String cell(Activity a, int list, int row, String key) {
        ListView lv = a.findViewById(list);
        // Each adapter item is a map from column key to value. String.valueOf turns a missing key
        // into "null" instead of throwing.
        return String.valueOf(((Map<?, ?>) lv.getAdapter().getItem(row)).get(key)).trim();
    }

    static int rows(Activity a, int list) {
        return ((ListView) a.findViewById(list)).getAdapter().getCount();
    }

    /** A strip or tab button returns its result code; birthactivity opens the screen it names. */
    static Activity go(birthactivity b, Activity from, int button, int code, int mnucnt) throws Exception {
        from.findViewById(button).performClick();
        // The screen finishes with its result in an intent extra named result; handing that intent
        // to onActivityResult is what makes the birth screen start the next screen.
        Intent res = shadowOf(from).getResultIntent();
        assertTrue(from.isFinishing());
        assertEquals(code, res.getIntExtra("result", 0));
        b.onActivityResult(1, Activity.RESULT_OK, res);
        // peek leaves the intent queued so next can still open it. An mnucnt below 0 skips the
        // counter check.
        Intent n = shadowOf(b).peekNextStartedActivity();
        if (mnucnt >= 0) assertEquals(mnucnt, n.getIntExtra("mnucnt", -1));
        return next(b);
    }

    static double hours(String t) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("hh:mm aa", Locale.US).parse(t.replace("+", "")));
        // Example: "11:42 PM" gives 23.7. A leading + marks the next day, so "+01:30 AM" gives 1.5
        // + 24 = 25.5, which keeps times after midnight later than the sunset.
        return c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60.0 + (t.startsWith("+") ? 24 : 0);
    }

    // India's independence, 15 Aug 1947 00:00 IST, New Delhi: almanacs give Taurus rising and the Moon in Cancer, Pushya.
    @Test public void birthDetailsSavedLoadedDeletedAndShown() throws Exception {
        birthactivity b = (birthactivity) fromHome(R.id.btnMainHoros);
        EditText name = b.findViewById(R.id.txtHname), place = b.findViewById(R.id.txtPlace), date = b.findViewById(R.id.txtDate);
        // An empty place must be refused before the real entry is made.
        place.setText("");
        b.findViewById(R.id.spnCity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("Enter atleast first letter of city...", ShadowToast.getTextOfLatestToast());
        enter(b, "India", 1947, 8, 15, 0);
        // Save, Show and Home share the bottom row, each a third of the width
        assertTrue(b.findViewById(R.id.btnHome).getRight() <= b.getWindow().getDecorView().getWidth());
        assertEquals("New Delhi,Delhi,India", place.getText().toString());
        assertEquals("15-Aug-1947", date.getText().toString());
        assertEquals("12:00 AM", ((EditText) b.findViewById(R.id.txtTime)).getText().toString());
        b.findViewById(R.id.btnSave).performClick();
        assertEquals("Details Saved...", ShadowToast.getTextOfLatestToast());

        // The date is changed and a name prefix typed so the check below can show that picking the
        // saved entry puts the saved date back.
        date.setText("01-Jan-2001");
        name.setText("Ind");
        b.showname(null);
        Spinner names = b.findViewById(R.id.spnHname);
        assertEquals("India,15-Aug-1947 12:00 AM,New Delhi,Delhi,India", names.getItemAtPosition(1));
        names.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15-Aug-1947", date.getText().toString());

        Activity h = show(b);
        assertTrue(h instanceof detailshorosactivity);
        assertEquals(View.GONE, h.findViewById(R.id.txtdtlHGHeader).getVisibility()); // no matching header
        double[] p = h.getIntent().getDoubleArrayExtra("position");
        // Degrees divided by 30 give the sign index. Multiplied by 27/360 (13.33 degrees per star)
        // they give the star index from 0 to 26.
        assertEquals(1, (int) (p[0] / 30));        // ascendant Taurus
        assertEquals(3, (int) (p[2] / 30));        // Moon in Cancer
        assertEquals(7, (int) (p[2] * 27 / 360));  // Pushya
        // Rows 5, 9 and 11 of the details list show the same signs and star, the star with its
        // quarter, 1.
        assertEquals(ca.rasi[1], cell(h, R.id.lstDtlH, 5, "data1"));
        assertEquals(ca.rasi[3], cell(h, R.id.lstDtlH, 9, "data1"));
        assertEquals(ca.star[7] + ca.hyphen_ + "1", cell(h, R.id.lstDtlH, 11, "data1"));

        b.findViewById(R.id.btnDelete).performClick();
        name.setText("");
        b.showname(null);
        // After the entry is deleted and the name cleared, only the first spinner item is left.
        assertEquals(1, names.getCount());
        b.registerapp(null);
        assertTrue(next(b) instanceof registeractivity);
    }

    // Boy: Moon in Pushya (Cancer); girl: Moon in Magha (Leo), a star after the boy's.
    @Test public void matching() throws Exception {
        birthactivity b = (birthactivity) fromHome(R.id.btnMainMatch);
        enter(b, "Boy", 1947, 8, 15, 0);
        b.findViewById(R.id.btnGirl).performClick();
        enter(b, "Girl", 1947, 8, 17, 12);
        detailshorosactivity h = (detailshorosactivity) show(b);
        // Points of rows 0 to 7 in column data3, then their total in row 8: 1 + 0 + 1.5 + 1 + 5 +
        // 1 + 0 + 8 = 17.5.
        String[] points = {"1.0", "0.0", "1.5", "1.0", "5.0", "1.0", "0.0", "8.0", "17.5"};
        for (int i = 0; i < points.length; i++)
            assertEquals(points[i], cell(h, R.id.lstDtlH, i, "data3"));
        // girl's star to boy's counts 26: Stree Dirgha (beyond the 13th), not Mahendra (4th, 7th ... 25th)
        assertEquals("Yes No", cell(h, R.id.lstDtlH, 13, "data3") + " " + cell(h, R.id.lstDtlH, 14, "data3"));
        String varna = cell(h, R.id.lstDtlH, 0, "data1");
        // The girl button switches the details to the second chart. Row 11 then shows her star,
        // index 9, quarter 4, and row 26 repeats the varna read from row 0.
        h.findViewById(R.id.btndtlHGirl).performClick();
        assertEquals(ca.star[9] + ca.hyphen_ + "4", cell(h, R.id.lstDtlH, 11, "data1"));
        assertEquals(varna, cell(h, R.id.lstDtlH, 26, "data1"));
        // a girl born in Chitra: her vedha star is Mrigashira
        enter(b, "Girl", 1947, 8, 20, 12);
        h = (detailshorosactivity) show(b);
        assertEquals(ca.star[4], cell(h, R.id.lstDtlH, 16, "data1"));
    }

    // Karan (Mumbai, 3 Feb 1993 02:10 PM): Moon in Gemini, an air sign, Shudra; Priya (Varanasi,
    // 27 Jul 1995 05:30 AM): Moon in Cancer, a water sign, Brahmin. Her star to his counts 26.
    @Test public void matchingKaranAndPriya() throws Exception {
        birthactivity b = (birthactivity) fromHome(R.id.btnMainMatch);
        enter(b, "Karan", "Mumb", 1993, 2, 3, 14, 10);
        b.findViewById(R.id.btnGirl).performClick();
        enter(b, "Priya", "Vara", 1995, 7, 27, 5, 30);
        detailshorosactivity h = (detailshorosactivity) show(b);
        // Row 0 shows the two varnas side by side in data0 and data1, by index 3 and 0 of the
        // varna table.
        assertEquals(ca.varna(3) + " " + ca.varna(0), cell(h, R.id.lstDtlH, 0, "data0") + " " + cell(h, R.id.lstDtlH, 0, "data1"));
        assertEquals("Yes No", cell(h, R.id.lstDtlH, 13, "data3") + " " + cell(h, R.id.lstDtlH, 14, "data3"));
    }

    // Tuesday 4 Apr 2000, New Delhi: new moon at 18:12 UT, so Amavasya ends at 11:42 PM IST.
    // On a Hindi device, as on any other: the birth screen writes and reads the month in English.
    @Test public void panchangTabs() throws Exception {
        // A Hindi default locale checks that dates typed and parsed as English month names still
        // work.
        Locale.setDefault(new Locale("hi", "IN"));
        birthactivity b = (birthactivity) fromHome(R.id.btnMainPanchang);
        enter(b, "", 2000, 4, 4, 0);
        Activity d = show(b);
        assertTrue(d instanceof detailsactivity);
        // Rows 11 and 12 give sunrise and sunset in hours; the time checks below are built from
        // them.
        double rise = hours(cell(d, R.id.lstDtl, 11, "data1")), set = hours(cell(d, R.id.lstDtl, 12, "data1"));
        assertEquals(ca.weekday(2), cell(d, R.id.lstDtl, 1, "data1"));
        // Weekdays are numbered 0 to 6, so 7 gives an empty name.
        assertEquals("", ca.weekday(7));
        d.findViewById(R.id.btnPNCpncdtls).performClick();
        assertEquals(ca.tithi(29), cell(d, R.id.lstDtl, 2, "data0"));
        // 23.7 hours is the 11:42 PM end of the tithi given above; index 29 is the last tithi of
        // the month.
        assertEquals(23.7, hours(cell(d, R.id.lstDtl, 2, "data1")), 0.1);
        d.findViewById(R.id.btnPNCplntpos).performClick();
        assertEquals(10, rows(d, R.id.lstDtl));
        d.findViewById(R.id.btnPNCimptimes).performClick();
        double dm2 = hours(cell(d, R.id.lstDtl, 4, "data0")), ab = hours(cell(d, R.id.lstDtl, 5, "data0"));
        // The night runs from sunset to the next sunrise (rise + 24) and is cut into 15 parts; the
        // 7th starts after 6. Example: set 18.5 and rise 6.2 give a night of 11.7 h and parts of
        // 0.78 h, so 18.5 + 4.68 = 23.18.
        assertEquals(set + 6 * (rise + 24 - set) / 15, dm2, 0.2);   // 7th muhurta of the night
        // A day part is (set - rise) / 15, so midday minus half a part, (set - rise) / 30, is
        // where the 8th part starts.
        assertEquals((rise + set) / 2 - (set - rise) / 30, ab, 0.1);  // 8th muhurta of the day
        d.findViewById(R.id.btnPNCascdtls).performClick();
        // The first ascendant row starts at sunrise, within about a minute.
        assertEquals(rise, hours(cell(d, R.id.lstDtl, 0, "data0")), 0.02);
        d.findViewById(R.id.btnPNCchowgadia).performClick();
        assertEquals(18, rows(d, R.id.lstDtl));
        d.findViewById(R.id.btnPNCgowri).performClick();
        assertEquals(18, rows(d, R.id.lstDtl));
        d.findViewById(R.id.btnPNChora).performClick();
        assertEquals(ca.planet[3], cell(d, R.id.lstDtl, 0, "detail")); // Tuesday's first hora: Mars
        assertEquals(24, rows(d, R.id.lstDtl));
        // eight tab hops: past 5 the interstitial is shown and the count restarts
        assertTrue(go(b, d, R.id.btnPNCcharts, 115, 0) instanceof chartpactivity);
    }

    @Test public void reportsAndTheAdCounter() throws Exception {
        birthactivity b = (birthactivity) fromHome(R.id.btnMainHoros);
        enter(b, "India", 1947, 8, 15, 0);
        Activity h = show(b);
        // mnucnt goes up by one on each hop through the report strip, 1 to 5 here, and the sixth
        // hop resets it.
        Activity bh = go(b, h, R.id.btnHRSbhavdtls, 114, 1);
        assertEquals(12, rows(bh, R.id.lstBD));
        assertEquals(ca.rasi[1], cell(bh, R.id.lstBD, 0, "bhavmr"));
        Activity at = go(b, bh, R.id.btnHRSastaktable, 114, 2);
        assertEquals("337", cell(at, R.id.lstAVT, 7, "tot")); // the sarvashtakavarga always totals 337
        ((ashtaktableactivity) at).avt2(null);
        assertEquals("49", cell(at, R.id.lstAVT, 8, "tot"));  // the Moon's own table, as in the sarva row
        Activity da = go(b, at, R.id.btnHRSdasadtls, 114, 3);
        assertEquals(ca.vdasa[7] + "|15-Aug-1947|12-Sep-1965", dasa(da, 0));
        assertEquals(ca.vdasa[8] + "|12-Sep-1965|12-Sep-1982", dasa(da, 1)); // Mercury, 17 years
        ((ListView) da.findViewById(R.id.listViewDAS)).performItemClick(null, 1, 1);
        assertEquals(ca.vdasa[8] + "|12-Sep-1965|08-Feb-1968", dasa(da, 0));
        assertEquals(ca.vdasa[7] + "|03-Jan-1980|12-Sep-1982", dasa(da, 8));
        // Each pass clicks the first row and goes one level deeper; after three passes the third
        // column shows a time of day instead of a date.
        for (int level = 3; level <= 5; level++)   // down to the prana level, which shows end times
            ((ListView) da.findViewById(R.id.listViewDAS)).performItemClick(null, 0, 0);
        assertTrue(cell(da, R.id.listViewDAS, 0, "dasat").matches("\\d\\d:\\d\\d"));
        Activity od = go(b, da, R.id.btnHRSotherdtls, 114, 4);
        assertEquals(12, rows(od, R.id.lstOD));
        Activity h2 = go(b, od, R.id.btnHRSmaindtls, 114, 5);
        Activity a = go(b, h2, R.id.btnHRSbhavdtls, 114, 0); // the sixth hop shows the interstitial and restarts the count
        // every other report of the strip opens from the bundle the birth screen made
        for (int s : new int[]{R.id.btnHRScharts, R.id.btnHRSplntpos, R.id.btnHRSvarga, R.id.btnHRSastakchart,
                R.id.btnHRSshadbal, R.id.btnHRSkpsys, R.id.btnHRSpredict, R.id.btnHRSmaindtls})
            a = go(b, a, s, 114, -1);
    }

    static String dasa(Activity a, int row) {
        return cell(a, R.id.listViewDAS, row, "dasa") + "|" + cell(a, R.id.listViewDAS, row, "dasaf") + "|" + cell(a, R.id.listViewDAS, row, "dasat");
    }

    @Test public void transit() throws Exception {
        Locale.setDefault(new Locale("hi", "IN"));
        transitactivity t = (transitactivity) fromHome(R.id.btnMainTransit);
        TextView head = t.findViewById(R.id.txtTrnHeader), year = t.findViewById(R.id.txtTRNyear);
        Button mode = t.findViewById(R.id.btnTRNtyp);
        assertEquals("Manual", mode.getText().toString());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        t.findViewById(R.id.btnTRNpday).performClick();
        String day = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(c.getTime());
        assertTrue(head.getText().toString().startsWith("Transit " + day));
        ((Spinner) t.findViewById(R.id.spnTransit)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, rows(t, R.id.lstTRNPP));
        assertTrue(head.getText().toString().startsWith("Transit " + day));
        t.findViewById(R.id.btnTRNmyear).performClick();
        assertEquals(String.valueOf(c.get(Calendar.YEAR) - 1), year.getText().toString());
        mode.performClick();
        assertEquals("Auto", mode.getText().toString());
        String before = head.getText().toString();
        // In Auto mode a timer moves the header forward, so five seconds of main-looper time
        // change it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(before, head.getText().toString());
        mode.performClick();
        assertEquals("Manual", mode.getText().toString());
        ((Spinner) t.findViewById(R.id.spnTransit)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView sun = t.findViewById(R.id.txtTP1);   // the wheel: the Sun moves on a month later
        assertEquals(ca.planets[1], sun.getText().toString());
        // The wheel is drawn with layout margins, so a label that moves shows up as a change in
        // its margins.
        String at = margins(sun);
        t.findViewById(R.id.btnTRNpmonth).performClick();
        assertNotEquals(at, margins(sun));
        // Auto mode holds while the screen is paused or left, and goes on when it returns.
        org.robolectric.android.controller.ActivityController<transitactivity> tc = Robolectric.buildActivity(transitactivity.class, t.getIntent()).setup();
        tc.get().findViewById(R.id.btnTRNtyp).performClick();
        head = tc.get().findViewById(R.id.txtTrnHeader);
        before = head.getText().toString();
        // While paused no timer ticks reach the header; once resumed they reach it again.
        tc.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(before, head.getText().toString());
        tc.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(before, head.getText().toString());
        // Without its data file the screen says so and draws nothing.
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "AstrosoftHindi/astrosoft.jet").delete();
        open(transitactivity.class, t.getIntent());
        assertEquals("Data file not exist", ShadowToast.getTextOfLatestToast());
    }

    static String margins(TextView v) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
        return p.leftMargin + "," + p.topMargin;
    }

    // KP horary numbers: 83 to each 120 degrees, the sub-lords plus the two split at sign edges.
    @Test public void horaryNumbers() {
        // Each number ends 0.05 degrees before its boundary, and numbers 84 and 249 follow the
        // same steps as 1 and 166 shifted by 120 and 240 degrees.
        assertEquals(29.95, ca.horrarydeg(22), 1e-6);
        assertEquals(31.1722, ca.horrarydeg(23), 1e-4);
        assertEquals(119.95, ca.horrarydeg(83), 1e-6);
        assertEquals(120.7278, ca.horrarydeg(84), 1e-4);
        assertEquals(359.95, ca.horrarydeg(249), 1e-6);
    }

    @Test public void drawerHomeAndExit() throws Exception {
        birthactivity b = (birthactivity) fromHome(R.id.btnMainHoros);
        enter(b, "India", 1947, 8, 15, 0);
        bhavactivity bh = (bhavactivity) go(b, show(b), R.id.btnHRSbhavdtls, 114, 1);
        bh.onNavigationItemSelected(new RoboMenuItem(R.id.nav_horos));
        // Result 111 and 112 are the codes the birth screen reads to open the horoscope and the
        // matching menu.
        assertEquals(111, shadowOf(bh).getResultIntent().getIntExtra("result", 0));
        bh = (bhavactivity) open(bhavactivity.class, bh.getIntent());
        bh.onNavigationItemSelected(new RoboMenuItem(R.id.nav_mmatch));
        assertEquals(112, shadowOf(bh).getResultIntent().getIntExtra("result", 0));
        // mainmenu 2 opens the birth screen for matching.
        assertEquals(2, ((birthactivity) next(bh)).getIntent().getIntExtra("mainmenu", 0));
        bh = (bhavactivity) open(bhavactivity.class, bh.getIntent());
        bh.onNavigationItemSelected(new RoboMenuItem(R.id.nav_setting));
        assertTrue(next(bh) instanceof mainsettingsactivity);
        bh = (bhavactivity) open(bhavactivity.class, bh.getIntent());
        bh.onNavigationItemSelected(new RoboMenuItem(R.id.nav_transit));
        assertEquals(112, shadowOf(bh).getResultIntent().getIntExtra("result", 0));
        assertEquals(transitactivity.class.getName(), shadowOf(bh).getNextStartedActivity().getComponent().getClassName());

        // A registered user on the panchang tabs is no longer sent round once the count passes 5.
        Intent pi = new Intent(app, detailsactivity.class).putExtras(show(birthOf(3)).getIntent()).putExtra("mnucnt", 6);
        detailsactivity d = open(detailsactivity.class, new Intent(pi).putExtra("register", true));
        d.findViewById(R.id.btnPNChora).performClick();
        // With register set, pressing a tab does not finish the screen.
        assertFalse(d.isFinishing());
        d = open(detailsactivity.class, pi);
        d.findViewById(R.id.btnPNChora).performClick();
        assertTrue(d.isFinishing());

        bh.onNavigationItemSelected(new RoboMenuItem(R.id.nav_first));
        // A cancelled result finishes the birth screen; home, on resuming, stays open.
        b.onActivityResult(4, Activity.RESULT_CANCELED, null);
        assertTrue(b.isFinishing());
        homeCtl.pause().resume();
        assertFalse(home.isFinishing());
        bh.onNavigationItemSelected(new RoboMenuItem(R.id.nav_exit));
        // After nav_exit, the home screen finishes when it resumes.
        homeCtl.pause().resume();
        assertTrue(home.isFinishing());
    }

    // Trial, unregistered: online a birth keeps its year; offline the year is held at 2015 and the birth screen says so.
    @Test public void trialYear() throws Exception {
        birthactivity b = birthOf(1);
        enter(b, "", 1972, 11, 10, 0);
        assertEquals("10-Nov-1972", ((EditText) b.findViewById(R.id.txtDate)).getText().toString());
        // With no active network the app runs as a trial, so the next birth screen toasts and
        // holds the year at 2015.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        b = birthOf(1);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Will work as Trial version"));
        enter(b, "", 1972, 11, 10, 0);
        assertEquals("10-Nov-2015", ((EditText) b.findViewById(R.id.txtDate)).getText().toString());
        transitactivity t = (transitactivity) fromHome(R.id.btnMainTransit);
        assertEquals("2015", ((TextView) t.findViewById(R.id.txtTRNyear)).getText().toString());
    }

    birthactivity birthOf(int menu) throws Exception {
        // 1 is the horoscope menu, 2 matching, anything else the panchang menu; only the panchang
        // one gets a birth entered.
        birthactivity b = (birthactivity) fromHome(menu == 1 ? R.id.btnMainHoros : menu == 2 ? R.id.btnMainMatch : R.id.btnMainPanchang);
        if (menu == 3) enter(b, "", 2000, 4, 4, 0);
        return b;
    }
}
