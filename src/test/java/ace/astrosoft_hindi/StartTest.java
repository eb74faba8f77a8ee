/*
 * Follows the app from the permission gate to the home screen and the settings page under
 * Robolectric. Before each test both permissions are granted and the secure Android id is set.
 * home() builds the gate and checks that it started one intent with notification 99 and finished
 * itself. It then builds mainactivity from that intent. The tests check the files home leaves in
 * the AstrosoftHindi folder, the extras each home button sends, the gohome and finish preferences
 * read on resume, the gate's retry after a denial, and a saved setting read back by birthactivity.
 */
package ace.astrosoft_hindi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start and the settings, through permissionactivity, mainactivity and mainsettingsactivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder under external storage where the tests write astrosoft.inf and where the
     * databases are expected.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "AstrosoftHindi");

    @Before
    public void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    private ActivityController<mainactivity> home() {
        permissionactivity gate = Robolectric.buildActivity(permissionactivity.class).setup().get();
        Intent next = shadowOf(gate).getNextStartedActivity();
        // A missing extra reads as 0, so the check also fails if the gate sent no notification
        // value.
        assertEquals(99, next.getIntExtra("notification", 0));
        assertTrue(gate.isFinishing());
        return Robolectric.buildActivity(mainactivity.class, next).setup();
    }

    @Test
    public void gateOpensHomeWithTheDatabaseAndAnUnregisteredCopy() throws Exception {
        dir.mkdirs();
        // a saved registration whose code fails the check
        Files.write(new File(dir, "astrosoft.inf").toPath(), "0000 0000 0000!AB12!123456789012".getBytes());
        ActivityController<mainactivity> c = home();
        mainactivity m = c.get();
        // Flags 0 is read-write mode; the file must already exist, because no create flag is
        // passed.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, "astrosoft.jet").getPath(), null, 0);
        Cursor cur = db.rawQuery("select gmttim,latdeg,latNS from place where city=?", new String[]{"Chennai"});
        assertTrue(cur.moveToNext());
        // Columns are joined with spaces, so the expected line reads as time offset, latitude
        // degrees and N or S.
        assertEquals("+05:30 13 N", cur.getString(0) + " " + cur.getString(1) + " " + cur.getString(2));
        db.close();
        assertTrue(new File(dir, "astrosoft1.jet").exists());
        assertEquals(View.VISIBLE, m.findViewById(R.id.startAppBannermain).getVisibility());

        assertEquals("", m.weekday(7));
        m.findViewById(R.id.btnMainMatch).performClick();
        Intent in = shadowOf(m).getNextStartedActivity();
        assertEquals(birthactivity.class.getName(), in.getComponent().getClassName());
        assertEquals(2, in.getIntExtra("mainmenu", 0));
        // Both extras default to true here, so a missing extra makes the check fail just like a
        // true one.
        assertFalse(in.getBooleanExtra("register", true) || in.getBooleanExtra("setpdf", true));
        assertEquals(10, in.getIntExtra("setlang", 0));
        m.findViewById(R.id.btnMainTransit).performClick();
        in = shadowOf(m).getNextStartedActivity();
        assertEquals(transitactivity.class.getName(), in.getComponent().getClassName());
        // defplnt 9 is compared as sent by the transit button.
        assertEquals(9, in.getIntExtra("defplnt", 0));
        m.findViewById(R.id.btnMainContact).performClick();
        // The contact button opens the register screen in contact mode, head 1, as RegisterTest
        // covers.
        assertEquals(1, shadowOf(m).getNextStartedActivity().getIntExtra("head", 0));

        // a drawer's Home comes back here, its Exit ends the app; both flags are cleared
        app.getSharedPreferences("AstroPref", 0).edit().putString("gohome", "1").commit();
        // The preferences are read on resume, so each is committed first and then a pause and
        // resume is driven. gohome keeps the activity running; finish ends it, and the key is
        // removed.
        c.pause().resume();
        assertFalse(m.isFinishing());
        app.getSharedPreferences("AstroPref", 0).edit().putString("finish", "1").commit();
        c.pause().resume();
        assertTrue(m.isFinishing());
        assertFalse(app.getSharedPreferences("AstroPref", 0).contains("finish"));
    }

    // Denied at the start, granted on the settings page: coming back to the gate opens home.
    @Test
    public void gateOpensHomeOnReturnFromSettings() {
        // With both permissions denied, the gate starts nothing during setup.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<permissionactivity> c = Robolectric.buildActivity(permissionactivity.class).setup();
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // A full pause, stop, restart, start and resume, so the gate runs its start and resume
        // steps again with the permissions now granted.
        c.pause().stop().restart().start().resume();
        assertEquals(mainactivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void savedSettingIsReadBackByBirthDetails() {
        // The gate and home run first, as in the app, before the settings page is opened.
        home();
        Intent in = new Intent(app, mainsettingsactivity.class).putExtra("setlang", 10);
        mainsettingsactivity s = Robolectric.buildActivity(mainsettingsactivity.class, in).setup().get();
        ((EditText) s.findViewById(R.id.txtSETPlace)).setText("Mumbai,Maharashtra,India");
        ((EditText) s.findViewById(R.id.txtSETLatitudeD)).setText("18");
        ((EditText) s.findViewById(R.id.txtSETLatitudeM)).setText("58");
        ((Spinner) s.findViewById(R.id.spnSETStyle)).setSelection(1);
        // Saved through the page's own handler, called directly with a null argument.
        s.savesettings(null);

        in = new Intent(app, birthactivity.class).putExtra("setlang", 10).putExtra("setyear", 9999)
                .putExtra("mainmenu", 1).putExtra("register", true);
        // A fresh birthactivity is expected to show the saved place, latitude degrees and chart
        // style.
        birthactivity b = Robolectric.buildActivity(birthactivity.class, in).setup().get();
        assertEquals("Mumbai,Maharashtra,India", ((TextView) b.findViewById(R.id.txtPlace)).getText().toString());
        assertEquals("18", ((TextView) b.findViewById(R.id.txtLatitudeD)).getText().toString());
        assertEquals(1, ((Spinner) b.findViewById(R.id.spnStyle)).getSelectedItemPosition());
    }
}
