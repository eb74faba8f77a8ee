package ace.astrosoft_hindi;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identifiers that registeractivity sends and hashes, read through TelephonyManager with
 * READ_PHONE_STATE. Where the platform gives none (no SIM, no permission, newer Android), the
 * Android ID stands in, and an empty string when even that is missing.
 */
public class register {
    public static String imei(Context context) {
        String id = null;
        try {
            id = phone(context).getDeviceId();
        } catch (RuntimeException e) {
        }
        return usable(context, id);
    }

    /** The second slot's device ID. */
    public static String imei1(Context context) {
        String id = null;
        try {
            if (Build.VERSION.SDK_INT >= 23)
                id = phone(context).getDeviceId(1);
        } catch (RuntimeException e) {
        }
        return usable(context, id);
    }

    /** The SIM serial number. */
    public static String ssn(Context context) {
        String id = null;
        try {
            id = phone(context).getSimSerialNumber();
        } catch (RuntimeException e) {
        }
        return usable(context, id);
    }

    private static TelephonyManager phone(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String usable(Context context, String id) {
        if (id != null && id.length() > 0)
            return id;
        id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
