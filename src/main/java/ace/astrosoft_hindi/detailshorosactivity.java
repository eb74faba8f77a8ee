/*
 * Shows a horoscope detail screen whose values were all computed earlier and passed in through the
 * launch intent's extras. When the main menu id is 2 it builds a matching table for the two
 * people; for any other id it builds a details table for one person. Every builder follows the
 * same steps: it fills one header row into mylisth and the body rows into mylist, then calls
 * displist, which binds both lists to the two ListViews with the column widths set for the layout.
 * The day, panchang and important-time builders work the same way; the panchang builder also steps
 * Swiss Ephemeris positions forward from sunrise to find when each element changes. Menu and
 * drawer actions end the activity, either by setting a result code and extras for the caller or by
 * writing a flag into the AstroPref preferences.
 */
package ace.astrosoft_hindi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.ads.banner.Banner;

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
 * Holds the incoming extras in e and reads every chart value from it. The same bundle is forwarded
 * to the next screen, and some keys in it, such as mainmenu and mnucnt, are overwritten in place
 * first, so e changes as the user navigates.
 */
public class detailshorosactivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * mmnu decides which table onCreate shows, and showactivity compares against it. mnucnt is
     * copied into every outgoing bundle and is incremented by runactivity before it is handed
     * back.
     */
    private int mmnu, setyear, mnucnt;
    public Bundle e;
    private Boolean setpdf;
    private commonactivity ca;
    private pdfactivity pdfa;
    /**
     * bnam holds the names, with index 0 and 1 for the two people. Each bdtl entry is one
     * "!"-separated record per person: fields 0 to 5 are day, month abbreviation, year, hour,
     * minute and the AM/PM marker, and the later fields carry city, time zone and coordinates.
     */
    private String[] bnam, bdtl;
    /**
     * Except for ppos, these arrays are indexed by person, 0 or 1. Rise and set values are hours
     * of the day, compared with HOUR_OF_DAY plus minutes/60. ppos packs 13 values per person, so
     * the second person's block starts at index 13; offset 2 of each block feeds the rasi and star
     * rows.
     */
    private double[] ayan, ppos, sunr, suns, monr, mons;
    /**
     * mylisth always holds the single column-title row and mylist the body. Each builder replaces
     * both lists before it calls displist.
     */
    ArrayList<HashMap<String, String>> mylisth, mylist;
    private ListView lv, lvh;
    private Button btnboy, btngirl, btnmatch, btnpdf, btnmnu;
    private LinearLayout llgender;
    private TextView txtghdr, txthead;
    /**
     * 0 and 1 choose the person that showdetail reads, and 2 means the match table is on screen.
     * Each gender or match handler returns at once when its value is already current, so repeated
     * taps don't rebuild the list.
     */
    private int cbdtl; // current boy girl detail
    SimpleAdapter mSchedule;
    private Banner bnrad;
    /**
     * When true, the banner view is hidden in onCreate.
     */
    boolean reg;
    /**
     * mangalik returns these exact String objects, so showmatch can tell its result apart by
     * comparing references.
     */
    String no, yes;
    /**
     * Column widths for the current row layout. displist replaces the array, and both adapters'
     * getView read it each time a row is drawn.
     */
    int colw[];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailshoros);
        e = getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setpdf decides whether the pdf button builds an export or only shows a toast.
        setpdf=e.getBoolean("setpdf");
        // ca is an anonymous subclass instance; every label, lookup table and formatting helper
        // used below comes from it.
        ca=new commonactivity(){};
        ca.dfnts=e.getInt("deffonts");

        setyear=e.getInt("setyear");
        reg=e.getBoolean("register");
        if (reg==true) {
            bnrad = (Banner) findViewById(R.id.startAppBannerdtlh);
            bnrad.hideBanner();
        }

        // ca.main receives the asset manager before any ca text is read for the header and list
        // rows.
        ca.main(getAssets());
        yes=" Yes"; no=" No";

        bnam = e.getStringArray("hnam");
        bdtl = e.getStringArray("bdtl");
        ayan = e.getDoubleArray("ayan");
        ppos = e.getDoubleArray("position");
        sunr = e.getDoubleArray("sunrise");
        suns = e.getDoubleArray("sunset");
        monr = e.getDoubleArray("moonrise");
        mons = e.getDoubleArray("moonset");
        mmnu = e.getInt("mainmenu");
        mnucnt = e.getInt("mnucnt");

        btnboy = (Button) findViewById(R.id.btndtlHBoy);
        btngirl = (Button) findViewById(R.id.btndtlHGirl);
        btnmatch = (Button) findViewById(R.id.btndtlHMatch);
        btnpdf = (Button) findViewById(R.id.btndtlHpdf);
        llgender = (LinearLayout) findViewById(R.id.LLdtlHgender);
        txtghdr = (TextView) findViewById(R.id.txtdtlHGHeader);
        txthead = (TextView) findViewById(R.id.txtdtlHHead);
        // The heading above the table shows the menu name chosen by mmnu.
        txthead.setText(ca.menusel(mmnu));
        btnmnu = (Button) findViewById(R.id.btnHRSmaindtls);
        btnmnu.setBackgroundColor(Color.LTGRAY);
        txtghdr.setText(ca.matchdtl_);
        ca.setTextFont(txtghdr);

        lv = (ListView) findViewById(R.id.lstDtlH);
        lvh = (ListView) findViewById(R.id.lstDtlHHdr);
        // The header list only displays the column titles, so it is made neither clickable nor
        // focusable and cannot take focus from the body list.
        lvh.setEnabled(false);
        lvh.setFocusable(false);

        // show actual activity by menuitem
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                5,
                5);
        // Menu 2 hides the pdf button and shows the match table. Any other menu hides the gender
        // buttons and calls showdetail while cbdtl still holds its default 0, so the first
        // person's block at ppos offset 0 is used. cbdtl is set to 2 right after, so after details
        // either gender button redraws, while the match button stays idle until another table has
        // been shown.
        if (mmnu == 2) {
            btnpdf.setVisibility(View.GONE);
            showmatch();
        } else {
            llgender.setVisibility(View.GONE);
            showdetail();
        }

        // set values
        cbdtl = 2;
        btnpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Export copies the same extras into a new pdfactivity, together with the style,
                // planet, varga, motion, ayanamsa and month settings, and passes the base context
                // and assets to its main. Without setpdf, only the trial-version toast appears.
                if (setpdf) {
                    pdfa=new pdfactivity() {};
                    pdfa.bnam = e.getStringArray("hnam");
                    pdfa.bdtl = e.getStringArray("bdtl");
                    pdfa.ayan = e.getDoubleArray("ayan");
                    pdfa.ppos = e.getDoubleArray("position");
                    pdfa.sunr = e.getDoubleArray("sunrise");
                    pdfa.suns = e.getDoubleArray("sunset");
                    pdfa.monr = e.getDoubleArray("moonrise");
                    pdfa.mons = e.getDoubleArray("moonset");
                    pdfa.npln =e.getInt("defplnt");
                    pdfa.cstl =e.getInt("defstyle");
                    pdfa.varga =e.getIntArray("varga");
                    pdfa.motion =e.getDoubleArray("motion");
                    pdfa.ayant =e.getInt("defayan");
                    pdfa.month =e.getInt("defmonth");
                    pdfa.avarga=e.getIntArray("avarga");
                    pdfa.con=getBaseContext();
                    pdfa.main(getAssets());
                } else
                    Toast.makeText(
                            getBaseContext(),"You are using trial version,\t\n Trial version not support pdf export...",
                            Toast.LENGTH_LONG).show();
            }
        });

        // Screen resolution Setting...
        LinearLayout.LayoutParams pdfparam = new LinearLayout.LayoutParams(5,5);

        // The pdf button is a third of the screen width less 40 pixels wide and 1/14 of the height
        // tall; for a 1080x1920 screen that is 346x137 pixels.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int abcs=displaymetrics.heightPixels/14;
        int xx = (displaymetrics.widthPixels-40)/3;
        pdfparam = new LinearLayout.LayoutParams(xx,abcs);
        pdfparam.leftMargin=5;
        btnpdf.setLayoutParams(pdfparam);

        // The three gender/match buttons share one params object, so they get the same width, a
        // height of 9/20 of that width, and a 5-pixel left margin; width 346 gives height 155.
        xx = (displaymetrics.widthPixels-40)/3; abcs=(xx*9)/20;
        pdfparam = new LinearLayout.LayoutParams(xx,abcs);
        pdfparam.leftMargin=5;
        btnboy.setLayoutParams(pdfparam);
        btngirl.setLayoutParams(pdfparam);
        btnmatch.setLayoutParams(pdfparam);

        // Activity Navigation Drawer menu
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.DTLHDrawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer. Both the drawer and the
        // navigation view are checked for null before listeners are attached.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        if (drawer != null) {
            drawer.setDrawerListener(toggle);
        }
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.DTLHNav_view);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }
        // The screen is kept on for as long as this activity is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // get next activity return value
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result codes 111, 112 and 113 are passed on. This activity copies the code into its
        // own result and closes, so the close moves one screen further up. Any other code, or a
        // result that isn't RESULT_OK, leaves this screen open.
        int ret=0;
        if (resultCode == RESULT_OK) {
            ret=data.getIntExtra("result", 0);
            if (ret==111||ret==112||ret==113) {
                Intent intent = getIntent();
                intent.putExtra("result", ret);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult gives the caller RESULT_CANCELED, so a back press never
        // forwards a result code.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { getMenuInflater().inflate(R.menu.main, menu); return true; }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        // Home writes gohome = "1" into AstroPref with commit, which writes synchronously, and
        // then finishes. The later id checks can't match this id, so nothing else runs for it.
        if (id==R.id.nav_first){
            SharedPreferences pref = getApplicationContext().getSharedPreferences("AstroPref", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("gohome", "1");
            editor.commit();
            finish();
        }
        // The horoscope, matching and panchang items map to menu ids 1, 2 and 3, and showactivity
        // decides whether a new screen is needed.
        if (id == R.id.nav_horos) showactivity(1);
        else if (id == R.id.nav_mmatch) showactivity(2);
        else if (id == R.id.nav_panchang) showactivity(3);
        else if (id == R.id.nav_transit) {
            // Transit and settings put the current mnucnt into the shared bundle, start the new
            // screen, and then close this one at once with result 112.
            intent = new Intent(getBaseContext(), transitactivity.class);
            e.putInt("mnucnt", mnucnt);
            intent.putExtras(e);
            startActivityForResult(intent,101);
            intent=getIntent();
            intent.putExtra("result", 112);
            setResult(RESULT_OK, intent);
            finish();
        }
        else if (id == R.id.nav_setting) {
            intent = new Intent(getBaseContext(), mainsettingsactivity.class);
            e.putInt("mnucnt", mnucnt);
            intent.putExtras(e);
            startActivityForResult(intent,101);
            intent=getIntent();
            intent.putExtra("result", 112);
            setResult(RESULT_OK, intent);
            finish();
        }
        else if (id == R.id.nav_exit) {
            // Exit writes finish = "1" into AstroPref before closing.
            SharedPreferences pref = getApplicationContext().getSharedPreferences("AstroPref", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("finish", "1");
            editor.commit();
            finish();
        }
        // The drawer is closed for every item, including those that have already called finish.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.DTLHDrawer_layout);
        if (drawer != null) drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // start activity by menu
    public void showactivity(int no){
        // A menu other than the current one opens the birth screen with mainmenu set to that menu
        // and returns 112. The current menu just returns 111. Because e itself is changed, the new
        // mainmenu value also stays in this activity's bundle.
        Intent intent;
        if (mmnu != no) {
            intent = new Intent(getBaseContext(), birthactivity.class);
            e.putInt("mainmenu", no);
            e.putInt("mnucnt", mnucnt);
            intent.putExtras(e);
            startActivityForResult(intent,102);
            intent=getIntent();
            intent.putExtra("result", 112);
            setResult(RESULT_OK, intent);
            finish();
        }
        else{
            intent=getIntent();
            intent.putExtra("result", 111);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Shows the first person's details: cbdtl 0 makes showdetail read ppos offset 0 and index 0 of
     * the per-person arrays.
     */
    public void boydetails(View view){
        if (cbdtl==0) return;
        txtghdr.setVisibility(View.VISIBLE);
        txtghdr.setText(ca.boydtl_);
        cbdtl=0;
        showdetail();
    }

    /**
     * Shows the second person's details: cbdtl 1 makes showdetail read the ppos block at 13 and
     * index 1 of the per-person arrays.
     */
    public void girldetails(View view){
        if (cbdtl==1)return;
        txtghdr.setVisibility(View.VISIBLE);
        txtghdr.setText(ca.girldtl_);
        cbdtl=1;
        showdetail();
    }

    /**
     * Switches back to the two-person table. showmatch ignores cbdtl and always compares both
     * blocks.
     */
    public void matchdetails(View view){
        if (cbdtl==2)return;
        txtghdr.setVisibility(View.VISIBLE);
        txtghdr.setText(ca.matchdtl_);
        cbdtl=2;
        showmatch();
    }

    /**
     * Builds the single-person table from the block for cbdtl. Offset 0 feeds the rows labelled
     * ca.planet[0], the asc lord and the asc star; offset 1 feeds the solar month; offset 2 feeds
     * rasi, star, pada, dasa and the koota attributes; tithi, yoga and karana use offsets 1 and 2
     * together. It must only run with cbdtl 0 or 1, since 2 would point the offset at index 26.
     */
    public void showdetail(){
        String d="", t="",dt="",dstr;
        // ix is the first index of this person's block in ppos: 0 for the first person and 13 for
        // the second.
        int ix=cbdtl*13;
        int i;
        double hr, df;
        // A record starting "05!Mar!1990!07!45!PM" becomes "05-Mar-1990" and "07:45 PM", which
        // match the US-locale pattern below.
        String[] s=bdtl[cbdtl].split("!");
        d=s[0]+"-"+s[1]+"-"+s[2];
        t=s[3]+":"+s[4]+" "+s[5];
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa",Locale.US);
        // If parsing fails, date keeps the current time from new Date(), and the header and date
        // rows show that time.
        try {
            date = sdf.parse(d+" "+t);
        } catch (ParseException e) { }
        dt=bnam[cbdtl]+" "+sdf.format(date);
        txthead.setText(dt);
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(date);

        mylisth = new ArrayList<HashMap<String, String>>();
        // The header uses the same keys as the body rows, so displist can bind both lists with one
        // from/to mapping.
        HashMap<String, String> map0 = new HashMap<String, String>();
        map0.put("detail", " Details");
        map0.put("data0","");
        map0.put("data1", " Data");
        mylisth.add(map0);

        mylist = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;
        sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.US);
        mylist = new ArrayList<HashMap<String, String>>();

        // details add
        map = new HashMap<String, String>();
        map.put("detail", ca.dob_);
        map.put("data0"," :");
        map.put("data1", " " + sdf.format(date));
        mylist.add(map);
        sdf = new SimpleDateFormat("hh:mm aa",Locale.US);

        map = new HashMap<String, String>();
        map.put("detail", ca.tob_);
        map.put("data0"," :");
        map.put("data1", " " + sdf.format(date));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.dow_);
        map.put("data0"," :");
        map.put("data1", ca.weekday(cal.get(Calendar.DAY_OF_WEEK)-1));
        mylist.add(map);

        // current day of week day
        hr = cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE)/60.0;
        // hr is the birth time in hours since midnight; for example, 05:45 gives 5.75, which is
        // compared with this person's sunrise hour.
        map = new HashMap<String, String>();
        map.put("detail", ca.adow_);
        map.put("data0"," :");
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the 0 to 6 index used by
        // weekday. (x+5)%7 equals x-2 wrapped: Sunday 1 gives 6 and Monday 2 gives 0.
        if (hr>=sunr[cbdtl])
            map.put("data1", ca.weekday(cal.get(Calendar.DAY_OF_WEEK)-1));
        else
            map.put("data1", ca.weekday((cal.get(Calendar.DAY_OF_WEEK)+5)%7)); // before sunrise the previous weekday applies
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.ayan_);
        map.put("data0"," :");
        dstr=" " + ca.deg2str(ayan[cbdtl], true);
        // defayan 1, 2 and 3 add their own labels; every other value shows the last label.
        i=e.getInt("defayan");
        if (i == 1){dstr=dstr+" (RAMAN)";}
        else if (i == 2){dstr=dstr+" (KP)";}
        else if (i == 3){dstr=dstr+" (SAYAN)";}
        else {dstr=dstr+" (LAHIRI/CHITRAPAKSH)";}
        map.put("data1", dstr);
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.planet[0]);
        map.put("data0"," :");
        // Dividing longitude by 30 gives the rasi index, 0 to 11 for longitudes from 0 up to 360;
        // for example, 100 degrees gives 3.
        dt=ca.rasi[(int)(ppos[ix]/30.)];
        map.put("data1", dt);
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.asclord_);
        map.put("data0"," :");
        // rlord maps a rasi index to a planet index, which then selects the name from ca.planet.
        map.put("data1", ca.planet[ca.rlord[(int)(ppos[ix]/30.)]]);
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.ascstar_);
        map.put("data0"," :");
        // 0.075 is 3/40, so each star spans 40/3 degrees; 100 degrees gives 7.5, which truncates
        // to star 7.
        map.put("data1", ca.star[(int) (ppos[ix] * 0.075)]);
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.ascstarlord_);
        map.put("data0"," :");
        map.put("data1", ca.StarLord(ppos[ix]));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.rasi_);
        map.put("data0"," :");
        dt=ca.rasi[(int)(ppos[ix+2]/30.)];
        map.put("data1", dt);
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.rasil_);
        map.put("data0"," :");
        map.put("data1", ca.planet[ca.rlord[(int)(ppos[ix+2]/30.)]]);
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.starpada_);
        map.put("data0"," :");
        // The star name and its pada from Deg2StarPada are joined with ca.hyphen_.
        map.put("data1", ca.star[(int)(ppos[ix+2]*0.075)] +ca.hyphen_+
                ca.Deg2StarPada(ppos[ix+2]));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.starlord_);
        map.put("data0"," :");
        map.put("data1", ca.StarLord(ppos[ix+2]));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.birthdasa_);
        map.put("data0"," :");
        // The birth dasa is named after the same star lord shown in the row above.
        map.put("data1", ca.StarLord(ppos[ix+2]) +" "+ca.dasa_);
        mylist.add(map);
        map = new HashMap<String, String>();
        map.put("detail", ca.baldasa_);
        map.put("data0"," :");
        // balancedasa takes the full longitude, so the balance depends on how far the Moon has
        // moved through its star.
        map.put("data1", ca.balancedasa(ppos[ix+2]));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.sunr_);
        map.put("data0"," :");
        map.put("data1", " "+ca.astrotime(sunr[cbdtl]));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.suns_);
        map.put("data0"," :");
        map.put("data1", " "+ca.astrotime(suns[cbdtl]));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.monr_);
        map.put("data0"," :");
        map.put("data1", " "+ca.astrotime(monr[cbdtl]));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.mons_);
        map.put("data0"," :");
        map.put("data1", " "+ca.astrotime(mons[cbdtl]));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.viksam_);
        map.put("data0"," :");
        map.put("data1", " "+ca.viksamvat(date));
        mylist.add(map);
        map = new HashMap<String, String>();
        map.put("detail", ca.saksam_);
        map.put("data0"," :");
        map.put("data1", " "+ca.saka(date));
        mylist.add(map);

        map = new HashMap<String, String>();
        // defmonth 0 names a solar month from the rasi at offset 1; any other value asks
        // lunarmonth using offsets 1 and 2.
        i=e.getInt("defmonth");
        if (i==0){
            map.put("detail", ca.lunarmonth_);
            map.put("data0"," :");
            map.put("data1", ca.sunmonth[(int)(ppos[ix+1]/30.)]);
        }
        else{
            map.put("detail", ca.lunarmonth_);
            map.put("data0"," :");
            map.put("data1", ca.lunarmonth(ppos[ix+1], ppos[ix+2]));
        }
        mylist.add(map);

        int tno, pno, vno, kno, sno;
        // The tithi is the longitude at offset 2 minus the one at offset 1, divided by 12, with 30
        // added when negative. For example, 100 and 40 give 5, and 10 and 200 give -15.83+30, so
        // 14. Paksh is tithi/15: 0 for tithis 0 to 14 and 1 for 15 to 29.
        df=(ppos[ix+2]-ppos[ix+1])/12.; if(df<0)df+=30; i=(int)df; tno=i;
        map = new HashMap<String, String>();
        map.put("detail", ca.paksh_);
        map.put("data0"," :");
        pno=i/15;map.put("data1", ca.paksh[pno]);
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.tithi_);
        map.put("data0"," :");
        map.put("data1", ca.tithi(tno));
        mylist.add(map);

        //yoga
        vno=(int)((ppos[ix+2]+ppos[ix+1])*3/40.)%27;
        // The yoga uses the sum of the two longitudes times 3/40, modulo 27; 100+40 = 140 gives
        // 10.5, so yoga 10.
        map = new HashMap<String, String>();
        map.put("detail", ca.yoga_);
        map.put("data0"," :");
        map.put("data1", ca.yoga(vno));
        mylist.add(map);

        // The karana counts half-tithis of 6 degrees, wrapped into 0 to 59; the difference 60
        // gives 10.
        df=(ppos[ix+2] - ppos[ix+1]) / 6.;
        if (df < 0) df += 60;
        i=(int)df;
        // Values 8 to 56 fold onto 0 to 6, then 0 becomes 7. Values 57 to 59 become 8 to 10
        // through %4+7, and 1 to 7 stay as they are. For example, 10 gives 3, 14 gives 7 and 59
        // gives 10.
        if ((i > 7) && (i < 57)) i = i % 7;
        if (i == 0) i = 7;
        else if (i > 56) i = (i % 4) + 7;
        kno = i;
        map = new HashMap<String, String>();
        map.put("detail", ca.karana_);
        map.put("data0"," :");
        map.put("data1", ca.karana(kno));
        mylist.add(map);

        // birth star number
        sno=(int)((ppos[ix+2]*3/40.));
        // sno is the star number from offset 2, 0 to 26; yoni, gana, nadi and rajju are all looked
        // up from it, while varna uses the rasi and vasya the raw longitude.
        map = new HashMap<String, String>();
        map.put("detail", ca.varna_);
        map.put("data0"," :");
        i=ca.varnano((int)(ppos[ix+2]/30.));
        map.put("data1", ca.varna(i));
        mylist.add(map);
        map = new HashMap<String, String>();
        map.put("detail", ca.vasya_);
        map.put("data0"," :");
        i=ca.vasyano(ppos[ix+2]);
        map.put("data1", ca.vasya(i));
        mylist.add(map);

        ca.yonino(sno);
        map = new HashMap<String, String>();
        map.put("detail", ca.yoni_);
        map.put("data0"," :");
        i=ca.yonino(sno);
        map.put("data1", ca.yoni(i));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.gana_);
        map.put("data0"," :");
        i=ca.ganano(sno);
        map.put("data1", ca.gana(i));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.nadi_);
        map.put("data0"," :");
        i=ca.nadino(sno);
        map.put("data1", ca.nadi(i));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.rajju_);
        map.put("data0"," :");
        i=ca.rajjuno(sno);
        map.put("data1", ca.rajju(i));
        mylist.add(map);

        // Type 2 isn't one of displist's special cases, so it selects the three-column details
        // layout.
        displist(2);
    }

    /**
     * Type 3 is the three-column panchang layout, 5 the five-column match layout, 7 the
     * seven-column planet layout, and any other value the three-column details layout. Widths are
     * designed for a 400-unit screen and scaled by screenw/400; with screenw 800 the details
     * columns become 390, 30 and 350.
     */
    private void displist(int typ){
        String[] from;
        int[] to;
        int layout;
        double factor=e.getInt("screenw")/400.;

        if (typ==3 ){
            from = new String[] { "detail", "data0", "data1" };
            to = new int[] { R.id.DETAILPNC_CELL,R.id.DATAPNC0_CELL, R.id.DATAPNC1_CELL };
            colw = new int[] {(int)(140*factor),(int)(150*factor),(int)(110*factor),1};
            layout = R.layout.rowdetailspanc;
        }
        else if (typ == 5) {
            from = new String[]{"detail", "data0", "data1", "data2", "data3"};
            to = new int[]{R.id.DETAILMM_CELL, R.id.DATAMM0_CELL, R.id.DATAMM1_CELL,
                    R.id.DATAMM2_CELL, R.id.DATAMM3_CELL};
            colw = new int[]{(int) (105 * factor), (int) (90 * factor), (int) (90 * factor), (int) (40 * factor),
                    (int) (50 * factor), 1};
            layout = R.layout.rowdetailsmm;
        }
        else if (typ==7 ){
            from = new String[] {"planet","rasi","rasilord","degree","star","pada","starlord"};
            to = new int[] { R.id.PLANET_CELL,R.id.RASI_CELL,R.id.RASILORD_CELL,
                    R.id.DEGREE_CELL,R.id.STAR_CELL,R.id.PADA_CELL, R.id.STARLORD_CELL };
            colw = new int[] {(int)(54*factor),(int)(54*factor),(int)(54*factor),
                    (int)(59*factor),(int)(116*factor),(int)(18*factor),(int)(54*factor),1};
            layout = R.layout.rowpp;
        }
        // comman list
        else {
            from = new String[] { "detail", "data0", "data1" };
            to = new int[] { R.id.DETAIL_CELL,R.id.DATAdtl0_CELL, R.id.DATAdtl1_CELL };
            colw = new int[] {(int)(195*factor),(int)(15*factor),(int)(175*factor),1};
            layout = R.layout.rowdetails;
        }
        // prepare the list of all records
        mSchedule = new SimpleAdapter(this, mylist, layout, from, to){
            @Override
            public View getView(int pos, View inView, ViewGroup parent) {
                View v = super.getView(pos, inView, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup) v);
                //“#B8CCE4”   “#FFEB9C”
                if (pos%2==1) v.setBackgroundColor(Color.rgb(184,204,228));
                else v.setBackgroundColor(Color.rgb(255,235,156));
                return v;
            }
        };
        lv.setAdapter(mSchedule);
        // set header
        mSchedule = new SimpleAdapter(this, mylisth, layout, from, to){
            @Override
            public View getView(int pos, View inView, ViewGroup parent) {
                View v = super.getView(pos, inView, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup) v);
                return v;
            }
        };
        lvh.setAdapter(mSchedule);
    }

    /*-------------- detail matching --------*/
    public void showmatch(){
        // Compares the two people by ppos indices 2 and 15 (offset 2 of each block) and their
        // lagna blocks. It adds up the eight scored koota rows into a total out of 36 and then
        // adds yes/no rows for mangal dosh, stree dirgha, mahendra, rajju and vedha. Data0 is the
        // first person, data1 the second, data2 the maximum and data3 the score or verdict.
        int i;
        String dstr=bnam[0]+" - "+bnam[1];
        txthead.setText(dstr);
        int br= (int)(ppos[2]/30.); // birth rasi
        int pr= (int)(ppos[15]/30.); // par rasi
        int bns=(int)(ppos[2]*3/40.); // birth nakshatra
        int pns=(int)(ppos[15]*3/40.); // par nakshatra
        // tp adds up the eight koota scores. After the total row has turned it into text, the
        // vedha row reuses it as a 0/1 flag, which doesn't change the total already shown.
        double tp = 0;
        // set header
        mylisth = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map0 = new HashMap<String, String>();
        map0.put("detail", " Details");
        map0.put("data0", " " + bnam[0]);
        map0.put("data1", " " + bnam[1]);
        map0.put("data2", "");
        map0.put("data3", "");
        mylisth.add(map0);

        // matching chaker
        mylist = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;

        // varna / jati koot
        map = new HashMap<String, String>(); // boy, girl
        map.put("detail", ca.varna_);
        i=ca.varnano(br); int i1=ca.varnano(pr);
        map.put("data0", ca.varna(i));
        map.put("data1", ca.varna(i1));
        map.put("data2", " 1");
        // Varna gives 1 point when the first person's varna number is less than or equal to the
        // second's, and 0 otherwise.
        if (i <= i1) {
            tp = 1;
            map.put("data3", " 1.0");
        }
        else map.put("data3", " 0.0");
        mylist.add(map);

        // vasya
        map = new HashMap<String, String>(); // boy, girl
        int b= ca.vasyano(ppos[2]), g=ca.vasyano(ppos[15]);
        map.put("detail",ca.vasya_ );
        map.put("data0", ca.vasya(b));
        map.put("data1", ca.vasya(g));
        map.put("data2", " 2");
        // The vasya table is read as a flat 5x5 row-major array, first person's row and second
        // person's column; b=1 and g=3 give index 8, which scores 0.
        double z=vasyapnt(b*5+g); map.put("data3", " "+z); tp = tp + z;
        mylist.add(map);

        // day / tara koot
        map = new HashMap<String, String>(); // boy, girl
        map.put("detail", ca.tara_);
        // For bns 5 and pns 10, gt = 6 and sdif = -4+27 = 23, so bt = 23%9 = 5. Only gt can become
        // 0 here, because it wraps only below 0.
        int gt=(pns-bns)+1; if(gt<0) gt+=27; gt%=9; // girl
        // sdif is wrapped into 1..27, and the stree and mahendra rows below reuse it.
        int sdif=(bns-pns)+1; if(sdif<1) sdif+=27; //boy star - girl star
        int bt=sdif; if(bt<0) bt+=27; bt%=9; // boy
        map.put("data0", tara(gt));
        map.put("data1", tara(bt));
        map.put("data2", " 3");
        // Both counts falling on 3, 5 or 7 score 0, exactly one scores 1.5, and neither scores 3.
        // In the example, bt = 5 alone gives 1.5.
        if ((gt == 3 || gt == 5 || gt == 7) || (bt == 3 || bt == 5 || bt == 7)) {
            if ((gt == 3 || gt == 5 || gt == 7) && (bt == 3 || bt == 5 || bt == 7)) {
                map.put("data3", " 0");
            } else {
                tp = tp + 1.5;
                map.put("data3", " 1.5");
            }
        } else {
            tp = tp + 3;
            map.put("data3", " 3.0");
        }
        mylist.add(map);

        // yoni koot
        map = new HashMap<String, String>(); // boy, girl
        map.put("detail", ca.yoni_);
        b=ca.yonino(bns); g=ca.yonino(pns); map.put("data0", ca.yoni(b));
        map.put("data1", ca.yoni(g));
        map.put("data2", " 4");
        // The yoni table is a flat 14x14 row-major array, so b=2 and g=3 read index 31.
        z=yonipnt(b*14+g); map.put("data3", " "+z); tp = tp + z;
        mylist.add(map);


        // rasi lord koot
        map = new HashMap<String, String>(); // boy, girl
        map.put("detail", ca.rasil_);
        b=ca.rlord[br]; g=ca.rlord[pr];  // compare with rasi
        map.put("data0", ca.planet[b]);
        map.put("data1", ca.planet[g]);
        map.put("data2", " 5");
        // The formula expects lord numbers starting at 1: lords 1 and 1 give index 0 (5 points),
        // and lords 2 and 3 give 7+2 = 9.
        z=rasilpnt((b-1)*7 + g-1); map.put("data3", " "+z); tp = tp + z;
        mylist.add(map);

        // gana koot
        map = new HashMap<String, String>(); // boy, girl
        map.put("detail", ca.gana_);
        b=ca.ganano(bns); g=ca.ganano(pns);
        map.put("data0", ca.gana(b));
        map.put("data1", ca.gana(g));
        map.put("data2", " 6");

        // Indexing by (b+1)*(g+1)-1 makes the pair order irrelevant: b=0, g=2 and b=2, g=0 both
        // read index 2, which scores 1.
        z=ganapnt((b + 1)*(g + 1)-1); tp = tp + z;
        map.put("data3", " "+z);
        mylist.add(map);

        // rasi koot
        map = new HashMap<String, String>(); // boy, girl
        map.put("detail", ca.rasi_ );
        map.put("data0", ca.rasi[br]);
        map.put("data1", ca.rasi[pr]);
        map.put("data2", " 7");
        // rdif is the first rasi minus the second, wrapped to 0 to 11. For 3 and 10, rdif is -7+12
        // = 5, which is in the zero-point set, so 0; the same rasi gives 0 difference and 7
        // points.
        int rdif=br-pr; if (rdif<0) rdif=rdif+12;
        if(rdif==1||rdif==4||rdif==5||rdif==7||rdif==8||rdif==11){
            map.put("data3", " 0.0");
        }else {
            map.put("data3", " 7.0"); tp = tp + 7;
        }
        mylist.add(map);

        // nadi koot
        map = new HashMap<String, String>(); // boy, girl
        map.put("detail", ca.nadi_);
        b=ca.nadino(bns); g=ca.nadino(pns);
        map.put("data0", ca.nadi(b));
        map.put("data1", ca.nadi(g));
        map.put("data2", " 8");
        // Nadi scores 0 when both have the same nadi and the full 8 points when they differ.
        if (b==g){map.put("data3", " 0.0");}
        else {
            tp = tp + 8;
            map.put("data3", " 8.0");
        }
        mylist.add(map);

        // Total
        map = new HashMap<String, String>(); // boy, girl
        map.put("detail", ca.total_);
        map.put("data0", " ");
        map.put("data1", " ");
        map.put("data2", " 36");
        // The total is turned into text here, so later changes to tp don't alter the printed
        // score.
        map.put("data3", " " + tp);
        mylist.add(map);

        // blank
        map = new HashMap<String, String>(); // boy, girl
        map.put("detail", "");
        map.put("data0", "");
        map.put("data1", "");
        map.put("data2", "");
        map.put("data3", "");
        mylist.add(map);


        // Mangal dosh lagna ref
        map=new HashMap<String, String>(); // boy, girl
        map.put("detail", ca.marsdos_+ca.hyphen_+ca.planet[0]);
        // The house is counted from the lagna rasi (block offset 0) to the rasi at offset 3, with
        // 1 for the same rasi. For rasis 10 and 2, 2-10+1 = -7, plus 12 gives 5, which is not
        // mangalik.
        b=(int)(ppos[0]/30.); int bh=(int)(ppos[3]/30.)-b+1;
        dstr=mangalik(bh<=0?bh+12:bh); // boy
        g=(int)(ppos[13]/30.); int gh=(int)(ppos[16]/30.)-g+1;
        String dt=mangalik(gh<=0?gh+12:gh); // girl

        map.put("data0", dstr);
        map.put("data1", dt);
        map.put("data2", "");
        // Because mangalik returns the yes object itself, the reference check finds it; the
        // verdict is yes if either person is mangalik.
        if ((dstr==yes)||(dt==yes)) {map.put("data3", yes);}
        else map.put("data3", no);
        mylist.add(map);

        // Mangal dosh rasi ref
        map=new HashMap<String, String>(); // boy, girl
        map.put("detail", ca.marsdos_+ca.hyphen_+ca.rasi_);
        // This is the same house count as above, taken from the rasi at offset 2 instead of the
        // lagna.
        b=(int)(ppos[2]/30.); bh=(int)(ppos[3]/30.)-b+1;
        dstr=mangalik(bh<=0?bh+12:bh); // boy
        g=(int)(ppos[15]/30.); gh=(int)(ppos[16]/30.)-g+1;
        dt=mangalik(gh<=0?gh+12:gh); // girl

        map.put("data0", dstr);
        map.put("data1", dt);
        map.put("data2", "");
        if ((dstr==yes)||(dt==yes)) {map.put("data3", yes);}
        else map.put("data3", no);
        mylist.add(map);

        // blank
        map = new HashMap<String, String>(); // boy, girl
        map.put("detail", "");
        map.put("data0", "");
        map.put("data1", "");
        map.put("data2", "");
        map.put("data3", "");
        mylist.add(map);

        // stree dirgha
        map=new HashMap<String, String>(); // boy, girl
        map.put("detail", ca.stree_);
        map.put("data0", "");
        map.put("data1", "");
        map.put("data2", "");
        // sdif, wrapped into 1 to 27, gives yes above 13; for the example sdif of 23, stree dirgha
        // is yes.
        if (sdif > 13) {map.put("data3", yes);}
        else map.put("data3", no);
        mylist.add(map);

        // mahendra
        map=new HashMap<String, String>(); // boy, girl
        map.put("detail", ca.mahen_);
        map.put("data0", "");
        map.put("data1", "");
        map.put("data2", " ");
        // Mahendra is yes when sdif leaves remainder 1 on division by 3; 23 leaves 2, so it is no.
        if (sdif%3==1) map.put("data3", yes);
        else map.put("data3", no);
        mylist.add(map);

        // rajju varna
        map = new HashMap<String, String>(); // boy, girl
        map.put("detail", ca.rajju_);
        b=ca.rajjuno(bns); g=ca.rajjuno(pns);
        map.put("data0", ca.rajju(b));
        map.put("data1", ca.rajju(g));
        map.put("data2", " ");
        // The same rajju for both gives no, and different ones give yes.
        if (b==g){map.put("data3", no);}
        else {
            map.put("data3", yes);
        }
        mylist.add(map);

        // vedha
        map = new HashMap<String, String>(); // boy, girl
        map.put("detail", ca.vedha_);
        bt=ca.vedhai(bns); gt=ca.vedhai(pns);
        // Star 4 on either side is handled separately: that side shows the names of stars 13 and
        // 22, and the flag becomes 0 when the other star modulo 9 is also 4. Otherwise the flag is
        // 0 when either star's vedhai partner is the other person's star.
        if ((bns==4)||(pns==4)) {
            if (bns==4){
                g=pns%9;
                if (g==4) tp=0; else tp=1;
                map.put("data0", ca.star[13]+ca.seperate_ +ca.star[22]);
                map.put("data1", ca.star[gt]);
            }
            else{
                b=bns%9;
                if (b==4) tp=0; else tp=1;
                map.put("data0", ca.star[bt]);
                map.put("data1", ca.star[13]+ca.seperate_ +ca.star[22]);
            }
        }
        else{
            if ((bt==pns)||(gt==bns)) tp=0; else tp=1;
            map.put("data0", ca.star[bt]);
            map.put("data1", ca.star[gt]);
        }
        map.put("data2", "");
        if (tp==0) {map.put("data3", no);}
        else map.put("data3", yes);
        mylist.add(map);

        // Selects the five-column match layout so the data2 and data3 columns show.
        displist(5);
    }

    // daily details
    public void showdaydetail() {
        // Builds a day table from the first record only: date, weekday, city, time zone, latitude
        // and longitude from record fields 6 to 15, then rasi, star and month from ppos offsets 1
        // and 2, the index-0 rise and set times, and the weekday direction.
        String dt="",dstr;
        int i;

        String[] s=bdtl[0].split("!");

        dt=s[0]+"-"+s[1]+"-"+s[2];
        Date date = new Date();
        // This parses with the US locale, as the birth screen writes the month's English short form.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        try {
            date = sdf.parse(dt);
        } catch (ParseException e) {
        }
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(date);

        // set header
        mylisth = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map0 = new HashMap<String, String>();

        map0.put("detail", " Day Details");
        map0.put("data0", "");
        map0.put("data1", " Data");
        mylisth.add(map0);

        mylist = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;

        map = new HashMap<String, String>();
        map.put("detail", ca.date_);
        map.put("data0", " :");
        // This formatter has no locale argument, so the month shown follows the device's default
        // locale, while parsing above always uses US names.
        sdf = new SimpleDateFormat("dd-MMM-yyyy");
        map.put("data1", " " + sdf.format(date));
        mylist.add(map);


        // day of week
        map = new HashMap<String, String>();
        map.put("detail", ca.dow_);
        map.put("data0", " :");
        map.put("data1", ca.weekday(cal.get(Calendar.DAY_OF_WEEK) - 1));
        mylist.add(map);

        // city name
        map = new HashMap<String, String>();
        map.put("detail", ca.city_);
        map.put("data0", " :");
        // Field 6 is the city. Fields 7 to 9 are the zone sign, hours and minutes, shown as "+
        // 5:30". Fields 10 to 12 and 13 to 15 are degrees, minutes and direction for latitude and
        // longitude.
        map.put("data1", " " + s[6]);
        mylist.add(map);

        // tzone
        map = new HashMap<String, String>();
        map.put("detail", ca.tzone_);
        map.put("data0", " :");
        map.put("data1", " " + s[7] + " " +s[8] + ":" + s[9]);
        mylist.add(map);

        // latit
        map = new HashMap<String, String>();
        map.put("detail", ca.latit_);
        map.put("data0", " :");
        map.put("data1", " " + s[10] + ":" + s[11] + " " + s[12]);
        mylist.add(map);

        // longi
        map = new HashMap<String, String>();
        map.put("detail", ca.longi_);
        map.put("data0", " :");
        map.put("data1", " " + s[13] + ":" + s[14] + " " + s[15]);
        mylist.add(map);


        map = new HashMap<String, String>();
        map.put("detail", ca.ayan_);
        map.put("data0", " :");
        dstr = " " + ca.deg2str(ayan[0], true);
        // Here only 1 and 2 get their own labels; every other value, 3 included, takes the last
        // label.
        i = e.getInt("defayan");
        if (i == 1) { dstr = dstr + " (RAMAN)"; }
        else if (i == 2) { dstr = dstr + " (KP)"; }
        else { dstr = dstr + " (LAHIRI/CHITRAPAKSH)"; }
        map.put("data1", dstr);
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.rasi_);
        map.put("data0"," :");
        map.put("data1", ca.rasi[(int)(ppos[2]/30.)]);
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.rasil_);
        map.put("data0"," :");
        map.put("data1", ca.planet[ca.rlord[(int)(ppos[2]/30.)]]);
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.star_);
        map.put("data0"," :");
        i=(int)(ppos[2]*0.075); map.put("data1", ca.star[i]);
        mylist.add(map);
        map = new HashMap<String, String>();
        map.put("detail", ca.starlord_);
        map.put("data0"," :");
        map.put("data1", ca.StarLord(ppos[2])); // birth nakshatra lord
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.sunr_);
        map.put("data0"," :");
        map.put("data1", " "+ca.astrotime(sunr[0]));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.suns_);
        map.put("data0"," :");
        map.put("data1", " "+ca.astrotime(suns[0]));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.monr_);
        map.put("data0"," :");
        map.put("data1", " "+ca.astrotime(monr[0]));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.mons_);
        map.put("data0"," :");
        map.put("data1", " "+ca.astrotime(mons[0]));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.viksam_);
        map.put("data0"," :");
        map.put("data1", " "+ca.viksamvat(date));
        mylist.add(map);

        map = new HashMap<String, String>();
        map.put("detail", ca.saksam_);
        map.put("data0"," :");
        map.put("data1", " "+ca.saka(date));
        mylist.add(map);

        map = new HashMap<String, String>();
        i=e.getInt("defmonth");
        if (i==0){
            map.put("detail", ca.month_);
            map.put("data0"," :");
            map.put("data1", ca.sunmonth[(int)(ppos[1]/30.)]);
        }
        else{
            map.put("detail", ca.lunarmonth_);
            map.put("data0"," :");
            map.put("data1", ca.lunarmonth(ppos[1], ppos[2]));
        }
        mylist.add(map);
        // day of week dik soolai
        map = new HashMap<String, String>();
        // Calendar numbers weekdays 1 (Sunday) to 7 (Saturday): Sunday and Friday give West,
        // Monday and Saturday give East, Tuesday and Wednesday give North, and Thursday gives
        // South.
        i=cal.get(Calendar.DAY_OF_WEEK);
        map.put("detail", " Dik Soolai");
        map.put("data0", " :");
        dstr="";
        if ((i==1)||(i==6)) dstr=" West";
        else if ((i==2)||(i==7)) dstr = " East";
        else if ((i==3)||(i==4)) dstr=" North";
        else dstr=" South";
        map.put("data1", dstr);
        mylist.add(map);

        displist(2);
    }

    // panchang details with ending times until next sunrise
    public void showpanchangdetail() {
        // Walks forward in time from today's sunrise to the next sunrise and records each change
        // of paksh, tithi, star, rasi, yoga and karana. Each element has its own loop that samples
        // Swiss Ephemeris positions, and the step is sized from how far the current element has
        // progressed. Names are gathered in comma-joined ms strings and change times in tm
        // strings, which are then split into table rows.
        String t="",dt="";
        int i,i1;
        double d1,d2,hr_srs,hr,hr_sre,tb,tk;

        // s[7] is the zone sign and s[8], s[9] are hours and minutes, so "+", "5", "30" give 5.5
        // hours, and "-" makes it negative.
        String[] s=bdtl[0].split("!");
        // time zone offset in hours
        d1=Double.valueOf(s[8])+Double.valueOf(s[9])/60;
        if ("-".equals(s[7])) d1=d1*-1;

        hr_srs=sunr[0] ;  // sunrise starting
        // The next day's sunrise is measured from this day's midnight, so adding 24 keeps it on
        // the same hour scale as hr.
        hr_sre = sunr[1] + 24;  // sunrise next day ending point

        // The starting tithi, paksh, star, rasi and yoga come from ppos offsets 1 and 2, using the
        // same formulas as showdetail, so the loops only record changes after sunrise.
        tb=(ppos[2]-ppos[1])/12.; if(tb<0)tb+=30;
        i=(int)tb;
        int mtno=i, // tithi
                mpno=i/15, // paksh
                mnno=(int)(ppos[2]*0.075), // star
                mrno=(int)(ppos[2]/30.), // rasi
                myno=(int)((ppos[2]+ppos[1])*0.075)%27, // yoga
                mkno;
        // Karana uses the same folding as showdetail written another way: 0 and multiples of 7
        // below 57 become 7, other values below 57 become i%7, and 57 to 59 become 8 to 10.
        tb=(ppos[2]-ppos[1])/6.;if(tb<0)tb+=60;
        i=(int)tb;
        if (i < 57) {
            if (i % 7 == 0) i = 7;
            else i = i % 7;
        } else i = (i % 4) + 7;
        mkno=i;


        dt=s[0]+"-"+s[1]+"-"+s[2];
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        try {
            date = sdf.parse(dt);
        } catch (ParseException e) {
        }
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(date);

        SwissEph swe=new SwissEph();
        i1=e.getInt("defayan");
        // The sidereal mode follows defayan: 1 and 2 pick their own modes and any other value
        // picks Lahiri.
        if (i1==1) {
            swe.swe_set_sid_mode(SweConst.SE_SIDM_RAMAN, 0, 0);
        }else if (i1==2) {
            swe.swe_set_sid_mode(SweConst.SE_SIDM_KRISHNAMURTI, 0, 0);
        }else {
            swe.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0, 0);
        }

        double dt1, dt2;
        double[] xp = new double[6];
        int jlt = cal.get(Calendar.MONTH)+1;int pTithi=mtno, pNakshatra=mnno,pRasi=mrno,pYog=myno,pKarana=mkno,pPaksh=mpno;
        // The Julian day is built from the calendar date at the sunrise hour, then shifted by the
        // zone offset to UT; for +5.5 that is 5.5/24 = 0.229 day earlier.
        dt1 = SweDate.getJulDay(cal.get(Calendar.YEAR), jlt, cal.get(Calendar.DAY_OF_MONTH),
                hr_srs);
        dt1 = dt1 - (d1 / 24.0);
        // Each ms string starts with the value at sunrise and later gains ",name" for every
        // change; the amirthathi yoga is taken from the weekday index and the star.
        String msPaksh = ca.paksh[mpno], msTithi = ca.tithi(mtno),
                msStar =ca.star[mnno], msRasi =ca.rasi[mrno], msAmr= ca.AmirthathiYog(cal.get(Calendar.DAY_OF_WEEK)-1,mnno),
                msYoga =ca.yoga(myno), msKarana =ca.karana(mkno);
        // serr collects any Swiss Ephemeris error text; none of the loops read it.
        StringBuffer serr = new StringBuffer();
        // ending times of each element
        String tmPaksh="", tmTithi="", tmStar="", tmRasi="", tmYoga="", tmKarana="";

        // tithi and paksh (body 0 = sun, 1 = moon, flag 256 = speed)
        hr=hr_srs; dt2 = dt1;
        // The flags ask only for speed, not sidereal output, so each longitude is tropical and
        // ayan[0] is subtracted by hand, with 360 added when the result is negative.
        while (hr < hr_sre) {
            swe.swe_calc_ut(dt2, SweConst.SE_SUN, SweConst.SEFLG_SPEED, xp, serr);
            tk=xp[0]-ayan[0];
            if (tk<0)
                tk += 360;
            swe.swe_calc_ut(dt2, SweConst.SE_MOON, SweConst.SEFLG_SPEED, xp, serr);
            tb=xp[ 0]-ayan[0];
            if (tb < 0) tb = tb + 360;
            tb=(tb-tk)/12.; if (tb<0)tb=tb+30;
            i=(int)tb;
            // A tithi change appends the current hour to tmTithi and the new name to msTithi.
            // Paksh is checked only at tithi changes, since paksh is tithi/15.
            if (i != pTithi) {
                tmTithi=tmTithi+ca.astrotime(hr)+",";
                msTithi=msTithi+","+ca.tithi(i);
                    pTithi=i;
                i1=i/15;
                if (i1!=pPaksh) {
                    tmPaksh=tmPaksh+ca.astrotime(hr)+",";
                    msPaksh = msPaksh + "," + ca.paksh[i1];
                    pPaksh = i1;
                }
                // After a recorded change the step is 20 hours.
                d2 = 20f;
            } else {
                // Without a change, the step is 20 hours times the part of the tithi still left; a
                // fraction of 0.5 gives 10 hours. From 0.97 onward it drops to 0.01 hour so that
                // the boundary is caught closely.
                d1=tb % 1;
                if (d1<0.97) {
                    d2 = (20f * (1 - d1));
                }else{
                    d2 = 0.01;
                }
            }
            // hr in hours and dt2 in days advance together, d2 hours being d2/24 day, so the
            // printed time stays in step with the ephemeris time.
            hr=hr+d2; dt2=dt2+(d2/24);
        }
        // star, amirthathi yog and rasi
        hr=hr_srs; dt2 = dt1;
        // Star and rasi come from the Moon alone. Star changes also append the amirthathi yoga for
        // the new star, so msAmr gains entries at exactly the points where msStar does.
        while (hr < hr_sre) {
            swe.swe_calc_ut(dt2, SweConst.SE_MOON, SweConst.SEFLG_SPEED, xp, serr);
            tb=xp[ 0]-ayan[0];
            if(tb<0) tb=tb+360;
            tk=tb*3.;
            i=(int)(tk/40.);
            if (i != pNakshatra) {
                tmStar=tmStar+ca.astrotime(hr)+",";
                msStar = msStar + "," + ca.star[i];
                msAmr=msAmr+","+ca.AmirthathiYog(cal.get(Calendar.DAY_OF_WEEK)-1,i);
                pNakshatra = i;
            }
            i=(int)(tb/30.);
            if (i != pRasi) {
                // tmRasi is replaced instead of appended, so it keeps only the latest rasi change
                // time.
                tmRasi=ca.astrotime(hr)+",";
                msRasi = msRasi + "," + ca.rasi[i];
                pRasi = i;
            }
            // The step is 5 hours times one minus the fractional part of tk/10, dropping to 0.016
            // hour once that fraction reaches 0.98.
            d1=(tk/10.)%1%1;
            if (d1<0.98) {
                d2 = (5f * (1 - d1)) ;
            } else {
                d2 = 0.016;
            }
            hr=hr+d2; dt2=dt2+(d2/24);
        }
        // karana
        hr=hr_srs; dt2 = dt1;
        // Karana loops over 6-degree steps of elongation and applies the same folding as the
        // starting value.
        while (hr < hr_sre) {
            swe.swe_calc_ut(dt2, SweConst.SE_SUN, SweConst.SEFLG_SPEED, xp, serr);
            tk=xp[0]-ayan[0];
            if (tk<0)
                tk += 360;
            swe.swe_calc_ut(dt2, SweConst.SE_MOON, SweConst.SEFLG_SPEED, xp, serr);
            tb=xp[ 0]-ayan[0];
            if (tb < 0) tb = tb + 360;
            tb=(tb-tk)/6.;if (tb<0)tb=tb+60;
            i=(int)tb;
            if (i < 57) {
                if (i % 7 == 0) i = 7;
                else i = i % 7;
            } else i = (i % 4) + 7;
            if (i != pKarana) {
                tmKarana=tmKarana+ca.astrotime(hr)+",";
                msKarana = msKarana + "," + ca.karana(i);
                pKarana = i;
            }
            d1=tb % 1;
            if (d1<0.98) {
                // The step is 10 hours times the part of the karana still left, dropping to 0.016
                // hour once the fraction reaches 0.98.
                d2 = (10f * (1 - d1));
            }else{
                d2 = 0.016;
            }
            hr=hr+d2; dt2=dt2+(d2/24);
        }
        // yoga
        hr=hr_srs;
        // The yoga loop is the last one, so it advances dt1 itself instead of a copy.
        while (hr < hr_sre) {

            swe.swe_calc_ut(dt1, SweConst.SE_SUN, SweConst.SEFLG_SPEED, xp, serr);
            tk=xp[0]-ayan[0];
            if (tk<0)
                tk += 360;
            swe.swe_calc_ut(dt1, SweConst.SE_MOON, SweConst.SEFLG_SPEED, xp, serr);
            tb=xp[ 0]-ayan[0];
            if (tb < 0) tb = tb + 360;

            // The yoga is the sum of the two sidereal longitudes times 3/40, modulo 27, with the
            // fractional part kept for the step size.
            tb=(tb+tk)*3./40.;
            tb= tb % 27;
            i=(int)tb;
            if (i != pYog) {
                tmYoga=tmYoga+ca.astrotime(hr)+",";
                msYoga = msYoga + "," +  ca.yoga(i);
                pYog = i;
            }
            d1=tb % 1;
            if (d1<0.98) {
                d2 = (7f * (1 - d1));
            }
            else{
                d2 = 0.016;
            }
            hr=hr+d2; dt1=dt1+(d2/24);
        }

        // The panchang header titles the value column for the value at sunrise and the ones that
        // follow, and the last column for the ending time.
        mylisth = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map0 = new HashMap<String, String>();

        map0.put("detail", " Details");
        map0.put("data0", " @Sunrise/Next");
        map0.put("data1", " Ending Time");
        mylisth.add(map0);

        mylist = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;
        //pakshal
        t=" ";
        // tm strings end with a comma, so appending t gives one time entry per name, with t
        // standing in for the last value that runs past the next sunrise. It also keeps split from
        // dropping that final entry. For example, "06:10," plus "  --" gives "06:10" and "  --".
        String[] sx = msPaksh.split(",");
        String[] sx2 = (tmPaksh+t).split(",");
        for (int j = 0; j < sx.length; j++) {
            map = new HashMap<String, String>();
            if (j==0) map.put("detail", ca.paksh_);
            else map.put("detail", "");
            map.put("data0", sx[j]);
            map.put("data1", " " + sx2[j]);
            mylist.add(map);
        }
        // From here on the last value shows "  --"; paksh used a single space instead.
        t="  --";
        sx = msTithi.split(",");
        sx2 = (tmTithi+t).split(",");
        for (int j = 0; j < sx.length; j++) {
            map = new HashMap<String, String>();
            if (j==0) map.put("detail", ca.tithi_);
            else map.put("detail", "");
            map.put("data0", sx[j]);
            map.put("data1", " " + sx2[j]);
            mylist.add(map);
        }
        sx = msStar.split(",");
        sx2 = (tmStar+t).split(",");
        for (int j = 0; j < sx.length; j++) {
            map = new HashMap<String, String>();
            if (j==0) map.put("detail", ca.star_);
            else map.put("detail", "");
            map.put("data0", sx[j]);
            map.put("data1", " " + sx2[j]);
            mylist.add(map);
        }
        sx = msYoga.split(",");
        sx2 = (tmYoga+t).split(",");
        for (int j = 0; j < sx.length; j++) {
            map = new HashMap<String, String>();
            if (j==0) map.put("detail", ca.yoga_);
            else map.put("detail", "");
            map.put("data0", sx[j]);
            map.put("data1", " " + sx2[j]);
            mylist.add(map);
        }
        sx = msKarana.split(",");
        sx2 = (tmKarana+t).split(",");
        for (int j = 0; j < sx.length; j++) {
            map = new HashMap<String, String>();
            if (j==0) map.put("detail", ca.karana_);
            else map.put("detail", "");
            map.put("data0", sx[j]);
            map.put("data1", " " + sx2[j]);
            mylist.add(map);
        }
        sx = msRasi.split(",");
        sx2 = (tmRasi+t).split(",");
        for (int j = 0; j < sx.length; j++) {
            map = new HashMap<String, String>();
            if (j==0) map.put("detail", ca.rasi_);
                else map.put("detail", "");
            map.put("data0", sx[j]);
            map.put("data1", " " + sx2[j]);
            mylist.add(map);
        }
        // amirthathi yog changes with the star
        sx = msAmr.split(",");
        // Amirthathi rows reuse the star change times, because msAmr gains an entry at each star
        // change.
        sx2 = (tmStar+t).split(",");
        for (int j = 0; j < sx.length; j++) {
            map = new HashMap<String, String>();
            if (j==0) map.put("detail", ca.amiryog_);
            else map.put("detail", "");
            map.put("data0", sx[j]);
            map.put("data1", " " + sx2[j]);
            mylist.add(map);
        }


        // Selects the panchang three-column layout so the header's two time columns line up.
        displist(3);
    }

    // important times of the day
    public void showimportanttime() {
        // Lists day periods for the first record's date, all measured from index-0 sunrise. Rahu,
        // yama and guliga each take one eighth of daylight; varjyam and amritkal take a fifteenth.
        // Each row shows the start as the end minus one part.
        String dt="";
        int i;
        double d2,d3,dk,td;
        String[] s=bdtl[0].split("!");

        d2=sunr[0] ;  // sunrise starting
        d3 = suns[0];  // sunset ending

        dt=s[0]+"-"+s[1]+"-"+s[2];
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        try {
            date = sdf.parse(dt);
        } catch (ParseException e) {
        }
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(date);

        // set header
        mylisth = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map0 = new HashMap<String, String>();
        map0.put("detail", " Details");
        map0.put("data0", " Starting Time");
        map0.put("data1", " Ending Time");
        mylisth.add(map0);

        mylist = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;

        // i is the weekday index, 0 for Sunday through 6 for Saturday, and it picks the part
        // number from each table.
        i=cal.get(Calendar.DAY_OF_WEEK)-1; //weekday
        double [] rahu={8,2,7,5,6,4,3};
        double [] yama={5,4,3,2,1,7,6};
        // With sunrise 6 and sunset 18, one part is 1.5 hours. Sunday's rahu entry 8 ends at 18
        // and starts at 16.5, and its yama entry 5 ends at 13.5.
        td=(d3-d2)/8.;
        dk=d2+(rahu[i]*td);    //rahu ending
        map = new HashMap<String, String>();
        map.put("detail", ca.timeday[0]);
        map.put("data0", " "+ca.astrotime(dk-td));
        map.put("data1", " "+ca.astrotime(dk));
        mylist.add(map);
        dk=sunr[0]+(yama[i]*td);      // yama ending
        map = new HashMap<String, String>();
        map.put("detail", ca.timeday[1]);
        map.put("data0", " "+ca.astrotime(dk-td));
        map.put("data1", " "+ca.astrotime(dk));
        mylist.add(map);
        // The guliga part number is 7 minus the weekday index, so Sunday ends at 6+7*1.5 = 16.5
        // and starts at 15.
        dk=sunr[0]+((7-i)*td);       //guliga / maandi
        map = new HashMap<String, String>();
        map.put("detail", ca.timeday[2]);
        map.put("data0", " "+ca.astrotime(dk-td));
        map.put("data1", " "+ca.astrotime(dk));
        mylist.add(map);

        // In fifteenths of the same daylight, 0.8 hour each, Sunday's varjyam part 14 ends at
        // 17.2.
        td=(d3-d2)/15.;
        double[] varjyam={14,9,4,8,6,4,1};
            dk=d2+(varjyam[i]*td);
            map = new HashMap<String, String>();
            map.put("detail", ca.timeday[3]);
            map.put("data0", " "+ca.astrotime(dk-td));
            map.put("data1", " "+ca.astrotime(dk));
            mylist.add(map);

            // On weekday index 2 the span runs from sunrise to the next day's sunset plus 24 and
            // uses part 7 under the varjyam label. Indices 1, 4, 5 and 6 use daylight fifteenths
            // under label 4. Indices 0 and 3 get no row here.
            if (i==2){
                d2=sunr[0] ;  // sunrise starting
                d3 = suns[1]+24;  // next day sunset ending
                td=(d3-d2)/15.;
                double []  amritkal={7,7,7,7,7,7,7};
                dk=d2+(amritkal[i]*td);
                map = new HashMap<String, String>();
                map.put("detail", ca.timeday[3]);
                map.put("data0", " "+ca.astrotime(dk-td));
                map.put("data1", " "+ca.astrotime(dk));
                mylist.add(map);
            } else if ((i == 1) || (i > 3)) {
                d2 = sunr[0];  // sunrise starting
                d3 = suns[0];  // sunset ending
                td = (d3 - d2) / 15.;
                double[] amritkal = {0, 12, 0, 0, 12, 9, 2};
                dk = d2 + (amritkal[i] * td);
                map = new HashMap<String, String>();
                map.put("detail", ca.timeday[4]);
                map.put("data0", " " + ca.astrotime(dk - td));
                map.put("data1", " " + ca.astrotime(dk));
                mylist.add(map);
            }

        d2=sunr[0] ;  // sunrise starting
        d3 = suns[0];  // sunset ending
        // The kaal part uses whatever td the steps above left: daylight/15 on most days, but on
        // index 2 the longer span ending at the next day's sunset.
        dk=d2+(8*td);       // kaal ending
        map = new HashMap<String, String>();
        map.put("detail", ca.timeday[5]);
        // Weekday index 3 shows the no text with an empty end column.
        if (i==3){map.put("data0", no);map.put("data1", "");}
        else {
            map.put("data0", " " + ca.astrotime(dk-td));
            map.put("data1", " " + ca.astrotime(dk));
        }
        mylist.add(map);
        displist(3);
    }

    // Mangal dosh
    private String mangalik(int bnamno){
        // Houses 1, 4, 7, 8 and 12 return the yes field and every other house returns no; callers
        // pass a house number from 1 to 12.
        if (bnamno==1||bnamno==4||bnamno==7||bnamno==8||bnamno==12) return yes;
        else return no;
    }

    // vasya points, 5 x 5 table
    private double vasyapnt(int vno){
        // The table is flat in row-major order, first person's vasya times 5 plus the second's.
        double [] vs={2,1,1,0.5,1,1,2,0,0,1,1,0,2,2,2,
                0.5,0,2,2,0,1,1,2,0,2};
        return vs[vno];
    }
    private String tara(int tno){
        // Index comes from a count modulo 9, so it always falls from 0 to 8.
        String[] ti=new String[]{"vfrfe=","tUe","lEir","foir","{kse",
                "izR;fj","lk/kd","o/k","fe="};
        return ti[tno];
    }

    // yoni points, 14 x 14 table
    private int yonipnt(int yno){

        // The table is flat in row-major order, read at first person's yoni times 14 plus the
        // second's.
        int [] ys={4,2,3,2,2,3,3,1,1,1,3,2,2,1,2,4,3,3,2,2,
                2,2,3,1,2,3,2,0,3,3,4,2,1,2,1,3,3,1,2,0,3,1,
                2,3,2,4,2,1,1,1,1,2,2,2,0,2,2,2,1,2,4,2,1,2,
                2,1,0,2,1,1,3,2,2,1,2,4,0,2,2,1,3,3,2,1,3,2,
                1,1,1,0,4,2,2,2,2,2,1,2,1,2,3,1,2,2,2,4,3,0,
                3,2,2,1,1,3,3,1,2,2,2,3,4,1,2,2,2,1,1,1,1,2,1,
                1,2,1,1,4,1,1,2,1,3,2,2,2,0,3,2,3,2,1,4,2,2,
                1,2,3,0,2,2,3,2,2,2,1,2,4,3,2,2,2,3,0,1,2,1,2,
                2,2,2,3,4,2,1,0,1,2,1,1,2,1,1,1,1,2,2,4};
        return ys[yno];
    }
    // rasi lord points, 7 x 7 table of the rasi lords
    private double rasilpnt(int rno){
        // The table is flat in row-major order, read at (first lord - 1) * 7 + (second lord - 1).
        double [] rs={5,5,5,4,5,0,0,5,5,4,1,4,0.5,0.5,5,4,5,0.5,5,3,0.5,
                4,1,0.5,5,0.5,5,4,5,4,5,0.5,5,0.5,3,0,0.5,3,5,0.5,5,5,
                0,0.5,0.5,4,4,5,5};
        return rs[rno];
    }
    // gana points, 3 x 3 table
    private int ganapnt(int gno){
        // The index is the product of the two gana numbers plus one, minus one, so both orders of
        // a pair read the same entry.
        int [] gs={6,5,1,6,6,0,0,0,6};
        return gs[gno];
    }

    /**
     * Each chart button sends a menu id from 2 to 12 back to the caller through runactivity,
     * instead of starting a screen here.
     */
    public void chart(View view){ runactivity(2); }
    public void planetposition(View view){ runactivity(3); }
    public void bhava(View view){ runactivity(4); }
    public void varga(View view){ runactivity(5); }
    public void avtable(View view){ runactivity(6); }
    public void avchart(View view){ runactivity(7); }
    public void dasa(View view){ runactivity(8); }
    public void shadbal(View view){ runactivity(9); }
    public void kpsys(View view){ runactivity(10); }
    public void otherdtl(View view){ runactivity(11); }
    public void predict(View view){ runactivity(12); }
    /**
     * This button has no action.
     */
    public void details(View view){ }

    private void runactivity(int n){
        // The counter is raised before it is packed. The result carries the whole bundle plus
        // mnuid and result code 114, and this activity closes; every caller shown passes an id
        // above 0.
        mnucnt++;
        if (n>0) {
            Intent intent = new Intent();
            intent .putExtras(e);
            intent.putExtra("mnucnt", mnucnt);
            intent.putExtra("mnuid", n);
            intent.putExtra("result", 114);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    /**
     * Every options item is reported as handled without any action being taken.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { return true; }
}
