/*
 * Shows one person's divisional-chart table from data handed in through the launching Intent's
 * extras, and routes the user to other screens. onCreate copies the extras into fields, builds the
 * commonactivity helper `ca`, sizes the gender buttons, then calls showvarga. showvarga fills two
 * lists: a header row of body names and one row per chart. Drawer items and menu buttons usually
 * leave through setResult plus finish, with a result code, and some also pass the extras Bundle
 * `e` on after updating mnucnt or mainmenu.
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
 * Varga tables (mnuid 5): the sign of each body in each of the 22 divisional charts of ca.charts,
 * from varga (chart k of person p at p*350 + k*13 + body).
 */
public class vargaactivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Looked up only when `reg` is true, so it stays null otherwise.
     */
    private Banner bnrad;

    private TextView txthead,txtghdr;
    private Button btnboy,btngirl,btnmnu;
    private LinearLayout llgender;
    private ListView lv,lvh;
    private HorizontalScrollView hsvmnu;

    /**
     * The launching extras; navigation methods write mnucnt and mainmenu into it before forwarding
     * it.
     */
    public Bundle e;

    /**
     * npln is the highest body index shown: every body loop runs p from 0 to npln inclusive, so it
     * must not exceed 12.
     */
    private int mmnu,mnucnt,npln,setyear;
    private String[] bnam,bdtl;
    /**
     * Selects the person: 0 for boy, 1 for girl; it indexes bnam and bdtl and picks the 350-entry
     * block of varga.
     */
    private int cbdtl;

    /**
     * Holds 15 entries: index 0 is the chart-name column, 1 to 13 are body columns and 14 is fixed
     * at 1.
     */
    int [] colw; //column width

    private commonactivity ca;

    boolean reg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_varga);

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
        // Registered users get the banner hidden; unregistered users keep it.
        if(reg) {
            bnrad = (Banner) findViewById(R.id.startAppBannerVR);
            bnrad.hideBanner();
        }

        txthead = (TextView)findViewById(R.id.txtVRHead);
        txtghdr = (TextView)findViewById(R.id.txtVRGHeader);
        btnboy = (Button)findViewById(R.id.btnVRBoy);
        btngirl = (Button)findViewById(R.id.btnVRGirl);
        llgender = (LinearLayout)findViewById(R.id.LLVRgender);
        lv = (ListView)findViewById(R.id.lstVR);
        lvh = (ListView)findViewById(R.id.lstVRHdr);
        hsvmnu = (HorizontalScrollView)findViewById(R.id.hsvHRS);

        btnmnu = (Button)findViewById(R.id.btnHRSvarga);
        btnmnu.setBackgroundColor(Color.LTGRAY);

        // The header list only displays column titles, so it takes no clicks or focus.
        lvh.setEnabled(false);
        lvh.setFocusable(false);

        // Only mainmenu 2 (match making) offers two people; for 1 and 3 the gender row is hidden
        // and cbdtl stays 0.
        if(mmnu == 1 || mmnu == 3) {
            llgender.setVisibility(View.GONE);
        } else if(mmnu == 2) {
            txtghdr.setText(ca.boydtl_);
        }
        ca.setTextFont(txtghdr);

        DisplayMetrics mdm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mdm);
        // Each button is 2/5 of the screen width and 3/17 of that high; on a 1080 px screen that
        // is 432 by 76 (1296/17 truncated). The (5,5) size passed to the constructor is
        // overwritten.
        int mscreenw = (mdm.widthPixels)*2/5;
        LinearLayout.LayoutParams mparam = new LinearLayout.LayoutParams(5,5);
        mparam.height = mscreenw*3/17;
        mparam.width = mscreenw;
        mparam.leftMargin = 5;
        btnboy.setLayoutParams(mparam);
        btngirl.setLayoutParams(mparam);

        // Must be set before showvarga, which reads it to choose the person.
        cbdtl = 0; //Boy
        showvarga();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.VRDrawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        if (drawer != null) {
            drawer.setDrawerListener(toggle);
        }
        toggle.syncState();

        NavigationView navigationView = (NavigationView)findViewById(R.id.VRNav_view);
        if(navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 111, 112 and 113 from a child are passed further up by finishing with the same
        // code; other results leave this screen open.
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
        // No result is set on this path, so the caller sees RESULT_CANCELED.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes every options item without acting on it.
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // commit writes synchronously, so the gohome flag is stored before finish runs. The if
        // chain below matches none of its branches for this item.
        if(id == R.id.nav_first) {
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
            // The new screen is started and this one finishes at once, reporting 112 to its own
            // caller.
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
            // Same pattern as nav_first, but it stores the finish flag.
            SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("AstroPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("finish","1");
            editor.commit();

            finish();
        }

        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.VRDrawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    // Show Horo or Match Making or Panchnag Page
    public void showactivity(int mmenu) {
        // A different main menu opens birthactivity for it and reports 112. Picking the current
        // menu starts nothing and reports 111.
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

    public void boyvarga(View v) {
        // Returns early so the table is not rebuilt when the boy is already shown.
        if(cbdtl == 0) return;
        txtghdr.setText(ca.boydtl_);
        cbdtl = 0;
        showvarga();
    }

    public void girlvarga(View v) {
        if(cbdtl == 1) return;
        txtghdr.setText(ca.girldtl_);
        cbdtl = 1;
        showvarga();
    }

    // *************************** Show Varga Table *********************************************************
    private void showvarga() {
        // bdtl holds day, month, year, hour, minute and AM/PM separated by "!". For example
        // "05!Jan!1990!07!30!PM" becomes "05-Jan-1990 07:30 PM". If parsing fails, mdate keeps the
        // current time.
        String[] dtl = bdtl[cbdtl].split("!");
        Date mdate=new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
        try {
            mdate = sdf.parse(dtl[0] + "-" + dtl[1] + "-" + dtl[2] + " " + dtl[3] + ":" + dtl[4] + " " + dtl[5]);
        } catch (ParseException e) {}
        txthead.setText(bnam[cbdtl] + " " + sdf.format(mdate));

        // The 14 keys, "chart" then "p0" to "p12", pair one-to-one with the 14 cell ids in `to`.
        String[] from = new String[14];
        from[0] = "chart";
        for(int p=0; p<13; p++) from[p+1] = "p" + p;

        ArrayList<HashMap<String, String>> mlh = new ArrayList<>();
        HashMap<String, String> vr = new HashMap<>();
        vr.put("chart", ca.chrt_);
        // Keys for bodies above npln are never put, so those cells receive no data.
        for(int p=0; p<=npln; p++) vr.put(from[p+1], ca.planets[p]);
        mlh.add(vr);

        // The array is flat: each person has a 350-entry block, and each chart within it has 13
        // entries, so girl, chart 2, body 4 sits at 350 + 26 + 4 = 380. Each entry indexes
        // ca.rasiss. The 22 charts use 286 of the 350 slots.
        int[] varga = e.getIntArray("varga");
        ArrayList<HashMap<String, String>> mlb = new ArrayList<>();
        for(int k=0; k<22; k++) {
            vr = new HashMap<>();
            vr.put("chart", ca.charts[k]);
            for(int p=0; p<=npln; p++) vr.put(from[p+1], ca.rasiss[varga[cbdtl*350+k*13+p]]);
            mlb.add(vr);
        }

        // The body columns share what the chart names leave; bodies past defplnt get no width.
        double c = (double)e.getInt("screenw")/400;
        colw = new int[15];
        colw[0] = (int)(100*c);
        for(int p=0; p<=npln; p++) colw[p+1] = (int)(300*c/(npln+1));
        colw[14] = 1;

        int[] to = {R.id.VRCHART_CELL,R.id.VR0_CELL,R.id.VR1_CELL,R.id.VR2_CELL,R.id.VR3_CELL,R.id.VR4_CELL,R.id.VR5_CELL,
                R.id.VR6_CELL,R.id.VR7_CELL,R.id.VR8_CELL,R.id.VR9_CELL,R.id.VR10_CELL,R.id.VR11_CELL,R.id.VR12_CELL};
        // Both adapters pass the same colw array for every row, so header and body rows are
        // handled alike.
        lvh.setAdapter(new SimpleAdapter(this, mlh, R.layout.rowvarga, from, to) {
            @Override
            public View getView(int i, View v, ViewGroup parent) {
                View view = super.getView(i, v, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup)view);
                return view;
            }
        });
        lv.setAdapter(new SimpleAdapter(this, mlb, R.layout.rowvarga, from, to) {
            @Override
            public View getView(int i, View v, ViewGroup parent) {
                View view = super.getView(i, v, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup)view);
                // Both branches set a colour, so a recycled row view never keeps the stripe of its
                // earlier position.
                if((i%2) == 1) view.setBackgroundColor(Color.rgb(184, 204, 228));
                else view.setBackgroundColor(Color.rgb(255, 235, 156));
                return view;
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // getLeft is only meaningful after layout, so the menu strip is scrolled here rather than
        // in onCreate. This keeps the varga button in view, with 100 px before it.
        hsvmnu.scrollTo(btnmnu.getLeft()-100,0);
    }

    /**
     * This screen's own menu button does nothing.
     */
    public void varga(View v) {}

    // ************************** Menu ***********************************************************************
    public void details(View v) {
        // The menu handlers pass indices 1 to 12, leaving out 5, which is this screen.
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
        // mnucnt grows on every call, even though only positive indices leave the screen.
        mnucnt++;

        if(mnuindx > 0) {
            // A fresh Intent carries all of `e` plus the new mnucnt, the chosen mnuid and result
            // 114, unlike the other exits, which reuse getIntent.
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
