package unnamed;

import android.app.NotificationManager;

/** Notification calls from API 24 on. */
public final class NotificationApi {

    public static boolean areEnabled(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}
