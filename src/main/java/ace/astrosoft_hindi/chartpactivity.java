/*
 * Draws the chart for the panchang moment inside the panchang tab set. The header is built from
 * the first person's details and the first sunrise time. Body names are placed into twelve cells
 * from the first blocks of the varga, motion and porder arrays, and the cells are handed to a
 * square chartview. onCreate reads the extras, sizes and adds the view and draws it once. There is
 * no chart or person selector, so nothing redraws later. Tabs finish with result 115, drawer
 * routes with 111 or 112, and home or exit only write a flag to AstroPref.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Panchang chart (panchang tab 4): the rasi chart of the panchang moment, from varga, drawn in the
 * defstyle chart style inside the panchang tabs, whose other tabs go back as result 115.
 */
public class chartpactivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Looked up only for registered users, and then only to hide it.
     */
    private Banner bnrad;

    private TextView txthead,txttnam;
    private Button btnmnu;
    private chartview chrt;
    private HorizontalScrollView hsvmnu;

    /**
     * Extras of the launching Intent. Drawer routes write mainmenu and mnucnt into it before
     * passing it on.
     */
    public Bundle e;

    /**
     * npln is the highest body index drawn. mnucnt is incremented on each tab move and passed on.
     */
    private int mmnu,mnucnt,npln,setyear;
    private String[] bnam,bdtl;
    private commonactivity ca;

    boolean reg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chartp);

        e = getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bnam = e.getStringArray("hnam");
        bdtl = e.getStringArray("bdtl");
        mmnu = e.getInt("mainmenu");
        mnucnt = e.getInt("mnucnt");
        npln = e.getInt("defplnt");

        ca = new commonactivity(){};
        ca.dfnts = e.getInt("deffonts");
        ca.main(getAssets());

        setyear = e.getInt("setyear");
        reg = e.getBoolean("register");
        if(reg) {
            bnrad = (Banner) findViewById(R.id.startAppBannerCP);
            bnrad.hideBanner();
        }

        txthead = (TextView)findViewById(R.id.txtCPHead);
        txttnam = (TextView)findViewById(R.id.txtCPTName);
        hsvmnu = (HorizontalScrollView)findViewById(R.id.hsvPnc);

        btnmnu = (Button)findViewById(R.id.btnPNCcharts);
        btnmnu.setBackgroundColor(Color.LTGRAY);

        // The title is the first entry of ca.charts, which labels the only chart this screen
        // draws.
        txttnam.setText(ca.charts[0]);
        ca.setTextFont(txttnam);

        // The chart is a square as wide as the screen, or as high as the room left for it.
        int side = e.getInt("screenw");
        // The side is the screen width, or screenh when that is positive and smaller. For example,
        // 1080 and 900 give 900 px.
        if(e.getInt("screenh") > 0 && e.getInt("screenh") < side) side = e.getInt("screenh");
        chrt = new chartview(this, ca, e.getInt("defstyle"), side);
        ((LinearLayout)findViewById(R.id.llCPchart)).addView(chrt, new LinearLayout.LayoutParams(side, side));

        // This is the only draw: every value it reads was fixed in onCreate.
        showchart();

        // The toggle links the toolbar icon to the drawer's open state, and syncState sets the
        // icon to match.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.CPDrawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        if (drawer != null) {
            drawer.setDrawerListener(toggle);
        }
        toggle.syncState();

        NavigationView navigationView = (NavigationView)findViewById(R.id.CPNav_view);
        if(navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Child results 111, 112 and 113 are copied onto this screen's result, and this screen
        // finishes so the code continues back. Other results keep it open.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options-menu item is consumed without doing anything.
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home writes gohome=1 to AstroPref and finishes without a result code.
        if(id == R.id.nav_first) {
            SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("AstroPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("gohome","1");
            editor.commit();

            finish();
        }
        // At most one branch matches the id. The drawer is closed afterwards in every case.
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

        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.CPDrawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    // Show Horo or Match Making or Panchnag Page
    public void showactivity(int mmenu) {
        // A different main menu opens birthactivity and returns 112. The current menu returns 111
        // and opens nothing.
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

    // *************************** Show Chart *********************************************************
    private void showchart() {
        // The header is the panchang's: name, date and sunrise, as detailsactivity shows it.
        String[] dtl = bdtl[0].split("!");
        // If the date does not parse, mdate stays at the current moment and the header shows
        // today's date instead.
        Date mdate=new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        try {
            // Only day, month name and year are used here, so the time fields of the details are
            // ignored.
            mdate = sdf.parse(dtl[0] + "-" + dtl[1] + "-" + dtl[2]);
        } catch (ParseException e) {}
        // The time in the header is the first sunrise value, formatted by ca.astrotime.
        txthead.setText(bnam[0] + " " + sdf.format(mdate) + " " + ca.astrotime(e.getDoubleArray("sunrise")[0]));

        int[] varga = e.getIntArray("varga");
        double[] motion = e.getDoubleArray("motion");
        int[] pord = e.getIntArray("porder");
        String[] st = new String[12];
        for(int s=0; s<12; s++) st[s] = "";
        // Person 0 needs no offsets: porder, motion and varga are all read from index 0. Bodies
        // above npln are skipped, and body 0 is skipped too when defstyle is 0.
        for(int k=0; k<13; k++) {
            int ip = pord[k];
            if(ip > npln || (ip == 0 && e.getInt("defstyle") == 0)) continue;
            // The varga value is used as the cell index, so it has to lie between 0 and 11.
            int r = varga[ip];
            // A body that shares a cell is added on a new line beneath the name already there.
            if(st[r].length() > 0) st[r] += "\n";
            st[r] += ca.planets[ip];
            // A negative motion adds ca.hyphen_ to the name, except for bodies 8 and 9.
            if(motion[ip] < 0 && (ip < 8 || ip > 9)) st[r] += ca.hyphen_;
        }
        // varga[0] is body 0's cell, which chartview receives alongside the twelve cells.
        chrt.show(st, varga[0]);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Scrolls the panchang tab strip so this screen's grey button sits 100 px from the left.
        // HorizontalScrollView clamps the value near either end.
        hsvmnu.scrollTo(btnmnu.getLeft()-100,0);
    }

    /**
     * The tab for this screen; tapping it keeps the current view.
     */
    public void chart(View v) {}

    // ************************** Panchang tabs ****************************************************************
    public void daydetails(View v) {
        // Each tab sends its own mnuid. 4 is left out because it is this screen.
        runactivity(1);
    }
    public void pandetails(View v) {
        runactivity(2);
    }
    public void planetposition(View v) {
        runactivity(3);
    }
    public void imptime(View v) {
        runactivity(5);
    }
    public void lagnadetails(View v) {
        runactivity(6);
    }
    public void chowdetails(View v) {
        runactivity(7);
    }
    public void gowridetails(View v) {
        runactivity(8);
    }
    public void horadetails(View v) {
        runactivity(9);
    }

    // Every other tab is shown by detailsactivity, which birthactivity opens on result 115.
    private void runactivity(int mnuindx) {
        // Incremented before finishing so the next tab receives the raised count.
        mnucnt++;

        if(mnuindx > 0) {
            // A fresh Intent carries the whole bundle plus mnucnt, mnuid and result 115 back to
            // the caller.
            Intent returnIntent = new Intent();
            returnIntent.putExtras(e);
            returnIntent.putExtra("mnucnt", mnucnt);
            returnIntent.putExtra("mnuid", mnuindx);
            returnIntent.putExtra("result",115);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }
}
