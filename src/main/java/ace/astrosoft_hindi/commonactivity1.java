/*
 * Sets up per-language display text and font settings for activities that extend this abstract
 * class, then applies them to views. A subclass sets lang and dfnts, then calls main with its
 * assets. main fills the shared public fields: a typeface, two text sizes, field labels and the
 * menu list. setTypeFaceForViewGroup and setTextFont read dfnt, dfs and defs, so they give the
 * chosen look only after main has run. weekday reads only lang, and menusel maps a number to a
 * fixed uppercase English title.
 */
package ace.astrosoft_hindi;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class commonactivity1 extends Activity {
/**
 * Selects the size tier in main: 0 is the smallest, 1 the middle, and any other value falls to the
 * largest tier.
 */
public int dfnts;
/**
 * Picks the branch in main and weekday. Values 1 to 4 load a specific font asset and label set;
 * any other value uses Typeface.DEFAULT with English text.
 */
public int lang;
/**
 * Typeface for ordinary text; it is unset until main runs.
 */
public Typeface dfnt;
/**
 * Text size paired with dfnt.
 */
public float dfs;
/**
 * Text size for views marked to keep the default typeface.
 */
public float defs;
/**
 * Label strings are assigned by main and stay null until it runs.
 */
public String dob_; public String tob_;
public String dow_; public String adow_;
public String city_;     public String tzone_;
public String latit_; public String longi_;
public String boydtl_; public String girldtl_;
public String boybdtl_; public String girlbdtl_;
    /**
     * Menu entry labels in a fixed order; in the English list, index 0 is Birth Details and index
     * 11 is Other Details.
     */
    public String[] mmenus;
/**
 * Every branch assigns every field listed above, so a later change to lang or dfnts takes effect
 * only after main is called again.
 */
void main(AssetManager assets){
 
 if(lang==1)
{dfnt=Typeface.createFromAsset(assets,"k013.ttf");
// Example: lang 1 with dfnts 1 gives dfs 26 and defs 20, while dfnts 5 or -1 falls to the else
// tier with 30 and 24.
if(dfnts == 0){
    dfs = 18.0f;
    defs = 14.0f;
}else if(dfnts == 1){
    dfs = 26.0f;
    defs = 20.0f;
}else{
    dfs = 30.0f;
    defs = 24.0f;
}
dob_="tUe frfFk";tob_="tUe le;";
dow_="okj";adow_="lq;ksZn; dkyhu okj";
city_="'kgj";tzone_="le; laLdkj";
latit_ = "v{kka'k";longi_ = "js[kka'k";
boydtl_="yMds dk fooj.k";girldtl_="yMdh dk fooj.k";
boybdtl_="yMds dk tUe fooj.k";girlbdtl_="yMdh dk tUe fooj.k";
// Splitting on commas turns the string into menu entries, so a comma inside a label would turn it
// into two entries.
mmenus="dk tUe fooj.k,tUe le; dk fooj.k,dqaMyh,xzgksa dh fLFkfr,Hkkok,OkxZ lkfj.kh,v\"VdoxZ lkfj.kh,v\"VdoxZ pdz,n'kk%,\"kV~cy rFkk Hkkocy,d`\".kewfrZ i)fr,vU; tkUkdkjh".split(",");
}
else if(lang==2)
{
    dfnt=Typeface.createFromAsset(assets,"krtml180.ttf");
    if(dfnts == 0){
        dfs = 13.0f;
        defs = 11.0f;
    }else if(dfnts == 1){
        dfs = 16.0f;
        defs = 14.0f;
    }else{
        dfs = 20.0f;
        defs = 16.0f;
    }
    dob_="gpwe;jnjjp";tob_="gpwe;jneuk;";
    dow_="ehs;";adow_="nrhjpl ehs;";
    city_="Ch;";tzone_="Rnjrneuk;";
    latit_ = "ml;rnuif";longi_ = "jPh;f;fnuif";
    boydtl_="Mz; tpguk;";girldtl_="bgz; tpguk;";
    boybdtl_="Mz; gpwe;j tpgu';fs;";girlbdtl_="bgz; gpwe;j tpgu';fs;";
    // This list separates its entries with "!" rather than commas, so the split must use that same
    // character.
    mmenus="gpwe;j tpgu';fs;!gpwg;g[ tpgu';fs;!fl;l';fs;!fpuf';fspd; epiy!ght tpgu';fs;!th;f;f ml;ltid!mc&;l;lth;f;f ml;ltid!mc&;l;lth;f;f fl;lk;!jir tpgu';fs;!c&l;gyk; kw;Wk; ghtgyk;!fpUc&;zK:h;j;jp Kiw!,ju tpgu';fs;".split("!");
}
else if(lang==3) {
    dfnt = Typeface.createFromAsset(assets, "vrinda.ttf");
    if(dfnts == 0) {
        dfs = 20.0f;
        defs = 18.0f;
    }else if(dfnts == 1){
        dfs=26.0f;
        defs=22.0f;
    }
    else
    {
        dfs=30.0f;
        defs=26.0f;
    }
    dob_ = "\u099c\u09a8\u09cd\u09ae\u09a4\u09be\u09b0\u09bf\u0996";
    tob_ = "\u099c\u09a8\u09cd\u09ae\u09c7\u09b0 \u09b8\u09ae\u09af\u09bc";
    dow_ = "\u09a6\u09bf\u09ac\u09b8";
    adow_ = "\u099c\u09cd\u09af\u09cb\u09a4\u09bf\u09b7  \u09a6\u09bf\u09ac\u09b8";
    city_ = "\u09b6\u09b9\u09b0\u09c7\u09b0";
    tzone_ = "\u09b8\u09ae\u09af\u09bc \u0985\u099e\u09cd\u099a\u09b2";
    latit_ = "\u0985\u0995\u09cd\u09b7\u09be\u0982\u09b6";
    longi_ = "\u09a6\u09cd\u09b0\u09be\u0998\u09bf\u09ae\u09be\u0982\u09b6\u09c7\u09b0";
    boydtl_ = "\u09ac\u09af\u09bc \u09ac\u09bf\u09ac\u09b0\u09a3";
    girldtl_ = "\u09ae\u09c7\u09af\u09bc\u09c7 \u09ac\u09bf\u09ac\u09b0\u09a3";
    boybdtl_ = "\u099b\u09c7\u09b2\u09c7 \u099c\u09a8\u09cd\u09ae\u09c7\u09b0 \u09ac\u09bf\u09ac\u09b0\u09a3";
    girlbdtl_ = "\u09ae\u09c7\u09af\u09bc\u09c7 \u099c\u09a8\u09cd\u09ae\u09c7\u09b0 \u09ac\u09bf\u09ac\u09b0\u09a3";
    // The concatenated pieces form one comma-separated string before the split, and some entries
    // in this list stay in English.
    mmenus = ("\u099c\u09a8\u09cd\u09ae\u09c7\u09b0 \u09ac\u09bf\u09ac\u09b0\u09a3,\u09ae\u09c1\u0996\u09cd\u09af \u09ac\u09bf\u09ac\u09b0\u09a3," +
            "\u099b\u0995,\u0997\u09cd\u09b0\u09b9 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8," +
            "\u09ad\u09be\u09ac \u09ac\u09bf\u09ac\u09b0\u09a3,\u09ac\u09b0\u09cd\u0997 \u099f\u09c7\u09ac\u09bf\u09b2," +
            "Ashtakvarga Tables,Ashtakvarga Charts," +
            "\u09a6\u09b6\u09be \u09ac\u09bf\u09ac\u09b0\u09a3,Shadbala Details," +
            "\u0995\u09c7. \u09aa\u09bf. \u09aa\u09a6\u09cd\u09a7\u09a4\u09bf,Other Details").split(",");
}
else if(lang==4)
{
        dfnt=Typeface.createFromAsset(assets,"gautami.ttf");
        if(dfnts == 0){
            dfs = 14.0f;
            defs = 12.0f;
        }else if(dfnts == 1){
            dfs = 18.0f;
            defs = 16.0f;
        }else{
            dfs = 20.0f;
            defs = 18.0f;
        }

    dob_="\u0c2a\u0c41\u0c1f\u0c4d\u0c1f\u0c3f\u0c28\u0c30\u0c4b\u0c1c\u0c41";tob_="\u0c2a\u0c41\u0c1f\u0c4d\u0c1f\u0c3f\u0c28 \u0c38\u0c2e\u0c2f\u0c02";
    dow_="\u0c30\u0c4b\u0c1c\u0c41";adow_="\u0c1c\u0c4d\u0c2f\u0c4b\u0c24\u0c3f\u0c37\u0c4d\u0c2f \u0c30\u0c4b\u0c1c\u0c41";
    city_="\u0c2a\u0c41\u0c1f\u0c4d\u0c1f\u0c3f\u0c28 \u0c28\u0c17\u0c30\u0c02";tzone_="\u0c1f\u0c46\u0c56\u0c2e\u0c4d \u0c1c\u0c4b\u0c28\u0c4d";
    latit_ = "\u0c05\u0c1a\u0c4d\u0c1b\u0c30\u0c47\u0c16";longi_ = "\u0c27\u0c4d\u0c30\u0c41\u0c35\u0c2e\u0c41\u0c32\u0c17\u0c41\u0c02\u0c21\u0c3e \u0c2a\u0c4b\u0c35\u0c41 \u0c30\u0c47\u0c16";
    boydtl_="\u0c2c\u0c3e\u0c32\u0c41\u0c21\u0c41 \u0c35\u0c3f\u0c35\u0c30\u0c3e\u0c32\u0c41";girldtl_="\u0c05\u0c2e\u0c4d\u0c2e\u0c3e\u0c2f\u0c3f \u0c35\u0c3f\u0c35\u0c30\u0c3e\u0c32\u0c41";
    boybdtl_="\u0c2c\u0c3e\u0c32\u0c41\u0c21\u0c41 \u0c2a\u0c41\u0c1f\u0c4d\u0c1f\u0c3f\u0c28 \u0c35\u0c3f\u0c35\u0c30\u0c3e\u0c32\u0c41";girlbdtl_="\u0c05\u0c2e\u0c4d\u0c2e\u0c3e\u0c2f\u0c3f \u0c2a\u0c41\u0c1f\u0c4d\u0c1f\u0c3f\u0c28 \u0c35\u0c3f\u0c35\u0c30\u0c3e\u0c32\u0c41";
    mmenus="\u0c2a\u0c41\u0c1f\u0c4d\u0c1f\u0c3f\u0c28 \u0c35\u0c3f\u0c35\u0c30\u0c3e\u0c32\u0c41,\u0c2a\u0c4d\u0c30\u0c27\u0c3e\u0c28 \u0c35\u0c3f\u0c35\u0c30\u0c3e\u0c32\u0c41,\u0c1a\u0c3e\u0c30\u0c4d\u0c1f\u0c4d,\u0c17\u0c4d\u0c30\u0c39\u0c02 \u0c38\u0c4d\u0c25\u0c3e\u0c28\u0c3e\u0c32\u0c41,\u0c2d\u0c3e\u0c35 \u0c35\u0c3f\u0c35\u0c30\u0c3e\u0c32\u0c41,\u0c35\u0c30\u0c4d\u0c17\u0c3e \u0c2a\u0c1f\u0c4d\u0c1f\u0c3f\u0c15\u0c32\u0c41,\u0c05\u0c37\u0c4d\u0c1f\u0c15 \u0c35\u0c30\u0c4d\u0c17\u0c3e \u0c2a\u0c1f\u0c4d\u0c1f\u0c3f\u0c15\u0c32\u0c41,\u0c05\u0c37\u0c4d\u0c1f\u0c15 \u0c35\u0c30\u0c4d\u0c17\u0c3e  \u0c1a\u0c3e\u0c30\u0c4d\u0c1f\u0c4d,\u0c26\u0c3e\u0c38\u0c3e \u0c35\u0c3f\u0c35\u0c30\u0c3e\u0c32\u0c41,\u0c15\u0c4d\u0c37\u0c1f\u0c4d\u0c2c\u0c3e\u0c32 \u0c35\u0c3f\u0c35\u0c30\u0c3e\u0c32\u0c41,KP \u0c35\u0c3f\u0c27\u0c3e\u0c28\u0c02,\u0c07\u0c24\u0c30 \u0c35\u0c3f\u0c35\u0c30\u0c3e\u0c32\u0c41".split(",");

}
     else{
    // Fallback for any lang outside 1 to 4, including 0. Here dfs equals defs, so text with or
    // without the leading-space marker ends up the same size.
    dfnt = Typeface.DEFAULT;
    if(dfnts == 0){
        dfs = 14.0f;
        defs = 14.0f;
    }else if(dfnts == 1){
        dfs = 20.0f;
        defs = 20.0f;
    }else{
        dfs = 24.0f;
        defs = 24.0f;
    }
     dob_="Date of Birth";tob_="Time of Birth";
     dow_="Day";adow_="Astrology Day";
     city_="City";tzone_="Timezone";
     latit_ = "Latitude";longi_ = "Longitude";
     boydtl_="Boy Details";girldtl_="Girl Details";
     boybdtl_="Boy Birth Details";girlbdtl_="Girl Birth Details";
     mmenus = ("Birth Details,Main Details," +
             "Charts,Planets Position," +
             "Bhava Details,Varga Tables," +
             "Ashtakvarga Tables,Ashtakvarga Charts," +
             "Dasa Details,Shadbala Details," +
             "KP System,Other Details").split(",");
 }
 
}
/**
 * Builds the day list for the current lang on each call, with index 0 as the first name (Sunday in
 * English) through 6. Example: with lang 0, weekday(3) returns "Wednesday".
 */
public  String weekday(int index){
    String day = "";
    String[] days = lang==1?"jfookj,lkseokj,eaxyokj,cq/kokj,x:okj,'kq\u00d8okj,'kfuokj".split(","):
            lang==2?"\"hapw;Wf;fpHik,jp';fs;fpHik,brt;tha;fpHik,g[jd;fpHik,tpahHf;fpHik,bts;spf;fpHik,rdpf;fpHik".split(","):
            lang==3?"\u09b0\u09ac\u09bf\u09ac\u09be\u09b0,\u09b8\u09cb\u09ae\u09ac\u09be\u09b0,\u09ae\u0999\u09cd\u0997\u09b2\u09ac\u09be\u09b0,\u09ac\u09c1\u09a7\u09ac\u09be\u09b0,\u09ac\u09c3\u09b9\u09b8\u09cd\u09aa\u09a4\u09bf\u09ac\u09be\u09b0,\u09b6\u09c1\u0995\u09cd\u09b0\u09ac\u09be\u09b0,\u09b6\u09a8\u09bf\u09ac\u09be\u09b0".split(","):
            lang==4?"\u0c06\u0c26\u0c3f\u0c35\u0c3e\u0c30\u0c2e\u0c41,\u0c38\u0c4b\u0c2e\u0c35\u0c3e\u0c30\u0c02,\u0c2e\u0c02\u0c17\u0c33\u0c35\u0c3e\u0c30\u0c02,\u0c2c\u0c41\u0c27\u0c35\u0c3e\u0c30\u0c02,\u0c17\u0c41\u0c30\u0c41 \u0c35\u0c3e\u0c30\u0c02,\u0c36\u0c41\u0c15\u0c4d\u0c30\u0c35\u0c3e\u0c30\u0c2e\u0c41,\u0c36\u0c28\u0c3f\u0c35\u0c3e\u0c30\u0c2e\u0c41".split(","):
            "Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday".split(",");
    // An index outside 0 to 6, such as 7 or -1, returns the empty string instead of indexing the
    // array.
    if(index >= 0 && index < 7){
        day = days[index];
    }
    return day;
}
/**
 * Walks the view tree depth first and passes the same viewWidths array into nested groups. A width
 * is therefore looked up by the child's position within its own parent, so the array needs an
 * entry for every position that holds a TextView. Children that are groups are recursed into and
 * get no layout params here.
 */
public void setTypeFaceForViewGroup(int[] viewWidths, ViewGroup viewGroup) {
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
        if (viewGroup.getChildAt(i) instanceof ViewGroup) {
            setTypeFaceForViewGroup(viewWidths, (ViewGroup) viewGroup.getChildAt(i));
        } else {
            if (viewGroup.getChildAt(i) instanceof TextView) {
                TextView textView = ((TextView) viewGroup.getChildAt(i));
                // Empty text skips the font change but still falls through to the width assignment
                // below.
                if((textView.getText().toString()).length() > 0){
                    // a leading space marks text that keeps the default font
                    if(Character.isSpace(textView.getText().toString().charAt(0))) {
                        // Trimming removes the marker space along with any trailing whitespace. A
                        // second pass over the same tree sees no leading space, so it switches
                        // these views to dfnt and dfs.
                        textView.setText(textView.getText().toString().trim());
                        textView.setTypeface(Typeface.DEFAULT);
                        textView.setTextSize(defs);
                    }else{
                        textView.setTypeface(dfnt);
                        textView.setTextSize(dfs);
                    }
                }

                // The width comes from viewWidths[i] and the height wraps content, replacing the 5
                // by 5 passed to the constructor. These params also replace whatever layout params
                // the view had before.
                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(5, 5);
                lparam.width = viewWidths[i];
                lparam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(lparam);
            }
        }
    }
}

/**
 * Applies dfnt and dfs to every view passed in, without the leading-space check. Called with no
 * arguments, it does nothing.
 */
public void setTextFont(TextView... view){
    for(int j = 0; j < view.length; j++){
        view[j].setTypeface(dfnt);
        view[j].setTextSize(dfs);
    }
}
/**
 * Selections 1, 2 and 3 map to fixed English titles whatever lang is set to. Any other value,
 * including 0, returns the empty string.
 */
public String menusel(int sel){
String menu="";
if(sel==1){
menu="HOROSCOPE";
}
else if(sel==2){
menu="MARRIAGE MATCHING";
}
else if(sel==3){
menu="PANCHANG";
}
return menu;
}
}
