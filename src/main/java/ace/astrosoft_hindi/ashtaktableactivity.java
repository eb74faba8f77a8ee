/*
 * Shows a grid of integers taken from the launching intent's "avarga" and "pvarga" arrays. Each
 * row is a planet label followed by twelve columns keyed by ca.rasi and a total, for one of two
 * birth records chosen with the boy and girl buttons. onCreate copies the intent extras into
 * fields, sizes the buttons from the screen width and calls listavt. Every selector button calls
 * listavt again after changing cbdtl or atyp. Drawer items and section buttons end this activity
 * in one of three ways: they set a result code from 111 to 114 and finish, start another activity
 * and finish with 112, or write a flag to the "AstroPref" preferences and finish.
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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ashtaktableactivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Helper object supplying fonts and the label arrays (rasi, rasiss, planets, amenus) and
     * header texts used throughout. It is created fresh in onCreate as an anonymous subclass.
     */
    public commonactivity ca;

    /**
     * Both arrays are indexed by cbdtl (0 or 1). Each bdtl entry holds "!"-separated day, month,
     * year, hour, minute and AM/PM parts, which listavt reassembles.
     */
    private String [] bnam,bdtl;

    /**
     * Extras of the launching intent. They are read for the tables and also reused, with
     * "mainmenu" and "mnucnt" overwritten, as the extras handed to the next activity or returned
     * to the caller.
     */
    public Bundle e;
    private ListView lv,lvh;
    private TextView txthead,txtghdr,txttnam;

    private Button btnboy,btngirl,btnmnu,btnav1,btnav2,btnav3,btnav4
            ,btnav5,btnav6,btnav7,btnav8,btnav9;

    private HorizontalScrollView hsvmnu;
    private Banner bnrad;

    /**
     * mmnu is the main menu this screen was opened from, cbdtl the index of the shown record, and
     * mnucnt a counter forwarded to whatever runs next.
     */
    private int mmnu,cbdtl,mnucnt,setyear;
    boolean reg;
    private LinearLayout llopt,llgender;

    /**
     * -1 selects the "avarga" table; 0 to 7 select one slice of the "pvarga" array.
     */
    private int atyp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ashtaktable);

        e=getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // dfnts is assigned and main(getAssets()) is called before any use of ca's fonts or labels
        // below.
        ca=new commonactivity() {};
        ca.dfnts=e.getInt("deffonts");
        ca.main(getAssets());

        bnam=e.getStringArray("hnam");
        bdtl=e.getStringArray("bdtl");
        mmnu=e.getInt("mainmenu");
        setyear=e.getInt("setyear");
        mnucnt=e.getInt("mnucnt");
        reg=e.getBoolean("register");
        llopt=(LinearLayout)findViewById(R.id.llAVTOpt);
        if(reg)
        {
            bnrad = (Banner)findViewById(R.id.startAppBanneravt);
            bnrad.hideBanner();
        }

        lv = (ListView) findViewById(R.id.lstAVT);
        lvh = (ListView) findViewById(R.id.lstAVTHdr);
        lvh.setEnabled(false);
        lvh.setFocusable(false);
        txthead = (TextView)findViewById(R.id.txtAVTHead);
        txtghdr= (TextView) findViewById(R.id.txtAVTGHeader);
        txttnam= (TextView) findViewById(R.id.txtAVTTName);

        btnboy=(Button)findViewById(R.id.btnAVTBoy);
        btngirl=(Button)findViewById(R.id.btnAVTGirl);
        btnav1=(Button)findViewById(R.id.btnAvt1);
        btnav2=(Button)findViewById(R.id.btnAvt2);
        btnav3=(Button)findViewById(R.id.btnAvt3);
        btnav4=(Button)findViewById(R.id.btnAvt4);
        btnav5=(Button)findViewById(R.id.btnAvt5);
        btnav6=(Button)findViewById(R.id.btnAvt6);
        btnav7=(Button)findViewById(R.id.btnAvt7);
        btnav8=(Button)findViewById(R.id.btnAvt8);
        btnav9=(Button)findViewById(R.id.btnAvt9);

        hsvmnu = (HorizontalScrollView)findViewById(R.id.hsvHRS);
        btnmnu=(Button)findViewById(R.id.btnHRSastaktable);
        btnmnu.setBackgroundColor(Color.LTGRAY);
        llgender=(LinearLayout)findViewById(R.id.LLAVTgender);
        // Menus 1 and 3 hide the boy/girl switch. Menu 2 keeps it and starts with the first
        // record's header text.
        if(mmnu==1 || mmnu==3)
            llgender.setVisibility(View.GONE);
        else if(mmnu==2)txtghdr.setText(ca.boydtl_);

        ca.setTextFont(txtghdr,txttnam);

        LinearLayout.LayoutParams dp=new LinearLayout.LayoutParams(5,5);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Nine buttons share one params object, each a fifth of the screen minus a 20 px
        // allowance. For a 1080 px screen, (1080-20)/5 = 212 wide and 212*4/10 = 84 high.
        int wd= ((displayMetrics.widthPixels-20)/5);
        dp=(LinearLayout.LayoutParams)btnav1.getLayoutParams();
        dp.leftMargin=2;
        dp.leftMargin=2;
        dp.width=wd;
        dp.height=wd*4/10;
        btnav1.setLayoutParams(dp);
        btnav2.setLayoutParams(dp);
        btnav3.setLayoutParams(dp);
        btnav4.setLayoutParams(dp);
        btnav5.setLayoutParams(dp);
        btnav6.setLayoutParams(dp);
        btnav7.setLayoutParams(dp);
        btnav8.setLayoutParams(dp);
        btnav9.setLayoutParams(dp);

        // The gender buttons take two fifths of the width. For 1080 px that is 432 wide and
        // 432*3/17 = 76 high.
        wd=displayMetrics.widthPixels*2/5;

        dp=new LinearLayout.LayoutParams(5,5);
        dp.height=wd*3/17;
        dp.width=wd;
        dp.leftMargin=5;
        btnboy.setLayoutParams(dp);
        btngirl.setLayoutParams(dp);

        // The first render shows record 0 with the "avarga" table (atyp -1).
        cbdtl=0;atyp=-1;listavt();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.AVTDrawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        if (drawer != null) {
            drawer.setDrawerListener(toggle);
        }
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.AVTNav_view);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int Request, int Result, Intent data) {
        // Codes 111 to 113 from a child are passed up unchanged to this activity's own caller, and
        // this screen closes. Any other result is ignored.
        if(Result== RESULT_OK) {
            int result=data.getIntExtra("result",0);
            if(result==111||result==112||result==113) {
                Intent intent = getIntent();
                intent.putExtra("result", result);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller gets the default cancelled result.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options-menu item is reported as handled, and none does anything.
        return(true);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id= item.getItemId();

        // This local e shadows the extras field. After finish() the method keeps running through
        // the chain below and closes the drawer.
        if (id ==R.id.nav_first) {
            SharedPreferences.Editor e = getApplicationContext().getSharedPreferences("AstroPref", MODE_PRIVATE).edit();
            e.putString("gohome", "1");
            e.commit();
            finish();
        }

        if (id ==R.id.nav_horos) {
            showactivity( 1);
        } else if (id == R.id.nav_mmatch) {
            showactivity( 2);
        } else if (id == R.id.nav_panchang) {
            showactivity( 3);
        } else if (id ==R.id.nav_transit) {
            // The shared extras go to transitactivity with the current mnucnt. This activity then
            // reports 112 to its caller and finishes at once.
            Intent intent = new Intent(getBaseContext(), transitactivity.class);
            e.putInt("mnucnt",mnucnt);
            intent.putExtras(e);
            startActivityForResult(intent, 101);
            Intent intent2 = getIntent();
            intent2.putExtra("result", 112);
            setResult(RESULT_OK, intent2);
            finish();
        } else if (id ==R.id.nav_setting) {
            Intent intent = new Intent(getBaseContext(), mainsettingsactivity.class);
            e.putInt("mnucnt",mnucnt);
            intent.putExtras(e);
            startActivityForResult(intent, 101);
            Intent intent2 = getIntent();
            intent2.putExtra("result", 112);
            setResult(RESULT_OK, intent2);
            finish();

        } else if (id ==R.id.nav_exit) {
            SharedPreferences.Editor e = getApplicationContext().getSharedPreferences("AstroPref", MODE_PRIVATE).edit();
            e.putString("finish", "1");
            e.commit();
            finish();
        }

        // Runs for every item, including the ones that have already called finish().
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.AVTDrawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    /**
     * A different menu number opens birthactivity with "mainmenu" replaced by mm and reports 112.
     * The same number only reports 111, leaving the caller to handle it.
     */
    public void showactivity(int mm)
    {
        if(mmnu!=mm)
        {
            Intent intent = new Intent(getBaseContext(), birthactivity.class);
            e.putInt("mainmenu", mm);
            e.putInt("mnucnt",mnucnt);
            intent.putExtras(e);
            startActivityForResult(intent,102);
            Intent intent2 = getIntent();
            intent2.putExtra("result", 112);
            setResult(RESULT_OK, intent2);
            finish();
        }
        else
        {
            Intent intent2 = getIntent();
            intent2.putExtra("result", 111);
            setResult(RESULT_OK, intent2);
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Scrolls the horizontal menu so this screen's button sits about 100 px from the left
        // edge. It runs on every focus change.
        int scrollx=btnmnu.getLeft()-100;
        hsvmnu.scrollTo(scrollx,0);
    }

    public void boyavt(View v) {
        // The early return skips rebuilding when the requested record is already shown. girlavt
        // does the same for record 1.
        if(cbdtl==0) return;
        txtghdr.setText(ca.boydtl_);
        cbdtl=0;

        listavt();
    }

    public void girlavt(View v) {
        if(cbdtl==1) return;
        txtghdr.setText(ca.girldtl_);
        cbdtl=1;
        listavt();
    }

    /**
     * avt0 to avt7 each set atyp to their own number and rebuild. avt8 restores -1, the "avarga"
     * table.
     */
    public void avt0(View v) {
        atyp=0;listavt();
    }
    public void avt1(View v) {
        atyp=1;listavt();
    }
    public void avt2(View v) {
        atyp=2;listavt();
    }
    public void avt3(View v) {
        atyp=3;listavt();
    }

    public void avt4(View v) {
        atyp=4;listavt();
    }
    public void avt5(View v) {
        atyp=5;listavt();
    }
    public void avt6(View v) {
        atyp=6;listavt();
    }
    public void avt7(View v) {
        atyp=7;listavt();
    }

    public void avt8(View v) {
        atyp=-1;listavt();
    }

    int[] colw;

    public void listavt() {
        // The option row appears only for atyp 1 to 7 and only when reg is false. atyp 0 and -1
        // hide it.
        if(atyp>0 && (!reg) ) llopt.setVisibility(LinearLayout.VISIBLE);
        else llopt.setVisibility(LinearLayout.GONE);
        int j=cbdtl;

        // Needs at least six parts, or the indexing throws. For example, "05!Mar!1990!07!30!PM"
        // becomes "05-Mar-1990 07:30 PM", matching the pattern below.
        String[] p=bdtl[j].split("!");
        String s=p[0]+"-"+p[1]+"-"+p[2];
        String tm=p[3]+":"+p[4]+" "+p[5];

        Date d=new Date();
        DateFormat df=new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
        // If parsing fails, d keeps the current time, so the header shows the present moment.
        try{d=df.parse(s+" "+tm);}catch(ParseException e){}

        String dobplc=bnam[j]+" "+df.format(d);
        txthead.setText(dobplc);
        // The offset of one maps atyp -1 to amenus[0] and atyp 0 to 7 to entries 1 to 8.
        txttnam.setText(ca.amenus[atyp+1]);

        // Single header row built from the same column keys as the body, with short labels from
        // rasiss and " Tot".
        ArrayList<HashMap<String, String>> data2=new ArrayList<HashMap<String, String>>();
        HashMap<String, String> item2=new HashMap<String, String>();
        item2.put("planet",ca.plnt_);
        for(int i=0;i<12;++i)
            item2.put(ca.rasi[i],ca.rasiss[i]);
        item2.put("tot"," Tot");
        data2.add(item2);

        ArrayList<HashMap<String, String>> data=new ArrayList<HashMap<String, String>>();
        HashMap<String, String> item=new HashMap<String, String>();
        if(atyp<0)
        {
            // Each record holds 132 ints in rows of 13: twelve values, then a total. Rows 1 to 9
            // are shown, with row 8 labelled TB and row 9 TR. For example, record 1, row 2, column
            // 3 reads index 132 + 26 + 3 = 161.
            int[] av=e.getIntArray("avarga");
            int js=cbdtl*132;
            for (int i = 1; i < 10; ++i) {
                item = new HashMap<String, String>();
                if(i<8)item.put("planet",ca.planets[i]);
                else if(i==8)item.put("planet"," TB");
                else  item.put("planet"," TR");
                for(int t=0;t<12;++t)
                    item.put(ca.rasi[t]," "+av[i*13+t+js]);
                item.put("tot"," "+av[i*13+12+js]);
                data.add(item);
            }
        }
        else
        {
            // Each record holds 1080 ints, split into 120-int slices per atyp. Rows 0 to 8 of 13
            // values fill up to offset 116. For example, atyp 2, record 0, row 1, column 0 reads
            // index 240 + 13 = 253.
            int[] pv=e.getIntArray("pvarga");
            int js=cbdtl*1080;
            for (int i = 0; i < 9; ++i) {
                item = new HashMap<String, String>();
                if(i<8)item.put("planet",ca.planets[i]);
                else if(i==8)item.put("planet"," TB");

                for(int t=0;t<12;++t)
                    item.put(ca.rasi[t],""+pv[atyp*120+i*13+t+js]);
                item.put("tot",""+ pv[atyp*120+i*13+12+js]);
                data.add(item);
            }
        }

        // Widths are scaled against a 400 px baseline. For screenw 1080, scl is 2.7, giving a
        // label column of 121, rasi columns of 70 and a total column of 108. A zero screenw makes
        // every width except the last one 0.
        int sw=e.getInt("screenw");
        double dm=400d;
        double scl=sw/dm;

        int t=(int)((double)(45.0)*scl);
        int tw=(int)((double)(26.0)*scl);
        int jw=(int)((double)(40.0)*scl);
        int nw=1;

        colw=new int[]{t,tw,tw,tw,tw,tw,tw,tw,tw,tw,tw,tw,tw,jw,nw};

        SimpleAdapter adapter = new SimpleAdapter(this, (ArrayList<HashMap<String, String>>)data,
                R.layout.rowavrg, new String[] {"planet",
                ca.rasi[0],ca.rasi[1],ca.rasi[2],ca.rasi[3],ca.rasi[4],ca.rasi[5],
                ca.rasi[6],ca.rasi[7],ca.rasi[8],ca.rasi[9],ca.rasi[10],ca.rasi[11],"tot"},
                new int[] { R.id.AVDPLNT_CELL, R.id.RASI1_CELL, R.id.RASI2_CELL,
                        R.id.RASI3_CELL, R.id.RASI4_CELL, R.id.RASI5_CELL, R.id.RASI6_CELL,
                        R.id.RASI7_CELL, R.id.RASI8_CELL, R.id.RASI9_CELL, R.id.RASI10_CELL,
                        R.id.RASI11_CELL, R.id.RASI12_CELL, R.id.AVDTOT_CELL }){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View row = super.getView(position, convertView, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup) row);
                // Odd rows are blue-grey and even rows yellow. The header list below gets no
                // striping.
                if(position%2==1) row.setBackgroundColor(Color.rgb(184,204,228));
                else row.setBackgroundColor(Color.rgb(255,235,156));
                return row;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                // Builds the same row as getView but without the stripe colours.
                View row = super.getView(position, convertView, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup) row);
                return row;
            }
        };

        lv.setAdapter(adapter);

        // The header list uses the same layout, key order and colw as the body list, so its cells
        // line up with the columns beneath.
        adapter = new SimpleAdapter(this, (ArrayList<HashMap<String, String>>)data2,
                R.layout.rowavrg, new String[] {"planet",
                ca.rasi[0],ca.rasi[1],ca.rasi[2],ca.rasi[3],ca.rasi[4],ca.rasi[5],
                ca.rasi[6],ca.rasi[7],ca.rasi[8],ca.rasi[9],ca.rasi[10],ca.rasi[11],"tot"},
                new int[] { R.id.AVDPLNT_CELL, R.id.RASI1_CELL, R.id.RASI2_CELL,
                        R.id.RASI3_CELL, R.id.RASI4_CELL, R.id.RASI5_CELL, R.id.RASI6_CELL,
                        R.id.RASI7_CELL, R.id.RASI8_CELL, R.id.RASI9_CELL, R.id.RASI10_CELL,
                        R.id.RASI11_CELL, R.id.RASI12_CELL, R.id.AVDTOT_CELL }){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View row = super.getView(position, convertView, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup) row);
                return row;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View row = super.getView(position, convertView, parent);
                ca.setTypeFaceForViewGroup(colw, (ViewGroup) row);
                return row;
            }
        };

        lvh.setAdapter(adapter);

    }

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
        // Does nothing, unlike its neighbours, which pass codes 1 to 5 and 7 to 12 to runactivity;
        // no code 6 is ever sent.
        return;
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

    private void runactivity(int code) {
        // Incremented before the check, so the caller receives the bumped count.
        mnucnt++;
        if(code>0) {
            // Returns result 114 with the chosen section number in "mnuid" and the extras, so the
            // caller decides what to open next.
            Intent intent = new Intent();
            intent.putExtras(e);
            intent.putExtra("mnucnt", mnucnt);
            intent.putExtra("mnuid", code);
            intent.putExtra("result", 114);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
