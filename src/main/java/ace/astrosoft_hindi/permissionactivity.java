/*
 * Gates entry into mainactivity on WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE. If both are
 * already granted, it launches mainactivity with notification 99 and finishes. Otherwise an
 * indefinite Snackbar's action requests both permissions. The result either proceeds to
 * mainactivity or offers the app's settings page, and onRestart re-checks when the user comes
 * back.
 */
package ace.astrosoft_hindi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

public class permissionactivity extends Activity {
    /**
     * onRequestPermissionsResult handles both codes the same way. They differ only in which
     * rationale branch sends them.
     */
    private final int REQUEST_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 1;
    private final int REQUEST_PERMISSIONS_READ_PHONE_STATE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted. One denial gives -1 and two give -2.
        final int WE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int RF = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (WE + RF != PackageManager.PERMISSION_GRANTED) {
            // The rationale check only picks the request code. Both branches show the same text
            // and request the same two permissions.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(permissionactivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(permissionactivity.this,
                    Manifest.permission.READ_PHONE_STATE)) {
                Snackbar.make(permissionactivity.this.findViewById(android.R.id.content), "Please Grant Permissions",
                        Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ActivityCompat.requestPermissions(permissionactivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_PHONE_STATE},
                                        REQUEST_PERMISSIONS_READ_PHONE_STATE);
                            }
                        }).show();
            } else {
                Snackbar.make(permissionactivity.this.findViewById(android.R.id.content),
                        "Please Grant Permissions", Snackbar.LENGTH_INDEFINITE).setAction(
                        "ENABLE", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(permissionactivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_PHONE_STATE},
                                        REQUEST_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
                            }
                        }).show();
            }
        } else {
            // The activity finishes right after launching, so Back from the main screen does not
            // return here.
            Intent in = new Intent(getBaseContext(), mainactivity.class);
            in.putExtra("notification",99);
            startActivityForResult(in, 100);
            finish();
        }
        // The flag is added in both paths, including the one that has already called finish.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back from the settings page: both permissions granted there open mainactivity.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // This is the same launch as in onCreate. If a permission is still missing, the screen
            // stays and shows no new Snackbar.
            Intent in = new Intent(getBaseContext(), mainactivity.class);
            in.putExtra("notification",99);
            startActivityForResult(in, 100);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_WRITE_EXTERNAL_STORAGE:
            case REQUEST_PERMISSIONS_READ_PHONE_STATE: {// If request is cancelled, the result arrays are empty.
                // Results follow the order of the requested array: [0] is storage and [1] is phone
                // state. The length check covers an empty cancelled result, but reading [1] needs
                // two entries.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent in = new Intent(getBaseContext(), mainactivity.class);
                    in.putExtra("notification",99);
                    startActivityForResult(in, 100);
                    finish();
                } else { // permission denied or forever denied
                    Snackbar.make(findViewById(android.R.id.content),
                            "Enable Permissions from settings",
                            Snackbar.LENGTH_INDEFINITE).setAction(
                            "ENABLE", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) { //Open the app preference
                                    // in settings.
                                    Intent in;
                                    in = new Intent();
                                    // This opens the system details page for this package.
                                    // NO_HISTORY and EXCLUDE_FROM_RECENTS keep that page out of
                                    // the back stack and the recents list, so returning resumes
                                    // this stopped activity through onRestart.
                                    in.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    in.addCategory(Intent.CATEGORY_DEFAULT);
                                    in.setData(Uri.parse("package:" + getPackageName()));
                                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    in.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(in);
                                }
                            }).show();
                }
                break;
            }
        }
    }
}
