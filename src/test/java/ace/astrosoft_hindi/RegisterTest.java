/*
 * Drives registeractivity under Robolectric in its two modes, chosen by the "head" extra. With 1
 * it shows the contact text and hides every registration field and button. With 0 it shows the
 * registration form, filled from an astrosoft.inf written beforehand. The open helper grants both
 * permissions and sets the device identifiers before building the activity, so each test starts
 * from the same device state. The second test calls registerapp with three rejected entries in
 * turn, checks the toast each time, and checks that no activity was started.
 */
package ace.astrosoft_hindi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register / Contact us, through registeractivity itself. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Builds the activity and runs it to resumed with setup(); setlang is always 0, and head picks
     * the screen.
     */
    private registeractivity open(int head) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // a device's own identifiers
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        Intent in = new Intent(app, registeractivity.class).putExtra("head", head).putExtra("setlang", 0);
        return Robolectric.buildActivity(registeractivity.class, in).setup().get();
    }

    /**
     * The id must name a TextView or a subclass such as EditText, or the cast throws.
     */
    private String text(registeractivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void contactUsHidesTheRegistration() {
        registeractivity a = open(1);
        assertEquals("CONTACT US", text(a, R.id.txtRegHead));
        assertTrue(text(a, R.id.txtRegcontact).contains("Price"));
        // Each of the five views must be GONE; INVISIBLE would fail the check.
        for (int id : new int[]{R.id.txtYourid, R.id.txtSerial, R.id.txtRCode1, R.id.btnRegOk, R.id.btnRegSms})
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
    }

    @Test
    public void registrationChecksTheCode() throws Exception {
        // The file must exist before open(), because the form is checked right after setup.
        File dir = new File(Environment.getExternalStorageDirectory(), "AstrosoftHindi");
        dir.mkdirs();
        File inf = new File(dir, "astrosoft.inf");
        // The fields are split by '!' into the id, the serial and a 12-digit code, and the code is
        // expected to be shown in groups of four: 123456789012 becomes "1234 5678 9012".
        Files.write(inf.toPath(), "0000 0000 0000!AB12!123456789012".getBytes());
        registeractivity a = open(0);
        assertEquals("REGISTRATION", text(a, R.id.txtRegHead));
        // The shown id is checked only for its form, three groups of four digits, and not against
        // the saved value.
        assertTrue(text(a, R.id.txtYourid).matches("\\d{4} \\d{4} \\d{4}"));
        assertEquals("AB12", text(a, R.id.txtSerial));
        assertEquals("1234 5678 9012", text(a, R.id.txtRCode1));

        EditText serial = a.findViewById(R.id.txtSerial), code = a.findViewById(R.id.txtRCode1);
        // The checks run in order: a 3-character serial, then a valid serial with an 8-digit code,
        // then a full code that still fails; each is read from the latest toast.
        serial.setText("AB1");
        a.registerapp(null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Enter 4 Character Serial no."));
        serial.setText("AB12");
        code.setText("1234 5678");
        a.registerapp(null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Enter Valid Register key."));
        code.setText("1234 5678 9012");
        a.registerapp(null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Invalid Code"));
        // No screen may open after the code is rejected.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
