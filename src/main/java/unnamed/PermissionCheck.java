package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Whether this app holds a permission: 0 granted, -1 denied. */
public final class PermissionCheck {

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
