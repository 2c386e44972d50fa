package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** Asks the user for permissions; the answer comes to the activity's onRequestPermissionsResult. */
public final class PermissionRequester {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
