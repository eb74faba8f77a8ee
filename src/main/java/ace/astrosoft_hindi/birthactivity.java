/*
 * Collects birth details (date, time, place, time zone, latitude and longitude) for one person, or
 * for two in mode mmnu 2, and stores them by name in the local SQLite table usermst. It computes
 * sidereal positions, house cusps, rise and set times, divisional-chart signs and bindu tables
 * with SwissEph, then starts a report activity with all arrays as extras. The fields and the
 * stored records exchange data through one "!"-separated string per person in bdtl, with the name
 * in bnam; cbdtl picks which person the fields show. setdefault must run before showdetail or
 * showreport, because it fills bdtl and the chart options those methods read. onActivityResult
 * passes result codes from report screens back up or opens the next screen.
 */
package ace.astrosoft_hindi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import swisseph.DblObj;
import swisseph.SweConst;
import swisseph.SweDate;
import swisseph.SwissEph;

public class birthactivity extends Activity {
	private EditText etnam,etpla,ettzh,ettzm,etltd,etltm,etlgd,etlgm,
					 etdat,ettim;
	private TextView lblnam,lblcty,lbltzn,lbllat,lbllog,lbldat,lbltim,
					 lbldatpic,txtghdr,lbllan,lblstl;
	private LinearLayout lldate,lltime,llgender;
	/**
	 * Index of the person whose details the entry fields show, 0 or 1. It only becomes 1 through
	 * girldetails, and the gender buttons that call it are visible only in mode 2.
	 */
	private int cbdtl;
	private Spinner spntzn,spnlat,spnlog,spnnam,spncty,spnlan,spnstl;
	private Button btnsav,btndel,btnshw,btnhom,btnboy,btngirl;
	private Banner bnrad;
	private DatePicker datpic;
	private TimePicker timpic;
	private commonactivity common;
    /**
     * Chart options loaded from the settings row in setdefault and passed unchanged to the report
     * as extras. The exception is dplnt, which onCreate turns into 9 or 12 after loading.
     */
    private int dplnt,dmnth,dlang,dbhav,dcstl,dayan,drahu;
    /**
     * mmnu is the caller's menu id and selects the screen mode. mnucnt is a counter handed back to
     * every caller. onActivityResult resets it to 0, and shows an ad, once it exceeds 5 for an
     * unregistered user.
     */
    private int fontSizeIndex,mmnu,mnucnt;
    private boolean setpdf;
    /**
     * A setyear of 9999 leaves the chosen year alone. Any lower value replaces the year in
     * setdatefrompicker and showdetail while the banner has no measured height.
     */
    private int setlang,setyear;
    public Bundle e;
    /**
     * Bindu totals in blocks of 132 ints, one block per person at offset hh*132. Table pll (0..7)
     * is row pll of 13 ints: columns 0..11 are houses and column 12 is the row total. Row 8 sums
     * rows 1..7 and row 9 holds 56 minus row 8.
     */
    public int[] avarga = new int[264];	
    /**
     * Per-contributor bindus in blocks of 1080 ints, one block per person. Each table pll owns 120
     * ints: nine 13-int rows, one for each contributor i (0..7), with row 8 as their sum and
     * column 12 of each row as its total.
     */
    public int[] pvarga = new int[2160];	
    /**
     * Person index shared by both loops in showreport. After a run it holds numh, which is 1 or 2.
     */
    public int hrsno;          
    /**
     * One ephemeris instance for the whole activity. showreport sets its sidereal mode on every
     * run, and the mode stays in effect until the next run.
     */
    public SwissEph se = new SwissEph();
    /**
     * Sidereal longitudes in degrees, 13 per person at offset hrsno*13. Index 0 is the ascendant,
     * 1 Sun, 2 Moon, 3 Mars, 4 Mercury, 5 Jupiter, 6 Venus, 7 Saturn, 8 the lunar node, 9 the
     * point opposite it, 10 Uranus, 11 Neptune and 12 Pluto.
     */
    public double[] ppos = new double[26];
    /**
     * Display order of the 13 positions per person. It stays 0..12 unless chart style 1 is
     * selected, in which case it is sorted by increasing longitude.
     */
    public int[] pord = new int[26];
    /**
     * Per-person code for bodies 1..9. The code is 7 when the longitude lies within the
     * common.multrif/multrit range for that body, and otherwise comes from common.plntphouse by
     * body and sign. Entries 0 and 10..12 stay 0.
     */
    public int[] phou = new int[26];
    /**
     * One longitude per person: the sidereal ascendant at the time point that showreport derives
     * from sunrise, sunset and weekday.
     */
    public double[] upg = new double[2];
    /**
     * One record per person with 16 "!"-separated fields: day!Mon!year!hh!mm!AM/PM!place!tz
     * sign!tz hours!tz minutes!lat deg!lat min!N/S!lon deg!lon min!E/W, for example
     * 07!Mar!yyyy!07!30!AM!New Delhi,Delhi,India!+!05!30!28!38!N!77!13!E. The place may contain
     * commas but not "!". An empty string means no details.
     */
    public String[] bdtl = new String[]{"",""};
    /**
     * Names paired index by index with bdtl. In mode 3 showreport writes "Panchang" into the
     * current slot instead of the name field.
     */
    public String[] bnam = new String[]{"",""};
	/**
	 * Filled at the start of onCreate. showreport sizes the report from this field, not from the
	 * local metrics object made later in onCreate for the buttons.
	 */
	DisplayMetrics dm = new DisplayMetrics();
	/**
	 * Registered flag from the caller. When set, the banner is hidden, the connectivity check is
	 * skipped and mnucnt is never reset for an ad.
	 */
	boolean reg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_birth);
		// Extras are read with no null check, so every caller must pass a bundle holding these
		// keys.
		e=getIntent().getExtras();
		// Anonymous subclass that attaches this activity as its base context, so the database,
		// asset and font calls made through common run against this activity.
		common = new commonactivity(){{attachBaseContext(birthactivity.this);}};
		
        setlang=e.getInt("setlang");
        setyear=e.getInt("setyear");
        setpdf=e.getBoolean("setpdf");		
        mmnu=e.getInt("mainmenu");
        mnucnt=e.getInt("mnucnt");
	    reg=e.getBoolean("register");
	    
        bnrad = (Banner) findViewById(R.id.startAppBannerbirth);
	    // When registered, the banner is hidden and setyear stays as passed. Otherwise
	    // reachability decides it: 9999 when connected, 2015 when not.
	    if (reg) bnrad.hideBanner();
	    else
	    {
			 ConnectivityManager connec =  
			    		  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			 if(common.connectping(this, connec))
			 {
			    setyear=9999;
			 }
			 else
			 {
			    setyear=2015;
			    // The trial notice appears only when mnucnt is 0, so it shows on first entry and
			    // not each time the user returns.
			    if (mnucnt==0)
			    {
			       Toast tag = Toast.makeText(this,"\n\tInternet Not Available...,"+
						 "\t\n\tWill work as Trial version...\t"+
						 "\n\tyear can not be changed...\t"+
						 "\n\tfor purchase information go to\t"+
					     "\n\tsetting / register\t\n\t", Toast.LENGTH_LONG);
				   tag.show();
				   // The Toast is shown again on every one-second tick and at the end of the three
				   // seconds, which keeps the long message on screen longer than one showing.
				   new CountDownTimer(3000, 1000)
				   {
                         public void onTick(long millisUntilFinished) 
                         {
                		   tag.show();
                         }

        				 public void onFinish() 
        				 {tag.show();} }.start();			   
			    }
			 }
	    }
		txtghdr=(TextView) findViewById(R.id.txtGHeader);
		TextView txtahdr = (TextView) findViewById(R.id.txtAHeader);
		llgender = (LinearLayout) findViewById(R.id.LLgender);
		spntzn = (Spinner) findViewById(R.id.spnTzone);
		spnlat = (Spinner) findViewById(R.id.spnLat);
		spnlog = (Spinner) findViewById(R.id.spnLog);
		spnnam = (Spinner) findViewById(R.id.spnHname);
		spncty = (Spinner) findViewById(R.id.spnCity);
		spnlan = (Spinner) findViewById(R.id.spnLanguage);
		spnstl = (Spinner) findViewById(R.id.spnStyle);
		lblnam = (TextView) findViewById(R.id.lblHname);
		lblcty = (TextView) findViewById(R.id.lblPlace);
		lbldat = (TextView) findViewById(R.id.lblDate);
		lbltim = (TextView) findViewById(R.id.lblTime);
		lbltzn = (TextView) findViewById(R.id.lblTzone);
		lbllat = (TextView) findViewById(R.id.lblLatitude);
		lbllog = (TextView) findViewById(R.id.lblLogitude);
		lbllan = (TextView) findViewById(R.id.lblLanguage);
		lblstl=(TextView) findViewById(R.id.lblStyle);
		btnsav = (Button) findViewById(R.id.btnSave);
		btndel = (Button) findViewById(R.id.btnDelete);
		btnboy = (Button) findViewById(R.id.btnBoy);
		btngirl= (Button) findViewById(R.id.btnGirl);
		btnhom = (Button) findViewById(R.id.btnHome);
		btnshw = (Button) findViewById(R.id.btnShow);	
		etnam = (EditText) findViewById(R.id.txtHname);
		etpla = (EditText) findViewById(R.id.txtPlace);
		ettzh = (EditText) findViewById(R.id.txtTzHour);
		ettzm = (EditText) findViewById(R.id.txtTzMinute);
		etltd = (EditText) findViewById(R.id.txtLatitudeD);
		etltm = (EditText) findViewById(R.id.txtLatitudeM);
		etlgd = (EditText) findViewById(R.id.txtLogitudeD);
		etlgm = (EditText) findViewById(R.id.txtLogitudeM);
		lldate = (LinearLayout) findViewById(R.id.LLDatepicker);
		datpic = (DatePicker) findViewById(R.id.DatePicker);
		lltime = (LinearLayout) findViewById(R.id.LLTimepicker);
		timpic = (TimePicker) findViewById(R.id.timePicker);
		lbldatpic = (TextView) findViewById(R.id.lblDatepic);
		etdat = (EditText) findViewById(R.id.txtDate);
		// Input type 0 keeps the soft keyboard from opening. Date and time reach these fields only
		// through the picker layers below.
		etdat.setInputType(0);
		ettim = (EditText) findViewById(R.id.txtTime);
		ettim.setInputType(0);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        cbdtl=0;
        // Both picker layers start hidden. setdefault calls this again, and so does every
        // showdetail.
        datetimeclosell();
        Date bdat=new Date();
        Calendar bcal=GregorianCalendar.getInstance();
        bcal.setTime(bdat);
		spntzn.setSelection(0);
		spnlat.setSelection(0);
		spnlog.setSelection(0);
        // Must follow all findViewById calls, because it writes the fields and spinners. It must
        // also precede the dplnt remap and common.dfnts, since it loads those values.
        setdefault();
        // A setlang below 10 fixes the language. setdefault has already set dlang to setlang, so
        // the spinner is preselected and then hidden with its label.
        if (setlang<10) 
        {
          spnlan.setSelection(dlang);
          spnlan.setVisibility(View.GONE); 
          lbllan.setVisibility(View.GONE); 
        }		
        // The stored option 0 becomes 9 and any other value becomes 12. The result is sent to the
        // report as defplnt.
        if (dplnt==0)dplnt=9;else dplnt=12;	
        common.dfnts=fontSizeIndex;
        // dfnts is set before common.main runs. The label texts read from common below are taken
        // after this call.
        common.main(getAssets());
        txtahdr.setText(common.menusel(mmnu));
        // Mode 2 keeps the gender buttons and titles the first person. Mode 3 hides name, time,
        // save and delete, because showreport uses sunrise instead of a birth time there. All
        // other modes hide only the gender buttons.
        if (mmnu==2) //boy & girl details
        {
           txtghdr.setText(common.boydtl_);  
        }
        else if (mmnu==3) // panchang details
        {
           llgender.setVisibility(View.GONE);
           lblnam.setVisibility(View.GONE); 
           etnam.setVisibility(View.GONE);
           spnnam.setVisibility(View.GONE);
           lbltim.setVisibility(View.GONE); 
           ettim.setVisibility(View.GONE);
           btnsav.setVisibility(View.GONE);
           btndel.setVisibility(View.GONE);
        }
        else
        {
           llgender.setVisibility(View.GONE);
           // On screens shorter than 340 pixels the header is dropped to save space.
           if (dm.heightPixels<340)txtahdr.setVisibility(View.GONE);
        }
        lblnam.setText(common.name_);
        lbldat.setText(common.dob_);
        lbltim.setText(common.tob_);
        lblcty.setText(common.city_);
        lbltzn.setText(common.tzone_);
        lbllat.setText(common.latit_);
        lbllog.setText(common.longi_);
        lbllan.setText(common.language_);
        lblstl.setText(common.chrtstl_);
		common.setTextFont(lblnam,lbldat,lbltim,lblcty,
				           lbltzn,lbllat,lbllog,txtghdr,lbllan,lblstl);
		// Names are cleared while the records keep the defaults from setdefault, so showdetail(0)
		// fills the fields with a blank name.
		bnam[0]="";bnam[1]="";
        showdetail(0);
        
		// Items built by listuser read "name,dd-Mon-yyyy hh:mm AM,place", so the text before the
		// first comma is the usermst key. The blank first item gives an empty name, and the lookup
		// below then finds no row.
		spnnam.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener()
				{
			       public void onItemSelected(AdapterView<?> parent, View v, 
			            final int position, long id)
			       {
			    	  //get all user details
			    	  String snam=spnnam.getSelectedItem().toString();
	                  String[] ssnam=snam.split(",");
	                  etnam.setText(ssnam[0]);
	                  // The name is stored in the current slot before the database lookup. If the
	                  // connection fails, the name changes but the details stay as they were.
	                  bnam[cbdtl]=ssnam[0];
				      SQLiteDatabase db=common.connect(getResources()
				    		                     .getString(R.string.app_path), 0);
				      if (db==null)return; 
				      // user cursor
				      Cursor cur=db.query("usermst",  //table
				    		    new String[]{"data","details"}, //columns 
						        "data=?", //where clause
						        new String[]{ssnam[0]}, //parameter
						        null, //group by
						        null, //having
						        null); //order by
				      startManagingCursor(cur);
		              // Only the first matching row is read. savedetails updates an existing name
		              // rather than inserting it again, so one row per name is expected.
		              if (cur.getCount()>0)
		              {
		                 cur.moveToNext();
		                 // transfer details to edit box
		                 String ddet=cur.getString(1);
		                 // The stored record replaces the current slot as is, and showdetail
		                 // redraws every field from it.
		                 bdtl[cbdtl]=ddet;
		                 showdetail(cbdtl);
  		              }
			       }
			       public void onNothingSelected(AdapterView<?> parent){}
				});
		
		
		//list by touching
        OnTouchListener toucheve=new OnTouchListener(){
           @Override
           public boolean onTouch(View v, MotionEvent event) 
           {
        	  listuser(); 	
              return false;
           } };
	    spnnam.setOnTouchListener(toucheve);

        //  for clear name                              
		etnam.setOnLongClickListener(new OnLongClickListener(){
		@Override
		public boolean onLongClick(View v) {
			etnam.setText("");return false;}});			 // for blank	
		
		//for date & time picker

		etdat.setOnTouchListener(new OnTouchListener(){
		@Override
		    public boolean onTouch(View v, MotionEvent event) {
	        hideKeyboard(v);             
	        setdatefrompicker(1);
	        lldate.setVisibility(View.VISIBLE);
	        lldate.bringToFront();return false;}});
	   
		final Calendar cal = Calendar.getInstance();
	    cal.setLenient(true);// for date check    
	    // The picker opens on today's date. dListener keeps the preview label in step while the
	    // user scrolls.
	    datpic.init(cal.get(Calendar.YEAR),
		            cal.get(Calendar.MONTH), 
		            cal.get(Calendar.DAY_OF_MONTH), dListener);
		
		// The time layer only opens here. ettim is written later by settimefrompicker, when a time
		// is confirmed or showdetail runs.
		ettim.setOnTouchListener(new OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
	        hideKeyboard(v);
	        lltime.bringToFront();
	        lltime.setVisibility(View.VISIBLE);
	        return false;}});  
		
		//clear place on long click
		etpla.setOnLongClickListener(new OnLongClickListener(){
  	    @Override
	    public boolean onLongClick(View v) {
	       etpla.setText("");	return false;}});			 // for blank		
		
		//get city & other details after selection from combo box
		spncty.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener()
			{
		       public void onItemSelected(AdapterView<?> parent, View v, 
		    		final int position, long id)
		           {
		    	      String sel=spncty.getSelectedItem().toString();
		    	      // The blank first item that listcity adds is ignored, so a new adapter that
		    	      // selects position 0 triggers no lookup.
		    	      if (sel.compareTo("")==0)return;
		    	      etpla.setText(sel);
				      SQLiteDatabase db=common.connect(getResources()
				    		                 .getString(R.string.app_path), 0);
				      if (db==null)return; 
				      // row[position] turns the spinner position into the place rowid that
				      // listcity recorded. row and the adapter must therefore come from the same
				      // listcity call.
				      Cursor cur=db.rawQuery("select city,state,nation,gmttim,"+
                                   "londeg,lonmin,lonEW,latdeg,latmin,latNS "+
                                   "from place where rowid="+row[position], null);
				      startManagingCursor(cur);
		              if (cur.getCount()>0)
			          {
                         cur.moveToNext();
                         etpla.setText(cur.getString(0)+","+
                                       cur.getString(1)+","+
                                       cur.getString(2));
                         // gmttim looks like "+05:30". A leading "+" selects time-zone item 0 and
                         // anything else selects item 1. The rest is split on ":" into hours and
                         // minutes.
                         String gmt=cur.getString(3).toString();
                         String g=gmt.substring(0, 1);
                         if (g.compareTo("+")==0)spntzn.setSelection(0);
                           else spntzn.setSelection(1);
                         // replace strips every copy of the first character, so "+05:30" becomes
                         // "05:30" before the split.
                         gmt=gmt.replace(gmt.substring(0, 1),"");
                         String[] tm=gmt.split(":");
                         ettzh.setText(tm[0]);
                         ettzm.setText(tm[1]);
                         etlgd.setText(cur.getString(4).toString());
                         etlgm.setText(cur.getString(5).toString());
                         // "E" selects longitude item 0 and "N" selects latitude item 0; any other
                         // letter selects item 1. These columns are indexes 4..9 in the select
                         // order.
                         if (cur.getString(6).toString().trim().compareTo("E")==0)
                            spnlog.setSelection(0);
                         else spnlog.setSelection(1);
                         etltd.setText(cur.getString(7).toString());
                         etltm.setText(cur.getString(8).toString());
                         if (cur.getString(9).toString().trim().compareTo("N")==0)
                            spnlat.setSelection(0);
                         else spnlat.setSelection(1);
			          }	
		           }
		       
		       public void onNothingSelected(AdapterView<?> parent){}
		           }
				);	
		
		//list by touching
        OnTouchListener toucheve1=new OnTouchListener(){
           @Override
           public boolean onTouch(View v, MotionEvent event) 
           {
        	  //get all city details
        	  String[] sd=etpla.getText().toString().trim().split(",");
		      if (sd[0].length()>0) listcity(sd[0]);
              else {
		    	      Toast.makeText(getBaseContext(), "Enter atleast "+
		    	                    "first letter of city...", Toast.LENGTH_SHORT)
		    	                    .show();
		    	      return true;
		    	   } 
                                     
              return false;
           } };
	    spncty.setOnTouchListener(toucheve1);
		
	    //language list from the enabled language bits
	    OnTouchListener toucheve2=new OnTouchListener(){
	        @Override
	        public boolean onTouch(View v, MotionEvent event) 
	        {
	    	   // langkey holds language flags: 32 English, 16 Hindi, 8 Tamil, 4 Bengali, 2 Telugu.
	    	   // They are tested from the highest down, and each found flag is subtracted. For
	    	   // example, 56 gives "English,Hindi,Tamil". A value of 0 means English only.
	    	   int l = e.getInt("langkey");
	    	   if (l==0) l=32;
	          
	           // convert lang
	           String str="";
	           int c=0;
               
	           if (l>31)
	           {
	              str=str+"English";
	              l=l-32;c=1;
	           }	   
               if (l>15)
	           {
            	  if (c>0) str=str+",";              
	              str=str+"Hindi";
	              l=l-16;c=c+1;
	           }
               if (l>7)
	           {
            	  if (c>0) str=str+",";                
	              str=str+"Tamil";
	              l=l-8;c=c+1;
	           }    
               if (l>3)
	           {
            	  if (c>0) str=str+",";                   
	              str=str+"Bengali";
	              l=l-4;c=c+1;
	           }    
               // At this point l is between 0 and 3, so 2 or 3 adds Telugu and the value 1 adds
               // nothing.
               if (l>1)
	           {
            	  if (c>0) str=str+",";               
	              str=str+"Telugu";
	           }
               
	           // The adapter is rebuilt on every touch. showreport maps the chosen text back to a
	           // language code, so the order of the list does not matter.
	           String[] st=str.split(",");
	           ArrayAdapter<String> adapter=new ArrayAdapter<String>(
	        		getBaseContext(),android.R.layout.simple_spinner_dropdown_item,st) 
	                  {
                         @Override
                         public View getView(int position, View convertView, ViewGroup parent)
                         {
                             View view = super.getView(position, convertView, parent);
                             view.setPadding(5, 0, -100,0);
                             return view;
                         }
                         @Override
                         public View getDropDownView(
                        		 int position, View convertView, ViewGroup parent) 
                         {
                            return super.getDropDownView(position, convertView, parent);
                         }
                     };
	            spnlan.setAdapter(adapter);
	            return false;
	          } };
	    spnlan.setOnTouchListener(toucheve2);
	    
	    // set screen size to button
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(5, 5);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each bottom button gets one twelfth of the screen height and one third of the width less
		// 40 pixels. On a 1080x1920 screen that is 160 by 346 pixels, with a 5-pixel left margin
		// each.
		int hh=dm.heightPixels/12;
		int ww=(dm.widthPixels-40)/3;
		lp = new LinearLayout.LayoutParams(5, 5);      	
	    lp.height=hh;
	    lp.width =ww;
	    lp.leftMargin =5;
	    btnsav.setLayoutParams(lp);
	    btnshw.setLayoutParams(lp);
	    btnhom.setLayoutParams(lp);
	    
		// The gender buttons are two fifths of the screen width and 3/17 of that as height. A
		// 1080-pixel width gives 432 by 76.
		int xz=(dm.widthPixels)*2/5;
		lp = new LinearLayout.LayoutParams(5, 5);      	
	    lp.height=(xz*3/17);
	    lp.width =xz;
	    lp.leftMargin =5;
	    btnboy.setLayoutParams(lp);
	    btngirl.setLayoutParams(lp);

	    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		  
	 }
	
	 
	//to set default
	private void setdefault()
	{
	   // Resets to person 0 and hides the pickers, because deletedetails also calls this to reload
	   // the defaults.
	   cbdtl=0;
	   datetimeclosell();
	   Date bdat=new Date();
       Calendar bcal=GregorianCalendar.getInstance();
       bcal.setTime(bdat);
	   SQLiteDatabase db=common.connect(getResources()
                  .getString(R.string.app_path), 0);
       // Without a database the method returns before bdtl is set, so the fields and records keep
       // their earlier values.
       if (db==null)return;

       //if default value exists
	   Cursor cur=db.query("usermst", new String[]{"data","details"}, //columns 
                           "data='Astrosoft All In One{{{'", //where clause
                           null, //parameter
                           null, //group by
                           null, //having
                           null); //sort order
       startManagingCursor(cur);
       String ddet;
       if (cur.getCount()>0)
       {
           cur.moveToNext();
           ddet=cur.getString(1);
           // Settings layout: s[0] place, s[1] tz item, s[2..3] tz hours and minutes, s[4..5]
           // latitude degrees and minutes, s[6] latitude item, s[7..8] longitude degrees and
           // minutes, s[9] longitude item, s[10] language, s[11] chart style, s[12] ayanamsa,
           // s[13] node, s[14] planet names, s[15] month names, s[16] font size, s[17] house
           // system.
           String[] s=ddet.split("!");
           spntzn.setSelection(Integer.valueOf(s[1]));
           ettzh.setText(s[2]);
           ettzm.setText(s[3]);
           etltd.setText(s[4]);
           etltm.setText(s[5]);
           spnlat.setSelection(Integer.valueOf(s[6]));
           etlgd.setText(s[7]);
           etlgm.setText(s[8]);
           spnlog.setSelection(Integer.valueOf(s[9]));
           // A fixed setlang wins. Otherwise the stored language is used, and any value above 4
           // falls back to 0.
           if (setlang<10) dlang=setlang; 
              else 
              {
              	dlang=Integer.valueOf(s[10]);
				if (dlang>4)dlang=0;
              }
           spnlan.setSelection(dlang);
           dcstl=Integer.valueOf(s[11]);
           spnstl.setSelection(dcstl);
           dayan=Integer.valueOf(s[12]);
           drahu=Integer.valueOf(s[13]);
           dplnt=Integer.valueOf(s[14]);
           dmnth=Integer.valueOf(s[15]);  
           fontSizeIndex=Integer.valueOf(s[16]);    
           dbhav=Integer.valueOf(s[17]); 
           // The default record carries the current date and time. The month is formatted in US
           // English. Calendar.HOUR runs 0..11 while AM/PM comes from HOUR_OF_DAY, so 15:07 gives
           // hour 3, minute 7 and PM.
           String sss=new SimpleDateFormat("MMM",Locale.US).format(bcal.getTime());
           ddet=bcal.get(Calendar.DATE)+"!"+sss+"!"+
    		     bcal.get(Calendar.YEAR)+"!";
           ddet=ddet+bcal.get(Calendar.HOUR)+"!"+
        		     bcal.get(Calendar.MINUTE)+"!";
           if (bcal.get(Calendar.HOUR_OF_DAY)>=12)
	           ddet=ddet+"PM";
           else ddet=ddet+"AM";
           // The sign and direction fields are the spinner texts chosen just above. showreport
           // compares them with "-", "S" and "W", so the spinner entries must be those symbols.
           ddet=ddet+"!"+
        		     s[0]+"!"+
        		     spntzn.getSelectedItem().toString()+"!"+
                     s[2]+"!"+
                     s[3]+"!"+
        		     s[4]+"!"+
                     s[5]+"!"+ 
			         spnlat.getSelectedItem().toString()+"!"+
			         s[7]+"!"+
                     s[8]+"!"+
			         spnlog.getSelectedItem().toString();
           
       }
	   else //if default value not exists
	   {
		   // With no settings row, every option is 0, the language comes from setlang or is 0, and
		   // a fixed place and time zone are used.
		   if (setlang<10) dlang=setlang; 
		   else dlang=0;
		   dcstl=0;
		   dayan=0;
		   drahu=0;
		   dplnt=0;
		   dmnth=0;
 		   fontSizeIndex=0;    
		   dbhav=0; 
		   spnstl.setSelection(dcstl);

		   String sss=new SimpleDateFormat("MMM",Locale.US).format(bcal.getTime());
           ddet=bcal.get(Calendar.DATE)+"!"+sss+"!"+
                bcal.get(Calendar.YEAR)+"!";
	       ddet=ddet+bcal.get(Calendar.HOUR)+"!"+
               		 bcal.get(Calendar.MINUTE)+"!";
		   if (bcal.get(Calendar.HOUR_OF_DAY)>=12)
		       ddet=ddet+"PM";
           else ddet=ddet+"AM";
		   ddet=ddet+"!"+
				     "New Delhi,Delhi,India!"+
				     "+!05!30!"+
				     "28!38!N!"+
				     "77!13!E";
	   }
	   // Both slots get the same record, so either person starts from the defaults.
	   bdtl[0]=ddet;
	   bdtl[1]=ddet;
	   showdetail(0);
	}
	
	 	
	//to select city from list
	public int[] row;
	public void listcity(String s)
	{
		SQLiteDatabase db=common.connect(getResources()
                         .getString(R.string.app_path), 0);
		if (db==null)return; 
		// A prefix search through a bound LIKE parameter, sorted by city, state and nation.
		// Columns come back in the order the items below read them.
		Cursor cur=db.rawQuery("select city,state,nation,"+
                               "londeg,lonEW,lonmin,"+
                               "latdeg,latNS,latmin,rowid "+
                               "from place where city like ? "+
				               "order by city,state,nation", new String[]{s+"%"});
		startManagingCursor(cur);
		// Slot 0 holds a blank item with rowid 0, so both arrays have one more entry than the
		// result set and stay index-aligned with the spinner.
		String[] ddet=new String[cur.getCount()+1];
		row=new int[cur.getCount()+1];
		ddet[0]="";
		row[0]=0;
		int pos=1;
		while (cur.moveToNext())
		{
	       String n1=cur.getString(0); //city
	       String n2=cur.getString(1); //state
	       String n3=cur.getString(2); //nation
	       String n4=cur.getString(3); //Long degree
	       String n5=cur.getString(4); //E or W
	       String n6=cur.getString(5); //Long min.
	       String n7=cur.getString(6); //Lati degree
	       String n8=cur.getString(7); //N or S
	       String n9=cur.getString(8); //Lati Min.
	       // The item text is only shown, for example "New Delhi,Delhi,India (77 E 13,28 N 38)".
	       // On selection the row is read again by rowid instead of parsing this text.
	       ddet[pos]=n1+","+n2+","+n3+" ("+
		             n4+" "+n5+" "+n6+","+n7+" "+n8+" "+n9+")";
	       row[pos]=cur.getInt(9); //row id
	       pos++;
		}
		
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(
				getBaseContext(),android.R.layout.simple_spinner_item,ddet) {
					
		   @Override
		   public View getDropDownView(int position, View convertView, ViewGroup parent) {
		       View view = super.getDropDownView(position, convertView, parent);
		       view.setPadding(10, 20, 10, 20);
		       return view;
		   }
		};
		adapter.notifyDataSetChanged();
		spncty.setAdapter(adapter);	
		
	}
	

	//to get all user
	public void listuser()
	{
		SQLiteDatabase db=common.connect(getResources()
                                         .getString(R.string.app_path), 0);
		if (db==null)return;
		Cursor cur;
		String snam=etnam.getText().toString().trim();
		// An empty name lists every person, and otherwise only names starting with the typed text.
		// Settings rows ending in "{{{" are always excluded, and results are ordered by name.
		if (snam.length()==0)
		   cur=db.query("usermst", new String[]{"data","details"}, //columns 
                        "data not like '%{{{'", //where clause
                        null, //parameter
                        null, //group by
                        null, //having
                        "data"); //sort order
	    else 
		   cur=db.query("usermst", new String[]{"data","details"}, //columns 
                        "data like ? and "+
				        "data not like '%{{{'", //where clause
				        new String[]{snam+"%"}, //parameter
				        null, //group by
				        null, //having
				        "data"); //order by
		startManagingCursor(cur);
		// Slot 0 is blank so the spinner can start with no person chosen. The selection listener
		// treats it as an empty name.
		String[] ddet=new String[cur.getCount()+1];
		ddet[0]="";
		int pos=1;
		while (cur.moveToNext())
		{
	       String n1=cur.getString(0); //name
	       String ddt=cur.getString(1);
			String[] s=ddt.split("!");
	       // Builds "dd-Mon-yyyy hh:mm AM" from the first six record fields, then appends the
	       // place. The place may contain commas, but the spnnam listener only uses the text
	       // before the first comma.
	       String n2=s[0]+"-"+s[1]+"-"+s[2]+" "+s[3]+":"+s[4]+" "+s[5];
	       String n3=s[6];
	       ddet[pos]=n1+","+n2+","+n3;
	       pos++;
		}
		
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(
				this,
				android.R.layout.simple_spinner_item,
				ddet) {
					
		   @Override
		   public View getDropDownView(
				int position, View convertView, ViewGroup parent) {
		       View view = super.getDropDownView(position, convertView, parent);
		       view.setPadding(10, 20, 10, 20);
		       return view;
		   }
		};
		spnnam.setAdapter(adapter);		
	}
	

	//to exit application
	public void closeall(View v)
	{
		gohome();	
	}
	 
	@Override 
	public void onBackPressed() 
	{
		gohome();	
	}
	
	private void gohome()
	{
		// Returns RESULT_OK with the current mnucnt. The Back key and the close button both finish
		// through here.
		Intent retp=new Intent();
		retp.putExtra("mnucnt", mnucnt);
		setResult (RESULT_OK,retp);
		finish();
	};
		
	@Override	
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	      super.onActivityResult(requestCode, resultCode, data);
	      SharedPreferences preferences = getApplicationContext()
	                       .getSharedPreferences("AstroPref", Context.MODE_PRIVATE);
	      // When either stored flag is "1", the activity finishes. The code below still runs, so a
	      // result can still start another screen or pass a code upward.
	      String cpgohome =  preferences.getString("gohome", "");
	      String cpfinish =  preferences.getString("finish", "");
	      if (cpgohome.compareTo("1")==0 || cpfinish.compareTo("1")==0) finish();
	      if (resultCode==RESULT_OK)
	      {
			// With RESULT_OK, the data intent is read with no null check, so report screens must
			// always return one.
			int rst=data.getIntExtra("result", 0) ;
	        mnucnt=data.getIntExtra("mnucnt", mnucnt);
	        // Codes 112 and 113 go straight back to this activity's caller with the updated
	        // mnucnt, then this screen closes.
	        if (rst==112 || rst==113)
	        {
	    	   Intent retp=getIntent();
	    	   retp.putExtra("mnucnt", mnucnt);
	    	   retp.putExtra("result", rst);
	    	   setResult(RESULT_OK,retp);
	    	   finish();
	        }
			else if (rst==114)
	        {
	    	  Boolean intr=false;
	    	  // For an unregistered user whose count has passed 5, the counter restarts at 0 and
	    	  // an interstitial ad is shown after the next screen starts.
	    	  if (mnucnt>5 && !reg) 
	    	  {
	    	     mnucnt=0;
	    	     intr=true;
	    	  }
	    	  // Code 114 opens the report screen for mnuid 1..12 with the returned extras plus
	    	  // mnucnt. mnuid must be in that range, or no intent is built.
	    	  int mmnu=data.getIntExtra("mnuid",0);	
	          e=data.getExtras();
	    	  Intent newIntent=null;
	          if (mmnu==1) newIntent = new Intent(this, detailshorosactivity.class);
			  else if (mmnu==2) newIntent = new Intent(this, chartactivity.class);
	          else if (mmnu==3) newIntent = new Intent(this, planetpositionactivity.class);
		      else if (mmnu==4) newIntent = new Intent(this, bhavactivity.class);
		      else if (mmnu==5) newIntent = new Intent(this, vargaactivity.class);
		      else if (mmnu==6) newIntent = new Intent(this, ashtaktableactivity.class);
		      else if (mmnu==7) newIntent = new Intent(this, ashtakchartactivity.class);
		      else if (mmnu==8) newIntent = new Intent(this, dasaactivity.class);
              else if (mmnu==9) newIntent = new Intent(this, shadbalaactivity.class);
              else if (mmnu==10) newIntent = new Intent(this, kpactivity.class);
		      else if (mmnu==11) newIntent = new Intent(this, otherdetailsactivity.class);
              else if (mmnu==12) newIntent = new Intent(this, predictionactivity.class);
	    	  e.putInt("mnucnt", mnucnt);
	    	  newIntent.putExtras(e);
	       	  startActivityForResult(newIntent,mmnu);
	          if (intr) 
			     StartAppAd.showAd(this);
	        }
		    else if (rst==115)
	        {
	    	  Boolean  intr=false;
	    	  if (mnucnt>5 && !reg) 
	    	  {
	    	    mnucnt=0;
	    	    intr=true;
	    	  }
	    	  // Code 115 opens the chart-type screen for mnuid 4 and the details screen otherwise.
	    	  // It also passes mnuid as pancmenu.
	    	  int mmnu=data.getIntExtra("mnuid",0);	
	          e=data.getExtras();
	          Intent newIntent;
	          if (mmnu==4)newIntent= new Intent(this, chartpactivity.class);
	          else newIntent= new Intent(this, detailsactivity.class);
	    	  e.putInt("mnucnt", mnucnt);
	    	  e.putInt("pancmenu", mmnu);
	          newIntent.putExtras(e);
	          startActivityForResult(newIntent,mmnu);
	          if (intr)
			    StartAppAd.showAd(this);
	       }		
	      } 
	}  

	
	// date picker code goes here
	private DatePicker.OnDateChangedListener dListener = 
	            new DatePicker.OnDateChangedListener() 
	{
	    @Override
	    public void onDateChanged(
	            DatePicker view, int selectedYear, int selectedMonth, int selectedDay) 
	    {setdatefrompicker(1); }
	};       
	
	public void closedatetime(View v)
	{
		datetimeclosell();
	}
	
	
	public void datetimeclosell()
	{
	  // Both picker layers are hidden together. The fields keep whatever they last showed.
	  lldate.setVisibility(View.GONE);
	  lltime.setVisibility(View.GONE);	
	}
	
	
	public void setbirthdate(View v)
	{
		setdatefrompicker(0);   //set date
		setdatefrompicker(0);	
	}
	
	public void setbirthtime(View v)
	{
		settimefrompicker();   //set time
		settimefrompicker();	
	}
	
	//getting date from date picker widget
	public void setdatefrompicker(int nn)
	{
		// A Calendar is built from the picker. The year is replaced by setyear only when setyear
		// is below 9999 and the banner has not been laid out with any height.
		Calendar datper=GregorianCalendar.getInstance();
		datper.set(Calendar.DAY_OF_MONTH, datpic.getDayOfMonth());
		datper.set(Calendar.MONTH, datpic.getMonth());
		if (setyear<9999 && bnrad.getMeasuredHeight()==0)
		   datper.set(Calendar.YEAR, setyear);
		else datper.set(Calendar.YEAR, datpic.getYear());
	    // nn 0 confirms: it writes "dd-MMM-yyyy" in US English (picker day 7, month 2, gives
	    // "07-Mar-yyyy") and closes the layers. Any other nn only updates the preview label, with
	    // the weekday in the device locale.
	    if (nn==0)
	    {
		   String sss=new SimpleDateFormat("dd-MMM-yyyy",Locale.US).format(datper.getTime());
		   etdat.setText(sss);	
		   datetimeclosell();
	    }
	    else
	    {
		   String sss=new SimpleDateFormat("EEEE dd-MMM-yyyy").format(datper.getTime());
		   lbldatpic.setText(sss);
	    }
	}

	//get time from time picker
	public void settimefrompicker()
	{
	    // The picker's 24-hour value becomes a 12-hour string that matches the "hh:mm aa" pattern
	    // used by the checks. 0:05 gives "12:05 AM", 12:30 gives "12:30 PM" and 13:45 gives "01:45
	    // PM".
	    int hr=timpic.getCurrentHour();
  	    if (hr > 12) 
      		  hr = hr % 12;
  	    String shr = "" + (hr == 0 ? hr + 12 : hr);
  		if (shr.length() < 2) 
      		  shr = "0" + shr;
  		int mi = timpic.getCurrentMinute();
  		String smi = shr + ":";
  		if (mi < 10) 
      		  smi = smi + "0" + mi; 
  		else 
      		  smi = smi + mi; 
  		if (timpic.getCurrentHour() > 11) 
      		  smi = smi + " PM";
  		else 
      		  smi = smi + " AM";
		ettim.setText(smi);
		lltime.setVisibility(View.GONE);
	}
	
	//run program & get result
	public void showreport(View v)
	{
		// The current fields are stored into slot cbdtl first, so unsaved edits count in the
		// report. The other slot keeps what it last held.
		datetimeclosell();
		if (mmnu==3) bnam[cbdtl]="Panchang";
		else bnam[cbdtl]=etnam.getText().toString();
		bdtl[cbdtl]=entereddtl();
	    // Two people are processed in mode 2 and one in every other mode.
	    int numh = 1;   
	    if (mmnu==2) numh=2;
		String[] sdt=new String[]{"",""};
		String[] stm=new String[]{"",""};
		String[] gmtt=new String[]{"",""};
		Date gdat[]=new Date[2];			
		for (hrsno=0;hrsno<numh;hrsno++)
		{
		   String s=bdtl[hrsno];
		   if (s.compareTo("")==0)
		   {
	          Toast.makeText(this, "Enter All Details...", Toast.LENGTH_LONG)
	               .show();
		      showdetail(hrsno);
	          return;
		   }	
	       
	       //all details
	       String[] ss=s.split("!");
	       // The record fields are rebuilt into date, time and zone strings, e.g. "07-Mar-yyyy",
	       // "07:30 AM" and "GMT+05:30". The zone string is later passed to TimeZone.getTimeZone.
	       sdt[hrsno]=ss[0]+"-"+ss[1]+"-"+ss[2];
	       stm[hrsno]=ss[3]+":"+ss[4]+" "+ss[5];
	       gmtt[hrsno]="GMT"+ss[7]+ss[8]+":"+ss[9];
		   
	       // Strict parsing rejects impossible dates such as 31-Feb and out-of-range times. The
	       // third, lenient parse then produces the Date used for the calculation.
	       try
		   {
			     //check input date format
			     DateFormat sdf=new SimpleDateFormat("dd-MMM-yyyy",Locale.US);
			     sdf.setLenient(false);
			     sdf.parse(sdt[hrsno]);
	       }
	       catch(ParseException ex)
	       {
	    	  Toast.makeText(this, sdt[hrsno]+
	    	                       " Invalid Date1...", Toast.LENGTH_LONG)
	    	             .show();
	    	  showdetail(hrsno);
	    	  return;
	       }  
	       try
		   {
			     //check time format
			     DateFormat sdf=new SimpleDateFormat("hh:mm aa",Locale.US);
			     sdf.setLenient(false);
			     sdf.parse(stm[hrsno]);
		   }
	       catch(ParseException ex)
	       {
	    	  Toast.makeText(this, "Invalid Time...", Toast.LENGTH_LONG)
			       .show();
		      showdetail(hrsno);
	          return;
	       }

		   try
		   {
			   //check date / time format
			   DateFormat sdf=new SimpleDateFormat("dd-MMM-yyyy hh:mm aa",Locale.US);
			   gdat[hrsno]=sdf.parse(sdt[hrsno]+" "+stm[hrsno]);
		   }
		   catch(ParseException ex)
		   {
	    	  Toast.makeText(this, "Invalid Date2...", Toast.LENGTH_LONG)
				   .show();
	    	  showdetail(hrsno);
	    	  return;
		   }
		}
		
		// calculate
		double[] sunrise=new double[2];
		double[] sunset=new double[2];
	    double[] moonrise=new double[2];
	    double[] moonset=new double[2];
	    double[] mdval=new double[26];
	    double[] bhav=new double[26];
	    double[] hcusp=new double[26];
	    int[] igdeg=new int[700];
	    double[] ayanam=new double[2];
	    
	    // The ayanamsa mode comes from dayan: 1 Raman, 2 Krishnamurti, anything else Lahiri. It
	    // must be set before swe_get_ayanamsa_ut reads it below.
	    if (dayan==1) se.swe_set_sid_mode(SweConst.SE_SIDM_RAMAN,0,0);
	    else if (dayan==2) se.swe_set_sid_mode(SweConst.SE_SIDM_KRISHNAMURTI,0,0);
          else se.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI,0,0);
	       
	    // nullify varga
        for (int i=0;i<avarga.length;i++)avarga[i]=0;
        for (int i=0;i<pvarga.length;i++)pvarga[i]=0;

        //calculate for person 1 & 2
        Calendar cal;
        double deg,mnt;
        for (hrsno=0;hrsno<numh;hrsno++)
	    {	
	       String[] ss=bdtl[hrsno].split("!");
	       // gdat was parsed in the device's default zone and read back in the same zone. So the
	       // calendar fields are the wall-clock date and time as typed.
	       cal = GregorianCalendar.getInstance();
	       cal.setTime(gdat[hrsno]);	    
	 
	       //Tz
	       deg = Double.valueOf(ss[8]);
	       mnt = Double.valueOf(ss[9]); 
	       // Time-zone hours and minutes become decimal hours, so "+",05,30 gives 5.5 and "-"
	       // negates it. South latitudes and west longitudes are made negative the same way.
	       double tzone = deg + mnt/60;
	       if (ss[7].compareTo("-")==0)
	    	   tzone=-1*tzone;

	       //latitude
	       deg = Double.valueOf(ss[10]);
	       mnt = Double.valueOf(ss[11]); 
	       double blat = deg + mnt/60;
	       if (ss[12].compareTo("S")==0)
	    	   blat=-1*blat;
	       
	       //longitude
	       deg = Double.valueOf(ss[13]);
	       mnt = Double.valueOf(ss[14]); 
	       double blon = deg + mnt/60;
	       if (ss[15].compareTo("W")==0)
	    	   blon=-1*blon;
	       
	       // SwissEph takes the geographic position as longitude, latitude and height, and the
	       // height here is 0.
	       double[] geopos = new double[]{blon,blat,0.0};
           int mabu=cal.get(Calendar.MONTH)+1;
           // The Julian day at 0h of the local calendar date. The four rise and set searches start
           // from this point.
           double jd = SweDate.getJulDay(cal.get(Calendar.YEAR),
        		 mabu, cal.get(Calendar.DATE), 0);
           
           // rise / set of Sun (0) and Moon (1) in local time
           DblObj rtime=new DblObj();
           DblObj stime=new DblObj();
           StringBuffer star=new StringBuffer();
           StringBuffer err=new StringBuffer();
           // Each event's Julian day becomes a Date, and that Date is read in the birth zone as a
           // decimal hour. For example, 06:12 gives 6.2.
           se.swe_rise_trans(jd, SweConst.SE_SUN, star, 0, 0, geopos, 0.0, 0.0, rtime, err);
           Date rdat=SweDate.getDate(rtime.val);
           Calendar rcal=GregorianCalendar.getInstance();
           rcal.setTime(rdat);
           rcal.setTimeZone(TimeZone.getTimeZone(gmtt[hrsno]));
           sunrise[hrsno]=rcal.get(Calendar.HOUR_OF_DAY)+rcal.get(Calendar.MINUTE)/60.0;
           // In mode 3 the following day's sunrise goes into slot 1, which no second person uses
           // in that mode.
           if (mmnu==3) // next day's sunrise for panchang
           {
              se.swe_rise_trans(jd+1.0, SweConst.SE_SUN, star, 0, 0, geopos, 0.0, 0.0, rtime, err);
              rcal.setTime(SweDate.getDate(rtime.val));
              rcal.setTimeZone(TimeZone.getTimeZone(gmtt[hrsno]));
              sunrise[1]=rcal.get(Calendar.HOUR_OF_DAY)+rcal.get(Calendar.MINUTE)/60.0;
           }
           se.swe_rise_trans(jd, SweConst.SE_SUN, star, 0, SweConst.SE_CALC_SET, geopos, 0.0, 0.0, stime, err);
           rcal.setTime(SweDate.getDate(stime.val));
           rcal.setTimeZone(TimeZone.getTimeZone(gmtt[hrsno]));
           sunset[hrsno]=rcal.get(Calendar.HOUR_OF_DAY)+rcal.get(Calendar.MINUTE)/60.0;
           se.swe_rise_trans(jd, SweConst.SE_MOON, star, 0, 0, geopos, 0.0, 0.0, rtime, err);
           rcal.setTime(SweDate.getDate(rtime.val));
           rcal.setTimeZone(TimeZone.getTimeZone(gmtt[hrsno]));
           moonrise[hrsno]=rcal.get(Calendar.HOUR_OF_DAY)+rcal.get(Calendar.MINUTE)/60.0;
           se.swe_rise_trans(jd, SweConst.SE_MOON, star, 0, SweConst.SE_CALC_SET, geopos, 0.0, 0.0, stime, err);
           rcal.setTime(SweDate.getDate(stime.val));
           rcal.setTimeZone(TimeZone.getTimeZone(gmtt[hrsno]));
           moonset[hrsno]=rcal.get(Calendar.HOUR_OF_DAY)+rcal.get(Calendar.MINUTE)/60.0;
           
           // The birth time as a decimal local hour, e.g. 07:30 gives 7.5. The upagraha step
           // compares it with sunrise and sunset.
           double btime=cal.get(Calendar.HOUR_OF_DAY)+cal.get(Calendar.MINUTE)/60.0;
           double[] xx = new double[6];

	       //get Ayanamsa
	       ayanam[hrsno] = se.swe_get_ayanamsa_ut(jd);
		   
           double[] cuspdd=new double[13];
           double[] adsmc=new double[10];

	       // get position at birth
           if (mmnu==3) //get Rising time as janma/birth time
              jd = SweDate.getJulDay(cal.get(Calendar.YEAR),
		                mabu,cal.get(Calendar.DATE),sunrise[hrsno]);	       	
	       else jd = SweDate.getJulDay(cal.get(Calendar.YEAR),
		             mabu, cal.get(Calendar.DATE), btime);
	       
	       // Local time becomes UT: 7.5h at +5.5 means subtracting 5.5/24, about 0.229 days, which
	       // gives 02:00 UT.
	       double tzday=tzone/24.0;
	       double ut=jd-tzday;
	       // Placidus ('P') cusps come back in cuspdd[1..12]. The loop shifts them into 0..11 and
	       // makes them sidereal by subtracting the ayanamsa, adding 360 to any negative result.
	       se.swe_houses(ut, 1,
	                        blat,blon,'P',
	                        cuspdd, adsmc);
	       for (int i=1;i<13;i++)
	       {
	    	  cuspdd[i-1]=cuspdd[i]-ayanam[hrsno];
	    	  if (cuspdd[i-1]<0)cuspdd[i-1]=cuspdd[i-1]+360;
	       }
	       
          // With dbhav 0, hcusp keeps each cusp and bhav takes the midpoint of the previous cusp
          // and this one: cusps 350 and 20 give (20+350+360)/2 % 360 = 5. Otherwise bhav keeps the
          // cusp and hcusp takes the midpoint toward the next cusp: 350 and 20 give
          // 350+(20-350+360)/2 = 365 % 360 = 5.
          for (int i=0;i<12;i++)
          {
	         if (dbhav==0) // If house System is Equal
	         {
	            hcusp[i+hrsno*13]=cuspdd[i]; 
	            if (i==0) 
	               bhav[i+hrsno*13]=cuspdd[11];
	            else bhav[i+hrsno*13]=cuspdd[i-1];
	         
	            if (cuspdd[i]>bhav[i+hrsno*13])
	               bhav[i+hrsno*13]=cuspdd[i]+bhav[i+hrsno*13];
	            else bhav[i+hrsno*13]=cuspdd[i]+bhav[i+hrsno*13]+360;   	  
	            bhav[i+hrsno*13]=bhav[i+hrsno*13]/2;
	            bhav[i+hrsno*13]=bhav[i+hrsno*13]%360;
	         }  
	         else
	         {
	            bhav[i+hrsno*13]=cuspdd[i]; //bhav
	            hcusp[i+hrsno*13]=cuspdd[i]; //house
	            
	            //compare with next house
	            int i1=(i+1)%12;
	            if (cuspdd[i1]>hcusp[i+hrsno*13])
	            {
	            	hcusp[i+hrsno*13]=cuspdd[i]+
	            	                 (cuspdd[i1]-hcusp[i+hrsno*13])/2;
	            }
	            else
	            {
	            	hcusp[i+hrsno*13]=cuspdd[i]+
	            	                 (cuspdd[i1]-hcusp[i+hrsno*13]+360)/2;
	            }
	            hcusp[i+hrsno*13]=hcusp[i+hrsno*13]%360;	        	 
	         }
	       }	       
	       
           // ppos[0] = ascendant
           StringBuffer perr=new StringBuffer();
           // The first cusp is already sidereal, so the ayanamsa loop below starts at index 1.
           ppos[0+hrsno*13] = cuspdd[0];
	       
	       // calculate Sun (flag 256 = with speed)
		   se.swe_calc_ut(ut, SweConst.SE_SUN, SweConst.SEFLG_SPEED, xx, perr);
           ppos[1+hrsno*13] = xx[0];
           mdval[1+hrsno*13]=xx[3];
	       
		   // calculate Moon
		   se.swe_calc_ut(ut, SweConst.SE_MOON, SweConst.SEFLG_SPEED, xx, perr);
           ppos[2+hrsno*13] = xx[0];
           mdval[2+hrsno*13]=xx[3];
	       
		   // calculate Mars
		   se.swe_calc_ut(ut, SweConst.SE_MARS, SweConst.SEFLG_SPEED, xx, perr);
           ppos[3+hrsno*13] = xx[0];
           mdval[3+hrsno*13]=xx[3];
	       
		   // calculate Mercury
		   se.swe_calc_ut(ut, SweConst.SE_MERCURY, SweConst.SEFLG_SPEED, xx, perr);
           ppos[4+hrsno*13] = xx[0];
           mdval[4+hrsno*13]=xx[3];
	       
		   // calculate Jupiter
		   se.swe_calc_ut(ut, SweConst.SE_JUPITER, SweConst.SEFLG_SPEED, xx, perr);
           ppos[5+hrsno*13] = xx[0];
           mdval[5+hrsno*13]=xx[3];
	       
		   // calculate Venus
		   se.swe_calc_ut(ut, SweConst.SE_VENUS, SweConst.SEFLG_SPEED, xx, perr);
           ppos[6+hrsno*13] = xx[0];
           mdval[6+hrsno*13]=xx[3];
		   
		   // calculate Saturn
		   se.swe_calc_ut(ut, SweConst.SE_SATURN, SweConst.SEFLG_SPEED, xx, perr);
           ppos[7+hrsno*13] = xx[0];
           mdval[7+hrsno*13]=xx[3];
	       
		   // calculate Rahu (10 = mean node, 11 = true node)
           if (drahu==0)
              se.swe_calc_ut(ut, SweConst.SE_MEAN_NODE, SweConst.SEFLG_SPEED, xx, perr);
           else 
              se.swe_calc_ut(ut, SweConst.SE_TRUE_NODE, SweConst.SEFLG_SPEED, xx, perr);
           
           ppos[8+hrsno*13] = xx[0];
           mdval[8+hrsno*13]=xx[3];
           
           // for kaetu
  		   if (xx[0]>180)
	          ppos[9+hrsno*13] = xx[0]-180;
		   else
		      ppos[9+hrsno*13] = xx[0]+180;
		   mdval[9+hrsno*13]=xx[3];
		   
		   // calculate Uranus
		   se.swe_calc_ut(ut, SweConst.SE_URANUS, SweConst.SEFLG_SPEED, xx, perr);
           ppos[10+hrsno*13] = xx[0];
           mdval[10+hrsno*13]=xx[3];
	       
		   // calculate Neptune
		   se.swe_calc_ut(ut, SweConst.SE_NEPTUNE, SweConst.SEFLG_SPEED, xx, perr);
           ppos[11+hrsno*13] = xx[0];
           mdval[11+hrsno*13]=xx[3];
	      	       
	       // calculate Pluto
		   se.swe_calc_ut(ut, SweConst.SE_PLUTO, SweConst.SEFLG_SPEED, xx, perr);
           ppos[12+hrsno*13] = xx[0];
           mdval[12+hrsno*13]=xx[3];
	       
           // calculate ayanamsh
           for (int i=1;i<13;i++)
           {
              ppos[i+hrsno*13] = ppos[i+hrsno*13] - ayanam[hrsno];
              if (ppos[i+hrsno*13]<0.0) ppos[i+hrsno*13]=ppos[i+hrsno*13]+360;
           }
           
           // phou is cleared first, so bodies 0 and 10..12 are left with 0.
           for (int i=0;i<13;i++)
	       phou[i+hrsno*13]=0;
           
	       for (int i=1;i<10;i++)
	       {
			 // For bodies 1..9 the sign index (int)(longitude/30) selects a row entry. For
			 // example, 95.5° is sign 3, which gives plntphouse[(i-1)*12+3].
			 if ( (ppos[i+hrsno*13] >= common.multrif[i-1]) && 
				  (ppos[i+hrsno*13] <= common.multrit[i-1]))
				  phou[i+hrsno*13]=7; // multtri
			 else 
				phou[i+hrsno*13]=
				  common.plntphouse[(i-1)*12+((int)(ppos[i+hrsno*13]/30))];
	       }
	        
	       //porder of planets
	       for (int i=0;i<13;i++)pord[i+hrsno*13]=i;
	           
	       // Bubble sort of the 13 indexes by longitude. mabu is reused as the swap temporary,
	       // which is safe because its month value was already used for both Julian days above.
	       if (spnstl.getSelectedItemPosition()==1)//SL System
	       {
             for (int i=0;i<13;i++)          
                for (int j=0;j<12-i;j++)
                if (ppos[pord[j+hrsno*13]+hrsno*13]>ppos[pord[j+1+hrsno*13]+hrsno*13]) 
                {
                	mabu=pord[j+hrsno*13];
                	pord[j+hrsno*13]=pord[j+1+hrsno*13];
                	pord[j+1+hrsno*13]=mabu;
                }
           }
	       
	       //Upgraha calculate
	       //weekday (0 = Sunday), before sunrise counts as previous day
	       double wday = cal.get(Calendar.DAY_OF_WEEK)-1.0; 
  		   if (btime<sunrise[hrsno])
  		   {
  		       wday=wday-1;
		       if (wday<0)  wday=wday+7;
  		   }
  		   double pstart,ppart,poff;
		   // Day births divide sunrise to sunset into 30 parts. Night births divide sunset to the
		   // next sunrise (24 - sunset + sunrise) into 30 parts and shift the weekday offset by 4.
		   if (!(btime<sunrise[hrsno]) && !(btime>sunset[hrsno]))
		   {
		       pstart=sunrise[hrsno];
		       ppart=(sunset[hrsno]-pstart)/30.0;
		       poff=0.0;
		   }
		   else
		   {
		       pstart=sunset[hrsno];
		       ppart=(24.0-pstart+sunrise[hrsno])/30.0;
		       poff=4.0;
		   }
		   // The chosen segment is (6.5 - wday - poff)*4, with 28 added when negative. For a
		   // Sunday day birth with sunrise 6 and sunset 18: 26 segments of 0.4h gives 6 + 10.4 =
		   // 16.4h. For a Wednesday night birth: (6.5-3-4)*4 = -2, which becomes 26.
		   double pseg=(6.5-wday-poff)*4.0;
		   if (pseg<0) pseg=pseg+28.0;

		   // The hour may pass 24 in the night case, and getJulDay carries it into the next day.
		   // Subtracting tzday gives UT, as for the birth moment.
		   jd=SweDate.getJulDay(cal.get(Calendar.YEAR), 
			              cal.get(Calendar.MONTH)+1,
			              cal.get(Calendar.DATE),
			              pstart+pseg*ppart,true)-tzday;  
		       
		   se.swe_houses(jd, 0, 
                        blat,blon,'P',
                        cuspdd, adsmc);

           // cuspdd[1] is the first cusp at that moment. It is made sidereal and wrapped into
           // 0..360.
           upg[hrsno]=cuspdd[1]-ayanam[hrsno];
           if (upg[hrsno]<0)upg[hrsno]=upg[hrsno]+360;
		   
           // divisional charts of all 13 positions
           int vo=hrsno*350;
           for (int pos=0;pos<13;pos++)
           {
              double pdeg=ppos[pos+hrsno*13];
              double prasi=pdeg/30.0;
              int rasi=(int)prasi;
              igdeg[vo+pos+0*13] = rasi;  // Rasi
              // Each 30° sign is split into nine parts, counted from 0° and taken modulo 12. For
              // example, 95.5° gives (int)28.65 % 12 = 4.
              igdeg[vo+pos+1*13] = (int)(3.0*pdeg/10.0)%12;
        	  
	          //bhav of planet
	          for (int bh=0;bh<12;bh++)
	          {
	             double pps;
	             if (bh<11) pps=bhav[hrsno*13+1+bh];
	             else pps=bhav[0+hrsno*13];
	             int pp=bh+hrsno*13;
	             // When a segment's start is above its end it spans 0°, so a body above the start
	             // or below the end falls inside it.
	             if (bhav[pp]>pps) //bhav crosses 0 degree
	             {
	                if ((pdeg>=bhav[pp] && pdeg<360) || (pdeg<pps))
	                {
	            	   igdeg[vo+pos+2*13] = (bh+(int)(ppos[0+hrsno*13]/30))%12;
	            	   break;
	                }
	             }
	             else if (pdeg>=bhav[pp] && pdeg<pps)
	             {
	                igdeg[vo+pos+2*13] = (bh+(int)(ppos[0+hrsno*13]/30))%12;
	                break;
	             }
	          }
	           
	          // even is rasi%2 on a 0-based sign, so it is 0 for the 1st, 3rd and 5th signs.
	          // Halves of 15° are counted with a one-step shift on those signs, and the parity
	          // picks 3 or 4. For example, 95.5° gives 95/15 = 6 with no shift, so 3.
	          int ideg=(int)pdeg;
	          int aa=ideg/15;
	          int even=rasi%2;
              if (even==0) aa=aa+1;
              if (aa%2==0)
	               igdeg[vo+pos+3*13] = 3;
              else igdeg[vo+pos+3*13] = 4; 

              double sdeg=pdeg%30;
              // Thirds of a sign (10°) add 0, 4 or 8 to the sign. Quarters (7.5°) add 0, 3, 6 or
              // 9. For example, 95.5° is 5.5° into sign 3, so both give 3.
              igdeg[vo+pos+4*13] = ((sdeg<10?0:sdeg<20?4:8)+rasi)%12;
              igdeg[vo+pos+5*13] = ((sdeg<7.5?0:sdeg<15?3:sdeg<22.5?6:9)+rasi)%12;

              // snum is the 1-based sign. Five 6° bands map to fixed signs, and odd and even signs
              // use separate tables.
              int snum=(int)(prasi+1.0);
              if (sdeg<6) igdeg[vo+pos+6*13] = snum%2==1?0:1;
              else if (sdeg<12) igdeg[vo+pos+6*13] = snum%2==1?10:5;
              else if (sdeg<18) igdeg[vo+pos+6*13] = snum%2==1?8:11;
              else if (sdeg<24) igdeg[vo+pos+6*13] = snum%2==1?2:9;
              else igdeg[vo+pos+6*13] = snum%2==1?6:7;

              // Seven, eight and eleven parts per sign are counted continuously from 0° modulo 12.
              // The eight-part scheme uses the whole degree ideg.
              igdeg[vo+pos+7*13] = (int)(6.0*pdeg/30.0)%12;
              igdeg[vo+pos+8*13] = (int)(7.0*pdeg/30.0)%12;
              igdeg[vo+pos+9*13] = ideg*8/30%12;
              // Ten parts of 3° start at the sign itself for even, or at the sign plus 8 for odd.
              int part=(int)(sdeg/3.0);
              igdeg[vo+pos+10*13] = (even==1?part+rasi+8:part+rasi)%12;
              igdeg[vo+pos+11*13] = (int)(11.0*pdeg/30.0)%12;
              // Twelve parts of 2.5° are counted from the body's own sign. For example, 95.5°
              // gives 38 + 3 = 41 % 12 = 5.
              igdeg[vo+pos+12*13] = ((int)(12.0*pdeg/30.0)+rasi)%12;
              igdeg[vo+pos+13*13] = (int)(16.0*pdeg/30.0)%12;
              igdeg[vo+pos+14*13] = (int)(20.0*pdeg/30.0)%12;

              // Twenty-four parts are counted from 0° with a shift of 4 for even and 3 for odd.
              int cv=(int)(24.0*pdeg/30.0);
              if (even==0) cv=cv+4;
              else cv=cv+3;
              igdeg[vo+pos+15*13] = cv%12;
              igdeg[vo+pos+16*13] = (int)(pdeg*27.0/30.0)%12;

              // Unequal bands of 5, 5, 8, 7 and 5 degrees, or 5, 7, 8, 5 and 5 degrees, map to
              // fixed signs depending on even.
              if (even==0)
                 igdeg[vo+pos+17*13] = sdeg<5?0:sdeg<10?10:sdeg<18?8:sdeg<25?2:6;
              else
                 igdeg[vo+pos+17*13] = sdeg<5?1:sdeg<12?5:sdeg<20?11:sdeg<25?9:7;

              // Forty and forty-five parts are counted within the sign (sdeg), not from 0°. The
              // forty-part scheme adds 6 for odd. The forty-five-part scheme adds 0, 4 or 8 by
              // rasi%3.
              int kh=(int)(40.0*sdeg/30.0);
              if (even==1) kh=kh+6;
              igdeg[vo+pos+18*13] = kh%12;

              int ak=(int)(45.0*sdeg/30.0);
              int trip=rasi%3;
              if (trip==1) ak=ak+4;
              else if (trip==2) ak=ak+8;
              igdeg[vo+pos+19*13] = ak%12;

              // Sixty half-degree parts are counted within the sign, starting from the sign
              // itself.
              igdeg[vo+pos+20*13] = ((int)(2.0*sdeg)+rasi)%12;

              // This last scheme changes rasi in place by +2, +5 or +9 after 7.5°, 15° and 22.5°.
              // It must stay last in the loop, because every scheme above reads the unchanged
              // rasi.
              if (!(sdeg<7.5))
              {
                 if (sdeg<15) rasi=rasi+2;
                 else if (sdeg<22.5) rasi=rasi+5;
                 else rasi=rasi+9;
              }
              igdeg[vo+pos+21*13] = rasi%12;
	       }
        
	       // sign number (1-12) of ascendant and the seven planets
	       int ip1=(int)(ppos[0+hrsno*13]/30+1); 
	       int ip2=(int)(ppos[1+hrsno*13]/30+1); 
	       int ip3=(int)(ppos[2+hrsno*13]/30+1); 
	       int ip4=(int)(ppos[3+hrsno*13]/30+1); 
	       int ip5=(int)(ppos[4+hrsno*13]/30+1); 
	       int ip6=(int)(ppos[5+hrsno*13]/30+1); 
	       int ip7=(int)(ppos[6+hrsno*13]/30+1); 
	       int ip8=(int)(ppos[7+hrsno*13]/30+1);
	       
           // Composite  
	       ashcomp(0,0,1,0,0,1,0,0,0,1,1,0,ip1,0,0,hrsno);
	       ashcomp(0,0,1,1,0,1,0,0,0,1,1,1,ip2,0,1,hrsno);
	       ashcomp(0,0,1,0,0,1,0,0,0,1,1,1,ip3,0,2,hrsno);
	       ashcomp(1,0,1,0,0,1,0,0,0,1,1,0,ip4,0,3,hrsno);
	       ashcomp(1,1,0,1,0,1,0,1,0,1,1,0,ip5,0,4,hrsno);
	       ashcomp(1,1,0,1,1,1,1,0,1,1,1,0,ip6,0,5,hrsno);
	       ashcomp(1,1,1,1,1,0,0,1,1,0,0,0,ip7,0,6,hrsno);
	       ashcomp(1,0,1,1,0,1,0,0,0,1,1,0,ip8,0,7,hrsno);
	     
	       ashcomp(0,0,1,1,0,1,0,0,0,1,1,1,ip1,1,0,hrsno);
	       ashcomp(1,1,0,1,0,0,1,1,1,1,1,0,ip2,1,1,hrsno);
	       ashcomp(0,0,1,0,0,1,0,0,0,1,1,0,ip3,1,2,hrsno);
	       ashcomp(1,1,0,1,0,0,1,1,1,1,1,0,ip4,1,3,hrsno);
	       ashcomp(0,0,1,0,1,1,0,0,1,1,1,1,ip5,1,4,hrsno);
	       ashcomp(0,0,0,0,1,1,0,0,1,0,1,0,ip6,1,5,hrsno);
	       ashcomp(0,0,0,0,0,1,1,0,0,0,0,1,ip7,1,6,hrsno);
	       ashcomp(1,1,0,1,0,0,1,1,1,1,1,0,ip8,1,7,hrsno);
	     
	       ashcomp(0,0,1,0,0,1,0,0,0,1,1,0,ip1,2,0,hrsno);
	       ashcomp(0,0,1,0,0,1,1,1,0,1,1,0,ip2,2,1,hrsno);
	       ashcomp(1,0,1,0,0,1,1,0,0,1,1,0,ip3,2,2,hrsno);
	       ashcomp(0,1,1,0,1,1,0,0,1,1,1,0,ip4,2,3,hrsno);
	       ashcomp(1,0,1,1,1,0,1,1,0,1,1,0,ip5,2,4,hrsno);
	       ashcomp(1,0,0,1,0,0,1,1,0,1,1,1,ip6,2,5,hrsno);
	       ashcomp(0,0,1,1,1,0,1,0,1,1,1,0,ip7,2,6,hrsno);
	       ashcomp(0,0,1,0,1,1,0,0,0,0,1,0,ip8,2,7,hrsno);
	    
	       ashcomp(1,0,1,0,0,1,0,0,0,1,1,0,ip1,3,0,hrsno);
	       ashcomp(0,0,1,0,1,1,0,0,0,1,1,0,ip2,3,1,hrsno);
	       ashcomp(0,0,1,0,0,1,0,0,0,0,1,0,ip3,3,2,hrsno);
	       ashcomp(1,1,0,1,0,0,1,1,0,1,1,0,ip4,3,3,hrsno);
	       ashcomp(0,0,1,0,1,1,0,0,0,0,1,0,ip5,3,4,hrsno);
	       ashcomp(0,0,0,0,0,1,0,0,0,1,1,1,ip6,3,5,hrsno);
	       ashcomp(0,0,0,0,0,1,0,1,0,0,1,1,ip7,3,6,hrsno);
	       ashcomp(1,0,0,1,0,0,1,1,1,1,1,0,ip8,3,7,hrsno);
	    
	       ashcomp(1,1,0,1,0,1,0,1,0,1,1,0,ip1,4,0,hrsno);
	       ashcomp(0,0,0,0,1,1,0,0,1,0,1,1,ip2,4,1,hrsno);
	       ashcomp(0,1,0,1,0,1,0,1,0,1,1,0,ip3,4,2,hrsno);
	       ashcomp(1,1,0,1,0,0,1,1,1,1,1,0,ip4,4,3,hrsno);
	       ashcomp(1,0,1,0,1,1,0,0,1,1,1,1,ip5,4,4,hrsno);
	       ashcomp(0,0,0,0,0,1,0,1,0,0,1,1,ip6,4,5,hrsno);
	       ashcomp(1,1,1,1,1,0,0,1,1,0,1,0,ip7,4,6,hrsno);
	       ashcomp(1,1,0,1,0,0,1,1,1,1,1,0,ip8,4,7,hrsno);

	       ashcomp(1,1,0,1,1,1,1,0,1,1,1,0,ip1,5,0,hrsno);
	       ashcomp(1,1,1,1,0,0,1,1,1,1,1,0,ip2,5,1,hrsno);
	       ashcomp(0,1,0,0,1,0,1,0,1,0,1,0,ip3,5,2,hrsno);
	       ashcomp(1,1,0,1,0,0,1,1,0,1,1,0,ip4,5,3,hrsno);
	       ashcomp(1,1,0,1,1,1,0,0,1,1,1,0,ip5,5,4,hrsno);
	       ashcomp(1,1,1,1,0,0,1,1,0,1,1,0,ip6,5,5,hrsno);
	       ashcomp(0,1,0,0,1,1,0,0,1,1,1,0,ip7,5,6,hrsno);
	       ashcomp(0,0,1,0,1,1,0,0,0,0,0,1,ip8,5,7,hrsno);

	       ashcomp(1,1,1,1,1,0,0,1,1,0,1,0,ip1,6,0,hrsno);
	       ashcomp(0,0,0,0,0,0,0,1,0,0,1,1,ip2,6,1,hrsno);
	       ashcomp(1,1,1,1,1,0,0,1,1,0,1,1,ip3,6,2,hrsno);
	       ashcomp(0,0,1,0,1,1,0,0,1,0,1,1,ip4,6,3,hrsno);
	       ashcomp(0,0,1,0,1,1,0,0,1,0,1,0,ip5,6,4,hrsno);
	       ashcomp(0,0,0,0,1,0,0,1,1,1,1,0,ip6,6,5,hrsno);
	       ashcomp(1,1,1,1,1,0,0,1,1,1,1,0,ip7,6,6,hrsno);
	       ashcomp(0,0,1,1,1,0,0,1,1,1,1,0,ip8,6,7,hrsno);

	       ashcomp(1,0,1,1,0,1,0,0,0,1,1,0,ip1,7,0,hrsno);
	       ashcomp(1,1,0,1,0,0,1,1,0,1,1,0,ip2,7,1,hrsno);
	       ashcomp(0,0,1,0,0,1,0,0,0,0,1,0,ip3,7,2,hrsno);
	       ashcomp(0,0,1,0,1,1,0,0,0,1,1,1,ip4,7,3,hrsno);
	       ashcomp(0,0,0,0,0,1,0,1,1,1,1,1,ip5,7,4,hrsno);
	       ashcomp(0,0,0,0,1,1,0,0,0,0,1,1,ip6,7,5,hrsno);
	       ashcomp(0,0,0,0,0,1,0,0,0,0,1,1,ip7,7,6,hrsno);
	       ashcomp(0,0,1,0,1,1,0,0,0,0,1,0,ip8,7,7,hrsno);

	       //compute all Ashtakvarga
	       for (int i=1;i<8;i++)
	       for (int j=0;j<13;j++)
	    	  this.avarga[j+(13*8)+hrsno*132]+=this.avarga[j+(13*i)+hrsno*132];
	       //tot Rekha and subtract from 56 
           for (int j=0;j<12;j++)
              this.avarga[j+(13*9)+hrsno*132]=56-this.avarga[j+(13*8)+hrsno*132]; 
           this.avarga[12+(13*9)+hrsno*132]=335; 	       

	       //compute all Ashtakvarga
	       for (int i=0;i<8;i++)
	       for (int ii=0;ii<8;ii++)
	       for (int j=0;j<13;j++)
	    	  this.pvarga[j+(120*i)+(13*8)+hrsno*1080]+=
	    	             this.pvarga[j+(120*i)+(13*ii)+hrsno*1080];
	    }
	   
   
	   // open report activity
	   Intent newIntent;
	   // Mode 3 opens the details screen and every other mode the horoscope screen. Both receive
	   // the same extras.
	   if (mmnu==3) newIntent = new Intent(this, detailsactivity.class);
	   else newIntent = new Intent(this, detailshorosactivity.class);

	   //convert language
	   int lng=dlang;
	   // The language code comes from the spinner text. English or unmatched text keeps dlang.
	   String str=spnlan.getSelectedItem().toString().trim().toUpperCase(Locale.getDefault());
	   if (str.contentEquals("HINDI"))lng=1;
	   else if (str.contentEquals("TAMIL"))lng=2;
	   else if (str.contentEquals("BENGALI"))lng=3;
	   else if (str.contentEquals("TELUGU"))lng=4;
	   newIntent.putExtra("deflang",lng);
	   newIntent.putExtra("defstyle", spnstl.getSelectedItemPosition());
	   newIntent.putExtra("defayan",dayan); //ayanamsa
	   newIntent.putExtra("defraha",drahu); //rahu
	   newIntent.putExtra("defplnt",dplnt); //planet names
	   newIntent.putExtra("defmonth",dmnth); //MonthName
	   newIntent.putExtra("defbhav",dbhav); //house system
	   newIntent.putExtra("mainmenu", mmnu);
       newIntent.putExtra("mnucnt", mnucnt);
 	   newIntent.putExtra("deffonts", fontSizeIndex);
       newIntent.putExtra("setlang", setlang);
       newIntent.putExtra("setyear", setyear);
       newIntent.putExtra("setpdf", setpdf);
       newIntent.putExtra("register", reg);

	   // screen height-width
       int scw,sch;
	   // The report height is the screen height less a fixed allowance per height band, with a
	   // larger allowance in mode 2. For example, 800 pixels gives 530, or 452 in mode 2.
	   if(dm.heightPixels<400)
	   {
		   if (mmnu!=2)//boy & girl details
		      sch=dm.heightPixels-125;
		   else sch=dm.heightPixels-180;
	   }	  
	   else if(dm.heightPixels<520)
	   {
		   if (mmnu!=2)//boy & girl details
		      sch=dm.heightPixels-160;
		   else sch=dm.heightPixels-215;
	   }	  
	   else if(dm.heightPixels<640)
	   {
		   if (mmnu!=2)//boy & girl details
		      sch=dm.heightPixels-200;
		   else sch=dm.heightPixels-250;
	   }	  
	   else if(dm.heightPixels<720)
	   {
		   if (mmnu!=2)//boy & girl details
		      sch=dm.heightPixels-260;
		   else sch=dm.heightPixels-320;
	   }
	   else if(dm.heightPixels<801)
	   {
		   if (mmnu!=2)//boy & girl details
		      sch=dm.heightPixels-270;
		   else sch=dm.heightPixels-348;
	   }
	   else if(dm.heightPixels<1050)
	   {
		   if (mmnu!=2)//boy & girl details
			 sch=dm.heightPixels-350;
		   else sch=dm.heightPixels-426;
	   }	  
	   else if(dm.heightPixels<1500)
	   {
		   if (mmnu!=2)//boy & girl details
		        sch=dm.heightPixels-485;
		   else sch=dm.heightPixels-560;	  
	   }	  
	   else 
	   {
		   if (mmnu!=2)//boy & girl details
		      sch=dm.heightPixels-680;
		   else sch=dm.heightPixels-740;
	   }
	   scw=dm.widthPixels-5;
	   
	   newIntent.putExtra("screenw",scw);
	   newIntent.putExtra("screenh",sch);
	
	   
	   // Arrays are handed over under these keys. The report reads ppos, mdval, phou, pord, hcusp
	   // and bhav with the 13-per-person layout.
	   newIntent.putExtra("hnam",bnam);
	   newIntent.putExtra("bdtl",bdtl);
	   newIntent.putExtra("position",ppos);
	   newIntent.putExtra("motion",mdval);
	   newIntent.putExtra("plnthouse",phou);
	   newIntent.putExtra("porder",pord);
	   newIntent.putExtra("upgraha",upg);
	   newIntent.putExtra("housecusp",hcusp);
	   newIntent.putExtra("bhav",bhav);
	   newIntent.putExtra("ayan",ayanam);
	   newIntent.putExtra("varga",igdeg);
	   newIntent.putExtra("avarga",avarga);
	   newIntent.putExtra("pvarga",pvarga);
	   newIntent.putExtra("sunrise",sunrise);
	   newIntent.putExtra("sunset",sunset);
	   newIntent.putExtra("moonrise",moonrise);
	   newIntent.putExtra("moonset",moonset);
	   startActivityForResult(newIntent,1);
	   
	}
	
	 
	//for Register APP
	public void registerapp(View v)
	{
	   // call Register App
	   Intent newIntent = new Intent(this,registeractivity.class);
       // Opens registration with head 0 and the current language, then closes this screen.
       newIntent.putExtra("head", 0);
       newIntent.putExtra("setlang", setlang);
       startActivityForResult(newIntent,1);
       finish();
	}
	
    //to save user details
	public void savedetails(View v)
	{
		// The current fields are stored into the visible slot first. In mode 2 both slots must
		// then pass the name and format checks before anything is written.
		bnam[cbdtl]=etnam.getText().toString();
	    bdtl[cbdtl]=entereddtl();
	    int nuu=0;
	    if (mmnu==2) nuu=1;
	    
	    
	    for (int i=0;i<=nuu;i++)
	       if (bnam[i].trim().length()==0)
	       {
		      Toast.makeText(this,"Enter Name...",Toast.LENGTH_LONG).show();
	          showdetail(i);
	          return;
	       }	
	    
	    for (int i=0;i<=nuu;i++)
	    {
		   //get all details
	       String s=bdtl[i];
	       // Only date and time are checked strictly. Place, zone and coordinates are saved as
	       // typed.
	       if (s.compareTo("")==0)
	       {
	         Toast.makeText(this,
	    		       "Enter All Details...",
	    		       Toast.LENGTH_LONG)
	                   .show();
		     showdetail(i);
	         return;
		   }	
	       String[] ss=s.split("!");
	       String sdt=ss[0]+"-"+ss[1]+"-"+ss[2];
	       String stm=ss[3]+":"+ss[4]+" "+ss[5];

		   try
		   {
			 //check input date
		     DateFormat sdf=new SimpleDateFormat("dd-MMM-yyyy",Locale.US);
		     sdf.setLenient(false);
		     sdf.parse(sdt);
		   }
		   catch(ParseException ex)
		   {
	    	  Toast.makeText(this, "Invalid Date...", Toast.LENGTH_LONG).show();
		      showdetail(i);
		      return;
		   }
		   try
		   {
			 //check input time
			 DateFormat sdf=new SimpleDateFormat("hh:mm aa",Locale.US);
		     sdf.setLenient(false);
		     sdf.parse(stm);
		   }
		   catch(ParseException ex)
		   {
	          Toast.makeText(this,"Invalid Time...",Toast.LENGTH_LONG).show();
		      showdetail(i);
		      return;
		   }
	    }
	    
        SQLiteDatabase db=common.connect(getResources()
                 .getString(R.string.app_path), 0);
        if (db==null)return; 
        
	    // Upsert keyed by the trimmed name: an existing row gets the new details, otherwise a row
	    // is inserted. All values are bound parameters.
	    for (int i=0;i<=nuu;i++)
	    {
          //if user is exists
	      Cursor cur=db.query("usermst", new String[]{"data","details"}, //columns 
                              "data=?", //where clause
                              new String[]{bnam[i].trim()}, //parameter
                              null, //group by
                              null, //having
                              null); //sort order
          startManagingCursor(cur);
          if (cur.getCount()>0) //update
          {
  		     db.execSQL("update usermst set details=? where data=?",
 				        new Object[]{bdtl[i],bnam[i].trim()});
          }
  	   	  else //insert
  	   	  {
  		     db.execSQL("insert into usermst (data,details) values (?,?)",
		                new Object[]{bnam[i].trim(),bdtl[i]});		   
  	   	  }
	    }   
	    Toast.makeText(this,"Details Saved...",Toast.LENGTH_SHORT).show();
	}
	
	
    //to delete user details
	public void deletedetails(View v)
	{
	   // get all details
	   String nam=etnam.getText().toString();
	   // The details are rebuilt from the fields, but the delete matches only the trimmed name.
	   String s=entereddtl();

	   if (nam.trim().length()==0)
	   {
	          Toast.makeText(this,"Select Name you want to delete...",
	        		  Toast.LENGTH_LONG)
	          .show();
		      return;
	      }
	   
	   if (s.compareTo("")==0)
	   {
	      Toast.makeText(this,
	    		         "Details not found...",
	                      Toast.LENGTH_LONG).show();
	         return;
	      }
	   
       SQLiteDatabase db=common.connect(getResources()
            .getString(R.string.app_path), 0);
       if (db==null)return; 
       
	   //check userid
       Cursor cur=db.query("usermst", new String[]{"data","details"}, //columns 
                           "data=?", //where clause
                           new String[]{nam.trim()}, //parameter
                           null, //group by
                           null, //having
                           null); //sort order
       startManagingCursor(cur);
       if (cur.getCount()>0)
       {
       		 db.execSQL("delete from usermst where data=?", new Object[]{nam.trim()});
	         Toast.makeText(this,"Details Deleted...",
	           		  Toast.LENGTH_SHORT).show();
             // After a delete, both slots and the fields are reloaded from the settings row.
             setdefault();
       }  
	   else Toast.makeText(this,"Details not found...",
	                       Toast.LENGTH_SHORT).show();
	}

	
	
	// adds one planet's bindus (12 houses counted from sign ppp) to the ashtakavarga tables
	public void ashcomp(int p1,int p2,int p3,int p4,int p5,
			             int p6,int p7,int p8,int p9,int p10,
			             int p11,int p12,int ppp,int pll,
			             int i,int hh)
	{
		// The twelve flags are packed so that index j means the j-th house counted from the
		// contributor's sign.
		int[] pprt=new int[12];
		pprt[0]=p1;
		pprt[1]=p2;
		pprt[2]=p3;
		pprt[3]=p4;
		pprt[4]=p5;
		pprt[5]=p6;
		pprt[6]=p7;
		pprt[7]=p8;
		pprt[8]=p9;
		pprt[9]=p10;
		pprt[10]=p11;
		pprt[11]=p12;
		for(int j=0;j<12;j++)
		{
		    // With sign ppp (1..12), flag j lands in house (ppp+j-1)%12. For example, ppp 3: j 0
		    // gives house 2 and j 11 gives house 1.
		    int house=(ppp+j-1)%12;
		    // All eight contributors of table pll add into the same row. Column 12 collects that
		    // row's grand total.
		    this.avarga[house+(pll*13)+hh*132]+=pprt[j];	
		    // set total 
		    this.avarga[((pll)*13)+12+hh*132]+=pprt[j];	
		    
		    // In pvarga each contributor keeps its own row of flags, and column 12 of that row
		    // counts them.
		    this.pvarga[house+(pll*120)+(i*13)+hh*1080]=pprt[j];	
		    this.pvarga[((pll)*120)+(i*13)+12+hh*1080]+=pprt[j];
		}
	}

	//open / set detail
	public void boydetails(View v)
	{
       // Does nothing when person 0 is already shown. Otherwise it stores the visible fields into
       // the current slot before switching, so edits are kept.
       if (cbdtl==0) return;
       txtghdr.setText(common.boydtl_);  
       bdtl[cbdtl]=entereddtl();
	   bnam[cbdtl]=etnam.getText().toString();
       cbdtl=0;
	   showdetail(cbdtl);
	}

	
	//open / set detail
	public void girldetails(View v)
	{
	   // Same as boydetails for person 1: it saves the current slot, then shows the second record.
	   if (cbdtl==1) return;
       txtghdr.setText(common.girldtl_);  
	   bdtl[cbdtl]=entereddtl();
	   bnam[cbdtl]=etnam.getText().toString();
	   cbdtl=1;
	   showdetail(cbdtl);
	}


    //build the "!" separated detail string from the entry fields
	public String entereddtl()
	{
		// "07-Mar-yyyy" becomes 07!Mar!yyyy and "07:30 AM" becomes 07!30!AM. The place, zone and
		// coordinates follow, making up the 16-field bdtl layout.
		String ddet=etdat.getText().toString().replace("-","!");
		ddet=ddet+"!"+ettim.getText().toString().replace(":","!").replace(" ","!");
		ddet=ddet+"!";
		ddet=ddet+etpla.getText()+"!"+
				  spntzn.getSelectedItem().toString()+"!"+
				  ettzh.getText()+"!"+
			      ettzm.getText()+"!";
		ddet=ddet+etltd.getText().toString()+"!"+
				  etltm.getText().toString()+"!"+
                  spnlat.getSelectedItem().toString()+"!";
		ddet=ddet+etlgd.getText().toString()+"!"+
				  etlgm.getText().toString()+"!"+
				  spnlog.getSelectedItem().toString();
		return ddet;
	}
	

	//split the detail string into the entry fields
	public void showdetail(int cbdt)
	{
		datetimeclosell();
		String s=bdtl[cbdt];
		// An empty slot leaves every field as it is, including the name.
		if (s.compareTo("")==0) return;
		etnam.setText(bnam[cbdt]); //name
		
        // get date
		String[] ss=s.split("!"); //previous selected details
		String sdt=ss[0]+"-"+ss[1]+"-"+ss[2]+" ";
		String stm=ss[3]+":"+ss[4]+" "+ss[5];
		Date gdat=new Date();
        DateFormat sdf=new SimpleDateFormat("dd-MMM-yyyy hh:mm aa",Locale.US);
	    // If the stored date and time do not parse, gdat keeps the current moment, so the fields
	    // show now.
	    try{gdat=sdf.parse(sdt+stm);} catch (ParseException e){}
	    Calendar cal;
        cal = GregorianCalendar.getInstance();
        cal.setTime(gdat);
		// The same year rule as setdatefrompicker, so a reloaded record also shows the replaced
		// year.
		if (setyear<9999 && bnrad.getMeasuredHeight()==0)
		   cal.set(Calendar.YEAR, setyear);
		etdat.setText(new SimpleDateFormat("dd-MMM-yyyy",Locale.US).format(cal.getTime()));
		// The time picker is set from the record, and settimefrompicker formats it into ettim and
		// hides the time layer.
		timpic.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timpic.setCurrentMinute(cal.get(Calendar.MINUTE));
		settimefrompicker();
  		
		//place & Time Zone -> sign, Hour, Minute 
		etpla.setText(ss[6]);
		if (ss[7].compareTo("+")==0)
		   spntzn.setSelection(0);
		else spntzn.setSelection(1);
	    ettzh.setText(ss[8]);
	    ettzm.setText(ss[9]);


	    //Latitude -> Degree , Minute
	    etltd.setText(ss[10]);
	    etltm.setText(ss[11]);
	    if (ss[12].compareTo("N")==0) //North / South
	      spnlat.setSelection(0);
	    else spnlat.setSelection(1);

	    //Longitude -> Degree , Minute
	    etlgd.setText(ss[13]);
	    etlgm.setText(ss[14]);
	    // String.split drops trailing empty fields, so a record whose E/W field is empty yields 15
	    // parts and the longitude item is left unchanged.
	    if (ss.length>15)
	    {
	       if (ss[15].compareTo("E")==0) //East / West
	         spnlog.setSelection(0);
	       else spnlog.setSelection(1);
	    }
	}


	//get all username list on button tap
    public void showname(View v)
	{
    	// Rebuilds the name list from the typed prefix, then opens the spinner as if it were
    	// tapped.
    	listuser();
    	try{spnnam.getAdapter().notify();} catch (IllegalMonitorStateException ex){}
		spnnam.performClick();
	}

    //get all city list on button tap
    public void showcity(View v)
	{
       //get all city details
	   String[] sd=etpla.getText().toString().trim().split(",");
	   // With no city prefix the method returns without opening the list. Otherwise the list is
	   // refreshed and then opened.
	   if (sd[0].length()>0) listcity(sd[0]);
	   else return; 
       try{spncty.getAdapter().notify();} catch (IllegalMonitorStateException ex){}
	   spncty.performClick();
	}
	
    //to show Timezone ListBox on button tap
    public void showtzone(View v)
	{
		spntzn.performClick();
	}

    //to show Latitude ListBox on button tap
    public void showtlat(View v)
	{
		spnlat.performClick();
	}
    
    //to show Longitude ListBox on button tap
    public void showtlog(View v)
	{
		spnlog.performClick();
	}
    
    //to show Chart Style ListBox on button tap
    public void showtstyle(View v)
	{
		spnstl.performClick();
	}

    //to Hide soft keyboard
	protected void hideKeyboard(View view)
	{
	   // HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly by the user.
	   InputMethodManager in = 
	    	  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	   in.hideSoftInputFromWindow(view.getWindowToken(),
	                              InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
