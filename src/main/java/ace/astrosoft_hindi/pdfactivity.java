/*
 * Builds a one-page A4 horoscope PDF from chart data held in public fields and writes it to the
 * root of external storage. main sets up the helper ca, which supplies captions, name tables and
 * calculations, then calls createpdf. createpdf lays out a three-column details block and adds
 * groups from the chart, planet-table, dasa and avarga-chart methods at fixed page coordinates.
 * cstl selects which of three chart drawers draws every chart on the page. All inputs (bnam, bdtl,
 * ppos, motion, varga, avarga, the rise/set arrays and the mode ints) must be filled before main
 * runs, and vimsdasa passes state between its two calls through d1..d4.
 */
package ace.astrosoft_hindi;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.widget.Toast;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;
import com.dravomex.dynamicpdf.pageelements.Group;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.Line;
import com.dravomex.dynamicpdf.pageelements.Rectangle;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Abstract, so a subclass supplies the activity lifecycle; this class adds the PDF report methods
 * and the public data fields they read.
 */
public abstract class pdfactivity extends Activity  {
	/**
	 * Context used for the result Toast in createpdf; it must be set before main runs.
	 */
	public Context con;
	/**
	 * Width in points of the header rules, the centered title and the footer; the rules in the
	 * planet table also end at this x.
	 */
	private int 	pw=550;

	/**
	 * Helper created in main; every caption, name lookup and calculation goes through it, so
	 * calling createpdf before main fails on a null reference.
	 */
	private commonactivity ca;
	/**
	 * npln is the highest planet index drawn; loops run 0..npln inclusive, so per-chart tables
	 * need npln+1 entries. d1..d4 are written by vimsdasa and carry state from one call to the
	 * next.
	 */
	public int		npln,	d1,	d2,d3,d4;
	/**
	 * The avarga chart drawers read 12 values from index 104 onward.
	 */
	public int[] avarga;

	/**
	 * Flat array of sign indices 0..11, read at chnum*13+dtype*350+planet; a value outside 0..11
	 * throws when it is used to index a chart cell.
	 */
	public int[]	varga;
	/**
	 * Per-chart blocks of 13 entries. ppos holds longitudes in degrees (divided by 30 for a sign,
	 * multiplied by 0.075 for a star index); a negative motion value marks the planet in the
	 * charts.
	 */
	public double[] ppos, motion;
	/**
	 * bdtl entries are "!"-separated fields: date parts 0..2, time 3..5 with AM/PM, city 6, time
	 * zone 7..9, latitude 10..12, longitude 13..15.
	 */
	public String[] bnam,bdtl;
	/**
	 * month picks the month-name rule, ayant the ayanamsa caption suffix, and cstl the chart
	 * drawer (0, 2, or anything else).
	 */
	public int      month,ayant,cstl;
	/**
	 * Only element 0 of each is read; sunr[0] is compared with the birth time in decimal hours.
	 */
	public double[] ayan,sunr,suns,monr,mons;
	/**
	 * Sets the helper's language field before its main runs, then generates the PDF at once, so
	 * every data field must already be populated.
	 */
	void main(AssetManager AM){
		ca=new commonactivity() {
		};
		ca.lang=9;
		ca.main(AM);
		createpdf();
	}


	/**
	 * Builds the page top to bottom: header group, then chart and table groups at fixed y (165,
	 * 400, 580), then footer, then draws to file. Coordinates are in points inside the 36-point
	 * margins set further down.
	 */
	public void createpdf(){
		String pdfFile;
		// A non-empty bnam[0] is used as the file name as is; an empty one falls back to
		// horoscope.pdf.
		if(bnam[0].length()>0){
			pdfFile = Environment.getExternalStorageDirectory() +"/"+ bnam[0] + ".pdf";
		}
		else {
			pdfFile = Environment.getExternalStorageDirectory() + "/horoscope.pdf";
		}
		Document doc = new Document();
		doc.setCreator("Astrosoft AIO");
		doc.setAuthor("Example Labs");
		doc.setTitle("Astrosoft Horoscope");
		Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT);
		Label ll;
		Group gp = new Group();
		// For example, fields 05, Mar, 1990, 07, 30, AM give "05-Mar-1990" and "07:30 AM", which
		// match the pattern below.
		String[] dtl = bdtl[0].split("!");
		String bd = dtl[0] + "-" + dtl[1] + "-" + dtl[2];
		String bt = dtl[3] + ":" + dtl[4] + " " + dtl[5];
		Date birthDate = new Date();
		// Locale.US lets English month abbreviations and AM/PM parse whatever the device locale
		// is; hh is 12-hour, so dtl[5] decides morning or afternoon.
		DateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
		// If parsing fails the exception is ignored and birthDate keeps the current time from new
		// Date(), which then feeds the weekday, birth-time and year rows.
		try {
			birthDate = df.parse(bd + " " + bt);
		} catch (ParseException e) {
		}
		// The header reuses the same formatter, so it shows the parsed date in normalized form,
		// e.g. "05-Mar-1990 07:30 AM".
		String dts=bnam[0]+" "+df.format(birthDate);
		ll = new Label(dts, 0, 0, pw, 12);
		ll.setAlign(TextAlign.CENTER);
		ll.setFontSize(10.0f);
		gp.add(ll);
		gp.add(new Line(0, 12, pw, 12));

		// Calendar in the device's default time zone supplies DAY_OF_WEEK for the two weekday
		// rows.
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(birthDate);

		// Each detail row is a caption at x 0, a colon at 75 and a value at 85, all 12 points
		// high; rows step down 12 points from y 12 to 144.
		ll = new Label(ca.dow_, 0, 12, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 75, 12, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		// DAY_OF_WEEK runs 1..7, so subtracting 1 gives the 0..6 index that ca.weekday takes.
		ll = new Label(ca.weekday(cal.get(Calendar.DAY_OF_WEEK)-1), 85, 12, 130, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.adow_, 0, 24, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 75, 24, 10, 12);
		ll.setFontSize(10.0f);

		gp.add(ll);
		// The Date getters read in the default time zone and give decimal hours, e.g. 7:30 becomes
		// 7.5.
		double BT=birthDate.getHours()+birthDate.getMinutes()/60.0d;
		// A birth time not later than sunr[0] counts as the previous weekday: (DAY_OF_WEEK+5)%7 is
		// the day index minus one, wrapping, so Sunday (1) gives 6 and Monday (2) gives 0.
		if(BT>sunr[0])
			ll = new Label(ca.weekday(cal.get(Calendar.DAY_OF_WEEK)-1), 85, 24, 130, 12);
		else
			ll = new Label(ca.weekday((cal.get(Calendar.DAY_OF_WEEK)+5)%7), 85, 24, 130, 12);

		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.city_, 0, 36, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 75, 36, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(dtl[6], 85, 36, 130, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.tzone_, 0, 48, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 75, 48, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		// The time zone, latitude and longitude values are each rebuilt from three split fields.
		ll = new Label(dtl[7] + " " + dtl[8] + ":" + dtl[9], 85, 48, 130, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.latit_, 0, 60, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 75, 60, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(dtl[10] + ":" + dtl[11] + " " + dtl[12], 85, 60, 130, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.longi_, 0, 72, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 75, 72, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(dtl[13] + ":" + dtl[14] + " " + dtl[15], 85, 72, 130, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.ayan_, 0, 84, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 75, 84, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		// ayant 1 and 2 append their own suffixes; any other value, including 0, gets the default
		// suffix.
		String st=ca.deg2str(ayan[0], true);
		if(ayant==1) st+=" (RAMAN)";
		else if(ayant==2) st+=" (KP)";
		else st+=" (LAHIRI/CHITRAPAKSH)";
		ll = new Label(st, 85, 84, 130, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.sunr_, 0, 96, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 75, 96, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.astrotime(sunr[0]), 85, 96, 130, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.suns_, 0, 108, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 75, 108, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.astrotime(suns[0]), 85, 108, 130, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.monr_, 0, 120, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 75, 120, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.astrotime(monr[0]), 85, 120, 130, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.mons_, 0, 132, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 75, 132, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.astrotime(mons[0]), 85, 132, 130, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		// With month 0 the month is named from the sign of ppos[1] (index 0..11 after dividing by
		// 30); otherwise ca.lunarmonth derives it from ppos[1] and ppos[2].
		if(month==0){
			ll = new Label(ca.lunarmonth_, 0, 144, 75, 12);
			ll.setFontSize(10.0f);
			gp.add(ll);
			ll = new Label(":", 75, 144, 10, 12);
			ll.setFontSize(10.0f);
			gp.add(ll);
			ll = new Label(ca.sunmonth[(int)(ppos[1]/30.)], 85, 144, 130, 12);
			ll.setFontSize(10.0f);
			gp.add(ll);
		}
		else {
			ll = new Label(ca.lunarmonth_, 0, 144, 75, 12);
			ll.setFontSize(10.0f);
			gp.add(ll);
			ll = new Label(":", 75, 144, 10, 12);
			ll.setFontSize(10.0f);
			gp.add(ll);
			ll = new Label(ca.lunarmonth(ppos[1], ppos[2]), 85, 144, 130, 12);
			ll.setFontSize(10.0f);
			gp.add(ll);
		}




		// Second column: caption at 230, colon at 305, value at 315, on the same 12-point rows as
		// the first column.
		ll = new Label(ca.planet[0], 230, 12, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 305, 12, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		// Dividing a longitude by 30 gives the sign index, e.g. 95.2 degrees becomes 3; ca.rlord
		// then maps that sign to a planet index for the lord rows.
		ll = new Label(ca.rasi[(int)(ppos[0]/30.0d)], 315, 12, 110, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.asclord_, 230, 24, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 305, 24, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.planet[ca.rlord[(int)(ppos[0]/30.0d)]], 315, 24, 110, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.ascstar_, 230, 36, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 305, 36, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		// 0.075 equals 3/40, so each star spans 13 1/3 degrees; e.g. 100 degrees gives 7.5,
		// truncated to 7.
		ll = new Label(ca.star[(int)(ppos[0]*0.075d)], 315, 36, 110, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.ascstarlords_, 230, 48, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 305, 48, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.StarLord(ppos[0]), 315, 48, 110, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.rasi_, 230, 60, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 305, 60, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.rasi[(int)(ppos[2]/30.0d)], 315, 60, 110, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.rasil_, 230, 72, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 305, 72, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.planet[ca.rlord[(int)(ppos[2]/30.0d)]], 315, 72, 110, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.starpada_, 230, 84, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 305, 84, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		// Shows the star of ppos[2], then hyphen_, then the pada number from ca.Deg2StarPada.
		ll = new Label(ca.star[(int) (ppos[2]*0.075d)]+ca.hyphen_+ca.Deg2StarPada(ppos[2]), 315, 84, 110, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.starlord_, 230, 96, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 305, 96, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.StarLord(ppos[2]), 315, 96, 110, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.birthdasa_, 230, 108, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 305, 108, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		// The birth dasa value is the star lord of ppos[2] followed by the dasa word.
		ll = new Label(ca.StarLord(ppos[2])+" "+ca.dasa_, 315, 108, 110, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.baldasa_, 230, 120, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 305, 120, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.balancedasa(ppos[2]), 315, 120, 110, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.viksam_, 230, 132, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 305, 132, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label("" + ca.viksamvat(birthDate), 315, 132, 110, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.saksam_, 230, 144, 75, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 305, 144, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(""+ca.saka(birthDate), 315, 144, 110, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);



		int tithi,yoga,karana,varna,vasya,yoni;
		// Measures the gap ppos[2]-ppos[1] in 12-degree steps; a negative gap adds 30 steps (a
		// full circle), e.g. 10 and 250 give -20, then 10.
		double tmp=(ppos[2]-ppos[1])/12.0d;//	 tithi
		if(tmp<0)tmp+=30.0d;
		tithi=(int)tmp;
		// Third column: caption at 430, colon at 475, value at 485, with a narrower caption than
		// the other two columns.
		ll = new Label(ca.paksh_, 430, 12, 45, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 475, 12, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		// tithi/15 splits 0..29 into halves: 0..14 selects paksh[0] and 15..29 selects paksh[1].
		ll = new Label(ca.paksh[tithi/15], 485, 12, 90, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.tithi_, 430, 24, 45, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 475, 24, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.tithi(tithi), 485, 24, 90, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		// Sums the two longitudes in 13 1/3-degree steps and wraps to 0..26; e.g. a sum of 400
		// gives 30, then 3.
		yoga=(int)((ppos[2]+ppos[1])*3.0/40.0d)%27;
		ll = new Label(ca.yoga_, 430, 36, 45, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 475, 36, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.yoga(yoga), 485, 36, 90, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		// Half-size steps of 6 degrees over the same gap give 0..59; a negative gap adds 60.
		tmp=(ppos[2]-ppos[1])/6.0d;
		if(tmp<0)tmp+=60.0d;
		karana=(int)tmp;
		// Steps 8..56 fold into 0..6 by modulo 7. Then 0 (a raw 0 or a multiple of 7 such as 14)
		// becomes 7, and 57..59 become 8..10 through modulo 4 plus 7 (57 gives 8, 59 gives 10).
		// Steps 1..7 pass unchanged.
		if(karana>7 && karana<57) karana%=7;
		if(karana==0) karana=7;
		else if(karana>56) karana=karana%4+7;
		ll = new Label(ca.karana_, 430, 48, 45, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 475, 48, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.karana(karana), 485, 48, 90, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		// This is the same star index as ppos[2]*0.075. It is reused for the yoni, gana,
		// nadi and rajju lookups.
		int nakshatra=(int)(ppos[2]*3.0/40.0d);
		// Varna comes from the sign of ppos[2], while vasya passes the raw longitude to the
		// helper.
		varna=ca.varnano((int)(ppos[2]/30.0d));
		ll = new Label(ca.varna_, 430, 60, 45, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 475, 60, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.varna(varna), 485, 60, 90, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		vasya=ca.vasyano(ppos[2]);
		ll = new Label(ca.vasya_, 430, 72, 45, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 475, 72, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.vasya(vasya), 485, 72, 90, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		yoni=ca.yonino(nakshatra);
		ll = new Label(ca.yoni_, 430, 84, 45, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 475, 84, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.yoni(ca.yonino(nakshatra)), 485, 84, 90, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.gana_, 430, 96, 45, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 475, 96, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		// Gana, nadi and rajju each map the star index to a helper number first and then to a
		// name.
		ll = new Label(ca.gana(ca.ganano(nakshatra)), 485, 96, 90, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.nadi_, 430, 108, 45, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 475, 108, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.nadi(ca.nadino(nakshatra)), 485, 108, 90, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		ll = new Label(ca.rajju_, 430, 120, 45, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(":", 475, 120, 10, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);
		ll = new Label(ca.rajju(ca.rajjuno(nakshatra)), 485, 120, 90, 12);
		ll.setFontSize(10.0f);
		gp.add(ll);

		// Closing rule under the three-column block at y 160, just above the main chart at 165.
		gp.add(new Line(0, 160, pw, 160));
		// The margins apply to the whole page, so every element coordinate is an offset inside the
		// 36-point margins.
		PageDimensions pd = new PageDimensions(PageSize.A4, PageOrientation.PORTRAIT);
		pd.setBottomMargin(36);
		pd.setTopMargin(36);
		pd.setLeftMargin(36);
		pd.setRightMargin(36);
		page.setDimensions(pd);
		page.getElements().add(gp);

		// Main chart for chart index 0, 240 by 232 at (0,165) with 10-point planet text. cstl 0
		// and 2 pick their own drawers; any other value picks the grid drawer.
		Group g;
		if(cstl==0){
			g= drawnichart(0, 0, 240, 232, 0, 165, 10);
		}
		else if(cstl==2){
			g= draweichart(0, 0, 240, 232, 0, 165, 10);
		}
		else{
			g= drawsichart(0, 0, 240, 232, 0, 165, 10);
		}
		page.getElements().add(g);
		// The planet table sits to the right of the main chart, starting at x 250.
		g= planetpostion(250,165);
		page.getElements().add(g);

		// Three smaller 175-point charts for chart indices 1, 2 and 4, side by side at x 0, 180
		// and 360, with 8-point text.
		if(cstl==0){
			g= drawnichart(0, 1, 175, 175, 0, 400, 8);
		}
		else if(cstl==2){
			g= draweichart(0, 1, 175, 175, 0, 400, 8);
		}
		else{
			g= drawsichart(0, 1, 175, 175, 0, 400, 8);
		}
		page.getElements().add(g);

		if(cstl==0){
			g= drawnichart(0, 2, 175, 175, 180, 400, 8);
		}
		else if(cstl==2){
			g= draweichart(0, 2, 175, 175, 180, 400, 8);
		}
		else{
			g= drawsichart(0, 2, 175, 175, 180, 400, 8);
		}
		page.getElements().add(g);

		if(cstl==0){
			g= drawnichart(0, 4, 175, 175, 360, 400, 8);
		}
		else if(cstl==2){
			g= draweichart(0, 4, 175, 175, 360, 400, 8);
		}
		else{
			g= drawsichart(0, 4, 175, 175, 360, 400, 8);
		}
		page.getElements().add(g);

		// Both dasa tables read chart 0. The first call (mode 1) lists the main periods and sets
		// d1..d4; the second (mode 2) expands the main period running today. Keep this order,
		// because mode 2 copies the d1 that mode 1 set.
		g= vimsdasa(0, 1, 175, 175, 0, 580);
		page.getElements().add(g);

		g= vimsdasa(0, 2, 175, 175, 180, 580);
		page.getElements().add(g);


		// The avarga chart fills the third slot of the y-580 row, using the same style choice as
		// the other charts.
		if(cstl==0){
			g= drawniashchart(0, 175, 175, 360, 580);
		}
		else if(cstl==2){
			g= draweiashchart(0, 175, 175, 360, 580);
		}
		else{
			g= drawsiashchart(0, 175, 175, 360, 580);
		}
		page.getElements().add(g);

		// A new group holds the footer, apart from the header group already on the page.
		gp = new Group();

		gp.add(new Line(0,760,pw,760));
		ll= new Label("Report Generated By Astrosoft AIO - Android Astrology Software",0,765,pw,765);
		ll.setAlign(TextAlign.CENTER);
		gp.add(ll);
		page.getElements().add(gp);
		doc.getPages().add(page);
		// Any exception from drawing is caught and reported with a generic Toast instead of
		// propagating; on success the Toast shows the full path.
		try {
			doc.draw(pdfFile);
			Toast.makeText(con, "File has been written to :" + pdfFile, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(con, "Error, unable to write to file", Toast.LENGTH_LONG).show();
		}
	}





	/**
	 * Draws a 4x4 grid chart whose 12 outer cells are fixed signs, with ca.charts[chnum] in the
	 * middle. Lines at the quarter marks form the outer ring, and short lines at half width and
	 * half height split the top, bottom and side cells without crossing the centre.
	 */
	public Group drawsichart(int dtype,int chnum,float Swidth,float Sheight,int xpos,int ypos,int fontsize) {
		float cxpos, cypos,Spos,asize;
		int i,pnum,ltmp;

		Group g = new Group();
		g.add(new Rectangle(xpos+0,ypos+0,Swidth,Sheight));
		g.add(new Line(xpos+Swidth/4.0f,ypos+0,xpos+Swidth/4.0f,ypos+Sheight));
		g.add(new Line(xpos+Swidth*3.0f/4.0f,ypos+0,xpos+Swidth*3.0f/4.0f,ypos+Sheight));
		g.add(new Line(xpos+0,ypos+Sheight/4.0f,xpos+Swidth,ypos+Sheight/4.0f));
		g.add(new Line(xpos+0,ypos+Sheight*3.0f/4.0f,xpos+Swidth,ypos+Sheight*3.0f/4.0f));
		g.add(new Line(xpos+Swidth/2.0f,ypos+0,xpos+Swidth/2.0f,ypos+Sheight/4.0f));
		g.add(new Line(xpos+Swidth/2.0f,ypos+Sheight*3.0f/4.0f,xpos+Swidth/2.0f,ypos+Sheight));
		g.add(new Line(xpos+0,ypos+Sheight/2.0f,xpos+0+Swidth/4.0f,ypos+Sheight/2.0f));
		g.add(new Line(xpos+3.0f*Swidth/4.0f,ypos+Sheight/2.0f,xpos+3.0f*Swidth/4.0f+Swidth/4.0f,ypos+Sheight/2.0f));

		// The title label spans the middle third of the width and the height.
		Spos=Swidth/3.0f;
		asize=Sheight/3.0f;
		Label l = new Label(ca.charts[chnum],xpos+Spos,ypos+asize,Spos,asize);
		l.setAlign(TextAlign.CENTER);
		g.add(l);

		int tsize;
		// Offset into varga: 13 slots per chart index plus 350 per dtype, e.g. chnum 2 and dtype 0
		// start at 26; motion uses dtype*13 only.
		tsize=chnum*13+dtype*350;
		String st[]=new String[12];
		for (i = 0; i < 12; i++) {
			st[i]="";
		}
		// Names in the same sign are stacked with newlines. A planet gets hyphen_ when its motion
		// is negative, except indices 8 and 9, which never get the mark.
		for (pnum = 0; pnum <= npln; pnum++) {
			ltmp = varga[tsize + pnum];
			if (st[ltmp].length() > 0) st[ltmp] += "\n";
			st[ltmp] += (ca.planets[pnum]);
			if(motion[dtype*13+pnum] < 0.0d && (pnum< 8 || pnum > 9)) {
				st[ltmp]+=ca.hyphen_;
			}
		}
		for (i = 0; i < 12; i++) {
			if(st[i].length()>0){
				cxpos=0.0f;
				cypos=0.0f;
				// Maps sign index to cell: 0..2 run left to right along the top from column 1,
				// 3..5 down the right column, 6..8 right to left along the bottom, and 9..11 up
				// the left column. E.g. i=4 gives x 3/4 width, y 2/4 height, and i=10 gives x 0, y
				// 1/4 height.
				if(i==0 || i==1 || i==2) {
					cxpos=(i+1)*Swidth/4.0f;
					cypos=0.0f;
				}
				else if(i==3 || i==4 || i==5){
					cxpos=Swidth*3.0f/4.0f;
					cypos=(i-2)*Sheight/4.0f;
				}
				else if(i==6 || i==7 || i==8) {
					cxpos=(8-i)*Swidth/4.0f;
					cypos=Sheight*3.0f/4.0f;
				}
				else if(i==9 || i==10 || i==11) {
					cxpos=0.0f;
					cypos=(11-i)*Sheight/4.0f;
				}

				// Each occupied cell's label is a quarter of the box in each direction, centred
				// both ways; empty signs get no label.
				l = new Label(st[i],xpos+cxpos,ypos+cypos,Swidth/4.0f,Sheight/4.0f);
				l.setFontSize(fontsize);
				l.setVAlign(VAlign.CENTER);
				l.setAlign(TextAlign.CENTER);
				g.add(l);
			}
		}
		return g;
	}



	/**
	 * Draws the diamond-style chart: a rectangle with both diagonals and a rhombus joining the
	 * side midpoints, 12 points shorter than Sheight to leave a title strip below. Its cells are
	 * houses counted from varga[tsize], not fixed signs.
	 */
	public Group drawnichart(int dtype,int chnum,float Swidth,float Sheight,int xpos,int ypos,int fontsize) {
		float cxpos, cypos;
		int i,pnum,ltmp;

		Group g = new Group();
		g.add(new Rectangle(xpos+0,ypos+0,Swidth,Sheight-12.0f));
		g.add(new Line(xpos,ypos,xpos+Swidth,ypos+Sheight-12.0f));
		g.add(new Line(xpos,ypos+Sheight-12.0f,xpos+Swidth,ypos));
		g.add(new Line(xpos,ypos+(Sheight-12.0f)/2.0f,xpos+Swidth/2.0f,ypos));
		g.add(new Line(xpos+Swidth/2.0f,ypos,xpos+Swidth,ypos+(Sheight-12.0f)/2.0f));
		g.add(new Line(xpos+Swidth,ypos+(Sheight-12.0f)/2.0f,xpos+Swidth/2.0f,ypos+(Sheight-12.0f)));
		g.add(new Line(xpos+Swidth/2.0f,ypos+(Sheight-12.0f),xpos,ypos+(Sheight-12.0f)/2.0f));

		// The title strip covers the bottom 12 points and extends 3 points past the box height.
		Label l = new Label(ca.charts[chnum],xpos,ypos+Sheight-12,Swidth,15);
		l.setAlign(TextAlign.CENTER);
		g.add(l);

		int tsize;
		tsize=chnum*13+dtype*350;
		String st[]=new String[12];
		String ri[]=new String[12];
		for (i = 0; i < 12; i++) {
			st[i]="";
			ri[i]="";
		}
		// House numbers start at varga[tsize]+1, e.g. varga[tsize]=10 gives 11, 12, 1, 2 and so
		// on; values 13..23 wrap by modulo 12 and 12 stays 12.
		for (pnum = 0; pnum < 12; pnum++) {
			ltmp=varga[tsize]+pnum+1;
			if(ltmp>12) ltmp=ltmp%12;
			ri[pnum]=""+ltmp;
		}
		// Each number sits at a fixed offset from an inner corner of its house; the ri order
		// matches the house order of the cell loop below.
		l=new Label(ri[0],xpos+Swidth/2.0f-10,ypos+(Sheight-12)/2.0f-15,20,15);
		l.setFontSize(fontsize);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[1],xpos+Swidth/4.0f-10,ypos+(Sheight-12)/4.0f-15,20,15);
		l.setFontSize(fontsize);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[2],xpos+Swidth/4.0f-25,ypos+(Sheight-12)/4.0f-5,20,15);
		l.setFontSize(fontsize);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[3],xpos+Swidth/2.0f-25,ypos+(Sheight-12)/2.0f-5,20,15);
		l.setFontSize(fontsize);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[4],xpos+Swidth/4.0f-25,ypos+(3.0f*(Sheight-12.0f)/4.0f)-5,20,15);
		l.setFontSize(fontsize);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[5],xpos+Swidth/4.0f-10,ypos+(3.0f*(Sheight-12.0f)/4.0f)+5,20,15);
		l.setFontSize(fontsize);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[6],xpos+Swidth/2.0f-10,ypos+(Sheight-12)/2.0f+5,20,15);
		l.setFontSize(fontsize);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[7],xpos+3.0f*Swidth/4.0f-10,ypos+(3.0f*(Sheight-12)/4.0f)+5,20,15);
		l.setFontSize(fontsize);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[8],xpos+3.0f*Swidth/4.0f+5,ypos+(3.0f*(Sheight-12)/4.0f)-5,20,15);
		l.setFontSize(fontsize);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[9],xpos+Swidth/2.0f+5,ypos+(Sheight-12)/2.0f-5,20,15);
		l.setFontSize(fontsize);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[10],xpos+3.0f*Swidth/4.0f+5,ypos+(Sheight-12)/4.0f-5,20,15);
		l.setFontSize(fontsize);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[11],xpos+3.0f*Swidth/4.0f-10,ypos+(Sheight-12)/4.0f-15,20,15);
		l.setFontSize(fontsize);l.setAlign(TextAlign.CENTER);
		g.add(l);

		// Starts at 1 because entry 0 only fixes the first house. Each planet goes to house (its
		// sign minus that sign) mod 12, e.g. sign 2 with the first house at sign 10 lands in house
		// 4.
		for (pnum = 1; pnum <= npln; pnum++) {
			ltmp = varga[tsize + pnum]-varga[tsize];
			if(ltmp<0)ltmp+=12;
			// Names here are joined with spaces; short cells turn them into line breaks further
			// down.
			if (st[ltmp].length() > 0) st[ltmp] += " ";
			st[ltmp] += (ca.planets[pnum]);
			if(motion[dtype*13+pnum] < 0.0d && (pnum< 8 || pnum > 9)) {
				st[ltmp]+=ca.hyphen_;
			}
		}
		// Cell 0 is the top inner rhombus, and the houses then run counter-clockwise: 1 and 2 in
		// the upper-left triangles, 3 the left rhombus, 4 and 5 lower-left, 6 bottom, 7 and 8
		// lower-right, 9 right, 10 and 11 upper-right. Triangular houses use a box of half the
		// width or half the height.
		float Sizex=0.0f,Sizey=0.0f;
		for (i = 0; i < 12; i++) {
			if(st[i].length()>0){
				cxpos=0.0f;
				cypos=0.0f;
				if(i==0){
					cxpos=(3.0f*Swidth)/8.0f;
					cypos = (Sheight-12.0f)/8.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==1){
					cxpos=Swidth/8.0f;
					cypos = 0.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/8.0f;
				}
				else if(i==2){
					cxpos=0.0f;
					cypos =(Sheight-12.0f)/8.0f;
					Sizex=Swidth/8.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==3){
					cxpos=Swidth/8.0f;
					cypos =(Sheight-12.0f)/8.0f*3.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==4){
					cxpos=0.0f;
					cypos =(Sheight-12.0f)/8.0f*5.0f;
					Sizex=Swidth/8.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==5){
					cxpos=Swidth/8.0f;
					cypos =(Sheight-12.0f)/8.0f*7.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/8.0f;
				}
				else if(i==6){
					cxpos=(3.0f*Swidth)/8.0f;
					cypos = (Sheight-12)/8.0f*5.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==7){
					cxpos=(5.0f*Swidth)/8.0f;
					cypos =(Sheight-12.0f)/8.0f*7.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/8.0f;
				}
				else if(i==8){
					cxpos=(7.0f*Swidth)/8.0f;
					cypos = (Sheight-12.0f)/8.0f*5.0f;
					Sizex=Swidth/8.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==9){
					cxpos=(5.0f*Swidth)/8.0f;
					cypos = (Sheight-12.0f)/8.0f*3.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==10){
					cxpos=(7.0f*Swidth)/8.0f;
					cypos =(Sheight-12.0f)/8.0f;
					Sizex=Swidth/8.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==11){
					cxpos=(5.0f*Swidth)/8.0f;
					cypos = 0.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/8.0f;
				}
				else
					cxpos=0.0f;
				// Text under 12 characters is stacked one name per line; longer text keeps its
				// spaces.
				if(st[i].length()<12)
					st[i]=st[i].replace(" ","\n");
				l = new Label(st[i],xpos+cxpos,ypos+cypos,Sizex,Sizey);
				l.setFontSize(fontsize);
				l.setVAlign(VAlign.CENTER);
				l.setAlign(TextAlign.CENTER);
				g.add(l);
			}
		}
		return g;
	}

	/**
	 * Draws a chart with a central square (lines at 3/8 and 5/8 of each side) and diagonals from
	 * the box corners to the square's corners; its cells are fixed signs, as in drawsichart.
	 */
	public Group draweichart(int dtype, int chnum, float Swidth, float Sheight, int xpos, int ypos, int fontsize) {
		float cxpos, cypos, Spos, asize;
		int i, pnum, ltmp;

		Group g = new Group();
		g.add(new Rectangle(xpos + 0, ypos + 0, Swidth, Sheight));
		g.add(new Line(xpos + Swidth * 3.0f / 8.0f, ypos + 0, xpos + Swidth * 3.0f / 8.0f, ypos + Sheight));
		g.add(new Line(xpos + Swidth * 5.0f / 8.0f, ypos + 0, xpos + Swidth * 5.0f / 8.0f, ypos + Sheight));
		g.add(new Line(xpos + 0, ypos + Sheight * 3.0f / 8.0f, xpos + Swidth, ypos + Sheight * 3.0f / 8.0f));
		g.add(new Line(xpos + 0, ypos + Sheight * 5.0f / 8.0f, xpos + Swidth, ypos + Sheight * 5.0f / 8.0f));

		// The four diagonals split each corner square into two triangles, which give the eight
		// triangular cells 1, 2, 4, 5, 7, 8, 10 and 11.
		g.add(new Line(xpos + 0, ypos + 0, xpos + Swidth * 3.0f / 8.0f, ypos + Sheight * 3.0f / 8.0f));
		g.add(new Line(xpos + Swidth, ypos + 0, xpos + Swidth * 5.0f / 8.0f, ypos + Sheight * 3.0f / 8.0f));
		g.add(new Line(xpos + Swidth, ypos + Sheight, xpos + Swidth * 5.0f / 8.0f, ypos + Sheight * 5.0f / 8.0f));
		g.add(new Line(xpos + 0, ypos + Sheight, xpos + Swidth * 3.0f / 8.0f, ypos + Sheight * 5.0f / 8.0f));
		Spos = Swidth / 4.0f;
		asize = Sheight / 4.0f;
		// The title fills the central square.
		Label l = new Label(ca.charts[chnum], xpos + Swidth * 3.0f / 8.0f, ypos + Sheight * 3.0f / 8.0f, Spos, asize);
		l.setVAlign(VAlign.CENTER);
		l.setAlign(TextAlign.CENTER);
		g.add(l);

		int tsize;
		tsize = chnum * 13 + dtype * 350;
		String[] st = new String[12];


		for (i = 0; i < 12; i++) {
			st[i] = "";
		}

		// Fills the cells as drawsichart does: names joined by newlines per sign, with hyphen_ for
		// negative motion outside indices 8 and 9.
		for (pnum = 0; pnum <= npln; pnum++) {
			ltmp = varga[tsize + pnum];
			if (st[ltmp].length() > 0) st[ltmp] += "\n";
			st[ltmp] += (ca.planets[pnum]);
			if (motion[dtype * 13 + pnum] < 0.0d && (pnum < 8 || pnum > 9)) {
				st[ltmp] += ca.hyphen_;
			}
		}
		float Sizex = 0.0f, Sizey = 0.0f;
		// Sign 0 is the top middle strip, and the rest run counter-clockwise: 1 and 2 the top-left
		// triangles, 3 the left strip, 4 and 5 bottom-left, 6 the bottom strip, 7 and 8
		// bottom-right, 9 the right strip, 10 and 11 top-right.
		for (i = 0; i < 12; i++) {
			if (st[i].length() > 0) {
				cxpos = 0.0f;
				cypos = 0.0f;
				if (i == 0) {
					cxpos = Swidth * 3.0f / 8.0f;
					cypos = 0.0f;
					Sizex = Swidth / 4.0f;
					Sizey = Sheight * 3.0f / 8.0f;
				} else if (i == 1) {
					cxpos = Swidth / 8.0f;
					cypos = 0.0f;
					Sizex = Swidth / 4.0f;
					Sizey = Sheight / 8.0f;
				} else if (i == 2) {
					cxpos = 0.0f;
					cypos = Sheight / 8.0f;
					Sizex = Swidth / 8.0f;
					Sizey = Sheight / 4.0f;
				} else if (i == 3) {
					cxpos = 0.0f;
					cypos = Sheight * 3.0f / 8.0f;
					Sizex = Swidth * 3.0f / 8.0f;
					Sizey = Sheight / 4.0f;
				} else if (i == 4) {
					cxpos = 0.0f;
					cypos = Sheight * 5.0f / 8.0f;
					Sizex = Swidth / 8.0f;
					Sizey = Sheight / 4.0f;
				} else if (i == 5) {
					cxpos = Swidth / 8.0f;
					cypos = Sheight * 7.0f / 8.0f;
					Sizex = Swidth / 4.0f;
					Sizey = Sheight / 8.0f;
				} else if (i == 6) {
					cxpos = Swidth * 3.0f / 8.0f;
					cypos = Sheight * 5.0f / 8.0f;
					Sizex = Swidth / 4.0f;
					Sizey = Sheight * 3.0f / 8.0f;
				} else if (i == 7) {
					cxpos = Swidth * 5.0f / 8.0f;
					cypos = Sheight * 7.0f / 8.0f;
					Sizex = Swidth / 8.0f;
					Sizey = Sheight / 8.0f;
				} else if (i == 8) {
					cxpos = Swidth * 7.0f / 8.0f;
					cypos = Sheight * 5.0f / 8.0f;
					Sizex = Swidth / 8.0f;
					Sizey = Sheight / 4.0f;
				} else if (i == 9) {
					cxpos = Swidth * 5.0f / 8.0f;
					cypos = Sheight * 3.0f / 8.0f;
					Sizex = Swidth * 3.0f / 8.0f;
					Sizey = Sheight / 4.0f;
				} else if (i == 10) {
					cxpos = Swidth * 7.0f / 8.0f;
					cypos = Sheight * 1.0f / 8.0f;
					Sizex = Swidth / 8.0f;
					Sizey = Sheight / 4.0f;
				} else if (i == 11) {
					cxpos = Swidth * 5.0f / 8.0f;
					cypos = 0.0f;
					Sizex = Swidth / 4.0f;
					Sizey = Sheight / 8.0f;
				}

				// Names are already joined with newlines, so this only turns spaces inside names
				// into line breaks.
				if (st[i].length() < 12)
					st[i] = st[i].replace(" ", "\n");
				l = new Label(st[i], xpos + cxpos, ypos + cypos, Sizex, Sizey);
				l.setFontSize(fontsize);
				l.setVAlign(VAlign.CENTER);
				l.setAlign(TextAlign.CENTER);
				g.add(l);
			}
		}
		return g;
	}

	/**
	 * Draws the planet table from x fs and y ys: a title, a header row, one 15-point row per
	 * planet 0..npln, and rules across to pw.
	 */
	public Group planetpostion(int fs,int ys) {
		int i,acol;

		Group g = new Group();
		acol=fs;
		Label l = new Label(ca.chrt_, acol,ys, 500-fs, 15);
		l.setAlign(TextAlign.CENTER);
		g.add(l);
		ys+=15;
		g.add(new Line(acol,ys,pw,ys));
		// aws holds the column widths and xos the matching left edges offset from fs; the star and
		// pada headings share one centered header over columns 4 and 5.
		ys+=5;int aws[]={40,35,35,50,80,10,40,50};
		int xos[]={fs+0,fs+40,fs+75,fs+110,(fs+160),fs+240,fs+250,fs+290,fs+340};
		g.add(new Label(ca.plnt_,xos[0],ys,aws[0],15));
		g.add(new Label(ca.rasi_,xos[1],ys,aws[1],15));
		g.add(new Label(ca.lord_,xos[2],ys,aws[2],15));
		g.add(new Label(ca.degree_,xos[3],ys,aws[3],15));
		l = new Label(ca.starpada_,xos[4],ys,aws[4]+aws[5],15);
		l.setAlign(TextAlign.CENTER);
		g.add(l);
		g.add(new Label(ca.lord_,xos[6],ys,aws[6],15));
		ys+=15;g.add(new Line(acol,ys,pw,ys));
		// Each row shows the sign from ca.rasis, the sign lord, formatted degrees, the star name,
		// the pada number and ca.StarSLord. Starting at y 165 the table ends at
		// 165+15+5+15+15*(npln+1), e.g. 395 for 13 rows, just above the y-400 charts.
		for(i=0;i<=npln;i++) {
			l=new Label(ca.planets[i],xos[0],ys,aws[0],15);
			l.setFontSize(10.0f);
			g.add(l);
			l=new Label(ca.rasis[(int)(ppos[i]/30.0d)],xos[1],ys,aws[0],15);
			l.setFontSize(10.0f);
			g.add(l);
			l=new Label(ca.planets[ca.rlord[(int)(ppos[i]/30.0d)]],xos[2],ys,aws[2],15);
			l.setFontSize(10.0f);
			g.add(l);
			l=new Label(ca.deg2str(ppos[i], false),xos[3],ys,aws[3],15);
			l.setFontSize(10.0f);
			g.add(l);
			l=new Label(ca.star[(int)(ppos[i]*0.075d)],xos[4],ys,aws[4],15);
			l.setFontSize(10.0f);
			g.add(l);
			l=new Label((ca.Deg2StarPada(ppos[i])+""),xos[5],ys,aws[5],15);
			l.setFontSize(10.0f);
			g.add(l);
			l=new Label(ca.StarSLord(ppos[i]),xos[6],ys,aws[6],15);
			l.setFontSize(10.0f);
			g.add(l);
			ys+=15;
		}
		g.add(new Line(acol,ys,pw,ys));
		return g;
	}

	/**
	 * Uses the same grid as drawsichart, but each of the 12 sign cells shows avarga[104+sign] and
	 * the title is ca.amenus[0].
	 */
	public Group drawsiashchart(int dtype,float Swidth,float Sheight,int xpos,int ypos) {
		float cxpos, cypos,Spos,asize;
		int i,pnum;

		Group g = new Group();
		g.add(new Rectangle(xpos+0,ypos+0,Swidth,Sheight));
		g.add(new Line(xpos+Swidth/4.0f,ypos+0,xpos+Swidth/4.0f,ypos+Sheight));
		g.add(new Line(xpos+Swidth*3.0f/4.0f,ypos+0,xpos+Swidth*3.0f/4.0f,ypos+Sheight));
		g.add(new Line(xpos+0,ypos+Sheight/4.0f,xpos+Swidth,ypos+Sheight/4.0f));
		g.add(new Line(xpos+0,ypos+Sheight*3.0f/4.0f,xpos+Swidth,ypos+Sheight*3.0f/4.0f));
		g.add(new Line(xpos+Swidth/2.0f,ypos+0,xpos+Swidth/2.0f,ypos+Sheight/4.0f));
		g.add(new Line(xpos+Swidth/2.0f,ypos+Sheight*3.0f/4.0f,xpos+Swidth/2.0f,ypos+Sheight));
		g.add(new Line(xpos+0,ypos+Sheight/2.0f,xpos+0+Swidth/4.0f,ypos+Sheight/2.0f));
		g.add(new Line(xpos+3.0f*Swidth/4.0f,ypos+Sheight/2.0f,xpos+3.0f*Swidth/4.0f+Swidth/4.0f,ypos+Sheight/2.0f));

		// The title spans the middle half of the width and the middle third of the height.
		Spos=Swidth/2.0f;
		asize=Sheight/3.0f;
		Label l = new Label(ca.amenus[0],xpos+Swidth/4.0f,ypos+asize,Spos,asize);
		l.setAlign(TextAlign.CENTER);
		g.add(l);

		String st[]=new String[12];
		String ri[]=new String[12];
		for (i = 0; i < 12; i++) {
			st[i]="";
			ri[i]="";
		}
		// The values are turned into strings, so no cell is empty and all 12 labels are drawn.
		for (pnum = 0; pnum < 12; pnum++) {
			st[pnum]=""+avarga[pnum+104];
		}

		for (i = 0; i < 12; i++) {
			if(st[i].length()>0){
				cxpos=0.0f;
				cypos=0.0f;
				if(i==0 || i==1 || i==2) {
					cxpos=(i+1)*Swidth/4.0f;
					cypos=0.0f;
				}
				else if(i==3 || i==4 || i==5){
					cxpos=Swidth*3.0f/4.0f;
					cypos=(i-2)*Sheight/4.0f;
				}
				else if(i==6 || i==7 || i==8) {
					cxpos=(8-i)*Swidth/4.0f;
					cypos=Sheight*3.0f/4.0f;
				}
				else if(i==9 || i==10 || i==11) {
					cxpos=0.0f;
					cypos=(11-i)*Sheight/4.0f;
				}

				l = new Label(st[i],xpos+cxpos,ypos+cypos,Swidth/4.0f,Sheight/4.0f);
				l.setFontSize(10.0f);
				l.setVAlign(VAlign.CENTER);
				l.setAlign(TextAlign.CENTER);
				g.add(l);
			}
		}
		return g;
	}



	/**
	 * Uses the diamond layout of drawnichart, with an 8-point house-number font and 10-point cell
	 * text. House numbers and values both rotate from varga[dtype*350].
	 */
	public Group drawniashchart(int dtype,float Swidth,float Sheight,int xpos,int ypos) {
		float cxpos, cypos;
		int i,pnum,ltmp;

		Group g = new Group();
		g.add(new Rectangle(xpos+0,ypos+0,Swidth,Sheight-12.0f));
		g.add(new Line(xpos,ypos,xpos+Swidth,ypos+Sheight-12.0f));
		g.add(new Line(xpos,ypos+Sheight-12.0f,xpos+Swidth,ypos));
		g.add(new Line(xpos,ypos+(Sheight-12.0f)/2.0f,xpos+Swidth/2.0f,ypos));
		g.add(new Line(xpos+Swidth/2.0f,ypos,xpos+Swidth,ypos+(Sheight-12.0f)/2.0f));
		g.add(new Line(xpos+Swidth,ypos+(Sheight-12.0f)/2.0f,xpos+Swidth/2.0f,ypos+(Sheight-12.0f)));
		g.add(new Line(xpos+Swidth/2.0f,ypos+(Sheight-12.0f),xpos,ypos+(Sheight-12.0f)/2.0f));

		Label l = new Label(ca.amenus[0],xpos,ypos+Sheight-12,Swidth,15);
		l.setAlign(TextAlign.CENTER);
		g.add(l);

		int tsize;
		tsize=dtype*350;
		String st[]=new String[12];
		String ri[]=new String[12];
		for (i = 0; i < 12; i++) {
			st[i]="";
			ri[i]="";
		}
		int astart = varga[tsize];
		for (pnum = 0; pnum < 12; pnum++) {
			ltmp=astart+pnum+1;
			if(ltmp>12) ltmp=ltmp%12;
			ri[pnum]=""+ltmp;
		}
		l=new Label(ri[0],xpos+Swidth/2.0f-10,ypos+(Sheight-12)/2.0f-15,20,15);
		l.setFontSize(8);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[1],xpos+Swidth/4.0f-10,ypos+(Sheight-12)/4.0f-15,20,15);
		l.setFontSize(8);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[2],xpos+Swidth/4.0f-25,ypos+(Sheight-12)/4.0f-5,20,15);
		l.setFontSize(8);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[3],xpos+Swidth/2.0f-25,ypos+(Sheight-12)/2.0f-5,20,15);
		l.setFontSize(8);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[4],xpos+Swidth/4.0f-25,ypos+(3.0f*(Sheight-12.0f)/4.0f)-5,20,15);
		l.setFontSize(8);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[5],xpos+Swidth/4.0f-10,ypos+(3.0f*(Sheight-12.0f)/4.0f)+5,20,15);
		l.setFontSize(8);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[6],xpos+Swidth/2.0f-10,ypos+(Sheight-12)/2.0f+5,20,15);
		l.setFontSize(8);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[7],xpos+3.0f*Swidth/4.0f-10,ypos+(3.0f*(Sheight-12)/4.0f)+5,20,15);
		l.setFontSize(8);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[8],xpos+3.0f*Swidth/4.0f+5,ypos+(3.0f*(Sheight-12)/4.0f)-5,20,15);
		l.setFontSize(8);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[9],xpos+Swidth/2.0f+5,ypos+(Sheight-12)/2.0f-5,20,15);
		l.setFontSize(8);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[10],xpos+3.0f*Swidth/4.0f+5,ypos+(Sheight-12)/4.0f-5,20,15);
		l.setFontSize(8);l.setAlign(TextAlign.CENTER);
		g.add(l);
		l=new Label(ri[11],xpos+3.0f*Swidth/4.0f-10,ypos+(Sheight-12)/4.0f-15,20,15);
		l.setFontSize(8);l.setAlign(TextAlign.CENTER);
		g.add(l);

		// House pnum shows the value of sign (first sign + pnum) mod 12, e.g. first sign 3 puts
		// avarga[107] in house 0 and avarga[106] in house 11.
		for (pnum = 0; pnum < 12; pnum++) {
			i=(varga[tsize]+pnum)%12;
			st[pnum]=""+avarga[i+104];
		}
		float Sizex=0.0f,Sizey=0.0f;
		for (i = 0; i < 12; i++) {
			if(st[i].length()>0){
				cxpos=0.0f;
				cypos=0.0f;
				if(i==0){
					cxpos=(3.0f*Swidth)/8.0f;
					cypos = (Sheight-12.0f)/8.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==1){
					cxpos=Swidth/8.0f;
					cypos = 0.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/8.0f;
				}
				else if(i==2){
					cxpos=0.0f;
					cypos =(Sheight-12.0f)/8.0f;
					Sizex=Swidth/8.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==3){
					cxpos=Swidth/8.0f;
					cypos =(Sheight-12.0f)/8.0f*3.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==4){
					cxpos=0.0f;
					cypos =(Sheight-12.0f)/8.0f*5.0f;
					Sizex=Swidth/8.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==5){
					cxpos=Swidth/8.0f;
					cypos =(Sheight-12.0f)/8.0f*7.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/8.0f;
				}
				else if(i==6){
					cxpos=(3.0f*Swidth)/8.0f;
					cypos = (Sheight-12)/8.0f*5.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==7){
					cxpos=(5.0f*Swidth)/8.0f;
					cypos =(Sheight-12.0f)/8.0f*7.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/8.0f;
				}
				else if(i==8){
					cxpos=(7.0f*Swidth)/8.0f;
					cypos = (Sheight-12.0f)/8.0f*5.0f;
					Sizex=Swidth/8.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==9){
					cxpos=(5.0f*Swidth)/8.0f;
					cypos = (Sheight-12.0f)/8.0f*3.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==10){
					cxpos=(7.0f*Swidth)/8.0f;
					cypos =(Sheight-12.0f)/8.0f;
					Sizex=Swidth/8.0f;
					Sizey=(Sheight-12.0f)/4.0f;
				}
				else if(i==11){
					cxpos=(5.0f*Swidth)/8.0f;
					cypos = 0.0f;
					Sizex=Swidth/4.0f;
					Sizey=(Sheight-12.0f)/8.0f;
				}
				else
					cxpos=0.0f;
				l = new Label(st[i],xpos+cxpos,ypos+cypos,Sizex,Sizey);
				l.setFontSize(10);
				l.setVAlign(VAlign.CENTER);
				l.setAlign(TextAlign.CENTER);
				g.add(l);
			}
		}
		return g;
	}

	/**
	 * Uses the geometry of draweichart with the fixed-sign avarga[104..115] values of
	 * drawsiashchart; no cell is empty.
	 */
	public Group draweiashchart(int dtype, float Swidth, float Sheight, int xpos, int ypos) {
		float cxpos, cypos, Spos, asize;
		int i, pnum;

		Group g = new Group();
		g.add(new Rectangle(xpos + 0, ypos + 0, Swidth, Sheight));
		g.add(new Line(xpos + Swidth * 3.0f / 8.0f, ypos + 0, xpos + Swidth * 3.0f / 8.0f, ypos + Sheight));
		g.add(new Line(xpos + Swidth * 5.0f / 8.0f, ypos + 0, xpos + Swidth * 5.0f / 8.0f, ypos + Sheight));
		g.add(new Line(xpos + 0, ypos + Sheight * 3.0f / 8.0f, xpos + Swidth, ypos + Sheight * 3.0f / 8.0f));
		g.add(new Line(xpos + 0, ypos + Sheight * 5.0f / 8.0f, xpos + Swidth, ypos + Sheight * 5.0f / 8.0f));

		g.add(new Line(xpos + 0, ypos + 0, xpos + Swidth * 3.0f / 8.0f, ypos + Sheight * 3.0f / 8.0f));
		g.add(new Line(xpos + Swidth, ypos + 0, xpos + Swidth * 5.0f / 8.0f, ypos + Sheight * 3.0f / 8.0f));
		g.add(new Line(xpos + Swidth, ypos + Sheight, xpos + Swidth * 5.0f / 8.0f, ypos + Sheight * 5.0f / 8.0f));
		g.add(new Line(xpos + 0, ypos + Sheight, xpos + Swidth * 3.0f / 8.0f, ypos + Sheight * 5.0f / 8.0f));
		Spos = Swidth / 4.0f;
		asize = Sheight / 4.0f;
		Label l = new Label(ca.amenus[0], xpos + Swidth * 3.0f / 8.0f, ypos + Sheight * 3.0f / 8.0f, Spos, asize);
		l.setVAlign(VAlign.CENTER);
		l.setAlign(TextAlign.CENTER);
		g.add(l);

		String[] st = new String[12];
		String ri[]=new String[12];
		for (i = 0; i < 12; i++) {
			st[i]="";
			ri[i]="";
		}
		for (pnum = 0; pnum < 12; pnum++) {
			st[pnum]=""+avarga[pnum+104];
		}

		float Sizex = 0.0f, Sizey = 0.0f;
		for (i = 0; i < 12; i++) {
			if (st[i].length() > 0) {
				cxpos = 0.0f;
				cypos = 0.0f;
				if (i == 0) {
					cxpos = Swidth * 3.0f / 8.0f;
					cypos = 0.0f;
					Sizex = Swidth / 4.0f;
					Sizey = Sheight * 3.0f / 8.0f;
				} else if (i == 1) {
					cxpos = Swidth / 8.0f;
					cypos = 0.0f;
					Sizex = Swidth / 4.0f;
					Sizey = Sheight / 8.0f;
				} else if (i == 2) {
					cxpos = 0.0f;
					cypos = Sheight / 8.0f;
					Sizex = Swidth / 8.0f;
					Sizey = Sheight / 4.0f;
				} else if (i == 3) {
					cxpos = 0.0f;
					cypos = Sheight * 3.0f / 8.0f;
					Sizex = Swidth * 3.0f / 8.0f;
					Sizey = Sheight / 4.0f;
				} else if (i == 4) {
					cxpos = 0.0f;
					cypos = Sheight * 5.0f / 8.0f;
					Sizex = Swidth / 8.0f;
					Sizey = Sheight / 4.0f;
				} else if (i == 5) {
					cxpos = Swidth / 8.0f;
					cypos = Sheight * 7.0f / 8.0f;
					Sizex = Swidth / 4.0f;
					Sizey = Sheight / 8.0f;
				} else if (i == 6) {
					cxpos = Swidth * 3.0f / 8.0f;
					cypos = Sheight * 5.0f / 8.0f;
					Sizex = Swidth / 4.0f;
					Sizey = Sheight * 3.0f / 8.0f;
				} else if (i == 7) {
					cxpos = Swidth * 5.0f / 8.0f;
					cypos = Sheight * 7.0f / 8.0f;
					Sizex = Swidth / 8.0f;
					Sizey = Sheight / 8.0f;
				} else if (i == 8) {
					cxpos = Swidth * 7.0f / 8.0f;
					cypos = Sheight * 5.0f / 8.0f;
					Sizex = Swidth / 8.0f;
					Sizey = Sheight / 4.0f;
				} else if (i == 9) {
					cxpos = Swidth * 5.0f / 8.0f;
					cypos = Sheight * 3.0f / 8.0f;
					Sizex = Swidth * 3.0f / 8.0f;
					Sizey = Sheight / 4.0f;
				} else if (i == 10) {
					cxpos = Swidth * 7.0f / 8.0f;
					cypos = Sheight * 1.0f / 8.0f;
					Sizex = Swidth / 8.0f;
					Sizey = Sheight / 4.0f;
				} else if (i == 11) {
					cxpos = Swidth * 5.0f / 8.0f;
					cypos = 0.0f;
					Sizex = Swidth / 4.0f;
					Sizey = Sheight / 8.0f;
				}

				if (st[i].length() < 12)
					st[i] = st[i].replace(" ", "\n");
				l = new Label(st[i], xpos + cxpos, ypos + cypos, Sizex, Sizey);
				l.setFontSize(10);
				l.setVAlign(VAlign.CENTER);
				l.setAlign(TextAlign.CENTER);
				g.add(l);
			}
		}
		return g;
	}

	/**
	 * Builds a three-column dasa table (lord, from, to) at (xs, ys) from the birth data and star
	 * position of chart `chart`. Mode 1 lists the nine main periods in sequence from the birth
	 * star's lord, skipping any that end by birth. Mode 2 lists the nine sub-periods of the main
	 * period running on the current date.
	 */
	public Group vimsdasa(int chart,int jaimini,float Swidth,float Sheight,int xs,int ys) {
		DateFormat		df;
		SimpleDateFormat ldf;
		int     mahindex;
		Group g = new Group();
		// Parses the same bdtl fields as createpdf; if parsing fails, birthDate is the current
		// time.
		String[] dtl = bdtl[chart].split("!");
		String bd = dtl[0] + "-" + dtl[1] + "-" + dtl[2];
		String bt = dtl[3] + ":" + dtl[4] + " " + dtl[5];
		Date birthDate = new Date();
		DateFormat bdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", Locale.US);
		try {
			birthDate = bdf.parse(bd + " " + bt);
		} catch (ParseException e) {
		}
		String[] mahlord=ca.vdasa;
		ldf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
		df = new SimpleDateFormat("dd-MM-yyyy");
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(birthDate);
		// Takes ppos entry 2 of this chart as a fractional star index; the integer part modulo 9
		// picks the lord slot, e.g. 10.5 gives slot 1.
		double cpos=ppos[chart*13+2]*3.0d/40.0d;
		mahindex=((int)cpos)%9;
		// Moves back by the part of the star already passed, scaled by that lord's vdyrs entry, so
		// date1 is when the birth period began; at 10.5 the shift is -0.5 * vdyrs[1].
		double tmp=(-1.0d)*(cpos%1.0d);
		tmp*=ca.vdyrs[mahindex];
		Date date2=birthDate;
		Date date1=ca.dateadd(date2,tmp);
		// Mode 1 resets d1..d4 to the birth lord. Higher modes copy the coarser level down, so
		// they depend on the d1, d2 or d3 set by an earlier call.
		if(jaimini==1) {d1=mahindex;d2=mahindex;d3=mahindex;d4=mahindex;}
		else if(jaimini==2){ d2=d1; d3=d1; d4=d1;}
		else if(jaimini==3){ d3=d2; d4=d2;}
		else if(jaimini==4){ d4=d3;}
		int stitle=0;
		int shownewdasa=0;
		// Visits each of the nine lords once, starting at the birth lord and wrapping by modulo 9.
		for(int m2=mahindex;m2<mahindex+9;m2++) {
			int m1=m2%9;
			// cpos now holds the length of lord m1's main period, in the units ca.dateadd takes.
			cpos=ca.vdyrs[m1];
			int[] aws = {51,62,62};
			if(jaimini==1)
			{
				// stitle makes the title and header rows appear once, on the first pass only.
				if(stitle==0) {
					Label ll = new Label(ca.dasa_+" "+ca.dtls_,xs,ys, Swidth,15);
					ll.setAlign(TextAlign.CENTER);
					g.add(ll);
					ys+=15;
					g.add(new Line(xs,ys,xs+Swidth,ys));
					ll = new Label(ca.dasa_, xs+0, ys, aws[0], 15);
					ll.setFontSize(10f);
					g.add(ll);
					ll=new Label(ca.from_, xs + aws[0], ys, aws[1], 15);ll.setFontSize(10f);
					ll.setAlign(TextAlign.CENTER);
					g.add(ll);
					ll=new Label(ca.to_, xs + aws[0]+aws[1], ys, aws[2], 15);ll.setFontSize(10f);
					ll.setAlign(TextAlign.CENTER);
					g.add(ll);
					ys+=15;
					g.add(new Line(xs,ys,xs+Swidth,ys));
					stitle++;
				}
				// Computes the period's end; date1 then moves to this end, so the next lord starts
				// where this one stops.
				date2=ca.dateadd(date1,cpos);
				// Periods ending at or before birth are skipped; the first one listed sets d2..d4
				// to its lord.
				if(birthDate.before(date2)) {
					if(shownewdasa==0){ d2=m1;d3=m1;d4=m1;}
					Label ll = new Label(mahlord[m1], xs + 0, ys, aws[0], 15);
					ll.setFontSize(10f);
					g.add(ll);
					// For the birth period, the start shown is the birth date rather than the
					// earlier computed start.
					if(birthDate.before(date1))
						ll=new Label(df.format(date1),xs + aws[0], ys, aws[1], 15);
					else
						ll=new Label(df.format(birthDate),xs + aws[0], ys, aws[1], 15);
					ll.setFontSize(10f);
					g.add(ll);
					ll=new Label(df.format(date2),xs + aws[0] + aws[1], ys, aws[2], 15);
					ll.setFontSize(10f);
					g.add(ll);
					ys+=15;
					shownewdasa++;
				}
				date1=date2;
			}
			else if (date1.after(new Date())) { continue;}
			else {
				// In mode 2, a main period wholly in the past only advances date1, and one
				// starting in the future is skipped by the branch above. So only the period
				// spanning the current date is expanded.
				date2=ca.dateadd(date1,cpos);
				if (date2.before(new Date())) {date1=date2; continue;}
				// sub-periods of the running main period
				for(int b2=0;b2<9;b2++){
					int b1=(m1+b2)%9;
					// Each sub-period lasts vdyrs[m1]*vdyrs[b1]/120, starting with the main lord
					// itself and cycling through all nine. The nine pieces add up to vdyrs[m1]
					// when the vdyrs entries total 120.
					cpos=ca.vdyrs[b1]/120.0d;
					if(jaimini==2){
						if(stitle==0){
							String txt=ca.vdasa[m1]+" "+ca.dasa_+" "+ca.dtls_;
							Label ll = new Label(txt,xs,ys, Swidth,15);
							ll.setAlign(TextAlign.CENTER);
							g.add(ll);
							ys+=15;
							g.add(new Line(xs,ys,xs+Swidth,ys));
							ll = new Label("Antardasa", xs+0, ys, aws[0], 15); ll.setFontSize(10);
							g.add(ll);
							ll=new Label(ca.from_, xs + aws[0], ys, aws[1], 15);ll.setFontSize(10f);
							ll.setAlign(TextAlign.CENTER);
							g.add(ll);
							ll=new Label(ca.to_, xs + aws[0]+aws[1], ys, aws[2], 15);ll.setFontSize(10f);
							ll.setAlign(TextAlign.CENTER);
							g.add(ll);
							ys+=15;
							g.add(new Line(xs,ys,xs+Swidth,ys));
							stitle++;
						}
						date2=ca.dateadd(date1,ca.vdyrs[m1]*cpos);
						// Sub-periods ending at or before birth are left out; the first one shown
						// sets d2..d4 to its lord.
						if(birthDate.before(date2)) {
							if(shownewdasa==0){ d2=b1; d3=b1; d4=b1;}
							Label ll = new Label(mahlord[b1], xs+0, ys, aws[0], 15);
							ll.setFontSize(10f);
							g.add(ll);
							if(birthDate.before(date1))
								ll=new Label(df.format(date1),xs + aws[0], ys, aws[1], 15);
							else
								ll=new Label(df.format(birthDate),xs + aws[0], ys, aws[1], 15);
							ll.setFontSize(10f);
							g.add(ll);
							ll=new Label(df.format(date2),aws[0] + xs + aws[1], ys, aws[2], 15);
							ll.setFontSize(10f);
							g.add(ll);
							ys+=15;
							shownewdasa++;
						}
						// After the ninth sub-period, date1 is the main period's end, which lies
						// after now, so every later main period is skipped.
						date1=date2;
					}
				}
			}
		}
		return g;
	}
}
