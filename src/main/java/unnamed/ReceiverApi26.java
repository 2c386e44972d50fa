/*
 * Passes the receiver, filter, permission, handler and flags straight to Context.registerReceiver,
 * and returns the first sticky intent matching the filter, or null.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/** Registers a receiver with flags, which API 26 takes. */
public final class ReceiverApi26 {

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
            String permission, Handler scheduler, int flags) {
        return context.registerReceiver(receiver, filter, permission, scheduler, flags);
    }
}
