/*
 * Shows a table of derived details for one of two birth records passed in the launch bundle, and
 * routes navigation back to the caller through result codes. onCreate reads names, "!"-separated
 * birth strings and a flat position array from the extras, sizes the gender buttons and draws the
 * first record. showdetail computes each row from three positions of the selected record and hands
 * the rows to displist, which binds a one-row header list and the body list. The gender buttons
 * switch cbdtl and redraw. Drawer and menu choices mostly finish with result 111, 112 or 114, so
 * the launching activity decides what opens next.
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
import android.view.Display;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class otherdetailsactivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    boolean reg;
    public Bundle e;
    private commonactivity ca;
    private Button btnmnu,btnboy,btngirl;
    private HorizontalScrollView hsvmnu;
    private TextView txthead,txtghdr;
    private LinearLayout llgender,llopt;
    /**
     * cbdtl selects the record: 0 uses bnam[0], bdtl[0] and ppos from 0, while 1 uses index 1 and
     * ppos from 13. The value 2 is set after the first draw.
     */
    private int mnucnt,mmnu,setyear,cbdtl;
    private String[] bnam,bdtl;
    /**
     * Flat array read by showdetail in blocks of 13 per record.
     */
    private double[] ppos;
    private Banner bnrad;
    private ListView lv,lvh;
    /**
     * Recomputed by displist and read by both adapters each time a row view is produced.
     */
    int[] colw;
    /**
     * Holds whichever adapter displist built last, which is the header adapter.
     */
    SimpleAdapter mSchedule;
    ArrayList<HashMap<String, String>> mylist,mylisth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherdetails);
        // This bundle is later modified and copied into child intents and results, so every key
        // read here travels onward with it.
        e = getIntent().getExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ca = new commonactivity() {};
        ca.dfnts=e.getInt("deffonts");
        setyear=e.getInt("setyear");
        reg=e.getBoolean("register");
        llopt=(LinearLayout)findViewById(R.id.llODOpt);
        if(reg) {
            bnrad = (Banner) findViewById(R.id.startAppBannerOD);
            bnrad.hideBanner();
        }else{
            llopt.setVisibility(View.VISIBLE);
        }
        // ca.main receives the asset manager before the menusel, text and table lookups that
        // follow.
        ca.main(getAssets());
        bnam=e.getStringArray("hnam");
        bdtl=e.getStringArray("bdtl");
        ppos=e.getDoubleArray("position");
        mmnu=e.getInt("mainmenu");
        mnucnt=e.getInt("mnucnt");
        btnboy=(Button)findViewById(R.id.btnODBoy);
        btngirl=(Button)findViewById(R.id.btnODGirl);
        llgender=(LinearLayout)findViewById(R.id.LLODgender);
        txtghdr=(TextView)findViewById(R.id.txtODGHeader);
        txthead = (TextView) findViewById(R.id.txtODHead);
        hsvmnu = (HorizontalScrollView) findViewById(R.id.hsvHRS);
        btnmnu = (Button) findViewById(R.id.btnHRSotherdtls);
        btnmnu.setBackgroundColor(Color.LTGRAY);
        txthead.setText(ca.menusel(mmnu));
        txtghdr.setText(ca.matchdtl_);
        ca.setTextFont(txtghdr);
        lv=(ListView)findViewById(R.id.lstOD);
        lvh=(ListView)findViewById(R.id.lstODHdr);
        lvh.setEnabled(false);
        lvh.setFocusable(false);
        // Both branches draw with cbdtl still at its default 0, so the first record appears first.
        // The gender switch is hidden unless the main menu is 2.
        if(mmnu==2) {
            showdetail();
        }else{
            llgender.setVisibility(View.GONE);
            showdetail();
        }
        // Once the first draw is done, cbdtl becomes 2, so the first tap on either gender button
        // passes its guard and redraws.
        cbdtl=2;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(5,5);
        WindowManager wm = (WindowManager) getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics met = new DisplayMetrics();
        display.getMetrics(met);
        int scrw=met.widthPixels;
        params=new LinearLayout.LayoutParams(5,5);
        // Each button is two fifths of the screen wide and 3/17 of that tall. For example, 1080 px
        // gives width 432 and height 432*3/17 = 76 with integer division.
        params.height= ((scrw*2/5)*3/17);
        params.width = scrw*2/5;
        params.leftMargin=5;
        btnboy.setLayoutParams(params);
        btngirl.setLayoutParams(params);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.ODDrawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        if (drawer != null)
            drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.ODNav_view);
        if (navigationView != null)
            navigationView.setNavigationItemSelectedListener(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode : RESULT_OK = -1, RESULT_CANCELED = 0
        if (resultCode == RESULT_OK) {
            int result = intent.getIntExtra("result",0);
            if(result==111||result==112||result==113){
                Intent returnIntent = getIntent();
                returnIntent.putExtra("result",result);
                setResult(RESULT_OK,returnIntent);
                finish();
            }

        }
    }
    @Override
    public void onBackPressed() {
        // Back closes without calling setResult here.
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
// Handle navigation view item clicks here.
        int id = item.getItemId();
        // The "gohome" flag is committed synchronously before finishing. The chain below is a
        // separate if, so the drawer still closes afterwards.
        if(id == R.id.nav_first){
            SharedPreferences sp = getApplicationContext().getSharedPreferences("AstroPref",
                    MODE_PRIVATE);
            SharedPreferences.Editor et = sp.edit();
            et.putString("gohome", "1");
            et.commit();
            finish();
        }
        if (id == R.id.nav_horos) {
            showactivity(1);
        } else if (id == R.id.nav_mmatch) {
            showactivity(2);
        } else if (id == R.id.nav_panchang) {
            showactivity(3);
        } else if (id == R.id.nav_transit) {
            // The current mnucnt is written into the shared bundle before it is copied into the
            // child intent. This screen then finishes and reports 112 to its caller.
            Intent in = new Intent(getBaseContext(),transitactivity.class);
            e.putInt("mnucnt", mnucnt);
            in.putExtras(e);
            startActivityForResult(in, 101);
            Intent returnIntent = getIntent();
            returnIntent .putExtra("result",112);
            setResult(RESULT_OK,returnIntent);
            finish();
        } else if (id == R.id.nav_setting) {
            Intent in = new Intent(getBaseContext(),mainsettingsactivity.class);
            e.putInt("mnucnt", mnucnt);
            in.putExtras(e);
            startActivityForResult(in, 101);
            Intent returnIntent = getIntent();
            returnIntent .putExtra("result",112);
            setResult(RESULT_OK,returnIntent);
            finish();
        } else if (id == R.id.nav_exit) {
            // The "finish" flag is committed to AstroPref before this screen closes.
            SharedPreferences sp = getApplicationContext().getSharedPreferences("AstroPref",
                    MODE_PRIVATE);
            SharedPreferences.Editor et = sp.edit();
            et.putString("finish", "1");
            et.commit();
            finish();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.ODDrawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }
    /**
     * A different main menu opens birthactivity with that menu id and reports 112. Choosing the
     * menu that is already open only reports 111.
     */
    public void showactivity(int moff){
        if(mmnu!=moff) {
            Intent in = new Intent(getBaseContext(), birthactivity.class);
            e.putInt("mainmenu", moff);
            e.putInt("mnucnt", mnucnt);
            in.putExtras(e);
            startActivityForResult(in, 102);
            Intent returnIntent = getIntent();
            returnIntent.putExtra("result",112);
            setResult(RESULT_OK,returnIntent);
            finish();
        }else{
            Intent returnIntent = getIntent();
            returnIntent.putExtra("result",111);
            setResult(RESULT_OK,returnIntent);
            finish();
        }
    }
    public void otherdtl(View v) {
    }
    public void boydetails(View v){
        // Tapping the gender that is already shown does nothing.
        if(cbdtl==0){return;}
        txtghdr.setVisibility(View.VISIBLE);
        txtghdr.setText(ca.boydtl_);
        cbdtl=0; showdetail();
    }
    public void girldetails(View v){
        if(cbdtl==1){return;}
        txtghdr.setVisibility(View.VISIBLE);
        txtghdr.setText(ca.girldtl_);
        cbdtl=1; showdetail();
    }
    public void showdetail() {
        // Each record uses 13 slots. For example, record 1 reads ppos[13], ppos[14] and ppos[15].
        int off=cbdtl*13;
        String ds,ts;
        // The entry must split on "!" into at least six fields: day, month, year, hour, minute and
        // AM/PM. These are rejoined to match the pattern below, and fewer fields throw.
        String[] bd=bdtl[cbdtl].split("!");
        ds= bd[0]+"-"+bd[1]+"-"+bd[2];
        ts= bd[3]+":"+bd[4]+" "+bd[5];
        Date date = new Date();
        // Locale.US makes month abbreviations and AM/PM parse in English whatever the device
        // locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
        // If parsing fails, date keeps the current time, so the header and weekday then reflect
        // now.
        try {
            date = sdf.parse(ds+" "+ts);
        } catch (ParseException ignored) {
        }
        txthead.setText(bnam[cbdtl]+" "+sdf.format(date));
        Calendar indCal = GregorianCalendar.getInstance();
        indCal.setTime(date);

        // The header list holds a single row that uses the same three keys as column titles.
        mylisth = new ArrayList<>();
        HashMap<String, String> mydata = new HashMap<>();
        mydata.put("detail", " Details");
        mydata.put("data0", "");
        mydata.put("data1", " Data");
        mylisth.add(mydata);

        mylist = new ArrayList<>();
        HashMap<String, String> mydata0 = new HashMap<>();
         mydata0.put("detail", ca.amiryog_);
            mydata0.put("data0", " :");
            // Calendar numbers Sunday as 1, so subtracting one gives 0..6. Multiplying degrees by
            // 0.075 maps 0..360 onto 0..27, one step per 13.33 degrees. For example, 100 becomes
            // 7.5, which truncates to 7.
            mydata0.put("data1", ca.AmirthathiYog(indCal.get(Calendar.DAY_OF_WEEK)-1,(int)(ppos[off+2]*0.075)));
            mylist.add(mydata0);

        int[] rlx={0,30,16,6,8,10,12,1};
        // The expression equals the 30-degree sign of the position shifted by 8 mod 12. For
        // example, 45 gives 315/30-1 = 9.5, which truncates to 9. A position of 100 gives 10/30-1,
        // which is negative and becomes 11 below. Without that check, values in (-1,0) would
        // truncate to 0.
        double irsh=((ppos[off]+270.0)%360)/30-1;
        if(irsh<0){irsh=11;}
        int li=rlx[ca.rlord[(int)irsh]];
        irsh=((ppos[off+2]+270.0)%360)/30-1;
        if(irsh<0){irsh=11;}
        // Both rlx counts are added, one is subtracted, and the whole sign of ppos[off+2] is
        // added, then the sum is reduced mod 12 to index ca.rasi. For example, 6 + 8 - 1 + 3 = 16,
        // which gives 4.
        int lg=(li+rlx[ca.rlord[(int)irsh]]-1+(int)(ppos[off+2]/30))%12;
        HashMap<String, String> mydata1 = new HashMap<>();
        mydata1.put("detail", ca.indulagna_);
        mydata1.put("data0", " :");
        mydata1.put("data1", ca.rasi[lg]);
        mylist.add(mydata1);

        // A negative twelfth is lifted by 30, which is the same as adding 360 before dividing. So
        // 40-100 = -60 gives -5 and then 25, while 100-40 gives 5. The index stays within 0..29.
        double yp=(ppos[off+2]-ppos[off+1])/12; if(yp<0){yp+=30;}
        int yi=(int)yp;
        HashMap<String, String> mydata2 = new HashMap<>();
        mydata2.put("detail", ca.soonyar_);
        mydata2.put("data0", " :");
        mydata2.put("data1", ca.soonyarasi(yi));
        mylist.add(mydata2);

        // The position is shifted by 280 and wrapped with % 360 before scaling to a ca.star index.
        yp=((ppos[off+2]+280.0)%360)*0.075;
        HashMap<String, String> mydata3 = new HashMap<>();
        mydata3.put("detail", ca.vainasika_+" "+ca.star_);
        mydata3.put("data0", " :");
        mydata3.put("data1", ca.star[(int)yp]);
        mylist.add(mydata3);

        // The +290 sum is left unwrapped here. The star index wraps it through ca.rnd360 before
        // scaling, while Deg2StarPada receives the raw sum.
        yp=((ppos[off+2]+290.0));
        HashMap<String, String> mydata4 = new HashMap<>();
        mydata4.put("detail", ca.vainasika_+" "+ca.starpada_);
        mydata4.put("data0", " :");
        mydata4.put("data1", ca.star[(int)(ca.rnd360(yp)*0.075)] + ca.hyphen_ + ca.Deg2StarPada(yp));
        mylist.add(mydata4);

        // One value drives the next four rows: the degree text, the ca.star index, StarLord and
        // RasiLord.
        double ypnt=ca.rnd360(ppos[off+1]+ppos[off+2]+93.33333333333333);
        HashMap<String, String> mydata5 = new HashMap<>();
        mydata5.put("detail", ca.yogipnt_);
        mydata5.put("data0", " :");
        mydata5.put("data1", " "+ca.deg2str1(ypnt,true));
        mylist.add(mydata5);
        HashMap<String, String> mydata6 = new HashMap<>();
        mydata6.put("detail", ca.yoginak_);
        mydata6.put("data0", " :");
        mydata6.put("data1", ca.star[(int)(ypnt*0.075)]);
        mylist.add(mydata6);
        HashMap<String, String> mydata7 = new HashMap<>();
        mydata7.put("detail", ca.yogipln_);
        mydata7.put("data0", " :");
        mydata7.put("data1", ca.StarLord(ypnt));
        mylist.add(mydata7);
        HashMap<String, String> mydata8 = new HashMap<>();
        mydata8.put("detail", ca.yogidupl_);
        mydata8.put("data0", " :");
        mydata8.put("data1", ca.RasiLord(ypnt,false));
        mylist.add(mydata8);
        // ypnt is reused with a 280 offset for the last three rows.
        ypnt=ca.rnd360(ppos[off+1]+ppos[off+2]+280.0);
        HashMap<String, String> mydata11 = new HashMap<>();
        mydata11.put("detail", ca.ayogipnt_);
        mydata11.put("data0", " :");
        mydata11.put("data1", " "+ca.deg2str1(ypnt,true));
        mylist.add(mydata11);
        HashMap<String, String> mydata12 = new HashMap<>();
        mydata12.put("detail", ca.ayoginak_);
        mydata12.put("data0", " :");
        mydata12.put("data1", ca.star[(int)(0.075*ypnt)]);
        mylist.add(mydata12);
        HashMap<String, String> mydata13 = new HashMap<>();
        mydata13.put("detail", ca.ayogipln_);
        mydata13.put("data0", " :");
        mydata13.put("data1", ca.StarLord(ypnt));
        mylist.add(mydata13);

        displist(2);
    }
    private void displist(int cnt) {
        // Widths scale from a 400 px base taken from the "screenw" extra. For example, 800 gives
        // dd = 2 and columns of 390, 30 and 350.
        double dd = e.getInt("screenw") / 400.0;
        String[] flds = { "detail", "data0","data1" };
        int[] vws = {R.id.DETAIL_CELL,R.id.DATAdtl0_CELL,R.id.DATAdtl1_CELL};
            colw=new int[] { (int)(195*dd),(int)(15*dd),(int)(175*dd),1};
            mSchedule=new SimpleAdapter(this, mylist, R.layout.rowdetails,
                flds, vws){
                public View getView(int pos,View view, ViewGroup parent) {
                    View v=super.getView(pos,view,parent);
                    ca.setTypeFaceForViewGroup(colw,(ViewGroup)v);
                    // Rows alternate colour by position parity, with odd rows blue-grey and even
                    // rows pale yellow.
                    if(pos%2==1){
                        v.setBackgroundColor(Color.rgb(184,204,228));
                    }else {
                        v.setBackgroundColor(Color.rgb(255, 235, 156));
                    }
                    return v;
                }
                public View getDropDownView(int pos, View view, ViewGroup parent) {
                    View v=super.getView(pos,view,parent);
                    ca.setTypeFaceForViewGroup(colw,(ViewGroup)v);
                    return v;
                }
            };
            lv.setAdapter(mSchedule);
        // The header adapter uses the same layout and widths without striping. The header list was
        // disabled and made unfocusable in onCreate.
        mSchedule=new SimpleAdapter(this, mylisth, R.layout.rowdetails,
                flds, vws){
            public View getView(int pos,View view, ViewGroup parent) {
                View v=super.getView(pos,view,parent);
                ca.setTypeFaceForViewGroup(colw,(ViewGroup)v);
                return v;
            }
            public View getDropDownView(int pos, View view, ViewGroup parent) {
                View v=super.getView(pos,view,parent);
                ca.setTypeFaceForViewGroup(colw,(ViewGroup)v);
                return v;
            }
        };
        lvh.setAdapter(mSchedule);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on focus change, once layout has positioned btnmnu, and scrolls the menu so
        // the highlighted button sits about 100 px from the left edge.
        hsvmnu.scrollTo(btnmnu.getLeft()-100,0);
    }

    /**
     * Each menu button passes a fixed id to runactivity: 1 to 10, or 12.
     */
    public void details(View v){
        runactivity(1);
    }
    public void chart(View v){
        runactivity(2);
    }
    public void planetposition(View v){
        runactivity(3);
    }
    public void bhava(View v){
        runactivity(4);
    }
    public void varga(View v){
        runactivity(5);
    }
    public void avtable(View v){
        runactivity(6);
    }
    public void avchart(View v){
        runactivity(7);
    }
    public void dasa(View v){
        runactivity(8);
    }
    public void shadbal(View v){
        runactivity(9);
    }
    public void kpsys(View v){
        runactivity(10);
    }
    public void predict(View v){
        runactivity(12);
    }
    /**
     * mnucnt is incremented even when cnt is not positive. For a positive id, the whole bundle
     * goes back with mnucnt, mnuid and result 114, and the screen closes.
     */
    private void runactivity(int cnt){
        mnucnt++;
        if(cnt>0){
            Intent returnIntent = new Intent();
            returnIntent.putExtras(e);
            returnIntent.putExtra("mnucnt",mnucnt);
            returnIntent.putExtra("mnuid",cnt);
            returnIntent.putExtra("result",114);
            setResult(RESULT_OK,returnIntent);
            finish();
        }
    }
}
