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
import java.util.TimeZone;

/**
 * Shadbala of the seven planets and Bhava bala of the twelve houses, as tables and as bar graphs
 * (the four views of shadmenus), computed from the report bundle. All values are in virupas
 * (60 virupas = 1 rupa). Bhava middles are the housecusp values, bhava spans run from one bhav
 * to the next.
 */
public class shadbalaactivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Banner bnrad;
    private LinearLayout llopt;

    private TextView txthead,txtghdr,txttnam;
    private Button btnboy,btngirl,btnmnu;
    private LinearLayout llgender;
    private ListView lv,lvh;
    private HorizontalScrollView hsvmnu;

    public Bundle e;

    private int mmnu,mnucnt,setyear;
    private String[] bnam,bdtl;
    private double[] ppos,mtn,hcus,ayan,sunr,suns;
    private int[] varga;
    private int cbdtl,styp;

    int [] colw; //column width

    private commonactivity ca;

    boolean reg;

    // sb[row][planet]: rows 0..19 in the order of sthanbala, planets 1..7 (Sun..Saturn)
    double[][] sb;
    // bb[house][0..3]: bhavadhipati, dig, drishti, total
    double[][] bb;

    // Debilitation points; uchcha bala is the arc from it divided by 3
    static final double[] DEBIL={0,190,213,118,345,275,177,20};
    // Natural relationship of planet p (row) towards q (column), 1 friend, 0 neutral, -1 enemy
    static final int[][] NAT={{0,0,0,0,0,0,0,0},
            {0,0,1,1,0,1,-1,-1},{0,1,0,0,1,0,0,0},{0,1,1,0,-1,1,0,0},{0,1,-1,0,0,0,1,0},
            {0,1,1,1,-1,0,-1,0},{0,-1,-1,0,1,0,0,1},{0,-1,-1,-1,1,0,1,0}};
    // Saptavarga charts in varga (Rasi, Hora, Drekkana, Saptamsa, Navamsa, Dwadasamsa, Trimsamsa)
    static final int[] SVARGA={0,3,4,8,1,12,17};
    static final double[] NAISARG={0,60,51.43,17.14,25.71,34.29,42.86,8.57};
    // Mean daily motion of Mars..Saturn, for the kind of motion (chesta)
    static final double[] MEANMOT={0,0,0,0.524,0.9856,0.0831,0.9856,0.0335};
    // Hora lords in Chaldean order
    static final int[] CHALD={1,6,4,2,7,5,3};

    // **************** OnCreate Starts *****************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shadbala);

        e = getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bnam = e.getStringArray("hnam");
        bdtl = e.getStringArray("bdtl");
        mmnu = e.getInt("mainmenu");
        mnucnt = e.getInt("mnucnt");

        // ********** Common Activity ************
        ca = new commonactivity(){}; //Getting all public fields and methods in common activity
        ca.dfnts = e.getInt("deffonts");
        ca.main(getAssets());

        setyear = e.getInt("setyear");
        reg = e.getBoolean("register");

        llopt = (LinearLayout) findViewById(R.id.llSBOpt);
        if(reg) {
            bnrad = (Banner) findViewById(R.id.startAppBannerSB);
            bnrad.hideBanner();
        } else {
            llopt.setVisibility(View.VISIBLE);
        }

        txthead = (TextView)findViewById(R.id.txtSBHead);
        txtghdr = (TextView)findViewById(R.id.txtSBGHeader);
        txttnam = (TextView)findViewById(R.id.txtSBTName);
        btnboy = (Button)findViewById(R.id.btnSBBoy);
        btngirl = (Button)findViewById(R.id.btnSBGirl);
        llgender = (LinearLayout)findViewById(R.id.LLSBgender);
        lv = (ListView)findViewById(R.id.lstSB);
        lvh = (ListView)findViewById(R.id.lstSBHdr);
        hsvmnu = (HorizontalScrollView)findViewById(R.id.hsvHRS);

        btnmnu = (Button)findViewById(R.id.btnHRSshadbal);
        btnmnu.setBackgroundColor(Color.LTGRAY);

        lvh.setEnabled(false);
        lvh.setFocusable(false);

        ppos = e.getDoubleArray("position");
        mtn = e.getDoubleArray("motion");
        hcus = e.getDoubleArray("housecusp");
        ayan = e.getDoubleArray("ayan");
        sunr = e.getDoubleArray("sunrise");
        suns = e.getDoubleArray("sunset");
        varga = e.getIntArray("varga");

        if(mmnu == 2) txtghdr.setText(ca.boydtl_);
        else llgender.setVisibility(View.GONE);

        ca.setTextFont(txtghdr,txttnam);

        cbdtl = 0; //Boy
        styp = 0;
        showshad();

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
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.SBDrawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        if (drawer != null) {
            drawer.setDrawerListener(toggle);
        }
        toggle.syncState();

        NavigationView navigationView = (NavigationView)findViewById(R.id.SBNav_view);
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

        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.SBDrawer_layout);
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

    public void boyshad(View v) {
        if(cbdtl == 0) return;
        txtghdr.setText(ca.boydtl_);

        cbdtl = 0;
        showshad();
    }

    public void girlshad(View v) {
        if(cbdtl == 1) return;
        txtghdr.setText(ca.girldtl_);

        cbdtl = 1;
        showshad();
    }

    // The four views of shadmenus
    public void sb0(View v) {
        styp=0;showshad();
    }
    public void sb1(View v) {
        styp=1;showshad();
    }
    public void sb2(View v) {
        styp=2;showshad();
    }
    public void sb3(View v) {
        styp=3;showshad();
    }

    // House 1..12 of body i: its sign in the bhava chart that birthactivity computes (varga row
    // 2, the span from one bhav up to the next), counted from the ascendant's sign
    private int house(int i) {
        int vo = cbdtl*350;
        return (varga[vo+2*13+i]-varga[vo]+12)%12+1;
    }

    // Aspect (drishti) of planet p on a point d degrees ahead of it, in virupas, with the special
    // aspects of Mars (4th, 8th), Jupiter (5th, 9th) and Saturn (3rd, 10th) raised to full
    static double drishti(int p, double d) {
        double v = 0;
        if(d >= 30 && d < 60) v = (d-30)/2;
        else if(d >= 60 && d < 90) v = d-45;
        else if(d >= 90 && d < 120) v = 30+(120-d)/2;
        else if(d >= 120 && d < 150) v = 150-d;
        else if(d >= 150 && d < 180) v = 2*(d-150);
        else if(d >= 180 && d < 300) v = (300-d)/2;
        if(p == 3 && ((d >= 90 && d < 120) || (d >= 210 && d < 240))) v += 15;
        if(p == 5 && ((d >= 120 && d < 150) || (d >= 240 && d < 270))) v += 30;
        if(p == 7 && ((d >= 60 && d < 90) || (d >= 270 && d < 300))) v += 45;
        return v;
    }

    // Mercury, Jupiter, Venus and the waxing Moon are benefics
    static boolean benefic(int p, boolean wax) {
        return p == 4 || p == 5 || p == 6 || (p == 2 && wax);
    }

    // Saptavargaja bala of planet i in one varga: moolatrikona 45 (rasi only), own sign 30, then
    // by the compound (natural + temporal) relation with the sign lord
    private double vargabala(int i, int s, int k, double[] p, int[] rs) {
        int l = ca.rlord[s];
        if(k == 0 && p[i] >= ca.multrif[i-1] && p[i] <= ca.multrit[i-1]) return 45;
        if(l == i) return 30;
        int t = (rs[l]-rs[i]+12)%12; // temporal friend in the 2nd, 3rd, 4th, 10th, 11th, 12th
        int c = NAT[i][l] + ((t == 1 || t == 2 || t == 3 || t == 9 || t == 10 || t == 11) ? 1 : -1);
        return c == 2 ? 22.5 : c == 1 ? 15 : c == 0 ? 7.5 : c == -1 ? 3.75 : 1.875;
    }

    // *************************** Shadbala by the classical rules *******************************************
    private void calcshad() {
        int jj = cbdtl*13, vo = cbdtl*350;
        double[] p = new double[8];
        int[] rs = new int[8];
        for(int i=1; i<8; i++) {
            p[i] = ppos[i+jj];
            rs[i] = (int)(p[i]/30);
        }
        sb = new double[20][8];

        String[] dtl = bdtl[cbdtl].split("!");
        double bt = Double.valueOf(dtl[3])%12 + Double.valueOf(dtl[4])/60.0;
        if(dtl[5].equals("PM")) bt += 12;
        double sr = sunr[cbdtl], ss = suns[cbdtl];

        // Days from the Kali epoch (JDN 588466, a Friday) to the astrological day of birth, which
        // starts at sunrise; weekday lords 1 Sun .. 7 Saturn
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date mdate = new Date();
        try {
            mdate = sdf.parse(dtl[0] + "-" + dtl[1] + "-" + dtl[2]);
        } catch (ParseException ex) {}
        long jdn = (long)Math.floor(mdate.getTime()/86400000.0) + 2440588L;
        if(bt < sr) jdn--;
        long ahar = jdn - 588466L;
        int vara = (int)((jdn+1)%7)+1;
        int abda = (int)((588466L + ahar/360*360 + 1)%7)+1; // lord of the 360-day year's first day
        int masa = (int)((588466L + ahar/30*30 + 1)%7)+1;   // lord of the 30-day month's first day
        int st = 0;
        while(CHALD[st] != vara) st++;
        int hora = CHALD[(st + (int)((bt-sr+24)%24))%7];     // one-hour horas from sunrise

        double elong = ca.rnd360(p[2]-p[1]);
        boolean wax = elong < 180;
        double pk = (wax ? elong : 360-elong)/3;             // 0 at new moon, 60 at full moon
        double fn = Math.abs(bt-(sr+ss)/2);
        if(fn > 12) fn = 24-fn;
        double dv = (12-fn)*5;                               // 60 at midday, 0 at midnight
        boolean day = bt >= sr && bt < ss;
        int tb = Math.min(2, day ? (int)(3*(bt-sr)/(ss-sr)) : (int)(3*((bt-ss+24)%24)/(24-ss+sr)));
        int tl = day ? new int[]{4,1,7}[tb] : new int[]{2,6,3}[tb];

        for(int i=1; i<8; i++) {
            // ---- Sthana bala
            double d = Math.abs(p[i]-DEBIL[i]);
            if(d > 180) d = 360-d;
            sb[0][i] = d/3;
            for(int k : SVARGA) sb[1][i] += vargabala(i, varga[vo+k*13+i], k, p, rs);
            boolean fem = (i == 2 || i == 6);
            if((rs[i]%2 == 1) == fem) sb[2][i] += 15;
            if((varga[vo+13+i]%2 == 1) == fem) sb[2][i] += 15;
            int h = house(i);
            sb[3][i] = h%3 == 1 ? 60 : h%3 == 2 ? 30 : 15;
            int dk = (int)((p[i]%30)/10);
            if(dk == ((i == 1 || i == 3 || i == 5) ? 0 : (i == 4 || i == 7) ? 1 : 2)) sb[4][i] = 15;

            // ---- Dig bala: arc from the powerless bhava middle (Sun, Mars 4th; Mercury, Jupiter
            // 7th; Moon, Venus 10th; Saturn 1st) divided by 3
            int wk = (i == 1 || i == 3) ? 3 : (i == 4 || i == 5) ? 6 : (i == 2 || i == 6) ? 9 : 0;
            d = Math.abs(p[i]-hcus[wk+jj]);
            if(d > 180) d = 360-d;
            sb[5][i] = d/3;

            // ---- Kala bala
            sb[6][i] = i == 4 ? 60 : (i == 1 || i == 5 || i == 6) ? dv : 60-dv;
            sb[7][i] = (i == 4 || i == 5 || i == 6) ? pk : i == 2 ? 2*pk : 60-pk;
            if(i == 5 || i == tl) sb[8][i] = 60;
            if(i == abda) sb[9][i] = 15;
            if(i == masa) sb[10][i] = 30;
            if(i == vara) sb[11][i] = 45;
            if(i == hora) sb[12][i] = 60;
            double kr = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(23.45))
                    *Math.sin(Math.toRadians(p[i]+ayan[cbdtl]))));
            double ay = ((i == 2 || i == 7) ? 24-kr : i == 4 ? 24+Math.abs(kr) : 24+kr)*60/48;
            sb[13][i] = i == 1 ? 2*ay : ay;

            // ---- Chesta bala: Sun's is its ayana bala, Moon's its paksha bala, the others' the
            // kind of motion against the mean daily motion
            if(i == 1) sb[15][i] = ay;
            else if(i == 2) sb[15][i] = pk;
            else {
                double r = mtn[i+jj]/MEANMOT[i];
                sb[15][i] = r < 0 ? 60 : r < 0.5 ? 15 : r < 0.9 ? 30 : r <= 1.1 ? 7.5 : r < 1.5 ? 45 : 30;
            }
            sb[16][i] = NAISARG[i];

            // ---- Drik bala: a quarter of the benefic aspects less the malefic ones
            for(int q=1; q<8; q++) {
                if(q == i) continue;
                double v = drishti(q, ca.rnd360(p[i]-p[q]))/4;
                sb[17][i] += benefic(q, wax) ? v : -v;
            }
        }

        // ---- Yuddha bala: Mars..Saturn within a degree are at war; the stronger by sthana, dig
        // and kala bala gains the difference and the weaker loses it
        for(int a=3; a<8; a++) for(int b=a+1; b<8; b++) {
            double d = Math.abs(p[a]-p[b]);
            if(d > 180) d = 360-d;
            if(d < 1) {
                double fa = 0, fb = 0;
                for(int r=0; r<14; r++) { fa += sb[r][a]; fb += sb[r][b]; }
                sb[14][a] += fa-fb;
                sb[14][b] += fb-fa;
            }
        }

        for(int i=1; i<8; i++) {
            sb[18][i] = Math.sqrt(sb[0][i]*sb[15][i]);              // Ishta
            sb[19][i] = Math.sqrt((60-sb[0][i])*(60-sb[15][i]));    // Kashta
        }

        // ---- Bhava bala: lord's shadbala, dig bala by the kind of sign, aspects on the middle
        bb = new double[12][4];
        for(int h=0; h<12; h++) {
            double m = hcus[h+jj];
            int s = (int)(m/30);
            double sd = m%30;
            bb[h][0] = totals(ca.rlord[s])[6];
            // strongest in the 1st for human signs, 4th watery, 7th insect, 10th quadruped
            int sh;
            if(s == 2 || s == 5 || s == 6 || s == 10 || (s == 8 && sd < 15)) sh = 0;
            else if(s == 3 || s == 11 || (s == 9 && sd >= 15)) sh = 3;
            else if(s == 7) sh = 6;
            else sh = 9;
            int n = Math.abs(h-sh);
            if(n > 6) n = 12-n;
            bb[h][1] = (6-n)*10;
            for(int q=1; q<8; q++) {
                double v = drishti(q, ca.rnd360(m-p[q]));
                if(q != 4 && q != 5) v = v/4; // Mercury's and Jupiter's aspects count in full
                bb[h][2] += benefic(q, wax) ? v : -v;
            }
            bb[h][3] = bb[h][0]+bb[h][1]+bb[h][2];
        }
    }

    // Sthana, dig, kala, chesta, naisargika, drik and total (shadbala) of planet i
    private double[] totals(int i) {
        double[] t = new double[7];
        for(int r=0; r<5; r++) t[0] += sb[r][i];
        t[1] = sb[5][i];
        for(int r=6; r<15; r++) t[2] += sb[r][i];
        t[3] = sb[15][i];
        t[4] = sb[16][i];
        t[5] = sb[17][i];
        t[6] = t[0]+t[1]+t[2]+t[3]+t[4]+t[5];
        return t;
    }

    private String fmt(double v) {
        return " " + String.format(Locale.US, "%.2f", v);
    }

    // *************************** Show Shadbala *********************************************************
    private void showshad() {
        int ii = cbdtl;
        String[] dtl = bdtl[ii].split("!");
        String sdate = dtl[0] + "-" + dtl[1] + "-" + dtl[2];
        String stime = dtl[3] + ":" + dtl[4] + " " + dtl[5];

        Date mdate=new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
        try {
            mdate = sdf.parse(sdate + " " + stime);
        } catch (ParseException ex) {}
        txthead.setText(bnam[cbdtl] + " " + sdf.format(mdate));
        txttnam.setText(ca.shadmenus[styp]);

        calcshad();

        List mlh = new ArrayList();
        List mlb = new ArrayList();
        Map mmh = new HashMap();
        final double[] barv = new double[12];
        double c = (double)e.getInt("screenw")/400;
        colw = new int[8];
        if(styp == 0) {
            mmh.put("c0", ca.bala_);
            for(int i=1; i<8; i++) mmh.put("c"+i, ca.planets[i]);
            // the twenty components, then the totals and the shadbala in rupas
            String[] tl = {ca.sthanBT_,ca.digBT_,ca.kalaBT_,ca.chestBT_,ca.naisaBT_,ca.drikBT_,ca.shadBT_,ca.shadBTR_};
            double[][] t = new double[8][];
            for(int i=1; i<8; i++) t[i] = totals(i);
            for(int r=0; r<28; r++) {
                Map mmb = new HashMap();
                mmb.put("c0", r < 20 ? ca.sthanbala[r] : tl[r-20]);
                for(int i=1; i<8; i++)
                    mmb.put("c"+i, fmt(r < 20 ? sb[r][i] : r < 27 ? t[i][r-20] : t[i][6]/60));
                mlb.add(mmb);
            }
            colw[0] = (int) (120*c);
            for(int i=1; i<8; i++) colw[i] = (int) (38*c);
        } else if(styp == 1) {
            mmh.put("c0", ca.bhav_);
            for(int k=0; k<3; k++) mmh.put("c"+(k+1), ca.bavabala[k]);
            mmh.put("c4", ca.bhavaBT_);
            mmh.put("c5", ca.bhavaBTR_);
            for(int h=0; h<12; h++) {
                Map mmb = new HashMap();
                mmb.put("c0", " "+(h+1));
                for(int k=0; k<4; k++) mmb.put("c"+(k+1), fmt(bb[h][k]));
                mmb.put("c5", fmt(bb[h][3]/60));
                mlb.add(mmb);
            }
            colw[0] = (int) (40*c);
            for(int i=1; i<6; i++) colw[i] = (int) (70*c);
        } else {
            // Graphs: one bar a planet (shadbala) or a house (bhava bala), in rupas
            mmh.put("c0", styp == 2 ? ca.plnt_ : ca.bhav_);
            mmh.put("c1", styp == 2 ? ca.shadBTR_ : ca.bhavaBTR_);
            int n = styp == 2 ? 7 : 12;
            for(int k=0; k<n; k++) {
                barv[k] = styp == 2 ? totals(k+1)[6]/60 : bb[k][3]/60;
                Map mmb = new HashMap();
                mmb.put("c0", styp == 2 ? ca.planets[k+1] : " "+(k+1));
                mmb.put("c1", fmt(barv[k]));
                mlb.add(mmb);
            }
            colw[0] = (int) (80*c);
            colw[1] = (int) (300*c);
        }
        mlh.add(mmh);
        double mx = 0.01;
        for(double v : barv) mx = Math.max(mx, v);
        final double bmax = mx;
        final boolean graph = styp > 1;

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
                if(graph) {
                    // the bar: the value cell's width in proportion to the largest value
                    TextView bar = (TextView)view.findViewById(R.id.CELL1);
                    bar.getLayoutParams().width = (int)(colw[1]*Math.max(0, barv[i])/bmax);
                    bar.setBackgroundColor(Color.rgb(79, 129, 189));
                }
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


    public void shadbal(View v) {}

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
