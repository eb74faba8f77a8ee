/*
 * Shows the planet-position table for the boy's or the girl's chart, built from arrays in the
 * intent extras, and routes navigation back to the caller. onCreate reads the extras, prepares the
 * commonactivity helper and calls showppdtl. boypp and girlpp switch cbdtl and rebuild the table.
 * Each per-person array holds 13 entries per person, and the girl's block starts at index 13.
 * Leaving the screen sets a result for the caller: 111 when the same main menu is picked, 112 when
 * another screen was started, and 114 with an mnuid to ask the caller to open another tab. Results
 * 111 to 113 from a child screen are passed up unchanged.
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
import java.util.Locale;

/**
 * Planets position (mnuid 3): the rowpp planet table as detailsactivity's planet tab builds it,
 * bodies in porder order, a retrograde mark from motion, the status from plnthouse or combustion.
 */
public class planetpositionactivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The banner is looked up only for a registered user, and only to hide it.
     */
    private Banner bnrad;

    private TextView txthead,txtghdr;
    private Button btnboy,btngirl,btnmnu;
    private LinearLayout llgender;
    private ListView lv,lvh;
    private HorizontalScrollView hsvmnu;

    public Bundle e;

    /**
     * mmnu is the main menu (1 horoscope, 2 match making, 3 panchang), and npln is the highest
     * body index shown.
     */
    private int mmnu,mnucnt,npln,setyear;
    private String[] bnam,bdtl;
    /**
     * 0 selects the boy and 1 the girl. It indexes bnam and bdtl and sets the 13-entry offset.
     */
    private int cbdtl;

    /**
     * Nine widths, one per cell of rowpp. The final 1 is passed to setTypeFaceForViewGroup along
     * with the others.
     */
    int [] colw; //column width

    private commonactivity ca;

    boolean reg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planetposition);

        e = getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bnam = e.getStringArray("hnam");
        bdtl = e.getStringArray("bdtl");
        mmnu = e.getInt("mainmenu");
        mnucnt = e.getInt("mnucnt");
        npln = e.getInt("defplnt");

        ca = new commonactivity(){};
        // The font size is set before main() loads the helper's texts.
        ca.dfnts = e.getInt("deffonts");
        ca.main(getAssets());

        setyear = e.getInt("setyear");
        reg = e.getBoolean("register");
        if(reg) {
            bnrad = (Banner) findViewById(R.id.startAppBannerPP);
            bnrad.hideBanner();
        }

        txthead = (TextView)findViewById(R.id.txtPPHead);
        txtghdr = (TextView)findViewById(R.id.txtPPGHeader);
        btnboy = (Button)findViewById(R.id.btnPPBoy);
        btngirl = (Button)findViewById(R.id.btnPPGirl);
        llgender = (LinearLayout)findViewById(R.id.LLPPgender);
        lv = (ListView)findViewById(R.id.lstPP);
        lvh = (ListView)findViewById(R.id.lstPPHdr);
        hsvmnu = (HorizontalScrollView)findViewById(R.id.hsvHRS);

        btnmnu = (Button)findViewById(R.id.btnHRSplntpos);
        btnmnu.setBackgroundColor(Color.LTGRAY);

        lvh.setEnabled(false);
        lvh.setFocusable(false);

        // The boy/girl switch is shown only for match making. For the other menus the header stays
        // as the layout has it.
        if(mmnu == 1 || mmnu == 3) {
            llgender.setVisibility(View.GONE);
        } else if(mmnu == 2) {
            txtghdr.setText(ca.boydtl_);
        }
        ca.setTextFont(txtghdr);

        DisplayMetrics mdm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mdm);
        // Each button is two fifths of the screen width wide, and its height is 3/17 of that. For
        // example, 1080 px gives 432 px wide and 76 px high.
        int mscreenw = (mdm.widthPixels)*2/5;
        LinearLayout.LayoutParams mparam = new LinearLayout.LayoutParams(5,5);
        mparam.height = mscreenw*3/17;
        mparam.width = mscreenw;
        mparam.leftMargin = 5;
        btnboy.setLayoutParams(mparam);
        btngirl.setLayoutParams(mparam);

        // The boy's chart is shown first.
        cbdtl = 0; //Boy
        showppdtl();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.PPDrawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        if (drawer != null) {
            drawer.setDrawerListener(toggle);
        }
        toggle.syncState();

        NavigationView navigationView = (NavigationView)findViewById(R.id.PPNav_view);
        if(navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            int result = data.getIntExtra("result",0);
            // Other result codes leave this screen open.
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
        // No result is set, so the caller gets whatever was set before, by default
        // RESULT_CANCELED.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
            // Stores the gohome flag for another screen to read. commit() writes synchronously, so
            // the flag is saved before finish().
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
            // The current count is written into the shared extras before they are copied to the
            // new screen. This screen then closes with 112.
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

        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.PPDrawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    // Show Horo or Match Making or Panchnag Page
    public void showactivity(int mmenu) {
        // The main menu already in use returns 111 and only closes. A different one starts
        // birthactivity with the new mainmenu and returns 112.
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
            Intent returnIntent = getIntent();
            returnIntent.putExtra("result",111);
            setResult(RESULT_OK,returnIntent);
            finish();
        }
    }

    public void boypp(View v) {
        // Pressing the button of the chart already shown does nothing.
        if(cbdtl == 0) return;
        txtghdr.setText(ca.boydtl_);
        cbdtl = 0;
        showppdtl();
    }

    public void girlpp(View v) {
        if(cbdtl == 1) return;
        txtghdr.setText(ca.girldtl_);
        cbdtl = 1;
        showppdtl();
    }

    // *************************** Show Planets Position *********************************************************
    private void showppdtl() {
        // The fields are day, month, year, hour, minute and AM/PM. If they fail to parse, mdate
        // keeps the current time for the heading.
        String[] dtl = bdtl[cbdtl].split("!");
        Date mdate=new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
        try {
            mdate = sdf.parse(dtl[0] + "-" + dtl[1] + "-" + dtl[2] + " " + dtl[3] + ":" + dtl[4] + " " + dtl[5]);
        } catch (ParseException e) {}
        txthead.setText(bnam[cbdtl] + " " + sdf.format(mdate));

        ArrayList<HashMap<String, String>> mlh = new ArrayList<>();
        // The header row uses the same keys as the data rows so its cells line up. The pada cell
        // is blank because the star heading covers both columns.
        HashMap<String, String> pp = new HashMap<>();
        pp.put("planet", ca.plnt_);
        pp.put("rasi", ca.rasi_);
        pp.put("rasilord", ca.lord_);
        pp.put("degree", ca.degree_);
        pp.put("star", ca.starpada_);
        pp.put("pada", "");
        pp.put("starlord", ca.lord_);
        pp.put("status", ca.status_);
        mlh.add(pp);

        double[] ppos = e.getDoubleArray("position");
        double[] motion = e.getDoubleArray("motion");
        int[] phou = e.getIntArray("plnthouse");
        int[] pord = e.getIntArray("porder");
        int po = cbdtl*13;
        // Combustion limits (degrees from the Sun) of Moon to Saturn, as the planet tab of
        // detailsactivity has them.
        int[] comb = {0,0,12,17,14,11,9,15};
        ArrayList<HashMap<String, String>> mlb = new ArrayList<>();
        for(int k=0; k<13; k++) {
            // porder sets the row order. Any body whose index is above npln is left out.
            int i = pord[k+po];
            if(i > npln) continue;
            double deg = ppos[i+po];
            pp = new HashMap<>();
            // A negative motion adds the retrograde mark, but indexes 8 and 9 never get it.
            pp.put("planet", ca.planets[i] + (motion[i+po] < 0 && (i < 8 || i > 9) ? ca.hyphen_ : ""));
            // The sign is deg/30 and the star is deg*0.075 (deg/13.33). For example, 75.5° gives
            // sign 2 and star 5.
            pp.put("rasi", ca.rasis[(int) (deg / 30)]);
            pp.put("rasilord", ca.planets[ca.rlord[(int) (deg / 30)]]);
            pp.put("degree", " " + ca.deg2str(deg, false));
            pp.put("star", ca.star[(int) (deg * 0.075)]);
            pp.put("pada", " " + ca.Deg2StarPada(deg));
            pp.put("starlord", ca.StarSLord(deg));
            String status = "";
            // Status is given only to indexes 1 to 9. The gap to body 1 is folded into 0–180, so
            // 350° against 10° gives 20°.
            if(i > 0 && i < 10) {
                double k1 = Math.abs(ppos[1+po] - deg);
                if(k1 > 180) k1 = 360 - k1;
                // Combustion is checked only for indexes 2 to 7 and takes precedence. Otherwise a
                // positive plnthouse code n shows gstate[n-1], and 0 shows nothing.
                if(i > 1 && i < 8 && k1 < comb[i]) status = ca.gstate[7];
                else if(phou[i+po] > 0) status = ca.gstate[phou[i+po]-1];
            }
            pp.put("status", status);
            mlb.add(pp);
        }

        // Column widths scale with screenw/400, so a screenw of 800 gives c = 2 and a first column
        // of 106 px.
        double c = (double)e.getInt("screenw")/400;
        colw = new int[]{(int)(53*c),(int)(53*c),(int)(53*c),(int)(58*c),
                (int)(55*c),(int)(18*c),(int)(53*c),(int)(53*c),1};

        String[] from = {"planet","rasi","rasilord","degree","star","pada","starlord","status"};
        int[] to = {R.id.PLANET_CELL,R.id.RASI_CELL,R.id.RASILORD_CELL,R.id.DEGREE_CELL,
                R.id.STAR_CELL,R.id.PADA_CELL,R.id.STARLORD_CELL,R.id.PLANETHOUSE_CELL};
        // The header list is disabled and unfocusable. It uses the same row layout and widths as
        // the data list so the columns match.
        lvh.setAdapter(new SimpleAdapter(this, mlh, R.layout.rowpp, from, to) {
            @Override
            public View getView(int i, View v, ViewGroup parent) {
                View view = super.getView(i, v, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup)view);
                return view;
            }
        });
        lv.setAdapter(new SimpleAdapter(this, mlb, R.layout.rowpp, from, to) {
            @Override
            public View getView(int i, View v, ViewGroup parent) {
                View view = super.getView(i, v, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup)view);
                // Rows alternate between blue (odd) and yellow (even).
                if((i%2) == 1) view.setBackgroundColor(Color.rgb(184, 204, 228));
                else view.setBackgroundColor(Color.rgb(255, 235, 156));
                return view;
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Button positions are known only after layout, so the menu strip is scrolled here. This
        // keeps the current button in view with a 100 px margin.
        hsvmnu.scrollTo(btnmnu.getLeft()-100,0);
    }

    /**
     * This screen's own menu button does nothing.
     */
    public void planetposition(View v) {}

    // ************************** Menu ***********************************************************************
    public void details(View v) {
        runactivity(1);
    }
    public void chart(View v) {
        runactivity(2);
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
    public void predict(View v) {
        runactivity(12);
    }

    /**
     * The count is raised before it is returned, so the caller sees the new value. Index 3 is this
     * screen, so no button here passes it.
     */
    private void runactivity(int mnuindx) {
        mnucnt++;

        if(mnuindx > 0) {
            Intent returnIntent = new Intent();
            returnIntent.putExtras(e);
            returnIntent.putExtra("mnucnt", mnucnt);
            returnIntent.putExtra("mnuid", mnuindx);
            returnIntent.putExtra("result",114);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }
}
