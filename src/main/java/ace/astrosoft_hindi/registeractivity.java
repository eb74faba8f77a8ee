/*
 * Shows either a contact screen or a registration screen, chosen by the launching intent's "head"
 * extra, and checks and stores a licence code. In registration mode, onCreate shows a user id
 * built by helper.androiduserid from register.imei and the device's ANDROID_ID. It also prefills
 * the serial and code from the saved astrosoft.inf file. registerapp rebuilds that user id and
 * derives the expected 12-character code through helper.serialkey and helper.androidkey; on a
 * match it rewrites the file, stores the licensed language in the usermst table and opens an SMS
 * draft. The click handlers read views and extras set in onCreate, so onCreate must run first.
 */
package ace.astrosoft_hindi;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

public class registeractivity extends Activity {

    /**
     * Extras kept from the launching intent; registerapp reads setlang from here again rather than
     * trusting the field.
     */
    private Bundle extras;
    TextView lblrcod, txtcon, txthed, lblyrid, txtyrid,lblsrno;
    TextView txtrcod1,txtsrno;
    Button btnhom, btnreg, btnsms;


    /**
     * Language the caller allows: 10 lets registerapp accept a key for any language, while any
     * other value must equal the language the key encodes.
     */
    private int setlang;
    commonactivity helper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The anonymous subclass attaches this activity as the helper's base context, so the
        // helper's Context-based calls work against this activity without being started itself.
        helper=new commonactivity() {{attachBaseContext(registeractivity.this);}
        };
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        extras = getIntent().getExtras();
        // A head of 1 selects contact-only mode; any other value, including 0 when the extra is
        // absent, selects registration mode.
        int head = extras.getInt("head");
        setlang = extras.getInt("setlang");

        lblyrid = (TextView) findViewById(R.id.lblYourid);
        txtyrid = (TextView) findViewById(R.id.txtYourid);
        txtcon = (TextView) findViewById(R.id.txtRegcontact);
        txthed = (TextView) findViewById(R.id.txtRegHead);
        lblsrno = (TextView) findViewById(R.id.lblSerial);
        txtsrno = (EditText) findViewById(R.id.txtSerial);
        lblrcod = (TextView) findViewById(R.id.lblRegcode);
        txtrcod1 = (EditText) findViewById(R.id.txtRCode1);
        btnreg = (Button) findViewById(R.id.btnRegOk);
        btnsms= (Button) findViewById(R.id.btnRegSms);
        btnhom = (Button) findViewById(R.id.btnRegHome);
        txthed = (TextView) findViewById(R.id.txtRegHead);
        // Contact mode hides every registration widget, leaving only the heading, the contact text
        // and the home button.
        if (head == 1) {
            txthed.setText("CONTACT US");
            lblyrid.setVisibility(View.GONE);
            txtyrid.setVisibility(View.GONE);
            btnreg.setVisibility(View.GONE);
            btnsms.setVisibility(View.GONE);
            lblrcod.setVisibility(View.GONE);
            txtrcod1.setVisibility(View.GONE);
            lblsrno.setVisibility(View.GONE);
            txtsrno.setVisibility(View.GONE);
        } else {
            txthed.setText("REGISTRATION");

            ContentResolver contentResolver =getContentResolver();
            String androidID = register.imei(this);
            String andrid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
            // The shown user id combines both device ids; registerapp recomputes it the same way
            // instead of reading this text view.
            String andriduser = helper.androiduserid(androidID, andrid);

            txtyrid.setText(andriduser);
            String DATA="";
            String path = (Environment.getExternalStorageDirectory().toString()+"/"+getResources().getString(R.string.app_path));
            char[] buffer = new char[1];

            // Saved registration: user id!serial no!registration code
            String filename = path+"/astrosoft.inf";
            // A missing or unreadable file raises IOException, which is ignored, so the serial and
            // code fields stay empty.
            try {
                BufferedReader br = new BufferedReader(new FileReader(filename));

                // Reads one character per call until read reports end of stream by returning -1.
                while ((br.read(buffer)) > 0) {
                    DATA = DATA + buffer[0];
                }
                // For example, "ID!1234!ABCD1234EFGH" yields the serial "1234" and the key
                // "ABCD1234EFGH"; missing parts leave snum or skey empty.
                String[]ldet=DATA.trim().split("!");
                String snum="";
                String skey="";
                if(ldet.length >1) {
                    snum  = ldet[1];
                    txtsrno.setText(snum);
                }
                if(ldet.length >2) {
                    skey = ldet[2];
                }
                if(skey.length() >3) {
                    // Groups the stored key into blocks of four, e.g. "ABCD1234EFGH" becomes "ABCD
                    // 1234 EFGH".
                    DATA = skey.substring(0, 4) + " " + skey.substring(4, 8)+" "+skey.substring(8,12);

                    txtrcod1.setText(DATA);
                }
            }catch (IOException e) {
            }

        }
        String contactus="";
        contactus=contactus+"\nKindly read the software license terms and conditions given below before request for registration code. Request for registration code indicate your acceptance of these terms & conditions.";
        contactus=contactus+"\n1. To register this Application, you have to pay the amount as detailed below. Kindly send User ID which shown in Register option along with payment details by SMS to 9800000000 or e-mail to support@vendor.example";
        contactus=contactus+"\n2. The licences of the software is up to the life of mobile from which you sent the User ID and for which we had given the registration code.";
        contactus=contactus+"\n3. The transfer of this this software license to another mobile is not possible in any circumstances.";

        contactus = contactus + "\nPayment : Send a DD in favour of M/s Nova Apps Studio payable at Chennai (India) to";
        contactus = contactus + "\nNova Apps Studio,";
        contactus = contactus + "\nSample Business Park, 1st Floor,";
        contactus = contactus + "\nUnit # A1,";
        contactus = contactus + "\nNo.1, Example Street,";
        contactus = contactus + "\nNear Main Square,\nSample Area\nChennai (India, TN) - 600000";
        contactus = contactus + "\nMobile # : +91 9800000000 (Office No.)";
        contactus = contactus + "\nPhone : 044-5550 0100, 5550 0101";
        contactus = contactus + "\nEmail : office@vendor.example";
        contactus = contactus + "\nWebsite : www.vendor.example\n";
        contactus = contactus + "\nOr transfer / deposit funds to";
        contactus = contactus + "\nA/c Name\t:\tNova Apps Studio";
        contactus = contactus + "\nBank Name\t:\tBank Of Baroda";
        contactus = contactus + "\nA/c No.\t\t\t:\t00000000000000";
        contactus = contactus + "\nBranch\t\t:\tSample Branch, Chennai";
        contactus = contactus + "\nIFSC Code\t:\tIFSC0000000";
        contactus = contactus + "\nPrice\t\t\t:\tRs.2000/- (INR)\n";


        txtcon.setText(contactus);
        LinearLayout.LayoutParams btnparams= new LinearLayout.LayoutParams(5,5);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height12= displaymetrics.heightPixels / 10;
        // Three buttons share the width after a 40-pixel allowance, e.g. (1080-40)/3 = 346 px
        // each, and each is a tenth of the screen height tall.
        int width0=(displaymetrics.widthPixels-40)/3;
        LinearLayout.LayoutParams btnparams1= new LinearLayout.LayoutParams(5,5);
        btnparams1.height=height12;
        btnparams1.width=width0;
        btnparams1.leftMargin=5;
        btnsms.setLayoutParams(btnparams1);
        LinearLayout.LayoutParams btnparams2= new LinearLayout.LayoutParams(5,5);
        btnparams2.height=height12;
        btnparams2.width=width0;
        btnparams2.leftMargin=5;
        btnreg.setLayoutParams(btnparams2);
        LinearLayout.LayoutParams btnparams3= new LinearLayout.LayoutParams(5,5);
        btnparams3.height=height12;
        btnparams3.width=width0;
        btnparams3.leftMargin=5;
        btnhom.setLayoutParams(btnparams3);
        // Keeps the display awake while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Closes this screen and returns to the previous activity.
     */
    public void closeall(View v) {
        finish();
    }

    public void registerapp(View v) {
        ContentResolver contentResolver=getContentResolver();

        String androidID = register.imei(this);
        String andrid=Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        String andriduser=helper.androiduserid(androidID,andrid);
        // Spaces are removed here so that the key derivation receives the same id whether or not
        // the display form contains spaces.
        andriduser=andriduser.replace(" ", "");
        String serno=txtsrno.getText().toString().trim();
        int snolen=serno.length();
        // The serial must be exactly four characters after trimming, before it is passed to
        // helper.serialkey.
        if(snolen!=4) {
            Toast.makeText(this, "\n\tEnter 4 Character Serial no.\t\n", Toast.LENGTH_LONG).show();
            return;
        }
        String serialno=helper.serialkey(serno).trim().toUpperCase();
        String text = txtrcod1.getText().toString().trim();
        // Spaces are stripped so the grouped form shown by onCreate, "ABCD 1234 EFGH", is accepted
        // as the 12-character key.
        text=text.replace(" ","").trim().toUpperCase();
        if (text.length() != 12) {
            Toast.makeText(this, "\n\tEnter Valid Register key.\t\n", Toast.LENGTH_LONG).show();
            return;
        }
        // Characters 8–9 of the entered key are the access digits; they feed the derivation, so
        // the expected code depends on them.
        String androidaccess = text.substring(8,10);
        String Eid1 = helper.androidkey(andriduser+serialno+androidaccess).trim().toUpperCase();

        Eid1=Eid1.replace(" ","");

        // The expected code is the first eight derived characters, then the two access digits,
        // then derived characters 8–9, which keeps the access digits in the same position as in
        // the entered key.
        String cCode = (Eid1.subSequence(0, 8)+androidaccess+Eid1.substring(8,10)).trim().toUpperCase();

        if(text.length()>12)
        {
            text=text.substring(0, 12);
        }
        String path = (Environment.getExternalStorageDirectory().toString()+"/"+getResources().getString(R.string.app_path));
        String filename = path+"/astrosoft.inf";
        // Any saved registration file is deleted before the code is checked, so a rejected code
        // leaves no saved file behind.
        File file=new File(filename);
        if (file.exists()) {
            file.delete();
        }
        // The access digits of the key select the licensed language
        int lang;
        // For example, access digits "16" give dd = 16 and lang = 1; a value outside the listed
        // ones maps to 10.
        int dd = Integer.valueOf(androidaccess).intValue();
        if(dd == 32)
            lang=0;
        else if(dd == 16)
            lang=1;
        else if(dd == 8)
            lang=2;
        else if(dd == 4)
            lang=3;
        else if(dd == 2)
            lang=4;
        else
            lang=10;
        setlang = extras.getInt("setlang");
        // A code is rejected on a mismatch, on odd access digits (e.g. "17"), or when the caller's
        // setlang is neither 10 nor the key's language (e.g. setlang 2 against lang 1).
        if (cCode.compareTo(text) != 0 || dd%2 != 0 || (setlang !=10 && setlang !=lang)) {
            Toast.makeText(this, "\n\tInvalid Code\t\n", Toast.LENGTH_LONG).show();
        } else {

            try {
                // Same "!"-separated layout that onCreate parses. The code is written without
                // spaces, and onCreate inserts them again for display.
                String DATA=andriduser+"!"+serno+"!"+cCode;
                File afile = new File(filename);
                OutputStream outStream = new FileOutputStream(afile);
                outStream.write(DATA.getBytes());
                outStream.close();
            } catch (IOException e) {
            }
            Toast.makeText(this, "\n\tSuccessfully Registered\t\n", Toast.LENGTH_LONG).show();
            // Fixed "!"-separated settings record whose eleventh field is the licensed language
            // chosen above.
            String data="Chennai,Tamilnadu,India!0!05!30!13!05!0!80!15!0!"+lang+"!1!0!0!0!0!0!0!0!";
            SQLiteDatabase mydatabase = helper.connect(getResources().getString(R.string.app_path),0);
            // If no database is returned, the method ends after the success message, without
            // storing the language or opening the SMS draft.
            if(mydatabase == null)
                return;
            String lookup="Astrosoft All In One{{{";
            Cursor cursor = mydatabase.query("usermst", new String[]{"data", "details"},"data=" +
                    "'"+lookup+"'", null, null, null, null);

            startManagingCursor(cursor);
            String strSQL = "";
            // The update-or-insert choice keeps a single usermst row for the lookup key across
            // repeated registrations.
            if(cursor.getCount() > 0 )
                strSQL = "update usermst set details" + "='" + data + "' where data='"+lookup+"'";
            else
                strSQL = "insert into usermst (data,details) values ('"+lookup+"','" +data + "')";

            cursor.close();

            mydatabase.execSQL(strSQL);
            mydatabase.close();

            // SMS body with the app name, the shown id and serial, the register.imei and
            // register.ssn values, and the code as typed.
            data= getResources().getString(R.string.app_name)+" 2.0.1v68";
            data=data+"\nID : "+txtyrid.getText().toString()+"\nS.No.: "+txtsrno.getText().toString();
            data=data+"\nReg.ID:"+register.imei(this);
            data=data+"\nSSN :"+register.ssn(this);
            data=data+"\nReg.Code:"+txtrcod1.getText().toString();

            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+919800000000"));
            smsIntent.putExtra("sms_body", data);
            startActivity(smsIntent);
        }
    }

    /**
     * Builds the same kind of SMS without any validation, but takes the Reg.ID from register.imei1
     * and labels the register.ssn value "UID".
     */
    public void sendsms(View v) {

        String data= getResources().getString(R.string.app_name)+" 2.0.1v68";
        data=data+"\nID:"+txtyrid.getText().toString()+"\nS.No.:"+txtsrno.getText().toString();
        data=data+"\nReg.ID:"+register.imei1(this);
        data=data+"\nUID :"+register.ssn(this);
        data=data+"\nReg.Code:"+txtrcod1.getText().toString();

        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+919800000000"));
        smsIntent.putExtra("sms_body", data);
        startActivity(smsIntent);
    }

}
