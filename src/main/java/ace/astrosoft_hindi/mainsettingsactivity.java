/*
 * Loads the single settings row from usermst into the form and writes the form back as one
 * '!'-joined string when the user saves. onCreate reads the row, or a built-in default string when
 * there is no database or no row, and fills each edit text and spinner by its field position. It
 * then sets the inherited lang and dfnts and calls main() so the labels follow the saved language
 * and font size. savesettings rebuilds the string in the same field order, so the two methods must
 * be changed together. The register and contact buttons both open registeractivity with a
 * different head value.
 */
package ace.astrosoft_hindi;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Settings: edits the usermst row 'Astrosoft All In One{{{' that every screen reads. Its details
 * hold 18 '!'-separated fields: 0 place, 1 zone sign index, 2-3 zone hours and minutes, 4-5
 * latitude, 6 N/S index, 7-8 longitude, 9 E/W index, 10 language, 11 chart style, 12 ayanamsa,
 * 13 Rahu mode, 14 planet names, 15 month name, 16 font size, 17 house system.
 */
public class mainsettingsactivity extends commonactivity1 {
    private Bundle e;
    private int setlang;
    private commonactivity helper;
    private EditText etpla, ettzh, ettzm, etltd, etltm, etlgd, etlgm;
    private Spinner spntzn, spnlat, spnlog, spnlan;
    // chart style, ayanamsa, rahu, planets, month, font size, house system: fields 11 to 17
    private Spinner[] spnopt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainsettings);
        e = getIntent().getExtras();
        // A value below 10 means the language is fixed and is saved in place of the chooser's
        // choice; 10 or more lets the user pick.
        setlang = e.getInt("setlang");
        // The helper gets this activity as its base context before connect() is called on it.
        helper = new commonactivity() {{attachBaseContext(mainsettingsactivity.this);}};

        etpla = (EditText) findViewById(R.id.txtSETPlace);
        ettzh = (EditText) findViewById(R.id.txtSETTzHour);
        ettzm = (EditText) findViewById(R.id.txtSETTzMinute);
        etltd = (EditText) findViewById(R.id.txtSETLatitudeD);
        etltm = (EditText) findViewById(R.id.txtSETLatitudeM);
        etlgd = (EditText) findViewById(R.id.txtSETLogitudeD);
        etlgm = (EditText) findViewById(R.id.txtSETLogitudeM);
        spntzn = (Spinner) findViewById(R.id.spnSETTzone);
        spnlat = (Spinner) findViewById(R.id.spnSETLat);
        spnlog = (Spinner) findViewById(R.id.spnSETLog);
        spnlan = (Spinner) findViewById(R.id.spnSETLanguage);
        spnopt = new Spinner[]{(Spinner) findViewById(R.id.spnSETStyle), (Spinner) findViewById(R.id.spnSETAyan),
                (Spinner) findViewById(R.id.spnSETRahu), (Spinner) findViewById(R.id.spnSETPlanets),
                (Spinner) findViewById(R.id.spnSETMonth), (Spinner) findViewById(R.id.spnSETFont),
                (Spinner) findViewById(R.id.spnSETHouse)};

        // Without a settings row the fields show the defaults that birthactivity falls back to.
        String[] s = "New Delhi,Delhi,India!0!05!30!28!38!0!77!13!0!0!0!0!0!0!0!0!0".split("!");
        // Mode 0 opens the main database; a null result keeps the default fields.
        SQLiteDatabase db = helper.connect(getResources().getString(R.string.app_path), 0);
        if (db != null) {
            Cursor cur = db.query("usermst", new String[]{"data", "details"}, "data=?",
                    new String[]{"Astrosoft All In One{{{"}, null, null, null);
            // Only the first matching row is read. Its fields are used by position, so the stored
            // string must have all 18.
            if (cur.moveToNext())
                s = cur.getString(1).split("!");
            cur.close();
            db.close();
        }
        etpla.setText(s[0]);
        spntzn.setSelection(Integer.valueOf(s[1]));
        ettzh.setText(s[2]);
        ettzm.setText(s[3]);
        etltd.setText(s[4]);
        etltm.setText(s[5]);
        spnlat.setSelection(Integer.valueOf(s[6]));
        etlgd.setText(s[7]);
        etlgm.setText(s[8]);
        spnlog.setSelection(Integer.valueOf(s[9]));
        int dlang = Integer.valueOf(s[10]);
        // Language indexes above 4 fall back to the first entry, so a stored 7 shows entry 0.
        spnlan.setSelection(dlang > 4 ? 0 : dlang);
        // Spinner i takes field 11+i, so the font-size spinner (i = 5) reads field 16.
        for (int i = 0; i < spnopt.length; i++)
            spnopt[i].setSelection(Integer.valueOf(s[11 + i]));

        // A language fixed by the registration is kept, and its chooser hidden, as birthactivity does.
        if (setlang < 10) {
            spnlan.setVisibility(View.GONE);
            findViewById(R.id.lblSETLanguage).setVisibility(View.GONE);
        }
        // The birth-place labels in the saved language and font size.
        lang = setlang < 10 ? setlang : spnlan.getSelectedItemPosition();
        dfnts = Integer.valueOf(s[16]);
        main(getAssets());
        TextView lblcty = (TextView) findViewById(R.id.lblSETPlace);
        TextView lbltzn = (TextView) findViewById(R.id.lblSETTzone);
        TextView lbllat = (TextView) findViewById(R.id.lblSETLatitude);
        TextView lbllog = (TextView) findViewById(R.id.lblSETLogitude);
        lblcty.setText(city_);
        lbltzn.setText(tzone_);
        lbllat.setText(latit_);
        lbllog.setText(longi_);
        setTextFont(lblcty, lbltzn, lbllat, lbllog);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Every field, the last one included, is followed by '!'. split("!") drops the trailing empty
     * string, so reading the row back gives exactly 18 fields again.
     */
    public void savesettings(View v) {
        String data = etpla.getText().toString().trim() + "!" + spntzn.getSelectedItemPosition() + "!"
                + ettzh.getText().toString().trim() + "!" + ettzm.getText().toString().trim() + "!"
                + etltd.getText().toString().trim() + "!" + etltm.getText().toString().trim() + "!"
                + spnlat.getSelectedItemPosition() + "!"
                + etlgd.getText().toString().trim() + "!" + etlgm.getText().toString().trim() + "!"
                + spnlog.getSelectedItemPosition() + "!"
                + (setlang < 10 ? setlang : spnlan.getSelectedItemPosition()) + "!";
        for (Spinner spn : spnopt)
            data = data + spn.getSelectedItemPosition() + "!";
        SQLiteDatabase db = helper.connect(getResources().getString(R.string.app_path), 0);
        // With no database nothing is saved and no toast is shown.
        if (db == null)
            return;
        String lookup = "Astrosoft All In One{{{";
        Cursor cur = db.query("usermst", new String[]{"data", "details"}, "data=?", new String[]{lookup}, null, null, null);
        // Keeps one row per key: an existing row is updated, otherwise a new one is inserted.
        if (cur.getCount() > 0)
            db.execSQL("update usermst set details=? where data=?", new Object[]{data, lookup});
        else
            db.execSQL("insert into usermst (data,details) values (?,?)", new Object[]{lookup, data});
        cur.close();
        db.close();
        Toast.makeText(this, "Settings Saved...", Toast.LENGTH_SHORT).show();
    }

    public void registerapp(View v) {
        showregister(0);
    }

    public void contactus(View v) {
        showregister(1);
    }

    /**
     * head selects the register view (0) or the contact view (1). setlang is passed on so that
     * screen uses the same language.
     */
    private void showregister(int head) {
        Intent in = new Intent(getBaseContext(), registeractivity.class);
        in.putExtra("head", head);
        in.putExtra("setlang", setlang);
        startActivity(in);
    }

    public void closeall(View v) {
        finish();
    }
}
