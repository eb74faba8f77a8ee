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
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * KP system: planets and bhava cusps with their sign, star, sub and sub-sub lords, planet and
 * bhava significators, and the ruling planets of the chart's moment (the five views of kpmenus);
 * and the same lords for the ascendant of a KP horary number (horrarydeg).
 * Cusps are the swe_houses cusps (housecusp, or bhav under house system 1); a star of 13°20'
 * is cut into nine subs in the Vimshottari proportions, starting from the star lord, and each
 * sub again into nine sub-subs.
 */
public class kpactivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Banner bnrad;
    private LinearLayout llopt;

    private TextView txthead,txtghdr,txttnam;
    private Button btnboy,btngirl,btnmnu,btnhno;
    private EditText ethno;
    private LinearLayout llgender;
    private ListView lv,lvh;
    private HorizontalScrollView hsvmnu;

    public Bundle e;

    private int mmnu,mnucnt,npln,setyear;
    private String[] bnam,bdtl;
    private double[] ppos,bhav,sunr;
    private int[] varga;
    private int cbdtl,ktyp,hno;

    int [] colw; //column width

    private commonactivity ca;

    boolean reg;

    // Planet index (in planet/planets) of each Vimshottari lord (vdasa order)
    static final int[] VP={9,6,1,2,3,8,5,7,4};

    // **************** OnCreate Starts *****************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kp);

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

        llopt = (LinearLayout) findViewById(R.id.llKPOpt);
        if(reg) {
            bnrad = (Banner) findViewById(R.id.startAppBannerKP);
            bnrad.hideBanner();
        } else {
            llopt.setVisibility(View.VISIBLE);
        }

        txthead = (TextView)findViewById(R.id.txtKPHead);
        txtghdr = (TextView)findViewById(R.id.txtKPGHeader);
        txttnam = (TextView)findViewById(R.id.txtKPTName);
        btnboy = (Button)findViewById(R.id.btnKPBoy);
        btngirl = (Button)findViewById(R.id.btnKPGirl);
        llgender = (LinearLayout)findViewById(R.id.LLKPgender);
        lv = (ListView)findViewById(R.id.lstKP);
        lvh = (ListView)findViewById(R.id.lstKPHdr);
        hsvmnu = (HorizontalScrollView)findViewById(R.id.hsvHRS);

        btnmnu = (Button)findViewById(R.id.btnHRSkpsys);
        btnmnu.setBackgroundColor(Color.LTGRAY);

        ethno = (EditText)findViewById(R.id.txtKPHorNo);
        btnhno = (Button)findViewById(R.id.btnKPHorNo);
        btnhno.setText(ca.horrno_);

        lvh.setEnabled(false);
        lvh.setFocusable(false);

        ppos = e.getDoubleArray("position");
        bhav = e.getDoubleArray(e.getInt("defbhav") == 0 ? "housecusp" : "bhav");
        varga = e.getIntArray("varga");
        sunr = e.getDoubleArray("sunrise");

        if(mmnu == 2) txtghdr.setText(ca.boydtl_);
        else llgender.setVisibility(View.GONE);

        ca.setTextFont(txtghdr,txttnam,btnhno);

        cbdtl = 0; //Boy
        ktyp = 0;
        showkp();

        //Dynamic width
        LinearLayout.LayoutParams mparam;
        DisplayMetrics mdm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mdm);
        int mscreenw = (mdm.widthPixels)*2/5;

        mparam = new LinearLayout.LayoutParams(5,5);
        mparam.height = mscreenw*3/17;
        mparam.width = mscreenw;
        mparam.leftMargin = 5;

        btnboy.setLayoutParams(mparam);
        btngirl.setLayoutParams(mparam);

        // ************ Side Navigation Drawer *******************************************
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.KPDrawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        if (drawer != null) {
            drawer.setDrawerListener(toggle);
        }
        toggle.syncState();

        NavigationView navigationView = (NavigationView)findViewById(R.id.KPNav_view);
        if(navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    // **************** OnCreate Ends *****************************************************************************

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            int result = data.getIntExtra("result",0);
            // Result codes 111–113 from a child screen are passed up unchanged and this screen
            // closes too. Any other result leaves it open.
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
        // No result is set here, so the caller gets whatever was set before, by default
        // RESULT_CANCELED.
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
        // Every action-bar item is consumed without any action.
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.nav_first) {
            //Change Home or Choose Location of Main Menu after changing location
            SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("AstroPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // This flag is stored for another screen to read. commit() writes synchronously, so it
            // is saved before finish().
            editor.putString("gohome","1");
            editor.commit();

            finish();
        }
        if(id == R.id.nav_horos) showactivity(1);
        else if(id == R.id.nav_mmatch) showactivity(2);
        else if(id == R.id.nav_panchang) showactivity(3);
        else if(id == R.id.nav_transit) {
            Intent intent = new Intent(getBaseContext(), transitactivity.class);
            // mnucnt is written into the shared extras bundle so the next screen gets the current
            // count.
            e.putInt("mnucnt",mnucnt);
            intent.putExtras(e);
            startActivityForResult(intent, 101);

            // The caller receives 112, which means another screen was started, and this screen
            // closes.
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
            // The "finish" flag is saved synchronously before this screen closes.
            editor.putString("finish","1");
            editor.commit();

            finish();
        }

        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.KPDrawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    // Show Horo or Match Making or Panchnag Page
    public void showactivity(int mmenu) {
        // Picking the main menu already in use returns 111 and just closes. A different one starts
        // birthactivity and returns 112.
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

    public void boykp(View v) {
        if(cbdtl == 0) return;
        txtghdr.setText(ca.boydtl_);

        cbdtl = 0;
        showkp();
    }

    public void girlkp(View v) {
        if(cbdtl == 1) return;
        txtghdr.setText(ca.girldtl_);

        cbdtl = 1;
        showkp();
    }

    // The five views of kpmenus
    public void kp0(View v) {
        ktyp=0;showkp();
    }
    public void kp1(View v) {
        ktyp=1;showkp();
    }
    public void kp2(View v) {
        ktyp=2;showkp();
    }
    public void kp3(View v) {
        ktyp=3;showkp();
    }
    public void kp4(View v) {
        ktyp=4;showkp();
    }
    // KP horary: the ascendant of the horary number entered (1..249); other numbers are ignored
    public void horary(View v) {
        String s = ethno.getText().toString();
        if(s.length() == 0) return;
        int n = Integer.valueOf(s);
        if(n < 1 || n > 249) return;
        hno = n;
        ktyp=5;showkp();
    }

    // Vimshottari lord (vdasa index) of a longitude: level 0 star, 1 sub, 2 sub-sub
    int kplord(double deg, int level) {
        double span = 40.0/3.0;
        int l = (int)(deg/span);
        double rem = deg - l*span;
        l = l%9;
        for(int k=0; k<level; k++) {
            for(int j=0; j<9; j++) {
                double s = span*ca.vdyrs[l]/120.0;
                if(rem < s || j == 8) {
                    span = s;
                    break;
                }
                rem -= s;
                l = (l+1)%9;
            }
        }
        return l;
    }

    // House 1..12 of body i: its sign in the bhava chart that birthactivity computes (varga row
    // 2, the span from one bhav up to the next), counted from the ascendant's sign
    private int house(int i) {
        int vo = cbdtl*350;
        return (varga[vo+2*13+i]-varga[vo]+12)%12+1;
    }

    // Lord (planet index) of the sign on the cusp of house h (1..12)
    private int cusplord(int h) {
        return ca.rlord[(int)(bhav[h-1+cbdtl*13]/30)];
    }

    // Houses whose cusp sign planet p owns
    private String owns(int p) {
        String s = "";
        for(int h=1; h<=12; h++)
            if(cusplord(h) == p) s = s + " " + h;
        return s;
    }

    private String join(String s, String n) {
        if(s.length() > 0) s = s + ca.seperate_ + " ";
        return s + n;
    }

    // Sign, sign lord, star lord, sub lord and sub-sub lord of a longitude, into c1..c6
    private void lords(Map m, double deg) {
        m.put("c1", ca.rasis[(int)(deg/30)]);
        m.put("c2", " " + ca.deg2str(deg, true));
        m.put("c3", ca.RasiLord(deg, true));
        m.put("c4", ca.vdasas[kplord(deg, 0)]);
        m.put("c5", ca.vdasas[kplord(deg, 1)]);
        m.put("c6", ca.vdasas[kplord(deg, 2)]);
    }

    // *************************** Show KP details *********************************************************
    private void showkp() {
        int jj = cbdtl*13;
        String[] dtl = bdtl[cbdtl].split("!");
        String sdate = dtl[0] + "-" + dtl[1] + "-" + dtl[2];
        String stime = dtl[3] + ":" + dtl[4] + " " + dtl[5];

        Date mdate=new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
        try {
            mdate = sdf.parse(sdate + " " + stime);
        } catch (ParseException ex) {}
        txthead.setText(bnam[cbdtl] + " " + sdf.format(mdate));
        txttnam.setText(ktyp < 5 ? ca.kpmenus[ktyp] : ca.horrno_);

        List mlh = new ArrayList();
        List mlb = new ArrayList();
        Map mmh = new HashMap();
        double c = (double)e.getInt("screenw")/400;
        colw = new int[8];
        int[] cw;
        if(ktyp < 2 || ktyp == 5) {
            mmh.put("c0", ktyp == 0 ? ca.plnt_ : ktyp == 1 ? ca.bhav_ : ca.horrno_);
            mmh.put("c1", ca.rasi_);
            mmh.put("c2", ca.degree_);
            mmh.put("c3", ca.lord_);
            mmh.put("c4", ca.starlord_);
            mmh.put("c5", ca.sstarlord_);
            mmh.put("c6", ca.ssstarlord_);
            // planets 0..defplnt, the twelve cusps, or the ascendant of horary number hno
            int n = ktyp == 0 ? npln+1 : ktyp == 1 ? 12 : 1;
            for(int i=0; i<n; i++) {
                Map mmb = new HashMap();
                mmb.put("c0", ktyp == 0 ? ca.planets[i] : " "+(ktyp == 1 ? i+1 : hno));
                lords(mmb, ktyp == 0 ? ppos[i+jj] : ktyp == 1 ? bhav[i+jj] : ca.horrarydeg(hno));
                mlb.add(mmb);
            }
            cw = new int[]{60,45,70,45,45,45,45};
        } else if(ktyp == 2) {
            // Planet significators: the houses the planet occupies and owns, and those its star
            // lord occupies and owns
            mmh.put("c0", ca.plnt_);
            mmh.put("c1", ca.planetinh_);
            mmh.put("c2", ca.planetowns_);
            mmh.put("c3", ca.starlord_);
            mmh.put("c4", ca.starlordin_);
            mmh.put("c5", ca.starlordowns_);
            for(int i=1; i<10; i++) {
                int sl = VP[kplord(ppos[i+jj], 0)];
                Map mmb = new HashMap();
                mmb.put("c0", ca.planets[i]);
                mmb.put("c1", " " + house(i));
                mmb.put("c2", owns(i));
                mmb.put("c3", ca.planets[sl]);
                mmb.put("c4", " " + house(sl));
                mmb.put("c5", owns(sl));
                mlb.add(mmb);
            }
            cw = new int[]{55,50,80,55,50,80};
        } else if(ktyp == 3) {
            // Bhava significators, strongest first: planets in the occupants' stars, the
            // occupants, planets in the bhava lord's star, the bhava lord
            mmh.put("c0", ca.bhav_);
            mmh.put("c1", ca.planetinocstar_);
            mmh.put("c2", ca.planetin_);
            mmh.put("c3", ca.planetinblstar_);
            mmh.put("c4", ca.bhaval_);
            for(int h=1; h<=12; h++) {
                String a = "", b = "", d = "";
                for(int i=1; i<10; i++) {
                    int sl = VP[kplord(ppos[i+jj], 0)];
                    if(house(i) == h) b = join(b, ca.planets[i]);
                    if(house(sl) == h) a = join(a, ca.planets[i]);
                    if(sl == cusplord(h)) d = join(d, ca.planets[i]);
                }
                Map mmb = new HashMap();
                mmb.put("c0", " " + h);
                mmb.put("c1", a);
                mmb.put("c2", b);
                mmb.put("c3", d);
                mmb.put("c4", ca.planets[cusplord(h)]);
                mlb.add(mmb);
            }
            cw = new int[]{35,110,85,110,50};
        } else {
            // Ruling planets of the chart's moment: day lord (the day starts at sunrise), the
            // ascendant's sign and star lords, the moon's sign and star lords
            double bt = Double.valueOf(dtl[3])%12 + Double.valueOf(dtl[4])/60.0;
            if(dtl[5].equals("PM")) bt += 12;
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTime(mdate);
            int wd = cal.get(Calendar.DAY_OF_WEEK)-1;
            if(bt < sunr[cbdtl]) wd = (wd+6)%7;
            mmh.put("c0", ca.kpmenus[4]);
            mmh.put("c1", ca.lord_);
            String[] lb = {ca.daylord_, ca.asclord_, ca.ascstarlord_, ca.planet[2]+" "+ca.rasil_, ca.planet[2]+" "+ca.starlord_};
            String[] lv = {ca.planets[wd+1], ca.RasiLord(ppos[jj], true), ca.vdasas[kplord(ppos[jj], 0)],
                    ca.RasiLord(ppos[2+jj], true), ca.vdasas[kplord(ppos[2+jj], 0)]};
            for(int i=0; i<5; i++) {
                Map mmb = new HashMap();
                mmb.put("c0", lb[i]);
                mmb.put("c1", lv[i]);
                mlb.add(mmb);
            }
            cw = new int[]{200,150};
        }
        mlh.add(mmh);
        for(int i=0; i<cw.length; i++) colw[i] = (int) (cw[i]*c);

        String[] keys = new String[]{"c0","c1","c2","c3","c4","c5","c6","c7"};
        int[] ids = new int[]{R.id.CELL0,R.id.CELL1,R.id.CELL2,R.id.CELL3,R.id.CELL4,R.id.CELL5,R.id.CELL6,R.id.CELL7};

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

        // The scroll is done on focus change because button positions are only known after layout.
        // It keeps the current menu button in view with a 100px margin.
        hsvmnu.scrollTo(btnmnu.getLeft()-100,0);
    }


    public void kpsys(View v) {}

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
    public void otherdtl(View v) {
        runactivity(11);
    }
    public void predict(View v) {
        runactivity(12);
    }

    private void runactivity(int mnuindx) {
        // The count is raised before it is returned, so the caller sees the new value.
        mnucnt++;

        if(mnuindx > 0) {
            Intent returnIntent = new Intent();
            returnIntent.putExtras(e); //Sending all extras
            returnIntent.putExtra("mnucnt", mnucnt);
            returnIntent.putExtra("mnuid", mnuindx);
            // Result 114 asks the caller to open the screen given by mnuid, using all the current
            // extras.
            returnIntent.putExtra("result",114);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }
}
