package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/** The system's notification manager for a context. */
public final class NotificationHelper {

    public final NotificationManager manager;

    public NotificationHelper(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
