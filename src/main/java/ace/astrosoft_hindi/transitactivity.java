/*
 * Shows a transit chart or a planet table for a date and time that the user steps through,
 * computed with the Swiss Ephemeris for a stored place or a default one. onCreate reads the place
 * and option flags from a usermst row, sizes the views to the screen and fills the five date
 * fields with the current time. Every later change goes through dattimpm, which rewrites those
 * fields and calls showreport. showreport rebuilds the place string, computes sidereal cusps,
 * longitudes and speeds into the shared arrays ppos, isre, phou, bhav and hcus1, then hands them
 * to showchart or showppdtl according to the spinner. In Auto mode a Handler repeats dattimpm
 * every five seconds until Manual mode or onPause removes it.
 */
package ace.astrosoft_hindi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.ads.banner.Banner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import swisseph.SweConst;
import swisseph.SweDate;
import swisseph.SwissEph;

/**
 * Activity that reads its options from the launching intent's extras (setlang, setyear, defplnt,
 * register, mainmenu, mnucnt, deffonts) and reports back to its caller through setResult with
 * result codes 111 or 112, or passes up 113 from a child.
 */
public class transitactivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Ad banner, hidden for registered users; dattimpm also checks its measured height before it
     * pins the year to setyear.
     */
    private Banner bnrad;
    /**
     * Launch extras; the same bundle, with mainmenu and mnucnt rewritten, becomes the extras of
     * activities started from the drawer.
     */
    public Bundle e;
    private TextView txthead, txtyr, txtmn, txtdy, txthr, txtmi;
    private Button btnPyr, btnPmn, btnPdy, btnPhr, btnPmi, btnAyr, btnAmn, btnAdy, btnAhr, btnAmi, btnTyp, btnMyr, btnMmn, btnMdy, btnMhr, btnMmi;
    private RelativeLayout rlchrt;
    /**
     * Planet labels on the chart; there are 13 slots, but only indexes 0 to 9 are bound to views
     * and positioned.
     */
    private TextView[] txtP = new TextView[13];
    /**
     * Twelve sign labels, placed around the chart centre by showchart.
     */
    private TextView[] txtR = new TextView[12];
    /**
     * Small coloured markers set beside each planet label; as with txtP, only indexes 0 to 9 are
     * bound.
     */
    private TextView[] txtD = new TextView[13];
    private commonactivity ca;
    private ListView lv, lvh;
    /**
     * Index 0 holds the place string appended to the date in showreport, laid out as
     * name!sign!zoneH!zoneM!latD!latM!N|S!lonD!lonM!E|W.
     */
    public String[] bdtl = {"", ""};
    public String[] bnam = {"", ""};
    /**
     * Ephemeris instance whose sidereal mode is set again on every showreport call from dayan, so
     * a mode change takes effect on the next report.
     */
    public SwissEph se = new SwissEph();
    /**
     * Sidereal longitudes in degrees from 0 to 360, in the order showreport fills them: 0
     * ascendant, 1 Sun, 2 Moon, 3 Mars, 4 Mercury, 5 Jupiter, 6 Venus, 7 Saturn, 8 node, 9
     * opposite node, 10 Uranus, 11 Neptune, 12 Pluto.
     */
    public double[] ppos = new double[13];
    /**
     * Per-planet state, 1-based into ca.gstate, with zero meaning no state; showreport fills it
     * only for indexes 1 to 9.
     */
    public int[] phou = new int[13];
    public double[] SV1 = {0, .058, .116, .174, .231, .287, .342, .396, .449, .500,
            .549, .597, .643, .686, .727, .766, .802, .835, .866, .894, .918, .940,
            .958, .973, .984, .993, .998, 1};
    /**
     * Table with 91 entries, indexed by a whole number of degrees from 0 to 90; showchart
     * multiplies it by the chart radii to offset labels from the centre, so every index it passes
     * must stay in that range.
     */
    public double[] SINV = {0, .0175, .0349, .0523, .0698, .0872,
            .1045, .1219, .1392, .1564, .1736, .1908, .2079, .2250, .2419, .2588,
            .2756, .2924, .3090, .3256, .3420, .3584, .3746, .3907, .4067, .4226,
            .4384, .4540, .4695, .4848, .5000, .5150, .5299, .5446, .5592, .5736,
            .5878, .6018, .6157, .6293, .6428, .6561, .6691, .6820, .6947, .7071,
            .7193, .7314, .7431, .7547, .7660, .7771, .7880, .7986, .8090, .8192,
            .8290, .8387, .8480, .8572, .8660, .8746, .8829, .8910, .8988, .9063,
            .9135, .9205, .9272, .9336, .9397, .9455, .9511, .9563, .9613, .9659,
            .9703, .9744, .9781, .9816, .9848, .9877, .9903, .9925, .9945, .9962,
            .9976, .9986, .9994, .9998, 1};
    /**
     * aityp picks the field that Auto mode steps (1 year, 2 month, 3 day, 4 hour, 5 minute);
     * dayan, drahu, dplnt and dbhav are option flags read from the stored row, all 0 when no row
     * exists.
     */
    private int aityp, dlang, dayan, drahu, npln, dplnt, dbhav;
    /**
     * A setyear below 9999 pins the displayed year, and a setlang below 10 overrides the stored
     * language.
     */
    int setyear, setlang;
    RelativeLayout.LayoutParams pr;
    /**
     * colw holds the column widths computed in showppdtl; both list adapters share it so that
     * header and body columns line up.
     */
    int mmnu, mnucnt, colw[];
    boolean reg;
    /**
     * Colour per planet index 0 to 9, used for both the label text and the marker fill.
     */
    int clr[] = {Color.BLACK, Color.rgb(255, 140, 0), Color.GRAY, Color.RED, Color.rgb(34, 139, 34),
            Color.rgb(153, 101, 21), Color.rgb(0, 191, 255), Color.rgb(0, 0, 128),
            Color.rgb(238, 130, 238), Color.rgb(160, 0, 0)};
    DisplayMetrics dm = new DisplayMetrics();
    private Spinner spntrn;

    /**
     * The Handler is created on the UI thread, so the runnables posted to it run there and may
     * update views directly.
     */
    private Handler customHandler = new Handler();
    /**
     * isre holds each body's longitude speed, negative for retrograde motion, with the two node
     * values sign-flipped; bhav and hcus1 are the two cusp sets built in showreport; ayan[0] is
     * the ayanamsa for the chosen sidereal mode.
     */
    double[] isre = new double[13], bhav = new double[13], hcus1 = new double[13], ayan = new double[2];

    /**
     * In auto mode, this steps the field chosen by aityp forward by one every 5 s and reschedules
     * itself. It runs until transittype or onPause removes the callback.
     */
    private Runnable updateTimerThread = new Runnable() {

        @Override
        public void run() {
            dattimpm(aityp, 1);
            // Re-posting from inside run keeps the loop alive; removeCallbacks with this same
            // instance is the only thing that ends it.
            customHandler.postDelayed(this, 5000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transit);
        // Every getInt and getBoolean call below assumes the launching intent carried an extras
        // bundle.
        e = getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setlang = e.getInt("setlang");
        setyear = e.getInt("setyear");
        // defplnt is read here, but npln is overwritten further down from the stored planet flag.
        npln = (e.getInt("defplnt"));
        reg = (e.getBoolean("register"));
        mmnu = (e.getInt("mainmenu"));
        mnucnt = (e.getInt("mnucnt"));
        // Anonymous subclass whose instance initializer attaches this activity as its base
        // context, so the helper's context-based calls go through this activity.
        ca = new commonactivity() {{attachBaseContext(transitactivity.this);}
        };
        bnrad = (Banner) findViewById(R.id.startAppBannerTrn);

        if (reg) {
            bnrad.hideBanner();
        }

        // On a null database the method returns here, leaving every view unset, no report drawn
        // and no drawer wired.
        SQLiteDatabase dbsmd = ca.connect(getResources().getString(R.string.app_path), 0);

        if (dbsmd == null) {
            return;
        }

        // Looks up the single settings row by its fixed data key; the details column holds fields
        // separated by '!'.
        Cursor csrg = dbsmd.query("usermst", new String[]{"data", "details"}, "data='Astrosoft All In One{{{'", null, null, null, null);
        startManagingCursor(csrg);
        String bstr = "";
        if (csrg.getCount() > 0) {
            csrg.moveToNext();
            bstr = csrg.getString(1);
            // Fields 0 to 9 rebuild the place string: 0 name, 1 zone sign flag, 2 and 3 zone hours
            // and minutes, 4 and 5 latitude, 6 N/S flag, 7 and 8 longitude, 9 E/W flag. Flags of 0
            // map to '+', 'N' and 'E'; any other value maps to '-', 'S' and 'W'. For example,
            // X!0!05!30!13!05!0!80!15!0 becomes X!+!05!30!13!05!N!80!15!E!.
            String[] darr = bstr.split("!");
            bstr = (darr[0]);
            int tmzn = Integer.valueOf(darr[1]);
            bstr += (tmzn == 0 ? "!+!" : "!-!");
            bstr += (darr[2]);
            bstr += ("!" + darr[3]);
            bstr += ("!" + darr[4]);
            bstr += ("!" + darr[5]);
            int ltyp = Integer.valueOf(darr[6]);
            bstr += (ltyp == 0 ? "!N!" : "!S!");
            bstr += (darr[7]);
            bstr += ("!" + darr[8]);
            int ltyp2 = Integer.valueOf(darr[9]);
            bstr += (ltyp2 == 0 ? "!E!" : "!W!");

            // A passed language below 10 wins; otherwise the stored field 10 is used, and any
            // value above 4 falls back to 0.
            if (setlang < 10) {
                dlang = setlang;
            } else {
                dlang = Integer.valueOf(darr[10]);
                if (dlang > 4) {
                    dlang = 0;
                }
            }
            // Fields 12, 13, 14 and 17 give the ayanamsa, node, planet-count and bhava options, so
            // the stored row must have at least 18 fields.
            dayan = Integer.valueOf(darr[12]);
            drahu = Integer.valueOf(darr[13]);
            dplnt = Integer.valueOf(darr[14]);
            dbhav = Integer.valueOf(darr[17]);
        } else {
            // Default place string in the same layout as the rebuilt one: zone +5:30, latitude
            // 13°05' N, longitude 80°15' E.
            bstr = "Chennai,Tamilnadu,India!+!05!30!13!05!N!80!15!E!";
            if (setlang < 10) {
                dlang = setlang;
            } else {
                dlang = 0;
            }
            dayan = 0;
            drahu = 0;
            dbhav = 0;
            dplnt = 0;
        }

        // With dplnt 0 the table lists indexes 0 to 9, otherwise 0 to 12 including the three outer
        // planets, because showppdtl loops up to and including npln.
        if (dplnt == 0) {
            npln = 9;
        } else {
            npln = 12;
        }
        bdtl[0] = bstr;

        // The font setting is stored on ca before ca.main runs, and every ca text or font call
        // below follows that call.
        ca.dfnts = e.getInt("deffonts");
        ca.main(getAssets());

        // Default auto field is the year; transittype below sets it to the minute when it switches
        // into Auto.
        aityp = 1;
        rlchrt = (RelativeLayout) findViewById(R.id.rlTRNchart);
        txthead = (TextView) findViewById(R.id.txtTrnHeader);
        txtyr = (TextView) findViewById(R.id.txtTRNyear);
        txtmn = (TextView) findViewById(R.id.txtTRNmonth);
        txtdy = (TextView) findViewById(R.id.txtTRNday);
        txthr = (TextView) findViewById(R.id.txtTRNhour);
        txtmi = (TextView) findViewById(R.id.txtTRNmin);
        btnPyr = (Button) findViewById(R.id.btnTRNpyear);
        btnPmn = (Button) findViewById(R.id.btnTRNpmonth);
        btnPdy = (Button) findViewById(R.id.btnTRNpday);
        btnPhr = (Button) findViewById(R.id.btnTRNphour);
        btnPmi = (Button) findViewById(R.id.btnTRNpmin);
        btnMyr = (Button) findViewById(R.id.btnTRNmyear);
        btnMmn = (Button) findViewById(R.id.btnTRNmmonth);
        btnMdy = (Button) findViewById(R.id.btnTRNmday);
        btnMhr = (Button) findViewById(R.id.btnTRNmhour);
        btnMmi = (Button) findViewById(R.id.btnTRNmmin);
        btnAyr = (Button) findViewById(R.id.btnTRNayear);
        btnAmn = (Button) findViewById(R.id.btnTRNamonth);
        btnAdy = (Button) findViewById(R.id.btnTRNaday);
        btnAhr = (Button) findViewById(R.id.btnTRNahour);
        btnAmi = (Button) findViewById(R.id.btnTRNamin);
        btnTyp = (Button) findViewById(R.id.btnTRNtyp);

        txtD[0] = (TextView) findViewById(R.id.txtDot0);
        txtD[1] = (TextView) findViewById(R.id.txtDot1);
        txtD[2] = (TextView) findViewById(R.id.txtDot2);
        txtD[3] = (TextView) findViewById(R.id.txtDot3);
        txtD[4] = (TextView) findViewById(R.id.txtDot4);
        txtD[5] = (TextView) findViewById(R.id.txtDot5);
        txtD[6] = (TextView) findViewById(R.id.txtDot6);
        txtD[7] = (TextView) findViewById(R.id.txtDot7);
        txtD[8] = (TextView) findViewById(R.id.txtDot8);
        txtD[9] = (TextView) findViewById(R.id.txtDot9);

        txtP[0] = (TextView) findViewById(R.id.txtTP0);
        txtP[1] = (TextView) findViewById(R.id.txtTP1);
        txtP[2] = (TextView) findViewById(R.id.txtTP2);
        txtP[3] = (TextView) findViewById(R.id.txtTP3);
        txtP[4] = (TextView) findViewById(R.id.txtTP4);
        txtP[5] = (TextView) findViewById(R.id.txtTP5);
        txtP[6] = (TextView) findViewById(R.id.txtTP6);
        txtP[7] = (TextView) findViewById(R.id.txtTP7);
        txtP[8] = (TextView) findViewById(R.id.txtTP8);
        txtP[9] = (TextView) findViewById(R.id.txtTP9);

        txtR[0] = (TextView) findViewById(R.id.txtTR1);
        txtR[1] = (TextView) findViewById(R.id.txtTR2);
        txtR[2] = (TextView) findViewById(R.id.txtTR3);
        txtR[3] = (TextView) findViewById(R.id.txtTR4);
        txtR[4] = (TextView) findViewById(R.id.txtTR5);
        txtR[5] = (TextView) findViewById(R.id.txtTR6);
        txtR[6] = (TextView) findViewById(R.id.txtTR7);
        txtR[7] = (TextView) findViewById(R.id.txtTR8);
        txtR[8] = (TextView) findViewById(R.id.txtTR9);
        txtR[9] = (TextView) findViewById(R.id.txtTR10);
        txtR[10] = (TextView) findViewById(R.id.txtTR11);
        txtR[11] = (TextView) findViewById(R.id.txtTR12);

        // The ten chart labels start with the planet names and colours; showchart later sets their
        // text again, adding the retrograde suffix where needed.
        for (int i = 0; i < 10; i++) {
            txtP[i].setText(ca.planets[i]);
            txtP[i].setTextColor(clr[i]);
        }

        for (int i = 0; i < 12; i++) {
            txtR[i].setText(ca.rasis[i]);
        }

        ca.setTextFont(txtP[0], txtP[1], txtP[2], txtP[3], txtP[4], txtP[5], txtP[6], txtP[7], txtP[8], txtP[9]);
        ca.setTextFont(txtR[0], txtR[1], txtR[2], txtR[3], txtR[4], txtR[5], txtR[6], txtR[7], txtR[8], txtR[9], txtR[10], txtR[11]);

        txthead.setText("Transit");
        lv = (ListView) findViewById(R.id.lstTRNPP);
        lvh = (ListView) findViewById(R.id.lstTRNPPHdr);
        // The header list only displays the column titles, so it takes no touch or focus.
        lvh.setEnabled(false);
        lvh.setFocusable(false);

        spntrn = (Spinner) findViewById(R.id.spnTransit);

        // Adapter that applies the helper's font to both the closed spinner view and each
        // drop-down row; the drop-down rows also get extra padding.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(transitactivity.this, android.R.layout.simple_spinner_item, ca.tmenus) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ca.setTextFont((TextView) v);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ca.setTextFont((TextView) v);
                v.setPadding(10, 20, 10, 20);
                return v;
            }
        };
        spntrn.setAdapter(adapter);
        // Each selection, including the spinner's first selection after layout, reruns showreport;
        // position 0 shows the chart and any other position shows the table.
        spntrn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                showreport();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int lnH, lnW;
        LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(5, 5);
        pr.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The spinner fills the width less 170 px, and the list and chart each take the height
        // divided by 2.5, so a 1920 px tall screen gives 768 px.
        pr.width = dm.widthPixels - 170;
        pr.leftMargin = 5;
        pr.topMargin = 5;
        pr.bottomMargin = 5;
        spntrn.setLayoutParams(pr);

        LinearLayout.LayoutParams lpL = new LinearLayout.LayoutParams(5, 5);
        lnH = (int) (dm.heightPixels / 2.5);
        lnW = dm.widthPixels - 10;
        lpL.height = lnH;
        lpL.width = lnW;
        lpL.leftMargin = 5;
        lpL.topMargin = 0;
        lpL.bottomMargin = 0;
        lv.setLayoutParams(lpL);

        LinearLayout.LayoutParams pr2 = new LinearLayout.LayoutParams(5, 5);
        pr2.height = (int) (dm.heightPixels / 2.5);
        pr2.width = dm.widthPixels - 10;
        pr2.leftMargin = 5;
        pr2.topMargin = 0;
        pr2.bottomMargin = 0;
        rlchrt.setLayoutParams(pr2);

        rlchrt.setBackgroundResource(R.drawable.trnchart);

        rlchrt.requestLayout();

        int lnht, lnwd;
        // Step buttons are a sixteenth of the screen height tall and a sixth of its width wide;
        // the year controls get 20 px more width than the others.
        lnht = dm.heightPixels / 16;
        lnwd = (dm.widthPixels / 6);

        LinearLayout.LayoutParams prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = lnht;
        prt.width = 155;
        prt.leftMargin = 5;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        btnTyp.setLayoutParams(prt);

        // Flips the mode from whatever the button text currently says. Going to Auto selects the
        // minute field and posts the timer; going to Manual shows the plus and minus buttons
        // instead.
        transittype(btnTyp);

        prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = lnht;
        prt.width = lnwd + 20;
        prt.leftMargin = 5;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        btnPyr.setLayoutParams(prt);

        prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = lnht;
        prt.width = lnwd;
        prt.leftMargin = 5;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        btnPmn.setLayoutParams(prt);

        prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = lnht;
        prt.width = lnwd;
        prt.leftMargin = 5;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        btnPdy.setLayoutParams(prt);

        prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = lnht;
        prt.width = lnwd;
        prt.leftMargin = 5;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        btnPhr.setLayoutParams(prt);

        prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = lnht;
        prt.width = lnwd;
        prt.leftMargin = 5;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        btnPmi.setLayoutParams(prt);

        prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = lnht;
        prt.width = lnwd + 20;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        prt.leftMargin = 5;
        btnMyr.setLayoutParams(prt);

        prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = lnht;
        prt.width = lnwd;
        prt.leftMargin = 5;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        btnMmn.setLayoutParams(prt);

        prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = lnht;
        prt.width = lnwd;
        prt.leftMargin = 5;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        btnMdy.setLayoutParams(prt);

        prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = lnht;
        prt.width = lnwd;
        prt.leftMargin = 5;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        btnMhr.setLayoutParams(prt);

        prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = lnht;
        prt.width = lnwd;
        prt.leftMargin = 5;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        btnMmi.setLayoutParams(prt);

        prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        prt.width = lnwd + 20;
        prt.leftMargin = 5;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        txtyr.setLayoutParams(prt);

        prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        prt.width = lnwd;
        prt.leftMargin = 5;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        txtmn.setLayoutParams(prt);

        prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        prt.width = lnwd;
        prt.leftMargin = 5;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        txtdy.setLayoutParams(prt);

        prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        prt.width = lnwd;
        prt.leftMargin = 5;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        txthr.setLayoutParams(prt);

        prt = new LinearLayout.LayoutParams(5, 5);
        prt.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        prt.width = lnwd;
        prt.leftMargin = 5;
        prt.topMargin = 0;
        prt.bottomMargin = 0;
        txtmi.setLayoutParams(prt);

        // Starts from the current time, with the year replaced when setyear is below 9999. The
        // five fields are written as yyyy, MMM, dd, HH and mm, the forms that dattimpm and
        // showreport parse back.
        Calendar cal = GregorianCalendar.getInstance();

        if (setyear < 9999) {
            cal.set(Calendar.YEAR, setyear);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
        Date date = cal.getTime();
        String stryear = sdf.format(date);
        txtyr.setText(stryear);

        sdf = new SimpleDateFormat("MMM", Locale.US);
        date = cal.getTime();
        String strmon = sdf.format(date);
        txtmn.setText(strmon);

        sdf = new SimpleDateFormat("dd", Locale.US);
        date = cal.getTime();
        String strday = sdf.format(date);
        txtdy.setText(strday);

        sdf = new SimpleDateFormat("HH", Locale.US);
        date = cal.getTime();
        String strhr = sdf.format(date);
        txthr.setText(strhr);

        sdf = new SimpleDateFormat("mm", Locale.US);
        date = cal.getTime();
        String strmi = sdf.format(date);
        txtmi.setText(strmi);

        // First report for the initial time; the spinner's first selection can call it again.
        showreport();

        DrawerLayout dropmenu = (DrawerLayout) findViewById(R.id.TRNDrawer_layout);
        ActionBarDrawerToggle prop = new ActionBarDrawerToggle(this, dropmenu, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        if (dropmenu != null) {
            // Lets the toolbar's toggle open and close the drawer and keep its icon in step with
            // the drawer.
            dropmenu.setDrawerListener(prop);
        }

        prop.syncState();

        NavigationView menuview = (NavigationView) findViewById(R.id.TRNNav_view);
        if (menuview != null) {
            menuview.setNavigationItemSelectedListener(this);
        }

        // Keeps the display awake while this screen is shown, so Auto mode can run unattended.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child's result of 111, 112 or 113 is passed up unchanged and this screen closes; any
        // other result keeps it open.
        if (resultCode == RESULT_OK) {
            int result = data.getIntExtra("result", 0);

            if (result == 111 || result == 112 || result == 113) {
                Intent resultIntent = getIntent();
                resultIntent.putExtra("result", result);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops Auto stepping while the screen is hidden; onResume posts the timer again if the
        // button still says Auto.
        customHandler.removeCallbacks(updateTimerThread);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto mode's timer, stopped at pause, starts again.
        if (btnTyp != null && btnTyp.getText().toString().compareTo("Auto") == 0) {
            customHandler.postDelayed(updateTimerThread, 5000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes every options item without taking any action.
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_first) {
            // Writes a gohome flag to the AstroPref preferences and closes; the checks below do
            // not match this id, so only the drawer close runs afterwards.
            SharedPreferences pref = getApplicationContext().getSharedPreferences("AstroPref", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("gohome", "1");
            editor.commit();

            finish();
        }

        // Horoscope, matching and panchang go through showactivity with menu numbers 1, 2 and 3.
        if (id == R.id.nav_horos) {
            showactivity(1);
        } else if (id == R.id.nav_mmatch) {
            showactivity(2);
        } else if (id == R.id.nav_panchang) {
            showactivity(3);
        } else if (id == R.id.nav_transit) {
            // Starts a fresh copy of this screen with the same extras, then closes this one with
            // result 112.
            Intent intient = new Intent(getBaseContext(), transitactivity.class);
            e.putInt("mnucnt", mnucnt);
            intient.putExtras(e);
            startActivityForResult(intient, 101);

            Intent resultIntent = getIntent();
            resultIntent.putExtra("result", 112);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else if (id == R.id.nav_setting) {
            Intent intient = new Intent(getBaseContext(), mainsettingsactivity.class);
            e.putInt("mnucnt", mnucnt);
            intient.putExtras(e);
            startActivityForResult(intient, 101);

            Intent resultIntent = getIntent();
            resultIntent.putExtra("result", 112);
            setResult(RESULT_OK, resultIntent);
            finish();

        } else if (id == R.id.nav_exit) {
            // Writes a finish flag to the AstroPref preferences and closes this screen.
            SharedPreferences pref = getApplicationContext().getSharedPreferences("AstroPref", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("finish", "1");   // value to store
            editor.commit();
            finish();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.TRNDrawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    /**
     * If the chosen menu differs from the one that opened this flow, opens birthactivity with
     * mainmenu set to it and closes with 112; otherwise closes with 111.
     */
    public void showactivity(int mnuitm) {
        if (mmnu != mnuitm) {
            Intent intient = new Intent(getBaseContext(), birthactivity.class);
            e.putInt("mainmenu", mnuitm);
            e.putInt("mnucnt", mnucnt);
            intient.putExtras(e);
            startActivityForResult(intient, 102);

            Intent resultIntent = getIntent();
            resultIntent.putExtra("result", 112);
            setResult(RESULT_OK, resultIntent);
            finish();

        } else {
            Intent intient = getIntent();
            intient.putExtra("result", 111);
            setResult(RESULT_OK, intient);
            finish();
        }
    }

    /**
     * Turns the five date fields and the place string into positions. It validates the date and
     * time, sets the sidereal mode, computes cusps and bodies in UT, converts them to sidereal
     * longitudes, assigns states, and then draws. A validation failure shows a toast and returns,
     * leaving the previous chart or table in place.
     */
    public void showreport() {
        String datestr = txtdy.getText().toString() + "!" + txtmn.getText().toString() + "!" + txtyr.getText().toString();
        int hhval = Integer.parseInt(txthr.getText().toString());

        // The hour is written in 12-hour form with AM or PM, so 15 gives !3!mm!PM! and 9 gives
        // !9!mm!AM!. After the place string is appended, the split gives indexes 0 to 5 for date
        // and time, 6 for the place name, 7 for the zone sign, 8 and 9 for the zone, 10 to 12 for
        // latitude and 13 to 15 for longitude.
        datestr += hhval > 11 ? "!" + (hhval % 12) + "!" + txtmi.getText().toString() + "!PM!" : "!" + hhval + "!" + txtmi.getText().toString() + "!AM!";
        datestr += bdtl[0];
        bnam[0] = "Transit";

        String[] gdt = datestr.split("!");
        String datein = gdt[0] + "-" + gdt[1] + "-" + gdt[2];
        String timein = gdt[3] + ":" + gdt[4] + " " + gdt[5];

        DateFormat fromMasterFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        // Non-lenient parsing rejects impossible dates such as day 31 in a 30-day month.
        fromMasterFormat.setLenient(false);
        try {
            fromMasterFormat.parse(datein);
        } catch (ParseException ex) {
            Toast.makeText(this, datein + " Invalid Date1...", Toast.LENGTH_LONG).show();
            return;
        }
        // DateFormat.parse(String) only needs a leading match, so the trailing AM or PM in timein
        // does not fail this 24-hour check.
        fromMasterFormat = new SimpleDateFormat("HH:mm", Locale.US);
        fromMasterFormat.setLenient(false);
        try {
            fromMasterFormat.parse(timein);
        } catch (ParseException ex) {
            Toast.makeText(this, "Invalid Time...", Toast.LENGTH_LONG).show();
            return;
        }
        Date datCln = null;
        // This parse yields the real instant; the 12-hour text and the AM/PM marker give back the
        // original 24-hour time.
        fromMasterFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
        try {
            datCln = fromMasterFormat.parse(datein + " " + timein);
        } catch (ParseException ex) {
            Toast.makeText(this, "Invalid Date2...", Toast.LENGTH_LONG).show();
            return;
        }

        // dayan chooses the ayanamsa: 1 Raman, 2 Krishnamurti, and any other value Lahiri.
        if (dayan == 1) {
            se.swe_set_sid_mode(SweConst.SE_SIDM_RAMAN, 0, 0);
        } else if (dayan == 2) {
            se.swe_set_sid_mode(SweConst.SE_SIDM_KRISHNAMURTI, 0, 0);
        } else {
            se.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0, 0);
        }

        Calendar cal = GregorianCalendar.getInstance();

        cal.setTime(datCln);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int date = cal.get(Calendar.DAY_OF_MONTH);
        // With zone fields +, 05, 30, tzmin is 5 + 30/60 = 5.5 hours, and '-' negates it. The
        // latitude fields 13, 05, N give about 13.083, with S negating it. The longitude fields
        // 80, 15, E give 80.25, with W negating it.
        double tzmin = Double.valueOf(gdt[8]) + (Double.valueOf(gdt[9]) / 60);
        if (gdt[7].compareTo("-") == 0) {
            tzmin = (tzmin * -1);
        }
        double lnmin = Double.valueOf(gdt[10]) + (Double.valueOf(gdt[11]) / 60);
        if (gdt[12].compareTo("S") == 0) {
            lnmin = lnmin * -1;
        }
        double ltmin = Double.valueOf(gdt[13]) + (Double.valueOf(gdt[14]) / 60);
        if (gdt[15].compareTo("W") == 0) {
            ltmin = ltmin * -1;
        }

        double[] xp = new double[6];
        // The ayanamsa is taken at hour 0 of the calendar date's Julian day, not at the exact
        // moment used below.
        double djd = SweDate.getJulDay(year, month, date, 0);
        ayan[0] = se.swe_get_ayanamsa_ut(djd);
        double[] chouse = new double[13];
        double[] cusp1 = new double[10];
        // Local clock time as fractional hours, minus the zone as a fraction of a day, gives UT:
        // 15:20 at +5.5 is 15.333 local hours, and 5.5/24 of a day is then subtracted.
        double tjd_uti = SweDate.getJulDay(year, month, date, cal.get(Calendar.HOUR_OF_DAY) + (cal.get(Calendar.MINUTE) / 60.0)) - (tzmin / 24.0);
        // swe_houses fills chouse[1..12] with tropical cusps, with 'P' choosing Placidus. The
        // N/S-derived lnmin goes into the latitude slot and the E/W-derived ltmin into the
        // longitude slot.
        se.swe_houses(tjd_uti, 1, lnmin, ltmin, 'P', chouse, cusp1);

        // Shifts cusps to indexes 0 to 11 and makes them sidereal, wrapping negatives: a cusp of
        // 10 with an ayanamsa of 24 gives -14, then 346.
        for (int c = 1; c < 13; c++) {
            chouse[c - 1] = chouse[c] - ayan[0];
            if (chouse[c - 1] < 0) {
                chouse[c - 1] = chouse[c - 1] + 360;
            }
        }

        for (int c = 0; c < 12; c++) {
            // In this mode each bhav is the midpoint from the previous cusp to this one, adding
            // 360 when the arc wraps. For example, a previous cusp of 330 and a current one of 10
            // give (10 + 330 + 360) / 2 = 350.
            if (dbhav == 0) {//chalit
                hcus1[c] = chouse[c];
                if (c == 0) {
                    bhav[c] = chouse[11];
                } else {
                    bhav[c] = chouse[c - 1];
                }
                if (chouse[c] > bhav[c]) {
                    bhav[c] = chouse[c] + bhav[c];
                } else {
                    bhav[c] = chouse[c] + bhav[c] + 360;
                }
                bhav[c] = bhav[c] / 2;
                bhav[c] = bhav[c] % 360;
            } else {
                // In this mode bhav keeps the cusp, and hcus1 is the midpoint to the next cusp
                // with the same wrap. A cusp of 330 followed by 10 gives 330 + (10 - 330 + 360) /
                // 2 = 350.
                bhav[c] = chouse[c];

                hcus1[c] = chouse[c];
                if (chouse[(c + 1) % 12] > hcus1[c])
                    hcus1[c] = chouse[c] + ((chouse[(c + 1) % 12] - hcus1[c]) / 2);
                else
                    hcus1[c] = chouse[c] + ((chouse[(c + 1) % 12] - hcus1[c] + 360) / 2);

                hcus1[c] = hcus1[c] % 360;
            }
        }

        StringBuffer serr = new StringBuffer();
        // The ascendant is already sidereal, so the subtraction loop below starts at index 1.
        ppos[0] = chouse[0];
        // Each call overwrites xp; with SEFLG_SPEED set, xp[0] is the tropical longitude and xp[3]
        // the daily longitude speed, which is copied into isre before the next call.
        se.swe_calc_ut(tjd_uti, SweConst.SE_SUN, SweConst.SEFLG_SPEED, xp, serr);
        ppos[1] = xp[0];
        isre[1] = xp[3];
        se.swe_calc_ut(tjd_uti, SweConst.SE_MOON, SweConst.SEFLG_SPEED, xp, serr);
        ppos[2] = xp[0];
        isre[2] = xp[3];
        se.swe_calc_ut(tjd_uti, SweConst.SE_MARS, SweConst.SEFLG_SPEED, xp, serr);
        ppos[3] = xp[0];
        isre[3] = xp[3];
        se.swe_calc_ut(tjd_uti, SweConst.SE_MERCURY, SweConst.SEFLG_SPEED, xp, serr);
        ppos[4] = xp[0];
        isre[4] = xp[3];
        se.swe_calc_ut(tjd_uti, SweConst.SE_JUPITER, SweConst.SEFLG_SPEED, xp, serr);
        ppos[5] = xp[0];
        isre[5] = xp[3];
        se.swe_calc_ut(tjd_uti, SweConst.SE_VENUS, SweConst.SEFLG_SPEED, xp, serr);
        ppos[6] = xp[0];
        isre[6] = xp[3];
        se.swe_calc_ut(tjd_uti, SweConst.SE_SATURN, SweConst.SEFLG_SPEED, xp, serr);
        ppos[7] = xp[0];
        isre[7] = xp[3];
        // drahu 0 takes the mean node and any other value the true node.
        if (drahu == 0) {
            se.swe_calc_ut(tjd_uti, SweConst.SE_MEAN_NODE, SweConst.SEFLG_SPEED, xp, serr);
        } else {
            se.swe_calc_ut(tjd_uti, SweConst.SE_TRUE_NODE, SweConst.SEFLG_SPEED, xp, serr);
        }
        ppos[8] = xp[0];
        // The node's speed is stored negated, and the opposite node gets the same value.
        isre[8] = -xp[3];

        // the opposite node lies 180 degrees away
        if (xp[0] > 180) ppos[9] = xp[0] - 180;
        else ppos[9] = xp[0] + 180;
        isre[9] = -xp[3];
        se.swe_calc_ut(tjd_uti, SweConst.SE_URANUS, SweConst.SEFLG_SPEED, xp, serr);
        ppos[10] = xp[0];
        isre[10] = xp[3];
        se.swe_calc_ut(tjd_uti, SweConst.SE_NEPTUNE, SweConst.SEFLG_SPEED, xp, serr);
        ppos[11] = xp[0];
        isre[11] = xp[3];
        se.swe_calc_ut(tjd_uti, SweConst.SE_PLUTO, SweConst.SEFLG_SPEED, xp, serr);
        ppos[12] = xp[0];
        isre[12] = xp[3];

        // Converts bodies 1 to 12 to sidereal longitudes with the same wrap used for the cusps.
        for (int p = 1; p < 13; p++) {
            ppos[p] = ppos[p] - ayan[0];
            if (ppos[p] < 0) ppos[p] = ppos[p] + 360;
        }

        // Only bodies 1 to 9 get a state; index 0 and the outer planets stay 0.
        for (int i = 0; i < 13; i++) phou[i] = 0;
        for (int i = 1; i < 10; i++) {
            // A body inside its own multrif to multrit range gets state 7. Otherwise its sign
            // picks the entry from a 12-wide row of plntphouse: the Moon at 95° uses row 1, column
            // 3, which is index 15.
            if ((ppos[i] >= ca.multrif[i - 1] && ppos[i] <= ca.multrit[i - 1])) {
                phou[i] = 7;
            } else {
                phou[i] = ca.plntphouse[(i - 1) * 12 + (int) (ppos[i] / 30)];
            }
        }

        // The spinner's position decides which view is shown and filled; both use the arrays
        // computed above.
        if (spntrn.getSelectedItemPosition() == 0) {
            lv.setVisibility(View.GONE);
            lvh.setVisibility(View.GONE);
            rlchrt.setVisibility(View.VISIBLE);
            showchart();
        } else {
            lv.setVisibility(View.VISIBLE);
            lvh.setVisibility(View.VISIBLE);
            rlchrt.setVisibility(View.GONE);
            showppdtl();
        }
    }

    /**
     * Fills the heading and the two lists from ppos, phou and isre, so it must run after
     * showreport has filled them. Rows cover indexes 0 to npln, and the status column applies only
     * to bodies 1 to 9.
     */
    private void showppdtl() {
        String datein = txtdy.getText() + "-" + txtmn.getText() + "-" + txtyr.getText();
        String timein = txthr.getText() + ":" + txtmi.getText();
        Date datCln = new Date();
        DateFormat fromMasterFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
        try {
            // Reads the 24-hour fields; if the parse fails, the heading shows the current time
            // instead.
            datCln = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US).parse(datein + " " + timein);
        } catch (ParseException ex) {
        }
        String header = "Transit " + fromMasterFormat.format(datCln);
        txthead.setText(header);

        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        ArrayList<HashMap<String, String>> listh = new ArrayList<>();
        HashMap<String, String> hmaph = new HashMap<>();
        hmaph.put("planet", ca.plnt_);
        hmaph.put("rasi", ca.rasi_);
        hmaph.put("rasilord", ca.lord_);
        hmaph.put("degree", ca.degree_);
        hmaph.put("star", ca.starpada_);
        hmaph.put("pada", "");
        hmaph.put("starlord", ca.lord_);
        hmaph.put("status", ca.status_);
        listh.add(hmaph);

        for (int i = 0; i <= npln; i++) {
            HashMap<String, String> hmap = new HashMap<>();
            hmap.put("planet", ca.planets[i]);
            // Whole signs of 30° give indexes 0 to 11, so 95° falls in sign 3.
            hmap.put("rasi", ca.rasis[(int) (ppos[i] / 30)]);
            hmap.put("rasilord", ca.planets[ca.rlord[(int) (ppos[i] / 30)]]);
            hmap.put("degree", " " + ca.deg2str(ppos[i], false));
            // Multiplying by 0.075 divides the circle into 27 parts of 13°20': 100° gives 7.5,
            // which is index 7.
            hmap.put("star", ca.star[(int) (ppos[i] * 0.075)]);
            hmap.put("pada", " " + ca.Deg2StarPada(ppos[i]));
            hmap.put("starlord", ca.StarSLord(ppos[i]));
            boolean aflg = false;
            if (i > 0 && i < 10) {
                if (i > 1 && i < 8) {
                    // Folds the separation from the Sun (ppos[1]) into 0 to 180. With the Sun at
                    // 350 and the body at 5, the difference is 345, which becomes 360 - 345 = 15.
                    double dst = ppos[1] - ppos[i];
                    if (dst > 180) dst = 360 - dst;
                    if (dst < -180) dst = dst + 360;
                    if (dst < 0) dst = dst * -1;

                    // Each body from the Moon to Saturn has its own separation limit in degrees;
                    // when the body lies inside that limit, status uses gstate[7] instead of the
                    // phou state.
                    if (i == 2) {
                        aflg = (dst < 12);
                    } else if (i == 3) {
                        aflg = (dst < 17);
                    } else if (i == 4) {
                        aflg = (dst < 14);
                    } else if (i == 5) {
                        aflg = (dst < 11);
                    } else if (i == 6) {
                        aflg = (dst < 9);
                    } else if (i == 7) {
                        aflg = (dst < 15);
                    }
                }

                if (!aflg) {
                    hmap.put("status", phou[i] > 0 ? ca.gstate[phou[i] - 1] : "");
                } else {
                    hmap.put("status", ca.gstate[7]);
                }
            } else {
                hmap.put("status", "");
            }
            list.add(hmap);
        }

        // Widths are scaled from a 400 px design: a 1080 px screen gives a factor of 2.7, so a
        // 53-unit column is 143 px. The final entry of 1 belongs to no mapped column.
        double scl = (double) dm.widthPixels / 400;
        int[] colwidth = {(int) (scl * 53), (int) (scl * 53), (int) (scl * 53), (int) (scl * 58),
                (int) (scl * 55), (int) (scl * 18), (int) (scl * 53), (int) (scl * 53), 1};

        colw = colwidth;

        SimpleAdapter adb = new SimpleAdapter(this, list, R.layout.rowpp, new String[]{"planet",
                "rasi", "rasilord", "degree", "star", "pada", "starlord", "status"},
                new int[]{R.id.PLANET_CELL, R.id.RASI_CELL, R.id.RASILORD_CELL, R.id.DEGREE_CELL,
                        R.id.STAR_CELL, R.id.PADA_CELL, R.id.STARLORD_CELL, R.id.PLANETHOUSE_CELL}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // How this row needs to look like, when it's ready
                View view = super.getView(position, convertView, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup) view);
                // Odd and even rows alternate between two fixed background colours.
                if (position % 2 == 1) {
                    view.setBackgroundColor(Color.rgb(184, 204, 228));
                } else {
                    view.setBackgroundColor(Color.rgb(255, 235, 156));
                }

                return view;
            }
        };

        lv.setAdapter(adb);

        // Single-row adapter for the column titles, using the same row layout and widths as the
        // body.
        adb = new SimpleAdapter(this, listh, R.layout.rowpp, new String[]{"planet",
                "rasi", "rasilord", "degree", "star", "pada", "starlord", "status"},
                new int[]{R.id.PLANET_CELL, R.id.RASI_CELL, R.id.RASILORD_CELL, R.id.DEGREE_CELL,
                        R.id.STAR_CELL, R.id.PADA_CELL, R.id.STARLORD_CELL, R.id.PLANETHOUSE_CELL}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // How this row needs to look like, when it's ready
                View view = super.getView(position, convertView, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup) view);
                return view;
            }
        };
        lvh.setAdapter(adb);
    }

    /**
     * Places sign labels, planet labels and markers inside the chart layout, using ppos for the
     * angle and half the chart's width and height as the radii. Each of the three passes uses its
     * own radius and pixel nudges per 30° band.
     */
    private void showchart() {

        int lnH = (int) (dm.heightPixels / 2.5);
        int lnW = dm.widthPixels - 10;
        int hMid = lnH / 2, wMid = lnW / 2;
        int hLen = (lnH / 4) + 10, wLen = (lnW / 4) + 10;

        // showing rasis in the chart
        int cel, azm, atop = 0, altt = 0;
        // Fixed angles in degrees for the twelve sign labels, going round from the first sign.
        int rasis[] = {20, 45, 70, 95, 125, 160, 190, 225, 260, 295, 325, 350};

        for (int r = 0; r < 12; r++) {
            azm = rasis[r];
            cel = 90 - (azm % 90);
            int al = hLen, aw = wLen;
            // Some labels sit slightly further out (1.05) and some further in (0.8 or 0.9) than
            // the base radius.
            if (r > 0 && r < 4) {
                al *= 1.05;
                aw *= 1.05;
            } else if (r > 6 && r < 10) {
                al *= .8;
                aw *= .8;
            } else if (r == 10) {
                al *= .9;
                aw *= .9;
            }
            // Every three signs use one quadrant, chosen by r: the first three are up and left of
            // centre, then up and right, down and right, and down and left. azm % 90 and its
            // complement choose the table entries.
            if (r < 3) {
                atop = hMid - (int) (SINV[azm % 90] * al);
                altt = wMid - (int) (SINV[cel] * aw);
            } else if (r < 6) {
                atop = hMid - (int) (SINV[cel] * al);
                altt = wMid + (int) (SINV[azm % 90] * aw);
            } else if (r < 9) {
                atop = hMid + (int) (SINV[azm % 90] * al);
                altt = wMid + (int) (SINV[cel] * aw);
                // The first label of the third quadrant is pulled 15 px further left.
                if (r == 6) {
                    altt -= 15;
                }
            } else {
                atop = hMid + (int) (SINV[cel] * al);
                altt = wMid - (int) (SINV[azm % 90] * aw);
            }
            pr = new RelativeLayout.LayoutParams(5, 5);
            pr.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            pr.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            pr.leftMargin = altt;
            pr.topMargin = atop;
            txtR[r].setLayoutParams(pr);
        }

        // Planet labels are 38 px high and two-ninths of the half width wide; the bands below
        // shift them by half or whole label sizes.
        int ht = 38;
        int wd = (wMid * 2) / 9;
        // showing planets in the chart
        for (int r = 0; r < 10; r++) {
            azm = (int) (ppos[r] % 90);
            cel = 90 - azm;
            // Planet labels sit at four-fifths of the half height and half width, inside the sign
            // labels.
            double al = hMid - (hMid / 5), aw = wMid - (wMid / 5);
            // For example, a planet at 100° has azm 10 and cel 80. It falls in the under-120 band,
            // so top = hMid - al * table[80] - 38 and left = wMid + aw * table[10].
            if (ppos[r] < 30) {
                atop = hMid - (int) (al * SINV[azm]);
                altt = wMid - (int) (aw * SINV[cel]);
                atop -= 19;
                altt -= wd;
            } else if (ppos[r] < 60) {
                atop = hMid - (int) (al * SINV[azm]);
                altt = wMid - (int) (aw * SINV[cel]);
                atop -= 19;
                altt -= wd;
            } else if (ppos[r] < 90) {
                atop = hMid - (int) (al * SINV[azm]);
                altt = wMid - (int) (aw * SINV[cel]);
                atop -= 38;
                altt -= wd / 2;
            } else if (ppos[r] < 120) {
                atop = hMid - (int) (al * SINV[cel]);
                altt = wMid + (int) (aw * SINV[azm]);
                atop -= 38;
            } else if (ppos[r] < 150) {
                atop = hMid - (int) (al * SINV[cel]);
                altt = wMid + (int) (aw * SINV[azm]);
                atop -= 19;
            } else if (ppos[r] < 180) {
                atop = hMid - (int) (al * SINV[cel]);
                altt = wMid + (int) (aw * SINV[azm]);
                atop -= 19;
            } else if (ppos[r] < 210) {
                atop = hMid + (int) (al * SINV[azm]);
                altt = wMid + (int) (aw * SINV[cel]);
                atop -= 19;
            } else if (ppos[r] < 240) {
                atop = hMid + (int) (al * SINV[azm]);
                altt = wMid + (int) (aw * SINV[cel]);
                atop -= 19;
            } else if (ppos[r] < 270) {
                atop = hMid + (int) (al * SINV[azm]);
                altt = wMid + (int) (aw * SINV[cel]);
                atop -= 12;
            } else if (ppos[r] < 300) {
                atop = hMid + (int) (al * SINV[cel]);
                altt = wMid - (int) (aw * SINV[azm]);
                atop -= 12;
                altt -= wd;
            } else if (ppos[r] < 330) {
                atop = hMid + (int) (al * SINV[cel]);
                altt = wMid - (int) (aw * SINV[azm]);
                atop -= 19;
                altt -= wd;
            } else {
                atop = hMid + (int) (al * SINV[cel]);
                altt = wMid - (int) (aw * SINV[azm]);
                atop -= 19;
                altt -= wd;
            }
            pr = new RelativeLayout.LayoutParams(5, 5);
            pr.height = ht;
            pr.width = wd;
            pr.leftMargin = altt;
            pr.topMargin = atop;
            txtP[r].setLayoutParams(pr);
            // A negative speed adds the helper's hyphen suffix to the name.
            txtP[r].setText(ca.planets[r] + (isre[r] < 0 ? ca.hyphen_ : ""));
            txtP[r].setTextColor(clr[r]);
            // Labels in the left half, below 90° or above 270°, are right-aligned so their text
            // ends near the marker.
            if ((ppos[r] < 90) || (ppos[r] > 270)) {
                txtP[r].setGravity(Gravity.RIGHT);
            } else {
                txtP[r].setGravity(Gravity.LEFT);
            }
        }

        // Markers are 10 by 10 px squares filled with the planet colour; height and width take wd
        // and ht, which are equal here.
        wd = 10;
        ht = 10;
        // showing planets in the chart
        for (int r = 0; r < 10; r++) {
            azm = (int) (ppos[r] % 90);
            cel = 90 - azm;
            // Markers sit at 39/40 of the label radius, just inside it.
            int al = (hMid - (hMid / 5)) * 39 / 40, aw = (wMid - (wMid / 5)) * 39 / 40;
            if (ppos[r] < 30) {
                atop = hMid - (int) (al * SINV[azm]);
                altt = wMid - (int) (aw * SINV[cel]);
                atop -= (ht / 2);
            } else if (ppos[r] < 60) {
                atop = hMid - (int) (al * SINV[azm]);
                altt = wMid - (int) (aw * SINV[cel]);
                atop -= 3;
            } else if (ppos[r] < 90) {
                atop = hMid - (int) (al * SINV[azm]);
                altt = wMid - (int) (aw * SINV[cel]);
                altt -= (wd / 2);
            } else if (ppos[r] < 120) {
                atop = hMid - (int) (al * SINV[cel]);
                altt = wMid + (int) (aw * SINV[azm]);
                altt -= (wd / 2);
            } else if (ppos[r] < 150) {
                atop = hMid - (int) (al * SINV[cel]);
                altt = wMid + (int) (aw * SINV[azm]);
                atop -= 3;
                altt -= (wd / 2);
            } else if (ppos[r] < 180) {
                atop = hMid - (int) (al * SINV[cel]);
                altt = wMid + (int) (aw * SINV[azm]);
                atop -= (ht / 2);
                altt -= (wd);
            } else if (ppos[r] < 210) {
                atop = hMid + (int) (al * SINV[azm]);
                altt = wMid + (int) (aw * SINV[cel]);
                atop -= (ht / 2);
                altt -= (wd);
            } else if (ppos[r] < 240) {
                atop = hMid + (int) (al * SINV[azm]);
                altt = wMid + (int) (aw * SINV[cel]);
                atop -= (ht / 2);
                altt -= 6;
            } else if (ppos[r] < 270) {
                atop = hMid + (int) (al * SINV[azm]);
                altt = wMid + (int) (aw * SINV[cel]);
                atop -= ht;
            } else if (ppos[r] < 300) {
                atop = hMid + (int) (al * SINV[cel]);
                altt = wMid - (int) (aw * SINV[azm]);
                atop -= ht;
                altt -= (wd / 2);
            } else if (ppos[r] < 330) {
                atop = hMid + (int) (al * SINV[cel]);
                altt = wMid - (int) (aw * SINV[azm]);
                atop -= (ht / 2);
            } else {
                atop = hMid + (int) (al * SINV[cel]);
                altt = wMid - (int) (aw * SINV[azm]);
                atop -= (ht / 2);
            }
            pr = new RelativeLayout.LayoutParams(5, 5);
            pr.height = wd;
            pr.width = ht;
            pr.leftMargin = altt;
            pr.topMargin = atop;
            txtD[r].setLayoutParams(pr);
            txtD[r].setTextColor(clr[r]);
            txtD[r].setPadding(0, 0, 0, 0);
            txtD[r].setBackgroundColor(clr[r]);
        }
    }

    /**
     * Toggles between Manual and Auto modes. Auto hides the ten plus and minus buttons, shows the
     * five field pickers, disables the date fields, selects the minute field and posts the timer;
     * Manual reverses each of these and removes the timer.
     */
    public void transittype(View view) {
        int sv = View.GONE, sve = View.VISIBLE;
        Boolean bln = true;
        if (btnTyp.getText().toString().compareTo("Manual") == 0) {
            btnTyp.setText("Auto");
            autominute(btnTyp);
            customHandler.postDelayed(updateTimerThread, 5000);
            bln = false;
        } else {
            btnTyp.setText("Manual");
            customHandler.removeCallbacks(updateTimerThread);
            sv = View.VISIBLE;
            sve = View.GONE;
        }

        btnPyr.setVisibility(sv);
        btnMyr.setVisibility(sv);
        btnPmn.setVisibility(sv);
        btnMmn.setVisibility(sv);
        btnPdy.setVisibility(sv);
        btnMdy.setVisibility(sv);
        btnPhr.setVisibility(sv);
        btnMhr.setVisibility(sv);
        btnPmi.setVisibility(sv);
        btnMmi.setVisibility(sv);

        btnAyr.setVisibility(sve);
        btnAmn.setVisibility(sve);
        btnAdy.setVisibility(sve);
        btnAhr.setVisibility(sve);
        btnAmi.setVisibility(sve);

        txtyr.setEnabled(bln);
        txtyr.setClickable(bln);
        txtmn.setEnabled(bln);
        txtmn.setClickable(bln);
        txtdy.setEnabled(bln);
        txtdy.setClickable(bln);
        txthr.setEnabled(bln);
        txthr.setClickable(bln);
        txtmi.setEnabled(bln);
        txtmi.setClickable(bln);
    }

    /**
     * Click handlers bound from the layout; each plus or minus button steps one field by one
     * through dattimpm.
     */
    public void yearplus(View view) {
        dattimpm(1, 1);
    }

    public void monthplus(View view) {
        dattimpm(2, 1);
    }

    public void dateplus(View view) {
        dattimpm(3, 1);
    }

    public void hourplus(View view) {
        dattimpm(4, 1);
    }

    public void minuteplus(View view) {
        dattimpm(5, 1);
    }

    public void yearminus(View view) {
        dattimpm(1, -1);
    }

    public void monthminus(View view) {
        dattimpm(2, -1);
    }

    public void dateminus(View view) {
        dattimpm(3, -1);
    }

    public void hourminus(View view) {
        dattimpm(4, -1);
    }

    public void minuteminus(View view) {
        dattimpm(5, -1);
    }

    /**
     * Field pickers for Auto mode: each marks its button red, resets the other four to black and
     * sets aityp, which applies from the next timer tick.
     */
    public void autoyear(View view) {
        btnAyr.setTextColor(Color.RED);
        btnAmn.setTextColor(Color.BLACK);
        btnAdy.setTextColor(Color.BLACK);
        btnAhr.setTextColor(Color.BLACK);
        btnAmi.setTextColor(Color.BLACK);

        aityp = 1;
    }

    public void automonth(View view) {
        btnAyr.setTextColor(Color.BLACK);
        btnAmn.setTextColor(Color.RED);
        btnAdy.setTextColor(Color.BLACK);
        btnAhr.setTextColor(Color.BLACK);
        btnAmi.setTextColor(Color.BLACK);

        aityp = 2;
    }

    public void autodate(View view) {
        btnAyr.setTextColor(Color.BLACK);
        btnAmn.setTextColor(Color.BLACK);
        btnAdy.setTextColor(Color.RED);
        btnAhr.setTextColor(Color.BLACK);
        btnAmi.setTextColor(Color.BLACK);

        aityp = 3;
    }

    public void autohour(View view) {
        btnAyr.setTextColor(Color.BLACK);
        btnAmn.setTextColor(Color.BLACK);
        btnAdy.setTextColor(Color.BLACK);
        btnAhr.setTextColor(Color.RED);
        btnAmi.setTextColor(Color.BLACK);

        aityp = 4;
    }

    public void autominute(View view) {
        btnAyr.setTextColor(Color.BLACK);
        btnAmn.setTextColor(Color.BLACK);
        btnAdy.setTextColor(Color.BLACK);
        btnAhr.setTextColor(Color.BLACK);
        btnAmi.setTextColor(Color.RED);

        aityp = 5;
    }

    /**
     * Steps one field of the displayed time and redraws. a selects the field (1 year to 5 minute)
     * and b the signed step; b of 0 resets to the current time without stepping. The five fields
     * are rewritten in the forms onCreate uses, then the heading and report follow.
     */
    public void dattimpm(int a, int b) {
        String datestr = txtdy.getText().toString() + "-" + txtmn.getText().toString() + "-" + txtyr.getText().toString();
        String timestr = txthr.getText().toString() + ":" + txtmi.getText().toString();
        Date datCln = new Date();
        DateFormat fromMasterFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);

        try {
            // b of 0 also clears a, so no field is added after the reset.
            if (b == 0) {
                datCln = new Date();
                a = 0;
            } else {
                datCln = fromMasterFormat.parse(datestr + " " + timestr);
            }
        } catch (ParseException ex) {
            // Unparseable fields fall back to the current time before the step.
            datCln = new Date();
        }

        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(datCln);
        // Calendar.add carries into the larger fields, so stepping back from day 1 gives the last
        // day of the previous month.
        if (a == 1) {
            cal.add(Calendar.YEAR, b);
        } else if (a == 2) {
            cal.add(Calendar.MONTH, b);
        } else if (a == 3) {
            cal.add(Calendar.DATE, b);
        } else if (a == 4) {
            cal.add(Calendar.HOUR, b);
        } else if (a == 5) {
            cal.add(Calendar.MINUTE, b);
        }

        // While setyear is below 9999 and the banner has no measured height, the year is forced
        // back to setyear, so steps can change every field except the year.
        if ((setyear < 9999) && (bnrad.getMeasuredHeight() == 0)) {
            cal.set(Calendar.YEAR, setyear);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
        Date date = cal.getTime();
        String stryear = sdf.format(date);
        txtyr.setText(stryear);

        sdf = new SimpleDateFormat("MMM", Locale.US);
        date = cal.getTime();
        String strmon = sdf.format(date);
        txtmn.setText(strmon);

        sdf = new SimpleDateFormat("dd", Locale.US);
        date = cal.getTime();
        String strday = sdf.format(date);
        txtdy.setText(strday);

        sdf = new SimpleDateFormat("HH", Locale.US);
        date = cal.getTime();
        String strhr = sdf.format(date);
        txthr.setText(strhr);

        sdf = new SimpleDateFormat("mm", Locale.US);
        date = cal.getTime();
        String strmi = sdf.format(date);
        txtmi.setText(strmi);

        // The heading shows the new time in 12-hour form with AM or PM.
        fromMasterFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
        String header = "Transit " + fromMasterFormat.format(cal.getTime());
        txthead.setText(header);

        // Recomputes and redraws for the new time, in whichever view the spinner selects.
        showreport();
    }
}
