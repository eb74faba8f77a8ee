/*
 * An abstract Activity base that holds display settings, label strings and lookup tables, plus
 * helpers shared by the screens that extend it. The helpers cover astrological arithmetic on
 * ecliptic degrees, text for angles, clock times and durations, name lookups by index, MD5-derived
 * digit codes, opening a database file and styling views. main must run before the others: it
 * picks the typeface and text sizes from dfnts, then fills the label strings and name arrays from
 * lang. A lang of 9 selects the English strings; any other value loads k013.ttf from assets. Many
 * helpers read those arrays, so calling them before main fails on null fields.
 */
package ace.astrosoft_hindi;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class commonactivity extends Activity {
    /**
     * Typeface applied by setTextFont and the view-group stylers; main sets it to the default face
     * or to the asset font.
     */
    public Typeface dfnt;
    /**
     * Text size used together with dfnt; defs below is the size for text drawn in the default
     * typeface.
     */
    public float dfs;
    public float defs;
    public int dfnts;
    /**
     * 9 selects the English strings in main and in the tithi, yoga, karana, weekday and similar
     * lookups; any other value selects the strings written for the asset font.
     */
    public int lang;
    public String house_,dtls_,bala_,bhav_,chrt_,daylord_,planetinh_,planetin_,starlordin_,starlordowns_,planetowns_;
    public String planetinblstar_,planetinocstar_,sthanB_,sthanBT_,digBT_,kalaB_,kalaBT_,chestBT_,naisaBT_,drikBT_;
    public String shadBT_,shadBTR_,ishKasB_,bhavaB_,bhavaBT_,bhavaBTR_,plnt_,name_,degree_,date_,hyphen_,seperate_;
    public String from_,to_,dob_,tob_,dow_,adow_,city_,tzone_,latit_,longi_,ayan_,asclord_,lord_;
    public String ascstar_,ascstarlord_,ascstarlords_,rasi_,rasil_,bhaval_,star_,starpada_,starlord_,starlord1_,starlord2_;
    public String sstarlord_,ssstarlord_,sunr_,suns_,monr_,mons_,dasa_,birthdasa_,baldasa_,viksam_,saksam_;
    public String month_,year_,lunarmonth_,paksh_,tithi_,yoga_,karana_,varna_,vasya_,tara_,yoni_,gana_,nadi_,rajju_,total_;
    public String mahen_,stree_,vedha_,marsdos_,boydtl_,girldtl_,matchdtl_;
    public String daytim_,nighttim_,language_,chrtstl_,indulagna_,soonyar_,vainasika_,mandis_;
    public String yogipnt_,yoginak_,yogipln_,yogidupl_,ayogipnt_,ayoginak_,ayogipln_,amiryog_,horrno_,status_;
    public String[] rasi,rasis,rasiss,planet,planets,vdasa,vdasas,star;
    public String[] charts,amenus,shadmenus,kpmenus,tmenus;
    public String[] sthanbala,kalabala,bavabala,sunmonth,paksh,timeday,gstate,amryog;
    /**
     * Years for each dasa, index-aligned with vdasa and vdasas, adding up to 120; balancedasa
     * scales one entry by the unused share of a star.
     */
    public double[] vdyrs={7,20,6,10,7,18,16,19,17};
    /**
     * rlord maps a sign index 0–11 to an index into planet or planets; for example, sign 4 gives
     * 1, which is "Sun" in the English list.
     */
    public int[] rlord={3,6,4,2,1,4,6,3,5,7,7,5},multrif={120,34,0,165,240,180,300,164,344};
    public int[] multrit={140,50,12,170,250,195,320,166,346};
    public int[] plntphouse={6,2,3,4,5,3,1,4,4,2,2,4,3,6,4,5,4,3,3,1,3,3,3,3,5,3,2,1,3,2,3,5,4,6,
            3,4,3,4,5,2,4,6,4,3,3,3,3,1,4,2,2,6,4,2,2,4,5,1,3,5,3,5,4,2,2,1,5,3,3,4,4,6,1,4,4,2,
            2,4,6,2,3,5,5,3,2,1,4,2,2,4,4,6,4,4,4,4,2,1,4,2,2,4,4,6,4,4,4,4};

    /**
     * Has to run before any helper that reads the name arrays or label fields. dfnts 0, 1 or
     * anything else chooses the small, medium or large size set. Both branches assign the same
     * arrays in the same order, so a given index means the same item in either language.
     */
    void main(AssetManager manager) {

        if (lang==9) {
            dfnt=Typeface.DEFAULT;
            // In English, the font and default-face sizes are equal (14, 20 or 24), because both
            // kinds of text use the default typeface.
            if (dfnts==0) { dfs=14;defs=14; }
            else if (dfnts==1) { dfs=20;defs=20; }
            else { dfs=24;defs=24; }
            house_ = "House";
            dtls_ = "Details";
            bala_ = "Bala";
            bhav_ = "Bhava";
            chrt_ = "Charts";
            daylord_="Daylord";
            planetinh_="Planet in house";
            planetin_="Planets in";
            starlordin_="Starlord in";
            starlordowns_="Starlord's Own Houses";
            planetowns_="Planet Own Houses";
            planetinblstar_ = "Planets in Bhavalord Star";
            planetinocstar_ = "Planets in Occupant's Star";
            sthanB_="Sthan Bala";
            sthanBT_="Total Sthan Bala";
            digBT_="Total Dig Bala";
            kalaB_="Kala Bala";
            kalaBT_="Total Kalabala";
            chestBT_="Total Chesta Bala";
            naisaBT_="Total Naisargeka Bala";
            drikBT_="Total Drik Bala";
            shadBT_="Total Shad Bala";
            shadBTR_="Shad Bala (Rupas)";
            ishKasB_="Ishta/Kashta Bala";
            bhavaB_="Bhava Bala";
            bhavaBT_="Total Bhava Bala";
            bhavaBTR_="Bhava Bala (Rupas)";
            plnt_ = "Planet";
            name_ = "Name";
            degree_ = "Degree";
            date_ = "Date";
            hyphen_ = "-";
            // In this branch seperate_ is also the split delimiter for the lists below, so it has
            // to be assigned before them; soonyarasi joins names with it too.
            seperate_ = ",";
            from_ = "From";
            to_ = "To";
            dob_ = "Date of Birth";
            tob_ = "Time of Birth";
            dow_ = "Day";
            adow_="Astrology Day";
            city_ = "City";
            tzone_ = "Timezone";
            latit_ = "Latitude";
            longi_ = "Longitude";
            ayan_ = "Ayanamsam";
            asclord_ = "Ascendant Lord";
            lord_ = "Lord";
            ascstar_ = "Ascendant Star";
            ascstarlord_= "Ascendant Star Lord";
            ascstarlords_ = "Asc. Star Lord";
            rasi_ = "Rasi";
            rasil_ = "Rasi Lord";
            bhaval_ = "Bhava Lord";
            star_ = "Naksakthra";
            starpada_ = "Star-Pada";
            starlord_= "Star Lord";
            sstarlord_ = "S-N-L";
            ssstarlord_ = "S-S-N-L";
            sunr_ = "Sunrise";
            suns_= "Sunset";
            monr_ = "Moonrise";
            mons_= "Moonset";
            dasa_ = "Dasa";
            birthdasa_= "Birth Dasa";
            baldasa_ = "Balance Dasa";
            viksam_="Vikrami Samvat";
            saksam_="Saka Samvat";
            month_ = "Mn";
            year_ = "Yr";
            lunarmonth_ = "Lunar Month";
            paksh_ = "Paksha";
            tithi_ = "Tithi";
            yoga_ = "Yoga";
            karana_ = "Karana";
            varna_ = "Varna";
            vasya_ = "Vasya";
            tara_ = "Tara";
            yoni_ = "Yoni";
            gana_ = "Gana";
            nadi_ = "Nadi";
            rajju_ = "Rajju";
            total_ = "Total";
            mahen_ = "Mahendra";
            stree_ = "Stree Dirga";
            vedha_ = "Vedha";
            marsdos_ = "Manglik Dosha";
            boydtl_ = "Boy Details";
            girldtl_ = "Girl Details";
            matchdtl_ = "Matching Details";
            // Each array keeps a fixed order that other code indexes into: 12 signs, 13 bodies
            // starting with the ascendant, 9 dasa lords, 27 stars.
            rasi = "Aries,Taurus,Gemini,Cancer,Leo,Virgo,Libra,Scorpio,Sagittarius,Capricorn,Aquarius,Pisces".split(seperate_);
            rasis = "Ari,Tar,Ge,Can,Leo,Vir,Lib,Sco,Sag,Cap,Aqa,Pis".split(seperate_);
            rasiss = "Ar,Ta,Ge,Ca,Le,Vi,Li,Sc,Sa,Ca,Aq,Pi".split(seperate_);
            planet = "Ascendant,Sun,Moon,Mars,Mercury,Jupiter,Venus,Saturn,Rahu,Ketu,Uranas,Neptune,Pluto".split(seperate_);
            planets = "Asc,Sun,Mon,Mar,Mer,Jup,Ven,Sat,Rah,Ket,Ura,Nep,Plu".split(seperate_);
            vdasa = "Ketu,Venus,Sun,Moon,Mars,Rahu,Jupiter,Saturn,Mercury".split(seperate_);
            vdasas = "Ket,Ven,Sun,Mon,Mar,Rah,Jup,Sat,Mer".split(seperate_);
            star = "Ashwini,Bharani,Krittika,Rohini,Mrigashirsha,Ardra,Punarvasu,Pushya,Ashlesha,Magha,Purva Phalguni,Uttara Phalguni,Hasta,Chitra,Swati,Vishakha,Anuradha,Jyeshta,Mula,Purvashadha,Uttarashadha,Shravana,Dhanistha,Shatabhisha,Purva Bhadrapada,Uttara Bhadrapada,Revati".split(seperate_);
            charts = "Lagna Chart,Navamsa Chart,Bhava Chart,Hora Chart,Drekkana Chart,Chaturthamsa,Panchamsa,Shastamsa,Sapthamsa,Ashtamsa,Dasamsa,Ekadasamsa,Dwadasamsa,Shodasamsa,Vimsamsa,Chatur-Vimsamsa,Sapta-Vimsamsa,Trimsamsa,Khavedamsa,Akshavedamsa,Shastiamsa,Padamsa".split(seperate_);
            amenus = "Sarva Ashtakvarga,Ascendant Ashtakvarga,Sun Ashtakvarga,Moon Ashtakvarga,Mars Ashtakvarga,Mercury Ashtakvarga,Jupiter Ashtakvarga,Venus Ashtakvarga,Saturn Ashtakvarga".split(seperate_);
            shadmenus="Shadbala Table (Planets),Shadbala Table (Bhava),Graha Shadbala Graph,Bhava Shadbala Graph".split(seperate_);
            kpmenus = "Planets Position,Bhava Details,Planet Significator,Bhava Significator,Ruling Planets".split(seperate_);
            // The leading space on the first sthanbala, kalabala and bavabala entries makes
            // setTypeFaceForViewGroup trim the text and draw it in the default typeface at size
            // defs.
            sthanbala   = " Ochcha Bala,Saptavargaya Bala,Ojaygmarasyamsa Bala,Kendra Bala,Drekkana Bala,Dig Bala,Nathonnatha Bala,Paksha Bala,Thribhaga Bala,Abda Bala,Masa Bala,Vara Bala,Hora Bala,Ayana Bala,Yuddha Bala,Chesta Bala,Naisargeka Bala,Drik Bala,Ishta Bala,Kashta Bala".split(seperate_);
            kalabala = " Nathonnatha Bala,Paksha Bala,Thribhaga Bala,Abda Bala,Masa Bala,Vara Bala,Hora Bala,Ayana Bala,Yuddha Bala".split(seperate_);
            tmenus  = "Chart,Planets Position".split(seperate_);
            bavabala    = " Bhavadipati Bala,Bhava Dig Bala,Bhavadrishti Bala".split(seperate_);
            sunmonth = "Chaitra,Vaishakha,Jyaishtha,Ashadha,Shravana,Bhaadra,Ashwin,Kartika,Margashirsha,Pausha,Magha,Phalguna".split(seperate_);
            paksh = "Sukla,Krishna".split(seperate_);
            timeday="Rahu Kalam,Yamagandam,Gulikai,Durmuhurtha-1,Durmuhurtha-2,Abhijit Muhurta".split(seperate_);

            daytim_="Day Time";
            nighttim_="Night Time";
            language_="Language";
            chrtstl_="Charts Style";
            indulagna_="Indu Lagna";
            soonyar_="Visha Soonya Rasis";
            vainasika_="Vainasika";
            mandis_="Md";
            yogipnt_="Yogi Point";
            yoginak_="Yogi Star";
            yogipln_="Yogi Planet";
            yogidupl_="Duplicate Yogi";
            ayogipnt_="Avayogi Point";
            ayoginak_="Avayogi Star";
            ayogipln_="Avayogi Planet";
            amryog = "Amirth Yog,Siddha Yog,Marana Yog,Prabhalarishta Yog".split(seperate_);
            amiryog_="Amirthathiyoga";
            horrno_="Horrary No.";
            status_="Status";
            gstate="Debilited,EnSign,NuSign,FrSign,Ownsign,Exalted,Mul-Trine,Combust".split(seperate_);

        }
        else {
            // createFromAsset throws if k013.ttf is missing from the assets.
            dfnt=Typeface.createFromAsset(manager,"k013.ttf");
            // Here the font sizes (18, 26 or 30) are larger than the default-face sizes (14, 20 or
            // 24), so asset-font text is drawn bigger than text that starts with a space.
            if (dfnts==0) { dfs=18;defs=14; }
            else if (dfnts==1) { dfs=26;defs=20; }
            else { dfs=30;defs=24; }

            house_ = "fLFkfr";
            dtls_ = "fooj.k";
            bala_ = "cy";
            bhav_ = "Hkko";
            chrt_ = "dqaMyh";
            daylord_="okj Lokeh";
            planetinh_="fLFkr Hkkok";
            planetin_="fLFkr xzg";
            starlordin_="Lokeh ds u{k++= esa";
            starlordowns_="u{k= Lokeh Lo;a Hkko";
            planetowns_="xzg Lo;a Hkko";
            planetinblstar_ = "Lokeh ds u{k++= esa";
            planetinocstar_ = "fLFkr xzg ds u{k++= e";
            sthanB_="\"kV~cy";
            sthanBT_="Sdqy LFkku cy";
            digBT_="Sdqy fnXcy";
            kalaB_="dky cy";
            kalaBT_="dqy dky cy";
            chestBT_="Sdqy ps\"Vk cy";
            naisaBT_="Sdqy uSlfxZd cy";
            drikBT_="Sdqy fnzXcy";
            shadBT_="dqy \"kM cy";
            shadBTR_="\"kV~ cy :i";
            ishKasB_="b\"V d\"V cy";
            bhavaB_="dqy Hkko cy";
            bhavaBT_="dqy Hkko cy lkfj.kh";
            bhavaBTR_=":i Hkko cy";
            name_ = "uke";
            plnt_ = "xzg";
            degree_ = "va'k";
            date_ = "fnukad";
            hyphen_="&";
            // seperate_ is "]" in this branch, yet the lists below split on ",". Only soonyarasi
            // joins with seperate_, so its output uses "] " between names.
            seperate_ = "]";
            from_ = "ls";
            to_ = "rd";
            dob_ = "tUe frfFk";
            tob_ = "tUe le;";
            dow_ = "okj";
            adow_="lq;ksZn; dkyhu okj";
            city_ = "'kgj";
            tzone_ = "le; laLdkj";
            latit_ = "v{kka'k";
            longi_ = "js[kka'k";
            ayan_ = "fnueku";
            asclord_ = "yXu Lokeh";
            lord_ = "Lokeh";
            ascstar_ = "yXu u{k=";
            ascstarlord_= "yXu u{k= Lokeh";
            ascstarlords_ = "yXu u{k= Lokeh";
            rasi_ = "jkf'k";
            rasil_ = "jk'kh Lokeh";
            bhaval_ = "Hkko Lokeh";
            star_ = "u{k=";
            starpada_ = "u{k= pj.k";
            starlord_= "u{k= Lokeh";
            sstarlord_ = "m&u&L";
            ssstarlord_ = "m&m&u&L";
            sunr_ = "lw;ksZn;";
            suns_= "lw;kZLr";
            monr_ = "pUnzsZn;";
            mons_= "pUnzZlr";
            dasa_ = "n'kk";
            birthdasa_= "tUe n'kk";
            baldasa_ = "HkksX; n'kk";
            viksam_="fo\u00d8e lEor";
            saksam_="'kd lEor";
            month_ = "ekg";
            year_ = "o\"kZ";
            lunarmonth_ = "ekg";
            paksh_ = "i{k";
            tithi_ = "frfFk";
            yoga_ = ";ksx";
            karana_ = "dj.k";
            varna_ = "o.kZ";
            vasya_ = "o';";
            tara_ = "rkjk";
            yoni_ = ";ksfu";
            gana_ = "x.k";
            nadi_ = "ukM+h";
            rajju_ = "jTtq";
            total_ = ";ksx";
            mahen_ = "egsUnz";
            stree_ = "L=h fnxkz";
            vedha_ = "oS/k";
            marsdos_ = "ekaxfyd nks'k";
            boydtl_ = "yMds dk fooj.k";
            girldtl_ = "yMdh dk fooj.k";
            matchdtl_ = "xq.k esykid";

            // These arrays line up index for index with their English counterparts; rasi and rasis
            // hold the same values here.
            rasi = "es\"k,o`\"k,feFkqu,ddZ,flag,dU;k,rqyk,o`f'pd,?kuq,edj,dqaHk,ehu".split(",");
            rasis = "es\"k,o`\"k,feFkqu,ddZ,flag,dU;k,rqyk,o`f'pd,?kuq,edj,dqaHk,ehu".split(",");
            rasiss = "es,o`,fe,d,fl,dU,rq,o`,?k,ed,dq,eh".split(",");

            planet = "yXu,Lkw;Z,pUnz,eaxy,cq/k,xq:,'kq\u00d8,'kfu,jkgq,dsrq,;wjsul,ussiP;wu,IywVks".split(",");
            planets = "yXu,Lkw;Z,pUnz,eaxy,cq/k,xq:,'kq\u00d8,'kfu,jkgq,dsrq,;wjs,ussi,Iyw".split(",");
            vdasa = "dsrq,'kq\u00d8,Lkw;Z,pUnz,eaxy,jkgq,xq:,'kfu,cq/k".split(",");
            vdasas = "dsrq,'kq\u00d8,Lkw;Z,pUnz,eaxy,jkgq,xq:,'kfu,cq/k".split(",");

            star = "vf'ouh,Hkj.kh,dkfrZd,jksfg.kh,e`xfljk,vknzkZ,iquoZlq,iq\";,v'ys\"k,e?kk,iwokZ QkYxquh,m\u00d9kjk QkYxquh,gLr,fp=k,Lokfr,fo'kk[kk,vuqjk/kk,T;s\"Bk,ewyk,iwokZ,m\u00d9kjk vk\"kk<k,Jko.k,?kfu\"Bk,'krfHk\"kk,iwokZ Hkknzin,m\u00d9kjk Hkknzin,jsorh".split(",");
            charts = "yXu dqaMyh,uoeka'k,Hkko pfyr dqaMyh,gksjk,nzs\"dks.k,prqFkkZ'k,iapeka'k dq.Myh,'k\"Beka'k dq.Myh,v\"Veka'k dq.Myh,lIrka'k,n'keka'k,dkn'kka'k dq.Myh,}kn'kka'k,'kksM'kka'k,foa'kka'k,prqfoZ'kka'k,lIrfoa'kka'k,f=a'kka'k,[kosnka'k,v{kosnka'k,\"k\"V;a'k,inkea'k".split(",");
            amenus = "lokZ\"VdoxZ,yXu v\"VdoxZ,Lkw;Z,pUnz v\"VdoxZ,eaxy v\"VdoxZ,cq/k v\"VdoxZ,xq: v\"VdoxZ,'kq\u00d8 v\"VdoxZ,'kfu v\"VdoxZ".split(",");
            shadmenus="'knckyk lkfj.kh,Hkkocy lkfj.kh,'knckyk xkzQ,Hkkocy xkzQ".split(",");
            kpmenus = "xzgksa dh fLFkfr,Hkkok,xzg dkjdRo,Hkko dkjdRo, Ruling Planets".split(",");
            sthanbala   = "mPp cy,lIroxZ cy,vkst;~Xed cy,dsUnz cy,ns\"dk.k cy,fnXcy,urksUur cy,i{k cy,f=Hkkx cy,vCn cy,ekl cy,okj cy,gksjk cy,v;u cy,;q) cy,ps\"Vk cy,uSlfxZd cy,fnzXcy,b\"V cy,d\"V cy".split(",");
            kalabala = "urksUur cy,i{k cy,f=Hkkx cy,vCn cy,ekl cy,okj cy,gksjk cy,v;u cy,;q) cy".split(",");
            tmenus  = "dqaMyh,xzgksa dh fLFkfr".split(",");
            bavabala    = "Hkkokf/kifr cy,HkkofnXcy,Hkkon`f\"V cy".split(",");
            sunmonth = "pS=k,oS'kk[k,T;s\"B,vk\"kk<+,Jko.k,Hkknz,vkf'ou,dkfrZd,ekxZ'kh\"kZ,ikS\"k,ek?k,QkYxqu".split(",");
            paksh = "'kqDy,d`\".k".split(",");
            timeday="jkgqdky,;e?kaVd,xqfyddky,nqeZ eqgwrZ,nqeZ eqgwrZ,vfHkftr eqgwrZ".split(",");
            gstate="vLr,'k=q,le,fe=,Lo;a,mfnr,eq-f=dks.k,vLr".split(",");

            daytim_="fnu dk le;";
            nighttim_="jk=h dk le;";
            language_="Hkk\"kk";
            chrtstl_="dqaMyh";
            indulagna_="bunq yxu";
            soonyar_="fo'kk 'kqU; jk'kh";
            vainasika_="oSukf'kdk";
            mandis_="Ekaknh";
            yogipnt_=";ksx iksbUV";
            yoginak_=";ksx u{k+=";
            yogipln_=";ksx xzg";
            yogidupl_="Lke:Ik ;ksx";
            ayogipnt_="vo;ksx iksbUV";
            ayoginak_="vo;ksx u{k+=";
            ayogipln_="vO;ksxh xzg";
            amryog = "ve`~r ;ksx,fl) ;ksx,ej.k ;ksx,izcyvfj\u201dV ;ksx".split(",");
            amiryog_="ve`~rkFkh ;ksx";
            horrno_="gksjsjh u]";
            status_="fLFkfr";


        }
    }
    /**
     * Returns a space-separated label and sequence number for the current cellular network type.
     * Unlisted types, including unknown, give "Notfound " followed by the raw TelephonyManager
     * code.
     */
    public static String getNetworkType(Context context) {
        int networkType = ((TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE)).getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "1 1";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2 2";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "5 3";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "3 4";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "6 5";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "7 6";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "4 7";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "8 8";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "9 9";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "10 10";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g 11";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "11 12";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g 13";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "12 14";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g 15";
            default:
                return "Notfound "+networkType;
        }
    }
    /**
     * Returns true only when an active network exists and reports connected. A null NetworkInfo, a
     * disconnected network or any exception, such as a missing permission, all give false.
     */
    public Boolean isNetwork(ConnectivityManager connectivityManager) {
        try {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected())
                    return true;
            }
            return false;
        }
        catch(Exception ex) {
            return false;
        }
    }
    /**
     * Returns false without running ping when isNetwork reports no connection. Otherwise the
     * result follows the ping exit status.
     */
    public boolean connectping(Context context, ConnectivityManager connectivityManager) {
        // a ping that cannot be run or is interrupted counts as reachable
        boolean value=true;
        try {
            if (!isNetwork(connectivityManager)) {
                value=false;
            } else {

                Runtime runtime = Runtime.getRuntime();
                // Two echo requests, each waiting at most 2 seconds; the system property
                // astrosoft.pinghost points them elsewhere (runs and tests use 127.0.0.1). waitFor blocks the calling
                // thread until the process exits.
                Process process = runtime.exec("ping -c 2 -W 2 "+System.getProperty("astrosoft.pinghost", "www.google.com"));
                process.waitFor();
                // A zero exit status from ping means replies came back; any other status makes the
                // result false.
                value = (process.exitValue() == 0);
                process.destroy();
            }
        } catch (IOException e) {

        } catch (InterruptedException e) {

        }
        return value;
    }
    /**
     * Formats a longitude as a position inside its 30-degree sign. type true gives "dd:mm:ss" with
     * seconds truncated; false gives "dd:mm" rounded to the nearest minute. Example: 75.2583
     * becomes 15.2583, then 15 degrees and 15.498 minutes, which is 15 minutes and 29 seconds; so
     * "15:15:29", or "15:15" because 29 is under 30.
     */
    public String deg2str(final double deg1, boolean type){
        final double deg=deg1%30.00;
        final int degs=(int)deg;
        final double minutes=(deg-degs)*60.00;
        final int mins=(int)minutes;
        final int secs=(int)((minutes-mins)*60.00);
        String disp="";
        final NumberFormat formatter = new DecimalFormat("00");
        if (type) {
            disp=formatter.format(degs)+":"+ formatter.format(mins)+":"+formatter.format(secs);
        }else{
            int min=mins;
            int deg2=degs;
            // Rounding can carry into degrees. For example, 29.9999 gives 29°59′59″; the minute
            // rounds up to 60, becomes 0, and the text reads "30:00".
            if(secs>=30)min=min+1;
            if (min==60){
                min=0;
                deg2=deg2+1;
            }
            disp=formatter.format(deg2)+":"+formatter.format(min);
        }
        return disp;
    }
    /**
     * Same formatting as deg2str but without reducing modulo 30, so whole-circle values keep their
     * degrees. For example, 123.5 gives "123:30"; the "00" pattern pads only to a minimum of two
     * digits.
     */
    public String deg2str1(double deg,boolean type)
    {
        int degs=(int)deg;
        double minutes=(deg-degs)*60.00;
        int mins=(int)minutes;
        int secs=(int)((minutes-mins)*60.00);
        String disp="";
        NumberFormat formatter = new DecimalFormat("00");
        if (type) {
            disp=formatter.format(degs)+":"+ formatter.format(mins)+":"+formatter.format(secs);
        }else{
            int min=mins;
            int deg2=degs;
            if(secs>=30)min=min+1;
            if (min==60){
                min=0;
                deg2=deg2+1;
            }
            disp=formatter.format(deg2)+":"+formatter.format(min);
        }
        return disp;
    }
    public String astrotime(double hours)
    {
        // Adding 0.0083 hours, about 30 seconds, makes the later truncation round to the nearest
        // minute.
        hours=hours+0.0083;
        double min1;
        String disp="",totime="";
        // Times past midnight of the next day get a "+" prefix before being folded back into 0–24.
        // For example, 24.5 gives "+12:30 AM".
        if (hours>24){
            totime=totime+"+";

        }
        hours=hours%24;
        int hrs1=(int) hours;
        min1=((hours%1))*60.00;
        int mins=(int)min1;
        NumberFormat formatter = new DecimalFormat("00");
        // 12-hour display: hour 0 shows as 12 AM and hour 12 as 12 PM. For example, 13.75 becomes
        // 13.7583, which gives hour 1 and 45 minutes: "01:45 PM".
        if (hrs1>=12){
            hrs1=hrs1%12;
            if (hrs1==0) hrs1=12;
            disp=totime+formatter.format(hrs1)+":"+ formatter.format(mins)+" PM";
        }else{
            if(hrs1==0) hrs1=12;
            disp=totime+formatter.format(hrs1)+":"+formatter.format(mins)+" AM";
        }
        return disp;
    }
    /**
     * Each star spans 13°20′ and has four 3°20′ quarters; deg*3/10 counts quarters from 0°. For
     * example, 10° gives 3, which maps to pada 4, and 15° gives 4, which wraps to pada 1.
     */
    public int Deg2StarPada(double deg){
        int result=(int)(deg*3/10.00)%4;
        result=result+1;
        return result;
    }
    public String StarLord(double deg){
        // deg*0.075 is deg divided by 13.333, the index of the star; star lords repeat every nine
        // stars in vdasa order. For example, 100° gives star 7, and vdasa[7] is "Saturn" in
        // English.
        int i=(int)(deg*0.075)%9;
        return vdasa[i];
    }
    public String StarSLord(double deg){
        int i=(int)(deg*0.075)%9;
        return vdasas[i];
    }
    public String RasiLord(double deg,boolean type){
        // deg must be in [0, 360); 360 or more would index past rlord. For example, 200° gives
        // sign 6, rlord[6] is 6, and the short form is planets[6], "Ven".
        int i=(int)((deg/30));
        if (type) return planets[rlord[i]]; else return planet[rlord[i]];
    }
    /**
     * Splits fractional years into years, months of twelve per year, and days of thirty per month,
     * each truncated. Zero parts are left out, so values under one day give "". For example, 0.125
     * gives 1.5 months, so "1Mn 15Day" in English; the day suffix is the dow_ label.
     */
    public String num2year(double radix){
        String str="";
        int years=(int)radix;
        double months1=(radix-years)*12.00;
        int months=(int)months1;
        int days1=(int)((months1-months)*30.00);
        NumberFormat formatter = new DecimalFormat("##");
        if (years>0) str=formatter.format(years)+year_+" ";
        if (months>0) str=str+formatter.format(months)+month_+" ";
        if (days1>0) str=str+formatter.format(days1)+dow_;
        return str;
    }
    public Date dateadd(Date date,double val) {

        // A zero val returns the same Date object unchanged.
        if (val!=0) {
            // val is in years of 365.25 days. For example, 1 adds 365 whole days and then 6 hours.
            // Seconds are dropped, and negative values subtract because intValue and % both keep
            // the sign.
            Double days = val * 365.25;
            Double hours = (days % 1) * 24;
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, days.intValue());
            // Calendar.HOUR adds hours just as HOUR_OF_DAY would; the calendar uses the default
            // time zone.
            cal.add(Calendar.HOUR, hours.intValue());
            cal.add(Calendar.MINUTE, (int) ((hours % 1) * 60.0));
            date = cal.getTime();
        }
        return date;
    }
    public String balancedasa(double deg){
        // vdasaef counts stars from 0°. Its integer part picks the dasa lord, and its fraction is
        // the share of the star already traversed. The remaining share of that lord's years is the
        // balance. For example, 20° gives 1.5: lord index 1, which is 20 years, times 0.5, so
        // about "10Yr ".
        double vdasaef=deg*0.075;
        int i=(int)(vdasaef%9);
        i=i%9;
        vdasaef=vdasaef%1;
        double value=1-vdasaef;
        value=value*vdyrs[i];
        return num2year(value);
    }
    public int viksamvat(Date date){
        // The year offset is added through dateadd, so the answer depends on the month as well as
        // the year. getYear counts from 1900.
        Date date1=dateadd(date,56.7083);
        return date1.getYear()+1900;
    }
    public int saka(Date date){
        // Subtracts the offset with dateadd's negative-value path, then reads the year as in
        // viksamvat.
        Date date1=dateadd(date,-78.2775);
        return date1.getYear()+1900;
    }
    /**
     * Chooses a month name from sunmonth by moving the Moon's longitude back by its elongation
     * from the Sun divided by days2. A " - 1" or " - 2" suffix is added when that point lands
     * within 1.7° of the start or the end of a sign.
     */
    public  String lunarmonth(Double moondeg,Double sundeg) {
        double sdegree=sundeg.doubleValue();
        double mdegree=moondeg.doubleValue();
        Double angle=mdegree-sdegree;
        Double days2=12.34703196347032;
        int month1=0;
        String mon="";
        double dummy1;
        double  seg=30.00;
        // This branch covers the Moon trailing the Sun by less than 180°. For example, Moon 100
        // and Sun 150 give dummy1 = 100 + (-51)/12.347 ≈ 95.87, which is sign 3, plus 1, so
        // sunmonth[4]. 95.87 % 30 is 5.87, so no suffix.
        if ((angle<0) && (angle>-180)){
            dummy1=(mdegree+(((mdegree-sdegree)-1)/days2));
            month1=((int)(dummy1/seg)+1)%12;

            mon=sunmonth[month1];
            // dummy1 < mdegree holds whenever the adjustment is non-zero, since both branches add
            // a negative term. So only a Moon equal to the Sun in the second branch skips the
            // suffix checks.
            if (((dummy1%30)<1.70) && (dummy1<mdegree)){
                mon=mon+" - 1";
            }else if (((dummy1%30)>28.3) && (dummy1<mdegree)){
                mon=mon+" - 2";
            }
        }else{
            // When the Moon is ahead of the Sun, adding 360 to the Sun makes mdegree - sdegree
            // negative, so the correction always moves backward, as in the first branch.
            if (sdegree<mdegree){
                sdegree=sdegree+360;
            }
            dummy1=(mdegree+(((mdegree-sdegree))/days2));
            month1=((int)(dummy1/seg)+1)%12;
            mon=sunmonth[month1];
            if (((dummy1%30)<1.70) && (dummy1<mdegree)){
                mon=mon+" - 1";
            }else if (((dummy1%30)>28.3) && (dummy1<mdegree)){
                mon=mon+" - 2";
            }
        }
        return mon;
    }
    /**
     * Out-of-range indexes return "" instead of throwing. The 30 entries repeat the first fourteen
     * names in both halves, ending with different fifteenth names.
     */
    public String tithi(int index ){
        String tithi="";
        if ((index>=0) && (index<30)){

            if (lang==9) {
                String[] tithis = {"Pratipad", "Dvitiya", "Tritiya", "Chaturthi", "Panchami", "Sashti", "Saptami", "Ashtami",
                        "Navami", "Dasami", "Ekadasi", "Dvadasi", "Trayodasi", "Chaturdasi", "Purnima", "Pratipad",
                        "Dvitiya", "Tritiya", "Chaturthi", "Panchami", "Sashti", "Saptami", "Ashtami", "Navami",
                        "Dasami", "Ekadasi", "Dvadasi", "Trayodasi", "Chaturdasi", "Amavasya"};
                tithi = tithis[index];
            }else {
                String[] tithis = {"izfrink", "f}rh;k", "r`fr;k", "prqFkhZ", "iapeh", "'\"kBh", "lIreh", "v\"Veh",
                        "uoeh", "n'keh", ",dkn'kh", "}kn'kh", ";ksn'kh", "prqnZ'kh", "iwf.kZek", "izfrink", "f}rh;k",
                        "r`fr;k", "prqFkhZ", "iapeh", "'\"kBh", "lIreh", "v\"Veh", "uoeh", "n'keh",
                        ",dkn'kh", "}kn'kh", ";ksn'kh", "prqnZ'kh", "vekoL;k"};
                tithi = tithis[index];
            }
        }
        return tithi;
    }
    public String yoga(int index){
        String yoga="";
        // Valid indexes are 0–26; anything else returns "".
        if ((index>=0) && (index<27)){
            if (lang==9) {
                String[] yogas = {"Viskumbha", "Priti", "Ayusman", "Saubhagya", "Sobhana", "Atiganga", "Sukarma", "Dhriti",
                        "Sula", "Ganda", "Vriddhi", "Dhruva", "Vyaghata", "Harshana", "Vajra", "Siddhi",
                        "Vyatipata", "Variyan", "Parigha", "Siva", "Siddha", "Sadhya", "Subha", "Sukla",
                        "Brahma", "Indra", "Vaidhriti"};
                yoga = yogas[index];
            }
            else{
                String[] yogas = {"fo\"kdqaHk","izhfr","vk;q\"eku","lkSHkkX;","'kksHku","vfrxaM","lqdekZ","/`fr","'kwy","xaM","o`f)","/zqo"
                        ,"O;k?kkr","g\"kZ.k","otz","flf)","O;frikr","ojh;u","ifj?k","f'ko","flf)","lk\u00e8;","'kqHk","'kqDyk","cz\u00e3k","bUnz","oS/`fr"};
                yoga = yogas[index];
            }
        }
        return yoga;
    }
    public String karana(int index){
        String karana="";
        // Valid indexes are 0–10; anything else returns "".
        if ((index>=0) && (index<11)){
            if (lang==9) {
                String[] karanas = {"Kimstughna", "Bava", "Balava", "Kaulava", "Taitila", "Gara", "Vanij", "Vishti",
                        "Sakuna", "Chatushpada", "Naga"};
                karana = karanas[index];
            }else{
                String[] karanas = {"fdaLrq?u","co","cyo","dkSyo","rSfry","xj","ofut","fo\"Vh","'kdqfu","prq\"ikn","ukx"};
                karana = karanas[index];
            }
        }
        return karana;
    }
    public String weekday(int index){
        String wdname="";
        // Index 0 is Sunday; values outside 0–6 return "".
        if ((index>=0) && (index<7)){
            if (lang==9) {
                String[] weekday = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
                wdname = weekday[index];
            }else{
                String[] weekday = {"jfookj","lkseokj","eaxyokj","cq/kokj","x:okj","'kq\u00d8okj","'kfuokj"};
                wdname = weekday[index];
            }
        }
        return wdname;
    }
    public String chow(int index){
        String chow="";
        // Valid indexes are 0–6; anything else returns "".
        if ((index>=0) && (index<7)){
            if (lang==9) {
                String[] chows = {"Udveg", "Chal", "Labh", "Amrut", "Kaal", "Shubh", "Rog"};
                chow = chows[index];
            }else{
                String[] chows= {"mnosx","py","ykHk","veZr","dky","'kqHk","jksx"};
                chow = chows[index];
            }
        }
        return chow;
    }
    public String gauri(int index){
        String gauri="";
        // Eight names, so valid indexes are 0–7; anything else returns "".
        if ((index>=0) && (index<8)){
            if (lang==9) {
                String[] gauris = {"Udveg", "Amrut", "Rog", "Labh", "Shubh", "Chal", "Kaal", "Vish"};
                gauri = gauris[index];
            }else{
                String[] gauris = {"mnosx","veZr","jksx","ykHk","'kqHk","py","dky","fo\"k"};
                gauri = gauris[index];
            }
        }
        return gauri;
    }
    /**
     * Opens a database file under external storage: index 0 picks astrosoft.jet, any other value
     * picks astrosoft1.jet, inside the given directory. If the file is absent, it shows a Toast on
     * this activity and returns null, so callers must check for null before querying.
     */
    public SQLiteDatabase connect(String directory, int index) {

        SQLiteDatabase db;
        String filePath="";
        if (index == 0)
            filePath = "/" + directory + "/astrosoft.jet";
        else
            filePath = "/" + directory + "/astrosoft1.jet";
        File file = new File(Environment.getExternalStorageDirectory(),
                filePath);
        if (file.exists()) {
            db =SQLiteDatabase.openOrCreateDatabase(file, null);
        }else {
            Toast.makeText(this, "Data file not exist", Toast.LENGTH_LONG).show();
            db=null;
        }
        return db;
    }
    // device code: MD5 over build property lengths and the Android ID, mapped to digits
    public String androidid(ContentResolver at){
        String[] temp="2 5 8 1 4 7 0 3 6 9 2 5 8 1 4 7 0 3 6 9".split(" ");
        // Each Build field contributes only the last digit of its length. The string starts with
        // "23" and gets the Android ID appended.
        String number="23"+(Build.BOARD.length()%10)+(Build.BRAND.length()%10)+(Build.CPU_ABI.length()%10)+(Build.DEVICE.length()%10)
                +(Build.DISPLAY.length()%10)+(Build.HOST.length()%10)+(Build.ID.length()%10)
                + (Build.MANUFACTURER.length()%10) + (Build.MODEL.length()%10)+(Build.PRODUCT.length()%10)
                + (Build.TAGS.length()%10) + (Build.TYPE.length()%10)
                + (Build.USER.length()%10);
        number = number + Settings.Secure.getString(at, Settings.Secure.ANDROID_ID);
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(number.getBytes(), 0, number.length());
        byte[] p = m.digest();
        String str="";
        int digit=0;
        // Six rounds, each summing three consecutive signed digest bytes; the index wraps modulo
        // 16, so the last rounds reuse bytes 0 and 1.
        for (int i = 0; i < 6; i++) {
            int num = p[digit];
            digit++;
            digit = digit % 16;
            num = num + p[digit];
            digit = (digit + 1) % 16;
            num = num + p[digit];
            digit = (digit + 1) % 16;
            // The sum (-384 to 381) keeps its sign through % 255; the byte cast plus mask turns it
            // into 0–255, and % 20 picks from temp. For example, -10 becomes 246, index 6, which
            // is "0"; 300 becomes 45, index 5, which is "7".
            str = str + temp[((byte) (num % 255) & 0xff) % 20];
            // A space follows every second digit, and trim removes the last one, so the result
            // reads "dd dd dd".
            if ((i % 2) > 0) {
                str = str + " ";
            }
        }

        return str.trim().toUpperCase();
    }
    /**
     * Hashes temp with MD5 and turns it into ten digits, using the same byte-sum and table mapping
     * as androidid. Bytes wrap modulo 16 across the 30 bytes read. The result keeps its trailing
     * space, for example "dd dd dd dd dd ".
     */
    public String androidkey(String temp){
        String[] space="2 5 8 1 4 7 0 3 6 9 2 5 8 1 4 7 0 3 6 9".split(" ");
        String card="";
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(temp.getBytes(), 0, temp.length());
        byte[] p = m.digest();

        int digit=0;
        for (int i = 0; i < 10; i++) {
            int num1 = p[digit];
            digit++;
            digit = digit % 16;
            num1 = num1 + p[digit];
            digit = (digit + 1) % 16;
            num1 = num1 + p[digit];
            digit = (digit + 1) % 16;
            card = card + space[((byte) (num1 % 255) & 0xff) % 20];
            if ((i % 2) > 0) {
                card = card + " ";
            }
        }
        return card;
    }
    /**
     * Hashes uuid, userid and the build-length string (without the Android ID) separately with
     * MD5. It takes four digits from each digest and interleaves them into three groups of four:
     * "a0b0c0a1 b1c1a2b2 c2a3b3c3". Here a, b and c are the digits from uuid, userid and the build
     * string.
     */
    public String androiduserid(String uuid,String userid) {
        String[] temp="9 2 5 8 1 4 7 0 3 6 9 2 5 8 1 4 7 0 3 6".split(" ");
        String temp2="23"+(Build.BOARD.length()%10)+(Build.BRAND.length()%10)+(Build.CPU_ABI.length()%10)+(Build.DEVICE.length()%10)
                +(Build.DISPLAY.length()%10)+(Build.HOST.length()%10)+(Build.ID.length()%10)
                + (Build.MANUFACTURER.length()%10) + (Build.MODEL.length()%10)+(Build.PRODUCT.length()%10)
                + (Build.TAGS.length()%10) + (Build.TYPE.length()%10)
                + (Build.USER.length()%10);
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(uuid.getBytes());
        byte[] p1 = m.digest();
        try {
            m =MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(userid.getBytes());
        byte[] p2 = m.digest();
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(temp2.getBytes());
        byte[] p3 = m.digest();
        String str = "",str1 = "",str2 = "";
        int digit=0;
        // each digit comes from the sum of four consecutive digest bytes
        for (int i = 0; i < 4; i++) {
            int num = p1[digit];
            int num1= p2[digit];
            int num2= p3[digit];
            digit++;
            num = num + p1[digit];
            num1= num1+ p2[digit];
            num2= num2+ p3[digit];
            digit++;
            num = num + p1[digit];
            num1= num1+ p2[digit];
            num2= num2+ p3[digit];
            digit++;
            num = num + p1[digit];
            num1= num1+ p2[digit];
            num2= num2+ p3[digit];
            digit++;
            // After adding 255 to negatives, each sum is 0–254. The byte cast followed by & 0xff
            // gives the same value back, so % 20 alone chooses the digit; the temp here starts one
            // place earlier than in androidid.
            num = num % 255;
            num1= num1% 255;
            num2= num2% 255;
            if (num<0){
                num = num +255;
            }
            if (num1<0){
                num1 = num1+255;
            }
            if (num2<0){
                num2 = num2+255;
            }
            str = str + temp[((byte) num & 0xff) % 20];
            str1= str1+ temp[((byte) num1 & 0xff) % 20];
            str2= str2+ temp[((byte) num2 & 0xff) % 20];
        }
        String card="";
        for (int i = 0; i <4; i++) {
            card=card+str.charAt(i);
            if (i==1) card=card+" ";
            card=card+str1.charAt(i);
            if (i==2) card=card+" ";
            card=card+str2.charAt(i);
        }
        return card.toUpperCase();
    }
    /**
     * Reduces the MD5 of str to one digit: all 16 signed bytes are summed (-2048 to 2032), then
     * mapped like androidid. For example, a sum of -300 gives -45, which becomes 211, index 11,
     * which is "5".
     */
    public String serialkey(String str){
        String card;
        String[] temp="2 5 8 1 4 7 0 3 6 9 2 5 8 1 4 7 0 3 6 9".split(" ");
        card="";
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(str.getBytes(), 0, str.length());
        byte[] p = m.digest();
        int digit=0;
        for (int i = 0; i < p.length; i++) {
            digit=digit+p[i];
        }
        card=card+temp[((byte) (digit%255) & 0xff)%20];
        return card;

    }
    /**
     * Parses hexadecimal from the rightmost character, multiplying the place value by 16 each
     * step. For example, "1F" gives 15 + 1*16 = 31. An empty string gives 0, a character outside
     * 0–9 and A–F throws NumberFormatException, and more than eight digits overflow int.
     */
    public int hextonum(String ch){
        ch=ch.toUpperCase();
        int val=0;
        String ch1;
        int mul=1;
        for(int i=ch.length();i>0;i--)
        {
            ch1=ch.substring(i-1, i);
            int ch1val=0;
            if (ch1.compareTo("A")==0) ch1val=10;
            else if (ch1.compareTo("B")==0) ch1val=11;
            else if (ch1.compareTo("C")==0) ch1val=12;
            else if (ch1.compareTo("D")==0) ch1val=13;
            else if (ch1.compareTo("E")==0) ch1val=14;
            else if (ch1.compareTo("F")==0) ch1val=15;
            else ch1val=Integer.valueOf(ch1).intValue();
            val=val+(ch1val*mul);
            mul=mul*16;
        }
        return val;
    }
    /**
     * Walks the view tree; each TextView, including subclasses such as buttons, gets its style
     * from its own text. Text starting with whitespace is trimmed and drawn in the default
     * typeface at defs; other non-empty text uses dfnt at dfs, and empty text keeps its typeface.
     * Every TextView gets size[i] as its width, where i is its position within its own parent. So
     * size needs an entry for each child position up to the last TextView, and nested groups reuse
     * the same array.
     */
    public void setTypeFaceForViewGroup(int[] size,ViewGroup vg){
        for(int i=0;i<vg.getChildCount();i++) {
             if (vg.getChildAt(i) instanceof ViewGroup ) {
                setTypeFaceForViewGroup(size,(ViewGroup) vg.getChildAt(i));
            } else if (vg.getChildAt(i) instanceof TextView ) {
                TextView textView = (TextView) vg.getChildAt(i);
                if (textView.getText().toString().length()>0){
                    if (Character.isSpace(textView.getText().toString().charAt(0))){
                        textView.setText(textView.getText().toString().trim());
                        textView.setTypeface(Typeface.DEFAULT);
                        textView.setTextSize(defs);
                    }else{
                        textView.setTypeface(dfnt);
                        textView.setTextSize(dfs);
                    }
                }
                // The 5×5 constructor values are replaced at once; LinearLayout params are set
                // whatever the parent type is.
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(5,5);
                labelParams.width = size[i];
                labelParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(labelParams);
            }
        }
    }
    /**
     * Like setTypeFaceForViewGroup, but every non-empty TextView directly in vg gets size defs
     * whatever its typeface. Nested groups are passed to setTypeFaceForViewGroup, so their
     * font-typeface text gets dfs.
     */
    public void setTypeFaceForViewGroup1(int[] size,ViewGroup vg){
        for(int i=0;i<vg.getChildCount();i++) {
            if (vg.getChildAt(i) instanceof ViewGroup ) {
                setTypeFaceForViewGroup(size,(ViewGroup) vg.getChildAt(i));
            } else if (vg.getChildAt(i) instanceof TextView ) {
                TextView textView = (TextView) vg.getChildAt(i);
                if (textView.getText().toString().length()>0){
                    if (Character.isSpace(textView.getText().toString().charAt(0))){
                        textView.setText(textView.getText().toString().trim());
                        textView.setTypeface(Typeface.DEFAULT);

                    }else{
                        textView.setTypeface(dfnt);

                    }
                    textView.setTextSize(defs);

                }
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(5, 5);
                labelParams.width = size[i];
                labelParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(labelParams);
            }

        }
    }
    /**
     * Applies dfnt and dfs to each view given, with no check on text content; calling it with no
     * arguments does nothing.
     */
    public void setTextFont(TextView... txts){
            for (TextView txt:txts) {
                txt.setTypeface(dfnt);
                txt.setTextSize(dfs);
            }
    }
    /**
     * Values with no % 4 == 3 give 0. Otherwise 0, 4 and 8 give 1; 1, 5 and 9 give 2; everything
     * else gives 3. Example: 7 gives 0 and 2 gives 3.
     */
    public int varnano(int no){
        // The result indexes the four-entry list in varna.
        int ret=0;
        int qutn=no%4;
        if (qutn==3)ret=0;
        else if((no==4) || (no==0) || (no==8))ret=1;
        else if((no==1) || (no==5) || (no==9))ret=2;
        else ret=3;
        return ret;
    }
    /**
     * no must be 0–3, as varnano returns; other values throw ArrayIndexOutOfBoundsException.
     */
    public String varna(int no){
        String ret="";
        if (lang==9){
            String[] fstrings="Brahman,Kshtriya,Vaishya,Shudra".split(",");
            ret=fstrings[no];
        }else{
            String[] fstrings="czkg~e.k,{kf=k;,oS';,'kwnz".split(",");
            ret=fstrings[no];
        }
        return ret;
    }
    public int vasyano(double deg){
        // Splits the circle into 24 half-signs of 15°, so deg must be in [0, 360). For example,
        // 100° gives slot 6, which maps to 4, and vasya(4) is "Keet" in English.
        int qutn=(int)(deg/15);
        int vasyano[]={0,0,0,0,1,1,4,2,3,0,1,1,1,1,4,4,1,0,0,2,1,1,2,2};
        return vasyano[qutn];
    }
    /**
     * no must be 0–4, as vasyano returns; splitting on every call rebuilds the list each time.
     */
    public String vasya(int no){
        String ret="";
        if (lang==9){
            ret="Chatuspad,Manav,Jalchar,Vanchar,Keet";
            ret=ret.split(",")[no];
        }else {
            ret="prq\"ikn,ekuo,typj,oupj,dhVd";
            ret=ret.split(",")[no];
        }
        return ret;
    }
    public int yonino(int no){
        // Maps a star index 0–26 to one of the 14 names in yoni. For example, star 4 gives 3,
        // which is "Sarpa" in English.
        int yoni[]={0,1,2,3,3,4,5,2,5,6,6,7,8,9,8,9,10,10,4,11,12,11,13,0,13,7,1};
        return yoni[no];
    }
    public String yoni(int no){
        String ret="";
        if (lang==9){
            ret="Ashwa,Gaja,Mesha,Sarpa,Shwan,Viddal,Mooshak,Gau,Mahisha,Vyaagra,Mrigashira,Vanaraa,Nakula,Simha";
            ret=ret.split(",")[no];
        }else {
            ret="v'o,xt,es\"k,liZ,'oku,exj,ewld,xkS,efgf\"k,O;k?kz,e`x,okuj,udqy,flag";
            ret=ret.split(",")[no];
        }
        return ret;
    }
    public int ganano(int no){
        // Maps a star index 0–26 to 0–2, an index into the three names in gana.
        int gana[]={0,1,2,1,0,1,0,0,2,2,1,1,0,2,0,2,0,2,2,1,1,0,2,2,1,1,0};
        return gana[no];
    }
    public String gana(int no){
        String ret="";
        if (lang==9){
            ret="Deva,Manushya,Rakshash";
            ret=ret.split(",")[no];
        }else {
            ret="nso,euq\";,jk{kl";
            ret=ret.split(",")[no];
        }
        return ret;
    }
    public int nadino(int no){
        // Repeats the pattern 0,1,2,2,1,0 over the 27 stars, giving an index into the three names
        // in nadi.
        int nadi[]={0,1,2,2,1,0,0,1,2,2,1,0,0,1,2,2,1,0,0,1,2,2,1,0,0,1,2};
        return nadi[no];
    }
    public String nadi(int no){
        String ret="";
        if (lang==9){
            ret="Adya,Madhya,Antya";
            ret=ret.split(",")[no];
        }else {
            ret="vkjaHk,e\u00e8;,vaR;";
            ret=ret.split(",")[no];
        }
        return ret;
    }
    public int rajjuno(int no){
        // Rises 0 to 4 and falls back over each group of nine stars, giving an index into the five
        // names in rajju.
        int rajju[]={0,1,2,3,4,3,2,1,0,0,1,2,3,4,3,2,1,0,0,1,2,3,4,3,2,1,0};
        return rajju[no];
    }
    public String rajju(int no){
        String ret="";
        if (lang==9){
            ret="Pada,Kati,Udara,Kanta,Siro";
            ret=ret.split(",")[no];
        }else {
            ret="ikn,dVh,mnj,daB,fljks";
            ret=ret.split(",")[no];
        }
        return ret;
    }
    public int vedhai(int no){
        // Returns another star index for a star index 0–26; for example, 0 gives 17 and 17 gives
        // 0.
        int vedha[]={17,16,15,14,13,21,20,19,18,26,25,24,23,4,3,2,1,0,8,7,6,5,4,12,11,10,9};
        return vedha[no];
    }
    public String soonyarasi(int nak){

        // (nak+1) % 15 folds star indexes onto the codes tested below. For example, nak 0 and nak
        // 15 both give 1, which is "Libra, Capricorn" in English. A code of 0, from nak 14,
        // matches no branch and returns "".
        nak=(nak+1)%15;
        String str="";
        if ((nak==2) || (nak==11)){
            str=rasi[8]+seperate_+rasi[11];
        }else if((nak==3)){
            str=rasi[9]+seperate_+rasi[4];
        }else if((nak==4)){
            str=rasi[10]+seperate_+rasi[1];
        }else if((nak==5) || (nak==8)){
            str=rasi[2]+seperate_+rasi[5];
        }else if((nak==6)){
            str=rasi[0]+seperate_+rasi[4];
        }else if((nak==7)){
            str=rasi[8]+seperate_+rasi[3];
        }else if((nak==9) || (nak==10)){
            str=rasi[4]+seperate_+rasi[7];
        }else if((nak==13)){
            str=rasi[1]+seperate_+rasi[4];
        }else if ((nak==14)){
            str=rasi[2]+seperate_+rasi[5]+seperate_+rasi[8]+seperate_+rasi[11];
        }else if ((nak==1) || (nak==12)){
            str=rasi[6]+seperate_+rasi[9];
        }
        // Puts a space after each separator for display; in English, "," becomes ", ".
        str=str.replace(seperate_,seperate_+" ");
        return str;
    }
    /**
     * nak selects a table for values 0–6, and yog is checked against each table's lists. Without a
     * match, and for any other nak, n stays 1, which is "Siddha Yog" in English. For example, nak
     * 0 with yog 1 gives amryog[3].
     */
    public String AmirthathiYog(int nak,int yog){
        int n=1;
        if (nak==0){
            if ((yog==1)){
                n=3;
            }else if((yog==15) || (yog==22) || (yog==17) || (yog==16) || (yog==9)){
                n=2;
            }else if((yog==26) || (yog==25) || (yog==21) || (yog==20) || (yog==18) || (yog==12) || (yog==11)){
                n=0;
            }
        }else if (nak==1){
            if ((yog==13)){
                n=3;
            }else if((yog==24) || (yog==20) || (yog==15) || (yog==9) || (yog==2)){
                n=2;
            }else if((yog==21) || (yog==14) || (yog==6) || (yog==4) || (yog==3)){
                n=0;
            }
        }else if (nak==2){
            if ((yog==20)){
                n=3;
            }else if((yog==24) || (yog==23) || (yog==15) || (yog==5)){
                n=2;
            }else if((yog==25) || (yog==18) || (yog==11) || (yog==3)){
                n=0;
            }
        }else if (nak==3){
            if ((yog==22)){
                n=3;
            }else if((yog==26) || (yog==18) || (yog==12) || (yog==0)){
                n=2;
            }else if((yog==24) || (yog==20) || (yog==19) || (yog==11) || (yog==10) ||(yog==2)){
                n=0;
            }
        }else if (nak==4){
            if ((yog==17)){
                n=3;
            }else if((yog==23) || (yog==11) || (yog==5) || (yog==4) || (yog==3) || (yog==2)){
                n=2;
            }else if((yog==14) || (yog==9) || (yog==7) || (yog==6) || (yog==0)){
                n=0;
            }
        }else if (nak==5){
            if ((yog==19)){
                n=3;
            }else if((yog==21) || (yog==17) || (yog==9) || (yog==8) || (yog==7) || (yog==3)){
                n=2;
            }else if((yog==26) || (yog==18) || (yog==12) || (yog==0)){
                n=0;
            }
        }else if (nak==6){
            if ((yog==26)){
                n=3;
            }else if((yog==24) || (yog==13) || (yog==12) || (yog==11) || (yog==8)){
                n=2;
            }else if((yog==23) || (yog==14) || (yog==9) || (yog==3) || (yog==2)){
                n=0;
            }
        }
        return amryog[n];
    }
    public double horrarydeg(int no){
        double num1=0.0;
        // 83 ascending degree values ending at 120; no indexes them from 1.
        double num [] = new double[]{0.777777778,3,3.666666667,4.777777778,5.555555556,7.555555556,9.333333333,11.44444444,13.33333333,
                15.55555556,16.22222222,17.33333333,18.11111111,20.11111111,21.88888889,24,25.88888889,26.66666667,27.33333333,28.44444444,29.22222222,30,
                31.22222222,33,35.11111111,37,37.77777778,40,41.11111111,41.88888889,43.88888889,45.66666667,47.77777778,49.66666667,50.44444444,52.66666667,
                53.33333333,54.11111111,56.11111111,57.88888889,60,61.88888889,62.66666667,64.88888889,65.55555556,66.66666667,68.66666667,70.44444444,
                72.55555556,74.44444444,75.22222222,77.44444444,78.11111111,79.22222222,80,81.77777778,83.88888889,85.77777778,86.55555556,88.77777778,89.44444444,90,
                90.55555556,91.33333333,93.33333333,95.44444444,97.33333333,98.11111111,100.3333333,101,102.1111111,102.8888889,
                104.8888889,106.6666667,108.5555556,109.3333333,111.5555556,112.2222222,113.3333333,114.1111111,116.1111111,117.8888889,120};
        // Numbers above 83 wrap into the table, adding 120° each time, at most twice, so no must
        // be 1–249. For example, 85 becomes 2 plus 120, giving 120 + 3 - 0.05 = 122.95, and 249
        // gives 359.95.
        if (no>83){
            no=no-83;
            num1=num1+120.0;
        }
        if (no>83){
            no=no-83;
            num1=num1+120.0;
        }
        // Subtracts 0.05° from the table value; values outside 1–249 throw
        // ArrayIndexOutOfBoundsException.
        num1=num1+(num[no-1]-0.05);
        return num1;
    }
    public String menusel(int index){
        String sel="";
        // Only 1, 2 and 3 have labels; any other index returns "".
        if (index==1) sel="HOROSCOPE";
        else if (index==2) sel="MARRIAGE MATCHING";
        else if (index==3) sel="PANCHANG";
        return sel;
    }
    public double rnd360(double value){
        // Brings values from -360 upward into [0, 360). For example, -30 gives 330 and 400 gives
        // 40, but -400 gives -40, because Java's % keeps the sign.
        value=(value+360)%360;
        return value;
    }
}
