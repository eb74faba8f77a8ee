/*
 * An Android screen that shows one day's astrological details as a set of tabbed tables. onCreate
 * reads the date and place, planet longitudes, ayanamsa and rise/set times from the launching
 * Intent's extras, then runactivity picks a tab from 1 to 9. Each show method fills mylisth with
 * one header row and mylist with data rows, then calls displist, which binds both lists to the
 * header and body ListViews with column widths scaled to the screen. The panchang and lagna tabs
 * step through the day with SwissEph to find when each element changes. Drawer items, tab limits
 * and child results are passed back to the caller through setResult with a result code, followed
 * by finish.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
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

import swisseph.SweConst;
import swisseph.SweDate;
import swisseph.SwissEph;

public class detailsactivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
	private TextView txthead;
	private ListView lv,lvh;
	/**
	 * Extras bundle of the launching Intent; showactivity and the drawer handlers change it in
	 * place (mainmenu, mnucnt) and forward it to the next activity.
	 */
	public Bundle e;
	private Button btnGowr,btnHora,btnLagn,btnChrt,btnPpos,btnDay,btnItim,btnPanc,btnChow;
	commonactivity common;
	String yes,no;
	/**
	 * mmnu is the main menu number that showactivity compares against; phou holds one value per
	 * planet, and showppdtl reads a positive value v as gstate[v-1].
	 */
	private int mmnu, phou[];
	/**
	 * ppos holds sidereal longitudes in degrees: index 0 seeds the lagna tab, 1 is used as the sun
	 * and 2 as the moon (tithi = moon minus sun). The rise/set arrays hold local decimal hours,
	 * with index 0 for the day shown and index 1 for the next day (hence sunr[1]+24).
	 */
	private double ppos[], sunr[], suns[], monr[], mons[];
	private Banner bnrad;
	boolean reg;
	private HorizontalScrollView hsvPanc;
	/**
	 * pmnu is the tab to open first; mnucnt counts the tabs shown and is sent back to the caller,
	 * and runactivity tests it against 5 for unregistered users.
	 */
	private int setyear, pmnu,mnucnt;
	/**
	 * ayan[0] is subtracted from every ephemeris longitude computed in this class to make it
	 * sidereal.
	 */
	private double ayan[];
	private String[] bnam;
	/**
	 * bdtl[0] is a '!'-separated record: fields 0-2 give day, month abbreviation and year (parsed
	 * as dd-MMM-yyyy), 6 the city, 7-9 the zone sign, hours and minutes, 10-12 latitude degrees,
	 * minutes and N/S, and 13-15 longitude degrees, minutes and E/W.
	 */
	private String[] bdtl;
	/**
	 * Column widths written by displist and read lazily by both adapters' getView, so each call to
	 * displist also changes the widths that earlier adapters will use.
	 */
	int colw[];
	/**
	 * mylisth holds the single header row and mylist the table body; each show method replaces
	 * both before calling displist.
	 */
	ArrayList<HashMap<String, String>> mylist,mylisth;
	SimpleAdapter mSchedule;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		e = getIntent().getExtras();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// common supplies the labels, lookup tables (rasi, star, planet and so on) and the
		// astrotime/deg2str formatting that every tab uses.
		common = new commonactivity() {
		};
		common.dfnts = e.getInt("deffonts");
		setyear = e.getInt("setyear");
		reg = e.getBoolean("register");
		phou = e.getIntArray("plnthouse");
		common.main(getAssets());
		// For registered users the banner ad is hidden.
		if (reg) {
			bnrad = (Banner) findViewById(R.id.startAppBannerdtl);
			bnrad.hideBanner();
		}
		yes=" Yes";
		no=" No";
		bnam=e.getStringArray("hnam");
		bdtl=e.getStringArray("bdtl");
		ayan = e.getDoubleArray("ayan");
		ppos = e.getDoubleArray("position");
		sunr = e.getDoubleArray("sunrise");
		suns = e.getDoubleArray("sunset");
		monr = e.getDoubleArray("moonrise");
		mons = e.getDoubleArray("moonset");
		mmnu=e.getInt("mainmenu");
		pmnu=e.getInt("pancmenu");
		mnucnt=e.getInt("mnucnt");
		txthead = (TextView) findViewById(R.id.txtdtlHead);
		txthead.setText(common.menusel(mmnu));
		btnPanc = (Button) findViewById(R.id.btnPNCpncdtls);
		btnDay = (Button) findViewById(R.id.btnPNCdaydtls);
		btnPpos = (Button) findViewById(R.id.btnPNCplntpos);
		btnChrt = (Button) findViewById(R.id.btnPNCcharts);
		btnItim = (Button) findViewById(R.id.btnPNCimptimes);
		btnLagn = (Button) findViewById(R.id.btnPNCascdtls);
		btnChow = (Button) findViewById(R.id.btnPNCchowgadia);
		btnGowr = (Button) findViewById(R.id.btnPNCgowri);
		btnHora = (Button) findViewById(R.id.btnPNChora);
		hsvPanc = (HorizontalScrollView) findViewById(R.id.hsvPnc);
		lv = (ListView) findViewById(R.id.lstDtl);
		lvh = (ListView) findViewById(R.id.lstDtlHdr);
		lvh.setEnabled(false);
		lvh.setFocusable(false);
		// Local copy shadows the field; only the first record is split.
		String[] bdtl = this.bdtl[0].split("!");
		String qdate = bdtl[0] + "-" + bdtl[1] + "-" + bdtl[2];
		double sr[] = e.getDoubleArray("sunrise");
		String srs = common.astrotime(sr[0]);
		Date date1 = new Date();
		SimpleDateFormat dsts = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		// If parsing fails the empty catch keeps date1 as the current time, so the header and
		// later tabs show today's date instead of failing.
		try {
			date1 = dsts.parse(qdate);
		} catch (ParseException e) {
		}
		String cal1 = bnam[0] + " " + dsts.format(date1) + " " + srs;
		// Replaces the menu label set just above with the name, the parsed date and the sunrise
		// time.
		txthead.setText(cal1);

		// Bundle.getInt returns 0 for a missing key, so an absent pancmenu opens the day details
		// tab.
		if (pmnu==0)
			pmnu=1;
		// runactivity may call finish() here (chart tab or limit reached), but onCreate still
		// continues and wires up the drawer.
		runactivity(pmnu);

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.DTLDrawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		if (drawer != null) {
			drawer.setDrawerListener(toggle);
		}
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.DTLNav_view);
		if (navigationView != null) {
			navigationView.setNavigationItemSelectedListener(this);
		}
		final Window window = getWindow();
		// Keeps the display awake while the tables are shown.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, 
                                    Intent imageReturnedIntent) {
        // Only RESULT_OK with result 111, 112 or 113 is relayed: the same code is set as this
        // activity's own result and the screen closes. Any other outcome leaves this screen open.
        switch(resultCode) { 
            case RESULT_OK: 
                int ret = imageReturnedIntent.getIntExtra("result", 0);
            			if (ret == 111 || ret == 112 || ret == 113) {
            				Intent returnIntent = getIntent();
            				returnIntent.putExtra("result", ret);
            				setResult(RESULT_OK, returnIntent);
            				finish();
            			}
        }

    }

	@Override
	public void onBackPressed() {
		// Closes without calling setResult here, so the caller receives whatever result was last
		// set, or the default if none was set.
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
		// Every action bar item is consumed without doing anything.
		return true;
	}

	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		int id = item.getItemId();

		// Home and exit only raise a flag in the AstroPref preferences and close. commit() writes
		// synchronously, so the flag is stored before finish().
		if (id == R.id.nav_first) {
			SharedPreferences shp = getApplicationContext().getSharedPreferences("AstroPref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor2 = shp.edit();
			editor2.putString("gohome", "1");
			editor2.commit();
			finish();
		}
		if (id == R.id.nav_horos) {
			showactivity(1);
		} else if (id == R.id.nav_mmatch) {
			showactivity(2);
		} else if (id == R.id.nav_panchang) {
			showactivity(3);
		} else if (id == R.id.nav_transit) {
			// Opens the transit screen with the current extras, reports 112 to this screen's
			// caller and closes this one.
			Intent ppdtl = new Intent(getBaseContext(), transitactivity.class);
			e.putInt("mnucnt", mnucnt);
			ppdtl.putExtras(e);
			startActivityForResult(ppdtl, 101);
			Intent returnIntent = getIntent();
			returnIntent.putExtra("result", 112);
			setResult(RESULT_OK, returnIntent);
			finish();
		} else if (id == R.id.nav_setting) {
			Intent ppdtl = new Intent(getBaseContext(), mainsettingsactivity.class);
			e.putInt("mnucnt", mnucnt);
			ppdtl.putExtras(e);
			startActivityForResult(ppdtl, 101);
			Intent returnIntent = getIntent();
			returnIntent.putExtra("result", 112);
			setResult(RESULT_OK, returnIntent);
			finish();
		} else if (id == R.id.nav_exit) {
			SharedPreferences shp = getApplicationContext().getSharedPreferences("AstroPref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor2 = shp.edit();
			editor2.putString("finish", "1");
			editor2.commit();
			finish();
		}

		// The drawer is closed for every item, including those that have already called finish().
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.DTLDrawer_layout);
		if (drawer != null) {
			drawer.closeDrawer(GravityCompat.START);
		}
		return true;
	}
	/**
	 * Picking the main menu that is already shown reports 111 and just closes; any other menu
	 * opens birthactivity with mainmenu set to i and reports 112 to this screen's caller.
	 */
	public void showactivity(int i) {
		if (mmnu!=i){
			Intent nut = new Intent(getBaseContext(), birthactivity.class);
			e.putInt("mainmenu", i);
			e.putInt("mnucnt",mnucnt);
			nut.putExtras(e);
			startActivityForResult(nut, 102);
			Intent returnIntent = getIntent();
			returnIntent.putExtra("result", 112);
			setResult(RESULT_OK, returnIntent);
			finish();
		} else {
			Intent returnIntent = getIntent();
			returnIntent.putExtra("result", 111);
			setResult(RESULT_OK, returnIntent);
			finish();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Views have no position before layout (getLeft() is 0 during onCreate), so the tab strip
		// is scrolled again once the window has focus. pmnu is only set in onCreate, so this
		// scrolls to the first tab opened, not to a tab tapped later.
		if (pmnu==3)
			hsvPanc.scrollTo(btnPpos.getLeft()-100,0);
		else if (pmnu==5)
			hsvPanc.scrollTo(btnItim.getLeft()-100,0);
		else if (pmnu==6)
			hsvPanc.scrollTo(btnLagn.getLeft()-100,0);
		else if (pmnu==7)
			hsvPanc.scrollTo(btnChow.getLeft()-100,0);
		else if (pmnu>7)
			hsvPanc.scrollTo(btnGowr.getLeft()-50,0);
	}
	/**
	 * Button click handlers, one per tab number: 1 day, 2 panchang, 3 planet positions, 4 chart, 5
	 * important times, 6 lagna, 7 chowgadia, 8 gowri, 9 hora.
	 */
	public void daydetails(View v) {
		runactivity(1);
	}

	public void pandetails(View v) {
		runactivity(2);
	}

	public void planetposition(View v) {
		runactivity(3);
	}

	public void chart(View v) {
		runactivity(4);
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

	/**
	 * The parameter shadows the mmnu field; it is a tab number from 1 to 9. The chart tab (4) is
	 * always handed back to the caller with 115, and so is any tab once mnucnt is above 5 for an
	 * unregistered user. finish() only schedules the close, so the list below is still built in
	 * that second case.
	 */
	private void runactivity(int mmnu) {
		if (mmnu==4) {
			mnucnt++;
			Intent returnIntent = new Intent();
			returnIntent.putExtras(e);
			returnIntent.putExtra("mnucnt",mnucnt);
			returnIntent.putExtra("mnuid", mmnu);
			returnIntent.putExtra("result", 115);
			setResult(RESULT_OK, returnIntent);
			finish();
		} else {
			if (mnucnt>5 && !reg) {
				Intent returnIntent = new Intent();
				returnIntent.putExtras(e);
				returnIntent.putExtra("mnucnt",mnucnt);
				returnIntent.putExtra("mnuid", mmnu);
				returnIntent.putExtra("result", 115);
				setResult(RESULT_OK, returnIntent);
				finish();
			}
			// All tab backgrounds are cleared first so that only the tab chosen below is
			// highlighted; a number outside 1-9 clears them all and shows no table.
			btnDay.setBackgroundColor(Color.TRANSPARENT);
			btnPanc.setBackgroundColor(Color.TRANSPARENT);
			btnPpos.setBackgroundColor(Color.TRANSPARENT);
			btnChrt.setBackgroundColor(Color.TRANSPARENT);
			btnItim.setBackgroundColor(Color.TRANSPARENT);
			btnLagn.setBackgroundColor(Color.TRANSPARENT);
			btnChow.setBackgroundColor(Color.TRANSPARENT);
			btnGowr.setBackgroundColor(Color.TRANSPARENT);
			btnHora.setBackgroundColor(Color.TRANSPARENT);

			// Counts every tab shown here; once it passes 5 for an unregistered user, the next
			// call hands control back to the caller.
			mnucnt++;
			if (mmnu == 1) {
				showdaydetail();
				btnDay.setBackgroundColor(Color.LTGRAY);
				hsvPanc.scrollTo(0,0);
			} else if (mmnu == 2) {
				showpanchangdetail();
				btnPanc.setBackgroundColor(Color.LTGRAY);
				hsvPanc.scrollTo(0,0);
			} else if (mmnu == 3) {
				showppdtl();
				btnPpos.setBackgroundColor(Color.LTGRAY);
				hsvPanc.scrollTo(btnPpos.getLeft() - 100, 0);
			} else if (mmnu == 5) {
				showimportanttime();
				btnItim.setBackgroundColor(Color.LTGRAY);
				hsvPanc.scrollTo(btnItim.getLeft()-100,0);
			} else if (mmnu == 6) {
				showlagnadetail();
				btnLagn.setBackgroundColor(Color.LTGRAY);
				hsvPanc.scrollTo(btnLagn.getLeft()-100,0);
			} else if (mmnu == 7) {
				showchowdetail();
				btnChow.setBackgroundColor(Color.LTGRAY);
				hsvPanc.scrollTo(btnChow.getLeft()-50,0);
			} else if (mmnu == 8) {
				showgauridetail();
				btnGowr.setBackgroundColor(Color.LTGRAY);
				hsvPanc.scrollTo(btnGowr.getLeft()-50,0);
			} else if (mmnu == 9) {
				showhoradetail();
				btnHora.setBackgroundColor(Color.LTGRAY);
				// Tab 9 scrolls to the gowri button's position, the same as tab 8.
				hsvPanc.scrollTo(btnGowr.getLeft()-50,0);
			}
		}
	}

	private void displist(int mmnu) {
		// Widths are specified for a 400-unit-wide screen and scaled to the screenw extra; for
		// example, screenw 800 gives sclr 2, so a 140 column becomes 280.
		double sclr=(double)e.getInt("screenw")/(double)400;
		final String[] data;
		final int id[];
		int ln;
		// The argument picks the row layout: 3 for the three-column panchang style, 5 for five
		// columns, 8 for the eight-column planet table, and anything else (the day tab passes 2)
		// for the plain three-column layout. The keys in data must match the HashMap keys filled
		// by the show methods.
		if (mmnu==3) {
			data = new String[]{"detail", "data0", "data1"};
			id = new int[]{R.id.DETAILPNC_CELL,R.id.DATAPNC0_CELL,R.id.DATAPNC1_CELL};
			colw=new int[]{(int)(140*sclr),(int)(150*sclr),(int)(110*sclr),1};
			ln = R.layout.rowdetailspanc;
		} else if (mmnu==5) {
			data=new String[]{"detail","data0","data1","data2","data3"};
			id=new int[] {R.id.DETAILMM_CELL,R.id.DATAMM0_CELL,R.id.DATAMM1_CELL,R.id.DATAMM2_CELL,R.id.DATAMM3_CELL};
			colw=new int[]{(int)(105*sclr),(int)(90*sclr),(int)(90*sclr),(int)(40*sclr),(int)(50*sclr),1};
			ln=R.layout.rowdetailsmm;
		} else if (mmnu==8) {
			data=new String[]{"planet","rasi","rasilord","degree","star","pada","starlord","status"};
			id=new int[] {R.id.PLANET_CELL,R.id.RASI_CELL,R.id.RASILORD_CELL,R.id.DEGREE_CELL,
					R.id.STAR_CELL,R.id.PADA_CELL,R.id.STARLORD_CELL,R.id.PLANETHOUSE_CELL};
			colw=new int[]{(int)(53*sclr),(int)(53*sclr),(int)(53*sclr),(int)(58*sclr),
					(int)(55*sclr),(int)(18*sclr),(int)(53*sclr),(int)(53*sclr),1};
			ln=R.layout.rowpp;
		} else {
			data = new String[]{"detail", "data0", "data1"};
			id = new int[]{R.id.DETAIL_CELL, R.id.DATAdtl0_CELL,R.id.DATAdtl1_CELL};
			colw=new int[]{(int)(195*sclr),(int)(15*sclr),(int)(175*sclr),1};
			ln = R.layout.rowdetails;
		}

		// Body rows alternate between a blue background (odd positions) and a yellow one (even
		// positions). mSchedule is then reassigned, so the field ends up holding the header
		// adapter.
		mSchedule = new SimpleAdapter(this, mylist, ln, data, id) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				common.setTypeFaceForViewGroup(colw,(ViewGroup) v);
				if (position%2==1)
					v.setBackgroundColor(Color.rgb(184,204,228));
				else
					v.setBackgroundColor(Color.rgb(255, 235, 156));
				return v;
			}
		};
		lv.setAdapter(mSchedule);
		// The header uses the same layout and widths as the body so that its columns line up, but
		// it has no row striping.
		mSchedule = new SimpleAdapter(this, mylisth, ln, data, id) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				common.setTypeFaceForViewGroup(colw,(ViewGroup) v);
				return v;
			}
		};
		lvh.setAdapter(mSchedule);
	}

	public void showdaydetail() {
		String[] bdtl=this.bdtl[0].split("!");
		String qdate = bdtl[0] + "-" + bdtl[1] + "-" + bdtl[2];
		Date date1 = new Date();
		SimpleDateFormat dsts = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		try {
			date1 = dsts.parse(qdate);
		} catch (ParseException e) {
		}
		Calendar c = GregorianCalendar.getInstance();
		c.setTime(date1);

		mylisth = new ArrayList<>();
		HashMap<String, String> dates = new HashMap<>();
		dates.put("detail", " Day Details");
		dates.put("data0", "");
		dates.put("data1", " Data");
		mylisth.add(dates);

		mylist = new ArrayList<>();
		HashMap<String, String> daydter = new HashMap<>();
		daydter.put("detail", common.date_);
		daydter.put("data0", " :");
		daydter.put("data1", " " + dsts.format(date1));
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.dow_);
		daydter.put("data0", " :");
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives a 0-6
		// index.
		daydter.put("data1", common.weekday(c.get(Calendar.DAY_OF_WEEK) - 1));
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.city_);
		daydter.put("data0", " :");
		daydter.put("data1", " "+ bdtl[6]);
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.tzone_);
		daydter.put("data0", " :");
		daydter.put("data1", " " + bdtl[7] + " " + bdtl[8] + ":" + bdtl[9]);
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.latit_);
		daydter.put("data0", " :");
		daydter.put("data1", " " + bdtl[10] + ":" + bdtl[11] + " " + bdtl[12]);
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.longi_);
		daydter.put("data0", " :");
		daydter.put("data1", " " + bdtl[13] + ":" + bdtl[14] + " " + bdtl[15]);
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.ayan_);
		daydter.put("data0", " :");
		String temp = common.deg2str(ayan[0], true);
		// The defayan setting labels the ayanamsa: 1 Raman, 2 KP, anything else Lahiri.
		int x = e.getInt("defayan");
		if (x == 1)
			daydter.put("data1", " " + temp + " (RAMAN)");
		else if (x == 2)
			daydter.put("data1", " " + temp + " (KP)");
		else
			daydter.put("data1", " " + temp + " (LAHIRI/CHITRAPAKSH)");
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.rasi_);
		daydter.put("data0", " :");
		// Dividing the moon's longitude by 30 gives the sign index 0-11; for example, 95 degrees
		// gives 3.
		daydter.put("data1", common.rasi[(int)(ppos[2]/30)]);
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.rasil_);
		daydter.put("data0", " :");
		daydter.put("data1", common.planet[common.rlord[(int)(ppos[2]/30)]]);
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.star_);
		daydter.put("data0", " :");
		// Multiplying by 0.075 maps 0-360 degrees onto 27 stars of 13.33 degrees each; for
		// example, 95 gives 7.125, which is star 7.
		daydter.put("data1", common.star[(int)(ppos[2]*(0.075))]);
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.starlord_);
		daydter.put("data0", " :");
		daydter.put("data1", common.StarLord(ppos[2]));
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.sunr_);
		daydter.put("data0", " :");
		daydter.put("data1", " " + common.astrotime(sunr[0]));
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.suns_);
		daydter.put("data0", " :");
		daydter.put("data1", " " + common.astrotime(suns[0]));
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.monr_);
		daydter.put("data0", " :");
		daydter.put("data1", " " + common.astrotime(monr[0]));
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.mons_);
		daydter.put("data0", " :");
		daydter.put("data1", " " + common.astrotime(mons[0]));
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.viksam_);
		daydter.put("data0", " :");
		daydter.put("data1", " " + common.viksamvat(date1));
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.saksam_);
		daydter.put("data0", " :");
		daydter.put("data1", " " + common.saka(date1));
		mylist.add(daydter);

		daydter = new HashMap<>();
		// With defmonth 0 the month comes from the sun's sign index; otherwise it is the lunar
		// month from the sun and moon together.
		x = e.getInt("defmonth");
		if (x == 0) {
			daydter.put("detail", common.month_);
			daydter.put("data0", " :");
			daydter.put("data1", common.sunmonth[(int)(ppos[1]/30)]);
		} else {
			daydter.put("detail", common.lunarmonth_);
			daydter.put("data0", " :");
			daydter.put("data1", common.lunarmonth(ppos[1],ppos[2]));
		}
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", " Dik Soolai");
		daydter.put("data0", " :");
		// Direction by weekday: Sunday and Friday West, Monday and Saturday East, Tuesday and
		// Wednesday North, Thursday South.
		x = c.get(Calendar.DAY_OF_WEEK);
		temp = "";
		if (x == 1 || x == 6)
			temp=" West";
		else if (x == 2 || x == 7)
			temp=" East";
		else if (x == 3 || x == 4)
			temp=" North";
		else
			temp=" South";
		daydter.put("data1", temp);
		mylist.add(daydter);

		displist(2);
	}

	public void showpanchangdetail() {
		String[] bdtl=this.bdtl[0].split("!");
		String qdate = bdtl[0] + "-" + bdtl[1] + "-" + bdtl[2];
		Date date = new Date();
		SimpleDateFormat dsts = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		try {
			date = dsts.parse(qdate);
		} catch (ParseException e) {
		}
		Calendar c = GregorianCalendar.getInstance();
		c.setTime(date);
		double ttime,st,en,mp;
		// Signed zone offset in hours; for example, '+', 5, 30 gives 5.5 and '-', 5, 30 gives
		// -5.5.
		ttime=Double.valueOf(bdtl[8])+(Double.valueOf(bdtl[9])/60);
		if ("-".equals(bdtl[7]))
			ttime*=-1;
		// The scan window runs in local hours from today's sunrise to the next sunrise, shifted by
		// 24.
		st=sunr[0];
		en=sunr[1]+24;
		// Tithi is the moon-sun angle in 12-degree steps, wrapped into 0-30; for example, moon 100
		// and sun 40 give 5. paks is 0 for tithis 0-14 and 1 for 15-29.
		mp=(ppos[2]-ppos[1])/12;
		if (mp<0) mp+=30;
		int tithis=(int)mp;
		int paks=tithis/15;
		int stars=(int)(ppos[2]*0.075);
		int rasino=(int)(ppos[2]/30);
		// Yoga uses the sum of the sun and moon longitudes in 13.33-degree steps, reduced mod 27.
		int yogas=(int)((ppos[2]+ppos[1])*0.075)%27;
		// Karana uses half-tithis (6 degrees) in 0-60: values below 57 cycle through 1-7 (14 gives
		// 0, which becomes 7), and 57, 58 and 59 become 8, 9 and 10.
		mp=(ppos[2]-ppos[1])/6;
		if (mp<0) mp+=60;
		int karun=(int)mp;
		if (karun<57) {
			karun=karun%7;
			if (karun==0) karun=7;
		} else
			karun=karun%4+7;
		// The calls below only request SEFLG_SPEED, and each loop makes its longitudes sidereal by
		// subtracting ayan[0].
		SwissEph sweph = new SwissEph();
		int x = e.getInt("defayan");
		if (x == 1)
			sweph.swe_set_sid_mode(SweConst.SE_SIDM_RAMAN, 0, 0);
		else if (x == 2)
			sweph.swe_set_sid_mode(SweConst.SE_SIDM_KRISHNAMURTI, 0, 0);
		else
			sweph.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0, 0);
		double[] xp = new double[6];
		int myear = c.get(Calendar.YEAR);
		int mmon = c.get(Calendar.MONTH);
		int mday = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence +1. The Julian day is taken at local sunrise and
		// then moved to UT by the zone offset.
		double jd_start = SweDate.getJulDay(myear, mmon+1, mday, st);
		jd_start-=ttime/24;
		StringBuffer serr = new StringBuffer();
		// Each element starts as a single name; the loops append ",name" for each change and
		// "time," to the matching end string, so the name list always has one more entry than the
		// time list.
		String paksham = common.paksh[paks];
		String tithi = common.tithi(tithis);
		String star = common.star[stars];
		String rasi = common.rasi[rasino];
		String amiryog = common.AmirthathiYog(c.get(Calendar.DAY_OF_WEEK) - 1, stars);
		String yoga = common.yoga(yogas);
		String karana = common.karana(karun);
		double day=st;
		double jd_et=jd_start;
		double sun,moon;

		// tithi and paksha changes until next sunrise
		String pakshend="";
		String tithiend="";
		// Variable-step scan: after a change it jumps 20 hours, otherwise it steps 20 hours times
		// the unfinished fraction of the tithi (fraction 0.5 gives 10 hours). Once 97% of the
		// tithi is done it creeps in 0.01-hour steps, so the first sample past the boundary is
		// recorded.
		while (st<en) {
			sweph.swe_calc_ut(jd_et, SweConst.SE_SUN, SweConst.SEFLG_SPEED, xp, serr);
			sun=xp[0]-ayan[0];
			if (sun<0) sun+=360;
			sweph.swe_calc_ut(jd_et, SweConst.SE_MOON, SweConst.SEFLG_SPEED, xp, serr);
			moon=xp[0]-ayan[0];
			if (moon<0) moon+=360;
			mp=(moon-sun)/12;
			if (mp<0) mp+=30;
			int tss=(int)mp;
			if (tss!=tithis) {
				tithiend+=common.astrotime(st)+",";
				tithi+=","+common.tithi(tss);
				if (tss/15!=paks) {
					paks=tss/15;
					pakshend+=common.astrotime(st)+",";
					paksham+=","+common.paksh[paks];
				}
				mp=20;
				tithis=tss;
			} else {
				mp=(mp%1);
				if (mp<0.97) mp=20*(1-mp);
				else mp=.01;
			}
			st+=mp;
			jd_et+=mp/24;
		}

		// star, amirthathi yog and moon rasi changes
		String rasiend="";
		String starend="";
		st=day;
		jd_et=jd_start;
		while (st<en) {
			sweph.swe_calc_ut(jd_et, SweConst.SE_MOON, SweConst.SEFLG_SPEED, xp, serr);
			moon=xp[0]-ayan[0];
			if (moon<0) moon+=360;
			// s/40 equals moon/13.33, the star index. s/10 splits each star into quarters of 3.33
			// degrees, and the step is 5 hours times the unfinished part of the quarter, dropping
			// to 0.016 hours near its end.
			double s=moon*3.0;
			int nstar=(int)(s/40);
			if (nstar != stars) {
				starend += common.astrotime(st)+",";
				star += "," + common.star[nstar];
				amiryog += "," + common.AmirthathiYog(c.get(Calendar.DAY_OF_WEEK) - 1, nstar);
				stars = nstar;
			}
			int nrasi=(int)(moon/30);
			if (nrasi != rasino) {
				rasiend = common.astrotime(st)+",";
				rasi += "," + common.rasi[nrasi];
				rasino = nrasi;
			}
			mp = (s/10) % 1 % 1;
			if (mp<0.98) mp=5*(1-mp);
			else mp=.016;
			st += mp;
			jd_et += mp /24;
		}

		// karana changes
		String karanaend="";
		st=day;
		jd_et=jd_start;
		while (st<en) {
			sweph.swe_calc_ut(jd_et, SweConst.SE_SUN, SweConst.SEFLG_SPEED, xp, serr);
			sun=xp[0]-ayan[0];
			if (sun<0) sun+=360;
			sweph.swe_calc_ut(jd_et, SweConst.SE_MOON, SweConst.SEFLG_SPEED, xp, serr);
			moon=xp[0]-ayan[0];
			if (moon<0) moon+=360;
			mp=(moon-sun)/6;
			if (mp<0) mp+=60;
			int nkarun=(int)mp;
			if (nkarun<57) {
				nkarun=nkarun%7;
				if (nkarun==0) nkarun=7;
			} else
				nkarun=nkarun%4+7;
			// Half-tithi boundaries use the same wrapped numbering as the initial karun, with a
			// 10-hour step scaled by the unfinished part.
			if (nkarun!=karun) {
				karanaend += common.astrotime(st)+",";
				karana += "," + common.karana(nkarun);
				karun=nkarun;
			}
			mp=mp%1;
			if (mp<0.98) mp=(1-mp)*10;
			else mp=.016;
			st += mp;
			jd_et += mp / 24;
		}

		// yoga changes
		String yogaend="";
		st=day;
		jd_et=jd_start;
		while (st<en) {
			sweph.swe_calc_ut(jd_et, SweConst.SE_SUN, SweConst.SEFLG_SPEED, xp, serr);
			sun=xp[0]-ayan[0];
			if (sun<0) sun+=360;
			sweph.swe_calc_ut(jd_et, SweConst.SE_MOON, SweConst.SEFLG_SPEED, xp, serr);
			moon=xp[0]-ayan[0];
			if (moon<0) moon+=360;
			// This is the same yoga formula as the initial value; steps are 7 hours times the
			// unfinished part of the current yoga.
			double s=(moon+sun)*3.0/40.0%27.0;
			int nyoga=(int)s;
			if (nyoga != yogas) {
				yogaend += common.astrotime(st)+",";
				yoga += "," + common.yoga(nyoga);
				yogas=nyoga;
			}
			mp = (s%1);
			if (mp<0.98) mp=(1-mp)*7;
			else mp=.016;
			st += mp;
			jd_et += mp / 24;
		}
		mylisth = new ArrayList<>();
		HashMap<String, String> dates = new HashMap<>();
		dates.put("detail", " Details");
		dates.put("data0", " @Sunrise/Next");
		dates.put("data1", " Ending Time");
		mylisth.add(dates);

		mylist = new ArrayList<>();
		HashMap<String, String> daydter = new HashMap<>();

		// The end-time strings end with a comma, so adding a pad before split gives one more
		// element, which lines up with the still-running last name. For example, "10:15," plus "
		// --" splits into ["10:15", "  --"] for two tithi names, and an empty string gives ["
		// --"] for one name.
		String[] values=paksham.split(",");
		String[] values2=(pakshend+" ").split(",");
		for (int i=0; i<values.length; i++) {
			daydter = new HashMap<>();
			if (i==0)
				daydter.put("detail", common.paksh_);
			else
				daydter.put("detail", "");
			daydter.put("data0", values[i]);
			daydter.put("data1", " "+values2[i]);
			mylist.add(daydter);
		}

		values=tithi.split(",");
		values2=(tithiend+"  --").split(",");
		for (int i=0; i<values.length; i++) {
			daydter = new HashMap<>();
			if (i==0)
				daydter.put("detail", common.tithi_);
			else
				daydter.put("detail", "");
			daydter.put("data0",values[i]);
			daydter.put("data1", " "+values2[i]);
			mylist.add(daydter);
		}

		values=star.split(",");
		values2=(starend+"  --").split(",");
		for (int i=0; i<values.length; i++) {
			daydter = new HashMap<>();
			if (i==0)
				daydter.put("detail", common.star_);
			else
				daydter.put("detail", "");
			daydter.put("data0",values[i]);
			daydter.put("data1", " "+values2[i]);
			mylist.add(daydter);
		}

		values=yoga.split(",");
		values2=(yogaend+"  --").split(",");
		for (int i=0; i<values.length; i++) {
			daydter = new HashMap<>();
			if (i==0)
				daydter.put("detail", common.yoga_);
			else
				daydter.put("detail", "");
			daydter.put("data0",values[i]);
			daydter.put("data1", " "+values2[i]);
			mylist.add(daydter);
		}

		values=karana.split(",");
		values2=(karanaend+"  --").split(",");
		for (int i=0; i<values.length; i++) {
			daydter = new HashMap<>();
			if (i==0)
				daydter.put("detail", common.karana_);
			else
				daydter.put("detail", "");
			daydter.put("data0",values[i]);
			daydter.put("data1", " "+values2[i]);
			mylist.add(daydter);
		}

		values=rasi.split(",");
		values2=(rasiend+"  --").split(",");
		for (int i=0; i<values.length; i++) {
			daydter = new HashMap<>();
			if (i==0)
				daydter.put("detail", common.rasi_);
			else
				daydter.put("detail", "");
			daydter.put("data0",values[i]);
			daydter.put("data1", " "+values2[i]);
			mylist.add(daydter);
		}

		values=amiryog.split(",");
		// Amirthathi yog is only recomputed when the star changes, so it reuses the star end
		// times.
		values2=(starend+"  --").split(",");
		for (int i=0; i<values.length; i++) {
			daydter = new HashMap<>();
			if (i==0)
				daydter.put("detail", common.amiryog_);
			else
				daydter.put("detail", "");
			daydter.put("data0",values[i]);
			daydter.put("data1", " "+values2[i]);
			mylist.add(daydter);
		}

		displist(3);
	}

	public void showimportanttime() {
		String[] bdtl=this.bdtl[0].split("!");
		String qdate = bdtl[0] + "-" + bdtl[1] + "-" + bdtl[2];
		Date date = new Date();
		SimpleDateFormat dsts = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		try {
			date = dsts.parse(qdate);
		} catch (ParseException e) {
		}
		Calendar c = GregorianCalendar.getInstance();
		c.setTime(date);

		HashMap<String, String> daydter;
		mylisth = new ArrayList<>();
		HashMap<String, String> dates = new HashMap<>();
		dates.put("detail", " Details");
		dates.put("data0", " Starting Time");
		dates.put("data1", " Ending Time");
		mylisth.add(dates);

		mylist = new ArrayList<>();
		daydter = new HashMap<>();

		double diff,day;
		// dow becomes 0 for Sunday through 6 for Saturday and indexes the tables below.
		int dow=c.get(Calendar.DAY_OF_WEEK);
		dow=dow-1;
		day=sunr[0];
		diff=suns[0]-day;
		diff/=8;
		// weekday dependent slot numbers for each period
		double qs[]={8,2,7,5,6,4,3};
		double qi[]={5,4,3,2,1,7,6};
		double qday[]={14,9,4,8,6,4,1};
		double tg[]={0,12,0,0,12,9,2};

		// The day is split into eighths, and each table entry is a 1-based slot whose end is qd;
		// each row shows the span qd-diff to qd. For example, on Sunday with sunrise 6 and sunset
		// 18, diff is 1.5, and qs[0]=8 gives 16.5 to 18. qd2 uses slot 7-dow.
		double qd=day+qs[dow]*diff,qd1=sunr[0]+qi[dow]*diff,qd2=sunr[0]+(7-dow)*diff;
		daydter = new HashMap<>();
		daydter.put("detail", common.timeday[0]);
		daydter.put("data0", " "+common.astrotime(qd-diff));
		daydter.put("data1", " "+common.astrotime(qd));
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.timeday[1]);
		daydter.put("data0", " "+common.astrotime(qd1-diff));
		daydter.put("data1", " "+common.astrotime(qd1));
		mylist.add(daydter);

		daydter = new HashMap<>();
		daydter.put("detail", common.timeday[2]);
		daydter.put("data0", " "+common.astrotime(qd2-diff));
		daydter.put("data1", " "+common.astrotime(qd2));
		mylist.add(daydter);

		// These rows split the daylight into fifteenths instead, with qday choosing the slot by
		// weekday.
		day=sunr[0];
		diff=(suns[0]-day)/15;
		qd=day+qday[dow]*diff;
		daydter = new HashMap<>();
		daydter.put("detail", common.timeday[3]);
		daydter.put("data0", " "+common.astrotime(qd-diff));
		daydter.put("data1", " "+common.astrotime(qd));
		mylist.add(daydter);

		// Weekdays 0, 2 and 3 take the first branch, and only 2 adds a second timeday[3] row over
		// the night span from sunset to the next day's sunrise. Days 1, 4, 5 and 6 get a timeday[4] row
		// instead.
		if (dow!=1 && dow<=3) {
			if (dow==2) {
				diff=(sunr[1]+24-suns[0])/15;
				qd=suns[0]+7*diff;
				daydter = new HashMap<>();
				daydter.put("detail", common.timeday[3]);
				daydter.put("data0", " "+common.astrotime(qd-diff));
				daydter.put("data1", " "+common.astrotime(qd));
				mylist.add(daydter);
			}
		} else {
			diff=(suns[0]-sunr[0])/15;
			qd=sunr[0]+tg[dow]*diff;
			daydter = new HashMap<>();
			daydter.put("detail", common.timeday[4]);
			daydter.put("data0", " "+common.astrotime(qd-diff));
			daydter.put("data1", " "+common.astrotime(qd));
			mylist.add(daydter);
		}

		// The eighth fifteenth of daylight is shown every day except dow 3, where the no text
		// replaces the times.
		diff=(suns[0]-sunr[0])/15;
		qd=sunr[0]+8*diff;
		daydter = new HashMap<>();
		daydter.put("detail", common.timeday[5]);
		if (dow==3) {
			daydter.put("data0", no);
			daydter.put("data1", "");
		} else {
			daydter.put("data0", " "+common.astrotime(qd-diff));
			daydter.put("data1", " "+common.astrotime(qd));
		}
		mylist.add(daydter);
		displist(3);
	}

	private void showppdtl(){
		mylisth = new ArrayList<>();
		HashMap<String, String> pp = new HashMap<>();
		pp.put("planet", common.plnt_);
		pp.put("rasi", common.rasi_);
		pp.put("rasilord", common.lord_);
		pp.put("degree", common.degree_);
		pp.put("star", common.starpada_);
		pp.put("pada", "");
		pp.put("starlord", common.lord_);
		pp.put("status", common.status_);
		mylisth.add(pp);

		mylist = new ArrayList<>();
		pp = new HashMap<>();
		boolean ret;
		int i;
		int x=e.getInt("defplnt");
		// Runs from 0 to defplnt inclusive, so defplnt is the last planet index shown and the
		// table has defplnt+1 rows.
		for (i=0; i<=x; i++) {
			ret=false;
			pp = new HashMap<>();
			pp.put("planet", common.planets[i]);
			pp.put("rasi", common.rasis[(int) (ppos[i] / 30)]);
			pp.put("rasilord",common.planets[common.rlord[(int) (ppos[i] / 30)]]);
			pp.put("degree", " " + common.deg2str(ppos[i], false));
			pp.put("star", common.star[(int) (ppos[i] * (0.075))]);
			pp.put("pada", " " + common.Deg2StarPada(ppos[i]));
			pp.put("starlord", common.StarSLord(ppos[i]));
			// Status is only filled for indices 1-9, and the combustion test only runs for indices
			// 2-7.
			if (i>0 && i<10) {
				if (i>1 && i<8) {
					// distance from the sun decides combustion
					double k=ppos[1]-ppos[i];
					// Folds the signed difference into an absolute angle of 0-180; for example,
					// sun 350 and planet 5 give 345, which becomes 15, and sun 10 and planet 350
					// give -340, which becomes 20.
					if (k>180)
						k=360-k;
					if (k<-180)
						k+=360;
					if (k<0)
						k=k*-1;
					// Each planet index has its own orb; at 10 degrees from the sun, index 2
					// (below 12) is combust, but index 6 (below 9) is not.
					switch (i) {
						case 2:
							if (k<12)
								ret = true;
							break;
						case 3:
							if (k<17)
								ret = true;
							break;
						case 4:
							if (k<14)
								ret = true;
							break;
						case 5:
							if (k<11)
								ret = true;
							break;
						case 6:
							if (k<9)
								ret = true;
							break;
						case 7:
							if (k<15)
								ret = true;
							break;
					}
				}
				// Combust planets show gstate[7]; otherwise a positive phou value v shows
				// gstate[v-1], and 0 shows a blank.
				if (!ret)
					pp.put("status", phou[i]>0?common.gstate[phou[i]-1]:"");
				else
					pp.put("status", common.gstate[7]);
			} else
				pp.put("status", "");
			mylist.add(pp);
		}
		displist(8);
	}

	private void showlagnadetail() {
		String[] bdtl = this.bdtl[0].split("!");
		String qdate = bdtl[0] + "-" + bdtl[1] + "-" + bdtl[2];
		Date date1 = new Date();
		SimpleDateFormat dsts = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		try {
			date1 = dsts.parse(qdate);
		} catch (ParseException e) {
		}
		Calendar c = GregorianCalendar.getInstance();
		c.setTime(date1);

		double ttime,st,en,mp,jd_et;
		ttime=Double.valueOf(bdtl[8])+(Double.valueOf(bdtl[9])/60);
		if ("-".equals(bdtl[7]))
			ttime*=-1;
		st=sunr[0];
		en=sunr[1]+24;
		int hnuw=(int)(ppos[0]/30);
		int hnu=hnuw;
		// Latitude and longitude are turned into signed decimal degrees, negative for S and for W.
		double lat=Double.valueOf(bdtl[10])+(Double.valueOf(bdtl[11])/60);
		if ("S".equals(bdtl[12]))
			lat*=-1;
		double lon=Double.valueOf(bdtl[13])+(Double.valueOf(bdtl[14])/60);
		if ("W".equals(bdtl[15]))
			lon*=-1;

		SwissEph sweph = new SwissEph();
		int x = e.getInt("defayan");
		if (x == 1)
			sweph.swe_set_sid_mode(SweConst.SE_SIDM_RAMAN, 0, 0);
		else if (x == 2)
			sweph.swe_set_sid_mode(SweConst.SE_SIDM_KRISHNAMURTI, 0, 0);
		else
			sweph.swe_set_sid_mode(SweConst.SE_SIDM_LAHIRI, 0, 0);
		int myear = c.get(Calendar.YEAR);
		int mmon = c.get(Calendar.MONTH);
		int mday = c.get(Calendar.DAY_OF_MONTH);
		// As in the panchang tab, this is the Julian day at local sunrise moved to UT.
		jd_et = SweDate.getJulDay(myear, mmon+1, mday, st);
		jd_et-=ttime/24;
		mp=0.01;
		double xpd[]=new double[13];
		double ascmc[]=new double[10];
		String ahora="",rasis=common.rasi[hnuw],mintime=common.astrotime(st);
		int jj=0;
		// The loop keeps going until it is past the next sunrise and has seen at least 13 sign
		// changes. xpd[1] is the first house cusp from swe_houses, made sidereal with ayan[0].
		// After a change it jumps 1.6 hours; otherwise it advances in 0.012-hour steps, so change
		// times are accurate to under a minute.
		while (st<en || jj<13) {
			st+=mp;
			jd_et+=mp/24;
			sweph.swe_houses(jd_et,SweConst.SE_SIDM_LAHIRI,lat,lon,'P',xpd,ascmc);
			double s=xpd[1]-ayan[0];
			if (s<0) s+=360;
			hnuw = (int) (s / 30);
			if (hnuw!=hnu) {
				jj++;
				hnu=hnuw;
				ahora += common.astrotime(st) + ",";
				mintime += "," + common.astrotime(st);
				rasis += "," + common.rasi[hnuw];
				mp=1.6;
			} else
				mp=.012;
		}
		mylisth = new ArrayList<>();
		HashMap<String, String> lagna = new HashMap<>();
		lagna.put("detail", " Lagna");
		lagna.put("data0", " Staring Time");
		lagna.put("data1", " Ending Time");
		mylisth.add(lagna);

		// The time after the last change closes the final span. The row loop skips the last sign,
		// which has no recorded end, so one row is shown per change.
		ahora+=common.astrotime(st);

		mylist = new ArrayList<>();
		lagna = new HashMap<>();
		String phor[] = rasis.split(",");
		String min[] = mintime.split(",");
		String max[] = ahora.split(",");
		for (int i = 0; i < phor.length-1; i++) {
			lagna = new HashMap<>();
			lagna.put("detail", phor[i]);
			lagna.put("data0", " " + min[i]);
			lagna.put("data1", " " + max[i]);
			mylist.add(lagna);
		}
		displist(3);
	}

	private void showchowdetail() {
		mylisth = new ArrayList<>();
		HashMap<String, String> chow = new HashMap<>();
		chow.put("detail", " Chowgadia");
		chow.put("data0", " From Time");
		chow.put("data1", " To Time");
		mylisth.add(chow);

		mylist = new ArrayList<>();
		chow = new HashMap<>();
		double day = sunr[0];
		double night = suns[0];
		String[] bdtl = this.bdtl[0].split("!");
		String qdate = bdtl[0] + "-" + bdtl[1] + "-" + bdtl[2];
		Date date1 = new Date();
		SimpleDateFormat dsts = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		try {
			date1 = dsts.parse(qdate);
		} catch (ParseException e) {
		}
		Calendar c = GregorianCalendar.getInstance();
		c.setTime(date1);
		int dow = c.get(Calendar.DAY_OF_WEEK);
		double divd = (night - day) / 8;
		// Night is divided by 8 from sunset to the next sunrise.
		double divn = (sunr[1]+24 - night) / 8;
		// Sets the weekday start offset: Sunday 0, Monday 3, Tuesday 6, Wednesday 2, Thursday 5,
		// Friday 1, Saturday 4. The eight day slots take (p+k)%7, so the eighth slot repeats the
		// first.
		int k = (dow-1)*3 % 7;
		chow = new HashMap<>();
		chow.put("detail", " ");
		chow.put("data0", common.daytim_);
		chow.put("data1", " ");
		mylist.add(chow);

		for (int p = 0; p < 8; p++) {
			int chovar=(p + k) % 7;
			chow = new HashMap<>();
			chow.put("detail", common.chow(chovar));
			chow.put("data0", " " + common.astrotime(p * divd + day));
			chow.put("data1", " " + common.astrotime((p + 1) * divd + day));
			mylist.add(chow);
		}

		chow = new HashMap<>();
		chow.put("detail", " ");
		chow.put("data0", common.nighttim_);
		chow.put("data1", " ");
		mylist.add(chow);

		// Night slots start at k+5 and go back by 2 each slot. Java's % can return a negative
		// value, so 7 is added; for Sunday this gives 5, 3, 1, 6, 4, 2, 0, 5.
		k=(k+5)%7;
		for (int p = 0; p < 8; p++) {
			int chovar=(k - (p * 2)) % 7;
			if (chovar < 0) chovar += 7;

			chow = new HashMap<>();
			chow.put("detail", common.chow(chovar));
			chow.put("data0", " " + common.astrotime(night + p * divn));
			chow.put("data1", " " + common.astrotime(night + p * divn + divn));
			mylist.add(chow);
		}
		displist(3);
	}

	private void showgauridetail() {
		mylisth = new ArrayList<>();
		HashMap<String, String> gauri = new HashMap<>();
		gauri.put("detail", " Gauri");
		gauri.put("data0", " From Time");
		gauri.put("data1", " To Time");
		mylisth.add(gauri);

		mylist = new ArrayList<>();
		gauri = new HashMap<>();
		int p,q,raho;
		double day = sunr[0];
		double night = suns[0];
		String[] bdtl = this.bdtl[0].split("!");
		String qdate = bdtl[0] + "-" + bdtl[1] + "-" + bdtl[2];
		Date date1 = new Date();
		SimpleDateFormat dsts = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		try {
			date1 = dsts.parse(qdate);
		} catch (ParseException e) {
		}
		Calendar c = GregorianCalendar.getInstance();
		c.setTime(date1);
		int dow = c.get(Calendar.DAY_OF_WEEK);
		double divd = (night - day) / 8;
		double divn = (sunr[1]+24 - night) / 8;
		// Because % binds tighter than -, this evaluates as dow-(1%7), that is dow-1, which gives
		// 0-6.
		int k = dow-1 % 7;
		gauri = new HashMap<>();
		gauri.put("detail", " ");
		gauri.put("data0", common.daytim_);
		gauri.put("data1", " ");
		mylist.add(gauri);
		// knl[k] is the 1-based day slot that shows gauri(7). The other slots cycle from k, and
		// raho only advances on them, so the special slot does not use up a name. For example, on
		// Monday (k=1, knl 2) the slots are 1, 7, 2, 3, and so on.
		int[] knl={8,2,7,5,6,4,3};

		for (p = 0,raho=0; p < 8; ) {
			double strd=(p * divd + day);
			// p is incremented here, so the knl test below compares against the 1-based slot
			// number.
			double endd=((++p) * divd + day);
			q=(k+raho) % 7;
			gauri = new HashMap<>();
			if (knl[k]==p)
				gauri.put("detail", common.gauri(7));
			else {
				gauri.put("detail", common.gauri(q));
				raho++;
			}
			gauri.put("data0", " " + common.astrotime(strd));
			gauri.put("data1", " " + common.astrotime(endd));
			mylist.add(gauri);
		}

		gauri = new HashMap<>();
		gauri.put("detail", " ");
		gauri.put("data0", common.nighttim_);
		gauri.put("data1", " ");
		mylist.add(gauri);
		int[] knq={8,2,7,6,4,5,3};

		// Night starts four names on and uses its own table knq, with the same skip rule; p is
		// incremented inside the comparison.
		k=(k+4)%7;
		for (p = 0,raho=0; p < 8; ) {
			double strd=(night + p * divn);
			double endd=(night + p * divn + divn);
			q = (k+raho) % 7;

			gauri = new HashMap<>();
			double chk=knq[k];
			if (chk==++p)
				gauri.put("detail", common.gauri(7));
			else {
				gauri.put("detail", common.gauri(q));
				raho++;
			}
			gauri.put("data0", " " + common.astrotime(strd));
			gauri.put("data1", " " + common.astrotime(endd));
			mylist.add(gauri);
		}
		displist(3);
	}

	private void showhoradetail() {
		mylisth = new ArrayList<>();
		HashMap<String, String> lagna = new HashMap<>();
		lagna.put("detail", " Hora");
		lagna.put("data0", " Staring Time");
		lagna.put("data1", " Ending Time");
		mylisth.add(lagna);

		mylist = new ArrayList<>();
		lagna = new HashMap<>();
		double day = sunr[0];
		double night = suns[0];
		String[] bdtl = this.bdtl[0].split("!");
		String qdate = bdtl[0] + "-" + bdtl[1] + "-" + bdtl[2];
		Date date1 = new Date();
		SimpleDateFormat dsts = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		try {
			date1 = dsts.parse(qdate);
		} catch (ParseException e) {
		}
		Calendar c = GregorianCalendar.getInstance();
		c.setTime(date1);
		int dow = c.get(Calendar.DAY_OF_WEEK);
		// Day and night are each split into twelve parts, giving 24 rows. Each row starts where
		// the previous one ended, so after the first 12 rows day has reached sunset.
		double divd = (night - day) / 12;
		double divn = (sunr[1]+24 - night) / 12;
		int p;
		for (p = 0; p < 24; p++) {
			double strd=day;
			double endd;
			if (p<12)
				endd=(day + divd);
			else
				endd=(day + divn);
			lagna = new HashMap<>();
			lagna.put("detail", common.planet[dow]);
			lagna.put("data0", " " + common.astrotime(strd));
			lagna.put("data1", " " + common.astrotime(endd));
			mylist.add(lagna);
			// The ruler index runs 1-7, starting at DAY_OF_WEEK and dropping by 2 each row with
			// wrap-around; Sunday gives 1, 6, 4, 2, 7, 5, 3, then repeats.
			dow=dow-2;
			if (dow<1)
				dow+=7;
			day = endd;
		}

		displist(3);
	}

}
