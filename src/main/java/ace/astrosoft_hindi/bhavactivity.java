/*
 * Shows a bhav table for one of two birth charts, boy or girl, built from arrays passed in the
 * launching intent's extras. onCreate reads names, date strings and the position, housecusp and
 * bhav arrays, then calls showbhavdtl. showbhavdtl builds one header row and twelve data rows and
 * binds them to two ListViews through SimpleAdapters. The boy and girl buttons switch cbdtl
 * between 0 and 1 and rebuild the table. Navigation and menu handlers pass the shared bundle e
 * onward and report to the caller with result codes 111 to 114 before finishing.
 */
package ace.astrosoft_hindi;

import android.content.Context;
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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class bhavactivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Banner bnrad;
    private LinearLayout llopt;

    private TextView txthead,txtghdr;
    private Button btnboy,btngirl,btnmnu;
    private LinearLayout llgender;
    private ListView lv,lvh;
    private HorizontalScrollView hsvmnu;

    /**
     * The launching intent's extras, kept so that handlers can update mnucnt or mainmenu in it and
     * forward the whole bundle to the next activity or back to the caller.
     */
    public Bundle e;

    /**
     * mmnu is the main menu mode from extras, mnucnt counts menu moves and is raised in
     * runactivity, and npln is the last planet index included in the planet loop, inclusive.
     */
    private int mmnu,mnucnt,npln,setyear;
    private String[] bnam,bdtl;
    /**
     * Flat arrays holding both charts: each chart's values start at offset cbdtl*13, so the girl's
     * first bhav start is bhav[13]. bhav holds the twelve bhav starts, hcus the mid-points and
     * ppos the planet longitudes.
     */
    private double[] ppos,hcus,bhav;
    /**
     * 0 selects the boy's data and 1 the girl's; it indexes bnam and bdtl directly and the numeric
     * arrays through cbdtl*13.
     */
    private int cbdtl;

    /**
     * Filled in showbhavdtl and read by both adapters' getView, so it must be set before either
     * list renders a row.
     */
    int [] colw; //column width

    private commonactivity ca;

    boolean reg;

    // **************** OnCreate Starts *****************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhav);

        e = getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bnam = e.getStringArray("hnam");
        bdtl = e.getStringArray("bdtl");
        mmnu = e.getInt("mainmenu");
        mnucnt = e.getInt("mnucnt");
        npln = e.getInt("defplnt");

        // ********** Common Activity ************
        ca = new commonactivity(){}; //Getting all public fields and methods in common activity
        ca.dfnts = e.getInt("deffonts");
        ca.main(getAssets());

        setyear = e.getInt("setyear");
        reg = e.getBoolean("register");

        llopt = (LinearLayout) findViewById(R.id.llBDOpt);
        // Registered users get the banner hidden; otherwise the llBDOpt layout is made visible
        // instead.
        if(reg) {
            bnrad = (Banner) findViewById(R.id.startAppBannerBD);
            bnrad.hideBanner();
        } else {
            llopt.setVisibility(View.VISIBLE);
        }

        txthead = (TextView)findViewById(R.id.txtBDHead);
        txtghdr = (TextView)findViewById(R.id.txtBDGHeader);
        btnboy = (Button)findViewById(R.id.btnBDBoy);
        btngirl = (Button)findViewById(R.id.btnBDGirl);
        llgender = (LinearLayout)findViewById(R.id.LLBDgender);
        lv = (ListView)findViewById(R.id.lstBD);
        lvh = (ListView)findViewById(R.id.lstBDHdr);
        hsvmnu = (HorizontalScrollView)findViewById(R.id.hsvHRS);

        btnmnu = (Button)findViewById(R.id.btnHRSbhavdtls);
        btnmnu.setBackgroundColor(Color.LTGRAY);

        // The header list only displays the column titles, so it is kept from taking clicks or
        // focus.
        lvh.setEnabled(false);
        lvh.setFocusable(false);

        ppos = e.getDoubleArray("position");
        hcus = e.getDoubleArray("housecusp");
        bhav = e.getDoubleArray("bhav");

        // Modes 1 and 3 hide the gender buttons, so only the cbdtl 0 table is ever shown; mode 2
        // sets the header to the boy caption.
        if(mmnu == 1 || mmnu == 3) { //Both
            llgender.setVisibility(View.GONE);
        } else if(mmnu == 2) { //Boy
            txtghdr.setText(ca.boydtl_);
        }

        ca.setTextFont(txtghdr);

        // Start on the boy chart so the first build reads offset 0 of every array.
        cbdtl = 0; //Boy
        showbhavdtl();

        //Dynamic width
        LinearLayout.LayoutParams mparam = new LinearLayout.LayoutParams(5,5);
        DisplayMetrics mdm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mdm);
        // Buttons take two fifths of the screen width; for a 1080 px screen that gives 432 px wide
        // and 432*3/17 = 76 px high.
        int mscreenw = (mdm.widthPixels)*2/5;

        mparam = new LinearLayout.LayoutParams(5,5);
        mparam.height = mscreenw*3/17;
        mparam.width = mscreenw;
        mparam.leftMargin = 5;

        btnboy.setLayoutParams(mparam);
        btngirl.setLayoutParams(mparam);

        // ************ Side Navigation Drawer *******************************************
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.BDDrawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        if (drawer != null) {
            drawer.setDrawerListener(toggle);
        }
        toggle.syncState();

        NavigationView navigationView = (NavigationView)findViewById(R.id.BDNav_view);
        if(navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    // **************** OnCreate Ends *****************************************************************************

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 111, 112 and 113 from a child are passed up to this screen's own caller and this
        // screen closes, so the whole chain unwinds; any other code leaves it open.
        if (resultCode == RESULT_OK) {
            int result = data.getIntExtra("result",0);
            if(result == 111 || result == 112 || result == 113) {
                Intent returnIntent = getIntent();
                returnIntent.putExtra("result",result);
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller receives whatever result was set
        // earlier, or the default cancelled result.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item is reported as handled with no action taken.
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // commit writes the gohome flag synchronously, so it is stored before this screen
        // finishes; the later id checks match nothing for this item.
        if(id == R.id.nav_first) {
            //Change Home or Choose Location of Main Menu after changing location
            SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("AstroPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("gohome","1");
            editor.commit();

            finish();
        }
        if(id == R.id.nav_horos) showactivity(1);
        else if(id == R.id.nav_mmatch) showactivity(2);
        else if(id == R.id.nav_panchang) showactivity(3);
        else if(id == R.id.nav_transit) {
            // The transit screen is started and this screen returns 112 at once, so the caller
            // also unwinds.
            Intent intent = new Intent(getBaseContext(), transitactivity.class);
            e.putInt("mnucnt",mnucnt);
            intent.putExtras(e);
            startActivityForResult(intent, 101);

            Intent returnIntent = getIntent();
            returnIntent.putExtra("result",112);
            setResult(RESULT_OK,returnIntent);
            finish();
        }
        else if(id == R.id.nav_setting) {
            Intent intent = new Intent(getBaseContext(), mainsettingsactivity.class);
            e.putInt("mnucnt",mnucnt);
            intent.putExtras(e);
            startActivityForResult(intent, 101);

            Intent returnIntent = getIntent();
            returnIntent.putExtra("result",112);
            setResult(RESULT_OK,returnIntent);

            finish();
        }
        else if(id == R.id.nav_exit) {
            SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("AstroPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("finish","1");
            editor.commit();

            finish();
        }

        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.BDDrawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    // Show Horo or Match Making or Panchnag Page
    public void showactivity(int mmenu) {
        // A different main mode opens birthactivity with the new mainmenu and returns 112; the
        // same mode just returns 111 and closes.
        if(mmnu != mmenu) {
            Intent intent = new Intent(getBaseContext(), birthactivity.class);
            e.putInt("mainmenu",mmenu);
            e.putInt("mnucnt",mnucnt);
            intent.putExtras(e);
            startActivityForResult(intent, 102);

            Intent returnIntent = getIntent();
            returnIntent.putExtra("result",112);
            setResult(RESULT_OK,returnIntent);
            finish();
        } else {
            //Same activity so just close and show the status
            Intent returnIntent = getIntent();
            returnIntent.putExtra("result",111);
            setResult(RESULT_OK,returnIntent);
            finish();
        }
    }

    public void boybhav(View v) {
        // Skips the rebuild when the boy table is already shown.
        if(cbdtl == 0) return;
        txtghdr.setText(ca.boydtl_);

        cbdtl = 0;
        showbhavdtl();
    }

    public void girlbhav(View v) {
        if(cbdtl == 1) return;
        txtghdr.setText(ca.girldtl_);

        cbdtl = 1;
        showbhavdtl();
    }

    // *************************** Show Bhav Details *********************************************************
    private void showbhavdtl() {
        //Showing Name and Date
        int ii = cbdtl;
        // Each bdtl entry is "!"-separated into day, month, year, hour, minute and AM/PM, for
        // example 05!Mar!1990!07!30!PM, which becomes "05-Mar-1990 07:30 PM" to match the pattern
        // below.
        String[] dtl = bdtl[ii].split("!"); //Datetimestring
        String sdate = dtl[0] + "-" + dtl[1] + "-" + dtl[2];
        String stime = dtl[3] + ":" + dtl[4] + " " + dtl[5];

        Date mdate=new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
        try {
            // If parsing fails, the catch is empty, so mdate keeps the current time and the header
            // shows that instead.
            mdate = sdf.parse(sdate + " " + stime);
        } catch (ParseException e) {}

        String mdp = sdf.format(mdate);
        String mbnam = bnam[cbdtl] + " " + mdp;
        txthead.setText(mbnam);

        // ********************** Header List of Cusps **********************
        List mlh = new ArrayList();
        // The single header row; its keys must match the from array of both adapters.
        Map mmh = new HashMap();
        mmh.put("bhav"," HN");
        mmh.put("bhavsr"," Bhav");
        mmh.put("bhavsd"," Start");
        mmh.put("bhavmr"," Bhav");
        mmh.put("bhavmd"," Mid.");
        mmh.put("planet"," Planets In");
        mlh.add(mmh);

        List mlb = new ArrayList();

        int jj;
        for(int ih=0; ih<12; ih++) {
            // Offset of the selected chart; for the girl, jj = 13.
            jj = cbdtl*13;
            Map mmb = new HashMap();
            mmb.put("bhav",""+(ih+1));
            // The sign index is the longitude divided by 30 and truncated, so 95.5 gives
            // ca.rasis[3]; this expects longitudes in [0, 360).
            mmb.put("bhavsr", ca.rasis[(int)(bhav[ih+jj]/30.0)]);
            mmb.put("bhavsd", " " +ca.deg2str(bhav[ih+jj],false));
            mmb.put("bhavmr", ca.rasis[(int)(hcus[ih+jj]/30.0)]);
            mmb.put("bhavmd", " " +ca.deg2str(hcus[ih+jj],false));

            mdp = "";
            // b2 is the next bhav's start, wrapping from the twelfth back to the first so that the
            // last bhav also has an end.
            for(int ip=0;ip<=npln;ip++) {
                double b2;
                if(ih < 11) b2 = bhav[ih+1+jj];
                else b2 = bhav[0+jj];

                // A start greater than its end means the bhav crosses 0 degrees. With start 350
                // and end 20, a planet at 5 is not in [20, 350) and is listed, while one at 100 is
                // skipped; a planet at exactly 350 is also listed.
                if(bhav[ih+jj] > b2) {
                    if(ppos[ip+jj] < bhav[ih+jj] && ppos[ip+jj] >= b2) continue;

                    if(mdp.length() > 0) mdp = mdp + ca.seperate_ + " ";
                    mdp = mdp + ca.planet[ip];
                } else {
                    // In the ordinary case both bounds are strict. With start 30 and end 60, a
                    // planet at 45 is listed but one at exactly 30 is not.
                    if(bhav[ih+jj] < ppos[ip+jj] && ppos[ip+jj] < b2) {
                        if(mdp.length() > 0) mdp = mdp + ca.seperate_ + " ";
                        mdp = mdp + ca.planet[ip];
                    }
                }
            }
            mmb.put("planet",mdp);
            mlb.add(mmb);
        }//Planets

        //Column widths scaled to the screen width
        double c = (double)e.getInt("screenw")/400;
        colw = new int[7];
        colw[0] = (int) (30*c);
        colw[1] = (int) (58*c);
        colw[2] = (int) (58*c);
        colw[3] = (int) (58*c);
        colw[4] = (int) (58*c);
        colw[5] = (int) (130*c);
        colw[6] = 1;

        //********** List Header **********************
        SimpleAdapter adp = new SimpleAdapter(this, mlh, R.layout.rowbhav, new String[]{"bhav","bhavsr","bhavsd","bhavmr","bhavmd","planet"},
                new int[] {R.id.BHAV_CELL,R.id.BHAVSTARTR_CELL,R.id.BHAVSTARTD_CELL,R.id.BHAVMIDR_CELL,R.id.BHAVMIDD_CELL,R.id.BHAVPLANETS_CELL}) {
            @Override
            public View getView(int i, View v, ViewGroup parent) {
                View view = super.getView(i, v, parent);
                // Applies the fonts and the colw widths to every cell of the row view so that
                // header and data columns line up.
                ca.setTypeFaceForViewGroup(colw, (ViewGroup)view);
                return view;
            }

            @Override
            public View getDropDownView(int i, View v, ViewGroup parent) {
                // Dropdown rows reuse the normal row view, so they get the same fonts and widths.
                View view = super.getView(i, v, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup)view);
                return view;
            }
        };
        lvh.setAdapter(adp);

        //**********  List Data
        SimpleAdapter adb = new SimpleAdapter(this, mlb, R.layout.rowbhav, new String[]{"bhav","bhavsr","bhavsd","bhavmr","bhavmd","planet"},
                new int[] {R.id.BHAV_CELL,R.id.BHAVSTARTR_CELL,R.id.BHAVSTARTD_CELL,R.id.BHAVMIDR_CELL,R.id.BHAVMIDD_CELL,R.id.BHAVPLANETS_CELL}) {
            @Override
            public View getView(int i, View v, ViewGroup parent) {
                View view = super.getView(i, v, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup)view);

                // Rows alternate between a blue shade at odd positions and a yellow shade at even
                // positions.
                if((i%2) == 1) view.setBackgroundColor(Color.rgb(184, 204, 228));
                else view.setBackgroundColor(Color.rgb(255, 235, 156));

                return view;
            }

            @Override
            public View getDropDownView(int i, View v, ViewGroup parent) {
                View view = super.getView(i, v, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup)view);
                return view;
            }
        };
        lv.setAdapter(adb);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // getLeft is only meaningful after layout, so the menu strip is scrolled here to bring
        // this screen's button near the left edge, 100 px in.
        hsvmnu.scrollTo(btnmnu.getLeft()-100,0);
    }


    /**
     * This screen's own menu button does nothing.
     */
    public void bhava(View v) {}

    // ************************** Menu ***********************************************************************
    public void details(View v) {
        runactivity(1);
    }
    public void chart(View v) {
        runactivity(2);
    }
    public void planetposition(View v) {
        runactivity(3);
    }
    public void varga(View v) {
        runactivity(5);
    }
    public void avtable(View v) {
        runactivity(6);
    }
    public void avchart(View v) {
        runactivity(7);
    }
    public void dasa(View v) {
        runactivity(8);
    }
    public void shadbal(View v) {
        runactivity(9);
    }
    public void kpsys(View v) {
        runactivity(10);
    }
    public void otherdtl(View v) {
        runactivity(11);
    }
    public void predict(View v) {
        runactivity(12);
    }

    private void runactivity(int mnuindx) {
        // The counter is raised before it is copied into the result, so the caller sees the new
        // count.
        mnucnt++;

        if(mnuindx > 0) {
            Intent returnIntent = new Intent();
            // The full bundle goes back with result 114 and mnuid naming the screen to open. 114
            // is not among the codes that onActivityResult forwards upward.
            returnIntent.putExtras(e); //Sending all extras
            returnIntent.putExtra("mnucnt", mnucnt);
            returnIntent.putExtra("mnuid", mnuindx);
            returnIntent.putExtra("result",114);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }
}
