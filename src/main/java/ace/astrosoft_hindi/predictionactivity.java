/*
 * Shows, for the boy or the girl, one table row for each body from Sun up to the default count,
 * giving its house, sign, status and the prediction text for that house from the predictions
 * database. onCreate takes every input from the launching intent's extras and draws the first
 * person. boypred and girlpred then switch cbdtl and redraw through showpred, which calls house
 * and status for each body. cbdtl is shared state: it picks the person's name and details, the
 * 13-entry block of positions and dignity codes, and the 350-entry block of varga. Drawer items
 * and menu buttons finish this screen, passing a result code from 111 to 114 or a
 * shared-preference flag back to the caller.
 */
package ace.astrosoft_hindi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Predictions: for each body its house, sign and status, with the text for that house from the
 * predictions database astrosoft1.jet (commonactivity.connect(..., 1)), which createdb makes at
 * first start from the asset astrosoft1.csv.
 */
public class predictionactivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Banner bnrad;
    private LinearLayout llopt;

    private TextView txthead,txtghdr;
    private Button btnboy,btngirl,btnmnu;
    private LinearLayout llgender;
    private ListView lv,lvh;
    private HorizontalScrollView hsvmnu;

    /**
     * The launching intent's extras. They are put into every outgoing intent, with mnucnt and
     * mainmenu overwritten first so later screens see the current values.
     */
    public Bundle e;

    /**
     * mmnu 2 is match making, the only case with two persons and gender buttons. npln is the
     * number of table rows.
     */
    private int mmnu,mnucnt,npln,setyear;
    private String[] bnam,bdtl;
    private double[] ppos;
    private int[] phou,varga;
    /**
     * 0 for the boy and 1 for the girl. It indexes bnam and bdtl and scales the offsets jj (13
     * entries a person) and vo (350 entries a person).
     */
    private int cbdtl;

    int [] colw; //column width

    private commonactivity ca;

    /**
     * When true, the ad banner is hidden; otherwise the option strip is shown.
     */
    boolean reg;

    // **************** OnCreate Starts *****************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prediction);

        e = getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // In match making these hold two entries, index 0 for the boy and 1 for the girl, matching
        // cbdtl.
        bnam = e.getStringArray("hnam");
        bdtl = e.getStringArray("bdtl");
        mmnu = e.getInt("mainmenu");
        mnucnt = e.getInt("mnucnt");
        npln = e.getInt("defplnt");

        // ********** Common Activity ************
        ca = new commonactivity(){{attachBaseContext(predictionactivity.this);}}; // attached: connect() may toast
        ca.dfnts = e.getInt("deffonts");
        ca.main(getAssets());

        setyear = e.getInt("setyear");
        reg = e.getBoolean("register");

        llopt = (LinearLayout) findViewById(R.id.llPROpt);
        if(reg) {
            bnrad = (Banner) findViewById(R.id.startAppBannerPR);
            bnrad.hideBanner();
        } else {
            llopt.setVisibility(View.VISIBLE);
        }

        txthead = (TextView)findViewById(R.id.txtPRHead);
        txtghdr = (TextView)findViewById(R.id.txtPRGHeader);
        btnboy = (Button)findViewById(R.id.btnPRBoy);
        btngirl = (Button)findViewById(R.id.btnPRGirl);
        llgender = (LinearLayout)findViewById(R.id.LLPRgender);
        lv = (ListView)findViewById(R.id.lstPR);
        lvh = (ListView)findViewById(R.id.lstPRHdr);
        hsvmnu = (HorizontalScrollView)findViewById(R.id.hsvHRS);

        btnmnu = (Button)findViewById(R.id.btnHRSpredict);
        btnmnu.setBackgroundColor(Color.LTGRAY);

        // The header list only carries the column titles, so it takes no clicks or focus.
        lvh.setEnabled(false);
        lvh.setFocusable(false);

        ppos = e.getDoubleArray("position");
        varga = e.getIntArray("varga");
        phou = e.getIntArray("plnthouse");

        // Outside match making there is only one person, so the gender switch is hidden.
        if(mmnu == 2) txtghdr.setText(ca.boydtl_);
        else llgender.setVisibility(View.GONE);

        ca.setTextFont(txtghdr);

        // cbdtl must be set before showpred, since every index it uses depends on it.
        cbdtl = 0; //Boy
        showpred();

        //Dynamic width
        LinearLayout.LayoutParams mparam;
        DisplayMetrics mdm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mdm);
        // The gender buttons take two fifths of the screen width, and their height is 3/17 of
        // that. For a 1080 px screen, width 432 and height 76.
        int mscreenw = (mdm.widthPixels)*2/5;

        mparam = new LinearLayout.LayoutParams(5,5);
        mparam.height = mscreenw*3/17;
        mparam.width = mscreenw;
        mparam.leftMargin = 5;

        btnboy.setLayoutParams(mparam);
        btngirl.setLayoutParams(mparam);

        // ************ Side Navigation Drawer *******************************************
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.PRDrawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        if (drawer != null) {
            drawer.setDrawerListener(toggle);
        }
        toggle.syncState();

        NavigationView navigationView = (NavigationView)findViewById(R.id.PRNav_view);
        if(navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    // **************** OnCreate Ends *****************************************************************************

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only 111 to 113 are passed on to the caller. Any other code, or a cancelled result,
        // leaves this screen showing.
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
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // There is no else here, so after finish() the chain below matches nothing and the drawer
        // still closes. finish() takes effect only after this method returns.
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
            Intent intent = new Intent(getBaseContext(), transitactivity.class);
            // The current menu count goes into e so the started screen continues from it.
            e.putInt("mnucnt",mnucnt);
            intent.putExtras(e);
            startActivityForResult(intent, 101);

            // This screen reports 112 and closes, so it does not stay beneath the screen just
            // started.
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
            // The finish flag in AstroPref is set before closing. gohome above is written the same
            // way.
            SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("AstroPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("finish","1");
            editor.commit();

            finish();
        }

        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.PRDrawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    // Show Horo or Match Making or Panchnag Page
    public void showactivity(int mmenu) {
        // A different main menu reopens birthactivity with that menu and reports 112. The current
        // one only closes with 111.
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

    public void boypred(View v) {
        // Tapping the person already shown does nothing, so there is no needless redraw or
        // database reopen.
        if(cbdtl == 0) return;
        txtghdr.setText(ca.boydtl_);

        cbdtl = 0;
        showpred();
    }

    public void girlpred(View v) {
        if(cbdtl == 1) return;
        txtghdr.setText(ca.girldtl_);

        cbdtl = 1;
        showpred();
    }

    /**
     * Creates <external storage>/<directory>/astrosoft1.jet, table predict(house, details), from
     * the asset astrosoft1.csv (lines "house,text") when the file is absent. The first start calls
     * it beside the creation of astrosoft.jet, with the same directory (R.string.app_path).
     */
    public static void createdb(AssetManager am, String directory) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "/" + directory + "/astrosoft1.jet");
        // An existing file is kept as it is and never refilled.
        if(file.exists()) return;
        // Creates the app directory under external storage, since openOrCreateDatabase needs the
        // parent to exist.
        file.getParentFile().mkdirs();
        BufferedReader br = new BufferedReader(new InputStreamReader(am.open("astrosoft1.csv"), "UTF-8"));
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table predict (house integer primary key, details text)");
        String ln;
        while((ln = br.readLine()) != null) {
            int k = ln.indexOf(',');
            // Only the first comma splits the line, so commas inside the text are kept. For
            // example, "7,a, b" stores house 7 with "a, b". Lines with no comma, or a comma first,
            // are skipped.
            if(k > 0) db.execSQL("insert into predict (house, details) values (?,?)",
                    new Object[]{Integer.valueOf(ln.substring(0, k)), ln.substring(k+1)});
        }
        // A non-numeric house makes Integer.valueOf throw, and a repeated house breaks the primary
        // key. Either exception leaves before these closes, while the file already exists, and the
        // exists check then treats it as done.
        br.close();
        db.close();
    }

    // House 1..12 of body i: its sign in the bhava chart that birthactivity computes (varga row
    // 2, the span from one bhav up to the next), counted from the ascendant's sign
    private int house(int i) {
        // Each person's varga block is 350 ints. Row r of 13 entries starts at vo+r*13, so vo+26+i
        // is body i in row 2.
        int vo = cbdtl*350;
        // The +12 keeps the difference non-negative before the modulo. For example, sign 3 against
        // ascendant sign 10 gives (3-10+12)%12+1 = 6.
        return (varga[vo+2*13+i]-varga[vo]+12)%12+1;
    }

    // Status as in the planet tables: combust within each planet's distance from the Sun,
    // otherwise the dignity code of plnthouse
    private String status(int i) {
        int jj = cbdtl*13;
        // Bodies 10 and above get no status.
        if(i >= 10) return "";
        if(i > 1 && i < 8) {
            // ppos[1+jj] is the Sun. The arc is folded to at most 180, so 350 and 5 degrees give
            // 345, then 15.
            double k = Math.abs(ppos[1+jj]-ppos[i+jj]);
            if(k > 180) k = 360-k;
            // Indexed by body 2..7. Entries 0 and 1 are unused. For example, body 3 is combust at
            // an arc below 17 degrees.
            int[] lim = {0,0,12,17,14,11,9,15};
            if(k < lim[i]) return ca.gstate[7];
        }
        // A code of 0 means no dignity. Codes from 1 up select gstate[code-1].
        return phou[i+jj] > 0 ? ca.gstate[phou[i+jj]-1] : "";
    }

    // *************************** Show Predictions *********************************************************
    private void showpred() {
        int jj = cbdtl*13;
        // The details are "!"-separated: day, month name, year, hour, minute and AM/PM. They are
        // rebuilt here into the pattern parsed below.
        String[] dtl = bdtl[cbdtl].split("!");
        String sdate = dtl[0] + "-" + dtl[1] + "-" + dtl[2];
        String stime = dtl[3] + ":" + dtl[4] + " " + dtl[5];

        Date mdate=new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
        // If parsing fails, mdate keeps the current time, so the header shows now.
        try {
            mdate = sdf.parse(sdate + " " + stime);
        } catch (ParseException ex) {}
        txthead.setText(bnam[cbdtl] + " " + sdf.format(mdate));

        List mlh = new ArrayList();
        Map mmh = new HashMap();
        mmh.put("c0", ca.plnt_);
        mmh.put("c1", ca.bhav_);
        mmh.put("c2", ca.rasi_);
        mmh.put("c3", ca.status_);
        mmh.put("c4", " " + getString(R.string.prediction));
        mlh.add(mmh);

        // one row a body (Sun..defplnt): the text of its house, composed with its name
        List mlb = new ArrayList();
        // When connect gives null, every row is still shown, with an empty prediction.
        SQLiteDatabase db = ca.connect(getResources().getString(R.string.app_path), 1);
        for(int i=1; i<=npln; i++) {
            int h = house(i);
            String txt = "";
            if(db != null) {
                // Each house is looked up by its primary key. A house with no row leaves txt
                // empty.
                Cursor cr = db.rawQuery("select details from predict where house=?", new String[]{String.valueOf(h)});
                if(cr.moveToFirst()) txt = cr.getString(0);
                cr.close();
            }
            Map mmb = new HashMap();
            mmb.put("c0", ca.planets[i]);
            mmb.put("c1", " " + h);
            // The sign is the 30-degree segment of the longitude. For example, 95.5 gives index 3.
            mmb.put("c2", ca.rasis[(int)(ppos[i+jj]/30)]);
            mmb.put("c3", status(i));
            mmb.put("c4", " " + txt);
            mlb.add(mmb);
        }
        if(db != null) db.close();

        // Widths are designed for a 400 px screen and scaled. A screenw of 800 gives c = 2, so the
        // prediction column is 390.
        double c = (double)e.getInt("screenw")/400;
        // Only the first five of the eight widths are set, matching the five cells used. The rest
        // stay 0.
        colw = new int[8];
        colw[0] = (int) (55*c);
        colw[1] = (int) (35*c);
        colw[2] = (int) (55*c);
        colw[3] = (int) (55*c);
        colw[4] = (int) (195*c);

        String[] keys = new String[]{"c0","c1","c2","c3","c4"};
        int[] ids = new int[]{R.id.CELL0,R.id.CELL1,R.id.CELL2,R.id.CELL3,R.id.CELL4};

        //********** List Header **********************
        SimpleAdapter adp = new SimpleAdapter(this, mlh, R.layout.rowcells, keys, ids) {
            @Override
            public View getView(int i, View v, ViewGroup parent) {
                View view = super.getView(i, v, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup)view);
                return view;
            }
        };
        lvh.setAdapter(adp);

        //**********  List Data
        SimpleAdapter adb = new SimpleAdapter(this, mlb, R.layout.rowcells, keys, ids) {
            @Override
            public View getView(int i, View v, ViewGroup parent) {
                View view = super.getView(i, v, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup)view);

                // Data rows alternate between two background colours by position. The header list
                // has its own adapter without them.
                if((i%2) == 1) view.setBackgroundColor(Color.rgb(184, 204, 228));
                else view.setBackgroundColor(Color.rgb(255, 235, 156));
                return view;
            }
        };
        lv.setAdapter(adb);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Scrolls the menu strip so the current screen's button shows, 100 px in from the left.
        hsvmnu.scrollTo(btnmnu.getLeft()-100,0);
    }


    /**
     * This is already the prediction screen, so its own menu button does nothing.
     */
    public void predict(View v) {}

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
    public void bhava(View v) {
        runactivity(4);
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

    private void runactivity(int mnuindx) {
        // Every caller passes an index above 0, so each call counts once and finishes.
        mnucnt++;

        if(mnuindx > 0) {
            Intent returnIntent = new Intent();
            // All current extras go back with 114 and the chosen menu index in mnuid, for the
            // caller to open that screen.
            returnIntent.putExtras(e); //Sending all extras
            returnIntent.putExtra("mnucnt", mnucnt);
            returnIntent.putExtra("mnuid", mnuindx);
            returnIntent.putExtra("result",114);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }
}
