/*
 * Draws an ashtakavarga chart for one of two people. It fills twelve cells with bindu counts taken
 * from the avarga or pvarga int arrays in the launching Intent's extras, then hands them to a
 * square chartview. onCreate copies the extras into fields, sizes the views and wires up the
 * spinner, the boy and girl buttons, the drawer and the tab strip. Each of those controls only
 * changes atyp or cbdtl and then calls showavchart again. Leaving this screen always means
 * finishing it: tab and drawer routes set a result code on an Intent, while home and exit write a
 * flag to the AstroPref preferences instead.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Ashtakavarga charts (mnuid 7): the bindus of each sign drawn as a chart in the defstyle chart
 * style, for the table chosen from ca.amenus: the Sarva total (avarga row 8) or one body's total
 * (pvarga row 8 of its table), read as ashtaktableactivity reads them.
 */
public class ashtakchartactivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Looked up only when the user is registered, and then only to hide it.
     */
    private Banner bnrad;

    private TextView txthead,txtghdr;
    private Button btnboy,btngirl,btnmnu;
    private LinearLayout llgender;
    private Spinner spnchrt;
    private chartview chrt;
    private HorizontalScrollView hsvmnu;

    /**
     * Extras of the launching Intent, read by every method here. showactivity and the drawer
     * routes write mainmenu and mnucnt into it, so any Intent built from e afterwards carries
     * those edits.
     */
    public Bundle e;

    /**
     * mnucnt is incremented on each tab move and passed on to the next screen. mmnu is compared
     * against the menu a drawer item asks for.
     */
    private int mmnu,mnucnt,setyear;
    private String[] bnam,bdtl;
    /**
     * cbdtl picks person 0 or 1 in bnam, bdtl and every per-person block of the arrays. atyp is
     * the spinner position: 0 for the Sarva total, 1..8 for a single table.
     */
    private int cbdtl,atyp;

    private commonactivity ca;

    boolean reg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ashtakchart);

        e = getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bnam = e.getStringArray("hnam");
        bdtl = e.getStringArray("bdtl");
        mmnu = e.getInt("mainmenu");
        mnucnt = e.getInt("mnucnt");

        // The font choice is stored on ca before main is given the assets. Every later setTextFont
        // call and every string list used here comes from this same ca.
        ca = new commonactivity(){};
        ca.dfnts = e.getInt("deffonts");
        ca.main(getAssets());

        setyear = e.getInt("setyear");
        reg = e.getBoolean("register");
        if(reg) {
            bnrad = (Banner) findViewById(R.id.startAppBannerAC);
            bnrad.hideBanner();
        }

        txthead = (TextView)findViewById(R.id.txtACHead);
        txtghdr = (TextView)findViewById(R.id.txtACGHeader);
        btnboy = (Button)findViewById(R.id.btnACBoy);
        btngirl = (Button)findViewById(R.id.btnACGirl);
        llgender = (LinearLayout)findViewById(R.id.LLACgender);
        spnchrt = (Spinner)findViewById(R.id.spnAC);
        hsvmnu = (HorizontalScrollView)findViewById(R.id.hsvHRS);

        btnmnu = (Button)findViewById(R.id.btnHRSastakchart);
        btnmnu.setBackgroundColor(Color.LTGRAY);

        // The gender row is hidden for main menus 1 and 3. For menu 2, reached from nav_mmatch,
        // the header starts on the boy's details, matching cbdtl 0.
        if(mmnu == 1 || mmnu == 3) {
            llgender.setVisibility(View.GONE);
        } else if(mmnu == 2) {
            txtghdr.setText(ca.boydtl_);
        }
        ca.setTextFont(txtghdr);

        DisplayMetrics mdm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mdm);
        // Each gender button is two fifths of the screen width wide and 3/17 of that high. For
        // example, a 1080 px screen gives 432 px by 76 px (1296/17 rounded down).
        int mscreenw = (mdm.widthPixels)*2/5;
        LinearLayout.LayoutParams mparam = new LinearLayout.LayoutParams(5,5);
        mparam.height = mscreenw*3/17;
        mparam.width = mscreenw;
        mparam.leftMargin = 5;
        btnboy.setLayoutParams(mparam);
        btngirl.setLayoutParams(mparam);

        // The chart is a square as wide as the screen, or as high as the room left for it.
        int side = e.getInt("screenw");
        // A missing or zero screenh keeps the width. For example, screenw 1080 with screenh 900
        // gives a 900 px square.
        if(e.getInt("screenh") > 0 && e.getInt("screenh") < side) side = e.getInt("screenh");
        chrt = new chartview(this, ca, e.getInt("defstyle"), side);
        ((LinearLayout)findViewById(R.id.llACchart)).addView(chrt, new LinearLayout.LayoutParams(side, side));

        // Both the closed spinner and its dropdown rows take ca's font. Dropdown rows get extra
        // vertical padding so the entries are easier to tap.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ca.amenus) {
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
        spnchrt.setAdapter(adapter);
        // The Spinner also reports its first selection after layout, so the chart is drawn a
        // second time with the same values.
        spnchrt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                atyp = position;
                showavchart();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Both fields must be set before this first draw, because showavchart indexes the arrays
        // with them.
        cbdtl = 0; //Boy
        atyp = 0; //Sarva
        showavchart();

        // The toggle ties the toolbar's drawer icon to the drawer's open state. syncState makes
        // the icon match the drawer's current state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.ACDrawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        if (drawer != null) {
            drawer.setDrawerListener(toggle);
        }
        toggle.syncState();

        NavigationView navigationView = (NavigationView)findViewById(R.id.ACNav_view);
        if(navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results 111, 112 and 113 from a child screen are copied onto this screen's result, and
        // this screen also finishes, so the code travels further back. Any other result, or a
        // cancel, leaves this screen open.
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
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Every options-menu item is consumed without doing anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home only writes gohome=1 to AstroPref and finishes. It sets no result, so whatever
        // screen is underneath has to check the preference to act on it.
        if(id == R.id.nav_first) {
            SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("AstroPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("gohome","1");
            editor.commit();

            finish();
        }
        // At most one of these branches can match the id. Whichever runs, the drawer is closed
        // before returning true.
        if(id == R.id.nav_horos) showactivity(1);
        else if(id == R.id.nav_mmatch) showactivity(2);
        else if(id == R.id.nav_panchang) showactivity(3);
        else if(id == R.id.nav_transit) {
            // Starts transit and, in the same call, finishes this screen with result 112.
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

        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.ACDrawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    // Show Horo or Match Making or Panchnag Page
    public void showactivity(int mmenu) {
        // When a different main menu is asked for, birthactivity opens with the new mainmenu and
        // this screen returns 112. Asking for the current menu just returns 111.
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

    /**
     * Does nothing if the boy is already shown. Otherwise it swaps the header and redraws with
     * cbdtl 0.
     */
    public void boyavc(View v) {
        if(cbdtl == 0) return;
        txtghdr.setText(ca.boydtl_);
        cbdtl = 0;
        showavchart();
    }

    public void girlavc(View v) {
        if(cbdtl == 1) return;
        txtghdr.setText(ca.girldtl_);
        cbdtl = 1;
        showavchart();
    }

    // *************************** Show Chart *********************************************************
    private void showavchart() {
        // The birth details are split on "!" into day, month name, year, hour, minute and AM/PM.
        // These are rejoined to match the US-locale pattern below.
        String[] dtl = bdtl[cbdtl].split("!");
        Date mdate=new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
        // If parsing fails, mdate keeps the moment the method ran, so the header then shows the
        // current date and time.
        try {
            mdate = sdf.parse(dtl[0] + "-" + dtl[1] + "-" + dtl[2] + " " + dtl[3] + ":" + dtl[4] + " " + dtl[5]);
        } catch (ParseException e) {}
        txthead.setText(bnam[cbdtl] + " " + sdf.format(mdate));

        // atyp 0 is the Sarva chart; 1..8 are the tables of the Ascendant and Sun..Saturn.
        int[] av = e.getIntArray("avarga");
        // Each person's avarga block spans 132 ints, and the row of totals starts at 8*13. For
        // example, the girl's (cbdtl 1) cell 3 is av[132+104+3] = av[239]. pvarga holds 1080 ints
        // per person and 120 per table, so atyp 2 with cbdtl 0 starts its totals at 120+104 = 224.
        int[] pv = e.getIntArray("pvarga");
        String[] st = new String[12];
        for(int s=0; s<12; s++) {
            if(atyp == 0) st[s] = "" + av[cbdtl*132 + 8*13 + s];
            else st[s] = "" + pv[cbdtl*1080 + (atyp-1)*120 + 8*13 + s];
        }
        // The second argument to show is element 0 of the person's first varga block, at
        // cbdtl*350.
        chrt.show(st, e.getIntArray("varga")[cbdtl*350]);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Scrolls the tab strip so this screen's grey button sits 100 px from the left edge.
        // HorizontalScrollView clamps the scroll when the button is near either end.
        hsvmnu.scrollTo(btnmnu.getLeft()-100,0);
    }

    /**
     * This screen's own tab button; tapping it keeps the current view.
     */
    public void avchart(View v) {}

    // ************************** Menu ***********************************************************************
    public void details(View v) {
        // Each tab passes its mnuid to the caller through runactivity. 7 is left out because it is
        // this screen.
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
        // Counted even though this screen finishes, so the next screen starts from the raised
        // value.
        mnucnt++;

        if(mnuindx > 0) {
            // The reply is a new Intent: the whole bundle e plus mnucnt, mnuid and result 114. The
            // caller uses these to open the chosen tab with the same data.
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
