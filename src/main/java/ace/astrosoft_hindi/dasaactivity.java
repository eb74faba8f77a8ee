/*
 * Builds and shows a table of nested nine-period cycles, up to five levels deep, from one stored
 * position value plus the birth date and time passed in the launching intent's extras. calcdasa
 * renders every view. The level buttons, row taps, the boy/girl buttons and calcnext all call it
 * with a depth. It reads the shared fields cbdtl (which person), cdt (depth) and d1–d4 (the chosen
 * period index at each outer level), and rewrites d2–d4 as it goes. Drawer items and menu-strip
 * handlers render nothing here: they start another activity, set a result or a shared-preference
 * flag, and finish.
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
import android.widget.AdapterView;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class dasaactivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
/**
 * Source of the labels, fonts, period names (vdasa), period lengths in years (vdyrs) and date
 * arithmetic used by calcdasa; main(getAssets()) is called on it in onCreate before any of these
 * are read here.
 */
public commonactivity ca;
/**
 * Flat array read with a stride of 13 values per person; calcdasa uses element 2 + 13 * cbdtl as
 * the starting value of the cycle.
 */
private double[] planetPositions;
/**
 * One "!"-separated string per person, selected by cbdtl.
 */
private String[] birthDetails;
private String[] birthNames;
private TextView txthead;
private TextView txtcdas;
private TextView txtlvhead;
private Banner startAppBanner;
/**
 * When true, the banner is hidden and optionsLayout stays hidden at every depth.
 */
boolean registered;

/**
 * The launching intent's extras; they are modified (mainmenu, mnucnt) and forwarded to other
 * activities, and "screenw" is read from them for the row column widths.
 */
public Bundle e;
    public int setyear;
private HorizontalScrollView menuScroll;
private TextView txtghdr;
    /**
     * Which person is shown: 0 selects the first entry (boy label), 1 the second (girl label); it
     * indexes birthDetails, birthNames and planetPositions.
     */
    public int cbdtl;
    /**
     * Main menu id received from the caller; 2 keeps the gender switch visible, and showactivity
     * compares new menu choices against it.
     */
    public int mmnu;
private LinearLayout genderLayout;
private LinearLayout optionsLayout;
private ListView listView;
private Button menuButton;
private Button boyButton;
private Button girlButton;
private Button dasaButton1;
private Button dasaButton2;
private Button dasaButton3;
private Button dasaButton4;
private Button dasaButton5;
    /**
     * Depth currently displayed, 1 to 5; it is set by calcdasa and read by the row listener and
     * calcnext.
     */
    public int cdt;
    /**
     * d1–d4 hold the index 0..8 of the period chosen at levels 1–4; a deeper level lists only the
     * sub-periods of that chain.
     */
    public int d1;
    public int d2;
    public int d3;
    public int d4;

    /**
     * Counter received from the caller; runactivity increments it, and it is passed along in every
     * forwarded intent or result.
     */
    public int mnucnt;

    @Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dasa);
    // The extras are dereferenced below without a check, so this activity must be started with
    // them.
    e = getIntent().getExtras();
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    birthNames = e.getStringArray("hnam");
    birthDetails = e.getStringArray("bdtl");
    mmnu = e.getInt("mainmenu");
    mnucnt = e.getInt("mnucnt");
    planetPositions = e.getDoubleArray("position");

    ca = new commonactivity() {
    };

    ca.dfnts = e.getInt("deffonts");
    setyear = e.getInt("setyear");
    registered = e.getBoolean("register");
    ca.main(getAssets());
    optionsLayout = (LinearLayout)findViewById(R.id.llDASOpt);
    // Registered users get the banner hidden; the same flag decides whether calcdasa shows
    // optionsLayout.
    if(registered) {
        startAppBanner = (Banner) findViewById(R.id.startAppBannerdasa);
        startAppBanner.hideBanner();
    }

    txthead = (TextView) findViewById(R.id.txtDASHead);
    txtcdas = (TextView) findViewById(R.id.txtDAScdas);
    txtlvhead = (TextView) findViewById(R.id.txtDASLVHead);
    txtghdr = (TextView) findViewById(R.id.txtDASGHeader);
    genderLayout = (LinearLayout) findViewById(R.id.LLDASgender);
    boyButton = (Button) findViewById(R.id.btnDASBoy);
    girlButton = (Button) findViewById(R.id.btnDASGirl);
    dasaButton1 = (Button) findViewById(R.id.btnDasa1);
    dasaButton2 = (Button) findViewById(R.id.btnDasa2);
    dasaButton3 = (Button) findViewById(R.id.btnDasa3);
    dasaButton4 = (Button) findViewById(R.id.btnDasa4);
    dasaButton5 = (Button) findViewById(R.id.btnDasa5);


    menuScroll = (HorizontalScrollView) findViewById(R.id.hsvHRS);
    menuButton = (Button) findViewById(R.id.btnHRSdasadtls);
    menuButton.setBackgroundColor(Color.LTGRAY);

    listView = (ListView) findViewById(R.id.listViewDAS);
    // Only the two-person flow (mmnu 2) keeps the gender switch; the header starts on the boy
    // label to match cbdtl = 0 set just below.
    if (mmnu == 2)
        txtghdr.setText(ca.boydtl_);
    else genderLayout.setVisibility(View.GONE);

    ca.setTextFont(txtghdr, txtcdas);
    cbdtl = 0;
    // First render is the top-level cycle for person 0.
    calcdasa(1);



    // Tapping a row drills one level down. At each level the first row is the period stored in the
    // current level's index, and later rows follow in cyclic order, so adding position modulo 9
    // gives the tapped period. For example, d2 = 7 and a tap on row 3 make d2 = (7 + 3) % 9 = 1,
    // and calcdasa(3) then lists the sub-periods of d1 then 1. Level 5 has no deeper level, so
    // taps there are ignored.
    listView.setOnItemClickListener(
            new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (cdt==5)
                        return;
                    if (cdt==1)
                        d1 = (d1 + position) % 9;
                    else if (cdt==2)
                        d2 = (d2 + position) % 9;
                    else if (cdt==3)
                        d3 = (d3 + position) % 9;
                    else if(cdt==4)
                        d4 = (d4 + position) % 9;
                    calcdasa(cdt+1);
                }
            });

    Button btn1 = (Button)findViewById(R.id.btnDasa1);
    btn1.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            calcdasa(1);
        }
    });
    Button btn2 = (Button)findViewById(R.id.btnDasa2);
    btn2.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            calcdasa(2);
        }
    });
    // Jumping straight to level 3 from level 1 first runs level 2, so d2 becomes the sub-period
    // running at birth (its first listed row) before level 3 expands that chain. Buttons 4 and 5
    // fill each missing level in the same way.
    Button btn3 = (Button)findViewById(R.id.btnDasa3);
    btn3.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            if (cdt < 2)
                calcdasa(2);
            calcdasa(3);
        }
    });
    Button btn4 = (Button)findViewById(R.id.btnDasa4);
    btn4.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            if (cdt < 2)
                calcdasa(2);
            if (cdt < 3)
                calcdasa(3);
            calcdasa(4);
        }
    });
    Button btn5 = (Button)findViewById(R.id.btnDasa5);
    btn5.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            if (cdt < 2)
                calcdasa(2);
            if (cdt < 3)
                calcdasa(3);
            if (cdt < 4)
                calcdasa(4);
            calcdasa(5);
        }
    });
    LinearLayout.LayoutParams tLayoutParams = new LinearLayout.LayoutParams(5, 5);

    DisplayMetrics displaymetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    // The five level buttons share the screen width minus 40 px. For example, 1080 px gives 208 px
    // per button at half that height, 104 px. A single LayoutParams object taken from the first
    // button is applied to all five.
    int buttonwidth = (displaymetrics.widthPixels - 40) / 5;

    tLayoutParams = new LinearLayout.LayoutParams(5, 5);
    tLayoutParams = (LinearLayout.LayoutParams) dasaButton1.getLayoutParams();
    tLayoutParams.width = buttonwidth;
    tLayoutParams.height = buttonwidth / 2;
    dasaButton1.setLayoutParams(tLayoutParams);
    dasaButton2.setLayoutParams(tLayoutParams);
    dasaButton3.setLayoutParams(tLayoutParams);
    dasaButton4.setLayoutParams(tLayoutParams);
    dasaButton5.setLayoutParams(tLayoutParams);

    // The gender buttons take two fifths of the width at a 17:3 ratio; 1080 px gives 432 × 76 px,
    // with a 5 px left margin.
    int genderWidth = displaymetrics.widthPixels * 2 / 5;
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(5, 5);
    layoutParams.height = genderWidth * 3 / 17;
    layoutParams.width = genderWidth;
    layoutParams.leftMargin = 5;
    boyButton.setLayoutParams(layoutParams);
    girlButton.setLayoutParams(layoutParams);

    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.DASADrawer_layout);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
            this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    if (drawer != null) {
        drawer.setDrawerListener(toggle);
    }
    toggle.syncState();
    NavigationView navigationView = (NavigationView) findViewById(R.id.DASANav_view);
    if (navigationView != null) {
        navigationView.setNavigationItemSelectedListener(this);
    }
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 111, 112 and 113 from a child are passed up unchanged to this activity's
        // caller, and this screen closes as well; other codes leave it open.
        if (resultCode == RESULT_OK) {
            int result = data.getIntExtra("result", 0);
            if (result == 111 || result == 112 || result == 113) {
                Intent RES = getIntent();
                RES.putExtra("result", result);
                setResult(RESULT_OK, RES);
                finish();
            }
        }
    }

    /**
     * Back closes the screen without setting a result here.
     */
    @SuppressWarnings("unused")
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

/**
 * Every options item is consumed without any action.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    return true;
}

@SuppressWarnings("StatementWithEmptyBody")
@Override
public boolean onNavigationItemSelected(MenuItem item) {
    // Handle navigation view item clicks here.
    int id = item.getItemId();
    // Home and exit are signalled through flags ("gohome", "finish") in the "AstroPref"
    // preferences rather than through a result; commit writes synchronously before finish. The
    // other branches start the next screen, report result 112 and then finish.
    if (id == R.id.nav_first) {
        SharedPreferences appSettings = getApplicationContext().getSharedPreferences("AstroPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = appSettings.edit();
        editor.putString("gohome", "1");
        editor.commit();
        finish();
    }
    if (id == R.id.nav_horos) {
        showactivity(1);
    } else if (id == R.id.nav_mmatch) {
        showactivity(2);
    } else if (id == R.id.nav_panchang) {
        showactivity(3);
    } else if (id == R.id.nav_transit) {
        // Each forwarded intent carries the original extras with the current mnucnt.
        Intent intent = new Intent(getBaseContext(), transitactivity.class);
        e.putInt("mnucnt", mnucnt);
        intent.putExtras(e);
        startActivityForResult(intent, 101);
        Intent RES = getIntent();
        RES.putExtra("result", 112);
        setResult(RESULT_OK, RES);
        finish();
    } else if (id == R.id.nav_setting) {
        Intent intent = new Intent(getBaseContext(), mainsettingsactivity.class);
        e.putInt("mnucnt", mnucnt);
        intent.putExtras(e);
        startActivityForResult(intent, 101);
        Intent RES = getIntent();
        RES.putExtra("result", 112);
        setResult(RESULT_OK, RES);
        finish();
    } else if (id == R.id.nav_exit) {
        SharedPreferences appSettings = getApplicationContext().getSharedPreferences("AstroPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = appSettings.edit();
        editor.putString("finish", "1");
        editor.commit();
        finish();
    }
    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.DASADrawer_layout);
    if (drawer != null) {
        drawer.closeDrawer(GravityCompat.START);
    }
    return true;
}

/**
 * Choosing a different main menu reopens birthactivity with the new mainmenu id and reports 112.
 * Choosing the current menu only reports 111 and closes.
 */
public void showactivity(int ix) {
    if (mmnu != ix) {
        Intent intent = new Intent(getBaseContext(), birthactivity.class);
        e.putInt("mainmenu", ix);
        e.putInt("mnucnt", mnucnt);
        intent.putExtras(e);
        startActivityForResult(intent, 102);
        Intent RES = getIntent();
        RES.putExtra("result", 112);
        setResult(RESULT_OK, RES);
        finish();
    } else {
        Intent RES = getIntent();
        RES.putExtra("result", 111);
        setResult(RESULT_OK, RES);
        finish();
    }
}

public void boydas(View view) {
    if (cbdtl==0)
        return;
    txtghdr.setText(ca.boydtl_);
    cbdtl = 0;
    calcdasa(1);
}

/**
 * Both gender handlers re-render from level 1 for the chosen person, and a repeat tap on the
 * active person does nothing.
 */
public void girldas(View view) {
    if (cbdtl==1)
        return;
    txtghdr.setText(ca.girldtl_);
    cbdtl = 1;
    calcdasa(1);
}

    /**
     * Rebuilds the list for depth cdt. It walks the whole nine-period cycle from its start,
     * advancing dd by each period's length, and descends only into the chain d1, d2, d3, d4 chosen
     * so far. At the target depth it emits one row for each period that ends after birth. At
     * levels 1–4 a row holds the name, the start date (clipped to birth) and the end date; at
     * level 5 it holds the name, end date and end time. If no row is emitted, calcnext moves on to
     * the next parent period and retries.
     */
    public void calcdasa(int cdt)
    {
        // This test uses the parameter: the options strip appears from depth 3 for unregistered
        // users.
        if (cdt>2&&!registered)
            optionsLayout.setVisibility(View.VISIBLE);
        else optionsLayout.setVisibility(View.GONE);
        int ind;
        ind=cbdtl;

        // Fields 0–5 are day, month name, year, hour, minute and AM/PM marker, rebuilt to match
        // the "dd-MMM-yyyy hh:mm aa" pattern.
        String[] bd = birthDetails[ind].split("!");
        String bdt = bd[0]+"-"+bd[1]+"-"+bd[2];
        String btm = bd[3]+":"+bd[4]+" "+bd[5];
        Date birthDate = new Date();
        SimpleDateFormat dfd = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
        try {
            birthDate = dfd.parse(bdt + " " + btm);
        } catch (ParseException ex) {
            ;
        }
        String hd = birthNames[ind] + " " + dfd.format(birthDate);
        txthead.setText(hd);

        // The parameter shadows the field. From here on, this.cdt is the depth that the row
        // listener and calcnext read.
        this.cdt = cdt;
    // Level 5 uses the shorter three-column header, since its rows show end date and time.
    String hd1 = this.cdt==5?ca.dasa_+"       "+ca.hyphen_+"       "+ca.to_:
            ca.dasa_+"          "+ca.from_+"      "+ca.hyphen_+"       "+ca.to_;

    txtlvhead.setText(hd1);
    txtlvhead.setTypeface(ca.dfnt);
    txtlvhead.setTextSize(ca.dfs);

    String[] vdasa = ca.vdasa;
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
    SimpleDateFormat sdfd = new SimpleDateFormat("dd-MMM-yyyy");
    SimpleDateFormat sdft = new SimpleDateFormat("HH:mm");
    Calendar cal = Calendar.getInstance();
    cal.setTime(birthDate);

    // Worked example: a value of 100 gives 100 * 3 / 40 = 7.5. The cycle starts in period 7 with
    // half of it already elapsed, so dd is moved back from birth by 0.5 × vdyrs[7]. A value of 380
    // gives 28.5, which the modulo folds to 1.5, period 1 half elapsed.
    double bal = planetPositions[2 + ind * 13];
    bal = bal * 3.0 / 40.00;
    double balperiod = bal % 9.0; //position within the 9 dasa cycle
    int balindex = (int) balperiod;
    double balendperiod = (balperiod % 1.0) * -1.0;//elapsed part of the starting dasa, negative
    Date dd = ca.dateadd(birthDate, balendperiod * ca.vdyrs[balindex]);//start date of the starting dasa

    ArrayList<HashMap<String, String>> bdasa = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> item = new HashMap<String, String>();

    // cadas starts as the balance text; once a deeper level emits rows, it is replaced by the
    // names of the chosen parent chain.
    String cadas = ca.baldasa_ + ca.hyphen_ + ca.balancedasa(planetPositions[2 + ind * 13]);//balance dasa shown in the header

    // Entering a level resets the indices below it to the level above, so the deeper sub-cycles
    // start at their parent period; at level 1 they all start at balindex. The first emitted row
    // then overwrites them with the period running at birth.
    if(this.cdt==1){
        d1 = balindex;
        d2 = balindex;
        d3 = balindex;
        d4 = balindex;
    } else if(this.cdt==2){
        d2 = d1;
        d3 = d1;
        d4 = d1;
    } else if(this.cdt==3){
        d3 = d2;
        d4 = d2;
    } else if(this.cdt==4){
        d4 = d3;
    }

    // level1: cycle of 9 dasas starting with the balance dasa
    int count = 0;	//number of data rows added in list
    // Every sub-cycle starts at its parent's index and runs nine steps modulo 9. The branches
    // where ix differs from the chosen d only move dd past siblings outside the chain, which keeps
    // the nested start dates correct.
    for(int a1 = balindex; a1 < balindex + 9; a1++)
    {
        int ix1=a1 % 9;
        double mp = ca.vdyrs[ix1];// years of dasa ix1

        if(this.cdt == 1)
        {
            Date dat2 = ca.dateadd(dd, mp);
            if(birthDate.before(dat2))//to exclude periods ended before birth
            {
                if(count==0) {//first row is the running dasa
                    d2 = ix1;
                    d3 = ix1;
                    d4 = ix1;
                }
                HashMap<String, String> tem = new HashMap<String, String>();
                tem.put("dasa",vdasa[ix1]);
                // The period running at birth shows birth as its start, not its true earlier
                // start.
                if (birthDate.before(dd))
                    tem.put("dasaf", " "+sdfd.format(dd));
                else tem.put("dasaf", " "+sdfd.format(birthDate));
                tem.put("dasat", " "+sdfd.format(dat2));
                bdasa.add(tem);
                count++;
            }
            dd = dat2; //next dasa starts where this one ends
        }
        else if(ix1 != d1)
            dd = ca.dateadd(dd, mp);
        else // level2: sub periods of dasa d1
        {
            for(int b2 = ix1; b2 < ix1 + 9; b2++)
            {
                int ix2=b2 % 9;
                double ad2 = ca.vdyrs[ix2]/120d;// share of dasa ix2 in the 120 year cycle
                if(this.cdt == 2)
                {
                    // A level-2 period lasts mp × vdyrs[ix2] / 120. Each deeper level multiplies
                    // by another such share, so a level-3 period lasts mp × ad2 × pd3.
                    Date dat2 = ca.dateadd(dd, mp * ad2);
                    if(birthDate.before(dat2))
                    {
                        if(count==0) {
                            d2 = ix2;
                            d3 = ix2;
                            d4 = ix2;
                        }
                        HashMap<String, String> tem = new HashMap<String, String>();
                        tem.put("dasa",vdasa[ix2]);
                        if (birthDate.before(dd))
                            tem.put("dasaf", " "+sdfd.format(dd));
                        else tem.put("dasaf", " "+sdfd.format(birthDate));
                        tem.put("dasat", " "+sdfd.format(dat2));
                        cadas = vdasa[d1];
                        bdasa.add(tem);
                        count++;
                    }
                    dd = dat2;
                }
                else if(ix2 != d2)
                    dd = ca.dateadd(dd, mp * ad2);
                else // level3: sub periods of d1-d2
                {
                    for(int c3 = b2; c3 < b2 + 9; c3++)
                    {
                        int ix3=c3 % 9;
                        double pd3 = ca.vdyrs[ix3]/120d;
                        if(this.cdt == 3)
                        {
                            Date dat2 = ca.dateadd(dd, mp * ad2 * pd3);
                            if(birthDate.before(dat2))
                            {
                                if(count==0) {
                                    d3 = ix3;
                                    d4 = ix3;
                                }
                                HashMap<String, String> tem = new HashMap<String, String>();
                                tem.put("dasa",vdasa[ix3]);
                                if (birthDate.before(dd))
                                    tem.put("dasaf", " "+sdfd.format(dd));
                                else tem.put("dasaf", " "+sdfd.format(birthDate));
                                tem.put("dasat", " "+sdfd.format(dat2));
                                cadas = vdasa[d1]+ca.hyphen_+vdasa[d2];
                                bdasa.add(tem);
                                count++;
                            }
                            dd = dat2;
                        }
                        else if(ix3 != d3)
                            dd = ca.dateadd(dd, mp * ad2 * pd3);
                        else // level4: sub periods of d1-d2-d3
                        {
                            for(int s4 = c3; s4 < c3 + 9; s4++)
                            {
                                int ix4=s4 % 9;
                                double spd4 = ca.vdyrs[ix4]/120d;
                                if(this.cdt == 4)
                                {
                                    Date dat2 = ca.dateadd(dd, mp * ad2 * pd3 * spd4);
                                    if(birthDate.before(dat2))
                                    {
                                        if(count==0) {
                                            d4 = ix4;
                                        }
                                        HashMap<String, String> tem = new HashMap<String, String>();
                                        tem.put("dasa",vdasa[ix4]);
                                        if (birthDate.before(dd))
                                            tem.put("dasaf", " "+sdfd.format(dd));
                                        else tem.put("dasaf", " "+sdfd.format(birthDate));
                                        tem.put("dasat", " "+sdfd.format(dat2));
                                        cadas = vdasa[d1]+ca.hyphen_+vdasa[d2]
                                                +ca.hyphen_+vdasa[d3];
                                        bdasa.add(tem);
                                        count++;
                                    }
                                    dd = dat2;
                                }
                                else if(ix4 != d4)
                                    dd = ca.dateadd(dd, mp * ad2 * pd3 * spd4);

                                else // level5: sub periods of d1-d2-d3-d4, listed by end date and time
                                {
                                    // Here ix4 equals d4, so the last sub-cycle starts at the
                                    // chosen level-4 period.
                                    for(int s5 = ix4; s5 < ix4 + 9; s5++)
                                    {
                                        int ix = s5 % 9;
                                        double spd5 = ca.vdyrs[ix]/120d;
                                        if(this.cdt == 5)
                                        {
                                            // At level 5, dd is advanced before the test, so it
                                            // holds each period's end, shown as a date in "dasaf"
                                            // and as an HH:mm time in "dasat".
                                            dd = ca.dateadd(dd, mp * ad2 * pd3 * spd4 * spd5);
                                            if(birthDate.before(dd))
                                            {
                                                HashMap<String, String> tem = new HashMap<String, String>();
                                                tem.put("dasa",vdasa[ix]);
                                                tem.put("dasaf", " "+sdfd.format(dd));
                                                tem.put("dasat", " "+sdft.format(dd));
                                                bdasa.add(tem);
                                                count++;
                                            }
                                            cadas = vdasa[d1]
                                                    +ca.hyphen_+vdasa[d2]
                                                    +ca.hyphen_+vdasa[d3]
                                                    +ca.hyphen_+vdasa[d4];
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // No period at this depth ends after birth, because the chosen parent ended before birth;
    // calcnext advances the chain and renders again.
    if (count==0) {
        calcnext();
    }else {
        txtcdas.setText(cadas);

            SimpleAdapter adapter = new SimpleAdapter(
                    this,
                    bdasa,
                    R.layout.rowdasa,
                    new String[]{"dasa", "dasaf", "dasat"},
                    new int[]{R.id.DASA_CELL, R.id.DASAF_CELL, R.id.DASAT_CELL}
            ) {
                // Column widths come from the caller's "screenw": 1/16, 1/3.5, 1/3.1, 1/3.1, then
                // 1. For example, 1120 gives 70, 320, 361, 361 and 1.
                int[] colw = {e.getInt("screenw") / 16,
                        (int) (e.getInt("screenw") / 3.5),
                        (int) (e.getInt("screenw") / 3.1),
                        (int) (e.getInt("screenw") / 3.1),
                        1};

                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    ca.setTypeFaceForViewGroup(colw, (ViewGroup) view);
                    if (position % 2 == 1)
                        view.setBackgroundColor(Color.rgb(184, 204, 228));
                    else
                        view.setBackgroundColor(Color.rgb(255, 235, 156));
                    return view;
                }
            };

            listView.setSelection(2);
            listView.setItemsCanFocus(true);
            listView.smoothScrollToPosition((int) listView.getSelectedItemId());
            listView.setAdapter(adapter);

    }
}

/**
 * Moves to the next period at the parent of the current depth, carrying like an odometer. A
 * sub-cycle starts at its parent's index, so when an index wraps back to equal its parent, all
 * nine children are used up and the parent advances too. Example at depth 4 with d1 = 3, d2 = 5,
 * d3 = 4: d3 becomes 5 and equals d2, so d2 becomes 6 and d3 = 6, then d4 = 6 and calcdasa(4) runs
 * again. Level 1 has no parent, so it returns.
 */
private void calcnext() {
    if (cdt==1)
        return;
    if (cdt==2){
        ++d1;
        d1=d1%9;
        d2=d1;
    }else if (cdt==3){
        ++d2;
        d2=d2%9;
        if (d1==d2){
            ++d1;
            d1=d1%9;
            d2=d1;
        }
        d3=d2;
        d4=d2;
    }else if (cdt==4){
        ++d3;
        d3=d3%9;
        if (d2==d3){
            ++d2;
            d2=d2%9;
            d3=d2;
            if (d1==d2){
                ++d1;
                d1=d1%9;
                d2=d1;
                d3=d1;
            }
        }
        d4=d3;
    }else if (cdt==5){
        ++d4;
        d4=d4%9;
        if (d3==d4){
            ++d3;
            d3=d3%9;
            d4=d3;
            if (d2==d3){
                ++d2;
                d2=d2%9;
                d3=d2;
                d4=d2;
                if (d1==d2){
                    ++d1;
                    d1=d1%9;
                    d2=d1;
                    d3=d1;
                    d4=d1;
                }
            }
        }
    }
    calcdasa(cdt);
}

/**
 * This screen's own strip button does nothing.
 */
public void dasa(View view) {
}

public void details(View view) {
    runactivity(1);
}

public void chart(View view) {
    runactivity(2);
}

public void planetposition(View view) {
    runactivity(3);
}

public void bhava(View view) {
    runactivity(4);
}

public void varga(View view) {
    runactivity(5);
}

public void avtable(View view) {
    runactivity(6);
}

public void avchart(View view) {
    runactivity(7);
}

public void shadbal(View view) {
    runactivity(9);
}

public void kpsys(View view) {
    runactivity(10);
}

public void otherdtl(View view) {
    runactivity(11);
}

public void predict(View view) {
    runactivity(12);
}

/**
 * The other strip buttons close this screen and return result 114 with the original extras, the
 * incremented mnucnt and the chosen id in "mnuid", for the caller to act on.
 */
private void runactivity(int mid){
    mnucnt++;
    if (mid>0) { //pass selected menu id back to the caller
       Intent RES = new Intent();
         RES.putExtras(e);
        RES.putExtra("mnucnt",mnucnt);
        RES.putExtra("mnuid", mid);
        RES.putExtra("result", 114);
        setResult(RESULT_OK, RES);
        finish();
         }
}

/**
 * Scrolls the menu strip so the highlighted button sits 100 px from the left edge; getLeft is read
 * here because the button has its position once the window has focus.
 */
@Override
public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    menuScroll.scrollTo(menuButton.getLeft()-100, 0);
}
}
